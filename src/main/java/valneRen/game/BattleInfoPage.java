package valneRen.game;

import java.lang.reflect.Array;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;

public class BattleInfoPage {
   public static int killListPage;
   public static int detailTab;
   public static byte[][] cityCoords;
   public static byte pageState;
   public static byte cityDetailState;
   public static long[] cityOwnerIds;
   public static byte[] cityStates;
   public static long[] cityTimers;
   public static byte[] cityTiers;
   public static boolean[] cityTimerFlags;
   public static int[] levelIds;
   public static int startInfoFocus;
   public static short[][] levelIcons;
   public static int[] levelStars;
   public static int levelCount;
   public static String[][] levelTexts;
   public static int[] pointIds;
   public static int[][] pointRewards;
   public static String pointTitle;
   public static int[][] pointCosts;
   public static String battleTitle;
   public static int[][] battleRewards;
   public static int pointCount;
   public static long[][] battleTimes;
   public static int pointFocus;
   public static byte battleResult;
   public static String[][] battleTexts;
   public static int[] killIds;
   public static byte killState;
   public static long detailOwnerId;
   public static int infoFocus;
   public static long detailLeaderId;
   public static int listHeaderGap;
   public static int infoCount;
   public static long battleStartTime;
   public static int detailLevel;
   public static int chooseFocus;
   public static int infoScroll;
   public static String battleSummary;
   public static String detailOwnerName;
   public static int[] rightButtonRect;
   public static boolean infoLoaded;
   public static String detailLeaderName;
   public static int[] leftButtonRect;
   public static long battleEndTime;
   public static int[] centerButtonRect;
   public static int battleRound;
   public static int pressedButton;
   public static int infoPage;
   public static int chooseScroll;
   public static byte subState;
   public static int[] infoIds;
   public static int[] infoLevels;
   public static int[] infoCounts;
   public static long battleId;
   public static byte viewMode;
   public static int[] infoScores;
   public static String rewardText;
   public static int rewardCount;
   public static String rankText;
   public static String noticeText;
   public static int rankValue;
   public static long[] rankIds;
   public static int killFocus;
   public static byte cityViewState;
   public static byte[] rankStates;
   public static int mainListHeight;
   public static String[] rankNames;
   public static int killScroll;
   public static short[][] rankIcons;
   public static int killPage;
   public static String[][] battleListTexts;
   public static int indianaFocus;
   public static String indianaTitle;
   public static int mainListSelection;
   public static int indianaScroll;
   public static String[] indianaNames;
   public static int[] indianaIds;
   public static int indianaCount;
   public static boolean cityJoinable;
   public static int[] indianaLevels;
   public static int indianaPage;
   public static int notOpenFocus;
   public static boolean showCheckButton;
   public static String[] notOpenNames;
   public static short[] panelRect;
   public static int[] notOpenLevels;
   public static short[] contentRect;
   public static byte searchState;
   public static String commonTitle;
   public static int[] commonIds;
   public static int columnWidth;
   public static byte commonState;
   public static int[] commonValues;
   public static byte listState;
   public static boolean commonLoaded;
   public static long[][] commonTimes;
   public static int mainListOffset;
   public static int pendingJoinCheck;
   public static String[][] chooseLevelTexts;
   public static int searchFocus;
   public static String[][] choosePointTexts;
   public static int cityCount;
   public static String[][] battleInfoTexts;
   public static int searchScroll;
   public static int battleInfoFocus;
   public static String[][] indianaTexts;
   public static int battleListFocus;
   public static int battleInfoScroll;
   public static String[][] commonListTexts;
   public static int mainListFocus;
   public static int selectedCity;
   public static String[][][] killListTexts;
   public static int killCount;
   public static int grabCount;
   public static boolean battleListLoaded;
   public static boolean killListLoaded;
   public static long[] cityIds;
   public static int battleListScroll;
   public static String[] battleNames;
   public static boolean battleInfoLoaded;
   public static short[] cityLevels;
   public static int pageKind;
   public static byte infoState;
   public static int grabFocus;
   public static String[] cityNames;
   public static int screenWidth = BaseUtil.getScreenW();
   public static int screenHeight = BaseUtil.getScreenH();
   public static int fontHeight = BasePaint.getFontHeight();
   public static int mainListWidth = DrawHelper.panelWidth - 15;
   public static int buttonWidth;
   public static int wideButtonWidth;
   public static int buttonHeight;
   public static byte listStateFourth;
   public static byte listStateThird;
   public static byte listStateSecond;
   public static byte listStateFirst;
   public static String mainListKey;
   public static String losslessInfoText;
   public static byte pageStateFirst;
   public static byte pageStateSecond;
   public static byte pageStateThird;
   public static byte pageStateFourth;
   public static boolean entered;
   public static String battleResultPanelKey;
   public static String challengeStartKey;
   public static byte subStateFirst;
   public static byte subStateSecond;
   public static byte subStateThird;
   public static byte subStateFourth;
   public static byte subStateFifth;
   public static byte subStateSixth;
   public static String commonListKey;
   public static String challengeRulesText;
   public static byte searchStateFirst;
   public static byte searchStateSecond;
   public static String battleListKey;
   public static String killListKey;
   public static byte infoStateFirst;
   public static byte infoStateSecond;
   public static byte infoStateThird;
   public static byte infoStateFourth;
   public static byte infoStateFifth;
   public static byte infoStateSixth;
   public static byte infoStateSeventh;
   public static byte infoStateEighth;
   public static byte infoStateNinth;
   public static byte infoStateTenth;
   public static byte infoStateEleventh;
   public static byte infoStateTwelfth;
   public static byte infoStateThirteenth;
   public static byte infoStateFourteenth;
   public static String chooseLevelListKey;
   public static long pageOpenTime;
   public static String choosePointListKey;
   public static String challengeNoticeText;
   public static String battleInfoListKey;
   public static byte cityViewFirst;
   public static byte cityViewSecond;
   public static byte cityViewThird;
   public static byte cityViewFourth;
   public static byte cityViewFifth;
   public static String statusText;
   public static String indianaListKey;
   public static final short[] cityTierIconIds;
   public static String notOpenListKey;
   public static byte detailStateFirst;
   public static byte detailStateSecond;
   public static byte detailStateThird;
   public static byte detailStateFourth;
   public static String startInfoKey;
   public static final short[][] startInfoImages;
   public static String commonPanelKey;
   public static byte selectedMainItem;
   public static long pendingBattleId;
   public static short pendingLevel;
   public static boolean battleRequested;
   public static long pendingCityId;
   public static byte pendingPage;
   public static boolean refreshPending;
   public static byte pendingCityOpen;
   public static long lastRequestTime;

