package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;
import general.GeneralData.JobText;
import valneRen.gameHD.HdRenderer;

/**
 * Static state for the top list screen. drawTopList2 draws whichever view viewMode selects. Modes
 * 0 and 1 are drawn here and modes 2 to 5 are handed to other draw methods.
 */
public class TopListPage {
   public static int topListState;
   public static short[] areaBounds;
   public static short[] headerBounds;
   public static int topListIndex;
   public static int topListCount;
   public static int topListPage;
   public static int topListFlag;
   public static short[][] rolePageInfo;
   public static String[][] roleNames;
   public static int viewMode;
   public static long[][] roleValues;
   public static int[] myRanks;
   public static int[] secondButtonRect;
   public static int[] thirdButtonRect;
   public static short[][] generalPageInfo;
   public static int[] firstButtonRect;
   public static long[][] generalIds;
   public static int[] pageSpinnerRect;
   public static String[][] generalNames;
   public static byte[][] generalLevels;
   public static short[][] generalHaloIds;
   public static int roleCategory;
   public static short[][] generalHeads;
   public static int roleFocus;
   public static byte[][] generalJobs;
   public static int generalSelectedRow;
   public static short[][] generalStatsFirst;
   public static short[][] generalStatsSecond;
   public static int roleSelectedRow;
   public static short[][] generalStatsThird;
   public static short[] emptyRect;
   public static short[] generalWins;
   public static int generalCategory;
   public static byte[] generalWinRates;
   public static int generalFocus;
   public static final short[][] topListTable;
   public static int rankTextHeight;
   public static String roleListName;
   public static int rowHeight;
   public static int topListStep;
   public static boolean[] roleRequesting;
   public static String generalListName;
   public static boolean[] generalRequesting;

