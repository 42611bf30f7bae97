package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.ChatPanel;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.DropMenu;
import valneRen.game.SupportPanel;

/**
 * A new player opens his own city's panel on the world map and its "share to chat" button: the
 * menu of chat channels shows over the panel, seven rows (world, country, corps, private, city,
 * master, sworn); a tap on the first row shares the city, its name and place, on the world channel
 * and closes the menu, back on the panel: the line shows in his chat and another player's client
 * ("Other") gets it. Shared again, a tap outside the menu closes it and sends nothing.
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
    void playerSharesHisCity() throws Exception {
        SwitchAccountGeneralsJobTest.otherRole("sharechat2");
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
        JobHarness.OtherClient other = new JobHarness.OtherClient("sharechat2", "secret123");
        ChatJobTest.lines(other);
        JobHarness.tap(rect[0] + rect[2] / 2, rect[1] + 4 + rowH / 2);
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
        long city = CityData.cities[0];
        String share = CityData.getName(city) + "(" + CityData.getX(city) + "," + CityData.getY(city) + ")";
        JobHarness.until("the shared line", 5000, () -> ChatPanel.lineCount() == 1);
        assertEquals("[" + ChatPanel.channelName() + "]" + RoleData.name + ": " + share, CityMap.messageQueue[0]);
        assertEquals("0 " + RoleData.name + ": " + share + "\n", ChatJobTest.lines(other));

        JobHarness.tapPanelButton("cityShareChatbtn");
        JobHarness.until("the channel menu", 3000, () -> SupportPanel.pageIndex == 30);
        JobHarness.runFor(300);
        JobHarness.tap(rect[0] + rect[2] + 20, rect[1] + rect[3] / 2);
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
        JobHarness.runFor(2500);
        assertEquals(1, ChatPanel.lineCount());
    }
}
