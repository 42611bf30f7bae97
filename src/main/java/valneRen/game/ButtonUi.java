package valneRen.game;

import java.util.Hashtable;
import java.util.Vector;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.Nine1API;
import scriptAPI.extAPI.TencentYsdkAPI;

/**
 * Screen-wide drawing helpers of the splash and login screens, and (in {@link CacheManager}) the
 * one store of named widgets that every page shares.
 */
public class ButtonUi {

    /**
     * Draws image {@code res} at {@code y}, centred across {@code width} by the width of
     * {@code measured} frame {@code frame} ({@code div} 2 centres).
     */
    public static void drawImageClipped(int measured, int frame, int width, int div, int res, int y, int transform) {
        BaseRes.drawPng(res, (width - BaseRes.getResWidth(measured, frame)) / Math.max(1, div), y, transform);
    }

    /**
     * Fills with {@code color} the screen left and right of image {@code res} centred across
     * {@code width} as {@link #drawImageClipped} draws it.
     */
    public static void fillOutside(int res, int frame, int width, int div, int color) {
        int w = BaseRes.getResWidth(res, frame);
        int x = (width - w) / Math.max(1, div);
        BasePaint.setColor(color);
        if (x > 0) {
            BasePaint.fillRect(0, 0, x, BaseUtil.getScreenH());
        }
        if (x + w < width) {
            BasePaint.fillRect(x + w, 0, width - x - w, BaseUtil.getScreenH());
        }
    }

    /** Login token of the Honor channel's SDK; cleared to log out. No such SDK runs here, so it stays empty. */
    public static String honorToken = "";

    /** Whether the Harmony SDK is up and has handed over its login (see {@link CacheManager#isLoginReady}). */
    public static boolean isSdkReady() {
        return CacheManager.isLoginReady();
    }

    // ------------------------------------------------------------ the platform SDKs' own screens (login page)

    /**
     * Hides every widget while the platform SDK started the game and shows its own screens (the
     * login page then waits without drawing its buttons); a page that builds its widgets again
     * shows them.
     */
    public static void hideUi() {
        for (int i = 0; i < CacheManager.slotCount; i++) {
            if (CacheManager.slots[i] != null) {
                CacheManager.slots[i].visible = false;
            }
        }
    }

    /**
     * Starts the Harmony SDK's login, which hands its ticket over to
     * {@link CacheManager#loginTicket} ({@link #isSdkReady} then lets the login page go on). A
     * new login drops the ticket of the one before. No Harmony SDK runs on this machine (its
     * stand-in only takes payments), so the call is reported and no ticket comes.
     */
    public static void harmonyLogin() {
        CacheManager.loginTicket = null;
        sdkAbsent("harmony", "login");
    }

    /** Shows the Harmony SDK's menu (its account screens): reported, as no Harmony SDK runs here. */
    public static void showHarmonyMenu() {
        sdkAbsent("harmony", "menu");
    }

    /**
     * Logs in through the channel SDK (MSDK channels): 1 logs in, 2 switches the account, which
     * first logs the current one out through the SDK. The SDK's login hands its token over to
     * {@link CacheManager#loginToken}; the token of the login before is dropped. No such SDK runs
     * on this machine, so the login is reported and no token comes.
     */
    public static void sdkLogin(int mode) {
        if (mode == 2) {
            TencentYsdkAPI.logout();
        }
        CacheManager.loginToken = null;
        sdkAbsent("msdk", mode == 2 ? "switch account" : "login");
    }

    /** Shows the channel SDK's menu (MSDK channels): reported, as no such SDK runs here. */
    public static void showSdkMenu() {
        sdkAbsent("msdk", "menu");
    }

    /**
     * Opens the platform's user center (91/duoku channels): page 0 is the platform's home page,
     * another its own page, as the login page's platform button opens them.
     */
    public static void openUserCenter(byte page) {
        if (page == 0) {
            Nine1API.pageIndex();
        } else {
            Nine1API.OnPlatForm();
        }
    }

    /** Reports a call of a platform SDK that does not run on this machine (its stand-ins report theirs the same way). */
    static void sdkAbsent(String sdk, String call) {
        BaseUtil.println(sdk + " SDK " + call + ": no " + sdk + " SDK on this machine");
    }

    public static void place(String group, String key, int x, int y) {
        CacheManager.placeButton(group, key, x, y);
    }

    public static void drawAll(String key) {
        CacheManager.drawGroup(key);
    }

    public static void release() {
        CacheManager.clear();
    }

    public static void updatePanel(String key, int mode) {
        CacheManager.updatePanel(key, mode);
    }

    public static void setPanelRect(String key, short[] r) {
        CacheManager.setRect(key, r);
    }

    public static void setContentSize(String key, int w, int h) {
        CacheManager.setContentSize(key, w, h);
    }

    public static void removePanel(String key) {
        CacheManager.remove(key, true);
    }

    /**
     * The named widgets of all pages: buttons, groups of buttons (command lists), panels and
     * scroll areas, lists of rows, text boxes and input fields. One key names one widget for every
     * caller; a page creates its widgets once (most pages test {@link #getCount} or
     * {@link #getButtonCount} for 0 first), places them, draws them every frame and polls them.
     *
     * A widget has a rectangle (x, y, w, h) in screen pixels and a scroll state of eight values:
     * 0-3 the visible area (x, y, w, h), 5 the vertical scroll offset, 6 and 7 the width and height
     * of the content; 4 the horizontal offset. Content that fits shows {@code [3] >= [7]}.
     *
     * Presses: while the pointer is held on a button its state is 0 (drawn pressed); when it is
     * released on it the state becomes 2 and the poll of its group reports the button's index
     * (the page acts on that). The OK key acts the same way on the focused button of the group
     * touched last.
     */
    public static class CacheManager {

        public static final int BUTTON = 0, GROUP = 1, AREA = 2, TEXT = 3, LIST = 4, INPUT = 5, IMAGE = 6;

        /** Press state of a button: held on it, released on it, none. */
        public static final int PRESSED = 0, RELEASED = 2, IDLE = -1;

        /** One named widget. */
        public static class Widget {
            public final String key;
            public final int index;
            public int kind;
            public int style;
            public int res = -1;
            public int resPressed = -1;
            public String text = "";
            /** Width asked for at creation; 0 or less takes the image width. */
            public int width;
            public final short[] rect = new short[4];
            public final Vector<String> children = new Vector<String>();
            public String parent;
            public boolean visible = true;
            public boolean enabled = true;
            public boolean flag;
            /** A panel's own button (closePanel): not scrolled or clipped with the panel's content. */
            public boolean fixed;
            public int state = IDLE;
            public int selected = -1;
            public int focus = -1;
            public int value;
            public int mode;
            /** Button index a key or page pressed for this group; its next poll reports it (-1: none). */
            public int pending = -1;
            /** Heights of the rows of a list, in order. */
            public final Vector<Integer> rows = new Vector<Integer>();
            /** State of a list: 0-3 its area, 4 the scroll offset, 5 the height of all rows. */
            public final int[] list = new int[8];
            boolean dragging;
            boolean dragged;
            int dragY;
            int dragX;

            Widget(String key, int index) {
                this.key = key;
                this.index = index;
            }

            public short[] scroll() {
                return states[index];
            }
        }

        static final Hashtable<String, Widget> widgets = new Hashtable<String, Widget>();
        static Widget[] slots = new Widget[64];
        static int slotCount;

        /** Scroll state of each widget by its index (see the class comment). */
        public static short[][] states = new short[64][];

        /** Image shown by each widget, its data, when it was loaded (-1: not loaded) and what came with it, by widget index. */
        public static Object[] images = new Object[64];
        public static Object[] imageData = new Object[64];
        public static int[] loadTimes = newTimes(64);
        public static Object[] extras = new Object[64];

        /** Group that has a widget held or released on this frame, or null. */
        public static String currentCommand;
        /** Group touched last; the same under the names the pages read. */
        public static String lastCommand, lastName, activeCommand, pendingButton;
        /** Press state in {@link #lastCommand}: 0 held, 2 released on; the same under the names the pages read. */
        public static int commandState = IDLE, layoutMode = IDLE, lastCode = IDLE;
        /** Index of the widget that has the focus in {@link #lastCommand}; the same under the names the pages read. */
        public static int activeIndex = -1, helpFocus = -1;

        /** Address of the charge page, from the start-up settings (gbChargeUrl). */
        public static String chargeUrl;
        /** Amount of the union-pay charge being made. */
        public static int unionAmount;

        /**
         * Login and payment state of the platform SDK (Harmony/Honor channels). No such SDK runs on
         * this machine, so, as its stand-ins in scriptAPI.extAPI answer, no one is logged in through
         * it: no token or ticket, and a charge stays unpaid.
         */
        public static String loginToken, loginTicket;
        /** Charge gateway the forward-pay types send to, set by the charge page. */
        public static String forwardUrl;
        /** Whether a timed-out request keeps the timeout text (else the retry hint replaces it). */
        public static boolean timeoutNotice, timeoutFlag;

        /** Whether the player logged in through the platform SDK's own login: not with no SDK here. */
        public static boolean isNativeLogin() {
            return loginToken != null && loginToken.length() > 0;
        }