   static {
      // The margin scales with screen width at 5 per 240 pixels. A 480-wide screen gives 10, so
      // buttonWidth is 60 and wideButtonWidth is 80. This works because screenWidth is declared
      // above this block and is already set when the block runs.
      int margin = screenWidth * 5 / 240;
      int marginY = screenHeight * 5 / 320;
      int doubleMargin = margin * 2;
      buttonWidth = doubleMargin + 40;
      wideButtonWidth = doubleMargin + 60;
      BattleInfoPage.buttonHeight = DrawHelper.resHeight(8);
      listStateFourth = 7;
      listStateThird = 5;
      listStateSecond = 3;
      listStateFirst = 1;
      mainListKey = "mainitemlist";
      losslessInfoText = PopupList.shared.localize(67, "di_\u8bf4\u660e\u65e0\u635f\u95ef\u5173", null);
      pageStateFirst = 2;
      pageStateSecond = 4;
      pageStateThird = 6;
      pageStateFourth = 8;
      entered = false;
      battleResultPanelKey = "Infopanel_BattleResult";
      challengeStartKey = "challgestart";
      subStateFirst = 1;
      subStateSecond = 3;
      subStateThird = 5;
      subStateFourth = 7;
      subStateFifth = 9;
      subStateSixth = 11;
      commonListKey = "commonlist";
      challengeRulesText = PopupList.shared.localize(101, "di_\u8bf4\u660e\u95ef\u5173\u89c4\u5219", null);
      searchStateFirst = 2;
      searchStateSecond = 6;
      battleListKey = "pobattlelist";
      killListKey = "killlist";
      infoStateFirst = 1;
      infoStateSecond = 3;
      infoStateThird = 5;
      infoStateFourth = 7;
      infoStateFifth = 9;
      infoStateSixth = 11;
      infoStateSeventh = 13;
      infoStateEighth = 15;
      infoStateNinth = 17;
      infoStateTenth = 19;
      infoStateEleventh = 21;
      infoStateTwelfth = 23;
      infoStateThirteenth = 25;
      infoStateFourteenth = 27;
      chooseLevelListKey = "chooselevlelist";
      pageOpenTime = 0L;
      choosePointListKey = "choosepointlist";
      challengeNoticeText = PopupList.shared.localize(110, "di_\u95ef\u5173\u6ce8\u610f", null);
      battleInfoListKey = "battleinfolist";
      cityViewFirst = 1;
      cityViewSecond = 3;
      cityViewThird = 5;
      BattleInfoPage.cityViewFourth = 7;
      cityViewFifth = 9;
      statusText = "";
      indianaListKey = "indianalist";
      // City tiers run 0 to 4, and this table has one entry per tier.
      cityTierIconIds = new short[]{68, 67, 63, 56, 60};
      notOpenListKey = "noopenlist";
      detailStateFirst = 2;
      detailStateSecond = 6;
      detailStateThird = 8;
      detailStateFourth = 10;
      startInfoKey = "startInfo";
      startInfoImages = new short[][]{{3226, 3229}, {3228, 3227}};
      // The trailing space is part of this key. Lookups must use this field, not a retyped
      // literal.
      commonPanelKey = "Infopanel_Common ";
      selectedMainItem = -1;
      pendingBattleId = -1L;
      pendingLevel = -1;
      battleRequested = false;
      pendingCityId = -1L;
      pendingPage = 0;
      refreshPending = false;
      pendingCityOpen = 0;
      lastRequestTime = -1L;
   }

