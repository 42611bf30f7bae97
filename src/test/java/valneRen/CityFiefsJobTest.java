package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map (System -> World map) and taps his own
 * city: its panel counts one fief in it (the map's record of the city), so its fief view (封地
 * 查看) opens the list of the city's fiefs, which the server sends (4864): his own fief, under his
 * name, the one row.
 */
class CityFiefsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerViewsTheFiefsOfHisCity() {
        JobHarness.newPlayer("cityfiefs1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.toWorldMap();
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        assertEquals(1, SupportPanel.cityHpA);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "kinginfofiefcheck") + 4,
                GameUtil.getButtonY("cityinfo", "kinginfofiefcheck") + 4);
        JobHarness.until("the city's fiefs", 5000, () -> SupportPanel.pageIndex == 7 && BuildPage.itemIds.length > 0);
        Object fief = ((java.util.List<?>) JobHarness.field(JobHarness.serverRole("cityfiefs1"), "fiefs")).get(0);
        assertArrayEquals(new long[]{(Long) JobHarness.field(fief, "id")}, BuildPage.itemIds);
        assertEquals(JobHarness.field(fief, "name"), AttackPanel.fiefNames[0]);
        assertEquals(RoleData.name, AttackPanel.fiefLabels[0]);
    }
}
