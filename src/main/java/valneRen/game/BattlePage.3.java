package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.ListUtil;
import valneRen.data.RecordTable;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import engine.GameCore.LoginState;
import valneRen.data.LayoutMath;

// Part 3 of 12 of this class. This part covers the copy-battle flow: moving the cursor
// over the copy list, handling the menu choices, and the send and item-use steps.
// The other parts hold the remaining members.
// Used here, declared in other parts:
//   public static void sendRequest()
//   public static void drawResult2()
//   public static void initLayout()
//   public static void drawList()
//   public static void layoutList()
//   public static void sendFbStatusRequest()
//   public static void updatePageStart(int pageStart)
//   public static long packTimeKey(short id, int a, int b, long c)
public class BattlePage {

    public static byte mode;
    public static String[][] rewardTexts;
    public static int chapterCount;
    public static int selectedIndex;
    public static int cellSize;
    public static boolean hasData;
    public static short[][] chapterRects;
    public static int subIndex;
    public static short[] listBounds;
    public static short[] buttonBounds;
    public static int itemStartX;
    public static int pageSize;
    public static int scrollOffset;
    public static int count;
    public static int waitCount;
    public static int menuFocus;
    public static String[] labels;
    public static int menuIndex;
    public static short[] attackOrder;
    public static int contentHeight;
    public static byte battleType;
    public static boolean newCopyerMsgShown;
    public static String[] newCopyerMsgLines;
    public static boolean dirty;
    public static int currentGroup;
    public static boolean dirty2;
    public static int tabIndex;
    public static short[] closeButtonPos;
    public static short[] bodyRect;
    public static short[] titleRect;
    public static boolean dirty3;
    public static short[] headerRect;
    public static byte battleOutcome;
    public static byte kindType;
    public static String[] actionKeys;
    public static short currentCopyId;
    public static boolean active;
    public static int rowCount;
    public static byte phase;
    public static String[] itemNames2;
    public static boolean loading;
    public static short[] scrollRect;
    public static boolean enteredScript;
    public static boolean[] columnEnabled;
    public static byte afterAction;
    public static short[][] cellRects;
    public static boolean isRefreshing;
    public static int cellHeight;
    public static boolean[][] clearedFlags;
    public static boolean dirty4;
    public static byte pendingMode;
    public static short[] iconRect;
    public static short lastItemKey;
    public static byte afterAction2;
    public static int[][] memberIds;
    public static byte[][] chestTypes;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int buttonWidth;
    public static int panelBottom;
    public static boolean locked;
    public static byte boxType;
    public static byte scriptStep;
    public static String statusText;
    public static boolean checkedFlag;
    public static String title;
    public static String listKey;
    public static String description;
    public static String cmdKey;
    public static String scrollKey;
    public static int visibleHeight;
    public static String chapterKey;
    public static String createGroupSetCom;
    public static boolean[] checkStates;
    public static boolean[] groupOptions;
    public static byte baseTab;
    public static boolean enabledFlag;
    public static String imageName;
    public static String confirmKey;
    public static short cursor;

    /**
     * Returns true once per change of battleOutcome and remembers the value it saw in kindType.
     */
    public static boolean isPhaseChanged() {
        if (battleOutcome != kindType) {
            kindType = battleOutcome;
            return true;
        }
        return false;
    }

