/*
 * Shows a page of visitable generals: a list of the current page's rows on the left, a detail pane
 * for the selected one on the right, a pager, and return and visit buttons. showTip opens the page
 * and FamousVisitState.initLayout asks for page 1. readVisitList stores each reply in the static
 * row arrays. Each frame, update copies the paging into FamousVisitState and turns button presses
 * into page or visit requests, and drawPanel paints from both. A visit moves through
 * requestPending and requestStep: showConfirm sets step 0, update sends the visit on confirm and
 * sets step 1, the reply sets step 2, update then clears requestPending and drawPanel puts the
 * step back to 0.
 */
package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import app.ui.CityBattleScreen;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.PanelMath;
import valneRen.game.DrawActions;
import valneRen.game.TextUtil2;
import layout.LayoutUtil;
import valneRen.game.ResLayout;
import draw.DrawCalls;
import layout.Align;
import layout.AlignUtil;
import valneRen.data.DrawUtil;
import valneRen.data.LayoutMath;
import valneRen.data.DrawMath;
import valneRen.game.RequestSender;

public class FamousVisitPage {
  /**
   * Row index that update falls back to when a new page has fewer rows than the current selection.
   */
  public static final int ZERO_INDEX;

  static {
    ZERO_INDEX = 0;
    // read only so that GameDialogUi is initialised
    int fontSize = GameDialogUi.marginSmall;
  }

  /**
   * The page of visitable generals last received, one entry per row: id, name, level, rank, star
   * count, portrait, title, the extra value under the title and six scores. totalCount is the
   * number of pages and pageNo the page these rows are; levels stays null until a page arrives.
   */
  public static long[] ids;
  public static String[] names;
  public static byte[] levels;
  public static byte[] ranks;
  public static short[] stars;
  public static short[] icons;
  public static String[] titleNames;
  public static int[] extraValues;
  public static int[] scores1;
  public static int[] scores2;
  public static int[] scores3;
  public static int[] scores4;
  public static int[] scores5;
  public static int[] scores6;
  public static int totalCount;
  public static int pageNo;

  /** A visit the player asked for: set by the confirm box, cleared on cancel or by the reply. */
  public static boolean requestPending;
  /** Set while a box is up over the page (drawPanel). */
  static boolean boxOver;
  /** 0 while the confirm box is open, 1 once the visit is sent, 2 once its reply arrived. */
  public static int requestStep;

  /** Asks the player to confirm a visit; update reads the answer through getRequestState. */
  public static void showConfirm(String text, int mode) {
    DrawHelper.showConfirm(text, mode);
    // Setting requestPending makes update poll getRequestState instead of reading the buttons
    // until the visit ends.
    requestPending = true;
    requestStep = 0;
  }

  /**
   * 0 once when the player confirmed (the caller sends the visit), 1 when the player cancelled or
   * the visit's reply arrived, -1 while the box is open or the reply is awaited.
   */
  public static int getRequestState() {
    // Step 0 means the confirm box is open; any other step just waits for readVisitList to move
    // the step to 2.
    if (requestStep == 0) {
      int answer = DrawHelper.pollResult();
      if (answer == 0) {
        // Moving to step 1 makes later calls return -1, so update sends the visit request only
        // once.
        requestStep = 1;
        return 0;
      }
      // The code treats a positive answer as a cancel and a negative one as the box still being
      // open.
      return answer > 0 ? 1 : -1;
    }
    return requestStep == 2 ? 1 : -1;
  }

  /** Whether a visit's reply has arrived and its wait is over. */
  public static boolean isRequestDone() {
    return requestStep == 2 && !requestPending;
  }

  public static void resetRequest() {
    // Only the step is reset; requestPending keeps its value.
    requestStep = 0;
  }

