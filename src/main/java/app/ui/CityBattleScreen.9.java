package app.ui;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

public class CityBattleScreen {
    public static int[][] listCodes;
    public static short[] modeButtonRect;
    public static String[] entryNames;
    public static int[][] listExtras;
    public static short[] plainButtonRect;
    public static int[] entryRanks;
    public static int[][] listValues;
    public static short[] goldAddRect;
    public static int[] listTotals;
    public static short[] limitAddRect;
    public static boolean ready;
    public static byte cityLoadStep;
    public static int pressedButton;
    public static int limitGoldCost;
    public static String[] translatedTexts;
    public static byte[] listFlags;
    public static int goldStep;
    public static String[] eAiBaseData;
    public static String[] translatorLines;
    public static long[][] rowIds;
    public static long savedLong;
    public static String[][] rowNames;
    public static short[][] rowShorts;
    public static String[] labelTexts;
    public static byte[][] rowTypes;
    public static byte[][] rowFlags;
    public static String[] slotNames;
    public static String[][] rowTexts;
    public static short[][] slotShorts;
    public static int[] boxInfoButtons;
    public static String[][] rowExtraTexts;
    public static short[][][] slotShortGrids;
    public static int listCursor;
    public static short[] buttonRects3;
    public static long[] goldLongs;
    public static byte[][] rowMarks;
    public static String[][] slotTexts;
    public static int slotCursor;
    public static short[] rectTwo;
    public static int[] rowValues;
    public static byte[] slotTypes;
    public static short[] rectThree;
    public static short[] slotValues;
    public static int[][] gridValues;
    public static String[] titleTexts;
    public static String titleText;
    public static int[] rankValues;
    public static int handlePointerInputValue;
    public static short[] slotExtras;
    public static int pageIndex;
    public static short[] panelRect;
    public static int[] pageValues;
    public static int[][] pageGrid;
    public static short[] listRect;
    public static short rewardState;
    public static boolean[] enabledFlags;
    public static short[] tabRect;
    public static int tabIndex;
    public static int[] tabValues;
    public static long refreshTime;
    public static short[][] slotShortLists;
    public static long[] timeValues;
    public static short[] scrollRect;
    public static int scrollOffset;
    public static byte[] slotFlags;
    public static int strategyValue;
    public static byte[] markBytes;
    public static int pointerMode;
    public static long[] costLongs;
    public static int strategyLimit = 300;
    public static long[] getCostLong;
    public static short[] slotCounts;
    public static int costCursor;
    public static boolean[] slotVisible;
    public static short[] boardMainRect;
    public static boolean[] slotEnabled;
    public static short[] boardTopRect;
    public static byte currentFlag;
    public static byte[] slotStates;
    public static int boardAction;
    public static byte[][] slotBytes;
    public static String currentText = "";
    public static short[] boardSwitchRect;
    public static short[] boardActionRect;
    public static String[] flagNames;
    public static short[] boardExtraRect;
    public static short[][] flagShorts;
    public static String headerText;
    public static short[][][] flagShortGrids;
    public static String infoText;
    public static int lastIndex;
    public static int selectedIndex = -1;
    public static String[] itemTexts;
    public static long itemTime;
    public static short[] itemRect;
    public static long lastUpdate;
    public static String[][] flagTexts;
    public static byte[][] byteTables;
    public static byte loadState2 = -1;
    public static byte[] flagTypes;
    public static byte pendingFlag = -1;
    public static short[] flagValues;
    public static short[] lineRect;
    public static short[][] flagShortLists;
    public static int boardMode;
    public static byte[] flagMarks;
    public static int boardSubMode;
    public static byte[][] blobBytes;
    public static int[] orderValues;
    public static short[] flagCounts;
    public static byte[] flagStates;
    public static String[] tableNames;
    public static int[] resultValues;
    public static String[][] tableTexts;
    public static short[] sideRect;
    public static byte[] tableBytes;
    public static short[][] tableShorts;
    public static int targetId;
    public static short[][] tableLayouts;
    public static int viewMode;
    public static short[][] tablePositions;
    public static int buttonLayout;
    public static int[] entryIds;
    public static int[] entryStyles;
    public static String[] listNames;
    public static int cityStage;
    public static short[] closeButtonRect;
    public static int[] entryBattles;

