/*
 * Runs a two-tab market screen. Tab 0 trades the balances CityBattleScreen.available or
 * CityBattleScreen.silver for amounts capped by todayQuota, and tab 1 converts RoleData.accumA and
 * RoleData.accumB into each other at rates sent by the server. init lays out the panel, registers
 * the "Market" tab strip and queues request 4432, and readMarketInfo stores the market data. Each
 * frame, paint draws and activateIcon handles input, both switching on the shared state (0 market,
 * 2 tab 0 flow, 4 tab 1 flow) and subState (0 amount entry, 2 payment dialog, 4 confirm popup, 6
 * recharge page). A confirmed trade is checked against the local balances and sent by
 * sendExchange, and readExchangeResult writes the new balances back and returns to state 0.
 */
package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.HdRenderer;
import valneRen.game.UiKit.UiHelper;
import layout.LayoutUtil;
import valneRen.data.DrawMath;
import valneRen.data.DrawUtil;

public class MarketPage {
   /**
    * Payment dialog buttons as int x, y, width, height, built by processBody when an amount is
    * accepted. First sits at the dialog panel's left edge and Second is centred. Only, used on tab
    * 1, also sits at the left edge, and confirmRect sits at the right edge, all on
    * GameDialogUi.bottomY.
    */
   public static int[] optionRectFirst;
   public static int[] optionRectSecond;
   public static int[] optionRectOnly;
   /**
    * Set when tab 0's payment dialog chose dialogIndex 1. The popup's confirm then charges silver
    * through send types 3 and 5 with the cost times 10, instead of available through types 2 and
    * 4.
    */
   public static boolean buyPending;
   /**
    * Tab 1 costs for the current amount: copperToGrainCost is taken from accumA and
    * grainToCopperCost from accumB. Both are computed by paintExchange in subState 2 and sent by
    * sendExchange types 0 and 1.
    */
   public static long copperToGrainCost;
   public static long grainToCopperCost;
   /**
    * Remaining daily quota. Zero on tab 0 blocks the amount entry. It caps the input maximum and
    * is checked against goldCost or silverCost before sending. readExchangeResult overwrites it.
    */
   public static int todayQuota;
   /**
    * Tab 1 rates: 10 of accumA convert to copperRate units and 10 of accumB to grainRate units, as
    * confirmExchange's maximums show. While copperRate is 0, paintMarket shows the updating text
    * instead of rate lines.
    */
   public static long copperRate;
   public static long grainRate;
   /**
    * RoleData.grade value sent with the market data. init compares it with the current grade.
    */
   public static int dataGrade;
   /**
    * Tab 0 units received per unit paid: goldUnit for option 2 and grainUnit for option 3.
    * goldCost and silverCost are the amount divided by them, rounded up.
    */
   public static long goldUnit;
   public static long grainUnit;
   public static int state;
   /**
    * Layout rectangles as x, y, width, height. screenPanel comes from GameDialogUi.computeLayout,
    * and listRect, headerRect and footerRect are derived from it in init. The option rectangles
    * are rebuilt in activateIcon whenever the tab changes.
    */
   public static short[] screenPanel;
   public static short[] listRect;
   public static short[] headerRect;
   public static short[] footerRect;
   public static short[] option0Rect;
   public static short[] option1Rect;
   public static short[] option2Rect;
   public static short[] altOptionRect0;
   public static short[] altOptionRect1;
   /**
    * Focused control. On tab 0: 0 option0Rect (opens the recharge page), 1 footer, 2 option1Rect,
    * 3 option2Rect. On tab 1: 0 altOptionRect0, 1 footer, 2 altOptionRect1. paintMarket highlights
    * buttons by the same numbers.
    */
   public static int selectedIndex;
   /**
    * Tab whose buttons are laid out: 0, 1, or -1 after resetTab. activateIcon compares it each
    * frame with the tab strip's value and lays the buttons out again when they differ.
    */
   public static int tradeMode;
   public static boolean refreshing;
   /**
    * Set by paintMarket for each tab drawn: true on tab 0, false on tab 1. It chooses the quota
    * text or the conversion text in the title line.
    */
   public static boolean canBuy;
   /**
    * Height given to the title text box, reduced by two thirds of a font height. init sets it to
    * 60.
    */
   public static int bottomY;
   /**
    * One fifth of the header height left after 14 pixels of gaps. The market's three boxes take 1,
    * 2 and 2 rows.
    */
   public static int rowHeight;
   public static byte subState;
   /**
    * Amount accepted from the input panel. All four costs are derived from it.
    */
   public static long amount;
   public static long goldCost;
   public static long silverCost;
   /**
    * Focus in the payment dialog. Tab 0 uses 0 First, 1 Second and 2 confirmRect. Tab 1 uses 0
    * Only and 1 confirmRect.
    */
   public static int dialogIndex;
   public static int[] confirmRect;
   public static int screenWidth = BaseUtil.getScreenW();
   public static int screenHeight;
   public static int scaleX;
   /**
    * One pair per tab page entry, passed by init's loop to CityBattleScreen.addPageEntryEx.
    */
   public static final short[][] keyPairs;

   static {
      int height = screenHeight = BaseUtil.getScreenH();
      // Scaled to a 240-pixel base width: a 480-pixel screen gives 10, so tab 0's option buttons
      // are drawn scaleX*2+40 = 60 wide.
      scaleX = screenWidth * 5 / 240;
      int scaleY = height * 5 / 320;
      DrawHelper.gapH(8);
      BasePaint.getFontHeight();
      keyPairs = new short[][]{{2347, 2346}, {2391, 2390}};
   }

   /** Set while a box (the unpaid answer) stands over the recharge page. */
   private static boolean boxOver;
   /** Set while a box (the wait for the market's data, an answer) or the buy box stands over the market. */
   private static boolean dimmed;

   /**
    * Draws one frame. Repainting the page underneath runs before the dim and the panels, and the
    * network popup is drawn last so it stays on top of everything else.
    */
   public static void paint() {
      GameDialogUi.drawTransparentImage();
      // the recharge page (subState 6) draws its frame alone over what the screen last held, and a box over it (the
      // unpaid answer) dims the whole screen and stands past the frame: once it closes, the page the market was
      // opened over and the market are drawn again once under it (as PanelManager.draw for the exchange page)
      if(state != 0 && subState == 6) {
         if(DrawHelper.hasDialog()) {
            boxOver = true;
         } else if(boxOver) {
            boxOver = false;
            PageMain.drawUnder(PageMain.getTempStatus(), 26);
            paintMarket();
         }
      }
      // the market draws its panel alone over the page it was opened over, and a box over it (the wait for its data
      // at the opening, an answer) or its buy box dims the whole screen: back on the market, that page is drawn again once
      if(state != 0 || DrawHelper.hasDialog()) {
         dimmed = true;
      } else if(dimmed) {
         dimmed = false;
         PageMain.drawUnder(PageMain.getTempStatus(), 26);
      }

      // Trade flows draw over a dimmed screen. The dimmed flag set just above makes the underlying
      // page repaint once after state returns to 0.
      if(state != 0) {
         GameDialogUi.dimBackground();
      }

      // pageOpen is set when a flow or popup starts and is cleared on the first frame drawn back
      // at state 0.
      if(GameDialogUi.pageOpen) {
         if(state == 0) {
            GameDialogUi.pageOpen = false;
         }

         int cursorX = GameDialogUi.colorStops[GameDialogUi.getDrawState()][0];
         int cursorY = GameDialogUi.colorStops[GameDialogUi.getDrawState()][1];
         BaseUtil.getScreenW();
         BaseUtil.getScreenH();
         int offset = GameDialogUi.counter;
      }

      // States 2 and 4 share paintExchange, where subState and tradeMode choose what is drawn.
      if(state == 0) {
         paintMarket();
      } else if(state == 2) {
         paintExchange();
      } else if(state == 4) {
         paintExchange();
      }

      if(DrawHelper.networkWaiting) {
         DrawHelper.drawPopup(8321219);
      }

   }

