package valneRen.gameHD;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.GameDialogUi;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;
import valneRen.data.ArmyData;

/**
 * Static state and drawing for the general manager page. It pages the command list of generals
 * through cmdItemIds and cmdValues. It also shows a soldier slot grid through itemResIds and
 * itemValues, where entry 0 is fixed in slot 0.
 */
public class GeneralManagerPage {
   public static int slotWidth;
   public static int armySlot;
   public static int baseValue;
   public static int listY;
   public static int captiveState;
   public static int listWidth;
   public static int cursorX;
   public static int listHeight;
   public static int cursorY;
   public static int cellX;
   public static int cellY;
   public static int scrollOffset;
   public static int cellWidth;
   public static int columnCount;
   public static int cellHeight;
   public static int colSpan;
   public static int rowGap;
   public static int[] itemResIds;
   public static int extraRowHeight;
   public static long[] itemValues;
   public static int columnCount2;
   public static int entryCount;
   public static int cmdListSelected;
   public static int cmdListOffset;
   public static int columnCount3;
   public static int cmdListIndex;
   public static int lastPageItems;
   public static int arrowWidth;
   public static int[] cmdItemIds;
   public static int pageState;
   public static long[] cmdValues;
   public static int selectedIndex;
   public static int countdown;
   public static int dataKey;
   public static int auxGeneralId;
   public static boolean isVisible;
   public static int teamSize;
   public static int heroCount;
   public static int busyState;
   public static int currentPage;
   public static boolean needsRefresh;
   public static boolean dirtyFlag;
   public static int selectionStart;
   public static int selectionEnd;
   public static byte subPage;
   public static String titleText;
   public static boolean subPageFlag;
   public static int copyPage;
   public static int cmdSelectOffset;
   public static int cmdY;
   public static int equipSlot;
   public static int labelX;
   public static int backDrawX;
   public static int backDrawY;
   public static int cursorRow;
   public static int listSize;
   public static int lastDataIndex;
   public static int auxAction;
   public static int scrollBarHeight;
   public static final short[][] iconIdPairs = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
   public static final int tileHeight = BaseRes.getResHeight(iconIdPairs[1][0], 0);
   public static int[] colorTable;

   public static void selectRow(int row) {
      cmdListIndex = row;
      // The index is the page number times the rows per page, plus the row, and it must fall
      // inside cmdItemIds and cmdValues.
      int index = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0) * columnCount2 + row;
      int level = AwardPanel.getGeneralLevel(0, cmdItemIds[index]);
      if (level >= 99) {
         int status = ArmyData.ButtonPanel.status;
         ArmyData.ButtonPanel.setText("将领满级");
      } else {
         ArmyData.ButtonPanel.setText("");
      }

      // With nothing selected, only the button text is updated.
      if (selectedIndex < 0) {
         return;
      }

