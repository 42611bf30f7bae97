/*
 * Draws and drives an item-list screen. drawItemRow paints a panel whose header shows a banner
 * image and one or two counters, chosen by a mode number. It then draws the scrolling list named
 * by listName, clipping the rows to the visible area and handing each row to drawItem.
 * updateItemList runs once per frame as a state machine, keyed first by flag and then by cooldown.
 * In flag 0 it moves focus between the list, header and banner, opens a dialog or requests data,
 * and builds and refreshes a "status" button list that feeds BuildPage. Other flags hand off to
 * BuildPage, TopListPage, updateScreen or AttackPanel, or send a resource give-up request; all
 * state lives in static fields shared between calls.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import app.data.ResourceStore;
import valneRen.data.DrawMath;

/**
 * Holds only static state, so the fields below persist between frames and are shared by both
 * methods.
 */
public class ItemListPage {
   /**
    * Height passed to drawFrame and drawItem for every visible row in drawItemRow.
    */
   public static int rowHeight;
   /**
    * Indexed by listId to choose the entry whose values fill the status list and which becomes
    * BuildPage's target.
    */
   public static long[] itemIds;
   /**
    * Sub-state inside a flag. Under flag 0 it takes 0, 11, 102, 103 and 104; under flag 2 it takes
    * 2, 3 and 5.
    */
   public static byte cooldown;
   /**
    * Picks the cached dialog text and dialog id (1 gives 3674, anything else 3675), and which item
    * set and values the status list uses (1 or 2).
    */
   public static int category;
   /**
    * Reassigned from getDataIndex("itemlists") on every state-0 frame before it is used.
    */
   public static int listId;
   /**
    * When true, each status button after the first is laid out one font height lower than the one
    * before it.
    */
   public static boolean countdownActive;
   /**
    * Index into ResourceStore.itemids naming the resource sent in the give-up request.
    */
   public static int selectedIndex3;
   /**
    * Added to bonusCountF to give the single counter shown in header mode 10.
    */
   public static int baseCount;
   /**
    * Read as x, y, width for the button drawn under the list.
    */
   public static int[] buttonBounds;
   public static int areaW;
   /**
    * 1 highlights the button; 0 lets the selected list row draw its highlight frame.
    */
   public static int buttonFocus;
   public static int areaH;
   public static int pageIndex;
   /**
    * Top-level selector in updateItemList: 0 list, 1 TopListPage, 2 give-up and attack, 4 entry
    * choice, 6 updateScreen.
    */
   public static byte flag;
   /**
    * Hit rectangle x, y, w, h; a tap here moves focus to 2.
    */
   public static int[] bannerRect;
   /**
    * Hit rectangle x, y, w, h; a tap here moves focus to 1.
    */
   public static int[] headerRect;
   public static int rowGap;
   /**
    * Spacing given to addButton, also subtracted from the right edge to get the button x.
    */
   public static int gap;
   /**
    * Subtracted from the status area height and from the return button's y.
    */
   public static int bottomMargin;
   /**
    * Decremented locally once each give-up request has been sent.
    */
   public static int resourceCount;
   /**
    * 0 means the list, 1 the header action (dialog or data request), 2 the banner (input is
    * cleared).
    */
   public static int focusIndex;
   /**
    * Selected row of "itemlists", kept in range by updateItemList and highlighted by drawItemRow.
    */
   public static int selectedIndex2;
   public static String cityTitle;
   /**
    * Shown alone in header mode 4; values of 10 or more push the closing symbol one digit width
    * further right.
    */
   public static int bonusCountD;
   public static String listName;
   /**
    * Shown alone in header mode 12.
    */
   public static int bonusCountE;
   /**
    * Shown in header mode 10 as bonusCountF + baseCount.
    */
   public static int bonusCountF;
   /**
    * Second counter in header mode 0, after the separator.
    */
   public static int bonusCountA;
   /**
    * First counter in header mode 0.
    */
   public static int currentCountA;
   /**
    * Second counter in header mode 2; a magnitude of 100 or more widens the space before the
    * closing symbol.
    */
   public static int bonusCountC;
   /**
    * First counter in header mode 2; a magnitude of 100 or more shifts everything after it one
    * digit width right.
    */
   public static int bonusCountB;

