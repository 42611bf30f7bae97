package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

/**
 * Challenge page: entry menu, record browsing, stage passing and guard challenges.
 */
public class BattleInfoPage {
    /**
     * Set to 1 before requestRefresh from the pass menu, the refresh dialog and the periodic
     * check, and to 2 when leaving the first record page with a pending count.
     */
    public static int refreshType;
    /**
     * Compared in page mode 3 against stateEntry, stateGuardList, stateMode and stateReport; any
     * other value makes that page return -1.
     */
    public static byte challengeState;
    /**
     * Hit rectangles hold four ints, passed in index order 0 to 3 to both isPointerAction and
     * highlightRect.
     */
    public static int[] enterRect;
    public static int[] reportRect;
    public static int[] challengeRect;
    public static int entrySelection;
    public static int entryFocus;
    public static int[] panelRect;
    /**
     * While above zero, or while passMode is 1, a stage pick is reverted, and the stage list's
     * refresh action re-requests pass data instead of returning 0.
     */
    public static byte pendingCount;
    public static int pageIndex;
    public static int stageIndex;
    public static long cityId;
    public static int guardIndex;
    public static int[] closeRect;
    public static int[] helpRect;
    public static long targetId;
    public static int[] actionRect;
    public static int passCost;
    public static int modeSelection;
    public static int selectedGuard;
    public static int passMode;
    public static byte recordState;
    public static int[] passCloseRect;
    public static int[] passHelpRect;
    public static int[] passBuyRect;
    public static long reportId;
    /**
     * Page mode 1 is the entry list, 3 the challenge flow, 5 the extra page and 7 the help text;
     * any other value only returns -1.
     */
    public static byte pageMode;
    public static int[] passStartRect;
    public static int passSelection;
    public static int stageCount;
    public static byte[] stageIds;
    public static int helpOffset;
    /**
     * Indexed by stage index or city index first, then by guard index.
     */
    public static String[][] stageGuards;
    public static int recordIndex;
    public static String titleText;
    public static int recordPage;
    public static int refreshOrigin;
    public static boolean loaded;
    public static String[] labels;
    public static short[] stageLevels;
    public static short[] stageStars;
    public static byte guardState;
    public static byte viewState;
    /**
     * Indexed as [recordPage][recordIndex] when a record's report is opened.
     */
    public static long[][] reportIds;
    public static int guardRefreshed;
    public static int guardBusy;
    public static int timer;
    public static int guardSelection;
    public static String[][] rewardNames;
    public static int guardCount;
    public static String[][] rewardCounts;
    public static int mainFocus;
    public static String[][][] stageRewards;
    public static boolean quickChallenge;
    public static int pendingMode;
    public static int mode;
    public static byte passState;
    public static String[] stageNames;
    public static int screenWidth = BaseUtil.getScreenW();
    public static byte viewStateList;
    public static byte viewStateDetail;
    public static byte viewStateHelp;
    public static byte viewStateDialog;
    public static String mainListName;
    public static String mainHelpText;
    public static byte stateEntry;
    public static byte stateGuardList;
    public static byte stateMode;
    public static byte stateReport;
    public static boolean suppressEntry;
    public static String entryListName;
    public static String guardListName;
    public static byte recordStateMain;
    public static byte recordStateFirstPage;
    public static byte recordStateHelp;
    public static byte recordStateSecondPage;
    public static byte recordStateDetail;
    public static byte recordStateReport;
    public static String helpText;
    public static byte guardStateList;
    public static byte guardStateConfirm;
    public static String modeGuardListName;
    public static byte passStateStages;
    public static byte passStateMenu;
    public static byte passStateStagesLocked;
    public static byte passStateHelp;
    public static byte passStateRecordFirst;
    public static byte passStateConfirm;
    public static byte passStateRecordSecond;
    public static byte passStateBuy;
    public static byte passStateStagesReturn;
    public static byte passStateGeneral;
    public static byte passStateRecordDetail;
    public static byte passStateReport;
    public static byte passStateRefresh;
    public static byte passStateNotice;
    public static byte entryType;
    /**
     * -1 while challenge info is being re-requested, which makes entry item 1 ignore taps. A value
     * of 4 blocks a new challenge with message 80.
     */
    public static byte attemptCount;
    public static long cooldownTime;
    public static short guardGroupId;
    public static boolean quickChallengeRequested;
    /**
     * When 1, manual challenges are refused with text 2772 instead of being sent.
     */
    public static byte autoPassEnabled;