    /**
     * Empties the named slot. slotStates -1 marks it unused. rewardState is reset to -1 even when
     * the name is not found.
     */
    public static void clearSlotData(String key) {
        int slot = indexOfName(key);
        if (slot >= 0) {
            slotNames[slot] = null;
            slotShorts[slot] = null;
            slotShortGrids[slot] = null;
            slotTexts[slot] = null;
            slotBytes[slot] = null;
            slotTypes[slot] = 0;
            slotValues[slot] = 0;
            slotShortLists[slot] = null;
            slotStates[slot] = -1;
            slotCounts[slot] = 0;
            slotFlags[slot] = 0;
            slotVisible[slot] = false;
            slotEnabled[slot] = false;
        }
        rewardState = -1;
    }

    /**
     * arrayIndex is 1-based, so 0 throws ArrayIndexOutOfBoundsException. An unknown type or
     * missing row gives 0.
     */
    public static int getDialogLevel(int type, int arrayIndex) {
        int idx = AwardPanel.indexOfStep(type);
        if (idx >= 0 && AwardPanel.mapTable[idx] != null)
            return AwardPanel.mapTable[idx][arrayIndex - 1];
        return 0;
    }

    /**
     * Null entries are cleared slots and are skipped. A null name throws once a non-null entry is
     * reached.
     */
    public static int indexOfFlagName(String name) {
        if (flagNames == null) return -1;
        for (int i = 0; i < flagNames.length; i++) {
            if (flagNames[i] == null) continue;
            if (name.equals(flagNames[i])) return i;
        }
        return -1;
    }

    /** Counts the entries of all byte tables that are marked with 3. */
    public static int countMarkedEntries() {
        // Before the tables are loaded the count is 0, and null tables are skipped.
        if (byteTables == null) return 0;
        int cnt = 0;
        for (int i = 0; i < byteTables.length; i++) {
            if (byteTables[i] != null) {
                for (int j = 0; j < byteTables[i].length; j++) {
                    if (byteTables[i][j] == 3) {
                        cnt++;
                    }
                }
            }
        }
        return cnt;
    }

    /**
     * ready is false while the tables are rebuilt. Text is split on "\r\n#", and both result
     * arrays get one null slot per line.
     */
    public static void initTranslator(byte[] packed) {
        BaseUtil.println("多语言提取器正在初始化！！！");
        ready = false;
        translatedTexts = null;
        eAiBaseData = null;
        String text = BaseUtil.toString(packed);
        String[] lines = ExtAPI.split(text, "\r\n#");
        translatorLines = lines;
        translatedTexts = new String[lines.length];
        eAiBaseData = new String[lines.length];
        ready = true;
    }

    /**
     * Two-phase tap handler. Phase 0 records the hit button in handlePointerInputValue, and phase
     * 2 returns it. Every other phase returns -1. rectTwo may be null, but buttonRects3 and
     * rectThree must be set.
     */
    public static int handleTapAction(int param) {
        if (param == 0) {
            handlePointerInputValue = -1;
            if (rectTwo != null && BaseInput.isPointAction(1, rectTwo[0], rectTwo[1], rectTwo[2], rectTwo[3])) {
                handlePointerInputValue = 1;
                DrawHelper.markPressed(rectTwo[0], rectTwo[1], rectTwo[2], rectTwo[3]);
            } else if (BaseInput.isPointAction(1, buttonRects3[0], buttonRects3[1], buttonRects3[2], buttonRects3[3])) {
                handlePointerInputValue = 2;
                DrawHelper.markPressed(buttonRects3[0], buttonRects3[1], buttonRects3[2], buttonRects3[3]);
            } else if (BaseInput.isPointAction(1, rectThree[0], rectThree[1], rectThree[2], rectThree[3])) {
                DrawHelper.markPressed(rectThree[0], rectThree[1], rectThree[2], rectThree[3]);
                // costCursor must be a valid index into costLongs, goldLongs, boxInfoButtons and
                // getCostLong. The long values are narrowed to int.
                int v10 = (int) costLongs[costCursor];
                int v12 = (int) goldLongs[costCursor];
                int v11 = boxInfoButtons[costCursor];
                int v13 = (int) getCostLong[costCursor];
                // When the count limit is reached or the first value is below the required one,
                // only a tip is shown. handlePointerInputValue stays -1, so the release returns
                // -1.
                if (v13 >= v11) {
                    DrawHelper.showTip(localize(3357,
                            "di_\u5df2\u8fbe\u51fb\u9f13\u6b21\u6570\u4e0a\u9650", null), 1);
                } else if (v10 < v12) {
                    DrawHelper.showTip(localize(3358,
                            "di_\u51fb\u8d25\u58eb\u5175\u4e0d\u8db3", null), 1);
                } else {
                    handlePointerInputValue = 3;
                }
            }
        }
        if (param == 2) {
            if (handlePointerInputValue > 0x00) {
                return handlePointerInputValue;
            }
        }
        return -1;
    }

