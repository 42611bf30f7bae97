/*
 * Draws and drives the city management screens, keeping all their state in static fields that the
 * drawing and input methods share. The byte cooldown acts as the screen code. drawCityScreen picks
 * which panel to paint from it: the paged city list, a scrolling text page, a collection result, a
 * talent upgrade panel or a rename form. Other screens are handed to SupportPanel, BuildPage,
 * AttackPanel and CountryPage. The handlers read popup and menu results, send requests, and set
 * cooldown so the next draw shows the follow-up screen.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;

/**
 * Holds no instance state; every field is static and shared by all callers, so values persist
 * between frames and screens.
 */
public class CityPageFlow {
  public static int[] listRect;

  public static int[] alternateRect;

  public static int selectedIndex;

  public static boolean hasItems;

  public static int rowHeight;

  public static boolean infoPending;

  /**
   * Screen code read by drawCityScreen; the handlers set it to 20, 60, 63 or 80 to move between
   * screens.
   */
  public static byte cooldown;

  public static String pendingTitle;

  public static short altFlag;

  public static int checkState;

  public static String altText;

  public static int counter;

  public static String headerText;

  public static short cursorKey;

  public static int[] altArea;

  public static int[] headerFrame;

  public static boolean active;

  public static int activeArea;

  public static boolean autoOpen;

  public static int selectedIndex3;

  public static long cityId;

  public static int renameChoice;

  public static byte stateFlag;

  /**
   * Focused control on the list screen: 0 is the list itself, and 4, 1 and 3 highlight the three
   * buttons.
   */
  public static int focusIndex2;

  public static short[] treasureIds;

  public static int[] cityRect2;

  public static String cityName;

  public static boolean dirty;

  public static long[] cityIds;

  public static int category;

  public static boolean renameSent;

  public static int columnWidth;

  public static short[] buttonRect;

  public static short[] altIconFrame;

  public static int counter2;

  public static short[] pagerRect;

  public static int pageIndex3;

  public static int pageCount2;

  public static byte listKind;

  /**
   * Number of cities the list was last built for; drawCityScreen rebuilds when CityData reports a
   * different count.
   */
  public static int cityCount;

  public static int pageSize;

  public static boolean hasResult;

  public static int activeMode;

  public static int[] cachedBounds;

  public static short[] colorTable;

  public static short[] cancelFrame;

  public static short[] iconIds;

  public static int activeCount;

  public static boolean emptyTitle;

  public static int bagSlots;

  public static int cityItemCount;

  public static int expelCount;

  public static byte pageMode;

  public static int[] costFrame;

  public static int[] bannerRect;

  public static int[] cityLevels;

  public static int[] rectB;

  public static int[] headerRect;

  /**
   * Read once when the class is first loaded, not on every draw.
   */
  public static int screenWidth = BaseUtil.getScreenW();

  public static int screenHeight;

  public static int gap;

  public static int bottomMargin;

  public static int rowPadding;

  public static int rowTextPad;

  public static short[][] bodyTextColors;

  public static int focusIndex;

  public static int selectedIndex2;

  public static String[] buttonLabels;

  public static short[][] buttonFrames;

  public static String cityTitle;

  public static String cityTag;

  public static String cityKeyText;

  public static String residenceKey;

  public static String renameKey;

  public static String[] renameInputIds;

  /**
   * Slot 0 holds the rename text last typed; it keeps its old value when the input field returns
   * an empty string.
   */
  public static String[] renameInputText;

