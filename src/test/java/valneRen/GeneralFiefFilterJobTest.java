package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.FiefMapPage;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player with two fiefs (the second applied for in his city, as FiefAbandonJobTest does) opens
 * Military, Generals and taps the fief label above the list: the fief chooser lists his fiefs (under them, All). He
 * picks the second, which holds no general: the list is empty; then the first: it lists his
 * general again.
 */
class GeneralFiefFilterJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the generals page: the fief label, then row of the chooser's list. */
    private static void chooseFief(int row) {
        short[] label = GeneralManagerPage.backButtonRect;
        JobHarness.tap(label[0] + 10, label[1] + label[3] / 2);
        assertEquals(2, GeneralManagerPage.fiefIds.length, "the chooser lists both fiefs");
        // its button for all fiefs (image 10476) carries its word
        String all = "General_ChangeFief_Cmd_sure";
        assertTrue(JobHarness.textPixels(0xFFFFFF, ButtonDrawer.getButtonX("General_ChangeFief_Cmd", all),
                ButtonDrawer.getButtonY("General_ChangeFief_Cmd", all), ButtonDrawer.getCommandSpan(all),
                ButtonDrawer.getCommandHeight(all)) > 20, "the chooser's All has no word");
        DungeonMemberSendJobTest.tapRow("GENERAL_CHANGEFIEF", row);
        JobHarness.runFor(300);
        assertFalse(GeneralManagerPage.confirmPending, "the chooser closed");
    }

    @Test
    void playerListsTheGeneralsOfOneFief() {
        JobHarness.newPlayer("fieffilter1", "secret123");
        JobHarness.skipGuide();
        FiefAbandonJobTest.openSecondFief();
        List<?> fiefs = (List<?>) JobHarness.field(JobHarness.serverRole("fieffilter1"), "fiefs");
        long first = (Long) JobHarness.field(fiefs.get(0), "id");
        long second = (Long) JobHarness.field(fiefs.get(1), "id");
        // the main menu is still open where it was left: the back key closes it level by level
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        assertEquals(1, GeneralManagerPage.getItemCount());
        long general = GeneralManagerPage.cmdValues[0];

        chooseFief(1);
        assertEquals(second, GeneralManagerPage.currentPageId);
        assertEquals(0, GeneralManagerPage.getItemCount());

        chooseFief(0);
        assertEquals(first, GeneralManagerPage.currentPageId);
        assertEquals(1, GeneralManagerPage.getItemCount());
        assertEquals(general, GeneralManagerPage.cmdValues[0]);
        assertEquals(78, PageMain.getStatus());
    }
}
