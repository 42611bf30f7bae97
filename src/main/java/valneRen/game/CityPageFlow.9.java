/*
 * Draws one row of a city selection list and opens the chosen city. drawItem turns a row index
 * into a city slot through GameData.GameUtil. It draws a title made of the name and level, then
 * one status line whose content depends on mode. The row is highlighted when focusMode is 0 and
 * itemIndex equals the row. enterCity reads the same itemIds and itemIndex to choose the city that
 * CityView shows before PageMain moves to status 12. Both methods read only the static fields
 * below, so those fields must be filled before either one is called.
 */
package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import city.CityView;
import general.GeneralData;
import layout.LayoutUtil;

public class CityPageFlow {

    /**
     * City ids, one per list row; drawItem and enterCity both index this array with a row number.
     */
    public static long[] itemIds;
    /**
     * Read only by the mode 8 status line, where it chooses the colour of the label.
     */
    public static int pageCount2;
    /**
     * When this equals 16, enterCity also shows the HD city panel.
     */
    public static byte sourceKind;
    /**
     * A row can show as selected only while this is 0.
     */
    public static int focusMode;
    public static int focusIndex2;
    /**
     * Row that is focused; enterCity opens the city at this row when more than one city exists.
     */
    public static int itemIndex;
    /**
     * Extra width subtracted when deciding whether the title fits, as in the freeWidth example
     * below.
     */
    public static int gap;
    /**
     * Length of the slot buffer that drawItem fills while scanning the bag.
     */
    public static int slotCount;

