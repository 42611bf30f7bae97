package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CityData;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide, the lord of his city, taps it on the world map; its panel's
 * expel button (驱逐封地) opens the list of the city's fiefs (4864) with a box on each row. He marks
 * his fief's row and taps the list's expel button: the confirm asks about the one marked fief, whose
 * id the list hands on; he declines; confirmed, the expel of his own country's fief is refused in words;
 * the list's close button takes him back to the panel.
 */
class ExpelListJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lordMarksAFiefToExpel() {
        JobHarness.newPlayer("expel1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.toWorldMap();
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "evictionFief") + 4,
                GameUtil.getButtonY("cityinfo", "evictionFief") + 4);
        JobHarness.until("the expel list", 5000, () -> SupportPanel.pageIndex == 25 && BuildPage.itemIds.length > 0);
        JobHarness.runFor(300);
        Object fief = ((java.util.List<?>) JobHarness.field(JobHarness.serverRole("expel1"), "fiefs")).get(0);
        int[] list = CityBattleScreen.getTabIndexArray("itemlist");
        // the row's picture (after the box) leaves its 2nd and 3rd lines whole: a gap follows it
        int top = list[1] + GameUtil.itemY("itemlist", 0) - list[4];
        int pictureEnd = list[0] + 5 + BaseRes.getResWidth(1656, 0) + 5
                + BaseRes.getResWidth(DrawHelper.iconRes(CityBattleScreen.getSlotCost(0, AttackPanel.expedFlagList[0]), 0), 0);
        BufferedImage screen = BasePaint.getScreen();
        int ground = screen.getRGB(pictureEnd + 2, top + BuildPage.rowHeight - 8);
        for (int y = top + 16; y < top + 16 + 2 * BuildPage.fontHeight && y < top + BuildPage.rowHeight - 4; y++) {
            for (int x = pictureEnd; x < pictureEnd + 4; x++) {
                assertEquals(ground, screen.getRGB(x, y), "text at " + x + "," + (y - top) + " against the picture");
            }
        }
        // his fief's row: marked
        JobHarness.tap(list[0] + 40, list[1] + GameUtil.itemY("itemlist", 0) - list[4] + 20);
        JobHarness.runFor(300);
        assertEquals(1, BuildPage.countSelected());
        assertArrayEquals(new long[] {(Long) JobHarness.field(fief, "id")}, BuildPage.getSelectedIds());
        // the expel button: the confirm
        JobHarness.tapRect(BuildPage.confirmRect);
        JobHarness.until("the confirm", 3000, () -> SupportPanel.pageIndex == 26);
        JobHarness.key(0x40000);
        JobHarness.until("back on the list", 3000, () -> SupportPanel.pageIndex == 25);
        // confirmed, the expel of his own country's fief is refused in words
        JobHarness.runFor(300);
        JobHarness.tapRect(BuildPage.confirmRect);
        JobHarness.until("the confirm again", 3000, () -> SupportPanel.pageIndex == 26);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the refusal", 5000, () -> "only fiefs of other countries can be expelled"
                .equals(JobHarness.field(DrawHelper.class, "tipText")));
        assertEquals(CityData.cities[0], ((Number) JobHarness.field(fief, "cityId")).longValue());
        JobHarness.runFor(300);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "evictionFief") + 4,
                GameUtil.getButtonY("cityinfo", "evictionFief") + 4);
        JobHarness.until("the expel list again", 5000, () -> SupportPanel.pageIndex == 25 && BuildPage.itemIds.length > 0);
        // the close button
        JobHarness.runFor(300);
        JobHarness.tapRect(BuildPage.availableUnits);
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
    }
}
