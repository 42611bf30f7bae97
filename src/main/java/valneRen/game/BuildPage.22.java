package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import widget.Widgets;

/**
 * All state is static and shared across frames. scrollOffset2 is the focus: 0 the base name, 1 the
 * current tab's list, 2 the recruit button, 3 return, 4 the page-4 button and 5 the page-2 skin
 * button. pendingAction picks which popup owns input; 0 means the page itself does.
 */
public class BuildPage {
    public static int pageIndex;
    public static byte[] soldierFlags;
    public static long[] prisonSoldiers;
    public static int listTop;
    public static boolean nameHovered;
    public static int prisonTimer;
    public static int listBottom;
    public static int infoTab;
    public static short[] iconIds;
    public static int[] infoTabRect0;
    public static byte viewMode;
    public static int[] rowHeights;
    public static int[] columnWidths;
    public static int[] infoTabRect1;
    public static int[] rowValues;
    public static long[] itemIds;
    public static boolean expanded;
    public static int[] infoTabRect2;
    public static long[][] groupIds;
    public static int[] infoTabRect3;
    public static int[][][] groupCounts;
    public static int[] infoTabRect4;
    public static int[][][] groupLevels;
    public static int[] infoTabRect5;
    public static String[][][] groupNames;
    public static int[] infoTabRect6;
    public static byte sortMode;
    public static short[][][] groupTypes;
    public static int tipTimer;
    public static long[] generalIds;
    public static short[] typeIds;
    public static int shortageType;
    public static short[][] tabRects;
    public static int listScroll;
    public static int listSize;
    public static short[] panelBounds;
    public static int[] counts;
    public static int idleIndex;
    public static int[] btn5Rect;
    public static int cursorIndex;
    public static int totalCount;
    public static byte refreshState;
    public static int pendingAction;
    public static int titleWidth;
    public static byte lastKey;
    public static short iconId;
    public static short[] itemRect;
    public static boolean needsRefresh;
    public static byte subMode;
    public static byte subFocus;
    public static int frameCounter;
    public static long requestTime;
    public static short textId;
    public static int textWidth;
    public static long[] expelIds;
    public static int woundFocus;
    public static int pageOffset2;
    public static String woundCommand;
    public static long targetId;
    public static int inputState;
    public static byte[] queueStates;
    public static boolean requestPending;
    public static int resultCode;
    public static int cacheCounter;
    public static int scrollOffset3;
    public static byte tipMode;
    public static byte dismissType;
    public static int[] slotValues;
    public static short[] headerRect;
    public static byte actionType;
    public static short[] btn3Rect;
    public static String tipText;
    public static short[] baseNameRect;
    public static byte cmdByte;
    public static int[] buttonRect;
    public static int healAmount;
    public static int buttonWidth;
    public static byte[] typeFlags;
    public static short[] returnRect;
    public static int dialogId;
    public static int soldierId;
    public static short[] btn4Rect;
    public static int pointerY;
    public static int rowY;
    public static boolean shortagePopup;
    public static int scrollOffset2;
    public static int rowX;
    public static int cellIndex;
    public static int rowCount;
    public static final int lineHeight = BasePaint.getFontHeight();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int scrollY = 0;
    public static int stepIndex = 0;
    public static int scrollX = 0;
    public static int boxWidth = BuildPage.padding * 2 + 60;
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282},
            {2253, 2252}};
    public static String authStatus = "";
    public static int maxPage = 0;
    public static int PHASE_ASK = 1;
    public static final int elapsedMs = BaseRes.getResHeight(1876, 0);
    public static int buildingIndex = 0;
    public static short[] typeOrder = {1, 2, 3, 4, 5, 6, 8};
    public static byte codeIdle = 0;
    public static byte codeCancel = -1;
    public static byte confirmCode = 1;
    public static boolean isLoaded = false;
    public static byte codePageNext = -2;
    public static byte codeConfirmStay = -3;
    public static byte codeBack = -5;
    public static byte codeReturn = -6;
    public static byte codeNone = -7;
    public static byte codeBuy = -8;
    public static byte codeRetry = -10;
    public static int lastIndex = -1;
    public static int pageOffset = 0;
    public static int gapSmall = 5;
    public static byte tabState = 0;
    public static long emptyTime = -1L;
    public static long healCost = -1L;

    /**
     * Runs once per frame. Only one handler runs, chosen by pendingAction. Each popup handler sets
     * pendingAction back to 0 when its popup closes, and the page takes input again from the next
     * frame.
     */
    public static void updateFrame() {
        // An open confirm box takes all input, except while popup 11 is active, which polls its
        // own. Any non-negative answer closes the box. Nothing else runs in that frame.
        if (DrawHelper.confirmShowing && pendingAction != 11) {
            if (DrawHelper.pollConfirm() >= 0) {
                DrawHelper.confirmShowing = false;
            }
        } else {
            BaseRes.clearPngData();
            if (pendingAction == 0) {
                // New input is read only when pollPress returns 0. A return of 2, or the confirm
                // key setting confirm, runs the focused action below.
                int pressState = DrawHelper.pollPress();
                int confirm = 0;
                if (pressState == 0) {
                    int tab = pageIndex;
                    if (tab == 4) {
                        if (BaseInput.isPointerAction(1, btn4Rect[0], btn4Rect[1], btn4Rect[2], btn4Rect[3])) {
                            scrollOffset2 = 4;
                            DrawHelper.markPressed(btn4Rect[0], btn4Rect[1], btn4Rect[2], btn4Rect[3]);
                        }
                    } else if (tab == 2) {
                        if (BaseInput.isPointerAction(1, btn5Rect[0], btn5Rect[1], btn5Rect[2], btn5Rect[3])) {
                            scrollOffset2 = 5;
                            DrawHelper.markPressed(btn5Rect[0], btn5Rect[1], btn5Rect[2], btn5Rect[3]);
                        }
                    }
                    // The hit box is sized from a fixed sample string, not the current base name,
                    // so its width does not change with the name. It spans from y 0 down to the
                    // bottom of baseNameRect.
                    if (valneRen.gameHD.HdInput.isPointerOver(baseNameRect[0], 0,
                            valneRen.data.LayoutMath.textBoxWidth("\u56db\u4e2a\u5b57\u540d\u7684\u57fa\u5730",
                                    baseNameRect[2], 10),
                            baseNameRect[1] + baseNameRect[3])) {
                        nameHovered = true;
                    } else {
                        nameHovered = false;
                    }
                    // Uses the same box as the hover test above. Keep the two in step.
                    if (BaseInput.isPointerAction(1, baseNameRect[0], 0,
                            valneRen.data.LayoutMath.textBoxWidth("\u56db\u4e2a\u5b57\u540d\u7684\u57fa\u5730",
                                    baseNameRect[2], 10),
                            baseNameRect[1] + baseNameRect[3])) {
                        scrollOffset2 = 0;
                        DrawHelper.markPressed(baseNameRect[0], 0,
                                valneRen.data.LayoutMath.textBoxWidth("\u56db\u4e2a\u5b57\u540d\u7684\u57fa\u5730",
                                        baseNameRect[2], 10),
                                baseNameRect[1] + baseNameRect[3]);
                    } else if (BaseInput.isPointerAction(1, returnRect[0], returnRect[1], returnRect[2], returnRect[3])) {
                        scrollOffset2 = 3;
                        DrawHelper.markPressed(returnRect[0], returnRect[1], returnRect[2], returnRect[3]);
                    } else if (!BaseInput.isSingleKeyPressed(262144) && valneRen.gameHD.HdInput.keyMode() != 0) {
                        if (!BaseInput.isSingleKeyPressed(131072)) {
                            // key navigation between the page's focus areas
                            if (scrollOffset2 != 1) {
                                if (BaseInput.isSingleKeyPressed(1)) {
                                    // Page 4 has a fifth focus. Key 1 walks 3 to 4 to 2 to 1, and
                                    // key 2 walks 0 to 1 and 2 to 4 to 3.
                                    if (pageIndex == 4) {
                                        if (scrollOffset2 == 3) {
                                            scrollOffset2 = 4;
                                        } else if (scrollOffset2 == 4) {
                                            scrollOffset2 = 2;
                                        } else if (scrollOffset2 == 2) {
                                            scrollOffset2 = 1;
                                        }
                                    } else if (pageIndex == 3 && scrollOffset2 == 3) {
                                        scrollOffset2 = 1;
                                    } else if (scrollOffset2 > 0) {
                                        scrollOffset2 -= 1;
                                    }
                                    BaseInput.clearState();
                                } else if (BaseInput.isSingleKeyPressed(2)) {
                                    if (pageIndex == 4) {
                                        if (scrollOffset2 == 2) {
                                            scrollOffset2 = 4;
                                        } else if (scrollOffset2 == 4) {
                                            scrollOffset2 = 3;
                                        } else if (scrollOffset2 == 0) {
                                            scrollOffset2 = 1;
                                        }
                                    } else if (scrollOffset2 < 3) {
                                        scrollOffset2 += 1;
                                    }
                                    BaseInput.clearState();
                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                    BaseInput.clearState();
                                    confirm = 1;
                                }
                            }
                            int currentTab = pageIndex;
                            Widgets.updateTabs("fTab", 3);
                            int newTab = Widgets.getTab("fTab");
                            // On the frame the tab changes, only the tab index is restored. The
                            // new page's list is not updated until the next frame.
                            if (currentTab == newTab) {
                                // 1: focus the list, 2: focus the name area, 3: focus the buttons
                                int tabResult = 0;
                                tabs: {
                                    int page = pageIndex;
                                    if (page == 0) {
                                        int infoPress = DrawHelper.pollPress();
                                        int infoConfirm = 0;
                                        if (infoPress == 0) {
                                            if (BaseInput.isPointerAction(1, infoTabRect0[0], infoTabRect0[1],
                                                    infoTabRect0[2], infoTabRect0[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 0;
                                                DrawHelper.markPressed(infoTabRect0[0], infoTabRect0[1],
                                                        infoTabRect0[2], infoTabRect0[3]);
                                            } else if (BaseInput.isPointerAction(1, infoTabRect1[0], infoTabRect1[1],
                                                    infoTabRect1[2], infoTabRect1[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 1;
                                                DrawHelper.markPressed(infoTabRect1[0], infoTabRect1[1],
                                                        infoTabRect1[2], infoTabRect1[3]);
                                            } else if (BaseInput.isPointerAction(1, infoTabRect2[0], infoTabRect2[1],
                                                    infoTabRect2[2], infoTabRect2[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 2;
                                                DrawHelper.markPressed(infoTabRect2[0], infoTabRect2[1],
                                                        infoTabRect2[2], infoTabRect2[3]);
                                            } else if (BaseInput.isPointerAction(1, infoTabRect3[0], infoTabRect3[1],
                                                    infoTabRect3[2], infoTabRect3[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 3;
                                                DrawHelper.markPressed(infoTabRect3[0], infoTabRect3[1],
                                                        infoTabRect3[2], infoTabRect3[3]);
                                            } else if (BaseInput.isPointerAction(1, infoTabRect4[0], infoTabRect4[1],
                                                    infoTabRect4[2], infoTabRect4[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 4;
                                                DrawHelper.markPressed(infoTabRect4[0], infoTabRect4[1],
                                                        infoTabRect4[2], infoTabRect4[3]);
                                            } else if (BaseInput.isPointerAction(1, infoTabRect5[0], infoTabRect5[1],
                                                    infoTabRect5[2], infoTabRect5[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 5;
                                                DrawHelper.markPressed(infoTabRect5[0], infoTabRect5[1],
                                                        infoTabRect5[2], infoTabRect5[3]);
                                            } else if (BaseInput.isPointerAction(1, infoTabRect6[0], infoTabRect6[1],
                                                    infoTabRect6[2], infoTabRect6[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 6;
                                                DrawHelper.markPressed(infoTabRect6[0], infoTabRect6[1],
                                                        infoTabRect6[2], infoTabRect6[3]);
                                            } else {
                                                if (BaseInput.isSingleKeyPressed(65536)) {
                                                    BaseInput.clearState();
                                                    infoConfirm = 1;
                                                }
                                                Widgets.updateList("infotab", 3);
                                                DrawHelper.pressTime = 0L;
                                            }
                                        }
                                        if (infoPress == 2) {
                                            tabResult = 1;
                                        } else if (infoConfirm != 0) {
                                            openInfoTab();
                                        }
                                    } else if (page == 1) {
                                        // The queued rows are taken and replaced with four -1
                                        // slots before resizing, so each queued row is resized to
                                        // height 30 exactly once. A -1 slot is empty.
                                        int[] pending = Widgets.pendingRows;
                                        Widgets.pendingRows = new int[]{-1, -1, -1, -1};
                                        for (int row = 0; row < pending.length; row++) {
                                            if (pending[row] >= 0) {
                                                Widgets.resizeRow("buildTabName", pending[row], 30);
                                            }
                                        }
                                        // updateList returns -1 when focus leaves the top of the
                                        // list. It returns the row count when focus leaves the
                                        // bottom. It returns row + 10000 when a row is activated,
                                        // so 10003 opens row 3. It returns -(row) - 100 when a row
                                        // is only pointed at, so -102 focuses row 2. Other values
                                        // leave focus alone. The same coding is read on pages 2, 3
                                        // and 4.
                                        int re2 = Widgets.updateList("buildTabName", 3);
                                        buildingIndex = re2;
                                        if (re2 == -1) {
                                            tabResult = 2;
                                        } else if (re2 != Widgets.tabRows[pageOffset2].length) {
                                            if (re2 >= 10000) {
                                                buildingIndex = re2 - 10000;
                                                pendingAction = 3;
                                                // Caches and widgets are released before
                                                // loadBuilding, which opens the building panel with
                                                // pendingAction 3 already set.
                                                ButtonUi.CacheManager.clear();
                                                Widgets.releaseAll();
                                                // buildingIndex has already had the 10000 offset
                                                // removed.
                                                loadBuilding(selectedId, buildingIndex);
                                                tabResult = 1;
                                            } else if (re2 <= -100) {
                                                buildingIndex = -re2 - 100;
                                                tabResult = 1;
                                            }
                                        } else {
                                            tabResult = 3;
                                        }
                                    } else if (page == 2) {
                                        refreshIdleSoldiers();
                                        // On an empty idle list the list reports nothing, so keys
                                        // 2 and 1 move focus out directly.
                                        if (Widgets.getCount("idlesoldier") <= 0 && scrollOffset2 == 1) {
                                            if (BaseInput.isSingleKeyPressed(2)) {
                                                BaseInput.clearState();
                                                tabResult = 3;
                                                break tabs;
                                            }
                                            if (BaseInput.isSingleKeyPressed(1)) {
                                                BaseInput.clearState();
                                                tabResult = 2;
                                                break tabs;
                                            }
                                        }
                                        idleIndex = Widgets.updateList("idlesoldier", 3);
                                        // List results are ignored while the idle list is empty.
                                        if (Widgets.getCount("idlesoldier") > 0) {
                                            if (idleIndex >= 10000) {
                                                idleIndex = idleIndex - 10000;
                                                openIdleSoldier();
                                            } else if (idleIndex == -1) {
                                                BaseInput.clearState();
                                                tabResult = 2;
                                            } else if (idleIndex != Widgets.getCount("idlesoldier")) {
                                                if (idleIndex <= -100) {
                                                    idleIndex = -idleIndex - 100;
                                                    BaseInput.clearState();
                                                    tabResult = 1;
                                                }
                                            } else {
                                                BaseInput.clearState();
                                                tabResult = 3;
                                            }
                                        }
                                    } else if (page == 3) {
                                        refreshWounded();
                                        byte focus = Widgets.getFocus("woundlist");
                                        // woundFocus 0 is the wounded rows and 1 is the button row
                                        // beneath them. Keys cross between them here only at the
                                        // first or last button. Held keys are cleared so a repeat
                                        // does not cross twice.
                                        if (woundFocus == 1 && scrollOffset2 == 1) {
                                            if (focus == 0) {
                                                if (BaseInput.isSingleKeyPressed(1)) {
                                                    // With no wounded rows, key 1 leaves for the name
                                                    // area instead of entering an empty list.
                                                    if (Widgets.getCount("woundlist") <= 0) {
                                                        tabResult = 2;
                                                        break tabs;
                                                    }
                                                    woundFocus = 0;
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSteadyKeyPressed(1)) {
                                                    BaseInput.clearKeyEvent();
                                                }
                                            } else if (focus == Widgets.getButtonCount("woundlist") - 1) {
                                                if (BaseInput.isSingleKeyPressed(2)) {
                                                    BaseInput.clearState();
                                                    tabResult = 3;
                                                    break tabs;
                                                }
                                                if (BaseInput.isSteadyKeyPressed(2)) {
                                                    BaseInput.clearKeyEvent();
                                                }
                                            }
                                        }
                                        // The buttons take input only while they hold focus. Both
                                        // the buttons and the list get mode 3 when focused and 2
                                        // otherwise.
                                        String command = Widgets.updateButtons("woundlist",
                                                woundFocus == 1 && scrollOffset2 == 1 ? 3 : 2);
                                        // The "2" suffix opens the detail and is checked before
                                        // the "1" suffix, which only moves focus to the buttons.
                                        if (command.endsWith("2")) {
                                            woundCommand = android.support.v13.app.a_2.f(command, 1, 0);
                                            openWoundedDetail();
                                            tabResult = 1;
                                            break tabs;
                                        }
                                        if (command.endsWith("1")) {
                                            woundFocus = 1;
                                            woundCommand = android.support.v13.app.a_2.f(command, 1, 0);
                                            tabResult = 1;
                                            break tabs;
                                        }
                                        int re2 = Widgets.updateList("woundlist",
                                                woundFocus == 0 && scrollOffset2 == 1 ? 3 : 2);
                                        // An empty list forces focus onto the buttons, so
                                        // woundFocus can never rest on missing rows.
                                        if (Widgets.getCount("woundlist") <= 0) {
                                            woundFocus = 1;
                                        } else if (re2 == -1) {
                                            tabResult = 2;
                                        } else if (re2 == Widgets.getCount("woundlist") && woundFocus == 0) {
                                            woundFocus = 1;
                                            BaseInput.clearState();
                                        } else if (re2 >= 10000) {
                                            openWoundedDetail();
                                        } else if (re2 <= -100) {
                                            scrollOffset2 = 1;
                                            woundFocus = 0;
                                            tabResult = 1;
                                        }
                                    } else if (page == 4) {
                                        long[] captives = prisonSoldiers;
                                        // The list is reloaded only while the previous captive
                                        // array is non-empty. With no captives, keys 2 and 1 just
                                        // move focus to the buttons or the name area.
                                        if (captives != null && captives.length > 0) {
                                            // prisonSoldiers is replaced inside the condition. The
                                            // widget rows are rebuilt only when their count no
                                            // longer matches it.
                                            if ((prisonSoldiers = SoldierData.BagConfig.loadCaptives(selectedId, 1)).length
                                                    != Widgets.getCount("prison")) {
                                                int oldSelected = Widgets.getSelected("prison");
                                                int oldTop = Widgets.getState("prison")[4];
                                                // Row height comes from the measured line height,
                                                // with a minimum of 60.
                                                if ((prisonTimer = LayoutHelper.measureLineHeight("prison", 2)) < 60) {
                                                    prisonTimer = 60;
                                                }
                                                short[] listRect = new short[4];
                                                // The list is inset from btn3Rect. {10,20,300,200}
                                                // gives {15,25,270,190}.
                                                listRect[0] = (short) (btn3Rect[0] + 5);
                                                listRect[1] = (short) (btn3Rect[1] + 5);
                                                listRect[2] = (short) (btn3Rect[2] - 30);
                                                listRect[3] = (short) (btn3Rect[3] - 10);
                                                // Rows are added only when createList returns 0, one
                                                // row per captive.
                                                if (Widgets.createList("prison", listRect) == 0) {
                                                    for (int row = 0; row < prisonSoldiers.length; row++) {
                                                        Widgets.addRow("prison", prisonTimer);
                                                    }
                                                }
                                                // Keeps the old selection after a rebuild. A
                                                // negative selection goes to 0, one past the end is
                                                // clamped to the last row, and otherwise the old top
                                                // (state index 4) is put back so the list does not
                                                // jump.
                                                if (oldSelected < 0) {
                                                    Widgets.setSelected("prison", 0);
                                                } else if (oldSelected >= Widgets.getCount("prison")) {
                                                    Widgets.setSelected("prison", Widgets.getCount("prison") - 1);
                                                } else {
                                                    Widgets.setSelected("prison", oldSelected);
                                                    Widgets.getState("prison")[4] = oldTop;
                                                }
                                            }
                                            int re2 = Widgets.updateList("prison", 3);
                                            cellIndex = re2;
                                            if (re2 == -1) {
                                                tabResult = 2;
                                            } else if (re2 != Widgets.getCount("prison")) {
                                                if (cellIndex >= 10000) {
                                                    cellIndex = cellIndex - 10000;
                                                    pendingAction = 8;
                                                    // cellIndex has had the 10000 offset removed and
                                                    // indexes the reloaded prisonSoldiers.
                                                    GeneralPanel.openGeneral(prisonSoldiers[cellIndex], 1);
                                                } else if (cellIndex <= -100) {
                                                    cellIndex = -cellIndex - 100;
                                                    tabResult = 1;
                                                }
                                            } else {
                                                tabResult = 3;
                                            }
                                        } else if (BaseInput.isSingleKeyPressed(2)) {
                                            tabResult = 3;
                                        } else if (BaseInput.isSingleKeyPressed(1)) {
                                            tabResult = 2;
                                        }
                                    } else if (page == 5) {
                                        tabResult = updateExtraTab();
                                    }
                                }
                                // tabResult 3 means the page buttons. That is return (3) on page
                                // 3, where focus 2 is unused, and recruit (2) on the other pages.
                                if (tabResult == 1) {
                                    scrollOffset2 = 1;
                                } else if (tabResult == 2) {
                                    scrollOffset2 = 0;
                                } else if (tabResult == 3) {
                                    if (pageIndex == 3) {
                                        scrollOffset2 = 3;
                                    } else {
                                        scrollOffset2 = 2;
                                    }
                                }
                            } else {
                                restoreTabIndex(newTab);
                            }
                        } else {
                            scrollOffset2 = 2;
                            DrawHelper.clearPressed();
                            BaseInput.clearState();
                        }
                    } else {
                        scrollOffset2 = 3;
                        DrawHelper.clearPressed();
                        BaseInput.clearState();
                    }
                }
                if (pressState == 2 || confirm != 0) {
                    if (scrollOffset2 == 0) {
                        GameDialogUi.pageOpen = true;
                        openBaseMenu(0, 0);
                        pendingAction = 1;
                        BaseInput.clearState();
                    } else if (scrollOffset2 == 1) {
                        int page = pageIndex;
                        if (page == 0) {
                            openInfoTab();
                        } else if (page == 1) {
                            pendingAction = 3;
                            ButtonUi.CacheManager.clear();
                            Widgets.releaseAll();
                            loadBuilding(selectedId, buildingIndex);
                        } else if (page == 2) {
                            openIdleSoldier();
                        } else if (page == 3) {
                            openWoundedDetail();
                        } else if (page == 4) {
                            pendingAction = 8;
                            // Assumes cellIndex still holds a row of prisonSoldiers from the last
                            // page-4 list update.
                            GeneralPanel.openGeneral(prisonSoldiers[cellIndex], 1);
                        } else if (page == 5) {
                            GameDialogUi.pageOpen = true;
                            onConfirmAction();
                        }
                    } else if (scrollOffset2 == 2) {
                        if (pageIndex != 3) {
                            // In login mode 3 a message is shown instead of the recruit page.
                            if (valneRen.data.GameData.getLoginMode() == 3) {
                                DrawHelper.showMessage(Widgets.getText(704,
                                        "di_\u63d0\u793a\u573a\u666f\u4f53\u9a8c", null));
                            } else {
                                RecruitPage.baseId = selectedId;
                                RecruitPage.open(0);
                            }
                        }
                    } else if (scrollOffset2 == 3) {
                        scrollOffset2 = 3;
                        BaseInput.clearState();
                        Widgets.releaseAll();
                        ButtonUi.CacheManager.clear();
                        PageMain.invokeReturn();
                    } else if (scrollOffset2 == 4) {
                        if (pageIndex == 4) {
                            GameDialogUi.pageOpen = true;
                            String[] responses = GameDialogUi.responseTextList;
                            // Shows the picture only when response slot 3 exists. Otherwise a
                            // request is submitted.
                            if (responses != null && responses[3] != null) {
                                pendingAction = 10;
                                GameDialogUi.showIllu(responses[3], (short) 8856, null, 0);
                            } else {
                                LayoutHelper.submitLocalized(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null, (byte) 3);
                            }
                        }
                    } else if (scrollOffset2 == 5) {
                        pendingAction = 12;
                        short[] panel = GameDialogUi.panelRect;
                        // The close button sits right-aligned 10 inside the panel and 8 below its
                        // bottom edge. The panel keeps x in 0, width in 2, y in 4 and height in 5.
                        // Image 40 gives the size, and the id is kept as the fifth value.
                        int closeWidth = DrawHelper.imageWidth(40);
                        int closeHeight = DrawHelper.imageHeight(40);
                        valneRen.data.GameData.closeButton = new short[]{
                                (short) valneRen.data.LayoutMath.alignRight(panel[0], panel[2], closeWidth, -10),
                                (short) (panel[4] + panel[5] + 8), (short) closeWidth, (short) closeHeight, (short) 40};
                        valneRen.data.GameData.skinListRect = new short[]{(short) (panel[0] + 5), (short) (panel[4] + 5),
                                (short) 100, (short) (panel[5] - 10)};
                        // The list is removed before it is created, so reopening does not stack
                        // rows. It gets one 60-high row per skin.
                        Widgets.removeList("skin_soliderList");
                        Widgets.createList("skin_soliderList", valneRen.data.GameData.skinListRect);
                        int skinCount = SoldierData.BagConfig.skins.length;
                        for (int row = 0; row < skinCount; row++) {
                            Widgets.addRow("skin_soliderList", 60);
                        }
                        // detail area to the right of the skin list
                        int infoX = panel[0] + 105 + 20;
                        int infoY = panel[4] + 50;
                        int infoWidth = valneRen.data.LayoutMath.remainingWidth(panel[2], -105, 40, 5);
                        valneRen.data.GameData.skinInfoRect = new int[]{infoX, infoY, infoWidth, 250};
                        valneRen.data.GameData.skinRowRect = new int[]{infoX, infoY, infoWidth, 60};
                        valneRen.data.GameData.skinScroll = 0;
                        valneRen.data.GameData.initSkinInfo();
                        int applyWidth = DrawHelper.imageWidth(31);
                        int applyHeight = DrawHelper.imageHeight(31);
                        // The apply button (image 31) is centred in the detail width and placed 10
                        // above the bottom of its 250-high area.
                        valneRen.data.GameData.applyButton = new short[]{
                                (short) AppCore.TextMetrics.alignCenter(infoWidth, applyWidth, 2, infoX),
                                (short) valneRen.data.LayoutMath.alignBottom(infoY, 250, -10, applyHeight),
                                (short) applyWidth, (short) applyHeight, (short) 31};
                        valneRen.data.GameData.skinFocus = 0;
                        BaseInput.clearState();
                    }
                }
            } else if (pendingAction == 1) {
                int menuResult = updateBaseMenu();
                if (menuResult == 0) {
                    pendingAction = 0;
                } else if (menuResult == 1) {
                    // The tab is read before rebuildTabs so the same tab can be restored after
                    // switching to itemIds[pageOffset].
                    int tab = Widgets.getTab("fTab");
                    rebuildTabs();
                    switchBase(itemIds[pageOffset]);
                    restoreTabIndex(tab);
                }
            } else if (pendingAction == 2) {
                if (updateSubPanel() == 0) {
                    pendingAction = 0;
                    closeSubPanel();
                }
            } else if (pendingAction == 3) {
                if (updateBuildingPanel() == 0) {
                    pendingAction = 0;
                    closeBuildingPanel();
                }
            } else if (pendingAction == 4) {
                // A non-zero update keeps the panel open unless it set dirty. In that case dirty
                // is cleared and the panel closes as if it returned 0.
                if (GeneralPanel.update() != 0) {
                    if (GeneralPanel.dirty) {
                        GeneralPanel.dirty = false;
                    } else {
                        return;
                    }
                }
                pendingAction = 0;
                // After the panel closes, the list selection is restored. A selection past the row
                // count is clamped to the count.
                if (GeneralPanel.mode != 0) {
                    BaseInput.clearState();
                    int selected = Widgets.getSelected(GeneralPanel.currentKey);
                    GeneralPanel.initNameLayout(GeneralPanel.heroClass);
                    GeneralPanel.selectedIndex = selected;
                    if (Widgets.getCount(GeneralPanel.currentKey) < selected) {
                        String key = GeneralPanel.currentKey;
                        Widgets.setSelected(key, Widgets.getCount(key));
                    } else {
                        Widgets.setSelected(GeneralPanel.currentKey, selected);
                    }
                }
            } else if (pendingAction == 5) {
                // cursorIndex 6 is the troop panel and 8 is the recruit-info step it can open.
                // Result 0 from countWounded goes back to the troop panel, and 1 closes both.
                if (cursorIndex == 6) {
                    int result = updateTroopPanel();
                    if (result == 0) {
                        pendingAction = 0;
                    } else if (result == 3) {
                        showRecruitInfo(1, cmdByte);
                        cursorIndex = 8;
                    }
                } else if (cursorIndex == 8) {
                    int result = countWounded();
                    if (result == 1) {
                        pendingAction = 0;
                    } else if (result == 0) {
                        cursorIndex = 6;
                        reopenTroopPanel(cmdByte, 1);
                    }
                }
            } else if (pendingAction == 6) {
                // After the expel panel closes, the expel ids and list are reset and the generals
                // are requested again.
                if (updateExpelPanel() == 0) {
                    pendingAction = 0;
                    expelIds = null;
                    resetExpelList(0);
                    requestGenerals(selectedId, 1);
                }
            } else if (pendingAction == 7) {
                refreshWounded();
                boolean close = false;
                // closes the popup once the selected soldier type is no longer queued
                if (scrollOffset3 != 8 && scrollOffset3 != 9 && (scrollOffset3 != 1 || actionType != 2)
                        && (scrollOffset3 != 9 || dismissType != 1)) {
                    // Closes the popup once no entry of queueStates equals soldierId. close is set
                    // only when the loop reaches the last index without a match. A match stops the
                    // loop early. An empty queueStates never closes the popup from here.
                    for (int k = 0; k < queueStates.length && soldierId != queueStates[k]; k++) {
                        if (k == queueStates.length - 1) {
                            close = true;
                            break;
                        }
                    }
                }
                if (!close) {
                    int step = scrollOffset3;
                    if (step == 2) {
                        int inputResult = countWounded();
                        if (inputResult == 0) {
                            close = true;
                        } else if (inputResult == 1) {
                            // The chosen amount is capped at dialogId, so an input of 120 with
                            // dialogId 80 heals 80. The request is sent before the cost dialog
                            // (step 8) is shown.
                            healAmount = pointerY;
                            if (healAmount > dialogId) {
                                healAmount = dialogId;
                            }
                            sendHealRequest(selectedId, soldierId, healAmount);
                            scrollOffset3 = 8;
                            // The message joins texts 836 and 837, each followed by
                            // RoleData.accumA and Widgets.gold, and then text 838 on its own line.
                            StringBuilder builder = new StringBuilder();
                            builder.append(Widgets.getText(836, "di_\u73b0\u6709\u94dc\u94b1", null));
                            builder.append(valneRen.data.RoleData.accumA);
                            TextUtil2.appendText(builder, "\n", 837, "di_\u73b0\u6709\u9ec4\u91d1", null);
                            healSoldiers(0, builder.append(Widgets.gold).append("\n")
                                    .append(Widgets.getText(838, "di_\u6cbb\u7597\u8bf7\u6c42", null)).toString());
                        }
                    } else if (step == 4) {
                        if (updateTip() == 0) {
                            close = true;
                        }
                    } else if (step == 6) {
                        if (GameDialogUi.pollStatePop().endsWith("2")) {
                            byte choice = Widgets.getFocus("statecompop");
                            if (choice == 0) {
                                scrollOffset3 = 8;
                                // Choice 0 heals every wounded soldier of this type without asking
                                // for an amount.
                                healAmount = Widgets.getWoundedCount(pageOffset2, soldierId);
                                sendHealRequest(selectedId, soldierId, healAmount);
                                StringBuilder builder = new StringBuilder();
                                builder.append(Widgets.getText(836, "di_\u73b0\u6709\u94dc\u94b1", null));
                                builder.append(valneRen.data.RoleData.accumA);
                                TextUtil2.appendText(builder, "\n", 837, "di_\u73b0\u6709\u9ec4\u91d1", null);
                                healSoldiers(0, builder.append(Widgets.gold).append("\n")
                                        .append(Widgets.getText(838, "di_\u6cbb\u7597\u8bf7\u6c42", null)).toString());
                                Widgets.closeDialog("woundpop", true);
                            } else if (choice == 1) {
                                // Choice 1 opens the amount input (step 2). Choice 2 asks to
                                // dismiss this queue entry (step 9 with dismissType 0). Choice 4
                                // shows the wounded tip (step 4).
                                showRecruitInfo(3, queueStates[cacheCounter]);
                                scrollOffset3 = 2;
                            } else if (choice == 2) {
                                dismissType = 0;
                                DrawHelper.showConfirm(Widgets.getText(846, "re_\u9063\u6563\u5175\u79cd",
                                        new String[][]{{"\u5175\u79cd\u540d",
                                                "" + SoldierData.BagConfig.getSoldierName(queueStates[cacheCounter])}}), 0);
                                scrollOffset3 = 9;
                                Widgets.closeDialog("woundpop", true);
                            } else if (choice == 3) {
                                Widgets.closeDialog("woundpop", true);
                                close = true;
                            } else if (choice == 4) {
                                scrollOffset3 = 4;
                                showSoldierTip(1, Widgets.getText(840, "di_\u8bf4\u660e\u4f24\u5175", null), (short) 219);
                            }
                        }
                    } else if (step == 8) {
                        // While the shortage popup is up, it takes the input until pollBusyState
                        // returns 0.
                        if (shortagePopup) {
                            if (pollBusyState() == 0) {
                                shortagePopup = false;
                            }
                        } else if (GameDialogUi.checkNewsReturn() == 0) {
                            close = true;
                        } else {
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                TextUtil2.selectButton("healSoldier", 0);
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                valneRen.data.LayoutMath.selectDialogButton("healSoldier", 1, "healSoldier");
                            }
                            if (Widgets.updateButtons("healSoldier", 3).endsWith("2")) {
                                byte choice = Widgets.getFocus("healSoldier");
                                if (choice == 0) {
                                    // Paying with accumA needs at least healCost. Otherwise the
                                    // shortage popup opens and the dialog stays in step 8.
                                    if (valneRen.data.RoleData.accumA >= healCost) {
                                        Widgets.closeDialog("healSoldier", true);
                                        sendGeneralSoldier(selectedId, actionType, soldierId, healAmount, 0);
                                        DrawHelper.showWaiting(Widgets.getText(844,
                                                "di_\u8054\u7f51\u6cbb\u6108\u4f24\u5175", null));
                                        close = true;
                                    } else {
                                        shortagePopup = true;
                                        showResourceShortage(0);
                                    }
                                } else if (choice == 1) {
                                    // The gold option needs gold of at least emptyTime. It asks
                                    // once more in step 1, and a shortfall opens the recharge page
                                    // instead.
                                    if (Widgets.gold >= emptyTime) {
                                        scrollOffset3 = 1;
                                        DrawHelper.showConfirm(Widgets.getText(847,
                                                "di_\u63d0\u793a\u9ec4\u91d1\u6cbb\u6108", null), 0);
                                    } else {
                                        MailPage2.openRecharge(PageMain.getStatus(),
                                                Widgets.getText(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null));
                                    }
                                } else if (choice == 2) {
                                    Widgets.closeDialog("healSoldier", true);
                                    close = true;
                                }
                            }
                        }
                    } else if (step == 1) {
                        // In step 1, yes sends the heal with a final argument of 1, where the
                        // accumA path sends 0. No returns to the cost dialog.
                        int answer = DrawHelper.pollConfirm();
                        if (answer == 0) {
                            Widgets.closeDialog("healSoldier", true);
                            sendGeneralSoldier(selectedId, actionType, soldierId, healAmount, 1);
                            DrawHelper.showWaiting(Widgets.getText(844,
                                    "di_\u8054\u7f51\u6cbb\u6108\u4f24\u5175", null));
                            close = true;
                        } else if (answer == 1) {
                            scrollOffset3 = 8;
                        }
                    } else if (step == 9) {
                        int answer = DrawHelper.pollConfirm();
                        if (answer == 0) {
                            // dismissType 1 sends -1 with mode 1 instead of a specific queue
                            // entry.
                            if (dismissType == 1) {
                                sendGeneralOp(selectedId, 1, -1);
                            } else if (dismissType == 0) {
                                sendGeneralOp(selectedId, 0, queueStates[cacheCounter]);
                            }
                            DrawHelper.showWaiting(Widgets.getText(845,
                                    "di_\u8054\u7f51\u9063\u6563\u4f24\u5175", null));
                            close = true;
                        } else if (answer == 1) {
                            close = true;
                        }
                    }
                }
                // The wound list is rebuilt on every close. The old selection is restored only if
                // it is above 0 and still within the rows.
                if (close) {
                    pendingAction = 0;
                    int selected = Widgets.getSelected("woundlist");
                    rebuildWoundList();
                    if (selected > 0 && selected < Widgets.getCount("woundlist")) {
                        Widgets.setSelected("woundlist", selected);
                    }
                }
            } else if (pendingAction == 8) {
                if (GeneralPanel.updateDetail() == 0) {
                    pendingAction = 0;
                }
            } else if (pendingAction == 9) {
                if (AttackPanel.updateMapPage() >= 0) {
                    pendingAction = 0;
                    GeneralPanel.initNameLayout(GeneralPanel.heroClass);
                }
            } else if (pendingAction != 9) {
                if (pendingAction == 10) {
                    if (GameDialogUi.pollIlluChoice() == 0) {
                        pendingAction = 0;
                    }
                } else if (pendingAction == 11) {
                    if (updatePopupPanel() == 0) {
                        pendingAction = 0;
                    }
                } else if (pendingAction == 12 && valneRen.data.GameData.updateSkinPanel() == 0) {
                    pendingAction = 0;
                }
            }
        }
    }
}
