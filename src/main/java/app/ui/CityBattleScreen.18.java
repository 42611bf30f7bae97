package app.ui;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.GameDialogUi;
import valneRen.game.DrawHelper;

public class CityBattleScreen {
    public static int[][] attrTable;
    public static int[] extraCounts;
    public static byte[] cachedStates;
    public static int[][] layoutRows;
    public static String[] extraLabels;
    public static byte[] cachedMarks;
    public static int[][] cellCoords;
    public static byte[] cacheFlagC;
    public static int drumIndex;
    public static int selectedCount;
    public static int counter;
    public static String[] headerTexts;
    public static int lastIndex3;
    public static int[] slotCounts;
    public static int lastIndex2;
    public static short[] buttonRects3;
    public static long[] maxCounts;
    public static short[] rectTwo;
    public static short[] rectThree;
    public static String[] slotLabels;
    public static int handlePointerInput;
    public static short[] bodyRect2;
    public static short typeCode;
    public static long endTime;
    public static long[][] expireTimes;
    public static long[] costLongs;
    public static long[] goldLongs;
    public static int costCursor;
    public static short[] okButtonRect;
    public static short[] cancelRect2;
    public static byte flagByte;
    public static String bannerText;
    public static int tapState;
    public static String statusText = "";
    public static short[] buttonRect2;
    public static String detailText = "";
    public static short[] hintRect;
    public static int errorCode;
    public static short[] closeRect;
    public static short[] frameRect;
    public static String[] tagNames;
    public static short[] rectNine;
    public static short[][] bounds;
    public static String helpText;
    public static byte loadState = -1;
    public static long deadline;
    public static short[][][] cellRanges;
    public static long[][] gridLongs;
    public static int rowCount;
    public static int activeIndex = -1;
    public static String[] itemNames;
    public static long lastTick2;
    public static short[] iconRect;
    public static String[][] bodyRows;
    public static byte[][] gridFlags;
    public static long available;
    public static int stage;
    public static byte pendingState = -1;
    public static int contentY;
    public static int bannerMode;
    public static int[] slotDurations;
    public static String title = "";
    public static byte[][] gridKinds;
    public static int itemCount;
    public static int[][] gridValues;
    public static int listTop;
    public static String hint = "";
    public static short[][] heightRanges;
    public static int[][] gridLevels;
    public static String noticeText;
    public static int prevTapState;
    public static byte[] tagOffset;
    public static long[][] gridTimes;
    public static int pageIndex;
    public static short[][][] drumLayoutGrid;
    public static int rewardState;
    public static byte[] tagCursor;
    public static byte[][] gridStates;
    public static String promptText;
    public static String footer;
    public static byte[] tagStep;
    public static byte[][] gridMarks;
    public static boolean active;
    public static int[] slotCounts2;
    public static short[] heightLimits;
    public static String leftCaption = "";
    public static String[][] keyRows;
    public static short[] listRect;
    public static int scrollOffset;
    public static int[] clipCoords;
    public static int[] itemIds;
    public static short[][] cellRects;
    public static int[] cachedSlots;
    public static int[] leftTagTypes;
    public static int[] cachedRows;
    public static short[][] keyRects;
    public static int[] tagIncrements;
    public static long[] cachedLongs;
    public static int viewMode;
    public static String[] tagNotes;
    public static byte[] cachedFlags;
    public static int rowWidth;
    public static String caption = "";
    public static byte[] cachedKinds;
    public static long currentTime;
    public static int startX;
    public static int[] cachedLevels;
    public static int[] rareTreasureBounds;
    public static int[] cachedValues;
    public static String[] lineTexts;
    public static int[] rowOffsets;
    public static long[] cachedTimes;
    public static short[][] tabStates = {{0, -1, 10}, {1, -1, 10}, {2, -1, 10}, {3, -1, 10}};