   public static void paintMarket() {
      // the rates are still unknown until the server answered
      if(copperRate == 0L) {
         refreshing = true;
      } else {
         refreshing = false;
      }

      short[] panel = screenPanel;
      valneRen.gameHD.IndexMath.drawPanel(panel[0], panel[1], panel[2], panel[3], 8866);
      String roleName = RoleData.name;
      byte roleGrade = RoleData.grade;
      HdRenderer.setStyle(0);
      CityBattleScreen.drawTabs("Market");
      // Tab 0 draws three boxes stacked from headerRect's top: the available and silver balances,
      // the two rate lines with their buttons, and the description text.
      if(tradeMode == 0) {
         int resWidth = BaseRes.getResWidth(2005, 0);
         int resHeight = BaseRes.getResHeight(2005, 0);
         int border = DrawHelper.borderSize(5);
         short top = headerRect[1];
         int left = listRect[0] + 10;
         int width = listRect[2] - 20;
         String description = CityBattleScreen.localize(1721, "di_\u8bf4\u660e\u5e02\u573a", null);
         DrawHelper.drawRect(5, left, top, width, rowHeight);
         int iconX = left + 5;
         // Centres the first icon in the row. With rowHeight 40 and border 2, (40 - 2 - 4) / 2 =
         // 17, so it sits at top + 14. The second icon sits resHeight + 5 below it.
         int goldY = (rowHeight - 2 - border * 2) / 2 + top - 3;
         BaseRes.drawPng(2006, iconX, goldY, 0);
         int iconRight = resWidth + iconX;
         int labelX = iconRight + 3;
         int centerOffset = (resHeight - border) / 2;
         int goldTextY = goldY + centerOffset;
         DrawHelper.drawResIcon(16, 5, labelX, goldTextY);
         // drawNumber takes an int, so the long balance is narrowed here.
         int gold = (int)CityBattleScreen.available;
         int numberX = iconRight + 10 + 5;
         DrawHelper.drawNumber(5, gold, -1, numberX, goldTextY, true);
         int silverY = resHeight + 5 + goldY;
         BaseRes.drawPng(2005, iconX, silverY, 0);
         int silverTextY = centerOffset + silverY;
         DrawHelper.drawResIcon(16, 6, labelX, silverTextY);
         DrawHelper.drawNumber(6, (int)CityBattleScreen.silver, -1, numberX, silverTextY, true);
         int buttonH = DrawHelper.gapH(8);
         int fontHeight = BasePaint.getFontHeight();
         short copperRowY = option1Rect[1];
         int height = rowHeight;
         // The second box starts 7 pixels below the one-row balance box and is two rows tall.
         DrawHelper.drawRect(5, left, top + 7 + height, width, height * 2);
         String goldTitle = CityBattleScreen.localize(1917, "di_\u6807\u9898\u9ec4\u91d1", null);
         String copperTitle = CityBattleScreen.localize(1919, "di_\u6807\u9898\u94dc\u94b1", null);
         String grainTitle = CityBattleScreen.localize(1918, "di_\u6807\u9898\u7cae\u98df", null);
         UiHelper.drawPngCentered(10380, 0, buttonH, 2, copperRowY, 10380, iconX, 0);
         String copperText;
         // While the rates are unknown, the placeholder text replaces the "1 = goldUnit" line.
         // grainText below follows the same rule.
         if(refreshing) {
            copperText = CityBattleScreen.localize(1646, "di_\u66f4\u65b0\u4e2d", null);
         } else {
            copperText = android.support.v13.app.a_2.n(UiHelper.newBuilder("1", goldTitle, "="), goldUnit, copperTitle);
         }

         int copperTextX = BaseRes.getResWidth(10380, 0) + iconX;
         // Centres text in a button: buttonH 30 and font height 16 give an offset of 7.
         int textOffset = (buttonH - fontHeight) / 2;
         BasePaint.setColor(GameDialogUi.colors[0]);
         BasePaint.drawString(copperText, copperTextX, copperRowY + textOffset, 0);
         short grainRowY = option2Rect[1];
         UiHelper.drawPngCentered(10381, 0, buttonH, 2, grainRowY, 10381, iconX, 0);
         String grainText = refreshing ? CityBattleScreen.localize(1646, "di_\u66f4\u65b0\u4e2d", null)
               : android.support.v13.app.a_2.n(UiHelper.newBuilder("1", goldTitle, "="), grainUnit, grainTitle);
         int grainTextX = BaseRes.getResWidth(10381, 0) + iconX;
         int textBottom = LayoutUtil.drawColoredString(GameDialogUi.colors[0], grainText, grainTextX, grainRowY + textOffset, 0, top, 14);
         int descHeight = rowHeight;
         DrawHelper.drawRect(5, left, descHeight * 3 + textBottom, width, descHeight * 2);
         int descRowHeight = rowHeight;
         int descY = PanelMath.textTop(descRowHeight, 7, 3, top, 2);
         BasePaint.drawStrRect(description, iconX, descY, iconX, descY, width - 10, descRowHeight * 2 - 4, 0);
         // Highlight mapping follows selectedIndex: option0Rect at 0, option1Rect at 2,
         // option2Rect at 3. The drawn width is scaleX*2+40, not the rect's stored width.
         DrawHelper.drawOption(option0Rect[0], option0Rect[1], 8, scaleX * 2 + 40, 2557, selectedIndex == 0);
         DrawHelper.drawOption(option1Rect[0], option1Rect[1], 8, scaleX * 2 + 40, 2560, selectedIndex == 2);
         DrawHelper.drawOption(option2Rect[0], option2Rect[1], 8, scaleX * 2 + 40, 2560, selectedIndex == 3);
         canBuy = true;
      } else if(tradeMode == 1) {
         int buttonW = DrawHelper.gapW(8);
         int buttonH = DrawHelper.gapH(8);
         int fontHeight = BasePaint.getFontHeight();
         int resWidth = BaseRes.getResWidth(2537, 0);
         int resHeight = BaseRes.getResHeight(2537, 0);
         int border = DrawHelper.borderSize(5);
         short top = headerRect[1];
         int left = listRect[0] + 10;
         int width = listRect[2] - 20;
         DrawHelper.drawRect(5, left, top, width, rowHeight);
         // Puts the first icon above the row's middle, and DrawUtil.offsetX places the second
         // lower. Each icon is shifted by (resHeight - its own height) / 2 so icons of different
         // heights share a centre.
         int copperY = rowHeight / 2 + top - 5 - resHeight;
         int iconX = left + 5;
         BaseRes.drawPng(2002, iconX, (resHeight - BaseRes.getResHeight(2002, 0)) / 2 + copperY, 0);
         int copperLabelX = BaseRes.getResWidth(2002, 0) + 2 + iconX;
         int centerOffset = (resHeight - border) / 2;
         int copperTextY = copperY + centerOffset;
         DrawHelper.drawResIcon(16, 5, copperLabelX, copperTextY);
         DrawHelper.drawNumber(5, (int)RoleData.accumA, -1, copperLabelX + 10, copperTextY, true);
         int grainY = DrawUtil.offsetX(rowHeight, 2, top, 5);
         // Starts as the updating placeholder. It is reused as copperText while refreshing and
         // replaced by the rate line once the rates are known.
         String grainText = CityBattleScreen.localize(1646, "di_\u66f4\u65b0\u4e2d", null);
         BaseRes.drawPng(2003, iconX, (resHeight - BaseRes.getResHeight(2003, 0)) / 2 + grainY, 0);
         int grainLabelX = BaseRes.getResWidth(2003, 0) + 2 + iconX;
         int grainTextY = grainY + centerOffset;
         DrawHelper.drawResIcon(16, 5, grainLabelX, grainTextY);
         DrawHelper.drawNumber(5, (int)RoleData.accumB, -1, grainLabelX + 10, grainTextY, true);
         int height = rowHeight;
         DrawHelper.drawRect(5, left, top + height + 7, width, height * 2);
         short copperRowY = altOptionRect0[1];
         int iconOffset = (buttonH - resHeight) / 2;
         BaseRes.drawPng(2537, iconX, copperRowY + iconOffset, 0);
         int textX = resWidth + 2 + iconX;
         String copperText;
         if(refreshing) {
            copperText = grainText;
         } else {
            // The line is built from "10", a localized title and "=", then copperRate and a second
            // localized title passed to finishText. The grain line below mirrors it with
            // grainRate.
            StringBuilder builder = android.support.v13.app.a_2.p("10");
            DrawHelper.appendText(1919, "di_\u6807\u9898\u94dc\u94b1", null, builder, "=");
            copperText = UiHelper.finishText(1918, "di_\u6807\u9898\u7cae\u98df", null, builder.append(copperRate));
         }

         int textOffset = (buttonH - fontHeight) / 2;
         BasePaint.setColor(GameDialogUi.colors[0]);
         BasePaint.drawString(copperText, textX, copperRowY + textOffset, 0);
         short grainRowY = altOptionRect1[1];
         BaseRes.drawPng(2535, iconX, iconOffset + grainRowY, 0);
         if(!refreshing) {
            StringBuilder builder = android.support.v13.app.a_2.p("10");
            DrawHelper.appendText(1918, "di_\u6807\u9898\u7cae\u98df", null, builder, "=");
            grainText = UiHelper.finishText(1919, "di_\u6807\u9898\u94dc\u94b1", null, builder.append(grainRate));
         }

         int grainRowTextY = grainRowY + textOffset;
         BasePaint.setColor(GameDialogUi.colors[0]);
         BasePaint.drawString(grainText, textX, grainRowTextY, 0);
         // Highlight mapping on tab 1: altOptionRect0 at selectedIndex 0, altOptionRect1 at 2.
         DrawHelper.drawOption(altOptionRect0[0], altOptionRect0[1], 8, buttonW, 2917, selectedIndex == 0);
         DrawHelper.drawOption(altOptionRect1[0], altOptionRect1[1], 8, buttonW, 2917, selectedIndex == 2);
         int descHeight = rowHeight;
         DrawHelper.drawRect(5, left, UiHelper.stackOffset(descHeight, 3, top, 14), width, descHeight * 2);
         int descY = PanelMath.textTop(rowHeight, 7, 3, top, 2);
         BasePaint.drawStrRect(CityBattleScreen.localize(2456, "di_\u8bf4\u660e\u5e02\u573a2", null), iconX, descY, iconX, descY, width - 10,
               rowHeight * 2 - 4, 0);
         canBuy = false;
      }

      BaseRes.getResHeight(76, 0);
      BaseRes.getResWidth(76, 0);
      int boxHeight = bottomY;
      int titleX = listRect[0] + 10;
      // The title line sits 10 pixels below the panel top plus GameDialogUi.topOffset, and the
      // quota or conversion text continues on the same line.
      int titleY = screenPanel[1] + GameDialogUi.topOffset + 10;
      int titleWidth = listRect[2] - 20;
      DrawHelper.drawOutlinedString(UiHelper.textWithSuffix(1972, "di_\u6807\u9898\u5e02\u573a", null, new StringBuilder(), ": "), titleX, titleY, 1125928, 10452794, 0);
      // Returns the x where text after the localized title and ": " begins, so the box below
      // starts right after the label.
      int textX = LayoutHelper.appendLocalizedWidth(1972, "di_\u6807\u9898\u5e02\u573a", null, new StringBuilder(), ": ", titleX);
      if(canBuy) {
         // Two substitutions come from the quota: todayQuota and todayQuota * 10, so a quota of 5
         // shows 5 and 50.
         String quotaText = CityBattleScreen.localize(1645, "re_\u53ef\u8d2d\u8d44\u6e90",
               new String[][]{{"\u6570\u91cf", android.support.v13.app.a_2.m(new StringBuilder(), todayQuota, "")},
               {"\u6570\u91cf1", android.support.v13.app.a_2.p("").append(todayQuota * 10).toString()}});
         DrawHelper.drawTextBox(refreshing ? CityBattleScreen.localize(1646, "di_\u66f4\u65b0\u4e2d", null) : quotaText, textX, titleY, textX, titleY, listRect[2],
               boxHeight - BasePaint.getFontHeight() * 2 / 3, 1125928, 10452794);
      } else {
         DrawHelper.drawTextBox(CityBattleScreen.localize(1647, "di_\u94dc\u7cae\u8f6c\u6362", null), textX, titleY, textX, titleY, titleWidth,
               boxHeight - BasePaint.getFontHeight() * 2 / 3, 1125928, 10452794);
      }

      short[] footer = footerRect;
      // The footer button is highlighted at selectedIndex 1 on both tabs.
      DrawHelper.drawOption(footer[0], footer[1], 40, footer[2], 2547, selectedIndex == 1);
   }

