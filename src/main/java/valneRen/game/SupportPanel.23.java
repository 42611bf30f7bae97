package valneRen.game;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.game.ButtonUi.CacheManager;

public class SupportPanel {
  public static short[] altIcons;

  public static int listTotal;

  public static short[] buttonBounds;

  public static short[] buttonRect2;

  public static int focusArea;

  public static int selectedIndex;

  public static int[] cityIds2;

  public static int[] cityStates;

  public static int[] hitBounds;

  public static long[] cityRecordIds;

  public static int[] cellHeights;

  public static byte[] cityRecordFlags;

  public static int[] boundsRect;

  public static String[] cityNames2;

  public static int[] cityPositions;

  public static short[] cityMarks;

  public static int[] cityPower;

  public static short[] cityPrices;

  public static int[] cityGarrisons;

  public static int[] defenseBtnRect;

  public static int m_page;

  public static int pendingCount;

  public static byte requestType;

  public static int[] buttonLayouts;

  public static byte pageMode;

  public static int[] actionRectA;

  public static int[] actionRectB;

  public static String[] cityOwnerNames;

  public static int layoutIndex;

  public static String[] cityAliases;

  public static int baseX;

  public static byte dialogType;

  public static String emptyPlayerText;

  public static int baseY;

  public static boolean playerListEmpty;

  public static int depthLimit;

  public static int actionType2;

  public static int emblemColorB;

  public static int cityCount;

  public static long cityId;

  public static long[] cityList;

  public static String titleText;

  public static String hintText;

  public static int[] valueTable;

  public static String noticeText;

  public static byte[] flagBytes;

  public static String[] optionNames;

  public static String inputText;

  public static byte confirmType;

  public static String[] itemNames;

  public static byte[] kindBytes;

  public static short iconId;

  public static byte[] dataBytes;

  public static String[] panelNames;

  public static byte sortMode;

  public static int[] scrollRect;

  public static long[] playerIds;

  public static byte viewMode;

  public static boolean dirty;

  public static long lastRequestTime;

  public static short[] baseLayout;

  public static short[] areaRect;

  public static boolean loading;

  public static int tickCount;

  public static short[] playerPortraitIds;

  public static int barY;

  public static int fontHeight;

  public static int pageCount;

  public static int menuIndex;

  public static int menuCount;

  public static int scrollY;

  public static int scrollMax;

  public static int rowSpacing;

  public static boolean visible;

  public static boolean closing;

  public static boolean initialized;

  public static final short[][] layoutTable;

  public static int timer;

  public static final short[] comfiefSizes;

  public static String statusText;

