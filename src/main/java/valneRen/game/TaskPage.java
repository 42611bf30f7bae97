/*
 * Runs a task page and its achievements screen from shared static state. Server replies fill four
 * groups of parallel per-task arrays; processInput turns key and pointer input into stage changes
 * and requests, and update draws whatever stage holds. stage 0 is the task list, 1 a task's
 * detail, 2 the taskpop menu and 3 the achievements, where subState picks the achievement list
 * (0), one achievement's detail (1) or the achievement popup (2). Requests go out under codes 4400
 * (the list), 4402 (one task's detail), 4404 (an award claim), 4406 and 4480 (an achievement
 * group), and readTaskData, onTaskInfoReply, onAwardReply, onUpdateReply and onAchieveListReply
 * read the answers. selectTask has to run before a detail is laid out or drawn, because it sets
 * dataGroup, selectedIndex and taskId, sizes the panels and builds the detail's command group
 * "task" that handleInput and drawTaskDetail rely on.
 */
package valneRen.game;

import valneRen.game.SoldierData.BagConfig;
import valneRen.data.ArmyData.ButtonPanel;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.gameHD.CheckInPage;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.data.LayoutMath;
import valneRen.data.DrawMath;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.data.ArmyData;
/**
 * Every member is static, so the page's state is one shared set of fields that callers and reply
 * handlers read and write directly. rewardType records which screen opened a task, so the return
 * button and the award reply send the player back there: 0 this list, 1 status 6 with CityMap
 * refreshed, 2 the fief page, 3 an event state, 4 an activity state, 5 PageMain.invokeReturn.
 */
public class TaskPage {

    /**
     * Id of the task selectTask opened. It is sent with the award claim (4404), the detail request
     * (4402) and the guide icon's request (4406).
     */
    public static long taskId;
    /**
     * When true, readTaskData reads past a list payload (per group two counts, then id, name and
     * done flag per task, then a short) and stores none of it.
     */
    public static boolean legacyFormat;
    /**
     * Row of taskId within group dataGroup, found by indexOfTask. It is -1 when that id is not in
     * the group, and selectTask then falls back to a fixed header text for callers other than the
     * list.
     */
    public static int selectedIndex;
    /**
     * Code typed into the detail's input (task_input). selectTask empties it, and on an unfinished
     * task the award button sends it with the claim; while it is empty the claim is refused.
     */
    public static String inputText;
    /**
     * Where layoutDetail placed the guide's inline image: x is the width of the text before the
     * marker, y is the content offset, then come the image's width and height. handleInput's tap
     * test and drawTaskDetail both read it.
     */
    public static short[] iconRect;
    public static long lastTickTime;
    /**
     * Guide text before and after its /icon[...] marker, drawn to the left and to the right of the
     * image.
     */
    public static String[] iconLabels;
    /**
     * Screen that opened the detail, which decides where the return button, the award button and
     * the award reply go. The values are 0 to 5 as listed on the class; values 7 to 9 are checked
     * on status 82.
     */
    public static byte rewardType;
    /**
     * Screen within stage 3: 0 the achievement list, 1 one achievement's detail, 2 the achievement
     * popup. initPage lays out 0 and 2.
     */
    public static int subState;
    /**
     * Where the achievement detail's return leads: 0 back to the list (subState 0), 1 out of the
     * page.
     */
    public static int achieveReturnMode;
    /**
     * How onAwardReply presents its result. 0 runs the task flows, routed again by rewardType; 1
     * sets AchieveConfig.ready; 2 and 3 show a message box, and 3 also refreshes the activity; 4
     * records the result in GameData; 5 does nothing more.
     */
    public static int resultMode;
    /**
     * The achievement list's four bottom buttons. tab1Rect starts 2 px inside the panel and
     * tab2Rect sits two button widths and two spacings further right. Taps select achieveTab 1
     * (tab1Rect), 2 (tab3Rect), 3 (tab2Rect) and 4 (tab4Rect), and draw highlights them by the
     * same mapping.
     */
    public static short[] tab1Rect;
    public static short[] tab2Rect;
    public static short[] tab3Rect;
    public static short[] tab4Rect;
    /**
     * Achievement group chosen in the group tabs, read back from the tab widget every input frame.
     * It is -1 until the first input, which processInput turns into 0. Group 3 asks for ranks
     * (sendAchieveRank) instead of a list.
     */
    public static int achieveIndex;
    /**
     * Focused control below the group tabs: 0 the list's rows, 1 to 4 the bottom buttons (see
     * tab1Rect). initPage starts it at 4, the button whose confirm closes the page.
     */
    public static int achieveTab;
    /**
     * Row of the achievement list, taken from handleListInput's code with the 10000 and -100
     * offsets removed. openAchieveDetail opens this row.
     */
    public static int scrollPos;
    /**
     * Height that each achievement row is added with and drawn at.
     */
    public static int achieveRowHeight;
    /**
     * The achievement list's panel {x, y, w, h}, set by initPage. draw lays out the header, the
     * list and the buttons from it.
     */
    public static short[] panelRect;
    /**
     * Focus within the achievement detail: 1 on its buttons (receiveWidget), 0 on its scrolling
     * text. openAchieveDetail sets it to 1.
     */
    public static int receiveIndex;
    /**
     * Item selected in receiveWidget, read every frame. In openAchieveDetail's layout, 0 is its
     * only button.
     */
    public static int selectedAwardTab;
    /**
     * 0 for an achievement detail that offers no award (openAchieveDetail). processInput handles
     * the value 2 on a separate path.
     */
    public static int popupMode;
    /**
     * Focus in the achievement popup: 1 on its buttons, 0 on its list.
     */
    public static int popupState;
    /**
     * Selected popup button: 0 returns to the achievement list, 1 closes the page.
     */
    public static int popupSelect;
    /**
     * Row height of the popup's list; initPage sets it to 40.
     */
    public static int popupItemHeight;
    /**
     * {x, y, w, h} of the popup's list. draw builds it with the same formula if initPage has not.
     */
    public static short[] popupRect;
    /**
     * Popup list row under focus, normalised from handleListInput's codes. draw outlines it while
     * popupState is 0.
     */
    public static int popupListIndex;
    /**
     * Which screen update draws and processInput serves: 0 the task list, 1 a task detail, 2 the
     * taskpop menu, 3 the achievements.
     */
    public static int stage;
    /**
     * Data index selected in the popup list, read before the list's input is handled.
     */
    public static int popupScroll;
    /**
     * Task ids per group as [group][row], for four groups. Every per-task array below is indexed
     * the same way and rebuilt together with it by readTaskData, so one row index means the same
     * task in all of them.
     */
    public static long[][] taskIds;
    /**
     * Outer box of the task list. drawTaskList builds it on first draw together with subRect,
     * contentRect and footerRect; initPage also assigns it for the achievement frame.
     */
    public static short[] mainRect;
    public static String[][] taskNames;
    /**
     * Inner area of the task list, below the title.
     */
    public static short[] subRect;
    /**
     * Done flag read for each task from the list. On the detail it decides whether the award
     * button claims at once (true) or needs a code typed into task_input (false).
     */
    public static boolean[][] taskDone;
    /**
     * List area inside subRect, below the tab strip: the group icon, the counter and the rows.
     */
    public static short[] contentRect;
    /**
     * 1 for tasks in the first part of each group's list, 0 for the second part. Rows with 1 get
     * the mark image and count toward the done/total figure, and the award button's presence
     * depends on this value.
     */
    public static byte[][] taskProgress;
    /**
     * Return button under the list, right-aligned in subRect. focusMode 1 highlights it.
     */
    public static short[] footerRect;
    /**
     * Sub-target lines per task, filled by onTaskInfoReply. They stay null until the detail has
     * been fetched.
     */
    public static String[][][] subTaskTexts;
    /**
     * Focus on the list page: 0 the rows (or the achievements button when subFocus is 1), 1 the
     * return button.
     */
    public static byte focusMode;
    /**
     * Description per task. A null entry means the detail has not been fetched, and that is how
     * selection decides to request it.
     */
    public static String[][] taskDesc;
    /**
     * Group tab shown on the list, read back from the "menu" tabs every input frame.
     */
    public static byte tabIndex;
    /**
     * Guide text per task; it may hold an /icon[name] marker.
     */
    public static String[][] taskGuide;
    /**
     * Task row height: image 1992's height plus 3.
     */
    public static short rowHeight;
    /**
     * Rewards of group 0 tasks as {id, amount} pairs. Ids from -99999 to -1000 are items (item -id
     * - 1000), other negative ids are resources, and ids 0 and up are named through
     * GameUtil.getName.
     */
    public static int[][][][] rewards;
    /**
     * Reward text for groups 1 to 3, drawn in place of reward pairs.
     */
    public static String[][] rewardText;
    /**
     * List row under focus. processInput stores it through byte casts.
     */
    public static int selectedItem;
    /**
     * 0 when the tab has rows, 1 when it is empty and focus is on its achievements button.
     */
    public static int subFocus;
    /**
     * Sum of the first-part counts over all groups, from readTaskData. readTaskUpdate replaces it
     * with the server's figure and compares the two.
     */
    public static int taskCount;
    /**
     * Set by readTaskUpdate when the server reports a changed list; canRequest then allows a new
     * request. readTaskData and requestTaskList clear it.
     */
    public static boolean dirty;
    /**
     * Focus on the task detail: 1 on its buttons, 0 on its scrolling text.
     */
    public static byte inputMode;
    /**
     * Group of the opened task, set by selectTask. All detail drawing indexes with it, not with
     * tabIndex.
     */
    public static byte dataGroup;
    /**
     * Raised by readTaskUpdate when tasks were added or the list changed. readTaskData, reset and
     * processInput clear it.
     */
    public static boolean refreshFlag;

    /**
     * Screen size; selectTask reads it again before each detail layout.
     */
    public static int screenW = BaseUtil.getScreenW();

    public static int screenH = BaseUtil.getScreenH();

    public static final int fontHeight = BasePaint.getFontHeight();

    /**
     * Height of a button row (8, scaled); initPage also uses it as the bottom buttons' height.
     */
    public static final int gap = DrawHelper.scale(8);
    /** How much lower than three lines under the page's top the achievements' panel starts (initPage). */
    public static int headerShift;
    /**
     * Button widths from the static block, growing with the screen width; wideButtonWidth is 20 px
     * wider and is used for buttons with a text label.
     */
    public static int buttonWidth;
    public static int wideButtonWidth;
    /**
     * The detail's scroll panel width, its text area height, and its name box height. All three
     * start at 400 until selectTask computes them.
     */
    public static int contentWidth;
    public static int contentHeight;
    public static int detailHeight;
    public static int lineHeight;
    /**
     * Chooses between the empty tab's two texts: 1909 when true, 1910 otherwise. The reply paths
     * shown here set it to false.
     */
    public static boolean hasTaskLoaded;
    public static final short[][] tabIconIds;
    /**
     * Number of rows in the shown tab. It is -1 before the first count, and drawTaskList treats -1
     * and 0 alike as an empty tab.
     */
    public static int taskListCount;
    /**
     * Command group that holds the empty tab's achievements button.
     */
    public static String taskListWidget;
    /**
     * Image file named by the guide's marker, loaded by layoutDetail. It is null when there is
     * none, and it is cleared together with its image when the detail returns.
     */
    public static String iconName;
    public static String achieveLabelWidget;
    public static String achieveListWidget;
    /**
     * Per achievement group, whether a list or rank request has gone out. It chooses the empty
     * list's hint and sets DrawHelper.confirmFlag.
     */
    public static boolean[] achieveRequested;
    public static String achievePanelWidget;
    /**
     * Body text of the achievement detail; panelTitle holds its title.
     */
    public static String panelText;
    public static String receiveWidget;
    public static boolean receiveEnabled;
    public static String panelTitle;
    public static String popupListWidget;
    public static String popupComWidget;
    /** The rows of the achievement list the page shows: name and state (onAchieveListReply). */
    public static String[] achieveNames;
    public static byte[] achieveStates;
    /**
     * Per group, raised by readTaskData when that group's rows were replaced. processInput clears
     * the shown group's flag and rebuilds its list rows once.
     */
    public static boolean[] tabRefresh;
    /**
     * 1 while a list request (4400) is outstanding. requestTaskList refuses to send another while
     * it is set, and readTaskData sets it back to 0.
     */
    public static int requestState;
    /**
     * Id of the last award claimed. onAwardReply uses it to pick the title and to find the
     * once-award record.
     */
    public static long pendingAwardId;
    /**
     * Task id that the server says is awaited (from readTaskUpdate). readTaskData drops the
     * countdown when group 0 no longer lists it, and tab 0 always fetches this task's detail
     * again.
     */
    public static long awaitedTaskId;
    /**
     * Time left on the awaited task, counted down by updateCountdown in getCurTime units. -1 means
     * none and 0 means elapsed; 0 lets selectTask offer the award button when rewardType is not 0
     * or 5.
     */
    public static long countdown;

    static {
        // button widths grow with the screen width
        int widthBonus = screenW * 5 / 240 * 2;
        // The division happens before the doubling. A 480 px screen gives 2400 / 240 = 10, doubled
        // to 20, so buttonWidth is 60 and wideButtonWidth 80; a 250 px screen gives 1250 / 240 =
        // 5, so the widths are 50 and 70.
        buttonWidth = widthBonus + 40;
        wideButtonWidth = widthBonus + 60;
        contentWidth = 400;
        contentHeight = 400;
        detailHeight = 400;
        lineHeight = BasePaint.getFontHeight();
        hasTaskLoaded = false;
        tabIconIds = new short[][]{{2270, 2269}, {2156, 2155}, {2351, 2350}, {2375, 2374}};
        taskListCount = -1;
        taskListWidget = "comCheckScore";
        iconName = null;
        achieveLabelWidget = "lableachieve";
        achieveListWidget = "achievelist";
        achieveRequested = new boolean[]{false, false, false, false};
        achievePanelWidget = "achievepanel";
        panelText = "";
        receiveWidget = "receivecom";
        receiveEnabled = true;
        panelTitle = "";
        popupListWidget = "achievepoplist";
        popupComWidget = "achievepopcom";
        tabRefresh = new boolean[4];
        requestState = 0;
        pendingAwardId = 0L;
        awaitedTaskId = -1L;
        countdown = -1L;
    }

    /**
     * Subtracts the time since the last call. With countdown 5000, lastTickTime 1000 and a current
     * time of 1300, countdown becomes 4700 and lastTickTime becomes 1300. A result below zero is
     * held at 0, and a countdown of -1 or 0 leaves both fields untouched.
     */
    public static void updateCountdown() {
        if (countdown > 0L) {
            long delta = PageMain.getCurTime() - lastTickTime;
            lastTickTime = PageMain.getCurTime();
            if ((countdown -= delta) < 0L) {
                countdown = 0L;
            }
        }
    }