        /** Whether the SDK login finished and handed over its ticket. */
        public static boolean isLoginReady() {
            return loginTicket != null && loginTicket.length() > 0;
        }

        public static boolean isHarmonyLogin() {
            return isLoginReady();
        }

        public static boolean isHarmonyAccount() {
            return isLoginReady();
        }

        /**
         * Pays an order through the forwarding charge gateway ({@link #forwardUrl}, kept when the
         * charge type was chosen): the gateway's page for the order and the amount entered opens in
         * the browser, where the player pays (the charge page then goes back to its list). The flag
         * goes with them (the two forward-pay types differ only in it). A gateway address that is
         * missing or no http address is refused as the other gateway types refuse it, and asked for
         * again on the next choice.
         */
        public static void startForwardPay(String order, String amount, boolean flag) {
            String url = forwardUrl;
            if (url == null || !url.startsWith("http")) {
                DrawHelper.showMessage("\u5145\u503c\u5730\u5740\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5", 0);
                RechargePage.gatewayUrl = null;
                return;
            }
            BaseUtil.browseURL(url + (url.indexOf('?') < 0 ? "?" : "&") + "order=" + BaseUtil.urlEncode(order)
                    + "&amount=" + BaseUtil.urlEncode(amount) + "&flag=" + (flag ? 1 : 0));
        }

        /** Index of the button the pointer is on in the group polled last, or -1. */
        public static int focusIndex = -1;
        /** Index of the button held down in the group polled last, or -1. */
        public static int pressedIndex = -1;
        /** Group polled last that has a button held or focused. */
        public static String focusGroup;
        /** Group whose button is held down now. */
        public static String pressedList;
        /** Key of the button the pointer or focus is on. */
        public static String focusKey;


        // ------------------------------------------------------------ buttons: (key, style, image, pressed image, label, width)

        static Widget button(String key, int style, int res, int resPressed, String text, int width) {
            Widget w = make(key, style == 11 && res < 0 ? INPUT : BUTTON, style, res, resPressed, text, width);
            if (w.kind == INPUT && w.rect[3] <= 0) {
                w.rect[3] = (short) (BasePaint.getFontHeight() + 6);
            }
            return w;
        }

