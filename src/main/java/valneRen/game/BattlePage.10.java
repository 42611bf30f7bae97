package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.SoldierData.BagConfig;

public class BattlePage {

    public static int chestIndex;
    public static String[][] recordNames;
    public static short panelHeight;
    public static String[][] recordDetails;
    public static int headerOffset;
    public static long[] timestamps;
    public static int selectedColumn;
    public static String[] memberNames;
    public static int count;
    public static byte[] flagBytes;
    public static String[][] itemNames;
    public static short[][] itemIds;
    public static byte copyMode;
    public static byte[][] itemKinds;
    public static int subIndex;
    public static byte[][] entryFlags;
    public static int listWidth;
    public static int[][] copyerScores;
    public static short[] listBounds;
    public static int[][] itemMax;
    public static short[] buttonBounds;
    public static byte[][] itemFlags;
    public static int firstX;
    public static int[][][] itemCounts;
    public static int itemStartX;
    public static int pageCount;
    public static int pageIndex;
    public static int cellY;
    public static String[] titleText;
    public static int selectedIndex;
    public static String[] rewardNames;
    public static long[] recordTimes;
    public static byte battleOutcome;
    public static int titleBarHeight;
    public static int dialogX;
    public static boolean enabledFlag;
    public static int columnX;
    public static int counter;
    public static int focusArea;
    public static int[] colors;
    public static short[] hiddenIds;
    public static short[] info;
    public static short[] bodyRect;
    public static boolean loading;
    public static short[] buttonRect;
    public static byte boxType;
    public static byte[] chestTypes;
    public static int columnWidth;
    public static boolean busy;
    public static boolean pressed;
    public static byte phase;
    public static short[] titleRect;
    public static boolean visible;
    public static short[] chest;
    public static boolean active;
    public static boolean[] columnEnabled;
    public static byte afterAction;
    public static short[][] cellRects;
    public static boolean[][] clearedFlags;
    public static boolean refreshNeeded;
    public static byte selectMode;
    public static byte battleState;
    public static int[][] rewardValues;
    public static short[][] boxRects;
    public static byte[][] rewardKinds;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int contentWidth = DrawHelper.panelWidth - 15;
    public static int buttonWidth;
    public static boolean inited;
    public static byte baseTab;
    public static byte bannerState;
    public static String title;
    public static boolean confirmed;
    public static String cmdKey2;
    public static String listKey;
    public static String chapterKey;
    public static int itemSize;
    public static String statusText;
    public static int scrollOffset;
    public static String copyKey;
    public static String secondTabKey;
    public static boolean[] awardGranted;
    public static byte boxKind;
    public static String detailCom;
    public static String countKey;

    /**
     * Only copyMode 1 to 5 do anything; any other value draws nothing.
     */
    public static void draw() {
        if (copyMode == 1) {
            drawTeamPanel();
            return;
        }
        if (copyMode == 2) {
            DrawHelper.setClearColor(0x7EF8C3);
            return;
        }
        if (copyMode == 3) {
            AttackPanel.drawPanel2();
            return;
        }
        if (copyMode == 4) {
            if (columnX >= memberNames.length) {
                drawSelectList();
            }
            GameDialogUi.drawMessageFrameIcon((short) 288);

            int iconW = BaseRes.getResWidth(1644, 2);
            BaseRes.getResHeight(1644, 2);
            int titleWidth = GameDialogUi.panelRect[2] - iconW * 2 - 20;
            DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 10 + iconW, GameDialogUi.panelRect[4] + 5, titleWidth, titleBarHeight);
            String header = TextUtil2.appendLevelText(new StringBuilder().append(memberNames[columnX]).append("("), flagBytes[columnX], 1586, "di_级", null, ")");
            int titleX = GameDialogUi.panelRect[0] + (GameDialogUi.panelRect[2] - BasePaint.getStringWidth(memberNames[columnX] + "(" + flagBytes[columnX] + GameData.GameUtil.localize(1586, "di_级", null) + ")")) / 2;
            int titleY = LayoutMath.layoutY(titleBarHeight, 2, GameDialogUi.panelRect[4] + 5);
            BasePaint.setColor(colors[0]);
            BasePaint.drawString(header, titleX, titleY, 0);
            BaseRes.drawPng(1644, hiddenIds[0], hiddenIds[1], 2);
            BaseRes.drawPng(1644, bodyRect[0], bodyRect[1], 0);
            GameData.GameUtil.drawText(detailCom, focusArea == 0, false);
            GameData.GameUtil.drawText(secondTabKey, focusArea == 2, false);

            int recordTotal = GameData.GameUtil.getRecordCount(countKey);
            // With no records, an empty-list frame and message take the list's place, and the
            // method returns before the clip is touched.
            if (recordTotal <= 0) {
                DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 10 + titleBarHeight, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10 - titleBarHeight);
                DrawHelper.drawTextAt(GameData.GameUtil.localize(5, "di_列表为空", null), GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 15 + titleBarHeight, 0x7EF8C3, 0, 0);
                return;
            }

