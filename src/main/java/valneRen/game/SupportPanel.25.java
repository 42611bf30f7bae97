package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import app.ui.CityBattleScreen;

/**
 * Access dialog with two tabs: the access buttons and the join-battle list.
 */
public class SupportPanel {
    public static int pageIndex;
    public static int[] altButtonRect;
    public static boolean hasPendingCall;
    public static int stateIndex;
    public static int[] ballListIds;
    public static String titleText;
    public static long cityId;
    public static int[] supportBounds;
    public static int[] buttonRect;
    public static String cityName2;
    public static int[] listRect;
    public static short[] rowValues;
    public static int listCount;
    public static int rowHeight;
    public static short[] columnValues;
    public static byte actionState2;
    public static int selectedRow;
    public static int itemCount;
    public static byte[] flagBytes;
    public static int currentCityIndex;
    public static int scrollOffset;
    public static int backIndex;
    public static int focusIndex;
    public static long lastTime;
    public static int mode;
    public static byte resultCode;
    public static String ballBoxName;
    public static int totalCount;
    public static int joinStage;
    public static String labelName;
    public static String messageText;
    public static int[] accessSupport;
    public static String captionText;
    public static byte[] dataBytes;
    public static String[] labelNames;
    public static int canOpen;
    public static int labelIndex;
    public static int pageIndex2;
    public static short pageCapacity;
    public static int gridLevelIndex;
    public static String extraStr;
    public static int subState;
    public static short[][] accessTable;
    public static int accessMode;
    public static int[] accessRect;
    public static boolean accessLoaded;
    public static long startTime2;
    public static int[] memberIds;
    public static String[] listNames2;
    public static byte menuState;
    public static boolean actionPending;
    public static int pageCount;
    public static boolean finished;
    public static boolean timerReady;
    public static int offsetX;
    public static int offsetY;
    public static String statusText;
    public static byte pendingCount;

