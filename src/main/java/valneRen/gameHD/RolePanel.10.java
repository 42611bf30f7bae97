package valneRen.gameHD;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import app.house.AwardPanel;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.RowLayout;
import valneRen.game.TextUtil2;
import app.ui.CityBattleScreen;

/**
 * Static state and drawing for the role panel. Which tab's content is drawn follows activeTab, and
 * the sub-mode fields (achieveMode, callMode) choose the overlays inside a tab.
 */
public class RolePanel {
 public static int listTotalCount;
 public static short[][] achievementLevels;
 public static int achieveCount;
 public static short[] commandPanelRect;
 public static boolean guideShown;
 public static int achieveIndex;
 public static int currentMinistry;
 public static long[] commandTimes;
 public static short[] achieveIds;
 public static String[] groupTitles;
 public static byte achieveMode;
 public static String[] claimableIcons;
 public static byte callMode;
 public static byte curMinistry;
 public static short[] panelRect2;
 public static String[][] groupNames;
 public static int activeTab;
 public static int orderType;
 public static short[][] buttonRects;
 public static int panelWidth2 = 400;
 public static int panelHeight = 480;
 public static int gridIndex;
 public static boolean dirty;
 public static String[][] cellTable;
 public static int cellH;
 public static byte viewMode;
 public static boolean needsReload;
 public static long[][] commandTimeLists2;
 public static int rowHeight;
 public static long[][] commandTimeLists3;
 public static int highlightIndex;
 public static String[][] achievementDescriptions;
 public static int countPage;
 public static int pageIndex;
 public static int itemFlags;
 public static int listX;
 public static int listY;
 public static int scrollOffset;
 public static short[] ministryRect;
 public static int cellR;
 public static int listRowH;
 public static int listHeight;
 public static int listTop;
 public static int baseY;
 public static int[] colors;
 public static short[] buttonRect;
 public static short[] buttonRect2;
 public static short[] iconRect;
 public static boolean touchMode;
 public static short[] borderRect;
 public static boolean focusActive;
 public static int cellWidth;
 public static short[] rect5;
 public static String[] descriptions;
 public static boolean[] defaultFlags = new boolean[] { true, true };
 public static boolean debugFlag = false;
 public static int selectedIndex;
 public static String[] ministryNames;
 public static boolean netLoading;
 public static String messageText;

