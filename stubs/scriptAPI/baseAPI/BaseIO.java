/*
 * Stand-in for the engine API (scriptAPI.baseAPI.BaseIO): the host engine's named data streams, record stores
 * and HTTP, written on the JDK.
 * - Output streams (openDos, writeX, dos2DataArray, closeDos) and input streams over a classpath resource or a
 *   byte array (openDis, readX, dis2ByteArray, closeDis) are kept by name. A read past the end gives 0, false or
 *   "" as the engine does; it never throws.
 * - Record stores are folders of record files under the folder of the setting rms.dir (env KING_RMS_DIR),
 *   default ~/.kingclient/rms.
 * - HTTP goes through one java.net.http client with a cookie manager (the server's session cookie is kept);
 *   openHttp sends in the background, checkRespData/pollRespData hand over the reply body.
 */
package scriptAPI.baseAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BaseIO {

    private static final Map<String, ByteArrayOutputStream> dosBytes = new HashMap<>();
    private static final Map<String, DataOutputStream> dos = new HashMap<>();
    private static final Map<String, DataInputStream> dis = new HashMap<>();
    private static final Set<String> openStores = new HashSet<>();

    // ---------------------------------------------------------------- output streams

    public static void openDos(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        dosBytes.put(name, bytes);
        dos.put(name, new DataOutputStream(bytes));
    }

    private static DataOutputStream out(String name) {
        DataOutputStream o = dos.get(name);
        if (o == null) {
            openDos(name);
            o = dos.get(name);
        }
        return o;
    }

    public static void writeBoolean(String name, boolean v) {
        try {
            out(name).writeBoolean(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeByte(String name, byte v) {
        try {
            out(name).writeByte(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeShort(String name, short v) {
        try {
            out(name).writeShort(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeInt(String name, int v) {
        try {
            out(name).writeInt(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeLong(String name, long v) {
        try {
            out(name).writeLong(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeUTF(String name, String v) {
        try {
            out(name).writeUTF(v == null ? "" : v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeByteArray(String name, byte[] v) {
        try {
            if (v != null) {
                out(name).write(v);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes written to the stream so far. */
    public static byte[] dos2DataArray(String name) {
        ByteArrayOutputStream b = dosBytes.get(name);
        return b == null ? new byte[0] : b.toByteArray();
    }

    public static void closeDos(String name) {
        dos.remove(name);
        dosBytes.remove(name);
    }

    // ---------------------------------------------------------------- input streams

    /** Opens the named input stream over a classpath resource ("/script/x.sc"); absent resource: an empty stream. */
    public static void openDis(String path, String name) {
        byte[] data = readResource(path);
        dis.put(name, new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data)));
    }

    public static void openDis(byte[] data, String name) {
        dis.put(name, new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data)));
    }

    static byte[] readResource(String path) {
        if (path == null) {
            return null;
        }
        String p = path.startsWith("/") ? path : "/" + path;
        try (InputStream in = BaseIO.class.getResourceAsStream(p)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether a resource of that path is in the program's files. */
    public static boolean isLocalExit(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        return BaseIO.class.getResource(p) != null;
    }

    private static DataInputStream in(String name) {
        DataInputStream i = dis.get(name);
        return i == null ? new DataInputStream(new ByteArrayInputStream(new byte[0])) : i;
    }

    public static boolean readBoolean(String name) {
        try {
            return in(name).readBoolean();
        } catch (IOException e) {
            return false;
        }
    }

    public static byte readByte(String name) {
        try {
            return in(name).readByte();
        } catch (IOException e) {
            return 0;
        }
    }

    public static short readShort(String name) {
        try {
            return in(name).readShort();
        } catch (IOException e) {
            return 0;
        }
    }

    public static int readInt(String name) {
        try {
            return in(name).readInt();
        } catch (IOException e) {
            return 0;
        }
    }

    public static long readLong(String name) {
        try {
            return in(name).readLong();
        } catch (IOException e) {
            return 0;
        }
    }

    public static String readUTF(String name) {
        try {
            return in(name).readUTF();
        } catch (IOException e) {
            return "";
        }
    }

    /** Fills buf from the stream (as far as the stream reaches). */
    public static void readByteArray(String name, byte[] buf) {
        try {
            in(name).readFully(buf);
        } catch (IOException e) {
            // the stream ended: the rest of buf stays as it was
        }
    }

    /** The rest of the stream. */
    public static byte[] dis2ByteArray(String name) {
        try {
            return in(name).readAllBytes();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    public static void closeDis(String name) {
        dis.remove(name);
    }

    // ---------------------------------------------------------------- record stores

    private static File storeDir(String store) {
        String root = Setting.get("rms.dir", "KING_RMS_DIR",
                System.getProperty("user.home") + File.separator + ".kingclient" + File.separator + "rms");
        return new File(root, URLEncoder.encode(store, StandardCharsets.UTF_8));
    }

    private static File recordFile(String store, int id) {
        return new File(storeDir(store), id + ".rec");
    }

    public static boolean isRmsExist(String store) {
        return storeDir(store).isDirectory();
    }

    /** Opens the store, creating it when it does not exist. */
    public static void openRms(String store) {
        storeDir(store).mkdirs();
        openStores.add(store);
    }

    public static void closeRms(String store) {
        openStores.remove(store);
    }

    public static boolean isRecordExist(String store, int id) {
        return recordFile(store, id).isFile();
    }

    public static byte[] getRecord(String store, int id) {
        File f = recordFile(store, id);
        if (!f.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static void setRecord(String store, int id, byte[] data) {
        if (!openStores.contains(store)) {
            openRms(store);
        }
        File f = recordFile(store, id);
        try {
            Files.write(f.toPath(), data == null ? new byte[0] : data);
        } catch (IOException e) {
            throw new IllegalStateException("record store " + store + ": " + e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    static final HttpClient HTTP = HttpClient.newBuilder()
            .cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL))
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /** name -> reply: body bytes, or FAILED once the request failed. */
    private static final Map<String, Object> replies = new ConcurrentHashMap<>();
    private static final Object FAILED = new Object();
    private static final Map<String, Long> pending = new ConcurrentHashMap<>();
    private static long serial;

    /** 0 = not configured yet, 1 = direct. */
    private static int connStyle;

    /**
     * Sends a request in the background under the given name: GET when body is null, else POST of the body
     * (application/octet-stream). hostArg is the host a WAP proxy would forward to; connections here are
     * direct, so the url alone addresses the server.
     */
    /**
     * The address as a device's HTTP stack puts it on the wire: characters a URI cannot hold as they are
     * (a space in a notice title the client sends as the notice's id, say) are percent-encoded.
     */
    static String uriSafe(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ' || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^' || c == '`' || c == '{'
                    || c == '|' || c == '}') {
                sb.append('%').append(String.format("%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        // The client joins a base ending in "/" with paths that may start with "/" (the real-name
        // check, the log-off cancel): the web server it was written for reads the doubled slash
        // as one, the server stand-in's HttpServer refuses the request ("Bad request URI").
        int host = sb.indexOf("://");
        int path = host < 0 ? -1 : sb.indexOf("/", host + 3);
        while (path >= 0 && path + 1 < sb.length() && sb.charAt(path + 1) == '/') {
            sb.deleteCharAt(path);
        }
        return sb.toString();
    }

    public static void openHttp(String name, String url, byte[] body, String hostArg) {
        final long id;
        synchronized (BaseIO.class) {
            id = ++serial;
        }
        replies.remove(name);
        pending.put(name, id);
        HttpRequest request;
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(uriSafe(url))).timeout(Duration.ofSeconds(30));
            if (body == null) {
                b.GET();
            } else {
                b.header("Content-Type", "application/octet-stream").POST(HttpRequest.BodyPublishers.ofByteArray(body));
            }
            request = b.build();
        } catch (IllegalArgumentException e) {
            System.err.println("openHttp " + name + ": bad address " + url);
            pending.remove(name, id);
            replies.put(name, FAILED);
            return;
        }
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofByteArray()).whenComplete((resp, err) -> {
            if (!pending.remove(name, id)) {
                return;                 // closed or replaced meanwhile
            }
            if (err == null && resp.statusCode() / 100 == 2) {
                replies.put(name, resp.body());
            } else {
                System.err.println("openHttp " + name + " " + url + ": "
                        + (err != null ? err : "HTTP " + resp.statusCode()));
                replies.put(name, FAILED);
            }
        });
    }

    /** True once the reply (or a failure) of the named request has arrived. */
    public static boolean checkRespData(String name) {
        return replies.containsKey(name);
    }

    /**
     * The reply body of the named request; null on failure or while it has not arrived. Polling takes the
     * reply: checkRespData is false again until the next request of that name is answered (the passport loop,
     * CityBattleScreen.pollPassportResponses, reads each reply once this way without closing the connection).
     */
    public static byte[] pollRespData(String name) {
        Object r = replies.remove(name);
        return r instanceof byte[] ? (byte[]) r : null;
    }

    public static void closeHttp(String name) {
        pending.remove(name);
        replies.remove(name);
    }

    /**
     * Works out how to reach the server at url: 1 when it answers directly, -1 when the probe fails (direct
     * connection is then used all the same). A proxy (0) is never needed on this host.
     */
    public static int httpConfig(String url) {
        int result;
        try {
            String u = url.startsWith("http") ? url : "http://" + url;
            HttpResponse<Void> r = HTTP.send(HttpRequest.newBuilder(URI.create(u)).timeout(Duration.ofSeconds(5))
                    .method("HEAD", HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding());
            result = r.statusCode() > 0 ? 1 : -1;
        } catch (IOException | IllegalArgumentException e) {
            result = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result = -1;
        }
        connStyle = 1;
        return result;
    }

    /** The connection style chosen by httpConfig: 0 while not configured, 1 direct. */
    public static int getHttpConnStyle() {
        return connStyle;
    }
}
