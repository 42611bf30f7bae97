package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;

/**
 * A new player sends his general with militia against a bandit camp (ArmyRecallJobTest's steps): the battle
 * fought on its arrival costs him soldiers, half of them wounded, home in his fief. Back on his fief page
 * (his city's panel on the world map, into its fief) he opens Military -> Wounded: the list has a row for the
 * militia; its heal-all button asks the price (4657): 2 copper for each wounded soldier, or a gold for ten.
 */
class HealJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerAsksTheCostOfHealingHisWounded() {
        JobHarness.newPlayer("heal1", "secret123");
        JobHarness.skipGuide();
        Object fief = marchHomeWounded("heal1");
        Map<?, ?> wounded = (Map<?, ?>) JobHarness.field(fief, "wounded");
        // the battle left wounded militia in his fief
        assertEquals(1, wounded.size());
        int n = (Integer) wounded.values().iterator().next();
        assertTrue(n > 0);
        ArmyRecallJobTest.backToFief();
        // Military -> Wounded: the fief page's wounded tab, one row, the militia
        openWoundedTab();
        assertArrayEquals(new byte[] {((Short) wounded.keySet().iterator().next()).byteValue()}, BuildPage.queueStates);
        // the list's heal-all button: the price of healing them all (4657), 2 copper each or a gold for ten
        askHealAll();
        assertEquals(2L * n, BuildPage.healCost);
        // the cost box's gold price (the gold heal needs gold >= emptyTime)
        assertEquals((n + 9) / 10, BuildPage.emptyTime);
    }

    /** The militia's march that comes home wounded (ArmyRecallJobTest's steps); the account's first fief on the server. */
    static Object marchHomeWounded(String account) {
        ArmyRecallJobTest.sendMarch(11);
        MarchEndJobTest.battleFought(account);
        return ((List<?>) JobHarness.field(JobHarness.serverRole(account), "fiefs")).get(0);
    }

    /** Military -> Wounded: the fief page's wounded tab. */
    static void openWoundedTab() {
        JobHarness.menu(2, 2);
        JobHarness.until("the wounded tab", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 3);
        JobHarness.runFor(500);
    }

    /** The wounded list's heal-all button, until its price is in (4657). */
    static void askHealAll() {
        JobHarness.tapGroupButton("woundlist", "woundlist_healall");
        JobHarness.until("the price", 5000, () -> BuildPage.healCost >= 0);
    }
}
