package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import app.ui.CityBattleScreen;
import layout.LayoutUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import valneRen.PageMain;
import valneRen.data.ArmyData;
import valneRen.data.LinkPage;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;
import valneRen.gameHD.GeneralManagerPage;
import layout.Align;
import valneRen.data.DrawMath;

import app.house.AwardPanel;
/**
 * Field names are reused across screens: hoverIndex and menuTop hold sizes for the detail panels
 * and the info box, bottomButtonRect is both the list's refresh button and the garrison info box's
 * button, and adjustInfoRect is both the alert's return button and that box's button. Before
 * changing how one of these is set, check every screen that reads it.
 */
public class ArmyListPage {



    // Draws the army status, army list and garrison panels.

	public static int state;

	/**
	 * The list area inside baseMenuRect (x, y, width, height), set by layoutCatalog. Every paging
	 * pass divides its height (index 3) into rows, and the rows are drawn from its x plus 10 and
	 * 20 narrower than it.
	 */
	public static short[] cellBuffer;
	/**
	 * Read once, when the class is initialised; init reads the screen width again and recomputes
	 * buttonLeft from it, so the layout follows the screen each time the page opens.
	 */
	public static int screenWidth = BaseUtil.getScreenW();

	static {
		// screen height is queried here but not stored
		BaseUtil.getScreenH();
	}

	/**
	 * The height of one text row. The info panels step their label rows by it, and list rows are
	 * at least twice this high (cellSize). It is fixed when the class is initialised.
	 */
	public static final int dialogX = BasePaint.getFontHeight();
	/**
	 * 5/240 of the screen width, so a 480-wide screen gives 10. The march detail uses it as a text
	 * indent, and the warn tab uses it as the offset of its rows below the panel buttons.
	 */
	public static int buttonLeft = (screenWidth * 5) / 240;
	public static final int centerX = DrawHelper2.scaleY(8);
	/**
	 * One entry per follow-list row: the text drawn in angle brackets after the name, taken from
	 * dataTextB of table 6, or an empty string when the row's id is not found there.
	 */
	public static String[] buttonLabels;
	/**
	 * Holds a width: drawArmyPanel uses it for the empty-list box and drawMainPanel mode 1 uses it
	 * for the info box's text panel. initArmyList and layoutDetectList set it to the panel width
	 * less 10.
	 */
	public static int hoverIndex = 0;
	/**
	 * Mirrors warnBroadcast. drawList draws picture 12902 at the warn tab's corner while it is
	 * true and 12903 while it is false.
	 */
	public static boolean alertOn;
	/**
	 * The space between list rows. Each paging pass first assumes 5 to count the rows that fit,
	 * then spreads the leftover height over pageCount + 1 gaps so that rows and gaps fill the list
	 * exactly.
	 */
	public static int itemGap;
	/**
	 * The all tab's row count, which is the length of ArmyData.entries, or 0 when entries is null
	 * (updatePaging).
	 */
	public static int guanzhuCount;
	/**
	 * The alert detail's watch button, on the bottom row as far in from the box's right edge as
	 * the attack button is from its left edge (layoutAdjust).
	 */
	public static short[] adjustButtonRect;
	/**
	 * Holds a height: the box of info rows under the title picture in the march and garrison
	 * panels, or the text area of the garrison info box measured from DrawHelper.originY.
	 */
	public static int menuTop = 0;
	/**
	 * The height of a list row: twice dialogX, raised to at least 40, plus three lineGap. For
	 * example, dialogX 16 gives 32, which is raised to 40, giving 49.
	 */
	public static short cellSize;
	/**
	 * Rows per page after a paging pass. While update handles input, it holds the number of pages
	 * instead and is set back to rows per page at the end of the call.
	 */
	public static int pageCount;
	/**
	 * The page of the tabbed list being shown. It is -1 before the first paging pass, which turns
	 * it into 0.
	 */
	public static int pageIndex2 = -1;
	/**
	 * The number of pages of the current tab. It is 1 even for an empty list, so the page
	 * indicator reads 1 of 1.
	 */
	public static int counter;
	/**
	 * The number of rows on the last page: count % pageCount, or a full page when the count
	 * divides evenly, or 0 when the list is empty.
	 */
	public static int fullPageCount;

	/**
	 * The generals of the march shown in its detail (BattleData.generalIds[armyIndexCur]). Both
	 * the detail's list and the strategy list have one row per id.
	 */
	public static long[] armyIds2;
	/**
	 * The step of an alert's detail (state 3): 0 shows its info and buttons, 1 the expedition
	 * panel, 2 a follow or unfollow waiting for its answer.
	 */
	public static int attackFlag;

	/**
	 * Lays out the tabbed list page: the refresh and return buttons, the pager, the tab strip, and
	 * the first paging of the all tab. layoutCatalog runs first because every rect here is derived
	 * from the panelBounds and cellBuffer it sets.
	 */
	public static void layoutMenu() {
		// One bottom button height, shared by the refresh and return buttons so that both sit on
		// one row.
		int scaleY = DrawHelper2.scaleY(41);
		state = 0;
		layoutCatalog();

		// The refresh button: 25 in from the panel's left edge and 40 scaled units wide, with its
		// y worked out by LayoutMath.alignEnd from the panel's y and height with -15.
		bottomButtonRect = new short[] { (short) (panelBounds[0] + 25),
				(short) LayoutMath.alignEnd(
						panelBounds[1],
						panelBounds[3],
						-15,
						scaleY),
				(short) DrawHelper2.scaleX(40),
				(short) scaleY
		};
		// The return button, on the same row and the same size as refresh, with its x from
		// LayoutMath.remainingWidth over the panel's right edge with -25.
		armyNames = new short[] {
				(short) LayoutMath.remainingWidth(
						40,
						panelBounds[0] + panelBounds[2],
						-25),
				bottomButtonRect[1], (short) DrawHelper2.scaleX(40), (short) scaleY
		};
		// The width of the page-number box, which is centred across the panel. The two arrows are
		// as wide as picture 10250 and are placed 10 away from the box on each side.
		int contentLeft = GameDialogUi.pageBoxWidth();
		int w = BaseRes.getResWidth(10250, 0);
		armyPos = new short[] {
				(short) Align.center(
						panelBounds[2],
						contentLeft,
						2, panelBounds[0]),
				(short) ((armyNames[3] - BaseRes.getResHeight(10250, 0)) / 2 + armyNames[1]),
				(short) contentLeft, (short) BaseRes.getResHeight(10250, 0)
		};
		// The left arrow: its right edge is 10 left of the page box, and it has the same y as the
		// box.
		armyRects = new short[] {
				(short) (armyPos[0] - w - 10), armyPos[1], (short) w, (short) BaseRes.getResHeight(10250, 0)
		};
		// The right arrow: 10 right of the page box, the same size as the left arrow.
		armyPoints = new short[] { (short) (armyPos[0] + armyPos[2] + 10),
				armyPos[1], armyRects[2], armyRects[3] };
		// the list's input and draw (update, drawList) find these rects under other names: the
		// refresh and return buttons, the page arrows either side of the page number
		refreshRect = bottomButtonRect;
		exitRect = armyNames;
		secondButtonRect = armyNames;
		prevPageRect = armyRects;
		nextPageRect = armyPoints;
		pageInputRect = armyPos;
		// and the rows under listRect: the rows drawList draws (cellBuffer inset by 10), rowGap
		// apart and rowHeight high (syncPaging)
		listRect = new short[] {(short) (cellBuffer[0] + 10), cellBuffer[1], (short) (cellBuffer[2] - 10), cellBuffer[3]};

		// No pager control is highlighted until handleCatalogInput sees the pointer over one.
		sortMode = -1;
		CityBattleScreen.clearSlotData("menu");
		CityBattleScreen.addTab("menu", new short[] {
				baseMenuRect[0],
				baseMenuRect[1],
				baseMenuRect[2],
				baseMenuRect[3]
		});
		// One tab per row of layoutTable, four in all, which matches the tab numbers 0 to 3 that
		// update and drawList handle.
		for (int i = 0; i < layoutTable.length; i++) {
			CityBattleScreen.addPageEntryEx(
					"menu",
					layoutTable[i],
					"",
					false,
					(byte) 43);
		}
		// Pages the all tab with the new cellBuffer. pageStatus 0 and menuIndex -1 leave no tab
		// chosen until drawList copies focus and curTab into them on its next call.
		updatePaging();
		pageStatus = 0;
		menuIndex = -1;

		DrawHelper.refreshPanel();
	}

	/**
	 * One pair per tab, handed as it is to CityBattleScreen.addPageEntryEx.
	 */
	public static final short[][] layoutTable = {
			{ 3450, 3449 }, { 2275, 2274 }, { 2166, 2165 }, { 2255, 2254 }
	};

	/**
	 * Which pager control the pointer hovers: 0 the left arrow, 1 the right arrow, 2 the page box,
	 * -1 none. An arrow is drawn with picture 10251 while hovered and 10250 otherwise.
	 */
	public static byte sortMode = -1;

	/**
	 * Lays out the alert detail's three buttons and works out commandTime, which decides whether
	 * the watch button starts a follow or asks to cancel one.
	 */
	public static void layoutAdjust() {
		// Used only to mirror the watch button's position; the attack and watch buttons themselves
		// are 48 scaled units wide.
		int buttonSize = DrawHelper2.scaleX(40);
		// The bottom row: 5 above the box's bottom edge (panelRect[4] + panelRect[5]), less one
		// 48-unit button.
		int bottomY = GameDialogUi.panelRect[4]
				+ GameDialogUi.panelRect[5] - 5 - DrawHelper2.scaleY(48);
		int leftX = GameDialogUi.panelRect[0] + 40;
		// the watch button as far in from the box's right side as the attack button from its left
		int rightX = LayoutMath.remainingSpace(
				GameDialogUi.panelRect[0],
				GameDialogUi.panelRect[2],
				buttonSize,
				40);
		adjustRect = new short[] {
				(short) leftX, (short) bottomY, (short) DrawHelper2.scaleX(48),
				(short) DrawHelper2.scaleY(48)
		};
		adjustButtonRect = new short[] {
				(short) rightX, (short) bottomY, (short) DrawHelper2.scaleX(48),
				(short) DrawHelper2.scaleY(48)
		};
		// The box's return button at its right edge on GameDialogUi.bottomY. updateAlertWatch
		// treats a tap here as the return target (alertTarget 1).
		adjustInfoRect =
			new short[] {
					(short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2]
							- buttonSize),
					(short) GameDialogUi.bottomY,
					(short) buttonSize, (short) DrawHelper2.scaleY(40)
			};

