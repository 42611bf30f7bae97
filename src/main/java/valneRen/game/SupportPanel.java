package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import layout.Align;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.game.GameData.GameUtil;

/**
 * Static state for the support and battle panels, shared by every call. Arrays hold one entry per
 * list row, so the row tables read by the drawing code must have at least as many entries as the
 * list has items.
 */
public class SupportPanel {
   public static short[] altIcons;
   public static int[] rankValues;
   public static int pageIndex;
   public static int[] slotCounts;
   public static short[] unitIcons;
   public static int[] armyIds;
   public static short[] buildingIcons;
   public static short[] heroIcons;
   public static int scrollOffset;
   public static int[] tabBounds;
   public static int totalPages;
   public static short[] itemIcons;
   public static String[] officerNames;
   public static short[] frameIcons;
   public static byte viewMode;
   public static boolean listReady;
   public static int detailIndex;
   public static String noticeText;
   public static short[] rankIcons;
   public static int panelWidth;
   public static byte sortType;
   public static int focusIndex;
   public static boolean needRefresh;
   public static byte tabMode;
   public static short selectedIcon;
   public static byte[] allyStates;
   public static int panelHeight;
   public static byte filterType;
   public static short pendingIcon;
   public static long[] cityIds;
   public static int[] columnWidths;
   public static int rowSpacing;
   public static short[] troopTypes;
   public static int troopCount;
   public static String ownerName;
   public static long[] playerIds;
   public static int[] buttonXs;
   public static long cityId;
   public static int[] supportBounds;
   public static int scrollTarget;
   public static boolean[] cityDone;
   public static int[] buttonYs;
   public static byte ownerType;
   public static int[] closeBounds;
   public static long[] battleIds;
   public static int scrollMax;
   public static short[] legionIcons;
   public static int[] buttonWidths;
   public static short[] flagIcons;
   public static String cityName2;
   public static byte[] battleStates;
   public static int[] troopAmounts;
   public static int[] buttonHeights;
   public static short[] cityIcons;
   public static short cityIconId;
   public static int listCount;
   public static String[] battleNames;
   public static String[] legionNames;
   public static int[] soldierCounts;
   public static int[] tabXs;
   public static short[] skillIcons;
   public static short skillIconId;
   public static int rowHeight;
   public static short[] generalIds;
   public static String[] generalNames;
   public static int generalCount;
   public static int[] tabYs;
   public static short[] equipIcons;
   public static byte equipSlot;
   public static int selectedRow;
   public static short[] equipIds;
   public static byte[] equipLevels;
   public static long lastRequestTime;
   public static int[] tabWidths;
   public static short[] rewardIcons;
   public static byte rewardType;
   public static int rewardCount;
   public static byte[] rewardStates;
   public static byte[] questStates;
   public static int questCount;
   public static int[] tabHeights;
   public static int infoX;
   public static byte infoType;
   public static int infoY;
   public static byte[] memberRanks;
   public static byte[] memberStates;
   public static String guildName;
   public static int contentX;
   public static int contentY;
   public static int contentWidth;
   public static int currentCityIndex;
   public static byte[] officeLevels;
   public static byte[] officeStates;
   public static short officeId;
   public static int contentHeight;
   public static int detailX;
   public static int detailY;
   public static int[] detailValues;
   public static byte[] detailTypes;
   public static long guildId;
   public static int woodAmount;
   public static int stoneAmount;
   public static int ironAmount;
   public static int[] resourceAmounts;
   public static int resourceLimit;
   public static short[] resourceIcons;
   public static byte warState;
   public static int warScore;
   public static int warRank;
   public static int[] warScores;
   public static int warTurns;
   public static int warRound;
   public static long warEndTime;
   public static int attackPower;
   public static int defensePower;
   public static int[] attackValues;
   public static int[] defenseValues;
   public static boolean warActive;
   public static String warTitle;
   public static int mapX;
   public static int[] mapXs;
   public static int[] mapYs;
   public static long[] mapCityIds;
   public static int mapY;
   public static byte mapType;
   public static int mapZoom;
   public static int[] mapBounds;
   public static int[] routeXs;
   public static short[][] routeIcons;
   public static int routeCount;
   public static byte routeState;
   public static String routeName;
   public static int[] routeYs;
   public static short[] routeIds;
   public static int[][] routeSteps;
   public static short[] marchIcons;
   public static byte marchState;
   public static byte marchType;
   public static int marchCount;
   public static short[] marchIds;
   public static long[][] marchTimes;
   public static short[] taxIcons;
   public static byte taxMode;
   public static int[] taxValues;
   public static String taxText;
   public static int[] taxRates;
   public static String[] taxNames;
   public static String[][] taxLabels;
   public static short taxIconId;
   public static byte levyMode;
   public static int[] levyValues;
   public static String levyText;
   public static int levyCount;
   public static byte[] levyStates;
   public static long[][] levyTimes;
   public static int levyIndex;
   public static long campaignTime;
   public static int[] campaignValues;
   public static int campaignIndex;
   public static int campaignCount;
   public static String[] campaignNames;
   public static byte campaignState;
   public static short campaignIcon;
   public static long startTime;
   public static int startIndex;
   public static int startCount;
   public static int[] startValues;
   public static String[] startNames;
   public static int reportIndex;
   public static int reportCount;
   public static byte reportType;
   public static String reportText;
   public static short reportIcon;
   public static int[] reportValues;
   public static short[] reportIcons;
   public static short noticeIcon;
   public static int noticeCount;
   public static String noticeTitle;
   public static boolean noticeShown;
   public static long noticeTime;
   public static int[] noticeValues;
   public static long[] noticeIds;
   public static int noticeIndex;
   public static int popupX;
   public static int popupY;
   public static int popupWidth;
   public static int[] popupBounds;
   public static int[] popupValues;
   public static short popupIcon;
   public static int popupHeight;
   public static int dialogX;
   public static int dialogY;
   public static int[] dialogBounds;
   public static long dialogTime;
   public static short[] dialogIcons;
   public static int dialogIndex;
   public static boolean dialogOpen;
   public static int dialogCount;
   public static int dialogResult;
   public static short dialogIcon;
   public static short[] shopIcons;
   public static short[] shopIds;
   public static int listIndexC;
   public static int shopIndex;
   public static int shopCount;
   public static long shopTime;
   public static int shopPrice;
   public static boolean shopOpen;
   public static int[] garrisonSlotsB;
   public static long[] shopItemIds;
   public static byte[] shopStates;
   public static String mailTitle;
   public static String mailText;
   public static int[] accessSupport;
   public static String mailSender;
   public static byte[] mailStates;
   public static String[] mailTitles;
   public static String chatText;
   public static short[] chatIcons;
   public static byte chatChannel;
   public static int canOpen;
   public static int labelIndex;
   public static String[] chatLines;
   public static short[] chatIds;
   public static int rankIndex;
   public static short[] rankIds;
   public static short rankIcon;
   public static boolean rankOpen;
   public static int rankCount;
   public static byte[] rankStates;
   public static byte[] rankTypes;
   public static short[][] rankTables;
   public static short titleIcon;
   public static int titleIndex;
   public static int titleCount;
   public static byte[] titleStates;
   public static short[] titleIds;
   public static int memberIndex;
   public static String memberName;
   public static int memberCount;
   public static String[] memberNames;
   public static String[][] contactTable;
   public static int allyIndex;
   public static String allyName;
   public static int allyCount;
   public static int allyLimit;
   public static String[] allyNames;
   public static short[][] accessTable;
   public static boolean enemyShown;
   public static long enemyId;
   public static long enemyTime;
   public static int enemyCount;
   public static long[] enemyIds;
   public static byte[][] memberLevels;
   public static int[] enemyValues;
   public static String enemyName;
   public static long enemyGuildId;
   public static int[] enemyLevels;
   public static int[] enemyPowers;
   public static short[][] cityActionGrid;
   public static boolean siegeActive;
   public static String siegeName;
   public static long siegeTime;
   public static boolean siegeOpen;
   public static String[] siegeNames;
   public static String[] siegeTexts;
   public static int[] siegeValues;
   public static int siegeIndex;
   public static long siegeEndTime;
   public static long[] siegeIds;
   public static short[] siegeIcons;
   public static boolean fiefdomFlag;
   public static byte fiefMode;
   public static int[] bounds3;
   public static long[] fiefIds;
   public static byte[] fiefStates;
   public static boolean tribeShown;
   public static byte tribeMode;
   public static int[] tribeValues;
   public static int[] accessRows;
   public static short[] tribeIcons;
   public static short[] tribeIds;
   public static long tribeTime;
   public static long tribeId;
   public static byte tribeType;
   public static int[] tribeCounts;
   public static int listItemHeight;
   public static byte[] tribeStates;
   public static int tribeIndex;
   public static long tradeTime;
   public static byte tradeType;
   public static int supportState;
   public static byte[] tradeStates;
   public static int tradeIndex;
   public static boolean tradeOpen;
   public static byte tradeMode;
   public static short[] tradeIcons;
   public static byte[] tradeKinds;
   public static String[] tradeNames;
   public static long tradeId;
   public static int tradeCount;
   public static int[] tradeValues;
   public static String[] tradeTexts;
   public static short[] tradeIds;
   public static short[] giftIcons;
   public static int[] giftValues;
   public static long giftTime;
   public static String giftText;
   public static byte menuState;
   public static byte[] giftStates;
   public static byte[] giftKinds;
   public static short[] giftIds;
   public static int[] giftCounts;
   public static boolean giftOpen;
   public static int cachedCount;
   public static byte giftMode;
   public static short[] rewardIds;
   public static short[] questIcons;
   /**
    * Read once when the class loads. Everything scaled from it below is fixed at that point and
    * does not follow a later screen-size change.
    */
   public static int screenWidth = BaseUtil.getScreenW();
   public static int buttonLeft;
   public static int fontHeight;
   public static int bannerHeight;
   public static int barHeight;
   public static int baseState;
   public static int menuCount;
   public static int clickX;
   public static int buttonHeight;
   public static int colStart;
   public static int colCount;
   public static int rowCount;
   public static boolean finished;
   public static boolean activeFlag;
   public static boolean flagHidden2;
   public static final short[][] layoutTable;
   public static int cityCapacity;
   public static int rowTotal;
   public static int listWidth;
   public static int listHeight;
   public static int gridColumns;
   public static int activeCount;
   public static int contentLeft;
   public static String cityTitle;
   public static int itemRowHeight;
   public static String cityStageName;
   public static int textLineHeight;
   public static boolean[] flagArray;
   public static final short[] comfiefSizes;
   public static byte commandType;
   public static boolean announceVisible;
   public static int dialogMode;
   public static int columnCount;
   public static String stateLabel;
   public static String labelText;
   public static String activeTitle;
   public static String commandStatus;
   public static final short[][] menuRows;
   public static final short[][] labelTables;
   public static final short[][] battleRows;
   public static String[] commandKeys;
   public static String commandPrefix;
   public static boolean closing;
   public static int supportChoice;
   public static boolean cityLocked;
   public static long[] cityIds4;
   public static int pendingAction;
   public static byte pendingKind;
   public static byte actionState2;
   public static int cityKind;
   public static boolean dirtyFlag;

