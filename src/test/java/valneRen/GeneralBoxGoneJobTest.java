package valneRen;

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
 * before, not the box's frame.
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
    private static int[] leftOfPage() {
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
        JobHarness.closeMessage();
        JobHarness.until("the fief page beside the page again", 3000, () -> GeneralManagerPage.pageState == 0
                && Arrays.equals(leftOfPage(), before));
    }
}
