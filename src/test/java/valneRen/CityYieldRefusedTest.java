package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.CityPageFlow;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A city's yield is collected once in a while: the governor confirms the levy page of his city
 * (its yield, 4909) and, back on the panel, opens the levy page again and confirms at once: the
 * server refuses (nothing to collect yet), the text page shows the refusal and no copper goes to
 * the role.
 */
class CityYieldRefusedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the city panel: the levy page, its answer, then its confirm button: the text page with the yield's answer. */
    private static void levyAndConfirm() {
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "city_levy") + 4, GameUtil.getButtonY("cityinfo", "city_levy") + 4);
        JobHarness.until("the levy page", 3000, () -> SupportPanel.pageIndex == 9 && CityPageFlow.cooldown == 29);
        JobHarness.until("the server's answer", 5000, () -> !"".equals(CityPageFlow.cityKeyText));
        JobHarness.runFor(500);
        int[] ok = CityPageFlow.confirmRect;
        JobHarness.tap(ok[0] + 4, ok[1] + 4);
        JobHarness.until("the yield page", 3000, () -> CityPageFlow.cooldown == 31);
        String waiting = CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null);
        JobHarness.until("the yield's answer", 5000, () -> !waiting.equals(SupportPanel.announceKey));
    }

    @Test
    void secondYieldAtOnceIsRefused() {
        JobHarness.newPlayer("yieldrefused1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.toWorldMap();
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        levyAndConfirm();
        assertTrue(SupportPanel.announceKey.endsWith(" copper collected"), SupportPanel.announceKey);
        int[] back = SupportPanel.buttonBounds4;
        JobHarness.tap(back[0] + 4, back[1] + 4);
        JobHarness.until("the city panel", 3000, () -> SupportPanel.pageIndex == 0);
        long copper = (Long) JobHarness.field(JobHarness.serverRole("yieldrefused1"), "copper");
        levyAndConfirm();
        assertEquals("nothing to collect yet", SupportPanel.announceKey);
        // nothing collected: only what the fief makes meanwhile (a few coins at most)
        long now = (Long) JobHarness.field(JobHarness.serverRole("yieldrefused1"), "copper");
        assertTrue(now - copper < 10, (now - copper) + " copper came in");
    }
}
