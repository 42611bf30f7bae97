/*
 * Runs the role page as a per-frame state machine built only from static fields, so every value
 * survives between frames and is shared with the sub-pages it opens. A pending DrawHelper redraw
 * takes priority and blocks all other work unless dialogKind is 8. Otherwise bagSlots picks the
 * mode: 0 runs a five-tab page selected by activeCount, and the even values 2 to 12 hand the frame
 * to a sub-page, popup or step sequence until it reports 0. update() returns 0 only when the tab
 * page is closed and -1 otherwise, except in state 12, which passes StatePage's result straight
 * through.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

/**
 * All state is static, so only one role page can run at a time, and any sub-page that writes these
 * fields changes what the next update() call does.
 */
public class CityPageFlow {
    /**
     * Four values passed in order to BaseInput.isPointerAction and DrawHelper.setRegion; on tab 3
     * a tap here sets treasureFocus to 3.
     */
    public static short[] cityRect;
    /**
     * Focus on tab 3: 0 is headRect, 1 is rectC, 2 is the "treasure" list, 3 is cityRect and 4 is
     * armyTabRect.
     */
    public static byte treasureFocus;
    public static short[] armyTabRect;
    /**
     * Read only in the redraw-completion case: with bagSlots 8 and subPageFlag 0, a value of 11
     * ends or restarts the step sequence.
     */
    public static byte subPageStep;
    public static int pageLeft;
    public static int pageTop;
    public static boolean pageVisible;
    /**
     * Ids of role statuses, indexed by the "roleStatusList" data index minus headerNames.length;
     * while null, opening tab 2 registers a request with code 4416.
     */
    public static long[] statusIds;
    /**
     * Parallel to statusIds; an entry is passed to remainingTime to show the time left when
     * cancelling.
     */
    public static short[] statusTimes;
    /**
     * Parallel to statusIds; an entry is sent with code 4418 when a status is opened or delayed.
     */
    public static byte[] statusTypes;
    /**
     * Parallel to statusIds; the name is shown in the cancel confirmation.
     */
    public static String[] statusNames;
    public static boolean pageDirty;
    /**
     * Indexed by entryIndex to choose what CountryPage opens for.
     */
    public static String[] entryNames;
    /**
     * Only its length is used here, as the number of leading list rows to skip before indexing the
     * status arrays.
     */
    public static String[] headerNames;
    /**
     * Reset to 0 before showStateDetailPage runs for a pending bag use.
     */
    public static int treasurePage;
    public static boolean initialized;
    public static int selectedIndex;
    public static boolean listDirty;
    /**
     * Sub-page selector for bagSlots 4; only even values from 0 to 28 have a handler.
     */
    public static byte subPageKind;
    /**
     * Tap target for listFocus 0 on tab 4.
     */
    public static short[] firstOptionRect;
    /**
     * Tap target for listFocus 1 on tab 4.
     */
    public static short[] secondOptionRect;
    public static int frameCount;
    public static short[] tabRect;
    /**
     * Focus on tab 4: 0 firstOptionRect, 1 secondOptionRect, 2 the list named by listPanelName, 3
     * armyTabRect and 4 lastOptionRect.
     */
    public static byte listFocus;
    public static short[] contentRect;
    /**
     * Tap target for listFocus 4 on tab 4.
     */
    public static short[] lastOptionRect;
    /**
     * Copied every tab 4 frame from the data index of the listPanelName panel.
     */
    public static int activeListMode;
    public static int scrollY;
    /**
     * Last listFocus recorded on tab 4 while focus is not 4, and on every tabResult of 2.
     */
    public static byte savedListFocus;
    /**
     * Paired with savedListFocus; holds activeMode at the time of recording, or 1 after tabResult
     * 2.
     */
    public static int savedMode;
    /**
     * When 8, a pending redraw does not block the state machine.
     */
    public static byte dialogKind;
    public static int savedListIndex;
    /**
     * Top-level state: 0 runs the tabs; 2, 4, 6, 8, 10 and 12 each delegate to one handler and,
     * except 12, fall back to 0 when that handler returns 0.
     */
    public static int bagSlots;
    /**
     * Area of the tab content; its first two values seed list rectangles and control x positions,
     * and panelRect[1] is added to every row y.
     */
    public static short[] panelRect;
    /**
     * Tap target whose hit sets activeMode to 1 and highlights it, without closing in the same
     * frame.
     */
    public static short[] footerRect;
    /**
     * Set when the status list request is registered; while true and tab 2 is shown, every frame
     * asks DrawHelper for a refresh.
     */
    public static boolean statusRequested;
    /**
     * 0 while focus is in the tab content and 1 when it sits on the page footer; on an activation,
     * 0 runs the tab's selection handler and 1 closes the page.
     */
    public static int activeMode;
    /**
     * Index of the tab last built, 0 to 4; compared each frame with the "role" tab state to detect
     * a tab switch.
     */
    public static int activeCount;
    /**
     * Index into entryNames for the "drenation" popup command.
     */
    public static int entryIndex;
    /**
     * 0 or 1 on the info tab; 1 makes the panel code query use argument 2, otherwise 3.
     */
    public static int infoFocus;
    public static byte pageMode;
    /**
     * Popup step for bagSlots 6: 0 reads the "statepop" answer, 1 and 111 wait for a state result,
     * 112 waits for a confirmation, and 113 runs CountryPage.
     */
    public static byte popupState;
    /**
     * Sent with requestStateChange; 0 after open or delay, 1 once a cancel is confirmed.
     */
    public static byte popupResult;
    /**
     * Tap target for treasureFocus 0 on tab 3.
     */
    public static short[] headRect;
    public static int[] layoutValues;
    /**
     * Tap target for treasureFocus 1 on tab 3.
     */
    public static short[] rectC;
    /**
     * Read once when the class is initialised, so a later change in screen width is not reflected.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int contentHeight;
    /**
     * Widens the trends check labels: labelWidth is rowPadding * 2 + 40, so a padding of 8 gives
     * 56.
     */
    public static int rowPadding;
    public static int titleHeight;
    /**
     * Chooses between ending the treasure steps and restarting them when the redraw completes with
     * subPageStep 11.
     */
    public static boolean mapReady;
    /**
     * Name of the panel used by tab 4's list for codes, counts and the data index.
     */
    public static String listPanelName;
    /**
     * Consumed once on tab 2: it is cleared and triggers one refreshRoleStatus2 call per time it
     * is set.
     */
    public static boolean expiredFlag;
    /**
     * Must be 0 for the redraw-completion case to change bagSlots or subPageStep.
     */
    public static byte subPageFlag;

