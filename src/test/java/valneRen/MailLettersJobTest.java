package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.MailPage;

/**
 * A new player's general garrisons the fief of another role of his country, who sends it home (the
 * stand-in's Garrisons.send and Wars.expelFromFief, as their clients ask): the player is told by a
 * letter, which comes unread (the fief page's mail badge). Role -> Mail lists it; tapped, its text
 * shows and the badge goes. It is no battle report. Logged in again, the letter is there, read.
 */
class MailLettersJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Calls a method of the server stand-in (its request body written by body) as its request handler would. */
    static void serve(Object on, String cls, String method, Class<?>[] types, Object[] args, byte[] body) throws Exception {
        Class<?> in = Class.forName("server.Game$In");
        Class<?> out = Class.forName("server.Out");
        Constructor<?> newIn = in.getDeclaredConstructor(byte[].class);
        newIn.setAccessible(true);
        Constructor<?> newOut = out.getDeclaredConstructor();
        newOut.setAccessible(true);
        Class<?>[] all = java.util.Arrays.copyOf(types, types.length + 2);
        all[types.length] = in;
        all[types.length + 1] = out;
        Object[] values = java.util.Arrays.copyOf(args, args.length + 2);
        values[args.length] = newIn.newInstance(body);
        values[args.length + 1] = newOut.newInstance();
        Method m = Class.forName(cls).getDeclaredMethod(method, all);
        m.setAccessible(true);
        synchronized (JobHarness.server) {
            m.invoke(on, values);
        }
    }

    @Test
    void aLetterIsReadUnderMail() throws Exception {
        JobHarness.newPlayer("maillet1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("maillet1");
        CityTransferJobTest.countryRole("mailally1", "secret123", "Ally", (Byte) JobHarness.field(me, "side"),
                (Long) JobHarness.field(me, "countryId"));
        Object ally = JobHarness.serverRole("mailally1");
        long fief = (Long) JobHarness.field(((List<?>) JobHarness.field(ally, "fiefs")).get(0), "id");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(me, "generals")).get(0), "id");
        Object game = JobHarness.field(JobHarness.server, "game");
        // the player's general garrisons the ally's fief (5410 type 6: B 6, B 1, L general, L fief, L -, B -, B -, B -)
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(body);
        d.writeByte(6);
        d.writeByte(1);
        d.writeLong(general);
        d.writeLong(fief);
        d.writeLong(0);
        d.write(new byte[3]);
        serve(null, "server.Garrisons", "send", new Class<?>[] {game.getClass(), me.getClass(), int.class},
                new Object[] {game, me, 5410}, body.toByteArray());
        MarchEndJobTest.timeComes("maillet1", "back");
        // the ally sends him home (4655: L fief, L general)
        body.reset();
        d.writeLong(fief);
        d.writeLong(general);
        serve(JobHarness.field(game, "wars"), "server.Wars", "expelFromFief", new Class<?>[] {ally.getClass()},
                new Object[] {ally}, body.toByteArray());
        JobHarness.until("the letter", 5000, () -> MailPage.countUnread(0, false) == 1);
        assertTrue(MailPage.hasNewMail);
        assertEquals(0, MailPage.countUnread(1, true));

        MailReportsJobTest.openMail(1, 4);
        assertEquals(2, MailPage.activeTab);
        MailReportsJobTest.row(0, "Army expelled", 0);
        MailReportsJobTest.readRow(0);
        assertTrue(MailPage.detailTexts[MailPage.currentIndex].contains(" was expelled from the fief "));
        MailReportsJobTest.leaveToFief();

        JobHarness.logInAgain("maillet1", "secret123");
        JobHarness.intoOwnFief();
        JobHarness.until("the mail after the login", 3000, () -> MailPage.ids != null && MailPage.ids.length == 1);
        MailReportsJobTest.openMail(1, 4);
        MailReportsJobTest.row(0, "Army expelled", 1);
    }
}
