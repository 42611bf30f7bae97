package app.ui;

import app.house.AwardPanel;
import layout.LayoutUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.UnitTable;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

public class CityBattleScreen {
    public static int[][] gridValues;
    public static int awardCount;
    public static short[] battleSlots;
    public static short[] frameRect;
    public static int frameIndex;
    public static short[] gainPanelRect;
    public static short[] infoPaneRect;
    public static int selectedIndex = -1;
    public static short[] closeButtonRect;
    public static byte[] stateFlags;
    public static short[][] gainRects;
    public static int gainRowWidth;
    public static int gainRowHeight;
    public static int closeChoice;
    public static int[] rowCounts;
    public static int messageId;
    public static long[] taskEndTimes;
    public static short[] iconIds;
    public static int[][] effectCodes;
    public static int[][] effectArgs;
    public static long lastStamp;
    public static int pageIndex;
    public static long updateTime;
    public static byte[] typeFlags;
    public static int[] valueList;
    public static short[] itemIds;
    public static int itemCount;
    public static int activeTabCount;
    public static int[][] choiceTables;
    public static int[][] cacheExtra;
    public static byte[] levelBytes;
    public static int choiceMode;
    public static byte[] kindBytes;
    public static short[] boundsShorts;
    public static int[] pointerRect;
    public static int costCursor;
    public static boolean[] enabledFlags;
    public static byte statusByte;
    public static String[] commandBuffer;
    public static int[] exitButtonRect;
    public static String inputText = "";
    public static int tabIndex;
    public static boolean drumOpen;
    public static boolean dirty;
    public static int scrollOffset;
    public static long cooldownTime;
    public static int step;
    public static long drumStartTime;
    public static short[] resultIds;
    public static int[] commandTargets;
    public static String[] gainLabels;
    public static String tipText;
    public static int listSize;
    public static int focusIndex = -1;
    public static String[] optionNames;
    public static long lastUpdate;
    public static short[] cellBounds;
    public static long endTime;
    public static String[][] textTable;
    public static String[] descriptions;
    public static short[] iconList;
    public static byte[][] byteTables;
    public static int[] slotCounts2;
    public static String[] labels2;
    public static int[][] counters2;
    public static short[] panelRect;
    public static int[] priceList;
    public static int pageCount;
    public static short[] detailRect;
    public static short[] rewardY;
    public static long[][] durationTable;
    public static short[][] drumPositions;
    public static String statusText;
    public static int streakCount;
    public static int lastRound;
    public static String[] labelNames;
    public static int[] resultCodes;
    public static int lastRand1;
    public static String[][] entryResources;
    public static short[] listRect;
    public static String promptText;
    public static boolean visible;
    public static int clipTop;
    public static byte[] entryStates;
    public static int lastRand3;
    public static short[][] cachedRects;
    public static long[] slotTimes;
    public static int waitTicks;
    public static boolean closing;
    public static short[][] rectList;
    public static int gainLimit;
    public static String[] cityNames;
    public static int gainMax;
    public static int[] amountList;
    public static short[] boxRects;

