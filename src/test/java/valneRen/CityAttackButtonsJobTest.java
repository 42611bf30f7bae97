package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player opens the attack page (page 19) of the city east of his (CityAttackInfoJobTest's
 * way): its scout button asks the scouting's price (5421), whose confirm sends the party (5419)
 * and gives the city's panel back; on the attack page again its return button gives the panel
 * back too.
 */
class CityAttackButtonsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the world map's city panel: its attack button, until the attack page (page 19) shows. */
    static void openAttackPage() {
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "attackenemy") + 4,
                GameUtil.getButtonY("cityinfo", "attackenemy") + 4);
        JobHarness.until("the attack info", 5000, () -> SupportPanel.pageIndex == 19 && AttackPanel.costs != null);
        JobHarness.runFor(500);
    }

    @Test
    void attackPagesButtonsAnswer() {
        JobHarness.newPlayer("cityatt3", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.toWorldMap();
        long city = JobHarness.tapCityEast();
        openAttackPage();
        // its Fav and Scout inside the details panel, and no team tab's strip (pink, image 24) at the screen's corner
        for (String button : new String[] {"attackinfodetect", "attackinfocol"}) {
            short[] r = ButtonUi.CacheManager.getBounds(button);
            assertTrue(r[0] + r[2] <= AttackPanel.infoRect[0] + AttackPanel.panelWidth + 5, button);
        }
        assertEquals(0, JobHarness.textPixels(0xBF56BF, 0, 0, 100, 30), "a tab's strip at the corner");
        // scout: the price, then the party out
        JobHarness.tapRect(ButtonUi.CacheManager.getBounds("attackinfodetect"));
        JobHarness.until("the scouting's confirm", 5000, () -> SupportPanel.pageIndex == 3 && DrawHelper.dialogShowing);
        assertEquals(100, AttackPanel.ribbonTotal);
        JobHarness.closeMessage();
        Object role = JobHarness.serverRole("cityatt3");
        JobHarness.until("the party out", 5000, () -> ((List<?>) JobHarness.field(role, "marches")).size() == 1);
        Object march = ((List<?>) JobHarness.field(role, "marches")).get(0);
        assertEquals(city, JobHarness.field(march, "targetId"));
        JobHarness.until("the city's panel", 3000, () -> SupportPanel.pageIndex == 0);
        // the attack page again, left by its return button
        JobHarness.runFor(500);
        openAttackPage();
        JobHarness.tapRect(ButtonUi.CacheManager.getBounds("attackinfreturn"));
        JobHarness.until("the city's panel again", 3000, () -> SupportPanel.pageIndex == 0);
    }
}
