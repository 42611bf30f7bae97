package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.gameHD.NewHandGuide;

/**
 * A new player plays the new-hand guide to its end as it points: the farm and the cavalry camp
 * (stages 1-2), the cavalry camp's page opened where stage 3 points and the soldiers recruited
 * with the recruit order, a general recruited on the general panel (4), soldiers given to him (5),
 * the march on the bandits (its details and command button where the guide points) and its battle (6), read from /script/battle.rp: the troops of both
 * sides march at each other and fight, losing soldiers round by round, until the bandits are gone;
 * the guide's closing words end it on the fief page and the server keeps stage 6; the generals page
 * then opens on its list.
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
    void newPlayerPlaysTheGuideToItsEnd() throws java.io.IOException {
        JobHarness.newPlayer("guidefull", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        // the page's bottom toolbar stands at the bottom under the guide too (its icons stood on the top left corner)
        JobHarness.runFor(300);
        assertEquals(scriptAPI.baseAPI.BaseUtil.getScreenH() - valneRen.game.CityMap.toolbarIconH, valneRen.game.CityMap.toolbarY);
        assertTrue(valneRen.game.CityMap.toolbarX > 0 && valneRen.game.CityMap.toolbarIconH > 0);
        // stage 2 step 5: the chooser shows the cavalry camp (kind 6) the guide builds
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 2 && NewHandGuide.cityStep == 5);
        assertEquals(6, CityBattleScreen.getDataIndex("choosehouse"));
        assertEquals(6, BuildPage.fiefIndex, "the figures shown and built");
        // its line 可招轻骑 stands between the two bars over the figures (it was drawn at the screen's top)
        JobHarness.runFor(300);
        java.awt.image.BufferedImage chooser = scriptAPI.baseAPI.BasePaint.getScreen();
        short[] p = valneRen.game.GameDialogUi.panelRect;
        int bars = 0, words = 0;
        boolean onBar = false;
        for (int y = p[4]; y < p[1] + p[3] && bars < 2; y++) {
            int c = chooser.getRGB(p[0] + 122, y), fill = chooser.getRGB(p[0] + 395, y);
            boolean bar = c != fill && fill == chooser.getRGB(p[0] + 135, y) && c == chooser.getRGB(p[0] + 128, y);
            bars += bar && !onBar ? 1 : 0;
            onBar = bar;
            if (bars == 1 && !bar) {
                for (int x = p[0] + 10; x < p[0] + 130; x++) {
                    words += chooser.getRGB(x, y) != fill ? 1 : 0;
                }
            }
        }
        assertTrue(words > 30, words + " pixels of the line between the bars");
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 2 && NewHandGuide.cityStep == 10);
        assertEquals(9, PageMain.getStatus());
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 3 && NewHandGuide.militaryStep == 3);
        // The camp's page (a cavalry barracks, building type 8) is open with its soldier list.
        assertEquals(8, BuildPage.buildTab);
        assertNotNull(CityBattleScreen.getTabIndexArray("militay"));
        // stage 4 step 4: the recruit spot the guide points at (image 5113, its word) is drawn there
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 4 && NewHandGuide.recruitStep == 4);
        JobHarness.runFor(300);
        java.awt.image.BufferedImage spot = javax.imageio.ImageIO.read(GuideFullJobTest.class.getResource("/res/5113.png"));
        short[] at = NewHandGuide.stepRect;
        int top = at[1] + (at[3] - spot.getHeight()) / 2;
        for (int y = 4; y < spot.getHeight() - 4; y += 4) {
            assertEquals(spot.getRGB(4, y), scriptAPI.baseAPI.BasePaint.getScreen().getRGB(at[0] + 4, top + y) | 0xff000000);
        }

        // stage 6 step 11, the march's details after the confirm: the guide's march (2级黄巾, 状态战斗)
        // and its command button (2662) stand where the guide points, the button's width lit
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 6 && NewHandGuide.battleStep == 11);
        JobHarness.runFor(300);
        short[] lit = NewHandGuide.targetRect;
        assertEquals(DrawHelper.getButtonWidth(41), lit[2], "the lit button's width");
        java.awt.image.BufferedImage page = scriptAPI.baseAPI.BasePaint.getScreen();
        int dark = 0;
        for (int y = lit[1]; y < lit[1] + lit[3]; y++) {
            for (int x = lit[0]; x < lit[0] + lit[2]; x++) {
                java.awt.Color c = new java.awt.Color(page.getRGB(x, y));
                dark += c.getRed() + c.getGreen() + c.getBlue() < 150 ? 1 : 0;
            }
        }
        // the blank spot was the details frame's dark fill alone
        assertTrue(dark < lit[2] * lit[3] / 2, dark + " dark pixels where the guide points, no button drawn");
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 6 && NewHandGuide.battleStep == 14);
        long begun = PageMain.getCurTime();
        byte[] sides = (byte[]) JobHarness.field(BattleScreen.class, "sides");
        int[] before = ((int[]) JobHarness.field(BattleScreen.class, "counts")).clone();
        int[] xs = ((int[]) JobHarness.field(BattleScreen.class, "xs")).clone();
        assertEquals(6, sides.length);
        assertTrue(soldiers(sides, before, 0) > 0 && soldiers(sides, before, 1) > 0);
        assertEquals(0, BattleScreen.battlePhase);
        // the defender's troops are drawn mirrored (drawBattle), while their soldier icons are drawn
        // as they are on the other pages: each reads the same both ways (its words read backwards)
        short[] types = (short[]) JobHarness.field(BattleScreen.class, "types");
        for (int i = 0; i < sides.length; i++) {
            if (sides[i] == 1) {
                String res = "/res/" + valneRen.game.SoldierData.BagConfig.getItemIcon(types[i]) + ".png";
                java.awt.image.BufferedImage icon = javax.imageio.ImageIO.read(GuideFullJobTest.class.getResourceAsStream(res));
                for (int y = 0; y < icon.getHeight(); y++) {
                    for (int x = 0; x < icon.getWidth(); x++) {
                        assertEquals(icon.getRGB(x, y), icon.getRGB(icon.getWidth() - 1 - x, y), res + " mirrored at " + x + "," + y);
                    }
                }
            }
        }
        // The guide's cues come while the troops fight; the scene ends when one side is gone.
        JobHarness.playGuide(() -> NewHandGuide.battleStep == 17);
        // the battle's result shows in a box, whose button the guide points at (it pointed at a blank strip)
        assertTrue(DrawHelper.hasDialog(), "the battle's result box");
        int[] after = (int[]) JobHarness.field(BattleScreen.class, "counts");
        assertEquals(1, BattleScreen.battlePhase);
        assertEquals(0, BattleScreen.battleSide);
        assertEquals(0, soldiers(sides, after, 1));
        int left = soldiers(sides, after, 0);
        assertTrue(left > 0 && left < soldiers(sides, before, 0), "the attacker lost soldiers: " + left);
        assertNotEquals(xs[0], ((int[]) JobHarness.field(BattleScreen.class, "xs"))[0]);
        assertTrue(PageMain.getCurTime() - begun > 5000, "the battle was fought in rounds, not won at once");

        // the bandits' reward box closes with the tap on its button (it stayed under the closing words)
        JobHarness.playGuide(() -> NewHandGuide.battleStep == 26);
        JobHarness.runFor(300);
        assertFalse(DrawHelper.hasDialog(), "the bandits' reward box closed");
        JobHarness.playGuide(() -> false);
        assertFalse(NewHandGuide.guideActive, JobHarness.guideState());
        assertTrue(NewHandGuide.guideFinished);
        assertEquals(6, NewHandGuide.mainStage);
        // the day's check-in opens after the guide: its return
        JobHarness.closeCheckIn();
        JobHarness.until("the fief page", 10000, () -> PageMain.getStatus() == 9);
        assertNull(JobHarness.field(BattleScreen.class, "sides"));
        JobHarness.runFor(500);
        assertEquals(6, (Integer) JobHarness.field(JobHarness.serverRole("guidefull"), "guideStage"));
        // the HUD's soldiers count the guide's 200 cavalry (weight 2: the 80 of its recruit, the 120 of
        // stage 3's award, the soldier card's 200): its stale 0 came after them
        assertEquals(400L, valneRen.data.RoleData.capA);
        // its recruit used the recruit order of stage 2 (stage 3 awards another), and its general
        // leads the cavalry the soldiers' step gave him, as many as he may (100 at level 1)
        Object role = JobHarness.serverRole("guidefull");
        assertEquals(1, ((java.util.Map<?, ?>) JobHarness.field(role, "items")).get(27L));
        Object general = ((java.util.List<?>) JobHarness.field(role, "generals")).get(0);
        assertEquals(100, (Integer) JobHarness.field(general, "soldiers"));
        assertEquals(100L, app.house.AwardPanel.getLongByKey((Long) JobHarness.field(general, "id")), "his soldiers on the client");
        // as the pages read them (the march's 出征将领, the army list: by his key, which the guide's step 14 put back)
        assertEquals(100L, app.house.AwardPanel.getLongByKey(app.house.AwardPanel.getTimeAt(0, 0)), "his soldiers on the pages");
        assertEquals(100, (Integer) ((java.util.Map<?, ?>) JobHarness.field(((java.util.List<?>) JobHarness.field(role, "fiefs")).get(0), "soldiers")).get((short) 3));
        // and the client's idle cavalry (兵力's Troops, the disband box) are those 100: the guide's step 14 put back the
        // 200 it had saved at step 4 over the server's push
        int fief = CityBattleScreen.indexOfSlot(valneRen.data.GameData.cityId);
        assertEquals(3, CityBattleScreen.dropItems[fief][0]);
        assertEquals(100, CityBattleScreen.dropCounts[fief][0], "the client's idle cavalry");
        // the guide's cavalry camp, tapped on the fief page, opens on its soldier list (it opened
        // on the guide's prop list, which its returns did not close)
        for (int r = 0; r < valneRen.game.FiefMapPage.cellIds.length; r++) {
            for (int c = 0; c < valneRen.game.FiefMapPage.cellIds[r].length; c++) {
                if (valneRen.game.FiefMapPage.cellIds[r][c] == NewHandGuide.troopSlot) {
                    JobHarness.tap(valneRen.game.FiefMapPage.getScreenX(r, c),
                            valneRen.game.FiefMapPage.getScreenY(r, c) + valneRen.game.FiefMapPage.cellH / 4 + 2);
                }
            }
        }
        JobHarness.until("the camp's page", 3000, () -> valneRen.game.FiefMapPage.state == 4);
        JobHarness.runFor(300);
        assertEquals(8, BuildPage.buildTab);
        assertEquals(0, BuildPage.militaryState, "the camp's soldier list");
        // its return
        JobHarness.tapRect(BuildPage.buttonIds);
        JobHarness.until("the fief page", 3000, () -> valneRen.game.FiefMapPage.state == 0);
        // the generals page opens on its list: no count box is left from the guide's soldier card (stage 5)
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        assertEquals(78, PageMain.getStatus());
        assertEquals(0, valneRen.gameHD.GeneralManagerPage.pageState, "the generals page's state");
    }

    /** Soldiers left on one side. */
    private static int soldiers(byte[] sides, int[] counts, int side) {
        int n = 0;
        for (int i = 0; i < sides.length; i++) {
            if (sides[i] == side) {
                n += counts[i];
            }
        }
        return n;
    }
}
