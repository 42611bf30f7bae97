package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.LoginScreen;

/**
 * A returning player: his account already has a role. He starts the client, logs in and picks the
 * server; after the user agreement the account page shows his role, and "enter game" opens the
 * fief page with it. Precondition (the client's statics cannot be restarted in one JVM): the
 * account is made over the passport's HTTP and its role by the server stand-in's own role
 * creation (Login.createRole, through reflection) before the client starts.
 */
class ReturningPlayerJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("back1", "secret123");
        makeRole("back1", "Veteran");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The server's role creation for the account, on a session of its own logged in to it. */
    static void makeRole(String account, String name) throws Exception {
        Class<?> sessionClass = Class.forName("server.GameServer$Session");
        Constructor<?> c = sessionClass.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        Object session = c.newInstance("setup");
        Field f = sessionClass.getDeclaredField("account");
        f.setAccessible(true);
        f.set(session, account);
        Object login = JobHarness.field(JobHarness.field(JobHarness.server, "game"), "login");
        Method m = login.getClass().getDeclaredMethod("createRole", sessionClass, String.class, byte.class,
                short.class, long.class);
        m.setAccessible(true);
        assertEquals((byte) 0, m.invoke(login, session, name, (byte) 0, (short) 128, -1L));
    }

    /** From start-up: logs in, picks the server, agrees to the user agreement: the account page. */
    static void toAccountPage(String account, String password) {
        JobHarness.toLoginPage();
        JobHarness.logIn(account, password);
        JobHarness.pickServer();
        // the login's answer opens the account page's agreement (dialogType 16); the login page's one before it
        // stays at its state 1, which agree() would take for this one while the answer is on its way
        JobHarness.until("the account page's agreement", 10000, () -> LoginScreen.dialogType == 16);
        JobHarness.agree();
        JobHarness.until("the account page", 10000, () -> LoginScreen.state == 4 && LoginScreen.dialogType == 1);
    }

    @Test
    void returningPlayerEntersTheGameWithHisRole() {
        toAccountPage("back1", "secret123");
        assertEquals("Veteran", LoginScreen.currentPageName);
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        assertEquals("Veteran", RoleData.name);
    }
}