    public static void drawTimerPanel() {
        int fontHeight = GameDialogUi.fontHeight;
        int[] clip = BasePaint.getClip();
        // The clip covers only the inner body while the background is drawn, then the caller's
        // clip is restored before the text and buttons.
        BasePaint.setClip(bodyRect2[0] + 3, bodyRect2[1] + 3, bodyRect2[2] - 6, bodyRect2[3] - 5);
        BaseRes.drawPng(12951, bodyRect2[0] + 3, bodyRect2[1] + 3, 0);
        int textLeft = bodyRect2[0] + 250;
        int textTop = bodyRect2[1] + 130;

        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        BasePaint.setColor(16777215);

        long now = PageMain.getCurTime();
        String timeText = DrawHelper.formatDuration((endTime - now) / 1000L) + "\u540e" + localize(119, "di_\u7ed3\u675f", null);
        int timeW = BasePaint.getStringWidth(timeText);
        BasePaint.drawString(timeText, valneRen.data.LayoutMath.alignRight(bodyRect2[0], bodyRect2[2], -10, timeW), bodyRect2[1] + 2, 0);

        DrawHelper.drawButton(buttonRects3[0], buttonRects3[1], 15, buttonRects3[2], 12832, handlePointerInput == 2);
        DrawHelper.drawButton(rectTwo[0], rectTwo[1], 8, rectTwo[2], 3671, handlePointerInput == 1);

        BasePaint.setColor(GameDialogUi.colors[0]);
        String header = headerTexts[costCursor];
        int headerX = textLeft + 5;
        // Centers a four-line block, plus 4 px, in the 102 px text box. With fontHeight 20 that
        // gives (102 - 84) / 2 = 9 px from textTop.
        int headerY = (102 - fontHeight * 4 - 4) / 2 + textTop;
        int textBottom = BasePaint.drawStringRect(header, headerX, headerY, headerX, headerY, 210, 102);

        int activeCount = slotCounts[costCursor];
        int maxCount = (int) goldLongs[costCursor];

        BasePaint.setColor(16776960);
        String label1 = localize(3359, "di_\u51fb\u9f13\u4e0a\u9650", null);
        String value1 = android.support.v13.app.a_2.d(activeCount, "\u6b21");
        int label1W = BasePaint.getStringWidth(label1);
        int centerX = bodyRect2[2] / 2 + bodyRect2[0];
        // Label and value together are centered in a 220 px band that starts at the panel's
        // horizontal middle. The value is drawn right after the label.
        int labelX = (220 - label1W - BasePaint.getStringWidth(value1)) / 2 + centerX;
        BasePaint.drawString(label1, labelX, textBottom, 0);
        int valueX = label1W + labelX;
        BasePaint.drawString(value1, valueX, textBottom, 0);

        String label2 = localize(3360, "di_\u5df2\u51fb\u9f13", null);
        String value2 = android.support.v13.app.a_2.d(maxCount, "\u6b21");
        int line2Y = textBottom + fontHeight;
        BasePaint.drawString(label2, labelX, line2Y, 0);
        BasePaint.drawString(value2, valueX, line2Y, 0);

        BasePaint.setColor(GameDialogUi.colors[0]);
        String label3 = localize(3361, "di_\u5f53\u524d\u51fb\u8d25\u58eb\u5175", null);
        int value3A = (int) costLongs[costCursor];
        int value3B = (int) maxCounts[costCursor];
        int label3W = BasePaint.getStringWidth(label3);
        String value3 = android.support.v13.app.a_2.e("", value3A);
        int value3W = BasePaint.getStringWidth(value3);
        String value4 = android.support.v13.app.a_2.e("/", value3B);
        int value4W = BasePaint.getStringWidth(value4);
        // Label, count and "/limit" are centered as one run over rectThree, with a 5 px gap after
        // the label. The run sits fontHeight + 5 px above rectThree.
        int label3X = (rectThree[2] - (label3W + value3W + value4W + 5)) / 2 + rectThree[0];
        int label3Y = rectThree[1] - fontHeight - 5;
        BasePaint.drawString(label3, label3X, label3Y, 0);

        // Red while the required count has not been reached, green afterwards
        if (value3A < value3B) {
            BasePaint.setColor(16711680);
        } else {
            BasePaint.setColor(65280);
        }

        int value3X = android.support.v13.app.a_2.c(label3X, label3W, 5, value3, label3Y, 0);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(value4, value3X + value3W, label3Y, 0);

        // While handlePointerInput is 3 the button is drawn 2 px higher, so it reads as pressed.
        int buttonY = rectThree[1] - (handlePointerInput == 3 ? 2 : 0);
        BaseRes.drawPng(12944, rectThree[0], buttonY, 0);

        int iconBarWidth = BaseRes.getResWidth(12944, 0);
        int iconWidth = BaseRes.getResWidth(13039, 0);
        int iconHeight = BaseRes.getResHeight(13039, 0);
        int iconX = layout.LayoutUtil.center(rectThree[2], iconWidth, 2, rectThree[0]);
        valneRen.data.LayoutMath.drawPngCentered(rectThree[3], iconHeight, 2, buttonY, 13039, iconX, 0);

        // Badge on the button when drumming is still allowed and the target is met
        if (maxCount < activeCount && value3A >= value3B) {
            // The badge overlaps the bar's right edge by 4/5 of its width. A 20 px badge starts 16
            // px left of that edge.
            int badgeW = BaseRes.getResWidth(10691, 0);
            valneRen.game.TextUtil2.drawBadge(BaseRes.getResHeight(10691, 0), 5, buttonY, 10691,
                    rectThree[0] + iconBarWidth - badgeW * 4 / 5, 0);
        }
    }