   // Static initializer
   static {
      BaseUtil.getScreenH();
      // Margin scaled from a 240-pixel-wide base. For example, a width of 240 gives 5 and 480
      // gives 10; integer division drops any remainder.
      buttonLeft = screenWidth * 5 / 240;
      fontHeight = BasePaint.getFontHeight();
      bannerHeight = UiKit.getScaled(8);
      // Must come after buttonLeft is set, because it is derived from it. A buttonLeft of 5 gives
      // 50.
      barHeight = buttonLeft * 2 + 40;
      baseState = 1;
      menuCount = 2;
      clickX = 3;
      buttonHeight = 4;
      colStart = 5;
      colCount = 6;
      rowCount = 7;
      finished = false;
      activeFlag = false;
      flagHidden2 = false;
      layoutTable = new short[][]{{2200, 2201}, {2253, 2252}, {2193, 2192}, {2170, 2169}, {2152, 2292}};
      cityCapacity = 2;
      rowTotal = 8;
      listWidth = 9;
      listHeight = 10;
      gridColumns = 14;
      activeCount = 15;
      contentLeft = 16;
      cityTitle = "";
      itemRowHeight = 60;
      cityStageName = "repairwall";
      // One text line plus 10 pixels of padding.
      textLineHeight = BasePaint.getFontHeight() + 10;
      flagArray = new boolean[]{false, false, false, false, false, false};
      comfiefSizes = new short[]{6759, 6760, 6761, 6762, 6764, 6765, 12041};
      commandType = 100;
      announceVisible = false;
      dialogMode = 0;
      columnCount = 1;
      stateLabel = "";
      labelText = GameUtil.localize(258, "di_\u8bf4\u660e\u56fd\u5bb6\u5f81\u6536", (String)null);
      activeTitle = "Infopanel_Common ";
      commandStatus = GameUtil.localize(267, "di_\u8bf4\u660e\u57ce\u4e3b\u7ade\u9009", (String)null);
      menuRows = new short[][]{{2217, 2216}, {2219, 2218}};
      labelTables = new short[][]{{2213, 2212}, {2211, 2210}};
      battleRows = new short[][]{{2213, 2212}, {2209, 2208}};
      commandKeys = new String[]{"popup_pro", "popup_in"};
      commandPrefix = "proPopup";
      closing = false;
      // These fields start at -1, outside any valid index. With cityKind at -1, the cityKind == 0
      // test in drawSupportList is false, so the row tables use index 1.
      supportChoice = -1;
      cityLocked = false;
      // Starts as an empty array rather than null, so length checks and loops see zero entries.
      cityIds4 = new long[0];
      pendingAction = -1;
      pendingKind = -1;
      actionState2 = -1;
      cityKind = -1;
      dirtyFlag = false;
   }


