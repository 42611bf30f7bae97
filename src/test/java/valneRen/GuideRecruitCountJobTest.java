package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;
import valneRen.gameHD.NewHandGuide;

/**
 * A new player follows the guide: its reward boxes close with the tap on their button; at its recruit
 * count box (set to 80) he taps the box's OK where it is drawn: the guide goes on (it waited for a tap
 * on the "adjust" group's adjustsure, which the count box never laid out, so no tap on the box
 * answered), and the recruit box that follows closes with the tap on its first button (it stayed over
 * the next steps), as does the recruit's reward box after it.
 */
class GuideRecruitCountJobTest {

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
    void theCountBoxsOkGoesOn() {
        JobHarness.newPlayer("guidecount1", "secret123");
        JobHarness.until("the guide's first page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        // the tap on a reward box's button (the first stage's "新手领取奖励", then the cavalry camp's
        // "建筑骑兵营奖励") moves the guide on and closes the box (it stayed open over every later step)
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 1 && NewHandGuide.tutorialStep == 15);
        JobHarness.runFor(300);
        assertFalse(DrawHelper.hasDialog(), "the first reward box closed");
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 3);
        JobHarness.runFor(300);
        assertFalse(DrawHelper.hasDialog(), "the cavalry camp's reward box closed");
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 3 && NewHandGuide.militaryStep == 8);
        JobHarness.runFor(300);
        int[] ok = ((int[][]) JobHarness.field(valneRen.game.CountryPage.class, "adjustRects"))[2];
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the guide past the count box", 3000, () -> NewHandGuide.militaryStep == 9);
        // the recruit box that follows closes with the tap on its first button
        JobHarness.playGuide(() -> NewHandGuide.militaryStep == 11);
        JobHarness.runFor(300);
        assertFalse(DrawHelper.hasDialog(), "the recruit box closed");
        // so does the recruit's reward box ("完成征兵奖励") with the tap on its button
        // the recruit order's use popup (checkPropUse) is drawn over the prop list, and the guide points at its first item
        JobHarness.playGuide(() -> NewHandGuide.militaryStep == 14);
        JobHarness.runFor(300);
        int items = app.ui.CityBattleScreen.findFreeSlot("statecompop");
        // the recruit order the guide's cavalry camp task awards (item 27, one) is held: the popup offers its use
        assertTrue(valneRen.game.BuildPage.propCounts[0] > 0, "a recruit order held at step 14");
        assertEquals(27, valneRen.game.BuildPage.propIds[0], "the listed recruit order is the award's item");
        assertEquals(4, items, "use, use several, buy, return");
        short[] first = ButtonUi.CacheManager.getRect(app.ui.CityBattleScreen.getTabItem("statecompop", 0));
        assertEquals(first[3], NewHandGuide.targetRect[3]);
        assertTrue(first[3] > 0, "the pointed item's height");
        short[] last = ButtonUi.CacheManager.getRect(app.ui.CityBattleScreen.getTabItem("statecompop", items - 1));
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int y = last[1]; y < last[1] + last[3]; y++) {
            for (int x = last[0]; x < last[0] + last[2]; x++) {
                colours.add(scriptAPI.baseAPI.BasePaint.getScreen().getRGB(x, y));
            }
        }
        assertTrue(colours.size() > 3, "the popup's last item drawn: " + colours.size());
        JobHarness.playGuide(() -> NewHandGuide.militaryStep == 19);
        JobHarness.runFor(300);
        assertFalse(DrawHelper.hasDialog(), "the recruit's reward box closed");
        // the recruit task's 120 light cavalry (soldier type 3) stand in the fief
        JobHarness.until("the stage's 120 light cavalry", 10000, () -> cavalry() >= 120);
    }

    static int cavalry() {
        int idx = app.ui.CityBattleScreen.indexOfSlot(valneRen.data.GameData.cityId);
        byte[] types = idx < 0 ? null : app.ui.CityBattleScreen.dropItems[idx];
        for (int k = 0; types != null && k < types.length; k++) {
            if (types[k] == 3) {
                return app.ui.CityBattleScreen.dropCounts[idx][k];
            }
        }
        return 0;
    }
}