    /**
     * Handles the row list of the selected chapter: picking a row, scrolling one row per touch,
     * and the enter command. It always returns -1.
     */
    public static int moveCursor() {
        // A pressed row is relative to the page start. Example: count 3 and s1 2 give subIndex 5.
        int s1 = ButtonUi.CacheManager.getPressed(listKey);
        if (s1 >= 0) {
            // With no row list for this chapter, the method returns at once and skips scrolling
            // and enter.
            if ((clearedFlags)[selectedIndex] != null && (clearedFlags)[selectedIndex].length - 1 >= subIndex) {
                subIndex = count + s1;
            } else {
                return -1;
            }
        }

        // The list is laid out lazily, because listBounds and buttonBounds are read just below.
        if (listBounds == null) {
            layoutList();
        }

        if (HdRenderer.isTouched(
                listBounds[0],
                listBounds[1],
                listBounds[2],
                listBounds[3])) {
            // Scrolling up stops at 0.
            if (count != 0)
                --count;
        } else if (HdRenderer.isTouched(
                buttonBounds[0],
                buttonBounds[1],
                buttonBounds[2],
                buttonBounds[3])) {
            s1 = ButtonUi.CacheManager.getVisibleCount(listKey);
            // Scrolling down stops when the last row is visible. Example: 10 rows and 4 visible
            // allow count up to 6.
            if (count + s1 < cellRects[selectedIndex].length) {
                ++count;
            }
        }

        if (ButtonUi.CacheManager.getPressed("ChooseCrossEnterCMD") == 0) {
            if ((clearedFlags)[selectedIndex][subIndex]) {
                GameData.loadResourceFlags();
                boolean check = false;
                int i;
                for (i = 0; i < GameData.resourceFlagCount; i++) {
                    if (GameData.resourceFlags[i][0] == cellRects[selectedIndex][subIndex]) {
                        check = true;
                        break;
                    } else {
                        check = false;
                    }
                }
                // Reading resourceFlags[i] is in range only because of short-circuit evaluation:
                // it runs only when check is true, where the loop broke with i on the match;
                // otherwise i equals resourceFlagCount. Channel "003" never takes this branch.
                // Otherwise, a copy with no flag row, or with column 1 not 1, fetches resources
                // first and returns, so the battle starts on a later enter.
                if (!GameData.getChannelId().equals("003") && (!check || GameData.resourceFlags[i][1] != 1)) {

                    // This local count hides the static page start count for the rest of this
                    // block.
                    int count = 0;
                    String[] names = null;
                    int lockIndex = RecordTable.indexOf(cellRects[selectedIndex][subIndex]);

                    // The first pass counts non-empty icon, hint and extra plus every requirement,
                    // so names is sized exactly. The second pass must test the same conditions in
                    // the same order, or entries shift. Example: icon and extra set, hint empty,
                    // two requirements: count 4, names = [icon, extra, req0, req1].
                    if (lockIndex >= 0) {
                        if (RecordTable.icons[lockIndex] != null && !RecordTable.icons[lockIndex].equals("")) {
                            count++;
                        }
                        if (RecordTable.hints[lockIndex] != null && !RecordTable.hints[lockIndex].equals("")) {
                            count++;
                        }
                        if (RecordTable.extras[lockIndex] != null && !RecordTable.extras[lockIndex].equals("")) {
                            count++;
                        }
                        if (RecordTable.requirements[lockIndex] != null) {
                            count += RecordTable.requirements[lockIndex].length;
                        }
                        names = new String[count];
                        int currentIndex = 0;
                        if (RecordTable.icons[lockIndex] != null && !RecordTable.icons[lockIndex].equals("")) {
                            names[currentIndex++] = RecordTable.icons[lockIndex];
                        }
                        if (RecordTable.hints[lockIndex] != null && !RecordTable.hints[lockIndex].equals("")) {
                            names[currentIndex++] = RecordTable.hints[lockIndex];
                        }
                        if (RecordTable.extras[lockIndex] != null && !RecordTable.extras[lockIndex].equals("")) {
                            names[currentIndex++] = RecordTable.extras[lockIndex];
                        }
                        for (int i2 = 0; i2 < RecordTable.requirements[lockIndex].length; i2++) {
                            names[currentIndex + i2] = RecordTable.IdLookup.findName(RecordTable.requirements[lockIndex][i2]);
                        }
                    }
                    // Joins the names with commas and no trailing comma, e.g. "a,b,c".
                    String name1 = "";
                    for (int k = 0; k < names.length; k++) {
                        name1 = name1 + names[k];
                        if (k != names.length - 1) {
                            name1 = name1 + ",";
                        }
                    }
                    // minVersion keeps the smallest GameData.scriptVersion seen after each name is
                    // looked up or copied; -1 means none yet. It is sent as the date parameter.
                    long minVersion = -1;
                    for (int k = 0; k < names.length; k++) {
                        if (GameData.findScript(names[k]) == -1) {
                            String scriptName = names[k];
                            if (scriptName != null && !scriptName.equals("")) {
                                if (BaseIO.isLocalExit("/script/" + scriptName)) {
                                    BaseIO.openDis("/script/" + scriptName, "dy_script");
                                    byte[] bytes = BaseIO.dis2ByteArray("dy_script");
                                    BaseIO.closeDis("dy_script");
                                    // Copy the bundled script into the dynamic script store
                                    long version = valneRen.game.GameData.GameUtil.getServerTime();
                                    BaseIO.openDos("dynamics_sc");
                                    BaseIO.writeUTF("dynamics_sc", scriptName);
                                    BaseIO.writeLong("dynamics_sc", version);
                                    BaseIO.writeByteArray("dynamics_sc", bytes);
                                    byte[] data = BaseIO.dos2DataArray("dynamics_sc");
                                    BaseIO.closeDos("dynamics_sc");

                                    BaseIO.openRms("dynamics_scripts1.34");
                                    BaseIO.setRecord("dynamics_scripts1.34", GameData.scriptCount + 2, data);
                                    BaseIO.closeRms("dynamics_scripts1.34");
                                    // The script index is saved only after the record store is
                                    // closed.
                                    GameData.saveScriptIndex();


                                    GameData.scriptVersion = version;
                                }
                            }
                        }
                        if (minVersion == -1) {
                            minVersion = GameData.scriptVersion;
                        }
                        if (GameData.scriptVersion < minVersion) {
                            minVersion = GameData.scriptVersion;
                        }
                    }
                    afterAction = 12;

                    // The list is cleared and the page reset to 1 before the request, so the reply
                    // starts a fresh list.
                    GameData.resourceList = null;
                    GameData.resourcePage = 1;
                    String url = "resource/list.action?path=" + GameData.resourcePath + "&name=" + name1 +
                            "&pageSize=" + 30 + "&date=" + minVersion + "&target=" + 2 + "," + 3 + "," + 4 + "," + 5;
                    valneRen.game.GameData.GameUtil.sendHttp(91, url);
                    // The loading screen cannot be cancelled and times out after 60000 ms (60 s).
                    // requestTime marks when the wait began.
                    DrawHelper.showLoading(valneRen.game.GameData.GameUtil.getText(1190, "di_\u8054\u7f51\u8d44\u6e90\u7248\u672c", null));
                    DrawHelper.loadingCancelable = false;
                    DrawHelper.loadingTimeout = 60000;
                    GameData.requestTime = PageMain.getCurTime();
                    DrawHelper.loadingDone = false;
                    return -1;
                }

                // battleType selects the menu handled in handleCopyerActions. Type 0 has start,
                // status and back. Type 1 has four entries: the first calls initLayout, the second
                // is the challenge that costs an item, then status and back.
                if (RecordTable.isLowRarity(cellRects[selectedIndex][subIndex])) {
                    battleType = 0;
                } else {
                    battleType = 1;
                }

                drawResult2();
                afterAction = 3;
            } else {
                DrawHelper.showTip(valneRen.game.GameData.GameUtil.getText(2765, "di_\u5f53\u524d\u526f\u672c\u4e0d\u53ef\u6311\u6218", null), 1);
            }
        }

        return -1;
    }