  /**
   * Asks for page {@code page} of {@code pageSize} rows. It is request 12915 with general id 0,
   * which visits nobody; update sends the same request with the chosen general's id.
   */
  public static void setPage(int page, int pageSize) {
    // The body is the general id followed by the page number, in that order; update writes the
    // same two fields for a real visit.
    BaseIO.openDos("reqFamousVisit");
    BaseIO.writeLong("reqFamousVisit", 0L);
    BaseIO.writeShort("reqFamousVisit", (short) page);
    RequestSender.sendRequest(
        "reqFamousVisit", (short) pageSize, "reqFamousVisit", "reqFamousVisit", (short) 12915);
  }

  /**
   * Reply to 12915: B result (0 = done), U message (shown when not empty), S page count, S page,
   * B rows, then per row L id, U name, B level, B rank, S stars, S portrait, U title, I extra value,
   * 6 x I scores. A failed visit keeps the rows shown.
   */
  public static void readVisitList(String s) {
    // Only a reply to a visit the player asked for ends the wait; a plain page reply leaves
    // requestStep as it is.
    if (requestPending) {
      requestStep = 2;
    }
    byte result = BaseIO.readByte(s);
    String message = BaseIO.readUTF(s);
    if (message.length() > 0) {
      DrawHelper.showMessage(message);
    }
    // Nothing after the message is read on a non-zero result, so totalCount and pageNo also stay
    // at the last good page.
    if (result != 0) {
      return;
    }
    totalCount = BaseIO.readShort(s);
    pageNo = BaseIO.readShort(s);
    // Every column is allocated afresh at this count, replacing the previous page's arrays rather
    // than reusing them.
    int n = BaseIO.readByte(s);
    ids = new long[n];
    names = new String[n];
    ranks = new byte[n];
    stars = new short[n];
    icons = new short[n];
    titleNames = new String[n];
    extraValues = new int[n];
    scores1 = new int[n];
    scores2 = new int[n];
    scores3 = new int[n];
    scores4 = new int[n];
    scores5 = new int[n];
    scores6 = new int[n];
    byte[] rowLevels = new byte[n];
    // Fields are read in the exact order listed above; reading one out of order would shift every
    // later field of the row.
    for (int i = 0; i < n; ++i) {
      ids[i] = BaseIO.readLong(s);
      names[i] = BaseIO.readUTF(s);
      rowLevels[i] = BaseIO.readByte(s);
      ranks[i] = BaseIO.readByte(s);
      stars[i] = BaseIO.readShort(s);
      icons[i] = BaseIO.readShort(s);
      titleNames[i] = BaseIO.readUTF(s);
      extraValues[i] = BaseIO.readInt(s);
      scores1[i] = BaseIO.readInt(s);
      scores2[i] = BaseIO.readInt(s);
      scores3[i] = BaseIO.readInt(s);
      scores4[i] = BaseIO.readInt(s);
      scores5[i] = BaseIO.readInt(s);
      scores6[i] = BaseIO.readInt(s);
    }
    // levels is set last: getListSize counts rows from it, so the other columns are complete then.
    levels = rowLevels;
  }

