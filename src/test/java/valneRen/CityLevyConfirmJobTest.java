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
 * A new player who skipped the guide levies his own city from its panel on the world map (the levy
 * page, 29) and confirms on that page (its OK button as drawn): the city's yield request (4909) goes out, the page turns into
 * a text page (31) that shows the server's answer, the copper collected, which the role has on the
 * server now; its button closes it, back on the city's panel. Both pages' title tabs read their word.
 */
class CityLevyConfirmJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void governorConfirmsTheLevy() {
        JobHarness.newPlayer("levyconfirm1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.toWorldMap();
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "city_levy") + 4, GameUtil.getButtonY("cityinfo", "city_levy") + 4);
        JobHarness.until("the levy page", 3000, () -> SupportPanel.pageIndex == 9 && CityPageFlow.cooldown == 29);
        JobHarness.until("the server's answer", 5000, () -> !"".equals(CityPageFlow.cityKeyText));
        JobHarness.runFor(500);
        // the page's title tab at the top middle (8281) carries its word, in dark ink
        assertTrue(titleInk() > 20, titleInk() + " pixels of the levy page's title word");
        long copper = (Long) JobHarness.field(JobHarness.serverRole("levyconfirm1"), "copper");
        // the page's confirm button, where it is drawn: the yield request; the text page waits for its answer
        int[] ok = CityPageFlow.cachedBounds;
        // it is drawn as the OK button (2570's green ground), not as the info button (2659)
        assertTrue(JobHarness.textPixels(0x2e8b3a, ok[0], ok[1], ok[2], ok[3]) > ok[2] * ok[3] / 3);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the yield page", 3000, () -> CityPageFlow.cooldown == 31);
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.announceKey.endsWith(" copper collected"));
        // the copper collected is the role's on the server (beside what its fief made meanwhile)
        long gained = Long.parseLong(SupportPanel.announceKey.substring(0, SupportPanel.announceKey.indexOf(' ')));
        assertTrue(gained > 0);
        long now = (Long) JobHarness.field(JobHarness.serverRole("levyconfirm1"), "copper");
        assertTrue(now - copper >= gained, (now - copper) + " < " + gained);
        // the answer's text page has its title tab's word too (8313)
        assertTrue(titleInk() > 20, titleInk() + " pixels of the text page's title word");
        // its button closes it: back on the city's panel
        int[] back = SupportPanel.buttonBounds4;
        JobHarness.tap(back[0] + 4, back[1] + 4);
        JobHarness.until("the city panel", 3000, () -> SupportPanel.pageIndex == 0);
    }

    /** The dark ink of the word on the frame's title tab, at the title bar's middle. */
    static int titleInk() {
        short[] rect = valneRen.game.GameDialogUi.panelRect;
        java.awt.image.BufferedImage shown = scriptAPI.baseAPI.BasePaint.getScreen();
        int ink = 0;
        for (int y = rect[1]; y < rect[1] + 30; y++) {
            for (int x = rect[0] + rect[2] / 2 - 28; x < rect[0] + rect[2] / 2 + 28; x++) {
                ink += (shown.getRGB(x, y) & 0xFFFFFF) == 0x3A2A08 ? 1 : 0;
            }
        }
        return ink;
    }
}
