package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * A new player with 15 gold raises his office (吏部) twice from its command menu and closes it: the
 * office tab shows personnel at level 3 (the ministries' levels asked again after each raise, 25350),
 * and the ministry of rites, which opens at personnel level 3, opens its own page on his tap.
 */
class RoleOfficeRaiseTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the office: its command menu's raise, the raise page's OK, the answer's box closed, the office fetched again. */
    static void raise(int level) {
        JobHarness.tapItem("officeBase_CommandName", "officeBase_CommandName1");
        JobHarness.until("the raise page", 3000, () -> AwardPanel.officeState == 4 && AwardPanel.rank == 3);
        JobHarness.tapRect(AwardPanel.itemLevels2);
        JobHarness.until("the raise's answer", 5000, () -> AwardPanel.officeState == 1 && DrawHelper.dialogShowing);
        assertEquals(0, AwardPanel.requestResult, AwardPanel.requestMessage);
        JobHarness.closeMessage();
        JobHarness.until("the office at level " + level, 5000, () -> AwardPanel.officeLevel == level);
    }

    @Test
    void officeTabFollowsTheRaises() {
        JobHarness.newPlayer("raisetab1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeJobTest.openMinistries();
        assertEquals(1, AwardPanel.getLevel(AwardPanel.typeOne));
        JobHarness.setField(JobHarness.serverRole("raisetab1"), "gold", 15L);

        JobHarness.tapRect(RolePanel.borderRect);
        JobHarness.until("the office", 8000, () -> RolePanel.pageState == 7 && AwardPanel.officeState == 1
                && AwardPanel.rank == 1);
        raise(2);
        raise(3);
        JobHarness.tapRect(AwardPanel.closeButtonRect);
        JobHarness.until("back on the ministries", 3000, () -> RolePanel.pageState == 1);
        JobHarness.runFor(500);
        assertEquals(3, AwardPanel.getLevel(AwardPanel.typeOne));
        assertEquals(3, AwardPanel.getUnlockLevel(AwardPanel.typeThree));

        JobHarness.tapRect(RolePanel.ministryRect);
        JobHarness.until("the rites page", 5000, () -> RolePanel.pageState == 7 && RolePanel.requestState == 2
                && AwardPanel.dropTypes != null);
    }
}