        public static void createButton(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void addButton(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void drawButton(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void addWidget(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void addTextWidget(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void addButtonEntry(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void drawPanelButton(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void createComponent(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void addIconEntry(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void setButton(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void registerButton(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void addLabeledButton(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void addTextButton(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void addSizedButton(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void addCacheEntry(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void addButtonImage(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void prepareLabel(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        public static void setCaptionText(String key, int style, int res, int resPressed, String text, int width) {
            button(key, style, res, resPressed, text, width);
        }

        // ---------------------------------------------- buttons of their image's size: (key, style, image, pressed image)

        public static void addButton(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0);
        }

        public static void createButton(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0);
        }

        public static void createImageButton(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0);
        }

        public static void createCommand(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0);
        }

        public static void drawIconButton(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0);
        }

        public static void loadSprite(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0);
        }

        public static void createIconButton(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0);
        }

        public static void addIconButton(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0);
        }

        public static void createImage(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0).kind = IMAGE;
        }

        /** Changes the two images of a button. */
        public static void setButtonIcon(String key, int res, int resPressed) {
            Widget w = widget(key);
            w.res = res;
            w.resPressed = resPressed;
        }

        public static void setIconPair(String key, int res, int resPressed) {
            setButtonIcon(key, res, resPressed);
        }

        public static void setButtonImages(String key, int res, int resPressed) {
            setButtonIcon(key, res, resPressed);
        }

        // ------------------------------------------------------------ plain areas of a size: (key, w, h)

        static Widget sized(String key, int kind, int w, int h) {
            Widget wd = widget(key);
            wd.kind = kind;
            wd.rect[2] = (short) w;
            wd.rect[3] = (short) h;
            return wd;
        }

        public static void addButton(String key, int w, int h) {
            sized(key, BUTTON, w, h);
        }

        public static void createButton(String key, int w, int h) {
            sized(key, BUTTON, w, h);
        }

        public static void createSizedButton(String key, int w, int h) {
            sized(key, BUTTON, w, h);
        }

        public static void addSizedEntry(String key, int w, int h) {
            sized(key, BUTTON, w, h);
        }

        public static void addHotspot(String key, int w, int h) {
            sized(key, BUTTON, w, h);
        }

        public static void createItem(String key, int w, int h) {
            sized(key, BUTTON, w, h);
        }

        public static void createCheckBox(String key, int w, int h) {
            sized(key, BUTTON, w, h);
        }

        public static void addButtonText(String key, int w, int h) {
            sized(key, BUTTON, w, h);
        }

        public static void addTextBox(String key, int w, int h) {
            sized(key, TEXT, w, h).style = 0xFFFFFF;
        }

        public static void createLabelBox(String key, int w, int h) {
            sized(key, TEXT, w, h).style = 0xFFFFFF;
        }

        public static void addInput(String key, int w, int h) {
            sized(key, INPUT, w, h);
        }

        public static void createArea(String key, int w, int h) {
            sized(key, AREA, w, h);
        }

        public static void createLayer(String key, int w, int h) {
            sized(key, AREA, w, h);
        }

        // ------------------------------------------------------------ groups, panels, lists

        /** Makes {@code key} a group; {@code renew} empties it, so the page adds its buttons again. */
        static Widget newGroup(String key, int kind, boolean renew) {
            Widget g = group(key, kind);
            if (renew) {
                for (int i = 0; i < g.children.size(); i++) {
                    Widget c = find(g.children.elementAt(i));
                    if (c != null) {
                        c.parent = null;
                    }
                }
                g.children.removeAllElements();
                g.rows.removeAllElements();
                g.list[4] = g.list[5] = 0;
                g.focus = g.selected = -1;
            }
            return g;
        }

        public static void createGroup(String key, boolean renew) {
            newGroup(key, GROUP, renew);
        }

        public static void createContainer(String key, boolean renew) {
            newGroup(key, GROUP, renew);
        }

        public static void initButtonGroup(String key, boolean renew) {
            newGroup(key, GROUP, renew);
        }

        public static void setFlag(String key, boolean renew) {
            newGroup(key, GROUP, renew);
        }

        public static void setGroupVisible(String key, boolean renew) {
            newGroup(key, GROUP, renew);
        }

        public static void setActive(String key, boolean renew) {
            newGroup(key, GROUP, renew);
        }

        public static void setCacheEnabled(String key, boolean renew) {
            newGroup(key, GROUP, renew);
        }

        public static void setBoolean(String key, boolean renew) {
            newGroup(key, GROUP, renew);
        }

        public static void create(String key, boolean renew) {
            newGroup(key, GROUP, renew);
        }

        public static void openPanel(String key, boolean renew) {
            newGroup(key, AREA, renew);
        }

        public static void open(String key, boolean renew) {
            newGroup(key, AREA, renew);
        }

        /**
         * Draws a group's widgets: the expedition page's general panel calls it each frame for its
         * tabs and batch replenish button (NewExpedionLableCmd), where the web form's panel calls
         * loadLabelCmd (renewing the group there emptied it: its buttons were neither drawn nor tapped).
         */
        public static void beginGroup(String key) {
            paint(key);
        }

        public static void createList(String key) {
            newGroup(key, LIST, true);
        }

        public static void addList(String key) {
            newGroup(key, LIST, true);
        }

        public static void beginList(String key) {
            newGroup(key, LIST, true);
        }

        public static void bindList(String key) {
            newGroup(key, LIST, false);
        }

        public static void createTextBox(String key) {
            newGroup(key, AREA, true);
        }

        public static void addScrollArea(String key) {
            newGroup(key, AREA, true);
        }

        public static void beginScroll(String key) {
            newGroup(key, AREA, true);
        }

        public static void initPanel(String key) {
            newGroup(key, AREA, false);
        }

        /** Adds a row of the font's height to a list. */
        public static void addEntry(String key) {
            newGroup(key, LIST, false);
            addListItem(key, BasePaint.getFontHeight());
        }

        // ------------------------------------------------------------ placing a widget in a group: (group, key, x, y)

        public static void placeButton(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        public static void addItem(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        public static void addChildAt(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        public static void attach(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        public static void addCommand(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        public static void addChild(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        public static void setCmdPos(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        public static void setButtonPos(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        /** Places {@code key} in {@code group} at (x, y) and draws it. */
        public static void drawCell(String group, String key, int x, int y) {
            put(group, key, x, y);
            paint(key);
        }

        public static void drawEntry(String group, String key, int x, int y) {
            drawCell(group, key, x, y);
        }

        public static void drawSprite(String group, String key, int x, int y) {
            drawCell(group, key, x, y);
        }

        /** Moves a widget to (x, y) and draws it. */
        public static void drawLabel(String key, int x, int y) {
            setPosition(key, x, y);
            paint(key);
        }

        // ------------------------------------------------------------ drawing

        public static void drawGroup(String key) {
            paint(key);
        }

        public static void drawCommand(String key) {
            paint(key);
        }

        public static void drawForm(String key) {
            paint(key);
        }

        public static void draw(String key) {
            paint(key);
        }

        public static void drawList(String key) {
            paint(key);
        }

        public static void drawCommands(String key) {
            paint(key);
        }

        public static void drawFrames(String key) {
            paint(key);
        }

        public static void drawLabel(String key, int color) {
            Widget w = widget(key);
            w.style = color;
            paint(key);
        }

        /** Draws a group; {@code visible} false leaves it out, {@code lit} draws its buttons lit. */
        public static void drawButtons(String key, boolean visible, boolean lit) {
            // a command group of CityBattleScreen's store (addCommand: the garrison's buttons, whose
            // first is a button of the same name) is drawn there, lit while the page's focus is on
            // it, as the expedition info's drawMenu("expedinfo", focused, true)
            if (app.ui.CityBattleScreen.findKeyIndex(key) >= 0) {
                app.ui.CityBattleScreen.drawMenu(key, visible, lit);
                return;
            }
            Widget w = widget(key);
            if (!visible) {
                return;
            }
            boolean old = w.flag;
            w.flag = lit;
            paint(key);
            w.flag = old;
        }

        // ------------------------------------------------------------ polling: index of the button acted on, or -1

        public static int getPressed(String key) {
            return poll(key);
        }

        public static int pollButton(String key) {
            return poll(key);
        }

        public static int pollCommand(String key) {
            return poll(key);
        }

        public static int pollClicked(String key) {
            return poll(key);
        }

        public static int getSelection(String key) {
            return poll(key);
        }

        public static int getClickedIndex(String key) {
            return poll(key);
        }

        public static int getDataIndex(String key) {
            return poll(key);
        }

        public static int getSelectedIndex(String key) {
            return poll(key);
        }

        /**
         * Slot of a created widget counted from 1; 0 when it is not created. Inferred from its one
         * caller, GameDialogUi.checkNewsReturnState, which polls the shared return layer once its
         * command layer is built and builds it otherwise.
         */
        public static int getCmdIndex(String key) {
            Widget w = find(key);
            return w == null ? 0 : w.index + 1;
        }

        public static int findIndex(String key) {
            return poll(key);
        }

        public static int getCommandStatus(String key) {
            return poll(key);
        }



        public static int getSelected(String key) {
            return poll(key);
        }


        public static int getLayerState(String key) {
            return poll(key);
        }


        /** Polls a group of commands; mode 3 lets the keys act as well (the OK key on the focus). */
        public static int updatePanel(String key, int mode) {
            return poll(key);
        }

        public static int updateButton(String key, int mode) {
            return poll(key);
        }

        public static int run(String key, int mode) {
            return poll(key);
        }

        public static int getButtonState(String key, int mode) {
            return poll(key);
        }

        public static int getCheckState(String key, int mode) {
            return poll(key);
        }

        public static int getMode(String key, int mode) {
            return poll(key);
        }

        // ------------------------------------------------------------ scrolling: 2 = handed on / OK, 1 = at the end, 0 = else

        public static int updateScroll(String key, int mode) {
            return scroll(key, mode);
        }

        public static int handleScroll(String key, int mode) {
            return scroll(key, mode);
        }

        public static int handleScrollInput(String key, int mode) {
            return scroll(key, mode);
        }

        public static int pollScroll(String key, int mode) {
            return scroll(key, mode);
        }

        public static int getCacheValue(String key, int mode) {
            return scroll(key, mode);
        }

        public static int getKeyState(String key, int mode) {
            return scroll(key, mode);
        }

        public static int getKeyAction(String key, int mode) {
            return scroll(key, mode);
        }

        public static int getPressState(String key, int mode) {
            return scroll(key, mode);
        }

        public static int getPanelStatus(String key, int mode) {
            return scroll(key, mode);
        }

        /** Sets the scroll offset and the content height of an area. */
        public static void updateScroll(String key, int offset, int height) {
            short[] s = widget(key).scroll();
            s[7] = (short) height;
            s[5] = (short) Math.max(0, Math.min(offset, height - s[3]));
        }

        public static void setScrollY(String key, int offset) {
            short[] s = widget(key).scroll();
            s[5] = (short) Math.max(0, Math.min(offset, s[7] - s[3]));
        }

        public static boolean drawScrollBar(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static boolean drawScrollbar(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static boolean drawScroll(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static boolean drawTextScroll(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static boolean drawCacheLine(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static void drawScrollPanel(String key, int x, int y, int h) {
            bar(key, x, y, h);
        }

        // ------------------------------------------------------------ scroll state (see the class comment)

        public static short[] getScrollState(String key) {
            return widget(key).scroll();
        }

        public static short[] getPanelValues(String key) {
            return widget(key).scroll();
        }

        public static short[] getRects(String key) {
            return widget(key).scroll();
        }

        public static short[] getProps(String key) {
            return widget(key).scroll();
        }

        public static short[] getPanelState(String key) {
            return widget(key).scroll();
        }

        public static short[] getLayoutArray(String key) {
            return widget(key).scroll();
        }

        public static short[] getCacheBounds(String key) {
            return widget(key).scroll();
        }

        public static short[] getScrollInfo(String key) {
            return widget(key).scroll();
        }

        public static short[] getFlags(String key) {
            return widget(key).scroll();
        }

        public static short[] getRectArray(String key) {
            return widget(key).scroll();
        }

        public static short[] getCheckValues(String key) {
            return widget(key).scroll();
        }

        public static short[] getInfo(String key) {
            return widget(key).scroll();
        }

        public static short[] getPanelSizes(String key) {
            return widget(key).scroll();
        }

        public static short[] scrollArea(String key) {
            return widget(key).scroll();
        }

        /** Index of the widget in {@link #states}, or -1. */
        public static int indexOf(String key) {
            Widget w = find(key);
            return w == null ? -1 : w.index;
        }

        // ------------------------------------------------------------ rectangles

        /** A button's rectangle; of a scroll area, list or text box its scroll state (see the class comment), whose 0-3 are its rectangle. */
        public static short[] getRect(String key) {
            Widget w = widget(key);
            return w.kind == AREA || w.kind == LIST || w.kind == TEXT ? w.scroll() : w.rect;
        }

        public static short[] getBounds(String key) {
            // an area is read with its scroll state (5: the offset), as getRect gives it (its caller
            // BattleInfoPage.drawDianaCommand scrolls its text by it; 0-3 stay the rectangle)
            if (widget(key).kind == AREA) {
                return getRect(key);
            }
            return widget(key).rect;
        }

        public static short[] getPanelRect(String key) {
            // A panel that scrolls is read with its scroll state (5: the offset), as getRect gives it.
            Widget w = widget(key);
            if (w.kind == AREA || w.kind == LIST || w.kind == TEXT) {
                return getRect(key);
            }
            return widget(key).rect;
        }

        public static short[] getTextRect(String key) {
            // a text area is read with its scroll state (5: the offset), as getRect gives it (LoginFlow's
            // register-success text and treaty text scroll by it)
            return getRect(key);
        }

        public static short[] getLayout(String key) {
            // its callers read 0-3 the area and 5 the scroll offset: the scroll state
            return widget(key).scroll();
        }

        public static short[] getCacheRects(String key) {
            // an area is read with its scroll state (5: the offset), as getRect gives it (LoginFlow's notice
            // detail scrolls its text by it; the country detail reads 0-3, its rectangle)
            return getRect(key);
        }

        public static short[] getCachedRect(String key) {
            // its caller (SupportPanel.drawHeader) reads 0-3 the text area and 5 the scroll offset: an area's scroll state
            if (widget(key).kind == AREA) {
                return getRect(key);
            }
            return widget(key).rect;
        }

        public static short[] getBoundsOf(String key) {
            // an area is read with its scroll state (5: the offset), as getRect gives it (its one
            // caller, AttackPanel.drawInfo, draws the expedition info text scrolled by it)
            return getRect(key);
        }

        public static short[] elementRect(String key) {
            return widget(key).rect;
        }

        public static short[] textBounds(String key) {
            // a text box is read with its scroll state (5: the offset), as getRect gives it
            return getRect(key);
        }

        public static short[] loadShortArray(String key) {
            // an area is read with its scroll state (5: the offset), as getRect gives it (its one caller,
            // BattleInfoPage.render, scrolls the reward state's text by it)
            if (widget(key).kind == AREA) {
                return getRect(key);
            }
            return widget(key).rect;
        }

        /** Sets the rectangle (x, y, w, h) of a widget; for an area it is also the visible part. */
        public static void setRect(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setBounds(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setPanelRect(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setScrollRect(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setPanelBounds(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setViewRect(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setTextBoxRect(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setFrame(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setCacheBounds(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setButtonRect(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setRects(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void setScrollArea(String key, short[] r) {
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void createArea(String key, short[] r) {
            newGroup(key, AREA, true);
            area(key, r[0], r[1], r[2], r[3]);
        }

        public static void createPanel(String key, short[] r) {
            newGroup(key, AREA, true);
            area(key, r[0], r[1], r[2], r[3]);
        }

        /**
         * As addButton(key, style, res, resPressed): its one caller, DrawActions.drawTwoStrings, makes the
         * depot's category buttons with it (key, style 4, image, pressed image), then places them.
         */
        public static void setLabelRect(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0);
        }

        /** Sets the size of a widget. */
        public static void setSize(String key, int w, int h) {
            Widget wd = widget(key);
            wd.rect[2] = (short) w;
            wd.rect[3] = (short) h;
        }

        public static void setButtonSize(String key, int w, int h) {
            setSize(key, w, h);
        }

        public static void setItemSize(String key, int w, int h) {
            setSize(key, w, h);
        }

        public static void setCellSize(String key, int w, int h) {
            setSize(key, w, h);
        }

        public static void setCommandSize(String key, int w, int h) {
            setSize(key, w, h);
        }

        public static void setRect(String key, int w, int h) {
            setSize(key, w, h);
        }

        public static void setBounds(String key, int w, int h) {
            setSize(key, w, h);
        }

        public static void setViewSize(String key, int w, int h) {
            Widget wd = widget(key);
            short[] s = wd.scroll();
            s[2] = (short) w;
            s[3] = (short) h;
        }

        /** Sets the size of the content of an area (what it scrolls over). */
        public static void setContentSize(String key, int w, int h) {
            content(key, w, h);
        }

        public static void setPanelContentSize(String key, int w, int h) {
            content(key, w, h);
        }

        public static void setScrollSize(String key, int w, int h) {
            content(key, w, h);
        }

        public static void setContentHeight(String key, int w, int h) {
            content(key, w, h);
        }

        public static void setTextBoxSize(String key, int w, int h) {
            content(key, w, h);
        }

        public static void setTextWidth(String key, int w, int h) {
            content(key, w, h);
        }

        public static void setLabelWidth(String key, int w, int h) {
            content(key, w, h);
        }

        public static void setPanelLayout(String key, int w, int h) {
            content(key, w, h);
        }

        public static void setPanelValue(String key, int w, int h) {
            content(key, w, h);
        }

        /** Moves a widget to (x, y). */
        public static void setPosition(String key, int x, int y) {
            Widget wd = widget(key);
            wd.rect[0] = (short) x;
            wd.rect[1] = (short) y;
        }

        public static void setTextPos(String key, int x, int y) {
            setPosition(key, x, y);
        }

        public static void setListPosition(String key, int x, int y) {
            setPosition(key, x, y);
        }

        public static void setButtonPosition(String key, int x, int y) {
            setPosition(key, x, y);
        }

        public static void setCachePosition(String key, int x, int y) {
            setPosition(key, x, y);
        }

        // ------------------------------------------------------------ positions and sizes read back

        static Widget child(String group, String key) {
            Widget c = widget(key);
            if (c.parent == null || !c.parent.equals(group)) {
                put(group, key, c.rect[0], c.rect[1]);
            }
            return c;
        }

        /** X of {@code key} in {@code group}. */
        public static int getX(String group, String key) {
            return child(group, key).rect[0];
        }

        /** Y of {@code key} in {@code group}, moved with the group's scrolling. */
        public static int getY(String group, String key) {
            Widget c = child(group, key);
            return c.rect[1] - offsetY(c);
        }

        public static int elementX(String group, String key) {
            return getX(group, key);
        }

        public static int elementY(String group, String key) {
            return getY(group, key);
        }

        public static int cacheX(String group, String key) {
            return getX(group, key);
        }

        public static int cacheY(String group, String key) {
            return getY(group, key);
        }

        public static int itemX(String group, String key) {
            return getX(group, key);
        }

        public static int itemY(String group, String key) {
            return getY(group, key);
        }

        public static int getItemX(String group, String key) {
            return getX(group, key);
        }

        /** X of {@code key} in {@code group}; -1 while the group holds no such command (its caller then draws no highlight). */
        public static int getCmdX(String group, String key) {
            return placed(group, key) ? getX(group, key) : -1;
        }

        public static int getCmdY(String group, String key) {
            return placed(group, key) ? getY(group, key) : -1;
        }

        static boolean placed(String group, String key) {
            Widget c = find(key);
            return c != null && group.equals(c.parent);
        }

        public static int getLeft(String group, String key) {
            return getX(group, key);
        }

        public static int getTop(String group, String key) {
            return getY(group, key);
        }

        public static int getItemY(String group, String key) {
            return getY(group, key);
        }

        public static int getWidth(String key) {
            return widget(key).rect[2];
        }

        public static int getHeight(String key) {
            return widget(key).rect[3];
        }

        public static int getButtonWidth(String key) {
            return widget(key).rect[2];
        }

        public static int getButtonHeight(String key) {
            return widget(key).rect[3];
        }

        public static int widthOf(String key) {
            return widget(key).rect[2];
        }

        public static int getCachedWidth(String key) {
            return widget(key).rect[2];
        }

        public static int itemWidth(String key) {
            return widget(key).rect[2];
        }

        public static int itemHeight(String key) {
            return widget(key).rect[3];
        }

        public static int getItemWidth(String key) {
            return widget(key).rect[2];
        }

        public static int getItemHeight(String key) {
            return widget(key).rect[3];
        }

        public static int getInputWidth(String key) {
            return widget(key).rect[2];
        }

        public static int getInputHeight(String key) {
            return widget(key).rect[3];
        }

        public static int getWidgetWidth(String key) {
            return widget(key).rect[2];
        }

        public static int measureButtonHeight(String key) {
            return widget(key).rect[3];
        }

        /** A widget's width: its one caller (TaskPage's code row) clips the typed code to it. */
        public static int getPanelHeight(String key) {
            return widget(key).rect[2];
        }

        // ------------------------------------------------------------ counts: widgets (and rows) a group holds

        static int count(Widget w) {
            return w == null ? 0 : w.children.size() + w.rows.size();
        }

        public static int getCount(String key) {
            return count(find(key));
        }

        public static int getButtonCount(String key) {
            return count(find(key));
        }

        public static int getChildCount(String key) {
            return count(find(key));
        }

        public static int itemCount(String key) {
            return count(find(key));
        }

        public static int getItemCount(String key) {
            return count(find(key));
        }

        public static int count(String key) {
            return count(find(key));
        }

        public static int size(String key) {
            return count(find(key));
        }

        public static int getCacheCount(String key) {
            return count(find(key));
        }

        /** Commands of a layer; a created command layer with none under it is one itself (as getCmdIndex). */
        public static int getCmdCount(String key) {
            Widget w = find(key);
            return w == null ? 0 : Math.max(1, count(w));
        }

        public static int getGroupSize(String key) {
            return count(find(key));
        }

        public static int getLayerCount(String key) {
            return count(find(key));
        }

        public static int getCacheState(String key) {
            return count(find(key));
        }

        public static int getGroupState(String key) {
            return count(find(key));
        }

        public static int getValue(String key) {
            return count(find(key));
        }

        public static int getState(String key) {
            return count(find(key));
        }

        /** Rows of a list that show in its area at once. */
        public static int getVisibleCount(String key) {
            Widget w = widget(key);
            int n = 0;
            for (int i = 0; i < w.rows.size(); i++) {
                int top = rowTop(w, i) - w.list[4];
                if (top + w.rows.elementAt(i).intValue() > 0 && top < w.list[3]) {
                    n++;
                }
            }
            return n;
        }

        // ------------------------------------------------------------ showing, hiding, flags

        public static void setVisible(String key, boolean visible) {
            widget(key).visible = visible;
        }


        public static void showButton(String key) {
            widget(key).visible = true;
        }

        public static void hideButton(String key) {
            widget(key).visible = false;
        }





        public static int getFlag(String key) {
            return count(find(key));
        }

        public static int getCacheFlag(String key) {
            return poll(key);
        }

        public static void setText(String key, String text) {
            widget(key).text = text == null ? "" : text;
        }

        /**
         * Polls a scroll area in mode {@code n}, as updateScroll (3: the keys scroll it too): its one
         * caller, BattleInfoPage.queryDianaCmdStatus, scrolls the text area drawDianaCommand draws
         * (giving it list rows made it a list, whose scroll state drawDianaCommand does not read).
         */
        public static void setCount(String key, int n) {
            scroll(key, n);
        }

        public static void setListState(String key, int selected) {
            widget(key).selected = selected;
        }

        // ------------------------------------------------------------ resetting and dropping

        /** Scrolls an area back to its top and clears its press state. */
        static void rewind(String key) {
            Widget w = find(key);
            if (w != null) {
                w.scroll()[5] = 0;
                w.scroll()[4] = 0;
                w.state = IDLE;
                w.focus = -1;
                w.dragging = false;
            }
        }

        public static void reset(String key) {
            rewind(key);
        }

        public static void resetScroll(String key) {
            rewind(key);
        }

        public static void resetPanel(String key) {
            rewind(key);
        }

        public static void resetComponent(String key) {
            rewind(key);
        }

        public static void resetLayer(String key) {
            rewind(key);
        }

        public static void refresh(String key) {
            rewind(key);
        }

        public static void prepareCache(String key) {
            rewind(key);
        }

        public static void layout(String key) {
            rewind(key);
        }

        /** Ends the drawing of a scroll area: its bar at its right edge; the offset stays for the next frame. */
        public static void endScrollArea(String key) {
            short[] s = widget(key).scroll();
            bar(key, s[0] + s[2] - 6, s[1], s[3]);
        }

        public static void flushCommand(String key) {
            rewind(key);
        }

        public static void markUsed(String key) {
            rewind(key);
        }

        public static void reset(String key, boolean renew) {
            rewind(key);
            if (renew) {
                newGroup(key, widget(key).kind, true);
            }
        }

        public static void resetGroup(String key, boolean renew) {
            reset(key, renew);
        }

        public static void resetGroup(String key) {
            reset(key, true);
        }

        public static void prepareCache(String key, boolean renew) {
            reset(key, renew);
        }

        public static void prepareItem(String key, boolean renew) {
            reset(key, renew);
        }

        /** Empties a group, list or panel, keeping the widgets themselves. */
        public static void clearList(String key) {
            newGroup(key, widget(key).kind, true);
        }

        public static void clearPanel(String key) {
            clearList(key);
        }

        public static void clearCache(String key) {
            clearList(key);
        }

        public static void clearByKey(String key) {
            clearList(key);
        }

        public static void flushCache(String key) {
            clearList(key);
        }

        public static void clearGroup(String key, boolean deep) {
            Widget w = find(key);
            if (w == null) {
                return;
            }
            if (deep) {
                for (int i = w.children.size() - 1; i >= 0; i--) {
                    drop(w.children.elementAt(i), true);
                }
            }
            clearList(key);
        }

        /** Drops a widget. */
        public static void remove(String key) {
            drop(key, false);
        }

        public static void remove(String key, boolean deep) {
            drop(key, deep);
        }

        public static void removeButton(String key) {
            drop(key, false);
        }

        public static void removeArea(String key) {
            drop(key, true);
        }

        public static void removeGroup(String key) {
            drop(key, true);
        }

        public static void releaseButton(String key) {
            drop(key, false);
        }

        public static void release(String key) {
            drop(key, true);
        }

        /**
         * Draws a button group: its one caller, BuildPage's employ page, calls it for each of its
         * groups (CMDEmploy, E_Right_CMD, E_Right_Refresh_CMD, EM_UNEMPLOY) where it draws them, every
         * frame, and counts their buttons again the next frame.
         */
        public static void removeCacheEntry(String key) {
            paint(key);
        }

        /**
         * Ends the building of a panel opened by openPanel (its one caller, AttackPanel's attack
         * info, then gives it its scroll rect and content, draws and polls it every frame): the
         * panel and its buttons stay, the buttons fixed beside the content that scrolls.
         */
        public static void closePanel(String key) {
            Widget w = find(key);
            for (int i = 0; w != null && i < w.children.size(); i++) {
                Widget c = find(w.children.elementAt(i));
                if (c != null) {
                    c.fixed = true;
                }
            }
            rewind(key);
        }

        /** Drops every widget (a page leaving makes the next one build its own). */
        public static void clear() {
            dropAll();
        }

        public static void clearCache() {
            dropAll();
        }

        public static void clearButtons() {
            dropAll();
        }

        public static void reset() {
            dropAll();
        }

        public static void flush() {
            dropAll();
        }

        public static void flushCache() {
            dropAll();
        }

        public static void releaseCache() {
            dropAll();
        }

        public static void releaseButtons() {
            dropAll();
        }

        public static void releaseLists() {
            dropAll();
        }

        public static void releaseEntries() {
            dropAll();
        }

        public static void clearEntries() {
            dropAll();
        }

        // ------------------------------------------------------------ text

        /** One line of text at (x, y) in {@code w} that rolls sideways (when {@code roll}) if it is wider. */
        public static void drawScrollText(String key, String text, int x, int y, int w, boolean roll, int color) {
            marquee(key, text, x, y, w, roll, color);
        }

        public static void drawScrollingText(String key, String text, int x, int y, int w, boolean roll, int color) {
            marquee(key, text, x, y, w, roll, color);
        }

        public static void drawCachedText(String key, String text, int x, int y, int w, boolean roll, int color) {
            marquee(key, text, x, y, w, roll, color);
        }

        public static void drawLabelBox(String key, String text, int x, int y, int w, boolean roll, int color) {
            marquee(key, text, x, y, w, roll, color);
        }

        public static void drawOption(String key, String text, int x, int y, int w, boolean roll, int color) {
            marquee(key, text, x, y, w, roll, color);
        }

        public static void drawButtonText(String key, String text, int x, int y, int w, boolean roll, int color) {
            marquee(key, text, x, y, w, roll, color);
        }

        public static void drawInputText(String key, String text, int x, int y, int w, boolean roll, int color) {
            marquee(key, text, x, y, w, roll, color);
        }

        public static void drawMarquee(String key, String text, int x, int y, int w, boolean roll, int color) {
            marquee(key, text, x, y, w, roll, color);
        }

        /** Text wrapped to {@code w} at (x, y), scrolled by the widget's offset (its content height is kept). */
        public static void drawWrappedText(String key, String text, int x, int y, int w, boolean roll, int color) {
            wrapped(key, text, x, y, w, color);
        }

        public static void drawWrapped(String key, String text, int x, int y, int w, boolean roll, int color) {
            wrapped(key, text, x, y, w, color);
        }

        public static void drawTextBox(String key, String text, int x, int y, int w, boolean roll, int color) {
            wrapped(key, text, x, y, w, color);
        }

        /**
         * As placeButton(group, key, x, y): DrawActions.drawTwoStrings places the button it just made
         * (setLabelRect) in its command list with it.
         */
        public static void drawTwoLines(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        /** Whether the text of {@code key} drawn from x fits before {@code right}. */
        public static boolean fitsWidth(String key, int x, int y, int right) {
            return x + BasePaint.getStringWidth(widget(key).text) <= right;
        }


        // ------------------------------------------------------------ more entries of the same kinds

        public static void setCacheItems(String key, int style, int res, int resPressed) {
            button(key, style, res, resPressed, "", 0);
        }

        public static void ensureCache(String key, int w, int h) {
            sized(key, BUTTON, w, h);
        }

        public static void putTextCache(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        /** Places {@code key} in {@code group} at (x, y). */
        public static void drawLabel(String group, String key, int x, int y) {
            put(group, key, x, y);
        }

        /** Draws the scroll bar of a text area at (x, y), {@code h} high. */
        public static void drawLabel(String key, int x, int y, int h) {
            bar(key, x, y, h);
        }

        public static void drawPanelLabel(String key, int x, int y, int h) {
            bar(key, x, y, h);
        }

        public static void drawTextArea(String key, int x, int y, int h) {
            bar(key, x, y, h);
        }

        public static void drawText(String key, int x, int y, int h) {
            bar(key, x, y, h);
        }

        /** Draws the scroll bar of an area; false when its content fits (nothing drawn). */
        public static boolean hitTest(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static boolean isVisible(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static boolean isTextFitting(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static boolean isContentFit(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static boolean hasFit(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static boolean fitsInRect(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static boolean checkVisible(String key, int x, int y, int h) {
            return bar(key, x, y, h);
        }

        public static void saveCache(String key, int w, int h) {
            content(key, w, h);
        }

        public static int prepare(String key, int mode) {
            return scroll(key, mode);
        }

        public static void loadLabelCmd(String key) {
            paint(key);
        }

        public static void drawTag(String key, int color) {
            drawLabel(key, color);
        }

        /** Changes the two images of a button. */
        public static void recordChange(String key, int res, int resPressed) {
            setButtonIcon(key, res, resPressed);
        }

        public static void recordItemChange(String key) {
            rewind(key);
        }

        public static short[] getTextWidths(String key) {
            return widget(key).scroll();
        }

        /** Draws {@code key} at (x, y), lit when {@code lit}. */
        public static void drawButton(int x, int y, String key, boolean lit) {
            Widget w = widget(key);
            paintButton(w, x, y, lit || w.state == PRESSED);
        }

        /** Clears the press state of every widget once a page has handled its input. */
        public static void refresh() {
            for (int i = 0; i < slotCount; i++) {
                if (slots[i] != null) {
                    slots[i].state = IDLE;
                }
            }
        }

        /** Drops every widget's images and all widgets (the page builds them again). */
        public static void releaseImages() {
            dropAll();
        }

        /** Empties every text input field. */
        public static void clearInput() {
            BaseInput.clearText();
        }

        public static void drawList(String key, int x, int y, int h) {
            bar(key, x, y, h);
        }

        public static int titleFor(String group, String key) {
            return getX(group, key);
        }

        public static int textFor(String group, String key) {
            return getY(group, key);
        }

        /** Width of a widget; with {@code whole} false, less the scroll bar beside it. */
        public static int iconFor(String key, boolean whole) {
            return widget(key).rect[2] - (whole || states[widget(key).index][7] <= states[widget(key).index][3] ? 0 : 20);
        }

        // ------------------------------------------------------------ lists of rows (shared by the pages' list helpers)

        /**
         * Makes {@code key} a list shown in {@code r} (x, y, w, h); returns the rows it holds
         * already, so a page adds its rows when this is 0. A list keeps its own state
         * ({@link Widget#list}): 0-3 the area, 4 the scroll offset, 5 the height of all rows.
         */
        public static int createList(String key, short[] r) {
            Widget w = widget(key);
            w.kind = LIST;
            area(key, r[0], r[1], r[2], r[3]);
            for (int i = 0; i < 4; i++) {
                w.list[i] = r[i];
            }
            return w.rows.size();
        }

        /** Adds a row {@code h} high to a list. */
        public static void addListItem(String key, int h) {
            Widget w = widget(key);
            w.kind = LIST;
            w.rows.addElement(Integer.valueOf(h));
            w.list[5] += h;
            if (w.selected < 0) {
                w.selected = 0;
            }
        }

        /** Top of a row inside the list's content (0 for the first row). */
        static int rowTop(Widget w, int row) {
            int y = 0;
            for (int i = 0; i < row && i < w.rows.size(); i++) {
                y += w.rows.elementAt(i).intValue();
            }
            return y;
        }

        static void clampList(Widget w) {
            int max = Math.max(0, w.list[5] - w.list[3]);
            if (w.list[4] > max) {
                w.list[4] = max;
            }
            if (w.list[4] < 0) {
                w.list[4] = 0;
            }
        }

        /**
         * Selects a row and scrolls the list so that it shows; in a group of tabs the selected
         * one is drawn lit.
         */
        public static void setSelectedIndex(String key, int row) {
            Widget w = widget(key);
            w.selected = row;
            for (int i = 0; i < w.children.size(); i++) {
                widget(w.children.elementAt(i)).flag = i == row;
            }
            if (row < 0 || row >= w.rows.size()) {
                return;
            }
            int top = rowTop(w, row);
            int h = w.rows.elementAt(row).intValue();
            if (top < w.list[4]) {
                w.list[4] = top;
            } else if (top + h > w.list[4] + w.list[3]) {
                w.list[4] = top + h - w.list[3];
            }
            clampList(w);
        }

        /** Scrolls a list so that {@code row} is its first row shown. */
        public static void setTopIndex(String key, int row) {
            Widget w = widget(key);
            w.list[4] = rowTop(w, row);
            clampList(w);
        }

        /** Index of the first row shown. */
        public static int firstIndex(String key) {
            Widget w = widget(key);
            for (int i = 0; i < w.rows.size(); i++) {
                if (rowTop(w, i + 1) > w.list[4]) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Handles a list for one frame: dragging scrolls it; a tap on a row returns 10000 + row,
         * holding a row returns -100 - row; in mode 3 the up and down keys move the selection (down
         * past the last row returns the row count: the page moves on to its buttons) and OK returns
         * 10000 + the selected row. Otherwise the selected row.
         */
        public static int handleList(String key, int mode) {
            Widget w = widget(key);
            int[] s = w.list;
            int n = w.rows.size();
            if (BaseInput.isPointerAction(8, s[0], s[1], s[2], s[3])) {
                int py = BaseInput.getPointY();
                if (w.dragging && py != w.dragY) {
                    s[4] += w.dragY - py;
                    clampList(w);
                    w.dragged = true;
                }
                if (!w.dragging) {
                    w.dragged = false;
                }
                w.dragging = true;
                w.dragY = py;
            } else {
                w.dragging = false;
            }
            int held = -1;
            for (int i = 0; i < n; i++) {
                int h = w.rows.elementAt(i).intValue();
                int y = s[1] + rowTop(w, i) - s[4];
                if (y + h <= s[1] || y >= s[1] + s[3]) {
                    continue;
                }
                if (BaseInput.isPointerAction(1, s[0], y, s[2], h) && !w.dragged) {
                    w.selected = i;
                    return 10000 + i;
                }
                if (BaseInput.isPointerAction(8, s[0], y, s[2], h)) {
                    held = i;
                }
            }
            if (held >= 0 && !w.dragged) {
                w.selected = held;
                return -100 - held;
            }
            if (mode == 3 && n > 0) {
                if (BaseInput.isSingleKeyPressed(1) && w.selected > 0) {
                    setSelectedIndex(key, w.selected - 1);
                } else if (BaseInput.isSingleKeyPressed(2)) {
                    if (w.selected >= n - 1) {
                        return n;
                    }
                    setSelectedIndex(key, w.selected + 1);
                } else if (BaseInput.isSingleKeyPressed(65536) && w.selected >= 0) {
                    return 10000 + w.selected;
                }
            }
            return w.selected;
        }

        /** Y of a row of a list on the screen, moved with its scrolling. */
        public static int getItemY(String key, int row) {
            Widget w = widget(key);
            return w.list[1] + rowTop(w, row) - w.list[4];
        }

        /** Draws the scroll bar of a list at (x, y), {@code h} high; false (nothing drawn) when its rows fit. */
        public static boolean drawListBar(String key, int x, int y, int h) {
            int[] s = widget(key).list;
            if (s[5] <= s[3] || h <= 0) {
                return false;
            }
            BasePaint.setColor(0x3A2A1A);
            BasePaint.fillRect(x, y, 6, h);
            int th = Math.max(10, h * s[3] / s[5]);
            BasePaint.setColor(0xC8A060);
            BasePaint.fillRect(x, y + (h - th) * s[4] / Math.max(1, s[5] - s[3]), 6, th);
            return true;
        }

        /**
         * Polls the buttons of a group as an event: the key of the button with "2" added when it
         * was released on (or OK pressed on the focused one), with "1" added while it is held
         * down; "" when nothing happened. {@code mode} is the page's focus mode (3: the keys are on
         * these buttons).
         */
        public static String buttonEvent(String group, int mode) {
            Widget g = find(group);
            int acted = poll(group);
            if (g == null) {
                return "";
            }
            if (acted >= 0) {
                return (g.children.isEmpty() ? group : g.children.elementAt(acted)) + "2";
            }
            if (pressedIndex >= 0 && g.visible && group.equals(pressedList) && (g.kind != LIST || !g.children.isEmpty())) {
                return (g.children.isEmpty() ? group : g.children.elementAt(pressedIndex)) + "1";
            }
            return "";
        }

        /**
         * Presses button {@code index} of {@code group} as a tap on it would: its next poll reports
         * it released on. {@code focus} becomes the group the OK key acts on next.
         */
        public static void pressButton(String group, int index, String focus) {
            Widget g = widget(group);
            int n = g.children.isEmpty() ? 1 : g.children.size();
            if (index >= 0 && index < n) {
                g.pending = index;
                lastCommand = lastName = activeCommand = pendingButton = focus;
            }
        }

        // ------------------------------------------------------------ the map's own pages (CityMap game modes 20 and 23)

        /**
         * Keys of the pages the map shows over itself: the page of its game mode 20 (which the host
         * page's step 50 opens) and the two panels of its mode 23 (the store panel on the App Store
         * channels, the default panel on the others). Inferred from the map's use alone: nothing in
         * the tree opens mode 23, fills these pages or tells what they hold, so each is a framed
         * panel with its return command; that command or the back key closes it (its widgets are
         * dropped) and its update answers -1, on which the map goes back to its mode 0.
         */
        public static final String MAP_PAGE = "MAPPAGE", STORE_PANEL = "MAPSTOREPANEL", DEFAULT_PANEL = "MAPDEFAULTPANEL";

        /** One frame of the page of map mode 20: -1 when it closes, else 0. */
        public static int updatePanel() {
            return updateMapPage(MAP_PAGE);
        }

        /** One frame of the store panel of map mode 23: -1 when it closes, else 0. */
        public static int updateStorePanel() {
            return updateMapPage(STORE_PANEL);
        }

        /** One frame of the default panel of map mode 23: -1 when it closes, else 0. */
        public static int updateDefaultPanel() {
            return updateMapPage(DEFAULT_PANEL);
        }

        public static void drawPage() {
            drawMapPage(MAP_PAGE);
        }

        public static void drawAppStorePage() {
            drawMapPage(STORE_PANEL);
        }

        public static void drawStandardPage() {
            drawMapPage(DEFAULT_PANEL);
        }

        /**
         * Builds a map page the first time it shows: a frame over the middle of the screen (a tenth
         * of it left free on each side) with the return command at its foot.
         */
        static void buildMapPage(String key) {
            if (getCount(key) > 0) {
                return;
            }
            int sw = GameDialogUi.screenWidth;
            int sh = GameDialogUi.screenHeight;
            createGroup(key, true);
            area(key, sw / 10, sh / 10, sw * 8 / 10, sh * 8 / 10);
            short[] r = widget(key).rect;
            String back = key + "_RETURN";
            Widget b = button(back, 8, 2547, 2547, "\u8fd4\u56de", 0);
            put(key, back, r[0] + (r[2] - b.rect[2]) / 2, r[1] + r[3] - b.rect[3] - 5);
        }

        /** Polls a map page: its return command (button 0) or the back key closes it (-1), else 0. */
        static int updateMapPage(String key) {
            buildMapPage(key);
            if (poll(key) == 0 || BaseInput.isSingleKeyPressed(262144)) {
                drop(key, true);
                return -1;
            }
            return 0;
        }

        /** Draws a map page: its frame, then its widgets. */
        static void drawMapPage(String key) {
            buildMapPage(key);
            short[] r = widget(key).rect;
            DrawHelper.fillBox(22, r[0], r[1], r[2], r[3]);
            paint(key);
        }

        // ------------------------------------------------------------ core

        /** The widget under {@code key}, made empty when there is none. */
        public static Widget widget(String key) {
            Widget w = widgets.get(key);
            if (w == null) {
                int i = 0;
                while (i < slotCount && slots[i] != null) {
                    i++;
                }
                if (i == slots.length) {
                    Widget[] ns = new Widget[i * 2];
                    System.arraycopy(slots, 0, ns, 0, i);
                    slots = ns;
                    short[][] nst = new short[i * 2][];
                    System.arraycopy(states, 0, nst, 0, i);
                    states = nst;
                    images = grow(images, i * 2);
                    imageData = grow(imageData, i * 2);
                    extras = grow(extras, i * 2);
                    int[] nt = newTimes(i * 2);
                    System.arraycopy(loadTimes, 0, nt, 0, i);
                    loadTimes = nt;
                }
                w = new Widget(key, i);
                slots[i] = w;
                states[i] = new short[8];
                if (i == slotCount) {
                    slotCount++;
                }
                widgets.put(key, w);
            }
            return w;
        }

        static Object[] grow(Object[] a, int n) {
            Object[] b = new Object[n];
            System.arraycopy(a, 0, b, 0, a.length);
            return b;
        }

        static int[] newTimes(int n) {
            int[] t = new int[n];
            for (int i = 0; i < n; i++) {
                t[i] = -1;
            }
            return t;
        }

        /** The widget under {@code key}, or null. */
        public static Widget find(String key) {
            return key == null ? null : widgets.get(key);
        }

        static Widget make(String key, int kind, int style, int res, int resPressed, String text, int width) {
            Widget w = widget(key);
            w.kind = kind;
            w.style = style;
            w.res = res;
            w.resPressed = resPressed;
            w.text = text == null ? "" : text;
            w.width = width;
            w.rect[2] = (short) buttonWidth(w);
            w.rect[3] = (short) buttonHeight(w);
            w.state = IDLE;
            return w;
        }

        static int buttonWidth(Widget w) {
            if (w.width > 0) {
                return w.width;
            }
            int iw = w.res >= 0 ? BaseRes.getResWidth(w.res, 0) : 0;
            int sw = w.style > 0 ? BaseRes.getResWidth(w.style, 0) : 0;
            int tw = w.text.length() > 0 ? BasePaint.getStringWidth(w.text) + 10 : 0;
            return Math.max(iw, Math.max(sw, tw));
        }

        static int buttonHeight(Widget w) {
            int ih = w.res >= 0 ? BaseRes.getResHeight(w.res, 0) : 0;
            int sh = w.style > 0 ? BaseRes.getResHeight(w.style, 0) : 0;
            int th = w.text.length() > 0 ? BasePaint.getFontHeight() + 6 : 0;
            return Math.max(ih, Math.max(sh, th));
        }

        static Widget group(String key, int kind) {
            Widget g = widget(key);
            g.kind = kind;
            return g;
        }

        /** Puts {@code child} into {@code parent} (once) at (x, y). */
        static Widget put(String parent, String child, int x, int y) {
            Widget p = widget(parent);
            if (p.kind == BUTTON && p.children.isEmpty() && p.res < 0) {
                p.kind = GROUP;
            }
            Widget c = widget(child);
            if (c.parent != null && !c.parent.equals(parent)) {
                Widget old = find(c.parent);
                if (old != null) {
                    old.children.removeElement(child);
                }
            }
            c.parent = parent;
            if (!p.children.contains(child)) {
                p.children.addElement(child);
            }
            c.rect[0] = (short) x;
            c.rect[1] = (short) y;
            return c;
        }

        /** Drops the widget, its children too when {@code deep}. */
        static void drop(String key, boolean deep) {
            Widget w = widgets.remove(key);
            if (w == null) {
                return;
            }
            if (deep) {
                for (int i = w.children.size() - 1; i >= 0; i--) {
                    drop(w.children.elementAt(i), true);
                }
            }
            Widget p = find(w.parent);
            if (p != null) {
                p.children.removeElement(key);
            }
            slots[w.index] = null;
            states[w.index] = null;
            images[w.index] = imageData[w.index] = extras[w.index] = null;
            loadTimes[w.index] = -1;
        }

        /** Drops every widget. */
        static void dropAll() {
            widgets.clear();
            for (int i = 0; i < slotCount; i++) {
                slots[i] = null;
                states[i] = null;
                images[i] = imageData[i] = extras[i] = null;
                loadTimes[i] = -1;
            }
            slotCount = 0;
            focusIndex = pressedIndex = activeIndex = helpFocus = -1;
            focusGroup = pressedList = focusKey = currentCommand = null;
            commandState = layoutMode = lastCode = IDLE;
        }

        /** Vertical scroll offset that applies to a child of {@code w}'s parent. */
        static int offsetY(Widget w) {
            Widget p = find(w.parent);
            return p == null || w.fixed ? 0 : states[p.index][5];
        }

        /** Whether the rectangle of {@code w} (scrolled with its parent) holds the pointer for {@code action}. */
        static boolean hit(Widget w, int action) {
            int y = w.rect[1] - offsetY(w);
            Widget p = find(w.parent);
            if (p != null && p.kind == AREA && states[p.index][2] > 0 && !w.fixed) {
                short[] a = states[p.index];
                if (!BaseInput.isPointerAction(action, a[0], a[1], a[2], a[3])) {
                    return false;
                }
            }
            return BaseInput.isPointerAction(action, w.rect[0], y, w.rect[2], w.rect[3]);
        }

        /**
         * Polls a group (or a lone button as a group of one): returns the index of the button
         * released on this frame or acted on with the OK key, else -1. A list of rows reports the
         * row tapped.
         */
        static int poll(String key) {
            Widget g = find(key);
            if (g == null || !g.visible) {
                return -1;
            }
            if (g.pending >= 0) {
                int acted = g.pending;
                g.pending = -1;
                g.focus = g.selected = acted;
                currentCommand = lastCommand = lastName = activeCommand = pendingButton = key;
                commandState = layoutMode = lastCode = RELEASED;
                activeIndex = helpFocus = focusIndex = acted;
                focusGroup = key;
                return acted;
            }
            if (g.kind == LIST && g.children.isEmpty()) {
                int row = handleList(key, 2);
                return row >= 10000 ? row - 10000 : -1;
            }
            Vector<String> list = g.children;
            int n = list.isEmpty() ? 1 : list.size();
            int acted = -1;
            int held = -1;
            for (int i = 0; i < n; i++) {
                Widget c = list.isEmpty() ? g : find(list.elementAt(i));
                if (c == null || !c.visible || !c.enabled) {
                    continue;
                }
                if (hit(c, 1)) {
                    c.state = RELEASED;
                    acted = i;
                } else if (hit(c, 8)) {
                    c.state = PRESSED;
                    held = i;
                } else {
                    c.state = IDLE;
                }
            }
            if (held >= 0 || acted >= 0) {
                g.focus = acted >= 0 ? acted : held;
            }
            if (acted < 0 && g.focus >= 0 && g.focus < n && key.equals(lastCommand) && BaseInput.isSingleKeyPressed(65536)) {
                acted = g.focus;
            }
            pressedIndex = held;
            pressedList = held >= 0 ? key : pressedList;
            focusIndex = g.focus;
            focusGroup = key;
            if (g.focus >= 0 && g.focus < n) {
                focusKey = list.isEmpty() ? key : list.elementAt(g.focus);
            }
            if (acted >= 0) {
                g.selected = acted;
            }
            if (held >= 0 || acted >= 0) {
                currentCommand = lastCommand = lastName = activeCommand = pendingButton = key;
                commandState = layoutMode = lastCode = acted >= 0 ? RELEASED : PRESSED;
                activeIndex = helpFocus = g.focus;
            } else if (key.equals(currentCommand)) {
                currentCommand = null;
                commandState = layoutMode = lastCode = IDLE;
            }
            return acted;
        }

        /** Draws the widget and what it holds. */
        static void paint(String key) {
            Widget w = find(key);
            if (w == null || !w.visible) {
                return;
            }
            int y = w.rect[1] - offsetY(w);
            switch (w.kind) {
                case BUTTON:
                    paintButton(w, w.rect[0], y, w.state == PRESSED || w.flag);
                    break;
                case TEXT:
                    BasePaint.setColor(w.style);
                    BasePaint.drawString(w.text, w.rect[0], y, 0);
                    break;
                case INPUT: {
                    // the pages centre an input's style image (style 11: the 14-high number strip)
                    // in their text rows: the box holds a line of text, grown about that centre
                    int h = Math.max(w.rect[3], BasePaint.getFontHeight() + 6);
                    int top = y - (h - w.rect[3]) / 2;
                    // one drawer for the text: a page that hands the box its value (setText: the
                    // purchase count) has it drawn here on a white ground; the others (task code,
                    // coordinates, recharge) draw what was typed themselves in their own colours,
                    // so their box is the frame alone
                    if (w.text.length() > 0) {
                        BasePaint.setColor(0xFFFFFF);
                        BasePaint.fillRect(w.rect[0], top, w.rect[2], h);
                        BasePaint.setColor(0);
                        BasePaint.drawString(w.text, w.rect[0] + 3, top + (h - BasePaint.getFontHeight()) / 2, 0);
                    }
                    BasePaint.setColor(w.focus >= 0 ? 0xFF8000 : 0x404040);
                    BasePaint.drawRect(w.rect[0], top, w.rect[2] - 1, h - 1);
                    break;
                }
                case IMAGE:
                    if (w.res >= 0) {
                        BaseRes.drawPng(w.res, w.rect[0], y, 0);
                    }
                    break;
                default:
                    break;
            }
            if (!w.children.isEmpty()) {
                int[] clip = null;
                short[] a = states[w.index];
                if (w.kind == AREA && a[2] > 0) {
                    clip = BasePaint.getClip();
                    BasePaint.setClip(a[0], a[1], a[2], a[3]);
                }
                for (int i = 0; i < w.children.size(); i++) {
                    Widget c = find(w.children.elementAt(i));
                    if (c != null && !c.fixed) {
                        paint(c.key);
                    }
                }
                if (clip != null) {
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                }
                for (int i = 0; i < w.children.size(); i++) {
                    Widget c = find(w.children.elementAt(i));
                    if (c != null && c.fixed) {
                        paint(c.key);
                    }
                }
            }
        }

        /** A button: its style image tiled across its width, its image (pressed image when held) and label centred. */
        static void paintButton(Widget w, int x, int y, boolean down) {
            int bw = w.rect[2];
            int bh = w.rect[3];
            if (w.style > 0 && BaseRes.isResExist(w.style)) {
                int rw = BaseRes.getResWidth(w.style, 0);
                int rh = BaseRes.getResHeight(w.style, 0);
                for (int dx = 0; rw > 0 && dx < bw; dx += rw) {
                    BaseRes.drawPng(w.style, x + dx, y + (bh - rh) / 2, 0, 0, Math.min(rw, bw - dx), rh, 0, false);
                }
            }
            int img = down && w.resPressed >= 0 ? w.resPressed : w.res;
            if (img >= 0) {
                BaseRes.drawPng(img, x + (bw - BaseRes.getResWidth(img, 0)) / 2, y + (bh - BaseRes.getResHeight(img, 0)) / 2, 0);
            }
            if (w.text.length() > 0) {
                BasePaint.setColor(down ? 0xFFFF00 : 0xFFFFFF);
                BasePaint.drawString(w.text, x + bw / 2, y + (bh - BasePaint.getFontHeight()) / 2, 1);
            }
            if (down) {
                BasePaint.fillAlphaRect(0xFFFFFF, 25, x, y, bw, bh);
            }
        }

        /**
         * Scrolls an area: dragging inside it moves the content; in mode 3 the up and down keys
         * scroll too. Returns 2 when down is pressed at the end (the page hands the keys on to
         * its buttons) or OK is pressed, 1 when the end is reached, else 0.
         */
        static int scroll(String key, int mode) {
            Widget w = widget(key);
            short[] s = states[w.index];
            int max = Math.max(0, s[7] - s[3]);
            int res = 0;
            if (BaseInput.isPointerAction(8, s[0], s[1], s[2], s[3])) {
                int py = BaseInput.getPointY();
                if (w.dragging && py != w.dragY) {
                    s[5] = (short) (s[5] + w.dragY - py);
                    w.dragged = true;
                }
                if (!w.dragging) {
                    w.dragged = false;
                }
                w.dragging = true;
                w.dragY = py;
            } else {
                if (w.dragging && w.dragged) {
                    BaseInput.clearState();
                }
                w.dragging = false;
            }
            if (mode == 3) {
                int step = Math.max(1, BasePaint.getFontHeight());
                if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
                    s[5] = (short) (s[5] - step);
                } else if (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2)) {
                    if (s[5] >= max && BaseInput.isSingleKeyPressed(2)) {
                        res = 2;
                    }
                    s[5] = (short) (s[5] + step);
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    res = 2;
                }
            }
            int wheel = BaseInput.getMouseWheelPos();
            if (wheel != 0 && inside(s, BaseInput.getMouseX(), BaseInput.getMouseY())) {
                s[5] = (short) (s[5] - wheel * Math.max(1, BasePaint.getFontHeight()));
            }
            if (s[5] > max) {
                s[5] = (short) max;
            }
            if (s[5] < 0) {
                s[5] = 0;
            }
            if (res == 0 && s[5] >= max) {
                res = 1;
            }
            return res;
        }

        /**
         * A sideways drag in an area wider than its rectangle ([6] over [2]: the mansion's row of seats)
         * moves its horizontal offset ([4]) within the content; the release that ends a drag is no tap.
         */
        public static void dragSideways(String key) {
            Widget w = widget(key);
            short[] s = states[w.index];
            if (s[6] <= s[2]) {
                return;
            }
            if (BaseInput.isPointerAction(8, s[0], s[1], s[2], s[3])) {
                int px = BaseInput.getPointX();
                if (w.dragging && px != w.dragX) {
                    s[4] = (short) Math.max(0, Math.min(s[6] - s[2], s[4] + w.dragX - px));
                    w.dragged = true;
                }
                if (!w.dragging) {
                    w.dragged = false;
                }
                w.dragging = true;
                w.dragX = px;
            } else {
                if (w.dragging && w.dragged) {
                    BaseInput.clearState();
                }
                w.dragging = false;
            }
        }

        static boolean inside(short[] r, int x, int y) {
            return x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3];
        }

        /** Draws the scroll bar of an area at (x, y), {@code h} high; false (nothing drawn) when the content fits. */
        static boolean bar(String key, int x, int y, int h) {
            Widget w = widget(key);
            short[] s = states[w.index];
            if (s[7] <= s[3] || h <= 0) {
                return false;
            }
            BasePaint.setColor(0x3A2A1A);
            BasePaint.fillRect(x, y, 6, h);
            int th = Math.max(10, h * s[3] / s[7]);
            int ty = y + (h - th) * s[5] / Math.max(1, s[7] - s[3]);
            BasePaint.setColor(0xC8A060);
            BasePaint.fillRect(x, ty, 6, th);
            return true;
        }

        /** Sets the visible area of a widget's scroll state and its rectangle. */
        static void area(String key, int x, int y, int w, int h) {
            Widget wd = widget(key);
            if (wd.kind == BUTTON && wd.res < 0 && wd.children.isEmpty()) {
                wd.kind = AREA;
            }
            short[] s = states[wd.index];
            s[0] = (short) x;
            s[1] = (short) y;
            s[2] = (short) w;
            s[3] = (short) h;
            wd.rect[0] = (short) x;
            wd.rect[1] = (short) y;
            wd.rect[2] = (short) w;
            wd.rect[3] = (short) h;
        }

        static void content(String key, int w, int h) {
            short[] s = widget(key).scroll();
            s[6] = (short) w;
            s[7] = (short) h;
            int max = Math.max(0, h - s[3]);
            if (s[5] > max) {
                s[5] = (short) max;
            }
        }

        /** A single line of text at (x, y) that rolls sideways when wider than {@code w}. */
        static void marquee(String key, String text, int x, int y, int w, boolean roll, int color) {
            if (text == null) {
                return;
            }
            Widget wd = widget(key);
            int tw = BasePaint.getStringWidth(text);
            int shift = 0;
            if (roll && tw > w && w > 0) {
                shift = (int) (BaseUtil.getCurTime() / 40 % (tw + 20));
            }
            wd.text = text;
            int[] clip = BasePaint.getClip();
            // the line's band within the clip its caller set (a list's rows stay inside the list)
            int top = Math.max(y, clip[1]);
            int left = Math.max(x, clip[0]);
            BasePaint.setClip(left, top, Math.min(x + w, clip[0] + clip[2]) - left, Math.min(y + BasePaint.getFontHeight(), clip[1] + clip[3]) - top);
            BasePaint.setColor(color);
            BasePaint.drawString(text, x - shift, y, 0);
            // the second copy is the scrolling text's wrap-around: a still text (shift 0) has none
            if (shift > 0 && shift > tw + 20 - w) {
                BasePaint.drawString(text, x - shift + tw + 20, y, 0);
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }

        /** Text wrapped to {@code w} at (x, y), scrolled by the widget's offset; returns the content height. */
        static int wrapped(String key, String text, int x, int y, int w, int color) {
            Widget wd = widget(key);
            short[] s = states[wd.index];
            BasePaint.setColor(color);
            int h = s[3] > 0 ? s[3] : BaseUtil.getScreenH();
            int bottom = BasePaint.drawStringRect(text == null ? "" : text, x, y - s[5], x, y, w, h);
            int ch = bottom - (y - s[5]);
            s[7] = (short) ch;
            if (s[2] == 0) {
                s[0] = (short) x;
                s[1] = (short) y;
                s[2] = (short) w;
            }
            return ch;
        }
    }
}
