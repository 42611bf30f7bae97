package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import layout.Align;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import android.support.v13.app.a_2;
import app.dialog.DialogHelper;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import city.CityView;
import core.Engine;
import layout.AlignUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.BattleData;
import valneRen.data.CityData;
import valneRen.data.CityInfoData;
import valneRen.data.CountryData;
import valneRen.data.DataManager;
import valneRen.data.DataUtil;
import valneRen.data.GameState;
import valneRen.data.NetRequest;
import valneRen.data.RoleData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.SoldierData.BagConfig;
import valneRen.gameHD.AutoSettingsStore;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.AutoSettingsStore.Layout;
import valneRen.gameHD.HdRenderer;
import valneRen.gameHD.RolePanel;
import widget.ButtonFactory;
import widget.Components;
import widget.WidgetUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.game.GameData.GameUtil;
import kit.PaintOps;
import valneRen.data.DrawMath;
import valneRen.data.DrawUtil;

import valneRen.data.NetSender;
import valneRen.data.PlayerData;
/**
 * Static state for the support and battle panels, shared by every call. Arrays hold one entry per
 * list row, so the row tables read by the drawing code must have at least as many entries as the
 * list has items.
 */
public class SupportPanel {

    /*
     * Static state for the city info panel; refreshCityInfo rebuilds the "cityinfo" button group from
     * this state, and the handlers below update it from server replies.
     */

    /*
     * Static state and handlers for one panel. Every field is static, so all callers share a single
     * panel state.
     */

    /*
     * City management page: the "citymenu" tabs, their sub pages and the manage actions.
     */

    /*
     * Static state for the city information panel and its sub-pages; every field is shared, so only
     * one panel can be active at a time.
     */

    /*
     * Static state for the city support pages; currentPageID selects what drawCurrentPage draws each
     * frame.
     */

    /*
     * Static state and handlers for the support panel: its menu tick, drawing, input and the collect
     * request and reply. Every field is shared, so one instance of the panel is live at a time.
     */

    // Static state for the support, report and access menus of the city campaign panel, and the
    // update routine that steps through them.
    // Declared elsewhere in this class and used here:
    //   public static int updateBattleMenu()
    //   public static long getCampaignRemainTime()
    //   public static void requestCityOwnerCampaignCtrl(long cityId, String cityName, long value, String text, int mode)
    //   public static void requestCampaignInfo(long cityId, String cityName)
    //   public static void sendCampaignRoleList(long cityId, String cityName)
    //   public static void sendCampaignInfoRequest(long cityId, String cityName, long value, String text)
    //   public static void initCompMenu()
    //   public static void openNotice(String announceKey)
    //   public static void initOtherCompList(int index)
    //   public static void initSupportList()
    //   public static void initAccessLabels()
    //   public static int handleTouchInput()
    //   public static int runMenuTick()
    //   public static int update()
    //   public static int handleComfiefCommand()
    //   public static int updateInput()
    //   public static int updateSelection()
    //   public static int updateSupportSelection()
    //   public static int updateOtherCompSelection()

    /*
     * Static state for one dialog panel. supportState holds the focused control: 0 the detail frame, 1
     * the timeList button, 2 the member list, 3 the header city button, 4 the hint button.
     */

    /*
     * Static state for the city support panel. The draw routine only reads these fields, so they must
     * be filled before it runs and keep their array lengths between frames.
     */

    /*
     * All list state is static, so the two lists "OtherCompList" and "SupportList" share fields such
     * as selectedRow and currentCityIndex.
     */

    /*
     * Access dialog with two tabs: the access buttons and the join-battle list.
     */
   public static short[] altIcons;
   public static int[] rankValues;
    /**
     * Selects the sub-page that updateCityAction drives; 0 is the main city info form and every
     * sub-page returns here when it ends.
     */
    /**
     * Ranges from 0 to 5, with two entries per rank tab. It is -1 just after a tab switch, until
     * the next frame resolves it.
     */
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
    /**
     * -1 means off the row, 0 the list, and 1 to 3 the left, middle and right buttons.
     */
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
	/** 当前选中的列表项 */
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
    /**
     * Tap rectangle as {x, y, width, height}; pages 10 and 11 read all four entries, so it must
     * hold at least four values.
     */
   public static int[] accessSupport;
   public static String mailSender;
   public static byte[] mailStates;
   public static String[] mailTitles;
   public static String chatText;
   public static short[] chatIcons;
   public static byte chatChannel;
    /**
     * Focused button in pages 10 and 11: 0 closes, 1 sends the country collect request, 2 opens
     * the text page.
     */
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
   /**
    * Selects the menu that updateState steps: 0 main, 2 competitor menu, 4 report list, 6 support
    * list, 8 other competitors, 14 access list, 52 and 18 selection pages, 65 lookup wait, 67
    * notice, 68 support selection.
    */
   public static int menuState;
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
      bannerHeight = DrawHelper.scaledHeight(8);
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
      labelText = app.ui.CityBattleScreen.localize(258, "di_\u8bf4\u660e\u56fd\u5bb6\u5f81\u6536", null);
      activeTitle = "Infopanel_Common ";
      commandStatus = app.ui.CityBattleScreen.localize(267, "di_\u8bf4\u660e\u57ce\u4e3b\u7ade\u9009", null);
      menuRows = new short[][]{{2217, 2216}, {2219, 2218}};
      labelTables = new short[][]{{2213, 2212}, {2211, 2210}};
      battleRows = new short[][]{{2213, 2212}, {2209, 2208}};
      commandKeys = new String[]{"popup_pro", "popup_in"};
      commandPrefix = "proPopup";
      closing = false;
      // These fields start at -1, outside any valid index. With cityKind at -1, the cityKind == 0
      // test in drawSupportList is false, so the row tables use index 1.
      supportChoice = -1;
      // no slot state yet: a campaign role list (4932) that comes before the campaign info (4928) leaves the page as it is
      listModes = new byte[]{-1, -1};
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
      GameDialogUi.drawMessageFrameIcon((short)310);
      // the focus the update keeps (supportActionCode: 0 the list, 1 the return) is the one drawn
      listIndexC = supportActionCode;
      int[] slots = garrisonSlotsB;
      // The slot frame is highlighted only when listIndexC is 1. The row selection frame below is
      // drawn only when it is 0, so focus is on one or the other.
      DrawHelper.drawSlotFrame(slots[0], slots[1], 40, slots[2], 2547, listIndexC == 1);
      if(GameUtil.countItems("SupportList") == 0) {
         short[] panel = GameDialogUi.panelRect;
         int textX = panel[0] + 5;
         int textY = panel[4] + 5;
         int textWidth = panel[2] - 10;
         String emptyText = TextFormat.formatLocalized(panel[5], -10, 5, textX, textY, textWidth, 276, "di_\u65e0\u652f\u6301", (String)null);
         short[] panelAgain = GameDialogUi.panelRect;
         DrawHelper.drawText(emptyText, panelAgain[0] + 10, panelAgain[4] + 10, 13421772, 0, 0);
      } else {
         int[] rect = app.ui.CityBattleScreen.getTabIndexArray("SupportList");
         int left = rect[0];
         int top = rect[1];
         int width = rect[2];
         int height = rect[3];
         // leave room for the scroll bar when the list needs one
         int rowWidth = width + (app.ui.CityBattleScreen.drawItemRect("SupportList", left + width, top + 5, height - 10)?0:20);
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
               DrawHelper.drawFrameRect(5, left, rowY, rowWidth, rowHeight);
               if(selectedRow == row && listIndexC == 0) {
                  // The selection frame extends 3 pixels beyond the row on every side, which is
                  // why the width and height grow by 6.
                  DrawHelper.drawFrameRect(3, left - 3, LayoutMath.alignEnd(top, -3, itemY, scroll), rowWidth + 6, rowHeight + 6);
               }

               int textLeft = left + 5;
               int lineHeight = rowHeight;
               boolean highlighted = listIndexC == 0 && currentCityIndex == row;
               // The icon, name, level and title all pick the same table row: cachedCount when
               // cityKind is 0, otherwise 1. All four lookups must stay in step, or a row mixes
               // data from different tables.
               short icon = DrawHelper.toResId(accessTable[cityKind == 0?cachedCount:1][row], 0);
               int iconHeight = BaseRes.getResHeight(icon, 0);
               int iconWidth = BaseRes.getResWidth(icon, 0);
               int iconX = textLeft + 5;
               StringBuilder builder = TextUtil.buildItemLine(lineHeight, iconHeight, 2, rowY, icon, iconX, 0);
               builder.append(contactTable[cityKind == 0?cachedCount:1][row]);
               builder.append("(");
               String nameText = TextFormat.appendLocalized(builder, memberLevels[cityKind == 0?cachedCount:1][row], 1586, "di_\u7ea7", (String)null, ")");
               int afterIcon = iconX + iconWidth;
               // The name starts after the icon, plus the buttonLeft margin and 5 pixels.
               int nameX = buttonLeft + afterIcon + 5;
               int nameY = TextUtil.centerY(fontHeight, 2, rowHeight, 2, rowY);
               StringBuilder titleBuilder = DrawHelper.drawLine(highlighted?3381657:GameDialogUi.colors[2], nameText, nameX, nameY, 0)
                       .append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null));
               String titleText = LayoutHelper.buildDataString(cityActionGrid[cityKind == 0?cachedCount:1][row], titleBuilder);
               int titleX = afterIcon + buttonLeft + 5;
               int lineStep = fontHeight;
               // The title line is placed one font height below the name line within the same row.
               int titleY = TextUtil.centerY(lineStep, 2, rowHeight, 2, rowY + lineStep);
               BasePaint.setColor(highlighted?8321219:GameDialogUi.colors[2]);
               BasePaint.drawString(titleText, titleX, titleY, 0);
            }
         }

         BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      }

   }

    public static void drawAccessSupportList() {
        GameDialogUi.drawMessageFrameIcon((short) 304);
        int[] tabs = SupportPanel.tabRect;
        DrawHelper.drawTab(tabs[0], tabs[1], 40, tabs[2], 2547, focusArea == 1);
        if (GameUtil.listSize("AccessSupportList") == 0) {
            short[] content = GameDialogUi.panelRect;
            DrawHelper.drawBox(5, content[0] + 5, content[4] + 5, content[2] - 10, content[5] - 10);
            int textId;
            String textKey;
            // An empty list shows either the request-pending text or the no-support text,
            // depending on noSupport.
            if (!noSupport) {
                textId = 53;
                textKey = "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42";
            } else {
                textId = 276;
                textKey = "di_\u65e0\u652f\u6301";
            }
            String text = app.ui.CityBattleScreen.localize(textId, textKey, null);
            short[] contentBounds = GameDialogUi.panelRect;
            DrawHelper.drawText(text, contentBounds[0] + 10, contentBounds[4] + 10, 13421772, 0, 0);
        } else {
            int[] info = app.ui.CityBattleScreen.getTabIndexArray("AccessSupportList");
            int x = info[0];
            int y = info[1];
            int w = info[2];
            int h = info[3];
            // When drawListScroll returns false, the rows get the extra 20 pixels beside the list.
            // Otherwise that space is left for the scroll bar.
            int width = w + (app.ui.CityBattleScreen.drawItemRect("AccessSupportList", x + w, y + 5, h - 10) ? 0 : 20);
            // The caller's clip is saved here and restored after the rows are drawn.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(x, y, width, h);
            for (int i = 0; i < GameUtil.listSize("AccessSupportList"); i++) {
                int itemY = GameUtil.listItemY("AccessSupportList", i);
                // Rows starting at or below the bottom of the visible area are not drawn.
                if (itemY - info[4] < info[3]) {
                    int offset = itemY - info[4];
                    // skip rows scrolled above the visible area
                    if (info[5] / GameUtil.listSize("AccessSupportList") + offset - 3 > 0) {
                        int rowY = y + itemY;
                        DrawHelper.drawBox(5, x, rowY, width, itemHeight);
                        if (hoverIndex == i && focusArea == 0) {
                            // The hover frame extends 2 pixels past each side and 3 pixels above
                            // and below the row.
                            DrawHelper.drawBox(3, x - 2, y - 3 + itemY, width + 4, itemHeight + 6);
                        }
                        int iconX = x + 5;
                        int rowHeight = itemHeight;
                        int highlight;
                        if (focusArea == 0 && selectedIndex == i) {
                            highlight = 1;
                        } else {
                            highlight = 0;
                        }
                        // Every row reads from the first sub-array of accessTable, contactTable, memberLevels and
                        // cityActionGrid. Each of those must hold at least as many entries as the list.
                        short icon = DrawHelper.iconRes(accessTable[0][i], 0);
                        int resHeight = BaseRes.getResHeight(icon, 0);
                        int resWidth = BaseRes.getResWidth(icon, 0);
                        int iconLeft = DrawHelper.drawIcon(rowHeight, resHeight, 2, rowY, icon, iconX, 0, iconX, 5);
                        String nameText = TextFormat.appendLocalized(new StringBuilder().append(contactTable[0][i]).append("("), memberLevels[0][i], 1586,
                                "di_\u7ea7", null, ")");
                        int textLeft = iconLeft + resWidth;
                        int nameX = SupportPanel.iconGap + textLeft + 5;
                        // The name line sits a third of the font height below the row top and the
                        // title line four thirds below it. With an 18-pixel font that is 6 and 24.
                        int nameY = BasePaint.getFontHeight() / 3 + rowY;
                        StringBuilder builder = DrawHelper.drawLine(highlight != 0 ? 3381657 : GameDialogUi.colors[2], nameText, nameX, nameY, 0)
                                .append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null));
                        String titleLine = LayoutHelper.buildDataString(cityActionGrid[0][i], builder);
                        int titleX = textLeft + SupportPanel.iconGap + 5;
                        int titleY = BasePaint.getFontHeight() * 4 / 3 + rowY;
                        BasePaint.setColor(highlight != 0 ? 3381657 : GameDialogUi.colors[2]);
                        BasePaint.drawString(titleLine, titleX, titleY, 0);
                    }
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
      readFiefPages(reply);
      // Cleared on every reply, whether the result is success or failure.
      DrawHelper.pendingFlag = false;
      if(result == 0) {
         DrawHelper.showTip(app.ui.CityBattleScreen.localize(305, "di_\u63d0\u793a\u9a71\u9010\u5c01\u5730", null));
         CityPageFlow.cooldown = 60;
         CityPageFlow.layoutHeader();
      } else {
         String message = "";
         if(result == -1) {
            message = app.ui.CityBattleScreen.localize(306, "di_\u63d0\u793a\u6ca1\u6709\u519b\u961f", null);
         } else if(result == -2) {
            message = app.ui.CityBattleScreen.localize(307, "di_\u63d0\u793a\u6ca1\u6709\u6743\u9650", null);
         } else if(result == -2) {
            message = app.ui.CityBattleScreen.localize(308, "di_\u63d0\u793a\u9a71\u9010\u5931\u8d25", null);
         }

         DrawHelper.showTip(message);
      }

   }

   /**
    * Always returns -1. When checkNewsReturn gives 0, pageIndex is reset and the method returns
    * before any input or campaign check.
    */
   public static int updateBattleMenu() {
      if(GameDialogUi.checkNewsReturn() == 0) {
         pageIndex = 0;
         return -1;
      } else {
         int pointerState = DrawHelper.getPointerState();
         boolean confirmed;
         // Input is read only when the pointer state is 0. In any other state confirmed is false,
         // but a pointer state of 2 still runs the action at the bottom.
         if(pointerState == 0) {
            ui.UiControls.handleListInput("battle_lablname", 3);
            int tab = GameUtil.getByteValue("battle_lablname");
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
                     DrawHelper.setPressedRect(accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3]);
                  } else if(BaseInput.isSingleKeyPressed(262144)) {
                     canOpen = 0;
                     DrawHelper.pressButton();
                  } else if(BaseInput.isPointerAction(1, bounds3[0], bounds3[1], bounds3[2], bounds3[3])) {
                     canOpen = 1;
                     DrawHelper.setPressedRect(bounds3[0], bounds3[1], bounds3[2], bounds3[3]);
                  } else if(BaseInput.isSingleKeyPressed(131072)) {
                     canOpen = 1;
                     DrawHelper.pressButton();
                  } else if(BaseInput.isPointerAction(1, accessRows[0], accessRows[1], accessRows[2], accessRows[3])) {
                     canOpen = 2;
                     DrawHelper.setPressedRect(accessRows[0], accessRows[1], accessRows[2], accessRows[3]);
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
                  currentCityIndex = app.ui.CityBattleScreen.getDataIndex("battleinfolist");
                  if(BaseInput.isPointerAction(1, supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3])) {
                     supportState = 1;
                     DrawHelper.setPressedRect(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
                  } else if(BaseInput.isSingleKeyPressed(262144)) {
                     supportState = 1;
                     DrawHelper.pressButton();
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

                  selectedRow = app.ui.CityBattleScreen.handleListInput("battleinfolist", 3);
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
                  int btnWidth = DrawHelper.scaledWidth(40);
                  int wideWidth = DrawHelper.scaledWidth(41);
                  int btnHeight = DrawHelper.scaledHeight(40);
                  int[] rightRect = new int[4];
                  short[] panel = GameDialogUi.panelRect;
                  // Right-aligned to the panel. A panel at x 0 that is 240 wide, with a 40-pixel
                  // button, gives x 200.
                  rightRect[0] = panel[0] + panel[2] - btnWidth;
                  rightRect[1] = GameDialogUi.bottomY;
                  rightRect[2] = btnWidth;
                  rightRect[3] = btnHeight;
                  accessSupport = rightRect;
                  // The left button uses scaled width 41, while the other two use 40.
                  bounds3 = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, wideWidth, btnHeight};
                  int[] middleRect = new int[4];
                  short[] panelAgain = GameDialogUi.panelRect;
                  short panelLeft = panelAgain[0];
                  middleRect[0] = Align.center(panelAgain[2], btnWidth, 2, panelLeft);
                  middleRect[1] = GameDialogUi.bottomY;
                  middleRect[2] = btnWidth;
                  middleRect[3] = btnHeight;
                  accessRows = middleRect;
                  // the panel (drawBattlePanel) draws the right and middle buttons under these names
                  confirmButtonRect = accessSupport;
                  tierBounds = accessRows;
                  // Each switch to tab 0 starts focus on the right button.
                  canOpen = 0;
               } else if(tab == 1) {
                  int btnWidth = DrawHelper.scaledWidth(40);
                  int btnHeight = DrawHelper.scaledHeight(40);
                  int[] rightRect = new int[4];
                  short[] panel = GameDialogUi.panelRect;
                  rightRect[0] = panel[0] + panel[2] - btnWidth;
                  rightRect[1] = GameDialogUi.bottomY;
                  rightRect[2] = btnWidth;
                  rightRect[3] = btnHeight;
                  supportBounds = rightRect;
                  backButtonRect = supportBounds;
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
                  if(app.ui.CityBattleScreen.addList("battleinfolist", listRect) == 0) {
                     for(int item = 0; item < count; ++item) {
                        if(!cityDone[item]) {
                           GameUtil.addListItem("battleinfolist", listItemHeight);
                        } else {
                           GameUtil.addListItem("battleinfolist", rowHeight);
                        }
                     }
                  }

                  GameUtil.selectItem("battleinfolist", 0);
                  app.ui.CityBattleScreen.countRows("battleinfolist");
                  // the panel (drawBattlePanel) draws a row not done this high (six lines)
                  highlightColor = listItemHeight;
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
                  DrawHelper.showAlert(app.ui.CityBattleScreen.localize(284, "di_\u63d0\u793a\u6218\u672a\u5f00\u653e", null), 1);
               } else if(choice == 0) {
                  pageIndex = 0;
                  refreshCityInfo();
               }
            } else if(current == 1) {
               int state = supportState;
               if(state == 0) {
                  // currentCityIndex comes from the list selection, so it must be a valid index
                  // into cityIds.
                  ArmyListPage.openTimerPage(cityIds[currentCityIndex], 2);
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
            DrawHelper.markDirty();
         }

         return -1;
      }
   }

    public static short[] battleListRect;

    public static int preItem;

    public static short[] middleButtonRect;

    public static int[] secondRoleAmounts;

    public static short[] headerRect;

    public static short[] leftButtonRect;

    public static String[] thirdRoleNames;

    public static short[] thirdRoleLevels;

    public static int compMenuIndex;

    public static boolean hitSlot4;

    public static byte[] thirdRoleKinds;

    public static int closeReportRect;

    public static long[] thirdRoleStartTimes;

    public static int[] itemIds;

    public static short[] battleAreaRect;

    public static long[] thirdRoleEndTimes;

    public static long separatorByte;

    public static int[] roleListRightRect;

    public static boolean[] thirdRoleFinished;

    public static int[] itemCounts;

    public static short[] thirdRoleCounts;

    public static String city;

    public static int[] thirdRoleAmounts;

    public static int[] itemValues;

    public static short cornerX;

    public static int roleCount;

    public static int[] thirdRoleTotals;

    public static short[] iconIds;

    public static short cornerY;

    public static int supportRowHeight;

    public static int cityIndex;

    public static int[] itemStates;

    public static short[] textIds;

    public static byte sideFlag;

    public static int roleListIndex;

    public static long totemCityId;

    public static long[][] itemPrices;

    public static short[] imageIds;

    public static byte relation;

    public static int separator;

    public static int[] itemLevels;

    public static int itemCount;

    public static byte acceptable;

    public static String totemCityName;

    public static int zoneA;

    public static short totemType;

    public static int pageNumber;

    public static int zoneB;

    public static long hoverX;

    public static int pageCount;

    public static int energy;

    public static byte resultCode;

    public static int cooldown;

    public static long requestTime;

    public static int vitality;

    public static String tipText;

    public static int durability;

    public static int[] supportTextRect;

    /**
     * Tabs 0 to 2 are the repair tabs with the fixwall buttons; 3 to 5 are the paged rank tabs.
     */
    public static byte tabIndex;

    public static int playerCount;

    public static int[] supportIconRect;

    public static byte tabCount;

    public static String displayCityName;

    public static int[] supportButtonRect;

	/** 城池等级 */
    public static short cityLevel;

    public static int supportIndex;

    public static int[] selectedIds;

    public static String cityCode;

    public static int[] roleListLeftRect;

    public static String cityDescription;

    public static int roleListScroll;

    public static long lastTime;

    public static int population;

    public static int roleListSize;

    public static int wellbeing;

    public static int selectIndex;

    public static String titleText;

    public static int[] detailRect;

    public static int[] infoRect;

    public static int infoIndex;

    public static boolean hasSeigneur;

    public static int infoCount;

    public static long targetId;

    public static long[] roleIds;

    public static byte[] listModes;

    public static String targetName;

    public static String roleName;

    public static int[] buttonRect;

    public static byte[] roleTypes;

    public static String[] roleNames;

    public static short[] roleLevels;

    public static int buttonIndex;

    public static int battleMenuIndex;

    public static short selectedLevel;

    public static int detailMode;

    public static String[] firstRoleNames;

    public static short[] firstRoleLevels;

    public static byte selectedType;

    public static byte[] firstRoleKinds;

    public static short[] firstRoleCounts;

    public static boolean waitingReply;

    public static String[] secondRoleNames;

    public static int[] textPageRect;

    public static short[] secondRoleLevels;

    public static short[] layoutRect;

    public static String textPageContent;

    public static int pageState;

    public static byte[] secondRoleKinds;

    public static boolean showDetail;

    public static int maxIndex;

    public static byte pageType;

    public static short[] secondRoleCounts;

    public static int W = BaseUtil.getScreenW();

    public static int offsetX;

    public static int offsetY;

    public static int frameCount;

    public static boolean isRequesting;

    public static int boxX;

    public static int boxY;

    public static int boxWidth;

    public static int boxHeight;

    public static int boxRight;

    public static int boxBottom;

    public static boolean[] roleSelected;

    public static byte openerType;

    public static boolean tipShown;

    public static String textBoxName;

    public static byte battleType;

    public static int panelFlag;

    public static boolean isDirty;

    public static void loadConfigFile(String option) {
        // This reply uses the same error-first convention: 1 shows the error, and any other value
        // is followed by the common data.
        if (BaseIO.readByte(option) != 1) {
            readCommonData(option);
        } else {
            CityData.showError(option);
        }
    }

   public static void resetState(){
      // The selected item is reset before the page is rebuilt, so refreshPage starts from the
      // first item.
      preItem=0;
      refreshPage();
   }

    /**
     * The first byte tells the receiver which key follows: 1 means the city name is sent as UTF, 0
     * means the numeric city id is sent as a long. The name takes precedence whenever it is
     * non-null.
     */
    public static void sendCampaignRoleList(long cityId, String cityName) {
        BaseIO.openDos("reqCityOwnerCampaignRoleList");
        if (cityName != null) {
            BaseIO.writeByte("reqCityOwnerCampaignRoleList", (byte) 1);
            BaseIO.writeUTF("reqCityOwnerCampaignRoleList", cityName);
        } else {
            BaseIO.writeByte("reqCityOwnerCampaignRoleList", (byte) 0);
            BaseIO.writeLong("reqCityOwnerCampaignRoleList", cityId);
        }
        RequestSender.send("reqCityOwnerCampaignRoleList", "reqCityOwnerCampaignRoleList", (short) 4932);
    }

    public static void applyConfig(String nationName, String cityName, int level, String cityId, String cityDesc,
                               long templateId, int zoneA, int zoneB, int energy, int cooldown,
                               short cornerX, short cornerY, int vitality, int durability,
                               byte cityGuild, byte sideFlag, byte relation, byte acceptable,
                               int population, int wellbeing, boolean hasSeigneur,
                               String nearbyCities, byte recruitTime, short[] troopCosts,
                               long[] troopTypes, int playerCount) {
        // The parameters share names with the static fields, so each assignment is qualified with
        // the class name. Without the prefix, a parameter would be assigned to itself.
        SupportPanel.separatorByte = templateId;
        // The byte parameter goes into cityId, while the String parameter named cityId goes into
        // cityCode below.
        SupportPanel.cityId = cityGuild;
        // The panel's buttons and requests (refreshCityInfo's fief look-ups, the levy, the notice)
        // read cityId as the city's id, which the map record brings as templateId.
        SupportPanel.cityId = templateId;
        SupportPanel.city = nationName;
        SupportPanel.cornerX = cornerX;
        SupportPanel.cornerY = cornerY;
        SupportPanel.sideFlag = sideFlag;
        // the panel (drawCityPanel2) draws its 税率 from cityLevelL: the record's tax rate (CityMap's cityTaxRates)
        SupportPanel.cityLevelL = sideFlag;
        // and its 规模 (CityData.typeNames), the totem's fee and the capital's checks from countryIndex, the
        // city's scale: the record's type (the map's icon), which the line above 'cityId = templateId' took
        SupportPanel.countryIndex = cityGuild;
        SupportPanel.relation = relation;
        SupportPanel.acceptable = acceptable;
        SupportPanel.zoneA = zoneA;
        SupportPanel.zoneB = zoneB;
        SupportPanel.energy = energy;
        SupportPanel.cooldown = cooldown;
        // the repair button (cityinforepair) reads the record's wall (energy, cooldown) and road (zoneA,
        // zoneB) under the names the repair reply (loadSave) gives the same pairs; setCityState the tower's
        SupportPanel.cityPopA = energy;
        SupportPanel.cityPopB = cooldown;
        SupportPanel.cityAreaA = zoneA;
        SupportPanel.cityAreaB = zoneB;
        SupportPanel.vitality = vitality;
        SupportPanel.durability = durability;
        // the fiefs in the city (封地) and their cap, as the panel's fief buttons (view, expel) read them after the
        // city info reply: the record's first two ints, which the map's selected-city tip shows as 封地数 a/b
        SupportPanel.cityHpA = vitality;
        SupportPanel.cityHpB = durability;
        SupportPanel.playerCount = playerCount;
        SupportPanel.displayCityName = cityName;
        // drawCityPanel2 shows the lord (name and level) and the country under the names the city
        // info reply (4888) fills; a city picked on the map brings them in its map record (inferred:
        // its label and level byte as the lord, its first text as the country; it has no guild)
        SupportPanel.cityKey = cityName;
        // the lord as the panel's buttons read him (his info, the totem page)
        SupportPanel.ownerName = cityName;
        SupportPanel.cityClass = (byte) level;
        SupportPanel.cityOwnerName = cityId;
        // the country button (countryinfocheck) reads the panel's country as countryName
        SupportPanel.countryName = cityId;
        SupportPanel.cityGuild = "";
        // and the city's name and place (drawCityPanel2's title line, the levy and campaign checks)
        // as the reply's cityName2, cityX, cityY: the record's name and its place on the map (the
        // city table's x and y, CityData.getX/getY, that the reply's branch 1 shows)
        SupportPanel.cityName2 = nationName;
        // and as the panel's requests by name send it (its fief list, AttackPanel.reqCityFief)
        SupportPanel.cityName = nationName;
        SupportPanel.cityX = cornerX;
        SupportPanel.cityY = cornerY;
        SupportPanel.cityLevel = (byte) level;
        SupportPanel.cityCode = cityId;
        SupportPanel.cityDescription = cityDesc;
        SupportPanel.population = population;
        SupportPanel.wellbeing = wellbeing;
        SupportPanel.hasSeigneur = hasSeigneur;
        AttackPanel.generalChance = recruitTime;
        // The cost and chance tables are dropped here and only the general chance is kept from
        // this call.
        AttackPanel.costs = null;
        AttackPanel.typeChances = null;
    }

    public static void handleConquestResult(String message) {
        // A leading byte of 1 marks an error reply. Only the error path skips readCommonData and
        // the role list, and both paths still clear the request flags at the end.
        if (BaseIO.readByte(message) == 1) {
            CityData.showError(message);
        } else {
            readCommonData(message);
            // the list type decides which role list follows
            byte listType = BaseIO.readByte(message);
            short count;
            if (listType == 0) {
                // The count is a signed short. A negative value makes the array allocations throw
                // NegativeArraySizeException before any entry is read.
                count = BaseIO.readShort(message);
                firstRoleNames = new String[count];
                firstRoleLevels = new short[count];
                firstRoleKinds = new byte[count];
                firstRoleCounts = new short[count];
                for (int i = 0; i < count; i++) {
                    firstRoleNames[i] = BaseIO.readUTF(message);
                    firstRoleLevels[i] = BaseIO.readShort(message);
                    firstRoleKinds[i] = BaseIO.readByte(message);
                    firstRoleCounts[i] = BaseIO.readShort(message);
                }
            } else if (listType == 1) {
                count = BaseIO.readShort(message);
                secondRoleNames = new String[count];
                secondRoleLevels = new short[count];
                secondRoleKinds = new byte[count];
                secondRoleCounts = new short[count];
                secondRoleAmounts = new int[count];
                for (int i = 0; i < count; i++) {
                    secondRoleNames[i] = BaseIO.readUTF(message);
                    secondRoleLevels[i] = BaseIO.readShort(message);
                    secondRoleKinds[i] = BaseIO.readByte(message);
                    secondRoleCounts[i] = BaseIO.readShort(message);
                    secondRoleAmounts[i] = BaseIO.readInt(message);
                }
            } else if (listType == 2) {
                count = BaseIO.readShort(message);
                thirdRoleNames = new String[count];
                thirdRoleLevels = new short[count];
                thirdRoleKinds = new byte[count];
                thirdRoleStartTimes = new long[count];
                thirdRoleEndTimes = new long[count];
                thirdRoleFinished = new boolean[count];
                thirdRoleCounts = new short[count];
                thirdRoleAmounts = new int[count];
                thirdRoleTotals = new int[count];
                for (int i = 0; i < count; i++) {
                    thirdRoleNames[i] = BaseIO.readUTF(message);
                    thirdRoleLevels[i] = BaseIO.readShort(message);
                    thirdRoleKinds[i] = BaseIO.readByte(message);
                    thirdRoleStartTimes[i] = BaseIO.readLong(message);
                    thirdRoleEndTimes[i] = BaseIO.readLong(message);
                    thirdRoleFinished[i] = BaseIO.readBoolean(message);
                    // unfinished entries carry extra values
                    if (!thirdRoleFinished[i]) {
                        thirdRoleCounts[i] = BaseIO.readShort(message);
                        thirdRoleAmounts[i] = BaseIO.readInt(message);
                        thirdRoleTotals[i] = BaseIO.readInt(message);
                    }
                }
            } else {
                // For an unknown list type, no arrays are replaced and nothing more is read.
                // roleCount becomes 0, while arrays from an earlier reply stay in place.
                count = 0;
            }
            roleCount = count;
            // the pages that list the last role list read it under these names: the competitor
            // menu's candidates tab (a type 0 list's rows, as nameRoleRows names them) and the
            // muster's and the battle's tab 1 count its rows as listCount; the muster page (state
            // 12, JoinBallteList) draws a type 1 list's head, name, grade, backers and troops, the
            // battle page (state 22, battleinfolist, drawEntry) a type 2 list's name, grade, score,
            // troops, enemies and wall left (cityDone: the side is done), its row's key the second long
            listCount = count;
            if (listType == 0) {
                nameRoleRows();
            } else if (listType == 1) {
                listValues = secondRoleLevels;
                listNames = listNames2 = secondRoleNames;
                listLevels = secondRoleKinds;
                supportCounts = secondRoleCounts;
                troopCounts = secondRoleAmounts;
            } else if (listType == 2) {
                cityNames = thirdRoleNames;
                cityLevels = thirdRoleKinds;
                cityScores = thirdRoleStartTimes;
                cityIds = thirdRoleEndTimes;
                cityDone = thirdRoleFinished;
                cityAttack = thirdRoleCounts;
                cityEnemyLeft = thirdRoleAmounts;
                cityWallLeft = thirdRoleTotals;
            }
            if (listType == 0) {
                // listModes must already be set when a type 0 list arrives. Its first element
                // selects the layout, and values other than 0 and 1 leave the page state
                // unchanged.
                byte[] modes = SupportPanel.listModes;
                if (modes[0] == 0) {
                    menuState = 4;
                    roleListSize = count;
                    int wideWidth = DrawHelper.getImageWidth(41);
                    int buttonWidth = DrawHelper.getImageWidth(40);
                    int buttonHeight = DrawHelper.getImageHeight(40);
                    int[] rightRect = new int[4];
                    short[] area = GameDialogUi.panelRect;
                    // Right-aligned button: x equals area x plus area width minus button width.
                    // For example, with x 0, width 240 and a 60-wide button, x is 180.
                    rightRect[0] = area[0] + area[2] - buttonWidth;
                    rightRect[1] = GameDialogUi.buttonY;
                    rightRect[2] = buttonWidth;
                    rightRect[3] = buttonHeight;
                    roleListRightRect = rightRect;
                    roleListLeftRect = new int[]{GameDialogUi.panelRect[0], GameDialogUi.buttonY, wideWidth, buttonHeight};
                    // the buttons stand on the panel's bottom row (bottomY), as the candidate page's:
                    // buttonY, the tab strip's row, put them over the list's first row
                    rightRect[1] = GameDialogUi.bottomY;
                    roleListLeftRect[1] = GameDialogUi.bottomY;
                    // the role list page's update and draw read its buttons under these names (its rows,
                    // nameRoleRows above: a head icon, the short, a level, the byte, and an office, the last short)
                    supportBounds = roleListRightRect;
                    signUpRect = buttonBounds2 = roleListLeftRect;
                    initRoleList();
                    roleListIndex = 0;
                    roleListScroll = 0;
                } else if (modes[0] == 1) {
                    menuState = 6;
                    int buttonWidth = DrawHelper.getImageWidth(40);
                    DrawHelper.getImageWidth(41);
                    int iconWidth = DrawHelper.getImageWidth(8);
                    int iconHeight = DrawHelper.getImageHeight(8);
                    int titleHeight = BaseRes.getResHeight(2468, 0);
                    int buttonHeight = DrawHelper.getImageHeight(40);
                    // The row is three font lines tall, with a floor of 60. A 16-pixel font gives
                    // 48, which is raised to 60; a 24-pixel font gives 72.
                    if ((supportRowHeight = BasePaint.getFontHeight() * 3) < 60) {
                        supportRowHeight = 60;
                    }
                    // the own entry's and the rows' heads (rankIds, menuValues) stand inside their frames
                    supportRowHeight = rowFitting(rowFitting(supportRowHeight, rankIds, 1), menuValues, roleCount);
                    int[] rect = new int[4];
                    short[] area = GameDialogUi.panelRect;
                    rect[0] = area[0] + area[2] - buttonWidth;
                    rect[1] = GameDialogUi.buttonY;
                    rect[2] = buttonWidth;
                    rect[3] = buttonHeight;
                    supportButtonRect = rect;
                    // the return button on the panel's bottom row too, clear of the own entry's button
                    rect[1] = GameDialogUi.bottomY;
                    int[] textRect = new int[4];
                    short[] area2 = GameDialogUi.panelRect;
                    short areaX = area2[0];
                    int visibleRows = 5;
                    textRect[0] = areaX + 5;
                    textRect[1] = area2[4] + titleHeight + 10;
                    textRect[2] = area2[2] - 10;
                    int rowHeight = supportRowHeight;
                    textRect[3] = rowHeight;
                    supportTextRect = textRect;
                    // its draw frames the rows rowHeight high and sets their name and office lines lineOffset apart
                    SupportPanel.rowHeight = rowHeight;
                    lineOffset = BasePaint.getFontHeight();
                    int listTop = GameHelper.layoutBelow(area2[4], 20, titleHeight, iconHeight, rowHeight);
                    supportIconRect = new int[]{DataUtil.rightAlign(area2[0], area2[2], iconWidth, -10),
                            RowLayout.centerY(area2[4], 15, rowHeight, titleHeight), iconWidth, iconHeight};
                    short[] listRect = {(short) (area2[0] + 5), (short) (listTop + 5), (short) (area2[2] - 30),
                            (short) DataUtil.remainingHeight(area2[4], area2[5], -10, listTop)};
                    int total = roleCount;
                    // The scroll box gets at most 5 rows. Three roles give 3 rows; eight roles
                    // still give 5.
                    if (total <= 5) {
                        visibleRows = total;
                    }
                    GameUtil.createScrollBox("SupportSB");
                    GameUtil.setScrollBoxRect("SupportSB", listRect);
                    for (int row = 0; row < visibleRows; row++) {
                        GameUtil.addScrollRow("SupportSB", supportRowHeight);
                    }
                    app.ui.CityBattleScreen.setAttrByName("SupportSB", 0);
                    roleListIndex = 0;
                    supportIndex = 0;
                    // the applicants page of a role signed up (updateState and drawCurrentPage, state
                    // 6) reads its buttons (return, the other candidates), its own entry (the slot
                    // handleSignupInfo read) under these names (the rows: nameRoleRows above); the other
                    // candidates' list (state 8) lays out as many rows (otherCompIndex)
                    exitButtonRect = frameBounds = supportButtonRect;
                    otherButtonRect = chatRects = supportIconRect;
                    labelButtonRect = infoBounds = supportTextRect;
                    candidateNames = labelNames;
                    candidateLevels = levelData;
                    candidateJobs = cityStates3;
                    otherCompIndex = supporterCount = count;
                }
            }
            if (listType == 0 && menuState == 2) {
                // the competitor menu (a backer's, slot state 2) asked it: its candidates tab
                // (drawListItem) reads the rows (nameRoleRows above), one row each
                app.ui.CityBattleScreen.removeList("OtherCompList");
                initOtherList(count);
            }
        }
        // These flags are cleared on the error path as well, so the waiting state ends however the
        // reply turns out.
        SupportPanel.isRequesting = false;
        DrawHelper.isWaiting = false;
    }

    public static void initInfoPage() {
        InfoPage.reset();
        // Only opener 94 copies the target id and name. Other openers keep whatever InfoPage.reset
        // left.
        if (openerType == 94) {
            InfoPage.targetId = targetId;
            InfoPage.targetName = SupportPanel.targetName;
        }
        int buttonWidth = DrawHelper.getImageWidth(40);
        int buttonHeight = DrawHelper.getImageHeight(40);
        InfoPage.returnRect = new int[]{GameDialogUi.panelRect[0], GameDialogUi.buttonY, buttonWidth, buttonHeight};
        int[] rect = new int[4];
        short[] area = GameDialogUi.panelRect;
        rect[0] = area[0] + area[2] - buttonWidth;
        rect[1] = GameDialogUi.buttonY;
        rect[2] = buttonWidth;
        rect[3] = buttonHeight;
        InfoPage.listRect = rect;
        // both buttons on the panel's bottom row (bottomY): buttonY, the tab strip's row, put them
        // over the text area's first line
        rect[1] = InfoPage.returnRect[1] = GameDialogUi.bottomY;
        // The form is created and then emptied, so reopening the page does not keep widgets from
        // an earlier visit.
        app.ui.CityBattleScreen.removeEntry(InfoPage.formName, true);
        GameUtil.clearForm(InfoPage.formName);
        int textWidth = GameDialogUi.panelRect[2] - 30;
        int textHeight = LayoutMath.rowsHeight(2, 5);
        WidgetUtil.initTextArea(InfoPage.textNames[0], textWidth, textHeight);
        String formName = InfoPage.formName;
        String textName = InfoPage.textNames[0];
        short[] area2 = GameDialogUi.panelRect;
        int textX = area2[0] + 5;
        short areaTop = area2[4];
        // The text area starts three font lines plus 5 pixels below the top of the area, which
        // leaves room above it.
        app.ui.CityBattleScreen.addEntryWithValues(formName, textName, textX, BasePaint.getFontHeight() * 3 + areaTop + 5);
        short[] buttonTexts = InfoPage.buttonTextIds;
        WidgetUtil.createButton("cmd_list", 40, buttonTexts[0], buttonTexts[0], null, InfoPage.listRect[2]);
        String listForm = InfoPage.formName;
        int[] listRect = InfoPage.listRect;
        app.ui.CityBattleScreen.addEntryWithValues(listForm, "cmd_list", listRect[0], listRect[1]);
        WidgetUtil.createButton("cmd_return", 40, buttonTexts[1], buttonTexts[1], null, InfoPage.returnRect[2]);
        String returnForm = InfoPage.formName;
        int[] returnRect = InfoPage.returnRect;
        app.ui.CityBattleScreen.addEntryWithValues(returnForm, "cmd_return", returnRect[0], returnRect[1]);
        InfoPage.selectedIndex = 0;
    }

    public static void sendCampaignInfoRequest(long cityId, String cityName, long iconId, String iconUrl) {
        // the candidate's backers (4930, handleTaxResult: slot maxIndex) go to the slot his page
        // draws (listGroupIndex) and its rows read (1): the role's own (0: his own backers, or his
        // support the competitor menu shows) is kept when another candidate is looked at
        maxIndex = listGroupIndex = RoleData.name.equals(iconUrl) ? 0 : 1;
        // the page's row taps and its support list (cityKind, cachedCount) read the slot its rows
        // are drawn from (groupMode, listGroupIndex)
        cityKind = groupMode;
        cachedCount = listGroupIndex;
        BaseIO.openDos("reqCityOwnerRoleCampaignInfo");
        if (cityName != null) {
            BaseIO.writeByte("reqCityOwnerRoleCampaignInfo", (byte) 1);
            BaseIO.writeUTF("reqCityOwnerRoleCampaignInfo", cityName);
        } else {
            BaseIO.writeByte("reqCityOwnerRoleCampaignInfo", (byte) 0);
            BaseIO.writeLong("reqCityOwnerRoleCampaignInfo", cityId);
        }
        // The icon uses the same flag scheme as the city: 1 means a UTF string follows, 0 means a
        // long id follows.
        if (iconUrl != null) {
            BaseIO.writeByte("reqCityOwnerRoleCampaignInfo", (byte) 1);
            BaseIO.writeUTF("reqCityOwnerRoleCampaignInfo", iconUrl);
        } else {
            BaseIO.writeByte("reqCityOwnerRoleCampaignInfo", (byte) 0);
            BaseIO.writeLong("reqCityOwnerRoleCampaignInfo", iconId);
        }
        RequestSender.send("reqCityOwnerRoleCampaignInfo", "reqCityOwnerRoleCampaignInfo", (short) 4930);
    }

    public static void setTotemInfo(long cityId, int index, short type, long ownerId, String cityName) {
        // All totem fields are stored before the request is sent. The list index and layout are
        // reset on every call.
        totemCityId = cityId;
        separator = index;
        totemCityName = cityName;
        totemType = type;
        hoverX = ownerId;
        // the totem page (updateTotemMenu) reads the city, its lord, its running totem and when that
        // ends under these names (the fee tables by the city, CityData.feeIndex)
        cityId2 = cityId;
        selectedCity = (int) cityId;
        activeCityName = cityName;
        pendingState = type;
        deadlineTime = ownerId;
        NetRequest.sendIdRequest("REQ_CITY_TOTEM_INFO", "REQ_CITY_TOTEM_INFO", cityId, "REQ_CITY_TOTEM_INFO", "REQ_CITY_TOTEM_INFO", (short) 4918);
        isDirty = true;
        // the fees are by the city's scale (CityData.feeIndex), which only the city's record tells:
        // a city whose record is not held (a panel opened from the map's records) has it asked
        // for, and handleCityInfoReply keeps it (nothing opens on it: pendingAction is -1 once the
        // panel's own record, still on its way when the totem is tapped, is read under its action 1)
        if (CityData.feeIndex(cityId) < 0) {
            requestCityInfo(0, cityId, null);
        }
        cityIndex = 0;
        initTotemList();
    }

    public static void handleTaxResult(String message) {
        DrawHelper.isWaiting = false;
        // the request's text (DrawHelper.showText "联网数据请求", a tip) goes with its reply
        DrawHelper.tipShowing = false;
        byte result = BaseIO.readByte(message);
        // his own page's backers (slot 0, state 2: a list) leave slot 0's state the campaign's (4928:
        // 1 he stands, 2 he backs), which the campaign page's Battle and the role list's page go by
        Byte ownState = ownerState == null ? null : ownerState[0];
        // A result of 1 skips all reading. Any other result reads a second byte, where 1 again
        // means an error message follows.
        if (result != 1) {
            if (BaseIO.readByte(message) == 1) {
                CityData.showError(message);
            } else if (SupportPanel.panelFlag == 0) {
                readSlotData(maxIndex, message);
            } else if (detailMode == 1) {
                readSlotData(maxIndex, message);
            } else {
                readSlotData(1, message);
            }
        }
        if (ownState != null) {
            ownerState[0] = ownState;
        }
        // The page switch runs even after an error or a result of 1. panelFlag 1 with detailMode
        // 1, or any other panelFlag, keeps the current page state.
        int panelFlag = SupportPanel.panelFlag;
        if (panelFlag == 0) {
            menuState = 52;
            initDetailList();
        } else if (panelFlag == 1 && detailMode != 1) {
            menuState = 18;
            initDetailList();
        }
        // Both flags are cleared on every path, so a new request can be made after any reply.
        hitSlot4 = false;
        SupportPanel.isRequesting = false;
    }

    public static void showMessagePage(String message) {
        headerText = message;
        int buttonWidth = DrawHelper.getImageWidth(40);
        int buttonHeight = DrawHelper.getImageHeight(40);
        int[] rect = new int[4];
        short[] area = GameDialogUi.panelRect;
        rect[0] = area[0] + area[2] - buttonWidth;
        rect[1] = GameDialogUi.buttonY;
        rect[2] = buttonWidth;
        rect[3] = buttonHeight;
        accessSupport = rect;
        // the close button on the panel's bottom row (bottomY), as setCaption's: buttonY, the tab
        // strip's row, put it over the message's first line
        rect[1] = GameDialogUi.bottomY;
        canOpen = 0;
        DrawHelper.needRepaint = true;
    }

    public static void sendResetTaxRequest(long cityId, String cityName, int langId) {
        BaseIO.openDos("reqCityResetTax");
        if (cityName != null) {
            BaseIO.writeByte("reqCityResetTax", (byte) 1);
            BaseIO.writeUTF("reqCityResetTax", cityName);
        } else {
            BaseIO.writeByte("reqCityResetTax", (byte) 0);
            BaseIO.writeLong("reqCityResetTax", cityId);
        }
        BaseIO.writeInt("reqCityResetTax", langId);
        // The bytes must be taken from the stream before closeDos. This request is sent directly
        // rather than through GameHelper.sendDos.
        byte[] buf = BaseIO.dos2DataArray("reqCityResetTax");
        BaseIO.closeDos("reqCityResetTax");
        GameUtil.sendRequest((short) 4902, buf);
    }

    public static void initCompMenu() {
        app.ui.CityBattleScreen.clearSlotData("compmenu");
        // The menu rectangle is taken from area indices 0, 4, 2 and 5, the same x, top, width and
        // height used by the other layouts here.
        app.ui.CityBattleScreen.addTab("compmenu", new short[]{GameDialogUi.panelRect[0], GameDialogUi.panelRect[4], GameDialogUi.panelRect[2], GameDialogUi.panelRect[5]});
        for (int i = 0; i < menuRows.length; i++) {
            app.ui.CityBattleScreen.addPageEntryEx("compmenu", menuRows[i], null, false, (byte) 52);
        }
        compMenuIndex = 0;
        // no tab laid out yet: runMenuTick's first frame lays out the tab the menu opens on
        selectedIndex = -1;
        // Minus one means no report close area is set.
        closeReportRect = -1;
        // its candidates tab (0) lists the city's candidates: the role list (4932) is asked as the
        // other campaign pages ask it; the reply (handleConquestResult) lays the tab's rows out
        app.ui.CityBattleScreen.removeList("OtherCompList");
        sendCampaignRoleList(cityId, cityName);
    }

    public static void handleResetTaxResult(String message) {
        DrawHelper.isWaiting = false;
        byte result = BaseIO.readByte(message);
        // Only result 0 carries a city id and tax rate. For other results, only a message is
        // shown, and values other than 1 and 2 show nothing.
        if (result == 0) {
            long cityId = BaseIO.readLong(message);
            int taxRate = BaseIO.readInt(message);
            int index = CityData.indexOf(cityId);
            // A city missing from CityData just skips the cache update. The success message and
            // the refresh flag are still set.
            if (index >= 0) {
                // taxRates holds bytes, so only the low 8 bits of the received int are kept.
                CityData.taxRates[index] = (byte) taxRate;
            }
            // the map panel's 税率 (its record's rate, sideFlag: refreshCityInfo lays it out again on the way back)
            if (cityId == SupportPanel.cityId) {
                sideFlag = (byte) taxRate;
            }
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(320, "di_\u63d0\u793a\u8c03\u6574\u6210\u529f", null));
            InfoPage.needsRefresh = true;
        } else if (result == 1) {
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(137, "di_\u63d0\u793a\u6ca1\u6709\u57ce\u6c60", null));
        } else if (result == 2) {
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(307, "di_\u63d0\u793a\u6ca1\u6709\u6743\u9650", null));
        }
    }

    public static void showTextPage(String content) {
        int buttonWidth = DrawHelper.getImageWidth(40);
        int buttonHeight = DrawHelper.getImageHeight(40);
        int[] rect = new int[4];
        short[] area = GameDialogUi.panelRect;
        rect[0] = area[0] + area[2] - buttonWidth;
        rect[1] = GameDialogUi.buttonY;
        rect[2] = buttonWidth;
        rect[3] = buttonHeight;
        textPageRect = rect;
        // the return button on the panel's bottom row (bottomY): buttonY, the tab strip's row, put
        // it over the text's first line
        rect[1] = GameDialogUi.bottomY;
        // the text page is drawn and run by drawHeader/updateInput, which read its button, text and box under these names
        buttonBounds4 = rect;
        DrawHelper.needRepaint = true;
        SupportPanel.textPageContent = content;
        announceKey = content;
        textBoxName = activeTitle;
        // The bounds are inset 5 pixels at the top left, and the width shrinks by 30. The content
        // height below is measured at the same width, so the wrapped text fits the box.
        short[] bounds = new short[4];
        short[] area2 = GameDialogUi.panelRect;
        bounds[0] = (short) (area2[0] + 5);
        bounds[1] = (short) (area2[4] + 5);
        bounds[2] = (short) (area2[2] - 30);
        bounds[3] = (short) (area2[5] - 10);
        WidgetUtil.removeWidget(textBoxName);
        WidgetUtil.setWidgetRect(textBoxName, bounds);
        int textHeight = DrawHelper.getTextHeight(content, GameDialogUi.panelRect[2] - 30);
        WidgetUtil.setContentSize(textBoxName, bounds[2], textHeight);
    }

    public static void sendCityRoleListRequest(int type, long cityId, String cityName) {
        BaseIO.openDos("reqCityRoleList");
        if (cityName != null) {
            BaseIO.writeByte("reqCityRoleList", (byte) 1);
            BaseIO.writeUTF("reqCityRoleList", cityName);
        } else {
            BaseIO.writeByte("reqCityRoleList", (byte) 0);
            BaseIO.writeLong("reqCityRoleList", cityId);
        }
        NetSender.send("reqCityRoleList", (byte) type, "reqCityRoleList", "reqCityRoleList", (short) 4877);
    }

    /** Middle and left buttons of the state page (page 0), laid out by initStatePage. */
    public static int[] stateMiddleRect;

    public static int[] stateLeftRect;

    public static void initStatePage(String message) {
        byte state = (byte) SupportPanel.menuState;
        // Only states 0, 12 and 22 build a page, and any other state leaves everything unchanged.
        // State 0 builds right, middle and left buttons.
        if (state == 0) {
            pageType = 0;
            int buttonWidth = DrawHelper.getImageWidth(40);
            int wideWidth = DrawHelper.getImageWidth(41);
            int buttonHeight = DrawHelper.getImageHeight(40);
            int[] rect = new int[4];
            short[] area = GameDialogUi.panelRect;
            rect[0] = area[0] + area[2] - buttonWidth;
            rect[1] = GameDialogUi.buttonY;
            rect[2] = buttonWidth;
            rect[3] = buttonHeight;
            SupportPanel.buttonRect = rect;
            int[] middleRect = new int[4];
            short[] area2 = GameDialogUi.panelRect;
            short areaX = area2[0];
            middleRect[0] = Align.center(area2[2], buttonWidth, 2, areaX);
            middleRect[1] = GameDialogUi.buttonY;
            middleRect[2] = buttonWidth;
            middleRect[3] = buttonHeight;
            stateMiddleRect = middleRect;
            stateLeftRect = new int[]{GameDialogUi.panelRect[0], GameDialogUi.buttonY, wideWidth, buttonHeight};
            // the buttons stand on the panel's bottom row (bottomY), as the applicants' pages':
            // buttonY, the tab strip's row, put them over the page's first text line
            rect[1] = middleRect[1] = stateLeftRect[1] = GameDialogUi.bottomY;
            // the state page's update (updateState) and draw (drawPanel2) read its three buttons under these names
            mainCloseRect = accessSupport = rect;
            noticeRect = altButtonRect = middleRect;
            supportEntryRect = battleBounds = stateLeftRect;
            buttonIndex = 0;
            DrawHelper.needRepaint = true;
            tabIndex = 0;
        } else if (state == 12) {
            pageType = 1;
            initAccessLabels();
        } else if (state == 22) {
            pageType = 2;
            short[] areaRect = new short[4];
            short[] area = GameDialogUi.panelRect;
            areaRect[0] = area[0];
            areaRect[1] = area[4];
            areaRect[2] = area[2];
            areaRect[3] = area[5];
            battleAreaRect = areaRect;
            short[] listRect = new short[4];
            listRect[0] = (short) (areaRect[0] + 5);
            short top = areaRect[1];
            int titleHeight = GameDialogUi.topOffset;
            listRect[1] = (short) (top + titleHeight + 5);
            short[] battleArea = battleAreaRect;
            listRect[2] = (short) (battleArea[2] - 10);
            // The list sits under the title with 5 pixels of margin on each side. Its height is
            // the area height minus the title height minus 10.
            listRect[3] = (short) (battleArea[3] - titleHeight - 10);
            battleListRect = listRect;
            // the panel's text box and its list (drawBattlePanel, updateBattleMenu) stand in it
            altIcons = listRect;
            app.ui.CityBattleScreen.clearSlotData("battle_lablname");
            app.ui.CityBattleScreen.addTab("battle_lablname", battleAreaRect);
            int index = 0;
            while (true) {
                short[][] items = SupportPanel.battleRows;
                if (index >= items.length) {
                    break;
                }
                app.ui.CityBattleScreen.addPageEntryEx("battle_lablname", items[index], null, false, (byte) 44);
                index++;
            }
            // Minus one starts the battle menu with no item selected.
            battleMenuIndex = -1;
            // and no tab built: its first update builds tab 0's buttons (updateBattleMenu's tab change)
            labelIndex = -1;
            return;
        }
    }

    public static short[] menuIcons;

    public static short[] menuLabels;

    public static boolean campaignOpen;

    public static int menuIndex;

    public static int listSelect;

    public static int menuTop;

    public static int[] tabRect;

    public static int[] titleRect;

    public static byte countryIndex;

    public static int[] campaignRect;

    public static short[] closeRect;

    public static short[] reportRect;

    public static int[] scrollRect;

    public static short[] reportListRect;

    public static short cityX;

    public static int[] okRect;

    public static short cityY;

    public static int[] cancelRect;

    public static byte byteFlag;

    public static byte cityType2;

    public static short[] backRect;

    public static byte cityFlag;

    public static int cityAreaA;

    public static int cityAreaB;

    public static int cityPopA;

    public static int cityPopB;

    public static int cityHpA;

    public static int cityHpB;

    public static int[] reportIds;

    public static int pendingCount;

    public static String cityKey;

    public static byte cityClass;

    public static byte actionCode2;

    public static String cityOwnerName;

    public static byte actionState;

    public static String cityGuild;

    public static long fiefId;

    public static int armyCount;

    public static int footerIndex;

    public static byte fiefAction;

    public static long lastTick;

    public static int armyMax;

    public static int viewX;

    public static short byteMode;

    public static short borderShort;

    public static int viewY;

    public static String cacheKey;

    public static long cityTime;

    public static int cityPosX;

    public static int cityDurA;

    public static int cityPosY;

    public static int cityDurB;

    public static long campaignEnd;

    public static short[] applyRect;

    public static long ownerId;

    public static String unionName;

    public static byte[] entryTypes;

    public static short[] buttonRect4;

    public static String[] entryNames;

    public static int kindIndex;

    public static short[] buttonRectB;

    public static byte[] entryLevels;

    public static short[][] fiefRects;

    public static int scrollY;

    public static byte[] entryStates;

    public static String[] entryOwners;

    public static int highlightIndex;

    public static String hintText;

    public static String[] entryUnions;

    public static boolean applyCapital;

    public static long[] entryIds;

    public static int[] firstButtonBounds;

    public static int[] entryValues;

    public static boolean feeAccepted;

    public static String[] entryTitles;

    public static int[] cityIconIds;

    public static long[] entryTimes;

    public static boolean armyFlag;

    public static long[] entryOwnerIds;

    public static boolean confirmPending;

    public static short[] entryCounts;

    public static long fiefUpkeep;

    public static byte[] entryFlags;

    public static long fiefGrain;

    public static byte[] entryKinds;

    public static boolean dirty;

    public static byte[] entryMarks;

    public static String[] entryDescs;

    public static short[] mapRect;

    public static int mapIndex;

    public static int marginX;

    public static int marginY;

    public static int rowCap;

    public static int lineHeight;

    public static int itemGap;

    public static int iconSize;

    public static int textHeight;

    public static boolean showFrame;

    public static boolean showTitle;

    public static boolean showButtons;

    public static short[][] frameRects;

    public static int touchX;

    public static int touchY;

    public static int touchIndex;

    public static String campaignText;

    public static int menuMode;

    public static byte cityInfoState;

    public static byte campaignResult;

    public static void syncReportComps() {
        int count = footerIndex;
        rowHeight = LayoutHelper.measureLineHeight("ReportCompList", 3);
        // Rows are never shorter than 60, whatever the measured line height.
        if (rowHeight < 60) {
            rowHeight = 60;
        }

        // The list rectangle is the panel insets: x+5, y+5, width-30, height-10. With
        // panelRect[0]=20, [2]=400, [4]=100, [5]=500 it gives {25, 105, 370, 490}. Each value is
        // cast to short.
        short[] rect = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + 5), (short)(GameDialogUi.panelRect[2] - 30), (short)(GameDialogUi.panelRect[5] - 10)};
        int result = app.ui.CityBattleScreen.addList("ReportCompList", rect);
        // Rows are added only when setListRect returns 0. Otherwise the list keeps no rows, but
        // its index is still reset to 0 below.
        if (result == 0) {
            for (int row = 0; row < count; ++row) {
                GameData.GameUtil.addListItem("ReportCompList", rowHeight);
            }
        }

        GameData.GameUtil.setListIndex("ReportCompList", 0);
    }

    public static void requestCityInfo(int actionType, long cityId, String cityName) {
        fiefAction = 0;
        BaseIO.openDos("reqCityInfo");
        // A non-null name takes precedence. The request then carries flag 1 and the name, and
        // cityId is not written. Otherwise it carries flag 0 and the id.
        if (cityName != null) {
            BaseIO.writeByte("reqCityInfo", (byte)1);
            BaseIO.writeUTF("reqCityInfo", cityName);
        } else {
            BaseIO.writeByte("reqCityInfo", (byte)0);
            BaseIO.writeLong("reqCityInfo", cityId);
        }

        byte type = (byte)actionType;
        valneRen.data.NetSender.send("reqCityInfo", type, "reqCityInfo", "reqCityInfo", (short)4888);
        // -1 marks a request in flight. handleCityInfoReply sets it to 1 (no city) or 0.
        cityInfoState = -1;
    }

    /**
     * Fields are read in the exact order the reply writes them, so reordering any read misaligns
     * everything after it. A negative count makes the array allocations throw
     * NegativeArraySizeException.
     */
    public static void readFiefPages(String stream) {
        long id = BaseIO.readLong(stream);
        BuildPage.armyCount = BaseIO.readShort(stream);
        BuildPage.jumpOffset = BaseIO.readShort(stream);
        BuildPage.keyCode = BaseIO.readInt(stream);
        BuildPage.maxPage = BaseIO.readShort(stream);
        BuildPage.buttonHeight = BaseIO.readShort(stream);
        short count = BaseIO.readShort(stream);
        // All eleven arrays are replaced before any row is read, so each one is exactly count
        // long.
        BuildPage.expelIds = new long[count];
        BuildPage.labels = new String[count];
        BuildPage.offsetList = new int[count];
        BuildPage.prisonerTypes = new byte[count];
        BuildPage.prisonerRanks = new short[count];
        BuildPage.armyFlags = new byte[count];
        BuildPage.costArray = new int[count];
        BuildPage.completeTimes = new long[count];
        BuildPage.prisonerTitles = new String[count];
        BuildPage.menuRectD = new byte[count];
        BuildPage.prisonerDescs = new String[count];
        // The army count is copied into CityData only when the city is already cached. Unknown ids
        // are not added.
        if (CityData.indexOf(id) >= 0) {
            short armies = (short)BuildPage.armyCount;
            int index = CityData.indexOf(id);
            if (index >= 0) {
                CityData.cityArmies[index] = armies;
            }
        }

        for (int row = 0; row < count; ++row) {
            BuildPage.expelIds[row] = BaseIO.readLong(stream);
            BuildPage.offsetList[row] = BaseIO.readInt(stream);
            BuildPage.labels[row] = BaseIO.readUTF(stream);
            BuildPage.prisonerRanks[row] = BaseIO.readShort(stream);
            BuildPage.prisonerTypes[row] = BaseIO.readByte(stream);
            BuildPage.armyFlags[row] = BaseIO.readByte(stream);
            BuildPage.costArray[row] = BaseIO.readInt(stream);
            BuildPage.completeTimes[row] = BaseIO.readLong(stream);
            BuildPage.prisonerTitles[row] = BaseIO.readUTF(stream);
            BuildPage.menuRectD[row] = BaseIO.readByte(stream);
            BuildPage.prisonerDescs[row] = BaseIO.readUTF(stream);
        }

        // The garrison list is rebuilt when kindIndex is 0, or when kindIndex equals colCount
        // while listMode is 2. In every other case the item list is rebuilt, and only in listMode
        // 3.
        if (kindIndex != 0 && (kindIndex != colCount || BuildPage.listMode != 2)) {
            DrawHelper.loading = false;
            BuildPage.listScroll = 0;
            if (BuildPage.listMode == 3) {
                app.ui.CityBattleScreen.removeEntry("itemlist");
                short[] rect = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + 5), (short)(GameDialogUi.panelRect[2] - 30), (short)(GameDialogUi.panelRect[5] - 10)};
                int result = app.ui.CityBattleScreen.addList("itemlist", rect);
                if (result == 0) {
                    for (int row = 0; row < BuildPage.expelIds.length; ++row) {
                        GameData.GameUtil.addListItem("itemlist", BuildPage.rowHeight);
                    }
                }
            }
        } else {
            app.ui.CityBattleScreen.removeEntry("garrison");
            short[] rect = new short[]{
                    (short)(BuildPage.btn3Rect[0] + 5),
                    (short)(BuildPage.btn3Rect[1] + BaseRes.getResHeight(2481, 0) + BuildPage.panelHeight + 20 + DrawHelper.lineOffset(48)),
                    (short)(BuildPage.btn3Rect[2] - 30),
                    (short)BuildPage.listHeight
            };
            int result = app.ui.CityBattleScreen.addList("garrison", rect);
            // While RoleData.getStage() is 5 the garrison list keeps its rectangle but gets no
            // rows.
            if (result == 0 && valneRen.data.RoleData.getStage() != 5) {
                for (int row = 0; row < BuildPage.expelIds.length; ++row) {
                    GameData.GameUtil.addListItem("garrison", BuildPage.buildIconId);
                }
            }
        }

    }

    public static void handleCityInfoReply(String stream) {
        // Replies that arrive during status 71 are not read at all, and pendingAction keeps its
        // value.
        if (PageMain.getStatus() != 71) {
            byte flag = BaseIO.readByte(stream);
            // A leading byte of 1 means no city was found. A tip is shown and cityInfoState
            // becomes 1. Any other value sets cityInfoState to 0 and is followed by a second
            // format byte.
            if (flag == 1) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(137, "di_\u63d0\u793a\u6ca1\u6709\u57ce\u6c60", (String[][])null));
                cityInfoState = 1;
            } else {
                DrawHelper.loading = false;
                cityInfoState = 0;
                flag = BaseIO.readByte(stream);
                // Format byte 0 carries a full city record that is cached into CityData. Any other
                // value carries a compact record, which is read only when pendingAction is 1.
                if (flag == 0) {
                    int cityCount = CityData.count;
                    long id = BaseIO.readLong(stream);
                    int index = CityData.indexOf(id);
                    // When the id is not in the cache, the record's fields are left unread and id
                    // becomes -1. The pendingAction branches below then work with -1.
                    if (index >= 0) {
                        CityData.cityKinds[index] = BaseIO.readByte(stream);
                        CityData.cityNames[index] = BaseIO.readUTF(stream);
                        CityData.cityX[index] = BaseIO.readShort(stream);
                        CityData.cityY[index] = BaseIO.readShort(stream);
                        CityData.cityCountries[index] = BaseIO.readByte(stream);
                        CityData.cityTypes[index] = BaseIO.readByte(stream);
                        CityData.cityLevels[index] = BaseIO.readShort(stream);
                        CityData.cityPopulation[index] = BaseIO.readInt(stream);
                        CityData.cityPopulationMax[index] = BaseIO.readInt(stream);
                        int gold = BaseIO.readInt(stream);
                        CityData.cityGold[index] = gold;
                        CityData.cityArmies[index] = BaseIO.readShort(stream);
                        CityData.cityArmyMax[index] = BaseIO.readShort(stream);
                        CityData.cityOwners[index] = BaseIO.readUTF(stream);
                        // mark cities owned by the current role
                        if (CityData.cityOwners[index].equals(RoleData.name)) {
                            CityData.cityMine[index] = 1;
                        }
                        // and unmark one whose record names another lord: he no longer holds it (as CityData.loadCity)
                        if (!CityData.cityOwners[index].equals(RoleData.name)) {
                            CityData.cityMine[index] = 0;
                        }

                        CityData.cityOwnerFlags[index] = BaseIO.readByte(stream);
                        CityData.cityUnions[index] = BaseIO.readUTF(stream);
                        CityData.cityAreas[index] = new int[]{BaseIO.readInt(stream), BaseIO.readInt(stream)};
                        CityData.cityResources[index] = new int[]{BaseIO.readInt(stream), BaseIO.readInt(stream)};
                        CityData.cityDurability[index] = new int[]{BaseIO.readInt(stream), BaseIO.readInt(stream)};
                        CityData.cityBorders[index] = BaseIO.readShort(stream);
                        CityData.cityTimes[index] = BaseIO.readLong(stream);
                        // inferred: the city's overview follows (tax, fiefs, wall, garrison, road, totem,
                        // tower, notice): the city page this reply opens draws its info tab from it
                        CityData.readCityInfo(stream);
                    } else {
                        id = -1L;
                    }

                    // pendingAction chooses what the reply is for. 0 opens the city page, 1 fills
                    // this panel's fields, 2 opens city menu 4, and 3 feeds the garrison view in
                    // AttackPanel.
                    if (pendingAction == 0) {
                        resetLayout();
                        selectCity(id);
                        PageMain.setStatus(10);
                    } else if (pendingAction == 1) {
                        DrawHelper.loading = false;
                        cityId = id;
                        countryIndex = (byte)CityData.getCountry(id);
                        cityName2 = CityData.getName(id);
                        cityX = (short)CityData.getX(id);
                        cityY = (short)CityData.getY(id);
                        byteFlag = (byte)CityData.getStatusFlag(id);
                        cityType2 = (byte)CityData.getType(id);
                        cityFlag = (byte)CityData.getFlag(id);
                        cityAreaA = CityData.getArea(id)[0];
                        cityAreaB = CityData.getArea(id)[1];
                        cityPopA = CityData.getPopulation(id)[0];
                        cityPopB = CityData.getPopulation(id)[1];
                        cityHpA = (short)CityData.getHp(id);
                        cityHpB = (short)CityData.getMaxHp(id);
                        pendingCount = (short)CityData.getPendingCount(id);
                        // cityKey is built as title + "(" + level + localized suffix + ")".
                        cityKey = CityData.getTitle(id) + "(" + CityData.getLevel(id) + app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", (String[][])null) + ")";
                        cityClass = (byte)CityData.getLevel(id);
                        cityOwnerName = CountryData.ownerName;
                        countryName = cityOwnerName;
                        cityGuild = CountryData.guildName;
                        armyCount = CityData.getArmyCount(id);
                        armyMax = CityData.getArmyMax(id);
                        CityData.getOwner(id);
                        cityDurA = CityData.getDurability(id)[0];
                        cityDurB = CityData.getDurability(id)[1];
                        borderShort = CityData.getBorder(id);
                        cityTime = CityData.getTime(id);
                        resetState();
                        resetLayout();
                        selectCity(cityId);
                        PageMain.setStatus(10);
                    } else if (pendingAction == 2) {
                        CityPageFlow.cooldown = 22;
                        PageMain.setStatus(10);
                        resetLayout();
                        // This branch uses CityPageFlow.cityId, not the id from the reply.
                        selectCity(CityPageFlow.cityId);
                        selectCityMenu(4);
                    } else if (pendingAction == 3) {
                        cityId = id;
                        CityData.indexOf(id);
                        String nameText = CityData.getName(cityId);
                        byte countryValue = (byte)CityData.getCountry(cityId);
                        byte typeValue = (byte)CityData.getType(cityId);
                        byte flagValue = (byte)CityData.getFlag(cityId);
                        short xValue = (short)CityData.getX(cityId);
                        short yValue = (short)CityData.getY(cityId);
                        short maxHpValue = (short)CityData.getMaxHp(cityId);
                        short hpValue = (short)CityData.getHp(cityId);
                        AttackPanel.setGarrisonInfo(cityId, nameText, countryValue, typeValue, flagValue, xValue, yValue, maxHpValue, hpValue, CountryData.ownerName, CountryData.guildName, CityData.getTitle(cityId), (short)CityData.getLevel(cityId), CityData.getArmyCount(cityId), CityData.getArmyMax(cityId), CityData.getPopulation(cityId)[0], CityData.getArea(cityId)[0]);
                        GameDialogUi.pageOpen = true;
                        AttackPanel.updateGarrison();
                        AttackPanel.dropIndex = 2;
                    }
                } else if (pendingAction == 1) {
                    // The compact record reads durability before HP, and HP and pendingCount as
                    // ints. The cached path reads them in a different order, and each format must
                    // keep its own order.
                    DrawHelper.loading = false;
                    cityId = BaseIO.readLong(stream);
                    countryIndex = BaseIO.readByte(stream);
                    cityName2 = BaseIO.readUTF(stream);
                    cityX = BaseIO.readShort(stream);
                    cityY = BaseIO.readShort(stream);
                    byteFlag = BaseIO.readByte(stream);
                    cityType2 = BaseIO.readByte(stream);
                    cityFlag = BaseIO.readByte(stream);
                    cityAreaA = BaseIO.readInt(stream);
                    cityAreaB = BaseIO.readInt(stream);
                    cityPopA = BaseIO.readInt(stream);
                    cityPopB = BaseIO.readInt(stream);
                    cityDurA = BaseIO.readInt(stream);
                    cityDurB = BaseIO.readInt(stream);
                    cityHpA = BaseIO.readInt(stream);
                    cityHpB = BaseIO.readInt(stream);
                    pendingCount = BaseIO.readInt(stream);
                    armyCount = BaseIO.readShort(stream);
                    armyMax = BaseIO.readShort(stream);
                    cityKey = BaseIO.readUTF(stream);
                    // the lord as the panel's buttons read him too (his info: applyConfig's, from the map record)
                    ownerName = cityKey;
                    cityClass = BaseIO.readByte(stream);
                    cityOwnerName = BaseIO.readUTF(stream);
                    countryName = cityOwnerName;
                    cityGuild = BaseIO.readUTF(stream);
                    borderShort = BaseIO.readShort(stream);
                    cityTime = BaseIO.readLong(stream);
                    // the city's overview follows, as after the full record: the panel draws the
                    // city's notice from it (CityData.getNotice), also for a city the role never opened
                    CityData.readCityInfo(stream);
                    // and its 税率 (sideFlag, which resetState's layout reads): the overview's rate, which another
                    // role may have changed since the panel opened on the map record
                    sideFlag = (byte) CityData.getTaxRate(cityId);
                    resetState();
                    listSelect = 1;
                }
            }

            // Every reply handled here clears pendingAction, so a second reply without a new
            // request matches none of the branches.
            int action = pendingAction;
            pendingAction = -1;
            // but a compact record left unread under another action is the city panel's own (CityMap asks for it as
            // the panel opens), not the reply that action's request (a button of the panel: 进入城池) still waits for
            if (cityInfoState == 0 && flag != 0 && action != 1) {
                pendingAction = action;
            }
        }

    }

    /**
     * The remaining time is clamped at 0 once campaignEnd has passed. It is in the same units as
     * PageMain.getCurTime().
     */
    public static long getCampaignRemainTime() {
        long remain = campaignEnd - PageMain.getCurTime();
        if (remain < 0L) {
            remain = 0L;
        }

        return remain;
    }

    /**
     * Owner and target are each encoded as a flag byte followed by a name (1) or an id (0). The
     * owner is always written first, and a non-null name wins over the id.
     */
    public static void requestCityOwnerCampaignCtrl(long ownerId, String ownerName, long targetId, String targetName, int actionType) {
        BaseIO.openDos("reqCityOwnerCampaignCtrl");
        if (ownerName != null) {
            BaseIO.writeByte("reqCityOwnerCampaignCtrl", (byte)1);
            BaseIO.writeUTF("reqCityOwnerCampaignCtrl", ownerName);
        } else {
            BaseIO.writeByte("reqCityOwnerCampaignCtrl", (byte)0);
            BaseIO.writeLong("reqCityOwnerCampaignCtrl", ownerId);
        }

        if (targetName != null) {
            BaseIO.writeByte("reqCityOwnerCampaignCtrl", (byte)1);
            BaseIO.writeUTF("reqCityOwnerCampaignCtrl", targetName);
        } else {
            BaseIO.writeByte("reqCityOwnerCampaignCtrl", (byte)0);
            BaseIO.writeLong("reqCityOwnerCampaignCtrl", targetId);
        }

        valneRen.data.NetSender.send("reqCityOwnerCampaignCtrl", (byte)actionType, "reqCityOwnerCampaignCtrl", "reqCityOwnerCampaignCtrl", (short)4934);
    }

    public static void resetLayout() {
        // Caches and images are released and input state is cleared before the menu is reopened.
        CacheManager.releaseCache();
        GameData.GameUtil.resetTouch();
        CacheManager.releaseImages();
        GameData.GameUtil.resetKeys();
        // The screen width is read again because the layouts built later depend on it.
        screenWidth = BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        openCityMenu(0);
        GameDialogUi.setSmallScreenFlag(false);
    }

    public static void handleApplyReply(String stream) {
        DrawHelper.loading = false;
        // the request's text ("联网报名中", a tip) goes with its reply
        DrawHelper.tipShowing = false;
        byte result = BaseIO.readByte(stream);
        if (result == 1) {
            CityData.showError(stream);
        } else {
            // The leading boolean is read only to advance the stream. The caption must be read
            // before the battle info that follows it.
            BaseIO.readBoolean(stream);
            String caption = BaseIO.readUTF(stream);
            onBattleInfoReceived(stream);
            menuState = 54;
            setCaption(caption);
        }

    }

    public static void buildApplyHint(long upkeep, long grain) {
        fiefUpkeep = upkeep;
        fiefGrain = grain;
        // the same fee under the names the apply page checks against the role's gold and grain
        // (updateFiefApply) and draws (drawFiefPanel)
        goldCost = lastTick;
        goldExtra = upkeep;
        foodCost = grain;
        String grainText = "";
        // The grain suffix is added only for a positive amount. Otherwise its placeholder gets an
        // empty string.
        if (grain > 0L) {
            grainText = "\uff0c" + grain + "\u7cae\u98df";
        }

        if (byteMode == 0) {
            // lastTick + upkeep is summed as a long before it becomes text. For example, 5000 + 0
            // gives "5000". Mode 0 uses text 3086 with one extra placeholder fixed at "1"; other
            // modes use text 200.
            cityTitle = app.ui.CityBattleScreen.localize(3086, "re_\u90fd\u57ce\u5f00\u8f9f\u5c01\u5730", new String[][]{{"\u6570\u91cf2", "1"}, {"\u6570\u91cf1", lastTick + upkeep + ""}, {"\u7cae\u98df\u4fe1\u606f", grainText}, {"\u57ce\u6c60\u540d", cacheKey}, {"\u57ce\u6c60\u89c4\u6a21", ""}, {"\u57ce\u6c60\u5750\u6807X", android.support.v13.app.a_2.m(new StringBuilder(), cityPosX, "")}, {"\u57ce\u6c60\u5750\u6807Y", android.support.v13.app.a_2.m(new StringBuilder(), cityPosY, "")}});
        } else {
            cityTitle = app.ui.CityBattleScreen.localize(200, "re_\u5f00\u8f9f\u5c01\u5730", new String[][]{{"\u6570\u91cf1", lastTick + upkeep + ""}, {"\u7cae\u98df\u4fe1\u606f", grainText}, {"\u57ce\u6c60\u540d", cacheKey}, {"\u57ce\u6c60\u89c4\u6a21", ""}, {"\u57ce\u6c60\u5750\u6807X", android.support.v13.app.a_2.m(new StringBuilder(), cityPosX, "")}, {"\u57ce\u6c60\u5750\u6807Y", android.support.v13.app.a_2.m(new StringBuilder(), cityPosY, "")}});
        }
        // the apply page's header box under the rows (drawFiefPanel) shows this hint
        headerText = cityTitle;

    }

    public static void requestCampaignInfo(long ownerId, String ownerName) {
        // its reply (handleSignupInfo) is taken only for the city asked for last
        requestCityId = ownerId;
        BaseIO.openDos("reqCityOwnerCampaignInfo");
        if (ownerName != null) {
            BaseIO.writeByte("reqCityOwnerCampaignInfo", (byte)1);
            BaseIO.writeUTF("reqCityOwnerCampaignInfo", ownerName);
        } else {
            BaseIO.writeByte("reqCityOwnerCampaignInfo", (byte)0);
            BaseIO.writeLong("reqCityOwnerCampaignInfo", ownerId);
        }

        RequestSender.send("reqCityOwnerCampaignInfo", "reqCityOwnerCampaignInfo", (short)4928);
    }

    public static void initApplyLayout(long id, String name, byte mode, int posX, int posY, boolean capital) {
        // The fee is indexed by the number of owned fiefs minus one and clamped to 0..8. 0 or 1
        // fiefs cost 1000, 3 cost 5000, and 12 or more cost 1500000.
        int[] costs = new int[]{1000, 2000, 5000, 10000, 20000, 80000, 200000, 500000, 1500000};
        int costIndex = app.ui.CityBattleScreen.getActiveTimes().length - 1;
        if (costIndex < 0) {
            costIndex = 0;
        } else if (costIndex > costs.length - 1) {
            costIndex = costs.length - 1;
        }

        lastTick = costs[costIndex];
        fiefId = id;
        byteMode = mode;
        cityPosX = posX;
        cityPosY = posY;
        actionCode2 = 0;
        cacheKey = name;
        // This call must come after lastTick, cacheKey and cityPosX/Y are set, because the hint
        // text reads them. It starts with zero upkeep and no grain.
        buildApplyHint(0L, 0L);
        actionState = -1;
        // The header is the bottom 70 pixels of the panel. With panelRect[4]=100 and [5]=500 it
        // starts at y=530.
        headerRect = new short[]{(short)(5 + GameDialogUi.panelRect[0]), (short)(GameDialogUi.panelRect[4] + 0 + GameDialogUi.panelRect[5] - 0 - 70), (short)(GameDialogUi.panelRect[2] - 10), 70};
        int panelLeft = GameDialogUi.panelRect[0] + 5;
        int panelTop = GameDialogUi.panelRect[4] + 0 + 6;
        int listLeft = panelLeft + 10;
        int listTop = panelTop + 0;
        itemRowHeight = 45;
        int listWidth = GameDialogUi.panelRect[2] - 10 - 20;
        // The list height leaves room for the 70-pixel header plus a 12-pixel gap. With
        // panelRect[5]=500 it is 418.
        int listHeight = GameDialogUi.panelRect[5] - 0 - 70 - 12;
        applyRect = new short[]{(short)listLeft, (short)listTop, (short)listWidth, (short)listHeight};
        app.ui.CityBattleScreen.removeEntry("applyFief_ItemListName");
        app.ui.CityBattleScreen.addList("applyFief_ItemListName", applyRect);
        GameData.GameUtil.prepareList("applyFief_ItemListName");
        // The list always has exactly five rows, and each row has its own icon rectangle.
        fiefRects = new short[5][];
        // The icon size includes 10 pixels of padding in each direction. A 25-pixel-high resource
        // gives iconHeight 35 and a row offset of (45 - 35 + 10) / 2 = 10.
        int iconWidth = BaseRes.getResWidth(4466, 0) + 10;
        int iconHeight = BaseRes.getResHeight(4466, 0) + 10;

        for (int row = 0; row < 5; ++row) {
            GameData.GameUtil.addListItem("applyFief_ItemListName", itemRowHeight);
            // icon centred vertically in its row
            fiefRects[row] = new short[]{(short)(listLeft + 30), (short)(valneRen.data.DrawMath.stride(itemRowHeight, 4, row, listTop) + (itemRowHeight - iconHeight + 10) / 2), (short)iconWidth, (short)iconHeight};
        }

        highlightIndex = 0;
        // One bottom button is right-aligned to the panel edge and the other sits 10 pixels in
        // from the left. Both are barHeight wide and rowCap high.
        // drawFiefPanel draws them as type-40 buttons: rowCap is that height (nothing else sets it)
        rowCap = DrawHelper.getButtonHeight(40);
        buttonRect4 = new short[]{(short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - barHeight), (short)GameDialogUi.bottomY, (short)barHeight, (short)rowCap};
        buttonRectB = new short[]{(short)(GameDialogUi.panelRect[0] + 10), (short)GameDialogUi.bottomY, (short)barHeight, (short)rowCap};
        applyCapital = capital;
        feeAccepted = false;
        armyFlag = false;
        // the apply's update (pressed button 4) reads the fiefdom toggle under these names: open
        // where the city's fiefdoms are (as applyCapital), off at the start (as feeAccepted)
        fiefAvailable = capital;
        fiefEnabled = false;
        int buttonLeft = GameDialogUi.panelRect[0] + 120;
        int buttonTop = GameDialogUi.bottomY;
        firstButtonBounds = new int[]{buttonLeft, AppCore.TextMetrics.alignX(rowCap, rowCap, 2, buttonTop), 120, rowCap};
        // This rectangle starts 10 pixels after the 120-wide first button.
        cityIconIds = new int[]{buttonLeft + 120 + 10, buttonTop, barHeight, rowCap};
        // drawFiefPanel draws the fee box 20 wider than its bounds: Rules starts 10 after its drawn end
        cityIconIds[0] = buttonLeft + 120 + 20 + 10;
        confirmPending = false;
        // updateFiefApply hit-tests the buttons drawFiefPanel draws here under these names: close
        // (2547), apply (2570), the fee toggle and the shop button (3671)
        closeButton = buttonRect4;
        applyButton = buttonRectB;
        toggleButton = firstButtonBounds;
        shopButton = cityIconIds;
    }

    public static short[] tabIcons;

    public static int[] cannon;

    public static short[] tabLabels;

    // 1 = wall, 2 = road, otherwise cannon
    public static byte repairTarget;

    public static int panelX;

    public static byte taxRate;

    public static int panelY;

    public static byte repairMode;

    public static int[] columnX;

    public static int gridRowHeight;

    public static long currentCityId;

    public static int[] otherRightButton;

    public static int[] rowY;

    public static int[] otherLeftButton;

    public static long[] neighborIds;

    public static byte[] neighborTypes;

    public static int[] iconX;

    public static String[] neighborNames;

    public static int[] iconY;

    public static short[] neighborIcons;

    public static int[] labelX;

    public static short[] neighborFrames;

    public static int[] labelY;

    public static byte[] neighborRanks;

    public static int gridTab;

    public static int supportCount;

    public static byte[] neighborTaxRates;

    public static int menuAction;

    public static byte[] neighborMorale;

    public static short lastState;

    public static int subPage;

    public static int[] neighborX;

    public static long lastStateTime;

    public static int[] neighborY;

    public static int fiefListMode;

    // 0 = food, 1 = gold
    public static byte repairCurrency;

    public static int otherSelected;

    public static int[] neighborPower;

    public static int otherCount;

    public static int[] neighborTroops;

    public static int[] neighborFood;

    public static int timerCount;

    public static int[] neighborGold;

    public static short[] neighborTitles;

    public static short[] neighborBadges;

    public static String[] neighborOwners;

    public static String[][] gridTexts;

    public static byte viewType;

    public static byte[] neighborFlags;

    public static String[] neighborAlliances;

    public static String[] neighborNotices;

    public static int menuX;

    public static String statusText;

    public static short cityState;

    public static short[] neighborStates;

    public static int menuY;

	/** 城池名称 */
    public static String cityName;

    public static boolean ownCity;

    public static long cityStateTime;

    public static long[] neighborStateTimes;

    public static int neighborIndex;

    public static int stateData;

    public static int[] neighborStateData;

    public static int garrisonLimit;

    public static int stateExtra;

    public static int[] neighborStateExtra;

    public static short[] frameRect;

    public static int hintType;

    public static int supportSelected;

    public static long menuCityId;

    public static int[] supportButton;

    public static long[] memberIds;

    public static String title;

    public static String subtitle;

    public static String[] menuTexts;

    public static short[] panelRect;

    public static int accessSelected;

    public static short selectedSlot;

    public static int slotCount;

    public static short[] slotIcons;

    public static byte slotType;

    public static int[] slotValues;

    public static byte listType;

    public static boolean loading;

    public static byte repairPhase;

    /**
     * Index 0 holds the current value and index 1 the maximum: the repair code shows them as
     * "[0]/[1]" and repairs the gap [1] - [0]. The road and cannon arrays below follow the same
     * layout.
     */
    public static int[] wall;

    public static int[] road;

    public static int inputValue;

    public static int left;

    public static int top;

    public static int cityMenuState;

    public static int listState;

    public static int neighborState;

    public static int detailState;

    public static boolean showMenu;

    public static boolean refreshNeeded;

    public static int playerInfoPage;

    public static int fiefListPage;

    public static int defensePage;

    public static int noticePage;

    public static int troopPage;

    public static int statusPage;

    public static String gridName;

    public static boolean[] gridDirty;

    public static byte noticeMode;

    public static int noticeScroll;

    public static void setCityState(short state, long time, int data, int extra) {
        SupportPanel.cityState = state;
        SupportPanel.cityStateTime = time;
        SupportPanel.stateData = data;
        SupportPanel.stateExtra = extra;
        // the record's third pair, the tower, as the repair button (cityinforepair) and loadSave name it
        SupportPanel.cityDurA = data;
        SupportPanel.cityDurB = extra;
        // This checks currentCityId, not a city passed in. If the new state has already ended,
        // updateCityState overwrites cityState with -1 straight away, and no view refresh happens.
        checkStateExpired(currentCityId, time, false);
    }

    public static void showHint() {
        int type = SupportPanel.hintType;
        // A type outside 0..5 shows an empty message. The busy flag is cleared before the message
        // so input is not left blocked.
        String s = type == 0 ? CityBattleScreen.localize(227, "di_\u63d0\u793a\u65e0\u6cd5\u9a71\u9010", null)
                : type == 1 ? CityBattleScreen.localize(228, "di_\u63d0\u793a\u63d0\u5347\u5929\u8d4b", null)
                : type == 2 ? CityBattleScreen.localize(229, "di_\u63d0\u793a\u8c03\u6574\u7a0e\u7387", null)
                : type == 3 ? CityBattleScreen.localize(230, "di_\u63d0\u793a\u9a7b\u9632\u7ba1\u7406", null)
                : type == 4 ? CityBattleScreen.localize(232, "di_\u63d0\u793a\u57ce\u4e3b\u8ba9\u8d24", null)
                : type == 5 ? CityBattleScreen.localize(233, "di_\u63d0\u793a\u57ce\u4e3b\u5f81\u6536", null) : "";
        DrawHelper.busy = false;
        DrawHelper.showMessage(s, 1);
    }

    public static void onNoticeResponse(String cmd) {
        // A result of 0 means success. The fields must be read in the order the server writes
        // them: the city id, then the notice text.
        byte result = BaseIO.readByte(cmd);
        DrawHelper.busy = false;
        if (result == 0) {
            long cityId = BaseIO.readLong(cmd);
            // noticeText is updated even when the city is not in CityData. In that case the cache
            // is left as it was.
            String notice = noticeText = BaseIO.readUTF(cmd);
            int index = CityData.indexOf(cityId);
            if (index >= 0) {
                CityData.notices[index] = notice;
            }
        } else {
            DrawHelper.showAlert(CityBattleScreen.localize(304, "di_\u63d0\u793a\u516c\u544a\u5931\u8d25", null));
        }
    }

    // Clears the city state once its end time has passed
    public static void checkStateExpired(long cityId, long endTime, boolean refresh) {
        if (endTime > 0L && endTime - PageMain.getCurTime() <= 0L) {
            // The cached city record is only touched if the city is in CityData. The panel lists
            // below are cleared either way.
            if (CityData.indexOf(cityId) >= 0) {
                CityData.setState(cityId, (short) -1);
                CityData.setStateTime(cityId, 0L);
            }
            updateCityState(cityId, (short) -1, 0L);
            if (refresh) {
                refreshCityInfo();
            }
        }
    }

    /** The panel's body under the competitor menu's tab bar: its top pushed down by gapSize, its height cut by as much. */
    static short[] belowTabs(short[] panel) {
        return new short[]{panel[0], panel[1], panel[2], panel[3], (short) (panel[4] + GameDialogUi.gapSize), (short) (panel[5] - GameDialogUi.gapSize)};
    }

    public static void initOtherList(int count) {
        otherCount = count;
        int rightWidth = DrawHelper.getButtonWidth(40);
        int leftWidth = DrawHelper.getButtonWidth(41);
        int buttonHeight = DrawHelper.getButtonHeight(40);
        int[] rect = new int[4];
        short[] content = GameDialogUi.panelRect;
        // The right-hand button sits flush with the right edge of the content area, at x + width -
        // buttonWidth.
        rect[0] = content[0] + content[2] - rightWidth;
        rect[1] = GameDialogUi.bottomY;
        rect[2] = rightWidth;
        rect[3] = buttonHeight;
        otherRightButton = rect;
        // the other candidates' tab draws and taps its right-hand button at supportBounds (tab 1 sets its own)
        supportBounds = rect;
        otherLeftButton = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, leftWidth, buttonHeight};
        int rows = otherCount;
        // The layout row height is used, but never less than 60.
        if ((rowHeight = Layout.getRowHeight("OtherCompList", 3)) < 60) {
            rowHeight = 60;
        }
        // the candidates' heads (drawListItem's generalIcons) inside their rows' frames
        rowHeight = rowFitting(rowHeight, generalIcons, rows);
        short[] bounds = new short[4];
        content = GameDialogUi.panelRect;
        bounds[0] = (short) (content[0] + 5);
        // contentRect[4] and [5] are used as the top and height here. Both are shrunk by the tab
        // strip so the list starts below the tabs.
        bounds[1] = (short) (content[4] + 5 + GameFrame.tabHeight);
        content = GameDialogUi.panelRect;
        bounds[2] = (short) (content[2] - 30);
        bounds[3] = (short) (content[5] - 10 - GameFrame.tabHeight);
        // Rows are added only when createList returns 0. Otherwise the list keeps the rows it
        // already has, while selection and scroll are still reset below.
        if (app.ui.CityBattleScreen.addList("OtherCompList", bounds) == 0) {
            for (int row = 0; row < rows; row++) {
                GameUtil.addRow("OtherCompList", rowHeight);
            }
        }
        GameUtil.setSelected("OtherCompList", 0);
        scrollOffset = 0;
        otherSelected = 0;
    }

    public static void requestGarrisonList(long cityId, String name, int page, int pageSize, long lastId) {
        BaseIO.openDos("reqCityGarrisonList");
        // The field order must match what the server reads: a leading 0 byte, the city id, the
        // page, the page size, then the last id. The page and page size are cut to a byte, so
        // values above 127 wrap.
        BaseIO.writeByte("reqCityGarrisonList", (byte) 0);
        BaseIO.writeLong("reqCityGarrisonList", cityId);
        BaseIO.writeByte("reqCityGarrisonList", (byte) page);
        BaseIO.writeByte("reqCityGarrisonList", (byte) pageSize);
        BaseIO.writeLong("reqCityGarrisonList", lastId);
        byte[] data = BaseIO.dos2DataArray("reqCityGarrisonList");
        BaseIO.closeDos("reqCityGarrisonList");
        GameUtil.sendRequest((short) 4868, data);
    }

    public static void onRepairChoice() {
        if (repairMode == 1) {
            // Choice 0 repairs with food and choice 1 with gold. Any other choice does nothing.
            // repairCurrency is set before the "already at maximum" checks, so it stays set even
            // when the method returns early.
            byte choice = (byte) CacheManager.getSelectedIndex("fixwall");
            if (choice == 0) {
                repairCurrency = 0;
                long amount = RoleData.accumB;
                byte target = repairTarget;
                String s;
                if (target == 1) {
                    int[] wall = SupportPanel.wall;
                    int missing = wall[1] - wall[0];
                    if (missing <= 0) {
                        DrawHelper.showAlert(CityBattleScreen.localize(210, "di_\u63d0\u793a\u57ce\u5899\u6700\u5927", null));
                        return;
                    }
                    // Food costs 60 per missing wall point. The input maximum is the lower of that
                    // cost and the player's food. Example: wall 700/1000 gives 300 missing and a
                    // cost of 18000; with 5000 food the maximum is 5000. Food is not checked for
                    // zero here, unlike gold.
                    long cost = missing * 60;
                    if (cost < amount) {
                        amount = cost;
                    }
                    StringBuilder builder = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(130, "di_\u57ce\u5899", null, builder, "");
                    s = AppCore.TextMetrics.appendLocalized(builder.append(SupportPanel.wall[0]).append("/").append(SupportPanel.wall[1]), "\n", 211,
                            "di_\u7cae\u98df\u4fee\u5899", null);
                } else if (target == 2) {
                    int[] road = SupportPanel.road;
                    int missing = road[1] - road[0];
                    if (missing <= 0) {
                        DrawHelper.showAlert(CityBattleScreen.localize(212, "di_\u9053\u8def\u6700\u5927", null));
                        return;
                    }
                    // Roads cost 300 food per missing point, five times the wall rate.
                    long cost = missing * 300;
                    if (cost < amount) {
                        amount = cost;
                    }
                    StringBuilder builder = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(2080, "di_\u9053\u8def", null, builder, ":");
                    s = builder.append(SupportPanel.road[0]).append("/").append(SupportPanel.road[1]).append("\n")
                            .append(CityBattleScreen.localize(213, "di_\u7cae\u98df\u4fee\u8def", null)).append("\n").toString();
                } else {
                    int[] cannon = SupportPanel.cannon;
                    // The subtraction is done in long before multiplying, so a large gap cannot
                    // wrap around as an int.
                    long missing = (long) cannon[1] - cannon[0];
                    if (missing <= 0L) {
                        DrawHelper.showAlert(CityBattleScreen.localize(2793, "di_\u70ae\u5854\u6700\u5927", null));
                        return;
                    }
                    long cost = missing * 60;
                    if (cost < amount) {
                        amount = cost;
                    }
                    StringBuilder builder = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(2789, "di_\u70ae\u5854", null, builder, ":");
                    s = builder.append(SupportPanel.cannon[0]).append("/").append(SupportPanel.cannon[1]).append("\n")
                            .append(CityBattleScreen.localize(2794, "di_\u7cae\u98df\u4fee\u5854", null)).append("\n").toString();
                }
                CountryPage.showAdjust(0L, (int) amount, s, CityBattleScreen.localize(214, "di_\u7cae\u98df\u6570", null));
                // Phase 2 marks that the amount input is open. The food and gold paths both end
                // here.
                repairPhase = 2;
            } else if (choice == 1) {
                repairCurrency = 1;
                long gold = CityBattleScreen.gold;
                // With no gold there is nothing to spend, so the input is never opened.
                if (gold <= 0L) {
                    DrawHelper.showAlert(CityBattleScreen.localize(215, "di_\u63d0\u793a\u6ca1\u6709\u9ec4\u91d1", null));
                    return;
                }
                byte target = repairTarget;
                String s;
                if (target == 1) {
                    int[] wall = SupportPanel.wall;
                    int missing = wall[1] - wall[0];
                    if (missing <= 0) {
                        DrawHelper.showAlert(CityBattleScreen.localize(210, "di_\u63d0\u793a\u57ce\u5899\u6700\u5927", null));
                        return;
                    }
                    // Gold buys 1000 wall points per unit, rounded down. Example: 2500 missing
                    // gives a maximum of 2. A gap under 1000 would round to 0, so it is raised to
                    // 1 to keep a partial repair possible. If the player has no more gold than the
                    // cost, the player's gold stays the maximum.
                    long cost = missing / 1000;
                    if (cost < gold) {
                        if (cost == 0L && missing % 1000 > 0) {
                            gold = 1L;
                        } else {
                            gold = cost;
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(130, "di_\u57ce\u5899", null, builder, "");
                    s = builder.append(SupportPanel.wall[0]).append("/").append(SupportPanel.wall[1]).append("\n")
                            .append(CityBattleScreen.localize(216, "di_\u9ec4\u91d1\u4fee\u5899", null)).append("\n").toString();
                } else if (target == 2) {
                    int[] road = SupportPanel.road;
                    int missing = road[1] - road[0];
                    if (missing <= 0) {
                        DrawHelper.showAlert(CityBattleScreen.localize(212, "di_\u9053\u8def\u6700\u5927", null));
                        return;
                    }
                    // Roads use 500 points per gold unit, with the same rounding as walls: 400
                    // missing allows 1 gold and 1200 missing allows 2.
                    long cost = missing / 500;
                    if (cost < gold) {
                        if (cost == 0L && missing % 500 > 0) {
                            gold = 1L;
                        } else {
                            gold = cost;
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(2080, "di_\u9053\u8def", null, builder, ":");
                    s = builder.append(SupportPanel.road[0]).append("/").append(SupportPanel.road[1]).append("\n")
                            .append(CityBattleScreen.localize(217, "di_\u9ec4\u91d1\u4fee\u8def", null)).append("\n").toString();
                } else {
                    int[] cannon = SupportPanel.cannon;
                    int missing = cannon[1] - cannon[0];
                    if (missing <= 0) {
                        DrawHelper.showAlert(CityBattleScreen.localize(2793, "di_\u70ae\u5854\u6700\u5927", null));
                        return;
                    }
                    // Cannons use the wall rate of 1000 points per gold unit.
                    long cost = missing / 1000;
                    if (cost < gold) {
                        if (cost == 0L && missing % 1000 > 0) {
                            gold = 1L;
                        } else {
                            gold = cost;
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(2789, "di_\u70ae\u5854", null, builder, ":");
                    s = builder.append(SupportPanel.cannon[0]).append("/").append(SupportPanel.cannon[1]).append("\n")
                            .append(CityBattleScreen.localize(2795, "di_\u9ec4\u91d1\u4fee\u5854", null)).append("\n").toString();
                }
                CountryPage.showAdjust(0L, (int) gold, s, CityBattleScreen.localize(218, "di_\u9ec4\u91d1\u6570", null));
                repairPhase = 2;
            }
        }
    }

    public static void initSupportList() {
        int rows = supportCount;
        // its rows are the backers the candidate's page asked for (the last list read, detailCount,
        // of which that page lays out five at most), as it draws them; supportCount counts the
        // role's own slot (the competitor menu's "my support")
        rows = detailCount;
        int buttonWidth = DrawHelper.getButtonWidth(40);
        int buttonHeight = DrawHelper.getButtonHeight(40);
        int[] rect = new int[4];
        short[] content = GameDialogUi.panelRect;
        rect[0] = content[0] + content[2] - buttonWidth;
        rect[1] = GameDialogUi.bottomY;
        rect[2] = buttonWidth;
        rect[3] = buttonHeight;
        supportButton = rect;
        // the list's update and draw (updateSupportSelection, drawSupportList) read its return under this name
        garrisonSlotsB = supportButton;
        scrollOffset = 0;
        supportSelected = 0;
        if ((rowHeight = Layout.getRowHeight("SupportList", 3)) < 60) {
            rowHeight = 60;
        }
        // the backers' heads (the slot drawSupportList reads) inside their rows' frames
        rowHeight = rowFitting(rowHeight, accessTable == null ? null : accessTable[cityKind == 0 ? cachedCount : 1], rows);
        short[] bounds = new short[4];
        content = GameDialogUi.panelRect;
        bounds[0] = (short) (content[0] + 5);
        bounds[1] = (short) (content[4] + 5);
        bounds[2] = (short) (content[2] - 30);
        bounds[3] = (short) (content[5] - 10);
        if (app.ui.CityBattleScreen.addList("SupportList", bounds) == 0) {
            for (int row = 0; row < rows; row++) {
                GameUtil.addRow("SupportList", rowHeight);
            }
        }
        GameUtil.setSelected("SupportList", 0);
    }

    public static void requestRepairRank(int type, int page) {
        BaseIO.openDos("reqRepairRank");
        // The type is sent as a byte and the page as a short under request 4870.
        BaseIO.writeByte("reqRepairRank", (byte) type);
        RequestSender.sendRequest("reqRepairRank", (short) page, "reqRepairRank", "reqRepairRank", (short) 4870);
    }

    public static void onCityMenuAction() {
        // The page counts as changed only for actions that set this back to true. Actions 6 and 10
        // without troops, and any unknown action, leave the current page as it is.
        GameDialogUi.pageOpen = false;
        int action = menuAction;
        if (action == 2) {
            // Opening the owner of your own city goes to the home page. Any other owner opens the
            // player panel and waits for its data.
            if (CityData.getOwnerName(SupportPanel.menuCityId).equals(RoleData.name)) {
                PageMain.setStatus(75);
                RolePanel.activeTab = 0;
                RolePanel.reset();
                keepCityReturn();
            } else {
                PlayerPanel.show(-1L, CityData.getOwnerName(SupportPanel.menuCityId));
                DrawHelper.showLoading(CityBattleScreen.localize(158, "di_\u63d0\u793a\u73a9\u5bb6\u4fe1\u606f", null));
                pageState = cityMenuState;
                subPage = playerInfoPage;
                SupportPanel.state = pageState;
                GameDialogUi.pageOpen = true;
            }
        } else if (action == 5) {
            pageState = cityMenuState;
            subPage = fiefListPage;
            SupportPanel.state = pageState;
            fiefListMode = 1;
            // Mode 1 asks for the fief list of the chosen city. The list starts from page 1 with
            // no name filter.
            ListPage.init(0, 1);
            // the page's rows are CityListPage's (updateCityMenu runs them): the reply's rows, mode 1
            CityListPage.setMode(1);
            sendCityFiefListRequest(SupportPanel.menuCityId, null, 1);
            DrawHelper.showLoading(CityBattleScreen.localize(189, "di_\u8054\u7f51\u5c01\u5730\u5217\u8868", null));
            GameDialogUi.pageOpen = true;
        } else if (action == 6) {
            ui.UiManager.selectTab("citymenu", 1);
            // the tab bar is CityBattleScreen's (updateCityMenu reads its selection there): the officers tab
            CityBattleScreen.scrollToTab("citymenu", 1);
        } else if (action == 7) {
            GameDialogUi.pageOpen = true;
            long cityId = SupportPanel.menuCityId;
            openDefensePage(1, cityId, CityData.getWall(cityId), CityData.getRoad(SupportPanel.menuCityId), CityData.getTower(SupportPanel.menuCityId),
                    CityData.getDefenseLevel(SupportPanel.menuCityId));
            pageState = cityMenuState;
            subPage = defensePage;
            SupportPanel.state = pageState;
        } else if (action == 8) {
            GameDialogUi.pageOpen = true;
            pageState = cityMenuState;
            subPage = defensePage;
            SupportPanel.state = pageState;
            long cityId = SupportPanel.menuCityId;
            openDefensePage(2, cityId, CityData.getWall(cityId), CityData.getRoad(SupportPanel.menuCityId), CityData.getTower(SupportPanel.menuCityId),
                    CityData.getDefenseLevel(SupportPanel.menuCityId));
        } else if (action == 9) {
            GameDialogUi.pageOpen = true;
            pageState = cityMenuState;
            subPage = noticePage;
            showAnnounce(CityData.getNotice(SupportPanel.menuCityId));
            // the page's edit and return, which showAnnounce lays out before it renews the notice's
            // area under the same name (ButtonDrawer.resetButtons("announce") empties that group)
            initNoticeButtons(0);
            // the city page (updateCityMenu) runs its sub pages by its state
            SupportPanel.state = pageState;
        } else if (action == 10) {
            // A city with troops opens the troop list. Otherwise the garrison page opens directly
            // with subPage 0.
            if (Engine.getCityTroops(SupportPanel.menuCityId).length > 0) {
                GameDialogUi.pageOpen = true;
                pageState = cityMenuState;
                subPage = troopPage;
                SupportPanel.state = pageState;
                ListPage.init(0, 2);
                // its rows are CityListPage's too: the armies in the city by their lord (readTroopList)
                CityListPage.setMode(1);
                requestTroopList(SupportPanel.menuCityId);
            } else {
                pageState = cityMenuState;
                subPage = 0;
                long cityId = SupportPanel.menuCityId;
                openGarrisonPage(cityId, CityData.getName(cityId), (byte) CityData.getLevel(SupportPanel.menuCityId), CityData.getGarrison(SupportPanel.menuCityId),
                        CityData.getGarrisonMax(SupportPanel.menuCityId), CityData.getAllianceIndex(SupportPanel.menuCityId) >= 0);
            }
        } else if (action == 11) {
            GameDialogUi.pageOpen = true;
            pageState = cityMenuState;
            subPage = statusPage;
            SupportPanel.state = pageState;
            long cityId = SupportPanel.menuCityId;
            openStatusPage(cityId, CityData.getLevel(cityId), CityData.getState(SupportPanel.menuCityId), CityData.getStateTime(SupportPanel.menuCityId),
                    CityData.getOwnerName(SupportPanel.menuCityId));
        } else if (action == 12) {
            GameDialogUi.pageOpen = true;
            pageState = cityMenuState;
            subPage = defensePage;
            SupportPanel.state = pageState;
            long cityId = SupportPanel.menuCityId;
            // Defense page modes match the menu actions: 0 for action 12, 1 for action 7 and 2 for
            // action 8.
            openDefensePage(0, cityId, CityData.getWall(cityId), CityData.getRoad(SupportPanel.menuCityId), CityData.getTower(SupportPanel.menuCityId),
                    CityData.getDefenseLevel(SupportPanel.menuCityId));
        }
    }

    /**
     * The role page opened from this page goes back by the temp status (RolePanel's return,
     * invokeReturn): to this page, as the HUD's head opens it (ResLayout.switchStatus); the page's own
     * return is kept to be given back when it is shown again (updateCityMenu).
     */
    static void keepCityReturn() {
        roleReturnStatus = PageMain.getTempStatus();
        PageMain.setTempStatus(10);
    }

    /** The page's own return while the role page opened from it is up; Integer.MIN_VALUE when none is kept. */
    public static int roleReturnStatus = Integer.MIN_VALUE;

    public static void initAccessLabels() {
        app.ui.CityBattleScreen.clearSlotData("Access_LabelName");
        short[] bounds = new short[4];
        short[] content = GameDialogUi.panelRect;
        bounds[0] = content[0];
        bounds[1] = content[4];
        bounds[2] = content[2];
        bounds[3] = content[5];
        app.ui.CityBattleScreen.addTab("Access_LabelName", bounds);
        int index = 0;
        // One label is added per rectangle. accessSelected of -1 then means no label is chosen
        // yet.
        while (true) {
            short[][] rects = SupportPanel.labelTables;
            if (index >= rects.length) {
                break;
            }
            app.ui.CityBattleScreen.addPageEntryEx("Access_LabelName", rects[index], null, false, (byte) 44);
            index++;
        }
        accessSelected = -1;
        // nor is a tab's page built yet: the page's first update builds its buttons (update's
        // tab change), as the tab's button rects it reads are set only there
        labelIndex = -1;
    }

    // Applies the new state to every cached list that holds this city
    public static void updateCityState(long cityId, short state, long time) {
        lastState = state;
        lastStateTime = time;
        cityState = state;
        cityStateTime = time;
        // The neighbor list may hold the same city more than once, so every match is updated. The
        // player and fief lists below stop at their first match.
        long[] ids = neighborIds;
        int fiefIndex = 0;
        if (ids != null) {
            int index = 0;
            while (true) {
                // The state arrays are indexed in step with the id arrays, so they must be at
                // least as long.
                long[] neighbors = neighborIds;
                if (index >= neighbors.length) {
                    break;
                }
                if (cityId == neighbors[index]) {
                    neighborStates[index] = state;
                    neighborStateTimes[index] = time;
                }
                index++;
            }
        }
        if (PlayerPanel.cityIds != null) {
            int index = 0;
            while (true) {
                long[] playerCities = PlayerPanel.cityIds;
                if (index >= playerCities.length) {
                    break;
                }
                if (cityId == playerCities[index]) {
                    PlayerPanel.cityStates[index] = state;
                    PlayerPanel.cityTimes[index] = time;
                    break;
                }
                index++;
            }
        }
        if (FiefList.cityIds != null) {
            while (true) {
                long[] fiefs = FiefList.cityIds;
                if (fiefIndex >= fiefs.length) {
                    // The method returns from inside this loop. Any step added after it would be
                    // skipped whenever FiefList.cityIds is set.
                    return;
                }
                if (fiefs[fiefIndex] == cityId) {
                    FiefList.cityStates[fiefIndex] = state;
                    FiefList.cityTimes[fiefIndex] = time;
                    return;
                }
                fiefIndex++;
            }
        }
    }

    public static void openNeighbor() {
        int count = GameUtil.countItems("neighbor");
        int index = SupportPanel.neighborIndex;
        // An index equal to the count is the slot just past the last neighbor and shows the "not
        // open" alert. A higher index does nothing.
        if (index == count) {
            DrawHelper.showAlert(CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
        } else if (index < count) {
            GameDialogUi.pageOpen = true;
            String[] names = neighborNames;
            int selected = SupportPanel.neighborIndex;
            // All neighbor arrays are parallel and are read at the same selected index.
            applyConfig(names[selected], neighborOwners[selected], neighborFlags[selected], neighborAlliances[selected], neighborNotices[selected],
                    neighborIds[selected], neighborX[selected], neighborY[selected], neighborPower[selected], neighborTroops[selected],
                    neighborIcons[selected], neighborFrames[selected], neighborFood[selected], neighborGold[selected], neighborTypes[selected],
                    neighborRanks[selected], neighborTaxRates[selected], neighborMorale[selected], neighborTitles[selected],
                    neighborBadges[selected], false, "", (byte) -1, null, null, 0);
            short[] states = SupportPanel.neighborStates;
            int current = SupportPanel.neighborIndex;
            // The state is applied after the detail is set. It can reset itself to -1 at once if
            // its end time has already passed.
            setCityState(states[current], neighborStateTimes[current], neighborStateData[current], neighborStateExtra[current]);
            backToCityInfo();
            pageState = neighborState;
        }
    }

    public static void refreshGrid() {
        app.ui.CityBattleScreen.removeEntry(gridName);
        String[][] texts = gridTexts;
        // A null text set for the current tab leaves the grid empty. Row 0 is still selected
        // below.
        if (texts != null && texts[gridTab] != null) {
            int row = 0;
            String[][] allTexts;
            int tab;
            while (true) {
                allTexts = gridTexts;
                tab = gridTab;
                if (row >= allTexts[tab].length) {
                    break;
                }
                GameUtil.addRow(gridName, gridRowHeight);
                row++;
            }
            // Only a tab that produced rows is marked clean, so an empty tab stays dirty and is
            // loaded again.
            if (allTexts[tab].length != 0) {
                gridDirty[tab] = false;
            }
        }
        GameUtil.setSelected(gridName, 0);
    }

    // mode 0: repair / return buttons, mode 1: confirm / cancel buttons
    public static void initNoticeButtons(int mode) {
        int buttonWidth = DrawHelper.getButtonWidth(40);
        String[] names = {"announce_repair", "announce_return", "announce_sure", "announce_cancel"};
        // All four buttons are created whatever the mode, but only the pair for the mode is
        // placed. A mode other than 0 or 1 gives an empty bar, and nothing is placed unless
        // createButtonBar returns 0.
        CacheManager.createGroup("announce", true);
        ButtonFactory.create(names[0], 40, 2848, 2848, "", buttonWidth);
        ButtonFactory.create(names[1], 40, 2547, 2547, "", buttonWidth);
        ButtonFactory.create(names[2], 40, 2570, 2570, "", buttonWidth);
        ButtonFactory.create(names[3], 40, 2569, 2569, "", buttonWidth);
        if (CacheManager.getChildCount("announce") == 0) {
            int barY = GameDialogUi.bottomY;
            if (mode == 0) {
                CacheManager.placeButton("announce", names[0], GameDialogUi.panelRect[0], barY);
                String name = names[1];
                short[] content = GameDialogUi.panelRect;
                ButtonLayout.addRightButton(content[0], content[2], buttonWidth, "announce", name, barY);
            } else if (mode == 1) {
                CacheManager.placeButton("announce", names[2], GameDialogUi.panelRect[0], barY);
                String name = names[3];
                short[] content = GameDialogUi.panelRect;
                ButtonLayout.addRightButton(content[0], content[2], buttonWidth, "announce", name, barY);
            }
        }
    }

	public static short[] manageArea;

	public static int listOffset;

	public static short[] titleArea;

	public static String visitCityName;

	/**
	 * 0 = tab bar, 1 = tab content, 2 = back button
	 */
	public static int focusArea;

	public static int itemTotal;

	public static int currentTab;

	public static int[] infoFirstRect;

	public static int loadedCount;

	public static short[] heroIds;

	public static int neighborMode;

	public static String visitLabel;

	public static int[] infoSecondRect;

	public static long savedId;

	public static int[] infoThirdRect;

	public static int[] rowHeights;

	public static int[] infoFourthRect;

	public static int[] infoFifthRect;

	public static int[] infoSixthRect;

	public static String[] memberTitles;

	public static int[] infoSeventhRect;

	public static int[] infoEighthRect;

	/** 城池类型 */
	public static short cityType;

	public static int[] infoNinthRect;

	public static byte[] memberFlags;

	/**
	 * Info row in use. Touches set 2, 5 and 6 to 12, and key navigation moves only within 9 to 12.
	 */
	public static int infoSelection;

	public static int buildingPageIndex;

	public static int officerPageIndex;

	public static String announcementText;

	public static int[] playerTopRect;

	public static byte sortMode;

	public static int[] playerMiddleRect;

	public static int[] playerBottomRect;

	/**
	 * Absolute index into the player list, not a row offset on screen.
	 */
	public static int playerSelection;

	public static int listTop;

	public static byte pageMode;

	public static int listBottom;

	public static boolean requestPending;

	public static int neighborSelection;

	public static int selectedItem;

	public static int manageSelection;

	public static int playerPageCount;

	public static int playerPage;

	public static int itemHeight;

	public static byte[] flags;

	public static String[] labels;

	public static byte dataState;

	/**
	 * Current page state, compared with the state ids below.
	 */
	public static int state;

	public static short minLevel;

	public static short maxLevel;

	public static String[] options;

	public static String inputText;

	public static int[] selectionRect;

	public static int timer;

	public static byte step;

	public static byte phase;

	public static int[] counts;

	public static byte confirmMode;

	public static boolean skipAttackNotice;

	public static short[] positions;

	public static short[] panelArea;

	public static boolean dataReady;

	public static int stateSubPage;

	public static int stateListPage;

	public static int stateMessage;

	public static int stateDetail;

	public static int stateManage;

	public static int stateSwitchCity;

	public static int stateAttacked;

	public static int subPageMessage;

	public static int subPagePlayerList;

	public static int subPageVisit;

	public static int subPageExtra;

	public static int subPageAnnounce;

	public static int subPageContacts;

	public static int subPageCityInfo;

	/*
	 * Values of the city menu's states (updateCityMenu sets and runs them, paint draws them; 0 is
	 * the tab view and 77 the closing dialog) and of its sub pages. The manage forms are drawn as
	 * paint's popup state, keyed by the same codes (manageAction), and the city switch list as its
	 * list state.
	 */
	static {
		stateAttacked = 1;
		stateSubPage = 2;
		stateListPage = 3;
		stateMessage = 4;
		stateDetail = 5;
		stateManage = 6;
		stateSwitchCity = 7;
		stateWaiting = 8;
		stateSub = stateSubPage;
		stateCityInfo = 9;
		stateWorld = 10;
		stateList = stateSwitchCity;
		statePopup = stateManage;
		stateCity = 11;
		subPageMessage = 1;
		subPagePlayerList = 2;
		subPageVisit = 3;
		subPageExtra = 4;
		subPageAnnounce = 5;
		subPageContacts = 6;
		subPageCityInfo = 7;
		inputStep = 1;
		// the info tab's notice row (onCityMenuAction 9) opens the notice page under these names
		cityMenuState = stateSubPage;
		noticePage = subPageAnnounce;
		// the repair page of the info tab's wall, road and tower rows (onCityMenuAction 7, 8, 12): a sub
		// page of its own, run by updateFixCity and drawn by drawPanel4 as on the map's city panel
		defensePage = 8;
		// the info tab's other rows: the owner's info page is the info page (sub page 0, playerInfoPage
		// as it stands); the fief row (action 5) the list of the city's fiefs by their lords, whose row
		// visits a lord (the player list); the garrison row with troops (10) the troops by their
		// owners, whose row shows the owner's city (the contacts list); the state row (11) the city's
		// detail page
		fiefListPage = subPagePlayerList;
		troopPage = subPageContacts;
		statusPage = subPageCityInfo;
		// paint draws the sub pages under its own names, in the order updateCityMenu runs them (inferred:
		// the two list pages both run CityListPage.updateList and both draw CityView.drawCity; the city
		// detail runs updateCityDetail and draws drawDialog, as manage popup 101 does)
		subWorld = subPageMessage;
		subCity = subPagePlayerList;
		subApply = subPageVisit;
		subDetail = subPageExtra;
		subMessage = subPageAnnounce;
		subCityAlt = subPageContacts;
		subDialog = subPageCityInfo;
	}

	public static String messageText;

	public static byte manageAction;

	public static int retryCount;

	public static String headerText;

	public static String bannerText;

	public static int loadStep;

	public static void updateCityMenu() {
		// back from the role page (keepCityReturn, the page its return): the page, whose widgets the role
		// page released, is built again on its city and tab, and goes back where it went before
		if (roleReturnStatus != Integer.MIN_VALUE && PageMain.getTempStatus() == 10) {
			int cityTab = currentTab;
			loadCity(cityId);
			selectCityMenu(cityTab);
			PageMain.setTempStatus(roleReturnStatus);
			roleReturnStatus = Integer.MIN_VALUE;
		}
		// a player's row of the players tab opens the lord info page on the row (navigatePages): it
		// runs over the tab until its return button or the back key closes it
		if (SocialPage.kingOpen && SupportPanel.state == 0 && currentTab == 2 && SocialPage.pendingState == 0) {
			SocialPage.advanceDiplomacy();
			return;
		}
		// the info tab's lord row (onCityMenuAction 2) looks the lord up and shows his info page
		// (PlayerPanel) until its return or the back key closes it; a look-up that failed goes back at
		// once (its loading box down). Either way the page is on its tabs again, as a sub page closed
		if (SocialPage.kingOpen && SupportPanel.state == cityMenuState && subPage == playerInfoPage) {
			if (PlayerPanel.handleInput() >= 0) {
				SupportPanel.state = 0;
			}
			return;
		}
		// While a prompt is active it takes every call. Nothing else on the page runs until
		// updatePrompt returns 0.
		if (DrawHelper.promptVisible) {
			if (DrawHelper.pollDialog() == 0) {
				DrawHelper.promptVisible = false;
			}
		} else {
			// The attacked flag is read and cleared in the same step, so each time it is set the
			// notice is handled at most once. skipAttackNotice swallows exactly one notice and is
			// then reset.
			boolean attacked = valneRen.data.CityData.attacked;
			valneRen.data.CityData.attacked = false;
			if (attacked && valneRen.data.CityData.getDefense(SupportPanel.cityId) < 0) {
				if (!skipAttackNotice) {
					SupportPanel.state = stateAttacked;
					DrawHelper.showPrompt(CityBattleScreen.localize(187, "di_\u63d0\u793a\u57ce\u6c60\u88ab\u653b", null), 1);
					return;
				}
				skipAttackNotice = false;
			}
			int currentState = SupportPanel.state;
			// After the attack notice the page returns as soon as updatePrompt gives 0 or more.
			if (currentState == stateAttacked) {
				if (DrawHelper.pollDialog() >= 0) {
					PageMain.invokeReturn();
				}
			} else {
				int result = -1;
				if (currentState == 0) {
					if (CacheManager.getCommandStatus("CityManagerSwitchCmd") == 0) {
						GameState.returnToCity = true;
						GameState.returnCityId = cityId;
						GameState.returnStatus = PageMain.getTempStatus();
						CityListPage.open(2, 0);
						SupportPanel.state = stateSwitchCity;
					} else {
						int pointer = DrawHelper.pointerState();
						int confirm;
						if (pointer == 0) {
							short[] rect = backRect;
							if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
								focusArea = 2;
								short[] pressedRect = backRect;
								DrawHelper.setPressedRect(pressedRect[0], pressedRect[1], pressedRect[2], pressedRect[3]);
								confirm = 0;
							} else if (!BaseInput.isSingleKeyPressed(262144) && GameDialogUi.checkNewsReturnState(false) != 0) {
								// The focus keys only move focusArea while focus is off the
								// content, clamped to 0..2. While the content is focused these
								// keys are left for the tab handlers.
								if (focusArea != 1) {
									if (BaseInput.isSingleKeyPressed(1)) {
										int area = focusArea;
										if (area > 0) {
											focusArea = area - 1;
										}
										BaseInput.clearState();
										confirm = 0;
									} else if (BaseInput.isSingleKeyPressed(2)) {
										int area = focusArea;
										if (area < 2) {
											focusArea = area + 1;
										}
										BaseInput.clearState();
										confirm = 0;
									} else if (BaseInput.isSingleKeyPressed(65536)) {
										BaseInput.clearState();
										confirm = 1;
									} else {
										confirm = 0;
									}
								} else {
									confirm = 0;
								}
								// The tab bar is updated between reading and storing currentTab.
								// If the tab did not change, input goes to the tab content. If it
								// changed, the new tab is initialised and its data requested.
								int lastTab = currentTab;
								ui.UiManager.updateTabs("citymenu", 3);
								// the tab bar is registered with CityBattleScreen (addTab in openCityMenu):
								// its input and selection are taken there
								CityBattleScreen.updateTabs("citymenu", 3);
								int tab = ui.UiManager.getSelectedTab("citymenu");
								tab = Math.max(0, CityBattleScreen.getByteValue("citymenu"));
								currentTab = tab;
								// drawCityPage draws the tab under this name
								selectedIndex = tab;
								if (lastTab == tab) {
									// 1 = focus content, 2 = focus tab bar, 3 = focus back button
									int move;
									// Two labelled blocks decide where focus goes. "break
									// confirmed" falls through to move = 1, which focuses the tab
									// content. "break resolved" skips that, keeping whatever move
									// was set before it. A move of 0 leaves focusArea unchanged.
									resolved: {
										confirmed: {
											if (tab == 0) {
												int itemPointer = DrawHelper.pointerState();
												if (itemPointer == 0) {
													int[] firstRect = infoFirstRect;
													if (BaseInput.isPointAction(1, firstRect[0], firstRect[1], firstRect[2], firstRect[3])) {
														infoSelection = 2;
														focusArea = 1;
														int[] firstPressed = infoFirstRect;
														DrawHelper.setPressedRect(firstPressed[0], firstPressed[1], firstPressed[2], firstPressed[3]);
													} else {
														int[] secondRect = infoSecondRect;
														if (BaseInput.isPointAction(1, secondRect[0], secondRect[1], secondRect[2], secondRect[3])) {
															infoSelection = 5;
															focusArea = 1;
															int[] secondPressed = infoSecondRect;
															DrawHelper.setPressedRect(secondPressed[0], secondPressed[1], secondPressed[2], secondPressed[3]);
														} else {
															int[] thirdRect = infoThirdRect;
															if (BaseInput.isPointAction(1, thirdRect[0], thirdRect[1], thirdRect[2],
																	thirdRect[3])) {
																infoSelection = 6;
																focusArea = 1;
																int[] thirdPressed = infoThirdRect;
																DrawHelper.setPressedRect(thirdPressed[0], thirdPressed[1], thirdPressed[2], thirdPressed[3]);
															} else {
																int[] fourthRect = infoFourthRect;
																if (BaseInput.isPointAction(1, fourthRect[0], fourthRect[1], fourthRect[2],
																		fourthRect[3])) {
																	infoSelection = 7;
																	focusArea = 1;
																	int[] fourthPressed = infoFourthRect;
																	DrawHelper.setPressedRect(fourthPressed[0], fourthPressed[1], fourthPressed[2], fourthPressed[3]);
																} else {
																	int[] fifthRect = infoFifthRect;
																	if (BaseInput.isPointAction(1, fifthRect[0], fifthRect[1],
																			fifthRect[2], fifthRect[3])) {
																		infoSelection = 8;
																		focusArea = 1;
																		int[] fifthPressed = infoFifthRect;
																		DrawHelper.setPressedRect(fifthPressed[0], fifthPressed[1], fifthPressed[2], fifthPressed[3]);
																	} else {
																		int[] sixthRect = infoSixthRect;
																		if (BaseInput.isPointerAction(1, sixthRect[0], sixthRect[1],
																				sixthRect[2], sixthRect[3])) {
																			int[] sixthPressed = infoSixthRect;
																			DrawHelper.setPressedRect(sixthPressed[0], sixthPressed[1], sixthPressed[2], sixthPressed[3]);
																			infoSelection = 9;
																			focusArea = 1;
																		} else {
																			int[] seventhRect = infoSeventhRect;
																			if (BaseInput.isPointerAction(1, seventhRect[0], seventhRect[1],
																					seventhRect[2], seventhRect[3])) {
																				int[] seventhPressed = infoSeventhRect;
																				DrawHelper.setPressedRect(seventhPressed[0], seventhPressed[1], seventhPressed[2], seventhPressed[3]);
																				focusArea = 1;
																				infoSelection = 10;
																			} else {
																				// The key checked here as 131072 picks info row 10
																				// and counts as a confirm without any touch.
																				if (BaseInput.isSingleKeyPressed(131072)) {
																					DrawHelper.pressBack();
																					infoSelection = 10;
																					BaseInput.clearState();
																					break confirmed;
																				}
																				int[] eighthRect = infoEighthRect;
																				if (BaseInput.isPointAction(1, eighthRect[0], eighthRect[1],
																						eighthRect[2], eighthRect[3])) {
																					infoSelection = 11;
																					focusArea = 1;
																					int[] eighthPressed = infoEighthRect;
																					DrawHelper.setPressedRect(eighthPressed[0], eighthPressed[1], eighthPressed[2], eighthPressed[3]);
																				} else {
																					int[] ninthRect = infoNinthRect;
																					if (BaseInput.isPointerAction(1, ninthRect[0], ninthRect[1],
																							ninthRect[2], ninthRect[3])) {
																						int[] ninthPressed = infoNinthRect;
																						DrawHelper.setPressedRect(ninthPressed[0], ninthPressed[1], ninthPressed[2], ninthPressed[3]);
																						infoSelection = 12;
																						focusArea = 1;
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
												int keyConfirm;
												// Key navigation on the info tab runs only for rows
												// 9 to 12. Moving down from 12 reaches 13, which
												// clamps back to 12 and sends focus to the back
												// button.
												if (infoSelection >= 9) {
													if (BaseInput.isSingleKeyPressed(2)) {
														infoSelection++;
														BaseInput.clearState();
														int next = infoSelection;
														if (next == 13) {
															infoSelection = next - 1;
															move = 3;
															break resolved;
														}
														keyConfirm = 0;
													} else if (BaseInput.isSingleKeyPressed(1)) {
														infoSelection--;
														BaseInput.clearState();
														keyConfirm = 0;
													} else if (BaseInput.isSingleKeyPressed(65536)) {
														BaseInput.clearState();
														keyConfirm = 1;
													} else {
														keyConfirm = 0;
													}
												} else {
													keyConfirm = 0;
												}
												// A pointer state of 2 skips selection here. The
												// selection then happens through the shared confirm
												// at the end of the tab dispatch, based on
												// focusArea.
												if (itemPointer != 2) {
													if (keyConfirm == 0) {
														move = 0;
														break resolved;
													}
													selectInfoItem();
												}
											} else {
												if (tab == 1) {
													move = CityListPage.updateTab();
													break resolved;
												}
												if (tab == 2) {
													int firstIndex = ui.UiManager.getFirstIndex("player");
													int itemPointer = DrawHelper.pointerState();
													if (itemPointer == 0) {
														int[] topRect = playerTopRect;
														if (BaseInput.isPointerAction(1, topRect[0], topRect[1], topRect[2], topRect[3])) {
															// A touch on a player row is taken only when
															// firstIndex is non-zero. Otherwise the input is
															// cleared. The three rects map to firstIndex,
															// firstIndex + 1 and firstIndex + 2.
															if (firstIndex != 0) {
																focusArea = 1;
																SupportPanel.playerSelection = firstIndex;
																int[] topPressed = playerTopRect;
																DrawHelper.setPressedRect(topPressed[0], topPressed[1], topPressed[2], topPressed[3]);
															} else {
																BaseInput.clearState();
															}
														} else {
															int[] middleRect = playerMiddleRect;
															if (BaseInput.isPointerAction(1, middleRect[0], middleRect[1], middleRect[2],
																	middleRect[3])) {
																if (firstIndex != 0) {
																	focusArea = 1;
																	SupportPanel.playerSelection = firstIndex + 1;
																	int[] middlePressed = playerMiddleRect;
																	DrawHelper.setPressedRect(middlePressed[0], middlePressed[1], middlePressed[2], middlePressed[3]);
																} else {
																	BaseInput.clearState();
																}
															} else {
																int[] bottomRect = playerBottomRect;
																if (BaseInput.isPointerAction(1, bottomRect[0], bottomRect[1], bottomRect[2],
																		bottomRect[3])) {
																	if (firstIndex != 0) {
																		focusArea = 1;
																		SupportPanel.playerSelection = firstIndex + 2;
																		int[] bottomPressed = playerBottomRect;
																		DrawHelper.setPressedRect(bottomPressed[0], bottomPressed[1], bottomPressed[2], bottomPressed[3]);
																	} else {
																		BaseInput.clearState();
																	}
																}
															}
														}
													}
													int keyConfirm;
													// Key navigation works only once the selection is on
													// a visible row, which spans firstIndex to
													// firstIndex + 2. Moving down past firstIndex + 2
													// clamps back to it and focuses the back button.
													// Moving up to -1 clamps to 0 and focuses the tab
													// bar.
													if (SupportPanel.playerSelection >= firstIndex) {
														if (BaseInput.isSingleKeyPressed(2)) {
															SupportPanel.playerSelection++;
															BaseInput.clearState();
															int selection = SupportPanel.playerSelection;
															if (selection == firstIndex + 3) {
																SupportPanel.playerSelection = selection - 1;
																move = 3;
																break resolved;
															}
															keyConfirm = 0;
														} else if (BaseInput.isSingleKeyPressed(1)) {
															SupportPanel.playerSelection--;
															BaseInput.clearState();
															if (SupportPanel.playerSelection == -1) {
																SupportPanel.playerSelection = 0;
																move = 2;
																break resolved;
															}
															keyConfirm = 0;
														} else if (BaseInput.isSingleKeyPressed(65536)) {
															BaseInput.clearState();
															keyConfirm = 1;
														} else {
															keyConfirm = 0;
														}
													} else {
														keyConfirm = 0;
													}
													int listResult = ui.UiManager.updateList("player", 3);
													// updateList packs the result into one int. A value
													// of 10000 or more means the row (value - 10000) was
													// confirmed, so 10003 confirms row 3. A value of
													// -100 or less means the row (-value - 100) was
													// picked and confirmed, so -102 picks row 2.
													if (listResult >= 10000) {
														SupportPanel.playerSelection = listResult;
														SupportPanel.playerSelection = listResult - 10000;
														keyConfirm = 1;
													} else {
														if (listResult <= -100) {
															SupportPanel.playerSelection = -listResult - 100;
															break confirmed;
														}
														// Only while the selection sits above the visible
														// rows does the list result become the selection.
														// There a result of -1 returns focus to the tab bar.
														if (SupportPanel.playerSelection < firstIndex) {
															SupportPanel.playerSelection = listResult;
															if (listResult == -1) {
																move = 2;
																break resolved;
															}
														}
													}
													String text = BaseInput.getText("compage");
													// The page jump in "compage" is taken only when all
													// of these hold: the text is all digits, pages
													// exist, no request is pending, the list is loaded,
													// and the text passes the check against playerPage.
													// The page must also lie in 1..playerPageCount, so
													// with 5 pages "7" is ignored. The text is cleared
													// only when a request is sent.
													if (!text.equals("") && BaseUtil.isDigital(text) && playerPageCount != 0 && !requestPending
															&& playerIds != null && !TextUtil.equalsText(new StringBuilder(), playerPage, "", text)) {
														int page = BaseUtil.intValue(text);
														if (page >= 1 && page <= playerPageCount) {
															long id = SupportPanel.cityId;
															requestPlayerPage(page, id, valneRen.data.CityData.getRegion(id));
															ui.UiManager.resetList("player");
															statusText = CityBattleScreen.localize(53,
																	"di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
															BaseInput.clearText("compage");
														}
													}
													// playerIds stays null until the page data arrives.
													// The waiting flag is raised on every call until
													// then.
													if (playerIds == null) {
														DrawHelper.waiting = true;
													}
													if (itemPointer != 2) {
														if (keyConfirm == 0) {
															move = 0;
															break resolved;
														}
														selectPlayerItem();
													}
												} else if (tab == 3) {
													int firstIndex = ui.UiManager.getFirstIndex("neighbor");
													int itemPointer = DrawHelper.pointerState();
													int keyConfirm;
													if (itemPointer == 0) {
														// The key checked as 131072 picks the first visible
														// neighbor row and confirms it.
														if (BaseInput.isSingleKeyPressed(131072)) {
															neighborSelection = firstIndex;
															DrawHelper.pressBack();
															BaseInput.clearState();
															break confirmed;
														}
														// Keys act only while the selection is on the first
														// visible neighbor row. Down sends focus to the back
														// button, and confirm reselects firstIndex.
														if (neighborSelection == firstIndex) {
															if (BaseInput.isSingleKeyPressed(2)) {
																BaseInput.clearState();
																move = 3;
																break resolved;
															}
															if (BaseInput.isSingleKeyPressed(1)) {
																neighborSelection--;
																BaseInput.clearState();
																keyConfirm = 0;
															} else if (BaseInput.isSingleKeyPressed(65536)) {
																neighborSelection = firstIndex;
																BaseInput.clearState();
																keyConfirm = 1;
															} else {
																keyConfirm = 0;
															}
														} else {
															keyConfirm = 0;
														}
													} else {
														keyConfirm = 0;
													}
													int listResult = ui.UiManager.updateList("neighbor", 3);
													if (listResult >= 10000) {
														listResult -= 10000;
														neighborSelection = listResult;
														keyConfirm = 1;
													} else {
														if (listResult <= -100) {
															neighborSelection = -listResult - 100;
															break confirmed;
														}
														if (neighborSelection < firstIndex) {
															neighborSelection = listResult;
															if (listResult == -1) {
																move = 2;
																break resolved;
															}
														}
													}
													// The neighbor tab always ends with move 0 unless
													// the pointer state is 2, even after an item has
													// been selected.
													if (itemPointer != 2) {
														if (keyConfirm != 0) {
															selectNeighborItem();
														}
														move = 0;
														break resolved;
													}
												} else {
													if (tab != 4) {
														move = 0;
														break resolved;
													}
													if (GameDialogUi.checkNewsReturnState(false) != 0) {
														int count = ui.UiManager.getChildCount("manage");
														// The first manage button whose rect is hit wins.
														// Children are named "manage0" to "manage" + (count
														// - 1).
														for (int index = 0; index < count; index++) {
															int x = ui.UiManager.getChildX("manage", "manage" + index);
															int y = ui.UiManager.getChildY("manage", "manage" + index);
															int width = CacheManager.getWidth("manage" + index);
															int height = CacheManager.getHeight("manage" + index);
															if (BaseInput.isPointerAction(1, x, y, width, height)) {
																SupportPanel.manageSelection = index;
																DrawHelper.setPressedRect(x, y, width, height);
																break confirmed;
															}
														}
														move = 0;
														break resolved;
													}
													PageMain.invokeReturn();
												}
											}
										}
										move = 1;
									}
									if (move == 1) {
										focusArea = 1;
									} else if (move == 2) {
										focusArea = 0;
									} else if (move == 3) {
										focusArea = 2;
									}
								} else {
									// A pending switch, with -1 meaning none, is applied once when
									// the tab changes and then cleared.
									byte pending = GameState.pendingSwitch;
									if (pending >= 0) {
										GameState.switchOn = pending == 1;
										GameState.pendingSwitch = -1;
									}
									int newTab = currentTab;
									if (newTab == 0) {
										initInfoTab();
									} else if (newTab == 1) {
										CityListPage.listData = null;
										CityListPage.setMode(1);
										requestOfficers(SupportPanel.cityId, null, 1);
									} else if (newTab == 2) {
										long id = SupportPanel.cityId;
										requestPlayerPage(1, id, valneRen.data.CityData.getRegion(id));
										statusText = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
										// playerIds is nulled after the request is sent, so no old
										// list is shown and the waiting flag is raised until the
										// reply arrives.
										playerIds = null;
										initPlayerTab();
									} else if (newTab == 3) {
										neighborMode = 2;
										// the reply (4891, onCityListReceived) keeps the list as this tab's in its mode 2
										electionFlag = neighborMode;
										long id = SupportPanel.cityId;
										requestNeighbors(id, valneRen.data.CityData.getRegion(id));
										initNeighborTab();
									} else if (newTab == 4) {
										FormPage.titleId = 43;
										int buttonHeight = DrawHelper.scaleHeight(22);
										int buttonWidth = DrawHelper.scaleWidth(49);
										short[] area = manageArea;
										int gap = AutoSettingsStore.Layout.spacing(buttonWidth, 2, area[2], 3);
										// The area height is split into five equal gaps around
										// four button rows, using integer division. For example,
										// height 148 with button height 22 gives (148 - 88) / 5 =
										// 12.
										int rowGap = (area[3] - buttonHeight * 4) / 5;
										ui.UiManager.createGrid("manage", true);
										// Button sizes and positions are set only while the grid
										// is empty, so the layout is computed once.
										if (ui.UiManager.getItemCount("manage") == 0) {
											CacheManager.setSize("manage0", buttonWidth, buttonHeight);
											CacheManager.setSize("manage1", buttonWidth, buttonHeight);
											CacheManager.setSize("manage2", buttonWidth, buttonHeight);
											CacheManager.setSize("manage3", buttonWidth, buttonHeight);
											CacheManager.setSize("manage4", buttonWidth, buttonHeight);
											CacheManager.setSize("manage5", buttonWidth, buttonHeight);
											CacheManager.setSize("manage6", buttonWidth, buttonHeight);
											short[] item6Area = manageArea;
											ui.UiManager.setItemPosition("manage", "manage6", item6Area[0] + gap, item6Area[1] + rowGap);
											short[] item0Area = manageArea;
											short left = item0Area[0];
											int doubleGap = gap * 2;
											// There are two columns. The left one is at area x +
											// gap and the right one at area x + 2 * gap +
											// buttonWidth. manage6 takes the left slot and manage0
											// the right slot of the first row.
											ui.UiManager.setItemPosition("manage", "manage0", left + doubleGap + buttonWidth, item0Area[1] + rowGap);
											short[] item1Area = manageArea;
											int leftX = item1Area[0] + gap;
											short top = item1Area[1];
											int doubleRowGap = rowGap * 2;
											GridHelper.placeRow(top, doubleRowGap, buttonHeight, "manage", "manage1", leftX);
											short[] item2Area = manageArea;
											int rightX = item2Area[0] + doubleGap + buttonWidth;
											GridHelper.placeRow(item2Area[1], doubleRowGap, buttonHeight, "manage", "manage2", rightX);
											short[] item3Area = manageArea;
											int thirdLeftX = item3Area[0] + gap;
											short thirdTop = item3Area[1];
											int tripleRowGap = rowGap * 3;
											int doubleHeight = buttonHeight * 2;
											ui.UiManager.setItemPosition("manage", "manage3", thirdLeftX, thirdTop + tripleRowGap + doubleHeight);
											short[] item4Area = manageArea;
											int thirdRightX = item4Area[0] + doubleGap + buttonWidth;
											GridHelper.placeRow(item4Area[1], tripleRowGap, doubleHeight, "manage", "manage4", thirdRightX);
											short[] item5Area = manageArea;
											int fourthLeftX = item5Area[0] + gap;
											GridHelper.placeLastRow(buttonHeight, 3, rowGap * 4 + item5Area[1], "manage", "manage5", fourthLeftX);
											// each as wide as drawCityPage draws it (a quarter of the tab), so that the tap
											// test below takes the whole button, not its left half
											for (int n = 0; n <= 6; n++) {
												CacheManager.setSize("manage" + n, altIcons[2] / 4, buttonHeight);
											}
										}
										// The manage selection starts on the last child.
										SupportPanel.manageSelection = ui.UiManager.getChildCount("manage") - 1;
									}
								}
							} else {
								focusArea = 2;
								DrawHelper.pressBack();
								BaseInput.clearState();
								confirm = 0;
							}
						} else {
							confirm = 0;
						}
						// A selection fires on a pointer state of 2 or on a confirm key. It is
						// dispatched by the focused area.
						if (pointer == 2 || confirm != 0) {
							int area = focusArea;
							if (area == 0) {
								GameState.returnToCity = true;
								GameState.returnCityId = cityId;
								GameState.returnStatus = PageMain.getTempStatus();
								CityListPage.open(2, 0);
								SupportPanel.state = stateSwitchCity;
							} else if (area == 1) {
								int activeTab = currentTab;
								if (activeTab == 0) {
									selectInfoItem();
								} else if (activeTab == 1) {
									GameState.returnToCity = true;
									GameState.returnCityId = cityId;
									GameState.returnStatus = PageMain.getTempStatus();
									CityListPage.openSelected();
								} else if (activeTab == 2) {
									selectPlayerItem();
								} else if (activeTab == 3) {
									selectNeighborItem();
								} else if (activeTab == 4) {
									int action = SupportPanel.manageSelection;
									// Actions 0 to 4 require the city owner's name to equal the
									// player's name. Otherwise showNotOwner runs.
									if (action == 0) {
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(RoleData.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 99;
											FormPage.formType = 30;
											FormPage.active = true;
											FormPage.init();
											buildingPageIndex = 0;
											DrawHelper.showWaiting(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
											requestBuildings(SupportPanel.cityId, null, 1);
										} else {
											showNotOwner();
										}
									} else if (action == 1) {
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(RoleData.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 98;
											FormPage.formType = 40;
											FormPage.active = true;
											FormPage.initInput();
										} else {
											// Code 88 makes stateManage wait on the not-owner
											// prompt and then close.
											SupportPanel.manageAction = 88;
											showNotOwner();
										}
									} else if (action == 2) {
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(RoleData.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 97;
											FormPage.formType = 50;
											FormPage.active = true;
											FormPage.init();
											// Server id "109" gets the range text inline. The
											// accepted range is 5 to 30 in both branches.
											if (valneRen.data.GameData.getServerId().equals("109")) {
												CountryPage.showAdjust(5L, 30,
														CityBattleScreen.localize(234, "di_\u7a0e\u7387\u8303\u56f4", null)
														+ "   5%-30%\n"
														+ CityBattleScreen.localize(235, "di_\u5f53\u524d\u7a0e\u7387", null) + "   "
														+ valneRen.data.CityData.getTaxRate(SupportPanel.cityId) + "%\n"
														+ CityBattleScreen.localize(236, "di_\u7a0e\u7387\u6ce8\u610f", null),
														CityBattleScreen.localize(2184, "di_\u65b0\u7a0e\u7387", null));
											} else {
												CountryPage.showAdjust(5L, 30,
														CityBattleScreen.localize(234, "di_\u7a0e\u7387\u8303\u56f4", null)
														+ "\n 5%-30%\n"
														+ CityBattleScreen.localize(235, "di_\u5f53\u524d\u7a0e\u7387", null) + "\n "
														+ valneRen.data.CityData.getTaxRate(SupportPanel.cityId) + "%\n"
														+ CityBattleScreen.localize(236, "di_\u7a0e\u7387\u6ce8\u610f", null),
														CityBattleScreen.localize(2184, "di_\u65b0\u7a0e\u7387", null));
											}
										} else {
											showNotOwner();
										}
									} else if (action == 3) {
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(RoleData.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 96;
											FormPage.formType = 60;
											FormPage.active = true;
											FormPage.init();
											DrawHelper.showWaiting(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
											officerPageIndex = 0;
											requestOfficers(SupportPanel.cityId, SupportPanel.cityName, 0);
										} else {
											showNotOwner();
										}
									} else if (action == 4) {
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(RoleData.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 94;
											FormPage.formType = 80;
											FormPage.active = true;
											initTransfer();
										} else {
											showNotOwner();
										}
									} else if (action == 5) {
										// Action 5 opens the same form whether or not the player
										// owns the city.
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(RoleData.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 93;
											FormPage.formType = 29;
											FormPage.active = true;
											openManageForm(2);
										} else {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 93;
											FormPage.formType = 29;
											FormPage.active = true;
											openManageForm(2);
											boolean ready = FormPage.ready;
										}
									} else if (action == 6) {
										// Action 6 opens the city detail without any owner check.
										SupportPanel.state = stateManage;
										SupportPanel.manageAction = 101;
										long id = SupportPanel.cityId;
										requestCityDetail(id, valneRen.data.CityData.getLevel(id), valneRen.data.CityData.getArea(SupportPanel.cityId),
												valneRen.data.CityData.getOwnerId(SupportPanel.cityId), valneRen.data.CityData.getOwnerName(SupportPanel.cityId));
									}
								}
							} else if (area == 2) {
								BaseInput.clearState();
								ui.UiManager.clearAll();
								CacheManager.reset();
								// When the stored temp status is 8, InputPage is restored before
								// switching to status 8, instead of returning.
								if (PageMain.getTempStatus() == 8) {
									CountryPage.refresh();
									PageMain.setStatus(8);
								} else {
									PageMain.invokeReturn();
								}
								// a city opened from the role page's own-cities list (CityPageFlow state 22, which
								// runs this page again) returns to that list
								if (CityPageFlow.cooldown == 22 && PageMain.getStatus() == 75) {
									CityPageFlow.loadCities();
									// the role page's own return again, which the row's tap replaced by the role page
									PageMain.setTempStatus(CityPageFlow.listTempStatus);
								}
								// a city opened from the grab-city page (CityPage.open) returns to it, and that page's own return is set again
								if (CityPage.outerTempStatus != Integer.MIN_VALUE && PageMain.getStatus() == 60) {
									PageMain.setTempStatus(CityPage.outerTempStatus);
									CityPage.outerTempStatus = Integer.MIN_VALUE;
									// on its list: the reset above dropped its buttons and the battle page's, laid out again as the
									// menu opens the page on its 抢城夺宝 row (CityMap: open(2, 0)) and the row opens the list
									BattleInfoPage.open(2, 0);
									BattleInfoPage.openGuide();
								}
							}
						}
					}
				} else if (currentState == stateSubPage) {
					int page = subPage;
					if (page == 0) {
						result = updateInfoPage();
					} else if (page == subPageMessage) {
						result = MessagePage.update();
					} else if (page == subPagePlayerList) {
						int choice = CityListPage.updateList();
						if (choice != 0) {
							if (choice == 1) {
								long[] friends = ui.UiManager.friendIds;
								int index = CityListPage.selectedIndex;
								int found = 0;
								// The loop has no break, so found stays 1 once any friend id
								// matches the selected owner.
								for (int idx = 0; idx < friends.length; idx++) {
									if (friends[idx] == CityListPage.ownerIds[index]) {
										found = 1;
									}
								}
								// A friend's city opens the owner view (status 12). Any other city
								// sends a visit request.
								if (found != 0) {
									PageMain.setTempStatus(PageMain.getTempStatus());
									CityListPage.saveState();
									PageMain.setStatus(12);
									CityListPage.showOwner(CityListPage.ownerIds[index]);
								} else {
									subPage = subPageVisit;
									// The member arrays are indexed with
									// CityListPage.selectedIndex, so each of them must be at least
									// as long as the city list.
									requestVisit(visitCityName, (byte) valneRen.data.CityData.getLevel(SupportPanel.cityId), (short) valneRen.data.CityData.getX(SupportPanel.cityId),
											(short) valneRen.data.CityData.getY(SupportPanel.cityId), visitLabel, RoleData.name, memberNames[index],
											memberTitles[index], (byte) valneRen.data.CityData.getCamp(SupportPanel.cityId), memberLevels[index], memberIds[index], memberFlags[index],
											memberStates[index]);
								}
							}
						} else {
							result = 0;
						}
					} else if (page == defensePage) {
						// the repair page: 0 once closed
						result = updateFixCity();
					} else if (page == subPageVisit) {
						result = updateVisitPage();
					} else if (page == subPageExtra) {
						result = updateExtraPage();
					} else if (page == subPageAnnounce) {
						int announceResult = updateAnnouncePage();
						// Result 1 asks to edit. A non-owner gets a message and the page closes,
						// while the owner gets the "announce" text input.
						if (announceResult == 1) {
							if (!valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(RoleData.name)) {
								DrawHelper.showMessage(CityBattleScreen.localize(198, "di_\u63d0\u793a\u4fee\u6539\u516c\u544a", null));
								SupportPanel.state = 0;
							} else {
								BaseInput.showText("announce",
										CityBattleScreen.localize(1788, "di_\u6807\u9898\u4fee\u6539\u516c\u544a", null), announcementText, 0, 0, 15,
										0, false);
							}
						} else if (announceResult != 0) {
							// Result 2 submits the edit. Unchanged text only shows a message and
							// the page stays open. Changed text is sent and the page closes.
							if (announceResult == 2) {
								if (announcementText.equals(valneRen.data.CityData.getNotice(SupportPanel.cityId))) {
									DrawHelper.showMessage(CityBattleScreen.localize(199, "di_\u63d0\u793a\u516c\u544a\u672a\u6539", null));
								} else {
									sendModifyNotice(SupportPanel.cityId, null, announcementText);
									DrawHelper.showWaiting(CityBattleScreen.localize(1788, "di_\u6807\u9898\u4fee\u6539\u516c\u544a", null));
									result = 0;
								}
							}
						} else {
							result = 0;
						}
					} else if (page == subPageContacts) {
						int choice = CityListPage.updateList();
						if (choice != 0) {
							// a row opens its lord's fief as the city list's rows do (openSelected): the role's own,
							// as the fief page holds no other lord's (it drew from no slot and threw every frame)
							if (choice == 1) {
								// the fief's return comes back to this page on its city and its own return, as from the
								// officers tab (BuildPage), and to this list
								GameState.returnToCity = true;
								GameState.returnCityId = cityId;
								GameState.returnStatus = PageMain.getTempStatus();
								CityListPage.openSelected();
								choice = -1;
							}
							if (choice == 1) {
								PageMain.setTempStatus(PageMain.getTempStatus());
								PageMain.setStatus(12);
								CityListPage.showOwner(CityListPage.ownerIds[CityListPage.selectedIndex]);
								CityListPage.saveState();
							}
						} else {
							result = 0;
						}
					} else if (page == subPageCityInfo && updateCityDetail() == 0) {
						result = 0;
					}
					// Any sub page that reports 0 returns to the tab view (state 0).
					if (result == 0) {
						SupportPanel.state = 0;
					}
				} else if (currentState == stateListPage) {
					if (CityListPage.update() == 0) {
						closeList(0);
					}
				} else if (currentState == stateMessage) {
					if (MessagePage.update() == 0) {
						SupportPanel.state = 0;
					}
				} else if (currentState == stateDetail) {
					if (updateDetailPage() == 0) {
						SupportPanel.state = 0;
					}
				} else if (currentState == stateManage) {
					byte action = SupportPanel.manageAction;
					int outcome;
					// Codes 99, 98, 97, 96, 95, 94 and 93 are driven by the manage form. Every
					// other code has its own handler below.
					if (action != 99 && action != 98 && action != 97 && action != 95 && action != 94 && action != 96 && action != 93) {
						if (action == 88) {
							DrawHelper.pollDialog();
							result = 0;
							outcome = result;
						} else if (action == 75) {
							// Answer 1 reopens the transfer form. Answer 0 sends the transfer for
							// FormPage.selectedIds[0]. Any other answer keeps the prompt open.
							int answer = DrawHelper.pollDialog();
							if (answer == 1) {
								SupportPanel.manageAction = 94;
								FormPage.formType = 80;
								FormPage.active = true;
								initTransfer();
							} else if (answer == 0) {
								DrawHelper.showWaiting(CityBattleScreen.localize(226, "di_\u8054\u7f51\u8ba9\u8d24", null));
								requestTransfer(SupportPanel.cityId, SupportPanel.cityName, 0L, FormPage.selectedIds[0]);
								SupportPanel.state = 0;
							}
							outcome = result;
						} else if (action == 73) {
							// The page closes on a confirm result of either 0 or 1.
							outcome = CityListPage.updateConfirm();
							if (outcome == 0) {
								SupportPanel.state = 0;
								outcome = result;
							} else if (outcome == 1) {
								SupportPanel.state = 0;
								outcome = result;
							}
						} else {
							if (action == 101 && updateCityDetail() == 0) {
								SupportPanel.state = 0;
							}
							outcome = result;
						}
					} else {
						result = updateManageForm();
						outcome = result;
					}
					if (outcome == 0) {
						SupportPanel.state = 0;
					}
				} else if (currentState == stateSwitchCity) {
					int choice = CityListPage.updateList();
					if (choice == 0) {
						SupportPanel.state = 0;
					} else if (choice == 1) {
						// Load state 1 requests the city from the server. Load state 0 loads it
						// directly. Any other state keeps waiting.
						int loadState = valneRen.data.CityData.getLoadState(CityListPage.cityIds[CityListPage.selectedIndex]);
						if (loadState == 1) {
							DrawHelper.showWaiting(CityBattleScreen.localize(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", null));
							requestCityInfo(0, CityListPage.cityIds[CityListPage.selectedIndex], null);
							loadStep = 0;
						} else if (loadState == 0) {
							resetCity();
							loadCity(CityListPage.cityIds[CityListPage.selectedIndex]);
						}
					}
				} else if (currentState == 77 && DrawHelper.pollDialog() == 0) {
					BaseInput.clearState();
					ui.UiManager.clearAll();
					CacheManager.reset();
					PageMain.invokeReturn();
				}
			}
		}
	}

    public static short[] buttonBounds;

    /**
     * The screen that asked for the favourite request (0 the city panel, 1 its attack menu, 2 the
     * fief's panel of AttackPanel, 4 the fief's panel here): AttackPanel.handleFavoriteResult reads it
     * as Constants.favoriteSource to go back to it, or to its cancel-favourite page.
     */
    public static int collectFlag;

    public static int selectedIndex;

    public static int electionFlag;

    public static int[] cityStates;

    public static int cityTimer;

    public static int[] hitBounds;

    public static int[] actionIndexes;

    public static long[] cityRecordIds;

    public static byte[] cityRecordFlags;

    public static String[] cityNames2;

    public static short[] listBounds;

    public static short[] cityMarks;

    public static short[] scrollBounds;

    public static short[] cityPrices;

    public static byte[] cityOwnersA;

    public static byte[] cityOwnersB;

    public static byte[] cityTerrains;

    public static int[] cityScores2;

    public static int cityLevel2;

    public static int[] cityTroops;

    public static byte actionType;

    public static int[] cityFood;

    public static int[] cityGold;

    public static int[] cityWood;

    public static int[] cityStone;

    public static short[] cityFlagsV;

    public static short[] cityFlagsW;

    public static byte listMode;

    public static String[] cityTitles;

    public static byte[] cityRanks;

    public static String[] cityOwnerNames;

    public static String[] cityAliases;

    public static short[] cityLabels;

    public static long[] cityLastSeen;

    public static int[] cityLevels2;

    public static int[] chatItems;

    public static int actionPhase;

    public static String cityLabel;

    public static byte[] iconData;

    public static String[] labelNames;

    public static byte cityType3;

    public static short cityLevel3;

    public static boolean isBusy;

    public static short cityLevelL;

    public static int collectMode;

    public static String account;

    public static int ownerRank;

    public static String ballBoxName;

    public static int collectedCount;

    public static long cityKey2;

    public static long cityKeyB;

    public static String cityTitle2;

    public static long cityTimeA;

    public static String cityLabelText;

    public static long cityTimeB;

    public static int actionStatus;

    public static long cityTimeC;

    public static byte cityFlagA;

    public static int[] accessList;

    public static long startTime2;

    public static byte cityFlagB;

    public static int[] ballListIds;

    public static byte activeTab2;

    public static short[] buttonBounds3;

    public static int comfiefWidth;

    public static long cityValue;

	/** 文字横向偏移 */
    public static int barY;

    public static boolean panelShown;

    public static boolean flagHidden;

    /**
     * Handles the city list reply. A first byte of 0 means the reply carries data. The count is a
     * signed byte, so at most 127 entries fit, and a negative count throws
     * NegativeArraySizeException when the arrays are allocated. What happens to the data depends
     * on electionFlag: 0 runs the campaign check, 1 runs the collect check, and 2 stores the list.
     * Any other value drops the data.
     */
    public static void onCityListReceived(String record) {
        if (BaseIO.readByte(record) == 0) {
            byte n = BaseIO.readByte(record);
            long[] cityIdArr = new long[n];
            byte[] countryIdArr = new byte[n];
            String[] countryNameArr = new String[n];
            short[] countryIconArr = new short[n];
            short[] sWenhuaArr = new short[n];
            byte[] countryOfficialArr = new byte[n];
            byte[] countryVip1Arr = new byte[n];
            byte[] countryVip2Arr = new byte[n];
            int[] countryInitScoreArr = new int[n];
            int[] countrySumScoreArr = new int[n];
            int[] countryRankArr = new int[n];
            int[] countryGoldArr = new int[n];
            int[] countryGuoxianArr = new int[n];
            int[] countryFightArr = new int[n];
            int[] countryPinwuArr = new int[n];
            short[] sMingshengArr = new short[n];
            short[] sMingwangArr = new short[n];
            String[] countryNickArr = new String[n];
            byte[] countryDaibiaoArr = new byte[n];
            String[] countryLeaderArr = new String[n];
            String[] countryNickNameArr = new String[n];
            short[] sLeaderLevelArr = new short[n];
            long[] lLeaderVipArr = new long[n];
            int[] countryHonorArr = new int[n];
            // Each entry is read field by field in wire order. The honor and pinwu ints come
            // before the guoxian and fight ints, which is not the order the arrays are declared
            // in. Keep the read order as it is, or every later field shifts.
            for (int i = 0; i < n; i++) {
                cityIdArr[i] = BaseIO.readLong(record);
                countryIdArr[i] = BaseIO.readByte(record);
                countryNameArr[i] = BaseIO.readUTF(record);
                countryIconArr[i] = BaseIO.readShort(record);
                sWenhuaArr[i] = BaseIO.readShort(record);
                countryOfficialArr[i] = BaseIO.readByte(record);
                countryVip1Arr[i] = BaseIO.readByte(record);
                countryVip2Arr[i] = BaseIO.readByte(record);
                countryInitScoreArr[i] = BaseIO.readInt(record);
                countrySumScoreArr[i] = BaseIO.readInt(record);
                countryRankArr[i] = BaseIO.readInt(record);
                countryGoldArr[i] = BaseIO.readInt(record);
                countryPinwuArr[i] = BaseIO.readInt(record);
                countryHonorArr[i] = BaseIO.readInt(record);
                countryGuoxianArr[i] = BaseIO.readInt(record);
                countryFightArr[i] = BaseIO.readInt(record);
                // skipped value
                BaseIO.readInt(record);
                // The int read just before this line is discarded only to move past it. Removing
                // that read would misalign every field after it.
                sMingshengArr[i] = BaseIO.readShort(record);
                sMingwangArr[i] = BaseIO.readShort(record);
                countryNickArr[i] = BaseIO.readUTF(record);
                countryDaibiaoArr[i] = BaseIO.readByte(record);
                countryLeaderArr[i] = BaseIO.readUTF(record);
                countryNickNameArr[i] = BaseIO.readUTF(record);
                sLeaderLevelArr[i] = BaseIO.readShort(record);
                lLeaderVipArr[i] = BaseIO.readLong(record);
            }
            int mode = electionFlag;
            if (mode != 0) {
                if (mode != 1) {
                    if (mode == 2) {
                        // The freshly read arrays are stored directly, so these fields own them
                        // until the next reply. Field names do not follow the read order. For
                        // example, cityFood holds countryRankArr and cityLevels2 holds
                        // countryPinwuArr, and readers rely on this pairing.
                        cityRecordIds = cityIdArr;
                        // the neighbour tab's rows as its pick (selectNeighborItem) and the state updates read them
                        neighborIds = cityIdArr;
                        neighborStates = new short[n];
                        neighborStateTimes = new long[n];
                        for (int i = 0; i < n; i++) {
                            neighborStates[i] = CityData.getState(cityIdArr[i]);
                            neighborStateTimes[i] = CityData.getStateTime(cityIdArr[i]);
                        }
                        cityRecordFlags = countryIdArr;
                        cityNames2 = countryNameArr;
                        cityMarks = countryIconArr;
                        cityPrices = sWenhuaArr;
                        cityOwnersA = countryOfficialArr;
                        cityOwnersB = countryVip1Arr;
                        cityTerrains = countryVip2Arr;
                        cityScores2 = countryInitScoreArr;
                        cityTroops = countrySumScoreArr;
                        cityFood = countryRankArr;
                        cityGold = countryGoldArr;
                        cityWood = countryGuoxianArr;
                        cityStone = countryFightArr;
                        cityFlagsV = sMingshengArr;
                        cityFlagsW = sMingwangArr;
                        cityTitles = countryNickArr;
                        cityRanks = countryDaibiaoArr;
                        cityOwnerNames = countryLeaderArr;
                        cityAliases = countryNickNameArr;
                        cityLabels = sLeaderLevelArr;
                        cityLastSeen = lLeaderVipArr;
                        cityLevels2 = countryPinwuArr;
                        chatItems = countryHonorArr;
                        DrawHelper.waiting = false;
                        checkNeighbors();
                        return;
                    }
                    return;
                }
                // Collect mode resets electionFlag to 0, so the next reply is handled as a
                // campaign check unless the flag is set again.
                finished = false;
                electionFlag = 0;
                int index = 0;
                while (true) {
                    if (index >= n) {
                        break;
                    }
                    // cityName2 must be non-null here. A null entry in the list is harmless,
                    // because equals(null) returns false.
                    if (cityName2.equals(countryNameArr[index])) {
                        flagHidden = true;
                        break;
                    }
                    index++;
                }
                // flagHidden acts as a found marker. It is cleared on the found path, so every
                // call starts from false. cityLocked records the result for onCityInfoReceived.
                if (flagHidden) {
                    DrawHelper.waiting = false;
                    cityLocked = true;
                    String msg = app.ui.CityBattleScreen.localize(259, "di_\u63d0\u793a\u95e8\u6237\u57ce\u6c60", null);
                    flagHidden = false;
                    DrawHelper.showMessage(msg);
                    return;
                }
                cityLocked = false;
                DrawHelper.waiting = false;
                DrawHelper.showProgress(app.ui.CityBattleScreen.localize(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null));
                sendCityCollectRequest(cityId, cityName2);
                return;
            }
            // Campaign mode runs the same name search. A match shows a message and stops. With no
            // match, the two campaign requests go out only when the city's type name differs from
            // localized entry 251.
            finished = false;
            int index = 0;
            while (true) {
                if (index >= n) {
                    break;
                }
                if (cityName2.equals(countryNameArr[index])) {
                    flagHidden = true;
                    break;
                }
                index++;
            }
            if (flagHidden) {
                DrawHelper.waiting = false;
                String msg2 = app.ui.CityBattleScreen.localize(298, "di_\u63d0\u793a\u95e8\u6237\u7ade\u9009", null);
                DrawHelper.showMessage(msg2);
                flagHidden = false;
                return;
            }
            // countryIndex is used as an index into CityData.names, so it must be between 0 and
            // the array length minus one. A negative byte throws.
            byte country = countryIndex;
            if (!valneRen.data.CityData.typeNames[country].equals(app.ui.CityBattleScreen.localize(251, "di_\u90fd\u57ce", null))) {
                sendCampaignRoleList(cityId, cityName2);
                requestCampaignInfo(cityId, cityName2);
                return;
            }
            DrawHelper.waiting = false;
            DrawHelper.showMessage(valneRen.data.CityData.typeNames[countryIndex] + app.ui.CityBattleScreen.localize(297, "di_\u63d0\u793a\u4e0d\u8bb8\u7ade\u9009", null));
            return;
        }
        // On a failure reply in list mode, checkNeighbors still runs, but against the arrays
        // stored by the previous successful reply.
        if (electionFlag == 2) {
            DrawHelper.waiting = false;
            checkNeighbors();
        } else {
            DrawHelper.showMessage("\u90bb\u57ce\u8bf7\u6c42\u5931\u8d25\uff01");
        }
    }

    /**
     * This is the state machine for the fief action panel, driven by actionPhase. Phase 0 reads a
     * command. Phase 1 waits on the detect-cost dialog. Phase 2 runs an expedition. Phase 3 picks
     * an item. Phase 4 confirms removing a favorite. It returns 0 when the panel should close and
     * -1 otherwise.
     */
    public static int handleCollectAction() {
        int phase = actionPhase;
        if (phase == 0) {
            String command = getComfiefCommand();
            String cmd4 = "comfief_detecting";
            String cmd3 = "comfief_return";
            String cmd2 = "comfief_collect";
            String cmd1 = "comfief_capture";
            String cmd0 = "comfief_detect";
            // The position of each command in this array is what the comparisons below check.
            // Reordering it changes which action runs.
            String[] values = new String[]{cmd0, cmd1, cmd2, "comfief_garrison", cmd3, cmd4};
            if (command == null) {
                return -1;
            }
            if (command.equals(values[0])) {
                // A cityState of 1 blocks detection. Only a toast is shown, and the phase stays at
                // 0.
                if (cityState == 1) {
                    DrawHelper.showToast(app.ui.CityBattleScreen.localize(237, "di_\u63d0\u793a\u65e0\u6cd5\u4fa6\u67e5", null), 1);
                } else {
                    // cityValue is assigned inline so that phase 1 can send the detect request
                    // with the same item id.
                    AttackPanel.sendDetectConsume(cityValue = BuildPage.itemIds[BuildPage.listIndex], 1, cityKey2, cityTitle2);
                    actionPhase = 1;
                    DrawHelper.showProgress(app.ui.CityBattleScreen.localize(240, "di_\u8054\u7f51\u4fa6\u67e5\u6d88\u8017", null));
                }
            } else if (command.equals(values[1])) {
                if (AttackPanel.countActive() <= 0) {
                    DrawHelper.showToast(app.ui.CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                } else {
                    // If the last selected id is no longer in the set, the selection is reset. The
                    // garrison branch checks again after the reset and stays in phase 0 if the id
                    // is still missing.
                    if (!AttackPanel.containsId(AttackPanel.lastTick)) {
                        AttackPanel.reset();
                    }
                    AttackPanel.setupExped(AttackPanel.getActiveIds(), 1, cityKey2, cityTitle2);
                    actionPhase = 2;
                }
            } else if (command.equals(values[2])) {
                collectFlag = 4;
                app.ui.Constants.favoriteSource = collectFlag;
                AttackPanel.sendAddFavoriteSpace(2, cityKey2, 0);
                DrawHelper.showProgress(app.ui.CityBattleScreen.localize(238, "di_\u8054\u7f51\u6536\u85cf\u5c01\u5730", null));
            } else if (command.equals(values[3])) {
                if (AttackPanel.countActive() <= 0) {
                    DrawHelper.showToast(app.ui.CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                } else {
                    if (!AttackPanel.containsId(AttackPanel.lastTick)) {
                        AttackPanel.reset();
                    }
                    if (AttackPanel.containsId(AttackPanel.lastTick)) {
                        AttackPanel.setupExped(AttackPanel.getActiveIds(), 6, cityKey2, cityTitle2);
                        actionPhase = 2;
                    } else {
                        AttackPanel.reset();
                    }
                }
            } else {
                if (command.equals(values[4])) {
                    return 0;
                }
                if (command.equals(values[5])) {
                    ArmyListPage.init();
                    PageMain.setStatus(32);
                }
            }
        } else if (phase == 1) {
            // A result of 0 confirms and sends the detect, and 1 cancels. Any other value keeps
            // waiting in phase 1.
            int result = DrawHelper.pollResult();
            if (result == 0) {
                DrawHelper.showProgress(app.ui.CityBattleScreen.localize(239, "di_\u8054\u7f51\u8bf7\u6c42\u4fa6\u67e5", null));
                actionPhase = 0;
                AttackPanel.sendDetect(cityValue, 1, cityKey2);
                layoutComfiefPanel();
            } else if (result == 1) {
                actionPhase = 0;
                layoutComfiefPanel();
            }
        } else if (phase == 2) {
            int state = AttackPanel.updateExpedition();
            // Both 0 and -100 from the expedition return the panel to phase 0 and relayout it.
            if (state == 0 || state == -100) {
                actionPhase = 0;
                layoutComfiefPanel();
            } else if (state == -100) {
                return 0;
            }
        } else if (phase == 3) {
            int choice = BuildPage.handleListInput();
            if (choice == 0) {
                actionPhase = 0;
                layoutComfiefPanel();
            } else if (choice == 1) {
                // This mirrors the phase 0 detect path, using the item currently chosen in
                // BuildPage.
                AttackPanel.sendDetectConsume(cityValue = BuildPage.itemIds[BuildPage.listIndex], 1, cityKey2, cityTitle2);
                actionPhase = 1;
                DrawHelper.showProgress(app.ui.CityBattleScreen.localize(240, "di_\u8054\u7f51\u4fa6\u67e5\u6d88\u8017", null));
            }
        } else if (phase == 4) {
            // A pick of 1 sends the unfavorite request and stays in phase 4. A pick of 0 returns
            // to phase 0. Other values keep waiting.
            int pick = CityPageFlow.pollSelection();
            if (pick == 1) {
                AttackPanel.sendAddFavoriteSpace(2, cityKey2, 1);
                DrawHelper.showProgress(app.ui.CityBattleScreen.localize(241, "di_\u8054\u7f51\u53d6\u6d88\u6536\u85cf", null));
            } else if (pick == 0) {
                actionPhase = 0;
            }
        }
        return -1;
    }

    /**
     * Draws the base panel first, then the overlay for the current phase. The phase numbers must
     * match handleCollectAction.
     */
    public static void updateCollectPanel() {
        drawCityPanel();
        int phase = actionPhase;
        if (phase != 0) {
            if (phase == 1) {
                DrawHelper.setColor(8321219);
            } else if (phase == 2) {
                AttackPanel.drawPanel2();
            } else if (phase == 3) {
                BuildPage.drawAction();
            } else if (phase == 4) {
                CityPageFlow.drawTitleBar();
            }
        }
    }

    /**
     * The wire form is a flag byte followed by the key. Flag 1 is followed by the UTF name, and
     * flag 0 by the long id. A non-null name always wins, and cityId is then not sent.
     */
    public static void sendCityCollectRequest(long cityId, String name) {
        BaseIO.openDos("reqCityCountryCollectInfo");
        if (name != null) {
            BaseIO.writeByte("reqCityCountryCollectInfo", (byte) 1);
            BaseIO.writeUTF("reqCityCountryCollectInfo", name);
        } else {
            BaseIO.writeByte("reqCityCountryCollectInfo", (byte) 0);
            BaseIO.writeLong("reqCityCountryCollectInfo", cityId);
        }
        RequestSender.send("reqCityCountryCollectInfo", "reqCityCountryCollectInfo", (short) 4914);
    }

    /**
     * Returns null while a team page or expedition is running. Returns "comfief_return" when
     * HdRenderer's state is 0. Otherwise only slot text ending in "2" yields a command.
     */
    public static String getComfiefCommand() {
        if (AttackPanel.commandSent) {
            if (valneRen.gameHD.GeneralManagerPage.handleTeamPage() == 0) {
                AttackPanel.commandSent = false;
            }
            return null;
        }
        if (AttackPanel.ready && (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3)) {
            AttackPanel.runExpedition();
            return null;
        }
        if (GameDialogUi.checkNewsReturnState(false) == 0) {
            return "comfief_return";
        }
        AttackPanel.runExpedition();
        byte level = (byte) valneRen.data.BattleData.battleValue(1, cityKey2);
        // activeTab2 caches the battle level, so the label swap runs only when the level changes.
        // At level 7, the detect entry is replaced by detecting, which handleCollectAction treats
        // as its sixth command.
        if (level != activeTab2) {
            activeTab2 = level;
            if (activeTab2 == 7) {
                app.ui.CityBattleScreen.replaceText("comfief", "comfief_detect", "comfief_detecting");
            } else {
                app.ui.CityBattleScreen.replaceText("comfief", "comfief_detecting", "comfief_detect");
            }
        }
        if (BaseInput.isSingleKeyPressed(131072)) {
            CityBattleScreen.setByteValue("comfief", 0);
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            valneRen.data.LayoutMath.onRightKey("comfief", 1, "comfief");
        }
        String text = app.ui.CityBattleScreen.handleSlotInput("comfief", 3);
        if (text.endsWith("2")) {
            return android.support.v13.app.a_2.f(text, 1, 0);
        }
        return null;
    }

    /**
     * While a command is pending, the general manager page is drawn instead of this panel. Its
     * dirtyFlag is raised only for the duration of that draw.
     */
    public static void drawCityPanel() {
        if (AttackPanel.commandSent) {
            valneRen.gameHD.GeneralManagerPage.dirtyFlag = true;
            valneRen.gameHD.GeneralManagerPage.drawScreen();
            valneRen.gameHD.GeneralManagerPage.dirtyFlag = false;
            return;
        }
        short[] frame = frameRect;
        valneRen.gameHD.IndexMath.drawPanel(frame[0], frame[1], frame[2], frame[3], 8285);
        GameDialogUi.drawClippedFrame(buttonBounds3[0], buttonBounds3[1], comfiefWidth + 5, buttonBounds3[3]);
        // The clip is saved before the border pieces are drawn and restored afterwards, so the
        // text below draws under the same clip as before.
        int[] clip = BasePaint.getClip();
        int resHeight = BaseRes.getResHeight(10454, 0);
        TextUtil.clipSpan(comfiefWidth, 5, 2, buttonBounds3[0], buttonBounds3[1] + 2, resHeight);
        BaseRes.drawPng(10454, buttonBounds3[0] + 2, buttonBounds3[1] + 2, 0);
        short left = buttonBounds3[0];
        int width = comfiefWidth;
        TextUtil.clipSpan(width, 5, 2, android.support.v13.app.a_2.A(width, 5, 2, left), buttonBounds3[1] + 2, resHeight);
        short left2 = buttonBounds3[0];
        BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, comfiefWidth + 5 + left2, 2), buttonBounds3[1] + 2, 2);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        short left3 = buttonBounds3[0];
        int offset = valneRen.data.DrawMath.alignRes(10485, 0, comfiefWidth + 5, 2, left3);
        TextUtil2.drawTitle(10485, 0, resHeight, 2, buttonBounds3[1], 2, 10485, offset, 0);
        int textX = buttonBounds3[0] + 10;
        short top = buttonBounds3[1];
        int textY = DrawHelper.lineHeight(1) + top + 5;
        app.ui.CityBattleScreen.drawMenu("comfief", true, false);
        byte cityType = cityType3;
        // Takes the first character of the city type name. That name must be non-empty, and
        // cityType3 must be a valid index.
        String str = valneRen.data.CityData.typeNames[cityType].substring(0, 1);

        // The default state label applies to any cityFlagB value other than 1 or 2.
        String str2 = app.ui.CityBattleScreen.localize(243, "di_\u6b63\u5e38", null);
        byte flagB = cityFlagB;
        if (flagB == 1) {
            str2 = app.ui.CityBattleScreen.localize(244, "di_\u514d\u6218", null);
        } else if (flagB == 2) {
            str2 = app.ui.CityBattleScreen.localize(245, "di_\u65b0\u624b\u4fdd\u62a4", null);
        }
        String[] labels = new String[6];
        // Row 0 has no label. The title is drawn on its own line, and the row loop starts at 1.
        labels[0] = "";
        labels[1] = AppCore.TextMetrics.appendLocalized(223, "di_\u7b49\u7ea7", null, new StringBuilder(), ": ");
        labels[2] = AppCore.TextMetrics.appendLocalized(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ": ");
        labels[3] = AppCore.TextMetrics.appendLocalized(2093, "di_\u56fd\u5bb6", null, new StringBuilder(), ": ");
        labels[4] = AppCore.TextMetrics.appendLocalized(246, "di_\u6240\u5728", null, new StringBuilder(), ": ");
        labels[5] = AppCore.TextMetrics.appendLocalized(1969, "di_\u6807\u9898\u541b\u4e3b", null, new StringBuilder(), ": ");
        String[] values = new String[6];
        values[0] = cityTitle2;
        values[1] = AppCore.TextMetrics.appendLocalized(new StringBuilder(), cityFlagA, 1586, "di_\u7ea7", null);
        values[2] = str2;
        // account and ballBoxName must be non-null. The parenthesised suffix is left out only when
        // ballBoxName equals the literal shown.
        values[3] = new StringBuilder().append(account)
                .append(!ballBoxName.equals("\u672a\u77e5")
                ? android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), ballBoxName, ")") : "").toString();
        StringBuilder builder = new StringBuilder();
        android.support.v13.app.a_2.y(builder, cityLabel, "(", str, " ");
        values[4] = android.support.v13.app.a_2.m(builder.append(cityLevel3).append(","), cityLevelL, ")");
        values[5] = TextFormat.appendLocalized(new StringBuilder().append(cityLabelText).append("("), actionStatus, 1586, "di_\u7ea7", null, ")");

        String title = values[0];
        BasePaint.setColor(15204202);
        BasePaint.drawString(title, textX, textY, 0);
        // The first labelled row starts one font height plus 10 below the title.
        int rowY = BasePaint.getFontHeight() + 10 + textY;
        for (int row = 1; row < 6; row++) {
            String label = labels[row];
            BasePaint.setColor(6280918);
            BasePaint.drawString(label, textX, rowY, 0);
            // This is the room left for a value: the panel width plus 5, minus 20 for margins,
            // minus the label width. For example, with a width of 200 and a label of 60, the room
            // is 125. Wider values are wrapped under a per-row cache key.
            int maxWidth = comfiefWidth + 5 - 20 - BasePaint.getStringWidth(labels[row]);
            if (BasePaint.getStringWidth(values[row]) > maxWidth) {
                ButtonUi.CacheManager.drawWrapped(android.support.v13.app.a_2.e("DRAWFIEFINFO", row), values[row],
                        BasePaint.getStringWidth(labels[row]) + textX, rowY, maxWidth, true, 16383799);
            } else {
                String value = values[row];
                valneRen.data.DrawUtil.drawAfter(labels[row], textX, 16383799, value, rowY, 0);
            }
            rowY = TextUtil.nextLineY(5, rowY);
        }
        AttackPanel.drawOverlay();
    }

    /**
     * Clears the waiting flag before reading anything, whatever the status. A status of 1 means
     * layout data. Otherwise three bytes and four longs follow, in that order. The first long goes
     * to cityKeyB and the remaining three go to cityTimeA through cityTimeC.
     */
    public static void onCityInfoReceived(String record) {
        DrawHelper.waiting = false;
        if (BaseIO.readByte(record) == 1) {
            valneRen.data.CityData.loadLayout(record);
        } else {
            byte collectA = BaseIO.readByte(record);
            byte collectB = BaseIO.readByte(record);
            byte collectC = BaseIO.readByte(record);
            long timeA = BaseIO.readLong(record);
            long timeB = BaseIO.readLong(record);
            long timeC = BaseIO.readLong(record);
            long timeD = BaseIO.readLong(record);
            collectMode = collectA;
            ownerRank = collectB;
            collectedCount = collectC;
            cityKeyB = timeA;
            cityTimeA = timeB;
            cityTimeB = timeC;
            cityTimeC = timeD;
            pageIndex = 10;
            boolean active = CityPageFlow.active;
            int x = DrawHelper.textWidth(40);
            int y = DrawHelper.lineHeight(40);
            // All three buttons share the same width, height and bottom line. accessSupport sits
            // flush with the panel's right edge, and accessList sits at its left edge.
            accessSupport = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - x, GameDialogUi.bottomY, x, y};
            accessList = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, x, y};
            ballListIds = new int[]{AppCore.TextMetrics.alignX(GameDialogUi.panelRect[2], x, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY, x, y};
            // the page's update (page 10) reads its levy and explanation buttons under these names
            buttonRect2 = new short[]{(short) accessList[0], (short) accessList[1], (short) accessList[2], (short) accessList[3]};
            buttonRect3 = ballListIds;
            // Opening is allowed only when the panel is not busy, collectMode is 0, and the
            // earlier collect check did not lock the city.
            canOpen = (isBusy || collectMode != 0 || cityLocked) ? 0 : 1;
            GameDialogUi.pageOpen = true;
        }
    }

    /**
     * A trailing "2" is stripped from the command. Endings of 1, 3, 4 or 5 keep the full text, and
     * any other ending becomes "no". The method always returns -1. currentCityIndex must index
     * into cityIds.
     */
    public static int getComfiefCommandIndex() {
        String text = app.ui.CityBattleScreen.handleSlotInput(commandPrefix, 3);
        String cmd = text;
        if (cmd.endsWith("2")) {
            cmd = cmd.substring(0, cmd.length() - 1);
        } else if (!cmd.endsWith("1") && !cmd.endsWith("3") && !cmd.endsWith("4") && !cmd.endsWith("5")) {
            cmd = "no";
        }
        if (cmd.equals(commandKeys[0])) {
            ArmyListPage.openTimerPage(cityIds[currentCityIndex], 0);
        }
        cmd.equals(commandKeys[1]);
        return -1;
    }

    public static short[] listArea;

    public static short[] footerRect;

    public static int scrollX;

    public static int[] tabStates;

    public static short targetX;

    public static short targetY;

    public static byte mode;

    public static int hoverIndex;

    public static short totemId;

    public static int subState;

    public static short[] totemArea;

    public static int totemItemHeight;

    public static boolean totemPressed;

    public static int totemScroll;

    public static int tick;

    public static int totemChoice;

    public static short[] totemUseButton;

    public static byte category;

    public static short[] totemButton;

    public static byte applyStep;

    public static int[] iconRect;

    public static byte applyResult;

    public static int[] inputRect;

    public static int[] sendRect;

    public static long goldCost;

    public static int inputFocus;

    public static int originY;

    public static String message;

    public static short resourceId;

    public static int originX;

    public static int counter;

    public static int frame;

    public static int[] values;

    public static String caption;

    public static short[] closeButton;

    public static byte kind;

    public static short[] applyButton;

    public static short[][] directionButtons;

    public static short itemId;

    public static int pressedButton;

    public static String[][] names;

    public static int direction;

    public static boolean fiefAvailable;

    public static int[] levels;

    public static int[] toggleButton;

    public static boolean fiefEnabled;

    public static boolean noSupport;

    public static int[] shopButton;

    public static boolean waitingShop;

    public static byte status;

    public static boolean waitingPrompt;

    public static long goldExtra;

    public static long foodCost;

    public static byte level;

    public static boolean visible;

    public static int total;

    public static int iconGap;

    public static int lineSpacing;

    public static int stateSub;

    public static int stateCityInfo;

    public static int stateWorld;

    public static int stateList;

    public static int statePopup;

    public static int stateCity;

    public static int stateWaiting;

    public static boolean showBackdrop;

    public static boolean loaded;

    public static short[][] layouts;

    public static int subWorld;

    public static int subCity;

    public static int subApply;

    public static int subDetail;

    public static int subMessage;

    public static int subCityAlt;

    public static int subDialog;

    public static boolean[] enabled;

    public static byte popupType;

    public static int choiceStep;

    public static int inputStep;

    /** Whether a box over the city page (a form or list of its states, a message, the loading box) was drawn since the page. */
    static boolean boxOverPage;

    /**
     * The city page draws only its own panel over the page it was opened from; once a box over it
     * closes, the fief page under it is drawn again, so the box's shade leaves nothing in the
     * margins beside the panel (as GeneralManagerPage.redrawUnderBox).
     */
    static void redrawUnderBox() {
        if (SupportPanel.state != 0 || DrawHelper.loading || DrawHelper.hasDialog()) {
            boxOverPage = true;
        } else if (boxOverPage) {
            boxOverPage = false;
            // on its own status only: CityPageFlow draws this page over its own too (cooldown 22)
            if (PageMain.getStatus() == 10 && PageMain.getTempStatus() == 9) {
                valneRen.data.GameData.drawCity();
            }
        }
    }

    public static void paint() {
        redrawUnderBox();
        // opened over the fief page: that page is drawn under it each frame, and the info tab under
        // its repair page, else a closed box, the menu it was opened from and old focus frames stay
        // beside the panel (as the manage form's popups draw the tabs under them)
        if (PageMain.getStatus() == 10 && (PageMain.getTempStatus() == 9 || PageMain.getTempStatus() == 6 && CityMap.mapName != null)
                && !DrawHelper.loading) {
            if (PageMain.getTempStatus() == 9) {
                valneRen.data.GameData.drawCity();
            } else {
                // opened from the world map's city panel (进入城池): the map is under it
                BaseRes.drawMap(CityMap.mapName);
                CityMap.drawCities();
            }
            // and under its notice page and its state page, which draw their own panel alone
            // (drawMessagePage, drawDetailPage)
            if (SupportPanel.state == stateSub && (subPage == defensePage || subPage == noticePage || subPage == statusPage)) {
                drawHome();
            }
        }
        MainFrame.update();
        // The overlay is updated only outside the home state, and the home state clears its shown
        // flag.
        if (SupportPanel.state != 0) {
            MainFrame.updateOverlay();
        }
        if (MainFrame.overlayShown) {
            if (SupportPanel.state == 0) {
                MainFrame.overlayShown = false;
            }
            int anchorX = MainFrame.anchors[MainFrame.anchorIndex()][0];
            int anchorY = MainFrame.anchors[MainFrame.anchorIndex()][1];
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
            int frameWidth = GameDialogUi.screenWidth;
        }
        // While loading, only the loading indicator is drawn.
        if (DrawHelper.loading) {
            DrawHelper.drawLoading(8321219);
            return;
        }
        if (showBackdrop) {
            UiKit.drawBackdrop(AppCore.TextMetrics.centerX(3030, 0, BaseUtil.getScreenW(), 2),
                    (BaseUtil.getScreenH() - BaseRes.getResHeight(3030, 0)) / 2);
        }
        int currentState = SupportPanel.state;
        if (currentState == stateWaiting) {
            DrawHelper.drawLoading(8321219);
        } else if (currentState == 0) {
            drawHome();
            // the lord info page a player's row opened, over the tab
            if (SocialPage.kingOpen && currentTab == 2 && SocialPage.pendingState == 0) {
                SocialPage.closeDialog();
            }
        } else if (currentState == stateSub) {
            if (subPage == defensePage) {
                // the info tab's repair page
                drawPanel4();
                return;
            }
            int sub = subState;
            // the sub page updateCityMenu runs (subState is the support list's focus flag)
            sub = subPage;
            if (sub == 0) {
                drawSubPage();
                // the info tab's lord row: the lord's info page over it while it is open
                if (SocialPage.kingOpen && sub == playerInfoPage) {
                    SocialPage.closeDialog();
                }
            } else if (sub == subWorld) {
                WorldView.draw();
            } else if (sub == subCity) {
                CityView.drawCity();
            } else if (sub == subApply) {
                drawApplyPage();
            } else if (sub == subDetail) {
                drawDetailPage();
            } else if (sub == subMessage) {
                drawMessagePage(8289, null);
            } else if (sub == subCityAlt) {
                CityView.drawCity();
            } else if (sub == subDialog) {
                drawDialog();
            }
        } else if (currentState == stateCityInfo) {
            CityView.drawInfo();
        } else if (currentState == stateWorld) {
            WorldView.draw();
        } else if (currentState == stateList) {
            drawListPage();
        } else if (currentState == statePopup) {
            byte popup = SupportPanel.manageAction;
            // Popup types 93 to 99 draw only the popup layer. Type 75 draws the loading indicator
            // over it. Types with no branch draw nothing.
            if (popup != 99 && popup != 98 && popup != 97 && popup != 95 && popup != 94 && popup != 96 && popup != 93) {
                if (popup == 101) {
                    // the manage tab under the city's detail, which draws its own panel alone (drawDetailPage)
                    drawHome();
                    drawDialog();
                } else if (popup == 88) {
                    DrawHelper.drawLoading(8321219);
                } else if (popup == 75) {
                    // the city page under the transfer's form and prompt, as under the other forms (else what
                    // was drawn before stays beside them: the fief page, its menu)
                    drawHome();
                    PopupLayer.draw();
                    DrawHelper.drawLoading(8321219);
                } else if (popup == 73) {
                    CityView.drawNotice();
                }
            } else {
                // the manage form over the city page, drawn again under it each frame (else the
                // form's last frames stay beside it, and the dialog's shade piles up)
                drawHome();
                PopupLayer.draw();
            }
        } else if (currentState == stateCity) {
            CityView.drawCity();
        } else if (currentState == 77) {
            DrawHelper.drawLoading(8321219);
        }
    }

    public static void initPlayerList() {
        int resHeight = BaseRes.getResHeight(3309, 0);
        short[] area = new short[4];
        short[] listBounds = listArea;
        // The player list is inset from listArea and starts below the header image. For example,
        // listArea {0, 100, 300, 400} with a 20-pixel header gives {5, 130, 270, 365}.
        area[0] = (short) (listBounds[0] + 5);
        area[1] = (short) (listBounds[1] + resHeight + 10);
        area[2] = (short) (listBounds[2] - 30);
        area[3] = (short) (listBounds[3] - resHeight - 15);
        app.ui.CityBattleScreen.removeEntry("player");
        // Rows are added only when the area was accepted and playerIds is not null, one 60-pixel
        // row per id.
        // each row draws its role's head centred in its frame, 3 px shorter than the row (the tab's
        // draw): the frame holds the head with 2 px at each edge
        int playerRowHeight = rowFitting(60 - 3, playerPortraitIds, Integer.MAX_VALUE) + 3;
        if (app.ui.CityBattleScreen.addList("player", area) == 0 && playerIds != null) {
            for (int i = 0; i < playerIds.length; i++) {
                GameUtil.addListItem("player", playerRowHeight);
            }
        }
        int height = DrawHelper.buttonHeight(40);
        int width = DrawHelper.buttonWidth(40);
        short[] panel = SupportPanel.panelRect;
        int gap = valneRen.data.Geometry.gap(width, 3, panel[2] - 50 - width, 3);
        int top = LayoutMath.alignEnd(panel[1], panel[3], -15, height);
        // Three slots are laid out left to right from panel x + 25: the input box, the icon
        // centred in the middle slot, and the send button. With width 80, gap 10 and panel x 0,
        // send starts at 205.
        inputRect = new int[]{panel[0] + 25, top, width, height};
        iconRect = new int[]{FormatHelper.centerX(width, 2, RowLayout.next(panel[0], 25, gap, width)),
                LayoutMath.centerTextY(height, 2, top), MainFrame.iconWidth(), MainFrame.iconHeight()};
        sendRect = new int[]{width * 2 + (gap * 2 + (SupportPanel.panelRect[0] + 25)), top, width, height};
        // the tab's three buttons (drawn and hit under these names): the page box, the previous and the next page;
        // the page box as wide as the spinner drawn centred on it, from the input box's left (inside the panel)
        buttonLayouts = new int[]{inputRect[0], top, GameDialogUi.getWideSpinnerWidth(), height};
        playerTopRect = inputRect;
        actionRectA = playerMiddleRect = new int[]{RowLayout.next(panel[0], 25, gap, width), top, width, height};
        actionRectB = playerBottomRect = sendRect;
        // waiting: the request's text the tab shows; a page read: the server's empty list's tip
        emptyPlayerText = playerIds == null ? statusText : bannerText;
        // Focus starts on the input box and the "compage" text is cleared each time the list is
        // built.
        inputFocus = 0;
        BaseInput.clearText("compage");
    }

    // Returns 0 when the panel is closed, -1 while it stays open.
    public static int updateFiefApply() {
        // Returns 0 when the panel should close and -1 while it stays open. Step 0 is the apply
        // form and step 1 waits on the confirm dialog.
        byte step = applyStep;
        int result = -1;
        if (step == 0) {
            if (waitingShop) {
                if (valneRen.data.HelpPage.update() == 0) {
                    waitingShop = false;
                }
            } else if (waitingPrompt) {
                if (CityView.updatePrompt() == 0) {
                    waitingPrompt = false;
                }
            } else {
                // the title bar's return icon leaves the page as the close button does, as the
                // panel's other pages poll it
                if (GameDialogUi.checkNewsReturn() == 0) {
                    return 0;
                }
                done: {
                    // When input is not accepted, this block is skipped and the code falls through
                    // to result = 0, so the call returns 0.
                    if (MainFrame.acceptsInput() != 0) {
                        int pointer = DrawHelper.pointerState();
                        int enabledFlag = 2;
                        // Pointer state 0 only records which button was hit and returns. The
                        // action runs on a later call with pointer state 2, using pressedButton.
                        // The hit tests run in this order and the first hit wins.
                        if (pointer == 0) {
                            short[] close = SupportPanel.closeButton;
                            if (BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
                                SupportPanel.pressedButton = 1;
                                short[] closeBounds = SupportPanel.closeButton;
                                DrawHelper.setPressedRect(closeBounds[0], closeBounds[1], closeBounds[2], closeBounds[3]);
                                return result;
                            }
                            short[] apply = SupportPanel.applyButton;
                            if (BaseInput.isPointerAction(1, apply[0], apply[1], apply[2], apply[3])) {
                                SupportPanel.pressedButton = 2;
                                short[] applyBounds = SupportPanel.applyButton;
                                DrawHelper.setPressedRect(applyBounds[0], applyBounds[1], applyBounds[2], applyBounds[3]);
                                return result;
                            }
                            int[] toggle = SupportPanel.toggleButton;
                            if (BaseInput.isPointerAction(1, toggle[0], toggle[1], toggle[2], toggle[3])) {
                                SupportPanel.pressedButton = 4;
                                int[] toggleBounds = SupportPanel.toggleButton;
                                DrawHelper.setPressedRect(toggleBounds[0], toggleBounds[1], toggleBounds[2], toggleBounds[3]);
                                return result;
                            }
                            int[] shop = SupportPanel.shopButton;
                            if (BaseInput.isPointerAction(1, shop[0], shop[1], shop[2], shop[3])) {
                                SupportPanel.pressedButton = 5;
                                int[] shopBounds = SupportPanel.shopButton;
                                DrawHelper.setPressedRect(shopBounds[0], shopBounds[1], shopBounds[2], shopBounds[3]);
                                return result;
                            }
                            short[][] buttons = SupportPanel.directionButtons;
                            int count = buttons == null ? 0 : buttons.length;
                            for (int d = 0; d < count; d++) {
                                short[][] dirButtons = SupportPanel.directionButtons;
                                if (BaseInput.isPointerAction(1, dirButtons[d][0], dirButtons[d][1], dirButtons[d][2], dirButtons[d][3])) {
                                    // Direction buttons work only from player level 5 upward.
                                    // Below that a toast shows the level and nothing is recorded.
                                    if (valneRen.data.RoleData.grade >= 5) {
                                        SupportPanel.pressedButton = 3;
                                        SupportPanel.direction = d;
                                        short[][] pressed = SupportPanel.directionButtons;
                                        DrawHelper.setPressedRect(pressed[d][0], pressed[d][1], pressed[d][2], pressed[d][3]);
                                        return result;
                                    }
                                    DrawHelper.showToast(app.ui.CityBattleScreen.localize(3323, "re_\u91d1\u94bb\u7b49\u7ea7\u89e3\u9501\u63d0\u793a",
                                            new String[][]{{"dengji", "5"}}), 1);
                                    return result;
                                }
                            }
                        }
                        if (pointer == 2) {
                            int pressed = SupportPanel.pressedButton;
                            if (pressed == 1) {
                                break done;
                            }
                            if (pressed == 2) {
                                // Gold is checked before food. goldCost plus goldExtra must not
                                // exceed the player's gold. Either shortfall opens the prompt,
                                // with 0 for gold and 1 for food, and sends nothing.
                                if (goldCost + goldExtra > app.ui.CityBattleScreen.gold) {
                                    waitingPrompt = true;
                                    CityView.showPrompt(0);
                                } else {
                                    if (foodCost <= valneRen.data.RoleData.accumB) {
                                        long targetCity = cityId;
                                        byte dir = (byte) SupportPanel.direction;
                                        byte fiefFlag = (byte) (!fiefEnabled ? 0 : enabledFlag);
                                        // Request layout: two zero bytes, the city id as a long,
                                        // the direction byte, then the flag byte (2 when
                                        // fiefEnabled, else 0), sent as packet 4875.
                                        BaseIO.openDos("reqApplyFief");
                                        BaseIO.writeByte("reqApplyFief", (byte) 0);
                                        BaseIO.writeByte("reqApplyFief", (byte) 0);
                                        BaseIO.writeLong("reqApplyFief", targetCity);
                                        BaseIO.writeByte("reqApplyFief", dir);
                                        BaseIO.writeByte("reqApplyFief", fiefFlag);
                                        byte[] bs = BaseIO.dos2DataArray("reqApplyFief");
                                        BaseIO.closeDos("reqApplyFief");
                                        GameUtil.sendRequest((short) 4875, bs);
                                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(202, "di_\u8054\u7f51\u5f00\u8f9f\u5c01\u5730", null));
                                        // applyResult 0 marks a request in flight. Leaving the
                                        // labelled block here also makes this call return 0.
                                        applyResult = 0;
                                        break done;
                                    }
                                    waitingPrompt = true;
                                    CityView.showPrompt(1);
                                }
                            } else if (pressed == 3) {
                                int dir = SupportPanel.direction;
                                if (dir == 1) {
                                    short s = CityView.directionIds[1];
                                    // Direction 1 moves the camera 12 steps along directionIds[1].
                                    // For example, a step of (2, -1) gives an offset of (24, -12).
                                    moveCamera(GameUtil.stepX(s, 1) * 12, GameUtil.stepY(s, 1) * 12);
                                } else if (dir == 2) {
                                    short s = CityView.directionIds[1];
                                    // Direction 2 takes 11 steps along directionIds[1] plus one
                                    // along directionIds[2]. Directions 3 and 4 do the same with
                                    // directionIds[0].
                                    int dx = GameUtil.stepX(s, 1) * 11;
                                    int dy = GameUtil.stepY(s, 1) * 11;
                                    short s1 = CityView.directionIds[2];
                                    moveCamera(GameUtil.stepX(s1, 1) + dx, GameUtil.stepY(s1, 1) + dy);
                                } else if (dir == 3) {
                                    short s = CityView.directionIds[0];
                                    moveCamera(GameUtil.stepX(s, 1) * 12, GameUtil.stepY(s, 1) * 12);
                                } else if (dir == 4) {
                                    short s = CityView.directionIds[0];
                                    int dx = GameUtil.stepX(s, 1) * 11;
                                    int dy = GameUtil.stepY(s, 1) * 11;
                                    short s1 = CityView.directionIds[2];
                                    moveCamera(GameUtil.stepX(s1, 1) + dx, GameUtil.stepY(s1, 1) + dy);
                                } else if (dir == 0) {
                                    // Direction 0 moves the camera back to offset (0, 0).
                                    moveCamera(0L, 0L);
                                }
                            } else if (pressed == 4) {
                                // The toggle only flips while fiefAvailable is set. Otherwise a
                                // toast is shown and fiefEnabled keeps its value.
                                if (fiefAvailable) {
                                    fiefEnabled ^= true;
                                    // drawFiefPanel ticks the toggle by feeAccepted
                                    feeAccepted = fiefEnabled;
                                } else {
                                    DrawHelper.showToast(app.ui.CityBattleScreen.localize(3389, "di_\u8be5\u57ce\u6c60\u672a\u5f00\u542f\u5c01\u9091", null),
                                            1);
                                }
                            } else if (pressed == 5) {
                                waitingShop = true;
                                // Rules: the fiefdom's help (topic 37), as the panel's 封邑 box opens it
                                valneRen.data.HelpPage.open(37, 0);
                            }
                        }
                        // The reply is read on every call, whether or not a button was released. A
                        // negative value means nothing is pending, and 0 means the request is
                        // still waiting.
                        byte reply = applyResult;
                        if (reply < 0) {
                            return result;
                        }
                        // Reply 1 clears the reply, shows the confirm dialog with the fief name
                        // and moves to step 1.
                        if (reply == 1) {
                            applyResult = -1;
                            int fiefIdx = app.ui.CityBattleScreen.indexOfSlot(app.ui.CityBattleScreen.uniqueLongsForKey(cityId)[0]);
                            DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(203, "re_\u63d0\u793a\u8fdb\u5165\u5c01\u5730",
                                    new String[][]{{"\u5c01\u5730\u540d", app.ui.CityBattleScreen.itemNames[fiefIdx]}}), 0);
                            applyStep = 1;
                            return result;
                        }
                        if (reply != 2) {
                            return result;
                        }
                        // Reply 2 clears the reply and falls through so the panel closes.
                        applyResult = -1;
                    }
                }
                result = 0;
            }
            return result;
        }
        if (step == 1) {
            int answer = DrawHelper.confirmResult();
            // Answer 0 enters the fief scene but keeps returning -1. Answer 1 closes. Any other
            // answer keeps waiting.
            if (answer == 0) {
                CityMap.enterMode(-1, app.ui.CityBattleScreen.uniqueLongsForKey(cityId)[0]);
            } else if (answer == 1) {
                result = 0;
            }
        }
        return result;
    }

    public static void initTotemList() {
        short[] content = GameDialogUi.panelRect;
        short left = content[0];
        // The totem list starts 95 pixels below the content top and is inset 10 and 15 pixels, 40
        // narrower and 30 shorter.
        int top = content[4] + 95;
        short width = content[2];
        int height = content[5] - 95;
        totemArea = new short[]{(short) left, (short) top, (short) width, (short) height};
        app.ui.CityBattleScreen.removeEntry("ITEMLIST_CITY_TOTEM");
        app.ui.CityBattleScreen.addList("ITEMLIST_CITY_TOTEM",
                new short[]{(short) (left + 10), (short) (top + 15), (short) (width - 40), (short) (height - 30)});
        totemItemHeight = 60;
        // drawTotemPanel lays the rows out by ITEM_HEIGHT and updateTotemMenu finds their buttons by
        // rowHeight2: both are this row height
        ITEM_HEIGHT = rowHeight2 = totemItemHeight;
        short[] totems = valneRen.data.CityData.totemIds;
        // A null totem id array gives an empty list.
        int count = totems == null ? 0 : totems.length;
        for (int i = 0; i < count; i++) {
            GameUtil.addListItem("ITEMLIST_CITY_TOTEM", totemItemHeight);
        }
        int buttonW = DrawHelper.buttonWidth(40);
        int buttonH = DrawHelper.buttonHeight(40);
        short[] contentBounds = GameDialogUi.panelRect;
        int buttonX = contentBounds[0] + contentBounds[2] - buttonW;
        int buttonY = LayoutMath.alignEnd(contentBounds[1], contentBounds[3], -15, buttonH);
        short[] button = new short[4];
        button[0] = (short) buttonX;
        button[1] = (short) buttonY;
        short buttonWidth = button[2] = (short) buttonW;
        short buttonHeight = button[3] = (short) buttonH;
        totemButton = button;
        // The use button exists only when totemId is found in TotemData. Otherwise it is null, so
        // callers must check it before use.
        if (valneRen.data.CityData.totemIndex(totemId) >= 0) {
            short[] frame = GameDialogUi.panelRect;
            // The use button sits 20 pixels above the list area, on the right side of the content.
            totemUseButton = new short[]{(short) LayoutMath.alignEnd(frame[0], frame[2], -10, buttonW), (short) (top - buttonH - 20), buttonWidth, buttonHeight};
        } else {
            totemUseButton = null;
        }
        // Press state, scroll and choice are reset whenever the list is rebuilt.
        totemPressed = false;
        totemScroll = 0;
        totemChoice = 0;
        // updateTotemMenu and drawCurrentPage's totem page hit-test and draw these buttons as
        // cancelRect (the close button, 2547) and altRect (the use button, 2579)
        cancelRect = new int[]{button[0], button[1], button[2], button[3]};
        altRect = totemUseButton;
    }

    /**
     * Returns 0 on cancel, -1 while still choosing, or the result of InputPanel.update once a
     * choice has moved on to the input step.
     */
    public static int updateChoice() {
        int step = choiceStep;
        if (step == 0) {
            String keys = app.ui.CityBattleScreen.handleSlotInput(ChoiceMenu.listName, 3);
            ChoiceMenu.selected = app.ui.CityBattleScreen.getDataIndex(ChoiceMenu.listName);
            int picked;
            // a tap outside the list or the back key cancels
            if (!BaseInput.isPointerAction(1, app.ui.CityBattleScreen.getTabIndexArray(ChoiceMenu.listName)[0], app.ui.CityBattleScreen.getTabIndexArray(ChoiceMenu.listName)[1], app.ui.CityBattleScreen.getTabIndexArray(ChoiceMenu.listName)[2],
                    app.ui.CityBattleScreen.getTabIndexArray(ChoiceMenu.listName)[3]) && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)
                    || BaseInput.isSingleKeyPressed(262144)) {
                BaseInput.clearState();
                picked = 0;
            } else if (keys.endsWith("2")) {
                BaseInput.clearState();
                // Choices are 1-based so that 0 stays reserved for cancel. For example, list row 3
                // becomes choice 4.
                picked = ChoiceMenu.selected + 1;
            } else {
                picked = -1;
            }
            if (picked == 0) {
                return 0;
            }
            if (picked > 0) {
                choiceStep = inputStep;
                InputPanel.choice = picked;
                GameUtil.setListSelection(InputPanel.choiceList, picked);
                // The title is built from targetName, targetX and targetY.
                InputPanel.title = android.support.v13.app.a_2.m(new StringBuilder().append(targetName).append("(").append(targetX).append(","),
                        targetY, ")");
                BaseInput.clearText(InputPanel.inputId);
                // Choice 4 opens the input panel with mode 21 and choice 5 resets it. Other
                // choices only set the title and selection.
                if (picked == 4) {
                    InputPanel.open(21);
                } else if (picked == 5) {
                    InputPanel.reset();
                }
            }
        } else if (step == inputStep) {
            return InputPanel.update();
        }
        return -1;
    }

    public static short[] rowOffsets;

    public static short[] columnOffsets;

    public static int scrollTop;

    public static int[] itemTypes;

    public static byte cityStatus;

    public static byte cityCamp;

    public static short[] iconFrames;

    public static int refreshCount;

    public static int[] backButtonRect;

    public static String countryName;

    public static byte subMenuMode;

    public static String fiefOwnerName;

    public static long lastUpdateTime;

    public static int bannerY;

    public static int[] cityPositions;

    public static long cacheValue;

    public static String cityNote;

	/** 焦点：0 列表，1 返回按钮 */
    public static byte actionCode;

    public static int listIndex;

    public static boolean collectLocked;

    public static int[] cityGarrisons;

    public static boolean scrollingFlag;

    public static int[] pageIndexes;

    public static long[] timeStamps;

    public static short[] buttonRect2;

    public static byte upgradeFlag;

    public static int[] buttonRect3;

    public static long cityTimeV;

    public static byte whipState;

    public static boolean actionPending;

    public static int pendingValue;

    public static int screenW = BaseUtil.getScreenW();

    public static int dialogWidth;

    public static int dialogHeight;

    public static int itemWidth;

    public static boolean visibleFlag;

    public static int dialogState;

    public static String announceText;

    public static int loadMode;

    /** Leaves a sub page of the city info panel: back to page 0, with the panel rebuilt. */
    public static void backToCityInfo() {
        pageIndex = 0;
        refreshCityInfo();
    }

    /**
     * Per-frame update of the city panel. Returns -1 while the panel stays open and 0 when it
     * should close; levy, text input and state sub-pages return their own results unchanged.
     */
    public static int updateCityAction() {
        // finished only forces a redraw; the update below still runs.
        if (finished) {
            DrawHelper.needsRedraw = true;
        }
        // A pending confirm message takes the whole frame, so no sub-page is updated until it
        // returns 0.
        if (DrawHelper.messageShowing) {
            if (DrawHelper.updateConfirm() == 0) {
                DrawHelper.messageShowing = false;
            }
        } else if (pageIndex == 2) {
            final int done = AttackPanel.updateExpedition();
            if (done == 0 || done == -100) {
                backToCityInfo();
            }
        } else if (pageIndex == 0) {
            // The fiefdom page sits on top of page 0 and takes every frame until it returns 0.
            if (fiefdomFlag) {
                if (valneRen.data.HelpPage.update() == 0) {
                    fiefdomFlag = false;
                }
                return -1;
            }
            // a page opened from the panel (its lord's role page) drops every button when it opens:
            // back on the map, the panel lays its own out again
            if (valneRen.game.ButtonUi.CacheManager.getButtonWidth("cityinforeturn") == 0) {
                // on its own city (its record's, applyConfig): a city page opened from it (进入城池) selects
                // the cities it goes on to (its Nearby tab)
                cityId = separatorByte;
                refreshCityInfo();
                // and its own record asked again, as when it opens (CityMap): what the page changed shows
                // (the lord a cede named, his level, his buttons); its reply lays the panel out on it
                requestCityInfo(1, cityId, null);
                pendingAction = 1;
            }
            // Key mask 262144 triggers button 1 of the cityinfo form, the same as tapping it.
            if (BaseInput.isSingleKeyPressed(262144)) {
                valneRen.game.ButtonUi.CacheManager.pressButton("cityinfo", 1, "cityinfo");
            }
            if (GameDialogUi.checkNewsReturnState(false) != 0) {
                app.ui.CityBattleScreen.getDataIndex("cityinfo");
                final String formEvent = app.ui.CityBattleScreen.handleSlotInput("cityinfo", 3);
                // Only events ending in "2" are acted on; any other event keeps the panel open.
                if (!formEvent.endsWith("2")) {
                    return -1;
                }
                final String stringEvent = android.support.v13.app.a_2.f(formEvent, 1, 0);
                if (stringEvent.equals("kinginfocheck")) {
                    final int textEndY = GameUtil.getComponentY("cityinfo", "kinginfocheck");
                    // Multiplying before dividing keeps precision: for a scaled height of 11, 11 *
                    // 2 / 3 = 7, while 11 / 3 * 2 = 6.
                    final int des = (DrawHelper.scaledHeight(8) * 2) / 3 + textEndY;
                    // The lower bound is the country header image height plus topY plus 15 pixels.
                    final int bounds = BaseRes.getResHeight(DrawHelper.getImageRes(CityData.getCountryIcon(countryIndex), 0), 0) + DrawHelper.topY + 15;
                    // skip when the button lies above the header image
                    if (des >= bounds) {
                        // An empty ownerName means the city has no owner; ownerName must not be
                        // null here.
                        if (!ownerName.equals("")) {
                            // The player's own name opens the role page directly (status 75), with
                            // no network request.
                            if (ownerName.equals(RoleData.name)) {
                                PageMain.setStatus(75);
                                RolePanel.activeTab = 0;
                                RolePanel.reset();
                            } else {
                                // Page 5 stays active until SocialPage.updateKingInfo returns 0.
                                pageIndex = 5;
                                SocialPage.requestKingInfo(-1L, ownerName);
                                SocialPage.setMode(0);
                                DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1902, "di_提示查看君主信息", null));
                            }
                        } else {
                            DrawHelper.showTip(app.ui.CityBattleScreen.localize(249, "di_提示没有城主", null));
                        }
                    }
                } else if (stringEvent.equals("kinginfoopen")) {
                    // A new kingdom can be opened only while the number already opened is below
                    // RoleData.stage.
                    if (GameUtil.getOpenedList().length < RoleData.stage) {
                        pageIndex = 6;
                        initApplyLayout(cityId, cityName, countryIndex, cityX, cityY, pendingCount >= 0);
                    } else {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(250, "re_开辟数量", new String[][]{{"数量",
                                android.support.v13.app.a_2.m(new StringBuilder(), RoleData.stage, "")}}));
                    }
                } else if (stringEvent.equals("intoownercity")) {
                    // Access result 0 enters the city at once; 1 requests the city data first and
                    // sets loadMode to 1; any other value does nothing.
                    final int execTimeB = CityData.getLoadState(cityId);
                    if (execTimeB == 0) {
                        PageMain.setStatus(10);
                        setEnterMode(0);
                        GameDialogUi.pageOpen = false;
                        valneRen.data.GameData.enterCity(cityId);
                    } else if (execTimeB == 1) {
                        requestCityInfo(0, cityId, null);
                        loadMode = 1;
                        // the reply opens the city page once the data has arrived (4888's branch 0, as
                        // CityMap.openNetPool asks for it)
                        pendingAction = 0;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(188, "di_联网城池数据", null));
                    }
                } else if (stringEvent.equals("detectenemy")) {
                    pageIndex = 3;
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(247, "di_联网侦查信息", null));
                    AttackPanel.sendDetectConsume(AttackPanel.lastTick, 0, cityId, cityName);
                } else if (stringEvent.equals("attackenemy")) {
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null));
                    // Targets and armies are reset before the request goes out, and page 19 then
                    // handles the reply through the attack menu.
                    AttackPanel.resetTargets();
                    AttackPanel.resetArmies();
                    // an attack (type 0), as the expedition page's attack tab opens it (openExpeditionForm(0, -1)): its
                    // general list's checks and words read the type, which the panel's 驻防 left at 5 (garrison)
                    AttackPanel.expedType = 0;
                    // the attack page's layout, which its reply lays the info panel on (setupAttackInfo), as its other openers lay it out
                    AttackPanel.initLayout2();
                    pageIndex = 19;
                    // the city's lord, as its reply sets it (setSpaceInfo): a box that ends this wait without that
                    // reply (its refusal's tip, the time-out) leaves page 19 drawn before it
                    AttackPanel.armyLabel = cityKey;
                    NetRequest.sendIdRequest("reqCityAttAword", "reqCityAttAword", cityId, "reqCityAttAword", "reqCityAttAword",
                            (short) 4892);
                } else if (stringEvent.equals("cityinforeturn")) {
                    // The form is reset, the renderer closed and input cleared before returning 0,
                    // so the press does not carry over to the page underneath.
                    app.ui.CityBattleScreen.removeEntry("cityinfo", true);
                    HdRenderer.reset();
                    BaseInput.clearState();
                    return 0;
                } else if (stringEvent.equals("citycollect")) {
                    // collectFlag 0 marks a collect started from this form; the attack menu on
                    // page 19 sets 1.
                    collectFlag = 0;
                    app.ui.Constants.favoriteSource = collectFlag;
                    AttackPanel.sendAddFavoriteSpace(1, cityId, 0);
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(2168, "di_收藏城池", null));
                } else if (stringEvent.equals("city_levy")) {
                    actionPending = true;
                    // Own and foreign cities open the same levy page in mode 1 with cooldown 29.
                    if (CityData.isOwnCity(cityId)) {
                        pageIndex = 9;
                        CityPageFlow.cooldown = 29;
                        CityPageFlow.levyMode = true;
                        openLevy(1);
                    } else {
                        pageIndex = 9;
                        CityPageFlow.cooldown = 29;
                        CityPageFlow.levyMode = true;
                        openLevy(1);
                        boolean isActive = CityPageFlow.active;
                    }
                } else if (stringEvent.equals("country_levy")) {
                    // The capital check compares against localized text 251, so cityTypeNames must
                    // come from the same text table, and countryIndex must be a valid index into
                    // it.
                    if (CityData.typeNames[countryIndex].equals(app.ui.CityBattleScreen.localize(251, "di_都城", null))) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(252, "di_提示不能征收", null));
                    } else {
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(253, "di_联网载入中", null));
                        // Levy and election send the same request; electionFlag tells them apart
                        // (1 for levy, 0 for election).
                        electionFlag = 1;
                        sendCityConnectRequest(0L, CountryData.homeCityName);
                    }
                } else if (stringEvent.equals("intocityfief")) {
                    // Only the first fief id of the city is opened.
                    if (app.ui.CityBattleScreen.uniqueLongsForKey(cityId).length > 0) {
                        CityMap.enterMode(-1, app.ui.CityBattleScreen.uniqueLongsForKey(cityId)[0]);
                    } else {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(254, "di_提示没有封地", null));
                    }
                } else if (stringEvent.equals("cityelection")) {
                    // Index 5 blocks the election, and the alert names the player's current
                    // position.
                    if (RoleData.findCityIndex() == 5) {
                        DrawHelper.showAlert(app.ui.CityBattleScreen.localize(255, "re_提示不能竞选", new String[][]{{"官职", CountryData
                                .getCountryName(RoleData.cityId)}}), 1);
                    } else {
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(253, "di_联网载入中", null));
                        electionFlag = 0;
                        sendCityConnectRequest(0L, CountryData.homeCityName);
                    }
                } else if (stringEvent.equals("countryinfocheck")) {
                    final int textEndY = GameUtil.getComponentY("cityinfo", "countryinfocheck");
                    final int des = (DrawHelper.scaledHeight(8) * 2) / 3 + textEndY;
                    final int bounds = BaseRes.getResHeight(DrawHelper.getImageRes(CityData.getCountryIcon(countryIndex), 0), 0) + DrawHelper.topY + 15;
                    // Same header bound as the king check: a button above the header image does
                    // nothing.
                    if (des < bounds) {
                        return -1;
                    }
                    // An empty countryName marks a city without a country; the player's own
                    // country opens locally (status 8, temp status 6) and any other country is
                    // requested from the server.
                    if (countryName.equals("")) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(256, "di_提示野城", null));
                    } else if (CountryData.countryName.equals(countryName)) {
                        CountryPage.openOwnCountry();
                        PageMain.setStatus(8);
                        PageMain.setTempStatus(6);
                    } else {
                        CountryPage.requestCountry(-1L, countryName, 1);
                        CountryPage.confirmState3 = 3;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1462, "di_联网国家详细", null));
                    }
                } else if (stringEvent.equals("kinginfofiefcheck")) {
                    final int textEndY = GameUtil.getComponentY("cityinfo", "kinginfofiefcheck");
                    final int bounds2 = (DrawHelper.scaledHeight(8) * 2) / 3 + textEndY;
                    final int bounds = BaseRes.getResHeight(DrawHelper.getImageRes(CityData.getCountryIcon(countryIndex), 0), 0) + DrawHelper.topY + 15;
                    if (bounds2 < bounds) {
                        return -1;
                    }
                    // Viewing fiefs needs cityHpA > 0 or pendingCount > 0; eviction below checks
                    // cityHpA alone.
                    if (cityHpA <= 0 && pendingCount <= 0) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(257, "di_提示无封地", null));
                    } else {
                        pageIndex = 7;
                        // List mode 0 with fiefMode 0 views fiefs; eviction uses mode 4 with
                        // fiefMode 4, and the two values must match.
                        BuildPage.setMode(0, 4);
                        GameDialogUi.pageOpen = true;
                        AttackPanel.fiefPage = 0;
                        AttackPanel.reqCityFief(cityName, 1);
                        BuildPage.closing = true;
                        AttackPanel.attackMode2 = 0;
                    }
                } else if (stringEvent.equals("watchbattle")) {
                    ArmyListPage.openTimerPage(cityId, 3);
                } else if (stringEvent.equals("cityinfogarrison")) // 城防兵
                {
                    final int textEndY = GameUtil.getComponentY("cityinfo", "cityinfogarrison");
                    final int bounds2 = (DrawHelper.scaledHeight(8) * 2) / 3 + textEndY;
                    final int bounds = BaseRes.getResHeight(DrawHelper.getImageRes(CityData.getCountryIcon(countryIndex), 0), 0) + DrawHelper.topY + 15;
                    if (bounds2 < bounds) {
                        return -1;
                    }
                    AttackPanel.setupExped(null, 5, cityId, cityName);
                    pageIndex = 2;
                } else if (stringEvent.equals("cityinforepair")) {
                    // Each array pairs the A and B values of one city attribute.
                    setupCity(1, cityId, new int[]{cityPopA, cityPopB,},
                            new int[]{cityAreaA, cityAreaB,}, new int[]{cityDurA, cityDurB,}, 0);
                    pageIndex = 14;
                } else if (stringEvent.equals("cityTotemCheck")) {
                    pageIndex = 23;
                    setTotemInfo(cityId, countryIndex, borderShort, cityTime, ownerName);
                } else if (stringEvent.equals("treasure")) {
                    final long execTimeB = cityId;
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(2819, "di_寻宝中", null));
                    // The loading indicator and message flag are cleared right after showWaiting;
                    // treasureTime is reset to 0 so that page 24 waits until it becomes positive
                    // again.
                    DrawHelper.loadingVisible = false;
                    DrawHelper.messageShowing = false;
                    BaseUtil.getCurTime();
                    valneRen.data.GameData.treasureTime = 0L;
                    NetRequest.sendIdRequest("REQ_XUNBAO_DETAIL", "REQ_XUNBAO_DETAIL", execTimeB, "REQ_XUNBAO_DETAIL",
                            "REQ_XUNBAO_DETAIL", (short) 25214);
                    // treasureState 0 is the waiting state read by page 24.
                    valneRen.data.GameData.treasureState = 0;
                    pageIndex = 24;
                } else if (stringEvent.equals("evictionFief")) {
                    if (cityHpA <= 0) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(257, "di_提示无封地", null));
                    } else {
                        pageIndex = 25;
                        BuildPage.setMode(4, 4);
                        GameDialogUi.pageOpen = true;
                        AttackPanel.fiefPage = 0;
                        AttackPanel.reqCityFief(cityName, 1);

                        BuildPage.closing = true;
                        AttackPanel.attackMode2 = 4;
                    }
                } else if (stringEvent.equals("cityforcemapbtn")) {
                    pageIndex = 29;
                    // Position and name are copied before CityMap.open and written to the filter
                    // fields after it returns, so these values are the ones in place once the map
                    // is open.
                    final short mapX = cityX;
                    final short mapY = cityY;
                    final String mapName = cityName;
                    CityMap.open(-1L);
                    CityMap.filterX = mapX;
                    CityMap.filterY = mapY;
                    CityMap.selectedName = mapName;
                } else if (stringEvent.equals("cityShareChatbtn")) {
                    pageIndex = 30;
                    dialogMode = 0;
                    ChatPanel.reset();
                    ChatPanel.setChannel(0);
                    final int tempWidth = ChatMenuConfig.chatWidth;
                    // The chat channel menu uses the screen size minus 10 pixels.
                    ChatMenuConfig.chatWidth = BaseUtil.getScreenW() - 10;
                    ChatMenuConfig.chatHeight = BaseUtil.getScreenH() - 10;
                    ChatMenuConfig.menuTitle = null;
                    ChatMenuConfig.menuTitle = app.ui.CityBattleScreen.localize(161, "di_标题选择频道", null);
                    ChatMenuConfig.menuItems = new String[]{app.ui.CityBattleScreen.localize(145, "di_世界", null),
                            app.ui.CityBattleScreen.localize(2093, "di_国家", null), app.ui.CityBattleScreen.localize(146, "di_军团", null),
                            app.ui.CityBattleScreen.localize(1994, "di_标题师徒", null), app.ui.CityBattleScreen.localize(149, "di_结拜", null),
                            app.ui.CityBattleScreen.localize(147, "di_私聊", null),};
                    ChatMenuConfig.menuItems = new String[]{app.ui.CityBattleScreen.localize(145, "di_世界", null),
                            app.ui.CityBattleScreen.localize(2093, "di_国家", null), app.ui.CityBattleScreen.localize(146, "di_军团", null),
                            app.ui.CityBattleScreen.localize(147, "di_私聊", null), app.ui.CityBattleScreen.localize(148, "di_城池", null),
                            app.ui.CityBattleScreen.localize(1994, "di_标题师徒", null), app.ui.CityBattleScreen.localize(149, "di_结拜", null),};
                    // Worked example: a scaled height of 20 gives itemH 28, and seven items give
                    // defItemH 28 * 7 + 8 = 204.
                    final int itemH = DrawHelper.scaledHeight(5) + 8;
                    final int length = ChatMenuConfig.menuItems.length;
                    final int defItemW = 140;
                    final int defItemH = itemH * length + 8;
                    app.ui.CityBattleScreen.removeEntry(ChatMenuConfig.chatMenuId, true);
                    // The menu is centered in the chat area (alignment 2), offset by the padding.
                    final int startX = Align.center(ChatMenuConfig.chatWidth, defItemW, 2, ChatMenuConfig.chatPaddingX);
                    final int startY = Align.center(ChatMenuConfig.chatHeight, defItemH, 2, ChatMenuConfig.chatPaddingY);
                    GameUtil.setFormBounds(ChatMenuConfig.chatMenuId, startX, startY, defItemW, defItemH);
                    // One button per menu item, with ids chatCmd0 up to chatCmd(length - 1).
                    for (int i = 0; i < length; i++) {
                        CacheManager.createButton(android.support.v13.app.a_2.e("chatCmd", i), 0, -1, -1, "chatCmd", defItemW);
                        app.ui.CityBattleScreen.addEntry(ChatMenuConfig.chatMenuId, "chatCmd" + i);
                    }
                    ChatMenuConfig.menuIndex = 0;
                    // page 30 draws and runs this menu under DropMenu's names
                    DropMenu.layout = ChatMenuConfig.chatMenuId;
                    DropMenu.title = ChatMenuConfig.menuTitle;
                    DropMenu.items = ChatMenuConfig.menuItems;
                    DropMenu.selectedIndex = ChatMenuConfig.menuIndex;
                } else if (stringEvent.equals("cityFiefdom")) {
                    // The fiefdom page opens only when pendingCount is not negative; otherwise the
                    // event is ignored.
                    if (pendingCount >= 0) {
                        fiefdomFlag = true;
                        valneRen.data.HelpPage.open(37, 0);
                    }
                }
                // Any handled event keeps the panel open.
                return -1;
            }
            // The form update returned 0, which closes the panel.
            return 0;
        } else if (pageIndex == 5) {
            // Sub-pages 5, 6, 7, 8 and 14 return to page 0 and refresh the city info once they
            // report 0.
            final int poolData = SocialPage.updateKingInfo();
            if (poolData == 0) {
                pageIndex = 0;
                refreshCityInfo();
            }
        } else if (pageIndex == 6) {
            final int poolData = updateFiefApply();
            if (poolData == 0) {
                pageIndex = 0;
                refreshCityInfo();
            }
        } else if (pageIndex == 7) {
            final int poolData = BuildPage.handleListInput();
            if (poolData == 0) {
                pageIndex = 0;
                refreshCityInfo();
            } else if (poolData == 1) {
                pageIndex = 8;
                // selectedIndex indexes every AttackPanel fief array, so it must be in range for
                // all of them.
                int index = BuildPage.selectedIndex;
                // the row chosen: handleListInput leaves it in listIndex (selectedIndex is only ever reset to 0)
                index = BuildPage.listIndex;
                // the panel's city's country, in the place where the expedition's fief chooser
                // (AttackPanel.onSelectItem) hands the country chosen (inferred; nothing else fills it)
                fiefOwnerName = countryName;
                // its capture and garrison buttons count the generals the expedition page chose: none
                // while no expedition page has been opened (as AttackPanel.resetArmies clears them)
                if (AttackPanel.expedIds == null) {
                    AttackPanel.resetArmies();
                }

                openFiefDetail(AttackPanel.enemyCityName, countryIndex, AttackPanel.fiefFirstValue, AttackPanel.fiefSecondValue,
                        AttackPanel.fiefTitle, fiefOwnerName, AttackPanel.expedHpList[index], AttackPanel.fiefNames[index], AttackPanel.fiefLabels[index],
                        AttackPanel.fiefFlags[index], AttackPanel.fiefTypes[index],
                        AttackPanel.expedFlagList[index], AttackPanel.expedCountList[index]);
            }
        } else if (pageIndex == 17) {
            final int poolData = CountryPage.update();
            if (poolData == 0) {
                pageIndex = 0;

                refreshCityInfo();
            } else if (poolData == 1) {
                // Result 1 from the country page closes the whole panel, not just the sub-page.
                return 0;
            }
        } else if (pageIndex == 8) {
            final int poolData = handleCollectAction();
            if (poolData == 0) {
                pageIndex = 0;
                refreshCityInfo();
            }
        } else if (pageIndex == 9) {
            return CityPageFlow.updateLevy();
        } else if (pageIndex == 10) {
            // For cities that are not capitals, the collect request is sent again on every update
            // until cityLocked is set or cityTimeA becomes nonzero.
            if (!CityData.typeNames[countryIndex].equals(app.ui.CityBattleScreen.localize(251, "di_都城", null))) {
                if (!cityLocked && cityTimeA == 0L) {
                    sendCityCollectRequest(cityId, cityName);
                }
            }

            // Closing the dialog unlocks the city and returns to page 0.
            final int del = GameDialogUi.checkNewsReturn();
            if (del == 0) {
                cityLocked = false;
                pageIndex = 0;
                return -1;
            }
            boolean next = false;
            // Taps and keys are read only when the dialog input returns 0; a return of 2 counts as
            // confirm.
            final int van = DrawHelper.updateDialogInput();
            if (van == 0) {
                if (BaseInput.isPointerAction(1, accessSupport[0], accessSupport[1], accessSupport[2],
                        accessSupport[3])) {
                    canOpen = 0;
                    DrawHelper.playClick();
                    levyTapClick();
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    canOpen = 0;
                    DrawHelper.playClick();
                    BaseInput.clearState();
                }

                // Button 1 can be chosen only while collect is unlocked and collectMode is 0.
                if (!collectLocked && collectMode == 0) {
                    if (BaseInput.isPointerAction(1, buttonRect2[0], buttonRect2[1], buttonRect2[2],
                            buttonRect2[3]) || BaseInput.isSingleKeyPressed(1 << 17)) {
                        canOpen = 1;
                        DrawHelper.playClick();
                        levyTapClick();
                    }
                }
                if (BaseInput.isPointerAction(1, buttonRect3[0], buttonRect3[1], buttonRect3[2],
                        buttonRect3[3])) {
                    canOpen = 2;
                    DrawHelper.playClick();
                    levyTapClick();
                }
                // Key 1 cycles focus 1 → 0 → 2 → 1; when button 1 is unavailable it toggles
                // between 0 and 2.
                if (BaseInput.isSingleKeyPressed(1)) {

                    if (!collectLocked && collectMode == 0) {
                        if (canOpen == 1) {
                            canOpen = 0;
                        } else if (canOpen == 0) {
                            canOpen = 2;
                        } else if (canOpen == 2) {
                            canOpen = 1;
                        }
                    } else {
                        if (canOpen == 2) {
                            canOpen = 0;
                        } else if (canOpen == 0) {
                            canOpen = 2;
                        }

                    }
                    BaseInput.clearState();
                }

                // Key 2 cycles in the other direction: 0 → 1 → 2 → 0, or between 0 and 2 when
                // button 1 is unavailable.
                if (BaseInput.isSingleKeyPressed(2)) {
                    if (!collectLocked && collectMode == 0) {
                        if (canOpen == 1) {
                            canOpen = 2;
                        } else if (canOpen == 0) {
                            canOpen = 1;
                        } else if (canOpen == 2) {
                            canOpen = 0;
                        }
                    } else {
                        if (canOpen == 2) {
                            canOpen = 0;
                        } else if (canOpen == 0) {
                            canOpen = 2;
                        }
                    }
                    BaseInput.clearState();
                }

                // Key mask 1 << 16 confirms the focused button.
                if (BaseInput.isSingleKeyPressed(1 << 16)) {
                    next = true;
                    BaseInput.clearState();
                }
            }

            if (!next && van != 2) {
                return -1;
            }

            if (canOpen == 0) {
                cityLocked = false;
                pageIndex = 0;
            } else if (canOpen == 1) {
                pageIndex = 11;
                // accessSupport is reused as a close box in the panel's top-right corner. For
                // example, a panel at x 20 with width 300 and clipW 40 gives x 280.
                int clipW = DrawHelper.scaledWidth(40);

                int clipH = DrawHelper.scaledHeight(40);
                final short[] panelRect = GameDialogUi.panelRect;
                // (its top is panelTop, the button row's: the title's right end holds the return icon)
                accessSupport = new int[]{panelRect[0] + panelRect[2] - clipW, GameDialogUi.panelTop, clipW, clipH};
                canOpen = 0;

                final long execTimeB = cityId;
                final String execTimeI = cityName;

                // Payload: flag byte 1 followed by the city name when a name is present; otherwise
                // flag 0 followed by the city id.
                BaseIO.openDos("reqCityCountryCollect");// 参数写入
                if (execTimeI != null) {
                    BaseIO.writeByte("reqCityCountryCollect", (byte) 1);
                    BaseIO.writeUTF("reqCityCountryCollect", execTimeI);
                } else {
                    BaseIO.writeByte("reqCityCountryCollect", (byte) 0);
                    BaseIO.writeLong("reqCityCountryCollect", execTimeB);
                }
                NetClient.send("reqCityCountryCollect", "reqCityCountryCollect", (short) 4916);
                GameDialogUi.pageOpen = true;
            } else if (canOpen == 2) {
                pageIndex = 13;
                showTextPage(labelText);
            }
            return -1;
        } else if (pageIndex == 11) {
            // Page 11 returns 0 when the dialog closes, or when it is confirmed with focus on 0.
            if (GameDialogUi.checkNewsReturn() != 0) {
                boolean next = false;
                int van = DrawHelper.updateDialogInput();
                if (van == 0) {
                    if (BaseInput.isPointerAction(1, accessSupport[0], accessSupport[1], accessSupport[2],
                            accessSupport[3])) {
                        canOpen = 0;
                        DrawHelper.playClickAt(accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3]);
                    }
                    if (BaseInput.isSingleKeyPressed(1)) {
                        if (canOpen == 1) {
                            canOpen = 0;
                        } else if (canOpen == 0) {
                            canOpen = 1;
                        }
                        BaseInput.clearState();
                    }

                    if (BaseInput.isSingleKeyPressed(2)) {
                        if (canOpen == 1) {
                            canOpen = 0;
                        } else if (canOpen == 0) {
                            canOpen = 1;
                        }
                        BaseInput.clearState();
                    }
                    if (BaseInput.isSingleKeyPressed(1 << 16)) {
                        next = true;
                        BaseInput.clearState();
                    }
                }

                // && binds tighter than ||, so this reads (!next && van != 2) || canOpen != 0;
                // confirming while canOpen is 1 keeps the page open, and only canOpen 0 closes it.
                if (!next && van != 2 || canOpen != 0) {
                    return -1;
                }
            }
            return 0;
        } else if (pageIndex == 13) {
            return updateInput();
        } else if (pageIndex == 12) {
            return updateState();
        } else if (pageIndex == 14) {
            if (updateFixCity() == 0) {
                pageIndex = 0;
                refreshCityInfo();
            }
        } else if (pageIndex == 16) {
            // On page 16, -100 closes the whole panel; on page 19 the same value only returns to
            // page 0.
            int done = AttackPanel.updateAttackMenu();
            if (done == -100) {
                return 0;
            }
            if (done == 0) {
                AttackPanel.setupExpedDetailed(AttackPanel.getActiveIds(), 0, cityId, cityName, ownerName);
                pageIndex = 2;
            } else if (done == 1) {
                pageIndex = 3;
                DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(247, "di_联网侦查信息", null));
                AttackPanel.sendDetectConsume(AttackPanel.lastTick, 0, cityId, cityName);
            } else if (done == 2) {
                if (isBusy) {
                    ArmyListPage.openTimerPage(cityId, 3);
                } else {
                    AttackPanel.sendAddFavoriteSpace(1, cityId, 0);
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(2168, "di_收藏城池", null));
                }
            }
        } else if (pageIndex == 3) {
            // Confirm 0 sends the scout request and 1 cancels; both go back to the city info.
            final int poolData = DrawHelper.updateConfirm();
            if (poolData == 0) {
                DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(239, "di_联网请求侦查", null));
                AttackPanel.sendDetect(AttackPanel.lastTick, 0, cityId);
                backToCityInfo();
            } else if (poolData == 1) {
                backToCityInfo();
            }
        } else if (pageIndex == 20) {
            // Result 1 sends a cancel collect (flag 1) and stays on page 20; 0 returns to page 0.
            final int c = CityPageFlow.updateCancelCollect();
            if (c == 1) {
                AttackPanel.sendAddFavoriteSpace(1, cityId, 1);
                DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(248, "di_联网取消收藏1", null));
            } else if (c == 0) {
                pageIndex = 0;
            }
        } else if (pageIndex == 19) {
            int done = AttackPanel.updateAttackMenu();
            if (done == -100) {
                pageIndex = 0;
            } else if (done == 0) {
                AttackPanel.setupExpedDetailed(AttackPanel.getActiveIds(), 0, cityId, cityName, ownerName);
                pageIndex = 2;
            } else if (done == 1) {
                pageIndex = 3;
                DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(247, "di_联网侦查信息", null));
                AttackPanel.sendDetectConsume(AttackPanel.lastTick, 0, cityId, cityName);
            } else if (done == 2) {
                if (isBusy) {
                    ArmyListPage.openTimerPage(cityId, 3);
                } else {
                    // Collect from this menu sets collectFlag 1, unlike the same choice on page
                    // 16.
                    collectFlag = 1;
                    app.ui.Constants.favoriteSource = collectFlag;

                    AttackPanel.sendAddFavoriteSpace(1, cityId, 0);
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(2168, "di_收藏城池", null));
                }
            }
        } else if (pageIndex == 21) {
            final int panelWidth = GameDialogUi.panelWidth;
            final String s = app.ui.CityBattleScreen.handleSlotInput("statecompop", 3);
            int scrollIndex = app.ui.CityBattleScreen.getDataIndex("statecompop");
            // Key mask 1 << 18 moves the selection to the last component, which maps to close.
            if (BaseInput.isSingleKeyPressed(1 << 18)) {
                DrawHelper.playClick();

                GameUtil.setSelectedIndex("statecompop", app.ui.CityBattleScreen.getItemCount("statecompop") - 1);
                BaseInput.clearState();
            }
            int displayIndex = -1;
            if (!s.endsWith("2")) {
                displayIndex = -1;
            } else {
                // The last component maps to 0 (close); every other index shifts up by one.
                if (scrollIndex == app.ui.CityBattleScreen.getItemCount("statecompop") - 1) {
                    displayIndex = 0;
                } else {
                    displayIndex = scrollIndex + 1;
                }
            }

            if (displayIndex == 0) {
                pageIndex = 0;
            } else if (displayIndex == 1) {
                DrawHelper.showTip("0");
            } else if (displayIndex == 2) {
                DrawHelper.showTip("1");
            }
        } else if (pageIndex == 22) {
            final int poolData = DrawHelper.updateConfirm();
            if (poolData == 0) {
                // The last fief id is opened; an empty array makes the index -1 and throws
                // ArrayIndexOutOfBoundsException.
                final long[] citys = app.ui.CityBattleScreen.uniqueLongsForKey(cityId);
                final long totemId = citys[citys.length - 1];
                CityMap.enterMode(-1, totemId);
            } else if (poolData == 1) {
                return 0;
            }
        } else if (pageIndex == 25)// 驱逐封地
        {
            final int screenHeight = BuildPage.handleListInput();
            if (screenHeight == 0) {
                pageIndex = 0;
                refreshCityInfo();
            } else if (screenHeight == 5) {
                // The confirm opens only when at least one fief is checked; both placeholders
                // receive the same count.
                final int count1 = BuildPage.countSelected();
                if (count1 > 0) {
                    pageIndex = 26;
                    DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(3087, "re_驱逐封地提示", new String[][]{
                            {"数量1", android.support.v13.app.a_2.d(count1, "")},
                            {"数量2", android.support.v13.app.a_2.d(count1, "")}}), 0);
                }
            }
        } else if (pageIndex == 23) {
            if (updateTotemMenu() == 0) {
                pageIndex = 0;
            }
        } else if (pageIndex == 24) {
            boolean done = false;
            // State 0: while the confirm is unresolved and treasureTime is positive, the treasure
            // view opens and the state moves to 2; any confirm result ends the page. State 1 waits
            // for a confirm result, and state 2 runs the treasure view until it returns 0.
            if (valneRen.data.GameData.treasureState == 0) {
                if (DrawHelper.updateConfirm() < 0) {
                    if (valneRen.data.GameData.treasureTime > 0L) {
                        final long execTimeB = valneRen.data.GameData.treasureId;
                        final long execTimeC = valneRen.data.GameData.treasureOwnerId;
                        final String execTimeI = valneRen.data.GameData.treasureOwnerName;
                        valneRen.data.GameData.showTreasure(true, execTimeB, valneRen.data.GameData.treasureKind, execTimeC, execTimeI,
                                valneRen.data.GameData.treasureType, valneRen.data.GameData.treasureLevel, valneRen.data.GameData.treasureCount, valneRen.data.GameData.treasureReward,
                                valneRen.data.GameData.treasureItem, valneRen.data.GameData.treasureItemCount, valneRen.data.GameData.treasureBonus, valneRen.data.GameData.treasureExtra);
                        valneRen.data.GameData.treasureState = 2;
                    }
                } else {
                    done = true;
                }
            } else if (valneRen.data.GameData.treasureState == 1) {
                if (DrawHelper.updateConfirm() >= 0) {
                    done = true;
                }
            } else if (valneRen.data.GameData.treasureState == 2) {
                if (valneRen.data.GameData.updateTreasure() == 0) {
                    done = true;
                }
            }

            if (done) {

                pageIndex = 0;
            }
        } else if (pageIndex == 26) {
            final int poolData = DrawHelper.updateConfirm();
            if (poolData >= 0) {
                if (poolData == 0) {
                    // 确定
                    final long[] bfidsTemp = BuildPage.getSelectedIds();
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(889, "di_联网驱逐封地", null));
                    sendFiefExpelRequest(cityId, cityName, bfidsTemp);
                    // Returns to page 0 right away, without waiting for the eviction reply.
                    pageIndex = 0;
                } else if (poolData == 1) {
                    pageIndex = 25;
                }
            }

        } else if (pageIndex == 27) {
            // Confirm 0 returns to the eviction list; actionState2 1 also rebuilds the list with a
            // fresh request, whatever the confirm result.
            final int r = DrawHelper.updateConfirm();
            if (r == 0) {
                pageIndex = 25;
            }
            if (actionState2 == 1) {
                pageIndex = 25;

                BuildPage.setMode(4, 4);
                GameDialogUi.pageOpen = true;
                AttackPanel.fiefPage = 0;
                AttackPanel.reqCityFief(cityName, 1);

                BuildPage.closing = true;
                AttackPanel.attackMode2 = 4;
            }
        } else if (pageIndex == 28) {
            // Both results return to the eviction list.
            final int screenHeight = BuildPage.updateEvict();

            if (screenHeight == 0) {
                pageIndex = 25;
            } else if (screenHeight == 1) {
                pageIndex = 25;
            }
        } else if (pageIndex == 29) {
            // The map page never changes pageIndex here, so it runs until some other code changes
            // it.
            CityMap.update();
        } else if (pageIndex == 30) {
            final int x = updateShareChat();
            if (x == 0) {
                pageIndex = 0;
            }
        }
        // Unknown page values and unfinished sub-pages keep the panel open.
        return -1;
    }

    public static int[] cannonRange;

    public static short[] boundsAlt;

    public static short[] rowFlags;

    public static byte buildType;

    public static byte bonusType;

    public static int contentTop;

    public static int[] boundsRect;

    public static long cityId2;

    public static int detailCount;

    public static byte actionType2;

    public static byte announceState2;

    public static byte announceFlag;

    public static int[] cityIds2;

    public static byte[] cityLevels;

    public static int[] backBounds;

    public static int[] bindings;

    public static int centerX;

    public static int[] headerRects;

    public static int[] bodyRects;

    public static int[] actionRectA;

    public static int focusState;

    public static int emblemColorB;

    public static int cityCount;

    public static long[] cityList;

    public static String announceKey;

    public static int[] buttonLayouts;

    public static short[] buttonLayout;

    public static String[] itemNames;

    public static byte[] kindBytes;

    public static byte[] dataBytes;

    public static String[] listNames;

    public static String[] descNames;

    public static long[] cityIds5;

    public static int[] panelData;

    public static short[][] regionBounds;

    public static String[] panelNames;

    public static long[] rates;

    public static int[] accessSupport2;

    public static short[] rowSizes;

    public static byte[] totemGroups;

    public static byte[] totemColors;

    public static byte cityRank;

    public static byte[] selectFlags;

    public static long baseReward;

    public static String[] commandTexts;

    public static short[] baseLayout;

    public static int[] cityXsCopy;

    public static long cityTimer2;

    public static byte[] rowBytes;

    public static int[] cityYsCopy;

    public static boolean autoAdvance;

    public static short[] playerPortraitIds;

    public static int busyFlag;

    public static int panelOffset;

    /**
     * Parses a totem list reply. A leading status byte of 0 means a list follows; any other value
     * clears the list and shows the prompt banner instead.
     */
    public static void loadTotemData(String byte0) {
        if (BaseIO.readByte(byte0) == 0) {
            emblemColorB = BaseIO.readInt(byte0);
            cityCount = BaseIO.readInt(byte0);
            int i;
            byte byte_count;
            // The entry count is a signed byte, so one reply holds at most 127 entries. Every
            // per-entry array below is sized from it, so all of them share the same index.
            byte_count = BaseIO.readByte(byte0);
            cityList = new long[byte_count];
            iconData = new byte[byte_count];
            itemNames = new String[byte_count];

            kindBytes = new byte[byte_count];
            dataBytes = new byte[byte_count];
            listNames = new String[byte_count];
            descNames = new String[byte_count];
            cityIds5 = new long[byte_count];

            panelData = new int[byte_count];
            panelNames = new String[byte_count];
            rates = new long[byte_count];
            timeStamps = new long[byte_count];
            rowSizes = new short[byte_count];
            totemGroups = new byte[byte_count];
            totemColors = new byte[byte_count];
            selectFlags = new byte[byte_count];

            commandTexts = new String[byte_count];
            rowBytes = new byte[byte_count];
            playerPortraitIds = new short[byte_count];
            boundsAlt = new short[byte_count];
            rowFlags = new short[byte_count];

            // The fields are read in the exact order the reply lays them out. Reordering, adding
            // or removing a read here shifts every later field and every later entry.
            for (i = 0; i < byte_count; i++) {
                iconData[i] = BaseIO.readByte(byte0);
                cityList[i] = BaseIO.readLong(byte0);
                itemNames[i] = BaseIO.readUTF(byte0);
                playerPortraitIds[i] = BaseIO.readShort(byte0);
                kindBytes[i] = BaseIO.readByte(byte0);
                dataBytes[i] = BaseIO.readByte(byte0);
                listNames[i] = BaseIO.readUTF(byte0);
                descNames[i] = BaseIO.readUTF(byte0);
                cityIds5[i] = BaseIO.readLong(byte0);
                panelData[i] = BaseIO.readInt(byte0);
                panelNames[i] = BaseIO.readUTF(byte0);
                commandTexts[i] = BaseIO.readUTF(byte0);
                rowBytes[i] = BaseIO.readByte(byte0);
                rates[i] = BaseIO.readLong(byte0);
                timeStamps[i] = BaseIO.readLong(byte0);
                rowSizes[i] = BaseIO.readShort(byte0);
                totemGroups[i] = BaseIO.readByte(byte0);
                totemColors[i] = BaseIO.readByte(byte0);
                selectFlags[i] = BaseIO.readByte(byte0);
                boundsAlt[i] = BaseIO.readShort(byte0);
                rowFlags[i] = BaseIO.readShort(byte0);
            }
            // An empty list shows the same banner text as a failed reply.
            if (cityList.length == 0) {
                bannerText = CityBattleScreen.localize(299, "di_\u63d0\u793a\u540c\u57ce\u73a9\u5bb6", null);
            }
        } else {
            // Only these arrays are cleared. iconData, kindBytes, timeStamps, selectFlags and the
            // other per-entry arrays keep whatever the last successful load left in them.
            cityList = null;
            itemNames = null;
            dataBytes = null;
            listNames = null;
            descNames = null;
            cityIds5 = null;
            panelData = null;
            panelNames = null;
            rates = null;
            rowSizes = null;
            totemGroups = null;
            totemColors = null;
            bannerText = CityBattleScreen.localize(299, "di_\u63d0\u793a\u540c\u57ce\u73a9\u5bb6", null);
        }
        // Runs on both success and failure, so the panel layout is rebuilt and the finished flag
        // is reset either way.
        initPanelLayout();
        finished = false;
    }

    public static void initDetailList() {
        int i = DrawHelper2.scaledWidth(40);
        int j = BaseRes.getResHeight(2468, 0);
        int k = DrawHelper2.scaledHeight(40);
        // A row is three font lines tall but never under 60. For example, a font height of 16
        // gives 48, which is raised to 60.
        rowHeight = BasePaint.getFontHeight() * 3;
        headerRects = new int[] {GameDialogUi.panelRect[0], GameDialogUi.bottomY, i, k};
        bodyRects = new int[] {
            GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - i, GameDialogUi.bottomY, i, k
        };
        backBounds = new int[] {
            GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 10 + j,
            GameDialogUi.panelRect[2] - 10, 56
        };
        if (rowHeight < 60) {
            rowHeight = 60;
        }
        // the backers' heads (accessTable's slot drawPanel3 reads) inside their rows' frames
        rowHeight = rowFitting(rowHeight, accessTable == null ? null : accessTable[groupMode == 0 ? listGroupIndex : 1], detailCount);
        buttonRect4 = new short[] {
            (short) (GameDialogUi.panelRect[0] + 5),
            (short) TextUtil2.calcBottom(8, DrawActions.sumFour(GameDialogUi.panelRect[4], 10, j, 10), 56),
            (short) (GameDialogUi.panelRect[2] - 30),
            (short) (GameDialogUi.panelRect[5] - 25 - j - DrawHelper2.scaledHeight(8) - 56)
        };
        bindings = new int[] {
            LayoutMath.remainingWidth(8, GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2], -10),
            DrawActions.sumFour(GameDialogUi.panelRect[4], 15, 56, j), i, k
        };
        // the candidate's frame (56 high) holds his head, drawn centred in it (role heads are one
        // size): the backers' strip, button and list move down by what it grows
        int grow = rowFitting(56, rankIds, 1) - 56;
        backBounds[3] += grow;
        buttonRect4[1] += grow;
        buttonRect4[3] -= grow;
        bindings[1] += grow;
        app.ui.CityBattleScreen.removeEntry("ComperDeatilList");
        CityBattleScreen.addList("ComperDeatilList", buttonRect4);
        // at most five rows are added to the detail list
        int l = detailCount > 5 ? 5 : detailCount;
        for (int i1 = 0; i1 < l; i1++) {
            GameUtil.addRow("ComperDeatilList", rowHeight);
        }
        GameUtil.setSelected("ComperDeatilList", 0);
        selectedRow = 0;
        focusState = 0;
        // the candidate page's update and draw (updateSelection, drawPanel3) read its frame, its
        // buttons (return on the right, support on the left, the supporters under the frame) and
        // its row height under these names; the support button is shown (the server refuses what
        // it should)
        buttonHeightList = backBounds;
        hintBounds = bodyRects;
        headerBarBounds = headerRects;
        timeList = bindings;
        itemFrameH = rowHeight;
        cityButtonVisible = true;
    }

    /**
     * Writes a long, an int and a short, then adds k only when i is 2. For any other i, k is
     * ignored and the message is shorter.
     */
    public static void sendCityTotemCtrl(long l, int i, short j, int k) {
        BaseIO.openDos("REQ_CITY_TOTEM_CTRL");
        BaseIO.writeLong("REQ_CITY_TOTEM_CTRL", l);
        BaseIO.writeInt("REQ_CITY_TOTEM_CTRL", i);
        BaseIO.writeShort("REQ_CITY_TOTEM_CTRL", j);
        if (i == 2) {
            BaseIO.writeInt("REQ_CITY_TOTEM_CTRL", k);
        }
        RequestSender.send("REQ_CITY_TOTEM_CTRL", "REQ_CITY_TOTEM_CTRL", (short) 4917);
    }

    /**
     * Stores the city fields before laying out the panel, because layoutComfiefPanel reads
     * cityLabel, ballBoxName and cityKey2.
     */
    public static void setCityInfo(String s,
                            byte byte0,
                            short word0,
                            short word1,
                            String s2,
                            String s3,
                            String s4,
                            String s5,
                            int i,
                            int j,
                            long l,
                            byte byte1,
                            byte byte2) {
        actionPhase = 0;
        cityLabel = s;
        cityType3 = byte0;
        cityLevel3 = word0;
        cityLevelL = word1;
        account = s2;
        ballBoxName = s3;
        cityKey2 = l;
        cityTitle2 = s4;
        cityLabelText = s5;
        actionStatus = i;
        cityFlagA = byte1;
        cityFlagB = byte2;
        // The int is narrowed to a byte, so values outside -128..127 wrap. For example, 200
        // becomes -56.
        cityState = (byte) j;
        layoutComfiefPanel();
    }

    /**
     * Opens the fief panel (comfief) for a row of the city's fief list (page 7, the fief list
     * reply AttackPanel.onFiefListReply): as setCityInfo, with the fief's id before its name and its
     * state before its lord's level.
     */
    public static void openFiefDetail(String city, byte cityType, short x, short y, String country, String owner,
                                      long fiefId, String fiefName, String lord, byte state, byte lordLevel,
                                      byte level, byte protection) {
        setCityInfo(city, cityType, x, y, country, owner, fiefName, lord, lordLevel, state, fiefId, level, protection);
    }

    /**
     * The refresh flag and the tip are read before the status byte, so the tip can be shown in
     * both branches.
     */
    public static void handleYieldResponse(String writer) {
        boolean refreshGrid = BaseIO.readBoolean(writer);
        String tip = BaseIO.readUTF(writer);
        // inferred: the levy page's confirm (CityPageFlow state 31) waits on the text page for this answer
        if (CityPageFlow.cooldown == 31) {
            showTextPage(tip);
        }
        // A status of 1 means the new level, update time and yield amount follow.
        if (BaseIO.readByte(writer) == 1) {
            short levelMostNew = BaseIO.readShort(writer);
            long updateTime = BaseIO.readLong(writer);
            int yielded = BaseIO.readInt(writer);
            AwardPanel.setValueByKey(389L, yielded);
            int cityIdx = CityData.indexOf(cityId2);
            // The cached city is updated only when it is present locally. The timer state is
            // updated either way.
            if (cityIdx >= 0) {
                CityData.setCityLevel(cityId2, levelMostNew);
                CityData.setCityTime(cityId2, updateTime);
            }
            updateCityState(cityId2, levelMostNew, updateTime);
            DrawHelper2.pending = false;
            initTotemList();
            // On success the tip is shown only when no grid refresh was requested. On failure it
            // is always shown.
            if (!refreshGrid)
                DrawHelper2.pushText(tip);
        } else {
            DrawHelper2.pushText(tip);
        }
    }

    /**
     * Rebuilds the "comfief" command panel for the city set by setCityInfo. The set of buttons
     * depends on the country type and on whether the city and its slot are known.
     */
    public static void layoutComfiefPanel() {
        // The base layout is created once and then reused on every later rebuild.
        if (baseLayout == null) {
            baseLayout = GameDialogUi.computeLayout();
        }
        // drawCityPanel frames the panel by frameRect: the base layout's box
        frameRect = baseLayout;
        // Insets the button area by 25 on each side. For example, a base width of 300 gives a
        // width of 250.
        buttonBounds3 = new short[]{
                (short) (baseLayout[0] + 25), (short) (baseLayout[1] + GameDialogUi.gapSize),
                (short) (baseLayout[2] - 50),
                (short) (baseLayout[3] - GameDialogUi.gapSize - 15 - 10 - DrawHelper2.scaledHeight(40))
        };
        // Two columns with a 10 gap. A base width of 300 gives (300 - 50 - 10) / 2 = 120.
        comfiefWidth = (baseLayout[2] - 50 - 10) / 2;
        DrawHelper2.scaledHeight(8);
        int j = DrawHelper2.scaledWidth(40);
        int k = DrawHelper2.scaledHeight(40);
        DrawHelper2.scaledWidth(41);
        bannerY = GameDialogUi.panelRect[2];
        centerX = GameDialogUi.panelRect[5];
        // The names and the two arrays below are matched by index, and the loop assumes six
        // entries. Keep all three the same length and in the same order.
        String[] as =
                new String[]{"comfief_detect", "comfief_capture", "comfief_collect",
                        "comfief_garrison", "comfief_return", "comfief_detecting"};
        short[] aword0 = new short[]{2051, 2611, 2054, 2544, 2547, 864};
        short word0 = buttonBounds3[0];
        int word1 = LayoutMath.alignEnd(baseLayout[1], baseLayout[3], -15, k);
        short word2 = buttonBounds3[2];
        int i = DrawHelper2.scaledWidth(8);

        // Clears the old entries first so that repeated layouts do not add duplicates.
        CityBattleScreen.removeEntry("comfief", true);
        for (int j1 = 0; j1 < 6; j1++) {
            // detect, collect and garrison use the small button style
            if (as[j1].equals("comfief_detect") || as[j1].equals("comfief_collect") || as[j1].equals("comfief_garrison")) {
                ButtonDrawer.drawButton(as[j1], 8, aword0[j1],
                        aword0[j1], "", DrawHelper2.scaledWidth(8));
                continue;
            }
            // In the special locale, the "detecting" button shows localized text in place of an
            // image, so its image ids are -1.
            if (LoginScreen.isSpecialChannel() && as[j1].equals("comfief_detecting")) {
                ButtonDrawer.drawButton(as[j1], 40, -1, -1,
                        CityBattleScreen.localize(2775, "di_\u4fa6\u67e5\u4e2d", null), j);
                continue;
            }
            ButtonDrawer.drawButton(as[j1], 40, aword0[j1],
                    aword0[j1], "", j);
        }

        CityBattleScreen.addCommand("comfief");
        // A value of 7 swaps the detect button for the detecting button in the branches below.
        activeTab2 = (byte) BattleData.battleValue(1, cityKey2);
        if (CountryData.countryType(ballBoxName) == 1) {
            int k2 = CityData.indexOfCityName(cityLabel);
            if (k2 >= 0) {
                int j2 = CityBattleScreen.indexOfSlot(cityKey2);
                // When both the city and its slot are known, only garrison and return are placed.
                // Capture and collect are left out, and the byte value is not set.
                if (j2 >= 0) {
                    AlertDialog.showButton(8, buttonBounds3[1] + buttonBounds3[3] - 10,
                            "comfief", as[3],
                            ArmyCalc.calcSlot(8, comfiefWidth + 5, 2, buttonBounds3[0]));
                    TextUtil2.placeLast(word0, word2, j, "comfief", as[4], word1);
                } else {
                    int i1 = DrawMath.spacing(i, 2, comfiefWidth + 5, 3);
                    AlertDialog.showButton(8, buttonBounds3[1] + buttonBounds3[3] - 10, "comfief", as[3], buttonBounds3[0] + i1);
                    CityBattleScreen.addEntryWithValues("comfief", as[1], word0, word1);
                    AlertDialog.showButton(8, buttonBounds3[1] + buttonBounds3[3] - 10,
                            "comfief", as[2],
                            RowLayout.layoutRow(i1, 2, buttonBounds3[0], i));
                    // The return button is right-aligned, ending at the right edge of the button
                    // area.
                    CityBattleScreen.addEntryWithValues("comfief", as[4], (word0 + word2) - j, word1);
                    CityBattleScreen.setByteValue("comfief", 1);
                }
            } else {
                int i1 = DrawMath.spacing(i, 2, comfiefWidth + 5, 3);
                AlertDialog.showButton(8, buttonBounds3[1] + buttonBounds3[3] - 10, "comfief", activeTab2 == 7 ? as[5] : as[0], buttonBounds3[0] + i1);
                CityBattleScreen.addEntryWithValues("comfief", as[1], word0, word1);
                AlertDialog.showButton(8, buttonBounds3[1] + buttonBounds3[3] - 10,
                        "comfief", as[2],
                        RowLayout.layoutRow(i1, 2, buttonBounds3[0], i));
                CityBattleScreen.addEntryWithValues("comfief", as[4], (word0 + word2) - j, word1);
                CityBattleScreen.setByteValue("comfief", 1);
            }
        } else if (CountryData.countryType(ballBoxName) == 3) {
            int i1 = DrawMath.spacing(i, 2, comfiefWidth + 5, 3);
            AlertDialog.showButton(8,
                    buttonBounds3[1] + buttonBounds3[3] - 10,
                    "comfief", activeTab2 == 7 ? as[5] : as[0],
                    buttonBounds3[0] + i1);
            CityBattleScreen.addEntryWithValues("comfief", as[1], word0, word1);
            AlertDialog.showButton(8, buttonBounds3[1] + buttonBounds3[3] - 10,
                    "comfief", as[2],
                    RowLayout.layoutRow(i1, 2, buttonBounds3[0], i));
            CityBattleScreen.addEntryWithValues("comfief", as[4], (word0 + word2) - j, word1);
            CityBattleScreen.setByteValue("comfief", 1);
        } else {
            int i1 = DrawMath.spacing(i, 2, comfiefWidth + 5, 3);
            AlertDialog.showButton(8, buttonBounds3[1] + buttonBounds3[3] - 10, "comfief", activeTab2 == 7 ? as[5] : as[0], buttonBounds3[0] + i1);
            CityBattleScreen.addEntryWithValues("comfief", as[1], word0, word1);
            AlertDialog.showButton(8, buttonBounds3[1] + buttonBounds3[3] - 10, "comfief", as[2], RowLayout.layoutRow(i1, 2, buttonBounds3[0], i));
            CityBattleScreen.addEntryWithValues("comfief", as[4], (word0 + word2) - j, word1);
            CityBattleScreen.setByteValue("comfief", 1);
        }
        // Runs after every branch, so the state switch happens whichever buttons were placed.
        GameState2.setState(1, -1);
        GameState2.refreshPending = false;
    }

    public static void handleCityYield(String writer) {
        // Only a status of 1 carries a new level and time. The dirty flag is cleared for any
        // status.
        if (BaseIO.readByte(writer) == 1) {
            short short0 = BaseIO.readShort(writer);
            long originKey = BaseIO.readLong(writer);
            int nameIdx = CityData.indexOf(cityId2);
            if (nameIdx >= 0) {
                CityData.setCityLevel(cityId2, short0);
                CityData.setCityTime(cityId2, originKey);
            }
            updateCityState(cityId2, short0, originKey);
            DrawHelper2.pending = false;
            initTotemList();
        }
        dirtyFlag = false;
    }

    /**
     * The treasure hunt's answer (25214, REQ_XUNBAO_DETAIL, sent by the city panel's "treasure"
     * event), which page 24 waits on. Inferred: the tree has no reader for it, so its layout is the
     * fields page 24 shows, in GameData.showTreasure's order. B result: 0, then L the time of the
     * hunt (page 24 opens the treasure view once treasureTime is positive), L id, B kind, L owner
     * id, U owner name, B type, S level, I count, I reward, S item, I item count, I bonus, I extra;
     * any other result, then U the server's text: the message page 24's state 1 waits on.
     */
    public static void readTreasureDetail(String s) {
        if (BaseIO.readByte(s) == 0) {
            long time = BaseIO.readLong(s);
            valneRen.data.GameData.showTreasure(false, BaseIO.readLong(s), BaseIO.readByte(s), BaseIO.readLong(s),
                    BaseIO.readUTF(s), BaseIO.readByte(s), BaseIO.readShort(s), BaseIO.readInt(s), BaseIO.readInt(s),
                    BaseIO.readShort(s), BaseIO.readInt(s), BaseIO.readInt(s), BaseIO.readInt(s));
            valneRen.data.GameData.treasureTime = time;
        } else {
            valneRen.data.GameData.treasureState = 1;
            DrawHelper.showMessage(BaseIO.readUTF(s));
        }
    }

    public static void setupCity(int typeIndex, long baseValue, int[] xOff,
                          int[] yOff, int[] colorOff, int rangeOff) {
        baseReward = baseValue;
        // These fields hold the caller's arrays themselves, so later changes by the caller show
        // through here.
        cityXsCopy = xOff;
        cityYsCopy = yOff;
        cannonRange = colorOff;
        // the repair choice (onRepairChoice) reads the wall, road and tower under these names
        wall = xOff;
        road = yOff;
        cannon = colorOff;
        cityRank = 1;
        // The panel must be built before a city type can be selected in it. The request is sent
        // last, with mode 4.
        initFixCityPanel();
        selectFixCity(typeIndex);
        requestGarrisonList(baseValue, null, 4, 0, 0L);
        // the panel takes input (updateFixCity's state 1) from its opening
        fixState = 1;
    }

    public static void handleFixResponse(String f) {
        // On status 0 the rest of the same stream is handed to restoreRecord, which reads it from
        // where this read stopped.
        if (BaseIO.readByte(f) == 0)
            restoreRecord(f);
    }

    public static void initFixCityPanel() {
        int i = DrawHelper2.scaledHeight(40);
        int j = DrawHelper2.scaledWidth(40);
        short word0 = GameDialogUi.panelRect[0];
        short word1 = GameDialogUi.panelRect[4];
        short word2 = GameDialogUi.panelRect[2];
        short word3 = GameDialogUi.panelRect[5];
        bannerY = word2 - 10;
        centerX = word3 - 10;
        // Each pair is passed as one entry. The first three entries use style 43 and the last
        // three use style 44.
        short[][] boundsPairs = new short[][]{
                {12039, 12039}, {2223, 2222}, {2221, 2220}, {12040, 12040}, {3313, 3312}, {3311, 3310}
        };
        app.ui.CityBattleScreen.clearSlotData("fixcity");
        CityBattleScreen.addTab("fixcity",
                new short[]{GameDialogUi.panelRect[0], GameDialogUi.panelRect[4],
                        GameDialogUi.panelRect[2], GameDialogUi.panelRect[5]});
        for (int k = 0; k < 6; k++) {
            if (k < 3) {
                CityBattleScreen.addPageEntryEx("fixcity",
                        boundsPairs[k], null, false, (byte) 43);
            } else {
                CityBattleScreen.addPageEntryEx("fixcity",
                        boundsPairs[k], null, false, (byte) 44);
            }
        }
        short[] switchBounds = buttonBounds;
        buttonBounds = new short[]{
                (short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - j),
                (short) GameDialogUi.bottomY, (short) j, (short) i
        };
        // the close button: updateFixCity hits it as closeRect, drawPanel4 draws it as buttonRect
        closeRect = buttonBounds;
        buttonRect = new int[]{buttonBounds[0], buttonBounds[1], buttonBounds[2], buttonBounds[3]};
        // buttonBounds is also the city page's switch button (drawCityPage draws it and the city's
        // name right of it): it keeps its place under the repair page
        buttonBounds = switchBounds;
        // The build and bonus selections are reset every time the panel is rebuilt.
        buildType = -1;
        bonusType = 0;
        // so is the tab updateFixCity laid out: the next frame lays the selected tab out anew
        tabIndex = -1;
        // the rank tabs' list is the one drawPanel4 draws (cityStageName), and a page asked for
        // (pageLoaded) is an answer awaited, which loadFiefData clears (flagArray)
        listKey = cityStageName;
        pageLoaded = flagArray;
    }

    public static void handleBuildResult(String data) {
        // Nothing is shown unless the outer status is 0. Within it, outcome 0 restores the record
        // and marks the dialog confirmed, and negative outcomes pick a localized message.
        if (BaseIO.readByte(data) == 0) {
            DrawHelper2.pending = false;
            byte outcome = BaseIO.readByte(data);
            String s;
            if (outcome == 0) {
                restoreRecord(data);
                s = CityBattleScreen.localize(317, "di_\u63d0\u793a\u8bf7\u6c42\u6210\u529f", null);
                // inferred: the record's state and its end are the city's totem now (the answer to a totem
                // request, 4917): the totem page and the panel show it (its extend and switch need it)
                if (CityData.indexOf(totemCityId) >= 0) {
                    pendingState = CityData.getState(totemCityId);
                    deadlineTime = CityData.getStateTime(totemCityId);
                    borderShort = pendingState;
                    cityTime = deadlineTime;
                }
                DialogHelper.confirmed = true;
            } else if (outcome == -4) {
                s = CityBattleScreen.localize(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null);
            } else if (outcome == -5) {
                s = CityBattleScreen.localize(302, "di_\u63d0\u793a\u7cae\u98df\u4e0d\u591f", null);
            } else if (outcome == -1) {
                s = CityBattleScreen.localize(318, "di_\u63d0\u793a\u5929\u8d4b\u5347\u7ea7", null);
            } else if (outcome == -2) {
                s = CityBattleScreen.localize(319, "di_\u63d0\u793a\u5929\u8d4b\u6700\u503c", null);
            } else if (outcome == -3) {
                s = CityBattleScreen.localize(314, "di_\u63d0\u793a\u5176\u4ed6\u9519\u8bef", null);
            } else {
                // Any outcome not listed still shows a message, with empty text.
                s = "";
            }
            DrawHelper2.showMessage(s, 1);
        }
    }

    public static void showAnnounce(String text) {
        bannerY = GameDialogUi.panelRect[2] - 10;
        centerX = GameDialogUi.panelRect[5] - 10;
        initNoticeButtons(0);
        ButtonDrawer.resetButtons("announce");
        // centerX is used here as the height of the announce area, so it must be set before this
        // call.
        ButtonDrawer.setButtonRects("announce",
                new short[]{
                        (short) (GameDialogUi.panelRect[0] + 5),
                        (short) (GameDialogUi.panelRect[4] + 5),
                        (short) (GameDialogUi.panelRect[2] - 30),
                        (short) centerX
                });
        announceText = text;
        // The text is measured at the same width, screenRect[2] - 30, as the area set above.
        int i = DrawHelper2.measureText(text, GameDialogUi.panelRect[2] - 30);
        ButtonDrawer.drawButtonText("announce", GameDialogUi.panelRect[2] - 30, i);
        BaseInput.clearText("announce");
        announceState2 = 0;
        announceFlag = 0;
    }

    /**
     * Each of the two targets is sent as a flag byte followed by a value. A flag of 1 is followed
     * by the string and a flag of 0 by the long. A non-null string wins, and its long is then not
     * sent.
     */
    public static void sendCityYieldRequest(
            long l, String s, long l1, String s1) {
        BaseIO.openDos("reqCityYield");
        if (s != null) {
            BaseIO.writeByte("reqCityYield", (byte) 1);
            BaseIO.writeUTF("reqCityYield", s);
        } else {
            BaseIO.writeByte("reqCityYield", (byte) 0);
            BaseIO.writeLong("reqCityYield", l);
        }
        if (s1 != null) {
            BaseIO.writeByte("reqCityYield", (byte) 1);
            BaseIO.writeUTF("reqCityYield", s1);
        } else {
            BaseIO.writeByte("reqCityYield", (byte) 0);
            BaseIO.writeLong("reqCityYield", l1);
        }
        RequestSender.send("reqCityYield", "reqCityYield", (short) 4909);
    }

    public static int[] altButtonRect;

    public static int[] troopCounts;

    public static short[] memberLabels;

    public static int[] columnBytes;

    public static long requestCityId;

    public static int refreshMode;

    public static byte displayMode;

    public static byte fixMode;

	/** 竞选总数 */
    public static short applicantTotal;

    public static int joinStage;

    public static byte[] ownerState;

    public static int[] confirmButtonRect;

    public static byte[] levelData;

    public static short[] cityStates3;

    public static short[] contentField;

    public static byte rankLevel;

    public static byte[] levelBytes;

    public static int[] tierBounds;

    public static int highlightColor;

    public static int garrisonCount;

    public static int battleMode;

    public static int garrisonTotal;

    public static short[] listValues;

    public static long campaignEnd2;

    public static byte[] listLevels;

    public static short[] areaRect;

    public static short[] supportCounts;

    public static int textGap;

    public static boolean requesting;

    public static int rowGap;

    public static boolean menuOpen;

    public static int signupState;

    /** Draws the city-lord signup panel: campaign info on tab 0, applicant list on tab 1. **/
    public static void drawSignupPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 287);
        TextUtil2.drawFrame(GameDialogUi.panelRect[3], GameDialogUi.innerHeight, 5, 24, GameDialogUi.panelRect[0] - 20,
                GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5, GameDialogUi.panelRect[2] + 40);
        // the frame drawn again is filled: the content frame drawMessageFrameIcon drew in it, again
        GameDialogUi.drawClippedFrame(GameDialogUi.panelRect[0], GameDialogUi.panelRect[4], GameDialogUi.panelRect[2], GameDialogUi.panelRect[5]);
        LayoutHelper.resetAndSubmit(GameDialogUi.panelRect[2], 40, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1], GameDialogUi.rowHeight,
                287, false, "Access_LabelName");
        if (labelIndex == 0) {
            // campaignEnd stays at 0 or below until a signup reply sets it, and until then the
            // waiting text is shown.
            isBusy = campaignEnd <= 0L;
            String text;
            String extra;
            if (isBusy) {
                text = CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null);
                extra = "";
            } else {
                // The remaining time is divided by 1000 before formatting, for example 90500
                // becomes 90.
                text = CityBattleScreen.localize(279, "di_\u7ade\u9009\u65f6\u95f4", null)
                        + DrawHelper.formatTime(getCampaignRemainTime() / 1000L) + "\n"
                        + CityBattleScreen.localize(281, "di_\u5f00\u59cb\u6218\u6597", null) + "\n";
                StringBuilder builder = new StringBuilder();
                builder.append(CityBattleScreen.localize(280, "di_\u5b88\u57ce\u90e8\u961f", null));
                builder.append("\n");
                builder.append(CityBattleScreen.localize(129, "di_\u5b88\u65b9\u90e8\u961f", null));
                builder.append(garrisonCount);
                AppCore.TextMetrics.appendLocalized(builder, "\n", 130, "di_\u57ce\u5899", null);
                extra = android.support.v13.app.a_2.m(builder, garrisonTotal, "\n");
            }
            text = android.support.v13.app.a_2.i(text, extra);
            TextUtil2.drawFrame(GameDialogUi.panelRect[5], GameDialogUi.gapSize, -10, 5, GameDialogUi.panelRect[0] + 5,
                    GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 5, GameDialogUi.panelRect[2] - 10);
            DrawHelper.drawWrappedText(text, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 10,
                    GameDialogUi.panelRect[0] + 10,
                    GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 10,
                    GameDialogUi.panelRect[2] - 20, GameDialogUi.panelRect[5] - GameDialogUi.gapSize - 20,
                    GameDialogUi.colors[0], 0);

            // canOpen picks the highlighted button: 0 the confirm button, 1 the second button.
            DrawHelper.drawButton(confirmButtonRect[0],
                    confirmButtonRect[1], 40, confirmButtonRect[2], 2547,
                    canOpen == 0);
            DrawHelper.drawButton(altButtonRect[0],
                    altButtonRect[1], 41, altButtonRect[2] * 2, 2675,
                    canOpen == 1);
        } else if (labelIndex == 1) {
            DrawHelper.drawButton(backButtonRect[0],
                    backButtonRect[1], 40, backButtonRect[2], 2547,
                    subState == 1);

            // An empty list shows a placeholder text instead of rows.
            if (CityBattleScreen.getItemCount("JoinBallteList") == 0) {
                DrawHelper.drawPanel(5, GameDialogUi.panelRect[0] + 5,
                        GameDialogUi.panelRect[4] + 5 + GameDialogUi.gapSize,
                        GameDialogUi.panelRect[2] - 10,
                        GameDialogUi.panelRect[5] - 10 - GameDialogUi.gapSize);
                String text = CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                TextUtil.drawTextAt(GameDialogUi.panelRect[4], GameDialogUi.gapSize, 10,
                        text, GameDialogUi.panelRect[0] + 10,
                        13421772, 0, 0);
            } else {
                // listRect[4] is subtracted from every slot offset, so rows move up as it grows.
                // listRect[3] is the visible height.
                int[] listRect = CityBattleScreen.getListRect("JoinBallteList");
                int x = listRect[0];
                int y = listRect[1];
                int w3 = listRect[2];
                int h1 = listRect[3];
                String text2 = CityBattleScreen.localize(272, "di_\u7ade\u9009\u603b\u6570", null)
                        + CityBattleScreen.getItemCount("JoinBallteList");
                int px = GameDialogUi.panelRect[0];
                int py = (DrawHelper.buttonHeight(40) - BasePaint.getFontHeight()) / 2 + GameDialogUi.bottomY;
                BasePaint.setColor(3407667);
                BasePaint.drawString(text2, px, py, 0);

                // The rows take the scrollbar's width when no scrollbar is drawn.
                int rowWidth = w3 + (CityBattleScreen.drawItemRect("JoinBallteList", x + w3, y + 5, h1 - 10) ? 0 : 20);
                // The clip is saved here and restored after the loop so that later drawing is not
                // cut to the list area.
                int[] aooClip = BasePaint.getClip();
                BasePaint.setClip(x, y, rowWidth, h1);
                int offset = y - listRect[4];
                for (int idx = 0; idx < CityBattleScreen.getItemCount("JoinBallteList"); idx++) {
                    int np = CityBattleScreen.getSlotOffset("JoinBallteList", idx);
                    // A row is skipped once its top is at or below the bottom of the visible area.
                    if (np - listRect[4] < listRect[3]) {
                        // A row is also skipped once it has scrolled above the top. The row height
                        // is taken as the average listRect[5] / count. For example, with 400 and
                        // 10 rows that is 40: a row 30 above the top gives 40 - 30 - 3 = 7 and is
                        // drawn, but one 40 above gives -3 and is not.
                        if (listRect[5] / CityBattleScreen.getItemCount("JoinBallteList") + (np - listRect[4]) - 3 > 0) {
                            int rowY = offset + np;
                            DrawHelper.drawPanel(5, x, rowY, rowWidth, rowHeight);
                            // The selection frame is drawn 2 pixels beyond the row on each side,
                            // and only while subState is 0.
                            if (selectedRow == idx && subState == 0) {
                                DrawHelper.drawPanel(3, x - 2,
                                        offset - 2 + np, rowWidth + 4, rowHeight + 4);
                            }
                            int iconX = x + 5;
                            int h = rowHeight;
                            // The row at currentCityIndex is drawn in its own colours, again only
                            // while subState is 0.
                            boolean isAttackOwnCity = subState == 0 && currentCityIndex == idx;
                            // listValues, listNames, listLevels, supportCounts and troopCounts are
                            // read by row index, so each needs at least as many entries as the
                            // list has items.
                            short cImage = DrawHelper.getIconRes(listValues[idx], 0);
                            int height = BaseRes.getResHeight(cImage, 0);
                            int width = BaseRes.getResWidth(cImage, 0);
                            int textX = TextUtil.drawIcon(h, height, 2, rowY, cImage, iconX, 0, iconX, 5) + width;
                            // Each row has three text lines: name with level, support count and
                            // troop count. Each drawTextLine result is extended with the label and
                            // number of the next line.
                            String nameText = TextFormat.appendLocalized(
                                    new StringBuilder().append(listNames[idx]).append("("), listLevels[idx], 1586,
                                    "di_\u7ea7", null, ")");
                            String supportText = DrawHelper.drawLine(isAttackOwnCity ? 8321219 : GameDialogUi.colors[2],
                                    nameText, textGap + textX, rowY, 0)
                                    .append(CityBattleScreen.localize(282, "di_\u652f\u6301\u4eba\u6570", null))
                                    .append(supportCounts[idx]).toString();
                            String code = DrawHelper.drawLine(isAttackOwnCity ? 3381657 : GameDialogUi.colors[2],
                                    supportText, textGap + textX, BasePaint.getFontHeight() + rowY, 0)
                                    .append(CityBattleScreen.localize(283, "di_\u53c2\u6218\u90e8\u961f", null))
                                    .append(troopCounts[idx]).toString();
                            int txpy = TextMetrics.lineY(2, rowY);
                            BasePaint.setColor(isAttackOwnCity ? 3381657 : GameDialogUi.colors[2]);
                            BasePaint.drawString(code, textX + textGap, txpy, 0);
                        }
                    }
                }
                BasePaint.setClip(aooClip[0], aooClip[1], aooClip[2], aooClip[3]);
            }
        }
    }

    /** Handles the reply to a recall request. **/
    public static void handleRecallResponse(String s) {
        // The fief pages are read before the result is acted on, so they are consumed on both
        // success and failure.
        byte a = BaseIO.readByte(s);
        readFiefPages(s);
        DrawHelper.waiting = false;
        if (a == 0) {
            PlayerData.loadRecord(0, s);
        } else {
            // Only -1, -2 and 2 have their own tip. Any other nonzero result shows an empty tip.
            DrawHelper.showTip(a == -1 ? CityBattleScreen.localize(309, "di_\u63d0\u793a\u65e0\u6b64\u519b\u961f", null)
                    : a == -2 ? CityBattleScreen.localize(307,
                            "di_\u63d0\u793a\u6ca1\u6709\u6743\u9650", null)
                            : a == 2 ? CityBattleScreen
                                    .localize(310, "di_\u63d0\u793a\u53ec\u56de\u5931\u8d25", null)
                                    : "");
        }
    }

    public static void selectCity(long l1) {
        startTime = l1;
        // the city the city page (drawCityPage, updateCityMenu) shows and acts on
        cityId = l1;
        valneRen.data.CityData.select(l1);
        titleText = valneRen.data.CityData.getName(l1);
        statusText = valneRen.data.CityData.getStatus(l1);
    }

    /** Draws the city battle panel: battle info on tab 0, battle list on tab 1. **/
    public static void drawBattlePanel() {
        TextUtil2.drawFrame(GameDialogUi.panelRect[3], GameDialogUi.innerHeight, 5, 24, GameDialogUi.panelRect[0] - 20,
                GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5, GameDialogUi.panelRect[2] + 40);
        LayoutHelper.resetAndSubmit(GameDialogUi.panelRect[2], 40, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1], GameDialogUi.rowHeight,
                894, false, "battle_lablname");
        if (labelIndex == 0) {
            // As in the signup panel, a missing end time shows the request text.
            isBusy = campaignEnd <= 0L;
            String text;
            if (isBusy) {
                text = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
            } else {
                text = CityBattleScreen.localize(285, "di_\u6218\u6597\u5f00\u542f", null)
                        + DrawHelper.formatTime(getCampaignRemainTime() / 1000L)
                        + CityBattleScreen.localize(286, "di_\u4e89\u53d6\u80dc\u5229", null);
            }
            DrawHelper.drawPanel(5, altIcons[0],
                    altIcons[1], altIcons[2],
                    altIcons[3]);
            DrawHelper.drawWrappedText(text, altIcons[0] + 5,
                    altIcons[1] + 5, altIcons[0] + 5, altIcons[1] + 5,
                    altIcons[2] - 10, altIcons[3] - 10,
                    GameDialogUi.colors[0], 0);
            // In this panel canOpen also selects the third button with value 2.
            DrawHelper.drawButton(confirmButtonRect[0],
                    confirmButtonRect[1], 40, confirmButtonRect[2], 2547,
                    canOpen == 0);
            DrawHelper.drawButton(bounds3[0],
                    bounds3[1], 41, bounds3[2], 2675,
                    canOpen == 1);
            DrawHelper.drawButton(tierBounds[0],
                    tierBounds[1], 40, tierBounds[2], 3255,
                    canOpen == 2);
        } else if (labelIndex == 1) {
            DrawHelper.drawButton(backButtonRect[0],
                    backButtonRect[1], 40, backButtonRect[2], 2547,
                    battleMode == 1);
            if (CityBattleScreen.getItemCount("battleinfolist") == 0) {
                DrawHelper.drawPanel(5, altIcons[0],
                        altIcons[1], altIcons[2],
                        altIcons[3]);
                String text = CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                DrawHelper.drawText(text, altIcons[0] + 5,
                        altIcons[1] + 5, 13421772, 0, 0);
            } else {
                int[] listRect = CityBattleScreen.getListRect("battleinfolist");
                int x = listRect[0];
                int w3 = listRect[2];
                int normalHeight = rowHeight;

                // The rows take the scrollbar's width when no scrollbar is drawn.
                int rowWidth = w3 + (CityBattleScreen.drawItemRect("battleinfolist", x + w3,
                        listRect[1] + 5,
                        listRect[3] - 10) ? 0 : 20);
                int offset = listRect[1] - listRect[4];
                int[] aooClip = BasePaint.getClip();
                BasePaint.setClip(x, listRect[1], rowWidth, listRect[3]);
                for (int idx = 0; idx < CityBattleScreen.getItemCount("battleinfolist"); idx++) {
                    int np = CityBattleScreen.getSlotOffset("battleinfolist", idx);
                    if (np - listRect[4] < listRect[3]) {
                        if (listRect[5] / CityBattleScreen.getItemCount("battleinfolist") + (np - listRect[4]) - 3 > 0) {
                            // Rows not marked done use highlightColor as their height. Done rows
                            // use rowHeight. cityDone needs an entry for every list item.
                            if (!cityDone[idx]) {
                                DrawHelper.drawPanel(5, x, offset + np, rowWidth, highlightColor);
                                // The selection frame is drawn only while battleMode is 0.
                                if (selectedRow == idx && battleMode == 0) {
                                    DrawHelper.drawPanel(3, x - 3,
                                            offset - 3 + np, rowWidth + 6, highlightColor + 6);
                                }
                            } else {
                                DrawHelper.drawPanel(5, x, offset + np, rowWidth, normalHeight);
                                if (selectedRow == idx && battleMode == 0) {
                                    DrawHelper.drawPanel(3, x - 2,
                                            offset - 3 + np, rowWidth + 4, normalHeight + 6);
                                }
                            }
                            // The entry text starts 5 pixels in from the row's left edge.
                            drawEntry(idx, x + 5, offset + np);
                        }
                    }
                }
                BasePaint.setClip(aooClip[0], aooClip[1], aooClip[2], aooClip[3]);
            }
        }
    }

    /** Requests a city's garrison list, by city name if one is given, else by city id. **/
    public static void requestCityGarrisonList(long l1, String s, int v) {
        // The request is either a flag byte 1 followed by a city name or a flag byte 0 followed by
        // the id. The name wins whenever it is not null.
        BaseIO.openDos("reqCityGarrisonList");
        if (s != null) {
            BaseIO.writeByte("reqCityGarrisonList", (byte) 1);
            BaseIO.writeUTF("reqCityGarrisonList", s);
        } else {
            BaseIO.writeByte("reqCityGarrisonList", (byte) 0);
            BaseIO.writeLong("reqCityGarrisonList", l1);
        }
        RequestSender.sendRequest("reqCityGarrisonList", (short) v, "reqCityGarrisonList", "reqCityGarrisonList", (short) 4866);
    }

    public static void selectFixCity(int v) {
        // buildType is reset even when v is negative, so a negative index only clears the choice.
        buildType = -1;
        if (v >= 0) {
            CityBattleScreen.scrollToTab("fixcity", v);
        }
    }

    /** Reads the city-lord signup state and opens the matching battle sub page. **/
    public static void handleSignupInfo(String s) {
        // Replies for a city other than the one last requested are dropped here, which also leaves
        // requesting and DrawHelper.waiting as they were.
        long now = PageMain.getCurTime();
        long cityId = BaseIO.readLong(s);
        if (requestCityId != cityId) {
            return;
        }
        byte a = BaseIO.readByte(s);
        signupState = a;
        if (a == 0) {
            // This string is read only to advance the stream past it.
            BaseIO.readUTF(s);
            // The server sends a remaining time, so the end is stored against the local clock read
            // above. The draw code treats campaignEnd <= 0 as still waiting.
            campaignEnd = BaseIO.readInt(s) + now;
            applicantTotal = BaseIO.readShort(s);
            readSlotData(0, s);
        } else if (a == 1) {
            joinStage = BaseIO.readByte(s);
            campaignEnd = BaseIO.readInt(s) + now;
            garrisonCount = BaseIO.readInt(s);
            garrisonTotal = BaseIO.readInt(s);
        } else if (a == 2) {
            joinStage = BaseIO.readByte(s);
            // Only state 2 adds an extra 2000 to the end time.
            campaignEnd = BaseIO.readInt(s) + now + 2000L;
        }
        // the state page (drawPanel2) waits while this is 0 or less: the end just read
        campaignStart = campaignEnd;
        // State -1 reads nothing past the state byte. Each of 0, 1 and 2 opens page 12 with its
        // own sub page (0, 12 or 22). Any other value changes no page but still clears the waiting
        // flags.
        if (signupState == -1) {
            DrawHelper.showMessage(CityBattleScreen.localize(3298, "di_\u57ce\u4e3b\u7ade\u9009\u672a\u5f00\u542f", null), 1);
        } else if (signupState == 0) {
            pageIndex = 12;
            menuState = 0;
            initStatePage(cityName2);
        } else if (signupState == 1) {
            pageIndex = 12;
            menuState = 12;
            initStatePage(cityName2);
        } else if (signupState == 2) {
            pageIndex = 12;
            menuState = 22;
            initStatePage(cityName2);
        }
        requesting = false;
        DrawHelper.waiting = false;
    }

    public static void handleCityStateResponse(String s) {
        if (BaseIO.readByte(s) == 0) {
            long cityId = BaseIO.readLong(s);
            byte gongneng4 = BaseIO.readByte(s);
            valneRen.data.CityData.setState(cityId, gongneng4);
            // the garrison page (CityPageFlow) names the rank set by the city's permission level
            valneRen.data.CityData.setPermissionLevel(cityId, gongneng4);
            readFiefPages(s);
        } else {
            // On failure the expel list is replaced with an empty array rather than left as
            // before.
            BuildPage.expelIds = new long[0];
        }
        DrawHelper.waiting = false;
        // Only refresh mode 0 restarts the cooldown at 60 and lays out the header again.
        if (refreshMode == 0) {
            CityPageFlow.cooldown = 60;
            CityPageFlow.layoutHeader();
        }
    }

    public static void selectCityMenu(int v) {
        selectedIndex = -1;
        CityBattleScreen.scrollToTab("citymenu", v);
    }

    /** Reads one slot: 1 holds a single entry, 2 a list of entries. **/
    public static void readSlotData(int v, String s) {
        // The slot arrays are created together for two slots, so v must be 0 or 1. If either array
        // is missing, all of them are replaced, which drops anything already read into the other
        // slot.
        if (ownerState == null || accessTable == null) {
            ownerState = new byte[2];
            // the role list reply (handleConquestResult) picks its page by the slot state under this name
            listModes = ownerState;
            labelNames = new String[2];
            rankIds = new short[2];
            levelData = new byte[2];
            cityStates3 = new short[2];
            contactTable = new String[2][];
            accessTable = new short[2][];
            memberLevels = new byte[2][];
            cityActionGrid = new short[2][];
        }
        // the competitor menu's "my support" tab (state 2) draws slot 0's list under these names
        supportNames = contactTable;
        supportIcons = accessTable;
        supportLevels = memberLevels;
        supportJobs = cityActionGrid;
        // A state other than 1 or 2 reads nothing more and leaves that slot's older entries in
        // place.
        ownerState[v] = BaseIO.readByte(s);
        if (v == 0) {
            // Slot 0's state is also kept as joinStage.
            joinStage = ownerState[v];
        }
        if (ownerState[v] == 1) {
            labelNames[v] = BaseIO.readUTF(s);
            rankIds[v] = BaseIO.readShort(s);
            levelData[v] = BaseIO.readByte(s);
            cityStates3[v] = BaseIO.readShort(s);
        } else if (ownerState[v] == 2) {
            // detailCount keeps the count of the last list read, whichever slot it came from.
            short num2 = BaseIO.readShort(s);
            detailCount = num2;
            contactTable[v] = new String[num2];
            accessTable[v] = new short[num2];
            memberLevels[v] = new byte[num2];
            cityActionGrid[v] = new short[num2];
            for (int idx = 0; idx < num2; idx++) {
                contactTable[v][idx] = BaseIO.readUTF(s);
                accessTable[v][idx] = BaseIO.readShort(s);
                memberLevels[v][idx] = BaseIO.readByte(s);
                cityActionGrid[v][idx] = BaseIO.readShort(s);
            }
            if (v == 0) {
                // its rows (runMenuTick lays them out as the tab opens)
                supportCount = num2;
            }
        }
    }

    /** Handles the reply to a garrison request. **/
    public static void handleGarrisonResponse(String s) {
        // the repair page of the map's city panel (page 14, setupCity) and of the city page's info tab
        // (its sub page defensePage) share the code: its city record
        if (PageMain.getStatus() != 10 && pageIndex == 14
                || PageMain.getStatus() == 10 && SupportPanel.state == stateSubPage && subPage == defensePage) {
            if (fixOrderSent) {
                // a repair order's answer: the role's food and the city's wall, road and tower after it
                // (loadSave); the page is laid out anew with them as the repair button opens it
                fixOrderSent = false;
                loadSave(s);
                // loadSave keeps the city's three pairs (wall, road, tower) as cityYsCopy, cityXsCopy and
                // cannonRange whether or not CityData holds the city: the panel's values of the city and
                // its repair page take them as the repair button (cityinforepair) hands them
                int[] wallNow = cityYsCopy;
                int[] roadNow = cityXsCopy;
                int[] towerNow = cannonRange;
                cityPopA = wallNow[0];
                cityPopB = wallNow[1];
                cityAreaA = roadNow[0];
                cityAreaB = roadNow[1];
                cityDurA = towerNow[0];
                cityDurB = towerNow[1];
                // and the city's overview, which the city page's Info rows (城墙, 修路, 炮塔) and its repair buttons
                // read (CityData.getWall, getRoad, getTower; loadSave keeps its pairs under other names)
                int[][] shown = {CityData.getWall(cityId), CityData.getRoad(cityId), CityData.getTower(cityId)};
                int[][] now = {wallNow, roadNow, towerNow};
                for (int k = 0; k < 3; k++) {
                    System.arraycopy(now[k], 0, shown[k], 0, 2);
                }
                setupCity(Components.Manager.getSelected("fixcity"), cityId, wallNow, roadNow, towerNow, 0);
                return;
            }
            handleFixResponse(s);
            return;
        }
        byte result = BaseIO.readByte(s);
        readFiefPages(s);
        DrawHelper.waiting = false;
        if (result == 0) {
            // The count is a signed byte, so a value above 127 arrives negative and the loop does
            // not run.
            byte len = BaseIO.readByte(s);
            for (int idx = 0; idx < len; idx++) {
                int dtype = AwardPanel.findBitIndex(0, BaseIO.readLong(s));
                if (dtype >= 0) {
                    AwardPanel.putByteValue(dtype, BaseIO.readByte(s));
                }
            }
        } else {
            DrawHelper.showTip(CityBattleScreen.localize(311, "di_\u63d0\u793a\u9a7b\u9632\u5931\u8d25", null));
        }
    }

    /** Lays out the city menu when kind 0 is opened. **/
    public static void openCityMenu(int v) {
        kindIndex = v;
        // Only kind 0 lays anything out. Other kinds just record the index.
        if (v == 0) {
            // The previous selection is read before the list is reset, so that it can be selected
            // again afterwards.
            int oldIndex = GameUtil.getByteValue("citymenu");
            baseLayout = GameDialogUi.computeLayout();
            areaRect = new short[]{(short) (baseLayout[0] + 25), (short) (baseLayout[1] + GameDialogUi.buttonY),
                    (short) (baseLayout[2] - 50), (short) valneRen.data.LayoutMath.fitHeight(40, 25, baseLayout[3] - GameDialogUi.buttonY)};
            altIcons = new short[]{(short) (areaRect[0] + 5),
                    (short) (areaRect[1] + GameDialogUi.gapSize + 5), (short) (areaRect[2] - 10),
                    (short) (areaRect[3] - GameDialogUi.gapSize - 10)};
            int i21 = DrawHelper.buttonHeight(40);
            int iw = DrawHelper.buttonWidth(40);

            // The y position centres resource 873 on the text line. For example, a height of 30
            // with a font of 20 moves it up by 5.
            buttonBounds = new short[]{(short) (baseLayout[0] + 25),
                    (short) (baseLayout[1] + GameDialogUi.topOffset + 10
                            - (BaseRes.getResHeight(873, 0) - BasePaint.getFontHeight()) / 2),
                    (short) BaseRes.getResWidth(873, 0), (short) BaseRes.getResHeight(873, 0)};

            // The switch button is added only while the cache is empty, so reopening the menu does
            // not add it again.
            CacheManager.create("CityManagerSwitchCmd", true);
            if (CacheManager.getCount("CityManagerSwitchCmd") == 0) {
                // The button width is measured from a fixed sample label rather than from the
                // current name.
                int len = valneRen.data.LayoutMath.textBoxWidth("四个字名的基地", buttonBounds[2], 10);
                CacheManager.addButton("CityManagerSwitchCmdBTN", len, buttonBounds[1] + buttonBounds[3]);
                CacheManager.attach("CityManagerSwitchCmd", "CityManagerSwitchCmdBTN",
                        buttonBounds[0], 0);
            }

            buttonRect2 = new short[]{(short) valneRen.data.DrawMath.offsetY(baseLayout[0], baseLayout[2], iw, -25),
                    (short) valneRen.data.LayoutMath.alignEnd(baseLayout[1], baseLayout[3], -15, i21), (short) iw, (short) i21};
            // the back button and the manage tab's area under the names updateCityMenu reads them by
            backRect = buttonRect2;
            manageArea = altIcons;
            // the players tab (initPlayerList): its list in the tab's area, its page buttons on the back button's row
            listArea = altIcons;
            panelRect = baseLayout;

            final int TAB_ID = 43;
            app.ui.CityBattleScreen.clearSlotData("citymenu");
            // The hit area starts 5 above the area and is 5 taller, so its bottom edge stays where
            // the area's does.
            short[] collider = new short[]{areaRect[0], (short) (areaRect[1] - 5), areaRect[2],
                    (short) (areaRect[3] + 5)};
            CityBattleScreen.addTab("citymenu", collider);
            // Every layoutTable row becomes one page entry tagged 43.
            for (int idx = 0; idx < layoutTable.length; ++idx) {
                short[] sl = layoutTable[idx];
                CityBattleScreen.addPageEntryEx("citymenu", sl, null, false, (byte) TAB_ID);
            }
            layoutRects();
            busyFlag = 0;
            selectedIndex = -1;
            valneRen.gameHD.HdRenderer.reset();
            // The earlier selection is restored only when it was above 0.
            if (oldIndex > 0) {
                selectCityMenu(oldIndex);
                // the restored tab is set up again by the update as on a tab change (its grid left with the page)
                currentTab = -1;
            }
        }
    }

    public static byte selectFlag;

    public static byte refreshFlag;

    public static short bitsShort;

    public static int selectedIndex2;

    public static int ownerIndex;

    public static int pendingStatus;

    public static int gridLevelIndex;

    public static int layoutIndex;

    public static int bit5;

    public static long lastUpdate;

    public static String commandText;

    public static int[] emblemData;

    public static int[] defenseBtnRect;

    public static int[] actionRectB;

    public static int[] boundsRect3;

    public static int[] cellHeights;

    public static int[] cityPower;

    public static byte[] slotBytes;

    public static short[] fieldShortsC;

    public static short[] frameIds;

    public static short[] levelValues;

    public static short[] typeValues;

    public static short[][] cellRects;

    /**
     * Acts on row gridLevelIndex of the "player" list. With currentTab player rows, rows 0 to
     * currentTab-1 are players, row currentTab opens the page-number input, currentTab+1 goes to
     * the previous page and currentTab+2 to the next page.
     */
    public static void navigatePages() {
        int currentTab = GameUtil.getItemCount("player");
        if(gridLevelIndex < currentTab) {
            // The local role's own row opens RolePanel (status 75) instead of SocialPage.
            if(itemNames[gridLevelIndex].equals(RoleData.name)) {
                PageMain.setStatus(75);
                RolePanel.activeTab = 0;
                RolePanel.reset();
                keepCityReturn();
                return;
            }
            // The parallel arrays must hold at least currentTab entries. SocialPage fields are set
            // from this row before openKingInfo is called.
            String lordNameVal = itemNames[gridLevelIndex];
            byte cityListModeVal = iconData[gridLevelIndex];
            long lastTickVal = cityList[gridLevelIndex];
            byte lastModeVal = kindBytes[gridLevelIndex];
            byte spriteMirrorVal = dataBytes[gridLevelIndex];
            String mailTargetVal = listNames[gridLevelIndex];
            String cityNameVal = descNames[gridLevelIndex];
            long friendCountVal = cityIds5[gridLevelIndex];
            int playerPowerVal = panelData[gridLevelIndex];
            String kingNoteVal = panelNames[gridLevelIndex];
            long contributionVal = rates[gridLevelIndex];
            short cityPoolSizeVal = rowSizes[gridLevelIndex];
            byte fiefCountVal = totemGroups[gridLevelIndex];
            byte playerCampVal = totemColors[gridLevelIndex];
            long expireTickVal = timeStamps[gridLevelIndex];
            byte armyGroupTypeVal = selectFlags[gridLevelIndex];
            String armyGroupNameVal = commandTexts[gridLevelIndex];
            byte armyGroupFlagVal = rowBytes[gridLevelIndex];
            short menuGapVal = playerPortraitIds[gridLevelIndex];
            short gridGapVal = boundsAlt[gridLevelIndex];
            short menuBaseVal = rowFlags[gridLevelIndex];
            SocialPage.lordName = lordNameVal;
            SocialPage.lastTick = lastTickVal;
            SocialPage.cityListMode = cityListModeVal;
            SocialPage.lastMode = spriteMirrorVal;
            SocialPage.mailTarget = mailTargetVal;
            SocialPage.cityName = cityNameVal;
            SocialPage.friendCount = friendCountVal;
            SocialPage.playerPower = playerPowerVal;
            SocialPage.kingNote = kingNoteVal;
            SocialPage.contribution = contributionVal;
            SocialPage.cityPoolSize = cityPoolSizeVal;
            SocialPage.fiefCount = fiefCountVal;
            SocialPage.expireTick = expireTickVal;
            SocialPage.playerCamp = armyGroupTypeVal;
            SocialPage.armyGroupName = armyGroupNameVal;
            SocialPage.armyGroupType = armyGroupFlagVal;
            SocialPage.gridGap = gridGapVal;
            SocialPage.menuGap = menuBaseVal;
            int btnBuffer = 0;
            // the row tells all the page shows: no look-up is pending (a failed one is forgotten)
            SocialPage.pendingState = 0;
            SocialPage.openKingInfo(btnBuffer);
            clickX = pendingStatus;
            GameDialogUi.pageOpen = true;
            return;
        }

        // rows after the player list: page number input, previous page, next page
        if(gridLevelIndex == currentTab) {
            String titleForPage = CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
            // The input box starts with the current page number.
            String initialTextForPage = cityCount + "";
            // Uses the same "compage" input tag as the page input in stepPage.
            BaseInput.showText("compage", titleForPage, initialTextForPage, 0, 1, 5, 1, false);
            return;
        }

        if(gridLevelIndex == currentTab + 1) {
            // Page 1 is the first page, so no request is sent from it.
            if(cityCount > 1) {
                int newPage = cityCount - 1;
                long param2Local = startTime;
                String dataLocal = CityData.getName(param2Local);
                sendCityRoleListRequest(newPage, param2Local, dataLocal);
                // The old page's rows are cleared while the request for the new page is pending.
                CityBattleScreen.removeList("player");
                bannerText = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                // the emptied tab shows this request's text until the page comes (drawCityPage)
                emptyPlayerText = bannerText;
            }
            return;
        }

        // emblemColorB is treated as the last page number, so this row does nothing on the last
        // page.
        if(gridLevelIndex == currentTab + 2 && cityCount < emblemColorB) {
            int newPage = cityCount + 1;
            long param2Local = startTime;
            String dataLocal = CityData.getName(param2Local);
            sendCityRoleListRequest(newPage, param2Local, dataLocal);
            CityBattleScreen.removeList("player");
            bannerText = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
            emptyPlayerText = bannerText;
        }
    }

    /**
     * altIcons is a panel rect {x, y, w, h}. Buttons are i6 by i8, arranged in two columns. The
     * left column uses rows 0, 3 and 4, and the right column uses rows 0, 2, 3 and 4.
     */
    public static void layoutRects() {
        BasePaint.getFontHeight();
        int i6 = DrawHelper.scaledWidth(8);
        int i7 = DrawHelper.scaledWidth(41);
        int i8 = DrawHelper.scaledHeight(8);
        int i9 = DrawHelper.scaledHeight(40);
        // vertical gap between the button rows
        // as drawCityPage spaces its label rows (six gaps around six rows, less 5), so each button
        // stands on its row
        int i15 = (altIcons[3] - i9 - i9 * 5) / 6 - 5;
        // Left column x sits just left of the panel centre. For example, x=10, w=400, i6=80 gives
        // 200+10-80-15 = 115.
        int i20 = altIcons[2] / 2 + altIcons[0] - i6 - 15;
        int i23 = DrawMath.offsetY(altIcons[0], altIcons[2], i6, -15);
        // The row pitch uses i9, not the button height i8. For example, a gap of 10 and i9=40 give
        // a step of 50, so row 3 lands 160 below the panel top.
        int rowStep = i15 + i9;
        int top = altIcons[1] + i15;
        cityIds2 = new int[]{i20, top, i6, i8};
        cellHeights = new int[]{i20, top + rowStep * 3, i6, i8};
        boundsRect = new int[]{i20, top + rowStep * 4, i6, i8};
        hitBounds = new int[]{i23, top + rowStep * 3, i6, i8};
        cityStates = new int[]{i23, top + rowStep * 4, i6, i8};
        cityGarrisons = new int[]{i23, top, i6, i8};
        defenseBtnRect = new int[]{i23, top + rowStep * 2, i6, i8};
        // each button beside the row it acts for, as drawCityPage draws the rows: the fief list's
        // by 封地 and the officers' by 驻防 (left column), the wall's and the road's repair by 城墙
        // and 修路 (right column)
        cityStates = new int[]{i20, top + rowStep * 3, i6, i8};
        hitBounds = new int[]{i20, top + rowStep * 4, i6, i8};
        cellHeights = new int[]{i23, top + rowStep * 3, i6, i8};
        boundsRect = new int[]{i23, top + rowStep * 4, i6, i8};
        cityPositions = new int[]{DrawMath.offsetY(altIcons[0], altIcons[2], i6, -15), DrawMath.offsetY(altIcons[1], altIcons[3], i8, -5), i6, i8};
        cityPower = new int[]{baseLayout[0] + 25, LayoutMath.alignEnd(baseLayout[1], baseLayout[3], -15, i9), i7, i9};
        // the info tab's buttons as updateCityMenu hit-tests them: each under the infoSelection that
        // drawCityPage lights it for (m_page)
        infoFirstRect = cityIds2;
        infoSecondRect = cityStates;
        infoThirdRect = hitBounds;
        infoFourthRect = cellHeights;
        infoFifthRect = boundsRect;
        infoSixthRect = cityPositions;
        infoSeventhRect = cityPower;
        infoEighthRect = cityGarrisons;
        infoNinthRect = defenseBtnRect;
        // Focus returns to the first button after every relayout.
        focusIndex = 0;
    }

    /**
     * Reads one city record in a fixed order: id, flag, count, limit, level, remaining time, kind,
     * rank. Every value is read even when the id is unknown, so the following reads stay in step.
     */
    public static void restoreRecord(String str) {
        long val = BaseIO.readLong(str);
        byte val2 = BaseIO.readByte(str);
        int l = CityData.indexOf(val);
        // When the id is not in CityData, indexOf is negative and the value is dropped.
        if(l >= 0) {
            CityData.cityStates[l] = val2;
        }

        int val3 = BaseIO.readInt(str);
        int l3 = CityData.indexOf(val);
        if(l3 >= 0) {
            CityData.counts[l3] = val3;
        }

        int val4 = BaseIO.readInt(str);
        int l4 = CityData.indexOf(val);
        if(l4 >= 0) {
            CityData.limits[l4] = val4;
        }

        int val5 = BaseIO.readInt(str);
        int l5 = CityData.indexOf(val);
        if(l5 >= 0) {
            CityData.levels[l5] = val5;
        }

        int val6 = BaseIO.readInt(str);
        int l6 = CityData.indexOf(val);
        if(l6 >= 0) {
            // Stored as an absolute end time. For example, now 1000 plus 300 remaining gives 1300.
            CityData.cityStateTimes[l6] = PageMain.getCurTime() + val6;
        }

        byte val7 = BaseIO.readByte(str);
        int l7 = CityData.indexOf(val);
        if(l7 >= 0) {
            CityData.cityKinds[l7] = val7;
        }

        int val8 = BaseIO.readInt(str);
        int l8 = CityData.indexOf(val);
        if(l8 >= 0) {
            // The rank is narrowed to short, so values outside the short range wrap.
            CityData.ranks[l8] = (short)val8;
        }

    }

    /**
     * ownerIndex picks the action: 1 is previous page, 2 is page input, 3 is next page, and any
     * other value does nothing. The method always returns -1.
     */
    public static int stepPage() {
        // run by updateFixCity's rank tabs, which hold the kind in pageIndex and the focus in focusIndex
        selectedIndex2 = pageIndex;
        ownerIndex = focusIndex;
        int i = ownerIndex;
        int i2 = -1;
        if(i == 0) {
            return i2;
        } else if(i == 1) {
            if(selectedIndex2 >= 0) {
                short[][] s7 = cellRects;
                if(s7 != null) {
                    int i3 = selectedIndex2;
                    if(s7[i3] != null) {
                        short i4 = s7[i3][0];
                        // cellRects[i] holds {current page, page count}. flagArray[i] marks a
                        // request already sent for entry i, and further presses are ignored while
                        // it stays true.
                        if(i4 > 1 && !flagArray[i3]) {
                            int i5 = i4 - 1;
                            CityBattleScreen.removeRecord(cityStageName);
                            byte i7 = buildType;
                            if(i7 == 3) {
                                int i9 = selectedIndex2;
                                requestRepairRank(i9, i5);
                            } else if(i7 == 4) {
                                int i8 = selectedIndex2;
                                requestRepairRank(i8, i5);
                            } else {
                                int i6 = selectedIndex2;
                                requestRepairRank(i6, i5);
                            }

                            flagArray[selectedIndex2] = true;
                        }
                    }
                }
            }

            return i2;
        } else if(i == 2) {
            String s1 = CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
            // The input starts with the selected entry's current page.
            String s2 = cellRects[selectedIndex2][0] + "";
            BaseInput.showText("compage", s1, s2, 0, 1, 5, 1, false);
            return i2;
        } else if(i != 3) {
            return i2;
        } else {
            if(selectedIndex2 >= 0) {
                short[][] s3 = cellRects;
                if(s3 != null) {
                    int i9 = selectedIndex2;
                    if(s3[i9] != null) {
                        short i10 = s3[i9][0];
                        // Next page is allowed only while the current page is below the page
                        // count.
                        if(i10 < s3[i9][1] && !flagArray[i9]) {
                            int i11 = i10 + 1;
                            CityBattleScreen.removeRecord(cityStageName);
                            byte i13 = buildType;
                            if(i13 == 3) {
                                int i15 = selectedIndex2;
                                requestRepairRank(i15, i11);
                            } else if(i13 == 4) {
                                int i14 = selectedIndex2;
                                requestRepairRank(i14, i11);
                            } else {
                                int i12 = selectedIndex2;
                                requestRepairRank(i12, i11);
                            }

                            flagArray[selectedIndex2] = true;
                        }
                    }
                }
            }

            return i2;
        }
    }

    /**
     * The list area is inset from altIcons. For example, {10,20,400,300} becomes {15,25,370,290}.
     */
    public static void checkNeighbors() {
        app.ui.CityBattleScreen.removeList("neighbor");
        short[] s2 = new short[4];
        short i2 = altIcons[0];
        s2[0] = ((short)(i2 + 5));
        short i3 = altIcons[1];
        s2[1] = ((short)(i3 + 5));
        short i5 = altIcons[2];
        s2[2] = ((short)(i5 - 30));
        short i7 = altIcons[3];
        s2[3] = ((short)(i7 - 10));
        // One row of height 55 is added per city id, only when layoutList returns 0 and ids are
        // present.
        if(app.ui.CityBattleScreen.addList("neighbor", s2) == 0 && cityRecordIds != null) {
            int i = 0;
            while(i < cityRecordIds.length) {
                GameUtil.addRow("neighbor", 55);
                i++;
            }
        }

    }

    public static int listScroll;

    /**
     * 1 while the close control holds focus; a confirm at that point closes the panel.
     */
    public static byte exitFocus;

    public static byte wallFocus;

    public static short[] prevPageRect;

    public static short[] nextPageRect;

    public static short[] rightButtonRect;

    public static byte[] itemFlags;

    public static byte payType;

    public static long resultAmount;

    public static int[] listIds;

    public static long[] listKeys;

    /**
     * For each page, entry 0 is compared with the typed page number and entry 1 is the highest
     * page allowed.
     */
    public static short[][] pageInfo;

    public static int[][] pageData;

    public static byte subMode;

    public static long[][] listTimes;

    public static long endTime;

    public static String nameText;

    public static short iconId;

    public static String infoText;

    public static int selectedColumn;

    public static int[] costValues;

    public static String descText;

    public static byte[] stateFlags;

    public static byte[] cityTypes;

    public static int[] rewardValues;

    public static int padding;

    public static int lineGap;

    public static short[][] layoutRects;

    public static int leftX;

    public static int topY;

    public static String listKey;

    public static int headerHeight;

    /**
     * Indexed by pageIndex, so it needs at least six entries.
     */
    public static boolean[] pageLoaded;

    public static boolean confirmShown;

    public static String goldText;

    public static String grainText;

    public static String roadText;

    // 1: 界面操作 2: 等待服务器返回 3: 确认框
    public static byte fixState;

    /** A repair order was sent from the repair page (updateFixCity's state 3) and not answered yet. */
    public static boolean fixOrderSent;

    // 每帧处理修城界面的输入与状态
    public static int updateFixCity() {
        // Returns 0 when the dialog frame is inactive or the panel has just closed. Returns -1 on
        // every other frame, including all frames in states 2 and 3.
        byte currentState = fixState;
        int result = 0;
        String message = "";
        // the rank tabs keep the kind they show in pageIndex, which is the map's city panel page
        // too (14, this page): here it holds the kind (selectedIndex2), and the panel's page comes
        // back on leaving (leaveRankTabs)
        int panelPage = pageIndex;
        pageIndex = selectedIndex2;
        if (currentState == 1) {
            if (GameDialogUi.checkNewsReturn() != 0) {
                int input = DrawHelper.pollDialogInput();
                // Breaking out of this block skips the confirm and exit handling below for this
                // frame, so the method returns -1.
                handled: {
                    int confirmed;
                    if (input == 0) {
                        Components.Manager.update("fixcity", 2);
                        int selected = Components.Manager.getSelected("fixcity");
                        short[] close = closeRect;
                        // On this frame the close box only moves focus to exit. Teardown happens
                        // in a later frame, through the confirm path at the end of the block.
                        if (BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
                            exitFocus = 1;
                            short[] pressed = closeRect;
                            DrawHelper.showPressEffect(pressed[0], pressed[1], pressed[2], pressed[3]);
                            break handled;
                        }
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            exitFocus = 1;
                            DrawHelper.showKeyFeedback();
                            BaseInput.clearState();
                            break handled;
                        }
                        // While exit has focus, key 1 hands focus back to the content, and on rank
                        // tabs it lands on the right button. Key 65536 confirms, which closes the
                        // panel below.
                        if (exitFocus == 1) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                exitFocus = 0;
                                byte tab = tabIndex;
                                if (tab == 3 || tab == 4 || tab == 5) {
                                    focusIndex = 3;
                                }
                                BaseInput.clearState();
                                confirmed = 0;
                            } else if (BaseInput.isSingleKeyPressed(65536)) {
                                exitFocus = 1;
                                BaseInput.clearState();
                                confirmed = 1;
                            } else {
                                confirmed = 0;
                            }
                        } else {
                            confirmed = 0;
                        }
                        byte tab = tabIndex;
                        // If the selected tab matches the one from the last frame, input is
                        // handled normally. A different selection goes to the re-layout branch.
                        if (selected == tab) {
                            int nextExit;
                            computed: {
                                // Tabs 0 to 2 use the fixwall button group and tabs 3 to 5 use the
                                // paged rank list. Any other tab leaves exitFocus untouched.
                                if (tab != 0 && tab != 1 && tab != 2) {
                                    if (tab != 3 && tab != 4 && tab != 5) {
                                        nextExit = -1;
                                    } else {
                                        // oldPage lets the code after the input chain detect a
                                        // page switch and load the new page.
                                        int oldPage = pageIndex;
                                        short[] leftRect = leftButtonRect;
                                        if (BaseInput.isPointerAction(1, leftRect[0], leftRect[1], leftRect[2], leftRect[3])) {
                                            focusIndex = 1;
                                            listScroll = 0;
                                            short[] pressed = leftButtonRect;
                                            DrawHelper.showPressEffect(pressed[0], pressed[1], pressed[2], pressed[3]);
                                        } else {
                                            short[] middleRect = middleButtonRect;
                                            if (BaseInput.isPointerAction(1, middleRect[0], middleRect[1], middleRect[2], middleRect[3])) {
                                                focusIndex = 2;
                                                listScroll = 0;
                                                short[] pressed = middleButtonRect;
                                                DrawHelper.showPressEffect(pressed[0], pressed[1], pressed[2], pressed[3]);
                                            } else {
                                                short[] rightRect = rightButtonRect;
                                                if (BaseInput.isPointerAction(1, rightRect[0], rightRect[1], rightRect[2], rightRect[3])) {
                                                    focusIndex = 3;
                                                    listScroll = 0;
                                                    short[] pressed = rightButtonRect;
                                                    DrawHelper.showPressEffect(pressed[0], pressed[1], pressed[2], pressed[3]);
                                                } else {
                                                    // Each rank tab owns two pageIndex entries: tab 3
                                                    // uses 4 and 5, tab 4 uses 0 and 1, and tab 5 uses 2
                                                    // and 3. The previous-page box picks the first entry
                                                    // of the pair and the next-page box picks the
                                                    // second.
                                                    short[] prevRect = prevPageRect;
                                                    if (BaseInput.isPointerAction(1, prevRect[0], prevRect[1], prevRect[2], prevRect[3])) {
                                                        byte current = tabIndex;
                                                        if (current == 3) {
                                                            pageIndex = 4;
                                                        } else if (current == 4) {
                                                            pageIndex = 0;
                                                        } else {
                                                            pageIndex = 2;
                                                        }
                                                        BaseInput.clearState();
                                                    } else {
                                                        short[] nextRect = nextPageRect;
                                                        if (BaseInput.isPointerAction(1, nextRect[0], nextRect[1], nextRect[2], nextRect[3])) {
                                                            byte current = tabIndex;
                                                            if (current == 3) {
                                                                pageIndex = 5;
                                                            } else if (current == 4) {
                                                                pageIndex = 1;
                                                            } else {
                                                                pageIndex = 3;
                                                            }
                                                            BaseInput.clearState();
                                                        } else {
                                                            // Key 8 moves to the second page of the pair. From
                                                            // the second page it selects the next tab instead,
                                                            // wrapping from tab 5 to tab 0.
                                                            if (BaseInput.isSingleKeyPressed(8)) {
                                                                byte current = tabIndex;
                                                                if (current == 3) {
                                                                    int page = pageIndex;
                                                                    if (page == 5) {
                                                                        Components.Manager.setSelected("fixcity", 4);
                                                                    } else {
                                                                        pageIndex = page + 1;
                                                                    }
                                                                } else if (current == 4) {
                                                                    int page = pageIndex;
                                                                    if (page == 1) {
                                                                        Components.Manager.setSelected("fixcity", 5);
                                                                    } else {
                                                                        pageIndex = page + 1;
                                                                    }
                                                                } else if (current == 5) {
                                                                    int page = pageIndex;
                                                                    if (page == 3) {
                                                                        Components.Manager.setSelected("fixcity", 0);
                                                                    } else {
                                                                        pageIndex = page + 1;
                                                                    }
                                                                }
                                                                BaseInput.clearState();
                                                            } else if (BaseInput.isSingleKeyPressed(4)) {
                                                                byte current = tabIndex;
                                                                if (current == 3) {
                                                                    int page = pageIndex;
                                                                    if (page > 0) {
                                                                        pageIndex = page - 1;
                                                                    } else if (page == 0) {
                                                                        Components.Manager.setSelected("fixcity", 2);
                                                                    }
                                                                } else if (current == 4) {
                                                                    int page = pageIndex;
                                                                    if (page > 0) {
                                                                        pageIndex = page - 1;
                                                                    } else if (page == 0) {
                                                                        Components.Manager.setSelected("fixcity", 3);
                                                                    }
                                                                } else if (current == 5) {
                                                                    int page = pageIndex;
                                                                    if (page > 2) {
                                                                        pageIndex = page - 1;
                                                                    } else if (page == 2) {
                                                                        Components.Manager.setSelected("fixcity", 4);
                                                                    }
                                                                }
                                                            }
                                                            // The focus keys apply only while the button row
                                                            // holds focus. A focusIndex of 0 means the list owns
                                                            // input.
                                                            if (focusIndex != 0) {
                                                                // Key 2 walks focus through 1, 2 and 3 across the
                                                                // buttons. Past 3 it leaves the row (focusIndex -1)
                                                                // and sets exit focus. If exit already has focus, it
                                                                // only clears focusIndex.
                                                                if (BaseInput.isSingleKeyPressed(2)) {
                                                                    if (exitFocus == 1) {
                                                                        focusIndex = -1;
                                                                    } else {
                                                                        int focus = focusIndex;
                                                                        if (focus < 3) {
                                                                            focusIndex = focus + 1;
                                                                        } else if (focus == 3) {
                                                                            focusIndex = -1;
                                                                            nextExit = 1;
                                                                            break computed;
                                                                        }
                                                                    }
                                                                    BaseInput.clearState();
                                                                } else {
                                                                    // Key 65536 on a button runs stepPage and returns
                                                                    // before the list state below is read.
                                                                    if (BaseInput.isSingleKeyPressed(65536)) {
                                                                        stepPage();
                                                                        nextExit = -1;
                                                                        break computed;
                                                                    }
                                                                    // Key 1 walks focus back, and from 1 it lands on 0,
                                                                    // handing input to the list.
                                                                    if (BaseInput.isSingleKeyPressed(1)) {
                                                                        int focus = focusIndex;
                                                                        if (focus > 0) {
                                                                            focusIndex = focus - 1;
                                                                        }
                                                                        BaseInput.clearState();
                                                                    }
                                                                }
                                                            }
                                                            listIndex = Components.Manager.getListIndex(listKey);
                                                            listOffset = Components.Manager.getListOffset(listKey);
                                                            // The list reports its index in coded form. A value
                                                            // of 10000 or more carries an activated row: 10003
                                                            // means row 3 was chosen, and it runs stepPage with
                                                            // focus on the list. A value of -1 clamps to row 0.
                                                            // A value of -100 or less carries a row reached from
                                                            // the buttons: -102 gives row 2 with focus back on
                                                            // the list.
                                                            if (Components.Manager.getListSize(listKey) != 0) {
                                                                int index = listIndex;
                                                                if (index >= 10000) {
                                                                    listIndex = index - 10000;
                                                                    focusIndex = 0;
                                                                    stepPage();
                                                                } else if (index == Components.Manager.getListSize(listKey)) {
                                                                    if ((listIndex = Components.Manager.getListSize(listKey) - 1) == Components.Manager.getListSize(listKey) - 1) {
                                                                        focusIndex = 1;
                                                                    }
                                                                } else {
                                                                    int value = listIndex;
                                                                    if (value == -1) {
                                                                        listIndex = 0;
                                                                    } else if (value <= -100) {
                                                                        listIndex = -value - 100;
                                                                        focusIndex = 0;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // A changed page triggers loading, as does the -1 left
                                        // behind by a tab switch. A -1 is first resolved to the
                                        // first page of the current tab's pair.
                                        int newPage = pageIndex;
                                        if (oldPage != newPage || newPage == -1) {
                                            byte current = tabIndex;
                                            if (current == 4) {
                                                if (newPage == -1) {
                                                    pageIndex = 0;
                                                }
                                            } else if (current == 3) {
                                                if (newPage == -1) {
                                                    pageIndex = 4;
                                                }
                                            } else if (newPage == -1) {
                                                pageIndex = 2;
                                            }
                                            int[][] data = pageData;
                                            pageReady: {
                                                // If pageData already holds rows for this page, they
                                                // are shown without a request.
                                                if (data != null) {
                                                    int page = pageIndex;
                                                    if (data[page] != null && data[page].length != 0) {
                                                        clearGroupList();
                                                        break pageReady;
                                                    }
                                                }
                                                // Otherwise, a page never requested before has its
                                                // list cleared and its page 1 requested. Marking it
                                                // in pageLoaded stops a second request for it.
                                                if (!pageLoaded[pageIndex]) {
                                                    Components.Manager.clearList(listKey);
                                                    byte type = tabIndex;
                                                    if (type == 3) {
                                                        requestRepairRank(pageIndex, 1);
                                                    } else if (type == 4) {
                                                        requestRepairRank(pageIndex, 1);
                                                    } else {
                                                        requestRepairRank(pageIndex, 1);
                                                    }
                                                    pageLoaded[pageIndex] = true;
                                                } else {
                                                    clearGroupList();
                                                }
                                            }
                                            // Whichever branch ran, the page ends marked loaded
                                            // and the group list is cleared.
                                            pageLoaded[pageIndex] = true;
                                            clearGroupList();
                                            // but rows kept (pageData) were asked for nothing: no
                                            // answer is awaited, their paging goes on
                                            if (pageData != null && pageData[pageIndex] != null && pageData[pageIndex].length != 0) {
                                                pageLoaded[pageIndex] = false;
                                            }
                                        }
                                        fillRankList();
                                        // 输入页码跳转
                                        String pageText = BaseInput.getText("compage");
                                        // A typed page number is used only if all of these hold:
                                        // pageInfo has this page, the number differs from
                                        // pageInfo[pageIndex][0], the page is not marked loaded,
                                        // and the number lies in 1..pageInfo[pageIndex][1]. With 7
                                        // pages, typing 8 sends nothing and leaves the text in
                                        // place.
                                        if (!pageText.equals("") && BaseUtil.isDigital(pageText)) {
                                            short[][] info = pageInfo;
                                            if (info != null && info[pageIndex] != null
                                                    && !TextUtil.equalsText(new StringBuilder(), pageInfo[pageIndex][0], "", pageText) && !pageLoaded[pageIndex]) {
                                                int pageNumber = BaseUtil.intValue(pageText);
                                                if (pageNumber >= 1 && pageNumber <= pageInfo[pageIndex][1]) {
                                                    Components.Manager.clearList(listKey);
                                                    byte type = tabIndex;
                                                    if (type == 3) {
                                                        requestRepairRank(pageIndex, pageNumber);
                                                    } else if (type == 4) {
                                                        requestRepairRank(pageIndex, pageNumber);
                                                    } else {
                                                        requestRepairRank(pageIndex, pageNumber);
                                                    }
                                                    pageLoaded[pageIndex] = true;
                                                    BaseInput.clearText("compage");
                                                }
                                            }
                                        }
                                        if (pageLoaded[pageIndex]) {
                                            DrawHelper.markDirty();
                                        }
                                        nextExit = -1;
                                    }
                                } else {
                                    // When wallFocus is 0 the group updates in mode 3; when it is
                                    // 1, in mode 2. wallFocus moves to 1 if the update returns 2,
                                    // or if in mode 3 group state entry 7 is not above entry 3.
                                    if (CacheManager.updatePanel("fixwall", wallFocus == 0 ? 3 : 2) == 2
                                            || wallFocus == 0 && CacheManager.getPanelState("fixwall")[7] <= CacheManager.getPanelState("fixwall")[3]) {
                                        wallFocus = 1;
                                    }
                                    // Keys 8 and 4 cycle the repair tabs: 8 goes 0→1→2→3 and 4
                                    // goes 2→1→0→5. This joins them with the rank tabs in a single
                                    // ring.
                                    if (BaseInput.isSingleKeyPressed(8)) {
                                        byte current = tabIndex;
                                        if (current == 0) {
                                            Components.Manager.setSelected("fixcity", 1);
                                        } else if (current == 1) {
                                            Components.Manager.setSelected("fixcity", 2);
                                        } else if (current == 2) {
                                            Components.Manager.setSelected("fixcity", 3);
                                        }
                                    } else if (BaseInput.isSingleKeyPressed(4)) {
                                        byte current = tabIndex;
                                        if (current == 0) {
                                            Components.Manager.setSelected("fixcity", 5);
                                        } else if (current == 1) {
                                            Components.Manager.setSelected("fixcity", 0);
                                        } else if (current == 2) {
                                            Components.Manager.setSelected("fixcity", 1);
                                        }
                                    }
                                    // If key 1 is pressed or held while wallFocus is 1 and the
                                    // group focus is 1, focus goes to exit.
                                    if (wallFocus != 1 || Components.Manager.getFocus("fixwall") != 1
                                            || !BaseInput.isSingleKeyPressed(1) && !BaseInput.isSteadyKeyPressed(1)) {
                                        // Key 131072 sets wallFocus to 1 and puts the group's
                                        // focus on its first entry.
                                        if (BaseInput.isSingleKeyPressed(131072)) {
                                            wallFocus = 1;
                                            CityBattleScreen.setByteValue("fixwall", 0);
                                        }
                                        // Button actions are matched by their last character. "2"
                                        // calls applyWallRepair at once; "1" keeps wallFocus at 1
                                        // and takes focus off exit.
                                        String action = Components.Manager.getAction("fixwall", wallFocus == 1 ? 3 : 2);
                                        if (action.endsWith("2")) {
                                            applyWallRepair();
                                            nextExit = -1;
                                        } else if (action.endsWith("1")) {
                                            wallFocus = 1;
                                            nextExit = 0;
                                        } else {
                                            nextExit = -1;
                                        }
                                    } else {
                                        BaseInput.clearState();
                                        nextExit = 1;
                                    }
                                }
                            }
                            // A nextExit of -1 leaves exitFocus unchanged; 0 and 1 are written
                            // through.
                            if (nextExit >= 0) {
                                exitFocus = (byte) nextExit;
                            }
                        } else {
                            // 切换页签后重新布局
                            byte newTab = (byte) selected;
                            tabIndex = newTab;
                            // the tab drawPanel4 draws
                            buildType = newTab;
                            // This branch runs only on the frame the selection differs, so the
                            // layout is computed once per tab switch.
                            if (newTab != 0 && newTab != 1 && newTab != 2) {
                                if (newTab == 3 || newTab == 4 || newTab == 5) {
                                    // Each row and the header are one font height plus 10 pixels
                                    // tall.
                                    rowHeight = BasePaint.getFontHeight() + 10;
                                    headerHeight = BasePaint.getFontHeight() + 10;
                                    int tabWidth = DrawHelper.getButtonWidth(40);
                                    int pageWidth = DrawHelper.getButtonWidth(12);
                                    int pageHeight = DrawHelper.getButtonHeight(12);
                                    int tabHeight = DrawHelper.getButtonHeight(40);
                                    short[] panel = GameDialogUi.panelRect;
                                    int gap = DrawMath.spacing(tabWidth, 4, panel[2], 3);
                                    // The list starts below the panel top, the page buttons, the
                                    // header row and the title. For example, top 40, page buttons
                                    // 20, row 26 and title 24 give y 40+5+20+26+24 = 115.
                                    int listY = panel[4] + 5 + pageHeight + rowHeight + DialogFrame.titleHeight;
                                    Components.Manager.createList(listKey);
                                    short[] area = new short[4];
                                    short[] frame = GameDialogUi.panelRect;
                                    area[0] = (short) (frame[0] + 5);
                                    area[1] = (short) listY;
                                    area[2] = (short) (frame[2] - 30);
                                    // The list height is panel entry 5 minus that same stack minus
                                    // 10. The width is panel entry 2 minus 30.
                                    area[3] = (short) (frame[5] - 10 - pageHeight - rowHeight - DialogFrame.titleHeight);
                                    Components.Manager.setListRect(listKey, area);
                                    // drawPanel4 draws the rows of CityBattleScreen's list of this
                                    // name, announceIndex high: the list is laid out there anew
                                    CityBattleScreen.removeList(listKey);
                                    CityBattleScreen.addList(listKey, area);
                                    announceIndex = rowHeight;
                                    short[] left = new short[4];
                                    left[0] = GameDialogUi.panelRect[0];
                                    left[1] = (short) GameDialogUi.buttonY;
                                    short buttonWidth = left[2] = (short) tabWidth;
                                    short buttonHeight = left[3] = (short) tabHeight;
                                    leftButtonRect = left;
                                    // The left, middle and right slots are each one tabWidth plus
                                    // one gap apart. For example, panel x 10, tabWidth 80 and gap
                                    // 12 put the right button at x 10 + 160 + 24 = 194.
                                    rightButtonRect = new short[]{(short) (gap * 2 + (tabWidth * 2 + GameDialogUi.panelRect[0])), (short) GameDialogUi.buttonY, buttonWidth, buttonHeight};
                                    // The middle slot holds an arrow-sized box, centred in the
                                    // slot after the left button.
                                    middleButtonRect = new short[]{(short) TextUtil2.alignX(tabWidth, 2, GameDialogUi.panelRect[0] + tabWidth + gap),
                                            (short) FormatUtil.centerIn(tabHeight, 2, GameDialogUi.buttonY), (short) DialogFrame.getArrowWidth(), (short) GameDialogUi.getArrowHeight()};
                                    int pageY = GameDialogUi.panelRect[4] + 5 + rowHeight + DialogFrame.titleHeight;
                                    short[] prev = new short[4];
                                    short[] origin = GameDialogUi.panelRect;
                                    prev[0] = (short) (origin[0] + 5);
                                    short prevY = prev[1] = (short) pageY;
                                    short prevWidth = prev[2] = (short) pageWidth;
                                    short prevHeight = prev[3] = (short) pageHeight;
                                    prevPageRect = prev;
                                    // The next-page box sits one page-button width plus 10 pixels
                                    // right of the panel edge, level with the previous box.
                                    nextPageRect = new short[]{(short) (origin[0] + pageWidth + 10), prevY, prevWidth, prevHeight};
                                    // drawPanel4 draws the page buttons (previous, the page, next) and the
                                    // kind's two boxes under these names
                                    barracksRect = leftButtonRect;
                                    spinnerRect = middleButtonRect;
                                    fieldShortsC = rightButtonRect;
                                    armyRect = prevPageRect;
                                    cityWallsA = nextPageRect;
                                    // the page buttons fill the bottom row's first three slots (the
                                    // fourth is the close button's): at buttonY, the tab strip's row,
                                    // the tabs took their taps
                                    leftButtonRect[1] = rightButtonRect[1] = (short) GameDialogUi.bottomY;
                                    middleButtonRect[1] = (short) FormatUtil.centerIn(tabHeight, 2, GameDialogUi.bottomY);
                                    // Setting -1 makes the page check on the next frame load this
                                    // tab's first page.
                                    pageIndex = -1;
                                    listIndex = 0;
                                    // This clears any page number typed on the previous tab.
                                    BaseInput.clearText("compage");
                                }
                            } else {
                                String[] buttonNames = {"fixwall_fix", "fixwall_quick"};
                                int fixWidth = DrawHelper.getButtonWidth(40);
                                int quickWidth = DrawHelper.getButtonWidth(41);
                                DrawHelper.getButtonHeight(40);
                                // The group is removed and rebuilt on every switch to a repair
                                // tab. Buttons are added only when it holds none.
                                Components.Manager.remove("fixwall", true);
                                CacheManager.createButton(buttonNames[0], 40, 2619, 2619, "", fixWidth);
                                CacheManager.createButton(buttonNames[1], 41, 2674, 2674, "", quickWidth);
                                if (Components.Manager.getButtonCount("fixwall") == 0) {
                                    int buttonY = GameDialogUi.buttonY;
                                    // the repair buttons on the bottom row, beside the close button (the
                                    // tab strip's row, buttonY, is the tabs')
                                    buttonY = GameDialogUi.bottomY;
                                    Components.Manager.addButton("fixwall", buttonNames[0], GameDialogUi.panelRect[0], buttonY);
                                    String quickName = buttonNames[1];
                                    TextUtil2.placeSecond(GameDialogUi.panelRect[0], 10, fixWidth, "fixwall", quickName, buttonY);
                                }
                                CacheManager.layout("fixwall");
                                short[] textRect = new short[4];
                                short[] panel = GameDialogUi.panelRect;
                                textRect[0] = (short) (panel[0] + 5);
                                textRect[1] = (short) (panel[4] + DialogFrame.titleHeight + 5);
                                short[] panel2 = GameDialogUi.panelRect;
                                textRect[2] = (short) (panel2[2] - 30);
                                textRect[3] = (short) (panel2[5] - 10 - DialogFrame.titleHeight);
                                CacheManager.setTextBoxRect("fixwall", textRect);
                                byte current = tabIndex;
                                if (current == 0) {
                                    message = CityBattleScreen.localize(2790, "di_\u4fee\u5854\u8bf4\u660e", null);
                                } else if (current == 1) {
                                    message = CityBattleScreen.localize(208, "di_\u8bf4\u660e\u4fee\u5899", null);
                                } else if (current == 2) {
                                    message = CityBattleScreen.localize(209, "di_\u8bf4\u660e\u4fee\u8def", null);
                                }
                                int descHeight = DrawHelper.getTextHeight(message, GameDialogUi.panelRect[2] - 30);
                                // The text box gets padding above and below the wrapped
                                // description. Padding 6 with 48 pixels of text gives 60.
                                int boxHeight = padding * 2 + descHeight;
                                CacheManager.setTextBoxSize("fixwall", GameDialogUi.panelRect[2] - 30, boxHeight);
                                wallFocus = 1;
                            }
                        }
                    } else {
                        confirmed = 0;
                    }
                    // Dialog input 2, or a confirm while exit has focus, acts on whatever holds
                    // focus. With exitFocus 0 it runs the current tab's action; with exitFocus 1
                    // it closes the panel.
                    if (input == 2 || confirmed != 0) {
                        byte exit = exitFocus;
                        if (exit == 0) {
                            byte current = tabIndex;
                            if (current != 0 && current != 1 && current != 2) {
                                if (current == 3 || current == 4 || current == 5) {
                                    stepPage();
                                }
                            } else {
                                applyWallRepair();
                            }
                        } else if (exit == 1) {
                            // Closing drops the tab bar, both button groups and every cached list
                            // array, so nothing from this session is carried into the next
                            // opening.
                            Components.Manager.removeTabs("fixcity");
                            Components.Manager.remove("fixwall", true);
                            Components.Manager.remove("fixrank", true);
                            listIds = null;
                            pageData = null;
                            listKeys = null;
                            pageInfo = null;
                            listValues = null;
                            listNames = null;
                            listTimes = null;
                            leaveRankTabs(panelPage);
                            // result is still 0 here, which tells the caller the panel closed.
                            return result;
                        }
                    }
                }
                // Every other frame with an active dialog reports -1.
                result = -1;
            }
            leaveRankTabs(panelPage);
            return result;
        }
        if (currentState == 2) {
            // A result of -100 returns to the panel, rebuilt on the same tab. Any other negative
            // value keeps waiting in state 2.
            long amount = CountryPage.inputAdjustValue();
            if (amount == -100L) {
                fixState = 1;
                int selected = Components.Manager.getSelected("fixcity");
                initFixCityPanel();
                selectFixCity(selected);
            } else if (amount >= 0L) {
                resultAmount = amount;
                byte tab = tabIndex;
                if (tab == 0) {
                    byte pay = payType;
                    if (pay == 0) {
                        // With payType 0 on tab 0, an amount of 6000 gives 100 and 2 for the
                        // second and third values. Division truncates, so 59 gives 0 and 0.
                        message = CityBattleScreen.localize(2791, "re_\u7cae\u98df\u4fee\u5854\u6536\u76ca",
                                new String[][]{{"\u6570\u91cf1", android.support.v13.app.a_2.n(new StringBuilder(), amount, "")}, {"\u6570\u91cf2", "" + amount / 60},
                                {"\u6570\u91cf3", "" + amount / 3000}});
                    } else if (pay == 1) {
                        String[][] params = new String[3][];
                        params[0] = new String[]{"\u6570\u91cf1", android.support.v13.app.a_2.n(new StringBuilder(), amount, "")};
                        String[] pair = new String[2];
                        pair[0] = "\u6570\u91cf2";
                        // With payType 1, the second value is 1000 times the amount and the third
                        // is a fiftieth of that. An amount of 3 gives 3000 and 60.
                        long goldAmount = 1000 * amount;
                        pair[1] = "" + goldAmount;
                        params[1] = pair;
                        params[2] = new String[]{"\u6570\u91cf3", "" + goldAmount / 50L};
                        message = CityBattleScreen.localize(2792, "re_\u9ec4\u91d1\u4fee\u5854\u6536\u76ca", params);
                    }
                } else if (tab == 1) {
                    byte pay = payType;
                    if (pay == 0) {
                        message = CityBattleScreen.localize(204, "re_\u7cae\u98df\u57ce\u5899",
                                new String[][]{{"\u6570\u91cf1", android.support.v13.app.a_2.n(new StringBuilder(), amount, "")}, {"\u6570\u91cf2", "" + amount / 60L},
                                {"\u6570\u91cf3", "" + amount / 3000L}});
                    } else if (pay == 1) {
                        // Tab 1 with payType 1 gives the same numbers as tab 0: 1000 and 20 times
                        // the amount.
                        message = CityBattleScreen.localize(205, "re_\u9ec4\u91d1\u57ce\u5899",
                                new String[][]{{"\u6570\u91cf1", android.support.v13.app.a_2.n(new StringBuilder(), amount, "")}, {"\u6570\u91cf2", "" + 1000L * amount},
                                {"\u6570\u91cf3", "" + amount * 20L}});
                    }
                } else if (tab == 2) {
                    byte pay = payType;
                    if (pay == 0) {
                        // Tab 2 with payType 0 divides by 300 and 3000, so 6000 gives 20 and 2.
                        message = CityBattleScreen.localize(206, "re_\u7cae\u98df\u9053\u8def",
                                new String[][]{{"\u6570\u91cf1", android.support.v13.app.a_2.n(new StringBuilder(), amount, "")}, {"\u6570\u91cf2", "" + amount / 300L},
                                {"\u6570\u91cf3", "" + amount / 3000L}});
                    } else if (pay == 1) {
                        // Tab 2 with payType 1 multiplies by 500 and 50, so 4 gives 2000 and 200.
                        message = CityBattleScreen.localize(207, "re_\u9ec4\u91d1\u9053\u8def",
                                new String[][]{{"\u6570\u91cf1", android.support.v13.app.a_2.n(new StringBuilder(), amount, "")}, {"\u6570\u91cf2", "" + 500L * amount},
                                {"\u6570\u91cf3", "" + amount * 50L}});
                    }
                }
                DrawHelper.showConfirm(message, 0);
                // Entering state 3 makes the next frames poll the confirm box instead of the fix
                // result.
                fixState = 3;
            }
        } else if (currentState == 3) {
            // Choice 0 accepts and choice 1 goes back to waiting. Any other value keeps polling
            // the box.
            int choice = DrawHelper.getConfirmResult();
            if (choice == 0) {
                Components.Manager.remove("adjust", true);
                byte tab = tabIndex;
                if (tab == 0) {
                    message = CityBattleScreen.localize(2796, "di_\u4fee\u5854", null);
                } else if (tab == 1) {
                    message = CityBattleScreen.localize(2186, "di_\u4fee\u5899", null);
                } else if (tab == 2) {
                    message = CityBattleScreen.localize(196, "di_\u4fee\u8def", null);
                }
                DrawHelper.showTip(message);
                byte current = tabIndex;
                // Tab 0 sends type 3, tab 2 sends type 2, and tab 1 or any other tab sends type 1.
                int fixType = current == 0 ? 3 : current == 1 || current != 2 ? 1 : 2;
                // The request carries the pay type and the amount kept in state 2.
                requestGarrisonList(cityId, null, fixType, payType, resultAmount);
                // its answer is the repair's result (loadSave), not the city's record
                fixOrderSent = true;
                fixState = 1;
                // selected is read before the rebuild and reapplied after it, so the same tab is
                // restored.
                int selected = Components.Manager.getSelected("fixcity");
                initFixCityPanel();
                selectFixCity(selected);
            } else if (choice == 1) {
                fixState = 2;
                // back on the amount input: it takes taps and keys again (its OK closed it)
                CountryPage.adjustOpen = true;
            }
        }
        leaveRankTabs(panelPage);
        return -1;
    }

    /**
     * Ends a frame of updateFixCity: the rank kind, the focus and the row its rank tabs hold go to
     * the names drawPanel4 and stepPage read them by, and the map panel's page is back.
     */
    static void leaveRankTabs(int panelPage) {
        selectedIndex2 = pageIndex;
        ownerIndex = focusIndex;
        cityLevel2 = listIndex;
        pageIndex = panelPage;
    }

    /** The applicants' rows (4932) under the names the role list pages (states 4 and 6, the competitor menu's candidates tab) draw them by. */
    static void nameRoleRows() {
        itemNames2 = firstRoleNames;
        menuValues = firstRoleLevels;
        cityMarks2 = firstRoleKinds;
        jobIds = firstRoleCounts;
        generalIcons = firstRoleLevels;
        generalLevels = firstRoleKinds;
    }

    /** Adds the rank list's rows, one for each entry of the kind shown, once its page came (loadFiefData). */
    static void fillRankList() {
        int[][] rows = pageData;
        if (rows != null && pageIndex >= 0 && rows[pageIndex] != null && GameUtil.getRowCount(listKey) == 0) {
            for (int i = 0; i < rows[pageIndex].length; i++) {
                GameUtil.addRow(listKey, announceIndex);
            }
        }
    }

	public static short[] altIcons2;

	public static int listIndexA;

	public static int listIndexB;

	/** 城池所有者 */
	public static String cityOwner;

	public static int cityHeight;

	public static String[] cityNames3;

	public static String[] cityDescriptions;

	public static byte[] cityFlags;

	public static byte[] cityBlob;

	public static byte[] byteData;

	public static byte[] cityStates2;

	public static int listSelectedItem;

	/** 城池信息读取后的处理方式 */
	public static int cityStep;

	public static byte cityRank2;

	public static byte cityRank3;

	public static int colCount2;

	/** 支援列表焦点：0 列表，1 返回按钮 */
	public static int supportActionCode;

	public static String cityLabel2;

	public static int supportExitFlag;

	public static String[] itemNames2;

	public static short[] generalIcons;

	public static byte commandType2;

	public static byte[] generalLevels;

	public static short[] jobIds;

	public static short[] menuValues;

	public static int[] cityXs;

	public static int[] cityYs;

	public static int buttonHeight2;

	/**
	 * [其他城池列表的按键处理]
	 * 返回 1：返回；0：选中列表项；-1：无操作
	 */
	public static int updateOtherCompSelection() {
		// When the frame is closing, this returns "back" before any input is read.
		if (GameDialogUi.checkNewsReturn() == 0) {
			return 1;
		}

		// Both fields get the same selected index.
		listSelectedItem = currentCityIndex = app.ui.CityBattleScreen.getDataIndex("OtherCompList");
		// the press state (0 read input, 2 the lit button counts), as the other lists' updates read
		// it: pollDialog gives a box's answer, -1 with none open, and the list read no tap or key
		int errorCode = DrawHelper.getPollState();
		int confirmed;
		if (errorCode == 0) {
			/*!.返回按钮*/
			if (BaseInput.isPointerAction(1, supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3])) {
				actionCode = 1;
				DrawHelper.pressButton(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
			} else if (BaseInput.isSingleKeyPressed(262144)) {
				actionCode = 1;
				DrawHelper.pressBack();
			}

			// Focus keys are read only while focus is not on the list. On the list, the list
			// widget itself handles navigation.
			if (actionCode != 0) {
				if (BaseInput.isSingleKeyPressed(1)) {
					if (actionCode == 1) {
						actionCode = 0;
					}
					BaseInput.clearState();
					confirmed = 0;
				} else if (BaseInput.isSingleKeyPressed(65536)) {
					BaseInput.clearState();
					confirmed = 1;
				} else {
					if (BaseInput.isSingleKeyPressed(2)) {
						if (actionCode == 0) {
							actionCode = 1;
						} else if (actionCode == 1) {
							actionCode = 0;
						}
						BaseInput.clearState();
					}
					confirmed = 0;
				}

				BaseInput.clearKeyEvent();
			} else {
				confirmed = 0;
			}

			selectedRow = app.ui.CityBattleScreen.handleListInput("OtherCompList", 3);

			if (GameData.GameUtil.getItemCount("OtherCompList") != 0) {
				// updateList packs its result into one int: 10000 or more means the row (value
				// minus 10000) was tapped and counts as a confirm. A value equal to the item count
				// means the cursor moved past the last row, -1 means it moved above the first row,
				// and -100 or less carries a row index, as in -103 becoming row 3.
				if (selectedRow >= 10000) {
					selectedRow -= 10000;
					actionCode = 0;
					confirmed = 1;
				} else if (selectedRow == GameData.GameUtil.getItemCount("OtherCompList")) {
					selectedRow = GameData.GameUtil.getItemCount("OtherCompList") - 1;
					if (selectedRow == GameData.GameUtil.getItemCount("OtherCompList") - 1) {
						actionCode = 1;
					}
				} else if (selectedRow == -1) {
					selectedRow = 1;
					actionCode = 1;
				} else if (selectedRow <= -100) {
					// Decodes the packed row index, e.g. -105 gives 5, and hands focus back to the
					// list.
					selectedRow = -selectedRow - 100;
					actionCode = 0;
				}
			} else {
				if (selectedRow == 0) {
					actionCode = 1;
				}
			}
		} else {
			confirmed = 0;
		}
		// A confirm, or dialog state 2, acts on whichever element has focus: 1 returns "back", 0
		// returns "item chosen".
		if (confirmed == 1 || errorCode == 2) {
			if (actionCode == 1) {
				BaseInput.clearState();
				return 1;
			}
			else if (actionCode == 0) {
				return 0;
			}
		}

		return -1;
	}

	/**
	 * [绘制其他城池列表]
	 */
	public static void drawCityList() {
		PageFrame.setTitle((short) 924);
		DrawHelper.drawButton(supportBounds[0], supportBounds[1], 40, supportBounds[2], 2547,
				actionCode == 1);
		if (GameData.GameUtil.getItemCount("OtherCompList") != 0 && !isBusy) {
			/*------- x y width height scroll totalHeight ---------*/
			int[] LBCOL = app.ui.CityBattleScreen.getTabIndexArray("OtherCompList");
			/*!.有滚动条时不加宽 */
			int _width = LBCOL[2] + (app.ui.CityBattleScreen.drawItemRect("OtherCompList", LBCOL[0] + LBCOL[2], LBCOL[1] + 5, LBCOL[3] - 10) ? 0 : 20);
			// The previous clip is saved and restored after the rows, so later drawing is not cut
			// to the list area.
			int[] _old_clip = BasePaint.getClip();
			BasePaint.setClip(LBCOL[0], LBCOL[1], _width, LBCOL[3]);

			for (int i = 0; i < GameData.GameUtil.getItemCount("OtherCompList"); ++i) {
				int _item_bottom_y = GameData.GameUtil.getItemBottom("OtherCompList", i);

				/*!.只绘制可见区域内的条目 */
				if (_item_bottom_y - LBCOL[4] >= LBCOL[3] + 5) {
					continue;
				}

				int _item_top_y = _item_bottom_y - LBCOL[4];

				// LBCOL[5] divided by the item count is the average row height. With a total of
				// 300 and 10 items that is 30, so a row is drawn only while its top is above -27,
				// that is, not fully scrolled off the top. The count is never zero here because of
				// the check before the list is drawn.
				if ((LBCOL[5] / GameData.GameUtil.getItemCount("OtherCompList")) + _item_top_y - 3 > 0) {

					int y = LBCOL[1] + _item_bottom_y - LBCOL[4];
					DrawHelper.drawFrame(5, LBCOL[0], y, _width, rowHeight);

					if (selectedRow == i && actionCode == 0) {
						// The selection frame extends 3 pixels past the row on every side.
						DrawHelper.drawFrame(3, LBCOL[0] - 3, LayoutMath.alignEnd(LBCOL[1], -3, _item_bottom_y, LBCOL[4]),
								_width + 2 * 3, rowHeight + 2 * 3);
					}

					drawListItem(i, LBCOL[0] + 5, y, rowHeight);
				}
			}

			BasePaint.setClip(_old_clip[0], _old_clip[1], _old_clip[2], _old_clip[3]);

			/*!.显示总数 */
			String text = app.ui.CityBattleScreen.localize(272, "di_\u7ade\u9009\u603b\u6570", null) + (int) applicantTotal;
			short textX = GameDialogUi.panelRect[0];
			int textY = GameDialogUi.bottomY;
			DrawHelper.drawCenteredText(text, textX, textY + (DrawHelper.buttonHeight(40) - BasePaint.getFontHeight()) / 2, 1125928, 10452794, 0);

		} else {

			String text;

			text = TextFormat.formatLocalized(GameDialogUi.panelRect[5], -10, 5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, 5,
					"di_\u5217\u8868\u4e3a\u7a7a" /*列表为空*/, null);

			DrawHelper.drawText(text, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 13421772, 0, 0);

		}
	}

	/**
	 * [读取城池信息]
	 */
	public static void loadCityInfo(String s) {
		// Fields are read in a fixed order that must match the server's write order exactly, or
		// every following value shifts.
		if (BaseIO.readByte(s) == 0 /*有信息*/) {
			cityName = BaseIO.readUTF(s);
			cityLevel = BaseIO.readShort(s);
			cityType = BaseIO.readShort(s);
			cityOwner = BaseIO.readUTF(s);

			cityTimer = BaseIO.readInt(s);
			cityHeight = BaseIO.readInt(s);

			BuildPage.maxPage = cityTimer;
			BuildPage.buttonHeight = cityHeight;

			// The count is a signed byte, so at most 127 entries. A count of 0 leaves every array
			// empty.
			byte length = BaseIO.readByte(s);

			cityIds4 = new long[length];
			cityNames3 = new String[length];
			cityDescriptions = new String[length];
			cityFlags = new byte[length];
			cityBlob = new byte[length];
			byteData = new byte[length];
			cityStates2 = new byte[length];
			cityTypes = new byte[length];
			CityPageFlow.cityCount = length;

			for (int i = 0; i < length; i++) {
				cityIds4[i] = BaseIO.readLong(s);
				cityNames3[i] = BaseIO.readUTF(s);

				byteData[i] = BaseIO.readByte(s);
				cityDescriptions[i] = BaseIO.readUTF(s);

				cityFlags[i] = BaseIO.readByte(s);

				cityStates2[i] = BaseIO.readByte(s);

				cityTypes[i] = BaseIO.readByte(s);
				/*!.大于等于100时带有附加标记 */
				if (cityStates2[i] >= 100) {
					cityStates2[i] -= 100;
					cityBlob[i] = 1;
				}
			}

			// Only a reply that has city data clears the busy flag. Steps other than 0, 1, 2 and 4
			// do nothing further.
			DrawHelper.busy = false;
			// the fief list's pages asked for with fiefListMode set (the city menu's fief list, the
			// officers tab, BuildPage's paging: 1, 4) are this reply's steps 1 and 4, for this reply only
			int pageStep = cityStep;
			if (fiefListMode != 0) {
				cityStep = fiefListMode;
				fiefListMode = 0;
			}
			if (cityStep == 0) {

				CityPageFlow.listOffset = 30;

				int _buttonWidth = DrawHelper.buttonWidth(40);
				int gap = DrawMath.spacing(_buttonWidth, 4, GameDialogUi.panelRect[2], 3);

				long cityId;
				// For command type 99 the city id comes from startTime and the target name from
				// titleText, not from the current city selection.
				if (commandType == 99) {
					cityId = startTime;
					CityPageFlow.targetCityId = cityId;
					CityPageFlow.targetCityName = titleText;
				} else {
					cityId = CityData.cityIds[CityPageFlow.selectedCityIndex];
				}
				CityData.select(cityId);

				int _buttonHeight = DrawHelper.buttonHeight(40);

				int x, xsBuf;
				xsBuf = GameDialogUi.panelRect[0];
				// The close button is right-aligned: frame x plus frame width minus one button
				// width.
				CityPageFlow.closeButtonBounds = new int[] { xsBuf + GameDialogUi.panelRect[2] - _buttonWidth, GameDialogUi.bottomY, _buttonWidth, _buttonHeight };
				CityPageFlow.topTabBounds = new int[] { GameDialogUi.panelRect[0], GameDialogUi.bottomY, _buttonWidth, _buttonHeight };
				// the list's page (CityPageFlow state 30) draws and takes its return (2547, right) as
				// expelConfirmBounds and expelRect2, its previous page (2612, left) as expelRectB
				CityPageFlow.expelConfirmBounds = CityPageFlow.expelRect2 = CityPageFlow.closeButtonBounds;
				CityPageFlow.expelRectB = CityPageFlow.topTabBounds;
				// The third button slot starts after two buttons and two gaps. With frame x 10,
				// button width 60 and gap 8 it starts at 146.
				CityPageFlow.bottomTabBounds = new int[] { gap * 2 + (_buttonWidth * 2 + GameDialogUi.panelRect[0]), GameDialogUi.bottomY, _buttonWidth, _buttonHeight };

				x = AlignUtil.centerStart(_buttonWidth, 2, GameDialogUi.panelRect[0] + _buttonWidth + gap);
				int y = LayoutHelper.centerOffset(_buttonHeight, 2, GameDialogUi.bottomY);

				CityPageFlow.headerBounds = new int[] { x, y, PageFrame.boxWidth(), PageFrame.boxHeight() };

				CityPageFlow.initExpelList();

				cityStep = 0;
				CityPageFlow.cityId = 1;

			} else if (cityStep == 1) {
				BuildPage.setMode(0, 1);
				GameDialogUi.needsRefresh = true;
				// the city page's officers tab (CityListPage's mode 1) lists these fiefs as BuildPage draws
				// them; a row opens its fief (openSelected). The reply names the lords only
				// (cityDescriptions): no lord id is known, so the owner ids stay 0 and showOwner opens the
				// row picked
				if (CityListPage.mode == 1) {
					CityListPage.listData = cityIds4;
					CityListPage.cityIds = cityIds4;
					CityListPage.ownerIds = new long[length];
					// the rows of the city menu's fief list page (its list widget and what it draws)
					CityListPage.setRows(cityNames3, cityDescriptions);
					// a row picked there opens its fief (updateCityMenu's visit, requestVisit): the city and its
					// country, and by the reply's rows the fief, its lord, his level and its state, its id, its
					// level and its protection, as the world map's list reads the same reply (AttackPanel.onFiefListReply)
					visitCityName = cityName;
					visitLabel = cityOwner;
					memberNames = cityNames3;
					memberIds = cityIds4;
					memberTitles = cityDescriptions;
					memberLevels = new byte[length][];
					for (int i = 0; i < length; i++) {
						memberLevels[i] = new byte[] {cityFlags[i], cityTypes[i]};
					}
					memberFlags = byteData;
					memberStates = cityStates2;
				}
			} else if (cityStep == 2) {
				CityPageFlow.initExpelList();
			} else if (cityStep == 4) {
				BuildPage.setMode(4, 4);
				GameDialogUi.needsRefresh = true;
			}
			cityStep = pageStep;

		} else {
			DrawHelper.showTip(app.ui.CityBattleScreen.localize(137, "di_\u63d0\u793a\u6ca1\u6709\u57ce\u6c60", null) /*提示没有城池*/
			);
		}

		// Cleared on both paths, so a reply saying there is no city still ends the pending
		// request.
		CityPageFlow.infoPending = false;
	}

	/**
	 * [支援列表的按键处理]
	 * 返回 1：返回；0：选中列表项；-1：无操作
	 */
	public static int updateSupportSelection() {
		// This sets both exit and focus to the back button before returning, so the caller sees a
		// consistent "back" state.
		if (GameDialogUi.checkNewsReturn() == 0) {
			supportExitFlag = 1;
			supportActionCode = 1;
			return 1;
		}

		currentCityIndex = app.ui.CityBattleScreen.getDataIndex("SupportList");
		// the press state (0 read input, 2 the lit button or tapped row counts), as the other lists'
		// updates read it: pollDialog gives a box's answer, -1 with none open, and the list read no input
		int errorCode = DrawHelper.getPollState();
		int confirmed;
		if (errorCode == 0) {
			/*!.返回按钮*/
			if (BaseInput.isPointerAction(1, garrisonSlotsB[0], garrisonSlotsB[1], garrisonSlotsB[2], garrisonSlotsB[3])) {
				supportExitFlag = 1;
				supportActionCode = 1;
				DrawHelper.pressButton(garrisonSlotsB[0], garrisonSlotsB[1], garrisonSlotsB[2], garrisonSlotsB[3]);
			} else if (BaseInput.isSingleKeyPressed(262144)) {
				supportExitFlag = 1;
				supportActionCode = 1;
				DrawHelper.pressBack();
			}

			if (supportActionCode != 0) {

				if (BaseInput.isSingleKeyPressed(1)) {
					if (supportActionCode == 1) {
						supportActionCode = 0;
					}
					BaseInput.clearState();
					confirmed = 0;

				} else if (BaseInput.isSingleKeyPressed(65536)) {
					BaseInput.clearState();
					confirmed = 1;
				} else {
					// Unlike the other list, this key only moves focus from the back button to the
					// list and never back again.
					if (BaseInput.isSingleKeyPressed(2)) {
						if (supportActionCode == 1) {
							supportActionCode = 0;
						}
						BaseInput.clearState();
					}
					confirmed = 0;
				}
			} else {
				confirmed = 0;
			}

			selectedRow = app.ui.CityBattleScreen.handleListInput("SupportList", 3);

			if (GameData.GameUtil.getItemCount("SupportList") != 0) {
				if (selectedRow >= 10000) {
					selectedRow -= 10000;
					supportActionCode = 0;
					confirmed = 1;
				} else if (selectedRow == GameData.GameUtil.getItemCount("SupportList")) {
					selectedRow = GameData.GameUtil.getItemCount("SupportList") - 1;
					if (selectedRow == GameData.GameUtil.getItemCount("SupportList") - 1) {
						supportActionCode = 1;
					}
				} else if (selectedRow == -1) {
					selectedRow = 1;
					supportActionCode = 1;
				} else if (selectedRow <= -100) {
					selectedRow = -selectedRow - 100;
					supportActionCode = 0;
				}
			}
		} else {
			confirmed = 0;
		}
		// No state is cleared on return here, unlike the other list handler.
		if (confirmed == 1 || errorCode == 2) {
			if (supportActionCode == 1) {
				return 1;
			} else if (supportActionCode == 0) {
				return 0;
			}
		}

		return -1;
	}

	/**
	 * [绘制列表中的一行：图标、名称(等级)、官职]
	 * 
	 * @param index
	 * @param x
	 * @param y
	 * @param itemHeight
	 */
	public static void drawListItem(int index, int x, int y, int itemHeight) {
		/*** 是否为选中行 */
		boolean is = (currentCityIndex == index && actionCode == 0);
		// generalIcons, itemNames2, generalLevels and jobIds are indexed by the row, so each must
		// be at least as long as the list.
		short iconId = DrawHelper.iconResId(generalIcons[index], 0);

		/*** 获取图片高度 */
		int iconHeight = BaseRes.getResHeight(iconId, 0);
		/*** 获取图片宽度 */
		int iconWidth = BaseRes.getResWidth(iconId, 0);

		/*** 绘制图标 */
		int iconX = TextUtil.drawIcon(itemHeight, iconHeight, 2, y, iconId, x, 0, x, 5);
		/*** 名称(等级) */
		String iconText = android.support.v13.app.a_2.o(new StringBuilder().append(itemNames2[index]).append("("),
				app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
						new String[][] { { "\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), generalLevels[index], "") } }),
				")");
		x = iconX + iconWidth;
		// barY is used here as the horizontal gap between the icon and the text.
		int textX = barY + x;
		int nameY = TextUtil.centerY(fontHeight, 2, rowHeight, 2, y);
		StringBuilder builder = DrawHelper.drawLine(is ? 8321219 : GameDialogUi.colors[2], iconText, textX, nameY, 0)
				.append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null));

		/*** 绘制官职 */
		iconText = LayoutHelper.appendJobName(jobIds[index], builder);
		textX = x + barY;
		// The job line sits one font height below the name line within the same row.
		int jobY = TextUtil.centerY(fontHeight, 2, rowHeight, 2, y + fontHeight);
		BasePaint.setColor(is ? 3381657 : GameDialogUi.colors[2]);
		BasePaint.drawString(iconText, textX, jobY, 0);
	}

	/*!.发送强制驱逐请求 */
	public static void sendForceExpelRequest(long id, String str, long advanceID) {
		// The stream is opened, written and closed in this order. The layout is the byte 0, then
		// id, then advanceID, sent as request 4882.
		BaseIO.openDos("reqCityForceExpel");
		BaseIO.writeByte("reqCityForceExpel", (byte) 0);
		BaseIO.writeLong("reqCityForceExpel", id);
		BaseIO.writeLong("reqCityForceExpel", advanceID);
		byte[] data = BaseIO.dos2DataArray("reqCityForceExpel");
		BaseIO.closeDos("reqCityForceExpel");

		GameData.GameUtil.sendRequest((short) 4882, data);
	}

   public static int panelState;

   public static int[] noticeRect;

   public static int[] supportEntryRect;

   public static int compListIndex;

   public static boolean ownerMode;

   public static int nextStage;

   public static boolean reportPending;

   public static byte returnState;

   public static int frameX;

   public static short[] levelTable;

   public static short[] costTable;

   public static int otherCompIndex;

   public static short[] wallTable;

   public static int listResult;

   public static int defaultCompIndex;

   public static byte[] flagBytes;

   public static int backIndex;

   public static int[] labelButtonRect;

   public static int lineCount;

   public static int[] otherButtonRect;

   public static int[] exitButtonRect;

   public static int supportFocus;

   public static int[] signUpRect;

   public static int footerCount;

   public static byte dialogKind;

   public static int focusedIndex;

   public static int[] mainCloseRect;

   public static short[] rangeTable;

   public static int mainFocus;

   public static int pageIndex2;

   public static long remainTime;

   public static int accessMode;

   public static int[] accessRect;

   public static boolean accessLoaded;

   public static int[] listStatus;

   public static String[] listNames2;

   public static long userId;

   public static boolean needsRefresh;

   public static byte modeIndex;

   public static int chatTextLeft;

   public static int chatLineOffset;

   /**
    * Runs one tick of whichever campaign menu menuState selects. Returns -1 normally and 0 when
    * the expedition or social lookup step reports back. State 54 returns handleTouchInput's value.
    * Those early returns skip the trailing redraw for finished.
    */
   public static int updateState() {
      switch(menuState) {
      case 0: {
         int result;
         decide: {
            // When checkNewsReturn() gives 0 the tick is treated as a close, and the panel is
            // dismissed.
            if(GameDialogUi.checkNewsReturn() != 0) {
               int touchState = DrawHelper.getTouchState();
               boolean confirmed;
               if(touchState == 0) {
                  if(BaseInput.isPointerAction(1, mainCloseRect[0], mainCloseRect[1], mainCloseRect[2], mainCloseRect[3])) {
                     mainFocus = 0;
                     DrawHelper.onRectPress(mainCloseRect[0], mainCloseRect[1], mainCloseRect[2], mainCloseRect[3]);
                  } else if(BaseInput.isSingleKeyPressed(262144)) {
                     mainFocus = 0;
                     DrawHelper.onCancel();
                     // the back key presses the return button, as its tap does (onCancel presses nothing)
                     DrawHelper.setRect(mainCloseRect[0], mainCloseRect[1], mainCloseRect[2], mainCloseRect[3]);
                  }

                  if(BaseInput.isPointerAction(1, noticeRect[0], noticeRect[1], noticeRect[2], noticeRect[3])) {
                     mainFocus = 1;
                     DrawHelper.onRectPress(noticeRect[0], noticeRect[1], noticeRect[2], noticeRect[3]);
                  }

                  if(BaseInput.isPointerAction(1, supportEntryRect[0], supportEntryRect[1], supportEntryRect[2], supportEntryRect[3])) {
                     mainFocus = 2;
                     DrawHelper.onRectPress(supportEntryRect[0], supportEntryRect[1], supportEntryRect[2], supportEntryRect[3]);
                  } else if(BaseInput.isSingleKeyPressed(131072)) {
                     mainFocus = 2;
                     DrawHelper.onCancel();
                  }

                  // Keys 8 and 2 step focus 0 to 2 to 1 to 0. The block below steps it the
                  // opposite way.
                  if(BaseInput.isSingleKeyPressed(8) || BaseInput.isSingleKeyPressed(2)) {
                     if(mainFocus == 1) {
                        mainFocus = 0;
                     } else if(mainFocus == 0) {
                        mainFocus = 2;
                     } else if(mainFocus == 2) {
                        mainFocus = 1;
                     }

                     BaseInput.clearState();
                  }

                  if(BaseInput.isSingleKeyPressed(4) || BaseInput.isSingleKeyPressed(1)) {
                     if(mainFocus == 1) {
                        mainFocus = 2;
                     } else if(mainFocus == 0) {
                        mainFocus = 1;
                     } else if(mainFocus == 2) {
                        mainFocus = 0;
                     }

                     BaseInput.clearState();
                  }

                  if(BaseInput.isSingleKeyPressed(65536)) {
                     BaseInput.clearState();
                     confirmed = true;
                  } else {
                     confirmed = false;
                  }
               } else {
                  confirmed = false;
               }

               // touchState 2 confirms the focused button even without the confirm key. Any
               // nonzero touchState skips pointer and key handling for this tick.
               if(confirmed || touchState == 2) {
                  if(mainFocus == 0) {
                     result = 4;
                     break decide;
                  }

                  if(mainFocus == 1) {
                     result = 5;
                     break decide;
                  }

                  if(mainFocus == 2) {
                     // ownerState[0] 0 or 1 requests the role list at once, and sets supportChoice
                     // to 0 or 1 for the back navigation from state 52. ownerState[0] 2, or a
                     // supportChoice of 2 that is already set, opens the competitor menu instead.
                     if(ownerState[0] == 0) {
                        ownerMode = true;
                        supportChoice = 0;
                        finished = true;
                        result = 0;
                        break decide;
                     }

                     if(ownerState[0] == 1) {
                        supportChoice = 1;
                        finished = true;
                        ownerMode = false;
                        result = 1;
                        break decide;
                     }

                     if(supportChoice == 2 || ownerState[0] == 2) {
                        supportChoice = 2;
                        ownerMode = false;
                        result = 2;
                        break decide;
                     }
                  }
               }

               // Once the campaign time has run out, the role list and campaign info are requested
               // a single time. finished stops this from repeating on later ticks.
               if(getCampaignRemainTime() == 0L && !finished) {
                  sendCampaignRoleList(cityId, cityName);
                  requestCampaignInfo(cityId, cityName);
                  finished = true;
               }

               // finished forces a redraw every tick from here on, and the end of the method does
               // the same.
               if(finished) {
                  DrawHelper.needsRedraw = true;
               }

               result = -1;
            } else {
               result = 4;
            }
         }

         if(result == 0) {
            sendCampaignRoleList(cityId, cityName);
         } else if(result == 1) {
            sendCampaignRoleList(cityId, cityName);
         } else if(result == 2) {
            // The competitor menu always opens at defaultCompIndex, not at the last position used.
            compListIndex = defaultCompIndex;
            menuState = 2;
            initCompMenu();
         } else if(result == 4) {
            panelState = 0;
            // the city panel's page again, as the lord's and the battle's campaign pages (12, 22) close
            pageIndex = 0;
         } else if(result == 5) {
            // closing stays true while the notice is open, and state 67 clears it on return.
            closing = true;
            menuState = 67;
            showAnnounce(announceKey);
            // its text page, which state 67 draws (drawHeader: the box activeTitle, the text announceKey) and runs
            // (updateInput: the return buttonBounds4): the campaign's notes, as the country levy's notes open it
            showTextPage(commandStatus);
         }
         break;
      }
      case 6: {
         int result;
         if(GameDialogUi.checkNewsReturn() != 0) {
            // Both indices follow the list's current data index on every tick, so the branches
            // below act on the highlighted row.
            listSelectedItem = currentCityIndex = CityBattleScreen.getDataIndex("SupportSB");
            int touchState = DrawHelper.getTouchState();
            boolean confirmed;
            if(touchState == 0) {
               if(BaseInput.isPointerAction(1, exitButtonRect[0], exitButtonRect[1], exitButtonRect[2], exitButtonRect[3])) {
                  supportFocus = 4;
                  DrawHelper.onRectPress(exitButtonRect[0], exitButtonRect[1], exitButtonRect[2], exitButtonRect[3]);
               } else if(BaseInput.isPointerAction(1, otherButtonRect[0], otherButtonRect[1], otherButtonRect[2], otherButtonRect[3])) {
                  supportFocus = 1;
                  DrawHelper.onRectPress(otherButtonRect[0], otherButtonRect[1], otherButtonRect[2], otherButtonRect[3]);
               } else if(BaseInput.isPointerAction(1, labelButtonRect[0], labelButtonRect[1], labelButtonRect[2], labelButtonRect[3])) {
                  supportFocus = 0;
                  DrawHelper.onRectPress(labelButtonRect[0], labelButtonRect[1], labelButtonRect[2], labelButtonRect[3]);
               }

               // Focus 2 is the list itself, so arrow and confirm keys are left to handleListInput
               // rather than moving the buttons' focus.
               if(supportFocus != 2) {
                  if(BaseInput.isSingleKeyPressed(1)) {
                     if(supportFocus == 1) {
                        supportFocus = 0;
                     } else if(supportFocus == 2) {
                        supportFocus = 1;
                     } else if(supportFocus == 4) {
                        supportFocus = 2;
                     }

                     BaseInput.clearKeyEvent();
                     confirmed = false;
                  } else if(BaseInput.isSingleKeyPressed(65536)) {
                     BaseInput.clearState();
                     confirmed = true;
                  } else {
                     if(BaseInput.isSingleKeyPressed(2)) {
                        if(supportFocus == 0) {
                           supportFocus = 1;
                        } else if(supportFocus == 1) {
                           supportFocus = 2;
                        } else if(supportFocus == 2) {
                           supportFocus = 4;
                        }

                        BaseInput.clearKeyEvent();
                     }

                     confirmed = false;
                  }
               } else {
                  confirmed = false;
               }

               listResult = CityBattleScreen.handleListInput("SupportSB", 3);
               if(GameUtil.getCount("SupportSB") != 0) {
                  // Decodes handleListInput for SupportSB. 10000 or more means a row was picked
                  // and confirms it (10003 is row 3). A value equal to the row count means the
                  // cursor went past the last row, so focus moves to exit. -1 means it went above
                  // the first row, so focus moves to the other button. -100 or less puts focus
                  // back on the list (-105 is row 5). Nothing is decoded while the list is empty.
                  if(listResult >= 10000) {
                     listResult -= 10000;
                     supportFocus = 2;
                     confirmed = true;
                  } else if(listResult == GameUtil.getCount("SupportSB")) {
                     // The assignment clamps listResult to the last row index before focus moves
                     // to the exit button.
                     if((listResult = GameUtil.getCount("SupportSB") - 1) == GameUtil.getCount("SupportSB") - 1) {
                        supportFocus = 4;
                     }
                  } else if(listResult == -1) {
                     listResult = 1;
                     supportFocus = 1;
                  } else if(listResult <= -100) {
                     listResult = -listResult - 100;
                     supportFocus = 2;
                  }
               }
            } else {
               confirmed = false;
            }

            if(confirmed || touchState == 2) {
               // Focus 3 maps to the same close result as 4. This method sets only 0, 1, 2 and 4.
               if(supportFocus == 3) {
                  result = 4;
               } else if(supportFocus == 2) {
                  result = 2;
               } else if(supportFocus == 1) {
                  result = 1;
               } else if(supportFocus == 0) {
                  result = 0;
               } else if(supportFocus == 4) {
                  result = 4;
               } else {
                  result = -1;
               }
            } else {
               result = -1;
            }
         } else {
            result = 4;
         }

         if(result == 2) {
            pageIndex2 = 0;
            DrawHelper.showText(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
            // cachedCount is 0 only when the player's own name starts with the chosen item name
            // and ends with ">"; otherwise it is 1. It later picks the contactTable row when
            // cityKind is 0.
            if(RoleData.name.startsWith(itemNames2[currentCityIndex])) {
               if(RoleData.name.endsWith(">")) {
                  cachedCount = 0;
               } else {
                  cachedCount = 1;
               }
            } else {
               cachedCount = 1;
            }

            gridLevelIndex = 0;
            sendCampaignInfoRequest(0L, cityName, 0L, itemNames2[currentCityIndex]);
         } else if(result == 1) {
            menuState = 8;
            // Goes to the other-competitor list, starting at otherCompIndex.
            initOtherList(otherCompIndex);
         } else if(result != 3) {
            if(result == 4) {
               menuState = 0;
            } else if(result == 0) {
               pageIndex2 = 2;
               if(RoleData.name.startsWith(labelNames[0])) {
                  if(RoleData.name.endsWith(">")) {
                     cachedCount = 0;
                  } else {
                     cachedCount = 1;
                  }
               } else {
                  cachedCount = 1;
               }

               gridLevelIndex = 0;
               sendCampaignInfoRequest(0L, cityName, 0L, labelNames[0]);
            }
         }
         break;
      }
      case 4: {
         int result;
         decide: {
            if(GameDialogUi.checkNewsReturn() != 0) {
               listSelectedItem = currentCityIndex = CityBattleScreen.getDataIndex("ReportCompList");
               int touchState = DrawHelper.getTouchState();
               boolean confirmed;
               if(touchState == 0) {
                  // footerCount: 2 is the back button, 1 is sign-up, 0 is the list. Key 262144 and
                  // key 131072 work as shortcuts for the two buttons.
                  if(BaseInput.isPointerAction(1, supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3])) {
                     footerCount = 2;
                     DrawHelper.onRectPress(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
                  } else if(BaseInput.isSingleKeyPressed(262144)) {
                     footerCount = 2;
                     DrawHelper.onCancel();
                  }

                  if(BaseInput.isPointerAction(1, signUpRect[0], signUpRect[1], signUpRect[2], signUpRect[3])) {
                     footerCount = 1;
                     DrawHelper.onRectPress(signUpRect[0], signUpRect[1], signUpRect[2], signUpRect[3]);
                  } else if(BaseInput.isSingleKeyPressed(131072)) {
                     footerCount = 1;
                     DrawHelper.onCancel();
                  }

                  // Key 1 moves focus 2 to 1 to 0, and key 2 moves 1 to 2 to 0. With focus on the
                  // list (0), the keys go to the list instead.
                  if(footerCount != 0) {
                     if(BaseInput.isSingleKeyPressed(1)) {
                        if(footerCount == 1) {
                           footerCount = 0;
                        } else if(footerCount == 2) {
                           footerCount = 1;
                        }

                        BaseInput.clearKeyEvent();
                        confirmed = false;
                     } else if(BaseInput.isSingleKeyPressed(65536)) {
                        BaseInput.clearKeyEvent();
                        confirmed = true;
                     } else {
                        if(BaseInput.isSingleKeyPressed(2)) {
                           if(footerCount == 2) {
                              footerCount = 0;
                           } else if(footerCount == 1) {
                              footerCount = 2;
                           }

                           BaseInput.clearKeyEvent();
                        }

                        confirmed = false;
                     }
                  } else {
                     confirmed = false;
                  }

                  listResult = CityBattleScreen.handleListInput("ReportCompList", 3);
                  if(GameUtil.getCount("ReportCompList") != 0) {
                     // Same result encoding as the support list, except that picking a row focuses
                     // the list (0) rather than a button.
                     if(listResult >= 10000) {
                        listResult -= 10000;
                        footerCount = 0;
                        confirmed = true;
                     } else if(listResult == GameUtil.getCount("ReportCompList")) {
                        if((listResult = GameUtil.getCount("ReportCompList") - 1) == GameUtil.getCount("ReportCompList") - 1) {
                           footerCount = 1;
                        }
                     } else if(listResult == -1) {
                        listResult = 1;
                        footerCount = 2;
                     } else if(listResult <= -100) {
                        listResult = -listResult - 100;
                        footerCount = 0;
                     }
                  }
               } else {
                  confirmed = false;
               }

               if(confirmed || touchState == 2) {
                  BaseInput.clearState();
                  if(footerCount == 2) {
                     result = 0;
                     break decide;
                  }

                  if(footerCount == 0) {
                     result = 1;
                     break decide;
                  }

                  if(footerCount == 1) {
                     result = 2;
                     break decide;
                  }
               }

               // After a report request, redraw every tick. Nothing here clears reportPending.
               if(reportPending) {
                  DrawHelper.needsRedraw = true;
               }

               result = -1;
            } else {
               result = 0;
            }
         }

         if(result == 0) {
            menuState = 0;
         } else if(result == 1) {
            reportPending = true;
            pageIndex2 = 0;
            if(RoleData.name.startsWith(itemNames2[currentCityIndex])) {
               if(RoleData.name.endsWith(">")) {
                  cachedCount = 0;
               } else {
                  cachedCount = 1;
               }
            } else {
               cachedCount = 1;
            }

            gridLevelIndex = 0;
            sendCampaignInfoRequest(0L, cityName, 0L, itemNames2[currentCityIndex]);
         } else if(result == 2) {
            DrawHelper.showText(CityBattleScreen.localize(290, "di_\u8054\u7f51\u62a5\u540d\u4e2d", null));
            // Sign-up sends the owner campaign control in mode 0. The same call from state 52 uses
            // mode 1 and the item name.
            requestCityOwnerCampaignCtrl(cityId, cityName, 0L, null, 0);
         }
         break;
      }
      case 2:
         runMenuTick();
         break;
      case 12:
         update();
         break;
      case 14: {
         int result;
         if(GameDialogUi.checkNewsReturn() != 0) {
            // fill the access list once, when its data has arrived
            if(accessTable != null && accessTable[0] != null && !accessLoaded) {
               // Adds one row of height rowHeight for each element of accessTable[0]. accessLoaded
               // stops a later tick from adding the rows again.
               for(int row = 0; row < accessTable[0].length; ++row) {
                  GameUtil.addRow("AccessSupportList", rowHeight);
               }

               GameUtil.setSelected("AccessSupportList", 0);
               accessLoaded = true;
            }

            currentCityIndex = CityBattleScreen.getDataIndex("AccessSupportList");
            int touchState = DrawHelper.getTouchState();
            boolean confirmed;
            if(touchState == 0) {
               if(BaseInput.isPointerAction(1, accessRect[0], accessRect[1], accessRect[2], accessRect[3])) {
                  accessMode = 1;
                  DrawHelper.onRectPress(accessRect[0], accessRect[1], accessRect[2], accessRect[3]);
               } else if(BaseInput.isSingleKeyPressed(262144)) {
                  accessMode = 1;
                  DrawHelper.onCancel();
               }

               // accessMode 1 is the back button and 0 is the list. Both key 1 and key 2 only move
               // focus from the button down to the list.
               if(accessMode != 0) {
                  if(BaseInput.isSingleKeyPressed(1)) {
                     if(accessMode == 1) {
                        accessMode = 0;
                     }

                     BaseInput.clearState();
                     confirmed = false;
                  } else if(BaseInput.isSingleKeyPressed(65536)) {
                     BaseInput.clearState();
                     confirmed = true;
                  } else {
                     if(BaseInput.isSingleKeyPressed(2)) {
                        if(accessMode == 1) {
                           accessMode = 0;
                        }

                        BaseInput.clearState();
                     }

                     confirmed = false;
                  }
               } else {
                  confirmed = false;
               }

               listResult = CityBattleScreen.handleListInput("AccessSupportList", 3);
               if(GameUtil.getCount("AccessSupportList") != 0) {
                  // Same result encoding as the support list. Every outcome except moving above
                  // the top leaves focus on the list.
                  if(listResult >= 10000) {
                     listResult -= 10000;
                     accessMode = 0;
                     confirmed = true;
                  } else if(listResult == GameUtil.getCount("AccessSupportList")) {
                     if((listResult = GameUtil.getCount("AccessSupportList") - 1) == GameUtil.getCount("AccessSupportList") - 1) {
                        accessMode = 0;
                     }
                  } else if(listResult == -1) {
                     listResult = 1;
                     accessMode = 1;
                  } else if(listResult <= -100) {
                     listResult = -listResult - 100;
                     accessMode = 0;
                  }
               }
            } else {
               confirmed = false;
            }

            // Keeps redrawing until the access data has arrived and the list is filled.
            if(!accessLoaded) {
               DrawHelper.needsRedraw = true;
            }

            if(confirmed || touchState == 2) {
               if(accessMode == 1) {
                  result = 0;
               } else if(accessMode == 0) {
                  result = 1;
               } else {
                  result = -1;
               }
            } else {
               result = -1;
            }
         } else {
            result = 1;
         }

         if(result == 0) {
            menuState = 12;
         } else if(result == 1) {
            // Looking up the player's own name only shows a warning and leaves the state
            // unchanged.
            if(contactTable[0][currentCityIndex].equals(RoleData.name)) {
               DrawHelper.showWarning(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null));
            } else {
               // nextStage 0 brings state 65 back to this access list after the lookup.
               nextStage = 0;
               SocialPage.callbackKind = 0;
               LayoutHelper.submitTimedText(-1L, contactTable[0][currentCityIndex], 1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null);
               menuState = 65;
            }
         }
         break;
      }
      case 18: {
         int choice = updateSelection();
         if(choice == 4) {
            menuState = 12;
            initAccessLabels();
         } else if(choice != 3) {
            if(choice == 2) {
               // The contact row is cachedCount when cityKind is 0 and always row 1 for any other
               // cityKind.
               if(contactTable[cityKind == 0?cachedCount:1][focusedIndex].equals(RoleData.name)) {
                  DrawHelper.showWarning(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null));
               } else {
                  nextStage = 1;
                  SocialPage.callbackKind = 0;
                  LayoutHelper.submitTimedText(-1L, contactTable[cityKind == 0?cachedCount:1][focusedIndex], 1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null);
                  menuState = 65;
               }
            } else if(choice == 1) {
               initSupportList();
               menuState = 68;
               // returnState records where the support list was opened from, and state 68 reads it
               // when going back.
               returnState = 18;
            } else if(choice == 0) {
               if(listNames2[currentCityIndex].equals(RoleData.name)) {
                  DrawHelper.showWarning(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null));
               } else {
                  nextStage = 1;
                  SocialPage.callbackKind = 0;
                  LayoutHelper.submitTimedText(-1L, listNames2[currentCityIndex], 1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null);
                  menuState = 65;
               }
            }
         }
         break;
      }
      case 64: {
         int expedition = AttackPanel.updateExpedition();
         // An expedition result of 0 or -100 is passed up as 0, and the state stays 64.
         if(expedition == 0 || expedition == -100) {
            return 0;
         }
         break;
      }
      case 65: {
         // pendingState 0 returns 0 every tick, and -1 is reset to 0. Only 1, together with
         // advanceDiplomacy() returning 0, leaves this wait state.
         byte pending = SocialPage.pendingState;
         if(pending == 0) {
            return 0;
         }

         if(pending == -1) {
            SocialPage.pendingState = 0;
         } else if(pending == 1 && SocialPage.advanceDiplomacy() == 0) {
            // nextStage records which state started the lookup: 0 from 14, 1 from 18, 2 from 52, 3
            // from 68. Any value outside 0 to 4 returns 0 and stays in state 65.
            if(nextStage == 0) {
               menuState = 14;
            } else if(nextStage == 1) {
               menuState = 18;
            } else if(nextStage == 2) {
               menuState = 52;
            } else if(nextStage == 3) {
               menuState = 68;
            } else {
               if(nextStage != 4) {
                  return 0;
               }

               menuState = 2;
            }
         }
         break;
      }
      case 22:
         updateBattleMenu();
         break;
      case 52: {
         int choice = updateSelection();
         if(choice == 0) {
            String name = itemNames2[currentCityIndex];
            // The looked-up name depends on the page that opened state 52. 0 uses the list's
            // selected item, 1 uses listNames2, 2 uses the first label. Any other value keeps
            // itemNames2 at currentCityIndex.
            switch(pageIndex2) {
            case 0:
               name = itemNames2[listSelectedItem];
               break;
            case 1:
               name = listNames2[currentCityIndex];
               break;
            case 2:
               name = labelNames[0];
               break;
            }

            if(name.equals(RoleData.name)) {
               DrawHelper.showWarning(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null));
            } else {
               nextStage = 2;
               SocialPage.callbackKind = 0;
               LayoutHelper.submitTimedText(-1L, name, 1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null);
               menuState = 65;
            }
         } else if(choice == 1) {
            menuState = 68;
            initSupportList();
            returnState = 52;
         } else if(choice == 2) {
            if(contactTable[cityKind == 0?cachedCount:1][focusedIndex].equals(RoleData.name)) {
               DrawHelper.showWarning(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null));
            } else {
               nextStage = 2;
               SocialPage.callbackKind = 0;
               LayoutHelper.submitTimedText(-1L, contactTable[cityKind == 0?cachedCount:1][focusedIndex], 1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null);
               menuState = 65;
            }
         } else if(choice == 3) {
            requestCityOwnerCampaignCtrl(cityId, cityName, 0L, itemNames2[currentCityIndex], 1);
            DrawHelper.showText(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
         } else if(choice == 4) {
            // Going back depends on how the support flow started. ownerMode or supportChoice 0
            // goes to the report list, and 1 goes to the support list. Otherwise ownerState[0] of
            // 1 goes to the main menu and anything else goes to the competitor menu.
            if(!ownerMode) {
               if(supportChoice != 0) {
                  if(supportChoice == 1) {
                     menuState = 6;
                  } else if(ownerState[0] == 1) {
                     menuState = 0;
                  } else {
                     menuState = 2;
                     initCompMenu();
                  }
               } else {
                  menuState = 4;
               }
            } else {
               menuState = 4;
            }
         }
         break;
      }
      case 54:
         // handleTouchInput's value is returned as is, so the redraw for finished below does not
         // run for this state.
         return handleTouchInput();
      case 66:
         handleComfiefCommand();
         break;
      case 67:
         // When the notice closes, the main menu is restored.
         if(updateInput() == 0) {
            menuState = 0;
            closing = false;
         }
         break;
      case 68: {
         int choice = updateSupportSelection();
         if(choice == 1) {
            // && binds tighter than ||, so this reads (modeIndex 0 and supportChoice 1) or
            // (returnState 52 and supportChoice 2). Either case reopens state 52 at row 0.
            if(modeIndex == 0 && supportChoice == 1 || returnState == 52 && supportChoice == 2) {
               currentCityIndex = 0;
               menuState = 52;
            } else if(modeIndex == 1) {
               currentCityIndex = backIndex;
               menuState = 18;
            } else {
               menuState = 52;
            }
         } else if(choice == 0) {
            // supportChoice 0, 1 and 2 act the same way here. Any other value ignores the
            // selection.
            if(supportChoice == 2) {
               if(contactTable[cityKind == 0?cachedCount:1][currentCityIndex].equals(RoleData.name)) {
                  DrawHelper.showWarningTimed(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null), 1);
               } else {
                  // This path sends the role request directly and shows the text itself, where the
                  // other states go through submitTimedText.
                  SocialPage.requestRoleInfo(-1L, contactTable[cityKind == 0?cachedCount:1][currentCityIndex]);
                  nextStage = 3;
                  DrawHelper.showText(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                  menuState = 65;
                  SocialPage.callbackKind = 0;
               }
            } else if(supportChoice == 1) {
               if(contactTable[cityKind == 0?cachedCount:1][currentCityIndex].equals(RoleData.name)) {
                  DrawHelper.showWarningTimed(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null), 1);
               } else {
                  SocialPage.requestRoleInfo(-1L, contactTable[cityKind == 0?cachedCount:1][currentCityIndex]);
                  nextStage = 3;
                  DrawHelper.showText(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                  menuState = 65;
                  SocialPage.callbackKind = 0;
               }
            } else if(supportChoice == 0) {
               if(contactTable[cityKind == 0?cachedCount:1][currentCityIndex].equals(RoleData.name)) {
                  DrawHelper.showWarningTimed(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null), 1);
               } else {
                  SocialPage.requestRoleInfo(-1L, contactTable[cityKind == 0?cachedCount:1][currentCityIndex]);
                  nextStage = 3;
                  DrawHelper.showText(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                  menuState = 65;
                  SocialPage.callbackKind = 0;
               }
            }
         }
         break;
      }
      case 8: {
         int choice = updateOtherCompSelection();
         if(choice == 1) {
            menuState = 6;
         } else if(choice == 0) {
            pageIndex2 = 0;
            if(RoleData.name.startsWith(itemNames2[currentCityIndex])) {
               if(RoleData.name.endsWith(">")) {
                  cachedCount = 0;
               } else {
                  cachedCount = 1;
               }
            } else {
               cachedCount = 1;
            }

            gridLevelIndex = 0;
            // Matches the support list's confirm path but shows no request text.
            sendCampaignInfoRequest(0L, cityName, 0L, itemNames2[currentCityIndex]);
         }
         break;
      }
      default:
         break;
      }

      // Applies to every state that ends with break, so finished keeps the screen redrawing.
      if(finished) {
         DrawHelper.needsRedraw = true;
      }

      return -1;
   }

  public static int listTotal;

  public static int m_page;

  public static byte requestType;

  public static int baseX;

  public static byte dialogType;

  public static String emptyPlayerText;

  public static int baseY;

  public static boolean playerListEmpty;

  public static int depthLimit;

  public static int[] valueTable;

  public static String[] optionNames;

  public static byte confirmType;

  public static int tickCount;

  public static boolean initialized;

  /**
   * Draws the city menu. The frame and screen come first, then the content for tab selectedIndex
   * (0 to 4), then the location label and switch button, which are drawn on every tab. A
   * selectedIndex outside 0 to 4 draws only the frame, the label and the switch.
   */
  public static void drawCityPage() {
    short[] layout = SupportPanel.baseLayout;
    valneRen.gameHD.IndexMath.drawPanel(layout[0], layout[1], layout[2], layout[3], 9229);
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
        // the info row chosen in updateCityMenu is the one drawn lit
        m_page = infoSelection;
        // Labels and values are paired by index 0 to 10, so reordering one array means reordering
        // the other.
        String[] labels = { app.ui.CityBattleScreen.localize(192, "di_\u57ce\u4e3b", null),
            app.ui.CityBattleScreen.localize(191, "di_\u5c5e\u56fd", null),
            app.ui.CityBattleScreen.localize(190, "di_\u89c4\u6a21", null),
            app.ui.CityBattleScreen.localize(193, "di_\u5929\u8d4b", null),
            app.ui.CityBattleScreen.localize(194, "di_\u7a0e\u7387", null),
            AppCore.TextMetrics.appendLocalized(1984, "di_\u6807\u9898\u5c01\u5730",
                null, new StringBuilder(), ":"),
            app.ui.CityBattleScreen.localize(130, "di_\u57ce\u5899", null),
            AppCore.TextMetrics.appendLocalized(195, "di_\u9a7b\u9632",
                null, new StringBuilder(), ":"),
            AppCore.TextMetrics.appendLocalized(196, "di_\u4fee\u8def",
                null, new StringBuilder(), ":"),
            AppCore.TextMetrics.appendLocalized(2782, "di_\u56fe\u817e",
                null, new StringBuilder(), ":"),
            AppCore.TextMetrics.appendLocalized(2789, "di_\u70ae\u5854",
                null, new StringBuilder(), ":") };
        String[] values = new String[11];
        values[0] = CityData.getOwnerName(cityId);
        values[1] = CountryData.countryName;
        // the city's own country (its row of the city table), not the player's, which only the
        // country page fills
        int countryRow = CityData.getCountry(cityId);
        if (countryRow >= 0 && countryRow < CityData.countryNames.length) {
          values[1] = CityData.countryNames[countryRow];
        }
        int scaleIndex = CityData.getScaleIndex(cityId);
        values[2] = CityData.typeNames[scaleIndex];
        // Shows the talent name, a plus sign, the bonus and a percent sign, e.g. a bonus of 5
        // gives "+5%".
        values[3] = String.valueOf(CityData.talentName(CityData.getTalentType(cityId))) + "+"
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
          totemName = app.ui.CityBattleScreen.localize(2274, "di_\u65e0", null);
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
        int firstY = AppCore.TextMetrics.alignX(buttonHeight, fontHeight, 2, altIcons[1] + gap);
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
            int maxWidth = LayoutMath.remainingWidth(8, altIcons[2] / 2, -35)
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
            int maxWidth = LayoutMath.remainingWidth(8, altIcons[2] / 2, -35)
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
            int maxWidth = LayoutMath.remainingWidth(8, altIcons[2] / 2, -35)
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
        if (app.ui.CityBattleScreen.uniqueLongsForKey(cityId).length > 0) {
          DrawHelper.drawButton(cityPower[0], cityPower[1], 41, cityPower[2], 2049, (m_page == 10 && focused));
        } else {
          DrawHelper.drawButton(cityPower[0], cityPower[1], 41, cityPower[2], 2050, (m_page == 10 && focused));
        }
        // its word over the image, as the world map's city panel draws it over the same image (its
        // buttons intocityfief 2049 进入封地, kinginfoopen 2050 开辟封地); the image carries none, or
        // the panel's word would stand on it
        String fiefWord = app.ui.CityBattleScreen.uniqueLongsForKey(cityId).length > 0 ? "\u8fdb\u5165\u5c01\u5730" : "\u5f00\u8f9f\u5c01\u5730";
        DrawHelper.drawText(fiefWord, cityPower[0] + (cityPower[2] - BasePaint.getStringWidth(fiefWord)) / 2,
            cityPower[1] + (cityPower[3] - BasePaint.getFontHeight()) / 2, m_page == 10 && focused ? 16776960 : 16777215, 0, 0);
        String notice = CityData.getNotice(cityId);
        String noticeLine = app.ui.CityBattleScreen.localize(1899, "di_\u6807\u9898\u516c\u544a",
            null) + ": " + notice;
        // The notice marquee stops short of the right edge to leave room for a type-8 button.
        DrawHelper.drawMarquee(noticeLine, areaRect[0] + 15,
            AlignUtil.centerStart(cityPositions[3], 2, cityPositions[1]),
            areaRect[2] - 50 - DrawHelper
            .getButtonWidth(8), 16383799);
      }
    } else if (tab == 1 && altIcons != null) {
      // officers: the fief rows alone, inside the tab's content (the dialog's frame and buttons are not the tab's)
      BuildPage.drawBuildRows(altIcons);
    } else if (tab == 1) {
      BuildPage.drawBuildList();
    } else if (tab == 2) {
      // player list
      boolean focused = (focusArea == 1);
      // the row chosen (the tab's update moves playerSelection)
      layoutIndex = playerSelection;
      BaseRes.drawPng(3309, altIcons[0] + 10, altIcons[1] + 5, 0);
      int playerCount = GameUtil.getItemCount("player");
      // The list is drawn only when cityList is set and there are items. Otherwise the empty text
      // is shown and playerListEmpty is set.
      if (cityList != null && playerCount != 0) {
        int[] listRect = app.ui.CityBattleScreen.getTabIndexArray("player");
        int listX = listRect[0];
        int listY = listRect[1];
        int listWidth = listRect[2];
        int listHeight = listRect[3];
        // When no scroll bar is drawn, rows widen by 20 pixels to fill the space the bar would
        // use.
        int rowWidth = listWidth
            + (app.ui.CityBattleScreen.drawItemRect("player", listX + listWidth, listY + 5, listHeight - 10) ? 0 : 20);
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
          if (itemY - listRect[4] <= app.ui.CityBattleScreen.getTabIndexArray("player")[3]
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
            String gender = AppCore.TextMetrics.appendLocalized(genderTextId, genderKey, null, genderBuilder, ")");
            int genderX = BasePaint.getStringWidth(itemNames[n]) + (barY + textX);
            BasePaint.setColor(16383799);
            BasePaint.drawString(gender, genderX, rowY, 0);
            StringBuilder levelBuilder = new StringBuilder();
            AppCore.TextMetrics.appendLocalized(223, "di_\u7b49\u7ea7", null, levelBuilder, ":");
            AppCore.TextMetrics.drawLabel(rowY, 40, 3381657,
                TextUtil.startLine(rowY, 20, 15204202,
                    levelBuilder.append(dataBytes[n]).toString(), barY + textX, 0)
                .append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null)).append(panelNames[n]).toString(),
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
      // the row chosen (the tab's update moves neighborSelection)
      depthLimit = neighborSelection;
      int neighborCount = GameUtil.getItemCount("neighbor");
      // The message frame appears only when there are no records and no list items. In every other
      // case the list branch runs.
      if (cityRecordIds == null && neighborCount == 0) {
        DrawHelper.drawFrame(5, altIcons[0] + 5, altIcons[1] + 5, altIcons[2] - 10, altIcons[3] - 10);
        String message;
        if (cityRecordIds == null) {
          message = app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        } else if (neighborCount == 0) {
          message = app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
        } else {
          message = app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
        }
        int textX = altIcons[0] + 10;
        AppCore.TextMetrics.drawLabel(altIcons[1], 10, 8321219, message, textX, 0);
      } else {
        int[] listRect = app.ui.CityBattleScreen.getTabIndexArray("neighbor");
        int listX = listRect[0];
        int listY = listRect[1];
        int listWidth = listRect[2];
        int listHeight = listRect[3];
        int[] clip = BasePaint.getClip();
        int rowWidth = listWidth
            + (app.ui.CityBattleScreen.drawItemRect("neighbor", listX + listWidth, listY + 5, listHeight - 10) ? 0 : 20);
        BasePaint.setClip(listX, listY, rowWidth, listHeight);
        int originY = listY - listRect[4];
        int itemHeight = AppCore.TextMetrics.getRowHeight("neighbor", listRect[5], 3);
        for (int n = 0; n < neighborCount; n++) {
          int itemY = GameUtil.getItemY("neighbor", n);
          if (itemY - listRect[4] <= listHeight && itemY - listRect[4] + itemHeight > 0) {
            int rowY = originY + itemY;
            DrawHelper.drawFrame(5, listX, rowY, rowWidth, itemHeight);
            short scaleIcon = DrawHelper.getIconRes(CityData.getIconId(cityRecordFlags[n]), 0);
            int iconHeight = BaseRes.getResHeight(scaleIcon, 0);
            int iconWidth = BaseRes.getResWidth(scaleIcon, 0);
            DrawMath.drawCentered(itemHeight, iconHeight, 2, rowY, scaleIcon, listX + 5, 0);
            // cityRecordFlags[n] is used directly as an index into scaleNames.
            byte scale = cityRecordFlags[n];
            // The first character of the scale name serves as its abbreviation, so every scale
            // name must be non-empty.
            String scaleShort = CityData.typeNames[scale].substring(0, 1);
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
            AppCore.TextMetrics.drawLabel(halfHeight, rowY, 15204202,
                android.support.v13.app.a_2.o(new StringBuilder()
                    .append(app.ui.CityBattleScreen.localize(191, "di_\u5c5e\u56fd", null)).append(cityOwnerNames[n])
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
      int buttonCount = app.ui.CityBattleScreen.getItemCount("manage");
      // Button ids are "manage" followed by the index, and comfiefSizes must hold at least
      // buttonCount entries. The button at actionType2 is highlighted and gets a frame 3 pixels
      // larger on each side.
      for (int n = 0; n < buttonCount; n++) {
        int buttonX = app.ui.CityBattleScreen.handleLocalKey("manage", "manage" + n);
        int buttonY = GameUtil.getButtonY("manage", "manage" + n);
        DrawHelper.drawButton(buttonX, buttonY, 49, altIcons[2] / 4, comfiefSizes[n], (actionType2 == n));
        if (actionType2 == n) {
          buttonX -= 3;
          buttonY -= 3;
          DrawHelper.drawFrame(3, buttonX, buttonY, DrawHelper.getButtonWidth(49) + 6,
              DrawHelper.getButtonHeight(49) + 6);
        }
      }
      for (int n = 0; buttonCount == 0 && n < ui.UiManager.getChildCount("manage"); n++) {
        DrawHelper.drawButton(ui.UiManager.getChildX("manage", "manage" + n), ui.UiManager.getChildY("manage", "manage" + n), 49,
            altIcons[2] / 4, comfiefSizes[n], manageSelection == n);
      }
    }
    String cityName = CityData.getName(cityId);
    int cityX = CityData.getX(cityId);
    int cityY = CityData.getY(cityId);
    // The location is shown only when both coordinates are not -1, e.g. "Name(12,34)".
    if (cityX != -1 && cityY != -1) {
      String location = String.valueOf(cityName) + "(" + cityX + "," + cityY + ")";
      int textX = buttonBounds[0] + buttonBounds[2] + 10;
      TextUtil.drawTextAt(baseLayout[1], GameDialogUi.topOffset, 10, location, textX,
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


    public static short[] shortTable;

    public static int[] intTable;

    public static int[] intList;

    public static int totemPanelState;

    public static short pendingState;

    public static long deadlineTime;

    public static int ITEM_HEIGHT;

    /** The light parchment of the totem page's header strip, under its dark brown texts. */
    static final int HEADER_STRIP_COLOR = 0xE8DCB8;

    public static boolean totemListScrollable;

    public static int amount;

    public static int alockIndex;

    public static short[] altRect;

    public static int confirmFlag;

    public static int inputFlag;

    public static int clockPrintFlag;

    public static short[] shortCodes;

    public static int limit;

    public static long stamp;

    public static String label;

    public static String hint;

    public static byte[] byteTable;

    public static String[] texts;

    public static short code;

    public static String note;

    public static int offset;

    public static int[] intCodes;

    public static long[] longList;

    public static byte[] byteList;

    public static long period;

    public static boolean active;

    public static short[] shortList;

    public static int position;

    public static int cursor;

    public static int marker;

    public static int quota;

    public static int margin;

    public static int tally;

    public static int measure;

    public static int span;

    public static int extent;

    public static short[][] shortGrid;

    public static int spacing;

    public static int gauge;

    public static boolean dimPending;

    public static int popupMode;

    public static int popupDetailMode;

    /**
     * Reads a status byte, then a city key and its value.
     */
    public static void readCityValue(String data) {
        int i = BaseIO.readByte(data);
        // Status 1 ends reading here and nothing after the byte is consumed.
        if(i == 1) {
            return ;
        }
        long CityState_000800 = BaseIO.readLong(data);
        int GoodsType_000800 = BaseIO.readInt(data);

        int c_index = CityData.indexOf(CityState_000800);
        // Values for cities not found in CityData are dropped.
        if(c_index<0) {
            return ;
        }
        // Narrowed to short, so a value of 40000 is stored as -25536.
        CityData.cityValues[c_index] = (short)GoodsType_000800;
    }

    // returns 0 when the dialog is closed or confirmed, -1 while it stays open
    public static int handleCollectResultInput() {
        if(GameDialogUi.pollIlluChoice() == 0) {
            return 0;
        }
        int touchType = DrawHelper.getTouchState();
        int returnVal = 1;
        if(touchType == 0) {
            // accessSupport holds x, y, width and height of the close button, the one drawn
            // highlighted when canOpen is 0.
            if(BaseInput.isPointerAction(1, accessSupport[0],accessSupport[1],accessSupport[2],accessSupport[3])) {
                canOpen = 0;
                DrawHelper.showPointerFeedback(accessSupport[0],accessSupport[1],accessSupport[2],accessSupport[3]);
            }
            else if(BaseInput.isSingleKeyPressed(262144)) {
                canOpen = 0;
                DrawHelper.showKeyFeedback();
            }
            // Key 65536 is the only path that leaves returnVal at 1, and the input state is
            // cleared before the result is decided.
            if(BaseInput.isSingleKeyPressed(65536)) {
                BaseInput.clearState();
            }
            else {
                returnVal = 0;
            }
        }
        else {
            returnVal = 0;
        }
        // && binds tighter than ||, so 0 comes back only when canOpen is 0 and either key 65536
        // was pressed with touch state 0 or the touch state is 2. Any nonzero canOpen keeps the
        // dialog open.
        if(returnVal == 0 && touchType != 2 || canOpen != 0) {
            return -1;
        }
        return 0;
    }

    /**
     * totemPanelState 0 draws the totem list; states 1 to 3 draw a plain overlay or the input
     * panel.
     */
    public static void drawTotemPanel() {
        // the page's state and its flags as updateTotemMenu sets them (panelMode: 1 the activate
        // confirm, 2 the extend input, 3 the switch confirm), read here under these names
        totemPanelState = panelMode;
        confirmFlag = confirmState;
        inputFlag = requestState;
        clockPrintFlag = replayState;
        int DrawState = totemPanelState;
        if(DrawState == 0) {
            GameDialogUi.drawMessageFrameIcon((short)12042);
            short[] panelRect = GameDialogUi.panelRect;
            int titleX = panelRect[0]-20;
            int test_y = panelRect[1]+GameDialogUi.innerHeight-5;
            int titleWidth = panelRect[2]+40;
            TextUtil2.drawFrame(panelRect[3], GameDialogUi.innerHeight, 5, 24, titleX, test_y, titleWidth);
            // the frame drawn again is filled: the content frame drawMessageFrameIcon drew in it, again
            GameDialogUi.drawClippedFrame(panelRect[0], panelRect[4], panelRect[2], panelRect[5]);
            DrawHelper.drawButton(panelRect[0]-20, panelRect[1], GameDialogUi.rowHeight, GameDialogUi.panelRect[2]+40, 12042, false);

            GameDialogUi.drawReturnIcon();

            GameDialogUi.drawClippedFrame(totemArea[0], totemArea[1], totemArea[2], totemArea[3]);

            if(flagHidden == false) {
                // the header strip above the list (the active totem, its time) is light: its texts
                // are drawn in dark brown (2818816), which the dark content frame would swallow
                BasePaint.setColor(HEADER_STRIP_COLOR);
                BasePaint.fillRect(panelRect[0] + 1, panelRect[4] + 1, panelRect[2] - 2, totemArea[1] - panelRect[4] - 1);
                String currentActiveText = app.ui.CityBattleScreen.localize(2783,"di_当前已激活的图腾", null);
                int startX = panelRect[0];
                int startY = panelRect[1]+GameDialogUi.innerHeight;
                BasePaint.setFont(-1, 16);
                int labelX = startX+10;
                int textH = AppCore.TextMetrics.drawLabel(startY,15, 2818816, currentActiveText, labelX, 0);

                int itemX = labelX+3;
                int itemY = TextUtil.offset(textH, 10);

                int activeIndex = CityData.totemIndex(pendingState);
                short icon = DrawHelper.getIconRes(activeIndex >= 0 ? CityData.totemIcons[activeIndex] : -1, 0);
                // bg_h holds the icon's width and bg_w its height. The name is placed after the
                // width and the time line against the height.
                int bg_h = BaseRes.getResWidth(icon, 0);
                int bg_w = BaseRes.getResHeight(icon, 0);

                BaseRes.drawPng(icon, itemX, itemY, 0);
                String itemName = CityData.totemName(pendingState);
                // no totem running (a type the table lacks): "none", as the panel's totem row
                if (itemName == null) {
                    itemName = app.ui.CityBattleScreen.localize(2274, "di_\u65e0", null);
                }

                int goodsNameStartX = itemX+bg_h+8;

                AppCore.TextMetrics.drawLabel(itemY, -1, 2818816, itemName, goodsNameStartX, 0);

                // remaining time of the active totem
                if(CityData.totemIndex(pendingState) >= 0) {
                    StringBuilder buidler1 = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(1805,"di_标题剩余时间",null, buidler1, "：");
                    // Milliseconds left, divided down to whole seconds: 90,500 ms gives 90. Once
                    // the deadline has passed the value is negative.
                    String testTimeStr = buidler1.append(DrawHelper.formatDuration((deadlineTime-PageMain.getCurTime())/1000L)).toString();

                    // Puts the time line's bottom 3 pixels above the icon's bottom: itemY 100, an
                    // icon 48 high and a font 16 high give 129.
                    int dextly = itemY + bg_w - BasePaint.getFontHeight()-3;
                    BasePaint.setColor(2818816);
                    BasePaint.drawString( testTimeStr, goodsNameStartX,dextly , 0);
                }
                BasePaint.resetDefaultFont();

                short[] GoodId = CityData.totemIds;

                int GoodsCount = GameData.GameUtil.getItemCount("ITEMLIST_CITY_TOTEM");

                int[] info = app.ui.CityBattleScreen.getTabIndexArray("ITEMLIST_CITY_TOTEM");

                int startItemListX = info[0];
                int startItemListY = info[1];
                int itemListWidth = info[2];
                int itemListHeight = info[3];
                int add_height = info[4];

                int itemHeight = ITEM_HEIGHT;

                // The scroll bar is placed at the list's right edge. When none is drawn, the list
                // is widened by 20 pixels.
                totemListScrollable = app.ui.CityBattleScreen.drawItemRect("ITEMLIST_CITY_TOTEM", startItemListX+itemListWidth, startItemListY-8, itemListHeight+16);
                if(totemListScrollable == false) {
                    itemListWidth+=20;
                }

                // The clip is saved so rows outside the list area are cut off, and it is restored
                // after the loop so later drawing is not clipped.
                int[] clips = BasePaint.getClip();

                BasePaint.setClip(startItemListX, startItemListY, itemListWidth,itemListHeight);
                for(int i=0;i<GoodsCount;i++) {
                    int placeStartY = LayoutHelper.measureTextOffset("ITEMLIST_CITY_TOTEM", i,startItemListY, add_height);

                    // totemIds must hold at least as many entries as the list reports items.
                    short goodsId =  GoodId[i];
                    String Goodsname = CityData.totemName(goodsId);
                    int inIndex = CityData.totemIndex(goodsId);
                    String smallInfo = inIndex>=0?CityData.totemDescriptions[inIndex]:"";
                    int icon_res = -1;
                    inIndex = CityData.totemIndex(goodsId);
                    if(inIndex>=0) {
                        icon_res = CityData.totemIcons[inIndex];
                    }
                    DrawHelper.drawFrame(5, startItemListX, placeStartY, itemListWidth, itemHeight);

                    short rowIcon = DrawHelper.getIconRes(icon_res, 0);
                    int rowIconWidth = BaseRes.getResWidth(rowIcon, 0);
                    int rowIconHeight = BaseRes.getResHeight(rowIcon, 0);

                    int rowIconX = startItemListX+5;
                    // Centres the icon in the row: a row 60 high and an icon 48 high give an
                    // offset of 6.
                    int rowIconY = (itemHeight-rowIconHeight)/2+placeStartY;

                    BaseRes.drawPng(rowIcon, rowIconX, rowIconY, 0);

                    BasePaint.setFont(-1, 16);
                    int nameX = rowIconX+rowIconWidth+12;
                    BasePaint.setColor(5411725);
                    BasePaint.drawString(Goodsname, nameX,rowIconY+1 , 0);

                    int dextly = rowIconY + rowIconHeight - BasePaint.getFontHeight()-3;
                    BasePaint.setColor(10008946);
                    BasePaint.drawString(smallInfo, nameX,dextly , 0);

                    BasePaint.resetDefaultFont();

                    int ducker = DrawHelper.frameWidth(8);
                    int ctw = DrawHelper.frameHeight(8);

                    int X = DrawMath.offsetY(startItemListX, itemListWidth, ducker, -15);
                    int Y = AppCore.TextMetrics.alignX(itemHeight, ctw, 2, placeStartY );

                    // Only the row at alockIndex, and only while selectIndex is 4, draws its
                    // button pressed.
                    boolean cando = selectIndex == 4 && alockIndex == i?true:false;

                    // button depends on whether a totem is active and whether it is this one
                    if(pendingState<=0) {
                        // A pendingState of 0 or below counts as no active totem.
                        DrawHelper.drawButton(X,Y, 8, ducker, 3818, cando );
                    }
                    else if(pendingState == goodsId) {
                        DrawHelper.drawButton(X,Y,8, ducker, 2579, cando);
                    }
                    else {
                        DrawHelper.drawButton(X,Y, 8, ducker, 2548, cando);
                    }

                    if(i == alockIndex) {
                        DrawHelper.drawFrame(3, startItemListX, placeStartY, itemListWidth, ITEM_HEIGHT);
                    }

                }
                BasePaint.setClip(clips[0], clips[1], clips[2], clips[3]);
                // The second button appears only while the active totem is found in CityData.
                if(altRect!=null && CityData.totemIndex(pendingState)>=0) {
                    DrawHelper.drawButton(altRect[0], altRect[1], 40, altRect[2], 2579, selectIndex==2);
                }
            }

            // The cancel button is drawn even when flagHidden hides the rest of the panel.
            if(cancelRect!=null) {
                DrawHelper.drawButton(cancelRect[0],cancelRect[1], 40, cancelRect[2], 2547, selectIndex==1);
            }

        }
        else if(DrawState == 1) {
            // States 1 to 3 draw only when their flag is 1; otherwise nothing is drawn for them.
            if(confirmFlag == 1) {
                DrawHelper.fillScreen(8321219);
            }
        }
        else if(DrawState == 2) {
            if(inputFlag == 1) {
                CountryPage.drawInputPanel();
            }
        }
        else if(DrawState == 3) {
            if(clockPrintFlag==1) {
                DrawHelper.fillScreen(8321219);
            }
        }
    }

    public static void drawCurrentPage() {
        // A pending response replaces whichever page is current.
        if(DrawHelper.waitingResponse) {
            DrawHelper.fillScreen(8321219);
            return ;
        }

        if(pageIndex == 2) {
            AttackPanel.drawPanel2();

        }
        else if(pageIndex == 0) {

            drawCityPanel2();
        }
        else if(pageIndex == 16) {
            AttackPanel.drawAttackPanel();

        }
        else if(pageIndex == 3) {
            // the scout's confirm stands over the city panel it was asked from and goes back to
            // (backToCityInfo), as the panel's other boxes (pages 21, 30) stand over it
            drawCityPanel2();

            DrawHelper.fillScreen(8321219);
        }
        else if(pageIndex == 5) {

            SocialPage.closeDialog();
        }
        else if(pageIndex == 6) {

            drawFiefPanel();
        }
        else if(pageIndex == 7) {

            BuildPage.drawBuildList();
        }
        else if(pageIndex == 8) {
            updateCollectPanel();
        }
        else if(pageIndex == 9) {

            CityPageFlow.drawCityScreen();

        }

        else if(pageIndex == 10) {
            GameDialogUi.drawMessageFrameIcon((short)8915);

            int GoodsIndex = countryIndex;
            String countryName = CityData.typeNames[GoodsIndex];
            // The city counts as a capital when its type name equals text 251, and then only the
            // no-collect hint is shown.
            boolean sysCountryCity = countryName.equals(app.ui.CityBattleScreen.localize(251,"di_都城", null));
            String showPlayerInfo_GoodsIndex = "";
            String showPlayerInfo_CityIndex;
            if(sysCountryCity) {
                showPlayerInfo_GoodsIndex = app.ui.CityBattleScreen.localize(252,"di_提示不能征收", null);
                showPlayerInfo_CityIndex = "";
            }
            else if(cityLocked) {
                showPlayerInfo_GoodsIndex = app.ui.CityBattleScreen.localize(259,"di_提示门户城池", null);
                showPlayerInfo_CityIndex = "";
            }
            else {
                // no limit received yet means the request is still pending
                if(cityTimeA == 0L) {
                    requesting = true;
                }
                else {
                    requesting = false;
                }
                // Modes 1 to 3 show totals only. Mode 0 adds today's count and the collect
                // question. Any other mode leaves the text empty.
                if(!requesting) {
                    int mode = collectMode;
                    if(mode == 1) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(app.ui.CityBattleScreen.localize(260,"di_资源累积", null));
                        builder.append("\n");
                        builder.append(app.ui.CityBattleScreen.localize(1919,"di_标题铜钱",null));
                        builder.append(": ");
                        builder.append(cityKeyB);
                        builder.append("/");
                        builder.append(cityTimeA);
                        TextFormat.appendLocalized(builder, "\n", 1918, "di_标题粮食", null, ": ");
                        showPlayerInfo_CityIndex = AppCore.TextMetrics.appendText(261,"di_不能征收", null,
                                android.support.v13.app.a_2.p(android.support.v13.app.a_2.n(builder.append(cityTimeB)
                                .append("/"), cityTimeC, "\n")));
                    }
                    else if(mode == 2) {
                        showPlayerInfo_CityIndex = app.ui.CityBattleScreen.localize(262,"re_征收已满",new String[][]{
                            new String[]{"数量", android.support.v13.app.a_2.m(new StringBuilder(), collectedCount, "")}
                        });

                    }
                    else if(mode == 3) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(app.ui.CityBattleScreen.localize(260,"di_资源累积", null));
                        builder.append("\n");
                        builder.append(app.ui.CityBattleScreen.localize(1919,"di_标题铜钱",null));
                        builder.append(": ");
                        builder.append(cityKeyB);
                        builder.append("/");
                        builder.append(cityTimeA);
                        TextFormat.appendLocalized(builder, "\n", 1918, "di_标题粮食", null, ": ");
                        showPlayerInfo_CityIndex = AppCore.TextMetrics.appendText(263,"di_没有资源", null,
                                android.support.v13.app.a_2.p(android.support.v13.app.a_2.n(builder.append(cityTimeB)
                                .append("/"), cityTimeC, "\n")));

                    }
                    else if(mode == 0) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(app.ui.CityBattleScreen.localize(260,"di_资源累积", null));
                        builder.append("\n");
                        builder.append(app.ui.CityBattleScreen.localize(1919,"di_标题铜钱",null));
                        builder.append(": ");
                        builder.append(cityKeyB);
                        builder.append("/");
                        builder.append(cityTimeA);
                        TextFormat.appendLocalized(builder, "\n", 1918, "di_标题粮食", null, ": ");

                        showPlayerInfo_CityIndex = AppCore.TextMetrics.appendLocalized(builder.append(cityTimeB).append("/").append(cityTimeC)
                                .append("\n今日征收次数").append(ownerRank).append("/").append(collectedCount),
                                "\n", 265,"di_是否征收", null);
                    }
                    else {
                        showPlayerInfo_CityIndex = "";
                    }
                }
                else {
                    showPlayerInfo_GoodsIndex = app.ui.CityBattleScreen.localize(219,"di_请求中", null);
                    showPlayerInfo_CityIndex = "";
                }
            }

            DrawHelper.drawFrame(5, GameDialogUi.panelRect[0]+5, GameDialogUi.panelRect[4]+5, GameDialogUi.panelRect[2]-10, GameDialogUi.panelRect[5]-10);
            // In every branch at least one of the two parts is empty, so they are joined without a
            // separator.
            String  TheicsrRe = showPlayerInfo_GoodsIndex + showPlayerInfo_CityIndex;

            DrawHelper.drawWrappedText(TheicsrRe, GameDialogUi.panelRect[0]+10, GameDialogUi.panelRect[4]+10, GameDialogUi.panelRect[0]+10, GameDialogUi.panelRect[4]+10, GameDialogUi.panelRect[2]-20, GameDialogUi.panelRect[5]-20, GameDialogUi.colors[0], 0);
            DrawHelper.drawButton(accessSupport[0],accessSupport[1], 40, accessSupport[2], 2547, canOpen==0);

            // The collect button exists only for mode 0 with data received and the city unlocked;
            // canOpen 1 highlights it.
            if(!requesting && collectMode == 0 && !cityLocked) {
                DrawHelper.drawButton(accessList[0],accessList[1], 40, accessList[2], 2570, canOpen==1);
            }

            // canOpen picks which of the three buttons is highlighted: 0 is close, 1 is collect, 2
            // is this one.
            DrawHelper.drawButton(ballListIds[0],ballListIds[1], 40, ballListIds[2], 2659, canOpen==2);
        }
        else if(pageIndex==11) {

            if(cityTimeA == 0L) {
                GameDialogUi.drawMessageFrameIcon((short)8916);
            }
            else {
                GameDialogUi.drawMessageFrameIcon((short)8916);
            }

            if(cityTimeA == 0L) {
                requesting = true;
            }
            else {
                requesting = false;
            }
            String info;
            if(requesting) {
                info = app.ui.CityBattleScreen.localize(219,"di_请求中", null);
            }
            else {
                // A missing state label falls back to text 185.
                info = stateLabel==null?app.ui.CityBattleScreen.localize(185,"di_未知", null):stateLabel;
            }

            DrawHelper.drawFrame(5, GameDialogUi.panelRect[0]+5, GameDialogUi.panelRect[4]+5, GameDialogUi.panelRect[2]-10, GameDialogUi.panelRect[5]-10);
            String  TheicsrRe = info;

            DrawHelper.drawWrappedText(TheicsrRe, GameDialogUi.panelRect[0]+10, GameDialogUi.panelRect[4]+10, GameDialogUi.panelRect[0]+10, GameDialogUi.panelRect[4]+10, GameDialogUi.panelRect[2]-20, GameDialogUi.panelRect[5]-20, GameDialogUi.colors[0], 0);
            DrawHelper.drawButton(accessSupport[0],accessSupport[1], 40, accessSupport[2], 2547, canOpen==0);
        }
        else if(pageIndex== 12) {
            drawPanel2();

        }
        else if(pageIndex == 13) {
            drawHeader();

        }
        else if(pageIndex == 14) {
            drawPanel4();

        }
        else if(pageIndex == 17) {
            CountryPage.drawPage();
        }
        else if(pageIndex == 19) {
            AttackPanel.drawAttackPanel();
        }
        else if(pageIndex == 20) {
            // dim the whole screen once
            if(dimPending) {
                // Cleared before drawing, so the dim layer is drawn on one frame only, until
                // dimPending is set again.
                dimPending = false;
                BasePaint.fillAlphaRect(0, 50, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
            }
            CityPageFlow.drawSummary();
        }
        else if(pageIndex == 21) {
            drawCityPanel2();
            GameDialogUi.drawIllu();
        }
        else if(pageIndex == 22) {
            DrawHelper.fillScreen(8321219);
        }
        else if(pageIndex == 23) {
            drawTotemPanel();
        }
        else if(pageIndex == 24) {
            int mode = valneRen.data.GameData.treasureState;
            // Modes 0 and 1 only fill the screen. Modes other than 0 to 2 draw nothing.
            if(mode == 0) {
                DrawHelper.fillScreen(8321219);
            }
            else if(mode == 1) {
                DrawHelper.fillScreen(8321219);
            }
            else if(mode == 2) {
                valneRen.data.GameData.drawPanel();
            }
        }
        else if(pageIndex == 25) {
            BuildPage.drawBuildList();
        }
        else if(pageIndex == 26) {
            BuildPage.drawBuildList();
            DrawHelper.fillScreen(8321219);
        }
        else if(pageIndex == 27) {
            BuildPage.drawBuildList();
            DrawHelper.fillScreen(8321219);
        }
        else if(pageIndex == 28) {
            BuildPage.drawBuildList();
            BuildPage.drawBuildOverlay();
        }
        else if(pageIndex == 29) {
            ExtraPanel.draw();
        }
        else if(pageIndex == 30) {
            drawCityPanel2();
            int mode = popupMode;
            if(mode == 0) {
                // drop-down menu with optional title bar
                short[] rect = app.ui.CityBattleScreen.getKeyRect(DropMenu.layout);
                if(DropMenu.title != null) {
                    int titleHeight = DrawHelper.frameHeight(9);
                    DrawHelper.drawTitleFrame(rect[0]-2, rect[1]-titleHeight+5, 9, rect[2]+4, null, false);
                    int resHeight = BaseRes.getResHeight(306, 0);
                    short left = rect[0];
                    int iconX = DrawMath.alignRes(306, 0, rect[2], 2, left);
                    DrawMath.drawCentered(titleHeight, resHeight, 2, rect[1]+5-titleHeight, 306, iconX, 0);
                }
                DrawHelper.drawFrame(4, rect[0], rect[1], rect[2], rect[3]);
                int rowY = rect[1]+4;
                int rowH = DrawHelper.frameHeight(5)+8;
                int index = 0;
                while(true) {
                    String[] items = DropMenu.items;
                    if(index >= items.length) {
                        break;
                    }
                    String item = items[index];
                    // Items over 4 characters become their first 3 plus "...", so "ABCDEFG" shows
                    // as "ABC...". Items of exactly 4 characters are kept.
                    if(item.length() > 4) {
                        item = item.substring(0, 3)+"...";
                    }
                    int stringWidth = BasePaint.getStringWidth(item);
                    DrawHelper.drawFrame(5, rect[0]+3, rowY, rect[2]-6, rowH);
                    short itemLeft = rect[0];
                    DrawHelper.drawOutlinedString(item, AppCore.TextMetrics.alignX(rect[2], stringWidth, 2, itemLeft), (rowH-BasePaint.getFontHeight())/2+rowY, 15785089,
                            3348224, 0);
                    rowY += rowH;
                    index++;
                }
                int markX = rect[0]-1;
                short top = rect[1];
                // The mark starts at the menu top, not at the first row, which begins 4 pixels
                // lower. With rowH 40 and selectedIndex 2, the mark starts at top+80 while the row
                // starts at top+84. The extra 6 in height makes it span from 4 above the row to 2
                // below it.
                int markY = DropMenu.selectedIndex*rowH+top;
                int markWidth = rect[2]+2;
                rowH += 6;
                DrawHelper.drawFrame(3, markX, markY, markWidth, rowH);
                // Returning here keeps the detail panel from also being drawn when popupDetailMode
                // is 0.
                return ;
            }
            if(mode == popupDetailMode) {
                valneRen.data.GameData.drawPanel();
            }
        }

    }

    public static void readCityUpdateResponse(String data) {
        byte result = BaseIO.readByte(data);
        // Cleared before the result is checked, so the waiting screen ends on any result, not only
        // on success.
        DrawHelper.waitingResponse = false;
        if(result == 0) {
            // Java evaluates arguments left to right, so the long is read before the byte,
            // matching their order in the data.
            CityData.setState(BaseIO.readLong(data), BaseIO.readByte(data));
            CityPageFlow.dataChanged = true;
            // Reapplies the selected city's stored state after the update read above.
            CityData.setState(CityPageFlow.selectedCityKey, CityPageFlow.selectedCityState);
        }
    }

    public static int[] battleBounds;

    public static int[] mySupportTabRect;

    public static int supporterCount;

    public static int[] labelTextIds;

    public static int mySupportState;

    public static int[] infoBounds;

    public static int unreadCount;

    public static int[] chatRects;

    public static String currentLordName;

    public static int[] frameBounds;

    public static int activeTab;

    public static int[] buttonBounds2;

    public static long campaignStart;

    public static String labelTicket;

    public static String labelReport;

    public static String[] candidateNames;

    public static String compTitle;

    public static byte[] candidateLevels;

    public static short[] candidateJobs;

    public static String[][] supportNames;

    public static short[][] supportIcons;

    public static byte[][] supportLevels;

    public static short[][] supportJobs;

    public static byte[] cityMarks2;

    public static boolean flagT0;

    public static int lineOffset;

    public static short[] buttonSizes;

    public static String secondText1;

    /**
     * Draws the page of the election dialog that menuState selects.
     */
    public static void drawPanel2() {
        byte state = (byte) SupportPanel.menuState;
        // This stays empty while busy, so the second text box draws no text then.
        String detailText = "";
        if (state == 0) {
            GameDialogUi.drawMessageFrameIcon((short) 286);
            // Any campaign start of zero or less counts as busy. The flag is set only on this
            // page, but the candidate list in state 2 also reads it and shows the empty hint while
            // it is set.
            if (campaignStart <= 0L) {
                isBusy = true;
            } else {
                isBusy = false;
            }
            String titleText;
            if (isBusy) {
                titleText = app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
            } else {
                StringBuilder builder = new StringBuilder().append(app.ui.CityBattleScreen.localize(268, "di_\u5f53\u524d\u57ce\u4e3b", null));
                String[] cityLabels;
                String lordName;
                // The assignment inside the condition only happens when fiefAction is not 1. The
                // lord name comes from the city map's label at CityMap.selectedIndex; otherwise,
                // or when there are no labels, currentLordName is used.
                if (fiefAction != 1 && (cityLabels = CityMap.cityLabels) != null) {
                    lordName = cityLabels[CityMap.selectedIndex];
                } else {
                    lordName = currentLordName;
                }
                titleText = builder.append(lordName).toString();
                // The remaining time is divided by 1000 before formatting, so 90000 becomes 90.
                // Deadline, applicant count and a trailing newline each take their own line.
                detailText = android.support.v13.app.a_2.m(new StringBuilder()
                        .append(app.ui.CityBattleScreen.localize(269, "di_\u62a5\u540d\u622a\u6b62", null)).append(DrawHelper.formatTime(getCampaignRemainTime() / 1000L))
                        .append("\n").append(app.ui.CityBattleScreen.localize(270, "di_\u7ade\u9009\u4eba\u6570", null)), applicantTotal, "\n");
            }
            short[] panel = GameDialogUi.panelRect;
            DrawHelper.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
            panel = GameDialogUi.panelRect;
            DrawHelper.drawTextBox(titleText, panel[0] + 10, panel[4] + 10, panel[0] + 10, panel[4] + 10, panel[2] - 20, panel[5] - 20, 8321219, 0);
            panel = GameDialogUi.panelRect;
            int textX = panel[0] + 10;
            int textY = TextUtil.offset(panel[4] + 10, 5);
            panel = GameDialogUi.panelRect;
            int clipX = panel[0] + 10;
            int clipY = TextUtil.offset(panel[4] + 10, 5);
            panel = GameDialogUi.panelRect;
            // The detail box keeps the title box's width. Its height is one font height plus 5
            // pixels less, measured from the same top.
            DrawHelper.drawTextBox(detailText, textX, textY, clipX, clipY, panel[2] - 20, panel[5] - 25 - BasePaint.getFontHeight(), GameDialogUi.colors[0], 0);
            int[] accessRect = accessSupport;
            // canOpen selects which of the three buttons is drawn highlighted: 0, 1 or 2. Any
            // other value highlights none.
            DrawHelper.drawButton(accessRect[0], accessRect[1], 40, accessRect[2], 2547, canOpen == 0);
            int[] altRect = altButtonRect;
            DrawHelper.drawButton(altRect[0], altRect[1], 40, altRect[2], 2659, canOpen == 1);
            int[] battleRect = battleBounds;
            DrawHelper.drawButton(battleRect[0], battleRect[1], 41, battleRect[2], 2673, canOpen == 2);
        } else {
            int scrollBarWidth = 20;
            if (state == 6) {
                int stripHeight = DrawHelper.getStripHeight(8);
                // Slot 0 of rankIds, candidateNames, candidateLevels and candidateJobs holds the
                // entry shown in the info box. Each array needs at least one element on this page.
                short ownIcon = DrawHelper.resolveIcon(rankIds[0], 0);
                int iconHeight = BaseRes.getResHeight(ownIcon, 0);
                int iconWidth = BaseRes.getResWidth(ownIcon, 0);
                GameDialogUi.drawMessageFrameIcon((short) 287);
                short[] panel = GameDialogUi.panelRect;
                BaseRes.drawPng(2527, panel[0] + 5, panel[4] + 5, 0);
                int titleHeight = BaseRes.getResHeight(2468, 0);
                int[] frameRect = frameBounds;
                DrawHelper.drawButton(frameRect[0], frameRect[1], 40, frameRect[2], 2547, activeTab == 4);
                int[] chatRect = chatRects;
                DrawHelper.drawButton(chatRect[0], chatRect[1], 8, chatRect[2], 3254, activeTab == 1);
                int[] infoRect = infoBounds;
                DrawHelper.drawFrame(5, infoRect[0], infoRect[1], infoRect[2], infoRect[3]);
                panel = GameDialogUi.panelRect;
                int pngX = panel[0] + 5;
                valneRen.data.DrawMath.drawCentered(stripHeight, titleHeight, 2, panel[4] + 15 + titleHeight + infoBounds[3], 2529, pngX, 0);
                int iconX = GameDialogUi.panelRect[0] + 10;
                infoRect = infoBounds;
                int infoY = infoRect[1];
                String nameText = android.support.v13.app.a_2.o(TextUtil.buildItemLine(infoRect[3], iconHeight, 2, infoY, ownIcon, iconX, 0).append(candidateNames[0])
                        .append("("),
                        app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                        new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), candidateLevels[0], "")}}),
                        ")");
                int nameX = GameDialogUi.panelRect[0] + 20 + iconWidth;
                int infoTop = infoBounds[1];
                int nameRowHeight = rowHeight;
                // The name line is centred in the row using lineOffset. The job line below passes
                // infoTop + lineOffset, which puts it one lineOffset lower.
                int nameY = TextUtil.centerY(lineOffset, 2, nameRowHeight, 2, infoTop);
                // activeTab 0 means the info box has focus. It colours both of its lines and draws
                // the focus frame after the list.
                StringBuilder builder = DrawHelper.drawLine(activeTab == 0 ? 3381657 : GameDialogUi.colors[2], nameText, nameX, nameY, 0)
                        .append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null));
                String jobText = LayoutHelper.appendJobName(candidateJobs[0], builder);
                int jobX = GameDialogUi.panelRect[0] + 20 + iconWidth;
                infoTop = infoBounds[1];
                int offset = lineOffset;
                int jobY = TextUtil.centerY(offset, 2, rowHeight, 2, infoTop + offset);
                BasePaint.setColor(activeTab == 0 ? 8321219 : GameDialogUi.colors[2]);
                BasePaint.drawString(jobText, jobX, jobY, 0);
                if (GameData.GameUtil.getItemCount("SupportSB") == 0) {
                    panel = GameDialogUi.panelRect;
                    int emptyX = panel[0] + 5;
                    int emptyY = Layout.below(panel[4], 20, titleHeight, stripHeight);
                    infoRect = infoBounds;
                    DrawHelper.drawFrame(5, emptyX, emptyY + infoRect[3], panel[2] - 10, valneRen.data.LayoutMath.alignEnd(panel[5], -25, titleHeight, stripHeight) - infoRect[3]);
                    String emptyText = app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                    panel = GameDialogUi.panelRect;
                    DrawHelper.drawText(emptyText, panel[0] + 10, Layout.below(panel[4], 25, titleHeight, stripHeight) + infoBounds[3], 13421772, 0, 0);
                } else {
                    int[] listRect = app.ui.CityBattleScreen.getTabIndexArray("SupportSB");
                    int listX = listRect[0];
                    int listY = listRect[1];
                    int listW = listRect[2];
                    int listH = listRect[3];
                    // Rows take the scroll bar's width when no scroll bar is drawn
                    int rowW = listW + (app.ui.CityBattleScreen.drawItemRect("SupportSB", listX + listW, listY + 5, listH - 10) ? 0 : scrollBarWidth);
                    String countText = app.ui.CityBattleScreen.localize(273, "di_\u7ade\u9009\u8005", null) + supporterCount;
                    panel = GameDialogUi.panelRect;
                    short panelX = panel[0];
                    int countX = AppCore.TextMetrics.alignX(countText, panel[2], 2, panelX);
                    int bottomY = GameDialogUi.bottomY;
                    // The count text is centred vertically in a strip of getStripHeight(40)
                    // starting at bottomY. For example, a strip of 40 and a font of 16 give an
                    // offset of 12.
                    int countY = (DrawHelper.getStripHeight(40) - BasePaint.getFontHeight()) / 2 + bottomY;
                    BasePaint.setColor(3407667);
                    BasePaint.drawString(countText, countX, countY, 0);
                    // The clip is saved before narrowing it to the list. It must be restored after
                    // the loop, or everything drawn later in the frame stays clipped to the list
                    // area.
                    int[] clip = BasePaint.getClip();
                    int scrollY = listRect[4];
                    BasePaint.setClip(listX, listY, rowW, listH);
                    for (int row = 0; row < GameData.GameUtil.getItemCount("SupportSB"); row++) {
                        int itemY = GameData.GameUtil.getItemY("SupportSB", row);
                        // Rows are culled before drawing. A row is skipped once its top is at or
                        // below the list's bottom edge (itemY minus scroll offset not less than
                        // listRect[3]).
                        if (itemY - listRect[4] < listRect[3]) {
                            int relY = itemY - listRect[4];
                            // The row is also skipped once it has scrolled far enough above the
                            // list top. listRect[5] divided by the item count is the row's extent,
                            // less 3 pixels. For example, with listRect[5] = 300 and 5 items the
                            // extent is 60: relY = -57 gives 0 and is skipped, while relY = -56 is
                            // drawn. The count cannot be zero here because the empty case took the
                            // other branch.
                            if (listRect[5] / GameData.GameUtil.getItemCount("SupportSB") + relY - 3 > 0) {
                                int rowY = listY + itemY - scrollY;
                                DrawHelper.drawFrame(5, listX, rowY, rowW, rowHeight);
                                // Two separate indices are used here. selectedRow draws the focus
                                // frame, while currentCityIndex picks the highlighted text colour.
                                // Both apply only while activeTab is 2.
                                if (selectedRow == row && activeTab == 2) {
                                    DrawHelper.drawFrame(3, listX - 2, valneRen.data.LayoutMath.alignEnd(listY, -3, itemY, scrollY), rowW + 4, rowHeight + 6);
                                }
                                int rowTextX = listX + 5;
                                int rowH = rowHeight;
                                int highlighted;
                                if (activeTab == 2 && currentCityIndex == row) {
                                    highlighted = 1;
                                } else {
                                    highlighted = 0;
                                }
                                // menuValues, itemNames2, cityMarks2 and jobIds are indexed by
                                // row. They need at least as many entries as the list has items.
                                // The report list in state 4 reads the same arrays.
                                short rowIcon = DrawHelper.resolveIcon(menuValues[row], 0);
                                int rowIconHeight = BaseRes.getResHeight(rowIcon, 0);
                                int rowIconWidth = BaseRes.getResWidth(rowIcon, 0);
                                rowTextX += 5;
                                StringBuilder nameBuilder = TextUtil.buildItemLine(rowH, rowIconHeight, 2, rowY, rowIcon, rowTextX, 0).append(itemNames2[row])
                                        .append("(");
                                String[][] levelArgs = new String[1][];
                                String[] levelPair = new String[2];
                                levelPair[0] = "\u7b49\u7ea7";
                                levelPair[1] = android.support.v13.app.a_2.m(new StringBuilder(), cityMarks2[row], "");
                                levelArgs[0] = levelPair;
                                String rowName = android.support.v13.app.a_2.o(nameBuilder,
                                        app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7", levelArgs), ")");
                                int afterIconX = rowTextX + rowIconWidth;
                                // Name and job both start barY to the right of the icon's right
                                // edge.
                                int rowNameX = barY + afterIconX;
                                int rowNameH = rowHeight;
                                int rowNameY = TextUtil.centerY(lineOffset, 2, rowNameH, 2, rowY);
                                StringBuilder jobBuilder = DrawHelper.drawLine(highlighted != 0 ? 3381657 : GameDialogUi.colors[2], rowName, rowNameX, rowNameY, 0)
                                        .append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null));
                                String rowJob = LayoutHelper.appendJobName(jobIds[row], jobBuilder);
                                int rowJobX = afterIconX + barY;
                                int rowOffset = lineOffset;
                                int rowJobY = TextUtil.centerY(rowOffset, 2, rowHeight, 2, rowY + rowOffset);
                                BasePaint.setColor(highlighted != 0 ? 8321219 : GameDialogUi.colors[2]);
                                BasePaint.drawString(rowJob, rowJobX, rowJobY, 0);
                            }
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                }
                if (activeTab == 0) {
                    int[] focusRect = infoBounds;
                    DrawHelper.drawFrame(3, focusRect[0], focusRect[1], focusRect[2], focusRect[3]);
                }
            } else if (state == 4) {
                GameDialogUi.drawMessageFrameIcon((short) 293);
                int[] supportRect = supportBounds;
                DrawHelper.drawButton(supportRect[0], supportRect[1], 40, supportRect[2], 2547, footerCount == 2);
                int[] reportRect = buttonBounds2;
                DrawHelper.drawButton(reportRect[0], reportRect[1], 41, reportRect[2], 2670, footerCount == 1);
                if (GameData.GameUtil.getItemCount("ReportCompList") == 0) {
                    short[] panel = GameDialogUi.panelRect;
                    int frameX = panel[0] + 5;
                    int frameY = panel[4] + 5;
                    int frameW = panel[2] - 10;
                    String emptyText = TextFormat.formatLocalized(panel[5], -10, 5, frameX, frameY, frameW, 5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                    panel = GameDialogUi.panelRect;
                    DrawHelper.drawText(emptyText, panel[0] + 10, panel[4] + 10, 13421772, 0, 0);
                } else {
                    int[] listRect = app.ui.CityBattleScreen.getTabIndexArray("ReportCompList");
                    int listX = listRect[0];
                    int listY = listRect[1];
                    int listW = listRect[2];
                    int listH = listRect[3];
                    int rowW = listW + (app.ui.CityBattleScreen.drawItemRect("ReportCompList", listX + listW, listY + 5, listH - 10) ? 0 : scrollBarWidth);
                    int[] clip = BasePaint.getClip();
                    BasePaint.setClip(listX, listY, rowW, listH);
                    // These three are declared outside the loop because the loop's update step
                    // reads them. The body always assigns them before that step runs, so each
                    // row's job line uses that row's own text and position.
                    int highlighted;
                    String jobText;
                    int jobX;
                    int jobY;
                    // Each row's job line is drawn by the loop step, which also advances the row
                    for (int row = 0; row < GameData.GameUtil.getItemCount("ReportCompList"); row = TextUtil.drawTextAndNext(highlighted != 0 ? 3381657 : GameDialogUi.colors[2], jobText, jobX,
                            jobY, 0, row, 1)) {
                        int relY = GameData.GameUtil.getItemY("ReportCompList", row) - listRect[4];
                        int rowY = listY + relY;
                        DrawHelper.drawFrame(5, listX, rowY, rowW, rowHeight);
                        // footerCount 0 means the list has focus. Values 2 and 1 highlight the
                        // left and right footer buttons.
                        if (selectedRow == row && footerCount == 0) {
                            DrawHelper.drawFrame(3, listX - 3, listY - 3 + relY, rowW + 6, rowHeight + 6);
                        }
                        int iconX = listX + 5;
                        int rowH = rowHeight;
                        if (footerCount == 0 && currentCityIndex == row) {
                            highlighted = 1;
                        } else {
                            highlighted = 0;
                        }
                        short rowIcon = DrawHelper.resolveIcon(menuValues[row], 0);
                        int iconHeight = BaseRes.getResHeight(rowIcon, 0);
                        int iconWidth = BaseRes.getResWidth(rowIcon, 0);
                        int textX = TextUtil.drawIcon(rowH, iconHeight, 2, rowY, rowIcon, iconX, 0, iconX, 5);
                        StringBuilder builder = new StringBuilder().append(itemNames2[row]).append("(");
                        String[][] levelArgs = new String[1][];
                        String[] levelPair = new String[2];
                        levelPair[0] = "\u7b49\u7ea7";
                        levelPair[1] = android.support.v13.app.a_2.m(new StringBuilder(), cityMarks2[row], "");
                        levelArgs[0] = levelPair;
                        String nameText = android.support.v13.app.a_2.o(builder,
                                app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7", levelArgs), ")");
                        int afterIconX = textX + iconWidth;
                        int nameX = barY + afterIconX;
                        // The name sits a third of a font height below the row top, and the job
                        // four thirds below it, exactly one font height apart. A font of 18 gives
                        // 6 and 24.
                        int nameY = BasePaint.getFontHeight() / 3 + rowY;
                        StringBuilder jobBuilder = DrawHelper.drawLine(highlighted != 0 ? 8321219 : GameDialogUi.colors[2], nameText, nameX, nameY, 0)
                                .append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null));
                        jobText = LayoutHelper.appendJobName(jobIds[row], jobBuilder);
                        jobX = afterIconX + barY;
                        jobY = BasePaint.getFontHeight() * 4 / 3 + rowY;
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                }
            } else if (state == 2) {
                short[] panel = GameDialogUi.panelRect;
                int backX = panel[0] - 20;
                // The background starts 5 pixels above innerHeight below the panel top. It extends
                // 20 pixels past the panel on each side: x is panel[0] - 20 and the width is
                // panel[2] + 40.
                int backY = panel[1] + GameDialogUi.innerHeight - 5;
                panel = GameDialogUi.panelRect;
                int backW = panel[2] + 40;
                TextUtil2.drawFrame(panel[3], GameDialogUi.innerHeight, 5, 24, backX, backY, backW);
                panel = GameDialogUi.panelRect;
                int menuLeft = panel[0] - 20;
                short menuTop = panel[1];
                int menuRowHeight = GameDialogUi.rowHeight;
                LayoutHelper.resetAndSubmit(GameDialogUi.panelRect[2], 40, menuLeft, menuTop, menuRowHeight, 287, false, "compmenu");
                // selectedIndex picks the sub-page. 1 shows the player's own support list, and 0
                // shows the other candidates. Other values draw only the menu.
                int tab = selectedIndex;
                if (tab == 1) {
                    int[] supportRect = supportBounds;
                    DrawHelper.drawButton(supportRect[0], supportRect[1], 40, supportRect[2], 2547, mySupportState == 2);
                    int[] mineRect = mySupportTabRect;
                    DrawHelper.drawButton(mineRect[0], mineRect[1], 41, mineRect[2], 2666, mySupportState == 1);
                    if (GameData.GameUtil.getItemCount("MySupport") == 0) {
                        panel = GameDialogUi.panelRect;
                        int frameX = panel[0] + 5;
                        // The empty frame is pushed down by gapSize and shortened by the same
                        // amount, so its bottom edge stays put.
                        int frameY = panel[4] + 5 + GameDialogUi.gapSize;
                        panel = GameDialogUi.panelRect;
                        DrawHelper.drawFrame(5, frameX, frameY, panel[2] - 10, panel[5] - 10 - GameDialogUi.gapSize);
                        String emptyText = app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                        panel = GameDialogUi.panelRect;
                        int textX = panel[0] + 10;
                        TextUtil.drawTextAt(panel[4], GameDialogUi.gapSize, 10, emptyText, textX, 13421772, 0, 0);
                    } else {
                        int[] listRect = app.ui.CityBattleScreen.getTabIndexArray("MySupport");
                        int listX = listRect[0];
                        int listY = listRect[1];
                        int listW = listRect[2];
                        int listH = listRect[3];
                        int rowW = listW + (app.ui.CityBattleScreen.drawItemRect("MySupport", listX + listW, listY + 5, listH - 10) ? 0 : scrollBarWidth);
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(listX, listY, rowW, listH);
                        for (int row = 0; row < GameData.GameUtil.getItemCount("MySupport"); row++) {
                            int relY = GameData.GameUtil.getItemY("MySupport", row) - listRect[4];
                            if (relY < listRect[3] && listRect[5] / GameData.GameUtil.getItemCount("MySupport") + relY - 3 > 0) {
                                int rowY = listY + relY;
                                DrawHelper.drawFrame(5, listX, rowY, rowW, rowHeight);
                                // mySupportState 0 means the list has focus. Values 2 and 1
                                // highlight the two buttons drawn above.
                                if (selectedRow == row && mySupportState == 0) {
                                    DrawHelper.drawFrame(3, listX - 3, listY - 3 + relY, rowW + 6, rowHeight + 6);
                                }
                                int iconX = listX + 5;
                                int rowH = rowHeight;
                                int highlighted;
                                if (mySupportState == 0 && currentCityIndex == row) {
                                    highlighted = 1;
                                } else {
                                    highlighted = 0;
                                }
                                // Only group 0 of supportIcons, supportNames, supportLevels and
                                // supportJobs is read. Each of those rows needs as many entries as
                                // the list has items.
                                short rowIcon = DrawHelper.resolveIcon(supportIcons[0][row], 0);
                                int iconHeight = BaseRes.getResHeight(rowIcon, 0);
                                int iconWidth = BaseRes.getResWidth(rowIcon, 0);
                                int textX = TextUtil.drawIcon(rowH, iconHeight, 2, rowY, rowIcon, iconX, 0, iconX, 5);
                                StringBuilder builder = new StringBuilder().append(supportNames[0][row]).append("(");
                                String[][] levelArgs = new String[1][];
                                String[] levelPair = new String[2];
                                levelPair[0] = "\u7b49\u7ea7";
                                levelPair[1] = android.support.v13.app.a_2.m(new StringBuilder(), supportLevels[0][row], "");
                                levelArgs[0] = levelPair;
                                String nameText = android.support.v13.app.a_2.o(builder,
                                        app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7", levelArgs), ")");
                                int afterIconX = textX + iconWidth;
                                int nameX = barY + afterIconX;
                                int nameY = BasePaint.getFontHeight() / 3 + rowY;
                                StringBuilder jobBuilder = DrawHelper.drawLine(highlighted != 0 ? 8321219 : GameDialogUi.colors[2], nameText, nameX, nameY, 0)
                                        .append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null));
                                String jobText = LayoutHelper.appendJobName(supportJobs[0][row], jobBuilder);
                                int jobX = afterIconX + barY;
                                int jobY = BasePaint.getFontHeight() * 4 / 3 + rowY;
                                BasePaint.setColor(highlighted != 0 ? 3381657 : GameDialogUi.colors[2]);
                                BasePaint.drawString(jobText, jobX, jobY, 0);
                            }
                        }
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    }
                } else if (tab == 0) {
                    int[] supportRect = supportBounds;
                    DrawHelper.drawButton(supportRect[0], supportRect[1], 40, supportRect[2], 2547, actionCode == 1);
                    // The list is drawn only when it has items and no request is pending.
                    // Otherwise the empty hint is shown, even if items exist.
                    if (GameData.GameUtil.getItemCount("OtherCompList") != 0 && !isBusy) {
                        int[] listRect = app.ui.CityBattleScreen.getTabIndexArray("OtherCompList");
                        int listX = listRect[0];
                        int listY = listRect[1];
                        int listW = listRect[2];
                        int listH = listRect[3];
                        int rowW = listW + (app.ui.CityBattleScreen.drawItemRect("OtherCompList", listX + listW, listY + 5, listH - 10) ? 0 : scrollBarWidth);
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(listX, listY, rowW, listH);
                        for (int row = 0; row < GameData.GameUtil.getItemCount("OtherCompList"); row++) {
                            int relY = GameData.GameUtil.getItemY("OtherCompList", row) - listRect[4];
                            // This list tolerates rows up to 5 pixels past the bottom edge before
                            // culling. The other lists in this method stop exactly at listRect[3].
                            if (relY < listRect[3] + 5 && listRect[5] / GameData.GameUtil.getItemCount("OtherCompList") + relY - 3 > 0) {
                                int rowY = listY + relY;
                                DrawHelper.drawFrame(5, listX, rowY, rowW, rowHeight);
                                // actionCode 0 means the list has focus, and 1 highlights the
                                // support button.
                                if (selectedRow == row && actionCode == 0) {
                                    DrawHelper.drawFrame(3, listX - 3, listY - 3 + relY, rowW + 6, rowHeight + 6);
                                }
                                drawListItem(row, listX + 5, rowY, rowHeight);
                            }
                        }
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        String totalText = app.ui.CityBattleScreen.localize(272, "di_\u7ade\u9009\u603b\u6570", null) + (int) applicantTotal;
                        short panelX = GameDialogUi.panelRect[0];
                        int bottomY = GameDialogUi.bottomY;
                        LayoutHelper.drawFramedText(DrawHelper.getStripHeight(40), 2, bottomY, totalText, panelX, 1125928, 10452794, 0);
                    } else {
                        panel = GameDialogUi.panelRect;
                        // the empty frame and its text below the tab bar, as tab 1's
                        panel = belowTabs(panel);
                        int frameX = panel[0] + 5;
                        int frameY = panel[4] + 5;
                        int frameW = panel[2] - 10;
                        String emptyText = TextFormat.formatLocalized(panel[5], -10, 5, frameX, frameY, frameW, 5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                        panel = GameDialogUi.panelRect;
                        panel = belowTabs(panel);
                        DrawHelper.drawText(emptyText, panel[0] + 10, panel[4] + 10, 13421772, 0, 0);
                    }
                }
            } else if (state == 12) {
                drawSignupPanel();
            } else if (state == 14) {
                drawAccessSupportList();
            } else if (state == 18) {
                drawPanel3();
            } else if (state == 22) {
                drawBattlePanel();
            } else if (state == 52) {
                // States 18 and 52 share the same page.
                drawPanel3();
            } else if (state == 54) {
                drawPanel();
            } else if (state == 64) {
                AttackPanel.drawPanel2();
            } else if (state == 65) {
                SocialPage.closeDialog();
            } else if (state == 66) {
                // The frame is drawn 5 pixels outside the bounds of the component keyed by cityKey
                // on every side. This is done before the component itself, so the component paints
                // over the frame's interior.
                DrawHelper.drawFrame(4, app.ui.CityBattleScreen.getTabIndexArray(cityKey)[0] - 5, app.ui.CityBattleScreen.getTabIndexArray(cityKey)[1] - 5, app.ui.CityBattleScreen.getTabIndexArray(cityKey)[2] + 10, app.ui.CityBattleScreen.getTabIndexArray(cityKey)[3] + 10);
                app.ui.CityBattleScreen.drawMenu(cityKey, true, true);
            } else if (state == 67) {
                drawHeader();
            } else if (state == 68) {
                drawSupportList();
            } else if (state == 8) {
                // Any state not listed here draws nothing.
                drawCityList();
            }
        }
    }

    public static String[] cityNames;

    public static long[] cityScores;

    public static short[] cityAttack;

    public static int[] cityWallLeft;

    public static int[] cityEnemyLeft;

    public static int panelMode;

    public static int selectedCity;

    public static String activeCityName;

    public static int rowHeight2;

    public static boolean fiefLocked;

    public static int actionMode;

    public static int hitIndex;

    public static short resultLevel;

    public static int confirmState;

    public static short activeLevel;

    public static int requestState;

    public static int replayState;

    public static short pendingLevel;

    public static String renderData3;

    public static String renderData4;

    public static int totemLevel;

    /**
     * Draws one candidate block starting at y, indented 5 px from x. Rows are one font height
     * apart; idx must be valid for every city array read here.
     */
    public static void drawEntry(int idx,int x,int y){
        int x1=x+5;
        app.ui.CityBattleScreen.localize(273,"di_竞选者",null);
        String l="";
        byte level=0;
        long score=0;
        l=cityNames[idx];
        level=cityLevels[idx];
        score=cityScores[idx];
        // A candidate still fighting gets five rows: name, score, attack troops, enemies left and
        // wall left. A finished one gets three, ending with the battle-over text.
        if (cityDone[idx]==false){
            BasePaint.drawString(app.ui.CityBattleScreen.localize(273,"di_竞选者",null)+cityNames[idx]+"("+cityLevels[idx]+")",x1,y,0);
            BasePaint.drawString(app.ui.CityBattleScreen.localize(287,"di_积分",null)+cityScores[idx],x1,y+BasePaint.getFontHeight(),0);
            BasePaint.drawString(app.ui.CityBattleScreen.localize(288,"di_进攻部队",null)+cityAttack[idx],x1,y+BasePaint.getFontHeight()*2,0);
            BasePaint.drawString(app.ui.CityBattleScreen.localize(289,"di_剩余敌人",null)+cityEnemyLeft[idx],x1,y+BasePaint.getFontHeight()*3,0);
            LayoutHelper.drawLineAt(4,y, app.ui.CityBattleScreen.localize(127,"di_城墙剩余",null)+cityWallLeft[idx],x1,0);
        }else{
            BasePaint.drawString(app.ui.CityBattleScreen.localize(273,"di_竞选者",null)+cityNames[idx]+"("+cityLevels[idx]+")",x1,y,0);
            BasePaint.drawString(app.ui.CityBattleScreen.localize(287,"di_积分",null)+cityScores[idx],x1,y+BasePaint.getFontHeight(),0);
            LayoutHelper.drawLineAt(2,y, app.ui.CityBattleScreen.localize(61,"di_提示战斗结束",null)+cityAttack[idx],x1,0);
        }
    }

    /**
     * Reads the save in a fixed order: byte, string, byte, two ints, four longs, and then six ints
     * only when the key is not -1. Any change to the order shifts every later field.
     */
    public static void loadSave(String state){
        byte frameIndex=BaseIO.readByte(state);
        String className=BaseIO.readUTF(state);
        // These three values are read only to keep the stream position and are not kept.
        BaseIO.readByte(state);
        BaseIO.readInt(state);
        BaseIO.readInt(state);

        GameUtil.savedStamp=BaseIO.readLong(state);
        RoleData.accumB=BaseIO.readLong(state);
        RoleData.bonusB=BaseIO.readLong(state);

        long key=BaseIO.readLong(state);


        if (key!=-1) {
            int cityId3=CityData.indexOf(key);
            // Java evaluates array initializers left to right, so a[0] is the first int read and
            // a[1] the second. The six ints are read before the lookup so the stream stays in step
            // even when the city is unknown.
            int[] a = {BaseIO.readInt(state),BaseIO.readInt(state)};
            int[] b = {BaseIO.readInt(state),BaseIO.readInt(state)};
            int[] c = {BaseIO.readInt(state),BaseIO.readInt(state)};

            // A known city gets its pairs stored in CityData and its pair state reset to 0. The
            // same array objects are also kept here, so later writes through either reference are
            // seen by both.
            if (cityId3>=0) {
                int cityId0=CityData.indexOf(key);
                if (cityId0>=0) {
                    CityData.firstPairs[cityId0] = a;
                }
                int cityId=CityData.indexOf(key);
                if (cityId>=0) {
                    CityData.cityAreas[cityId] = b;
                }
                int cityId2=CityData.indexOf(key);
                if (cityId2>=0) {
                    CityData.cityDurability[cityId2] = c;
                }
                int cityId4=CityData.indexOf(key);
                if (cityId4>=0) {
                    CityData.pairStates[cityId4] =0;
                }

                cityYsCopy =a;
                cityXsCopy = b;
                SupportPanel.cannonRange =c;
            } else {
                SupportPanel.cityYsCopy =a;
                SupportPanel.cityXsCopy = b;
                SupportPanel.cannonRange =c;

                cityPopA=a[0];
                cityPopB=a[1];
                cityAreaA=b[0];
                cityAreaB=b[1];
                cityDurA=c[0];
                cityDurB=c[1];
                if (SupportPanel.cityRecordIds !=null) {
                    for (int j=0;j< SupportPanel.cityRecordIds.length;j++) {
                        if (key== SupportPanel.cityRecordIds[j]) {
                            SupportPanel.cityGold[j]=a[0];
                            SupportPanel.cityScores2[j]=a[1];
                            SupportPanel.cityTroops[j]=b[0];
                            SupportPanel.cityFood[j]=b[1];
                            SupportPanel.cityLevels2[j]=c[0];
                            SupportPanel.chatItems[j]=c[1];
                            break;
                        }
                    }
                }

                if (SocialPage.cityPlayerIds!=null) {
                    for (int j=0;j<SocialPage.cityPlayerIds.length;j++) {
                        if (key==SocialPage.cityPlayerIds[j]) {
                            SocialPage.cityPops[j]=a[0];
                            SocialPage.cityGold[j]=a[1];
                            SocialPage.rowHeights[j]=b[0];
                            SocialPage.rowOffsets[j]=b[1];
                            SocialPage.cityHeights[j]=c[0];
                            SocialPage.cityRanks[j]=c[1];
                            break;
                        }
                    }
                }

                int totalPopularity=0;
                int totalGold=0;
                int totalMilitaryStrength=0;
                int totalWealth=0;
                int techLevel=0;
                int dummy=0;
                totalPopularity=a[0];
                totalGold=a[1];
                totalMilitaryStrength=b[0];
                totalWealth=b[1];
                techLevel=c[0];
                dummy=c[1];

                if (CityMap.cityIds2!=null) {
                    for (int j=0;j<CityMap.cityIds2.length;j++) {
                        if (CityMap.cityIds2[j]==key) {
                            CityMap.cityOffsets[j][0]=totalPopularity;
                            CityMap.cityOffsets[j][1]=totalGold;
                            CityMap.cityCoords[j][0]=totalMilitaryStrength;
                            CityMap.cityCoords[j][1]=totalWealth;
                            CityMap.cityCoords2[j][0]=techLevel;
                            CityMap.cityCoords2[j][1]=dummy;
                            break;
                        }
                    }
                }
            }
        }

        // The waiting flag is cleared whether or not a message follows.
        DrawHelper.waiting = false;

        if (frameIndex != 0)
        {
            // Frame -8 hands the same state to BagConfig before the message is shown.
            if (frameIndex==-8)
                BagConfig.applySave(0,state);

            DrawHelper.showMessage(className);

        }
    }

    /**
     * Totem panel state machine: panelMode 0 is the list, 1 activate, 2 extend, 3 switch. It
     * returns 0 only from mode 0 when the panel should close, and -1 otherwise.
     */
    public static int updateTotemMenu(){
         switch (panelMode) {
             case 0: {
                 // result starts at 0, so when checkNewsReturn gives 0 the method returns 0
                 // without reading touches.
                 int result=0;
                 checkStateExpired(cityId2, deadlineTime, true);
                 if (GameDialogUi.checkNewsReturn()!=0){
                     result=-1;
                     boolean bChecked=false;

                     int dialogResult=DrawHelper.pollTouch();
                     if (dialogResult==0) {
                         // Hit tests run in priority order: cancel, then the optional alt button,
                         // then list rows. Only the first hit sets actionMode.
                         if (BaseInput.isPointerAction(1,cancelRect[0],cancelRect[1],cancelRect[2],cancelRect[3])){
                             actionMode=1;
                             DrawHelper.markPressed(cancelRect[0],cancelRect[1],cancelRect[2],cancelRect[3]);
                         } else if (altRect!=null && BaseInput.isPointerAction(1,altRect[0],altRect[1],altRect[2],altRect[3])){
                             actionMode=2;
                             DrawHelper.markPressed(altRect[0],altRect[1],altRect[2],altRect[3]);
                         } else {
                             int itemListItemCount=GameUtil.getItemCount("ITEMLIST_CITY_TOTEM");
                             int[] itemListLayout= app.ui.CityBattleScreen.getTabIndexArray("ITEMLIST_CITY_TOTEM");
                             int layoutX=itemListLayout[0];
                             int layoutY=itemListLayout[1];
                             int layoutH=rowHeight2;
                             int res=itemListLayout[4];
                             // When the fief is not locked, the row width used for button
                             // placement grows by 20.
                             int totH=fiefLocked?itemListLayout[2]:itemListLayout[2]+20;

                             for (int i=0;i<itemListItemCount;i++){
                                 int listItemY=LayoutHelper.measureTextOffset("ITEMLIST_CITY_TOTEM",i,layoutY,res);
                                 int listItemW=DrawHelper.buttonWidth(8);
                                 int listItemH=DrawHelper.buttonHeight(8);
                                 int listItemX=DrawMath.offsetY(layoutX,totH,listItemW,-15);
                                 listItemY=AppCore.TextMetrics.alignX(layoutH,listItemH,2,listItemY);
                                 if (BaseInput.isPointerAction(1,listItemX,listItemY,listItemW,listItemH)){
                                     actionMode=4;
                                     hitIndex=i;
                                     DrawHelper.markPressed(listItemX,listItemY,listItemW,listItemH);
                                     break;
                                 }
                             }

                             // The poll mode is 3 while nothing is pressed yet and 2 once a button
                             // has been hit.
                             int pressResult=app.ui.CityBattleScreen.handleListInput("ITEMLIST_CITY_TOTEM", actionMode == 0 ? 3 : 2);
                             // a result outside this range means the list itself was selected
                             if (pressResult >= 10000 || pressResult <= -100) {
                                 actionMode=3;
                                 BaseInput.clearState();
                                 bChecked=true;
                             }
                         }
                     }

                     // The pressed action only takes effect on release (dialogResult 2) or when
                     // the list itself was chosen.
                     if (dialogResult==2 || bChecked){
                         switch (actionMode) {
                             case 1:
                                 result=0;
                                 break;
                             // The alt button extends the active totem, and only when one is
                             // active (pendingState > 0).
                             case 2:
                                 if (pendingState >0){
                                     resultLevel=pendingState;
                                     result=1;
                                 }
                                 break;
                             case 3:
                                 // A list selection only moves hitIndex. result stays -1, so the
                                 // panel remains open.
                                 hitIndex=app.ui.CityBattleScreen.getDataIndex("ITEMLIST_CITY_TOTEM");
                                 break;
                             case 4:
                                 BaseInput.clearState();
                                 // Tapping a totem activates it when none is active, extends it
                                 // when it is already active, and otherwise offers a switch.
                                 if (pendingState <= 0){
                                     result=2;
                                     resultLevel=CityData.totemAt(hitIndex);
                                 }else{
                                     short level=CityData.totemAt(hitIndex);
                                     if (level != pendingState){
                                         result=3;
                                         resultLevel=level;
                                     }else{
                                         result=1;
                                         resultLevel=pendingState;
                                     }
                                 }
                                 break;
                         }
                     }
                     if (result==-1 && dirtyFlag) DrawHelper.redraw=true;

                 }
                if (result==0){
                    return 0;
                }
                if (result == 1){
                    short level=resultLevel;
                    int i=CityData.feeIndex(selectedCity);
                    // The fee falls back to 0 when the fee index is outside the cost table or the
                    // table is null.
                    long fee=i>=0&&i<(CityData.extendCosts==null?0:CityData.extendCosts.length) ? CityData.extendCosts[i]:0;
                    long deadTime=deadlineTime;
                    panelMode=2;
                    byteMode=level;
                    String cityName=CityData.totemName(level);
                    // The remaining time is in milliseconds, so it is divided by 1000 before
                    // formatting as seconds.
                    String time=DrawHelper.formatTime((deadTime-PageMain.getCurTime())/1000);
                    // The adjust maximum is how many times the fee fits into config value 389. For
                    // example, 600 / 50 gives 12.
                    int maxTime=(int)(AwardPanel.sumWeightByKey(389)/fee);
                    String titleText=app.ui.CityBattleScreen.localize(2788,"di_延长分钟",null);
                    String headerText=app.ui.CityBattleScreen.localize(2782,"di_图腾",null)+"【"+cityName+"】"+app.ui.CityBattleScreen.localize(1805,"di_标题剩余时间",null)+time+"\n"+
                            app.ui.CityBattleScreen.localize(2786,"di_图腾碎片说明",null)+"\n"+
                            app.ui.CityBattleScreen.localize(2787,"re_延长图腾说明",new String[][]{{"数量",LayoutHelper.concatLongString(fee,"")}});

                    CountryPage.showAdjust(0,maxTime,headerText,titleText);
                    requestState=1;
                }else if (result == 2){
                    short c=resultLevel;
                    int i=CityData.feeIndex(selectedCity);
                    long fee=i>=0&&i<(CityData.activateCosts==null?0:CityData.activateCosts.length) ? CityData.activateCosts[i]:0;
                    String name2=activeCityName;
                    panelMode=1;
                    activeLevel=c;
                    // Only the city owner may activate. Anyone else gets a message, and the panel
                    // stays in list mode.
                    if (name2!=null && name2.equals(RoleData.name)){
                        DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(2784, "re_激活图腾说明", new String[][]{{"图腾名", CityData.totemName(c)},{"数量",LayoutHelper.concatLongString(fee,"")}}),0);
                        confirmState=1;
                    }else{
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(2798, "di_城主激活图腾",null));
                        panelMode=0;
                    }
                }else if (result == 3){
                    short c1=pendingState;
                    short c2=resultLevel;
                    long deadTime=deadlineTime;
                    panelMode=3;
                    long time=deadTime-PageMain.getCurTime();
                    // A switch is refused when less than lock plus buffer time remains. For
                    // example, 1,500,000 ms left shows as 25 minutes.
                    if (time<CityData.switchLockTime+CityData.switchBufferTime){
                        int t1=(int)(time/1000/60);
                        int t2=(int)((CityData.switchLockTime+CityData.switchBufferTime)/1000/60);
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(2797, "re_切换图腾安全时限", new String[][]{{"时间1",""+t1},{"时间2",""+t2}}));
                        panelMode=0;
                        // This break leaves the panelMode switch, so no confirm dialog is opened.
                        break;
                    }
                    pendingLevel=c2;
                    String name1=CityData.totemName(c1);
                    String name2=CityData.totemName(c2);
                    DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(2785, "re_切换图腾说明", new String[][]{{"图腾名1",name1},{"图腾名2",name2}}),0);
                    replayState=1;
                }



                 break;
             }
             case 1:{//激活图腾
                 int result=-1;
                 if (confirmState==1){
                     int dialogResult1=DrawHelper.confirmResult();
                     if (dialogResult1==0){
                         result=1;
                         // Operation 1 activates the chosen totem. The last argument is unused for
                         // this operation and passed as 0.
                         sendCityTotemCtrl(cityId2,1, activeLevel,0);
                         DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(2538, "di_联网请求数据中",null));
                     }else if (dialogResult1==1){
                         result=0;
                     }
                 }
                if (result==0){
                    panelMode=0;
                }
                if (result==1){
                    panelMode=0;
                    // After any request is sent, the panel returns to list mode and rebuilds the
                    // list layout.
                    initTotemList();
                }
                 break;
             }case 2:{//延长图腾
                int result=-1;
                 if (requestState==1){
                     long adjustInput= CountryPage.inputAdjustValue();
                     // -100 means the adjust dialog was cancelled. Other negative values mean
                     // input is still in progress, so the mode is kept.
                     if (adjustInput==-100){
                         result=0;
                     }else if (adjustInput>=0){
                         result=1;
                         long time=CountryPage.adjustValue;
                         // Operation 2 extends by the chosen amount, narrowed to int.
                         sendCityTotemCtrl(cityId2,2, byteMode,(int)time);
                         DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(2538, "di_联网请求数据中",null));
                     }
                 }
                if (result==0){
                    panelMode=0;
                }
                if (result==1){
                    panelMode=0;
                    initTotemList();
                }
                break;
             }
             case 3:{// 切换图腾
                 int result=-1;
                 if (replayState==1) {
                     int dialogResult1=DrawHelper.confirmResult();
                     if (dialogResult1==0){
                         result=1;
                         // Operation 3 switches to the level stored when the switch was offered.
                         sendCityTotemCtrl(cityId2,3, pendingLevel,0);
                         DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(2538, "di_联网请求数据中",null));
                     }else if (dialogResult1==1){
                         result=0;
                     }
                 }
                 if (result==0){
                     panelMode=0;
                 }
                 if (result==1){
                     panelMode=0;
                     initTotemList();
                 }
                 break;
             }
         }

        return -1;
    }

  public static int tabRedLevelA;

  public static int tabRedLevelB;

  public static int tabRedLevelC;

  public static byte announceState;

  public static short[] layoutCoords;

  public static void showAnnouncement(int mode, String s) {
    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;
    GameDialogUi.drawMessageFrameIcon((short)mode);
    short[] panelRect = GameDialogUi.panelRect;
    DrawHelper.drawBox(5, panelRect[0] + 5, panelRect[4] + 5, panelRect[2] - 10,
        panelRect[5] - 10);
    short[] bounds = ButtonUi.CacheManager.getBounds("announce");
    x = bounds[0];
    y = bounds[1];
    width = bounds[2];
    height = bounds[3];
    int textY = y + 5;
    // leave room for the scroll bar when the text does not fit
    width += (ButtonUi.CacheManager.isContentFit("announce", x + width, textY, height - 10) ? 0 : 20);
    String announceHint = app.ui.CityBattleScreen.localize(197, "di_\u6ca1\u6709\u516c\u544a", null);
    String show_text = announceHint;
    if (announceFlag != 0) {
      show_text = app.ui.CityBattleScreen.localize(2269, "di_\u6ca1\u6709\u5ba3\u8a00", null);
    }
    // announceText must not be null. An empty text falls back to hint 197, or to 2269 when
    // announceFlag is set.
    DrawHelper.drawTextBox((announceText.length() > 0 ? announceText : show_text), x + 5,
        textY - ButtonUi.CacheManager.getBounds("announce")[5], x, y, width, height,
        13421772, 0);

    // The component is drawn highlighted only in state 1.
    app.ui.CityBattleScreen.drawMenu("announce", announceState == 1, false);
  }

  /**
   * The body layout is a flag byte followed by either a UTF tag (1) or a long city id (0), then an
   * int count and one long per id. archIds must not be null; an empty array sends a count of 0.
   */
  public static void sendFiefExpelRequest(long cityId, String fiefTag, long[] archIds) {
    BaseIO.openDos("reqCityFiefExpel");
    if (fiefTag != null) {
      BaseIO.writeByte("reqCityFiefExpel", (byte)1);
      BaseIO.writeUTF("reqCityFiefExpel", fiefTag);
    } else {
      BaseIO.writeByte("reqCityFiefExpel", (byte)0);
      BaseIO.writeLong("reqCityFiefExpel", cityId);
    }
    final int FIEF_COUNT = archIds.length;
    BaseIO.writeInt("reqCityFiefExpel", FIEF_COUNT);
    for (int i = 0; i < FIEF_COUNT; i++) {
      BaseIO.writeLong("reqCityFiefExpel", archIds[i]);
    }

    RequestSender.send("reqCityFiefExpel", "reqCityFiefExpel", (short)4896);
    actionState2 = 0;
  }

  /**
   * Returns 0 when the news return check is 0 or the panel is closed, 1 on switching to mode 1, 2
   * on confirming while in mode 1, and -1 otherwise.
   */
  public static int updateAnnounceState() {
    int result = -1;

    if (GameDialogUi.checkNewsReturn() == 0) {
      return 0;
    }
    String cur_announce = BaseInput.getText("announce");
    // Only non-empty input that differs from the current text replaces announceText, so emptying
    // the input box keeps the old text.
    if (cur_announce.length() > 0 && !cur_announce.equals(announceText)) {
      announceText = cur_announce;
    }

    int mr = ButtonUi.CacheManager.updateScroll("announce", announceState == 0 ? 3 : 2);
    // State 1 is entered when the scroll update reports 2, or in state 0 when element 7 of the
    // bounds does not exceed element 3.
    if ((mr == 2)
        || ((announceState == 0)
            && (ButtonUi.CacheManager.getBounds("announce")[7] <= ButtonUi
                .CacheManager.getBounds("announce")[3]))) {
      announceState = 1;
    }
    if (announceState == 1) {
      int clickSound = app.ui.CityBattleScreen.getDataIndex("announce");
      if (clickSound == 0) {
        // In state 1 with item 0 selected, key 1 returns to state 0. The input state is cleared
        // after the key is taken.
        if (BaseInput.isSingleKeyPressed(1) || (BaseInput.isSteadyKeyPressed(1))) {
          announceState = 0;
          BaseInput.clearState();
        }
      }
    }

    // Both keys force state 1 before the input is opened or cancelled.
    if (BaseInput.isSingleKeyPressed(131072)) {
      announceState = 1;
      CityBattleScreen.setByteValue("announce", 0);
    } else if (BaseInput.isSingleKeyPressed(262144)) {
      announceState = 1;
      LayoutMath.onRightKey("announce", 1, "announce");
    }
    if (app.ui.CityBattleScreen.handleSlotInput("announce", 3)
            .endsWith("2")) {
      byte clickSound = (byte) app.ui.CityBattleScreen.getDataIndex("announce");

      if (clickSound == 0) {
        if (announceState2 == (byte)0) {
          announceState2 = 1;
          initNoticeButtons(1);
          result = 1;
        } else if (announceState2 == (byte)1) {
          result = 2;
        }

      } else if (clickSound == 1) {
        if (announceState2 == (byte)0) {
          app.ui.CityBattleScreen.removeEntry("announce", true);
          result = 0;
        } else if (announceState2 == (byte)1) {
          announceState2 = 0;
          initNoticeButtons(0);
        }
      }
    } else {
      result = -1;
    }

    return result;
  }

  public static void drawCityPanel2() {
    int x = 0;
    int y = 0;
    valneRen.gameHD.IndexMath.drawPanel(baseLayout[0], baseLayout[1], baseLayout[2], baseLayout[3], 8279);

    GameDialogUi.drawClippedFrame(layoutCoords[0],
        layoutCoords[1], layoutCoords[2], layoutCoords[3]);
    x = layoutCoords[0] + 5;
    y = layoutCoords[1];
    short res_index = DrawHelper
        .loadRes(CityData.getIconId(countryIndex), 0);
    int gs_width = BaseRes.getResWidth(res_index, 0);
    int gs_height = BaseRes.getResHeight(res_index, 0);
    int buttonHeight;
    if (RoleData.name
        .equals(cityOwnerName)) {
      // The space left after the flag icon and four scaled gaps is split into 6 rows. For example,
      // height 400, icon 40 and gap 8 give (400-40-32)/6 = 54. A non-owner also gives up 10 plus a
      // scaled 40 at the bottom, so (400-40-32-10-40)/6 = 46.
      buttonHeight = (layoutCoords[3] - gs_height - DrawHelper.scaleHeight(8) * 4) / 6;
    } else {
      buttonHeight = (layoutCoords[3] - gs_height - DrawHelper.scaleHeight(8) * 4 - 10
          - DrawHelper.scaleHeight(40)) / 6;
    }
    y += (buttonHeight);
    BaseRes.drawPng(res_index, x + 5, y, 0);
    int text_x = LayoutHelper.drawStringAdvance(x, gs_width, 10, 16383799,
        cityName2, y, 0);

    String textData = a_2.m(a_2.p("(").append(cityX).append(","),
        cityY, ")");

    DrawUtil.drawAfter(cityName2, text_x, 16383799, textData, y, 0);

    y += fontHeight;
    LayoutHelper.drawLocalizedAt(190, "di_\u89c4\u6a21", null,
        3381657, text_x, y, 0);
    // countryIndex must be a valid index into CityData.scaleNames.
    String title_str = CityData.typeNames[countryIndex];
    text_x += BasePaint
        .getStringWidth(app.ui.CityBattleScreen.localize(192, "di_\u57ce\u4e3b", null) + " ");
    BasePaint.setColor(15204202);
    BasePaint.drawString(title_str, text_x, y, 0);

    y = AppCore.TextMetrics.slotX(buttonHeight, 2, layoutCoords[1], gs_height);

    String cName = "";
    String cReastr = "";
    cName = cityKey;
    cReastr = a_2.o(new StringBuilder().append(cityOwnerName).append("("),
        cityGuild, ")");
    app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
    // cityKey and cityOwnerName must not be null. An empty key or owner shows the placeholder text
    // 2043 instead.
    if (!cityKey.equals("")) {
      cName = TextFormat.appendLocalized(a_2.q(cName, "("), cityClass, 1586,
          "di_\u7ea7", null, ")");
    } else {
      cName = app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
    }
    if (cityOwnerName.equals("")) {
      cReastr = app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
    }
    String borderstr = CityData.totemName(borderShort);
    // a city without a totem (a type the table lacks) shows "none", as the city page's info tab
    if (borderstr == null) {
      borderstr = app.ui.CityBattleScreen.localize(2274, "di_\u65e0", null);
    }
    // headerTexts2 and att_value2 are matched by index and must both hold exactly ATTR_COUNT
    // entries.
    final int ATTR_COUNT = 7;
    String[] headerTexts2 = { AppCore.TextMetrics
        .appendLocalized(2093, "di_\u56fd\u5bb6",
            null, new StringBuilder(), ": "),
        AppCore.TextMetrics
            .appendLocalized(192, "di_\u57ce\u4e3b",
                null, new StringBuilder(), " "),
        AppCore.TextMetrics
            .appendLocalized(193, "di_\u5929\u8d4b",
                null, new StringBuilder(), " "),
        AppCore.TextMetrics
            .appendLocalized(194, "di_\u7a0e\u7387",
                null, new StringBuilder(), " "),
        AppCore.TextMetrics
            .appendLocalized(195, "di_\u9a7b\u9632",
                null, new StringBuilder(), ": "),
        AppCore.TextMetrics
            .appendLocalized(1984, "di_\u6807\u9898\u5c01\u5730",
                null, new StringBuilder(), ": "),
        AppCore.TextMetrics
            .appendLocalized(2782, "di_\u56fe\u817e",
                null, new StringBuilder(), ": ") };
    StringBuilder talentText = new StringBuilder();
    LayoutHelper.appendValue(cityType2, talentText, "+");
    String[] att_value2 = { cReastr, cName, a_2.m(talentText, cityFlag, "%"),
        a_2.m(new StringBuilder(), cityLevelL, "%"),
        armyCount + "/" + armyMax, cityHpA + "/" + cityHpB,
        borderstr };

    y = LayoutMath.centerTextY(DrawHelper.scaleHeight(8), 2, y);
    int x1 = x + 5;
    int py2 = y;

    for (int i = 0; i < ATTR_COUNT; i++) {
      if (i == ATTR_COUNT - 1) {
        // the last attribute goes in the right column, one row above the first
        x1 = TextUtil.columnX(layoutCoords[2], 2, layoutCoords[0], 5);
        y = y - DrawHelper.scaleHeight(8) - buttonHeight;

        String str1 = headerTexts2[i];
        BasePaint.setColor(3381657);
        BasePaint.drawString(str1, x1, y, 0);

        // A value gets half the panel width less 45, its label and a scaled 8. Anything wider is
        // drawn as scrolling text.
        int spaceW = (layoutCoords[2] / 2 - 45) - BasePaint.getStringWidth(headerTexts2[i])
            - DrawHelper.scaleWidth(8);
        if (BasePaint.getStringWidth(att_value2[i]) > spaceW) {
          ButtonUi.CacheManager.drawScrollText(a_2.e("CITYMANAGERSHOW", i), att_value2[i],
              BasePaint.getStringWidth(headerTexts2[i]) + x1, y, spaceW, true, 15204202);
        } else {
          DrawUtil.drawAfter(headerTexts2[i], x1, 15204202, att_value2[i],
              y, 0);
        }
        continue;
      }

      // Attributes fill two columns: 0 and 1 share the first row, 2 and 3 the next, 4 and 5 the
      // third. 6 is handled above.
      if (i % 2 == 0 && i != 0) {
        py2 = TextUtil2.nextRow(8, buttonHeight, py2);
        x1 = x + 5;

      } else if (i != 0) {
        x1 = TextUtil.columnX(layoutCoords[2], 2, layoutCoords[0], 5);
      }
      String str2 = headerTexts2[i];
      BasePaint.setColor(3381657);
      BasePaint.drawString(str2, x1, py2, 0);
      int spaceW = (layoutCoords[2] / 2 - 45) - BasePaint.getStringWidth(headerTexts2[i])
          - DrawHelper.scaleWidth(8);
      if (BasePaint.getStringWidth(att_value2[i]) > spaceW) {
        ButtonUi.CacheManager.drawScrollText(a_2.e("CITYMANAGERSHOW", i), att_value2[i],
            BasePaint.getStringWidth(headerTexts2[i]) + x1, py2, spaceW, true, 15204202);
      } else {
        DrawUtil.drawAfter(headerTexts2[i], x1, 15204202, att_value2[i],
            py2, 0);
      }
      // The fief badge sits next to the cityFiefdom button and is drawn only while pendingCount is
      // not negative.
      if (5 == i) {
        if (pendingCount >= 0) {
          String count_str = a_2.p("").append(pendingCount).toString();
          int temp_w = 60, tmep_h = fontHeight * 2;
          int temp_y = (tmep_h - fontHeight) / 2;
          int remind_x = app.ui.CityBattleScreen.handleLocalKey("cityinfo", "cityFiefdom");
          int remind_y = GameData.GameUtil
              .getButtonY("cityinfo", "cityFiefdom");
          DrawHelper.drawBox(2, remind_x - 2, remind_y - 2, temp_w + 4,
              tmep_h + 4);
          BasePaint.setColor(65280);
          // Both lines are centred in the 60-wide box. For example, a string 24 wide starts 18 to
          // the right of remind_x.
          BasePaint.drawString("\u5c01\u9091", ((temp_w - BasePaint.getStringWidth("\u5c01\u9091")) / 2)
              + remind_x, remind_y, 0);
          BasePaint.drawString(count_str,
              ((temp_w - BasePaint.getStringWidth(count_str)) / 2) + remind_x,
              remind_y + fontHeight, 0);
        }
      }
    }
    y = TextUtil2.nextRow(8, buttonHeight, py2);
    DrawHelper.drawDivider(layoutCoords[0] + 15,
        y, 10, layoutCoords[2] - 15 * 2, "", false);
    if (RoleData.name
        .equals(cityOwnerName)) {
      // The bulletin starts halfway down the remaining height. A non-owner excludes the same 10
      // plus scaled 40 reserved above.
      y = y + DrawHelper.centerOffset(layoutCoords[1] + layoutCoords[3] - y, 2);
    } else {
      y = y + DrawHelper.centerOffset(
          layoutCoords[1] + layoutCoords[3] - 10 - DrawHelper.scaleHeight(40)
              - y,
          2);
    }
    String bulletinstr = CityData.getNotice(cityId);
    // a city without a notice has "" once its record is read (null before): 没有公告 either way, as the notice page reads ""
    bulletinstr = "".equals(bulletinstr) ? null : bulletinstr;
    if (bulletinstr == null) {
      bulletinstr = app.ui.CityBattleScreen.localize(197, "di_\u6ca1\u6709\u516c\u544a", null);
    }
    bulletinstr = app.ui.CityBattleScreen.localize(1899, "di_\u6807\u9898\u516c\u544a", null) + ":" + bulletinstr;
    DrawHelper.drawWrappedText(bulletinstr, layoutCoords[0] + 10, y,
        layoutCoords[2] - 20, 3328089);

    byte cState = (byte) app.ui.CityBattleScreen.getDataIndex("cityinfo");
    String[] ownerSideBtns = { "countryinfocheck", "kinginfocheck",
        "cityinfogarrison", "kinginfofiefcheck" };
    // The four listed buttons are drawn first and all other buttons in a second pass, so the
    // others paint over them. Focus shows only on the selected index while DrawHelper.showFocus is
    // set.
    for (int i = 0; i < app.ui.CityBattleScreen.getItemCount("cityinfo");
        i++) {
      String name = GameData.GameUtil.getButtonName("cityinfo", i);
      for (int j = 0; j < ownerSideBtns.length; j++) {
        if (name.equals(ownerSideBtns[j])) {
          app.ui.CityBattleScreen.drawItemText("cityinfo",
              ownerSideBtns[j],
              ((cState == i) && DrawHelper.showFocus),
              true);
        }
      }
    }
    for (int i = 0; i < app.ui.CityBattleScreen.getItemCount("cityinfo");
        i++) {
      String name = GameData.GameUtil.getButtonName("cityinfo", i);
      boolean bfound = true;
      for (int j = 0; j < ownerSideBtns.length; j++) {
        if (name.equals(ownerSideBtns[j])) {
          bfound = false;
          break;
        }
      }
      if (bfound) {
        app.ui.CityBattleScreen.drawItemText("cityinfo", name,
            ((cState == i) && DrawHelper.showFocus), true);
      }
    }

    // While fiefdomFlag stays set, the fiefdom page is drawn over this panel.
    if (fiefdomFlag) {
      GameDialogUi.drawIllu();
    }

  }

  /**
   * The reply is read as a status byte and then a UTF message, in that order. Status -6 shows the
   * message, requests mall goods and switches to page 28; 0 is success; any other value only shows
   * the message.
   */
  public static void readCityReply(String s) {
    // Set to 1 on any reply; sendFiefExpelRequest resets it to 0 when the request goes out.
    actionState2 = 1;
    String msg;
    DrawHelper.waitingReply = false;
    byte status = BaseIO.readByte(s);
    msg = BaseIO.readUTF(s);
    if (status == -6) {
      DrawHelper.showMessage(msg, 1);
      BuildPage.requestMallGoods(101);
      pageIndex = 28;
    } else if (status == (byte)0) {

      DrawHelper.showTip(msg);
      long[] archIds = BuildPage.getSelectedIds();
      int destroyNum = 0, fiefdomnum = 0;
      long[] ids = AttackPanel.expedHpList;
      // modeArray is read at the index found in ids, so AttackPanel.fiefFlags must stay parallel
      // to AttackPanel.expedHpList.
      final byte[] modeArray = AttackPanel.fiefFlags;
      if (ids != null) {
        // Negative ids and ids missing from expedHpList are skipped; flag 2 counts as a fief, any
        // other flag as destroyed.
        for (int i = 0; i < archIds.length; i++) {
          if (archIds[i] < 0) {
            continue;
          }
          int index = BaseMath.isContains(archIds[i], ids);
          if (index < 0) {
            continue;
          }
          if (modeArray[index] == 2) {
            fiefdomnum++;
          } else {
            destroyNum++;
          }
        }
      } else {
        // With no expedHpList, every selected id counts as destroyed, negative ones included.
        destroyNum = archIds.length;
      }
      // The counters are adjusted locally from the selection rather than reloaded from the reply.
      cityHpA -= destroyNum;
      pendingCount -= fiefdomnum;
    } else {// 失败
      DrawHelper.showTip(msg);
    }
    boolean b = CityPageFlow.active;
  }

  /**
   * Returns the value of CityPageFlow.updateScreen unchanged; it is a tab index.
   */
  public static int getCityLevel() {

    int tab_index = CityPageFlow
        .updateScreen();
    return tab_index;
  }

   public static boolean cityButtonVisible;

   public static int listX;

   public static int listY;

   public static int[] priceList;

   public static int itemFrameH;

   public static int listH;

   public static byte statusCode;

   public static int[] buttonHeightList;

   public static int bottomBtnW;

   public static int[] timeList;

   public static int[] headerBarBounds;

   public static int[] hintBounds;

   public static int[] itemOffsets;

   public static int[] panelBounds;

   public static int listGroupIndex;

   public static int listScrollOffset;

   public static int listScrollLimit;

   public static int listScrollUnit;

   public static int listVisibleRows;

   public static int tipX;

   public static int tipY;

   public static short[] sizeSteps;

   public static int groupMode;

   /**
    * Sends the city lookup by name when cityName is non-null, otherwise by id. The leading flag
    * byte tells which field follows.
    */
   public static void sendCityConnectRequest(long cityId, String cityName) {
      BaseIO.openDos("reqCityConnectCities");
      if (cityName != null) {
         // Flag 1 means a UTF name follows and cityId is ignored.
         BaseIO.writeByte("reqCityConnectCities", (byte)1);
         BaseIO.writeUTF("reqCityConnectCities", cityName);
      } else {
         // Flag 0 means an 8-byte id follows.
         BaseIO.writeByte("reqCityConnectCities", (byte)0);
         BaseIO.writeLong("reqCityConnectCities", cityId);
      }

      RequestSender.send("reqCityConnectCities", "reqCityConnectCities", (short)4891);
   }

   /**
    * Returns 4 when checkNewsReturn reports inactive. When a confirm or dialog result 2 arrives,
    * it returns the focused control (0 to 3, or 4 for the hint button). Otherwise it returns -1.
    */
   public static int updateSelection() {
      int active = GameDialogUi.checkNewsReturn();
      int result = 4;
      if (active != 0) {
         // Read before input handling, so the row highlight in drawPanel3 uses this frame's data
         // index.
         selectedIndex = app.ui.CityBattleScreen.getDataIndex("ComperDeatilList");
         int dialogResult = DrawHelper.getTouchState();
         boolean confirmed;
         if (dialogResult == 0) {
            if (cityButtonVisible) {
               // Header taps and key 131072 count only while the city button is shown.
               if (BaseInput.isPointerAction(1, headerBarBounds[0], headerBarBounds[1], headerBarBounds[2], headerBarBounds[3])) {
                  supportState = 3;
                  DrawHelper.pressButtonAt(headerBarBounds[0], headerBarBounds[1], headerBarBounds[2], headerBarBounds[3]);
               } else if (BaseInput.isSingleKeyPressed(131072)) {
                  supportState = 3;
                  DrawHelper.pressButton();
               }
            }

            // The hint button takes precedence over the timeList and frame taps checked in the
            // else branch. A tap only moves focus and does not set confirmed.
            if (!BaseInput.isPointerAction(1, hintBounds[0], hintBounds[1], hintBounds[2], hintBounds[3]) && !BaseInput.isSingleKeyPressed(262144)) {
               if (BaseInput.isPointerAction(1, timeList[0], timeList[1], timeList[2], timeList[3])) {
                  supportState = 1;
                  DrawHelper.pressButton();
               } else if (BaseInput.isPointerAction(1, buttonHeightList[0], buttonHeightList[1], buttonHeightList[2], buttonHeightList[3])) {
                  supportState = 0;
                  DrawHelper.pressButton();
               }
            } else {
               supportState = 4;
               DrawHelper.pressButton();
            }

            // move the focus between the header, the buttons and the list
            if (supportState != 2) {
               // Key 1 steps focus backward and key 2 forward. With every control present, forward
               // runs 0, 1, 2, 3, 4, 0. The list (2) is skipped when empty, and 3 is skipped when
               // the city button is hidden. Focus keys are ignored while the list has focus, so
               // its own up/down handling applies.
               if (BaseInput.isSingleKeyPressed(1)) {
                  if (cityButtonVisible) {
                     if (GameUtil.getItemCount("ComperDeatilList") == 0) {
                        if (supportState == 1) {
                           supportState = 0;
                        } else if (supportState == 3) {
                           supportState = 1;
                        } else if (supportState == 0) {
                           supportState = 4;
                        } else if (supportState == 4) {
                           supportState = 3;
                        }
                     } else if (supportState == 1) {
                        supportState = 0;
                     } else if (supportState == 2) {
                        supportState = 1;
                     } else if (supportState == 3) {
                        supportState = 2;
                     } else if (supportState == 0) {
                        supportState = 4;
                     } else if (supportState == 4) {
                        supportState = 3;
                     }
                  } else if (GameUtil.getItemCount("ComperDeatilList") == 0) {
                     if (supportState == 1) {
                        supportState = 0;
                     } else if (supportState == 4) {
                        supportState = 1;
                     } else if (supportState == 0) {
                        supportState = 4;
                     }
                  } else if (supportState == 1) {
                     supportState = 0;
                  } else if (supportState == 2) {
                     supportState = 1;
                  } else if (supportState == 4) {
                     supportState = 2;
                  } else if (supportState == 0) {
                     supportState = 4;
                  }

                  confirmed = false;
               } else if (BaseInput.isSingleKeyPressed(65536)) {
                  confirmed = true;
               } else {
                  if (BaseInput.isSingleKeyPressed(2)) {
                     if (cityButtonVisible) {
                        if (GameUtil.getItemCount("ComperDeatilList") == 0) {
                           if (supportState == 0) {
                              supportState = 1;
                           } else if (supportState == 1) {
                              supportState = 3;
                           } else if (supportState == 3) {
                              supportState = 4;
                           } else if (supportState == 4) {
                              supportState = 0;
                           }
                        } else if (supportState == 0) {
                           supportState = 1;
                        } else if (supportState == 1) {
                           supportState = 2;
                        } else if (supportState == 2) {
                           supportState = 3;
                        } else if (supportState == 3) {
                           supportState = 4;
                        } else if (supportState == 4) {
                           supportState = 0;
                        }
                     } else if (GameUtil.getItemCount("ComperDeatilList") == 0) {
                        if (supportState == 0) {
                           supportState = 1;
                        } else if (supportState == 1) {
                           supportState = 4;
                        } else if (supportState == 4) {
                           supportState = 0;
                        }
                     } else if (supportState == 0) {
                        supportState = 1;
                     } else if (supportState == 1) {
                        supportState = 2;
                     } else if (supportState == 2) {
                        supportState = 4;
                     } else if (supportState == 4) {
                        supportState = 0;
                     }
                  }

                  confirmed = false;
               }

               // The key is cleared so handleListInput below does not act on the same press again.
               BaseInput.clearKeyEvent();
            } else {
               confirmed = false;
            }

            // Encoded return: a value of 10000 or more is a tapped row plus 10000 and confirms it
            // (10003 selects row 3). A value of -100 or less is -(row + 100) and selects without
            // confirming (-102 selects row 2). Return values equal to the item count or -1 mean
            // focus left the list past its last or first row.
            selectedRow = app.ui.CityBattleScreen.handleListInput("ComperDeatilList", 3);
            if (GameUtil.getItemCount("ComperDeatilList") != 0) {
               if (selectedRow >= 10000) {
                  selectedRow -= 10000;
                  supportState = 2;
                  confirmed = true;
               } else if (selectedRow == GameUtil.getItemCount("ComperDeatilList")) {
                  selectedRow = GameUtil.getItemCount("ComperDeatilList") - 1;
                  if (selectedRow == GameUtil.getItemCount("ComperDeatilList") - 1) {
                     if (cityButtonVisible) {
                        supportState = 3;
                     } else {
                        supportState = 4;
                     }
                  }
               } else if (selectedRow == -1) {
                  selectedRow = 1;
                  supportState = 1;
               } else if (selectedRow <= -100) {
                  selectedRow = -selectedRow - 100;
                  supportState = 2;
               }
            }
         } else {
            confirmed = false;
         }

         // the row taps (states 18 and 52) act on the row the list has chosen
         focusedIndex = selectedRow;
         // Dialog result 2 acts as a confirm even when no key or tap confirmed this frame.
         if (confirmed || dialogResult == 2) {
            if (supportState == 3) {
               return 3;
            }
            if (supportState == 2) {
               return 2;
            }
            if (supportState == 1) {
               return 1;
            }
            if (supportState == 0) {
               return 0;
            }
            if (supportState == 4) {
               return result;
            }
         }

         // Reached when nothing was confirmed, or when supportState is outside 0 to 4.
         result = -1;
      }

      return result;
   }

   /**
    * Draws the panel for updateSelection. Highlights follow supportState, so both must agree on
    * the meaning of 0 to 4.
    */
   public static void drawPanel3() {
      GameDialogUi.drawMessageFrameIcon((short)294);
      short iconRes;
      // pageIndex2 picks the data source. 0 uses the menu arrays at listSelectedItem, 1 uses the
      // city arrays at currentCityIndex, and 2 uses element 0 of the rank arrays. Any other value
      // draws icon 0 and no detail text.
      if (pageIndex2 == 0) {
         iconRes = DrawHelper.getIconRes(menuValues[listSelectedItem], 0);
      } else if (pageIndex2 == 1) {
         iconRes = DrawHelper.getIconRes(listValues[currentCityIndex], 0);
      } else if (pageIndex2 == 2) {
         iconRes = DrawHelper.getIconRes(rankIds[0], 0);
      } else {
         iconRes = 0;
      }

      int iconHeight = BaseRes.getResHeight(iconRes, 0);
      int iconWidth = BaseRes.getResWidth(iconRes, 0);
      // Rows stack downward from the panel top. The title image sits 5 px down, and the detail
      // text starts 5 px below the title height.
      int titleY = GameDialogUi.panelRect[4] + 5;
      BaseRes.drawPng(2529, GameDialogUi.panelRect[0] + 5, titleY, 0);
      int titleHeight = BaseRes.getResHeight(2468, 0);
      int textY = titleHeight + 5 + titleY;
      DrawHelper.drawButton(hintBounds[0], hintBounds[1], 40, hintBounds[2], 2547, supportState == 4);
      if (cityButtonVisible) {
         DrawHelper.drawButton(headerBarBounds[0], headerBarBounds[1], 40, headerBarBounds[2], 2669, supportState == 3);
      }

      DrawHelper.drawButton(timeList[0], timeList[1], 8, timeList[2], 3254, supportState == 1);
      int contentX = GameDialogUi.panelRect[0] + 10;
      DrawHelper.drawFrame(5, buttonHeightList[0], buttonHeightList[1], buttonHeightList[2], buttonHeightList[3]);
      DrawMath.drawCentered(buttonHeightList[3], iconHeight, 2, buttonHeightList[1], iconRes, contentX + 5, 0);
      // The first line is the name with its level in brackets. The second line is drawn one font
      // height lower in a separate colour, and it switches colour too when the frame (state 0) has
      // focus.
      if (pageIndex2 == 0) {
         String title = android.support.v13.app.a_2.o(new StringBuilder().append(itemNames2[listSelectedItem]).append("("),
               app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
               new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), cityMarks2[listSelectedItem], "")}}),
               ")");
         int iconRight = contentX + iconWidth;
         StringBuilder builder = DrawHelper.drawLine(supportState == 0 ? 3381657 : GameDialogUi.colors[2], title, barY + iconRight, textY, 0)
               .append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null));
         String jobText = LayoutHelper.buildDataString(jobIds[listSelectedItem], builder);
         BasePaint.setColor(supportState == 0 ? 8321219 : GameDialogUi.colors[2]);
         BasePaint.drawString(jobText, iconRight + barY, BasePaint.getFontHeight() + textY, 0);
      } else if (pageIndex2 == 2) {
         String title = android.support.v13.app.a_2.o(new StringBuilder().append(labelNames[0]).append("("),
               app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
               new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), levelData[0], "")}}),
               ")");
         int iconRight = contentX + iconWidth;
         StringBuilder builder = DrawHelper.drawLine(supportState == 0 ? 3381657 : GameDialogUi.colors[2], title, barY + iconRight, textY, 0)
               .append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null));
         String jobText = LayoutHelper.buildDataString(cityStates3[0], builder);
         BasePaint.setColor(supportState == 0 ? 8321219 : GameDialogUi.colors[2]);
         BasePaint.drawString(jobText, iconRight + barY, BasePaint.getFontHeight() + textY, 0);
      } else if (pageIndex2 == 1) {
         String title = android.support.v13.app.a_2.o(new StringBuilder().append(listNames2[currentCityIndex]).append("("),
               app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
               new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), columnBytes[currentCityIndex], "")}}),
               ")");
         int iconRight = contentX + iconWidth;
         String troopText = DrawHelper.drawLine(supportState == 0 ? 3381657 : GameDialogUi.colors[2], title, barY + iconRight, textY, 0)
               .append(app.ui.CityBattleScreen.localize(275, "di_\u53c2\u4e0e\u90e8\u961f", null)).append(troopCounts[currentCityIndex]).toString();
         BasePaint.setColor(supportState == 0 ? 8321219 : GameDialogUi.colors[2]);
         BasePaint.drawString(troopText, iconRight + barY, BasePaint.getFontHeight() + textY, 0);
      }

      int lowerY = textY + buttonHeightList[3];
      // Centres the lower title image vertically in a band of row height plus 10 below the detail
      // frame.
      BaseRes.drawPng(2528, GameDialogUi.panelRect[0] + 5, (DrawHelper.getRowHeight(8) + 10 - titleHeight) / 2 + lowerY, 0);
      int[] listBounds = app.ui.CityBattleScreen.getTabIndexArray("ComperDeatilList");
      // An empty list draws only a framed placeholder string. No scroll bar or row is drawn.
      if (GameUtil.getItemCount("ComperDeatilList") == 0) {
         DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, listBounds[1], GameDialogUi.panelRect[2] - 10, listBounds[3]);
         DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listBounds[0] + 5, listBounds[1] + 5, 13421772, 0, 0);
      } else {
         int left = listBounds[0];
         int top = listBounds[1];
         int height = listBounds[3];
         // rows get 20 more pixels when no scroll bar is drawn
         int width = listBounds[2] + (app.ui.CityBattleScreen.drawItemRect("ComperDeatilList", left + listBounds[2], top + 5, height - 10) ? 0 : 20);
         String countText = app.ui.CityBattleScreen.localize(274, "di_\u652f\u6301\u6570", null) + detailCount;
         // Centres the count text horizontally across the panel, and vertically within the hint
         // button's height.
         int countX = (GameDialogUi.panelRect[2] - BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(274, "di_\u652f\u6301\u6570", null) + detailCount)) / 2 + GameDialogUi.panelRect[0];
         int countY = (hintBounds[3] - BasePaint.getFontHeight()) / 2 + hintBounds[1];
         BasePaint.setColor(3407667);
         BasePaint.drawString(countText, countX, countY, 0);
         // Clip is saved and restored after the loop, so row drawing cannot spill outside the list
         // area or leak into later drawing.
         int[] clip = BasePaint.getClip();
         BasePaint.setClip(left, top, width, height);
         int scrollY = listBounds[4];
         int itemHeight = PaintOps.rowHeight("ComperDeatilList", listBounds[5], 3);

         for (int row = 0; row < GameUtil.getItemCount("ComperDeatilList"); row++) {
            int itemY = GameUtil.getItemY("ComperDeatilList", row);
            int offset = itemY - scrollY;
            // Skips rows entirely above or below the visible window. A row partly scrolled off
            // still draws and is trimmed by the clip.
            if (offset + itemHeight > 0 && offset <= listBounds[3]) {
               int rowY = top + itemY - scrollY;
               DrawHelper.drawFrame(5, left, rowY, width, itemFrameH);
               // Selection outline sits 3 px outside the row on every side, hence the width and
               // height each grow by 6.
               if (selectedRow == row && supportState == 2) {
                  DrawHelper.drawFrame(3, left - 3, LayoutMath.alignEnd(top, -3, itemY, scrollY), width + 6, itemFrameH + 6);
               }

               int iconX = left + 5;
               boolean highlighted;
               // The text highlight follows selectedIndex from the data list, which may differ
               // from selectedRow used for the outline above.
               if (supportState == 2 && selectedIndex == row) {
                  highlighted = true;
               } else {
                  highlighted = false;
               }

               // With groupMode 0 the row data comes from the listGroupIndex group, otherwise
               // always from group 1. The same index is used for names, levels and job ids, so
               // those arrays must stay aligned per row.
               short memberIcon = DrawHelper.getIconRes(accessTable[groupMode == 0 ? listGroupIndex : 1][row], 0);
               int memberIconHeight = BaseRes.getResHeight(memberIcon, 0);
               int memberIconWidth = BaseRes.getResWidth(memberIcon, 0);
               int textX = TextUtil.drawIcon(itemFrameH, memberIconHeight, 2, rowY, memberIcon, iconX, 0, iconX, 5);
               String nameText = TextFormat.appendLocalized(new StringBuilder().append(contactTable[groupMode == 0 ? listGroupIndex : 1][row]).append("("),
                     memberLevels[groupMode == 0 ? listGroupIndex : 1][row], 1586, "di_\u7ea7", null, ")");
               int nameRight = textX + memberIconWidth;
               int nameX = barY + nameRight;
               // The name and job lines are each centred with a font-height offset, so together
               // they stack inside one itemFrameH row.
               int nameY = TextUtil.centerY(fontHeight, 2, itemFrameH, 2, rowY);
               StringBuilder builder = DrawHelper.drawLine(highlighted ? 3381657 : GameDialogUi.colors[2], nameText, nameX, nameY, 0)
                     .append(app.ui.CityBattleScreen.localize(224, "di_\u5b98\u804c", null));
               String jobText = LayoutHelper.buildDataString(cityActionGrid[groupMode == 0 ? listGroupIndex : 1][row], builder);
               int jobY = TextUtil.centerY(fontHeight, 2, itemFrameH, 2, rowY + fontHeight);
               BasePaint.setColor(highlighted ? 3381657 : GameDialogUi.colors[2]);
               BasePaint.drawString(jobText, nameRight + barY, jobY, 0);
            }
         }

         BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      }

      // Drawn last, so the focus outline on the detail frame sits over everything drawn before it.
      if (supportState == 0) {
         DrawHelper.drawFrame(3, buttonHeightList[0] - 3, buttonHeightList[1] - 3, buttonHeightList[2] + 6, buttonHeightList[3] + 6);
      }
   }

   public static int hintState;

   public static int panelTop;

   public static long requestId;

   public static int[] buttonBounds4;

   public static byte[] byteData2;

   public static int itemCount2;

   public static byte[] byteData3;

   public static String cityName3;

   public static int runMenuTick() {
      if(GameDialogUi.checkNewsReturn() == 0) {
         menuState = 0;
         return 0;
      }

      int key = DrawHelper.getPollState();
      int confirmed;
      if(key == 0) {
         int listMode = 3;
         ui.UiControls.handleListInput("compmenu", 3);
         int tab = GameData.GameUtil.getMenuTab("compmenu");
         if(BaseInput.isSingleKeyPressed(65536)) {
            BaseInput.clearState();
            confirmed = 1;
         } else {
            confirmed = 0;
         }

         int current = selectedIndex;
         if(tab == current) {
            int pollResult;
            if(current == 1) {
               selectedIndex2 = app.ui.CityBattleScreen.getDataIndex("MySupport");
               if(BaseInput.isPointerAction(1, supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3])) {
                  mySupportState = 2;
                  DrawHelper.setRect(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
               } else if(BaseInput.isSingleKeyPressed(262144)) {
                  mySupportState = 2;
                  DrawHelper.clearPanel();
                  // the back key presses the return button, as its tap does (clearPanel presses nothing)
                  DrawHelper.setRect(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
               } else if(BaseInput.isPointerAction(1, actionIndexes[0], actionIndexes[1], actionIndexes[2], actionIndexes[3])) {
                  mySupportState = 1;
                  DrawHelper.clearPanel();
                  // the tap counts as the return button's does (setRect: lit, then key 2 confirms):
                  // DrawHelper.clearPanel presses nothing (it closes a dialog)
                  DrawHelper.setRect(actionIndexes[0], actionIndexes[1], actionIndexes[2], actionIndexes[3]);
               } else {
                  // Focus cycles through 0 (list), 1 and 2. Key 1 moves 2→1→0 and key 2 moves
                  // 1→2→0. When the support list reports 0, the keys only swap between 1 and 2, so
                  // focus never reaches the list. In state 0 these keys are left to the list
                  // itself.
                  if(mySupportState != 0) {
                     if(BaseInput.isSingleKeyPressed(1)) {
                        if(app.ui.CityBattleScreen.getDataIndex("MySupport") == 0) {
                           if(mySupportState == 1) {
                              mySupportState = 2;
                           } else if(mySupportState == 2) {
                              mySupportState = 1;
                           }
                        } else if(mySupportState == 1) {
                           mySupportState = 0;
                        } else if(mySupportState == 2) {
                           mySupportState = 1;
                        }

                        BaseInput.clearState();
                     } else if(BaseInput.isSingleKeyPressed(65536)) {
                        BaseInput.clearState();
                     } else if(BaseInput.isSingleKeyPressed(2)) {
                        if(app.ui.CityBattleScreen.getDataIndex("MySupport") == 0) {
                           if(mySupportState == 1) {
                              mySupportState = 2;
                           } else if(mySupportState == 2) {
                              mySupportState = 1;
                           }
                        } else if(mySupportState == 2) {
                           mySupportState = 0;
                        } else if(mySupportState == 1) {
                           mySupportState = 2;
                        }

                        BaseInput.clearState();
                     }
                  }

                  // Focus off the list (state 1 or 2) passes mode 2 so the list ignores
                  // navigation; with focus on the list it uses the normal mode 3.
                  selectedRow = app.ui.CityBattleScreen.handleListInput("MySupport", mySupportState != 0 ? 2 : listMode);
                  if(app.ui.CityBattleScreen.getDataIndex("MySupport") != 0) {
                     // values >= 10000 or <= -100 carry a row index with focus returning to the list
                     if(selectedRow >= 10000) {
                        selectedRow -= 10000;
                        mySupportState = 0;
                     } else if(selectedRow == app.ui.CityBattleScreen.getDataIndex("MySupport")) {
                        // Reaching the row count means the cursor ran past the end. It is pulled
                        // back to the last row and focus goes to the button in state 1. The test
                        // below is always true, since selectedRow was just set to that value.
                        selectedRow = app.ui.CityBattleScreen.getDataIndex("MySupport") - 1;
                        if(selectedRow == app.ui.CityBattleScreen.getDataIndex("MySupport") - 1) {
                           mySupportState = 1;
                        }
                     } else if(selectedRow == -1) {
                        selectedRow = 1;
                        mySupportState = 2;
                     } else if(selectedRow <= -100) {
                        // For example, -105 gives row 5.
                        selectedRow = -selectedRow - 100;
                        mySupportState = 0;
                     }
                  }
               }

               pollResult = -1;
            } else if(current == 0) {
               pollResult = updateOtherCompSelection();
               // the confirm below opens itemNames2[selectedIndex2]: the candidates tab's chosen row
               // (as the other candidates' list, state 8, opens its currentCityIndex), not the row
               // "my support" (tab 1) left there
               selectedIndex2 = currentCityIndex;
            } else {
               pollResult = -1;
            }

            if(pollResult == 0) {
               busyFlag = 0;
            }
         } else {
            selectedIndex = tab;
            if(tab == 1) {
               int supportW = DrawHelper.getPosition(40);
               int actionW = DrawHelper.getPosition(41);
               int buttonH = DrawHelper.getPosition(40);
               supportBounds = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - supportW, GameDialogUi.bottomY, supportW, buttonH};
               actionIndexes = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, actionW, buttonH};
               // the quit button is drawn where it is tapped
               mySupportTabRect = actionIndexes;
               int rows = supportCount;
               rowHeight = LayoutHelper.measureLineHeight("MySupport", 3);
               // Rows are never shorter than 60, whatever the measured line height.
               if(rowHeight < 60) {
                  rowHeight = 60;
               }

               // List area is inset 5 from the panel's left and top, below the gap, and 30
               // narrower to leave room for the scroll bar.
               short[] size = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + 5 + GameDialogUi.gapSize), (short)(GameDialogUi.panelRect[2] - 30), (short)(GameDialogUi.panelRect[5] - 10 - GameDialogUi.gapSize)};
               // Rows are added only when addList returns 0, so other results keep whatever rows
               // the list already has.
               if(app.ui.CityBattleScreen.addList("MySupport", size) == 0) {
                  for(int row = 0; row < rows; ++row) {
                     GameData.GameUtil.addListRow("MySupport", rowHeight);
                  }
               }

               GameData.GameUtil.selectItem("MySupport", 0);
               selectedRow = 0;
               mySupportState = 2;
            } else if(tab == 0) {
               initOtherList(listCount);
            }
         }
      } else {
         confirmed = 0;
      }

      // A confirm is ignored while busyFlag is set. It is cleared above when the other list's
      // update returns 0.
      if((key == 2 || confirmed != 0) && busyFlag == 0) {
         if(selectedIndex == 1) {
            if(mySupportState == 2) {
               menuState = 0;
            } else if(mySupportState == 1) {
               DrawHelper.showPopup(app.ui.CityBattleScreen.localize(271, "di_\u8054\u7f51\u9000\u51fa\u7ade\u9009", null));
               requestCityOwnerCampaignCtrl(cityId, cityName2, 0L, null, 2);
            } else if(mySupportState == 0) {
               nextStage = 4;
               SocialPage.callbackKind = 0;
               LayoutHelper.submitTimedText(-1L, contactTable[0][selectedIndex2], 2144, "di_\u8bf7\u6c42\u541b\u4fe1\u606f", null);
               menuState = 65;
            }
         } else if(selectedIndex == 0) {
            if(actionCode == 1) {
               menuState = 0;
            } else if(actionCode == 0 && !finished) {
               // cachedCount is 0 only when the role name both starts and ends with the selected
               // name. That holds for an exact match but also for "abab" against "ab". Any other
               // case gives 1.
               if(valneRen.data.RoleData.name.startsWith(itemNames2[selectedIndex2])) {
                  if(valneRen.data.RoleData.name.endsWith(itemNames2[selectedIndex2])) {
                     cachedCount = 0;
                  } else {
                     cachedCount = 1;
                  }
               } else {
                  cachedCount = 1;
               }

               // finished stops a second request from a repeated confirm, and keeps
               // DrawHelper.pending set on every later tick.
               finished = true;
               pageIndex2 = 0;
               gridLevelIndex = 0;
               sendCampaignInfoRequest(0L, cityName2, 0L, itemNames2[selectedIndex2]);
            }
         }
      }

      if(finished) {
         DrawHelper.pending = true;
      }

      return -1;
   }

   /**
    * Sets the text of the caption page (menu state 54, drawn by drawPanel) and lays out its close
    * button at the bottom right of the panel.
    */
   public static void setCaption(String text) {
      headerText = text;
      int width = DrawHelper.getMetric(40);
      int height = DrawHelper.getMetricAlt(40);
      accessSupport = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - width, GameDialogUi.bottomY, width, height};
   }

   public static void drawPanel() {
      GameDialogUi.drawMessageFrameIcon((short)290);
      int left = GameDialogUi.panelRect[0] + 5;
      int yOrigin = GameDialogUi.panelRect[4] + 5;
      int wrapWidth = GameDialogUi.panelRect[2] - 10;
      int wrapHeight = GameDialogUi.panelRect[5] - 10;
      DrawHelper.drawFrame(5, left, yOrigin, wrapWidth, wrapHeight);
      String text = headerText;
      int x = GameDialogUi.panelRect[0] + 10;
      int y = GameDialogUi.panelRect[4] + 10;
      int originX = GameDialogUi.panelRect[0] + 10;
      int originY = GameDialogUi.panelRect[4] + 10;
      int width = GameDialogUi.panelRect[2] - 20;
      int height = GameDialogUi.panelRect[5] - 20;
      byte paintMode = 0;
      DrawHelper.drawBox(text, x, y, originX, originY, width, height, 3381657, paintMode);
      // The icon gets true when canOpen is 0.
      boolean none = canOpen == 0;
      DrawHelper.drawIcon(accessSupport[0], accessSupport[1], 40, accessSupport[2], 2547, none);
   }

   public static void sendCollectRequest(long cityId, String cityName, byte command) {
      String stream = "reqCityCollection";
      BaseIO.openDos(stream);
      // a name identifies the city when present, otherwise its id
      if(cityName != null) {
         BaseIO.writeByte(stream, (byte)1);
         BaseIO.writeUTF(stream, cityName);
      } else {
         BaseIO.writeByte(stream, (byte)0);
         BaseIO.writeLong(stream, cityId);
      }

      // The stream name also serves as the request's other two name arguments.
      short kind = 4912;
      valneRen.data.NetSender.send(stream, command, stream, stream, kind);
   }

   /**
    * Returns 0 to close the panel and -1 to keep it open. A news return or a confirm (key or poll
    * state 2) closes it, unless CityPageFlow is locked or the panel is closing. In that case it
    * stays open and pageIndex is reset to 0.
    */
   public static int updateInput() {
      if(GameDialogUi.checkNewsReturn() == 0) {
         if(CityPageFlow.locked) {
            return 0;
         }

         boolean active = CityPageFlow.active;
         if(closing) {
            return 0;
         }

         pageIndex = 0;
      }

      boolean clicked;
      int key = DrawHelper.getPollState();
      if(key == 0) {
         if(BaseInput.isPointerAction(1, buttonBounds4[0], buttonBounds4[1], buttonBounds4[2], buttonBounds4[3])) {
            DrawHelper.setRect(buttonBounds4[0], buttonBounds4[1], buttonBounds4[2], buttonBounds4[3]);
         } else if(BaseInput.isSingleKeyPressed(262144)) {
            DrawHelper.clearPanel();
            // the back key presses the button, as its tap does (clearPanel presses nothing)
            DrawHelper.setRect(buttonBounds4[0], buttonBounds4[1], buttonBounds4[2], buttonBounds4[3]);
         }

         clicked = BaseInput.isSingleKeyPressed(65536);
         ButtonUi.CacheManager.drawLabel(activeTitle, 3);
      } else {
         clicked = false;
      }

      if(clicked || key == 2) {
         BaseInput.clearState();
         if(CityPageFlow.locked) {
            return 0;
         }

         boolean active = CityPageFlow.active;
         if(closing) {
            return 0;
         }

         pageIndex = 0;
      }

      return -1;
   }

   public static void drawHeader() {
      if(closing) {
         GameDialogUi.drawMessageFrameIcon((short)287);
      } else {
         GameDialogUi.drawMessageFrameIcon((short)8313);
      }

      // The cached rect must hold at least 6 entries. Index 5 is the scroll offset applied to the
      // text's y position.
      short[] findCacheResult = ButtonUi.CacheManager.getCachedRect(activeTitle);
      short x = findCacheResult[0];
      short y = findCacheResult[1];
      short w = findCacheResult[2];
      short h = findCacheResult[3];
      short lineOffset = findCacheResult[5];
      DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
      int drawY = y + 5;
      // widen the text area when the content does not fit beside the scroll bar
      int tabWidth = w + (ButtonUi.CacheManager.hasFit(activeTitle, x + w, drawY, h - 10) ? 0 : 20);
      int option = x + 5;
      DrawHelper.drawBox(announceKey, option, drawY - lineOffset, option, drawY, tabWidth - 10, h, GameDialogUi.colors[0], 0);
      DrawHelper.drawIcon(buttonBounds4[0], buttonBounds4[1], 40, buttonBounds4[2], 2547, true);
   }

   /**
    * Fields are read in a fixed order: flag, key text, result, city mode, then either a city block
    * or two longs. Any change must match the sender.
    */
   public static void loadState(String data) {
      DrawHelper.repaint = false;
      boolean flag = BaseIO.readBoolean(data);
      String cityKey = BaseIO.readUTF(data);
      byte result = BaseIO.readByte(data);
      byte cityMode = BaseIO.readByte(data);
      // Mode 1 carries a full city record. Any other value carries the two role totals.
      if(cityMode == 1) {
         valneRen.data.CityData.loadCity(data);
      } else {
         valneRen.data.RoleData.accumA = BaseIO.readLong(data);
         valneRen.data.RoleData.accumB = BaseIO.readLong(data);
      }

      // Result 1 only shows the key text. Otherwise the text is stored and the menu slot is
      // rebuilt, with hasResult taken from the flag.
      if(result == 1) {
         DrawHelper.showText(cityKey, 1);
      } else if(flag) {
         CityPageFlow.cityKeyText = cityKey;
         CityPageFlow.hasResult = true;
         CityPageFlow.initMenuSlot();
      } else {
         CityPageFlow.hasResult = false;
         CityPageFlow.cityKeyText = cityKey;
         CityPageFlow.initMenuSlot();
      }

   }

    public static int announceIndex;

    public static short[] armyRect;

    public static short[] cityWallsA;

    public static short[] barracksRect;

    public static short[] spinnerRect;

    public static long[] buildValues;

    public static int[][] ids;

    public static String[][] groupNameTable;

    public static String promptText;

    public static byte[] typeFlags;

    public static int[] valueRange;

    public static long[] costs;

    public static byte[] stateBytes;

    public static long serverTime;

    public static int bounds2;

    /**
     * Draws the panel that cityRank selects: 1 is the city repair view, 2 the country page, 3 a
     * status line. Any other value draws nothing.
     */
    public static void drawPanel4() {
        // the state updateFixCity runs (fixState: 1 the panel, 2 the amount input, 3 the confirm) is
        // the one drawn
        cityRank = fixState;
        // the confirm (state 3) asks about the amount input, whose page stays under it (its "adjust"
        // group goes at the accept, a cancel goes back to it): that page is drawn under the box
        if (cityRank == 3) {
            CountryPage.drawInputPanel();
        }
        switch (cityRank) {
            case 1 -> {
                // the frame's panel filled: nothing draws the page under this one again, so the
                // buttons of the tab shown before (the repair tabs' fixwall row) would stay on it
                DrawHelper.fillBox(24, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5, GameDialogUi.panelRect[2] + 40, GameDialogUi.panelRect[3] - GameDialogUi.innerHeight + 5);
                TextUtil2.drawFrame(GameDialogUi.panelRect[3], GameDialogUi.innerHeight, 5, 24, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5, GameDialogUi.panelRect[2] + 40);
                // the title bar as wide as the frame (panelRect[2] + 40 from 20 left of the panel)
                DrawHelper.drawTabBar(GameDialogUi.panelRect[2] + 40, 40, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1], GameDialogUi.rowHeight, 8904, false, "fixcity");
                switch (buildType) {
                    case 0, 1, 2 -> {
                        int n_Y1 = 0;
                        // The fixwall list is focused only in fix mode 1 while the bottom button
                        // (bonusType 1) is not.
                        ButtonUi.CacheManager.drawButtons("fixwall", true, fixMode == 1 && bonusType == 0);
                        short[] fI = ButtonUi.CacheManager.getRect("fixwall");
                        short n_X = fI[0];
                        int n_Y = fI[1];
                        int n_W = fI[2];
                        int n_H = fI[3];
                        int n_X0 = GameDialogUi.panelRect[0] + 5;
                        int n_H0 = GameDialogUi.panelRect[4] + 5 + GameDialogUi.gapSize;
                        int n_W0 = GameDialogUi.panelRect[2] - 10;
                        int n_H2 = GameDialogUi.panelRect[5] - 10 - GameDialogUi.gapSize;
                        DrawHelper.fillBox(5, n_X0, n_H0, n_W0, n_H2);
                        int m_Y_text0 = n_Y + 5;
                        // widen the clip when no scroll bar is drawn
                        if (!ButtonUi.CacheManager.drawScrollBar("fixwall", n_X + n_W, m_Y_text0, n_H - 10)) {
                            n_Y1 = 20;
                        }
                        int n_W1 = n_W + n_Y1;
                        // The current clip is saved so it can be restored after the narrower text
                        // clip. Skipping the restore would cut off everything drawn later in the
                        // frame.
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(n_X, n_Y, n_W1, n_H);

                        String str;
                        String[] strArr = new String[3];
                        StringBuilder append = new StringBuilder();
                        // Each summary is "current/max" taken from the first two elements of a
                        // two-element array. For example, cannonRange {3, 10} gives the tower
                        // label, then ":3/10".
                        AppCore.TextMetrics.appendLocalized(2789, "di_炮塔", null, append, ":");
                        int[] iArr = cannonRange;
                        strArr[0] = append.append(iArr[0]).append("/").append(iArr[1]).toString();
                        strArr[1] = app.ui.CityBattleScreen.localize(130, "di_城墙", null) + cityXsCopy[0] + "/" + cityXsCopy[1];
                        StringBuilder append2 = new StringBuilder();
                        AppCore.TextMetrics.appendLocalized(2080, "di_道路", null, append2, ":");
                        int[] iArr2 = cityYsCopy;
                        strArr[2] = append2.append(iArr2[0]).append("/").append(iArr2[1]).toString();
                        // Only the line for the current build type is shown. buildType is 0 to 2
                        // in this branch, so the index is in range.
                        String str1 = strArr[buildType];
                        if (buildType == 0) {
                            str = app.ui.CityBattleScreen.localize(2790, "di_修塔说明", null);
                        } else if (buildType == 1) {
                            str = app.ui.CityBattleScreen.localize(208, "di_说明修墙", null);
                        } else if (buildType == 2) {
                            str = app.ui.CityBattleScreen.localize(209, "di_说明修路", null);
                        } else {
                            str = "";
                        }
                        int n_X2 = LayoutHelper.drawColoredStringAt(n_X, 5, 8321219, str1, m_Y_text0, 0);
                        // The description starts two font heights below the top and gets the
                        // remaining height. With fontHeight 20 and n_H 200, it starts 40 down and
                        // is 160 tall.
                        int n_Y2 = n_Y + fontHeight + fontHeight;
                        BasePaint.setColor(3328089);
                        BasePaint.drawStringRect(str, n_X2, n_Y2, n_X2, n_Y2, n_W1 - 10, n_H - (fontHeight * 2));
                        // Restore the caller's clip.
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    }
                    case 3, 4, 5 -> {
                        int n_X3 = GameDialogUi.panelRect[0] + 5;
                        int m_Y_text3 = GameDialogUi.panelRect[4] + 5 + GameDialogUi.gapSize + bannerHeight;
                        int n_H3 = DrawHelper.lineHeight(12) + m_Y_text3;
                        DrawHelper.fillBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 5, GameDialogUi.panelRect[2] - 10, bannerHeight);
                        int n_Y4 = GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 5;
                        int n_Y5 = TextMetrics.alignX(bannerHeight, GameDialogUi.contentWidth, 2, n_Y4);
                        // the banner's line of text centred in its height (by contentWidth, the panel's
                        // width, it stood above the screen)
                        n_Y5 = TextMetrics.alignX(bannerHeight, BasePaint.getFontHeight(), 2, n_Y4);
                        DrawHelper.drawButton(barracksRect[0], barracksRect[1], 40, barracksRect[2], 2612, ownerIndex == 1);
                        short spinA;
                        short spinB;
                        // The spinner shows 0/0 when there is no selection or no cell data for it.
                        if (selectedIndex2 >= 0 && cellRects != null && cellRects[selectedIndex2] != null) {
                            spinA = cellRects[selectedIndex2][0];
                            spinB = cellRects[selectedIndex2][1];
                        } else {
                            spinB = 0;
                            spinA = 0;
                        }
                        GameDialogUi.drawCountSpinnerWide(spinnerRect[2] / 2 + spinnerRect[0], spinnerRect[1], spinA, spinB);
                        DrawHelper.drawButton(fieldShortsC[0], fieldShortsC[1], 40, fieldShortsC[2], 2617, ownerIndex == 3);
                        // Each build type owns one pair of tabs: type 5 uses indices 2 and 3, type
                        // 4 uses 0 and 1, and type 3 uses 4 and 5. A tab is highlighted when
                        // selectedIndex2 matches it.
                        if (buildType == 5) {
                            DrawHelper.drawButton(armyRect[0], armyRect[1], 12, armyRect[2], selectedIndex2 == 2 ? 2445 : 2444, selectedIndex2 == 2);
                            DrawHelper.drawButton(cityWallsA[0], cityWallsA[1], 12, cityWallsA[2], selectedIndex2 == 3 ? 2455 : 2454, selectedIndex2 == 3);
                        } else if (buildType == 4) {
                            DrawHelper.drawButton(armyRect[0], armyRect[1], 12, armyRect[2], selectedIndex2 == 0 ? 2445 : 2444, selectedIndex2 == 0);
                            DrawHelper.drawButton(cityWallsA[0], cityWallsA[1], 12, cityWallsA[2], selectedIndex2 == 1 ? 2455 : 2454, selectedIndex2 == 1);
                        } else {
                            DrawHelper.drawButton(armyRect[0], armyRect[1], 12, armyRect[2], selectedIndex2 == 4 ? 2445 : 2444, selectedIndex2 == 4);
                            DrawHelper.drawButton(cityWallsA[0], cityWallsA[1], 12, cityWallsA[2], selectedIndex2 == 5 ? 2455 : 2454, selectedIndex2 == 5);
                        }
                        if (GameData.GameUtil.getRowCount(cityStageName) <= 0) {
                            // A negative selection is clamped to 0 only for the flagArray lookup.
                            // A set flag means data has been requested, so the request text
                            // replaces the empty-list and no-rank messages.
                            int m_Y_start3 = selectedIndex2 >= 0 ? selectedIndex2 : 0;
                            DrawHelper.fillBox(5, n_X3, n_H3, GameDialogUi.panelRect[2] - 10, (GameDialogUi.panelRect[5] - 10 - DrawHelper.lineHeight(12)) - announceIndex - GameDialogUi.gapSize);
                            String str3 = flagArray[m_Y_start3] ? app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null) : app.ui.CityBattleScreen.localize(5, "di_列表为空", null);
                            DrawHelper.drawText(str3, n_X3 + 5, n_H3 + 5, 8321219, 0, 0);
                            String str2 = flagArray[m_Y_start3] ? app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null) : app.ui.CityBattleScreen.localize(1903, "di_提示无排名", null);
                            DrawHelper.drawTextRect(str2, GameDialogUi.panelRect[0] + 10, n_Y5, GameDialogUi.panelRect[0] + 10, n_Y5, GameDialogUi.panelRect[2] - 20, BasePaint.getFontHeight(), 13421772, 0);
                        } else {
                            int[] listRect = app.ui.CityBattleScreen.getTabIndexArray(cityStageName);
                            // This branch indexes by selectedIndex2 with no clamp. It must be 0 to
                            // 5, and buildValues, ids, groupNameTable and itemPrices must all have
                            // that entry. All six labels are the same text.
                            String valueLabel = (new String[]{app.ui.CityBattleScreen.localize(220, "di_修筑值", null),
                                    app.ui.CityBattleScreen.localize(220, "di_修筑值", null),
                                    app.ui.CityBattleScreen.localize(220, "di_修筑值", null),
                                    app.ui.CityBattleScreen.localize(220, "di_修筑值", null),
                                    app.ui.CityBattleScreen.localize(220, "di_修筑值", null),
                                    app.ui.CityBattleScreen.localize(220, "di_修筑值", null)})[selectedIndex2] + buildValues[selectedIndex2];
                            DrawHelper.drawTextRect(valueLabel, GameDialogUi.panelRect[0] + 5, n_Y5, GameDialogUi.panelRect[0] + 5, n_Y5, GameDialogUi.panelRect[2] - 10, BasePaint.getFontHeight() + 5, 13421772, 0);
                            int m_Y_text4 = listRect[1] + 5;
                            // widen the list when no scroll bar is drawn
                            int n_W4 = listRect[2] + (app.ui.CityBattleScreen.drawItemRect(cityStageName, listRect[0] + listRect[2], m_Y_text4, listRect[3] - 10) ? 0 : 20);
                            int[] clip2 = BasePaint.getClip();
                            BasePaint.setClip(listRect[0], listRect[1], n_W4, listRect[3]);
                            // listRect[4] is the list's scroll offset, and it is subtracted from
                            // every row position.
                            int i_Y_start = listRect[4];
                            // announceIndex serves as the row height here. A row is drawn while
                            // any part of it is in view. At offset 100 with height 40, a row at 70
                            // passes (70+40-100 = 10), but a row at 60 does not (result 0).
                            for (int i = 0; i < GameData.GameUtil.getRowCount(cityStageName); i++) {
                                int m_H_top = GameData.GameUtil.getRowY(cityStageName, i);
                                // only rows inside the visible area are drawn
                                if (m_H_top + announceIndex - i_Y_start > 0 && m_H_top - i_Y_start <= listRect[3]) {
                                    int n_H5 = listRect[1] + m_H_top;
                                    DrawHelper.fillBox(5, listRect[0], n_H5 - i_Y_start, n_W4, announceIndex);
                                    // Only one row is highlighted, and only while ownerIndex is 0.
                                    boolean selected = ownerIndex == 0 && cityLevel2 == i;
                                    String rowText = ids[selectedIndex2][i] + ". " + groupNameTable[selectedIndex2][i];
                                    int n_X7 = listRect[0] + 5;
                                    int n_Y6 = m_H_top + m_Y_text4 - i_Y_start;
                                    String sHuizhang = android.support.v13.app.a_2.n(DrawHelper.drawTextThen(selected ? GameDialogUi.colors[0] : 8321219, rowText, n_X7, n_Y6, 0, "("), itemPrices[selectedIndex2][i], ")");
                                    StringBuilder sb_Y = new StringBuilder();
                                    TextUtil2.appendIndex(i, 1, sb_Y, ". ");
                                    // The price is placed 20 pixels past the measured width of the
                                    // index-and-name text, counted from the row's left padding.
                                    int m_Y_default2 = BasePaint.getStringWidth(sb_Y.append(groupNameTable[selectedIndex2][i]).toString()) + n_X7 + 20;
                                    BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                                    BasePaint.drawString(sHuizhang, m_Y_default2, n_Y6, 0);
                                    if (selected) {
                                        // The selection frame extends 3 pixels beyond the row on
                                        // every side, so its width and height each grow by 6.
                                        int m_Y_default3 = n_H5 - 3;
                                        DrawHelper.fillBox(3, listRect[0] - 3, m_Y_default3 - i_Y_start, n_W4 + 6, announceIndex + 6);
                                    }
                                }
                            }
                            // Restore the caller's clip after the list.
                            BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
                        }
                    }
                }
                // The bottom button is drawn in every build type and is highlighted while
                // bonusType is 1.
                DrawHelper.drawButton(buttonRect[0], buttonRect[1], 40, buttonRect[2], 2547, bonusType == 1);
            }
            case 2 -> CountryPage.drawInputPanel();
            case 3 -> DrawHelper.drawStatus(8321219);
        }
    }

    /**
     * Reads a levy result record. The order is a success flag, a message, and a kind byte,
     * followed by either a city record (kind 1) or four longs. The order must match the writer
     * exactly, or every later field is misread.
     */
    public static void loadState2(String path) {
        boolean readBoolean = BaseIO.readBoolean(path);
        String readUTF = BaseIO.readUTF(path);
        if (BaseIO.readByte(path) == 1) {
            CityData.loadCity(path);
        } else {
            // Any kind byte other than 1 takes this path, so each such record must carry all four
            // longs.
            RoleData.accumA = BaseIO.readLong(path);
            RoleData.accumB = BaseIO.readLong(path);
            CountryData.levyValueA = BaseIO.readLong(path);
            CountryData.levyValueB = BaseIO.readLong(path);
        }
        // The stored message is kept as is. Only a null message is replaced by the generic success
        // or failure text chosen by the flag.
        stateLabel = readUTF;
        if (stateLabel == null) {
            if (readBoolean) {
                stateLabel = app.ui.CityBattleScreen.localize(324, "di_提示征收成功", null);
            } else {
                stateLabel = app.ui.CityBattleScreen.localize(325, "di_提示征收失败", null);
            }
        }
    }

    public static boolean hasPendingCall;

    public static int stateIndex;

    public static int[] listRect;

    public static short[] rowValues;

    public static short[] columnValues;

    public static int totalCount;

    public static String labelName;

    public static String captionText;

    public static short pageCapacity;

    public static String extraStr;

    public static boolean timerReady;

    /**
     * Always returns -1; pageIndex is reset to 0 when the news check returns 0, and in that case
     * no input is processed.
     */
    public static int update() {
        if (GameDialogUi.checkNewsReturn() == 0) {
            pageIndex = 0;
            return -1;
        }
        // Label and button input is read only when this returns 0; a result of 2 runs the same
        // action as the confirm key.
        int mode3 = DrawHelper.pollInput();
        int confirmPressed;
        if (mode3 == 0) {
            ui.UiControls.handleListInput("Access_LabelName", 3);
            int mode2 = GameUtil.getByteValue("Access_LabelName");
            // The confirm key is consumed here and remembered, so it triggers the action below
            // even after the state is cleared.
            if (BaseInput.isSingleKeyPressed(0x10000)) {
                BaseInput.clearState();
                confirmPressed = 1;
            } else {
                confirmPressed = 0;
            }

            // Input is handled only while the tab is unchanged; on a tab change the layout for the
            // new tab is rebuilt instead and no input is read that frame.
            if (mode2 == labelIndex) {
                if (labelIndex == 0) {
                    if (BaseInput.isPointerAction(1, accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3])) {
                        canOpen = 0;
                        DrawHelper.selectRect(accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3]);
                    } else if (BaseInput.isSingleKeyPressed(0x40000)) {
                        canOpen = 0;
                        DrawHelper.clearSelection();
                    } else if (BaseInput.isPointerAction(1, altButtonRect[0], altButtonRect[1], altButtonRect[2], altButtonRect[3])) {
                        canOpen = 1;
                        DrawHelper.selectRect(altButtonRect[0], altButtonRect[1], altButtonRect[2] * 2, altButtonRect[3]);
                    } else if (BaseInput.isSingleKeyPressed(0x20000)) {
                        canOpen = 1;
                        DrawHelper.clearSelection();
                    } else {
                        // keys 1 and 2 toggle between the two buttons
                        if (BaseInput.isSingleKeyPressed(1)) {
                            // Only the values 0 and 1 are swapped; any other value is left as it
                            // is.
                            int m = canOpen;
                            if (m == 1) {
                                canOpen = 0;
                            } else if (m == 0) {
                                canOpen = 1;
                            }
                            BaseInput.clearState();
                        }
                        if (BaseInput.isSingleKeyPressed(2)) {
                            int m = canOpen;
                            if (m == 1) {
                                canOpen = 0;
                            } else if (m == 0) {
                                canOpen = 1;
                            }
                            BaseInput.clearState();
                        }
                        if (BaseInput.isSingleKeyPressed(0x10000)) {
                            DrawHelper.clearSelection();
                            BaseInput.clearState();
                        }
                    }
                } else if (labelIndex == 1) // List label
                {
                    // Both indexes follow the list's focused row on every frame.
                    backIndex = currentCityIndex = CityBattleScreen.getDataIndex("JoinBallteList");
                    if (BaseInput.isPointerAction(1, supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3])) {
                        subState = 1;
                        DrawHelper.selectRect(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
                    } else if (BaseInput.isSingleKeyPressed(0x40000)) {
                        subState = 1;
                        DrawHelper.clearSelection();
                    }
                    // Keys 1 and 2 return focus from the button (subState 1) to the list (subState
                    // 0).
                    if (subState != 0) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (subState == 1) {
                                subState = 0;
                            }
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(0x10000)) {
                            DrawHelper.clearSelection();
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(2)) {
                            if (subState == 1) {
                                subState = 0;
                            }
                            BaseInput.clearState();
                        }
                    }
                    selectedRow = CityBattleScreen.handleListInput("JoinBallteList", 3);
                    if (GameUtil.getCount("JoinBallteList") != 0) {
                        // values of 10000 and up, and -100 and below, encode a row together with a focus change
                        if (selectedRow < 10000) {
                            // A result equal to the row count is clamped to the last row and moves
                            // focus to the button; with 5 rows, 5 becomes row 4 with subState 1.
                            if (selectedRow == GameUtil.getCount("JoinBallteList")) {
                                selectedRow = GameUtil.getCount("JoinBallteList") - 1;
                                if (selectedRow == GameUtil.getCount("JoinBallteList") - 1) {
                                    subState = 1;
                                }
                            } else if (selectedRow == -1) {
                                // A result of -1 selects row 1 and moves focus to the button.
                                selectedRow = 1;
                                subState = 1;
                            } else if (selectedRow <= -100) {
                                selectedRow = Math.abs(selectedRow) - 100;
                                subState = 0;
                            }
                        } else {
                            selectedRow -= 10000;
                            subState = 0;
                        }
                    } else if (selectedRow == 0) {
                        subState = 0;
                    }
                }
            } else {
                labelIndex = mode2;
                if (mode2 == 0) {
                    int cx = DrawHelper.getMetric(40);
                    int cy = DrawHelper.getMetric(41);
                    int h = DrawHelper.getMetricAlt(40);

                    // One button is right-aligned to the panel's right edge and the other sits on
                    // its left edge; with panel x 10, width 300 and cx 80, the right button starts
                    // at x 230.
                    accessSupport = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - cx, GameDialogUi.bottomY, cx, h};
                    altButtonRect = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, cy, h};
                    // the panel (drawSignupPanel) draws the right button under this name
                    confirmButtonRect = accessSupport;
                    canOpen = 0;
                } else if (mode2 == 1) {
                    int nameCount = listCount;
                    int cx = DrawHelper.getMetric(40);
                    int cy = DrawHelper.getMetricAlt(40);
                    supportBounds = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - cx, GameDialogUi.bottomY, cx, cy};
                    backButtonRect = supportBounds;
                    selectedRow = 0;
                    subState = 0;
                    rowHeight = LayoutHelper.measureLineHeight("JoinBallteList", 3);
                    // Rows are never shorter than 60, however small the measured line height is.
                    if (rowHeight < 60) {
                        rowHeight = 60;
                    }

                    short[] rect = new short[4];
                    rect[0] = (short) (GameDialogUi.panelRect[0] + 5);
                    rect[1] = (short) (GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 5);
                    rect[2] = (short) (GameDialogUi.panelRect[2] - 30);
                    rect[3] = (short) (GameDialogUi.panelRect[5] - GameDialogUi.gapSize - 10);
                    int listId = CityBattleScreen.addList("JoinBallteList", rect);
                    // One slot per listCount entry is added only when addList returns 0.
                    if (listId == 0) {
                        for (int i = 0; i < nameCount; i++) {
                            GameUtil.addRow("JoinBallteList", rowHeight);
                        }
                    }
                    GameUtil.setSelected("JoinBallteList", 0);
                    app.ui.CityBattleScreen.countRows("JoinBallteList");
                }
            }
        } else {
            confirmPressed = 0;
        }

        if (mode3 == 2 || confirmPressed != 0) {
            if (labelIndex == 0) {
                if (canOpen == 1) {
                    // Stage 0 only shows the message; stages 1 and 2 allow joining when the city
                    // is in the active list or is owned.
                    if (joinStage == 0) {
                        menuState = 54;
                        setCaption(CityBattleScreen.localize(277, "di_\u63d0\u793a\u4e0d\u80fd\u6d3e\u5175", null));
                    }
                    if (joinStage == 1 || joinStage == 2) {
                        long targetCity = cityId;
                        long[] activeList = CityBattleScreen.getActiveTimes();
                        int present = 0;
                        // An empty active list leaves present at 0, so joining then depends on
                        // ownership of cityId alone.
                        for (int i = 0; i < activeList.length; i++) {
                            long value = CityBattleScreen.keyValues[CityBattleScreen.indexOfSlot(activeList[i])];
                            if (value == targetCity) {
                                present = 1;
                                break;
                            }
                        }
                        if (present == 0 && !CityData.isOwnCity(cityId)) {
                            String str = CityBattleScreen.localize(278, "di_\u63d0\u793a\u4e0d\u80fd\u53c2\u52a0", null);
                            DrawHelper.showMessage(str);
                        } else {
                            menuState = 64;
                            AttackPanel.setupExped(null, 13, cityId, cityName2);
                        }
                    }
                } else if (canOpen == 0) {
                    pageIndex = 0;
                }
            } else if (labelIndex == 1) {
                if (subState == 0) {
                    // A row naming the player opens the access support list and requests data
                    // under the player's own name; any other row requests data under that row's
                    // name.
                    if (listNames2[currentCityIndex].equals(RoleData.name)) {
                        menuState = 14;
                        accessTable = null;
                        accessLoaded = false;
                        int tw = DrawHelper.getMetric(40);
                        DrawHelper.getMetric(41);
                        int h = DrawHelper.getMetricAlt(40);
                        accessRect = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - tw, GameDialogUi.bottomY, tw, h};
                        selectedRow = 0;
                        accessMode = 0;
                        rowHeight = LayoutHelper.measureLineHeight("AccessSupportList", 3);
                        if (rowHeight < 60) {
                            rowHeight = 60;
                        }

                        short[] rect = new short[4];
                        rect[0] = (short) (GameDialogUi.panelRect[0] + 5);
                        rect[1] = (short) (GameDialogUi.panelRect[4] + 5);
                        rect[2] = (short) (GameDialogUi.panelRect[2] - 30);
                        rect[3] = (short) (GameDialogUi.panelRect[5] - 10);
                        CityBattleScreen.addList("AccessSupportList", rect);
                        pageCount = 0;
                        gridLevelIndex = 1;
                        sendCampaignInfoRequest(cityId, cityName2, 0L, RoleData.name);
                    } else {
                        hasPendingCall = false;
                        pageIndex2 = 1;
                        // a shortened name ends with ">"
                        if (RoleData.name.startsWith(listNames2[currentCityIndex])) {
                            if (RoleData.name.endsWith(">")) {
                                pageCount = 0;
                            } else {
                                pageCount = 1;
                            }
                        } else {
                            pageCount = 1;
                        }
                        gridLevelIndex = 0;
                        sendCampaignInfoRequest(cityId, cityName2, 0L, listNames2[currentCityIndex]);
                    }
                } else if (subState == 1) {
                    pageIndex = 0;
                }
            }
        }

        // once the remaining time has been zero for more than two seconds, request the data again
        if (getCampaignRemainTime() == 0L && !finished) {
            // The start time is latched only on the first frame the remaining time reads zero;
            // timerReady keeps later frames from pushing it forward.
            if (getCampaignRemainTime() == 0L && !timerReady) {
                startTime2 = PageMain.getCurTime();
                timerReady = true;
            }

            // Integer division makes this true only once at least 3000 ms have passed: 2999 ms
            // gives 2, which is not above 2, while 3000 ms gives 3.
            if ((PageMain.getCurTime() - startTime2) / 1000L > 2L) {
                sendCampaignRoleList(cityId, cityName2);
                requestCampaignInfo(cityId, cityName2);
                // Setting finished stops the outer check, so both requests go out once, and
                // timerReady is cleared for the next countdown.
                finished = true;
                timerReady = false;
            }
        }
        // Once the refresh has been sent, every later frame is marked dirty.
        if (finished) {
            DrawHelper.dirty = true;
        }

        return -1;
    }

    public static boolean layoutPending;

    public static int kindIndex2;

    public static int layoutIndex2;

    /**
     * Rebuilds every button of the "cityinfo" group. The layout depends on whether the city
     * belongs to the player's own country and on its fief state, so it runs again whenever those
     * change.
     */
    public static void refreshCityInfo() {
        finished = false;
        // the panel's 税率 (cityLevelL) is the city's tax (sideFlag: the map record's, renewed by the city's own record and
        // the tax answer); a fief's panel (setCityInfo) took it for its y
        cityLevelL = sideFlag;
        short[] centerucWidth = GameDialogUi.computeLayout();
        baseLayout = centerucWidth;
        // Inner area: 25 px inset on each side (width - 50), starting below the title. The height
        // leaves room for two bottom rows of 40-type buttons plus 25 + 10 margin. With height 400,
        // titleY 40 and button height 30: 400 - 40 - (60 + 35) = 265.
        layoutCoords = new short[]{(short) (centerucWidth[0] + 25), (short) (centerucWidth[1] + GameDialogUi.titleY), (short) (centerucWidth[2] - 50), (short) (centerucWidth[3] - GameDialogUi.titleY - (DrawHelper.getButtonHeight(40) * 2 + 25 + 10))};

        int left = layoutCoords[0];

        // Despite its name, centerX holds the inner width. The spacing helpers below divide it
        // among the buttons of a row.
        centerX = layoutCoords[2];
        int resHeight = BaseRes.getResHeight(DrawHelper.getImage(6176, 0), 0);
        int sp40 = DrawHelper.getButtonHeight(40);
        int topY = baseLayout[1];
        int bottomY = baseLayout[3];

        // Vertical gap: the height left after the resource image and four small button heights,
        // split into six gaps. With 265, image 60 and small height 20: (265 - 60 - 80) / 6 = 20,
        // because integer division drops the remainder.
        int subX = (layoutCoords[3] - resHeight - DrawHelper.getButtonHeight(8) * 4) / 6;
        // y2 is the first row of the small "view" buttons; the share, totem and second-pair rows
        // are all measured from it.
        int y2 = DrawActions.sumFour(layoutCoords[1], subX, resHeight, subX);
        int sp8 = DrawHelper.getButtonWidth(8);
        int sp40_ = DrawHelper.getButtonWidth(40);
        int sp41 = DrawHelper.getButtonWidth(41);

        // a press lit on a button (it counts 150 ms later, on the group's stored index) keeps its
        // button across this layout (the city's record may come in between): named here, picked below
        String pressedButton = DrawHelper.pressState == 1 && app.ui.CityBattleScreen.getItemCount("cityinfo") > 0 ? app.ui.CityBattleScreen.getTabItem("cityinfo", app.ui.CityBattleScreen.getByteAttr("cityinfo")) : "";
        // The group is initialised and then cleared, so no button from an earlier layout survives
        // into this one.
        app.ui.CityBattleScreen.removeEntry("cityinfo", true);
        GameData.GameUtil.clearGroup("cityinfo");
        // the group the buttons below are placed in (setSlotPosition adds a name only to a
        // registered group; removeEntry dropped the old one)
        app.ui.CityBattleScreen.addCommand("cityinfo");
        // A null cityOwnerName falls to the foreign-city layout. Only cities of the player's own
        // country get the levy, repair and fief buttons.
        if (CountryData.ownCountryName.equals(cityOwnerName)) {
            // No fief list and no fief info means the 16-button set, with "开辟封地" at index 6.
            // Otherwise the 18-button set adds "进入封地" and "驱逐封地".
            if (app.ui.CityBattleScreen.uniqueLongsForKey(cityId).length == 0 && !CityData.hasFiefInfo(cityId)) {
                // Names and image ids are parallel arrays and must stay index-aligned. The last
                // entry is created with createSizedButton, so its -1 id is not used.
                String[] buttonInformation = new String[]{"countryinfocheck", "kinginfocheck", "kinginfofiefcheck", "city_levy", "country_levy", "cityelection", "kinginfoopen", "intoownercity", "cityinforeturn", "watchbattle", "cityinfogarrison", "cityinforepair", "cityTotemCheck", "cityforcemapbtn", "cityShareChatbtn", "cityFiefdom"};
                short[] substateColor = new short[]{(short) 2545, (short) 2545, (short) 2545, (short) 2832, (short) 2672, (short) 2840, (short) 2050, (short) 2048, (short) 2547, (short) 3255, (short) 2544, (short) 2667, (short) 2545, (short) 3616, (short) 3786, (short) -1};
                ButtonUi.CacheManager.createButton(buttonInformation[0], 8, substateColor[0], substateColor[0], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[1], 8, substateColor[1], substateColor[1], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[2], 8, substateColor[2], substateColor[2], "查看", sp8);

                ButtonUi.CacheManager.createButton(buttonInformation[3], 41, substateColor[3], substateColor[3], "城主征收", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[4], 41, substateColor[4], substateColor[4], "国家征收", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[5], 41, substateColor[5], substateColor[5], "竞选", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[6], 41, substateColor[6], substateColor[6], "开辟封地", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[7], 41, substateColor[7], substateColor[7], "进入城池", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[8], 41, substateColor[8], substateColor[8], "放回", sp41);
                ButtonUi.CacheManager.find(buttonInformation[8]).text = "\u8fd4\u56de";
                ButtonUi.CacheManager.createButton(buttonInformation[9], 41, substateColor[9], substateColor[9], "观战", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[10], 8, substateColor[10], substateColor[10], "驻防", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[11], 41, substateColor[11], substateColor[11], "修筑城池", sp41);

                ButtonUi.CacheManager.createButton(buttonInformation[12], 8, substateColor[12], substateColor[12], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[13], 41, substateColor[13], substateColor[13], "势力地图", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[14], 8, substateColor[14], substateColor[14], "分享", sp8);

                // The fiefdom toggle is two font lines tall.
                int subH = fontHeight * 2;
                ButtonUi.CacheManager.createSizedButton(buttonInformation[15], 60, subH);

                // This value is used as the x of the totem check button, measured 30 px in from
                // the right edge.
                int buttonY = LayoutMath.alignEnd(layoutCoords[0], layoutCoords[2], -30, sp8);
                int subY = y2 - subX;
                // The totem button sits one small-button height above subY, which is itself one
                // gap above y2.
                int buttonY2 = subY - DrawHelper.getButtonHeight(8);

                LayoutHelper.drawRemainderText(8, subY, "cityinfo", buttonInformation[14], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8);
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[0], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, y2);
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[1], layoutCoords[0] + layoutCoords[2] - 30 - sp8, y2);

                // Second pair of view buttons: two gaps and two small-button heights below y2.
                int subY2 = y2 + subX * 2 + DrawHelper.getButtonHeight(8) * 2;

                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[10], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, subY2);

                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[2], layoutCoords[0] + layoutCoords[2] - 30 - sp8, subY2);
                // Gap for four wide buttons across the inner width of the first bottom row.
                int subX2 = DrawMath.spacing(sp41, 4, centerX, 3);
                // Top of the first of two bottom rows: 15 px bottom margin, two 40-type heights
                // and a 10 px gap. With top 100, height 400 and sp40 30: 100 + 400 - 15 - 30 - 10
                // - 30 = 415. The second row starts at 415 + 10 + 30 = 455 and ends at 485, which
                // is 15 px above the bottom at 500.
                int buttonY3 = baseLayout[1] + baseLayout[3] - 15 - sp40 - 10 - sp40;
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[3], left, buttonY3);
                TextUtil2.placeSecond(left, subX2, sp41, "cityinfo", buttonInformation[4], buttonY3);

                // The fiefdom flag decides whether the third slot shows "观战" or "竞选".
                if (fiefdomFlag) {
                    TextUtil2.placeNth(subX2, sp41, 2, left, "cityinfo", buttonInformation[9], buttonY3);
                } else {
                    TextUtil2.placeNth(subX2, sp41, 2, left, "cityinfo", buttonInformation[5], buttonY3);
                }
                String buttonTemp = buttonInformation[13];
                TextUtil2.placeLast(centerX, left, sp41, "cityinfo", buttonTemp, buttonY3);

                // The second bottom row is spaced for three buttons.
                int subX3 = DrawMath.spacing(sp41, 3, centerX, 2);
                String buttonTemp2;
                //开辟封地按钮
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[6], left, buttonY3 + 10 + sp40);

                buttonTemp2 = buttonInformation[11];
                TextUtil2.placeSecond(left, sp41, subX3, "cityinfo", buttonTemp2, buttonY3 + 10 + sp40);

                buttonTemp2 = buttonInformation[8];
                TextUtil2.placeLast(centerX, left, sp41, "cityinfo", buttonTemp2, buttonY3 + 10 + sp40);

                buttonTemp2 = buttonInformation[12];
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp2, buttonY, buttonY2);

                String buttonTemp3 = buttonInformation[15];
                // The fiefdom toggle is placed at a fixed 485 px from the left, 6 px above the
                // second view row.
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp3, left + 485, subY2 - 6);

            } else {
                String[] buttonInformation = new String[]{"countryinfocheck", "kinginfocheck", "kinginfofiefcheck", "city_levy", "country_levy", "cityelection", "intocityfief", "intoownercity", "cityinforeturn", "watchbattle", "cityinfogarrison", "cityinforepair", "kinginfoopen", "cityTotemCheck", "evictionFief", "cityforcemapbtn", "cityShareChatbtn", "cityFiefdom"};
                short[] buttonColor = new short[]{(short) 2545, (short) 2545, (short) 2545, (short) 2832, (short) 2672, (short) 2840, (short) 2049, (short) 2048, (short) 2547, (short) 3255, (short) 2544, (short) 2667, (short) 2050, (short) 2545, (short) 12599, (short) 3616, (short) 3786, (short) -1};

                ButtonUi.CacheManager.createButton(buttonInformation[0], 8, buttonColor[0], buttonColor[0], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[1], 8, buttonColor[1], buttonColor[1], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[2], 8, buttonColor[2], buttonColor[2], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[3], 41, buttonColor[3], buttonColor[3], "城主征收", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[4], 41, buttonColor[4], buttonColor[4], "国家征收", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[5], 41, buttonColor[5], buttonColor[5], "竞选", sp40_);
                ButtonUi.CacheManager.createButton(buttonInformation[6], 41, buttonColor[6], buttonColor[6], "进入封地", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[7], 41, buttonColor[7], buttonColor[7], "进入城池", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[8], 41, buttonColor[8], buttonColor[8], "返回", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[9], 41, buttonColor[9], buttonColor[9], "观战", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[10], 8, buttonColor[10], buttonColor[10], "驻防", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[11], 41, buttonColor[11], buttonColor[11], "修筑城池", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[12], 41, buttonColor[12], buttonColor[12], "开辟封地", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[13], 8, buttonColor[13], buttonColor[13], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[14], 41, buttonColor[14], buttonColor[14], "驱逐封地", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[15], 41, buttonColor[15], buttonColor[15], "势力地图", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[16], 8, buttonColor[16], buttonColor[16], "分享", sp8);

                ButtonUi.CacheManager.createSizedButton(buttonInformation[17], 60, fontHeight * 2);
                int buttonX = LayoutMath.alignEnd(layoutCoords[0], layoutCoords[2], -30, sp8);
                int buttonY = y2 - subX;
                int buttonX2 = buttonY - DrawHelper.getButtonHeight(8);

                LayoutHelper.drawRemainderText(8, buttonY, "cityinfo", buttonInformation[16], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8);
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[0], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, y2);
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[1], layoutCoords[0] + layoutCoords[2] - 30 - sp8, y2);
                int subY2 = y2 + (subX * 2 + DrawHelper.getButtonHeight(8) * 2);

                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[10], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, subY2);

                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[2], layoutCoords[0] + layoutCoords[2] - 30 - sp8, subY2);

                int buttonY3 = baseLayout[1] + baseLayout[3] - 15 - sp40 - 10 - sp40;
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[3], left, buttonY3);

                // Default gap for three buttons. When cityKey matches the role name, the row
                // widens to four and "驱逐封地" takes the third slot. cityKey must be non-null here.
                int gap = (centerX - sp41 * 3) / 2;
                if (cityKey.equals(RoleData.name)) {
                    gap = DrawMath.spacing(sp41, 4, centerX, 3);

                    String buttonTemp2 = buttonInformation[14];
                    TextUtil2.placeNth(sp41, gap, 2, left, "cityinfo", buttonTemp2, buttonY3);
                }
                String buttonTemp2 = buttonInformation[4];
                // Country levy always goes in the second slot, using whichever gap was chosen
                // above.
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp2, gap + left + sp41, buttonY3);
                if (fiefdomFlag) {
                    buttonTemp2 = buttonInformation[9];
                    TextUtil2.placeLast(centerX, left, sp41, "cityinfo", buttonTemp2, buttonY3);
                } else {
                    buttonTemp2 = buttonInformation[5];
                    TextUtil2.placeLast(centerX, left, sp41, "cityinfo", buttonTemp2, buttonY3);
                }
                // The first slot of the second row shows "开辟封地" while the city has no fiefs, and
                // "进入封地" once it has any.
                if (app.ui.CityBattleScreen.uniqueLongsForKey(cityId).length == 0) {
                    //未开辟封地
                    LayoutHelper.drawSummedText(buttonY3, 10, sp40, "cityinfo", buttonInformation[12], left);
                } else {
                    LayoutHelper.drawSummedText(buttonY3, 10, sp40, "cityinfo", buttonInformation[6], left);
                }
                int gap2 = (centerX - sp41 * 3) / 2;
                // With countryIndex 0, the second row is spaced for five buttons; otherwise it is
                // spaced for four.
                if (countryIndex == 0) {
                    int subX2 = DrawMath.spacing(sp41, 5, centerX, 4);
                    buttonTemp2 = buttonInformation[12];
                    app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp2, left + sp41 + subX2, buttonY3 + 10 + sp40);

                    // Stride from one slot to the next, so slot n starts at left + n * (gap +
                    // width).
                    int buttonX3 = subX2 + sp41;
                    buttonTemp2 = buttonInformation[7];
                    app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp2, buttonX3 * 2 + left, buttonY3 + 10 + sp40);
                    String buttonTemp3 = buttonInformation[15];
                    app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp3, buttonX3 * 3 + left, buttonY3 + 10 + sp40);
                } else {
                    int subX2 = DrawMath.spacing(sp41, 4, centerX, 3);
                    buttonTemp2 = buttonInformation[7];
                    app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp2, left + sp41 + subX2, buttonY3 + 10 + sp40);
                    TextUtil2.placeNth(sp41, subX2, 2, left, "cityinfo", buttonInformation[15], buttonY3 + 10 + sp40);
                }
                // "返回" is right-aligned: its x is the inner right edge minus one wide button
                // width.
                int bannerTemp = centerX + left - sp41;
                LayoutHelper.drawSummedText(buttonY3, 10, sp40, "cityinfo", buttonInformation[8], bannerTemp);
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[13], buttonX, buttonX2);
                String buttonTemp3 = buttonInformation[17];
                app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp3, left + 485, subY2 - 6);
            }
            // the treasure hunt (its event "treasure", page 24): at the info area's bottom right
            ButtonUi.CacheManager.createButton("treasure", 41, -1, -1, "\u5bfb\u5b9d", sp41);
            app.ui.CityBattleScreen.setSlotPosition("cityinfo", "treasure", left + centerX - sp41 - 5,
                    layoutCoords[1] + layoutCoords[3] - DrawHelper.getButtonHeight(41) - 5);
            GameData.GameUtil.layoutGroup("cityinfo", 7);
        } else {
            // Foreign cities reserve only one bottom row (sp40 + 25) instead of two.
            layoutCoords = new short[]{(short) (baseLayout[0] + 25), (short) (baseLayout[1] + GameDialogUi.titleY), (short) (baseLayout[2] - 50), (short) (baseLayout[3] - GameDialogUi.titleY - (sp40 + 25))};

            int localLeft = layoutCoords[0];
            // The single bottom row sits 15 px above the base bottom.
            int localTop = LayoutMath.alignEnd(baseLayout[1], baseLayout[3], -15, sp40);
            bannerHeight = layoutCoords[3];

            String[] buttonInformation = new String[]{"countryinfocheck", "kinginfocheck", "kinginfofiefcheck", "detectenemy", "attackenemy", "citycollect", "watchbattle", "cityinforeturn", "cityforcemapbtn", "cityShareChatbtn"};
            short[] buttonColor = new short[]{(short) 2545, (short) 2545, (short) 2545, (short) 2051, (short) 2604, (short) 2054, (short) -1, (short) 2547, (short) 3616, (short) 3786};

            // Indices 0-2 are small type-8 view buttons, 8 is type 41 and 9 is type 8. The rest
            // are type 40 but use the width of a 41-type button. All labels are empty.
            for (int index = 0; index < 10; ++index) {
                int buttonWidth;

                int buttonType;
                if (index > 2) {
                    if (index == 8) {
                        buttonType = 41;
                        buttonWidth = sp41;
                    } else if (index == 9) {
                        buttonType = 8;
                        buttonWidth = sp8;
                    } else {
                        buttonType = 40;
                        buttonWidth = sp41;
                    }
                    ButtonUi.CacheManager.createButton(buttonInformation[index], buttonType, buttonColor[index], buttonColor[index], "", buttonWidth);
                } else {
                    ButtonUi.CacheManager.createButton(buttonInformation[index], 8, buttonColor[index], buttonColor[index], "", sp8);
                }
            }
            // The -1 image id for watchbattle in the array is replaced here.
            ButtonUi.CacheManager.setButtonImages("watchbattle", 3255, 3255);
            // The row holds four 40-width buttons and one 41-width button, leaving four gaps.
            int gapX = (layoutCoords[2] - sp40_ * 4 - sp41) / 4;
            // Same six-gap split as the own-country layout, but the single bottom row (10 + sp40)
            // is also subtracted.
            int subY = (layoutCoords[3] - resHeight - DrawHelper.getButtonHeight(8) * 4 - 10 - sp40) / 6;
            int subY2 = DrawActions.sumFour(layoutCoords[1], subY, resHeight, subY);
            int buttonY2 = subY2 - (DrawHelper.getButtonHeight(8) + subY);
            app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[9], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, buttonY2);
            app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[0], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, subY2);

            app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[1], layoutCoords[0] + layoutCoords[2] - 30 - sp8, subY2);

            String buttonTemp2 = buttonInformation[2];
            int subX2 = LayoutMath.alignEnd(layoutCoords[0], layoutCoords[2], -30, sp8);
            // This row is two gaps and two 40-type heights below the first view row, not two
            // small-button heights.
            int subY3 = subY * 2 + (sp40 * 2 + subY2);
            app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp2, subX2, subY3);

            app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonInformation[3], localLeft, localTop);
            TextUtil2.placeSecond(localLeft, sp40_, gapX, "cityinfo", buttonInformation[4], localTop);

            if (fiefdomFlag) {
                TextUtil2.placeNth(sp40_, gapX, 2, localLeft, "cityinfo", buttonInformation[6], localTop);
            } else {
                TextUtil2.placeNth(sp40_, gapX, 2, localLeft, "cityinfo", buttonInformation[5], localTop);
            }
            String buttonTemp = buttonInformation[8];
            TextUtil2.placeNth(sp40_, gapX, 3, localLeft, "cityinfo", buttonTemp, localTop);

            String buttonTemp3 = buttonInformation[7];
            // "返回" is right-aligned using the 40-type width.
            app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp3, layoutCoords[2] + localLeft - DrawHelper.getButtonWidth(40), localTop);//返回
            // it was made sp41 wide (the loop above), as its row's other buttons: right-aligned by that width
            app.ui.CityBattleScreen.setSlotPosition("cityinfo", buttonTemp3, layoutCoords[2] + localLeft - sp41, localTop);
            ButtonUi.CacheManager.createSizedButton("cityFiefdom", 60, fontHeight * 2);
            app.ui.CityBattleScreen.setSlotPosition("cityinfo", "cityFiefdom", localLeft + 485, subY3 - 6);
            GameData.GameUtil.layoutGroup("cityinfo", 4);
        }
        app.ui.CityBattleScreen.setFocus("cityinfo", pressedButton);
        // The pending flag is cleared only after the whole group has been laid out.
        layoutPending = false;
    }

    /**
     * Reply to a transfer of city lordship. The result byte and the city info are read before
     * branching, so the city info is consumed whatever the result. Result codes not listed below
     * show no tip.
     */
    public static void handleLordResult(String path) {
        //城主禅让结果
        DrawHelper.waiting = false;
        byte result = BaseIO.readByte(path);
        CityData.readCityInfo(path);

        if (result == -4) {
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(2129, "di_没有指定君主", null));
        } else if (result == 1) {
            //禅让成功
            dirty = true;
            // On success the panel is marked dirty and the menu returns to rowCount.
            menuState = rowCount;
            String buttonTemp = "di_军阀";
            // The player's title is dropped when it equals the localized "军阀" text, and only while
            // titleInfo is present.
            if (AchieveConfig.titleInfo != null && AchieveConfig.title.equals(app.ui.CityBattleScreen.localize(2268, buttonTemp, null))) {
                AchieveConfig.title = "";
            }

            String buttonTemp2 = "di_提示让贤成功";
            // The success tip appends the first entry of CityPageFlow.renameInputText.
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(322, buttonTemp2, null) + CityPageFlow.renameInputText[0]);
            DrawHelper.waiting = false;
            // the city's record names the new lord (the city page's 城主, its lord's checks), as a record
            // fetched again would: the city info read above carries no lord, and nothing reads dirty
            int city = CityData.indexOf(CityPageFlow.cityId);
            if (city >= 0) {
                CityData.cityOwners[city] = CityPageFlow.renameInputText[0].trim();
                CityData.cityMine[city] = 0;
            }
        } else if (result == -2) {
            String buttonTemp = "di_提示没有权限";
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(307, buttonTemp, null));
        } else if (result == -5) {
            //不能指定自己
            String buttonTemp = "di_提示指定自己";
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(321, buttonTemp, null));
        } else if (result == -3) {
            String buttonTemp = "di_提示其他错误";
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(314, buttonTemp, null));
        } else if (result == -6) {
            String buttonTemp = "di_提示都城让贤";
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(323, buttonTemp, null));
        }
    }

    /**
     * Reply to a fief application. Read order matters: the result byte, then on 0 the fief data
     * and a boolean; city info follows only when that boolean is false.
     */
    public static void handleApplyFiefResult(String path) {
        //申请封地结果
        byte result = BaseIO.readByte(path);

        if (result == 0) {
            GameData.GameUtil.readFiefData(path);
            boolean cityOk = BaseIO.readBoolean(path);

            if (!cityOk) {
                CityData.readCityInfo(path);
            }
        }

        // The waiting flag is cleared only after all reads, before any UI is shown.
        DrawHelper.waiting = false;
        if (result == 0) {
            // actionState 1 marks success and 2 marks failure. Page 22 is opened only on success.
            actionState = 1;
            pageIndex = 22;
            String text = app.ui.CityBattleScreen.localize(203, "re_提示进入封地",
                    new String[][]{{"封地名", CityData.getFiefName(fiefId)}});
            DrawHelper.showMessage(text, 0);
        } else {
            actionState = 2;

            if (result == -1) {
                String buttonTemp = "di_提示没有空位";
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(292, buttonTemp, null));
            } else if (result == -2) {
                String buttonTemp = "di_提示封地上限";
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(293, buttonTemp, null));
            } else if (result == -3) {
                String buttonTemp = "di_提示铜钱不足";
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(201, buttonTemp, null));
            } else if (result == -4) {
                String buttonTemp = "di_提示金钱不足";
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(294, buttonTemp, null));
            } else if (result == -5) {
                String buttonTemp = "di_提示等待城主";
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(295, buttonTemp, null));
            } else if (result == -11) {
                String buttonTemp = "di_缺少开封令";
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(3092, buttonTemp, null));
            } else {
                String buttonTemp = "di_提示申请失败";
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(296, buttonTemp, null));
            }
        }
    }

    /**
     * Flag 1 requests by cityId and cityName2, flag 2 by startTime and titleText. Any other flag
     * only opens the page and shows the loading tip.
     */
    public static void requestKingInfo(int flag) {
        boolean active = CityPageFlow.active;

        GameDialogUi.pageOpen = true;
        CityPageFlow.buildCityList();
        String buttonTemp = "di_联网数据请求";
        // Loading is shown before the request is sent, so the reply can clear it.
        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, buttonTemp, null));

        if (flag == 1) {
            sendCollectRequest(cityId, cityName2, (byte) 0);
        } else if (flag == 2) {
            sendCollectRequest(startTime, titleText, (byte) 0);
        }
    }

    /**
     * The payload is byte 0, the long, then the UTF text, in that order. The stream is serialized
     * and closed before the request with id 4872 is sent.
     */
    public static void sendModifyNotice(long city积分, String cityName积分, String UTF_8) {
        BaseIO.openDos("reqModifyNotice");
        BaseIO.writeByte("reqModifyNotice", (byte) 0);
        BaseIO.writeLong("reqModifyNotice", city积分);
        BaseIO.writeUTF("reqModifyNotice", UTF_8);
        byte[] modifyNoticeArray = BaseIO.dos2DataArray("reqModifyNotice");
        BaseIO.closeDos("reqModifyNotice");
        GameData.GameUtil.sendRequest((short) 4872, modifyNoticeArray);
    }

    public static long[][] upgradeCosts;

    public static byte lastRefreshTime;

    public static boolean exitFlag;

    public static void drawFiefPanel() {
            // actionCode2 0 draws the fief list and 1 only fills the background; any other value
            // draws nothing.
            if (actionCode2 == 0) {
                // Apply fief list
                GameDialogUi.drawMessageFrameIcon((short) 13027);
                int fontH = GameDialogUi.fontHeight;
                int fiefCount = GameData.GameUtil.getItemCount("applyFief_ItemListName");
                String[] sp = {
                    app.ui.CityBattleScreen.localize(804, "di_\u4e66\u9662", null),
                    app.ui.CityBattleScreen.localize(980, "di_\u519c\u573a", null),
                    app.ui.CityBattleScreen.localize(973, "di_\u5927\u5385", null),
                    app.ui.CityBattleScreen.localize(977, "di_\u63d0\u5347\u623f\u5c4b", null),
                    app.ui.CityBattleScreen.localize(1984, "di_\u6807\u9898\u5c01\u5730", null),
                    app.ui.CityBattleScreen.localize(3321, "di_\u521d\u59cb\u5c01\u5730", null),
                    app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null)
                };
                String sp1 = "（" + sp[0] + "）"; // 书院
                String sp2 = sp[2]; // 大厅
                String sp3 = sp[1]; //农场
                // labels and details hold five entries, so fiefCount and the rows of fiefRects
                // must cover no more than indices 0 to 4.
                String[] labels = {
                    sp[5], // 初始封地
                    sp3+sp[4], // 标题封地
                    sp3+sp[4], // 标题封地
                    sp[3]+sp[4], // 提升房屋 标题封地
                    sp[3]+sp[4] // 提升房屋 标题封地
                };
                String[] details = new String[5];

                details[0] = new StringBuilder().append("1个").append(sp2).append("（1").append(sp[6]).append("）").toString();
                details[1] = new StringBuilder().append("1个").append(sp2).append("+12个").append(sp3).append("（均1级）").toString();
                details[2] = new StringBuilder().append("1个").append(sp2).append("+11个").append(sp3).append("+1个").append(sp[0]).append("（均1").append(sp[6]).append("）").toString();
                details[3] = new StringBuilder().append("1个").append(sp2).append("+12个").append(sp[3]).append("（均1 ").append(sp[6]).append("）").toString();
                details[4] = new StringBuilder().append("1个 ").append(sp2).append("+11个").append(sp[3]).append("+1个").append(sp[0]).append("（均1").append(sp[6]).append("）").toString();

                int ax = applyRect[0];
                int applyY = applyRect[1];
                int applyW = applyRect[2];
                int applyH = applyRect[3];

                int[] itemCounts = GameData.GameUtil.getItemCounts("applyFief_ItemListName");
                // Every row's icon and text are moved up by this fifth count, so they stay aligned
                // with each other.
                int bottomOff = itemCounts[4];
                int itemY;
                int lineY;
                int tyLabel;

                for (int i = 0; i < fiefCount; i++) {
                    itemY = applyY + app.ui.CityBattleScreen.getSlotOffset("applyFief_ItemListName", i);
                    int fx = fiefRects[i][0];
                    int fy = fiefRects[i][1];
                    BaseRes.drawPng(4466, fx, fy - bottomOff, 0);
                    // The overlay icon marks the row at highlightIndex on top of the base icon.
                    if (i == highlightIndex) {
                        BaseRes.drawPng(4465, fx, fy - bottomOff, 0);
                    }
                    String label = labels[i];
                    String detail = details[i];
                    tyLabel = itemY - bottomOff;
                    // The detail line sits one font height minus 2 below the label: with font 20
                    // and tyLabel 100, lineY is 118.
                    lineY = BasePaint.getFontHeight() + tyLabel - 2;
                    if (i == 0) {
                        BasePaint.setColor(13998848);
                        BasePaint.drawString(label, fx + 30, tyLabel, 0);
                        BasePaint.setColor(GameDialogUi.colors[1]);
                        BasePaint.drawString(detail, fx + 30, lineY, 0);
                    } else if (i > 0) {
                        if (RoleData.region < 5) {
                            // below region 5 the entry gets icon 10519 and the second colour
                            BaseRes.drawPng(10519, fx - 35, fy - 5 - bottomOff, 0);
                            BasePaint.setColor(GameDialogUi.colors[2]);
                            BasePaint.drawString(label, fx + 30, tyLabel, 0);
                            BasePaint.drawString(detail, fx + 30, lineY, 0);
                        } else {
                            BasePaint.setColor(13998848);
                            BasePaint.drawString(label, fx + 30, tyLabel, 0);
                            // Rows 2 and 4 get the bracketed suffix right after the label: with fx
                            // 10 and label width 80, it starts at x 120.
                            if (i == 2 || i == 4) {
                                int sg = BasePaint.getStringWidth(label);
                                BasePaint.setColor(45759);
                                BasePaint.drawString(sp1, fx + 30 + sg, tyLabel, 0);
                            }
                            BasePaint.setColor(GameDialogUi.colors[1]);
                            BasePaint.drawString(detail, fx + 30, lineY, 0);
                        }
                    }
                }

                int hx = headerRect[0];
                int hy = headerRect[1];
                int hw = headerRect[2];
                int hh = headerRect[3];
                DrawHelper.drawPanelFrame(7, hx, hy, hw, hh);
                // Text is limited to the header width minus 60: with hw 300, lines wider than 240
                // are capped at 240.
                int tw = hw - 60;
                String[] parts = ExtAPI.split(headerText, "\n");
                // A null split result counts as zero lines.
                int lineCount = (parts == null) ? 0 : parts.length;
                // minLen starts at 1000 so the first line replaces it; with no lines it stays 1000
                // and is capped to tw below.
                int maxLen = 0, minLen = 1000;
                for (int li = 0; li < lineCount; li++) {
                    int pw = BasePaint.getStringWidth(parts[li]);
                    if (pw > maxLen) maxLen = pw;
                    if (pw < minLen) minLen = pw;
                }
                int textWidth = maxLen >= tw ? tw : maxLen;
                int minTextWidth = minLen >= tw ? tw : minLen;
                tyLabel = AppCore.TextMetrics.alignX(hw, minTextWidth, 2, hx);
                int ty3 = TextUtil2.lineYOf(2, hh, 2, hy);
                // The widest line is centred: with hw 300, textWidth 200 and hx 10, sx is 60.
                int sx = (hw - textWidth) / 2 + hx;
                lineY = ty3;
                BasePaint.setColor(16776960);
                BasePaint.drawStringRect(headerText, tyLabel, lineY, sx, hy, tw, hh);

                short[] fb = buttonRectB;
                // Each button is highlighted when pageMode matches it: 2 here, 1 for buttonRect4
                // and 5 for the city button.
                DrawHelper.drawButton(fb[0], fb[1], 40, fb[2], 2570, pageMode == 2);
                fb = buttonRect4;
                DrawHelper.drawButton(fb[0], fb[1], 40, fb[2], 2547, pageMode == 1);
                int bx = firstButtonBounds[0];
                int by = firstButtonBounds[1];
                int bw = firstButtonBounds[2];
                int bh = firstButtonBounds[3];
                // The fee frame is drawn 20 wider than the stored bounds.
                int bxw = bw + 20;
                DrawHelper.drawPanelFrame(2, bx, by, bxw, bh);
                int iw = BaseRes.getResWidth(4466, 0);
                int ih = BaseRes.getResHeight(4466, 0);
                // iy is used as a 4-pixel horizontal inset, both for the icon x and for the text
                // width.
                int iy = 4;
                int ix = bx + iy;
                tyLabel = DrawUtil.drawIcon(bh, ih, 2, by, (short) 4466, ix, 0);
                if (feeAccepted) {
                    BaseRes.drawPng(4465, ix, tyLabel, 0);
                }
                int textX = ix + iw;
                BasePaint.setColor(16777215);
                int textW = bw - iy;
                String fee = "开辟封邑";
                a_2.b(bh, fontH, 2, by, fee, AppCore.TextMetrics.alignX(fee, textW - iw, 2, textX), 0);
                // Frame style 10 is drawn over the fee box only while applyCapital is false.
                if (!applyCapital) {
                    DrawHelper.drawPanelFrame(10, bx, by, bxw, bh);
                }
                DrawHelper.drawButton(cityIconIds[0], cityIconIds[1], 18, cityIconIds[2], 3671, pageMode == 5);
                // the Rules' help page over the apply page while updateFiefApply runs it
                if (waitingShop) {
                    GameDialogUi.drawIllu();
                }
                // This check runs on every draw, so reloadData is called each frame for as long as
                // exitFlag stays set.
                if (exitFlag) {
                    DataManager.reloadData();
                }
                if (flagT0) {
                    BuildPage.handleMenuState();
                }
            } else if (actionCode2 == 1) {
                DrawHelper.fillBackground(8321219);
            }
    }

    public static void loadFiefData(String path) {
        // The six level slots are made once, on the first call; later calls overwrite only the
        // slot for the level just read.
        if (levels == null) {
            int levelCount = 6;
            levels = new int[levelCount];
            ids = new int[levelCount][];
            costs = new long[levelCount];
            cellRects = new short[levelCount][2];
            upgradeCosts = new long[levelCount][];
            groupNameTable = new String[levelCount][];
            itemPrices = new long[levelCount][];
        }
        // the rank tabs (updateFixCity) read the rows, the pages and the own value under these names
        pageData = ids;
        pageInfo = cellRects;
        buildValues = costs;
        int level = BaseIO.readByte(path);
        // Only levels 0 to 5 are kept; any other byte ends the call before the level's remaining
        // fields are read.
        if (level < 0 || level >= levels.length) {
            return;
        }
        levels[level] = BaseIO.readInt(path);
        costs[level] = BaseIO.readLong(path);
        // Reads must follow the stream layout exactly: int, long, two shorts (stored at index 1,
        // then 0), a short count, then count records of int, long, UTF, long.
        cellRects[level][1] = BaseIO.readShort(path);
        cellRects[level][0] = BaseIO.readShort(path);
        short count = BaseIO.readShort(path);
        // A negative count returns with the level, cost and cell values already updated but the
        // per-item arrays and flag untouched. A count of zero gives empty arrays.
        if (count < 0) {
            return;
        }
        upgradeCosts[level] = new long[count];
        groupNameTable[level] = new String[count];
        itemPrices[level] = new long[count];
        ids[level] = new int[count];
        for (int i = 0; i < count; i++) {
            ids[level][i] = BaseIO.readInt(path);
            upgradeCosts[level][i] = BaseIO.readLong(path);
            groupNameTable[level][i] = BaseIO.readUTF(path);
            itemPrices[level][i] = BaseIO.readLong(path);
        }
        // The group list is cleared only when the reloaded level is the selected one.
        if (selectedIndex2 == level) {
            clearGroupList();
        }
        // flagArray is not allocated here and must already hold at least six entries.
        flagArray[level] = false;
    }

    /**
     * Input of the caption page (menuState 54; MarketPage's message page): one button,
     * accessSupport, drawn by drawPanel. Returns 0 once the button is confirmed or the page is
     * backed out of, and -1 while it stays open.
     */
    public static int handleTouchInput() {
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        boolean clicked;
        int key = DrawHelper.getPollState();
        if (key == 0) {
            if (BaseInput.isPointerAction(1, accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3])) {
                canOpen = 0;
                DrawHelper.setPressedRect(accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3]);
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                canOpen = 0;
                DrawHelper.clearPanel();
                // the back key presses the button, as its tap does (clearPanel presses nothing)
                DrawHelper.setPressedRect(accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3]);
            }
            clicked = BaseInput.isSingleKeyPressed(65536);
        } else {
            clicked = false;
        }
        if (clicked || key == 2) {
            BaseInput.clearState();
            return 0;
        }
        return -1;
    }

    /**
     * Runs the repair of the "fixcity" tab shown, with the food or gold choice of "fixwall": the
     * tab is the repair target (1 wall, 2 road, 0 the cannon tower, as onRepairChoice reads it;
     * tab 0 and rank tab 3 share the tower's icons 12039/12040).
     */
    public static void applyWallRepair() {
        repairTarget = tabIndex;
        repairMode = 1;
        onRepairChoice();
        // the amount input opened (repairPhase 2) is updateFixCity's state 2, which confirms and
        // sends the order with the payment chosen (repairCurrency) as payType
        if (repairPhase == 2) {
            repairPhase = 0;
            fixState = 2;
            payType = repairCurrency;
        }
    }

    /**
     * How the city is entered from the info panel: 0 at once, 1 once the city data requested
     * first has arrived (loadMode, as the "intoownercity" action sets it).
     */
    public static void setEnterMode(int mode) {
        loadMode = mode;
    }

    // ------------------------------------------------------------------ the city menu: tabs, sub pages and manage actions

    /** Shows that only the city's owner may do this (the manage actions 0 to 4). */
    public static void showNotOwner() {
        DrawHelper.showPrompt(CityBattleScreen.localize(307, "di_\u63d0\u793a\u6ca1\u6709\u6743\u9650", null), 1);
    }

    /** Drops the rows of the group list so that the page builds them again, from its top. */
    public static void clearGroupList() {
        if (listKey != null) {
            Components.Manager.clearList(listKey);
        }
        listIndex = 0;
        listOffset = 0;
    }

    /** Offset of the fief apply view's camera from the city, in map steps (moveCamera). */
    public static long applyCamX;

    public static long applyCamY;

    /** Moves the fief apply view's camera to the offset (x, y) from the city; (0, 0) centres it. */
    public static void moveCamera(long x, long y) {
        applyCamX = x;
        applyCamY = y;
    }

    /**
     * Opens the defence page of a city on tab {@code mode} (0 tower, 1 wall, 2 road): the wall,
     * road and tower values (current, maximum) become the ones the repair reads, and the repair
     * panel is built on that tab.
     */
    public static void openDefensePage(int mode, long cityId, int[] wallValues, int[] roadValues, int[] towerValues, int level) {
        wall = wallValues;
        road = roadValues;
        cannon = towerValues;
        setupCity(mode, cityId, wallValues, roadValues, towerValues, level);
    }

    /** The city the garrison page shows: name, level, garrison and its maximum, allied or not. */
    public static String garrisonCityName;

    public static byte garrisonLevel;

    public static int garrisonNow;

    public static int garrisonMax;

    public static boolean garrisonAllied;

    /** Opens the garrison page of a city and asks for its garrison list (page 1). */
    public static void openGarrisonPage(long cityId, String name, byte level, int garrison, int max, boolean allied) {
        cityId2 = cityId;
        garrisonCityName = name;
        garrisonLevel = level;
        garrisonNow = garrison;
        garrisonMax = max;
        garrisonAllied = allied;
        GameDialogUi.pageOpen = true;
        requestCityGarrisonList(cityId, null, 1);
        DrawHelper.showLoading(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
    }

    /** Owner of the city the status page shows. */
    public static String statusOwner;

    /** Opens the status page of a city: its state and the time it ends, under its owner's name. */
    public static void openStatusPage(long cityId, byte level, byte cityState, long stateTime, String ownerName) {
        cityId2 = cityId;
        statusOwner = ownerName;
        titleText = CityData.getName(cityId);
        // the detail page draws the city (drawDialog)
        detailCityId = cityId;
        detailLevel = level;
        detailArea = CityData.getArea(cityId);
        detailOwnerName = ownerName;
        setCityState(cityState, stateTime, level, 0);
    }

    /** The head that campaign replies carry before their own part: B state, L end time, U text. */
    public static void readCommonData(String key) {
        campaignState = BaseIO.readByte(key);
        campaignTime = BaseIO.readLong(key);
        campaignText = BaseIO.readUTF(key);
    }

    /** Builds the city info page again and selects its item preItem. */
    public static void refreshPage() {
        refreshCityInfo();
        CacheManager.setSelectedIndex("cityinfo", preItem);
    }

    /**
     * A row height, at least height, that holds each of the first count heads (role icons) a list
     * draws centred in its rows' frames, 2 px clear at each edge.
     */
    static int rowFitting(int height, short[] heads, int count) {
        for (int i = 0; heads != null && i < Math.min(count, heads.length); i++) {
            height = Math.max(height, BaseRes.getResHeight(DrawHelper.resolveIcon(heads[i], 0), 0) + 4);
        }
        return height;
    }

    /** Builds the rows of the campaign role list (roleListSize rows) in the panel. */
    public static void initRoleList() {
        int height = LayoutHelper.measureLineHeight("ReportCompList", 3);
        if (height < 60) {
            height = 60;
        }
        // the list's draw (state 4) frames its rows rowHeight high, their heads (menuValues) inside
        rowHeight = height = rowFitting(height, menuValues, roleListSize);
        app.ui.CityBattleScreen.removeEntry("ReportCompList");
        short[] panel = GameDialogUi.panelRect;
        short[] rect = {(short) (panel[0] + 5), (short) (panel[4] + 5), (short) (panel[2] - 30), (short) (panel[5] - 10)};
        if (app.ui.CityBattleScreen.addList("ReportCompList", rect) == 0) {
            for (int row = 0; row < roleListSize; row++) {
                GameData.GameUtil.addListItem("ReportCompList", height);
            }
        }
        GameData.GameUtil.setListIndex("ReportCompList", 0);
    }

    /** The campaign state a campaign control reply carries: I time left, S applicants. */
    public static void onBattleInfoReceived(String stream) {
        campaignEnd = BaseIO.readInt(stream) + PageMain.getCurTime();
        applicantTotal = BaseIO.readShort(stream);
    }

    /** Acts on the info tab's row chosen: its infoSelection is the city menu action run on this city. */
    public static void selectInfoItem() {
        menuCityId = SupportPanel.cityId;
        menuAction = infoSelection;
        onCityMenuAction();
    }

    /** Acts on the player tab's row chosen (a player, or the page input and page buttons after them). */
    public static void selectPlayerItem() {
        gridLevelIndex = playerSelection;
        navigatePages();
    }

    /** Opens the neighbouring city chosen on the neighbour tab: its data is asked for. */
    public static void selectNeighborItem() {
        long[] ids = neighborIds;
        if (ids == null || neighborSelection < 0 || neighborSelection >= ids.length) {
            return;
        }
        menuCityId = ids[neighborSelection];
        DrawHelper.showWaiting(CityBattleScreen.localize(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", null));
        requestCityInfo(0, menuCityId, null);
        // its reply opens the city page on it (4888's branch 0, as CityMap.openNetPool asks for a city)
        pendingAction = 0;
        // on its own tabs: this city's are forgotten, as a city picked on the switch list has them forgotten
        resetCity();
    }

    /**
     * Asks for page {@code page} of the players in a city: the city's role list (4877), as the tab's
     * previous and next page rows ask for the pages after it (navigatePages); its reply is readPlayerPage.
     */
    public static void requestPlayerPage(int page, long cityId, short region) {
        playerPage = page;
        requestPending = true;
        sendCityRoleListRequest(page, cityId, null);
    }

    /**
     * Asks for page {@code page} of a city's officers: its fiefs with their lords (4864), which the
     * officers tab draws as BuildPage's rows (mode 0, 1) laid out by loadCityInfo in step 1, as the city
     * menu's fief list sets it (fiefListMode 1).
     */
    public static void requestOfficers(long cityId, String name, int page) {
        fiefListMode = 1;
        sendCityFiefListRequest(cityId, name, page);
    }

    /** The city's troop list (the tree names no code for it): L city id; readTroopList's layout. */
    public static final short REQ_TROOP_LIST = 6676;

    /** Asks for the armies stationed in a city (the info tab's garrison row with troops, action 10). */
    public static void requestTroopList(long cityId) {
        BaseIO.openDos("reqTroopList");
        BaseIO.writeLong("reqTroopList", cityId);
        RequestSender.send("reqTroopList", "reqTroopList", REQ_TROOP_LIST);
    }

    /**
     * The troop list's answer: B n, n x (L the lord's fief in the city, U its name, L lord id, U lord,
     * S his generals): the rows of the troop page, each opening its lord's fief (updateCityMenu).
     */
    public static void readTroopList(String s) {
        int n = BaseIO.readByte(s);
        long[] ids = new long[n];
        long[] owners = new long[n];
        String[] names = new String[n];
        String[] lords = new String[n];
        for (int i = 0; i < n; i++) {
            ids[i] = BaseIO.readLong(s);
            names[i] = BaseIO.readUTF(s);
            owners[i] = BaseIO.readLong(s);
            lords[i] = BaseIO.readUTF(s) + " " + BaseIO.readShort(s);
        }
        if (CityListPage.mode == 1 && subPage == troopPage) {
            CityListPage.cityIds = ids;
            CityListPage.ownerIds = owners;
            CityListPage.setRows(names, lords);
        }
    }

    /** Asks for the cities connected to a city (its neighbours). */
    public static void requestNeighbors(long cityId, short region) {
        sendCityConnectRequest(cityId, null);
    }

    /** Asks for page {@code page} of the fiefs built in a city. */
    public static void requestBuildings(long cityId, String name, int page) {
        // read in loadCityInfo's own step (the expel page), not as a page of a fiefListMode list
        fiefListMode = 0;
        sendCityFiefListRequest(cityId, name, page);
    }

    /**
     * Hands a city to another role, named on the transfer form (CityPageFlow's state 80). The
     * game protocol has no transfer request (its reply reader is handleLordResult, its code
     * unknown), so the player is told that the request failed.
     */
    public static void requestTransfer(long cityId, String cityName, long ownerId, String targetName) {
        cityId2 = cityId;
        // L city, U the new lord's name: the first commit names no code for it, so the one after the campaign's
        // requests (4928 to 4934); its answer is handleLordResult's
        BaseIO.openDos("reqTransfer");
        BaseIO.writeLong("reqTransfer", cityId);
        BaseIO.writeUTF("reqTransfer", targetName == null ? "" : targetName);
        byte[] data = BaseIO.dos2DataArray("reqTransfer");
        BaseIO.closeDos("reqTransfer");
        valneRen.game.GameData.GameUtil.sendRequest((short) 4936, data);
    }

    /** Hands a city to the role named; as requestTransfer. */
    public static void transferCity(long cityId, String cityName, long ownerId, String targetName) {
        requestTransfer(cityId, cityName, ownerId, targetName);
    }

    /** The city the detail page shows: level, area (now, maximum), owner. */
    public static long detailCityId;

    public static byte detailLevel;

    public static int[] detailArea;

    public static long detailOwnerId;

    public static String detailOwnerName;

    /** Opens the detail page of a city on what is known of it and asks for its data again. */
    public static void requestCityDetail(long id, byte level, int[] area, long ownerId, String ownerName) {
        detailCityId = id;
        detailLevel = level;
        detailArea = area;
        detailOwnerId = ownerId;
        detailOwnerName = ownerName;
        detailState = 0;
        requestCityInfo(0, id, null);
    }

    /**
     * Opens the visit page on a fief of the city's fief list (the city page's 封地 查看, a row): the fief's
     * panel (comfief, setCityInfo's, which the call's arguments follow one for one; run by updateVisitPage, drawn
     * by drawApplyPage), as the world map's fief list opens it: the city (name, place; its scale the one the city
     * page's Info shows, CityData.getScaleIndex, where the city's level counts from 1), its country (label, also where page 7
     * hands the panel's country), the fief (name), its lord (title), the row's levels (its lord's level and its
     * state), its id, its level and its protection. The visitor and the city's camp are not shown.
     */
    public static void requestVisit(String city, byte level, short x, short y, String label, String fromName, String toName,
            String toTitle, byte camp, byte[] levels, long memberId, byte flag, byte memberState) {
        setCityInfo(city, (byte) CityData.getScaleIndex(cityId), x, y, label, label, toName, toTitle, levels[0], levels[1], memberId, flag,
                memberState);
    }

    /** 0 once the page is dismissed (back, OK or a tap), -1 while it stays. */
    static int pageDismissed() {
        if (BaseInput.isSingleKeyPressed(262144) || BaseInput.isSingleKeyPressed(65536)
                || BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
            BaseInput.clearState();
            return 0;
        }
        return -1;
    }

    /** Runs the info page: its return command or the back key closes it (0); else -1. */
    public static int updateInfoPage() {
        String event = app.ui.CityBattleScreen.handleSlotInput(InfoPage.formName, 3);
        if (BaseInput.isSingleKeyPressed(262144) || event.endsWith("2") && event.startsWith("cmd_return")) {
            BaseInput.clearState();
            return 0;
        }
        return -1;
    }

    /** Runs the visit page, the fief's panel: 0 once its return is tapped, as on the world map's panel. */
    public static int updateVisitPage() {
        return handleCollectAction();
    }

    public static int updateExtraPage() {
        return pageDismissed();
    }

    public static int updateDetailPage() {
        return pageDismissed();
    }

    /** Runs the city detail page: 0 once dismissed. */
    public static int updateCityDetail() {
        // the return its frame shows (drawDetailPage) closes it, as the back key or a tap does
        int result = GameDialogUi.checkNewsReturnState(false) == 0 ? 0 : pageDismissed();
        if (result == 0) {
            detailState = 0;
        }
        return result;
    }

    /**
     * Runs the announcement page: 2 when a new text was typed in the "announce" field (it becomes
     * announcementText), 1 when OK asks to edit, 0 when the back key closes it, else -1.
     */
    public static int updateAnnouncePage() {
        String typed = BaseInput.getText("announce", null);
        if (typed != null) {
            BaseInput.clearText("announce");
            announcementText = typed;
            return 2;
        }
        // the return its frame shows (drawMessageFrameIcon) goes back to the tabs, as the back key
        if (GameDialogUi.checkNewsReturnState(false) == 0) {
            return 0;
        }
        if (BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 0;
        }
        if (BaseInput.isSingleKeyPressed(65536)) {
            BaseInput.clearState();
            return 1;
        }
        // its edit asks to edit, as OK does; its return closes it
        int pressed = CacheManager.pollCommand("announce");
        if (pressed >= 0) {
            return pressed == 0 ? 1 : 0;
        }
        return -1;
    }

    /** Closes the city list page and goes to state {@code next}. */
    public static void closeList(int next) {
        CacheManager.clearList(CityListPage.LIST_KEY);
        SupportPanel.state = next;
    }

    /** Runs the city list state: 0 once the list is closed, else -1. */
    public static int runListState() {
        if (CityListPage.update() == 0) {
            closeList(0);
            return 0;
        }
        return -1;
    }

    /**
     * Runs the manage form of manageAction for one frame; 0 when it is done or cancelled. Tax
     * (97), traits (98), garrisons (96), transfer (94) and the levy (93): CityPageFlow's tax
     * input, trait, garrison, new lord's name and levy pages; the transfer's submit (pageState 75)
     * is confirmed as action 75. Buildings (99): its list until it is closed.
     */
    public static int updateManageForm() {
        byte action = manageAction;
        if (action == 99 || action == 97 || action == 98 || action == 96 || action == 94 || action == 93) {
            // the city's fiefs (form 30), tax input, trait page (FormPage.initInput), garrison, transfer
            // and levy pages (FormPage.init): CityPageFlow's states 30, 50, 40, 60, 80 and 29 run them and
            // clear kindIndex when they close (the levy page returns 0)
            // the levy's yield text page (31): its back (updateInput) clears pageIndex, which closes
            // the world map panel's levy page; here it closes the levy onto the tabs
            int pageBefore = pageIndex;
            boolean yieldText = action == 93 && CityPageFlow.cooldown == 31;
            if (yieldText) {
                pageIndex = -1;
            }
            int page = CityPageFlow.updateScreen();
            if (yieldText) {
                if (pageIndex == 0) {
                    page = 0;
                }
                pageIndex = pageBefore;
            }
            // the garrison page's dispatch (its Send: state 2, the generals' list) ends on 0: the
            // garrison page again, as the state 63 dispatch goes back to it
            if (action == 96 && page == 0 && CityPageFlow.cooldown == 2) {
                CityPageFlow.cooldown = 60;
            }
            if (kindIndex == 0 || (action == 93 && page == 0)) {
                FormPage.active = false;
                return 0;
            }
            if (action == 94 && pageState == 75) {
                SupportPanel.manageAction = 75;
            }
            return -1;
        }
        if (BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            FormPage.active = false;
            return 0;
        }
        ui.UiManager.updateList(FormPage.LIST_KEY, 3);
        return -1;
    }

    /** Opens the transfer form: CityPageFlow's form for the new lord's name (FormPage.init). */
    public static void initTransfer() {
        FormPage.init();
    }

    /** Opens the manage tab's levy form (mode {@code mode}): CityPageFlow's levy page (29). */
    public static void openManageForm(int mode) {
        FormPage.init();
        openLevy(mode);
    }

    /** Forgets the city menu's lists and tabs before another city is loaded. */
    public static void resetCity() {
        ui.UiManager.clearAll();
        CacheManager.reset();
        currentTab = 0;
        focusArea = 0;
        playerIds = null;
        neighborIds = null;
    }

    /** Loads a city whose data is held: it is selected and the city menu is built for it. */
    public static void loadCity(long id) {
        SupportPanel.cityId = id;
        selectCity(id);
        openCityMenu(0);
        SupportPanel.state = 0;
    }

    /** Builds the city menu for the city selected and opens it on its first tab (status 10 follows). */
    public static void initCityMenu() {
        SupportPanel.state = 0;
        currentTab = 0;
        focusArea = 0;
        openCityMenu(0);
    }

    /**
     * Lays the info tab's rows out again on its return: their buttons where drawCityPage draws them
     * (layoutRects), the first row chosen.
     */
    public static void initInfoTab() {
        if (altIcons == null) {
            return;
        }
        layoutRects();
        infoSelection = 2;
    }

    /** Opens the player tab: its list is built and its first row selected. */
    public static void initPlayerTab() {
        playerSelection = 0;
        initPlayerList();
    }

    /** Opens the neighbour tab: one row per neighbouring city, the first selected. */
    public static void initNeighborTab() {
        neighborSelection = 0;
        ui.UiManager.clearItems("neighbor");
        short[] area = altIcons;
        if (area != null) {
            CacheManager.createList("neighbor", area);
        }
        int count = neighborIds == null ? 0 : neighborIds.length;
        for (int i = 0; i < count; i++) {
            CacheManager.addListItem("neighbor", 60);
        }
    }

    /** Opens the levy dialog (CityPageFlow state 29) for this city: its buttons and an empty text until the info arrives. */
    public static void openLevy(int mode) {
        levyMode = (byte) mode;
        CityPageFlow.cityId = SupportPanel.cityId;
        CityPageFlow.cityName = SupportPanel.cityName;
        CityPageFlow.levelInfoText = "";
        CityPageFlow.levelRequestKey = SupportPanel.cityName;
        // no levy reply yet: the levy page (CityPageFlow.drawCityScreen, cooldown 29) shows its waiting text
        CityPageFlow.cityKeyText = "";
        CityPageFlow.checkState = 1;
        short[] panel = GameDialogUi.panelRect;
        int w = DrawHelper.getButtonWidth(40);
        int h = DrawHelper.getButtonHeight(40);
        CityPageFlow.cityLevels = new int[]{panel[0], GameDialogUi.bottomY, w, h};
        CityPageFlow.confirmRect = new int[]{panel[0] + panel[2] - w, GameDialogUi.bottomY, w, h};
        // the levy page draws its confirm button under this name (drawCityScreen, cooldown 29)
        CityPageFlow.cachedBounds = CityPageFlow.confirmRect;
    }

    /** Levies a city (the city levy request, 4912); its reply, loadState, fills the levy page. */
    public static void requestLevelInfo(long cityId, String cityName, byte type) {
        cityId2 = cityId;
        CityPageFlow.levelInfoText = CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null);
        sendCollectRequest(cityId, cityName, type);
    }

    /** Levies the city named {@code key} (or the levy page's city): the yield request. */
    public static void sendLevelUp(String key) {
        cityId2 = CityPageFlow.cityId;
        // page 31 (drawHeader/updateInput) is the text page: it waits with the request text; the reply's tip fills it
        showTextPage(CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null));
        sendCityYieldRequest(CityPageFlow.cityId, key, RoleData.roleId, null);
    }

    /**
     * Runs the drop-down menu of page 30 (popup mode 0): a tap on a row shares the city, its name and
     * place as the panel shows them, on that row's channel (ChatPanel.send) and closes the page (0), as
     * the back key or a tap outside does; else -1.
     */
    public static int updateShareChat() {
        if (popupMode != 0) {
            return pageDismissed();
        }
        short[] rect = app.ui.CityBattleScreen.getKeyRect(DropMenu.layout);
        if (BaseInput.isSingleKeyPressed(262144) || rect == null) {
            BaseInput.clearState();
            return 0;
        }
        int rowH = DrawHelper.frameHeight(5) + 8;
        for (int i = 0; i < DropMenu.items.length; i++) {
            if (BaseInput.isPointerAction(1, rect[0], rect[1] + 4 + i * rowH, rect[2], rowH)) {
                DropMenu.selectedIndex = i;
                BaseInput.clearState();
                ChatPanel.send(i, cityName2 + "(" + cityX + "," + cityY + ")");
                return 0;
            }
        }
        if (BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
            BaseInput.clearState();
            return 0;
        }
        return -1;
    }

    /**
     * A tap taken on the country levy page (pageIndex 10: it sets the focus and plays a click)
     * counts as its press, which updateDialogInput gives as 2, the confirm: a touch player confirms
     * by the tap, as a key player by OK; a key only moves the focus.
     */
    static void levyTapClick() {
        if (BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
            DrawHelper.markClick();
        }
    }

    /**
     * Reads a page of the players of a city for the players tab (4877, requestPlayerPage): the
     * layout loadTotemData reads, whose rows the tab draws; the tab's list is built on them.
     */
    public static void readPlayerPage(String s) {
        loadTotemData(s);
        playerIds = cityList == null ? new long[0] : cityList;
        playerPageCount = emblemColorB;
        playerPage = cityCount;
        requestPending = false;
        DrawHelper.waiting = false;
        // the list loadTotemData laid out for the panel goes: the tab's own is built in the tab's area
        CityBattleScreen.removeList("player");
        initPlayerList();
    }

    /** Lays out the panel of the players of the same city: its list and its buttons. */
    public static void initPanelLayout() {
        int w = DrawHelper.getButtonWidth(40);
        int h = DrawHelper.getButtonHeight(40);
        short[] panel = GameDialogUi.panelRect;
        accessSupport = new int[]{panel[0] + panel[2] - w, GameDialogUi.bottomY, w, h};
        accessList = new int[]{panel[0], GameDialogUi.bottomY, w, h};
        int count = itemNames == null ? 0 : itemNames.length;
        app.ui.CityBattleScreen.removeEntry("player");
        short[] rect = {(short) (panel[0] + 5), (short) (panel[4] + 5), (short) (panel[2] - 30), (short) (panel[5] - 10)};
        if (app.ui.CityBattleScreen.addList("player", rect) == 0) {
            for (int i = 0; i < count; i++) {
                GameUtil.addListItem("player", 60);
            }
        }
        gridLevelIndex = 0;
    }

    /** Runs the fief command group (menuState 66): its return command goes back to the main menu. */
    public static void handleComfiefCommand() {
        String event = app.ui.CityBattleScreen.handleSlotInput("comfief", 3);
        if (BaseInput.isSingleKeyPressed(262144) || event.endsWith("2")) {
            BaseInput.clearState();
            menuState = 0;
        }
    }

    // ------------------------------------------------------------------ drawing the city menu's states

    /** The city menu's tabs (state 0). */
    public static void drawHome() {
        drawCityPage();
    }

    /** The info page (sub page 0) under the city's name. */
    public static void drawSubPage() {
        InfoPage.paint(titleText, (short) -1);
    }

    /** The visit page (the city page's fief list, a row: requestVisit): the fief's panel, as the world map's page 8 draws it. */
    public static void drawApplyPage() {
        updateCollectPanel();
    }

    /** The detail page of a city: its level, area and owner. */
    public static void drawDetailPage() {
        // the frame of the city's other pages: its title tab (8279, City, as the city list's and the
        // city panel's) and its return
        GameDialogUi.drawMessageFrameIcon((short) 8279);
        short[] panel = GameDialogUi.panelRect;
        int line = BasePaint.getFontHeight() + 6;
        // each row with its word, as the info tab's: the city and its place (the title's), its level,
        // its lord (its area pair is the city's place on the map in pixels, "280/280": not shown)
        String[] rows = {CityData.getName(detailCityId) + "(" + CityData.getX(detailCityId) + "," + CityData.getY(detailCityId) + ")",
                CityBattleScreen.localize(223, "di_\u7b49\u7ea7", null) + " " + detailLevel,
                CityBattleScreen.localize(192, "di_\u57ce\u4e3b", null) + " " + detailOwnerName};
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null) {
                DrawHelper.drawText(rows[i], panel[0] + 10, panel[4] + 10 + i * line, 16777215, 0, 0);
            }
        }
        // the city's state (the state row's page opens on it, setCityState): its name as the city data
        // names the state (CityData.getStatus) and, while it lasts, the time it has left
        String state = AppCore.TextMetrics.appendLocalized(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ": ")
                + CityData.getStatus(detailCityId);
        long left = CityData.getStateTime(detailCityId) - PageMain.getCurTime();
        if (left > 0) {
            state += " " + DrawHelper.formatDuration(left / 1000);
        }
        DrawHelper.drawText(state, panel[0] + 10, panel[4] + 10 + rows.length * line, 16777215, 0, 0);
    }

    /** A message page: the frame with title image {@code titleRes} and the text (statusText when none). */
    public static void drawMessagePage(int titleRes, String text) {
        // the info tab's notice page (showAnnounce opened it with the city's notice): the notice, or
        // 没有公告 when it has none, as the notice's own draw (showAnnouncement) shows it
        if (text == null && subPage == noticePage) {
            text = announceText != null && announceText.length() > 0 ? announceText
                    : CityBattleScreen.localize(197, "di_\u6ca1\u6709\u516c\u544a", null);
        }
        GameDialogUi.drawMessageFrameIcon((short) titleRes);
        short[] panel = GameDialogUi.panelRect;
        String shown = text != null ? text : statusText;
        if (shown != null) {
            DrawHelper.drawWrappedText(shown, panel[0] + 10, panel[4] + 10, 16777215, 0, 0);
        }
        if (subPage == noticePage) {
            // the notice page's edit (2848) and return (initNoticeButtons 0)
            CacheManager.drawCommand("announce");
        }
    }

    /**
     * The city detail page (the info tab's state row, manage popup 101; both run updateCityDetail)
     * and the open dialog box over it.
     */
    public static void drawDialog() {
        drawDetailPage();
        DrawHelper.drawDialog(8321219);
    }

    /** The city list page: one row per city listed, the row picked framed. */
    public static void drawListPage() {
        DrawHelper.drawPagePanel(8321219);
        // the info tab's fief list (its 封地 row, onCityMenuAction 5) under its title: the list of the
        // city's fiefs that row's reply lays out (loadCityInfo's step 1, BuildPage.setMode(0, 1)) is
        // titled 8284 (Fiefs), centred in the panel's title band
        if (SupportPanel.state == stateSub && subPage == fiefListPage) {
            BaseRes.drawPng(8284, DrawHelper.panelX + (DrawHelper.panelWidth - BaseRes.getResWidth(8284, 0)) / 2,
                    DrawHelper.panelY + (DrawHelper.contentY - DrawHelper.panelY - BaseRes.getResHeight(8284, 0)) / 2, 0);
        }
        // its return, where the repair page puts its own: CityListPage.updateList answers a tap on it
        int[] back = CityListPage.returnRect();
        DrawHelper.drawButton(back[0], back[1], 40, back[2], 2547, false);
        // no rows (the troops list, which nothing fills): the empty list's text, as the other lists
        if (CityListPage.cityIds.length == 0) {
            DrawHelper.drawText(CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 13421772, 0, 0);
        }
        long[] ids = CityListPage.cityIds;
        for (int i = 0; i < ids.length; i++) {
            int y = ui.UiManager.getItemY(CityListPage.LIST_KEY, i);
            int[] area = ui.UiManager.getListState(CityListPage.LIST_KEY);
            if (area == null) {
                return;
            }
            String name = CityListPage.labels != null ? CityListPage.labels[i] : CityData.getName(ids[i]);
            DrawHelper.drawText(name == null ? String.valueOf(ids[i]) : name, area[0] + 10, y + 10, 16777215, 0, 0);
            if (i == CityListPage.selectedIndex) {
                DrawHelper.drawFrame(3, area[0], y, area[2], CityListPage.ROW_HEIGHT);
            }
        }
    }

    /** Draws the city panel shown over the map (CityMap's sub-states 1 and 2, run by updateCityAction). */
    public static void render() {
        drawCurrentPage();
    }
}
