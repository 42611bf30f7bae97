package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;

/**
 * A player holding a weapon and a piece of armour taps the equipment tab's change-all button and
 * confirms: his general wears both, each in its slot; then its take-off-all button: he wears none.
 *
 * Gaps: as in EquipWearJobTest, the pieces are handed out by the test.
 */
class EquipAllJobTest {

    private static final String ALL = "GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME";

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerChangesAndTakesOffAllPieces() throws Exception {
        JobHarness.newPlayer("wearall1", "secret123");
        JobHarness.skipGuide();
        long weapon = EquipWearJobTest.givePiece("wearall1", 1);
        long armour = EquipWearJobTest.givePiece("wearall1", 3);
        long general = EquipWearJobTest.openEquipTab("wearall1");

        JobHarness.tapGroupButton(ALL, ALL + "_INDEX_0");
        JobHarness.until("the change-all confirm", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("both worn", 5000, () -> AwardPanel.getEntryIds(general)[0] == weapon);
        assertArrayEquals(new long[] {weapon, -1L, armour, -1L}, AwardPanel.getEntryIds(general));
        JobHarness.closeMessage();

        JobHarness.tapGroupButton(ALL, ALL + "_INDEX_1");
        JobHarness.until("the take-off-all confirm", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("none worn", 5000, () -> AwardPanel.getEntryIds(general)[0] == -1L);
        assertArrayEquals(new long[] {-1L, -1L, -1L, -1L}, AwardPanel.getEntryIds(general));
    }
}
