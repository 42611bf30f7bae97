package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A city's panel on the world map asks for the city's record as it opens (4888, CityMap's tap); a
 * player quick on its attack (OK on the button) while that record is on its way: the attack page's
 * wait (联网数据请求) stands until its own reply, the attack info (4892), which fills page 19; the
 * record's reply, read in between, does not end it.
 */
class CityAttackWaitJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void attackWaitEndsWithItsOwnReply() {
        JobHarness.newPlayer("cityattwait", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.toWorldMap();
        long city = JobHarness.tapCityEast();
        JobHarness.until("the panel's record", 3000, () -> SupportPanel.pendingAction == -1);
        JobHarness.runFor(300);
        okWhileRecordOut(city, "attackenemy");
        assertEquals(19, SupportPanel.pageIndex);
        assertTrue(DrawHelper.isWaiting());
        JobHarness.until("the record read", 3000, () -> SupportPanel.pendingAction == -1);
        assertTrue(DrawHelper.isWaiting(), "the city record's reply ended the attack's wait");
        JobHarness.until("the attack info", 3000, () -> !DrawHelper.isWaiting());
        assertNotNull(AttackPanel.costs);
    }

    /** On a city's panel: its ask for the city's record as the map's tap sends it, and OK on the panel's button in the frame it goes out. */
    static void okWhileRecordOut(long city, String button) {
        SupportPanel.requestCityInfo(1, city, null);
        SupportPanel.pendingAction = 1;
        okOnPanel(button);
    }

    /** On a city's panel: OK on its button. */
    static void okOnPanel(String button) {
        int list = CityBattleScreen.findKeyIndex("cityinfo");
        CityBattleScreen.selectedIndices[list] = (byte) Arrays.asList(CityBattleScreen.commandItems[list]).indexOf(button);
        BaseInput.keyPressed(JobHarness.KEY_OK);
        JobHarness.frame();
        BaseInput.keyReleased(JobHarness.KEY_OK);
    }
}
