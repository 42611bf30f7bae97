package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.TopListPage;

/**
 * The rankings' fifth tab (the internal ranking) pairs its image 12302 with itself, and a lit
 * tab's image is drawn mirrored: lit, the tab shows what it shows unlit (no mirrored word). Not
 * chosen, the sixth tab (the GGZJ ranking, 13138 paired with itself) looks as the fifth does.
 */
class RankingsTabPictureJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theLitInternalTabReadsAsUnlit() {
        JobHarness.newPlayer("ranktab1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        int t = CityBattleScreen.indexOfName("toplist");
        int cx = CityBattleScreen.offsets[t][4] - CityBattleScreen.tabScrollX[t] + BaseRes.getResWidth(12302, 0) / 2;
        int top = CityBattleScreen.slotCoords[t][1] - 1;
        JobHarness.frame();
        int[] unlit = BasePaint.getScreen().getRGB(cx - 20, top, 40, 20, null, 0, 40);
        // not chosen, the sixth tab is drawn as the fifth (its art was drawn lit: purple, a pink edge)
        int sixth = CityBattleScreen.offsets[t][5] - CityBattleScreen.tabScrollX[t];
        int fifth = CityBattleScreen.offsets[t][4] - CityBattleScreen.tabScrollX[t];
        int mid = top + 1 + BaseRes.getResHeight(13138, 0) / 2;
        assertEquals(BasePaint.getScreen().getRGB(fifth + 6, mid), BasePaint.getScreen().getRGB(sixth + 6, mid));
        RankingsKindsJobTest.tapTab("toplist", 4);
        JobHarness.until("the internal ranking", 5000, () -> TopListPage.currentTab == 4);
        RepairTowerTabJobTest.assertLitAsUnlit("the lit internal tab's picture", unlit, cx - 20, top, 40);
    }
}