    /**
     * Always returns -1; pageIndex is reset to 0 when the news check returns 0, and in that case
     * no input is processed.
     */
    public static int update() {
        if (GameDialogUi.checkNewsReturn() == 0) {
            pageIndex = 0;
            return -1;
        }
        // Label and button input is read only when this returns 0; a result of 2 runs the same
        // action as the confirm key.
        int mode3 = DrawHelper.pollInput();
        int confirmPressed;
        if (mode3 == 0) {
            CityBattleScreen.loadLabel("Access_LabelName", 3);
            int mode2 = CityBattleScreen.getByteValue("Access_LabelName");
            // The confirm key is consumed here and remembered, so it triggers the action below
            // even after the state is cleared.
            if (BaseInput.isSingleKeyPressed(0x10000)) {
                BaseInput.clearState();
                confirmPressed = 1;
            } else {
                confirmPressed = 0;
            }

            // Input is handled only while the tab is unchanged; on a tab change the layout for the
            // new tab is rebuilt instead and no input is read that frame.
            if (mode2 == labelIndex) {
                if (labelIndex == 0) {
                    if (BaseInput.isPointerAction(1, accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3])) {
                        canOpen = 0;
                        DrawHelper.selectRect(accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3]);
                    } else if (BaseInput.isSingleKeyPressed(0x40000)) {
                        canOpen = 0;
                        DrawHelper.clearSelection();
                    } else if (BaseInput.isPointerAction(1, altButtonRect[0], altButtonRect[1], altButtonRect[2], altButtonRect[3])) {
                        canOpen = 1;
                        DrawHelper.selectRect(altButtonRect[0], altButtonRect[1], altButtonRect[2] * 2, altButtonRect[3]);
                    } else if (BaseInput.isSingleKeyPressed(0x20000)) {
                        canOpen = 1;
                        DrawHelper.clearSelection();
                    } else {
                        // keys 1 and 2 toggle between the two buttons
                        if (BaseInput.isSingleKeyPressed(1)) {
                            // Only the values 0 and 1 are swapped; any other value is left as it
                            // is.
                            int m = canOpen;
                            if (m == 1) {
                                canOpen = 0;
                            } else if (m == 0) {
                                canOpen = 1;
                            }
                            BaseInput.clearState();
                        }
                        if (BaseInput.isSingleKeyPressed(2)) {
                            int m = canOpen;
                            if (m == 1) {
                                canOpen = 0;
                            } else if (m == 0) {
                                canOpen = 1;
                            }
                            BaseInput.clearState();
                        }
                        if (BaseInput.isSingleKeyPressed(0x10000)) {
                            DrawHelper.clearSelection();
                            BaseInput.clearState();
                        }
                    }
                } else if (labelIndex == 1) // List label
                {
                    // Both indexes follow the list's focused row on every frame.
                    backIndex = currentCityIndex = CityBattleScreen.getDataIndex("JoinBallteList");
                    if (BaseInput.isPointerAction(1, supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3])) {
                        subState = 1;
                        DrawHelper.selectRect(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
                    } else if (BaseInput.isSingleKeyPressed(0x40000)) {
                        subState = 1;
                        DrawHelper.clearSelection();
                    }
                    // Keys 1 and 2 return focus from the button (subState 1) to the list (subState
                    // 0).
                    if (subState != 0) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (subState == 1) {
                                subState = 0;
                            }
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(0x10000)) {
                            DrawHelper.clearSelection();
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(2)) {
                            if (subState == 1) {
                                subState = 0;
                            }
                            BaseInput.clearState();
                        }
                    }
                    selectedRow = CityBattleScreen.handleListInput("JoinBallteList", 3);
                    if (CityBattleScreen.getAltCount("JoinBallteList") != 0) {
                        // values of 10000 and up, and -100 and below, encode a row together with a focus change
                        if (selectedRow < 10000) {
                            // A result equal to the row count is clamped to the last row and moves
                            // focus to the button; with 5 rows, 5 becomes row 4 with subState 1.
                            if (selectedRow == CityBattleScreen.getAltCount("JoinBallteList")) {
                                selectedRow = CityBattleScreen.getAltCount("JoinBallteList") - 1;
                                if (selectedRow == CityBattleScreen.getAltCount("JoinBallteList") - 1) {
                                    subState = 1;
                                }
                            } else if (selectedRow == -1) {
                                // A result of -1 selects row 1 and moves focus to the button.
                                selectedRow = 1;
                                subState = 1;
                            } else if (selectedRow <= -100) {
                                selectedRow = Math.abs(selectedRow) - 100;
                                subState = 0;
                            }
                        } else {
                            selectedRow -= 10000;
                            subState = 0;
                        }
                    } else if (selectedRow == 0) {
                        subState = 0;
                    }
                }
            } else {
                labelIndex = mode2;
                if (mode2 == 0) {
                    int cx = DrawHelper.getMetric(40);
                    int cy = DrawHelper.getMetric(41);
                    int h = DrawHelper.getMetricAlt(40);

                    // One button is right-aligned to the panel's right edge and the other sits on
                    // its left edge; with panel x 10, width 300 and cx 80, the right button starts
                    // at x 230.
                    accessSupport = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - cx, GameDialogUi.bottomY, cx, h};
                    altButtonRect = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, cy, h};
                    canOpen = 0;
                } else if (mode2 == 1) {
                    int nameCount = listCount;
                    int cx = DrawHelper.getMetric(40);
                    int cy = DrawHelper.getMetricAlt(40);
                    supportBounds = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - cx, GameDialogUi.bottomY, cx, cy};
                    selectedRow = 0;
                    subState = 0;
                    rowHeight = LayoutHelper.measureLineHeight("JoinBallteList", 3);
                    // Rows are never shorter than 60, however small the measured line height is.
                    if (rowHeight < 60) {
                        rowHeight = 60;
                    }

                    short[] rect = new short[4];
                    rect[0] = (short) (GameDialogUi.panelRect[0] + 5);
                    rect[1] = (short) (GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 5);
                    rect[2] = (short) (GameDialogUi.panelRect[2] - 30);
                    rect[3] = (short) (GameDialogUi.panelRect[5] - GameDialogUi.gapSize - 10);
                    int listId = CityBattleScreen.addList("JoinBallteList", rect);
                    // One slot per listCount entry is added only when addList returns 0.
                    if (listId == 0) {
                        for (int i = 0; i < nameCount; i++) {
                            CityBattleScreen.addSlot("JoinBallteList", rowHeight);
                        }
                    }
                    CityBattleScreen.selectItem("JoinBallteList", 0);
                }
            }
        } else {
            confirmPressed = 0;
        }

        if (mode3 == 2 || confirmPressed != 0) {
            if (labelIndex == 0) {
                if (canOpen == 1) {
                    // Stage 0 only shows the message; stages 1 and 2 allow joining when the city
                    // is in the active list or is owned.
                    if (joinStage == 0) {
                        menuState = 54;
                        setCaption(CityBattleScreen.localize(277, "di_\u63d0\u793a\u4e0d\u80fd\u6d3e\u5175", null));
                    }
                    if (joinStage == 1 || joinStage == 2) {
                        long targetCity = cityId;
                        long[] activeList = CityBattleScreen.getActiveTimes();
                        int present = 0;
                        // An empty active list leaves present at 0, so joining then depends on
                        // ownership of cityId alone.
                        for (int i = 0; i < activeList.length; i++) {
                            long value = CityBattleScreen.keyValues[CityBattleScreen.indexOfSlot(activeList[i])];
                            if (value == targetCity) {
                                present = 1;
                                break;
                            }
                        }
                        if (present == 0 && !CityData.isOwned(cityId)) {
                            String str = CityBattleScreen.localize(278, "di_\u63d0\u793a\u4e0d\u80fd\u53c2\u52a0", null);
                            DrawHelper.showMessage(str);
                        } else {
                            menuState = 64;
                            AttackPanel.setupExped(null, 13, cityId, cityName2);
                        }
                    }
                } else if (canOpen == 0) {
                    pageIndex = 0;
                }
            } else if (labelIndex == 1) {
                if (subState == 0) {
                    // A row naming the player opens the access support list and requests data
                    // under the player's own name; any other row requests data under that row's
                    // name.
                    if (listNames2[currentCityIndex].equals(RoleData.name)) {
                        menuState = 14;
                        accessTable = null;
                        accessLoaded = false;
                        int tw = DrawHelper.getMetric(40);
                        DrawHelper.getMetric(41);
                        int h = DrawHelper.getMetricAlt(40);
                        accessRect = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - tw, GameDialogUi.bottomY, tw, h};
                        selectedRow = 0;
                        accessMode = 0;
                        rowHeight = LayoutHelper.measureLineHeight("AccessSupportList", 3);
                        if (rowHeight < 60) {
                            rowHeight = 60;
                        }

                        short[] rect = new short[4];
                        rect[0] = (short) (GameDialogUi.panelRect[0] + 5);
                        rect[1] = (short) (GameDialogUi.panelRect[4] + 5);
                        rect[2] = (short) (GameDialogUi.panelRect[2] - 30);
                        rect[3] = (short) (GameDialogUi.panelRect[5] - 10);
                        CityBattleScreen.addList("AccessSupportList", rect);
                        pageCount = 0;
                        gridLevelIndex = 1;
                        sendCampaignInfoRequest(cityId, cityName2, 0L, RoleData.name);
                    } else {
                        hasPendingCall = false;
                        pageIndex2 = 1;
                        // a shortened name ends with ">"
                        if (RoleData.name.startsWith(listNames2[currentCityIndex])) {
                            if (RoleData.name.endsWith(">")) {
                                pageCount = 0;
                            } else {
                                pageCount = 1;
                            }
                        } else {
                            pageCount = 1;
                        }
                        gridLevelIndex = 0;
                        sendCampaignInfoRequest(cityId, cityName2, 0L, listNames2[currentCityIndex]);
                    }
                } else if (subState == 1) {
                    pageIndex = 0;
                }
            }
        }

        // once the remaining time has been zero for more than two seconds, request the data again
        if (getCampaignRemainTime() == 0L && !finished) {
            // The start time is latched only on the first frame the remaining time reads zero;
            // timerReady keeps later frames from pushing it forward.
            if (getCampaignRemainTime() == 0L && !timerReady) {
                startTime2 = PageMain.getCurTime();
                timerReady = true;
            }

            // Integer division makes this true only once at least 3000 ms have passed: 2999 ms
            // gives 2, which is not above 2, while 3000 ms gives 3.
            if ((PageMain.getCurTime() - startTime2) / 1000L > 2L) {
                sendCampaignRoleList(cityId, cityName2);
                requestCampaignInfo(cityId, cityName2);
                // Setting finished stops the outer check, so both requests go out once, and
                // timerReady is cleared for the next countdown.
                finished = true;
                timerReady = false;
            }
        }
        // Once the refresh has been sent, every later frame is marked dirty.
        if (finished) {
            DrawHelper.dirty = true;
        }

        return -1;
    }
}