    /**
     * Same reset as clearSlotData for the flag tables, but rewardState is left untouched.
     */
    public static void removeFlagEntry(String sourceName) {
        int slot = indexOfFlagName(sourceName);
        if (slot >= 0) {
            flagNames[slot] = null;
            flagShorts[slot] = null;
            flagShortGrids[slot] = null;
            flagTexts[slot] = null;
            flagTypes[slot] = 0;
            flagValues[slot] = 0;
            flagShortLists[slot] = null;
            flagStates[slot] = -1;
            flagCounts[slot] = 0;
            flagMarks[slot] = 0;
        }
    }

    public static byte getBlobByteAt(int i, int j) {
        return blobBytes[i][j];
    }

    /**
     * True only when cityStage is 2 and cityLoadStep is zero or negative.
     */
    public static boolean isCityStateReady() {
        if (cityStage == 2) {
            boolean allModulesCityOk = true;
            if (cityLoadStep > 0) allModulesCityOk = false;
            if (allModulesCityOk && cityLoadStep == 3) {
                if (lastIndex == 2 || lastIndex == 3 || lastIndex == 4) {
                    return false;
                }
            }
            return allModulesCityOk;
        }
        return false;
    }

    /**
     * GameData.stateBytes must already be loaded, since there is no null check here.
     */
    public static int countZeroFlags() {
        int n = 0;
        for (int i = 0; i < GameData.stateBytes.length; i++) {
            if (GameData.stateBytes[i] == 0) {
                n++;
            }
        }
        return n;
    }

    /**
     * Stream layout: a count, then per entry an int id, an int style, an optional byte and UTF
     * string, and an int rank. Reading must follow this order exactly or every later field shifts.
     * All five arrays are replaced even when the count is 0.
     */
    public static void loadEntryTable(String stream) {
        int n = BaseIO.readInt(stream);
        entryIds = new int[n];
        entryStyles = new int[n];
        entryBattles = new int[n];
        entryNames = new String[n];
        entryRanks = new int[n];
        for (int i = 0; i < n; i++) {
            int corpsNum = BaseIO.readInt(stream);
            int styleID = BaseIO.readInt(stream);
            // Ids outside the range keep battle -1 and an empty name.
            byte battleID = -1;
            String bossName = "";
            // only ids in [-99999, -1000] carry a battle id and a name
            if (!(corpsNum > -1000 || corpsNum < -99999)) {
                battleID = BaseIO.readByte(stream);
                bossName = BaseIO.readUTF(stream);
            }
            int battleRank = BaseIO.readInt(stream);
            entryIds[i] = corpsNum;
            entryStyles[i] = styleID;
            entryBattles[i] = battleID;
            entryRanks[i] = battleRank;
            entryNames[i] = bossName;
        }
    }

