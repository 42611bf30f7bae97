/*
 * STAND-IN: this is not the game's real server. It is a small loopback HTTP server that stands in
 * for the game server and its passport (account) service so that the client can run on this
 * machine. It keeps plain per-account state (in memory, optionally saved to a file) and answers
 * each request from that state.
 *
 * Endpoints (all on 127.0.0.1):
 *   GET  /<path>?<query>              passport text service (Passport)
 *   POST /kingWapServer/HttpClient    game endpoint; body and reply are frames of
 *                                     short code, int length, byte[length] body (Game)
 * Settings: port from system property server.port, else env KING_SERVER_PORT, else 18080;
 * state file folder from system property server.data, else env KING_SERVER_DATA (unset: memory only).
 * The passport's server list (Passport): server.merged / KING_SERVER_MERGED (a merged server whose roles
 * move), server.minClient / KING_SERVER_MIN_CLIENT (the lowest client version the servers take).
 * Activation (Login): server.activation / KING_SERVER_ACTIVATION (the key of a server whose accounts enter only
 * once activated), server.activationCodes / KING_SERVER_ACTIVATION_CODES (the valid codes, comma-separated, each
 * taken once).
 * Start: java -cp <classes> server.GameServer
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class GameServer {

    /** Login state of one client, found by its "sid" cookie. */
    static class Session {
        final String sid;
        String account;
        long roleId = -1;
        /** Whether the client is on the HD login path (status 71, the default) or the old one (status 4). */
        boolean hd = true;
        /** Frames the server holds for the next reply (pushed packets). */
        final List<Frame> pushed = new ArrayList<>();

        Session(String sid) {
            this.sid = sid;
        }
    }

    /** One packet: short code and its body. */
    static class Frame {
        final short code;
        final byte[] body;

        Frame(int code, byte[] body) {
            this.code = (short) code;
            this.body = body;
        }
    }

    final int port;
    final World world;
    final File stateFile;
    final Passport passport;
    final Game game;
    private final Map<String, Session> sessions = new HashMap<>();
    private long sidCounter = System.nanoTime();
    private HttpServer http;

    public GameServer(int port, File stateFile) {
        this.port = port;
        this.stateFile = stateFile;
        this.world = World.load(stateFile);
        this.passport = new Passport(this);
        this.game = new Game(this);
    }

    /** The game address that server-list rows carry. */
    String gameAddress() {
        return "http://127.0.0.1:" + port;
    }

    public static int portSetting() {
        String p = System.getProperty("server.port");
        if (p == null || p.isEmpty()) {
            p = System.getenv("KING_SERVER_PORT");
        }
        if (p != null && !p.isEmpty()) {
            return Integer.parseInt(p.trim());
        }
        return 18080;
    }

    public static File stateFileSetting() {
        String d = System.getProperty("server.data");
        if (d == null || d.isEmpty()) {
            d = System.getenv("KING_SERVER_DATA");
        }
        if (d == null || d.isEmpty()) {
            return null;
        }
        File dir = new File(d);
        dir.mkdirs();
        return new File(dir, "server-state.bin");
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/kingWapServer/HttpClient", this::handleGame);
        http.createContext("/", this::handlePassport);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(portSetting(), stateFileSetting());
        server.start();
        System.out.println("Stand-in game server on " + server.gameAddress());
    }

    /** Finds the session of the exchange's "sid" cookie, or makes one and sets the cookie. */
    private Session session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String part : line.split(";")) {
                    String c = part.trim();
                    if (c.startsWith("sid=")) {
                        Session s = sessions.get(c.substring(4));
                        if (s != null) {
                            return s;
                        }
                    }
                }
            }
        }
        String sid = Long.toHexString(sidCounter++) + Long.toHexString(world.random.nextLong());
        Session s = new Session(sid);
        sessions.put(sid, s);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        return s;
    }

    private synchronized void handlePassport(HttpExchange ex) throws IOException {
        try {
            Session s = session(ex);
            String path = ex.getRequestURI().getPath();
            String text = passport.handle(s, path, ex.getRequestURI().getRawQuery());
            if (text == null) {
                reply(ex, 404, "text/plain; charset=UTF-8", new byte[0]);
                return;
            }
            save();
            reply(ex, 200, "text/plain; charset=UTF-8", text.getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private synchronized void handleGame(HttpExchange ex) throws IOException {
        try {
            Session s = session(ex);
            byte[] body = readAll(ex.getRequestBody());
            List<Frame> out = new ArrayList<>();
            DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
            while (in.available() >= 6) {
                short code = in.readShort();
                int len = in.readInt();
                byte[] data = new byte[Math.max(0, Math.min(len, in.available()))];
                in.readFully(data);
                game.handle(s, code, data, out);
            }
            // the recruit queues run on in time: each request, a poll too, counts in the soldiers trained by now
            Game.tick(game, s);
            // pushed packets go out with the next reply, a poll (empty body) included
            out.addAll(s.pushed);
            s.pushed.clear();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            for (Frame f : out) {
                dos.writeShort(f.code);
                dos.writeInt(f.body.length);
                dos.write(f.body);
            }
            dos.flush();
            save();
            reply(ex, 200, "application/octet-stream", bos.toByteArray());
        } finally {
            ex.close();
        }
    }

    private void save() {
        if (stateFile != null) {
            world.save(stateFile);
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            // the headers only (BaseIO.httpConfig asks system/user/password.action by HEAD)
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Sessions logged in as the given account get a pushed frame on their next request. */
    void pushToRole(long roleId, Frame f) {
        for (Session s : sessions.values()) {
            if (s.roleId == roleId) {
                s.pushed.add(f);
            }
        }
    }
}
