package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;

/**
 * A new player who skipped the guide opens the commander mansion (Role, Info, the mansion's tab) and
 * names his general commander of the first seat (the picker's red Return first closes it, the seats stay): the server's answer (25605) ends the wait and the
 * seat shows him (his portrait and name). He then opens the seat's tactic list, which lists the tactics of his grade (火攻 and
 * 伏兵, the mansion's answer 25600 gives them), chooses the second and confirms: the seat takes it.
 */
class MansionCommanderJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps the given arrow of a seat on the mansion's (scrolled) row of seats. */
    private static void tapSeatArrow(int seat, int arrow) {
        int[] r = CityBattleScreen.slotArrowRects[seat][arrow];
        JobHarness.tap(r[0] - CityBattleScreen.scrollOffset + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    void playerNamesACommanderAndOpensTheSeatsTacticList() {
        JobHarness.newPlayer("mansion2", "secret123");
        JobHarness.skipGuide();
        MansionJobTest.openMansion();
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2);
        JobHarness.runFor(500);

        tapSeatArrow(0, 0);
        JobHarness.until("the generals to choose", 3000, () -> CityBattleScreen.layoutMode == 1);
        // the picker's red Return (the shared return its frame draws, over the sixth tab) closes it as its 返回 does
        int[] sixthTab = CityBattleScreen.skillIconRect("roleMainlablepanel", 5);
        JobHarness.tap(valneRen.game.GameDialogUi.iconRect[0] + 20, sixthTab[1] + sixthTab[3] / 2);
        JobHarness.until("the seats again", 3000, () -> CityBattleScreen.layoutMode == 0);
        JobHarness.runFor(300);
        assertEquals(75, PageMain.getStatus());
        assertEquals(6, valneRen.gameHD.RolePanel.activeTab);
        tapSeatArrow(0, 0);
        JobHarness.until("the generals to choose again", 3000, () -> CityBattleScreen.layoutMode == 1);
        long general = CityBattleScreen.chosenId;
        JobHarness.tapRect(CityBattleScreen.confirmButtonRect);
        // the answer ends the wait (state 4) and the seats are laid out again from it
        JobHarness.until("the seat set", 5000, () -> CityBattleScreen.layoutMode == 0
                && CityBattleScreen.getCostLong[0] == general);
        assertEquals(general, ((long[]) JobHarness.field(JobHarness.serverRole("mansion2"), "mansionSeats"))[0]);
        JobHarness.runFor(500);
        // the seat shows him: a portrait (the seat draws one above 0) and his name under its frame
        assertTrue(CityBattleScreen.rowIcons[0] > 0);
        int[] cell = CityBattleScreen.slotArrowRects[0][0];
        int nameColour = new int[] {13879753, 12765440, 13244697, 10692264, 16737792}[CityBattleScreen.rowLevels[0]];
        assertTrue(JobHarness.textPixels(nameColour, cell[0] - CityBattleScreen.scrollOffset,
                cell[1] + BaseRes.getResHeight(12651, 0) - 5, BaseRes.getResWidth(12651, 0), 30) > 0);

        // the seat's tactic arrow: the tactic list, his grade's tactics; the second chosen and confirmed
        tapSeatArrow(0, 1);
        JobHarness.until("the tactic list", 3000, () -> CityBattleScreen.layoutMode == 2);
        JobHarness.runFor(500);
        assertEquals(2, CityBattleScreen.bonusFlags.length);
        assertEquals("\u4f0f\u5175", CityBattleScreen.slotNames2[1]);
        JobHarness.tapItem("SKILLConfig_COMMMAND", "SKILLConfig_command1");
        JobHarness.runFor(200);
        JobHarness.tapRect(CityBattleScreen.buttonRects2);
        JobHarness.until("the seat's tactic", 5000, () -> CityBattleScreen.layoutMode == 0
                && CityBattleScreen.attackLevels[0] == CityBattleScreen.bonusFlags[1]);
        assertEquals(CityBattleScreen.bonusFlags[1], ((short[]) JobHarness.field(JobHarness.serverRole("mansion2"), "mansionTactics"))[0]);
        assertEquals(75, PageMain.getStatus());
    }
}