    /**
     * Returns 0 for an unknown key, a row that was never filled, a full row, and a free slot 0
     * alike. Callers cannot tell these cases apart from the result.
     */
    public static int firstFreeSlot(String key) {
        int row = findKeyIndex(key);
        if (row >= 0 && keyRows[row] != null) {
            int slot = 0;
            while (true) {
                String[][] rows = keyRows;
                if (slot >= rows[row].length) {
                    return 0;
                }
                if (rows[row][slot] == null) {
                    return slot;
                }
                slot++;
            }
        }
        return 0;
    }

    /**
     * Returns null when the key has no row.
     */
    public static short[] getKeyRect(String key) {
        int row = findKeyIndex(key);
        if (row >= 0) {
            return keyRects[row];
        }
        return null;
    }

    /**
     * Holds one cached copy per slot number, whatever the row. A second call for the same slot
     * returns false and keeps the first row's values. Slots must be below 20.
     */
    public static boolean cacheSlot(int row, int slot) {
        // All the parallel cache arrays are created together on first use. Only cachedRows is
        // checked, so they are never allocated one by one.
        if (cachedRows == null) {
            cachedSlots = new int[20];
            cachedRows = new int[20];
            cachedLongs = new long[20];
            cachedFlags = new byte[20];
            cachedKinds = new byte[20];
            cachedLevels = new int[20];
            cachedValues = new int[20];
            cachedTimes = new long[20];
            cachedStates = new byte[20];
            cachedMarks = new byte[20];
            cacheFlagC = new byte[20];
            // -1 marks an empty entry, because 0 is a valid slot number and an all-zero array
            // would read as slot 0 already cached.
            for (int i = 0; i < 20; i++) {
                cachedSlots[i] = -1;
            }
        }
        int[] slots = cachedSlots;
        if (slots[slot] == slot) {
            return false;
        }
        slots[slot] = slot;
        cachedRows[slot] = row;
        cachedLongs[slot] = gridLongs[row][slot];
        cachedFlags[slot] = gridFlags[row][slot];
        cachedKinds[slot] = gridKinds[row][slot];
        cachedValues[slot] = gridValues[row][slot];
        cachedLevels[slot] = gridLevels[row][slot];
        cachedTimes[slot] = gridTimes[row][slot];
        cachedStates[slot] = gridStates[row][slot];
        cachedMarks[slot] = gridMarks[row][slot];
        return true;
    }