   /**
    * Draws the support list. With no items it shows a localized empty message inside the panel.
    * Otherwise it draws only the rows that intersect the visible area, clipped to the list
    * rectangle.
    */
   public static void drawSupportList() {
      MainFrame.drawMessageFrameIcon((short)310);
      int[] slots = garrisonSlotsB;
      // The slot frame is highlighted only when listIndexC is 1. The row selection frame below is
      // drawn only when it is 0, so focus is on one or the other.
      UiKit.drawSlotFrame(slots[0], slots[1], 40, slots[2], 2547, listIndexC == 1);
      if(GameUtil.countItems("SupportList") == 0) {
         short[] panel = MainFrame.panelRect;
         int textX = panel[0] + 5;
         int textY = panel[4] + 5;
         int textWidth = panel[2] - 10;
         String emptyText = TextFormat.formatLocalized(panel[5], -10, 5, textX, textY, textWidth, 276, "di_\u65e0\u652f\u6301", (String)null);
         short[] panelAgain = MainFrame.panelRect;
         UiKit.drawText(emptyText, panelAgain[0] + 10, panelAgain[4] + 10, 13421772, 0, 0);
      } else {
         int[] rect = GameUtil.getRectArray("SupportList");
         int left = rect[0];
         int top = rect[1];
         int width = rect[2];
         int height = rect[3];
         // leave room for the scroll bar when the list needs one
         int rowWidth = width + (GameUtil.hasRoom("SupportList", left + width, top + 5, height - 10)?0:20);
         // The previous clip is saved here and restored after the loop. If the restore is left
         // out, the clip stays narrowed for everything drawn afterwards.
         int[] clip = BasePaint.getClip();
         BasePaint.setClip(left, top, rowWidth, height);
         int scroll = rect[4];

         for(int row = 0; row < GameUtil.countItems("SupportList"); ++row) {
            int itemY = GameUtil.getItemAt("SupportList", row);
            // Skips rows outside the view. The first test checks that the row's top is above the
            // view's bottom. The second checks that its bottom edge is below the view's top, using
            // rect[5] divided by the item count as the row height, less 3 pixels. For example, 300
            // / 5 gives 60. The divisor is never zero, because an empty list takes the branch
            // above.
            if(itemY - rect[4] < rect[3] && rect[5] / GameUtil.countItems("SupportList") + itemY - rect[4] - 3 > 0) {
               int rowY = top + itemY - scroll;
               UiKit.drawFrameRect(5, left, rowY, rowWidth, rowHeight);
               if(selectedRow == row && listIndexC == 0) {
                  // The selection frame extends 3 pixels beyond the row on every side, which is
                  // why the width and height grow by 6.
                  UiKit.drawFrameRect(3, left - 3, LayoutMath.offsetSum(top, -3, itemY, scroll), rowWidth + 6, rowHeight + 6);
               }

               int textLeft = left + 5;
               int lineHeight = rowHeight;
               boolean highlighted = listIndexC == 0 && currentCityIndex == row;
               // The icon, name, level and title all pick the same table row: cachedCount when
               // cityKind is 0, otherwise 1. All four lookups must stay in step, or a row mixes
               // data from different tables.
               short icon = UiKit.toResId(accessTable[cityKind == 0?cachedCount:1][row], 0);
               int iconHeight = BaseRes.getResHeight(icon, 0);
               int iconWidth = BaseRes.getResWidth(icon, 0);
               int iconX = textLeft + 5;
               StringBuilder builder = TextUtil.beginLine(lineHeight, iconHeight, 2, rowY, icon, iconX, 0);
               builder.append(contactTable[cityKind == 0?cachedCount:1][row]);
               builder.append("(");
               String nameText = TextFormat.appendLocalized(builder, memberLevels[cityKind == 0?cachedCount:1][row], 1586, "di_\u7ea7", (String)null, ")");
               int afterIcon = iconX + iconWidth;
               // The name starts after the icon, plus the buttonLeft margin and 5 pixels.
               int nameX = buttonLeft + afterIcon + 5;
               int nameY = TextUtil.measureY(fontHeight, 2, rowHeight, 2, rowY);
               StringBuilder titleBuilder = TextUtil.appendText(highlighted?3381657:MainFrame.colors[2], nameText, nameX, nameY, 0)
                       .append(GameUtil.localize(224, "di_\u5b98\u804c", (String)null));
               String titleText = LayoutHelper.buildDataString(cityActionGrid[cityKind == 0?cachedCount:1][row], titleBuilder);
               int titleX = afterIcon + buttonLeft + 5;
               int lineStep = fontHeight;
               // The title line is placed one font height below the name line within the same row.
               int titleY = TextUtil.measureY(lineStep, 2, rowHeight, 2, rowY + lineStep);
               BasePaint.setColor(highlighted?8321219:MainFrame.colors[2]);
               BasePaint.drawString(titleText, titleX, titleY, 0);
            }
         }

         BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      }

   }

