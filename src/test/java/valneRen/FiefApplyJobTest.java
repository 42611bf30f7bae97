package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import city.CityView;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide takes his daily subsidy (its reply tells the client the
 * role's country), taps his own city on the world map, opens a fief there from its panel
 * (开辟封地) and applies: with no gold the page refuses the fee (1000 gold for a role with one fief)
 * and sends nothing; with the gold the server gives the role a second fief in that city (request
 * 4875) for the fee, and the panel goes on to the new fief's page.
 */
class FiefApplyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * From the fief page: the server's role gets this gold and the player logs in again (the game
     * login tells the client its gold; every fief test's player has the password secret123): the world map.
     */
    static Object giveGold(long gold) {
        Object role = ((Map<?, ?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "roles"))
                .get(RoleData.roleId);
        JobHarness.setField(role, "gold", gold);
        JobHarness.logInAgain((String) JobHarness.field(role, "account"), "secret123");
        return role;
    }

    /** On the world map: the city's panel, its "open a fief": the apply page; its apply button tapped. */
    static void apply(long city) {
        FiefAbandonJobTest.toApplyPage(city);
        short[] apply = SupportPanel.applyButton;
        JobHarness.tap(apply[0] + 4, apply[1] + 4);
    }

    @Test
    void playerPaysGoldForASecondFiefInHisCity() {
        JobHarness.newPlayer("fief1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        long home = CityData.cities[0];
        JobHarness.toWorldMap();
        apply(home);
        // no gold: the page's own refusal (黄金不足), nothing sent
        JobHarness.until("the gold short prompt", 3000, () -> DrawHelper.dialogShowing && CityView.promptKind == 0);
        assertEquals(1000L, SupportPanel.goldCost);
        JobHarness.runFor(500);
        assertEquals(-1, SupportPanel.actionState, "nothing sent");
        assertEquals(1, CityBattleScreen.getActiveTimes().length);
        // the prompt's OK, the title's return icon: the panel's first page; into his fief
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the prompt closed", 3000, () -> !DrawHelper.dialogShowing);
        int[] icon = GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 10, icon[1] + 10);
        JobHarness.until("the panel's first page", 3000, () -> SupportPanel.pageIndex == 0);
        JobHarness.tapPanelButton("intocityfief");
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9);

        Object role = giveGold(1500L);
        apply(home);
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.actionState != -1);
        assertEquals(1, SupportPanel.actionState);
        assertEquals(22, SupportPanel.pageIndex);
        // the server's answer: the role's fiefs, now two, the new one in this city, for 1000 gold
        assertEquals(2, CityBattleScreen.getActiveTimes().length);
        assertEquals(2, CityBattleScreen.uniqueLongsForKey(home).length);
        assertEquals(500L, JobHarness.field(role, "gold"));
        JobHarness.until("the gold left shown", 3000, () -> CityBattleScreen.gold == 500L);
    }
}