   /**
    * Draws the panel, then the view for viewMode. Any other value draws only the panel.
    */
   public static void drawTopList2() {
      short[] area = areaBounds;
      HdRenderer.drawPanel(area[0], area[1], area[2], area[3], 8308);
      GameUtil.useLayout("toplist");
      int mode = viewMode;
      // Defaults to the "requesting" text. The general list swaps in the empty-info text only when
      // no request is pending for its category.
      int textId = 53;
      String textKey = "di_联网数据请求";
      if (mode == 0) {
         GameUtil.useLayout("TopList_RoleInfo_Horizol");
         short headerWidth = headerBounds[2];
         int fontHeight = BasePaint.getFontHeight();
         int[] firstRect = firstButtonRect;
         DrawHelper.drawButton(firstRect[0], firstRect[1], 40, firstRect[2], 2547, roleFocus == 4);
         int textY = headerBounds[1] + 5 + 5;
         int[] secondRect = secondButtonRect;
         DrawHelper.drawButton(secondRect[0], secondRect[1], 40, secondRect[2], 2612, roleFocus == 1);
         int category = roleCategory;
         short[][] pageInfo;
         // Page info is present only once a category is chosen and its data has arrived. Otherwise
         // the spinner shows 1 and 1.
         if (category >= 0 && (pageInfo = rolePageInfo) != null && pageInfo[category] != null) {
            int[] spinner = pageSpinnerRect;
            int spinnerX = spinner[0];
            GameDialogUi.drawCountSpinnerWide(spinner[2] / 2 + spinnerX, spinner[1], pageInfo[category][1], pageInfo[category][0]);
         } else {
            int[] spinner = pageSpinnerRect;
            int spinnerX = spinner[0];
            GameDialogUi.drawCountSpinnerWide(spinner[2] / 2 + spinnerX, spinner[1], 1, 1);
         }

         int[] thirdRect = thirdButtonRect;
         DrawHelper.drawButton(thirdRect[0], thirdRect[1], 40, thirdRect[2], 2617, roleFocus == 3);
         if (GameUtil.getItemCount(roleListName) <= 0) {
            // A negative category is clamped to 0 only to index roleRequesting. The text then
            // depends on whether that category's request is still pending.
            int requestCategory = roleCategory;
            if (requestCategory < 0) {
               requestCategory = 0;
            }

            short[] empty = emptyRect;
            DrawHelper.drawFrame(5, empty[0], empty[1] + 5, empty[2] + 20, empty[3] - 10);
            String message = roleRequesting[requestCategory] ? GameUtil.getText(53, "di_联网数据请求", null)
                  : GameUtil.getText(1903, "di_提示无排名", null);
            DrawHelper.drawText(message, emptyRect[0] + 10, emptyRect[1] + 10, 8321219, 0, 0);
            String headerText = roleRequesting[requestCategory] ? GameUtil.getText(53, "di_联网数据请求", null)
                  : GameUtil.getText(1903, "di_提示无排名", null);
            short[] header = headerBounds;
            DrawHelper.drawMarqueeText(headerText, header[0] + 10, textY, header[0] + 10, textY, headerWidth, fontHeight, 13421772, 0);
         } else {
            int[] listRect = GameUtil.getListRect(roleListName);
            int listX = listRect[0];
            int listY = listRect[1];
            int listWidth = listRect[2];
            int listHeight = listRect[3];
            // The labels are indexed by roleCategory, so it must be 0..3 whenever the list has
            // items.
            String rankText = (new String[]{
               TextMetrics.appendText(1882, "di_标题我的声望排名", null, new StringBuilder(), ": "),
               TextMetrics.appendText(1883, "di_标题我的发展排名", null, new StringBuilder(), ": "),
               TextMetrics.appendText(1884, "di_标题我的军事排名", null, new StringBuilder(), ": "),
               TextMetrics.appendText(1885, "di_标题我的城池排名", null, new StringBuilder(), ": ")
            })[roleCategory] + myRanks[roleCategory];
            short[] header = headerBounds;
            DrawHelper.drawMarqueeText(rankText, header[0] + 50, textY, header[0] + 10, textY, headerWidth, rankTextHeight, 13421772, 0);
            // When drawScrollBar returns false, the rows also take the 20 pixels the bar would
            // have used.
            int clipWidth = listWidth + (GameUtil.drawScrollBar(roleListName, listX + listWidth, listY, listHeight) ? 0 : 20);
            // Saved so the clip can be restored once the list is drawn.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, clipWidth, listHeight);
            int scrollY = GameUtil.getListRect(roleListName)[4];
            int digitWidth = ResLayout.scaledResWidth(10367, 0, 3, 10);
            int digitHeight = BaseRes.getResHeight(10367, 0);

            for (int row = 0; row < GameUtil.getItemCount(roleListName); row++) {
               int itemY = GameUtil.getItemY(roleListName, row);
               int rowTop = listY + itemY;
               int rowY = rowTop - scrollY;
               DrawHelper.drawFrame(5, listX, rowY, clipWidth, rowHeight);
               boolean selected;
               if (roleSelectedRow == row) {
                  selected = true;
               } else {
                  selected = false;
               }

               int digitX = listX + 5;
               // This is captured before the digit cells narrow the clip, and it is passed to
               // clipAndSum below to place the name.
               int[] rowClip = BasePaint.getClip();
               int clipTop;
               // The digit clip starts no higher than the list clip, so a row scrolled partly out
               // of view keeps its rank inside the list area.
               if (rowY < rowClip[1]) {
                  clipTop = rowClip[1];
               } else {
                  clipTop = rowY;
               }

               int height = rowHeight;
               int clipHeight;
               // The digit clip's bottom stops at the list clip's lower edge.
               if (rowY + height > rowClip[1] + rowClip[3]) {
                  clipHeight = rowClip[1] + rowClip[3] - rowY;
               } else {
                  clipHeight = height;
               }

               int digitY = TextMetrics.centerY(height, digitHeight, 2, rowY);
               // Rank comes from the 1-based page in pageInfo[category][1], with ten rows per
               // page: page 3, row 4 gives (3 - 1) * 10 + 4 + 1 = 25. This branch has no fallback
               // like the spinner above, so roleCategory must index non-null page info here.
               int rank = (rolePageInfo[roleCategory][1] - 1) * 10 + row + 1;
               // Rank digits come from one image strip in which a cell is a third of digitWidth. A
               // digit is shown by clipping to one cell and shifting the strip left by that
               // digit's cell index. Cells run 1..9 and then 0, so the index is digit - 1 and 0
               // maps to 9.
               if (rank < 10) {
                  int cellWidth = digitWidth / 3;
                  // One digit sits a full cell in, two digits half a cell in, and three digits
                  // start at digitX, so the number stays centred over three cells.
                  int cellX = digitX + cellWidth;
                  BasePaint.setClip(cellX, clipTop, cellWidth, clipHeight);
                  // Rank is at least 1 here, so decrementing gives its cell index directly: rank 7
                  // shifts the strip left by 6 cells.
                  rank--;
                  BaseRes.drawPng(10367, cellX - rank * digitWidth / 3, digitY, 0);
               } else if (rank < 100) {
                  int cellX = digitWidth / 6 + digitX;
                  int cellWidth = digitWidth / 3;
                  int nextX = DrawActions.drawLeadingDigit(cellX, clipTop, cellWidth, clipHeight, rank, 10, -1, digitWidth, 3, cellX, 10367, digitY, 0, cellX, cellWidth, clipTop, cellWidth, clipHeight);
                  // digit cells run 1..9 and then 0
                  int ones = rank % 10;
                  if (ones == 0) {
                     ones = 9;
                  } else {
                     ones--;
                  }

                  DrawActions.drawDigit(ones, digitWidth, 3, nextX, 10367, digitY, 0);
               } else {
                  int cellWidth = digitWidth / 3;
                  int nextX = DrawActions.drawLeadingDigit(digitX, clipTop, cellWidth, clipHeight, rank, 100, -1, digitWidth, 3, digitX, 10367, digitY, 0, digitX, cellWidth, clipTop, cellWidth, clipHeight);
                  // Rank 305: drawLeadingDigit draws the hundreds, tens 0 uses cell 9 and ones 5
                  // uses cell 4.
                  int tens = rank / 10 % 10;
                  if (tens == 0) {
                     tens = 9;
                  } else {
                     tens--;
                  }

                  int lastX = DrawActions.drawMiddleDigit(tens, digitWidth, 3, nextX, 10367, digitY, 0, digitWidth, 2, 3, digitX, clipTop, cellWidth, clipHeight);
                  int ones = rank % 10 % 10;
                  if (ones == 0) {
                     ones = 9;
                  } else {
                     ones--;
                  }

                  DrawActions.drawDigit(ones, digitWidth, 3, lastX, 10367, digitY, 0);
               }

               int nameX = ResLayout.clipAndSum(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitWidth, 10, digitX);
               String name = roleNames[roleCategory][row];
               int textRowY = LayoutMath.rowTextY(listY, 5, itemY, scrollY);
               BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
               BasePaint.drawString(name, nameX, textRowY, 0);
               // The value column starts after the width of a twenty-character sample string, so
               // values line up whatever the name length.
               int valueX = BasePaint.getStringWidth("一二三四五六七八九十一二三四五六七八九十") + 5 + nameX;
               String value = android.support.v13.app.a_2.n(new StringBuilder(), roleValues[roleCategory][row], "");
               BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
               BasePaint.drawString(value, valueX, textRowY, 0);
               if (selected) {
                  // The highlight frame is drawn after the row content and reaches 3 pixels beyond
                  // the row above and below.
                  rowTop -= 3;
                  DrawHelper.drawFrame(3, listX - 2, rowTop - scrollY, clipWidth + 4, rowHeight + 6);
               }
            }

            // Restores the clip saved before the list. The digit cells leave it narrowed to a
            // single cell.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
         }

         short[] panel = GameDialogUi.panelRect;
         GameData.BackButton.draw(panel[0] + panel[2], panel[4] - 37, true);
      } else if (mode == 1) {
         int[] firstRect = firstButtonRect;
         DrawHelper.drawButton(firstRect[0], firstRect[1], 40, firstRect[2], 2547, generalFocus == 0);
         int[] secondRect = secondButtonRect;
         DrawHelper.drawButton(secondRect[0], secondRect[1], 40, secondRect[2], 2612, generalFocus == 1);
         int[] thirdRect = thirdButtonRect;
         DrawHelper.drawButton(thirdRect[0], thirdRect[1], 40, thirdRect[2], 2617, generalFocus == 3);
         int tab = generalCategory;
         short[][] pageInfo;
         if (tab >= 0 && (pageInfo = generalPageInfo) != null && pageInfo[tab] != null) {
            int[] spinner = pageSpinnerRect;
            int spinnerX = spinner[0];
            GameDialogUi.drawCountSpinnerWide(spinner[2] / 2 + spinnerX, spinner[1], pageInfo[tab][1], pageInfo[tab][0]);
         } else {
            int[] spinner = pageSpinnerRect;
            int spinnerX = spinner[0];
            GameDialogUi.drawCountSpinnerWide(spinner[2] / 2 + spinnerX, spinner[1], 1, 1);
         }

         int[] listRect = GameUtil.getListRect(generalListName);
         int listX = listRect[0];
         int listY = listRect[1];
         int listWidth = listRect[2];
         int listHeight = listRect[3];
         GameUtil.useLayout("TopList_FamousGeneralInfo_Horizol");
         if (GameUtil.getItemCount(generalListName) <= 0) {
            int current = generalCategory;
            // A negative category falls back to 0 for the generalRequesting lookup.
            int index = current == -1 || current < 0 ? 0 : current;
            // The empty-message frame also covers the scroll bar column.
            listWidth += 20;
            DrawHelper.drawFrame(5, listX, listY, listWidth, listHeight);
            if (!generalRequesting[index]) {
               textId = 1904;
               textKey = "di_提示将领信息为空";
            }

            DrawHelper.drawText(GameUtil.getText(textId, textKey, null), listX + 5, listY, 8321219, 0, 0);
         } else {
            int clipWidth = listWidth + (GameUtil.drawScrollBar(generalListName, listX + listWidth, listY, listHeight) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, clipWidth, listHeight);
            int scrollY = listRect[4];

            for (int row = 0; row < GameUtil.getItemCount(generalListName); row++) {
               int rowTop = GameUtil.getItemY(generalListName, row) + listY;
               int rowY = rowTop - scrollY;
               DrawHelper.drawFrame(5, listX, rowY, clipWidth, rowHeight);
               int rowCategory = generalCategory;
               // Only categories 0 and 1 draw row content; other categories get just the row
               // frame. Row arrays are indexed by the category directly, while generalWins and
               // generalWinRates are read per row for category 1 only.
               if (rowCategory == 0) {
                  int height = rowHeight;
                  boolean selected;
                  if (GameUtil.getSelectedIndex(generalListName) == row) {
                     selected = true;
                  } else {
                     selected = false;
                  }

                  short headRes = DrawHelper.getHeadResId(generalHeads[0][row], 0);
                  int headHeight = BaseRes.getResHeight(headRes, 0);
                  int headWidth = BaseRes.getResWidth(headRes, 0);
                  int iconHeight = BaseRes.getResHeight(2013, 0);
                  int iconWidth = BaseRes.getResWidth(2013, 0);
                  int digitWidth = ResLayout.scaledResWidth(10368, 0, 3, 10);
                  int digitHeight = BaseRes.getResHeight(10368, 0);
                  int digitX = listX + 5;
                  int[] rowClip = BasePaint.getClip();
                  int clipTop;
                  if (rowY < rowClip[1]) {
                     clipTop = rowClip[1];
                  } else {
                     clipTop = rowY;
                  }

                  int clipHeight;
                  if (rowY + height > rowClip[1] + rowClip[3]) {
                     clipHeight = rowClip[1] + rowClip[3] - rowY;
                  } else {
                     clipHeight = height;
                  }

                  int digitY = TextMetrics.centerY(height, digitHeight, 2, rowY);
                  // Same page-based rank as the role list, ten rows per page.
                  int rank = ResLayout.scaledSum(generalPageInfo[generalCategory][1], -1, 10, row, 1);
                  if (rank < 10) {
                     int cellWidth = digitWidth / 3;
                     int cellX = digitX + cellWidth;
                     BasePaint.setClip(cellX, clipTop, cellWidth, clipHeight);
                     rank--;
                     BaseRes.drawPng(10368, cellX - rank * digitWidth / 3, digitY, 0);
                  } else if (rank < 100) {
                     int cellX = digitWidth / 6 + digitX;
                     int cellWidth = digitWidth / 3;
                     int nextX = DrawActions.drawLeadingDigit(cellX, clipTop, cellWidth, clipHeight, rank, 10, -1, digitWidth, 3, cellX, 10368, digitY, 0, cellX, cellWidth, clipTop, cellWidth,
                           clipHeight);
                     int ones = rank % 10;
                     if (ones == 0) {
                        ones = 9;
                     } else {
                        ones--;
                     }

                     DrawActions.drawDigit(ones, digitWidth, 3, nextX, 10368, digitY, 0);
                  } else {
                     int cellWidth = digitWidth / 3;
                     BasePaint.setClip(digitX, clipTop, cellWidth, clipHeight);
                     // The hundreds cell is drawn inline. Rank 125 shifts the strip by 0 cells for
                     // the 1, tens 2 uses cell 1 and ones 5 uses cell 4. For rank 100 both
                     // trailing zeros use cell 9.
                     BaseRes.drawPng(10368, digitX - (rank / 100 - 1) * digitWidth / 3, digitY, 0);
                     int cellX = digitX + cellWidth;
                     BasePaint.setClip(cellX, clipTop, cellWidth, clipHeight);
                     int tens = rank / 10 % 10;
                     if (tens == 0) {
                        tens = 9;
                     } else {
                        tens--;
                     }

                     int lastX = DrawActions.drawMiddleDigit(tens, digitWidth, 3, cellX, 10368, digitY, 0, digitWidth, 2, 3, digitX, clipTop, cellWidth, clipHeight);
                     int ones = rank % 10 % 10;
                     if (ones == 0) {
                        ones = 9;
                     } else {
                        ones--;
                     }

                     DrawActions.drawDigit(ones, digitWidth, 3, lastX, 10368, digitY, 0);
                  }

                  int headX = ResLayout.clipAndSum(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitWidth, 10, digitX);
                  // The frame behind the head is drawn 5 pixels left of the head and centred on
                  // the row by its own height.
                  BaseRes.drawPng(9005, headX - 5, (height - BaseRes.getResHeight(9005, 0)) / 2 + rowY, 0);
                  int headY = (height - headHeight) / 2 + rowY;
                  BaseRes.drawPng(headRes, headX, headY, 0);
                  short haloId = generalHaloIds[0][row];
                  // A halo is drawn only for a positive id that resolves to a positive resource.
                  if (haloId > 0) {
                     int haloRes = GameDialogUi.resIdFor(haloId);
                     if (haloRes > 0) {
                        int haloX = headWidth / 2 + headX;
                        int haloY = headY + headHeight / 2;
                        // The sprite name carries the general id, so each listed general has its
                        // own sprite name from frame to frame. newSprite is called on every frame
                        // with the current position.
                        String spriteName = android.support.v13.app.a_2.p("topListStrongGeneralGuanhuan_")
                              .append(generalIds[0][row]).toString();
                        BaseRes.newSprite(spriteName, haloRes, haloX, haloY);
                        // playSprite is called only when isPlaying returns 1.
                        if (1 == BaseRes.isPlaying(spriteName)) {
                           BaseRes.playSprite(spriteName, 0, -1);
                        }

                        LayoutMath.drawSprite(spriteName, haloX, spriteName, haloY, spriteName, spriteName, 0);
                     }
                  }

                  int nameX = headWidth + 10 + headX;
                  String name = generalNames[0][row];
                  int nameY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(name, nameX, nameY, 0);
                  // The job column is fixed: the width of a six-character sample name, then a
                  // "99级" level, plus gaps. The level is drawn right-aligned 5 pixels before this
                  // column.
                  int jobX = LayoutMath.addTextWidth("99级", 5,
                        BasePaint.getStringWidth("一一一一一一") + 5 + nameX);
                  String level = TextMetrics.appendValueText(new StringBuilder(), generalLevels[0][row], 1586, "di_级", null);
                  int levelX = TextUtil.alignRight(level, jobX, -5);
                  int levelY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(level, levelX, levelY, 0);
                  String job = JobText.getJobName(generalJobs[0][row]);
                  int jobY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(job, jobX, jobY, 0);
                  // The icon column starts after room for a four-character job name. Each stat
                  // gets the width of "8888" before the next icon.
                  int iconX = BasePaint.getStringWidth("四字职业") + 5 + jobX;
                  int iconY = TextUtil.drawCenteredRes(height, iconHeight, 2, rowY, 2013, iconX, 0);
                  int firstStatX = iconX + iconWidth;
                  String firstStat = android.support.v13.app.a_2.p("").append(generalStatsFirst[0][row]).toString();
                  int firstStatY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(firstStat, firstStatX, firstStatY, 0);
                  int secondIconX = BasePaint.getStringWidth("8888") + 5 + firstStatX;
                  // The second and third icons reuse the y position centred for icon 2013.
                  BaseRes.drawPng(2012, secondIconX, iconY, 0);
                  int secondStatX = secondIconX + iconWidth;
                  String secondStat = android.support.v13.app.a_2.p("").append(generalStatsSecond[0][row]).toString();
                  int secondStatY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(secondStat, secondStatX, secondStatY, 0);
                  int thirdIconX = BasePaint.getStringWidth("8888") + 5 + secondStatX;
                  BaseRes.drawPng(2014, thirdIconX, iconY, 0);
                  int thirdStatX = thirdIconX + iconWidth;
                  String thirdStat = android.support.v13.app.a_2.p("").append(generalStatsThird[0][row]).toString();
                  int thirdStatY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(thirdStat, thirdStatX, thirdStatY, 0);
               } else if (rowCategory == 1) {
                  int height = rowHeight;
                  int color = GameUtil.getSelectedIndex(generalListName) == row ? GameDialogUi.colors[0] : 8321219;
                  short headRes = DrawHelper.getHeadResId(generalHeads[1][row], 0);
                  int headHeight = BaseRes.getResHeight(headRes, 0);
                  int headWidth = BaseRes.getResWidth(headRes, 0);
                  int fontHeight = BasePaint.getFontHeight();
                  int digitWidth = ResLayout.scaledResWidth(10368, 0, 3, 10);
                  int digitHeight = BaseRes.getResHeight(10368, 0);
                  int digitX = listX + 5;
                  int[] rowClip = BasePaint.getClip();
                  int clipTop;
                  if (rowY < rowClip[1]) {
                     clipTop = rowClip[1];
                  } else {
                     clipTop = rowY;
                  }

                  int clipHeight;
                  if (rowY + height > rowClip[1] + rowClip[3]) {
                     clipHeight = rowClip[1] + rowClip[3] - rowY;
                  } else {
                     clipHeight = height;
                  }

                  int digitY = TextMetrics.centerY(height, digitHeight, 2, rowY);
                  int rank = ResLayout.scaledSum(generalPageInfo[generalCategory][1], -1, 10, row, 1);
                  if (rank < 10) {
                     int cellWidth = digitWidth / 3;
                     int cellX = digitX + cellWidth;
                     BasePaint.setClip(cellX, clipTop, cellWidth, clipHeight);
                     rank--;
                     BaseRes.drawPng(10368, cellX - rank * digitWidth / 3, digitY, 0);
                  } else if (rank < 100) {
                     int cellX = digitWidth / 6 + digitX;
                     int cellWidth = digitWidth / 3;
                     int nextX = DrawActions.drawLeadingDigit(cellX, clipTop, cellWidth, clipHeight, rank, 10, -1, digitWidth, 3, cellX, 10368, digitY, 0, cellX, cellWidth, clipTop, cellWidth,
                           clipHeight);
                     int ones = rank % 10;
                     if (ones == 0) {
                        ones = 9;
                     } else {
                        ones--;
                     }

                     DrawActions.drawDigit(ones, digitWidth, 3, nextX, 10368, digitY, 0);
                  } else {
                     int cellWidth = digitWidth / 3;
                     BasePaint.setClip(digitX, clipTop, cellWidth, clipHeight);
                     BaseRes.drawPng(10368, digitX - (rank / 100 - 1) * digitWidth / 3, digitY, 0);
                     int cellX = digitX + cellWidth;
                     BasePaint.setClip(cellX, clipTop, cellWidth, clipHeight);
                     int tens = rank / 10 % 10;
                     if (tens == 0) {
                        tens = 9;
                     } else {
                        tens--;
                     }

                     int lastX = DrawActions.drawMiddleDigit(tens, digitWidth, 3, cellX, 10368, digitY, 0, digitWidth, 2, 3, digitX, clipTop, cellWidth, clipHeight);
                     int ones = rank % 10 % 10;
                     if (ones == 0) {
                        ones = 9;
                     } else {
                        ones--;
                     }

                     DrawActions.drawDigit(ones, digitWidth, 3, lastX, 10368, digitY, 0);
                  }

                  int headX = ResLayout.clipAndSum(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitWidth, 10, digitX);
                  int headY = TextMetrics.centerY(height, headHeight, 2, rowY);
                  // In this category the head frame is drawn 5 pixels up and left of the centred
                  // head, not centred by its own height.
                  BaseRes.drawPng(9005, headX - 5, headY - 5, 0);
                  BaseRes.drawPng(headRes, headX, headY, 0);
                  short haloId = generalHaloIds[1][row];
                  if (haloId > 0) {
                     int haloRes = GameDialogUi.resIdFor(haloId);
                     if (haloRes > 0) {
                        int haloX = headWidth / 2 + headX;
                        int haloY = headY + headHeight / 2;
                        String spriteName = android.support.v13.app.a_2.p("topListArmyGeneralGuanhuan_")
                              .append(generalIds[1][row]).toString();
                        BaseRes.newSprite(spriteName, haloRes, haloX, haloY);
                        if (1 == BaseRes.isPlaying(spriteName)) {
                           BaseRes.playSprite(spriteName, 0, -1);
                        }

                        LayoutMath.drawSprite(spriteName, haloX, spriteName, haloY, spriteName, spriteName, 0);
                     }
                  }

                  int nameX = headWidth + 10 + headX;
                  int textY = android.support.v13.app.a_2.b(height, fontHeight, 2, rowY, generalNames[1][row], nameX, 0);
                  String name = generalNames[1][row];
                  BasePaint.setColor(color);
                  BasePaint.drawString(name, nameX, textY, 0);
                  // Same fixed job column as category 0, but with room for five-character names.
                  int jobX = LayoutMath.addTextWidth("99级", 5,
                        BasePaint.getStringWidth("一一一一一") + 5 + nameX);
                  String level = TextMetrics.appendValueText(new StringBuilder(), generalLevels[1][row], 1586, "di_级", null);
                  int levelX = jobX - BasePaint.getStringWidth(level) - 5;
                  BasePaint.setColor(color);
                  BasePaint.drawString(level, levelX, textY, 0);
                  String job = JobText.getJobName(generalJobs[1][row]);
                  BasePaint.setColor(color);
                  BasePaint.drawString(job, jobX, textY, 0);
                  // Win counts start after room for a three-character job name.
                  int winsX = BasePaint.getStringWidth("四字业") + 5 + jobX;
                  StringBuilder winsText = new StringBuilder();
                  TextMetrics.appendTextTo(1886, "di_标题胜利次数", null, winsText, ":");
                  BasePaint.drawString(ResLayout.buildColoredText(winsText, generalWins[row], "", color), winsX, textY, 0);
                  // The win-rate column reserves room for the win label plus ":10000", so counts
                  // up to five digits stay clear of it.
                  int rateX = BasePaint.getStringWidth(GameUtil.getText(1886, "di_标题胜利次数",
                        null) + ":10000") + 5 + winsX;
                  StringBuilder rateText = new StringBuilder();
                  TextMetrics.appendTextTo(1887, "di_标题胜率", null, rateText, ":");
                  BasePaint.drawString(ResLayout.buildColoredText(rateText, generalWinRates[row], "%", color), rateX, textY, 0);
               }

               // The highlight frame follows generalSelectedRow, while the text colour follows the
               // list's selected index.
               if (generalSelectedRow == row) {
                  DrawHelper.drawFrame(3, listX - 3, rowTop - 3 - scrollY, clipWidth + 6, rowHeight + 6);
               }
            }

            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
         }
      } else if (mode == 2) {
         drawTopList();
      } else if (mode == 3) {
         drawRankList();
      } else if (mode == 4) {
         drawRankList2();
      } else if (mode == 5) {
         drawTopList3();
      }
   }
}