  /**
   * Draws the city menu. The frame and screen come first, then the content for tab selectedIndex
   * (0 to 4), then the location label and switch button, which are drawn on every tab. A
   * selectedIndex outside 0 to 4 draws only the frame, the label and the switch.
   */
  public static void drawCityPage() {
    short[] layout = SupportPanel.baseLayout;
    HdRenderer.drawPanel(layout[0], layout[1], layout[2], layout[3], 9229);
    GameUtil.beginScreen("citymenu");
    int tab = selectedIndex;
    if (tab == 0) {
      // city overview
      if (CityData.getScaleIndex(cityId) == -1) {
        // A scale index of -1 means the city has no data. Input, screen and cache are cleared and
        // the page returns without drawing, which also keeps -1 from indexing scaleNames further
        // down.
        BaseInput.clearState();
        GameUtil.resetScreen();
        CacheManager.clearCache();
        PageMain.invokeReturn();
      } else {
        boolean focused = (focusArea == 1);
        BasePaint.getClip();
        // Labels and values are paired by index 0 to 10, so reordering one array means reordering
        // the other.
        String[] labels = { GameUtil.getText(192, "di_\u57ce\u4e3b", null),
            GameUtil.getText(191, "di_\u5c5e\u56fd", null),
            GameUtil.getText(190, "di_\u89c4\u6a21", null),
            GameUtil.getText(193, "di_\u5929\u8d4b", null),
            GameUtil.getText(194, "di_\u7a0e\u7387", null),
            AppCore.TextMetrics.appendText(1984, "di_\u6807\u9898\u5c01\u5730",
                null, new StringBuilder(), ":"),
            GameUtil.getText(130, "di_\u57ce\u5899", null),
            AppCore.TextMetrics.appendText(195, "di_\u9a7b\u9632",
                null, new StringBuilder(), ":"),
            AppCore.TextMetrics.appendText(196, "di_\u4fee\u8def",
                null, new StringBuilder(), ":"),
            AppCore.TextMetrics.appendText(2782, "di_\u56fe\u817e",
                null, new StringBuilder(), ":"),
            AppCore.TextMetrics.appendText(2789, "di_\u70ae\u5854",
                null, new StringBuilder(), ":") };
        String[] values = new String[11];
        values[0] = CityData.getOwnerName(cityId);
        values[1] = CountryData.countryName;
        int scaleIndex = CityData.getScaleIndex(cityId);
        values[2] = CityData.scaleNames[scaleIndex];
        // Shows the talent name, a plus sign, the bonus and a percent sign, e.g. a bonus of 5
        // gives "+5%".
        values[3] = String.valueOf(CityData.getTalentName(CityData.getTalentType(cityId))) + "+"
            + CityData.getTalentBonus(cityId) + "%";
        values[4] = String.valueOf(CityData.getTaxRate(cityId)) + "%";
        values[5] = String.valueOf(CityData.getFiefCount(cityId)) + "/"
            + CityData.getFiefMax(cityId);
        values[6] = String.valueOf(CityData.getWall(cityId)[0]) + "/"
            + CityData.getWall(cityId)[1];
        values[7] = String.valueOf(CityData.getGarrison(cityId)) + "/"
            + CityData.getGarrisonMax(cityId);
        values[8] = String.valueOf(CityData.getRoad(cityId)[0]) + "/"
            + CityData.getRoad(cityId)[1];
        // Falls back to text 2274 when the totem index is negative, when totemIds is null, or when
        // no entry in totemIds matches the totem type.
        int totemIndex = CityData.getTotemIndex(cityId);
        String totemName = null;
        boolean totemFound = false;
        if (totemIndex >= 0) {
          short totemType = CityData.totemTypes[totemIndex];
          int count = (CityData.totemIds == null) ? 0 : CityData.totemIds.length;
          for (int n = 0; n < count; n++) {
            if (CityData.totemIds[n] == totemType) {
              totemName = CityData.totemNames[n];
              totemFound = true;
              break;
            }
          }
        }
        if (!totemFound) {
          totemName = GameUtil.getText(2274, "di_\u65e0", null);
        }
        values[9] = totemName;
        values[10] = String.valueOf(CityData.getTower(cityId)[0]) + "/"
            + CityData.getTower(cityId)[1];
        int buttonHeight = DrawHelper.getButtonHeight(40);
        int fontHeight = BasePaint.getFontHeight();
        // The free height is split into six gaps around six button heights, less 5 pixels, using
        // integer division. Example: a height of 300 and a button height of 30 give (300 - 30 -
        // 150) / 6 - 5 = 15.
        int gap = (altIcons[3] - buttonHeight - buttonHeight * 5) / 6 - 5;
        int labelX = altIcons[0] + 10;
        int firstY = AppCore.TextMetrics.centerOffset(buttonHeight, fontHeight, 2, altIcons[1] + gap);
        // col9X and col10X are computed the same way, so rows 9 and 10 line up in the right
        // column.
        int col9X = TextUtil.columnX(altIcons[2], 2, altIcons[0], 10);
        int col10X = TextUtil.columnX(altIcons[2], 2, altIcons[0], 10);
        int step = buttonHeight + gap;
        // Row 10 sits two steps below the first line.
        int row10Y = step * 2 + firstY;
        int rowY = firstY;
        // rows 0-8 form two columns, rows 9 and 10 sit in the right column at fixed rows
        for (int row = 0; row < 11; row++) {
          if (row < 9) {
            // Row 0 is on the left of the first line. Each odd row starts a new line on the left,
            // and the even row after it goes to the right of that line. This pairs rows 1-2, 3-4,
            // 5-6 and 7-8.
            if (row % 2 == 1) {
              labelX = altIcons[0] + 10;
              rowY += step;
            } else if (row != 0) {
              labelX = TextUtil.columnX(altIcons[2], 2, altIcons[0], 10);
            }
            // Row 4 uses a different right-column position from the other even rows.
            if (row == 4) {
              labelX = TextUtil.columnX(altIcons[2], 4, altIcons[0], 20);
            }
            BasePaint.setColor(GameDialogUi.colors[2]);
            BasePaint.drawString(labels[row], labelX, rowY, 0);
            // Values get the half-width column minus their label's width. Anything wider scrolls
            // in place instead of overflowing into the other column.
            int maxWidth = LayoutMath.columnWidth(8, altIcons[2] / 2, -35)
                - BasePaint.getStringWidth(labels[row]);
            if (BasePaint.getStringWidth(values[row]) > maxWidth) {
              CacheManager.drawScrollingText(android.support.v13.app.a_2.e("CITYMANAGER_ZIJI",
                  row), values[row], BasePaint.getStringWidth(labels[row]) + (labelX + 5),
                  rowY, maxWidth, true, GameDialogUi.colors[2]);
            } else {
              BasePaint.setColor(GameDialogUi.colors[2]);
              BasePaint.drawString(values[row],
                  BasePaint.getStringWidth(labels[row]) + (labelX + 5), rowY, 0);
            }
            // Row 5 also shows a two-line box holding the fief level, drawn only when the level is
            // not negative.
            if (5 == row) {
              int fiefLevel = CityData.getFiefLevel(cityId);
              if (fiefLevel >= 0) {
                String levelText = android.support.v13.app.a_2.e("", fiefLevel);
                int lineHeight = SupportPanel.fontHeight;
                int boxHeight = lineHeight * 2;
                int boxX = labelX + 155;
                // This centers a box two lines tall on the row. With a font height of 16 the box
                // is 32 tall and starts 8 pixels above rowY.
                int boxY = rowY - (boxHeight - lineHeight) / 2;
                // The frame is 64 wide with a 2-pixel margin, and both lines are centered within
                // the inner 60 pixels.
                DrawHelper.drawFrame(2, boxX - 2, boxY - 2, 64, boxHeight + 4);
                BasePaint.setColor(16776960);
                BasePaint.drawString("\u5c01\u9091",
                    (60 - BasePaint.getStringWidth("\u5c01\u9091")) / 2 + boxX, boxY, 0);
                BasePaint.drawString(levelText, (60 -
                    BasePaint.getStringWidth(levelText)) / 2 + boxX, boxY + SupportPanel.fontHeight, 0);
              }
            }
          } else if (row == 9) {
            BasePaint.setColor(GameDialogUi.colors[2]);
            BasePaint.drawString(labels[row], col9X, firstY, 0);
            int maxWidth = LayoutMath.columnWidth(8, altIcons[2] / 2, -35)
                - BasePaint.getStringWidth(labels[row]);
            if (BasePaint.getStringWidth(values[row]) > maxWidth) {
              CacheManager.drawScrollingText(android.support.v13.app.a_2.e("CITYMANAGER_ZIJI",
                  row), values[row], BasePaint.getStringWidth(labels[row]) + (col9X + 5),
                  firstY, maxWidth, true, GameDialogUi.colors[2]);
            } else {
              BasePaint.setColor(GameDialogUi.colors[2]);
              BasePaint.drawString(values[row],
                  BasePaint.getStringWidth(labels[row]) + (col9X + 5), firstY, 0);
            }
          } else if (row == 10) {
            BasePaint.setColor(GameDialogUi.colors[2]);
            BasePaint.drawString(labels[row], col10X, row10Y, 0);
            int maxWidth = LayoutMath.columnWidth(8, altIcons[2] / 2, -35)
                - BasePaint.getStringWidth(labels[row]);
            if (BasePaint.getStringWidth(values[row]) > maxWidth) {
              CacheManager.drawScrollingText(android.support.v13.app.a_2.e("CITYMANAGER_ZIJI",
                  row), values[row], BasePaint.getStringWidth(labels[row]) + (col10X + 5),
                  row10Y, maxWidth, true, GameDialogUi.colors[2]);
            } else {
              BasePaint.setColor(GameDialogUi.colors[2]);
              BasePaint.drawString(values[row],
                  BasePaint.getStringWidth(labels[row]) + (col10X + 5), row10Y, 0);
            }
          }
        }
        // A button is highlighted only when m_page matches its number and the content area has
        // focus.
        DrawHelper.drawButton(cityIds2[0], cityIds2[1], 8, cityIds2[2], 2618, (m_page == 2 && focused));
        DrawHelper.getButtonHeight(8);
        DrawHelper.drawButton(cityStates[0], cityStates[1], 8, cityStates[2], 2545, (m_page == 5 && focused));
        DrawHelper.drawButton(hitBounds[0], hitBounds[1], 8, hitBounds[2], 2545, (m_page == 6 && focused));
        DrawHelper.drawButton(cellHeights[0], cellHeights[1], 8, cellHeights[2], 2619, (m_page == 7 && focused));
        DrawHelper.drawButton(boundsRect[0], boundsRect[1], 8, cellHeights[2], 2619, (m_page == 8 && focused));
        DrawHelper.drawButton(cityGarrisons[0], cityGarrisons[1], 8, cityGarrisons[2], 2545, (m_page == 11 && focused));
        DrawHelper.drawButton(defenseBtnRect[0], defenseBtnRect[1], 8, defenseBtnRect[2], 2619, (m_page == 12 && focused));
        DrawHelper.drawDivider(altIcons[0] + 15, cityPositions[1] - 20, 10, altIcons[2] - 30, "", false);
        DrawHelper.drawButton(cityPositions[0], cityPositions[1], 8, cityPositions[2], 2618, (m_page == 9 && focused));
        // Shows resource 2049 when the city has entries and 2050 when it has none.
        if (GameUtil.getCityEntries(cityId).length > 0) {
          DrawHelper.drawButton(cityPower[0], cityPower[1], 41, cityPower[2], 2049, (m_page == 10 && focused));
        } else {
          DrawHelper.drawButton(cityPower[0], cityPower[1], 41, cityPower[2], 2050, (m_page == 10 && focused));
        }
        String notice = CityData.getNotice(cityId);
        String noticeLine = GameUtil.getText(1899, "di_\u6807\u9898\u516c\u544a",
            null) + ": " + notice;
        // The notice marquee stops short of the right edge to leave room for a type-8 button.
        DrawHelper.drawMarquee(noticeLine, areaRect[0] + 15,
            LayoutMath.centerIn(cityPositions[3], 2, cityPositions[1]),
            areaRect[2] - 50 - DrawHelper
            .getButtonWidth(8), 16383799);
      }
    } else if (tab == 1) {
      BuildPage.drawPage();
    } else if (tab == 2) {
      // player list
      boolean focused = (focusArea == 1);
      BaseRes.drawPng(3309, altIcons[0] + 10, altIcons[1] + 5, 0);
      int playerCount = GameUtil.getItemCount("player");
      // The list is drawn only when cityList is set and there are items. Otherwise the empty text
      // is shown and playerListEmpty is set.
      if (cityList != null && playerCount != 0) {
        int[] listRect = GameUtil.getListBounds("player");
        int listX = listRect[0];
        int listY = listRect[1];
        int listWidth = listRect[2];
        int listHeight = listRect[3];
        // When no scroll bar is drawn, rows widen by 20 pixels to fill the space the bar would
        // use.
        int rowWidth = listWidth
            + (GameUtil.drawScrollBar("player", listX + listWidth, listY + 5, listHeight - 10) ? 0 : 20);
        playerListEmpty = false;
        int itemHeight = AppCore.TextMetrics.getRowHeight("player", listRect[5], 3);
        // The clip is saved here and restored after the loop, so nothing between the two may
        // return early.
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(listX, listY, rowWidth, listHeight);
        // listRect[4] is subtracted from item positions, and originY turns a list position into a
        // screen position.
        int originY = listY - listRect[4];
        for (int n = 0; n < playerCount; n++) {
          int itemY = GameUtil.getItemY("player", n);
          // Only rows that overlap the visible list height are drawn.
          if (itemY - listRect[4] <= GameUtil.getListBounds("player")[3]
              && itemY - listRect[4] + itemHeight > 0) {
            int rowY = itemY + originY;
            DrawHelper.drawFrame(5, listX, rowY, rowWidth, itemHeight);
            // The per-player arrays (portraits, names, kinds, levels, panel names) must each hold
            // at least playerCount entries.
            short portrait = DrawHelper.getIconRes(playerPortraitIds[n], 0);
            int iconX = listX + 5;
            BaseRes.drawPng(portrait, iconX, (itemHeight - BaseRes.getResHeight(portrait, 0)) / 2 + rowY, 0);
            int iconWidth = BaseRes.getResWidth(portrait, 0);
            String name = itemNames[n];
            int textX = iconWidth + iconX;
            int nameX = barY + textX;
            BasePaint.setColor(13421772);
            BasePaint.drawString(name, nameX, rowY, 0);
            StringBuilder genderBuilder = new StringBuilder().append("(");
            int genderTextId;
            String genderKey;
            // Kind 0 picks text 222, and any other value picks 221.
            if (kindBytes[n] == 0) {
              genderTextId = 222;
              genderKey = "di_\u5973";
            } else {
              genderTextId = 221;
              genderKey = "di_\u7537";
            }
            String gender = AppCore.TextMetrics.appendText(genderTextId, genderKey, null, genderBuilder, ")");
            int genderX = BasePaint.getStringWidth(itemNames[n]) + (barY + textX);
            BasePaint.setColor(16383799);
            BasePaint.drawString(gender, genderX, rowY, 0);
            StringBuilder levelBuilder = new StringBuilder();
            AppCore.TextMetrics.appendTextTo(223, "di_\u7b49\u7ea7", null, levelBuilder, ":");
            AppCore.TextMetrics.drawOffsetText(rowY, 40, 3381657,
                TextUtil.drawTextBuilder(rowY, 20, 15204202,
                    levelBuilder.append(dataBytes[n]).toString(), barY + textX, 0)
                .append(GameUtil.getText(224, "di_\u5b98\u804c", null)).append(panelNames[n]).toString(),
                textX + barY, 0);
            // The focus frame is drawn 3 pixels outside the row on every side.
            if (layoutIndex == n && focused) {
              rowY -= 3;
              DrawHelper.drawFrame(3, listX - 3, rowY, rowWidth + 6, itemHeight + 6);
            }
          }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2],
            clip[3]);
      } else {
        playerListEmpty = true;
        int frameX = altIcons[0] + 5;
        int frameY = altIcons[1] + 10;
        int frameTop = BaseRes.getResHeight(3309, 0) + frameY;
        DrawHelper.drawFrame(5, frameX, frameTop, altIcons[2] - 10,
            altIcons[3] - 15 - BaseRes.getResHeight(3309, 0));
        String emptyText = SupportPanel.emptyPlayerText;
        int textX = altIcons[0] + 10;
        int textY = altIcons[1] + 15;
        int textTop = BaseRes.getResHeight(3309, 0) + textY;
        BasePaint.setColor(13421772);
        BasePaint.drawString(emptyText, textX, textTop, 0);
      }
      int[] spinnerRect = buttonLayouts;
      int spinnerX = spinnerRect[0];
      // The spinner is centered horizontally in the buttonLayouts rectangle.
      GameDialogUi.drawCountSpinnerWide(spinnerRect[2] / 2 + spinnerX, spinnerRect[1],
          cityCount, emblemColorB);
      DrawHelper.drawButton(actionRectA[0], actionRectA[1], 40, actionRectA[2], 2612,
          (layoutIndex == playerCount + 1 && focused));
      DrawHelper.drawButton(actionRectB[0], actionRectB[1], 40, actionRectB[2], 2617,
          (layoutIndex == playerCount + 2 && focused));
    } else if (tab == 3) {
      // neighbouring cities
      boolean focused = (focusArea == 1);
      int neighborCount = GameUtil.getItemCount("neighbor");
      // The message frame appears only when there are no records and no list items. In every other
      // case the list branch runs.
      if (cityRecordIds == null && neighborCount == 0) {
        DrawHelper.drawFrame(5, altIcons[0] + 5, altIcons[1] + 5, altIcons[2] - 10, altIcons[3] - 10);
        String message;
        if (cityRecordIds == null) {
          message = GameUtil.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        } else if (neighborCount == 0) {
          message = GameUtil.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
        } else {
          message = GameUtil.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
        }
        int textX = altIcons[0] + 10;
        AppCore.TextMetrics.drawOffsetText(altIcons[1], 10, 8321219, message, textX, 0);
      } else {
        int[] listRect = GameUtil.getListBounds("neighbor");
        int listX = listRect[0];
        int listY = listRect[1];
        int listWidth = listRect[2];
        int listHeight = listRect[3];
        int[] clip = BasePaint.getClip();
        int rowWidth = listWidth
            + (GameUtil.drawScrollBar("neighbor", listX + listWidth, listY + 5, listHeight - 10) ? 0 : 20);
        BasePaint.setClip(listX, listY, rowWidth, listHeight);
        int originY = listY - listRect[4];
        int itemHeight = AppCore.TextMetrics.getRowHeight("neighbor", listRect[5], 3);
        for (int n = 0; n < neighborCount; n++) {
          int itemY = GameUtil.getItemY("neighbor", n);
          if (itemY - listRect[4] <= listHeight && itemY - listRect[4] + itemHeight > 0) {
            int rowY = originY + itemY;
            DrawHelper.drawFrame(5, listX, rowY, rowWidth, itemHeight);
            short scaleIcon = DrawHelper.getIconRes(CityData.getScaleIcon(cityRecordFlags[n]), 0);
            int iconHeight = BaseRes.getResHeight(scaleIcon, 0);
            int iconWidth = BaseRes.getResWidth(scaleIcon, 0);
            LayoutMath.drawPngCentered(itemHeight, iconHeight, 2, rowY, scaleIcon, listX + 5, 0);
            // cityRecordFlags[n] is used directly as an index into scaleNames.
            byte scale = cityRecordFlags[n];
            // The first character of the scale name serves as its abbreviation, so every scale
            // name must be non-empty.
            String scaleShort = CityData.scaleNames[scale].substring(0, 1);
            StringBuilder builder = new StringBuilder();
            android.support.v13.app.a_2.y(builder, cityNames2[n], "(", scaleShort, " ");
            String title = android.support.v13.app.a_2.m(builder.append(cityMarks[n]).append(","),
                cityPrices[n], ")");
            int textX = listX + 10 + iconWidth;
            int halfHeight = itemHeight / 2;
            // The title sits in the upper half of the row and uses the static fontHeight field.
            // Example: a row 40 tall with a font height of 16 puts the title at rowY + 4.
            int titleY = halfHeight - fontHeight + rowY;
            BasePaint.setColor(15121270);
            BasePaint.drawString(title, textX, titleY, 0);
            AppCore.TextMetrics.drawOffsetText(halfHeight, rowY, 15204202,
                android.support.v13.app.a_2.o(new StringBuilder()
                    .append(GameUtil.getText(191, "di_\u5c5e\u56fd", null)).append(cityOwnerNames[n])
                    .append("("), cityAliases[n], ")"), textX, 0);
            // depthLimit holds the focused neighbour row.
            if (n == depthLimit && focused) {
              rowY -= 3;
              DrawHelper.drawFrame(3, listX - 3, rowY, rowWidth + 6, itemHeight + 6);
            }
          }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2],
            clip[3]);
      }
    } else if (tab == 4) {
      // management buttons
      int buttonCount = GameUtil.getButtonCount("manage");
      // Button ids are "manage" followed by the index, and comfiefSizes must hold at least
      // buttonCount entries. The button at actionType2 is highlighted and gets a frame 3 pixels
      // larger on each side.
      for (int n = 0; n < buttonCount; n++) {
        int buttonX = GameUtil.getButtonX("manage", "manage" + n);
        int buttonY = GameUtil.getButtonY("manage", "manage" + n);
        DrawHelper.drawButton(buttonX, buttonY, 49, altIcons[2] / 4, comfiefSizes[n], (actionType2 == n));
        if (actionType2 == n) {
          buttonX -= 3;
          buttonY -= 3;
          DrawHelper.drawFrame(3, buttonX, buttonY, DrawHelper.getButtonWidth(49) + 6,
              DrawHelper.getButtonHeight(49) + 6);
        }
      }
    }
    String cityName = CityData.getCityName(cityId);
    int cityX = CityData.getCityX(cityId);
    int cityY = CityData.getCityY(cityId);
    // The location is shown only when both coordinates are not -1, e.g. "Name(12,34)".
    if (cityX != -1 && cityY != -1) {
      String location = String.valueOf(cityName) + "(" + cityX + "," + cityY + ")";
      int textX = buttonBounds[0] + buttonBounds[2] + 10;
      TextUtil.drawOutlinedText(baseLayout[1], GameDialogUi.topOffset, 10, location, textX,
          1125928, 10452794, 0);
    }
    int switchState = -1;
    // Icon 874 appears only while "CityManagerSwitchCmd" is the current command and its state is
    // 0. Otherwise the icon is 873.
    if (CacheManager.currentCommand != null && CacheManager.currentCommand.equals("CityManagerSwitchCmd")) {
      switchState = CacheManager.commandState;
    }
    int switchIcon;
    if (switchState == 0) {
      switchIcon = 874;
    } else {
      switchIcon = 873;
    }
    BaseRes.drawPng(switchIcon, buttonBounds[0], buttonBounds[1], 0);
    boolean switchFocused = (focusArea == 2);
    DrawHelper.drawButton(buttonRect2[0], buttonRect2[1], 40, buttonRect2[2], 2547, switchFocused);
  }

  /**
   * Builds and sends message 4864. The body is a leading byte 0, then a flag and target, then the
   * page as an int. When targetName is non-null the flag is 1, the name is written as UTF, and
   * targetId is ignored. When targetName is null the flag is 0 and the long id is written.
   */
  public static void sendCityFiefListRequest(long targetId, String targetName, int page) {
    BaseIO.openDos("reqCityFiefList");
    BaseIO.writeByte("reqCityFiefList", (byte)0);
    if (targetName != null) {
      BaseIO.writeByte("reqCityFiefList", (byte)1);
      BaseIO.writeUTF("reqCityFiefList", targetName);
    } else {
      BaseIO.writeByte("reqCityFiefList", (byte)0);
      BaseIO.writeLong("reqCityFiefList", targetId);
    }
    BaseIO.writeInt("reqCityFiefList", page);
    // The bytes must be taken before the stream is closed, because both calls use the same stream
    // name.
    byte[] data = BaseIO.dos2DataArray("reqCityFiefList");
    BaseIO.closeDos("reqCityFiefList");
    GameUtil.sendMessage((short)4864, data);
  }
}
