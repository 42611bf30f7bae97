/*
 * Starts a GameServer on a free loopback port, then drives the client's connection code against it
 * and against hand-built byte buffers. One test sends a real country-info request and polls
 * ConnUpdater.update until the reply fills the login page's country lists. The other tests feed
 * dispatchFrames or dispatch directly, checking frame order, a cut-off last frame, an unknown
 * code, and how reply 4107 depends on the current page status. All tests share static client
 * state, so each one resets the fields it asserts on.
 */
package valneRen.conn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.CityBattleScreen;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.GameServer;
import valneRen.PageMain;
import valneRen.game.CityMap;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;

/** The game connection: queue drain, framing and the reply-code table, against the server stand-in. */
class ConnUpdaterTest {

    /**
     * Found by binding port 0 on loopback, reading the number the system assigned, and closing the
     * socket, so GameServer can bind the same number later.
     */
    static int port;
    static GameServer server;

    static {
        // read when the client's classes load (GameData, the engine stand-in), so set first
        try {
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = s.getLocalPort();
            }
            System.setProperty("server.port", String.valueOf(port));
            System.setProperty("java.awt.headless", "true");
            System.setProperty("rms.dir", Files.createTempDirectory("rms").toString());
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped; the class then fails to initialize and no test runs.
            throw new IllegalStateException(e);
        }
    }

    /**
     * One server serves every test in the class and is stopped after the last one.
     */
    @BeforeAll
    static void startServer() throws IOException {
        server = new GameServer(port, null);
        server.start();
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    @BeforeEach
    void emptyQueue() {
        // registeredCount counts queued packets; resetting it lets the first test expect exactly 1
        // after its single send.
        CityBattleScreen.registeredCount = 0;
    }

    /** Frames as the server writes them: short code, int length, the body. */
    static byte[] frames(Object... codeAndBody) throws IOException {
        // Pairs are read as (Integer code, byte[] body); an odd count or a wrong type throws.
        // Example: frames(4132, {0}) gives 7 bytes: 0x10 0x24, then 0,0,0,1, then 0.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < codeAndBody.length; i += 2) {
            byte[] body = (byte[]) codeAndBody[i + 1];
            out.writeShort((Integer) codeAndBody[i]);
            out.writeInt(body.length);
            out.write(body);
        }
        return bytes.toByteArray();
    }

    @Test
    void countryRequestOfThePageIsAnsweredIntoItsHandler() throws Exception {
        CityBattleScreen.setServerUrl("http://127.0.0.1:" + port);
        // the country page has its list of three countries before it asks for one of them
        LoginScreen.chargeAmounts = new int[3];
        LoginScreen.countryNames2 = null;
        // the HD login's country page (status 71) reads it; elsewhere CountryPage.readCountryInfo does
        PageMain.setStatus(71);
        // Sending only queues the packet; nothing is read until ConnUpdater.update runs.
        LoginScreen.sendCountryInfoRequest(2L, null, 0);
        assertEquals(1, CityBattleScreen.registeredCount);

        // Polls every 10 ms for up to 15 s and stops as soon as the handler has set countryNames2.
        long end = System.currentTimeMillis() + 15000;
        while (LoginScreen.countryNames2 == null && System.currentTimeMillis() < end) {
            ConnUpdater.update();
            Thread.sleep(10);
        }
        // the stand-in's country 2: name 国蜀; the title field is its king, and it has no members yet
        int found = -1;
        // The null check lets a timeout reach the assertTrue below with its message, rather than
        // throwing a NullPointerException.
        for (int i = 0; LoginScreen.countryNames2 != null && i < LoginScreen.countryNames2.length; i++) {
            if ("\u56fd\u8700".equals(LoginScreen.countryNames2[i])) {
                found = i;
            }
        }
        assertTrue(found >= 0, "the reply for country 2 reached onCountryInfo");
        assertEquals("", LoginScreen.entryTitles[found]);
        assertEquals(0, CityBattleScreen.registeredCount, "the answered packet left the queue");
    }

    @Test
    void framesOfOneReplyEachReachTheirHandlerInOrder() throws Exception {
        CityMap.cityListData = null;
        PageMain.FCMMainstatus = 0;
        byte[] cities = {0, 1, 7};
        // Both frames share one buffer and are handled in order: 4105 stores its body as the city
        // list, and 4132 with body {0} sets FCMMainstatus to 4.
        ConnUpdater.dispatchFrames(frames(4105, cities, 4132, new byte[] {0}));
        assertArrayEquals(cities, CityMap.cityListData);
        assertEquals(4, PageMain.FCMMainstatus);
    }

    @Test
    void truncatedFrameIsDroppedAfterTheWholeOnes() throws Exception {
        CityMap.cityListData = null;
        PageMain.FCMMainstatus = 0;
        // The 4132 frame takes 7 bytes and the 4105 frame 16 (6 header + 10 body), 23 in all;
        // cutting 4 leaves the second frame 4 bytes short of the 10 its header claims.
        byte[] whole = frames(4132, new byte[] {0}, 4105, new byte[10]);
        byte[] cut = new byte[whole.length - 4];
        System.arraycopy(whole, 0, cut, 0, cut.length);
        ConnUpdater.dispatchFrames(cut);
        assertEquals(4, PageMain.FCMMainstatus);
        assertNull(CityMap.cityListData);
    }

    @Test
    void unknownCodeIsSkippedAndTheNextFrameStillRead() throws Exception {
        PageMain.FCMMainstatus = 0;
        // Code 1 is skipped by its stated length of 3, so reading resumes exactly at the 4132
        // header.
        ConnUpdater.dispatchFrames(frames(1, new byte[] {0, 0, 0}, 4132, new byte[] {0}));
        assertEquals(4, PageMain.FCMMainstatus);
    }

    @Test
    void currentStatusPicksTheLoginPageOfReply4107() {
        byte[] ok = {0, 0, 0};
        // The same body {0,0,0} under status 4 moves LoginFlow to index 1 and leaves loggedIn
        // false; under status 71 it sets loggedIn and leaves the index at 0.
        PageMain.setStatus(4);
        LoginScreen.loggedIn = false;
        LoginFlow.activeIndex = 0;
        ConnUpdater.dispatch((short) 4107, ok);
        assertFalse(LoginScreen.loggedIn);
        assertEquals(1, LoginFlow.activeIndex);

        PageMain.setStatus(71);
        LoginFlow.activeIndex = 0;
        ConnUpdater.dispatch((short) 4107, ok);
        assertTrue(LoginScreen.loggedIn);
        assertEquals(0, LoginFlow.activeIndex);
    }
}
