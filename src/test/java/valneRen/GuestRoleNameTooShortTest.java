package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginFlow;

/**
 * On the role page of the old login pages a one-character name is refused before anything is
 * sent: the page says so, keeps the focus on the name field and the server makes no role.
 */
class GuestRoleNameTooShortTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aOneCharacterNameIsRefusedOnTheRolePage() {
        JobHarness.newPlayer("gs0", "secret123");
        JobHarness.skipGuide();
        String guest = GuestCreatesRoleJobTest.toGuestRolePage();
        JobHarness.text("registPlayername", "G");
        JobHarness.runFor(300);
        GuestCreatesRoleJobTest.tapEntry(3);
        JobHarness.until("the name refused", 5000, () -> LoginFlow.activeIndex == 40);
        assertEquals(LoginFlow.entryRects[0].length + LoginFlow.entryRects[1].length, LoginFlow.focusedItemIndex);
        JobHarness.runFor(1000);
        assertThrows(AssertionError.class, () -> JobHarness.serverRole(guest));
    }
}
