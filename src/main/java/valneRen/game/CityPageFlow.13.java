/*
 * Draws a five-tab status panel: a shared background and frames, then one tab body chosen by
 * activeCount, then a header line whose content also depends on the tab, and last the footer
 * frame. The static fields hold layout rectangles, focus values and counters that are set before
 * drawStatusPanel runs; the method mostly reads them. The exceptions are the second tab, which
 * rewrites slotCount, slotLimit, cityTroopTotal and extraCount on every draw, and the fourth tab,
 * which may reset listMode. Tabs 0, 1 and 3 paint scrolling lists keyed "info", "trends" and
 * "treasure", each clipped and then restored, and activeMode decides whether the list content or
 * the footer frame is highlighted.
 */
package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

public class CityPageFlow {
    /**
     * Frame position read as x, y and width (indices 0 to 2) in the treasure tab; it is
     * highlighted when treasureFocus is 3.
     */
    public static short[] cityRect;
    /**
     * Picks the lit element in the treasure tab: 0 headRect frame, 1 rectC frame, 2 the selected
     * list row, 3 cityRect frame, 4 armyTabRect frame; nothing is lit unless activeMode is also 0.
     */
    public static byte treasureFocus;
    public static short[] armyTabRect;
    public static boolean panelFlag;
    /**
     * Sum of item values over group 0, recomputed on each draw of tab 1 and added to
     * cityTroopTotal for the troop row.
     */
    public static int extraCount;
    /**
     * Reset to 0 in tab 3 whenever BagConfig reports ready, just before initTreasurePanel.
     */
    public static int listMode;
    /**
     * Width of the two-line value box in tab 3; boxHeight below is its height and also drives the
     * spacing between the two lines.
     */
    public static int areaW;
    public static int boxHeight;
    public static int panelValue;
    /**
     * Read as a rectangle: indices 0 to 3 are x, y, width and height of the outer frame; index 1
     * also anchors the header text at y + 10 and the top of the upper strip.
     */
    public static short[] colorTable;
    /**
     * Index 0 is the x of both strips and of the header text, index 2 their width, and index 1
     * plus index 3 the bottom edge the lower strip starts 3 pixels above.
     */
    public static short[] cancelFrame;
    /**
     * List area as x, y, width and height; the height at index 3 is the limit of every row
     * visibility test in tabs 0 and 1.
     */
    public static short[] contentRect;
    /**
     * Only x and y are read; the footer frame's width is always gap * 2 + 40.
     */
    public static short[] footerRect;
    /**
     * 0 puts the highlight inside the tab content, 1 moves it to the footer frame; other values
     * light neither.
     */
    public static int activeMode;
    /**
     * Chooses which of two localized messages fills the treasure list when it has no rows.
     */
    public static boolean emptyTitle;
    /**
     * Tab index 0 to 4; any other value draws no body and falls through to the name, title and
     * level header.
     */
    public static int activeCount;
    /**
     * Numerator of the tab 2 header, shown over lordStatusMax.
     */
    public static int activeCount2;
    public static int lordStatusMax;
    public static short[] headRect;
    public static short[] rectC;
    /**
     * Enters the footer frame width gap * 2 + 40, which is also taken off the row width of tabs 0
     * and 1.
     */
    public static int gap;
    /**
     * Height of the band below the value box in tab 3 and, plus 9, the height of the lower strip.
     */
    public static int bottomMargin;
    /**
     * Passed to the row text placement, used as the offset of the value box below the list top,
     * and subtracted when placing the item count text.
     */
    public static int rowPadding;
    /**
     * slotCount, slotLimit and cityTroopTotal are cleared and refilled each time tab 1 is drawn,
     * so they only hold current values after such a draw.
     */
    public static int slotCount;
    public static int slotLimit;
    public static int cityTroopTotal;

