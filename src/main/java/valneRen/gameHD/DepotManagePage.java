/*
 * Runs the depot page: a panel with a props tab (tabIndex 0, six categories of stacked items with
 * counts and timed recalls) and an equipment tab (tabIndex 1, four categories of pieces), each
 * shown as a paged grid beside a right panel with the selected entry's title, text and action
 * buttons. init saves the status, lays out the panel, grid and button lists and loads a category;
 * after that render draws and handleInput reads input once per frame, with handleButtonAction
 * serving the shared buttons, the tabs and grid taps. All state is static and shared: loadCategory
 * fills the entry arrays and paging, showMenuForItem and showItemMenu rebuild the right panel and
 * the rects render reads, and actionMode or subState send both drawing and input to a dialog or
 * sub-page. Leaving through the return button calls reload(true), which restores the saved status
 * and snapshots the props ids, so entries that arrive later are marked as new on the next visit.
 */
package valneRen.gameHD;

import app.house.AwardPanel;
import layout.LayoutUtil;
import valneRen.data.ArmyData.ButtonPanel;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.EquipData;
import valneRen.data.RoleData;
import valneRen.data.SoulRefine;
import valneRen.game.BuildPage;
import valneRen.game.CityPageFlow;
import valneRen.game.CountryPage;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GeneralPanel;
import valneRen.game.LayoutHelper;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import app.ui.ChatPanelState;
import draw.DrawCalls;
import layout.Align;
import layout.AlignUtil;
import valneRen.data.DrawMath;
import valneRen.data.LayoutMath;

import valneRen.data.UnitTable;
import valneRen.data.ArmyData;
public class DepotManagePage {
   /**
    * True when BaseExt.getCurPatForm() returns 0, 1, 2, 5 or 7; it picks helpResId and keeps
    * render from drawing the floating tip.
    */
   public static final boolean isSmallScreen = BaseExt.getCurPatForm() == 0 || BaseExt.getCurPatForm() == 1 || BaseExt.getCurPatForm() == 7 || BaseExt.getCurPatForm() == 2 || BaseExt.getCurPatForm() == 5;
   public static int gridHeight;
   public static int popupX;
   public static int leftArrowState;
   public static int rightArrowState;
   public static int gridCols;
   public static int gridRows;
   public static int helpX;
   public static int helpY;
   /**
    * Outer panel rect (x, y, width, height) from GameDialogUi.computeLayout; init places the
    * background buttons against it and render keeps the tip 10 px inside its edges.
    */
   public static short[] panelRect;
   /**
    * Left area of the panel that holds the tabs and the grid; the right panel starts 5 px past its
    * right edge and is rightPanelWidth wide, so both fit within panelRect's 25 px side margins.
    */
   public static short[] contentRect;
   public static int rightPanelWidth;
   public static int cellGapX;
   public static int cellGapY;
   /**
    * Props tab state: 0 shows the grid and its menu, 1 the discard dialog, 2 waits until no popup
    * shows, 3 the rename dialog, 4 the batch-open amount input; handleInput sets it back to 0 as
    * each dialog ends.
    */
   public static int actionMode;
   /**
    * Props entries of the loaded category, parallel by absolute index (page * gridCols * gridRows
    * + slot): itemIds, itemCounts and cooldownEnds hold the id, the stack count and the recall end
    * time of the same entry.
    */
   public static short[] itemIds;
   public static short[] itemCounts;
   public static long[] cooldownEnds;
   /**
    * Role id the equippedIds snapshot was taken for; reload(false) drops the snapshot when the
    * current role differs.
    */
   public static long regionX;
   /**
    * Set by showItemMenu: iconRect is the probability icon at the right panel's top left and
    * gailvRect the info area under it, both read by render and by handleInput's hit tests.
    */
   public static int[] iconRect;
   public static int[] gailvRect;
   /**
    * Item id that the batch-open input (actionMode 4) sends together with the amount entered.
    */
   public static int pendingItemId;
   /**
    * Equipment entries of the loaded category: primaryItems followed by secondaryItems, so an
    * absolute index below primaryItems.length comes from the first list; showMenuForItem gives
    * those the 装备 menu and the rest the 卸载 menu.
    */
   public static long[] depotItems;
   /**
    * 0 for the props tab, 1 for the equipment tab; it chooses which arrays, button list and menus
    * every method uses.
    */
   public static int tabIndex;
   public static long[] primaryItems;
   public static long[] secondaryItems;
   /**
    * Equipment tab state: 0 grid, 1 discard dialog, 2 the generals page to put a piece on, 3 an
    * unequip just sent, 4 strengthening, 5 soul refining; handleInput returns it to 0 as each one
    * ends.
    */
   public static int subState;
   /**
    * Temp status saved by init and restored by reload when the page is left.
    */
   public static int savedStatus;
   /**
    * The rect render draws ButtonPanel's title (获得名器) by, at its x + width + 70 and its [4] + 5:
    * inside the right panel, on the line under the item's title at the text's left (showItemMenu).
    */
   static short[] hintRect;
   /**
    * Category index within the current tab, the same as the index of its button in that tab's
    * command list.
    */
   public static int category;
   public static int pageIndex;
   public static int pageCount;
   /**
    * Set while the expansion flow started by background command 0 has bag slots; render then draws
    * CityPageFlow and handleInput ticks it until bagSlots is 0.
    */
   public static boolean needRefresh;
   public static int gridStartX;
   public static int gridStartY;
   public static int cellWidth;
   public static int cellHeight;
   /**
    * Slot on the current page (0 to gridCols * gridRows - 1), not an index into the arrays; add
    * pageIndex * gridCols * gridRows to reach the entry.
    */
   public static int selectedIndex;
   /**
    * Render draws the floating tip only while this is above 0 and the screen is not small;
    * handleButtonAction sets it to 0 each time it runs to its end.
    */
   public static int tipFrames;
   /**
    * Cache of getItemText: the absolute index last asked for, its text, and the color render draws
    * it in; emptied when the tab changes and at the end of handleButtonAction.
    */
   public static int cachedIndex;
   public static String cachedTip;
   public static int tipColor;
   public static int gridLeft;
   public static int gridTop;
   public static int gridWidth;
   /**
    * touchLocked holds whether a popup was showing after the last handleInput; render compares it
    * with prevTouchLocked to repaint the grid on the frame a popup goes away, even while a dialog
    * mode is set.
    */
   public static boolean touchLocked = false;
   public static boolean prevTouchLocked = false;
   /**
    * True while the help illustration of background command 4 is shown; render and handleInput
    * then serve only CountryPage until handleIllusion returns 0.
    */
   public static boolean inSubPanel = false;
   /**
    * Plays the level-up sprite over the page until render sees it finish.
    */
   public static boolean showEffect = false;
   /**
    * Gaps between cells; init replaces these defaults with the evenly spread gaps it computes.
    */
   public static int slotSpacingX = 3;
   public static int slotSpacingY = 3;
   public static int fontSize = GameDialogUi.marginSmall;
   public static final int helpResId = isSmallScreen ? 245 : 8047;
   /**
    * Per category (six kinds), the props ids present when the page was last left through
    * reload(true); drawCell marks ids missing here as new.
    */
   public static short[][] equippedIds = null;
   /**
    * Set when a discard confirm is shown, so the confirm's yes answer in handleInput knows to send
    * the discard; cleared once it is sent.
    */
   public static boolean dropPending = false;
   /**
    * True while the probability text panel over gailvRect is open.
    */
   public static boolean infoPanelOpen = false;
   /**
    * False when the selected slot holds no entry (an empty category or a short last page); render
    * then skips the hint strip.
    */
   public static boolean hasSelection = true;

   /**
    * Tears the page down and restores the status init saved. keepSnapshot true (used when leaving)
    * records the current role and the props ids of all six kinds; false keeps an older snapshot
    * only if it belongs to the current role.
    */
   public static void reload(boolean keepSnapshot) {
      // Cancels the pending key; init sets it to 0 again right after calling this.
      CityPageFlow.setPendingKey(-1);
      ButtonDrawer.setVisible("HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME", true);
      itemIds = null;
      itemCounts = null;
      if (keepSnapshot) {
         regionX = RoleData.roleId;
         equippedIds = new short[6][];

         for(int kind = 0; kind < equippedIds.length; ++kind) {
            equippedIds[kind] = AwardPanel.filterValuesByKind(kind);
         }
      } else if (equippedIds != null && regionX != RoleData.roleId) {
         equippedIds = null;
      }

      ButtonDrawer.setVisible("HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME", true);
      primaryItems = null;
      secondaryItems = null;
      depotItems = null;
      CityBattleScreen.clearPanel("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME");
      ButtonDrawer.setVisible("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", true);
      ButtonDrawer.setVisible("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME", true);
      int index = 0;

      // One roll field per grid slot, numbered row by row from 0; on the first init gridRows and
      // gridCols are still 0 and nothing is cleared.
      for(int row = 0; row < gridRows; ++row) {
         for(int col = 0; col < gridCols; ++col) {
            ButtonDrawer.clearItem("DEPOT_MANAGE_ELE_ROLL_FIELD_NAME" + index);
            ++index;
         }
      }

      showPopMenu();
      cachedTip = null;
      showEffect = false;
      BaseRes.clearSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", true);
      // Puts the status back to what it was before init set 76.
      PageMain.setTempStatus(savedStatus);
   }

   public static void showPopMenu() {
      HdRenderer.showMenu("HD_DEPOT_MANAGE_POP_MENU_NAME");
   }

   /** Whether a page of the equipment tab or a box stood over the depot since its panel was drawn. */
   public static boolean pageOver;
   /** Whether a box stood over the depot or a page of its equipment tab in the last frame. */
   static boolean boxOver;

   /**
    * The depot draws only its own panel over the fief page it was opened from; once a page of its
    * equipment tab (a piece's card, the generals to put it on, drawn over the whole screen) or a box
    * over it closes, the fief page is drawn again under the panel, so nothing of them stays beside it
    * (as RolePanel.redrawUnderPanel).
    */
   static void redrawUnder() {
      // a box over the piece's card (subState 4: the Boost's wait) dims the edges beside the card too: once it
      // closes, the fief page is drawn again under the card as well
      boolean boxClosed = subState == 4 && boxOver && !DrawHelper.hasDialog();
      // Kept for the next frame, which compares it with the dialog state to see a box close.
      boxOver = DrawHelper.hasDialog();
      if (subState != 0 && !boxClosed || boxOver) {
         pageOver = true;
      } else if (pageOver) {
         // Reached once, on the first frame with no sub-page and no box after one: the fief page
         // (temp status 9) is drawn again under the panel.
         pageOver = false;
         if (PageMain.getTempStatus() == 9) {
            valneRen.data.GameData.drawCity();
         }
      }
   }