    /** 绘制城市信息条目 */
    public static void drawItem(int index, int x, int y, int width, int top, int mode) {
        // selected becomes 1 only for the focused row while focus is on the list; every colour
        // choice below tests it.
        int selected;
        if (focusMode == 0 && itemIndex == index) {
            selected = 1;
        } else {
            selected = 0;
        }
        // The slot index links the city id to the parallel GameUtil arrays (cityNames, iconIds,
        // drops, altDrops) used in the rest of this method.
        int slotIdx = GameData.GameUtil.indexOfSlot(itemIds[index]);
        short iconRes = DrawHelper.getIconRes(GameData.GameUtil.getSlotCost(0, GameData.GameUtil.iconIds[slotIdx]), 0);
        int iconH = BaseRes.getResHeight(iconRes, 0);
        int iconW = BaseRes.getResWidth(iconRes, 0);
        // Baseline for the title; all branches except mode 10 place their status line one font
        // height below it.
        int textY = TextUtil.computeTextY(top, iconH, 2, y, iconRes, x, 0);
        int[] altDropRow = GameData.GameUtil.altDrops[slotIdx];
        int[] dropRow = GameData.GameUtil.drops[slotIdx];
        int queueSize = slotCount;
        // The buffer holds exactly slotCount entries, so the scan below depends on no more than
        // slotCount bag bytes reading as 0.
        int[] ownedSlots = new int[queueSize];
        int i = 0;
        int owned0 = 0;
        // 收集空闲的队列槽位
        while (true) {
            byte[] bagBytes = valneRen.data.BagData.bagBytes;
            if (i >= bagBytes.length) {
                break;
            }
            // Records the indexes of the bag bytes whose data value is 0, packed from the front of
            // ownedSlots.
            if (GameData.GameUtil.getDataInt(bagBytes[i]) == 0) {
                ownedSlots[owned0] = i;
                owned0++;
            }
            i++;
        }
        int j = 0;
        // techSlot keeps the bag byte that matched this city; mode 4 reads it only when
        // researching is 1.
        byte techSlot = 0;
        int researching;
        // 查找本城正在研究的科技
        while (true) {
            if (j >= queueSize) {
                researching = 0;
                break;
            }
            techSlot = valneRen.data.BagData.bagBytes[ownedSlots[j]];
            // The search stops at the first slot whose value equals this city's id, so later
            // matches are ignored.
            if (GameData.GameUtil.dailyLimit(techSlot) == itemIds[index]) {
                researching = 1;
                break;
            }
            j++;
        }
        int usedCount;
        int maxCount;
        int woundedTotal;
        // Only modes 0, 2 and 4 fill usedCount and maxCount, and only mode 12 fills woundedTotal;
        // every other mode leaves them at 0.
        if (mode == 0) {
            usedCount = GameData.GameUtil.countActiveLevels(index);
            maxCount = GameData.GameUtil.getRemainingCount(index);
            woundedTotal = 0;
        } else if (mode == 2) {
            usedCount = GameData.GameUtil.countAvailableItems(index);
            maxCount = GameData.GameUtil.buyCosts[index];
            woundedTotal = 0;
        } else if (mode == 4) {
            usedCount = GameData.GameUtil.getCityTypes();
            maxCount = GameData.GameUtil.getMarkedCount();
            woundedTotal = 0;
        } else if (mode == 10) {
            for (int k = 0; k < dropRow.length; k++) {
                int drop = dropRow[k];
            }
            usedCount = 0;
            maxCount = 0;
            woundedTotal = 0;
        } else if (mode == 12) {
            woundedTotal = 0;
            // Sums the whole altDrops row for the slot, for example {3, 0, 5} gives a wounded
            // total of 8.
            for (int k = 0; k < altDropRow.length; k++) {
                woundedTotal += altDropRow[k];
            }
            usedCount = 0;
            maxCount = 0;
        } else {
            usedCount = 0;
            maxCount = 0;
            woundedTotal = 0;
        }
        // Called ahead of the general lookups in the loop below.
        ArmyCache.refresh((byte) 0);
        int troopTotal = 0;
        // Adds up the troop count of every general that getGenerals returns for this city with
        // kind 0; mode 10 shows the result.
        for (int g = 0; g < GeneralData.GeneralUtil.getGenerals(itemIds[index], 0).length; g++) {
            troopTotal = (int) (GeneralData.GeneralUtil.getTroopCount(GeneralData.GeneralUtil.getGeneralInfo(GeneralData.GeneralUtil.getGenerals(itemIds[index], 0)[g])) + troopTotal);
        }
        int textX = x + 5;
        // This simplifies to width - 5 - iconW - gap; for example a width of 200, an icon width of
        // 40 and a gap of 10 leave 145 pixels for the title.
        int freeWidth = textX - 5 + width - textX - iconW - gap;
        String levelText = GameData.GameUtil.getText(1586, "di_\u7ea7", null);
        // The measured title has the form name(level plus level text), the same text the branches
        // below draw.
        int titleWidth = BasePaint.getStringWidth(GameData.GameUtil.cityNames[slotIdx] + "(" + (int) GameData.GameUtil.iconIds[slotIdx] + levelText + ")");
        int academyIndex = GameData.GameUtil.getBuildingIndex(GameData.GameUtil.getAcademyId(GameData.GameUtil.indexOfSlot(itemIds[index])));
        int highlightColor = 16383799;
        int fontHeight;
        // Both fitting and non-fitting titles are drawn on one line; only mode 10 moves the title
        // to the aligned y when it fits.
        if (freeWidth >= titleWidth) {
            if (mode == 10) {
                String name = GameData.GameUtil.cityNames[slotIdx];
                int nameX = textX + iconW;
                int alignedY = LayoutUtil.alignY(3, top, 2, y);
                // The builder that comes back is given the level and closing bracket. That
                // remainder is drawn in its own colour after the width of the name.
                String title = TextUtil.drawAndAppend(selected != 0 ? 8321219 : ColorTable.colors[2], name, nameX, alignedY, 0, "(").append(GameData.GameUtil.iconIds[slotIdx]).append(levelText)
                        .append(")").toString();
                int levelX = BasePaint.getStringWidth(GameData.GameUtil.cityNames[slotIdx]) + nameX;
                int rowY = RowLayout.rowY(3, top, 2);
                BasePaint.setColor(selected == 0 ? ColorTable.colors[2] : highlightColor);
                BasePaint.drawString(title, levelX, rowY, 0);
            } else {
                String name = GameData.GameUtil.cityNames[slotIdx];
                int nameX = textX + iconW;
                String title = TextUtil.drawAndAppend(selected != 0 ? 8321219 : ColorTable.colors[2], name, nameX, textY, 0, "(").append(GameData.GameUtil.iconIds[slotIdx]).append(levelText)
                        .append(")").toString();
                int levelX = BasePaint.getStringWidth(GameData.GameUtil.cityNames[slotIdx]) + nameX;
                BasePaint.setColor(selected == 0 ? ColorTable.colors[2] : highlightColor);
                BasePaint.drawString(title, levelX, textY, 0);
            }
            // The font height saved here spaces the status lines under the title.
            fontHeight = BasePaint.getFontHeight();
        } else if (freeWidth < titleWidth) {
            String name = GameData.GameUtil.cityNames[slotIdx];
            int nameX = textX + iconW;
            String title = TextUtil.drawAndAppend(selected != 0 ? 8321219 : ColorTable.colors[2], name, nameX, textY, 0, "(").append(GameData.GameUtil.iconIds[slotIdx]).append(levelText)
                    .append(")").toString();
            int levelX = BasePaint.getStringWidth(GameData.GameUtil.cityNames[slotIdx]) + nameX;
            BasePaint.setColor(selected == 0 ? ColorTable.colors[2] : highlightColor);
            BasePaint.drawString(title, levelX, textY, 0);
            fontHeight = BasePaint.getFontHeight();
        } else {
            fontHeight = 0;
            textY = 0;
        }
        int labelColor = 3381657;
        // Mode 10 draws two lines: troops led by generals, then reserve troops, each one a font
        // height lower.
        if (mode == 10) {
            int alignedY = LayoutUtil.alignY(3, top, 2, y);
            String label = TextRes.TextLookup.appendText(1300, "di_\u5c06\u9886\u5e26\u5175", null, new StringBuilder(), ":");
            int labelX = textX + iconW;
            int lineY = alignedY + fontHeight;
            BasePaint.setColor(selected != 0 ? 3381657 : ColorTable.colors[2]);
            BasePaint.drawString(label, labelX, lineY, 0);
            String troopText = "" + troopTotal;
            int valueX = BasePaint.getStringWidth(label) + labelX;
            // The builder returned by drawAndBegin for the troop count is the base for the reserve
            // label.
            String reserveLabel = TextRes.TextLookup.appendText(1800, "di_\u6807\u9898\u9884\u5907\u5175", null,
                    TextUtil.drawAndBegin(selected != 0 ? ColorTable.colors[0] : ColorTable.colors[2], troopText, valueX, lineY, 0), ": ");
            int nextLineY = BasePaint.getFontHeight() + lineY;
            // The reserve troop figure is appended to the builder from drawAndAppend and drawn to
            // the right of the reserve label.
            String reserveText = TextUtil.drawAndAppend(selected != 0 ? 3381657 : ColorTable.colors[2], reserveLabel, labelX, nextLineY, 0, "").append(GameData.GameUtil.getReserveTroops(slotIdx)).toString();
            int reserveX = BasePaint.getStringWidth(reserveLabel) + labelX;
            int reserveY = BasePaint.getFontHeight() + lineY;
            BasePaint.setColor(selected != 0 ? ColorTable.colors[0] : ColorTable.colors[2]);
            BasePaint.drawString(reserveText, reserveX, reserveY, 0);
        } else if (mode == 12) {
            String label = TextRes.TextLookup.appendText(945, "di_\u4f24\u5175", null, new StringBuilder(), ":");
            int labelX = textX + iconW;
            int lineY = textY + fontHeight;
            BasePaint.setColor(selected == 0 ? ColorTable.colors[2] : labelColor);
            BasePaint.drawString(label, labelX, lineY, 0);
            String woundedText = "" + woundedTotal;
            int valueX = BasePaint.getStringWidth(label) + labelX;
            BasePaint.setColor(selected != 0 ? ColorTable.colors[0] : ColorTable.colors[2]);
            BasePaint.drawString(woundedText, valueX, lineY, 0);
        } else if (mode == 4) {
            // The checks run in a fixed order: a missing academy id (-1) comes before an active
            // study, which comes before an academy in building state 2. Only the first match is
            // shown.
            if (GameData.GameUtil.getAcademyId(GameData.GameUtil.indexOfSlot(itemIds[index])) == -1L) {
                String text = GameData.GameUtil.getText(1801, "di_\u6807\u9898\u65e0\u4e66\u9662", null);
                int labelX = textX + iconW;
                int lineY = textY + fontHeight;
                BasePaint.setColor(selected == 0 ? ColorTable.colors[2] : labelColor);
                BasePaint.drawString(text, labelX, lineY, 0);
            } else if (researching != 0) {
                // The text is filled with the tech name and formatted remaining time, both taken
                // from the techSlot found by the search.
                String text = GameData.GameUtil.getText(1827, "re_\u63d0\u793a\u7814\u7a76\u79d1\u6280",
                        new String[][]{{"\u79d1\u6280", GameData.GameUtil.getTechName(techSlot)}, {"\u65f6\u95f4", DrawHelper.formatTime(GameData.GameUtil.getTechRemainTime(techSlot))}});
                int labelX = textX + iconW;
                int lineY = textY + fontHeight;
                BasePaint.setColor(selected != 0 ? ColorTable.colors[0] : ColorTable.colors[2]);
                BasePaint.drawString(text, labelX, lineY, 0);
            } else if (GameData.GameUtil.getBuildingState(GameData.GameUtil.indexOfSlot(itemIds[index]), academyIndex) == 2) {
                String text = GameData.GameUtil.getText(1802, "di_\u6807\u9898\u4e66\u9662\u6b63\u5728\u5347\u7ea7\u4e2d", null);
                int labelX = textX + iconW;
                int lineY = textY + fontHeight;
                BasePaint.setColor(selected != 0 ? ColorTable.colors[0] : ColorTable.colors[2]);
                BasePaint.drawString(text, labelX, lineY, 0);
            } else {
                String text = GameData.GameUtil.getText(1803, "di_\u6807\u9898\u65e0\u7814\u7a76\u961f\u5217", null);
                int labelX = textX + iconW;
                int lineY = textY + fontHeight;
                int[] colors = ColorTable.colors;
                BasePaint.setColor(selected != 0 ? colors[0] : colors[2]);
                BasePaint.drawString(text, labelX, lineY, 0);
            }
        } else if (mode == 6) {
            String label = TextRes.TextLookup.appendText(710, "di_\u5c06\u9886", null, new StringBuilder(), ": ");
            int labelX = textX + iconW;
            int lineY = textY + fontHeight;
            // The general count for kind 0 is passed with the builder from drawAndBegin, and the
            // returned string is drawn after the label.
            String countText = android.support.v13.app.a_2.m(TextUtil.drawAndBegin(selected == 0 ? ColorTable.colors[2] : labelColor, label, labelX, lineY, 0),
                    GeneralData.GeneralUtil.getGenerals(itemIds[index], 0).length, "");
            int valueX = BasePaint.getStringWidth(label) + labelX;
            int[] colors = ColorTable.colors;
            BasePaint.setColor(selected != 0 ? colors[0] : colors[2]);
            BasePaint.drawString(countText, valueX, lineY, 0);
        } else if (mode == 8) {
            String label = TextRes.TextLookup.appendText(1982, "di_\u6807\u9898\u4fd8\u864f", null, new StringBuilder(), ":");
            int labelX = textX + iconW;
            int lineY = textY + fontHeight;
            // Same layout as mode 6, but it counts generals of kind 1.
            String countText = android.support.v13.app.a_2.m(TextUtil.drawAndBegin(pageCount2 != 0 ? ColorTable.colors[2] : labelColor, label, labelX, lineY, 0),
                    GeneralData.GeneralUtil.getGenerals(itemIds[index], 1).length, "");
            int valueX = BasePaint.getStringWidth(label) + labelX;
            BasePaint.setColor(selected != 0 ? ColorTable.colors[0] : ColorTable.colors[2]);
            BasePaint.drawString(countText, valueX, lineY, 0);
        } else if (mode == 0) {
            String label = TextRes.TextLookup.appendText(712, "di_\u5efa\u7b51\u961f\u5217", null, new StringBuilder(), ":");
            int labelX = textX + iconW;
            int lineY = textY + fontHeight;
            BasePaint.setColor(selected == 0 ? ColorTable.colors[2] : labelColor);
            BasePaint.drawString(label, labelX, lineY, 0);
            // Shown as used over maximum, for example 1 and 3 give "1/3".
            String queueText = usedCount + "/" + maxCount;
            int valueX = BasePaint.getStringWidth(label) + labelX;
            BasePaint.setColor(selected != 0 ? ColorTable.colors[0] : ColorTable.colors[2]);
            BasePaint.drawString(queueText, valueX, lineY, 0);
        } else {
            // Mode 2 and any mode not handled above end here, showing usedCount over maxCount; for
            // unhandled modes both values are 0.
            String label = TextRes.TextLookup.appendText(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null, new StringBuilder(), ":");
            int labelX = textX + iconW;
            int lineY = textY + fontHeight;
            BasePaint.setColor(selected == 0 ? ColorTable.colors[2] : labelColor);
            BasePaint.drawString(label, labelX, lineY, 0);
            String queueText = usedCount + "/" + maxCount;
            int valueX = BasePaint.getStringWidth(label) + labelX;
            BasePaint.setColor(selected != 0 ? ColorTable.colors[0] : ColorTable.colors[2]);
            BasePaint.drawString(queueText, valueX, lineY, 0);
        }
    }

    /** 进入所选城市 */
    public static void enterCity() {
        // With exactly one city, row 0 is opened whatever itemIndex holds.
        if (GameData.GameUtil.getCityIds().length == 1) {
            CityView.reset();
            CityView.setCity(itemIds[0]);
            PageMain.setStatus(12);
            if (sourceKind == 16) {
                valneRen.gameHD.HdCityPanel.setShown(true);
            }
        } else {
            // In both branches the view is reset before a city is set on it.
            CityView.reset();
            PageMain.setStatus(12);
            CityView.setCity(itemIds[itemIndex]);
            // The HD city panel is shown only when the list was opened with sourceKind 16.
            if (sourceKind == 16) {
                valneRen.gameHD.HdCityPanel.setShown(true);
            }
        }
    }
}
