package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;

/**
 * From the account page (the server list closed after the login), its server choice opens the
 * server list again, and the server picked there logs in as from the first list: the role page.
 */
class AccountPageServerTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theAccountPagesServerChoiceLogsIn() {
        JobHarness.toLoginPage();
        JobHarness.register("acct1", "secret123");
        HdPasswordJobTest.toAccountPage();
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginchooseservice");
        JobHarness.pickServer();
        JobHarness.until("role page", 15000, () -> LoginScreen.state == 3);
    }
}
