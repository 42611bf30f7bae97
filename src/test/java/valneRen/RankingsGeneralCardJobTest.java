package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.FiefMapPage;
import valneRen.game.GameData.GameUtil;
import valneRen.game.GeneralPanel;
import valneRen.game.TopListPage;

/**
 * The rankings' generals tab: a new player taps a general's row, its card opens, its power, wit and
 * leadership after the pictures the row draws them after; its Back closes
 * it, leaving nothing of it beside the rankings' page, and once the rankings are left the fief page shows the
 * city, not that card again.
 */
class RankingsGeneralCardJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theCardClosedStaysClosed() throws Exception {
        JobHarness.newPlayer("gencard1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        RankingsKindsJobTest.tapTab("toplist", 1);
        JobHarness.until("the generals' rows", 5000, () -> TopListPage.currentTab == 1
                && GameUtil.getItemCount(TopListPage.generalListName) > 0);
        JobHarness.runFor(300);
        int[] r = CityBattleScreen.getTabIndexArray(TopListPage.generalListName);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + CityBattleScreen.getSlotOffset(TopListPage.generalListName, 0) - r[4] + 20);
        JobHarness.until("the general's card", 5000, () -> TopListPage.state == 3);
        JobHarness.runFor(300);
        // its numbers named as the row names them: the sword (2013) and the book (2012) on the stats' line
        int[] info = GeneralPanel.infoRect;
        int lh = BasePaint.getFontHeight() + 4;
        assertTrue(JobHarness.textPixels(0xC84A3A, info[0] + 70, info[1] + lh * 3 - 8, 300, lh + 16) > 20, "no sword");
        assertTrue(JobHarness.textPixels(0x3A7AC8, info[0] + 70, info[1] + lh * 3 - 8, 300, lh + 16) > 20, "no book");
        // the card's left part, which stands beside the rankings' page (the page leaves a margin to the screen's edge)
        int[] p = (int[]) JobHarness.field(GeneralPanel.class, "panelRect");
        int[] strip = {p[0] + 2, p[1] + p[3] / 3, 28, p[3] / 2};
        int[] card = BasePaint.getScreen().getRGB(strip[0], strip[1], strip[2], strip[3], null, 0, strip[2]);
        JobHarness.tapRect((int[]) JobHarness.field(GeneralPanel.class, "backRect"));
        JobHarness.until("the generals' rows again", 3000, () -> TopListPage.state == 1);
        JobHarness.runFor(300);
        // once the card is closed, the fief page shows beside the rankings' page, not the card's edge
        BufferedImage s = BasePaint.getScreen();
        int same = 0;
        for (int x = 0; x < strip[2]; x++) {
            for (int y = 0; y < strip[3]; y++) {
                same += s.getRGB(strip[0] + x, strip[1] + y) == card[y * strip[2] + x] ? 1 : 0;
            }
        }
        assertTrue(same < strip[2] * strip[3] / 4, same + " of " + strip[2] * strip[3] + " pixels still the card's");
        RankingsAgainJobTest.leaveRankings();
        JobHarness.runFor(500);
        assertFalse(FiefMapPage.recruitShown, "the general's card over the fief page");
    }
}
