package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.gameHD.DepotManagePage;

/**
 * A player's depot lists each prop under its own category, the prop's kind in the item table
 * (script/scriptProps.sc): he holds copper pouches and march orders; TREASURES lists the pouches
 * alone, ACCELERATE (the speed-up orders) the march orders.
 *
 * Gaps: as in DepotDiscardJobTest, the props in both bags are set by the test.
 */
class DepotCategoryJobTest {

    private static final String PROPS = "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME";
    private static final long MARCH_ORDER = 80;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    void eachCategoryListsItsProps() {
        JobHarness.newPlayer("category1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        ((Map<Long, Integer>) JobHarness.field(JobHarness.serverRole("category1"), "items")).put(MARCH_ORDER, 2);
        AwardPanel.setValueByKey(MARCH_ORDER, 2);
        DepotDiscardJobTest.holdPouches("category1");
        assertArrayEquals(new short[] {101}, DepotManagePage.itemIds, "TREASURES: the pouches");

        JobHarness.tapGroupButton(PROPS, PROPS + "_ACCELERATE");
        assertArrayEquals(new short[] {(short) MARCH_ORDER}, DepotManagePage.itemIds, "ACCELERATE: the march orders");
    }
}
