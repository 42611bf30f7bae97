/*
 * Stand-in for the engine API (scriptAPI.baseAPI.BaseUtil): screen size, clock, text and number helpers of the
 * host engine, written on the JDK. Screen size comes from the settings screen.width / screen.height
 * (env SCREEN_WIDTH / SCREEN_HEIGHT), default 800 x 480.
 */
package scriptAPI.baseAPI;

import java.awt.Desktop;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.function.IntConsumer;

public class BaseUtil {

    private static final int SCREEN_W = Setting.getInt("screen.width", "SCREEN_WIDTH", 800);
    private static final int SCREEN_H = Setting.getInt("screen.height", "SCREEN_HEIGHT", 480);

    public static int getScreenW() {
        return SCREEN_W;
    }

    public static int getScreenH() {
        return SCREEN_H;
    }

    /** How far the host has moved the clock ahead of the machine's (moveClockAhead). */
    private static volatile long clockAhead;

    public static long getCurTime() {
        return System.currentTimeMillis() + clockAhead;
    }

    /** Host side: a host that runs frames faster than their time lets the time it did not wait for pass (the tests' harness). */
    public static void moveClockAhead(long ms) {
        clockAhead += Math.max(0, ms);
    }

    /** A calendar field of a millisecond time: 1 year, 2 month (1-12), 5 day of month, 11 hour, 12 minute ... */
    public static int getField(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int v = c.get(field);
        return field == Calendar.MONTH ? v + 1 : v;
    }

    /** Point (x, y) inside the rectangle (rx, ry, rw, rh). */
    public static boolean inField(int x, int y, int rx, int ry, int rw, int rh) {
        return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
    }

    /**
     * Where the first rectangle lies against the second, as the callers read it: 1 apart (no
     * overlap: CityMap draws no city, lists take no tap), 2 wholly inside (FiefMapPage's key
     * targets, CityMap's cities in view), 4 partly inside (CityMap keeps such a city as a choice
     * but goes on looking for one wholly in view).
     */
    public static int inField(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (!(x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1)) {
            return 1;
        }
        return x1 >= x2 && y1 >= y2 && x1 + w1 <= x2 + w2 && y1 + h1 <= y2 + h2 ? 2 : 4;
    }

    /** The number of a decimal text; 0 when the text holds none. */
    public static int intValue(String s) {
        return (int) longValue(s);
    }

    public static long longValue(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number of a hexadecimal text ("ff8800", "0xff8800" or "#ff8800"); 0 when the text holds none. */
    public static int int16Value(String s) {
        if (s == null) {
            return 0;
        }
        String t = s.trim();
        if (t.startsWith("#")) {
            t = t.substring(1);
        } else if (t.startsWith("0x") || t.startsWith("0X")) {
            t = t.substring(2);
        }
        try {
            return (int) Long.parseLong(t, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Index of s in list, -1 when absent. */
    public static int isConstain(String s, String[] list) {
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i] != null && list[i].equals(s)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean isDigital(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public static boolean isDigitalOrEn(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')) {
                return false;
            }
        }
        return true;
    }

    /** s with the character at index replaced by text. */
    public static String replace(String s, int index, String text) {
        if (s == null || index < 0 || index >= s.length()) {
            return s;
        }
        return s.substring(0, index) + text + s.substring(index + 1);
    }

    /** UTF-8 text of the bytes; null for null. */
    public static String toString(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static void print(String s) {
        System.out.print(s);
    }

    public static void println(String s) {
        System.out.println(s);
    }

    /** Opens the address in the desktop's browser; where there is none, prints it. */
    public static void browseURL(String url) {
        try {
            if (url != null && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception e) {
            System.err.println("browseURL: " + e);
        }
        System.out.println("browseURL: " + url);
    }

    /** What exit() does with its status: ends the JVM (a test puts its own in its place). */
    public static IntConsumer onExit = System::exit;

    public static void exit() {
        onExit.accept(0);
    }
}