    /**
     * Runs one frame of the page. Returns -1 while the page stays open.
     */
    public static int run() {
        // An open dialog takes the whole frame, so no page handler reads input. The flag is
        // cleared only once runDialog returns a value of 0 or more.
        boolean dialogShowing = DrawHelper.dialogShowing;
        // -1 tells the caller the page stays open. Other values are handed up from sub-pages or
        // mark a chosen action.
        int idle = -1;
        int result = 0;
        if (dialogShowing) {
            if (DrawHelper.runDialog() >= 0) {
                DrawHelper.dialogShowing = false;
            }
        } else {
            byte page = BattleInfoPage.pageMode;
            if (page == 1) {
                // Until HD resources report non-zero, no input is read and the frame falls through
                // to return 0.
                if (valneRen.gameHD.HdResources.load() != 0) {
                    // Setting attemptCount to -1 before the request keeps item 1 below from
                    // opening the challenge page on stale data.
                    if (isRefreshDue()) {
                        attemptCount = -1;
                        requestChallengeInfo();
                    }
                    String listName = BattleInfoPage.mainListName;
                    // Touch state 0 means keys and pointers are read this frame. 2 counts as a
                    // confirm with no key. Any other value skips straight to the idle check.
                    int touch = DrawHelper.getTouchState();
                    // Selection and button focus are read before this frame's keys move them, so a
                    // confirm acts on what was selected at frame start.
                    int listItem = GameData.GameUtil.getListSelection(listName);
                    byte button = GameData.GameUtil.getButtonFocus(listName);
                    int confirmed;
                    if (touch == 0) {
                        // mainFocus 1 is the button bar and 0 the list. Key 1 on button 0 hands
                        // focus back to the list, and clearing input stops the list from using the
                        // same press.
                        if (BattleInfoPage.mainFocus == 1 && GameData.GameUtil.getButtonFocus(listName) == 0 && BaseInput.isSingleKeyPressed(1)) {
                            BattleInfoPage.mainFocus = 0;
                            BaseInput.clearState();
                        }
                        // Keys 262144 and 131072 move focus to the buttons and end the frame, so
                        // no other handler sees that press.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            BattleInfoPage.mainFocus = 1;
                            valneRen.data.LeftKeyAction.perform(listName, 1, listName);
                            return idle;
                        }
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            BattleInfoPage.mainFocus = 1;
                            RightKeyAction.perform(listName, 0);
                            return idle;
                        }
                        // The handler gets mode 3 while the buttons hold focus and 2 otherwise. A
                        // result ending in "2" is a confirm and one ending in "1" asks for button
                        // focus.
                        String keyResult = GameData.GameUtil.handleButtons(listName, BattleInfoPage.mainFocus == 1 ? 3 : 2);
                        if (keyResult.endsWith("2")) {
                            BaseInput.clearState();
                            confirmed = 1;
                        } else {
                            if (keyResult.endsWith("1")) {
                                BattleInfoPage.mainFocus = 1;
                                return idle;
                            }
                            confirmed = 0;
                        }
                        // An empty list cannot keep focus, so focus is forced to the buttons.
                        if (GameData.GameUtil.getListSize(listName) <= 0 && BattleInfoPage.mainFocus == 0) {
                            BattleInfoPage.mainFocus = 1;
                        } else {
                            int listResult = GameData.GameUtil.handleList(listName, BattleInfoPage.mainFocus == 0 ? 3 : 2);
                            // A result equal to the list size means moving past the last row, so
                            // focus passes to the buttons. A result of -100 or less returns focus
                            // to the list. 10000 or more confirms a row.
                            if (listResult == GameData.GameUtil.getListSize(listName) && BattleInfoPage.mainFocus == 0) {
                                BattleInfoPage.mainFocus = 1;
                            } else if (listResult <= -100) {
                                BattleInfoPage.mainFocus = 0;
                            } else if (listResult >= 10000) {
                                BattleInfoPage.mainFocus = 0;
                                BaseInput.clearState();
                                confirmed = 1;
                            }
                        }
                    } else {
                        confirmed = 0;
                    }
                    // Without a tap (touch 2) or a key confirm, nothing below runs.
                    if (touch != 2 && confirmed == 0) {
                        return idle;
                    }
                    int focus = BattleInfoPage.mainFocus;
                    if (focus == 0) {
                        // Item 0 leaves the page. With no last page (-1) it does nothing. For last
                        // pages 9, 10 and 11 it also switches to page 221, popping before
                        // changePage.
                        if (listItem == 0) {
                            byte lastPage = PageStack.lastPage;
                            if (lastPage == -1) {
                                return idle;
                            }
                            if (lastPage != 9 && lastPage != 10 && lastPage != 11) {
                                PageStack.pop(1);
                                return idle;
                            }
                            DrawHelper.nextPage = 221;
                            PageStack.pop(1);
                            DrawHelper.changePage();
                            return idle;
                        }
                        // Ignored while attemptCount is -1. quickChallengeRequested is copied
                        // before initChallenge runs.
                        if (listItem == 1) {
                            if (attemptCount == -1) {
                                return idle;
                            }
                            BattleInfoPage.pageMode = 3;
                            quickChallenge = quickChallengeRequested;
                            initChallenge();
                            return idle;
                        }
                        if (listItem == 2) {
                            openGuide();
                            return idle;
                        }
                        // Item 3 only shows toast 68.
                        if (listItem == 3) {
                            DrawHelper.showToast(GameData.GameUtil.localizeText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null), 1);
                        }
                        return idle;
                    }
                    if (focus != 1) {
                        return idle;
                    }
                    // Button 1 falls through to return 0. Button 0 opens help in page mode 7. Any
                    // other button stays idle.
                    if (button != 1) {
                        if (button == 0) {
                            BattleInfoPage.pageMode = 7;
                            openHelp(BattleInfoPage.mainHelpText);
                        }
                        return idle;
                    }
                }
                // Also reached when HD resources are not loaded yet.
                return 0;
            }
            if (page == 3) {
                byte state = challengeState;
                // Entry screen with three targets: entrySelection 0 enters, 1 opens the report, 2
                // starts a challenge.
                if (state == stateEntry) {
                    if (ImageCache.load() != 0) {
                        int touch = DrawHelper.getTouchState();
                        int confirmed;
                        // Every path that does not break out of this block ends at confirmed = 0.
                        // Only key 65536 breaks out with a confirm.
                        keys: {
                            if (touch == 0) {
                                int[] enter = enterRect;
                                // A pointer hit only selects and highlights. The confirm comes
                                // from touch state 2 in a later check.
                                if (BaseInput.isPointerAction(1, enter[0], enter[1], enter[2], enter[3])) {
                                    entrySelection = 0;
                                    entryFocus = 0;
                                    int[] shown = enterRect;
                                    DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                } else {
                                    int[] report = reportRect;
                                    if (BaseInput.isPointerAction(1, report[0], report[1], report[2], report[3])) {
                                        entrySelection = 1;
                                        entryFocus = 0;
                                        int[] shown = reportRect;
                                        DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                    } else {
                                        int[] challenge = challengeRect;
                                        if (BaseInput.isPointerAction(1, challenge[0], challenge[1], challenge[2], challenge[3])) {
                                            entrySelection = 2;
                                            entryFocus = 0;
                                            int[] shown = challengeRect;
                                            DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                                            entrySelection = 0;
                                            entryFocus = 0;
                                            int[] shown = enterRect;
                                            DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                        } else if (BaseInput.isSingleKeyPressed(131072)) {
                                            entrySelection = 2;
                                            entryFocus = 0;
                                            int[] shown = challengeRect;
                                            DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                        } else {
                                            int keyAction = ButtonUi.CacheManager.getKeyAction(entryListName, entryFocus == 1 ? 3 : 2);
                                            int currentFocus = entryFocus;
                                            if (currentFocus == 0) {
                                                // Key 1 moves forward and key 2 back. Past either
                                                // end, focus passes to the button list instead of
                                                // wrapping.
                                                if (BaseInput.isSingleKeyPressed(1)) {
                                                    int current = entrySelection;
                                                    if (current == 2) {
                                                        entryFocus = 1;
                                                    } else {
                                                        entrySelection = current + 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(2)) {
                                                    int current = entrySelection;
                                                    if (current == 0) {
                                                        entryFocus = 1;
                                                    } else {
                                                        entrySelection = current - 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                    BaseInput.clearState();
                                                    confirmed = 1;
                                                    break keys;
                                                }
                                            } else if (currentFocus == 1 && (keyAction == 2 || ButtonUi.CacheManager.getRectArray(entryListName)[3] >= ButtonUi.CacheManager.getRectArray(entryListName)[7])) {
                                                entryFocus = 0;
                                                entrySelection = 2;
                                            }
                                        }
                                    }
                                }
                            }
                            confirmed = 0;
                        }
                        if (confirmed != 0 || touch == 2) {
                            int current = entrySelection;
                            if (current == 0) {
                                result = 0;
                            } else if (current == 1) {
                                result = 1;
                            } else if (current == 2) {
                                result = 2;
                            } else {
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    } else {
                        // An unloaded image cache gives 0, which takes the same path below as
                        // choosing entry 0.
                        result = 0;
                    }
                    if (result != 0) {
                        if (result == 1) {
                            // The state changes before the report page is set up, so the next
                            // frame is handled by ReportPage.run.
                            challengeState = stateReport;
                            ReportPage.init(1);
                            requestReport(reportId, 1);
                            return result;
                        }
                        if (result == 2) {
                            // Checked before the auto-pass flag, so a full count shows message 80
                            // even with auto pass on.
                            if (attemptCount == 4) {
                                DrawHelper.showMessage(GameData.GameUtil.localizeText(80, "di_\u63d0\u793a\u6b21\u6570\u5df2\u6ee1", null));
                                return result;
                            }
                            if (autoPassEnabled == 1) {
                                DrawHelper.showToast(GameData.GameUtil.localizeText(2772, "di_\u5df2\u5f00\u542f\u81ea\u52a8\u95ef\u5173", null), 1);
                                return -1;
                            }
                            // pendingMode 2 enters the mode directly without a request.
                            // pendingMode is reset to -1 on both paths, so it is used once.
                            if (pendingMode == 2) {
                                challengeState = stateMode;
                                enterPendingMode();
                                pendingMode = -1;
                                return result;
                            }
                            pendingMode = -1;
                            requestModeData();
                            DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        }
                        return result;
                    }
                    // suppressEntry swallows one entry-0 result. It clears the flag instead of
                    // entering the mode.
                    if (!suppressEntry) {
                        challengeState = stateMode;
                        // Mode 0 is records, 1 is stage passing and 2 is guards.
                        int subMode = BattleInfoPage.mode;
                        if (subMode == 0) {
                            enterRecordMode();
                            return -1;
                        }
                        if (subMode == 1) {
                            enterPassMode();
                            return -1;
                        }
                        if (subMode == 2) {
                            BattleInfoPage.guardState = guardStateList;
                            requestGuardList();
                        }
                        return -1;
                    }
                    suppressEntry = false;
                } else {
                    if (state == stateGuardList) {
                        // The guard list is read only with a known city index, a non-negative
                        // cityId and loaded HD resources. Otherwise result stays 0 and the page
                        // returns.
                        if (getCityIndex(cityId) >= 0 && cityId >= 0L && valneRen.gameHD.HdResources.load() != 0) {
                            int selection = ButtonUi.CacheManager.getSelection(guardListName);
                            // Selection 5 means no choice this frame. It leaves result 0, which
                            // returns through invokeReturn below.
                            if (selection != 5) {
                                if (selection >= 0) {
                                    guardIndex = selection;
                                    result = 1;
                                } else {
                                    result = -1;
                                }
                            }
                        }
                        if (result == 0) {
                            PageMain.invokeReturn();
                            return -1;
                        }
                        if (result == 1) {
                            // progress[1] is the next guard index that may be fought. Lower
                            // indexes get toast 103, that exact index sends the challenge, and
                            // higher ones get toast 112.
                            int[] progress = getGuardProgress(guardGroupId);
                            int index = guardIndex;
                            if (index < progress[1]) {
                                DrawHelper.showToast(GameData.GameUtil.localizeText(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null), 1);
                                return result;
                            }
                            if (index == progress[1]) {
                                requestChallenge();
                                selectedGuard = guardIndex;
                                DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                return result;
                            }
                            if (index > progress[1]) {
                                DrawHelper.showToast(GameData.GameUtil.localizeText(112, "di_\u4e0d\u80fd\u6311\u6218", null), 1);
                                return result;
                            }
                        }
                        return result;
                    }
                    if (state != stateMode) {
                        if (state == stateReport) {
                            result = ReportPage.run();
                            if (result == 0) {
                                challengeState = stateEntry;
                                return -1;
                            }
                            return result;
                        }
                        return -1;
                    }
                    int subMode = BattleInfoPage.mode;
                    if (subMode == 0) {
                        // Record flow: main menu, then first page and second page, then detail and
                        // report. Each sub-screen's result 0 or 1 picks the next state.
                        byte record = recordState;
                        if (record == recordStateMain) {
                            if (ImageCache.load() != 0) {
                                int touch = DrawHelper.getTouchState();
                                int confirmed;
                                keys: {
                                    if (touch == 0) {
                                        int[] close = closeRect;
                                        if (BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
                                            modeSelection = 0;
                                            int[] shown = closeRect;
                                            DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                        } else {
                                            int[] help = helpRect;
                                            if (BaseInput.isPointerAction(1, help[0], help[1], help[2], closeRect[3])) {
                                                modeSelection = 2;
                                                int[] shown = helpRect;
                                                DrawHelper.highlightRect(shown[0], shown[1], shown[2], closeRect[3]);
                                            } else {
                                                int[] action = actionRect;
                                                if (BaseInput.isPointerAction(1, action[0], action[1], action[2], action[3])) {
                                                    modeSelection = 1;
                                                    int[] shown = actionRect;
                                                    DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                                } else if (BaseInput.isSingleKeyPressed(262144)) {
                                                    modeSelection = 0;
                                                    DrawHelper.resetHighlight();
                                                } else if (BaseInput.isSingleKeyPressed(131072)) {
                                                    modeSelection = 2;
                                                    DrawHelper.resetHighlight();
                                                } else if (BaseInput.isSingleKeyPressed(1)) {
                                                    int current = modeSelection;
                                                    if (current == 2) {
                                                        modeSelection = 0;
                                                    } else {
                                                        modeSelection = current + 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(2)) {
                                                    int current = modeSelection;
                                                    if (current == 0) {
                                                        modeSelection = 2;
                                                    } else {
                                                        modeSelection = current - 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                    BaseInput.clearState();
                                                    confirmed = 1;
                                                    break keys;
                                                }
                                            }
                                        }
                                    }
                                    confirmed = 0;
                                }
                                if (confirmed != 0 || touch == 2) {
                                    int current = modeSelection;
                                    if (current == 0) {
                                        result = 0;
                                    } else if (current == 1) {
                                        result = 1;
                                    } else if (current == 2) {
                                        result = 2;
                                    } else {
                                        result = -1;
                                    }
                                } else {
                                    result = -1;
                                }
                            } else {
                                result = 0;
                            }
                            // Result 0 is kept so the frame falls through to the final return 0.
                            if (result == 0) {
                                result = 0;
                            } else if (result == 1) {
                                requestPass();
                                DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (result == 2) {
                                recordState = recordStateHelp;
                                openHelp(helpText);
                            }
                        } else if (record == recordStateFirstPage) {
                            // runRecordList gives 1 to go back and 0 to move to the next page.
                            result = runRecordList();
                            if (result == 1) {
                                recordState = recordStateMain;
                                result = -1;
                            } else if (result == 0) {
                                challengeState = stateMode;
                                recordState = recordStateSecondPage;
                                showRecordPage(1);
                                result = -1;
                            }
                        } else if (record == recordStateHelp) {
                            result = runHelp();
                            if (result == 0) {
                                recordState = recordStateMain;
                                result = -1;
                            }
                        } else if (record == recordStateSecondPage) {
                            result = runRecordList();
                            if (result != 0) {
                                if (result == 1) {
                                    recordState = recordStateFirstPage;
                                    showRecordPage(0);
                                }
                            } else {
                                recordState = recordStateDetail;
                                openRecordDetail();
                                result = -1;
                            }
                        } else if (record == recordStateDetail) {
                            result = runRecordDetail();
                            if (result == 0) {
                                recordState = recordStateReport;
                                ReportPage.init(1);
                                // The report is looked up with the page and row last chosen in the
                                // record list.
                                requestReport(reportIds[recordPage][recordIndex], 1);
                                result = -1;
                            } else if (result == 1) {
                                recordState = recordStateSecondPage;
                                result = -1;
                            }
                        } else if (record == recordStateReport) {
                            result = ReportPage.run();
                            if (result == 0) {
                                recordState = recordStateDetail;
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                        // Only a result of 0 reaches the final return 0. All other results go
                        // straight up.
                        if (result != 0) {
                            return result;
                        }
                    } else if (subMode == 1) {
                        byte pass = BattleInfoPage.passState;
                        if (pass == passStateStages) {
                            // The stage index is saved before runStageList so a pick can be undone
                            // when switching stages is not allowed.
                            int previousStage = stageIndex;
                            int stageResult = runStageList();
                            // Stage result 0 is a stage pick. passMode 0 loads it freely. passMode
                            // 2 refuses while progress[1] is above 0. Otherwise a changed pick is
                            // reverted with a toast.
                            if (stageResult == 0) {
                                int currentPassMode = passMode;
                                if (currentPassMode == 0) {
                                    DrawHelper.showLoading(GameData.GameUtil.localizeText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    requestStage(stageIds[stageIndex]);
                                    return -1;
                                }
                                if (currentPassMode == 2) {
                                    int[] progress = getGuardProgress(guardGroupId);
                                    if (progress != null && progress[1] > 0) {
                                        if (stageIndex != previousStage) {
                                            stageIndex = previousStage;
                                        }
                                        DrawHelper.showToast("\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173", 1);
                                        return -1;
                                    }
                                    DrawHelper.showLoading(GameData.GameUtil.localizeText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    requestStage(stageIds[stageIndex]);
                                    return -1;
                                }
                                // Nothing to undo when no lock applies (passMode is not 1 and
                                // pendingCount is 0 or less) or when the index did not change.
                                if (currentPassMode != 1 && pendingCount <= 0 || stageIndex == previousStage) {
                                    return -1;
                                }
                                stageIndex = previousStage;
                                DrawHelper.showToast("\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173", 1);
                                return -1;
                            }
                            // Stage result 1 opens help, 2 re-requests pass data when locked, and
                            // 3 leaves with 0.
                            if (stageResult == 1) {
                                BattleInfoPage.passState = passStateHelp;
                                openHelp(helpText);
                            } else if (stageResult == 2) {
                                if (passMode != 1 && pendingCount <= 0) {
                                    return 0;
                                }
                                // refreshOrigin 1 marks a request from the stage list, so going
                                // back from the first record page returns to the stages. 0 makes
                                // that back action refresh instead.
                                BattleInfoPage.refreshOrigin = 1;
                                requestPass();
                                DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (stageResult == 3) {
                                return 0;
                            }
                            // The guard list runs in the same frame after the stage list. Result 2
                            // falls through to the final return 0.
                            int guardResult = runGuardList();
                            if (guardResult != 2) {
                                if (guardResult == 0) {
                                    int[] progress = getGuardProgress(guardGroupId);
                                    // A missing progress record leaves the pick unanswered.
                                    if (progress == null) {
                                        return -1;
                                    }
                                    int chosen = selectedGuard;
                                    // Same next-guard rule as the guard list screen, except auto
                                    // pass blocks the exact match.
                                    if (chosen == progress[1]) {
                                        if (autoPassEnabled == 1) {
                                            DrawHelper.showMessage(GameData.GameUtil.localizeText(2772, "di_\u5df2\u5f00\u542f\u81ea\u52a8\u95ef\u5173", null));
                                            return -1;
                                        }
                                        requestChallenge();
                                        DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                        return -1;
                                    }
                                    if (chosen < progress[1]) {
                                        DrawHelper.showToast(GameData.GameUtil.localizeText(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null), 1);
                                        return -1;
                                    }
                                    DrawHelper.showToast(GameData.GameUtil.localizeText(112, "di_\u4e0d\u80fd\u6311\u6218", null), 1);
                                }
                                return -1;
                            }
                        } else if (pass == passStateMenu) {
                            // The periodic refresh is sent before input is read, so the loading
                            // screen and the menu can start in the same frame.
                            if (isRefreshDue()) {
                                refreshType = 1;
                                requestRefresh();
                                DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            }
                            if (ImageCache.load() != 0) {
                                int touch = DrawHelper.getTouchState();
                                int confirmed;
                                keys: {
                                    if (touch == 0) {
                                        int[] close = passCloseRect;
                                        if (BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
                                            BattleInfoPage.passSelection = 0;
                                            int[] shown = passCloseRect;
                                            DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                        } else {
                                            int[] buy = passBuyRect;
                                            if (BaseInput.isPointerAction(1, buy[0], buy[1], buy[2], buy[3])) {
                                                BattleInfoPage.passSelection = 3;
                                                int[] shown = passBuyRect;
                                                DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                            } else {
                                                int[] start = BattleInfoPage.passStartRect;
                                                if (BaseInput.isPointerAction(1, start[0], start[1], start[2], start[3])) {
                                                    BattleInfoPage.passSelection = 2;
                                                    int[] shown = BattleInfoPage.passStartRect;
                                                    DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                                } else {
                                                    int[] help = passHelpRect;
                                                    if (BaseInput.isPointerAction(1, help[0], help[1], help[2], help[3])) {
                                                        BattleInfoPage.passSelection = 1;
                                                        int[] shown = passHelpRect;
                                                        DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                                                        BattleInfoPage.passSelection = 0;
                                                        DrawHelper.resetHighlight();
                                                    } else if (BaseInput.isSingleKeyPressed(131072)) {
                                                        BattleInfoPage.passSelection = 3;
                                                        DrawHelper.resetHighlight();
                                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                                        // Unlike the record menu, keys 1 and 2 stop at 3 and
                                                        // 0 instead of wrapping.
                                                        int selected = BattleInfoPage.passSelection;
                                                        if (selected != 3) {
                                                            BattleInfoPage.passSelection = selected + 1;
                                                        }
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(2)) {
                                                        int selected = BattleInfoPage.passSelection;
                                                        if (selected != 0) {
                                                            BattleInfoPage.passSelection = selected - 1;
                                                        }
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                        BaseInput.clearState();
                                                        confirmed = 1;
                                                        break keys;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    confirmed = 0;
                                }
                                if (confirmed != 0 || touch == 2) {
                                    int selected = BattleInfoPage.passSelection;
                                    if (selected == 0) {
                                        result = 0;
                                    } else if (selected == 1) {
                                        result = 1;
                                    } else if (selected == 2) {
                                        result = 2;
                                    } else if (selected == 3) {
                                        result = 3;
                                    } else {
                                        result = -1;
                                    }
                                } else {
                                    result = -1;
                                }
                            } else {
                                // An unloaded image cache gives 0, which falls through to the
                                // final return 0.
                                result = 0;
                            }
                            if (result == 1) {
                                BattleInfoPage.passState = passStateHelp;
                                openHelp(helpText);
                                return result;
                            }
                            if (result == 2) {
                                // refreshOrigin 0 marks a request from the menu. Going back from
                                // the first record page then sends a type 2 refresh.
                                BattleInfoPage.refreshOrigin = 0;
                                requestPass();
                                DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                return result;
                            }
                            if (result == 3) {
                                // passCost is put into the text as a decimal string. The buy state
                                // is set before the confirm is shown, so the next frame reads its
                                // answer.
                                String costText = GameData.GameUtil.localizeText(107, "re_\u95ef\u5173\u82b1\u8d39",
                                        new String[][]{{"\u6570\u91cf",
                                        android.support.v13.app.a_2.m(new StringBuilder(), passCost, "")}});
                                BattleInfoPage.passState = passStateBuy;
                                DrawHelper.showConfirm(costText, 0);
                                return result;
                            }
                            if (result != 0) {
                                return result;
                            }
                        } else if (pass == passStateStagesLocked) {
                            // Same handling as the normal stage state, except a reverted pick
                            // shows no toast. Also, a guard above the next index gets no message,
                            // and guard results other than 0 and 2 are returned.
                            int previousStage = stageIndex;
                            int stageResult = runStageList();
                            if (stageResult == 0) {
                                int currentPassMode = passMode;
                                if (currentPassMode == 0) {
                                    DrawHelper.showLoading(GameData.GameUtil.localizeText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    requestStage(stageIds[stageIndex]);
                                    return -1;
                                }
                                if (currentPassMode == 2) {
                                    int[] progress = getGuardProgress(guardGroupId);
                                    if (progress != null && progress[1] > 0) {
                                        if (stageIndex != previousStage) {
                                            stageIndex = previousStage;
                                        }
                                        DrawHelper.showToast("\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173", 1);
                                        return -1;
                                    }
                                    DrawHelper.showLoading(GameData.GameUtil.localizeText(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    requestStage(stageIds[stageIndex]);
                                    return -1;
                                }
                                if (currentPassMode != 1 && pendingCount <= 0) {
                                    return -1;
                                }
                                stageIndex = previousStage;
                                return -1;
                            }
                            if (stageResult == 1) {
                                BattleInfoPage.passState = passStateHelp;
                                openHelp(helpText);
                            } else if (stageResult == 2) {
                                if (passMode != 1 && pendingCount <= 0) {
                                    return 0;
                                }
                                BattleInfoPage.refreshOrigin = 1;
                                requestPass();
                                DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (stageResult == 3) {
                                return 0;
                            }
                            result = runGuardList();
                            if (result != 2) {
                                if (result == 0) {
                                    int[] progress = getGuardProgress(guardGroupId);
                                    int chosen = selectedGuard;
                                    if (chosen == progress[1]) {
                                        if (autoPassEnabled == 1) {
                                            DrawHelper.showMessage(GameData.GameUtil.localizeText(2772, "di_\u5df2\u5f00\u542f\u81ea\u52a8\u95ef\u5173", null));
                                            return -1;
                                        }
                                        requestChallenge();
                                        DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                        return -1;
                                    }
                                    if (chosen < progress[1]) {
                                        DrawHelper.showMessage(GameData.GameUtil.localizeText(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null));
                                    }
                                    return -1;
                                }
                                return result;
                            }
                        } else {
                            if (pass == passStateHelp) {
                                result = runHelp();
                                if (result == 0) {
                                    // Help returns to the pass menu for passMode 1 and to the
                                    // stage list for passModes 0 and 2. Any other mode keeps the
                                    // help state.
                                    int currentPassMode = passMode;
                                    if (currentPassMode == 1) {
                                        BattleInfoPage.passState = passStateMenu;
                                        return -1;
                                    }
                                    if (currentPassMode == 0) {
                                        BattleInfoPage.passState = passStateStages;
                                        return -1;
                                    }
                                    if (currentPassMode == 2) {
                                        BattleInfoPage.passState = passStateStages;
                                    }
                                    return -1;
                                }
                                return result;
                            }
                            if (pass == passStateConfirm) {
                                result = runConfirm();
                                if (result == 0) {
                                    // Result 0 on a quick challenge goes to the guard list flow.
                                    // Otherwise it goes back to a reset stage list.
                                    if (quickChallenge) {
                                        challengeState = stateEntry;
                                        challengeState = stateGuardList;
                                        enterGuardChallenge();
                                        return -1;
                                    }
                                    BattleInfoPage.passState = passStateStagesLocked;
                                    BattleInfoPage.passState = passStateStages;
                                    resetStageList();
                                    return -1;
                                }
                                if (result == 1) {
                                    // Result 1 needs at least one selected general, or toast 617
                                    // is shown and the state stays.
                                    if (GeneralSelect.getSelectedCount() == 0) {
                                        DrawHelper.showToast(GameData.GameUtil.localizeText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                                        return -1;
                                    }
                                    BattleInfoPage.passState = passStateGeneral;
                                    // The guard entry for the current stage and chosen guard is
                                    // passed with the selected generals and the player id.
                                    GeneralSelect.open(GeneralSelect.getSelected(), 11, valneRen.data.PlayerData.playerId, stageGuards[stageIndex][selectedGuard]);
                                }
                                return result;
                            }
                            if (pass == passStateRecordFirst) {
                                result = runRecordList();
                                if (result == 0) {
                                    BattleInfoPage.passState = passStateRecordSecond;
                                    showRecordPage(1);
                                    return -1;
                                }
                                if (result == 1) {
                                    // Going back with a pending count and cooldown at 0 or less
                                    // either refreshes (origin 0) or returns to the stages (origin
                                    // 1). Without those, it returns to the pass menu.
                                    if (pendingCount > 0 && cooldownTime <= 0L) {
                                        int origin = BattleInfoPage.refreshOrigin;
                                        if (origin == 0) {
                                            refreshType = 2;
                                            requestRefresh();
                                            DrawHelper.showLoading(GameData.GameUtil.localizeText(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
                                            return result;
                                        }
                                        if (origin == 1) {
                                            BattleInfoPage.passState = passStateStages;
                                        }
                                        return result;
                                    }
                                    BattleInfoPage.passState = passStateMenu;
                                }
                                return result;
                            }
                            if (pass == passStateRecordSecond) {
                                result = runRecordList();
                                if (result == 0) {
                                    BattleInfoPage.passState = passStateRecordDetail;
                                    openRecordDetail();
                                    return -1;
                                }
                                if (result == 1) {
                                    BattleInfoPage.passState = passStateRecordFirst;
                                    showRecordPage(0);
                                }
                                return result;
                            }
                            if (pass == passStateBuy) {
                                result = DrawHelper.runDialog();
                                // Dialog result 1 returns to the menu. Result 0 sends command 6410
                                // with a single zero byte and waits on the loading screen.
                                if (result == 1) {
                                    BattleInfoPage.passState = passStateMenu;
                                    return result;
                                }
                                if (result == 0) {
                                    GameData.GameUtil.sendCommand((short) 6410, new byte[]{0});
                                    DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                    return -1;
                                }
                                return result;
                            }
                            if (pass == passStateStagesReturn) {
                                result = runStageList();
                                if (result == 0) {
                                    BattleInfoPage.passState = passStateStagesLocked;
                                    BattleInfoPage.passState = passStateStages;
                                    resetStageList();
                                    return -1;
                                }
                                if (result == 1) {
                                    BattleInfoPage.passState = passStateHelp;
                                    openHelp(helpText);
                                    return result;
                                }
                                if (result == 2 || result != 3) {
                                    return result;
                                }
                            } else {
                                if (pass != passStateGeneral) {
                                    if (pass == passStateRecordDetail) {
                                        result = runRecordDetail();
                                        if (result == 0) {
                                            BattleInfoPage.passState = passStateReport;
                                            ReportPage.init(1);
                                            requestReport(reportIds[recordPage][recordIndex], 1);
                                            return -1;
                                        }
                                        if (result == 1) {
                                            BattleInfoPage.passState = passStateRecordSecond;
                                            return -1;
                                        }
                                        return result;
                                    }
                                    if (pass == passStateReport) {
                                        result = ReportPage.run();
                                        if (result == 0) {
                                            BattleInfoPage.passState = passStateRecordDetail;
                                            return -1;
                                        }
                                        return result;
                                    }
                                    // Both dialog answers send a type 1 refresh and differ only in
                                    // the value returned. Input is cleared so the press does not
                                    // reach the next screen.
                                    if (pass == passStateRefresh) {
                                        result = DrawHelper.runDialog();
                                        if (result == 1) {
                                            refreshType = 1;
                                            requestRefresh();
                                            DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                            BaseInput.clearState();
                                            return result;
                                        }
                                        if (result == 0) {
                                            refreshType = 1;
                                            requestRefresh();
                                            DrawHelper.showLoading(GameData.GameUtil.localizeText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                            BaseInput.clearState();
                                            return -1;
                                        }
                                        return result;
                                    }
                                    // Either answer returns to the pass menu.
                                    if (pass == passStateNotice) {
                                        result = DrawHelper.runDialog();
                                        if (result == 1) {
                                            BattleInfoPage.passState = passStateMenu;
                                            return result;
                                        }
                                        if (result == 0) {
                                            BattleInfoPage.passState = passStateMenu;
                                            return -1;
                                        }
                                        return result;
                                    }
                                    return -1;
                                }
                                // GeneralSelect results 0 and -100 fall through to the final
                                // return 0. Anything else is returned as is.
                                result = GeneralSelect.run();
                                if (result != 0 && result != -100) {
                                    return result;
                                }
                            }
                        }
                    } else {
                        if (subMode != 2) {
                            return -1;
                        }
                        // guardRefreshed records that the periodic refresh fired in guard mode.
                        if (isRefreshDue()) {
                            requestRefresh();
                            DrawHelper.showLoading(GameData.GameUtil.localizeText(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
                            guardRefreshed = 1;
                        }
                        byte guard = BattleInfoPage.guardState;
                        if (guard != guardStateList) {
                            // The guard confirm returns to the list only on result 0.
                            if (guard == guardStateConfirm && runConfirm() == 0) {
                                BattleInfoPage.guardState = guardStateList;
                            }
                            return -1;
                        }
                        int picked;
                        if (valneRen.gameHD.HdResources.load() != 0) {
                            // With no guard data and a zero count, mode data is requested instead
                            // of the guard list.
                            if (stageGuards == null && guardCount == 0) {
                                requestModeData();
                            } else {
                                requestGuardList();
                                guardCount = stageGuards[getCityIndex(cityId)].length;
                            }
                            if (valneRen.gameHD.HdResources.load() != 0) {
                                int selection = ButtonUi.CacheManager.getSelection(modeGuardListName);
                                // Selection 5 means no pick this frame, which gives 0 and the
                                // final return 0.
                                if (selection != 5) {
                                    if (selection >= 0) {
                                        BattleInfoPage.guardSelection = selection;
                                        picked = 1;
                                    } else {
                                        picked = -1;
                                    }
                                } else {
                                    picked = 0;
                                }
                            } else {
                                picked = 0;
                            }
                        } else {
                            picked = 0;
                        }
                        if (picked == 1) {
                            // A pick is ignored while guardBusy is non-zero.
                            if (guardBusy == 0) {
                                int[] progress = getGuardProgress(guardGroupId);
                                int chosen = BattleInfoPage.guardSelection;
                                // Same next-guard rule as the guard list screen. A match enters
                                // the battle directly with targetId and mode 2.
                                if (chosen == progress[1]) {
                                    BattleEntry.enter(targetId, 2);
                                    return -1;
                                }
                                if (chosen < progress[1]) {
                                    DrawHelper.showToast(GameData.GameUtil.localizeText(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null), 1);
                                    return -1;
                                }
                                DrawHelper.showToast(GameData.GameUtil.localizeText(112, "di_\u4e0d\u80fd\u6311\u6218", null), 1);
                            }
                            return -1;
                        }
                        if (picked != 0) {
                            return -1;
                        }
                    }
                }
                // Reached when the challenge flow has no other result this frame.
                return 0;
            }
            if (page == 5) {
                return runExtraPage();
            }
            // Closing help sets cache flag "DrenaTionCmd" and returns 0. While help is still open,
            // the frame returns -1.
            if (page == 7 && runHelp() == 0) {
                ButtonUi.CacheManager.setFlag("DrenaTionCmd", true);
                return 0;
            }
        }
        return -1;
    }
}
