package app.ui;

import app.house.AwardPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

// Members used here that other parts of the class declare:
//   public static String handleSlotInput(String name, int slot)
//   public static void layoutEffectPanel()
//   public static int indexOfItem(int row, long id)
//   public static int indexOfSlot(long id)
//   public static int indexInList(String name)
//   public static int indexOfKey(String name)
//   public static void loadBoxInfo(String stream)
//   public static void loadAddressInfo(long id, String stream)
//   public static byte getByteAttr(String name)
//   public static void loadEvents(int index, String stream)
//   public static String localize(int id, String name, String[][] table)
//   public static int handleTreasureAction(byte code)
public class CityBattleScreen {
    public static int[][] attrTable;
    public static boolean pressPhaseFlag;
    public static int[][] boardRects;
    public static long dragStartTime;
    public static int[][] cellCoords;
    public static int modeCode;
    public static int[] dayCounts;
    public static String dataKey;
    public static byte[] flagBytes;
    public static short[] commandPanelRect;
    public static int[] indexList;
    public static long[] itemIds;
    public static int currentIndex = -1;
    public static boolean hasShortage;
    public static byte[] itemTypes;
    public static short[] buttonRects;
    public static short[] awardPanelRect;
    public static byte[] itemKinds;
    public static short[] buttonRects2;
    public static short[] awardGridArea;
    public static String[] itemNames;
    public static short[] buttonRects3;
    public static long[] keyValues;
    public static int lastIndex;
    public static int[] awardButtonRect;
    public static int[] itemLevels;
    public static byte[][] levelBytes;
    public static String[] rowNames;
    public static int lookupIndex;
    public static short[] nameListRect;
    public static int[] itemPrices;
    public static short[][] rowRects;
    public static int lastIndex2;
    public static short[] itemRanks;
    public static short[][][] cellRects;
    public static int offsetValue;
    public static short[] itemStates;
    public static String[][] cellTexts;
    public static byte[] itemTiers;
    public static byte[] rowTypes;
    public static short[] bonusFlags;
    public static int[] nameListButtonRect;
    public static short[] itemStock;
    public static short[] rowIcons;
    public static byte panelState;
    public static short[] itemSpecials;
    public static short[] rowLinks;
    public static int[][] valueGrid;
    public static String[] cacheKeys;
    public static byte[] stateBytes;
    public static short selectedEntry;
    public static int[][] cacheBoard;
    public static short[][] rowOffsets;
    public static int[][] cacheAlt;
    public static byte[][] typeFlags;
    public static byte[] rowSizes;
    public static int counterValue;
    public static int[][] cacheExtra;
    public static long[][] expireTimes;
    public static byte[] rowStates;
    public static short[] shortList;
    public static boolean[] commandOverlayFlags;
    public static int countValue;
    public static int stateValue;
    public static boolean[] cacheDirty;
    public static String bannerTitle;
    public static byte[] rowKinds;
    public static String[] textList;
    public static boolean[] flagList;
    public static int numberValue;
    public static short[] sizeList;
    public static int[] cacheCounts;
    public static byte[][] subTypes;
    public static byte bannerFlagA;
    public static short[] rowValues;
    public static int[] valueList;
    public static String textValue = "";
    public static String labelText;
    public static long timeValue;
    public static int[] rectValues;
    public static long[][] subExpire;
    public static byte bannerFlagB;
    public static boolean[] rowEnabled;
    public static String bannerSub;
    public static boolean[] rowVisible;
    public static short[] shortValues;
    public static byte[][] extTypes;
    public static byte typeByte;
    public static byte[] rowMarks;
    public static long[][] extTimes;
    public static byte[][] cellBytes;
    public static byte[][] dropItems;
    public static int[][] dropCounts;
    public static byte[][] byteKeys;
    public static int[][] dropCountsAlt;
    public static int configLevel = 12;
    public static long[][] idTable;
    public static String nameText;
    public static int amount;
    public static int chosenIndex = -1;
    public static String[] nameList;
    public static long idValue;
    public static short[] levelList;
    public static long startTime;
    public static String[][] textGrid;
    public static byte[][] byteTables;
    public static byte[][] counters;
    public static int[][] counters2;
    public static short[] posList;
    public static int[][] durationTable;
    public static long[][] timeTable;
    public static int headerId;
    public static short[][][] drumLayoutGrid;
    public static byte[][] groupFlags;
    public static int headerParam;
    public static short[] awardRect;
    public static byte[][] extraFlags;
    public static int pageIndex;
    public static String descriptionText;
    public static int[] intList;
    public static String effectTitle;
    public static String[][] stringGrid;
    public static short[] widthList;
    public static String subtitle;
    public static int tipRow;
    public static int[] idList;
    public static String cityName;
    public static int selectedCol;
    public static int totalCount;
    public static boolean showBadge;
    public static String[][] detailNames;
    public static int extraCount;
    public static int extraValue;
    public static int tipState;
    public static short[] tipRect;
    public static int[] pressRect;
    public static String[] entryTags;
    public static int[] countList;
    public static int selectionValue;
    public static long pressTime;
    public static final int[] optionCodes = {-1, 13119, 13118, 13117, 13114, 13115, 13116, 13116, 4180, -1};
    public static final int[] iconCodes = {-1, -1, -1, -1, 13109, 13110, 13111, 13111, -1};
    public static final int[] colorTable = {16777215, 16777215, 15790320, 16711927, 65280, 65528, 16776960, 16711680, 16777215};

