package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseUtil;
import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.GameData;
import valneRen.game.CityMap;
import valneRen.game.DonateScreen;
import valneRen.game.GameDialogUi;

/**
 * The web form (platform form 3): on the world map the host page's commands run as steps
 * (GameData.pushStep, as the launcher's strip sends them): "go to x,y" (step 6) moves the map
 * there, a far place too (the city there on its tiles), "Locate city" (step 4) brings it back to his
 * city, "Offices" (step 9) opens the country's member ranking with its header and its Return,
 * "Coordinates" (step 5) opens the coordinates box, which its Return closes, "Country map" (step 3) the force map, whose
 * My city shows the role's own country. A command pressed where the map does not run it (the fief page, the box
 * open) is not run later.
 * The small-screen HUD's buttons, whose taps this form's map does not take, are not drawn.
 */
class WebHostStepsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("platform.form", "3");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void hostStepsRunOnTheMap() {
        JobHarness.newPlayer("webstep1", "secret123");
        JobHarness.skipGuide();
        // commands pressed where the game cannot take them (the fief page) open nothing later on the map
        GameData.pushStep(8, null);
        GameData.pushStep(9, null);
        JobHarness.toWorldMap();
        assertEquals(0, CityMap.gameMode, "no settings or offices kept from the fief page");
        // the small-screen HUD's 出征 and 将领 take no taps here (the host page's steps run instead): not drawn
        assertEquals(0, WorldMapHudButtonsJobTest.wordPixels(valneRen.gameHD.CityHudScreen.attackRect), "no 出征");
        assertEquals(0, WorldMapHudButtonsJobTest.wordPixels(valneRen.gameHD.CityHudScreen.soldierRect), "no 将领");
        int x = CityData.getX(CityData.cities[0]) + 6;
        int y = CityData.getY(CityData.cities[0]) + 4;
        GameData.pushStep(6, new String[] {String.valueOf(x), String.valueOf(y)});
        JobHarness.runFor(200);
        assertEquals(x * 64 - (BaseUtil.getScreenW() - 128) / 2, CityMap.offsetX);
        // a place far from the blocks the map holds (the city farthest east and south): the map centres on the
        // city there, on its tiles, as the coordinates box goes there
        short[] far = CityMap.cityPositions[0];
        for (short[] p : CityMap.cityPositions) {
            far = p != null && p[0] + p[1] > far[0] + far[1] ? p : far;
        }
        JobHarness.until("the loading box closed", 5000, () -> CityMap.dialogIndex == -1);
        GameData.pushStep(6, new String[] {String.valueOf(far[0]), String.valueOf(far[1])});
        JobHarness.runFor(200);
        JobHarness.until("the map's blocks there", 5000, () -> CityMap.dialogIndex == -1
                && JobHarness.tilesHeld(CityMap.offsetX + BaseUtil.getScreenW() / 2, CityMap.offsetY));
        assertEquals(far[0] * 64 - (BaseUtil.getScreenW() - 128) / 2, CityMap.offsetX);
        assertArrayEquals(far, CityMap.selectedCity2, "the city there centred and chosen");

        // "Locate city" (step 4) brings the map back to his city
        long city = CityBattleScreen.keyValues[0];
        GameData.pushStep(4, null);
        JobHarness.runFor(200);
        assertEquals(CityData.getX(city) * 64 - (BaseUtil.getScreenW() - 128) / 2, CityMap.offsetX);

        // "Offices" (step 9): the country's member ranking with its header, and its Return
        GameData.pushStep(9, null);
        JobHarness.until("the member ranking", 5000, () -> CityMap.gameMode == 4 && CityMap.subState == 26
                && DonateScreen.groupNames != null && DonateScreen.groupNames[1] != null);
        JobHarness.until("the country's name", 5000, () -> RoleSalaryTest.countryName("webstep1").equals(CountryData.countryName));
        int[] r = GameDialogUi.iconRect;
        JobHarness.tap(r[0] + 10, r[1] + 10);
        JobHarness.until("back on the map", 3000, () -> CityMap.gameMode != 4);

        GameData.pushStep(5, null);
        JobHarness.until("the coordinates box", 3000, () -> CityMap.gameMode == 3);
        assertEquals(0, CityMap.listKind);
        // its Return at the top right closes it, as its 返回 does; Offices pressed while it was open is not run then
        JobHarness.runFor(300);
        GameData.pushStep(9, null);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the coordinates box closed", 3000, () -> CityMap.gameMode == 0);
        JobHarness.runFor(500);
        assertEquals(0, CityMap.gameMode, "no offices after the box");

        // "Country map" (step 3): the force map, whose My city shows the role's own country, again on a second
        // tap and after Switch (the group the force map's reply, 4498, marks his own: relation 0)
        GameData.pushStep(3, null);
        JobHarness.until("the force map", 5000, () -> CityMap.gameMode == 6 && CityMap.loadState == 1);
        JobHarness.runFor(300);
        Object own = JobHarness.field(JobHarness.serverRole("webstep1"), "countryId");
        for (String b : new String[] {"forceMapselfcity", "forceMapselfcity", "forceMapswitch", "forceMapselfcity"}) {
            ForceMapJobTest.tapBar(b);
            JobHarness.runFor(200);
            if (b.endsWith("selfcity")) {
                assertEquals(own, CityMap.forceCountryIds[CityMap.selectedCountry], "after " + b);
            }
        }
    }
}
