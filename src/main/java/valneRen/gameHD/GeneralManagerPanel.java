package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.GameDialogUi;

/**
 * The general manager page's page controls: named spinners (left arrow, "page/count", right
 * arrow, drawn as GameDialogUi's count spinner) that keep their page and page count, and the
 * name tests of its command lists.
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
}