  /**
   * Paints one frame of the page in this order: the outer frame and header strip, the left list
   * with the selected row framed, the pager under the list, the detail pane for the selected
   * general, then the button group. Each pane shows a localized empty-list message while
   * FamousVisitState.totalCount is 0 or below. That also covers the -1 initLayout sets before the
   * first reply.
   */
  public static void drawPanel() {
    // a box over the page (a visit's confirm or refusal) dims the screen and stands past the page's frame, which
    // alone is drawn each frame: once it closes, the page the visit page was opened over is drawn again under it,
    // as the country page does (CountryPage.redrawUnder)
    if (DrawHelper.hasDialog()) {
      boxOver = true;
    } else if (boxOver) {
      boxOver = false;
      PageMain.drawUnder(PageMain.getTempStatus(), 79);
    }
    BasePaint.setFont(0, FamousVisitState.fontId);
    // The outer frame starts 20 px left of the panel and is 40 px wider, so it overhangs by 20 on
    // each side; the header strip uses the same span.
    int panelX = GameDialogUi.panelRect[0] - 20;
    int headerH = GameDialogUi.innerHeight;
    TextUtil2.drawFrame(
        GameDialogUi.panelRect[3],
        headerH,
        5,
        24,
        panelX,
        GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5,
        GameDialogUi.panelRect[2] + 40);
    DrawHelper.fillSkillRectBottom(
        GameDialogUi.panelRect[0] - 20,
        GameDialogUi.panelRect[1],
        GameDialogUi.rowHeight,
        GameDialogUi.panelRect[2] + 40,
        10529,
        false);
    GameDialogUi.drawReturnIcon();
    GameDialogUi.drawClippedFrame(
        GameDialogUi.panelRect[0],
        GameDialogUi.panelRect[4],
        FamousVisitState.infoWidth,
        GameDialogUi.panelRect[5]);
    // The left pane is infoWidth wide from panelRect[0]; its empty-state frame is inset 5 px on
    // every side.
    if (FamousVisitState.totalCount <= 0) {
      DrawHelper.drawFrame(
          4,
          GameDialogUi.panelRect[0] + 5,
          GameDialogUi.panelRect[4] + 5,
          FamousVisitState.infoWidth - 10,
          GameDialogUi.panelRect[5] - 10);
      String msg = CityBattleScreen.localize(5, "di_列表为空", null);
      DrawCalls.drawColoredText(
          GameDialogUi.panelRect[4], 10, 13421772, msg, GameDialogUi.panelRect[0] + 10, 0);
    } else {
      // Star icons are indexed by iconIdx; every row takes its icon width and height from the
      // first entry.
      int[] iconIds = new int[] {8219, 8220, 8217, 8218, 8328};
      int iconW = BaseRes.getResWidth(iconIds[0], 0);
      int iconH = BaseRes.getResHeight(iconIds[0], 0);
      int itemX = GameDialogUi.panelRect[0] + 5;
      // Rows start itemGap below the pane top and step by itemHeight plus itemGap. initLayout
      // gives the NEWFGLEFTCHECK hit areas these same positions, so the two must change together.
      int itemY = GameDialogUi.panelRect[4] + FamousVisitState.itemGap;
      for (int i = 0; i < FamousVisitState.listSize; ++i) {
        short star = stars[i];
        String name = names[i];
        String level =
            android.support.v13.app.a_2
                .p(LayoutUtil.withLocalized(
                    1586, "di_级", null, android.support.v13.app.a_2.d(levels[i], "")))
                .append(RankText.Formatter.rankName(ranks[i]))
                .toString();
        // stars above 4 share the icons of lower ranks
        int iconIdx = star;
        // Stars 0 to 4 use their own index; star 5 takes index 4, stars 6 and 8 take index 1, and
        // 7 or anything above 8 takes index 0.
        if (star > 4) {
          if (star != 6 && star != 8) iconIdx = star == 5 ? 4 : 0;
          else iconIdx = 1;
        }
        DrawHelper.drawFrame(
            4, itemX, itemY, FamousVisitState.itemWidth, FamousVisitState.itemHeight);
        BasePaint.setColor(15191666);
        // Name and level are aligned within the row width less the icon width and 10 px, which
        // leaves the right end free for the star icon.
        BasePaint.drawString(
            name,
            AlignUtil.alignString(
                name, FamousVisitState.itemWidth - 10 - iconW, 2, itemX),
            itemY + 3,
            0);
        // The level line starts one font height plus 6 below the row top, 3 px under the end of
        // the name line, which starts at 3.
        BasePaint.drawString(
            level,
            AlignUtil.alignString(
                level, FamousVisitState.itemWidth - 10 - iconW, 2, itemX),
            BasePaint.getFontHeight() + itemY + 6,
            0);
        int pngId = iconIds[iconIdx];
        int iconX = LayoutMath.remainingSpace(FamousVisitState.itemWidth, itemX, 5, iconW);
        DrawMath.drawCentered(FamousVisitState.itemHeight, iconH, 2, itemY, pngId, iconX, 0);
        // The selected row gets a second frame that is 3 px larger on every side.
        if (FamousVisitState.selectedIndex == i) {
          DrawHelper.drawFrame(
              3,
              itemX - 3,
              itemY - 3,
              FamousVisitState.itemWidth + 6,
              FamousVisitState.itemHeight + 6);
        }
        itemY += FamousVisitState.itemHeight + FamousVisitState.itemGap;
      }
    }
    // Only a press in the NEWFGBTNCMD group swaps the pager images: index 2 shows the pressed
    // image on the previous button, index 3 on the next one.
    String key = AutoSettingsStore.ButtonDrawer.pressedList;
    int idx = -1;
    if (key != null && "NEWFGBTNCMD".equals(key)) {
      idx = AutoSettingsStore.ButtonDrawer.pressedIndex;
    }
    int leftBtn = idx == 2 ? 10251 : 10250;
    BaseRes.drawPng(
        leftBtn, FamousVisitState.prevButtonRect[0], FamousVisitState.prevButtonRect[1], 2);
    int rightBtn = idx == 3 ? 10251 : 10250;
    BaseRes.drawPng(
        rightBtn, FamousVisitState.nextButtonRect[0], FamousVisitState.nextButtonRect[1], 0);
    if (FamousVisitState.totalCount > 0) {
      // The page spinner is centred on infoRect, the strip that initLayout places between the two
      // pager buttons.
      int pagerX = FamousVisitState.infoRect[2] / 2 + FamousVisitState.infoRect[0];
      GameDialogUi.drawCountSpinner(
          pagerX, FamousVisitState.infoRect[1], FamousVisitState.pageNo, FamousVisitState.totalCount);
    }
    // The right pane starts 5 px past the left pane and takes the rest of the panel width.
    GameDialogUi.drawClippedFrame(
        GameDialogUi.panelRect[0] + FamousVisitState.infoWidth + 5,
        GameDialogUi.panelRect[4],
        GameDialogUi.panelRect[2] - FamousVisitState.infoWidth - 5,
        GameDialogUi.panelRect[5]);
    if (FamousVisitState.totalCount <= 0) {
      DrawHelper.drawFrame(
          4,
          DrawActions.sumFour(GameDialogUi.panelRect[0], FamousVisitState.infoWidth, 5, 5),
          GameDialogUi.panelRect[4] + 5,
          PanelMath.remainingWidth(GameDialogUi.panelRect[2], FamousVisitState.infoWidth, 5, -10),
          GameDialogUi.panelRect[5] - 10);
      String msg = CityBattleScreen.localize(5, "di_列表为空", null);
      DrawCalls.drawColoredText(
          GameDialogUi.panelRect[4],
          10,
          13421772,
          msg,
          GameDialogUi.panelRect[0] + FamousVisitState.infoWidth + 15,
          0);
    } else {
      int panelX4 = DrawActions.sumFour(GameDialogUi.panelRect[0], FamousVisitState.infoWidth, 5, 5);
      int panelY4 = GameDialogUi.panelRect[4] + 10;
      int panelW4 = PanelMath.remainingWidth(GameDialogUi.panelRect[2], FamousVisitState.infoWidth, 5, -10);
      int h1 = BaseRes.getResWidth(10528, 0);
      int h2 = BaseRes.getResHeight(10528, 0);
      // h3 is the height left for the score grid: the pane height less the 10 px top inset, the
      // header image, the 10528 panel, a 5 px gap and 10 px at the bottom.
      int h3 =
          GameDialogUi.panelRect[5] - 10 - BaseRes.getResHeight(9005, 0) - h2 - 5 - 10;
      int iconW = BaseRes.getResWidth(8975, 0);
      int iconH = BaseRes.getResHeight(8975, 0);
      int innerX = panelX4 + 5;
      BaseRes.drawPng(9005, innerX, panelY4, 0);
      // Every detail below reads the arrays at FamousVisitState.selectedIndex, which update keeps
      // below listSize; the row's portrait value is drawn as a resource id over the header image.
      BaseRes.drawPng(
          icons[FamousVisitState.selectedIndex], panelX4 + 10, panelY4 + 5, 0);
      String nickname = names[FamousVisitState.selectedIndex];
      int textX = panelX4 + 15;
      BasePaint.drawString(
          nickname,
          BaseRes.getResWidth(9005, 0) + textX,
          panelY4 + 5,
          0);
      byte level = levels[FamousVisitState.selectedIndex];
      String levelUnit = CityBattleScreen.localize(1586, "di_级", null);
      // The level line joins the level number, the localized level unit and the rank name.
      BasePaint.drawString(
          (int) level
              + levelUnit
              + RankText.Formatter.rankName(ranks[FamousVisitState.selectedIndex]),
          BaseRes.getResWidth(9005, 0) + textX,
          BasePaint.getFontHeight() + panelY4 + 5,
          0);
      short[] rightIconIds = new short[] {8975, 8982, 8971};
      String[] rightMetrics = new String[] {
          titleNames[FamousVisitState.selectedIndex],
          android.support.v13.app.a_2.p("")
              .append(extraValues[FamousVisitState.selectedIndex])
              .toString(),
          DrawCalls.appendNumberText(
              new StringBuilder(),
              stars[FamousVisitState.selectedIndex],
              2297,
              "di_星",
              null)
      };
      int contentY = LayoutUtil.stackHeight(9005, 0, 5, panelY4);
      int iconX = (panelW4 - h1) / 2 + panelX4;
      BaseRes.drawPng(10528, iconX, contentY, 0);
      int labelW = h1 - iconW - 15;
      int innerY = BasePaint.getFontHeight() + 6;
      // The three info rows split the h2-high panel into thirds, centred at h2/6, h2/2 and 5*h2/6
      // below contentY. That is why the heights passed are h2/3, h2 and 5*h2/3; for h2 = 90 the
      // centres are at 15, 45 and 75.
      int rowH = h2 / 3;
      int iconLeft = iconX + 5;
      int miniX = PanelMath.drawIconNext(
          rowH, iconH, 2, contentY, rightIconIds[0], iconLeft, 0, iconX, iconW);
      DrawHelper.drawFrame(2, miniX + 10, (rowH - innerY) / 2 + contentY, labelW, innerY);
      DrawCalls.drawVCenteredText(rowH, 2, contentY, rightMetrics[0], miniX + 15, 0);
      BaseRes.drawPng(rightIconIds[1], iconLeft, (h2 - iconH) / 2 + contentY, 0);
      DrawHelper.drawFrame(2, miniX + 10, (h2 - innerY) / 2 + contentY, labelW, innerY);
      DrawCalls.drawVCenteredText(h2, 2, contentY, rightMetrics[1], miniX + 15, 0);
      int lastRowH = h2 * 5 / 3;
      BaseRes.drawPng(rightIconIds[2], iconLeft, (lastRowH - iconH) / 2 + contentY, 0);
      DrawHelper.drawFrame(2, miniX + 10, (lastRowH - innerY) / 2 + contentY, labelW, innerY);
      BasePaint.drawString(
          rightMetrics[2], miniX + 15, (lastRowH - BasePaint.getFontHeight()) / 2 + contentY, 0);
      // The score grid starts directly under the info panel.
      contentY += h2;
      short[] tabIconIds = new short[] {8979, 8974, 8978, 8981, 8985, 8973};
      String[] tabMetrics = new String[] {
          android.support.v13.app.a_2.m(
              new StringBuilder(), scores1[FamousVisitState.selectedIndex], ""),
          android.support.v13.app.a_2.m(
              new StringBuilder(), scores2[FamousVisitState.selectedIndex], ""),
          android.support.v13.app.a_2.m(
              new StringBuilder(), scores3[FamousVisitState.selectedIndex], ""),
          android.support.v13.app.a_2.m(
              new StringBuilder(), scores4[FamousVisitState.selectedIndex], ""),
          android.support.v13.app.a_2.m(
              new StringBuilder(), scores5[FamousVisitState.selectedIndex], ""),
          android.support.v13.app.a_2.m(
              new StringBuilder(), scores6[FamousVisitState.selectedIndex], "")
      };
      BasePaint.setColor(13421772);
      int iconStep = iconW + 5;
      // Each of the two columns gets half the pane, less its icon and margins, as the width of its
      // value box.
      int cellW = (panelW4 - 15) / 2 - iconStep - 10;
      // Three rows of two: row ci shows scores ci*2 and ci*2+1, so scores1 and scores2 share the
      // first row and scores5 and scores6 the last.
      for (int ci = 0; ci < 3; ++ci) {
        int cellLeftX = innerX + iconStep;
        // Each row takes a third of h3; for h3 = 150 every row is 50 px high.
        int cellSlot = h3 / 3;
        int cellPadY = (cellSlot - innerY) / 2 + contentY;
        DrawHelper.drawFrame(2, cellLeftX, cellPadY, cellW, innerY);
        int rightIconX = DrawUtil.offsetX(panelW4, 2, panelX4, 5);
        int rightStartX = rightIconX + iconStep;
        DrawHelper.drawFrame(2, rightStartX, cellPadY, cellW, innerY);
        int ci2 = ci * 2;
        int rowBaseY = DrawUtil.drawIcon(
            cellSlot, iconH, 2, contentY, tabIconIds[ci2], innerX, 0);
        BasePaint.drawString(
            tabMetrics[ci2],
            AlignUtil.alignString(tabMetrics[ci2], cellW, 2, cellLeftX),
            (cellSlot - BasePaint.getFontHeight()) / 2 + contentY,
            0);
        // The right icon uses the y that drawIcon returned for the left icon, so both icons in a
        // row line up.
        BaseRes.drawPng(tabIconIds[ci2 + 1], rightIconX, rowBaseY, 0);
        BasePaint.drawString(
            tabMetrics[ci2 + 1],
            AlignUtil.alignString(tabMetrics[ci2 + 1], cellW, 2, rightStartX),
            (cellSlot - BasePaint.getFontHeight()) / 2 + contentY,
            0);
        contentY += cellSlot;
      }
    }
    // the return and visit commands at the panel's bottom row
    AutoSettingsStore.ButtonDrawer.drawGroup("NEWFGBTNCMD");
    AutoSettingsStore.ButtonDrawer.setFlag("NEWFGBTNCMD");
    // Once update has cleared requestPending for a visit whose reply arrived, the step goes back
    // to 0 here so the next visit starts from the confirm box.
    if (isRequestDone()) {
      resetRequest();
    }
    if (DrawHelper.hasPendingDraw()) {
      DrawHelper.fillBackground(8321219);
    }
    // The font set at the start is undone so pages drawn after this one use the default.
    BasePaint.resetDefaultFont();
  }

