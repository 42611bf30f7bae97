package app.ui;

import general.GeneralData;
import panel.PanelManager;
import scriptAPI.baseAPI.BaseInput;
import layout.LayoutUtil;

import valneRen.PageMain;
import valneRen.data.ArmyData;
import valneRen.data.NetUtil;
import valneRen.game.GameUi;
import valneRen.game.MainFrame;
import valneRen.gameHD.HdInput;

public class CityBattleScreen {
    public static short[] leftButtonRect;
    public static String[] textList;
    public static short[] firstOptionRect;
    public static int[][] cellRects;
    public static short[] secondOptionRect;
    public static int[] valueList;
    public static short[] centerButtonRect;
    public static int firstCount;
    /**
     * -1 means no item is current.
     */
    public static int currentIndex = -1;
    // current page of the commander mansion state machine
    public static byte state;
    public static int pressedButton;
    public static byte[] byteData;
    // progress of the slot unlock dialogs
    public static int unlockStep;
    public static short[] iconIds;
    /**
     * -1 until the first press. Phase 0 resets it to 0, which phase 2 maps to no action.
     */
    public static int touchTarget = -1;
    /**
     * -1 means nothing is pending.
     */
    public static int pendingIndex = -1;
    public static int[] offsets;
    public static int itemHeight;
    public static int selectedSlot;
    public static short[] levelList;
    public static short[] iconList;
    public static int[] listArea;
    public static long timestamp;
    public static int[][][] slotButtons;
    public static int[] detailButton;
    public static int tacticCursor;
    public static int[] entryButton;
    public static int[] sideButton;
    public static int[][] toggleButtons;
    public static short[] tacticOptions;
    public static short[] shortList;
    public static int[][] unlockButtons;
    public static short[] typeList;
    public static int scrollOffset;
    public static short[] kindList;
    public static boolean[] lockedSlots;
    public static long lastTime;
    public static int[][] gridData;
    public static short[][] shortTable;
    public static long[] commanderIds;
    public static byte[] flagBytes;
    public static int[] slotStates;
    public static int secondCount;
    public static byte[] markBytes;
    /**
     * Cap compared with firstCount and secondCount to decide which option buttons the detail page
     * shows.
     */
    public static int countLimit = 300;
    public static byte[] extraBytes;
    public static short[] positionList;
    public static int[] intList;
    public static boolean[] enabledFlags;
    public static short[] tacticIds;
    public static int activeBattles;
    public static long[] assignedIds;
    public static byte mode;
    public static String[] nameList;
    public static short[] costList;
    public static int total;
    public static short[] paddingList;
    public static int counter;
    public static short[] commandListRect;
    public static byte toggleResult;
    public static short[] commandTitleRect;
    public static byte[] slotFlags;
    /**
     * -1 means no slot toggle is in progress. State 4 reloads only when this is 0 or more.
     */
    public static int toggleSlot = -1;
    public static short[] closeButtonRect;
    /**
     * -1 means no unlock reply yet. A value above 0 makes state 5 reload the slots once.
     */
    public static byte unlockResult = -1;
    public static String title;
    public static short[] confirmButtonRect;
    public static int subPage;
    public static int unlockSlot = -1;
    public static String[] messages;
    public static long startTime;
    public static short[] rewardList;
    public static long endTime;
    public static String[][] textTable;
    public static String[] tabNames;
    public static short[] rankList;
    public static String description;
    public static int pressedCommandButton;
    public static int dragState;
    public static int chosenIndex;
    public static short[] limitList;
    public static int[] amountList;
    public static short[] lineList;
    public static short[][] shortGrid;
    public static long[] candidateIds;
    // 1 when the candidate is not yet assigned to a slot
    public static int[] candidateFree;
    public static int[] candidateStates;
    public static boolean visible;
    public static short[] candidateIcons;
    public static int pageIndex;
    public static String[] candidateNames;
    public static String[] hintTexts;
    public static int[] candidatePowers;
    public static String[][] stringTable;
    public static int[] candidateLevels;
    public static short[] sizeList;
    public static String caption;
    public static boolean loaded;
    public static int itemCount;
    public static int pageCount;
    public static int[] idList;
    public static int[] candidateRanks;
    public static String label;
    public static int[] indexList;
    public static int scrollY;
    public static long[] timeList;
    public static int columns;
    public static int rows;
    public static int maxValue;
    public static String[] optionNames;
    public static short[][] rectTable;
    public static long chosenId;
    public static int chosenFree;
    public static int optionLayout;
    public static int[] colorList;
    public static int frameCount;
    public static String inputText = "";
    public static int chosenState;
    public static short[] contentRect;
    public static String[] itemNames;
    public static short[] rightButtonRect;
    public static int[] stateList;
    public static short[][] iconConfig = {{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};
    public static short[][] slotConfig = {{0, -1, 10}, {1, -1, 10}, {2, -1, 10}, {3, -1, 10}};
    public static byte[][] byteBuffers = new byte[10][];

    /**
     * Drives the commander mansion screen, one step per call, dispatching on state. In state 0,
     * phase 0 records the pressed control in touchTarget and phase 2 turns it into an action, so
     * press and release are handled in separate calls. Every path returns -1.
     */
    public static int update(int phase) {
        byte current = state;
        if (current == 0) {
            if (HdInput.checkBack() == 0) {
                PageMain.invokeReturn();
            }
            int action;
            if (GameUi.isDialogOpen()) {
                GameUi.runDialog();
                action = -1;
            } else {
                PanelManager.updateHorizontalPanel("commanderMansionHorizonInfoPanel", 3);
                if (phase == 0) {
                    // Index 4 of the panel rect holds the horizontal scroll. Button x positions
                    // are stored unscrolled, so it is subtracted before every hit test below.
                    short scroll = PanelManager.getPanelRect("commanderMansionHorizonInfoPanel")[4];
                    scrollOffset = scroll;
                    // Cleared on each press so that a release with no hit does nothing.
                    touchTarget = 0;
                    if (BaseInput.isPointAction(1, entryButton[0], entryButton[1], entryButton[2], entryButton[3])) {
                        touchTarget = 1;
                        GameUi.pressEffect(entryButton[0], entryButton[1], entryButton[2], entryButton[3]);
                    } else if (BaseInput.isPointAction(1, sideButton[0], sideButton[1], sideButton[2], sideButton[3])) {
                        touchTarget = 8;
                        GameUi.pressEffect(sideButton[0], sideButton[1], sideButton[2], sideButton[3]);
                    } else if (detailButton != null
                            && BaseInput.isPointAction(1, detailButton[0], detailButton[1], detailButton[2], detailButton[3])) {
                        touchTarget = 2;
                        GameUi.pressEffect(detailButton[0], detailButton[1], detailButton[2], detailButton[3]);
                    } else if (HdInput.isInArea(listArea[0], listArea[1], listArea[2], listArea[3])) {
                        int count = toggleButtons == null ? 0 : toggleButtons.length;
                        for (int k = 0; k < count; k++) {
                            // Shifts the stored rect into screen space. For example, a toggle at x
                            // 300 with scroll 120 is tested at x 180.
                            short[] toggleRect = {(short) (toggleButtons[k][0] - scroll), (short) toggleButtons[k][1],
                                    (short) toggleButtons[k][2], (short) toggleButtons[k][3]};
                            short[] unlockRect = {(short) (unlockButtons[k][0] - scroll), (short) unlockButtons[k][1],
                                    (short) unlockButtons[k][2], (short) unlockButtons[k][3]};
                            // The unlock rect is tested before the toggle rect, so unlock wins
                            // where they overlap. A later slot that also matches overwrites
                            // selectedSlot.
                            if (BaseInput.isPointAction(1, unlockRect[0], unlockRect[1], unlockRect[2], unlockRect[3])) {
                                selectedSlot = k;
                                touchTarget = 5;
                                GameUi.pressEffect(unlockRect[0], unlockRect[1], unlockRect[2], unlockRect[3]);
                            } else if (BaseInput.isPointAction(1, toggleRect[0], toggleRect[1], toggleRect[2], toggleRect[3])) {
                                selectedSlot = k;
                                touchTarget = 6;
                                GameUi.pressEffect(toggleRect[0], toggleRect[1], toggleRect[2], toggleRect[3]);
                            }
                        }
                    }
                    // This scan runs whatever the chain above matched, so a hit on a slot button
                    // overwrites touchTarget and selectedSlot.
                    if (HdInput.isInArea(listArea[0], listArea[1], listArea[2], listArea[3])) {
                        int slotCount = slotButtons == null ? 0 : slotButtons.length;
                        for (int slot = 0; slot < slotCount; slot++) {
                            int buttonCount = slotButtons[slot] == null ? 0 : slotButtons[slot].length;
                            for (int button = 0; button < buttonCount; button++) {
                                if (slotButtons[slot][button] != null) {
                                    int x = slotButtons[slot][button][0] - scroll;
                                    int y = slotButtons[slot][button][1];
                                    int width = slotButtons[slot][button][2];
                                    int height = slotButtons[slot][button][3];
                                    if (BaseInput.isPointAction(1, x, y, width, height)) {
                                        selectedSlot = slot;
                                        // Any button on a locked slot leads to the unlock flow
                                        // (5). On an unlocked slot, button 0 picks a commander (3)
                                        // and every other button picks a tactic (4).
                                        if (!lockedSlots[slot]) {
                                            if (button == 0) {
                                                touchTarget = 3;
                                                GameUi.pressEffect(x, y, width, height);
                                            } else {
                                                touchTarget = 4;
                                                GameUi.pressEffect(x, y, width, height);
                                            }
                                        } else {
                                            touchTarget = 5;
                                            GameUi.pressEffect(x, y, width, height);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (phase == 2) {
                    int target = touchTarget;
                    if (target == 1) {
                        action = 1;
                    } else if (target == 2) {
                        action = 2;
                    } else if (target == 3) {
                        int slot = selectedSlot;
                        // Slots in states 6, 1, 2 or 8 cannot change commander. The toast in the
                        // else branch covers them.
                        if (slotStates[slot] != 6 && slotStates[slot] != 1 && slotStates[slot] != 2
                                && slotStates[slot] != 8) {
                            state = 1;
                            // Read before the list is built. A positive id adds the empty entry
                            // below.
                            long currentCommander = commanderIds[slot];
                            int buttonWidth = GameUi.imageWidth(40);
                            int buttonHeight = GameUi.imageHeight(40);
                            short[] frame = MainFrame.frameRect;
                            closeButtonRect = new short[]{(short) (frame[0] + frame[2] - GameUi.imageWidth(17)),
                                    (short) MainFrame.buttonY, (short) buttonWidth, (short) buttonHeight, (short) 40};
                            confirmButtonRect = new short[]{(short) (MainFrame.frameRect[0] + 10), (short) MainFrame.buttonY,
                                    (short) buttonWidth, (short) buttonHeight, (short) 40};
                            pressedCommandButton = -1;

                            // collect all generals with their sort keys
                            long[] ids = GeneralData.getIds(0);
                            int length = ids.length;
                            long[] sortedIds = new long[length];
                            int[] levels = new int[length];
                            int[] powers = new int[length];
                            int[] free = new int[length];
                            for (int n = 0; n < length; n++) {
                                int index = GeneralData.indexOf(0, ids[n]);
                                // When the general is not found, the entry keeps id 0 with zero
                                // power, level and free flag, so it sorts among the assigned
                                // generals with power 0.
                                if (index >= 0) {
                                    int level = GeneralData.getLevel(0, index);
                                    sortedIds[n] = ids[n];
                                    levels[n] = level;
                                    powers[n] = GeneralData.getPower(0, index);
                                    long id = ids[n];
                                    int assignedCount = assignedIds == null ? 0 : assignedIds.length;
                                    int found = 0;
                                    for (int a = 0; a < assignedCount; a++) {
                                        if (id == assignedIds[a]) {
                                            found = 1;
                                            break;
                                        }
                                    }
                                    // found is 0 or 1, so the XOR stores 1 for a general that is
                                    // not in any slot.
                                    free[n] = found ^ 1;
                                }
                            }

                            // free generals first, then by power, then by level
                            for (int pass = 0; pass < length - 1; pass++) {
                                for (int k = 0; k < length - 1 - pass; k++) {
                                    int next = k + 1;
                                    boolean swap;
                                    if (free[k] < free[next]) {
                                        swap = true;
                                    } else if (free[k] == free[next]) {
                                        swap = powers[k] < powers[next]
                                                || (powers[k] == powers[next] && levels[k] < levels[next]);
                                    } else {
                                        swap = false;
                                    }
                                    if (swap) {
                                        int level = levels[k];
                                        levels[k] = levels[next];
                                        levels[next] = level;
                                        int freeFlag = free[k];
                                        free[k] = free[next];
                                        free[next] = freeFlag;
                                        int power = powers[k];
                                        powers[k] = powers[next];
                                        powers[next] = power;
                                        long id = sortedIds[k];
                                        sortedIds[k] = sortedIds[next];
                                        sortedIds[next] = id;
                                    }
                                }
                            }
                            // an occupied slot also offers the empty entry
                            if (currentCommander > 0L) {
                                // The -1 entry goes first, at index 0, so it is also the
                                // preselected candidate below.
                                sortedIds = GameUi.concat(new long[]{-1L}, sortedIds);
                            }
                            candidateIds = sortedIds;
                            int candidateCount;
                            if (sortedIds == null) {
                                candidateCount = 0;
                            } else {
                                candidateCount = sortedIds.length;
                            }
                            candidateFree = new int[candidateCount];
                            candidateNames = new String[candidateCount];
                            candidateIcons = new short[candidateCount];
                            candidateStates = new int[candidateCount];
                            candidateRanks = new int[candidateCount];
                            candidatePowers = new int[candidateCount];
                            candidateLevels = new int[candidateCount];
                            long[] assigned = assignedIds;
                            int assignedCount = assigned == null ? 0 : assigned.length;
                            for (int n = 0; n < candidateCount; n++) {
                                int freeFlag = 1;
                                for (int a = 0; a < assignedCount; a++) {
                                    // The > 0 test keeps the -1 entry and id 0 entries marked
                                    // free.
                                    if (assigned[a] == candidateIds[n] && candidateIds[n] > 0L) {
                                        freeFlag = 0;
                                        break;
                                    }
                                }
                                candidateFree[n] = freeFlag;
                                int index = GeneralData.indexOf(0, candidateIds[n]);
                                if (index >= 0) {
                                    candidateNames[n] = GeneralData.getName(0, index);
                                    candidateIcons[n] = GeneralData.getIcon(0, index);
                                    candidateStates[n] = GeneralData.getState(0, index);
                                    candidateRanks[n] = GeneralData.getRank(0, index);
                                    candidatePowers[n] = GeneralData.getPower(0, index);
                                    candidateLevels[n] = GeneralData.getLevel(0, index);
                                    // Any general in a busy state is folded to 6, the only busy
                                    // value the confirm step checks. A general whose army has
                                    // state 1 is treated the same way.
                                    if (candidateStates[n] > 0) {
                                        int armyIndex = ArmyData.indexOf(candidateIds[n]);
                                        if (armyIndex >= 0 && ArmyData.getState(armyIndex) == 1) {
                                            candidateStates[n] = 6;
                                        }
                                        if (candidateStates[n] == 1 || candidateStates[n] == 2 || candidateStates[n] == 8) {
                                            candidateStates[n] = 6;
                                        }
                                    }
                                }
                            }
                            int itemTotal;
                            if (candidateIds == null) {
                                itemTotal = 0;
                            } else {
                                itemTotal = candidateIds.length;
                            }
                            short[] listFrame = MainFrame.frameRect;
                            int left = listFrame[0] + 3;
                            int top = listFrame[4] + 35;
                            short[] listRect = {(short) (left + 5), (short) top, (short) (listFrame[2] - 6 - 10),
                                    (short) (listFrame[5] - 45)};
                            commandListRect = listRect;
                            commandTitleRect = new short[]{listRect[0], (short) (top - 35), listRect[2], 30};
                            GameUi.imageWidth(8);
                            resetComponent("COMMANDER_COMMAND", true);
                            PanelManager.resetPanel("COMMANDER_INFOPANEL");
                            columns = 4;
                            // Ceiling division by 4 columns. For example, 9 candidates give 2 + 1
                            // = 3 rows.
                            rows = itemTotal / 4 + (itemTotal % 4 == 0 ? 0 : 1);
                            for (int n = 0; n < itemTotal; n++) {
                                PanelManager.createItem("commander_command" + n, 90, 100);
                            }
                            // 110 pixels per row plus a 10 pixel margin, so 3 rows give 340.
                            int contentHeight = rows * 110 + 10;
                            PanelManager.setPanelRect("COMMANDER_INFOPANEL", commandListRect);
                            PanelManager.setContentSize("COMMANDER_INFOPANEL", commandListRect[2], contentHeight);
                            // Items are placed only while the component reports state 0.
                            if (getComponentState("COMMANDER_COMMAND") == 0) {
                                short listTop = commandListRect[1];
                                int startX = MainFrame.frameRect[0] + 15;
                                int row = 0;
                                int x = startX;
                                // Items advance 100 pixels per column and 110 per row. For
                                // example, item 5 lands in row 1 at startX + 100.
                                for (int n = 0; n < itemTotal; n++) {
                                    if (n > 0) {
                                        int perRow = columns;
                                        if (n % perRow == 0) {
                                            row = n / perRow;
                                            x = startX;
                                        } else {
                                            x += 100;
                                        }
                                    }
                                    addComponentItem("COMMANDER_COMMAND", android.support.v13.app.a_2.e("commander_command", n), x,
                                            row * 110 + listTop);
                                }
                            }
                            // Preselects the first candidate. With an empty list, the chosen
                            // fields keep their earlier values.
                            if (itemTotal > 0) {
                                chosenIndex = 0;
                                chosenId = candidateIds[0];
                                chosenFree = candidateFree[0];
                                chosenState = candidateStates[0];
                            }
                        } else {
                            GameUi.showToast(getText(3193, "di_\u6218\u6597\u4e2d\u4e0d\u53ef\u6362\u5e05", null), 1);
                        }
                        action = -1;
                    } else if (target == 4) {
                        action = 4;
                    } else if (target == 5) {
                        action = 5;
                    } else if (target == 6) {
                        action = 6;
                    } else if (target == 7) {
                        action = 7;
                    } else if (target == 8) {
                        action = 8;
                    } else {
                        action = -1;
                    }
                } else {
                    action = -1;
                }
            }
            // Opens the panel with return mode 0 after switching the page status.
            if (action == 1) {
                PageMain.setStatus(90);
                PanelManager.returnMode = 0;
                PanelManager.open();
            } else if (action == 2) {
                // Detail page (state 3) with right, left and centred buttons.
                state = 3;
                subPage = 1;
                int rightWidth = GameUi.imageWidth(40);
                int leftWidth = GameUi.imageWidth(41);
                int buttonHeight = GameUi.imageHeight(40);
                short[] rightRect = new short[5];
                short[] frame = MainFrame.frameRect;
                rightRect[0] = (short) (frame[0] + frame[2] - GameUi.imageWidth(17));
                rightRect[1] = (short) MainFrame.buttonY;
                rightRect[2] = (short) rightWidth;
                short height = (short) buttonHeight;
                rightRect[3] = height;
                short rightImage = (short) 40;
                rightRect[4] = rightImage;
                rightButtonRect = rightRect;
                short[] leftRect = new short[5];
                leftRect[0] = MainFrame.frameRect[0];
                leftRect[1] = (short) MainFrame.buttonY;
                short leftW = leftRect[2] = (short) leftWidth;
                leftRect[3] = height;
                short leftImage = leftRect[4] = (short) 41;
                leftButtonRect = leftRect;
                short[] centerRect = new short[5];
                short[] centerFrame = MainFrame.frameRect;
                short frameX = centerFrame[0];
                // The centre button is centred in the frame width and uses the left button's width
                // and image.
                centerRect[0] = (short) LayoutUtil.align(centerFrame[2], leftWidth, 2, frameX);
                centerRect[1] = (short) MainFrame.buttonY;
                centerRect[2] = leftW;
                centerRect[3] = height;
                centerRect[4] = leftImage;
                centerButtonRect = centerRect;
                pressedButton = -1;
                short[] contentFrame = MainFrame.frameRect;
                int contentLeft = contentFrame[0] + 3;
                int contentTop = contentFrame[4] + 5;
                int contentWidth = contentFrame[2] - 6;
                int contentHeight = contentFrame[5] - 80;
                short[] content = {(short) (contentLeft + 5), (short) contentTop, (short) (contentWidth - 10),
                        (short) contentHeight};
                contentRect = content;
                short[] bottomRect = {(short) (content[0] - 5), (short) (contentTop + contentHeight + 5),
                        (short) (content[2] + 10), 70};
                // which of the two option buttons are still available
                optionLayout = 0;
                // Layout 0 shows both options. Layout 1 shows only the first, because second has
                // reached the limit. Layout 2 shows only the second. Layout 3 shows neither, and
                // both rects stay all zero.
                int first = firstCount;
                int limit = countLimit;
                int second = secondCount;
                if (first == limit) {
                    if (second == limit) {
                        optionLayout = 3;
                    } else {
                        optionLayout = 2;
                    }
                } else if (second == limit) {
                    optionLayout = 1;
                }
                int optionX = bottomRect[0] + 55;
                short bottomY = bottomRect[1];
                // Vertically centres the 40-high option buttons in the 70-high bottom strip.
                int optionY = LayoutUtil.align(bottomRect[3], 40, 2, bottomY);
                firstOptionRect = new short[]{0, 0, 0, 0};
                secondOptionRect = new short[]{0, 0, 0, 0};
                int layout = optionLayout;
                if (layout == 0) {
                    short[] firstRect = new short[4];
                    firstRect[0] = (short) optionX;
                    short y = firstRect[1] = (short) optionY;
                    short width = firstRect[2] = (short) 100;
                    firstRect[3] = rightImage;
                    firstOptionRect = firstRect;
                    secondOptionRect = new short[]{(short) NetUtil.offset(bottomRect[0], bottomRect[2], -15, 100), y, width,
                            rightImage};
                } else if (layout == 1) {
                    short bottomX = bottomRect[0];
                    firstOptionRect = new short[]{(short) LayoutUtil.align(bottomRect[2], 100, 2, bottomX), (short) optionY,
                            (short) 100, rightImage};
                } else if (layout == 2) {
                    short bottomX = bottomRect[0];
                    secondOptionRect = new short[]{(short) LayoutUtil.align(bottomRect[2], 100, 2, bottomX), (short) optionY,
                            (short) 100, rightImage};
                }
            } else if (action == 4) {
                int slot = selectedSlot;
                initTacticList(commanderIds[slot], tacticIds[slot]);
                state = 2;
            } else if (action == 5) {
                // State 5 runs the unlock choice dialog. autoClose is off so the dialog stays up
                // across the confirm steps, and unlockStep restarts at 0.
                state = 5;
                GameUi.showOptionDialog(getText(3274, "res_\u89e3\u9501\u5e05\u4f4d\u9009\u62e9\u65b9\u5f0f\u63d0\u793a",
                        new String[][]{{"\u9ec4\u91d1\u6570", "" + getGoldCount()}, {"\u7389\u77f3\u6570", "" + getJadeCount()}}),
                        new String[]{"unlockCommanderUseYushi", "unlockCommanderUseGold", GameUi.returnCommand},
                        new short[]{12400, 12401, 2547},
                        new String[]{"\u4f7f\u7528\u7389\u77f3", "\u4f7f\u7528\u9ec4\u91d1", "\u8fd4\u56de"}, 4);
                GameUi.autoClose = false;
                unlockStep = 0;
            } else if (action == 6) {
                int slot = selectedSlot;
                byte[] flags = slotFlags;
                // A selected slot beyond slotFlags is ignored.
                if (slot < flags.length) {
                    if (slotStates[slot] == 6) {
                        GameUi.showToast(getText(3175, "di_\u6218\u6597\u72b6\u6001\u65e0\u6cd5\u914d\u7f6e", null), 1);
                    } else {
                        // A flag of 1 means the slot is on, so the request asks for the opposite.
                        boolean enable = flags[slot] != 1;
                        long[] ids = commanderIds;
                        // A request is sent only when the slot has both a commander and a tactic.
                        // It then waits in state 4 behind a non-cancelable loader.
                        if (ids[slot] > 0L) {
                            short[] tactics = tacticIds;
                            if (tactics[slot] >= 0) {
                                requestSlotUpdate(slot, tactics[slot], ids[slot], enable);
                                GameUi.showLoading(getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                                GameUi.cancelable = false;
                                GameUi.autoClose = false;
                                state = 4;
                                // Returns at once so nothing below runs in the same frame.
                                return -1;
                            }
                        }
                        // Reached only when no request was sent. Each toast names the missing
                        // part. With a commander id of 0 and a tactic set, no toast is shown.
                        if (tacticIds[slot] < 0) {
                            GameUi.showToast(getText(3214, "di_\u6218\u6cd5\u672a\u914d\u7f6e", null), 1);
                        } else if (ids[slot] < 0L) {
                            GameUi.showToast(getText(3215, "di_\u672a\u4e0a\u9635\u5e05", null), 1);
                        }
                    }
                }
            } else if (action == 8) {
                PageMain.setStatus(92);
                PanelManager.openTab(0);
            }
        } else if (current == 1) {
            // Input 0 is a press and 2 is a release. Other values clear the action.
            int input = GameUi.getInputState();
            int action = 0;
            if (MainFrame.runFrame() != 0) {
                PanelManager.updateVerticalPanel("COMMANDER_INFOPANEL", 3);
                if (input == 0) {
                    pressedCommandButton = 0;
                    dragState = 0;
                    if (BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2],
                            closeButtonRect[3])) {
                        GameUi.pressEffect(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                        pressedCommandButton = 1;
                    } else if (BaseInput.isPointerAction(1, confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2],
                            confirmButtonRect[3])) {
                        GameUi.pressEffect(confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2],
                                confirmButtonRect[3]);
                        pressedCommandButton = 2;
                    } else {
                        // A result ending in "2" clears the pointer state. A result ending in "1"
                        // marks a list touch, so the release reads the selection.
                        String result = handleComponentInput("COMMANDER_COMMAND", dragState == 0 ? 3 : 2);
                        if (result.endsWith("2")) {
                            BaseInput.clearState();
                        } else if (result.endsWith("1")) {
                            dragState = 1;
                        }
                    }
                    action = -1;
                } else if (input != 2) {
                    action = -1;
                } else if (pressedCommandButton == 1) {
                    action = 0;
                } else if (pressedCommandButton == 2) {
                    // Confirm rejects a general already in a slot and one whose state was folded
                    // to 6.
                    if (chosenFree == 0) {
                        GameUi.showToast(getText(3171, "di_\u8be5\u5c06\u9886\u5df2\u6302\u5e05", null), 1);
                        action = -1;
                    } else if (chosenState != 6) {
                        action = 1;
                    } else {
                        GameUi.showToast(getText(3172, "di_\u6218\u6597\u72b6\u6001\u65e0\u6cd5\u66f4\u6362", null), 1);
                        action = -1;
                    }
                } else {
                    // A release on the list copies the selected candidate into the chosen fields.
                    if (dragState == 1) {
                        byte selected = getSelectedIndex("COMMANDER_COMMAND");
                        chosenIndex = selected;
                        chosenId = candidateIds[selected];
                        chosenFree = candidateFree[selected];
                        chosenState = candidateStates[selected];
                    }
                    action = -1;
                }
            }
            if (action == 0) {
                state = 0;
            } else if (action == 1) {
                int slot = selectedSlot;
                long id = chosenId;
                if (slot >= 0) {
                    // Keeps the slot's tactic and on/off flag and changes only the commander. The
                    // chosen id may be -1, the empty entry.
                    requestSlotUpdate(slot, tacticIds[slot], id, slotFlags[slot] == 1);
                    GameUi.showLoading(getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                    GameUi.cancelable = false;
                    GameUi.autoClose = false;
                    state = 4;
                }
            }
        } else if (current == 2) {
            int action = runTacticList(GameUi.getInputState());
            if (action == 0) {
                state = 0;
                clearTacticList();
            } else if (action == 1) {
                short tactic = tacticOptions[tacticCursor];
                applyTactic(selectedSlot, tactic);
                clearTacticList();
            } else if (action == 2) {
                short tactic = tacticOptions[tacticCursor];
                PanelManager.selectionChanged = false;
                PanelManager.openTacticDetail(tactic);
                state = 6;
            }
        } else if (current == 3) {
            if (runDetailPage(phase, true) == 0) {
                state = 0;
            }
        } else if (current == 4) {
            // Leaves state 4 when the dialog returns a choice, or when a toggle result of 1
            // arrives for a valid slot. In the second case the slots are reloaded.
            if (GameUi.runDialog() >= 0) {
                state = 0;
            }
            if (toggleResult == 1 && toggleSlot >= 0) {
                reloadSlots();
                state = 0;
            }
        } else if (current == 5) {
            int choice = GameUi.runDialog();
            if (choice == 0) {
                // unlockStep 0 is the first dialog, 1 the gold confirm, 2 the second confirm and 3
                // request sent. A later choice 0 simply returns to state 0.
                int step = unlockStep;
                if (step < 3) {
                    // The first option leads to the second confirm, step 2.
                    if (step == 0) {
                        GameUi.showConfirm(getText(3273, "res_\u89e3\u9501\u5e05\u4f4d\u7389\u77f3\u63d0\u793a",
                                new String[][]{{"\u7389\u77f3\u6570", "" + getJadeCount()}}), 0);
                        GameUi.autoClose = false;
                        unlockStep = 2;
                    } else {
                        // Only steps 1 and 2 reach here. Step 2 sends pay type 2 and step 1 sends
                        // pay type 1.
                        int payType = step == 1 || step != 2 ? 1 : 2;
                        unlockStep = 3;
                        NetUtil.sendRequest("REQ_SHUAIFU_ADD_SHUAI_MAX", "REQ_SHUAIFU_ADD_SHUAI_MAX", (byte) payType,
                                "REQ_SHUAIFU_ADD_SHUAI_MAX", "REQ_SHUAIFU_ADD_SHUAI_MAX", (short) 25606);
                        // Cleared before sending so that only the reply to this request triggers
                        // the reload below.
                        unlockResult = -1;
                        GameUi.showLoading(getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                        GameUi.cancelable = false;
                        GameUi.autoClose = false;
                    }
                } else {
                    state = 0;
                }
            } else if (choice == 1) {
                // The second option leads to the gold confirm, step 1. Choice 1 on a confirm
                // dialog cancels back to state 0.
                if (unlockStep == 0) {
                    GameUi.showConfirm(getText(3174, "res_\u89e3\u9501\u5e05\u4f4d\u63d0\u793a",
                            new String[][]{{"\u9ec4\u91d1\u6570", "" + getGoldCount()}}), 0);
                    GameUi.autoClose = false;
                    unlockStep = 1;
                } else {
                    state = 0;
                }
            } else if (choice == 2) {
                state = 0;
            }
            // A positive reply is consumed by resetting it to -1, so the reload runs once per
            // request.
            if (unlockStep == 3 && unlockResult > 0) {
                unlockResult = -1;
                if (unlockSlot >= 0) {
                    reloadSlots();
                }
            }
        } else if (current == 6) {
            int action = PanelManager.runTacticDetail();
            if (action == 0) {
                state = 2;
                // The detail page may have changed the commander or tactic, so the list is rebuilt
                // from its selection.
                if (PanelManager.selectionChanged) {
                    initTacticList(PanelManager.selectedCommanderId, PanelManager.selectedTactic);
                }
            } else if (action == 100) {
                short tactic = tacticOptions[tacticCursor];
                // Applying a tactic from the detail page is blocked while any battle is active.
                if (activeBattles > 0) {
                    GameUi.showToast(getText(3193, "di_\u6218\u6597\u4e2d\u4e0d\u53ef\u6362\u5e05", null), 1);
                } else {
                    state = 0;
                    applyTactic(selectedSlot, tactic);
                }
            }
        } else if (current == 7 && PanelManager.runPanel() == 0) {
            state = 0;
            PanelManager.dirty = true;
        }
        return -1;
    }
}
