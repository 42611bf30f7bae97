package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;

/**
 * A new player opens the farm's row on the city page's building tab: its panel's icon, name and
 * description are the farm's (BuildPage.drawBuildPage reads the building at cellIndex, which only
 * the prison list set: the first row's, the population building, above the farm's figures).
 */
class BuildPanelHeaderJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theFarmsPanelShowsTheFarm() {
        JobHarness.newPlayer("panelhead1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        int slot = BuildJobTest.slotOfType(2);
        BuildJobTest.tapBuildingRow(slot);
        JobHarness.until("the farm's panel", 3000, () -> BuildPage.bannerY == 3 && BuildPage.buildTab == 2);
        JobHarness.runFor(300);
        assertEquals(2, CityBattleScreen.getByte(BuildPage.pageOffset2, BuildPage.cellIndex));
        assertEquals(CityBattleScreen.flagAt(BuildPage.pageOffset2, slot), CityBattleScreen.flagAt(BuildPage.pageOffset2, BuildPage.cellIndex));
    }
}