    public static void loadRecord(String protocolName) {
        headerId = BaseIO.readInt(protocolName);
        // This long is read and discarded so the fields after it stay aligned with the stream.
        BaseIO.readLong(protocolName);
        headerParam = BaseIO.readInt(protocolName);
        byte catalog = BaseIO.readByte(protocolName);
        descriptionText = BaseIO.readUTF(protocolName);
        effectTitle = BaseIO.readUTF(protocolName);
        pageIndex = BaseIO.readInt(protocolName);

        // Reset before the branch so record types without a mode or key leave -1 and null, not the
        // previous record's values. subtitle, cityName, showBadge, extraCount and extraValue are
        // not reset and keep earlier values when absent.
        dataKey = null;
        modeCode = -1;

        // 按记录类型读取后续字段
        if (catalog == 0 || catalog == 1) {
            // 无后续字段
        } else if (catalog == 2) {
            extraValue = BaseIO.readInt(protocolName);
        } else if (catalog == 3) {
            extraValue = BaseIO.readInt(protocolName);
        } else if (catalog == 4) {
            loadBoxInfo(protocolName);
        } else if (catalog == 5) {
            loadBoxInfo(protocolName);
        } else if (catalog == 6) {
            // The order is mode, then box info, then key. It must match the stream for both type 6
            // and type 7.
            modeCode = BaseIO.readInt(protocolName);
            loadBoxInfo(protocolName);
            dataKey = BaseIO.readUTF(protocolName);
        } else if (catalog == 7) {
            modeCode = BaseIO.readInt(protocolName);
            loadBoxInfo(protocolName);
            dataKey = BaseIO.readUTF(protocolName);
        } else if (catalog == 8) {
            subtitle = BaseIO.readUTF(protocolName);
            cityName = BaseIO.readUTF(protocolName);
            showBadge = BaseIO.readBoolean(protocolName);
            extraCount = BaseIO.readInt(protocolName);
        } else if (catalog == 99) {
            loadBoxInfo(protocolName);
        }
    }