   /**
    * The result byte is read before consumeReply is called. A result of 0 shows the success tip,
    * sets a cooldown of 60 and lays out the header again. Negative codes map to localized tips.
    * Any other value leaves the message as an empty string.
    */
   public static void showDispatchResult(String reply) {
      byte result = BaseIO.readByte(reply);
      consumeReply(reply);
      // Cleared on every reply, whether the result is success or failure.
      UiKit.pendingFlag = false;
      if(result == 0) {
         UiKit.showTip(GameUtil.localize(305, "di_\u63d0\u793a\u9a71\u9010\u5c01\u5730", (String)null));
         CityPageFlow.cooldown = 60;
         CityPageFlow.layoutHeader();
      } else {
         String message = "";
         if(result == -1) {
            message = GameUtil.localize(306, "di_\u63d0\u793a\u6ca1\u6709\u519b\u961f", (String)null);
         } else if(result == -2) {
            message = GameUtil.localize(307, "di_\u63d0\u793a\u6ca1\u6709\u6743\u9650", (String)null);
         } else if(result == -2) {
            message = GameUtil.localize(308, "di_\u63d0\u793a\u9a71\u9010\u5931\u8d25", (String)null);
         }

         UiKit.showTip(message);
      }

   }

   /**
    * Always returns -1. When checkNewsReturn gives 0, pageIndex is reset and the method returns
    * before any input or campaign check.
    */
   public static int updateBattleMenu() {
      if(MainFrame.checkNewsReturn() == 0) {
         pageIndex = 0;
         return -1;
      } else {
         int pointerState = UiKit.getPointerState();
         boolean confirmed;
         // Input is read only when the pointer state is 0. In any other state confirmed is false,
         // but a pointer state of 2 still runs the action at the bottom.
         if(pointerState == 0) {
            GameUtil.updateTabs("battle_lablname", 3);
            int tab = GameUtil.getLabelIndex("battle_lablname");
            // The press is stored in confirmed before the input state is cleared. The matching
            // action runs further down, after focus handling.
            if(BaseInput.isSingleKeyPressed(65536)) {
               BaseInput.clearState();
               confirmed = true;
            } else {
               confirmed = false;
            }

            int current = labelIndex;
            // If the tab is unchanged, this frame only moves focus. A tab change goes to the else
            // branch, which rebuilds the button rectangles and resets focus.
            if(tab == current) {
               if(current == 0) {
                  // Tab 0 has three buttons. canOpen 0 is the right one (accessSupport), 1 the
                  // left one (bounds3), and 2 the middle one (accessRows). A pointer hit sets the
                  // touch rectangle; a key choice clears it.
                  if(BaseInput.isPointerAction(1, accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3])) {
                     canOpen = 0;
                     UiKit.setTouchRect(accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3]);
                  } else if(BaseInput.isSingleKeyPressed(262144)) {
                     canOpen = 0;
                     UiKit.clearTouch();
                  } else if(BaseInput.isPointerAction(1, bounds3[0], bounds3[1], bounds3[2], bounds3[3])) {
                     canOpen = 1;
                     UiKit.setTouchRect(bounds3[0], bounds3[1], bounds3[2], bounds3[3]);
                  } else if(BaseInput.isSingleKeyPressed(131072)) {
                     canOpen = 1;
                     UiKit.clearTouch();
                  } else if(BaseInput.isPointerAction(1, accessRows[0], accessRows[1], accessRows[2], accessRows[3])) {
                     canOpen = 2;
                     UiKit.setTouchRect(accessRows[0], accessRows[1], accessRows[2], accessRows[3]);
                  } else if(BaseInput.isSingleKeyPressed(65536)) {
                     BaseInput.clearState();
                  } else if(BaseInput.isSingleKeyPressed(2)) {
                     int choice = canOpen;
                     if(choice != 0) {
                        if(choice == 1) {
                           canOpen = 2;
                        } else if(choice == 2) {
                           canOpen = 0;
                        }
                     }

                     BaseInput.clearState();
                  } else if(BaseInput.isSingleKeyPressed(1)) {
                     int choice = canOpen;
                     if(choice == 0) {
                        canOpen = 2;
                     } else if(choice == 2) {
                        canOpen = 1;
                     }

                     BaseInput.clearState();
                  }
               } else if(current == 1) {
                  currentCityIndex = GameUtil.getSelectedIndex("battleinfolist");
                  if(BaseInput.isPointerAction(1, supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3])) {
                     supportState = 1;
                     UiKit.setTouchRect(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
                  } else if(BaseInput.isSingleKeyPressed(262144)) {
                     supportState = 1;
                     UiKit.clearTouch();
                  }

                  // While the support button has focus, key 1 or key 2 returns focus to the list
                  // (supportState 0).
                  if(supportState != 0) {
                     if(BaseInput.isSingleKeyPressed(1)) {
                        if(supportState == 1) {
                           supportState = 0;
                        }

                        BaseInput.clearState();
                     } else if(BaseInput.isSingleKeyPressed(65536)) {
                        BaseInput.clearState();
                     } else if(BaseInput.isSingleKeyPressed(2)) {
                        if(supportState == 1) {
                           supportState = 0;
                        }

                        BaseInput.clearState();
                     }
                  }

                  selectedRow = GameUtil.getListIndex("battleinfolist", 3);
                  // the list reports leaving its ends through offset or out-of-range indexes
                  if(GameUtil.countItems("battleinfolist") != 0) {
                     int row = selectedRow;
                     // Values of 10000 or more carry a row plus 10000, for example 10002 becomes
                     // row 2, and focus goes back to the list. A value equal to the count moves
                     // focus to the support button and keeps the last row. A value of -1 selects
                     // row 1 with the button focused. Values of -100 or below decode as -row -
                     // 100, so -103 becomes 3.
                     if(row >= 10000) {
                        selectedRow = row - 10000;
                        supportState = 0;
                     } else if(row == GameUtil.countItems("battleinfolist")) {
                        row = GameUtil.countItems("battleinfolist") - 1;
                        selectedRow = row;
                        if(row == GameUtil.countItems("battleinfolist") - 1) {
                           supportState = 1;
                        }
                     } else {
                        row = selectedRow;
                        if(row == -1) {
                           selectedRow = 1;
                           supportState = 1;
                        } else if(row <= -100) {
                           selectedRow = -row - 100;
                           supportState = 0;
                        }
                     }
                  }
               }
            } else {
               labelIndex = tab;
               if(tab == 0) {
                  int btnWidth = UiKit.getScaledWidth(40);
                  int wideWidth = UiKit.getScaledWidth(41);
                  int btnHeight = UiKit.getScaled(40);
                  int[] rightRect = new int[4];
                  short[] panel = MainFrame.panelRect;
                  // Right-aligned to the panel. A panel at x 0 that is 240 wide, with a 40-pixel
                  // button, gives x 200.
                  rightRect[0] = panel[0] + panel[2] - btnWidth;
                  rightRect[1] = MainFrame.bottomY;
                  rightRect[2] = btnWidth;
                  rightRect[3] = btnHeight;
                  accessSupport = rightRect;
                  // The left button uses scaled width 41, while the other two use 40.
                  bounds3 = new int[]{MainFrame.panelRect[0], MainFrame.bottomY, wideWidth, btnHeight};
                  int[] middleRect = new int[4];
                  short[] panelAgain = MainFrame.panelRect;
                  short panelLeft = panelAgain[0];
                  middleRect[0] = Align.center(panelAgain[2], btnWidth, 2, panelLeft);
                  middleRect[1] = MainFrame.bottomY;
                  middleRect[2] = btnWidth;
                  middleRect[3] = btnHeight;
                  accessRows = middleRect;
                  // Each switch to tab 0 starts focus on the right button.
                  canOpen = 0;
               } else if(tab == 1) {
                  int btnWidth = UiKit.getScaledWidth(40);
                  int btnHeight = UiKit.getScaled(40);
                  int[] rightRect = new int[4];
                  short[] panel = MainFrame.panelRect;
                  rightRect[0] = panel[0] + panel[2] - btnWidth;
                  rightRect[1] = MainFrame.bottomY;
                  rightRect[2] = btnWidth;
                  rightRect[3] = btnHeight;
                  supportBounds = rightRect;
                  // listCount is read after this sync, so it reflects the refreshed report data.
                  syncReportComps();
                  selectedRow = 0;
                  supportState = 0;
                  int count = listCount;
                  rowHeight = LayoutHelper.measureLineHeight("battleinfolist", 3);
                  listItemHeight = BasePaint.getFontHeight() * 6;
                  // Rows are never shorter than 60 pixels, whatever the measured line height.
                  if(rowHeight < 60) {
                     rowHeight = 60;
                  }

                  short[] listRect = new short[4];
                  short[] area = altIcons;
                  // Insets the list 5 pixels from the altIcons area and trims 30 from the width
                  // and 10 from the height. The values are cast to short, so they must fit that
                  // range.
                  listRect[0] = (short)(area[0] + 5);
                  listRect[1] = (short)(area[1] + 5);
                  listRect[2] = (short)(area[2] - 30);
                  listRect[3] = (short)(area[3] - 10);
                  // Items are added only when layout returns 0. Rows whose cityDone entry is false
                  // get six font lines of height; the others get rowHeight. cityDone needs at
                  // least listCount entries.
                  if(GameUtil.layoutList("battleinfolist", listRect) == 0) {
                     for(int item = 0; item < count; ++item) {
                        if(!cityDone[item]) {
                           GameUtil.addListItem("battleinfolist", listItemHeight);
                        } else {
                           GameUtil.addListItem("battleinfolist", rowHeight);
                        }
                     }
                  }

                  GameUtil.selectItem("battleinfolist", 0);
               }
            }
         } else {
            confirmed = false;
         }

