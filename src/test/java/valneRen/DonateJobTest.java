package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.DonateScreen;
import valneRen.game.GameDialogUi;

/**
 * A new player who skipped the guide opens the country page from the fief page's main menu
 * (Country, Overview): the page asks the server for the country's members (5126) and lists them,
 * the player among them; the return button goes back to the fief page.
 */
class DonateJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerOpensTheCountryPageAndSeesTheMembers() {
        JobHarness.newPlayer("donate1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(6, 0);
        assertEquals(8, PageMain.getStatus());
        JobHarness.until("the member list", 10000,
                () -> DonateScreen.groupNames != null && DonateScreen.groupNames[0] != null);
        assertTrue(Arrays.asList(DonateScreen.groupNames[0]).contains(RoleData.name),
                RoleData.name + " in " + Arrays.toString(DonateScreen.groupNames[0]));
        assertEquals(DonateScreen.groupNames[0].length, DonateScreen.shortValues.length);

        int[] r = GameDialogUi.iconRect;
        JobHarness.tap(r[0] + 10, r[1] + 10);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
