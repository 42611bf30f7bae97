package valneRen;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A backer's competitor menu, its "my support" tab: the back key presses the return button (as its
 * tap does), so the campaign's main page comes back without a second key.
 */
class CampaignMySupportBackJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyLeavesMySupport() throws Exception {
        CampaignCompMenuJobTest.backCandidate("supback1", "candidate9");
        JobHarness.until("the competitor menu", 5000, () -> SupportPanel.menuState == 2);
        JobHarness.runFor(300);
        RankingsKindsJobTest.tapTab("compmenu", 1);
        JobHarness.until("his support", 5000, () -> GameUtil.getItemCount("MySupport") == 1);
        JobHarness.key(0x40000);
        JobHarness.until("the campaign page", 5000, () -> SupportPanel.menuState == 0);
    }
}