         // Runs the focused action on pointer state 2 or a confirm press. On tab 0: 1 starts
         // expedition setup, 2 shows a tip, and 0 resets pageIndex and refreshes the city info. On
         // tab 1: 0 opens the army list for the selected city, and 1 leaves the page.
         if(pointerState == 2 || confirmed) {
            int current = labelIndex;
            if(current == 0) {
               int choice = canOpen;
               if(choice == 1) {
                  menuState = 64;
                  AttackPanel.setupExped(null, 13, cityId, cityName2);
               } else if(choice == 2) {
                  UiKit.showError(GameUtil.localize(284, "di_\u63d0\u793a\u6218\u672a\u5f00\u653e", (String)null), 1);
               } else if(choice == 0) {
                  pageIndex = 0;
                  refreshCityInfo();
               }
            } else if(current == 1) {
               int state = supportState;
               if(state == 0) {
                  // currentCityIndex comes from the list selection, so it must be a valid index
                  // into cityIds.
                  ArmyListPage.showEntry(cityIds[currentCityIndex], 2);
               } else if(state == 1) {
                  // Input, panel and cache are all cleared before invokeReturn, so the returning
                  // page starts without leftover state.
                  BaseInput.clearState();
                  GameUtil.resetPanel();
                  CacheManager.clearCache();
                  PageMain.invokeReturn();
               }
            }
         }

         // When the campaign time reaches zero, both requests are sent once; finished latches to
         // stop them repeating on every call. From then on, refreshFlag is set on each call.
         if(getCampaignRemainTime() == 0L && !finished) {
            sendCampaignRoleList(cityId, cityName2);
            requestCampaignInfo(cityId, cityName2);
            finished = true;
         }

         if(finished) {
            UiKit.refreshFlag = true;
         }

         return -1;
      }
   }
}