      long key = cmdValues[index];
      // The level is stored only when checkLevelUp reports it for this key. drawPage keeps playing
      // the level-up effect while that check holds.
      if (GeneralManagerPanel.checkLevelUp(key, level)) {
         GeneralManagerPanel.setTrackedLevel(key, level);
      }

   }

   public static void selectByKey(long key) {
      int position = BaseMath.isContains(key, cmdValues);
      int perPage = columnCount2;
      // Turns the flat position into page and row. For example, position 12 with 5 rows per page
      // gives page 2, row 2.
      int page = position / perPage;
      int row = position % perPage;
      int pageCount = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 1);
      // A page count of 0 is treated as 1 so the control always has at least one page.
      if (pageCount == 0) {
         pageCount = 1;
      }

      GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", page, pageCount);
      selectRow(row);
      int length = cmdValues.length;
      int rowsPerPage = columnCount2;
      // Only the final, possibly partial page is rebuilt, with the leftover row count. For
      // example, 12 entries at 5 rows per page give page 2 with 2 rows.
      if (page == length / rowsPerPage) {
         int rest = length % rowsPerPage;
         if (rest == 0) {
            rest = rowsPerPage;
         }

         refreshCmdList(rest);
      }

   }

   public static void showSoldierPopMenu() {
      HdRenderer.showMenu("GENERAL_MANAGER__CL_SOLDIER_POP_MENU_NAME");
   }

   public static void drawSlot(int x, int y, int slot) {
      int page = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
      int perPage = colSpan * columnCount;
      int index;
      // slot 0 always shows the first entry
      if (slot == 0) {
         index = 0;
      } else {
         index = page * perPage + slot;
      }

      BaseRes.drawPng(9005, x, y, 0);
      if (slot <= lastPageItems && index >= 0) {
         int[] resIds = itemResIds;
         if (resIds[index] != -1) {
            int value = (int)itemValues[index];
            int type = resIds[index];
            String name = AwardPanel.getTypeName(type);
            short icon = HdRenderer.resolveIcon(AwardPanel.getItemLevel(type), 1);
            int iconWidth = BaseRes.getResWidth(icon, 0);
            int fontHeight = BasePaint.getFontHeight();
            BaseRes.drawPng(icon, ShopTextDrawer.alignOffset(slotWidth, iconWidth, 2, x), captiveState + y, 0);
            // Entry 0 shows just its icon, with no name, count or frame.
            if (index > 0) {
               int nameWidth = BasePaint.getStringWidth(name);
               int nameX = ShopTextDrawer.alignOffset(slotWidth, nameWidth, 2, x);
               valneRen.game.LayoutHelper.drawPlainText(baseValue, y, 2, name, nameX, 0);
               if (value > 0) {
                  // The first call only measures the number so the second can centre it.
                  int valueWidth = HdRenderer.renderText(5, value, -1, 0, 0, false);
                  HdRenderer.renderText(5, value, -1, ShopTextDrawer.alignOffset(slotWidth, valueWidth, 2, x), baseValue + y + fontHeight + 4, true);
               }

               // columnCount3 counts from the first paged slot, so slot 1 matches 0.
               if (columnCount3 == slot - 1) {
                  HdRenderer.drawFrame(3, x - 2, y - 2, slotWidth + 4, baseValue + 4);
               }
            }
         }
      }

   }

   public static void updateLastPage() {
      int page = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
      int pageCount = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 1);
      int perPage = colSpan * columnCount;
      if (page < pageCount - 1) {
         lastPageItems = perPage;
      } else {
         // Entry 0 sits in the fixed slot 0, so only the entries after it are paged. For example,
         // perPage 8 and entryCount 12 give last 11 and 3 items on the last page.
         int last = entryCount - 1;
         lastPageItems = last % perPage;
         // An exact multiple would give 0, so the count is restored instead. For example,
         // entryCount 9 with perPage 8 gives 8. With entryCount 1 it stays 0, so only slot 0 is
         // drawn.
         if (lastPageItems == 0 && last != 0) {
            lastPageItems = last;
         }
      }

   }

   public static void reloadList() {
      if (selectedIndex >= 0 && getItemCount() > 0) {
         // Twenty slots hold entry 0 plus all 16 soldier types.
         int[] resIds = new int[20];
         long[] values = new long[20];
         long soldierKey = AwardPanel.getTimeAt(0, dataKey);
         int army = CityBattleScreen.resolveArmy(AwardPanel.getLevelTime(0, dataKey));
         // soldier types in display order
         int[] order = new int[]{15, 7, 9, 12, 11, 8, 14, 5, 10, 6, 1, 13, 3, 0, 2, 4};
         // Entry 0 is the soldier currently assigned to this general. A key of -1 leaves it empty,
         // and drawSlot skips any resId of -1.
         if (soldierKey == -1L) {
            resIds[0] = -1;
            values[0] = 0L;
         } else {
            resIds[0] = AwardPanel.getLevelByKey(soldierKey);
            values[0] = AwardPanel.getLongByKey(soldierKey);
         }

         int count = 1;
         for(int k = 0; k < 16; ++k) {
            int amount = CityBattleScreen.getSoldierCount(army, order[k]);
            // Soldier types with no troops are left out, so the grid has no gaps.
            if (amount > 0) {
               resIds[count] = order[k];
               values[count] = amount;
               ++count;
            }
         }

         int oldCount = entryCount;
         entryCount = count;
         itemResIds = resIds;
         itemValues = values;
         // Paging is reset to page 0 only when the number of entries changes, so a plain refresh
         // keeps the current page.
         if (oldCount != count) {
            int items = count - 1;
            int perPage = colSpan * columnCount;
            // Rounds up and leaves out entry 0. For example, 10 entries at perPage 8 give 2 pages.
            // An empty list still gets 1 page.
            int pages = items / perPage + (items % perPage == 0 ? 0 : 1);
            if (pages < 1) {
               pages = 1;
            }

            GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0, pages);
            updateLastPage();
         }
      }

   }

   public static void refreshCmdList(int count) {
      if (AutoSettingsStore.ButtonDrawer.getState("GENERAL_MANAGER__CM_CMD_LIST") == 2) {
         // State 2 with the same number of rows means the list is already built, so rebuilding is
         // skipped.
         if (count == AutoSettingsStore.ButtonDrawer.getLastIndex("GENERAL_MANAGER__CM_CMD_LIST")) {
            return;
         }

         AutoSettingsStore.ButtonDrawer.setVisible("GENERAL_MANAGER__CM_CMD_LIST", true);
         AutoSettingsStore.ButtonDrawer.getState("GENERAL_MANAGER__CM_CMD_LIST");
      }

      int x = cellX;
      int y = cellY;
      int width = cellWidth;
      int height = cellHeight;
      int step = rowGap + height;

      // Each row gets its own widget name and sits one cell height plus gap below the last.
      for(int row = 0; row < count; ++row) {
         String name = "GENERAL_MANAGER__CM_CMD_LIST_INDEX_" + row;
         AutoSettingsStore.ButtonDrawer.setPosition(name, width, height);
         AutoSettingsStore.ButtonDrawer.addItem("GENERAL_MANAGER__CM_CMD_LIST", name, x, y);
         y += step;
      }

      // drawPage loops over this many rows, so it must match the rows just added.
      extraRowHeight = count;
   }

   public static void drawPage() {
      if (getItemCount() > 0) {
         refreshSelection();
      } else {
         // With no entries, nothing is selected, and drawPage then draws only the header.
         selectedIndex = -1;
      }

      GeneralManagerPanel.drawClipFrame(armySlot, listY, listWidth, listHeight);
      AutoSettingsStore.ButtonDrawer.clearList("CM_RecruitingGenerals_CmdListName");
      GeneralManagerPanel.drawLabel("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
      // Header text shows valid generals over RoleData.mode.
      String countText = CityBattleScreen.localize(1209, "di_将领数", null) + AwardPanel.getValidEntries(0).length + "/" + valneRen.data.RoleData.mode;
      int textX = AutoSettingsStore.ButtonDrawer.getItemX("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName");
      int textY = AutoSettingsStore.ButtonDrawer.getItemY("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName");
      valneRen.game.LayoutHelper.drawFramedText(AutoSettingsStore.ButtonDrawer.getTextId("CM_EXTEND_CmdName"), 2, textY, countText, valneRen.game.TextUtil.centerX(countText, textX, -5), 1125928, 10452794, 0);
      if (selectedIndex < 0) {
         return;
      }

      BasePaint.setColor(15191666);
      int fontHeight = BasePaint.getFontHeight();
      int x = cellX;
      int y = cellY;
      int nameAreaWidth = cellWidth - 4 - arrowWidth;
      int step = cellHeight + rowGap;
      int first = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0) * columnCount2;
      int[] stateIcons = new int[]{8219, 8220, 8217, 8218, 8328, 927};

      for(int row = 0; row < extraRowHeight; ++row, y += step) {
         int index = first + row;
         int generalId = cmdItemIds[index];
         int houseType = AwardPanel.getHouseType(0, generalId);
         String name = AwardPanel.getStringAt(0, generalId);
         int level = AwardPanel.getGeneralLevel(0, generalId);
         String plantName = AwardPanel.getPlantName(0, generalId);
         // The highlight follows either the selected row or, while cmdListOffset is positive,
         // cmdListSelected.
         if (row == cmdListIndex || cmdListOffset > 0 && cmdListSelected == row) {
            BaseRes.drawPng(8997, x + 2 + 30, y, 0);
         }

         HdRenderer.drawFrame(4, x + 2, y - 2, cellWidth - 4, cellHeight + 4);
         short portrait = AwardPanel.codeAt(0, generalId);
         int iconX = x + 5;
         int iconY = y + 2;
         int iconWidth = BaseRes.getResWidth(portrait, 0);
         int iconHeight = BaseRes.getResHeight(portrait, 0);
         BaseRes.drawPng(portrait, iconX, iconY, 0);
         drawIconAt(AwardPanel.getTimeEntry(0, generalId), iconX, iconY, iconHeight);
         short effect = AwardPanel.getEffectId(0, generalId);
         if (effect > 0) {
            int animation = GameDialogUi.resIdFor(effect);
            if (animation > 0) {
               String spriteName = android.support.v13.app.a_2.j(name, "_", generalId, "_guanhuan");
               BaseRes.newSprite(spriteName, animation, 0, 0);
               if (1 == BaseRes.isPlaying(spriteName)) {
                  BaseRes.playSprite(spriteName, 0, -1);
               }

               BaseRes.setSpriteX(spriteName, iconWidth / 2 + iconX);
               BaseRes.setSpriteY(spriteName, iconHeight / 2 + iconY);
               BaseRes.runSprite(spriteName);
               BaseRes.drawSprite(spriteName, 0);
            }
         }

         int iconRight = iconX + iconWidth;
         HdRenderer.renderText(6, level, -1, iconRight - HdRenderer.measureIcon(6, level) - 2, iconY + iconHeight - HdRenderer.iconHeight(6) - 2, true);
         // Names longer than five characters are cut to four plus "..".
         if (name.length() > 5) {
            name = name.substring(0, 4) + "..";
         }

         BasePaint.getStringWidth(name);
         byte quality = AwardPanel.getPlantLevel(0, generalId);
         // Quality values outside colorTable keep the colour set before.
         if (quality >= 0 && quality < colorTable.length) {
            BasePaint.setColor(colorTable[quality]);
         }

         int nameX = iconRight + 8;
         int nameY = scrollBarHeight + y;
         BasePaint.drawString(name, nameX, nameY, 0);
         if (houseType == 9) {
            BasePaint.setColor(13879753);
         } else {
            BasePaint.setColor(15191666);
         }

         int plantWidth = BasePaint.getStringWidth(plantName);
         int rightEdge = x + nameAreaWidth;
         BasePaint.drawString(plantName, rightEdge - 2 - plantWidth, nameY, 0);
         long soldierKey = AwardPanel.getTimeAt(0, generalId);
         int soldierType = AwardPanel.getLevelByKey(soldierKey);
         long soldiers = AwardPanel.getLongByKey(soldierKey);
         // A missing soldier type or a negative count shows the "no soldiers" label. Zero troops
         // still show, but in red.
         if (soldierType >= 0 && soldiers >= 0L) {
            BasePaint.setColor(16777215);
            BasePaint.drawString(AwardPanel.getTypeName(soldierType), nameX, y + scrollBarHeight + fontHeight, 0);
            String soldierText = soldiers + "/" + AwardPanel.getMaxSoldiers(0, generalId);
            int soldierX = x + cellWidth - 4 - BasePaint.getStringWidth(soldierText);
            if (soldiers <= 0L) {
               BasePaint.setColor(16711680);
            }

            valneRen.game.LayoutHelper.drawPlainText(scrollBarHeight, y, fontHeight, soldierText, soldierX, 0);
         } else {
            BasePaint.setColor(16711680);
            String noSoldiers = CityBattleScreen.localize(30, "di_未配兵", null);
            valneRen.game.LayoutHelper.drawPlainText(scrollBarHeight, y, fontHeight, noSoldiers, nameX, 0);
         }

         // houseType 3 maps to icon 3; 2 to 2; 1, 6 and 8 to 1; 5 to 4; 9 to 5; anything else to
         // 0.
         int stateIndex = 3;
         if (houseType == 2) {
            stateIndex = 2;
         } else if (houseType != 3) {
            stateIndex = 1;
            if (houseType != 1 && houseType != 6 && houseType != 8) {
               if (houseType == 5) {
                  stateIndex = 4;
               } else if (houseType == 9) {
                  stateIndex = 5;
               } else {
                  stateIndex = 0;
               }
            }
         }

         int stateIcon = stateIcons[stateIndex];
         ShopTextDrawer.drawStateIcon(stateIcon, 0, fontHeight, 2, nameY, stateIcon, rightEdge, 0);
         if (GeneralManagerPanel.checkLevelUp(cmdValues[index], level)) {
            String effectName = android.support.v13.app.a_2.e("GENERAL_MANAGER_CM_LEVEL_UP_EFFECT_", row);
            // place and start the effect only when the sprite was newly created
            if (BaseRes.newSprite(effectName, 190, 0, 0) != 2) {
               int effectHeight = BaseRes.getResHeight(8121, 0);
               int effectX = x + arrowWidth + 2;
               int effectY = scrollBarHeight + y;
               BaseRes.moveSprite(effectName, effectX + 30, (fontHeight - effectHeight) / 2 + 20 + effectY);
               BaseRes.playSprite(effectName, 0, -1);
            }

            BaseRes.drawSprite(effectName, 0);
            BaseRes.runSprite(effectName);
            // Re-selecting the highlighted row lets selectRow record the level it now shows.
            if (row == cmdListIndex) {
               selectRow(row);
            }
         }
      }

   }

   public static void resetPage() {
      getItemCount();
      int page = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);
      // Sorting runs before paging so rows and page bounds match the new order.
      sortEntries();
      int count = getItemCount();
      // An empty list gets zero rows, no selection and page 0 of 1.
      if (count <= 0) {
         selectedIndex = -1;
         refreshCmdList(0);
         GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0, 1);
      } else {
         int perPage = columnCount2;
         // Rounds up, then keeps the old page within the new range. For example, 12 entries at 5
         // per page give 3 pages, the last with 2 rows.
         int pages = count / perPage + (count % perPage == 0 ? 0 : 1);
         int lastPage = pages - 1;
         int newPage = HdRenderer.clampIndex(page, 0, lastPage);
         GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", newPage, pages);
         if (lastPage == newPage) {
            int rows = columnCount2;
            int rest = count % rows;
            refreshCmdList(rest != 0 ? rest : rows);
         } else {
            refreshCmdList(columnCount2);
         }

         selectRow(0);
         refreshSelection();
      }

      if (auxGeneralId <= 0) {
         layoutTeamPanel();
      }

      currentPage = 0;
      // With no entries there is still one team, holding no heroes.
      if (count == 0) {
         teamSize = 1;
         heroCount = 0;
      } else {
         int perTeam = auxGeneralId;
         // Splits the entries into teams of auxGeneralId. For example, 7 entries with 3 per team
         // give teamSize 3 and heroCount 1.
         int teams = count / perTeam;
         int rest = count % perTeam;
         teamSize = teams + (rest != 0 ? 1 : 0);
         heroCount = rest != 0 ? rest : perTeam;
      }
   }
}
