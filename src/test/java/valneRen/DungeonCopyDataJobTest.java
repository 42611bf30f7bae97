package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.data.RecordTable;
import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;

/**
 * A player who won the dungeon's first stage (on the server: his team of one, his general of 200
 * attack sent, the fight started and its result taken) presses "again" on the stage's result panel
 * (battleType 2): the first press marks the copy's cut-scene seen, the second asks for the copy's
 * data (6460) under its loading box; the stand-in's answer (his last fight of the copy) closes the
 * box and the panel shows it: the defenders' losses (the stage's 200) and his first win of it.
 * No path of the client opens that panel on the stage page (handleCopyerActions): battleType 2 is
 * set only by the chest window's confirm in the result phase (phase 4, after round states 4/5, which
 * the stand-in never sends), and that phase never goes back to the stage page; the test lays the
 * panel out on the stage page as that confirm does.
 */
class DungeonCopyDataJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void againShowsTheCopysLastFight() throws Exception {
        JobHarness.newPlayer("copydata1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("copydata1");
        JobHarness.setField(((List<?>) JobHarness.field(me, "generals")).get(0), "attack", 200);
        Object team = DungeonTeamJobTest.dungeon("open", me, (short) 101);
        DungeonTeamJobTest.send(team, me);
        assertNull(DungeonTeamJobTest.dungeon("start", me, team));
        ((List<?>) JobHarness.field(team, "unseen")).clear();

        // the dungeon opens on the next stage (102): the row scrolled back, the won stage chosen and entered
        DungeonTeamJobTest.openDungeon();
        JobHarness.until("the dungeon page", 5000, () -> PageMain.getStatus() == 69 && BattlePage.itemNames2 != null);
        JobHarness.runFor(500);
        JobHarness.tapRect(BattlePage.listBounds);
        int icon = DrawHelper.iconOf(RecordTable.getShortValue(BattlePage.cellRects[0][0]), 0);
        JobHarness.tap(BattlePage.firstX + BattlePage.itemStartX + BaseRes.getResWidth(icon, 0) / 2,
                BattlePage.top + 3 + BaseRes.getResHeight(icon, 0) / 2);
        JobHarness.until("the won stage chosen", 3000, () -> BattlePage.subIndex == 0);
        JobHarness.tapGroupButton("ChooseCrossEnterCMD", "ChooseCrossEnterCMD0");
        JobHarness.until("the stage panel", 10000, () -> BattlePage.afterAction == 3);
        BattlePage.battleType = 2;
        BattlePage.drawResult2();
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "againChange");
        JobHarness.until("the cut-scene marked seen", 3000, () -> BattlePage.enteredScript);
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "againChange");
        JobHarness.until("the copy's data", 5000, () -> BattlePage.defaultPos == 101 && !DrawHelper.isWaiting());
        assertEquals(200, BattlePage.enemyLoss);
        assertTrue(BattlePage.dirty3);
        assertEquals("Yellow Turbans 1", BattlePage.firstClearText);
        assertEquals(3, BattlePage.afterAction);
    }
}