   /**
    * Draws the current step of a trade flow. It must stay in step with processBody, which handles
    * input for the same subState values.
    */
   public static void paintExchange() {
      if(subState == 0) {
         // Same guard as processBody and confirmExchange. The input panel is drawn unless tab 0
         // has no quota, or tab 1's chosen source (accumA for index 0, accumB for index 2) holds
         // fewer than 10. A balance of 0 also fails the check, since it is below 10.
         if(todayQuota != 0 || tradeMode != 0) {
            long copper = RoleData.accumA;
            if(copper != 0L && copper >= 10L || tradeMode != 1 || selectedIndex != 0) {
               long grain = RoleData.accumB;
               if(grain != 0L && grain >= 10L || tradeMode != 1 || selectedIndex != 2) {
                  CountryPage.drawInputPanel();
                  return;
               }
            }
         }

         // If the message page isn't prepared yet, confirmExchange builds it before SupportPanel
         // draws.
         if(SupportPanel.accessSupport == null || SupportPanel.headerText == null) {
            confirmExchange();
         }

         SupportPanel.drawPanel();
      } else if(subState == 2) {
         // Payment dialog: tab 0 offers two payment buttons plus confirmRect, and tab 1 offers one
         // plus confirmRect, with focus from dialogIndex.
         GameDialogUi.drawMessageFrameIcon((short)302);
         short[] panel = GameDialogUi.panelRect;
         int boxX = panel[0] + 5;
         int boxY = panel[4] + 5;
         DrawHelper.drawRect(5, boxX, boxY, panel[2] - 10, panel[5] - 10);
         if(tradeMode == 0) {
            DrawHelper.drawOption(optionRectFirst[0], optionRectFirst[1], 40, optionRectFirst[2], 2873, dialogIndex == 0);
            DrawHelper.drawOption(optionRectSecond[0], optionRectSecond[1], 40, optionRectSecond[2], 2852, dialogIndex == 1);
            DrawHelper.drawOption(confirmRect[0], confirmRect[1], 40, confirmRect[2], 2547, dialogIndex == 2);
         } else if(tradeMode == 1) {
            DrawHelper.drawOption(optionRectOnly[0], optionRectOnly[1], 40, optionRectOnly[2], 2570, dialogIndex == 0);
            DrawHelper.drawOption(confirmRect[0], confirmRect[1], 40, confirmRect[2], 2547, dialogIndex == 1);
         }

         long total = amount;
         // costs are rounded up to whole units
         if(total != 0L && total % goldUnit != 0L) {
            goldCost = total / goldUnit + 1L;
         } else {
            goldCost = total / goldUnit;
         }

         if(total != 0L && total % grainUnit != 0L) {
            silverCost = total / grainUnit + 1L;
         } else {
            silverCost = total / grainUnit;
         }

         // Amount 65 at grainRate 30: the remainder 5 gives 5 * 10 / 3 = 16, the quotient 2 gives
         // 20, plus 1 makes 37. An exact 60 gives 60 / 30 * 10 = 20.
         if(total != 0L && total % grainRate != 0L) {
            grainToCopperCost = total % grainRate * 10L / 3L + total / grainRate * 10L + 1L;
         } else {
            grainToCopperCost = total / grainRate * 10L;
         }

         // Amount 60 at copperRate 25: the remainder 10 gives 10 * 10 / 25 = 4, the quotient 2
         // gives 20, plus 1 makes 25. An exact 50 gives 20.
         if(total != 0L && total % copperRate != 0L) {
            copperToGrainCost = total % copperRate * 10L / 25L + total / copperRate * 10L + 1L;
         } else {
            copperToGrainCost = total / copperRate * 10L;
         }

         // The tip shown matches the selection. Index 2 on tab 0 uses goldCost and goldCost * 10.
         // Index 3 uses silverCost and silverCost * 10. Index 2 on tab 1 uses grainToCopperCost,
         // and index 0 uses copperToGrainCost, each alongside the amount.
         if(selectedIndex == 2 && tradeMode == 0) {
            String tip = CityBattleScreen.localize(1696, "re_\u63d0\u793a\u91d1\u8f6c\u94dc\u94b1",
                  new String[][]{{"\u6570\u91cf", android.support.v13.app.a_2.p("").append(goldCost).toString()},
                  {"\u6570\u91cf1", android.support.v13.app.a_2.p("").append(goldCost * 10L).toString()},
                  {"\u6570\u91cf2", android.support.v13.app.a_2.p("").append(amount).toString()}});
            int textX = boxX + 5;
            int textY = boxY + 5;
            short[] textPanel = GameDialogUi.panelRect;
            DrawHelper.drawTextBox(tip, textX, textY, textX, textY, textPanel[2] - 20, textPanel[5] - 20, GameDialogUi.colors[0], 0);
         } else if(selectedIndex == 3) {
            String tip = CityBattleScreen.localize(1697, "re_\u63d0\u793a\u91d1\u8f6c\u7cae\u98df",
                  new String[][]{{"\u6570\u91cf", android.support.v13.app.a_2.p("").append(silverCost).toString()},
                  {"\u6570\u91cf1", android.support.v13.app.a_2.p("").append(silverCost * 10L).toString()},
                  {"\u6570\u91cf2", android.support.v13.app.a_2.p("").append(amount).toString()}});
            int textX = boxX + 5;
            int textY = boxY + 5;
            short[] textPanel = GameDialogUi.panelRect;
            DrawHelper.drawTextBox(tip, textX, textY, textX, textY, textPanel[2] - 20, textPanel[5] - 20, GameDialogUi.colors[0], 0);
         } else if(selectedIndex == 2 && tradeMode == 1) {
            String tip = CityBattleScreen.localize(1698, "re_\u63d0\u793a\u7cae\u98df\u6362\u94b1",
                  new String[][]{{"\u6570\u91cf", android.support.v13.app.a_2.p("").append(grainToCopperCost).toString()},
                  {"\u6570\u91cf1", android.support.v13.app.a_2.p("").append(amount).toString()}});
            int textX = boxX + 5;
            int textY = boxY + 5;
            short[] textPanel = GameDialogUi.panelRect;
            DrawHelper.drawTextBox(tip, textX, textY, textX, textY, textPanel[2] - 20, textPanel[5] - 20, GameDialogUi.colors[0], 0);
         } else if(selectedIndex == 0) {
            String tip = CityBattleScreen.localize(1700, "re_\u63d0\u793a\u94b1\u6362\u7cae\u98df",
                  new String[][]{{"\u6570\u91cf", android.support.v13.app.a_2.p("").append(copperToGrainCost).toString()},
                  {"\u6570\u91cf1", android.support.v13.app.a_2.p("").append(amount).toString()}});
            int textX = boxX + 5;
            int textY = boxY + 5;
            short[] textPanel = GameDialogUi.panelRect;
            DrawHelper.drawTextBox(tip, textX, textY, textX, textY, textPanel[2] - 20, textPanel[5] - 20, GameDialogUi.colors[0], 0);
         }
      } else if(subState == 4) {
         // subState 4 shows the same popup used for network waits while the confirm box is up.
         DrawHelper.drawPopup(8321219);
      } else if(subState == 6) {
         RechargePage.render();
      }

   }

