/*
 * Runs a help menu as a state machine over records read from a help data file: state 0 shows the
 * main button menu, 2 a list of child records, 3 a scrolling page of text and images, and 5 a
 * screenshot viewer. draw paints whichever state is current, and update reads input, moves between
 * states and returns 0 only when the user leaves the main menu. The records sit in five parallel
 * arrays filled by loadData, which the static initializer runs. selectItemsByType turns a parent
 * id into the current child list (itemIds, selectedId), and the kind stored with the first child
 * decides what opening the parent shows. showMainMenu and showSecondMenu rebuild the button and
 * list layouts and are called on entering those screens.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.data.DrawMath;

public class GameMenuPage {
   /**
    * Current screen: 0 main menu, 2 child list, 3 text page, 5 screenshot viewer; draw and update
    * both branch on it.
    */
   public static byte state;
   /**
    * Parent id whose children are in itemIds; only selectItemsByType sets it, and only when it
    * finds at least one child. It picks the title and, through resRefs, leads back to the parent's
    * own siblings.
    */
   public static short selectedId;
   /**
    * Ids of the records listed on the current screen, in file order; row i of the list shows
    * itemIds[i].
    */
   public static short[] itemIds;
   /**
    * 0 when the list has focus (the selected row gets a frame), 1 when the return-button group has
    * it; the focused part gets input mode 3 and the other mode 2.
    */
   public static short listFocus;
   /**
    * Plays the role of listFocus for the text page: 0 lets the text take input, 1 focuses its
    * return button.
    */
   public static byte illuFocus;
   /**
    * Index into itemIds of the screenshot shown in state 5; it wraps at both ends.
    */
   public static int selectedIndex;
   /**
    * Lines of the open text page, from splitting the first child's text on '%'.
    */
   public static String[] illuLines;
   /**
    * Record ids; index i of resIds, resTypes, resRefs, resValues and resTexts describes one
    * record, and indexOfId maps an id to that index.
    */
   public static short[] resIds;
   public static byte[] resTypes;
   /**
    * Parent id of each record; selectItemsByType gathers the records whose entry here equals the
    * requested parent.
    */
   public static short[] resRefs;
   /**
    * Kind of each record; update branches on the first child's value: 1 opens a list, 2 a text
    * page, 3 shows a screenshot message and 4 shows a not-open hint.
    */
   public static byte[] resValues;
   /**
    * Display text: a title, a page body, or for screenshots a numeric resource id.
    */
   public static String[] resTexts;
   public static String menuTitle;
   /**
    * The screen size is captured once, when the class loads.
    */
   public static int screenWidth = BaseUtil.getScreenW();
   public static int screenHeight = BaseUtil.getScreenH();
   public static final int fontHeight = BasePaint.getFontHeight();
   /**
    * Size of the box the current screen lays out; showMainMenu, showSecondMenu and the text-page
    * branch of update set it before draw uses it.
    */
   public static int panelWidth = 0;
   public static int panelHeight = 0;
   /**
    * Multiplies before dividing, so widths scale in steps: a 240-pixel screen gives 1200 / 240 * 2
    * + 40 = 50 and a 480-pixel one 2400 / 240 * 2 + 40 = 60.
    */
   public static int returnBtnWidth = screenWidth * 5 / 240 * 2 + 40;
   public static int returnBtnHeight = DrawHelper.scale(8);
   /**
    * Parent ids of the top-level topics: update opens the first four from main-menu actions 1 to
    * 4, and draw titles a list with an icon when its selectedId is one of these codes.
    */
   public static final int[] menuCodes = new int[]{1, 30, 50, 70, 81};
   /** The help data file that loadData reads: the records of the help menu's lists and pages. */
   public static final String HELP_FILE = "/script/scriptHelp.sc";

   // the help data is read once, when the help menu first uses it
   static {
      // loadData reads from the stream opened under this name, so the open must come first and the
      // close after.
      BaseIO.openDis(HELP_FILE, HELP_FILE);
      loadData(HELP_FILE);
      BaseIO.closeDis(HELP_FILE);
   }

   /**
    * Paints one frame of the current state over a centred background image, then the popup frame
    * if a popup is open. It reads the layout and focus fields that update and the show methods
    * keep and assigns none of this class's fields.
    */
   public static void draw() {
      BaseRes.drawPng(1622, AppCore.TextMetrics.alignResX(1622, 0, screenWidth, 2), (screenHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
      if (state == 0) {
         DrawHelper.drawFrame(1, (screenWidth - panelWidth) / 2, (screenHeight - panelHeight) / 2, panelWidth, panelHeight);
         app.ui.CityBattleScreen.drawMenu("maimenu", true, true);
      } else if (state == 2) {
         // isContains is used as an index into the icons and is negative when selectedId is not a
         // top-level code; a deeper list is then titled with its parent record's text.
         int iconIndex = BaseMath.isContains(selectedId, menuCodes);
         short[] titleIcons = new short[]{3064, 3062, 3063, 3065};
         // the titled panel is the page the list fills (region), not the centred dialog box
         int[] dialogBox = DrawHelper.pageBox();
         if (iconIndex >= 0) {
            GameDialogUi.drawTitlePanelIcon(titleIcons[iconIndex]);
         } else {
            GameDialogUi.drawTitlePanel(resTexts[indexOfId(selectedId)]);
         }
         // pageBox is taken before the title panel and put back after it, so whatever box the
         // panel sets does not carry into the list drawing.
         DrawHelper.setBox(dialogBox);

         app.ui.CityBattleScreen.drawMenu("secondmenu", listFocus == 1, true);
         // The list's tab array holds x, y, width and height at indices 0 to 3 and the scroll
         // offset at 4.
         int listX = app.ui.CityBattleScreen.getTabIndexArray("secondmenu")[0];
         int listY = app.ui.CityBattleScreen.getTabIndexArray("secondmenu")[1];
         int listW = app.ui.CityBattleScreen.getTabIndexArray("secondmenu")[2];
         int listH = app.ui.CityBattleScreen.getTabIndexArray("secondmenu")[3];
         if (GameData.GameUtil.getItemCount("secondmenu") <= 0) {
            DrawHelper.drawFrame(5, listX, listY, listW, listH);
            DrawHelper.drawLabel(app.ui.CityBattleScreen.localize(5, "di_列表为空", null), listX + 5, listY + 10, 8321219, 0, 0);
         } else {
            int rowHeight = AppCore.TextMetrics.getRowHeight("secondmenu", LayoutHelper.queryIntArray(listX, listW, "secondmenu", listY, listH, "secondmenu")[5], 3);
            int scrollOffset = app.ui.CityBattleScreen.getTabIndexArray("secondmenu")[4];
            // The clip starts 3 pixels above the list, so the selection frame, drawn 3 pixels
            // above its row, is not cut off; the old clip is restored after the loop.
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(listX, listY - 3, listW, listH);

            for(int row = 0; row < GameData.GameUtil.getItemCount("secondmenu"); ++row) {
               // Row offsets are relative to the list top: with a scroll offset of 40 and a row
               // height of 30, a row at offset 30 is drawn (30 + 30 - 40 = 20 > 0), while one at
               // offset 0 is skipped (0 + 30 - 40 < 0).
               int rowOffset = app.ui.CityBattleScreen.getSlotOffset("secondmenu", row);
               // only rows that overlap the visible area are drawn
               if (rowOffset + rowHeight - scrollOffset > 0 && rowOffset - scrollOffset <= listH) {
                  int highlighted = 0;
                  // Only the selected row is framed, and only while the list itself has focus.
                  if (app.ui.CityBattleScreen.getDataIndex("secondmenu") == row && listFocus == 0) {
                     highlighted = 1;
                  }

                  int rowY = listY + rowOffset;
                  int rowBase = LayoutHelper.drawAndOffset(rowY, scrollOffset, 5, listX, listW, rowHeight, listY, scrollOffset, rowOffset);
                  // Every listed id was taken from resIds by selectItemsByType, so its text index
                  // is found.
                  int textIndex = indexOfId(itemIds[row]);
                  DrawHelper.drawItemText(resTexts[textIndex], listX + 5, AppCore.TextMetrics.alignX(30, fontHeight, 2, rowBase), listW - 10, 8321219);
                  if (highlighted != 0) {
                     DrawHelper.drawFrame(3, listX - 2, rowY - 3 - scrollOffset, listW + 4, rowHeight + 2 * 3);
                  }
               }
            }

            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            DrawHelper.drawHint(listX, listY + listH, 10, listW, "", false);
         }
      } else if (state == 3) {
         int[] dialogBox = DrawHelper.pageBox();
         GameDialogUi.drawTitlePanel(resTexts[indexOfId(selectedId)]);
         DrawHelper.setBox(dialogBox);
         app.ui.CityBattleScreen.drawMenu("illu", illuFocus == 1, false);
         int left = DrawHelper.regionX + 5;
         int top = DrawHelper.regionY + 5;
         // Index 5 of the illu layout is its scroll offset; subtracting it from the content top
         // moves every line up as the page scrolls.
         short scrollY = ButtonUi.CacheManager.getLayoutArray("illu")[5];
         DrawHelper.drawFrame(5, left, top, panelWidth, panelHeight);
         ButtonUi.CacheManager.drawList("illu", panelWidth + left - 5, top + 3, panelHeight - 2 * 3);
         int indentX = left + 25;
         int contentTop = top + 5;
         int startY = contentTop - scrollY;
         int textX = left + 5;
         int clipX = left + 5;
         int clipW = panelWidth - 5 - 10;
         int clipH = panelHeight - 5 * 2;
         // The cursor starts at indentX, 20 pixels in from clipX, so the page's first line is
         // indented like an 'n' paragraph; textX and clipX are both left + 5, the start of a row.
         int cursorX = indentX;
         int cursorY = startY;

         // lines starting with "p" are images, "c" sets a hex colour, "n" starts an indented paragraph
         for(int lineIdx = 0; lineIdx < illuLines.length; ++lineIdx) {
            // The colour is reset for every line, so a 'c' colour lasts only for its own line.
            BasePaint.setColor(8321219);
            String text;
            if (illuLines[lineIdx].startsWith("p")) {
               int[] savedClip = BasePaint.getClip();
               BasePaint.setClip(clipX, contentTop, clipW, clipH);
               // An image always starts a fresh row: a cursor left mid-row first drops one font
               // height plus 3.
               if (cursorX != clipX) {
                  cursorY += fontHeight + 3;
                  cursorX = clipX;
               }

               text = illuLines[lineIdx].substring(1);
               int drawnHeight;
               // The rest of the line must be all digits to name a resource; otherwise, or when
               // the resource is missing, a localized placeholder one font height tall is drawn in
               // its place.
               if (BaseUtil.isDigital(text)) {
                  int resId = BaseUtil.intValue(text);
                  if (BaseRes.isResExist(resId)) {
                     BaseRes.drawPng(resId, cursorX, cursorY, 0);
                     drawnHeight = BaseRes.getResHeight(resId, 0);
                  } else {
                     BasePaint.drawString(app.ui.CityBattleScreen.localize(1879, "di_UtilAPi_附加", null), cursorX, cursorY, 0);
                     drawnHeight = fontHeight;
                  }
               } else {
                  BasePaint.drawString(app.ui.CityBattleScreen.localize(1880, "di_UtilAPi_附加1", null), cursorX, cursorY, 0);
                  drawnHeight = fontHeight;
               }

               // A 3-pixel gap follows the image, and the cursor returns to the row start.
               cursorY += drawnHeight + 3;
               BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
               cursorX = textX;
            } else {
               text = illuLines[lineIdx];
               if (illuLines[lineIdx].startsWith("c")) {
                  // A 'c' line needs six hex digits after the c: 'cFF0000Rules' draws 'Rules' in
                  // colour 0xFF0000.
                  String colorHex = illuLines[lineIdx].substring(1, 7);
                  text = illuLines[lineIdx].substring(7);
                  BasePaint.setColor(BaseUtil.int16Value(colorHex));
               } else if (illuLines[lineIdx].startsWith("n")) {
                  // At a row start 'n' just indents 20 pixels; mid-row it first moves down one
                  // font height and starts at clipX + 20. Either way 3 pixels are added above the
                  // paragraph.
                  if (cursorX == clipX) {
                     cursorX += 20;
                  } else {
                     cursorY += fontHeight;
                     cursorX = clipX + 20;
                  }

                  cursorY += 3;
                  text = illuLines[lineIdx].substring(1);
               }

               // drawStrRect wraps the text inside the clip box from the cursor, and the x and y
               // it returns at indices 0 and 1 place the next line.
               int[] textEnd = BasePaint.drawStrRect(text, cursorX, cursorY, clipX, contentTop, clipW, clipH, 0);
               int endX = ResLayout.localizedWidth(2043, "di_标题无", null, textEnd[0]);
               // Past indentX + clipW the next line starts a fresh row at clipX.
               if (endX > indentX + clipW) {
                  cursorY = textEnd[1];
                  cursorX = clipX;
               } else {
                  // the next line continues on the same row
                  cursorX = textEnd[0];
                  cursorY = textEnd[1] - fontHeight;
               }
            }
         }

         // Height of everything laid out, from the first row top to the bottom of the last row.
         // The stored content height at index 7 is updated only when it differs, keeping the
         // scroll range in step with what was drawn.
         int contentHeight = cursorY + fontHeight - startY;
         if (contentHeight != ButtonUi.CacheManager.getLayoutArray("illu")[7]) {
            ButtonUi.CacheManager.setContentHeight("illu", panelWidth, contentHeight);
         }
      } else if (state == 5) {
         // An empty list shows a centred notice instead of an image.
         if (itemIds.length <= 0) {
            String emptyText = app.ui.CityBattleScreen.localize(2128, "di_没有游戏截图", null);
            DrawHelper.drawLabel(emptyText, (screenWidth - BasePaint.getStringWidth(emptyText)) / 2, screenHeight / 2, 8321219, 0, 0);
         } else {
            int textIndex = indexOfId(itemIds[selectedIndex]);
            int captionY;
            // A screenshot record's text is the image's resource id; a non-numeric text or a
            // missing resource draws a centred placeholder and puts the caption one font height
            // below the middle.
            if (!BaseUtil.isDigital(resTexts[textIndex])) {
               BasePaint.setColor(15204202);
               String fallbackText = app.ui.CityBattleScreen.localize(1880, "di_UtilAPi_附加1", null);
               BasePaint.drawString(fallbackText, AppCore.TextMetrics.centerText(fallbackText, screenWidth, 2), screenHeight / 2, 0);
               captionY = screenHeight / 2 + fontHeight;
            } else {
               int resId = BaseUtil.intValue(resTexts[textIndex]);
               if (BaseRes.isResExist(resId)) {
                  int imgHeight = BaseRes.getResHeight(resId, 0);
                  int imgWidth = BaseRes.getResWidth(resId, 0);
                  BaseRes.drawPng(resId, (screenWidth - imgWidth) / 2, (screenHeight - imgHeight) / 2, 0);
                  captionY = android.support.v13.app.a_2.A(screenHeight, imgHeight, 2, 5);
               } else {
                  BasePaint.setColor(15204202);
                  String missingText = app.ui.CityBattleScreen.localize(1879, "di_UtilAPi_附加", null);
                  BasePaint.drawString(missingText, AppCore.TextMetrics.centerText(missingText, screenWidth, 2), screenHeight / 2, 0);
                  captionY = screenHeight / 2 + fontHeight;
               }
            }

            // The caption is the text of the record that resRefs names for the shown item, centred
            // on its own width.
            short captionId = resRefs[textIndex];
            DrawHelper.drawLabel(resTexts[indexOfId(captionId)], (screenWidth - BasePaint.getStringWidth(resTexts[indexOfId(captionId)])) / 2, captionY, 8321219, 0, 0);
         }

         // This rectangle matches the one update tests for return-button taps in state 5.
         DrawHelper.drawButton(screenWidth - 10 - returnBtnWidth, screenHeight - 10 - returnBtnHeight, 8, returnBtnWidth, 2547, true);
      }

      // The popup frame is drawn last, so it covers the state's content.
      if (DrawHelper.hasPopup()) {
         int popupColor = GameDialogUi.colors[2];
         BaseUtil.getScreenW();
         BaseUtil.getScreenH();
         int popupWidth = GameDialogUi.screenWidth;
         DrawHelper.drawPopupFrame(8321219);
      }

   }

   /**
    * Linear search of resIds for id, returning its record index, or -1 when the id is absent or no
    * data is loaded; callers use the result directly as an index into the parallel arrays.
    */
   public static int indexOfId(short id) {
      if (resIds != null) {
         for(int i = 0; i < resIds.length; ++i) {
            if (resIds[i] == id) {
               return i;
            }
         }
      }

      return -1;
   }

   /**
    * Lays out the main menu: six topic buttons half the panel wide in a column, plus a return
    * button at the panel's lower right. The button definitions are added on each call, while the
    * entries and their positions are added only when the list has none.
    */
   public static void showMainMenu() {
      panelWidth = DrawHelper.regionW;
      panelHeight = DrawHelper.regionH;
      int buttonHeight = DrawHelper.scale(22);
      String[] buttonKeys = new String[]{"maimenu_carton", "maimenu_fangfa", "maimenu_jietu", "maimenu_gonglue", "maimenu_luxiang", "maimenu_dengru", "maimenu_return"};
      app.ui.CityBattleScreen.removeEntry("maimenu", true);
      // the list is registered again before its entries are added (addEntryWithValues adds to a registered list only)
      app.ui.CityBattleScreen.addCommand("maimenu");
      ButtonUi.CacheManager.addButton(buttonKeys[0], 22, 3524, 3524, "开场动画", panelWidth / 2);
      ButtonUi.CacheManager.addButton(buttonKeys[1], 22, 3069, 3069, "特色玩法", panelWidth / 2);
      ButtonUi.CacheManager.addButton(buttonKeys[2], 22, 3067, 3067, "精彩截图", panelWidth / 2);
      ButtonUi.CacheManager.addButton(buttonKeys[3], 22, 3068, 3068, "精品攻略", panelWidth / 2);
      ButtonUi.CacheManager.addButton(buttonKeys[4], 22, 3061, 3061, "战斗录像", panelWidth / 2);
      ButtonUi.CacheManager.addButton(buttonKeys[5], 22, 3066, 3066, "登录游戏", panelWidth / 2);
      ButtonUi.CacheManager.addButton(buttonKeys[6], 8, 2938, 2938, "返回", returnBtnWidth);
      byte rowCount = 8;
      // The spacing is worked out from the button height, the seven gaps between eight rows and
      // the panel height less 4 * 15 = 60 pixels of margin.
      int rowSpacing = DrawMath.spacing(buttonHeight, rowCount - 1, panelHeight - 4 * 15, rowCount);
      if (GameData.GameUtil.getEntryCount("maimenu") == 0) {
         // Centres a half-panel button: on a 240-wide screen with a 200-wide panel, (240 - 100) /
         // 2 = 70, so the button spans 70 to 170.
         int buttonX = (screenWidth - panelWidth / 2) / 2;
         int buttonY = LayoutMath.shiftedOffset(screenHeight, panelHeight, 2, 30, rowSpacing);
         app.ui.CityBattleScreen.addEntryWithValues("maimenu", buttonKeys[0], buttonX, buttonY);
         // The second button is placed from buttonY, rowSpacing and buttonHeight; the third to
         // sixth pass the step buttonHeight + rowSpacing with their row numbers 2 to 5.
         LayoutHelper.drawSummedText(buttonY, rowSpacing, buttonHeight, "maimenu", buttonKeys[1], buttonX);
         LayoutHelper.drawScaledText(buttonHeight + rowSpacing, 2, buttonY, "maimenu", buttonKeys[2], buttonX);
         LayoutHelper.drawScaledText(buttonHeight + rowSpacing, 3, buttonY, "maimenu", buttonKeys[3], buttonX);
         LayoutHelper.drawScaledText(buttonHeight + rowSpacing, 4, buttonY, "maimenu", buttonKeys[4], buttonX);
         LayoutHelper.drawScaledText(buttonHeight + rowSpacing, 5, buttonY, "maimenu", buttonKeys[5], buttonX);
         int returnX = android.support.v13.app.a_2.A(screenWidth, panelWidth, 2, -10) - returnBtnWidth;
         int returnY = android.support.v13.app.a_2.A(screenHeight, panelHeight, 2, -10) - returnBtnHeight;
         app.ui.CityBattleScreen.addEntryWithValues("maimenu", buttonKeys[6], returnX, returnY);
      }

   }

   /**
    * Lays out the child list for the current itemIds: the panel shrinks to leave room for the
    * return button, which is anchored near the region's lower right, and focus goes to the list.
    */
   public static void showSecondMenu() {
      String[] buttonKeys = new String[]{"secondmenu_return"};
      panelWidth = DrawHelper.regionW - 15;
      panelHeight = DrawHelper.regionH - 15 - returnBtnHeight;
      app.ui.CityBattleScreen.removeEntry("secondmenu", true);
      // the return button's group is registered again (removeEntry dropped it), as showMainMenu does
      app.ui.CityBattleScreen.addCommand("secondmenu");
      ButtonUi.CacheManager.addButton(buttonKeys[0], 8, 2547, 2547, "", returnBtnWidth);
      if (GameData.GameUtil.getEntryCount("secondmenu") == 0) {
         int returnX = DrawHelper.regionX + DrawHelper.regionW - 5 - returnBtnWidth;
         int returnY = DrawHelper.anchorY + DrawHelper.anchorH - 5 - returnBtnHeight;
         app.ui.CityBattleScreen.addEntryWithValues("secondmenu", buttonKeys[0], returnX, returnY);
      }

      GameData.GameUtil.refreshList("secondmenu");
      short[] listRect = new short[]{(short)(DrawHelper.regionX + 5), (short)(DrawHelper.regionY + 5), (short)panelWidth, (short)panelHeight};
      // Slots are added only when addList returns 0 and there are items, one 30-pixel slot per
      // entry of itemIds, so the rows match the ids that draw reads.
      if (app.ui.CityBattleScreen.addList("secondmenu", listRect) == 0 && itemIds != null) {
         for(int i = 0; i < itemIds.length; ++i) {
            GameData.GameUtil.addSlot("secondmenu", 30);
         }
      }

      listFocus = 0;
   }

   /**
    * Collects in file order the ids of each record whose resRefs entry equals type, with a
    * counting pass and then a filling pass. If any are found, they become itemIds, type becomes
    * selectedId, and the first child's resValues entry is returned. With none, or no data, both
    * fields stay as they were and -1 comes back. For example, records 31 and 32 with parent 30 and
    * values 1 and 2 give itemIds {31, 32} and a result of 1.
    */
   public static int selectItemsByType(short type) {
      short[] selectedIds;
      if (resIds != null) {
         int count = 0;
         for (int i = 0; i < resIds.length; i++) {
            if (resRefs[i] == type) {
               count++;
            }
         }
         selectedIds = new short[count];
         if (count > 0) {
            int idx = 0;
            for (int i = 0; i < resIds.length; i++) {
               if (resRefs[i] == type) {
                  selectedIds[idx++] = resIds[i];
               }
            }
         }
      } else {
         selectedIds = null;
      }

      if (selectedIds != null && selectedIds.length > 0) {
         int firstIdx = indexOfId(selectedIds[0]);
         selectedId = type;
         itemIds = selectedIds;
         return resValues[firstIdx];
      } else {
         return -1;
      }
   }

   /**
    * Reads the record table from an open stream: a short count, then for each record a short id, a
    * byte type, a short parent id, a byte value, a UTF text and one more short. Each field goes to
    * index i of the parallel arrays, which are replaced as a whole; a count of 0 leaves them
    * empty.
    */
   public static void loadData(String path) {
      short count = BaseIO.readShort(path);
      resIds = new short[count];
      resTypes = new byte[count];
      resRefs = new short[count];
      resValues = new byte[count];
      resTexts = new String[count];

      for(int i = 0; i < count; ++i) {
         resIds[i] = BaseIO.readShort(path);
         resTypes[i] = BaseIO.readByte(path);
         resRefs[i] = BaseIO.readShort(path);
         resValues[i] = BaseIO.readByte(path);
         resTexts[i] = BaseIO.readUTF(path);
         // The trailing short is read and dropped so the stream stays aligned on the next record.
         BaseIO.readShort(path);
      }

   }

   /**
    * Handles one step of input for the current state. While a popup is open nothing else runs: a
    * result of 0 or more closes it, and -1 is returned. The only 0 result is main-menu action 6,
    * which leaves the menu after releasing its panels and buttons.
    */
   public static int update() {
      if (DrawHelper.hasPopup()) {
         if (DrawHelper.getPopupResult() >= 0) {
            DrawHelper.popupOpen = false;
         }

         return -1;
      } else {
         int result = 0;
         String input;
         if (state == 0) {
            if (BaseInput.isSingleKeyPressed(262144)) {
               LayoutMath.onRightKey("maimenu", 1, "maimenu");
            }

            // A result ending in '2' marks a press of the focused button, and getByteAttr then
            // gives its action value.
            input = app.ui.CityBattleScreen.handleSlotInput("maimenu", 3);
            if (input.endsWith("2")) {
               byte action = (byte) app.ui.CityBattleScreen.getByteAttr("maimenu");
               if (action == 0) {
                  DrawHelper.showHint(app.ui.CityBattleScreen.localize(68, "di_提示未开放", null));
               } else if (action == 1) {
                  // Actions 1 to 4 open topics menuCodes[0] to [3]; the list opens only when the
                  // topic's first child has kind 1, and otherwise state stays 0.
                  if (selectItemsByType((short)menuCodes[0]) == 1) {
                     state = 2;
                     showSecondMenu();
                  }
               } else if (action == 2) {
                  if (selectItemsByType((short)menuCodes[1]) == 1) {
                     state = 2;
                     showSecondMenu();
                  }
               } else if (action == 3) {
                  if (selectItemsByType((short)menuCodes[2]) == 1) {
                     state = 2;
                     showSecondMenu();
                  }
               } else if (action == 4) {
                  if (selectItemsByType((short)menuCodes[3]) == 1) {
                     state = 2;
                     showSecondMenu();
                  }
               } else if (action == 5) {
                  // back to the login page as CityMap's two ways back: the next login is another role's, or
                  // his again, and the game login gives the client all of it anew
                  valneRen.data.RoleData.reset();
                  PageMain.setStatus(4);
                  LoginFlow.refreshLayout();
               } else if (action == 6) {
                  // leaving the menu: release its panels and buttons
                  app.ui.CityBattleScreen.removeEntry("maimenu", true);
                  GameData.GameUtil.clearPanels();
                  valneRen.game.ButtonUi.CacheManager.clearEntries();
                  ButtonUi.CacheManager.clearButtons();
                  return 0;
               }
            }
         } else if (state == 2) {
            // In popup state 0 the list takes input; popup state 2 below acts like a confirm.
            int popupState = DrawHelper.getPopupState();
            byte confirmed = 0;
            if (popupState == 0) {
               // Key code 1 moves focus from the return group back to the list, but only when the
               // group's attribute is 0.
               if (listFocus == 1 && (byte) app.ui.CityBattleScreen.getByteAttr("secondmenu") == 0 && BaseInput.isSingleKeyPressed(1)) {
                  listFocus = 0;
                  BaseInput.clearState();
               }

               // Key code 262144 moves focus to the return group and opens a popup; when the popup
               // later reports state 2 with that focus, the list is left for the main menu.
               if (BaseInput.isSingleKeyPressed(262144)) {
                  listFocus = 1;
                  DrawHelper.openPopup();
                  BaseInput.clearState();
                  return -1;
               }

               // A result ending in '1' moves focus to the return group and ends the step.
               input = app.ui.CityBattleScreen.handleSlotInput("secondmenu", listFocus == 1 ? 3 : 2);
               if (input.endsWith("2")) {
                  confirmed = 1;
                  BaseInput.clearState();
               } else if (input.endsWith("1")) {
                  listFocus = 1;
                  return -1;
               }

               // An empty list cannot hold focus, so focus passes to the return group.
               if (GameData.GameUtil.getItemCount("secondmenu") <= 0 && listFocus == 0) {
                  listFocus = 1;
               } else {
                  int listResult = app.ui.CityBattleScreen.handleListInput("secondmenu", listFocus == 0 ? 3 : 2);
                  // handleListInput returning the item count while the list has focus moves focus
                  // to the return group, -100 or below puts it back on the list, and 10000 or more
                  // confirms the selected row.
                  if (listResult == GameData.GameUtil.getItemCount("secondmenu") && listFocus == 0) {
                     listFocus = 1;
                     BaseInput.clearState();
                  } else if (listResult <= -100) {
                     listFocus = 0;
                  } else if (listResult >= 10000) {
                     listFocus = 0;
                     confirmed = 1;
                  }
               }
            }

            result = -1;
            if (popupState == 2 || confirmed != 0) {
               // Opening a row makes it the parent: its children replace itemIds, and the first
               // child's kind picks the screen.
               if (listFocus == 0) {
                  int selected = app.ui.CityBattleScreen.getDataIndex("secondmenu");
                  int itemType = selectItemsByType(itemIds[selected]);
                  if (itemType == 4) {
                     DrawHelper.showHint(app.ui.CityBattleScreen.localize(68, "di_提示未开放", null));
                     // Kinds 4 and 3 stay on this list: the chosen row is now selectedId, so its
                     // resRefs entry is the old parent, and reselecting that parent restores the
                     // rows just left.
                     selectItemsByType(resRefs[indexOfId(selectedId)]);
                  } else if (itemType == 1) {
                     // Kind 1 frees the old list first, so the children's list is registered with
                     // fresh slots.
                     GameData.GameUtil.finishList("secondmenu");
                     showSecondMenu();
                  } else if (itemType == 2) {
                     // Kind 2 opens the text page: the first child's text sizes the scroll
                     // content, the illu area gets its rectangle and return button, and the text
                     // is split into lines for draw.
                     panelWidth = DrawHelper.regionW - 10;
                     panelHeight = DrawHelper.regionH - 15 - returnBtnHeight;
                     // This first content estimate is the wrapped height plus one font height;
                     // draw replaces it with the measured height once it differs.
                     int textHeight = DrawHelper.wrapTextHeight(resTexts[indexOfId(itemIds[0])], panelWidth - 10 * 2);
                     int contentHeight = textHeight + fontHeight;
                     ButtonUi.CacheManager.clearList("illu");
                     short[] illuRect = new short[]{(short)(DrawHelper.regionX + 5), (short)(DrawHelper.regionY + 5), (short)panelWidth, (short)(panelHeight - 10)};
                     ButtonUi.CacheManager.setRect("illu", illuRect);
                     ButtonUi.CacheManager.setContentHeight("illu", panelWidth, contentHeight);
                     app.ui.CityBattleScreen.removeEntry("illu", true);
                     ButtonUi.CacheManager.addButton("illureturn", 8, 2547, 2547, "", returnBtnWidth);
                     // The return entry is added only when addMenuCommand returns 0.
                     if (app.ui.CityBattleScreen.addMenuCommand("illu", DrawHelper.regionX + panelWidth - returnBtnWidth, DrawHelper.anchorY + DrawHelper.anchorH - 5 - returnBtnHeight, returnBtnWidth, returnBtnHeight) == 0) {
                        GameData.GameUtil.addEntry("illu", "illureturn");
                     }

                     illuLines = ExtAPI.split(resTexts[indexOfId(itemIds[0])], "%");
                     illuFocus = 1;
                     state = 3;
                  } else if (itemType == 3) {
                     // Kind 3 shows a message through the popup and stays on the list.
                     DrawHelper.popupOpen = true;
                     DrawHelper.showMessage(app.ui.CityBattleScreen.localize(2114, "di_精彩截图", null), 1);
                     selectItemsByType(resRefs[indexOfId(selectedId)]);
                  }
               } else if (listFocus == 1) {
                  // Confirming while the return group has focus goes back to the main menu.
                  result = 0;
               }
            }

            if (result == 0) {
               state = 0;
               // the list is freed so the next topic's list is registered anew, with its rows and return button
               GameData.GameUtil.finishList("secondmenu");
               showMainMenu();
            }
         } else if (state == 3) {
            // A key state of 2, or a stored height at index 3 that reaches the content height at
            // index 7 (nothing to scroll), moves focus to the return button.
            int keyState = ButtonUi.CacheManager.getKeyState("illu", illuFocus == 0 ? 3 : 2);
            if (keyState == 2 || ButtonUi.CacheManager.getLayoutArray("illu")[3] >= ButtonUi.CacheManager.getLayoutArray("illu")[7]) {
               illuFocus = 1;
               if (keyState == 2) {
                  BaseInput.clearState();
               }
            }

            // Key code 1 hands focus back to the text.
            if (BaseInput.isSingleKeyPressed(1) && illuFocus == 1) {
               illuFocus = 0;
               BaseInput.clearState();
            }

            if (BaseInput.isSingleKeyPressed(262144)) {
               LayoutMath.onRightKey("illu", 1, "illu");
            }

            // Pressing the focused return button goes back to the list and rebuilds itemIds from
            // the parent that resRefs names for selectedId.
            input = app.ui.CityBattleScreen.handleSlotInput("illu", illuFocus == 1 ? 3 : 2);
            if (input.endsWith("2")) {
               result = 0;
            } else {
               result = -1;
            }

            if (result == 0) {
               state = 2;
               selectItemsByType(resRefs[indexOfId(selectedId)]);
            }
         } else if (state == 5) {
            // the two keys and the return button go back to the list; other input browses the screenshots
            if (BaseInput.isSingleKeyPressed(262144)) {
               // result stays 0 in these three branches, so the viewer returns to state 2 below.
               BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(65536)) {
               BaseInput.clearState();
            } else if (BaseInput.isPointAction(1, screenWidth - 10 - returnBtnWidth, screenHeight - 10 - returnBtnHeight, returnBtnWidth, returnBtnHeight)) {
               BaseInput.clearState();
            } else {
               // Key codes 4 or 1 step back and 2, 8 or a tap on the screen step forward,
               // wrapping: with three shots, back from index 0 goes to 2 and forward from 2 goes
               // to 0.
               if (BaseInput.isSingleKeyPressed(4) || BaseInput.isSingleKeyPressed(1)) {
                  if (selectedIndex > 0) {
                     --selectedIndex;
                  } else if (itemIds.length > 0) {
                     selectedIndex = itemIds.length - 1;
                  }

                  BaseInput.clearState();
               } else if (BaseInput.isSingleKeyPressed(2) || BaseInput.isSingleKeyPressed(8) || BaseInput.isPointAction(1, 0, 0, screenWidth, screenHeight)) {
                  if (selectedIndex < itemIds.length - 1) {
                     ++selectedIndex;
                  } else if (itemIds.length > 0 && selectedIndex == itemIds.length - 1) {
                     selectedIndex = 0;
                  }

                  BaseInput.clearState();
               }

               result = -1;
            }

            if (result == 0) {
               state = 2;
               selectItemsByType(resRefs[indexOfId(selectedId)]);
            }
         }

         return -1;
      }
   }

}