  /**
   * Paints one frame of the screen chosen by cooldown; any value with no matching branch draws
   * nothing.
   */
  public static void drawCityScreen() {
    if (cooldown == 6) {
      // Rebuilding keeps the list in step with CityData, for example after a city is gained or
      // lost.
      if (cityCount != CityData.cities().length)
        buildCityList();
      GameDialogUi.drawMessageFrameIcon((short) 8279);
      DrawHelper.drawButton(cityRect2[0], cityRect2[1], 40, cityRect2[2], 2547, (focusIndex2 == 4));
      DrawHelper.drawButton(buttonRect[0], buttonRect[1], 40, buttonRect[2], 2612, (focusIndex2 == 1));
      DrawHelper.drawButton(altIconFrame[0], altIconFrame[1], 40, altIconFrame[2], 2617, (focusIndex2 == 3));
      // The pager shows a 1-based page number while pageIndex3 counts from 0.
      GameDialogUi.drawCountSpinnerWide(pagerRect[0] + pagerRect[2] / 2, pagerRect[1], pageIndex3 + 1, pageCount2);
      if (GameUtil.listSize("citylist") == 0) {
        String str = TextUtil2.layoutText(GameDialogUi.panelRect[5], -10, 5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, 5, "di_列表为空", null);
        DrawHelper.drawText(str, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 13421772, 0, 0);
      } else {
        int[] arrayOfInt = GameUtil.listBounds("citylist");
        int i = arrayOfInt[0];
        int j = arrayOfInt[1];
        int k = arrayOfInt[2];
        int m = rowHeight;
        // leave room for the scroll bar when it is drawn
        if (!GameUtil.drawListScroll("citylist", i + k, j, arrayOfInt[3]))
          k += 20;
        // The previous clip is saved here and restored after the rows, so later drawing outside
        // the list is not cut off.
        int[] arrayOfInt1 = BasePaint.getClip();
        BasePaint.setClip(i, j, k, arrayOfInt[3]);
        for (int n = 0; n < GameUtil.listSize("citylist"); n++) {
          int i1 = GameUtil.rowOffset("citylist", n);
          // Row top is the list top plus the row's offset, minus the scroll amount in
          // arrayOfInt[4] when drawn.
          int i2 = j + i1;
          DrawHelper.drawBox(5, i, i2 - arrayOfInt[4], k, m);
          if (selectedIndex2 == n && focusIndex2 == 0)
            DrawHelper.drawBox(3, i - 2, j - 3 + i1 - arrayOfInt[4], k + 4, m + 6);
          int rowX = i + 5;
          int rowY = i2 - arrayOfInt[4];
          int rowW = k - 10;
          // The global index is pageIndex3 * pageSize + n; with page 2, page size 5 and row 3 it
          // is 13, so cities are loaded when cityIds has 13 or fewer entries.
          if (cityIds.length <= pageIndex3 * pageSize + n)
            loadCities();
          long l = cityIds[pageIndex3 * pageSize + n];
          // Text colour follows selectedIndex3, while the highlight box above follows
          // selectedIndex2.
          boolean bool = focusIndex2 == 0 && selectedIndex3 == n;
          int i3 = CityData.typeOf(l);
          short s = DrawHelper.resolveIcon(CityData.iconOf(i3), 0);
          int i4 = BaseRes.getResHeight(s, 0);
          int i5 = BaseRes.getResWidth(s, 0);
          int iconX = rowX + 5;
          BaseRes.drawPng(s, iconX, rowY + (m - i4) / 2, 0);
          // Width left for text after the 5-pixel padding, the icon and the gap between icon and
          // text.
          int textW = rowW - 5 - i5 - gap;
          String str1 = CityData.nameOf(l) + "(" + CityData.typeNames[i3] + "  " + CityData.coordX(l) + "," + CityData.coordY(l) + ")";
          int i7 = BasePaint.getFontHeight();
          int i8 = ResLayout.computeLineIndex(3, m, 3);
          int i9 = LayoutMath.centerOffset(rowTextPad, 2, m, 2);
          // Text that fits is drawn on one line; otherwise it wraps into a box two font heights
          // tall, narrowed by the width of one digit.
          if (textW >= BasePaint.getStringWidth(str1)) {
            str1 = CityData.nameOf(l) + "(" + CityData.typeNames[i3] + "  " + CityData.coordX(l) + ", " + CityData.coordY(l) + ")";
            BasePaint.setColor(bool ? 8321219 : GameDialogUi.colors[2]);
            BasePaint.drawString(str1, iconX + i5 + gap, rowY + i8 + BasePaint.getFontHeight(), 0);
          } else if (textW < BasePaint.getStringWidth(str1)) {
            int i10 = iconX + i5 + gap;
            int i11 = rowY + i9;
            BasePaint.drawStringRect(str1, i10, i11, i10, i11, textW - BasePaint.getStringWidth("0"), i7 * 2);
          }
        }
        BasePaint.setClip(arrayOfInt1[0], arrayOfInt1[1], arrayOfInt1[2], arrayOfInt1[3]);
      }
    } else if (cooldown == 7) {
      GameDialogUi.drawMessageFrameIcon((short) 8969);
      short[] arrayOfShort2 = CacheManager.textBounds(cityTag);
      int n = arrayOfShort2[5];
      DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
      int s = arrayOfShort2[2];
      // With no scroll bar drawn, the text may use the 20 pixels the bar would have taken.
      if (!CacheManager.drawTextScroll(cityTag, arrayOfShort2[0] + s, arrayOfShort2[1] + 5, (arrayOfShort2[3] - 10)))
        s += 20;
      BasePaint.setColor(GameDialogUi.colors[0]);
      BasePaint.drawStringRect(cityTitle, arrayOfShort2[0] + 5, arrayOfShort2[1] + 5 - n, arrayOfShort2[0] + 5, arrayOfShort2[1] + 5, (s - 10), (arrayOfShort2[3] - 10));
      DrawHelper.drawButton(cityLevels[0], cityLevels[1], 40, cityLevels[2], 2547, (checkState == 0));
    } else if (cooldown == 29) {
      GameDialogUi.drawMessageFrameIcon((short) 8281);
      String str = null;
      // An empty cityKeyText means no reply has arrived yet, so a waiting message is shown in its
      // place.
      if (cityKeyText.equals("")) {
        emptyTitle = true;
      } else {
        emptyTitle = false;
      }
      if (emptyTitle) {
        str = GameUtil.localize(219, "di_请求中", null);
      } else if (hasResult) {
        StringBuilder stringBuilder = new StringBuilder();
        TextMetrics.appendText(324, "di_提示征收成功", null, stringBuilder, "\n");
        str = stringBuilder.append(cityKeyText).toString();
      } else {
        str = cityKeyText;
      }
      DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
      DrawHelper.drawWrappedText(str, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[2] - 20, GameDialogUi.panelRect[5] - 20, GameDialogUi.colors[0], 0);
      DrawHelper.drawButton(cityLevels[0], cityLevels[1], 40, cityLevels[2], 2547, (checkState == 0));
      DrawHelper.drawButton(cachedBounds[0], cachedBounds[1], 40, cachedBounds[2], 2659, (checkState == 1));
    } else if (cooldown == 31) {
      SupportPanel.drawHeader();
    } else if (cooldown == 30) {
      drawExpelList();
    } else if (cooldown == 34) {
      DrawHelper.drawBusy(8321219);
    } else if (cooldown == 32) {
      BuildPage.handlePhase();
    } else if (cooldown == 40) {
      // hasItems is reused here to mean an upgrade timer is still running, that is, time left
      // above zero.
      if (CityData.talentTimeLeft(cityId) <= 0) {
        hasItems = false;
      } else {
        hasItems = true;
      }
      int j = BasePaint.getStringWidth("天");
      GameDialogUi.drawMessageFrameIcon((short) 221);
      BaseRes.getResHeight(2467, 0);
      int i1 = BaseRes.getResHeight(2002, 0);
      int k = GameDialogUi.panelRect[0] + 5;
      int i2 = GameDialogUi.panelRect[2] - 10;
      DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
      int i = GameDialogUi.panelRect[4] + 10;
      int i3 = BasePaint.getFontHeight();
      String str1 = TextMetrics.joinText(1789, "di_标题当前天赋", null, android.support.v13.app.a_2.p("【"), "】");
      int i4 = LayoutHelper.drawColoredStringAt(k, 5, 10092339, str1, i, 0);
      i += i3 + 5;
      DrawHelper.drawText(CityData.talentName(CityData.talentLevel(cityId)) + GameUtil.localize(1790, "di_标题增长", null), i4, i, 8321219, 0, 0);
      DrawHelper.drawText(CityData.talentBonus(cityId) + "%", BasePaint.getStringWidth(CityData.talentName(CityData.talentLevel(cityId)) + GameUtil.localize(1790, "di_标题增长", null)) + k + 5 + 5, i, 8321219, 0, 0);
      i += i3 + 5;
      if (hasItems) {
        DrawHelper.drawText(GameUtil.localize(318, "di_提示天赋升级", null), i4, i, 8321219, 0, 0);
        i += i3 + 5;
        DrawHelper.drawText(TextMetrics.joinText(1805, "di_标题剩余时间", null, new StringBuilder(), ": "), i4, i, GameDialogUi.colors[0], 0, 0);
        // The remaining time is divided by 1000 before formatting; its x is five widths of a
        // single glyph past the panel's left edge.
        DrawHelper.drawText(DrawHelper.formatTime(CityData.talentTimeLeft(cityId) / 1000), j * 5 + k, i, GameDialogUi.colors[0], 0, 0);
      } else {
        StringBuilder stringBuilder = android.support.v13.app.a_2.p("");
        // A negative talent index shows -1 as the cost instead of indexing upgradeCosts.
        int level = CityData.talentIndex(cityId);
        DrawHelper.drawWrappedText(GameUtil.localize(1822, "re_提示提升铜钱", new String[][] { new String[] { "数量", stringBuilder.append((level >= 0) ? CityData.upgradeCosts[level] : -1).toString() } }), i4, i, i4, i, i2, BasePaint.getFontHeight() * 2, 8321219, 0);
        int i5 = i3 * 2 + i;
        // Vertical offset that centres the icon on a text line; a 16-pixel line and a 12-pixel
        // icon give 2.
        int i6 = (i3 - i1) / 2;
        BaseRes.drawPng(2002, i4, i5 + i6, 0);
        int i7 = i1 + k + 5;
        DrawHelper.drawText(": " + RoleData.accumA, i7, i5, GameDialogUi.colors[0], 0, 0);
        i5 += i3 + 5;
        BaseRes.drawPng(2003, i4, i6 + i5, 0);
        DrawHelper.drawText(": " + RoleData.accumB, i7, i5, GameDialogUi.colors[0], 0, 0);
        i5 += i3 + 5;
        DrawHelper.drawText(GameUtil.localize(1791, "di_标题升级时间", null), i4, i5, GameDialogUi.colors[0], 0, 0);
        int level2 = CityData.talentIndex(cityId);
        DrawHelper.drawText(DrawHelper.formatTime(((level2 >= 0) ? CityData.upgradeTimes[level2] : -1) / 1000), ResLayout.localizedWidth(1791, "di_标题升级时间", null, k + 25), i5, GameDialogUi.colors[0], 0, 0);
      }
      DrawHelper.drawButton(rectB[0], rectB[1], 40, rectB[2], 2547, (selectedIndex == 1));
      // The upgrade button is drawn only when no upgrade is running.
      if (!hasItems)
        DrawHelper.drawButton(alternateRect[0], alternateRect[1], 40, alternateRect[2], 2573, (selectedIndex == 0));
      if (infoPending)
        BuildPage.drawOverlay();
    } else if (cooldown == 50) {
      CountryPage.drawInputPanel();
    } else if (cooldown == 60) {
      drawPanel();
    } else if (cooldown == 61) {
      SupportPanel.showAnnouncement(8289, null);
    } else if (cooldown == 23) {
      drawPanel();
      GameDialogUi.drawStateCompFrame();
    } else if (cooldown == 70) {
      GameDialogUi.drawMessageFrameIcon((short) 291);
      GameUtil.drawMenu(residenceKey, true, false);
      CacheManager.drawList("taxlistreturn");
    } else {
      if (cooldown == 80) {
        GameDialogUi.drawMessageFrameIcon((short) 207);
        String str1 = TextMetrics.joinText(1798, "di_标题请输入新城主名", null, ResLayout.newBuilderAfter(GameDialogUi.panelRect[5], -10, 5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10), " ：");
        DrawHelper.drawText(str1, GameDialogUi.panelRect[0] + 5 + 5, BasePaint.getFontHeight() + GameDialogUi.panelRect[4] + 5, 8321219, 0, 0);
        str1 = renameInputText[0];
        boolean bool = renameChoice == 0;
        // On pattern form 3 the input box is always drawn focused; elsewhere only when menu choice
        // 0 is selected.
        boolean focused = (BaseExt.getCurPatForm() == 3) ? true : bool;
        int y = TextMetrics.lineY(3, GameDialogUi.panelRect[4] + 5);
        int w = GameDialogUi.panelRect[2] - 30;
        BasePaint.getFontHeight();
        DrawHelper.drawInputBox(GameDialogUi.panelRect[0] + 5 + 5, y, w, str1, focused);
        GameUtil.drawMenu(renameKey, true, false);
      } else if (cooldown == 53) {
        drawExpelList();
        GameDialogUi.drawStateCompFrame();
      } else if (cooldown == 21) {
        SupportPanel.drawCityPage();
      } else if (cooldown == 24) {
        BuildPage.drawPage();
      } else if (cooldown == 2) {
        AttackPanel.drawPanel2();
      } else if (cooldown == 63) {
        BuildPage.drawPage();
      } else if (cooldown == 22) {
        SupportPanel.updateScreen();
      } else if (cooldown == 64) {
        AttackPanel.drawPanel2();
      }
    }
  }