   /**
    * Prepares the market each time it opens: clears the market data, builds the layout and tab
    * strip, queues the data request and returns to state 0 with the first control focused.
    */
   public static void init() {
      todayQuota = 0;
      copperRate = 0L;
      grainRate = 0L;
      dataGrade = 0;
      goldUnit = 0L;
      grainUnit = 0L;
      // Title box height used by paintMarket.
      bottomY = 60;
      short[] panel = GameDialogUi.computeLayout();
      screenPanel = panel;
      short[] list = new short[4];
      // listRect is inset 25 on both sides of screenPanel (width minus 50) and starts
      // GameDialogUi.tabOffsetY below its top.
      list[0] = (short)(panel[0] + 25);
      short panelTop = panel[1];
      // the tab strip stands under the title line (drawn 10 below the title bar), where the city page's tabs stand
      int titleHeight = GameDialogUi.tabOffsetY;
      list[1] = (short)(panelTop + titleHeight);
      short[] screen = screenPanel;
      list[2] = (short)(screen[2] - 50);
      // Height fitted by LayoutMath.fitHeight from the panel height left under the title.
      list[3] = (short)LayoutMath.fitHeight(40, 25, screen[3] - titleHeight);
      listRect = list;
      short[] header = new short[4];
      header[0] = (short)(list[0] + 5);
      short listTop = list[1];
      int tabHeight = GameDialogUi.gapSize;
      // headerRect sits inside listRect, 5 in from the left and below the tab height plus 5, and
      // is 10 narrower and tabHeight + 10 shorter.
      header[1] = (short)(listTop + tabHeight + 5);
      short[] listArea = listRect;
      header[2] = (short)(listArea[2] - 10);
      header[3] = (short)(listArea[3] - tabHeight - 10);
      headerRect = header;
      DrawHelper.gapH(1);
      short[] footer = new short[4];
      // The footer button sits in screenPanel's bottom-right corner, 25 from the right and 15 from
      // the bottom, sized gapW(40) by gapH(40).
      footer[0] = (short)(screenPanel[0] + screenPanel[2] - 25 - DrawHelper.gapW(40));
      footer[1] = (short)(screenPanel[1] + screenPanel[3] - 15 - DrawHelper.gapH(40));
      footer[2] = (short)DrawHelper.gapW(40);
      footer[3] = (short)DrawHelper.gapH(40);
      footerRect = footer;
      // Slot data is cleared before the tab and page entries are added again, so reopening the
      // market doesn't stack a second set.
      CityBattleScreen.clearSlotData("Market");
      short[] tabRect = new short[4];
      short[] tabArea = listRect;
      tabRect[0] = tabArea[0];
      // The tab strip rect extends 5 above listRect and is 5 taller, so its bottom matches
      // listRect's bottom.
      tabRect[1] = (short)(tabArea[1] - 5);
      tabRect[2] = tabArea[2];
      tabRect[3] = (short)(tabArea[3] + 5);
      CityBattleScreen.addTab("Market", tabRect);

      for(int tab = 0; tab < 2; tab++) {
         CityBattleScreen.addPageEntryEx("Market", keyPairs[tab], null, false, (byte)44);
      }

      // copperRate was zeroed above, so this shows the wait text and queues request 4432 on every
      // init.
      if(copperRate == 0L || RoleData.grade != dataGrade) {
         DrawHelper.showWaiting(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
         CityBattleScreen.registerPending((short)4432, new byte[]{0});
      }

      // Focus starts on index 0 and the market page (state 0) is shown.
      selectedIndex = 0;
      HdRenderer.reset();
      state = 0;
      GameDialogUi.setSmallScreenFlag(false);
   }

   /**
    * Opens the first step of a trade. It either shows the input panel through
    * CountryPage.showAdjust, with minimum 1, a maximum and a message listing current balances, or
    * a SupportPanel message page when the trade can't start.
    */
   public static void confirmExchange() {
      // Tab 0 with no quota left gets a message page instead of an input panel.
      if(todayQuota == 0 && tradeMode == 0) {
         SupportPanel.showMessagePage(CityBattleScreen.localize(1693, "di_\u63d0\u793a\u660e\u5929\u7ee7\u7eed", null));
      } else {
         long copper = RoleData.accumA;
         if(copper != 0L && copper >= 10L || tradeMode != 1 || selectedIndex != 0) {
            long grain = RoleData.accumB;
            if(grain != 0L && grain >= 10L || tradeMode != 1 || selectedIndex != 2) {
               String lineBreak;
               // Screens shorter than 320 pixels drop the line breaks between balance lines to
               // keep the message short.
               if(screenHeight < 320) {
                  lineBreak = "";
               } else {
                  lineBreak = "\n";
               }

               String ownedTitle = CityBattleScreen.localize(1654, "di_\u73b0\u6709\u8d44\u6e90", null);
               String goldTitle = UiHelper.textWithSuffix(1917, "di_\u6807\u9898\u9ec4\u91d1", null, new StringBuilder(), "\uff1a");
               String silverTitle = UiHelper.textWithSuffix(1916, "di_\u6807\u9898\u767d\u94f6", null, new StringBuilder(), "\uff1a");
               String copperCount = CityBattleScreen.localize(1652, "di_\u94dc\u94b1\u6570", null);
               String grainCount = CityBattleScreen.localize(214, "di_\u7cae\u98df\u6570", null);
               String copperTitle = UiHelper.textWithSuffix(1919, "di_\u6807\u9898\u94dc\u94b1", null, new StringBuilder(), "\uff1a");
               String grainTitle = UiHelper.textWithSuffix(1918, "di_\u6807\u9898\u7cae\u98df", null, new StringBuilder(), "\uff1a");
               // Maximum is todayQuota * goldUnit: a quota of 5 with goldUnit 100 allows 500. The
               // product is narrowed to int for showAdjust.
               if(selectedIndex == 2 && tradeMode == 0) {
                  StringBuilder builder = UiHelper.newBuilder(ownedTitle, lineBreak, goldTitle);
                  builder.append(CityBattleScreen.available);
                  builder.append(lineBreak);
                  builder.append(silverTitle);
                  builder.append(CityBattleScreen.silver);
                  UiHelper.appendTextLine(builder, lineBreak, 2194, "di_\u9ec4\u91d1\u7a0e\u767d\u94f6", null, lineBreak);
                  String message = builder.append(CityBattleScreen.localize(1653, "di_\u8fd8\u53ef\u591f\u94b1", null)).append(todayQuota * goldUnit)
                        .toString();
                  CountryPage.showAdjust(1L, (int) (todayQuota * goldUnit), message, copperCount);
               } else if(selectedIndex == 3) {
                  StringBuilder builder = UiHelper.newBuilder(ownedTitle, lineBreak, goldTitle);
                  builder.append(CityBattleScreen.available);
                  builder.append(lineBreak);
                  builder.append(silverTitle);
                  builder.append(CityBattleScreen.silver);
                  UiHelper.appendTextLine(builder, lineBreak, 2194, "di_\u9ec4\u91d1\u7a0e\u767d\u94f6", null, lineBreak);
                  DrawHelper.appendText(2112, "di_\u4eca\u5929\u7cae\u98df", null, builder, ":");
                  String message = builder.append(todayQuota * grainUnit).toString();
                  CountryPage.showAdjust(1L, (int) (todayQuota * grainUnit), message, grainCount);
               } else if(selectedIndex == 0) {
                  StringBuilder builder = UiHelper.newBuilder(ownedTitle, "\n", copperTitle);
                  builder.append(RoleData.accumA);
                  AppCore.TextMetrics.appendLocalized(builder, "\n", 1656, "di_\u53ef\u8f6c\u5316\u7cae", null);
                  String message = builder.append(RoleData.accumA / 10L * copperRate).toString();
                  CountryPage.showAdjust(1L, (int) (RoleData.accumA / 10L * copperRate), message, grainCount);
               } else if(selectedIndex == 2 && tradeMode == 1) {
                  StringBuilder builder = UiHelper.newBuilder(ownedTitle, "\n", grainTitle);
                  builder.append(RoleData.accumB);
                  AppCore.TextMetrics.appendLocalized(builder, "\n", 1655, "di_\u53ef\u8f6c\u6362\u94b1", null);
                  String message = builder.append(RoleData.accumB / 10L * grainRate).toString();
                  CountryPage.showAdjust(1L, (int) (RoleData.accumB / 10L * grainRate), message, copperCount);
               }
            } else {
               // accumB below 10 while converting from it on tab 1.
               SupportPanel.showMessagePage(CityBattleScreen.localize(1695, "di_\u63d0\u793a\u7cae\u4e0d\u591f\u8f6c", null));
            }
         } else {
            // accumA below 10 while converting from it on tab 1.
            SupportPanel.showMessagePage(CityBattleScreen.localize(1694, "di_\u63d0\u793a\u94b1\u4e0d\u591f\u8f6c", null));
         }
      }

   }

   /**
    * Reads the market data in a fixed order: int quota, long copperRate, long grainRate, int
    * grade, long goldUnit, long grainUnit, then a short.
    */
   public static void readMarketInfo(String data) {
      todayQuota = BaseIO.readInt(data);
      copperRate = BaseIO.readLong(data);
      grainRate = BaseIO.readLong(data);
      dataGrade = BaseIO.readInt(data);
      goldUnit = BaseIO.readLong(data);
      grainUnit = BaseIO.readLong(data);
      BaseIO.readShort(data);
      // Clearing the wait flag ends the popup paint draws and lets activateIcon handle input
      // again.
      DrawHelper.networkWaiting = false;
   }

   /**
    * Queues request 4434 with a byte type and a long count. The types are 0 accumA conversion, 1
    * accumB conversion, 2 and 3 tab 0 option 2 paid from available or silver, and 4 and 5 tab 0
    * option 3 paid from available or silver.
    */
   public static void sendExchange(int type, long count) {
      BaseIO.openDos("reqExchange");
      BaseIO.writeByte("reqExchange", (byte)type);
      BaseIO.writeLong("reqExchange", count);
      byte[] payload = BaseIO.dos2DataArray("reqExchange");
      BaseIO.closeDos("reqExchange");
      CityBattleScreen.registerPending((short)4434, payload);
   }

   /**
    * Reads the result byte, then the new accumA, accumB, available and silver balances and the
    * quota, in that order. The balances are stored before the result is examined, so they update
    * even on failure.
    */
   public static void readExchangeResult(String data) {
      byte result = BaseIO.readByte(data);
      RoleData.accumA = BaseIO.readLong(data);
      RoleData.accumB = BaseIO.readLong(data);
      CityBattleScreen.available = BaseIO.readLong(data);
      // The mall and the other pages read the player's gold as CityBattleScreen.gold.
      CityBattleScreen.gold = CityBattleScreen.available;
      CityBattleScreen.silver = BaseIO.readLong(data);
      todayQuota = BaseIO.readInt(data);
      DrawHelper.networkWaiting = false;
      // Results 0 to -5 each show a tip and return to the market. Any other code only updates the
      // balances and leaves state unchanged.
      if(result == 0) {
         if(tradeMode == 0) {
            DrawHelper.showTip(CityBattleScreen.localize(1703, "di_\u63d0\u793a\u8d2d\u4e70\u6210\u529f", null));
            state = 0;
         } else if(tradeMode == 1) {
            DrawHelper.showTip(CityBattleScreen.localize(1702, "di_\u63d0\u793a\u8f6c\u6362\u6210\u529f", null));
            state = 0;
         }
      } else if(result == -1) {
         DrawHelper.showTip(CityBattleScreen.localize(1704, "di_\u63d0\u793a\u8f6c\u6362\u5931\u8d25", null));
         state = 0;
      } else if(result == -2) {
         DrawHelper.showTip(CityBattleScreen.localize(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null));
         state = 0;
      } else if(result == -3) {
         DrawHelper.showTip(CityBattleScreen.localize(2124, "di_\u7cae\u98df\u4e0d\u8db3", null));
         state = 0;
      } else if(result == -4) {
         DrawHelper.showTip(CityBattleScreen.localize(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null) + ".");
         state = 0;
      } else if(result == -5) {
         DrawHelper.showTip(CityBattleScreen.localize(876, "di_\u63d0\u793a\u767d\u94f6\u4e0d\u8db3", null));
         state = 0;
      }

   }

   /**
    * Handles one frame of input. It returns 0 when the footer is activated or checkNewsReturnState
    * reports 0, and -1 otherwise. A pending network wait takes precedence over everything else.
    */
   public static int activateIcon() {
      if(DrawHelper.networkWaiting) {
         // While waiting, only the popup is serviced. A result of 0 from handlePopup dismisses the
         // wait.
         if(DrawHelper.handlePopup() == 0) {
            DrawHelper.networkWaiting = false;
         }
      } else if(state == 0) {
         // A pointer result of 2 is handled as activating the current selection. Only a result of
         // 0 lets touches and input codes move the selection.
         int pointer = DrawHelper.isClicked();
         boolean confirmed;
         // Leaving this block with break input skips the clearState that normally follows a
         // selection move, and jumps straight to dispatch.
         input: {
            if(pointer == 0) {
               // Touching the footer focuses it. Input code 262144 focuses it too.
               if(BaseInput.isPointerAction(1, footerRect[0], footerRect[1], footerRect[2], footerRect[3])) {
                  selectedIndex = 1;
                  DrawHelper.setFrameRect(footerRect[0], footerRect[1], footerRect[2], footerRect[3]);
                  confirmed = false;
               } else if(BaseInput.isSingleKeyPressed(262144)) {
                  selectedIndex = 1;
                  DrawHelper.disableLoadingFlag();
                  confirmed = false;
               } else if(GameDialogUi.checkNewsReturnState(false) != 0) {
                  if(BaseInput.isSingleKeyPressed(65536)) {
                     BaseInput.clearState();
                     confirmed = true;
                  } else {
                     confirmed = false;
                  }

                  // Refreshes the "Market" tab strip, then reads its current tab to compare with
                  // tradeMode.
                  CityBattleScreen.updateTabs("Market", 3);
                  int tab = CityBattleScreen.getByteValue("Market");
                  int mode = tradeMode;
                  if(tab == mode) {
                     if(mode == 0) {
                        int tabPointer = DrawHelper.isClicked();
                        boolean tabConfirmed;
                        if(tabPointer == 0) {
                           if(BaseInput.isPointerAction(1, option1Rect[0], option1Rect[1], option1Rect[2], option1Rect[3])) {
                              selectedIndex = 2;
                              DrawHelper.setFrameRect(option1Rect[0], option1Rect[1], option1Rect[2], option1Rect[3]);
                           } else if(BaseInput.isSingleKeyPressed(262144)) {
                              selectedIndex = 2;
                              DrawHelper.disableLoadingFlag();
                           }

                           if(BaseInput.isPointerAction(1, option2Rect[0], option2Rect[1], option2Rect[2], option2Rect[3])) {
                              selectedIndex = 3;
                              DrawHelper.setFrameRect(option2Rect[0], option2Rect[1], option2Rect[2], option2Rect[3]);
                           }

                           if(BaseInput.isPointerAction(1, option0Rect[0], option0Rect[1], option0Rect[2], option0Rect[3])) {
                              selectedIndex = 0;
                              DrawHelper.setFrameRect(option0Rect[0], option0Rect[1], option0Rect[2], option0Rect[3]);
                           }

                           // Input code 1 moves focus around the cycle 0, 1, 3, 2 and input code 2
                           // around the reverse. The move onto the footer exits through break
                           // input.
                           if(BaseInput.isSingleKeyPressed(1)) {
                              if(selectedIndex == 1) {
                                 selectedIndex = 3;
                              } else if(selectedIndex == 2) {
                                 selectedIndex = 0;
                              } else if(selectedIndex == 3) {
                                 selectedIndex = 2;
                              } else if(selectedIndex == 0) {
                                 selectedIndex = 1;
                                 break input;
                              }

                              BaseInput.clearState();
                              tabConfirmed = false;
                           } else if(BaseInput.isSingleKeyPressed(65536)) {
                              BaseInput.clearState();
                              tabConfirmed = true;
                           } else {
                              if(BaseInput.isSingleKeyPressed(2)) {
                                 if(selectedIndex == 0) {
                                    selectedIndex = 2;
                                 } else if(selectedIndex == 1) {
                                    selectedIndex = 0;
                                 } else if(selectedIndex == 2) {
                                    selectedIndex = 3;
                                 } else if(selectedIndex == 3) {
                                    selectedIndex = 1;
                                    break input;
                                 }

                                 BaseInput.clearState();
                              }

                              tabConfirmed = false;
                           }
                        } else {
                           tabConfirmed = false;
                        }

                        // Options 2 and 3 open the amount entry (state 2, subState 0), and option
                        // 0 opens the recharge page in subState 6.
                        if(tabConfirmed || tabPointer == 2) {
                           if(selectedIndex == 2) {
                              BaseInput.clearState();
                              state = 2;
                              subState = 0;
                              confirmExchange();
                           } else if(selectedIndex == 3) {
                              BaseInput.clearState();
                              state = 2;
                              subState = 0;
                              confirmExchange();
                           } else if(selectedIndex == 0) {
                              state = 2;
                              subState = 6;
                              RechargePage.checkAndStart();
                           }
                        }
                     } else if(mode == 1) {
                        int tabPointer = DrawHelper.isClicked();
                        boolean tabConfirmed;
                        if(tabPointer == 0) {
                           if(BaseInput.isPointerAction(1, altOptionRect0[0], altOptionRect0[1], altOptionRect0[2], altOptionRect0[3])) {
                              selectedIndex = 0;
                              DrawHelper.setFrameRect(altOptionRect0[0], altOptionRect0[1], altOptionRect0[2], altOptionRect0[3]);
                           } else if(BaseInput.isSingleKeyPressed(262144)) {
                              selectedIndex = 0;
                              DrawHelper.disableLoadingFlag();
                           }

                           if(BaseInput.isPointerAction(1, altOptionRect1[0], altOptionRect1[1], altOptionRect1[2], altOptionRect1[3])) {
                              selectedIndex = 2;
                              DrawHelper.setFrameRect(altOptionRect1[0], altOptionRect1[1], altOptionRect1[2], altOptionRect1[3]);
                           }

                           // Tab 1's cycle: input code 1 moves 1 to 2, 2 to 0 and 0 to 1, and
                           // input code 2 moves the other way.
                           if(BaseInput.isSingleKeyPressed(1)) {
                              if(selectedIndex == 1) {
                                 selectedIndex = 2;
                              } else if(selectedIndex == 2) {
                                 selectedIndex = 0;
                              } else if(selectedIndex == 0) {
                                 selectedIndex = 1;
                              }

                              BaseInput.clearState();
                              tabConfirmed = false;
                           } else if(BaseInput.isSingleKeyPressed(65536)) {
                              BaseInput.clearState();
                              tabConfirmed = true;
                           } else {
                              if(BaseInput.isSingleKeyPressed(2)) {
                                 if(selectedIndex == 0) {
                                    selectedIndex = 2;
                                 } else if(selectedIndex == 1) {
                                    selectedIndex = 0;
                                 } else if(selectedIndex == 2) {
                                    selectedIndex = 1;
                                 }

                                 BaseInput.clearState();
                              }

                              tabConfirmed = false;
                           }
                        } else {
                           tabConfirmed = false;
                        }

                        // Both tab 1 buttons start the same flow (state 4). confirmExchange tells
                        // them apart by selectedIndex.
                        if(tabConfirmed || tabPointer == 2) {
                           if(selectedIndex == 2) {
                              state = 4;
                              subState = 0;
                              confirmExchange();
                           } else if(selectedIndex == 0) {
                              state = 4;
                              subState = 0;
                              confirmExchange();
                           }
                        }
                     }
                  } else {
                     // the tab changed: lay out the buttons of the new page
                     tradeMode = tab;
                     if(tab == 0) {
                        // A headerRect height of 214 gives (214 - 14) / 5 = 40 per row.
                        rowHeight = (headerRect[3] - 14) / 5;
                        int buttonH = DrawHelper.gapH(8);
                        int buttonW = DrawHelper.gapW(8);
                        short[] header = headerRect;
                        short top = header[1];
                        short[] list = listRect;
                        short listLeft = list[0];
                        short listWidth = list[2];
                        int height = rowHeight;
                        // Spacing between the two stacked buttons inside the two-row second box,
                        // from DrawMath.spacing. option1Rect starts at the position
                        // DrawActions.sumFour gives.
                        int spacing = DrawMath.spacing(buttonH, 2, height * 2, 3);
                        int firstY = DrawActions.sumFour(header[1], height, 5, spacing);
                        short[] rect = new short[4];
                        short[] panel = screenPanel;
                        // option0Rect shares its x with the two buttons below. Its y is placed in
                        // the first, balance row by UiHelper.centerOffset.
                        rect[0] = (short)(DrawMath.offsetY(panel[0], panel[2], buttonW, -25) - DrawHelper.gapW(40));
                        short headerTop = headerRect[1];
                        rect[1] = (short)UiHelper.centerOffset(rowHeight, buttonH, 2, headerTop);
                        short width = (short)buttonW;
                        rect[2] = width;
                        short buttonHeight = (short)buttonH;
                        rect[3] = buttonHeight;
                        option0Rect = rect;
                        // option2Rect sits one button height plus the spacing below option1Rect.
                        option1Rect = new short[]{rect[0], (short)firstY, width, buttonHeight};
                        option2Rect = new short[]{rect[0], (short)(firstY + buttonH + spacing), width, buttonHeight};
                     } else if(tab == 1) {
                        rowHeight = (headerRect[3] - 14) / 5;
                        int buttonH = DrawHelper.gapH(8);
                        int buttonW = DrawHelper.gapW(8);
                        int height = rowHeight;
                        int spacing = DrawMath.spacing(buttonH, 2, height * 2, 3);
                        int firstY = DrawActions.sumFour(headerRect[1], height, 5, spacing);
                        short[] rect = new short[4];
                        short[] panel = screenPanel;
                        // Right-aligned so the buttons end where the footer column begins, which
                        // is screenPanel's right edge minus 25 minus gapW(40).
                        rect[0] = (short)(panel[0] + panel[2] - 25 - DrawHelper.gapW(40) - buttonW);
                        rect[1] = (short)firstY;
                        short width = rect[2] = (short)buttonW;
                        short buttonHeight = rect[3] = (short)buttonH;
                        altOptionRect0 = rect;
                        altOptionRect1 = new short[]{rect[0], (short)(firstY + spacing + buttonH), width, buttonHeight};
                        // Focus resets so it can't point at index 3, which tab 1 has no button
                        // for.
                        selectedIndex = 0;
                     }
                  }
               } else {
                  // Sets up a footer activation that the dispatch below turns into a return value
                  // of 0.
                  selectedIndex = 1;
                  pointer = 2;
                  confirmed = false;
               }
            } else {
               confirmed = false;
            }
         }

         int result;
         if(pointer == 2 || confirmed) {
            // Activating the footer returns 0 to the caller, after clearing input state.
            if(selectedIndex == 1) {
               BaseInput.clearState();
               result = 0;
            } else {
               if(tradeMode == 0) {
                  if(selectedIndex == 2) {
                     BaseInput.clearState();
                     state = 2;
                     subState = 0;
                     confirmExchange();
                     // The flow has started, so pageOpen is set and paint keeps dimming until the
                     // market returns.
                     GameDialogUi.pageOpen = true;
                  } else if(selectedIndex == 3) {
                     BaseInput.clearState();
                     state = 2;
                     subState = 0;
                     confirmExchange();
                     GameDialogUi.pageOpen = true;
                  } else if(selectedIndex == 0) {
                     BaseInput.clearState();
                     state = 2;
                     subState = 6;
                     RechargePage.checkAndStart();
                     GameDialogUi.pageOpen = true;
                  }
               } else if(tradeMode == 1) {
                  if(selectedIndex == 2) {
                     BaseInput.clearState();
                     state = 4;
                     subState = 0;
                     confirmExchange();
                     GameDialogUi.pageOpen = true;
                  } else if(selectedIndex == 0) {
                     BaseInput.clearState();
                     state = 4;
                     subState = 0;
                     confirmExchange();
                     GameDialogUi.pageOpen = true;
                  } else if(selectedIndex == 1) {
                     BaseInput.clearState();
                     CityBattleScreen.clearSlotData("Market");
                     CacheManager.flushCache();
                     PageMain.invokeReturn();
                  }
               }

               // Any other activation keeps the page running.
               result = -1;
            }
         } else {
            result = -1;
         }

         if(result == 0) {
            return 0;
         }
      } else if(state == 2) {
         // processBody returning 0 ends the flow and returns to the market page.
         if(processBody() == 0) {
            state = 0;
         }
      } else if(state == 4 && processBody() == 0) {
         state = 0;
      }

      return -1;
   }

   /**
    * Handles input for the current step of a trade flow. It returns 0 to end the flow, -1 to keep
    * going, or passes through results from SupportPanel or RechargePage.
    */
   public static int processBody() {
      if(subState == 0) {
         if(todayQuota != 0 || tradeMode != 0) {
            long copper = RoleData.accumA;
            if(copper != 0L && copper >= 10L || tradeMode != 1 || selectedIndex != 0) {
               long grain = RoleData.accumB;
               if(grain != 0L && grain >= 10L || tradeMode != 1 || selectedIndex != 2) {
                  // -100 cancels the entry and ends the flow. Any value of 0 or more is accepted
                  // as the amount. Other negative values mean input is still in progress.
                  long count = CountryPage.inputAdjustValue();
                  if(count == -100L) {
                     return 0;
                  }

                  if(count >= 0L) {
                     subState = 2;
                     amount = count;
                     int buttonW = DrawHelper.gapW(40);
                     int buttonH = DrawHelper.gapH(40);
                     // gap is computed from DrawHelper.panelWidth but no button below is placed
                     // with it.
                     int gap = (DrawHelper.panelWidth - 10 - buttonW * 4) / 3;
                     int[] rect = new int[4];
                     short[] panel = GameDialogUi.panelRect;
                     // confirmRect is right-aligned inside GameDialogUi.panelRect, and all the
                     // dialog buttons share GameDialogUi.bottomY.
                     rect[0] = panel[0] + panel[2] - buttonW;
                     rect[1] = GameDialogUi.bottomY;
                     rect[2] = buttonW;
                     rect[3] = buttonH;
                     confirmRect = rect;
                     optionRectFirst = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, buttonW, buttonH};
                     int[] second = new int[4];
                     short[] dialogPanel = GameDialogUi.panelRect;
                     short panelLeft = dialogPanel[0];
                     second[0] = UiHelper.centerOffset(dialogPanel[2], buttonW, 2, panelLeft);
                     second[1] = GameDialogUi.bottomY;
                     second[2] = buttonW;
                     second[3] = buttonH;
                     optionRectSecond = second;
                     optionRectOnly = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, buttonW, buttonH};
                     // Each new dialog starts focused on its first payment option.
                     dialogIndex = 0;
                  }

                  return -1;
               }
            }
         }

         // Same fallback as paintExchange: the message page is prepared if it isn't yet, and its
         // touch result is returned as this step's result.
         if(SupportPanel.accessSupport == null || SupportPanel.headerText == null) {
            confirmExchange();
         }

         return SupportPanel.handleTouchInput();
      }

