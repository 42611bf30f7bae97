package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide taps his own city on the world map and views its fiefs (封地
 * 查看, the city's fief list 4864), where another role of his country holds the second fief; that
 * second row opens its own fief's panel over the map (it opened the first row's): the fief, its
 * lord, the city's country and its place on the map (x, y). Its collect
 * button keeps the fief among his favourite places (5394): the server's answer is shown and the
 * server stand-in holds the fief; its return button takes him back to the city's panel, whose 税率 is the
 * city's tax again (it read the fief's y, 28%).
 */
class CityFiefDetailJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensTheSecondRowsFiefFromHisCitysFiefList() throws Exception {
        JobHarness.newPlayer("fiefdetail1", "secret123");
        JobHarness.skipGuide();
        Object lord = JobHarness.serverRole("fiefdetail1");
        CityTransferJobTest.countryRole("fiefdetail2", "secret123", "Neighbour", (Byte) JobHarness.field(lord, "side"),
                (Long) JobHarness.field(lord, "countryId"));
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.tapPanelButton("kinginfofiefcheck");
        JobHarness.until("the city's fiefs", 5000, () -> SupportPanel.pageIndex == 7 && BuildPage.itemIds.length > 1);
        JobHarness.runFor(300);
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("fiefdetail2"), "fiefs")).get(0);
        long fiefId = (Long) JobHarness.field(fief, "id");
        assertEquals(fiefId, BuildPage.itemIds[1]);
        int[] list = CityBattleScreen.getTabIndexArray("itemlist");
        JobHarness.tap(list[0] + 20, list[1] - list[4] + GameUtil.getItemY("itemlist", 1) + 20);
        JobHarness.until("the fief's panel", 3000, () -> SupportPanel.pageIndex == 8);
        JobHarness.runFor(300);
        assertEquals(fiefId, SupportPanel.cityKey2);
        assertEquals(JobHarness.field(fief, "name"), SupportPanel.cityTitle2);
        assertEquals(SupportPanel.countryName, SupportPanel.ballBoxName);
        // its location (所在): the city's x, y on the map
        assertEquals(CityData.getX(CityData.cities[0]), SupportPanel.cityLevel3);
        assertEquals(CityData.getY(CityData.cities[0]), SupportPanel.cityLevelL);
        // collect: the fief among his favourite places
        JobHarness.tapItem("comfief", "comfief_collect");
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing);
        List<?> places = (List<?>) JobHarness.field(JobHarness.serverRole("fiefdetail1"), "favouritePlaces");
        assertEquals(1, places.size());
        assertArrayEquals(new long[] {2, fiefId}, (long[]) places.get(0));
        JobHarness.closeMessage();
        JobHarness.tapItem("comfief", "comfief_return");
        JobHarness.until("back on the city's panel", 3000, () -> SupportPanel.pageIndex == 0);
        assertEquals(6, PageMain.getStatus());
        // the city's panel again: its 税率 the city's tax, not the fief's y
        assertEquals(JobHarness.field(JobHarness.serverCity(CityData.cities[0]), "tax"), (int) SupportPanel.cityLevelL);
    }
}
