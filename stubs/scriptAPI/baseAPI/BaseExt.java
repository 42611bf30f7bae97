/*
 * Stand-in for the engine API (scriptAPI.baseAPI.BaseExt): platform facts of the host engine.
 * getCurPatForm() is the platform form from the setting platform.form (env KING_PLATFORM_FORM); 3 is the web
 * form, which loads sc/*.sc packs and reads page parameters; the default 0 is the plain form whose start-up
 * (logos, local load stages, login pages) a desktop run serves.
 */
package scriptAPI.baseAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseExt {

    private static final int FORM = Setting.getInt("platform.form", "KING_PLATFORM_FORM", 0);

    private static String imei;

    /** Load state of each resource pack: percent read so far; 100 once loaded. */
    private static final Map<String, Integer> packs = new HashMap<>();

    private static Object context;

    public static int getCurPatForm() {
        return FORM;
    }

    /** The host's context object (the launcher's window once it is open). */
    public static Object GetContext() {
        return context;
    }

    /** Set by the host once its window is open. */
    public static void setContext(Object c) {
        context = c;
    }

    /** Reads the device id (derived from this machine's hardware address) for getIMEI. */
    public static void setIMEI() {
        String mac = getMacId();
        long v = Math.abs((long) mac.hashCode()) % 1000000000000000L;
        imei = String.format("%015d", v);
    }

    public static String getIMEI() {
        if (imei == null) {
            setIMEI();
        }
        return imei;
    }

    /** Hardware address of this machine's first network interface that has one, as 00-11-22-33-44-55. */
    public static String getMacId() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] a = ni.getHardwareAddress();
                if (a != null && a.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < a.length; i++) {
                        if (i > 0) {
                            sb.append('-');
                        }
                        sb.append(String.format("%02X", a[i] & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (IOException e) {
            // no interface readable: fall through
        }
        return "";
    }

    /** Height of a screen notch; a desktop window has none unless the setting screen.notch says so. */
    public static int notchLength() {
        return Setting.getInt("screen.notch", "SCREEN_NOTCH", 0);
    }

    /**
     * Load state of a resource pack from the classpath (e.g. "sc/login.sc"): null once loaded, else
     * "flag,percent" (flag 1 while loading, 0 when the pack is not there). The first call starts the load.
     * The client reads nothing out of a pack: what one holds is the engine's (the images a scene draws), and
     * this stand-in draws every image from /res/ (BaseRes), so it reads a pack whole and keeps none of it;
     * the packs the web form waits for ship empty (src/main/resources/sc).
     */
    public static String getResLoadState(String name) {
        Integer p;
        synchronized (packs) {
            p = packs.get(name);
            if (p == null) {
                packs.put(name, 0);
                Thread t = new Thread(() -> loadPack(name), "pack " + name);
                t.setDaemon(true);
                t.start();
                p = 0;
            }
        }
        if (p >= 100) {
            return null;
        }
        return (p < 0 ? "0," : "1,") + Math.max(p, 0);
    }

    private static void loadPack(String name) {
        String path = name.startsWith("/") ? name : "/" + name;
        try (InputStream in = BaseExt.class.getResourceAsStream(path)) {
            if (in == null) {
                synchronized (packs) {
                    packs.put(name, -1);
                }
                return;
            }
            int total = Math.max(in.available(), 1);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                synchronized (packs) {
                    packs.put(name, Math.min(99, out.size() * 100 / total));
                }
            }
            synchronized (packs) {
                packs.put(name, 100);
            }
        } catch (IOException e) {
            synchronized (packs) {
                packs.put(name, -1);
            }
        }
    }
}