   /**
    * Builds the start-info panel with two images and either three or four buttons. The check
    * button appears only when showCheckButton is set.
    */
   public static void showBattleJoinButtons() {
      String[] buttonNames = {"check", "joinBattle", "drenation", "interreturn"};
      PopupList.shared.removePanel(startInfoKey);
      short[] panelBounds = new short[4];
      short[] body = GameDialogUi.bodyRect;
      panelBounds[0] = body[0];
      // The panel starts 70 below body[4] and is 70 shorter than body[5], leaving room for the
      // header images.
      panelBounds[1] = (short) (body[4] + 60 + 10);
      panelBounds[2] = body[2];
      panelBounds[3] = (short) (body[5] - 60 - 10);
      PopupList.shared.setPanelRect(startInfoKey, panelBounds);
      String panelKey = startInfoKey;
      short[][] images = startInfoImages;
      PopupList.shared.addPanelImage(panelKey, images[0], null, false, (byte) 44);
      PopupList.shared.addPanelImage(startInfoKey, images[1], null, false, (byte) 54);
      int buttonW = DrawHelper.resWidth(40);
      PopupList.shared.initButtons(startInfoKey, false);
      if (showCheckButton) {
         InkCache.shared.addButton(buttonNames[0], 40, 2545, 2545, "", buttonW);
      }
      InkCache.shared.addButton(buttonNames[1], 40, 3776, 3776, "", buttonW);
      InkCache.shared.addButton(buttonNames[2], 40, 2659, 2659, "", buttonW);
      InkCache.shared.addButton(buttonNames[3], 40, 2547, 2547, "", buttonW);
      // Buttons are placed only when the panel has none yet, so a repeated call does not stack
      // duplicates.
      if (PopupList.shared.getButtonCount(startInfoKey) == 0) {
         short left = GameDialogUi.bodyRect[0];
         int buttonTop = GameDialogUi.buttonY;
         short[] bodyForGap = GameDialogUi.bodyRect;
         // The spacing is for four buttons with three gaps. The three-button case below uses three
         // buttons with two gaps.
         int gapOfFour = LayoutMath.spacing(buttonW, 4, bodyForGap[2], 3);
         if (showCheckButton) {
            PopupList.shared.addButton(startInfoKey, buttonNames[0], left, buttonTop);
            TextUtil2.placeAfter(left, buttonW, gapOfFour, startInfoKey, buttonNames[1], buttonTop);
            TextUtil2.placeBetween(gapOfFour, buttonW, 2, left, startInfoKey, buttonNames[2], buttonTop);
            String key = startInfoKey;
            String returnName = buttonNames[3];
            short[] bodyForReturn = GameDialogUi.bodyRect;
            // The return button is always right-aligned to the body edge, whichever layout is
            // used.
            TextUtil2.placeRight(bodyForReturn[0], bodyForReturn[2], buttonW, key, returnName, buttonTop);
         } else {
            int gapOfThree = LayoutMath.spacing(buttonW, 3, bodyForGap[2], 2);
            PopupList.shared.addButton(startInfoKey, buttonNames[1], left, buttonTop);
            TextUtil2.placeAfter(gapOfThree, buttonW, left, startInfoKey, buttonNames[2], buttonTop);
            String key = startInfoKey;
            String returnName = buttonNames[3];
            short[] bodyForReturn = GameDialogUi.bodyRect;
            TextUtil2.placeRight(bodyForReturn[0], bodyForReturn[2], buttonW, key, returnName, buttonTop);
         }
      }
      // Focus goes back to the first button on every call.
      startInfoFocus = 0;
   }