   // Header icon with a bracketed counter, then the scrolling list below it.
   public static void drawItemRow(int defaultX) {
      // Width of one digit in font 5. Each header reserves five of these after the banner, so the
      // row width is fixed and not fitted to the numbers.
      int listLeft = DrawHelper.digitWidth(5);
      int fontH = DrawHelper.digitHeight(5);
      int bannerW = BaseRes.getResWidth(2726, 0);
      int bannerH = BaseRes.getResHeight(2726, 0);
      int imgYOff = DrawHelper.barHeight(9);
      if(defaultX == 0) {
         GameDialogUi.drawPanel("");
         BaseRes.drawPng(2470, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         // Example: bannerW 40 and digit width 6 give rowW 40+10+30 = 80; with panelWidth 200,
         // labRight = (200-80)/2 = 60.
         int rowW = bannerW + 10 + listLeft * 5;
         int labX = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, bannerH, 2, DrawHelper.contentY, 2726, labX, 0);
         int labRight = (DrawHelper.panelWidth - rowW) / 2;
         // Centres the digits in the bar: imgYOff 30 and fontH 10 give labY 10.
         int labY = (imgYOff - fontH) / 2;
         // Symbol 14 sits one digit width left of where the first number starts, at panel x +
         // labRight + bannerW + 15.
         DrawHelper.drawSymbol(14, 5, labRight + DrawHelper.panelX + bannerW + 10 - listLeft + 5, DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, currentCountA, -1, labRight + DrawHelper.panelX + bannerW + 10 + 5, DrawHelper.contentY + labY, true);
         // The separator and the second number sit at slots 2 and 3, as computed by
         // TextLayout.TextMetrics.slotX from the digit width.
         DrawHelper.drawSymbol(11, 5, AppCore.TextMetrics.slotX(listLeft, 2, labRight + DrawHelper.panelX + bannerW + 10, 5), DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, bonusCountA, -1, AppCore.TextMetrics.slotX(listLeft, 3, labRight + DrawHelper.panelX + bannerW + 10, 5), DrawHelper.contentY + labY, true);
         // The closing symbol always sits five digit widths past the number start, whatever length
         // the numbers have.
         DrawHelper.drawSymbol(15, 5, labRight + DrawHelper.panelX + bannerW + 10 + listLeft * 5 + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 2) {
         GameDialogUi.drawPanel("");
         BaseRes.drawPng(2473, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = bannerW + 10 + listLeft * 5;
         int labX = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, bannerH, 2, DrawHelper.contentY, 2590, labX, 0);
         int labRight = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, labRight + DrawHelper.panelX + bannerW + 10 - listLeft + 5, DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, bonusCountB, -1, labRight + DrawHelper.panelX + bannerW + 10 + 5, DrawHelper.contentY + labY, true);
         // Example: bonusCountB 150 gives 150/100 = 1, so var13 = listLeft, and the separator,
         // second number and closing symbol all shift one digit right.
         int var13 = bonusCountB / 100 != 0?listLeft:0;
         DrawHelper.drawSymbol(11, 5, AppCore.TextMetrics.slotX(listLeft, 2, labRight + DrawHelper.panelX + var13 + bannerW + 10, 5), DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, bonusCountC, -1, AppCore.TextMetrics.slotX(listLeft, 3, labRight + DrawHelper.panelX + var13 + bannerW + 10, 5), DrawHelper.contentY + labY, true);
         // Same test for bonusCountC; only the closing symbol moves.
         int var14 = bonusCountC / 100 == 0?0:listLeft;
         DrawHelper.drawSymbol(15, 5, labRight + DrawHelper.panelX + var13 + var14 + bannerW + 10 + listLeft * 5 + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 4) {
         GameDialogUi.drawPanel("");
         BaseRes.drawPng(2472, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = bannerW + 10 + listLeft * 5;
         int labX = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, bannerH, 2, DrawHelper.contentY, 2733, labX, 0);
         int labRight = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, labRight + DrawHelper.panelX + bannerW + 10 - listLeft + 5, DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, bonusCountD, -1, labRight + DrawHelper.panelX + bannerW + 10 + 5, DrawHelper.contentY + labY, true);
         // Example: bonusCountD 7 leaves the closing symbol one digit width after the start; 25
         // puts it two digit widths after.
         int var15 = bonusCountD / 10 > 0?listLeft:0;
         DrawHelper.drawSymbol(15, 5, labRight + DrawHelper.panelX + var15 + bannerW + 10 + listLeft + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 10) {
         GameDialogUi.drawPanel("");
         // Mode 10 measures its banner from resource 2737 and not from 2726 as modes 0, 2 and 4
         // do.
         int var16 = BaseRes.getResWidth(2737, 0);
         int var17 = BaseRes.getResHeight(2737, 0);
         BaseRes.drawPng(2466, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = listLeft * 5 + (var16 + 10);
         int var18 = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, var17, 2, DrawHelper.contentY, 2737, var18, 0);
         int var19 = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, var19 + DrawHelper.panelX + var16 + 10 - listLeft + 5, DrawHelper.contentY + labY);
         int total = bonusCountF + baseCount;
         // The return value of drawNumber is used as the drawn width, so the closing symbol
         // follows the number exactly and does not use a fixed slot.
         int var20 = DrawHelper.drawNumber(5, total, -1, var19 + DrawHelper.panelX + var16 + 10 + 5, DrawHelper.contentY + labY, true);
         DrawHelper.drawSymbol(15, 5, var19 + DrawHelper.panelX + var16 + 10 + var20 + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 6) {
         int var17 = BaseRes.getResWidth(2838, 0);
         int var30 = BaseRes.getResHeight(2838, 0);
         GameDialogUi.drawPanel("");
         BaseRes.drawPng(2476, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = var17 + 10 + listLeft * 5;
         int var21 = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, var30, 2, DrawHelper.contentY, 2838, var21, 0);
         int var22 = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, var22 + DrawHelper.panelX + var17 + 10 - listLeft + 5, DrawHelper.contentY + labY);
         // Counts the valid entries in group 0 and shows RoleData.mode after the separator.
         int size = ResourceStore.getValidEntries(0).length;
         DrawHelper.drawNumber(5, size, -1, var22 + DrawHelper.panelX + var17 + 10 + 5, DrawHelper.contentY + labY, true);
         DrawHelper.drawSymbol(11, 5, AppCore.TextMetrics.slotX(listLeft, 2, var22 + DrawHelper.panelX + var17 + 10, 5), DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, RoleData.mode, -1, AppCore.TextMetrics.slotX(listLeft, 3, var22 + DrawHelper.panelX + var17 + 10, 5), DrawHelper.contentY + labY, true);
         DrawHelper.drawSymbol(15, 5, var22 + DrawHelper.panelX + var17 + 10 + listLeft * 5 + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 8) {
         int var17 = BaseRes.getResWidth(2838, 0);
         int var31 = BaseRes.getResHeight(2838, 0);
         GameDialogUi.drawPanel("");
         BaseRes.drawPng(2475, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = var17 + 10 + listLeft * 5;
         int var23 = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, var31, 2, DrawHelper.contentY, 2834, var23, 0);
         int var24 = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, var24 + DrawHelper.panelX + listLeft + var17 + 10 - listLeft + 5, DrawHelper.contentY + labY);
         // Counts the valid entries in group 1 and shows that count alone, placing the closing
         // symbol by the returned width.
         int size = ResourceStore.getValidEntries(1).length;
         int var26 = DrawHelper.drawNumber(5, size, -1, var24 + DrawHelper.panelX + listLeft + var17 + 10 + 5, DrawHelper.contentY + labY, true);
         DrawHelper.drawSymbol(15, 5, var24 + DrawHelper.panelX + listLeft + var17 + 10 + var26 + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 12) {
         int var17 = BaseRes.getResWidth(2838, 0);
         int var33 = BaseRes.getResHeight(2838, 0);
         GameDialogUi.drawPanel("");
         BaseRes.drawPng(2471, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = var17 + 10 + listLeft * 5;
         int var27 = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, var33, 2, DrawHelper.contentY, 2728, var27, 0);
         int var32 = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, var32 + DrawHelper.panelX + var17 + 10 - listLeft + 5, DrawHelper.contentY + labY);
         // Mode 12 shows bonusCountE alone, with the closing symbol placed by the returned width.
         int var34 = bonusCountE;
         int var28 = DrawHelper.drawNumber(5, var34, -1, var32 + DrawHelper.panelX + var17 + 10 + 5, DrawHelper.contentY + labY, true);
         DrawHelper.drawSymbol(15, 5, var32 + DrawHelper.panelX + var17 + 10 + var28 + 5, DrawHelper.contentY + labY);
      }

      // Every mode uses the height of image 2470 as the title height, so the list starts at panelY
      // + titleH + 10.
      int titleH = BaseRes.getResHeight(2470, 0);
      // The scroll bar sits 10 px in from the panel's right edge, and index 3 of the list bounds
      // gives its height.
      app.ui.CityBattleScreen.drawItemRect(listName, DrawHelper.panelX + DrawHelper.panelWidth - 10, DrawActions.addOffsets(DrawHelper.panelY, titleH, 5, 5), app.ui.CityBattleScreen.getTabIndexArray(listName)[3]);
      int[] bounds = buttonBounds;
      DrawHelper.drawButton(bounds[0], bounds[1], 8, bounds[2], 2547, buttonFocus == 1);
      int var38 = DrawHelper.panelX + 10;
      // List top minus the index-4 bounds value (the scroll offset here); adding an item's y gives
      // the on-screen row position.
      int var37 = DrawActions.addOffsets(DrawHelper.panelY, 5, titleH, 5) - app.ui.CityBattleScreen.getTabIndexArray(listName)[4];
      int var35 = app.ui.CityBattleScreen.getTabIndexArray(listName)[2] - 10;
      int var29 = rowHeight;
      // An empty list draws one frame 15 px wider than the rows would be, with a text from getText
      // above it, and skips clipping.
      if(GameData.GameUtil.getItemCount(listName) == 0) {
         int emptyY = DrawActions.addOffsets(DrawHelper.panelY, titleH, 5, 5);
         var35 += 15;
         DrawHelper.drawFrame(5, var38 - 5, emptyY, var35, app.ui.CityBattleScreen.getTabIndexArray(listName)[3]);
         DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), var38, DrawHelper.panelY + titleH + 5 + 10, 13421772, 0, 0);
      } else {
         GameDialogUi.prepareList();
         // Saves the current clip so it can be restored afterwards; without this, later drawing
         // would stay clipped to the list area.
         int[] var36 = BasePaint.getClip();
         int frameX = var38 - 5;
         BasePaint.setClip(frameX, DrawMath.offsetY(DrawHelper.panelY, titleH, 5, 3), var35, app.ui.CityBattleScreen.getTabIndexArray(listName)[3]);

         for(int itemIndex = 0; itemIndex < GameData.GameUtil.getItemCount(listName); ++itemIndex) {
            int itemY = GameData.GameUtil.getItemY(listName, itemIndex);
            // Skips rows whose top, after scrolling, falls at or below the visible height.
            if(itemY - app.ui.CityBattleScreen.getTabIndexArray(listName)[4] < app.ui.CityBattleScreen.getTabIndexArray(listName)[3]) {
               int visibleY = itemY - app.ui.CityBattleScreen.getTabIndexArray(listName)[4];
               // Index 5 divided by the item count gives one row's pitch. Example: pitch 30 and
               // visibleY -25 give 2 > 0, so the row is drawn; visibleY -28 gives -1, so it is
               // skipped.
               if(app.ui.CityBattleScreen.getTabIndexArray(listName)[5] / GameData.GameUtil.getItemCount(listName) + visibleY - 3 > 0) {
                  int rowY = var37 - 5 + itemY;
                  DrawHelper.drawFrame(5, frameX, rowY, var35, var29);
                  // The highlight frame reaches 2 px left, 3 px above, 4 px wider and 6 px taller
                  // than the row frame.
                  if(selectedIndex2 == itemIndex && buttonFocus == 0) {
                     DrawHelper.drawFrame(3, var38 - 7, var37 - 8 + itemY, var35 + 4, var29 + 6);
                  }

                  // drawItem receives the row index, left x, top y, width, height and the same
                  // mode number.
                  drawItem(itemIndex, var38, rowY, var35, var29, defaultX);
               }
            }
         }

         BasePaint.setClip(var36[0], var36[1], var36[2], var36[3]);
      }

   }

   /**
    * Returns -1 on most frames. It returns 0 when a state-0 banner action, a state-11 result, a
    * status-list exit, an entry choice of 0 or a sent give-up request ends the frame; delegated
    * calls pass their own result through.
    */
   public static int updateItemList() {
      byte currentFlag = flag;
      int result = -1;
      if(currentFlag == 0) {
         byte state = cooldown;
         if(state == 0) {
            // Refreshed on every frame, so itemIds[listId] follows the current "itemlists" data.
            listId = app.ui.CityBattleScreen.getDataIndex("itemlists");
            // A nonzero value skips all pointer and key handling. Only the value 2 still reaches
            // the action code below.
            int moveDir = DrawHelper.pollSoftKey();
            int stepFlag;
            if(moveDir == 0) {
               // A tap on the banner, or key 262144, moves focus to 2 and shows press feedback.
               if(BaseInput.isPointerAction(1, bannerRect[0], bannerRect[1], bannerRect[2], bannerRect[3])) {
                  focusIndex = 2;
                  DrawHelper.showPressAt(bannerRect[0], bannerRect[1], bannerRect[2], bannerRect[3]);
               } else if(BaseInput.isSingleKeyPressed(262144)) {
                  focusIndex = 2;
                  DrawHelper.showPress();
               }

               if(BaseInput.isPointerAction(1, headerRect[0], headerRect[1], headerRect[2], headerRect[3]) || BaseInput.isSingleKeyPressed(131072)) {
                  focusIndex = 1;
                  DrawHelper.showPress();
               }

               // While the header or banner has focus, key 1 moves focus down one (toward the
               // list), key 2 moves it up to at most 2, and key 65536 triggers the action.
               // Example: focus 1 with key 1 gives 0.
               if(focusIndex != 0) {
                  if(BaseInput.isSingleKeyPressed(1)) {
                     if(focusIndex != 0) {
                        --focusIndex;
                     }

                     stepFlag = 0;
                  } else if(BaseInput.isSingleKeyPressed(65536)) {
                     stepFlag = 1;
                  } else {
                     if(BaseInput.isSingleKeyPressed(2)) {
                        if(focusIndex != 2) {
                           ++focusIndex;
                        }
                     }

                     stepFlag = 0;
                  }

                  // Consumes the key so it is not handled again in the same frame.
                  BaseInput.clearKeyEvent();
               } else {
                  stepFlag = 0;
               }

               // Decodes the poll code. 10000 or more means an activated row (10003 gives row 3,
               // focus on the list, act). A value equal to the count clamps to the last row and
               // moves focus to the header. -1 becomes 0. -100 or less gives -(v+100), so -103
               // gives 3.
               selectedIndex2 = app.ui.CityBattleScreen.handleListInput("itemlists", 3);
               if(GameData.GameUtil.getItemCount("itemlists") != 0) {
                  if(selectedIndex2 >= 10000) {
                     selectedIndex2 -= 10000;
                     focusIndex = 0;
                     stepFlag = 1;
                  } else if(selectedIndex2 == GameData.GameUtil.getItemCount("itemlists")) {
                     if((selectedIndex2 = GameData.GameUtil.getItemCount("itemlists") - 1) == GameData.GameUtil.getItemCount("itemlists") - 1) {
                        focusIndex = 1;
                     }
                  } else if(selectedIndex2 == -1) {
                     selectedIndex2 = 0;
                  } else if(selectedIndex2 <= -100) {
                     selectedIndex2 = -selectedIndex2 - 100;
                     focusIndex = 0;
                  }
               } else if(focusIndex == 0) {
                  focusIndex = 1;
               }
            } else {
               stepFlag = 0;
            }

            // Goes on only when an action was triggered or the poll returned 2.
            if(stepFlag == 0 && moveDir != 2) {
               return result;
            }

            // Focus 2 skips both branches, clears input and ends with 0.
            if(focusIndex != 2) {
               if(focusIndex == 1) {
                  // If text for the category is cached, it is shown in a dialog and state 104
                  // waits for the user's choice. Otherwise a toast is shown and data is requested,
                  // with the state unchanged so the next action checks again.
                  String[] texts = GameDialogUi.cachedTexts;
                  if(texts != null) {
                     int cat = category;
                     if(texts[cat] != null) {
                        GameDialogUi.showDialog(texts[cat], cat == 1?(short)3674:(short)3675, null, 0);
                        cooldown = 104;
                        return result;
                     }
                  }

                  DrawHelper.showToast(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                  GameDialogUi.requestData((byte)category);
                  return result;
               }

               if(focusIndex == 0) {
                  // Focus 0 builds the status list: one button for each firstItemSet entry plus a
                  // final "return", then switches to state 102.
                  BaseInput.clearState();
                  cooldown = 102;
                  areaW = DrawHelper.panelWidth - 10;
                  areaH = DrawHelper.panelHeight - 15 - bottomMargin;
                  int length = GameData.GameUtil.firstItemSet.length;
                  int var7 = length + 1;
                  String[] names = new String[var7];

                  // The last name is always "return"; the others come from a_2.e with "open" and
                  // the index.
                  for(int var6 = 0; var6 < var7; ++var6) {
                     if(var6 == var7 - 1) {
                        names[var6] = "return";
                     } else {
                        names[var6] = android.support.v13.app.a_2.e("open", var6);
                     }
                  }

                  app.ui.CityBattleScreen.removeEntry("status");
                  // Rectangle x, y, w, h placed one font line below panelY + 10. The values are
                  // cast to short, so anything outside the short range wraps.
                  short[] var14 = new short[4];
                  var14[0] = (short)(DrawHelper.panelX + 5);
                  int top = DrawHelper.panelY + 10;
                  var14[1] = (short)(BasePaint.getFontHeight() + top);
                  var14[2] = (short)areaW;
                  var14[3] = (short)(areaH - 10 - BasePaint.getFontHeight());
                  // Rows are added only when initList returns 0, and only `length` of them; the
                  // return button is placed apart from the rows.
                  if(app.ui.CityBattleScreen.addList("status", var14) == 0) {
                     for(int var10 = 0; var10 < length; ++var10) {
                        GameData.GameUtil.addRow("status", GameDialogUi.rowHeight);
                     }
                  }

                  // Binds the list first so the addButton calls below attach to "status".
                  ButtonUi.CacheManager.bindList("status");
                  GameData.GameUtil.resetList("status", true);
                  int var11 = 0;
                  int last;
                  // Every button except the last uses icon 2566; the last one, "return", uses
                  // 2547.
                  while(true) {
                     last = var7 - 1;
                     if(var11 >= last) {
                        break;
                     }

                     ButtonUi.CacheManager.addButton(names[var11], 8, 2566, 2566, "", gap);
                     ++var11;
                  }

                  ButtonUi.CacheManager.addButton(names[last], 8, 2547, 2547, "", gap);
                  // Positions are set only when the layout flag is 0. Open buttons align at the
                  // right edge minus gap, and the return button is pinned to the content bottom
                  // minus 5 and bottomMargin.
                  if(GameData.GameUtil.getLayoutFlag("status") == 0) {
                     int var12 = DrawHelper.panelX + areaW - gap;
                     int var13 = app.ui.CityBattleScreen.getTabIndexArray("status")[1];
                     int var15 = app.ui.CityBattleScreen.getTabIndexArray("status")[4];

                     for(int var8 = 0; var8 < last; ++var8) {
                        LayoutHelper.layoutButton(GameData.GameUtil.getItemY("status", var8), var13, var15, "status", names[var8], var12);
                        if(countdownActive) {
                           var13 = BasePaint.getFontHeight() + var13;
                        }
                     }

                     app.ui.CityBattleScreen.setSlotPosition("status", names[last], var12, DrawHelper.contentY + DrawHelper.contentHeight - 5 - bottomMargin);
                  }

                  return result;
               }

               return result;
            }

            BaseInput.clearState();
         } else if(state == 11) {
            // State 11 waits until BuildPage reports 0, then falls through to return 0.
            if(BuildPage.pollResult() != 0) {
               return result;
            }
         } else {
            if(state != 102) {
               if(state == 103) {
                  // A result of 0 or 1 returns to the status list (102); any other value keeps
                  // waiting.
                  int var17 = BuildPage.pollResult();
                  if(var17 != 1 && var17 != 0) {
                     return result;
                  }

                  cooldown = 102;
                  return result;
               }

               // A dialog choice of 0 returns to state 0; any other value stays in 104.
               if(state == 104 && GameDialogUi.pollIlluChoice() == 0) {
                  cooldown = 0;
               }

               return result;
            }

            // State 102 runs every frame: it refreshes icons and row heights, handles activation
            // and keeps the buttons aligned with the scrolled rows.
            int top = DrawHelper.panelY + 10;
            int rowTop = BasePaint.getFontHeight() + top;
            int buttonX = DrawHelper.panelX + areaW - gap;
            int cat = category;
            int length;
            // Categories other than 1 and 2 give length 0, so only index 0 is processed below.
            if(cat == 1) {
               length = GameData.GameUtil.firstItemSet.length;
            } else if(cat == 2) {
               length = GameData.GameUtil.firstItemSet.length;
            } else {
               length = 0;
            }

            // Holds length + 1 slots so the return index has a value. When length is 0 that slot
            // keeps the getEntryValue read.
            long[] values = new long[length + 1];
            int entry = GameData.GameUtil.findIndex(itemIds[listId]);
            values[0] = GameData.GameUtil.getEntryValue(entry, 0);
            int cat2 = category;
            if(cat2 == 2) {
               for(int j = 0; j < GameData.GameUtil.firstItemSet.length; ++j) {
                  values[j] = GameData.GameUtil.getSecondaryValue(entry, j);
               }
            } else if(cat2 == 1) {
               for(int j = 0; j < GameData.GameUtil.firstItemSet.length; ++j) {
                  values[j] = GameData.GameUtil.getPrimaryValue(entry, j);
               }
            }

            // A positive value switches the button icon to 2579 and makes the row 2*fontHeight - 6
            // tall (font 16 gives 26); otherwise the icon is 2566 and the row uses
            // GameDialogUi.rowHeight.
            for(int j = 0; j <= length; ++j) {
               if(values[j] > 0L) {
                  ButtonUi.CacheManager.setButtonIcon("open" + j, 2579, 2579);
                  app.ui.CityBattleScreen.setSlotValue("status", j, BasePaint.getFontHeight() * 2 - 6);
               } else {
                  ButtonUi.CacheManager.setButtonIcon("open" + j, 2566, 2566);
                  app.ui.CityBattleScreen.setSlotValue("status", j, GameDialogUi.rowHeight);
               }
            }

            String event = app.ui.CityBattleScreen.handleSlotInput("status", 3);
            byte selected = (byte) app.ui.CityBattleScreen.getDataIndex("status");
            // An event ending in "2" counts as activation. Selecting index `length` (return)
            // resets the list and returns 0.
            if(event.endsWith("2")) {
               if(selected == length) {
                  BaseInput.clearState();
                  GameData.GameUtil.resetList("status", true);
                  return 0;
               }

               // Any other activation moves to state 103, targets itemIds[listId] and adds one
               // option from the category's item set (code 4610 or 4612). Indexes above 2 add no
               // option.
               cooldown = 103;
               BuildPage.reset();
               BuildPage.setTarget(itemIds[listId]);
               int cat3 = category;
               if(cat3 == 1) {
                  if(selected == 0) {
                     BuildPage.addOption(GameData.GameUtil.firstItemSet[0], 4610);
                  } else if(selected == 1) {
                     BuildPage.addOption(GameData.GameUtil.firstItemSet[1], 4610);
                  } else if(selected == 2) {
                     BuildPage.addOption(GameData.GameUtil.firstItemSet[2], 4610);
                  }
               } else if(cat3 == 2) {
                  if(selected == 0) {
                     BuildPage.addOption(GameData.GameUtil.secondItemSet[0], 4612);
                  } else if(selected == 1) {
                     BuildPage.addOption(GameData.GameUtil.secondItemSet[1], 4612);
                  } else if(selected == 2) {
                     BuildPage.addOption(GameData.GameUtil.secondItemSet[2], 4612);
                  }
               }

               BaseInput.clearState();
            }

            // Keeps the stored selection inside the button range.
            if(selected <= length) {
               GameData.GameUtil.setSelected("status", selected);
            }

            // The mode-2 poll result is ignored. Each button is then moved to its row's current y
            // plus rowTop, so it follows the scrolling.
            app.ui.CityBattleScreen.handleListInput("status", 2);
            for(int j = 0; j <= length; ++j) {
               app.ui.CityBattleScreen.setSlotPosition("status", android.support.v13.app.a_2.e("open", j), buttonX, GameData.GameUtil.getItemY("status", j) + rowTop);
            }

            // Key 262144 leaves the status list: input is cleared, the list is reset and the frame
            // ends with 0.
            if(!BaseInput.isSingleKeyPressed(262144)) {
               return result;
            }

            BaseInput.clearState();
            GameData.GameUtil.resetList("status", true);
         }
      } else {
         if(currentFlag == 0) {
            return result;
         }

         if(currentFlag == 4) {
            // With exactly one owned entry, no choice is offered: that first entry becomes the
            // target and page status is set to 12.
            if(GameData.GameUtil.getOwnedEntries().length == 1) {
               BuildPage.prepare();
               BuildPage.setTarget(BuildPage.entryIds[0]);
               PageMain.setStatus(12);
               return result;
            }

            // A choice of 0 falls through to return 0, 1 targets BuildPage.selectedEntry, and any
            // other value returns -1.
            int choice = BuildPage.pollEntryChoice();
            if(choice != 0) {
               if(choice == 1) {
                  BuildPage.prepare();
                  BuildPage.setTarget(BuildPage.entryIds[BuildPage.selectedEntry]);
                  PageMain.setStatus(12);
               }

               return result;
            }
         } else {
            if(currentFlag != 2) {
               // Flag 6 and flag 1 delegate; any other unknown flag returns -1.
               if(currentFlag == 6) {
                  return updateScreen();
               }

               if(currentFlag == 1) {
                  result = TopListPage.enterDefaultPage();
               }

               return result;
            }

            byte state = cooldown;
            // States 2 and 5 pass control to AttackPanel. State 3 waits for confirmation, and any
            // other state returns -1.
            if(state == 2) {
               return AttackPanel.update();
            }

            if(state != 3) {
               if(state == 5) {
                  result = AttackPanel.update();
               }

               return result;
            }

            // A poll result of 0 sends the request below, 1 switches to state 2, and any other
            // value keeps waiting.
            int confirm = DrawHelper.pollConfirm();
            if(confirm != 0) {
               if(confirm == 1) {
                  cooldown = 2;
               }

               return result;
            }

            // The chosen resource id is written as a long into the stream named
            // "reqGiveUpResource", turned into bytes and closed before being sent with request
            // code 5494.
            long var5 = ResourceStore.itemids[selectedIndex3];
            int attackValue = AttackPanel.screenWidth2;
            BaseIO.openDos("reqGiveUpResource");
            BaseIO.writeLong("reqGiveUpResource", var5);
            byte[] var2 = BaseIO.dos2DataArray("reqGiveUpResource");
            BaseIO.closeDos("reqGiveUpResource");
            GameData.GameUtil.sendRequest((short)5494, var2);
            DrawHelper.showToast(app.ui.CityBattleScreen.localize(651, "di_\u63d0\u793a\u653e\u5f03\u8d44\u6e90", null));
            // The count drops as soon as the request is sent, without waiting for any reply.
            resourceCount--;
         }
      }

      return 0;
   }
}
