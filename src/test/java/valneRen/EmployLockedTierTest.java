package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * A tier of the mercenary market above the lord's grade is locked: a new lord (grade 1) who picks
 * the second tier (grade 5) and taps a band's hire button is told his grade is short, and nothing
 * is hired or paid, though he holds the silver.
 */
class EmployLockedTierTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aTierAboveTheLordsGradeIsNotHired() throws Exception {
        JobHarness.newPlayer("employ2", "secret123");
        JobHarness.skipGuide();
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9 && RoleData.accumA > 0);
        EmployJobTest.holdSilver("employ2", 100);
        EmployJobTest.openEmployPage();
        assertEquals(1, RoleData.grade);
        // the second tier's row, then the hire button of its first band
        int[] list = CityBattleScreen.getTabIndexArray("E_Left_ListCmd");
        JobHarness.tap(list[0] + list[2] / 2, list[1] + CityBattleScreen.getSlotOffset("E_Left_ListCmd", 1) + 10);
        JobHarness.until("the second tier", 3000, () -> BuildPage.unitSlotMask == 1);
        assertEquals(5, BuildPage.pendingData[1]);
        JobHarness.tapGroupButton("E_Right_CMD", "E_Right_CMD0");
        JobHarness.until("the tip", 3000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(922, "di_\u63d0\u793a\u541b\u4e3b\u4e0d\u8db3", null), DrawHelper.messageText);
        assertFalse(BuildPage.confirmPending2);
        JobHarness.runFor(500);
        assertNull(BuildPage.deadlines);
        assertEquals(100, EmployJobTest.serverSilver("employ2"));
    }
}
