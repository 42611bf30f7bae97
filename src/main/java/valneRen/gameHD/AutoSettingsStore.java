package valneRen.gameHD;

import app.ui.CityBattleScreen;
import panel.PanelManager;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.game.LoginFlow;

/**
 * Holder of the HD pages' widget helpers. The widgets themselves are the ones of
 * {@link CacheManager}: one key names one widget whichever of these helpers a page calls.
 */
public class AutoSettingsStore {

    /**
     * Buttons, command lists (groups) and panels of the HD pages, kept by key in the shared
     * widget store ({@link CacheManager}). A poll reports the index of the button released on this
     * frame (or -1) and leaves the focus of the group polled last in {@link #focusIndex} and
     * {@link #focusGroup}.
     */
    public static class ButtonDrawer {

        /** Index of the widget the pointer or the focus is on in the group polled last, or -1. */
        public static int focusIndex = -1;
        /** The group polled last. */
        public static String focusGroup;
        /** Index of the widget held down in the group polled last, or -1. */
        public static int pressedIndex = -1;
        /** Group whose widget is held down. */
        public static String pressedList;
        /** Press state in the group touched last: 0 held, 2 released on it, -1 none. */
        public static int pressedState = -1;
        /** The group and index held down (the pages read them under these names too). */
        public static String pendingAward;
        public static int pendingCount = -1;
        /** Group and index of the widget the mouse is over (set by the polls), or null and -1. */
        public static String hoverGroup;
        public static int hoverIndex = -1;
        /** 1 while the mouse is over a widget of {@link #hoverGroup} (its tip shows), else 0. */
        public static int tipState, tabMode, focusState;
        /** Index of the widget the mouse is over in the group polled last, or -1. */
        public static int selectedIndex = -1;

        /** Polls a group and keeps its focus here. */
        static int poll(String key) {
            int acted = CacheManager.getPressed(key);
            focusIndex = CacheManager.focusIndex;
            focusGroup = CacheManager.focusGroup;
            pressedIndex = CacheManager.pressedIndex;
            pressedList = CacheManager.pressedList;
            pressedState = CacheManager.commandState;
            pendingAward = pressedList;
            pendingCount = pressedIndex;
            hover(key);
            return acted;
        }

        /** Finds the widget of {@code group} under the mouse. */
        static void hover(String group) {
            CacheManager.Widget g = CacheManager.find(group);
            if (group.equals(hoverGroup)) {
                hoverGroup = null;
                hoverIndex = selectedIndex = -1;
                tipState = tabMode = focusState = 0;
            }
            if (g == null || !g.visible) {
                return;
            }
            int mx = BaseInput.getMouseX();
            int my = BaseInput.getMouseY();
            for (int i = 0; i < g.children.size(); i++) {
                CacheManager.Widget c = CacheManager.find(g.children.elementAt(i));
                if (c == null || !c.visible) {
                    continue;
                }
                int y = CacheManager.getY(group, c.key);
                if (mx >= c.rect[0] && mx < c.rect[0] + c.rect[2] && my >= y && my < y + c.rect[3]) {
                    hoverGroup = group;
                    hoverIndex = selectedIndex = i;
                    tipState = tabMode = focusState = 1;
                    return;
                }
            }
        }

        // ---------------------------------------------- buttons: (key, style, image, pressed image[, label, width])

        public static void addButton(String key, int style, int res, int resPressed) {
            CacheManager.addButton(key, style, res, resPressed);
        }

        public static void addImageButton(String key, int style, int res, int resPressed) {
            CacheManager.addButton(key, style, res, resPressed);
        }

        public static void addIconButton(String key, int style, int res, int resPressed) {
            CacheManager.addButton(key, style, res, resPressed);
        }

        public static void newImageButton(String key, int style, int res, int resPressed) {
            CacheManager.addButton(key, style, res, resPressed);
        }

        public static void createButton(String key, int style, int res, int resPressed) {
            CacheManager.addButton(key, style, res, resPressed);
        }

        public static void createImageButton(String key, int style, int res, int resPressed) {
            CacheManager.addButton(key, style, res, resPressed);
        }

        public static void setStyle(String key, int style, int res, int resPressed) {
            CacheManager.addButton(key, style, res, resPressed);
        }

        public static void defineRect(String key, int style, int res, int resPressed) {
            CacheManager.addButton(key, style, res, resPressed);
        }

        public static void addButton(String key, int style, int res, int resPressed, String text, int width) {
            CacheManager.addButton(key, style, res, resPressed, text, width);
        }

        public static void createTextButton(String key, int style, int res, int resPressed, String text, int width) {
            CacheManager.addButton(key, style, res, resPressed, text, width);
        }