    /**
     * Steps the screen once per frame. Mode 2 runs the stages drum, reply, confirm and reward list
     * through choiceMode 0 to 3. It returns 0 or 1 when the flow ends and -1 in every other case.
     */
    public static int updateFlow() {
        int mode = activeTabCount;
        if (mode == 1) {
            if (CountryPage.handleIllusion() == 0) {
                return 0;
            }
        }
        else if (mode == 2) {
            if (choiceMode == 0) {
                int code0 = DrawHelper.pollAction();
                int result = -1;
                if (code0 == 0) {
                    long cd = cooldownTime;
                    // cooldownTime is in seconds and the elapsed milliseconds are divided by 1000
                    // after the int cast. For example, a cooldown of 30 with 31000 ms elapsed
                    // gives 30 - 31 = -1, so the countdown is over. The check runs only on frames
                    // where pollAction returns 0.
                    if (cd > 0 && drumStartTime > 0
                            && (int) (cd - (int) (PageMain.getCurTime() - drumStartTime) / 1000) <= 0) {
                        // 倒计时结束
                        int cellLen = cellBounds == null ? 0 : cellBounds.length;
                        // Copies every hit recorded so far into the result arrays, appending to
                        // whatever they already hold. Then result 1 moves the flow to the reply
                        // stage.
                        for (int i = 0; i < cellLen; i++) {
                            short id = cellBounds[i];
                            int count = slotCounts2[i];
                            String label = labels2[i];
                            resultIds = DrawHelper.appendShorts(resultIds, new short[]{id});
                            commandTargets = DrawHelper.appendInts(commandTargets, new int[]{count});
                            gainLabels = DrawHelper.appendStrings(gainLabels, new String[]{label});
                        }
                        result = 1;
                    } else {
                        // Reset on every press frame, so a release acts only on what the latest
                        // press touched.
                        lastRound = -1;
                        int detail = exitButtonRect[0];
                        int awardInt = exitButtonRect[1];
                        int subId = exitButtonRect[2];
                        int device = exitButtonRect[3];
                        if (BaseInput.isPointerAction(1, detail, awardInt, subId, device)) {
                            DrawHelper.drawPaneRect(exitButtonRect[0], exitButtonRect[1], exitButtonRect[2], exitButtonRect[3]);
                            lastRound = 2;
                        }

                        if (!drumOpen) {
                            // The first tap on pointerRect only opens the drum and starts the
                            // countdown without scoring. Later taps mark a hit, which is scored on
                            // the release frame.
                            if (BaseInput.isPointerAction(1, pointerRect[0], pointerRect[1], pointerRect[2], pointerRect[3])) {
                                BaseInput.clearState();
                                drumOpen = true;
                                drumStartTime = PageMain.getCurTime();
                                cooldownTime = taskEndTimes[costCursor] / 1000L;
                            }
                        } else if (BaseInput.isPointerAction(1, pointerRect[0], pointerRect[1], pointerRect[2], pointerRect[3])) {
                            DrawHelper.drawPaneRect(pointerRect[0], pointerRect[1], pointerRect[2], pointerRect[3]);
                            lastRound = 1;
                            BaseInput.clearState();
                            result = -1;
                        }
                    }
                }

                if (code0 == 2) {
                    if (lastRound == 1) {
                        int[][] tables;
                        int costCur = costCursor;
                        int tlen = (tables = choiceTables)[costCur] == null ? 0 : tables[costCur].length;
                        int round = streakCount;
                        // Hits beyond the length of this cost's choice table are ignored, so
                        // streakCount never exceeds that length.
                        if (round < tlen) {
                            int idx = tables[costCur][round];
                            int cat = effectCodes[costCur][idx];
                            short slot = (short) cat;
                            int cnt = effectArgs[costCur][idx];
                            String name;
                            if (slot <= -100000) {
                                slot = (short) (BaseMath.abs(slot) - 100000);
                                int cidx = indexOfShort2(slot);
                                name = cidx >= 0 ? cityNames[cidx] : "";
                            } else if (slot <= -1000) {
                                slot = (short) (BaseMath.abs(slot) - 1000);
                                name = UnitTable.getTypeName(slot);
                            } else if (slot >= 0) {
                                name = getName(slot);
                            } else {
                                int abs = BaseMath.abs(slot);
                                name = abs <= 14 ? GameData.expireTimes[abs - 1] : "";
                            }

                            // The first hit creates all five parallel arrays together. Each later
                            // hit appends one element to every array, so index i describes the
                            // same hit in each of them.
                            if (CityBattleScreen.cellBounds == null) {
                                CityBattleScreen.cellBounds = new short[0];
                                slotCounts2 = new int[0];
                                labels2 = new String[0];
                                detailRect = new short[0];
                                rewardY = new short[0];
                            }

                            int posCount = drumPositions == null ? 0 : drumPositions.length;
                            // drumPositions must be non-empty here, since a modulo by zero throws.
                            int wrapped = streakCount % posCount;
                            int pick = BaseMath.getRandam(posCount);
                            // Rerolls until the pick differs from the last three stored picks, so
                            // a hit never lands where one of the three previous hits landed. The
                            // stored picks start at 0, so position 0 is skipped until all three
                            // have been overwritten. drumPositions therefore needs at least four
                            // entries, or this loop cannot end.
                            while (pick == lastRand1 || pick == clipTop || pick == lastRand3) {
                                pick = BaseMath.getRandam(posCount);
                            }

                            // The three remembered picks rotate on streakCount % 3, so each new
                            // pick replaces the oldest of the three.
                            if (streakCount % 3 == 0) {
                                lastRand1 = pick;
                            } else if (streakCount % 3 == 1) {
                                clipTop = pick;
                            } else {
                                lastRand3 = pick;
                            }

                            short[] pair2 = drumPositions[pick];
                            short first = pair2[0];
                            short second = pair2[1];
                            detailRect = DrawHelper.appendShorts(detailRect, new short[]{first});
                            rewardY = DrawHelper.appendShorts(rewardY, new short[]{second});
                            CityBattleScreen.cellBounds = DrawHelper.appendShorts(CityBattleScreen.cellBounds, new short[]{slot});
                            slotCounts2 = DrawHelper.appendInts(slotCounts2, new int[]{cnt});
                            labels2 = DrawHelper.appendStrings(labels2, new String[]{name});
                            streakCount++;
                            BaseRes.playEffectSound("zhangu");
                            closing = true;
                            // Stamps the first zero entry of slotTimes with the current time. If
                            // no entry is zero, the hit gets no stamp.
                            int slotIdx = BaseMath.isContains(0L, slotTimes);
                            if (slotIdx >= 0) {
                                slotTimes[slotIdx] = BaseUtil.getCurTime();
                            }
                        }
                    } else if (lastRound == 2) {
                        drumOpen = false;
                        cooldownTime = 0;
                        result = 2;
                    }
                }

                if (result != 2) {
                    if (result == 1) {
                        AwardPanel.sendChallengeAward(lastStamp, "" + streakCount);
                        choiceMode = 1;
                        DrawHelper.showMessage(localize(2808, "di_联网数据载入中", null));
                        DrawHelper.dirtyFlag = false;
                    }
                    return -1;
                }
                return 0;
            }

            if (choiceMode == 1) {
                if (DrawHelper.pollReply() != 0) {
                    // A reply counts only once startTime2 is positive. Clearing it makes each
                    // reply handled exactly once.
                    if (AwardPanel.startTime2 <= 0L) return -1;
                    AwardPanel.startTime2 = 0;
                    if (AwardPanel.waitCount == 0) {
                        choiceMode = 2;
                        int tier;
                        // Tiers by hit count: under 50 gives 1, 50 to 80 gives 2, over 80 gives 3.
                        // For example, 65 hits gives tier 2.
                        if (streakCount < 50) {
                            tier = 1;
                        } else if (streakCount < 50 || streakCount > 80) {
                            tier = streakCount > 80 ? 3 : 0;
                        } else {
                            tier = 2;
                        }

                        gainLimit = tier;
                        gainMax = 3;
                        int align = BaseRes.getResWidth(12952, 0);
                        int nh = BaseRes.getResHeight(12952, 0);
                        int ax = LayoutUtil.alignStart(boundsShorts[2], align, 2, boundsShorts[0]);
                        int ay = LayoutUtil.alignStart(boundsShorts[3], nh, 2, boundsShorts[1]);
                        int w = DrawHelper.paneWidth(40);
                        int h = DrawHelper.paneHeight(40);
                        // The confirm pane (40) is centred horizontally on the image 12952, which
                        // is itself centred in boundsShorts. The pane sits 260 below the image's
                        // top.
                        boxRects = new short[]{
                                (short) LayoutUtil.alignStart(align, w, 2, ax),
                                (short) ((ay + 260)),
                                (short) w,
                                (short) h
                        };
                        return -1;
                    }
                    // A reply with a nonzero waitCount shows the message and ends the stage with
                    // 0, just as when pollReply returns 0.
                    DrawHelper.showTip(AwardPanel.message, 1);
                }
                return 0;
            }

            if (choiceMode == 2) {
                int code0 = DrawHelper.pollAction();
                int result = -1;
                if (code0 == 0) {
                    // Reset on each press frame, so a release confirms only when its own press
                    // landed on boxRects.
                    awardCount = -1;
                    // A press outside boundsShorts but still on screen consumes the input. Its
                    // result of 2 is not 1, so it still returns -1.
                    if (!BaseInput.isPointerAction(1, boundsShorts[0], boundsShorts[1], boundsShorts[2], boundsShorts[3])
                            && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                        BaseInput.clearState();
                        result = 2;
                    } else if (BaseInput.isPointerAction(1, boxRects[0], boxRects[1], boxRects[2], boxRects[3])) {
                        DrawHelper.drawPaneRect(boxRects[0], boxRects[1], boxRects[2], boxRects[3]);
                        awardCount = 1;
                        result = -1;
                    }
                } else if (code0 == 2 && awardCount > 0) {
                    result = awardCount;
                }

                if (result != 1) {
                    return -1;
                }
                // The 640x400 panel is centred horizontally. On screens narrower than 640, startX
                // goes negative.
                int startX = (GameDialogUi.screenWidth - 640) / 2;
                int startY = LayoutUtil.alignStart(GameDialogUi.screenHeight, 400, 2, 15);
                battleSlots = new short[]{
                        (short) startX,
                        (short) startY,
                        (short) 640,
                        (short) 400
                };
                gainPanelRect = new short[]{
                        (short) (startX + 40),
                        (short) ((startY + 10)),
                        (short) 560,
                        (short) 50
                };
                gainRowWidth = 80;
                gainRowHeight = 80;
                infoPaneRect = new short[]{
                        (short) (startX + 40),
                        (short) ((startY + 10 + 50)),
                        (short) 560,
                        (short) 280
                };
                int closeW = DrawHelper.paneWidth(41);
                int closeH = DrawHelper.paneHeight(41);
                closeButtonRect = new short[]{
                        (short) LayoutUtil.alignStart(640, closeW, 2, startX),
                        (short) LayoutMath.alignOffset(startY, 400, closeH, -5),
                        (short) closeW,
                        (short) closeH
                };
                // The grid holds five 80x80 cells per row with a computed gap between cells. Rows
                // are 90 apart, so hit 5 starts the second row at curY + 90.
                int gap = LayoutMath.gapSize(gainRowWidth, 5, 560, 6);
                int curX = startX + 40 + gap;
                int curY = startY + 10 + 50 + 10;
                // One rect per hit, in hit order. It matches the result arrays filled when the
                // countdown ended.
                gainRects = new short[streakCount][];
                int cellX = curX;
                for (int idx = 0; idx < streakCount; idx++) {
                    if (idx > 0 && idx % 5 == 0) {
                        curY += gainRowHeight + 10;
                        cellX = curX;
                    }
                    gainRects[idx] = new short[]{
                            (short) cellX,
                            (short) curY,
                            (short) gainRowWidth,
                            (short) gainRowHeight
                    };
                    cellX += gainRowWidth + gap;
                }
                ButtonDrawer.create("GAINAWARDINFOPANE");
                ButtonDrawer.setRect("GAINAWARDINFOPANE", infoPaneRect);
                // Content height is derived from the last row's y, so the pane can scroll to the
                // final row of rewards.
                int contentHeight = LayoutMath.alignOffset(curY, gainRowHeight, startY + 10 + 50 + 10, 30);
                ButtonDrawer.setContentSize("GAINAWARDINFOPANE", infoPaneRect[2], contentHeight);
                choiceMode = 3;
                return -1;
            }

            if (choiceMode == 3) {
                int code0 = DrawHelper.pollAction();
                int result = -1;
                if (code0 == 0) {
                    closeChoice = -1;
                    if (BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3])) {
                        DrawHelper.drawPaneRect(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                        closeChoice = 1;
                        // Returning early on the press frame skips the pane scroll update for that
                        // frame.
                        return -1;
                    }
                }

                ButtonDrawer.update("GAINAWARDINFOPANE", 3);
                handlePointerInput(code0, null);
                if (code0 == 2 && closeChoice > 0) {
                    result = closeChoice;
                }

                // The flow finishes with 1 only after a release following a press on the close
                // button.
                if (result != 2 && result != 1) {
                    return -1;
                }
                return 1;
            }
        }
        else if (mode == 3) {
            if (handleAwardPanel(true) == 0) {
                return 0;
            }
        }

