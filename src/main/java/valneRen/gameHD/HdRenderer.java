package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.DrawHelper;

/**
 * The parts of the HD (touch) screens' drawing and hit areas that DrawHelper and IndexMath do not
 * already hold: the held and hovered pointer tests, the scroll bar drag, wrapped text that reports
 * its height, tip boxes kept inside an area, the named popup menus and the pending click of the
 * item lists. Sizes of styles, numbers, boxes, image panels, the dialogs and the plain tap test are
 * DrawHelper's and IndexMath's.
 */
public class HdRenderer {

    /** List that owns the pending click (CityBattleScreen.handleItemListInput), and when it began. */
    public static String clickKey;
    public static long clickTime;
    /** -1 while a scroll bar is held (see {@link #scrollBarPos}), 0 once it is let go. */
    public static int sliderState;
    /** Cleared when the game leaves. */
    public static boolean running = true;
    /**
     * Cleared by the pages when an illustration box replaces what they draw (GameDialogUi's use
     * replies), when a confirmation replaces the mall's page (CityMap), and when the achievement
     * panel is laid out again (RolePanel). Nothing in the tree sets them back or reads them.
     */
    public static boolean drawEnabled = true;
    public static boolean visible = true;
    public static boolean panelOpen;
    /**
     * How far the modal box has gone towards closing (0 open, 2 closing), as DrawHelper.tipStage is
     * for the tip. DrawHelper's box closes in the frame it is answered, so it stays 0 while open.
     */
    public static int popupStage;

    /** The named popup menus: items, place, style, focus and whether each is open. */
    static final java.util.Hashtable<String, Object[]> menus = new java.util.Hashtable<String, Object[]>();
    static final int MENU_ITEMS = 0, MENU_RECT = 1, MENU_STYLE = 2, MENU_FOCUS = 3, MENU_OPEN = 4;

    // ------------------------------------------------------------------ hit areas

    /** Whether the pointer is held down inside the rectangle (the pressed look of a button). */
    public static boolean hitRectOnce(int x, int y, int w, int h) {
        return BaseInput.isPointerAction(8, x, y, w, h);
    }

    /** Whether the mouse (or the finger, where it was last) is over the rectangle. */
    public static boolean isHovered(int x, int y, int w, int h) {
        return BaseUtil.inField(BaseInput.getMouseX(), BaseInput.getMouseY(), x, y, w, h);
    }

    /**
     * The scroll offset a press on a list's scroll bar (x, y, height {@code barH}) asks for: the
     * knob follows the finger when the press began on it ({@code lastY}); -1 pages up and -2 pages
     * down when it began above or below it; else {@code offset} as it is. The knob is image
     * {@code knobRes} when it has one, else as much of the bar as the view is of the content.
     * Sets {@link #sliderState}.
     */
    public static int scrollBarPos(int knobRes, int x, int y, int barH, int viewH, int contentH, int offset,
            int lastY) {
        if (!BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
            sliderState = 0;
            return offset;
        }
        sliderState = -1;
        int range = contentH - viewH;
        if (range <= 0 || barH <= 0) {
            return 0;
        }
        int knobH = knobRes > 0 && BaseRes.getResHeight(knobRes, 0) > 0 ? BaseRes.getResHeight(knobRes, 0)
                : Math.max(10, barH * viewH / contentH);
        if (knobH >= barH) {
            return offset;
        }
        int knobY = y + (barH - knobH) * offset / range;
        if (lastY < knobY) {
            return -1;
        }
        if (lastY > knobY + knobH) {
            return -2;
        }
        return clampIndex((BaseInput.getPointY() - y - knobH / 2) * range / (barH - knobH), 0, range);
    }

    /** Whether any part of the rectangle is on the screen. */
    public static boolean isRectVisible(int x, int y, int w, int h) {
        return w > 0 && h > 0 && x < BaseUtil.getScreenW() && y < BaseUtil.getScreenH() && x + w > 0 && y + h > 0;
    }

