package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginFlow;

/**
 * On the login page reached from the fief page a player takes a quick guest account and logs in:
 * the server page lists the servers of the first area tab (the new account has no recent one); he
 * picks the server, names his role on the role page, confirms, chooses the first country on the
 * country page, joins it from its detail page and enters the game with the new role.
 */
class GuestCreatesRoleJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * From the fief page: back to the login page (status 4), a new guest account (its page, the bind
     * question declined), the first server: the role page. Gives the guest account.
     */
    static String toGuestRolePage() {
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 8);
        JobHarness.until("the new account's page", 10000, () -> LoginFlow.nextPage == 46);
        String guest = LoginFlow.accountName;
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && LoginFlow.bindPromptShown);
        JobHarness.key(0x40000);
        JobHarness.until("the server rows", 5000, () -> GameUtil.getRowCount("LoginPartition") > 0);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the role page", 10000, () -> LoginFlow.nextPage == 30);
        return guest;
    }

    /** toGuestRolePage, the role named Guesty and confirmed: the country chooser (page 32). Gives the guest account. */
    static String toCountryChooser() {
        String guest = toGuestRolePage();
        JobHarness.text("registPlayername", "Guesty");
        JobHarness.runFor(300);
        tapEntry(3);
        JobHarness.until("the role made", 10000, () -> LoginFlow.activeIndex == 18);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the country page", 5000, () -> LoginFlow.nextPage == 32 && LoginFlow.chooseState == 0);
        return guest;
    }

    @Test
    void guestMakesARoleOnTheOldLoginPagesAndEntersTheGame() {
        JobHarness.newPlayer("gc0", "secret123");
        JobHarness.skipGuide();
        String guest = toCountryChooser();
        long country = LoginFlow.countryData[LoginFlow.countryGroup][0];
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the country's detail", 10000, () -> LoginFlow.chooseState == 2);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("countrydetail", "countrydetail_join");
        JobHarness.until("the join question", 5000, () -> LoginFlow.activeIndex == 23);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the world map", 15000, () -> PageMain.getStatus() == 6);
        Object role = JobHarness.serverRole(guest);
        assertEquals("Guesty", JobHarness.field(role, "name"));
        assertEquals(country, JobHarness.field(role, "countryId"));
    }

    /** Taps entry k of the role page: 0 and 1 the head rows, 2 the name, 3 confirm, 4 back. */
    static void tapEntry(int k) {
        short[] at = LoginFlow.entryRects[k][0];
        short[] size = LoginFlow.entrySizes[k][0];
        JobHarness.tap(at[0] + size[0] / 2, at[1] + size[1] / 2);
    }
}
