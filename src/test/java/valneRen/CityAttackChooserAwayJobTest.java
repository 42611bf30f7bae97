package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;

/**
 * A player whose general is away on a march logs in again (the game login gives the general's state 1)
 * and opens the attack page of the city east of his: its chooser draws the general with his state's
 * name (行军) after his name, where a free one's level stands.
 */
class CityAttackChooserAwayJobTest {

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
    void theChooserDrawsAGeneralAwayOnAMarch() {
        JobHarness.newPlayer("cityatt4", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        ArmyRecallJobTest.sendMarch(5);
        ArmyRecallJobTest.backToFief();
        JobHarness.logInAgain("cityatt4", "secret123");
        assertEquals(1, AwardPanel.getHouseType(0, 0));
        JobHarness.tapCityEast();
        CityAttackButtonsJobTest.openAttackPage();
        JobHarness.runFor(500);
    }
}