    /** {@code value} kept within {@code min} and {@code max}. */
    public static int clampIndex(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    // ------------------------------------------------------------------ text

    /** The caret after the text being typed: shown half of each second. */
    public static String cursorText() {
        return BaseUtil.getCurTime() / 500 % 2 == 0 ? "|" : "";
    }

    /**
     * Text wrapped to {@code w} from (x, y), lines {@code gap} apart, in {@code color}; drawn only
     * when {@code draw}. Returns the height of the text either way.
     */
    public static int drawWrappedText(String text, int x, int y, int w, int gap, int color, boolean draw) {
        String[] lines = DrawHelper.wrapText(text, w);
        int lineHeight = BasePaint.getFontHeight() + gap;
        if (draw) {
            BasePaint.setColor(color);
            for (int i = 0; i < lines.length; i++) {
                BasePaint.drawString(lines[i], x, y + i * lineHeight, 0);
            }
        }
        return lines.length * lineHeight;
    }

    /**
     * Digits and signs as text: in the font and colour set now when {@code style} is negative, else
     * in number strip {@code style} (a '/' is the strip's slash cell). Drawn at (x, y) when
     * {@code draw}; returns the width either way.
     */
    public static int drawNumberText(String text, int style, int x, int y, boolean draw) {
        if (text == null) {
            return 0;
        }
        if (style < 0) {
            if (draw) {
                BasePaint.drawString(text, x, y, 0);
            }
            return BasePaint.getStringWidth(text);
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                width += DrawHelper.drawNumber(style, c - '0', -1, x + width, y, draw);
            } else if (c == '/') {
                width += draw ? DrawHelper.drawSymbol(11, style, x + width, y) : DrawHelper.numberWidth(style);
            } else if (c == '-') {
                // the strip's dash is cell 13 (cell 10 is the percent sign)
                width += draw ? DrawHelper.drawSymbol(13, style, x + width, y) : DrawHelper.numberWidth(style);
            }
        }
        return width;
    }

