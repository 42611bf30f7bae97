package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;

import scriptAPI.baseAPI.BasePaint;

import valneRen.data.ArmyData;
import valneRen.game.ArmyListPage;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameDialogUi;

/**
 * A new player sends his general against a bandit camp (ArmyRecallJobTest's steps) while a rival's
 * army marches on his fief (put in the stand-in's state). On the army list's warn tab, panel "all"
 * lists both; a tap on the "opponents" button switches to its panel, which lists the rival's march
 * only (it listed the player's own: the stand-in gave every panel his marches), with the other
 * panel buttons drawn beside it (only the selected one was), and a tap on "followed" to its panel,
 * with his own march only. Its row's details box holds its watch button (it stood half outside).
 */
class ArmyWarnPanelsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
        EnemyRolesJobTest.rivalRole("panelriv", "secret123", "Rival");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Puts a march of the rival's (kind 1, an attack) on the player's first fief in the stand-in's state; returns its id. */
    static long rivalMarchOnFief(String player, String rival) {
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole(player), "fiefs")).get(0);
        Object march = JobHarness.make("server.World$March");
        long now = JobHarness.serverNow();
        JobHarness.setField(march, "id", 900001L);
        JobHarness.setField(march, "type", (byte) 1);
        JobHarness.setField(march, "targetId", JobHarness.field(fief, "id"));
        JobHarness.setField(march, "targetName", JobHarness.field(fief, "name"));
        JobHarness.setField(march, "arrive", now + 600000L);
        JobHarness.setField(march, "back", now + 1200000L);
        JobHarness.setField(JobHarness.serverRole(rival), "marches", new ArrayList<>(List.of(march)));
        return 900001L;
    }

    /** Taps one of the warn tab's panel buttons and waits for its list (5634). */
    static void tapPanel(String button, int panel) {
        short[] r = CacheManager.getRect(button);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the list of warn panel " + panel, 5000,
                () -> ArmyListPage.selectedIndex2 == panel && ArmyData.groupSlots[panel + 3] != null);
        JobHarness.runFor(300);
    }

    /** Whether button image res stands centred in the rect of button key (its middle row's opaque pixels). */
    static boolean imageDrawn(String key, int res) throws IOException {
        BufferedImage img = ImageIO.read(ArmyWarnPanelsJobTest.class.getResource("/res/" + res + ".png"));
        short[] r = CacheManager.getRect(key);
        int x = r[0] + (r[2] - img.getWidth()) / 2;
        int y = r[1] + (r[3] - img.getHeight()) / 2 + img.getHeight() / 2;
        for (int i = 0; i < img.getWidth(); i++) {
            int rgb = img.getRGB(i, img.getHeight() / 2);
            if (rgb >>> 24 == 255 && (rgb & 0xFFFFFF) != (BasePaint.getScreen().getRGB(x + i, y) & 0xFFFFFF)) {
                return false;
            }
        }
        return true;
    }

    @Test
    void eachWarnPanelListsItsOwnMarches() throws IOException {
        JobHarness.newPlayer("warnpan1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        long own = (Long) JobHarness.field(((List<?>) JobHarness.field(JobHarness.serverRole("warnpan1"), "marches")).get(0), "id");
        long rival = rivalMarchOnFief("warnpan1", "panelriv");
        ArmyRecallJobTest.backToFief();
        ArmyRecallJobTest.openArmyList();
        RankingsKindsJobTest.tapTab("menu", 2);
        JobHarness.until("the warn tab", 3000, () -> ArmyListPage.curTab == 2 && ArmyListPage.itemCount == 2);
        JobHarness.runFor(300);
        // the broadcast toggle (12903 while off) carries its word
        short[] toggle = ArmyListPage.alertRect;
        assertTrue(JobHarness.textPixels(0xFFFFFF, toggle[0], toggle[1], toggle[2], toggle[3]) > 10, "the warn toggle's word");
        // a tap turns the broadcast on: its message, and the toggle drawn on (12902)
        JobHarness.tap(toggle[0] + toggle[2] / 2, toggle[1] + toggle[3] / 2);
        JobHarness.runFor(300);
        assertTrue(ArmyListPage.warnBroadcast && ArmyListPage.alertOn, "the broadcast on");
        assertTrue(valneRen.game.DrawHelper.messageText.contains("\u5df2\u5f00\u542f"), valneRen.game.DrawHelper.messageText);

        tapPanel("warnInsideDuishou", 1);
        assertArrayEquals(new short[][] {{0}}, ArmyData.groupSlots[4]);
        assertEquals(rival, ArmyData.getFieldKey(1, 0));
        assertEquals("Rival", ArmyData.getFieldNumber(1, 0));
        assertTrue(imageDrawn("warnInsideAll", 3125) && imageDrawn("warnInsideGuanzhu", 12907), "the other panel buttons");
        tapPanel("warnInsideGuanzhu", 2);
        assertArrayEquals(new short[][] {{0}}, ArmyData.groupSlots[5]);
        assertEquals(own, ArmyData.getFieldKey(2, 0));
        ArmyRowActionsJobTest.tapFirstRow();
        ArmyRowActionsJobTest.tapPopupItem("actionpop_warncheck");
        assertEquals(3, ArmyListPage.state);
        short[] box = GameDialogUi.panelRect;
        short[] watch = ArmyListPage.adjustButtonRect;
        assertTrue(watch[0] >= box[0] && watch[0] + watch[2] <= box[0] + box[2], "the watch button inside the box");
    }
}
