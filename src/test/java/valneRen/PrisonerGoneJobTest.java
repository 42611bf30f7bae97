package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.game.GameData.GameUtil;

/**
 * The captive of a player's prison list is no longer held (ransomed by his own side, or fled)
 * when the player asks the price of persuading him (4659): the page says he is not there and, its
 * notice closed, the page closes onto the prison list, empty.
 */
class PrisonerGoneJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void goneCaptiveLeavesThePrisonList() throws Exception {
        Object role = PrisonerJobTest.openCaptivePage("prisongone1");
        java.lang.reflect.Method prisoners = role.getClass().getDeclaredMethod("prisoners");
        prisoners.setAccessible(true);
        ((List<?>) prisoners.invoke(role)).clear();
        int[] ok = PrisonerJobTest.okRect();
        JobHarness.tap(ok[0] + 5, ok[1] + 5);
        JobHarness.until("the notice", 5000, () -> CityBattleScreen.localize(930, "di_\u63d0\u793a\u4fd8\u864f\u4e0d\u5728", null)
                .equals(DrawHelper.messageText));
        JobHarness.runFor(300);
        JobHarness.key(0x40000);
        JobHarness.until("the prison list", 3000, () -> BuildPage.pendingAction == 0);
        JobHarness.runFor(300);
        assertEquals(0, GameUtil.getListSize("prison"));
        assertEquals(0, (int) (Integer) JobHarness.field(GeneralPanel.class, "screen"));
    }
}
