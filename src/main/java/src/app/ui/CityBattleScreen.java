package app.ui;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import app.dialog.DialogHelper;
import app.house.AwardPanel;
import app.net.NetRequests;

/**
 * Shared static state and helpers for the city battle screen. Slot rows are filled from the front,
 * and counts stop at the first empty slot.
 */
public class CityBattleScreen {
    public static short[] buttonRects;
    public static short[] cancelRect;
    public static int awardPressState;
    public static long[] itemIds;
    public static short[] shortIds;
    public static long[][] dataLongs;
    public static long lastTick;
    public static int[] headerRect;
    public static short[] iconIds;
    public static int lastIndex;
    public static int[][] rowValues;
    public static int[] badgeRect;
    /**
     * -1 means no pending state.
     */
    public static byte pendingState = -1;
    public static int[] cityInfoRect;
    public static short[] initRects2;
    public static String currentText;
    public static int[] hideRect;
    public static int baseWidth = 400;
    public static int[] bannerRect;
    public static short[] initRects3;
    public static int lastIndex1;
    public static int lastIndex2;
    public static long lastTick2;
    public static short[][] slotCoords;
    public static short[][][] slotGrid;
    public static String[][] hints;
    public static int currentSlot;
    public static short[] rowCosts;
    public static String[] labelNames;
    public static int[] rowLevels;
    public static short[][] offsets;
    public static byte[] bufferBytes;
    public static byte[] byteBufW;
    public static int frameCounter;
    public static short[] rowWidths;
    public static boolean[] enabled;
    public static int[] cityScores;
    public static long lastSyncTime;
    public static byte mode;
    public static String[] itemNames;
    public static String emptyText = "";
    public static byte[][] cBytes;
    public static int[] entryStates;
    public static byte[][] dropItems;
    public static String emptyText2 = "";
    public static int[][] dropCounts;
    public static int errorCode;
    public static int columnCount;
    public static String currentKey;
    public static boolean loaded;
    public static short[][][] cellRanges;
    public static long[][] idTable;
    public static String currentKey2;
    public static int itemCount;
    public static int lastIndex3 = -1;
    public static String[] slotNames;
    public static long pauseTime;
    public static short[] cancelRect2;
    public static long lastTick3;
    public static String[][] bodyRows;
    public static String[] cityNames;
    public static byte[][] byteTables;
    public static byte[][] counters;
    public static String currentKey3;
    public static int[][] counters2;
    public static short[] buttonRects2;
    public static int[] rowLengths;
    public static int actionIndex;
    public static short[] panelRect;
    public static short[] iconRects;
    public static String emptyText3 = "";
    public static short[][] heightRanges;
    public static int[][] groupStates;
    public static int drumMax;
    public static long[][] durationTable;
    public static int frameContentHeight;
    public static int[] cityTypes;
    public static byte[] flags;
    public static int[] rowHeights;
    public static String[] commandBuffer;
    public static boolean dirty;
    public static int[] detailRect;
    public static short[][] slotMeta;
    public static int[] groupRect;
    public static String[] tipTexts;
    public static short[][] initRects = {{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};
    public static final int[] awardNodeIds = {
            13100, 13100, 13099, 13098, 13094, 13095, 13096, 13097, 4180
    };
    /**
     * -1 marks an unused free-slot entry.
     */
    public static int[] freeSlots = {-1, -1, -1, -1};

    /**
     * Puts the entry into the first slot of the named row where both the name and the hint are
     * empty. Nothing happens if the row is unknown or full.
     */
    public static void addPageEntry(String heightKey, short[] name, String interval) {
        int i = indexOfName(heightKey);
        if (i < 0) {
            return;
        }
        for (int j = 0; j < slotGrid[i].length; j++) {
            if (slotGrid[i][j] != null || hints[i][j] != null) {
                continue;
            }
            slotGrid[i][j] = name;
            hints[i][j] = interval;
            // The width tag starts at 0 and is widened to 23, or to 24 if the resource plus 6
            // pixels does not fit even the margin for 23.
            cBytes[i][j] = 0;
            if (BaseRes.getResWidth(name[0], 0) + 6 > DrawHelper.getPanelMargin(byteBufW[j])) {
                if (BaseRes.getResWidth(name[0], 0) + 6 > DrawHelper.getPanelMargin(23)) {
                    cBytes[i][j] = 24;
                } else {
                    cBytes[i][j] = 23;
                }
            }
            return;
        }
    }

    /**
     * The enabled flag is set even when the row has no free slot and the entry is dropped.
     */
    public static void addPageEntryEx(String heightKey, short[] name, String interval, boolean enabled_, byte tag) {
        int i = indexOfName(heightKey);
        if (i < 0) {
            return;
        }
        enabled[i] = enabled_;
        for (int j = 0; j < slotGrid[i].length; j++) {
            if (slotGrid[i][j] != null || hints[i][j] != null) {
                continue;
            }
            slotGrid[i][j] = name;
            hints[i][j] = interval;
            cBytes[i][j] = tag;
            return;
        }
    }

    public static void registerPageTarget(String heightKey, short[] name, String interval) {
        int i = indexOfSlotName(heightKey);
        if (i < 0) {
            return;
        }
        for (int j = 0; j < cellRanges[i].length; j++) {
            if (cellRanges[i][j] != null || bodyRows[i][j] != null) {
                continue;
            }
            cellRanges[i][j] = name;
            bodyRows[i][j] = interval;
            return;
        }
    }

    public static boolean containsId(long id) {
        for (int i = 0; i < itemIds.length; i++) {
            if (itemIds[i] == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counting stops at the first gap, so slots after a gap are not counted.
     */
    public static int countPageSlots(String heightKey) {
        int i = indexOfName(heightKey);
        if (i < 0) {
            return 0;
        }
        int count = 0;
        for (int j = 0; j < slotGrid[i].length; j++) {
            if (slotGrid[i][j] != null || hints[i][j] != null) {
                count++;
            } else {
                return count;
            }
        }
        return count;
    }

    /**
     * No bounds check, so buildingIndex must be a valid row.
     */
    public static int countSlots(int buildingIndex) {
        int count = 0;
        short[][] slots = slotGrid[buildingIndex];
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null || hints[buildingIndex][i] != null) {
                count++;
            } else {
                return count;
            }
        }
        return count;
    }

    public static int countTargetSlots(String heightKey) {
        int i = indexOfSlotName(heightKey);
        if (i < 0) {
            return 0;
        }
        int count = 0;
        for (int j = 0; j < cellRanges[i].length; j++) {
            if (cellRanges[i][j] != null || bodyRows[i][j] != null) {
                count++;
            } else {
                return count;
            }
        }
        return count;
    }

    /**
     * -1 means the table is not loaded. The indexes themselves are not checked.
     */
    public static long getSlotItemId(int town, int slotIndex) {
        if (idTable == null) {
            return -1;
        }
        return idTable[town][slotIndex];
    }

    public static long[] getSlotIds(int index) {
        if (dataLongs == null) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        return dataLongs[index];
    }

    /**
     * awardPage is 1-based, so page 1 reads column 0.
     */
    public static int getSlotValue(int treasureIndex, int awardPage) {
        int entryIndex = AwardPanel.indexOfStep(treasureIndex);
        if (entryIndex < 0 || AwardPanel.gridTable[entryIndex] == null) {
            return 0;
        }
        return AwardPanel.gridTable[entryIndex][awardPage - 1];
    }

    public static int getSlotCost(int treasureIndex, int awardPage) {
        int entryIndex = AwardPanel.indexOfStep(treasureIndex);
        if (entryIndex >= 0) {
            // A level of zero or less is treated as level 1, so the column index is never
            // negative.
            return mapResId(AwardPanel.plotGridShorts[entryIndex][(levelFor(awardPage) <= 0 ? 1 : levelFor(awardPage)) - 1]);
        }
        return -1;
    }

    public static boolean isSlotEnabled(int buildingType) {
        return rowCosts[buildingType] > 0;
    }

    /**
     * Whether the last cell of the row reaches past the visible width of the row.
     */
    public static boolean isTextOverflowing(int buildingType) {
        int c = countSlots(buildingType);
        short h = rowCosts[buildingType];
        short x = slotCoords[buildingType][0];
        short y = slotCoords[buildingType][2];
        int w0 = BaseRes.getResWidth(initRects[bufferBytes[buildingType]][1], 0);
        BaseRes.getResHeight(initRects[bufferBytes[buildingType]][1], 0);
        byte prevW = byteBufW[buildingType];
        boolean overflow0 = isSlotOverflow(buildingType);
        // Worked numbers: with a row width of 200 and arrows 10 wide, the usable width is 196 - 20
        // = 176, and the left edge is x + 12.
        int maxRight0 = rowWidths[buildingType] - 4;
        if (overflow0) {
            // room for the arrows on both sides
            maxRight0 -= w0 * 2;
        }
        int left = x + (overflow0 ? w0 : 0) + 2;

        short[] arr3 = offsets[buildingType];
        int n3 = c - 1;
        short dx3 = arr3[n3];
        if (getCellWidth(buildingType, n3) + dx3 - h > left + maxRight0) {
            return true;
        }
        return false;
    }

    public static int indexOfItem(int buildingType, long itemId) {
        for (int i = 0; i < dataLongs[buildingType].length; i++) {
            if (dataLongs[buildingType][i] == itemId) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfShort(int target) {
        for (int i = 0; i < shortIds.length; i++) {
            if (shortIds[i] == target) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns 0 when the dialog is finished, or when state 2 follows a press inside the cancel
     * rectangle. Otherwise it returns -1.
     */
    public static int handleAwardPanel(boolean update) {
        if (GameDialogUi.updateDialog(update) == 0) {
            return 0;
        }
        int state = DrawHelper.getPanelState();
        if (state == 0) {
            // The press is reset on every state-0 frame, so only a press seen in that frame
            // counts.
            awardPressState = -1;
            if (BaseInput.isPointAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                DrawHelper.drawPressedRect(cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]);
                awardPressState = 0;
                // Returning here skips drawing the buttons and the title for that frame.
                return -1;
            }
        }
        drawPanelButtons(state, buttonRects);
        DialogHelper.drawPanelTitle("awardProbabilityPanelName");
        if (state == 2 && awardPressState == 0) {
            return 0;
        }
        return -1;
    }

    public static void updateTimers() {
        long currentTime = PageMain.getCurTime();
        boolean[] changed = null;

        // count down the slot timers
        if (CityBattleScreen.counters2 != null) {
            // Sized by itemIds but indexed by the counters2 row, so counters2 must not have more
            // rows than itemIds.
            changed = new boolean[CityBattleScreen.itemIds.length];
            for (int i = 0; i < CityBattleScreen.counters2.length; i++) {
                if (CityBattleScreen.counters2[i] == null) {
                    continue;
                }
                for (int j = 0; j < CityBattleScreen.counters2[i].length; j++) {
                    if (CityBattleScreen.counters2[i][j] <= 0) {
                        continue;
                    }
                    // Elapsed time is measured from the absolute value of the stored timestamp,
                    // because the sign of durationTable carries the mode. With -1000 stored and a
                    // current time of 1500, 500 is taken off the counter and -1500 is stored back.
                    CityBattleScreen.counters2[i][j] -= (currentTime - ((CityBattleScreen.durationTable[i][j] > 0) ? CityBattleScreen.durationTable[i][j] : -CityBattleScreen.durationTable[i][j]));
                    // A pending groupStates amount is subtracted once, clamped at zero, and then
                    // cleared so it is not applied again on the next tick.
                    if (CityBattleScreen.groupStates[i][j] != 0) {
                        CityBattleScreen.counters2[i][j] -= CityBattleScreen.groupStates[i][j];
                        if (CityBattleScreen.counters2[i][j] < 0) {
                            CityBattleScreen.counters2[i][j] = 0;
                        }
                        CityBattleScreen.groupStates[i][j] = 0;
                    }
                    // Keep the sign so the slot stays in the same mode on the next tick.
                    if (CityBattleScreen.durationTable[i][j] < 0) {
                        CityBattleScreen.durationTable[i][j] = -currentTime;
                    } else {
                        CityBattleScreen.durationTable[i][j] = currentTime;
                    }
                    if (CityBattleScreen.counters2[i][j] > 0) {
                        continue;
                    }
                    // A negative stamp decrements counters and clears the whole slot when it
                    // reaches zero. A positive stamp increments counters and stops the timer.
                    // Either way the row is marked so its city action is sent at the end.
                    if (CityBattleScreen.durationTable[i][j] < 0) {
                        CityBattleScreen.counters[i][j]--;
                        if (CityBattleScreen.counters[i][j] <= 0) {
                            CityBattleScreen.idTable[i][j] = -1;
                            CityBattleScreen.byteTables[i][j] = (byte) -1;
                            CityBattleScreen.counters[i][j] = (byte) 0;
                            CityBattleScreen.counters2[i][j] = 0;
                            CityBattleScreen.groupStates[i][j] = 0;
                            CityBattleScreen.durationTable[i][j] = 0;
                            for (int k = 0; k < CityBattleScreen.freeSlots.length; k++) {
                                if (CityBattleScreen.freeSlots[k] < 0) {
                                    CityBattleScreen.freeSlots[k] = j;
                                }
                            }
                        }
                        changed[i] = true;
                    } else {
                        CityBattleScreen.counters[i][j]++;
                        CityBattleScreen.counters2[i][j] = 0;
                        CityBattleScreen.groupStates[i][j] = 0;
                        CityBattleScreen.durationTable[i][j] = 0;
                        changed[i] = true;
                    }
                }
            }
        }
        // advance the running award entries
        if (AwardPanel.keyList != null) {
            for (int i = 0; i < AwardPanel.keyList.length; i++) {
                if (AwardPanel.keyList[i] < 0) {
                    continue;
                }
                for (int j = 0; j < AwardPanel.byteGrid4[i].length; j++) {
                    if (AwardPanel.byteGrid4[i][j] == 0 || AwardPanel.byteGrid4[i][j] == 3) {
                        long expCost = -1;
                        if (AwardPanel.keyList[i] >= 0) {
                            currentTime = PageMain.getCurTime();
                            byte state3 = AwardPanel.byteGrid4[i][j];
                            // An entry with nothing left to produce is marked done before any cost
                            // is computed.
                            if (AwardPanel.entryCounts[i][j] == 0 && state3 != 2) {
                                state3 = AwardPanel.byteGrid4[i][j] = 2;
                            }
                            if (AwardPanel.entryCounts[i][j] != 0 && state3 != 2) {
                                expCost = RoleData.capA;
                                int ii2 = AwardPanel.getItemValue(AwardPanel.entryValues2[i][j]);
                                long items2 = RoleData.capB - expCost;
                                int baseCost = AwardPanel.intTable[i][j];
                                // A paused entry restarts its clock every tick until there is room
                                // for at least one unit, so the paused time never counts as
                                // production.
                                if (state3 == 3) {
                                    if (ii2 > items2) {
                                        // still paused: not enough left for one more
                                        AwardPanel.entryStartTimes[i][j] = currentTime;
                                        continue;
                                    } else {
                                        state3 = 0;
                                    }
                                }
                                // Whole units are the elapsed time plus the carried remainder,
                                // divided by the per-unit time. The remainder is carried to the
                                // next tick. With baseCost 1000, elapsed 2500 and carry 300, that
                                // gives 2 units and a carry of 800. baseCost must not be zero.
                                long elapsed = currentTime - AwardPanel.entryStartTimes[i][j];
                                long expCost2 = elapsed + AwardPanel.costTable2[i][j];
                                expCost = expCost2 / baseCost;
                                AwardPanel.costTable2[i][j] = expCost2 % baseCost;
                                if (expCost < AwardPanel.entryCounts[i][j]) {
                                } else {
                                    expCost = AwardPanel.entryCounts[i][j];
                                }
                                // If one more unit than produced would not fit in the free
                                // capacity (capB - capA), output is cut to what fits. The time of
                                // the units not delivered goes back into the carry, and the entry
                                // pauses. With 10 free, 3 per unit and 3 produced, 4 × 3 = 12 >
                                // 10, so it keeps 3 and pauses. ii2 must not be zero.
                                if ((expCost + 1) * ii2 > items2) {
                                    long expCost3 = items2 / ii2;
                                    AwardPanel.costTable2[i][j] += (expCost - expCost3) * baseCost;
                                    expCost = expCost3;
                                    state3 = 3; // pause
                                }

                                AwardPanel.entryCounts[i][j] -= expCost;
                                if (AwardPanel.entryCounts[i][j] == 0) {
                                    state3 = 2;
                                }

                                AwardPanel.cellSizes[i][j] -= elapsed;
                                if (AwardPanel.cellSizes[i][j] < 0) {
                                    AwardPanel.cellSizes[i][j] = 0;
                                }
                                AwardPanel.entryStartTimes[i][j] = currentTime;
                                AwardPanel.byteGrid4[i][j] = (byte) state3;

                                RoleData.capA += expCost;

                                // Credit the produced units to the first idTable row that holds
                                // this key, on the drop item that matches the entry.
                                for (int l = 0; l < CityBattleScreen.idTable.length; l++) {
                                    boolean find = false;
                                    for (int k = 0; k < CityBattleScreen.idTable[l].length; k++) {
                                        if (CityBattleScreen.idTable[l][k] == AwardPanel.keyList[i]) {
                                            find = true;
                                            break;
                                        }
                                    }
                                    if (find) {
                                        for (int kk = 0; kk < CityBattleScreen.dropItems[l].length; kk++) {
                                            if (AwardPanel.entryValues2[i] != null && CityBattleScreen.dropItems[l][kk] == AwardPanel.entryValues2[i][j]) {
                                                CityBattleScreen.dropCounts[l][kk] += expCost;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }

                                // A finished entry reports -1 so the next queued entry in the row
                                // is started below.
                                if (AwardPanel.byteGrid4[i][j] == 2) {
                                    expCost = -1;
                                }
                            } else {
                                expCost = -1;
                            }
                        }
                        // Promote only the first queued (state 1) entry to running, then stop
                        // scanning this row for the tick.
                        if (expCost < 0) {
                            for (int k = 0; k < AwardPanel.byteGrid4[i].length; k++) {
                                if (AwardPanel.byteGrid4[i][k] == 1) {
                                    AwardPanel.byteGrid4[i][k] = 0;
                                    break;
                                }
                            }
                            break;
                        }
                    } else if (AwardPanel.byteGrid4[i][j] == 1) {
                        AwardPanel.entryStartTimes[i][j] = PageMain.getCurTime();
                    }
                }
                // Free the row only once every entry in it is done.
                boolean find = true;
                for (int j = 0; j < AwardPanel.byteGrid4[i].length; j++) {
                    if (AwardPanel.byteGrid4[i][j] != 2) {
                        find = false;
                        break;
                    }
                }
                if (find) {
                    AwardPanel.clearSlot(i);
                }
            }
        }

        if (GameData.counts != null) {
            for (int i = 0; i < GameData.states.length; i++) {
                // Entries that are still running and whose due time has passed become finished.
                // Their count goes up, their keys and time are reset, and they are flagged for a
                // refresh.
                if (GameData.states[i] == 0 && GameData.times[i] <= PageMain.getCurTime()) {
                    GameData.states[i] = 2;
                    GameData.counts[i]++;
                    GameData.keys[i] = -1;
                    GameData.keys2[i] = -1;
                    GameData.times[i] = 0;
                    GameData.dirtyFlags[i] = true;
                }
            }
        }
        if (GameData.pendingBytes != null) {
            for (int i = 0; i < GameData.pendingBytes.length; i++) {
                boolean dirty = false;
                // The flag is cleared as it is read, so each finished entry sends exactly one
                // research info request. dirtyFlags must be at least as long as pendingBytes.
                if (GameData.dirtyFlags == null) {
                    dirty = false;
                } else {
                    dirty = GameData.dirtyFlags[i];
                    GameData.dirtyFlags[i] = false;
                }
                if (!dirty) {
                    continue;
                }
                byte data = GameData.pendingBytes[i];
                BaseIO.openDos("reqTechResearchInfo");
                NetRequests.requestResearch("reqTechResearchInfo", (short) data, "reqTechResearchInfo", "reqTechResearchInfo", (short) 0x1245);
            }
        }
        if (changed != null) {
            for (int i = 0; i < changed.length; i++) {
                if (changed[i]) {
                    BuildPage.openCityAction(0, CityBattleScreen.itemIds[i]);
                }
            }
        }
    }
}
