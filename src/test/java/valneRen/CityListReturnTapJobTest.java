package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.CityListPage;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * The city page's troops list (the info tab's garrison row, CityInfoRowsJobTest's way): the armies in
 * the city by their lord (6676), his own and another lord's (CityPlayersJobTest's other role, given a
 * general); a return button, whose tap leaves for the tabs. His own row opens his fief, whose return is the
 * list again and the list's the city's tabs; the fief's Go to, the city page, whose return is the page's own.
 */
class CityListReturnTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** How many colours the screen shows in the rectangle, and whether {@code rgb} is one. */
    static boolean[] shows(int[] r, int rgb) {
        BufferedImage screen = BasePaint.getScreen();
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int j = r[1]; j < r[1] + r[3]; j++) {
            for (int i = r[0]; i < r[0] + r[2]; i++) {
                seen.add(screen.getRGB(i, j) & 0xFFFFFF);
            }
        }
        return new boolean[]{seen.size() > 2, seen.contains(rgb)};
    }

    @Test
    void troopsListShowsTheLordsArmiesAndLeavesByItsReturn() throws Exception {
        JobHarness.newPlayer("listback1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("listback1");
        short home = (Short) JobHarness.field(((java.util.List<?>) JobHarness.field(me, "fiefs")).get(0), "cityId");
        CityPlayersJobTest.otherRoles(1, home, (Long) JobHarness.field(me, "countryId"));
        Object other = JobHarness.serverRole("townsman1");
        ((java.util.List<Object>) JobHarness.field(other, "generals")).add(JobHarness.make("server.World$General"));
        JobHarness.openOwnCityPage();
        long cityId = SupportPanel.cityId;
        int pageReturn = PageMain.getTempStatus();
        JobHarness.tapRect(SupportPanel.infoSeventhRect);
        JobHarness.until("the troop list", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.troopPage);
        JobHarness.runFor(300);
        int[] back = CityListPage.returnRect();
        assertTrue(shows(back, 0)[0], "the return drawn");
        int generals = ((java.util.List<?>) JobHarness.field(me, "generals")).size();
        assertEquals(2, CityListPage.labels.length);
        assertTrue(CityListPage.labels[0].endsWith(" " + valneRen.data.RoleData.name + " " + generals), CityListPage.labels[0]);
        assertEquals("Townsman1 Townsman1 1", CityListPage.labels[1]);
        assertEquals((Long) JobHarness.field(other, "id"), CityListPage.ownerIds[1]);
        short[] panel = GameDialogUi.panelRect;
        assertTrue(shows(new int[]{panel[0] + 10, panel[4] + 10, 150, BasePaint.getFontHeight()}, 0xFFFFFF)[1],
                "a row's text");
        int[] area = ui.UiManager.getListState(CityListPage.LIST_KEY);
        JobHarness.tap(area[0] + 20, ui.UiManager.getItemY(CityListPage.LIST_KEY, 1) + 10);
        JobHarness.runFor(500);
        assertEquals(10, PageMain.getStatus(), "another lord's row opens no page");
        JobHarness.tapRect(back);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        // his own row opens his fief's page
        JobHarness.tapRect(SupportPanel.infoSeventhRect);
        JobHarness.until("the troop list again", 3000, () -> CityListPage.labels != null && CityListPage.labels.length == 2);
        JobHarness.tap(area[0] + 20, ui.UiManager.getItemY(CityListPage.LIST_KEY, 0) + 10);
        JobHarness.until("his fief", 3000, () -> PageMain.getStatus() == 12);
        assertEquals(CityListPage.cityIds[0], city.CityView.cityId);
        // the fief's back key: the list again, its rows in the panel; its return: the city's tabs
        JobHarness.runFor(500);
        JobHarness.key(262144);
        JobHarness.until("the troop list back", 3000, () -> PageMain.getStatus() == 10
                && SupportPanel.subPage == SupportPanel.troopPage && CityListPage.labels != null);
        JobHarness.runFor(300);
        assertEquals(SupportPanel.stateSubPage, SupportPanel.state);
        assertEquals(area[1], ui.UiManager.getListState(CityListPage.LIST_KEY)[1]);
        JobHarness.tapRect(back);
        JobHarness.until("the city's tabs", 3000, () -> SupportPanel.state == 0);
        JobHarness.runFor(300);
        assertEquals(10, PageMain.getStatus());
        assertEquals(cityId, SupportPanel.cityId);
        assertEquals(pageReturn, PageMain.getTempStatus());
        // his fief from the list again, its Go to (Info, beside its city): the city page on its tabs, its wait box
        // gone with the reply, and its back key the page the city page came from
        JobHarness.tapRect(SupportPanel.infoSeventhRect);
        JobHarness.until("the troop list a third time", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage);
        JobHarness.tap(area[0] + 20, ui.UiManager.getItemY(CityListPage.LIST_KEY, 0) + 10);
        JobHarness.until("his fief again", 3000, () -> PageMain.getStatus() == 12);
        JobHarness.runFor(500);
        FiefAbandonJobTest.tapInfoButton(valneRen.game.BuildPage.centerTopButton);
        JobHarness.until("the city page on its tabs", 5000, () -> PageMain.getStatus() == 10 && SupportPanel.state == 0);
        JobHarness.runFor(300);
        assertFalse(valneRen.game.DrawHelper.hasDialog(), "the box gone");
        JobHarness.key(262144);
        JobHarness.until("the page it came from", 3000, () -> PageMain.getStatus() == pageReturn);
    }
}
