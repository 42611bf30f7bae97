package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.ButtonUi;

/**
 * The choice of an expedition's generals (pageState 8, drawExpedPanel) shows six tabs: all the
 * fief's generals, then the five formations. A member of a dungeon team reaches it as in
 * DungeonMemberSendJobTest (its set-up on the server is named there): on the first tab his fief's
 * general is listed; the first formation's tab lists that formation (empty for a new player), and
 * the first tab lists the general again.
 */
class ExpedGeneralTabsJobTest {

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
    void tabsSwitchTheListOnScreen() throws Exception {
        DungeonMemberSendJobTest.toGeneralChoice("tabs1");
        assertEquals(6, ButtonUi.CacheManager.getCount("SixLableCmd"));
        assertEquals(0, AttackPanel.generalTab);
        assertEquals(1, CityBattleScreen.countFilledSlots(AttackPanel.listId));
        long general = AttackPanel.armyIds2[0];

        JobHarness.tapGroupButton("SixLableCmd", "Sixcmd_one");
        JobHarness.until("the first formation's tab", 3000, () -> AttackPanel.generalTab == 1);
        JobHarness.runFor(300);
        assertEquals(1, AttackPanel.attackPhase);
        assertEquals(0, CityBattleScreen.countFilledSlots(AttackPanel.listId));

        JobHarness.tapGroupButton("SixLableCmd", "Sixcmd_all");
        JobHarness.until("the first tab", 3000, () -> AttackPanel.generalTab == 0);
        JobHarness.runFor(300);
        assertEquals(1, CityBattleScreen.countFilledSlots(AttackPanel.listId));
        assertEquals(general, AttackPanel.armyIds2[0]);
    }
}
