package app.ui;

import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.BattleData;
import valneRen.data.GameData;
import valneRen.game.ArmyListPage;
import valneRen.game.AttackPanel;
import valneRen.game.BattlePage;
import valneRen.game.ChatPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.game.TopListPage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.RolePanel;
import valneRen.gameHD.SelectPage;

/**
 * Per-frame logic of the city battle map: a roller map with a cursor that walks between cells, a
 * box-info panel with its own buttons, and sub-steps that take over input while they run.
 */
public class CityBattleScreen {
    /**
     * Cell indices the cursor walks through, used as indices into cellLayouts; set to null once
     * the walk reaches its last entry.
     */
    public static int[] cellCache;

    public static int stepTotal;

    public static short[] tileRect;

    public static int pageStep;

    public static short[] scrollRect;

    public static int[][] rewardTable;

    public static long cityHitTime;

    public static int[] rewardIds;

    public static int rewardCount;

    public static short[] detailRect;

    public static byte viewMode;

    public static byte[] stageFlags;

    public static int dragStartX;

    public static short[] headerRect;

    /**
     * Pointer x at first contact, kept until the pointer lifts; -1 means no pointer is down.
     */
    public static int focusIndex = -1;

    public static int[] awardItemCounts;

    public static long lastInputTime;

    public static int effectIndex = -1;

    public static int currentSlot;

    public static int[][] cellLayouts;

    public static String currentKey;

    public static int baseWidth = 400;

    public static int countA;

    public static int battleState;

    public static long lastTime;

    public static long cooldownEnd;

    public static long animPaused;

    public static String titleText;

    public static String[] cityNames;

    public static int confirmFlag;

    public static int lastDragX;

    public static String itemName;

    public static int dragOffset;

    public static String cursorB;

    /**
     * Box-info panel stage: only 1 accepts input; 2 and 3 are 300 ms transitions that settle to 1
     * and 0.
     */
    public static int boxInfoStage;

    public static long cancelTime;

    public static long boxInfoTime;

    public static byte[] byteValues;

    public static int recordCount;

    public static String infoFailText;

    public static int[] boxInfoButtons;

    public static int[][] boxInfoButtonRects;

    public static int[] backRect;

    public static int dailyLimit;

    public static int listSelected;

    public static int currentPage;

    public static byte[] byteBufW;

    public static int boxLevel;

    public static byte[] byteBufX;

    public static int attackMode;

    public static int count;

    public static byte pageFlag;

    public static byte[] markBytes;

    public static String subTitle;

    public static int bResult;

    public static boolean cFlag;

    public static int bestCount;

    public static short[] frameRect;

    public static short[] footerRect;

    public static String noticeText;

    public static short[] gridRect;

    public static String hintText;

    public static String labelText;

    public static int itemHeight;

    public static int selectedCity = -1;

    public static String[] tabLabels;

    public static long lastTick2;

    public static short[] iconRect;

    public static long refreshTime;

    public static String[][] bodyRows;

    public static String[] slotNames;

    public static short[] cellSizes;

    public static String descText;

    public static int jCount;

    public static int listCount;

    public static String countMarked;

    public static short[] kShorts;

    public static String[] entryTags;

    public static short[] listRect;

    public static int[] dayCounts;

    /**
     * 0 waits for checkOpenStatus; 1 runs the map.
     */
    public static int lastIndex3;

    public static short[] cancelRectB;

    public static short[] bottomRect;

    public static String statusText = "";

    public static String currentText;

    /**
     * 0 handles map input; 1 runs the sub-step chosen by count until it reports action 0 or
     * higher.
     */
    public static int drumMax;

    public static int actionIndex;

    public static int targetPage;

    public static int[] cityInfoRect;

    public static int[] extraRect;

    public static int[] hideRect;

    public static int[] itemCounts;

    public static int[] closeButtonRect2;

    public static String[][] extraTags;

    public static int[] entryCounts;

    public static short[] hitRects;

    public static boolean loaded;

    public static String commandLabel;

    public static int[] badgeRect;

    public static int[] bannerRect;

    public static int contentH;

    public static int bannerState;

    public static short[][] cellGrid;

    public static long animStartTime;

    public static int selectedIndex;

    public static int countX3;

    public static short[] battleSlots;

    public static int cursorY;

    public static String[] cityInfoTopItems;

    public static int[] flagArray;

    public static short[] cancelRect;

    public static int activeSlot = -1;

