package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.gameHD.GeneralManagerPage;

/**
 * The generals page's equipment tab: the info box's rows (attribute, faction, quality) are the
 * layout's 18 px rows, so nothing of them stands below the box (the general list's row height made
 * them 44 px high before).
 */
class GeneralEquipRowsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void infoRowsInsideTheirBox() {
        JobHarness.newPlayer("equiprows1", "secret123");
        JobHarness.skipGuide();
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_1");
        // below the box, under its quality row: the detail panel, as at the panel's right end
        int x = GeneralManagerPage.equipInfoX + BaseRes.getResWidth(8990, 0) / 2;
        int y = GeneralManagerPage.equipInfoY + BaseRes.getResHeight(8990, 0) + 6;
        int panel = GeneralManagerPage.innerX + GeneralManagerPage.innerWidth - 10;
        JobHarness.until("nothing below the info box", 3000, () -> GeneralManagerPage.detailY == 1
                && BasePaint.getScreen().getRGB(x, y) == BasePaint.getScreen().getRGB(panel, y));
    }
}