   /**
    * Draws one frame: redrawUnder first, then the current tab's grid and right panel or the
    * illustration, then the tip, the expansion flow, popups, the level-up effect and the hint
    * strip; the labeled block lets an empty selection skip straight to those common layers.
    */
   public static void render() {
      redrawUnder();
      drawContent: {
         if (inSubPanel) {
            CountryPage.draw(null, (short)8313);
         } else if (tabIndex == 0) {
            // The grid is repainted in the idle mode, and also on the first frame after a popup
            // closed (touchLocked just went false), so the dialog's leftovers are covered.
            if (actionMode == 0 || !touchLocked && prevTouchLocked) {
               closeSoldierPopup();
               BasePaint.setFont(0, fontSize);
               // Absolute index of the page's first slot, e.g. 5 columns, 3 rows and page 2 give
               // 30.
               int pageStart = pageIndex * gridCols * gridRows;
               int slot = 0;

               for(int row = 0; row < gridRows; ++row) {
                  int y = getCellY(row);

                  for(int col = 0; col < gridCols; ++col, ++slot) {
                     int index = slot + pageStart;
                     // A short last page ends both loops: with 32 entries and a page start of 30,
                     // slots 0 and 1 are drawn, then index 32 sets row to gridRows.
                     if (index >= itemIds.length) {
                        row = gridRows;
                        break;
                     }

                     int x = getCellX(col);
                     drawCell(DrawHelper.getIconId(CityBattleScreen.getIconId(itemIds[index]), 0), -1, CityBattleScreen.getItemName(itemIds[index]), itemCounts[index], x, y, slot, 11776947);
                  }
               }

               BasePaint.resetDefaultFont();
               // The right panel begins 5 px right of the content area and runs from the tab gap
               // down to the content bottom.
               int panelX = contentRect[0] + contentRect[2] + 5;
               int panelY = contentRect[1] + GameDialogUi.gapSize;
               GameDialogUi.drawClippedFrame(panelX, panelY, rightPanelWidth, contentRect[3] - GameDialogUi.gapSize);
               int selected = selectedIndex + pageStart;
               // An empty selection leaves the whole labeled block, so the rename and batch-input
               // dialogs below are not drawn on that frame either.
               if (selected >= itemIds.length) {
                  hasSelection = false;
                  break drawContent;
               }

               hasSelection = true;
               String name = CityBattleScreen.getItemName(itemIds[selected]);
               BasePaint.setColor(16776960);
               int titleY = panelY + 5;
               int titleHeight = BasePaint.getFontHeight() * 2;
               BasePaint.setFont(0, 22);
               // A name wider than the panel less two widths of resource 10800 goes through
               // drawTitle, inset by that width; a shorter one is centered in the panel.
               if (BasePaint.getStringWidth(name) > rightPanelWidth - BaseRes.getResWidth(10800, 0) * 2) {
                  ButtonDrawer.drawTitle("title1", name, BaseRes.getResWidth(10800, 0) + panelX, LayoutMath.centerTextY(titleHeight, 2, titleY), rightPanelWidth - BaseRes.getResWidth(10800, 0) * 2, true, 16776960);
               } else {
                  DrawCalls.drawVCenteredText(titleHeight, 2, titleY, name, AlignUtil.alignString(name, rightPanelWidth, 2, panelX), 0);
               }

               BasePaint.resetDefaultFont();
               ButtonDrawer.selectCommand("RIGHTRECTCMD");
               short[] textRect = ButtonDrawer.getRect("RIGHTPANLESTRING");
               short textWidth = textRect[2];
               // The text area is drawn 20 px wider when isFocused reports false for it.
               boolean focused = ButtonDrawer.isFocused("RIGHTPANLESTRING", textRect[0] + textRect[2], textRect[1] + 5, textRect[3] - 10);
               int drawWidth = textWidth + (focused ? 0 : 20);
               BasePaint.drawStringRect(getItemText(selectedIndex), textRect[0], textRect[1] - textRect[5], textRect[0], textRect[1], drawWidth, textRect[3]);
               String chanceInfo = CityBattleScreen.getNameByIndex(itemIds[selectedIndex + pageStart]);
               // The probability icon appears only for entries with non-empty text from
               // getNameByIndex; handleInput checks the same text before reacting to the icon.
               if (chanceInfo != null && !chanceInfo.equals("")) {
                  BaseRes.drawPng(12607, iconRect[0], iconRect[1], 0);
               }

               // Open info panel: two borders over gailvRect and the probability text in the
               // scroll rect gailvInfoPanel, 20 px wider when not focused, as the main text is.
               if (infoPanelOpen) {
                  int infoX = gailvRect[0];
                  int infoY = gailvRect[1];
                  int infoW = gailvRect[2];
                  int infoH = gailvRect[3];
                  DrawHelper.drawBorder(5, infoX, infoY, infoW, infoH);
                  DrawHelper.drawBorder(22, infoX, infoY, infoW, infoH);
                  short[] infoRect = ButtonDrawer.getRect("gailvInfoPanel");
                  int infoWidth = textRect[2] + (ButtonDrawer.isFocused("gailvInfoPanel", infoRect[0] + infoRect[2] - 12, infoRect[1] + 5, infoRect[3] - 10) ? 0 : 20);
                  BasePaint.setColor(16777215);
                  BasePaint.drawStringRect(chanceInfo, infoRect[0], infoRect[1] - infoRect[5], infoRect[0], infoRect[1], infoWidth, infoRect[3]);
               }

               // A positive end time means a timed recall: once it has passed the box shows
               // 回收中..., before that the time left, e.g. 90,000 ms left gives formatTime(90).
               if (cooldownEnds[selectedIndex + pageStart] > 0L) {
                  long curTime = PageMain.getCurTime();
                  int boxX = panelX + 5;
                  int boxY = contentRect[1] + contentRect[3] - 85;
                  DrawHelper.drawBorder(5, boxX, boxY, 210, 30);
                  long endTime = cooldownEnds[selectedIndex + pageStart];
                  BasePaint.setColor(16711680);
                  if (curTime > endTime) {
                     DrawCalls.drawVCenteredText(30, 2, boxY, "回收中...", AlignUtil.alignString("回收中...", 210, 2, boxX), 0);
                  } else {
                     int labelWidth = BasePaint.getStringWidth("限时回收 ");
                     String remain = DrawHelper.formatTime((endTime - curTime) / 1000L);
                     // Centers the time in the box width less the label's width, then draws the
                     // label first and the time after it, so the pair sits roughly centered in the
                     // 210 px box.
                     int textX = AlignUtil.alignString(remain, 205 - labelWidth, 2, boxX);
                     int textY = (30 - BasePaint.getFontHeight()) / 2 + boxY;
                     BasePaint.drawString("限时回收 ", textX, textY, 0);
                     BasePaint.drawString(remain, textX + labelWidth, textY, 0);
                  }
               }
            }

            // Dialogs of actionMode draw over whatever grid the screen still holds; modes 1 and 2
            // add nothing here.
            int mode = actionMode;
            if (mode == 3) {
               boolean active = CityPageFlow.active;
               GeneralPanel.drawRenameDialog(1);
               if (DrawHelper.hasPending) {
                  DrawHelper.drawMessage(8321219);
               }
            } else if (mode != 2 && mode == 4) {
               CountryPage.drawInputPanel();
            }
         } else if (1 == tabIndex) {
            // Equipment tab: the same grid and right panel, with each piece's icon effect, level
            // and quality color.
            if (subState == 0 || !touchLocked && prevTouchLocked) {
               closeSoldierPopup();
               BasePaint.setFont(0, fontSize);
               int pageStart = pageIndex * gridCols * gridRows;
               int slot = 0;

               for(int row = 0; row < gridRows; ++row) {
                  int y = getCellY(row);

                  for(int col = 0; col < gridCols; ++col, ++slot) {
                     int index = slot + pageStart;
                     if (index >= depotItems.length) {
                        row = gridRows;
                        break;
                     }

                     int x = getCellX(col);
                     short icon = DrawHelper.getIconId(EquipData.iconOf(depotItems[index]), 0);
                     String name = UnitTable.getSlotName(depotItems[index]);
                     // The number drawn for a piece is its levelOf value, and its name takes the
                     // piece's quality color.
                     drawCell(icon, EquipData.effectOf(depotItems[index]), name, EquipData.levelOf(depotItems[index]), x, y, slot, GeneralManagerPanel.getQualityColor(depotItems[index]));
                  }
               }

               BasePaint.resetDefaultFont();
               int panelX = contentRect[0] + contentRect[2] + 5;
               int panelY = contentRect[1] + GameDialogUi.gapSize;
               GameDialogUi.drawClippedFrame(panelX, panelY, rightPanelWidth, contentRect[3] - GameDialogUi.gapSize);
               int selected = selectedIndex + pageStart;
               if (selected >= depotItems.length) {
                  hasSelection = false;
                  break drawContent;
               }

               hasSelection = true;
               String name = UnitTable.getSlotName(depotItems[selected]);
               // Title color by quality: clamped to 0..qualityNames.length - 1, then taken mod 4
               // into the four colors; e.g. -2 gives 0 and, with six names, 9 gives 5 % 4 = 1.
               int quality = UnitTable.getLevel(depotItems[selectedIndex + pageStart]);
               if (quality < 0) {
                  quality = 0;
               }

               String[] qualityNames = UnitTable.qualityNames;
               int colorIndex = (quality >= qualityNames.length ? qualityNames.length - 1 : quality) % 4;
               BasePaint.setColor((new int[]{14013395, 2342629, 2420745, 16776960})[colorIndex]);
               int titleY = panelY + 5;
               int titleHeight = BasePaint.getFontHeight() * 2;
               BasePaint.setFont(0, 22);
               if (BasePaint.getStringWidth(name) > rightPanelWidth - BaseRes.getResWidth(10800, 0) * 2) {
                  ButtonDrawer.drawTitle("title2", name, BaseRes.getResWidth(10800, 0) + panelX, LayoutMath.centerTextY(titleHeight, 2, titleY), rightPanelWidth - BaseRes.getResWidth(10800, 0) * 2, true, 16776960);
               } else {
                  DrawCalls.drawVCenteredText(titleHeight, 2, titleY, name, AlignUtil.alignString(name, rightPanelWidth, 2, panelX), 0);
               }

               BasePaint.resetDefaultFont();
               BasePaint.getFontHeight();
               ButtonDrawer.selectCommand("RIGHTRECTCMD");
               short[] textRect = ButtonDrawer.getRect("RIGHTPANLESTRING");
               ButtonDrawer.isFocused("RIGHTPANLESTRING", textRect[0] + textRect[2], textRect[1], textRect[3]);
               BasePaint.drawStringRect(getItemText(selectedIndex), textRect[0], textRect[1] - textRect[5], textRect[0], textRect[1], textRect[2], textRect[3]);
            }

            // Sub-pages draw over the page: 2 and 4 through CityPageFlow at kAction's page, 5 the
            // soul refine detail; pageOpen is cleared before each.
            int state = subState;
            if (state == 2) {
               GameDialogUi.pageOpen = false;
               // the page of the flow's state (kAction: 4 the generals to put the piece on), as drawCity draws it
               CityPageFlow.pageState = CityPageFlow.kAction;
               CityPageFlow.drawCurrentPage();
            } else if (state == 4) {
               GameDialogUi.pageOpen = false;
               CityPageFlow.pageState = CityPageFlow.kAction;
               CityPageFlow.drawCurrentPage();
            } else if (state == 5) {
               GameDialogUi.pageOpen = false;
               SoulRefine.showDetail();
            }
         }
      }

      // Tip for the selected slot, anchored at its cell's center (slot 7 with 5 columns is column
      // 2, row 1), at most two cells wide and kept 10 px inside the panel.
      if (!isSmallScreen && tipFrames > 0) {
         String tip = getItemText(selectedIndex);
         if (tip != null) {
            int halfWidth = cellWidth / 2;
            int halfHeight = cellHeight / 2;
            int x = getCellX(selectedIndex % gridCols) + halfWidth;
            int y = getCellY(selectedIndex / gridCols) + halfHeight;
            int maxWidth = cellWidth * 2;
            HdRenderer.drawFramedText(tip, 0, x, y, maxWidth, -1, panelRect[0] + 10, panelRect[1] + 10, panelRect[2] - 20, panelRect[3] - 20, 0, tipColor);
         }
      }

      if (needRefresh) {
         CityPageFlow.render();
      }

      // Recorded after the content, so the next frame can tell that a popup has just closed.
      prevTouchLocked = touchLocked;
      // Popups draw after the content, so they lie over the grid and the sub-pages.
      if (DrawHelper.hasPopup()) {
         valneRen.game.DrawHelper.drawDialog(8321219);
      }

      if (DrawHelper.hasPopup()) {
         DrawHelper.drawMessage(8321219);
      }

      // The sprite runs one step per frame and stops being drawn once isPlaying reports 1.
      if (showEffect) {
         BaseRes.drawSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 0);
         BaseRes.runSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT");
         if (1 == BaseRes.isPlaying("DEPOT_LEVEL_UP_SUCCESS_EFFECT")) {
            showEffect = false;
         }
      }

