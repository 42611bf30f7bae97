package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * Pointer tests and panel backgrounds of the HD pages. Sizes of styles, the dialogs and the number
 * and text drawing are DrawHelper's.
 */
public class IndexMath {

    /** Size of the style-2 buttons of the achievement panel, set when it is laid out. */
    public static int buttonHeight;
    public static int buttonWidth;

    /** Cleared with DrawHelper's input lock when the guide saves its progress or gives a reward. */
    public static boolean touchEnabled;
    /** How far the modal box has gone towards closing (see HdRenderer.popupStage). */
    public static int pendingCount;
    /** Height of the last tip text; the depot reads it, nothing in the tree sets it. */
    public static int lastHeight;
    /**
     * The box that asks the player to take a reward (the guide's DrawHelper.showMessage with one
     * button): its name (DrawHelper.dialogName) and the key of its OK button (DrawHelper.KEY_OK),
     * under which the guide looks up the button's place with ButtonDrawer.
     */
    public static String rewardPanelName = "dialog";
    public static String rewardButtonName = DrawHelper.KEY_OK;

    /** Whether the pointer was tapped inside the rectangle this frame. */
    public static boolean inRect(int x, int y, int w, int h) {
        return BaseInput.isPointerAction(1, x, y, w, h);
    }

    /**
     * Ends the frame's input for the HD pages, as BaseInput.clearState does for the taps and keys:
     * the press the buttons keep from frame to frame, the pending click of the item lists and a held
     * scroll bar are dropped, so a page run next starts with nothing under way.
     */
    public static void endBatch() {
        ButtonUi.CacheManager.pressedIndex = ButtonDrawer.pressedIndex = ButtonDrawer.pendingCount = -1;
        ButtonUi.CacheManager.pressedList = ButtonDrawer.pressedList = ButtonDrawer.pendingAward = null;
        ButtonUi.CacheManager.commandState = ButtonDrawer.pressedState = ButtonUi.CacheManager.IDLE;
        HdRenderer.clickKey = null;
        HdRenderer.clickTime = 0L;
        HdRenderer.sliderState = 0;
    }

    /**
     * A page's panel over the rectangle (the page's layout, GameDialogUi.computeLayout): image {@code res}
     * laid side by side over it, cut to it; a title tab (wider than high, one that other sites draw as the
     * page's title, GameDialogUi.drawMessageFrameIcon) is drawn once, in the title bar at the panel's top,
     * centred as the message frame's, over the frame's plain panel.
     */
    public static void drawPanel(int x, int y, int w, int h, int res) {
        int tileW = BaseRes.getResWidth(res, 0);
        int tileH = BaseRes.getResHeight(res, 0);
        if (tileW <= 0 || tileH <= 0) {
            return;
        }
        if (tileW > tileH) {
            valneRen.game.TextUtil2.drawFrame(h, 0, 0, 24, x, y, w);
            DrawHelper.drawTextBoxIcon(x, y, valneRen.game.GameDialogUi.rowHeight, w, res, false);
            return;
        }
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(x, y, w, h);
        for (int ty = y; ty < y + h; ty += tileH) {
            for (int tx = x; tx < x + w; tx += tileW) {
                BaseRes.drawPng(res, tx, ty, 0);
            }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /** Draws image {@code res} at x, {@code dy} below y, and returns a builder for the text beside it. */
    public static StringBuilder drawLabel(int y, int dy, int res, int x, int anchor) {
        BaseRes.drawPng(res, x, y + dy, anchor);
        return new StringBuilder();
    }

    /** A builder that starts with the number. */
    public static StringBuilder builderOf(int value) {
        return new StringBuilder().append(value);
    }

    /**
     * Marks a list row that cannot be chosen with a box of {@code style}: the row of the list at
     * {@code top}, scrolled by {@code scroll}, {@code offset} down the list. The same call as
     * ResLayout.drawAtOffset (the expedition list's and the form-3 team page's), an outline that
     * leaves the row's general readable.
     */
    public static void drawDisabledMask(int top, int scroll, int offset, int style, int x, int w, int h) {
        valneRen.game.ResLayout.drawAtOffset(top, scroll, offset, style, x, w, h);
    }

    /**
     * Answers popup menu {@code name} (opened by HdRenderer.showPopupMenu): the index of the item tapped
     * or chosen with the keys (the menu closes), -2 when it is closed by a tap outside it or the back
     * key, or is not open, -1 otherwise.
     */
    public static int pollPopMenu(String name) {
        Object[] m = HdRenderer.menus.get(name);
        if (!HdRenderer.menuOpen(m)) {
            return -2;
        }
        String[] items = (String[]) m[HdRenderer.MENU_ITEMS];
        int[] r = (int[]) m[HdRenderer.MENU_RECT];
        int focus = ((Integer) m[HdRenderer.MENU_FOCUS]).intValue();
        int chosen = -1;
        for (int i = 0; i < items.length; i++) {
            if (BaseInput.isPointerAction(1, r[0], r[1] + i * r[3], r[2], r[3])) {
                chosen = i;
            }
        }
        if (chosen < 0 && items.length > 0) {
            if (BaseInput.isSingleKeyPressed(1)) {
                m[HdRenderer.MENU_FOCUS] = new Integer((focus + items.length - 1) % items.length);
            } else if (BaseInput.isSingleKeyPressed(2)) {
                m[HdRenderer.MENU_FOCUS] = new Integer((focus + 1) % items.length);
            } else if (BaseInput.isSingleKeyPressed(65536) || BaseInput.isSingleKeyPressed(131072)) {
                chosen = Math.max(0, Math.min(focus, items.length - 1));
            }
        }
        if (chosen >= 0) {
            m[HdRenderer.MENU_OPEN] = Boolean.FALSE;
            BaseInput.clearState();
            return chosen;
        }
        if (BaseInput.isSingleKeyPressed(262144)
                || BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
            m[HdRenderer.MENU_OPEN] = Boolean.FALSE;
            BaseInput.clearState();
            return -2;
        }
        return -1;
    }
}
