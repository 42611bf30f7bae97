package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.DrawHelper;
import valneRen.game.DropMenu;
import valneRen.game.SupportPanel;

/**
 * A new player opens his own city's panel on the world map and its "share to chat" button: the
 * menu of chat channels shows over the panel, seven rows (world, country, corps, private, city,
 * master, sworn); a tap on the third row marks it; a tap outside the menu closes it, back on the panel.
 */
class CityShareChatJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensTheChannelMenuOfHisCity() {
        JobHarness.newPlayer("sharechat1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.tapPanelButton("cityShareChatbtn");
        JobHarness.until("the channel menu", 3000, () -> SupportPanel.pageIndex == 30);
        JobHarness.runFor(300);
        // the menu is laid out where page 30 draws it, a row per channel
        short[] rect = CityBattleScreen.getKeyRect(DropMenu.layout);
        assertEquals(7, DropMenu.items.length);
        int rowH = DrawHelper.frameHeight(5) + 8;
        JobHarness.tap(rect[0] + rect[2] / 2, rect[1] + 4 + 2 * rowH + rowH / 2);
        assertEquals(2, DropMenu.selectedIndex);
        assertEquals(30, SupportPanel.pageIndex);
        JobHarness.tap(rect[0] + rect[2] + 20, rect[1] + rect[3] / 2);
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
    }
}
