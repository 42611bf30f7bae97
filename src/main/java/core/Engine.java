package core;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;

/**
 * Engine-side session state that the game pages share.
 */
public class Engine {

    /**
     * The share link of the channel: set when the game area is entered (LoginFlow), enabled only
     * on the platforms and channels that allow sharing.
     */
    public static class ShareLink {

        public static int mode;

        public static boolean enabled;

        public static String url;
    }

    /**
     * The troops stationed in a city: one slot per army the city data counts there (CityData's
     * army count), numbered from 0. Empty for a city with none or not loaded.
     */
    public static short[] getCityTroops(long cityId) {
        int count = valneRen.data.CityData.getArmyCount(cityId);
        short[] slots = new short[Math.max(0, count)];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = (short) i;
        }
        return slots;
    }

    /** The command lists that CityBattleScreen registers by name (the settings page's "gameset"). */
    public static class Core {

        /** Draws a command list; {@code focused} lights its selected command. */
        public static void drawComList(String key, boolean focused, boolean redraw) {
            CityBattleScreen.drawMenu(key, focused, redraw);
        }

        /** State of a list: x, y, width, height, scroll offset and the height of its rows (null when unknown). */
        public static int[] getComListRect(String key) {
            return CityBattleScreen.getListRect(key);
        }

        /** Draws the scroll bar of a list at (x, y), {@code h} high, when its rows are taller than it. */
        public static void drawScrollBar(String key, int x, int y, int h) {
            drawScrollBar(CityBattleScreen.getListRect(key), x, y, h);
        }

        /** The same from a list's state as getComListRect gives it (or a row of CityBattleScreen.cacheArgs). */
        public static void drawScrollBar(int[] s, int x, int y, int h) {
            if (s == null || s[5] <= s[3] || h <= 0) {
                return;
            }
            BasePaint.setColor(0x3A2A1A);
            BasePaint.fillRect(x, y, 6, h);
            int thumb = Math.max(10, h * s[3] / s[5]);
            int top = y + (h - thumb) * s[4] / Math.max(1, s[5] - s[3]);
            BasePaint.setColor(0xC8A060);
            BasePaint.fillRect(x, top, 6, thumb);
        }
    }
}
