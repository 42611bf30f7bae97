package valneRen.game;

/**
 * The drawing helper as the army and support pages reach it. It draws and shows through
 * {@link DrawHelper}; its three flags close DrawHelper's loading box when a page clears one.
 */
public class DrawHelper2 {

    /** Up while the loading box is open (see DrawHelper's wait flags). */
    public static boolean busyFlag, pending, drawing;

    public static void drawBox(int style, int x, int y, int w, int h) {
        DrawHelper.drawBox(style, x, y, w, h);
    }

    public static void drawFrame(int x, int y, int style, int w, int labelRes, boolean selected) {
        DrawHelper.drawFrame(x, y, style, w, labelRes, selected);
    }

    public static void drawOutlinedString(String text, int x, int y, int color, int outline, int anchor) {
        DrawHelper.drawOutlinedString(text, x, y, color, outline, anchor);
    }

    public static int getConfirmResult() {
        return DrawHelper.getConfirmResult();
    }

    public static int getFrameHeight(int style) {
        return DrawHelper.resH(style);
    }

    public static int getFrameWidth(int style) {
        return DrawHelper.resW(style);
    }

    public static int widthFor(int style) {
        return DrawHelper.resW(style);
    }

    public static int getMargin(int style) {
        return DrawHelper.resH(style);
    }

    public static short scaleX(int style) {
        return (short) DrawHelper.resW(style);
    }

    public static int scaleY(int style) {
        return DrawHelper.resH(style);
    }

    public static int scaledHeight(int style) {
        return DrawHelper.resH(style);
    }

    public static int scaledWidth(int style) {
        return DrawHelper.resW(style);
    }

    public static short getIconId(int id, int variant) {
        return DrawHelper.res(id, variant);
    }

    public static int getPanelState() {
        return DrawHelper.getPanelState();
    }

    public static int indexOfLong(long key, long[] list) {
        return DrawHelper.indexOf(key, list);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int measureText(String text, int w) {
        return DrawHelper.textHeightOf(text, w);
    }

    public static void pushText(String text) {
        DrawHelper.showTip(text);
    }

    public static void showConfirm(String text, int mode) {
        DrawHelper.showConfirm(text, mode);
    }

    public static void showError(String text) {
        DrawHelper.showError(text);
    }

    /** The loading box with {@code text}. */
    public static void showInfo(String text) {
        DrawHelper.showWaiting(text);
    }

    /**
     * The loading box (its one caller, ArmyListPage.sendArmyAction, shows "fetching military
     * intel" until the reply clears busyFlag): a message box would stay up with its OK button.
     */
    public static void showMessage(String text) {
        DrawHelper.showWaiting(text);
    }

    public static void showMessage(String text, int mode) {
        DrawHelper.showMessage(text, mode);
    }

    public static void showTip(String text) {
        DrawHelper.showTip(text);
    }

    public static void showTip(String text, int mode) {
        DrawHelper.showTip(text, mode);
    }
}
