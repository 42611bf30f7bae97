package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * A soldier type needs its barracks' level (scriptSoldier.sc: spearmen level 2): in a barracks of
 * level 1 the recruit button of the spearmen shows the level tip and opens no count box, and the
 * server stand-in recruits none.
 */
class TrainLevelTest {

    /** The spearmen: the second row of the barracks' list. */
    static final int SPEARMEN = 2;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void spearmenNeedABarracksOfLevelTwo() {
        JobHarness.newPlayer("train2", "secret123");
        JobHarness.skipGuide();
        TrainJobTest.openRow(TrainJobTest.buildBarracks());
        TrainJobTest.tapSoldierRow(1);
        assertEquals(SPEARMEN, BuildPage.cmdByte);
        BuildJobTest.tapCommand("kingIntro", "kingIntro_recruit");
        JobHarness.runFor(500);
        assertTrue(DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(768, "di_\u63d0\u793a\u5175\u8425\u7b49\u7ea7", null), DrawHelper.message);
        assertEquals(0, BuildPage.militaryState);
        assertEquals(0, TrainJobTest.serverSoldiers("train2", SPEARMEN));
    }
}
