package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CityData;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu and
 * picks his city: the city page (status 10) on its info tab. Its notice row opens the city's
 * notice; as the city's lord he edits it (its edit button, the notice's text input) and the new text goes to
 * the server (4872), whose answer the city's record keeps. While his city has none, the page reads
 * 没有公告 (not another page's text), as his city's panel on the world map does; the return its
 * frame shows goes back to the tabs.
 */
class CityNoticeJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lordEditsTheNoticeOfHisCity() {
        JobHarness.newPlayer("citynotice1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        // his city's page read its record (no notice: ""); then the world map's panel of his city:
        // its 公告 reads 没有公告 too (its text as if the notice were that)
        JobHarness.openOwnCityPage();
        JobHarness.key(262144);
        JobHarness.until("the fief page", 5000, () -> valneRen.PageMain.getStatus() == 9);
        for (int i = 0; i < 5 && valneRen.game.FiefMapPage.state == 3; i++) {
            JobHarness.key(262144);
        }
        JobHarness.openCityPanel(home);
        assertEquals("", CityData.getNotice(home));
        short[] p = SupportPanel.baseLayout;
        int none = JobHarness.textPixels(3328089, p[0], p[1], p[2], p[3]);
        CityData.notices[CityData.indexOf(home)] = app.ui.CityBattleScreen.localize(197, "di_\u6ca1\u6709\u516c\u544a", null);
        JobHarness.runFor(200);
        assertEquals(JobHarness.textPixels(3328089, p[0], p[1], p[2], p[3]), none);
        CityData.notices[CityData.indexOf(home)] = "";
        JobHarness.tapPanelButton("intocityfief");
        JobHarness.until("the fief page", 5000, () -> valneRen.PageMain.getStatus() == 9);
        JobHarness.openOwnCityPage();
        assertEquals(0, SupportPanel.currentTab);
        // the info tab's notice row
        int[] row = SupportPanel.infoSixthRect;
        JobHarness.tap(row[0] + row[2] / 2, row[1] + row[3] / 2);
        JobHarness.until("the notice page", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.subPageAnnounce);
        assertEquals("", CityData.getNotice(home));
        JobHarness.runFor(300);
        // its line is 没有公告, as the page draws it given that text
        short[] panel = GameDialogUi.panelRect;
        int x = panel[0] + 10;
        int y = panel[4] + 10;
        int w = BasePaint.getStringWidth("\u6ca1\u6709\u516c\u544a\u6ca1\u6709");
        int h = BasePaint.getFontHeight();
        BufferedImage screen = BasePaint.getScreen();
        int[] shown = screen.getRGB(x, y, w, h, null, 0, w);
        SupportPanel.drawMessagePage(8289, app.ui.CityBattleScreen.localize(197, "di_\u6ca1\u6709\u516c\u544a", null));
        assertArrayEquals(screen.getRGB(x, y, w, h, null, 0, w), shown);
        // its edit, drawn at its bottom left (2848's olive ground): the notice's text input (a text
        // is taken only from an input that was shown); the new text
        int ex = ButtonDrawer.getButtonX("announce", "announce_repair");
        int ey = ButtonDrawer.getButtonY("announce", "announce_repair");
        assertTrue(JobHarness.textPixels(0x7A6A3A, ex, ey, 36, 20) > 200, "the notice page's edit not drawn");
        JobHarness.tap(ex + 4, ey + 4);
        JobHarness.runFor(300);
        BaseInput.textConfirmed("announce", "Welcome");
        JobHarness.until("the server's answer", 5000, () -> "Welcome".equals(CityData.getNotice(home)));
        assertEquals("Welcome", JobHarness.field(JobHarness.serverCity(home), "notice"));
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        // the page again: its frame's return
        JobHarness.runFor(300);
        JobHarness.tap(row[0] + row[2] / 2, row[1] + row[3] / 2);
        JobHarness.until("the notice page again", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("back on the tabs again", 3000, () -> SupportPanel.state == 0);
        assertEquals(10, valneRen.PageMain.getStatus());
    }
}
