package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.CityListPage;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities) and taps the info
 * tab's rows one by one: the fiefs row opens the list of the city's fiefs by their lords (the
 * server's 4864: his fief, under his name), whose row opens the fief's panel with its return (it opened a
 * page of bare costs with none), the officers row the officers tab, the road and tower
 * rows the repair page on their tabs, the garrison row the list of the city's troops and the state
 * row the city's detail page, each its own sub page; the back key (the repair page's close button)
 * returns to the tabs each time. Last, the owner row of his own city opens his role page.
 */
class CityInfoRowsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps an info tab row and waits for the sub page it opens. */
    private static void openRow(int[] row, String what, int page) {
        JobHarness.tap(row[0] + row[2] / 2, row[1] + row[3] / 2);
        JobHarness.until(what, 3000, () -> SupportPanel.state == SupportPanel.stateSubPage && SupportPanel.subPage == page);
    }

    /** Taps a row that opens the repair page and waits for the city's record it asks for (4868, CityData). */
    private static void openRepairRow(int[] row, String what) {
        int i = valneRen.data.CityData.indexOf(SupportPanel.cityId);
        valneRen.data.CityData.counts[i] = -7;
        openRow(row, what, SupportPanel.defensePage);
        JobHarness.until("the city's record", 5000, () -> valneRen.data.CityData.counts[i] != -7);
    }

    /** The back key (or the repair page's close button): the tabs again. */
    private static void back(boolean close) {
        if (close) {
            short[] r = SupportPanel.closeRect;
            JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        } else {
            JobHarness.key(262144);
        }
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertEquals(10, PageMain.getStatus());
        assertEquals(0, SupportPanel.currentTab);
        JobHarness.runFor(300);
    }

    /** Whether the screen shows white text (the lists' and pages' text colour) in the rectangle. */
    static boolean textIn(int x, int y, int w, int h) {
        return JobHarness.textPixels(0xFFFFFF, x, y, w, h) > 0;
    }

    @Test
    void playerOpensEachRowOfHisCityInfo() {
        JobHarness.newPlayer("inforows1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        // each row its own page
        int[] pages = {SupportPanel.fiefListPage, SupportPanel.troopPage, SupportPanel.statusPage, SupportPanel.defensePage,
                SupportPanel.noticePage};
        assertEquals(pages.length, Arrays.stream(pages).filter(p -> p != 0).distinct().count());
        // fiefs: the city's fiefs by their lords, asked for (4864) as the page opens
        SupportPanel.cityDescriptions = null;
        openRow(SupportPanel.infoSecondRect, "the fief list", SupportPanel.fiefListPage);
        JobHarness.until("the city's fiefs", 5000, () -> SupportPanel.cityDescriptions != null);
        assertEquals(RoleData.name, SupportPanel.cityDescriptions[0]);
        // its rows: one a fief, drawn (the fief and its lord) and taken by a tap, which visits the lord
        assertEquals(SupportPanel.cityDescriptions.length, ui.UiManager.getItemCount(CityListPage.LIST_KEY));
        JobHarness.runFor(300);
        int[] list = ui.UiManager.getListState(CityListPage.LIST_KEY);
        int y = ui.UiManager.getItemY(CityListPage.LIST_KEY, 0);
        assertTrue(textIn(list[0], y, list[2], 30), "the first fief's row drawn");
        JobHarness.tap(list[0] + list[2] / 2, y + 10);
        JobHarness.until("the fief's panel", 3000, () -> SupportPanel.subPage == SupportPanel.subPageVisit);
        // the fief's panel, as the world map's fief list opens it: his fief, its lord; its return the tabs again
        Object fief = ((java.util.List<?>) JobHarness.field(JobHarness.serverRole("inforows1"), "fiefs")).get(0);
        assertEquals(JobHarness.field(fief, "id"), SupportPanel.cityKey2);
        assertEquals(JobHarness.field(fief, "name"), SupportPanel.cityTitle2);
        assertEquals(RoleData.name, SupportPanel.cityLabelText);
        JobHarness.runFor(300);
        JobHarness.tapItem("comfief", "comfief_return");
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        JobHarness.runFor(300);
        // officers: the officers tab
        int[] officers = SupportPanel.infoThirdRect;
        JobHarness.tap(officers[0] + officers[2] / 2, officers[1] + officers[3] / 2);
        JobHarness.until("the officers tab", 3000, () -> SupportPanel.currentTab == 1);
        JobHarness.tapCityTab(0);
        // road and tower: the repair page on their tabs
        openRepairRow(SupportPanel.infoFifthRect, "the road's repair page");
        JobHarness.until("the road's tab (the city's record come)", 3000, () -> SupportPanel.buildType == 2);
        back(true);
        openRepairRow(SupportPanel.infoNinthRect, "the tower's repair page");
        JobHarness.until("the tower's tab (the city's record come)", 3000, () -> SupportPanel.buildType == 0);
        back(true);
        // garrison: the city's troops; state: the city's detail page
        assertTrue(core.Engine.getCityTroops(SupportPanel.cityId).length > 0);
        openRow(SupportPanel.infoSeventhRect, "the troop list", SupportPanel.troopPage);
        back(false);
        openRow(SupportPanel.infoEighthRect, "the state page", SupportPanel.statusPage);
        back(false);
        // the owner of his own city: his role page
        int[] owner = SupportPanel.infoFirstRect;
        JobHarness.tap(owner[0] + owner[2] / 2, owner[1] + owner[3] / 2);
        JobHarness.until("his role page", 3000, () -> PageMain.getStatus() == 75);
    }
}