  /**
   * Pops one popup command and acts only when it ends in "2", taking that as a confirmed choice.
   * It strips the suffix and compares the rest with buttonLabels entries 2, 7 and 8. Entry 7 shows
   * a waiting tip and sends an expel request for the id at selectedIndex3 in BuildPage.expelIds.
   * It always returns -1.
   */
  public static int handleSuffixCommand() {
    String str;
    if ((str = GameDialogUi.pollStatePop()).endsWith("2")) {
      str = str.substring(0, str.length() - 1);
      if (str.equals(buttonLabels[2])) {
        cooldown = 60;
      } else {
        if (str.equals(buttonLabels[7])) {
          DrawHelper.showWaiting(GameUtil.localize(1854, "di_提示驱逐中", null));
          SupportPanel.expelMember(cityId, null, BuildPage.expelIds[selectedIndex3]);
          CityData.nameOf(cityId);
          cooldown = 60;
          return -1;
        }
        if (str.equals(buttonLabels[8])) {
          cooldown = 63;
          BuildPage.setMode(0, 0);
        }
      }
    }
    return -1;
  }

  /**
   * Draws a header and a wrapped pendingTitle message. The header is an icon frame when headerText
   * is null; otherwise it is a text bar with a box below filling the remaining three quarters of
   * the frame height. The second button is drawn only when exactly one of altText and altFlag is
   * set. altFlag then serves as the button image, and autoOpen selects style 41 over 40.
   */
  public static void drawTitleBar() {
    if (headerText == null) {
      GameDialogUi.drawMessageFrameIcon(cursorKey);
    } else {
      DrawHelper.drawTextFrame(DrawHelper.frameX, ResLayout.computeBodyTop(9, (DrawHelper.frameHeight / 4), 2, DrawHelper.frameY), 9, DrawHelper.frameWidth, headerText, false);
      DrawHelper.drawBox(4, DrawHelper.frameX, ResLayout.computeBodyTop(9, (DrawHelper.frameHeight / 4), 2, (DrawHelper.frameY + DrawHelper.barHeight(9))), DrawHelper.frameWidth, (DrawHelper.frameHeight * 3 / 4 - DrawHelper.barHeight(9)));
    }
    DrawHelper.drawWrappedText(pendingTitle, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[2] - 20, GameDialogUi.panelRect[5] - 20, 8321219, 0);
    DrawHelper.drawButton(headerFrame[0], headerFrame[1], 40, headerFrame[2], 2547, (activeArea == 0));
    if (altText == null && altFlag != 0) {
      DrawHelper.drawButton(altArea[0], altArea[1], (autoOpen ? 41 : 40), altArea[2], altFlag, (activeArea == 1));
    } else if (altText != null && altFlag == 0) {
      DrawHelper.drawTextFrame(altArea[0], altArea[1], 40, altArea[2], altText, (activeArea == 1));
    }
  }