        public static void addTextButton(String key, int style, int res, int resPressed, String text, int width) {
            CacheManager.addButton(key, style, res, resPressed, text, width);
        }

        public static void drawButton(String key, int style, int res, int resPressed, String text, int width) {
            CacheManager.addButton(key, style, res, resPressed, text, width);
        }

        public static void drawButtonRow(String key, int style, int res, int resPressed, String text, int width) {
            CacheManager.addButton(key, style, res, resPressed, text, width);
        }

        public static void drawLabel(String key, int style, int res, int resPressed, String text, int width) {
            CacheManager.addButton(key, style, res, resPressed, text, width);
        }

        // ------------------------------------------------------------ areas of a size: (key, w, h)

        public static void newButton(String key, int w, int h) {
            CacheManager.addButton(key, w, h);
        }

        public static void createButton(String key, int w, int h) {
            CacheManager.addButton(key, w, h);
        }

        public static void addSizedButton(String key, int w, int h) {
            CacheManager.addButton(key, w, h);
        }

        public static void allocSlot(String key, int w, int h) {
            CacheManager.addButton(key, w, h);
        }

        public static void addArea(String key, int w, int h) {
            CacheManager.createArea(key, w, h);
        }

        // ------------------------------------------------------------ groups

        /** Makes {@code key} an empty group (the page adds its buttons when {@link #getCount} is 0). */
        public static void createGroup(String key) {
            CacheManager.createGroup(key, true);
        }

        public static void createGroup(String key, boolean renew) {
            CacheManager.createGroup(key, renew);
        }

        public static void initGroup(String key, boolean renew) {
            CacheManager.createGroup(key, renew);
        }

        public static void beginGroup(String key, boolean renew) {
            CacheManager.createGroup(key, renew);
        }

        public static void setRegistered(String key, boolean renew) {
            CacheManager.createGroup(key, renew);
        }

        public static void createList(String key, boolean renew) {
            CacheManager.createGroup(key, renew);
        }

        /**
         * The group under key, kept as it stands: its callers are RolePanel's status list, which empties
         * the group first (resetGroup), and GeneralManagerPage.drawPanel, which calls it each frame on
         * the soldier buttons its layout placed (emptied there, the buttons were neither drawn nor tapped).
         */
        public static void beginGroup(String key) {
            CacheManager.createGroup(key, false);
        }

        public static void beginList(String key) {
            CacheManager.beginList(key);
        }

        public static void init(String key) {
            CacheManager.createGroup(key, true);
        }

        public static void create(String key) {
            CacheManager.createGroup(key, true);
        }

        public static void loadGroup(String key) {
            CacheManager.createGroup(key, false);
        }

        public static void createPanel(String key) {
            CacheManager.initPanel(key);
        }

        public static void initPanel(String key) {
            CacheManager.initPanel(key);
        }

        public static void createPanel(String key, int x, int y, int w, int h) {
            CacheManager.initPanel(key);
            CacheManager.setRect(key, new short[]{(short) x, (short) y, (short) w, (short) h});
        }

        // ------------------------------------------------------------ placing: (group, key, x, y)

