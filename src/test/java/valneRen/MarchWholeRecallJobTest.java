package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;

/**
 * The march's menu the expedition's answer opens, its generals tab (MarchMenuJobTest's steps):
 * the whole-march recall button under the list asks to confirm the march's recall (page state 5,
 * not the general's popup), and confirmed (5414) the server has the march gone, its general home,
 * and the page says that the army turns home.
 */
class MarchWholeRecallJobTest {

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
    void wholeMarchRecallButtonCallsTheMarchBack() {
        JobHarness.newPlayer("wholerecall1", "secret123");
        JobHarness.skipGuide();
        openMarchGeneralsTab();
        JobHarness.tapItem("adjust", "allcallbackk");
        JobHarness.until("the march's recall confirm", 3000, () -> AttackPanel.pageState == 5 && DrawHelper.dialogShowing);
        Object role = JobHarness.serverRole("wholerecall1");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        assertTrue(((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
        JobHarness.closeMessage();
        JobHarness.until("the march back", 5000, () -> !((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
        assertEquals(List.of(), JobHarness.field(role, "marches"));
        // and the page tells him so: the army turns home
        JobHarness.until("the word on screen", 3000, () -> DrawHelper.tipShowing);
        assertEquals("\u63d0\u793a\u519b\u961f\u8fd4\u56de", JobHarness.field(DrawHelper.class, "tipText"));
    }

    /** A march sent (its box closed) and the expedition's generals tab opened, where its buttons stand. */
    static void openMarchGeneralsTab() {
        ArmyRecallJobTest.sendMarch(5);
        JobHarness.tapRect(DrawHelper.buttonRect(0, 1));
        JobHarness.until("the box closed", 3000, () -> !DrawHelper.dialogShowing);
        MarchMenuJobTest.openGeneralsTab();
    }
}
