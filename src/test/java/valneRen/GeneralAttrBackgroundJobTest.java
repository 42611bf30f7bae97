package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.gameHD.GeneralManagerPage;

/**
 * The generals page's attribute tab lays its rows (name, soldiers "0/1000" and its button, the
 * diamond row) over the background 10253: around the background's middle, between the soldiers' box
 * and its button, nothing but the panel shows (no dark ink peeking out beside the box).
 */
class GeneralAttrBackgroundJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theAttributeRowsStandOnAPlainPanel() {
        JobHarness.newPlayer("genback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.until("the generals page", 3000, () -> PageMain.getStatus() == 78);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        assertEquals(0, GeneralManagerPage.detailY);
        JobHarness.frame();
        int x = GeneralManagerPage.detailX + 190;
        int y = GeneralManagerPage.detailBarY + 40;
        int[] px = BasePaint.getScreen().getRGB(x, y, 80, 30, null, 0, 80);
        int ink = 0;
        for (int p : px) {
            if ((p & 0xffffff) == 0x201f26) {
                ink++;
            }
        }
        assertEquals(0, ink, "dark ink beside the soldiers' box");
    }
}
