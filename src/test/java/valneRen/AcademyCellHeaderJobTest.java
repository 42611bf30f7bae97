package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.FiefMapPage;

/**
 * A new player who built an academy (the city page's building tab) and opened another building there
 * taps the academy's cell on the fief page: its study panel is headed by the academy and its level 1
 * (BuildPage.drawStudyPanel), not by the building the city page's list opened last.
 */
class AcademyCellHeaderJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the city page: the title's Return, then the academy's cell on the fief page (its study panel). */
    static void openFromFiefPage(int slot) {
        BuildJobTest.tapBuildingRow(BuildJobTest.slotOfType(0));
        // the title's Return leaves the building and the city page
        int[] icon = valneRen.game.GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 5, icon[1] + 5);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9 && FiefMapPage.state == 0);
        for (int r = 0; r < FiefMapPage.cellIds.length; r++) {
            for (int c = 0; c < FiefMapPage.cellIds[r].length; c++) {
                if (CityBattleScreen.findBlobIndex(FiefMapPage.playerId, FiefMapPage.cellIds[r][c]) == slot) {
                    JobHarness.tap(FiefMapPage.getScreenX(r, c), FiefMapPage.getScreenY(r, c) + FiefMapPage.cellH / 4 + 2);
                }
            }
        }
        JobHarness.until("the academy's study panel", 3000, () -> FiefMapPage.state == 4
                && BuildPage.buildTab == ResearchJobTest.ACADEMY);
    }

    @Test
    void academyTappedOnTheFiefPageShowsItsOwnLevel() {
        JobHarness.newPlayer("academycell1", "secret123");
        JobHarness.skipGuide();
        int slot = ResearchJobTest.buildAcademy();
        openFromFiefPage(slot);
        JobHarness.runFor(300);
        assertEquals(ResearchJobTest.ACADEMY, CityBattleScreen.getByte(BuildPage.buildingSlot, BuildPage.buildingIndex));
        assertEquals(1, CityBattleScreen.flagAt(BuildPage.buildingSlot, BuildPage.buildingIndex), "the level in the heading");
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title word");
        // its upgrade button opens the level panel, whose upgrade puts the academy in the queue
        JobHarness.tap(BuildPage.buildingIds[0] + 5, BuildPage.buildingIds[1] + 5);
        JobHarness.until("the level panel", 3000, () -> BuildPage.dataFlag == 1);
        BuildJobTest.confirmUpgrade();
        JobHarness.until("the academy at level 2 on the server", 10000,
                () -> BuildJobTest.serverLevel("academycell1", slot) == 2);
    }
}
