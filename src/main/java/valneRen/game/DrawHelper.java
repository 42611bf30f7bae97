package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

/**
 * Draws the shared parts of the UI on the engine API and keeps their state: panels, frames and
 * boxes by style, buttons and tabs with their pressed and focus rectangles, text in lines and
 * boxes, image numbers and symbols, and the one modal dialog (message, confirm, choice, loading
 * with its time-out) together with the short tip shown over the page.
 *
 * Styles are small ids. Box styles (frames, panels, fills) pick a colour pair from
 * {@link #BOX_FILL}/{@link #BOX_LINE}; button, bar and title styles are resource ids whose image
 * is tiled across the given width. Number styles are not image ids (the pages give the same small
 * numbers to buttons and bars): they name digit strips of {@link #DIGIT_CELLS} equal cells, the
 * digits 0-9 and then the symbols; GameDialogUi reads style 11's as image {@link #DIGIT_STRIP}.
 *
 * The pages read and write the state under several names. Each flag that tells whether the
 * loading box, the dialog or the popup is up is set by the show call and read back on every
 * poll, so a page that clears any one of them closes that box.
 */
public class DrawHelper {

    // ------------------------------------------------------------------ constants

    /** Keys of the two standard dialog buttons. */
    public static String KEY_OK = "ok";
    public static String KEY_CANCEL = "cancel";
    public static String confirmKey = KEY_OK;
    public static String confirmLabel = KEY_OK;
    public static String cancelLabel = KEY_CANCEL;
    public static String cmdBack = "back";
    public static String backKey = cmdBack;
    public static String backButtonName = cmdBack;
    /** Labels of the standard buttons. */
    public static String okText = "\u786e\u5b9a";
    public static String backText = "\u8fd4\u56de";
    public static String cancelText = "\u53d6\u6d88";
    /** The answer of the recharge box's first button (MailPage2.openRecharge), which RechargePage takes as its confirm. */
    public static String labelA = confirmKey;
    public static String labelB = cancelText;

    /** Keys as the engine reports them. */
    static final int KEY_UP = 1, KEY_DOWN = 2, KEY_LEFT = 4, KEY_RIGHT = 8, KEY_FIRE = 65536,
            KEY_SOFT_LEFT = 131072, KEY_SOFT_RIGHT = 262144;

    /** Text anchors as the engine reads them. */
    static final int ANCHOR_HCENTER = 1, ANCHOR_RIGHT = 8;
    /** Fill and line colours of the box styles. */
    static final int[] BOX_FILL = {0x1A1208, 0x2B1D0E, 0x3A2814, 0x4A3520, 0x20304A, 0x261A0C, 0x30220F,
            0x14202E, 0x402A18, 0x183018, 0x301818, 0x282828, 0x3C3C3C, 0x1E1410, 0x102030, 0x2E2A1E};
    static final int[] BOX_LINE = {0x8C6A3C, 0xB08850, 0xC89A58, 0xE0B870, 0x6E90C0, 0x9C7A48, 0xA8844C,
            0x5A7CA0, 0xD0A060, 0x60A060, 0xA06060, 0x909090, 0xB0B0B0, 0xC8A064, 0x5080B0, 0xBCB08C};
    /**
     * Cells of a number strip: ten digits, then symbols (GameDialogUi takes a cell of style 11's
     * strip as its width / 19). The pages draw 10 after a percentage, 11 between a value and its
     * limit, 13 in place of a missing value, 14 and 15 round a count, 16 between hours, minutes
     * and seconds, 17 before a count.
     */
    static final int DIGIT_CELLS = 19;
    /**
     * The digit strip the tree names (GameDialogUi and GeneralManagerPage read it as number style
     * 11's). No other strip is named anywhere: every number style draws from it (inferred).
     */
    static final int DIGIT_STRIP = 284;
    /** How long a pressed rectangle stays lit before the press counts. */
    static final int PRESS_MILLIS = 150;
    /** How long a tip stays up when the caller gives no time. */
    static final int TIP_MILLIS = 2000;
    /** Loading box time-out when the caller sets none: one request slot. */
    static final int WAIT_MILLIS = 30000;

    static final int KIND_NONE = 0, KIND_MESSAGE = 1, KIND_CHOICE = 2, KIND_WAIT = 3;

    // ------------------------------------------------------------------ layout, read by the pages

    public static int screenWidth, screenHeight, displayHeight, canvasHeight, layoutWidth;
    /** The page panel: the dialog area across, the whole screen down, a title bar on top and the bottom bar below. */
    public static int panelX, panelY, panelWidth, panelHeight, panelW, panelH, panelRight;
    public static int panelLeft, panelTop;
    public static int frameX, frameY, frameWidth, frameHeight, frameTop;
    public static int contentY, contentTop, contentH, contentHeight, contentWidth;
    public static int innerTop, innerHeight, topY, bottomY, baseLineY, baseY, baseSize, defaultMargin;
    public static int areaX, areaY, areaW, areaH, areaWidth, areaHeight, areaTop, areaBottom;
    public static int regionX, regionY, regionW, regionH;
    public static int viewX, viewY, viewWidth, viewHeight, originX, originY;
    public static int anchorY, anchorH;
    /** The dialog box, laid out again for each dialog. */
    public static int boxX, boxY, boxWidth, boxHeight;
    public static int dialogX, dialogY, dialogW, dialogH, dialogWidth;
    public static int popupWidth, popupBottom;
    public static short popupTop, popupHeight;

    // ------------------------------------------------------------------ dialog state

    static int dlgKind;
    static String dlgText = "";
    static String[] dlgNames;
    static short[] dlgIcons;
    static String[] dlgKeys;
    static int dlgFocus;
    static long dlgStart;
    static int dlgResult = -1;
    /** The info panel BuildPage.showInfoPanel opened is up (its OK a lit press, no box's button) until a box opens. */
    public static boolean infoPanel;
    /** Boxes opened so far; the game connection's POSTs sent (ConnUpdater.posts) when the last one opened. */
    static int opens, openPost;
    /** The loading box held over the replies ConnUpdater hands out now ({@link #holdWait}), or -1. */
    static int heldOpen = -1;
    static String dlgName = "";
    static String[] dlgLines = new String[0];
    /** Where the open box is drawn (x, y, w, h). */
    static int[] dlgRect = new int[4];
    /** Input locked by {@link #setInputLock}; the soft key style; the list and item modes the pages set. */
    static boolean inputLocked;
    static int commandStyle = 40;
    public static int listMode, itemMode;
    /** The rolling text of {@link #setScrollText}. */
    static String scrollText;
    static long scrollStart;
    /** The tip over the page. */
    static String tipText;
    static long tipStart;
    static int tipMillis;
    /** The pressed rectangle (x, y, w, h), its start time and state: 0 idle, 1 lit, 2 counted. */
    static int[] pressRect;
    static long pressStart;
    static int pressState;
    /** The focus rectangle drawn around the selected item, or null. */
    static int[] focusRect;
    /**
     * The pointer as {@link #updateInput} read it: up while it is down or was released on a frame
     * (a page clears it once handled); its last positions (x, y), newest at {@link #pointerIndex()};
     * its state: 0 none, 1 down, 2 released.
     */
    public static boolean pointerActive;
    public static int[][] pointerPositions = new int[2][2];
    static int pointerSlot;
    public static int pointerState;

    /** Dialog text, readable and writable under the names the pages use. */
    public static String message = "", messageText = "", dialogTitle = "", lastText = "", waitingText = "";
    public static String dialogName = "", currentDialog = "", alertKey = "", statusKey = "", confirmListKey = "";

    // ------------------------------------------------------------------ flags set by the show calls

    /**
     * Up while the loading box is open; a page clearing any of them closes it. needsRedraw is one of
     * them: the battle info page's replies clear it to end the box its open shows (as the generals
     * page's layout does on opening), and SupportPanel keeps it up while its requests are out.
     */
    public static boolean needsRedraw;
    public static boolean drawing, waiting, busy, loading, loadingTip, waitingResponse, isWaiting, dialogWaiting,
            networkWaiting, waitFlag, waitVisible, waitingReply, waitingAward, waitingFlag, showWaiting,
            showLoading, loadingVisible, inputBusy, reqPending, pending, pendingFlag, hasPending,
            pendingVisible, blocking, loadingBlocking;
    /** Up while a message or choice dialog is open; a page clearing any of them closes it. */
    public static boolean dialogShowing, dialogOpen, dialogVisible, dialogActive, dialogFlag, dialogPending,
            messageVisible, messageShowing, modalShown, modalShowing, confirmShowing, confirmShown,
            showConfirm, hasChoice, confirmFlag, tipShowing, showing;
    /** Up while a popup or menu is open. */
    public static boolean popupShown, popupOpen, popupActive, showPopup, menuActive, overlayActive;
    /** Whether the open box may be closed with the back key, and whether it closes itself. */
    public static boolean cancelable, closable, canCancel, canClose, cancelEnabled, closeEnabled, allowCancel,
            allowClose, loadingCancelable, loadingClosable, autoClose;
    /** Time-outs for the loading box; the one set after the box opened counts. */
    public static int loadingTimeout, loginTimeout, timeoutMillis, timeoutMs, waitTimeout, messageTimeout;


    // ------------------------------------------------------------------ state the pages read back

    /** Up while a box is open (kept by {@link #open} and {@link #close}). */
    public static boolean maskVisible, promptVisible;
    public static boolean ready = true;
    public static int popupCount;
    /** Up while the tip is up; its stage: 0 coming in, 1 shown, 2 going. */
    public static boolean tipVisible, showTip;
    public static int tipStage;
    /** Up while a focus rectangle is set. */
    public static boolean focused, showFocus, outlineOn;
    /** Caret of the edited text: blink phase and position. */
    public static boolean cursorVisible;
    public static int cursorPos;
    /** Text of the open box, for progress views that show it. */
    public static String waitHint = "";
    /** Style ids the progress views draw with. */
    public static int defaultLayer, progressStyle;
    /** Image of the cancel button (the one CityBattleScreen draws as cancelImg). */
    public static short[] buttonIcons = {2547};
    public static short[] iconIds = buttonIcons;
    /** Redraw requests, cleared by {@link #isDirty}. */
    public static boolean dirty, dirtyFlag, drawDirty, needRepaint, needsRefresh, pendingRedraw,
            pendingRefresh, redraw, redrawPending, repaint;
    /** Flags and times the pages keep here between frames. */
    public static boolean finished, loadingDone, mapDrawn, paused, rText, readyFlag, touchActive, downloadPrompt,
            backgroundLoaded, useBitmap, useHd;
    public static long keyTimer, lastPressTime, lastTouchTime, pressTime, touchTime;
    public static int nextPage;
    public static String[] reqItems = new String[0];
    public static int reqCount;
    /** Resource tables of the list and board views. */
    public static int[][] iconTable;
    public static short[][] resTable, cellResIds, imageTable, cache, frameRects;

    // ------------------------------------------------------------------ core: layout

    static {
        layout();
        // the cell of a cell style (tab and strip items, by the style byte the pages give them)
        // is, like the button and bar styles here, the image of that resource id
        cellResIds = new short[256][];
        for (int style = 0; style < cellResIds.length; style++) {
            cellResIds[style] = new short[] {(short) style};
        }
        // but style 52, the special channel's twin of tab style 44, takes 44's cell: image 52 is a
        // country's flag (CityMap.countryIds)
        cellResIds[52] = cellResIds[44];
        // the scroll bar of a list or board style (its track, end and thumb) is the same way the
        // image of that resource id
        resTable = new short[256][];
        for (int style = 0; style < resTable.length; style++) {
            resTable[style] = new short[] {(short) style, (short) style, (short) style};
        }
    }

    /** Lays out the page panel from the screen size. */
    static void layout() {
        int sw = BaseUtil.getScreenW();
        int sh = BaseUtil.getScreenH();
        screenWidth = layoutWidth = sw;
        screenHeight = displayHeight = canvasHeight = sh;
        panelX = panelLeft = frameX = areaX = regionX = viewX = originX = 0;
        panelY = panelTop = frameY = frameTop = originY = anchorY = 0;
        panelWidth = panelW = frameWidth = areaW = areaWidth = regionW = viewWidth = contentWidth = sw;
        panelHeight = panelH = anchorH = sh;
        // the page panel across is the dialog area (GameDialogUi.layout), centred: the pages place
        // at panelX + 5 with the area's width, or take the screen less panelX on both sides; while
        // GameDialogUi itself loads (it reads the sizes here) the whole screen, till the next frame
        int[] area = GameDialogUi.layout;
        if (area != null) {
            panelX = panelLeft = area[0];
            panelWidth = panelW = area[2];
            // the content area the pages lay their lists and buttons in (areaX + 5, areaW - 10)
            // and clip them to is the page panel's inner area across
            areaX = panelX;
            areaW = areaWidth = panelWidth;
        }
        panelRight = panelX + panelWidth;
        int title = resH(9);
        int bottom = resH(1);
        frameHeight = title;
        contentY = contentTop = innerTop = areaY = areaTop = regionY = viewY = topY = panelY + title;
        contentH = contentHeight = innerHeight = areaH = areaHeight = regionH = viewHeight
                = Math.max(0, panelHeight - title - bottom);
        areaBottom = bottomY = baseLineY = baseY = contentY + contentHeight;
        baseSize = BasePaint.getFontHeight();
        defaultMargin = 5;
        layoutBox(sh / 3);
        makeMask();
    }

    /** The standard dialog box, centred, for a body of the given height. */
    static void layoutBox(int bodyHeight) {
        int[] r = boxFor(bodyHeight);
        boxWidth = dialogW = dialogWidth = popupWidth = r[2];
        boxHeight = dialogH = r[3];
        boxX = dialogX = r[0];
        boxY = dialogY = r[1];
        popupTop = (short) boxY;
        popupHeight = (short) boxHeight;
        popupBottom = boxY + boxHeight;
        // the box's content origin, under its title (GameDialogUi.drawTitlePanelIcon's inner frame): the
        // pages place in it at originX + 5, originY + 5 (ArmyListPage.drawMainPanel's info box)
        originX = boxX;
        originY = boxY + resH(9);
    }

    /**
     * The box of GameDialogUi's title panels laid over the page that region fills under the title bar (the
     * help pages, GameMenuPage): the panel's title stands at the top and its frame at the screen's edges,
     * 15 px outside the box as the panel draws it. Returns the box it replaces, which setBox puts back.
     */
    static int[] pageBox() {
        return setBox(new int[] {regionX + 15, regionY - frameHeight + 15, regionW - 30, screenHeight - regionY + frameHeight - 25});
    }