    /** One line of text in the box (x, y, w, h), cut to it; anchor as for BasePaint.drawString. */
    public static void drawPanelText(String text, int x, int y, int w, int h, int anchor) {
        int left = (anchor & 1) != 0 ? x - w / 2 : (anchor & 8) != 0 ? x - w : x;
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(left, y, w, h);
        BasePaint.drawString(text, x, y, anchor);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * A tip box: {@code text} wrapped to {@code w} (the area's width when 0 or less) in a frame of
     * box style {@code style}, placed at (x, y) and moved back inside the area (ax, ay, aw, ah) where
     * it would run over. {@code h} is the least height of the text (-1: as tall as the text); a
     * height of one line (under two) keeps the text on one line, wrapped to the area alone;
     * {@code scroll} pixels of it are scrolled off the top.
     */
    public static void drawFramedText(String text, int scroll, int x, int y, int w, int h, int ax, int ay, int aw,
            int ah, int style, int color) {
        if (text == null) {
            return;
        }
        int pad = 5;
        int fh = BasePaint.getFontHeight();
        String[] lines = DrawHelper.wrapText(text, w > 0 && (h < 1 || h >= 2 * fh) ? w : aw - 2 * pad);
        int textW = 0;
        for (int i = 0; i < lines.length; i++) {
            textW = Math.max(textW, BasePaint.getStringWidth(lines[i]));
        }
        int boxW = Math.min(aw, textW + 2 * pad);
        int boxH = Math.min(ah, Math.max(h, lines.length * fh) + 2 * pad);
        int bx = Math.max(ax, Math.min(x, ax + aw - boxW));
        int by = Math.max(ay, Math.min(y, ay + ah - boxH));
        DrawHelper.drawBox(style, bx, by, boxW, boxH);
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(bx + pad, by + pad, boxW - 2 * pad, boxH - 2 * pad);
        BasePaint.setColor(color);
        for (int i = 0; i < lines.length; i++) {
            BasePaint.drawString(lines[i], bx + pad, by + pad + i * fh - scroll, 0);
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    // ------------------------------------------------------------------ popup menus

    /**
     * Opens popup menu {@code name}: a column of buttons of style {@code style}, one per item, from
     * (x, y), item {@code focus} focused. {@link IndexMath#pollPopMenu} answers it.
     */
    public static void showPopupMenu(String name, int focus, int x, int y, int style, String[] items) {
        int w = 0;
        for (int i = 0; i < items.length; i++) {
            w = Math.max(w, BasePaint.getStringWidth(items[i]) + 20);
        }
        w = Math.max(w, DrawHelper.getButtonWidth(style));
        int rowH = Math.max(DrawHelper.getButtonHeight(style), BasePaint.getFontHeight() + 10);
        // kept on the screen
        x = Math.max(0, Math.min(x, BaseUtil.getScreenW() - w));
        y = Math.max(0, Math.min(y, BaseUtil.getScreenH() - rowH * items.length));
        menus.put(name, new Object[] {items, new int[] {x, y, w, rowH}, new Integer(style), new Integer(focus),
                Boolean.TRUE});
    }

    /** Opens popup menu {@code name} again as it was last shown. */
    public static void showMenu(String name) {
        Object[] m = menus.get(name);
        if (m != null) {
            m[MENU_OPEN] = Boolean.TRUE;
        }
    }

    /** Closes popup menu {@code name}. */
    public static void closeMenu(String name) {
        Object[] m = menus.get(name);
        if (m != null) {
            m[MENU_OPEN] = Boolean.FALSE;
        }
    }

    static boolean menuOpen(Object[] m) {
        return m != null && ((Boolean) m[MENU_OPEN]).booleanValue();
    }

    /** Draws popup menu {@code name} while it is open, its labels in {@code color}. */
    public static void showPopup(String name, int color) {
        Object[] m = menus.get(name);
        if (!menuOpen(m)) {
            return;
        }
        String[] items = (String[]) m[MENU_ITEMS];
        int[] r = (int[]) m[MENU_RECT];
        int focus = ((Integer) m[MENU_FOCUS]).intValue();
        int style = ((Integer) m[MENU_STYLE]).intValue();
        for (int i = 0; i < items.length; i++) {
            int iy = r[1] + i * r[3];
            DrawHelper.drawBox(style, r[0], iy, r[2], r[3]);
            boolean lit = i == focus || hitRectOnce(r[0], iy, r[2], r[3]);
            if (lit) {
                BasePaint.fillAlphaRect(0xFFFFFF, 40, r[0], iy, r[2], r[3]);
            }
            BasePaint.setColor(color);
            BasePaint.drawString(items[i], r[0] + (r[2] - BasePaint.getStringWidth(items[i])) / 2,
                    iy + (r[3] - BasePaint.getFontHeight()) / 2, 0);
        }
    }

    // ------------------------------------------------------------------ frames and layout

    /**
     * The digit sheets of the number styles, by style: entry i is image i. The achievements grid
     * (RolePanel.drawAchieve) reads style 5's as a sheet of 30 cells by 4 rows; DrawHelper draws
     * every style's digits from strip 284, and the grid spaces them by that strip's cell.
     */
    public static final short[] resIds = new short[32];

    static {
        for (int i = 0; i < resIds.length; i++) {
            resIds[i] = (short) i;
        }
    }

    /**
     * The area the HD pages lay out in (x, y, w, h): the whole screen until {@link #initLayout}
     * takes the shared panel rectangle (GameDialogUi.computeLayout).
     */
    public static int[] bounds = {0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()};

    /** Takes the shared panel rectangle of the screen size now as {@link #bounds}. */
    public static void initLayout() {
        short[] r = valneRen.game.GameDialogUi.computeLayout();
        bounds = new int[] {r[0], r[1], r[2], r[3]};
    }

    /**
     * The text style of what is drawn next (as BasePaint.setFont: 0 plain, 1 bold, 2 italic, 3
     * both), at the default size.
     */
    public static void setStyle(int style) {
        BasePaint.setFont(style, 0);
    }

    /**
     * The image of button style {@code style} unpressed and pressed: as DrawHelper draws buttons, a
     * style is its image, and the pressed look is the same image lit.
     */
    public static int normalFrame(int style) {
        return style;
    }

    public static int pressedFrame(int style) {
        return style;
    }

    /**
     * The rows of height {@code rowH} that fit in the box (x, y, w, h), from its top: x, y, w, h of
     * each row one after another.
     */
    public static int[] computeRects(int x, int y, int w, int h, int rowH) {
        int rows = rowH > 0 ? h / rowH : 0;
        int[] rects = new int[rows * 4];
        for (int i = 0; i < rows; i++) {
            rects[i * 4] = x;
            rects[i * 4 + 1] = y + i * rowH;
            rects[i * 4 + 2] = w;
            rects[i * 4 + 3] = rowH;
        }
        return rects;
    }

    /**
     * Set while a page's drawing goes into GameDialogUi's back buffer and waits to be shown;
     * nothing in the tree sets it yet.
     */
    public static boolean pendingFlush;

    /** Shows what was drawn into the back buffer (when drawing went there) and ends the wait. */
    public static void commitFrame() {
        pendingFlush = false;
        valneRen.game.GameDialogUi.restoreCurGraphics();
    }

    // ------------------------------------------------------------------ state

    /** Back to no pending click and no open popup menu; DrawHelper's page state too. */
    public static void reset() {
        clickKey = null;
        clickTime = 0L;
        menus.clear();
        DrawHelper.changePage();
    }
}