   public static void layoutKillList() {
      killListLoaded = false;
      listHeaderGap = fontHeight + 5;
      InkCache.shared.initGroup("KillListCmd", true);
      if (InkCache.shared.getCount("KillListCmd") == 0) {
         InkCache.shared.addIconButton("KillListCmd0", 17, 2547, 2547);
         InkCache.shared.addIconButton("KillListCmd1", 17, 3204, 3204);
         short[] returnPanel = BattleInfoPage.panelRect;
         InkCache.shared.setPosition("KillListCmd", "KillListCmd0", returnPanel[0] + returnPanel[2] - 25 - buttonWidth, returnPanel[1] + returnPanel[3] - 15 - BattleInfoPage.buttonHeight);
         short[] checkPanel = BattleInfoPage.panelRect;
         InkCache.shared.setPosition("KillListCmd", "KillListCmd1", checkPanel[0] + 25, checkPanel[1] + checkPanel[3] - 15 - BattleInfoPage.buttonHeight);
      }
      PopupList.shared.clearList(killListKey);
      int rowHeight = fontHeight * 3;
      // Rows are never shorter than 56. A 16-pixel font gives 48, which is raised to 56.
      if (rowHeight < 56) {
         rowHeight = 56;
      }
      short[] listRect = new short[4];
      short[] content = BattleInfoPage.contentRect;
      listRect[0] = (short) (content[0] + 5);
      // The list starts below the header gap plus the height of image 3488. The height subtracts
      // the same amounts, so the bottom edge stays fixed.
      int listTop = TextUtil2.addOffset(1, content[1], 5) + listHeaderGap;
      listRect[1] = (short) (BaseRes.getResHeight(3488, 0) + listTop);
      listRect[2] = (short) (columnWidth - 30);
      listRect[3] = (short) (TextUtil2.addSizeOffset(1, BattleInfoPage.contentRect[3], -5) - listHeaderGap - BaseRes.getResHeight(3488, 0) - 5);
      // Items are added only when addList returns 0, and the count is killCount as it stands at
      // this moment.
      if (PopupList.shared.addList(killListKey, listRect) == 0) {
         for (int row = 0; row < killCount; row++) {
            PopupList.shared.addItem(killListKey, rowHeight);
         }
      }
      // The page switch happens before busy is cleared, so input stays blocked until the new page
      // is set.
      PageSwitcher.switchTo(11, -1);
      PageSwitcher.busy = false;
   }

