package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

/**
 * The info page: a text area with a list button on the right and a return button on the left
 * (SupportPanel.initInfoPage lays them out), and the role it is about. paint draws such a page
 * under a title given as text or as an image.
 */
public class InfoPage {

    /** Name of the page's form and of its text area. */
    public static String formName = "infopage";

    public static String[] textNames = {"infotext"};

    /** Images of the list and return buttons. */
    public static short[] buttonTextIds = {2570, 2547};

    /** The list and return buttons: x, y, width, height. */
    public static int[] listRect;

    public static int[] returnRect;

    /** True when the page's data changed and it must be laid out again. */
    public static boolean needsRefresh;

    /** True while the page is open over its caller. */
    public static boolean pageOpen;

    /** Row picked on the page. */
    public static int selectedIndex;

    /** The role the page is about (opener 94). */
    public static long targetId = -1L;

    public static String targetName;

    /** Back to an empty page about no one. */
    public static void reset() {
        targetId = -1L;
        targetName = null;
        selectedIndex = 0;
        needsRefresh = false;
        listRect = null;
        returnRect = null;
    }

    /**
     * Draws the page: the background, the title (image {@code titleRes} centred at the top, or the
     * text {@code title} when the image is -1) and the page's form.
     */
    public static void paint(String title, short titleRes) {
        DrawHelper.drawPagePanel(8321219);
        int screenW = BaseUtil.getScreenW();
        if (titleRes >= 0) {
            BaseRes.drawPng(titleRes, (screenW - BaseRes.getResWidth(titleRes, 0)) / 2, 5, 0);
        } else if (title != null) {
            DrawHelper.drawText(title, (screenW - BasePaint.getStringWidth(title)) / 2, 5, 16777215, 0, 0);
        }
        app.ui.CityBattleScreen.drawMenu(formName, true, true);
    }
}
