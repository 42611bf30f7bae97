package valneRen.game;
import valneRen.game.SoldierData.BagConfig;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;

public class BuildPage {
    public static void clearTroops() {
        // buildTab must be 4 to 8; this title table has exactly five entries and is indexed from
        // buildTab - 4.
        GameDialogUi.drawTitleBar(new short[] { 8849, 8858, 8875, 8863, 8863 }[buildTab - 4]);
        final short[] panelRect = GameDialogUi.panelRect;
        final int infoX = panelRect[0] + 10;
        final int infoY = panelRect[4] + 5;
        final int rectangleWidth = LayoutMath.layoutCenter(lineHeight, 2, panelHeight, 3);
        final int iconH = BaseRes.getResHeight(2500, 0);
        final int cancelW = BaseRes.getResWidth(1989, 0);
        final int cancelH = BaseRes.getResHeight(1989, 0);
        final int frameX = infoX - 5;
        DrawHelper.drawFrame(5, frameX, infoY, panelWidth, panelHeight);
        final int iconRes = CityData.getIconId(0);
        BaseRes.drawPng(DrawHelper.getIconIdAt(
                GameUtil.getTroopType(buildTab, GameUtil.getSlotCount(cityIndex, buildCursor)), 0),
                infoX, infoY + 2, 0);
        final String troopName = GameUtil.getTroopName(buildTab);
        // The name starts one small gap right of the icon. The level text starts after the name
        // plus a second gap.
        final int res = BaseRes.getResWidth(iconRes, 0) + infoX + gapSmall;
        BasePaint.setColor(16383799);
        BasePaint.drawString(troopName, res, infoY, 0);
        final String str = (int) GameUtil.getSlotCount(cityIndex, buildCursor) + GameUtil.localize(1586,
                "di_\u7ea7", null);
        final int str2 = gapSmall * 2 + BaseRes.getResWidth(iconRes, 0) + infoX;
        final int val2 = BasePaint.getStringWidth(GameUtil.getTroopName(buildTab)) + str2;
        BasePaint.setColor(16383799);
        BasePaint.drawString(str, val2, infoY, 0);
        AppCore.TextMetrics.drawColoredText(infoY, 27, 8321219,
                ResLayout.buildLocalizedPair(2227, "di_\u63cf\u8ff0", null, new StringBuilder(), 766,
                        "di_\u9020\u5175\u5de5\u5382", null),
                BaseRes.getResWidth(iconRes, 0) + infoX + gapSmall, 0);
        int y = infoY + panelHeight;
        BaseRes.drawPng(2500, infoX, y, 0);
        y += iconH;
        DrawHelper.drawFrame(5, frameX, y, panelWidth, panelHeight);
        final int n7 = 6280918;
        // A negative fiefStatus or a missing cost table skips the active-item lines entirely.
        if (fiefStatus >= 0 && GameUtil.getItemCosts(cityIndex, buildCursor) != null) {
            final short n8 = GameUtil.getItemCosts(cityIndex, buildCursor)[fiefStatus];
            GameUtil.recordUsed(cityIndex, n8);
            final int n9 = GameUtil.getItemArray(cityIndex, buildCursor)[fiefStatus];
            final int city = cityIndex;
            final int cursor = buildCursor;
            final int itemIndex = BagConfig.getItemIndex(GameUtil.idTable[city][cursor]);
            // The item id must exist in BagConfig; a negative index picks null here, and indexing
            // null throws.
            final int q = (itemIndex >= 0 ? BagConfig.slotCounts[itemIndex] : null)[fiefStatus];
            // Shows the remaining count out of the slot total, e.g. q = 10, n9 = 3 gives
            // "name:7/10".
            final String s = BagConfig.getItemName(n8) + ":" + (q - n9) + "/" + q;
            AppCore.TextMetrics.drawColoredText(y, rectangleWidth, n7, s, infoX, 0);
            String s2;
            // Cooldown state 3 shows the fixed message 762 in place of a countdown.
            if (GameUtil.getCooldown(cityIndex, buildCursor)[fiefStatus] == 3) {
                s2 = GameUtil.localize(762, "di_\u63d0\u793a\u4eba\u53e3\u8fbe\u5230", null);
            }
            else {
                final StringBuilder sb = new StringBuilder()
                        .append(GameUtil.localize(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null));
                // Cost times are in milliseconds and are shown in whole seconds, e.g. 90500
                // becomes 90.
                s2 = ArmyCalc.appendTime(GameUtil.getCostTimes(cityIndex, buildCursor)[fiefStatus] / 1000, sb);
            }
            // Places the status line two rectangle widths plus one line below the cost line.
            final int n12 = rectangleWidth * 2 + y + lineHeight;
            BasePaint.setColor(n7);
            BasePaint.drawString(s2, infoX, n12, 0);
        }
        final int queueY = y + panelHeight;
        LayoutHelper.drawLocalizedAt(763, "di_\u7b49\u5f85\u62db\u52df", null, 16383799, infoX, queueY, 0);
        final byte[] cached = cachedBytes;
        int n13;
        // The spinner shows the queue length minus one, clamped to 0 when there is no cache or it
        // is empty. For example, 4 bytes gives 3.
        if (cached == null || (n13 = cached.length - 1) < 0) {
            n13 = 0;
        }
        final int labelEnd = ResLayout.localizedWidth(763, "di_\u7b49\u5f85\u62db\u52df", null, infoX);
        final int n14 = queueY + 3;
        final int n15 = labelEnd + DrawHelper.drawSpinner(1, n13, -1, labelEnd, n14, true);
        final int width = DrawHelper.drawSymbol(11, 1, n15, n14);
        DrawHelper.drawSpinner(1, GameUtil.getValueAt(buildTab, GameUtil.getSlotCount(cityIndex, buildCursor)) - 1,
                -1, n15 + width, n14, true);
        final int frameY4 = BaseRes.getResHeight(1671, 0) + queueY;
        DrawHelper.drawFrame(5, frameX, frameY4, panelWidth, listHeight);
        if (cachedBytes != null) {
            // Recruitment queue rows, clipped to the list frame.
            final int[] clip = BasePaint.getClip();
            BasePaint.setClip(infoX, frameY4 - 3, panelWidth, listHeight);
            GameUtil.drawItemRect("soldierque", panelWidth + infoX - 5, frameY4, listHeight);
            final int n17 = GameUtil.getTabIndexArray("soldierque")[4];
            int dataIndex = 0;
            // i walks every cached byte, but only bytes equal to 1 make a row. Cost, item and time
            // arrays are indexed by i, so they must be at least as long as cachedBytes.
            for (int i = 0; i < cachedBytes.length; ++i) {
                if (cachedBytes[i] == 1) {
                    final int slotOffset = GameUtil.getSlotOffset("soldierque", dataIndex);
                    // Row top relative to the scroll position. The row is drawn only if it starts
                    // above the list bottom and ends below its top. For example, with scroll 40
                    // and offset 30, the top is -10, the end is 15, and the row is drawn.
                    int n18 = slotOffset - n17;
                    if (n18 < listHeight) {
                        n18 += 25;
                        if (n18 > 0) {
                            DrawHelper.drawSpinnerBar(infoX, LayoutMath.layoutRow(frameY4, 25, n17, slotOffset), 10,
                                    panelWidth - 10, -1, false);
                            if (dataIndex == GameUtil.getDataIndex("soldierque") && focusArea == 0) {
                                DrawHelper.drawFrame(3, infoX, frameY4 - n17 + slotOffset, panelWidth - 10, 30);
                            }
                            final short n21 = GameUtil.getItemCosts(cityIndex, buildCursor)[i];
                            GameUtil.recordUsed(cityIndex, n21);
                            final int n22 = GameUtil.getItemArray(cityIndex, buildCursor)[i];
                            final String s3 = BagConfig.getItemName(n21) + "  " + n22;
                            final int n28 = frameY4 + 5 - n17 + slotOffset;
                            BasePaint.setColor(3328089);
                            BasePaint.drawString(s3, infoX + 8, n28, 0);
                            final String formatTime = DrawHelper.formatTime(
                                    GameUtil.getCostTimes(cityIndex, buildCursor)[i] / 1000);
                            final int n35 = panelWidth + infoX - BasePaint.getStringWidth(formatTime) - 15;
                            BasePaint.setColor(13421772);
                            BasePaint.drawString(formatTime, n35, n28, 0);
                            // The cancel button sits left of the time text, 5 pixels further in
                            // than the time's own right margin.
                            final int cancelX = panelWidth + infoX - BasePaint.getStringWidth(formatTime) - cancelW - 20;
                            // dataIndex changes only through this return value. Rows skipped by
                            // the visibility test leave it as it is.
                            dataIndex = ArmyCalc.drawRowButton(lineHeight, cancelH, 2, n28, 1989, cancelX, 0, dataIndex, 1);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        GameUtil.drawText("recruiting", focusArea == 1, false);
    }

    /**
     * Rebuilds the "itemlist" rows for the given mode pair. Rows come from itemIds in modes 0 and
     * 4, itemTimers in mode 1, cityIds2 in mode 2 and expelIds in mode 3. It also lays out the
     * buttons and resets selection to the first row.
     */
    public static void setMode(final int mode, final int subMode) {
        listMode = mode;
        drawMode = subMode;
        int length2 = 0;
        hasItemList = false;
        if (mode == 0 || mode == 4) {
            if (subMode == 0) {
                itemIds = GameUtil.getActiveTimes();
            }
            else if (subMode == 1) {
                hasItemList = true;
                pageOffset2 = TroopListPage.pageOffset;
                maxPage = TroopListPage.pageCount;
                itemIds = TroopListPage.pageIds;
            }
            else if (subMode == 2) {
                hasItemList = false;
                itemIds = GameUtil.filterByKey(TroopListPage.filterKey);
            }
            else if (subMode == 3) {
                hasItemList = false;
                // Only the length is used here for the row count; every value is 0.
                itemIds = new long[RosterPanel.entries.length];
            }
            else if (subMode == 4) {
                pageOffset2 = AttackPanel.buttonLimit;
                maxPage = AttackPanel.fiefCountA;
                final long[] hpList = AttackPanel.expedHpList;
                if (hpList == null) {
                    itemIds = new long[0];
                }
                else {
                    itemIds = hpList;
                }
                hasItemList = true;
            }
            else if (subMode == 5) {
                // All active entries except the current one.
                itemIds = new long[GameUtil.getActiveTimes().length - 1];
                int count = 0;
                for (int i = 0; i < GameUtil.getActiveTimes().length; ++i) {
                    if (GameUtil.getActiveTimes()[i] != AttackPanel.lastTick) {
                        itemIds[count++] = GameUtil.getActiveTimes()[i];
                    }
                }
            }
            length2 = itemIds.length;
        }
        else if (mode == 1) {
            if (subMode == 0) {
                GeneralPanel.loadList((byte) 1);
                itemTimers = GeneralPanel.generalIds;
            }
            else if (subMode == 1) {
                GeneralPanel.loadList((byte) 0);
                itemTimers = GeneralPanel.generalIds;
            }
            else if (subMode == 3) {
                itemTimers = BagConfig.findValuesById(AttackPanel.lastTick, 0);
                // One cost slot per timer, each starting at -1.
                costValues = new long[itemTimers.length];
                for (int i = 0; i < costValues.length; ++i) {
                    costValues[i] = -1L;
                }
            }
            else if (subMode == 2) {
                itemTimers = AttackPanel.expedIds2;
            }
            // A subMode not handled above keeps itemTimers from the previous call, so that array
            // must already be set.
            length2 = itemTimers.length;
        }
        else if (mode == 2) {
            if (subMode == 0) {
                cityIds2 = CityData.cityIds;
            }
            else if (subMode == 1) {
                cityIds2 = CityData.getCityList(3, 1);
            }
            else if (subMode == 3) {
                DrawHelper.showTip(GameUtil.localize(850, "di_\u8054\u7f51\u57ce\u6c60\u5217\u8868", null));
                setMenuState(1);
                hasItemList = true;
            }
            // A null city list gives zero rows. Submodes without an assignment keep the previous
            // list.
            if (cityIds2 != null) {
                length2 = cityIds2.length;
            }
        }
        else if (mode == 3) {
            hasItemList = true;
            // expelIds must be set before mode 3 is entered.
            length2 = expelIds.length;
        }
        final int buttonW = DrawHelper.scaleWidth(40);
        final int e = DrawHelper.scaleHeight(40);
        final short[] panelRect = GameDialogUi.panelRect;
        final int layoutCenter = LayoutMath.layoutCenter(buttonW, 4, panelRect[2], 3);
        final int layoutY = LayoutMath.layoutY(panelRect[1], panelRect[3], -15, e);
        // This button is right-aligned to the panel edge.
        availableUnits = new int[] { panelRect[0] + panelRect[2] - buttonW, layoutY, buttonW, e };
        if (hasItemList) {
            cancelRect = new int[] { panelRect[0], layoutY, buttonW, e };
            arrowUpRect = new int[] { layoutCenter * 2 + (buttonW * 2 + panelRect[0]), layoutY, buttonW, e };
            buttonRects = new int[] { TextUtil2.centerX(buttonW, 2, panelRect[0] + buttonW + layoutCenter),
                    LayoutHelper.centerY(e, 2, layoutY),
                    GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight() };
        }
        if (listMode == 1 && drawMode == 3) {
            backRect = new int[] { GameDialogUi.panelRect[0], layoutY, buttonW, e };
        }
        // Must come after the hasItemList block. Mode 4 overrides those rectangles with a
        // five-slot spacing.
        if (listMode == 4) {
            final int layoutCenter2 = LayoutMath.layoutCenter(buttonW, 5, GameDialogUi.panelRect[2], 4);
            final int resWidth = BaseRes.getResWidth(1656, 0);
            final int resHeight = BaseRes.getResHeight(1656, 0);
            final short[] rect = GameDialogUi.panelRect;
            downRect = new int[] { rect[0] + 10, layoutY - margin - 5, resWidth, resHeight };
            confirmRect = new int[] { rect[0], layoutY, buttonW, e };
            cancelRect = new int[] { rect[0] + buttonW + layoutCenter2, layoutY, buttonW, e };
            final int step = layoutCenter2 + buttonW;
            arrowUpRect = new int[] { step * 3 + rect[0], layoutY, buttonW, e };
            buttonRects = new int[] { TextUtil2.centerX(buttonW, 2, step * 2 + rect[0]),
                    LayoutHelper.centerY(e, 2, layoutY),
                    GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight() };
        }
        GameUtil.resetList("itemlist");
        final int x391 = listMode;
        // Modes 0 to 4 use a fixed 60. Other modes use three font lines, at least 60. For example,
        // a 16-pixel font gives 48, which becomes 60.
        if (x391 == 0 || x391 == 1 || x391 == 2 || x391 == 3 || x391 == 4) {
            rowHeight = 60;
        }
        else {
            rowHeight = BasePaint.getFontHeight() * 3;
            if (rowHeight < 60) {
                rowHeight = 60;
            }
        }
        final short[] listRect = GameDialogUi.panelRect;
        short[] array2 = new short[] { (short) (listRect[0] + 5), (short) (listRect[4] + 5),
                (short) (listRect[2] - 30), (short) (listRect[5] - 10) };
        // Mode 4 lists end 40 pixels higher to leave room for the row of downRect above the
        // buttons.
        if (listMode == 4) {
            array2 = new short[] { (short) (listRect[0] + 5), (short) (listRect[4] + 5),
                    (short) (listRect[2] - 30), (short) (listRect[5] - 50) };
        }
        // One zero byte per row.
        emptyBytes = new byte[length2];
        // Rows are added only when addList returns 0.
        if (GameUtil.addList("itemlist", array2) == 0) {
            for (int n = 0; n < length2; ++n) {
                GameUtil.addRow("itemlist", rowHeight);
            }
        }
        GameUtil.selectItem("itemlist", 0);
        selectedIndex = 0;
        activePanelTab = 0;
        allSelected = false;
    }

    public static int pageIndex;
    public static int menuPhase;
    public static boolean actionPending;
    public static int cellIndex;
    public static int scrollOffset;
    public static int listMode;
    public static int[] buildTimes;
    public static byte dataFlag;
    public static int drawMode;
    public static long[] itemIds;
    public static long[] cityIds2;
    public static long[] itemTimers;
    public static byte barFlag;
    public static int[] availableUnits;
    public static int[] arrowUpRect;
    public static int[] cancelRect;
    public static short[] buildCosts2;
    public static int[] buttonRects;
    public static int[] backRect;
    public static int pendingCount;
    public static int[] confirmRect;
    public static int[] downRect;
    public static boolean hasItemList;
    public static long[] costValues;
    public static int rowHeight;
    public static byte[] flagBytes;
    public static byte lastKey;
    public static int[] propCounts;
    public static byte armyType;
    public static byte armyLevel;
    public static int armyCount;
    public static int buildTab;
    public static int maxPage;
    public static int pageOffset2;
    public static long[] expelIds;
    public static int cityIndex;
    public static byte[] cachedBytes;
    public static int[] buildingCounts;
    public static long lastTick;
    public static int fiefStatus;
    public static int focusArea;
    public static int buttonHeight;
    public static int averageMode;
    public static String[] itemNames;
    public static byte[] stateBytes;
    public static byte colorIndex;
    public static byte actionType;
    public static short[] btn3Rect;
    public static short[] btn4Rect;
    public static int autoMode;
    /**
     * fontHeight and lineHeight read the same value.
     */
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    /**
     * Scales a 5-pixel gap from a 240-wide screen, e.g. 480 wide gives 10.
     */
    public static int gapSmall = BuildPage.screenWidth * 5 / 240;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static int margin = DrawHelper.scaleHeight(8);
    public static final short[][] iconPairs = { { 2200, 2201 }, { 2162, 2161 }, { 2197, 2196 }, { 2183, 2182 },
            { 2283, 2282 }, { 2253, 2252 } };
    public static int menuState = 0;
    public static int buildCursor = 0;
    public static int dialogState = 0;
    public static boolean dirty = false;
    public static int selectedIndex = 0;
    public static int activePanelTab = 0;
    public static boolean allSelected = false;
    public static byte[] emptyBytes = new byte[0];
}