      // The hint strip goes only over the grid state with a real selection, at the spot
      // showItemMenu stored in hintRect.
      if (subState == 0 && hasSelection) {
         short[] titleRect = hintRect;
         ButtonPanel.drawHint(titleRect[0] + titleRect[2] + 70, titleRect[4] + 5, true);
      }

   }

   /**
    * Draws one grid cell: the icon centered 6 px below the top (48x48 assumed when iconId is -1),
    * an optional effect sprite, the tab's badges, the name clipped to the cell and the selection
    * frame. count is the stack size on the props tab and the level on the equipment tab; slot is
    * the on-page slot.
    */
   public static void drawCell(int iconId, int effectId, String name, int count, int x, int y, int slot, int color) {
      int maxWidth = cellWidth;
      int pageStart = pageIndex * gridCols * gridRows;
      int iconWidth = 48;
      int iconHeight;
      if (iconId == -1) {
         iconHeight = 48;
      } else {
         iconWidth = BaseRes.getResWidth(iconId, 0);
         iconHeight = BaseRes.getResHeight(iconId, 0);
      }

      int iconX = Align.center(cellWidth, iconWidth, 2, x);
      int iconY = y + 6;
      BaseRes.drawPng(iconId, iconX, iconY, 0);
      if (effectId >= 0) {
         String sprite = "equipEffect" + effectId;
         // The sprite is named by its effect id, so cells with the same effect share one name;
         // each call moves it to this icon's center before drawing it.
         BaseRes.newSprite(sprite, effectId, -1, -1);
         BaseRes.playSprite(sprite, 0, -1);
         BaseRes.runSprite(sprite);
         BaseRes.moveSprite(sprite, iconWidth / 2 + iconX, iconHeight / 2 + iconY);
         BaseRes.drawSprite(sprite, 0);
      }

      if (tabIndex == 0) {
         // A count of 1 is not shown; the number is measured first (draw flag false) so it can be
         // right-aligned 6 px inside the cell, its bottom on the icon's bottom.
         if (count > 1) {
            int numberWidth = DrawHelper.drawNumber(5, count, -1, 0, 0, false);
            DrawHelper.drawNumber(5, count, -1, LayoutMath.alignEnd(cellWidth, x, -6, numberWidth), iconY + iconHeight - DrawHelper.numberHeight(5), true);
         }

         int index = slot + pageStart;
         short itemId = itemIds[index];
         // items missing from the snapshot taken when the page was last left are marked as new
         boolean isNew = false;
         // No snapshot, or a category outside the six kinds, marks nothing; otherwise an id is new
         // until found in the snapshot, e.g. snapshot {4, 9} and id 7 gives the marker.
         if (equippedIds != null && category >= 0 && category < equippedIds.length && equippedIds[category] != null) {
            isNew = true;

            for(int k = 0; k < equippedIds[category].length; ++k) {
               if (equippedIds[category][k] == itemId) {
                  isNew = false;
                  break;
               }
            }
         }

         if (isNew) {
            BaseRes.drawPng(8798, x, y, 0);
         }

         // Entries with a recall time carry the recall overlay on top of the cell.
         if (cooldownEnds[index] > 0L) {
            BaseRes.drawPng(12904, x, y, 0);
         }
      } else {
         long equip = depotItems[slot + pageStart];
         int quality = UnitTable.getLevel(equip);
         int frameId;
         // Qualities 1, 2 and 3 get a frame image each; any other quality gets none.
         if (quality == 1) {
            frameId = 8335;
         } else if (quality == 2) {
            frameId = 8336;
         } else {
            frameId = quality == 3 ? 8334 : -1;
         }

         if (frameId != -1) {
            BaseRes.drawPng(frameId, x + 2, y + 2, 0);
         }

         // Level 0 is not shown; above it the number is right-aligned as on the props tab, with
         // icon 17 just left of it.
         if (count > 0) {
            int numberWidth = DrawHelper.drawNumber(8, count, -1, 0, 0, false);
            int numberX = LayoutMath.alignEnd(cellWidth, x, -6, numberWidth);
            int bottom = iconY + iconHeight;
            DrawHelper.drawNumber(8, count, -1, numberX, bottom - DrawHelper.numberHeight(8), true);
            DrawHelper.drawIconAt(17, 8, LayoutMath.alignEnd(cellWidth, x, -6, numberWidth) - DrawHelper.numberWidth(8), bottom - DrawHelper.numberHeight(8));
         }

         // Pieces with an owner key other than -1 get an E above the icon's bottom edge.
         if (UnitTable.getKeyForSlot(equip) != -1L) {
            BasePaint.setColor(16776960);
            ResLayout.drawStringAboveLine(iconY + iconHeight, "E", x + 6, 0);
         }
      }

      int length = name.length();
      int stringWidth = BasePaint.getStringWidth(name);
      String shown = name;

      // Shortens until it fits, starting with the full name plus ..: a 10-character name that is
      // too wide tries 10 characters plus .., then 9, then 8, stopping at the first that fits
      // maxWidth.
      while(stringWidth > maxWidth) {
         shown = name.substring(0, length) + "..";
         stringWidth = BasePaint.getStringWidth(shown);
         --length;
      }

      BasePaint.setColor(color);
      int textX = (maxWidth - stringWidth) / 2 + x;
      // Centered horizontally in the cell, and vertically within the cell height plus the icon
      // height plus 6, measured from the cell top.
      DrawCalls.drawVCenteredText(cellHeight + 6 + iconHeight, 2, y, shown, textX, 0);
      // The selection frame reaches 3 px beyond the cell on each side.
      if (selectedIndex == slot) {
         DrawHelper.drawFrame(3, getCellX(slot % gridCols) - 3, getCellY(slot / gridCols) - 3, cellWidth + 6, cellHeight + 6);
      }

   }

   /**
    * Text for an on-page slot, cached by absolute index; null when the index is past the list.
    * Props: the name followed by skillNameAt. Equipment: an owner line when the piece has an
    * owner, then buildEquipDescription, drawn in the piece's quality color.
    */
   public static String getItemText(int slot) {
      int index = gridCols * gridRows * pageIndex + slot;
      // A cached text is returned only for the same index; the cache is emptied by tab changes and
      // at the end of handleButtonAction, so a hit needs no such pass in between.
      if (cachedIndex == index && cachedTip != null) {
         return cachedTip;
      }

      cachedIndex = index;
      String text = null;
      cachedTip = null;
      if (tabIndex == 0) {
         if (index < itemIds.length) {
            cachedTip = CityBattleScreen.getItemName(itemIds[index]) + ",";
            cachedTip = "";
            cachedTip = cachedTip + CityBattleScreen.getItemName(itemIds[index]);
            text = cachedTip + CityBattleScreen.skillNameAt(itemIds[index]);
            cachedTip = text;
            tipColor = 14208958;
         }

         cachedTip = text;
         return text;
      }

      if (1 == tabIndex) {
         if (index < depotItems.length) {
            long equip = depotItems[index];
            cachedTip = "";
            boolean simple = DepotManagePage.isSmallScreen;
            long owner = UnitTable.getKeyForSlot(equip);
            if (owner != -1L) {
               // Owner key to general: findBitIndex gives the general's index in list 0 and
               // getStringAt its name, placed after the localized title.
               int generalIndex = AwardPanel.findBitIndex(0, owner);
               text = CityBattleScreen.localize(1814, "di_标题装备将领", null) + AwardPanel.getStringAt(0, generalIndex);
            }

            if (text != null) {
               StringBuilder builder = new StringBuilder().append(cachedTip);
               int lastHeight = IndexMath.lastHeight;
               cachedTip = android.support.v13.app.a_2.o(builder, text, "\n");
            }

            // The description comes after the owner line when there is one, and alone otherwise.
            cachedTip = cachedTip + GeneralManagerPanel.buildEquipDescription(equip);
            tipColor = GeneralManagerPanel.getQualityColor(equip);
            text = cachedTip;
         }

         cachedTip = text;
      }

      return text;
   }

   /**
    * X of a column, from gridStartX stepping by cellWidth and slotSpacingX (DrawMath.stride); the
    * cells and the grid buttons both use it, so taps line up with the drawing.
    */
   public static int getCellX(int col) {
      return DrawMath.stride(cellWidth, slotSpacingX, col, gridStartX);
   }

   /**
    * Y of a row, from gridStartY stepping by cellHeight and slotSpacingY, shared by drawing and
    * the grid buttons in the same way.
    */
   public static int getCellY(int row) {
      return DrawMath.stride(cellHeight, slotSpacingY, row, gridStartY);
   }

   /**
    * Opens the page: saves the temp status and sets 76, asks for officer data, resets through
    * reload(false), computes the panel, grid and right-panel layout, builds the button lists when
    * they are empty, and opens the props tab on category 3 with slot 0 selected. render and
    * handleInput read the geometry set here, so this must run first.
    */
   public static void init() {
      savedStatus = PageMain.getTempStatus();
      PageMain.setStatus(76);
      AwardPanel.sendOfficerRequest();
      reload(false);
      CityPageFlow.setPendingKey(0);
      fontSize = GameDialogUi.marginSmall;
      int screenW = BaseUtil.getScreenW();
      panelRect = GameDialogUi.computeLayout();
      // The right panel fits three small button widths plus two 20 px margins.
      rightPanelWidth = DrawHelper.gapW(3) * 3 + 20 + 20;
      short[] rect = new short[4];
      rect[0] = (short)(panelRect[0] + 25);
      int titleY = GameDialogUi.titleY;
      rect[1] = (short)(panelRect[1] + titleY);
      // Content width: the panel width less 25 px margins on both sides, the right panel and the 5
      // px gap before it.
      rect[2] = (short)(panelRect[2] - 50 - rightPanelWidth - 5);
      // Content height stops above the bottom button row (its height plus 25 px).
      rect[3] = (short)(panelRect[3] - titleY - (DrawHelper.gapH(17) + 25));
      contentRect = rect;
      int tabHeight = DrawHelper.gapH(4);
      // The grid starts below the category buttons: sumFour of the content top, a button height,
      // 15 and 5, plus the tab gap.
      int top = gridTop = DrawActions.sumFour(contentRect[1], tabHeight, 15, 5) + GameDialogUi.gapSize;
      gridWidth = contentRect[2];
      gridHeight = contentRect[1] + contentRect[3] - top;
      cellGapX = 5;
      int resWidth = BaseRes.getResWidth(10372, 0);
      int resHeight = BaseRes.getResHeight(10372, 0);
      int width = gridWidth;
      // Columns that fit with a 5 px gap, then the slack spread evenly over cols + 1 gaps: a width
      // of 500 with 90 px cells gives 500 / 95 = 5 columns and (500 - 450) / 6 = 8 px gaps.
      int cols = width / (cellGapX + resWidth);
      gridCols = cols;
      int gapX = cellGapX = (width - resWidth * cols) / (cols + 1);
      gridLeft = contentRect[0] + gapX;
      cellGapY = 1;
      int height = gridHeight;
      // Rows the same way with a 1 px minimum gap: a height of 310 with 95 px cells gives 310 / 96
      // = 3 rows and (310 - 285) / 4 = 6 px gaps.
      int rows = height / (resHeight + 1);
      gridRows = rows;
      cellGapY = (height - resHeight * rows) / (rows + 1);
      popupX = (screenW - 180) / 2;
      BaseRes.getResWidth(helpResId, 0);
      BaseRes.getResHeight(helpResId, 0);
      BaseRes.getResWidth(8045, 0);
      gridStartX = gridLeft + 12;
      int labelBottom = BaseRes.getResHeight(7971, 0) + gridTop;
      gridStartY = DrawHelper.gapH(4) + labelBottom + 20;
      cellWidth = BaseRes.getResWidth(10372, 0);
      int cellH = cellHeight = BaseRes.getResHeight(10372, 0);
      int startX = gridStartX;
      int gridY = gridTop;
      int bottom = gridHeight + gridY - 10;
      int startY = gridStartY;
      int restX = (screenW - startX * 2) % cellWidth;
      int restY = (bottom - startY) % cellH;
      int colSlots = gridCols + 2;
      int spaceX = slotSpacingX = restX / colSlots;
      int rowSlots = gridRows + 2;
      int spaceY = slotSpacingY = restY / rowSlots;
      gridStartX = TextUtil.columnX(restX % colSlots, 2, spaceX, startX);
      gridStartY = TextUtil.columnX(restY % rowSlots, 2, spaceY, startY);
      // The grid's final geometry: cells of resource 10372's size, the evenly spread gaps, the
      // first column at gridLeft and the first row one vertical gap below gridTop.
      cellWidth = resWidth;
      cellHeight = resHeight;
      slotSpacingX = cellGapX;
      int gapY = slotSpacingY = cellGapY;
      gridStartX = gridLeft;
      int firstRowY = gridStartY = gapY + gridY;
      int labelY = (BaseRes.getResHeight(7971, 0) + gridY - DrawHelper.gapH(4) + firstRowY) / 2;
      CityBattleScreen.clearPanel("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME");
      short[] tabRect = new short[4];
      tabRect[0] = contentRect[0];
      tabRect[1] = contentRect[1];
      tabRect[2] = contentRect[2];
      tabRect[3] = (short)(contentRect[3] + 2);
      // Tab strip over the content area; the two page targets are registered only when
      // addTabWithIndex reports the tab added.
      if (CityBattleScreen.addTabWithIndex("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME", tabRect, 3)) {
         CityBattleScreen.registerPageTarget("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME", new short[]{7999, 7999}, null);
         CityBattleScreen.registerPageTarget("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME", new short[]{7998, 7998}, null);
      }

      ButtonDrawer.setVisible("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", true);
      // getStatus gives a list's button count (handleInput reads RIGHTRECTCMD that way), so these
      // buttons are built only while the list is empty; handleButtonAction reads commands 0 to 5
      // as expansion, shop, left arrow, right arrow, help and return, the order they are placed
      // here.
      if (ButtonDrawer.getStatus("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME") == 0) {
         ButtonDrawer.addButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEEXPANSION", 17, 8024, 8024);
         ButtonDrawer.placeButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEEXPANSION", panelRect[0] + panelRect[2] - 25 - DrawHelper.gapW(17) - 20, panelRect[1] + GameDialogUi.topOffset + 10);
         ButtonDrawer.addButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMESHOP", 17, 8009, 8009);
         ButtonDrawer.placeButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMESHOP", panelRect[0] + 25, panelRect[1] + panelRect[3] - 15 - DrawHelper.gapH(17));
         int numberWidth = BaseRes.getResWidth(10288, 0);
         int arrowGap = (BaseRes.getResWidth(10289, 0) + numberWidth) * 2;
         int arrowWidth = BaseRes.getResWidth(10250, 0);
         int arrowHeight = BaseRes.getResHeight(10250, 0);
         ButtonDrawer.setSize("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_LEFT", arrowWidth, arrowHeight);
         int centerX = panelRect[2] / 2 + panelRect[0];
         int halfGap = arrowGap / 2;
         // The arrows sit either side of the panel's center, halfGap away (the right one 2 px
         // further), vertically centered on the bottom button row; closeSoldierPopup draws them
         // again from the left arrow's position.
         ButtonDrawer.placeButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_LEFT", ResLayout.subtractThree(centerX, halfGap, 2, arrowWidth), panelRect[1] + panelRect[3] - 15 - (DrawHelper.gapH(17) + arrowHeight) / 2);
         ButtonDrawer.setSize("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_RIGHT", arrowWidth, arrowHeight);
         ButtonDrawer.placeButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_RIGHT", panelRect[2] / 2 + panelRect[0] + halfGap + 2, panelRect[1] + panelRect[3] - 15 - (DrawHelper.gapH(17) + arrowHeight) / 2);
         int helpWidth = BaseRes.getResWidth(8000, 0);
         int helpHeight = BaseRes.getResHeight(8000, 0);
         helpX = gridLeft + gridWidth - helpWidth;
         helpY = gridTop;
         ButtonDrawer.setSize("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEHELP", helpWidth, helpHeight);
         ButtonDrawer.placeButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEHELP", helpX, helpY);
         ButtonDrawer.addButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEreturn", 17, 2547, 2547);
         int returnX = panelRect[0] + panelRect[2] - 25 - DrawHelper.gapW(17);
         TextUtil2.placeCommand(17, panelRect[1] + panelRect[3] - 15, "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEreturn", returnX);
      }

      ButtonDrawer.setVisible("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME", true);
      if (ButtonDrawer.getStatus("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME") == 0) {
         // One button per cell at the drawn position, placed row by row as render counts slots, so
         // a tap's command index is the slot number.
         for(int row = 0; row < gridRows; ++row) {
            for(int col = 0; col < gridCols; ++col) {
               String key = "HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME_INDEX_" + col + "_" + row;
               ButtonDrawer.setSize(key, cellWidth, cellHeight);
               ButtonDrawer.placeButton("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME", key, getCellX(col), getCellY(row));
            }
         }
      }

      actionMode = 0;
      if (ButtonDrawer.getStatus("HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME") == 0) {
         String[] keys = new String[]{"TREASURES", "ACCELERATE", "PRODUCTION", "TREASURES_BOX", "STRENGTHEN", "TASK"};
         int[] icons = new int[]{10215, 10216, 10217, 10557, 10219, 10220};
         int[] pressedIcons = new int[]{10215, 10216, 10217, 10557, 10219, 10220};
         // Six buttons evenly spaced: gap = (width - 6 button widths) / 7, e.g. a width of 560
         // with 80 px buttons gives 20 px; drawTwoStrings returns the next x.
         int gap = (contentRect[2] - DrawHelper.gapW(4) * 6) / 7;
         int x = contentRect[0] + gap;
         int y = contentRect[1] + GameDialogUi.gapSize + 15;
         int buttonWidth = DrawHelper.gapW(4);

         for(int k = 0; k < 6; ++k) {
            String key = android.support.v13.app.a_2.p("HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME_").append(keys[k]).toString();
            x = DrawActions.drawTwoStrings(key, 4, icons[k], pressedIcons[k], "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME", key, x, y, buttonWidth, gap, x);
         }
      }

      subState = 0;
      if (ButtonDrawer.getStatus("HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME") == 0) {
         String[] keys = new String[]{"WEAPONS", "HELMET", "ARMOR", "MOUNTS"};
         int[] icons = new int[]{10221, 10222, 10223, 10224};
         int[] pressedIcons = new int[]{10221, 10222, 10223, 10224};
         // The equipment buttons reuse the six-button spacing, so its four buttons line up with
         // the first four props buttons.
         int gap = (contentRect[2] - DrawHelper.gapW(4) * 6) / 7;
         int x = contentRect[0] + gap;
         int y = contentRect[1] + GameDialogUi.gapSize + 15;
         int buttonWidth = DrawHelper.gapW(4);

         for(int k = 0; k < 4; ++k) {
            String key = android.support.v13.app.a_2.p("HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME_").append(keys[k]).toString();
            x = DrawActions.drawTwoStrings(key, 4, icons[k], pressedIcons[k], "HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME", key, x, y, buttonWidth, gap, x);
         }
      }

      int hintState = ArmyData.ButtonPanel.state;
      ArmyData.ButtonPanel.setTitle("获得名器");
      needRefresh = false;
      inSubPanel = false;
      showEffect = false;
      tabIndex = 0;
      cachedIndex = -1;
      cachedTip = null;
      tipColor = 0;
      // Opens on props category 3, the fourth props button (TREASURES_BOX).
      loadCategory(3);
      DrawHelper.closePopup();
      selectedIndex = 0;
      showMenuForItem(0);
      dropPending = false;
   }

   /**
    * Resets to the first page and counts pages, rounding up and never below 1: with 15 per page,
    * 31 entries give 3 pages, 30 give 2 and 0 give 1.
    */
   public static void updatePaging(int total) {
      int perPage = gridCols * gridRows;
      pageIndex = 0;
      pageCount = total / perPage;
      if (total % perPage > 0) {
         ++pageCount;
      } else if (pageCount == 0) {
         pageCount = 1;
      }

   }

   /**
    * Rebuilds the right panel for one entry: the probability icon and info rects, the RIGHTRECTCMD
    * buttons (one per icon, keyed by keys) and the scrolling text rect sized to text. It also sets
    * hintRect, which render reads, so it must run before the hint is drawn.
    */
   public static void showItemMenu(int[] icons, String[] keys, String text) {
      int panelX = contentRect[0] + contentRect[2] + 5;
      int panelY = contentRect[1] + GameDialogUi.gapSize;
      int panelHeight = contentRect[3] - GameDialogUi.gapSize;
      int iconWidth = BaseRes.getResWidth(12607, 0);
      int iconHeight = BaseRes.getResHeight(12607, 0);
      iconRect = new int[]{panelX + 3, panelY + 5, iconWidth, iconHeight};
      int infoX = iconRect[0];
      int infoY = iconRect[1] + iconHeight;
      int infoWidth = rightPanelWidth - 6;
      int infoHeight = panelHeight - iconHeight - 5;
      gailvRect = new int[]{infoX, infoY, infoWidth, infoHeight};
      ButtonDrawer.reset("gailvInfoPanel");
      ButtonDrawer.setRect("gailvInfoPanel", new short[]{(short)(infoX + 8), (short)(infoY + 8), (short)(infoWidth - 16), (short)(infoHeight - 16)});
      ButtonDrawer.setVisible("RIGHTRECTCMD", true);
      int buttonWidth = DrawHelper.gapW(3);
      int buttonHeight = DrawHelper.gapH(3);
      // Buttons go in only while RIGHTRECTCMD reports none. One is centered; two sit at the left
      // and right; three add one in the middle; four add a fourth above the left one, so
      // handleInput's command index follows the order of keys.
      if (ButtonDrawer.getStatus("RIGHTRECTCMD") == 0) {
         if (icons.length == 1) {
            String key = android.support.v13.app.a_2.p("RIGHTRECTCMD").append(keys[0]).toString();
            ButtonDrawer.addButton(key, 3, icons[0], icons[0]);
            TextUtil.placeButton(panelY, panelHeight, -10, buttonHeight, "RIGHTRECTCMD", key, Align.center(rightPanelWidth, buttonWidth, 2, panelX));
            // handleInput polls RIGHTRECTCMD as a ButtonDrawer list, where the other menus place their buttons
            ButtonDrawer.placeButton("RIGHTRECTCMD", key, Align.center(rightPanelWidth, buttonWidth, 2, panelX), LayoutMath.alignEnd(panelY, panelHeight, -10, buttonHeight));
         } else if (icons.length == 2) {
            String key = android.support.v13.app.a_2.p("RIGHTRECTCMD").append(keys[0]).toString();
            ButtonDrawer.addButton(key, 3, icons[0], icons[0]);
            int buttonY = panelY + panelHeight - 10 - buttonHeight;
            ButtonDrawer.placeButton("RIGHTRECTCMD", key, panelX + 10, buttonY);
            String key1 = android.support.v13.app.a_2.p("RIGHTRECTCMD").append(keys[1]).toString();
            ButtonDrawer.addButton(key1, 3, icons[1], icons[1]);
            ButtonDrawer.placeButton("RIGHTRECTCMD", key1, rightPanelWidth + panelX - 10 - buttonWidth, buttonY);
         } else if (icons.length == 3) {
            String key = android.support.v13.app.a_2.p("RIGHTRECTCMD").append(keys[0]).toString();
            ButtonDrawer.addButton(key, 3, icons[0], icons[0]);
            int buttonY = panelY + panelHeight - 10 - buttonHeight;
            ButtonDrawer.placeButton("RIGHTRECTCMD", key, panelX + 10, buttonY);
            String key1 = android.support.v13.app.a_2.p("RIGHTRECTCMD").append(keys[1]).toString();
            ButtonDrawer.addButton(key1, 3, icons[1], icons[1]);
            ButtonDrawer.placeButton("RIGHTRECTCMD", key1, (rightPanelWidth - buttonWidth) / 2 + panelX, buttonY);
            String key2 = "RIGHTRECTCMD" + keys[2];
            ButtonDrawer.addButton(key2, 3, icons[2], icons[2]);
            ButtonDrawer.placeButton("RIGHTRECTCMD", key2, rightPanelWidth + panelX - 10 - buttonWidth, buttonY);
         } else if (icons.length == 4) {
            String key = android.support.v13.app.a_2.p("RIGHTRECTCMD").append(keys[0]).toString();
            ButtonDrawer.addButton(key, 3, icons[0], icons[0]);
            int leftX = panelX + 10;
            int buttonY = panelY + panelHeight - 10 - buttonHeight;
            ButtonDrawer.placeButton("RIGHTRECTCMD", key, leftX, buttonY);
            String key1 = android.support.v13.app.a_2.p("RIGHTRECTCMD").append(keys[1]).toString();
            ButtonDrawer.addButton(key1, 3, icons[1], icons[1]);
            ButtonDrawer.placeButton("RIGHTRECTCMD", key1, (rightPanelWidth - buttonWidth) / 2 + panelX, buttonY);
            String key2 = "RIGHTRECTCMD" + keys[2];
            ButtonDrawer.addButton(key2, 3, icons[2], icons[2]);
            ButtonDrawer.placeButton("RIGHTRECTCMD", key2, rightPanelWidth + panelX - 10 - buttonWidth, buttonY);
            String key3 = "RIGHTRECTCMD" + keys[3];
            ButtonDrawer.addButton(key3, 3, icons[3], icons[3]);
            ButtonDrawer.placeButton("RIGHTRECTCMD", key3, leftX, buttonY - 10 - buttonHeight);
         }
      }

      int textWidth = rightPanelWidth - 30;
      ButtonDrawer.reset("RIGHTPANLESTRING");
      short[] textRect = new short[4];
      // The text area starts 5 px in from the panel, is 30 px narrower than it, and begins one
      // font offset below the panel top.
      panelX += 5;
      textRect[0] = (short)panelX;
      textRect[1] = (short)LayoutHelper.fontHeightOffset(2, panelY, 10);
      textRect[2] = (short)textWidth;
      panelHeight -= 10;
      // Text height: the panel less 10 px, one button row and two 10 px margins, passed through
      // calcHeight.
      int textHeight = LayoutUtil.calcHeight(2, panelHeight - buttonHeight - 10 - 10);
      // a second row of buttons takes extra space
      if (icons.length >= 3) {
         buttonHeight += 10;
      } else {
         buttonHeight = 0;
      }

      textRect[3] = (short)(textHeight - buttonHeight);
      // the strip render draws there (ButtonPanel's title) takes the text's first line, under the
      // item's title: the text starts a line lower
      hintRect = new short[]{(short)(textRect[0] - 70), 0, 0, 0, (short)(textRect[1] - 5)};
      textRect[1] = (short)(textRect[1] + BasePaint.getFontHeight());
      textRect[3] = (short)(textRect[3] - BasePaint.getFontHeight());
      ButtonDrawer.setRect("RIGHTPANLESTRING", textRect);
      // The scroll content's size is the text's wrapped height at the text width, plus 10.
      ButtonDrawer.setPosition("RIGHTPANLESTRING", textWidth, DrawHelper.textHeight(text, textWidth) + 10);
   }

   /**
    * Draws the page's fixed frame under the grid: the dim background, the panel, the tab strip,
    * the page arrows and counter, empty cell frames, the current category's highlight and the bag
    * count. render calls it before the cells each time it repaints the grid.
    */
   public static void closeSoldierPopup() {
      GameDialogUi.drawBackground();
      IndexMath.drawPanel(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 9228);
      CityBattleScreen.drawPanel("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME");
      int numberWidth = BaseRes.getResWidth(10288, 0);
      int arrowGap = (BaseRes.getResWidth(10289, 0) + numberWidth) * 2;
      int arrowWidth = BaseRes.getResWidth(10250, 0);
      BaseRes.getResHeight(10250, 0);
      int arrowX = ButtonDrawer.getX("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_LEFT");
      int arrowY = ButtonDrawer.getY("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAMEARROR_LEFT");
      // Arrow image 10251 shows while handleButtonAction has set that arrow's state to 2 from the
      // pressed button.
      BaseRes.drawPng(leftArrowState == 2 ? 10251 : 10250, arrowX, arrowY, 2);
      // The right arrow sits at the left arrow's x plus its width, 4 px and arrowGap.
      BaseRes.drawPng(rightArrowState == 2 ? 10251 : 10250, arrowWidth + 2 + arrowX + 2 + arrowGap, arrowY, 0);
      BasePaint.setColor(16777215);
      // The counter is 1-based, e.g. page index 1 of 3 pages shows 2 of 3.
      GameDialogUi.drawCountSpinner(BaseUtil.getScreenW() / 2, arrowY, pageIndex + 1, pageCount);
      ButtonDrawer.selectCommand("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME");

      for(int row = 0; row < gridRows; ++row) {
         int y = getCellY(row);

         for(int col = 0; col < gridCols; ++col) {
            BaseRes.drawPng(10372, getCellX(col), y, 0);
         }
      }

      String listName;
      String key;
      if (tabIndex == 0) {
         listName = "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME";
         ButtonDrawer.selectCommand(listName);
         // Frames the button whose index is the current category.
         key = ButtonDrawer.getSubKey(listName, category);
         DrawHelper.drawFrame(4, ButtonDrawer.getX(listName, key), ButtonDrawer.getY(listName, key), ButtonDrawer.getPanelSize(key, true), 2);
      } else if (tabIndex == 1) {
         listName = "HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME";
         ButtonDrawer.selectCommand(listName);
         key = ButtonDrawer.getSubKey(listName, category);
         DrawHelper.drawFrame(4, ButtonDrawer.getX(listName, key), ButtonDrawer.getY(listName, key), ButtonDrawer.getPanelSize(key, true), 2);
      }

      BasePaint.setFont(0, fontSize);
      int length = AwardPanel.confirmRect2.length;
      // Bag usage: the owned equipment count plus the props entry count, against
      // AwardPanel.cursorX; e.g. 12 pieces, 30 entries and 100 give 42/100.
      int used = UnitTable.getOwnedCount() + length;
      short capacity = AwardPanel.cursorX;
      String text = CityBattleScreen.localize(1777, "di_标题背包上限", null) + "   " + used + "/" + (int)capacity;
      int stringWidth = BasePaint.getStringWidth(text);
      // Right-aligned to end left of the expansion button, vertically centered on its row.
      int textX = DrawActions.sumFour(panelRect[0], panelRect[2], -45, -25) - DrawHelper.gapW(17) - stringWidth;
      int buttonY = panelRect[1] + GameDialogUi.topOffset + 10;
      int textY = (DrawHelper.gapH(17) - BasePaint.getFontHeight()) / 2 + buttonY;
      BasePaint.setColor(0);
      BasePaint.drawString(text, textX, textY, 0);
      BasePaint.resetDefaultFont();
   }

   /**
    * Chooses the right panel's buttons for an on-page slot and rebuilds it; a slot past the list
    * leaves the panel as it was. The button counts chosen here are how handleInput tells the menus
    * apart.
    */
   public static void showMenuForItem(int slot) {
      int index = gridCols * gridRows * pageIndex + slot;
      int[] icons;
      String[] keys;
      if (tabIndex == 0) {
         if (index < itemIds.length) {
            // Usable props (getTabState 1): category 0 gets 使用/丢弃; level-3 items, when the version
            // number is at least 1430000, get 打开/批量打开/丢弃; others 打开/丢弃. Anything else can only be
            // discarded.
            if (CityBattleScreen.getTabState(itemIds[index]) == 1) {
               if (category == 0) {
                  icons = new int[]{2899, 2865};
                  keys = new String[]{"使用", "丢弃"};
               } else if (CityBattleScreen.levelOf(itemIds[index]) == 3 && CityBattleScreen.getVersionNum() >= 1430000) {
                  icons = new int[]{2566, 12036, 2865};
                  keys = new String[]{"打开", "批量打开", "丢弃"};
               } else {
                  icons = new int[]{2566, 2865};
                  keys = new String[]{"打开", "丢弃"};
               }
            } else {
               icons = new int[]{2865};
               keys = new String[]{"丢弃"};
            }

            showItemMenu(icons, keys, getItemText(selectedIndex));
         }
      } else if (1 == tabIndex && index < depotItems.length) {
         // First-list pieces get four buttons, 装备 through 丢弃; second-list pieces get three,
         // starting with 卸载.
         if (index < primaryItems.length) {
            icons = new int[]{2918, 2655, 12088, 2865};
            keys = new String[]{"装备", "强化", "炼魂", "丢弃"};
         } else {
            icons = new int[]{3304, 2655, 12088};
            keys = new String[]{"卸载", "强化", "炼魂"};
         }

         showItemMenu(icons, keys, getItemText(selectedIndex));
      }

   }

   /**
    * Reloads the current category after a server reply and keeps the page and slot when they still
    * exist; loadCategory resets both, so they are saved first. Example, 15 per page: 20 entries,
    * page 1, slot 4 (index 19); a discard leaves 19, index 19 is past the end, so the slot moves
    * to the last entry, 18 % 15 = 3.
    */
   public static void changePage() {
      int page = pageIndex;
      int selected = selectedIndex;
      loadCategory(category);
      int pages = pageCount;
      if (page < pages) {
         pageIndex = page;
         if (tabIndex == 0) {
            int cols = gridCols;
            int rows = gridRows;
            int index = page * cols * rows + selected;
            // An empty list keeps the reset selection and leaves the right panel as it was.
            if (itemIds != null && itemIds.length > 0) {
               if (index >= itemIds.length) {
                  pageIndex = pages - 1;
                  selectedIndex = (itemIds.length - 1) % (cols * rows);
               } else {
                  selectedIndex = selected;
               }

               showMenuForItem(selectedIndex);
            }
         } else if (1 == tabIndex) {
            int cols = gridCols;
            int rows = gridRows;
            int index = page * cols * rows + selected;
            if (depotItems != null && depotItems.length > 0) {
               if (index >= depotItems.length) {
                  pageIndex = pages - 1;
                  selectedIndex = (depotItems.length - 1) % (cols * rows);
               } else {
                  selectedIndex = selected;
               }

               showMenuForItem(selectedIndex);
            }
         }
      } else {
         // The old page is gone: show the last page, with slot 0 as loadCategory left it.
         pageIndex = pages - 1;
         showMenuForItem(selectedIndex);
      }

   }

   /**
    * Reads one frame of input and returns -1 to stay or 0 to leave the page. Order: a finished use
    * reply, popup closing, the illustration, the expansion flow, then the current tab's dialog or
    * sub-page, and only in the idle state the right panel, the shared buttons and the category
    * buttons. On its normal exits it sets touchLocked to whether a popup shows.
    */
   public static int handleInput() {
      // gameState 2 waits for the use's reply (12612: CityBattleScreen.handleResponse loads the bag
      // and ends pendingAction): then the grid shows the counts left, as the discard's reply does
      if (CityBattleScreen.gameState == 2 && CityBattleScreen.pendingAction != 1) {
         CityBattleScreen.gameState = 0;
         changePage();
      }

      boolean popupShown = DrawHelper.hasPopup();
      int result = -1;
      // A popup with popupCount below 2 is closed, and the frame's input ends there.
      if (popupShown && DrawHelper.popupCount < 2) {
         DrawHelper.closePopup();
         return -1;
      }

      if (DrawHelper.hasPopup() && DrawHelper.popupCount < 2) {
         DrawHelper.getDialogResult();
         return -1;
      }

      boolean locked;
      handled: {
         if (inSubPanel) {
            // The illustration keeps the input until handleIllusion returns 0.
            if (CountryPage.handleIllusion() == 0) {
               inSubPanel = false;
            }
         } else {
            // While needRefresh is set, the expansion flow takes the input instead and is ticked
            // further down.
            if (!needRefresh) {
               menu: {
                  if (tabIndex == 0) {
                     int mode = actionMode;
                     // Discard dialog: any result other than -1 ends it.
                     if (mode == 1) {
                        if (CityPageFlow.handleDiscardDialog() != -1) {
                           actionMode = 0;
                        }

                        break handled;
                     }

                     if (mode == 3) {
                        // Rename dialog: results 0 and 1 end it; any other keeps waiting.
                        int renameResult = CityPageFlow.checkRenameResult();
                        if (renameResult == 0) {
                           actionMode = 0;
                           break handled;
                        }

                        if (renameResult == 1) {
                           actionMode = 0;
                        }

                        break handled;
                     }

                     if (mode == 2) {
                        if (!DrawHelper.hasPopup() && !DrawHelper.hasPopup()) {
                           actionMode = 0;
                        }

                        break handled;
                     }

                     if (mode == 4) {
                        // Amount input: -100 cancels, 0 or more is the amount, anything else (-1)
                        // means still entering; an amount of 1 or more sends a batch use of
                        // pendingItemId.
                        long input = CountryPage.inputAdjustValue();
                        int amount;
                        if (input == -100L) {
                           amount = -100;
                        } else if (input >= 0L) {
                           amount = (int)input;
                        } else {
                           amount = -1;
                        }

                        if (amount == -100) {
                           actionMode = 0;
                           break handled;
                        }

                        if (amount >= 0 && amount >= 1) {
                           DrawHelper.showPopup(CityBattleScreen.localize(1848, "di_提示开启宝箱", null));
                           CityBattleScreen.gameState = 2;
                           // the use's reply (CityBattleScreen.handleResponse) redraws the role page's status list unless
                           // pendingAction is 1, and laying that page out (RolePanel.initPanel) drops the depot's buttons
                           CityBattleScreen.pendingAction = 1;
                           CityBattleScreen.sendUseItem(pendingItemId, amount);
                        }

                        break handled;
                     }

                     if (mode != 0) {
                        break handled;
                     }

                     // Confirm dialog: answer 0 sends the pending discard of the whole stack
                     // (itemCounts[index]) and closes it, 1 only closes it, anything else waits.
                     if (DrawHelper.dialogOpen) {
                        int answer = DrawHelper.getDialogResult();
                        if (answer == 0) {
                           if (dropPending) {
                              int index = pageIndex * gridCols * gridRows + selectedIndex;
                              if (index >= itemIds.length) {
                                 break handled;
                              }

                              short itemId = itemIds[index];
                              DrawHelper.showToast(CityBattleScreen.localize(1850, "di_提示物品丢弃", null));
                              CityPageFlow.sendUseItem(0, itemId, itemCounts[index], -1L);
                              dropPending = false;
                           }

                           DrawHelper.dialogOpen = false;
                           break handled;
                        }

                        if (answer == 1) {
                           DrawHelper.dialogOpen = false;
                        }

                        break handled;
                     }

                     // Open info panel: when getPopupResult returns 0, a pointer action inside
                     // gailvRect goes to handleTouch, and one elsewhere on the screen closes the
                     // panel.
                     if (infoPanelOpen) {
                        ButtonDrawer.setState("gailvInfoPanel", 3);
                        if (DrawHelper.getPopupResult() == 0) {
                           if (BaseInput.isPointerAction(1, gailvRect[0], gailvRect[1], gailvRect[2], gailvRect[3])) {
                              DrawHelper.handleTouch(gailvRect[0], gailvRect[1], gailvRect[2], gailvRect[3]);
                           } else {
                              if (!BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
                                 break handled;
                              }

                              infoPanelOpen = false;
                              BaseInput.clearState();
                           }
                        }
                     } else {
                        // Closed panel: only for entries with probability text, result 0 over the
                        // icon goes to handleTouch and result 2 opens the panel, sized to the
                        // wrapped text plus 20.
                        int index = pageIndex * gridCols * gridRows + selectedIndex;
                        if (index < itemIds.length) {
                           String chanceInfo = CityBattleScreen.getNameByIndex(itemIds[index]);
                           if (chanceInfo != null && !chanceInfo.equals("")) {
                              int pointer = DrawHelper.getPopupResult();
                              if (pointer == 0) {
                                 if (BaseInput.isPointerAction(1, iconRect[0], iconRect[1], iconRect[2], iconRect[3])) {
                                    DrawHelper.handleTouch(iconRect[0], iconRect[1], iconRect[2], iconRect[3]);
                                 }
                              } else if (pointer == 2) {
                                 infoPanelOpen = true;
                                 ButtonDrawer.setStyle("gailvInfoPanel", 0);
                                 int infoHeight = DrawHelper.textHeight(chanceInfo, gailvRect[2] - 16) + 20;
                                 ButtonDrawer.setPosition("gailvInfoPanel", gailvRect[2] - 16, infoHeight);
                                 BaseInput.clearState();
                              }
                           }
                        }
                     }

                     // A pressed right-panel button: the button count tells which menu
                     // showMenuForItem built (2 use or open plus discard, 1 discard only, 3 open,
                     // batch open and discard).
                     int command = ButtonDrawer.getCommandIndex("RIGHTRECTCMD");
                     if (command >= 0) {
                        int buttons = ButtonDrawer.getCommandState("RIGHTRECTCMD");
                        // the menu's size is its button count (getCommandState polls the list's press)
                        buttons = ButtonDrawer.getStatus("RIGHTRECTCMD");
                        if (buttons == 2) {
                           if (command == 0) {
                              int index = pageIndex * gridCols * gridRows + selectedIndex;
                              if (index >= itemIds.length) {
                                 break menu;
                              }

                              short itemId = itemIds[index];
                              CityBattleScreen.getTabState(itemId);
                              // Item id 31 opens the rename dialog (actionMode 3) instead of
                              // sending a use.
                              if (itemId == 31) {
                                 actionMode = 3;
                                 boolean active = CityPageFlow.active;
                                 GeneralPanel.initLayout2();
                              } else {
                                 // Sends a use of one; gameState 2 and pendingAction 1 hold until
                                 // the reply, which the check at the top of this method turns into
                                 // changePage.
                                 DrawHelper.showPopup(category == 0 ? CityBattleScreen.localize(1847, "di_提示使用道具", null) : CityBattleScreen.localize(1848, "di_提示开启宝箱", null));
                                 CityBattleScreen.gameState = 2;
                                 CityBattleScreen.pendingAction = 1;
                                 CityBattleScreen.sendUseItem(itemId, 1);
                              }
                           } else if (command == 1) {
                              int index = pageIndex * gridCols * gridRows + selectedIndex;
                              if (index >= itemIds.length) {
                                 break menu;
                              }

                              short itemId = itemIds[index];
                              // Discarding asks first; dropPending lets the confirm branch above
                              // send it.
                              DrawHelper.showConfirm(CityBattleScreen.localize(1824, "re_提示丢弃道具", new String[][]{{"数量", android.support.v13.app.a_2.m(new StringBuilder(), itemCounts[index], "")}, {"道具", CityBattleScreen.getItemName(itemId)}}), 0);
                              dropPending = true;
                           }
                        } else if (buttons == 1) {
                           if (command == 0) {
                              int index = pageIndex * gridCols * gridRows + selectedIndex;
                              if (index >= itemIds.length) {
                                 break menu;
                              }

                              short itemId = itemIds[index];
                              DrawHelper.showConfirm(CityBattleScreen.localize(1824, "re_提示丢弃道具", new String[][]{{"数量", android.support.v13.app.a_2.m(new StringBuilder(), itemCounts[index], "")}, {"道具", CityBattleScreen.getItemName(itemId)}}), 0);
                              dropPending = true;
                           }
                        } else if (buttons == 3) {
                           if (command == 0) {
                              int index = pageIndex * gridCols * gridRows + selectedIndex;
                              if (index >= itemIds.length) {
                                 break menu;
                              }

                              short itemId = itemIds[index];
                              CityBattleScreen.getTabState(itemId);
                              if (itemId == 31) {
                                 actionMode = 3;
                                 boolean active = CityPageFlow.active;
                                 GeneralPanel.initLayout2();
                              } else {
                                 DrawHelper.showPopup(category == 0 ? CityBattleScreen.localize(1847, "di_提示使用道具", null) : CityBattleScreen.localize(1848, "di_提示开启宝箱", null));
                                 CityBattleScreen.gameState = 2;
                                 CityBattleScreen.pendingAction = 1;
                                 CityBattleScreen.sendUseItem(itemId, 1);
                              }
                           } else if (command == 1) {
                              int index = pageIndex * gridCols * gridRows + selectedIndex;
                              if (index >= itemIds.length) {
                                 break menu;
                              }

                              short itemId = itemIds[index];
                              // Batch opening is only for level-3 items: an amount from 1 to the
                              // stack count, read in actionMode 4.
                              if (CityBattleScreen.levelOf(itemId) == 3) {
                                 actionMode = 4;
                                 short count = itemCounts[index];
                                 pendingItemId = itemId;
                                 String effect = CityBattleScreen.getItemName(itemId) + CityBattleScreen.skillNameAt(itemId);
                                 CountryPage.showAdjust(1L, count, CityBattleScreen.localize(2777, "re_宝箱批量开启", new String[][]{{"道具名", CityBattleScreen.getItemName(itemId)}, {"使用效果", effect}}), CityBattleScreen.localize(860, "di_输入道具", null));
                              }
                           } else if (command == 2) {
                              int index = pageIndex * gridCols * gridRows + selectedIndex;
                              if (index >= itemIds.length) {
                                 break menu;
                              }

                              short itemId = itemIds[index];
                              DrawHelper.showConfirm(CityBattleScreen.localize(1824, "re_提示丢弃道具", new String[][]{{"数量", android.support.v13.app.a_2.m(new StringBuilder(), itemCounts[index], "")}, {"道具", CityBattleScreen.getItemName(itemId)}}), 0);
                              dropPending = true;
                           }
                        }
                     }

                     // With no menu action taken, the shared buttons come next; a result other
                     // than -1 (0) leaves the page.
                     ButtonDrawer.setState("RIGHTPANLESTRING", 3);
                     result = handleButtonAction();
                     if (result != -1) {
                        break handled;
                     }

                     // A category button reloads that category of the props tab.
                     int categoryIndex = ButtonDrawer.getCommandIndex("HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME");
                     if (categoryIndex >= 0) {
                        loadCategory(categoryIndex);
                     }
                  } else if (1 == tabIndex) {
                     int state = subState;
                     if (state == 1) {
                        // Discard dialog: -1 means it is still open.
                        int dropResult = CityPageFlow.handleDiscardDialog();
                        result = -1;
                        if (dropResult == -1) {
                           break handled;
                        }

                        subState = 0;
                     } else if (state == 4) {
                        // Strengthening ends when CityPageFlow.update returns 0.
                        if (CityPageFlow.update() == 0) {
                           subState = 0;
                        }
                     } else if (state == 5) {
                        // Soul refining ends when getEquipState returns 0.
                        if (SoulRefine.getEquipState() == 0) {
                           subState = 0;
                        }
                     } else if (state == 2) {
                        // The generals page advances through CityPageFlow.update.
                        CityPageFlow.update();
                     } else if (state == 3) {
                        // An unequip sent on an earlier frame returns straight to the grid.
                        subState = 0;
                     } else if (state == 0) {
                        if (!DrawHelper.dialogOpen) {
                           int command = ButtonDrawer.getCommandIndex("RIGHTRECTCMD");
                           if (command >= 0) {
                              int buttons = ButtonDrawer.getCommandState("RIGHTRECTCMD");
                              buttons = ButtonDrawer.getStatus("RIGHTRECTCMD");
                              // Four buttons mean a first-list piece: 0 opens the generals page
                              // (kAction 4), 1 strengthening with no owner, 2 soul refining, 3 the
                              // discard confirm.
                              if (buttons == 4) {
                                 int index = pageIndex * gridCols * gridRows + selectedIndex;
                                 if (depotItems == null || depotItems.length <= index) {
                                    break menu;
                                 }

                                 long equip = depotItems[index];
                                 if (command == 0) {
                                    subState = 2;
                                    locked = true;
                                    BuildPage.setMode(1, 0);
                                    CityPageFlow.kAction = 4;
                                 } else {
                                    if (command == 1) {
                                       subState = 4;
                                       CityPageFlow.itemSource = 0;
                                       CityPageFlow.kAction = 1;
                                       GeneralPanel.open(equip, -1, -1L, 2);
                                       int width = GeneralPanel.screenWidth;
                                    } else if (command == 2) {
                                       subState = 5;
                                       SoulRefine.openEquipDetail(equip, UnitTable.getKeyForSlot(equip));
                                    } else if (command == 3) {
                                       DrawHelper.showConfirm(CityBattleScreen.localize(1825, "re_提示丢弃装备", new String[][]{{"装备", UnitTable.getSlotName(equip)}}), 0);
                                       dropPending = true;
                                    }

                                    locked = true;
                                 }
                              } else if (buttons == 3) {
                                 // Three buttons mean a second-list piece: 0 sends an unequip for
                                 // its owner, 1 strengthening with the owner key and itemSource 1,
                                 // 2 soul refining.
                                 int index = pageIndex * gridCols * gridRows + selectedIndex;
                                 if (depotItems == null || depotItems.length <= index) {
                                    break menu;
                                 }

                                 long equip = depotItems[index];
                                 if (command == 0) {
                                    subState = 3;
                                    locked = true;
                                    GeneralPanel.dismissStep = 1;
                                    GeneralPanel.sendEquipCtrl(UnitTable.getKeyForSlot(equip), equip, 1);
                                    DrawHelper.showToast(CityBattleScreen.localize(1352, "di_联网卸载装备", null));
                                 } else {
                                    locked = true;
                                    if (command == 1) {
                                       subState = 4;
                                       CityPageFlow.itemSource = 1;
                                       CityPageFlow.kAction = 1;
                                       GeneralPanel.open(equip, -1, UnitTable.getKeyForSlot(equip), 2);
                                       int width = GeneralPanel.screenWidth;
                                    } else if (command == 2) {
                                       subState = 5;
                                       SoulRefine.openEquipDetail(equip, UnitTable.getKeyForSlot(equip));
                                    }
                                 }
                              } else {
                                 locked = true;
                              }
                           } else {
                              locked = true;
                           }

                           ButtonDrawer.setState("RIGHTPANLESTRING", 3);
                           int action = handleButtonAction();
                           result = -1;
                           if (action != -1) {
                              result = action;
                              // locked is true on every path that reaches this point, so
                              // touchLocked becomes whether a popup shows.
                              touchLocked = !DrawHelper.hasPopup() && !DrawHelper.hasPopup() ? false : locked;
                              return result;
                           }

                           int categoryIndex = ButtonDrawer.getCommandIndex("HD_DEPOT_MANAGE_EQUIP_COMMANDLIST_NAME");
                           if (categoryIndex >= 0) {
                              loadCategory(categoryIndex);
                           }

                           touchLocked = !DrawHelper.hasPopup() && !DrawHelper.hasPopup() ? false : locked;
                           return result;
                        }

                        // Confirm dialog: answer 0 sends the pending discard of one piece and
                        // closes it, 1 only closes it.
                        int answer = DrawHelper.getDialogResult();
                        if (answer == 0) {
                           if (dropPending) {
                              int index = pageIndex * gridCols * gridRows + selectedIndex;
                              long equip = depotItems[index];
                              DrawHelper.showToast(CityBattleScreen.localize(1850, "di_提示物品丢弃", null));
                              CityPageFlow.sendUseItem(1, equip, 1, -1L);
                              dropPending = false;
                           }

                           DrawHelper.dialogOpen = false;
                        } else if (answer == 1) {
                           DrawHelper.dialogOpen = false;
                        }
                     }
                  }
               }

               // The menu block ends here, including its breaks for an index past the list, with
               // touchLocked set from the popup state.
               locked = true;
               result = -1;
               touchLocked = !DrawHelper.hasPopup() && !DrawHelper.hasPopup() ? false : locked;
               return result;
            }

            // The expansion flow is ticked each frame until it reports no bag slots.
            CityPageFlow.tick();
            if (CityPageFlow.bagSlots == 0) {
               needRefresh = false;
            }
         }
      }

      locked = true;
      touchLocked = !DrawHelper.hasPopup() && !DrawHelper.hasPopup() ? false : locked;
      return result;
   }

   /**
    * Serves what both tabs share: the background buttons, the tab strip and grid taps. Returns 0
    * to leave the page (after reload(true)) and -1 otherwise; on -1 it also clears the tip and its
    * cache.
    */
   public static int handleButtonAction() {
      int result;
      // the back key presses the drawn return (command 5), as the role page's back key presses its
      // return (RolePanel.runRoleCommand): the command's reading below then leaves
      if (BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         valneRen.game.ButtonUi.CacheManager.pressButton("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME", 5, "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME");
      }
      // When checkNewsReturnState(false) returns 0 the page is left as through the return button.
      if (GameDialogUi.checkNewsReturnState(false) != 0) {
         leftArrowState = 0;
         rightArrowState = 0;
         int command = ButtonDrawer.getCommandIndex("HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME");
         // No command yet: the left and right arrow images follow the pressed state of background
         // buttons 2 and 3.
         if (command == -1) {
            String pressedList = ButtonDrawer.pressedList;
            if (pressedList != null && "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME".equals(pressedList)) {
               int pressedIndex = ButtonDrawer.pressedIndex;
               int pressedState = ButtonDrawer.pressedState;
               // only the page arrows show a pressed image
               if (pressedIndex != 0 && pressedIndex != 1) {
                  if (pressedIndex == 2) {
                     leftArrowState = pressedState;
                  } else if (pressedIndex == 3) {
                     rightArrowState = pressedState;
                  }
               }
            }

            result = -1;
         } else if (command == 0) {
            // Expansion: starts the flow in entryMode 4; needRefresh keeps it running while it has
            // bag slots.
            CityPageFlow.entryMode = 4;
            CityPageFlow.start();
            needRefresh = !(CityPageFlow.bagSlots == 0);
            result = -1;
         } else if (command == 1) {
            // Shop: sets status 77 and opens ChatPanelState's panel.
            PageMain.setStatus(77);
            ChatPanelState.openPanel();
            result = -1;
         } else if (command == 2) {
            // The arrows stay within 0..pageCount - 1 and keep the slot; on a short last page the
            // slot may hold no entry, and showMenuForItem then leaves the panel as it was.
            if (pageIndex > 0) {
               --pageIndex;
               // the right panel's buttons are those of the entry now at the selected slot
               showMenuForItem(selectedIndex);
            }

            result = -1;
         } else if (command == 3) {
            if (pageIndex < pageCount - 1) {
               ++pageIndex;
               showMenuForItem(selectedIndex);
            }

            result = -1;
         } else if (command == 4 && tabIndex == 1) {
            // Help is served only on the equipment tab; on the props tab command 4 does nothing.
            CountryPage.buildIlluPage(CityBattleScreen.localize(1359, "di_说明强化", null));
            inSubPanel = true;
            result = -1;
         } else if (command == 5) {
            // Return: reload(true) snapshots the props ids and restores the status; 0 tells the
            // caller to leave.
            reload(true);
            result = 0;
         } else {
            result = -1;
         }
      } else {
         reload(true);
         result = 0;
      }

      if (result != -1) {
         return result;
      }

      // A tab press switches tabs and loads category 0 of the new tab.
      int tab = CityBattleScreen.getPressedTab("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME");
      if (tab >= 0) {
         cachedTip = null;
         tabIndex = tab;
         loadCategory(0);
      }

      // A cell tap selects that slot and rebuilds the right panel for it.
      int slot = ButtonDrawer.getCommandIndex("HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME");
      if (slot >= 0) {
         selectedIndex = slot;
         showMenuForItem(slot);
      }

      tipFrames = 0;
      cachedIndex = -1;
      cachedTip = null;
      tipColor = 0;
      return -1;
   }

   /**
    * Opens on the equipment tab at category 0, with the tab strip scrolled to its second tab.
    */
   public static void openPanel() {
      CityBattleScreen.setScrollPos("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME", 1);
      tabIndex = 1;
      category = 0;
      loadCategory(0);
   }

   /**
    * Loads one category of the current tab into the entry arrays, resets paging and selects slot
    * 0, rebuilding the right panel. Callers set tabIndex first.
    */
   public static void loadCategory(int kind) {
      category = kind;
      if (tabIndex == 0) {
         short[] ids = AwardPanel.filterValuesByKind(kind);
         short[] counts = AwardPanel.filterRectsByKind(kind);
         // cooldownEnds is built in two passes over confirmRect2: count the entries whose level
         // equals kind, then copy their longIds in order; e.g. levels [3, 0, 3] with kind 3 give
         // [longIds[0], longIds[2]].
         int matches = 0;

         for(int i = 0; i < AwardPanel.confirmRect2.length; ++i) {
            if (CityBattleScreen.levelOf(AwardPanel.confirmRect2[i]) == kind) {
               ++matches;
            }
         }

         long[] ends = new long[matches];
         int filled = 0;

         for(int i = 0; i < AwardPanel.confirmRect2.length; ++i) {
            if (CityBattleScreen.levelOf(AwardPanel.confirmRect2[i]) == kind) {
               ends[filled] = AwardPanel.longIds[i];
               ++filled;
            }
         }

         itemIds = ids;
         itemCounts = counts;
         cooldownEnds = ends;
         updatePaging(ids.length);
         selectedIndex = 0;
         showMenuForItem(0);
      } else if (1 == tabIndex) {
         // Equipment: the two lists joined, e.g. 3 and 2 pieces give 5 entries, with indexes 0 to
         // 2 from the first list.
         primaryItems = UnitTable.getIdsByType(1, kind);
         secondaryItems = UnitTable.getIdsByType(2, kind);
         depotItems = new long[primaryItems.length + secondaryItems.length];

         for(int i = 0; i < primaryItems.length; ++i) {
            depotItems[i] = primaryItems[i];
         }

         int offset = primaryItems.length;

         for(int i = 0; i < secondaryItems.length; ++i) {
            depotItems[offset + i] = secondaryItems[i];
         }

         if (depotItems == null) {
            updatePaging(0);
         } else {
            updatePaging(depotItems.length);
         }

         selectedIndex = 0;
         showMenuForItem(0);
      }

   }
}
