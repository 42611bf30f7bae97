package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.GameDialogUi;
import valneRen.game.GeneralPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.NewHandGuide;

/**
 * A new player plays the new-hand guide to its end as it points: the farm and the cavalry camp
 * (stages 1-2), the cavalry camp's page opened where stage 3 points and the soldiers recruited
 * with the recruit order, a general recruited on the general panel (4), soldiers given to him (5),
 * the march on the bandits and its battle (6); the guide's closing words end it and the server
 * keeps stage 6.
 */
class GuideFullJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerPlaysTheGuideToItsEnd() {
        JobHarness.newPlayer("guidefull", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        play(() -> NewHandGuide.mainStage == 3 && NewHandGuide.militaryStep == 3);
        // The camp's page (a cavalry barracks, building type 8) is open with its soldier list.
        assertEquals(8, BuildPage.buildTab);
        assertNotNull(CityBattleScreen.getTabIndexArray("militay"));
        play(() -> false);
        assertFalse(NewHandGuide.guideActive, JobHarness.guideState());
        assertTrue(NewHandGuide.guideFinished);
        assertEquals(6, NewHandGuide.mainStage);
        JobHarness.runFor(500);
        assertEquals(6, (Integer) JobHarness.field(JobHarness.serverRole("guidefull"), "guideStage"));
    }

    /**
     * As JobHarness.playGuide, until stop holds or the guide ends, and on stage 4 also the general
     * panel's recruit button (step 7) and the recruit card's button (step 8), where the guide waits
     * for those. Fails at a step that nothing moves on.
     */
    static void play(BooleanSupplier stop) {
        while (NewHandGuide.guideActive && !stop.getAsBoolean()) {
            String before = JobHarness.guideState();
            JobHarness.runFor(300);
            if (!before.equals(JobHarness.guideState())) {
                continue;
            }
            List<int[]> points = new ArrayList<>();
            if (NewHandGuide.mainStage == 1 && NewHandGuide.tutorialStep == 1) {
                points.add(new int[]{ButtonDrawer.getButtonX("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD0") + 4,
                        ButtonDrawer.getButtonY("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD0") + 4});
            }
            int[] b = NewHandGuide.mainStage != 4 ? null : NewHandGuide.recruitStep == 7
                    ? GeneralPanel.recruitButtonRect : NewHandGuide.recruitStep == 8 ? GeneralPanel.getRecruitRect() : null;
            if (b != null) {
                points.add(new int[]{b[0] + b[2] / 2, b[1] + b[3] / 2});
            }
            short[] t = NewHandGuide.targetRect;
            if (t != null) {
                points.add(new int[]{t[0] + t[2] / 2, t[1] + t[3] / 2});
            }
            short[] r = NewHandGuide.stepRect;
            points.add(new int[]{r[0] + r[2] / 2, r[1] + r[3] / 2});
            points.add(new int[]{GameDialogUi.screenWidth / 2, GameDialogUi.screenHeight / 2});
            boolean moved = false;
            for (int[] p : points) {
                for (int i = 0; i < 3 && !moved; i++) {
                    JobHarness.tap(p[0], p[1]);
                    moved = !before.equals(JobHarness.guideState());
                }
                if (moved) {
                    break;
                }
            }
            // A step that waits for a timer (a building going up, the battle) moves on by itself.
            long end = System.currentTimeMillis() + 30000;
            while (!moved && System.currentTimeMillis() < end) {
                JobHarness.frame();
                moved = !before.equals(JobHarness.guideState());
            }
            if (!moved) {
                throw new AssertionError("the guide stopped at " + JobHarness.guideState());
            }
        }
    }
}
