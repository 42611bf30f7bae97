package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import ui.UiManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TopListPage;

/**
 * On the rankings' country corps tab (tab 3, RankingsKindsJobTest), each row's score stands on the
 * row's line beside its name, not half a row lower.
 */
class RankingsScoreRowJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void scoreStandsBesideTheName() throws Exception {
        RankingsJobTest.otherLord("score1");
        JobHarness.newPlayer("score2", "secret123");
        JobHarness.skipGuide();
        // a battle won, the corps' merit (战功) its row shows
        Object battle = JobHarness.make("server.World$Battle");
        JobHarness.setField(battle, "attacker", JobHarness.field(JobHarness.serverRole("score2"), "id"));
        JobHarness.setField(battle, "attackerWon", true);
        ((java.util.List<Object>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "battles")).add(battle);
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        RankingsKindsJobTest.tapTab("toplist", 3);
        JobHarness.until("the corps rows", 5000, () -> TopListPage.currentTab == 3
                && GameUtil.getItemCount(TopListPage.tab3ListKey) > 0);
        JobHarness.runFor(300);
        // the rows' text (an unchosen row's colour) in the list: the tops of the names' and the scores' glyphs
        BufferedImage s = BasePaint.getScreen();
        int[] b = UiManager.getBounds(TopListPage.meritListName);
        int left = -1;
        int nameTop = Integer.MAX_VALUE;
        int scoreTop = Integer.MAX_VALUE;
        for (int x = b[0]; x < b[0] + b[2]; x++) {
            for (int y = b[1]; y < b[1] + b[3]; y++) {
                if ((s.getRGB(x, y) & 0xffffff) == 8321219) {
                    left = left < 0 ? x : left;
                    if (x < left + 100) {
                        nameTop = Math.min(nameTop, y);
                    } else {
                        scoreTop = Math.min(scoreTop, y);
                    }
                }
            }
        }
        assertTrue(scoreTop < Integer.MAX_VALUE, "no score drawn");
        assertEquals(nameTop, scoreTop, 1.0);
    }
}