    /**
     * Returns 0 to leave the page and -1 to stay. The new-copy message, then the waiting state,
     * then selection each take the whole frame before the menu is handled.
     */
    public static int handleCopyerActions() {
        if (newCopyerMsgShown) {
            int pressed = ButtonUi.CacheManager.getPressed("NEWCOPYERCMDMSG");
            if (pressed == 0) {
                // Uses the same dispatch code 14 and time key as the confirm opened from the type
                // 0 menu.
                ExpeditionPage.dispatch(14, ExpeditionPage.getSelectedIds(),
                        packTimeKey(cellRects[selectedIndex][subIndex], 4, 0, -1L), (byte) 0, (byte) 0, (byte) 0, -1L);
                DrawHelper.showLoading(valneRen.game.GameData.GameUtil.getText(621, "di_\u8054\u7f51\u51fa\u5f81", null));
            } else if (pressed == 1) {
                newCopyerMsgShown = false;
                newCopyerMsgLines = null;
                ButtonUi.CacheManager.remove("NEWCOPYERCMDMSG", true);
            }
            return -1;
        }
        if (ExpeditionPage.waiting) {
            if (GeneralManagerPage.update() == 0) {
                ExpeditionPage.waiting = false;
            }
            return -1;
        }
        if (ExpeditionPage.selecting && (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3)) {
            ExpeditionPage.updateSelection();
            return -1;
        }
        // The return check does not end this frame; the rest of the method still runs.
        if (HdRenderer.checkReturn() == 0) {
            PageMain.invokeReturn();
        }
        if (battleType == 2) {
            if (GameDialogUi.updateIllu() == 0) {
                return 0;
            }
        } else {
            ExpeditionPage.updateSelection();
        }
        int result = DrawHelper.updatePanel();
        if (result == 0) {
            // bottom adds the resource height and 10 px padding to the text. Example: panelY 100,
            // resource height 20, visibleHeight 200 give top 110 and bottom 340.
            int top = DrawHelper.panelY + 10;
            int bottom = BaseRes.getResHeight(2933, 0) + top + visibleHeight + 10;
            int limit = LayoutMath.scrollLimit(DrawHelper.panelY + DrawHelper.panelHeight - 4, panelBottom, 5, bottom);
            // Focus 1 is the command list and 0 the text. Pressing key 1 on the first entry moves
            // focus back to the text only when the text overflows. The state is cleared so
            // updateList does not see the same press.
            if (menuFocus == 1 && valneRen.game.GameData.GameUtil.getSelectedIndex(cmdKey) == 0 && BaseInput.isSingleKeyPressed(1)) {
                if (contentHeight > limit - visibleHeight) {
                    menuFocus = 0;
                }
                BaseInput.clearState();
            } else if (menuFocus == 1
                    && valneRen.game.GameData.GameUtil.getSelectedIndex(cmdKey) == valneRen.game.GameData.GameUtil.getItemCount(cmdKey) - 1
                    && BaseInput.isSingleKeyPressed(2)) {
                BaseInput.clearState();
            }
            if (BaseInput.isSingleKeyPressed(131072)) {
                DrawHelper.playSound();
                valneRen.game.GameData.GameUtil.setSelectedIndex(cmdKey, 0);
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                DrawHelper.playSound();
                String key = cmdKey;
                ListUtil.pageDown(key, 1, key);
            }
            // A state ending in "2" means an entry was chosen. A state ending in "1" gives focus
            // to the list and ends this frame.
            String state = valneRen.game.GameData.GameUtil.updateList(cmdKey, menuFocus == 1 ? 3 : 2);
            menuIndex = valneRen.game.GameData.GameUtil.getSelectedIndex(cmdKey);
            if (state.endsWith("2")) {
                result = 2;
            } else if (state.endsWith("1")) {
                menuFocus = 1;
                return -1;
            }
            int scrollResult = ButtonUi.CacheManager.updateScroll(scrollKey, 3);
            // When the text overflows, focus moves to the list once the scroll reports 2 or scroll
            // info [3] reaches [7].
            if (contentHeight > limit - visibleHeight && (scrollResult == 2
                    || ButtonUi.CacheManager.getScrollInfo(scrollKey)[3] >= ButtonUi.CacheManager.getScrollInfo(scrollKey)[7])) {
                menuFocus = 1;
                if (scrollResult == 2) {
                    BaseInput.clearState();
                }
            }
        }
        if (result == 2) {
            byte type = battleType;
            if (type == 0) {
                int index = menuIndex;
                if (index == 0) {
                    // At least one general must be selected before starting.
                    if (ExpeditionPage.getSelectedCount() <= 0) {
                        DrawHelper.showTip(valneRen.game.GameData.GameUtil.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                    } else {
                        TroopPage.selectedGeneral = valneRen.game.GameData.GameUtil.getSelectedGeneral(0);
                        afterAction = 7;
                        checkedFlag = false;
                        // With no leader set, the first selected general becomes leader.
                        if (ExpeditionPage.leaderIndex == -1) {
                            ExpeditionPage.setLeader(valneRen.game.GameData.GameUtil.getSelectedGeneral(0));
                        }
                        long[] ids = ExpeditionPage.getSelectedIds();
                        long timeKey = packTimeKey(cellRects[selectedIndex][subIndex], 4, 0, -1L);
                        StringBuilder builder = new StringBuilder();
                        AppCore.TextMetrics.appendText(947, "di_\u526f\u672c", null, builder, "\u300a");
                        ExpeditionPage.openConfirm(ids, 14, timeKey,
                                builder.append(RecordTable.getName(cellRects[selectedIndex][subIndex])).append("\u300b").toString());
                    }
                } else if (index == 1) {
                    afterAction = 9;
                    sendFbStatusRequest();
                } else if (index == 2) {
                    return 0;
                }
            } else {
                String script = "";
                if (type == 1) {
                    int index = menuIndex;
                    if (index == 0) {
                        afterAction = 4;
                        initLayout();
                    } else if (index == 1) {
                        if (ExpeditionPage.getSelectedCount() <= 0) {
                            DrawHelper.showTip(valneRen.game.GameData.GameUtil.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                            return -1;
                        }
                        afterAction = 19;
                        // Uses the first cost entry: [0][0] is the item id and [0][1] the amount.
                        // An empty item name falls back to the generic item text.
                        String itemName = valneRen.game.GameData.GameUtil.getItemName(RecordTable.getCosts(cellRects[selectedIndex][subIndex])[0][0]).equals("")
                                ? valneRen.game.GameData.GameUtil.getText(2285, "di_\u9053\u5177", null)
                                : valneRen.game.GameData.GameUtil.getItemName(RecordTable.getCosts(cellRects[selectedIndex][subIndex])[0][0]);
                        String amountText = "" + RecordTable.getCosts(cellRects[selectedIndex][subIndex])[0][1];
                        String message = valneRen.game.GameData.GameUtil.getText(1143, "re_\u63d0\u793a\u5355\u6311\u6d88\u8017",
                                new String[][]{{"\u6570\u91cf", itemName},
                                        {"\u9053\u5177\u540d", amountText + ""}});
                        // The copy id and pendingMode 1 are set before the confirm is shown.
                        lastItemKey = cellRects[selectedIndex][subIndex];
                        pendingMode = 1;
                        DrawHelper.showConfirm(message, 0);
                    } else if (index == 2) {
                        afterAction = 9;
                        sendFbStatusRequest();
                    } else if (index == 3) {
                        return 0;
                    }
                } else if (type == 2 && menuIndex == 0) {
                    // Resetting kindType makes the next isPhaseChanged report a change, unless
                    // battleOutcome is itself -1.
                    kindType = -1;
                    // Outcome 3 skips the script check and requests the copy data directly.
                    if (battleOutcome != 3) {
                        GameData.loadResourceFlags();
                        boolean found = false;
                        int i;
                        // Same short-circuit rule as the earlier search: resourceFlags[i] is read
                        // only when found is true. This path tests column 3, not column 1.
                        for (i = 0; i < GameData.resourceFlagCount; i++) {
                            if (GameData.resourceFlags[i][0] == currentCopyId) {
                                found = true;
                                break;
                            }
                        }
                        // The script plays only outside channel "003", when the copy is not
                        // flagged in column 3, when not restricted, and not for language "FanTi"
                        // or platform "GMFive". Otherwise the copy data is requested.
                        if (!GameData.getChannelId().equals("003") && (!found || GameData.resourceFlags[i][3] != 1)
                                && !LoginState.isRestricted() && !GameData.getLanguage().equals("FanTi")
                                && !GameData.getPlatformName().equals("GMFive")) {
                            afterAction2 = 5;
                            SceneFlags.scriptActive = true;
                            scriptStep = 0;
                            int tableIndex = RecordTable.indexOf(currentCopyId);
                            // The script stays "" when the copy has no table row or extras is
                            // null.
                            if (tableIndex >= 0) {
                                if (RecordTable.extras != null) {
                                    script = RecordTable.extras[tableIndex];
                                }
                            }
                            ScriptPlayer.start(script);
                            enteredScript = true;
                            ScriptPlayer.state = (byte) -1;
                            // Column 3 is marked here, the same column the condition above tests.
                            GameData.markResource(currentCopyId, GameData.resourceFlags, 3, GameData.resourceFlagCount);
                            return -1;
                        }
                        DrawHelper.showLoading(valneRen.game.GameData.GameUtil.getText(1144, "di_\u8054\u7f51\u526f\u672c\u6570\u636e", null));
                        sendRequest();
                        return -1;
                    }
                    DrawHelper.showLoading(valneRen.game.GameData.GameUtil.getText(1144, "di_\u8054\u7f51\u526f\u672c\u6570\u636e", null));
                    sendRequest();
                }
            }
        }
        return -1;
    }

    /**
     * Mode 0 is the chapter grid with its row list. Mode 1 opens the group settings panel. Returns
     * 0 when the second title command is pressed, otherwise -1.
     */
    public static int handleCopyerMenu() {
        if (mode == 0 && itemNames2 != null) {
            if (hasData) {
                hasData = false;
                drawList();
            }
        }
        if (mode == 0 && itemNames2 != null) {
            if (hasData) {
                hasData = false;
                drawList();
            }
        }

        int i = ButtonUi.CacheManager.getPressed(title);
        // Shows cached response text 10 (mode 0) or 11 (mode 1). If it is absent, the text is
        // requested with tag 10 or 11.
        if (i == 0) {
            if (mode == 0) {
                if (GameDialogUi.responseTextList != null && GameDialogUi.responseTextList[10] != null) {
                    isRefreshing = true;
                    GameDialogUi.showIllu(GameDialogUi.responseTextList[10], (short) 8287, null, 0);
                } else {
                    LayoutHelper.submitLocalized(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null, (byte) 10);
                }
            } else if (mode == 1) {

                if (GameDialogUi.responseTextList != null && GameDialogUi.responseTextList[11] != null) {
                    dirty4 = true;
                    GameDialogUi.showIllu(GameDialogUi.responseTextList[11], (short) 8287, null, 0);
                } else {
                    LayoutHelper.submitLocalized(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null, (byte) 11);
                }
            }
        } else if (i == 1) {
            return 0;
        }


        int x;
        if (mode == 0) {
            x = valneRen.game.GameData.GameUtil.updateGrid(title, 3);
            // grid cells report their index offset by 10000
            if (x != valneRen.game.GameData.GameUtil.getNoneValue(title) && x > -100) {
                // Example: 10003 selects chapter 3. The none value and values at or below -100 are
                // ignored.
                if (x >= 10000) {
                    // 关卡选择
                    selectedIndex = x - 10000;

                    if (columnEnabled[selectedIndex]) {
                        boolean find = false;
                        int index = 0;
                        // Finds the first row whose flag is false.
                        for (int k = 0; k < (clearedFlags)[selectedIndex].length; k++) {
                            if (!(clearedFlags)[selectedIndex][k]) {
                                find = true;
                                index = k;
                                break;
                            }
                        }
                        if ((clearedFlags)[selectedIndex].length > 0) {
                            phase = 0;
                            int count = 0;
                            int subInt = 0;
                            // The cursor and page start go one row before the first false row, or
                            // to the last row if all are true. Example: [T,T,F,F] gives subIndex 1
                            // and page start 1. If the first row is false, both stay 0.
                            if (find) {
                                if (index > 0) {
                                    subInt = index - 1;
                                    count = index - 1;
                                }
                            } else {
                                if ((clearedFlags)[selectedIndex].length > 0) {
                                    subInt = (clearedFlags)[selectedIndex].length - 1;
                                    count = (clearedFlags)[selectedIndex].length - 1;
                                }
                            }
                            subIndex = subInt;
                            // The list is laid out before the page start is applied.
                            layoutList();

                            updatePageStart(count);

                            afterAction = 2;

                            afterAction = 1;
                        } else {
                            DrawHelper.showMessage(valneRen.game.GameData.GameUtil.getText(1134, "di_\u63d0\u793a\u8be5\u7ae0\u65e0\u5173", null));
                        }
                    } else {
                        DrawHelper.showTip(valneRen.game.GameData.GameUtil.getText(1133, "di_\u63d0\u793a\u8be5\u7ae0\u672a\u89e3", null), 1);
                    }
                }
            }
            // Runs every frame in mode 0, whether or not the grid was hit. Its result is ignored.
            moveCursor();
        } else if (mode == 1) {
            x = valneRen.game.GameData.GameUtil.updateGrid(title, 3);
            if (x != valneRen.game.GameData.GameUtil.getNoneValue(title) && x > -100) {
                if (x >= 10000) {
                    //进入菜单
                    cellSize = x - 10000;

                    // Record 1 holds four booleans in the order country, army, teacher, brother,
                    // matching the reads below. If the store is missing, the current GameUtil
                    // values are kept.
                    if (BaseIO.isRmsExist("king_copyercreate34")) {
                        BaseIO.openRms("king_copyercreate34");


                        if (BaseIO.isRecordExist("king_copyercreate34", 1)) {
                            byte[] data = BaseIO.getRecord("king_copyercreate34", 1);
                            if (data != null) {
                                BaseIO.openDis(data, "king_copyercreate34");
                                valneRen.game.GameData.GameUtil.shareCountry = BaseIO.readBoolean("king_copyercreate34");
                                valneRen.game.GameData.GameUtil.shareArmy = BaseIO.readBoolean("king_copyercreate34");
                                valneRen.game.GameData.GameUtil.shareTeacher = BaseIO.readBoolean("king_copyercreate34");
                                valneRen.game.GameData.GameUtil.shareBrother = BaseIO.readBoolean("king_copyercreate34");

                                BaseIO.closeDis("king_copyercreate34");
                            }
                        }

                        BaseIO.closeRms("king_copyercreate34");
                    }

                    checkStates[0] = valneRen.game.GameData.GameUtil.shareCountry;
                    checkStates[1] = valneRen.game.GameData.GameUtil.shareArmy;
                    checkStates[2] = valneRen.game.GameData.GameUtil.shareTeacher;
                    checkStates[3] = valneRen.game.GameData.GameUtil.shareBrother;
                    // The fifth checkbox always starts checked.
                    checkStates[4] = true;
                    afterAction = 6;
                    String[] strings = {"selfCountry", "selfArmy", "selfTeacher", "selfBrother", "startFlight", "createGroupSet", "createroupReturn"};

                    int x1 = GameDialogUi.panelRect[0] + 5;
                    int y = GameDialogUi.panelRect[4] + 5;
                    int width = GameDialogUi.panelRect[2] - 10;
                    int height = GameDialogUi.panelRect[5] - 10;
                    valneRen.game.GameData.GameUtil.createPanel(createGroupSetCom, true);
                    // The panel height is split into 9 rows, and the first checkbox starts two
                    // rows down. Example: height 270 gives cellHeight 30 and an offset of 60.
                    cellHeight = height / 9;
                    y += cellHeight * 2;

                    int width1 = BaseRes.getResWidth(1656, 0);
                    int height1 = BaseRes.getResHeight(1656, 0);

                    y = AppCore.TextMetrics.centerOffset(cellHeight, height1, 2, y);
                    // Components are created only on the first open. Later opens reuse them with
                    // the positions set then.
                    if (valneRen.game.GameData.GameUtil.getComponentCount(createGroupSetCom) == 0) {
                        // The checkboxes sit 15 px inside the right edge of the panel.
                        int x2 = x1 + width - width1 - 15;
                        for (int k = 0; k < 5; k++) {
                            ButtonUi.CacheManager.createCheckBox(strings[k], width1, height1);
                            valneRen.game.GameData.GameUtil.addComponent(createGroupSetCom, strings[k], x2, y);
                            if (k == 4) {
                                y += cellHeight * 2;
                            } else {
                                y += cellHeight;
                            }
                        }
                        ButtonUi.CacheManager.createButton(strings[5], 40, 3704, 3704, "", buttonWidth);
                        ButtonUi.CacheManager.createButton(strings[6], 40, 2547, 2547, "", buttonWidth);
                        // The two buttons sit at the left and right edges, on bottomY.
                        valneRen.game.GameData.GameUtil.addComponent(createGroupSetCom, strings[5], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
                        valneRen.game.GameData.GameUtil.addComponent(createGroupSetCom, strings[6], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.getButtonWidth(40), GameDialogUi.bottomY);
                    }
                }
            }
        }
        return -1;
    }

}
