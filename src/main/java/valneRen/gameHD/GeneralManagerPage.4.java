package valneRen.gameHD;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import drawing.ShopTextDrawer;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class GeneralManagerPage {
   public static int pageState;
   public static byte equipChangeMode;
   public static final short[][] iconIdPairs = new short[][]{{7970, 7971}, {7980, 7981}, {10254, 10255}};
   public static int iconX;
   public static long pageId;
   public static int equipCommand;
   public static int commandIndex;
   public static int armySlot;
   public static int weaponSkill;
   public static long[][] gridIds;
   public static int detailWidth;
   public static int detailBottom;
   public static int cellX;
   public static int cellY;
   public static int equipX;
   public static int equipY;
   public static int equipWidth;
   public static int detailTopY;
   public static int detailBottomY;
   public static int cmdY;
   public static int rowSpacing;
   public static long[] cmdValues;
   public static boolean dirty;
   public static boolean needsRefresh;
   public static int cursorX;
   public static int animOffset;
   public static int contentX;
   public static int contentY;
   public static int iconWidth;
   public static int iconHeight;
   public static int labelX2;
   public static int buttonWidth;
   public static int selectionEnd;
   public static int listY;
   public static boolean isVisible;
   public static boolean cancelPending;
   public static int countdown;
   public static boolean isAnimating;
   public static long emptyEquipKey = -1L;
   public static int pointSubIndex;
   public static int equipSlot;
   public static String titleText;
   public static boolean isSpecialMode;
   public static int columnX;
   public static boolean dirtyFlag;
   public static int selectedIndex;
   public static int lastDataIndex;
   public static int dataKey;
   public static int busyState;
   public static int cachedId;
   public static int cmdListIndex;
   public static int listHeight;
   public static int[] cmdItemIds;
   public static int cellGapY;
   public static int columnCount2;
   public static int selectionStart;
   public static short[] buttonRect;

   // Orders the command entries: by level descending, then by cell value descending within equal levels.
   public static void sortEntries() {
      int index = 0;
      // A pageId of -1 means every valid entry is shown, in the order given by sortIndices.
      // Otherwise the entries are filtered by pageId and sorted here.
      if (pageId == -1L) {
         long[] entries = AwardPanel.getValidEntries(0);
         cmdItemIds = AwardPanel.sortIndices(0);
         cmdValues = new long[entries.length];

         for(; index < entries.length; ++index) {
            cmdValues[index] = entries[cmdItemIds[index]];
         }
      } else {
         // Only entries whose group id equals pageId take part. The level, value and source column
         // of each are copied into parallel arrays of the same index.
         cmdValues = AwardPanel.findValuesById(pageId, 0);
         long id = pageId;
         int count = 0;

         for(int k = 0; k < AwardPanel.groupIds2[0].length; ++k) {
            if (id == AwardPanel.groupIds2[0][k]) {
               ++count;
            }
         }

         long[] bits = new long[count];
         byte[] levels = new byte[count];
         int[] values = new int[count];
         int[] order = new int[count];
         int[] sourceIndex = new int[count];
         int[] sortedSource = new int[count];

         int filled = 0;
         for(int k = 0; k < AwardPanel.groupIds2[0].length; ++k) {
            if (id == AwardPanel.groupIds2[0][k]) {
               bits[filled] = AwardPanel.bitTable[0][k];
               levels[filled] = AwardPanel.byteTableE[0][k];
               values[filled] = AwardPanel.cellValues[0][k];
               sourceIndex[filled] = k;
               ++filled;
            }
         }

         // Binary insertion by level; stops at the first entry without a level.
         int sorted;
         for(sorted = 0; sorted < count && levels[sorted] > 0; ++sorted) {
            int high = sorted;
            int low = 0;

            while(low < high) {
               int mid = low + high >> 1;
               if (levels[sorted] == levels[order[mid]]) {
                  --high;
               } else if (levels[sorted] > levels[order[mid]]) {
                  high = mid;
               } else {
                  low = mid + 1;
               }
            }

            if (low < sorted) {
               for(int k = sorted; k > low; --k) {
                  order[k] = order[k - 1];
                  sortedSource[k] = sortedSource[k - 1];
               }
            }

            order[low] = sorted;
            sortedSource[low] = sourceIndex[sorted];
         }

         int groupEnd;
         // Inside each run of equal positive level, a bubble pass orders entries by cell value,
         // highest first. For example, levels 3,3,1 with values 5,9,2 become 9,5,2.
         for(int start = 0; start < sorted && levels[start] > 0; start = groupEnd + 1) {
            groupEnd = sorted - 1;

            for(int k = start + 1; k < sorted; ++k) {
               if (levels[order[k]] <= 0 || levels[order[k]] != levels[order[start]]) {
                  groupEnd = k - 1;
                  break;
               }
            }

            for(; start < groupEnd; ++start) {
               for(int k = groupEnd; k > start; --k) {
                  if (values[order[k]] > values[order[k - 1]]) {
                     int swap = order[k];
                     order[k] = order[k - 1];
                     order[k - 1] = swap;
                     swap = sortedSource[k];
                     sortedSource[k] = sortedSource[k - 1];
                     sortedSource[k - 1] = swap;
                  }
               }
            }
         }

         // order holds each entry's position in the filtered arrays and sortedSource its
         // AwardPanel column, both count long. They are packed into one array of twice that length
         // and split back, so cmdItemIds gets the columns and newOrder the positions.
         int doubled = count * 2;
         int[] merged = new int[doubled];
         int half = doubled / 2;

         for(int k = 0; k < half; ++k) {
            merged[k] = order[k];
            merged[half + k] = sortedSource[k];
         }

         cmdItemIds = new int[half];
         int[] newOrder = new int[half];

         for(int k = 0; k < half; ++k) {
            cmdItemIds[k] = merged[k + half];
            newOrder[k] = merged[k];
         }

         long[] previous = cmdValues;
         cmdValues = new long[previous.length];

         // This relies on findValuesById returning its values in the same column order as the scan
         // above. previous must not be longer than count, or newOrder runs out.
         for(; index < previous.length; ++index) {
            cmdValues[index] = previous[newOrder[index]];
         }
      }

   }

   public static void refreshSelection() {
      int itemCount = getItemCount();
      long id = pageId;
      long[] entries = id == -1L ? AwardPanel.getValidEntries(0) : AwardPanel.findValuesById(id, 0);
      // If the number of entries changed since the last sort, the page is reset before any index
      // is read.
      if (entries.length != itemCount) {
         resetPage();
      }

      int page = PageData.getPage("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);
      // The list is paged. For example, page 2 with 4 items per page and row 1 selected gives an
      // absolute index of 9. cmdItemIds maps that index to the AwardPanel column used for lookups.
      selectedIndex = cmdListIndex + page * columnCount2;
      dataKey = cmdItemIds[selectedIndex];
      busyState = AwardPanel.getHouseType(0, dataKey);
   }

   public static void showEquipWordInfo() {
      ButtonDrawer.removePanel("equipWordInfoPanel");
      // The old panel is removed before a new one is created. The height stays 130 when there is
      // no word to describe.
      int width = equipWidth;
      int height = 130;
      ButtonDrawer.createPanel("equipWordInfoPanel", equipX, equipY, width, 130);
      // -1 marks that no word is shown. It is replaced by the word id only when the selected slot
      // holds a non-negative id.
      emptyEquipKey = -1L;
      if (selectedIndex >= 0 && selectedIndex < cmdValues.length) {
         long[] ids = AwardPanel.getEntryIds(cmdValues[selectedIndex]);
         if (ids != null) {
            long wordId = ids[equipSlot];
            if (wordId >= 0L) {
               height = HdRenderer.wrapHeight(PageData.describeWord(ids[equipSlot]), 0, 0, equipWidth, 0, false);
               emptyEquipKey = wordId;
            }
         }
      }

      ButtonDrawer.resizePanel("equipWordInfoPanel", width, height);
   }

   public static void drawGrowUpPanel() {
      // Here cellY is the horizontal origin of the panel and cellX the vertical one. contentX and
      // contentY are derived the same way in layoutGrowUpPanel.
      HdRenderer.drawFrame(4, cellY + 5, cellX + 5, detailWidth - 10, detailBottom - 10);
      int fontHeight = BasePaint.getFontHeight();
      BaseRes.drawPng(7965, contentX, contentY, 0);
      int left = contentX;
      BaseRes.drawPng(10099, valneRen.data.LayoutMath.fitPosition(10099, 0, iconWidth, 2, left), contentY + 5, 0);
      BasePaint.setColor(15191406);
      String soulLabel = CityBattleScreen.localize(2521, "di_\u5c06\u795e\u9b42", null);
      int soulLabelX = (iconWidth - BasePaint.getStringWidth(CityBattleScreen.localize(2521, "di_\u5c06\u795e\u9b42", null))) / 2 + contentX;
      int top = contentY;
      int iconBottom = iconHeight + 5;
      BasePaint.drawString(soulLabel, soulLabelX, (BaseRes.getResHeight(10099, 0) + iconBottom - BasePaint.getFontHeight()) / 2 + top, 0);
      BasePaint.setColor(16777215);
      int soulCount = AwardPanel.sumWeightByKey(286L);
      // Counts above 999 are shown as the fixed text "999+", so the number never grows wider than
      // that label.
      if (soulCount > 999) {
         int countX = (BaseRes.getResWidth(10099, 0) + iconWidth) / 2 + contentX - BasePaint.getStringWidth("999+");
         int countY = contentY + 5;
         valneRen.game.ResLayout.drawStringAboveLine(BaseRes.getResHeight(10099, 0) + countY, "999+", countX, 0);
      } else {
         String countText = android.support.v13.app.a_2.e("", soulCount);
         int countX = (BaseRes.getResWidth(10099, 0) + iconWidth) / 2 + contentX - BasePaint.getStringWidth("" + soulCount);
         int countY = contentY + 5;
         valneRen.game.ResLayout.drawStringAboveLine(BaseRes.getResHeight(10099, 0) + countY, countText, countX, 0);
      }

      BasePaint.setColor(15191406);
      int titleWidth = BasePaint.getStringWidth(titleText);
      int panelWidth = detailWidth;
      int maxTitleWidth = panelWidth - 10;
      // Titles of maxTitleWidth or more scroll inside that width. Shorter ones are drawn
      // statically and aligned within the panel.
      if (titleWidth >= maxTitleWidth) {
         ButtonDrawer.drawScrollText("GROWUP_TIPMSG_00", titleText, cellY + 5, cellX + rowSpacing, maxTitleWidth, true, 15191406);
      } else {
         String title = titleText;
         BasePaint.drawString(title, ShopTextDrawer.alignText(title, panelWidth, 2, cellY), cellX + rowSpacing, 0);
      }

      ButtonDrawer.drawButtons("GrowUp_Cmd_Btn");
      int rowY = contentY;
      String successLabel = CityBattleScreen.localize(2518, "di_\u57f9\u517b\u6210\u529f\u529f\u80fd", null);
      int successWidth = cellY + detailWidth - 10 - labelX2;
      if (BasePaint.getStringWidth(successLabel) >= successWidth) {
         ButtonDrawer.drawScrollText("GROWUP_TIPMSG_01", successLabel, labelX2, rowY, successWidth, true, 15191406);
      } else {
         BasePaint.drawString(successLabel, labelX2, rowY, 0);
      }

      int guaranteeY = rowSpacing + fontHeight + rowY;
      BasePaint.drawString(CityBattleScreen.localize(2519, "di_\u4fdd\u5e95\u6b21\u6570", null), labelX2, guaranteeY, 0);
      int guaranteeWidth = BasePaint.getStringWidth(CityBattleScreen.localize(2519, "di_\u4fdd\u5e95\u6b21\u6570", null));
      int arrowWidth = BaseRes.getResWidth(10250, 0);
      BaseRes.getResHeight(10250, 0);
      int edgeWidth = BaseRes.getResWidth(10288, 0);
      int fillWidth = BaseRes.getResWidth(10289, 0);
      int boxWidth = BasePaint.getStringWidth("\u56db\u4e2a\u5b57\u5927\u52a0\u4e00") + 10;
      int boxLeft = labelX2 + guaranteeWidth;
      int fillX = boxLeft + edgeWidth + arrowWidth;
      int boxRight = valneRen.data.LayoutMath.fitOffset(boxLeft, boxWidth, edgeWidth, arrowWidth);
      BaseRes.drawPng(10288, fillX - edgeWidth, guaranteeY, 0);
      BaseRes.drawPng(10288, boxRight, guaranteeY, 2);

      // Fill tiles are laid whole while one more still fits before boxRight. The last tile is
      // clipped to the width that is left.
      for(; fillX + fillWidth < boxRight; fillX += fillWidth) {
         BaseRes.drawPng(10289, fillX, guaranteeY, 0);
      }

      BaseRes.drawPng(10289, fillX, guaranteeY, 0, 0, boxRight - fillX, selectionEnd, 0, true);
      short[] counts = new short[2];
      int key = dataKey;
      counts[0] = AwardPanel.houseShortsO5[0][key];
      counts[1] = AwardPanel.getGuaranteeLimit(0, key);
      int textOffset = valneRen.game.TextUtil2.textHeightAt(284, 0, BaseRes.getResHeight(10288, 0), 2);
      // With a guarantee limit of 0, glyphs are drawn in place of a used/limit pair. Otherwise the
      // used count sits right-aligned left of the centre and the limit follows the separator
      // glyph.
      if (counts[1] == 0) {
         int centerX = ShopTextDrawer.alignBox(boxWidth, HdRenderer.drawNumber(11, 1, -1, boxWidth, guaranteeY, false), 2, labelX2 + guaranteeWidth + arrowWidth);
         int textY = guaranteeY + textOffset;
         int glyphWidth = HdRenderer.drawGlyph(11, 11, centerX, textY);
         int boxX = labelX2 + guaranteeWidth + arrowWidth;
         int padding = (boxWidth - glyphWidth) / 2;
         HdRenderer.drawGlyph(13, 11, boxX + padding - glyphWidth, textY);
         HdRenderer.drawGlyph(13, 11, labelX2 + guaranteeWidth + arrowWidth + padding + glyphWidth, textY);
      } else {
         int oneWidth = HdRenderer.drawNumber(11, 1, -1, boxWidth, guaranteeY, false);
         int usedWidth = HdRenderer.drawNumber(11, counts[0], -1, boxWidth, guaranteeY, false);
         short used = counts[0];
         int boxX = labelX2 + guaranteeWidth + arrowWidth;
         // Padding centres on the width of the single digit "1", so the separator stays at a fixed
         // spot whatever the counts are.
         int padding = (boxWidth - oneWidth) / 2;
         int textY = guaranteeY + textOffset;
         HdRenderer.drawNumber(11, used, -1, boxX + padding - usedWidth, textY, true);
         int slashWidth = HdRenderer.drawGlyph(11, 11, labelX2 + guaranteeWidth + arrowWidth + padding, textY);
         HdRenderer.drawNumber(11, counts[1], -1, labelX2 + guaranteeWidth + arrowWidth + padding + slashWidth, textY, true);
      }

      int trainY = rowSpacing + fontHeight + guaranteeY;
      BasePaint.drawString(CityBattleScreen.localize(2520, "di_\u57f9\u517b\u6b21\u6570", null), labelX2, trainY, 0);
      String pendingGroup = ButtonDrawer.pendingAward;
      // pressed is the index of the pending button only when the pending group is this panel's.
      // Indices follow the order buttons were added in layoutGrowUpPanel: 0 and 1 are the arrows,
      // 4 is Btnname5. In special mode no highlight is drawn.
      int pressed;
      if (pendingGroup != null && pendingGroup.equals("GrowUp_Cmd_Btn")) {
         pressed = ButtonDrawer.pendingCount;
      } else {
         pressed = -1;
      }

      int confirmX = ButtonDrawer.getButtonX("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5");
      int confirmImage = 8000;
      // Btnname5 is added with x -1 in layoutGrowUpPanel. The first draw moves it 15 pixels inside
      // the bottom-right corner of the panel.
      if (confirmX == -1) {
         ButtonDrawer.setButtonPosition("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5", cellY + detailWidth - 15 - BaseRes.getResWidth(8000, 0),
               cellX + detailBottom - 15 - BaseRes.getResHeight(8000, 0));
      }

      int countOffset = android.support.v13.app.a_2.A(-buttonWidth, boxWidth, 2, guaranteeWidth);
      BaseRes.drawPng(pressed == 0 && !isSpecialMode ? 10251 : 10250, labelX2 + countOffset, trainY, 2);
      BaseRes.drawPng(pressed != 1 || isSpecialMode ? 10250 : 10251, labelX2 + countOffset + buttonWidth + arrowWidth, trainY, 0);
      BaseRes.drawPng(pressed == 4 && !isSpecialMode ? 8040 : confirmImage, ButtonDrawer.getButtonX("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5"),
            ButtonDrawer.getButtonY("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5"), 0);
      int countLeft = labelX2 + countOffset;
      int countFillX = countLeft + edgeWidth + arrowWidth;
      int countRight = valneRen.data.LayoutMath.fitOffset(buttonWidth, countLeft, edgeWidth, arrowWidth);
      BaseRes.drawPng(10288, countLeft + arrowWidth, trainY, 0);
      BaseRes.drawPng(10288, countRight, trainY, 2);

      for(; countFillX + fillWidth <= countRight; countFillX += edgeWidth) {
         BaseRes.drawPng(10289, countFillX, trainY, 0);
      }

      BaseRes.drawPng(10289, countFillX, trainY, 0, 0, countRight - countFillX, selectionEnd, 0, true);
      int countWidth = HdRenderer.drawNumber(11, animOffset, -1, buttonWidth, trainY, false);
      int count = animOffset;
      int countBoxX = labelX2 + countOffset + arrowWidth;
      HdRenderer.drawNumber(11, count, -1, ShopTextDrawer.alignBox(buttonWidth, countWidth, 2, countBoxX), trainY + textOffset, true);
   }

   public static void layoutGrowUpPanel() {
      int fontHeight = BasePaint.getFontHeight();
      // Six equal gaps share the height left after four text rows and one button. For example,
      // (300 - 4*20 - 40) / 6 = 30.
      rowSpacing = (detailBottom - fontHeight * 4 - HdRenderer.getButtonHeight(3)) / 6;
      titleText = CityBattleScreen.localize(2508, "di_\u5c06\u9886\u57f9\u517b\u8bf4\u660e", null);
      iconWidth = BaseRes.getResWidth(7965, 0);
      iconHeight = BaseRes.getResHeight(7965, 0);
      contentX = cellY + 10;
      contentY = cellX + fontHeight + rowSpacing * 2;
      labelX2 = contentX + iconWidth + 35;
      buttonWidth = BasePaint.getStringWidth("\u56db\u4e2a\u5b57\u5927") + 10;
      selectionEnd = BaseRes.getResHeight(10250, 0);
      int arrowWidth = BaseRes.getResWidth(10250, 0);
      int arrowHeight = BaseRes.getResHeight(10250, 0);
      // The group is reset before it is recreated, so a second layout does not add the same
      // buttons twice.
      ButtonDrawer.resetGroup("GrowUp_Cmd_Btn", true);
      ButtonDrawer.createGroup("GrowUp_Cmd_Btn");
      BasePaint.getFontHeight();
      int buttonRowY = contentY + fontHeight * 2 + rowSpacing * 2;
      int labelWidth = BasePaint.getStringWidth(CityBattleScreen.localize(2519, "di_\u4fdd\u5e95\u6b21\u6570", null));
      int halfPlus = BasePaint.getStringWidth("\u52a0\u4e00") / 2;
      ButtonDrawer.createButton("GrowUp_Cmd_Btnname1", arrowWidth, arrowHeight);
      ButtonDrawer.addButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname1", labelX2 + labelWidth + halfPlus, buttonRowY);
      ButtonDrawer.createButton("GrowUp_Cmd_Btnname2", arrowWidth, arrowHeight);
      ButtonDrawer.addButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname2", labelX2 + labelWidth + halfPlus + buttonWidth + arrowWidth, buttonRowY);
      ButtonDrawer.createImageButton("GrowUp_Cmd_Btnname3", 3, 1080, 1080);
      ButtonDrawer.addButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname3", cellY + (detailWidth - HdRenderer.getButtonWidth(3)) / 2, buttonRowY + fontHeight + rowSpacing);
      ButtonDrawer.createButton("GrowUp_Cmd_Btnname4", buttonWidth, selectionEnd);
      ButtonDrawer.addButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname4", labelX2 + arrowWidth + labelWidth + halfPlus, buttonRowY);
      ButtonDrawer.createButton("GrowUp_Cmd_Btnname5", BaseRes.getResWidth(8000, 0) + 20, BaseRes.getResHeight(8000, 0) + 20);
      ButtonDrawer.addButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5", -1, HdRenderer.bounds[1] - 10);
      isSpecialMode = false;
      isAnimating = false;
      // The displayed count starts at 1, and the animation and cancel flags start cleared on every
      // layout.
      animOffset = 1;
      cancelPending = false;
   }

   /**
    * Negative ids never match. Otherwise the row of the first match in the fixed 5x5 grid is
    * returned, or -1 if there is none.
    */
   public static int findGridRow(long id) {
      if (id < 0L) {
         return -1;
      } else {
         for(int row = 0; row < 5; ++row) {
            for(int column = 0; column < 5; ++column) {
               if (gridIds[row][column] == id) {
                  return row;
               }
            }
         }

         return -1;
      }
   }

   /**
    * True on the first cell that differs from AwardPanel.records. Both arrays must be at least
    * 5x5.
    */
   public static boolean isGridChanged() {
      long[][] records = AwardPanel.records;

      for(int row = 0; row < 5; ++row) {
         for(int column = 0; column < 5; ++column) {
            if (gridIds[row][column] != records[row][column]) {
               return true;
            }
         }
      }

      return false;
   }
}