    /**
     * Hit order is top, main, switch, extra, then action, and the first match wins. boardMainRect
     * must be non-null, while the others may be null. handlePointerInput runs on every phase, not
     * only on press.
     */
    public static int handleBoardTouch(int b) {
        if (b == 0) {
            boardAction = -1;
            if (boardTopRect != null && BaseInput.isPointAction(1, boardTopRect[0], boardTopRect[1], boardTopRect[2], boardTopRect[3])) {
                boardAction = 1;
                DrawHelper.markPressed(boardTopRect[0], boardTopRect[1], boardTopRect[2], boardTopRect[3]);
            } else if (BaseInput.isPointAction(1, boardMainRect[0], boardMainRect[1], boardMainRect[2], boardMainRect[3])) {
                boardAction = 2;
                DrawHelper.markPressed(boardMainRect[0], boardMainRect[1], boardMainRect[2], boardMainRect[3]);
            } else if (boardSwitchRect != null && (BaseInput.isPointAction(1, boardSwitchRect[0], boardSwitchRect[1], boardSwitchRect[2], boardSwitchRect[3]))) {
                boardAction = 3;
                DrawHelper.markPressed(boardSwitchRect[0], boardSwitchRect[1], boardSwitchRect[2], boardSwitchRect[3]);
            } else if (boardExtraRect != null && (BaseInput.isPointAction(1, boardExtraRect[0], boardExtraRect[1], boardExtraRect[2], boardExtraRect[3]))) {
                boardAction = 5;
                DrawHelper.markPressed(boardExtraRect[0], boardExtraRect[1], boardExtraRect[2], boardExtraRect[3]);
            } else if (boardActionRect != null && (BaseInput.isPointAction(1, boardActionRect[0], boardActionRect[1], boardActionRect[2], boardActionRect[3]))) {
                boardAction = 4;
                DrawHelper.markPressed(boardActionRect[0], boardActionRect[1], boardActionRect[2], boardActionRect[3]);
            }
        }
        handlePointerInput(b, null);
        if (b == 2) {
            if (boardAction > 0x00) {
                // On release, switch (3) is reported as main (2). Action (4) becomes 6 when
                // boardMode is 2 or 3 and boardSubMode is 2.
                if (boardAction == 3) {
                    boardAction = 2;
                }
                if (boardAction == 4) {
                    if (boardMode == 2 || boardMode == 3) {
                        if (boardSubMode == 2) {
                            boardAction = 6;
                        }
                    }
                }
                return boardAction;
            }
        }
        return -1;
    }

    public static void clearStringTables() {
        tableNames = null;
        tableTexts = null;
        tableShorts = null;
        tableBytes = null;
        tableLayouts = null;
        tablePositions = null;
    }

    /**
     * count is 1-based. An unknown baseId gives -1, unlike getDialogLevel, which gives 0.
     */
    public static int getPlantTableValue(int baseId, int count) {
        int gid = AwardPanel.indexOfStep(baseId);
        if (gid >= 0) {
            return AwardPanel.byteGrid3[gid][count - 1];
        }
        return -1;
    }

    /**
     * Returns -1 both for an unknown name and for an id out of range, so a stored -1 cannot be
     * told apart from a miss.
     */
    public static int findCellValueByName(String name, int id) {
        int id2 = indexInList(name);
        if (id2 >= 0) {
            if (listValues[id2] != null && id < listValues[id2].length) {
                if (id >= 0) return listValues[id2][id];
            }
        }
        return -1;
    }

    /**
     * An unknown id gives 0, the same as a stored 0.
     */
    public static int getDataIntByIndex(int n) {
        int i = GameData.indexOfId(n);
        if (i >= 0) {
            return GameData.stateBytes[i];
        }
        return 0;
    }

    /**
     * Fills the row tables for one group index. Group must be a valid index into the lazily
     * created arrays, and a negative count throws NegativeArraySizeException.
     */
    public static void loadDataRows(int group, String stream) {
        if (rowIds == null) {
            initLazyArrays();
        }

        short n = BaseIO.readShort(stream);
        rowIds[group] = new long[n];
        rowNames[group] = new String[n];
        rowShorts[group] = new short[n];
        rowTypes[group] = new byte[n];
        rowFlags[group] = new byte[n];
        rowTexts[group] = new String[n];
        rowExtraTexts[group] = new String[n];
        rowMarks[group] = new byte[n];
        // rowValues is a single array that only group 2 replaces and fills. Loading group 2 again
        // discards the previous values.
        if (group == 2) {
            rowValues = new int[n];
        }

        for (int i = 0; i < n; i++) {
            long lv = BaseIO.readLong(stream);
            String pj = BaseIO.readUTF(stream);
            short q = BaseIO.readShort(stream);
            byte t = BaseIO.readByte(stream);
            byte c = BaseIO.readByte(stream);
            String pre = BaseIO.readUTF(stream);
            rowIds[group][i] = lv;
            rowNames[group][i] = pj;
            rowShorts[group][i] = q;
            rowTypes[group][i] = t;
            rowFlags[group][i] = c;
            rowTexts[group][i] = pre;
            // group 2 carries an extra int, group 6 an extra text
            if (group == 2) {
                rowValues[i] = BaseIO.readInt(stream);
            } else if (group == 6) {
                rowExtraTexts[group][i] = BaseIO.readUTF(stream);
            }
        }
    }

