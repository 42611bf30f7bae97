package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import app.ui.CityBattleScreen;
import valneRen.data.UnitTable;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

/**
 * The general manager page's page controls: named spinners (left arrow, "page/count", right
 * arrow, drawn as GameDialogUi's count spinner) that keep their page and page count, the
 * name tests of its command lists, the colour and description of a piece of equipment, and the
 * levels of the generals it has seen (for the level-up effect).
 */
public class GeneralManagerPanel {

    /** Page controls by name: x, y, width, page (from 0), page count. */
    static final java.util.Hashtable<String, int[]> labels = new java.util.Hashtable<String, int[]>();
    static final int X = 0, Y = 1, W = 2, PAGE = 3, COUNT = 4;
    /** Image of the spinner's arrows (GameDialogUi.drawCountSpinner). */
    static final int ARROW_RES = 10288;

    /**
     * Adds page control {@code name} of width {@code width} at (x, y), on page 0 of 1. The
     * spinner's digits are images, so {@code color} does not show.
     */
    public static void addLabel(String name, int color, int x, int y, int width) {
        labels.put(name, new int[] {x, y, width, 0, 1});
    }

    /** Width a page control takes for a spinner {@code width} wide: never less than the spinner. */
    public static int getLabelWidth(int width) {
        return Math.max(width, GameDialogUi.getSpinnerWidth());
    }

    /** Sets the page (from 0) and the page count of control {@code name}. */
    public static void setPageInfo(String name, int page, int count) {
        int[] l = labels.get(name);
        if (l != null) {
            l[COUNT] = Math.max(1, count);
            l[PAGE] = Math.max(0, Math.min(page, l[COUNT] - 1));
        }
    }

    /** Value {@code which} of control {@code name}: 0 the page (from 0), 1 the page count; 0 when unknown. */
    public static int getLabelValue(String name, int which) {
        int[] l = labels.get(name);
        if (l == null) {
            return 0;
        }
        return which == 0 ? l[PAGE] : l[COUNT];
    }

    /**
     * The page step asked for on control {@code name} this frame: -1 for a tap on its left arrow
     * when there is a page before, 1 for a tap on its right arrow when there is one after, else 0.
     */
    public static int handlePageNav(String name) {
        int[] l = labels.get(name);
        if (l == null) {
            return 0;
        }
        int aw = BaseRes.getResWidth(ARROW_RES, 0);
        int ah = BaseRes.getResHeight(ARROW_RES, 0);
        int cx = l[X] + l[W] / 2;
        int half = GameDialogUi.getSpinnerWidth() / 2;
        if (l[PAGE] > 0 && BaseInput.isPointerAction(1, cx - half, l[Y], aw, ah)) {
            BaseInput.clearState();
            return -1;
        }
        if (l[PAGE] < l[COUNT] - 1 && BaseInput.isPointerAction(1, cx + half - aw, l[Y], aw, ah)) {
            BaseInput.clearState();
            return 1;
        }
        return 0;
    }

    /** Draws control {@code name}: page and count from 1, centred in its width. */
    public static void drawLabel(String name) {
        int[] l = labels.get(name);
        if (l != null) {
            GameDialogUi.drawCountSpinner(l[X] + l[W] / 2, l[Y], l[PAGE] + 1, l[COUNT]);
        }
    }

    public static void removeLabel(String name) {
        labels.remove(name);
    }

    /** Whether {@code name} is set and equal to {@code text}. */
    public static boolean matches(String name, String text) {
        return name != null && name.equals(text);
    }

    /** Text colours of the equipment qualities (UnitTable.qualityNames), as the depot list draws them. */
    static final int[] QUALITY_COLORS = {14013395, 2342629, 2420745, 16776960};

    /** The quality of piece {@code equip}: its level, kept within UnitTable.qualityNames. */
    static int qualityOf(long equip) {
        int quality = UnitTable.getLevel(equip);
        if (quality < 0) {
            quality = 0;
        }
        if (quality >= UnitTable.qualityNames.length) {
            quality = UnitTable.qualityNames.length - 1;
        }
        return quality;
    }

    /** The text colour of piece {@code equip}: the colour of its quality. */
    public static int getQualityColor(long equip) {
        return QUALITY_COLORS[qualityOf(equip) % QUALITY_COLORS.length];
    }

    /**
     * The description of piece {@code equip} under its name: the level it needs, what it gives, and
     * its quality as stars (one more for each quality) with the quality's name.
     */
    public static String buildEquipDescription(long equip) {
        String stars = "";
        for (int i = 0; i <= qualityOf(equip); i++) {
            stars = stars + "\u2605";
        }
        StringBuilder builder = new StringBuilder();
        DrawHelper.appendText(223, "di_\u7b49\u7ea7", null, builder, ": ");
        return builder.append(CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                new String[][] {{"\u7b49\u7ea7", "" + UnitTable.getCostForSlot(equip)}})).append("\n")
                .append(UnitTable.getStatText(equip)).append(UnitTable.defaultText).append("\n")
                .append(CityBattleScreen.localize(1813, "di_\u6807\u9898\u54c1\u8d28", null)).append(": ")
                .append(stars).append("(").append(UnitTable.getQualityName(equip)).append(")").toString();
    }

    /** The level each general (by key) had when the page last took note of it. */
    static final java.util.Hashtable<Long, Integer> trackedLevels = new java.util.Hashtable<Long, Integer>();

    /**
     * Whether general {@code key} has gone up a level since the page took note of its level: true
     * while {@code level} is above the one noted. The first time a general is seen its level is
     * noted and the answer is false.
     */
    public static boolean checkLevelUp(long key, int level) {
        Integer noted = trackedLevels.get(new Long(key));
        if (noted == null) {
            setTrackedLevel(key, level);
            return false;
        }
        return level > noted.intValue();
    }

    /** Notes {@code level} as the level of general {@code key} (the level-up effect stops). */
    public static void setTrackedLevel(long key, int level) {
        trackedLevels.put(new Long(key), new Integer(level));
    }
}
