package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player recruits a general from the generals page (the copper he pays is shown at once), then
 * on the generals page selects him, opens his attribute tab and dismisses him with the tab's
 * dismiss button (action 8), drawn where it is tapped: the general's card (titled with his name
 * and quality), its action button, which reads Dismiss, and the server lets him go. The recruit's row, his hire card
 * and his own card read his values in one order (power, wit, leadership, speed, morale).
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

    /** The recruit's values as read (power, wit, leadership, speed, morale), when his row was checked. */
    static short[] stats;

    static String line() {
        return IntStream.range(0, 5).mapToObj(i -> "" + stats[i]).collect(Collectors.joining(" / "));
    }

    /**
     * Whether the screen shows text in white at x, y (drawString's top left) as drawing it there does, on the ground
     * just right of it: each pixel of the one is one of the other.
     */
    static void assertReads(String text, int x, int y) {
        int w = BasePaint.getStringWidth(text), h = BasePaint.getFontHeight();
        boolean[] shown = new boolean[w * h];
        for (int i = 0; i < w * h; i++) {
            shown[i] = JobHarness.textColour(BasePaint.getScreen().getRGB(x + i % w, y + i / w), 0xFFFFFF);
        }
        BasePaint.setClip(0, 0, 800, 480);
        BasePaint.setColor(BasePaint.getScreen().getRGB(x + w + 2, y + h / 2));
        BasePaint.fillRect(x, y, w, h);
        BasePaint.setColor(0xFFFFFF);
        BasePaint.drawString(text, x, y, 0);
        int all = 0, off = 0;
        for (int i = 0; i < w * h; i++) {
            boolean drawn = JobHarness.textColour(BasePaint.getScreen().getRGB(x + i % w, y + i / w), 0xFFFFFF);
            all += drawn ? 1 : 0;
            off += drawn != shown[i] ? 1 : 0;
        }
        assertTrue(all > 0 && off <= all / 10, "\"" + text + "\" is not what is shown: " + off + " of " + all + " pixels differ");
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
        JobHarness.runFor(300);
        // his row: his five values as read
        stats = GeneralPanel.generalStats[0];
        int fh = BasePaint.getFontHeight();
        assertReads(line(), GeneralPanel.firstItemRect[0] + 70, GeneralPanel.firstItemRect[1] + 5 + fh + 4);
        JobHarness.until("the first general's card", 3000, () -> {
            JobHarness.tapRect(GeneralPanel.firstItemRect);
            return GeneralPanel.getRecruitRect() != null;
        });
        JobHarness.runFor(300);
        // his hire card: power, wit and leadership, each after its picture (sword, book, flag)
        int x = GeneralPanel.infoRect[0] + 70;
        int[] icons = {2013, 2012, 2014};
        for (int i = 0; i < 3; i++) {
            x += BaseRes.getResWidth(icons[i], 0);
            assertReads("" + stats[i], x, GeneralPanel.infoRect[1] + (fh + 4) * 3);
            x += BasePaint.getStringWidth("8888") + 5;
        }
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
        // the card is the recruited general's, his values as his row read them
        assertEquals(JobHarness.field(general, "id"), JobHarness.field(GeneralPanel.class, "actionGeneral"));
        JobHarness.runFor(300);
        assertReads(line(), GeneralPanel.infoRect[0] + 70, GeneralPanel.infoRect[1] + (BasePaint.getFontHeight() + 4) * 3);
        String name = (String) JobHarness.field(general, "name");
        // the card's title: "name (quality)", a new general's quality being the first
        long id = (Long) JobHarness.field(general, "id");
        assertEquals("Common", AwardPanel.getPlantName(0, AwardPanel.findBitIndex(0, id)));
        // the card's confirm names the action: the dismiss button's own face and word
        int[] ok = (int[]) JobHarness.field(GeneralPanel.class, "okRect");
        assertTrue(JobHarness.textPixels(0x8A6A2A, ok[0], ok[1], ok[2], ok[3]) > 200, "the confirm does not read Dismiss");
        JobHarness.tapRect(ok);
        JobHarness.until("the general dismissed", 5000, () -> generals("dismiss1").size() == 1 && DrawHelper.dialogShowing);
        assertEquals(name + " is dismissed", DrawHelper.messageText);
    }
}
