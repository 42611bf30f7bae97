package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.DrawMath;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;

/**
 * A new player who skipped the guide taps his fief page toolbar's second icon before any other page:
 * the list of his fiefs opens (BuildPage.setMode read the dialog area, GameDialogUi.panelRect, which
 * only a page opened before had laid out: it threw), drawn over the page (the fief page drew no list:
 * its panel's pixels were the map's), its row's lines clear of the fief's flag.
 */
class FiefListToolbarFirstJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theFiefListOpensFirstThing() {
        JobHarness.newPlayer("fieflist1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        BufferedImage before = copy(BasePaint.getScreen());
        int w = CityMap.toolbarIconW;
        JobHarness.tap(DrawMath.stride(CityMap.toolbarGap, w, 1, CityMap.toolbarX) + w / 2, CityMap.toolbarY + CityMap.toolbarIconH / 2);
        JobHarness.until("the list of his fiefs", 3000, () -> FiefMapPage.state == 4 && FiefMapPage.lastAction == 22
                && GameUtil.getListSize("itemlist") == 1);
        assertEquals(9, PageMain.getStatus());
        JobHarness.runFor(300);
        BufferedImage after = BasePaint.getScreen();
        short[] p = GameDialogUi.panelRect;
        int changed = 0, all = 0;
        for (int x = p[0]; x < p[0] + p[2]; x += 4) {
            for (int y = p[1]; y < p[1] + p[3]; y += 4) {
                all++;
                changed += before.getRGB(x, y) != after.getRGB(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > all / 2, "the list's panel drawn: " + changed + " of " + all + " pixels changed");
        // the row's lines (the general's name, grey) start right of the fief's flag, drawn 5 px into the row
        int slot = GameUtil.indexOfId(BuildPage.itemIds[0]);
        short flag = DrawHelper.iconRes(CityBattleScreen.getSlotCost(0, CityBattleScreen.slotLevels[slot]), 0);
        int[] list = CityBattleScreen.getTabIndexArray("itemlist");
        int flagEnd = list[0] + 5 + BaseRes.getResWidth(flag, 0);
        int first = -1;
        for (int x = list[0]; x < list[0] + list[2] && first < 0; x++) {
            first = JobHarness.textPixels(0xCCCCCC, x, list[1], 1, 30) > 0 ? x : -1;
        }
        assertTrue(first >= flagEnd, "the name starts at " + first + ", the flag ends at " + flagEnd);
    }

    static BufferedImage copy(BufferedImage s) {
        BufferedImage c = new BufferedImage(s.getWidth(), s.getHeight(), BufferedImage.TYPE_INT_RGB);
        c.getGraphics().drawImage(s, 0, 0, null);
        return c;
    }
}