            int[] tabIdxArr = GameData.GameUtil.getTabIndexArray(countKey);
            int listX = tabIdxArr[0];
            int listY = tabIdxArr[1];
            int listW = tabIdxArr[2];
            int listH = tabIdxArr[3];
            // The list is 20 px wider when drawItemRect returns false and keeps its width when it
            // returns true.
            int scrollBarSpace = GameData.GameUtil.drawItemRect(countKey, listX + listW, listY + 5, listH - 10) ? 0 : 20;
            listW += scrollBarSpace;
            int lineSpec = tabIdxArr[5];
            int cellHeight = TextMetrics.measureHeight(countKey, lineSpec, 3);
            int scrollY = tabIdxArr[4];
            // The previous clip is saved here and restored after the loop. Nothing in between
            // returns, so later drawing is not held to the list area.
            int[] clipRect = BasePaint.getClip();
            BasePaint.setClip(listX, listY, listW, listH);
            int index = 0;
            // Every per-column array read with index (itemIds, itemNames, itemKinds, entryFlags,
            // itemFlags, itemCounts, copyerScores, itemMax) must hold at least
            // getRecordCount(countKey) entries for columnX.
            while (index < GameData.GameUtil.getRecordCount(countKey)) {
                // Worked numbers for the visibility test below: with scrollY 100, cellHeight 60
                // and listH 200, an entry at offset 50 is drawn because its bottom is 10 px into
                // view. One at 40 is skipped. One at 300 is still drawn because the test uses <=
                // listH.
                int entryOffset = GameData.GameUtil.getSlotOffset(countKey, index);
                // 只绘制可见区域内的条目
                if (entryOffset + cellHeight - scrollY > 0 && entryOffset - scrollY <= listH) {
                    boolean itemFocused = GameData.GameUtil.getDataIndex(countKey) == index && focusArea == 1;
                    int rectY = listY + entryOffset - scrollY;
                    DrawHelper.drawFrame(5, listX, rectY, listW, cellHeight);
                    if (itemIds[columnX].length > 0) {
                        int innerX = listX + 5;
                        int innerW = listW - 10;
                        short iconId = DrawHelper.getPngIdFor(itemIds[columnX][index], 0);
                        int iconHeight = BaseRes.getResHeight(iconId, 0);
                        int iconX = innerX + 5;
                        TextMetrics.drawIconCentered(iconId, 0, cellHeight, 2, rectY, iconId, iconX, 0);
                        short typeIconId = DrawHelper.getPngIdFor(BagConfig.getItemIdAt(itemFlags[columnX][index]), 1);
                        int itemNameOffsetY = LayoutMath.layoutCell(fontHeight, 3, cellHeight, 4);
                        String itemName = itemNames[columnX][index] + "(" + itemKinds[columnX][index] + GameData.GameUtil.localize(1586, "di_级", null) + BagConfig.getTypeSuffix(entryFlags[columnX][index]) + ")";
                        int textX = iconX + iconHeight + 5;
                        BasePaint.setColor(itemFocused ? 13421772 : GameDialogUi.colors[2]);
                        BasePaint.drawString(itemName, textX, rectY + itemNameOffsetY, 0);
                        int countY = rectY + itemNameOffsetY * 2;
                        String countText = ResLayout.drawPngBuilder(fontHeight, countY, 2008, textX, 0).append(itemCounts[columnX][index][0]).append("/").append(itemCounts[columnX][index][1]).append("(").append(BagConfig.getTypeName(itemFlags[columnX][index])).append(")").toString();
                        BasePaint.setColor(itemFocused ? 3328089 : GameDialogUi.colors[2]);
                        BasePaint.drawString(countText, textX + BaseRes.getResWidth(2008, 0), countY + fontHeight, 0);
                        int scoreBaseY = rectY + itemNameOffsetY * 3;
                        BaseRes.drawPng(2007, textX, scoreBaseY + fontHeight * 2, 0);
                        String scoreText = copyerScores[columnX][index] + "/" + itemMax[columnX][index];
                        int scoreX = textX + BaseRes.getResWidth(2008, 0);
                        int scoreY = scoreBaseY + fontHeight * 2;
                        BaseRes.drawPng(typeIconId, ResLayout.resHeightOffset(typeIconId, 0, TextUtil.buildLine(itemFocused ? 3328089 : GameDialogUi.colors[2], scoreText, scoreX, scoreY, 0, innerX, innerW), -5),
                                rectY + cellHeight - BaseRes.getResHeight(typeIconId, 0) - 3, 0);
                    }
                    if (itemFocused) {
                        DrawHelper.drawFrame(3, listX - 3, rectY - 3, listW + 6, cellHeight + 6);
                    }
                }
                index++;
            }
            BasePaint.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
            return;
        }
        if (copyMode == 5) {
            SocialPage.closeDialog();
        }
    }

    // 首位为给定ID，其后为已开启栏目中其他已通关记录的ID
    public static short[] getLinkedIds(short id) {
        // A low-rarity id gives null rather than an array; otherwise the result always has at
        // least one element.
        if (RecordTable.isLowRarity(id)) {
            return null;
        }
        // Starts at 1 to reserve slot 0 for the given id. A cleared id found in several slots is
        // counted once per slot, so duplicates are kept.
        int total = 1;
        // Loops over titleRect.length columns, so columnEnabled, cellRects and clearedFlags need
        // at least that many rows.
        for (int column = 0; column < titleRect.length; column++) {
            if (columnEnabled[column]) {
                for (int slot = 0; slot < cellRects[column].length; slot++) {
                    if (cellRects[column][slot] != id && !RecordTable.isLowRarity(cellRects[column][slot]) && clearedFlags[column][slot]) {
                        total++;
                    }
                }
            }
        }
        // Both passes must use the same test, since the skip test below is the exact negation of
        // the count test. If they ever differ, the fill either overruns this array or leaves
        // trailing zero ids.
        short[] linkedIds = new short[total];
        linkedIds[0] = id;
        int next = 1;
        for (int column = 0; column < titleRect.length; column++) {
            if (columnEnabled[column]) {
                for (int slot = 0; slot < cellRects[column].length; slot++) {
                    if (cellRects[column][slot] == id || RecordTable.isLowRarity(cellRects[column][slot]) || !clearedFlags[column][slot]) {
                        continue;
                    }
                    linkedIds[next] = cellRects[column][slot];
                    next++;
                }
            }
        }
        return linkedIds;
    }

    public static void setStage(byte s) {
        active = false;
        // Stages other than 0 and 4 only clear active.
        if (s == 0) {
            phase = 0;
            afterAction = 1;
            switchState((byte) 0);
            busy = true;
        } else if (s == 4) {
            phase = 4;
            setPhase((byte) 4);
        }
    }

    public static void setPhase(byte stage) {
        if (stage == 0) {
            battleState = 1;
            battleOutcome = 2;
            drawResult2();
        } else if (stage == 1) {
            // Chests are laid out before battleState becomes 2, so state 2 is never set while the
            // boxes are still from an earlier round.
            initChests();
            battleState = 2;
        }
    }

    public static void initChests() {
        boxKind = 0;
        // awardGranted must have at least three entries, one per box.
        for (int i = 0; i < 3; i++) {
            awardGranted[i] = false;
        }
        int w = BaseRes.getResHeight(10218, 0);
        int h = fontHeight;
        // Panel height is the chest image height plus one text line plus 30 px.
        int panelH = w + h + 30;
        panelHeight = (short) panelH;
        int panelX = (screenWidth - 290) / 2;
        int panelY = (screenHeight - panelH) / 2;
        int padding = 5;
        int itemGap = 10;
        boxRects = new short[3][];
        // The panel is 290 px wide and centred. Boxes are 70 px wide at x offsets 30, 110 and 190
        // inside it, which leaves 10 px gaps and a 30 px margin on each side.
        boxRects[0] = new short[]{(short) (panelX + itemGap + 20), (short) (panelY + h + padding), (short) 70, (short) w};
        boxRects[1] = new short[]{(short) (panelX + itemGap + 30 + 70), (short) (panelY + h + padding), (short) 70, (short) w};
        boxRects[2] = new short[]{(short) (panelX + itemGap + 40 + 140), (short) (panelY + h + padding), (short) 70, (short) w};
        chestIndex = 0;

        for (int i = 0; i < boxRects.length; i++) {
            // Clearing the sprite first keeps a repeated call from stacking a second animation
            // under the same name.
            BaseRes.clearSprite("baoxiang" + i, false);
            // The sprite sits 32 px right of the box's left edge, near the middle of the 70 px
            // box. Vertically it sits half the image height plus 10 px below the box top.
            BaseRes.newSprite("baoxiang" + i, 3702, boxRects[i][0] + 35 - 3, BaseRes.getResHeight(10218, 0) / 2 + boxRects[i][1] + 10);
            BaseRes.playSprite("baoxiang" + i, 1, -1);
        }
        inited = true;
    }

    public static void layoutList() {
        String[] slotKeys = new String[cellRects[selectedColumn].length];
        for (int i = 0; i < cellRects[selectedColumn].length; i++) {
            slotKeys[i] = android.support.v13.app.a_2.e("sel", i);
        }

        ButtonUi.CacheManager.setCacheEnabled(listKey, true);
        int listX = buttonRect[0] + buttonRect[2] - columnWidth + 5;
        int listY = buttonRect[1] + itemSize + 10;
        int startY2 = DrawHelper.getLineHeight(1) + listY;
        listWidth = columnWidth - 10;

        // All cells take their size from the icon of slot 0, so the selected column needs at least
        // one slot.
        short iconId = DrawHelper.getPngIdFor(RecordTable.getShortValue(cellRects[selectedColumn][0]), 0);
        int cellHeight = BaseRes.getResHeight(iconId, 0);
        int cellWidth = BaseRes.getResWidth(iconId, 0);
        int arrowWidth = BaseRes.getResWidth(1644, 2);
        int arrowHeight = BaseRes.getResHeight(1644, 2);
        itemStartX = 6;
        pageIndex = 0;
        int usableWidth = listWidth - (arrowWidth + 5) * 2;
        // Worked numbers: listWidth 290, arrowWidth 20 and cellWidth 50 give usableWidth 240 and
        // 240 / 56 = 4 cells per page. The leftover 240 - 200 - 18 = 22 is halved to 11 to centre
        // the row. If one cell plus its gap does not fit, pageCount is 0 and no cell cache is
        // made.
        int perPage = usableWidth / (cellWidth + 6);
        pageCount = perPage;
        firstX = LayoutHelper.offset(listX, arrowWidth, 5, (usableWidth - perPage * cellWidth - (perPage - 1) * 6) / 2);

        cellY = BaseMath.abs((itemSize * 2 - cellHeight) / 2) + startY2 - 3;
        // The left and right arrow hit areas are 10 px wider than the arrow image on each side and
        // share one y.
        listBounds = new short[]{(short) (listX + 5 - 10), (short) (BaseMath.abs(itemSize - arrowHeight) / 2 + startY2 + 3), (short) (arrowWidth + 20), (short) arrowHeight};
        buttonBounds = new short[]{(short) (listX + listWidth - 5 - arrowWidth - 10), listBounds[1], (short) (arrowWidth + 20), (short) arrowHeight};
        // Cell caches are built only while the cache state is 0, so a repeated layout keeps the
        // cells already cached.
        if (ButtonUi.CacheManager.getCacheState(listKey) == 0) {
            for (int i = 0; i < pageCount; i++) {
                ButtonUi.CacheManager.ensureCache(listKey + i, cellWidth, cellHeight);
                ButtonUi.CacheManager.putTextCache(listKey, TextUtil.appendIndex(new StringBuilder(), listKey, i), LayoutMath.layoutIndex(itemStartX, cellWidth, i, firstX), cellY + 3);
            }
        }

        ButtonUi.CacheManager.setCacheEnabled("ChooseCrossEnterCMD", true);
        if (ButtonUi.CacheManager.getCacheState("ChooseCrossEnterCMD") == 0) {
            ButtonUi.CacheManager.setCacheItems("ChooseCrossEnterCMD0", 25, 3204, 3204);
            int enterX = buttonRect[0] + buttonRect[2] - (HdRenderer.measureIcon(25) + columnWidth) / 2;
            TextUtil2.drawLabel(25, buttonRect[1] + buttonRect[3] - 10, "ChooseCrossEnterCMD", "ChooseCrossEnterCMD0", enterX);
        }

        int detailX = buttonRect[0] + buttonRect[2] - columnWidth + 5;
        int detailY = buttonRect[1] + itemSize + 10;
        int detailH = buttonRect[1] + buttonRect[3] - detailY;
        ButtonUi.CacheManager.clearCache(chapterKey);
        short[] detailBounds = new short[]{(short) detailX, (short) LayoutHelper.offset(detailY, itemSize * 2, 3, 5), (short) (columnWidth - 15), (short) (detailH - itemSize * 2)};
        ButtonUi.CacheManager.setCacheBounds(chapterKey, detailBounds);
        int titleIndex = RecordTable.indexOf(cellRects[selectedColumn][subIndex]);
        String[] titles;
        String detailText;
        // An id that is not found, or a missing title table, leaves the detail text empty instead
        // of failing.
        if (titleIndex >= 0 && (titles = RecordTable.titles) != null) {
            detailText = titles[titleIndex];
        } else {
            detailText = "";
        }

        // Detail height is the measured text plus one font line and 5 px.
        int detailHeight = DrawHelper.measureTextWidth(detailText, detailBounds[2] - 10) + fontHeight + 5;
        ButtonUi.CacheManager.setCachePosition(chapterKey, detailBounds[2] - 10, detailHeight);
    }

    public static void showMessage(byte messageType, String message) {
        if (messageType == 0) {
            DrawHelper.setHintText(message);
        } else if (messageType == 1) {
            DrawHelper.setHintPanel(message);
        } else if (messageType == 2) {
            DrawHelper.setTitleText(message, 0);
        }
        // busy is set for every messageType, including values that show nothing.
        busy = true;
    }

    // 请求当前选中副本的记录
    public static void sendRequest() {
        headerOffset = 0;
        int buttonGap = 10;
        int titleMaxHeight = 40;

        String[] commands = new String[]{"copyergonglue_return"};
        contentWidth = GameDialogUi.panelRect[2] - buttonGap;
        short panelBottom = GameDialogUi.panelRect[5];

        // The old command list is removed before the new one is built, and the entry is added only
        // when addCommand returns 0.
        GameData.GameUtil.removeEntry(copyKey, true);
        headerOffset = buttonGap * 3;
        ButtonUi.CacheManager.setCaptionText(commands[0], titleMaxHeight, 2547, 2547, "", buttonWidth);
        if (GameData.GameUtil.addCommand(copyKey) == 0) {
            // Right-aligns the return button with the panel's right edge.
            GameData.GameUtil.addEntryWithValues(copyKey, commands[0], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonWidth, GameDialogUi.bottomY);
        }
        GameData.GameUtil.clearNetFlag(copyKey);
        // Clearing titleText drops the previous selection's records until new ones are set.
        titleText = null;
        enabledFlag = true;
        short recordId = cellRects[selectedColumn][subIndex];
        // The request body is one short, the record id of the selected slot, and the stream is
        // closed once its bytes are taken.
        BaseIO.openDos("reqFBRecords");
        BaseIO.writeShort("reqFBRecords", recordId);
        byte[] requestData = BaseIO.dos2DataArray("reqFBRecords");
        BaseIO.closeDos("reqFBRecords");
        GameData.GameUtil.registerPending((short) 6460, requestData);
        dialogX = 0;
    }

}
