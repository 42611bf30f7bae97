package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.gameHD.DepotManagePage;

/**
 * A player opens his depot, empty, and leaves it; then copper pouches come into his bag (bought in the mall). Back in
 * the depot's treasures, the pouch is marked new (image 8798, in its cell's top left corner) and its picture still
 * shows in the cell beside the mark, its count on it.
 */
class DepotNewItemJobTest {

    private static final String BACKGROUND = "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME";
    private static final String PROPS = "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME";
    private static final long COPPER_POUCH = 101;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void aNewPropShowsBesideItsMark() throws Exception {
        JobHarness.newPlayer("newprop1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        DepotJobTest.tapButton(BACKGROUND, BACKGROUND + "return");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);

        ((Map<Long, Integer>) JobHarness.field(JobHarness.serverRole("newprop1"), "items")).put(COPPER_POUCH, 3);
        AwardPanel.setValueByKey(COPPER_POUCH, 3);
        // the Role submenu is still open behind the depot: its depot entry
        JobHarness.choose(CityMap.itemKeys[2], 3);
        JobHarness.runFor(300);
        DepotJobTest.tapButton(PROPS, PROPS + "_TREASURES");
        JobHarness.runFor(300);
        assertEquals(COPPER_POUCH, DepotManagePage.itemIds[0]);
        assertEquals(0, DepotManagePage.equippedIds[0].length, "the pouch was not in the depot when it was left");

        int icon = DrawHelper.getIconId(CityBattleScreen.getIconId((short) COPPER_POUCH), 0);
        BufferedImage png = ImageIO.read(DepotNewItemJobTest.class.getResource("/res/" + icon + ".png"));
        int colour = png.getRGB(png.getWidth() / 2, png.getHeight() / 2) & 0xFFFFFF;
        int x = DepotManagePage.getCellX(0), y = DepotManagePage.getCellY(0);
        int shown = JobHarness.textPixels(colour, x, y, DepotManagePage.cellWidth, DepotManagePage.cellHeight);
        assertTrue(shown > png.getWidth() * png.getHeight() / 2, "the pouch's picture shows " + shown + " pixels");
    }
}
