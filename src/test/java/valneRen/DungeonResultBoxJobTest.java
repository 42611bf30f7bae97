package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;

/**
 * A member of a team sees the box the dungeon shows when the team's fight has ended (phase 5,
 * its animation over) over the team page: its button drawn across its whole width (the team page
 * was drawn again over the box's middle). The fight's set-up and result are DungeonTeamJobTest's.
 */
class DungeonResultBoxJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void memberSeesTheFightsEndBox() throws Exception {
        Object[] leaderAndTeam = DungeonTeamJobTest.memberOnTeamPage("teambox1");
        DungeonTeamJobTest.dungeon("start", leaderAndTeam[0], leaderAndTeam[1]);
        JobHarness.key(JobHarness.KEY_DOWN);
        // the refresh pressed as JobHarness.choose does, without its frames after (the box is up a few frames)
        for (int i = 0; i < 30 && CityBattleScreen.getByteAttr(BattlePage.createGroupCom) != 0; i++) {
            JobHarness.key(JobHarness.KEY_DOWN);
        }
        BaseInput.keyPressed(JobHarness.KEY_OK);
        JobHarness.frame();
        BaseInput.keyReleased(JobHarness.KEY_OK);
        JobHarness.until("the fight's end box", 5000, () -> BattlePage.phase == 5 && BattlePage.bannerState == 2
                && DrawHelper.dialogShowing && !DrawHelper.isWaiting());
        int[] ok = DrawHelper.buttonRect(0, 1);
        int y = ok[1] + ok[3] - 4;
        BufferedImage screen = BasePaint.getScreen();
        assertEquals(screen.getRGB(ok[0] + 4, y), screen.getRGB(ok[0] + ok[2] / 2, y), "the box's button at its middle");
    }
}