    /**
     * Input of the task detail (stage 1). It moves focus between the scrolling text and the
     * buttons, keeps the typed code, handles taps on the guide's icon, and acts on the award,
     * return and input buttons.
     */
    public static void handleInput() {
        // Nothing is handled on a frame where GameDialogUi.checkNewsReturn reports 0.
        if (GameDialogUi.checkNewsReturn() == 0) {
            return;
        }
        // The scroll panel takes input only while the text has focus (mode 3, otherwise 2). A
        // press state of 2, or the panel's value 3 reaching its value 7 while the text has focus,
        // hands focus to the buttons.
        int keyState = CacheManager.getPressState("task", inputMode == 0 ? 3 : 2);
        if (keyState == 2 || CacheManager.getPanelValues("task")[3] >= CacheManager.getPanelValues("task")[7] && inputMode == 0) {
            inputMode = 1;
            if (keyState == 2) {
                // Input state is cleared only when the press itself moved the focus.
                BaseInput.clearState();
            }
        }
        String inputValue = BaseInput.getText("task");
        // An empty read from the input leaves the code already kept in place; only a new,
        // non-empty text replaces it.
        if (!inputValue.equals("") && !inputValue.equals(inputText)) {
            inputText = inputValue;
        }
        // With the buttons focused and the first button selected (byte attribute 0), key 1,
        // pressed once or held, gives focus back to the text.
        if (inputMode == 1 && app.ui.CityBattleScreen.getByteAttr("task") == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
            inputMode = 0;
        }
        // Keys 0x20000 and 0x40000 jump the focus straight onto the award button and the return
        // button.
        if (BaseInput.isSingleKeyPressed(0x20000)) {
            inputMode = 1;
            DrawHelper.clearInput();
            app.ui.CityBattleScreen.selectSkillSlot("task", "task_aword");
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(0x40000)) {
            inputMode = 1;
            DrawHelper.clearInput();
            app.ui.CityBattleScreen.selectSkillSlot("task", "task_return");
            BaseInput.clearState();
        } else if (iconName != null) {
            // The icon can be tapped only while part of it is scrolled into view: its bottom (y +
            // height) minus the scroll offset in panel value 5 must not be negative. Its screen
            // position is the panel's origin (values 0 and 1) plus iconRect's offsets, minus that
            // scroll.
            short[] rect = iconRect;
            if (rect != null && rect[1] + rect[3] - CacheManager.getPanelValues("task")[5] >= 0) {
                int iconX = CacheManager.getPanelValues("task")[0] + iconRect[0];
                int iconY = CacheManager.getPanelValues("task")[1] + iconRect[1] - CacheManager.getPanelValues("task")[5];
                short[] hitRect = iconRect;
                if (BaseInput.isPointerAction(1, iconX, iconY, hitRect[2], hitRect[3])) {
                    BaseInput.clearState();
                    // An icon whose name has this prefix also opens a web page. Every tap on the
                    // icon sends taskId under code 4406, shows message 2294 and returns to the
                    // list.
                    if (iconName.startsWith("facebook")) {
                        BaseUtil.browseURL("https://www.facebook.com/?ref=logo#!/examplegame");
                    }
                    long sendValue = taskId;
                    BaseIO.openDos("reqActivityTask");
                    BaseIO.writeLong("reqActivityTask", sendValue);
                    byte[] data = BaseIO.dos2DataArray("reqActivityTask");
                    BaseIO.closeDos("reqActivityTask");
                    app.ui.CityBattleScreen.registerPending((short) 4406, data);
                    DrawHelper.showMessage(app.ui.CityBattleScreen.localize(2294, "di_\u8f6c\u81f3", null));
                    stage = 0;
                    return;
                }
            }
        }
        // A result ending in 2 means a button of the "task" group was activated; the name compared
        // below identifies that button.
        String btnClicked = app.ui.CityBattleScreen.handleSlotInput("task", inputMode == 1 ? 3 : 2);
        if (btnClicked.endsWith("2")) {
            String btnName = android.support.v13.app.a_2.f(btnClicked, 1, 0);
            if (btnName.equals("task_aword")) {
                // A done task is claimed at once, without a code. The rewardType branches then
                // send the player back where the detail came from, and only the list's own detail
                // (0) removes the button group here.
                if (taskDone[dataGroup][selectedIndex]) {
                    sendGainAward(taskId, null);
                    resultMode = 0;
                    DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1911, "di_\u63d0\u793a\u9886\u53d6\u4efb\u52a1", null));
                    if (rewardType == 0) {
                        stage = 0;
                    } else if (rewardType == 1) {
                        PageMain.setStatus(6);
                        CityMap.refreshMap();
                    } else if (rewardType == 2) {
                        GameTimer.pendingId = GameUtil.getCommandRect(0);
                        GameTimer.start(0);
                    } else if (rewardType == 4) {
                        GameData.activityState = 0;
                    }
                    if (rewardType == 0) {
                        app.ui.CityBattleScreen.removeEntry("task", true);
                    }
                } else if (!inputText.equals("")) {
                    DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1911, "di_\u63d0\u793a\u9886\u53d6\u4efb\u52a1", null));
                    stage = 0;
                    app.ui.CityBattleScreen.removeEntry("task", true);
                    sendGainAward(taskId, inputText);
                    resultMode = 0;
                } else {
                    DrawHelper.showError(app.ui.CityBattleScreen.localize(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null));
                }
            } else if (btnName.equals("task_return")) {
                if (rewardType == 0) {
                    stage = 0;
                } else if (rewardType == 1) {
                    PageMain.setStatus(6);
                    CityMap.refreshMap();
                } else if (rewardType == 2) {
                    PageMain.setStatus(13);
                    FiefMapPage.exit();
                } else if (rewardType == 3) {
                    GameData.eventState = 1;
                    GameDialogUi.pageOpen = true;
                } else if (rewardType == 4) {
                    GameData.activityState = 0;
                } else if (rewardType == 5) {
                    PageMain.invokeReturn();
                }
                app.ui.CityBattleScreen.removeEntry("task", true);
                // The image is released through its name before that name is cleared.
                if (iconName != null) {
                    BasePaint.clearImage(iconName);
                }
                iconName = null;
                iconLabels = null;
                iconRect = null;
            } else if (btnName.equals("task_input")) {
                // Opens a text input under the key "task", titled 1541 and prefilled with the
                // current code; handleInput reads it back every frame through getText("task").
                BaseInput.showText("task", app.ui.CityBattleScreen.localize(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null), inputText, 0, 0, 100, 0, false);
            }
        }
    }

    /**
     * Measures the detail's scrolling content in the same order drawTaskDetail draws it, so the
     * panel's bounds fit the text. The order is a header line, the description, the targets, the
     * guide with its possible image, a gap line and the rewards, plus 20 px.
     */
    public static void layoutDetail() {
        // Before the detail has been fetched there is nothing to measure, and the panel keeps its
        // previous bounds.
        if (taskDesc == null || taskDesc.length <= dataGroup || taskDesc[dataGroup] == null || taskDesc[dataGroup].length <= selectedIndex || taskDesc[dataGroup][selectedIndex] == null) {
            return;
        }
        int h = fontHeight;
        // y starts one font line down, which is the description header's line.
        int y = h;
        y = TextUtil.addTextHeight(contentWidth, -20, taskDesc[dataGroup][selectedIndex], y);
        String[] texts = subTaskTexts[dataGroup][selectedIndex];
        if (texts != null && texts.length > 0) {
            // Each section adds one header line before its text, just as drawTaskDetail draws a
            // header there.
            y += h;
            for (int i = 0; i < texts.length; ++i) {
                y = TextUtil.addTextHeight(contentWidth, -20, texts[i], y);
            }
        }
        String guide = taskGuide[dataGroup][selectedIndex];
        if (guide != null && !guide.equals("")) {
            y += h;
            // a guide may embed an image as /icon[name]
            if (guide.indexOf("/icon[") >= 0) {
                // For the guide "Go /icon[gate] now", is is 3 and ie is 13, so the file is
                // gate.png. iconRect's x is the width of "Go ", and iconLabels become "Go " and "
                // now".
                int is = guide.indexOf("/icon[");
                int ie = guide.indexOf("]", is);
                iconName = guide.substring(is + "/icon[".length(), ie) + ".png";
                // The image is loaded and measured only when the file exists locally. Otherwise
                // the marker's line reserves one font line.
                if (BaseIO.isLocalExit(android.support.v13.app.a_2.p("/").append(iconName).toString())) {
                    BasePaint.newImage(iconName);
                    iconRect = new short[]{(short) BasePaint.getStringWidth(guide.substring(0, is)), (short) y, (short) BasePaint.getImageWidth(iconName), (short) BasePaint.getImageHeight(iconName)};
                    // The whole line takes the image's height; both labels sit on that line.
                    y += BasePaint.getImageHeight(iconName);
                    iconLabels = new String[]{guide.substring(0, is), guide.substring(ie + 1)};
                } else {
                    y += h;
                }
            } else {
                y = TextUtil.addTextHeight(contentWidth, -20, guide, y);
            }
        }
        y += h;
        // Group 0 lists reward pairs, each measured as its own wrapped line; the other groups have
        // one reward text.
        if (dataGroup == 0) {
            if (rewards[dataGroup][selectedIndex] != null) {
                for (int i = 0; i < rewards[dataGroup][selectedIndex].length; ++i) {
                    int id = rewards[dataGroup][selectedIndex][i][0];
                    int num = rewards[dataGroup][selectedIndex][i][1];
                    int lineH;
                    // Reward id ranges work as follows: id -1005 names item 5, id -3 takes text
                    // 2293, and id 12 is named through GameUtil.getName. Each line is measured at
                    // the text width less 20.
                    if (id <= -1000 && id >= -99999) {
                        String itemName = CityBattleScreen.getItemName(-id - 1000);
                        lineH = DrawHelper.measureText(app.ui.CityBattleScreen.localize(2292, "di_\u83b7\u53d6", null) + itemName + "\uff1a" + num, contentWidth - 20);
                    } else if (id < 0) {
                        lineH = DrawHelper.measureText(app.ui.CityBattleScreen.localize(2292, "di_\u83b7\u53d6", null) + app.ui.CityBattleScreen.localize(2293, "di_\u91d1\u94b1", null) + "\uff1a" + num, contentWidth - 20);
                    } else {
                        String itemName = GameUtil.getName(id);
                        lineH = DrawHelper.measureText(app.ui.CityBattleScreen.localize(2292, "di_\u83b7\u53d6", null) + itemName + "\uff1a" + num, contentWidth - 20);
                    }
                    y += lineH;
                }
            } else {
                y += h;
            }
        } else {
            String gainTxt = rewardText[dataGroup][selectedIndex];
            y = gainTxt != null ? TextUtil.addTextHeight(contentWidth, -20, gainTxt, y) : y + h;
        }
        // Panel values 5 and 6 go back to 0, so a new detail opens at its top (value 5 is the
        // scroll offset that drawTaskDetail subtracts). The bounds then take the content width and
        // the measured height.
        CacheManager.getPanelValues("task")[5] = 0;
        CacheManager.getPanelValues("task")[6] = 0;
        CacheManager.setBounds("task", contentWidth, y += 20);
    }

    /**
     * Opens what the list's focus is on. With subFocus 0 it opens the task at selectedItem of the
     * shown tab, fetching its detail first when the description is missing; the reply then moves
     * to stage 1. With subFocus 1 it opens the achievements page, but only once the achievements
     * button is its group's selected item (byte attribute 0).
     */
    public static void onSelectTask() {
        if (subFocus == 0) {
            GameDialogUi.pageOpen = true;
            rewardType = 0;
            byte group = tabIndex;
            selectTask(group, taskIds[group][selectedItem]);
            // The description stands for the whole detail: it stays null until onTaskInfoReply has
            // filled that task's row.
            if (taskDesc[dataGroup][selectedIndex] == null) {
                sendTaskInfo(dataGroup, taskId);
                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
            } else {
                stage = 1;
            }
        } else if (subFocus == 1 && app.ui.CityBattleScreen.getByteAttr(taskListWidget) == 0) {
            app.ui.CityBattleScreen.removeEntry(taskListWidget, true);
            // Stage 3 starts on its achievement list (subState 0), which initPage lays out.
            stage = 3;
            subState = 0;
            initPage();
        }
    }

    /**
     * Drops all task data, so the next readTaskData allocates fresh arrays and carries no earlier
     * details over; tabRefresh is replaced as well.
     */
    public static void reset() {
        taskIds = null;
        taskNames = null;
        taskDone = null;
        taskProgress = null;
        taskDesc = null;
        subTaskTexts = null;
        taskGuide = null;
        rewards = null;
        rewardText = null;
        tabRefresh = new boolean[4];
        dirty = false;
        refreshFlag = false;
        taskCount = 0;
    }

    /** Set while a box (the award's message, the fetching notice) is up over the task page and its dimmed screen. */
    static boolean boxOver;

    /**
     * The task page (status {@code own}: 22, and the fief page's task list, 80; the check-in page, 82, too) draws its panel alone over the page
     * it was opened from, and a box over it (the award's message, the fetching notice of a task's detail) dims the
     * whole screen: once it has closed, that page is drawn again once under it (as CountryPage.redrawUnder).
     */
    public static void redrawUnder(int own) {
        // While a box shows, its presence is only noted. The repaint waits for the first frame
        // without a box, and happens only if the page is still status own.
        if (DrawHelper.hasDialog()) {
            boxOver = true;
        } else if (boxOver && PageMain.getStatus() == own) {
            boxOver = false;
            PageMain.drawUnder(PageMain.getTempStatus(), own);
        }
    }

    /**
     * Per-frame driver: stage 1 collapses to 0 here, and GameDialogUi.pageOpen is cleared
     * whenever the list is showing.
     */
    public static void update() {
        // Each frame first restores the page under a box that has just closed, using the task
        // page's status 22.
        redrawUnder(22);
        GameDialogUi.pollIlluChoice();
        // Every stage other than the list advances GameDialogUi's state each frame.
        if (stage != 0) {
            GameDialogUi.updateState();
        }
        if (GameDialogUi.pageOpen) {
            // pageOpen is cleared once stage is back on the list.
            if (stage == 0) {
                GameDialogUi.pageOpen = false;
            }
            int sourceX = GameDialogUi.colorStops[GameDialogUi.getDrawState()][0];
            int sourceY = GameDialogUi.colorStops[GameDialogUi.getDrawState()][1];
            int screenWidth2 = BaseUtil.getScreenW();
            int screenHeight2 = BaseUtil.getScreenH();
            int targetX = GameDialogUi.screenWidth;
        }
        switch (stage) {
            case 0 :
                drawTaskList();
                break;
            case 1 :
                // the detail on the page's panel, as the list draws it first: the list's own
                // buttons (its return, 2547) do not show around the detail's frames
                valneRen.gameHD.IndexMath.drawPanel(mainRect[0], mainRect[1], mainRect[2], mainRect[3], 8865);
                drawTaskDetail();
                break;
            case 2 :
                drawTaskPopup();
                break;
            case 3 :
                draw();
                break;
        }

        // busy is cleared by the task replies, and by processInput when DrawHelper.getBusyAction
        // reports 0. While busy is set, the background colour is set after the stage has drawn.
        if (DrawHelper.busy) {
            DrawHelper.setBackground(8321219);
        }
    }

    /**
     * Draws stage 3 according to subState: the achievement list with its header and four bottom
     * buttons, one achievement's detail, or the popup. It uses the layout that initPage and
     * openAchieveDetail left behind, and takes each list's scroll offset from index 4 of its tab
     * index array.
     */
    public static void draw() {
        if (subState == 0) {
            int tabIconH = BaseRes.getResHeight(1876, 0);
            DrawHelper.drawFrame(1, 0, 0, screenW, screenH);
            short[] panel = panelRect;
            // the title and the header stand where three lines over the panel put them before initPage's headerShift
            panel = new short[]{panel[0], (short) (panel[1] - headerShift), panel[2], panel[3]};
            // The title bar is centred across the panel's width, and its top is three lines plus 7
            // px above the shifted panel top.
            DrawHelper.drawTab((screenW - panel[2]) / 2, panel[1] - lineHeight * 3 - 5 - 2, 9, panel[2], 3502, false);
            app.ui.CityBattleScreen.addCommand(achieveLabelWidget);
            // the group tabs (addTab in initPage) are drawn: the line above registers a command
            // group under their name
            app.ui.CityBattleScreen.drawTabs(achieveLabelWidget);
            // Example: with panelRect[1] 100, lineHeight 20, gap 16 and headerShift 0, the header
            // frame's top is 100 - 60 - 7 + 16 + 2 = 51. The frame is two lines plus 5 px high.
            int headerTop = panelRect[1] - lineHeight * 3 - 2 - 5 + gap + 2;
            headerTop -= headerShift;
            DrawHelper.drawFrame(5, panelRect[0] + 2, headerTop, panelRect[2] - 4, lineHeight * 2 + 5);
            // The header texts carry the figure 0 in each slot: points 0, rank 0 and progress 0/0.
            String pointsText = app.ui.CityBattleScreen.localize(1922, "re_\u6807\u9898\u6210\u5c31\u70b9\u6570",
                    new String[][]{{"\u6570\u503c", "0"}});
            String rankText = app.ui.CityBattleScreen.localize(2141, "di_\u6392\u884c", null) + "\uff1a0 ";
            String progressText = app.ui.CityBattleScreen.localize(1923, "di_\u6807\u9898\u5b8c\u6210\u5ea6", null) + "\uff1a0/0";
            int textTop = panelRect[1] - lineHeight * 3 - 5 - 2 + gap + 2;
            textTop -= headerShift;
            // The two header lines start (2L + 5 - 2L) / 2 = 2 px below the frame's top for any
            // line height, because the frame is exactly 5 px taller than two lines.
            int textY = (lineHeight * 2 + 5 - lineHeight * 2) / 2 + textTop;
            BasePaint.setColor(8321219);
            BasePaint.drawString(pointsText, panelRect[0] + 5, textY, 0);
            BasePaint.setColor(8321219);
            BasePaint.drawString(rankText, panelRect[0] + 5, textY + lineHeight, 0);
            BasePaint.setColor(8321219);
            // The progress text sits right after the points text's width, on the rank's line.
            BasePaint.drawString(progressText, BasePaint.getStringWidth(pointsText) + panelRect[0] + 5, textY + lineHeight, 0);
            int listTop = AppCore.TextMetrics.slotX(lineHeight, 2, panelRect[1] - lineHeight, 5);
            int listWidth = panelRect[2] - 10;
            int listX = panelRect[0] + 5;
            // Until a group is chosen (-1), the list area stays blank and only the buttons are
            // drawn.
            if (achieveIndex != -1) {
                // An empty list gets a frame and a hint: 2059 when this group's request has gone
                // out, and 2060 when it has not or when the index is negative.
                if (GameUtil.getEntryCount(achieveListWidget) <= 0) {
                    int emptyX = panelRect[0] + 5;
                    int emptyY = LayoutHelper.fontHeightOffset(2, panelRect[1] - BasePaint.getFontHeight(), 5);
                    TextUtil2.drawFrame(panelRect[3], tabIconH, -10, 5, emptyX, emptyY, panelRect[2] - 10);
                    if (achieveIndex >= 0) {
                        String hint = achieveRequested[achieveIndex]
                                ? app.ui.CityBattleScreen.localize(2059, "di_\u63d0\u793a\u6210\u5c31\u5217\u8868\u8bf7\u6c42", null)
                                : app.ui.CityBattleScreen.localize(2060, "di_\u63d0\u793a\u6682\u65e0\u6210\u5c31\u4fe1\u606f", null);
                        int hintTop = panelRect[1] - BasePaint.getFontHeight();
                        DrawHelper.drawTextLine(hint, panelRect[0] + 5, BasePaint.getFontHeight() * 2 + hintTop + 5 + 5, 8321219, 0, 0);
                    } else {
                        String hint = app.ui.CityBattleScreen.localize(2060, "di_\u63d0\u793a\u6682\u65e0\u6210\u5c31\u4fe1\u606f", null);
                        int hintTop = panelRect[1] - BasePaint.getFontHeight();
                        DrawHelper.drawTextLine(hint, panelRect[0] + 5, BasePaint.getFontHeight() * 2 + hintTop + 5 + 5, 8321219, 0, 0);
                    }
                } else {
                    app.ui.CityBattleScreen.drawItemRect(achieveListWidget, panelRect[0] + listWidth, listTop, panelRect[3] - tabIconH - 10);
                    int[] clip = BasePaint.getClip();
                    // Rows are clipped to the list area, and the previous clip is restored after
                    // the loop.
                    BasePaint.setClip(panelRect[0] + 5, listTop - 3, listWidth, panelRect[1] + panelRect[3] - listTop - 8);
                    int scrollY = app.ui.CityBattleScreen.getTabIndexArray(achieveListWidget)[4];
                    for (int row = 0; row < GameUtil.getEntryCount(achieveListWidget); row++) {
                        if (achieveIndex == -1) {
                            achieveIndex = 0;
                        }
                        int rowY = app.ui.CityBattleScreen.getSlotOffset(achieveListWidget, row);
                        int rowH = achieveRowHeight;
                        // Only rows that overlap the visible window are drawn: a row's bottom must
                        // lie below the scroll offset and its top within the list's visible
                        // height.
                        if (rowY + rowH - scrollY > 0 && rowY - scrollY <= DrawMath.offsetY(panelRect[1], panelRect[3], listTop, -10)) {
                            if (achieveIndex != 3 && achieveNames != null && row < achieveNames.length) {
                                // An achievement's row (the draw below is lost): its name, and on
                                // the right its state, one of the four the page names below, the
                                // state byte of the list's answer as the index (inferred).
                                int rowTop = listTop + rowY - scrollY;
                                DrawHelper.drawFrame(5, listX, rowTop, listWidth - 10, rowH);
                                String[] stateNames = {app.ui.CityBattleScreen.localize(1924, "di_\u6807\u9898\u672a\u5f00\u542f", null),
                                        app.ui.CityBattleScreen.localize(1925, "di_\u6807\u9898\u672a\u5b8c\u6210", null),
                                        app.ui.CityBattleScreen.localize(1926, "di_\u6807\u9898\u5df2\u5b8c\u6210", null),
                                        app.ui.CityBattleScreen.localize(1927, "di_\u6807\u9898\u5df2\u8fbe\u6210", null)};
                                // The state byte picks one of four names through & 3, which keeps
                                // any byte within 0 to 3: state 2 gives the third name, and state
                                // 5 gives the second.
                                String stateName = stateNames[achieveStates[row] & 3];
                                int rowTextY = AppCore.TextMetrics.alignX(rowH, fontHeight, 2, rowTop);
                                DrawHelper.drawTextLine(achieveNames[row], listX + 5, rowTextY, 8321219, 0, 0);
                                // The state name is right-aligned 15 px inside the row's right
                                // edge, in colour 16383799.
                                DrawHelper.drawTextLine(stateName, listX + listWidth - 15 - BasePaint.getStringWidth(stateName), rowTextY, 16383799, 0, 0);
                                continue;
                            }
                            if (achieveIndex != 3) {
                                throw null;
                            }
                            listWidth -= 10;
                            DrawHelper.drawFrame(5, listX, listTop + rowY - scrollY, listWidth, rowH);
                            app.ui.CityBattleScreen.localize(1924, "di_\u6807\u9898\u672a\u5f00\u542f", null);
                            app.ui.CityBattleScreen.localize(1925, "di_\u6807\u9898\u672a\u5b8c\u6210", null);
                            app.ui.CityBattleScreen.localize(1926, "di_\u6807\u9898\u5df2\u5b8c\u6210", null);
                            app.ui.CityBattleScreen.localize(1927, "di_\u6807\u9898\u5df2\u8fbe\u6210", null);
                            if (achieveIndex == 3) {
                                throw null;
                            }
                            throw null;
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                }
                // The bottom buttons highlight by achieveTab: tab4Rect at 4, tab1Rect at 1,
                // tab2Rect at 3, and tab3Rect, a text button, at 2. This matches the mapping
                // processInput uses for taps.
                DrawHelper.drawTab(tab4Rect[0], tab4Rect[1], 8, tab4Rect[2], 2547, achieveTab == 4);
                DrawHelper.drawTab(tab1Rect[0], tab1Rect[1], 8, tab1Rect[2], 2612, achieveTab == 1);
                DrawHelper.drawTab(tab2Rect[0], tab2Rect[1], 8, tab2Rect[2], 2617, achieveTab == 3);
                if (achieveIndex >= 0) {
                    short pageX = tab3Rect[0];
                    short pageY = tab3Rect[1];
                    short pageW = tab3Rect[2];
                    if (!achieveRequested[achieveIndex]) {
                        throw null;
                    }
                    DrawHelper.drawTextTab(pageX, pageY, 8, pageW, "0/0", achieveTab == 2);
                } else {
                    DrawHelper.drawTextTab(tab3Rect[0], tab3Rect[1], 8, tab3Rect[2], "0/0", achieveTab == 2);
                }
            }
        } else if (subState == 1) {
            // subState 1 draws title icon 3497, a title frame holding panelTitle, and below it the
            // body panelText, scrolled by the panel's value 5, with a scroll bar at its right
            // edge.
            GameDialogUi.drawTitlePanelIcon((short) 3497);
            int frameX = DrawHelper.panelX + 5;
            int titleY = DrawHelper.panelY + 10;
            int bodyY = BaseRes.getResHeight(2933, 0) + titleY + 0 + 10;
            int frameW = BaseUtil.getScreenW() - 10 - DrawHelper.panelX * 2;
            int bodyH = LayoutMath.remainingSpace(DrawHelper.panelY + DrawHelper.panelHeight - 4, gap, 5, bodyY);
            int titleFrameY = bodyY + 0 - 6;
            DrawHelper.drawFrame(5, frameX, titleFrameY, frameW, 0);
            int textX = frameX + 5;
            DrawHelper.drawTextTab(textX, bodyY - 3, 10, frameW - 10, "", false);
            TextUtil2.drawCellText(0, lineHeight, 2, titleFrameY, 8321219, panelTitle, textX, 0);
            short scrollOffset = CacheManager.getPanelValues(achievePanelWidget)[5];
            DrawHelper.drawFrame(5, frameX, bodyY, BaseUtil.getScreenW() - 20 - DrawHelper.panelX * 2, bodyH);
            int textY = bodyY + 5;
            int textW = BaseUtil.getScreenW() - 20;
            DrawHelper.drawScrollText(panelText, textX, textY - scrollOffset, textX, textY, android.support.v13.app.a_2.a(DrawHelper.panelX, 2, textW, -15), bodyH - 15, 8321219, 0);
            int barX = BaseUtil.getScreenW() + frameX - 10;
            CacheManager.drawScrollBar(achievePanelWidget, android.support.v13.app.a_2.a(DrawHelper.panelX, 2, barX, -8), bodyY + 2, bodyH - 4);
            // The receive buttons show as focused while receiveIndex is 1.
            app.ui.CityBattleScreen.drawMenu(receiveWidget, receiveIndex == 1, false);
        } else if (subState == 2) {
            // subState 2 draws the title, a frame three quarters of the panel high less scale(9),
            // the popup's buttons, and its list or an empty hint.
            BaseRes.getResHeight(2933, 0);
            int px = DrawHelper.panelX;
            int py = DrawHelper.panelY;
            DrawHelper.drawTab(px, LayoutMath.centerIn(9, DrawHelper.panelHeight / 4, 2, py), 9, DrawHelper.panelWidth, 3501, false);
            int frameX = DrawHelper.panelX;
            int frameTop = DrawHelper.scale(9) + DrawHelper.panelY;
            DrawHelper.drawFrame(4, frameX, LayoutMath.centerIn(9, DrawHelper.panelHeight / 4, 2, frameTop), DrawHelper.panelWidth, DrawHelper.panelHeight * 3 / 4 - DrawHelper.scale(9));
            app.ui.CityBattleScreen.drawMenu(popupComWidget, popupState == 1, false);
            int listTop = TextUtil2.calcBottom(9, LayoutMath.centerIn(9, DrawHelper.panelHeight / 4, 2, DrawHelper.panelY), 5);
            int titleBottom = BaseRes.getResHeight(2933, 0) + DrawHelper.panelY;
            int bodyTop = LayoutMath.centerIn(9, DrawHelper.panelHeight / 4, 2, titleBottom);
            int buttonY = ResLayout.resHeightOffset(2933, 0, LayoutHelper.scaledOffset(DrawHelper.panelHeight, 3, 4, bodyTop) - DrawHelper.scale(9), 3);
            int listH = buttonY - listTop - 10;
            // popupRect is built here only when initPage has not built it, using the same formula.
            if (popupRect == null) {
                popupRect = new short[]{(short) (DrawHelper.panelX + 5), (short) listTop, (short) (BaseUtil.getScreenW() - 10 - DrawHelper.panelX * 2),
                        (short) listH};
            }
            // An empty list gets hint 2060 at the list's top.
            if (GameUtil.getEntryCount(popupListWidget) <= 0) {
                DrawHelper.drawTextLine(TextUtil2.layoutText(listH, 5, 5, DrawHelper.panelX + 5, listTop, popupRect[2], 2060,
                        "di_\u63d0\u793a\u6682\u65e0\u6210\u5c31\u4fe1\u606f", null), DrawHelper.panelX + 5, listTop + 10, 8321219, 0, 0);
            } else {
                short[] rect = popupRect;
                short listW = rect[2];
                short rectY = rect[1];
                short rectX = rect[0];
                app.ui.CityBattleScreen.drawItemRect(popupListWidget, rect[0] + listW - 10, rect[1], rect[3]);
                int textX = rectX + 5;
                DrawHelper.drawTextTab(textX, buttonY - (buttonY - (popupRect[1] + popupRect[3])) / 2, 10, listW - 5, "", false);
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(popupRect[0], rectY - 3, listW, popupRect[1] + popupRect[3] - rectY);
                int scrollY = app.ui.CityBattleScreen.getTabIndexArray(popupListWidget)[4];
                for (int row = 0; row < GameUtil.getEntryCount(popupListWidget); row++) {
                    int rowY = app.ui.CityBattleScreen.getSlotOffset(popupListWidget, row);
                    int itemH = popupItemHeight;
                    // Same visibility test as in the achievement list above.
                    if (rowY + itemH - scrollY > 0 && rowY - scrollY <= DrawMath.offsetY(popupRect[1], popupRect[3], rectY, -10)) {
                        int rowTop = rowY + rectY;
                        int drawY = rowTop - scrollY;
                        DrawHelper.drawFrame(5, rectX, drawY, listW - 10, itemH);
                        if (row != 2) {
                            throw null;
                        }
                        LayoutHelper.drawLineText(popupItemHeight, 2, drawY, 8321219, "......", textX, 0);
                        // The focused row gets an outline 3 px outside it, but only while the list
                        // has focus (popupState 0).
                        if (popupListIndex == row && popupState == 0) {
                            rowTop -= 3;
                            DrawHelper.drawFrame(3, rectX - 2, rowTop - scrollY, listW - 6, popupItemHeight + 6);
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        }
    }

    /**
     * Same as update, but without GameDialogUi.update and the busy background.
     */
    public static void updateNoInput() {
        // Per-frame driver without redrawUnder, without pollIlluChoice and without the busy
        // background. Stage 1 is not drawn here; instead it is sent back to the list.
        if (stage != 0) {
            GameDialogUi.updateState();
        }
        if (GameDialogUi.pageOpen) {
            if (stage == 0) {
                GameDialogUi.pageOpen = false;
            }
            int sourceX = GameDialogUi.colorStops[GameDialogUi.getDrawState()][0];
            int sourceY = GameDialogUi.colorStops[GameDialogUi.getDrawState()][1];
            int screenWidth2 = BaseUtil.getScreenW();
            int screenHeight2 = BaseUtil.getScreenH();
            int targetX = GameDialogUi.screenWidth;
        }
        switch (stage) {
            case 0 :
                drawTaskList();
                break;
            case 1 :
                // A detail left open drops back to stage 0 here, so the next frame shows the list.
                stage = 0;
                break;
            case 2 :
                drawTaskPopup();
                break;
            case 3 :
                draw();
                break;
        }
    }

    /**
     * Draws the task list: the box, the group tabs, the group icon, the done/total counter, the
     * rows or an empty-tab text, the title and the return button. It builds all four layout rects
     * again whenever any one of them is missing.
     */
    public static void drawTaskList() {
        if (mainRect == null || subRect == null || contentRect == null || footerRect == null) {
            int tabHeight = BaseRes.getResHeight(1876, 0);
            short[] xys = GameDialogUi.computeScreenRect();
            short width = xys[0];
            short height = xys[1];
            int subtitleH = DrawHelper.getTitleHeight(0);
            // Example with a 480x320 screen and a 400x300 box: mainRect is {40, 10, 400, 300}.
            // subRect is 15 px in from each side (x 55, width 370) and starts below the title plus
            // 35. contentRect sits 5 px inside subRect, below the tab strip (image 1876's height).
            // footerRect is buttonWidth wide, 2 px in from subRect's right edge, 3 px below it,
            // and gap high.
            mainRect = new short[]{(short) ((screenW - width) / 2), (short) ((screenH - height) / 2), width, height};
            subRect = new short[]{(short) (mainRect[0] + 15), (short) (mainRect[1] + subtitleH + 35), (short) (mainRect[2] - 30), (short) DrawMath.offsetY(mainRect[3], -70, subtitleH, -10)};
            contentRect = new short[]{(short) (subRect[0] + 5), (short) (subRect[1] + tabHeight + 5), (short) (subRect[2] - 10), (short) (subRect[3] - tabHeight - 10)};
            footerRect = new short[]{(short) (subRect[0] + subRect[2] - buttonWidth - 2), (short) (subRect[1] + subRect[3] + 3), (short) buttonWidth, (short) gap};
        }
        short[] boxRect = mainRect;
        valneRen.gameHD.IndexMath.drawPanel(boxRect[0], boxRect[1], boxRect[2], boxRect[3], 8865);
        app.ui.CityBattleScreen.addCommand("menu");
        // the tabs (addTab where CityMap opens the page) are drawn: the line above registers a
        // command group under their name
        app.ui.CityBattleScreen.drawTabs("menu");
        if (tabIndex >= 0) {
            short cx = contentRect[0];
            int cy = contentRect[1];
            // The group icon comes from a fixed four-entry table indexed by tabIndex, so tabIndex
            // has to be 0 to 3. The rows start 20 px below the icon.
            short[] iconIds = new short[]{2522, 2523, 2533, 2536};
            if (tabIndex >= 0) {
                BaseRes.drawPng(iconIds[tabIndex], cx, cy, 0);
                cy += 20;
            }
            int doneCount;
            int totalCount;
            // -1 (not counted yet) and 0 both draw the empty frame, the empty-tab text and the
            // achievements button, which shows as focused under focusMode 0.
            if (taskListCount <= 0) {
                short[] cp = contentRect;
                DrawHelper.drawFrame(5, cx, cy, cp[2], cp[3] - 20);
                DrawHelper.drawTextLine((hasTaskLoaded ? app.ui.CityBattleScreen.localize(1909, "di_\u63d0\u793a\u4efb\u52a1\u8f7d\u5165", null) : app.ui.CityBattleScreen.localize(1910, "di_\u63d0\u793a\u6ca1\u6709\u4efb\u52a1", null)), cx + 5, cy + 10, 8321219, 0, 0);
                // its button to the achievements (laid out by the list's input)
                app.ui.CityBattleScreen.drawMenu(taskListWidget, focusMode == 0, false);
                doneCount = 0;
                totalCount = 0;
            } else {
                short[] cp = contentRect;
                // Rows are laid out 3 px below the icon strip and clipped to the list area. Each
                // row's offset comes from the list widget (getSlotOffset), and the scroll from
                // index 4 of its tab index array.
                app.ui.CityBattleScreen.drawItemRect("task", cp[0] + cp[2], cy + 3, cp[3] - 20 - 6);
                int[] clip = BasePaint.getClip();
                cp = contentRect;
                BasePaint.setClip(cp[0], cy - 3, cp[2], cp[3] - 20);
                int scrollY = app.ui.CityBattleScreen.getTabIndexArray("task")[4];
                doneCount = 0;
                totalCount = 0;
                // Every row counts toward the counter before the visibility test, so the
                // done/total figure covers rows scrolled out of view too: 3 finished out of 7
                // prints 3/7.
                for (int t = 0; t < taskListCount; ++t) {
                    ++totalCount;
                    if (taskProgress[tabIndex][t] == 1) {
                        ++doneCount;
                    }
                    int curY = app.ui.CityBattleScreen.getSlotOffset("task", t);
                    short h = rowHeight;
                    if (curY + h - scrollY <= 0 || curY - scrollY > contentRect[3]) continue;
                    // A row is highlighted only while focus is on the rows (focusMode 0 and
                    // subFocus 0).
                    boolean selected = focusMode == 0 && selectedItem == t && subFocus == 0;
                    int rowTop = curY + cy;
                    int drawY = rowTop - scrollY;
                    DrawHelper.drawFrame(5, cx, drawY, contentRect[2] - 10, h);
                    String taskName = taskNames[tabIndex][t];
                    String finishText = app.ui.CityBattleScreen.localize(2019, "di_\u9644\u52a0\u672a\u5b8c\u6210", null);
                    // A finished row shows image 1992, right-aligned by image 1991's width, and
                    // drops the unfinished suffix (2019) that the other rows carry.
                    if (taskProgress[tabIndex][t] == 1) {
                        BaseRes.drawPng(1992, contentRect[2] + cx - 10 - BaseRes.getResWidth(1991, 0), drawY, 0);
                        finishText = "";
                    }
                    int taskY = AppCore.TextMetrics.alignX(rowHeight, fontHeight, 2, drawY);
                    String optionKey = android.support.v13.app.a_2.e("task", t);
                    String optionText = android.support.v13.app.a_2.i(taskName, finishText);
                    // drawOption gets true only for the selected row, and only when its name plus
                    // suffix is wider than the row's text width (contentRect[2] - 10).
                    boolean showCursor = selected && contentRect[2] - 10 < BasePaint.getStringWidth(taskName + finishText);
                    CacheManager.drawOption(optionKey, optionText, cx + 5, taskY, contentRect[2] - 16, showCursor, 3328089);
                    if (!selected) continue;
                    rowTop -= 3;
                    // The selection outline is drawn 3 px outside the row on every side.
                    DrawHelper.drawFrame(3, cx - 2, rowTop - scrollY, contentRect[2] - 6, rowHeight + 6);
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            String finishText = TextUtil.join(doneCount, "/", totalCount);
            // The counter sits 50 px from the list's right edge and 20 px above the rows, level
            // with the group icon.
            DrawHelper.drawTextLine(finishText, cx + contentRect[2] - 50, cy - 20, 16383799, 0, 0);
        }
        int subtitleH = DrawHelper.getTitleHeight(0);
        String title = app.ui.CityBattleScreen.localize(2160, "di_\u4efb\u52a1\u5217\u8868", null);
        // Title 2160 is centred vertically in the band between the box's title and subRect.
        TextUtil.drawTextLine(subRect[1] - mainRect[1] - subtitleH, fontHeight, 2, mainRect[1] + subtitleH, title, subRect[0] + 5, 1125928, 10452794, 0);
        // The return button shows as focused while focusMode is 1.
        DrawHelper.drawTab(footerRect[0], footerRect[1], 1, footerRect[2], 2547, focusMode == 1);
    }

    /**
     * Frames the taskpop menu 10 px outside its key rect and draws the menu focused.
     */
    public static void drawTaskPopup() {
        DrawHelper.drawFrame(4, app.ui.CityBattleScreen.getKeyRect("taskpop")[0] - 10, app.ui.CityBattleScreen.getKeyRect("taskpop")[1] - 10, app.ui.CityBattleScreen.getKeyRect("taskpop")[2] + 20,
                app.ui.CityBattleScreen.getKeyRect("taskpop")[3] + 20);
        app.ui.CityBattleScreen.drawMenu("taskpop", true, true);
    }

    /**
     * Draws the task detail from dataGroup and selectedIndex. A name box detailHeight high comes
     * first, then a 5 px gap, then a body box contentHeight high, whose content follows
     * layoutDetail's order and scrolls by the task panel's value 5. The buttons come last, and for
     * an unfinished list task also the code row.
     */
    public static void drawTaskDetail() {
        GameDialogUi.drawTitlePanelIcon((short) 8310);
        int cx = DrawHelper.panelX + 5;
        int cy = DrawHelper.topY + 5;
        DrawHelper.drawFrame(5, cx, cy, contentWidth, detailHeight);
        String taskName = taskNames[dataGroup][selectedIndex];
        int textX = cx + 5;
        int nameY = cy + 3;
        DrawHelper.drawScrollText(taskName, textX, nameY, textX, nameY, contentWidth, detailHeight, 16383799, 0);
        int bodyY = detailHeight + 5 + cy;
        DrawHelper.drawFrame(5, cx, bodyY, contentWidth, contentHeight);
        // Until onTaskInfoReply fills the description, the body shows only the loading text 1909.
        if (taskDesc[dataGroup][selectedIndex] == null) {
            DrawHelper.drawTextLine(app.ui.CityBattleScreen.localize(1909, "di_\u63d0\u793a\u4efb\u52a1\u8f7d\u5165", null), textX, bodyY + 5, 16383799, 0, 0);
        } else {
            int[] clip = BasePaint.getClip();
            int clipY = bodyY + 5;
            BasePaint.setClip(cx, clipY, contentWidth, contentHeight - 10);
            CacheManager.drawScrollBar("task", cx + contentWidth - 5, bodyY + 3, contentHeight - 6);
            // Content starts 5 px inside the body, raised by the scroll offset: with the body at y
            // 200 and an offset of 45, the first header draws at 200 - (45 - 5) = 160.
            int y = bodyY - (CacheManager.getPanelValues("task")[5] - 5);
            String descHeader = android.support.v13.app.a_2.p("\u3010")
                    .append(app.ui.CityBattleScreen.localize(1912, "di_\u6807\u9898\u4efb\u52a1\u63cf\u8ff0", null)).append("\u3011")
                    .toString();
            BasePaint.setColor(3328089);
            BasePaint.drawString(descHeader, textX, y, 0);
            BasePaint.setColor(8321219);
            // drawStringRect returns the y just below the text it wrapped into the given width,
            // clipped to the body, and each next section continues from that y.
            int lineY = BasePaint.drawStringRect(taskDesc[dataGroup][selectedIndex], textX, y + fontHeight, textX, clipY, contentWidth - 15, contentHeight - 10);
            String[] targets = subTaskTexts[dataGroup][selectedIndex];
            if (targets != null && targets.length > 0) {
                String targetHeader = android.support.v13.app.a_2.p("\u3010")
                        .append(app.ui.CityBattleScreen.localize(1913, "di_\u6807\u9898\u4efb\u52a1\u76ee\u6807", null)).append("\u3011")
                        .toString();
                BasePaint.setColor(3328089);
                BasePaint.drawString(targetHeader, textX, lineY, 0);
                BasePaint.setColor(8321219);
                lineY += fontHeight;
                for (int i = 0; i < targets.length; ++i) {
                    lineY = BasePaint.drawStringRect(targets[i], textX, lineY, textX, clipY, contentWidth - 15, contentHeight - 10);
                }
            }
            String guide = taskGuide[dataGroup][selectedIndex];
            if (guide != null && !guide.equals("")) {
                String guideHeader = android.support.v13.app.a_2.p("\u3010")
                        .append(app.ui.CityBattleScreen.localize(1914, "di_\u6807\u9898\u4efb\u52a1\u6307\u5f15", null)).append("\u3011")
                        .toString();
                BasePaint.setColor(3328089);
                BasePaint.drawString(guideHeader, textX, lineY, 0);
                int guideY = lineY + fontHeight;
                BasePaint.setColor(8321219);
                // The image form is drawn only when layoutDetail found and loaded the icon. The
                // image goes at its measured x, the left label before it and the right label after
                // it, both on the image's bottom line, and the next section starts below the
                // image.
                if (guide.indexOf("/icon[") >= 0 && iconName != null && iconLabels != null) {
                    int iconH = BasePaint.getImageHeight(iconName);
                    String leftText = iconLabels[0];
                    lineY = iconH + guideY;
                    BasePaint.drawString(leftText, textX, lineY - fontHeight, 0);
                    BasePaint.drawImage(iconName, iconRect[0] + textX, guideY, 0, 0);
                    String rightText = iconLabels[1];
                    int iconX = iconRect[0] + textX;
                    BasePaint.drawString(rightText, BasePaint.getImageWidth(iconName) + iconX, lineY - fontHeight, 0);
                } else {
                    lineY = BasePaint.drawStringRect(guide, textX, guideY, textX, clipY, contentWidth - 15, contentHeight - 10);
                }
            }
            String rewardHeader = android.support.v13.app.a_2.p("\u3010")
                    .append(app.ui.CityBattleScreen.localize(1915, "di_\u6807\u9898\u4efb\u52a1\u5956\u52b1", null)).append("\u3011")
                    .toString();
            BasePaint.setColor(3328089);
            BasePaint.drawString(rewardHeader, textX, lineY, 0);
            int rewardY = lineY + fontHeight;
            BasePaint.setColor(8321219);
            if (dataGroup == 0) {
                if (rewards[dataGroup][selectedIndex] != null) {
                    // Six names serve ids -1 to -6, picked by -id - 1: -1 takes the first and -6
                    // the sixth, and the last two share key 1920. Id -8 has its own text (2295).
                    String[] preType = new String[]{app.ui.CityBattleScreen.localize(1916, "di_\u6807\u9898\u767d\u94f6", null),
                            app.ui.CityBattleScreen.localize(1917, "di_\u6807\u9898\u9ec4\u91d1", null),
                            app.ui.CityBattleScreen.localize(1918, "di_\u6807\u9898\u7cae\u98df", null),
                            app.ui.CityBattleScreen.localize(1919, "di_\u6807\u9898\u94dc\u94b1", null),
                            app.ui.CityBattleScreen.localize(1920, "di_\u6807\u9898\u58f0\u671b", null),
                            app.ui.CityBattleScreen.localize(1920, "di_\u6807\u9898\u58f0\u671b", null)};
                    for (int i = 0; i < rewards[dataGroup][selectedIndex].length; ++i) {
                        int id = rewards[dataGroup][selectedIndex][i][0];
                        int num = rewards[dataGroup][selectedIndex][i][1];
                        String itemText;
                        if (id <= -1000 && id >= -99999) {
                            itemText = app.ui.CityBattleScreen.localize(2099, "re_\u83b7\u53d6\u9053\u5177", new String[][]{{"\u9053\u5177\u540d", CityBattleScreen.getItemName(-id - 1000)}, {"\u6570\u91cf", android.support.v13.app.a_2.d(num, "")}});
                        } else if (id < 0) {
                            if (id == -8) {
                                itemText = app.ui.CityBattleScreen.localize(2295, "re_\u83b7\u5f97\u8f7b\u9a91\u5175", new String[][]{{"\u6570\u91cf", android.support.v13.app.a_2.d(num, "")}});
                            } else {
                                itemText = app.ui.CityBattleScreen.localize(2099, "re_\u83b7\u53d6\u9053\u5177", new String[][]{{"\u9053\u5177\u540d", preType[-id - 1]}, {"\u6570\u91cf", android.support.v13.app.a_2.d(num, "")}});
                            }
                        } else {
                            itemText = app.ui.CityBattleScreen.localize(2099, "re_\u83b7\u53d6\u9053\u5177", new String[][]{{"\u9053\u5177\u540d", GameUtil.getName(id)}, {"\u6570\u91cf", android.support.v13.app.a_2.d(num, "")}});
                        }
                        rewardY = BasePaint.drawStringRect(itemText, textX, rewardY, textX, clipY, contentWidth - 15, contentHeight - 10);
                    }
                } else {
                    LayoutHelper.drawLocalizedAt(2043, "di_\u6807\u9898\u65e0", null, 8321219, textX, rewardY, 0);
                }
            } else {
                String textStr = rewardText[dataGroup][selectedIndex];
                if (textStr != null) {
                    BasePaint.setColor(8321219);
                    BasePaint.drawStringRect(textStr, textX, rewardY, textX, clipY, contentWidth - 15, contentHeight - 10);
                } else {
                    LayoutHelper.drawLocalizedAt(2043, "di_\u6807\u9898\u65e0", null, 8321219, textX, rewardY, 0);
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            // cx now holds the text's x; the code row below shifts it back by 5 to draw its frame.
            cx = textX;
        }
        // the code's row only where selectTask laid its field out (an unfinished task opened from the list, rewardType
        // 0): the fief page's task list (3) and the online bag (2) have none, and their unfinished tasks the buttons alone
        if (app.ui.CityBattleScreen.handleLocalKey("task", "task_input") < 0) {
            app.ui.CityBattleScreen.drawMenu("task", inputMode == 1, true);
            return;
        }
        if (!taskDone[dataGroup][selectedIndex]) {
            int rowY = TextUtil.innerHeight(DrawHelper.panelY + DrawHelper.panelHeight, gap, 30, -10);
            DrawHelper.drawFrame(5, cx - 5, rowY, contentWidth, 30);
            // the code's box stands in this row's frame, where its label and text are drawn (the
            // layout centred it on btnY - 35, 13 px below the frame)
            LayoutHelper.drawCenteredText(11, 30, 2, rowY, "task", "task_input", app.ui.CityBattleScreen.handleLocalKey("task", "task_input"));
            app.ui.CityBattleScreen.drawMenu("task", inputMode == 1, true);
            int inputX = app.ui.CityBattleScreen.handleLocalKey("task", "task_input");
            int inputW = CacheManager.getPanelHeight("task_input");
            String labelText = AppCore.TextMetrics.appendLocalized(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null, new StringBuilder(), ":");
            // The label ends exactly where the input begins: its x is the input's x minus the
            // width of label 1541 with a colon.
            int labelX = inputX - BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null) + ":");
            TextUtil.drawTextLine(30, fontHeight, 2, rowY, labelText, labelX, 8321219, 0, 0);
            // The typed code is drawn 5 px inside the input, limited to the input's width less 10,
            // and centred vertically in the 30 px row.
            DrawHelper.drawInput(inputText, inputX + 5, AppCore.TextMetrics.alignX(30, fontHeight, 2, rowY), inputW - 10, 15204202);
        } else {
            app.ui.CityBattleScreen.drawMenu("task", inputMode == 1, true);
        }
    }

    /**
     * Linear search for an id within one group. It returns -1 when no list has been read, when the
     * group has no rows, or when the id is absent; with duplicate ids the first row wins.
     */
    public static int indexOfTask(int group, long id) {
        if (taskIds == null) {
            return -1;
        }
        long[] ids = taskIds[group];
        if (ids == null) {
            return -1;
        }
        for (int i = 0; i < ids.length; ++i) {
            if (ids[i] != id) continue;
            return i;
        }
        return -1;
    }

    /**
     * Counts a group's rows whose progress byte equals progress: countProgress(0, 1) is the number
     * of first-part tasks in group 0. It returns 0 when there is no data.
     */
    public static int countProgress(int group, int progress) {
        if (taskProgress != null && taskProgress[group] != null) {
            int c = 0;
            for (int i = 0; i < taskProgress[group].length; ++i) {
                if (taskProgress[group][i] != progress) continue;
                ++c;
            }
            return c;
        }
        return 0;
    }

    /**
     * Lays out stage 3 for subState 0 (header, group tabs, list and four bottom buttons) or for
     * subState 2 (popup list and its two buttons); openAchieveDetail lays out subState 1.
     */
    public static void initPage() {
        if (subState == 0) {
            short[][] tabIcons = new short[][]{{3450, 3449}, {3468, 3467}, {3472, 3471}, {2215, 2214}};
            app.ui.CityBattleScreen.localize(1395, "di_\u5168\u90e8", null);
            app.ui.CityBattleScreen.localize(1921, "di_\u6807\u9898\u672a\u8fbe\u6210", null);
            app.ui.CityBattleScreen.localize(1927, "di_\u6807\u9898\u5df2\u8fbe\u6210", null);
            BaseRes.getResHeight(1876, 0);
            int h = screenH;
            // The frame is centred and 20 px narrower than the screen, unless that leaves less
            // than 240 px: on a 250 px screen, 230 is too narrow, so the frame takes all 250 px at
            // x 0.
            int w = screenW - 20;
            if (w < 240) {
                w = screenW;
            }
            // The frame fills the screen's full height from y 0, since (h - h) / 2 is 0.
            short[] frame = new short[]{(short) ((screenW - w) / 2), (short) ((h - h) / 2), (short) w, (short) h};
            mainRect = frame;
            short[] panel = new short[4];
            panel[0] = (short) (frame[0] + 10);
            int headerH = lineHeight * 3;
            // the title bar and the two header lines that draw puts over the group tabs take more than three lines
            // where a bar (gap) is taller than a line: the panel, its tabs and its list start that much lower
            headerShift = Math.max(0, gap - lineHeight + 2);
            headerH += headerShift;
            panel[1] = (short) DrawActions.sumFour(frame[1], headerH, 5, 10);
            panel[2] = (short) (frame[2] - 20);
            // The panel's height leaves room for the header, 15 px of margins and 35 px for the
            // buttons: a 320 px frame with headerH 60 gives 320 - 60 - 5 - 10 - 35 = 210.
            panel[3] = (short) (frame[3] - headerH - 5 - 10 - 35);
            panelRect = panel;
            // The list page's achievements button and the old group tabs are removed before four
            // tab entries, each an icon pair from tabIcons, are added on panelRect.
            app.ui.CityBattleScreen.removeEntry(taskListWidget, true);
            app.ui.CityBattleScreen.removeEntry(achieveLabelWidget);
            app.ui.CityBattleScreen.addTab(achieveLabelWidget, panelRect);
            for (int iconIdx = 0; iconIdx < 4; iconIdx++) {
                app.ui.CityBattleScreen.addPageEntry(achieveLabelWidget, tabIcons[iconIdx], null);
            }
            short[] rect = panelRect;
            int innerW = rect[2] - 4;
            int bw = buttonWidth;
            int spacing = DrawMath.spacing(bw, 4, innerW, 3);
            short[] backRect = new short[4];
            backRect[0] = (short) DrawMath.offsetY(rect[0], rect[2], bw, 2);
            // All four buttons sit 3 px below the panel, bw wide and gap high.
            backRect[1] = (short) (rect[1] + rect[3] + 3);
            short btnW = (short) bw;
            backRect[2] = btnW;
            short btnH = (short) gap;
            backRect[3] = btnH;
            tab4Rect = backRect;
            tab1Rect = new short[]{(short) (rect[0] + 2), (short) (rect[1] + rect[3] + 3), btnW, btnH};
            // tab2Rect stands two button widths and two spacings right of tab1Rect's x.
            tab2Rect = new short[]{(short) (spacing * 2 + (bw * 2 + (rect[0] + 2))), (short) (rect[1] + rect[3] + 3), btnW, btnH};
            tab3Rect = new short[]{(short) DrawActions.sumFour(rect[0], 2, bw, spacing), (short) (rect[1] + rect[3] + 3), btnW, btnH};
            short top = rect[1];
            int twoLines = lineHeight * 2;
            // The list starts one line below the panel's top plus 5 px (top - L + 2L + 5) and is
            // 20 px narrower than the panel.
            short[] listRect = new short[]{(short) (rect[0] + 5), (short) (rect[1] - lineHeight + twoLines + 5), (short) (rect[2] - 20),
                    (short) DrawMath.offsetY(rect[1], rect[3], top - lineHeight + twoLines + 5, -10)};
            app.ui.CityBattleScreen.addList(achieveListWidget, listRect);
            // one line of text in its frame, 5 px above and below (inferred: nothing else sets it)
            achieveRowHeight = lineHeight + 10;
            // A fresh achievement list has no group chosen, focus on button 4 and an empty pager
            // input.
            achieveIndex = -1;
            achieveTab = 4;
            BaseInput.clearText("compage");
        } else if (subState != 1 && subState == 2) {
            int btnH = BaseRes.getResHeight(2933, 0);
            popupItemHeight = 40;
            int py = DrawHelper.panelY;
            int quarter = DrawHelper.panelHeight / 4;
            int listTop = (DrawHelper.scale(9) + quarter) / 2 + py + btnH + 10;
            int titleBottom = BaseRes.getResHeight(2933, 0) + DrawHelper.panelY;
            int bodyTop = LayoutMath.centerIn(9, DrawHelper.panelHeight / 4, 2, titleBottom);
            int buttonY = ResLayout.resHeightOffset(2933, 0, LayoutHelper.scaledOffset(DrawHelper.panelHeight, 3, 4, bodyTop) - DrawHelper.scale(9), 3);
            int listH = buttonY - listTop - 10;
            String[] names = new String[]{"CheckAchiName", "AchievePopReturn"};
            String[] texts = new String[]{"\u67e5\u770b\u6210\u5c31", "\u8fd4\u56de"};
            short[] icons = new short[]{3496, 2547};
            CacheManager.addButton(names[0], 8, icons[0], icons[0], texts[0], wideButtonWidth);
            CacheManager.addButton(names[1], 8, icons[1], icons[1], texts[1], buttonWidth);
            // The two buttons (CheckAchiName at the left, AchievePopReturn at the right) are added
            // only while the popup's group is empty, so repeated layouts do not add them twice.
            if (app.ui.CityBattleScreen.getItemCount(popupComWidget) == 0) {
                short btnY = (short) buttonY;
                app.ui.CityBattleScreen.addEntryWithValues(popupComWidget, names[0], (short) (DrawHelper.panelX + 5), btnY);
                app.ui.CityBattleScreen.addEntryWithValues(popupComWidget, names[1], (short) (DrawHelper.panelX + DrawHelper.panelWidth - buttonWidth - 5), btnY);
            }
            popupRect = new short[]{(short) (DrawHelper.panelX + 5), (short) listTop, (short) (BaseUtil.getScreenW() - 10 - DrawHelper.panelX * 2),
                    (short) listH};
            // The list is rebuilt on the new rect every time, and focus starts on the buttons.
            app.ui.CityBattleScreen.removeEntry(popupListWidget);
            app.ui.CityBattleScreen.addList(popupListWidget, popupRect);
            popupState = 1;
        }
    }

    /**
     * Opens a task for the detail view. It records the group, id and row, sizes the name box and
     * the scroll panel, rebuilds the detail's buttons and measures the content. taskNames,
     * taskDone and taskProgress are indexed with selectedIndex, so the task's row has to exist.
     */
    public static void selectTask(int tabIdx, long taskIdLoaded) {
        screenW = BaseUtil.getScreenW();
        screenH = BaseUtil.getScreenH();
        dataGroup = (byte) tabIdx;
        byte group = dataGroup;
        taskId = taskIdLoaded;
        selectedIndex = indexOfTask(group, taskIdLoaded);
        int buttonH = DrawHelper.scale(1);
        // the button row is as high as the award button it holds (image 2639), as the popup's row
        // is as high as its image 2933: the row and the body above it are sized from it
        buttonH = BaseRes.getResHeight(2639, 0);
        int awardW = DrawHelper.scaleSize(6);
        int returnW = DrawHelper.scaleSize(1);
        // The content width is GameDialogUi's third column less 10; the name box's height is the
        // name's wrapped height plus 6.
        int w = GameDialogUi.columnWidths[2] - 10;
        contentWidth = w;
        if (rewardType == 0) {
            detailHeight = DrawHelper.measureText(taskNames[dataGroup][selectedIndex], w) + 6;
        } else {
            // Callers other than the list may open a task whose row is unknown (-1); the header
            // text then stays at its fixed default.
            String headerText = "\u5728\u7ebf\u6d3b\u52a8";
            if (taskNames != null && taskNames[dataGroup] != null && selectedIndex != -1) {
                headerText = taskNames[dataGroup][selectedIndex];
            }
            detailHeight = DrawHelper.measureText(headerText, w) + 6;
        }
        // With bottomY 300, a 40 px button image and a 26 px name box, the scroll panel gets 300 -
        // 20 - 40 - 26 = 214 px.
        contentHeight = DrawHelper.bottomY - 20 - buttonH - detailHeight;
        String[] contentLabels = new String[]{"task_aword", "task_return", "task_input"};
        int labelMaxW = BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null));
        // The code box gets the content width less 20 and the label's width, capped at three
        // quarters of the content width: width 400 with a 40 px label gives 340, which is capped
        // to 300.
        int nameMaxW = contentWidth - 20 - labelMaxW;
        if (nameMaxW > contentWidth * 3 / 4) {
            nameMaxW = contentWidth * 3 / 4;
        }
        app.ui.CityBattleScreen.removeEntry("task", true);
        // the detail's buttons go into a new command group of that name
        app.ui.CityBattleScreen.addCommand("task");
        CacheManager.addButton(contentLabels[0], 6, 2639, 2639, "", awardW);
        CacheManager.addButton(contentLabels[1], 1, 2547, 2547, "", returnW);
        CacheManager.addButton(contentLabels[2], 11, -1, -1, "", nameMaxW);
        // Entries are added only while the freshly made group is empty.
        if (app.ui.CityBattleScreen.getItemCount("task") == 0) {
            int btnY = DrawMath.offsetY(DrawHelper.panelY, DrawHelper.panelHeight, buttonH, 3);
            // An unfinished list task gets the code row, with its input 35 px above the buttons
            // and the panel 35 px shorter (5 px more margin plus the 30 px row), and it always
            // gets the award button.
            if (rewardType == 0 && !taskDone[dataGroup][selectedIndex]) {
                contentHeight = DrawHelper.bottomY - 25 - buttonH - detailHeight - 30;
                LayoutHelper.drawCenteredText(11, 30, 2, btnY - 5 - 30, "task", contentLabels[2], (screenW - (labelMaxW + nameMaxW)) / 2 + labelMaxW);
                app.ui.CityBattleScreen.addEntryWithValues("task", contentLabels[0], DrawHelper.panelX + 5, btnY);
            } else if (rewardType == 3) {
                if (taskProgress[dataGroup][selectedIndex] == 1) {
                    app.ui.CityBattleScreen.addEntryWithValues("task", contentLabels[0], DrawHelper.panelX + 5, btnY);
                }
            } else if (rewardType != 0 && rewardType != 5 ? countdown == 0L : taskProgress[dataGroup][selectedIndex] == 1) {
                app.ui.CityBattleScreen.addEntryWithValues("task", contentLabels[0], DrawHelper.panelX + 5, btnY);
            }
            // The return button is added in every case, right-aligned 5 px inside the panel.
            app.ui.CityBattleScreen.addEntryWithValues("task", contentLabels[1], DrawHelper.panelX + DrawHelper.panelWidth - 5 - returnW, btnY);
        }
        // The panel is cleared and framed below the name box before layoutDetail sets its bounds.
        // After that the code is emptied and focus starts on the buttons.
        CacheManager.clearPanel("task");
        CacheManager.setFrame("task", new short[]{(short) (DrawHelper.panelX + 5), (short) (DrawHelper.topY + 16 + detailHeight), (short) contentWidth, (short) contentHeight});
        layoutDetail();
        inputText = "";
        inputMode = 1;
    }

    /**
     * A list request is due when no list has ever been read or the server marked it changed, and
     * no request is outstanding.
     */
    public static boolean canRequest() {
        return (taskIds == null || dirty) && requestState == 0;
    }

    /**
     * Reads the task list. For each of four groups it reads a byte count of first-part tasks and a
     * byte count of the rest, then per task a long id, a UTF name and a boolean done flag; a
     * closing short ends the payload. Each group's rows are replaced, and details fetched earlier
     * carry over by id.
     */
    public static void readTaskData(String pid) {
        if (legacyFormat) {
            // skip the payload without storing it
            for (int tab = 0; tab < 4; ++tab) {
                byte count = BaseIO.readByte(pid);
                byte count2 = BaseIO.readByte(pid);
                for (int i = 0; i < count; ++i) {
                    BaseIO.readLong(pid);
                    BaseIO.readUTF(pid);
                    BaseIO.readBoolean(pid);
                }
                for (int i = 0; i < count2; ++i) {
                    BaseIO.readLong(pid);
                    BaseIO.readUTF(pid);
                    BaseIO.readBoolean(pid);
                }
            }
            BaseIO.readShort(pid);
            return;
        }
        // The outer arrays are allocated once and kept; only each group's rows are swapped. Anyone
        // holding the outer arrays, such as GameData's caches, therefore sees the new rows.
        if (taskIds == null) {
            taskIds = new long[4][];
            taskNames = new String[4][];
            taskDone = new boolean[4][];
            taskProgress = new byte[4][];
            taskDesc = new String[4][];
            subTaskTexts = new String[4][][];
            taskGuide = new String[4][];
            rewards = new int[4][][][];
            rewardText = new String[4][];
        }
        taskCount = 0;
        for (int tab = 0; tab < 4; ++tab) {
            byte count = BaseIO.readByte(pid);
            byte count2 = BaseIO.readByte(pid);
            // The group's old rows are kept aside so their details can be copied across.
            long[] oldIds = taskIds[tab];
            String[] oldDesc = taskDesc[tab];
            String[][] oldSubTasks = subTaskTexts[tab];
            String[] oldGuide = taskGuide[tab];
            int[][][] oldRewards = rewards[tab];
            String[] oldRewardText = rewardText[tab];
            int total = count + count2;
            taskIds[tab] = new long[total];
            taskNames[tab] = new String[total];
            taskDone[tab] = new boolean[total];
            taskProgress[tab] = new byte[total];
            subTaskTexts[tab] = new String[total][];
            taskDesc[tab] = new String[total];
            taskGuide[tab] = new String[total];
            rewards[tab] = new int[total][][];
            rewardText[tab] = new String[total];
            for (int d = 0; d < count; ++d) {
                taskIds[tab][d] = BaseIO.readLong(pid);
                taskNames[tab][d] = BaseIO.readUTF(pid);
                taskDone[tab][d] = BaseIO.readBoolean(pid);
                // First-part rows get progress 1 and count toward taskCount; second-part rows keep
                // the 0 of a new byte array.
                taskProgress[tab][d] = 1;
                ++taskCount;
            }
            for (int d = 0; d < count2; ++d) {
                int index = count + d;
                taskIds[tab][index] = BaseIO.readLong(pid);
                taskNames[tab][index] = BaseIO.readUTF(pid);
                taskDone[tab][index] = BaseIO.readBoolean(pid);
            }
            // keep details already fetched for tasks that are still listed
            if (oldIds != null) {
                // Example: with old ids [5, 7] and new ids [7, 9], row 0 (id 7) takes old row 1's
                // description, targets, guide and rewards, while row 1 (id 9) starts without a
                // detail.
                for (int i = 0; i < total; ++i) {
                    for (int d = 0; d < oldIds.length; ++d) {
                        if (oldIds[d] != taskIds[tab][i]) continue;
                        subTaskTexts[tab][i] = oldSubTasks[d];
                        taskDesc[tab][i] = oldDesc[d];
                        taskGuide[tab][i] = oldGuide[d];
                        rewards[tab][i] = oldRewards[d];
                        rewardText[tab][i] = oldRewardText[d];
                        break;
                    }
                }
            }
            tabRefresh[tab] = true;
        }
        // The closing short is read and discarded.
        BaseIO.readShort(pid);
        // A full list clears the changed mark and ends the outstanding request.
        dirty = false;
        requestState = 0;
        // the list asked for has come: an empty tab says it has no tasks, not that they are loading
        hasTaskLoaded = false;
        refreshFlag = false;
        boolean found = false;
        // If group 0 no longer lists the awaited task, its countdown is dropped to -1.
        for (int i = 0; i < taskIds[0].length; ++i) {
            if (awaitedTaskId == taskIds[0][i]) {
                found = true;
            }
        }
        if (!found) {
            countdown = -1L;
        }
        // On status 80, GameData's caches take the very arrays just filled, and GameData then
        // reloads from them.
        if (PageMain.getStatus() == 80) {
            GameData.taskIdsCache = taskIds;
            GameData.taskNamesCache = taskNames;
            GameData.taskProgressCache = taskProgress;
            GameData.subTaskCache = subTaskTexts;
            GameData.taskDescCache = taskDesc;
            GameData.taskGuideCache = taskGuide;
            GameData.rewardCache = rewards;
            GameData.rewardTextCache = rewardText;
            if (PageMain.getStatus() == 80) {
                GameData.reloadTaskData();
            }
        }
    }

    /**
     * Reads a list-change note: a byte task count, a boolean changed flag, a long awaited id and a
     * long countdown.
     */
    public static void readTaskUpdate(String pid) {
        int oldCount = taskCount;
        taskCount = BaseIO.readByte(pid);
        boolean needUpdate = BaseIO.readBoolean(pid);
        // A change marks the list dirty only when it is not dirty already and no request is
        // outstanding. A change while tasks are already known also raises refreshFlag, and on j2me
        // it shows a panel.
        if (!dirty && requestState == 0) {
            dirty = needUpdate;
            if (needUpdate && oldCount > 0) {
                refreshFlag = true;
                if (GameData.getPlatform().equals("j2me")) {
                    GameData.showPanel(1, 1, "choose.mav", 1);
                }
            }
        }
        // A count higher than before raises refreshFlag: 2 after 1 does, 1 after 2 does not.
        if (taskCount > oldCount) {
            refreshFlag = true;
        }
        awaitedTaskId = BaseIO.readLong(pid);
        // A positive countdown starts timing from now; otherwise lastTickTime is set to -1.
        if ((countdown = BaseIO.readLong(pid)) > 0L) {
            lastTickTime = PageMain.getCurTime();
        } else {
            lastTickTime = -1L;
        }
    }

    /**
     * Asks for one page of an achievement group under code 4480. The group byte is written here,
     * and RequestSender.sendRequest receives the page.
     */
    public static void sendAchieveList(int group, int page) {
        BaseIO.openDos("reqChieveList");
        BaseIO.writeByte("reqChieveList", (byte) group);
        RequestSender.sendRequest("reqChieveList", (short) page, "reqChieveList", "reqChieveList", (short) 4480);
    }

    /**
     * The answer to the achievement list request (4480, sendAchieveList; inferred, the tree has no
     * reader of it): B group, S reached, S total (the role's achievements), S n, n x (L id, U name,
     * B state: 1 not reached, 2 reached, 3 its award taken). The rows of the group shown go into the
     * list the page draws; reached/total is the achievements figure of the role's status page
     * (CityPageFlow.drawStatusPanel reads AchieveConfig).
     */
    public static void onAchieveListReply(String pid) {
        byte group = BaseIO.readByte(pid);
        AchieveConfig.achievementDone = BaseIO.readShort(pid);
        AchieveConfig.achievementTotal = BaseIO.readShort(pid);
        short n = BaseIO.readShort(pid);
        long[] ids = new long[n];
        String[] names = new String[n];
        byte[] states = new byte[n];
        for (int i = 0; i < n; i++) {
            ids[i] = BaseIO.readLong(pid);
            names[i] = BaseIO.readUTF(pid);
            states[i] = BaseIO.readByte(pid);
        }
        // Group 0's ids go to AchieveConfig whatever the page currently shows.
        if (group == 0) {
            AchieveConfig.achievementList = ids;
        }
        // an answer for a group no longer shown is dropped
        if (stage != 3 || group != achieveIndex) {
            return;
        }
        achieveNames = names;
        achieveStates = states;
        // The list widget gets exactly one row per achievement, so list rows and achieveNames
        // share the same indexes.
        app.ui.CityBattleScreen.removeEntry(achieveListWidget);
        for (int i = 0; i < n; i++) {
            GameUtil.addRow(achieveListWidget, achieveRowHeight);
        }
    }

    /**
     * The detail of the achievement on row {@code row} of the list shown (subState 1): its name over
     * its state, the state name the row draws; its one button (the receive group's first, 返回) goes
     * back to the list (achieveReturnMode 0; popupMode 0: no award is offered here).
     */
    public static void openAchieveDetail(int row) {
        // A row outside the names received does nothing.
        if (achieveNames == null || row < 0 || row >= achieveNames.length) {
            return;
        }
        String[] stateNames = {app.ui.CityBattleScreen.localize(1924, "di_\u6807\u9898\u672a\u5f00\u542f", null),
                app.ui.CityBattleScreen.localize(1925, "di_\u6807\u9898\u672a\u5b8c\u6210", null),
                app.ui.CityBattleScreen.localize(1926, "di_\u6807\u9898\u5df2\u5b8c\u6210", null),
                app.ui.CityBattleScreen.localize(1927, "di_\u6807\u9898\u5df2\u8fbe\u6210", null)};
        panelTitle = achieveNames[row];
        panelText = stateNames[achieveStates[row] & 3];
        popupMode = 0;
        achieveReturnMode = 0;
        receiveIndex = 1;
        // the body (draw, subState 1) and, in its bottom row, the button
        int bodyY = BaseRes.getResHeight(2933, 0) + DrawHelper.panelY + 20;
        // The button row sits at the panel's bottom, gap high and 4 + 5 px above the panel's edge;
        // the body frame fills the space from the body's top to 10 px above it.
        int buttonY = DrawHelper.panelY + DrawHelper.panelHeight - 4 - gap - 5;
        CacheManager.clearPanel(achievePanelWidget);
        CacheManager.setFrame(achievePanelWidget, new short[]{(short) (DrawHelper.panelX + 10), (short) (bodyY + 5),
                (short) (BaseUtil.getScreenW() - 30 - DrawHelper.panelX * 2), (short) (buttonY - bodyY - 10)});
        // The receive group is rebuilt with its single return button, placed 15 px from the
        // panel's right edge.
        app.ui.CityBattleScreen.removeEntry(receiveWidget, true);
        app.ui.CityBattleScreen.addCommand(receiveWidget);
        CacheManager.addButton("AchieveDetailReturn", 8, 2547, 2547, "", buttonWidth);
        app.ui.CityBattleScreen.addEntryWithValues(receiveWidget, "AchieveDetailReturn",
                DrawHelper.panelX + DrawHelper.panelWidth - 15 - buttonWidth, buttonY);
        subState = 1;
    }

    public static void sendAchieveRank(int page) {
        BaseIO.openDos("reqChieveRank");
        BaseIO.writeShort("reqChieveRank", (short) page);
        BaseIO.dos2DataArray("reqChieveRank");
        BaseIO.closeDos("reqChieveRank");
    }

    /**
     * Allows one list request at a time: it marks the request as outstanding, clears dirty and
     * registers code 4400 with a single zero byte. readTaskData ends the request.
     */
    public static void requestTaskList() {
        if (requestState == 0) {
            requestState = 1;
            dirty = false;
            app.ui.CityBattleScreen.registerPending((short) 4400, new byte[]{0});
        }
    }

    /**
     * On status 80 the caches and all task data are dropped first, so readTaskData allocates new
     * arrays, carries no old details over and caches the new arrays again.
     */
    public static void loadTaskData(String pid) {
        if (PageMain.getStatus() == 80) {
            GameData.taskIdsCache = null;
            GameData.taskNamesCache = null;
            GameData.taskProgressCache = null;
            GameData.subTaskCache = null;
            GameData.taskDescCache = null;
            GameData.taskGuideCache = null;
            GameData.rewardCache = null;
            GameData.rewardTextCache = null;
            reset();
        }
        readTaskData(pid);
        hasTaskLoaded = false;
        GameData.needsRefresh = true;
    }

    /**
     * Claims the award of task id under code 4404. It writes a long id, then a byte 1 followed by
     * a UTF code, or a byte 0 with no code; the id is kept in pendingAwardId for the reply.
     */
    public static void sendGainAward(long id, String name) {
        BaseIO.openDos("reqGainAward");
        BaseIO.writeLong("reqGainAward", id);
        pendingAwardId = id;
        BaseIO.writeByte("reqGainAward", (byte) (name != null ? 1 : 0));
        if (name != null) {
            BaseIO.writeUTF("reqGainAward", name);
        }
        RequestSender.send("reqGainAward", "reqGainAward", (short) 4404);
    }

    /**
     * Reads the award reply in the order it was written: a byte result, the full task list, then
     * on success the role's grade, three longs, the house cost and the bag data, and finally a UTF
     * message. The branches after the reads only present the result.
     */
    public static void onAwardReply(String pid) {
        byte code = BaseIO.readByte(pid);
        readTaskData(pid);
        if (code == 0) {
            RoleData.setGrade(BaseIO.readByte(pid));
            RoleData.expireTime = BaseIO.readLong(pid);
            RoleData.accumA = BaseIO.readLong(pid);
            RoleData.accumB = BaseIO.readLong(pid);
            GameUtil.houseCost = BaseIO.readLong(pid);
            BagConfig.loadData(pid);
            // On status 82, the check-in page reloads its data after a successful claim.
            if (PageMain.getStatus() == 82) {
                CheckInPage.loadData(false);
            }
            // Three award ids set fixed titles on ArmyData.ButtonPanel; any other successful claim
            // clears the title.
            long awardId = pendingAwardId;
            if (awardId == 31004L) {
                int titleState = ButtonPanel.state;
                ArmyData.ButtonPanel.setTitle("\u767e\u56e2\u4e89\u9738");
            } else if (awardId == 31001L) {
                int titleState = ButtonPanel.state;
                ArmyData.ButtonPanel.setTitle("\u767e\u5bb6\u4e89\u9e23");
            } else if (awardId == 31003L) {
                int titleState = ButtonPanel.state;
                ArmyData.ButtonPanel.setTitle("\u56fd\u6218\u65e0\u53cc");
            } else {
                ArmyData.ButtonPanel.setTitle("");
            }
        }
        String message = BaseIO.readUTF(pid);
        // An empty message falls back to a fixed failure text, and a successful claim puts text
        // 1930 with "!" and a line break in front of the message.
        if (message.equals("")) {
            message = "\u5931\u8d25";
        }
        if (code == 0) {
            message = app.ui.CityBattleScreen.localize(1930, "di_\u6807\u9898\u9886\u53d6\u6210\u529f", null) + "!\n" + message;
        }
        // On status 82, rewardType 7 to 9 end here with a prompt; every other type continues to
        // resultMode.
        if (PageMain.getStatus() == 82) {
            byte type = rewardType;
            int checkInMode = CheckInPage.tabMode;
            DrawHelper.busy = false;
            boolean sent;
            if (type != 7 && type != 8 && type != 9) {
                sent = false;
            } else {
                DrawHelper.showPrompt(message, 1);
                sent = true;
            }
            if (sent) {
                return;
            }
        }
        // resultMode 0 routes by rewardType. The list's own claim rebuilds the list rows, 1 goes
        // to status 6, 2 does nothing more, 3 sets event state 5, 4 navigates to
        // GameData.pendingPage at status 9, and 5 invokes the return; the last two mark busy.
        if (resultMode == 0) {
            DrawHelper.showError(message);
            if (rewardType == 0) {
                refreshTaskList();
            } else if (rewardType == 1) {
                PageMain.setStatus(6);
                CityMap.refreshMap();
            } else if (rewardType != 2) {
                if (rewardType == 3) {
                    DrawHelper.busy = false;
                    GameData.eventState = 5;
                } else if (rewardType == 4) {
                    GameData.navigateTo(GameData.pendingPage);
                    PageMain.setStatus(9);
                    DrawHelper.busy = true;
                } else if (rewardType == 5) {
                    PageMain.invokeReturn();
                    DrawHelper.busy = true;
                }
            }
        } else if (resultMode == 1) {
            DrawHelper.showError(message);
            AchieveConfig.ready = true;
        } else if (resultMode == 2) {
            DrawHelper.showMessage(message, 1);
        } else if (resultMode == 3) {
            DrawHelper.showMessage(message, 1);
            GameData.refreshActivity();
        } else if (resultMode == 4) {
            long awardId = pendingAwardId;
            GameData.lastResponseTime = BaseUtil.getCurTime();
            GameData.lastResultCode = code;
            GameData.lastResultText = message;
            long[] onceIds = GameData.onceAwardIds;
            if (onceIds != null) {
                int index = BaseMath.isContains(awardId, onceIds);
                if (index >= 0) {
                    String awardName = GameData.onceAwardNames[index];
                    if (code == 0 && awardName.equals("ChargeGainOnceAward")) {
                        GameData.markOnceAward(awardId, false);
                    }
                }
            }
        } else if (resultMode == 5) {
            BaseUtil.getCurTime();
        }
        // CacheManager is refreshed after every award reply.
        CacheManager.refresh();
    }

    /**
     * Asks for one task's detail under code 4402, writing a byte group and a long id.
     */
    public static void sendTaskInfo(int group, long id) {
        BaseIO.openDos("reqTaskInfo");
        BaseIO.writeByte("reqTaskInfo", (byte) group);
        BaseIO.writeLong("reqTaskInfo", id);
        byte[] data = BaseIO.dos2DataArray("reqTaskInfo");
        BaseIO.closeDos("reqTaskInfo");
        app.ui.CityBattleScreen.registerPending((short) 4402, data);
    }

    /**
     * Reads a task detail: a byte result, then on 0 a byte group, a long id, a UTF description, a
     * byte n with n UTF targets and a UTF guide. Group 0 then has a byte count of reward pairs,
     * groups 1 to 3 have a UTF reward text, and group 1 has one more UTF that is read past.
     */
    public static void onTaskInfoReply(String pid) {
        byte code = BaseIO.readByte(pid);
        DrawHelper.busy = false;
        // The fetching notice is closed first, whatever the result.
        endFetchNotice();
        if (code == 0) {
            byte group = BaseIO.readByte(pid);
            int index = indexOfTask(group, BaseIO.readLong(pid));
            // A detail for an id that the list does not hold is not stored, but the layout and
            // routing below still run.
            if (index >= 0) {
                taskDesc[group][index] = BaseIO.readUTF(pid);
                byte count = BaseIO.readByte(pid);
                subTaskTexts[group][index] = new String[count];
                for (int q = 0; q < count; ++q) {
                    subTaskTexts[group][index][q] = BaseIO.readUTF(pid);
                }
                taskGuide[group][index] = BaseIO.readUTF(pid);
                if (group == 0) {
                    byte rewardCount = BaseIO.readByte(pid);
                    rewards[group][index] = new int[rewardCount][2];
                    for (int q = 0; q < rewardCount; ++q) {
                        // An amount's width depends on its id: ids -1005 (an item) and 12 read a
                        // short, while -3 (a resource) reads an int.
                        rewards[group][index][q][0] = BaseIO.readShort(pid);
                        if (rewards[group][index][q][0] <= -1000) {
                            rewards[group][index][q][1] = BaseIO.readShort(pid);
                        } else if (rewards[group][index][q][0] < 0) {
                            rewards[group][index][q][1] = BaseIO.readInt(pid);
                        } else {
                            rewards[group][index][q][1] = BaseIO.readShort(pid);
                        }
                    }
                } else if (group == 1 || group == 2 || group == 3) {
                    rewardText[group][index] = BaseIO.readUTF(pid);
                }
                if (group == 1) {
                    BaseIO.readUTF(pid);
                }
            }
            // The panel is measured again now that the text is known, and rewardType picks what
            // shows it: 0 goes to stage 1, 2 sets the fief page's state 7, 3 sets event state 3,
            // and every other type except 4 sets CityMap mode 7 when names are loaded.
            layoutDetail();
            if (rewardType == 0) {
                stage = 1;
                GameDialogUi.pageOpen = true;
            } else if (rewardType == 2) {
                FiefMapPage.state = 7;
            } else if (rewardType == 3) {
                GameData.eventState = 3;
            } else if (rewardType != 4 && taskNames != null) {
                CityMap.gameMode = 7;
            }
            GameData.onDataChanged();
        } else {
            DrawHelper.showError(app.ui.CityBattleScreen.localize(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null));
        }
    }

    /**
     * Rebuilds the shown tab's list rows when their number changed, keeping the selection in
     * range: selection 5 with 3 rows selects row 2. A selection that is still in range keeps the
     * scroll offset too.
     */
    public static void refreshTaskList() {
        if (taskIds == null) {
            taskListCount = 0;
        } else {
            taskListCount = taskIds[tabIndex].length;
        }
        // When the count is unchanged, the rows stay as they are, selection and scroll included.
        if (taskListCount == GameUtil.getEntryCount("task")) {
            return;
        }
        int sel = app.ui.CityBattleScreen.getDataIndex("task");
        int scrollY = app.ui.CityBattleScreen.getTabIndexArray("task")[4];
        int h = contentRect[3] - 20;
        rowHeight = (short) (BaseRes.getResHeight(1992, 0) + 3);
        app.ui.CityBattleScreen.removeEntry(taskListWidget, true);
        short[] rect = new short[]{contentRect[0], (short) (contentRect[1] + 20), contentRect[2], (short) h};
        app.ui.CityBattleScreen.removeList("task");
        // Rows are added only when addList returns 0.
        if (app.ui.CityBattleScreen.addList("task", rect) == 0) {
            for (int t = 0; t < taskListCount; ++t) {
                GameUtil.addRow("task", rowHeight);
            }
        }
        if (sel < 0) {
            GameUtil.selectItem("task", 0);
        } else if (sel >= GameUtil.getEntryCount("task")) {
            GameUtil.selectItem("task", GameUtil.getEntryCount("task") - 1);
        } else {
            GameUtil.selectItem("task", sel);
            app.ui.CityBattleScreen.getTabIndexArray("task")[4] = scrollY;
        }
    }

    /**
     * Closes the "fetching" notice (di_联网获取信息) a task request opened (onSelectTask, the fief page's
     * online bag): it is a message box, which the replies' busy = false does not close.
     */
    static void endFetchNotice() {
        if (DrawHelper.messageText.equals(app.ui.CityBattleScreen.localize(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null))) {
            DrawHelper.dismiss();
        }
    }

    /**
     * Reads a byte result and, on 0, the full list. The busy state and the fetching notice end
     * before anything is read.
     */
    public static void onUpdateReply(String pid) {
        DrawHelper.busy = false;
        endFetchNotice();
        if (BaseIO.readByte(pid) == 0) {
            readTaskData(pid);
            // the list the fief page's online bag asked (rewardType 2): the task the bag awaits is
            // opened, its info asked, whose reply shows it over the page (FiefMapPage.state 7)
            if (rewardType == 2 && (PageMain.getStatus() == 13 || PageMain.getStatus() == 9) && indexOfTask(0, awaitedTaskId) >= 0) {
                selectTask(0, awaitedTaskId);
                sendTaskInfo(0, awaitedTaskId);
            }
        }
    }

    /**
     * Handles one frame of input for the current stage and returns 0 when the page should close,
     * -1 to stay. Stage 0 runs the list, its tabs and focus; stage 1 delegates to handleInput;
     * stage 2 acts on the taskpop menu; stage 3 handles the achievement screens.
     */
    public static int processInput() {
        int exitCode = 0;
        // refreshFlag is cleared on every input frame.
        refreshFlag = false;
        // While busy, input only waits for DrawHelper.getBusyAction to report 0, which ends the
        // busy state.
        if (DrawHelper.busy) {
            if (DrawHelper.getBusyAction() == 0) {
                DrawHelper.busy = false;
            }
        } else if (stage == 0) {
            // Keys and taps are read only at press action 0; action 2 is acted on below as a
            // confirm.
            int pressAction = DrawHelper.getPressAction();
            boolean confirmed;
            if (pressAction == 0) {
                // A tap on the return button focuses it and sets it as the pressed rect.
                if (BaseInput.isPointerAction(1, footerRect[0], footerRect[1], footerRect[2], footerRect[3])) {
                    focusMode = 1;
                    DrawHelper.setPressRect(footerRect[0], footerRect[1], footerRect[2], footerRect[3]);
                    confirmed = false;
                } else if (!BaseInput.isSingleKeyPressed(0x40000) && GameDialogUi.checkNewsReturnState(false) != 0) {
                    if (focusMode != 0) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                            focusMode = 0;
                            subFocus = 0;
                            BaseInput.clearState();
                            confirmed = false;
                        } else if (BaseInput.isSingleKeyPressed(2)) {
                            focusMode = 1;
                            BaseInput.clearState();
                            confirmed = false;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            BaseInput.clearState();
                            confirmed = true;
                        } else {
                            confirmed = false;
                        }
                    } else {
                        confirmed = false;
                    }
                    // The tabs are read after the focus keys. A change of tab rebuilds the list
                    // for the new group, while an unchanged tab runs the list itself.
                    byte oldTab = tabIndex;
                    app.ui.CityBattleScreen.setByteValue("menu", 3);
                    // the tabs take their input (taps, left and right keys) here
                    app.ui.CityBattleScreen.updateTabs("menu", 3);
                    byte newTab = (byte) GameUtil.getByteValue("menu");
                    tabIndex = newTab;
                    if (oldTab == newTab) {
                        // On an unchanged tab, a due list request goes out as a list-page request
                        // (rewardType 0).
                        if (canRequest()) {
                            rewardType = 0;
                            requestTaskList();
                        }
                        byte curTab = tabIndex;
                        // A group whose rows readTaskData replaced rebuilds its list once.
                        boolean needRefresh = tabRefresh[curTab];
                        tabRefresh[curTab] = false;
                        if (needRefresh) {
                            refreshTaskList();
                        }
                        int inputSt = DrawHelper.getPressAction();
                        app.ui.CityBattleScreen.getByteAttr(taskListWidget);
                        refreshTaskList();
                        // An empty tab builds the achievements button only when its command group
                        // is new (addCommand returns 0), at contentRect's y plus 40 and a font
                        // line. Activating the button counts as a confirm (inputSt 2).
                        if (taskListCount == 0) {
                            // an empty tab offers the achievements: its one button, the group
                            // taskListWidget that onSelectTask reads (subFocus 1)
                            subFocus = 1;
                            if (app.ui.CityBattleScreen.addCommand(taskListWidget) == 0) {
                                CacheManager.addButton("comCheckScore0", 8, 3496, 3496, "\u67e5\u770b\u6210\u5c31", wideButtonWidth);
                                app.ui.CityBattleScreen.addEntryWithValues(taskListWidget, "comCheckScore0", contentRect[0] + 5,
                                        contentRect[1] + 20 + 20 + fontHeight);
                            }
                            if (app.ui.CityBattleScreen.handleSlotInput(taskListWidget, 2).endsWith("2")) {
                                inputSt = 2;
                            }
                        }
                        // The rows take input (mode 3) only while focus is on them.
                        int listResult = app.ui.CityBattleScreen.handleListInput("task", focusMode == 0 && subFocus == 0 ? 3 : 2);
                        int newFocus;
                        checkList: {
                            // List codes: 10000 + row activates a row (10003 opens row 3), -100 -
                            // row selects a tapped row (-102 selects row 2), the row count moves
                            // focus to the return button, -1 means nothing happened, and any other
                            // value is the new selection.
                            if (listResult >= 10000) {
                                listResult -= 10000;
                                selectedItem = (byte) listResult;
                                focusMode = 0;
                                subFocus = 0;
                                onSelectTask();
                            } else if (listResult <= -100) {
                                selectedItem = (byte) (-listResult - 100);
                                focusMode = 0;
                                subFocus = 0;
                            } else {
                                int count = taskListCount;
                                if (count != 0 && listResult == count) {
                                    newFocus = 1;
                                    break checkList;
                                }
                                if (listResult != -1) {
                                    selectedItem = (byte) listResult;
                                }
                            }
                            // inputSt 2, from a completed press or from the achievements button,
                            // opens whatever has focus.
                            if (inputSt == 2) {
                                onSelectTask();
                            }
                            newFocus = -1;
                        }
                        if (newFocus == 0) {
                            focusMode = 0;
                        } else if (newFocus == 1) {
                            focusMode = 1;
                        }
                    } else {
                        // A new group gets its row count and a fresh list. Groups 0 and 1 leave
                        // image 2523's height above the rows, the others 20 px. Focus goes to the
                        // rows, or to the achievements button when the group is empty.
                        if (newTab == 0) {
                            taskListCount = -1;
                            if (taskIds != null && taskIds[0] != null) {
                                taskListCount = taskIds[0].length;
                            }
                            int tabH = BaseRes.getResHeight(2523, 0);
                            int listH = contentRect[3] - tabH;
                            rowHeight = (short) (BaseRes.getResHeight(1992, 0) + 3);
                            app.ui.CityBattleScreen.removeEntry(taskListWidget, true);
                            short[] rect = new short[]{contentRect[0], (short) (contentRect[1] + tabH), contentRect[2], (short) listH};
                            app.ui.CityBattleScreen.removeList("task");
                            if (app.ui.CityBattleScreen.addList("task", rect) == 0) {
                                for (int row = 0; row < taskListCount; ++row) {
                                    GameUtil.addRow("task", rowHeight);
                                }
                            }
                            if (taskListCount == 0) {
                                subFocus = 1;
                            } else {
                                subFocus = 0;
                            }
                            focusMode = 0;
                        } else if (newTab == 1) {
                            taskListCount = -1;
                            if (taskIds != null && taskIds[1] != null) {
                                taskListCount = taskIds[1].length;
                            }
                            int tabH = BaseRes.getResHeight(2523, 0);
                            int listH = contentRect[3] - tabH;
                            rowHeight = (short) (BaseRes.getResHeight(1992, 0) + 3);
                            app.ui.CityBattleScreen.removeEntry(taskListWidget, true);
                            short[] rect = new short[]{contentRect[0], (short) (contentRect[1] + tabH), contentRect[2], (short) listH};
                            app.ui.CityBattleScreen.removeList("task");
                            if (app.ui.CityBattleScreen.addList("task", rect) == 0) {
                                for (int row = 0; row < taskListCount; ++row) {
                                    GameUtil.addRow("task", rowHeight);
                                }
                            }
                            if (taskListCount == 0) {
                                subFocus = 1;
                            } else {
                                subFocus = 0;
                            }
                            focusMode = 0;
                        } else {
                            taskListCount = -1;
                            if (taskIds != null && taskIds[newTab] != null) {
                                taskListCount = taskIds[newTab].length;
                            }
                            int listH = contentRect[3] - 20;
                            rowHeight = (short) (BaseRes.getResHeight(1992, 0) + 3);
                            short[] rect = new short[]{contentRect[0], (short) (contentRect[1] + 20), contentRect[2], (short) listH};
                            app.ui.CityBattleScreen.removeEntry(taskListWidget, true);
                            app.ui.CityBattleScreen.removeList("task");
                            if (app.ui.CityBattleScreen.addList("task", rect) == 0) {
                                for (int row = 0; row < taskListCount; ++row) {
                                    GameUtil.addRow("task", rowHeight);
                                }
                            }
                            if (taskListCount == 0) {
                                subFocus = 1;
                            } else {
                                subFocus = 0;
                            }
                            focusMode = 0;
                        }
                        CacheManager.refresh();
                    }
                } else {
                    // Key 0x40000 focuses the return button and drops any pending input.
                    focusMode = 1;
                    DrawHelper.clearInput();
                    BaseInput.clearState();
                    confirmed = false;
                }
            } else {
                confirmed = false;
            }
            // Confirm on the return button drops the menu's panel and the list and closes the page
            // (0). Confirm on the rows opens the focused task or the achievements button.
            if (pressAction == 2 || confirmed) {
                if (focusMode == 1) {
                    BaseInput.clearState();
                    CacheManager.clearPanel("menu");
                    app.ui.CityBattleScreen.removeList("task");
                    CacheManager.refresh();
                    return exitCode;
                }
                if (focusMode == 0) {
                    if (tabIndex == 0) {
                        if (subFocus == 0) {
                            GameDialogUi.pageOpen = true;
                            stage = 1;
                            rewardType = 0;
                            // Group 0 fetches the detail again when its description is missing or
                            // when the task is the awaited one; otherwise the detail shows at
                            // once.
                            selectTask(0, taskIds[0][selectedItem]);
                            if (taskDesc[dataGroup][selectedIndex] != null && taskIds[0][selectedItem] != awaitedTaskId) {
                                stage = 1;
                            } else {
                                sendTaskInfo(dataGroup, taskId);
                                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
                            }
                        } else if (subFocus == 1 && app.ui.CityBattleScreen.getByteAttr(taskListWidget) == 0) {
                            app.ui.CityBattleScreen.removeEntry(taskListWidget, true);
                            stage = 3;
                            subState = 0;
                            initPage();
                        }
                    } else if (tabIndex == 1) {
                        if (subFocus == 0) {
                            GameDialogUi.pageOpen = true;
                            rewardType = 0;
                            byte group = tabIndex;
                            selectTask(group, taskIds[group][selectedItem]);
                            // For group 1 the detail is fetched on every opening, because
                            // dataGroup equals the tab here.
                            if (taskDesc[dataGroup][selectedIndex] != null && dataGroup != 1) {
                                stage = 1;
                            } else {
                                sendTaskInfo(dataGroup, taskId);
                                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
                            }
                        } else if (subFocus == 1 && app.ui.CityBattleScreen.getByteAttr(taskListWidget) == 0) {
                            app.ui.CityBattleScreen.removeEntry(taskListWidget, true);
                            stage = 3;
                            subState = 0;
                            initPage();
                        }
                    } else {
                        // Groups 2 and 3 open through onSelectTask, which fetches only details
                        // that are missing.
                        onSelectTask();
                    }
                }
            }
            return -1;
        } else if (stage == 1) {
            handleInput();
        } else if (stage == 2) {
            // In taskpop, item 0 claims the award and goes back to the list, item 2 only goes
            // back, and item 1 does nothing here.
            if (app.ui.CityBattleScreen.handleSlotInput("taskpop", 3).endsWith("2")) {
                byte choice = (byte) app.ui.CityBattleScreen.getByteAttr("taskpop");
                if (choice == 0) {
                    resultMode = 0;
                    sendGainAward(taskId, null);
                    DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1911, "di_\u63d0\u793a\u9886\u53d6\u4efb\u52a1", null));
                    stage = 0;
                } else if (choice != 1 && choice == 2) {
                    stage = 0;
                }
            }
        } else if (stage == 3) {
            // Achievement list input runs in this order: group tabs, then taps on the bottom
            // buttons, then keys and the list.
            if (subState == 0) {
                int pressAction = DrawHelper.getPressAction();
                boolean confirmed;
                if (pressAction == 0) {
                    int oldIndex = achieveIndex;
                    app.ui.CityBattleScreen.setByteValue(achieveLabelWidget, 3);
                    // the group tabs take their input (taps, left and right keys) here
                    app.ui.CityBattleScreen.updateTabs(achieveLabelWidget, 3);
                    achieveIndex = GameUtil.getByteValue(achieveLabelWidget);
                    // Taps map buttons to achieveTab by position: tab2Rect gives 3 and tab3Rect
                    // gives 2, the same pairing draw uses for highlighting.
                    if (BaseInput.isPointerAction(1, tab4Rect[0], tab4Rect[1], tab4Rect[2], tab4Rect[3])) {
                        achieveTab = 4;
                        DrawHelper.setPressRect(tab4Rect[0], tab4Rect[1], tab4Rect[2], tab4Rect[3]);
                        confirmed = false;
                    } else if (BaseInput.isPointerAction(1, tab2Rect[0], tab2Rect[1], tab2Rect[2], tab2Rect[3])) {
                        achieveTab = 3;
                        DrawHelper.setPressRect(tab2Rect[0], tab2Rect[1], tab2Rect[2], tab2Rect[3]);
                        confirmed = false;
                    } else if (BaseInput.isPointerAction(1, tab3Rect[0], tab3Rect[1], tab3Rect[2], tab3Rect[3])) {
                        achieveTab = 2;
                        DrawHelper.setPressRect(tab3Rect[0], tab3Rect[1], tab3Rect[2], tab3Rect[3]);
                        confirmed = false;
                    } else if (BaseInput.isPointerAction(1, tab1Rect[0], tab1Rect[1], tab1Rect[2], tab1Rect[3])) {
                        achieveTab = 1;
                        DrawHelper.setPressRect(tab1Rect[0], tab1Rect[1], tab1Rect[2], tab1Rect[3]);
                        confirmed = false;
                    } else if (!BaseInput.isSingleKeyPressed(0x40000)) {
                        // Keys 1 and 2 step achieveTab down and up within 0 to 4 while it is not
                        // 0; with focus on the rows they are left to the list's own input.
                        if (achieveTab != 0) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                if (achieveTab > 0) {
                                    achieveTab = achieveTab - 1;
                                }
                                BaseInput.clearState();
                                confirmed = false;
                            } else if (BaseInput.isSingleKeyPressed(2)) {
                                if (achieveTab < 4) {
                                    achieveTab = achieveTab + 1;
                                }
                                BaseInput.clearState();
                                confirmed = false;
                            } else if (BaseInput.isSingleKeyPressed(65536)) {
                                BaseInput.clearState();
                                confirmed = true;
                            } else {
                                confirmed = false;
                            }
                        } else {
                            confirmed = false;
                        }
                        // A new group clears the list and asks for its page 1, marking the group
                        // as requested: group 3 through a rank request, the others through a list
                        // request.
                        if (oldIndex != achieveIndex) {
                            if (achieveIndex == -1) {
                                achieveIndex = 0;
                            }
                            app.ui.CityBattleScreen.removeEntry(achieveListWidget);
                            int index = achieveIndex;
                            if (index == 3) {
                                achieveRequested[index] = true;
                                sendAchieveRank(1);
                            } else {
                                achieveRequested[index] = true;
                                sendAchieveList(index, 1);
                            }
                        }
                        // List codes work as on the task list: 10000 + row activates the row
                        // (focus 0, confirm), the row count moves focus to button 1 and keeps the
                        // last row, and -100 - row selects a tapped row.
                        scrollPos = app.ui.CityBattleScreen.handleListInput(achieveListWidget, 3);
                        app.ui.CityBattleScreen.getDataIndex(achieveListWidget);
                        if (GameUtil.getEntryCount(achieveListWidget) != 0) {
                            if (scrollPos >= 10000) {
                                scrollPos -= 10000;
                                achieveTab = 0;
                                confirmed = true;
                            } else if (scrollPos == GameUtil.getEntryCount(achieveListWidget)) {
                                scrollPos = GameUtil.getEntryCount(achieveListWidget) - 1;
                                achieveTab = 1;
                            } else if (scrollPos != -1 && scrollPos <= -100) {
                                scrollPos = -scrollPos - 100;
                                achieveTab = 0;
                            }
                        }
                    } else {
                        achieveTab = 4;
                        DrawHelper.clearInput();
                        BaseInput.clearState();
                        confirmed = false;
                    }
                } else {
                    confirmed = false;
                }
                // Digits typed into the pager ask for that page, of ranks for group 3 and of the
                // current group's list otherwise; any other text stays in the input.
                if (achieveIndex == 3) {
                    String currText = BaseInput.getText("compage");
                    if (!currText.equals("")) {
                        BaseUtil.isDigital(currText);
                        // the page typed in the pager's input is asked for
                        if (BaseUtil.isDigital(currText)) {
                            BaseInput.clearText("compage");
                            sendAchieveRank(BaseUtil.intValue(currText));
                        }
                    }
                } else {
                    String currText = BaseInput.getText("compage");
                    if (!currText.equals("")) {
                        BaseUtil.isDigital(currText);
                        if (BaseUtil.isDigital(currText) && achieveIndex >= 0) {
                            BaseInput.clearText("compage");
                            achieveRequested[achieveIndex] = true;
                            sendAchieveList(achieveIndex, BaseUtil.intValue(currText));
                        }
                    }
                }
                // From here achieveIndex is at least 0, so a requested group sets
                // DrawHelper.confirmFlag.
                if (achieveIndex == -1) {
                    achieveIndex = 0;
                }
                if (achieveRequested[achieveIndex]) {
                    DrawHelper.confirmFlag = true;
                }
                // Confirm opens a row's detail (0), opens the pager input (button 2) or closes the
                // page (button 4, returning 0). Buttons 1 and 3 do nothing here, and neither does
                // a row on group 3.
                if (pressAction == 2 || confirmed) {
                    if (achieveIndex == 3) {
                        int tab = achieveTab;
                        if (tab != 0 && tab != 1) {
                            if (tab == 2) {
                                // the pager: the page number's input, read back under "compage" below
                                BaseInput.showText("compage", app.ui.CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null), "", 0, 1, 5, 1, false);
                            }
                            if (tab != 3 && tab == 4) {
                                return exitCode;
                            }
                        }
                    } else {
                        int tab = achieveTab;
                        if (tab == 0) {
                            // a row: the achievement's detail (subState 1), whose return goes back to
                            // the list (achieveReturnMode 0)
                            openAchieveDetail(scrollPos);
                        }
                        if (tab != 1) {
                            if (tab == 2) {
                                // the pager: the page number's input, read back under "compage" below
                                BaseInput.showText("compage", app.ui.CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null), "", 0, 1, 5, 1, false);
                            }
                            if (tab != 3 && tab == 4) {
                                return exitCode;
                            }
                        }
                    }
                }
            } else if (subState == 1) {
                // The achievement detail's buttons and scrolling text share input in the same way
                // as the task detail's.
                int pressAction = DrawHelper.getPressAction();
                selectedAwardTab = app.ui.CityBattleScreen.getByteAttr(receiveWidget);
                int outcome;
                receive: {
                    if (pressAction == 0) {
                        // At either end of the buttons the key is swallowed; key 1 on the first
                        // button moves focus to the text (receiveIndex 0).
                        if (receiveIndex == 1 && BaseInput.isSingleKeyPressed(2) && selectedAwardTab == app.ui.CityBattleScreen.getItemCount(receiveWidget) - 1) {
                            BaseInput.clearState();
                        } else if (receiveIndex == 1 && BaseInput.isSingleKeyPressed(1) && selectedAwardTab == 0) {
                            BaseInput.clearState();
                            receiveIndex = 0;
                        }
                        // Key 0x20000 focuses the first button when receiveEnabled is set; key
                        // 0x40000 focuses the buttons and passes the group to
                        // LayoutMath.onRightKey.
                        if (BaseInput.isSingleKeyPressed(0x20000)) {
                            if (receiveEnabled) {
                                receiveIndex = 1;
                                DrawHelper.clearInput();
                                app.ui.CityBattleScreen.setByteValue(receiveWidget, 0);
                            }
                            BaseInput.clearState();
                        }
                        if (BaseInput.isSingleKeyPressed(0x40000)) {
                            receiveIndex = 1;
                            DrawHelper.clearInput();
                            LayoutMath.onRightKey(receiveWidget, 1, receiveWidget);
                        }
                        String comClicked = app.ui.CityBattleScreen.handleSlotInput(receiveWidget, receiveIndex == 1 ? 3 : 2);
                        // A trailing 2 confirms, while a trailing 1 only keeps focus on the
                        // buttons for this frame.
                        if (comClicked.endsWith("2")) {
                            pressAction = 2;
                        } else if (comClicked.endsWith("1")) {
                            receiveIndex = 1;
                            outcome = -1;
                            break receive;
                        }
                        // Scrolling the text to its end (value 3 reaching value 7), or completing
                        // a press on it, moves focus to the buttons.
                        int keyState = CacheManager.getPressState(achievePanelWidget, receiveIndex == 0 ? 3 : 2);
                        if (receiveIndex == 0 && (keyState == 2 || CacheManager.getPanelValues(achievePanelWidget)[3] >= CacheManager.getPanelValues(achievePanelWidget)[7])) {
                            receiveIndex = 1;
                            if (keyState == 2) {
                                BaseInput.clearState();
                            }
                        }
                    }
                    if (pressAction == 2) {
                        if (popupMode == 2) {
                            if (selectedAwardTab == 0) {
                                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1929, "di_\u63d0\u793a\u9886\u53d6\u6210\u5c31", null));
                                resultMode = 1;
                                if (achieveReturnMode == 0) {
                                    throw null;
                                }
                                if (achieveReturnMode == 1) {
                                    throw null;
                                }
                                outcome = -1;
                            } else if (selectedAwardTab != 1) {
                                outcome = -1;
                            } else {
                                outcome = 0;
                            }
                        } else if (selectedAwardTab != 0) {
                            outcome = -1;
                        } else {
                            outcome = 0;
                        }
                    } else {
                        outcome = -1;
                    }
                }
                // Outcome 0 returns to the achievement list in mode 0 and closes the page in mode
                // 1.
                if (outcome == 0) {
                    if (achieveReturnMode == 0) {
                        subState = 0;
                    } else if (achieveReturnMode == 1) {
                        return exitCode;
                    }
                }
            } else if (subState == 2) {
                // The achievement popup handles its buttons as the detail does, plus its list.
                int pressAction = DrawHelper.getPressAction();
                popupSelect = app.ui.CityBattleScreen.getByteAttr(popupComWidget);
                int outcome;
                popup: {
                    boolean listConfirmed;
                    if (pressAction == 0) {
                        if (popupState == 1 && BaseInput.isSingleKeyPressed(2) && popupSelect == app.ui.CityBattleScreen.getItemCount(popupComWidget) - 1) {
                            BaseInput.clearState();
                        } else if (popupState == 1 && BaseInput.isSingleKeyPressed(1) && popupSelect == 0) {
                            BaseInput.clearState();
                        }
                        if (BaseInput.isSingleKeyPressed(0x20000)) {
                            popupState = 1;
                            DrawHelper.clearInput();
                            app.ui.CityBattleScreen.setByteValue(popupComWidget, 0);
                            BaseInput.clearState();
                        }
                        if (BaseInput.isSingleKeyPressed(0x40000)) {
                            popupState = 1;
                            DrawHelper.clearInput();
                            LayoutMath.onRightKey(popupComWidget, 1, popupComWidget);
                        }
                        String comClicked = app.ui.CityBattleScreen.handleSlotInput(popupComWidget, popupState == 1 ? 3 : 2);
                        if (comClicked.endsWith("2")) {
                            pressAction = 2;
                        } else if (comClicked.endsWith("1")) {
                            popupState = 1;
                            outcome = -1;
                            break popup;
                        }
                        // The list's data index is read before its input is handled, so a confirm
                        // acts on the row selected at the start of the frame.
                        popupScroll = app.ui.CityBattleScreen.getDataIndex(popupListWidget);
                        popupListIndex = app.ui.CityBattleScreen.handleListInput(popupListWidget, popupState != 0 ? 2 : 3);
                        if (GameUtil.getEntryCount(popupListWidget) != 0) {
                            int listIndex = popupListIndex;
                            // List codes: 10000 + row confirms that row with focus on the list,
                            // the row count moves focus to the buttons and keeps the last row, -1
                            // becomes row 0, and -100 - row selects a tapped row.
                            if (listIndex >= 10000) {
                                popupListIndex = listIndex - 10000;
                                popupState = 0;
                                listConfirmed = true;
                            } else {
                                if (listIndex == GameUtil.getEntryCount(popupListWidget)) {
                                    if ((popupListIndex = GameUtil.getEntryCount(popupListWidget) - 1) == GameUtil.getEntryCount(popupListWidget) - 1) {
                                        popupState = 1;
                                    }
                                } else {
                                    int current = popupListIndex;
                                    if (current == -1) {
                                        popupListIndex = 0;
                                    } else if (current <= -100) {
                                        popupListIndex = -current - 100;
                                        popupState = 0;
                                    }
                                }
                                listConfirmed = false;
                            }
                        } else {
                            listConfirmed = false;
                        }
                    } else {
                        listConfirmed = false;
                    }
                    if (pressAction == 2 || listConfirmed) {
                        if (popupState == 0) {
                            if (popupScroll != 2) {
                                achieveReturnMode = 1;
                                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                throw null;
                            }
                            outcome = -1;
                        } else if (popupState == 1) {
                            // Button 0 rebuilds and returns to the achievement list; button 1
                            // closes the page.
                            if (popupSelect == 0) {
                                subState = 0;
                                initPage();
                                outcome = -1;
                            } else if (popupSelect == 1) {
                                outcome = 0;
                            } else {
                                outcome = -1;
                            }
                        } else {
                            outcome = -1;
                        }
                    } else {
                        outcome = -1;
                    }
                }
                if (outcome == 0) {
                    return exitCode;
                }
            }
            return -1;
        }
        return -1;
    }
}