    /** Sets the box (x, y, w, h) and returns the one it replaces, for a later setBox to put back. */
    static int[] setBox(int[] box) {
        int[] replaced = {boxX, boxY, boxWidth, boxHeight};
        boxX = box[0];
        boxY = box[1];
        boxWidth = box[2];
        boxHeight = box[3];
        return replaced;
    }

    /** A box (x, y, w, h) centred on the screen for a body of the given height and a button row. */
    static int[] boxFor(int bodyHeight) {
        int w = Math.min(screenWidth - 20, Math.max(screenWidth * 3 / 4, 200));
        int h = Math.min(screenHeight - 20, bodyHeight + buttonRowHeight() + 30);
        return new int[] {(screenWidth - w) / 2, (screenHeight - h) / 2, w, h};
    }

    static int buttonRowHeight() {
        return Math.max(resH(40), BasePaint.getFontHeight() + 10);
    }

    static int resW(int id) {
        return BaseRes.getResWidth(id, 0);
    }

    static int resH(int id) {
        return BaseRes.getResHeight(id, 0);
    }

    // ------------------------------------------------------------------ core: shapes

    /** A box of the given style: filled and outlined. */
    static void box(int style, int x, int y, int w, int h) {
        fill(style, x, y, w, h);
        outline(style, x, y, w, h);
    }

    static void fill(int style, int x, int y, int w, int h) {
        BasePaint.setColor(BOX_FILL[styleIndex(style)]);
        BasePaint.fillRect(x, y, w, h);
    }

    static void outline(int style, int x, int y, int w, int h) {
        BasePaint.setColor(BOX_LINE[styleIndex(style)]);
        BasePaint.drawRect(x, y, w - 1, h - 1);
    }

    static int styleIndex(int style) {
        return (style < 0 ? -style : style) % BOX_FILL.length;
    }

    /** The image {@link #mask} draws: the screen's size, black on every other pixel, clear between. */
    static final String MASK_IMAGE = "DrawHelper_mask";
    /**
     * The screen size (w, h) the mask image was made for. No initial value: the static start's
     * layout, which runs before this declaration's turn, sets it first.
     */
    static int[] maskSize;

    /**
     * Darkens the whole screen behind a box by half: black on every other pixel. The box is drawn
     * each frame over what the page drew that frame, and a page that waits for a reply draws nothing
     * under its box (SupportPanel while loading, the battle page's wait): a see-through fill there
     * darkens the last frame again on each frame until the page is black, while the same pixels
     * blacked again leave the page as the first frame of the box showed it.
     */
    static void mask() {
        BasePaint.drawImage(MASK_IMAGE, 0, 0, 0, 0);
    }

    /** Makes the mask image when the layout follows a new screen size (outside the pages' drawing). */
    static void makeMask() {
        if (maskSize != null && maskSize[0] == screenWidth && maskSize[1] == screenHeight) {
            return;
        }
        maskSize = new int[] {screenWidth, screenHeight};
        BasePaint.createImage(MASK_IMAGE, screenWidth, screenHeight, true);
        BasePaint.setCurGraphics(MASK_IMAGE);
        BasePaint.setColor(0);
        for (int y = 0; y < screenHeight; y++) {
            for (int x = y % 2; x < screenWidth; x += 2) {
                BasePaint.fillRect(x, y, 1, 1);
            }
        }
        BasePaint.resetCurGraphics();
    }

    /** Tiles image {@code res} across {@code w} from (x, y). */
    static void tile(int res, int x, int y, int w) {
        int rw = resW(res);
        int rh = resH(res);
        if (rw <= 0 || rh <= 0) {
            return;
        }
        for (int dx = 0; dx < w; dx += rw) {
            BaseRes.drawPng(res, x + dx, y, 0, 0, Math.min(rw, w - dx), rh, 0, false);
        }
    }

    /**
     * A button, tab or bar: image {@code style} tiled across {@code w}, the label image or text
     * centred on it, lit when selected. Returns the height drawn.
     */
    static int bar(int x, int y, int style, int w, int labelRes, String label, boolean selected) {
        int h = resH(style);
        if (h <= 0) {
            h = BasePaint.getFontHeight() + 10;
            box(selected ? 3 : 1, x, y, w, h);
        } else {
            tile(style, x, y, w);
        }
        if (labelRes > 0) {
            BaseRes.drawPng(labelRes, x + (w - resW(labelRes)) / 2, y + (h - resH(labelRes)) / 2, 0);
        } else if (label != null && label.length() > 0) {
            text(label, x + (w - BasePaint.getStringWidth(label)) / 2, y + (h - BasePaint.getFontHeight()) / 2,
                    selected ? 0xFFFF00 : 0xFFFFFF, 0, 0);
        }
        if (selected) {
            BasePaint.fillAlphaRect(0xFFFFFF, 40, x, y, w, h);
        }
        return h;
    }

    /** A progress bar of percent 0-100 in box style colours. */
    static void progress(int x, int y, int w, int h, int percent) {
        int p = Math.max(0, Math.min(100, percent));
        box(0, x, y, w, h);
        BasePaint.setColor(0x40C040);
        BasePaint.fillRect(x + 1, y + 1, (w - 2) * p / 100, h - 2);
    }

    // ------------------------------------------------------------------ core: text

    /** One line of text; the anchor is the engine's (0 top left); an outline colour of 0 draws none. */
    static void text(String s, int x, int y, int color, int outline, int anchor) {
        if (s == null) {
            return;
        }
        if (outline != 0) {
            outlined(s, x, y, color, outline, anchor);
            return;
        }
        BasePaint.setColor(color);
        BasePaint.drawString(s, x, y, anchor);
    }

    /** Text with a one pixel outline. */
    static void outlined(String s, int x, int y, int color, int outline, int anchor) {
        if (s == null) {
            return;
        }
        BasePaint.setColor(outline);
        BasePaint.drawString(s, x - 1, y, anchor);
        BasePaint.drawString(s, x + 1, y, anchor);
        BasePaint.drawString(s, x, y - 1, anchor);
        BasePaint.drawString(s, x, y + 1, anchor);
        BasePaint.setColor(color);
        BasePaint.drawString(s, x, y, anchor);
    }