  /**
   * Runs each frame while the rename form is open. A poll result of 0 cancels the form. Outside
   * SupportPanel page state 94 it returns to screen 20; inside that state it clears
   * SupportPanel.screenWidth.
   */
  public static int handleRenameInput() {
    if (GameDialogUi.pollResult() == 0) {
      if (SupportPanel.pageState == 94) {
        int kind = SupportPanel.kindIndex;
        SupportPanel.screenWidth = 0;
      } else {
        cooldown = 20;
      }
      return -1;
    }
    String str = BaseInput.getText(renameInputIds[0]);
    // Copying only non-empty text keeps the last name when the field reports nothing.
    if (!str.equals(""))
      renameInputText[0] = str;
    // On pattern form 3 the text is read back with the stored value as default, and the input
    // field is shown again on every call.
    if (BaseExt.getCurPatForm() == 3) {
      renameInputText[0] = BaseInput.getText(renameInputIds[0], renameInputText[0]);
      BaseInput.showText(1, renameInputIds[0], GameUtil.localize(1797, "di_标题新名字", null), renameInputText[0], 0, 3, 16, 0, false);
    }
    renameChoice = GameUtil.menuSelection(renameKey);
    // Menu choices act only once the menu state ends in "2". Choice 0 opens the input, 2 submits
    // and 1 cancels. Input state is cleared after any of them.
    if (GameUtil.menuState(renameKey, 3).endsWith("2")) {
      if (renameChoice == 0) {
        if (BaseExt.getCurPatForm() != 3) {
          BaseInput.showText(renameInputIds[0], GameUtil.localize(1797, "di_标题新名字", null), renameInputText[0], 0, 3, 16, 0, false);
        }
      } else if (renameChoice == 2) {
        // In page state 94 a confirmation tip naming the city and the new ruler is shown and the
        // state moves to 75. Otherwise the transfer is sent at once with the text read at the top
        // of this call.
        if (SupportPanel.pageState == 94) {
          DrawHelper.showTip(GameUtil.localize(1821, "re_提示城池让贤", new String[][] { { "城池名", cityName }, { "君主名", renameInputText[0] } }), 0);
          SupportPanel.pageState = 75;
        } else {
          SupportPanel.transferCity(cityId, cityName, 0L, str);
        }
        // The second assignment wins, so after a submit the rename screen (80) stays up with
        // renameSent set.
        cooldown = 20;
        cooldown = 80;
        renameSent = true;
      } else if (renameChoice == 1) {
        if (SupportPanel.pageState == 94) {
          int kind = SupportPanel.kindIndex;
          SupportPanel.screenWidth = 0;
        } else {
          cooldown = 20;
        }
      }
      BaseInput.clearState();
    }
    return -1;
  }
}
