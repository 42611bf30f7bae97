package valneRen.game;

import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseInput;
import valneRen.PageMain;
import valneRen.data.CountryData;
import valneRen.data.RoleData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.gameHD.GeneralManagerPage;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.data.DrawMath;
import valneRen.data.NetRequest;

public class BattleInfoPage {

    /*
     * Challenge page: entry menu, record browsing, stage passing and guard challenges.
     */

    /*
     * Static state and drawing for the battle info page. Which view is drawn is chosen by phase, and
     * the list widgets are addressed by the string keys titleText2 and battleInfoListId.
     */

    /*
     * Static state and drawing for the battle info page. render() picks a layout from battleState, and
     * within resultMode from resultPhase and the phase state bytes. Branches are tested in order, so
     * if two state bytes hold the same value, the earlier branch wins.
     */

    /*
     * 闯关说明界面
     */

    /*
     * State and drawing for the city list, its info stage and its detail pages. Everything is kept in
     * static fields: runStateStep handles input each frame and drawCityPanel draws the list.
     */

    // This file is one excerpt of a larger class. It covers the drawing of the kill list and
    // the related panels, plus small lookup helpers. Members of the other parts that this
    // excerpt calls:
    //   public static void layoutMainList()
    //   public static void refreshPage()
    //   public static void drawCityPanel()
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
   public static int[][] poolLevels;
   public static int pageKind;
   public static byte infoState;
   public static int grabFocus;
   public static String[] cityNames;
    /**
     * These are read once when the class is initialised. They keep those values unless something
     * reassigns them.
     */
    /**
     * Read once when the class loads, so later screen or font changes are not picked up by these
     * fields.
     */
   public static int screenWidth = BaseUtil.getScreenW();
   public static int screenHeight = BaseUtil.getScreenH();
    /**
     * 基本字体高度
     */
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
      losslessInfoText = app.ui.CityBattleScreen.localize(67, "di_\u8bf4\u660e\u65e0\u635f\u95ef\u5173", null);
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
      challengeRulesText = app.ui.CityBattleScreen.localize(101, "di_\u8bf4\u660e\u95ef\u5173\u89c4\u5219", null);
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
      challengeNoticeText = app.ui.CityBattleScreen.localize(110, "di_\u95ef\u5173\u6ce8\u610f", null);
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
      // the grab-city page's city info view (infoStage: runStateStep, drawSiegeView) reads its tabs and
      // commands under this key: the start-info panel's (showBattleJoinButtons: two tabs, then three
      // buttons, or four with the check button, as that view's two command sets)
      cityKey = startInfoKey;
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
      ButtonUi.CacheManager.remove(startInfoKey);
      // its command set of the view before, so the buttons below are placed in the new one
      app.ui.CityBattleScreen.removeEntry(startInfoKey, true);
      short[] panelBounds = new short[4];
      short[] body = GameDialogUi.panelRect;
      panelBounds[0] = body[0];
      // The panel starts 70 below body[4] and is 70 shorter than body[5], leaving room for the
      // header images.
      panelBounds[1] = (short) (body[4] + 60 + 10);
      panelBounds[2] = body[2];
      panelBounds[3] = (short) (body[5] - 60 - 10);
      ButtonUi.CacheManager.setPanelRect(startInfoKey, panelBounds);
      // its two tabs (drawSiegeView's drawTabs) over the same panel
      app.ui.CityBattleScreen.clearSlotData(startInfoKey);
      app.ui.CityBattleScreen.addTab(startInfoKey, panelBounds);
      String panelKey = startInfoKey;
      short[][] images = startInfoImages;
      app.ui.CityBattleScreen.addPageEntryEx(panelKey, images[0], null, false, (byte) 44);
      app.ui.CityBattleScreen.addPageEntryEx(startInfoKey, images[1], null, false, (byte) 54);
      int buttonW = DrawHelper.resWidth(40);
      ButtonUi.CacheManager.createGroup(startInfoKey, false);
      if (showCheckButton) {
         ButtonUi.CacheManager.addButton(buttonNames[0], 40, 2545, 2545, "", buttonW);
      }
      ButtonUi.CacheManager.addButton(buttonNames[1], 40, 3776, 3776, "", buttonW);
      ButtonUi.CacheManager.addButton(buttonNames[2], 40, 2659, 2659, "", buttonW);
      ButtonUi.CacheManager.addButton(buttonNames[3], 40, 2547, 2547, "", buttonW);
      // Buttons are placed only when the panel has none yet, so a repeated call does not stack
      // duplicates.
      if (ButtonUi.CacheManager.getButtonCount(startInfoKey) == 0) {
         short left = GameDialogUi.panelRect[0];
         int buttonTop = GameDialogUi.buttonY;
         // the button row under the body (bottomY, where the panel leaves it room, as the page's other views
         // place theirs), not the tab strip's line, inside the header row the city's picture fills
         buttonTop = GameDialogUi.bottomY;
         short[] bodyForGap = GameDialogUi.panelRect;
         // The spacing is for four buttons with three gaps. The three-button case below uses three
         // buttons with two gaps.
         int gapOfFour = DrawMath.spacing(buttonW, 4, bodyForGap[2], 3);
         if (showCheckButton) {
            ButtonUi.CacheManager.placeButton(startInfoKey, buttonNames[0], left, buttonTop);
            TextUtil2.placeSecond(left, buttonW, gapOfFour, startInfoKey, buttonNames[1], buttonTop);
            TextUtil2.placeNth(gapOfFour, buttonW, 2, left, startInfoKey, buttonNames[2], buttonTop);
            String key = startInfoKey;
            String returnName = buttonNames[3];
            short[] bodyForReturn = GameDialogUi.panelRect;
            // The return button is always right-aligned to the body edge, whichever layout is
            // used.
            TextUtil2.placeLast(bodyForReturn[0], bodyForReturn[2], buttonW, key, returnName, buttonTop);
         } else {
            int gapOfThree = DrawMath.spacing(buttonW, 3, bodyForGap[2], 2);
            ButtonUi.CacheManager.placeButton(startInfoKey, buttonNames[1], left, buttonTop);
            TextUtil2.placeSecond(gapOfThree, buttonW, left, startInfoKey, buttonNames[2], buttonTop);
            String key = startInfoKey;
            String returnName = buttonNames[3];
            short[] bodyForReturn = GameDialogUi.panelRect;
            TextUtil2.placeLast(bodyForReturn[0], bodyForReturn[2], buttonW, key, returnName, buttonTop);
         }
      }
      // Focus goes back to the first button on every call.
      startInfoFocus = 0;
      // the info view draws and polls these buttons as its command set (drawSiegeView's drawMenu,
      // runStateStep's handleSlotInput under cityKey), each where it was placed
      if (app.ui.CityBattleScreen.addCommand(startInfoKey) == 0) {
         for (String name : ButtonUi.CacheManager.find(startInfoKey).children) {
            app.ui.CityBattleScreen.addEntryWithValues(startInfoKey, name, ButtonUi.CacheManager.getLeft(startInfoKey, name),
                  ButtonUi.CacheManager.getTop(startInfoKey, name));
         }
      }
   }

   public static void layoutKillList() {
      killListLoaded = false;
      listHeaderGap = fontHeight + 5;
      ButtonUi.CacheManager.createGroup("KillListCmd", true);
      if (ButtonUi.CacheManager.getCount("KillListCmd") == 0) {
         ButtonUi.CacheManager.addIconButton("KillListCmd0", 17, 2547, 2547);
         ButtonUi.CacheManager.addIconButton("KillListCmd1", 17, 3204, 3204);
         short[] returnPanel = BattleInfoPage.panelRect;
         ButtonUi.CacheManager.placeButton("KillListCmd", "KillListCmd0", returnPanel[0] + returnPanel[2] - 25 - buttonWidth, returnPanel[1] + returnPanel[3] - 15 - BattleInfoPage.buttonHeight);
         short[] checkPanel = BattleInfoPage.panelRect;
         ButtonUi.CacheManager.placeButton("KillListCmd", "KillListCmd1", checkPanel[0] + 25, checkPanel[1] + checkPanel[3] - 15 - BattleInfoPage.buttonHeight);
      }
      ButtonUi.CacheManager.clearList(killListKey);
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
      int listTop = LayoutHelper.fontHeightOffset(1, content[1], 5) + listHeaderGap;
      listRect[1] = (short) (BaseRes.getResHeight(3488, 0) + listTop);
      listRect[2] = (short) (columnWidth - 30);
      listRect[3] = (short) (TextUtil2.offsetHeight(1, BattleInfoPage.contentRect[3], -5) - listHeaderGap - BaseRes.getResHeight(3488, 0) - 5);
      // Items are added only when addList returns 0, and the count is killCount as it stands at
      // this moment.
      if (ButtonUi.CacheManager.createList(killListKey, listRect) == 0) {
         for (int row = 0; row < killCount; row++) {
            ButtonUi.CacheManager.addListItem(killListKey, rowHeight);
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
      short[] dialog = GameDialogUi.computeLayout();
      BattleInfoPage.panelRect = dialog;
      short[] content = new short[4];
      content[0] = (short) (dialog[0] + 25);
      short dialogTop = dialog[1];
      int titleHeight = GameDialogUi.topOffset;
      content[1] = (short) (dialogTop + titleHeight);
      short[] panel = BattleInfoPage.panelRect;
      content[2] = (short) (panel[2] - 50);
      content[3] = (short) (panel[3] - titleHeight - (DrawHelper.getButtonHeight(17) + 25));
      BattleInfoPage.contentRect = content;
      // Two columns share the panel width after the 25-pixel side margins and a 10-pixel gap. For
      // example, a 400-wide panel gives (400 - 50 - 10) / 2 = 170.
      columnWidth = (BattleInfoPage.panelRect[2] - 50 - 10) / 2;
      // drawRewardPanel draws the frame, the two columns and their width under these names.
      frameRect = panelRect;
      panelBounds = contentRect;
      panelWidth = columnWidth;
      mainListOffset = 0;
      selectedMainItem = -1;
      BattlePage.returnState = -1;
      BattlePage.reset();
      BattlePage.state = 1;
      resetMainData();
      String[] buttonNames = {"mainlist_return", "mainlist_deranation"};
      mainListWidth = columnWidth;
      mainListHeight = BattleInfoPage.contentRect[3] - DrawHelper.resHeight(1);
      // The buttons and the list live in the command group and list tables that run() and
      // drawRewardPanel read (CityBattleScreen), under the one key.
      app.ui.CityBattleScreen.removeEntry(BattleInfoPage.mainListKey, true);
      ButtonUi.CacheManager.addButton(buttonNames[1], 40, 2659, 2659, "", buttonWidth);
      ButtonUi.CacheManager.addButton(buttonNames[0], 40, 2547, 2547, "", buttonWidth);
      if (app.ui.CityBattleScreen.addCommand(BattleInfoPage.mainListKey) == 0) {
         String listKey = BattleInfoPage.mainListKey;
         String derationName = buttonNames[1];
         short[] leftPanel = BattleInfoPage.panelRect;
         app.ui.CityBattleScreen.setSlotPosition(listKey, derationName, leftPanel[0] + 25, leftPanel[1] + leftPanel[3] - 15 - BattleInfoPage.buttonHeight);
         String listKeyAgain = BattleInfoPage.mainListKey;
         String returnName = buttonNames[0];
         short[] rightPanel = BattleInfoPage.panelRect;
         app.ui.CityBattleScreen.setSlotPosition(listKeyAgain, returnName, rightPanel[0] + rightPanel[2] - 25 - buttonWidth, rightPanel[1] + rightPanel[3] - 15 - BattleInfoPage.buttonHeight);
      }
      app.ui.CityBattleScreen.removeEntryByName(BattleInfoPage.mainListKey);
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
      if (app.ui.CityBattleScreen.addList(BattleInfoPage.mainListKey, listRect) == 0) {
         for (int row = 0; row < 4; row++) {
            GameData.GameUtil.addListItem(BattleInfoPage.mainListKey, rowHeight);
         }
      }
      mainListFocus = 0;
      GameData.GameUtil.setListSelection(BattleInfoPage.mainListKey, mainListSelection);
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
      int areaTop = LayoutHelper.fontHeightOffset(1, content[1], 5);
      area[1] = BasePaint.getFontHeight() + areaTop;
      area[2] = columnWidth - 10;
      area[3] = TextUtil2.offsetHeight(1, BattleInfoPage.contentRect[3], -10) - BasePaint.getFontHeight() - listHeaderGap * 3;
      // Three small cells share the width with two 5-pixel gaps. For example, a width of 160 gives
      // (160 - 10) / 3 = 50 each. The height minus its 5-pixel gap is split 2/5 for the small row
      // and 3/5 for the large row.
      int smallWidth = (area[2] - 10) / 3;
      int smallHeight = (area[3] - 5) * 2 / 5;
      int largeWidth = (area[2] - 5) / 2;
      int largeHeight = (area[3] - 5) * 3 / 5;
      ButtonUi.CacheManager.createGroup(BattleInfoPage.battleListKey, true);
      // Cells are created only in an empty group, so repeated layouts do not duplicate them.
      if (ButtonUi.CacheManager.getCount(BattleInfoPage.battleListKey) == 0) {
         // three small cells on top, two large cells below
         ButtonUi.CacheManager.createButton(BattleInfoPage.battleListKey + "0", smallWidth, smallHeight);
         ButtonUi.CacheManager.createButton(BattleInfoPage.battleListKey + "1", smallWidth, smallHeight);
         ButtonUi.CacheManager.createButton(BattleInfoPage.battleListKey + "2", smallWidth, smallHeight);
         ButtonUi.CacheManager.createButton(BattleInfoPage.battleListKey + "3", largeWidth, largeHeight);
         ButtonUi.CacheManager.createButton(BattleInfoPage.battleListKey + "4", largeWidth, largeHeight);
         ButtonUi.CacheManager.placeButton(BattleInfoPage.battleListKey, TextUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 0), area[0], area[1]);
         ButtonUi.CacheManager.placeButton(BattleInfoPage.battleListKey, TextUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 1), area[0] + smallWidth + 5, area[1]);
         ButtonUi.CacheManager.placeButton(BattleInfoPage.battleListKey, TextUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 2), AppCore.TextMetrics.slotX(smallWidth, 2, area[0], 10), area[1]);
         ButtonUi.CacheManager.placeButton(BattleInfoPage.battleListKey, TextUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 3), area[0], area[1] + smallHeight + 5);
         ButtonUi.CacheManager.placeButton(BattleInfoPage.battleListKey, TextUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 4), area[0] + largeWidth + 5, area[1] + smallHeight + 5);
         ButtonUi.CacheManager.addIconButton(TextUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 5), 17, 2547, 2547);
         String groupKey = BattleInfoPage.battleListKey;
         String returnKey = TextUtil.concat(new StringBuilder(), BattleInfoPage.battleListKey, 5);
         short[] panel = BattleInfoPage.panelRect;
         int returnX = panel[0] + panel[2] - 25 - DrawHelper.resWidth(40);
         short[] panelForY = BattleInfoPage.panelRect;
         ButtonUi.CacheManager.placeButton(groupKey, returnKey, returnX, panelForY[1] + panelForY[3] - 15 - DrawHelper.resHeight(40));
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
         layoutKillList();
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
      short[] body = GameDialogUi.panelRect;
      right[0] = body[0] + body[2] - width;
      right[1] = GameDialogUi.buttonY;
      right[2] = width;
      right[3] = height;
      rightButtonRect = right;
      int[] center = new int[4];
      short[] bodyForCenter = GameDialogUi.panelRect;
      short left = bodyForCenter[0];
      center[0] = layout.Align.center(bodyForCenter[2], wideWidth, 2, left);
      center[1] = GameDialogUi.buttonY;
      center[2] = wideWidth;
      center[3] = height;
      centerButtonRect = center;
      leftButtonRect = new int[]{GameDialogUi.panelRect[0], GameDialogUi.buttonY, wideWidth, height};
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
    * One-shot check of the challenge timers: true once after tickTimers ran a timer out (doneFlag),
    * which the stage info reply clears again.
    */
   public static boolean isRefreshDue() {
      if (doneFlag) {
         doneFlag = false;
         return true;
      }
      return false;
   }

   /** Shows a help text in the message box; runHelp reports when it is closed. */
   public static void openHelp(String text) {
      DrawHelper.showMessage(text);
   }

   /** -1 while the help box is open, 0 once it is closed. */
   public static int runHelp() {
      return DrawHelper.runDialog() >= 0 ? 0 : -1;
   }

   /**
    * The combat id is stored in CombatCourse.requestedId before the request is sent.
    */
   public static void reqCheckCourseOfCombat(long combatId, int requestFlag) {
      CombatCourse.requestedId = combatId;
      BaseIO.openDos("reqCheckCourseOfCombat");
      BaseIO.writeLong("reqCheckCourseOfCombat", combatId);
      RequestSender.sendRequest("reqCheckCourseOfCombat", (short) requestFlag, "reqCheckCourseOfCombat", "reqCheckCourseOfCombat", (short) 6422);
   }

   /**
    * Reply to reqCheckCourseOfCombat (6422): B result; 0 is followed by the combat's course in the
    * battle file's layout (BattleScreen.loadBattleFile), which the battle page (status 14) plays
    * and leaves by its return; any other result by U why, shown as a tip.
    * (Layout inferred: the tree has no reader of 6422; the battle scene reads battles only in the
    * battle file's layout, as the new-hand guide's /script/battle.rp.)
    */
   public static void readCourseOfCombat(String stream) {
      DrawHelper.needsRedraw = false;
      if (BaseIO.readByte(stream) != 0) {
         DrawHelper.showTip(BaseIO.readUTF(stream));
         // no battle to show: the report page (drawn by no one) closes, back to the page that asked
         ReportPage.open = false;
         return;
      }
      BattleScreen.loadBattleFile(stream);
      BattleScreen.battleKey = CombatCourse.requestedId;
      // the battle page's own mode: its return leaves it (GameDialogUi.checkNewsReturnState)
      BattleScreen.battleMode = 3;
      BattleScreen.state = 0;
      // The battle page leaves to the temp status, as its openers set it (BattlePage sets 69 for a
      // dungeon replay, ArmyListPage 60 for a hurdle's march on the web form). The report page of
      // this page's challenge and records gives way to the battle it asked for, which then returns
      // here, and this page's own return is kept for after it.
      if (ReportPage.open) {
         ReportPage.open = false;
         BattleScreen.outerTempStatus = PageMain.getTempStatus();
         PageMain.setTempStatus(PageMain.getStatus());
      }
      PageMain.setStatus(14);
   }

   public static void reqGrabBattleInfo(long cityId) {
      NetRequest.sendIdRequest("reqGrabBattleInfo", "reqGrabBattleInfo", cityId, "reqGrabBattleInfo", "reqGrabBattleInfo",
            (short) 6418);
   }

   /**
    * Reply to reqGrabCityDetail. It updates the matching city's state and timer, loads the owner
    * and leader details, then picks a view from the new state. A result of -1 shows a tip. Any
    * other non-zero result is ignored.
    * It reads the answer to reqGrabBattleInfo (6418); reqGrabCityDetail's 6416 is parseIndianaPool's.
    * Its "owner and leader details" are the info view's numbers: the attackers' and defenders'
    * troops, the wall, the country tab's and the personal tab's text (drawSiegeView).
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
               // the info shown is of the city the reply names
               selectedCity = index;
               showCityInfo();
            } else {
               cityDetailState = detailStateFirst;
               // the info view's numbers (drawSiegeView, its two tabs): the attackers' and defenders'
               // troops, the wall, the country's and the personal text; its command set of four
               // (the check button first) in the battle, as runStateStep's autoClear menu
               attackDefendRemaining = detailOwnerId;
               defendRemaining = detailLeaderId;
               cityFlags = detailLevel;
               battleInfoText = detailOwnerName;
               bodyText = detailLeaderName;
               showCheckButton = autoClear;
               showBattleJoinButtons();
            }
         }
      } else if (result == -1) {
         DrawHelper.showTip(app.ui.CityBattleScreen.localize(137, "di_\u63d0\u793a\u6ca1\u6709\u57ce\u6c60", null));
      }
   }

   public static void reqGrabCityDetail(long cityId, int requestFlag) {
      BaseIO.openDos("reqGrabCityDetail");
      BaseIO.writeLong("reqGrabCityDetail", cityId);
      RequestSender.sendRequest("reqGrabCityDetail", (short) requestFlag, "reqGrabCityDetail", "reqGrabCityDetail", (short) 6416);
   }

   public static void reqCityList() {
      // Requests the full city list. The reply is handled by onCityList.
      GameUtil.sendRequest((short) 6414, new byte[]{0});
      cityListAsked = true;
   }

   /**
    * Each city record must be read in this exact order: id (long), level (short), name (UTF), two
    * coordinate bytes, owner id (long), state (byte), timer (long). Any change to the reply format
    * has to change this loop to match.
    */
   public static void onCityList(String stream) {
      cityListAsked = false;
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
      // the grab-city page (runStateStep, drawSiegeView) reads the same list under these names: the
      // ids, tiers, entry levels (the two bytes after the name), states, timers and their flags
      cityIds2 = cityIds;
      cityType = cityTiers;
      attackerLevels = cityCoords;
      cityStatus = cityStates;
      cityTimestamps = cityTimers;
      busyFlags = cityTimerFlags;
      // The open request takes precedence over the join check. When both flags are 1, only the
      // city is opened. Neither flag is cleared here.
      // the grab-city page (runStateStep) asks the list with cityMode 1 for its info view's 查看, whose city is
      // its activeIndex, and with 0 for the list itself
      pendingCityOpen = cityMode;
      selectedCity = activeIndex;
      // a refused list (-1) leaves nothing to open or check
      if (cityStates == null) {
         DrawHelper.waiting = false;
         return;
      }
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
            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
         } else {
            cityViewState = cityViewThird;
            showCityClosed();
         }
      }
   }

  public static int selectedIndex;

  public static byte bannerState;

  public static byte[] cityStatus;

  public static long[] cityTimestamps;

  public static boolean[] busyFlags;

  /** The city list (6414) is asked and its answer not in yet (reqCityList, onCityList). */
  public static boolean cityListAsked;

  public static int[] buttonRectA;

  public static short[][] pageBounds;

  public static int[] buttonRectB;

  public static String[][] pageTexts;

  public static int[] buttonRectC;

  public static String titleText;

  public static int[][] cityPoints;

  public static int[][] cityExtras;

  public static int listWidth;

  public static long[][] cityDetailLongs;

  public static int listHeight;

  public static byte hurdleFlag;

  public static String[][] cityNameTable;

  public static int[] extraRect;

  public static byte buttonMode;

  public static int hurdleCount;

  public static int rowHeight;

  public static int selectedLevel;

  public static long currentId;

  public static int listRowCount;

  public static String challengerName;

  public static int[] selectRanges;

  public static int[] cityAttackCounts;

  public static long cityTimeLimit;

  public static int[] cityMarks;

  public static int retryCount;

  public static int tickCount;

  public static int chooseMode;

  public static byte recordViewState;

  public static byte phase;

  public static String headerText2;

  public static String footerText;

  public static String footerText2;

  public static long[] cityCostLongs;

  public static byte nextButton;

  public static byte[] cityHasBattle2;

  public static String[] levelNames;

  public static short[][] cityAreaCoords;

  public static String[][] cityParams;

  public static String hurdleTitle;

  public static int tickTimer;

  public static String[] itemNames;

  public static int[] itemCounts;

  public static boolean autoClear;

  public static String[] itemDescs;

  public static short[] frameRect;

  public static int[] itemValues;

  public static short[] panelBounds;

  public static String hintText;

  public static int[] itemIds;

  public static byte returnState;

  public static int[] itemFlags;

  public static byte currentMode;

  public static boolean isDirty;

  public static long[][] recordIds;

  public static int pendingCommand;

  public static String[][] recordTitles;

  public static int errorCount;

  public static String[][] recordSenders;

  public static int listSize;

  public static String[][] recordTargets;

  public static String[][] recordResults;

  public static String[][] recordTimes;

  public static int scrollOffset;

  public static int activeIndex;

  public static String[][][] recordDetails;

  public static int itemCount;

  public static int recordGroupCount;

  public static boolean dirty;

  public static long[] cityIds2;

  public static int blinkTimer;

  public static boolean hasChallenge;

  public static int nextOp;

  public static byte dialogState;

  public static int lastState;

  public static String[] compageDesc;

  public static int SCREEN_WIDTH = BaseUtil.getScreenW();

  public static int LINE_HEIGHT = BasePaint.getFontHeight();

  public static int gridGap;

  public static int selectedItem;

  public static byte leftMode;

  public static byte columnType;

  public static byte layerType;

  public static byte bottomMode;

  public static String currentName;

  public static String challengeListId;

  public static byte colorIndex;

  public static byte btnMode;

  public static byte confirmState;

  public static byte defaultState;

  public static String killListId;

    //关卡列表缓存
  public static String battleListId;

  public static byte phaseSync1;

  public static byte actionCodeZ;

  public static byte phaseSync2;

  public static byte phaseSync3;

  public static byte phaseDone2;

  public static byte normalMode;

  public static byte phaseRetry;

  public static byte phaseRefresh;

  public static byte hurdleInfoState;

  public static byte phaseSync;

  public static byte phaseDone;

  public static byte levelH;

  public static byte phaseRetry1;

  public static byte errorStage;

  public static String challengeKey;

  public static String compageName;

    /**
     * -1 while challenge info is being re-requested, which makes entry item 1 ignore taps. A value
     * of 4 blocks a new challenge with message 80.
     */
  public static byte attemptCount;

  public static long attackTimer;

  public static short listIndexShort;

  public static boolean hasCachedList;

  public static long startTime;

  public static byte autoFightFlag;

  public static boolean doneFlag;

  public static void parseHurdleList(String streamName)
  {
    DrawHelper.needsRedraw = false;
    int i = BaseIO.readInt(streamName);
    if (i == 0)
    {
      int j = BaseIO.readInt(streamName);
      String[] reports = new String[j];
      // the list starts over with each answer (as hintText is emptied before 6420 is asked for)
      hintText = "";
      int k = 0;
      for (;;)
      {
        if (k >= j) {
          break;
        }
        reports[k] = BaseIO.readUTF(streamName);
        if (reports[k].equals(""))
        {
          String[] defaultNames = { app.ui.CityBattleScreen.localize(138, "di_白门楼", null), app.ui.CityBattleScreen.localize(139, "di_新野", null), app.ui.CityBattleScreen.localize(140, "di_樊城", null), app.ui.CityBattleScreen.localize(141, "di_虎牢关", null), app.ui.CityBattleScreen.localize(142, "di_洛阳", null) };
          
          String defaultName = k < defaultNames.length ? defaultNames[k] + "\n " : "";
          // the reports are those of the page's cities, in the order of its list (6414, onCityList)
          if (cityNames != null) {
            defaultName = k < cityNames.length ? cityNames[k] + "\n " : "";
          }
          hintText = hintText + (k + 1) + ". " + defaultName + app.ui.CityBattleScreen.localize(143, "di_没有战报", null) + "\n";
        }
        else
        {
          hintText = hintText + (k + 1) + ". " + reports[k] + "\n";
        }
        k++;
      }
      nextButton=errorStage;
      drawCommandLabel(hintText);
    }
    else if (i == -1)
    {
      DrawHelper.showError(app.ui.CityBattleScreen.localize(143, "di_没有战报", null));
    }
  }

  public static void requestHurdleList()
  {
    GameUtil.sendRequest((short)6400, new byte[] { 0 });
  }

  public static void parseStageInfo(String streamName)
  {
    DrawHelper.needsRedraw = false;
    startTime = -1L;
    attackTimer = -1L;
    cityTimeLimit = BaseIO.readLong(streamName);
    attemptCount = BaseIO.readByte(streamName);
    hurdleFlag = BaseIO.readByte(streamName);
    buttonMode = BaseIO.readByte(streamName);
    autoFightFlag = BaseIO.readByte(streamName);
    hasCachedList = BaseIO.readBoolean(streamName);
    if (attemptCount == 0)
    {
      attackTimer = BaseIO.readLong(streamName);
      retryCount = BaseIO.readInt(streamName);
      currentId = -1L;
      // no hurdle chosen (all cleared): as the open state's -1 below, so the table's answer does
      // not look the chosen hurdle up (selectedLevel -1)
      chooseMode = 0;
      if (cityAreaCoords == null) {
        // the hurdle table (6402, parseHurdleTable) fills cityAreaCoords; asking for this reply
        // (6404) again asked for it once more on every answer
        requestGuardList();
      } else if (listIndexShort == -1) {
        listIndexShort = cityAreaCoords[0][0];
      }
    }
    else if (attemptCount == 3)
    {
      currentId = BaseIO.readLong(streamName);
      listIndexShort = BaseIO.readShort(streamName);
      BaseIO.readByte(streamName);
      challengerName = BaseIO.readUTF(streamName);
      startTime =  60000L;
    }
    else
    {
      currentId = BaseIO.readLong(streamName);
      listIndexShort = BaseIO.readShort(streamName);
      // a hurdle chosen before this login: the guard list looks it up in the hurdle table
      // (indexOfKey), which only the no-hurdle branch above asked for
      if (cityAreaCoords == null) {
        requestGuardList();
      }
    }
    doneFlag =  false;
    if (attemptCount == 0)
    {
      if (attackTimer > 0L)
      {
        currentMode = layerType;
        nextOp = 1;
        chooseMode = 1;
      }
    }
    else if (attemptCount == 4)
    {
      if (hurdleFlag == 0)
      {
        currentMode = columnType;
        nextOp = 0;
      }
    }
    else if (attemptCount == 3)
    {
      currentMode = leftMode;
      nextOp = 2;
      errorCount = 0;
    }
    else
    {
      currentMode = bottomMode;
      nextOp = 1;
      if (currentId ==  -1L) {
        chooseMode = 0;
      } else {
        chooseMode = 2;
      }
    }
    // The main list's row 1 shows the hurdles' state under this name (drawRewardPanel).
    battleState2 = currentMode;
    if (pendingCommand == 1)
    {
      pendingCommand = 0;
      phase = 3;
      dirty = hasCachedList;
      handleRequest();
    }
    int command = pendingCommand;
    if ((command == 2) || (command == 3))
    {
      pendingCommand = 0;
      phase = 3;
      dirty = hasCachedList;
      handleRequest();
      if (command == 2) {
        valneRen.data.GameData.applyChannel(20);
      } else {
        CityMap.subState = 30;
        CityMap.gameMode = 4;
      }
    }
    if ((pageState == 1) || (pageState == 2))
    {
      pageState=0;
      phase = 3;
      dirty = hasCachedList;
      handleRequest();
    }
    if (listIndexShort ==  -1)
    {
      selectedLevel=0;
      if (cityAreaCoords == null) {
        requestGuardList();
      } else {
        listIndexShort = cityAreaCoords[0][0];
        sendHurdleSelect(1);
      }
    }
  }

  public static void requestStageInfo()
  {
    GameUtil.sendRequest((short)6404, new byte[] { 0 });
  }

  public static void requestLevelStatus()
  {
    GameUtil.sendRequest((short)6406, new byte[] { 0 });
  }

  public static void parseSelectableHurdles(String streamName)
  {
    int i = 0;
    DrawHelper.needsRedraw = false;
    byte b = BaseIO.readByte(streamName);
    if (b == -1) {
      DrawHelper.showError(app.ui.CityBattleScreen.localize(134, "di_提示选择关卡", null));
    } else {
      BaseIO.readShort(streamName);
      BaseIO.readUTF(streamName);
      hurdleTitle = BaseIO.readUTF(streamName);
      int count = BaseIO.readInt(streamName);
      itemNames = new String[count];
      itemIds = new int[count];
      itemValues = new int[count];
      itemFlags = new int[count];
      itemDescs = new String[count];
      itemCounts = new int[count];
      for (; i < count; i++)
      {
        itemNames[i] = BaseIO.readUTF(streamName);
        itemIds[i] = BaseIO.readShort(streamName);
        itemCounts[i] = BaseIO.readInt(streamName);
        itemValues[i] = BaseIO.readInt(streamName);
        itemDescs[i] = BaseIO.readUTF(streamName);
        itemFlags[i] = BaseIO.readInt(streamName);
      }
      itemCount = count;
      if (pageMode == 3 && challengeState == stateEntry)
      {
        // the challenge page's challenge button asked for the hurdle chosen: its answer opens the
        // hurdle's guard list, the way initChallenge's quick challenge goes there (inferred)
        challengeState = stateGuardList;
        enterGuardChallenge();
      }
      if (dirty)
      {
        subState = confirmState;
        showHurdleInfo();
        dialogState = hurdleInfoState;
      }
      else
      {
        showHurdleInfo();
        dialogState = hurdleInfoState;
      }
    }
  }

  public static void parseHurdleTable(String streamName)
  {
    DrawHelper.needsRedraw = false;
    int i = BaseIO.readInt(streamName);
    cityCostLongs = new long[i];
    cityHasBattle2 = new byte[i];
    levelNames = new String[i];
    cityAreaCoords = new short[i][];
    cityParams = new String[i][];
    for (int j = 0; j < i; j++)
    {
      cityCostLongs[j] = BaseIO.readLong(streamName);
      cityHasBattle2[j] = BaseIO.readByte(streamName);
      levelNames[j] = BaseIO.readUTF(streamName);
      int k = BaseIO.readInt(streamName);
      cityAreaCoords[j] = new short[k];
      cityParams[j] = new String[k];
      for (int m = 0; m < k; m++)
      {
        cityAreaCoords[j][m] = BaseIO.readShort(streamName);
        cityParams[j][m] = BaseIO.readUTF(streamName);
      }
    }
    hurdleCount = i;
    if (dirty)
    {
      subState = btnMode;
      refreshLayout();
    }
    else if (chooseMode == 2)
    {
      if (findPosition(listIndexShort)[1] > 0)
      {
        selectedLevel=indexOfKey(currentId);
        dialogState = phaseRetry;
        dialogState = normalMode;
        drawButtons();
      }
      else
      {
        selectedLevel=indexOfKey(currentId);
        dialogState = phaseRetry;
        dialogState = normalMode;
        drawButtons();
      }
    }
    if (listIndexShort ==  -1)
    {
      listIndexShort = cityAreaCoords[0][0];
      sendHurdleSelect(1);
    }
    else if (currentId != -1L)
    {
      int j = indexOfKey(currentId);
      if (j < 0) {
        selectedLevel=0;
      } else {
        selectedLevel=j;
      }
    }
    if (pageMode == 3 && challengeState == stateGuardList)
    {
      // the challenge page's guard list draws the hurdles with the chosen one's guards
      battleState = btnMode;
    }
  }

  public static void requestRewardList()
  {
    GameUtil.sendRequest((short)6412, new byte[] { 0 });
  }

  public static void parseBattleRecords(String streamName)
  {
    DrawHelper.needsRedraw = false;
    int i = BaseIO.readInt(streamName);
    if (i == 0)
    {
      int j = BaseIO.readInt(streamName);
      recordIds = new long[j][];
      recordTitles = new String[j][];
      recordSenders = new String[j][];
      recordTargets = new String[j][];
      recordResults = new String[j][];
      recordTimes = new String[j][];
      recordDetails = new String[j][][];
      for (int k = 0; k < j; k++)
      {
        int m = BaseIO.readInt(streamName);
        recordIds[k] = new long[m];
        recordTitles[k] = new String[m];
        recordSenders[k] = new String[m];
        recordTargets[k] = new String[m];
        recordResults[k] = new String[m];
        recordTimes[k] = new String[m];
        recordDetails[k] = new String[m][];
        for (int n = 0; n < m; n++)
        {
          recordIds[k][n] = BaseIO.readLong(streamName);
          recordTitles[k][n] = BaseIO.readUTF(streamName);
          recordSenders[k][n] = BaseIO.readUTF(streamName);
          recordTargets[k][n] = BaseIO.readUTF(streamName);
          recordResults[k][n] = BaseIO.readUTF(streamName);
          recordTimes[k][n] = BaseIO.readUTF(streamName);
          int i1 = BaseIO.readInt(streamName);
          recordDetails[k][n] = new String[i1];
          for (int i2 = 0; i2 < i1; i2++) {
            recordDetails[k][n][i2] = BaseIO.readUTF(streamName);
          }
        }
      }
      recordGroupCount = j;
      // asked for by the challenge page's record or pass mode (requestPass): its first record page
      if (pageMode == 3 && challengeState == stateMode) {
         if (mode == 1) {
            passState = passStateRecordFirst;
         } else {
            recordState = recordStateFirstPage;
         }
         showRecordPage(0);
      }
      if (hurdleFlag >= 1)
      {
        dialogState = phaseRefresh;
        openPopup(0);
      }
      else
      {
        recordViewState = actionCodeZ;
        openPopup(0);
      }
    }
    else if (i == -1)
    {
      DrawHelper.showError(app.ui.CityBattleScreen.localize(136, "di_提示没有战绩", null));
    }
  }

  public static void sendHurdleSelect(int hurdleIndex)
  {
    BaseIO.openDos("reqHurdleSelect");
    BaseIO.writeInt("reqHurdleSelect", hurdleIndex);
    byte[] data = BaseIO.dos2DataArray("reqHurdleSelect");
    BaseIO.closeDos("reqHurdleSelect");
    GameUtil.sendRequest((short)6408, data);
  }

  public static void parseRewardState(String streamName)
  {
    DrawHelper.needsRedraw = false;
    byte b = BaseIO.readByte(streamName);
    if (b == -1)
    {
      DrawHelper.showError(app.ui.CityBattleScreen.localize(2127, "di_没有未读", null));
    }
    else if (b == 0)
    {
      attemptCount = BaseIO.readByte(streamName);
      battleStartTime = BaseIO.readLong(streamName);
      headerText2 = BaseIO.readUTF(streamName);
      footerText = BaseIO.readUTF(streamName);
      footerText2 = BaseIO.readUTF(streamName);
      subState = colorIndex;
      if ((attemptCount == 0) || (currentId == -1L)) {
        blinkTimer = 2;
      } else {
        blinkTimer = 0;
      }
      int i = DrawHelper.scaleX(40);
      buttonRectA = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaleY(40), valneRen.data.LayoutMath.alignEnd(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, i), DrawHelper.scaleY(41), i };
      buttonRectC = new int[] { GameDialogUi.panelRect[0], valneRen.data.LayoutMath.alignEnd(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, i), DrawHelper.scaleY(41), i };
      buttonRectB = new int[] { TextUtil.centerButtonX(41, GameDialogUi.panelRect[2], 2, GameDialogUi.panelRect[0]), valneRen.data.LayoutMath.alignEnd(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, i), DrawHelper.scaleY(41), i };
      // the buttons' widths: scaleY reads a style's height (style 41 is 80x28, so B and C were 28 wide);
      // render draws A in style 40, whose width its x above leaves it, B and C in style 41
      buttonRectA[2] = DrawHelper.getButtonWidth(40);
      buttonRectB[2] = buttonRectC[2] = DrawHelper.getButtonWidth(41);
      CacheManager.clearCache(killListId);
      int j = GameDialogUi.panelRect[4];
      int k = GameDialogUi.panelRect[5];
      StringBuilder builder = new StringBuilder();
      builder.append(headerText2);
      TextUtil2.closeWithLevel(builder, "\n", 82, "di_奖励信息", null, "\n");
      builder.append(footerText);
      AppCore.TextMetrics.appendLocalized(builder, "\n", 81, "di_将领信息", null);
      builder.append(footerText2);
      titleText = builder.toString();
      short[] rect = { (short)(GameDialogUi.panelRect[0] + 5), (short)(j + 5), (short)(GameDialogUi.panelRect[2] - 30), (short)(k - 10) };
      CacheManager.setRect(killListId, rect);
      int m = DrawHelper.measureText(titleText, rect[2]);
      CacheManager.setLabelWidth(killListId, rect[2], m);
      listWidth = 2;
      listHeight = 0;
      // the buttons' row: i above is style 40's width, not a height; A (style 40) at the panel's
      // right edge, each button on the row's bottom line by its own style's height
      buttonRectA[0] = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonRectA[2];
      buttonRectA[3] = DrawHelper.getButtonHeight(40);
      buttonRectB[3] = buttonRectC[3] = DrawHelper.getButtonHeight(41);
      buttonRectA[1] = valneRen.data.LayoutMath.alignEnd(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonRectA[3]);
      buttonRectB[1] = buttonRectC[1] = valneRen.data.LayoutMath.alignEnd(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonRectB[3]);
      if (pageMode == 3 && challengeState == stateEntry)
      {
        // the challenge page (6400, asked by initChallenge) shows the reward state; its entry
        // buttons are these: C enter (left), B report, A challenge (right), the focus on C
        // (listWidth 2) as initChallenge's entrySelection 0
        rewardStateShown = true;
        enterRect = buttonRectC;
        reportRect = buttonRectB;
        challengeRect = buttonRectA;
      }
    }
  }

  public static void parseHurdleOpen(String streamName)
  {
    DrawHelper.needsRedraw = false;
    int i = BaseIO.readInt(streamName);
    String str1 = BaseIO.readUTF(streamName);
    finishText = str1;
    app.ui.CityBattleScreen.available = BaseIO.readLong(streamName);
    // the fight moved the hurdle's guard (6404) and may have cleared it (6402), and the hint under
    // the guards names the guard the hurdle chosen stands at (6406): all asked again
    requestStageInfo();
    requestGuardList();
    requestLevelStatus();
    if (i == 0)
    {
      dialogState = phaseSync;
      String str2=app.ui.CityBattleScreen.localize(135, "di_提示关卡开启", null);
      DrawHelper.showPopup(str2,0);
    }
    else
    {
      dialogState = phaseDone;
      DrawHelper.showPopup(str1,0);
    }
  }

  public static void parseIndianaPool(String streamName)
  {
    int i = 0;
    DrawHelper.needsRedraw = false;
    if (pageTexts == null)
    {
      int length = cityIds2.length;
      pageTexts = new String[length][];
      pageBounds = new short[length][2];
      poolLevels = new int[length][];
      cityPoints = new int[length][];
      cityExtras = new int[length][];
      cityDetailLongs = new long[length][];
      cityNameTable = new String[length][];
    }
    int result = BaseIO.readInt(streamName);
    if (result == 0)
    {
      int cityIndex = indexOfId(BaseIO.readLong(streamName));
      int entryCount;
      if (cityIndex >= 0)
      {
        cityStatus[cityIndex] = BaseIO.readByte(streamName);
        cityTimestamps[cityIndex] = BaseIO.readLong(streamName);
        cityTimestamps[cityIndex] += 0L;
        busyFlags[cityIndex] = false;
        pageBounds[cityIndex][0] = BaseIO.readShort(streamName);
        pageBounds[cityIndex][1] = BaseIO.readShort(streamName);
        entryCount = BaseIO.readInt(streamName);
        pageTexts[cityIndex] = new String[entryCount];
        poolLevels[cityIndex] = new int[entryCount];
        cityPoints[cityIndex] = new int[entryCount];
        cityExtras[cityIndex] = new int[entryCount];
        cityDetailLongs[cityIndex] = new long[entryCount];
        cityNameTable[cityIndex] = new String[entryCount];
        for (int k = 0; k < entryCount; k++)
        {
          pageTexts[cityIndex][k] = BaseIO.readUTF(streamName);
          poolLevels[cityIndex][k] = BaseIO.readShort(streamName);
          cityPoints[cityIndex][k] = BaseIO.readInt(streamName);
          cityExtras[cityIndex][k] = BaseIO.readInt(streamName);
          cityNameTable[cityIndex][k] = BaseIO.readUTF(streamName);
          cityDetailLongs[cityIndex][k] = BaseIO.readLong(streamName);
        }
      }
      else
      {
        entryCount = 0;
      }
      lastState = entryCount;
      nextButton = levelH;
      selectedIndex = pageBounds[activeIndex][0];
      // the page asked by its number (runStateStep's page box) has come: the page buttons count again
      hasCachedList = false;
      
      int columnWidth = (DrawHelper.panelWidth - 20 - gridGap * 4) / 3;
      int panelY = DrawHelper.panelY;
      int panelWidth = DrawHelper.panelWidth;
      int panelHeight = DrawHelper.panelHeight;
      int panelX = DrawHelper.panelX;
      int panelY1 = DrawHelper.panelY;
      int panelHeight1 = DrawHelper.panelHeight;
      int panelX1 = DrawHelper.panelX;
      int panelY2 = DrawHelper.panelY;
      int panelHeight2 = DrawHelper.panelHeight;
      int panelX2 = DrawHelper.panelX;
      int panelY3 = DrawHelper.panelY;
      int panelHeight3 = DrawHelper.panelHeight;
      int panelX3 = DrawHelper.panelX;
      
      int buttonWidth = DrawHelper.getButtonWidth(17);
      int buttonHeight = DrawHelper.getButtonHeight(17);
      // gap between four buttons laid out across the panel
      int buttonGap = (GameDialogUi.panelRect[2] - buttonWidth * 4) / 3;
      
      CacheManager.setBoolean("InDianaNoOpen", true);
      if (CacheManager.getValue("InDianaNoOpen") ==  0)
      {
        CacheManager.loadSprite("InDianaNoOpen0", 17, 2612, 2612);
        CacheManager.loadSprite("InDianaNoOpen1", 17, 2617, 2617);
        CacheManager.setPosition("InDianaNoOpen2", GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight());
        CacheManager.loadSprite("InDianaNoOpen3", 17, 2547, 2547);
        
        TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight, "InDianaNoOpen", "InDianaNoOpen0", GameDialogUi.panelRect[0]);
        
        int secondX = valneRen.data.DrawMath.stride(buttonWidth, buttonGap, 2, GameDialogUi.panelRect[0]);
        TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight, "InDianaNoOpen", "InDianaNoOpen1", secondX);
        
        int thirdX = TextUtil2.alignX(buttonWidth, 2, GameDialogUi.panelRect[0] + buttonWidth + buttonGap);
        int alignedY = valneRen.data.LayoutMath.alignEnd(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight);
        CacheManager.drawSprite("InDianaNoOpen", "InDianaNoOpen2", thirdX, (buttonHeight - GameDialogUi.getArrowHeight()) / 2 + alignedY);
        
        int fourthX = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonWidth;
        TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight, "InDianaNoOpen", "InDianaNoOpen3", fourthX);
      }
      rowHeight = (3 * LINE_HEIGHT + 9);
      app.ui.CityBattleScreen.clearEntry(compageName);
      int itemHeight = 3 * LINE_HEIGHT + 9;
      if (itemHeight < 60) {
        itemHeight = 60;
      }
      // each row draws its role's head centred in its frame, 3 px shorter than the row (drawSiegeView):
      // the row holds the head with 2 px at each edge
      for (int h = 0; cityIndex >= 0 && h < entryCount; h++) {
        itemHeight = Math.max(itemHeight, BaseRes.getResHeight(DrawHelper.getIconRes(cityPoints[cityIndex][h], 0), 0) + 3 + 4);
      }
      short[] listRect = { (short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + 5 + rowHeight + LINE_HEIGHT), (short)(GameDialogUi.panelRect[2] - 10 - 20), (short)(GameDialogUi.panelRect[5] - 10 - (rowHeight + LINE_HEIGHT)) };
      if (app.ui.CityBattleScreen.addCacheEntry(compageName, listRect) == 0) {
        for (; i < lastState; i++) {
          GameUtil.addListRow(compageName, itemHeight);
          // the list is an item list (addCacheEntry, as drawSiegeView and the page input read it),
          // whose rows addDelay adds (addListRow adds to addList's lists)
          app.ui.CityBattleScreen.addDelay(compageName, itemHeight);
        }
      }
      BaseInput.clearText("compage");
    }
    else if (result == 1)
    {
      DrawHelper.showError(app.ui.CityBattleScreen.localize(137, "di_提示没有城池", null));
    }
  }

  public static void requestIndianaDrenation(byte state, boolean dirtyFlag)
  {
    BaseIO.openDos("ReqInDiaNaDrenation");
    byte[] data = BaseIO.dos2DataArray("ReqInDiaNaDrenation");
    BaseIO.closeDos("ReqInDiaNaDrenation");
    GameUtil.sendRequest((short)6424, data);
    returnState = state;
    isDirty = dirtyFlag;
    DrawHelper.showWait(app.ui.CityBattleScreen.localize(55, "di_联网获取信息", null));
  }

  public static void parseTaskResult(String streamName)
  {
    DrawHelper.needsRedraw = false;
    int i = BaseIO.readInt(streamName);
    String str = BaseIO.readUTF(streamName);
    if (i == 1)
    {
      currentId = BaseIO.readLong(streamName);
      listIndexShort = BaseIO.readShort(streamName);
      subState = confirmState;
      dialogState = phaseRetry;
      dialogState = normalMode;
      drawButtons();
    }
    else
    {
      DrawHelper.showError(str);
    }
  }

  public static void parseNotice(String streamName)
  {
    challengeKey = BaseIO.readUTF(streamName);
    DrawHelper.needsRedraw = false;
    if (isDirty) {
      nextButton = returnState;
    } else {
      bannerState = returnState;
    }
    drawCommandLabel(challengeKey);
  }

    public static int currentIndex;

    public static byte battleState;

    public static int[] buttonRectA2;

    public static boolean hasCityList;

    public static int[] buttonRectB2;

    public static int[] buttonRectC2;

    public static int pageCount;

    public static int fullDialogChoice;

    public static int clearedLevel;

    public static byte firstPhaseState;

    public static int[] summaryConfirmRect;

    public static int[] summaryRetryRect;

    public static int[] summaryExtraRect;

    public static int[] summaryCancelRect;

    public static int summaryChoice;

    public static int bottomY;

    public static int columnIndices;

    public static int levelColumn;

    public static String descText;

    public static int scrollIndex;

    public static int levelRectA;

    //负责文字的颜色
    public static int[] colorPalette;

    public static int cardIndex;

    public static String nameText;

    public static int[] nameRect;

    public static int panelWidth;

    public static byte openFlag;

    public static int[] optionRect;

    public static byte prevState;

    public static int startIndex;

    public static String[][] stageTexts;

    public static int totalCount;

    public static String[][] unitTexts;

    public static boolean needsRefresh;

    public static int offsetY;

    public static int resultPhase;

    public static byte secondPhaseState;

    public static String[][] tipTexts;

    public static int innerSize = DrawHelper.baseSize - 15;

    public static int posX;

    public static int posY;

    public static int itemIndex;

    public static byte queryState;

    public static byte tabState;

    public static String infoText;

    public static String warnText;

    public static byte resultMode;

    public static byte retryMode;

    public static byte stateTimesFull;

    public static byte stateLevelList;

    public static byte stateConfirm;

    public static byte stateLevelSelect;

    public static byte stateTeamInfo;

    public static byte stateBattleResult;

    public static String battleInfoKey;

    public static byte phaseChallenge;

    public static byte phaseDailySummary;

    public static byte phaseResetChallenge;

    public static byte phaseConfirm;

    public static byte phaseLevelList;

    public static byte phaseResultDetail;

    public static byte phaseLevelSelect;

    public static byte phaseWaiting;

    public static byte phaseChallengeAgain;

    public static byte phaseOverlay;

    public static byte phaseTeamInfo;

    public static byte phaseBattleResult;

    public static byte phasePending;

    public static byte phaseLoading;

    public static String choosePointListId;

    public static String headerText;

    public static byte iconState;

    public static long challengeTimeMs;

    // 处理对话框输入：返回 0/1 为选中的按钮，-1 表示尚未确定
    public static int update() {
        // When checkNewsReturn() gives 0, the method returns 1 straight away, before any input is
        // read or any index fields are updated.
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 1;
        }
        // Only pointer mode 0 reads input. Mode 2 reads nothing but still returns the current
        // bottomY choice below, as if it had been confirmed.
        int pointerMode = DrawHelper.getPointerMode();
        int dataIndex = app.ui.CityBattleScreen.getDataIndex(battleInfoKey);
        // levelColumn and columnIndices both get the data index every call. levelRectA follows it
        // only while cardIndex is 0.
        levelColumn = dataIndex;
        columnIndices = dataIndex;
        if (cardIndex == 0) {
            levelRectA = dataIndex;
        }
        int confirmed;
        if (pointerMode == 0) {
            // A tap on extraRect or key 262144 moves the selection to 1 but does not confirm it. A
            // later confirm returns the choice.
            if (BaseInput.isPointerAction(1, extraRect[0], extraRect[1], extraRect[2], extraRect[3])) {
                bottomY = 1;
                DrawHelper.handlePress(extraRect[0], extraRect[1], extraRect[2], extraRect[3]);
                confirmed = 0;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                bottomY = 1;
                DrawHelper.handleKeyPress();
                confirmed = 0;
            } else if (bottomY != 0) {
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (bottomY == 0) {
                        bottomY = 1;
                    } else if (bottomY == 1) {
                        bottomY = 0;
                    }
                    BaseInput.clearState();
                    confirmed = 0;
                } else if (BaseInput.isSingleKeyPressed(2)) {
                    if (bottomY == 0) {
                        bottomY = 1;
                    }
                    BaseInput.clearState();
                    confirmed = 0;
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    confirmed = 1;
                } else {
                    confirmed = 0;
                }
            } else {
                confirmed = 0;
            }
            // Column 3 of the battleInfoKey list drives the selection. When the list count is 0,
            // this whole block is skipped.
            int listValue = app.ui.CityBattleScreen.handleListInput(battleInfoKey, 3);
            if (GameData.GameUtil.getCount(battleInfoKey) != 0) {
                // A value equal to the list count selects 1 without confirming.
                if (listValue == GameData.GameUtil.getCount(battleInfoKey)) {
                    if (GameData.GameUtil.getCount(battleInfoKey) - 1 == GameData.GameUtil.getCount(battleInfoKey) - 1) {
                        bottomY = 1;
                    }
                } else if (listValue <= -100) {
                    bottomY = 0;
                    if (cardIndex == 0) {
                        levelRectA = columnIndices;
                    }
                } else if (listValue >= 10000) {
                    bottomY = 0;
                    BaseInput.clearState();
                    if (cardIndex == 0) {
                        levelRectA = columnIndices;
                    }
                    confirmed = 1;
                }
            }
        } else {
            confirmed = 0;
        }
        // The result is 0 or 1 only when input was confirmed (or pointer mode is 2) and bottomY is
        // exactly 0 or 1. Every other case gives -1.
        if (confirmed != 0 || pointerMode == 2) {
            if (bottomY == 0) {
                return 0;
            }
            if (bottomY == 1) {
                return 1;
            }
        }
        return -1;
    }

    // 按当前状态绘制页面
    public static void render() {
        byte state = battleState;
        if (state == colorIndex) {
            GameDialogUi.drawMessageFrameIcon((short) 234);
            short[] frame = GameDialogUi.panelRect;
            int contentX = frame[0] + 5;
            short contentY = frame[4];
            short contentH = frame[5];
            DrawHelper.fillRect(5, contentX, contentY, frame[2] - 10, contentH);
            short[] box = ButtonUi.CacheManager.loadShortArray(killListId);
            short lineHeight = box[5];
            short boxX = box[0];
            short boxY = box[1];
            short boxW = box[2];
            short boxH = box[3];
            int textY = boxY + 5;
            int textH = boxH - 10;
            // 文字放不下时加宽显示区域
            int textW = boxW + (ButtonUi.CacheManager.isTextFitting(killListId, boxX + boxW, textY, textH) ? 0 : 20);
            int textX = boxX + 5;
            DrawHelper.drawTextBox(titleText, textX, textY - lineHeight, textX, textY, textW - 10, textH, colorPalette[0], 0);
            // The highlighted button follows listWidth: 0, 1 and 2 map to buttons A, B and C.
            DrawHelper.drawButtonFrame(buttonRectA[0], buttonRectA[1], 40, buttonRectA[2], 2547, listWidth == 0);
            DrawHelper.drawButtonFrame(buttonRectB[0], buttonRectB[1], 41, buttonRectB[2], 10525, listWidth == 1);
            DrawHelper.drawButtonFrame(buttonRectC[0], buttonRectC[1], 41, buttonRectC[2], 3205, listWidth == 2);
        } else if (state == btnMode) {
            valneRen.gameHD.IndexMath.drawPanel(frameRect[0], frameRect[1], frameRect[2], frameRect[3], 214);
            GameDialogUi.drawClippedFrame(panelBounds[0], panelBounds[1], panelWidth + 5, panelBounds[3]);
            int[] clip = BasePaint.getClip();
            int barHeight = BaseRes.getResHeight(10454, 0);
            TextUtil.clipSpan(panelWidth, 5, 2, panelBounds[0], panelBounds[1] + 2, barHeight);
            BaseRes.drawPng(10454, panelBounds[0] + 2, panelBounds[1] + 2, 0);
            // The header bar is drawn twice. The second, flipped copy is clipped to the right
            // half. For example, panelWidth 195 gives halfWidth 100. The saved clip must be
            // restored afterwards, or the rest of the frame stays clipped to the bar.
            int halfWidth = (panelWidth + 5) / 2;
            BasePaint.setClip(panelBounds[0] + halfWidth, panelBounds[1] + 2, halfWidth, barHeight);
            BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelWidth + 5 + panelBounds[0], 2), panelBounds[1] + 2, 2);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            int titleX = DrawMath.alignRes(10530, 0, panelWidth + 5, 2, panelBounds[0]);
            TextUtil2.drawTitle(10530, 0, barHeight, 2, panelBounds[1], 2, 10530, titleX, 0);
            boolean waiting;
            if (levelNames == null) {
                waiting = true;
            } else {
                waiting = false;
            }
            // hasCityList is set to true exactly when levelNames is null, which is the same case
            // that shows the pending-request label below.
            hasCityList = waiting;
            short[] area = new short[4];
            area[0] = (short) (panelBounds[0] + 5);
            int rowY = LayoutHelper.fontHeightOffset(1, panelBounds[1], 5);
            area[1] = (short) (BasePaint.getFontHeight() + rowY);
            area[2] = (short) (panelWidth - 5);
            area[3] = (short) (panelBounds[3] - 10 - DrawHelper.getBottomOffset(1) - BasePaint.getFontHeight());
            // Two columns and five rows of cells with 5 px margins and gaps. Width takes 3 gaps:
            // areaW 215 gives cellW 100. Height takes 6 gaps: areaH 280 gives cellH 50.
            int cellW = (area[2] - 15) / 2;
            int cellH = (area[3] - 30) / 5;
            int cellX = area[0] + 5;
            int cellY = area[1] + 5;
            // 左侧关卡格子，每行两个
            for (int index = 0; index < 10; index++) {
                DrawHelper.fillRect(5, cellX, cellY, cellW, cellH);
                if (index % 2 == 1) {
                    cellX = area[0] + 5;
                    cellY = cellH + 5 + cellY;
                } else {
                    cellX = cellW + 5 + cellX;
                }
            }
            short areaX = area[0];
            short areaY = area[1];
            short areaW = area[2];
            short areaH = area[3];
            int mode = chooseMode;
            // chooseMode 1, or a positive buttonMode, shows the remaining-count label with
            // hurdleFlag appended. Otherwise, only modes 0 and 2 show the other label, and any
            // other mode shows nothing.
            if (mode != 1 && buttonMode <= 0) {
                if (mode == 0 || mode == 2) {
                    String text = app.ui.CityBattleScreen.localize(109, "di_\u672a\u95ef\u5173", null);
                    int textY = area[1] - BasePaint.getFontHeight();
                    BasePaint.setColor(colorPalette[0]);
                    BasePaint.drawString(text, areaX + 5, textY, 0);
                }
            } else {
                String text = app.ui.CityBattleScreen.localize(108, "di_\u5269\u4f59\u6b21\u6570", null) + (int) hurdleFlag;
                int textY = area[1] - BasePaint.getFontHeight();
                BasePaint.setColor(colorPalette[0]);
                BasePaint.drawString(text, areaX + 5, textY, 0);
            }
            // While levelNames is null, the grid is covered and a request-pending label is drawn
            // instead of the level cells.
            if (waiting) {
                DrawHelper.fillRect(5, areaX, areaY, areaW, areaH);
                DrawHelper.drawLabel(waiting ? app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), areaX + 5, areaY + 10, 8321219, 0, 0);
            } else {
                int itemX = area[0] + 5;
                int itemY = area[1] + 5;
                // The icon order must match levelNames. Index i of both arrays draws the same
                // cell, so levelNames needs at least 10 entries.
                short[] levelIcons = {3188, 3189, 3190, 3191, 3177, 3178, 3179, 3180, 3181, 3182};
                for (int index = 0; index < 10; index++) {
                    int iconHeight = BaseRes.getResHeight(levelIcons[index], 0);
                    int iconWidth = BaseRes.getResWidth(levelIcons[index], 0);
                    DrawMath.drawCentered(cellH, iconHeight, 2, itemY, levelIcons[index], itemX + 5, 0);
                    String[] names = levelNames;
                    LayoutHelper.drawLineText(cellH, 2, itemY, 8321219, names[index], AppCore.TextMetrics.alignX(names[index], iconWidth + cellW + 5, 2, itemX), 0);
                    if (selectedLevel == index) {
                        // The selection frame is drawn 3 px outside the cell on every side.
                        DrawHelper.fillRect(3, itemX - 3, itemY - 3, cellW + 6, cellH + 6);
                    }
                    if (index % 2 == 1) {
                        itemX = area[0] + 5;
                        itemY = cellH + 5 + itemY;
                    } else {
                        itemX = cellW + 5 + itemX;
                    }
                }
            }
            // 右侧关卡详情
            int rightEdge = panelBounds[0] + panelBounds[2];
            int rightWidth = panelWidth;
            GameDialogUi.drawClippedFrame(rightEdge - rightWidth, panelBounds[1], rightWidth, panelBounds[3]);
            int[] rightClip = BasePaint.getClip();
            int rightBarHeight = BaseRes.getResHeight(10454, 0);
            // The right panel header repeats the left one's split: the left half is drawn plain,
            // the right half flipped, then the clip is restored.
            BasePaint.setClip(panelBounds[0] + panelBounds[2] - panelWidth, panelBounds[1] + 2, panelWidth / 2, rightBarHeight);
            BaseRes.drawPng(10454, panelBounds[0] + panelBounds[2] - panelWidth + 2, panelBounds[1] + 2, 0);
            int rightHalf = panelWidth / 2;
            BasePaint.setClip(panelBounds[0] + panelBounds[2] - rightHalf, panelBounds[1] + 2, rightHalf, rightBarHeight);
            BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelBounds[0] + panelBounds[2], 2), panelBounds[1] + 2, 2);
            BasePaint.setClip(rightClip[0], rightClip[1], rightClip[2], rightClip[3]);
            // This centres the title in the right panel. rightEdge minus (iconW + panelWidth)/2
            // equals the panel's left edge plus (panelWidth - iconW)/2.
            int rightTitleX = panelBounds[0] + panelBounds[2] - (BaseRes.getResWidth(10531, 0) + panelWidth) / 2;
            TextUtil2.drawTitle(10531, 0, rightBarHeight, 2, panelBounds[1], 2, 10531, rightTitleX, 0);
            int infoX = panelBounds[0] + panelBounds[2] - panelWidth + 5;
            int infoY = LayoutHelper.fontHeightOffset(1, panelBounds[1], 5);
            int infoW = panelWidth - 10;
            int infoH = panelBounds[3] - DrawHelper.getBottomOffset(1) - 10;
            String levelText = app.ui.CityBattleScreen.localize(111, "di_\u5173\u5361\u7ea7\u522b", null)
                    + (levelNames == null ? "" : levelNames[selectedLevel]);
            int textX = infoX + 5;
            BasePaint.setColor(colorPalette[0]);
            BasePaint.drawString(levelText, textX, infoY, 0);
            short[][] coords = cityAreaCoords;
            int level = selectedLevel;
            // Rewards are drawn only when the selected level has a non-empty coordinate row.
            // Otherwise the empty-list label fills the detail area.
            if (coords != null && coords[level] != null && coords[level].length > 0) {
                int infoBottom = infoH + infoY;
                // The hint box takes three rows at the bottom of the detail area, with a 5 px gap
                // above it.
                int hintBoxHeight = rowHeight * 3;
                DrawHelper.fillRect(5, infoX, infoBottom - hintBoxHeight + 5, infoW, hintBoxHeight - 5);
                String hint = headerText;
                int hintHeight = rowHeight * 3;
                int hintY = infoBottom - hintHeight + 5;
                int hintW = infoW - 10;
                DrawHelper.drawTextBox(hint, textX, hintY, textX, hintY, hintW, hintHeight - 5, 8321219, 0);
                int listHeight = panelBounds[3] - DrawHelper.getBottomOffset(1) - 5 - BasePaint.getFontHeight() - rowHeight * 3 - 5;
                int smallWidth = hintW / 3;
                int usableHeight = listHeight - 5;
                // The usable height is split 2:3 between the two reward rows. For example,
                // usableHeight 100 gives a top row of 40 and a bottom row of 60.
                int topHeight = usableHeight * 2 / 5;
                // The top row fits three boxes in hintW; the bottom row fits two boxes in infoW
                // less one 5 px gap.
                int largeWidth = (infoW - 5) / 2;
                int bottomHeight = usableHeight * 3 / 5;
                short[] rewardIcons = {3183, 3186, 3187, 3185, 3184};
                String focusKey = ButtonUi.CacheManager.focusKey;
                // The focus highlight applies only when the cached focus belongs to
                // challengeListId. Otherwise focusIndex is -1 and no box matches it.
                int focusIndex = focusKey != null && focusKey.equals(challengeListId) ? ButtonUi.CacheManager.focusIndex : -1;
                // 上排三个、下排两个奖励格
                for (int index = 0; index < 5; index++) {
                    int boxX;
                    int boxY;
                    int boxW;
                    int boxH;
                    // Indices 0 to 2 form the top row. Indices 3 and 4 restart at column 0 in the
                    // bottom row.
                    if (index < 3) {
                        boxX = DrawMath.stride(smallWidth, 5, index, infoX);
                        boxY = TextUtil.offset(infoY, 5);
                        boxW = smallWidth;
                        boxH = topHeight;
                    } else {
                        boxX = DrawMath.stride(largeWidth, 5, index - 3, infoX);
                        boxY = BasePaint.getFontHeight() + infoY + 10 + topHeight;
                        boxW = largeWidth;
                        boxH = bottomHeight;
                    }
                    DrawHelper.fillRect(5, boxX, boxY, boxW, boxH);
                    int iconHeight = BaseRes.getResHeight(rewardIcons[index], 0);
                    int iconWidth = BaseRes.getResWidth(rewardIcons[index], 0);
                    int gap = DrawHelper.centerOffset(boxH - iconHeight, 3);
                    BaseRes.drawPng(DrawHelper.getIconResId(rewardIcons[index], 1), AppCore.TextMetrics.alignX(boxW, iconWidth, 2, boxX), boxY + gap, 0);
                    String[][] params = cityParams;
                    int paramLevel = selectedLevel;
                    // cityParams[selectedLevel] needs at least 5 entries, one per reward box.
                    String rewardName = params[paramLevel][index];
                    int nameX = AppCore.TextMetrics.alignX(params[paramLevel][index], boxW, 2, boxX);
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(rewardName, nameX, gap * 2 + boxY + iconHeight, 0);
                    int[] progress = findPosition(listIndexShort);
                    if (progress != null) {
                        int markId;
                        // Boxes before progress[1] get mark 10517. The box at progress[1] gets a
                        // frame and mark -1. Later boxes get mark 10519. No marks are drawn when
                        // findPosition returns null.
                        if (index < progress[1]) {
                            markId = 10517;
                        } else if (index == progress[1]) {
                            DrawHelper.fillRect(3, boxX - 3, boxY - 3, boxW + 6, boxH + 6);
                            markId = -1;
                        } else if (index > progress[1]) {
                            markId = 10519;
                        } else {
                            markId = 0;
                        }
                        AppCore.TextMetrics.drawCentered(markId, 0, boxH, 2, boxY, markId, DrawMath.alignRes(markId, 0, boxW, 2, boxX), 0);
                    }
                    if (index == focusIndex) {
                        boxX -= 3;
                        boxY -= 3;
                        boxW += 6;
                        boxH += 6;
                        DrawHelper.fillRect(3, boxX, boxY, boxW, boxH);
                    }
                }
            } else {
                DrawHelper.fillRect(5, infoX, infoY, infoW, infoH);
                DrawHelper.drawLabel(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), textX, infoY, 8321219, 0, 0);
            }
            // challengeListId is released at the end of every btnMode frame, even when the reward
            // grid was not drawn.
            ButtonUi.CacheManager.release(challengeListId);
            // the page's return icon, which run's guard list answers (checkNewsReturnState), over the panels:
            // at the right end of the right panel's header (the standard dialog's corner is on that
            // panel's title, 10531), its press layer with it (drawReturnIcon places it where it draws)
            int[] dialogIcon = GameDialogUi.iconRect;
            GameDialogUi.iconRect = new int[]{panelBounds[0] + panelBounds[2] - BaseRes.getResWidth(10541, 0) - 2, panelBounds[1] + 2, dialogIcon[2], dialogIcon[3]};
            GameDialogUi.drawReturnIcon();
            GameDialogUi.iconRect = dialogIcon;
        } else if (state == resultMode) {
            // resultPhase 0 reads firstPhaseState, 1 reads secondPhaseState, and 2 draws the
            // finish panel. Other values draw nothing.
            int phase = resultPhase;
            if (phase == 0) {
                byte phaseState = firstPhaseState;
                if (phaseState == stateTimesFull) {
                    GameDialogUi.drawMessageFrameIcon((short) 235);
                    short[] frame = GameDialogUi.panelRect;
                    int textX = frame[0] + 5;
                    int textY = frame[4] + 5;
                    int textW = frame[2] - 10;
                    String text = TextUtil2.layoutText(frame[5], -10, 5, textX, textY, textW, 87, "di_\u6b21\u6570\u5df2\u6ee11", null);
                    short[] textFrame = GameDialogUi.panelRect;
                    DrawHelper.drawTextBox(text, textFrame[0] + 10, textFrame[4] + 10, textFrame[0] + 10, textFrame[4] + 10, textFrame[2] - 20, textFrame[5] - 20, colorPalette[0], 0);
                    // The choice values are not in button order. Here 0, 2 and 1 highlight buttons
                    // A, B and C.
                    DrawHelper.drawButtonFrame(buttonRectA2[0], buttonRectA2[1], 40, buttonRectA2[2], 2547, fullDialogChoice == 0);
                    DrawHelper.drawButtonFrame(buttonRectB2[0], buttonRectB2[1], 41, buttonRectB2[2], 3192, fullDialogChoice == 2);
                    DrawHelper.drawButtonFrame(buttonRectC2[0], buttonRectC2[1], 41, buttonRectC2[2], 3214, fullDialogChoice == 1);
                } else if (phaseState == stateLevelList) {
                    drawLevelList();
                } else if (phaseState == stateConfirm) {
                    drawDianaCommand((short) 8282);
                } else if (phaseState == stateLevelSelect) {
                    drawLevelList();
                } else if (phaseState == stateTeamInfo) {
                    drawTeamInfo();
                } else if (phaseState == stateBattleResult) {
                    MailPage.drawBattleResult();
                }
            } else if (phase == 1) {
                byte phaseState = secondPhaseState;
                byte challengePhase = phaseChallenge;
                if (phaseState == challengePhase) {
                    drawChallengePanel();
                } else if (phaseState == phaseDailySummary) {
                    short[] frame = GameDialogUi.panelRect;
                    int barX = frame[0] - 20;
                    int barY = frame[1] + GameDialogUi.innerHeight - 5;
                    short[] barFrame = GameDialogUi.panelRect;
                    int barW = barFrame[2] + 40;
                    TextUtil2.drawFrame(barFrame[3], GameDialogUi.innerHeight, 5, 24, barX, barY, barW);
                    short[] titleFrame = GameDialogUi.panelRect;
                    DrawHelper.drawButtonFrame(titleFrame[0] - 20, titleFrame[1], GameDialogUi.rowHeight, GameDialogUi.panelRect[2] + 40, 235, false);
                    short[] clipFrame = GameDialogUi.panelRect;
                    GameDialogUi.drawClippedFrame(clipFrame[0], clipFrame[4], clipFrame[2], clipFrame[5] - 10 - DrawHelper.getBottomOffset(40));
                    GameDialogUi.drawReturnIcon();
                    short[] fillFrame = GameDialogUi.panelRect;
                    DrawHelper.fillRect(5, fillFrame[0] + 5, fillFrame[4] + 5, fillFrame[2] - 10, fillFrame[5] - 10 - DrawHelper.getBottomOffset(40) - 10);
                    // challengeTimeMs is converted to whole seconds before formatting. For
                    // example, 90500 ms becomes 90 s.
                    String summary = app.ui.CityBattleScreen.localize(113, "re_\u4eca\u65e5\u95ef\u5173",
                            new String[][]{{"\u6570\u91cf1", android.support.v13.app.a_2.m(new StringBuilder(), buttonMode, "")},
                            {"\u6570\u91cf2", android.support.v13.app.a_2.m(new StringBuilder(), hurdleFlag, "")},
                            {"\u65f6\u95f4", "" + DrawHelper.formatTime(challengeTimeMs / 1000L)}});
                    short[] textFrame = GameDialogUi.panelRect;
                    DrawHelper.drawTextBox(summary, textFrame[0] + 10, textFrame[4] + 10, textFrame[0] + 10, textFrame[4] + 10, textFrame[2] - 20,
                            textFrame[5] - 20 - 10 - DrawHelper.getBottomOffset(40), 8321219, 0);
                    // Choice values map to buttons in the order 0, 1, 3, 2, not in drawing order.
                    DrawHelper.drawButtonFrame(summaryConfirmRect[0], summaryConfirmRect[1], 40, summaryConfirmRect[2], 2547, summaryChoice == 0);
                    DrawHelper.drawButtonFrame(summaryRetryRect[0], summaryRetryRect[1], 41, summaryRetryRect[2], 3192, summaryChoice == 1);
                    DrawHelper.drawButtonFrame(summaryExtraRect[0], summaryExtraRect[1], 41, summaryExtraRect[2], 3216, summaryChoice == 3);
                    DrawHelper.drawButtonFrame(summaryCancelRect[0], summaryCancelRect[1], 41, summaryCancelRect[2], 3214, summaryChoice == 2);
                } else if (phaseState == phaseResetChallenge) {
                    // render() changes state here. One frame in phaseResetChallenge switches back
                    // to phaseChallenge, and the challenge panel is drawn on the same frame.
                    secondPhaseState = challengePhase;
                    drawChallengePanel();
                } else if (phaseState == phaseConfirm) {
                    drawDianaCommand((short) 8282);
                } else if (phaseState == phaseResultDetail) {
                    drawResultDetail();
                } else if (phaseState == phaseLevelList) {
                    drawLevelList();
                } else if (phaseState == phaseLevelSelect) {
                    drawLevelList();
                } else if (phaseState == phaseWaiting) {
                    DrawHelper.drawWaitTip(8321219);
                } else if (phaseState == phaseChallengeAgain) {
                    drawChallengePanel();
                } else if (phaseState == phaseOverlay) {
                    GameDialogUi.dimBackground();
                } else if (phaseState == phaseTeamInfo) {
                    drawTeamInfo();
                } else if (phaseState == phaseBattleResult) {
                    MailPage.drawBattleResult();
                } else if (phaseState == phasePending) {
                    DrawHelper.drawWaitTip(8321219);
                } else if (phaseState == phaseLoading) {
                    DrawHelper.drawWaitTip(8321219);
                }
            } else if (phase == 2) {
                drawFinishPanel();
            }
        } else if (state == retryMode) {
            MailPage.drawBattleResult();
        }
    }

    // 等待选点列表给出结果
    public static int checkReady() {
        // Returns 2 while the HD state is 0, without looking at the list. Returns 0 once
        // choosePointListId has a found index, which is stored in clearedLevel. Otherwise returns
        // -1, meaning still waiting.
        if (GameDialogUi.checkNewsReturnState(false) == 0) {
            return 2;
        }
        int index = ButtonUi.CacheManager.findIndex(choosePointListId);
        if (index >= 0) {
            clearedLevel = index;
            return 0;
        }
        return -1;
    }

    /**
     * Set to 1 before requestRefresh from the pass menu, the refresh dialog and the periodic
     * check, and to 2 when leaving the first record page with a pending count.
     */
    public static int refreshType;

    /**
     * Compared in page mode 3 against stateEntry, stateGuardList, stateMode and stateReport; any
     * other value makes that page return -1.
     */
    public static byte challengeState;

    /**
     * Hit rectangles hold four ints, passed in index order 0 to 3 to both isPointerAction and
     * highlightRect.
     */
    public static int[] enterRect;

    public static int[] reportRect;

    public static int[] challengeRect;

    public static int entrySelection;

    public static int entryFocus;

    /**
     * While above zero, or while passMode is 1, a stage pick is reverted, and the stage list's
     * refresh action re-requests pass data instead of returning 0.
     */
    public static byte pendingCount;

    public static int pageIndex;

    public static int stageIndex;

    public static long cityId;

    public static int guardIndex;

    public static int[] closeRect;

    public static int[] helpRect;

    public static long targetId;

    public static int[] actionRect;

    public static int passCost;

    public static int modeSelection;

    public static int selectedGuard;

    public static int passMode;

    public static byte recordState;

    public static int[] passCloseRect;

    public static int[] passHelpRect;

    public static int[] passBuyRect;

    public static long reportId;

    /**
     * Page mode 1 is the entry list, 3 the challenge flow, 5 the extra page and 7 the help text;
     * any other value only returns -1.
     */
    public static byte pageMode;

    public static int[] passStartRect;

    public static int passSelection;

    public static int stageCount;

    public static byte[] stageIds;

    public static int helpOffset;

    /**
     * Indexed by stage index or city index first, then by guard index.
     */
    public static String[][] stageGuards;

    public static int recordIndex;

    public static int recordPage;

    public static int refreshOrigin;

    public static boolean loaded;

    public static String[] labels;

    public static short[] stageLevels;

    public static short[] stageStars;

    public static byte guardState;

    public static byte viewState;

    /**
     * Indexed as [recordPage][recordIndex] when a record's report is opened.
     */
    public static long[][] reportIds;

    public static int guardRefreshed;

    public static int guardBusy;

    public static int timer;

    public static int guardSelection;

    public static String[][] rewardNames;

    public static int guardCount;

    public static String[][] rewardCounts;

    public static int mainFocus;

    public static String[][][] stageRewards;

    public static boolean quickChallenge;

    public static int pendingMode;

    public static int mode;

    public static byte passState;

    public static String[][] stageNames;

    public static byte viewStateList;

    public static byte viewStateDetail;

    public static byte viewStateHelp;

    public static byte viewStateDialog;

    public static String mainListName;

    public static String mainHelpText;

    public static byte stateEntry;

    public static byte stateGuardList;

    public static byte stateMode;

    public static byte stateReport;

    public static boolean suppressEntry;

    public static String entryListName;

    public static String guardListName;

    public static byte recordStateMain;

    public static byte recordStateFirstPage;

    public static byte recordStateHelp;

    public static byte recordStateSecondPage;

    public static byte recordStateDetail;

    public static byte recordStateReport;

    public static String helpText;

    public static byte guardStateList;

    public static byte guardStateConfirm;

    public static String modeGuardListName;

    public static byte passStateStages;

    public static byte passStateMenu;

    public static byte passStateStagesLocked;

    public static byte passStateHelp;

    public static byte passStateRecordFirst;

    public static byte passStateConfirm;

    public static byte passStateRecordSecond;

    public static byte passStateBuy;

    public static byte passStateStagesReturn;

    public static byte passStateGeneral;

    public static byte passStateRecordDetail;

    public static byte passStateReport;

    public static byte passStateRefresh;

    public static byte passStateNotice;

    public static byte entryType;

    public static long cooldownTime;

    public static short guardGroupId;

    public static boolean quickChallengeRequested;

    /**
     * When 1, manual challenges are refused with text 2772 instead of being sent.
     */
    public static byte autoPassEnabled;

    /**
     * Runs one frame of the page. Returns -1 while the page stays open.
     */
    public static int run() {
        // An open dialog takes the whole frame, so no page handler reads input. The flag is
        // cleared only once runDialog returns a value of 0 or more.
        boolean dialogShowing = DrawHelper.dialogShowing;
        // -1 tells the caller the page stays open. Other values are handed up from sub-pages or
        // mark a chosen action.
        int idle = -1;
        int result = 0;
        if (dialogShowing) {
            if (DrawHelper.runDialog() >= 0) {
                DrawHelper.dialogShowing = false;
            }
        } else {
            byte page = BattleInfoPage.pageMode;
            if (page == 1) {
                // Until HD resources report non-zero, no input is read and the frame falls through
                // to return 0.
                if (GameDialogUi.checkNewsReturnState(false) != 0) {
                    // Setting attemptCount to -1 before the request keeps item 1 below from
                    // opening the challenge page on stale data.
                    if (isRefreshDue()) {
                        attemptCount = -1;
                        requestStageInfo();
                    }
                    String listName = BattleInfoPage.mainListName;
                    // Touch state 0 means keys and pointers are read this frame. 2 counts as a
                    // confirm with no key. Any other value skips straight to the idle check.
                    int touch = DrawHelper.getTouchState();
                    // Selection and button focus are read before this frame's keys move them, so a
                    // confirm acts on what was selected at frame start.
                    int listItem = app.ui.CityBattleScreen.getDataIndex(listName);
                    byte button = (byte) app.ui.CityBattleScreen.getByteAttr(listName);
                    int confirmed;
                    if (touch == 0) {
                        // mainFocus 1 is the button bar and 0 the list. Key 1 on button 0 hands
                        // focus back to the list, and clearing input stops the list from using the
                        // same press.
                        if (BattleInfoPage.mainFocus == 1 && (byte) app.ui.CityBattleScreen.getByteAttr(listName) == 0 && BaseInput.isSingleKeyPressed(1)) {
                            BattleInfoPage.mainFocus = 0;
                            BaseInput.clearState();
                        }
                        // Keys 262144 and 131072 move focus to the buttons and end the frame, so
                        // no other handler sees that press.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            BattleInfoPage.mainFocus = 1;
                            LayoutMath.onRightKey(listName, 1, listName);
                            return idle;
                        }
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            BattleInfoPage.mainFocus = 1;
                            GameData.GameUtil.setSelected(listName, 0);
                            return idle;
                        }
                        // The handler gets mode 3 while the buttons hold focus and 2 otherwise. A
                        // result ending in "2" is a confirm and one ending in "1" asks for button
                        // focus.
                        String keyResult = app.ui.CityBattleScreen.handleSlotInput(listName, BattleInfoPage.mainFocus == 1 ? 3 : 2);
                        if (keyResult.endsWith("2")) {
                            BaseInput.clearState();
                            confirmed = 1;
                        } else {
                            if (keyResult.endsWith("1")) {
                                BattleInfoPage.mainFocus = 1;
                                return idle;
                            }
                            confirmed = 0;
                        }
                        // An empty list cannot keep focus, so focus is forced to the buttons.
                        if (GameData.GameUtil.getListSize(listName) <= 0 && BattleInfoPage.mainFocus == 0) {
                            BattleInfoPage.mainFocus = 1;
                        } else {
                            int listResult = app.ui.CityBattleScreen.handleListInput(listName, BattleInfoPage.mainFocus == 0 ? 3 : 2);
                            // A result equal to the list size means moving past the last row, so
                            // focus passes to the buttons. A result of -100 or less returns focus
                            // to the list. 10000 or more confirms a row.
                            if (listResult == GameData.GameUtil.getListSize(listName) && BattleInfoPage.mainFocus == 0) {
                                BattleInfoPage.mainFocus = 1;
                            } else if (listResult <= -100) {
                                BattleInfoPage.mainFocus = 0;
                            } else if (listResult >= 10000) {
                                BattleInfoPage.mainFocus = 0;
                                BaseInput.clearState();
                                confirmed = 1;
                            }
                        }
                    } else {
                        confirmed = 0;
                    }
                    // Without a tap (touch 2) or a key confirm, nothing below runs.
                    if (touch != 2 && confirmed == 0) {
                        return idle;
                    }
                    // a tapped button's press counts here (touch 2), not in handleSlotInput, whose count takes its focus frame
                    DrawHelper.clearHover();
                    int focus = BattleInfoPage.mainFocus;
                    if (focus == 0) {
                        // Item 0 leaves the page. With no last page (-1) it does nothing. For last
                        // pages 9, 10 and 11 it also switches to page 221, popping before
                        // changePage.
                        if (listItem == 0) {
                            byte lastPage = (byte) PageMain.getTempStatus();
                            if (lastPage == -1) {
                                return idle;
                            }
                            if (lastPage != 9 && lastPage != 10 && lastPage != 11) {
                                PageMain.invokeReturn();
                                return idle;
                            }
                            DrawHelper.nextPage = 221;
                            PageMain.invokeReturn();
                            DrawHelper.changePage();
                            // Page 221, the campaign dungeon this row shows (BattlePage's chapter icon and
                            // round state), opened over the page returned to as step 15 does, which keeps
                            // that page to go back to (inferred: nothing in the tree reads page 221).
                            app.ui.CityBattleScreen.dispatchStep(15);
                            return idle;
                        }
                        // Ignored while attemptCount is -1. quickChallengeRequested is copied
                        // before initChallenge runs.
                        if (listItem == 1) {
                            if (attemptCount == -1) {
                                return idle;
                            }
                            BattleInfoPage.pageMode = 3;
                            quickChallenge = quickChallengeRequested;
                            initChallenge();
                            return idle;
                        }
                        if (listItem == 2) {
                            openGuide();
                            return idle;
                        }
                        // Item 3 only shows toast 68.
                        if (listItem == 3) {
                            DrawHelper.showToast(app.ui.CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null), 1);
                        }
                        return idle;
                    }
                    if (focus != 1) {
                        return idle;
                    }
                    // Button 1 falls through to return 0. Button 0 opens help in page mode 7. Any
                    // other button stays idle.
                    if (button != 1) {
                        if (button == 0) {
                            BattleInfoPage.pageMode = 7;
                            openHelp(BattleInfoPage.mainHelpText);
                        }
                        return idle;
                    }
                }
                // Also reached when HD resources are not loaded yet.
                return 0;
            }
            if (page == 3) {
                byte state = challengeState;
                // Entry screen with three targets: entrySelection 0 enters, 1 opens the report, 2
                // starts a challenge.
                if (state == stateEntry) {
                    if (GameDialogUi.checkNewsReturnState(false) != 0) {
                        int touch = DrawHelper.getTouchState();
                        int confirmed;
                        // Every path that does not break out of this block ends at confirmed = 0.
                        // Only key 65536 breaks out with a confirm.
                        keys: {
                            if (touch == 0) {
                                int[] enter = enterRect;
                                // A pointer hit only selects and highlights. The confirm comes
                                // from touch state 2 in a later check.
                                if (BaseInput.isPointerAction(1, enter[0], enter[1], enter[2], enter[3])) {
                                    entrySelection = 0;
                                    entryFocus = 0;
                                    int[] shown = enterRect;
                                    DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                } else {
                                    int[] report = reportRect;
                                    if (BaseInput.isPointerAction(1, report[0], report[1], report[2], report[3])) {
                                        entrySelection = 1;
                                        entryFocus = 0;
                                        int[] shown = reportRect;
                                        DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                    } else {
                                        int[] challenge = challengeRect;
                                        if (BaseInput.isPointerAction(1, challenge[0], challenge[1], challenge[2], challenge[3])) {
                                            entrySelection = 2;
                                            entryFocus = 0;
                                            int[] shown = challengeRect;
                                            DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                                            entrySelection = 0;
                                            entryFocus = 0;
                                            int[] shown = enterRect;
                                            DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                        } else if (BaseInput.isSingleKeyPressed(131072)) {
                                            entrySelection = 2;
                                            entryFocus = 0;
                                            int[] shown = challengeRect;
                                            DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                        } else {
                                            int keyAction = ButtonUi.CacheManager.getKeyAction(entryListName, entryFocus == 1 ? 3 : 2);
                                            int currentFocus = entryFocus;
                                            if (currentFocus == 0) {
                                                // Key 1 moves forward and key 2 back. Past either
                                                // end, focus passes to the button list instead of
                                                // wrapping.
                                                if (BaseInput.isSingleKeyPressed(1)) {
                                                    int current = entrySelection;
                                                    if (current == 2) {
                                                        entryFocus = 1;
                                                    } else {
                                                        entrySelection = current + 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(2)) {
                                                    int current = entrySelection;
                                                    if (current == 0) {
                                                        entryFocus = 1;
                                                    } else {
                                                        entrySelection = current - 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                    BaseInput.clearState();
                                                    confirmed = 1;
                                                    break keys;
                                                }
                                            } else if (currentFocus == 1 && (keyAction == 2 || ButtonUi.CacheManager.getRectArray(entryListName)[3] >= ButtonUi.CacheManager.getRectArray(entryListName)[7])) {
                                                entryFocus = 0;
                                                entrySelection = 2;
                                            }
                                        }
                                    }
                                }
                            }
                            confirmed = 0;
                        }
                        if (confirmed != 0 || touch == 2) {
                            int current = entrySelection;
                            if (current == 0) {
                                result = 0;
                            } else if (current == 1) {
                                result = 1;
                            } else if (current == 2) {
                                result = 2;
                            } else {
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    } else {
                        // An unloaded image cache gives 0, which takes the same path below as
                        // choosing entry 0.
                        result = 0;
                        // (the 0 is the title's Return, pressed: it leaves the page, as the guard list's
                        // Return does, where it entered the records' empty page)
                        PageMain.invokeReturn();
                        return -1;
                    }
                    if (result != 0) {
                        if (result == 1) {
                            // The state changes before the report page is set up, so the next
                            // frame is handled by ReportPage.run.
                            challengeState = stateReport;
                            ReportPage.init(1);
                            reqCheckCourseOfCombat(reportId, 1);
                            return result;
                        }
                        if (result == 2) {
                            // Checked before the auto-pass flag, so a full count shows message 80
                            // even with auto pass on.
                            if (attemptCount == 4) {
                                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(80, "di_\u63d0\u793a\u6b21\u6570\u5df2\u6ee1", null));
                                return result;
                            }
                            if (autoPassEnabled == 1) {
                                DrawHelper.showToast(app.ui.CityBattleScreen.localize(2772, "di_\u5df2\u5f00\u542f\u81ea\u52a8\u95ef\u5173", null), 1);
                                return -1;
                            }
                            // pendingMode 2 enters the mode directly without a request.
                            // pendingMode is reset to -1 on both paths, so it is used once.
                            if (pendingMode == 2) {
                                challengeState = stateMode;
                                enterPendingMode();
                                pendingMode = -1;
                                return result;
                            }
                            pendingMode = -1;
                            requestModeData();
                            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        }
                        return result;
                    }
                    // suppressEntry swallows one entry-0 result. It clears the flag instead of
                    // entering the mode.
                    if (!suppressEntry) {
                        challengeState = stateMode;
                        // Mode 0 is records, 1 is stage passing and 2 is guards.
                        int subMode = BattleInfoPage.mode;
                        if (subMode == 0) {
                            enterRecordMode();
                            return -1;
                        }
                        if (subMode == 1) {
                            enterPassMode();
                            return -1;
                        }
                        if (subMode == 2) {
                            BattleInfoPage.guardState = guardStateList;
                            requestGuardList();
                        }
                        return -1;
                    }
                    suppressEntry = false;
                } else {
                    if (state == stateGuardList) {
                        // The guard list is read only with a known city index, a non-negative
                        // cityId and loaded HD resources. Otherwise result stays 0 and the page
                        // returns.
                        // (the hurdle chosen, known in the hurdle table: as refreshLayout asks)
                        // no hurdle chosen (all cleared): the page stays on the hurdles, with no guard
                        // boxes to fight (refreshLayout lays out none), until its return
                        if (currentId == -1L && GameDialogUi.checkNewsReturnState(false) != 0) {
                            result = -1;
                        } else if (indexOfKey(currentId) >= 0 && currentId >= 0L && GameDialogUi.checkNewsReturnState(false) != 0) {
                            // the guard boxes, laid out again each frame: render releases them
                            // where it draws them
                            refreshLayout();
                            int selection = ButtonUi.CacheManager.getSelection(guardListName);
                            // Selection 5 means no choice this frame. It leaves result 0, which
                            // returns through invokeReturn below.
                            if (selection != 5) {
                                if (selection >= 0) {
                                    guardIndex = selection;
                                    result = 1;
                                } else {
                                    result = -1;
                                }
                            }
                        }
                        if (result == 0) {
                            PageMain.invokeReturn();
                            return -1;
                        }
                        if (result == 1) {
                            // progress[1] is the next guard index that may be fought. Lower
                            // indexes get toast 103, that exact index sends the challenge, and
                            // higher ones get toast 112.
                            int[] progress = findPosition(listIndexShort);
                            if (progress == null) {
                                return -1;
                            }
                            int index = guardIndex;
                            if (index < progress[1]) {
                                DrawHelper.showToast(app.ui.CityBattleScreen.localize(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null), 1);
                                return result;
                            }
                            if (index == progress[1]) {
                                requestChallenge();
                                selectedGuard = guardIndex;
                                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                return result;
                            }
                            if (index > progress[1]) {
                                DrawHelper.showToast(app.ui.CityBattleScreen.localize(112, "di_\u4e0d\u80fd\u6311\u6218", null), 1);
                                return result;
                            }
                        }
                        return result;
                    }
                    if (state != stateMode) {
                        if (state == stateReport) {
                            result = ReportPage.run();
                            if (result == 0) {
                                challengeState = stateEntry;
                                return -1;
                            }
                            return result;
                        }
                        return -1;
                    }
                    int subMode = BattleInfoPage.mode;
                    if (subMode == 0) {
                        // Record flow: main menu, then first page and second page, then detail and
                        // report. Each sub-screen's result 0 or 1 picks the next state.
                        byte record = recordState;
                        if (record == recordStateMain) {
                            if (GameDialogUi.checkNewsReturnState(false) != 0) {
                                int touch = DrawHelper.getTouchState();
                                int confirmed;
                                keys: {
                                    if (touch == 0) {
                                        int[] close = closeRect;
                                        if (BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
                                            modeSelection = 0;
                                            int[] shown = closeRect;
                                            DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                        } else {
                                            int[] help = helpRect;
                                            if (BaseInput.isPointerAction(1, help[0], help[1], help[2], closeRect[3])) {
                                                modeSelection = 2;
                                                int[] shown = helpRect;
                                                DrawHelper.highlightRect(shown[0], shown[1], shown[2], closeRect[3]);
                                            } else {
                                                int[] action = actionRect;
                                                if (BaseInput.isPointerAction(1, action[0], action[1], action[2], action[3])) {
                                                    modeSelection = 1;
                                                    int[] shown = actionRect;
                                                    DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                                } else if (BaseInput.isSingleKeyPressed(262144)) {
                                                    modeSelection = 0;
                                                    DrawHelper.resetHighlight();
                                                } else if (BaseInput.isSingleKeyPressed(131072)) {
                                                    modeSelection = 2;
                                                    DrawHelper.resetHighlight();
                                                } else if (BaseInput.isSingleKeyPressed(1)) {
                                                    int current = modeSelection;
                                                    if (current == 2) {
                                                        modeSelection = 0;
                                                    } else {
                                                        modeSelection = current + 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(2)) {
                                                    int current = modeSelection;
                                                    if (current == 0) {
                                                        modeSelection = 2;
                                                    } else {
                                                        modeSelection = current - 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                    BaseInput.clearState();
                                                    confirmed = 1;
                                                    break keys;
                                                }
                                            }
                                        }
                                    }
                                    confirmed = 0;
                                }
                                if (confirmed != 0 || touch == 2) {
                                    int current = modeSelection;
                                    if (current == 0) {
                                        result = 0;
                                    } else if (current == 1) {
                                        result = 1;
                                    } else if (current == 2) {
                                        result = 2;
                                    } else {
                                        result = -1;
                                    }
                                } else {
                                    result = -1;
                                }
                            } else {
                                result = 0;
                            }
                            // Result 0 is kept so the frame falls through to the final return 0.
                            if (result == 0) {
                                result = 0;
                            } else if (result == 1) {
                                requestPass();
                                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (result == 2) {
                                recordState = recordStateHelp;
                                openHelp(helpText);
                            }
                        } else if (record == recordStateFirstPage) {
                            // runRecordList gives 1 to go back and 0 to move to the next page.
                            result = runRecordList();
                            if (result == 1) {
                                recordState = recordStateMain;
                                result = -1;
                            } else if (result == 0) {
                                challengeState = stateMode;
                                recordState = recordStateSecondPage;
                                showRecordPage(1);
                                result = -1;
                            }
                        } else if (record == recordStateHelp) {
                            result = runHelp();
                            if (result == 0) {
                                recordState = recordStateMain;
                                result = -1;
                            }
                        } else if (record == recordStateSecondPage) {
                            result = runRecordList();
                            if (result != 0) {
                                if (result == 1) {
                                    recordState = recordStateFirstPage;
                                    showRecordPage(0);
                                }
                            } else {
                                recordState = recordStateDetail;
                                openRecordDetail();
                                result = -1;
                            }
                        } else if (record == recordStateDetail) {
                            result = runRecordDetail();
                            if (result == 0) {
                                recordState = recordStateReport;
                                ReportPage.init(1);
                                // The report is looked up with the page and row last chosen in the
                                // record list.
                                reqCheckCourseOfCombat(reportIds[recordPage][recordIndex], 1);
                                result = -1;
                            } else if (result == 1) {
                                recordState = recordStateSecondPage;
                                result = -1;
                            }
                        } else if (record == recordStateReport) {
                            result = ReportPage.run();
                            if (result == 0) {
                                recordState = recordStateDetail;
                                // the detail state waits on the record's box: it is shown again
                                openRecordDetail();
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                        // Only a result of 0 reaches the final return 0. All other results go
                        // straight up.
                        if (result != 0) {
                            return result;
                        }
                    } else if (subMode == 1) {
                        byte pass = BattleInfoPage.passState;
                        if (pass == passStateStages) {
                            // The stage index is saved before runStageList so a pick can be undone
                            // when switching stages is not allowed.
                            int previousStage = stageIndex;
                            int stageResult = runStageList();
                            // Stage result 0 is a stage pick. passMode 0 loads it freely. passMode
                            // 2 refuses while progress[1] is above 0. Otherwise a changed pick is
                            // reverted with a toast.
                            if (stageResult == 0) {
                                int currentPassMode = passMode;
                                if (currentPassMode == 0) {
                                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    sendHurdleSelect(stageIds[stageIndex]);
                                    return -1;
                                }
                                if (currentPassMode == 2) {
                                    int[] progress = findPosition(listIndexShort);
                                    if (progress != null && progress[1] > 0) {
                                        if (stageIndex != previousStage) {
                                            stageIndex = previousStage;
                                        }
                                        DrawHelper.showToast("\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173", 1);
                                        return -1;
                                    }
                                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    sendHurdleSelect(stageIds[stageIndex]);
                                    return -1;
                                }
                                // Nothing to undo when no lock applies (passMode is not 1 and
                                // pendingCount is 0 or less) or when the index did not change.
                                if (currentPassMode != 1 && pendingCount <= 0 || stageIndex == previousStage) {
                                    return -1;
                                }
                                stageIndex = previousStage;
                                DrawHelper.showToast("\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173", 1);
                                return -1;
                            }
                            // Stage result 1 opens help, 2 re-requests pass data when locked, and
                            // 3 leaves with 0.
                            if (stageResult == 1) {
                                BattleInfoPage.passState = passStateHelp;
                                openHelp(helpText);
                            } else if (stageResult == 2) {
                                if (passMode != 1 && pendingCount <= 0) {
                                    return 0;
                                }
                                // refreshOrigin 1 marks a request from the stage list, so going
                                // back from the first record page returns to the stages. 0 makes
                                // that back action refresh instead.
                                BattleInfoPage.refreshOrigin = 1;
                                requestPass();
                                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (stageResult == 3) {
                                return 0;
                            }
                            // The guard list runs in the same frame after the stage list. Result 2
                            // falls through to the final return 0.
                            int guardResult = runGuardList();
                            if (guardResult != 2) {
                                if (guardResult == 0) {
                                    int[] progress = findPosition(listIndexShort);
                                    // A missing progress record leaves the pick unanswered.
                                    if (progress == null) {
                                        return -1;
                                    }
                                    int chosen = selectedGuard;
                                    // Same next-guard rule as the guard list screen, except auto
                                    // pass blocks the exact match.
                                    if (chosen == progress[1]) {
                                        if (autoPassEnabled == 1) {
                                            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(2772, "di_\u5df2\u5f00\u542f\u81ea\u52a8\u95ef\u5173", null));
                                            return -1;
                                        }
                                        requestChallenge();
                                        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                        return -1;
                                    }
                                    if (chosen < progress[1]) {
                                        DrawHelper.showToast(app.ui.CityBattleScreen.localize(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null), 1);
                                        return -1;
                                    }
                                    DrawHelper.showToast(app.ui.CityBattleScreen.localize(112, "di_\u4e0d\u80fd\u6311\u6218", null), 1);
                                }
                                return -1;
                            }
                        } else if (pass == passStateMenu) {
                            // The periodic refresh is sent before input is read, so the loading
                            // screen and the menu can start in the same frame.
                            if (isRefreshDue()) {
                                refreshType = 1;
                                requestRefresh();
                                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            }
                            if (GameDialogUi.checkNewsReturnState(false) != 0) {
                                int touch = DrawHelper.getTouchState();
                                int confirmed;
                                keys: {
                                    if (touch == 0) {
                                        int[] close = passCloseRect;
                                        if (BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
                                            BattleInfoPage.passSelection = 0;
                                            int[] shown = passCloseRect;
                                            DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                        } else {
                                            int[] buy = passBuyRect;
                                            if (BaseInput.isPointerAction(1, buy[0], buy[1], buy[2], buy[3])) {
                                                BattleInfoPage.passSelection = 3;
                                                int[] shown = passBuyRect;
                                                DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                            } else {
                                                int[] start = BattleInfoPage.passStartRect;
                                                if (BaseInput.isPointerAction(1, start[0], start[1], start[2], start[3])) {
                                                    BattleInfoPage.passSelection = 2;
                                                    int[] shown = BattleInfoPage.passStartRect;
                                                    DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                                } else {
                                                    int[] help = passHelpRect;
                                                    if (BaseInput.isPointerAction(1, help[0], help[1], help[2], help[3])) {
                                                        BattleInfoPage.passSelection = 1;
                                                        int[] shown = passHelpRect;
                                                        DrawHelper.highlightRect(shown[0], shown[1], shown[2], shown[3]);
                                                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                                                        BattleInfoPage.passSelection = 0;
                                                        DrawHelper.resetHighlight();
                                                    } else if (BaseInput.isSingleKeyPressed(131072)) {
                                                        BattleInfoPage.passSelection = 3;
                                                        DrawHelper.resetHighlight();
                                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                                        // Unlike the record menu, keys 1 and 2 stop at 3 and
                                                        // 0 instead of wrapping.
                                                        int selected = BattleInfoPage.passSelection;
                                                        if (selected != 3) {
                                                            BattleInfoPage.passSelection = selected + 1;
                                                        }
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(2)) {
                                                        int selected = BattleInfoPage.passSelection;
                                                        if (selected != 0) {
                                                            BattleInfoPage.passSelection = selected - 1;
                                                        }
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                        BaseInput.clearState();
                                                        confirmed = 1;
                                                        break keys;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    confirmed = 0;
                                }
                                if (confirmed != 0 || touch == 2) {
                                    int selected = BattleInfoPage.passSelection;
                                    if (selected == 0) {
                                        result = 0;
                                    } else if (selected == 1) {
                                        result = 1;
                                    } else if (selected == 2) {
                                        result = 2;
                                    } else if (selected == 3) {
                                        result = 3;
                                    } else {
                                        result = -1;
                                    }
                                } else {
                                    result = -1;
                                }
                            } else {
                                // An unloaded image cache gives 0, which falls through to the
                                // final return 0.
                                result = 0;
                            }
                            if (result == 1) {
                                BattleInfoPage.passState = passStateHelp;
                                openHelp(helpText);
                                return result;
                            }
                            if (result == 2) {
                                // refreshOrigin 0 marks a request from the menu. Going back from
                                // the first record page then sends a type 2 refresh.
                                BattleInfoPage.refreshOrigin = 0;
                                requestPass();
                                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                return result;
                            }
                            if (result == 3) {
                                // passCost is put into the text as a decimal string. The buy state
                                // is set before the confirm is shown, so the next frame reads its
                                // answer.
                                String costText = app.ui.CityBattleScreen.localize(107, "re_\u95ef\u5173\u82b1\u8d39",
                                        new String[][]{{"\u6570\u91cf",
                                        android.support.v13.app.a_2.m(new StringBuilder(), passCost, "")}});
                                BattleInfoPage.passState = passStateBuy;
                                DrawHelper.showConfirm(costText, 0);
                                return result;
                            }
                            if (result != 0) {
                                return result;
                            }
                        } else if (pass == passStateStagesLocked) {
                            // Same handling as the normal stage state, except a reverted pick
                            // shows no toast. Also, a guard above the next index gets no message,
                            // and guard results other than 0 and 2 are returned.
                            int previousStage = stageIndex;
                            int stageResult = runStageList();
                            if (stageResult == 0) {
                                int currentPassMode = passMode;
                                if (currentPassMode == 0) {
                                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    sendHurdleSelect(stageIds[stageIndex]);
                                    return -1;
                                }
                                if (currentPassMode == 2) {
                                    int[] progress = findPosition(listIndexShort);
                                    if (progress != null && progress[1] > 0) {
                                        if (stageIndex != previousStage) {
                                            stageIndex = previousStage;
                                        }
                                        DrawHelper.showToast("\u5f53\u524d\u6709\u672a\u5b8c\u6210\u95ef\u5173", 1);
                                        return -1;
                                    }
                                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(106, "di_\u8054\u7f51\u9009\u62e9\u5173\u5361", null));
                                    sendHurdleSelect(stageIds[stageIndex]);
                                    return -1;
                                }
                                if (currentPassMode != 1 && pendingCount <= 0) {
                                    return -1;
                                }
                                stageIndex = previousStage;
                                return -1;
                            }
                            if (stageResult == 1) {
                                BattleInfoPage.passState = passStateHelp;
                                openHelp(helpText);
                            } else if (stageResult == 2) {
                                if (passMode != 1 && pendingCount <= 0) {
                                    return 0;
                                }
                                BattleInfoPage.refreshOrigin = 1;
                                requestPass();
                                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            } else if (stageResult == 3) {
                                return 0;
                            }
                            result = runGuardList();
                            if (result != 2) {
                                if (result == 0) {
                                    int[] progress = findPosition(listIndexShort);
                                    int chosen = selectedGuard;
                                    if (chosen == progress[1]) {
                                        if (autoPassEnabled == 1) {
                                            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(2772, "di_\u5df2\u5f00\u542f\u81ea\u52a8\u95ef\u5173", null));
                                            return -1;
                                        }
                                        requestChallenge();
                                        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                        return -1;
                                    }
                                    if (chosen < progress[1]) {
                                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null));
                                    }
                                    return -1;
                                }
                                return result;
                            }
                        } else {
                            if (pass == passStateHelp) {
                                result = runHelp();
                                if (result == 0) {
                                    // Help returns to the pass menu for passMode 1 and to the
                                    // stage list for passModes 0 and 2. Any other mode keeps the
                                    // help state.
                                    int currentPassMode = passMode;
                                    if (currentPassMode == 1) {
                                        BattleInfoPage.passState = passStateMenu;
                                        return -1;
                                    }
                                    if (currentPassMode == 0) {
                                        BattleInfoPage.passState = passStateStages;
                                        return -1;
                                    }
                                    if (currentPassMode == 2) {
                                        BattleInfoPage.passState = passStateStages;
                                    }
                                    return -1;
                                }
                                return result;
                            }
                            if (pass == passStateConfirm) {
                                result = runConfirm();
                                if (result == 0) {
                                    // Result 0 on a quick challenge goes to the guard list flow.
                                    // Otherwise it goes back to a reset stage list.
                                    if (quickChallenge) {
                                        challengeState = stateEntry;
                                        challengeState = stateGuardList;
                                        enterGuardChallenge();
                                        return -1;
                                    }
                                    BattleInfoPage.passState = passStateStagesLocked;
                                    BattleInfoPage.passState = passStateStages;
                                    resetStageList();
                                    return -1;
                                }
                                if (result == 1) {
                                    // Result 1 needs at least one selected general, or toast 617
                                    // is shown and the state stays.
                                    if (AttackPanel.countActive() == 0) {
                                        DrawHelper.showToast(app.ui.CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                                        return -1;
                                    }
                                    BattleInfoPage.passState = passStateGeneral;
                                    // The guard entry for the current stage and chosen guard is
                                    // passed with the selected generals and the player id.
                                    AttackPanel.setupExped(AttackPanel.getActiveIds(), 11, valneRen.data.RoleData.roleId, stageGuards[stageIndex][selectedGuard]);
                                }
                                return result;
                            }
                            if (pass == passStateRecordFirst) {
                                result = runRecordList();
                                if (result == 0) {
                                    BattleInfoPage.passState = passStateRecordSecond;
                                    showRecordPage(1);
                                    return -1;
                                }
                                if (result == 1) {
                                    // Going back with a pending count and cooldown at 0 or less
                                    // either refreshes (origin 0) or returns to the stages (origin
                                    // 1). Without those, it returns to the pass menu.
                                    if (pendingCount > 0 && cooldownTime <= 0L) {
                                        int origin = BattleInfoPage.refreshOrigin;
                                        if (origin == 0) {
                                            refreshType = 2;
                                            requestRefresh();
                                            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
                                            return result;
                                        }
                                        if (origin == 1) {
                                            BattleInfoPage.passState = passStateStages;
                                        }
                                        return result;
                                    }
                                    BattleInfoPage.passState = passStateMenu;
                                }
                                return result;
                            }
                            if (pass == passStateRecordSecond) {
                                result = runRecordList();
                                if (result == 0) {
                                    BattleInfoPage.passState = passStateRecordDetail;
                                    openRecordDetail();
                                    return -1;
                                }
                                if (result == 1) {
                                    BattleInfoPage.passState = passStateRecordFirst;
                                    showRecordPage(0);
                                }
                                return result;
                            }
                            if (pass == passStateBuy) {
                                result = DrawHelper.runDialog();
                                // Dialog result 1 returns to the menu. Result 0 sends command 6410
                                // with a single zero byte and waits on the loading screen.
                                if (result == 1) {
                                    BattleInfoPage.passState = passStateMenu;
                                    return result;
                                }
                                if (result == 0) {
                                    GameData.GameUtil.sendCommand((short) 6410, new byte[]{0});
                                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                    return -1;
                                }
                                return result;
                            }
                            if (pass == passStateStagesReturn) {
                                result = runStageList();
                                if (result == 0) {
                                    BattleInfoPage.passState = passStateStagesLocked;
                                    BattleInfoPage.passState = passStateStages;
                                    resetStageList();
                                    return -1;
                                }
                                if (result == 1) {
                                    BattleInfoPage.passState = passStateHelp;
                                    openHelp(helpText);
                                    return result;
                                }
                                if (result == 2 || result != 3) {
                                    return result;
                                }
                            } else {
                                if (pass != passStateGeneral) {
                                    if (pass == passStateRecordDetail) {
                                        result = runRecordDetail();
                                        if (result == 0) {
                                            BattleInfoPage.passState = passStateReport;
                                            ReportPage.init(1);
                                            reqCheckCourseOfCombat(reportIds[recordPage][recordIndex], 1);
                                            return -1;
                                        }
                                        if (result == 1) {
                                            BattleInfoPage.passState = passStateRecordSecond;
                                            return -1;
                                        }
                                        return result;
                                    }
                                    if (pass == passStateReport) {
                                        result = ReportPage.run();
                                        if (result == 0) {
                                            BattleInfoPage.passState = passStateRecordDetail;
                                            // the detail state waits on the record's box: it is shown again
                                            openRecordDetail();
                                            return -1;
                                        }
                                        return result;
                                    }
                                    // Both dialog answers send a type 1 refresh and differ only in
                                    // the value returned. Input is cleared so the press does not
                                    // reach the next screen.
                                    if (pass == passStateRefresh) {
                                        result = DrawHelper.runDialog();
                                        if (result == 1) {
                                            refreshType = 1;
                                            requestRefresh();
                                            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                            BaseInput.clearState();
                                            return result;
                                        }
                                        if (result == 0) {
                                            refreshType = 1;
                                            requestRefresh();
                                            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                                            BaseInput.clearState();
                                            return -1;
                                        }
                                        return result;
                                    }
                                    // Either answer returns to the pass menu.
                                    if (pass == passStateNotice) {
                                        result = DrawHelper.runDialog();
                                        if (result == 1) {
                                            BattleInfoPage.passState = passStateMenu;
                                            return result;
                                        }
                                        if (result == 0) {
                                            BattleInfoPage.passState = passStateMenu;
                                            return -1;
                                        }
                                        return result;
                                    }
                                    return -1;
                                }
                                // GeneralSelect results 0 and -100 fall through to the final
                                // return 0. Anything else is returned as is.
                                result = AttackPanel.updateExpedition();
                                if (result != 0 && result != -100) {
                                    return result;
                                }
                            }
                        }
                    } else {
                        if (subMode != 2) {
                            return -1;
                        }
                        // guardRefreshed records that the periodic refresh fired in guard mode.
                        if (isRefreshDue()) {
                            requestRefresh();
                            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
                            guardRefreshed = 1;
                        }
                        byte guard = BattleInfoPage.guardState;
                        if (guard != guardStateList) {
                            // The guard confirm returns to the list only on result 0.
                            if (guard == guardStateConfirm && runConfirm() == 0) {
                                BattleInfoPage.guardState = guardStateList;
                            }
                            return -1;
                        }
                        int picked;
                        if (GameDialogUi.checkNewsReturnState(false) != 0) {
                            // With no guard data and a zero count, mode data is requested instead
                            // of the guard list.
                            if (stageGuards == null && guardCount == 0) {
                                requestModeData();
                            } else {
                                requestGuardList();
                                guardCount = stageGuards[findCityIndex(cityId)].length;
                            }
                            if (GameDialogUi.checkNewsReturnState(false) != 0) {
                                int selection = ButtonUi.CacheManager.getSelection(modeGuardListName);
                                // Selection 5 means no pick this frame, which gives 0 and the
                                // final return 0.
                                if (selection != 5) {
                                    if (selection >= 0) {
                                        BattleInfoPage.guardSelection = selection;
                                        picked = 1;
                                    } else {
                                        picked = -1;
                                    }
                                } else {
                                    picked = 0;
                                }
                            } else {
                                picked = 0;
                            }
                        } else {
                            picked = 0;
                        }
                        if (picked == 1) {
                            // A pick is ignored while guardBusy is non-zero.
                            if (guardBusy == 0) {
                                int[] progress = findPosition(listIndexShort);
                                int chosen = BattleInfoPage.guardSelection;
                                // Same next-guard rule as the guard list screen. A match enters
                                // the battle directly with targetId and mode 2.
                                if (chosen == progress[1]) {
                                    BattleEntry.enter(targetId, 2);
                                    return -1;
                                }
                                if (chosen < progress[1]) {
                                    DrawHelper.showToast(app.ui.CityBattleScreen.localize(103, "di_\u63d0\u793a\u5b88\u536b\u6d88\u706d", null), 1);
                                    return -1;
                                }
                                DrawHelper.showToast(app.ui.CityBattleScreen.localize(112, "di_\u4e0d\u80fd\u6311\u6218", null), 1);
                            }
                            return -1;
                        }
                        if (picked != 0) {
                            return -1;
                        }
                    }
                }
                // Reached when the challenge flow has no other result this frame.
                return 0;
            }
            if (page == 5) {
                return runExtraPage();
            }
            // Closing help sets cache flag "DrenaTionCmd" and returns 0. While help is still open,
            // the frame returns -1.
            if (page == 7 && runHelp() == 0) {
                ButtonUi.CacheManager.setFlag("DrenaTionCmd", true);
                return 0;
            }
        }
        return -1;
    }

   public static int focusRow;

   public static byte battleState2;

   public static int entryCount;

   public static byte extraAttempts;

   public static int[] slotValues;

   public static int listTop;

   public static int expandState;

   public static int highlightMode;

   public static int groupIndex;

   public static String bannerText;

   public static int columnCount;

   public static int lastMode;

   public static int gridWidth;

   public static byte loadState;

   public static int[] countValues;

   public static int[] limitValues;

   public static String[][] groupNames;

   public static String[][] detailTexts;

   public static String[][] buttonLabels;

   public static String[][][] cityGrid;

   public static int cityRefCount;

   public static boolean dirty2;

   public static boolean isReady;

   public static int cursorRow;

   public static String[] cityTitles;

   public static String[] entryNames;

   public static int gapSize;

   public static int bottomPadding;

   public static byte modeC;

   public static byte modeD;

   public static String messageText;

   public static String promptText;

   public static byte asyncState;

   public static byte modeA;

   public static byte modeB;

   public static String bottomHint;

   public static String killListTip;

   public static String battleInfoListId;

   /**
    * Returns -1 while a dialog or the team page still owns input, 0 or 1 for the two KillListCmd
    * buttons, and -1 after any other command has started the expedition. The checks run in order,
    * so the news dialog is served before the team page and before the confirm box.
    */
   public static int checkKillListCmd() {
      if(isReady) {
         // A news-dialog result of 0 closes it. The group reset keeps its stale buttons from being
         // hit the next time it opens.
         if(GameDialogUi.checkNewsReturn() == 0) {
            isReady = false;
            cityTitles = null;
            ButtonUi.CacheManager.resetGroup("NEWKILLMSGCMD", true);
         } else {
            int command = ButtonUi.CacheManager.pollCommand("NEWKILLMSGCMD");
            if(command == 0) {
               // Command 0 of the news dialog sends the expedition and keeps isReady set, so the
               // dialog stays up behind the loading box.
               AttackPanel.sendExpedition(11, AttackPanel.getActiveIds(), valneRen.data.GameState.current, (byte)0, (byte)0, (byte)0, -1L);
               DrawHelper.showLoading(app.ui.CityBattleScreen.localize(621, "di_联网出征", null));
            } else if(command == 1) {
               isReady = false;
               cityTitles = null;
               ButtonUi.CacheManager.resetGroup("NEWKILLMSGCMD", true);
            }
         }
         return -1;
      }

      if(AttackPanel.commandSent) {
         if(GeneralManagerPage.handleTeamPage() == 0) {
            AttackPanel.commandSent = false;
         }
         return -1;
      }

      // A confirmed HdRenderer prompt is reported like the first KillListCmd button.
      if(DrawHelper.pollConfirm() == 0) {
         return 0;
      }

      int command = ButtonUi.CacheManager.pollCommand("KillListCmd");
      if(command == 0) {
         return 0;
      }
      if(command == 1) {
         return 1;
      }
      if(command < 0) {
         return -1;
      }

      AttackPanel.runExpedition();
      valneRen.game.DrawHelper.showMessage(killListTip, 3);
      return -1;
   }

   /**
    * Draws only for loadState equal to modeA. modeB hands over to the city panel, and any other
    * state draws nothing.
    */
   public static void drawKillList() {
      byte state = loadState;
      if(state == modeA) {
         valneRen.gameHD.IndexMath.drawPanel(frameRect[0], frameRect[1], frameRect[2], frameRect[3], 214);
         GameDialogUi.drawClippedFrame(panelBounds[0], panelBounds[1], panelWidth + 5, panelBounds[3]);
         int[] clip0 = BasePaint.getClip();
         int resHeight = BaseRes.getResHeight(10454, 0);
         TextUtil.clipSpan(panelWidth, 5, 2, panelBounds[0], panelBounds[1] + 2, resHeight);
         BaseRes.drawPng(10454, panelBounds[0] + 2, panelBounds[1] + 2, 0);
         short startX = panelBounds[0];
         // The title bar image is drawn twice. The left copy uses flag 0. The right copy uses flag
         // 2, is aligned to the right edge and is clipped to the right half, so the two meet in
         // the middle. The clip is restored after both.
         int halfWidth = (panelWidth + 5) / 2;
         BasePaint.setClip(startX + halfWidth, panelBounds[1] + 2, halfWidth, resHeight);
         startX = panelBounds[0];
         BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelWidth + 5 + startX, 2), panelBounds[1] + 2, 2);
         BasePaint.setClip(clip0[0], clip0[1], clip0[2], clip0[3]);
         startX = panelBounds[0];
         TextUtil2.drawTitle(10530, 0, resHeight, 2, panelBounds[1], 2, 10530, valneRen.data.DrawMath.alignRes(10530, 0, panelWidth + 5, 2, startX), 0);
         boolean cityNamesIsNull = cityParams == null;
         short[] itembox = new short[4];
         itembox[0] = (short)(panelBounds[0] + 5);
         itembox[1] = (short)(LayoutHelper.fontHeightOffset(1, panelBounds[1], 5) + BasePaint.getFontHeight());
         itembox[2] = (short)(panelWidth - 5);
         itembox[3] = (short)(panelBounds[3] - 10 - DrawHelper.buttonHeight(1) - BasePaint.getFontHeight());
         // Two columns by five rows with 5px gaps. For example, itembox[2] = 215 gives itemw =
         // 100, and itembox[3] = 280 gives itemh = 50.
         int itemw = (itembox[2] - 15) / 2;
         int itemh = (itembox[3] - 30) / 5;
         int xoff = itembox[0] + 5;
         int yoff = itembox[1] + 5;

         for(int i = 0; i < 10; ++i) {
            DrawHelper.drawBox(5, xoff, yoff, itemw, itemh);
            // Each odd index ends a row, so the next cell starts back at the left column one row
            // lower.
            if(i % 2 == 1) {
               xoff = itembox[0] + 5;
               yoff = itemh + 5 + yoff;
            } else {
               xoff = itemw + 5 + xoff;
            }
         }

         int x = itembox[0];
         int y = itembox[1];
         int w = itembox[2];
         int h = itembox[3];
         int mode = chooseMode;
         // The remaining count shows when mode is 1 or attempts are left, and it prints
         // hurdleFlag. With no attempts left, the not-attempted text shows only for modes 0 and 2.
         if(mode != 1 && extraAttempts <= 0) {
            if(mode == 0 || mode == 2) {
               String text = app.ui.CityBattleScreen.localize(109, "di_未闯关", null);
               int textY = itembox[1] - BasePaint.getFontHeight();
               BasePaint.setColor(colorPalette[0]);
               BasePaint.drawString(text, x + 5, textY, 0);
            }
         } else {
            String text = app.ui.CityBattleScreen.localize(108, "di_剩余次数", null) + hurdleFlag;
            int textY = itembox[1] - BasePaint.getFontHeight();
            BasePaint.setColor(colorPalette[0]);
            BasePaint.drawString(text, x + 5, textY, 0);
         }

         // While cityParams is still null, the whole box shows the data-request message instead of
         // the level grid.
         if(cityNamesIsNull) {
            DrawHelper.drawBox(5, x, y, w, h);
            DrawHelper.drawText(cityNamesIsNull?app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null):app.ui.CityBattleScreen.localize(5, "di_列表为空", null), x + 5, y + 10, 8321219, 0, 0);
         } else {
            xoff = itembox[0] + 5;
            yoff = itembox[1] + 5;
            short[] star = new short[]{3188, 3189, 3190, 3191, 3177, 3178, 3179, 3180, 3181, 3182};

            // Needs levelNames to hold at least ten entries, one per star icon. The level equal to
            // selectedLevel gets the 3px selection frame.
            for(int h_Text = 0; h_Text < 10; ++h_Text) {
               int imgh = BaseRes.getResHeight(star[h_Text], 0);
               int imgw = BaseRes.getResWidth(star[h_Text], 0);
               valneRen.data.DrawMath.drawCentered(itemh, imgh, 2, yoff, star[h_Text], xoff + 5, 0);
               LayoutHelper.drawLineText(itemh, 2, yoff, 8321219, levelNames[h_Text], AppCore.TextMetrics.alignX(levelNames[h_Text], imgw + itemw + 5, 2, xoff), 0);
               if(selectedLevel == h_Text) {
                  DrawHelper.drawBox(3, xoff - 3, yoff - 3, itemw + 6, itemh + 6);
               }

               if(h_Text % 2 == 1) {
                  xoff = itembox[0] + 5;
                  yoff = itemh + 5 + yoff;
               } else {
                  xoff = itemw + 5 + xoff;
               }
            }
         }

         // right-hand panel with the details of the selected level
         GameDialogUi.drawClippedFrame(panelBounds[0] + panelBounds[2] - panelWidth, panelBounds[1], panelWidth, panelBounds[3]);
         clip0 = BasePaint.getClip();
         resHeight = BaseRes.getResHeight(10454, 0);
         BasePaint.setClip(panelBounds[0] + panelBounds[2] - panelWidth, panelBounds[1] + 2, panelWidth / 2, resHeight);
         BaseRes.drawPng(10454, panelBounds[0] + panelBounds[2] - panelWidth + 2, panelBounds[1] + 2, 0);
         BasePaint.setClip(panelBounds[0] + panelBounds[2] - panelWidth / 2, panelBounds[1] + 2, panelWidth / 2, resHeight);
         BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelBounds[0] + panelBounds[2], 2), panelBounds[1] + 2, 2);
         BasePaint.setClip(clip0[0], clip0[1], clip0[2], clip0[3]);
         TextUtil2.drawTitle(10531, 0, resHeight, 2, panelBounds[1], 2, 10531, panelBounds[0] + panelBounds[2] - (BaseRes.getResWidth(10531, 0) + panelWidth) / 2, 0);
         x = panelBounds[0] + panelBounds[2] - panelWidth + 5;
         y = LayoutHelper.fontHeightOffset(1, panelBounds[1], 5);
         w = panelWidth - 10;
         h = panelBounds[3] - DrawHelper.buttonHeight(1) - 10;
         if(levelNames != null) {
            String text = app.ui.CityBattleScreen.localize(111, "di_关卡级别", null) + levelNames[selectedLevel];
            BasePaint.setColor(colorPalette[0]);
            BasePaint.drawString(text, x + 5, y, 0);
         }

         // selectedLevel must be a valid index into cityAreaCoords, cityParams and levelNames.
         // cityParams[selectedLevel] needs five entries, one per box.
         if(cityAreaCoords != null && cityAreaCoords[selectedLevel] != null && cityAreaCoords[selectedLevel].length > 0) {
            // The note box is 85 high and sits at the bottom of the area, 5px above its end.
            int noteY = h + y - 90 + 5;
            DrawHelper.drawBox(5, x, noteY, w, 85);
            String capH = headerText;
            int noteX = x + 5;
            int noteW = w - 10;
            DrawHelper.drawTextArea(capH, noteX, noteY, noteX, noteY, noteW, 85, 8321219, 0);
            int areaH = panelBounds[3] - DrawHelper.buttonHeight(1) - 5 - BasePaint.getFontHeight() - 90 - 5;
            int smallW = noteW / 3;
            int innerH = areaH - 5;
            // The top row of three boxes takes 2/5 of the height and the bottom row of two takes
            // 3/5. For example, innerH = 200 gives 80 and 120.
            int smallH = innerH * 2 / 5;
            int wideW = (w - 5) / 2;
            int wideH = innerH * 3 / 5;
            short[] pic = new short[]{3183, 3186, 3187, 3185, 3184};
            String focusGroup = ButtonUi.CacheManager.focusGroup;
            // Keyboard focus is drawn only when the focused group is this page's challenge list.
            // Otherwise no box matches -1.
            int focused = focusGroup != null && focusGroup.equals(challengeListId) ? ButtonUi.CacheManager.focusIndex : -1;

            for(int picH = 0; picH < 5; ++picH) {
               int boxX;
               int boxY;
               int picw;
               int hh;
               if(picH < 3) {
                  boxX = valneRen.data.DrawMath.stride(smallW, 5, picH, x);
                  boxY = TextUtil.offset(y, 5);
                  picw = smallW;
                  hh = smallH;
               } else {
                  boxX = valneRen.data.DrawMath.stride(wideW, 5, picH - 3, x);
                  boxY = BasePaint.getFontHeight() + y + 10 + smallH;
                  picw = wideW;
                  hh = wideH;
               }

               DrawHelper.drawBox(5, boxX, boxY, picw, hh);
               int h_Pic = BaseRes.getResHeight(pic[picH], 0);
               int w_Pic = BaseRes.getResWidth(pic[picH], 0);
               int gap = DrawHelper.centerOffset(hh - h_Pic, 3);
               BaseRes.drawPng(DrawHelper.resolveIcon(pic[picH], 1), AppCore.TextMetrics.alignX(picw, w_Pic, 2, boxX), boxY + gap, 0);
               String countTxt = cityParams[selectedLevel][picH];
               int countX = AppCore.TextMetrics.alignX(cityParams[selectedLevel][picH], picw, 2, boxX);
               BasePaint.setColor(8321219);
               BasePaint.drawString(countTxt, countX, gap * 2 + boxY + h_Pic, 0);
               // The result of this call is not used. Only findPosition decides the marks.
               indexOfKey(currentId);
               int[] position = findPosition(listIndexShort);
               if(position != null) {
                  int markRes;
                  // position[1] is the column where listIndexShort was found. Boxes before it get
                  // 10517 and boxes after it get 10519. The matching box is framed and marked
                  // 10516 only when attemptCount is 3, and gets -1 otherwise.
                  if(picH < position[1]) {
                     markRes = 10517;
                  } else if(picH == position[1]) {
                     if(attemptCount == 3) {
                        DrawHelper.drawBox(3, boxX - 3, boxY - 3, picw + 6, hh + 6);
                        markRes = 10516;
                     } else {
                        markRes = -1;
                     }
                  } else if(picH > position[1]) {
                     markRes = 10519;
                  } else {
                     markRes = 0;
                  }

                  AppCore.TextMetrics.drawCentered(markRes, 0, hh, 2, boxY, markRes, valneRen.data.DrawMath.alignRes(markRes, 0, picw, 2, boxX), 0);
               }

               if(picH == focused) {
                  DrawHelper.drawBox(3, boxX - 3, boxY - 3, picw + 6, hh + 6);
               }
            }
         } else {
            DrawHelper.drawBox(5, x, y, w, h);
            DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_列表为空", null), x + 5, y, 8321219, 0, 0);
         }

         ButtonUi.CacheManager.drawGroup(bottomHint);
      } else if(state == modeB) {
         drawCityPanel();
      }

   }

   /**
    * Linear search that returns the first matching index, or -1 when the array is null or holds no
    * match.
    */
   public static int indexOfId(long id) {
      if(cityIds2 == null) {
         return -1;
      } else {
         for(int i = 0; i < cityIds2.length; ++i) {
            if(cityIds2[i] == id) {
               return i;
            }
         }

         return -1;
      }
   }

   /**
    * Index of the city in the list read by onCityList, or -1 when there is no list or no match.
    */
   public static int findCityIndex(long id) {
      if (cityIds == null) {
         return -1;
      }
      for (int i = 0; i < cityIds.length; i++) {
         if (cityIds[i] == id) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Row-major search that returns {row, column} of the first match, or null. -1 is treated as "no
    * id". cityAreaCoords and every row in it must be non-null. The values are shorts, so an id
    * outside the short range never matches.
    */
   public static int[] findPosition(long id) {
      if(id == -1L) {
         return null;
      } else {
         for(int i = 0; i < cityAreaCoords.length; ++i) {
            for(int j = 0; j < cityAreaCoords[i].length; ++j) {
               if(cityAreaCoords[i][j] == id) {
                  return new int[]{i, j};
               }
            }
         }

         return null;
      }
   }

   /**
    * Linear search that returns the first matching index, or -1 when the array is null or holds no
    * match.
    */
   public static int indexOfKey(long id) {
      if(cityCostLongs == null) {
         return -1;
      } else {
         for(int i = 0; i < cityCostLongs.length; ++i) {
            if(cityCostLongs[i] == id) {
               return i;
            }
         }

         return -1;
      }
   }

   public static void open(int state, int mode) {
      // The screen size is read again here because the static initialisers captured it only once,
      // at class load.
      screenWidth = BaseUtil.getScreenW();
      screenHeight = BaseUtil.getScreenH();
      bottomPadding = DrawHelper.scaledHeight(17);
      buttonWidth = DrawHelper.scaledWidth(17);
      gapSize = DrawHelper.scaledWidth(18);
      colorPalette = new int[]{GameDialogUi.colors[0]};
      phase = 1;
      tickCount = state;
      // layoutMainList selects the main list's row of the battle kind asked for under this name.
      mainListSelection = state;
      gridWidth = mode;
      layoutMainList();
      // Every mode except 1 switches the dialog into its small-screen layout.
      GameDialogUi.setSmallScreenFlag(mode != 1);
      DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1459, "di_联网信息加载", null));
   }

   public static void refreshLayout() {
      // A negative id, or one not found in cityCostLongs, drops back to confirmState and does no
      // layout.
      if(indexOfKey(currentId) >= 0 && currentId >= 0L) {
         extraRect = new int[]{DrawHelper.viewX + DrawHelper.viewWidth - buttonWidth - 5, DrawHelper.viewY + DrawHelper.viewHeight - 2 - bottomPadding, buttonWidth, bottomPadding};
         rowHeight = 30;
         int[] main = new int[4];
         main[0] = panelBounds[0] + panelBounds[2] - panelWidth + 5;
         main[1] = LayoutHelper.fontHeightOffset(1, panelBounds[1], 5) + BasePaint.getFontHeight();
         main[2] = panelWidth - 10;
         // rowHeight is fixed at 30 just above, so four rows, 120px, are kept below the challenge
         // buttons.
         main[3] = TextUtil2.offsetHeight(1, panelBounds[3], -10) - rowHeight - rowHeight * 3;
         int itemw = (main[2] - 10) / 3;
         int itemh = (main[3] - 5) * 2 / 5;
         int w = (main[2] - 5) / 2;
         int h = (main[3] - 5) * 3 / 5;
         ButtonUi.CacheManager.resetGroup(challengeListId, true);
         // Buttons are only added when the group is empty, so repeated calls do not stack
         // duplicates.
         if(ButtonUi.CacheManager.getButtonCount(challengeListId) == 0) {
            // These are added in the same order as the five boxes in drawKillList, which compares
            // the focus index with the box index. Three small buttons come first, then two wide
            // ones.
            ButtonUi.CacheManager.addButton(challengeListId + "0", itemw, itemh);
            ButtonUi.CacheManager.addButton(challengeListId + "1", itemw, itemh);
            ButtonUi.CacheManager.addButton(challengeListId + "2", itemw, itemh);
            ButtonUi.CacheManager.addButton(challengeListId + "3", w, h);
            ButtonUi.CacheManager.addButton(challengeListId + "4", w, h);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 0, main[0], main[1]);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 1, main[0] + itemw + 5, main[1]);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 2, AppCore.TextMetrics.slotX(itemw, 2, main[0], 10), main[1]);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 3, main[0], main[1] + itemh + 5);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 4, main[0] + w + 5, main[1] + itemh + 5);
            // Sixth button: the return icon, anchored to the frame's bottom-right corner.
            ButtonUi.CacheManager.addIconButton(challengeListId + 5, 17, 2547, 2547);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 5, frameRect[0] + frameRect[2] - 25 - DrawHelper.buttonWidth(40), frameRect[1] + frameRect[3] - 15 - DrawHelper.buttonHeight(40));
         }

      } else {
         battleState = confirmState;
         drawButtons();
      }
   }

   public static void showBattleInfo() {
      String[] btn_text = new String[]{"battleInfo_return", "battleInfo_deranation"};
      int button_width0 = DrawHelper.buttonWidth(40);
      int button_width1 = DrawHelper.buttonWidth(41);
      app.ui.CityBattleScreen.removeEntry(battleInfoListId, true);
      // The deranation button is added before return. Both are placed only the first time, while
      // the group is still empty.
      ButtonUi.CacheManager.addTextButton(btn_text[1], 41, 10525, 10525, "", button_width1);
      ButtonUi.CacheManager.addTextButton(btn_text[0], 40, 2547, 2547, "", button_width0);
      if(app.ui.CityBattleScreen.getItemCount(battleInfoListId) == 0) {
         app.ui.CityBattleScreen.setSlotPosition(battleInfoListId, btn_text[1], GameDialogUi.panelRect[0], GameDialogUi.buttonY);
         app.ui.CityBattleScreen.setSlotPosition(battleInfoListId, btn_text[0], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - button_width0, GameDialogUi.buttonY);
      }

      app.ui.CityBattleScreen.removeEntry(battleInfoListId);
      // Measures the height of the header plus the tip text, not a width, and never goes below 60.
      // For example, a 40px measurement becomes 60, so rowHeight is 70.
      int itemw = DrawHelper.measureTextHeight(groupNames[columnCount][0] + "\n" + tipTexts[columnCount][levelColumn], GameDialogUi.panelRect[2] - 10);
      if(itemw < 60) {
         itemw = 60;
      }

      rowHeight = itemw + 10;
      short[] itembox = new short[4];
      itembox[0] = (short)(GameDialogUi.panelRect[0] + 5);
      itembox[1] = (short)TextUtil.offset(GameDialogUi.panelRect[4] + 5 + rowHeight + 5, 5);
      itembox[2] = (short)(GameDialogUi.panelRect[2] - 30);
      itembox[3] = (short)(GameDialogUi.panelRect[5] - 20 - BasePaint.getFontHeight() - rowHeight);
      // One 60px list item per cityGrid entry of the current column and level, added only when
      // layoutList returns 0.
      if(app.ui.CityBattleScreen.addList(battleInfoListId, itembox) == 0) {
         for(int state = 0; state < cityGrid[columnCount][levelColumn].length; ++state) {
            GameData.GameUtil.addListItem(battleInfoListId, 60);
         }
      }

      expandState = 0;
   }

   public static void handleRequest() {
      // A pending change is fetched from the server with request 6402. Otherwise the page goes
      // straight back to confirmState.
      if(dirty2) {
         GameData.GameUtil.sendRequest((short)6402, new byte[]{0});
         DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null));
      } else if(!dirty2) {
         battleState = confirmState;
         drawButtons();
      }

   }

   public static void openPopup(int index) {
      int button_width = DrawHelper.buttonWidth(40);
      int btnh = DrawHelper.buttonHeight(40);
      extraRect = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - button_width, GameDialogUi.buttonY, button_width, btnh};
      app.ui.CityBattleScreen.removeEntry(battleInfoKey);
      // Items are at least 50px tall, or two font lines when that is taller.
      int itemHeight = fontHeight * 2;
      if(itemHeight <= 50) {
         itemHeight = 50;
      }

      short[] rect;
      // Index 1 leaves space for a text line above the list and at the bottom. Other indexes use
      // the full panel.
      if(index == 1) {
         rect = new short[4];
         rect[0] = (short)(GameDialogUi.panelRect[0] + 5);
         rect[1] = (short)TextUtil.offset(GameDialogUi.panelRect[4] + 5, 5);
         rect[2] = (short)(GameDialogUi.panelRect[2] - 30);
         rect[3] = (short)(GameDialogUi.panelRect[5] - 15 - BasePaint.getFontHeight());
      } else {
         rect = new short[4];
         rect[0] = (short)(GameDialogUi.panelRect[0] + 5);
         rect[1] = (short)(GameDialogUi.panelRect[4] + 5);
         rect[2] = (short)(GameDialogUi.panelRect[2] - 30);
         rect[3] = (short)(GameDialogUi.panelRect[5] - 10);
      }

      if(app.ui.CityBattleScreen.addList(battleInfoKey, rect) == 0) {
         // Index 0 lists cityRefCount rows. Any other index needs buttonLabels[groupIndex] to be
         // non-null.
         for(int i = 0; i < (index == 0?cityRefCount:buttonLabels[groupIndex].length); ++i) {
            GameData.GameUtil.addListItem(battleInfoKey, itemHeight);
         }
      }

      gridGap = index;
      highlightMode = 0;
      lastMode = index;
   }

    public static int timerValue;

    public static byte[][] attackerLevels;

    public static int[] buttonRect;

    public static int infoCmdState;

    public static int[] tabRect;

    public static int infoCmdIndex;

    public static int[] infoRect;

    public static int scrollY;

    public static int tabIndex;

    public static int popupState;

    public static int popupIndex;

    public static String[] cityOwners;

    public static String[] cityKeys;

    public static int[] cityDefenses;

    public static int[] cityValues;

    public static int[] cityRanks;

    public static int dialogType;

    public static int countdown;

    public static int cooldown;

    public static String[][] rewardTexts;

    public static int listedCityCount;

    public static String[][][] pageDetails;

    public static String[] killMessages;

    public static int cursorX;

    public static int viewWidth;

    public static byte popupType;

    public static String tipText;

    public static byte modeNormal;

    public static byte modeInput;

    public static byte phaseMain;

    public static byte phaseList;

    public static byte phaseInfo;

    public static byte phaseExit;

    public static String cityKey2;

    public static byte defaultPhase;

    public static byte infoStage;

    public static byte stateA0;

    public static byte attackOptionType;

    public static byte stateC0;

    public static byte stateD0;

    public static String cityKey;

    public static boolean inputShown;

    public static byte cityMode;

    /**
     * 状态机统一处理, 每帧调用一次; 返回所选命令, 无操作时返回 -1.
     */
    public static int runStateStep() {
        // The phase lives in nextButton and is compared against defaultPhase, asyncState, levelH,
        // infoStage and errorStage in that order. If two of those bytes hold the same value, the
        // earlier branch takes the state.
        byte state = nextButton;
        int result = 0;
        if (state != defaultPhase) {
            // A nonzero status is returned without leaving asyncState, so the query repeats next
            // frame. Only 0 ends the wait.
            if (state == asyncState) {
                result = queryDianaCmdStatus();
                if (result != 0) {
                    return result;
                }
                nextButton = defaultPhase;
            } else {
                if (state != levelH) {
                    if (state == infoStage) {
                        byte banner = bannerState;
                        if (banner == stateA0) {
                            infoCheck:
                            {
                                if (GameDialogUi.checkNewsReturn() != 0) {
                                    // busyFlags is indexed through indexOfId, not by activeIndex.
                                    // A set flag is cleared here, so each flag triggers at most
                                    // one new request.
                                    int infoIdx = indexOfId(cityIds2[activeIndex]);
                                    int changed;
                                    if (busyFlags[infoIdx]) {
                                        busyFlags[infoIdx] = false;
                                        changed = 1;
                                    } else {
                                        changed = 0;
                                    }
                                    if (changed != 0) {
                                        // Status 2 requests the battle info again and stays in
                                        // infoStage with autoClear on. Status 3 skips the menu
                                        // with result 0. Other statuses keep the current data.
                                        if (cityStatus[activeIndex] == 2) {
                                            nextButton = infoStage;
                                            autoClear = true;
                                            reqGrabBattleInfo(cityIds2[activeIndex]);
                                            DrawHelper.showTip(app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null));
                                        } else if (cityStatus[activeIndex] == 3) {
                                            result = 0;
                                            break infoCheck;
                                        }
                                    }
                                    // the view's two tabs: its numbers (pageCount 0), the
                                    // country's and the personal text (1)
                                    ui.UiControls.handleListInput(cityKey, 3);
                                    pageCount = GameData.GameUtil.getMenuTab(cityKey);
                                    infoCmdIndex = (byte) app.ui.CityBattleScreen.getDataIndex(cityKey);
                                    infoCmdState = app.ui.CityBattleScreen.getByteAttr(cityKey);
                                    // The menu's input is read once a frame, below (a second
                                    // read would take the press that counts).
                                    // A menu result ending in "2" selects the focused entry; any
                                    // entry index outside the mode's range yields -1.
                                    if (app.ui.CityBattleScreen.handleSlotInput(cityKey, 3).endsWith("2")) {
                                        int choice = infoCmdIndex;
                                        if (autoClear) {
                                            if (choice == 0) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 0;
                                            } else if (choice == 1) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 1;
                                            } else if (choice == 2) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 2;
                                            } else if (choice == 3) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 3;
                                            } else {
                                                result = -1;
                                            }
                                        } else {
                                            if (choice == 0) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 0;
                                            } else if (choice == 1) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 1;
                                            } else if (choice == 2) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 2;
                                            } else {
                                                result = -1;
                                            }
                                        }
                                    } else if (!autoClear) {
                                        // Key 262144 maps to the last entry of the current mode: 2
                                        // without autoClear, 3 with it. Both lead back to
                                        // defaultPhase below.
                                        if (BaseInput.isSingleKeyPressed(262144)) {
                                            BaseInput.clearState();
                                            DrawHelper.keyTimer = 0L;
                                            result = 2;
                                        } else {
                                            result = -1;
                                        }
                                    } else if (!BaseInput.isSingleKeyPressed(262144)) {
                                        result = -1;
                                    } else {
                                        BaseInput.clearState();
                                        DrawHelper.keyTimer = 0L;
                                        result = 3;
                                    }
                                } else {
                                    // With no news return the result is 2. Below, that means the
                                    // challenge in autoClear mode and leaving in the other mode.
                                    BaseInput.clearState();
                                    DrawHelper.keyTimer = 0L;
                                    result = 2;
                                }
                            }
                            // Menu choices differ between the two modes. With autoClear set, 0
                            // reloads the city list, 1 opens the expedition, 2 starts the
                            // challenge and 3 leaves to defaultPhase. Without it, 0 opens the
                            // expedition, 1 starts the challenge and 2 leaves.
                            if (autoClear) {
                                if (result != 0) {
                                    if (result == 1) {
                                        // 角色等级符合條件时显示攻城页面
                                        byte minLevel = attackerLevels[activeIndex][0];
                                        byte grade = RoleData.grade;
                                        if (minLevel <= grade) {
                                            if (attackerLevels[activeIndex][1] >= grade) {
                                                bannerState = stateC0;
                                                AttackPanel.setupExped(null, 12,
                                                    cityIds2[activeIndex], cityNames[activeIndex]);
                                                return result;
                                            }
                                        }
                                        DrawHelper.showAlert(app.ui.CityBattleScreen.localize(123, "di_提示等级不符", null));
                                        return result;
                                    }
                                    if (result == 2) {
                                        // An empty challengeKey sends the request now. Otherwise
                                        // the banner waits in attackOptionType, whose branch
                                        // returns to stateA0 once queryDianaCmdStatus reports 0.
                                        if (challengeKey.equals("")) {
                                            requestIndianaDrenation(attackOptionType, false);
                                            return result;
                                        }
                                        bannerState = attackOptionType;
                                        drawCommandLabel(challengeKey);
                                        return result;
                                    }
                                    if (result == 3) {
                                        nextButton = defaultPhase;
                                    }
                                    return result;
                                }
                                DrawHelper.showTip(app.ui.CityBattleScreen.localize(122, "di_提示抢城夺宝", null));
                                cityMode = 1;
                                reqCityList();
                            } else {
                                if (result != 0) {
                                    if (result == 1) {
                                        // Same challenge rule as in autoClear mode: an empty key
                                        // sends the request, any other key waits in
                                        // attackOptionType.
                                        if (challengeKey.equals("")) {
                                            requestIndianaDrenation(attackOptionType, false);
                                            return result;
                                        }
                                        bannerState = attackOptionType;
                                        drawCommandLabel(challengeKey);
                                        return result;
                                    }
                                    if (result == 2) {
                                        nextButton = defaultPhase;
                                    }
                                    return result;
                                }
                                // 角色等级符合條件时显示攻城页面
                                byte minLevel = attackerLevels[activeIndex][0];
                                byte grade = RoleData.grade;
                                if (minLevel <= grade) {
                                    if (attackerLevels[activeIndex][1] >= grade) {
                                        bannerState = stateC0;
                                        AttackPanel.setupExped(null, 12,
                                            cityIds2[activeIndex], cityNames[activeIndex]);
                                        return -1;
                                    }
                                }
                                DrawHelper.showAlert(app.ui.CityBattleScreen.localize(123, "di_提示等级不符", null));
                            }
                        } else if (banner == attackOptionType) {
                            if (queryDianaCmdStatus() == 0) {
                                bannerState = stateA0;
                            }
                        } else {
                            if (banner == stateC0) {
                                // Any result other than 0 and -100 keeps the expedition panel open
                                // and is passed up. A result of 0 or -100 closes it, shows the
                                // join buttons again and is returned as well.
                                result = AttackPanel.updateExpedition();
                                if (result != 0 && result != -100) {
                                    return result;
                                }
                                bannerState = stateA0;
                                showBattleJoinButtons();
                                return result;
                            }
                            if (banner == stateD0) {
                                // Among nonzero results only -1 closes the dialog. A result of 0
                                // also returns to stateA0, but the step then reports -1 from its
                                // end.
                                result = DrawHelper.updateDialog();
                                if (result != 0) {
                                    if (result == -1) {
                                        bannerState = stateA0;
                                    }
                                    return result;
                                }
                                bannerState = stateA0;
                            }
                        }
                    } else if (state == errorStage) {
                        // errorStage waits until the command status is 0, then goes back to
                        // defaultPhase.
                        result = queryDianaCmdStatus();
                        if (result == 0) {
                            nextButton = defaultPhase;
                            return -1;
                        }
                        return result;
                    }
                    return -1;
                }
                // Page browsing for levelH. While hasCachedList is set a page request is pending,
                // so previous and next are ignored until it is cleared.
                pageCheck:
                {
                    if (GameDialogUi.checkNewsReturn() != 0) {
                        int infoIdx = indexOfId(cityIds2[activeIndex]);
                        int changed;
                        if (busyFlags[infoIdx]) {
                            busyFlags[infoIdx] = false;
                            changed = 1;
                        } else {
                            changed = 0;
                        }
                        if (changed != 0) {
                            // Unlike the info branch, a busy flag here switches to infoStage with
                            // autoClear off.
                            nextButton = infoStage;
                            autoClear = false;
                            reqGrabBattleInfo(cityIds2[activeIndex]);
                            DrawHelper.showTip(app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null));
                        }
                        int command = CacheManager.getCommandStatus("InDianaNoOpen");
                        if (command == 0) {
                            if (!hasCachedList) {
                                result = 1;
                                break pageCheck;
                            }
                        } else if (command == 1) {
                            if (!hasCachedList) {
                                result = 2;
                                break pageCheck;
                            }
                        } else {
                            if (command == 2) {
                                result = 3;
                                break pageCheck;
                            }
                            if (command == 3) {
                                result = 4;
                                break pageCheck;
                            }
                        }
                        int key = GameUtil.getPageEvent(compageName);
                        int pressed;
                        if (GameUtil.getPageItemCount(compageName) != 0 && key > -100 && key >= 10000) {
                            BaseInput.clearState();
                            pressed = 1;
                        } else {
                            pressed = 0;
                        }
                        String text = BaseInput.getText("compage");
                        // A typed page number is taken only if it is all digits and lies within 1
                        // to pageBounds[activeIndex][1]. The text field is cleared only when the
                        // number is taken.
                        if (!text.equals("") && BaseUtil.isDigital(text) && pageTexts != null
                                && !TextUtil.equalsText(new StringBuilder(), pageBounds[activeIndex][0], "", text)
                                && !hasCachedList) {
                            int inputValue = BaseUtil.intValue(text);
                            if (inputValue >= 1 && inputValue <= pageBounds[activeIndex][1]) {
                                app.ui.CityBattleScreen.removeEntry(compageName);
                                reqGrabCityDetail(cityIds2[activeIndex], inputValue);
                                // hasCachedList marks the typed-page request as pending and keeps
                                // the waiting flag on below.
                                hasCachedList = true;
                                BaseInput.clearText("compage");
                            }
                        }
                        if (hasCachedList) {
                            DrawHelper.waitingFlag = true;
                        }
                        if (pressed == 0) {
                            result = -1;
                        }
                    } else {
                        // Without a news return the page leaves to defaultPhase through result 4.
                        result = 4;
                    }
                }
                if (result == 0) {
                    return -1;
                }
                if (result == 1) {
                    int page = selectedIndex;
                    // Page 1 is the lower bound. The list is cleared before each page request.
                    if (page == 1) {
                        return result;
                    }
                    selectedIndex = page - 1;
                    app.ui.CityBattleScreen.removeEntry(compageName);
                    reqGrabCityDetail(cityIds2[activeIndex], selectedIndex);
                    return result;
                }
                if (result == 2) {
                    int page = selectedIndex;
                    // pageBounds[activeIndex][1] is the last page. With 5 pages, next on page 5
                    // does nothing and next on page 3 requests page 4.
                    if (page == pageBounds[activeIndex][1]) {
                        return result;
                    }
                    selectedIndex = page + 1;
                    app.ui.CityBattleScreen.removeEntry(compageName);
                    reqGrabCityDetail(cityIds2[activeIndex], selectedIndex);
                    return result;
                }
                if (result != 3) {
                    if (result == 4) {
                        nextButton = defaultPhase;
                    }
                    return result;
                }
                // The input box opens with the current page as its default text. Its value is read
                // back under "compage" on later frames.
                BaseInput.showText("compage", app.ui.CityBattleScreen.localize(115, "di_标题输入页码", null),
                        android.support.v13.app.a_2.m(new StringBuilder(), selectedIndex, ""), 0, 1, 5, 1, false);
            }
            return -1;
        }
        // Default phase: the city list itself.
        if (GameDialogUi.checkNewsReturn() != 0) {
            boolean needReset = false;
            if (cityNames != null)
                for (int i = 0; i < busyFlags.length; i++) {
                    if (busyFlags[i]) {
                        cityIds2 = null;
                        cityNames = null;
                        attackerLevels = null;
                        cityIds = null;
                        cityStatus = null;
                        cityTimestamps = null;
                        busyFlags[i] = false;
                        needReset = true;
                        break;
                    }
                }
            if (needReset) {
                dialogType = 0;
                cityMode = 0;
                reqCityList();
                listedCityCount = cityCount;
            }
            if ((cityNames == null) && (listedCityCount == 0)) {
                dialogType = 0;
                cityMode = 0;
                // asked once: not again each frame while the list's answer is on its way
                if (!cityListAsked)
                    reqCityList();
                listedCityCount = cityCount;
            } else {
                short[] rect = new short[4];
                // The list sits 5 px inside the dialog panel on each side, so its width and height
                // shrink by 10.
                rect[0] = (short) (GameDialogUi.panelRect[0] + 5);
                rect[1] = (short) (GameDialogUi.panelRect[4] + 5);
                rect[2] = (short) (GameDialogUi.panelRect[2] - 10);
                rect[3] = (short) (GameDialogUi.panelRect[5] - 10);

                // 以行数=3算出合适的行高
                int rowHeight = 3 * fontHeight;
                // With fontHeight 16 the row height is 48, raised to 56. With fontHeight 24 it is
                // 72.
                int miniHeight = 56;
                if (rowHeight < miniHeight) {
                    rowHeight = miniHeight;
                }
                // the three lines keep the 8 px the minimum leaves a 16 px font (the frame is drawn 3
                // px short of the row): a font of 19 px or more filled the row and cut the third line
                rowHeight = Math.max(rowHeight, 3 * fontHeight + 8 + 3);

                // Rows are added only when createList returns 0, one per city, all with the same
                // height.
                if (app.ui.CityBattleScreen.addList(battleListId, rect) == 0) {
                    for (int i = 0; i < cityCount; i++)
                        GameUtil.addItem(battleListId, rowHeight);
                }
            }
            int command = CacheManager.getCommandStatus("InDianaCmdList");
            if (command != 0) {
                if (command == 1) {
                    result = 1;
                } else if (command == 2) {
                    result = 2;
                } else {
                    activeIndex = app.ui.CityBattleScreen.getDataIndex(battleListId);
                    int key = app.ui.CityBattleScreen.handleListInput(battleListId, 3);
                    int confirmed;
                    // A key equal to the item count sets cooldown to 1. Keys of -100 or below, or
                    // 10000 or above, reset it. Only a key of 10000 or above confirms the selected
                    // row.
                    if (GameUtil.getItemCount(battleListId) != 0) {
                        if (key == GameUtil.getItemCount(battleListId)) {
                            if (GameUtil.getItemCount(battleListId) - 1 == GameUtil.getItemCount(battleListId) - 1) {
                                cooldown = 1;
                            }
                            confirmed = 0;
                        } else if (key <= -100) {
                            cooldown = 0;
                            confirmed = 0;
                        } else if (key >= 10000) {
                            cooldown = 0;
                            confirmed = 1;
                        } else {
                            confirmed = 0;
                        }
                    } else {
                        confirmed = 0;
                    }
                    // While the city names are still missing the waiting flag stays on.
                    if (cityNames == null) {
                        DrawHelper.waitingFlag = true;
                    }
                    if (confirmed != 0 && cooldown == 0) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                }
            } else {
                result = 3;
            }
        } else {
            result = 3;
        }
        if (result == 0) {
            if (cityTimestamps != null) {
                // Detail pages are fetched first only for rows with status 1 and a non-negative
                // timestamp. Other rows open infoStage at once.
                needsRefresh = cityTimestamps[activeIndex] >= 0L && cityStatus[activeIndex] == 1;
            } else {
                needsRefresh = false;
            }
            if (needsRefresh) {
                // Browsing restarts at page 1 for each confirmed row.
                selectedIndex = 1;
                reqGrabCityDetail(cityIds2[activeIndex], 1);
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null));
            } else {
                nextButton = infoStage;
                updateFrame();
            }
            return -1;
        }
        if (result == 1) {
            if (challengeKey.equals("")) {
                // As in the info stage, an empty challengeKey sends the request now, and any other
                // key waits in asyncState.
                requestIndianaDrenation(asyncState, true);
            } else {
                nextButton = asyncState;
                drawCommandLabel(challengeKey);
            }
        } else if (result == 2) {
            hintText = "";
            // The hint text is emptied before command 6420 is sent with a single zero byte.
            GameUtil.sendCommand((short) 6420, new byte[]{0});
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null));
        } else if (result == 3) {
            // No news return, or list command status 0, reports 0 to the caller.
            return 0;
        }
        return result;
    }

    /**
     * 绘制城池列表面板
     */
    public static void drawCityPanel() {

        // While an expedition command is marked sent, the general manager screen is drawn instead
        // of this panel. Its dirtyFlag is set only around that one call.
        if (AttackPanel.commandSent) {
            GeneralManagerPage.dirtyFlag = true;
            GeneralManagerPage.drawScreen();
            GeneralManagerPage.dirtyFlag = false;
            return;
        }
        valneRen.gameHD.IndexMath.drawPanel(frameRect[0], frameRect[1], frameRect[2], frameRect[3], 236);
        GameDialogUi.drawClippedFrame(panelBounds[0], panelBounds[1],
            panelWidth + 5, panelBounds[3]);

        // The clip is saved before the top border and restored after it, so the rest of the panel
        // draws with the clip it had on entry.
        int[] _clip = BasePaint.getClip();
        int resHeight = BaseRes.getResHeight(10454, 0);
        // 面板顶部边框
        TextUtil.clipSpan(panelWidth, 5, 2, panelBounds[0], panelBounds[1] + 2, resHeight);
        BaseRes.drawPng(10454, panelBounds[0] + 2, panelBounds[1] + 2, 0);
        TextUtil.clipSpan(panelWidth, 5, 2,
            android.support.v13.app.a_2.A(panelWidth, 5, 2, panelBounds[0]), panelBounds[1] + 2, resHeight);
        BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelWidth + 5 + panelBounds[0], 2),
            panelBounds[1] + 2, 2);
        BasePaint.setClip(_clip[0], _clip[1], _clip[2], _clip[3]);
        int arrowX = ResLayout.resWidthOffset(10481, 0, panelWidth + 5 + panelBounds[0], 2);
        TextUtil2.drawTitle(10481, 0, resHeight, 2, panelBounds[1], 2, 10481, arrowX, 0);

        int[] rect = app.ui.CityBattleScreen.getTabIndexArray(cityKey2);
        int x = rect[0];
        int y = rect[1];
        int width = rect[2];
        int height = rect[3];
        boolean noData = (bannerText == null);
        // title
        String context = levelNames[selectedLevel] + cityParams[selectedLevel][clearedLevel];
        int textSX = x + 5;
        DrawHelper.drawTitleText(context, textSX,
            AppCore.TextMetrics.alignX(rowHeight, fontHeight, 2, panelBounds[1] + resHeight + 5),
            textSX,
            AppCore.TextMetrics.alignX(rowHeight, fontHeight, 2, panelBounds[1] + resHeight + 5),
            width, rowHeight, colorPalette[0], 0);
        BaseRes.drawPng(3488, x, panelBounds[1] + resHeight + 5 + rowHeight, 0);

        // With no rows, a null bannerText shows the loading text; otherwise the list is shown as
        // empty.
        if (GameUtil.getItemCount(cityKey2) <= 0) {
            DrawHelper.drawBox(5, panelBounds[0] + 5, y, panelWidth - 5, height);
            DrawHelper.drawText(noData ? app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null)
                    : app.ui.CityBattleScreen.localize(5, "di_列表为空", null), textSX, y + 5, 8321219, 0, 0);
        } else {
            // Without a scroll bar, the rows also take its 20 px.
            int _width = width + (app.ui.CityBattleScreen.drawItemRect(cityKey2, x + width, y, height) ? 0 : 20);
            // rect[4] is the scroll offset and rect[5] the scroll index used to get the row
            // height.
            int scrollIndex = rect[5];
            int tHeight = AppCore.TextMetrics.getRowHeight(cityKey2, scrollIndex, 3);
            int scrollTop = rect[4];
            int[] listClip = BasePaint.getClip();
            BasePaint.setClip(x, y - 3, _width, height);
            for (int i1 = 0; i1 < GameUtil.getItemCount(cityKey2); i1++) {
                int textY = GameUtil.getItemY(cityKey2, i1);
                // A row is drawn only if part of it lies inside the visible height. With scrollTop
                // 100 and rows 56 high, a row at 40 ends at -4 and is skipped; a row at 50 ends at
                // 6 and is drawn, partly clipped.
                if (textY + tHeight - scrollTop > 0 && textY - scrollTop <= height) {
                    boolean isSelect = (app.ui.CityBattleScreen.getDataIndex(cityKey2) == i1);
                    int textSY = y + textY;

                    DrawHelper.drawBox(5, x, textSY - scrollTop, _width, tHeight);

                    // The per-row arrays cityAttackCounts, cityOwners, cityDefenses, cityKeys and
                    // cityRanks are read by list index. Each needs at least as many entries as the
                    // list has items.
                    short imgIdx = DrawHelper.getIconId(cityAttackCounts[i1], 0);
                    int iconH = BaseRes.getResHeight(imgIdx, 0);
                    int iconW = BaseRes.getResWidth(imgIdx, 0);

                    // The icon is centred vertically in the row.
                    BaseRes.drawPng(imgIdx, textSX, (tHeight - iconH) / 2 + y + textY - scrollTop, 0);
                    StringBuilder strb = new StringBuilder();
                    TextUtil2.appendIndex(i1, 1, strb, ". ");
                    String nameText = TextUtil2.closeWithLevel(strb.append(cityOwners[i1]).append("("),
                        cityDefenses[i1], 1586, "di_级", null, " )");
                    int textLeft = textSX + iconW + 5;
                    BasePaint.setColor(8321219);
                    // The two text lines form a block 2 * fontHeight high, centred in the row.
                    // With a row of 56 and a font of 16, the lines start 12 and 28 px down.
                    BasePaint.drawString(nameText, textLeft,
                        (tHeight - fontHeight * 2) / 2 + y + textY - scrollTop, 0);
                    StringBuilder strb2 = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(1981, "di_标题兵力", null, strb2, ":");
                    String troopText = strb2.append(cityKeys[i1]).append(cityRanks[i1]).toString();
                    BasePaint.setColor(colorPalette[0]);
                    BasePaint.drawString(troopText, textLeft,
                        (tHeight - fontHeight * 2) / 2 + y + textY - scrollTop + fontHeight, 0);
                    // The selection frame grows the row by 2 px on the left and right and by 3 px
                    // above and below.
                    if (isSelect) {
                        textSY -= 3;
                        DrawHelper.drawBox(3, x - 2, textSY - scrollTop, _width + 4, tHeight + 6);
                    }
                }
            }
            BasePaint.setClip(listClip[0], listClip[1], listClip[2], listClip[3]);
        }
        CacheManager.drawCommand("KillListCmd");

        AttackPanel.drawExpeditionPanel2();
        if (isReady) {
            GameDialogUi.drawMessageFrameIcon((short) 210);
            BasePaint.setColor(6280918);
            BasePaint.drawStringRect(killMessages[0],
                GameDialogUi.panelRect[0] + 10,
                GameDialogUi.panelRect[4] + 5,
                GameDialogUi.panelRect[0] + 10,
                GameDialogUi.panelRect[4] + 5,
                GameDialogUi.panelRect[2] - 20,
                GameDialogUi.panelRect[5] - 10);
            // The second kill message starts below the first by its measured height, and its box
            // loses the same height.
            int neatHeight = DrawHelper.getTextHeight(killMessages[0], DrawHelper.dialogWidth - 20);
            BasePaint.setColor(3328089);
            BasePaint.drawStringRect(killMessages[1],
                GameDialogUi.panelRect[0] + 10,
                GameDialogUi.panelRect[4] + 5 + neatHeight,
                GameDialogUi.panelRect[0] + 10,
                GameDialogUi.panelRect[4] + 5 + neatHeight,
                GameDialogUi.panelRect[2] - 20,
                GameDialogUi.panelRect[5] - 10 - neatHeight);
            CacheManager.drawCommand("NEWKILLMSGCMD");
        }

    }

    public static int attackerIndex;

    public static byte tabType;

    public static byte[] cityType;

    public static String lastCityName;

    public static long attackDefendRemaining;

    public static long defendRemaining;

    public static int cityFlags;

    public static String battleInfoText;

    public static String bodyText;

    public static int battleType;

    public static int hoverIndex;

    public static String[][] cityGroups;

    public static int cmdIndex;

    public static String[][] memberGroups;

    public static int panelLeft;

    public static int displayOffset;

    public static byte listMode;

    public static byte detailMode;

    public static String indianaListId;

    public static final short[] buttonCodes;

    /** The city-type icons of the grab-city rows (by cityType), the ones the city map draws per type (CityMap.keyCodes). */
    static {
        buttonCodes = new short[]{4178, 4177, 4181, 4180, 4179};
    }

    public static byte codeA;

    public static byte codeC;

    public static byte codeD;

    public static String commonInfoId;

    public static boolean hasAttackStatus;

    public static byte pendingState;

    /**
     * Holds the clock reading from the previous tickTimers call, not a city id. Zero or less means
     * no tick has run yet.
     */
    public static long lastCityId;

    // Counts all running timers down by the time passed since the previous tick.
    public static void tickTimers() {
        long curTime = PageMain.getCurTime();
        // On the first tick the stored reading is seeded with the current time, so elapsed comes
        // out as 0 instead of the whole clock value.
        if (lastCityId <= 0) {
            lastCityId = curTime;
        }
        // Example: a previous reading of 10000 and a current one of 10250 give an elapsed of 250,
        // so a timer at 200 drops to -50 and is clamped to 0 below. A reading lower than the
        // previous one makes elapsed negative and lengthens every timer.
        long elapsed = curTime - lastCityId;
        lastCityId = curTime;
        int i;
        if (cityTimestamps != null) {
            for (i = 0; i < cityTimestamps.length; i++) {
                if (cityTimestamps[i] > 0L) {
                    cityTimestamps[i] -= elapsed;
                    // Only a running timer counts down, so its busy flag is raised once, on the tick
                    // where it reaches 0. busyFlags must be at least as long as
                    // cityTimestamps.
                    if (cityTimestamps[i] <= 0L) {
                        busyFlags[i] = true;
                        cityTimestamps[i] = 0L;
                    }
                }
            }
        }
        // The positive check means doneFlag is raised only on the tick where the timer crosses
        // zero. A timer already at 0 is left alone.
        if (attackTimer > 0L) {
            attackTimer -= elapsed;
            if (attackTimer <= 0L) {
                doneFlag = true;
                attackTimer = 0L;
            }
        }
        if (startTime > 0L) {
            startTime -= elapsed;
            if (startTime <= 0L) {
                doneFlag = true;
                startTime = 0L;
            }
        }
        if (CountryData.cooldownTime > 0L) {
            CountryData.cooldownTime -= elapsed;
            if (CountryData.cooldownTime <= 0L) {
                CountryData.cooldownTime = 0L;
            }
        }
    }

    public static void drawDianaCommand(short iconId) {
        GameDialogUi.drawMessageFrameIcon(iconId);

        short[] t;
        t = ButtonUi.CacheManager.getBounds(commonInfoId);
        short leftW = t[5];
        short barW = t[2];
        // The frame is drawn 20 pixels wider than t[2] so it also covers the scrollbar lane.
        DrawHelper.drawRect(5, t[0], t[1], t[2] + 20, t[3]);

        // the scrollbar takes 20 pixels only while it is shown
        int w = barW + (ButtonUi.CacheManager.checkVisible(commonInfoId, t[0] + barW, t[1], t[3]) ? 0 : 20);

        // The first text origin is shifted up by t[5], while the second stays at the frame top.
        // Width and height each lose a 5-pixel margin on both sides.
        DrawHelper.drawWrappedText(
                lastCityName,
                t[0] + 5,
                t[1] - leftW + 5,
                t[0] + 5,
                t[1] + 5,
                w - 10,
                t[3] - 10,
                8321219,
                0
        );
        ButtonUi.CacheManager.markUsed("DrenaTionCmd");
        // its return button (drawCommandLabel)
        ButtonUi.CacheManager.drawGroup("DrenaTionCmd");
    }

    /**
     * Returns 0 when the news check gives 0 or the "DrenaTionCmd" count is 0, and -1 otherwise.
     * The count for commonInfoId is set to 3 only after the first check passes.
     */
    public static int queryDianaCmdStatus() {
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        ButtonUi.CacheManager.setCount(commonInfoId, 3);
        // the return button (DrenaTionCmd0) pressed ends the view
        if (ButtonUi.CacheManager.getCommandStatus("DrenaTionCmd") == 0) {
            return 0;
        }
        if (ButtonUi.CacheManager.getCount("DrenaTionCmd") == 0) {
            return 0;
        }
        return -1;
    }

    public static void drawSiegeView() {
        // The branches are tested in order against byte fields. If two of those fields hold the
        // same value, the earlier branch is the one drawn.
        if (nextButton == defaultPhase) {
            boolean bool;
            if (cityNames == null) {
                bool = true;
            } else {
                bool = false;
            }
            GameDialogUi.drawMessageFrameIcon((short) 8318);

            int i = GameDialogUi.panelRect[0] + 5;
            int j = GameDialogUi.panelRect[4] + 5;
            // The width leaves 10 pixels of margin plus the 20-pixel scrollbar lane. i1 below adds
            // the 20 back when no scrollbar is shown.
            int k = GameDialogUi.panelRect[2] - 30;
            int n = GameDialogUi.panelRect[5] - 10;
            // The list is drawn only when it has items and names have arrived. A null cityNames
            // shows the request hint instead, and an empty list shows the empty hint.
            if (GameData.GameUtil.countItems(indianaListId) > 0 && !bool) {
                int i1 = k + (app.ui.CityBattleScreen.drawItemRect(indianaListId, i + k, j, n) ? 0 : 20);
                int i2 = app.ui.CityBattleScreen.getTabIndexArray(indianaListId)[5];
                int i3 = AppCore.TextMetrics.getRowHeight(indianaListId, i2, 3);
                int i4 = app.ui.CityBattleScreen.getTabIndexArray(indianaListId)[4];
                // The previous clip is saved here and restored after the loop, so the list-area
                // clip does not limit later drawing.
                int[] arrayOfInt = BasePaint.getClip();
                BasePaint.setClip(i, j - 3, i1, n);

                for (int i6 = 0; i6 < GameData.GameUtil.countItems(indianaListId); i6++) {
                    // Offsets are in list space, and subtracting the scroll value i4 gives the
                    // position on screen. Example: offset 50, height 40 and scroll 100 put the row
                    // bottom at -10, so the row is skipped.
                    int i7 = app.ui.CityBattleScreen.getSlotOffset(indianaListId, i6);
                    // skip rows outside the visible area
                    if (i7 + i3 - i4 <= 0 || i7 - i4 > n) {
                        continue;
                    }
                    boolean bool2;
                    // Only the row under the list cursor is highlighted, and only while cmdIndex
                    // is 0.
                    if (app.ui.CityBattleScreen.getDataIndex(indianaListId) == i6 && cmdIndex == 0) {
                        bool2 = true;
                    } else {
                        bool2 = false;
                    }

                    int i8 = i7 + j;
                    int i9 = i8 - i4;

                    DrawHelper.drawRect(5, i, i9, i1, i3);
                    int left = i - 2;

                    // Entry 0 is empty so that status codes 1 to 4 line up with their labels. The
                    // array is rebuilt for every visible row.
                    String[] arrayOfString = {"", app.ui.CityBattleScreen.localize(116, "di_\u5f00\u59cb", null), app.ui.CityBattleScreen.localize(117, "di_\u6d3e\u5175", null), app.ui.CityBattleScreen.localize(118, "di_\u6218\u6597", null), app.ui.CityBattleScreen.localize(119, "di_\u7ed3\u675f", null)};

                    short id = (short) app.ui.CityBattleScreen.mapResId(buttonCodes[cityType[i6]]);
                    int resH = BaseRes.getResHeight(id, 0);
                    int resW = BaseRes.getResWidth(id, 0);

                    DrawMath.drawCentered(i3, resH, 2, i9, DrawHelper.getIconRes(id, 0), left + 5, 0);

                    String str3 = cityNames[i6];
                    int i11 = DrawActions.sumFour(left, resW, 5, 5);
                    // This centres three text lines in the row. With a 60-pixel row and a 16-pixel
                    // font, the name starts 6 pixels below the row top.
                    int i13 = (i3 - BasePaint.getFontHeight() * 3) / 2 + i9;
                    BasePaint.setColor(3381657);
                    BasePaint.drawString(str3, i11, i13, 0);

                    StringBuilder localStringBuilder2 = new StringBuilder();
                    localStringBuilder2.append(app.ui.CityBattleScreen.localize(120, "di_\u8fdb\u573a\u7ea7\u522b", null));
                    // Each attackerLevels row needs at least two entries, drawn as "first-second".
                    localStringBuilder2.append(attackerLevels[i6][0]);
                    localStringBuilder2.append("-");
                    String str2 = AppCore.TextMetrics.appendLocalized(localStringBuilder2, attackerLevels[i6][1], 223, "di_\u7b49\u7ea7", null);

                    AppCore.TextMetrics.drawLabel(TextUtil2.lineYOf(3, i3, 2, i9), fontHeight, 8321219, str2, i11, 0);

                    // Status 0, 1 and any value above 4 keep the palette colour. Status 2 draws in
                    // 0x00FF00, and 3 or 4 in 0xFF0000.
                    int color = colorPalette[0];
                    int m1 = cityStatus[i6];
                    if ((m1 != 0) && (m1 != 1)) {
                        if (m1 == 2) {
                            color = 65280;
                        } else if ((m1 == 3) || (m1 == 4)) {
                            color = 16711680;
                        }
                    }

                    StringBuilder localStringBuilder3 = new StringBuilder();

                    // cityStatus indexes the five-entry label array, so it must be 0 to 4. Status
                    // 0 picks the empty label and adds no prefix.
                    TextUtil2.closeWithLevel(localStringBuilder3, arrayOfString[cityStatus[i6]], 1438, "di_\u65f6\u95f4", null, ":");
                    str2 = TextUtil2.formatTime(cityTimestamps[i6], 1000L, localStringBuilder3);

                    int i5 = TextUtil2.lineYOf(3, i3, 2, i9);

                    // the third line, two lines under the name (as the second is one under it)
                    AppCore.TextMetrics.drawLabel(i5, fontHeight * 2, color, str2, i11, 0);

                    if (bool2) {
                        i8 = i8 - 3;
                        // The highlight frame reaches 2 pixels left and 3 above the row and is 4
                        // wider and 6 taller, so it surrounds the row border.
                        DrawHelper.drawRect(3, left, i8 - i4, i1 + 4, i3 + 6);
                    }
                }

                BasePaint.setClip(arrayOfInt[0], arrayOfInt[1], arrayOfInt[2], arrayOfInt[3]);
            } else {
                DrawHelper.drawRect(5, i, j, GameDialogUi.panelRect[2] - 10, n);

                String hint;
                if (bool) {
                    hint = app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                } else {
                    hint = app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                }
                DrawHelper.drawHint(hint, i + 5, j + 10, 8321219, 0, 0);
            }
            ButtonUi.CacheManager.markUsed("InDianaCmdList");
            // its buttons: return, help, records (initCommandList)
            ButtonUi.CacheManager.drawGroup("InDianaCmdList");
        } else if (nextButton == leftMode) {
            drawDianaCommand((short) 8309);

        } else if (nextButton == levelH) {

            GameDialogUi.drawMessageFrameIcon((short) 8279);
            short[] arrayOfShort = new short[4];
            arrayOfShort[0] = (short) (GameDialogUi.panelRect[0] + 5);
            // The list starts below the header row and one text line, and its height shrinks by
            // the same amount, so both edges stay inside the panel.
            arrayOfShort[1] = (short) (GameDialogUi.panelRect[4] + 5 + rowHeight + fontHeight);
            arrayOfShort[2] = (short) (GameDialogUi.panelRect[2] - 10 - 20);
            arrayOfShort[3] = (short) (GameDialogUi.panelRect[5] - 10 - (rowHeight + fontHeight));

            int i = arrayOfShort[0];
            int j = arrayOfShort[1];
            int k = arrayOfShort[2];
            int m = arrayOfShort[3];

            short n = (short) app.ui.CityBattleScreen.mapResId(buttonCodes[cityType[activeIndex]]);
            int i1 = BaseRes.getResHeight(n, 0);
            int i2 = BaseRes.getResWidth(n, 0);
            DrawHelper.drawRect(5, i, GameDialogUi.panelRect[4] + 5, k + 20, rowHeight);
            int iconX = i + 5;
            DrawMath.drawCentered(rowHeight, i1, 2, GameDialogUi.panelRect[4] + 5, n, iconX, 0);
            String str2 = cityNames[activeIndex];
            int textX = i2 + i + 15;

            StringBuilder localStringBuilder2 = TextUtil.startLine(GameDialogUi.panelRect[4], 5, 8321219, str2, textX, 0);

            localStringBuilder2.append(app.ui.CityBattleScreen.localize(121, "di_\u5f00\u59cb\u65f6\u95f4", null));
            str2 = TextUtil2.formatTime(cityTimestamps[activeIndex], 1000L, localStringBuilder2);
            // The two detail lines sit at one third and two thirds of the header height.
            int i3 = rowHeight / 3 + (GameDialogUi.panelRect[4] + 5);
            BasePaint.setColor(16777215);
            BasePaint.drawString(str2, textX, i3, 0);
            str2 = app.ui.CityBattleScreen.localize(130, "di_\u57ce\u5899", null) + cityIds[activeIndex];
            int i4 = rowHeight * 2 / 3 + (GameDialogUi.panelRect[4] + 5);
            BasePaint.setColor(8321219);
            BasePaint.drawString(str2, textX, i4, 0);
            TextUtil.drawSideIcon(GameDialogUi.panelRect[4] + 5, rowHeight, 2, 3488, i, 0);

            short boundStart;
            short boundEnd;
            // Without page bounds, or with a negative index, the spinner gets 0 and 0.
            if ((pageBounds != null) && (activeIndex >= 0)) {
                boundStart = pageBounds[activeIndex][0];
                boundEnd = pageBounds[activeIndex][1];
            } else {
                boundEnd = 0;
                boundStart = 0;
            }

            // Cleared on every draw of this view.
            dirty2 = false;
            if (app.ui.CityBattleScreen.countFilledSlots(compageName) > 0 && pageTexts != null) {
                int[] arrayOfInt = app.ui.CityBattleScreen.findEntryByName(compageName);
                int width = k + (app.ui.CityBattleScreen.drawRowRect(compageName, i + k, j, m) ? 0 : 20);
                // Row height is the total list height split evenly over the filled slots, minus 3.
                // For example, 300 over 5 slots gives 57. The enclosing check keeps the divisor
                // positive.
                int rowH = arrayOfInt[5] / app.ui.CityBattleScreen.countFilledSlots(compageName) - 3;

                int i6 = arrayOfInt[4];
                int[] arrayOfInt2 = BasePaint.getClip();
                BasePaint.setClip(i, j, width, m);
                for (int i7 = 0; i7 < app.ui.CityBattleScreen.countFilledSlots(compageName); i7++) {
                    int i5 = app.ui.CityBattleScreen.getEntryOffset(compageName, i7);
                    // skip rows outside the visible area
                    if (i5 + rowH - i6 <= 0 || i5 - i6 > m) {
                        continue;
                    }
                    boolean bool3;
                    // Unlike the siege list, the highlight here does not depend on cmdIndex.
                    if (app.ui.CityBattleScreen.getIntValue(compageName) == i7) {
                        bool3 = true;
                    } else {
                        bool3 = false;
                    }
                    indexOfId(cityIds2[activeIndex]);
                    // The cityPoints, pageTexts, cityExtras, cityNameTable and cityDetailLongs
                    // rows for activeIndex each need an entry for every filled slot.
                    short icon = DrawHelper.getIconRes(cityPoints[activeIndex][i7], 0);
                    int iconH = BaseRes.getResHeight(icon, 0);
                    int iconW = BaseRes.getResWidth(icon, 0);
                    if ((pageTexts != null) && (pageTexts[activeIndex] != null)) {
                        DrawHelper.drawRect(5, i, j + i5 - i6, width, rowH);
                        BaseRes.drawPng(icon, iconX, (rowH - iconH) / 2 + j + i5 - i6, 0);
                        if (pageTexts == null) {
                            continue;
                        }
                        StringBuilder localStringBuilder8 = new StringBuilder();

                        TextUtil2.appendIndex(i7, 1, localStringBuilder8, ". ");
                        localStringBuilder8.append(pageTexts[activeIndex][i7]);
                        localStringBuilder8.append(" (");
                        str2 = TextUtil2.closeWithLevel(localStringBuilder8, cityExtras[activeIndex][i7], 1586, "di_\u7ea7", null, ")");
                        int lineX = iconW + iconX + 5;
                        int lineY = (rowH - BasePaint.getFontHeight() * 2) / 2 + j + i5 - i6;
                        BasePaint.setColor(8321219);
                        BasePaint.drawString(str2, lineX, lineY, 0);

                        StringBuilder localStringBuilder9 = new StringBuilder();

                        AppCore.TextMetrics.appendLocalized(1981, "di_\u6807\u9898\u5175\u529b", null, localStringBuilder9, ":");
                        localStringBuilder9.append(cityNameTable[activeIndex][i7]);
                        localStringBuilder9.append(cityDetailLongs[activeIndex][i7]);
                        str2 = localStringBuilder9.toString();

                        int y = LayoutMath.alignEnd(TextUtil2.lineYOf(2, rowH, 2, j), fontHeight, i5, i6);
                        BasePaint.setColor(colorPalette[0]);
                        BasePaint.drawString(str2, lineX, y, 0);
                    }
                    if (bool3) {
                        DrawHelper.drawRect(3, i - 2, LayoutMath.remainingSpace(i5, j, 3, i6), width + 4, rowH + 6);
                    }
                }

                BasePaint.setClip(arrayOfInt2[0], arrayOfInt2[1], arrayOfInt2[2], arrayOfInt2[3]);
            } else {
                DrawHelper.drawRect(5, i, j, GameDialogUi.panelRect[2] - 10, m);
                String hint = app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);

                DrawHelper.drawHint(hint, iconX, j + 5, 8321219, 0, 0);
            }
            ButtonUi.CacheManager.markUsed("InDianaNoOpen");
            // its buttons: previous, next, the page number, return (parseIndianaPool)
            ButtonUi.CacheManager.drawGroup("InDianaNoOpen");
            GameDialogUi.drawCountSpinnerWide(
                    TextUtil2.alignX(2, ButtonUi.CacheManager.getLeft("InDianaNoOpen", "InDianaNoOpen2")),
                    ButtonUi.CacheManager.getTop("InDianaNoOpen", "InDianaNoOpen2"),
                    boundStart,
                    boundEnd
            );
        } else if (nextButton == infoStage) {
            if (bannerState == codeA) {
                int edgeX = GameDialogUi.panelRect[0] - 20;
                int edgeY = GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5;
                int edgeW = GameDialogUi.panelRect[2] + 40;
                TextUtil2.drawFrame(
                        GameDialogUi.panelRect[3],
                        GameDialogUi.innerHeight,
                        5,
                        24,
                        edgeX,
                        edgeY,
                        edgeW
                );
                DrawHelper.drawPanel(
                        GameDialogUi.panelRect[0] - 20,
                        GameDialogUi.panelRect[1],
                        GameDialogUi.rowHeight,
                        GameDialogUi.panelRect[2] + 40,
                        923,
                        false
                );
                GameDialogUi.drawReturnIcon();
                GameDialogUi.setFooterText(GameDialogUi.panelRect[0], GameDialogUi.panelRect[4], GameDialogUi.panelRect[2], 65);
                app.ui.CityBattleScreen.drawTabs(cityKey);
                app.ui.CityBattleScreen.drawMenu(cityKey, true, false);

                int i = GameDialogUi.panelRect[2] - 10;
                int j = GameDialogUi.panelRect[0] + 5;
                int k = GameDialogUi.panelRect[4] + 5;
                // In this view the header row has a fixed height of 60 pixels.
                int m = 60;

                DrawHelper.drawRect(5, j, k, i, m);
                short n = (short) app.ui.CityBattleScreen.mapResId(buttonCodes[cityType[activeIndex]]);
                int i1 = BaseRes.getResHeight(n, 0);
                int i2 = BaseRes.getResWidth(n, 0);
                int iconX = j + 5;

                DrawMath.drawCentered(m, i1, 2, k, n, iconX, 0);
                String str2;
                int i4;
                // autoClear picks label 1405 drawn in 0xFF0000. Otherwise label 124 is drawn in
                // 0x00FF00.
                if (autoClear) {
                    str2 = cityNames[activeIndex];
                    int textX = j + i2 + 10;
                    int textY = k + (m - fontHeight * 2) / 2;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(str2, textX, textY, 0);
                    StringBuilder localStringBuilder2 = new StringBuilder();
                    localStringBuilder2.append(app.ui.CityBattleScreen.localize(1405, "di_\u7ed3\u675f\u65f6\u95f4", null));
                    str2 = TextUtil2.formatTime(cityTimestamps[activeIndex], 1000L, localStringBuilder2);
                    i4 = TextUtil.centerY(fontHeight, 2, m, 2, k) + fontHeight;
                    TextUtil2.drawTimeText(i4, 16711680, str2, textX, 0);
                } else {
                    String str3 = cityNames[activeIndex];
                    int textX = j + i2 + 10;
                    int textY = k + (m - fontHeight * 2) / 2;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(str3, textX, textY, 0);

                    StringBuilder localStringBuilder4 = new StringBuilder();
                    localStringBuilder4.append(app.ui.CityBattleScreen.localize(124, "di_\u6d3e\u5175\u65f6\u95f4", null));
                    str2 = TextUtil2.formatTime(cityTimestamps[activeIndex], 1000L, localStringBuilder4);
                    i4 = TextUtil.centerY(fontHeight, 2, m, 2, k) + fontHeight;
                    TextUtil2.drawTimeText(i4, 65280, str2, textX, 0);
                }

                // The body starts below the 60-pixel header and its 5-pixel margins.
                int top = TextUtil2.calcBottom(43, DrawActions.sumFour(GameDialogUi.panelRect[4], 5, m, 5), 5);
                int bottom = LayoutMath.remainingSpace(GameDialogUi.panelRect[4], GameDialogUi.panelRect[5], 5, top);
                // Only pageCount 0 and 1 draw a body. Any other value leaves the area below the
                // header empty.
                int i5 = pageCount;
                String str1;
                if (i5 == 0) {
                    StringBuilder localStringBuilder6;
                    if (autoClear) {
                        localStringBuilder6 = android.support.v13.app.a_2.p("\n");
                        localStringBuilder6.append(app.ui.CityBattleScreen.localize(125, "di_\u653b\u9632\u5269\u4f59", null));
                        localStringBuilder6.append(attackDefendRemaining);
                        AppCore.TextMetrics.appendLocalized(localStringBuilder6, "\n", 126, "di_\u5b88\u65b9\u5269\u4f59", null);
                        localStringBuilder6.append(defendRemaining);
                        AppCore.TextMetrics.appendLocalized(localStringBuilder6, "\n", 127, "di_\u57ce\u5899\u5269\u4f59", null);
                        localStringBuilder6.append(cityFlags);
                        str1 = localStringBuilder6.toString();
                    } else {
                        localStringBuilder6 = android.support.v13.app.a_2.p("\n");
                        localStringBuilder6.append(app.ui.CityBattleScreen.localize(128, "di_\u653b\u9632\u90e8\u961f", null));
                        localStringBuilder6.append(attackDefendRemaining);
                        AppCore.TextMetrics.appendLocalized(localStringBuilder6, "\n", 129, "di_\u5b88\u65b9\u90e8\u961f", null);
                        localStringBuilder6.append(defendRemaining);
                        AppCore.TextMetrics.appendLocalized(localStringBuilder6, "\n", 130, "di_\u57ce\u5899", null);
                        localStringBuilder6.append(cityFlags);
                        str1 = localStringBuilder6.toString();
                    }
                    int textTop = top + 5;
                    DrawHelper.drawWrappedText(str1, iconX, textTop, iconX, textTop, i, bottom - 10, colorPalette[0], 0);
                } else if (i5 == 1) {
                    str2 = battleInfoText;
                    // The placeholder is written back into the field, so later reads see the
                    // placeholder text rather than an empty value.
                    if ((str2 == null) || (str2.equals(""))) {
                        battleInfoText = app.ui.CityBattleScreen.localize(131, "di_\u6682\u65e0", null);
                    }
                    str2 = bodyText;
                    if ((str2 == null) || (str2.equals(""))) {
                        bodyText = app.ui.CityBattleScreen.localize(131, "di_\u6682\u65e0", null);
                    }
                    StringBuilder localStringBuilder7 = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(2093, "di_\u56fd\u5bb6", null, localStringBuilder7, ":");
                    localStringBuilder7.append(battleInfoText);
                    TextUtil2.closeWithLevel(localStringBuilder7, "\n", 132, "di_\u4e2a\u4eba", null, ":");
                    localStringBuilder7.append(bodyText);
                    str1 = localStringBuilder7.toString();
                    int textTop = top + 5;
                    DrawHelper.drawWrappedText(str1, iconX, textTop, iconX, textTop, i, bottom - 10, colorPalette[0], 0);
                }
            } else if (bannerState == codeC) {
                drawDianaCommand((short) 8309);

            } else if (bannerState == codeD) {
                AttackPanel.drawPanel2();
            } else if (bannerState == attackOptionType) {

                DrawHelper.drawBorder(8321219);
            }
        } else if (nextButton == errorStage) {
            drawDianaCommand((short) 8311);
        }
    }

    public static int currentStep;

    public static int bottomMargin;

    public static String [][] cells;

    public static String [][] cityIcons;

    public static boolean resetMark;

    public static int turnCount;

    public static boolean hasPendingLetter;

    public static String [] buttonText;

    public static String title1;

    public static String title2;

    public static byte actionCodeA1;

    public static byte actionCodeA2;

    public static byte actionCodeA3;

    public static byte stateC1;

    public static byte actionCodeD0;

    public static long lastTapTime;

    public static byte queryCount;

    public static String suggestionText;

    public static short progressCode;

    public static void drawLevelList() {
        // gridGap 0 shows only the frame icon. gridGap 1 also draws a bracketed title from
        // buttonLabels[columnCount][0].
        switch (gridGap) {

            case 0:

                GameDialogUi.drawMessageFrameIcon((short)228);
                break;
            case 1:

                //标题文字
                GameDialogUi.drawMessageFrameIcon((short)227);
                String title = android.support.v13.app.a_2.o(new StringBuilder().append("\u3010"), buttonLabels[columnCount][0], "\u3011");
                AppCore.TextMetrics.drawLabel(GameDialogUi.panelRect[4], 5, 0xFF33, title, GameDialogUi.panelRect[0] + 10, 0);
                break;
        }
        if (!(GameData.GameUtil.listSize(battleInfoKey) > 0)) {
            switch (gridGap) {
                case 0:

                    DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
                    DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 8321219, 0, 0);
                    break;
                case 1:

                    // In mode 1 the empty frame starts one font height lower, leaving room for the
                    // title.
                    DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 10 + BasePaint.getFontHeight(), GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 15 - BasePaint.getFontHeight());
                    DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + BasePaint.getFontHeight() + 5 + 10, 8321219, 0, 0);
                    break;
            }
        } else {

            // listBounds layout: x, y, visible width, visible height, row offset, total height.
            int[] r = app.ui.CityBattleScreen.getTabIndexArray(battleInfoKey);
            int listX = r[0];
            int listY = r[1];
            int visibleW = r[2];
            int visibleH = r[3];
            int row_h = r[4];
            int totalH = r[5];
            byte alignMode = 3;

            // 没有滚动条时列表项加宽
            boolean isListEnd = app.ui.CityBattleScreen.drawItemRect(battleInfoKey, listX + visibleW, listY + 5, visibleH - 10);
            if (!isListEnd) {
                visibleW += 20;
            }

            int itemPadPx = 5;
            int h = AppCore.TextMetrics.getRowHeight(battleInfoKey, totalH, alignMode);


            // The caller's clip is restored after the loop, so the button drawn at the end is not
            // clipped to the list.
            int[] saved = BasePaint.getClip();
            BasePaint.setClip(listX, listY, visibleW, visibleH);
            for (int i = 0; i < GameData.GameUtil.listSize(battleInfoKey); i++) {
                int itemY = GameData.GameUtil.itemY(battleInfoKey, i);
                // Items entirely above or below the visible area are skipped. itemY is relative to
                // listY and shifted by row_h.
                if (!(itemY + h - row_h <= 0 || itemY - row_h > visibleH)) {
                    // The list highlight shows only while highlightMode is 0; when it is 1, the
                    // button is highlighted instead.
                    boolean isSelected = (app.ui.CityBattleScreen.getDataIndex(battleInfoKey) == i && highlightMode == 0);
                    int fullItemY = itemY + listY;
                    DrawHelper.drawFrame(5, listX, fullItemY - row_h, visibleW, h);
                    switch (gridGap) {
                        case 0: {
                            int iconPadPx = 5;
                            short[] chineseResIds = {3188, 3189, 3190, 3191, 3177, 3178, 3179, 3180, 3181, 3182};
                            app.ui.CityBattleScreen.localize(88, "di_\u6c49\u5b57\u4e00", null);
                            app.ui.CityBattleScreen.localize(89, "di_\u6c49\u5b57\u4e8c", null);
                            app.ui.CityBattleScreen.localize(90, "di_\u6c49\u5b57\u4e09", null);
                            app.ui.CityBattleScreen.localize(91, "di_\u6c49\u5b57\u56db", null);
                            app.ui.CityBattleScreen.localize(92, "di_\u6c49\u5b57\u4e94", null);
                            app.ui.CityBattleScreen.localize(93, "di_\u6c49\u5b57\u516d", null);
                            app.ui.CityBattleScreen.localize(94, "di_\u6c49\u5b57\u4e03", null);
                            app.ui.CityBattleScreen.localize(95, "di_\u6c49\u5b57\u516b", null);
                            app.ui.CityBattleScreen.localize(96, "di_\u6c49\u5b57\u4e5d", null);
                            app.ui.CityBattleScreen.localize(97, "di_\u6c49\u5b57\u5341", null);

                            int[] levelArr = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
                            int index = 0;
                            // index keeps the last matching level and stays 0 when none matches,
                            // so the first icon is the fallback.
                            for (int r3 = 0; r3 < 10; r3++) {

                                if (groupNames[i][0].equals(i + 1 + app.ui.CityBattleScreen.localize(98, "re_\u6d88\u706d", new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), levelArr[r3], "")}}))) {
                                    index = r3;
                                }
                            }
                            // The result starts as the win text and switches to the failure text
                            // if any cell equals either failure string.
                            String text = app.ui.CityBattleScreen.localize(99, "di_\u80dc\u5229", null);

                            for (int j = 0; j < cells[i].length; j++) {
                                if (cells[i][j].equals(app.ui.CityBattleScreen.localize(100, "di_\u5931\u8d25", null)) || cells[i][j].equals("\u5931\u6557")) {
                                    text = app.ui.CityBattleScreen.localize(100, "di_\u5931\u8d25", null);
                                }
                            }
                            int iconH = BaseRes.getResHeight(chineseResIds[index], 0);
                            int iconW = BaseRes.getResWidth(chineseResIds[index], 0);

                            int contentStartX = listX + itemPadPx;
                            String s = TextUtil.buildItemLine(h, iconH, 2, fullItemY - row_h, chineseResIds[index], contentStartX + iconPadPx, 0).append(buttonLabels[i][0]).append("(").append(text).append(")").toString();

                            TextUtil2.drawCellText(
                                    h,
                                    fontHeight,
                                    2,
                                    (fullItemY - row_h),
                                    8321219,
                                    s,
                                    DrawActions.textStartX(contentStartX, 7, iconW, iconPadPx),
                                    0
                            );
                            break;
                        }

                        default: {

                            int contentStartX = listX + itemPadPx;
                            // The five stage icons cycle by row; for example, row 7 uses
                            // stageImgId[2].
                            int rank = i % 5;
                            short[] stageImgId = {3183, 3186, 3187, 3185, 3184};
                            int imgH = BaseRes.getResHeight(stageImgId[rank], 0);
                            int imgW = BaseRes.getResWidth(stageImgId[rank], 0);
                            // stageNames[columnCount] and cells[columnCount] need at least
                            // listSize entries.
                            String contentStr = android.support.v13.app.a_2.o(TextUtil.buildItemLine(h, imgH, 2, fullItemY - row_h, stageImgId[rank], contentStartX + itemPadPx, 0).append(i + 1).append(stageNames[columnCount][i]).append("("), cells[columnCount][i], ")");

                            TextUtil2.drawCellText(h, fontHeight, 2, fullItemY - row_h, 8321219, contentStr, DrawActions.textStartX(listX + itemPadPx, 7, imgW, itemPadPx), 0);
                            break;
                        }
                    }
                    if (isSelected) {
                        int highlightOffset = 3;
                        int highlightY = fullItemY;
                        int highlightH = h;
                        // The highlight is 2 px wider on each side and 3 px taller at the top and
                        // bottom.
                        DrawHelper.drawFrame(3, listX - 2, highlightY - highlightOffset - row_h, visibleW + 4, highlightH + 2 * highlightOffset);
                    }
                }
            }
            BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);
        }
        DrawHelper.drawButton(extraRect[0], extraRect[1], 40, extraRect[2], 2547, highlightMode == 1);
    }

    public static int updateState()
    {
        // On the first call, while no level names exist, this only requests stage data and builds
        // no layout; the grid is built on a later call.
        if (levelNames == null&&bottomMargin==0)
        {
            requestStageInfo();
        }
        else if(bottomMargin!=currentStep)
        {
            bottomMargin=currentStep;
            int panelOffsetX = 5;
            int panelOffsetY = 5;

            short[] panelRc = new short[4];
            panelRc[0] =  (short)(panelBounds[0]+ panelOffsetX);
            // This rectangle must match setRegion1 in drawPage, or the tap areas built below will
            // not line up with the frames drawn there.
            panelRc[1] =  (short)(LayoutHelper.fontHeightOffset(1 , panelBounds[1] , panelOffsetY)+BasePaint.getFontHeight());

            panelRc[2] =  (short)(panelWidth- panelOffsetX);
            panelRc[3] = (short) (panelBounds[3]- 2 * panelOffsetY-DrawHelper.bottomBarHeight(1)- BasePaint.getFontHeight());

            final int rows = 5;
            final int cols = 2;
            int paddingX = 5;
            int paddingY = 5;

            // Two columns with three horizontal gaps and five rows with six vertical gaps. For
            // example, a width of 300 gives (300 - 15) / 2 = 142, and a height of 330 gives (330 -
            // 30) / 5 = 60.
            int cellWidth  = (panelRc[2] - 3 * paddingX) / cols;
            int cellHeight = (panelRc[3] - (rows + 1) * paddingY) / rows;

            int x0 = panelRc[0] + paddingX;
            int y0 = panelRc[1] + paddingY;
            //绘图的坐标用到的变量 移动用
            int x = x0,y = y0;
            // Items are added only if the reset leaves the list empty, so an existing list is not
            // filled twice.
            ButtonUi.CacheManager.reset(battleListId, true);
            if(ButtonUi.CacheManager.itemCount(battleListId)==0)
            {
                // 10 个等分矩形
                for (int i = 0; i < 10; i++)
                {
                    ButtonUi.CacheManager.setSize(battleListId + i, cellWidth, cellHeight);
                    ButtonUi.CacheManager.addItem(battleListId, TextUtil.concat(new StringBuilder(), battleListId, i), x, y);
                    // 计算下一个矩形位置
                    if (i % cols == 1) { // 每换两列换一行
                        x = x0;
                        y += cellHeight + paddingY;
                    } else {
                        x += cellWidth + paddingX;
                    }
                }
            }

            ButtonUi.CacheManager.reset("chooselevellistcmd", true);
            if(ButtonUi.CacheManager.itemCount("chooselevellistcmd")==0)
            {
                ButtonUi.CacheManager.createButton("chooselevellistcmd0", 18, 3192, 3192);
                ButtonUi.CacheManager.createButton("chooselevellistcmd1", 17, 2547, 2547);

                ButtonUi.CacheManager.addItem("chooselevellistcmd", "chooselevellistcmd0", frameRect[0]+25,frameRect[1]+frameRect[3]-15- buttonHeight);
                ButtonUi.CacheManager.addItem("chooselevellistcmd", "chooselevellistcmd1", frameRect[0]+frameRect[2]-25-buttonWidth,
                        frameRect[1]+frameRect[3]-15- buttonHeight);
                // Button 2 is shown only when chooseMode is neither 0 nor 2. Otherwise it is still
                // added, but parked at the panel's right edge, so the three buttons always keep
                // indices 0, 1 and 2.
                if(!(chooseMode==2||chooseMode==0))
                {
                    ButtonUi.CacheManager.createButton("chooselevellistcmd2", 18, 3214, 3214);
                    ButtonUi.CacheManager.addItem("chooselevellistcmd", "chooselevellistcmd2", AppCore.TextMetrics.alignX(frameRect[2], gapSize, 2, frameRect[0]), frameRect[1] + frameRect[3] - 15 - buttonHeight);
                }
                else
                {
                    // 不显示的按钮放到面板外
                    ButtonUi.CacheManager.setSize("chooselevellistcmd2", buttonWidth, buttonHeight);
                    ButtonUi.CacheManager.addItem("chooselevellistcmd", "chooselevellistcmd2", frameRect[0] + frameRect[2], 0);
                }
            }
        }

        // When inputState is 0, this returns the same code as button 1. A chooseMode other than 0,
        // 1 or 2 with buttonMode <= 0 falls through to the tap checks.
        if(GameDialogUi.checkNewsReturnState(false)==0)
        {
            if (chooseMode==1||buttonMode>0)
            {
                return 3;
            }
            else if (chooseMode==0||chooseMode==2)
            {
                return 2;
            }
        }

        // Return codes: 0 means a level was tapped and selectedLevel is set, 1 means button 0, 2
        // or 3 depend on chooseMode and buttonMode, and -1 means nothing happened.
        int id = ButtonUi.CacheManager.pollClicked(battleListId);
        if(id>=0)
        {
            long currentTime = BaseUtil.getCurTime();
            // A level tap within 1500 ms of lastTapTime is ignored; this method never updates
            // lastTapTime.
            if(currentTime-lastTapTime>1500L)
            {
                selectedLevel=id;
                return 0;
            }
        }

        int id1 = ButtonUi.CacheManager.pollClicked("chooselevellistcmd");

        if(id1==0)
        {
            return 1;
        }
        else if (id1==1)
        {
            if (chooseMode==1||buttonMode>0)
            {
                return 3;
            }
            else if (chooseMode==0||chooseMode==2)
            {
                return 2;
            }
        }
        else if (id1==2&&(chooseMode==1||buttonMode>0))
        {
            return 2;
        }

        // hasCityList is set by drawPage while levelNames is null, so the page keeps repainting
        // until the data arrives.
        if(hasCityList)
        {
            DrawHelper.needRepaint = true;
        }
        return -1;

    }

    public static void drawPage()
    {
        short [] setFrameRect=frameRect;
        valneRen.gameHD.IndexMath.drawPanel(setFrameRect[0], setFrameRect[1],  setFrameRect[2], setFrameRect[3],10482);

        //绘制详情
        GameDialogUi.drawClippedFrame(panelBounds[0], panelBounds[1],  panelWidth+5, panelBounds[3]);

        // The clip is saved here and restored after the header edges, so the title and the grid
        // are not cut off.
        int[] pClip1 = BasePaint.getClip();

        //绘制边框
        int topMoveUnit=2;
        short []setTopPanel=panelBounds;
        int resHeight2 = BaseRes.getResHeight(10454, 0);

        TextUtil.clipSpan(panelWidth, 5, 2, setTopPanel[0], setTopPanel[1]+ topMoveUnit, resHeight2);
        BaseRes.drawPng(10454, setTopPanel[0]+ topMoveUnit, setTopPanel[1]+ topMoveUnit, 0);
        TextUtil.clipSpan(panelWidth, 5, 2, android.support.v13.app.a_2.A(panelWidth, 5, 2, setTopPanel[0]), setTopPanel[1]+ topMoveUnit, resHeight2);
        BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelWidth + 5 + setTopPanel[0], 2), setTopPanel[1]+ topMoveUnit, 2);

        //还原裁切区域
        BasePaint.setClip(pClip1[0], pClip1[1], pClip1[2], pClip1[3]);

        //标题图片
        int titleX = valneRen.data.DrawMath.alignRes(10530, 0, panelWidth + 5, 2, panelBounds[0]);
        TextUtil2.drawTitle(10530, 0, resHeight2, 2, panelBounds[1], 2, 10530, titleX, 0);

        //List描图做标记
        boolean init=(levelNames==null);
        hasCityList=init;

        // Same region as panelRc in updateState; change both together so the drawn cells and their
        // tap areas stay aligned.
        short [] setRegion1=new short[4];
        int move=5;
        setRegion1[0]=(short) (panelBounds[0]+ move);
        setRegion1[1]=(short)(LayoutHelper.fontHeightOffset(1, panelBounds[1], move)+BasePaint.getFontHeight());
        setRegion1[2]=(short) (panelWidth-move);
        setRegion1[3]=(short)(panelBounds[3]-move*2-DrawHelper.bottomBarHeight(1)- BasePaint.getFontHeight());

        //绘图的坐标用到的变量 移动用
        int x0,x,y;
        int tweenParam=5;
        x0 = x = setRegion1[0] + tweenParam;
        y =setRegion1[1]+tweenParam;

        int roundNum=5;
        int columnNum=2;
        int width = (setRegion1[2]- (3*tweenParam)) / columnNum;
        int height = (setRegion1[3] - ((roundNum + 1)*tweenParam)) / roundNum;

        // 绘制 10 个等分矩形
        int i = 0;
        while (i < 10)
        {
            DrawHelper.drawFrame(5, x, y, width, height);

            // 计算下一个矩形位置
            if (i % columnNum == columnNum - 1) { // 每换两列换一行
                x = x0;
                y += height + tweenParam;
            } else {
                x += width + tweenParam;
            }
            i++;
        }

        // Mode 1 or buttonMode > 0 shows the remaining count from hurdleFlag, and modes 0 and 2
        // show the other label. Any other mode shows no label.
        if(chooseMode!=1&&buttonMode<=0)
        {
            if(chooseMode==0||chooseMode==2)
            {
                String text2 = app.ui.CityBattleScreen.localize(109, "di_\u672a\u95ef\u5173", null);
                int textY = setRegion1[1]-BasePaint.getFontHeight();
                BasePaint.setColor( colorPalette[0]);
                BasePaint.drawString(text2, setRegion1[0] + 5, textY, 0);
            }
        }
        else
        {
            String text2 = app.ui.CityBattleScreen.localize(108, "di_\u5269\u4f59\u6b21\u6570", null) + (int) hurdleFlag;
            int textY = setRegion1[1]-BasePaint.getFontHeight();
            BasePaint.setColor( colorPalette[0]);
            BasePaint.drawString(text2, setRegion1[0] + 5, textY, 0);
        }

        // levelNames must hold at least 10 entries here, because the loop indexes all ten cells.
        if(!init&&ButtonUi.CacheManager.size(battleListId)>0)
        {
            //按下中的列表项
            String lastList = ButtonUi.CacheManager.pressedList;
            // The pressed index counts only when the pressed list is this grid; otherwise pos is
            // -1.
            int pos = lastList != null && lastList.equals(battleListId) ? ButtonUi.CacheManager.pressedIndex : -1;

            x = setRegion1[0] + tweenParam;
            y =setRegion1[1]+ tweenParam;

            //窗口图标
            short[] windowImage=new short[]{
                    3188,3189,3190,3191,3177,3178,3179,3180,3181,3182
            };

            for (int r=0;r<10;r++)
            {
                int iHeight= BaseRes.getResHeight(windowImage[r], 0);
                int iWidth= BaseRes.getResWidth(windowImage[r], 0);
                valneRen.data.DrawMath.drawCentered(height, iHeight, 2, y, windowImage[r], x + 5, 0);
                LayoutHelper.drawLineText(height, 2, y, 8321219, levelNames[r], AppCore.TextMetrics.alignX(levelNames[r], iWidth + width + 5, 2, x), 0);
                // A cell is framed when it is being pressed or when it is the selected level, so
                // two cells can be framed at once.
                if (pos == r || selectedLevel == r)
                {
                    DrawHelper.drawFrame(3, x-3, y-3, width+6, height+6);
                }
                if (r % columnNum == columnNum - 1) {
                    x = setRegion1[0] + tweenParam;
                    y += height + tweenParam;
                } else {
                    x += width + tweenParam;
                }
            }
        }
        else
        {
            DrawHelper.drawFrame(5, setRegion1[0], setRegion1[1], setRegion1[2], setRegion1[3]);
            //绘制文字
            DrawHelper.drawText(init ? app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                    : app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), setRegion1[0] + 5, setRegion1[1] + 10, 8321219, 0, 0);
        }

        ButtonUi.CacheManager.draw("chooselevellistcmd");

        //右侧详情面板
        int rightX = setTopPanel[0] + setTopPanel[2];
        GameDialogUi.drawClippedFrame(rightX - panelWidth, setTopPanel[1], panelWidth, setTopPanel[3]);
        int[] pClip2 = BasePaint.getClip();
        int resHeight = BaseRes.getResHeight(10454, 0);
        // Each half of the header bar is drawn under its own half-width clip, with the right half
        // using the flag-2 image aligned to rightX.
        BasePaint.setClip(rightX - panelWidth, setTopPanel[1] + topMoveUnit, panelWidth / 2, resHeight);
        BaseRes.drawPng(10454, rightX - panelWidth + topMoveUnit, setTopPanel[1] + topMoveUnit, 0);
        BasePaint.setClip(rightX - panelWidth / 2, setTopPanel[1] + topMoveUnit, panelWidth / 2, resHeight);
        BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, rightX, 2), setTopPanel[1] + topMoveUnit, 2);
        //还原裁切区域
        BasePaint.setClip(pClip2[0], pClip2[1], pClip2[2], pClip2[3]);

        // This centers the title image in the right panel: the panel's left edge plus (panelWidth
        // - image width) / 2.
        int titleX2 = rightX - (BaseRes.getResWidth(10531, 0) + panelWidth) / 2;
        TextUtil2.drawTitle(10531, 0, resHeight, 2, setTopPanel[1], 2, 10531, titleX2, 0);

        int initUnit = 5;
        x = rightX - panelWidth + initUnit;
        y = LayoutHelper.fontHeightOffset(1, setTopPanel[1], initUnit);
        width = panelWidth - initUnit * 2;
        height = TextUtil2.offsetHeight(1, setTopPanel[3], -10);
        // cityParams[selectedLevel] must have five entries whenever this check passes, one for
        // each cell below.
        if(levelNames!=null&&cityAreaCoords[selectedLevel]!=null&&cityAreaCoords[selectedLevel].length>0)
        {
            //底部说明区域
            int descY = height + y - 90 + 5;
            DrawHelper.drawFrame(5, x, descY, width, 85);
            int textX = x + 5;
            int textW = width - 10;
            DrawHelper.drawTextArea(headerText, textX, descY, textX, descY, textW, 85, 8321219, 0);

            String text1 = app.ui.CityBattleScreen.localize(111, "di_\u5173\u5361\u7ea7\u522b", null) + levelNames[selectedLevel];
            BasePaint.setColor( colorPalette[0]);
            BasePaint.drawString(text1, textX, y, 0);

            //上排 3 格，下排 2 格
            int areaH = TextUtil2.offsetHeight(1, setTopPanel[3], -10) - BasePaint.getFontHeight() - 90 - 5;
            int topW = textW / 3;
            int cellArea = areaH - 5;
            int topH = cellArea * 2 / 5;
            int bottomW = (width - 5) / 2;
            int bottomH = cellArea * 3 / 5;

            short [] setIcon={3183,3186,3187,3185,3184};

            String lastList = ButtonUi.CacheManager.pressedList;
            int pos = lastList != null && lastList.equals(choosePointListId) ? ButtonUi.CacheManager.pressedIndex : -1;

            for (int ri = 0; ri < 5; ri++)
            {
                int cellX;
                int cellY;
                int cellH;
                int cellW;
                if (ri < 3)
                {
                    cellX = valneRen.data.DrawMath.stride(topW, 5, ri, x);
                    cellY = TextUtil.offset(y, 5);
                    cellH = topH;
                    cellW = topW;
                }
                else
                {
                    cellX = valneRen.data.DrawMath.stride(bottomW, 5, ri - 3, x);
                    cellY = BasePaint.getFontHeight() + y + 10 + topH;
                    cellW = bottomW;
                    cellH = bottomH;
                }
                DrawHelper.drawFrame(5, cellX, cellY, cellW, cellH);
                int imageHeight = BaseRes.getResHeight(setIcon[ri], 0);
                int imageWidth = BaseRes.getResWidth(setIcon[ri], 0);
                int gap = DrawHelper.centerOffset(cellH - imageHeight, 3);

                BaseRes.drawPng(DrawHelper.iconFor(setIcon[ri], 1), AppCore.TextMetrics.alignX(cellW, imageWidth, 2, cellX), cellY + gap, 0);

                String text2 = cityParams[selectedLevel][ri];
                int drawX1 = AppCore.TextMetrics.alignX(cityParams[selectedLevel][ri], cellW, 2, cellX);
                BasePaint.setColor(8321219);
                BasePaint.drawString(text2, drawX1, gap * 2 + cellY + imageHeight, 0);

                // When decodeProgress returns null, no progress markers are drawn. Otherwise cells
                // before progress[1] get image 10517, the cell at progress[1] is framed, and later
                // cells get 10519.
                int[] progress = findPosition(progressCode);
                if(progress!=null)
                {
                    int drawColor;
                    if (ri<progress[1]) {
                        drawColor = 10517;
                    } else if (ri==progress[1]) {
                        DrawHelper.drawFrame(3, cellX-3, cellY-3, cellW+6, cellH+6);
                        drawColor = -1;
                    }  else if (ri>progress[1]) {
                        drawColor = 10519;
                    } else {
                        drawColor = 0;
                    }
                    AppCore.TextMetrics.drawCentered(drawColor, 0, cellH, 2, cellY, drawColor,
                            valneRen.data.DrawMath.alignRes(drawColor, 0, cellW, 2, cellX), 0);
                }
                if(ri==pos)
                {
                    DrawHelper.drawFrame(3, cellX-3, cellY-3, cellW+6, cellH+6);
                }
            }
            // Returning here skips the empty-state frame below.
            return;
        }
        DrawHelper.drawFrame(5, x, y, width, height);
        //绘制文字
        DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), x + 5, y, 8321219, 0, 0);
    }

    public static int[] levelRectB;

    public static int[] levelCounts;

    public static String[] optionNames;

    public static byte selectMode;

    public static int refreshRetry;

    public static int bannerTimer;

    public static boolean visible;

    public static int scrollMax;

    public static byte viewList;

    public static byte viewDetail;

    public static byte viewRank;

    public static byte viewReward;

    public static String titleText2;

    public static byte idleState;

    public static byte stageState;

    public static byte resultState;

    public static byte altPhase;

    public static String xmlData;

	public static void advanceStage()
	{
		// Any chooseMode other than 0, 1 or 2 changes nothing.
		if(chooseMode == 0)
		{
			phase = normalMode;
			computeRects();
		}
		else if(chooseMode == 1)
		{
			phase = phaseConfirm;

			int leftWidth = DrawHelper.getImageWidth(40);
			int dialogW = DrawHelper.getImageWidth(41);
			int dialogH = DrawHelper.getImageHeight(40);

			// right-aligned inside the panel
			int leftX = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - leftWidth;
			// centred inside the panel
			int buttonX = AppCore.TextMetrics.alignX(GameDialogUi.panelRect[2], dialogW, 2, GameDialogUi.panelRect[0]);

			leftButtonRect = new int[]{
					leftX,
					GameDialogUi.bottomY,
					leftWidth, dialogH };
			centerButtonRect = new int[]
			{
					buttonX,
					GameDialogUi.bottomY,
					dialogW,
					dialogH };

			levelCounts = new int[]{
					GameDialogUi.panelRect[0],
					GameDialogUi.bottomY,
					dialogW,
					dialogH };
			// This rectangle sits one dialog height plus 10 px above the shared bottom row.
			levelRectB = new int[]{ GameDialogUi.panelRect[0],
					GameDialogUi.bottomY - 10 - dialogH,
					dialogW,
					dialogH };

			layerType = 3;
		}
		else if(chooseMode == 2)
		{
			// Mode 2 leaves phase unchanged; it only issues the request and shows the waiting
			// banner.
			requestStageInfo();
			DrawHelper.drawBannerText(app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null));
		}
	}

	public static void drawButtons()
	{
		// State 5, set by resetPhase, survives this call; any other page state becomes 3.
		if (pageState != 5) {
			pageState = 3;
		}

		battleState = confirmState;
		phase = normalMode;
		computeRects();

		int areaX = DrawHelper.areaX;
		int areaWidth = DrawHelper.areaWidth;
		int areaY = DrawHelper.areaY;
		int areaHeight = DrawHelper.areaHeight;
		int areaX2 = DrawHelper.areaX;
		int areaY2 = DrawHelper.areaY;
		int areaHeight2 = DrawHelper.areaHeight;

		rowHeight = 30;
		// the buttons take the right column, as layoutMainList's area (the field listWidth is a focus index)
		int listWidth = columnWidth;
		int[] rect = new int[4];
		rect[0] = contentRect[0] + contentRect[2] - listWidth + 5;
		short top = contentRect[1];
		rect[1] = TextUtil.offset(DrawHelper.getImageHeight(1) + top, 5);
		rect[2] = listWidth - 10;
		// This reserves one font line and three 30 px rows below the button block. rowHeight must
		// be set before this line.
		rect[3] = TextUtil2.offsetHeight(1, contentRect[3], -10) - BasePaint.getFontHeight() - rowHeight * 3;

		// Three buttons share the row with two 5 px gaps: a list width of 310 gives rect[2] = 300
		// and 290 / 3 = 96 each.
		int commandWidth = (rect[2] - 10) / 3;
		// The two rows split the height minus a 5 px gap 2:3. For example, rect[3] = 255 gives 100
		// and 150.
		int commandHeight = (rect[3] - 5) * 2 / 5;
		// Two buttons with one 5 px gap. For example, rect[2] = 300 gives 147 each.
		int panelW = (rect[2] - 5) / 2;
		int panelH = (rect[3] - 5) * 3 / 5;

		ButtonUi.CacheManager.createContainer(choosePointListId, true);
		// Buttons are built and placed only while the container is empty, so later changes to
		// contentRect or listWidth do not move existing buttons.
		if (ButtonUi.CacheManager.getChildCount(choosePointListId) == 0)
		{
			// three buttons in the first row, two wider ones below
			ButtonUi.CacheManager.createButton(choosePointListId + "0", commandWidth, commandHeight);
			ButtonUi.CacheManager.createButton(choosePointListId + "1", commandWidth, commandHeight);
			ButtonUi.CacheManager.createButton(choosePointListId + "2", commandWidth, commandHeight);
			ButtonUi.CacheManager.createButton(choosePointListId + "3", panelW, panelH);
			ButtonUi.CacheManager.createButton(choosePointListId + "4", panelW, panelH);
			ButtonUi.CacheManager.addChildAt(choosePointListId, TextUtil.concat(new StringBuilder(), choosePointListId, 0), rect[0], rect[1]);
			ButtonUi.CacheManager.addChildAt(choosePointListId, TextUtil.concat(new StringBuilder(), choosePointListId, 1), rect[0] + commandWidth + 5, rect[1]);
			ButtonUi.CacheManager.addChildAt(choosePointListId, TextUtil.concat(new StringBuilder(), choosePointListId, 2), AppCore.TextMetrics.slotX(commandWidth, 2, rect[0], 10), rect[1]);
			ButtonUi.CacheManager.addChildAt(choosePointListId, TextUtil.concat(new StringBuilder(), choosePointListId, 3), rect[0], rect[1] + commandHeight + 5);
			ButtonUi.CacheManager.addChildAt(choosePointListId, TextUtil.concat(new StringBuilder(), choosePointListId, 4), rect[0] + panelW + 5, rect[1] + commandHeight + 5);
		}
	}

	public static void computeRects()
	{
		if (optionNames == null) {
			bottomMargin = 0;
		}
		// bottomMargin ends at 0 whether or not optionNames is set.
		bottomMargin = 0;

		int areaX = DrawHelper.areaX;
		int areaTop = DrawHelper.areaTop;
		short[] frame = frameRect;
		short frameX = frame[0];
		short frameW = frame[2];
		short frameY = frame[1];
		short frameH = frame[3];

		int[] rect = new int[4];
		int marginX = DrawHelper.areaX;
		int total = buttonWidth * 3 / 2 + marginX + marginX + DrawHelper.areaWidth;
		int width = buttonWidth;
		// This reduces to (2 * areaX + areaWidth - buttonWidth) / 2. For example, areaX 10,
		// areaWidth 300 and buttonWidth 60 give 130, with width 90.
		rect[0] = (total - width - width * 3 / 2) / 2;
		int bottom = DrawHelper.areaY + DrawHelper.areaHeight - 2;
		int height = buttonHeight;
		// The bar's bottom edge sits 2 px above the area's bottom.
		rect[1] = bottom - height;
		rect[2] = buttonWidth * 3 / 2;
		rect[3] = height;
		// A fresh array replaces the old one, so callers holding the previous reference keep stale
		// values.
		buttonRectC2 = rect;

		short[] frame2 = frameRect;
		short frameX2 = frame2[0];
		short frameY2 = frame2[1];
		short frameH2 = frame2[3];
	}

	public static void initCommandList() {
		cityNames = null;
		// the list is asked again at each opening (runExtraPage's check), its rows counted by its answer
		listedCityCount = cityCount = 0;
		cooldown = 0;

		int btnW = DrawHelper.getImageWidth(17);
		int width = DrawHelper.getImageWidth(18);
		int btnH = DrawHelper.getImageHeight(17);

		// The three image buttons are created and placed once, while the container is empty.
		ButtonUi.CacheManager.createContainer("InDianaCmdList", true);
		if (ButtonUi.CacheManager.getChildCount("InDianaCmdList") == 0)
		{
			ButtonUi.CacheManager.createImageButton("InDianaCmdList0", 17, 2547, 2547);
			ButtonUi.CacheManager.createImageButton("InDianaCmdList1", 17, 2659, 2659);
			ButtonUi.CacheManager.createImageButton("InDianaCmdList2", 18, 3208, 3208);

			int rightX = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - btnW;
			TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, btnH, "InDianaCmdList", "InDianaCmdList0", rightX);
			TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, btnH, "InDianaCmdList", "InDianaCmdList1", GameDialogUi.panelRect[0]);
			int centerX = AppCore.TextMetrics.alignX(GameDialogUi.panelRect[2], width, 2, GameDialogUi.panelRect[0]);
			TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, btnH, "InDianaCmdList", "InDianaCmdList2", centerX);
		}
		valneRen.game.ButtonUi.CacheManager.refresh(indianaListId);

		cmdIndex = 0;
	}

	public static void resetPhase()
	{
		pageState = 5;
		nextButton = defaultPhase;
		// State 5 set here makes drawButtons keep the page state instead of resetting it to 3.
		initCommandList();
	}

	public static void updateFrame() {
		// Statuses other than 2 and 3 keep the previous autoClear. activeIndex must be valid in
		// both cityStatus and cityIds2.
		if (cityStatus[activeIndex] == 2) {
			autoClear = false;
		} else if (cityStatus[activeIndex] == 3) {
			autoClear = true;
		}

		reqGrabBattleInfo(cityIds2[activeIndex]);

		int dex = 53;
		String data = "di_联网数据请求";
		// Only dialogType 1 shows the refreshing text; every other value shows the request text.
		if(dialogType == 1)
		{
			dex = 102;
			data = "di_联网刷新中";
		}
		String text = app.ui.CityBattleScreen.localize(dex, data, null);
		DrawHelper.drawBannerText(text);
	}

	public static void drawCommandLabel(String cityName) {
		ButtonUi.CacheManager.createContainer("DrenaTionCmd", true);
		if (ButtonUi.CacheManager.getChildCount("DrenaTionCmd") == 0)
		{
			ButtonUi.CacheManager.createImageButton("DrenaTionCmd0", 17, 2547, 2547);
			int rightX = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.getImageWidth(17);
			TextUtil2.placeCommand(17, GameDialogUi.panelRect[1] + GameDialogUi.panelRect[3] - 15, "DrenaTionCmd", "DrenaTionCmd0", rightX);
		}
		// The stored name is what the text height below is measured from.
		lastCityName = cityName;
		ButtonUi.CacheManager.resetComponent(commonInfoId);

		short[] rect = new short[4];
		// This reads panelRect[4] and panelRect[5], so panelRect needs at least six entries. The
		// short casts wrap values outside the short range.
		rect[0] = (short) (GameDialogUi.panelRect[0] + 5);
		rect[1] = (short) (GameDialogUi.panelRect[4] + 5);
		rect[2] = (short) (GameDialogUi.panelRect[2] - 30);
		rect[3] = (short) (GameDialogUi.panelRect[5] - 10);

		ButtonUi.CacheManager.setBounds(commonInfoId, rect);

		// The scroll content height follows the wrapped name's height at the box width.
		int oh = TextUtil.addTextHeight(rect[2], -10, lastCityName, 10);

		ButtonUi.CacheManager.setContentSize(commonInfoId, rect[2], oh);
	}

    public static int[] indexTable;

    public static int selectedSlot;

    public static int scrollValue;

    public static String[][] nameTable;

    public static String[][] descTable;

    public static int itemTotal;

    public static int bottomLimit = DrawHelper.canvasHeight - 15;

    public static int startX;

    public static int startY;

    public static String listKey;

    public static byte tabMode;

    public static byte subMode;

    public static byte optionIndex;

    public static byte resultCode;

    public static long lastUpdateTime;

    /**
     * Draws the page for the current phase. Phase 1 draws the two side panels and the list inline.
     * Phases 3, 5 and 7 delegate to other methods. Any other phase draws only the background and,
     * if enabled, the focus border.
     */
    public static void drawRewardPanel() {
        if (gridWidth == 0) {
            GameDialogUi.drawTransparentImage();
        } else if (gridWidth == 1) {
            GameDialogUi.drawTransparentImage();
        }
        // over the fief page nothing draws that page into the back buffer (useBakBuffer): it is drawn
        // itself (as TopListPage does), else a closed box, its shade and old frames stay beside the views
        if ((gridWidth == 0 || gridWidth == 1) && PageMain.getTempStatus() == 9) {
            valneRen.data.GameData.drawCity();
        }

        if (GameDialogUi.drawMode == 0 && valneRen.data.GameData.nightMode == 1 && !BattlePage.active) {
            int[][] stops = GameDialogUi.colorStops;
            int stopX = stops[2][0];
            int stopY = stops[2][1];
            int areaWidth = GameDialogUi.screenWidth;
            int areaHeight = GameDialogUi.screenHeight;
            int areaWidth2 = GameDialogUi.screenWidth;
        }

        // run()'s challenge page (page mode 3): the record pages of its record or pass mode
        // (showRecordPage, after 6412), the record's detail box over them.
        if (pageMode == 3 && challengeState == stateMode && (mode == 1
                ? passState == passStateRecordFirst || passState == passStateRecordSecond || passState == passStateRecordDetail
                : recordState == recordStateFirstPage || recordState == recordStateSecondPage || recordState == recordStateDetail)) {
            drawRecordList();
        } else
        // run()'s challenge page (page mode 3): the record mode's menu (its entry button, mode 0).
        if (pageMode == 3 && challengeState == stateMode && mode == 0 && recordState == recordStateMain) {
            drawRecordMenu();
        } else
        // run()'s challenge page (page mode 3): its guard list is render()'s view of the hurdles
        // and the chosen one's guards (battleState btnMode, set by the hurdle table's answer).
        if (pageMode == 3 && challengeState == stateGuardList) {
            render();
        } else
        // run()'s challenge page (page mode 3): its entry screen with the reward state (6400).
        if (pageMode == 3 && challengeState == stateEntry && rewardStateShown) {
            drawResultDetail();
        } else
        // run()'s challenge page (page mode 3): its entry screen, which phase does not follow.
        if (pageMode == 3 && challengeState == stateEntry) {
            drawChallengeEntry();
        } else
        if (phase == 1) {
            // The main list's focus as run() keeps it: 0 the list, 1 the buttons.
            listSize = mainFocus;
            // attemptCount of -1 selects the message keyed 53 in two places: instead of the
            // empty-list text keyed 5, and as the status line of row 1.
            boolean isLoading = attemptCount == -1;

            valneRen.gameHD.IndexMath.drawPanel(frameRect[0], frameRect[1], frameRect[2], frameRect[3], 8321);

            // The left panel is drawn 5 px wider than panelWidth, and its header box uses the same
            // width.
            GameDialogUi.drawClippedFrame(panelBounds[0], panelBounds[1], panelWidth + 5, panelBounds[3]);

            DrawHelper.drawBox(1, panelBounds[0], panelBounds[1], panelWidth + 5, DrawHelper.heightOf(1));
            int headerLabelX = panelBounds[0];
            int _w0 = DrawMath.alignRes(10390, 0, panelWidth + 5, 2, headerLabelX);
            int headerLabelY = panelBounds[1];
            AppCore.TextMetrics.drawCentered(10390, 0, DrawHelper.heightOf(1), 2, headerLabelY, 10390, _w0, 0);
            app.ui.CityBattleScreen.drawMenu(titleText2, listSize == 1, false);
            // the buttons' focus (listSize 1: run's mainFocus, where the back key puts it on the return)
            // is marked as drawMenu marks a focused button, which it does only for a tapped one
            // (defaultLabel): the keys' choice is what OK presses
            int focusSlot = app.ui.CityBattleScreen.findKeyIndex(titleText2);
            int focusItem = app.ui.CityBattleScreen.getByteAttr(titleText2);
            if (listSize == 1 && focusSlot >= 0 && focusItem >= 0 && focusItem < app.ui.CityBattleScreen.getItemCount(titleText2)) {
                text.TextDrawer.drawLabel(app.ui.CityBattleScreen.itemXCoords[focusSlot][focusItem], app.ui.CityBattleScreen.itemYCoords[focusSlot][focusItem],
                        app.ui.CityBattleScreen.commandItems[focusSlot][focusItem], true);
            }

            // Slots 0 to 3 of the tab index array are the list's x, y, width and height. Slot 4 is
            // the scroll offset, and slot 5 is divided by the item count below.
            int listX = app.ui.CityBattleScreen.getTabIndexArray(titleText2)[0];
            int listY = app.ui.CityBattleScreen.getTabIndexArray(titleText2)[1];
            int listWidth = app.ui.CityBattleScreen.getTabIndexArray(titleText2)[2];
            int listHeight = app.ui.CityBattleScreen.getTabIndexArray(titleText2)[3];

            // A zero or negative item count shows only a box and a message, and the clip is left
            // untouched.
            if (valneRen.game.GameData.GameUtil.getItemCount(titleText2) <= 0) {
                int paddingLeft = 5;
                DrawHelper.drawBox(5, listX, listY, listWidth, listHeight);
                String msgText = isLoading ? app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null) : app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                DrawHelper.drawStringAt(msgText, listX + paddingLeft, listY + 10, 0x7EF8C3, 0, 0);
            } else {
                app.ui.CityBattleScreen.drawItemRect(titleText2, listX + listWidth, listY, listHeight);

                int rowHeight = app.ui.CityBattleScreen.getTabIndexArray(titleText2)[5] / valneRen.game.GameData.GameUtil.getItemCount(titleText2);
                int scrollOffset = app.ui.CityBattleScreen.getTabIndexArray(titleText2)[4];
                // The caller's clip is saved here and restored after the loop, so every row and
                // selection border stays inside the list area.
                int[] oldClip = BasePaint.getClip();
                // The clip starts 3 px above listY. This keeps the selection border, which is
                // raised 3 px, visible on the first row.
                BasePaint.setClip(listX, listY - 3, listWidth, listHeight);

                for (int i = 0; i < valneRen.game.GameData.GameUtil.getItemCount(titleText2); i++) {
                    // A row is three font lines tall, but never under 60 px. A 16 px font gives
                    // 48, raised to 60; a 24 px font gives 72.
                    int itemHeight = fontHeight * 3;
                    if (itemHeight < 60) itemHeight = 60;
                    int slotOffset = app.ui.CityBattleScreen.getSlotOffset(titleText2, i);
                    // Rows wholly above the viewport or starting below listHeight are skipped.
                    // With slotOffset 120, height 60 and scroll 200, 120 + 60 - 200 = -20, so the
                    // row is skipped.
                    if (slotOffset + itemHeight - scrollOffset <= 0 || slotOffset - scrollOffset > listHeight) continue;

                    // A row counts as selected only while listSize is 0. Passing listSize == 1 to
                    // drawText above is a separate flag.
                    boolean isSelected = app.ui.CityBattleScreen.getDataIndex(titleText2) == i && listSize == 0;
                    int itemY = slotOffset + listY;
                    int drawY = itemY - scrollOffset;
                    DrawHelper.drawBox(5, listX, drawY, listWidth - 10, itemHeight);

                    int iconX = listX - 2;
                    int iconH = BaseRes.getResHeight(3160, 0);
                    int iconW = BaseRes.getResWidth(3160, 0);

                    // left padding of the status line; only the first row may shift it
                    int paddingOffset = 0;
                    if (i == 0) {
                        short iconId = DrawHelper.resIdOf(BattlePage.mapId, 0);
                        // A non-positive icon id from the map lookup falls back to a fixed icon.
                        if (iconId <= 0) iconId = 2126;
                        String text = i + 1 + ". " + app.ui.CityBattleScreen.localize(75, "di_\u6218\u5f79\u526f\u672c", null);
                        // In portrait mode with lastItemKey 0, the icon is drawn 10 px further
                        // right, at iconX + 15. The text is shifted 15 px further, 20 instead of
                        // 5, to match.
                        int textX = iconX + iconW + 5 + (valneRen.data.GameData.portraitMode && BattlePage.lastItemKey == 0 ? 20 : 5);
                        // This vertically centres a two-line block in the row.
                        int textY = (itemHeight - BasePaint.getFontHeight() * 2) / 2 + drawY;
                        BasePaint.setColor(0x7EF8C3);
                        BasePaint.drawString(text, textX, textY, 0);

                        int iconDrawY = drawY + 3;
                        // paddingOffset is set in both branches. The row 0 status lines read it,
                        // except for outcomes 9 to 11 and the fallback, which use a fixed 20.
                        if (!valneRen.data.GameData.portraitMode || BattlePage.lastItemKey != 0) {
                            iconDrawY += 3;
                            BaseRes.drawPng(iconId, iconX + 5, iconDrawY, 0);
                            paddingOffset = 5;
                        } else {
                            iconDrawY += 3;
                            BaseRes.drawPng(iconId, iconX + 15, iconDrawY, 0);
                            BaseRes.getResHeight(iconId, 0);
                            paddingOffset = 0;
                        }
                    } else if (i == 1) {
                        StringBuilder builder = TextUtil.buildItemLine(itemHeight, iconH, 2, drawY, DrawHelper.resIdOf(3159, 0), iconX + 5, 0);
                        TextUtil2.appendIndex(i, 1, builder, ". ");
                        String text = builder.append(((i) == 1)
                                        ? app.ui.CityBattleScreen.localize(69, "di_\u65e0\u635f\u95ef\u5173", null)
                                        : app.ui.CityBattleScreen.localize(70, "di_\u62a2\u57ce\u593a\u5b9d", null))
                                .toString();
                        int textX = DrawActions.sumFour(iconX, iconW, 5, 5);
                        // Row 1 reserves two lines because it always gets a status line below its
                        // title.
                        int textH = i == 1 ? 2 * BasePaint.getFontHeight() : BasePaint.getFontHeight();
                        TextUtil2.drawCellText(itemHeight, textH, 2, drawY, 0x7EF8C3, text, textX, 0);
                    } else if (i == 2) {
                        String text = TextUtil.buildItemLine(itemHeight, iconH, 2, drawY, 3171, iconX + 5, 0)
                                .append(i + 1)
                                .append(". ")
                                .append(app.ui.CityBattleScreen.localize(70, "di_\u62a2\u57ce\u593a\u5b9d", null))
                                .toString();

                        int textX = DrawActions.sumFour(iconX, iconW, 5, 5);
                        int textH = i == 0 ? BasePaint.getFontHeight() * 2 : BasePaint.getFontHeight();
                        int textY = AppCore.TextMetrics.alignX(itemHeight, textH, 2, drawY);
                        short[][] drawArgs = DrawHelper.cache;
                        BasePaint.setColor(0x7EF8C3);
                        BasePaint.drawString(text, textX, textY, 0);
                    } else if (i == 3) {
                        int iconId = DrawHelper.resIdOf(3160, 0);
                        String text = TextUtil.buildItemLine(itemHeight, iconH, 2, drawY, iconId, iconX + 5, 0)
                                .append(i + 1)
                                .append(". ")
                                .append(app.ui.CityBattleScreen.localize(76, "di_\u4e2a\u4eba\u7ade\u6280", null))
                                .toString();

                        int textX = DrawActions.sumFour(iconX, iconW, 5, 5);
                        int textH = i == 0 ? BasePaint.getFontHeight() * 2 : BasePaint.getFontHeight();
                        TextUtil2.drawCellText(itemHeight, textH, 2, drawY, 0x7EF8C3, text, textX, 0);
                    }

                    // Only rows 0 and 1 get a second status line. Rows 2 and 3 show their title
                    // alone.
                    if (i == 1) {
                        // attemptCount -1 is checked before battleState2. The text is shifted by
                        // the width of the "2. " prefix so it lines up under the title text.
                        if (attemptCount == -1) {
                            String text = app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            int textX = DrawActions.sumFour(iconX, iconW, 5, 5) + BasePaint.getStringWidth(i + 1 + ". ");
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleState2 == leftMode) {
                            String text = app.ui.CityBattleScreen.localize(71, "di_\u6b63\u5728\u6311\u6218", null) + challengerName;
                            int textX = DrawActions.sumFour(iconX, iconW, 5, 5);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleState2 == columnType) {
                            String text = app.ui.CityBattleScreen.localize(72, "di_\u6311\u6218\u5df2\u6ee1", null);
                            int textX = DrawActions.sumFour(iconX, iconW, 5, 5);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleState2 == layerType) {
                            String text = new StringBuilder().append(app.ui.CityBattleScreen.localize(73, "di_\u51b7\u5374\u65f6\u95f4", null)).toString();
                            // The cooldown is appended to its label by formatDuration from
                            // attackTimer, using the unit 1000L.
                            text = TextUtil2.formatTime(attackTimer, 1000L, new StringBuilder().append(text));
                            int textX = DrawActions.sumFour(iconX, iconW, 5, 5);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleState2 == bottomMode) {
                            String text = app.ui.CityBattleScreen.localize(74, "di_\u5173\u5361\u5f00\u542f", null);
                            int textX = DrawActions.sumFour(iconX, iconW, 5, 5);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        }
                    } else if (i == 0) {
                        // battleOutcome -1 and any value outside 0 to 11 both show the message
                        // keyed 53. Those two cases also shift right by the width of the "1. "
                        // prefix.
                        byte battleOutcome = BattlePage.battleOutcome;
                        if (battleOutcome == -1) {
                            String text = app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            int textX = DrawActions.sumFour(iconX, iconW, 5, paddingOffset) + BasePaint.getStringWidth(i + 1 + ". ");
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 0) {
                            String text = app.ui.CityBattleScreen.localize(77, "di_\u7a7a\u95f2", null);
                            int textX = DrawActions.sumFour(iconX, iconW, 5, paddingOffset);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 1 || battleOutcome == 2) {
                            String text = AppCore.TextMetrics.appendLocalized(118, "di_\u6218\u6597", null, android.support.v13.app.a_2.p("\uff08"), "\uff09");
                            int textX = DrawActions.sumFour(iconX, iconW, 5, paddingOffset);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 3) {
                            String text = AppCore.TextMetrics.appendLocalized(100, "di_\u5931\u8d25", null, android.support.v13.app.a_2.p("\uff08"), "\uff09");
                            int textX = DrawActions.sumFour(iconX, iconW, 5, paddingOffset);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 4 || battleOutcome == 5) {
                            String text = AppCore.TextMetrics.appendLocalized(99, "di_\u80dc\u5229", null, android.support.v13.app.a_2.p("\uff08"), "\uff09");
                            int textX = DrawActions.sumFour(iconX, iconW, 5, paddingOffset);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 6 || battleOutcome == 7 || battleOutcome == 8) {
                            String text = app.ui.CityBattleScreen.localize(78, "di_\u65e0\u72b6\u6001", null);
                            int textX = DrawActions.sumFour(iconX, iconW, 5, paddingOffset);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 9 || battleOutcome == 10 || battleOutcome == 11) {
                            String text = app.ui.CityBattleScreen.localize(79, "di_\u7ec4\u961f", null);
                            int textX = DrawActions.sumFour(iconX, iconW, 5, 20);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else {
                            String text = app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            int textX = DrawActions.sumFour(iconX, iconW, 5, 20) + BasePaint.getStringWidth(i + 1 + ". ");
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        }
                    }

                    // The selection border wraps the row with 3 px above and 3 px below. It starts
                    // at listX - 2 with width listWidth - 6, so it sticks out 2 px on each side of
                    // the row box.
                    if (isSelected) {
                        itemY -= 3;
                        itemHeight += 6;
                        DrawHelper.drawBox(3, iconX, itemY - scrollOffset, listWidth - 10 + 4, itemHeight);
                    }
                }

                BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            }

            // The right panel is flush with the right edge of panelBounds.
            GameDialogUi.drawClippedFrame(panelBounds[0] + panelBounds[2] - panelWidth, panelBounds[1], panelWidth, panelBounds[3]);
            DrawHelper.drawBox(1, panelBounds[0] + panelBounds[2] - panelWidth, panelBounds[1], panelWidth, DrawHelper.heightOf(1));
            // This centres the header image in the right panel. With panelWidth 100 and an image
            // 40 wide, _w = 70, so the image starts 30 px into the panel, which is (100 - 40) / 2.
            int _w = (panelWidth + BaseRes.getResWidth(10390, 0)) / 2;
            AppCore.TextMetrics.drawCentered(10390, 0, DrawHelper.heightOf(1), 2, panelBounds[1], 10390, panelBounds[0] + panelBounds[2] - _w, 0);
        } else if (phase == 3) {
            render();
        } else if (phase == 5) {
            drawSiegeView();
        } else if (phase == 7) {
            drawDianaCommand((short) 8322);
        }

        // The focus border is drawn last so it stays on top of every phase.
        if (DrawHelper.outlineOn) {
            DrawHelper.drawFocusBorder(0x7EF8C3);
        }
        // The page's open box (a fight's result, a message, the loading sign) over it, where the
        // page is the one shown (status 60; the map and the expedition page draw their own).
        if (PageMain.getStatus() == 60) {
            DrawHelper.drawDialog(8321219);
        }
    }

    /**
     * Returns 1 when checkNewsReturn gives 0. Otherwise it returns the list's byte attribute z (0
     * or 1) on a confirm while expandState is 1, and -1 in every other case.
     */
    public static int handleInput() {
        if (GameDialogUi.checkNewsReturn() == 0) return 1;

        String item = battleInfoListId;
        int index = DrawHelper.readInputKind();
        int dataIndex = app.ui.CityBattleScreen.getDataIndex(item);
        // z is read before the keys below call setByteValue, so the value returned is the one from
        // before this frame's change.
        byte z = (byte) app.ui.CityBattleScreen.getByteAttr(item);
        byte blackAction = 0;

        if (index == 0) {
            if (expandState == 1) {
                if (app.ui.CityBattleScreen.getByteAttr(item) == 0) {
                    if (BaseInput.isSingleKeyPressed(1)) {
                        expandState = 0;
                        BaseInput.clearState();
                    }
                }
            }
            // This sets the byte value to one below findFreeSlot. A result of 0 from findFreeSlot
            // gives -1.
            if (BaseInput.isSingleKeyPressed(262144)) {
                app.ui.CityBattleScreen.setByteValue(battleInfoListId, app.ui.CityBattleScreen.getItemCount(item) - 1);
                DrawHelper.markDirty();
                BaseInput.clearState();
            }
            // Resets the byte value to 0 and moves expandState to 1.
            if (BaseInput.isSingleKeyPressed(131072)) {
                app.ui.CityBattleScreen.setByteValue(battleInfoListId, 0);
                expandState = 1;
                DrawHelper.markDirty();
                BaseInput.clearState();
            }
            
            // A result ending in "1" leaves at once with -1, skipping the list handling. A result
            // ending in "2" is treated like a confirm.
            String input = app.ui.CityBattleScreen.handleSlotInput(item, expandState == 1 ? 3 : 2);
            if (input.endsWith("2")) {
                BaseInput.clearState();
                blackAction = 1;
            } else if (input.endsWith("1")) {
                expandState = 1;
                return -1;
            }

            // An empty list cannot keep focus in state 0, so focus moves to state 1.
            if (valneRen.game.GameData.GameUtil.getItemCount(item) <= 0 && expandState == 0) {
                expandState = 1;
            } else {
                int count = expandState != 0 ?
                	app.ui.CityBattleScreen.handleListInput(item, 2) :
                	app.ui.CityBattleScreen.handleListInput(item, 3);
                // A count equal to the item count moves to state 1. A count of -100 or less
                // returns to state 0. A count of 10000 or more returns to state 0 and also sets
                // the confirm flag.
                if (count == valneRen.game.GameData.GameUtil.getItemCount(item) && expandState == 0) {
                    expandState = 1;
                    BaseInput.clearState();
                } else if (count <= -100) {
                    expandState = 0;
                } else if (count >= 10000) {
                    expandState = 0;
                    blackAction = 1;
                }
            }
        }

        // A confirm yields z only when expandState is still 1. Any z other than 0 or 1 falls
        // through to -1.
        if (index == 2 || blackAction != 0) {
            if (expandState != 0) {
                if (expandState == 1) {
                    if (z == 1) {
                        return z;
                    } else if (z == 0) {
                        return z;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Draws a description box for [columnCount][levelColumn], a heading, and then the list of
     * cityGrid entries for the same pair.
     */
    public static void drawTeamInfo() {
        int item = 308;
        GameDialogUi.drawMessageFrameIcon((short) item);
        app.ui.CityBattleScreen.drawMenu(battleInfoListId, expandState == 1, false);

        int textX = 5;
        int y = textX + GameDialogUi.panelRect[4];
        // groupNames and tipTexts must both have an entry at [columnCount][levelColumn].
        String content = groupNames[columnCount][levelColumn] + "\n" + tipTexts[columnCount][levelColumn];
        DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, y, GameDialogUi.panelRect[2] - 10, rowHeight);

        int paddingLeft = 5;
        y += paddingLeft;
        DrawHelper.drawWrappedText(content, GameDialogUi.panelRect[0] + 10, y, GameDialogUi.panelRect[0] + 10, y, GameDialogUi.panelRect[2] - 20, rowHeight, 0x7EF8C3, 0);

        y += rowHeight;
        String msg1 = app.ui.CityBattleScreen.localize(81, "di_\u5c06\u9886\u4fe1\u606f", null);
        BasePaint.setColor(0x99FF33);
        BasePaint.drawString(msg1, GameDialogUi.panelRect[0] + 5, y, 0);

        y += 5;
        if (valneRen.game.GameData.GameUtil.getItemCount(battleInfoListId) <= 0) {
            // The empty box fills from y down to 5 px above the bottom of the panel, where the
            // bottom is panelRect[4] + panelRect[5].
            DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + paddingLeft, y, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[4] + GameDialogUi.panelRect[5] - paddingLeft - y);
            String msg2 = app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
            DrawHelper.drawStringAt(msg2, GameDialogUi.panelRect[0] + 10, y + paddingLeft, 0x7EF8C3, 0, 0);
        } else {
            int[] p1 = app.ui.CityBattleScreen.getTabIndexArray(battleInfoListId);
            int p1_0 = p1[0];
            int listY = p1[1];
            int p1_2 = p1[2];
            int p1_3 = p1[3];

            int scrollArrowColdown = 20;
            // When drawItemRect returns false, the list is 20 px wider. For example, a width of
            // 200 becomes 220.
            int listWidth = (app.ui.CityBattleScreen.drawItemRect(battleInfoListId, p1_0 + p1_2, listY, p1_3) ? 0 : scrollArrowColdown) + p1_2;
            int listHeight = p1[5];
            int itemHeight = AppCore.TextMetrics.getRowHeight(battleInfoListId, listHeight, 3);
            // selectedIndex holds p1[4] and is used as the scroll offset.
            int selectedIndex = p1[4];
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(p1_0, listY, listWidth, p1_3);

            for (int i = 0; i < valneRen.game.GameData.GameUtil.getItemCount(battleInfoListId); i++) {
                int itemY = app.ui.CityBattleScreen.getSlotOffset(battleInfoListId, i);
                // This is the same visibility test as the phase 1 list: the row must end below the
                // top and start no lower than p1_3.
                if (itemY + itemHeight - selectedIndex > 0 && itemY - selectedIndex <= p1_3) {
                    boolean isSelected = app.ui.CityBattleScreen.getDataIndex(battleInfoListId) == i && expandState == 0;
                    int itemTop = listY;
                    int itemDrawY = itemY + itemTop;
                    int drawY = itemDrawY - selectedIndex;
                    DrawHelper.drawBox(5, p1_0, drawY, listWidth, itemHeight);

                    // text is clipped to the visible part of the list
                    int _top = drawY < itemTop ? itemTop : drawY;
                    int itemE = itemTop + p1_3;
                    // Example: itemTop 100 and p1_3 200 give itemE 300. A row at _top 260 with
                    // height 60 is limited to a drawH of 40.
                    int drawH = _top + itemHeight > itemE ? itemE - _top : itemHeight;
                    // cityGrid[columnCount][levelColumn] needs at least as many entries as the
                    // list has items.
                    String text = android.support.v13.app.a_2.o(new StringBuilder(), cityGrid[columnCount][levelColumn][i], "");
                    int textX2 = p1_0 + 5;
                    int textY = TextUtil.centerY(fontHeight, 2, itemHeight, 2, drawY);
                    DrawHelper.drawWrappedText(text, textX2, textY, textX2, _top, listWidth - 10, drawH, 0x7EF8C3, 0);

                    if (isSelected) {
                        // The border is raised 3 px, 6 px taller than the row and 2 px wider on
                        // each side.
                        itemDrawY -= 3;
                        DrawHelper.drawBox(3, p1_0 - 2, itemDrawY - selectedIndex, listWidth + 4, itemHeight + 6);
                    }
                }
            }

            // Restoring the clip here undoes the setClip above for the caller.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

   // ---- The challenge page (page mode 3) and the hurdle views over requests 6400-6412 ----

   static {
      // The challenge page's names and states: each state its own value, so the page's branches
      // can tell them apart; the main list is the one layoutMainList builds.
      mainListName = mainListKey;
      // No hurdle chosen yet: the first stage info (6404) or hurdle table (6402) chooses the first (6408).
      listIndexShort = -1;
      // The hurdles' states of reply 6404 (parseStageInfo): challenged, full, cooling down, open.
      leftMode = 1;
      columnType = 2;
      layerType = 3;
      bottomMode = 4;
      // drawRewardPanel draws the main list under this name.
      titleText2 = mainListKey;
      mainHelpText = losslessInfoText;
      helpText = challengeRulesText;
      entryListName = "challengeentry";
      // The chosen hurdle's button block (drawButtons, after 6408) is kept under this key.
      choosePointListId = "choosepointlist";
      // drawButtons (a hurdle chosen, 6408) brings the page back to its normal view: phase 1, the main list.
      normalMode = 1;
      guardListName = "challengeguardlist";
      // refreshLayout lays out the chosen hurdle's guard boxes (0-4) and the return icon (5) under
      // this name; the guard list (challengeState stateGuardList) reads them under guardListName.
      challengeListId = guardListName;
      // parseRewardState lays the reward state's text out under this name
      killListId = "challengerewardtext";
      // drawCommandLabel lays out its scrolled text (the grab-city reports, parseHurdleList) under this name.
      commonInfoId = "commoninfo";
      // the grab-city page's views (nextButton: runStateStep, drawSiegeView), each its own value: the
      // city list, the help text of 6424 (asyncState, drawn as leftMode), a city's pages, a city's
      // info, the records of 6420 (errorStage)
      defaultPhase = 0;
      asyncState = leftMode;
      levelH = 2;
      infoStage = 3;
      errorStage = 4;
      // its city list: runStateStep fills and polls it, drawSiegeView draws it
      battleListId = indianaListId = "indianalist";
      // a city's pages (6416, parseIndianaPool): their rows
      compageName = "indianapages";
      // no help text yet: its help button asks for it (6424)
      challengeKey = "";
      // render()'s views (battleState): each its own value, so its branches can tell them apart.
      confirmState = 0;
      colorIndex = 1;
      btnMode = 2;
      resultMode = 3;
      retryMode = 4;
      modeGuardListName = "challengemodeguards";
      stateEntry = 0;
      stateGuardList = 1;
      stateMode = 2;
      stateReport = 3;
      recordStateMain = 0;
      recordStateFirstPage = 1;
      recordStateHelp = 2;
      recordStateSecondPage = 3;
      recordStateDetail = 4;
      recordStateReport = 5;
      guardStateList = 0;
      guardStateConfirm = 1;
      passStateMenu = 0;
      passStateStages = 1;
      passStateStagesLocked = 2;
      passStateHelp = 3;
      passStateRecordFirst = 4;
      passStateConfirm = 5;
      passStateRecordSecond = 6;
      passStateBuy = 7;
      passStateStagesReturn = 8;
      passStateGeneral = 9;
      passStateRecordDetail = 10;
      passStateReport = 11;
      passStateRefresh = 12;
      passStateNotice = 13;
      // the grab-city info view's banners (runStateStep's names, drawSiegeView's), each its own
      // value: its menu, the help text (6424) waited for, the join's expedition panel, a dialog
      stateA0 = codeA = 0;
      attackOptionType = codeC = 1;
      stateC0 = codeD = 2;
      stateD0 = 3;
   }

   /** List of the record page: level 0 lists the record groups, level 1 the records of group recordPage. */
   public static String recordListKey = "challengerecordlist";

   /** Stage and guard lists of the pass and guard modes. */
   public static String stageListKey = "challengestagelist";

   public static int recordLevel;

   /** The text of the last fight's result (reply 6410), shown by the finish panel. */
   public static String finishText = "";

   /** The hurdle chosen (reply 6406): its title and rewards, one per line. */
   public static String hurdleInfoText = "";

   /** The challenge page's entry shows the reward state (6400) and its buttons A/B/C (parseRewardState). */
   public static boolean rewardStateShown;

   /** The main list starts over: focus on the list, and the stage info asked for again. */
   public static void resetMainData() {
      pageMode = 1;
      mainFocus = 0;
      attemptCount = -1;
      challengeState = stateEntry;
      quickChallengeRequested = false;
      requestStageInfo();
   }

   /**
    * Opens the entry screen of the challenge page: enter, report and challenge buttons along the
    * bottom of the panel, enter selected.
    */
   public static void initChallenge() {
      challengeState = stateEntry;
      entrySelection = 0;
      entryFocus = 0;
      suppressEntry = false;
      short[] body = GameDialogUi.panelRect;
      int height = DrawHelper.getButtonHeight(41);
      int width = DrawHelper.getButtonWidth(41);
      int y = valneRen.data.LayoutMath.alignEnd(body[1], body[3], -15, height);
      enterRect = new int[]{body[0], y, width, height};
      reportRect = new int[]{TextUtil.centerButtonX(41, body[2], 2, body[0]), y, width, height};
      challengeRect = new int[]{body[0] + body[2] - width, y, width, height};
      // the page's reward state (6400, parseRewardState): its text and buttons
      rewardStateShown = false;
      requestHurdleList();
      if (quickChallenge) {
         challengeState = stateGuardList;
         enterGuardChallenge();
      }
   }

   /**
    * Item 2 of the main list (抢城夺宝, as drawRewardPanel labels it): the grab-city page, run by
    * runExtraPage (page mode 5) and drawn as phase 5 (drawSiegeView), its city list first.
    */
   public static void openGuide() {
      pageMode = 5;
      phase = 5;
      resetPhase();
   }

   /** Mode data already at hand: the chosen mode is entered without a request. */
   public static void enterPendingMode() {
      if (mode == 0) {
         enterRecordMode();
      } else if (mode == 1) {
         enterPassMode();
      } else if (mode == 2) {
         guardState = guardStateList;
      }
   }

   /** Three buttons: close on the left, action in the middle and help on the right. */
   public static void enterRecordMode() {
      recordState = recordStateMain;
      modeSelection = 0;
      short[] body = GameDialogUi.panelRect;
      int height = DrawHelper.getButtonHeight(41);
      int width = DrawHelper.getButtonWidth(41);
      int y = valneRen.data.LayoutMath.alignEnd(body[1], body[3], -15, height);
      closeRect = new int[]{body[0], y, width, height};
      actionRect = new int[]{TextUtil.centerButtonX(41, body[2], 2, body[0]), y, width, height};
      helpRect = new int[]{body[0] + body[2] - width, y, width, height};
   }

   /** The pass menu: close, help, start and buy buttons spread along the bottom of the panel. */
   public static void enterPassMode() {
      passState = passStateMenu;
      passSelection = 0;
      short[] body = GameDialogUi.panelRect;
      int height = DrawHelper.getButtonHeight(41);
      int width = DrawHelper.getButtonWidth(41);
      int y = valneRen.data.LayoutMath.alignEnd(body[1], body[3], -15, height);
      int step = (body[2] - width) / 3;
      passCloseRect = new int[]{body[0], y, width, height};
      passHelpRect = new int[]{body[0] + step, y, width, height};
      passStartRect = new int[]{body[0] + step * 2, y, width, height};
      passBuyRect = new int[]{body[0] + body[2] - width, y, width, height};
   }

   /** The quick challenge goes straight to the guard list of the current city. */
   public static void enterGuardChallenge() {
      guardState = guardStateList;
      guardIndex = selectedGuard;
      requestGuardList();
      DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
   }

   /**
    * The battle records (6412): the answer (parseBattleRecords) opens the first record page of the
    * record or pass mode that asked, whose lists, details and reports read the records (inferred:
    * the record pages read only what 6412's answer fills; 6420's answer, the grab-city reports,
    * goes to the grab-city page's hint).
    */
   public static void requestPass() {
      requestRewardList();
   }

   /** The stage info (6404), whose reply clears the refresh-due flag again. */
   public static void requestRefresh() {
      requestStageInfo();
   }

   /** The hurdle chosen and its rewards (6406). */
   public static void requestModeData() {
      requestLevelStatus();
   }

   /** The hurdle table, each hurdle with its guards (6402). */
   public static void requestGuardList() {
      GameData.GameUtil.sendRequest((short) 6402, new byte[]{0});
   }

   /** Fights the chosen hurdle (6410); the reply is read by parseHurdleOpen. */
   public static void requestChallenge() {
      GameData.GameUtil.sendRequest((short) 6410, new byte[]{0});
   }

   /**
    * Fills the record list: level 0 lists the record groups, level 1 the records of the group
    * recordPage, from the records reply (6412).
    */
   public static void showRecordPage(int level) {
      recordLevel = level;
      reportIds = recordIds;
      ButtonUi.CacheManager.remove(recordListKey);
      int rows = 0;
      if (level == 0) {
         rows = recordGroupCount;
      } else if (recordIds != null && recordPage < recordIds.length) {
         rows = recordIds[recordPage].length;
      }
      short[] body = GameDialogUi.panelRect;
      short[] rect = {(short) (body[0] + 5), (short) (body[4] + 5), (short) (body[2] - 10), (short) (body[5] - 10)};
      if (ButtonUi.CacheManager.createList(recordListKey, rect) == 0) {
         for (int row = 0; row < rows; row++) {
            ButtonUi.CacheManager.addListItem(recordListKey, fontHeight + 10);
         }
      }
   }

   /** 0 once a row is chosen (group or record), 1 on return, -1 otherwise. */
   public static int runRecordList() {
      if (GameDialogUi.checkNewsReturnState(false) == 0 || BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         return 1;
      }
      int row = ButtonUi.CacheManager.getSelection(recordListKey);
      if (row < 0) {
         return -1;
      }
      if (recordLevel == 0) {
         recordPage = row;
      } else {
         recordIndex = row;
      }
      return 0;
   }

   /** The chosen record in the message box: title, sides, result, time and its detail lines. */
   public static void openRecordDetail() {
      StringBuilder text = new StringBuilder();
      text.append(recordTitles[recordPage][recordIndex]).append("\n");
      text.append(recordSenders[recordPage][recordIndex]).append(" - ").append(recordTargets[recordPage][recordIndex]).append("\n");
      text.append(recordResults[recordPage][recordIndex]).append("\n");
      text.append(recordTimes[recordPage][recordIndex]);
      String[] details = recordDetails[recordPage][recordIndex];
      for (int i = 0; i < details.length; i++) {
         text.append("\n").append(details[i]);
      }
      DrawHelper.showConfirm(text.toString(), 0);
   }

   /** 0 when the detail box is confirmed (the report is opened), 1 when it is cancelled. */
   public static int runRecordDetail() {
      return DrawHelper.runDialog();
   }

   /** Lists the stages of the pass mode, stage stageIndex selected. */
   public static void resetStageList() {
      ButtonUi.CacheManager.remove(stageListKey);
      int rows = stageIds == null ? 0 : stageIds.length;
      if (stageIndex >= rows) {
         stageIndex = 0;
      }
      short[] body = GameDialogUi.panelRect;
      short[] rect = {(short) (body[0] + 5), (short) (body[4] + 5), (short) (body[2] - 10), (short) (body[5] - 10)};
      if (ButtonUi.CacheManager.createList(stageListKey, rect) == 0) {
         for (int row = 0; row < rows; row++) {
            ButtonUi.CacheManager.addListItem(stageListKey, fontHeight + 10);
         }
      }
   }

   /**
    * 0 when a stage is picked (stageIndex), 1 for help (left soft key), 3 to leave (return or right
    * soft key), -1 otherwise.
    */
   public static int runStageList() {
      if (GameDialogUi.checkNewsReturnState(false) == 0 || BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         return 3;
      }
      if (BaseInput.isSingleKeyPressed(131072)) {
         BaseInput.clearState();
         return 1;
      }
      int row = ButtonUi.CacheManager.getSelection(stageListKey);
      if (row < 0) {
         return -1;
      }
      stageIndex = row;
      return 0;
   }

   /** 0 when a guard is picked (selectedGuard), 2 to leave, -1 otherwise. */
   public static int runGuardList() {
      if (BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         return 2;
      }
      int row = ButtonUi.CacheManager.getSelection(guardListName);
      if (row < 0) {
         return -1;
      }
      selectedGuard = row;
      return 0;
   }

   /** The open confirm box: 1 when it is accepted, 0 when it is cancelled, -1 while it is open. */
   public static int runConfirm() {
      int answer = DrawHelper.runDialog();
      if (answer == 0) {
         return 1;
      }
      if (answer == 1) {
         return 0;
      }
      return -1;
   }

   /** Page mode 5, the grab-city page (runStateStep); its return (0) goes back to the main list. */
   public static int runExtraPage() {
      if (runStateStep() == 0) {
         pageMode = 1;
         phase = 1;
      }
      return -1;
   }

   /** The chosen city's level and the country's and personal texts of reply 6418 (onGrabCityDetail) in the message box. */
   public static void showCityInfo() {
      int selected = BattleInfoPage.selectedCity;
      StringBuilder text = new StringBuilder();
      if (cityNames != null && selected < cityNames.length) {
         text.append(cityNames[selected]).append("\n");
      }
      text.append("Lv").append(cityLevels[selected]).append("\n");
      text.append(detailOwnerName).append("\n").append(detailLeaderName);
      DrawHelper.showMessage(text.toString());
   }

   /** A city that cannot be joined now. */
   public static void showCityClosed() {
      DrawHelper.showToast(app.ui.CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null), 1);
   }

   /** The hurdle chosen (reply 6406): its title, then each reward with its count. */
   public static void showHurdleInfo() {
      StringBuilder text = new StringBuilder();
      text.append(hurdleTitle);
      for (int i = 0; i < itemCount; i++) {
         text.append("\n").append(itemNames[i]).append(" x").append(itemCounts[i]);
      }
      hurdleInfoText = text.toString();
      // the hint box under the guard boxes (render's btnMode view) shows the same
      headerText = hurdleInfoText;
   }

   /** The challenge panel: the hurdle chosen and its rewards in the frame, with the return icon. */
   public static void drawChallengePanel() {
      GameDialogUi.drawMessageFrameIcon((short) 235);
      short[] frame = GameDialogUi.panelRect;
      DrawHelper.drawTextBox(hurdleInfoText, frame[0] + 10, frame[4] + 10, frame[0] + 10, frame[4] + 10, frame[2] - 20,
            frame[5] - 20 - DrawHelper.getBottomOffset(40), colorPalette[0], 0);
      GameDialogUi.drawReturnIcon();
   }

   /**
    * The entry screen of the challenge page: the hurdle chosen and its rewards (6406), with the
    * enter, report and challenge buttons of initChallenge, the one selected highlighted. Their
    * labels are those of the page's other three-button panel (render), inferred.
    */
   public static void drawChallengeEntry() {
      drawChallengePanel();
      DrawHelper.drawButtonFrame(enterRect[0], enterRect[1], 41, enterRect[2], 3205, entryFocus == 0 && entrySelection == 0);
      DrawHelper.drawButtonFrame(reportRect[0], reportRect[1], 41, reportRect[2], 10525, entryFocus == 0 && entrySelection == 1);
      DrawHelper.drawButtonFrame(challengeRect[0], challengeRect[1], 41, challengeRect[2], 3192, entryFocus == 0 && entrySelection == 2);
   }

   /**
    * The record mode's menu (mode 0, recordStateMain): the page's hint text (hintText) in the
    * frame, with the close, action (the records, 6412) and help buttons of
    * enterRecordMode, the one selected highlighted. Their labels (return, enter, the main list's
    * help) are inferred.
    */
   public static void drawRecordMenu() {
      GameDialogUi.drawMessageFrameIcon((short) 235);
      short[] frame = GameDialogUi.panelRect;
      DrawHelper.drawTextBox(hintText == null ? "" : hintText, frame[0] + 10, frame[4] + 10, frame[0] + 10, frame[4] + 10, frame[2] - 20,
            frame[5] - 20 - DrawHelper.getBottomOffset(40), colorPalette[0], 0);
      DrawHelper.drawButtonFrame(closeRect[0], closeRect[1], 41, closeRect[2], 2547, modeSelection == 0);
      DrawHelper.drawButtonFrame(actionRect[0], actionRect[1], 41, actionRect[2], 3205, modeSelection == 1);
      DrawHelper.drawButtonFrame(helpRect[0], helpRect[1], 41, helpRect[2], 10525, modeSelection == 2);
   }

   /**
    * The record list of showRecordPage in the frame, with the return icon (runRecordList's way
    * back): level 0 a row a record group (its first record's title and the number of its
    * records), level 1 a row a record of group recordPage (its title, result and time).
    */
   public static void drawRecordList() {
      GameDialogUi.drawMessageFrameIcon((short) 235);
      short[] r = ButtonUi.CacheManager.getRect(recordListKey);
      int rows = recordLevel == 0 ? recordGroupCount
            : recordIds != null && recordPage < recordIds.length ? recordIds[recordPage].length : 0;
      int[] clip = BasePaint.getClip();
      BasePaint.setClip(r[0], r[1], r[2], r[3]);
      BasePaint.setColor(colorPalette[0]);
      for (int i = 0; i < rows; i++) {
         String text;
         if (recordLevel == 0) {
            text = (i + 1) + ". " + (recordTitles[i].length > 0 ? recordTitles[i][0] : "") + " (" + recordTitles[i].length + ")";
         } else {
            text = recordTitles[recordPage][i] + "  " + recordResults[recordPage][i] + "  " + recordTimes[recordPage][i];
         }
         BasePaint.drawString(text, r[0] + 5, ButtonUi.CacheManager.getItemY(recordListKey, i) + 5, 0);
      }
      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      GameDialogUi.drawReturnIcon();
   }

   /**
    * The reward state (reply 6400): its text with the three buttons laid out by parseRewardState,
    * the challenge page's entry buttons (C enter, B report, A challenge: drawChallengeEntry's
    * labels), the one selected highlighted.
    */
   public static void drawResultDetail() {
      GameDialogUi.drawMessageFrameIcon((short) 235);
      short[] frame = GameDialogUi.panelRect;
      DrawHelper.drawTextBox(titleText, frame[0] + 10, frame[4] + 10, frame[0] + 10, frame[4] + 10, frame[2] - 20,
            frame[5] - 20 - DrawHelper.getBottomOffset(40), colorPalette[0], 0);
      DrawHelper.drawButtonFrame(buttonRectA[0], buttonRectA[1], 40, buttonRectA[2], 3192, entryFocus == 0 && entrySelection == 2);
      DrawHelper.drawButtonFrame(buttonRectB[0], buttonRectB[1], 41, buttonRectB[2], 10525, entryFocus == 0 && entrySelection == 1);
      DrawHelper.drawButtonFrame(buttonRectC[0], buttonRectC[1], 41, buttonRectC[2], 3205, entryFocus == 0 && entrySelection == 0);
   }

   /** The end of a fight: the result text of reply 6410 in the frame, with the return icon. */
   public static void drawFinishPanel() {
      GameDialogUi.drawMessageFrameIcon((short) 235);
      short[] frame = GameDialogUi.panelRect;
      DrawHelper.drawTextBox(finishText, frame[0] + 10, frame[4] + 10, frame[0] + 10, frame[4] + 10, frame[2] - 20,
            frame[5] - 20, colorPalette[0], 0);
      GameDialogUi.drawReturnIcon();
   }
}
