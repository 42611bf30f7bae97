package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;

/**
 * The generals page (status 78) draws its panel over the fief page; the soldier-count box opened from
 * it is wider. Once the box and its answer close, the fief page stands beside the panel again as
 * before, not the box's frame, and so it does under the box's answer.
 */
class GeneralBoxGoneJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A row of the screen left of the page's panel. */
    static int[] leftOfPage() {
        return BasePaint.getScreen().getRGB(0, 300, 45, 1, null, 0, 45);
    }

    /** A new player with militia in his fief: the generals page, its first general, the soldiers tab. */
    static void openSoldiersTab(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.recruitMilitia();
        AssignSoldiersJobTest.toFiefPage();
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_2");
    }

    @Test
    void fiefPageBesideThePageAfterTheCountBox() {
        openSoldiersTab("genbox1");
        int[] before = leftOfPage();
        JobHarness.tapGroupButton("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME",
                ButtonDrawer.getItemName("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", 0));
        JobHarness.until("the count box", 3000, () -> GeneralManagerPage.pageState == 14
                && !Arrays.equals(leftOfPage(), before));
        JobHarness.text("generalCount", "5");
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.runFor(100);
        // under the answer ("... leads 5"), whose mask darkens every other pixel (the even ones of this row)
        int[] under = leftOfPage();
        for (int x = 1; x < under.length; x += 2) {
            assertEquals(before[x], under[x], "the fief page beside the page under the answer, not the count box, at x " + x);
        }
        JobHarness.closeMessage();
        JobHarness.until("the fief page beside the page again", 3000, () -> GeneralManagerPage.pageState == 0
                && Arrays.equals(leftOfPage(), before));
    }
}