  /**
   * Row count of the last good page, or 0 before any page has arrived.
   */
  public static int getListSize() {
    return levels != null ? levels.length : 0;
  }

  /**
   * With mode 0 and the page not yet shown, opens the page; otherwise a non-zero mode shows the
   * message. Mode 0 while status 79 is already set does nothing.
   */
  public static void showTip(int mode, String msg) {
    if (PageMain.getStatus() == 79) {
      if (mode != 0) {
        DrawHelper.showMessage(msg);
      }
    } else if (mode == 0) {
      DrawHelper.setInputEnabled(false);
      // The current status is kept as the temp status so drawPanel can redraw that page under a
      // box when it closes. Input stays off until FamousVisitState.reset turns it back on.
      PageMain.setTempStatus(PageMain.getStatus());
      PageMain.setStatus(79);
      // initLayout also sends the request for page 1.
      FamousVisitState.initLayout();
    } else {
      DrawHelper.showMessage(msg);
    }
  }

  /**
   * Runs one frame of input and returns 0 when the page leaves, -1 while it stays. It first
   * mirrors the stored page into FamousVisitState. It then either drives a pending visit or, in
   * this order, reads the return check, the command buttons and the row buttons.
   */
  public static int update() {
    if (FamousVisitState.totalCount <= 0) {
      FamousVisitState.totalCount = totalCount;
      FamousVisitState.listSize = getListSize();
    }
    FamousVisitState.totalCount = totalCount;
    FamousVisitState.pageNo = pageNo;
    FamousVisitState.listSize = getListSize();
    // A new page can be shorter than the old one, so a selection past its end goes back to the
    // first row.
    if (FamousVisitState.selectedIndex >= FamousVisitState.listSize) {
      FamousVisitState.selectedIndex = ZERO_INDEX;
    }
    if (requestPending) {
      int state = getRequestState();
      if (state == 0) {
        // The visit names the selected general and repeats the current page and page size, so its
        // reply, read by readVisitList, also refreshes the list.
        long levelId = ids[FamousVisitState.selectedIndex];
        short page = (short) FamousVisitState.pageNo;
        short pageSize = (short) FamousVisitState.visibleRows;
        BaseIO.openDos("reqFamousVisit");
        BaseIO.writeLong("reqFamousVisit", levelId);
        BaseIO.writeShort("reqFamousVisit", page);
        RequestSender.sendRequest(
            "reqFamousVisit",
            pageSize,
            "reqFamousVisit",
            "reqFamousVisit",
            (short) 12915);
      } else if (state == 1) {
        // State 1 is a cancel or an arrived reply. Clearing requestPending lets drawPanel's
        // isRequestDone check reset the step and hands input back to the buttons.
        requestPending = false;
      }
    } else {
      int rc = GameDialogUi.checkNewsReturn();
      // Leaving through the news return check sets temp status 9 instead of the page the visit
      // page was opened over.
      if (rc == 0) {
        GameData.showPopup(GameData.okRect);
        PageMain.setTempStatus(9);
        FamousVisitState.reset();
        return 0;
      }
      // While DrawHelper reports something pending, the buttons are ignored; a non-negative
      // pending index only clears pendingFlag.
      if (DrawHelper.isPending()) {
        if (DrawHelper.getPendingIndex() >= 0) {
          DrawHelper.pendingFlag = false;
        }
      } else {
        int key = AutoSettingsStore.ButtonDrawer.getState("NEWFGBTNCMD");
        // Command 0 is the button initLayout places at the right end of the panel.
        if (key == 0) {
          FamousVisitState.reset();
          return 0;
        }
        if (key == 1) {
          short star = stars[FamousVisitState.selectedIndex];
          // The confirm text gets the star count and a contribution value of 100, 500 or 5000 for
          // stars 1, 2 and 3, and an empty value for any other star; for star 2 it reads 500.
          showConfirm(
              CityBattleScreen.localize(
                  2298,
                  "re_名将拜访",
                  new String[][] {
                    {"武将星级", android.support.v13.app.a_2.d(star, "")},
                    {"贡献值",
                        star < 1 || star > 3 ? "" :
                        android.support.v13.app.a_2.m(
                            new StringBuilder(), (new int[] {100, 500, 5000})[star - 1], "")}
                  }),
              0);
        } else if (key == 2) {
          // On the first page no request is sent.
          if (FamousVisitState.pageNo <= 1) {
            FamousVisitState.pageNo = 1;
          } else {
            setPage(FamousVisitState.pageNo - 1, FamousVisitState.visibleRows);
            DrawHelper.showHint(CityBattleScreen.localize(2287, "di_请求名将列表", null));
          }
        } else if (key == 3
            && FamousVisitState.totalCount > 0) {
          if (FamousVisitState.pageNo >= FamousVisitState.totalCount) {
            FamousVisitState.pageNo = FamousVisitState.totalCount;
          } else {
            setPage(FamousVisitState.pageNo + 1, FamousVisitState.visibleRows);
            DrawHelper.showHint(CityBattleScreen.localize(2287, "di_请求名将列表", null));
          }
        }
        // Row buttons are read after the commands, and an index is taken only when it is a row of
        // the current page.
        key = AutoSettingsStore.ButtonDrawer.getState("NEWFGLEFTCHECK");
        if (key >= 0 && key < FamousVisitState.listSize) {
          FamousVisitState.selectedIndex = key;
        }
      }
    }
    return -1;
  }
}