    /**
     * Rejects a name that is already registered. Otherwise it takes the first free entry, giving
     * it 20-line buffers, a cursor and offset of 0, and a step of 10. Returns false and logs when
     * every entry is taken.
     */
    public static boolean addTag(String name, short[] rect) {
        if (tagNames == null) {
            initArrays2();
        }

        if (findSlotNameIndex(name) >= 0) {
            return false;
        }

        int index = 0;
        while (index < tagNames.length) {
            if (tagNames[index] == null) {
                tagNames[index] = name;
                // The caller's array is stored by reference, so later edits to rect show up in
                // this tag's bounds.
                bounds[index] = rect;
                cellRanges[index] = new short[20][];
                bodyRows[index] = new String[20];
                heightRanges[index] = new short[20];
                tagCursor[index] = 0;
                tagStep[index] = 10;
                tagOffset[index] = 0;
                // The height limit starts from rect[2].
                heightLimits[index] = rect[2];
                return true;
            }
            ++index;
        }

        BaseUtil.println("\u6dfb\u52a0\u6807\u7b7e\u9762\u677f\u7f13\u51b2\u533a\u6ea2\u51fa\uff01");
        return false;
    }

    /**
     * Non-positive values and negative indexes are ignored. The index must also be below the row's
     * length. After the write, attrTable[row][5] holds the summed widths of the leading non-zero
     * cells, with 4 px between each pair. For example, cells 30, 40, 0 give 34 + 44 - 4 = 74.
     */
    public static void setSlotValue(String key, int index, int value) {
        if (value <= 0 || index < 0) {
            return;
        }

        int row = indexInList(key);
        if (row >= 0 && cellCoords[row] != null) {
            int previous = cellCoords[row][index];
            cellCoords[row][index] = value;
            // The cell at index is non-zero at this point, so a zero found in the walk is at a
            // different column. When index lies past that first zero, the old value is put back
            // and the total is left unchanged.
            int total = 0;
            for (int col = 0; col < cellCoords[row].length; ++col) {
                if (cellCoords[row][col] == 0) {
                    // A value past the first empty cell is not kept
                    if (index >= col) {
                        cellCoords[row][index] = previous;
                    } else {
                        attrTable[row][5] = total - 4;
                    }
                    return;
                }
                total += cellCoords[row][col] + 4;
            }
            attrTable[row][5] = total - 4;
        }
    }

    /**
     * The reads must keep this order (byte, UTF string, long, then the long table) to match the
     * layout of the source stream.
     */
    public static void readState(String source) {
        byte activeIndexState = BaseIO.readByte(source);
        String titleText = BaseIO.readUTF(source);
        available = BaseIO.readLong(source);

        activeIndex = activeIndexState;
        // The load is marked done even when the index is negative.
        loadState = 1;

        // A negative index means failure. The string read with it is shown as a message and the
        // waiting flag is cleared.
        if (activeIndexState < 0) {
            DrawHelper.showMessage(titleText);
            DrawHelper.waiting = false;
        }

        loadLongTable(source);
    }