    /**
     * State machine keyed on lastIndex. 1 is the main view, 4 and 3 wait on the confirm dialogs
     * for the gold add and the limit add, 2 waits for a network reply or message to close, and 5
     * runs the nested state machine. It returns 0 only when the view is to be closed and -1 on
     * every other call.
     */
    public static int runModeStep(int b, boolean c) {

        if (lastIndex == 1) {
            int gs = DrawHelper.pointerState();
            int nRet = -1;
            if (GameDialogUi.checkNewsReturnState(c) != 0) {
                // Pointer press phase: it only records which button was hit. The action runs later
                // in the release phase (gs == 2), so a press and a release must both happen for
                // anything to happen.
                if (gs == 0) {
                    pressedButton = 0;
                    if (BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3])) {
                        DrawHelper.markPressed(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                        pressedButton = 1;
                    } else if (BaseInput.isPointerAction(1, modeButtonRect[0], modeButtonRect[1], modeButtonRect[2], modeButtonRect[3])) {
                        DrawHelper.markPressed(modeButtonRect[0], modeButtonRect[1], modeButtonRect[2], modeButtonRect[3]);
                        pressedButton = 4;
                    } else {
                        // buttonLayout picks which extra buttons take input. Layouts 0 and 1 check
                        // the plain and limit-add buttons, and layouts 0 and 2 check gold-add.
                        // Gold-add is tested only when nothing else was hit.
                        if (buttonLayout == 0 || buttonLayout == 1) {
                            if (BaseInput.isPointerAction(1, plainButtonRect[0], plainButtonRect[1], plainButtonRect[2], plainButtonRect[3])) {
                                DrawHelper.markPressed(plainButtonRect[0], plainButtonRect[1], plainButtonRect[2], plainButtonRect[3]);
                                pressedButton = 2;
                            } else if (BaseInput.isPointerAction(1, limitAddRect[0], limitAddRect[1], limitAddRect[2], limitAddRect[3])) {
                                DrawHelper.markPressed(limitAddRect[0], limitAddRect[1], limitAddRect[2], limitAddRect[3]);
                                pressedButton = 5;
                            }
                        }
                        if (pressedButton == 0 && (buttonLayout == 0 || buttonLayout == 2)) {
                            if (BaseInput.isPointerAction(1, goldAddRect[0], goldAddRect[1], goldAddRect[2], goldAddRect[3])) {
                                DrawHelper.markPressed(goldAddRect[0], goldAddRect[1], goldAddRect[2], goldAddRect[3]);
                                pressedButton = 3;
                            }
                        }
                    }
                } else if (gs == 2) {
                    // The close button is stored as 1 and mapped to return code 0. Any value other
                    // than 1 to 5 becomes -1, so a release with no recorded press does nothing.
                    nRet = pressedButton;
                    if (nRet == 1) {
                        nRet = 0;
                    } else if (nRet != 2 && nRet != 3 && nRet != 4 && nRet != 5) {
                        nRet = -1;
                    }
                }
            } else {
                // When checkNewsReturnState reports 0, the view closes without looking at the
                // pointer.
                nRet = 0;
            }
            if (nRet == 0) {
                return 0;
            } else if (nRet == 3) {
                int arg = strategyLimit - strategyValue;
                // rounds the missing value up to a whole number of gold steps
                int gold = (arg / goldStep + (arg % goldStep == 0 ? 0 : 1)) * goldStep;
                String runc = localize(3211,
                        "re_\u786e\u5b9a\u4f7f\u7528\u9ec4\u91d1\u589e\u52a0\u8c0b\u7565\u503c",
                        new String[][]{{"\u9ec4\u91d1\u6570", android.support.v13.app.a_2.d(gold, "")}, // 黄金数
                                {"\u8c0b\u7565\u503c", android.support.v13.app.a_2.d(arg, "")},});
                DrawHelper.showConfirm(runc, 0);
                lastIndex = 4;
            } else if (nRet == 2) {
            } else if (nRet == 4) {
                lastIndex = 5;
                setMode(0);
            } else if (nRet == 5) {
                // The limit-add confirm shows limitGoldCost and a fixed 100 as the amount added.
                int gold = limitGoldCost;
                String runc = localize(3213,
                        "re_\u786e\u5b9a\u4f7f\u7528\u9ec4\u91d1\u589e\u52a0\u8c0b\u7565\u503c\u4e0a\u9650",
                        new String[][]{{"\u9ec4\u91d1\u6570", android.support.v13.app.a_2.d(gold, "")}, // 黄金数
                                // 确定使用黄金增加谋略值上限
                                {"\u8c0b\u7565\u503c", "100"},});
                DrawHelper.showConfirm(runc, 0);
                lastIndex = 3;
            }
        } else if (lastIndex == 3) {
            int gs = DrawHelper.dialogResult();
            if (gs == 1) {
                lastIndex = 1;
            } else if (gs == 0) {
                LayoutMath.sendRequest("REQ_SHUAIFU_ADD_SP_MAX", "REQ_SHUAIFU_ADD_SP_MAX", "REQ_SHUAIFU_ADD_SP_MAX",
                        (short) 25608);
                // loadState2 is reset before the loading dialog so that state 2 only reacts to a
                // value set after this request.
                loadState2 = -1;
                String runc = localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null);
                DrawHelper.showLoading(runc);
                // Cancel and close are turned off, so the loading dialog can only end through a
                // result or loadState2, not through the player.
                DrawHelper.cancelEnabled = false;
                DrawHelper.closeEnabled = false;
                lastIndex = 2;
            }
        } else if (lastIndex == 2) {
            int gs = DrawHelper.dialogResult();
            if (gs >= 0) {
                lastIndex = 1;
            }
            // A positive loadState2 is consumed once. It only returns to state 1 when pendingFlag
            // is 0 or more.
            if (loadState2 > 0) {
                loadState2 = -1;
                if (pendingFlag >= 0) {
                    lastIndex = 1;
                }
            }
        } else if (lastIndex == 4) {
            int gs = DrawHelper.dialogResult();
            if (gs == 1) {
                lastIndex = 5;
            } else if (gs == 0) {
                // If the value is already at or above strategyLimit, no request is sent. The
                // "full" message is shown instead, and state 2 waits for it to be dismissed.
                if (strategyLimit > strategyValue) {
                    sendAddSpRequest(targetId, (byte) 1);
                    String runc = localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null);
                    DrawHelper.showLoading(runc);
                    DrawHelper.cancelEnabled = false;
                    DrawHelper.closeEnabled = false;
                    lastIndex = 2;
                } else {
                    lastIndex = 2;
                    String runc =
                            localize(3179,
                                    "di_\u8c0b\u7565\u5df2\u6ee1",
                                    null);
                    DrawHelper.showMessage(runc);
                    DrawHelper.closeEnabled = false;
                }
            }
        } else if (lastIndex == 5) {
            int gs = runStateMachine(true);
            if (gs == 0) {
                lastIndex = 1;
            }
        }
        return -1;
    }

    /**
     * Clears the named entry. listTotals and listFlags are reset to 0 rather than null.
     */
    public static void removeEntryByName(String name) {
        int slot = indexInList(name);
        if (slot >= 0) {
            listNames[slot] = null;
            listCodes[slot] = null;
            listValues[slot] = null;
            listExtras[slot] = null;
            listTotals[slot] = 0;
            listFlags[slot] = 0;
        }
    }

    /**
     * level is 1-based, so level 1 reads column 0. An unknown baseId gives -1.
     */
    public static int getGridCost(int baseId, int level) {
        int gid = AwardPanel.indexOfStep(baseId);
        if (gid >= 0) {
            return AwardPanel.byteRows[gid][level - 1];
        }
        return -1;
    }

    /**
     * Counts leading non-zero values up to the first 0, so values after a 0 are never counted. An
     * unknown name gives 0.
     */
    public static int countEntryValues(String name) {
        int slot = indexInList(name);
        if (slot < 0)
            return 0;
        int n = 0;
        if (listValues[slot] != null) {
            for (int i = 0; i < listValues[slot].length; i++) {
                if (listValues[slot][i] == 0) {
                    break;
                }
                n++;
            }
        }
        return n;
    }

    /**
     * An unknown id gives 0, the same as a stored 0.
     */
    public static long getCostLongAt(int n) {
        int i = GameData.indexOfId(n);
        if (i >= 0) {
            return GameData.longValues[i];
        }
        return 0;
    }
}