   /**
    * This sets panelRect, contentRect and columnWidth. layoutKillList and layoutBattleSearchList
    * read all three, so this must run before either of them.
    */
   public static void layoutMainList() {
      short[] dialog = GameDialogUi.dialogRect();
      BattleInfoPage.panelRect = dialog;
      short[] content = new short[4];
      content[0] = (short) (dialog[0] + 25);
      short dialogTop = dialog[1];
      int titleHeight = GameDialogUi.titleBarHeight;
      content[1] = (short) (dialogTop + titleHeight);
      short[] panel = BattleInfoPage.panelRect;
      content[2] = (short) (panel[2] - 50);
      content[3] = (short) (panel[3] - titleHeight - (HdRenderer.getHdHeight(17) + 25));
      BattleInfoPage.contentRect = content;
      // Two columns share the panel width after the 25-pixel side margins and a 10-pixel gap. For
      // example, a 400-wide panel gives (400 - 50 - 10) / 2 = 170.
      columnWidth = (BattleInfoPage.panelRect[2] - 50 - 10) / 2;
      mainListOffset = 0;
      selectedMainItem = -1;
      BattlePage.returnState = -1;
      BattlePage.reset();
      BattlePage.stage = 1;
      resetMainData();
      String[] buttonNames = {"mainlist_return", "mainlist_deranation"};
      mainListWidth = columnWidth;
      mainListHeight = BattleInfoPage.contentRect[3] - DrawHelper.resHeight(1);
      PopupList.shared.initButtons(BattleInfoPage.mainListKey, true);
      InkCache.shared.addButton(buttonNames[1], 40, 2659, 2659, "", buttonWidth);
      InkCache.shared.addButton(buttonNames[0], 40, 2547, 2547, "", buttonWidth);
      if (PopupList.shared.getButtonCount(BattleInfoPage.mainListKey) == 0) {
         String listKey = BattleInfoPage.mainListKey;
         String derationName = buttonNames[1];
         short[] leftPanel = BattleInfoPage.panelRect;
         PopupList.shared.addButton(listKey, derationName, leftPanel[0] + 25, leftPanel[1] + leftPanel[3] - 15 - BattleInfoPage.buttonHeight);
         String listKeyAgain = BattleInfoPage.mainListKey;
         String returnName = buttonNames[0];
         short[] rightPanel = BattleInfoPage.panelRect;
         PopupList.shared.addButton(listKeyAgain, returnName, rightPanel[0] + rightPanel[2] - 25 - buttonWidth, rightPanel[1] + rightPanel[3] - 15 - BattleInfoPage.buttonHeight);
      }
      PopupList.shared.clearList(BattleInfoPage.mainListKey);
      int rowHeight = fontHeight * 3;
      // Rows are never shorter than 60. With a 16-pixel font, 3 * 16 = 48 is raised to 60.
      if (rowHeight < 60) {
         rowHeight = 60;
      }
      short[] listRect = new short[4];
      short[] contentBounds = BattleInfoPage.contentRect;
      listRect[0] = (short) (contentBounds[0] + 5);
      short contentTop = contentBounds[1];
      listRect[1] = (short) (DrawHelper.resHeight(1) + contentTop);
      listRect[2] = (short) (mainListWidth - 5);
      listRect[3] = (short) mainListHeight;
      // Rows are added only when addList returns 0. Calling this again therefore keeps exactly
      // four rows instead of appending more.
      if (PopupList.shared.addList(BattleInfoPage.mainListKey, listRect) == 0) {
         for (int row = 0; row < 4; row++) {
            PopupList.shared.addItem(BattleInfoPage.mainListKey, rowHeight);
         }
      }
      mainListFocus = 0;
      PopupList.shared.setSelection(BattleInfoPage.mainListKey, mainListSelection);
   }