        return -1;
    }

    /**
     * An unknown key does nothing. Nulling labelNames frees the slot. ButtonDrawer entries are
     * removed only when releaseResources is true, but the resource list is cleared either way.
     */
    public static void removeEntry(String key, boolean releaseResources) {
        int idx = findKeyIndex(key);
        if (idx >= 0) {
            labelNames[idx] = null;
            if (releaseResources && entryResources[idx] != null) {
                for (int i = 0; i < entryResources[idx].length; i++) {
                    if (entryResources[idx][i] != null) {
                        ButtonDrawer.remove(entryResources[idx][i]);
                    }
                }
            }
            entryResources[idx] = null;
            cachedRects[idx] = null;
            entryStates[idx] = 0;
        }
    }

    /**
     * Counts entries that have a positive counter and a nonzero duration, negative durations
     * included. The length comes from byteTables[slot], so the counters2 and durationTable rows
     * must be at least that long.
     */
    public static int countValidSlots(int slot) {
        int count = 0;
        for (int i = 0; i < byteTables[slot].length; i++) {
            if (counters2[slot][i] > 0 && (durationTable[slot][i] > 0L || durationTable[slot][i] < 0L)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Counts only the leading nonzero entries and stops at the first zero. An unknown key or a
     * null row gives 0.
     */
    public static int countFilledSlots(String key) {
        int idx = indexOfKey(key);
        if (idx < 0) return 0;

        int count = 0;
        if (cacheExtra[idx] != null) {
            for (int i = 0; i < cacheExtra[idx].length && cacheExtra[idx][i] != 0; i++) {
                count++;
            }
        }

        return count;
    }

    /**
     * Seconds left until the event time, clamped at 0. An unknown slot also gives 0.
     */
    public static int remainingSeconds(int slot) {
        int remain = 0;
        int idx = GameData.findIndex(slot);
        if (idx >= 0) {
            int left = (int) ((GameData.eventTimes[idx] - PageMain.getCurTime()) / 1000L);
            if (left >= 0) remain = left;
        }
        return remain;
    }

    /**
     * Reads the records in file order: a record count, then per record the id, a skipped byte, a
     * title, a byte, a skipped short, a string, a byte-counted short list, two shorts, and four
     * sections. Any read or index error is caught and printed, leaving every later record's rows
     * null.
     */
    public static void loadTable(String path) {
        try {
            short records = BaseIO.readShort(path);
            AwardPanel.recordIds = new short[records];
            AwardPanel.ancillaryBytes = new byte[records];
            AwardPanel.itemTitles = new String[records];
            AwardPanel.stringListG = new String[records];
            AwardPanel.shortValues = new short[records];
            AwardPanel.plotGridShorts = new short[records][];
            AwardPanel.cityCosts = new short[records];
            AwardPanel.byteRows = new byte[records][];
            AwardPanel.byteGrid3 = new byte[records][];
            AwardPanel.byteGrid = new byte[records][];
            AwardPanel.byteGrid2 = new byte[records][];
            AwardPanel.flagBytes2 = new byte[records][];
            AwardPanel.bitFlags = new byte[records][];
            AwardPanel.itemCounts2 = new int[records][];
            AwardPanel.gridInts = new int[records][];
            AwardPanel.scoreTable = new int[records][];
            AwardPanel.houseInts = new int[records][];
            AwardPanel.cellOffsets = new int[records][];
            AwardPanel.cropBonus = new int[records][];
            AwardPanel.gridCells = new int[records][];
            AwardPanel.gridFlags = new int[records][];
            AwardPanel.fieldGrid = new int[records][];
            AwardPanel.layout = new int[records][];
            AwardPanel.gridTable = new int[records][];
            AwardPanel.mapTable = new int[records][];
            AwardPanel.frameData = new byte[records][];

            for (int i = 0; i < records; i++) {
                AwardPanel.recordIds[i] = BaseIO.readShort(path);
                BaseIO.readByte(path);
                AwardPanel.itemTitles[i] = BaseIO.readUTF(path);
                AwardPanel.ancillaryBytes[i] = BaseIO.readByte(path);
                BaseIO.readShort(path);
                AwardPanel.stringListG[i] = BaseIO.readUTF(path);
                // readByte returns a signed byte, so a count above 127 is negative and the
                // allocation throws.
                byte shorts = BaseIO.readByte(path);
                AwardPanel.plotGridShorts[i] = new short[shorts];

                for (int j = 0; j < shorts; j++) {
                    AwardPanel.plotGridShorts[i][j] = BaseIO.readShort(path);
                }

                AwardPanel.shortValues[i] = BaseIO.readShort(path);
                AwardPanel.cityCosts[i] = BaseIO.readShort(path);

                // Each sub-block starts with a type byte. Only type 0 carries a payload, so any
                // other type is just that one byte. A repeated type-0 block replaces the arrays
                // written before it.
                shorts = BaseIO.readByte(path);
                for (int j = 0; j < shorts; j++) {
                    if (BaseIO.readByte(path) == 0) {
                        byte shorts2 = BaseIO.readByte(path);
                        AwardPanel.byteRows[i] = new byte[shorts2];
                        AwardPanel.byteGrid3[i] = new byte[shorts2];
                        AwardPanel.byteGrid[i] = new byte[shorts2];
                        AwardPanel.byteGrid2[i] = new byte[shorts2];
                        AwardPanel.flagBytes2[i] = new byte[shorts2];
                        AwardPanel.bitFlags[i] = new byte[shorts2];
                        AwardPanel.itemCounts2[i] = new int[shorts2];

                        for (int j2 = 0; j2 < shorts2; j2++) {
                            // Entry indices in the file are 1-based and may come in any order. An
                            // index of 0 or one above the count throws and ends the whole load.
                            int buildingLevel = BaseIO.readByte(path) - 1;
                            // The short is narrowed to a byte, so values outside -128 to 127 wrap.
                            AwardPanel.byteRows[i][buildingLevel] = (byte) BaseIO.readShort(path);
                            AwardPanel.byteGrid3[i][buildingLevel] = BaseIO.readByte(path);
                            AwardPanel.byteGrid[i][buildingLevel] = BaseIO.readByte(path);
                            AwardPanel.byteGrid2[i][buildingLevel] = (byte) BaseIO.readShort(path);
                            AwardPanel.flagBytes2[i][buildingLevel] = BaseIO.readByte(path);
                            AwardPanel.bitFlags[i][buildingLevel] = (byte) BaseIO.readShort(path);
                            AwardPanel.itemCounts2[i][buildingLevel] = BaseIO.readInt(path);
                            BaseIO.readByte(path);
                        }
                    }
                }

                shorts = BaseIO.readByte(path);

                // In this section both type 0 and type 1 carry payloads, filling different arrays.
                // Other types are a single byte.
                for (int j = 0; j < shorts; j++) {
                    byte facilityLevel = BaseIO.readByte(path);
                    if (facilityLevel == 0) {
                        byte shorts2 = BaseIO.readByte(path);
                        AwardPanel.gridInts[i] = new int[shorts2];
                        AwardPanel.scoreTable[i] = new int[shorts2];
                        AwardPanel.houseInts[i] = new int[shorts2];
                        AwardPanel.cellOffsets[i] = new int[shorts2];

                        for (int j2 = 0; j2 < shorts2; j2++) {
                            int toArrowTowerDistance = BaseIO.readByte(path) - 1;
                            AwardPanel.gridInts[i][toArrowTowerDistance] = BaseIO.readInt(path);
                            AwardPanel.scoreTable[i][toArrowTowerDistance] = BaseIO.readInt(path);
                            AwardPanel.houseInts[i][toArrowTowerDistance] = BaseIO.readInt(path);
                            AwardPanel.cellOffsets[i][toArrowTowerDistance] = BaseIO.readInt(path);
                        }
                    } else if (facilityLevel == 1) {
                        byte shorts2 = BaseIO.readByte(path);
                        AwardPanel.cropBonus[i] = new int[shorts2];
                        AwardPanel.gridCells[i] = new int[shorts2];
                        AwardPanel.gridFlags[i] = new int[shorts2];
                        AwardPanel.fieldGrid[i] = new int[shorts2];

                        for (int j2 = 0; j2 < shorts2; j2++) {
                            int curHp = BaseIO.readByte(path) - 1;
                            AwardPanel.cropBonus[i][curHp] = BaseIO.readInt(path);
                            AwardPanel.gridCells[i][curHp] = BaseIO.readInt(path);
                            AwardPanel.gridFlags[i][curHp] = BaseIO.readInt(path);
                            AwardPanel.fieldGrid[i][curHp] = BaseIO.readInt(path);
                        }
                    }
                }

                shorts = BaseIO.readByte(path);
                for (int j = 0; j < shorts; j++) {
                    if (BaseIO.readByte(path) == 0) {
                        byte shorts2 = BaseIO.readByte(path);
                        AwardPanel.layout[i] = new int[shorts2];
                        AwardPanel.gridTable[i] = new int[shorts2];
                        AwardPanel.mapTable[i] = new int[shorts2];

                        for (int j2 = 0; j2 < shorts2; j2++) {
                            int index = BaseIO.readByte(path) - 1;
                            AwardPanel.layout[i][index] = BaseIO.readInt(path);
                            AwardPanel.gridTable[i][index] = BaseIO.readInt(path);
                            AwardPanel.mapTable[i][index] = BaseIO.readInt(path);
                        }
                    }
                }

                shorts = BaseIO.readByte(path);
                for (int j = 0; j < shorts; j++) {
                    if (BaseIO.readByte(path) == 0) {
                        byte incTarget = BaseIO.readByte(path);
                        AwardPanel.frameData[i] = new byte[incTarget];

                        for (int j2 = 0; j2 < incTarget; j2++) {
                            int incTarget1 = BaseIO.readByte(path) - 1;
                            AwardPanel.frameData[i][incTarget1] = BaseIO.readByte(path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
