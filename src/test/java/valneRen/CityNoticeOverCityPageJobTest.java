package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page from the fief page's main menu (Affairs ->
 * Cities, his city) and its info tab's notice row (Info beside 公告): the notice page stands over the
 * city page, whose info tab shows beside it (not the fief page and the menu the city page stands on).
 */
class CityNoticeOverCityPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void noticePageStandsOverTheInfoTab() {
        JobHarness.newPlayer("noticeover1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        int[] row = SupportPanel.infoSixthRect;
        JobHarness.tap(row[0] + row[2] / 2, row[1] + row[3] / 2);
        JobHarness.until("the notice page", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.noticePage);
        JobHarness.runFor(300);
        // left of the notice page's frame, on the info tab between its rows 城主 and 属国
        short[] panel = GameDialogUi.panelRect;
        int x = panel[0] - 40;
        int y = SupportPanel.infoFirstRect[1] + SupportPanel.infoFirstRect[3] + 2;
        BufferedImage screen = BasePaint.getScreen();
        int shown = screen.getRGB(x, y);
        SupportPanel.drawHome();
        assertEquals(Integer.toHexString(screen.getRGB(x, y)), Integer.toHexString(shown));
    }
}
