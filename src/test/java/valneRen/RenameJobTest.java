package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.CityPageFlow;
import valneRen.game.GeneralPanel;
import valneRen.gameHD.DepotManagePage;

/**
 * A player who holds a rename card (item 31) renames his lord from the depot: the card's use
 * button opens the rename dialog (DepotManagePage action mode 3, CityPageFlow.checkRenameResult),
 * he types the new name and confirms; the server takes the card and renames the role (4424), and
 * the client shows the role under the new name. A second rename without a card is refused.
 *
 * Gap: the depot lists its props by their kind (CityBattleScreen.levelOf), from the props table
 * that nothing in the tree loads (it comes encrypted), so no prop, the card included, shows in the
 * depot: the test takes the card's use button as pressed (actionMode 3 and the dialog's layout,
 * as that button's branch sets them). The card comes from no player's way either: the mall sells
 * no item 31 (its rename flag, item 107, is the fief's rename, 4623, which the lord's rename does
 * not take), so the test puts the card on the server.
 */
class RenameJobTest {

    private static final long RENAME_CARD = 31;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The depot's use button of the rename card, as its branch (item 31) runs it. */
    private static void useRenameCard() {
        DepotManagePage.actionMode = 3;
        GeneralPanel.initLayout2();
        JobHarness.runFor(300);
    }

    /** Types the name into the rename dialog and confirms it with OK. */
    private static void typeNameAndConfirm(String name) {
        JobHarness.text("generalRename", name);
        JobHarness.key(JobHarness.KEY_OK);
    }

    @SuppressWarnings("unchecked")
    @Test
    void playerRenamesHisLordWithARenameCard() {
        JobHarness.newPlayer("rename1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("rename1");
        ((Map<Long, Integer>) JobHarness.field(role, "items")).put(RENAME_CARD, 1);
        JobHarness.runFor(500);
        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        assertEquals(76, PageMain.getStatus());

        useRenameCard();
        typeNameAndConfirm("Lord Newname");
        JobHarness.until("the new name", 5000, () -> "Lord Newname".equals(RoleData.name));
        assertEquals(0, CityPageFlow.nameResult);
        assertEquals(0, DepotManagePage.actionMode, "back on the depot");
        assertEquals("Lord Newname", JobHarness.field(role, "name"));
        assertEquals(null, ((Map<Long, Integer>) JobHarness.field(role, "items")).get(RENAME_CARD), "the card is used");

        // No card left: the server refuses, the name stays.
        useRenameCard();
        typeNameAndConfirm("Lord Again");
        JobHarness.until("the refusal", 5000, () -> CityPageFlow.nameResult == 3);
        assertEquals("Lord Newname", RoleData.name);
        assertEquals("Lord Newname", JobHarness.field(role, "name"));
        assertEquals(76, PageMain.getStatus());
    }
}