      if(subState == 2) {
         if(tradeMode == 0) {
            int result;
            // A return of 0 from checkNewsReturn closes the dialog back to the market.
            if(GameDialogUi.checkNewsReturn() == 0) {
               result = 0;
            } else {
               // Same rounding as paintExchange. goldCost and silverCost hold the current amount's
               // values when subState 4 reads them.
               long total = amount;
               if(total != 0L && total % goldUnit != 0L) {
                  goldCost = total / goldUnit + 1L;
               } else {
                  goldCost = total / goldUnit;
               }

               if(total != 0L && total % grainUnit != 0L) {
                  silverCost = total / grainUnit + 1L;
               } else {
                  silverCost = total / grainUnit;
               }

               int pointer = DrawHelper.isClicked();
               boolean confirmed;
               if(pointer == 0) {
                  // Touches are tested in the order confirmRect, First, Second. Input code 262144
                  // focuses confirmRect.
                  if(BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                     dialogIndex = 2;
                     DrawHelper.setFrameRect(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
                  } else if(BaseInput.isPointerAction(1, optionRectFirst[0], optionRectFirst[1], optionRectFirst[2], optionRectFirst[3])) {
                     dialogIndex = 0;
                     DrawHelper.setFrameRect(optionRectFirst[0], optionRectFirst[1], optionRectFirst[2], optionRectFirst[3]);
                  } else if(BaseInput.isPointerAction(1, optionRectSecond[0], optionRectSecond[1], optionRectSecond[2], optionRectSecond[3])) {
                     dialogIndex = 1;
                     DrawHelper.setFrameRect(optionRectSecond[0], optionRectSecond[1], optionRectSecond[2], optionRectSecond[3]);
                  } else if(BaseInput.isSingleKeyPressed(262144)) {
                     dialogIndex = 2;
                     DrawHelper.disableLoadingFlag();
                  }

                  // Input code 1 moves 2 to 1, 1 to 0 and 0 to 2, and input code 2 moves the other
                  // way.
                  if(BaseInput.isSingleKeyPressed(1)) {
                     if(dialogIndex == 2) {
                        dialogIndex = 1;
                     } else if(dialogIndex == 1) {
                        dialogIndex = 0;
                     } else if(dialogIndex == 0) {
                        dialogIndex = 2;
                     }

                     BaseInput.clearState();
                     confirmed = false;
                  } else if(BaseInput.isSingleKeyPressed(65536)) {
                     BaseInput.clearState();
                     confirmed = true;
                  } else {
                     if(BaseInput.isSingleKeyPressed(2)) {
                        if(dialogIndex == 2) {
                           dialogIndex = 0;
                        } else if(dialogIndex == 1) {
                           dialogIndex = 2;
                        } else if(dialogIndex == 0) {
                           dialogIndex = 1;
                        }

                        BaseInput.clearState();
                     }

                     confirmed = false;
                  }

                  BaseInput.clearKeyEvent();
               } else {
                  confirmed = false;
               }

               if(confirmed || pointer == 2) {
                  // confirmRect returns to the market. Second sets buyPending and First leaves it
                  // clear, and both then open the confirm popup.
                  if(dialogIndex == 2) {
                     BaseInput.clearState();
                     state = 0;
                  } else if(dialogIndex == 1) {
                     subState = 4;
                     buyPending = true;
                     DrawHelper.showConfirm(CityBattleScreen.localize(2153, "di_\u786e\u5b9a\u8d2d\u4e70", null), 0);
                     GameDialogUi.pageOpen = true;
                  } else if(dialogIndex == 0) {
                     subState = 4;
                     DrawHelper.showConfirm(CityBattleScreen.localize(2153, "di_\u786e\u5b9a\u8d2d\u4e70", null), 0);
                     GameDialogUi.pageOpen = true;
                  }
               }

               result = -1;
            }

            return result;
         }

         if(tradeMode == 1) {
            int pointer = DrawHelper.isClicked();
            boolean confirmed;
            if(pointer == 0) {
               // Tab 1's dialog: input code 262144 focuses confirmRect and 131072 focuses Only.
               // Input codes 1 and 2 both toggle between the two buttons.
               if(BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                  dialogIndex = 1;
                  DrawHelper.setFrameRect(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
               } else if(BaseInput.isPointerAction(1, optionRectOnly[0], optionRectOnly[1], optionRectOnly[2], optionRectOnly[3])) {
                  dialogIndex = 0;
                  DrawHelper.setFrameRect(optionRectOnly[0], optionRectOnly[1], optionRectOnly[2], optionRectOnly[3]);
               } else if(BaseInput.isSingleKeyPressed(262144)) {
                  dialogIndex = 1;
                  DrawHelper.disableLoadingFlag();
               } else if(BaseInput.isSingleKeyPressed(131072)) {
                  dialogIndex = 0;
                  DrawHelper.disableLoadingFlag();
               }

               if(BaseInput.isSingleKeyPressed(1)) {
                  if(dialogIndex == 1) {
                     dialogIndex = 0;
                  } else if(dialogIndex == 0) {
                     dialogIndex = 1;
                  }

                  BaseInput.clearState();
                  confirmed = false;
               } else if(BaseInput.isSingleKeyPressed(65536)) {
                  BaseInput.clearState();
                  confirmed = true;
               } else {
                  if(BaseInput.isSingleKeyPressed(2)) {
                     if(dialogIndex == 1) {
                        dialogIndex = 0;
                     } else if(dialogIndex == 0) {
                        dialogIndex = 1;
                     }

                     BaseInput.clearState();
                  }

                  confirmed = false;
               }

               BaseInput.clearKeyEvent();
            } else {
               confirmed = false;
            }

            if(confirmed || pointer == 2) {
               // confirmRect ends the flow by returning 0, and Only opens the confirm popup.
               if(dialogIndex == 1) {
                  BaseInput.clearState();
                  return 0;
               }

               if(dialogIndex == 0) {
                  subState = 4;
                  DrawHelper.showConfirm(CityBattleScreen.localize(1701, "di_\u63d0\u793a\u786e\u5b9a\u8f6c\u6362", null), 0);
                  GameDialogUi.pageOpen = true;
               }
            }

            return -1;
         }
      } else if(subState == 6) {
         // A nonzero result from the recharge page is passed through unchanged. A result of 0
         // returns to the market.
         int result = RechargePage.update();
         if(result != 0) {
            return result;
         }

         state = 0;
      } else if(subState == 4) {
         // Popup result 0 confirms and 1 cancels. Any other value keeps the popup open.
         int popup = DrawHelper.handlePopup();
         if(popup == 0) {
            if(buyPending) {
               // paying with silver
               buyPending = false;
               // Checks come in order: first the cost against todayQuota, then cost * 10 against
               // silver. For goldCost 3 that needs a quota of at least 3 and 30 silver, and sends
               // type 3 with count 30.
               if(selectedIndex == 2 && tradeMode == 0) {
                  long cost = goldCost;
                  if(cost > todayQuota) {
                     DrawHelper.showTip(CityBattleScreen.localize(1699, "di_\u63d0\u793a\u4eca\u94f6\u4e0d\u8db3", null));
                     state = 0;
                  } else if(cost * 10L > CityBattleScreen.silver) {
                     DrawHelper.showTip(CityBattleScreen.localize(876, "di_\u63d0\u793a\u767d\u94f6\u4e0d\u8db3", null));
                     state = 0;
                  } else {
                     DrawHelper.showWaiting(CityBattleScreen.localize(1358, "di_\u8054\u7f51\u8d2d\u4e70\u4e2d", null));
                     sendExchange(3, goldCost * 10L);
                  }
               } else if(selectedIndex == 3) {
                  long cost = silverCost;
                  if(cost > todayQuota) {
                     DrawHelper.showTip(CityBattleScreen.localize(1699, "di_\u63d0\u793a\u4eca\u94f6\u4e0d\u8db3", null));
                     state = 0;
                  } else if(cost * 10L > CityBattleScreen.silver) {
                     DrawHelper.showTip(CityBattleScreen.localize(876, "di_\u63d0\u793a\u767d\u94f6\u4e0d\u8db3", null));
                     state = 0;
                  } else {
                     DrawHelper.showWaiting(CityBattleScreen.localize(1358, "di_\u8054\u7f51\u8d2d\u4e70\u4e2d", null));
                     sendExchange(5, silverCost * 10L);
                  }
               }
            } else if(selectedIndex == 0) {
               // copperToGrainCost must not exceed accumA. On failure a tip is shown and the flow
               // returns to the market.
               if(copperToGrainCost > RoleData.accumA) {
                  DrawHelper.showTip(CityBattleScreen.localize(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null));
                  state = 0;
               } else {
                  DrawHelper.showWaiting(CityBattleScreen.localize(1691, "di_\u63d0\u793a\u8d44\u6e90\u8f6c\u6362", null));
                  sendExchange(0, copperToGrainCost);
               }
            } else if(selectedIndex == 2 && tradeMode == 1) {
               if(grainToCopperCost > RoleData.accumB) {
                  DrawHelper.showTip(CityBattleScreen.localize(2124, "di_\u7cae\u98df\u4e0d\u8db3", null));
                  state = 0;
               } else {
                  DrawHelper.showWaiting(CityBattleScreen.localize(1691, "di_\u63d0\u793a\u8d44\u6e90\u8f6c\u6362", null));
                  sendExchange(1, grainToCopperCost);
               }
            } else if(selectedIndex == 2 && tradeMode == 0) {
               // Option 2 paid from available checks todayQuota first, then the available balance,
               // and sends goldCost as type 2.
               long cost = goldCost;
               if(cost > todayQuota) {
                  DrawHelper.showTip(CityBattleScreen.localize(1692, "di_\u63d0\u793a\u4eca\u91d1\u4e0d\u8db3", null));
                  state = 0;
               } else if(cost > CityBattleScreen.available) {
                  DrawHelper.showTip(CityBattleScreen.localize(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null));
                  state = 0;
               } else {
                  DrawHelper.showWaiting(CityBattleScreen.localize(1358, "di_\u8054\u7f51\u8d2d\u4e70\u4e2d", null));
                  sendExchange(2, goldCost);
               }
            } else if(selectedIndex == 3) {
               // Option 3 paid from available checks the available balance before todayQuota, the
               // reverse of option 2's order, and sends silverCost as type 4.
               long cost = silverCost;
               if(cost > CityBattleScreen.available) {
                  DrawHelper.showTip(CityBattleScreen.localize(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null) + ".");
                  state = 0;
               } else if(cost > todayQuota) {
                  DrawHelper.showTip(CityBattleScreen.localize(1692, "di_\u63d0\u793a\u4eca\u91d1\u4e0d\u8db3", null));
                  state = 0;
               } else {
                  DrawHelper.showWaiting(CityBattleScreen.localize(1358, "di_\u8054\u7f51\u8d2d\u4e70\u4e2d", null));
                  sendExchange(4, silverCost);
               }
            }
         } else if(popup == 1) {
            // Cancel ends the flow and clears buyPending.
            buyPending = false;
            return 0;
         }
      }

      return -1;
   }

   /**
    * tradeMode -1 differs from the tab indices 0 and 1 handled by the layout branch. The next
    * activateIcon call therefore sees a tab change and lays out that tab's buttons again.
    */
   public static void resetTab(int index) {
      tradeMode = -1;
      CityBattleScreen.scrollToTab("Market", index);
   }
}