   /**
    * Lays out the right column as a grid: three small cells across the top and two large cells
    * below, plus a return icon.
    */
   public static void layoutBattleSearchList() {
      // Focus resets only when no list texts are loaded, so returning to a filled list keeps the
      // old focus.
      if (battleListTexts == null) {
         battleListFocus = 0;
      }
      listHeaderGap = fontHeight * 3;
      // This value of 30 replaces the font-based value just set, and it is the one the area height
      // uses.
      listHeaderGap = 30;
      int[] area = new int[4];
      short[] content = BattleInfoPage.contentRect;
      // The area is right-aligned in the content rect, one column wide, with a 5-pixel inset.
      area[0] = content[0] + content[2] - columnWidth + 5;
      int areaTop = TextUtil2.addOffset(1, content[1], 5);
      area[1] = BasePaint.getFontHeight() + areaTop;
      area[2] = columnWidth - 10;
      area[3] = TextUtil2.addSizeOffset(1, BattleInfoPage.contentRect[3], -10) - BasePaint.getFontHeight() - listHeaderGap * 3;
      // Three small cells share the width with two 5-pixel gaps. For example, a width of 160 gives
      // (160 - 10) / 3 = 50 each. The height minus its 5-pixel gap is split 2/5 for the small row
      // and 3/5 for the large row.
      int smallWidth = (area[2] - 10) / 3;
      int smallHeight = (area[3] - 5) * 2 / 5;
      int largeWidth = (area[2] - 5) / 2;
      int largeHeight = (area[3] - 5) * 3 / 5;
      InkCache.shared.initGroup(BattleInfoPage.battleListKey, true);
      // Cells are created only in an empty group, so repeated layouts do not duplicate them.
      if (InkCache.shared.getCount(BattleInfoPage.battleListKey) == 0) {
         // three small cells on top, two large cells below
         InkCache.shared.addCell(BattleInfoPage.battleListKey + "0", smallWidth, smallHeight);
         InkCache.shared.addCell(BattleInfoPage.battleListKey + "1", smallWidth, smallHeight);
         InkCache.shared.addCell(BattleInfoPage.battleListKey + "2", smallWidth, smallHeight);
         InkCache.shared.addCell(BattleInfoPage.battleListKey + "3", largeWidth, largeHeight);
         InkCache.shared.addCell(BattleInfoPage.battleListKey + "4", largeWidth, largeHeight);
         InkCache.shared.setPosition(BattleInfoPage.battleListKey, StringUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 0), area[0], area[1]);
         InkCache.shared.setPosition(BattleInfoPage.battleListKey, StringUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 1), area[0] + smallWidth + 5, area[1]);
         InkCache.shared.setPosition(BattleInfoPage.battleListKey, StringUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 2), ClickMath.shared.alignX(smallWidth, 2, area[0], 10), area[1]);
         InkCache.shared.setPosition(BattleInfoPage.battleListKey, StringUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 3), area[0], area[1] + smallHeight + 5);
         InkCache.shared.setPosition(BattleInfoPage.battleListKey, StringUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 4), area[0] + largeWidth + 5, area[1] + smallHeight + 5);
         InkCache.shared.addIconButton(StringUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 5), 17, 2547, 2547);
         String groupKey = BattleInfoPage.battleListKey;
         String returnKey = StringUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 5);
         short[] panel = BattleInfoPage.panelRect;
         int returnX = panel[0] + panel[2] - 25 - DrawHelper.resWidth(40);
         short[] panelForY = BattleInfoPage.panelRect;
         InkCache.shared.setPosition(groupKey, returnKey, returnX, panelForY[1] + panelForY[3] - 15 - DrawHelper.resHeight(40));
      }
   }

   /**
    * Page kinds 0, 1 and 2 each get their own layout. Any other kind skips layout but still stamps
    * the open time.
    */
   public static void layoutEnemyEnelose() {
      int kind = BattleInfoPage.pageKind;
      if (kind == 0) {
         layoutTitleBar();
      } else if (kind == 1) {
         layoutCombatPage();
      } else if (kind == 2) {
         searchState = searchStateFirst;
         layoutBattleSearchList();
      }
      pageOpenTime = BaseUtil.getCurTime();
   }

   /**
    * Sets up three bottom button rects: a normal-width one on the right edge, a wide one centered,
    * and a wide one on the left edge. It also resets the pressed button to 0.
    */
   public static void layoutTitleBar() {
      pageState = pageStateThird;
      subState = subStateFirst;
      int width = DrawHelper.resWidth(40);
      int height = DrawHelper.resHeight(40);
      int wideWidth = DrawHelper.resWidth(41);
      int[] right = new int[4];
      short[] body = GameDialogUi.bodyRect;
      right[0] = body[0] + body[2] - width;
      right[1] = GameDialogUi.buttonY;
      right[2] = width;
      right[3] = height;
      rightButtonRect = right;
      int[] center = new int[4];
      short[] bodyForCenter = GameDialogUi.bodyRect;
      short left = bodyForCenter[0];
      center[0] = ClickMath.shared.computeX(bodyForCenter[2], wideWidth, 2, left);
      center[1] = GameDialogUi.buttonY;
      center[2] = wideWidth;
      center[3] = height;
      centerButtonRect = center;
      leftButtonRect = new int[]{GameDialogUi.bodyRect[0], GameDialogUi.buttonY, wideWidth, height};
      pressedButton = 0;
   }

   /**
    * One-shot check. It returns true at most once per time refreshPending is set, and clears the
    * flag as it reads it.
    */
   public static boolean consumeRefreshFlag() {
      if (refreshPending) {
         refreshPending = false;
         return true;
      }
      return false;
   }

   /**
    * The combat id is stored in CombatCourse.requestedId before the request is sent.
    */
   public static void reqCheckCourseOfCombat(long combatId, int requestFlag) {
      CombatCourse.requestedId = combatId;
      BaseIO.openDos("reqCheckCourseOfCombat");
      BaseIO.writeLong("reqCheckCourseOfCombat", combatId);
      ClickMath.shared.sendRequest("reqCheckCourseOfCombat", (short) requestFlag, "reqCheckCourseOfCombat", "reqCheckCourseOfCombat", (short) 6422);
   }

   public static void reqGrabBattleInfo(long cityId) {
      LayoutMath.sendIdRequest("reqGrabBattleInfo", "reqGrabBattleInfo", cityId, "reqGrabBattleInfo", "reqGrabBattleInfo",
            (short) 6418);
   }

   /**
    * Reply to reqGrabCityDetail. It updates the matching city's state and timer, loads the owner
    * and leader details, then picks a view from the new state. A result of -1 shows a tip. Any
    * other non-zero result is ignored.
    */
   public static void onGrabCityDetail(String stream) {
      // The waiting flag is cleared before the result is checked, so a failed reply also ends the
      // wait.
      DrawHelper.waiting = false;
      int result = BaseIO.readInt(stream);
      if (result == 0) {
         // If the city id is not in the current list, nothing more is read from the stream and no
         // view changes.
         int index = findCityIndex(BaseIO.readLong(stream));
         if (index >= 0) {
            cityStates[index] = BaseIO.readByte(stream);
            cityTimers[index] = BaseIO.readLong(stream);
            cityTimers[index] += 0L;
            cityTimerFlags[index] = false;
            detailOwnerId = BaseIO.readLong(stream);
            detailLeaderId = BaseIO.readLong(stream);
            detailLevel = BaseIO.readInt(stream);
            detailOwnerName = BaseIO.readUTF(stream);
            detailLeaderName = BaseIO.readUTF(stream);
            // This trailing boolean is read only to consume it. Its value is not used.
            BaseIO.readBoolean(stream);
            // State 1 goes to the city info view. Every other state shows the join buttons
            // instead.
            if (cityStates[index] == 1) {
               cityViewState = cityViewFirst;
               showCityInfo();
            } else {
               cityDetailState = detailStateFirst;
               showBattleJoinButtons();
            }
         }
      } else if (result == -1) {
         DrawHelper.showTip(PopupList.shared.localize(137, "di_\u63d0\u793a\u6ca1\u6709\u57ce\u6c60", null));
      }
   }

   public static void reqGrabCityDetail(long cityId, int requestFlag) {
      BaseIO.openDos("reqGrabCityDetail");
      BaseIO.writeLong("reqGrabCityDetail", cityId);
      ClickMath.shared.sendRequest("reqGrabCityDetail", (short) requestFlag, "reqGrabCityDetail", "reqGrabCityDetail", (short) 6416);
   }

   public static void reqCityList() {
      // Requests the full city list. The reply is handled by onCityList.
      PopupList.shared.sendRequest((short) 6414, new byte[]{0});
   }

   /**
    * Each city record must be read in this exact order: id (long), level (short), name (UTF), two
    * coordinate bytes, owner id (long), state (byte), timer (long). Any change to the reply format
    * has to change this loop to match.
    */
   public static void onCityList(String stream) {
      int result = BaseIO.readInt(stream);
      if (result == 0) {
         int count = BaseIO.readInt(stream);
         cityIds = new long[count];
         cityLevels = new short[count];
         cityNames = new String[count];
         cityTiers = new byte[count];
         int[] dimensions = new int[2];
         dimensions[1] = 2;
         dimensions[0] = count;
         cityCoords = (byte[][]) Array.newInstance(byte.class, dimensions);
         cityOwnerIds = new long[count];
         cityStates = new byte[count];
         cityTimerFlags = new boolean[count];
         cityTimers = new long[count];
         for (int index = 0; index < count; index++) {
            cityIds[index] = BaseIO.readLong(stream);
            cityLevels[index] = BaseIO.readShort(stream);
            cityNames[index] = BaseIO.readUTF(stream);
            // tier follows the kind of city named in its title
            if (cityNames[index].indexOf("\u5c0f\u57ce") >= 0) {
               cityTiers[index] = 0;
            } else if (cityNames[index].indexOf("\u53bf\u57ce") >= 0) {
               cityTiers[index] = 1;
            } else if (cityNames[index].indexOf("\u90e1\u57ce") >= 0) {
               cityTiers[index] = 2;
            } else if (cityNames[index].indexOf("\u5dde\u57ce") >= 0) {
               cityTiers[index] = 3;
            } else if (cityNames[index].indexOf("\u90fd\u57ce") >= 0) {
               cityTiers[index] = 4;
            }
            cityCoords[index][0] = BaseIO.readByte(stream);
            cityCoords[index][1] = BaseIO.readByte(stream);
            cityOwnerIds[index] = BaseIO.readLong(stream);
            cityStates[index] = BaseIO.readByte(stream);
            cityTimers[index] = BaseIO.readLong(stream);
            cityTimers[index] += 0L;
            cityTimerFlags[index] = false;
         }
         // cityCount is updated only after every record has been read.
         cityCount = count;
      } else if (result == -1) {
         cityIds = null;
         cityNames = null;
         cityCoords = null;
         cityOwnerIds = null;
         cityStates = null;
         cityTimers = null;
      }
      // The open request takes precedence over the join check. When both flags are 1, only the
      // city is opened. Neither flag is cleared here.
      if (pendingCityOpen == 1) {
         DrawHelper.waiting = false;
         byte[] states = cityStates;
         int selected = BattleInfoPage.selectedCity;
         if (states[selected] != 3) {
            cityViewState = cityViewFirst;
            showCityInfo();
         } else {
            CityPage.open(cityIds[selected], 2);
         }
      } else if (pendingJoinCheck == 1) {
         long[] timers = cityTimers;
         int selected = BattleInfoPage.selectedCity;
         // A city counts as joinable only when its timer is not negative and its state is 1. Both
         // values come from the list just read.
         if (timers[selected] >= 0L && cityStates[selected] == 1) {
            cityJoinable = true;
         } else {
            cityJoinable = false;
         }
         if (cityJoinable) {
            detailTab = 0;
            reqGrabCityDetail(cityIds[selected], 1);
            DrawHelper.showLoading(PopupList.shared.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
         } else {
            cityViewState = cityViewThird;
            showCityClosed();
         }
      }
   }
}
