package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;

/**
 * A new player opens his fief's page on its info tab: its 驻防 (the fief's garrison and its limit)
 * is the fief's garrison list's (4652), which the garrison tab shows as 驻防部队: his general there.
 */
class FiefInfoGarrisonJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void infoTabShowsTheFiefsGarrison() {
        JobHarness.newPlayer("fiefgarrison1", "secret123");
        JobHarness.skipGuide();
        JobHarness.key(BuildJobTest.KEY_CITY);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 0);
        int fief = CityBattleScreen.indexOfSlot(BuildPage.selectedId);
        JobHarness.until("the fief's garrison", 5000, () -> GameUtil.garrisonCounts[fief] == 1);
        assertEquals(BuildPage.armyCount, GameUtil.garrisonCounts[fief]);
        assertEquals(BuildPage.jumpOffset, GameUtil.garrisonLimits[fief]);
        assertEquals(0, BuildPage.pageIndex);
    }
}