    public static void drawDetailPanel() {
        int fontHeight = GameDialogUi.fontHeight;
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(buttonRect2[0] + 3, buttonRect2[1] + 3, buttonRect2[2] - 6, buttonRect2[3] - 5);
        BaseRes.drawPng(12945, buttonRect2[0] + 3, buttonRect2[1] + 3, 0);

        int headerW = BaseRes.getResWidth(12946, 0);
        BaseRes.getResHeight(12946, 0);
        BaseRes.drawPng(12946, valneRen.data.LayoutMath.centerShifted(buttonRect2[2], headerW, 2, buttonRect2[0], -8),
                buttonRect2[1] + 3, 0);

        BasePaint.setColor(16776960);
        BasePaint.getStringWidth(title);
        int titleY = buttonRect2[1] + 75;

        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        BasePaint.setColor(15790320);

        long now = PageMain.getCurTime();
        // Seconds are truncated separately for deadline and now before subtracting.
        String timeStr = DrawHelper.formatDuration(deadline / 1000L - now / 1000L) + "\u540e" + localize(119, "di_\u7ed3\u675f", null);
        int timeW = BasePaint.getStringWidth(timeStr);
        BasePaint.drawString(timeStr, valneRen.data.LayoutMath.insetEnd(buttonRect2[0], buttonRect2[2], 2, timeW),
                buttonRect2[1] + 2, 0);

        DrawHelper.drawButton(okButtonRect[0], okButtonRect[1], 15, okButtonRect[2], 12832, tapState == 2);
        DrawHelper.drawButton(cancelRect2[0], cancelRect2[1], 8, cancelRect2[2], 3671, tapState == 1);

        int hintW = BasePaint.getStringWidth(hint);
        int hintX = layout.LayoutUtil.center(buttonRect2[2], hintW, 2, buttonRect2[0]);
        BasePaint.drawString(hint, hintX, titleY + fontHeight - 10, 0);

        BasePaint.setClip(frameRect[0], frameRect[1], frameRect[2], frameRect[3]);

        // First row of items starts 150 px right of the frame's left edge
        int rowX = frameRect[0] + 150;
        int rowY = frameRect[1] + 15 + 9;

        int leftCount;
        // No left-row items when clipCoords is null.
        if (clipCoords == null) {
            leftCount = 0;
        } else {
            leftCount = clipCoords.length;
        }

        // The layout grid is rebuilt on every draw, sized for two rows.
        drumLayoutGrid = new short[2][][];
        allocShortRows(0, leftCount);

        String leftText = leftCaption;
        String countText = android.support.v13.app.a_2.m(android.support.v13.app.a_2.p("("), selectedCount, "\u540d)");
        int leftTextW = BasePaint.getStringWidth(leftText);
        int countW = BasePaint.getStringWidth(countText);
        int leftTextX = valneRen.data.LayoutMath.insetEnd(frameRect[0], 150, leftTextW, 5);
        int leftTextY = valneRen.game.TextUtil2.centerLines(2, 55, 2, rowY);
        int countX = layout.LayoutUtil.center(leftTextW, countW, 2, leftTextX);
        int countY = BasePaint.getFontHeight() + leftTextY;
        BasePaint.drawString(leftText, leftTextX, leftTextY, 0);
        BasePaint.drawString(countText, countX, countY, 0);

        int moreW = BaseRes.getResWidth(1876, 0);
        int moreH = BaseRes.getResHeight(1876, 0);

        int rightCount;
        if (rareTreasureBounds == null) {
            rightCount = 0;
        } else {
            rightCount = rareTreasureBounds.length;
        }

        // Both rows share one grid width, the longer of the two lists.
        initGrids(2, BaseMath.max(leftCount, rightCount));

        int index = 0;
        int cell = 0;
        while (index < leftCount) {
            int itemId = clipCoords[index];
            short itemType = (short) leftTagTypes[index];
            int[] info = valneRen.data.GameData.getItemDrawInfo(itemId, itemType, rowX, rowY);

            // Ids from -1000 down to -99999 get a "+n" label and a description. Their level is
            // abs(id) - 1000, so -1005 gives level 5.
            if (itemId <= -1000 && itemId >= -99999) {
                String text;
                String desc;
                if (tagIncrements != null) {
                    int inc = tagIncrements[index];
                    text = android.support.v13.app.a_2.e("+", inc);
                    short lvl = (short) (BaseMath.abs(itemId) - 1000);
                    desc = android.support.v13.app.a_2.p(valneRen.data.UnitTable.getLevelText(lvl, itemType, inc)
                            + valneRen.data.UnitTable.describeValue(lvl, itemType, inc) + "\n").append(tagNotes[index]).toString();
                } else {
                    text = "";
                    desc = "";
                }
                drawCellRowLabeled(0, cell, info, itemType, rowX, rowY, text, desc);
            } else {
                drawCellRow(0, cell, info, itemType, rowX, rowY);
            }

            // Each cell is 62 px wide. The loop stops after the first cell that pushes rowX past
            // the frame's right edge, so later items are not drawn.
            rowX += 62;
            cell++;
            if (rowX > frameRect[0] + frameRect[2]) {
                // Row overflows the frame: remember where the "more" marker goes
                if (hintRect == null) {
                    // Built only while null, so the marker position from the first overflow is
                    // kept for later frames. It sits 15 px right of the frame.
                    hintRect = new short[]{(short) (frameRect[0] + frameRect[2] + 15),
                            (short) layout.LayoutUtil.center(55, moreH, 2, rowY),
                            (short) moreW, (short) moreH};
                }
                break;
            }
            index++;
        }

        rowX = frameRect[0] + 150;
        // The second row is 60 px below the first and uses the second tag type list.
        rowY += 60;
        int captionX = valneRen.data.LayoutMath.insetEnd(frameRect[0], 150, leftTextW, 5);
        int captionY = valneRen.data.LayoutMath.centerTextY(55, 2, rowY);
        BasePaint.drawString(caption, captionX, captionY, 0);

        allocShortRows(1, rightCount);
        index = 0;
        cell = 0;
        while (index < rightCount) {
            short itemId = (short) rareTreasureBounds[index];
            short itemType = (short) rightTagTypes[index];
            int[] info = valneRen.data.GameData.getItemDrawInfo(itemId, itemType, rowX, rowY);

            if (itemId <= -1000 && itemId >= -99999) {
                String text;
                String desc;
                if (extraCounts != null) {
                    int inc = extraCounts[index];
                    text = android.support.v13.app.a_2.e("+", inc);
                    short lvl = (short) (BaseMath.abs(itemId) - 1000);
                    desc = android.support.v13.app.a_2.p(valneRen.data.UnitTable.getLevelText(lvl, itemType, inc)
                            + valneRen.data.UnitTable.describeValue(lvl, itemType, inc) + "\n").append(extraLabels[index]).toString();
                } else {
                    text = "";
                    desc = "";
                }
                drawCellRowLabeled(1, cell, info, itemType, rowX, rowY, text, desc);
            } else {
                drawCellRow(1, cell, info, itemType, rowX, rowY);
            }

            rowX += 62;
            cell++;
            if (rowX > frameRect[0] + frameRect[2]) {
                if (hintRect == null) {
                    hintRect = new short[]{(short) (frameRect[0] + frameRect[2] + 15),
                            (short) layout.LayoutUtil.center(55, moreH, 2, rowY),
                            (short) moreW, (short) moreH};
                }
                break;
            }
            index++;
        }

        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

        String footerText = footer;
        int footerW = BasePaint.getStringWidth(footerText);
        int footerX = layout.LayoutUtil.center(buttonRect2[2], footerW, 2, buttonRect2[0]);
        int footerTop = buttonRect2[1] + 246;
        int footerY = (40 - BasePaint.getFontHeight()) / 2 + footerTop;
        BasePaint.setColor(16776960);

        // Footer color: green for prevTapState 2 or 4, the dialog text color for 3 or 5, and
        // yellow otherwise.
        if (prevTapState == 2 || prevTapState == 4) {
            BasePaint.setColor(65280);
        } else if (prevTapState == 3 || prevTapState == 5) {
            BasePaint.setColor(GameDialogUi.colors[0]);
        }

        BasePaint.drawString(footerText, footerX, footerY, 0);

        if (hintRect != null) {
            BaseRes.drawPng(1876, hintRect[0], hintRect[1], 2);
        }

        closeRect = null;

        int closeW = BaseRes.getResWidth(12944, 0);
        int closeH = BaseRes.getResHeight(12944, 0);
        closeRect = new short[]{
                (short) valneRen.data.LayoutMath.centerShifted(buttonRect2[2], closeW, 2, buttonRect2[0], -10),
                (short) valneRen.data.LayoutMath.alignEnd(buttonRect2[1], buttonRect2[3], closeH, -23),
                (short) closeW, (short) closeH
        };

        if (closeRect != null) {
            // While tapState is 4 the button is drawn 2 px higher, so it reads as pressed.
            int iconY = tapState == 4 ? -2 : 0;

            if (prevTapState >= 2 && (rewardState == 0 || rewardState == 3)) {
                // Reward not obtained or already claimed: show the status text instead of the claim button
                if (rectNine != null) {
                    BasePaint.setColor(GameDialogUi.colors[0]);
                    String notObtained = localize(3318, "di_\u672a\u83b7\u5f97\u5956\u52b1", null);
                    String text = rewardState == 3 ? localize(3202, "di_\u5956\u52b1\u5df2\u9886\u53d6", null) : notObtained;
                    int textY = valneRen.data.LayoutMath.centerTextY(35, 2, rectNine[1] - 35);
                    valneRen.data.LayoutMath.drawStringCentered(text, rectNine[2], 2, rectNine[0], text, textY, 0);

                    DrawHelper.drawButton(rectNine[0], rectNine[1], 48, rectNine[2], 13038, tapState == 5);
                }
            } else {
                BaseRes.drawPng(12944, closeRect[0], closeRect[1] + iconY, 0);
                int iconRes = 13037;
                // prevTapState 2 or 3 with rewardState 2 switches to the 13040 icon and adds the
                // badge below.
                if ((prevTapState == 2 || prevTapState == 3) && rewardState == 2) {
                    iconRes = 13040;
                }
                int iconW = BaseRes.getResWidth(iconRes, 0);
                int iconH = BaseRes.getResHeight(iconRes, 0);
                int panelW = BaseRes.getResWidth(12944, 0);
                int panelX = layout.LayoutUtil.center(closeRect[2], iconW, 2, closeRect[0]);
                int panelY = (closeRect[3] - iconH) / 2 + closeRect[1] + iconY;
                BaseRes.drawPng(iconRes, panelX, panelY, 0);
                if ((prevTapState == 2 || prevTapState == 3) && rewardState == 2) {
                    int resIdW = BaseRes.getResWidth(10691, 0);
                    int resIdH = BaseRes.getResHeight(10691, 0);
                    int resIdX = closeRect[0] + panelW - resIdW * 4 / 5;
                    valneRen.game.TextUtil2.drawBadge(resIdH, 5, closeRect[1] + iconY, 10691, resIdX, 0);
                }
            }
        }

        // The corner image is drawn only for prevTapState 2 or 4.
        if (prevTapState == 2 || prevTapState == 4) {
            int resTopW = BaseRes.getResWidth(13036, 0);
            BaseRes.getResHeight(13036, 0);
            int resTopX = valneRen.data.LayoutMath.alignEnd(buttonRect2[0], buttonRect2[2], resTopW, -10);
            BaseRes.drawPng(13036, resTopX, buttonRect2[1] + 25, 0);
        }

        drawDetail();
    }

    /**
     * Whole seconds left, never negative. Integer division truncates, so 1999 ms left gives 1.
     */
    public static long getRemainingSeconds(int row, int col) {
        long remaining = (expireTimes[row][col] - PageMain.getCurTime()) / 1000L;
        return remaining < 0L ? 0L : remaining;
    }
}
