package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.SupportPanel;

/**
 * The city page's repair page keeps the page's city switch (buttonBounds, left of the city's name)
 * where the page put it: the repair page's close button is a rectangle of its own.
 */
class RepairKeepsCitySwitchJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void citySwitchKeepsItsPlace() {
        RepairRankRowJobTest.openRepairPage("repairswitch1");
        assertEquals(SupportPanel.baseLayout[0] + 25, SupportPanel.buttonBounds[0]);
    }
}
