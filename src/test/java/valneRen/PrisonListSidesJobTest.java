package valneRen;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;

/**
 * The prison list (status 12, page 0) draws its panel over the fief page; the captive's page opened
 * from it is wider. Back on the list, the fief page stands beside the panel again as before, not
 * the captive page's frame.
 */
class PrisonListSidesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A row of the screen left of the list's panel. */
    private static int[] leftOfPanel() {
        return BasePaint.getScreen().getRGB(0, 300, 45, 1, null, 0, 45);
    }

    @Test
    void fiefPageBesideTheListAfterTheCaptivesPage() throws Exception {
        JobHarness.newPlayer("prisonside1", "secret123");
        JobHarness.skipGuide();
        PrisonerJobTest.takePrisoner(JobHarness.serverRole("prisonside1"));
        JobHarness.logInAgain("prisonside1", "secret123");
        JobHarness.intoOwnFief();
        JobHarness.menu(2, 3);
        JobHarness.until("the prison list", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 4);
        JobHarness.runFor(500);
        int[] before = leftOfPanel();
        int[] list = CityBattleScreen.getTabIndexArray("prison");
        JobHarness.tap(list[0] + 60, list[1] + GameUtil.getRowY("prison", 0) + 20);
        JobHarness.until("the captive's page", 3000, () -> BuildPage.pendingAction == 8
                && !Arrays.equals(leftOfPanel(), before));
        JobHarness.key(0x40000);
        JobHarness.until("the fief page beside the list again", 3000, () -> BuildPage.pendingAction == 0
                && Arrays.equals(leftOfPanel(), before));
    }
}
