/*
 * Stand-in for the web page bridge of the web form (scriptAPI.extAPI.FlashNormalAPI): the page's query string
 * comes from the setting page.query (env KING_PAGE_QUERY; pairs "key=value" joined by "Y,Y"), and the page's
 * loading overlay is drawn onto the screen image.
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

public class FlashNormalAPI {

    public static String getQuerySring() {
        String q = System.getProperty("page.query");
        if (q == null) {
            q = System.getenv("KING_PAGE_QUERY");
        }
        return q == null ? "" : q;
    }

    /** Shows the loading text with its state ",flag,percent," as a bar at the foot of the screen. */
    public static void drawLoading(String text, String state) {
        String[] parts = ExtAPI.split(state, ",", true);
        int percent = parts.length >= 2 ? BaseUtil.intValue(parts[1]) : 0;
        int w = BaseUtil.getScreenW();
        int h = BaseUtil.getScreenH();
        int barY = h - BasePaint.getFontHeight() - 20;
        BasePaint.setColor(0x202020);
        BasePaint.fillRect(20, barY, w - 40, 8);
        BasePaint.setColor(0x40c040);
        BasePaint.fillRect(20, barY, (w - 40) * Math.max(0, Math.min(100, percent)) / 100, 8);
        BasePaint.setColor(0xffffff);
        BasePaint.drawString(text + " " + percent + "%", w / 2, barY + 12, 17);
    }
}
