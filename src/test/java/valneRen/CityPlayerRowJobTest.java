package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CountryData;
import valneRen.data.RoleData;
import valneRen.game.AppCore;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities and his city: on the city page's
 * players tab (玩家) his row holds his head inside its frame, and its office line (官职) names his
 * office, as his role page has it (the only member of his country is its king).
 */
class CityPlayerRowJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playersRowHoldsHeadAndOffice() throws Exception {
        JobHarness.newPlayer("playerrow1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(2);
        JobHarness.until("the city's players", 5000, () -> SupportPanel.playerIds != null);
        JobHarness.runFor(300);
        assertEquals(RoleData.name, SupportPanel.itemNames[0]);
        // the row's frame as the tab draws it, and his head centred in it
        int frame = AppCore.TextMetrics.getRowHeight("player", CityBattleScreen.getTabIndexArray("player")[5], 3);
        int head = BaseRes.getResHeight(DrawHelper.getIconRes(SupportPanel.playerPortraitIds[0], 0), 0);
        assertTrue(head <= frame, "head " + head + " in a frame " + frame + " high");
        assertEquals(CountryData.getCountryName(RoleData.cityId), SupportPanel.panelNames[0]);
        assertTrue(SupportPanel.panelNames[0].length() > 0);
    }
}