    /** Splits text into lines no wider than {@code w}, breaking at new lines and where it runs over. */
    static String[] wrap(String s, int w) {
        if (s == null || s.length() == 0) {
            return new String[0];
        }
        java.util.Vector<String> lines = new java.util.Vector<String>();
        int start = 0;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\n') {
                lines.addElement(s.substring(start, i));
                start = ++i;
                continue;
            }
            if (w > 0 && i > start && BasePaint.getStringWidth(s.substring(start, i + 1)) > w) {
                // a word of Latin letters is not cut: the line ends at the line's last space before it
                int space = s.lastIndexOf(' ', i);
                if (c < 128 && Character.isLetterOrDigit(c) && s.charAt(i - 1) < 128
                        && Character.isLetterOrDigit(s.charAt(i - 1)) && space > start) {
                    lines.addElement(s.substring(start, space));
                    start = i = space + 1;
                    continue;
                }
                lines.addElement(s.substring(start, i));
                start = i;
                continue;
            }
            i++;
        }
        if (start < s.length()) {
            lines.addElement(s.substring(start));
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    /** Height of text wrapped to {@code w}. */
    static int textHeightOf(String s, int w) {
        return wrap(s, w).length * BasePaint.getFontHeight();
    }

    /**
     * Text wrapped to {@code w} from (x, y), scrolled so that its first line sits at (x, y) while
     * only the part inside the clip (cx, cy, w, h) is drawn. Returns the height of the text.
     */
    static int textBox(String s, int x, int y, int cx, int cy, int w, int h, int color, int outline) {
        String[] lines = wrap(s, w);
        int fh = BasePaint.getFontHeight();
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(cx, cy, w, h);
        for (int i = 0; i < lines.length; i++) {
            int ly = y + i * fh;
            if (ly + fh >= cy && ly <= cy + h) {
                text(lines[i], x, ly, color, outline, 0);
            }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        return lines.length * fh;
    }

    /** One line of text from (x, y), clipped to width {@code w}. */
    static void lineIn(String s, int x, int y, int w, int color) {
        int[] clip = BasePaint.getClip();
        // within the clip already set (a list's rows keep to the list)
        int left = Math.max(x, clip[0]);
        int top = Math.max(y, clip[1]);
        int right = Math.min(x + w, clip[0] + clip[2]);
        int bottom = Math.min(y + BasePaint.getFontHeight(), clip[1] + clip[3]);
        BasePaint.setClip(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
        text(s, x, y, color, 0, 0);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /** Text wrapped to the width left of x on the screen, from (x, y). */
    static int textFlow(String s, int x, int y, int color, int outline) {
        String[] lines = wrap(s, BaseUtil.getScreenW() - x - 5);
        int fh = BasePaint.getFontHeight();
        for (int i = 0; i < lines.length; i++) {
            text(lines[i], x, y + i * fh, color, outline, 0);
        }
        return lines.length * fh;
    }

    // ------------------------------------------------------------------ core: numbers

    static int cellW(int style) {
        return resW(DIGIT_STRIP) / DIGIT_CELLS;
    }

    /** Height of the strip of number style {@code style}. */
    static int stripH(int style) {
        return resH(DIGIT_STRIP);
    }

    /** Draws cell {@code cell} of number strip {@code style} at (x, y); returns its width. */
    static int cell(int style, int cell, int x, int y) {
        int cw = cellW(style);
        BaseRes.drawPng(DIGIT_STRIP, x, y, cell * cw, 0, cw, stripH(style), 0, false);
        return cw;
    }

    /**
     * Draws {@code value} in number strip {@code style}, padded with zeros to {@code digits}
     * (-1: no padding), when {@code draw}; returns the width either way.
     */
    static int number(int style, long value, int digits, int x, int y, boolean draw) {
        String s = String.valueOf(value < 0 ? -value : value);
        while (digits > 0 && s.length() < digits) {
            s = "0" + s;
        }
        int cw = cellW(style);
        int width = 0;
        if (value < 0) {
            // minus: the dash the pages draw in place of a missing value
            if (draw) {
                cell(style, 13, x, y);
            }
            width += cw;
        }
        for (int i = 0; i < s.length(); i++) {
            if (draw) {
                cell(style, s.charAt(i) - '0', x + width, y);
            }
            width += cw;
        }
        return width;
    }

    /**
     * Draws symbol {@code sym} (a cell after the digits) of strip {@code style}; returns its width.
     * A symbol past the strip's cells (the fief bar's ten-thousands sign, 19) takes a blank cell.
     */
    static int symbol(int sym, int style, int x, int y) {
        return sym < DIGIT_CELLS ? cell(style, sym, x, y) : cellW(style);
    }

    // ------------------------------------------------------------------ core: resource ids

    /**
     * The image for an icon id: the id passed through the resource mapping table. Variant 0
     * takes the mapped id as is; variant 1 keeps the id as given when the mapped image is absent.
     */
    static short res(int id, int variant) {
        short mapped = CityBattleScreen.mapResId((short) id);
        if (variant == 1 && !BaseRes.isResExist(mapped)) {
            return (short) id;
        }
        return mapped;
    }

    // ------------------------------------------------------------------ core: pressed and focus rectangles

    /** Lights a pressed rectangle; the press counts once it has been lit for {@link #PRESS_MILLIS}. */
    static void press(int x, int y, int w, int h) {
        pressRect = new int[] {x, y, w, h};
        pressStart = BaseUtil.getCurTime();
        pressState = 1;
    }

    /** A press with no rectangle: a key. */
    static void pressKey() {
        pressRect = null;
        pressStart = BaseUtil.getCurTime();
        pressState = 1;
    }

    /** 0 while nothing is pressed, 1 while a press is lit, 2 once (the frame the press counts). */
    static int pressPoll() {
        if (inputLocked) {
            return 1;
        }
        if (pressState == 1 && BaseUtil.getCurTime() - pressStart >= PRESS_MILLIS) {
            pressState = 2;
        }
        if (pressState == 2) {
            // a tapped item's focus (setFocusRect, setHoverRect: the same rectangle) goes with its press,
            // whoever counts it: the group's handleSlotInput or a page that polls the press itself
            if (pressRect != null && java.util.Arrays.equals(pressRect, focusRect)) {
                unfocus();
            }
            pressState = 0;
            pressRect = null;
            return 2;
        }
        return pressState;
    }

    static void pressClear() {
        pressState = 0;
        pressRect = null;
    }

    static void focus(int x, int y, int w, int h) {
        focusRect = new int[] {x, y, w, h};
        focused = showFocus = outlineOn = true;
    }

    static void unfocus() {
        focusRect = null;
        focused = showFocus = outlineOn = false;
    }

    /** Draws the lit pressed rectangle and the focus rectangle. */
    static void drawMarks() {
        if (pressState == 1 && pressRect != null) {
            BasePaint.fillAlphaRect(0xFFFFFF, 60, pressRect[0], pressRect[1], pressRect[2], pressRect[3]);
        }
        if (focusRect != null) {
            BasePaint.setColor(0xFFFF00);
            BasePaint.drawRect(focusRect[0], focusRect[1], focusRect[2] - 1, focusRect[3] - 1);
        }
    }

    // ------------------------------------------------------------------ core: dialogs

    /** Opens the modal box. {@code mode} for a message: 0 OK and cancel, 1 OK only, other: no button. */
    static void open(int kind, String text, int mode) {
        String[] names = null;
        String[] keys = null;
        if (kind == KIND_MESSAGE && mode == 0) {
            names = new String[] {okText, cancelText};
            keys = new String[] {KEY_OK, KEY_CANCEL};
        } else if (kind == KIND_MESSAGE && mode == 1) {
            names = new String[] {okText};
            keys = new String[] {KEY_OK};
        }
        openChoice(kind, text, names, null, keys);
    }

    /** Opens the box with the texts {@code names} shown on its buttons and {@code keys} their answers. */
    static void openChoice(int kind, String text, String[] names, short[] icons, String[] keys) {
        dlgKind = kind;
        dlgText = text == null ? "" : text;
        dlgNames = names;
        dlgIcons = icons;
        dlgKeys = keys;
        dlgFocus = 0;
        dlgResult = -1;
        infoPanel = false;
        dlgStart = BaseUtil.getCurTime();
        opens++;
        openPost = valneRen.conn.ConnUpdater.posts;
        dlgName = kind == KIND_WAIT ? "loading" : "dialog";
        message = messageText = dialogTitle = lastText = waitingText = dlgText;
        dialogName = currentDialog = dlgName;
        loadingTimeout = loginTimeout = timeoutMillis = timeoutMs = waitTimeout = messageTimeout = 0;
        cancelable = closable = canCancel = canClose = cancelEnabled = closeEnabled = allowCancel = allowClose
                = loadingCancelable = loadingClosable = false;
        autoClose = true;
        dlgLines = wrap(dlgText, boxTextWidth());
        dlgRect = boxFor(dlgLines.length * BasePaint.getFontHeight());
        registerButtons();
        setWaitFlags(kind == KIND_WAIT);
        setDialogFlags(kind == KIND_MESSAGE || kind == KIND_CHOICE);
        // the loading box is the one modal too: the passport replies end it by clearing modalShown
        modalShown = true;
        maskVisible = promptVisible = true;
        ready = false;
        // the buttons the box offers: the depot (its only reader) answers a two-button confirm itself
        // and closes a box of fewer (a message, a wait) as its pass begins
        popupCount = names == null ? 0 : names.length;
        waitHint = dlgText;
    }

    static int boxTextWidth() {
        return Math.min(screenWidth - 20, Math.max(screenWidth * 3 / 4, 200)) - 20;
    }

    static void setWaitFlags(boolean v) {
        DrawHelper2.busyFlag = DrawHelper2.pending = DrawHelper2.drawing = v;
        drawing = waiting = busy = loading = loadingTip = waitingResponse = isWaiting = dialogWaiting = networkWaiting
                = waitFlag = waitVisible = waitingReply = waitingAward = waitingFlag = showWaiting = showLoading
                = loadingVisible = inputBusy = reqPending = pending = pendingFlag = hasPending = pendingVisible = v;
        blocking = loadingBlocking = needsRedraw = v;
    }

    static boolean allWaitFlags() {
        return DrawHelper2.busyFlag && DrawHelper2.pending && DrawHelper2.drawing && drawing && waiting && busy
                && loading && loadingTip && waitingResponse && isWaiting && dialogWaiting && networkWaiting
                && waitFlag && waitVisible && waitingReply && waitingAward && waitingFlag && showWaiting
                && showLoading && loadingVisible && inputBusy && reqPending && pending && pendingFlag && hasPending
                && pendingVisible && blocking && loadingBlocking && needsRedraw;
    }

    static void setDialogFlags(boolean v) {
        dialogShowing = dialogOpen = dialogVisible = dialogActive = dialogFlag = dialogPending = messageVisible
                = messageShowing = modalShown = modalShowing = confirmShowing = confirmShown = showConfirm
                = hasChoice = confirmFlag = showing = v;
    }

    /**
     * confirmFlag is left out: the pages set it while a box stays open (RolePanel clears it right
     * after opening its cancel-status confirm; TaskPage and LoginScreen set it), so it does not
     * tell that a box was closed.
     */
    static boolean allDialogFlags() {
        return dialogShowing && dialogOpen && dialogVisible && dialogActive && dialogFlag && dialogPending
                && messageVisible && messageShowing && modalShown && modalShowing && confirmShowing && confirmShown
                && showConfirm && hasChoice && showing;
    }

    static boolean anyCancel() {
        return cancelable || closable || canCancel || canClose || cancelEnabled || closeEnabled || allowCancel
                || allowClose || loadingCancelable || loadingClosable;
    }

    /** The time-out the caller set after opening the box, or 0. */
    static int timeoutSet() {
        int[] set = {loadingTimeout, loginTimeout, timeoutMillis, timeoutMs, waitTimeout, messageTimeout};
        for (int i = 0; i < set.length; i++) {
            if (set[i] > 0) {
                return set[i];
            }
        }
        return 0;
    }

    /** The time-out of the loading box: the one set, or the default. */
    static int timeout() {
        int t = timeoutSet();
        return t > 0 ? t : WAIT_MILLIS;
    }

    static void timedOut() {
        open(KIND_MESSAGE, CityBattleScreen.localize(1129, "di_\u8054\u7f51\u8d85\u65f6", null), 1);
    }

    /** Takes over what the pages changed since the last call: text, and flags they cleared. */
    static void sync() {
        cursorVisible = BaseUtil.getCurTime() / 500 % 2 == 0;
        if (dlgKind == KIND_NONE) {
            return;
        }
        if (!messageText.equals(dlgText)) {
            retext(messageText);
        } else if (!message.equals(dlgText)) {
            retext(message);
        }
        if (dlgKind == KIND_WAIT && (!allWaitFlags() || !modalShown)) {
            close(-1);
        } else if (dlgKind != KIND_WAIT && !allDialogFlags()) {
            close(dlgResult);
        }
    }

    /**
     * Before ConnUpdater hands out the replies of POST {@code post}: a loading box that opened while that POST
     * was on its way waits for a request its opener queued with it, which goes in a later POST, so none of
     * these replies is its own (a page's info asked for as it opened, a push).
     */
    public static void holdWait(int post) {
        heldOpen = dlgKind == KIND_WAIT && openPost == post ? opens : -1;
    }

    /** After them: the held box stands again if one of them cleared its flags, a tip or a clear closed it. */
    public static void restoreWait() {
        if (heldOpen == opens && (dlgKind == KIND_WAIT || dlgResult == -1)) {
            dlgKind = KIND_WAIT;
            setWaitFlags(true);
            modalShown = maskVisible = promptVisible = true;
            ready = false;
        }
        heldOpen = -1;
    }

    static void retext(String s) {
        dlgText = s == null ? "" : s;
        waitHint = dlgText;
        message = messageText = dialogTitle = dlgText;
        dlgLines = wrap(dlgText, boxTextWidth());
        dlgRect = boxFor(dlgLines.length * BasePaint.getFontHeight());
        registerButtons();
    }

    /**
     * Gives each button of the open box its rectangle in ButtonUi.CacheManager under its key, so
     * that pages find it there by name (the guide looks up the OK button of its reward box as
     * key {@link #KEY_OK} in group "dialog").
     */
    static void registerButtons() {
        if (dlgKeys == null) {
            return;
        }
        for (int i = 0; i < dlgKeys.length; i++) {
            if (dlgKeys[i] != null) {
                int[] r = buttonRect(i, dlgKeys.length);
                ButtonUi.CacheManager.setRect(dlgKeys[i], new short[] {(short) r[0], (short) r[1], (short) r[2], (short) r[3]});
            }
        }
    }

    /** Whether a page asked the open box for its answer since the last {@link #pollUnasked}. */
    static boolean asked;
    /** When the box open at the end of the last frame was opened. */
    static long unaskedStart = -1;

    /**
     * Runs, once a frame after the page, a message or choice box that was already open last frame and that no
     * page asked for its answer this frame (a notice whose opener does not wait for it), so that its buttons
     * close it; the answer nobody asked for is not kept.
     */
    public static void pollUnasked() {
        // once a frame: the page panel takes the dialog area once GameDialogUi has laid it out
        if (panelRight == screenWidth && GameDialogUi.layout != null && GameDialogUi.layout[2] != screenWidth) {
            layout();
        }
        if (!asked && (dlgKind == KIND_MESSAGE || dlgKind == KIND_CHOICE) && dlgStart == unaskedStart && poll() != -1) {
            dlgResult = -1;
        }
        unaskedStart = dlgKind == KIND_NONE ? -1 : dlgStart;
        asked = false;
    }

    static void close(int result) {
        maskVisible = promptVisible = false;
        ready = true;
        popupCount = 0;
        dlgKind = KIND_NONE;
        dlgResult = result;
        setWaitFlags(false);
        setDialogFlags(false);
    }

    /**
     * Runs the open box for this frame and returns the answer: -1 while it is open (or none was
     * ever given), else the index of the chosen button (0 OK, 1 cancel) until the next box opens.
     * A loading box that runs past its time-out (30 s unless the caller set one), or a message
     * past the time-out its caller set, turns into the time-out message ("di_联网超时").
     */
    static int poll() {
        asked = true;
        sync();
        if (dlgKind == KIND_NONE) {
            return dlgResult;
        }
        if (dlgKind == KIND_WAIT) {
            if (anyCancel() && BaseInput.isSingleKeyPressed(KEY_SOFT_RIGHT)) {
                BaseInput.clearState();
                close(1);
            } else if (BaseUtil.getCurTime() - dlgStart >= timeout()) {
                timedOut();
            }
            return dlgResult;
        }
        // a message given a time-out by its caller times out like the loading box
        if (timeoutSet() > 0 && BaseUtil.getCurTime() - dlgStart >= timeoutSet()) {
            timedOut();
            return dlgResult;
        }
        int count = dlgNames == null ? 0 : dlgNames.length;
        if (count == 0) {
            if (BaseInput.isSingleKeyPressed(KEY_FIRE) || BaseInput.isSingleKeyPressed(KEY_SOFT_LEFT)
                    || BaseInput.isSingleKeyPressed(KEY_SOFT_RIGHT)
                    || BaseInput.isPointerAction(1, 0, 0, screenWidth, screenHeight)) {
                BaseInput.clearState();
                close(0);
            }
            return dlgResult;
        }
        for (int i = 0; i < count; i++) {
            int[] r = buttonRect(i, count);
            if (BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])) {
                BaseInput.clearState();
                close(i);
                return dlgResult;
            }
        }
        if (BaseInput.isSingleKeyPressed(KEY_LEFT) || BaseInput.isSingleKeyPressed(KEY_UP)) {
            dlgFocus = (dlgFocus + count - 1) % count;
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(KEY_RIGHT) || BaseInput.isSingleKeyPressed(KEY_DOWN)) {
            dlgFocus = (dlgFocus + 1) % count;
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(KEY_FIRE)) {
            BaseInput.clearState();
            close(dlgFocus);
        } else if (BaseInput.isSingleKeyPressed(KEY_SOFT_LEFT)) {
            BaseInput.clearState();
            close(0);
        } else if (BaseInput.isSingleKeyPressed(KEY_SOFT_RIGHT)) {
            BaseInput.clearState();
            close(count - 1);
        }
        return dlgResult;
    }

    /** Rectangle of button {@code i} of {@code count} along the bottom of the box. */
    public static int[] buttonRect(int i, int count) {
        int h = buttonRowHeight();
        int gap = 10;
        int w = (dlgRect[2] - gap * (count + 1)) / Math.max(1, count);
        return new int[] {dlgRect[0] + gap + i * (w + gap), dlgRect[1] + dlgRect[3] - h - 8, w, h};
    }

    /** Whether drawBox ran in this frame's page drawing. */
    static boolean boxDrawn;

    /**
     * Once a frame after the page (PageMain.draw): a message or choice box, or the tip, that no page drew
     * this frame (BuildPage draws its box only while pendingRedraw) is drawn over it, so that a box that
     * takes the keys is seen. Loading boxes are left to their pages.
     */
    public static void drawUnseenBox() {
        if (!boxDrawn && (dlgKind == KIND_MESSAGE || dlgKind == KIND_CHOICE || tipText != null)) {
            drawBox(8321219);
        }
        boxDrawn = false;
    }

    /** Draws the open box (and the tip, pressed and focus marks) in text colour {@code color}. */
    static void drawBox(int color) {
        boxDrawn = true;
        sync();
        drawMarks();
        drawTipNow();
        if (dlgKind == KIND_NONE) {
            // a page that keeps a request in flight without the box asks for the sign each frame
            if (showLoading || waitingFlag || downloadPrompt) {
                showLoading = waitingFlag = downloadPrompt = false;
                drawWaitSign(color);
            }
            return;
        }
        mask();
        if (dlgKind == KIND_WAIT) {
            drawWaitSign(color);
            return;
        }
        int fh = BasePaint.getFontHeight();
        box(13, dlgRect[0], dlgRect[1], dlgRect[2], dlgRect[3]);
        for (int i = 0; i < dlgLines.length; i++) {
            text(dlgLines[i], dlgRect[0] + 10, dlgRect[1] + 10 + i * fh, color, 0, 0);
        }
        int count = dlgNames == null ? 0 : dlgNames.length;
        for (int i = 0; i < count; i++) {
            int[] r = buttonRect(i, count);
            int icon = dlgIcons != null && i < dlgIcons.length ? dlgIcons[i] : 0;
            bar(r[0], r[1], 40, r[2], icon, dlgNames[i], i == dlgFocus);
        }
    }

    /** The loading box: the wait text over a row of dots that count up while it waits. */
    static void drawWaitSign(int color) {
        int fh = BasePaint.getFontHeight();
        String text = dlgKind == KIND_WAIT ? dlgText : waitHint;
        String[] lines = wrap(text, boxTextWidth());
        int w = Math.min(boxTextWidth() + 20, Math.max(BasePaint.getStringWidth(text) + 40, 120));
        int h = Math.max(1, lines.length) * fh + 40;
        int x = (screenWidth - w) / 2;
        int y = (screenHeight - h) / 2;
        box(13, x, y, w, h);
        textBox(text, x + 20, y + 10, x + 10, y + 5, w - 20, h - 30, color, 0);
        // a dot runs along the bottom while the box waits
        long t = BaseUtil.getCurTime() - dlgStart;
        int dots = (int) (t / 300 % 4);
        BasePaint.setColor(color);
        for (int i = 0; i < dots; i++) {
            BasePaint.fillRect(x + w / 2 - 12 + i * 8, y + h - 14, 4, 4);
        }
    }

    // ------------------------------------------------------------------ core: tip

    static void tip(String text, int millis) {
        // a tip tells how a request ended: the loading box of that request comes down (the password
        // and login replies show only a tip after showWaiting)
        if (dlgKind == KIND_WAIT) {
            close(-1);
        }
        tipText = text;
        tipStart = BaseUtil.getCurTime();
        tipMillis = millis > 0 ? millis : TIP_MILLIS;
        tipShowing = tipVisible = showTip = PaintKit.showTip = true;
        tipStage = 0;
    }

    static boolean tipUp() {
        long t = BaseUtil.getCurTime() - tipStart;
        if (tipText != null && (!tipShowing || t >= tipMillis)) {
            tipText = null;
        }
        tipShowing = tipVisible = showTip = PaintKit.showTip = tipText != null;
        tipStage = t < tipMillis / 4 ? 0 : t < tipMillis * 3 / 4 ? 1 : 2;
        return tipText != null;
    }

    static void drawTipNow() {
        if (!tipUp()) {
            return;
        }
        int fh = BasePaint.getFontHeight();
        String[] lines = wrap(tipText, screenWidth - 40);
        int w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, BasePaint.getStringWidth(lines[i]));
        }
        w += 20;
        int h = lines.length * fh + 10;
        int x = (screenWidth - w) / 2;
        int y = screenHeight * 2 / 3 - h / 2;
        BasePaint.fillAlphaRect(0, 70, x, y, w, h);
        for (int i = 0; i < lines.length; i++) {
            text(lines[i], x + 10, y + 5 + i * fh, 0xFFFFFF, 0, 0);
        }
    }

    // ------------------------------------------------------------------ members used by the pages

    // ---- dialogs: open

    public static void showMessage(String text) {
        open(KIND_MESSAGE, text, 1);
    }

    /** Mode 0: OK and cancel; 1: OK only; other: no button, any key closes. */
    public static void showMessage(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
    }

    public static void showConfirm(String text) {
        open(KIND_MESSAGE, text, 0);
    }

    public static void showConfirm(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
    }

    public static void showConfirmDialog(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
    }

    public static void showQuestion(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
    }

    public static void showPrompt(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
    }

    public static void showDialog(String text) {
        open(KIND_MESSAGE, text, 1);
    }

    public static void showDialog(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
    }

    public static void showAlert(String text) {
        open(KIND_MESSAGE, text, 1);
    }

    public static void showAlert(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
    }

    public static void showError(String text) {
        open(KIND_MESSAGE, text, 1);
    }

    public static void showWarning(String text) {
        open(KIND_MESSAGE, text, 1);
    }

    public static void showWarning(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
    }

    public static void showNotice(String text) {
        open(KIND_MESSAGE, text, 1);
    }

    public static void showNotice(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
    }

    /** The fief's Go to waits under it for the city (联网城池数据): the reply clears loading, which closes it. */
    public static void showPanelMessage(String text) {
        open(KIND_WAIT, text, 2);
    }

    public static void showPopup(String text) {
        showPopup(text, 1);
    }

    public static void showPopup(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
        popupShown = popupOpen = popupActive = showPopup = true;
    }

    public static void openPopup() {
        popupShown = popupOpen = popupActive = showPopup = true;
    }

    public static void closePopup() {
        popupShown = popupOpen = popupActive = showPopup = false;
        if (dlgKind != KIND_NONE) {
            close(1);
        }
    }

    /** A message that closes by itself after {@code millis}. */
    public static void showTimedMessage(String text, int millis) {
        tip(text, millis);
    }

    public static void showWarningTimed(String text, int millis) {
        tip(text, millis);
    }

    /**
     * Dialog with its own buttons: the callers pass the answers (KEY_OK, "allaverage", ...) as names,
     * icons (image ids, or null), and the texts shown as keys; a menu has no texts (its names shown),
     * an icon-only box (showDialog(text, icons, keys)) no names (its texts answered).
     */
    public static void showChoice(String text, String[] names, short[] icons, String[] keys, int focus) {
        String[] shown = names == null ? null : new String[names.length];
        String[] answers = names == null ? null : new String[names.length];
        for (int i = 0; shown != null && i < shown.length; i++) {
            String t = keys != null && i < keys.length ? keys[i] : null;
            shown[i] = t != null ? t : names[i];
            answers[i] = names[i] != null ? names[i] : t;
        }
        openChoice(KIND_CHOICE, text, shown, icons, answers);
        dlgFocus = names == null || names.length == 0 ? 0 : Math.max(0, Math.min(focus, names.length - 1));
    }

    public static void showDialog(String text, String[] names, short[] icons, String[] keys, int focus) {
        showChoice(text, names, icons, keys, focus);
    }

    public static void showButtonDialog(String text, String[] names, short[] icons, String[] keys, int focus) {
        showChoice(text, names, icons, keys, focus);
    }

    public static void showChoiceDialog(String text, String[] names, short[] icons, String[] keys, int focus) {
        showChoice(text, names, icons, keys, focus);
    }

    public static void showCostConfirm(String text, String[] names, short[] icons, String[] keys, int focus) {
        showChoice(text, names, icons, keys, focus);
    }

    public static void showOptions(String text, String[] names, short[] icons, String[] keys, int focus) {
        showChoice(text, names, icons, keys, focus);
    }

    public static void showSelectDialog(String text, String[] names, short[] icons, String[] keys, int focus) {
        showChoice(text, names, icons, keys, focus);
    }

    /** Dialog with image buttons: the icons are the buttons, the keys what they return. */
    public static void showDialog(String text, short[] icons, String[] keys) {
        showChoice(text, new String[keys == null ? 0 : keys.length], icons, keys, 0);
    }

    public static void showChoiceDialog(String text, short[] icons, String[] keys) {
        showDialog(text, icons, keys);
    }

    /** A menu: the choice dialog with {@link #menuActive} up. */
    public static void openMenu(String title, String[] names, short[] icons, String[] keys, int focus) {
        showChoice(title, names, icons, keys, focus);
        menuActive = true;
    }

    /** The loading box, open until the reply (a page clears its flag), the back key if allowed, or the time-out. */
    public static void showWaiting(String text) {
        open(KIND_WAIT, text, 2);
    }

    public static void showLoading(String text) {
        open(KIND_WAIT, text, 2);
    }

    public static void showWait(String text) {
        open(KIND_WAIT, text, 2);
    }

    public static void showWaitMessage(String text) {
        open(KIND_WAIT, text, 2);
    }

    public static void showWaitTip(String text) {
        open(KIND_WAIT, text, 2);
    }

    public static void showNetWait(String text) {
        open(KIND_WAIT, text, 2);
    }

    public static void showProgress(String text) {
        open(KIND_WAIT, text, 2);
    }

    public static void disableLoadingFlag() {
        if (dlgKind == KIND_WAIT) {
            close(-1);
        }
        setWaitFlags(false);
    }

    // ---- tips

    public static void showTip(String text) {
        tip(text, TIP_MILLIS);
    }

    /** A tip that waits for an answer: mode as for {@link #showMessage(String, int)}. */
    public static void showTip(String text, int mode) {
        open(KIND_MESSAGE, text, mode);
    }

    public static void showToast(String text) {
        tip(text, TIP_MILLIS);
    }

    /** A tip up for {@code times} tip lengths. */
    public static void showToast(String text, int times) {
        tip(text, TIP_MILLIS * Math.max(1, times));
    }

    public static void showHint(String text) {
        tip(text, TIP_MILLIS);
    }

    public static void showText(String text) {
        tip(text, TIP_MILLIS);
    }

    public static void showText(String text, int times) {
        tip(text, TIP_MILLIS * Math.max(1, times));
    }

    public static void setTip(String text) {
        tip(text, TIP_MILLIS);
    }

    public static void setHintText(String text) {
        tip(text, TIP_MILLIS);
    }

    public static void setHintPanel(String text) {
        tip(text, TIP_MILLIS);
    }

    /**
     * The height of a detail's text wrapped to {@code width}: the role page's achievement and title
     * views measure their texts with it each frame (RolePanel.updateAchieveDisplay, the width
     * 25 px inside the panel) and draw them themselves; nothing is shown here.
     */
    public static int setInfoText(String text, int width) {
        return textHeightOf(text, width);
    }

    /** The text the scrolling box draws (see {@link #drawScrollText(int, int, int, int, int, int)}). */
    public static void setScrollText(String text) {
        scrollText = text;
        scrollStart = BaseUtil.getCurTime();
    }

    /** The question box titled {@code text} (showConfirm's form; the dungeon team's quit and dissolve questions). */
    public static void setTitleText(String text, int times) {
        showConfirm(text, times);
    }

    public static boolean isTipShowing() {
        return tipUp();
    }

    public static boolean hasHint() {
        return tipUp();
    }

    /** Milliseconds the tip stays up, or -1 when none is up. */
    public static int updateTip() {
        return tipUp() ? (int) (tipMillis - (BaseUtil.getCurTime() - tipStart)) : -1;
    }

    public static int pollTipResult() {
        return updateTip();
    }

    // ---- dialogs: answers

    public static int getDialogResult() {
        return poll();
    }

    public static int pollConfirm() {
        return poll();
    }

    public static int updateDialog() {
        return poll();
    }

    public static int pollDialogResult() {
        return poll();
    }

    public static int pollResult() {
        return poll();
    }

    public static int updateConfirm() {
        return poll();
    }

    public static int dialogResult() {
        // BuildPage.handleInput2 reads the info panel's OK by it as the press state (0: read input, 2: the press it
        // lit counts); CityBattleScreen and LocaleFlags the answer of the box they opened
        return infoPanel ? pressPoll() : poll();
    }

    public static int getChoice() {
        return poll();
    }

    public static int pollDialog() {
        return poll();
    }

    public static int pollDialogChoice() {
        return poll();
    }

    public static int runDialog() {
        return poll();
    }

    public static int getConfirmResult() {
        return poll();
    }

    public static int getPopupResult() {
        return poll();
    }

    public static int updatePopup() {
        return poll();
    }

    public static int getDialogChoice() {
        return poll();
    }

    public static int pollAnswer() {
        return poll();
    }

    public static int pollConfirmState() {
        return poll();
    }

    public static int confirmResult() {
        return poll();
    }

    public static int handlePopup() {
        return poll();
    }

    public static int pollDialogInput() {
        // its callers (SupportPanel.updateFixCity, CityPageFlow's states 0, 3 and 6) read taps and keys
        // while it gives 0 and take 2 as a confirm of the press they lit: the press state, as updateDialogInput
        return pressPoll();
    }

    public static int updateDialogInput() {
        // its callers (SupportPanel's country levy pages 10 and 11) read taps and keys while it gives 0
        // and take 2 as a confirm: the press state, as inputState
        return pressPoll();
    }

    public static int updateMessage() {
        return poll();
    }

    public static int updateModal() {
        return poll();
    }

    public static int getLoadingResult() {
        return poll();
    }

    public static int getWaitResult() {
        return poll();
    }

    public static int getWaitTime() {
        return poll();
    }

    public static int updateWaiting() {
        return poll();
    }

    public static int pollMessage() {
        return poll();
    }

    public static int pollReply() {
        return poll();
    }

    public static int tickDialog() {
        return poll();
    }

    public static int runConfirm() {
        return poll();
    }

    public static int getConfirmState() {
        return poll();
    }

    public static int getPendingResult() {
        return poll();
    }

    public static int getPendingIndex() {
        return poll();
    }

    public static int pollNetResult() {
        // LoginFlow.update reads its box's answer as pollPopup gives it: -100 + the button pressed, 200 when it timed out
        return pollPopup();
    }

    public static int update() {
        return poll();
    }

    public static int updateNotice() {
        return poll();
    }

    public static int pollStatus() {
        return poll();
    }

    public static int checkBusy() {
        return poll();
    }

    public static int getBusyAction() {
        return poll();
    }

    public static int getScrollDelta() {
        return poll();
    }

    public static int getMenuSelection() {
        return poll();
    }

    /** Key of button {@code index} of the last choice dialog. */
    public static String getDialogKey(int index) {
        return dlgKeys != null && index >= 0 && index < dlgKeys.length && dlgKeys[index] != null ? dlgKeys[index] : "";
    }

    public static String getMenuCommand(int index) {
        return getDialogKey(index);
    }

    /** Name of the box on top: "dialog", "loading", or "" when none is open. */
    public static String getTopDialog() {
        sync();
        return dlgKind == KIND_NONE ? "" : dlgName;
    }

    /** Key of the button chosen in box {@code name}, or "" while it is open or was not that box (as getDialogKey of no key). */
    public static String getDialogResult(String name) {
        String boxName = dlgName;
        int r = poll();
        if (r < 0 || name == null || !name.equals(boxName) && name.length() > 0) {
            return "";
        }
        return getDialogKey(r);
    }

    public static boolean hasDialog() {
        sync();
        return dlgKind != KIND_NONE;
    }

    public static boolean hasPopup() {
        return hasDialog();
    }

    public static boolean hasPendingDialog() {
        return hasDialog();
    }

    public static boolean isDialogShowing() {
        return hasDialog();
    }

    public static boolean isActive() {
        return hasDialog();
    }

    public static boolean isPopupActive() {
        return hasDialog();
    }

    public static boolean isPopupShown() {
        return hasDialog();
    }

    public static boolean isConfirmShowing() {
        sync();
        return dlgKind == KIND_MESSAGE || dlgKind == KIND_CHOICE;
    }

    public static boolean hasConfirm() {
        return isConfirmShowing();
    }

    public static boolean isMenuOpen() {
        return menuActive && hasDialog();
    }

    public static boolean isWaiting() {
        sync();
        return dlgKind == KIND_WAIT;
    }

    public static boolean isPending() {
        return isWaiting();
    }

    public static boolean hasPending() {
        return isWaiting();
    }

    public static boolean isPanelBusy() {
        return isWaiting();
    }

    public static boolean hasPendingInput() {
        return hasDialog();
    }

    public static boolean isLoadingDone() {
        return !isWaiting();
    }

    /**
     * Whether a box is up (its caller, AutoConfigPage.handleUnupgradePanel, then only takes the box's
     * answer and leaves the page's taps alone).
     */
    public static boolean isReady() {
        return hasDialog();
    }

    /** Closes the open box as cancelled. */
    public static void dismiss() {
        if (dlgKind != KIND_NONE) {
            close(1);
        }
    }

    public static void onCancel() {
        dismiss();
    }

    public static void onBack() {
        dismiss();
    }

    public static void clearPanel() {
        dismiss();
    }

    public static void setDialogStyle(int mode) {
        if (dlgKind == KIND_MESSAGE) {
            open(KIND_MESSAGE, dlgText, mode);
        }
    }

    // ---- dialogs: drawing (the argument is the text colour)

    public static void drawDialog(int color) {
        drawBox(color);
    }

    public static void drawMessageBox(int color) {
        drawBox(color);
    }

    public static void drawLoading(int color) {
        drawBox(color);
    }

    public static void drawPopup(int color) {
        drawBox(color);
    }

    public static void drawOverlay(int color) {
        drawBox(color);
    }

    public static void drawPrompt(int color) {
        drawBox(color);
    }

    public static void drawWaitTip(int color) {
        drawBox(color);
    }

    public static void drawBusy(int color) {
        drawBox(color);
    }

    public static void drawMessage(int color) {
        drawBox(color);
    }

    public static void drawMenu(int color) {
        drawBox(color);
    }

    public static void drawWaiting(int color) {
        drawBox(color);
    }

    public static void drawPendingDialog(int color) {
        drawBox(color);
    }

    public static void drawPopupFrame(int color) {
        drawBox(color);
    }

    public static void drawStatus(int color) {
        drawBox(color);
    }

    public static void drawTip(int color) {
        drawBox(color);
    }

    public static void drawHint(int color) {
        drawBox(color);
    }

    /** Darkens the screen behind a box and draws the box. */
    public static void drawMask(int color) {
        drawBox(color);
    }


    // ---- pressed and focus rectangles

    /** Lights a pressed rectangle (x, y, w, h); the page acts when a poll below returns 2. */
    public static void markPressed(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void pressRect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void highlightRect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void setPressedRect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void onRectPress(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void setPressRect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void showPressEffect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void pressButton(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void setFrameRect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void setRegion(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void pressArea(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void selectRect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void setPressedArea(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void markRect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void setPointerArea(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void setPointerRange(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void handleTouch(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void handlePress(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void setRect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void playClickAt(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void pressButtonAt(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void pressPanel(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void showPointerFeedback(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void showPointerPress(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void showPressAt(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    public static void drawPaneRect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    /** A key press: lit like a rectangle press, with nothing to light. */
    public static void markKeyPressed() {
        pressKey();
    }

    /** A key press: lit like a rectangle press, with nothing to light. */
    public static void pressButton() {
        pressKey();
    }

    /** A key press: lit like a rectangle press, with nothing to light. */
    public static void pressSoftKey() {
        pressKey();
    }

    /** A key press: lit like a rectangle press, with nothing to light. */
    public static void showPress() {
        pressKey();
    }

    /** A key press: lit like a rectangle press, with nothing to light. */
    public static void markClick() {
        pressKey();
    }

    /** A key press: lit like a rectangle press, with nothing to light. */
    public static void pressBack() {
        pressKey();
    }

    /** A key press: lit like a rectangle press, with nothing to light. */
    public static void showKeyFeedback() {
        pressKey();
    }

    /** A key press: lit like a rectangle press, with nothing to light. */
    public static void handleKeyPress() {
        pressKey();
    }

    /** A key press: lit like a rectangle press, with nothing to light. */
    public static void pressPanelKey() {
        pressKey();
    }

    /** A key press: lit like a rectangle press, with nothing to light. */
    public static void setBackPressed() {
        pressKey();
    }

    /** Draws a pressed rectangle now. */
    public static void drawPressed(int x, int y, int w, int h) {
        BasePaint.fillAlphaRect(0xFFFFFF, 60, x, y, w, h);
    }

    public static void drawPressedRect(int x, int y, int w, int h) {
        drawPressed(x, y, w, h);
    }

    /**
     * A tapped item of a command group (CityBattleScreen.handleSlotInput): it is focused and its press
     * lit, so the group passes the press on as its outcome (2) once it counts and the item acts.
     */
    public static void setFocusRect(int x, int y, int w, int h) {
        focus(x, y, w, h);
        press(x, y, w, h);
    }

    /**
     * A tapped button of a two-button prompt (CityPageFlow.pollSelection, handleTrendInput): focused
     * and its press lit, as setFocusRect does, for the prompt takes the press (2) once it counts.
     */
    public static void setHoverRect(int x, int y, int w, int h) {
        focus(x, y, w, h);
        press(x, y, w, h);
    }

    public static void clearHover() {
        unfocus();
    }

    public static void resetHighlight() {
        unfocus();
        pressClear();
    }

    public static void clearSelection() {
        resetHighlight();
    }

    public static void resetSelection() {
        resetHighlight();
    }

    public static void onSelectionChanged() {
        resetHighlight();
    }

    public static void resetRegion() {
        pressClear();
    }

    public static void clearPressRect() {
        pressClear();
    }

    public static void clearPressed() {
        pressClear();
    }

    public static void cancelPress() {
        pressClear();
    }

    public static void cancelTouch() {
        pressClear();
    }

    /**
     * Starts a press with no lit rectangle: its callers (the ministries of the role page's office tab)
     * act on the frame the press counts, as a lit press does, and draw the chosen ministry themselves.
     */
    public static void clearPointer() {
        pressKey();
    }

    public static void resetPointer() {
        pressClear();
    }

    public static void resetDrag() {
        pressClear();
    }

    /** Drops the input of this frame and any press in progress. */
    public static void clearInput() {
        pressClear();
        BaseInput.clearState();
    }

    /**
     * Draws the focus border (while outlineOn: a tapped item's focus rectangle, its press lit) in the
     * given colour, around that rectangle: the pages draw it over their own item, which they draw
     * again each frame (around the whole panel it stayed beside a page that draws its own panel alone).
     */
    public static void drawFocusBorder(int color) {
        BasePaint.setColor(color);
        if (focusRect != null) {
            BasePaint.drawRect(focusRect[0], focusRect[1], focusRect[2] - 1, focusRect[3] - 1);
        }
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getTouchState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getPointerState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getPollState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollTouch() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getTouchResult() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollPress() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getPressAction() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int isClicked() {
        return pressPoll();
    }

    /**
     * 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts.
     * The lists (CityBattleScreen.handleListInput, its only caller) count the clicks they marked
     * themselves (markClick: a press with no rectangle); a lit button press (setFocusRect,
     * markPressed) reads 0 here and is left for the button group that lit it, which on the same
     * page may be polled after the list (BuildPage.handleHouseInput: the "choosehouse" list, then
     * the "buildHouse" buttons).
     */
    public static int getClickState() {
        if (pressState != 0 && pressRect != null && !inputLocked) {
            return 0;
        }
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pointerState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollPointer() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollPointerState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getTouchAction() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getTouchPhase() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int inputState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getInputState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollInput() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollSoftKey() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollBottomBar() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollAction() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollCommand() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getKeyAction() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getPanelAction() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getPanelState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int titleBarAction() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getPendingAction() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getNetState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getStatus() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollDrawState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollPage() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getPopupState() {
        return pressPoll();
    }

    /**
     * While a box drawDialogBox put up is open, its answer as its caller reads it
     * (CityMap.runCityFrame; LoginFlow.update reads its twin the same way): -100 + the button
     * chosen (a tap on it; fire or the left soft key the first, the right soft key the last), 200
     * once its time-out has run out, else 0; an answer closes the box. With no such box, the
     * press state as getInputState gives it (AttackPanel's march menu reads it so, as its twin
     * piece reads getInputState): 0 read input, 1 a press lit, 2 the frame it counts.
     */
    public static int pollPopup() {
        if (!boxUp) {
            return pressPoll();
        }
        int answer = 0;
        if (popupTimeout > 0 && BaseUtil.getCurTime() - popupStart >= popupTimeout) {
            answer = 200;
        }
        for (int i = 0; answer == 0 && i < popupButtons; i++) {
            int[] r = popupButtonRect(i);
            if (BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])) {
                answer = -100 + i;
            }
        }
        if (answer == 0 && popupButtons > 0 && (BaseInput.isSingleKeyPressed(KEY_FIRE) || BaseInput.isSingleKeyPressed(KEY_SOFT_LEFT))) {
            answer = -100;
        }
        if (answer == 0 && popupButtons > 0 && BaseInput.isSingleKeyPressed(KEY_SOFT_RIGHT)) {
            answer = -100 + popupButtons - 1;
        }
        boxUp = answer == 0;
        return answer;
    }

    /** Takes down the box drawDialogBox put up without an answer (the map's loading box when its data comes in). */
    public static void closeDialogBox() {
        boxUp = false;
    }

    /** Rectangle of button i of the box drawDialogBox put up: the buttons share its bottom row. */
    public static int[] popupButtonRect(int i) {
        int w = (popupBox[2] - 10 * (popupButtons + 1)) / Math.max(1, popupButtons);
        return new int[] {popupBox[0] + 10 + i * (w + 10), popupBox[1] + popupBox[3] - 40, w, 35};
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int pollState() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int readInputKind() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getPointerMode() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int getInputMode() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int updatePanel() {
        return pressPoll();
    }

    /** 0 while nothing is pressed (read input), 1 while a press is lit, 2 on the frame it counts. */
    public static int updateInfoPanel() {
        return pressPoll();
    }


    // ---- boxes: (style, x, y, w, h)

    public static void drawFrame(int style, int x, int y, int w, int h) {
        if (style == 11) {
            // the mansion's chosen general: a frame drawn after the card, round it
            outline(style, x, y, w, h);
            return;
        }
        if (style == FOCUS_FRAME) {
            // drawn after the focused element, around it (3 px out): an outline that leaves it readable
            outline(style, x, y, w, h);
            return;
        }
        box(style, x, y, w, h);
    }

    /** The style of the focus frame every page draws around its selected row or button. */
    static final int FOCUS_FRAME = 3;

    public static void drawBox(int style, int x, int y, int w, int h) {
        if (style == FOCUS_FRAME) {
            // the selection frame the lists draw after their selected row (TopListPage, BuildPage...):
            // an outline, as drawFrame draws it, so the row stays readable
            outline(style, x, y, w, h);
            return;
        }
        box(style, x, y, w, h);
    }

    public static void drawPanel(int style, int x, int y, int w, int h) {
        if (style == FOCUS_FRAME) {
            // the selection frame the lists draw after their selected row's text (ArmyListPage.drawList,
            // SupportPanel, BuildPage): an outline, as drawFrame and drawBox draw it, so the row stays readable
            outline(style, x, y, w, h);
            return;
        }
        box(style, x, y, w, h);
    }

    public static void drawPanelFrame(int style, int x, int y, int w, int h) {
        box(style, x, y, w, h);
    }

    public static void drawLabelBox(int style, int x, int y, int w, int h) {
        box(style, x, y, w, h);
    }

    /** Outline only. */
    public static void drawRect(int style, int x, int y, int w, int h) {
        outline(style, x, y, w, h);
    }

    /** Outline only. */
    public static void drawBorder(int style, int x, int y, int w, int h) {
        outline(style, x, y, w, h);
    }

    /** Outline only. */
    public static void drawFrameRect(int style, int x, int y, int w, int h) {
        outline(style, x, y, w, h);
    }

    /** Fill only. */
    public static void fillBox(int style, int x, int y, int w, int h) {
        if (style == FOCUS_FRAME) {
            // the selection frame SupportPanel's repair ranking and CityMap's city list draw after
            // their selected row: an outline, as drawBox draws it, so the row stays readable
            outline(style, x, y, w, h);
            return;
        }
        fill(style, x, y, w, h);
    }

    /** Fill only. */
    public static void fillRect(int style, int x, int y, int w, int h) {
        if (style == FOCUS_FRAME) {
            // the hurdles page's frames round the chosen level and the current reward
            // (BattleInfoPage), drawn after their cell: an outline, as fillBox draws it
            outline(style, x, y, w, h);
            return;
        }
        fill(style, x, y, w, h);
    }

    /** Fill only. */
    public static void fillPanel(int style, int x, int y, int w, int h) {
        // the focus frame (the dungeon records' chosen row, drawn after its text) round it, as drawFrame's
        if (style == FOCUS_FRAME) {
            outline(style, x, y, w, h);
            return;
        }
        fill(style, x, y, w, h);
    }

    /**
     * A button pressed: lit, and counted by the press poll (pollState 2) as markPressed does. Its
     * one caller, the prop list's return button (BuildPage.runPropAction), lights it on the
     * pointer's hit and waits for pollState 2 to leave the list.
     */
    public static void fillRect(int x, int y, int w, int h) {
        press(x, y, w, h);
    }

    /**
     * The open box in text colour {@code color}, as drawLoading: the pages call it with the box's
     * colour 8321219 where a reply or a message replaces the page (SupportPanel page 24's wait and
     * refusal, the world map's pending request, the expulsion confirm over the fief list).
     */
    public static void fillScreen(int color) {
        drawBox(color);
    }

    public static void fillScreenColor(int color) {
        fillScreen(color);
    }

    public static void setBackground(int color) {
        fillScreen(color);
    }

    public static void setBgColor(int color) {
        fillScreen(color);
    }

    public static void setClearColor(int color) {
        fillScreen(color);
    }

    /**
     * The open box in text colour {@code color}, as the depot's showMessage(8321219): the pages call
     * it with the box's colour after the page, where a confirm or a wait stands over it (the army
     * list's recall confirm, the wounded list's dismiss-all, the bag's drop confirm, the waits).
     */
    public static void fillBackground(int color) {
        drawBox(color);
    }

    /** The page panel: background, frame and the strip under the title (line colour {@code color}). */
    public static void drawPagePanel(int color) {
        box(0, panelX, panelY, panelWidth, panelHeight);
        BasePaint.setColor(color);
        BasePaint.drawLine(panelX, contentY - 1, panelX + panelWidth - 1, contentY - 1);
    }

    public static void drawBackground(int color) {
        fillBackground(color);
    }

    /**
     * The ground under a page's list: the content area of the page panel (areaX, areaY, areaW,
     * areaH), inside the panel's margin, darkened in the fill of box style 0. It is see-through,
     * so what the page drew there before (headers, captions) still shows; the rows' own frames
     * are drawn over it.
     */
    public static void drawListBackground() {
        BasePaint.fillAlphaRect(BOX_FILL[0], 50, areaX + defaultMargin, areaY + defaultMargin,
                areaW - 2 * defaultMargin, areaH - 2 * defaultMargin);
    }

    /** The border of the page panel in the given colour. */
    public static void drawBorder(int color) {
        BasePaint.setColor(color);
        BasePaint.drawRect(panelX, panelY, panelWidth - 1, panelHeight - 1);
    }

    /** A bar across the content area at the focus rectangle, or at the top of it. */
    public static void drawHighlightBar(int color) {
        int y = focusRect != null ? focusRect[1] : contentY;
        int h = focusRect != null ? focusRect[3] : BasePaint.getFontHeight() + 4;
        BasePaint.fillAlphaRect(color, 50, panelX, y, panelWidth, h);
    }

    public static void setColor(int color) {
        BasePaint.setColor(color);
    }

    // ---- buttons, tabs and bars: (x, y, style, w, label image, selected)

    public static void drawButton(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawButton(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawTabButton(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawButtonFrame(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawOption(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawTab(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawFrame(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawSelectButton(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawSideTab(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawImageButton(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawIconRow(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawSpinnerRow(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawSlotFrame(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawSelectFrame(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawFrameRow(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawToggleButton(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawTitle(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawTitleBar(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawTextBoxIcon(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawClippedPanel(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawPanelEx(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawPanel(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void fillSkillRectBottom(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawIcon(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawSpinnerBar(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawPanelCell(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawIconButton(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawDivider(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    /** A divider bar with label image {@code labelRes} (-1: none). */
    public static void drawDivider(int x, int y, int style, int w, int labelRes, boolean selected) {
        bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawTitleLine(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawLabelBox(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawTextButton(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawTextFrame(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawHeaderBar(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    /** A text field, as drawEditField (the timed send's hour, minute and second: style 11, the digit strip). */
    public static void drawInputBox(int x, int y, int style, int w, String label, boolean selected) {
        drawEditField(x, y, style, w, label, selected);
    }

    /** A text field, as drawInput: {@code style} (11 at the callers) is the digit strip, not a ground for it. */
    public static void drawEditField(int x, int y, int style, int w, String label, boolean selected) {
        drawInput(x, y, w, label, selected);
    }

    public static void drawTextTab(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawBar(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawSeparator(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawHint(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawTitleFrame(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawLabelCell(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    public static void drawTextBox(int x, int y, int style, int w, String label, boolean selected) {
        bar(x, y, style, w, 0, label, selected);
    }

    /** A bar with no label. */
    public static void drawSeparator(int x, int y, int style, int w, boolean selected) {
        bar(x, y, style, w, 0, null, selected);
    }

    /** A text field of width {@code w}: framed, text inside, lit while it has the focus. */
    public static void drawInput(int x, int y, int w, String text, boolean focused) {
        int h = BasePaint.getFontHeight() + 8;
        box(focused ? 3 : 1, x, y, w, h);
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(x + 2, y, w - 4, h);
        text(text, x + 4, y + 4, focused ? 0xFFFF00 : 0xFFFFFF, 0, 0);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    public static void drawNameField(int x, int y, int w, String text, boolean focused) {
        drawInput(x, y, w, text, focused);
    }

    public static void drawInputField(int x, int y, int w, String text, boolean focused) {
        drawInput(x, y, w, text, focused);
    }

    public static void drawEditField(int x, int y, int w, String text, boolean focused) {
        drawInput(x, y, w, text, focused);
    }

    public static void drawInputBox(int x, int y, int w, String text, boolean focused) {
        drawInput(x, y, w, text, focused);
    }

    public static void drawLabel(int x, int y, int w, String text, boolean focused) {
        drawInput(x, y, w, text, focused);
    }

    /** A button of its own image width: state 2 draws it pressed. */
    public static void drawButton(int style, int x, int y, int labelRes, int state) {
        bar(x, y, style, resW(style), labelRes, null, state == 2);
    }

    public static void drawImageButton(int style, int x, int y, int labelRes, int state) {
        drawButton(style, x, y, labelRes, state);
    }

    /** Image {@code labelRes} on a bar of style {@code style} at (x, y), animation frame given. */
    public static void drawTabIcon(int style, int x, int y, int labelRes, int frame) {
        bar(x, y, style, resW(style), labelRes, null, frame % 2 == 1);
    }

    /** Bar of width {@code w} for a percent value, framed in box style {@code style}. */
    public static void drawProgressBar(int x, int y, int w, int percent, int style) {
        // LoginScreen.drawRoleInfoPanel's rows pass (style, x, y, w, colour 0xFFFFFFFF): the row's
        // strip of that style behind its text, as drawBar draws one
        if (style == 0xFFFFFFFF) {
            bar(y, w, x, percent, 0, null, false);
            return;
        }
        int h = Math.max(4, BasePaint.getFontHeight() / 2);
        progress(x, y, w, h, percent);
        outline(style, x, y, w, h);
    }

    public static void drawProgressBar(int x, int y, int w, int percent, boolean lit) {
        progress(x, y, w, Math.max(4, BasePaint.getFontHeight() / 2), percent);
        if (lit) {
            BasePaint.fillAlphaRect(0xFFFFFF, 40, x, y, w, Math.max(4, BasePaint.getFontHeight() / 2));
        }
    }

    public static void drawProgress(int x, int y, int w, int percent, int style) {
        drawProgressBar(x, y, w, percent, style);
    }

    /**
     * A slider: the track from x1 to x1 + w at y, filled to x2 percent (its caller, the buy panel,
     * passes the amount's percent and draws the knob image 8176 there itself).
     */
    public static void drawSlider(int x1, int y, int w, int x2, int knobY) {
        BasePaint.setColor(BOX_LINE[1]);
        BasePaint.drawLine(x1, y, x1 + w, y);
        BasePaint.fillRect(x1, y - 1, w * Math.max(0, Math.min(100, x2)) / 100, 3);
    }

    /** A check box: the box image, filled inside when checked. */
    public static void drawCheckBox(int x, int y, boolean checked) {
        int w = Math.max(resW(1656), 12);
        int h = Math.max(resH(1656), 12);
        BaseRes.drawPng(1656, x, y, 0);
        outline(1, x, y, w, h);
        if (checked) {
            BasePaint.setColor(0x40C040);
            BasePaint.fillRect(x + 3, y + 3, w - 6, h - 6);
        }
    }

    /** A cell image in the frame of box style {@code style}; anchor as for BaseRes.drawPng. */
    public static void drawCell(int style, int x, int y, int res, int anchor) {
        box(style, x, y, resW(res), resH(res));
        BaseRes.drawPng(res, x, y, anchor);
    }

    /** A cursor frame around a cell, in box style {@code style}. */
    public static void drawCursor(int style, int x, int y, int w, int h) {
        outline(style, x - 1, y - 1, w + 2, h + 2);
        outline(style, x, y, w, h);
    }

    /** The text caret after {@code pos} characters of the edited text, blinking. */
    public static void drawCursor(int pos, int color, int x, int y) {
        if (BaseUtil.getCurTime() / 500 % 2 == 0) {
            BasePaint.setColor(color);
            BasePaint.fillRect(x + pos * BasePaint.getStringWidth("0"), y, 1, BasePaint.getFontHeight());
        }
    }


    // ---- text: (text, x, y, colour, outline colour or 0, anchor)

    public static void drawText(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    public static void drawString(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    public static void drawLabel(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    public static void drawTextLine(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    public static void drawStringAt(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    public static void drawTextAt(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    public static void drawColorString(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    public static void drawColorText(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    public static void drawStringWithColor(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    public static void drawHint(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    public static void drawStringColored(String text, int x, int y, int color, int outline, int anchor) {
        text(text, x, y, color, outline, anchor);
    }

    /** Always outlined; an outline colour of 0 is black. */
    public static void drawOutlinedText(String text, int x, int y, int color, int outline, int anchor) {
        outlined(text, x, y, color, outline, anchor);
    }

    /** Always outlined; an outline colour of 0 is black. */
    public static void drawOutlineString(String text, int x, int y, int color, int outline, int anchor) {
        outlined(text, x, y, color, outline, anchor);
    }

    /** Always outlined; an outline colour of 0 is black. */
    public static void drawOutlinedString(String text, int x, int y, int color, int outline, int anchor) {
        outlined(text, x, y, color, outline, anchor);
    }

    /** Always outlined; an outline colour of 0 is black. */
    public static void drawStrokedText(String text, int x, int y, int color, int outline, int anchor) {
        outlined(text, x, y, color, outline, anchor);
    }

    /** Always outlined; an outline colour of 0 is black. */
    public static void drawBorderedString(String text, int x, int y, int color, int outline, int anchor) {
        outlined(text, x, y, color, outline, anchor);
    }

    /** Text over a shadow one pixel down and right. */
    public static void drawShadowText(String text, int x, int y, int color, int shadow, int anchor) {
        text(text, x + 1, y + 1, shadow, 0, anchor);
        text(text, x, y, color, 0, anchor);
    }

    /** Text wrapped at the right edge of the screen. */
    public static void drawWrappedText(String text, int x, int y, int color, int outline, int anchor) {
        textFlow(text, x, y, color, outline);
    }

    /** Text wrapped at the right edge of the screen. */
    public static void drawTextBlock(String text, int x, int y, int color, int outline, int anchor) {
        textFlow(text, x, y, color, outline);
    }

    /** Text wrapped at the right edge of the screen. */
    public static void drawCenteredText(String text, int x, int y, int color, int outline, int anchor) {
        textFlow(text, x, y, color, outline);
    }

    /**
     * One line of text in colour {@code color} from (x, y), cut off at width {@code w} when it is above 0 (the role
     * page's status rows give their width; every other caller 0, no cut).
     */
    public static void drawText(String text, int x, int y, int w, int color) {
        if (w > 0) {
            lineIn(text, x, y, w, color);
            return;
        }
        text(text, x, y, color, 0, 0);
    }

    /** One line of text at (x, y) in {@code color}, cut off at width {@code w}. */
    public static void drawLabel(String text, int x, int y, int w, int color) {
        lineIn(text, x, y, w, color);
    }

    /** The text of an input field: one line at (x, y) in {@code color}, cut off at width {@code w}. */
    public static void drawInput(String text, int x, int y, int w, int color) {
        lineIn(text, x, y, w, color);
    }

    /** Text wrapped to width {@code w}. */
    public static void drawInputText(String text, int x, int y, int w, int color) {
        textBox(text, x, y, x, y, w, BaseUtil.getScreenH() - y, color, 0);
    }

    /** Text wrapped to width {@code w}. */
    public static void drawItemText(String text, int x, int y, int w, int color) {
        textBox(text, x, y, x, y, w, BaseUtil.getScreenH() - y, color, 0);
    }

    /** Text wrapped to width {@code w}. */
    public static void drawWrappedText(String text, int x, int y, int w, int color) {
        textBox(text, x, y, x, y, w, BaseUtil.getScreenH() - y, color, 0);
    }

    /** Text wrapped to width {@code w}. */
    public static void drawWrapped(String text, int x, int y, int w, int color) {
        textBox(text, x, y, x, y, w, BaseUtil.getScreenH() - y, color, 0);
    }

    /** Text wrapped to width {@code w}. */
    public static void drawClippedText(String text, int x, int y, int w, int color) {
        textBox(text, x, y, x, y, w, BaseUtil.getScreenH() - y, color, 0);
    }

    /**
     * One line clipped to {@code w}: LoginScreen's register form draws its fields' text with it and
     * stops the field's cursor at that width.
     */
    public static void drawClippedString(String text, int x, int y, int w, int color) {
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(x, y, w, BasePaint.getFontHeight());
        text(text, x, y, color, 0, 0);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /** One line clipped to {@code w}; a longer line scrolls through the width. */
    public static void drawScrollText(String text, int x, int y, int w, int color) {
        marquee(text, x, y, w, color);
    }

    public static void drawMarquee(String text, int x, int y, int w, int color) {
        marquee(text, x, y, w, color);
    }

    static void marquee(String text, int x, int y, int w, int color) {
        if (text == null) {
            return;
        }
        int tw = BasePaint.getStringWidth(text);
        int shift = 0;
        if (tw > w && w > 0) {
            shift = (int) (BaseUtil.getCurTime() / 40 % (tw + w)) - w / 2;
            shift = Math.max(0, Math.min(shift, tw - w));
        }
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(x, y, w, BasePaint.getFontHeight());
        text(text, x - shift, y, color, 0, 0);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * The text set with {@link #setScrollText}, wrapped to {@code w} and rolling up from (x, y)
     * one pixel each 40 ms inside the clip (cx, cy, w, h).
     */
    public static void drawScrollText(int x, int y, int cx, int cy, int w, int h) {
        if (scrollText != null) {
            int up = (int) ((BaseUtil.getCurTime() - scrollStart) / 40);
            textBox(scrollText, x, y + h - up, cx, cy, w, h, 0xFFFFFF, 0);
        }
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawTextBox(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawWrappedText(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawTextLine(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawTextArea(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawTextRect(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawFittedText(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawClippedText(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawWrapped(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawScrollText(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawMarqueeText(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawTitleText(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawCaption(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawRectText(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** Text wrapped to {@code w} from (x, y), drawn inside the clip (cx, cy, w, h). */
    public static void drawText(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    public static void drawBox(String text, int x, int y, int cx, int cy, int w, int h, int color,
            int outline) {
        textBox(text, x, y, cx, cy, w, h, color, outline);
    }

    /** A request's one line of text (联网数据请求): the loading sign over the page. */
    public static void drawBannerText(String text) {
        // its callers show it from their input step, right after a request (the grab-city page's 6418):
        // painted there, across the screen, it stayed beside the page's panel, which draws only itself.
        // The page's box (drawBox) draws it in the page's drawing, over the page, as the loading sign
        waitHint = text;
        showLoading = true;
    }

    /** A soft key label at the bottom, on a bar of the style set by {@link #loadCommand}: left (0) or right (1). */
    public static void drawLabel(String text, int side) {
        int w = Math.max(resW(commandStyle), BasePaint.getStringWidth(text) + 10);
        int h = Math.max(resH(commandStyle), BasePaint.getFontHeight() + 4);
        bar(side == 0 ? 0 : screenWidth - w, screenHeight - h, commandStyle, w, 0, text, false);
    }

    /** A tip box holding {@code text} in colour {@code color}, at the bottom of the panel above {@code margin}. */
    public static void drawTip(String text, int color, int margin, int anchor) {
        String[] lines = wrap(text, panelWidth - 2 * margin - 10);
        int fh = BasePaint.getFontHeight();
        int h = lines.length * fh + 10;
        int y = panelY + panelHeight - margin - h;
        BasePaint.fillAlphaRect(0, 70, panelX + margin, y, panelWidth - 2 * margin, h);
        for (int i = 0; i < lines.length; i++) {
            text(lines[i], panelX + margin + 5, y + 5 + i * fh, color, 0, anchor);
        }
    }

    /** Draws text in colour {@code color} at (x, y) and returns a builder for what follows it. */
    public static StringBuilder drawLine(int color, String text, int x, int y, int anchor) {
        text(text, x, y, color, 0, anchor);
        return new StringBuilder();
    }

    /** Draws text in the colour set on line {@code line} of the font below {@code top} and returns a builder for the next. */
    public static StringBuilder drawLine(int line, int top, String text, int x, int anchor) {
        BasePaint.drawString(text, x, top + line * BasePaint.getFontHeight(), anchor);
        return new StringBuilder();
    }

    /** Draws text, then starts the next text with {@code next}. */
    public static StringBuilder drawTextThen(int color, String text, int x, int y, int anchor, String next) {
        text(text, x, y, color, 0, anchor);
        return new StringBuilder(next);
    }

    /**
     * Draws text after an icon of width {@code iconWidth} at x, and returns the text's x (where its
     * caller's next column, a number's width on, starts).
     */
    public static int drawValue(int x, int iconWidth, int color, String text, int y, int anchor) {
        text(text, x + iconWidth, y, color, 0, anchor);
        return x + iconWidth;
    }

    /** The label {@code gap} after an icon {@code w} wide at x (its top at y); returns the label's x, where the lines under it start. */
    public static int drawIconLabel(int w, int x, int gap, int color, String text, int y, int anchor) {
        int tx = x + w + gap;
        text(text, tx, y, color, 0, anchor);
        return tx;
    }

    /** Sets the default font and the colour for the text the caller draws next (with outline 0, anchor 0). */
    public static void prepareText(String text, int color, int outline, int anchor) {
        BasePaint.resetDefaultFont();
        BasePaint.setColor(outline != 0 ? outline : color);
    }

    /** Adds a line to the engine log. */
    public static void appendLog(String text) {
        BaseUtil.println(text);
    }


    // ---- numbers in image strips: (style, value, zero-pad digits or -1, x, y, draw) -> width

    public static int drawNumber(int style, int value, int digits, int x, int y, boolean draw) {
        return number(style, value, digits, x, y, draw);
    }

    public static int drawDigits(int style, int value, int digits, int x, int y, boolean draw) {
        return number(style, value, digits, x, y, draw);
    }

    public static int drawCountText(int style, int value, int digits, int x, int y, boolean draw) {
        return number(style, value, digits, x, y, draw);
    }

    public static int drawSpinner(int style, int value, int digits, int x, int y, boolean draw) {
        return number(style, value, digits, x, y, draw);
    }

    public static int drawClippedAt(int style, int value, int digits, int x, int y, boolean draw) {
        return number(style, value, digits, x, y, draw);
    }

    public static void drawNumberAt(int style, int value, int digits, int x, int y, boolean draw) {
        number(style, value, digits, x, y, draw);
    }

    public static void drawTextButton(int style, int value, int digits, int x, int y, boolean draw) {
        number(style, value, digits, x, y, draw);
    }

    public static void drawMarker(int style, int value, int digits, int x, int y, boolean draw) {
        number(style, value, digits, x, y, draw);
    }

    public static void drawGauge(int style, int value, int digits, int x, int y, boolean draw) {
        number(style, value, digits, x, y, draw);
    }

    public static void drawLongDigits(int style, long value, int digits, int x, int y, boolean draw) {
        number(style, value, digits, x, y, draw);
    }

    /** {@code value} in strip {@code style} at (x, y). */
    public static void drawNumber(int value, int style, int x, int y) {
        number(style, value, -1, x, y, true);
    }

    /** "current/total" in strip {@code style}; symbol 11 is the slash. */
    public static void drawPageNumber(int x, int y, int style, int current, int total) {
        int w = number(style, current, -1, x, y, true);
        w += symbol(11, style, x + w, y);
        number(style, total, -1, x + w, y, true);
    }

    /** Time left in milliseconds as h:mm:ss in strip {@code style}; symbol 16 is the colon. */
    public static void drawCountdown(long millis, int style, int x, int y) {
        long sec = Math.max(0, millis / 1000);
        int w = number(style, sec / 3600, -1, x, y, true);
        w += symbol(16, style, x + w, y);
        w += number(style, sec / 60 % 60, 2, x + w, y, true);
        w += symbol(16, style, x + w, y);
        number(style, sec % 60, 2, x + w, y, true);
    }

    /** Symbol {@code sym} of strip {@code style} at (x, y); returns its width. */
    public static int drawSymbol(int sym, int style, int x, int y) {
        return symbol(sym, style, x, y);
    }

    /** Symbol {@code sym} of strip {@code style} at (x, y); returns its width. */
    public static int numberOffsetX(int sym, int style, int x, int y) {
        return symbol(sym, style, x, y);
    }

    public static void drawIcon(int sym, int style, int x, int y) {
        symbol(sym, style, x, y);
    }

    public static void drawSeparator(int sym, int style, int x, int y) {
        symbol(sym, style, x, y);
    }

    public static void drawResIcon(int sym, int style, int x, int y) {
        symbol(sym, style, x, y);
    }

    public static void drawIconAt(int sym, int style, int x, int y) {
        symbol(sym, style, x, y);
    }

    public static void drawKeyHint(int sym, int style, int x, int y) {
        symbol(sym, style, x, y);
    }

    /** Width of one cell of strip {@code style}. */
    public static int charWidth(int style) {
        return cellW(style);
    }

    public static int digitWidth(int style) {
        return cellW(style);
    }

    public static int getSymbolWidth(int style) {
        return cellW(style);
    }

    public static int getCharWidth(int style) {
        return cellW(style);
    }

    public static int numberWidth(int style) {
        return cellW(style);
    }

    /** Height of strip {@code style}. */
    public static int charHeight(int style) {
        return stripH(style);
    }

    public static int digitHeight(int style) {
        return stripH(style);
    }

    public static int numberHeight(int style) {
        return stripH(style);
    }

    public static int getNumberHeight(int style) {
        return stripH(style);
    }

    /** Width {@code value} takes in strip {@code style}. */
    public static int numberWidth(int style, int value) {
        return number(style, value, -1, 0, 0, false);
    }

    public static int getNumberWidth(int style, int value) {
        return number(style, value, -1, 0, 0, false);
    }

    /** Number of decimal digits of {@code value}. */
    public static int digitCount(long value) {
        return String.valueOf(value < 0 ? -value : value).length();
    }

    // ---- sizes of a style: its image's width or height

    public static int getButtonWidth(int style) {
        return resW(style);
    }

    public static int buttonWidth(int style) {
        return resW(style);
    }

    public static int scaleWidth(int style) {
        return resW(style);
    }

    public static int scaleX(int style) {
        return resW(style);
    }

    public static int getImageWidth(int style) {
        return resW(style);
    }

    public static int imageWidth(int style) {
        return resW(style);
    }

    public static int scaledWidth(int style) {
        return resW(style);
    }

    public static int gapW(int style) {
        return resW(style);
    }

    public static int getWidgetWidth(int style) {
        return resW(style);
    }

    public static int getWidth(int style) {
        return resW(style);
    }

    public static int resWidth(int style) {
        return resW(style);
    }

    public static int frameWidth(int style) {
        return resW(style);
    }

    public static int getPadX(int style) {
        return resW(style);
    }

    public static int textWidth(int style) {
        return resW(style);
    }

    public static int widthOf(int style) {
        return resW(style);
    }

    public static int styleWidth(int style) {
        return resW(style);
    }

    public static int getIconWidth(int style) {
        // one cell of the number strip, as getIconHeight is the strip's height (LoginFlow.paintPage28)
        return cellW(style);
    }

    public static int calcButtonWidth(int style) {
        return resW(style);
    }

    public static int getCommandWidth(int style) {
        return resW(style);
    }

    public static int getLineWidth(int style) {
        return resW(style);
    }

    public static int paneWidth(int style) {
        return resW(style);
    }

    public static int scaleW(int style) {
        return resW(style);
    }

    public static int getFontW(int style) {
        return resW(style);
    }

    public static int getPanelMargin(int style) {
        return resW(style);
    }

    public static int getButtonHeight(int style) {
        return resH(style);
    }

    public static int buttonHeight(int style) {
        return resH(style);
    }

    public static int scaleHeight(int style) {
        return resH(style);
    }

    public static int scaleY(int style) {
        return resH(style);
    }

    public static int scaleH(int style) {
        return resH(style);
    }

    public static int scale(int style) {
        return resH(style);
    }

    public static int getImageHeight(int style) {
        return resH(style);
    }

    public static int getWidgetHeight(int style) {
        return resH(style);
    }

    public static int scaledHeight(int style) {
        return resH(style);
    }

    public static int getMetric(int style) {
        return resH(style);
    }

    /** The width of a button of this style (its callers size the button of that style with it). */
    public static int scaleSize(int style) {
        return resW(style);
    }

    public static int scaledSize(int style) {
        return resH(style);
    }

    public static int getSpacing(int style) {
        return resH(style);
    }

    public static int gapH(int style) {
        return resH(style);
    }

    public static int paddingOf(int style) {
        return resH(style);
    }

    public static int scaleValue(int style) {
        return resH(style);
    }

    public static int dp(int style) {
        return resH(style);
    }

    public static int scaleDp(int style) {
        return resH(style);
    }

    public static int scaleSp(int style) {
        return resH(style);
    }

    public static int scaleGap(int style) {
        return resH(style);
    }

    public static int scaleUnit(int style) {
        return resH(style);
    }

    public static int unitSize(int style) {
        return resH(style);
    }

    public static int scaled(int style) {
        return resH(style);
    }

    public static int gapOf(int style) {
        return resH(style);
    }

    public static int sizeOf(int style) {
        return resH(style);
    }

    public static int lineHeight(int style) {
        return resH(style);
    }

    public static int getLineHeight(int style) {
        return resH(style);
    }

    public static int getLineSpan(int style) {
        return resH(style);
    }

    public static int getFontH(int style) {
        return resH(style);
    }

    public static int fontHeightOf(int style) {
        return resH(style);
    }

    public static int getStyleHeight(int style) {
        return resH(style);
    }

    public static int borderSize(int style) {
        return resH(style);
    }

    public static int getBottomOffset(int style) {
        return resH(style);
    }

    public static int getPartHeight(int style) {
        return resH(style);
    }

    public static int measureHeight(int style) {
        return resH(style);
    }

    public static int resHeight(int style) {
        return resH(style);
    }

    public static int heightOf(int style) {
        return resH(style);
    }

    public static int getHeight(int style) {
        return resH(style);
    }

    public static int frameHeight(int style) {
        return resH(style);
    }

    public static short getMargin(int style) {
        return (short) resH(style);
    }

    public static int getPadY(int style) {
        return resH(style);
    }

    public static int getTitleHeight(int style) {
        return resH(style);
    }

    public static short frameHeaderHeight(int style) {
        return (short) resH(style);
    }

    public static int getHintHeight(int style) {
        return resH(style);
    }

    public static int getMarkerHeight(int style) {
        return stripH(style);
    }

    public static int getStripHeight(int style) {
        return resH(style);
    }

    public static int bottomBarHeight(int style) {
        return resH(style);
    }

    public static int getRowHeight(int style) {
        return resH(style);
    }

    public static int rowHeightOf(int style) {
        return stripH(style);
    }

    public static int lineOffset(int style) {
        return resH(style);
    }

    public static int measureSpacing(int style) {
        return resH(style);
    }

    public static int measureOffset(int style) {
        return resH(style);
    }

    public static int fontOffset(int style) {
        return resH(style);
    }

    public static int getSpinnerOffset(int style) {
        return stripH(style);
    }

    public static int getSlotX(int style) {
        return resW(style);
    }

    public static int getSlotY(int style) {
        return resH(style);
    }

    public static int getPosition(int style) {
        return resH(style);
    }

    public static int controlHeight(int style) {
        return resH(style);
    }

    public static int styleHeight(int style) {
        return resH(style);
    }

    public static int getIconHeight(int style) {
        return stripH(style);
    }

    public static int getBoxHeight(int style) {
        return resH(style);
    }

    public static int barHeight(int style) {
        return resH(style);
    }

    public static int buttonOffset(int style) {
        return resH(style);
    }

    public static int buttonSize(int style) {
        return resH(style);
    }

    public static int columnGap(int style) {
        return resH(style);
    }

    public static int dpSpace(int style) {
        return resH(style);
    }

    public static int getLineSpacing(int style) {
        return resH(style);
    }

    public static int getMetricAlt(int style) {
        return resH(style);
    }

    public static int imageHeight(int style) {
        return resH(style);
    }

    public static int paneHeight(int style) {
        return resH(style);
    }

    /** Pixel height of the font of size {@code size}. */
    public static int getFontHeight(int size) {
        BasePaint.setFont(-1, size);
        int h = BasePaint.getFontHeight();
        BasePaint.resetDefaultFont();
        return h;
    }

    /**
     * Height of the cell of style {@code style}, as the other style heights here: drawTabs draws
     * the selected tab that far above the bar's body, so it stands over the others, not above them.
     */
    public static int getFontSize(int style) {
        return resH(style);
    }

    public static void setFontSize(int size) {
        BasePaint.setFont(-1, size);
    }

    /** {@code lines} lines of the font and {@code gap} below {@code top}. */
    public static int lineOffset(int lines, int gap, int top) {
        return top + gap + lines * BasePaint.getFontHeight();
    }

    /** {@code base} moved by {@code count} steps of {@code step}. */
    public static int alignValue(int count, int base, int step) {
        return base + count * step;
    }

    /** {@code size} divided by {@code parts}: the offset that centres in it. */
    public static int centerOffset(int size, int parts) {
        return size / parts;
    }

    /** Offset that centres frame {@code frame} of image {@code res} in {@code size}. */
    public static short centerOffsetY(int res, int frame, int size, int parts) {
        return (short) ((size - BaseRes.getResHeight(res, frame)) / parts);
    }

    /** y of something {@code inner} high centred in a row {@code outer} high at {@code top}. */
    public static int centerY(int outer, int inner, int parts, int top) {
        return top + (outer - inner) / parts;
    }

    /**
     * Draws image {@code res} centred in a row {@code rowHeight} high at {@code rowY}, at x, and
     * returns {@code afterX} plus {@code gap} (the callers add the icon's width themselves).
     */
    public static int drawIcon(int rowHeight, int resHeight, int parts, int rowY, int res, int x, int anchor,
            int afterX, int gap) {
        BaseRes.drawPng(res, x, rowY + (rowHeight - resHeight) / parts, anchor);
        return afterX + gap;
    }

    // ---- text sizes

    /** Height of text wrapped to width {@code w}. */
    public static int getTextHeight(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int textHeight(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int wrapHeight(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int wrappedHeight(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int wrapTextHeight(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int measureTextHeight(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int measureWrapHeight(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int measureWrapped(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int measureText(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int measureTextWidth(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int measureWrap(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int measureCenter(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Height of text wrapped to width {@code w}. */
    public static int wrappedTextHeight(String text, int w) {
        return textHeightOf(text, w);
    }

    /** Width of a line, at most {@code w}. */
    public static int measureLine(String text, int w) {
        return Math.min(BasePaint.getStringWidth(text), w);
    }

    /** Text broken into lines no wider than {@code w}. */
    public static String[] wrapText(String text, int w) {
        return wrap(text, w);
    }

    // ---- images: icon id to image id

    public static short getIconRes(int id, int variant) {
        return res(id, variant);
    }

    public static short resIdOf(int id, int variant) {
        return res(id, variant);
    }

    public static short resolveIcon(int id, int variant) {
        return res(id, variant);
    }

    public static short getResId(int id, int variant) {
        return res(id, variant);
    }

    public static short getIconResId(int id, int variant) {
        return res(id, variant);
    }

    public static short iconRes(int id, int variant) {
        return res(id, variant);
    }

    public static short getImageRes(int id, int variant) {
        return res(id, variant);
    }

    public static short resId(int id, int variant) {
        return res(id, variant);
    }

    public static short findResId(int id, int variant) {
        return res(id, variant);
    }

    public static short getIcon(int id, int variant) {
        return res(id, variant);
    }

    public static short getIconId(int id, int variant) {
        return res(id, variant);
    }

    public static short getPngIdFor(int id, int variant) {
        return res(id, variant);
    }

    public static short toResId(int id, int variant) {
        return res(id, variant);
    }

    public static short resolveRes(int id, int variant) {
        return res(id, variant);
    }

    public static short resolveResId(int id, int variant) {
        return res(id, variant);
    }

    public static short getHeadResId(int id, int variant) {
        return res(id, variant);
    }

    public static short iconOf(int id, int variant) {
        return res(id, variant);
    }

    public static short iconId(int id, int variant) {
        return res(id, variant);
    }

    public static short iconResId(int id, int variant) {
        return res(id, variant);
    }

    public static short loadIcon(int id, int variant) {
        return res(id, variant);
    }

    public static short loadRes(int id, int variant) {
        return res(id, variant);
    }

    public static short loadResId(int id, int variant) {
        return res(id, variant);
    }

    public static short scaleShort(int id, int variant) {
        return res(id, variant);
    }

    public static short getImage(int id, int variant) {
        return res(id, variant);
    }

    public static short getIconIdAt(int id, int variant) {
        return res(id, variant);
    }

    public static short getFlagRes(int id, int variant) {
        return res(id, variant);
    }

    public static short flagIcon(int id, int variant) {
        return res(id, variant);
    }

    public static short iconFor(int id, int variant) {
        return res(id, variant);
    }

    // ---- boxes with lists and titles

    /** The box drawDialogBox put up: x, y, w, h; its buttons (the widgets named in its lines); its time-out (ms, 0 none) and when it went up. */
    static int[] popupBox = new int[4];
    /** Whether that box is open: put up by drawDialogBox, closed by its answer or closeDialogBox. */
    static boolean boxUp;
    static int popupButtons;
    static int popupTimeout;
    static long popupStart;

    /**
     * A box at (x, y, w, h) listing {@code lines}; with a time-out it shows the time left of the
     * open box as a bar along its bottom. Mode 1 darkens the screen first.
     */
    public static void drawDialogBox(int x, int y, int w, int h, String[] lines, int timeout, int mode) {
        // its opener puts it up once (CityMap.showDialogPopup): pollPopup answers for it from now on
        popupBox = new int[] {x, y, w, h};
        popupButtons = lines == null ? 0 : lines.length;
        popupTimeout = timeout;
        popupStart = BaseUtil.getCurTime();
        boxUp = true;
        drawBoxOnce(x, y, w, h, lines, timeout, mode);
    }

    /** The box of drawDialogBox and drawList as drawn when it goes up. */
    static void drawBoxOnce(int x, int y, int w, int h, String[] lines, int timeout, int mode) {
        if (mode == 1) {
            mask();
        }
        box(13, x, y, w, h);
        int fh = BasePaint.getFontHeight();
        for (int i = 0; lines != null && i < lines.length; i++) {
            text(lines[i], x + w / 2, y + 10 + i * fh, 0xFFFFFF, 0, ANCHOR_HCENTER);
        }
        if (timeout > 0) {
            long left = timeout - (BaseUtil.getCurTime() - popupStart);
            progress(x + 10, y + h - 12, w - 20, 6, (int) (Math.max(0, left) * 100 / timeout));
        }
    }

    public static void drawList(int x, int y, int w, int h, String[] lines, int timeout, int mode) {
        // LoginFlow's box (showOptionList puts it up once): its update reads pollNetResult, which answers for it as pollPopup
        drawDialogBox(x, y, w, h, lines, timeout, mode);
    }

    /**
     * Title image {@code labelRes} at x, {@code gap} under a strip {@code height} high from
     * {@code top} (the team list's 3743 under its copy's name and arrows, above its list), turned by
     * {@code transform}.
     */
    public static void drawResTitle(int top, int height, int gap, int labelRes, int x, int transform) {
        BaseRes.drawPng(labelRes, x, top + height + gap, transform);
    }

    /** A tab strip {@code w} wide of style {@code style} at (x, y), the label image on it. */
    public static void drawTabBar(int w, int style, int x, int y, int h, int labelRes, boolean selected, String name) {
        bar(x, y, style, w, labelRes, name, selected);
        // the tabs of the page named so (CityBattleScreen.addTab: the repair page's "fixcity", the
        // expedition menu's "expedmenu"), where updateTabs takes their taps
        if (app.ui.CityBattleScreen.findTab(name) >= 0) {
            app.ui.CityBattleScreen.drawTabs(name);
        }
    }

    /** A soft key bar in the style loaded with {@link #loadCommand}. */
    public static void loadCommand(int style) {
        commandStyle = style;
    }

    /** The loading box, drawn in {@code color}. */
    public static void runAction(int color) {
        drawBox(color);
    }

    // ---- sounds

    public static void playClick() {
        BaseRes.playEffectSound("click");
    }

    public static void playSelect() {
        BaseRes.playEffectSound("select");
    }

    public static void playSelectSound() {
        playSelect();
    }

    public static void playSound() {
        playClick();
    }

    public static void clickFeedback() {
        playClick();
    }

    // ---- redraw and input lock

    /**
     * Asks for the page to be drawn again. pendingRedraw is not one of these names: BuildPage's
     * draw dims the whole page while it is set and CityPageFlow's status panel waits on it, so a
     * plain redraw request (BuildPage.prepareTabs ends with refreshPanel) must not set it.
     */
    public static void markDirty() {
        dirty = dirtyFlag = drawDirty = needRepaint = needsRefresh = pendingRefresh
                = redraw = redrawPending = repaint = true;
    }

    public static void refreshPanel() {
        markDirty();
    }

    /**
     * Whether a redraw was asked for under any of its names (answering clears them), or a box or the
     * tip is up. Its callers (RolePanel, FamousVisitPage: hasPendingDraw) draw the open box after
     * their page only when it holds: on the redraw request alone a box opened over the page would
     * show on one frame at most, and stand unseen while it takes the keys.
     */
    public static boolean isDirty() {
        boolean d = dirty || dirtyFlag || drawDirty || needRepaint || needsRefresh || pendingRedraw
                || pendingRefresh || redraw || redrawPending || repaint;
        dirty = dirtyFlag = drawDirty = needRepaint = needsRefresh = pendingRedraw = pendingRefresh
                = redraw = redrawPending = repaint = false;
        return d || dlgKind != KIND_NONE || tipUp();
    }

    public static boolean hasPendingDraw() {
        return isDirty();
    }

    public static void setDrawMode(boolean on) {
        drawDirty = on;
        if (on) {
            markDirty();
        }
    }

    /** While input is locked the press polls answer 1, so pages leave the input alone. */
    public static void setInputLock(boolean locked) {
        inputLocked = locked;
    }

    public static void setInputEnabled(boolean enabled) {
        inputLocked = !enabled;
    }

    /** A new page: no pressed or focus rectangle, no tip, a redraw. */
    public static void changePage() {
        resetHighlight();
        tipText = null;
        tipUp();
        markDirty();
    }

    /** Stops the time-outs of the open box and the tip. */
    public static void clearTimer() {
        dlgStart = BaseUtil.getCurTime();
        tipText = null;
        tipUp();
    }

    public static void setStatusColor(int color) {
        BasePaint.setColor(color);
    }

    public static void setListMode(int mode) {
        listMode = mode;
    }

    public static void setItemMode(int mode) {
        itemMode = mode;
    }

    // ---- per frame: layout and pointer

    /** Starts a frame: the layout follows the screen size when it changed, and the clip is the whole screen. */
    public static void prepareFrame() {
        if (BaseUtil.getScreenW() != screenWidth || BaseUtil.getScreenH() != screenHeight) {
            layout();
        }
        BasePaint.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Reads this frame's pointer: while it is down (state 1) or on the frame it is released
     * (state 2) its position goes into the next slot of {@link #pointerPositions} and
     * {@link #pointerActive} goes up; a frame without it leaves state 0 and the flag as it was.
     */
    public static void updateInput() {
        boolean released = BaseInput.isPointerAction(1, 0, 0, screenWidth, screenHeight);
        boolean down = BaseInput.isPointerAction(8, 0, 0, screenWidth, screenHeight);
        pointerState = released ? 2 : down ? 1 : 0;
        if (pointerState != 0) {
            pointerSlot = (pointerSlot + 1) % pointerPositions.length;
            pointerPositions[pointerSlot][0] = BaseInput.getPointX();
            pointerPositions[pointerSlot][1] = BaseInput.getPointY();
            pointerActive = true;
        }
    }

    /** The slot of {@link #pointerPositions} holding the newest position (the other one holds the one before). */
    public static int pointerIndex() {
        return pointerSlot;
    }

    /**
     * The event of the widget group held or released on this frame: its button's key with "1"
     * while held, with "2" once released on; "" when none.
     */
    public static String currentCommand() {
        String group = ButtonUi.CacheManager.currentCommand;
        return group == null ? "" : ButtonUi.CacheManager.buttonEvent(group, 3);
    }

    // ---- key and pointer walk over entry grids

    /**
     * Moves the focus over entries laid out in rows: {@code rects} holds each entry's place (x, y)
     * and {@code more} its size (w, h) at the same row and index (both callers, LoginFlow's role
     * page and BuildPage's rename panel, build the two grids side by side). Left and right step, up
     * and down step by {@code columns}, a tap or the fire key activates. Returns 100 + the entry
     * when activated, else the focused entry; a focus of 100 or more coming in (set by the caller)
     * is returned as is.
     */
    public static int pickEntry(int focus, short[][][] rects, short[][][] more, int dx, int dy, int columns) {
        if (focus >= 100) {
            return focus;
        }
        short[][] all = flatten(rects, more);
        for (int i = 0; i < all.length; i++) {
            short[] r = all[i];
            if (r != null && BaseInput.isPointerAction(1, r[0] + dx, r[1] + dy, r[2], r[3])) {
                BaseInput.clearState();
                return 100 + i;
            }
        }
        int n = all.length;
        if (n == 0) {
            return focus;
        }
        if (BaseInput.isSingleKeyPressed(KEY_LEFT) && focus > 0) {
            focus--;
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(KEY_RIGHT) && focus < n - 1) {
            focus++;
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(KEY_UP) && focus - columns >= 0) {
            focus -= columns;
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(KEY_DOWN) && focus + columns < n) {
            focus += columns;
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(KEY_FIRE) && focus >= 0) {
            BaseInput.clearState();
            return 100 + focus;
        }
        return focus;
    }

    /**
     * Like {@link #pickEntry}: its one caller (BuildPage's rename panel) reads an activated entry as
     * its index plus 100 and takes the 100 off itself.
     */
    public static int processSpin(int focus, short[][][] rects, short[][][] more, int dx, int dy, int columns) {
        return pickEntry(focus, rects, more, dx, dy, columns);
    }

    /** The entries of the place grid a and the size grid b, row by row, as rectangles (x, y, w, h). */
    static short[][] flatten(short[][][] a, short[][][] b) {
        java.util.Vector<short[]> v = new java.util.Vector<short[]>();
        for (int i = 0; a != null && i < a.length; i++) {
            for (int j = 0; a[i] != null && j < a[i].length; j++) {
                short[] p = a[i][j];
                short[] s = b == null || b[i] == null || j >= b[i].length ? null : b[i][j];
                v.addElement(p == null || s == null ? null : new short[] {p[0], p[1], s[0], s[1]});
            }
        }
        short[][] out = new short[v.size()][];
        v.copyInto(out);
        return out;
    }

    /** Rectangle (x, y, w, h) of button {@code index} of the open box. */
    public static short[] buildSelectRect(int index) {
        int count = dlgNames == null ? 1 : Math.max(1, dlgNames.length);
        int[] r = buttonRect(Math.min(index, count - 1), count);
        return new short[] {(short) r[0], (short) r[1], (short) r[2], (short) r[3]};
    }

    // ---- requests

    /** Queues the packet written into stream {@code dos} under {@code code}. */
    public static void sendRequest(String dos, String dos2, short code) {
        byte[] data = BaseIO.dos2DataArray(dos);
        BaseIO.closeDos(dos2);
        CityBattleScreen.registerPending(code, data);
    }

    // ---- arrays and text

    public static byte[] appendBytes(byte[] a, byte[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static short[] appendShorts(short[] a, short[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        short[] r = new short[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static short[] mergeShorts(short[] a, short[] b) {
        return appendShorts(a, b);
    }

    public static int[] appendInts(int[] a, int[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        int[] r = new int[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static long[] appendLongs(long[] a, long[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        long[] r = new long[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static String[] appendStrings(String[] a, String[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Index of {@code key} in {@code list}, or -1. */
    public static int indexOf(String key, String[] list) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] != null && list[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(long key, long[] list) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /** A byte read as unsigned. */
    public static int byteValue(byte b) {
        return b & 0xFF;
    }

    /** Whether {@code list} holds {@code value} anywhere. */
    public static boolean hasUnfinished(boolean value, boolean[] list) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] == value) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllChecked(boolean value, boolean[] list) {
        return hasUnfinished(value, list);
    }

    /** Appends the 1-based number {@code index + base} and a separator. */
    public static void appendEntry(int index, int base, StringBuilder sb, String separator) {
        sb.append(index + base).append(separator);
    }

    /** Appends localized text {@code id}/{@code key} and a suffix. */
    public static void appendText(int id, String key, String[][] args, StringBuilder sb, String suffix) {
        sb.append(CityBattleScreen.localize(id, key, args)).append(suffix);
    }

    /**
     * A time as text: values from the clock (milliseconds since 1970) as date and time, smaller
     * values as a duration in seconds, h:mm:ss.
     */
    public static String formatTime(long value) {
        if (value >= 1000000000000L) {
            return formatDateTime(value);
        }
        return formatDuration(value);
    }

    /** Seconds as h:mm:ss. */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        return s / 3600 + ":" + two(s / 60 % 60) + ":" + two(s % 60);
    }

    static String two(long v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    /** A clock time in milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String formatDateTime(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(new java.util.Date(millis));
        return c.get(java.util.Calendar.YEAR) + "-" + two(c.get(java.util.Calendar.MONTH) + 1) + "-"
                + two(c.get(java.util.Calendar.DAY_OF_MONTH)) + " " + two(c.get(java.util.Calendar.HOUR_OF_DAY)) + ":"
                + two(c.get(java.util.Calendar.MINUTE)) + ":" + two(c.get(java.util.Calendar.SECOND));
    }

    public static String formatDate(long millis) {
        return formatDateTime(millis);
    }

    /** How long ago a clock time in milliseconds was, as h:mm:ss. */
    public static String getTimeOffset(long millis) {
        return formatDuration((BaseUtil.getCurTime() - millis) / 1000);
    }

    public static String formatCount(long value) {
        return String.valueOf(value);
    }

    /** A time cost in seconds as h:mm:ss. */
    public static String formatInt(long seconds) {
        return formatDuration(seconds);
    }

    /** A status value as shown in the army list: a clock time or a duration, as {@link #formatTime}. */
    public static String formatStatus(long value) {
        return formatTime(value);
    }

    /** A bar of style {@code style} with image {@code labelRes}, {@code w} wide at (x, y). */
    public static void drawBar(int style, int x, int y, int w, int labelRes) {
        bar(x, y, style, w, labelRes, null, false);
    }

    /**
     * Draws localized text {@code id}/{@code key} at (x, y) and returns the y of the next line:
     * {@code nextY} plus {@code lineHeight}.
     */
    public static int drawTitleLine(int id, String key, String[][] args, int color, int x, int y, int anchor,
            int nextY, int lineHeight) {
        text(CityBattleScreen.localize(id, key, args), x, y, color, 0, anchor);
        return nextY + lineHeight;
    }

    // (members below)
}
