package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityPageFlow;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu and
 * picks his city: the city page (status 10). On its manage tab, as the city's lord, he opens the
 * city's traits: the trait page (CityPageFlow state 40, its title tab's word) asks the server for the city's trait
 * (4898) and shows the copper its next level costs, its upgrade button's word whole. With that copper he taps the upgrade: the
 * server starts raising the trait (4900), the HUD's copper paid, and the page, asking again, shows the upgrade running.
 * The back button closes the page onto the tabs. Once that upgrade is done, the page shows the
 * trait's level and the next level's upgrade, which he starts as the first.
 */
class CityTraitsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lordRaisesTheTraitOfHisCity() throws Exception {
        JobHarness.newPlayer("traits1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        long home = CityData.cities[0];
        assertEquals(RoleData.name, CityData.getOwnerName(home));
        // manage tab, its second button: the trait page of the city, with the server's answer
        JobHarness.tapCityTab(4);
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage1") + 4, ui.UiManager.getChildY("manage", "manage1") + 4);
        JobHarness.until("the trait page", 3000, () -> SupportPanel.state == SupportPanel.stateManage && CityPageFlow.cooldown == 40);
        int row = CityData.indexOf(home);
        JobHarness.until("the server's answer", 5000, () -> CityData.upgradeCosts[row] > 0);
        JobHarness.runFor(300);
        assertEquals(home, CityPageFlow.cityId);
        assertEquals(0, CityData.traitLevel(home));
        // the page's title tab (221) carries its word, in dark ink
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title word");
        // the upgrade button's word stands whole on its picture (centred on the button): no stroke
        // at the picture's left or right edge, where a word too wide for it is cut
        int[] up = CityPageFlow.alternateRect;
        java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(getClass().getResource("/res/2573.png"));
        int px = up[0] + (up[2] - picture.getWidth()) / 2, py = up[1] + (up[3] - picture.getHeight()) / 2;
        assertTrue(JobHarness.textPixels(0xFFFFFF, px + 3, py, picture.getWidth() - 6, picture.getHeight()) > 20, "the word drawn");
        assertEquals(0, JobHarness.textPixels(0xFFFFFF, px, py + 2, 2, picture.getHeight() - 4), "a word cut at the left edge");
        assertEquals(0, JobHarness.textPixels(0xFFFFFF, px + picture.getWidth() - 2, py + 2, 2, picture.getHeight() - 4),
                "a word cut at the right edge");
        long cost = CityData.upgradeCosts[row];
        // the copper the next level costs, on the client and on the server
        Object role = JobHarness.serverRole("traits1");
        long copper = cost + 1000;
        // (a lord who has gathered it)
        JobHarness.setField(role, "copper", copper);
        RoleData.accumA = copper;
        JobHarness.tapRect(CityPageFlow.alternateRect);
        JobHarness.until("the upgrade running", 5000, () -> CityData.talentTimeLeft(home) > 0);
        assertTrue((Long) JobHarness.field(role, "copper") <= copper - cost + 100, "no copper paid");
        // the HUD's copper lowered by it at once, not at the next login
        JobHarness.until("the copper paid on the HUD", 3000, () -> RoleData.accumA <= copper - cost + 100);
        assertEquals(40, CityPageFlow.cooldown);
        // the back button: the tabs again
        JobHarness.tapRect(CityPageFlow.rectB);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertEquals(10, PageMain.getStatus());
        // the upgrade done (its end reached on the server), the page opened again shows level 1
        // and the next level's upgrade, which he may start as the first
        ((long[]) ((java.util.Map<?, ?>) JobHarness.field(role, "talents")).get(home))[1] = 1L;
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage1") + 4, ui.UiManager.getChildY("manage", "manage1") + 4);
        JobHarness.until("level 1 on the trait page", 5000, () -> CityPageFlow.cooldown == 40
                && CityData.traitLevel(home) == 1 && CityData.talentTimeLeft(home) <= 0);
        JobHarness.runFor(300);
        long copper2 = CityData.upgradeCosts[row] + 1000;
        JobHarness.setField(role, "copper", copper2);
        RoleData.accumA = copper2;
        JobHarness.tapRect(CityPageFlow.alternateRect);
        JobHarness.until("the second upgrade running", 5000, () -> CityData.talentTimeLeft(home) > 0);
    }
}
