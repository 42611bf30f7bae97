package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import city.CityView;
import valneRen.data.CityData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * A new player with no gold applies for a fief in his city (FiefApplyJobTest's way): the "not enough
 * gold" prompt is drawn over the world map's panel; its OK closes it and the page answers again (its
 * title's return icon: the panel's first page).
 */
class FiefApplyGoldPromptJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void goldShortPromptIsDrawnAndClosed() {
        JobHarness.newPlayer("fiefgold1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.toWorldMap();
        FiefApplyJobTest.apply(CityData.cities[0]);
        JobHarness.until("the gold short prompt", 3000, () -> DrawHelper.dialogShowing && CityView.promptKind == 0);
        JobHarness.frame();
        assertTrue(WoundedDismissConfirmJobTest.boxTextDrawn(), "the prompt is not drawn");
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the prompt closed", 3000, () -> !DrawHelper.dialogShowing);
        JobHarness.frame();
        assertFalse(WoundedDismissConfirmJobTest.boxTextDrawn(), "the prompt still drawn");
        int[] icon = GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 10, icon[1] + 10);
        JobHarness.until("the panel's first page", 3000, () -> SupportPanel.pageIndex == 0);
    }
}