    /**
     * Every rectangle array read here must be set before the call; indexing a null array throws
     * NullPointerException.
     */
    public static void drawStatusPanel() {
        GameDialogUi.drawBackground();
        DrawHelper.drawRect(1, colorTable[0], colorTable[1], colorTable[2], colorTable[3]);
        // The upper strip's height is contentRect[1] - colorTable[1] - 10, so it ends just above
        // the list area whatever the outer frame's size.
        DrawHelper.drawRect(6, cancelFrame[0], colorTable[1] + 8, cancelFrame[2], contentRect[1] - colorTable[1] - 10);
        DrawHelper.drawRect(6, cancelFrame[0], cancelFrame[1] + cancelFrame[3] - 3, cancelFrame[2], bottomMargin + 9);
        int screenWidth = GameDialogUi.screenWidth;
        GameData.GameUtil.calculateDrawPosition("role");
        String roleName = valneRen.data.RoleData.name;
        StringBuilder builder = new StringBuilder();
        byte grade = valneRen.data.RoleData.grade;
        String emptyText = "";
        // Computed once here but used only in the level text of the default header at the end.
        String gradeText = android.support.v13.app.a_2.m(builder, grade, "");
        int tab = activeCount;
        if (tab == 0) {
            // overview list of the lord's resources
            GameData.GameUtil.drawScrollBar("info", contentRect[0] + contentRect[2] - 5, contentRect[1], contentRect[3]);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(contentRect[0], contentRect[1] - 3, contentRect[2], contentRect[3]);
            short left = contentRect[0];
            short top = contentRect[1];
            // Row width leaves 10 pixels plus the footer frame width off the content width; e.g.
            // width 300 with gap 10 gives 300 - 10 - 60 = 230.
            int rowWidth = contentRect[2] - 10 - (gap * 2 + 40);
            // Layout entry 5 feeds the row height and entry 4, read next, is the current scroll
            // offset.
            int rowHeight = AppCore.TextMetrics.getRowHeight("info", GameData.GameUtil.getLayoutInfo("info")[5], 3);
            int scroll = GameData.GameUtil.getLayoutInfo("info")[4];
            int selectedIdx = GameData.GameUtil.getSelectedIndex("info");
            // Shows "0/0" when no achievement list is loaded, otherwise done over total.
            String achievementText = AchieveConfig.achievementList == null ? "0/0"
                    : android.support.v13.app.a_2.p("").append(AchieveConfig.achievementDone).append("/")
                    .append(AchieveConfig.achievementTotal).toString();
            String titleText = AchieveConfig.titleData != null
                    ? android.support.v13.app.a_2.p("").append(AchieveConfig.titleList.length).append("/")
                    .append(AchieveConfig.titleTotal).toString()
                    : "0/0";
            // propKey and subKey are parallel: row i draws propKey[i] and then subKey[i] directly
            // after it, so the "info" row count must not exceed 11 or the lookup throws
            // ArrayIndexOutOfBoundsException.
            String[] propKey = new String[11];
            propKey[0] = AppCore.TextMetrics.buildLabel(1920, "di_\u6807\u9898\u58f0\u671b", null, new StringBuilder(), ":");
            propKey[1] = AppCore.TextMetrics.buildLabel(1779, "di_\u6807\u9898\u6210\u5c31", null, new StringBuilder(), ":");
            propKey[2] = AppCore.TextMetrics.buildLabel(1780, "di_\u6807\u9898\u79f0\u53f7", null, new StringBuilder(), ":");
            propKey[3] = AppCore.TextMetrics.buildLabel(1919, "di_\u6807\u9898\u94dc\u94b1", null, new StringBuilder(), ":");
            propKey[4] = AppCore.TextMetrics.buildLabel(1918, "di_\u6807\u9898\u7cae\u98df", null, new StringBuilder(), ":");
            propKey[5] = AppCore.TextMetrics.buildLabel(1781, "di_\u6807\u9898\u4eba\u53e3", null, new StringBuilder(), ":");
            propKey[6] = AppCore.TextMetrics.buildLabel(1782, "di_\u6807\u9898\u4ea7\u94b1", null, new StringBuilder(), ":");
            propKey[7] = AppCore.TextMetrics.buildLabel(1783, "di_\u6807\u9898\u4ea7\u7cae", null, new StringBuilder(), ":");
            propKey[8] = AppCore.TextMetrics.buildLabel(1784, "di_\u6807\u9898\u8d44\u6e90\u70b9", null, new StringBuilder(), ":");
            propKey[9] = AppCore.TextMetrics.buildLabel(1984, "di_\u6807\u9898\u5c01\u5730", null, new StringBuilder(), "");
            propKey[10] = AppCore.TextMetrics.buildLabel(148, "di_\u57ce\u6c60", null, new StringBuilder(), ":");
            String[] subKey = new String[11];
            subKey[0] = android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.expireTime).toString();
            subKey[1] = achievementText;
            subKey[2] = titleText;
            subKey[3] = android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.accumA).toString();
            subKey[4] = android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.accumB).toString();
            subKey[5] = android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.capA).append("/")
                    .append(valneRen.data.RoleData.capB).toString();
            subKey[6] = AppCore.TextMetrics.buildSuffixedLabel(android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.rateA), "/", 1785,
                    "di_\u6807\u9898\u65f6", null);
            subKey[7] = AppCore.TextMetrics.buildSuffixedLabel(android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.rateB), "/", 1785,
                    "di_\u6807\u9898\u65f6", null);
            subKey[8] = android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.tier).append("/")
                    .append(valneRen.data.RoleData.rank).toString();
            subKey[9] = android.support.v13.app.a_2.p("").append(GameData.GameUtil.getItemIds().length).append("/")
                    .append(valneRen.data.RoleData.stage).toString();
            subKey[10] = android.support.v13.app.a_2.p("").append(valneRen.data.CityData.getCityList().length).toString();
            for (int row = 0; row < GameData.GameUtil.getRowCount("info"); row++) {
                int rowY = GameData.GameUtil.getRowId("info", row);
                // Offset is the row's position relative to the scrolled top; e.g. rowY 120 with
                // scroll 100 gives 20 and is drawn, while rowY 40 with rowHeight 30 gives -60, and
                // -60 + 30 is not above 0, so it is skipped.
                int offset = rowY - scroll;
                // only rows that are at least partly visible are drawn
                if (offset <= contentRect[3] && offset + rowHeight > 0) {
                    int rowTop = AppCore.TextMetrics.getRowY(rowY, top, scroll, 5, left, rowWidth, rowHeight);
                    boolean highlighted = activeMode == 0 && selectedIdx == row;
                    String label = propKey[row];
                    int labelX = left + 5;
                    int labelY = AppCore.TextMetrics.getTextY(rowHeight, rowPadding, 2, rowTop);
                    // Label and value share one color, switched only for the selected row while
                    // activeMode is 0.
                    BasePaint.setColor(highlighted ? 16383799 : 8321219);
                    BasePaint.drawString(label, labelX, labelY, 0);
                    String value = subKey[row];
                    // The value starts right at the end of the label's width, so any gap comes
                    // from the label's own suffix.
                    int valueX = BasePaint.getStringWidth(propKey[row]) + labelX;
                    int valueY = AppCore.TextMetrics.getTextY(rowHeight, rowPadding, 2, rowTop);
                    BasePaint.setColor(highlighted ? 16383799 : 8321219);
                    BasePaint.drawString(value, valueX, valueY, 0);
                }
            }
            // The flag is true only for selected rows 0 to 2 or 6 and up while activeMode is 0;
            // rows 3 to 5 pass false.
            GameData.GameUtil.drawText("info", (selectedIdx >= 6 || selectedIdx <= 2) && activeMode == 0, false);
            // Restores the caller's clip so the header and footer drawn later are not cut to the
            // list area.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else if (tab == 1) {
            // queues, generals and troops summed over all cities
            GameData.GameUtil.drawScrollBar("trends", contentRect[0] + contentRect[2] - 5, contentRect[1], contentRect[3]);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(contentRect[0], contentRect[1], contentRect[2], contentRect[3]);
            short left = contentRect[0];
            short top = contentRect[1];
            int rowWidth = contentRect[2] - 10 - (gap * 2 + 40);
            int rowHeight = AppCore.TextMetrics.getRowHeight("trends", GameData.GameUtil.getLayoutInfo("trends")[5], 3);
            int scroll = GameData.GameUtil.getLayoutInfo("trends")[4];
            int selectedIdx = GameData.GameUtil.getSelectedIndex("trends");
            int cityIdx = 0;
            // These statics accumulate inside the loop below, so they must start at zero on every
            // draw or totals would grow each frame.
            slotCount = 0;
            slotLimit = 0;
            cityTroopTotal = 0;
            long[] cityIds = GameData.GameUtil.getValidTimes();
            cityTroopTotal = 0;
            int buildUsed = 0;
            int buildLimit = 0;
            int conscriptUsed = 0;
            int conscriptLimit = 0;
            int woundedTotal = 0;
            for (; cityIdx < cityIds.length; cityIdx++) {
                // Negative entries are skipped; only non-negative ids are looked up as slots.
                if (cityIds[cityIdx] >= 0L) {
                    int slot = GameData.GameUtil.indexOfSlot(cityIds[cityIdx]);
                    buildUsed = GameData.GameUtil.countValidSlots(slot) + buildUsed;
                    buildLimit = GameData.GameUtil.getRemainingCount(slot) + buildLimit;
                    conscriptUsed = GameData.GameUtil.countAvailableItems(slot) + conscriptUsed;
                    conscriptLimit += GameData.GameUtil.itemTotals[slot];
                    // Overwritten, not summed, on each valid city, so these hold the results of
                    // the last call; with no valid city they stay 0.
                    slotCount = GameData.GameUtil.getSlotCount();
                    slotLimit = GameData.GameUtil.getMarkedCount();
                    // Wounded and troop totals add every element of the slot's two count arrays
                    // across all valid cities.
                    int[] wounded = GameData.GameUtil.dropCountsAlt[slot];
                    for (int i = 0; i < wounded.length; i++) {
                        woundedTotal += wounded[i];
                    }
                    int[] troops = GameData.GameUtil.dropCounts[slot];
                    for (int i = 0; i < troops.length; i++) {
                        cityTroopTotal += troops[i];
                    }
                }
            }
            int generalTroops = 0;
            // Group 0's id list is fetched again on each pass and its item values summed into the
            // generals' troop figure.
            for (int i = 0; i < SoldierData.BagConfig.getGroupIds(0).length; i++) {
                generalTroops += SoldierData.BagConfig.getItemValue(SoldierData.BagConfig.getGroupIds(0)[i]);
            }
            extraCount = generalTroops;
            String[] key = new String[7];
            key[0] = AppCore.TextMetrics.buildLabel(712, "di_\u5efa\u7b51\u961f\u5217", null, new StringBuilder(), "\uff1a");
            key[1] = AppCore.TextMetrics.buildLabel(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null, new StringBuilder(), "\uff1a");
            key[2] = AppCore.TextMetrics.buildLabel(1799, "di_\u6807\u9898\u7814\u7a76\u961f\u5217", null, new StringBuilder(), "\uff1a");
            key[3] = AppCore.TextMetrics.buildLabel(710, "di_\u5c06\u9886", null, new StringBuilder(), "\uff1a");
            key[4] = AppCore.TextMetrics.buildLabel(1982, "di_\u6807\u9898\u4fd8\u864f", null, new StringBuilder(), "\uff1a");
            key[5] = AppCore.TextMetrics.buildLabel(1981, "di_\u6807\u9898\u5175\u529b", null, new StringBuilder(), "\uff1a");
            key[6] = AppCore.TextMetrics.buildLabel(945, "di_\u4f24\u5175", null, new StringBuilder(), "\uff1a");
            // Seven values aligned with key; e.g. city troops 500 + 300 and generals 200 give a
            // troop row of 1000. Rows 3 and 4 both use RoleData.mode as the denominator, and more
            // than seven "trends" rows would overrun both arrays.
            String[] content4 = {TextUtil.formatPair(buildUsed, "/", buildLimit), TextUtil.formatPair(conscriptUsed, "/", conscriptLimit),
                    slotCount + "/" + slotLimit,
                    SoldierData.BagConfig.getGroupIds(0).length + "/" + valneRen.data.RoleData.mode,
                    android.support.v13.app.a_2.p("").append(SoldierData.BagConfig.getGroupIds(1).length).append("/")
                    .append(valneRen.data.RoleData.mode).toString(),
                    android.support.v13.app.a_2.p("").append(cityTroopTotal + extraCount).toString(),
                    android.support.v13.app.a_2.e("", woundedTotal)};
            for (int row = 0; row < GameData.GameUtil.getRowCount("trends"); row++) {
                int rowY = GameData.GameUtil.getRowId("trends", row);
                int offset = rowY - scroll;
                if (offset <= contentRect[3] && offset + rowHeight > 0) {
                    int rowTop = AppCore.TextMetrics.getRowY(rowY, top, scroll, 5, left, rowWidth, rowHeight);
                    boolean highlighted = activeMode == 0 && selectedIdx == row;
                    String label = key[row];
                    int labelX = left + 5;
                    int labelY = AppCore.TextMetrics.getTextY(rowHeight, rowPadding, 2, rowTop);
                    BasePaint.setColor(highlighted ? 16383799 : 8321219);
                    BasePaint.drawString(label, labelX, labelY, 0);
                    String value = content4[row];
                    int valueX = BasePaint.getStringWidth(key[row]) + labelX;
                    int valueY = AppCore.TextMetrics.getTextY(rowHeight, rowPadding, 2, rowTop);
                    BasePaint.setColor(highlighted ? 16383799 : 8321219);
                    BasePaint.drawString(value, valueX, valueY, 0);
                }
            }
            GameData.GameUtil.drawText("trends", activeMode == 0, false);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else if (tab == 2) {
            drawRoleList();
        } else if (tab == 3) {
            // treasure list with the two value lines and the bag counter above it
            if (SoldierData.BagConfig.isReady()) {
                listMode = 0;
                initTreasurePanel();
            }
            short top = contentRect[1];
            short left = contentRect[0];
            int iconWidth = BaseRes.getResWidth(2005, 0);
            int iconHeight = BaseRes.getResHeight(2005, 0);
            int digitHeight = DrawHelper.getIconHeight(5);
            BaseRes.drawPng(2479, left, top, 0);
            // The value box starts rowPadding below the content top.
            int boxTop = top + rowPadding;
            DrawHelper.drawRect(5, left, boxTop, areaW, boxHeight);
            // Spacing is derived from the icon height and the box height for two lines; the first
            // line sits one spacing below the box top and the second one spacing plus one icon
            // height below the first.
            int spacing = valneRen.data.LayoutMath.computeSpacing(iconHeight, 2, boxHeight, 3);
            int firstLineY = boxTop + spacing;
            int iconX = left + 5;
            BaseRes.drawPng(2006, iconX, firstLineY, 0);
            int availableValue = (int) GameData.GameUtil.available;
            // Centres the digits on the icon; e.g. icon 30 and digits 20 give an offset of 5.
            int digitOffset = (iconHeight - digitHeight) / 2;
            int numberX = iconWidth + left + 10;
            DrawHelper.drawNumber(5, availableValue, -1, numberX, firstLineY + digitOffset, true);
            int secondLineY = spacing + iconHeight + firstLineY;
            BaseRes.drawPng(2005, iconX, secondLineY, 0);
            DrawHelper.drawNumber(6, (int) GameData.GameUtil.powerValue, -1, numberX, secondLineY + digitOffset, true);
            int boxBottom = boxTop + boxHeight;
            short contentTop = contentRect[1];
            // Centres the bag icon in the band from boxBottom to boxBottom + bottomMargin; e.g.
            // 200, margin 40 and icon 24 give (400 + 40 - 24) / 2 = 208.
            int bagRowY = (boxBottom + boxBottom + bottomMargin - iconHeight) / 2;
            BaseRes.drawPng(2478, left, bagRowY, 0);
            int digitWidth = DrawHelper.getCharWidth(5);
            int bagX = BaseRes.getResWidth(2478, 0) + iconX;
            int listTop = GameData.GameUtil.getLayoutInfo("treasure")[1];
            int listWidth = GameData.GameUtil.getLayoutInfo("treasure")[2];
            int listHeight = GameData.GameUtil.getLayoutInfo("treasure")[3];
            // Same centring for the digit glyphs against the bag icon's height.
            int digitY = (bagRowY + bagRowY + BaseRes.getResHeight(2478, 0) - DrawHelper.getIconHeight(5)) / 2;
            DrawHelper.drawIcon(14, 5, bagX, digitY);
            // The bag count is drawn as tens then units between icons 14 and 15; e.g. 37 slots
            // draw 3 then 7, each one digit width apart.
            DrawHelper.drawNumber(5, SoldierData.BagConfig.slotIds.length / 10, -1, bagX + digitWidth, digitY, true);
            DrawHelper.drawNumber(5, SoldierData.BagConfig.slotIds.length % 10, -1, digitWidth * 2 + bagX, digitY, true);
            DrawHelper.drawIcon(15, 5, digitWidth * 3 + bagX, digitY);
            // With no rows, a plain box shows the message 10 pixels below the list top instead of
            // the list.
            if (GameData.GameUtil.getRowCount("treasure") <= 0) {
                DrawHelper.drawRect(5, left, listTop, contentRect[2], listHeight);
                String message = emptyTitle ? GameData.GameUtil.localize(219, "di_\u8bf7\u6c42\u4e2d", null)
                        : GameData.GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                listTop += 10;
                DrawHelper.drawString(message, iconX, listTop, 8321219, 0, 0);
            } else {
                // layoutList runs only when rows exist; its entry 5 gives the row height used for
                // the visibility test and row boxes.
                int rowHeight = AppCore.TextMetrics.getRowHeight("treasure",
                        ListHelper.layoutList(left, listWidth, "treasure", listTop, listHeight, "treasure")[5], 3);
                int scroll = GameData.GameUtil.getLayoutInfo("treasure")[4];
                int[] clip = BasePaint.getClip();
                int clipWidth = listWidth - 5;
                // The clip is 5 pixels narrower than the list and starts 3 pixels above it, so the
                // selection outline drawn 3 pixels higher stays visible.
                BasePaint.setClip(left, listTop - 3, clipWidth, listHeight);
                for (int row = 0; row < GameData.GameUtil.getRowCount("treasure"); row++) {
                    int rowY = GameData.GameUtil.getRowId("treasure", row);
                    if (rowY + rowHeight - scroll > 0 && rowY - scroll <= listHeight) {
                        // A row counts as selected only when it matches the list selection, focus
                        // is on the list (2) and activeMode is 0.
                        boolean selected = GameData.GameUtil.getSelectedIndex("treasure") == row && treasureFocus == 2 && activeMode == 0;
                        int rowTop = rowY + listTop;
                        int drawTop = rowTop - scroll;
                        DrawHelper.drawRect(5, left, drawTop, clipWidth, rowHeight);
                        short itemIcon = DrawHelper.getIconId(GameData.GameUtil.getPageMode(SoldierData.BagConfig.slotIds[row]), 0);
                        int itemWidth = BaseRes.getResWidth(itemIcon, 0);
                        int itemHeight = BaseRes.getResHeight(itemIcon, 0);
                        // A missing icon (-1) is laid out as a 48 by 48 box so the name and count
                        // still line up.
                        if (itemIcon == -1) {
                            itemWidth = 48;
                            itemHeight = 48;
                        }
                        // The returned y places the item name, and drawItemName returns the x
                        // where the count text starts.
                        int iconY = TextUtil.layoutIcon(rowHeight, itemHeight, 2, drawTop, itemIcon, iconX, 0);
                        int textX = ListHelper.drawItemName(left, 10, itemWidth, 15204202,
                                GameData.GameUtil.getItemName(SoldierData.BagConfig.slotIds[row]), iconY, 0);
                        String countText = GameData.GameUtil.localize(1808, "di_\u6807\u9898\u4e2a\u6570", null) + (int) SoldierData.BagConfig.itemCounts[row];
                        // Puts the count text at drawTop + itemHeight - rowPadding, near the
                        // bottom of the icon.
                        int countY = drawTop - rowPadding + itemHeight;
                        BasePaint.setColor(15204202);
                        BasePaint.drawString(countText, textX, countY, 0);
                        if (selected) {
                            // The outline grows the row box by 2 pixels left, 3 up, 4 wider and 6
                            // taller around the selected row.
                            rowTop -= 3;
                            DrawHelper.drawRect(3, left - 2, rowTop - scroll, clipWidth + 4, rowHeight + 6);
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            // Each frame is lit only when treasureFocus equals its own value and activeMode is 0.
            DrawHelper.drawFrame(headRect[0], headRect[1], 8, headRect[2], 2557, treasureFocus == 0 && activeMode == 0);
            DrawHelper.drawFrame(rectC[0], rectC[1], 8, rectC[2], 2648, treasureFocus == 1 && activeMode == 0);
            DrawHelper.drawFrame(cityRect[0], cityRect[1], 8, cityRect[2], 2839, treasureFocus == 3 && activeMode == 0);
            DrawHelper.drawFrame(armyTabRect[0], armyTabRect[1], 8, armyTabRect[2], 2887, treasureFocus == 4 && activeMode == 0);
        } else if (tab == 4) {
            drawBagList();
        }
        int currentTab = activeCount;
        // Tabs 3 and 4 draw the same header: owned units plus bag slots over bagLimit.
        if (currentTab == 3) {
            StringBuilder stringBuilder = new StringBuilder();
            AppCore.TextMetrics.appendLabel(1777, "di_\u6807\u9898\u80cc\u5305\u4e0a\u9650", null, stringBuilder, ": ");
            int length = SoldierData.BagConfig.slotIds.length;
            DrawHelper.drawString(stringBuilder.append(valneRen.data.UnitTable.getOwnedCount() + length).append("/")
                    .append(SoldierData.BagConfig.bagLimit).toString(), cancelFrame[0] + 2, colorTable[1] + 10, 8321219, 0, 0);
        } else if (currentTab == 4) {
            StringBuilder stringBuilder = new StringBuilder();
            AppCore.TextMetrics.appendLabel(1777, "di_\u6807\u9898\u80cc\u5305\u4e0a\u9650", null, stringBuilder, ": ");
            int length = SoldierData.BagConfig.slotIds.length;
            DrawHelper.drawString(stringBuilder.append(valneRen.data.UnitTable.getOwnedCount() + length).append("/")
                    .append(SoldierData.BagConfig.bagLimit).toString(), cancelFrame[0] + 2, colorTable[1] + 10, 8321219, 0, 0);
        } else if (currentTab == 2) {
            StringBuilder stringBuilder = new StringBuilder();
            // Tab 2 header shows activeCount2 over lordStatusMax.
            AppCore.TextMetrics.appendLabel(1778, "di_\u6807\u9898\u541b\u4e3b\u72b6\u6001", null, stringBuilder, ": ");
            DrawHelper.drawString(stringBuilder.append(activeCount2).append("/").append(lordStatusMax).toString(),
                    cancelFrame[0] + 2, colorTable[1] + 10, 8321219, 0, 0);
        } else {
            // role name, title tag in the title's color, then the level
            int titleLevel;
            // Without a title list the level falls back to 0.
            if (AchieveConfig.titleList != null) {
                titleLevel = (int) AchieveConfig.getLevelIndex(AchieveConfig.currentTitleId);
            } else {
                titleLevel = 0;
            }
            int nameX = cancelFrame[0] + 2;
            int nameY = colorTable[1] + 10;
            BasePaint.setColor(8321219);
            BasePaint.drawString(roleName, nameX, nameY, 0);
            String noneText = GameData.GameUtil.localize(2043, "di_\u6807\u9898\u65e0", null);
            // The tag is drawn only when title data exists and the current title is neither empty
            // nor the text localized for id 2043; otherwise an empty string is drawn.
            String titleTag = AchieveConfig.titleData != null && !AchieveConfig.currentTitleName.equals(noneText)
                    && !AchieveConfig.currentTitleName.equals("")
                    ? android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("<"), AchieveConfig.currentTitleName, ">") : "";
            int tagLeft = cancelFrame[0] + 2;
            int tagX = BasePaint.getStringWidth(roleName) + tagLeft;
            int tagY = colorTable[1] + 10;
            // Color index is titleLevel - 1 clamped at 0: levels 0 and 1 both use entry 0, level 3
            // uses entry 2.
            BasePaint.setColor(AchieveConfig.titleColors[titleLevel <= 0 ? 0 : titleLevel - 1]);
            BasePaint.drawString(titleTag, tagX, tagY, 0);
            String levelText = AppCore.TextMetrics.buildLabel(1586, "di_\u7ea7", null,
                    new StringBuilder().append("(").append(gradeText), ")");
            int levelLeft = cancelFrame[0] + 2;
            // The level text starts after the width of the name plus the same tag, so it follows
            // the tag when one is shown and the name alone otherwise.
            int levelX = BasePaint.getStringWidth(android.support.v13.app.a_2.p(roleName)
                    .append(AchieveConfig.titleData != null && !AchieveConfig.currentTitleName.equals(noneText)
                    && !AchieveConfig.currentTitleName.equals("")
                    ? android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("<"), AchieveConfig.currentTitleName, ">")
                    : emptyText).toString())
                    + levelLeft;
            AppCore.TextMetrics.drawLabel(colorTable[1], 10, 8321219, levelText, levelX, 0);
        }
        // The footer frame is lit only when activeMode is 1, which takes the highlight away from
        // every tab's content.
        DrawHelper.drawFrame(footerRect[0], footerRect[1], 8, gap * 2 + 40, 2547, activeMode == 1);
    }
}
