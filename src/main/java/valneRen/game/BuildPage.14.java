package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.gameHD.HdRenderer;

/**
 * Static state and drawing for the fief build page. All fields are shared, so there is one page at
 * a time.
 */
public class BuildPage {
    public static int pageIndex;
    public static boolean busy;
    public static int selectedIndex;
    public static int[] buildTimes;
    public static byte armyType;
    public static int[] availableUnits;
    public static int[] buildTimes2;
    public static int[] costs;
    public static long[] itemTimers;
    public static int[] bottomLeftBounds;
    public static short[] armyIcons;
    public static long[] costValues;
    public static int[] buildCosts;
    public static int[] iBounds;
    public static byte[] armyFlags;
    public static int[] jBounds;
    public static byte armyLevel;
    public static byte[][][] cityFlags;
    public static int[] costTable;
    public static short[] buildingIds;
    public static short[][][] buttonRects2;
    public static int activeIndex;
    public static short[][] buttonRects;
    public static boolean allSelectedAtStart;
    public static int[] propCounts;
    public static int buildCost;
    public static long[] cityIds2;
    public static int maxRows;
    public static int[] slotLevels;
    public static int visibleCount;
    public static int[] currentCityId;
    public static byte[] byteFlags;
    public static int scrollOffset;
    public static int zoneIndex;
    public static int[] cityIds;
    public static int cellIndex;
    public static int[] cityIndexes;
    public static byte[][] buildingStates;
    public static int barFlag;
    public static short[] buildCosts2;
    public static byte dataFlag;
    public static byte curFief;
    public static int scrollOffset2;
    public static int pageOffset2;
    public static String actionKey;
    public static int[] buildNeeds;
    public static String[] itemNames;
    public static long lastTick;
    public static int employMode;
    public static int scrollOffset3;
    public static String[] labels;
    public static byte[] flagBytes;
    public static short[] borderPos;
    public static byte menuFlag;
    public static short[] btn3Rect;
    public static int[] downRect;
    public static short[] btn4Rect;
    public static short[] btn5Rect;
    public static short[] actionRects;
    public static int scrollY;
    public static byte tabFlag;
    public static int bannerY;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    /**
     * The scale is fixed when the class loads. For example, a screen height of 640 gives 10.
     */
    public static int panelScale = BuildPage.screenHeight * 5 / 320;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static int panelWidth2 = BuildPage.sidePadding * 2 + 60;
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282},
            {2253, 2252}};
    public static String currentKey = "";
    public static final int resHeight = BaseRes.getResHeight(1876, 0);
    public static int buildCursor = 0;
    public static int menuState = 0;
    public static int cacheCounter = -1;
    public static byte keyNone = -1;
    public static byte errOther = -1;
    public static byte cancelFlag = -2;
    public static byte keyEsc = -4;
    public static byte noneCode = -7;
    public static byte buyCode = -8;
    public static boolean allSelected = false;
    public static int visibleRows = 5;

    /**
     * Draws the frame, the tabs and the content for pageIndex. Page 0 is a city summary, 1 the
     * building list, 2 idle soldiers, and 3 to 5 the other panels. Shared buttons follow.
     */
    public static void draw() {
        short[] frame = borderPos;
        HdRenderer.drawFrame(frame[0], frame[1], frame[2], frame[3], 9231);
        valneRen.game.GameData.GameUtil.drawTabs("fTab");
        int page = pageIndex;
        if (page == 0) {
            int fontH = BasePaint.getFontHeight();
            int boxHeight = DrawHelper.getBoxHeight(8);
            // The spare height after six box heights is split into six gaps, then 5 is taken off
            // each. For example, a height of 300 with a box of 40 gives (300 - 40 - 200) / 6 - 5 =
            // 5.
            int gap = (btn3Rect[3] - boxHeight - boxHeight * 5) / 6 - 5;
            int indent = btn3Rect[0] + 10;
            short top = btn3Rect[1];
            String[] titles = {
                    AppCore.TextMetrics.appendText(708, "di_提示所在城池", null, new StringBuilder(), ": "),
                    AppCore.TextMetrics.appendText(709, "di_建筑", null, new StringBuilder(), ": "),
                    AppCore.TextMetrics.appendText(712, "di_建筑队列", null, new StringBuilder(), ": "),
                    AppCore.TextMetrics.appendText(711, "di_闲兵", null, new StringBuilder(), ": "),
                    AppCore.TextMetrics.appendText(1804, "di_标题征兵队列", null, new StringBuilder(), ": "),
                    AppCore.TextMetrics.appendText(710, "di_将领", null, new StringBuilder(), ": "),
                    AppCore.TextMetrics.appendText(195, "di_驻防", null, new StringBuilder(), ": "),
                    AppCore.TextMetrics.appendText(1782, "di_标题产钱", null, new StringBuilder(), ": "),
                    AppCore.TextMetrics.appendText(1783, "di_标题产粮", null, new StringBuilder(), ": ")
            };
            String[] values = new String[9];
            values[0] = CityData.getName(valneRen.game.GameData.GameUtil.fiefCityIds[pageOffset2]);

            // 统计已建成的建筑数
            int built = 0;
            byte[] buildInfo = valneRen.game.GameData.GameUtil.fiefBuildings[pageOffset2];
            for (int i = 0; i < buildInfo.length; i++) {
                // A value of -1 marks an empty building slot, so only the other slots count as
                // built.
                if (buildInfo[i] != -1) {
                    built++;
                }
            }
            values[1] = new StringBuilder().append(built).append("/").append(valneRen.game.GameData.GameUtil.maxBuildings).toString();
            values[2] = valneRen.game.GameData.GameUtil.getQueueCount(pageOffset2) + "/" + valneRen.game.GameData.GameUtil.getQueueLimit(pageOffset2);
            values[3] = "" + valneRen.game.GameData.GameUtil.getIdleSoldierCount(pageOffset2);
            values[4] = valneRen.game.GameData.GameUtil.getRecruitQueueCount(pageOffset2) + "/"
                    + (int) valneRen.game.GameData.GameUtil.recruitQueueLimits[pageOffset2];
            // The general count uses selectedId, while every other value uses pageOffset2. Both
            // must refer to the same fief.
            values[5] = SoldierData.BagConfig.getGenerals(selectedId, 0).length + "/" + RoleData.mode;
            values[6] = (int) valneRen.game.GameData.GameUtil.garrisonCounts[pageOffset2] + "/"
                    + (int) valneRen.game.GameData.GameUtil.garrisonLimits[pageOffset2];
            values[7] = AppCore.TextMetrics.appendWithText(new StringBuilder().append(valneRen.game.GameData.GameUtil.moneyOutputs[pageOffset2]),
                    "/", 614, "di_小时", null);
            values[8] = AppCore.TextMetrics.appendWithText(new StringBuilder().append(valneRen.game.GameData.GameUtil.foodOutputs[pageOffset2]),
                    "/", 614, "di_小时", null);
            int textOffset = AppCore.TextMetrics.alignY(boxHeight, fontH, 2, top + gap);
            // Item 0 takes the first row alone. Each odd item starts a new row in the left column,
            // and each later even item goes into the right column. That gives five rows, [0],
            // [1,2], [3,4], [5,6], [7,8], which matches the boxHeight * 5 used for the gap.
            for (int i2 = 0; i2 < 9; i2++) {
                if (i2 % 2 == 1) {
                    indent = btn3Rect[0] + 10;
                    textOffset += boxHeight + gap;
                } else if (i2 != 0) {
                    indent = TextUtil.columnX(btn3Rect[2], 2, btn3Rect[0], 10);
                }
                BasePaint.setColor(GameDialogUi.colors[2]);
                BasePaint.drawString(titles[i2], indent, textOffset, 0);
                BasePaint.drawString(values[i2], BasePaint.getStringWidth(titles[i2]) + indent, textOffset, 0);
            }
            DrawHelper.drawButton(btn3Rect[0] + 15, bottomLeftBounds[1] - 20, 10, btn3Rect[2] - 30, -1, false);
            // Buttons 0 to 6 follow selectedIndex in order. A button is highlighted only while
            // scrollY is 1.
            DrawHelper.drawButton(buildTimes[0], buildTimes[1], 8, buildTimes[2], 2047, selectedIndex == 0 && scrollY == 1);
            DrawHelper.drawButton(buildTimes2[0], buildTimes2[1], 8, buildTimes2[2], 2549, selectedIndex == 1 && scrollY == 1);
            DrawHelper.drawButton(costs[0], costs[1], 8, costs[2], 2549, selectedIndex == 2 && scrollY == 1);
            DrawHelper.drawButton(bottomLeftBounds[0], bottomLeftBounds[1], 8, bottomLeftBounds[2], 3308,
                    selectedIndex == 3 && scrollY == 1);
            DrawHelper.drawButton(buildCosts[0], buildCosts[1], 8, buildCosts[2], 2763, selectedIndex == 4 && scrollY == 1);
            DrawHelper.drawButton(iBounds[0], iBounds[1], 8, iBounds[2], 2582, selectedIndex == 5 && scrollY == 1);
            DrawHelper.drawButton(jBounds[0], jBounds[1], 8, jBounds[2], 2651, selectedIndex == 6 && scrollY == 1);
        } else {
            int scrollBarWidth = 20;
            if (page == 1) {
                // 建筑
                int[] clipArea = BasePaint.getClip();
                int[] titleArea = valneRen.game.GameData.GameUtil.getListArea("buildTabName");
                int x = titleArea[0];
                int y = titleArea[1];
                int w2 = titleArea[2];
                int h = titleArea[3];
                // When drawScrollBar returns false, the rows take the 20 pixels the scroll bar
                // would otherwise occupy.
                int rowWidth = w2 + (valneRen.game.GameData.GameUtil.drawScrollBar("buildTabName", x + w2, y + 5, h - 10) ? 0 : scrollBarWidth);

                // This centres the resource image vertically inside a box of height
                // getBoxHeight(40), aligned with btn5Rect.
                int resY = btn5Rect[1] + (DrawHelper.getBoxHeight(40) - BaseRes.getResHeight(1671, 0)) / 2;
                int resX = (screenWidth - 30) / 2;

                // 画队列数量
                int activeQueue = valneRen.game.GameData.GameUtil.getActiveQueueCount(pageOffset2);
                // Each draw call's return value is added to advance x, so the active count, the
                // slash and the limit run on from one another starting at resX.
                int slashX = DrawHelper.drawNumber(1, activeQueue, -1, resX, resY, true) + resX;
                int slashWidth = DrawHelper.drawSymbol(11, 1, slashX, resY);
                DrawHelper.drawNumber(1, valneRen.game.GameData.GameUtil.getQueueLimit(pageOffset2), -1, slashWidth + slashX, resY, true);

                // 设置裁剪区域
                BasePaint.setClip(x, y, rowWidth, h);
                int scroll = titleArea[4];
                for (int buildingIndex = 0; buildingIndex < valneRen.game.GameData.GameUtil.fiefBuildings[pageOffset2].length; buildingIndex++) {
                    int rowY = LayoutHelper.measureTextOffset("buildTabName", buildingIndex, y, scroll);
                    int rowTop = rowY - y;
                    // Rows that start below the clip area, or end above it, are skipped without
                    // drawing. Only rows that overlap the visible window of height h are painted.
                    if (rowTop > h) {
                        continue;
                    }
                    byte building = valneRen.game.GameData.GameUtil.fiefBuildings[pageOffset2][buildingIndex];
                    // This height rule (30 for an empty slot, zoneIndex for a built one) is
                    // repeated for rowHeight and for the selection frame. All three must stay the
                    // same, or the culling, drawing and highlight will disagree.
                    if (rowTop + (building == -1 ? 30 : zoneIndex) <= 0) {
                        continue;
                    }
                    int rowHeight = building == -1 ? 30 : zoneIndex;
                    int type = valneRen.game.GameData.GameUtil.getBuildingState(pageOffset2, buildingIndex);
                    byte level = valneRen.game.GameData.GameUtil.getBuildingLevel(pageOffset2, buildingIndex);
                    int boxX = x + 2;
                    DrawHelper.drawBox(5, boxX, rowY, rowWidth, rowHeight);
                    int contentLeft = boxX + 4;
                    if (type != 0) {
                        short iconId = DrawHelper.getIconRes(valneRen.game.GameData.GameUtil.getBuildingIcon(building, level), 0);
                        int iconWidth = BaseRes.getResWidth(iconId, 0);
                        int iconHeight = BaseRes.getResHeight(iconId, 0);
                        int halfRow = rowHeight / 2;
                        BaseRes.drawPng(iconId, contentLeft, (rowHeight - iconHeight) / 2 + rowY, 0);
                        int nameX = iconWidth + 2 + contentLeft;
                        // The text baseline moves down 3 pixels only after the icon has been
                        // centred on the unshifted row, so the second text line (rowY + halfRow)
                        // and the progress bar (rowY + rowHeight - 13) both sit on the shifted
                        // baseline. For example, a row at 100 with height 60 puts the name at 103,
                        // the second line at 133 and the bar at 150.
                        rowY += 3;

                        // 画建筑名称
                        BasePaint.setColor(scrollY == 1 && buildCursor == buildingIndex ? 8321219 : GameDialogUi.colors[2]);
                        BasePaint.drawString(valneRen.game.GameData.GameUtil.getBuildingName(building), nameX, rowY, 0);
                        String[] bonusTitles = {valneRen.game.GameData.GameUtil.getText(728, "di_铜钱加成", null),
                                valneRen.game.GameData.GameUtil.getText(729, "di_人口加成", null),
                                valneRen.game.GameData.GameUtil.getText(730, "di_粮食加成", null)};
                        if (type == 1) {
                            // 画建筑等级
                            BasePaint.setColor(scrollY == 1 && buildCursor == buildingIndex ? 15204202 : GameDialogUi.colors[2]);
                            BasePaint.drawString(AppCore.TextMetrics.appendText(1586, "di_级", null,
                                    new StringBuilder().append("(").append(level), ")"),
                                    BasePaint.getStringWidth(valneRen.game.GameData.GameUtil.getBuildingName(building)) + nameX + 1, rowY, 0);
                            BasePaint.setColor(scrollY == 1 && buildCursor == buildingIndex ? 15121270 : GameDialogUi.colors[2]);
                            if (building == 3) {
                                // 查找本封地正在研究的科技
                                String info = "";
                                byte[] tech = GameData.techIds;
                                // Only the first tech in this fief with state 0 is shown, because
                                // the loop breaks on it. If there is no match, info stays empty
                                // and the building reads as idle.
                                for (int i = 0; i < tech.length; i++) {
                                    byte techId = tech[i];
                                    if (valneRen.game.GameData.GameUtil.getTechState(techId) == 0
                                            && valneRen.game.GameData.GameUtil.getTechFiefId(techId) == selectedId) {
                                        info = valneRen.game.GameData.GameUtil.getText(731, "di_正在研究", null) + valneRen.game.GameData.GameUtil.getTechName(techId);
                                        break;
                                    }
                                }

                                if (!info.equals("")) {
                                    DrawHelper.drawScrollText(info, nameX, rowY + halfRow, rowWidth - iconWidth - 10,
                                            scrollY == 1 && buildCursor == buildingIndex ? 15121270 : GameDialogUi.colors[2]);
                                } else {
                                    BasePaint.drawString(valneRen.game.GameData.GameUtil.getText(732, "di_空闲中", null), nameX, rowY + halfRow, 0);
                                }
                            } else if (building > 3) {
                                if (valneRen.game.GameData.GameUtil.getRecruitEntry(pageOffset2, buildingIndex) != null) {
                                    BasePaint.drawString(valneRen.game.GameData.GameUtil.getText(733, "re_招募兵中", new String[][]{
                                            {"兵种名", android.support.v13.app.a_2.i(SoldierData.BagConfig.getUnitName(
                                                    valneRen.game.GameData.GameUtil.getRecruitInfo(pageOffset2, buildingIndex)[0]), "")}
                                    }), nameX, rowY + halfRow, 0);
                                } else {
                                    BasePaint.drawString(valneRen.game.GameData.GameUtil.getText(732, "di_空闲中", null), nameX, rowY + halfRow, 0);
                                }
                            } else if (building == 0) {
                                // bonusTitles is indexed directly by the building id, so ids 0, 1
                                // and 2 must stay in the order money, population, food.
                                BasePaint.drawString(bonusTitles[building] + valneRen.game.GameData.GameUtil.getMoneyBonus(building, level),
                                        nameX, rowY + halfRow, 0);
                            } else if (building == 1) {
                                BasePaint.drawString(bonusTitles[building] + valneRen.game.GameData.GameUtil.getPopulationBonus(building, level),
                                        nameX, rowY + halfRow, 0);
                            } else if (building == 2) {
                                BasePaint.drawString(bonusTitles[building] + valneRen.game.GameData.GameUtil.getFoodBonus(building, level),
                                        nameX, rowY + halfRow, 0);
                            }
                        } else if (type == 2) {
                            // 升级
                            BasePaint.setColor(scrollY == 1 && buildCursor == buildingIndex ? 15204202 : GameDialogUi.colors[2]);
                            BasePaint.drawString(valneRen.game.GameData.GameUtil.getText(734, "di_升级中", null),
                                    BasePaint.getStringWidth(valneRen.game.GameData.GameUtil.getBuildingName(building)) + nameX, rowY, 0);
                            // An upgrade is timed against the next level (level + 1). The
                            // remaining time is divided by 1000 so it is in the same seconds as
                            // totalTime. For example, a total of 600 with 150 remaining gives a
                            // bar at 75.
                            int totalTime = valneRen.game.GameData.GameUtil.getBuildTime(building,
                                    valneRen.game.GameData.GameUtil.getBuildingLevel(pageOffset2, buildingIndex) + 1);
                            int remaining = valneRen.game.GameData.GameUtil.getRemainingTime(pageOffset2, buildingIndex) / 1000;
                            String timeText = DrawHelper.formatTime(remaining);
                            int timeY = BasePaint.getFontHeight() + rowY;
                            BasePaint.setColor(scrollY == 1 && buildCursor == buildingIndex ? 15121270 : GameDialogUi.colors[2]);
                            BasePaint.drawString(timeText, nameX, timeY, 0);
                            // 进度条
                            DrawHelper.drawProgressBar(nameX, rowY + rowHeight - 3 - 10, rowWidth - iconWidth - 15,
                                    (totalTime - remaining) * 100 / totalTime, 1);
                        } else if (type == 3) {
                            // 拆除，耗时为建造时间的一半
                            BasePaint.setColor(scrollY == 1 && buildCursor == buildingIndex ? 15204202 : GameDialogUi.colors[2]);
                            BasePaint.drawString(valneRen.game.GameData.GameUtil.getText(735, "di_拆除中", null),
                                    BasePaint.getStringWidth(valneRen.game.GameData.GameUtil.getBuildingName(building)) + nameX, rowY, 0);
                            // Demolition takes half the build time of the current level, not the
                            // next one. For example, a build time of 600 gives a total of 300.
                            int totalTime = valneRen.game.GameData.GameUtil.getBuildTime(building,
                                    valneRen.game.GameData.GameUtil.getBuildingLevel(pageOffset2, buildingIndex)) / 2;
                            int remaining = valneRen.game.GameData.GameUtil.getRemainingTime(pageOffset2, buildingIndex) / 1000;
                            String timeText = DrawHelper.formatTime(remaining);
                            int timeY = BasePaint.getFontHeight() + rowY;
                            BasePaint.setColor(scrollY == 1 && buildCursor == buildingIndex ? 15121270 : GameDialogUi.colors[2]);
                            BasePaint.drawString(timeText, nameX, timeY, 0);
                            // 进度条
                            DrawHelper.drawProgressBar(nameX, rowY + rowHeight - 3 - 10, rowWidth - iconWidth - 15,
                                    100 - (totalTime - remaining) * 100 / totalTime, 1);
                        }
                    } else {
                        BasePaint.setColor(GameDialogUi.colors[2]);
                        AppCore.TextMetrics.drawCenteredString(rowHeight, 2, rowY,
                                valneRen.game.GameData.GameUtil.getText(727, "di_基地放弃", null), contentLeft, 0);
                    }
                }
                // The selection frame is drawn after the rows and inside the same clip. It extends
                // 3 pixels beyond the row on every side.
                if (scrollY == 1) {
                    int cursor = buildCursor;
                    if (cursor >= 0 && cursor < valneRen.game.GameData.GameUtil.fiefBuildings[pageOffset2].length) {
                        // 画选择框
                        x -= 3;
                        int frameY = valneRen.game.GameData.GameUtil.getRowY("buildTabName", cursor) + y - scroll - 3;
                        rowWidth += 6;
                        int frameHeight;
                        if (valneRen.game.GameData.GameUtil.fiefBuildings[pageOffset2][buildCursor] == -1) {
                            frameHeight = 30;
                        } else {
                            frameHeight = zoneIndex;
                        }
                        frameHeight += 6;
                        DrawHelper.drawBox(3, x, frameY, rowWidth, frameHeight);
                    }
                }
                // 重置裁剪区域
                BasePaint.setClip(clipArea[0], clipArea[1], clipArea[2], clipArea[3]);
            } else if (page == 2) {
                // 闲兵
                int unitCount = valneRen.game.GameData.GameUtil.getRowCount("idlesoldier");
                // When there are no idle soldiers, only a tip is shown, and the clip is never
                // changed on this path.
                if (unitCount <= 0) {
                    int tipX = btn3Rect[0] + 5;
                    int tipY = btn3Rect[1] + 5;
                    int tipWidth = btn3Rect[2] - 10;
                    String tip = TextUtil2.layoutTip(btn3Rect[3], -10, 5, tipX, tipY, tipWidth, 2087, "di_封地没兵", null);
                    DrawHelper.drawText(tip, btn3Rect[0] + 10, btn3Rect[1] + 10, 8321219, 0, 0);
                } else {
                    int[] titleArea = valneRen.game.GameData.GameUtil.getListArea("idlesoldier");
                    int x = titleArea[0];
                    int y = titleArea[1];
                    int w2 = titleArea[2];
                    int h = titleArea[3];
                    int extraWidth = valneRen.game.GameData.GameUtil.drawScrollBar("idlesoldier", x + w2, y + 5, h - 10) ? 0 : scrollBarWidth;
                    // The total content height is shared evenly among the units, with 3 pixels
                    // left between rows. For example, 300 / 5 - 3 = 57.
                    int rowHeight = titleArea[5] / unitCount - 3;
                    int rowWidth = w2 + extraWidth;
                    int scroll = titleArea[4];
                    int[] clipArea = BasePaint.getClip();
                    // 设置裁剪区域
                    BasePaint.setClip(x, y, rowWidth, h);
                    // Row positions come from the list offset minus the scroll amount. A row is
                    // drawn only when part of it lies between 0 and h.
                    int baseY = y - scroll;
                    for (int unitIndex = 0; unitIndex < unitCount; unitIndex++) {
                        int offset = valneRen.game.GameData.GameUtil.getRowY("idlesoldier", unitIndex);
                        int rowTop = offset - scroll;
                        if (rowTop < h && rowTop + rowHeight > 0) {
                            int rowY = baseY + offset;
                            DrawHelper.drawBox(5, x, rowY, rowWidth, rowHeight);
                            // In this list, visibleCount holds the index of the highlighted
                            // soldier row.
                            if (unitIndex == visibleCount && scrollY == 1) {
                                // 选中框
                                DrawHelper.drawBox(3, x - 2, baseY - 3 + offset, rowWidth + 4, rowHeight + 6);
                            }

                            byte unit = valneRen.game.GameData.GameUtil.idleSoldierTypes[pageOffset2][unitIndex];
                            short icon = DrawHelper.getIconRes(SoldierData.BagConfig.getUnitIcon(unit), 0);
                            int iconH = BaseRes.getResHeight(icon, 0);
                            int iconW = BaseRes.getResWidth(icon, 0);
                            BaseRes.drawPng(icon, x + 5, (rowHeight - iconH) / 2 + baseY + offset, 0);

                            // 画兵种名称和数量
                            String fullName = SoldierData.BagConfig.getUnitName(unit) + "("
                                    + valneRen.game.GameData.GameUtil.getText(349, "di_数量", null)
                                    + valneRen.game.GameData.GameUtil.getSoldierCount(pageOffset2, unit) + ")";
                            BasePaint.setColor(13421772);
                            BasePaint.drawString(fullName, x + iconW + 10, rowY, 0);

                            // 两行各三项属性
                            int attack = SoldierData.BagConfig.getAttack(unit);
                            int defense = SoldierData.BagConfig.getDefense(unit);
                            int range = SoldierData.BagConfig.getRange(unit);
                            int health = SoldierData.BagConfig.getHealth(unit);
                            int speed = SoldierData.BagConfig.getSpeed(unit);
                            int carry = SoldierData.BagConfig.getCarry(unit);
                            int startX = x + 10 + iconW;
                            int startY = baseY + 20 + offset;
                            int statIconWidth = BaseRes.getResWidth(2007, 0);
                            int statIconHeight = BaseRes.getResHeight(2007, 0);
                            // Each stat column is an icon followed by space for a value as wide as
                            // "100". Values of up to three digits therefore keep the columns from
                            // overlapping.
                            int numWidth = BasePaint.getStringWidth("100");
                            int iconOffset = (lineHeight - statIconHeight) / 2;
                            int iconY = startY + iconOffset;
                            BaseRes.drawPng(2009, startX, iconY, 0);
                            int firstValueX = LayoutHelper.drawColoredStringAt(startX, statIconWidth, 3328089, "" + attack, startY, 0);
                            int secondIconX = firstValueX + numWidth;
                            BaseRes.drawPng(2016, secondIconX, iconY, 0);
                            // The second and third columns are placed at whole multiples of
                            // (statIconWidth + numWidth) from startX. For example, with an icon of
                            // 16 and a number width of 20, the icons are at 0, 36 and 72 and the
                            // values at 52 and 88.
                            int secondValueX = statIconWidth * 2 + startX + numWidth;
                            BasePaint.setColor(3328089);
                            BasePaint.drawString("" + defense, secondValueX, startY, 0);
                            int thirdIconX = (statIconWidth + numWidth) * 2 + startX;
                            BaseRes.drawPng(2007, thirdIconX, iconY, 0);
                            String rangeText = android.support.v13.app.a_2.d(range, "");
                            int thirdValueX = numWidth * 2 + (statIconWidth * 3 + startX);
                            BasePaint.setColor(3328089);
                            BasePaint.drawString(rangeText, thirdValueX, startY, 0);
                            // The second stat row uses a fixed 16-pixel step rather than the font
                            // height. It reuses the first row's x positions so the columns line
                            // up.
                            int secondRowY = startY + 16;
                            int secondIconY = iconOffset + secondRowY;
                            BaseRes.drawPng(2011, startX, secondIconY, 0);
                            BasePaint.setColor(3328089);
                            BasePaint.drawString("" + health, firstValueX, secondRowY, 0);
                            BaseRes.drawPng(2015, secondIconX, secondIconY, 0);
                            BasePaint.setColor(3328089);
                            BasePaint.drawString("" + speed, secondValueX, secondRowY, 0);
                            BaseRes.drawPng(2008, thirdIconX, secondIconY, 0);
                            BasePaint.setColor(3328089);
                            BasePaint.drawString("" + carry, thirdValueX, secondRowY, 0);
                        }
                    }
                    // 重置裁剪区域
                    BasePaint.setClip(clipArea[0], clipArea[1], clipArea[2], clipArea[3]);
                }
                // This button is drawn whether or not the list is empty.
                DrawHelper.drawButton(currentCityId[0], currentCityId[1], 41, currentCityId[2], 13022, scrollY == 5);
            } else if (page == 3) {
                drawWoundList();
            } else if (page == 4) {
                drawPrisonPanel();
            } else if (page == 5) {
                drawPage5();
            }
        }
        String fiefName = valneRen.game.GameData.GameUtil.fiefNames[pageOffset2];
        // The fief title is skipped when there is no name for this fief.
        if (fiefName != null) {
            int textX = btn4Rect[0] + btn4Rect[2] + 10;
            TextUtil.drawOutlinedString(borderPos[1], GameDialogUi.topOffset, 10, fiefName, textX, 1125928, 10452794, 0);
        }
        // Image 874 is shown while busy, and 873 otherwise.
        int leftIcon = busy ? 874 : 873;
        BaseRes.drawPng(leftIcon, btn4Rect[0], btn4Rect[1], 0);
        int currentPage = pageIndex;
        // The action button is drawn only when pageIndex is 4.
        if (currentPage != 3 && currentPage == 4) {
            DrawHelper.drawButton(actionRects[0], actionRects[1], 40, actionRects[2], 2659, scrollY == 4);
        }
        // The first time through, before the tab rectangles exist, this calls initTabs instead of
        // drawing the button.
        if (btn5Rect == null) {
            initTabs();
        } else {
            DrawHelper.drawButton(btn5Rect[0], btn5Rect[1], 40, btn5Rect[2], 2547, scrollY == 3);
        }
    }
}
