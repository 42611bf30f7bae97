package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player recruits a general from the generals page (the copper he pays is shown at once), then
 * on the generals page selects him, opens his attribute tab and dismisses him with the tab's
 * dismiss button (action 8), drawn where it is tapped: the general's card (titled with his name
 * and quality), its action button, and the server lets him go.
 */
class GeneralDismissJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    private static List<?> generals(String account) {
        return (List<?>) JobHarness.field(JobHarness.serverRole(account), "generals");
    }

    private static void tapButton(String group, String name) {
        JobHarness.tap(ButtonDrawer.getButtonX(group, name) + 4, ButtonDrawer.getButtonY(group, name) + 4);
        JobHarness.runFor(1000);
    }

    /**
     * Generals page -> recruit -> the first general's card -> recruit; OK closes the answer, OK on the menu behind
     * it: the generals page.
     */
    static void recruitOne(String account) {
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_RecruitingGenerals_CmdName");
        JobHarness.until("the recruit list", 5000, () -> GeneralPanel.generalIds != null);
        JobHarness.until("the first general's card", 3000, () -> {
            JobHarness.tapRect(GeneralPanel.firstItemRect);
            return GeneralPanel.getRecruitRect() != null;
        });
        JobHarness.tapRect(GeneralPanel.getRecruitRect());
        JobHarness.until("the general recruited", 5000, () -> generals(account).size() == 2 && DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer closed", 3000, () -> !DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK); // the menu behind it, still open on its generals entry
        JobHarness.until("the generals page", 5000, () -> PageMain.getStatus() == 78);
        JobHarness.runFor(500);
    }

    @Test
    void playerRecruitsAndDismissesAGeneral() {
        JobHarness.newPlayer("dismiss1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        recruitOne("dismiss1");
        // the recruit's price is off the shown copper (give or take the production of a few seconds)
        long copper = (Long) JobHarness.field(JobHarness.serverRole("dismiss1"), "copper");
        assertTrue(Math.abs(copper - RoleData.accumA) < 100, "shown " + RoleData.accumA + ", server " + copper);
        // the list is ordered by level, then power (GeneralManagerPage.sortEntries): the recruit's row
        Object general = generals("dismiss1").get(1);
        int row = 0;
        while (GeneralManagerPage.cmdValues[row] != (Long) JobHarness.field(general, "id")) {
            row++;
        }
        tapButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_" + row);
        tapButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_0");
        // the tab draws its dismiss button where its tap goes: 2649's brown face with its white word
        String dismiss = "GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_3";
        int x = ButtonDrawer.getButtonX("GENERAL_MANAGER__ATB_SELF_CMD_LIST", dismiss);
        int y = ButtonDrawer.getButtonY("GENERAL_MANAGER__ATB_SELF_CMD_LIST", dismiss);
        int w = ButtonDrawer.getCommandSpan(dismiss);
        int h = ButtonDrawer.getCommandHeight(dismiss);
        assertTrue(JobHarness.textPixels(0x8A6A2A, x, y, w, h) > 200, "the dismiss button is not drawn");
        assertTrue(JobHarness.textPixels(0xFFFFFF, x, y, w, h) > 20, "the dismiss button has no word");
        tapButton("GENERAL_MANAGER__ATB_SELF_CMD_LIST", dismiss);
        assertEquals(8, GeneralManagerPage.pageState);
        // the card is the recruited general's
        assertEquals(JobHarness.field(general, "id"), JobHarness.field(GeneralPanel.class, "actionGeneral"));
        String name = (String) JobHarness.field(general, "name");
        // the card's title: "name (quality)", a new general's quality being the first
        long id = (Long) JobHarness.field(general, "id");
        assertEquals("Common", AwardPanel.getPlantName(0, AwardPanel.findBitIndex(0, id)));
        JobHarness.tapRect((int[]) JobHarness.field(GeneralPanel.class, "okRect"));
        JobHarness.until("the general dismissed", 5000, () -> generals("dismiss1").size() == 1 && DrawHelper.dialogShowing);
        assertEquals(name + " is dismissed", DrawHelper.messageText);
    }
}