    /**
     * Runs one frame of the role page. Returns 0 when the page is closed, -1 while it stays open.
     */
    public static int update() {
        // While a redraw is pending, the frame only polls DrawHelper and nothing else runs;
        // dialogKind 8 skips this gate so its state keeps updating.
        if (DrawHelper.pendingRedraw && dialogKind != 8) {
            // A non-negative poll result ends the wait; a negative one leaves pendingRedraw set,
            // so the next frame polls again.
            if (DrawHelper.pollState() >= 0) {
                DrawHelper.pendingRedraw = false;
                // This case belongs to the treasure step sequence: with mapReady it returns to the
                // tabs and sets subPageStep to -1, otherwise it restarts the steps at 0 and stays
                // in state 8.
                if (bagSlots == 8 && subPageStep == 11 && subPageFlag == 0) {
                    if (mapReady) {
                        bagSlots = 0;
                        subPageStep = -1;
                    } else {
                        subPageStep = 0;
                    }
                }
            }
        } else {
            // Snapshot of the top-level state; state 0 always returns from inside its own branch,
            // so the chain below only sees the other states.
            int state = bagSlots;
            if (state == 0) {
                // Fires once: with no cooldown timer, a zero cooldownLimit and isInFight set, it
                // pushes event 1 and clears pending entries keyed -100, then clears isInFight so
                // the next frame skips it. The "| 0" leaves the value unchanged, so this is a
                // plain zero test.
                if (AchieveConfig.cooldownTimer == null && (AchieveConfig.cooldownLimit | 0) == 0 && AchieveConfig.isInFight) {
                    AchieveConfig.pushEvent((byte) 1, -100L, null);
                    AchieveConfig.clearPending(-100L, null);
                    AchieveConfig.isInFight = false;
                }
                short clientState = AchieveConfig.clientState;
                // The same once-only pattern for refreshPending: clearing the flag before
                // clearPending means the block runs once per time the flag is set.
                if (AchieveConfig.refreshTimer == null && (AchieveConfig.refreshLimit | 0) == 0 && AchieveConfig.refreshPending) {
                    AchieveConfig.refreshPending = false;
                    AchieveConfig.clearPending(-100L, null);
                }
                // Only touch state 0 processes input; state 2 skips input but still reaches the
                // activation check below, and any other value does neither.
                int touch = DrawHelper.getTouchState();
                int closeRequest;
                if (touch == 0) {
                    short[] closeRect = footerRect;
                    // The footer is tested before keys, so a footer tap in the same frame
                    // overrides any key press.
                    if (!BaseInput.isPointerAction(1, closeRect[0], closeRect[1], closeRect[2], closeRect[3])) {
                        // Key 262144 takes the closing path at once: activeMode becomes 1 and
                        // closeRequest 1, so the activation check below returns 0 this frame.
                        if (!BaseInput.isSingleKeyPressed(262144)) {
                            int screenW = GameDialogUi.screenWidth;
                            // Once focus is on the footer, key 1 steps activeMode down (1 to 0
                            // returns focus to the content) and key 65536 requests activation,
                            // which closes the page while activeMode is still 1.
                            if (activeMode != 0) {
                                if (BaseInput.isSingleKeyPressed(1)) {
                                    activeMode--;
                                    BaseInput.clearState();
                                    closeRequest = 0;
                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                    BaseInput.clearState();
                                    closeRequest = 1;
                                } else {
                                    closeRequest = 0;
                                }
                            } else {
                                closeRequest = 0;
                            }
                            // The "role" tab state is set to 3 and read back every frame; a result
                            // different from activeCount means the tab changed and its page must
                            // be rebuilt before it can be driven.
                            GameData.GameUtil.setTabState("role", 3);
                            int tab = GameData.GameUtil.getTabState("role");
                            int currentTab = activeCount;
                            // On the frame of a switch only the rebuild runs; the tab's input
                            // handling starts on the next frame.
                            if (tab == currentTab) {
                                int tabResult;
                                // Each tab ends with tabResult: -1 stays, 0 sets activeMode to 0,
                                // and 2 moves focus to the footer (activeMode 1) and saves
                                // listFocus. Early exits use break tabDone.
                                tabDone: {
                                    if (currentTab == 0) {
                                        // Info tab. Panel codes follow one convention on every
                                        // tab: -100 or less resets activeMode, -1 or a value equal
                                        // to the item count means focus left the list, and 10000
                                        // or more means an item was chosen.
                                        int code = GameData.GameUtil.getPanelCode("info", infoFocus == 1 ? 2 : 3);
                                        // Shifts every row up by panel value [4] minus 3; for
                                        // example a value of 13 moves each row up by 10.
                                        int offset = GameData.GameUtil.getPanelValues("info")[4] - 3;
                                        int checkFlag = GameData.GameUtil.getCheckFlag("info", "infocheck1");
                                        // Nested placeCheck calls place the info checks in this
                                        // order: inforank, infoCheckAchi, infoCheckAchiName,
                                        // infocheck1, infocheck2, infocheck3 and infoaccess. Each
                                        // call takes the previous return value as its start,
                                        // starting from info value 0 minus offset, and the
                                        // outermost result plus panelRect[1] becomes infomana's
                                        // value.
                                        GameData.GameUtil.setCheckValue("info", "infomana", checkFlag,
                                                RowLayout.placeCheck(RowLayout.placeCheck(RowLayout.placeCheck(RowLayout.placeCheck(RowLayout.placeCheck(RowLayout.placeCheck(RowLayout.placeCheck(GameData.GameUtil.getInfoValue("info", 0) - offset, panelRect[1], "info",
                                                "inforank", checkFlag, "info", 1, offset), panelRect[1], "info", "infoCheckAchi", checkFlag,
                                                "info", 2, offset), panelRect[1], "info", "infoCheckAchiName", checkFlag, "info", 6, offset),
                                                panelRect[1], "info", "infocheck1", checkFlag, "info", 7, offset), panelRect[1], "info",
                                                "infocheck2", checkFlag, "info", 8, offset), panelRect[1], "info", "infocheck3", checkFlag,
                                                "info", 9, offset), panelRect[1], "info", "infoaccess", checkFlag, "info", 10, offset) + panelRect[1]);
                                        // A code equal to the item count while activeMode is 0
                                        // means focus left the end of the list; that goes to the
                                        // else branch, which returns tabResult 2 and moves focus
                                        // to the footer.
                                        if (code != GameData.GameUtil.getCountOf("info") || activeMode != 0) {
                                            // A code of -1 also moves focus to the footer through
                                            // tabResult 2; a code of 10000 or more runs the info
                                            // selection before the row rules below.
                                            if (code <= -100) {
                                                activeMode = 0;
                                                BaseInput.clearState();
                                            } else {
                                                if (code == -1) {
                                                    BaseInput.clearState();
                                                    tabResult = 2;
                                                    break tabDone;
                                                }
                                                if (code >= 10000) {
                                                    onInfoSelected();
                                                }
                                            }
                                            // The row index decides the focus: rows 0 and 1 keep
                                            // their own index, rows 3 to 5 only clear infoFocus,
                                            // rows 2 and 6 have their own key handling, and any
                                            // other row maps to index minus 3, so row 7 sets index
                                            // value 4.
                                            int index = GameData.GameUtil.getDataIndex("info");
                                            GameData.GameUtil.refreshSelection("info");
                                            if (index < 2) {
                                                GameData.GameUtil.setIndexValue("info", index);
                                                infoFocus = 0;
                                            } else if (index != 3 && index != 4 && index != 5) {
                                                if (index == 2) {
                                                    GameData.GameUtil.setIndexValue("info", index);
                                                    infoFocus = 1;
                                                    // From row 2, key 2 jumps focus to row 6; because 2
                                                    // is below 3, the index value becomes -1.
                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                        GameData.GameUtil.setFocus("info", 6);
                                                        GameData.GameUtil.setIndexValue("info", index >= 3 ? index - 3 : -1);
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                                        // From row 2, key 1 moves back to row 1 and keeps
                                                        // infoFocus at 1.
                                                        GameData.GameUtil.setFocus("info", 1);
                                                        GameData.GameUtil.setIndexValue("info", 1);
                                                        infoFocus = 1;
                                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                        BaseInput.clearState();
                                                        onInfoSelected();
                                                    }
                                                } else if (index == 6) {
                                                    // Row 6 maps to index value 3 by the same minus-3
                                                    // rule.
                                                    GameData.GameUtil.setIndexValue("info", index >= 3 ? index - 3 : -1);
                                                    infoFocus = 1;
                                                    // From row 6, key 1 returns to row 2, and key 2
                                                    // moves to row 7 with infoFocus set back to 0.
                                                    if (BaseInput.isSingleKeyPressed(1)) {
                                                        GameData.GameUtil.setFocus("info", 2);
                                                        GameData.GameUtil.setIndexValue("info", 2);
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(2)) {
                                                        infoFocus = 0;
                                                        GameData.GameUtil.setFocus("info", 7);
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                        BaseInput.clearState();
                                                        onInfoSelected();
                                                    }
                                                } else {
                                                    infoFocus = 0;
                                                    GameData.GameUtil.setIndexValue("info", index >= 3 ? index - 3 : -1);
                                                }
                                            } else {
                                                infoFocus = 0;
                                            }
                                            tabResult = -1;
                                        } else {
                                            BaseInput.clearState();
                                            tabResult = 2;
                                        }
                                    } else if (currentTab == 1) {
                                        // Trends tab; it uses the same code convention, but -1 and
                                        // -100 or less only reset activeMode here.
                                        int code = GameData.GameUtil.getPanelCode("trends", 3);
                                        if (code != GameData.GameUtil.getCountOf("trends") || activeMode != 0) {
                                            if (code <= -100) {
                                                activeMode = 0;
                                            } else if (code >= 10000) {
                                                selectTrend();
                                            }
                                            // The seven trends checks are repositioned every frame
                                            // so they follow the list's scroll. Each y is info
                                            // value(row) - offset + panelRect[1]; for example 40 -
                                            // 10 + 100 = 130.
                                            String[] refreshCheckNames = {"trendscheck1", "trendscheck2", "trendscheck3",
                                                    "trendscheck4", "trendscheck5", "trendscheck6", "trendscheck7"};
                                            int offset = GameData.GameUtil.getPanelValues("trends")[4] - 3;
                                            int checkFlag = GameData.GameUtil.getCheckFlag("trends", refreshCheckNames[0]);
                                            for (int row = 0; row < 7; row++) {
                                                GameData.GameUtil.setCheckValue("trends", refreshCheckNames[row], checkFlag, GameData.GameUtil.getInfoValue("trends", row) - offset + panelRect[1]);
                                            }
                                            GameData.GameUtil.setIndexValue("trends", GameData.GameUtil.getDataIndex("trends"));
                                            tabResult = -1;
                                        } else {
                                            // A code equal to the item count while activeMode is 0
                                            // moves focus to the footer.
                                            tabResult = 2;
                                        }
                                    } else if (currentTab != 2) {
                                        if (currentTab == 3) {
                                            // A pending bag use takes priority on the treasure
                                            // tab: it resets treasurePage and opens the state
                                            // detail page before any input is read.
                                            if (SoldierData.BagConfig.hasPendingUse()) {
                                                treasurePage = 0;
                                                showStateDetailPage();
                                            }
                                            short[] head = headRect;
                                            // Tap targets are tested in a fixed order (head,
                                            // rectC, city, army), and the first hit sets
                                            // treasureFocus and highlights that rectangle.
                                            if (BaseInput.isPointerAction(1, head[0], head[1], head[2], head[3])) {
                                                treasureFocus = 0;
                                                activeMode = 0;
                                                short[] headHit = headRect;
                                                DrawHelper.setRegion(headHit[0], headHit[1], headHit[2], headHit[3]);
                                                tabResult = -1;
                                            } else {
                                                short[] second = rectC;
                                                if (BaseInput.isPointerAction(1, second[0], second[1], second[2], second[3])) {
                                                    treasureFocus = 1;
                                                    activeMode = 0;
                                                    short[] secondHit = rectC;
                                                    DrawHelper.setRegion(secondHit[0], secondHit[1], secondHit[2], secondHit[3]);
                                                } else {
                                                    short[] city = cityRect;
                                                    if (BaseInput.isPointerAction(1, city[0], city[1], city[2], city[3])) {
                                                        treasureFocus = 3;
                                                        activeMode = 0;
                                                        short[] cityHit = cityRect;
                                                        DrawHelper.setRegion(cityHit[0], cityHit[1], cityHit[2], cityHit[3]);
                                                    } else if (BaseInput.isSingleKeyPressed(131072)) {
                                                        treasureFocus = 3;
                                                        onTreasureSelected();
                                                        BaseInput.clearState();
                                                    } else {
                                                        short[] army = armyTabRect;
                                                        if (BaseInput.isPointerAction(1, army[0], army[1], army[2], army[3])) {
                                                            treasureFocus = 4;
                                                            short[] armyHit = armyTabRect;
                                                            DrawHelper.setRegion(armyHit[0], armyHit[1], armyHit[2], armyHit[3]);
                                                            BaseInput.clearState();
                                                        } else {
                                                            // Key navigation runs only while focus is off the
                                                            // list; while focus is on the list (2), the panel
                                                            // code below moves focus.
                                                            if (treasureFocus != 2) {
                                                                // Key 2 steps forward through 4, 0, 1, 2; from 3 it
                                                                // leaves the tab with tabResult 2, and from any
                                                                // other value it moves to 0 only while activeMode is
                                                                // 1.
                                                                if (BaseInput.isSingleKeyPressed(2)) {
                                                                    if (treasureFocus == 2 && GameData.GameUtil.getCountOf("treasure") <= 0) {
                                                                        treasureFocus = 3;
                                                                    } else {
                                                                        byte focus = treasureFocus;
                                                                        if (focus == 3) {
                                                                            tabResult = 2;
                                                                            break tabDone;
                                                                        }
                                                                        if (focus == 4) {
                                                                            treasureFocus = 0;
                                                                        } else if (focus == 0) {
                                                                            treasureFocus = 1;
                                                                        } else if (focus == 1) {
                                                                            treasureFocus = 2;
                                                                        } else if (activeMode == 1) {
                                                                            treasureFocus = 0;
                                                                        }
                                                                    }
                                                                    BaseInput.clearState();
                                                                } else if (BaseInput.isSingleKeyPressed(1)) {
                                                                    byte focus = treasureFocus;
                                                                    if (focus == 1) {
                                                                        treasureFocus = 0;
                                                                    } else if (focus == 0) {
                                                                        BaseInput.clearState();
                                                                        treasureFocus = 4;
                                                                    } else if (focus == 3) {
                                                                        treasureFocus = 2;
                                                                    } else if (activeMode == 1) {
                                                                        treasureFocus = 3;
                                                                    }
                                                                    BaseInput.clearState();
                                                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                                    onTreasureSelected();
                                                                    BaseInput.clearState();
                                                                }
                                                            }
                                                            // The panel is queried with argument 3 while the
                                                            // list has focus and 2 otherwise.
                                                            int treasureCode = GameData.GameUtil.getPanelCode("treasure", treasureFocus == 2 ? 3 : 2);
                                                            // A code of -100 or less always returns focus to the
                                                            // list, even when focus was elsewhere.
                                                            if (treasureCode <= -100) {
                                                                activeMode = 0;
                                                                treasureFocus = 2;
                                                                BaseInput.clearState();
                                                            }
                                                            // On the list: an empty list moves focus to 1, a
                                                            // chosen item runs the selection, a code equal to
                                                            // the count moves past the end to 3 (for example 5
                                                            // with five items), and -1 moves before the start to
                                                            // 1.
                                                            if (treasureFocus == 2) {
                                                                if (GameData.GameUtil.getCountOf("treasure") <= 0 && activeMode == 0 && treasureFocus == 2) {
                                                                    treasureFocus = 1;
                                                                } else if (treasureCode >= 10000) {
                                                                    onTreasureSelected();
                                                                } else if (treasureCode <= -100) {
                                                                    activeMode = 0;
                                                                    treasureFocus = 2;
                                                                    BaseInput.clearState();
                                                                } else if (treasureCode == GameData.GameUtil.getCountOf("treasure") && activeMode == 0
                                                                        && treasureFocus == 2) {
                                                                    treasureFocus = 3;
                                                                } else if (treasureCode == -1) {
                                                                    activeMode = 0;
                                                                    treasureFocus = 1;
                                                                    BaseInput.clearState();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // The treasure tab itself never closes the page;
                                                // only leaving from focus 3 returns 2.
                                                tabResult = -1;
                                            }
                                        } else {
                                            // Tab 4 mirrors the treasure tab, with its own four
                                            // rectangles and the panel named by listPanelName.
                                            if (currentTab == 4) {
                                                short[] first = firstOptionRect;
                                                if (BaseInput.isPointerAction(1, first[0], first[1], first[2], first[3])) {
                                                    listFocus = 0;
                                                    activeMode = 0;
                                                    short[] firstHit = firstOptionRect;
                                                    DrawHelper.setRegion(firstHit[0], firstHit[1], firstHit[2], firstHit[3]);
                                                } else {
                                                    short[] second = secondOptionRect;
                                                    if (BaseInput.isPointerAction(1, second[0], second[1], second[2], second[3])) {
                                                        listFocus = 1;
                                                        activeMode = 0;
                                                        short[] secondHit = secondOptionRect;
                                                        DrawHelper.setRegion(secondHit[0], secondHit[1], secondHit[2], secondHit[3]);
                                                    } else {
                                                        short[] army = armyTabRect;
                                                        if (BaseInput.isPointerAction(1, army[0], army[1], army[2], army[3])) {
                                                            listFocus = 3;
                                                            activeMode = 0;
                                                            short[] armyHit = armyTabRect;
                                                            DrawHelper.setRegion(armyHit[0], armyHit[1], armyHit[2], armyHit[3]);
                                                        } else {
                                                            short[] last = lastOptionRect;
                                                            if (BaseInput.isPointerAction(1, last[0], last[1], last[2],
                                                                    last[3])) {
                                                                listFocus = 4;
                                                                activeMode = 0;
                                                                short[] lastHit = lastOptionRect;
                                                                DrawHelper.setRegion(lastHit[0], lastHit[1], lastHit[2], lastHit[3]);
                                                            } else if (BaseInput.isSingleKeyPressed(131072)) {
                                                                listFocus = 4;
                                                                activeMode = 0;
                                                                DrawHelper.resetRegion();
                                                                BaseInput.clearState();
                                                            } else {
                                                                if (listFocus != 2) {
                                                                    // Key 2: 3 to 0, 0 to 1, 1 to 2; from 4 it sets
                                                                    // activeMode 1 and returns tabResult 2.
                                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                                        byte focus = listFocus;
                                                                        if (focus == 3) {
                                                                            listFocus = 0;
                                                                        } else if (focus == 4) {
                                                                            if (focus == 4) {
                                                                                listFocus = 4;
                                                                                activeMode = 1;
                                                                                tabResult = 2;
                                                                                break tabDone;
                                                                            }
                                                                        } else {
                                                                            listFocus = (byte) (focus + 1);
                                                                        }
                                                                        BaseInput.clearState();
                                                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                                                        // Key 1: 1 to 0, 0 to 3, 4 to 2; from 3 it leaves
                                                                        // focus unchanged.
                                                                        byte focus = listFocus;
                                                                        if (focus == 1) {
                                                                            listFocus = 0;
                                                                        } else if (focus == 0) {
                                                                            listFocus = 3;
                                                                        } else if (focus == 4) {
                                                                            listFocus = 2;
                                                                        }
                                                                        BaseInput.clearState();
                                                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                                        onListSelected();
                                                                        BaseInput.clearState();
                                                                    }
                                                                }
                                                                // The panel code and data index are read every
                                                                // frame, even when focus is not on the list.
                                                                int listCode = GameData.GameUtil.getPanelCode(listPanelName, 3);
                                                                activeListMode = GameData.GameUtil.getDataIndex(listPanelName);
                                                                if (listCode <= -100) {
                                                                    activeMode = 0;
                                                                    listFocus = 2;
                                                                    BaseInput.clearState();
                                                                }
                                                                // Same rules as the treasure list, except that a
                                                                // code equal to the count moves to the last option,
                                                                // 4, and key input is cleared on every move.
                                                                if (listFocus == 2) {
                                                                    if (GameData.GameUtil.getCountOf(listPanelName) <= 0 && activeMode == 0 && listFocus == 2) {
                                                                        listFocus = 1;
                                                                        BaseInput.clearState();
                                                                    } else if (listCode >= 10000) {
                                                                        onListSelected();
                                                                    } else if (listCode <= -100) {
                                                                        activeMode = 0;
                                                                        listFocus = 2;
                                                                        BaseInput.clearState();
                                                                    } else if (listCode == GameData.GameUtil.getCountOf(listPanelName) && activeMode == 0 && listFocus == 2) {
                                                                        activeMode = 0;
                                                                        listFocus = 4;
                                                                        BaseInput.clearState();
                                                                    } else if (listCode == -1) {
                                                                        activeMode = 0;
                                                                        listFocus = 1;
                                                                        BaseInput.clearState();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Records focus and mode every frame unless focus is
                                                // on the last option.
                                                byte focus = listFocus;
                                                if (focus != 4) {
                                                    int mode = activeMode;
                                                    savedListFocus = focus;
                                                    savedMode = mode;
                                                }
                                            }
                                            tabResult = -1;
                                        }
                                    } else {
                                        // Role status tab. The flag is copied and cleared before
                                        // the refresh, so one set causes exactly one
                                        // refreshRoleStatus2 call.
                                        boolean expired = expiredFlag;
                                        if (expired) {
                                            expiredFlag = false;
                                        }
                                        if (expired) {
                                            refreshRoleStatus2();
                                        }
                                        int code = GameData.GameUtil.getPanelCode("roleStatusList", 3);
                                        // An empty status list while activeMode is 0 returns 0,
                                        // which only resets activeMode; it does not close the
                                        // page.
                                        if (GameData.GameUtil.getCountOf("roleStatusList") <= 0 && activeMode == 0) {
                                            tabResult = 0;
                                        } else if (code >= 10000) {
                                            refreshRoleStatus();
                                            tabResult = -1;
                                        } else if (code <= -100) {
                                            activeMode = 0;
                                            BaseInput.clearState();
                                            tabResult = -1;
                                        } else if (code == GameData.GameUtil.getCountOf("roleStatusList") && activeMode == 0) {
                                            tabResult = 2;
                                        } else {
                                            tabResult = -1;
                                        }
                                    }
                                }
                                // Applies the tab's result. Saving listFocus and mode 1 on result
                                // 2 happens for every tab, not only tab 4.
                                if (tabResult == 0) {
                                    activeMode = 0;
                                } else if (tabResult == 2) {
                                    activeMode = 1;
                                    savedListFocus = listFocus;
                                    savedMode = 1;
                                }
                            } else {
                                // activeCount is updated before the page is built, so the next
                                // frame sees a match and builds nothing.
                                activeCount = tab;
                                if (tab == 0) {
                                    buildInfoPage();
                                } else if (tab == 1) {
                                    String[] checkNames = {"trendscheck1", "trendscheck2", "trendscheck3", "trendscheck4",
                                            "trendscheck5", "trendscheck6", "trendscheck7"};
                                    // Each trends row is the font line height plus 6 pixels.
                                    int lineHeight = DrawHelper.getLineHeight(8);
                                    int labelWidth = rowPadding * 2 + 40;
                                    // Clears cached labels and existing panels so controls from
                                    // the previous tab do not remain.
                                    ButtonUi.CacheManager.clearCache();
                                    GameData.GameUtil.clearPanel();
                                    GameData.GameUtil.addCommand("trends");
                                    GameData.GameUtil.refreshTrends("trends");
                                    // The list gets its own four-value copy, so later changes to
                                    // panelRect do not move the already created list.
                                    short[] listRect = new short[4];
                                    short[] panel = panelRect;
                                    listRect[0] = panel[0];
                                    listRect[1] = panel[1];
                                    listRect[2] = panel[2];
                                    listRect[3] = panel[3];
                                    // Checks are added only when addList returns 0.
                                    if (GameData.GameUtil.addList("trends", listRect) == 0) {
                                        for (int row = 0; row < 7; row++) {
                                            GameData.GameUtil.setRowHeight("trends", lineHeight + 6);
                                            ButtonUi.CacheManager.prepareLabel(checkNames[row], 8, 2545, 2545, "", labelWidth);
                                            String checkName = checkNames[row];
                                            short[] rowRect = panelRect;
                                            // The x comes from LayoutMath.alignX over panelRect's
                                            // first and third values with -10 and labelWidth; the
                                            // y uses the same info-value rule as the per-frame
                                            // update, without the offset.
                                            GameData.GameUtil.addCheck("trends", checkName, valneRen.data.LayoutMath.alignX(rowRect[0], rowRect[2], -10, labelWidth),
                                                    GameData.GameUtil.getInfoValue("trends", row) + panelRect[1]);
                                        }
                                    }
                                } else if (tab == 2) {
                                    // The request is registered only when no status ids exist yet;
                                    // refreshRoleStatus2 runs either way, so any earlier data is
                                    // shown at once.
                                    if (statusIds == null) {
                                        GameData.GameUtil.registerPending((short) 4416, new byte[]{0});
                                        statusRequested = true;
                                    }
                                    refreshRoleStatus2();
                                } else if (tab == 3) {
                                    // Tabs 3 and 4 both initialise DepotManagePage; tab 4 also
                                    // opens its panel.
                                    valneRen.gameHD.DepotManagePage.init();
                                } else if (tab == 4) {
                                    valneRen.gameHD.DepotManagePage.init();
                                    valneRen.gameHD.DepotManagePage.openPanel();
                                }
                            }
                        } else {
                            activeMode = 1;
                            BaseInput.clearState();
                            closeRequest = 1;
                        }
                    } else {
                        activeMode = 1;
                        short[] closeHit = footerRect;
                        DrawHelper.setRegion(closeHit[0], closeHit[1], closeHit[2], closeHit[3]);
                        closeRequest = 0;
                    }
                } else {
                    closeRequest = 0;
                }
                // Activation comes from touch state 2 or a close request. With activeMode 0 it
                // runs the current tab's selection handler; with activeMode 1 it clears input,
                // panels and caches and closes the page.
                if (touch == 2 || closeRequest != 0) {
                    int mode = activeMode;
                    if (mode == 0) {
                        int currentTab = activeCount;
                        if (currentTab == 0) {
                            onInfoSelected();
                        } else if (currentTab == 1) {
                            selectTrend();
                        } else if (currentTab == 2) {
                            refreshRoleStatus();
                        } else if (currentTab == 3) {
                            onTreasureSelected();
                        } else if (currentTab == 4) {
                            onListSelected();
                        }
                    } else if (mode == 1) {
                        BaseInput.clearState();
                        GameData.GameUtil.clearPanel();
                        ButtonUi.CacheManager.clearCache();
                        return 0;
                    }
                }
                // statusRequested is not cleared here, so the refresh request repeats every frame
                // while tab 2 is shown.
                if (statusRequested && activeCount == 2) {
                    DrawHelper.needsRefresh = true;
                }
                return -1;
            }
            // State 2 hands the frame to the item list until it returns 0.
            if (state == 2) {
                if (updateItemList() == 0) {
                    bagSlots = 0;
                }
            } else if (state == 4) {
                // State 4 dispatches on subPageKind: even kinds 0 to 12 go to handleTrendInput
                // with that kind, and kinds 14 to 26 except 20 go to openSelected. Any other kind
                // gives -1, so the state does not end from here.
                byte kind = subPageKind;
                int kindResult;
                kindDone: {
                    if (kind == 0) {
                        kindResult = handleTrendInput(0);
                    } else if (kind == 2) {
                        kindResult = handleTrendInput(2);
                    } else if (kind == 4) {
                        kindResult = handleTrendInput(4);
                    } else if (kind == 6) {
                        kindResult = handleTrendInput(6);
                    } else if (kind == 8) {
                        kindResult = handleTrendInput(8);
                    } else if (kind == 10) {
                        kindResult = handleTrendInput(10);
                    } else if (kind == 12) {
                        kindResult = handleTrendInput(12);
                    } else {
                        if (kind == 14) {
                            // The openSelected kinds always give kindResult -1, so they never
                            // return to the tabs from this branch.
                            openSelected();
                        } else if (kind == 16) {
                            openSelected();
                        } else if (kind == 18) {
                            openSelected();
                        } else if (kind == 22) {
                            openSelected();
                        } else if (kind == 24) {
                            openSelected();
                        } else if (kind == 26) {
                            openSelected();
                        } else if (kind == 28) {
                            // When the build popup returns 0, subPageKind becomes 4 and, because
                            // kindResult is also 0, bagSlots returns to the tabs in the same
                            // frame.
                            kindResult = BuildPage.handleBuildPop();
                            if (kindResult == 0) {
                                subPageKind = 4;
                            }
                            break kindDone;
                        }
                        kindResult = -1;
                    }
                }
                if (kindResult == 0) {
                    bagSlots = 0;
                }
            } else if (state == 6) {
                // State 6 runs the status popup by popupState; popupDone 0 returns to the tabs.
                byte popup = popupState;
                int popupDone;
                if (popup == 0) {
                    // Only answers ending in "2" are acted on; anything else keeps the popup open.
                    String answer = GameData.GameUtil.pollPopup("statepop", 3);
                    // Key 262144 shows the "statepop" help without ending the popup.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        valneRen.data.LayoutMath.showPopupHelp("statepop", 1, "statepop");
                    }
                    if (!answer.endsWith("2")) {
                        popupDone = -1;
                    } else {
                        // The result of a_2.f on the answer is matched by prefix, so it only has
                        // to begin with a command name.
                        String command = android.support.v13.app.a_2.f(answer, 1, 0);
                        // Sends the status type with code 4418 and waits in step 111. The index
                        // skips the header rows: data index 5 with 2 headers reads statusTypes[3].
                        if (command.startsWith("stateopen")) {
                            BuildPage.sendStateCode(statusTypes[GameData.GameUtil.getDataIndex("roleStatusList") - headerNames.length], 4418);
                            popupState = 111;
                            popupResult = 0;
                            BaseInput.clearState();
                            popupDone = -1;
                        } else if (command.startsWith("statedelay")) {
                            byte statusType = statusTypes[GameData.GameUtil.getDataIndex("roleStatusList")];
                            BuildPage.sendStateCode(statusTypes[GameData.GameUtil.getDataIndex("roleStatusList") - headerNames.length], 4418);
                            popupState = 111;
                            popupResult = 0;
                            BaseInput.clearState();
                            popupDone = -1;
                        } else if (command.startsWith("statecancel")) {
                            BaseInput.clearState();
                            popupState = 112;
                            DrawHelper.showConfirm(GameData.GameUtil.getText(1826, "re_\u63d0\u793a\u53d6\u6d88\u72b6\u6001",
                                    new String[][]{{"\u65f6\u95f4",
                                    DrawHelper.formatTime(remainingTime(statusTimes[GameData.GameUtil.getDataIndex("roleStatusList") - headerNames.length]) / 1000L)},
                                    {"\u72b6\u6001\u540d", statusNames[GameData.GameUtil.getDataIndex("roleStatusList") - headerNames.length]}}), 0);
                            popupDone = -1;
                        } else if (command.startsWith("drenation")) {
                            GameDialogUi.pageOpen = true;
                            popupState = 113;
                            CountryPage.openFor(entryNames[entryIndex]);
                            popupDone = -1;
                        } else if (command.startsWith("statereturn")) {
                            BaseInput.clearState();
                            popupDone = 0;
                        } else {
                            popupDone = -1;
                        }
                    }
                } else if (popup == 1) {
                    popupDone = BuildPage.pollStateResult();
                } else if (popup == 111) {
                    // When the result arrives, the status list request with code 4416 is
                    // registered again.
                    popupDone = BuildPage.pollStateResult();
                    if (popupDone == 0) {
                        GameData.GameUtil.registerPending((short) 4416, new byte[]{0});
                    }
                } else if (popup == 112) {
                    // Confirmation result 0 sets popupResult 1, shows a loading text and sends the
                    // cancel request; result 1 ends without a request, and any other value keeps
                    // waiting.
                    int confirm = DrawHelper.pollState();
                    if (confirm == 0) {
                        popupResult = 1;
                        DrawHelper.showLoading(GameData.GameUtil.getText(1806, "di_\u6807\u9898\u53d6\u6d88\u72b6\u6001", null));
                        // The status id is cast from long to int before sending.
                        requestStateChange((int) statusIds[GameData.GameUtil.getDataIndex("roleStatusList") - headerNames.length], statusTypes[GameData.GameUtil.getDataIndex("roleStatusList")], popupResult, 0);
                        popupDone = 0;
                    } else if (confirm == 1) {
                        popupDone = 0;
                    } else {
                        popupDone = -1;
                    }
                } else if (popup == 113 && CountryPage.update() == 0) {
                    BaseInput.clearState();
                    popupDone = 0;
                } else {
                    popupDone = -1;
                }
                if (popupDone == 0) {
                    bagSlots = 0;
                }
            } else if (state == 8) {
                // State 8 runs the treasure steps until runTreasureStep returns 0; the redraw case
                // above can also end it.
                if (runTreasureStep() == 0) {
                    bagSlots = 0;
                }
            } else if (state == 10) {
                // closeSubPage runs before bagSlots is reset, so the tabs resume after the
                // sub-page is torn down.
                if (updateSubPage() == 0) {
                    closeSubPage();
                    bagSlots = 0;
                }
            } else if (state == 12) {
                // State 12 returns StatePage's own result, so StatePage decides when the role page
                // closes; bagSlots is not changed here.
                return StatePage.update();
            }
        }
        // Redraw frames and the delegating states other than 12 always keep the page open.
        return -1;
    }
}