        public static void placeButton(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static void addButton(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static void attach(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static void moveButton(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static void setPos(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static void placeSprite(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static void addChild(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static void addItem(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static void setButtonPosition(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static void setPosition(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        // ------------------------------------------------------------ positions read back: (group, key)

        public static int getButtonX(String group, String key) {
            return CacheManager.getX(group, key);
        }

        public static int getButtonY(String group, String key) {
            return CacheManager.getY(group, key);
        }

        public static int getPageX(String group, String key) {
            return CacheManager.getX(group, key);
        }

        public static int getPageY(String group, String key) {
            return CacheManager.getY(group, key);
        }

        public static int getX(String group, String key) {
            return CacheManager.getX(group, key);
        }

        public static int getY(String group, String key) {
            return CacheManager.getY(group, key);
        }

        public static int getGroupX(String group, String key) {
            return CacheManager.getX(group, key);
        }

        public static int getGroupY(String group, String key) {
            return CacheManager.getY(group, key);
        }

        public static int getCommandX(String group, String key) {
            return CacheManager.getX(group, key);
        }

        public static int getCommandY(String group, String key) {
            return CacheManager.getY(group, key);
        }

        public static int getItemX(String group, String key) {
            return CacheManager.getX(group, key);
        }

        public static int getItemY(String group, String key) {
            return CacheManager.getY(group, key);
        }

        public static int getCmdX(String group, String key) {
            return CacheManager.getX(group, key);
        }

        public static int getCmdY(String group, String key) {
            return CacheManager.getY(group, key);
        }

        public static int getLeft(String group, String key) {
            return CacheManager.getX(group, key);
        }

        public static int getTop(String group, String key) {
            return CacheManager.getY(group, key);
        }

        /** Key of the {@code i}-th widget of a group, or null. */
        public static String getName(String group, int i) {
            return childKey(group, i);
        }

        public static String getCommandName(String group, int i) {
            return childKey(group, i);
        }

        public static String getItemName(String group, int i) {
            return childKey(group, i);
        }

        public static String getSubKey(String group, int i) {
            return childKey(group, i);
        }

        public static String getCmdName(String group, int i) {
            return childKey(group, i);
        }

        static String childKey(String group, int i) {
            CacheManager.Widget g = CacheManager.find(group);
            return g == null || i < 0 || i >= g.children.size() ? null : g.children.elementAt(i);
        }
        
        /** Rectangles (x, y, w, h) of the widgets of a group, in order. */
        public static short[][] getRects(String group) {
            return rectsOf(group);
        }

        /**
         * Sizes (w, h) of the widgets of a group, in order: the check-in page adds half of them to
         * getRects' corners to anchor its tips at the tapped award's centre.
         */
        public static short[][] getPositions(String group) {
            short[][] r = rectsOf(group);
            for (int i = 0; i < r.length; i++) {
                r[i] = new short[] {r[i][2], r[i][3]};
            }
            return r;
        }

        static short[][] rectsOf(String group) {
            CacheManager.Widget g = CacheManager.widget(group);
            short[][] r = new short[g.children.size()][];
            for (int i = 0; i < r.length; i++) {
                r[i] = CacheManager.getRect(g.children.elementAt(i));
            }
            return r;
        }
        
        // ------------------------------------------------------------ counts: 0 means the page fills the group

        public static int getCount(String key) {
            return CacheManager.getCount(key);
        }

        public static int getGroupState(String key) {
            return CacheManager.getCount(key);
        }

        /**
         * The widgets a command list holds: 0 while it is empty (new, or let go by setVisible), when
         * the depot fills its lists; the depot's item menu reads it as its button count.
         */
        public static int getStatus(String key) {
            return CacheManager.getCount(key);
        }

        public static int listState(String key) {
            return CacheManager.getCount(key);
        }

        public static int getKeyState(String key) {
            return CacheManager.getCount(key);
        }

        public static int isButtonVisible(String key) {
            return CacheManager.getCount(key);
        }

        public static int getButtonState(String key) {
            return CacheManager.getCount(key);
        }

        public static int getLastIndex(String key) {
            return CacheManager.getCount(key) - 1;
        }

        // ------------------------------------------------------------ polling: index of the widget acted on, or -1

        public static int findCommandIndex(String key) {
            return poll(key);
        }

        public static int getPressed(String key) {
            return poll(key);
        }

        public static int getClicked(String key) {
            return poll(key);
        }

        public static int getCommandIndex(String key) {
            return poll(key);
        }

        public static int getCommandState(String key) {
            return poll(key);
        }

        public static int readFlag(String key) {
            return poll(key);
        }

        public static int pollButton(String key) {
            return poll(key);
        }

        public static int getState(String key) {
            return poll(key);
        }

        public static int indexOf(String key) {
            return poll(key);
        }

        /**
         * Store index of the widget {@code key} (the index of its per-slot state in
         * {@link #byteKeys} and {@link #dropCountsAlt}), or -1 when there is none.
         */
        public static int findSlot(String key) {
            CacheManager.Widget w = CacheManager.find(key);
            if (w == null) {
                return -1;
            }
            if (w.index >= dropCountsAlt.length) {
                byte[][] keys = new byte[w.index * 2][];
                long[] times = new long[w.index * 2];
                System.arraycopy(byteKeys, 0, keys, 0, byteKeys.length);
                System.arraycopy(dropCountsAlt, 0, times, 0, dropCountsAlt.length);
                byteKeys = keys;
                dropCountsAlt = times;
            }
            if (byteKeys[w.index] == null) {
                byteKeys[w.index] = new byte[4];
            }
            return w.index;
        }

        /** Per widget slot (see {@link #findSlot}): state of a shown tip, [3] its step (0 shows it from the start). */
        public static byte[][] byteKeys = new byte[64][];
        /** Per widget slot: the time until which its tip shows. */
        public static long[] dropCountsAlt = new long[64];

        /** Names and times of the records list, cached while it shows; dropped when the list is built again. */
        public static String[] cachedNames;
        public static long[] cachedTimes;

        /** Index of the widget the pointer is on (polled last), or -1. */
        public static int getHitIndex() {
            return focusIndex;
        }

        public static int getIndex() {
            return focusIndex;
        }

        /** 1 while a widget is held down (in the group polled last), else 0. */
        public static int getHitState() {
            return pressedIndex >= 0 ? 1 : 0;
        }

        public static int getState() {
            return pressedIndex >= 0 ? 1 : 0;
        }

        public static void runCommand(String key) {
            poll(key);
        }

        public static void update(String key, int mode) {
            poll(key);
        }

        public static void updatePanel(String key, int mode) {
            // a panel wider than its rectangle scrolls sideways by a drag (the mansion's seats)
            CacheManager.dragSideways(key);
            poll(key);
        }

        public static void updatePanel(String key) {
            poll(key);
        }

        public static void updateRollerPanel(String key, int mode) {
            poll(key);
        }

        public static void updateInfoPanel(String key, int mode) {
            poll(key);
        }

        // ------------------------------------------------------------ scrolling

        public static int updateScroll(String key, int mode) {
            return CacheManager.updateScroll(key, mode);
        }

        public static void updateScroll(String key) {
            CacheManager.updateScroll(key, 3);
        }

        public static void setState(String key, int mode) {
            CacheManager.updateScroll(key, mode);
        }

        public static void finishScroll(String key) {
            CacheManager.resetScroll(key);
        }

        public static void setScrollX(String key, int x) {
            CacheManager.getScrollState(key)[4] = (short) x;
        }

        public static void setPanelScroll(String key, int y) {
            CacheManager.setScrollY(key, y);
        }

        public static boolean drawScrollBar(String key, int x, int y, int h) {
            return CacheManager.drawScrollBar(key, x, y, h);
        }

        public static boolean isFocused(String key, int x, int y, int h) {
            return CacheManager.drawScrollBar(key, x, y, h);
        }

        public static short[] getScrollState(String key) {
            return CacheManager.getScrollState(key);
        }

        public static short[] getParams(String key) {
            return CacheManager.getScrollState(key);
        }

        public static short[] getPanelData(String key) {
            return CacheManager.getScrollState(key);
        }

        public static short[] getPanelState(String key) {
            return CacheManager.getScrollState(key);
        }

        public static short[] getPanelValues(String key) {
            return CacheManager.getScrollState(key);
        }

        public static short[] getPanelInfo(String key) {
            return CacheManager.getScrollState(key);
        }

        public static short[] readInfo(String key) {
            return CacheManager.getScrollState(key);
        }

        public static short[] findLayout(String key) {
            return CacheManager.getScrollState(key);
        }

        // ------------------------------------------------------------ rectangles and sizes

        public static short[] getRect(String key) {
            return CacheManager.getRect(key);
        }

        public static short[] getPanelRect(String key) {
            return CacheManager.getRect(key);
        }

        public static short[] getComponentRect(String key) {
            return CacheManager.getRect(key);
        }

        public static short[] getButtonRects(String key) {
            return CacheManager.getRect(key);
        }

        public static void setRect(String key, short[] r) {
            CacheManager.setRect(key, r);
        }

        public static void setPanelRect(String key, short[] r) {
            CacheManager.setRect(key, r);
        }

        public static void setPanelBounds(String key, short[] r) {
            CacheManager.setRect(key, r);
        }

        public static void showPanelRect(String key, short[] r) {
            CacheManager.setRect(key, r);
        }

        public static void setTextRect(String key, short[] r) {
            CacheManager.setRect(key, r);
        }

        public static void setScrollRect(String key, short[] r) {
            CacheManager.setRect(key, r);
        }

        public static void setRects(String key, short[] r) {
            CacheManager.setRect(key, r);
        }

        public static void setButtonRects(String key, short[] r) {
            CacheManager.setRect(key, r);
        }

        public static void setSize(String key, int w, int h) {
            CacheManager.setSize(key, w, h);
        }

        public static void setButtonSize(String key, int w, int h) {
            CacheManager.setSize(key, w, h);
        }

        public static void setTextSize(String key, int w, int h) {
            CacheManager.setSize(key, w, h);
        }

        public static void setPanelSize(String key, int w, int h) {
            CacheManager.setSize(key, w, h);
        }

        public static void resizePanel(String key, int w, int h) {
            CacheManager.setSize(key, w, h);
        }

        public static void setButtonWidth(String key, int w, int h) {
            CacheManager.setSize(key, w, h);
        }

        public static void setPanelPos(String key, int x, int y) {
            CacheManager.setPosition(key, x, y);
        }

        public static void setContentSize(String key, int w, int h) {
            CacheManager.setContentSize(key, w, h);
        }

        public static void setPanelContentSize(String key, int w, int h) {
            CacheManager.setContentSize(key, w, h);
        }

        public static void setPanelHeight(String key, int w, int h) {
            CacheManager.setContentSize(key, w, h);
        }

        public static void setScrollContentSize(String key, int w, int h) {
            CacheManager.setContentSize(key, w, h);
        }

        public static void setPanelText(String key, int w, int h) {
            CacheManager.setContentSize(key, w, h);
        }

        public static int getWidth(String key) {
            return CacheManager.getWidth(key);
        }

        public static int getHeight(String key) {
            return CacheManager.getHeight(key);
        }

        public static short getButtonW(String key) {
            return CacheManager.getRect(key)[2];
        }

        public static short getButtonH(String key) {
            return CacheManager.getRect(key)[3];
        }

        public static short getResButtonW(String key) {
            return CacheManager.getRect(key)[2];
        }

        public static short getResButtonH(String key) {
            return CacheManager.getRect(key)[3];
        }

        public static int getButtonHeight(String key) {
            return CacheManager.getHeight(key);
        }

        public static int getCommandHeight(String key) {
            return CacheManager.getHeight(key);
        }

        public static int getTextWidth(String key) {
            return CacheManager.getWidth(key);
        }

        public static int getTextHeight(String key) {
            return CacheManager.getHeight(key);
        }

        /** Width of a widget; with {@code whole} false, less the scroll bar beside it. */
        public static int getWidth(String key, boolean whole) {
            short[] s = CacheManager.getScrollState(key);
            return CacheManager.getWidth(key) - (whole || s[7] <= s[3] ? 0 : 20);
        }

        public static int getPanelSize(String key, boolean whole) {
            return getWidth(key, whole);
        }

        public static int getPageFlags(String key, boolean whole) {
            return getWidth(key, whole);
        }

        public static int getCommandSpan(String key) {
            return CacheManager.getWidth(key);
        }

        public static void setFrame(String key, int style, int res, int resPressed) {
            CacheManager.addButton(key, style, res, resPressed);
        }

        public static void setButtonSize(String key, int style, int res, int resPressed) {
            CacheManager.addButton(key, style, res, resPressed);
        }

        /** A button drawn by its frames alone (normal and pressed images), as large as they are. */
        public static void addButtonFrames(String key, int res, int resPressed) {
            CacheManager.addButton(key, 0, res, resPressed);
        }

        /** Sets the size of what a text area shows (it scrolls over it). */
        public static void drawButtonText(String key, int w, int h) {
            CacheManager.setContentSize(key, w, h);
        }

        /** Scrolls an area to {@code y}. */
        public static void setStyle(String key, int y) {
            CacheManager.setScrollY(key, y);
        }

        public static int getFlag(String key) {
            return CacheManager.getCount(key);
        }

        public static boolean fitsWidth(String key, int x, int y, int h) {
            return CacheManager.drawScrollBar(key, x, y, h);
        }

        /** Sets the size of a widget; for an area also the size of what it shows. */
        public static void setPosition(String key, int w, int h) {
            CacheManager.setSize(key, w, h);
            if (CacheManager.widget(key).kind == CacheManager.AREA) {
                CacheManager.setContentSize(key, w, h);
            }
        }

        // ------------------------------------------------------------ drawing

        public static void drawGroup(String key) {
            CacheManager.drawGroup(key);
        }

        public static void drawPanel(String key) {
            CacheManager.drawGroup(key);
        }

        public static void drawButtons(String key) {
            CacheManager.drawGroup(key);
        }

        public static void drawCommandList(String key) {
            CacheManager.drawGroup(key);
        }

        public static void showInfo(String key) {
            CacheManager.drawGroup(key);
        }

        public static void drawScrollText(String key, String text, int x, int y, int w, boolean roll, int color) {
            CacheManager.drawScrollText(key, text, x, y, w, roll, color);
        }

        public static void drawTruncated(String key, String text, int x, int y, int w, boolean roll, int color) {
            CacheManager.drawScrollText(key, text, x, y, w, roll, color);
        }

        public static void drawTitle(String key, String text, int x, int y, int w, boolean roll, int color) {
            CacheManager.drawScrollText(key, text, x, y, w, roll, color);
        }

        public static void drawButtonLabel(String key, String text, int x, int y, int w, boolean roll, int color) {
            CacheManager.drawScrollText(key, text, x, y, w, roll, color);
        }

        /** Draws {@code key} at (x, y), lit when {@code lit}. */
        public static void drawButton(int x, int y, String key, boolean lit) {
            CacheManager.drawButton(x, y, key, lit);
        }

        // ------------------------------------------------------------ showing and hiding

        public static void setHidden(String key, boolean hidden) {
            CacheManager.setVisible(key, !hidden);
        }

        /**
         * Shows a command list anew: its buttons are let go (as CacheManager.setGroupVisible renews a
         * group), so the page's next getStatus(key) answers 0 and the page lays the list out again.
         * The pages call it right before that test: the depot for each item's own menu
         * (RIGHTRECTCMD: one to four buttons) and on leaving (reload), BuildPage for each page of
         * its hire slots (E_Right_CMD), the generals page when its row count changed, and (as
         * setButtonVisible) the expedition page's Troops buttons (setSoliderCmd) for its list.
         */
        public static void setVisible(String key, boolean visible) {
            CacheManager.setVisible(key, visible);
            if (visible) {
                CacheManager.createGroup(key, true);
            }
        }

        public static void setButtonVisible(String key, boolean visible) {
            setVisible(key, visible);
        }

        public static void setCommandVisible(String key, boolean visible) {
            CacheManager.setVisible(key, visible);
        }

        public static void hidePanel(String key) {
            CacheManager.setVisible(key, false);
        }

        public static void activatePage(String key) {
            CacheManager.setVisible(key, true);
        }

        public static void setButtonState(String key, boolean lit) {
            CacheManager.widget(key).flag = lit;
        }

        /**
         * As drawCommandList(key): its one caller, DepotManagePage's draw (render, closeSoldierPopup),
         * draws its command lists with it once a frame (background buttons, category buttons, action buttons).
         */
        public static void selectCommand(String key) {
            CacheManager.drawGroup(key);
        }

        public static void setSelected(String key) {
            select(key);
        }

        public static void setFocused(String key) {
            select(key);
        }

        static void select(String key) {
            CacheManager.Widget w = CacheManager.widget(key);
            CacheManager.Widget g = CacheManager.find(w.parent);
            if (g != null) {
                for (int i = 0; i < g.children.size(); i++) {
                    CacheManager.widget(g.children.elementAt(i)).flag = false;
                }
                g.selected = g.focus = g.children.indexOf(key);
            }
            w.flag = true;
        }
        
        /**
         * Makes a group the one the keys act on, and draws it: its callers, the generals page's
         * draw alone (drawGeneralPanel), draw their tabs' command lists with it once a frame
         * (dismiss, rename, the equipment's buttons), as selectCommand does.
         */
        public static void selectCommandList(String key) {
            focusGroup = key;
            CacheManager.focusGroup = key;
            CacheManager.drawGroup(key);
        }

        public static void setFlag(String key) {
            focusGroup = key;
            CacheManager.focusGroup = key;
        }

        public static void resetFocus() {
            focusGroup = null;
            focusIndex = -1;
        }

        public static void clearFocus() {
            focusGroup = null;
            focusIndex = -1;
        }

        // ------------------------------------------------------------ resetting and dropping

        public static int resetButtons(String key) {
            CacheManager.reset(key, true);
            return CacheManager.getCount(key);
        }

        public static void resetGroup(String key, boolean renew) {
            CacheManager.resetGroup(key, renew);
        }

        public static void reset(String key) {
            CacheManager.reset(key);
        }

        public static void resetPanel(String key) {
            CacheManager.reset(key);
        }

        public static void resetCommand(String key) {
            CacheManager.reset(key);
        }

        public static void refresh(String key) {
            CacheManager.reset(key);
        }

        public static void clearPanel(String key) {
            CacheManager.clearList(key);
        }

        public static void clearList(String key) {
            CacheManager.clearList(key);
        }

        public static void clearChildren(String key) {
            CacheManager.clearList(key);
        }

        public static void clearList(String key, boolean deep) {
            CacheManager.clearGroup(key, deep);
        }

        public static void clearKey(String key, boolean deep) {
            CacheManager.clearGroup(key, deep);
        }

        public static void clearGroup(String key, boolean deep) {
            CacheManager.clearGroup(key, deep);
        }

        public static void releaseCmdList(String key, boolean deep) {
            CacheManager.remove(key, deep);
        }

        public static void remove(String key) {
            CacheManager.remove(key);
        }

        public static void removeButton(String key) {
            CacheManager.remove(key);
        }

        public static void removePanel(String key) {
            CacheManager.remove(key, true);
        }

        public static void removeGroup(String key) {
            CacheManager.remove(key, true);
        }

        public static void releaseCmdItem(String key) {
            CacheManager.remove(key);
        }

        public static void clearItem(String key) {
            CacheManager.remove(key);
        }

        public static void clearCache() {
            CacheManager.clear();
        }

        public static void clearButtons() {
            CacheManager.clear();
        }

        public static void clearAll() {
            CacheManager.clear();
        }

        public static void clearGroups() {
            CacheManager.clear();
        }

        public static void removeAll() {
            CacheManager.clear();
        }

        public static void resetAll() {
            CacheManager.clear();
        }

        public static void resetButtons() {
            CacheManager.clear();
        }

        public static void refreshButtons() {
            CacheManager.clear();
        }

        // ------------------------------------------------------------ the exchange page of the stages map

        /**
         * Opens the exchange page over the commander mansion's stages map on a tab (0 strategy
         * points, 1 tactic experience), as PanelManager.openTab does, but without leaving the map:
         * the map runs and draws the page itself (its step 18) and asks for its state again once
         * the page is closed.
         */
        public static void open(int tab) {
            CityBattleScreen.initLayout(tab);
            CityBattleScreen.contentY = tab;
            CityBattleScreen.state = 1;
        }

        /** One logic frame of the exchange page: 0 when it closes, -1 while it stays. */
        public static int updatePage(int mode) {
            return CityBattleScreen.runStateMachine(mode == 1);
        }

        /** Draws the exchange page. */
        public static void draw() {
            CityBattleScreen.drawExchangePage();
        }

        /**
         * Reply to {@link #sendExchangeRequest}: 1 once it has come (the page waiting in state 3
         * clears it back to -1 when it reads it), -1 while none is pending.
         */
        public static int pendingFlag = -1;
        /** Result of the last exchange: 0 done (the page then lays its tab out again), else refused. */
        public static int resultCode = -1;

        /**
         * Exchanges amount for tactic experience, paid with salary (type 2) or gold (type 1): a
         * passport request of kind 16, answered in {@link #handleReply}. The strategy point tab
         * sends CityBattleScreen.sendAddSpRequest instead.
         */
        public static void sendExchangeRequest(int amount, byte type) {
            pendingFlag = -1;
            resultCode = -1;
            valneRen.game.GameData.GameUtil.sendRequest(16, "asset/exchange/tactic.action?session=" + LoginFlow.sessionId
                    + "&amount=" + amount + "&type=" + type);
        }

        /**
         * Reads the passport reply of kind 16, {@code code`message} as the other passport replies
         * (code 0 done, negative refused). A refusal shows its message (a reply that is none,
         * the fetch failure); a success closes the loading box. The code is kept for the page and the reply marked as come, for both
         * waits of the page: a salary exchange waits (state 2) for clickMode as the strategy point reply
         * (CityBattleScreen.loadRecord2) sets it, a gold exchange (state 3) for {@link #pendingFlag}.
         */
        public static void handleReply(String reply) {
            String[] parts = ExtAPI.split(reply, "`");
            String code = parts.length > 0 ? parts[0].trim() : "";
            // a reply that is no code (an error page) counts as refused
            resultCode = BaseUtil.isDigital(code.startsWith("-") ? code.substring(1) : code) ? BaseUtil.intValue(code) : -1;
            if (resultCode == 0) {
                DrawHelper.dismiss();
            } else if (parts.length > 1 && parts[1].length() > 0) {
                DrawHelper.showMessage(parts[1]);
            } else {
                // no reply the page can read: closing this box takes the page back to its panel
                DrawHelper.showMessage(CityBattleScreen.localize(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null));
            }
            CityBattleScreen.clickMode = 1;
            pendingFlag = 1;
        }

        /**
         * The tactics on the commander slots (one per slot, -1 for an empty one), which the mansion
         * checks for one it can afford to raise; none before the slots are loaded.
         */
        public static short[] getCodes() {
            return CityBattleScreen.blockedIds != null ? CityBattleScreen.blockedIds : new short[0];
        }

        // ------------------------------------------------------------ the commander mansion's pages (RolePanel draws)

        /** Draws the page the mansion opened (its state 7): the stages map or the exchange page. */
        public static void openRole() {
            PanelManager.draw();
        }

        /** Draws the box of the tactic detail the mansion shows over its panel (its state 6). */
        public static void closeRole() {
            DrawHelper.drawPopup(8321219);
        }

    }

    /** Reads back the layout of the widgets of the HD settings pages (shared store, {@link CacheManager}). */
    public static class Layout {

        public static short[][] getRects(String group) {
            return ButtonDrawer.rectsOf(group);
        }

        public static int getX(String group, String key) {
            return CacheManager.getX(group, key);
        }

        public static int getY(String group, String key) {
            return CacheManager.getY(group, key);
        }

        public static int getWidth(String key) {
            return CacheManager.getWidth(key);
        }

        public static short[] getScrollInfo(String key) {
            return CacheManager.getScrollState(key);
        }

        public static void drawLayout(String key) {
            CacheManager.drawGroup(key);
        }

        public static void drawScrollBar(String key, int x, int y, int h) {
            CacheManager.drawScrollBar(key, x, y, h);
        }

        public static void drawMarquee(String key, String text, int x, int y, int w, boolean roll, int color) {
            CacheManager.drawMarquee(key, text, x, y, w, roll, color);
        }

        /** Height of one of {@code rows} rows that share the visible height of an area. */
        public static int getRowHeight(String key, int rows) {
            return CacheManager.getScrollState(key)[3] / Math.max(1, rows);
        }

        /** X after a start, a gap, a span and a width: {@code base + gap + span + w}. */
        public static int offsetAfter(int base, int gap, int span, int w) {
            return base + gap + span + w;
        }

        /** X that places {@code w} in {@code total} from {@code base}: centred for {@code div} 2, at the end for 1. */
        public static int alignX(int total, int w, int div, int base) {
            return base + (total - w) / Math.max(1, div);
        }

        /** Gap between {@code n} items of width {@code w} spread over {@code total} with {@code gaps} gaps. */
        public static int spacing(int w, int n, int total, int gaps) {
            return (total - w * n) / Math.max(1, gaps);
        }

        /** Y of the text in a row of height {@code h} from {@code base + off}, centred for {@code div} 2. */
        public static int rowY(int h, int div, int base, int off) {
            return base + off + (h - BasePaint.getFontHeight()) / Math.max(1, div);
        }

        /** Width left in {@code total} after a margin and an icon, plus {@code adjust} (negative narrows it). */
        public static int rowWidth(int total, int margin, int icon, int adjust) {
            return total - margin - icon + adjust;
        }

        /** Y {@code lines} lines of the current font below y (the rescue page's second choice: four lines down). */
        public static int lineY(int lines, int y) {
            return y + BasePaint.getFontHeight() * lines;
        }

        /** Y below a top, an offset, an image height and a gap. */
        public static int below(int top, int offset, int h, int gap) {
            return top + offset + h + gap;
        }
    }

    /** Positions of the buttons of a command list. */
    public static class Layouts {

        public static short[][] getButtonPos(String group) {
            return ButtonDrawer.rectsOf(group);
        }

        public static short[] loadRects(String key) {
            return CacheManager.getRect(key);
        }
    }

    /** Command lists of the general manager page; the hover fields tell which widget the mouse is over. */
    public static class Commands {

        /** Group whose widget the mouse is over (set by {@link #getClicked}), or null. */
        public static String hoverName;

        /** Index of the widget the mouse is over in {@link #hoverName}, or -1. */
        public static int hoverType = -1;

        /** Press state of that widget: 0 held, 2 released on it, -1 only hovered. */
        public static int hoverIndex = -1;

        /** Polls a group; returns the index of the widget released on, or -1. */
        public static int getClicked(String group) {
            int acted = ButtonDrawer.poll(group);
            hover(group);
            return acted;
        }

        public static void refreshPanel(String key) {
            CacheManager.reset(key);
        }

        /**
         * Changes the equipment of general: op 2 puts on what lies unused, op 3 takes off all it
         * wears (equip -1: every piece). Sent as GeneralPanel's put-on and take-off commands.
         */
        public static void sendEquipChange(long general, long equip, int op) {
            GeneralPanel.sendEquipCtrl(general, equip, op == 3 ? 1 : 0);
        }

        static void hover(String group) {
            CacheManager.Widget g = CacheManager.find(group);
            if (group.equals(hoverName)) {
                hoverName = null;
                hoverType = hoverIndex = -1;
            }
            if (g == null || !g.visible) {
                return;
            }
            int mx = BaseInput.getMouseX();
            int my = BaseInput.getMouseY();
            for (int i = 0; i < g.children.size(); i++) {
                CacheManager.Widget c = CacheManager.find(g.children.elementAt(i));
                int y = c == null ? 0 : CacheManager.getY(group, c.key);
                if (c != null && c.visible && mx >= c.rect[0] && mx < c.rect[0] + c.rect[2] && my >= y && my < y + c.rect[3]) {
                    hoverName = group;
                    hoverType = i;
                    hoverIndex = c.state;
                    return;
                }
            }
    }

    }

    /** Panels of entries (buttons placed by key) of the auto-settings page. */
    public static class Entries {

        public static void openPanel(String key, boolean renew) {
            CacheManager.createGroup(key, renew);
        }

        public static void clearPanel(String key) {
            CacheManager.clearList(key);
        }

        public static void addButton(String key, int w, int h) {
            CacheManager.addButton(key, w, h);
        }

        public static void addText(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static int pollResult(String group) {
            return ButtonDrawer.poll(group);
        }
    }

    /** A command list that keeps its selection: what {@link #pollCommand} acted on last. */
    public static class Menu {
        /** Group acted on last. */
        public String savedListName;
        /** Index acted on last in it. */
        public int savedSelected = -1;
        /** Its scroll offset then. */
        public int savedOffset;

        /** Polls a group; on a press keeps the group, the index and the scroll offset. */
        public int pollCommand(String group) {
            int acted = ButtonDrawer.poll(group);
            if (acted >= 0) {
                savedListName = group;
                savedSelected = acted;
                savedOffset = CacheManager.getScrollState(group)[5];
            }
            return acted;
        }
    }

    /** The general manager page's command lists. */
    public static final Menu menu = new Menu();
}
