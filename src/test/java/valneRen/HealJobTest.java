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
 * fought on setting off costs him soldiers, half of them wounded, home in his fief. Back on his fief page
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
        ArmyRecallJobTest.sendMarch(11);
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("heal1"), "fiefs")).get(0);
        Map<?, ?> wounded = (Map<?, ?>) JobHarness.field(fief, "wounded");
        // the battle left wounded militia in his fief
        assertEquals(1, wounded.size());
        int n = (Integer) wounded.values().iterator().next();
        assertTrue(n > 0);
        ArmyRecallJobTest.backToFief();
        // Military -> Wounded: the fief page's wounded tab, one row, the militia
        JobHarness.menu(2, 1);
        JobHarness.until("the wounded tab", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 3);
        JobHarness.runFor(500);
        assertArrayEquals(new byte[] {((Short) wounded.keySet().iterator().next()).byteValue()}, BuildPage.queueStates);
        // the list's heal-all button: the price of healing them all (4657), 2 copper each or a gold for ten
        JobHarness.tapGroupButton("woundlist", "woundlist_healall");
        JobHarness.until("the price", 5000, () -> BuildPage.healCost >= 0);
        assertEquals(2L * n, BuildPage.healCost);
        // the cost box's gold price (the gold heal needs gold >= emptyTime)
        assertEquals((n + 9) / 10, BuildPage.emptyTime);
    }
}