		// Stays -1 unless the alert's name is found in table 6 with type 0.
		commandTime = -1;
		byte skillState = -1;
		int imdex = 0;
		// On the warn tab with a panel above 0, the alert's name is read from that panel's list;
		// otherwise it is read from list 0.
		if (menuIndex == 2) {
			imdex = selectedIndex2 > 0 ? selectedIndex2 : 0;
		}
		String sName = ArmyData.getFieldName(imdex, armyIndexCur);
		long[][] dataLongs = CityBattleScreen.dataLongs;
		// Table 6 may be missing or shorter than seven rows; the name lookup is skipped then and
		// skillState stays -1.
		int rowCount = dataLongs == null ? 0 : dataLongs.length;
		if (6 < rowCount) {
			int length = dataLongs[6] == null ? 0 : dataLongs[6].length;

			// Takes the type of the first name in table 6 that equals the alert's name. With no
			// match, skillState stays -1.
			for (int i = 0; i < length; i++) {
				if (CityBattleScreen.dataNames[6][i].equals(sName)) {
					skillState = CityBattleScreen.byteTableC[6][i];
					break;
				}
			}
		}
		// Only type 0 gives a time. A positive commandTime makes drawIncomingInfo put picture
		// 12936 on the watch button, and makes toggleIncomingWatch show a cancel confirm instead
		// of sending a new follow.
		if (skillState == 0) {
			commandTime = CityBattleScreen.findSkillCost(
					6,
					sName);
		}

	}

	/**
	 * Padding inside a list row: text starts lineGap below the row's top, the frame starts lineGap
	 * above the text, and cellSize includes three of them.
	 */
	public static int lineGap = 3;
	/**
	 * Rows per page for the catalog (openCatalog) and, through syncPaging, for the tabbed list's
	 * input.
	 */
	public static int pageSize;
	/**
	 * Popup keys for the strategy choices in a march's strategy adjust. updateArmyReturn maps
	 * labelNormal, hintText, labelRecall and labelMove to types 0, 1, 2 and 4; labelCancel closes
	 * the popup.
	 */
	public static String labelNormal = "strong";
	public static String hintText = "weak";
	public static String labelRecall = "wall";
	public static String labelMove = "strongPro";
	public static String labelCancel = "Popreturn";

	/**
	 * The warn tab's list height set by showWarnPanel: cellBuffer's height less 50, or less 95 on
	 * panels 0 and 2, which also show the follow bar.
	 */
	public static int defaultButtonHeight;
	/**
	 * The catalog's page count, set by openCatalog; it is 1 when the catalog is empty.
	 */
	public static int buttonY;
	/**
	 * The number of rows on the catalog's last page (openCatalog).
	 */
	public static int buttonHeight;
	public static String adjustIlluKey = "adjustIllu";
	public static short bufferSize = 0;
    /**
     * 当前行索引
     */
	public static byte cursor;
	/**
	 * The height of one follow-list row, set to 50 by loadGuanzhuList. drawPage uses it to place
	 * each row's frame and button.
	 */
	public static int guanzhuRowHeight;
	/**
	 * How many rows a catalog request asks for: ten pages' worth (pageSize * 10), so block
	 * pageIndex / 10 covers ten pages. For example, with 5 rows a page it asks for 50 rows, and
	 * page 23 lies in block 2.
	 */
	public static int rowOffset;
	public static int buttonWidth;
	public static int maxPages = -1;
	/**
	 * The button group of the warn tab's three panel buttons, built by showWarnPanel and drawn by
	 * drawList.
	 */
	public static String catalogTag = "warnInsideCommand";
	/**
	 * The warn panel shown (0, 1 or 2). Panel n above 0 reads ArmyData group n + 3, and panel 0
	 * reads group 2.
	 */
	public static int selectedIndex2;
	/**
	 * The members of the garrison shown on the garrison page (BattleData.detectMembers), one list
	 * row each. A send-all dispatch sends all of them.
	 */
	public static long[] armyIds;
	/**
	 * The ids of table 6's slots, one follow-list row each. itemNames, buttonLabels, itemLevels
	 * and commandTypes use the same indices.
	 */
	public static long[] armyTimeouts;
	public static String[] itemNames;
	public static int itemPower;
	/**
	 * The catalog page shown; -1 tells openCatalog to start at page 0.
	 */
	public static int pageIndex;
	/**
	 * The picked row. On the tabbed list it is counted across pages (page * pageSize + row); in
	 * the strategy adjust it is a general's row.
	 */
	public static int selectedIndex;
	/**
	 * Selects which row popup initActionPop builds and which existence check handleActionPop
	 * makes.
	 */
	public static byte actionType;
	public static String titleText;
	public static String adjustKey2 = "adjust";
	public static String adjustKey3 = "adjust";
	public static long commandTime;
	/**
	 * The type of each follow row, from byteTableC[6], or -1 when the id is not found. Type 0 gets
	 * button picture 12936 and size 27; any other type gets 12908 and size 22.
	 */
	public static byte[] commandTypes;
	/**
	 * The key of the entry a detail or popup was opened for. The detail handlers look up its index
	 * again by this key on each call, so they notice when the entry is gone.
	 */
	public static long armyKey;

	public static String adjustKey = "adjust";
	/**
	 * The single general or army a popup acts on: the one general recalled by actionpop_back, or
	 * the one army sent when returnFlag is 1.
	 */
	public static long armyIdSelected;
	/**
	 * The catalog pager control that triggered the last request: 0 back, 1 forward, 2 the page
	 * box, -1 none. loadData uses it to apply the page move that waited for the reply.
	 */
	public static byte navButton;
	public static byte navButton1;

	public static int[] itemLevels;
	/**
	 * The values of alertState and watchState: stateDetach means a follow or unfollow is waiting
	 * for its answer, stateWatch means the cancel confirm is shown.
	 */
	public static int stateDetach = 1;
	public static int stateWatch = 2;

	/**
	 * Set when updateAlertWatch ends the follow step on a positive SocialPage.onlineState instead
	 * of a closed confirm.
	 */
	public static boolean forceFlag = false;

	/**
	 * The row height is set up before showWarnPanel, which divides by it. refreshPending is
	 * reset before stateCode changes and the status request goes out.
	 */
	public static void openList(int batteryId, boolean byPage) {
		short[][] rows = ArmyData.groupSlots[2];
		if (rows == null) {
			itemCount = 0;
		} else {
			itemCount = (short) (rows.length);
		}
		// The same row height as in the other paging passes: for example, dialogX 18 gives 36,
		// which is raised to 40, giving 49.
		cellSize = (short) (dialogX * 2);
		if (cellSize < 40) {
			cellSize = 40;
		}
		cellSize = (short) (cellSize + lineGap * 3);
		itemGap = 5;
		bufferSize = 40;
		if (byPage) {
			showWarnPanel(batteryId, true, true);
		} else {
			showWarnPanel(batteryId, true, false);
		}
		GameState2.refreshPending = false;
		GameState2.stateCode = 1;
		GameState2.setState(1, 6);
	}

	public static short defendEnabled;
	public static byte armyCallFlag;

	/**
	 * Pages the all tab (ArmyData.entries): rows per page from the list height, gaps spread
	 * evenly, the page count and the last page's rows. The current page is kept while it still
	 * exists.
	 */
	public static void updatePaging() {
		if (ArmyData.entries == null) {
			guanzhuCount = 0;
		} else {
			guanzhuCount = ArmyData.entries.length;
		}
		cellSize = (short) (BasePaint.getFontHeight() * 2);
		if (cellSize < 40) {
			cellSize = 40;
		}
		cellSize = (short) (cellSize + lineGap * 3);
		itemGap = 5;
		// The list must be at least cellSize + 5 high, because pageCount is a divisor below. For
		// example, a 300-high list with 49-high rows fits 300 / 54 = 5 rows; then itemGap = (300 -
		// 245) / 6 = 9, so five rows and six gaps fill it.
		pageCount = cellBuffer[3] / (cellSize + itemGap);
		itemGap = (cellBuffer[3] - cellSize * pageCount) / (pageCount + 1);
		int i;
		// The page count rounded up: 12 entries at 5 a page give 2 + 1 = 3 pages. No entries still
		// gives one empty page.
		if (guanzhuCount == 0) {
			counter = 1;
		} else {
			counter = guanzhuCount / pageCount
					+ (guanzhuCount % pageCount == 0 ? 0 : 1);
		}
		// The first pass starts at page 0. A page at or beyond the last one, for example after the
		// entries shrank, moves to the last page.
		if (pageIndex2 == -1) {
			pageIndex2 = 0;
		} else if (pageIndex2 + 1 >= counter) {
			pageIndex2 = counter - 1;
		}
		// Rows on the last page: 12 entries at 5 a page leave 2, 10 entries fill all 5, and 0
		// entries give 0.
		if (guanzhuCount % pageCount == 0) {
			i = guanzhuCount > pageCount ? pageCount : guanzhuCount;
		} else {
			i = guanzhuCount % pageCount;
		}
		fullPageCount = i;
		// Publishes the result under update's names. allCount is what update's input checks to
		// tell that the tab is empty.
		syncPaging();
		allCount = guanzhuCount;

	}

	/** Rows a page of the tab shown (pageCount outside update(), which counts the pages there). */
	static int rowsPerPage;

	/**
	 * update() pages the list under its own names: page (pageIndex2 here), pageSize rows a page,
	 * lastPageCount rows on the last page, rows rowGap apart and rowHeight high; pageCount there
	 * counts the pages (counter here) while its input is handled, and holds the rows a page again
	 * when it ends.
	 */
	static void syncPaging() {
		// page and pageIndex2 are one value under two names. update works on page and copies it
		// back into pageIndex2 when it returns.
		page = pageIndex2;
		pageSize = rowsPerPage = pageCount;
		lastPageCount = fullPageCount;
		rowGap = itemGap;
		rowHeight = cellSize;
	}

	/**
	 * Pages the marches tab from group 1 (one row per own march, built by onArmyDataLoaded) and
	 * starts it at page 0. armyId holds the row count here, and armyCount passes it to update.
	 */
	public static void updateTypePaging() {
		if (ArmyData.groupSlots[1] == null) {
			armyId = 0;
		} else {
			armyId = (short) (ArmyData.groupSlots[1].length);
		}
		cellSize = (short) (dialogX * 2);
		if (cellSize < 40) {
			cellSize = 40;
		}
		cellSize = (short) (cellSize + lineGap * 3);
		itemGap = 5;
		pageCount = cellBuffer[3] / (cellSize + itemGap);
		itemGap = (cellBuffer[3] - cellSize * pageCount) / (pageCount + 1);
		pageIndex2 = 0;
		if (armyId == 0) {
			counter = 1;
		} else {
			counter = armyId / pageCount
					+ (armyId % pageCount == 0 ? 0 : 1);
		}

		if (armyId % pageCount == 0) {
			fullPageCount = armyId > pageCount ? pageCount : armyId;
		} else {
			fullPageCount = armyId % pageCount;
		}
		syncPaging();
		armyCount = armyId;

	}

	/**
	 * Pages the garrison tab from group 3 the same way. defendEnabled holds the row count;
	 * drawList checks defendEnabled and update checks defendCount, and both are set here.
	 */
	public static void updateZPaging() {
		if (ArmyData.groupSlots[3] == null) {
			defendEnabled = 0;
		} else {
			defendEnabled = (short) (ArmyData.groupSlots[3].length);
		}
		cellSize = (short) (dialogX * 2);
		if (cellSize < 40) {
			cellSize = 40;
		}
		cellSize = (short) (cellSize + lineGap * 3);
		itemGap = 5;
		pageCount = cellBuffer[3] / (cellSize + itemGap);
		itemGap = (cellBuffer[3] - cellSize * pageCount) / (pageCount + 1);
		pageIndex2 = 0;
		if (defendEnabled == 0) {
			counter = 1;
		} else {
			counter = defendEnabled / pageCount
					+ (defendEnabled % pageCount == 0 ? 0 : 1);
		}

		if (defendEnabled % pageCount == 0) {
			fullPageCount = defendEnabled > pageCount ? pageCount
					: defendEnabled;
		} else {
			fullPageCount = defendEnabled % pageCount;
		}
		syncPaging();
		defendCount = defendEnabled;

	}

	/**
	 * Builds the follow list (state 7): a 360×400 frame centred on screen holding a 340×380 list
	 * inset 10, with one 50-high row and one button for each slot of table 6.
	 */
	public static void loadGuanzhuList() {
		int width = LayoutMath.screenCentered(360, 2);
		int height = LayoutMath.alignY(400, 2);
		frameRect = new int[] { width, height, 360, 400 };
		guanzhuRowHeight = 50;
		int columnGap = 10;
		int listX = width + columnGap;
		int listY = height + columnGap;
		armyIcons =
			new short[] { (short) listX, (short) listY, (short) 340, (short) 380 };
		CityBattleScreen.removeList("guanzhuItemList");
		ButtonDrawer.setCommandVisible("guanzhuCommandList", true);
		CityBattleScreen.addList("guanzhuItemList", armyIcons);
		ButtonDrawer.getCommandState("guanzhuCommandList");
		// The rows are table 6's slot ids. A null answer gives an empty list, and drawPage then
		// shows its empty text.
		armyTimeouts = CityBattleScreen.getSlotIds(6);

		int length = armyTimeouts == null ? 0 : armyTimeouts.length;
		itemNames = new String[length];
		buttonLabels = new String[length];
		itemLevels = new int[length];
		commandTypes = new byte[length];

		// Buttons start 100 in from the list's right edge; drawPage moves them on each call to
		// follow the list's scroll.
		int buttonX = listX + 340 - 100;

		for (int i = 0; i < length; ++i) {
			itemNames[i] = CityBattleScreen.getItemText(
					6,
					armyTimeouts[i]);

			// labelIndex and typeIndex come from the same lookup. A missing id gives an empty
			// label and type -1.
			int labelIndex = CityBattleScreen.indexOfItem(
					6,
					armyTimeouts[i]);
			buttonLabels[i] = labelIndex >= 0
					? CityBattleScreen.dataTextB[6][labelIndex]
					: "";

			int typeIndex = CityBattleScreen.indexOfItem(
					6,
					armyTimeouts[i]);
			commandTypes[i] = typeIndex >= 0
					? CityBattleScreen.byteTableC[6][typeIndex]
					: (byte) -1;

			itemLevels[i] = CityBattleScreen.getLevelByte(
					6,
					armyTimeouts[i]);

			GameData.GameUtil.addRow("guanzhuItemList", guanzhuRowHeight);

			// Button names carry the row index, and drawPage builds the same names to place the
			// buttons. update uses ButtonUi's getDataIndex on this group as the row index into
			// itemNames and commandTypes.
			String btnName = "guanzhuRemove_btn_" + i;
			int pngId = commandTypes[i] == 0 ? 12936 : 12908;
			int btnH = commandTypes[i] == 0 ? 27 : 22;

			ButtonDrawer.setButtonSize(btnName, btnH, pngId, pngId);
			// Centred in its row for a 25-high button: y = listY + i * 50 + 12.
			ButtonDrawer.addButton(
					"guanzhuCommandList",
					btnName,
					buttonX,
					listY + i * guanzhuRowHeight + (guanzhuRowHeight - 25) / 2);

		}

	}

	/**
	 * Queues an army list request: byte 7, the list key, the block index and the row count,
	 * registered under 0x1600. armyRequestPending stays set until a reply handler clears it, and
	 * batteryId is kept so that onArmyDataLoaded pages the all tab again only when it is 0.
	 */
	public static void sendArmyAction(int batteryId, long timeout, int i, int i2) {
		armyRequestPending = true;
		pendingArmyType = batteryId;
		BaseIO.openDos("reqArmyAction");
		BaseIO.writeByte("reqArmyAction", (byte) 7);
		BaseIO.writeLong("reqArmyAction", timeout);
		BaseIO.writeShort("reqArmyAction", (short) i);
		BaseIO.writeShort("reqArmyAction", (short) i2);
		// The bytes are taken from the stream before it is closed; the pending request carries
		// those bytes.
		byte[] data = BaseIO.dos2DataArray("reqArmyAction");
		BaseIO.closeDos("reqArmyAction");
		CityBattleScreen.registerPending((short) 0x1600, data);
		DrawHelper2.showMessage(
				CityBattleScreen.localize(1, "di_联网军情获取", null));
	}

	/**
	 * The name the last follow or unfollow was about. The unfollow sent after the cancel confirm
	 * reads it.
	 */
	public static String armyIdDetach = "";

	public static int stateArmyList;

	public static int stateStop;

	public static short[] adjustRect;

	public static short[] adjustInfoRect;

	/**
	 * The map tile that jump-to goes to, or -1 when there is none. handleActionPop scrolls the map
	 * to tileX * 64, tileY * 64.
	 */
	public static int tileX;

	public static long armyIdWatch;

	public static int tileY;

	/**
	 * The name handed to CityMap.saveCache by jump-to when no tile is known, set for incoming
	 * warnings.
	 */
	public static String targetName;

	/**
	 * Set while an army request is out. drawEntryList shows the loading text instead of rows while
	 * it is set.
	 */
	public static boolean armyRequestPending = false;

	/**
	 * The batteryId of the last sendArmyAction. onArmyDataLoaded pages the all tab again only for
	 * 0.
	 */
	public static int pendingArmyType;

	/**
	 * The focused control of the tabbed list as drawList last copied it from focus: 0 the list,
	 * which shows the row highlight, 1 refresh, 2 return.
	 */
	public static byte pageStatus;
	/**
	 * The tab shown, copied from curTab by drawList. When it is 2, the alert lookups use the warn
	 * panel's list (selectedIndex2).
	 */
	public static byte menuIndex;
	/**
	 * The group the catalog shows: 1 marches, 2 warnings, 3 garrisons, 4 and 5 the warn panels 1
	 * and 2.
	 */
	public static byte armyIndex;
	public static short armyId;
	public static byte sortMode4;

	/**
	 * Handles the army list reply: builds groups 1 and 3 anew, one single-entry row per own march
	 * and per garrison, clears the busy flags, and pages the all tab again when the request came
	 * from sendArmyAction with batteryId 0.
	 */
	public static void onArmyDataLoaded(String returnName) {
		armyRequestPending = false;
		BattleData.clearRecord(returnName);
		// group 1 is the role's own marches, BattleData's table, one row each: the list's rows of
		// group 1 and the marches tab (updateTypePaging, openCursorEntry) find them there
		short[][] own = new short[BattleData.getOwnArmyIds().length][];
		// Row i holds just i, the index of that march in BattleData; three marches give {{0}, {1},
		// {2}}. openCursorEntry relies on this when it takes the picked row as the march index.
		for (int i = 0; i < own.length; i++) {
			own[i] = new short[] {(short) i};
		}
		valneRen.data.ArmyData.groupSlots[1] = own;
		// group 3 is the role's garrisons (ArmyData.readGarrisons), one row each: the garrison tab
		// (updateZPaging, openFixedEntry) finds them there
		short[][] held = new short[valneRen.data.ArmyData.garrisonStates.length][];
		for (int i = 0; i < held.length; i++) {
			held[i] = new short[] {(short) i};
		}
		valneRen.data.ArmyData.groupSlots[3] = held;
		DrawHelper2.busyFlag = false;
		if (pendingArmyType == 0) {
			updatePaging();

		}
	}

	/**
	 * The index of the entry shown in a detail or popup, looked up again from armyKey by the
	 * detail handlers; -1 when the entry is gone.
	 */
	public static short armyIndexCur;

	/**
	 * Sets up the warn tab for panel i (0, 1 or 2): it requests a panel's list when needed, sizes
	 * the list below the panel buttons and, on panels 0 and 2, above the follow bar, pages it, and
	 * adds the three panel buttons.
	 */
	public static void showWarnPanel(int i, boolean needsLoad, boolean odd) {
		int batteryId = 2;
		// Panel n above 0 lives in group n + 3, so panel 1 uses group 4 and panel 2 uses group 5.
		// A panel's list is requested when its group is missing or needsLoad is set; panel 0 uses
		// group 2 and is not requested here.
		if (i > 0) {
			batteryId = i + 3;
			if (ArmyData.groupSlots[batteryId] == null || needsLoad) {
				int pageIndex1 = 0;
				int count1 = 20;
				// odd asks for the catalog's current block (pageIndex / 10) of rowOffset rows;
				// otherwise the request asks for block 0 of 20 rows.
				if (odd) {
					pageIndex1 = pageIndex / 10;
					count1 = rowOffset;
				}
				// No page move waits for this reply, so loadData leaves the catalog's page as it
				// is.
				navButton = -1;
				sendArmyFilter(i, pageIndex1, count1);

			}
		}

		short[][] rows = ArmyData.groupSlots[batteryId];
		if (rows == null) {
			itemCount = 0;
		} else {
			itemCount = (short) (rows.length);
		}
		// The list height below the panel buttons: 50 less than cellBuffer's height.
		defaultButtonHeight = cellBuffer[3] - 50;
		selectedIndex2 = i;
		// the warn tab's input reads the panel shown and its panel buttons under these names
		warnIndex = i;
		warnListKey = catalogTag;
		// its rows are hit where they are drawn (drawList: below the panel buttons, from cellBuffer y + 10 + buttonLeft)
		warnListOffset = (short) (cellBuffer[1] + 10 + buttonLeft - listRect[1]);
		// Panels 0 and 2 also show an 80-wide follow button in a bar across the bottom 40 of the
		// list area, so their list is 45 shorter again: a cellBuffer height of 300 gives 205
		// instead of 250.
		if (selectedIndex2 == 0 || selectedIndex2 == 2) {
			int startX = Align.center(
					cellBuffer[2],
					80,
					2,
					cellBuffer[0]);

			// The bar's top is 40 above the bottom of the list area. The button's y centres a
			// height of scaleY(8) in that bar.
			int startY = cellBuffer[1] + cellBuffer[3] - 40;
			startY = startY + (40 - DrawHelper2.scaleY(8)) / 2;
			markerPos = new int[] { startX, startY, 80, DrawHelper.scaleHeight(22) };
			defaultButtonHeight = cellBuffer[3] - 55 - 40;
		}
		// emptyBoxColor holds this height, not a colour: drawList draws the waiting or empty box
		// this tall.
		emptyBoxColor = defaultButtonHeight;
		itemGap = 5;
		// For example, 205 high with 49-high rows fits 205 / 54 = 3 rows, and the gaps become (205
		// - 147) / 4 = 14.
		pageCount = defaultButtonHeight / (cellSize + itemGap);
		itemGap = (defaultButtonHeight - cellSize * pageCount) / (pageCount + 1);

		pageIndex2 = 0;
		if (itemCount == 0) {
			counter = 1;
		} else {
			counter = itemCount / pageCount
					+ (itemCount % pageCount == 0 ? 0 : 1);
		}

		// Last-page rows as in the other passes: 7 warnings at 3 a page leave 1; 6 warnings fill
		// all 3.
		if (itemCount % pageCount == 0) {
			fullPageCount = itemCount > pageCount ? pageCount : itemCount;
		} else {
			fullPageCount = itemCount % pageCount;
		}
		syncPaging();
		warnCount = itemCount;
		int x = cellBuffer[0] + 15;
		int y = cellBuffer[1] + 10;
		ButtonDrawer.setCommandVisible(catalogTag, true);
		if (ButtonDrawer.getCommandState(catalogTag) != 2) {
			ButtonDrawer.getCommandState(catalogTag);

			String[] kur = new String[] {
					"warnInsideAll", "warnInsideDuishou", "warnInsideGuanzhu"
			};
			int jc = x;
			int jh = y;
			short[] sm = new short[] { 3125, 12906, 12907 };
			short[] sm2 = new short[] { 3125, 12906, 12907 };

			// Three panel buttons 70 apart, from 15 in and 10 down the list area: at x, x + 70 and
			// x + 140. They are added only when the group's command state is not 2.
			for (int j = 0; j < 3; j++) {
				ButtonDrawer.setButtonSize(kur[j], 4, sm[j], sm2[j]);
				ButtonDrawer.addButton(catalogTag, kur[j], jc, jh);
				jc += 70;
			}
		}
	}

	/**
	 * The list's refresh button; the garrison info box reuses this name for its close button, and
	 * the alert detail tests it as a return target.
	 */
	public static short[] bottomButtonRect;
	/**
	 * Holds the return button's rect; exitRect and secondButtonRect point to the same array.
	 */
	public static short[] armyNames;
	public static short itemCount;
	/**
	 * The page-number box between the two arrows; tapping it opens the page-number input.
	 */
	public static short[] armyPos;
	/**
	 * The left page arrow.
	 */
	public static short[] armyRects;
	/**
	 * The right page arrow.
	 */
	public static short[] armyPoints;
	/**
	 * The page move the catalog last requested from the server: 0 back, 1 forward, 100 + n for a
	 * typed page n.
	 */
	public static short pageCommand = -1;

	/**
	 * The page panel (x, y, w, h) from GameDialogUi.computeLayout; baseMenuRect and cellBuffer are
	 * derived from it.
	 */
	public static short[] panelBounds;
	/**
	 * The tab area: the panel inset 25 on each side, starting titleY below the panel's top.
	 */
	public static short[] baseMenuRect;
	/**
	 * The follow list's rect; drawPage clips the rows to it.
	 */
	public static short[] armyIcons;
	public static short[] listRect;
	public static short[] infoRect;
	public static short[] tipRect;
	public static short[] titleRect;
	/**
	 * The follow button of panels 0 and 2: x, y, width 80 and a height of scaleHeight(22).
	 */
	public static int[] markerPos;
	public static String adReturnKey = "Adreturn";
	public static boolean activeFlag;
	public static boolean visibleFlag = true;
	public static byte modeFlag;
	public static byte tabIndex;
	public static byte filterType;
	public static byte listType;


    /**
     * Set by toggleIncomingWatch to stateWatch or stateDetach; updateAlertWatch copies it into
     * watchState. paint masks the detail while it holds either value.
     */
    public static int alertState;

    /**
     * The focused control of the garrison page: 0 the list (confirming opens the info box), 1 a
     * row (its popup), 2 call back all, 3 return. drawIncomingInfo also reads it for its button
     * highlights.
     */
    public static byte pointerTarget;

    public static short[] entryIds2;

    /**
     * The step of the garrison page: 0 the page, 1 the info box, 2 a row's popup, 3 the call-back
     * confirm, 4 the place list, 5 the dispatch confirm, 6 AttackPanel's net page.
     */
    public static int commandStep;

    /**
     * The step that drawMainPanel draws. The code that changes commandStep sets this to the same
     * value.
     */
    public static int deployMode;

    public static long[] armyKeyList;

    /**
     * The garrison page's call-back-all button, at the panel's left on GameDialogUi.bottomY.
     */
    public static short[] attackButtonRect;

    /**
     * The garrison page's return button, at the panel's right on the same row.
     */
    public static short[] alertButtonRect;

    /**
     * The garrison control that drawGarrisonPanel highlights: 1 the list's data row, 2 call back,
     * 3 return. layoutDetectList sets it to 2.
     */
    public static byte garrisonSelState;

    /**
     * The screen the action popup is drawn over: 0 the tabbed list, 6 the catalog. The openers
     * copy it into returnState, so closing the popup returns to that screen.
     */
    public static int hoverIndex2;

    public static boolean dirty;

    /**
     * The row of the group the catalog shows. findSlots(armyIndex, armyStateArg) gives its
     * entries, and listKeys[0][armyStateArg] is the key sent when more of them are needed.
     */
    public static int armyStateArg;

    /**
     * The catalog's focus: 1 its two buttons, 0 the rows.
     */
    public static byte catalogFlag;

    /**
     * The catalog's entries for the current group row; -1 marks a slot whose data has not arrived
     * yet.
     */
    public static short[] entryIds;

    /**
     * The step of a march's detail: 0 the detail, 1 the strategy adjust, 2 a general's popup, 3
     * the recall-all confirm, 4 a speed-up item, 5 the cancel-scouting confirm, 6 LinkPage.
     */
    public static byte actionMode;

    public static byte menuIndex2;

    /**
     * Where the warn broadcast toggle was last drawn, set by drawList on each call.
     */
    public static short[] alertRect;

    public static int marginSize;

    public static int scrollOffset;

    /**
     * Draws an alert's detail (state 3) by attackFlag: the info box, the expedition panel, or a
     * mask during a follow step, with the info box under the mask when commandStep is 0.
     */
    public static void paint()
    {
        switch (attackFlag)
        {
            case 0:
                drawIncomingInfo();
                break;

            case 1:
                AttackPanel.drawPanel2();
                break;

            case 2:
                if (commandStep == 0)
                {
                    drawIncomingInfo();
                }
                if (alertState == stateDetach)
                {
                    DrawHelper.drawMask(8321219);
                }
                else if (alertState == stateWatch)
                {
                    DrawHelper.drawMask(8321219);
                }
                break;
        }
    }

    /**
     * Draws an incoming alert's box: five label rows with the alert's number, title and name, its
     * arrival time and time left, then the attack, watch and return buttons.
     */
    public static void drawIncomingInfo()
    {
        // 绘制面板的基本框架
        GameDialogUi.drawMessageFrameIcon((short)0x11D);
        short[] frame = GameDialogUi.panelRect;
        int dx = frame[0] + 5;
        int dy = frame[4] + 5;
        // The inner frame stops above the bottom row, leaving room for a 48-unit button.
        DrawHelper.drawFrame(5, frame[0] + 5, frame[4] + 5, frame[2] - 10, frame[5] - 15 - DrawHelper.getButtonHeight(48));
        // 绘制标签
        String[] labels = new String[]
        {
            app.ui.CityBattleScreen.localize(43, "di_来犯君主", null), app.ui.CityBattleScreen.localize(26, "di_军队目的", null), app.ui.CityBattleScreen.localize(27, "di_军队目标", null), TextMetrics.appendLocalized(44, "di_到达时间", null, new StringBuilder(), ":"), TextMetrics.appendLocalized(1805, "di_标题剩余时间", null, new StringBuilder(), ":")
        };
        // Both texts default to the same localized text. Only a positive time replaces them: 90000
        // ms left gives formatDuration(90) as time left and formatTime(now + 90000) as the
        // arrival.
        String reachedText = app.ui.CityBattleScreen.localize(2187, "di_已到达", null);
        String remainText = app.ui.CityBattleScreen.localize(2187, "di_已到达", null);
        int index = 0;
        if (menuIndex == 2)
        {
            int idx = selectedIndex2;
            if (idx > 0)
            {
                index = idx;
            }
        }
        if  (valneRen.data.ArmyData.getFieldTime(index, armyIndexCur) > 0)
        {
            remainText = DrawHelper.formatDuration(valneRen.data.ArmyData.getFieldTime(index, armyIndexCur) / 1000);
            reachedText = DrawHelper.formatTime(PageMain.getCurTime() + valneRen.data.ArmyData.getFieldTime(index, armyIndexCur));
        }
        String[] values = new String[]
        {
            valneRen.data.ArmyData.getFieldNumber(index, armyIndexCur), valneRen.data.ArmyData.getFieldTitle(index, armyIndexCur), valneRen.data.ArmyData.getFieldName(index, armyIndexCur), reachedText, remainText
        };
        // Row i sits i * dialogX below the top, and its value starts where its label's text ends.
        for (int i = 0; i < 5; ++i)
        {
            String line = labels[i];
            int rowY = dy + 5;
            int rowX = dx + 5;
            // the label on its value's row
            LayoutHelper.drawLineText(dialogX * i, 1, rowY, 13421772, line, rowX, 0);
            String value = values[i];
            int textX = rowX + BasePaint.getStringWidth(labels[i]);
            BasePaint.setColor(15204202);
            BasePaint.drawString(value, textX, dialogX * i + rowY, 0);
        }
        short[] rect = adjustRect;
        int labelId = 2646;
        // The attack button is highlighted when pointerTarget is 0. The watch button shows 12936
        // when commandTime is positive (the case where toggleIncomingWatch asks to cancel) and
        // 12908 otherwise.
        DrawHelper.drawButton(rect[0], rect[1], 48, rect[2], labelId, pointerTarget == 0);
        labelId = commandTime > 0 ? 12936 : 12908;
        short[] buttonRect = adjustButtonRect;
        DrawHelper.drawButton(buttonRect[0], buttonRect[1], 48, buttonRect[2], labelId, pointerTarget == 2);
        short[] infoRect = adjustInfoRect;
        DrawHelper.drawButton(infoRect[0], infoRect[1], 40, infoRect[2], 2547, pointerTarget == 1);
    }

    /**
     * Opens the battle info timer for key, unless the game data's version state is 3, which shows
     * a tip instead. BattlePage.pressed is reset in both cases.
     */
    public static void openTimerPage(long key, int type)
    {
        if (valneRen.data.GameData.getVersionState() == 3)
        {
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(20, "di_提示版本过低", null));
        }
        else
        {
            GameTimer.pendingKey = key;
            GameTimer.pendingType = type;
            GameTimer.start(1);
            BaseInput.clearState();
            if ((BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) && AttackPanel.expedType == 11)
            {
                PageMain.setTempStatus(60);
            }
        }
        BattlePage.pressed = false;
    }

    /**
     * Entry to the page: refreshes the screen-based fields, clears the button, cache and list
     * stores, lays out the tabbed list (state 0), and requests entries if none are loaded.
     */
    public static void init()
    {
        // The static initialisers ran once, so the screen size is read again here at each open.
        screenWidth = BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        buttonLeft = screenWidth * 5 / 240;
        DrawHelper.getButtonWidth(40);
        DrawHelper.getButtonWidth(41);
        valneRen.gameHD.AutoSettingsStore.ButtonDrawer.resetButtons();
        ButtonUi.CacheManager.clear();
        GameData.GameUtil.resetLists();
        state = 0;
        layoutMenu();
        // Requests block 0 of 20 rows when no entries are loaded. batteryId 0 makes
        // onArmyDataLoaded page the all tab when the reply comes.
        if (valneRen.data.ArmyData.entries == null || valneRen.data.ArmyData.entries.length <= 0)
        {
            sendArmyAction(0, 0L, 0, 20);
        }
        CityMap.setCityDisabled(0, false);
        GameDialogUi.panelFlag = false;
        DrawHelper.refreshPanel();
        // While dirty is set, drawPage polls GameDialogUi's illu choice before drawing.
        ArmyListPage.dirty = true;
    }

    /**
     * Builds the row popup for actionType and hands its keys, icons and empty actions, equal in
     * length, to GameDialogUi.showStatePop. openSelectedEntry sets 0 for a march not at state 1 or
     * 3, 2 for march types 0 and 2 at state 1 or a garrison not at state 1, 5 for type 7 at state
     * 1, 4 for other marches at state 1, 6 for a garrison at state 1, 1 or 8 for a warning with or
     * without time left. The detail pages set 7 and 3.
     */
    public static void initActionPop()
    {
        short[] icons = null;
        String[] actions = null;
        String[] labels = null;
        DrawHelper.getButtonWidth(7);
        DrawHelper.getButtonHeight(7);
        app.ui.CityBattleScreen.removeEntry("actionpop", true);
        // No jump target until a case below sets one. If both tile and name stay unset, jump-to in
        // handleActionPop does nothing.
        tileX = -1;
        tileY = -1;
        targetName = null;
        switch (actionType)
        {
            case 0:
                // A march whose ownArmyStates entry is 0 also offers jump-to, going to its march
                // target's tile when that is known.
                if (valneRen.data.BattleData.ownArmyStates[armyIndexCur] == 0)
                {
                    labels = new String[] { "actionpop_speedup", "actionpop_jumpto", "actionpop_expcheck", "actionpop_return" };
                    actions = new String[] { "", "", "", "" };
                    icons = new short[] { 2945, 13024, 2933, 2938 };
                    if (valneRen.data.BattleData.marchTargets[armyIndexCur] != null)
                    {
                        tileX = valneRen.data.BattleData.marchTargets[armyIndexCur][0];
                        tileY = valneRen.data.BattleData.marchTargets[armyIndexCur][1];
                    }
                }
                else
                {
                    labels = new String[] { "actionpop_speedup", "actionpop_expcheck", "actionpop_return" };
                    actions = new String[] { "", "", "" };
                    icons = new short[] { 2945, 2933, 2938 };
                }
                break;
            case 1:
                // A warning offers attack, jump-to by name (targetName), its detail and return.
                labels = new String[] { "actionpop_attack", "actionpop_jumpto", "actionpop_warncheck", "actionpop_return" };
                actions = new String[] { "", "", "", "" };
                icons = new short[] { 2954, 13024, 2933, 2938 };
                int index = 0;
                if (menuIndex == 2)
                {
                    int selected = selectedIndex2;
                    if (selected >= 0)
                    {
                        index = selected;
                    }
                }
                targetName = valneRen.data.ArmyData.getFieldName(index, armyIndexCur);
                break;
            case 2:
                // getArmyState 0 offers send-all and jump-to the garrison's tile; any other state
                // offers call back instead.
                if (valneRen.data.BattleData.getArmyState(armyIndexCur) == 0)
                {
                    labels = new String[] { "actionpop_sendall", "actionpop_jumpto", "actionpop_garcheck", "actionpop_return" };
                    actions = new String[] { "", "", "", "" };
                    icons = new short[] { 3230, 13024, 2933, 2938 };
                    if (valneRen.data.BattleData.garrisonTargets[armyIndexCur] != null)
                    {
                        tileX = valneRen.data.BattleData.garrisonTargets[armyIndexCur][0];
                        tileY = valneRen.data.BattleData.garrisonTargets[armyIndexCur][1];
                    }
                }
                else
                {
                    labels = new String[] { "actionpop_callback", "actionpop_garcheck", "actionpop_return" };
                    actions = new String[] { "", "", "" };
                    icons = new short[] { 2953, 2933, 2938 };
                }
                break;
            case 3:
                if (valneRen.data.BattleData.getArmyState(armyIndexCur) == 0)
                {
                    labels = new String[] { "actionpop_send", "actionpop_return" };
                    actions = new String[] { "", "" };
                    icons = new short[] { 3230, 2938 };
                }
                else
                {

                    labels = new String[] { "actionpop_back", "actionpop_return" };
                    actions = new String[] { "", "" };
                    icons = new short[] { 2961, 2938 };
                }
                break;
            case 7:
                labels = new String[] { "actionpop_back", "actionpop_return" };
                actions = new String[] { "", "" };
                icons = new short[] { 2961, 2938 };
                break;
            // Types 4 and 8 share the battle info popup.
            case 4:
            case 8:
                labels = new String[] { "actionpop_infoBattle", "actionpop_return" };
                actions = new String[] { "", "" };
                icons = new short[] { 3292, 2938 };
                break;
            case 5:
                labels = new String[] { "actionpop_detectcheck", "actionpop_return" };
                actions = new String[] { "", "" };
                icons = new short[] { 2933, 2938 };
                break;
            case 6:
                // A garrison in battle offers battle info, call back, its detail and return.
                labels = new String[] { "actionpop_infoBattle", "actionpop_callback", "actionpop_garcheck", "actionpop_return" };
                actions = new String[] { "", "", "", "" };
                icons = new short[] { 3292, 2953, 2933, 2938 };
                break;
        }
        GameDialogUi.showStatePop(icons, labels, actions);
    }

    // 计算目录面板、菜单区域和列表区域
    public static void layoutCatalog()
    {
        panelBounds = GameDialogUi.computeLayout();
        //基于panelBounds[]修改尺寸初始化结构体 baseMenuRect
        baseMenuRect = new short[]
        {
            (short)(panelBounds[0] + 25),
            (short)(panelBounds[1] + GameDialogUi.titleY),
            (short)(panelBounds[2] - 50),
            (short)valneRen.data.LayoutMath.fitHeight(40, 25, panelBounds[3] - GameDialogUi.titleY)
        };
        // The list area: the tab area inset 5 on each side, starting gapSize + 5 below its top,
        // and gapSize + 10 shorter.
        cellBuffer = new short[]
        {
            (short)(baseMenuRect[0] + 5),
            (short)(baseMenuRect[1] + GameDialogUi.gapSize + 5),
            (short)(baseMenuRect[2] - 10),
            (short)(baseMenuRect[3] - GameDialogUi.gapSize - 10)
        };
    }

    // 打开军队目录，创建按钮并计算分页
    public static void openCatalog(int index, int stateArg, boolean clearQueue)
    {
        if (clearQueue)
        {
            state = 6;
        }
        armyIndex = (byte)index;
        armyGroup = armyIndex;
        armyStateArg = stateArg;
        catalogFlag = 0;
        navButton = -1;
        int radius = DrawHelper.getButtonWidth(40);
        int lineHeight = DrawHelper.getButtonHeight(40);
        layoutCatalog();
        String[] pipeLabels = new String[] { "catalog_reside", "catalog_return" };
        short[] ids = new short[] { 2544, 2547 };
        // The warn group of the panel shown: 2, or panel + 3 on the warn tab. The reside button is
        // added only when the catalog shows that group.
        int forecesIndex = 2;
        if (menuIndex == 2)
        {
            int level = selectedIndex2;
            if (level > 0)
            {
                forecesIndex = level + 3;
            }
        }
        app.ui.CityBattleScreen.removeEntry("catalog", true);
        for (int cellIndex = 0; cellIndex < 2; ++cellIndex)
        {
            ButtonUi.CacheManager.addButton(pipeLabels[cellIndex], 40, ids[cellIndex], ids[cellIndex], "", radius);
        }
        if (app.ui.CityBattleScreen.addCommand("catalog") == 0)
        {
            if (armyIndex == forecesIndex)
            {
                TextUtil.placeButton(panelBounds[1], panelBounds[3], -15, lineHeight, "catalog", pipeLabels[0], panelBounds[0] + 25);
            }
            // The return button at the panel's right and reside at its left, both on the bottom
            // row.
            int drawX = valneRen.data.LayoutMath.alignEnd(panelBounds[0], panelBounds[2], -25, radius);
            TextUtil.placeButton(panelBounds[1], panelBounds[3], -15, lineHeight, "catalog", pipeLabels[1], drawX);
        }
        entryIds = valneRen.data.ArmyData.findSlots(index, stateArg);
        selectedIds = entryIds;
        cellSize = (short)(dialogX * 2);
        if (cellSize < 40)
        {
            cellSize = 40;
        }
        cellSize = (short)(cellSize + lineGap * 3);
        itemGap = 5;
        // Rows per page as in the tabs. rowOffset asks for ten pages of rows at a time.
        pageSize = cellBuffer[3] / (cellSize + itemGap);
        rowOffset = pageSize * 10;
        itemGap = (cellBuffer[3] - cellSize * pageSize) / (pageSize + 1);
        if (pageIndex == -1)
        {
            pageIndex = 0;
        }
        // For example, with 12 entries, 5 a page and pageIndex 7: 35 ≥ 12, so pageIndex becomes 3
        // - 1 = 2. A page in range with a -1 slot instead requests its block: groups 4 and 5
        // through the warn filter, other groups through sendArmyAction with the row's list key.
        if (entryIds != null && entryIds.length > 0)
        {
            if (pageIndex * pageSize >= entryIds.length)
            {
                buttonY = entryIds.length / pageSize + (entryIds.length % pageSize != 0 ? 1 : 0);
                pageIndex = buttonY - 1;
            }
            else if (hasEmptySlot(pageIndex))
            {
                if (!(armyIndex == 4 || armyIndex == 5))
                {
                    sendArmyAction(-1, valneRen.data.BattleData.listKeys[0][armyStateArg], pageIndex / 10, rowOffset);
                }
                else
                {
                    sendArmyFilter(selectedIndex2, pageIndex / 10, rowOffset);
                }
            }
        }
        else
        {
            pageIndex = 0;
        }
        // The page count rounded up: 12 entries at 5 a page give 3, 10 give 2, none give 1.
        if (entryIds != null && entryIds.length > 0)
        {
            int pageBase = pageSize;
            buttonY = entryIds.length / pageBase + (entryIds.length % pageBase != 0 ? 1 : 0);
        }
        else
        {
            buttonY = 1;
        }
        if (pageIndex > buttonY)
        {
            pageIndex = buttonY;
        }
        // Rows on the last page: 12 entries give 2, 10 give min(5, 10) = 5.
        if (entryIds.length % pageSize == 0)
        {
            buttonHeight = Math.min(pageSize, entryIds.length);
        }
        else
        {
            buttonHeight = entryIds.length % pageSize;
        }
    }

    /**
     * Starts a follow or unfollow of opId. With a positive commandTime it shows the cancel
     * confirm, which updateAlertWatch answers; otherwise it sends the follow relation (type 0) at
     * once and shows a waiting text.
     */
    public static void toggleIncomingWatch(String opId)
    {
        armyIdDetach = opId;
        SocialPage.lastReqType = 0;
        if (commandTime > 0L)
        {
            alertState = stateWatch;
            // The confirm's text takes opId under the "laifan" key.
            DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(3307, "re_确定取消来犯", new String[][] {
                        {
                            "laifan", android.support.v13.app.a_2.i(opId, "")
                        }
                    }), 0);
        }
        else
        {
            alertState = stateDetach;
            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(3305, "di_关注来犯中", null));
            SocialPage.sendRoleRelation(-1L, opId, 0, 6);
        }
    }

    /**
     * Opens a march's detail (state 2, actionMode 0): a list of its generals below the title and
     * info rows, with bottom buttons that depend on the march's type.
     */
    public static void initArmyList()
    {
        state = 2;
        actionMode = 0;
        hoverIndex = GameDialogUi.panelRect[2] - 10;
        // Five info rows of dialogX plus 6: dialogX 16 gives 86. drawArmyPanel draws the info box
        // this tall.
        menuTop = 5 * dialogX + 6;
        armyIds2 = valneRen.data.BattleData.generalIds[armyIndexCur];
        int okWidth = DrawHelper.getButtonWidth(40);
        int analysisWidth = DrawHelper.getButtonWidth(41);
        int height = BaseRes.getResHeight(2526, 0);
        short[] rect = GameDialogUi.panelRect;
        int baseHeight = height * 2;
        short bottomRaw = rect[5];
        //内容区域
        short[] borderRect = new short[]
        {
            (short)(rect[0] + 5),
            // below the title picture (2526), the info rows (menuTop) and the picture under them (as
            // high as the title): drawArmyPanel's layout
            (short)(rect[4] + 5 + baseHeight + menuTop),
            (short)(rect[2] - 30),
            (short)(bottomRaw - baseHeight - 10 - menuTop)
        };
        // Rows are at least 55 high; dialogX 30 gives 60.
        int itemSize = (int)(dialogX * 2);
        if (itemSize < 55)
        {
            itemSize = 55;
        }
        app.ui.CityBattleScreen.removeEntryByName("army");
        if (app.ui.CityBattleScreen.addList("army", borderRect) == 0)
        {
            for (int i = 0; i < armyIds2.length; ++i)
            {
                GameData.GameUtil.addListItem("army", itemSize);
            }
        }

        // Pictures and keys pair up by index: 0 detectcancel, 1 armycallback, 2 armyadjust, 3
        // armyreturn.
        short[] opsLabels =
        {
            2569, 2622, 2636, 2547
        };
        String[] opsActions = new String[]
        {
            "detectcancel", "armycallback", "armyadjust", "armyreturn"
        };
        app.ui.CityBattleScreen.removeEntry("army", true);
        app.ui.CityBattleScreen.addCommand("army");

        int opIndex = 3;
        ButtonUi.CacheManager.addButton(opsActions[opIndex], 40, (int)opsLabels[opIndex], (int)opsLabels[opIndex], "", okWidth);
        // A type 7 march gets detectcancel at the left; other marches get armycallback at the left
        // and armyadjust centred on screen. armyreturn goes at the right for all of them.
        if (valneRen.data.BattleData.types[armyIndexCur] != 7)
        {
            ButtonUi.CacheManager.addButton(opsActions[1], 41, (int)opsLabels[1], (int)opsLabels[1], "", analysisWidth);
            ButtonUi.CacheManager.addButton(opsActions[2], 41, (int)opsLabels[2], (int)opsLabels[2], "", analysisWidth);
            app.ui.CityBattleScreen.setSlotPosition("army", opsActions[1], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            app.ui.CityBattleScreen.setSlotPosition("army", opsActions[2], (screenWidth - analysisWidth) / 2, GameDialogUi.bottomY);
        }
        else
        {
            ButtonUi.CacheManager.addButton(opsActions[0], 40, (int)opsLabels[0], (int)opsLabels[0], "", okWidth);
            app.ui.CityBattleScreen.setSlotPosition("army", opsActions[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
        }

        app.ui.CityBattleScreen.setSlotPosition("army", opsActions[3], (int)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - okWidth), GameDialogUi.bottomY);
        // Focus starts on the buttons, and an empty lastText means no button has been chosen yet.
        armyCallFlag = (byte)1;
        lastText = "";
    }

    /**
     * Lays out the garrison page: its members' list under three info rows, and the call-back and
     * return buttons. It also runs again after the info box closes, because the box reuses
     * menuTop, hoverIndex and bottomButtonRect.
     */
    public static void layoutDetectList()
    {
        armyIds = valneRen.data.BattleData.detectMembers[armyIndexCur];
        hoverIndex = GameDialogUi.panelRect[2] - 10;
        // Three info rows of dialogX plus 6: dialogX 16 gives 54.
        menuTop = 5 * dialogX + 6 - dialogX * 2;
        int height = BaseRes.getResHeight(2526, 0);
        short[] rect = GameDialogUi.panelRect;
        int baseHeight = height * 2;
        short bottomRaw = rect[5];
        //内容区域
        short[] borderRect = new short[]
        {
            (short)(rect[0] + 5),
            // below the title picture (2526), the info rows (menuTop) and the picture under them (as
            // high as the title): drawGarrisonPanel's layout
            (short)(rect[4] + 5 + baseHeight + menuTop),
            (short)(rect[2] - 30),
            (short)(bottomRaw - baseHeight - 10 - menuTop)
        };
        int itemSize = (int)(dialogX * 2);
        if (itemSize < 55)
        {
            itemSize = 55;
        }
        app.ui.CityBattleScreen.removeEntryByName("army");
        if (app.ui.CityBattleScreen.addList("army", borderRect) == 0)
        {
            for (int i = 0; i < armyIds.length; ++i)
            {
                GameData.GameUtil.addListItem("army", itemSize);
            }
        }

        int okWidth = DrawHelper.getButtonWidth(40);
        int analysisWidth = DrawHelper.getButtonWidth(41);
        int pipeWidth = DrawHelper.getButtonHeight(40);
        attackButtonRect = new short[]
        {
            (short)(GameDialogUi.panelRect[0]),
            (short)(GameDialogUi.bottomY),
            (short)(analysisWidth),
            (short)(pipeWidth),
        };

        alertButtonRect = new short[]
        {
            (short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - okWidth),
            (short)(GameDialogUi.bottomY),
            (short)(okWidth),
            (short)(pipeWidth),
        };
        garrisonSelState = 2;
    }

    /**
     * Opens the garrison page at step 0.
     */
    public static void openDetectList()
    {
        state = 4;
        deployMode = 0;
        // the garrison page's input (updateTroopReturn) runs the step the popup sets as deployMode
        commandStep = deployMode;
        layoutDetectList();
    }

    /**
     * The focus within the strategy adjust: 0 the list, 1 the buttons, 2 the strategy popup is
     * open.
     */
    public static byte armyPhase;

    /**
     * Set when the strategy picked applies to the whole march (the first button); clear when it
     * applies to the selected general.
     */
    public static boolean cancelRequested;

    public static int watchState;

    public static int[] itemCounts;

    public static byte alertTarget;

    /**
     * Where the follow step goes when it ends: 0 back to the alert's info, any other value to the
     * follow list.
     */
    public static int alertResult;

    /**
     * Shared by two screens: update sets it to the tab (2 is the warn tab, whose panel lists the
     * popups then read by selectedIndex2), and a dispatch sets it to 1 for one army or 0 for all.
     */
    public static byte returnFlag;

    public static long[] watchArmyIds;

    public static String[] menuLabels;

    public static int cachedIndex;

    /**
     * The key of the march detail's last chosen button.
     */
    public static String lastText;

    public static short[] armyLabelIds;

    public static short[] alertRects;

    public static final int baseWidth;

    public static final int infoRowHeight;

    /*
     * The merged pieces declared these final with no value. infoRowHeight is the info box's bottom
     * button height, as layoutMenu sizes the page's other bottom button; baseWidth and screenH are
     * the screen's size. Nothing reads contentTop, dialogY or layoutRects.
     */
    static {
        infoRowHeight = DrawHelper2.scaleY(41);
        baseWidth = BaseUtil.getScreenW();
        screenH = BaseUtil.getScreenH();
        contentTop = 0;
        dialogY = 0;
        layoutRects = new short[0][];
    }

    public static int infoHalfWidth;

    public static int infoTextWidth;

    public static int infoTextHeight;

    public static byte garrisonListState;

    public static int cachedValue1;

    // 处理行军详情返回界面
    public static int updateArmyReturn() {
        // 获取当前军队索引
        armyIndexCur = (byte) BattleData.indexOf(armyKey);

        // A march that is gone, or of kind 4, closes the detail. The toast uses the garrison text
        // when armyKey is found among garrisons, and tabs 1 and 0 are paged again before leaving.
        if (armyIndexCur == -1 || BattleData.getOwnArmyKind(armyIndexCur) == 4) {
            // 军队已不在行军中，弹窗提示并返回上一页
            String msgValPtr = app.ui.CityBattleScreen.localize(22, "di_提示军队返回", null);
            DrawHelper.showToast(BattleData.findGarrisonIndex(armyKey) >= 0
                    ? app.ui.CityBattleScreen.localize(23, "di_提示军队驻守", null) : msgValPtr);
            updateTypePaging();
            updatePaging();
            return 0;
        }

        if (actionMode == 0) {
            if (GameDialogUi.checkNewsReturn() == 0)
                return 0;
            // pollBottomBar 0 lets this step take input; 2 acts on the focused control.
            int result = DrawHelper.pollBottomBar();
            boolean isPointerJustPressed = false;
            if (result == 0) {
                byte flg = (byte) app.ui.CityBattleScreen.getByteAttr("army");
                // Key 1 on the first button, with a non-empty list, moves focus to the list.
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (armyCallFlag == 1 && flg == 0) {
                        int u1u1 = GameData.GameUtil.getItemCount("army");
                        if (u1u1 > 0) {
                            armyCallFlag = 0;
                        }
                    }
                }

                // Key 262144 moves focus to the buttons.
                if (BaseInput.isSingleKeyPressed(262144)) {
                    armyCallFlag = 1;
                    LayoutMath.onRightKey("army", 1, "army");
                }
                // The focused part is passed 3 and the other part 2 as their column argument.
                int col = armyCallFlag == 1 ? 3 : 2;
                String btPtr2 = app.ui.CityBattleScreen.handleSlotInput(
                        "army", col);
                // A reply ending in 2 confirms a button and one ending in 1 only focuses it.
                // lastText keeps the button's key for the dispatch below.
                if (btPtr2.endsWith("2")) {
                    armyCallFlag = 1;
                    lastText = android.support.v13.app.a_2.f(btPtr2, 1, 0);
                    isPointerJustPressed = true;
                } else {
                    if (btPtr2.endsWith("1")) {
                        armyCallFlag = 1;
                        lastText = android.support.v13.app.a_2.f(btPtr2, 1, 0);
                        return -1;
                    }
                }
                col = armyCallFlag == 0 ? 3 : 2;

                // List replies: 10000 or more means a row was confirmed, -100 or less means a row
                // was focused, and the item count means focus moved past the last row to the
                // buttons.
                int j = app.ui.CityBattleScreen.handleListInput("army", col);
                if (j >= 10000) {
                    isPointerJustPressed = true;
                } else if (j <= -100) {
                    armyCallFlag = 0;
                } else if (j == GameData.GameUtil.getItemCount("army")) {
                    armyCallFlag = 1;
                }
            }
            if (result == 2 || isPointerJustPressed) {
                if (armyCallFlag == 1) {
                    if (lastText.equals("armyreturn")) {
                        return 0;
                    }
                }

                // A march of type 6 only shows a toast.
                if (BattleData.types[armyIndexCur] == 6) {
                    String msgValPtr = app.ui.CityBattleScreen.localize(24, "di_提示正在返回", null);
                    DrawHelper.showToast(msgValPtr);
                } else if (armyCallFlag == 0) {
                    actionType = 7;
                    armyIdSelected = armyIds2[app.ui.CityBattleScreen.getDataIndex("army")];
                    initActionPop();
                    actionMode = 2;
                } else if (lastText.equals("detectcancel")) {
                    String msgValPtr = app.ui.CityBattleScreen.localize(25, "di_提示取消侦查", null);
                    DrawHelper.showConfirm(msgValPtr, 0);
                    actionMode = 5;
                } else if (lastText.equals("armycallback")) {
                    // 全军召回
                    actionMode = 3;
                    String msgValPtr = app.ui.CityBattleScreen.localize(33, "di_提示全军召回", null);
                    DrawHelper.showConfirm(msgValPtr, 0);
                } else if (lastText.equals("armyadjust")) {
                    // The strategy adjust: the adjust, adjustIllu and return buttons on the bottom
                    // row, the strategy popup's keys (labelMove added when BattleData.moveEnabled
                    // is set), and a list of one 60-high row per general.
                    actionMode = 1;
                    int buttonWidth = DrawHelper.getButtonWidth(41);
                    int bigTextWidth = DrawHelper.getButtonWidth(40);
                    // adjustKey, adjustKey2 and adjustKey3 all hold "adjust", so the buttons,
                    // their group and the list share one name.
                    app.ui.CityBattleScreen.removeEntry(adjustKey3, true);
                    ButtonUi.CacheManager.createButton(adjustKey, 41,
                            2894, 2894, "", buttonWidth);
                    ButtonUi.CacheManager.createButton(adjustIlluKey, 41,
                            3210, 3210, "", buttonWidth);
                    ButtonUi.CacheManager.createButton(titleText, 40,
                            2547, 2547, "", bigTextWidth);
                    if (app.ui.CityBattleScreen.addCommand(adjustKey3) == 0) {
                        app.ui.CityBattleScreen.addEntryWithValues(adjustKey3,
                                adjustKey, GameDialogUi.panelRect[0],
                                GameDialogUi.bottomY);
                        app.ui.CityBattleScreen.addEntryWithValues(adjustKey3,
                                adjustIlluKey, (screenWidth - buttonWidth) / 2,
                                GameDialogUi.bottomY);
                        app.ui.CityBattleScreen.addEntryWithValues(adjustKey3,
                                titleText, GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - bigTextWidth,
                                GameDialogUi.bottomY);
                    }//创建标题和小标题
                    short[] labelIdArray;
                    String[] labelText = {"", "", "", ""};
                    String[] labelKeyArray = {labelNormal, hintText, labelRecall, labelCancel};
                    labelIdArray = new short[]{2964, 2963, 2956, 2938};
                    if (BattleData.moveEnabled) {
                        labelIdArray = new short[]{2964, 2963, 2956, 13044, 2938};
                        labelText = new String[]{"", "", "", "", ""};
                        labelKeyArray = new String[]{labelNormal, hintText, labelRecall,
                                labelMove, labelCancel};

                    }
                    // The popup is built here; drawStatePanel draws it only while armyPhase is 2.
                    GameDialogUi.showStatePop(labelIdArray, labelKeyArray, labelText);
                    app.ui.CityBattleScreen.removeEntry(adjustKey2);

                    short[] coverRect = new short[4];
                    coverRect[0] = (short) (GameDialogUi.panelRect[0] + 5);
                    coverRect[1] = (short) (GameDialogUi.panelRect[4] + 5);
                    coverRect[2] = (short) (GameDialogUi.panelRect[2] - 30);
                    coverRect[3] = (short) (GameDialogUi.panelRect[5] - 10);
                    if (app.ui.CityBattleScreen.addList(adjustKey2, coverRect) == 0) {
                        // 每支部队加入一项
                        for (int i4 = 0; i4 < armyIds2.length; i4++) {
                            GameData.GameUtil.addListItem(adjustKey2, 60);
                        }
                    }
                    // Focus starts on the list, with no whole-march pick.
                    armyPhase = 0;
                    cancelRequested = false;
                }
            }
            return -1;
        } else if (actionMode == 1) {
            // 模式1：策略调整
            if (GameDialogUi.checkNewsReturn() == 0) {
                actionMode = 0;
            } else {
                // Phase 2 is the open strategy popup: a confirmed key maps to types 0, 1, 2 and 4,
                // and labelCancel returns focus to the buttons.
                if (armyPhase == 2) {
                    String btPtr1 = GameDialogUi.pollStatePop();
                    boolean isPointerJustPressed = false;
                    int type = -1;
                    if (btPtr1.endsWith("2")) {
                        btPtr1 = android.support.v13.app.a_2.f(btPtr1, 1, 0);
                        if (btPtr1.equals(labelNormal)) {
                            type = 0;
                            isPointerJustPressed = true;
                        } else if (btPtr1.equals(hintText)) {
                            type = 1;
                            isPointerJustPressed = true;
                        } else if (btPtr1.equals(labelRecall)) {
                            type = 2;
                            isPointerJustPressed = true;
                        } else if (btPtr1.equals(labelMove)) {
                            type = 4;
                            isPointerJustPressed = true;
                        } else if (btPtr1.equals(labelCancel)) {
                            armyPhase = 1;
                            cancelRequested = false;
                        }

                    }

                    if (isPointerJustPressed) {
                        BaseInput.clearState();
                        // The whole march (count 1) uses its own id; a single general uses
                        // armyIds2[selectedIndex]. For example, with cancelRequested false and
                        // selectedIndex 2, armyIds2[2] is sent with count 0.
                        int armyIdCount = cancelRequested ? 1 : 0;
                        long armyId = armyIdCount != 0 ? BattleData.getOwnArmyIds()[armyIndexCur] : armyIds2[selectedIndex];
                        AttackPanel.sendAdjustStrategy(armyIdCount, armyId, type);
                        String msgValPtr = app.ui.CityBattleScreen.localize(35, "di_联网策略调整", null);
                        DrawHelper.showWaiting(msgValPtr);
                        armyPhase = 1;
                        cancelRequested = false;
                    }
                } else {
                    // 处理交互
                    if ((byte) app.ui.CityBattleScreen.getByteAttr(adjustKey3) == 0) {
                        if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
                            armyPhase = 0;
                        }
                    }

                    if (BaseInput.isSingleKeyPressed(262144)) {
                        armyPhase = 1;
                        DrawHelper.markKeyPressed();
                        LayoutMath.onRightKey(adjustKey3, 1, adjustKey3);
                    }

                    int result = DrawHelper.pollBottomBar();
                    boolean isPointerJustPressed = false;
                    if (result == 0) {
                        int col = armyPhase == 1 ? 3 : 2;
                        String btPtr1 = app.ui.CityBattleScreen.handleSlotInput(
                                adjustKey3, col);
                        if (btPtr1.endsWith("2")) {
                            isPointerJustPressed = true;
                            cancelRequested = false;
                            armyPhase = 1;
                        } else {
                            if (btPtr1.endsWith("1")) {
                                armyPhase = 1;
                            }
                            isPointerJustPressed = false;
                        }

                        int j = app.ui.CityBattleScreen.handleListInput(adjustKey2, armyPhase != 0 ? 2 : 3);
                        selectedIndex = j;

                        // Decodes the list reply: 10002 means row 2 confirmed, -103 means row 3
                        // focused, the item count moves focus to the buttons, and -1 becomes row
                        // 0.
                        if (j >= 10000) {
                            j -= 10000;
                            selectedIndex = j;
                            isPointerJustPressed = true;
                        } else if (j <= -100) {
                            j = -j;
                            j = j - 100;
                            selectedIndex = j;
                            armyPhase = 0;
                        } else if (j == GameData.GameUtil.getItemCount(adjustKey2)) {
                            armyPhase = 1;
                        } else {
                            if (selectedIndex == -1) {
                                selectedIndex = 0;
                            }
                        }
                    }

                    if (result == 2 || isPointerJustPressed) {

                        //标题按钮操作
                        if (armyPhase == 1) {
                            byte col = (byte) app.ui.CityBattleScreen.getByteAttr(adjustKey3);
                            if (col == 0) {
                                cancelRequested = true;
                                armyPhase = 2;
                            } else if (col == 1) {
                                actionMode = 6;
                                armyPhase = 1;
                                LinkPage.open(36, 0);
                            } else {
                                if (col == 2) {
                                    actionMode = 0;
                                    armyPhase = 1;
                                }
                            }
                        } else {
                            // A confirmed row picks a strategy for that general.
                            if (armyPhase == 0) {
                                armyPhase = 2;
                                cancelRequested = false;
                            }
                        }
                    }
                }
            }
        } else if (actionMode == 2) {
            if (handleActionPop() == 0) {
                actionMode = 0;
            }
        } else if (actionMode == 3) {
            // 模式3：召回确认
            int res = DrawHelper.pollConfirm();
            if (res == 0) {
                AttackPanel.dataVersion = 2;
                AttackPanel.sendForceRecall(1, new long[]{BattleData.getOwnArmyIds()[armyIndexCur]}, false);
                String msgValPtr = app.ui.CityBattleScreen.localize(34, "di_联网提示召回", null);
                DrawHelper.showWaiting(msgValPtr);
                return 0;
            }
            if (res == 1) {
                actionMode = 0;
            }
        } else if (actionMode == 4) {
            // A speed-up item is in use (set by handleActionPop); 0 leaves the detail.
            int actionResult = BuildPage.runPropAction();
            if (actionResult == 0) return 0;
        } else if (actionMode == 5) {
            // 模式5：取消侦查确认
            int res = DrawHelper.pollConfirm();
            if (res == 0) {
                // Cancelling scouting sends the same recall with dataVersion 3.
                AttackPanel.dataVersion = 3;
                AttackPanel.sendForceRecall(1, new long[]{BattleData.getOwnArmyIds()[armyIndexCur]}, false);
                return 0;
            }
            if (res == 1) {
                actionMode = 0;
            }
        } else if (actionMode == 6) {
            // When LinkPage ends, the step returns to the strategy adjust.
            if (LinkPage.update() == 0) {
                actionMode = 1;
            }
        }

        return -1;
    }

    // 处理驻守部队界面
    public static int updateTroopReturn() {
        // 通过主城索引key查找部队索引，若未找到则返回提示
        armyIndexCur = (byte) BattleData.findGarrisonIndex(armyKey);
        if (armyIndexCur == -1) {
            String msgValPtr = app.ui.CityBattleScreen.localize(45, "di_提示部队返回", null);
            DrawHelper.showToast(msgValPtr);
            updateZPaging();
            updatePaging();
            return 0;
        }

        // 按当前流程状态（commandStep）分发处理逻辑
        if (commandStep == 0) {
            // 流程0：主操作界面
            if (GameDialogUi.checkNewsReturn() == 0) return 0;
            int code = DrawHelper.pollBottomBar();
            boolean isPointerPaint = false;

            // Taps and keys set pointerTarget: the call-back button or key 131072 gives 2, the
            // return button or key 262144 gives 3; off the list, keys 1 and 2 step it between 1
            // and 3, and key 65536 confirms.
            if (code == 0) {
                if (BaseInput.isPointerAction(1, attackButtonRect[0], attackButtonRect[1],
                        attackButtonRect[2], attackButtonRect[3])) {
                    pointerTarget = 2;
                    DrawHelper.markPressed(attackButtonRect[0], attackButtonRect[1],
                            attackButtonRect[2], attackButtonRect[3]);
                }
                else if (BaseInput.isPointerAction(1, alertButtonRect[0], alertButtonRect[1],
                        alertButtonRect[2], alertButtonRect[3])) {
                    pointerTarget = 3;
                    DrawHelper.markPressed(alertButtonRect[0], alertButtonRect[1],
                            alertButtonRect[2], alertButtonRect[3]);
                }
                else if (BaseInput.isSingleKeyPressed(131072)) {
                    pointerTarget = 2;
                    DrawHelper.markKeyPressed();
                }
                else if (BaseInput.isSingleKeyPressed(262144)) {
                    pointerTarget = 3;
                    DrawHelper.markKeyPressed();
                } else {
                    if (pointerTarget != 0) {
                        // 向上移动选中状态
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (pointerTarget > 1) {
                                pointerTarget--;
                            }
                            BaseInput.clearKeyEvent();
                        }
                        // 向下移动选中状态
                        else if (BaseInput.isSingleKeyPressed(2)) {
                            if (pointerTarget < 3) {
                                pointerTarget++;
                            }
                            BaseInput.clearKeyEvent();
                        }
                        else if (BaseInput.isSingleKeyPressed(65536)) {
                            BaseInput.clearState();
                            isPointerPaint = true;
                        }
                    }

                    // List replies: 10000 or more confirms, -100 or less focuses a row (target 1),
                    // the item count moves to call back (2), and -1 gives target 0.
                    int j = app.ui.CityBattleScreen.handleListInput("army", pointerTarget == 0 ? 3 : 2);
                    if (j >= 10000) {
                        isPointerPaint = true;
                    } else if (j <= -100) {
                        pointerTarget = 1;
                    } else if (j == GameData.GameUtil.getItemCount("army")) {
                        pointerTarget = 2;
                    } else if (j == -1) {
                        pointerTarget = 0;
                    }
                }
            }

            if (code == 2 || isPointerPaint) {
                // Target 0 opens the info box, 1 the row's popup for armyIds at the list's data
                // index, 2 the call-back confirm, and 3 leaves.
                if (pointerTarget == 0) {
                    // 打开信息框
                    infoTextWidth = DrawHelper.popupWidth - 10;
                    int bottom = DrawHelper.popupBottom - 15;
                    int rowHeight = infoRowHeight;
                    infoTextHeight = bottom - rowHeight;
                    // The close button is centred on screen, infoHalfWidth * 2 + 50 wide, on the
                    // popup's bottom row.
                    int width = infoHalfWidth * 2 + 50;
                    int top = LayoutMath.alignEnd(DrawHelper.popupTop, DrawHelper.popupHeight, -5, rowHeight);
                    bottomButtonRect = new short[]{(short) ((screenWidth - width) / 2), (short) top, (short) width, (short) rowHeight};
                    commandStep = 1;
                    // the box's draw (drawMainPanel, mode 1) reads its text area (its height below the
                    // box's origin) and its button under these names; closing it lays the page out
                    // again (layoutDetectList)
                    hoverIndex = infoTextWidth;
                    menuTop = infoTextHeight - DrawHelper.originY;
                    adjustInfoRect = bottomButtonRect;
                } else if (pointerTarget == 1) {
                    actionType = 3;
                    armyIdSelected = armyIds[app.ui.CityBattleScreen.getDataIndex("army")];
                    initActionPop();
                    commandStep = 2;
                } else if (pointerTarget == 2) {
                    String msgValPtr = app.ui.CityBattleScreen.localize(33, "di_提示全军召回", null);
                    DrawHelper.showConfirm(msgValPtr, 0);
                    commandStep = 3;
                } else if (pointerTarget == 3) {
                    // 关闭当前界面，返回上一级
                    return 0;
                }
            }
        } else if (commandStep == 1) {
            // 流程1：信息框 - 处理关闭逻辑
            int code = DrawHelper.pollBottomBar();
            boolean isPointerPaint = false;

            // Only a tap on the box's button or key 65536 closes the box; the tap takes effect
            // when pollBottomBar returns 2.
            if (code == 0) {
                if (BaseInput.isPointerAction(1, bottomButtonRect[0], bottomButtonRect[1],
                        bottomButtonRect[2], bottomButtonRect[3])) {
                    DrawHelper.markPressed(bottomButtonRect[0], bottomButtonRect[1],
                            bottomButtonRect[2], bottomButtonRect[3]);
                }
                else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    isPointerPaint = true;
                }
            }

            if (code == 2 || isPointerPaint) {
                // Rebuilds the page's rects, which the box reused, before returning to step 0.
                layoutDetectList();
                commandStep = 0;
            }
        } else if (commandStep == 2) {
            int type = handleActionPop();
            if (type == 0) {
                commandStep = 0;
            }
        } else if (commandStep == 3) {
            // 流程3：召回确认
            int res = DrawHelper.pollConfirm();
            // Call back all: dataVersion 3 with the garrison's key, then the page is left.
            if (res == 0) {
                AttackPanel.dataVersion = 3;
                AttackPanel.sendForceRecall(1, new long[]{ArmyData.getGarrisonKey(armyIndexCur)}, false);
                String msgValPtr = app.ui.CityBattleScreen.localize(34, "di_联网提示召回", null);
                DrawHelper.showWaiting(msgValPtr);
                return 0;
            }
            if (res == 1) {
                commandStep = 0;
            }
        } else if (commandStep == 4) {
            // 流程4：选择派遣目标
            int type = BuildPage.handleListInput();
            if (type == 0) {
                if (returnFlag == 1) commandStep = 0;
                else return 0;
            } else if (type == 1) {
                int locationIndex = app.ui.CityBattleScreen.indexOfSlot(BuildPage.itemIds[BuildPage.listIndex]);
                String msgValPtr = app.ui.CityBattleScreen.itemNames[locationIndex];
                msgValPtr = app.ui.CityBattleScreen.localize(46, "di_提示确定派遣", null)
                        + msgValPtr;
                DrawHelper.showConfirm(msgValPtr, 0);
                commandStep = 5;
            }
        } else if (commandStep == 5) {
            // 流程5：派遣确认
            int res = DrawHelper.pollConfirm();
            if (res == 0) {
                //目标
                long objectId = BuildPage.itemIds[BuildPage.listIndex];
                int locationIndex = app.ui.CityBattleScreen.indexOfSlot(objectId);
                String msgValPtr = app.ui.CityBattleScreen.itemNames[locationIndex];
                // Expedition type 8 to the chosen place: every member for send-all (returnFlag 0),
                // or the one army.
                AttackPanel.sendExpedition(
                        8,
                        returnFlag == 0 ? armyIds : new long[]{armyIdSelected},
                        objectId, (byte) 0, (byte) 0, (byte) 0, -1L);
                msgValPtr = app.ui.CityBattleScreen.localize(47, "di_联网派遣到", null)
                        + msgValPtr;
                DrawHelper.showWaiting(msgValPtr);
                return 0;
            }
            if (res == 1) {
                commandStep = 4;
            }
        } else if (commandStep == 6) {
            // When AttackPanel's net page ends, the step returns to 0.
            if (AttackPanel.updateNetPage() == 0) {
                commandStep = 0;
            }
        }

        return -1; // 流程未结束
    }

    // 处理警情监控界面
    public static int updateAlertWatch() {
        if (menuIndex == 2 && selectedIndex2 > 0) {
            // On the warn tab with a panel above 0, the alert is found in that panel's list;
            // otherwise it is found in list 0.
            armyIndexCur = (short) BattleData.findAlertIndex(selectedIndex2, armyKey);
        } else {
            armyIndexCur = (short) BattleData.findAlertIndex(0, armyKey);
        }

        if (attackFlag != 2) {
            if (armyIndexCur == -1) {
                // 警报突然消失，弹出提示并返回上一级
                String msgPtr = app.ui.CityBattleScreen.localize(42, "di_提示警情消失", null);
                DrawHelper.showToast(msgPtr);
                // The warn tab is set up again on panel 0, and the all tab is paged, before
                // leaving.
                openList(0, false);
                updatePaging();
                return 0;
            }
        }

        if (attackFlag == 0) {
            // 模式0：主选择页
            if (GameDialogUi.checkNewsReturn() == 0) return 0;
            int result = DrawHelper.pollBottomBar();
            boolean isPointerJustPressed = false;
            if (result == 0) {
                // Targets: 0 attack (adjustRect), 1 return (bottomButtonRect or the box's return),
                // 2 watch (adjustButtonRect, reached by tap only). Keys 131072 and 1 pick 0, keys
                // 262144 and 2 pick 1, and 65536 confirms.
                if (BaseInput.isPointerAction(1, adjustRect[0], adjustRect[1], adjustRect[2], adjustRect[3])) {
                    alertTarget = 0;
                    DrawHelper.markPressed(adjustRect[0], adjustRect[1], adjustRect[2], adjustRect[3]);
                } else if (BaseInput.isPointerAction(1, bottomButtonRect[0], bottomButtonRect[1], bottomButtonRect[2], bottomButtonRect[3])) {
                    alertTarget = 1;
                    DrawHelper.markPressed(bottomButtonRect[0], bottomButtonRect[1], bottomButtonRect[2], bottomButtonRect[3]);
                } else if (BaseInput.isPointerAction(1, adjustInfoRect[0], adjustInfoRect[1], adjustInfoRect[2], adjustInfoRect[3])) {
                    // the box's own return, where drawIncomingInfo draws it
                    alertTarget = 1;
                    DrawHelper.markPressed(adjustInfoRect[0], adjustInfoRect[1], adjustInfoRect[2], adjustInfoRect[3]);
                } else if (BaseInput.isPointerAction(1, adjustButtonRect[0], adjustButtonRect[1], adjustButtonRect[2], adjustButtonRect[3])) {
                    alertTarget = 2;
                    DrawHelper.markPressed(adjustButtonRect[0], adjustButtonRect[1], adjustButtonRect[2], adjustButtonRect[3]);
                } else if (BaseInput.isSingleKeyPressed(131072)) {
                    alertTarget = 0;
                    DrawHelper.markKeyPressed();
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    alertTarget = 1;
                    DrawHelper.markKeyPressed();
                } else if (BaseInput.isSingleKeyPressed(2)) {
                    alertTarget = 1;
                    BaseInput.clearState();
                } else if (BaseInput.isSingleKeyPressed(1)) {
                    alertTarget = 0;
                    BaseInput.clearState();
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    isPointerJustPressed = true;
                }
            }

            if (result == 2 || isPointerJustPressed) {
                int idx = menuIndex == 2 && selectedIndex2 > 0 ? selectedIndex2 : 0;
                if (alertTarget == 0) {
                    // 进入出征子界面
                    attackFlag = 1;
                    if (!AttackPanel.containsId(AttackPanel.lastTick)) {
                        AttackPanel.reset();
                    }
                    AttackPanel.setupExped(null, 4, BattleData.getAlertTarget(idx, armyIndexCur), ArmyData.getFieldName(idx, armyIndexCur));
                } else if (alertTarget == 1) {
                    return 0;
                } else if (alertTarget == 2) {
                    // Watch: alertResult 0 brings the follow step back to this detail when it
                    // ends.
                    attackFlag = 2;
                    forceFlag = false;
                    alertResult = 0;
                    toggleIncomingWatch(ArmyData.getFieldName(idx, armyIndexCur));
                    // the step the watch waits in below (its answer, or the cancel's confirm), which
                    // toggleIncomingWatch sets as alertState
                    watchState = alertState;
                }
            }
        } else if (attackFlag == 1) {
            int actionResult = AttackPanel.updateExpedition();
            // The expedition panel's 0 or -100 leaves the detail.
            if (actionResult == 0 || actionResult == -100) {
                return 0;
            } else {
                return -1;
            }

        } else if (attackFlag == 2) {
            int actionResult = -1;
            // Waiting for the follow answer: a closed confirm answered 0 ends the step with
            // alertResult; otherwise a positive SocialPage.onlineState ends it with alertResult +
            // 100, which also lays out the destination again.
            if (watchState == stateDetach) {
                if (!DrawHelper.isConfirmShowing() &&
                        DrawHelper.pollConfirm() == 0) {
                    actionResult = alertResult;
                } else {
                    if (SocialPage.onlineState > 0) {
                        forceFlag = true;
                        actionResult = alertResult + 100;
                    } else {
                        actionResult = -1;
                    }
                }
            } else if (watchState == stateWatch) {
                // The cancel confirm: yes switches to waiting and sends the unfollow (type 1) for
                // armyIdDetach; no ends the step at once.
                int out = DrawHelper.pollConfirm();
                if (out == 0) {
                    watchState = stateDetach;
                    String msgPtr = app.ui.CityBattleScreen.localize(3306,
                            "di_取消关注来犯中", null);
                    DrawHelper.showWaiting(msgPtr);
                    SocialPage.sendRoleRelation(-1L, armyIdDetach, 1, 6);
                } else if (out == 1) {
                    actionResult = alertResult;
                }
            }
            // For example, alertResult 0 with onlineState positive gives 100, then 0: attackFlag
            // 0, and layoutAdjust recomputes commandTime so the watch button flips. alertResult 1
            // gives 101, then 1: state 7, and the follow list is built again.
            if (actionResult >= 100) {
                actionResult = actionResult - 100;
                if (actionResult == 0) {
                    attackFlag = 0;
                    layoutAdjust();
                } else {
                    state = 7;
                    loadGuanzhuList();
                }
            } else if (actionResult >= 0) {
                if (actionResult == 0) {
                    attackFlag = 0;
                } else {
                    state = 7;
                }
            }
        }
        return -1;
    }

    public static short currentArmyId;

    /**
     * The follow list's frame (x, y, 360, 400); a tap outside it closes the list.
     */
    public static int[] frameRect;

    /**
     * True if page i of entryIds holds a -1 (data not loaded) before the list ends. For example,
     * with pageSize 5, page 2 checks indices 10 to 14 and stops at entryIds.length.
     */
    public static boolean hasEmptySlot(int i) {
        for (int j = 0; j < pageSize; j++) {
            if (i * pageSize + j >= entryIds.length) return false;
            if (entryIds[i * pageSize + j] == -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows tab menuId: menuIndex is set for the handlers that read it, and the "menu" strip is
     * scrolled to it.
     */
    public static void setMenu(int menuId) {
        menuIndex = (byte) menuId;
        CityBattleScreen.scrollToTab("menu", menuId);
    }

    public static void releasePageResources() {
        // the page's lists and their rows; the role's generals stay (a scouting report's View leaves for the mail page)
        GameData.GameUtil.resetLists();
        ButtonUi.release();
        GameUtil.clearMenus();
        entryIds = null;
    }

    /**
     * Draws the page for the current state. The follow list (state 7) is drawn here directly, and
     * the waiting overlay is drawn last, over any state.
     */
    public static void drawPage() {
        if (dirty) {
            GameDialogUi.pollIlluChoice();
        }
        if (state != 0) {
            GameDialogUi.updateState();
        }
        if (GameDialogUi.pageOpen) {
            // The page-open flag is dropped once the tabbed list is back.
            if (state == 0) {
                GameDialogUi.pageOpen = false;
            }
            int i = GameDialogUi.colorStops[GameDialogUi.getDrawState()][0];
            int j = GameDialogUi.colorStops[GameDialogUi.getDrawState()][1];
            int i1 = BaseUtil.getScreenW();
            int j1 = BaseUtil.getScreenH();
            int k1 = GameDialogUi.screenWidth;
        }
        if (state == 0) {
            drawList();
        } else if (state == 6) {
            drawEntryList();
        } else if (state == 2) {
            drawStatePanel();
        } else if (state == 4 && commandStep == 1) {
            // the garrison page's info box (step 1), as drawMainPanel draws the page's steps by deployMode
            deployMode = commandStep;
            drawMainPanel();
        } else if (state == 4 && (commandStep == 4 || commandStep == 5)) {
            // the garrison page's steps (updateTroopReturn's commandStep), as drawMainPanel draws them by
            // deployMode: the places to send to in the page's stead (steps 4 and 5:
            // the list BuildPage.setMode(0, 0) lays out and BuildPage.handleListInput reads; drawMainPanel's
            // mode 4 names the soldier detail, whose page that input never reads), the confirm over it
            BuildPage.drawBuildList();
            if (commandStep == 5) {
                DrawHelper.drawDialog(8321219);
            }
        } else if (state == 4 && commandStep == 6) {
            // a call back refused for want of a recall order (AttackPanel.onRecallPacket's 0xe3): the
            // order's dialog (drawMainPanel's mode 6) over the garrison page
            drawGarrisonPanel();
            drawMainPanel();
        } else if (state == 4) {
            drawGarrisonPanel();
            // a row's popup over the page (step 2), the confirm of calling all back (step 3)
            if (commandStep == 2) {
                GameDialogUi.drawStateCompFrame();
            } else if (commandStep == 3) {
                DrawHelper.drawDialog(8321219);
            }
        } else if (state == 3) {
            // The alert's detail is drawn over the catalog when it was opened from there
            // (hoverIndex2 6).
            if (hoverIndex2 == 6) {
                drawEntryList();
            }
            paint();
        } else if (state == 5) {
            // The row popup is drawn over the screen it came from: the catalog (6) or the tabbed
            // list (0).
            if (hoverIndex2 == 6) {
                drawEntryList();
            } else if (hoverIndex2 == 0) {
                drawList();
            }
            GameDialogUi.drawIllu();
            // the row's actions (initActionPop: GameDialogUi.showStatePop), as the other pages draw that popup
            GameDialogUi.drawStateCompFrame();
        } else if (state == 7) {
            // The follow list: its frame, then the rows clipped to armyIcons and offset by the
            // list's scroll (tab array index 4), with each row's button moved to its row.
            DrawHelper.drawFrame(4, frameRect[0], frameRect[1], frameRect[2], frameRect[3]);
            BasePaint.setColor(GameDialogUi.colors[0]);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(armyIcons[0], armyIcons[1], armyIcons[2], armyIcons[3]);
            int itemCount = GameUtil.getItemCount("guanzhuItemList");
            int scrollOffset = app.ui.CityBattleScreen.getTabIndexArray("guanzhuItemList")[4];
            // An empty list shows its text centred in the list rect.
            if (itemCount == 0) {
                int y = AppCore.TextMetrics.alignX("\u5f53\u524d\u672a\u5173\u6ce8\u4efb\u4f55\u541b\u4e3b", armyIcons[2], 2, armyIcons[0]);
                TextMetrics.drawLabel(armyIcons[3], 2, armyIcons[1], "\u5f53\u524d\u672a\u5173\u6ce8\u4efb\u4f55\u541b\u4e3b", y, 0);
            }
            int w22 = DrawHelper.imageWidth(22);
            int w27 = DrawHelper.imageWidth(27);
            int v22 = DrawHelper.imageHeight(22);
            int v27 = DrawHelper.imageHeight(27);
            // Half the size difference between the 27 and 22 button pictures. Type 1 buttons shift
            // right by the width half, and type 0 buttons are centred for the taller picture.
            int m22 = (w27 - w22) / 2;
            int m27 = (v27 - v22) / 2;

            for (int i = 0; i < itemCount; i++) {
                int itemY = GameUtil.getItemY("guanzhuItemList", i);
                // The row's top on screen: its offset in the list, plus the list's top, less the
                // scroll.
                int bgY = itemY + armyIcons[1] - scrollOffset;
                DrawHelper.drawFrame(19, armyIcons[0], bgY, armyIcons[2], guanzhuRowHeight);
                int nameX = armyIcons[0] + 5;
                int nameY = valneRen.data.LayoutMath.centerTextY(guanzhuRowHeight, 2, bgY);
                int nameW = BasePaint.getStringWidth(itemNames[i]);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(itemNames[i], nameX, nameY, 0);
                BasePaint.setColor(0x7EF8C3);
                // The level in brackets, preceded by the label in angle brackets when there is
                // one.
                String levTxt = "(" + itemLevels[i] + "\u7ea7)";
                String buffTxt = buttonLabels[i] == null || buttonLabels[i].equals("") ? "" : "<"
                        + buttonLabels[i] + ">";
                BasePaint.drawString(buffTxt + levTxt, nameX + nameW, nameY, 0);
                String btnName = "guanzhuRemove_btn_" + i;
                int btnX = valneRen.data.DrawMath.offsetY(armyIcons[0], armyIcons[2], w22, -15);
                int btnY = AppCore.TextMetrics.alignX(guanzhuRowHeight, v22, 2, bgY);
                if (commandTypes[i] == 1) {
                    btnX += m22;
                } else if (commandTypes[i] == 0) {
                    btnY = AppCore.TextMetrics.alignX(guanzhuRowHeight, v27, 2, bgY);
                }
                ButtonUi.place("guanzhuCommandList",
                        btnName, btnX, btnY);
            }

            ButtonUi.drawAll("guanzhuCommandList");
            // Restores the clip saved before the list.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        if (DrawHelper.waiting) {
            DrawHelper.drawWaiting(0x7EF8C3);
        }
    }

    /**
     * Draws the catalog (state 6): the panel, a header for group 2, the two buttons, the current
     * page's rows by group with the shown entry framed, then the arrows and the page number.
     */
    public static void drawEntryList() {
        valneRen.gameHD.IndexMath.drawPanel(panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], 0x206F);
        GameDialogUi.drawPageIndicator(
                baseMenuRect[0], panelBounds[1] + GameDialogUi.topOffset,
                baseMenuRect[2],
                panelBounds[3] - GameDialogUi.topOffset - (DrawHelper.scale(40) + 25));
        if (entryIds != null) {
            if (armyIndex == 2) {
                // header shows the first valid entry, or entry 0 when none is set
                short key = 0;
                for (int bg_y = 0; bg_y < entryIds.length; bg_y++) {
                    if (entryIds[bg_y] < 0) {
                        continue;
                    }
                    key = entryIds[bg_y];
                    break;
                }

                DrawHelper.drawText(app.ui.CityBattleScreen.localize(21, "di_\u88ab\u88ad\u76ee\u6807", null) + valneRen.data.ArmyData.getFieldName(0, key),
                        baseMenuRect[0] + 5, panelBounds[1] + GameDialogUi.topOffset - BasePaint.getFontHeight()
                                - 10,
                        0x112E28, 0x9F7F3A, 0);
            }
        }
        GameUtil.drawTabs("catalog", catalogFlag == 1, true);
        int x_s = cellBuffer[0] + 10;
        int y_s = cellBuffer[1];

        // While a request is out, the loading text replaces the rows.
        if (entryIds != null && entryIds.length > 0) {
            if (armyRequestPending) {
                DrawHelper.drawFrame(5, x_s, y_s, cellBuffer[2] - 20,
                        cellBuffer[3]);
                DrawHelper.drawText(app.ui.CityBattleScreen.localize(1, "di_\u8054\u7f51\u519b\u60c5\u83b7\u53d6", null), x_s + 5, y_s + 10,
                        0x7EF8C3, 0, 0);
            } else {

                int pageCount_s;
                // Rows on this page: buttonHeight on the last or only page, pageSize on other
                // pages. For example, 12 entries at 5 a page give pages of 5, 5 and 2.
                if (buttonY == 1) {
                    pageCount_s = buttonHeight;
                } else if (pageIndex + 1 == buttonY) {
                    pageCount_s = buttonHeight;
                } else {
                    pageCount_s = pageSize;
                }
                for (int i = 0; i < pageCount_s; i++) {

                    // Rows past the end of the list are skipped.
                    if (pageIndex * pageSize + i >= entryIds.length) {
                        continue;
                    }

                    // Row i's y comes from DrawMath.stride over itemGap and cellSize. Text starts
                    // lineGap lower, and the frame starts lineGap above the text.
                    int i_y_s = valneRen.data.DrawMath.stride(itemGap, cellSize,
                            i, y_s + itemGap) + lineGap;
                    DrawHelper.drawFrame(5, x_s, i_y_s - lineGap,
                            cellBuffer[2] - 20,
                            cellSize);
                    String i_name = "";
                    String i_number = "";
                    String i_state = "";
                    String i_time = "";
                    String i_tip = "";
                    String i_title = "";
                    short i_ex_id =
                            entryIds[pageIndex
                                    * pageSize + i];
                    // Group 1 (own marches): the title comes from the march's type and the state
                    // line from its phase; at phase 1 a text chosen by type replaces the time
                    // left.
                    if (armyIndex == 1) {
                        byte i_state_n = valneRen.data.BattleData.types[i_ex_id];
                        i_title = valneRen.data.ArmyData.stateName(i_state_n);
                        int i_state_id = valneRen.data.BattleData.getState(i_ex_id);
                        StringBuilder builder = new StringBuilder();
                        TextMetrics.appendLocalized(1978, "di_\u6807\u9898\u72b6\u6001", null, builder, ":");
                        i_state = builder.append(valneRen.data.ArmyData.phaseNames[i_state_id]).toString();
                        if (i_state_id == 1) {
                            // Arrow cases do not fall through, so default, though placed before
                            // case 7, only takes types other than 0, 2 and 7.
                            switch (i_state_n) {
                                case 0 -> {
                                    i_state = app.ui.CityBattleScreen.localize(8, "di_\u72b6\u6001\u5230\u8fbe", null);
                                    i_tip = "";
                                    i_time = "";
                                }
                                case 2 -> {
                                    i_state = app.ui.CityBattleScreen.localize(7, "di_\u72b6\u6001\u9a7b\u9632", null);
                                    i_tip = "";
                                    i_time = "";
                                }
                                default ->
                                    i_tip = app.ui.CityBattleScreen.localize(10, "di_\u6307\u6325\u6218\u6597", null);
                                case 7 -> {
                                    i_tip = app.ui.CityBattleScreen.localize(13, "di_\u4fa6\u67e5\u7ed3\u679c", null);
                                    i_state = app.ui.CityBattleScreen.localize(9, "di_\u4fa6\u67e5\u7ed3\u675f", null);
                                    i_time = "";
                                }
                            }
                        } else {
                            // The time left in seconds after its localized label: 125000 ms gives
                            // 125.
                            i_time = TextUtil.formatTime((int) valneRen.data.BattleData.getRemainingTime(i_ex_id) / 1000, new StringBuilder(
                                    app.ui.CityBattleScreen.localize(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null) + ":"));
                            i_tip = "";
                        }
                        // Type 7 has no number; other types show the name of the march's first
                        // general.
                        i_number = i_state_n == 7 ? ""
                                : AwardPanel.getStringAt(0,
                                AwardPanel.findBitIndex(0, valneRen.data.BattleData.generalIds[i_ex_id][0]));

                        i_name = valneRen.data.BattleData.targetNames[i_ex_id];
                    } else if (armyIndex == 2) {

                        i_title = valneRen.data.ArmyData.getFieldTitle(0, i_ex_id);
                        i_number = valneRen.data.ArmyData.getFieldNumber(0, i_ex_id);
                        i_name = valneRen.data.ArmyData.getFieldName(0, i_ex_id);
                        long s_time = valneRen.data.ArmyData.getFieldTime(0, i_ex_id);

                        if (s_time <= 0) {
                            i_tip = app.ui.CityBattleScreen.localize(10, "di_\u6307\u6325\u6218\u6597", null);
                            i_time = "";
                        } else {
                            i_time = TextUtil.formatTime((int) (s_time / 1000), new StringBuilder(
                                    app.ui.CityBattleScreen.localize(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null) + ":"));
                        }
                    } else if (armyIndex == 5 || armyIndex == 4) {
                        int sub_L_1 = armyIndex - 3;
                        if (i_ex_id >= 0) {
                            i_title = valneRen.data.ArmyData.getFieldTitle(sub_L_1, i_ex_id);
                            i_number = valneRen.data.ArmyData.getFieldNumber(sub_L_1, i_ex_id);
                            i_name = valneRen.data.ArmyData.getFieldName(sub_L_1, i_ex_id);
                            long s_time = valneRen.data.ArmyData.getFieldTime(sub_L_1, i_ex_id);

                            if (s_time <= 0) {
                                i_tip = app.ui.CityBattleScreen.localize(10, "di_\u6307\u6325\u6218\u6597", null);
                                i_time = "";
                            } else {
                                i_time = TextUtil.formatTime((int) (s_time / 1000), new StringBuilder(
                                        app.ui.CityBattleScreen.localize(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null) + ":"));
                            }
                        }
                    } else if (armyIndex == 3) {
                        i_title = app.ui.CityBattleScreen.localize(2196, "di_\u9a7b\u5b88", null);// \u9a7b\u5b88
                        i_number = AwardPanel.getStringAt(0,
                                AwardPanel.findBitIndex(0, valneRen.data.ArmyData.garrisonOwnerIds[i_ex_id][0]));
                        i_name = valneRen.data.ArmyData.garrisonTargets[i_ex_id];
                        long timeMs = PageMain.getCurTime()
                                - valneRen.data.ArmyData.garrisonStartTimes[i_ex_id];
                        long timeSec = timeMs / 1000;
                        i_time = app.ui.CityBattleScreen.localize(12, "di_\u6301\u7eed\u65f6\u95f4", null)
                                + DrawHelper.formatDuration(timeSec);
                        if (valneRen.data.ArmyData.garrisonStates[i_ex_id] == 1) {
                            i_state = app.ui.CityBattleScreen.localize(11, "di_\u72b6\u6001\u6218\u6597", null);
                            i_tip = app.ui.CityBattleScreen.localize(10, "di_\u6307\u6325\u6218\u6597", null);

                            i_time = "";
                        } else {
                            i_tip = "";
                            i_state = "";
                        }
                    }

                    DrawHelper
                            .drawText("\u3010" + i_title + "\u3011" + i_number + i_title
                                            + i_name,
                                    x_s + 5, i_y_s, 0x7EF8C3, 0,
                                    0);
                    DrawHelper
                            .drawText(i_state, x_s + 15, i_y_s + lineGap + BasePaint.getFontHeight(),
                                    0x32C859, 0, 0);
                    DrawHelper.drawText(
                            i_tip,
                            x_s
                                    + cellBuffer[2] - 35 - BasePaint.getStringWidth(i_tip),
                            i_y_s + lineGap + BasePaint.getFontHeight(), 0xFF0000, 0, 0);
                    DrawHelper.drawText(
                            i_time,
                            x_s
                                    + cellBuffer[2] - 35 - BasePaint.getStringWidth(i_time),
                            i_y_s + BasePaint.getFontHeight() + lineGap,
                            0x7EF8C3, 0, 0);
                    // The entry shown in a detail gets a highlight frame 3 higher and 6 taller.
                    boolean b13 =
                            armyIndexCur == entryIds[(pageIndex
                                    * pageSize) + i];
                    if (b13) {
                        i_y_s -= 3;
                        DrawHelper.drawFrame(3, x_s - 2, i_y_s - lineGap,
                                cellBuffer[2] - 16,
                                cellSize + 6);
                    }
                }
            }

        } else {
            DrawHelper.drawFrame(5, x_s, y_s, cellBuffer[2] - 20,
                    cellBuffer[3]);
            DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), x_s + 5, y_s + 10,
                    0x7EF8C3, 0, 0);
        }

        // Each arrow is drawn as picture 10251 while hovered (sortMode), 10250 otherwise.
        int p_id = sortMode == 0 ? 10251 : 10250;
        BaseRes.drawPng(p_id, armyRects[0], armyRects[1], 2);

        p_id = sortMode == 1 ? 10251 : 10250;
        BaseRes.drawPng(p_id, armyPoints[0], armyPoints[1], 0);

        // The page number is centred on the page box: pageIndex + 1 of buttonY.
        GameDialogUi.drawPageIndicator(
                armyPos[0]
                        + (armyPos[2] / 2),
                armyPos[1], pageIndex + 1, buttonY);
    }

    /**
     * Queues a request for warn panel orderBy's list: a byte for the panel, a short and another
     * short, registered under 5634; loadData reads the reply. At every call shown, needLiving
     * carries the block index and needSubRelation the row count.
     */
    public static void sendArmyFilter(int orderBy, int needLiving, int needSubRelation) {
        BaseIO.openDos("REQ_FILTERARMY");
        BaseIO.writeByte("REQ_FILTERARMY", (byte) orderBy);
        BaseIO.writeShort("REQ_FILTERARMY",
                (short) needLiving);
        BaseIO.writeShort("REQ_FILTERARMY",
                (short) needSubRelation);
        byte[] sendData = BaseIO.dos2DataArray("REQ_FILTERARMY");
        BaseIO.closeDos("REQ_FILTERARMY");
        app.ui.CityBattleScreen.registerPending(
                (short) 5634,
                sendData);
        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1, "di_\u8054\u7f51\u519b\u60c5\u83b7\u53d6", null));
        armyRequestPending = true;
    }

    /**
     * Reads a list reply: the list number, then for each row its title, slot count, time, a
     * position pair and its army ids. Slots start at -1 so that unsent ones read as not loaded;
     * after the group details, the screen that asked is built again.
     */
    public static void loadData(String key) {

        int groupIndex = BaseIO.readInt(key);
        String[] groupNames = valneRen.data.ArmyData.groupNames;
        short armyCount = BaseIO.readShort(key);
        // List 0 goes to group 2; list 2, for example, goes to group 5.
        int i4 = groupIndex + 2;
        // the warn tab reads list n > 0 (its panel n) from group n + 3 (showWarnPanel, drawList)
        if (groupIndex > 0) {
            i4 = groupIndex + 3;
        }
        valneRen.data.ArmyData.groupSlots[i4] = new short[armyCount][];
        valneRen.data.ArmyData.groupTitles[i4] = new String[armyCount];
        // groupTimes holds three lists, indexed by list number, and is created on the first reply.
        if (valneRen.data.ArmyData.groupTimes == null) {
            valneRen.data.ArmyData.groupTimes = new long[3][];
        }
        valneRen.data.ArmyData.groupTimes[groupIndex] = new long[armyCount];
        short[] posX = new short[armyCount];
        short[] posY = new short[armyCount];
        for (int i = 0; i < armyCount; i++) {

            valneRen.data.ArmyData.groupTitles[i4][i] = BaseIO.readUTF(key);
            short entryCount = BaseIO.readShort(key);
            valneRen.data.ArmyData.groupSlots[i4][i] = new short[entryCount];
            for (int u = 0; u < entryCount; u++) {
                valneRen.data.ArmyData.groupSlots[i4][i][u] = -1;
            }
            valneRen.data.ArmyData.groupTimes[groupIndex][i] = BaseIO.readLong(key);
            posX[i] = BaseIO.readShort(key);
            posY[i] = BaseIO.readShort(key);
            short size = BaseIO.readShort(key);
            for (int j = 0; j < size; j++) {
                short armyId = BaseIO.readShort(key);

                // Each id lands at posY * posX + j: posX 50 and posY 2 give slots 100, 101 and so
                // on. A start past the row's slots falls back to slot j, and ids still past the
                // end are dropped.
                int p = (posY[i]
                        * posX[i])
                        + j;
                if (p >= valneRen.data.ArmyData.groupSlots[i4][i].length) {
                    posX[i] = 0;
                    p = (posY[i]
                            * posX[i])
                            + j;
                }
                if (p < valneRen.data.ArmyData.groupSlots[i4][i].length) {
                    valneRen.data.ArmyData.groupSlots[i4][i][p] = armyId;
                }

            }
        }
        // Group details are read only when the reply has rows.
        if (armyCount > 0) {
            valneRen.data.ArmyData.readGroupDetails(groupIndex, key);
        }
        DrawHelper.waiting = false;
        armyRequestPending = false;
        // the warn tab draws its rows once a list reply has come (0: still being requested)
        SocialPage.lastRequestTime = (int) (PageMain.getCurTime() / 1000L);
        // For the catalog, this applies the page move its arrow left for the reply (back one for
        // navButton 0, forward one for navButton 1 when pageIndex is above 0), then builds the
        // catalog again.
        if (state ==6) {
            if (navButton == 0) {
                navButton = 1;
                pageIndex--;
            } else if (pageIndex > 0) {
                if (navButton == 1) {
                    pageIndex++;
                }
            }
            if (navButton == 2) {
                navButton = 1;
            }

            openCatalog(armyIndex, armyStateArg, true);
        } else if (state == 3) {
            if (hoverIndex2 == 6) {
                openCatalog(armyIndex, armyStateArg, false);
            }
            showWarnPanel(selectedIndex2,false, false);
        } else if (state == 5) {
            if (hoverIndex2 == 6) {
                openCatalog(armyIndex, armyStateArg, false);
            }
            showWarnPanel(selectedIndex2,false, false);
        } else {
            showWarnPanel(selectedIndex2,false, false);
        }
    }

    /**
     * Opens the all tab's picked row. A warning group with several entries opens the catalog at
     * page 0; otherwise the entry's popup opens over the list (state 5), or, for a march at state
     * 3, its detail.
     */
    public static void openSelectedEntry() {
        // the row update() picked, counted across the pages
        cursor = (byte) selectedIndex;
        // An entries row is a pair: the group, then the row within that group.
        short armyGroupNum = valneRen.data.ArmyData.entries[cursor][0];
        short armyGroupId = valneRen.data.ArmyData.entries[cursor][1];
        if (armyGroupNum == 2 && valneRen.data.ArmyData.findSlots(armyGroupNum,
                armyGroupId).length > 1) {
            pageIndex = -1;
            openCatalog(armyGroupNum, armyGroupId,true);
        } else {
            armyIndexCur = valneRen.data.ArmyData.findSlots(armyGroupNum,
                    armyGroupId)[0];
            // Marches: state 1 gives type 2 (march types 0 and 2), 5 (type 7) or 4; state 3 opens
            // the detail; any other state gives 0.
            if (armyGroupNum == 1) {
                armyKey = valneRen.data.BattleData.getOwnArmyIds()[armyIndexCur];

                int prNum = valneRen.data.BattleData.getState(armyIndexCur);
                byte prType = valneRen.data.BattleData.types[armyIndexCur];
                if (prNum == 1) {
                    if (prType == 2 || prType == 0) {
                        actionType = 2;
                    }  else if(prType == 7){
                        actionType = 5;
                    }else {
                        actionType = 4;
                    }
                } else {
                    if (prNum == 3) {
                        GameDialogUi.pageOpen = true;
                        initArmyList();
                        return;
                    } else {
                        actionType = 0;
                    }
                }
            } else if (armyGroupNum == 2) {
                armyKey = valneRen.data.ArmyData.getFieldKey(0, armyIndexCur);
                long mr_t = valneRen.data.ArmyData.getFieldTime(0, armyIndexCur);
                if (mr_t <= 0) {
                    actionType = 8;
                } else {
                    actionType = 1;
                }
            } else if (armyGroupNum == 3) {
                armyKey = valneRen.data.ArmyData.getGarrisonKey(armyIndexCur);
                if (valneRen.data.ArmyData.garrisonStates[armyIndexCur] == 1) {
                    actionType = 6;
                } else {
                    actionType = 2;
                }
            } else {

                // Other groups get type group - 1.
                actionType = (byte) (armyGroupNum - 1);
            }

            state = 5;
            hoverIndex2 = 0;
            // the state the overlay returns to is the one it is drawn over
            returnState = hoverIndex2;
            initActionPop();
        }
    }

    /**
     * The marches tab's picked row, handled like the march case of openSelectedEntry; here the row
     * is the march's own index, because each group 1 row holds its own index.
     */
    public static void openCursorEntry() {
        // the row update() picked, counted across the pages
        cursor = (byte) selectedIndex;
        byte curentry = cursor;
        armyIndexCur = curentry;
        armyKey = valneRen.data.BattleData.getOwnArmyIds()[armyIndexCur];
        int prNum = valneRen.data.BattleData.getState(armyIndexCur);
        byte prType = valneRen.data.BattleData.types[armyIndexCur];
        if (prNum == 1) {
            if (prType == 2 || prType == 0) {
                actionType = 2;
            }  else if(prType == 7){
                actionType = 5;
            }else {
                actionType = 4;
            }
        } else {
            if (prNum == 3) {
                GameDialogUi.pageOpen = true;
                initArmyList();
                return;
            } else {
                actionType = 0;
            }
        }

        state = 5;
        hoverIndex2 = 0;
        returnState = hoverIndex2;
        initActionPop();
    }

    /**
     * The garrison tab's picked row is the garrison index; state 1 gives type 6 and any other
     * state gives 2.
     */
    public static void openFixedEntry() {
        // the row update() picked, counted across the pages
        cursor = (byte) selectedIndex;
        byte curentry = cursor;
        armyKey = valneRen.data.ArmyData.getGarrisonKey(curentry);
        armyIndexCur = curentry;
        if (valneRen.data.ArmyData.garrisonStates[armyIndexCur] == 1) {
            actionType = 6;
        } else {
            actionType = 2;
        }
        initActionPop();
        state = 5;
        hoverIndex2 = 0;
        returnState = hoverIndex2;
    }

    /**
     * The warn tab's picked row: a row of one entry opens its popup (type 8 with no time left, 1
     * otherwise); a row of several opens the catalog for that row at page 0.
     */
    public static void openGroupEntry() {
        // the row update() picked, counted across the pages
        cursor = (byte) selectedIndex;
        int armyGroupNum = selectedIndex2 > 0
                ? selectedIndex2 + 3
                : 2;
        if (valneRen.data.ArmyData.getGroupEntries(armyGroupNum)[cursor].length == 1) {
            armyIndexCur = valneRen.data.ArmyData.getGroupEntries(armyGroupNum)[cursor][0];
            armyKey = valneRen.data.ArmyData.getFieldKey(
                    selectedIndex2, armyIndexCur);
            long mr_t = valneRen.data.ArmyData.getFieldTime(selectedIndex2, armyIndexCur);
            if (mr_t <= 0) {
                actionType = 8;
            } else {
                actionType = 1;
            }
            initActionPop();
            state = 5;
            hoverIndex2 = 0;
            returnState = hoverIndex2;
        } else {
            pageIndex = -1;
            openCatalog(armyGroupNum, cursor,true);
        }
    }

	public static byte sendMode;

	public static short selectedSlot;

	/**
	 * Runs the row popup. It first checks that the entry is still where armyIndexCur says, by
	 * armyKey, and closes with a tip if not; then it acts on a confirmed key. It returns 0 to
	 * close, 100 after a map jump (update then leaves the page), and -1 to stay.
	 */
	public static int handleActionPop() {
		int listIndex = 0;
		int isSelfArmy = 0;
		// Check that the selected entry still exists in its list
		if (actionType == 4 || actionType == 5 || actionType == 0) {
			if (BattleData.getOwnArmyIds().length > armyIndexCur && armyKey == BattleData.getOwnArmyIds()[armyIndexCur]) {
				isSelfArmy = 1;
			}
		} else if (actionType == 1 || actionType == 8) {
			// Uses warn panel selectedIndex2 when the warn tab is open (returnFlag 2) with a panel
			// above 0, and list 0 otherwise.
			if (ArmyData.getFieldKey(returnFlag != 2 || selectedIndex2 <= 0 ? 0 : selectedIndex2, armyIndexCur) == armyKey) {
				isSelfArmy = 1;
			}
		} else if ((actionType != 2 && actionType != 6) || ArmyData.getGarrisonKey(armyIndexCur) == armyKey) {
			isSelfArmy = 1;
		}
		if (isSelfArmy == 0) {
			DrawHelper.showTip(app.ui.CityBattleScreen.localize(14, "di_提示军情消失", null) + "!");
			return 0;
		}
		String pop = GameDialogUi.pollStatePop();
		if (pop.endsWith("2")) {
			String popType = android.support.v13.app.a_2.f(pop, 1, 0);
			if (popType.equals("actionpop_jumpto")) {
				// Tiles become pixels at 64 per tile: tile (10, 3) scrolls to (640, 192).
				if (tileX >= 0 && tileY >= 0) {
					CityMap.scrollMap(tileX * 64, tileY * 64);
					app.ui.CityBattleScreen.removeEntry("actionpop", true);
					return 100;
				}
				if (targetName != null) {
					CityMap.saveCache(targetName);
					app.ui.CityBattleScreen.removeEntry("actionpop", true);
					return 100;
				}
			} else if (popType.equals("actionpop_speedup")) {
				state = 2;
				actionMode = 4;
				AttackPanel.currentId = BattleData.getOwnArmyIds()[armyIndexCur];
				// the speed-up's answer (5412, AttackPanel.onRecallPacket) rebuilds this page, as the
				// list's recalls have it (version 2), not the expedition page's adjust view (0)
				AttackPanel.dataVersion = 2;
				byte armyType = BattleData.ownArmyStates[armyIndexCur];
				byte troopType = BattleData.purposes[armyIndexCur];
				// States 8, 9 and 10 cannot be sped up.
				if (armyType == 8 || armyType == 9 || armyType == 10) {
					DrawHelper.showTip(app.ui.CityBattleScreen.localize(15, "di_提示不能加速", null));
					return 0;
				}
				// States other than those listed go to item list 13 without a time check. The
				// listed states need more than 1200000 ms (20 minutes) left and use list 12.
				if (armyType != 3 && (armyType != 2 || troopType == 6) && armyType != 1 && armyType != 0
						&& !(armyType == 4 && BattleData.ownArmySubStates[armyIndexCur] == 0) && armyType != 6) {
					BuildPage.beginSelection(13, 5412);
					return -1;
				}
				if (BattleData.getRemainingTime(armyIndexCur) <= 1200000L) {
					DrawHelper.showTip(app.ui.CityBattleScreen.localize(16, "di_提示不能加速1", null));
					return 0;
				}
				BuildPage.beginSelection(12, 5412);
			} else if (popType.equals("actionpop_expcheck")) {
				// Opens the march's detail (state 2) with GameDialogUi.fromPopup set.
				GameDialogUi.fromPopup = true;
				initArmyList();
			} else {
				if (popType.equals("actionpop_infoBattle") || popType.equals("actionpop_infoBattle")) {
					openTimerPage(armyKey, 0);
					return 0;
				}
				if (popType.equals("actionpop_detectcheck")) {
					// The scouting report: the page's lists are released, MailPage is reset, and
					// PageMain switches to status 24.
					releasePageResources();
					MailPage.reset();
					PageMain.setStatus(24);
					return 0;
				}
				if (popType.equals("actionpop_attack")) {
					// Attack: state 3 with the expedition panel open at once, for the warning's
					// key and name.
					state = 3;
					attackFlag = 1;
					if (returnFlag == 2 && selectedIndex2 >= 0) {
						listIndex = selectedIndex2;
					}
					AttackPanel.setupExped(null, 4, ArmyData.getFieldKey(listIndex, armyIndexCur), ArmyData.getFieldName(listIndex, armyIndexCur));
				} else if (popType.equals("actionpop_warncheck")) {
					// The warning's detail: state 3 at its info step, laid out by layoutAdjust.
					GameDialogUi.fromPopup = true;
					state = 3;
					attackFlag = 0;
					layoutAdjust();
				} else if (popType.equals("actionpop_callback")) {
					// Call back: the garrison page opens straight at its call-back confirm (step
					// 3).
					openDetectList();
					DrawHelper.showDialog(app.ui.CityBattleScreen.localize(17, "di_提示召回全军", null), 0);
					deployMode = 3;
					commandStep = deployMode;
				} else if (popType.equals("actionpop_garcheck")) {
					GameDialogUi.fromPopup = true;
					openDetectList();
				} else if (popType.equals("actionpop_send")) {
					// Sending needs dispatch state 0; step 4 shows the place list that
					// BuildPage.setMode(0, 0) lays out.
					if (BattleData.getDispatchState(armyIndexCur) != 0) {
						DrawHelper.showTip(app.ui.CityBattleScreen.localize(18, "di_提示不能派遣", null) + "!");
						return 0;
					}
					sendMode = 1;
					// the dispatch (updateTroopReturn) sends one army or all by returnFlag 1 or 0
					returnFlag = sendMode;
					deployMode = 4;
					commandStep = deployMode;
					BuildPage.setMode(0, 0);
				} else if (popType.equals("actionpop_sendall")) {
					if (BattleData.getDispatchState(armyIndexCur) != 0) {
						DrawHelper.showTip(app.ui.CityBattleScreen.localize(18, "di_提示不能派遣", null));
						return 0;
					}
					openDetectList();
					sendMode = 0;
					returnFlag = sendMode;
					deployMode = 4;
					commandStep = deployMode;
					BuildPage.setMode(0, 0);
				} else {
					if (popType.equals("actionpop_back")) {
						// Recalls one general (armyIdSelected) with dataVersion 2 and closes the
						// popup.
						AttackPanel.dataVersion = 2;
						AttackPanel.sendForceRecall(0, new long[]{armyIdSelected}, false);
						DrawHelper.showNotice(app.ui.CityBattleScreen.localize(19, "di_单兵召回", null));
						return 0;
					}
					if (popType.equals("actionpop_return")) {
						app.ui.CityBattleScreen.removeEntry("actionpop", true);
						return 0;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Handles one call of the catalog (state 6): buttons, pager, typed page and rows. It returns 0
	 * to close, 1 after opening a popup or the expedition, and -1 otherwise.
	 */
	public static int handleCatalogInput() {
		int listIndex = 0;
		int confirmed = 0;
		// An open dialog takes the call until tickDialog gives a result.
		if (DrawHelper.dialogOpen) {
			int dialogResult = DrawHelper.tickDialog();
			if (dialogResult >= 0) {
				DrawHelper.dialogOpen = false;
			}
			return -1;
		}
		int dialogState = DrawHelper.pollDialog();
		if (dialogState == 0) {
			if (GameDialogUi.checkNewsReturnState(false) == 0) {
				return 0;
			}
			// Key 1 on the first button moves focus back to the rows.
			if (catalogFlag == 1 && app.ui.CityBattleScreen.getByteAttr("catalog") == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
				catalogFlag = 0;
				BaseInput.clearState();
				return -1;
			}
			String slotResult = app.ui.CityBattleScreen.handleSlotInput("catalog", catalogFlag == 1 ? 3 : 2);
			if (slotResult.endsWith("2")) {
				catalogFlag = 1;
				BaseInput.clearState();
				confirmed = 1;
			} else if (slotResult.endsWith("1")) {
				catalogFlag = 1;
				return -1;
			}
			// The back arrow: page 0 stays; a previous page with unloaded slots requests its block
			// and leaves the move to loadData; otherwise the page steps back.
			if (valneRen.gameHD.IndexMath.inRect(armyRects[0], armyRects[1], armyRects[2], armyRects[3])) {
				navButton = 0;
				if (pageIndex <= 0) {
					pageIndex = 0;
				} else if (hasEmptySlot(pageIndex - 1)) {
					if (returnFlag != 2 || selectedIndex2 <= 0) {
						sendArmyAction(-1, BattleData.listKeys[0][armyStateArg], (pageIndex - 1) / 10, rowOffset);
					} else {
						sendArmyFilter(selectedIndex2, (pageIndex - 1) / 10, rowOffset);
					}
					pageCommand = 0;
				} else {
					pageIndex--;
				}
			} else if (valneRen.gameHD.IndexMath.inRect(armyPoints[0], armyPoints[1], armyPoints[2], armyPoints[3])) {
				navButton = 1;
				int maxPages = buttonY;
				if (pageIndex + 1 >= maxPages) {
					pageIndex = maxPages - 1;
				} else if (hasEmptySlot(pageIndex + 1)) {
					if (returnFlag != 2 || selectedIndex2 <= 0) {
						sendArmyAction(-1, BattleData.listKeys[0][armyStateArg], (pageIndex + 1) / 10, rowOffset);
					} else {
						sendArmyFilter(selectedIndex2, (pageIndex + 1) / 10, rowOffset);
					}
					pageCommand = 1;
				} else {
					pageIndex++;
				}
			} else if (valneRen.gameHD.IndexMath.inRect(armyPos[0], armyPos[1], armyPos[2], armyPos[3])) {
				navButton = 2;
				String title = app.ui.CityBattleScreen.localize(115, "di_标题输入页码", null);
				StringBuilder builder = new StringBuilder();
				BaseInput.showText("catalogpage", title, LayoutUtil.formatIndex(pageIndex, 1, builder, ""), 0, 1, 3, 1, false);
			}
			String pageText = BaseInput.getText("catalogpage");
			// A typed number other than the page shown: "4" with 3 pages gives 3, clamped to 2,
			// the last page; "0" gives page 0.
			if (!pageText.equals("") && BaseUtil.isDigital(pageText) && !pageText.equals(android.support.v13.app.a_2.p("").append(pageIndex + 1).toString())) {
				int targetPage = BaseUtil.intValue(pageText) - 1;
				int maxPages = buttonY;
				targetPage = targetPage <= 0 ? 0 : (targetPage + 1 >= maxPages ? maxPages - 1 : targetPage);
				if (targetPage != pageIndex) {
					if (hasEmptySlot(targetPage)) {
						if (returnFlag != 2 || selectedIndex2 <= 0) {
							sendArmyAction(-1, BattleData.listKeys[0][armyStateArg], targetPage / 10, rowOffset);
						} else {
							pageIndex = targetPage;
							sendArmyFilter(selectedIndex2, targetPage / 10, rowOffset);
						}
						pageCommand = (short)(100 + targetPage);
					} else {
						pageIndex = targetPage;
					}
				}
				BaseInput.clearText("catalogpage");
			}
			// Hover highlights: 0 the back arrow, 1 the forward arrow, 2 the page box.
			if (HdRenderer.isHovered(armyRects[0], armyRects[1], armyRects[2], armyRects[3])) {
				sortMode = 0;
			} else if (HdRenderer.isHovered(armyPoints[0], armyPoints[1], armyPoints[2], armyPoints[3])) {
				sortMode = 1;
			} else if (HdRenderer.isHovered(armyPos[0], armyPos[1], armyPos[2], armyPos[3])) {
				sortMode = 2;
			} else {
				sortMode = -1;
			}
			// The field maxPages stays -1, so every page, the last one too, tests pageSize
			// rows.
			int itemCount = maxPages == 1 ? buttonY : (pageIndex + 1 == maxPages ? buttonY : pageSize);
			for (int row = 0; row < itemCount; row++) {
				if (pageIndex * pageSize + row >= entryIds.length) {
					continue;
				}
				// Rows are hit over the list area's width less 10, at the same stride the draw
				// uses.
				if (valneRen.gameHD.IndexMath.inRect(cellBuffer[0], DrawMath.stride(itemGap, cellSize, row, cellBuffer[1] + itemGap), cellBuffer[2] - 10, cellSize)) {
					catalogFlag = 0;
					short entryId = entryIds[pageIndex * pageSize + row];
					armyIndexCur = entryId;
					// The picked row's popup type by group, as in openSelectedEntry. The popup is
					// drawn over the catalog (hoverIndex2 6) and returns to it.
					if (armyIndex == 1) {
						armyKey = BattleData.getOwnArmyIds()[armyIndexCur];
						int armyKind = BattleData.getOwnArmyKind(armyIndexCur);
						byte armyState = BattleData.ownArmyStates[armyIndexCur];
						if (armyKind == 1) {
							if (armyState != 2 && armyState != 0) {
								actionType = (byte)(armyState == 7 ? 5 : 4);
							}
						} else if (armyKind == 3) {
							GameDialogUi.fromPopup = true;
							initArmyList();
						} else {
							actionType = 0;
						}
					} else if (armyIndex == 2) {
						armyKey = ArmyData.getFieldKey(0, entryId);
						actionType = (byte)(ArmyData.getFieldTime(0, armyIndexCur) <= 0L ? 8 : 1);
					} else if (armyIndex == 3) {
						armyKey = ArmyData.getGarrisonKey(entryId);
						actionType = (byte)(ArmyData.garrisonStates[armyIndexCur] == 1 ? 6 : 2);
					} else if (armyIndex == 4 || armyIndex == 5) {
						int foreignList = armyIndex - 3;
						armyKey = ArmyData.getFieldKey(foreignList, entryId);
						actionType = (byte)(ArmyData.getFieldTime(foreignList, armyIndexCur) <= 0L ? 8 : 1);
					} else {
						actionType = (byte)(armyIndex - 1);
					}
					state = 5;
					hoverIndex2 = 6;
					returnState = hoverIndex2;
					initActionPop();
					return 1;
				}
			}
		}
		// A confirmed button: reside opens the expedition for the first loaded entry, and return
		// closes the catalog.
		if (dialogState == 2 || confirmed != 0) {
			if (catalogFlag != 1) {
				return -1;
			}
			short firstEntry = 0;
			int entry = 0;
			while (true) {
				if (entry >= entryIds.length) {
					break;
				}
				if (entryIds[entry] >= 0) {
					firstEntry = entryIds[entry];
					break;
				}
				entry++;
			}
			armyIndexCur = firstEntry;
			armyKey = ArmyData.getFieldKey(0, firstEntry);
			String tabItem = app.ui.CityBattleScreen.getTabItem("catalog", app.ui.CityBattleScreen.getByteAttr("catalog"));
			String[] tabKeys = {"catalog_reside", "catalog_return"};
			if (tabItem.equals(tabKeys[0])) {
				listIndex = returnFlag != 2 || selectedIndex2 <= 0 ? 0 : selectedIndex2;
				// The list army type picks the expedition type from {5, 6, 7}: type 1, for
				// example, gives 6.
				AttackPanel.setupExped(null, new int[]{5, 6, 7}[BattleData.getListArmyType(listIndex, armyIndexCur)], BattleData.getAlertTarget(listIndex, armyIndexCur), ArmyData.getFieldName(listIndex, armyIndexCur));
				hoverIndex2 = 6;
				returnState = hoverIndex2;
				state = 3;
				attackFlag = 1;
			} else if (tabItem.equals(tabKeys[1])) {
				app.ui.CityBattleScreen.removeEntry("catalog", true);
				return 0;
			} else {
				return -1;
			}
			return 1;
		}
		return -1;
	}

   public static int listX;

   public static int listY;

   public static int listW;

   /**
    * The gap between the tabbed list's rows as update reads it, copied from itemGap by syncPaging.
    */
   public static int rowGap;


   /**
    * allCount, armyCount, warnCount and defendCount are the four tabs' row counts as update reads
    * them; 0 sends the tab's focus to refresh.
    */
   public static int allCount;

   public static short armyCount;

   public static short warnCount;

   public static int warnIndex;

   /**
    * The follow button's rect as the warn tab's input reads it; while it is null the button takes
    * no input.
    */
   public static int[] followButtonRect;

   public static int itemTotal;


   public static short[] warnToggleRect;

   /**
    * Set to 1 when an alert's detail is opened from the follow list.
    */
   public static int detailSource;


   public static short[] tabRect;

   public static int tabCount;


   public static String[] followTitles;


   /**
    * The time of the last refresh request, used for the 10-second limit.
    */
   public static long lastRefreshTime;

   public static short defendCount;

   public static byte loadStep;

   public static short titleId;

   /**
    * The screen a popup or alert detail returns to: 0 the list, 6 the catalog, -1 after it is
    * used.
    */
   public static int returnState;

   /**
    * The group of the open catalog, used by update to find its row again after new data.
    */
   public static byte armyGroup;

   /**
    * The catalog's entries as update looks them up after new data.
    */
   public static short[] selectedIds;

   public static short[] exitRect;

   public static short[] refreshRect;

   /**
    * The focused control of the tabbed list: 0 the list, 1 refresh, 2 return, 3 set on leaving, 5
    * the follow button.
    */
   public static byte focus;

   public static byte curTab;

   public static byte listMode;

   public static short rowHeight;

   public static short[] prevPageRect;

   public static short[] nextPageRect;

   public static short[] pageInputRect;

   /**
    * Rows on the tabbed list's last page, copied from fullPageCount.
    */
   public static int lastPageCount;

   public static int screenW = BaseUtil.getScreenW();

   public static final int screenH;

   public static final int contentTop;

   public static int panelX;

   public static int panelY;

   public static int panelW;

   /**
    * The pager control the pointer is over on the tabbed list: 0 back, 1 forward, 2 the page box,
    * -1 none.
    */
   public static byte pressedPageButton;

   public static int page;

   public static short warnListOffset;

   /**
    * -1, or 2 while the follow button is pressed; the release passes it on as the tab's focus
    * result.
    */
   public static int pressedAction;

   public static String warnListKey;

   public static boolean warnBroadcast;

   /**
    * When set, returning to the warn tab requests its panel's list again.
    */
   public static boolean refreshWarnOnReturn;

   /**
    * Handles one call of the page's input for the current state. Leaving returns 0 when mode is
    * not 0; with mode 0 it calls PageMain.invokeReturn and returns -1. When BattleData is ready,
    * the shown tab is paged again first and the open catalog's row is found again.
    */
   public static int update(int mode) {
      String[] names = BattleData.names;
      if(BattleData.isReady(true)) {
         byte tab = curTab;
         if(tab == 0) {
            updatePaging();
         } else if(tab == 1) {
            updateTypePaging();
         } else if(tab == 2) {
            openList(warnIndex, true);
         } else if(tab == 3) {
            updateZPaging();
         }

         int curState = state;
         // && binds tighter than ||, so this means the catalog itself, or a popup over it.
         if(curState == 6 || curState == 5 && returnState == 6) {
            // find the grid row that holds the first selected id
            short[][] grid = ArmyData.getGroupEntries(armyGroup);
            int idIndex = 0;
            while(true) {
               int row;
               found: {
                  if(idIndex < selectedIds.length) {
                     for(row = 0; row < grid.length; row++) {
                        for(int col = 0; col < grid[row].length; col++) {
                           if(selectedIds[idIndex] > 0 && grid[row][col] == selectedIds[idIndex]) {
                              break found;
                           }
                        }
                     }
                     idIndex++;
                     continue;
                  }
                  row = -1;
               }
               if(row == -1) {
                  state = 0;
                  break;
               }
               openCatalog(armyGroup, row, true);
               break;
            }
         }

         DrawHelper.pressTime = 0L;
      }
      // while the input is handled pageCount counts the pages (syncPaging)
      pageCount = counter;

      // An open popup takes the call until it reports 0.
      if(DrawHelper.popupOpen) {
         if(DrawHelper.getPopupState() == 0) {
            DrawHelper.popupOpen = false;
            BaseInput.clearState();
         }
      } else {
         int curState = state;
         if(curState == 0) {
            // Pointer state 0 gathers input; 2 acts on the focused control, as confirmed does.
            int pointerState = DrawHelper.getPointerState();
            int confirmed;
            if(pointerState == 0) {
               if(BaseInput.isPointerAction(1, exitRect[0], exitRect[1], exitRect[2], exitRect[3])) {
                  focus = 2;
                  DrawHelper.setPressRect(exitRect[0], exitRect[1], exitRect[2], exitRect[3]);
                  confirmed = 0;
               } else if(BaseInput.isPointerAction(1, refreshRect[0], refreshRect[1], refreshRect[2], refreshRect[3])) {
                  focus = 1;
                  DrawHelper.setPressRect(refreshRect[0], refreshRect[1], refreshRect[2], refreshRect[3]);
                  confirmed = 0;
               } else if(!BaseInput.isSingleKeyPressed(262144) && GameDialogUi.checkNewsReturnState(false) != 0) {
                  if(!BaseInput.isSingleKeyPressed(131072)) {
                     if(focus != 0) {
                        if(BaseInput.isSingleKeyPressed(1)) {
                           focus = 0;
                           BaseInput.clearState();
                           confirmed = 0;
                        } else if(BaseInput.isSingleKeyPressed(2)) {
                           focus = 1;
                           BaseInput.clearState();
                           confirmed = 0;
                        } else if(BaseInput.isSingleKeyPressed(65536)) {
                           BaseInput.clearState();
                           confirmed = 1;
                        } else {
                           confirmed = 0;
                        }
                     } else {
                        confirmed = 0;
                     }

                     byte oldTab = curTab;
                     // The tab strip takes its input, then the selected tab is read. A changed tab
                     // is paged, and the rest of this call's input is skipped.
                     GameUtil.setTabPage("menu", 3);
                     byte newTab = (byte)GameUtil.getTabValue("menu");
                     curTab = newTab;
                     // the popups and the selection list of the warn tab (tab 2) read its panel's rows by returnFlag 2
                     returnFlag = newTab;
                     if(oldTab != newTab) {
                        if(newTab == 0) {
                           updatePaging();
                        } else if(newTab == 1) {
                           updateTypePaging();
                        } else if(newTab == 2) {
                           openList(0, false);
                        } else if(newTab == 3) {
                           updateZPaging();
                        }
                     } else {
                        // -1: handled, 0: focus the list, 1: focus the refresh button
                        int focusResult;
                        handled: {
                           if(newTab == 0) {
                              // The all tab's pager and rows work only when it has entries; an
                              // empty tab sends focus to refresh.
                              if(allCount != 0) {
                                 short[] prev = prevPageRect;
                                 if(valneRen.gameHD.IndexMath.inRect(prev[0], prev[1], prev[2], prev[3])) {
                                    if(--page < 0) {
                                       page = 0;
                                    }
                                 } else {
                                    short[] next = nextPageRect;
                                    if(valneRen.gameHD.IndexMath.inRect(next[0], next[1], next[2], next[3])) {
                                       // Here pageCount is the page count: with 3 pages on page 2,
                                       // ++ gives 3, and 3 + 1 ≥ 3 clamps it back to 2.
                                       if(++page + 1 >= pageCount) {
                                          page = pageCount - 1;
                                       }
                                    } else {
                                       short[] input = pageInputRect;
                                       if(valneRen.gameHD.IndexMath.inRect(input[0], input[1], input[2], input[3])) {
                                          String title = app.ui.CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                          StringBuilder builder = new StringBuilder();
                                          BaseInput.showText("taballpage", title, TextUtil2.appendIndex(page, 1, builder, ""), 0, 1, 3, 1, false);
                                       }
                                    }
                                 }

                                 String text = BaseInput.getText("taballpage");
                                 // A typed page other than the current one, clamped to 0 through
                                 // pageCount - 1: "9" with 3 pages gives 2.
                                 if(!text.equals("") && BaseUtil.isDigital(text) && !text.equals(android.support.v13.app.a_2.p("").append(page + 1).toString())) {
                                    int typedPage = BaseUtil.intValue(text) - 1;
                                    page = typedPage;
                                    if(typedPage <= 0) {
                                       page = 0;
                                    } else if(typedPage + 1 >= pageCount) {
                                       page = pageCount - 1;
                                    }

                                    BaseInput.clearText("taballpage");
                                 }

                                 if(HdRenderer.hitRectOnce(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
                                    pressedPageButton = 0;
                                 } else if(HdRenderer.hitRectOnce(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                                    pressedPageButton = 1;
                                 } else if(HdRenderer.hitRectOnce(pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                                    pressedPageButton = 2;
                                 } else {
                                    pressedPageButton = -1;
                                 }

                                 // Rows on this page: lastPageCount on the last or only page,
                                 // pageSize on other pages.
                                 int rows = pageCount == 1?lastPageCount:(page + 1 == pageCount?lastPageCount:pageSize);
                                 for(int row = 0; row < rows; row++) {
                                    short[] list = listRect;
                                    short left = list[0];
                                    short top = list[1];
                                    int gap = rowGap;
                                    short height = rowHeight;
                                    if(valneRen.gameHD.IndexMath.inRect(left, DrawMath.stride(gap, height, row, top + gap), list[2] - 10, height)) {
                                       // The row index counted across pages: page 1, row 3, at 5 a
                                       // page gives 8.
                                       selectedIndex = (byte)(page * pageSize + row);
                                       focus = 0;
                                       openSelectedEntry();
                                       break;
                                    }
                                 }

                                 focusResult = -1;
                              } else {
                                 focusResult = 1;
                              }
                           } else if(newTab == 1) {
                              if(armyCount != 0) {
                                 short[] prev = prevPageRect;
                                 if(valneRen.gameHD.IndexMath.inRect(prev[0], prev[1], prev[2], prev[3])) {
                                    if(--page < 0) {
                                       page = 0;
                                    }
                                 } else {
                                    short[] next = nextPageRect;
                                    if(valneRen.gameHD.IndexMath.inRect(next[0], next[1], next[2], next[3])) {
                                       if(++page + 1 >= pageCount) {
                                          page = pageCount - 1;
                                       }
                                    } else {
                                       short[] input = pageInputRect;
                                       if(valneRen.gameHD.IndexMath.inRect(input[0], input[1], input[2], input[3])) {
                                          String title = app.ui.CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                          StringBuilder builder = new StringBuilder();
                                          BaseInput.showText("tabarmypage", title, TextUtil2.appendIndex(page, 1, builder, ""), 0, 1, 3, 1, false);
                                       }
                                    }
                                 }

                                 String text = BaseInput.getText("tabarmypage");
                                 if(!text.equals("") && BaseUtil.isDigital(text) && !text.equals(android.support.v13.app.a_2.p("").append(page + 1).toString())) {
                                    int typedPage = BaseUtil.intValue(text) - 1;
                                    page = typedPage;
                                    if(typedPage <= 0) {
                                       page = 0;
                                    } else if(typedPage + 1 >= pageCount) {
                                       page = pageCount - 1;
                                    }

                                    BaseInput.clearText("tabarmypage");
                                 }

                                 if(HdRenderer.hitRectOnce(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
                                    pressedPageButton = 0;
                                 } else if(HdRenderer.hitRectOnce(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                                    pressedPageButton = 1;
                                 } else if(HdRenderer.hitRectOnce(pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                                    pressedPageButton = 2;
                                 } else {
                                    pressedPageButton = -1;
                                 }

                                 int rows = pageCount == 1?lastPageCount:(page + 1 == pageCount?lastPageCount:pageSize);
                                 for(int row = 0; row < rows; row++) {
                                    short[] list = listRect;
                                    short left = list[0];
                                    short top = list[1];
                                    int gap = rowGap;
                                    short height = rowHeight;
                                    if(valneRen.gameHD.IndexMath.inRect(left, DrawMath.stride(gap, height, row, top + gap), list[2] - 10, height)) {
                                       selectedIndex = (byte)(page * pageSize + row);
                                       focus = 0;
                                       openCursorEntry();
                                       break;
                                    }
                                 }

                                 focusResult = -1;
                              } else {
                                 focusResult = 1;
                              }
                           } else if(newTab == 2) {
                              short[] toggle = warnToggleRect;
                              // A tap within 10 of the toggle flips warnBroadcast and shows which
                              // way it went.
                              if(toggle != null && BaseInput.isPointAction(1, toggle[0] - 10, toggle[1] - 10, toggle[2] + 20, toggle[3] + 20)) {
                                 DrawHelper.showMessage((warnBroadcast ^= true)?app.ui.CityBattleScreen.localize(3308, "di_\u5df2\u5f00\u542f\u8b66\u60c5\u64ad\u62a5", null):app.ui.CityBattleScreen.localize(3309, "di_\u5df2\u5173\u95ed\u8b66\u60c5\u64ad\u62a5", null), 1);
                                 // the tab draws the toggle's state as alertOn
                                 alertOn = warnBroadcast;
                                 BaseInput.clearState();
                              }

                              // Picking another panel button switches panels and requests that
                              // panel's list.
                              int listIndex = ButtonUi.CacheManager.getDataIndex(warnListKey);
                              if(listIndex >= 0 && warnIndex != listIndex) {
                                 showWarnPanel(listIndex, true, false);
                              }

                              // Without a role id (0), the warn tab takes no more input on this
                              // call.
                              if(valneRen.data.RoleData.roleId == 0L) {
                                 focusResult = -1;
                              } else {
                                 int panel = warnIndex;
                                 // Panels 0 and 2 have the follow button. Its press sets focus 5,
                                 // and its release leaves focus there, so the action below opens
                                 // the follow list.
                                 if(panel == 0 || panel == 2) {
                                    int[] button = followButtonRect;
                                    if(button != null) {
                                       if(pointerState == 0) {
                                          pressedAction = -1;
                                          if(BaseInput.isPointAction(1, button[0], button[1], button[2], button[3])) {
                                             focus = 5;
                                             pressedAction = 2;
                                             DrawHelper.setPressRect(followButtonRect[0], followButtonRect[1], followButtonRect[2], followButtonRect[3]);
                                             focusResult = -1;
                                             break handled;
                                          }
                                       }

                                       if(pointerState == 2) {
                                          focusResult = pressedAction;
                                          break handled;
                                       }
                                    }
                                 }

                                 if(warnCount != 0) {
                                    short[] prev = prevPageRect;
                                    if(valneRen.gameHD.IndexMath.inRect(prev[0], prev[1], prev[2], prev[3])) {
                                       if(--page < 0) {
                                          page = 0;
                                       }
                                    } else {
                                       short[] next = nextPageRect;
                                       if(valneRen.gameHD.IndexMath.inRect(next[0], next[1], next[2], next[3])) {
                                          if(++page + 1 >= pageCount) {
                                             page = pageCount - 1;
                                          }
                                       } else {
                                          short[] input = pageInputRect;
                                          if(valneRen.gameHD.IndexMath.inRect(input[0], input[1], input[2], input[3])) {
                                             String title = app.ui.CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                             StringBuilder builder = new StringBuilder();
                                             BaseInput.showText("tabwarnpage", title, TextUtil2.appendIndex(page, 1, builder, ""), 0, 1, 3, 1, false);
                                          }
                                       }
                                    }

                                    String text = BaseInput.getText("tabwarnpage");
                                    if(!text.equals("") && BaseUtil.isDigital(text) && !text.equals(android.support.v13.app.a_2.p("").append(page + 1).toString())) {
                                       int typedPage = BaseUtil.intValue(text) - 1;
                                       page = typedPage;
                                       if(typedPage <= 0) {
                                          page = 0;
                                       } else if(typedPage + 1 >= pageCount) {
                                          page = pageCount - 1;
                                       }

                                       BaseInput.clearText("tabwarnpage");
                                    }

                                    if(HdRenderer.hitRectOnce(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
                                       pressedPageButton = 0;
                                    } else if(HdRenderer.hitRectOnce(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                                       pressedPageButton = 1;
                                    } else if(HdRenderer.hitRectOnce(pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                                       pressedPageButton = 2;
                                    } else {
                                       pressedPageButton = -1;
                                    }

                                    int rows = pageCount == 1?lastPageCount:(page + 1 == pageCount?lastPageCount:pageSize);
                                    for(int row = 0; row < rows; row++) {
                                       short[] list = listRect;
                                       short left = list[0];
                                       // The warn rows start below the panel buttons
                                       // (warnListOffset).
                                       int top = list[1] + warnListOffset;
                                       int gap = rowGap;
                                       short height = rowHeight;
                                       if(valneRen.gameHD.IndexMath.inRect(left, DrawMath.stride(gap, height, row, top + gap), list[2] - 10, height)) {
                                          selectedIndex = (byte)(page * pageSize + row);
                                          focus = 0;
                                          openGroupEntry();
                                          break;
                                       }
                                    }

                                    focusResult = -1;
                                 } else {
                                    focusResult = 1;
                                 }
                              }
                           } else if(newTab != 3) {
                              focusResult = 0;
                           } else if(defendCount != 0) {
                              short[] prev = prevPageRect;
                              if(valneRen.gameHD.IndexMath.inRect(prev[0], prev[1], prev[2], prev[3])) {
                                 if(--page < 0) {
                                    page = 0;
                                 }
                              } else {
                                 short[] next = nextPageRect;
                                 if(valneRen.gameHD.IndexMath.inRect(next[0], next[1], next[2], next[3])) {
                                    if(++page + 1 >= pageCount) {
                                       page = pageCount - 1;
                                    }
                                 } else {
                                    short[] input = pageInputRect;
                                    if(valneRen.gameHD.IndexMath.inRect(input[0], input[1], input[2], input[3])) {
                                       String title = app.ui.CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                       StringBuilder builder = new StringBuilder();
                                       BaseInput.showText("tabdefendpage", title, TextUtil2.appendIndex(page, 1, builder, ""), 0, 1, 3, 1, false);
                                    }
                                 }
                              }

                              String text = BaseInput.getText("tabdefendpage");
                              if(!text.equals("") && BaseUtil.isDigital(text) && !text.equals(android.support.v13.app.a_2.p("").append(page + 1).toString())) {
                                 int typedPage = BaseUtil.intValue(text) - 1;
                                 page = typedPage;
                                 if(typedPage <= 0) {
                                    page = 0;
                                 } else if(typedPage + 1 >= pageCount) {
                                    page = pageCount - 1;
                                 }

                                 BaseInput.clearText("tabdefendpage");
                              }

                              if(HdRenderer.hitRectOnce(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
                                 pressedPageButton = 0;
                              } else if(HdRenderer.hitRectOnce(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                                 pressedPageButton = 1;
                              } else if(HdRenderer.hitRectOnce(pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                                 pressedPageButton = 2;
                              } else {
                                 pressedPageButton = -1;
                              }

                              int rows = pageCount == 1?lastPageCount:(page + 1 == pageCount?lastPageCount:pageSize);
                              for(int row = 0; row < rows; row++) {
                                 short[] list = listRect;
                                 short left = list[0];
                                 short top = list[1];
                                 int gap = rowGap;
                                 short height = rowHeight;
                                 if(valneRen.gameHD.IndexMath.inRect(left, DrawMath.stride(gap, height, row, top + gap), list[2] - 10, height)) {
                                    selectedIndex = (byte)(page * pageSize + row);
                                    focus = 0;
                                    openFixedEntry();
                                    break;
                                 }
                              }

                              focusResult = -1;
                           } else {
                              focusResult = 1;
                           }
                        }

                        // an empty tab takes the list's focus, not the exit's (where the back key put it)
                        if(focusResult == 1 && focus == 2) {
                           focusResult = -1;
                        }
                        if(focusResult == 0) {
                           focus = 0;
                        } else if(focusResult == 1) {
                           focus = 1;
                        }
                     }
                  } else {
                     focus = 1;
                     DrawHelper.clearPressRect();
                     confirmed = 0;
                  }
               } else {
                  focus = 2;
                  DrawHelper.clearPressRect();
                  confirmed = 0;
               }
            } else {
               confirmed = 0;
            }

            int result;
            // Acting on focus: 2 leaves after clearing the tab strip and the screen, 1 refreshes,
            // 0 opens the focused row, and 5 on the warn tab opens the follow list.
            if(pointerState == 2 || confirmed != 0) {
               byte pressed = focus;
               if(pressed == 2) {
                  focus = 3;
                  BaseInput.clearState();
                  ButtonUi.CacheManager.clearByKey("menu");
                  app.ui.CityBattleScreen.clearAll();
                  app.ui.CityBattleScreen.clearTables();
                  ButtonUi.CacheManager.flush();
                  if(mode != 0) {
                     result = 0;
                  } else {
                     PageMain.invokeReturn();
                     result = -1;
                  }
               } else {
                  if(pressed == 1) {
                     // refresh at most once every 10 seconds
                     if(PageMain.getCurTime() - lastRefreshTime > 10000L) {
                        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2, "di_\u8054\u7f51\u540c\u6b65\u4e2d", null));
                        lastRefreshTime = PageMain.getCurTime();
                        // The warn tab's panels 1 and 2 refresh through the filter; everything
                        // else requests the first 20 army entries.
                        if(curTab == 2) {
                           int panel = warnIndex;
                           if(panel > 0) {
                              sendArmyFilter(panel, 0, 20);
                           } else {
                              sendArmyAction(0, 0L, 0, 20);
                           }
                        } else {
                           sendArmyAction(0, 0L, 0, 20);
                        }
                     } else {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(3, "di_\u63d0\u793a\u5237\u65b0\u8fc7\u5feb", null));
                        DrawHelper.busy = false;
                     }
                  } else if(pressed == 0) {
                     byte tab = curTab;
                     if(tab == 0) {
                        openSelectedEntry();
                     } else if(tab == 1) {
                        openCursorEntry();
                     } else if(tab == 2) {
                        openGroupEntry();
                     } else if(tab == 3) {
                        openFixedEntry();
                     }
                  } else if(pressed == 5 && curTab == 2) {
                     state = 7;
                     loadGuanzhuList();
                  }

                  result = -1;
               }
            } else {
               result = -1;
            }

            // Before leaving, page and rows per page are put back under drawList's names.
            if(result == 0) {
               pageIndex2 = page;
               pageCount = rowsPerPage;
               return 0;
            }
         } else if(curState == 6) {
            // Closing the catalog pages the tab it was opened from again.
            if(handleCatalogInput() == 0) {
               state = 0;
               byte tab = curTab;
               if(tab == 0) {
                  updatePaging();
               } else if(tab == 1) {
                  updateTypePaging();
               } else if(tab == 2) {
                  showWarnPanel(warnIndex, false, false);
               } else if(tab == 3) {
                  updateZPaging();
               }
            }
         } else if(curState == 2) {
            // Closing a march's detail pages the tab again; the warn tab returns to panel 0.
            if(updateArmyReturn() == 0) {
               state = 0;
               byte tab = curTab;
               if(tab == 0) {
                  updatePaging();
               } else if(tab == 1) {
                  updateTypePaging();
               } else if(tab == 2) {
                  openList(0, false);
               } else if(tab == 3) {
                  updateZPaging();
               }
            }
         } else if(curState == 4) {
            // Closing the garrison page returns to the list without paging.
            if(updateTroopReturn() == 0) {
               state = 0;
            }
         } else if(curState == 3) {
            if(updateAlertWatch() == 0) {
               int back = returnState;
               // When the detail was opened from army selection, that selection is restored at
               // armyIndex and armyStateArg, and returnState is set back to -1.
               if(back == 6) {
                  state = back;
                  returnState = -1;
                  openCatalog(armyIndex, armyStateArg, true);
               } else {
                  state = 0;
                  byte tab = curTab;
                  if(tab == 0) {
                     updatePaging();
                  } else if(tab == 1) {
                     updateTypePaging();
                  } else if(tab == 2) {
                     // refreshWarnOnReturn decides whether the panel's list is requested again,
                     // and is cleared once it has been read.
                     int panel = warnIndex;
                     boolean reopen = refreshWarnOnReturn;
                     refreshWarnOnReturn = false;
                     showWarnPanel(panel, reopen, false);
                  } else if(tab == 3) {
                     updateZPaging();
                  }
               }
            }
         } else if(curState == 5) {
            // A closed popup returns to the screen it was over; 100 (a map jump) leaves the whole
            // page.
            int popResult = handleActionPop();
            if(popResult == 0) {
               state = returnState;
               returnState = -1;
            } else if(popResult == 100) {
               BaseInput.clearState();
               ButtonUi.CacheManager.clearByKey("menu");
               app.ui.CityBattleScreen.clearAll();
               app.ui.CityBattleScreen.clearTables();
               ButtonUi.CacheManager.flush();
               PageMain.invokeReturn();
            }
         } else if(curState == 7) {
            // The picked follow row, or a negative value when no row's button was chosen.
            int chosen = ButtonUi.CacheManager.getDataIndex("guanzhuCommandList");
            int closeResult;
            // A choice from the follow list opens its detail in state 3 with attackFlag 2 and
            // detailSource 1. itemNames and commandTypes are indexed by the choice, so they must
            // cover every row of that list.
            if(chosen >= 0) {
               BaseInput.clearState();
               state = 3;
               attackFlag = 2;
               detailSource = 1;
               refreshWarnOnReturn = false;
               String name = itemNames[chosen];
               // commandTime stays -1 except for type-0 entries, which take the time stored under
               // that name.
               commandTime = -1L;
               if(commandTypes[chosen] == 0) {
                  commandTime = GameUtil.getTimeByName(6, name);
               }

               toggleIncomingWatch(name);
               closeResult = -1;
            } else {
               if(DrawHelper.getPointerState() == 0) {
                  app.ui.CityBattleScreen.handleListInput("guanzhuItemList", 3);
               }

               // a tap outside the list closes it
               int[] rect = frameRect;
               // Any tap inside frameRect keeps the list open.
               if(!BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3]) && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                  BaseInput.clearState();
                  closeResult = 0;
               } else {
                  closeResult = -1;
               }
            }

            // Closing returns to the warn tab, requesting its panel again only when asked.
            if(closeResult == 0) {
               state = 0;
               boolean reopen = refreshWarnOnReturn;
               refreshWarnOnReturn = false;
               if(reopen) {
                  showWarnPanel(warnIndex, true, false);
               }
            }
         }
      }

      // drawList pages by pageIndex2 and the rows a page in pageCount
      pageIndex2 = page;
      pageCount = rowsPerPage;
      return -1;
   }

    public static int helpCount;

    public static int rowCount;

    public static short[] negOneArray;

    public static int fullPageCount2;

    /**
     * Draws a march's detail by actionMode: the detail panel, the strategy adjust list, or the
     * detail under a popup, a confirm, an item page or LinkPage.
     */
    public static void drawStatePanel() {
        byte mode = actionMode;
        if (mode == 0) {
            drawArmyPanel();
        } else if (mode == 1) {
            GameDialogUi.drawMessageFrameIcon((short) 892);
            if (GameData.GameUtil.countItems(adjustKey3) > 0) {
                int[] rect = app.ui.CityBattleScreen.getTabIndexArray(adjustKey3);
                int x = rect[0];
                int y = rect[1];
                int width = rect[2];
                int height = rect[3];
                int styleIndex = rect[5];
                int rowHeight = AppCore.TextMetrics.getRowHeight(adjustKey3, styleIndex, 3);
                // leave room for the scroll bar when the items do not fit
                int rowWidth = width + (app.ui.CityBattleScreen.drawItemRect(adjustKey3, x + width, y, height) ? 0 : 20);
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(x, y, rowWidth, height);
                // A row's y is the list top plus the row's offset, less the scroll (tab array
                // index 4).
                int baseY = y - rect[4];
                for (int index = 0; index < GameData.GameUtil.countItems(adjustKey3); index++) {
                    int offset = app.ui.CityBattleScreen.getSlotOffset(adjustKey3, index);
                    // Only rows overlapping the list are drawn. With height 200, scroll 100 and
                    // rows 60 high, offset 30 gives -70 + 60 = -10 and is hidden; offset 50 gives
                    // 10 and is drawn.
                    if (offset - app.ui.CityBattleScreen.getTabIndexArray(adjustKey3)[4] <= height + 6
                            && offset - app.ui.CityBattleScreen.getTabIndexArray(adjustKey3)[4] + rowHeight > 0) {
                        int rowY = offset + baseY;
                        DrawHelper.drawPanel(5, x, rowY, rowWidth, rowHeight);
                        int slot = AwardPanel.findBitIndex(0, armyIds2[index]);
                        short icon = AwardPanel.codeAt(0, slot);
                        int iconWidth = BaseRes.getResWidth(icon, 0);
                        int iconHeight = BaseRes.getResHeight(icon, 0);
                        int iconX = x + 5;
                        BaseRes.drawPng(icon, iconX, (rowHeight - iconHeight) / 2 + rowY, 0);
                        long key = AwardPanel.getTimeAt(0, slot);
                        String title = AwardPanel.getStringAt(0, slot) + "(" + AwardPanel.getGeneralLevel(0, slot)
                                + app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null) + ")";
                        int textX = iconX + iconWidth;
                        int titleX = buttonLeft + textX;
                        BasePaint.setColor(13421772);
                        BasePaint.drawString(title, titleX, rowY, 0);
                        if (SoldierData.BagConfig.getTypeName(AwardPanel.getLevelByKey(key)) == null) {
                            AppCore.TextMetrics.drawLabel(rowY, 20, 3381657, app.ui.CityBattleScreen.localize(30, "di_\u672a\u914d\u5175", null), buttonLeft + textX, 0);
                        } else {
                            AppCore.TextMetrics.drawLabel(rowY, 20, 3381657, SoldierData.BagConfig.getTypeName(AwardPanel.getLevelByKey(key))
                                    + "\uff1a" + AwardPanel.getLongByKey(key), buttonLeft + textX, 0);
                        }
                        String[] tactics = {app.ui.CityBattleScreen.localize(37, "di_\u6700\u4f18\u653b\u51fb", null),
                                app.ui.CityBattleScreen.localize(38, "di_\u6700\u5f3a\u653b\u51fb", null),
                                app.ui.CityBattleScreen.localize(39, "di_\u527f\u706d\u653b\u51fb", null),
                                app.ui.CityBattleScreen.localize(40, "di_\u57ce\u5899\u653b\u51fb", null),
                                app.ui.CityBattleScreen.localize(3327, "di_\u8981\u5bb3\u653b\u51fb", null)};
                        // This general's strategy in the march's tactic table, used as an index
                        // into the five strategy names.
                        int tacticIndex = BattleData.getTacticIndex(BattleData.getTacticId(BattleData.getTacticTable()[armyIndexCur]), armyIds2[index]);
                        AppCore.TextMetrics.drawLabel(rowY, 36, 16383799, app.ui.CityBattleScreen.localize(41, "di_\u6218\u7565", null) + tactics[tacticIndex], textX + buttonLeft, 0);
                        // The selection frame shows only while the list has focus (armyPhase 0).
                        if (index == selectedIndex && armyPhase == 0) {
                            rowY -= 3;
                            DrawHelper.drawPanel(3, x - 2, rowY, rowWidth + 4, rowHeight + 6);
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            if (armyPhase == 2) {
                GameDialogUi.drawStateCompFrame();
            }
            app.ui.CityBattleScreen.drawMenu(adjustKey2, armyPhase == 1, true);
        } else if (mode == 2) {
            drawArmyPanel();
            GameDialogUi.drawStateCompFrame();
        } else if (mode == 3) {
            drawArmyPanel();
            DrawHelper.fillBackground(8321219);
        } else if (mode == 4) {
            BuildPage.renderUseProp();
        } else if (mode == 5) {
            DrawHelper.fillBackground(8321219);
        } else if (mode == 6) {
            GameDialogUi.drawIllu();
        }
    }

    /**
     * Draws a march's detail: the title picture, five info rows, the generals' list with icons,
     * effect sprites, level and soldiers, and the bottom buttons.
     */
    public static void drawArmyPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 210);
        short[] panel = GameDialogUi.panelRect;
        int x = panel[0] + 5;
        int top = panel[4] + 5;
        int titleHeight = BaseRes.getResHeight(2526, 0);
        BaseRes.drawPng(2526, x, top, 0);
        int infoY = top + titleHeight;
        DrawHelper.drawPanel(5, x, infoY, GameDialogUi.panelRect[2] - 10, menuTop);
        String[] labels = {app.ui.CityBattleScreen.localize(26, "di_\u519b\u961f\u76ee\u7684", null),
                AppCore.TextMetrics.appendLocalized(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ":"),
                app.ui.CityBattleScreen.localize(27, "di_\u519b\u961f\u76ee\u6807", null),
                app.ui.CityBattleScreen.localize(28, "di_\u519b\u961f\u5269\u4f59", null),
                app.ui.CityBattleScreen.localize(29, "di_\u519b\u961f\u5230\u8fbe", null)};
        // A march with time left shows its march status and its status code; one without shows the
        // battle status and the arrived text.
        boolean marching = BattleData.getRemainingTime(armyIndexCur) > 0L;
        String[] values = new String[5];
        values[0] = BattleData.getStageTitle(BattleData.stageIds[armyIndexCur]);
        int statusId;
        String statusKey;
        if (marching) {
            statusId = 634;
            statusKey = "di_\u884c\u519b";
        } else {
            statusId = 2191;
            statusKey = "di_\u6218\u6597\u4e2d";
        }
        values[1] = app.ui.CityBattleScreen.localize(statusId, statusKey, null);
        values[2] = BattleData.targetNames[armyIndexCur];
        values[3] = DrawHelper.formatTime(BattleData.getRemainingTime(armyIndexCur) / 1000L);
        if (marching) {
            values[4] = DrawHelper.formatStatus(BattleData.statusCodes[armyIndexCur]);
        } else {
            values[4] = app.ui.CityBattleScreen.localize(2187, "di_\u5df2\u5230\u8fbe", null);
        }
        for (int row = 0; row < 5; row++) {
            String label = labels[row];
            int labelX = x + 5;
            int rowsTop = infoY + 3;
            int step = dialogX;
            TextUtil.drawRowLabel(row, step, rowsTop, 13421772, label, labelX, 0);
            String value = values[row];
            int valueX = BasePaint.getStringWidth(labels[row]) + labelX;
            BasePaint.setColor(13421772);
            BasePaint.drawString(value, valueX, step * row + rowsTop, 0);
        }
        int listTitleY = infoY + menuTop;
        BaseRes.drawPng(2501, x, listTitleY, 0);
        int listY = listTitleY + titleHeight;
        int[] rect = app.ui.CityBattleScreen.getTabIndexArray("army");
        int listHeight = rect[3];
        if (GameData.GameUtil.countItems("army") == 0) {
            DrawHelper.drawPanel(5, x, listY, hoverIndex, listHeight);
            DrawHelper.drawTextAt(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), x + 5, listY + 10, 8321219, 0, 0);
        } else {
            int width = rect[2];
            int scroll = rect[4];
            int rowHeight = AppCore.TextMetrics.getRowHeight("army", rect[5], 3);
            // leave room for the scroll bar when the items do not fit
            int rowWidth = width + (app.ui.CityBattleScreen.drawItemRect("army", rect[0] + rect[2], rect[1] + 5, rect[3] - 10) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(x, listY, rowWidth, listHeight);
            for (int index = 0; index < GameData.GameUtil.countItems("army"); index++) {
                int offset = app.ui.CityBattleScreen.getSlotOffset("army", index);
                // Draws only the rows overlapping the list area.
                if (offset + rowHeight - scroll > 0 && offset - scroll < listHeight) {
                    // Highlights the list's data row only while the list has focus (armyCallFlag
                    // 0).
                    boolean selected = armyCallFlag == 0 && app.ui.CityBattleScreen.getDataIndex("army") == index;
                    int rowBase = listY + offset;
                    int rowY = rowBase - scroll;
                    DrawHelper.drawPanel(5, x, rowY, rowWidth, rowHeight);
                    int slot = AwardPanel.findBitIndex(0, armyIds2[index]);
                    short icon = AwardPanel.codeAt(0, slot);
                    int iconWidth = BaseRes.getResWidth(icon, 0);
                    int iconHeight = BaseRes.getResHeight(icon, 0);
                    int iconX = x + 5;
                    int iconY = rowBase + 3 - scroll;
                    BaseRes.drawPng(icon, iconX, iconY, 0);
                    GeneralManagerPage.drawIconAt(AwardPanel.getTimeEntry(0, slot), iconX, iconY, iconHeight);
                    short flag = AwardPanel.getEffectId(0, slot);
                    if (flag > 0) {
                        int effectRes = GameDialogUi.resIdFor(flag);
                        if (effectRes > 0) {
                            int centerX = iconWidth / 2 + iconX;
                            int centerY = iconHeight / 2 + iconY;
                            // Each general's effect sprite is named by its id, so each row keeps
                            // its own sprite.
                            String spriteName = android.support.v13.app.a_2.p("armyDetail_guanhuan").append(armyIds2[index])
                                    .toString();
                            BaseRes.newSprite(spriteName, effectRes, 0, 0);
                            if (1 == BaseRes.isPlaying(spriteName)) {
                                BaseRes.playSprite(spriteName, 0, -1);
                            }
                            LayoutMath.drawSprite(spriteName, centerX, spriteName, centerY, spriteName, spriteName, 0);
                        }
                    }
                    String troops = app.ui.CityBattleScreen.localize(30, "di_\u672a\u914d\u5175", null);
                    // Soldiers: the type's name followed by the count, or the unassigned text when
                    // the type has no name; a negative type keeps the unassigned text.
                    int troopType = AwardPanel.getLevelByKey(AwardPanel.getTimeAt(0, slot));
                    if (troopType >= 0) {
                        String typeName = SoldierData.BagConfig.getTypeName(troopType);
                        troops = typeName == null ? app.ui.CityBattleScreen.localize(30, "di_\u672a\u914d\u5175", null)
                                : android.support.v13.app.a_2.p(typeName).append(AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, slot))).toString();
                    }
                    String name = AwardPanel.getStringAt(0, slot);
                    int nameX = iconX + 10 + iconWidth;
                    String nameText = android.support.v13.app.a_2.o(DrawHelper.drawTextThen(selected ? 8321219 : GameDialogUi.colors[2], name, nameX, iconY, 0, "("),
                            app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][]{{"\u7b49\u7ea7", "" + AwardPanel.getGeneralLevel(0, slot)}}), ")");
                    iconX += 20;
                    int levelX = BasePaint.getStringWidth(AwardPanel.getStringAt(0, slot)) + (iconX + iconWidth);
                    String detail = AppCore.TextMetrics.appendLocalized(31, "di_\u5e26\u5175", null,
                            DrawHelper.drawLine(selected ? 16383799 : GameDialogUi.colors[2], nameText, levelX, iconY, 0), troops);
                    int detailY = BasePaint.getFontHeight() + listY + offset + 3 - scroll;
                    BasePaint.setColor(selected ? 6280918 : GameDialogUi.colors[2]);
                    BasePaint.drawString(detail, nameX, detailY, 0);
                    if (selected) {
                        DrawHelper.drawPanel(3, x - 2, rowY - 3, rowWidth + 6, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        app.ui.CityBattleScreen.drawMenu("army", armyCallFlag == 1, false);
    }

    /**
     * Draws the garrison page by deployMode: the page, the info box (mode 1), the page under a
     * popup or confirm, the soldier detail, or, when AttackPanel.frameIndex is 2, BuildPage's
     * panel.
     */
    public static void drawMainPanel() {
        int mode = deployMode;
        if (mode == 0) {
            drawGarrisonPanel();
        } else if (mode == 1) {
            GameDialogUi.drawTitlePanelIcon((short) 8326);
            DrawHelper.drawPanel(5, DrawHelper.originX + 5, DrawHelper.originY + 5, hoverIndex, menuTop);
            drawGarrisonInfo();
            short[] rect = adjustInfoRect;
            DrawHelper.drawIconRow(rect[0], rect[1], 8, rect[2], 2547, true);
        } else if (mode == 2) {
            drawGarrisonPanel();
            GameDialogUi.drawStateCompFrame();
        } else if (mode == 3) {
            drawGarrisonPanel();
            DrawHelper.fillBackground(8321219);
        } else if (mode == 4) {
            BuildPage.drawSoldierDetail();
        } else if (mode == 5) {
            DrawHelper.fillBackground(8321219);
        } else if (mode == 6) {
            if (AttackPanel.frameIndex == 2) {
                BuildPage.drawPanelByMode();
            } else {
                DrawHelper.fillBackground(8321219);
            }
        }
    }

    /**
     * The garrison info box's rows (drawMainPanel's mode 1, inside its panel): the garrison's place
     * and tile, its state, how long it has stood, its generals and the soldiers they lead, as the
     * army list reply gives garrison row armyIndexCur (5632, ArmyData.readGarrisons).
     */
    public static void drawGarrisonInfo() {
        long[] generals = BattleData.detectMembers[armyIndexCur];
        int soldiers = 0;
        // Sums the soldiers over the garrison's generals.
        for (int i = 0; i < generals.length; i++) {
            soldiers += AwardPanel.getValueByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, generals[i])));
        }
        short[] tile = BattleData.garrisonTargets[armyIndexCur];
        String[] rows = {
                app.ui.CityBattleScreen.localize(49, "di_\u9a7b\u9632\u5730\u70b9", null) + BattleData.stateNames[armyIndexCur]
                        + "(" + tile[0] + "," + tile[1] + ")",
                app.ui.CityBattleScreen.localize(48, "di_\u5f53\u524d\u72b6\u6001", null) + (ArmyData.garrisonStates[armyIndexCur] == 1
                        ? app.ui.CityBattleScreen.localize(11, "di_\u72b6\u6001\u6218\u6597", null)
                        : app.ui.CityBattleScreen.localize(7, "di_\u72b6\u6001\u9a7b\u9632", null)),
                app.ui.CityBattleScreen.localize(12, "di_\u6301\u7eed\u65f6\u95f4", null)
                        + DrawHelper.formatTime((PageMain.getCurTime() - BattleData.startTimes[armyIndexCur]) / 1000L),
                app.ui.CityBattleScreen.localize(1209, "di_\u5c06\u9886\u6570", null) + ": " + generals.length,
                app.ui.CityBattleScreen.localize(1981, "di_\u6807\u9898\u5175\u529b", null) + ":" + soldiers};
        for (int row = 0; row < rows.length; row++) {
            TextUtil.drawRowLabel(row, dialogX, DrawHelper.originY + 8, 13421772, rows[row], DrawHelper.originX + 10, 0);
        }
    }

    /**
     * Draws the garrison page: the title, three info rows, the members' list, and the call-back
     * and return buttons, highlighted by garrisonSelState.
     */
    public static void drawGarrisonPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 8907);
        short[] panel = GameDialogUi.panelRect;
        int x = panel[0] + 5;
        int top = panel[4] + 5;
        int titleHeight = BaseRes.getResHeight(2526, 0);
        BaseRes.drawPng(2526, x, top, 0);
        int infoY = top + titleHeight;
        DrawHelper.drawPanel(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5 + titleHeight, GameDialogUi.panelRect[2] - 10, menuTop);
        String[] labels = {app.ui.CityBattleScreen.localize(48, "di_\u5f53\u524d\u72b6\u6001", null),
                app.ui.CityBattleScreen.localize(49, "di_\u9a7b\u9632\u5730\u70b9", null),
                app.ui.CityBattleScreen.localize(12, "di_\u6301\u7eed\u65f6\u95f4", null)};
        long now = PageMain.getCurTime();
        // How long the garrison has stood, in seconds since its start time.
        String duration = DrawHelper.formatTime((now - BattleData.startTimes[armyIndexCur]) / 1000L);
        String[] values = new String[3];
        values[0] = app.ui.CityBattleScreen.localize(50, "di_\u9a7b\u9632\u4e2d", null);
        values[1] = BattleData.stateNames[armyIndexCur];
        values[2] = duration;
        for (int row = 0; row < 3; row++) {
            String label = labels[row];
            int labelX = x + 5;
            int rowsTop = infoY + 3;
            int step = dialogX;
            TextUtil.drawRowLabel(row, step, rowsTop, 13421772, label, labelX, 0);
            String value = values[row];
            int valueX = BasePaint.getStringWidth(labels[row]) + labelX;
            BasePaint.setColor(13421772);
            BasePaint.drawString(value, valueX, step * row + rowsTop, 0);
        }
        BaseRes.drawPng(2501, x, infoY + menuTop, 0);
        int[] rect = app.ui.CityBattleScreen.getTabIndexArray("army");
        int listX = rect[0];
        int listY = rect[1];
        int listHeight = rect[3];
        int scroll = rect[4];
        int rowHeight = AppCore.TextMetrics.getRowHeight("army", rect[5], 3);
        int width = rect[2];
        // leave room for the scroll bar when the items do not fit
        int rowWidth = width + (app.ui.CityBattleScreen.drawItemRect("army", listX + width, listY + 5, listHeight - 10) ? 0 : 20);
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(listX, listY, rowWidth, listHeight);
        for (int index = 0; index < GameData.GameUtil.countItems("army"); index++) {
            int offset = app.ui.CityBattleScreen.getSlotOffset("army", index);
            if (offset + rowHeight - scroll > 0 && offset - scroll < listHeight) {
                // Highlights the list's data row only while garrisonSelState is 1.
                boolean selected = garrisonSelState == 1 && app.ui.CityBattleScreen.getDataIndex("army") == index;
                int rowBase = listY + offset;
                int rowY = rowBase - scroll;
                DrawHelper.drawPanel(5, listX, rowY, rowWidth, rowHeight);
                int slot = AwardPanel.findBitIndex(0, armyIds[index]);
                short icon = DrawHelper.resolveIcon(AwardPanel.codeAt(0, slot), 0);
                int iconWidth = BaseRes.getResWidth(icon, 0);
                int iconHeight = BaseRes.getResHeight(icon, 0);
                int iconX = listX + 5;
                int iconY = rowBase + 3 - scroll;
                BaseRes.drawPng(icon, iconX, iconY, 0);
                short flag = AwardPanel.getEffectId(0, slot);
                if (flag > 0) {
                    int effectRes = GameDialogUi.resIdFor(flag);
                    if (effectRes > 0) {
                        int centerX = iconWidth / 2 + iconX;
                        int centerY = iconHeight / 2 + iconY;
                        String spriteName = android.support.v13.app.a_2.p("armyGarrisonDetail_guanhuan").append(armyIds[index])
                                .toString();
                        BaseRes.newSprite(spriteName, effectRes, 0, 0);
                        if (1 == BaseRes.isPlaying(spriteName)) {
                            BaseRes.playSprite(spriteName, 0, -1);
                        }
                        LayoutMath.drawSprite(spriteName, centerX, spriteName, centerY, spriteName, spriteName, 0);
                    }
                }
                String name = AwardPanel.getStringAt(0, slot);
                String nameText = android.support.v13.app.a_2.o(DrawHelper.drawTextThen(selected ? 8321219 : GameDialogUi.colors[2], name, iconX + iconWidth + 10,
                        iconY, 0, "("),
                        app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                        new String[][]{{"\u7b49\u7ea7", "" + AwardPanel.getGeneralLevel(0, slot)}}), ")");
                int levelBase = valneRen.gameHD.AutoSettingsStore.Layout.offsetAfter(listX, 15, 5, iconWidth);
                int levelX = BasePaint.getStringWidth(AwardPanel.getStringAt(0, slot)) + levelBase;
                String detail = DrawHelper.drawLine(selected ? 16383799 : GameDialogUi.colors[2], nameText, levelX, iconY, 0)
                        .append(app.ui.CityBattleScreen.localize(31, "di_\u5e26\u5175", null))
                        .append(troopsText(AwardPanel.getTimeAt(0, slot))).toString();
                int detailX = valneRen.gameHD.AutoSettingsStore.Layout.offsetAfter(listX, 10, 5, iconWidth);
                int detailY = BasePaint.getFontHeight() + listY + offset + 3 - scroll;
                BasePaint.setColor(selected ? 6280918 : GameDialogUi.colors[2]);
                BasePaint.drawString(detail, detailX, detailY, 0);
                if (selected) {
                    DrawHelper.drawPanel(3, listX - 3, rowY - 3, rowWidth + 6, rowHeight + 6);
                }
            }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        short[] attackRect = attackButtonRect;
        DrawHelper.drawIconRow(attackRect[0], attackRect[1], 41, attackRect[2], 2622, garrisonSelState == 2);
        short[] alertRect = alertButtonRect;
        DrawHelper.drawIconRow(alertRect[0], alertRect[1], 40, alertRect[2], 2547, garrisonSelState == 3);
    }

    /**
     * The soldiers a general leads as the garrison page's rows tell them (after "di_带兵"): their
     * type's name and count, or "di_未配兵" for a general without soldiers (his soldiers' key -1,
     * AwardPanel.getTimeAt), as the march page's rows tell it.
     */
    public static String troopsText(long key) {
        String typeName = SoldierData.BagConfig.getTypeName(AwardPanel.getLevelByKey(key));
        return typeName == null ? app.ui.CityBattleScreen.localize(30, "di_\u672a\u914d\u5175", null)
                : typeName + AwardPanel.getLongByKey(key);
    }

    public static int emptyBoxColor;

    public static short auxCount;

    public static short[] secondButtonRect;

    public static byte stateFlag;

    public static final int dialogY;

    public static int centerY;

    public static final short[][] layoutRects;

    /**
     * Draws the tabbed list for curTab. Each tab draws pageIndex2's rows of its own data, then the
     * pager; the refresh and return buttons follow at the end.
     */
    public static void drawList() {
        // the list's input (update) keeps the open tab and the focused button under these names
        menuIndex = curTab;
        pageStatus = focus;
        valneRen.gameHD.IndexMath.drawPanel(panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], 8303);
        app.ui.CityBattleScreen.drawTabs("menu");

        // running past the end of a list leaves this block and skips the pager as well
        tabs:
        {
            if (menuIndex == 0) {
                int posX = cellBuffer[0] + 10;
                int posY = cellBuffer[1];
                int rows = 0;
                // The all tab: rows of ArmyData.entries. A warning group with several entries
                // shows its description and the di_点击查看 hint.
                if (guanzhuCount > 0) {
                    if (counter == 1) {
                        rows = fullPageCount;
                    } else if (pageIndex2 + 1 == counter) {
                        rows = fullPageCount;
                    } else {
                        rows = pageCount;
                    }

                    for (int i = 0; i < rows; i++) {
                        if (pageIndex2 * pageCount + i >= ArmyData.entries.length) {
                            break tabs;
                        }
                        int drawX = posX;
                        int drawY = valneRen.data.DrawMath.stride(itemGap, cellSize, i, posY + itemGap) + lineGap;
                        DrawHelper.drawPanel(5, drawX, drawY - lineGap, cellBuffer[2] - 20, cellSize);
                        short type = ArmyData.entries[pageIndex2 * pageCount + i][0];
                        short id = ArmyData.entries[pageIndex2 * pageCount + i][1];
                        if (type == 2 && ArmyData.findSlots(type, id).length > 1) {
                            BasePaint.setColor(8321219);
                            String armyName = ArmyData.describeGroup(type, id);
                            BasePaint.drawStringRect(armyName, drawX + 10, drawY, drawX + 10, drawY, cellBuffer[2] - 40, cellSize);
                            String multi = app.ui.CityBattleScreen.localize(6, "di_点击查看", null);
                            DrawHelper.drawString(multi, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(multi), drawY - lineGap + cellSize - BasePaint.getFontHeight(), 16711680, 0, 0);
                        } else {
                            short index = ArmyData.findSlots(type, id)[0];
                            String title;
                            String id2;
                            String phase;
                            String status;
                            String capt;
                            String ming;
                            // Marches: the type name, the first general's name (none for type 7),
                            // the target, and a status or the time left, as in drawEntryList.
                            if (type == 1) {
                                byte stateGrp = BattleData.types[index];
                                ming = ArmyData.stateName(stateGrp);
                                title = "";
                                int note = BattleData.getState(index);

                                status = app.ui.CityBattleScreen.localize(1978, "di_标题状态", null) + ":" + ArmyData.phaseNames[note];
                                if (note == 1) {
                                    if (stateGrp == 2) {
                                        status = app.ui.CityBattleScreen.localize(7, "di_状态驻防", null);
                                    } else if (stateGrp != 0) {
                                        if (stateGrp == 7) {
                                            title = app.ui.CityBattleScreen.localize(13, "di_侦查结果", null);
                                            status = app.ui.CityBattleScreen.localize(9, "di_侦查结束", null);
                                        } else {
                                            title = app.ui.CityBattleScreen.localize(10, "di_指挥战斗", null);
                                        }
                                    } else {
                                        status = app.ui.CityBattleScreen.localize(8, "di_状态到达", null);
                                    }
                                    phase = "";
                                } else if (note == 3) {
                                    phase = "";
                                } else {
                                    StringBuilder builder = new StringBuilder()
                                            .append(app.ui.CityBattleScreen.localize(1805, "di_标题剩余时间", null))
                                            .append(":");
                                    phase = TextUtil.formatTime((int) BattleData.getRemainingTime(index) / 1000, builder);
                                }
                                if (stateGrp == 7) {
                                    id2 = "";
                                } else {
                                    // An empty general list looks up id -1.
                                    id2 = AwardPanel.getStringAt(0, AwardPanel.findBitIndex(0, BattleData.generalIds[index].length > 0 ? BattleData.generalIds[index][0] : -1L));
                                }
                                capt = BattleData.targetNames[index];
                            } else if (type == 2) {

                                ming = ArmyData.getFieldTitle(0, index);
                                id2 = ArmyData.getFieldNumber(0, index);
                                capt = ArmyData.getFieldName(0, index);

                                long remaining = ArmyData.getFieldTime(0, index);
                                if (remaining <= 0) {
                                    title = app.ui.CityBattleScreen.localize(10, "di_指挥战斗", null);
                                    phase = "";
                                } else {
                                    title = "";
                                    StringBuilder builder = new StringBuilder()
                                            .append(app.ui.CityBattleScreen.localize(1805, "di_标题剩余时间", null))
                                            .append(":");
                                    phase = TextUtil.formatTime((int) (remaining / 1000), builder);
                                }
                                status = "";
                            } else if (type == 3) {
                                ming = app.ui.CityBattleScreen.localize(2196, "di_驻守", null);
                                id2 = AwardPanel.getStringAt(0, AwardPanel.findBitIndex(0, ArmyData.garrisonOwnerIds[index][0]));
                                capt = ArmyData.garrisonTargets[index];
                                long dur = PageMain.getCurTime() - ArmyData.garrisonStartTimes[index];
                                phase = app.ui.CityBattleScreen.localize(12, "di_持续时间", null) + DrawHelper.formatDuration(dur / 1000);

                                if (ArmyData.garrisonStates[index] == 1) {
                                    status = app.ui.CityBattleScreen.localize(11, "di_状态战斗", null);
                                    title = app.ui.CityBattleScreen.localize(10, "di_指挥战斗", null);
                                    phase = "";
                                } else {
                                    status = "";
                                    title = "";
                                }
                            } else {
                                id2 = "";
                                capt = "";
                                ming = "";
                                title = "";
                                status = "";
                                phase = "";
                            }

                            DrawHelper.drawString(android.support.v13.app.a_2.r("【", ming, "】", id2, ming).append(capt).toString(),
                                    drawX + 5, drawY, 8321219, 0, 0);

                            DrawHelper.drawString(status, drawX + 15, BasePaint.getFontHeight() + drawY + lineGap, 3328089, 0, 0);
                            DrawHelper.drawString(title, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(title),
                                    BasePaint.getFontHeight() + drawY + lineGap, 16711680, 0, 0);
                            DrawHelper.drawString(phase, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(phase),
                                    BasePaint.getFontHeight() + drawY + lineGap, 8321219, 0, 0);

                            // The row with focus on the list (pageStatus 0) whose overall index
                            // equals cursor gets the frame.
                            boolean isSelected = pageStatus == 0 && cursor == pageIndex2 * pageCount + i;
                            if (isSelected) {
                                drawY += -3;
                                DrawHelper.drawPanel(3, drawX - 2, drawY - lineGap, cellBuffer[2] - 16, cellSize + 6);
                            }
                        }
                    }
                } else {
                    DrawHelper.drawPanel(5, posX, posY, cellBuffer[2] - 20, cellBuffer[3]);
                    DrawHelper.drawString(app.ui.CityBattleScreen.localize(5, "di_列表为空", null), posX + 5, posY + 10, 8321219, 0, 0);
                }
                BaseRes.drawPng(sortMode == 0 ? 10251 : 10250, armyRects[0], armyRects[1], 2);
                BaseRes.drawPng(sortMode == 1 ? 10251 : 10250, armyPoints[0], armyPoints[1], 0);
                //显示页数
                GameDialogUi.drawPageIndicator(armyPos[0] + armyPos[2] / 2, armyPos[1], pageIndex2 + 1, counter);
            } else if (menuIndex == 1) {
                int posX = cellBuffer[0] + 10;
                int posY = cellBuffer[1];
                // the empty box stands for no marches (armyCount, which the tab's input reads), not for
                // hoverIndex2, the popup's overlay (0 or 6: it drew the box whatever the tab held)
                int overlay = hoverIndex2;
                hoverIndex2 = armyCount;
                if (hoverIndex2 <= 0) {
                    DrawHelper.drawPanel(5, posX, posY, cellBuffer[2] - 20, cellBuffer[3]);
                    DrawHelper.drawString(app.ui.CityBattleScreen.localize(5, "di_列表为空", null), posX + 5, posY + 10, 8321219, 0, 0);
                } else {

                    int rows = 0;
                    if (counter == 1) {
                        rows = fullPageCount;
                    } else if (pageIndex2 + 1 == counter) {
                        rows = fullPageCount;
                    } else {
                        rows = pageCount;
                    }

                    for (int i = 0; i < rows; i++) {
                        int drawX = posX;
                        int drawY = valneRen.data.DrawMath.stride(itemGap, cellSize, i, posY + itemGap) + lineGap;

                        DrawHelper.drawPanel(5, drawX, drawY - lineGap, cellBuffer[2] - 20, cellSize);

                        // The local byte state shadows the page's state field inside this loop;
                        // the row is the march index itself (page * rows + i).
                        byte state = BattleData.types[(pageIndex2 * pageCount + i)];
                        String capt = ArmyData.stateName(BattleData.types[(pageIndex2 * pageCount + i)]);
                        String title = "";
                        int note = BattleData.getState((pageIndex2 * pageCount + i));
                        String status = app.ui.CityBattleScreen.localize(1978, "di_标题状态", null) + ":" + ArmyData.phaseNames[note];

                        String phase = "";
                        if (note == 1) {
                            if (state == 2) {
                                status = app.ui.CityBattleScreen.localize(7, "di_状态驻防", null);
                            } else if (state == 0) {
                                status = app.ui.CityBattleScreen.localize(8, "di_状态到达", null);
                            } else if (state == 7) {
                                title = app.ui.CityBattleScreen.localize(13, "di_侦查结果", null);
                                status = app.ui.CityBattleScreen.localize(9, "di_侦查结束", null);
                            } else {
                                title = app.ui.CityBattleScreen.localize(10, "di_指挥战斗", null);
                            }
                        } else if (note == 3) {
                            phase = "";
                        } else {
                            StringBuilder builder = new StringBuilder()
                                    .append(app.ui.CityBattleScreen.localize(1805, "di_标题剩余时间", null))
                                    .append(":");
                            phase = TextUtil.formatTime((int) BattleData.getRemainingTime((pageIndex2 * pageCount + i)) / 1000, builder);
                        }
                        String id2 = "";
                        if (state != 7) {
                            id2 = AwardPanel.getStringAt(0, AwardPanel.findBitIndex(0, BattleData.generalIds[(pageIndex2 * pageCount + i)][0]));
                        }
                        String capt2 = BattleData.targetNames[(pageIndex2 * pageCount + i)];
                        DrawHelper.drawString(android.support.v13.app.a_2.r("【", capt, "】", id2, capt).append(capt2).toString(),
                                drawX + 5, drawY, 8321219, 0, 0);

                        DrawHelper.drawString(status, drawX + 15, BasePaint.getFontHeight() + drawY + lineGap, 3328089, 0, 0);
                        DrawHelper.drawString(title, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(title),
                                BasePaint.getFontHeight() + drawY + lineGap, 16711680, 0, 0);
                        DrawHelper.drawString(phase, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(phase),
                                BasePaint.getFontHeight() + drawY + lineGap, 8321219, 0, 0);

                        boolean isSelected = pageStatus == 0 && cursor == pageIndex2 * pageCount + i;
                        if (isSelected) {
                            drawY += -3;
                            DrawHelper.drawPanel(3, drawX - 2, drawY - lineGap, cellBuffer[2] - 16, cellSize + 6);
                        }
                    }
                }
                hoverIndex2 = overlay;
                BaseRes.drawPng(sortMode == 0 ? 10251 : 10250, armyRects[0], armyRects[1], 2);
                BaseRes.drawPng(sortMode == 1 ? 10251 : 10250, armyPoints[0], armyPoints[1], 0);
                //显示页数
                GameDialogUi.drawPageIndicator(armyPos[0] + armyPos[2] / 2, armyPos[1], pageIndex2 + 1, counter);
            } else if (menuIndex == 2) {

                int posX = cellBuffer[0] + 10;
                int posY = cellBuffer[1] + 10;
                CacheManager.markUsed(catalogTag);
                // the panel buttons themselves (markUsed only rewinds the group): under the banner
                CacheManager.drawGroup(catalogTag);
                String[] warnKeys = {"warnInsideAll", "warnInsideDuishou", "warnInsideGuanzhu"};
                // The selected panel's button is drawn highlighted over the group.
                DrawHelper.drawButton(CacheManager.titleFor(catalogTag, warnKeys[selectedIndex2]), CacheManager.textFor(catalogTag, warnKeys[selectedIndex2]), 4, CacheManager.iconFor(warnKeys[selectedIndex2], true), 0, 2 == 2);

                if (selectedIndex2 == 0 || selectedIndex2 == 2) {
                    if (markerPos != null) {
                        int firstId = markerPos[0];
                        int secondId = markerPos[1];
                        // The follow bar: a 40-high box across the bottom of the list area with
                        // its button at markerPos.
                        DrawHelper.drawPanel(5, cellBuffer[0], cellBuffer[1] + cellBuffer[3] - 40, cellBuffer[2], 40);
                        DrawHelper.drawButton(22, firstId, secondId, 12908,
                                maxPages == 2 ? 2 : 0);
                    }
                }

                if (SocialPage.lastRequestTime == 0) {
                    DrawHelper.drawPanel(5, posX, posY + buttonLeft, cellBuffer[2] - 20, emptyBoxColor);

                    String wait = app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null);
                    TextUtil.drawTextAt(posY, buttonLeft, 10, wait, posX + 5, 8321219, 0, 0);
                } else {

                    if (itemCount > 0) {
                        int rows = 0;
                        if (counter == 1) {
                            rows = fullPageCount;
                        } else if (pageIndex2 + 1 == counter) {
                            rows = fullPageCount;
                        } else {
                            rows = pageCount;
                        }
                        // Panel 0 reads group 2; panel n above 0 reads group n + 3.
                        int group = selectedIndex2 > 0 ? selectedIndex2 + 3 : 2;

                        short[][] itemList = ArmyData.getGroupEntries(group);
                        int total = itemList == null ? 0 : itemList.length;
                        for (int i = 0; i < rows; i++) {
                            if (pageIndex2 * pageCount + i >= total) {
                                break tabs;
                            }
                            int drawX = posX;
                            int drawY = valneRen.data.DrawMath.stride(itemGap, cellSize, i, posY + buttonLeft + itemGap) + lineGap;
                            DrawHelper.drawPanel(5, drawX, drawY - lineGap, cellBuffer[2] - 20, cellSize);

                            int len = itemList[pageIndex2 * pageCount + i].length;
                            // A row of one entry shows its fields; a row of several shows the
                            // group's description and the view hint.
                            if (len == 1) {
                                short textCode = itemList[pageIndex2 * pageCount + i][0];
                                String typeTitle = ArmyData.getFieldTitle(selectedIndex2, textCode);
                                String id2 = ArmyData.getFieldNumber(selectedIndex2, textCode);
                                String name = ArmyData.getFieldName(selectedIndex2, textCode);

                                long durSec = ArmyData.getFieldTime(selectedIndex2, textCode);
                                StringBuilder builder = new StringBuilder()
                                        .append(app.ui.CityBattleScreen.localize(1805, "di_标题剩余时间", null))
                                        .append("");
                                String multi = TextUtil.formatTime((int) (durSec / 1000), builder);
                                DrawHelper.drawString(android.support.v13.app.a_2.r("【", typeTitle, "】", id2, typeTitle).append(name).toString(),
                                        drawX + 5, drawY, 8321219, 0, 0);
                                if (durSec <= 0) {
                                    String instant = app.ui.CityBattleScreen.localize(10, "di_指挥战斗", null);
                                    DrawHelper.drawString(instant, cellBuffer[2] + drawX - BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(10, "di_指挥战斗", null)) - 35,
                                            BasePaint.getFontHeight() + drawY + lineGap, 16711680, 0, 0);
                                } else {
                                    DrawHelper.drawString(multi, TextUtil.alignRight(multi, cellBuffer[2] + drawX, -35),
                                            BasePaint.getFontHeight() + drawY + lineGap, 8321219, 0, 0);
                                }
                            } else {
                                BasePaint.setColor(8321219);
                                String multi = ArmyData.describeGroup(group, pageIndex2 * pageCount + i);
                                BasePaint.drawStringRect(multi, drawX + 5, drawY, drawX + 5, drawY, cellBuffer[2] - 16, cellSize);
                                String instant = app.ui.CityBattleScreen.localize(6, "di_点击查看", null);
                                DrawHelper.drawString(instant, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(instant),
                                        BasePaint.getFontHeight() + drawY + lineGap, 16711680, 0, 0);
                            }

                            boolean isSelected = pageStatus == 0 && cursor == pageIndex2 * pageCount + i;
                            if (isSelected) {
                                drawY += -3;
                                DrawHelper.drawPanel(3, drawX - 2, drawY - lineGap, cellBuffer[2] - 16, cellSize + 6);
                            }
                        }
                    } else {
                        DrawHelper.drawPanel(5, posX, posY + buttonLeft, cellBuffer[2] - 20, emptyBoxColor);
                        String leftTime = app.ui.CityBattleScreen.localize(5, "di_列表为空", null);

                        TextUtil.drawTextAt(posY, buttonLeft, 10, leftTime, posX + 5, 8321219, 0, 0);
                    }
                    BaseRes.drawPng(sortMode == 0 ? 10251 : 10250, armyRects[0], armyRects[1], 2);
                    BaseRes.drawPng(sortMode == 1 ? 10251 : 10250, armyPoints[0], armyPoints[1], 0);
                    //显示页数
                    GameDialogUi.drawPageIndicator(armyPos[0] + armyPos[2] / 2, armyPos[1], pageIndex2 + 1, counter);

                    int imgWidth = BaseRes.getResWidth(12902, 0);
                    int imgHeight = BaseRes.getResHeight(12902, 0);
                    // The broadcast toggle sits 50 in from the list's right edge and 15 down.
                    int px = cellBuffer[0] + cellBuffer[2] - 50;
                    int py = cellBuffer[1] + 15;
                    alertRect = new short[]{(short) px, (short) py, (short) imgWidth, (short) imgHeight};
                    // the toggle's tap (updateTab, newTab 2) reads its place as warnToggleRect
                    warnToggleRect = alertRect;
                    BaseRes.drawPng(!alertOn ? 12903 : 12902, px, py, 0);
                }
            } else if (menuIndex == 3) {
                // The garrison tab: each row is a garrison index.
                int posX = cellBuffer[0] + 10;
                int posY = cellBuffer[1];
                if (defendEnabled <= 0) {
                    DrawHelper.drawPanel(5, posX, posY, cellBuffer[2] - 20, cellBuffer[3]);
                    DrawHelper.drawString(app.ui.CityBattleScreen.localize(5, "di_列表为空", null), posX + 5, posY + 10, 8321219, 0, 0);
                } else {
                    int rows = 0;
                    if (counter == 1) {
                        rows = fullPageCount;
                    } else if (pageIndex2 + 1 == counter) {
                        rows = fullPageCount;
                    } else {
                        rows = pageCount;
                    }

                    for (int i = 0; i < rows; i++) {
                        int drawX = posX;
                        int drawY = valneRen.data.DrawMath.stride(itemGap, cellSize, i, posY + itemGap) + lineGap;

                        DrawHelper.drawPanel(5, drawX, drawY - lineGap, cellBuffer[2] - 20, cellSize);

                        String capt = app.ui.CityBattleScreen.localize(2196, "di_驻守", null);
                        String typeId = AwardPanel.getStringAt(0, AwardPanel.findBitIndex(0, ArmyData.garrisonOwnerIds[pageIndex2 * pageCount + i][0]));
                        String capt2 = ArmyData.garrisonTargets[pageIndex2 * pageCount + i];
                        long dur = PageMain.getCurTime() - ArmyData.garrisonStartTimes[pageIndex2 * pageCount + i];
                        String phase = app.ui.CityBattleScreen.localize(12, "di_持续时间", null) + DrawHelper.formatDuration(dur / 1000);
                        String status = "";
                        String title = "";
                        if (ArmyData.garrisonStates[pageIndex2 * pageCount + i] == 1) {
                            status = app.ui.CityBattleScreen.localize(11, "di_状态战斗", null);
                            title = app.ui.CityBattleScreen.localize(10, "di_指挥战斗", null);
                            phase = "";
                        }
                        DrawHelper.drawString(android.support.v13.app.a_2.r("【", capt, "】", typeId, capt).append(capt2).toString(),
                                drawX + 5, drawY, 8321219, 0, 0);

                        DrawHelper.drawString(status, drawX + 15, BasePaint.getFontHeight() + drawY + lineGap, 3328089, 0, 0);
                        DrawHelper.drawString(title, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(title),
                                BasePaint.getFontHeight() + drawY + lineGap, 16711680, 0, 0);
                        DrawHelper.drawString(phase, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(phase),
                                BasePaint.getFontHeight() + drawY + lineGap, 8321219, 0, 0);

                        boolean isSelected = pageStatus == 0 && cursor == pageIndex2 * pageCount + i;
                        if (isSelected) {
                            drawY += -3;
                            DrawHelper.drawPanel(3, drawX - 2, drawY - lineGap, cellBuffer[2] - 16, cellSize + 6);
                        }
                    }
                }
                BaseRes.drawPng(sortMode == 0 ? 10251 : 10250, armyRects[0], armyRects[1], 2);
                BaseRes.drawPng(sortMode == 1 ? 10251 : 10250, armyPoints[0], armyPoints[1], 0);
                //显示页数
                GameDialogUi.drawPageIndicator(armyPos[0] + armyPos[2] / 2, armyPos[1], pageIndex2 + 1, counter);
            }
        }

        // The refresh and return buttons, highlighted by pageStatus 1 and 2.
        DrawHelper.drawButton(bottomButtonRect[0], bottomButtonRect[1],
                40, bottomButtonRect[2], 2574, pageStatus == 1);
        DrawHelper.drawButton(secondButtonRect[0], secondButtonRect[1],
                40, secondButtonRect[2], 2547, pageStatus == 2);
    }
}
