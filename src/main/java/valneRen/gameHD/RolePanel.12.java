package valneRen.gameHD;
import app.ui.CityBattleScreen;
import app.house.AwardPanel;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.DataTable;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TextUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class RolePanel {
    // ── 布局与初始化 ──
    public static byte displayMode;
    public static short[] panelRect2;
    public static short[] buttonRect2;
    public static short[] panelRect;
    public static short[] iconRect;
    public static short[] buttonRect;
    public static short[] borderRect;
    public static short[] frameRect;
    public static short[] listRect;
    public static int comRectY;
    public static boolean dirty;
    public static int offsetY;
    public static int tabIndex;
    public static int dialogState;
    public static int baseY;

    // ── 角色动作 ──
    public static int activeRoleCount;
    public static long[] commandTimes;
    public static long[][] comTimes;

    // ── 数据与缓存 ──
    public static String[] achieveDescs;
    public static byte pageState;
    public static short[][] shortTable;
    public static short[][] rectTable;
    public static String[] roleKeys;
    public static int[] headerSizes;

    // ── 趋势与事件 ──
    public static int listTotalCount;
    public static String[][] detailTexts;
    public static int itemFlags;
    public static int activeTab;
    public static int countJ0;
    public static int cellHeight;
    public static int cellWidth;
    public static String[][] cellTable;
    public static boolean commandsDirty;
    public static byte[] itemTypes;
    public static int cellY;
    public static int cellZ;
    public static int achieveCount;

    // ── 其他状态 ──
    public static boolean active2;
    public static boolean visible;
    public static boolean[] enabledFlags;
    public static boolean[] sectionFlags = {true, true};
    public static long[][] entryValues;
    public static int pageIndex2;
    public static int lastRoleIndex;
    public static long[] labelValues;
    public static long[] itemLinkIds;
    public static String currentTitle;
    public static int bufferCount;
    public static short[] achieveIds;
    public static String[][] achieveNames;
    public static String[][] extraTexts;
    public static int itemCount;
    public static String[][] achievementSubtitles;
    public static String[][] achievementDescriptions;
    public static int columnCount;
    public static int gridRows;
    public static int scrollPos;
    public static int selectedRow;
    public static int[] columnWidths;
    public static byte[][] achieveStates;
    public static int drawX;
    public static int panelWidth2 = 400;
    public static int panelHeight = 480;

    public static void drawHint(String elementName, String text) {
        // The tip is drawn only when tips are on, the hovered group matches this element, the
        // pointer is inside panelRect and pageState is 1.
        if (ButtonDrawer.tipState == 1) {
            String currentHover = ButtonDrawer.hoverGroup;
            boolean isHovering = currentHover != null && elementName != null && currentHover.equals(elementName);
            if (isHovering && IndexMath.inRect(panelRect[0], panelRect[1], panelRect[2], panelRect[3])) {
                if (RolePanel.pageState == 1) {
                    int itemIndex = ButtonDrawer.hoverIndex;
                    // hoverIndex is used to index this array, so it must be below itemCount.
                    String[] contentLinks = new String[itemCount];
                    for (int i = 0; i < itemCount; i++) {
                        contentLinks[i] = DataTable.getText(elementName, "name", i);
                    }
                    IndexMath.drawFrame(3, ButtonDrawer.getButtonX(elementName, contentLinks[itemIndex]) - 1,
                            ButtonDrawer.getButtonY(elementName, contentLinks[itemIndex]) - 1,
                            cellWidth + 2, cellHeight + 2);
                    BaseRes.getResHeight(8195, 0);
                    int dialogWidth = BaseRes.getResWidth(8195, 0);
                    // The width read here is not kept, so tips for the last column of a row are
                    // laid out like any other.
                    if (itemIndex != 0 && (itemIndex + 1) % columnCount == 0) {
                        BaseRes.getResWidth(8087, 0);
                    }
                    int tipWidth = DrawHelper.measureText(text, BaseRes.getResWidth(8087, 0) * 2);
                    int horizontalSpacing = dialogWidth + 20;
                    // On tab 3 the tip is 50 narrower. If it would pass the right edge it moves
                    // left by twice the widened dialog width. Example: a dialog width of 100
                    // becomes 115 and the offset becomes -230.
                    if (activeTab == 3) {
                        tipWidth -= 50;
                        if ((ButtonDrawer.getButtonX(elementName, contentLinks[itemIndex]) + horizontalSpacing + 210)
                                > LayoutUtil.centered(GameDialogUi.screenWidth, panelHeight, 2, panelHeight)) {
                            dialogWidth += 15;
                            horizontalSpacing = dialogWidth * -4 / 2;
                        }
                    } else if (activeTab == 4) {
                        if ((ButtonDrawer.getButtonX(elementName, contentLinks[itemIndex]) + horizontalSpacing + BaseRes.getResWidth(8087, 0) * 2)
                                > LayoutUtil.centered(GameDialogUi.screenWidth, panelHeight, 2, panelHeight)) {
                            dialogWidth += 15;
                            horizontalSpacing = dialogWidth * -4 / 2;
                        }
                    }

                    int rectX = ButtonDrawer.getButtonX(elementName, contentLinks[itemIndex]) + horizontalSpacing;
                    int rectY = ButtonDrawer.getButtonY(elementName, contentLinks[itemIndex]) + 5;
                    int rectWidth = BaseRes.getResWidth(8087, 0) * 2;
                    // The tip area is centred horizontally on a span of panelHeight.
                    int areaX = (GameDialogUi.screenWidth - panelHeight) / 2;

                    int maxWidth = panelWidth2 - 8;
                    IndexMath.drawTip(text, 0, rectX, rectY, rectWidth, tipWidth, areaX,
                            LayoutUtil.centered(GameDialogUi.screenHeight, panelWidth2, 2, 8), panelHeight, maxWidth, 3, 16777215);
                }
            }
        }
    }

    public static void drawTrends() {
        // achieveCount and baseY are reset first because the loop below only adds to baseY and
        // overwrites achieveCount.
        RolePanel.achieveCount = 0;
        RolePanel.baseY = 0;
        int[] trendData;
        long[] trendIds = CityBattleScreen.getValidTimes();
        int totalQueue = 0, totalLabor = 0, totalResearch = 0, totalMaxResearch = 0, totalCapacity1 = 0;

        for (int i = 0; i < trendIds.length; i++) {
            // Negative ids are skipped, so they add nothing to any total.
            if (trendIds[i] >= 0) {
                int index = CityBattleScreen.indexOfSlot(trendIds[i]);
                totalQueue += CityBattleScreen.countValidSlots(index);
                totalLabor += CityBattleScreen.getRemainingCount(index);
                totalResearch += CityBattleScreen.countAvailableItems(index);
                totalMaxResearch += CityBattleScreen.buyBounds[index];
                // These are overwritten on every valid id with the global research count and
                // capacity rather than summed, so they end up the same no matter how many ids
                // exist.
                RolePanel.cellZ = CityBattleScreen.researchCount();
                RolePanel.achieveCount = CityBattleScreen.researchCapacity();
                trendData = CityBattleScreen.dropCountsAlt[index];
                // totalCapacity1 and baseY both add up the same per-slot drop counts. baseY is
                // later shown together with cellY as one figure.
                for (int count : trendData) totalCapacity1 += count;
                trendData = CityBattleScreen.dropCountsAlt[index];
                for (int count : trendData) RolePanel.baseY += count;
            }
        }

        int selectedIndex = 0;
        // cellY is the sum of the values of all valid entries under key 0. The total strength
        // shown is baseY + cellY.
        for (int i = 0; i < AwardPanel.getValidEntries(0).length; i++) {
            selectedIndex += AwardPanel.getValueByKey(AwardPanel.getValidEntries(0)[i]);
        }
        RolePanel.cellY = selectedIndex;

        String[] trendTitles = {
                LayoutUtil.appendText(712, "di_建筑队列", null, new StringBuilder(), ": "), // 建筑队列
                LayoutUtil.appendText(1804, "di_标题征兵队列", null, new StringBuilder(), ": "), // 征兵队列
                LayoutUtil.appendText(1799, "di_标题研究队列", null, new StringBuilder(), ": "), // 研究队列
                LayoutUtil.appendText(710, "di_将领", null, new StringBuilder(), ": "), // 将领
                LayoutUtil.appendText(1982, "di_标题俘虏", null, new StringBuilder(), ": "), // 俘虏
                LayoutUtil.appendText(1981, "di_标题兵力", null, new StringBuilder(), ": "), // 兵力
                LayoutUtil.appendText(945, "di_伤兵", null, new StringBuilder(), ": ") // 伤兵
        };

        String[] trendValues = {
                TextUtil.join(totalQueue, "/", totalLabor),
                TextUtil.join(totalResearch, "/", totalMaxResearch),
                RolePanel.cellZ + "/" + RolePanel.achieveCount,
                AwardPanel.getValidEntries(0).length + "/" + RoleData.mode,
                AwardPanel.getValidEntries(1).length + "/" + RoleData.mode,
                android.support.v13.app.a_2.p("").append(RolePanel.baseY + RolePanel.cellY).toString(),
                android.support.v13.app.a_2.e("", totalCapacity1)
        };

        int fontHeight = IndexMath.itemHeight(2);
        int trendHeight = panelRect2[3] - 10;
        int titleHeight = GameDialogUi.titleHeight;
        // The panel height less the title and four font heights is split into five gaps, minus 5.
        // Example: panelRect2[3] = 310, title 40, font 20 gives (300 - 40 - 80) / 5 - 5 = 31.
        int trendItemHeight = (trendHeight - titleHeight - fontHeight * 4) / 5 - 5;
        int rowY = DataTable.alignY(fontHeight, 2, DrawActions.sumFour(panelRect2[1], titleHeight, 5, trendItemHeight));
        int col1X = panelRect2[0] + 10;
        // The second column starts at the horizontal middle of the panel, using the same 10-pixel
        // inset as the first.
        int col2X = panelRect2[2] / 2 + panelRect2[0] + 10;
        BasePaint.setColor(3381657);

        BasePaint.drawString(trendTitles[0], col1X, rowY, 0);
        int row1Y = TextUtil.drawLine(rowY, trendItemHeight, fontHeight, trendTitles[1], col1X, 0);
        // The left column has three rows and the right column four, spaced rowStep = gap + font
        // height apart. This row sits two steps below rowY.
        int row2Y = fontHeight * 2 + (trendItemHeight * 2 + rowY);
        BasePaint.drawString(trendTitles[2], col1X, row2Y, 0);
        BasePaint.drawString(trendTitles[3], col2X, rowY, 0);
        int rowStep = trendItemHeight + fontHeight;
        int rightRow1Y = rowY + rowStep;
        BasePaint.drawString(trendTitles[4], col2X, rightRow1Y, 0);
        int rightRow2Y = rowStep * 2 + rowY;
        BasePaint.drawString(trendTitles[5], col2X, rightRow2Y, 0);
        int rightRow3Y = rowStep * 3 + rowY;
        BasePaint.drawString(trendTitles[6], col2X, rightRow3Y, 0);

        BasePaint.setColor(15204202);

        // 绘制数值
        BasePaint.drawString(trendValues[0], BasePaint.getStringWidth(trendTitles[0]) + col1X, rowY, 0);
        BasePaint.drawString(trendValues[1], BasePaint.getStringWidth(trendTitles[1]) + col1X, row1Y, 0);
        BasePaint.drawString(trendValues[2], BasePaint.getStringWidth(trendTitles[2]) + col1X, row2Y, 0);
        BasePaint.drawString(trendValues[3], BasePaint.getStringWidth(trendTitles[3]) + col2X, rowY, 0);
        BasePaint.drawString(trendValues[4], BasePaint.getStringWidth(trendTitles[4]) + col2X, rightRow1Y, 0);
        BasePaint.drawString(trendValues[5], BasePaint.getStringWidth(trendTitles[5]) + col2X, rightRow2Y, 0);
        BasePaint.drawString(trendValues[6], BasePaint.getStringWidth(trendTitles[6]) + col2X, rightRow3Y, 0);

        ButtonDrawer.drawGroup("CmdList_Trends");
        if (commandsDirty) {
            // bufferCount picks one of seven icons here and also selects the switch case and the
            // buildQueue label below, so it must stay within 0..6.
            GameDialogUi.drawMessageFrameIcon((new short[]{10486, 10487, 10488, 10489, 10490, 10491, 10492})[bufferCount]);
            ButtonDrawer.drawGroup("NewTrendsCMD");
            int listCount = CityBattleScreen.countFilledSlots("NewTrendsItemlist");
            if (listCount == 0) {
                String trendEmownText = CityBattleScreen.localize(5, "di_列表为空", null);
                IndexMath.drawText(trendEmownText, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 0xCCCCCC, 0, 0);
            } else {
                // This local array shadows the static panelRect2 field. It holds the list's own
                // rectangle, and index 4 is the amount subtracted from the top edge to give the
                // row start.
                int[] panelRect2 = CityBattleScreen.findEntryByName("NewTrendsItemlist");
                int roleRectX = panelRect2[0];
                int roleRectY = panelRect2[1];
                int roleRectWidth = panelRect2[2];
                int roleRectHeight = panelRect2[3];
                // The list is widened by 20 when drawRowRect returns false, letting rows use the
                // space that drawRowRect would otherwise occupy.
                roleRectWidth += CityBattleScreen.drawRowRect("NewTrendsItemlist", roleRectX + roleRectWidth, roleRectY + 5, roleRectHeight - 10) ? 0 : 20;
                // The clip is saved so rows scrolled outside the list rectangle are cut off. It is
                // restored after the loop.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(roleRectX, roleRectY, roleRectWidth, roleRectHeight);
                long[] buildId = CityBattleScreen.getActiveTimes();
                String[] buildQueue = {LayoutUtil.appendText(712, "di_建筑队列", null, new StringBuilder(), ": "), // 建筑队列
                        LayoutUtil.appendText(1804, "di_标题征兵队列", null, new StringBuilder(), ": "), // 征兵队列
                        LayoutUtil.appendText(1799, "di_标题研究队列", null, new StringBuilder(), ": "), // 研究队列
                        LayoutUtil.appendText(710, "di_将领", null, new StringBuilder(), ": "), // 将领
                        LayoutUtil.appendText(1982, "di_标题俘虏", null, new StringBuilder(), ": "), // 俘虏
                        LayoutUtil.appendText(1981, "di_标题兵力", null, new StringBuilder(), ": "), // 兵力
                        LayoutUtil.appendText(945, "di_伤兵", null, new StringBuilder(), ": ")};
                int typeCount = 0;
                int drawY;
                int listItemHeight = 60;

                int startY = roleRectY - panelRect2[4];
                for (int i = 0; i < listCount; i++) {
                    drawY = CityBattleScreen.getEntryOffset("NewTrendsItemlist", i) + startY;
                    DrawHelper.drawBox(5, roleRectX, drawY, roleRectWidth, listItemHeight);
                    // The row whose index equals listTotalCount is drawn with a frame 3 pixels
                    // larger on every side.
                    if (listTotalCount == i) {
                        IndexMath.drawFrame(3, roleRectX - 3, drawY - 3, roleRectWidth + 6, listItemHeight + 6);
                    }

                    // buildId must have at least listCount entries. Each row's slot index comes
                    // from the active time at the same position.
                    typeCount = CityBattleScreen.indexOfSlot(buildId[i]);

                    short imageId = IndexMath.iconId(CityBattleScreen.getSlotCost(0, CityBattleScreen.buttonIds[typeCount]), 0);

                    int Width = BaseRes.getResWidth(imageId, 0);
                    int Height = BaseRes.getResHeight(imageId, 0);
                    BaseRes.drawPng(imageId, roleRectX + 5, drawY + (listItemHeight - Height) / 2, 0);
                    BasePaint.setColor(0xcccccc);
                    StringBuilder builder = new StringBuilder().append(CityBattleScreen.netStage[typeCount]).append("(");
                    String levelName = CityBattleScreen.localize(2267, "re_等级", new String[][]{{"等级",
                            android.support.v13.app.a_2.p("").append(CityBattleScreen.buttonIds[typeCount]).toString()}});
                    String buttonTitle = android.support.v13.app.a_2.o(builder, levelName, ")");
                    int textX = roleRectX + 10 + Width;
                    BasePaint.drawString(buttonTitle, textX, drawY, 0);
                    BasePaint.setColor(0x32C859);

                    // 绘制队列信息
                    int activeCount = 0;
                    String trendContent;
                    String trendContent2;
                    String trendContent3;
                    switch (bufferCount) {
                        case 0: { // 建筑队列
                            activeCount = CityBattleScreen.countActiveLevels(i);
                            trendContent = activeCount + "/" + CityBattleScreen.getRemainingCount(i);
                            trendContent2 = android.support.v13.app.a_2.o(new StringBuilder(), buildQueue[bufferCount], trendContent);
                            BasePaint.drawString(trendContent2, textX, drawY + 20, 0);
                            break;
                        }
                        case 1: { // 征兵队列
                            activeCount = CityBattleScreen.countAvailableItems(i);
                            trendContent = activeCount + "/" + (int) CityBattleScreen.buyBounds[i];
                            trendContent2 = android.support.v13.app.a_2.o(new StringBuilder(), buildQueue[bufferCount], trendContent);
                            BasePaint.drawString(trendContent2, textX, drawY + 20, 0);
                            break;
                        }
                        case 2: { // 研究队列
                            // A value of -1L for this slot selects the "di_标题无书院" text. Otherwise
                            // the text is chosen from the research match, or from status 2, which
                            // shows the upgrading message.
                            if (CityBattleScreen.getValueLongByType(typeCount) != -1L) {
                                byte techIndex = 0;
                                boolean isSearch = false;
                                int researchCount2 = CityBattleScreen.researchCount();
                                int[] researchList2 = new int[researchCount2];
                                // This collects the indices of techs whose researchState is 0. The
                                // array is sized by researchCount(), so that count must match how
                                // many techs are in state 0.
                                for (int k = 0, temp = 0; k < GameData.techIds.length; ++k) {
                                    if (CityBattleScreen.researchState(GameData.techIds[k]) == 0) {
                                        researchList2[temp++] = k;
                                    }
                                }
                                // 检查是否有正在研究的科技
                                for (int i2 = 0; i2 < researchCount2; ++i2) {
                                    techIndex = GameData.techIds[researchList2[i2]];
                                    // The first collected tech whose research target equals this
                                    // row's id is taken as the one being researched. If none
                                    // match, techIndex is left at the last tech checked, but it is
                                    // only read when a match was found.
                                    if (CityBattleScreen.researchTarget(techIndex) == buildId[i]) {
                                        isSearch = true;
                                        break;
                                    }
                                }
                                if (isSearch) {
                                    String descriptionTemplate = CityBattleScreen.localize(1827, "re_提示研究科技",
                                            new String[][]{{"科技", CityBattleScreen.getStringById(techIndex)},
                                                    {"时间", IndexMath.formatTime(CityBattleScreen.remainingSeconds(techIndex))}});
                                    trendContent = descriptionTemplate;
                                } else { // 没有可研究的科技
                                    if (CityBattleScreen.getStatus(typeCount, CityBattleScreen.findIdIndex(CityBattleScreen.getValueLongByType(typeCount))) == 2) {
                                        String descriptionTemplate2 = CityBattleScreen.localize(1802, "di_标题书院正在升级中", null);
                                        trendContent = descriptionTemplate2;
                                    } else {
                                        String descriptionTemplate3 = CityBattleScreen.localize(1803, "di_标题无研究队列", null);
                                        trendContent = descriptionTemplate3;
                                    }
                                }
                            } else {
                                trendContent = CityBattleScreen.localize(1801, "di_标题无书院", null);
                            }
                            BasePaint.drawString(trendContent, textX, drawY + 20, 0);
                            break;
                        }
                        case 3: { // 将领
                            activeCount = AwardPanel.findValuesById(buildId[i], 0).length;
                            trendContent = android.support.v13.app.a_2.m(new StringBuilder(), activeCount, "");
                            trendContent2 = android.support.v13.app.a_2.o(new StringBuilder(), buildQueue[bufferCount], trendContent);
                            BasePaint.drawString(trendContent2, textX, drawY + 20, 0);
                            break;
                        }
                        case 4: { // 俘虏
                            activeCount = AwardPanel.findValuesById(buildId[i], 1).length;
                            trendContent = android.support.v13.app.a_2.m(new StringBuilder(), activeCount, "");
                            trendContent2 = android.support.v13.app.a_2.o(new StringBuilder(), buildQueue[bufferCount], trendContent);
                            BasePaint.drawString(trendContent2, textX, drawY + 20, 0);
                            break;
                        }
                        case 5: { // 兵力
                            for (int k = 0; k < AwardPanel.findValuesById(buildId[i], 0).length; ++k) {
                                activeCount = (int) (AwardPanel.getTroops(AwardPanel.valueForKey(AwardPanel.findValuesById(buildId[i], 0)[k])) + activeCount);
                            }
                            BasePaint.drawString(TextUtil.append(new StringBuilder(), buildQueue[bufferCount], activeCount), textX, drawY + 20, 0);
                            trendContent3 = android.support.v13.app.a_2.p(LayoutUtil.appendText(1800, "di_标题预备兵", null, new StringBuilder(), ": "))
                                    .append(CityBattleScreen.reserveTroops(typeCount)).toString();
                            BasePaint.drawString(trendContent3, textX, drawY + 20 + 20, 0);
                            break;
                        }
                        case 6: { // 伤兵
                            int[] Hurt20 = CityBattleScreen.dropCountsAlt[typeCount];
                            for (int val : Hurt20) activeCount += val;
                            trendContent3 = TextUtil.append(new StringBuilder(), buildQueue[bufferCount], activeCount);
                            BasePaint.drawString(trendContent3, textX, drawY + 20, 0);
                            break;
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        }
    }

    public static void drawRoleStatus() {
        // The list entry is cleared and rebuilt on every call, so row heights and the scroll
        // position reflect the current commands.
        CityBattleScreen.clearEntry("roleStatusList");
        // The layout rectangles are built on first use, since the code below reads panelRect2.
        if (RolePanel.panelRect2 == null) {
            initPanel();
        }
        short[] rectFrames = new short[4];
        rectFrames[0] = (short) (panelRect2[0] + 10);
        // The list sits 10 pixels in from the left and dialogState + 15 below the panel top.
        // Example: with dialogState 0 and a panel 300 high, the list height is 270.
        rectFrames[1] = (short) (panelRect2[1] + dialogState + 15);
        rectFrames[2] = (short) (panelRect2[2] - 40);
        rectFrames[3] = (short) (panelRect2[3] - 30 - dialogState);
        CityBattleScreen.addCacheEntry("roleStatusList", rectFrames);
        if (commandTimes != null) {
            activeRoleCount = 0;
            int roleItemCount = commandTimes.length;
            // The row count is the number of commandTimes plus one header row for each set flag.
            // With no flag array there are no header rows.
            if (enabledFlags != null) {
                for (int i = 0; i < enabledFlags.length; i++) {
                    if (enabledFlags[i]) {
                        roleItemCount++;
                    }
                }
            } else {
                roleItemCount = commandTimes.length;
            }
            itemFlags = roleItemCount;
            for (int i = 0; i < roleItemCount; i++) {
                int itemHeight = BasePaint.getFontHeight();
                // The first (roleItemCount - commandTimes.length) rows come from the enabledFlags
                // entries that are set. Only the rows after them map onto achieveIds, shifted by
                // that header count. Example: 3 commands and 2 set flags give rows 0-1 as headers
                // and rows 2-4 as achieveIds[0..2].
                if (i < roleItemCount - commandTimes.length) {
                    itemHeight += 9;
                } else {
                    int roleIndex = i - (roleItemCount - commandTimes.length);
                    if (getLeftTime(achieveIds[roleIndex]) > 0L) {
                        itemHeight += GameDialogUi.fontHeight + 6;
                        activeRoleCount++;
                    } else {
                        itemHeight += 6;
                    }
                }
                if (GameDialogUi.needsRefresh && itemHeight <= IndexMath.itemHeight(8) + 10) {
                    IndexMath.itemHeight(8);
                } else if (itemHeight <= IndexMath.itemHeight(8) + 8) {
                    IndexMath.itemHeight(8);
                }
                // Every row is added with the same height, itemHeight(8) + 20, whatever itemHeight
                // worked out to above.
                CityBattleScreen.addEntry("roleStatusList", IndexMath.itemHeight(8) + 20);
            }
            // A stored scroll position is reapplied only when it is non-negative.
            int scrollIndex = CityBattleScreen.getIntValue("roleStatusList");
            if (scrollIndex >= 0) {
                CityBattleScreen.updateScrollOffset("roleStatusList", scrollIndex);
            }
            // The button group is reset and started again before the buttons are recreated, so
            // names kept from an earlier layout do not pile up.
            ButtonDrawer.resetGroup("rolestatecomm", true);
            ButtonDrawer.beginGroup("rolestatecomm");
            short[] rectFrames2 = new short[4];
            rectFrames2[0] = (short) (panelRect2[0] + 10);
            rectFrames2[1] = (short) (panelRect2[1] + dialogState + 15);
            // The button rectangle is narrower than the list by 10 plus one button width. The
            // buttons are placed just to the right of this width.
            rectFrames2[2] = (short) (panelRect2[2] - 40 - 10 - IndexMath.itemWidth(2));
            rectFrames2[3] = (short) (panelRect2[3] - 30 - dialogState);

            if (commandTimes != null) {
                activeRoleCount = 0;
                int roleItemCount2 = commandTimes.length;
                if (enabledFlags != null) {
                    for (int i = 0; i < enabledFlags.length; i++) {
                        if (enabledFlags[i]) {
                            roleItemCount2++;
                        }
                    }
                } else {
                    roleItemCount2 = commandTimes.length;
                }
                // Both arrays hold one slot per button, not per row, and are fixed at 23. A row
                // with time left adds two buttons, so the header rows plus twice the timed rows
                // plus the other rows must stay within 23.
                String[] arrComIndex = new String[23];
                int[] intsIndex = new int[23];
                int i = 0;
                for (int roleIndex = 0; roleIndex < roleItemCount2; roleIndex++) {
                    int itemHeight = BasePaint.getFontHeight();
                    if (roleIndex < roleItemCount2 - commandTimes.length) {
                        itemHeight += 10;
                        ButtonDrawer.createButton(android.support.v13.app.a_2.g("rolestatelal", roleIndex, "drenation"), 2, 3316, 3316);
                        String buttonName = "rolestatelal" + roleIndex + "drenation";
                        int buttonX = rectFrames2[0] + rectFrames2[2] + 5;
                        int entryY = CityBattleScreen.getEntryOffset("roleStatusList", roleIndex);
                        // Header-row buttons use the list offset alone, while the timed and
                        // untimed rows below also add rectFrames2[1].
                        ButtonDrawer.placeButton("rolestatecomm", buttonName, buttonX, (itemHeight - IndexMath.itemHeight(2)) / 2 + entryY);
                        arrComIndex[i] = "rolestatelal" + roleIndex + "drenation";
                        intsIndex[i] = roleIndex;
                    } else {
                        int roleIndex2 = roleIndex - (roleItemCount2 - commandTimes.length);
                        if (getLeftTime(achieveIds[roleIndex2]) > 0L) {
                            itemHeight += 10;
                            activeRoleCount++;
                            ButtonDrawer.createButton("rolestatelal" + roleIndex + "kaiqi1", 2, 2959, 2959);
                            String buttonName = "rolestatelal" + roleIndex + "kaiqi1";
                            // The first of the two buttons on a timed row sits one button width
                            // plus 5 pixels to the left of the usual button position.
                            int buttonX = rectFrames2[0] + rectFrames2[2] + 5 - IndexMath.itemWidth(2) - 5;
                            int entryY = CityBattleScreen.getEntryOffset("roleStatusList", roleIndex) + rectFrames2[1];
                            ButtonDrawer.placeButton("rolestatecomm", buttonName, buttonX, (itemHeight - IndexMath.itemHeight(2)) / 2 + entryY);
                            arrComIndex[i] = "rolestatelal" + roleIndex + "kaiqi1";
                            intsIndex[i] = roleIndex;
                            // A timed row takes two slots: the left button is stored here and the
                            // right one in the next slot. The shared increment at the bottom of
                            // the loop then moves past both, so roleKeys and headerSizes stay
                            // parallel.
                            i++;
                            ButtonDrawer.createButton("rolestatelal" + roleIndex + "kaiqi2", 2, 2937, 2937);
                            String buttonName2 = "rolestatelal" + roleIndex + "kaiqi2";
                            int buttonX2 = rectFrames2[0] + rectFrames2[2] + 5;
                            int entryY2 = CityBattleScreen.getEntryOffset("roleStatusList", roleIndex) + rectFrames2[1];
                            ButtonDrawer.placeButton("rolestatecomm", buttonName2, buttonX2, (itemHeight - IndexMath.itemHeight(2)) / 2 + entryY2);
                            arrComIndex[i] = "rolestatelal" + roleIndex + "kaiqi2";
                            intsIndex[i] = roleIndex;
                        } else {
                            itemHeight += 10;
                            ButtonDrawer.createButton(android.support.v13.app.a_2.g("rolestatelal", roleIndex, "weidakai"), 2, 2957, 2957);
                            String buttonName = "rolestatelal" + roleIndex + "weidakai";
                            int buttonX = rectFrames2[0] + rectFrames2[2] + 5;
                            int entryY = CityBattleScreen.getEntryOffset("roleStatusList", roleIndex) + rectFrames2[1];
                            ButtonDrawer.placeButton("rolestatecomm", buttonName, buttonX, (itemHeight - IndexMath.itemHeight(2)) / 2 + entryY);
                            arrComIndex[i] = "rolestatelal" + roleIndex + "weidakai";
                            intsIndex[i] = roleIndex;
                        }
                    }
                    i++;
                }
                roleKeys = arrComIndex;
                headerSizes = intsIndex;
            }
        } else {
            // With no command times, all button groups are cleared and no rows are added.
            // layoutBaseCommands still runs in both cases.
            ButtonDrawer.clearGroups();
            ButtonDrawer.resetGroup("rolestatecomm", true);
        }
        layoutBaseCommands();
    }
}
