package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.ButtonUi;
import valneRen.game.SupportPanel;

/**
 * A new player whose general holds militia opens the attack page (page 19) of the city east of
 * his on the world map, picks his general and taps attack: the panel waits for the server's
 * expedition info (5408) on its page 2, running the expedition step every frame meanwhile (its
 * text area is known before the info comes); the info shown, sure sends the march, which the
 * server then holds; his general is chosen no more.
 */
class CityAttackSendJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A new player whose general holds militia: the attack page of the city east of his, his general, attack: the expedition info. */
    static void toExpeditionInfo(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        JobHarness.takeSubsidy();
        JobHarness.toWorldMap();
        JobHarness.tapCityEast();
        CityAttackButtonsJobTest.openAttackPage();
        // his general's row, then the attack button
        JobHarness.tap(560, 125);
        JobHarness.runFor(300);
        assertEquals(1, AttackPanel.countActive());
        JobHarness.tapRect(ButtonUi.CacheManager.getBounds("attackinfoattack"));
        JobHarness.until("the expedition info", 5000,
                () -> SupportPanel.pageIndex == 2 && AttackPanel.expedInfoText != null);
        JobHarness.runFor(500);
    }

    @Test
    void playerSendsHisGeneralAgainstAForeignCity() {
        toExpeditionInfo("cityatt2");
        JobHarness.tapItem("expedinfo", "exped_sure");
        Object role = JobHarness.serverRole("cityatt2");
        JobHarness.until("the march on the server", 5000, () -> ((List<?>) JobHarness.field(role, "marches")).size() == 1);
        // the sent general is no longer chosen
        JobHarness.until("the slots emptied", 3000, () -> AttackPanel.countActive() == 0);
    }
}