 /**
  * Draws one frame of the role panel: the backdrop, the tab strip, the hint sprites on the tabs,
  * then the content of the active tab (0 to 6). Any other tab value draws only the shared chrome.
  */
 public static void drawRolePanel() {
  GameDialogUi.drawBakBuffer();
  // The frame is centred on the screen. With the defaults, x is (screenWidth - 480) / 2, so on an
  // 800-wide screen it starts at 160.
  IndexMath.drawFramePanel((GameDialogUi.screenWidth - panelHeight) / 2, (GameDialogUi.screenHeight - panelWidth2) / 2, panelHeight, panelWidth2, 8099);
  CityBattleScreen.drawPanel("roleMainlablepanel");
  // hint sprites on the achievement tab (slot 3) and the title tab (slot 4)
  if (GameData.achieveTabHint && RolePanel.defaultFlags[0] && dirty) {
   int achieveTabX = CityBattleScreen.skillIconRect("roleMainlablepanel", 3)[0];
   int achieveIconX = BaseRes.getResWidth(10254, 0) / 2 + achieveTabX;
   int achieveTabY = CityBattleScreen.skillIconRect("roleMainlablepanel", 3)[1];
   BaseRes.newSprite("chengjiutab", 1151, achieveIconX, BaseRes.getResHeight(10254, 0) / 2 + achieveTabY - 5);
   BaseRes.playSprite("chengjiutab", 0, -1);
   BaseRes.runSprite("chengjiutab");
   BaseRes.drawSprite("chengjiutab", 0);
  }
  if (GameData.titleTabHint && RolePanel.defaultFlags[1] && dirty) {
   int titleTabX = CityBattleScreen.skillIconRect("roleMainlablepanel", 4)[0];
   int titleIconX = BaseRes.getResWidth(10254, 0) / 2 + titleTabX;
   int titleTabY = CityBattleScreen.skillIconRect("roleMainlablepanel", 4)[1];
   BaseRes.newSprite("chenhaotab", 1151, titleIconX, BaseRes.getResHeight(10254, 0) / 2 + titleTabY - 5);
   BaseRes.playSprite("chenhaotab", 0, -1);
   BaseRes.runSprite("chenhaotab");
   BaseRes.drawSprite("chenhaotab", 0);
  }
  ButtonDrawer.runCommand("Role_Base_Cmd");
  switch (activeTab) {
   case 0:
    drawRoleInfoPanel();
    break;
   case 3:
    switch (achieveMode) {
     case 1:
      drawAchieve();
      break;
     case 2:
      // Clearing dirty here stops both tab hint sprites from being drawn on later frames while the
      // achievement detail is open.
      dirty = false;
      drawAchieve();
      drawInfoPanel();
      break;
     default:
      break;
    }
    break;
   case 4:
    switch (callMode) {
     case 0:
      drawPage();
      break;
     case 1:
      // Same rule as the achievement tab: the detail and overlay modes switch off the tab hints.
      dirty = false;
      drawPage();
      drawInfoPanel();
      break;
     case 2:
      dirty = false;
      drawPage();
      GameData.drawOverlay();
      break;
     default:
      break;
    }
    break;
   case 2: {
    // A null commandTimes means the data has not arrived yet. The empty-list branch then shows the
    // requesting text instead of the empty-list text.
    needsReload = commandTimes == null;
    int[] listRect = CityBattleScreen.findEntryByName("roleStatusList");
    if (listRect != null) {
     int x = listRect[0];
     int y = listRect[1];
     int w = listRect[2];
     int h = listRect[3];
     BasePaint.setFont(0, GameDialogUi.marginSmall);
     // All three checks are needed, because the row loop reads commandTimes.length and
     // groupTitles.
     if (CityBattleScreen.countFilledSlots("roleStatusList") <= 0 || commandTimes == null || groupTitles == null) {
      DrawHelper.drawFrame(5, x, y, w, h);
      IndexMath.drawText(needsReload ? CityBattleScreen.localize(219, "di_请求中", null) : CityBattleScreen.localize(5, "di_列表为空", null), x + 5, y + 10, 8321219, 0, 0);
     } else {
      CityBattleScreen.drawRowRect("roleStatusList", x + w + 5, y, h);
      int textX = x + 5;
      RolePanel.rowHeight = GameDialogUi.fontHeight + 6;
      int scroll = listRect[4];
      // The caller's clip is saved and is restored after the rows. The list clip reaches 5 px
      // above and below the list so highlights on the edge rows are not cut off.
      int[] clip = BasePaint.getClip();
      BasePaint.setClip(x, y - 5, w, h + 10);
      w = listRect[2];
      IndexMath.getBorderWidth(2);
      int borderHeight = IndexMath.getLineHeight(8);
      // The row height is rebuilt for every row. It starts at fontHeight + 3, may be raised to a
      // floor based on the border line height, then gets 5 added. With fontHeight 20 and
      // borderHeight 10, 23 is above 18, so no floor applies and the row ends at 28.
      for (int i = 0; i < CityBattleScreen.countFilledSlots("roleStatusList"); i++) {
       RolePanel.rowHeight = GameDialogUi.fontHeight + 3;
       if (GameDialogUi.needsRefresh && RolePanel.rowHeight <= 8 + borderHeight) RolePanel.rowHeight = 8 + borderHeight;
       else if (RolePanel.rowHeight <= 8 + borderHeight) RolePanel.rowHeight = 2 + borderHeight;
       RolePanel.rowHeight += 2 + 3;
       int ciry = CityBattleScreen.getEntryOffset("roleStatusList", i) - 2;
       boolean isCursor = (CityBattleScreen.getIntValue("roleStatusList") == i);
       // skip rows outside the visible scroll window
       if (RolePanel.rowHeight * 2 + ciry - scroll <= 0 || ciry - scroll > h) continue;
       int y1 = ciry + y;
       int y3 = y1 - scroll;
       // The first itemFlags - commandTimes.length rows are plain entries taken from
       // claimableIcons. Later rows map to idx from 0 up, so achieveIds and groupTitles must cover
       // every idx that can occur.
       if (i < itemFlags - commandTimes.length) {
        int cutW = w - (IndexMath.getBorderWidth(2) + 10);
        StringBuilder lft = RowLayout.layResMax(RolePanel.rowHeight, 4, 5, x, y3, cutW);
        TextUtil2.appendIndexedText(i, 1, lft, "、");
        String title = lft.append(claimableIcons[i]).toString();
        int textY = LayoutMath.layYResMax(RolePanel.rowHeight + 3, 2, y3);
        BasePaint.setColor(isCursor ? 8321219 : GameDialogUi.colors[2]);
        BasePaint.drawString(title, textX, textY, 0);
        if (isCursor)
         IndexMath.drawHighlight(3, x - 2, y1 - 3 - scroll, cutW + 4, RolePanel.rowHeight + 3 * 3);
       } else {
        int idx = i - (itemFlags - commandTimes.length);
        int cutW;
        // Rows with time left give up two margins of width to make room for the countdown. The
        // time value is divided by 1000 before formatting.
        if (getLeftTime(achieveIds[idx]) > 0L) {
         cutW = w - (IndexMath.getBorderWidth(2) + 10) * 2;
         String title1 = android.support.v13.app.a_2.o(RowLayout.layResMax(RolePanel.rowHeight, 3, 5, x, y3, cutW), groupTitles[idx], "    ");
         StringBuilder timeLeft = new StringBuilder();
         LayoutUtil.appendLocalized(1805, "di_标题剩余时间", null, timeLeft, "：");
         String timeS = timeLeft.append(IndexMath.formatDuration(getLeftTime(achieveIds[idx]) / 1000L)).toString();

         // The prefix width is measured from a one-digit sample, so the title after it starts at a
         // fixed x whatever the row number.
         int mWidth = BasePaint.getStringWidth("8、");
         String numName = LayoutUtil.formatIndexed(i, 1, LayoutMath.colorOpen(isCursor ? 8321219 : GameDialogUi.colors[2]), "、");
         int textY = (RolePanel.rowHeight + 3 - BasePaint.getFontHeight()) / 2 + y3;

         BasePaint.drawString(numName, textX, textY, 0);
         int sWidth = BasePaint.getStringWidth(title1 + timeS);

         int pWidth = cutW - 5;
         // Text that fits is drawn plainly. Wider text goes through drawButtonLabel only on the
         // cursor row, and other rows draw it with the same width limit.
         if (sWidth < pWidth)
          DrawHelper.drawText(android.support.v13.app.a_2.i(title1, timeS), textX + mWidth, LayoutMath.layYResMax(RolePanel.rowHeight + 3, 2, y3), pWidth - mWidth, isCursor ? 8321219 : GameDialogUi.colors[2]);
         else {
          if (isCursor) {
           String numName2 = LayoutMath.colorOpen(8321219).append(achieveIds[idx]).append(groupTitles[idx]).toString();
           ButtonDrawer.drawButtonLabel(numName2, android.support.v13.app.a_2.i(title1, timeS), textX + mWidth, LayoutMath.layYResMax(RolePanel.rowHeight + 3, 2, y3), cutW - 10 - mWidth, true, 8321219);
          } else
           DrawHelper.drawText(android.support.v13.app.a_2.i(title1, timeS), textX + mWidth, LayoutMath.layYResMax(RolePanel.rowHeight + 3, 2, y3), pWidth - mWidth, isCursor ? 8321219 : GameDialogUi.colors[2]);
         }
        } else {
         cutW = w - (IndexMath.getBorderWidth(2) + 10);
         StringBuilder timeLeft = RowLayout.layResMax(RolePanel.rowHeight, 3, 5, x, y3, cutW);
         // The displayed number is one-based: row 0 shows as 1.
         int number = i + 1;
         String title0 = timeLeft.append(number).append("、")
           .append(groupTitles[idx]).append("(")
           .append(CityBattleScreen.localize(1924, "di_标题未开启", null))
           .append(")").toString();
         int mWidth = BasePaint.getStringWidth(title0);
         int pWidth = cutW - 10;

         if (mWidth < pWidth)
          DrawHelper.drawText(title0, textX, LayoutMath.layYResMax(RolePanel.rowHeight + 3, 2, y3), cutW - 5, isCursor ? 8321219 : GameDialogUi.colors[2]);
         else {
          if (isCursor) {
           String numName2 = "" + number + (int) achieveIds[idx] + groupTitles[idx];
           ButtonDrawer.drawButtonLabel(numName2, title0, textX, LayoutMath.layYResMax(RolePanel.rowHeight + 3, 2, y3), pWidth, true, isCursor ? 8321219 : GameDialogUi.colors[2]);
          } else
           DrawHelper.drawText(title0, textX, LayoutMath.layYResMax(RolePanel.rowHeight + 3, 2, y3), cutW - 5, isCursor ? 8321219 : GameDialogUi.colors[2]);
         }
        }

        if (isCursor) {
         getLeftTime(achieveIds[idx]);
         IndexMath.drawHighlight(3, x - 2, y1 - 3 - scroll, cutW + 4, RolePanel.rowHeight + 3 * 3);
        }
       }
      }
      ButtonDrawer.runCommand("rolestatecomm");
      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
     }
     BasePaint.resetDefaultFont();
    }
   }
   break;
   case 1:
    drawTrends();
    break;
   case 5: {
    int j = BasePaint.getFontHeight();
    if (netLoading) {
      String l = CityBattleScreen.localize(2808, "di_联网数据载入中", null);
      int x = LayoutUtil.alignStart(l, panelRect2[2], 2, panelRect2[0]);
      int y = panelRect2[1] + panelRect2[3] / 2;
      IndexMath.drawText(l, x, y, 0xCCCCCC, 0, 0);
    } else if (AwardPanel.dataType < 0) {
      String l = AwardPanel.dataTitle;
      int x = LayoutUtil.alignStart(l, panelRect2[2], 2, panelRect2[0]);
      int y = panelRect2[1] + panelRect2[3] / 2;
      IndexMath.drawText(l, x, y, 0xCCCCCC, 0, 0);
    } else {
     int width = BaseRes.getResWidth(12337, 0);
     int height = BaseRes.getResHeight(12337, 0);
     // A null achievementLevels draws no cells. Only the first six entries are drawn, because
     // iconIds and ids each hold six values.
     int num = achievementLevels == null ? 0 : achievementLevels.length;
     int[] iconIds = new int[] { 12339, 12341, 12340, 12337, 12338, 12342 };
     // Index i pairs iconIds[i], ids[i] and ministryNames[i]. The order is not the type numbering,
     // for example index 0 is typeTwo.
     short[] ids = { AwardPanel.typeTwo, AwardPanel.typeOne, AwardPanel.typeThree, AwardPanel.typeFour, AwardPanel.typeFive, AwardPanel.typeSix };
     int labelHeight = j + 4;
     String jiStr = CityBattleScreen.localize(1586, "di_级", null);
     String unlockStr = CityBattleScreen.localize(2903, "di_级解锁", null);
     for (int i = 0; i < num; i++) {
      short[] r = achievementLevels[i];
      if (i < 6) {
       DrawHelper.drawFrame(4, r[0] - 2, r[1] - 2, r[2] + 4, r[3] + 4);
       BaseRes.drawPng(iconIds[i], r[0], r[1], 0);
       short curLevel = AwardPanel.findFlagById(ids[i]);
       String levelStr = android.support.v13.app.a_2.d(curLevel, jiStr);
       // A zero level whose required item level is above the current typeOne level shows an unlock
       // requirement. That requirement is named with ministryNames[1], the name paired with
       // typeOne.
       if (curLevel == 0 && AwardPanel.itemIdOf(ids[i]) > AwardPanel.findFlagById(AwardPanel.typeOne))
        levelStr = ministryNames[1] + (int) AwardPanel.itemIdOf(ids[i]) + unlockStr;
       int titleY = r[1] + r[3] - labelHeight;
       DrawHelper.drawFrame(19, r[0], titleY, r[2], labelHeight);
       BasePaint.setColor(0xCCCCCC);
       int textX = LayoutUtil.alignStart(levelStr, r[2], 2, r[0]);
       LayoutUtil.drawAligned(labelHeight, j, 2, titleY, levelStr, textX, 0);

       String lStr = ministryNames[i];
       int textX2 = LayoutUtil.alignStart(lStr, width, 2, r[0]);
       IndexMath.drawText(lStr, textX2, r[1] + height + 5, 0xCCCCCC, 0, 0);
       int idx = AwardPanel.indexOfId(ids[i]);
       // An id not found in AwardPanel gets state 0, so no corner badge is drawn. State 1 puts the
       // badge in the cell's top-right corner.
       int state = idx >= 0 ? AwardPanel.enabledFlags[idx] : (byte) 0;
       if (state == 1) {
        int iconW = BaseRes.getResWidth(10691, 0);
        BaseRes.getResHeight(10691, 0);
        BaseRes.drawPng(10691, r[0] + r[2] - iconW, r[1], 0);
       }
      }
     }
    }

    short[] rect = commandPanelRect;
    // Tabs 5 and 6 both draw this spinner row from commandPanelRect. It uses elements 0, 1, 4 and
    // 2 in that order.
    DrawHelper.drawSpinnerRow(rect[0], rect[1], rect[4], rect[2], 2659, selectedIndex == 6);
   }
   break;
   case 6: {
    short[] rect = commandPanelRect;
    DrawHelper.drawSpinnerRow(rect[0], rect[1], rect[4], rect[2], 2659, selectedIndex == 6);
    switch (CityBattleScreen.accountName2) {
     case 1:
      DrawHelper.drawHighlightBar(8321219);
      break;
     case 2:
      switch (CityBattleScreen.layoutMode) {
       case 0:
        CityBattleScreen.drawCommandPanel();
        break;
       case 1: {
        CityBattleScreen.drawCommandPanel();
        int j = GameDialogUi.fontHeight;
        GameDialogUi.drawMessageFrameIcon((short) 12676);
        DrawHelper.drawSpinnerRow(CityBattleScreen.primaryBounds[0], CityBattleScreen.primaryBounds[1], CityBattleScreen.primaryBounds[4], CityBattleScreen.primaryBounds[2], 2547, CityBattleScreen.touchState == 1);
        DrawHelper.drawSpinnerRow(CityBattleScreen.altBounds[0], CityBattleScreen.altBounds[1], CityBattleScreen.altBounds[4], CityBattleScreen.altBounds[2], 2570, CityBattleScreen.touchState == 2);
        int num = CityBattleScreen.findFreeSlot("COMMANDER_COMMAND");
        DrawHelper.setFontSize(8);
        int gapY = ButtonDrawer.getButtonRects("COMMANDER_INFOPANEL")[5];
        DrawHelper.drawFrame(5, CityBattleScreen.hitRects[0], CityBattleScreen.hitRects[1], CityBattleScreen.hitRects[2], CityBattleScreen.hitRects[3]);
        // grid title
        String sName = CityBattleScreen.localize(3173, "di_选择将领任命为帅", null);
        BasePaint.setColor(13879753);
        int tx = LayoutUtil.alignStart(sName, CityBattleScreen.hitRects[2], 2, CityBattleScreen.hitRects[0]);
        LayoutUtil.drawAligned(CityBattleScreen.hitRects[3], j, 2, CityBattleScreen.hitRects[1], sName, tx, 0);
        DrawHelper.drawFrame(5, CityBattleScreen.dataRects[0], CityBattleScreen.dataRects[1], CityBattleScreen.dataRects[2], CityBattleScreen.dataRects[3]);
        int[] qualityColors = new int[] {13879753, 12765440, 13244697, 10692264, 16737792};
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(CityBattleScreen.dataRects[0], CityBattleScreen.dataRects[1], CityBattleScreen.dataRects[2], CityBattleScreen.dataRects[3]);
        int rowIndex = 0;
        // rowIndex always equals i / columns. With 4 columns, slots 0 to 3 are row 0 and slots 4
        // to 7 are row 1.
        for (int i = 0; i < num; i++) {
         if (i > 0) {
          int columns = CityBattleScreen.gridColumns;
          if (i % columns == 0)
           rowIndex = i / columns;
         }
         BasePaint.setColor(13879753);
         String slotName = "commander_command" + i;
         int cellX = CityBattleScreen.lookupValue("COMMANDER_COMMAND", slotName);
         // Cells are 100 high with a 10 px gap, so each row steps 110 px. gapY is taken from the
         // info panel's button rects and shifts the whole grid up.
         int cellY = CityBattleScreen.dataRects[1] + 10 + rowIndex * (100 + 10) - gapY;
         CityBattleScreen.setSlotPosition("COMMANDER_COMMAND", slotName, cellX, cellY);
         DrawHelper.drawFrame(31, cellX, cellY, 90, 100);
         // A negative key marks an empty slot, which is drawn with the do-not-appoint label and a
         // placeholder icon.
         if (CityBattleScreen.longKeys[i] < 0L) {
          // empty slot
          String s5 = CityBattleScreen.localize(3243, "di_不任命", null);
          int sx5 = LayoutUtil.alignStart(s5, 90, 2, cellX);
          BasePaint.drawString(s5, sx5, cellY + 100 - j - 10, 0);
          int iconW = BaseRes.getResWidth(8577, 0);
          int iconH = BaseRes.getResHeight(8577, 0);
          int drawx2 = LayoutUtil.alignCenter(90, iconW, 2, cellX);
          int drawy2 = LayoutUtil.alignCenter(100, iconH, 2, cellY);
          TextUtil2.drawPngAt(j, 2, drawy2, 8577, drawx2, 0);
          if (i == CityBattleScreen.focusIndex2) {
           // The highlight reaches 3 px past each side of the 90x100 cell, which gives 96x106.
           IndexMath.drawHighlight(11, cellX - 3, cellY - 3, 96, 106);
          }
         } else {
          int w = BaseRes.getResWidth(CityBattleScreen.shortP[i], 0);
          int h = BaseRes.getResHeight(CityBattleScreen.shortP[i], 0);
          int drawx0 = LayoutUtil.alignCenter(90, w, 2, cellX);
          int drawy0 = cellY + 15;
          BaseRes.drawPng(CityBattleScreen.shortP[i], drawx0, drawy0, 0);
          // The first call's return value is used as the width, so the second call can right-align
          // the value to the portrait's right edge.
          int powerW = DrawHelper.drawClippedAt(6, CityBattleScreen.baseValues[i], -1, 0, 0, false);
          int drawx1 = w + drawx0;
          int drawy1 = h + drawy0 - DrawHelper.getLineSpacing(6);
          DrawHelper.drawClippedAt(6, CityBattleScreen.baseValues[i], -1, drawx1 - powerW, drawy1, true);
          int sx2 = LayoutUtil.alignStart(CityBattleScreen.nameList2[i], 90, 2, cellX);
          int sy2 = LayoutMath.computeTextY(cellY, 100, j, -10);
          // qualityLevels must stay in 0 to 4, the range of qualityColors.
          BasePaint.setColor(qualityColors[CityBattleScreen.qualityLevels[i]]);
          BasePaint.drawString(CityBattleScreen.nameList2[i], sx2, sy2, 0);
          if (CityBattleScreen.fillFlags[i] == 0) {
           TextUtil2.drawPngAt(BaseRes.getResHeight(12653, 0), 2, drawy0, 12653, LayoutMath.alignRight(12653, 0, 2, drawx1), 0);
          }
          if (CityBattleScreen.levelCounts[i] == 6) {
           TextUtil2.drawPngAt(BaseRes.getResHeight(8220, 0), 2, drawy0, 8220, LayoutMath.alignRight(8220, 0, 2, drawx0), 0);
          }
          if (i == CityBattleScreen.focusIndex2) {
           IndexMath.drawHighlight(11, cellX - 3, cellY - 3, 96, 106);
          }
         }
        }
        // The caller's clip is restored so later drawing is not confined to the grid area.
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
       } break;
       case 2:
        CityBattleScreen.drawCommandPanel();
        CityBattleScreen.drawSkillPanel();
        break;
       case 3:
        CityBattleScreen.drawCommandPanel();
        switch (CityBattleScreen.lastIndex2) {
         case 1:
          CityBattleScreen.drawProgressPanel();
          break;
         case 2:
          CityBattleScreen.drawProgressPanel();
          DrawHelper.drawHighlightBar(8321219);
          break;
         case 3:
          CityBattleScreen.drawProgressPanel();
          DrawHelper.drawHighlightBar(8321219);
          break;
         case 4:
          CityBattleScreen.dispatchPage();
          DrawHelper.drawHighlightBar(8321219);
          break;
         case 5:
          CityBattleScreen.dispatchPage();
          break;
        }
        break;
       case 4:
        CityBattleScreen.drawCommandPanel();
        DrawHelper.drawHighlightBar(8321219);
        break;
       case 5:
        CityBattleScreen.drawCommandPanel();
        DrawHelper.drawHighlightBar(8321219);
        break;
       case 6:
        CityBattleScreen.drawCommandPanel();
        ButtonDrawer.closeRole();
        break;
       case 7:
        ButtonDrawer.openRole();
        break;
      }
      break;
     default:
      break;
    }
   }
   break;
  }
 }

}