    /**
     * Runs once per frame: returns 0 to leave the screen, -1 to stay.
     */
    public static int updateScene() {
        if (lastIndex3 == 0) {
            // Statuses other than 0 and 1 leave lastIndex3 at 0, so the check repeats next frame.
            int openStatus = checkOpenStatus();
            if (openStatus == 1) {
                return 0;
            } else if (openStatus == 0) {
                lastIndex3 = 1;
                layoutRollerMap();
                lastIndex3 = 1;
            }
        } else if (lastIndex3 == 1) {
            if (drumMax == 0) {
                int pointerState = DrawHelper.getPointerState();
                int action = -1;
                // During the 300 ms transitions all box-info input is ignored.
                if (boxInfoStage == 2) {
                    if (BaseUtil.getCurTime() - boxInfoTime >= 300L) {
                        boxInfoStage = 1;
                    }
                    action = -1;
                } else if (boxInfoStage == 3) {
                    if (BaseUtil.getCurTime() - boxInfoTime >= 300L) {
                        boxInfoStage = 0;
                    }
                    action = -1;
                } else if (boxInfoStage == 1) {
                    if (countMarked != null) {
                        ButtonDrawer.updateInfoPanel("boxInfo_" + "taskDecInfoPanel", 3);
                    }
                    // Press and release are split: state 0 records which rect is held, and state 2
                    // acts on it. A release with nothing recorded does nothing.
                    if (pointerState == 0) {
                        listSelected = -1;
                        if (boxInfoButtons != null) {
                            for (int idx = 0; idx < boxInfoButtons.length; idx++) {
                                int[] rect = boxInfoButtonRects[idx];
                                if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
                                    DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                    listSelected = idx;
                                }
                            }
                        }
                        // battleState still holds the value from the previous frame's task scan,
                        // because it is reset and recomputed only after input handling.
                        if (battleState != 0 && BaseInput.isPointerAction(1, backRect[0], backRect[1], backRect[2], backRect[3])) {
                            DrawHelper.pressRect(backRect[0], backRect[1], backRect[2], backRect[3]);
                            listSelected = 101; // BACK
                        }
                        action = -1;
                    } else if (pointerState == 2) {
                        // 101 is checked before the button lookup so it is never used as an index
                        // into boxInfoButtons; it maps to action 12.
                        if (listSelected == 101) {
                            action = 12;
                        } else if (listSelected >= 0) {
                            // listSelected is only set by the press loop above, so here it is a
                            // valid index into boxInfoButtons.
                            action = boxInfoButtons[listSelected];
                        } else {
                            action = -1;
                        }
                    } else {
                        action = -1;
                    }
                }
                // a chosen box-info button opens its step and ends this frame
                if (action >= 0) {
                    if (action == 1) {
                        dispatchStep(1);
                        drumMax = 1;
                        return -1;
                    } else if (action == 5 || action == 6) {
                        dispatchStep(2);
                        drumMax = 1;
                        return -1;
                    } else if (action == 2) {
                        dispatchStep(7);
                        drumMax = 1;
                        return -1;
                    } else if (action == 3) {
                        dispatchStep(6);
                        drumMax = 1;
                        return -1;
                    } else if (action == 4) {
                        dispatchStep(2);
                        drumMax = 1;
                        return -1;
                    } else if (action == 7) {
                        dispatchStep(2);
                        drumMax = 1;
                        return -1;
                    } else if (action == 8) {
                        dispatchStep(2);
                        drumMax = 1;
                        return -1;
                    } else if (action == 9) {
                        dispatchStep(2);
                        drumMax = 1;
                        return -1;
                    } else if (action == 10) {
                        dispatchStep(10);
                        drumMax = 1;
                        return -1;
                    } else if (action == 11) {
                        // A jCount outside 1..8 does not end the frame, so the map buttons below
                        // still get this frame's input.
                        if (jCount == 1) {
                            dispatchStep(12);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 2) {
                            dispatchStep(13);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 3) {
                            dispatchStep(14);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 4) {
                            dispatchStep(15);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 5) {
                            dispatchStep(16);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 6) {
                            dispatchStep(17);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 7) {
                            dispatchStep(18);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 8) {
                            dispatchStep(19);
                            drumMax = 1;
                            return -1;
                        }
                    } else if (action == 12) {
                        dispatchStep(11);
                        drumMax = 1;
                        return -1;
                    }
                }
                // Map buttons are tested in this order and only the first hit is recorded. A
                // box-info press in the same frame can also set actionIndex.
                if (pointerState == 0) {
                    actionIndex = 0;
                    if (BaseInput.isPointerAction(1, badgeRect[0], badgeRect[1], badgeRect[2], badgeRect[3])) {
                        DrawHelper.pressRect(badgeRect[0], badgeRect[1], badgeRect[2], badgeRect[3]);
                        actionIndex = 1;
                    } else if (bannerState == 1 && BaseInput.isPointerAction(1, bannerRect[0], bannerRect[1], bannerRect[2], bannerRect[3])) {
                        DrawHelper.pressRect(bannerRect[0], bannerRect[1], bannerRect[2], bannerRect[3]);
                        actionIndex = 2;
                    } else if (loaded && BaseInput.isPointerAction(1, closeButtonRect2[0], closeButtonRect2[1], closeButtonRect2[2], closeButtonRect2[3])) {
                        DrawHelper.pressRect(closeButtonRect2[0], closeButtonRect2[1], closeButtonRect2[2], closeButtonRect2[3]);
                        actionIndex = 3;
                    } else if (BaseInput.isPointerAction(1, cityInfoRect[0], cityInfoRect[1], cityInfoRect[2], cityInfoRect[3])) {
                        DrawHelper.pressRect(cityInfoRect[0], cityInfoRect[1], cityInfoRect[2], cityInfoRect[3]);
                        actionIndex = 4;
                    } else if (extraRect != null && BaseInput.isPointerAction(1, extraRect[0], extraRect[1], extraRect[2], extraRect[3])) {
                        DrawHelper.pressRect(extraRect[0], extraRect[1], extraRect[2], extraRect[3]);
                        actionIndex = 5;
                    } else if (BaseInput.isPointerAction(1, hideRect[0], hideRect[1], hideRect[2], hideRect[3])) {
                        DrawHelper.pressRect(hideRect[0], hideRect[1], hideRect[2], hideRect[3]);
                        actionIndex = 6;
                    }
                } else if (pointerState == 2) {
                    if (actionIndex == 1) {
                        // Releasing on the badge leaves the screen.
                        return 0;
                    }
                    if (actionIndex == 2) {
                        // With no daily uses left, a tip is shown and no sub-step opens.
                        if (dailyLimit <= 0) {
                            DrawHelper.showTip(getText(3376, "di_\u5df2\u8fbe\u4eca\u65e5\u4e0a\u9650", null), 1);
                        } else {
                            dispatchStep(8);
                            drumMax = 1;
                        }
                    } else if (actionIndex == 3) {
                        updateDragState();
                    } else if (actionIndex == 4) {
                        dispatchStep(9);
                        drumMax = 1;
                    } else if (actionIndex == 5) {
                        dispatchStep(5);
                        drumMax = 1;
                    } else if (actionIndex == 6) {
                        dispatchStep(20);
                        drumMax = 1;
                    }
                }
                int pointX = BaseInput.getPointX();
                int pointY = BaseInput.getPointY();
                // The position is captured only at first contact, so a drag is judged by where it
                // started.
                if (pointX >= 0) {
                    if (focusIndex == -1) {
                        focusIndex = pointX;
                        effectIndex = pointY;
                    }
                } else {
                    focusIndex = -1;
                    effectIndex = -1;
                }
                short[] panelRect = ButtonDrawer.getPanelRect("boxInfo_" + "taskDecInfoPanel");
                // A drag that began inside the box-info panel must not scroll the roller map
                // underneath it.
                boolean inPanel = (panelRect != null) ? BaseUtil.inField(focusIndex, effectIndex, panelRect[0], panelRect[1], panelRect[2], panelRect[3]) : false;
                // Eases the scroll linearly from lastDragX to dragOffset over 300 ms. Example: 100
                // to 400 with 150 ms elapsed gives 100 + 300*150/300 = 250.
                if (animPaused > 0) {
                    long elapsed = BaseUtil.getCurTime() - animPaused;
                    if (elapsed >= 300) {
                        dragStartX = dragOffset;
                        animPaused = 0;
                    } else {
                        // The long arithmetic keeps distance*elapsed from overflowing int.
                        dragStartX = (int) ((long) lastDragX + ((long) (dragOffset - lastDragX) * elapsed / 300));
                    }
                    ButtonDrawer.setScrollX("rollerMapInfoPanel", dragStartX);
                }
                // While the roller panel is free to move, its own scroll x (state slot 4) replaces
                // dragStartX.
                if (!inPanel) {
                    ButtonDrawer.updateRollerPanel("rollerMapInfoPanel", 3);
                    dragStartX = ButtonDrawer.getPanelState("rollerMapInfoPanel")[4];
                }
                boolean finishedAnim = false;
                // The cursor walk waits until the eased scroll above has finished.
                if (animPaused <= 0 && cityHitTime > 0) {
                    long elapsed = BaseUtil.getCurTime() - cityHitTime;
                    // Segment pageStep runs from cellCache[pageStep-1] to cellCache[pageStep], so
                    // pageStep must be at least 1 while the walk runs.
                    int from = cellCache[pageStep - 1];
                    int to = cellCache[pageStep];
                    int toX = cellLayouts[to][0] + 75;
                    int toY = cellLayouts[to][1] + 37;
                    // the last cell is wider and is aimed at its top edge
                    if (to == cellLayouts.length - 1) {
                        toX = cellLayouts[to][0] + 100;
                        toY = cellLayouts[to][1];
                    }
                    // elapsed counts from the start of the whole walk, and segment k ends at k*500
                    // ms. With pageStep 3, the segment ends at 1500 ms.
                    if (elapsed >= (long) pageStep * 500) {
                        countX3 = toX;
                        cursorY = toY;
                        finishedAnim = true;
                        if (pageStep >= cellCache.length - 1) {
                            currentPage = cellCache[pageStep];
                            cityHitTime = 0;
                            cellCache = null;
                            playNextSprite(currentPage);
                        } else {
                            pageStep++;
                            playSlideSprite(cellCache[pageStep - 1], cellCache[pageStep]);
                            // Cleared again so the box info is rebuilt only when the whole path is
                            // done, not after each segment.
                            finishedAnim = false;
                        }
                    } else {
                        // The segment's own time runs from 0 to 500. Example: pageStep 2 and 1250
                        // ms total gives 250, so the cursor is halfway from the cell's (+75, +37)
                        // point to the target.
                        elapsed -= (long) (pageStep - 1) * 500;
                        countX3 = (int) ((long) cellLayouts[from][0] + 75 + (toX - cellLayouts[from][0] - 75) * elapsed / 500);
                        cursorY = (int) ((long) cellLayouts[from][1] + 37 + (toY - cellLayouts[from][1] - 37) * elapsed / 500);
                    }
                    // Centres the cursor on screen. Example: cursor x 900 on an 800-wide screen
                    // scrolls to 500. Negative results clamp to 0.
                    dragStartX = countX3 - BaseUtil.getScreenW() / 2;
                    if (dragStartX < 0) {
                        dragStartX = 0;
                    }
                    ButtonDrawer.setScrollX("rollerMapInfoPanel", dragStartX);
                }
                if (finishedAnim) {
                    copyState();
                    layoutBoxInfo();
                }
                // Recomputed every frame: 0 means no type-7 task, 1 means one exists, 2 means one
                // has status 1. This gates the box-info back button on the next frame.
                battleState = 0;
                if (!cFlag && boxLevel == 8) {
                    long[] taskIds = BattleData.getTaskIds();
                    if (taskIds != null) {
                        for (int i = 0; i < taskIds.length; i++) {
                            // Assumes taskTypes is indexed in step with the array returned by
                            // getTaskIds.
                            if (BattleData.taskTypes[i] == 7) {
                                int taskStatus = BattleData.getTaskStatus(i);
                                battleState = 1;
                                if (taskStatus == 1) {
                                    battleState = 2;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (drumMax == 1) {
                // The action codes are applied after the chain of count cases below.
                byte action = -1;
                if (count == 1) {
                    if (AwardPanel.updateAwardPanel() == 0) {
                        action = 0;
                    }
                } else if (count == 2) {
                    if (DrawHelper.updateDialog() != 0) {
                        // A positive cooldownEnd marks that the result has arrived. Clearing it
                        // makes each result handled exactly once.
                        if (cooldownEnd > 0) {
                            cooldownEnd = 0;
                            if (confirmFlag != 0) {
                                DrawHelper.showTip(itemName, 1);
                                action = 0;
                            } else {
                                // Start closing the box-info panel before moving on.
                                if (boxInfoStage != 0) {
                                    boxInfoStage = 3;
                                    boxInfoTime = BaseUtil.getCurTime();
                                }
                                // An optional follow-up dialog (count 3) runs before the move or
                                // attack action is taken.
                                if (cursorB != null) {
                                    DrawHelper.showDialog(cursorB);
                                    DrawHelper.rText = false;
                                    count = 3;
                                } else if (boxLevel == 99) {
                                    action = 4;
                                } else {
                                    action = 2;
                                }
                            }
                        } else {
                            action = -1;
                        }
                    } else {
                        // The dialog closed without a result, so just return to the map.
                        action = 0;
                    }
                } else if (count == 3) {
                    if (DrawHelper.updateDialog() == 0) {
                        if (boxLevel == 99) {
                            action = 4;
                        } else {
                            action = 2;
                        }
                    }
                } else if (count == 4) {
                    // Waits for a fresh open status. On 0 the state and box info are rebuilt;
                    // statuses other than 0 and 1 keep waiting.
                    int ggzjStatus = checkOpenStatus();
                    if (ggzjStatus == 0) {
                        copyState();
                        layoutBoxInfo();
                        action = 0;
                    } else if (ggzjStatus == 1) {
                        action = 0;
                    }
                } else if (count == 5) {
                    if (GameData.updateExtraPage() == 0) {
                        action = 0;
                    }
                } else if (count == 6) {
                    if (bestCount == 0) {
                        if (SelectPage.update(1) != 0) {
                            // While a command is pending, only the team page is updated, until it
                            // reports 0.
                            if (AttackPanel.commandSent) {
                                if (GeneralManagerPage.handleTeamPage() == 0) {
                                    AttackPanel.commandSent = false;
                                }
                            } else {
                                AttackPanel.runExpedition();
                                int pointerState = DrawHelper.getPointerState();
                                if (pointerState == 0) {
                                    activeSlot = -1;
                                    if (BaseInput.isPointerAction(1, kShorts[0], kShorts[1], kShorts[2], kShorts[3])) {
                                        DrawHelper.pressRect(kShorts[0], kShorts[1], kShorts[2], kShorts[3]);
                                        activeSlot = 0;
                                    } else if (BaseInput.isPointerAction(1, cancelRectB[0], cancelRectB[1], cancelRectB[2], cancelRectB[3])) {
                                        DrawHelper.pressRect(cancelRectB[0], cancelRectB[1], cancelRectB[2], cancelRectB[3]);
                                        activeSlot = 1;
                                    }
                                } else if (pointerState == 2) {
                                    if (activeSlot == 0) {
                                        // An expedition needs at least one selected general.
                                        if (AttackPanel.countActive() <= 0) {
                                            DrawHelper.showTip(getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                                        } else {
                                            GeneralPanel.timeStamp = getIdByIndex(0);
                                            if (AttackPanel.pageIndex2 == -1) {
                                                AttackPanel.setResourceId(getIdByIndex(0));
                                            }
                                            AttackPanel.setupExped(AttackPanel.getActiveIds(), 21, lastTick2, hintText);
                                            bestCount = 1;
                                        }
                                        activeSlot = -1;
                                        // Drops leftover pointer state so the release is not
                                        // handled again.
                                        BaseInput.clearState();
                                    } else if (activeSlot == 1) {
                                        action = 0;
                                    } else {
                                        activeSlot = -1;
                                        BaseInput.clearState();
                                    }
                                }
                            }
                        } else {
                            action = 0;
                        }
                    } else if (bestCount == 1) {
                        // An open popup takes all input before the expedition is updated.
                        if (DrawHelper.hasPopup()) {
                            DrawHelper.updateDialog();
                        } else {
                            int expeditionStatus = AttackPanel.updateExpedition();
                            // 0 goes back to general selection; -100 closes the sub-step.
                            if (expeditionStatus == 0) {
                                bestCount = 0;
                            } else if (expeditionStatus == -100) {
                                action = 0;
                            }
                        }
                    } else if (bestCount == 2) {
                        if (DrawHelper.updateDialog() >= 0) {
                            action = 0;
                        }
                    }
                } else if (count == 7) {
                    action = 0;
                } else if (count == 8) {
                    if (DrawHelper.updateDialog() != 0) {
                        // Same single-consumption pattern as cooldownEnd: a positive value marks
                        // an arrived result and is cleared.
                        if (lastInputTime > 0) {
                            lastInputTime = 0;
                            if (currentSlot == 0) {
                                action = 1;
                            } else {
                                DrawHelper.showTip(currentKey, 1);
                                action = 0;
                            }
                        } else {
                            action = -1;
                        }
                    } else {
                        action = 0;
                    }
                } else if (count == 9) {
                    if (GameData.updateCityInfo() == 0) {
                        action = 0;
                    }
                } else if (count == 10) {
                    if (DrawHelper.updateDialog() != 0) {
                        // cancelTime follows the same rule: a positive value is consumed once. A
                        // recordCount of 0 leads to action 3; any other value shows infoFailText.
                        if (cancelTime > 0) {
                            cancelTime = 0;
                            if (recordCount == 0) {
                                action = 3;
                            } else {
                                DrawHelper.showTip(infoFailText, 1);
                                action = 0;
                            }
                        } else {
                            action = -1;
                        }
                    } else {
                        action = 0;
                    }
                } else if (count == 11) {
                    if (ArmyListPage.updateMenu(1) == 0) {
                        action = 0;
                    }
                } else if (count == 12) {
                    if (ChatPanel.updateChatFrame(1) == 0) {
                        // Going back through count 4 refreshes the map state after the sub-page
                        // closes.
                        count = 4;
                        requestGgzjInfo();
                    }
                } else if (count == 13) {
                    throw null;
                } else if (count == 14) {
                    boolean finished = false;
                    if (bResult == 0) {
                        // Requests repeat while a request time is set; otherwise the step ends
                        // once 20 s have passed since the last load.
                        if (AwardPanel.lastRequestTime > 0) {
                            requestNetData();
                        } else if (BaseUtil.getCurTime() - AwardPanel.lastLoadTime > 20000) {
                            finished = true;
                        }
                    } else if (bResult == 1) {
                        if (RolePanel.updateState() == 0) {
                            finished = true;
                        }
                    } else if (bResult == 2) {
                        if (AwardPanel.lastSyncTime > 0) {
                            requestNetData();
                        } else if (BaseUtil.getCurTime() - AwardPanel.elapsedTime > 20000) {
                            finished = true;
                        }
                    } else if (bResult == 3) {
                        if (AwardPanel.advanceTaskState() == 0) {
                            finished = true;
                        }
                    }
                    if (finished) {
                        count = 4;
                        requestGgzjInfo();
                    }
                } else if (count == 15) {
                    // A pending confirm dialog is resolved before the stage is updated again.
                    if (DrawHelper.hasConfirm()) {
                        if (DrawHelper.updateDialog() >= 0) {
                            DrawHelper.rText = false;
                            action = 0;
                        }
                    } else if (BattlePage.updateStage() == 0) {
                        action = 0;
                    }
                } else if (count == 16) {
                    if (AttackPanel.updateState() == 0) {
                        action = 0;
                    }
                } else if (count == 17) {
                    action = 0;
                } else if (count == 18) {
                    if (ButtonDrawer.updatePage(1) == 0) {
                        count = 4;
                        requestGgzjInfo();
                    }
                } else if (count == 19) {
                    action = 0;
                } else if (count == 20) {
                    if (TopListPage.handleTopListInput(1) == 0) {
                        action = 0;
                    }
                }
                // 0 returns to the map; 1 moves to page countA with banner state 3; 2 moves or
                // attacks; 3 closes the box info and attacks; 4 re-lays out the roller map.
                if (action == 0) {
                    drumMax = 0;
                } else if (action == 1) {
                    bannerState = 3;
                    animStartTime = BaseUtil.getCurTime();
                    setCurrentPage(countA);
                    drumMax = 0;
                } else if (action == 2) {
                    // At box levels 2 and 3 the cursor must first reach targetPage; the attack
                    // starts only once it is already there.
                    if (boxLevel == 2 || boxLevel == 3) {
                        if (targetPage == currentPage) {
                            attackMode = 2;
                            resetTimer();
                        } else {
                            setCurrentPage(targetPage);
                        }
                    } else {
                        attackMode = 2;
                        resetTimer();
                    }
                    drumMax = 0;
                } else if (action == 3) {
                    if (boxInfoStage != 0) {
                        boxInfoStage = 3;
                        boxInfoTime = BaseUtil.getCurTime();
                    }
                    attackMode = 2;
                    resetTimer();
                    drumMax = 0;
                } else if (action == 4) {
                    layoutRollerMap();
                    drumMax = 0;
                }
            }
        }
        return -1;
    }
}