    /**
     * Returns 0 to close the current panel, 1 when the final dialog of state 7 finishes, and -1 to
     * keep it open.
     */
    public static int pollPanelResult() {
        if (panelState == 1) {
            int le = DrawHelper.updateInfoPanel();
            handlePointerInput(le, awardGridArea);
            if (le == 0) {
                int outApply = -1;
                ButtonDrawer.drawPanel("rareTreasureShowAwardPanelName");
                // The award button is tested before the panel rect, so a button lying inside the
                // panel still closes it. The input is cleared so the same tap is not handled again
                // after closing.
                if (BaseInput.isPointerAction(1, awardButtonRect[0], awardButtonRect[1],
                        awardButtonRect[2], awardButtonRect[3])) {
                    outApply = 2;
                    BaseInput.clearState();
                } else if (BaseInput.isPointerAction(1, awardPanelRect[0], awardPanelRect[1],
                        awardPanelRect[2], awardPanelRect[3])) {
                    // 点在面板内不关闭
                } else if (BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth,
                        GameDialogUi.screenHeight)) {
                    outApply = 2;
                    BaseInput.clearState();
                }
                if (outApply == 2) {
                    return 0;
                }
            }
        } else if (panelState == 2) {
            if (CountryPage.handleIllusion() == 0) {
                return 0;
            }
        } else if (panelState == 3) {
            boolean isOut = false;
            if (BaseInput.isPointerAction(1,
                    nameListButtonRect[0], nameListButtonRect[1],
                    nameListButtonRect[2], nameListButtonRect[3])) {
                isOut = true;
                BaseInput.clearState();
            } else if (BaseInput.isPointerAction(1,
                    nameListRect[0],
                    nameListRect[1],
                    nameListRect[2],
                    nameListRect[3])
                    || !BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth,
                    GameDialogUi.screenHeight)) {
                DrawHelper.updateInfoPanel();
                ButtonDrawer.drawPanel("nameListInfoPanel");
                return -1;
            } else {
                isOut = true;
                BaseInput.clearState();
            }
            if (isOut) {
                return 0;
            }
        } else if (panelState == 4) {
            int le = DrawHelper.updateDialog();
            if (le == 0) {
                // With a shortage, confirming only closes. Otherwise action 6 is sent and the
                // dialog stays until another result arrives.
                if (hasShortage) {
                    return 0;
                }
                handleTreasureAction((byte) 6);
            } else if (le == 1) {
                return 0;
            }
        } else if (panelState == 5) {
            int le = DrawHelper.updateDialog();
            if (le == 0) {
                return 0;
            }
            // startTime2 is zeroed so one result is shown only once. A nonzero waitCount ends with
            // a message. Otherwise a notice is shown and the flow moves to state 7, which returns
            // 1 when its dialog gives 0.
            if (AwardPanel.startTime2 > 0) {
                AwardPanel.startTime2 = 0;
                if (AwardPanel.waitCount != 0) {
                    DrawHelper.showMessage(AwardPanel.resultMessage, 1);
                    return 0;
                }
                DrawHelper.showNotice(AwardPanel.resultMessage);
                DrawHelper.dialogFlag = false;
                panelState = 7;
            }
        } else if (panelState == 6) {

            if (DrawHelper.updateDialog() == 0) {
                return 0;
            }
            if (AwardPanel.startTime2 > 0) {
                AwardPanel.startTime2 = 0;
                DrawHelper.showMessage(AwardPanel.resultMessage, 1);
                return 0;
            }
        } else if (panelState == 7) {
            if (DrawHelper.updateDialog() == 0) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Only elements are cleared and the arrays are kept. attrTable, cellCoords, boardRects and
     * dayCounts must be at least as long as entryTags.
     */
    public static void clearAll() {
        if (entryTags != null) {
            for (int j = 0; j < entryTags.length; j++) {
                entryTags[j] = null;
                attrTable[j] = null;
                cellCoords[j] = null;
                boardRects[j] = null;

                dayCounts[j] = 0;
            }
        }
    }

    /**
     * Column 0 of extTimes and extTypes must exist for this row. While that cooldown runs, the
     * extended value is used. Once it reaches 0, the base tier is used.
     */
    public static int getRemainingCount(int idx) {
        byte basic = itemTiers[idx];
        long left = getCooldownSeconds(idx, 0);
        return left > 0 ? (int) extTypes[idx][0] : (int) basic;
    }

    /**
     * Returns the start of a slot inside a packed row where each counted entry takes 4 plus its
     * length. With flag 0 every entry counts. With flag 1 only odd positions count. Example:
     * lengths {5, 2, 7}, slot 2 gives 9 + 6 = 15 with flag 0 and 6 with flag 1. It returns -1 for
     * an unknown row or a slot outside the row.
     */
    public static int getSlotOffset(String s, int slot) {
        int row = indexInList(s);
        if (row >= 0 && cellCoords[row] != null) {
            int off = 0;
            for (int k = 0; k < cellCoords[row].length; k++) {
                if (k == slot) return off;
                if (flagBytes[row] == 0) {
                    off += 4 + cellCoords[row][k];
                } else if (flagBytes[row] == 1 && k % 2 == 1) {
                    off += 4 + cellCoords[row][k];
                }
            }
        }
        return -1;
    }

    /**
     * Returns the entriesB row at the first position where itemId appears in codesA. It returns
     * null if either lookup fails or the id is absent.
     */
    public static short[] findEntryData(int categoryId, int itemId) {
        int catIdx = GameData.indexOf(categoryId);
        if (catIdx >= 0) {
            int entryIdx = -1;
            int atrIdx = GameData.indexOf(catIdx);
            if (atrIdx >= 0) {
                for (int k = 0; k < GameData.codesA[atrIdx].length; k++) {
                    if (GameData.codesA[atrIdx][k] == itemId) {
                        entryIdx = k;
                        break;
                    }
                }
            }
            if (entryIdx >= 0) {
                return GameData.entriesB[catIdx][entryIdx];
            }
        }
        return null;
    }

    public static void loadEntry(long uid, String protocolName) {
        int slot = indexOfSlot(uid);
        if (slot < 0) {
            return;
        }
        // Fields must be read in exactly this order. An unknown uid reads nothing.
        itemTypes[slot] = BaseIO.readByte(protocolName);
        itemKinds[slot] = BaseIO.readByte(protocolName);
        itemNames[slot] = BaseIO.readUTF(protocolName);
        keyValues[slot] = BaseIO.readLong(protocolName);
        itemLevels[slot] = BaseIO.readInt(protocolName);
        itemPrices[slot] = BaseIO.readInt(protocolName);
        itemRanks[slot] = BaseIO.readShort(protocolName);
        itemStates[slot] = BaseIO.readShort(protocolName);
        itemTiers[slot] = BaseIO.readByte(protocolName);
        itemStock[slot] = BaseIO.readShort(protocolName);
        itemSpecials[slot] = BaseIO.readShort(protocolName);
        stateBytes[slot] = BaseIO.readByte(protocolName);
        loadEvents(slot, protocolName);
        // Counts are signed bytes, so at most 127 pairs fit. Each pair is a key byte followed by
        // an int.
        byte count = BaseIO.readByte(protocolName);
        dropItems[slot] = new byte[count];
        dropCounts[slot] = new int[count];
        for (int j = 0; j < count; j++) {
            dropItems[slot][j] = BaseIO.readByte(protocolName);
            dropCounts[slot][j] = BaseIO.readInt(protocolName);
        }
        byte count2 = BaseIO.readByte(protocolName);
        byteKeys[slot] = new byte[count2];
        dropCountsAlt[slot] = new int[count2];
        for (int k = 0; k < count2; k++) {
            byteKeys[slot][k] = BaseIO.readByte(protocolName);
            dropCountsAlt[slot][k] = BaseIO.readInt(protocolName);
        }
    }

    // 按下格子时记录位置，松开时在同一格内才弹出提示框
    public static void handlePointerInput(int target, short[] effect) {
        if (pressRect != null) {
            int currX = BaseInput.getPointX();
            int currY = BaseInput.getPointY();
            long now = BaseUtil.getCurTime();
            // The 200 ms window is checked before release, so a release after it only drops the
            // press. A tip needs press and release within 200 ms on the same cell.
            if (now - pressTime > 200) {
                pressRect = null;
                tipState = -1;
            } else if (currX >= 0 && !BaseUtil.inField(
                    currX,
                    currY,
                    pressRect[0], pressRect[1], pressRect[2], pressRect[3])) {
                // 移出了按下的格子
                pressRect = null;
                tipState = -1;
            } else if (BaseInput.getPointX() < 0) {

                DrawHelper.showPressEffect(pressRect[0], pressRect[1], pressRect[2], pressRect[3]);
                pressRect = null;
                // Only a press that set tipState to 1 shows a tip on release. tipRect is copied
                // into a new array, so a later tipRect change does not move the shown tip.
                if (tipState == 1) {
                    awardRect = new short[]{tipRect[0], tipRect[1], tipRect[2], tipRect[3]};
                }
                tipState = -1;
            }
        }

        if (target == 0) {
            boolean pressChecked = (effect == null) || BaseInput.isPointerAction(1, effect[0], effect[1], effect[2], effect[3]);
            if (pressChecked) {
                int rows = (drumLayoutGrid == null) ? 0 : drumLayoutGrid.length;
                for (int j = 0; j < rows; j++) {
                    int cols = (drumLayoutGrid[j] == null) ? 0 : drumLayoutGrid[j].length;
                    for (int k = 0; k < cols; k++) {
                        short[] area = drumLayoutGrid[j][k];
                        if (area == null) {
                            continue;
                        }
                        // Action 1 must hit the cell while action 8 must not. The first matching
                        // cell wins and the method returns, so later cells and the tip dismissal
                        // below are skipped for this event.
                        if (BaseInput.isPointerAction(1, area[0], area[1], area[2], area[3])
                                && !BaseInput.isPointerAction(8, area[0], area[1], area[2], area[3])) {
                            tipRow = j;
                            selectedCol = k;
                            int w = 220;
                            int h = 120;
                            // 提示框右边缘对齐格子中心
                            short boxX = (short) (area[0] - w + area[2] / 2);
                            short boxY = (short) (area[1] + area[3] / 2);
                            tipRect = new short[]{boxX, boxY, (short) w, (short) h};
                            BasePaint.getFontHeight();
                            if (detailNames != null) {
                                String mid = detailNames[j][k];
                                if (mid != null) {
                                    DrawHelper.getTextHeight(mid, w);
                                }
                            }
                            tipState = 1;
                            pressRect = new int[]{area[0], area[1], area[2], area[3]};
                            pressTime = BaseUtil.getCurTime();
                            return;
                        }
                    }
                }

            }

            // A tap anywhere on screen outside the shown tip hides it. A tap inside leaves it.
            if (awardRect != null && !BaseInput.isPointerAction(1,
                    awardRect[0], awardRect[1],
                    awardRect[2], awardRect[3])
                    && BaseInput.isPointerAction(1, 0, 0,
                    GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                awardRect = null;
            }
        }
    }

    /**
     * An unknown key does nothing.
     */
    public static void clearEntry(String s) {
        int outApply = indexOfKey(s);
        if (outApply < 0) {
            return;
        }
        cacheKeys[outApply] = null;
        cacheDirty[outApply] = false;
        cacheBoard[outApply] = null;
        cacheExtra[outApply] = null;
        cacheAlt[outApply] = null;
        cacheCounts[outApply] = 0;
    }

    // 剩余秒数，不小于 0
    public static long getCooldownSeconds(int row, int col) {
        // Integer division truncates. An expiry 2500 ms ahead gives 2.
        long s = (extTimes[row][col] - PageMain.getCurTime()) / 1000;
        if (s < 0) {
            s = 0;
        }
        return s;
    }

    /**
     * Each earlier entry takes 3 plus its length. Example: lengths {4, 1}, index 1 gives 7. It
     * returns -1 for an unknown key, no data, or an index past the end.
     */
    public static int getEntryOffset(String s, int index) {
        int outApply = indexOfKey(s);
        if (outApply < 0) {
            return -1;
        }
        if (cacheExtra[outApply] == null) {
            return -1;
        }
        int off = 0;
        for (int k = 0; k < cacheExtra[outApply].length; k++) {
            if (k == index) {
                return off;
            }
            off += 3 + cacheExtra[outApply][k];
        }
        return -1;
    }

    /**
     * Returns -1 when the realm or skill is not found.
     */
    public static int findSkillIndex(int realmId, int skillId) {
        int typeIndex = GameData.indexOf(realmId);
        if (typeIndex >= 0) {
            int jobIndex = GameData.findPosition(typeIndex, skillId);
            if (jobIndex >= 0) {
                return GameData.valuesO[typeIndex][jobIndex];
            }
        }
        return -1;
    }

    /**
     * Every per-entry table is reallocated with room for 10 entries, dropping all earlier data.
     * Free ids are set to -1.
     */
    public static void loadSkillConfig(String protocolName) {
        configLevel = BaseIO.readByte(protocolName);
        itemIds = new long[10];
        itemTypes = new byte[10];
        itemKinds = new byte[10];
        itemNames = new String[10];
        keyValues = new long[10];
        itemLevels = new int[10];
        itemPrices = new int[10];
        itemRanks = new short[10];
        itemStates = new short[10];
        itemTiers = new byte[10];
        itemStock = new short[10];
        itemSpecials = new short[10];
        stateBytes = new byte[10];
        typeFlags = new byte[10][];
        expireTimes = new long[10][];
        subTypes = new byte[10][];
        subExpire = new long[10][];
        extTypes = new byte[10][];
        extTimes = new long[10][];
        dropItems = new byte[10][];
        dropCounts = new int[10][];
        byteKeys = new byte[10][];
        dropCountsAlt = new int[10][];
        idTable = new long[10][];
        byteTables = new byte[10][];
        counters = new byte[10][];
        counters2 = new int[10][];
        durationTable = new int[10][];
        timeTable = new long[10][];
        groupFlags = new byte[10][];
        extraFlags = new byte[10][];
        for (int i = 0; i < itemIds.length; i++) {
            itemIds[i] = -1;
        }
        // AwardPanel tables are cleared along with these, so nothing from an earlier config
        // survives.
        AwardPanel.keyList = null;
        AwardPanel.dueTimes = null;
        AwardPanel.byteGrid4 = null;
        AwardPanel.entryValues2 = null;
        AwardPanel.entryCounts = null;
        AwardPanel.countGrid = null;
        AwardPanel.cellSizes = null;
        AwardPanel.bytesR3 = null;

        // The stream must list at most 10 entries. Each id is stored before loadEntry and
        // loadAddressInfo read the rest of that entry.
        byte len = BaseIO.readByte(protocolName);
        for (int k = 0; k < len; k++) {
            itemIds[k] = BaseIO.readLong(protocolName);
            loadEntry(itemIds[k], protocolName);
            loadAddressInfo(itemIds[k], protocolName);
        }
    }

    /**
     * Returns 1 while a cell is held and -1 otherwise. tipState is 0 with nothing held, 1 on a
     * cell, and 2 when a tap outside the shown tip dismisses it.
     */
    public static int handleSkillPointer(int target) {
        tipState = 0;
        BaseInput.getPointY();
        int rows = (drumLayoutGrid == null) ? 0 : drumLayoutGrid.length;
        for (int j = 0; j < rows; j++) {
            int cols = (drumLayoutGrid[j] == null) ? 0 : drumLayoutGrid[j].length;
            for (int k = 0; k < cols; k++) {
                short[] area = drumLayoutGrid[j][k];
                if (area == null) {
                    continue;
                }
                if (BaseInput.isPointerAction(1, area[0], area[1], area[2], area[3])) {
                    tipState = 1;
                    // Only the first frame of a hold records the start time. Later frames keep it.
                    if (dragStartTime == 0) {
                        dragStartTime = BaseUtil.getCurTime();
                    }
                    tipRow = j;
                    selectedCol = k;
                    int h = 120;
                    // Extra height is room for three lines. Example: font height 20 gives 66. Text
                    // height 80 then gives 146, which exceeds 120 and becomes the box height.
                    int xStep = (BasePaint.getFontHeight() + 2) * 3;
                    int x = 220;
                    if (detailNames != null) {
                        String mid = detailNames[j][k];
                        if (mid != null) {
                            int lineHeight = DrawHelper.getTextHeight(mid, 220) + xStep;
                            if (lineHeight > 120) {
                                h = lineHeight;
                            }
                        }
                        // Text details widen the box to 240, and the box still ends at the cell
                        // center.
                        x = 240;
                    }
                    pressPhaseFlag = true;
                    short boxX = (short) (area[0] - x + area[2] / 2);
                    short boxY = (short) (area[1] + area[3] / 2);
                    tipRect = new short[]{boxX, boxY, (short) x, (short) h};
                    return 1;
                }
            }
        }


        if (awardRect != null && !BaseInput.isPointerAction(1, awardRect[0], awardRect[1],
                awardRect[2], awardRect[3])
                && BaseInput.isPointerAction(1, 0, 0,
                GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
            tipState = 2;
            dragStartTime = 0;
            pressPhaseFlag = false;
            awardRect = null;
            BaseInput.clearState();
        }

        // tipRect is always set in the same step that sets pressPhaseFlag, so the copy here has
        // data. A release with target 2 discards the pending tip instead.
        if (target < 2 && pressPhaseFlag && dragStartTime > 0
                && BaseUtil.getCurTime() - dragStartTime > 0) {
            dragStartTime = 0;
            pressPhaseFlag = false;
            awardRect = new short[]{tipRect[0], tipRect[1], tipRect[2], tipRect[3]};
        } else if (target == 2) {
            dragStartTime = 0;
            pressPhaseFlag = false;
            awardRect = null;
        }
        return -1;
    }

    public static void resetTables() {
        rowNames = null;
        rowRects = null;
        cellRects = null;
        cellTexts = null;
        cellBytes = null;
        rowTypes = null;
        rowIcons = null;
        rowOffsets = null;
        rowMarks = null;
        rowValues = null;
        rowStates = null;
        rowKinds = null;
        rowMarks = null;
        rowSizes = null;
        rowEnabled = null;
        rowVisible = null;
        rowLinks = null;
        selectedEntry = -1;
    }

    /**
     * No bounds check is done, so both indexes must be valid.
     */
    public static int getLevelValue(int realmId, int skillId) {
        return counters2[realmId][skillId];
    }

    /**
     * An unknown id also gives 0, the same as a stored 0.
     */
    public static int getLevelByte(int realmId, long skillIdLong) {
        int jobIndex = indexOfItem(realmId, skillIdLong);
        if (jobIndex >= 0) {
            return levelBytes[realmId][jobIndex];
        }
        return 0;
    }

    /**
     * Returns -1 when the group or attribute is not found.
     */
    public static int findPageIndex(int groupId, int atrId) {
        int groupIdx = GameData.indexOf(groupId);
        if (groupIdx >= 0) {
            int atrPos = GameData.findPosition(groupIdx, atrId);
            if (atrPos >= 0) {
                return GameData.valuesP[groupIdx][atrPos];
            }
        }
        return -1;
    }

    /**
     * The unnamed long and short are read only to keep the stream aligned.
     */
    public static void loadHeader2(String protocolName) {
        BaseIO.readLong(protocolName);
        bannerTitle = BaseIO.readUTF(protocolName);
        BaseIO.readShort(protocolName);
        bannerFlagA = BaseIO.readByte(protocolName);
        bannerFlagB = BaseIO.readByte(protocolName);
        bannerSub = BaseIO.readUTF(protocolName);
    }

    /**
     * A press with target 0 only records which button was hit. The release with target 2 acts on
     * it: 0 for the first button, 1 for the second when allowed, 2 for the third, and -1
     * otherwise.
     */
    public static int pollSkillPanel(int target) {
        int back = GameDialogUi.checkNewsReturn();
        // The return is requested, but the rest of this frame still runs.
        if (back == 0) {
            PageMain.invokeReturn();
        }

        ButtonDrawer.updatePanel("SKILLConfig_INFOPANEL", 3);
        ButtonDrawer.updatePanel("SKILLConfig_EFFECTINFOPANEL", 3);

        if (target == 0) {
            // Both are reset on every press, so a release acts only on the press just before it.
            lastIndex = 0;
            lookupIndex = 0;
            if (BaseInput.isPointerAction(1,
                    buttonRects[0], buttonRects[1],
                    buttonRects[2], buttonRects[3])) {
                DrawHelper.showPressEffect(buttonRects[0], buttonRects[1],
                        buttonRects[2], buttonRects[3]);
                lastIndex = 1;
                return -1;
            } else if (BaseInput.isPointerAction(1,
                    buttonRects2[0], buttonRects2[1],
                    buttonRects2[2], buttonRects2[3])) {
                DrawHelper.showPressEffect(buttonRects2[0], buttonRects2[1],
                        buttonRects2[2], buttonRects2[3]);
                lastIndex = 2;
                return -1;
            } else if (BaseInput.isPointerAction(1,
                    buttonRects3[0], buttonRects3[1],
                    buttonRects3[2], buttonRects3[3])) {
                DrawHelper.showPressEffect(buttonRects3[0], buttonRects3[1],
                        buttonRects3[2], buttonRects3[3]);
                lastIndex = 3;
                return -1;
            }

            int mx = BaseInput.getPointX();
            int my = BaseInput.getPointY();

            // Strict comparisons exclude the panel's edges.
            if (commandPanelRect[0] < mx && mx < commandPanelRect[0] + commandPanelRect[2] && commandPanelRect[1] < my && my < commandPanelRect[1] + commandPanelRect[3]) {
                String s = handleSlotInput("SKILLConfig_COMMMAND", lookupIndex == 0 ? 3 : 2);
                // A result ending in 1 marks the command list, so the next release reads the
                // chosen entry and lays out the effect panel.
                if (s.endsWith("2")) {
                    BaseInput.clearState();
                } else if (s.endsWith("1")) {
                    lookupIndex = 1;
                    return -1;
                }
            }
        } else if (target == 2) {
            if (lookupIndex == 1) {
                lastIndex2 = getByteAttr("SKILLConfig_COMMMAND");
                layoutEffectPanel();
            } else {
                if (lastIndex == 1) {
                    return 0;
                } else if (lastIndex == 2) {
                    // The index is checked against bonusFlags but used on commandOverlayFlags, so
                    // that array must be at least as long. An entry already overlaid shows a
                    // message and returns -1.
                    if (lastIndex2 >= 0 && lastIndex2 < bonusFlags.length) {
                        if (!commandOverlayFlags[lastIndex2]) {
                            return 1;
                        }
                        DrawHelper.showMessage(localize(3192, "di_\u6218\u6cd5\u5df2\u914d\u7f6e", null), 1);
                    }
                } else if (lastIndex == 3) {

                    return 2;
                }
            }
        }
        return -1;
    }

}
