/*
 * Builds the city screen's panels, lists and popups, and handles the network requests and replies
 * behind them. Layout methods compute rectangles as {x, y, width, height} from shared static
 * fields and register rows and buttons with GameData.GameUtil under string keys such as "info",
 * "treasure" and "treasureList". initInfoPanel must run before layoutRewardList or
 * initTreasurePanel, because those two read colorTable, cancelFrame and contentRect, which
 * initInfoPanel sets. Send methods write fields in a fixed order to a keyed BaseIO stream and post
 * the bytes under a request code. Read handlers consume reply fields in the same fixed order and
 * then rebuild the affected panel, using state such as useItemType that was saved when the request
 * was sent.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.data.UnitTable;
import valneRen.gameHD.DepotManagePage;

public class CityPageFlow {

	/**
	 * Assigned only by openInfoPanel, and only when the selected treasure's item kind is 1.
	 */
	public static int[] backRect;
	public static int[] portraitRect;
	public static short[] cityRect;
	public static byte treasureTab;
	public static int pageIndex;
	public static short[] armyTabRect;
	public static int rowHeight;
	public static boolean isInfoPanel;
	public static byte popupKind;
	public static long[] altIdList;
	public static int lineStart;
	public static int viewMode;
	public static String infoText;
	public static int viewIndex;
	public static boolean flagL2;
	public static int itemCount;
	public static int itemIndex;
	public static boolean infoMode;
	public static boolean listReady;
	public static int[] bodyRect;
	public static int dropType;
	public static int pageIndex2;
	public static long dropParamA;
	public static int[] infoRect;
	public static int dropCount;
	public static int scrollOffset;
	public static long dropParamB;
	public static long cityId;
	public static short[] treasureRect;
	public static int resourceCount;
	public static byte listFocus;
	public static boolean panelOpen;
	public static byte claimStep;
	public static int panelWidth;
	public static short[] treasureIds;
	public static int[] panelBounds;
	public static String cityName;
	public static int treasureListIndex;
	public static byte infoTypeFlag;
	public static boolean active;
	public static int useItemType;
	public static int counter;
	public static short[] rewardHeadRect;
	public static short[] rewardRightRect;
	public static int areaW;
	public static byte activeTab;
	public static int boxHeight;
	public static int areaH;
	public static short[] rewardFooterRect;
	public static int selectedRow;
	public static byte kAction;
	public static short[] colorTable;
	public static short[] cancelFrame;
	public static short[] contentRect;
	public static boolean hasNotified;
	public static int tabIndex;
	public static int viewCount;
	public static byte pageState;
	public static int[] rowHeights;
	public static short[] headRect;
	public static int[] cityLevels;
	public static int[] rightButtonRect;
	public static short[] treasureRightRect;
	/**
	 * Read once when the class is initialised, so a later change of screen width is not picked up
	 * here.
	 */
	public static int screenWidth = BaseUtil.getScreenW();
	public static int screenHeight;
	public static int unitSize;
	public static int counter2;
	public static int buttonHeight;
	public static int rowPadding;
	public static int cursor;
	public static int selectedIndex2;
	public static String[] itemNames;
	public static short[][] itemIcons;
	/**
	 * Selects the data source: when true, the "treasure" panel uses
	 * ActionHost.BagConfig.treasureItemIds; when false, the "treasureList" path uses treasureIds.
	 */
	public static boolean useTreasureData;
	public static boolean isDropping;
	public static boolean flagL1;
	public static String footerText;
	public static short[][] iconPairs;
	public static String cityListName;
	public static boolean browseMode;
	public static byte nameResult;

	/**
	 * Right-aligns infoRect on the dialog's bottom edge and builds one "resourcelist" row per
	 * resource id. The list rectangle uses panelRect[4] and panelRect[5] as its top and height,
	 * shifted down by the height of resource 2474.
	 */
	public static void initResourceList() {
		cursor = RoleData.tier;
		altIdList = SoldierData.BagConfig.resourceIds;
		int i = DrawHelper.buttonWidth(40);
		int j = DrawHelper.buttonHeight(40);
		infoRect = new int[] { GameDialogUi.panelRect[0], GameDialogUi.bottomY, i, j };
		// These assignments overwrite the initial array values, so the rectangle ends flush with
		// the panel's right edge at x = panelRect[0] + panelRect[2] - i.
		infoRect[0] = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - i;
		infoRect[1] = GameDialogUi.bottomY;
		infoRect[2] = i;
		infoRect[3] = j;

        // A null id list counts as zero resources, so no rows are added and no selection is set
        // further down.
        if (altIdList == null) {
			resourceCount = 0;
        } else {
        	resourceCount = altIdList.length;
        }
        DrawHelper.buttonHeight(8);

		int i11 = BaseRes.getResHeight(2474, 0);
		GameData.GameUtil.resetList("resourcelist");
		// Each row is three text lines tall, with a floor of 60; for example, a font height of 16
		// gives 48, which is raised to 60, while a height of 22 gives 66.
		rowHeight = BasePaint.getFontHeight()*3;
		if (rowHeight < 60) {
			rowHeight = 60;
		}
		GameData.GameUtil.setListRect("resourcelist", new short[]{
				(short) (GameDialogUi.panelRect[0] + 5),
				(short) (GameDialogUi.panelRect[4] + i11 + 10),
				(short) (GameDialogUi.panelRect[2] - 30),
				(short) (GameDialogUi.panelRect[5] - i11 - 15) });
		if (altIdList != null) {
			for (int k = 0; k < resourceCount; k++) {
				GameData.GameUtil.addRow("resourcelist", rowHeight);
			}
			GameData.GameUtil.setSelected("resourcelist", 0);
		}
		pageIndex2 = 1;
		selectedIndex2 = 0;
	}

	/**
	 * Only the low byte of the argument selects the menu. Kinds 0 to 3 each choose a set of button
	 * names with matching image ids, and the last button of every set is "statereturn".
	 */
	public static void showStatePopup(int i2) {
		int i = (byte) i2;
		String[] itemTexts = null;
		short[] itemIDs = null;
		short[] itemApps = null;
		if (i == 0) {
			itemTexts = new String[] { "stateopen", "statereturn" };
			itemIDs = new short[] { 2957, 2938 };
			itemApps = new short[] { 2957, 2938 };
		} else if (i == 1) {
			itemTexts = new String[] { "statedelay", "statecancel", "statereturn" };
			itemIDs = new short[] { 2959, 2937, 2938 };
			itemApps = new short[] { 2959, 2937, 2938 };
		} else if (i == 2) {
			itemTexts = new String[] { "statedelay", "statereturn" };
			itemIDs = new short[] { 2959, 2938 };
			itemApps = new short[] { 2959, 2938 };
		} else if (i == 3) {
			itemTexts = new String[] { "drenation","statereturn" };
			itemIDs = new short[] { 3316, 2938 };
			itemApps = new short[] { 3316, 2938 };
		}

		int rowCount = itemTexts.length;
		// Height grows with the button count; for kind 1 (three buttons), if buttonHeight(7) is
		// 30, the panel is 3 * 40 = 120 high.
		int height = rowCount * (DrawHelper.buttonHeight(7) + 10);
		int l = unitSize * 2 + 50;
		GameData.GameUtil.createPanel("statepop", true);

        // Releasing the cached buttons first means each popup gets fresh buttons, sized to the
        // current width l, rather than reusing older ones.
        for (int uce = 0; uce < itemTexts.length; uce++) {
        	ButtonUi.CacheManager.releaseButton(itemTexts[uce]);
        }

        //创建按钮缓冲
        for (int i1 = 0; i1 < itemTexts.length; i1++) {
			ButtonUi.CacheManager.createButton(itemTexts[i1], 7, itemIDs[i1], itemApps[i1], "", l);
		}

		// Centres the popup; for example, with a screen width of 800 and unitSize 40, l is 130 and
		// the left edge is (800 - 130) / 2 = 335.
		int k = (screenWidth - l) / 2;
		int k1 = (screenHeight - height) / 2;
		// Buttons are added to the panel only when setPanelBounds returns 0.
		if (GameData.GameUtil.setPanelBounds("statepop", k, k1, l, height) == 0) {
            for (int i1 = 0; i1 < itemTexts.length; i1++) {
            	GameData.GameUtil.addButton("statepop", itemTexts[i1]);
            }
        }
	}

	/**
	 * Lays out the reward view inside contentRect. It places a header button, a right-hand button,
	 * a tab button above the dialog and a footer button below cancelFrame, then builds one list
	 * row per active plus owned unit.
	 */
	public static void layoutRewardList() {
		int resHeight = BaseRes.getResHeight(2005, 0);
		int gap = DrawHelper.buttonHeight(8);
		areaW = contentRect[2];
		boxHeight = resHeight * 2 + 12;

		areaH = ResLayout.subtractThree(contentRect[3], rowPadding, gap, boxHeight);
		// Despite its name, this is the right edge of the content area, and the header and
		// right-hand buttons are right-aligned against it.
		int startY = contentRect[0] + contentRect[2];
		int b2W = unitSize * 2 + 40;
		int treasureW = unitSize * 2 + 60;

		int bottom = rowPadding;
		int startY2 = contentRect[1] + bottom;
		rewardHeadRect = new short[] {
				(short) (startY - b2W - 5),
				(short) AppCore.TextMetrics.centerOffset(boxHeight, gap, 2, startY2),
				(short) b2W, (short) DrawHelper.buttonHeight(8) };
		rewardRightRect = new short[] { (short) (startY - treasureW),
				(short) (startY2 + boxHeight + 1), (short) treasureW,
				(short) DrawHelper.buttonHeight(8) };
		// armyTabRect sits 10 pixels below the top of the dialog frame (colorTable), in the same
		// column as the header button.
		armyTabRect = new short[] { rewardHeadRect[0], (short) (colorTable[1] + 10),
				(short) b2W, (short) DrawHelper.buttonHeight(8) };

		rewardFooterRect = new short[] {
				(short) (contentRect[0] - 3),
				(short) (cancelFrame[1] + cancelFrame[3] + 3), (short) b2W,
				(short) DrawHelper.buttonHeight(8) };
		GameData.GameUtil.resetList(cityListName);
		int columnW = contentRect[2] - 15;
		int totalH = areaH;
		int h9 = 0;
		// Row height is at least 60; for example, rowPadding 15 gives 45, which becomes 60, while
		// rowPadding 25 gives 75 + 4 = 79.
		if (rowPadding * 3 < 60) {
			h9 = 60;
		} else {
			h9 = rowPadding * 3 + 4;
		}
		// The list starts below the box and the right-hand button row: box height + 1, then one
		// button height (gap) + 1.
		GameData.GameUtil.setListRect(cityListName, new short[] {
				(short) contentRect[0],
				(short) (startY2 + boxHeight + 1 + gap + 1), (short) columnW,
				(short) totalH });
		int length = UnitTable.getActiveIds().length + UnitTable.getOwnedCount();
		for (int k5 = 0; k5 < length; k5++) {
			GameData.GameUtil.addRow(cityListName, h9);
		}
		activeTab = 2;
		// Clamps the previous page index to the new row count; for example, with 5 rows and
		// pageIndex 7, row 4 is selected. With 0 rows the index passed is -1.
		if (pageIndex > length - 1) {
			GameData.GameUtil.setSelected(cityListName, length - 1);
		} else {
			GameData.GameUtil.setSelected(cityListName, pageIndex);
		}
	}

	/**
	 * Computes the centred dialog frame and its inner rectangles, then fills the "info" list and
	 * its eight right-aligned buttons.
	 */
	public static void initInfoPanel() {
		int resHeight = BaseRes.getResHeight(1876, 0);
		short[] size = GameDialogUi.dialogSize();
		short dialogW = size[0];
		short dialogH = size[1];
		// Example: on an 800x480 screen with a 600x400 dialog, colorTable is {100, 40, 600, 400},
		// cancelFrame is {110, 75, 580, 330}, and with resHeight 20 contentRect is {115, 100, 570,
		// 300}.
		colorTable = new short[] { (short) ((screenWidth - dialogW) / 2), (short) ((screenHeight - dialogH) / 2),
				(short) dialogW, (short) dialogH };
		cancelFrame = new short[] { (short) (colorTable[0] + 10), (short) (colorTable[1] + 35),
				(short) (colorTable[2] - 20), (short) (colorTable[3] - 70) };
		contentRect = new short[] { (short) (cancelFrame[0] + 5), (short) (cancelFrame[1] + resHeight + 5),
				(short) (cancelFrame[2] - 10), (short) (cancelFrame[3] - resHeight - 10) };
		contentRect = new short[] { (short) (cancelFrame[0] + 5), (short) (cancelFrame[1] + resHeight + 5),
				(short) (cancelFrame[2] - 10), (short) (cancelFrame[3] - resHeight - 10) };
		cursor = RoleData.tier;
		String[] btnNames = { "inforank", "infoCheckAchi", "infoCheckAchiName", "infocheck1", "infocheck2",
				"infocheck3", "infoaccess", "infomana" };
		short[][] btnIcons = { { 2891, 2891 }, { 2545, 2545 }, { 2545, 2545 }, { 2545, 2545 }, { 2545, 2545 },
				{ 2545, 2545 }, { 2545, 2545 }, { 2823, 2823 } };
		int rowH = DrawHelper.buttonHeight(8);
		int btnW = unitSize * 2 + 40;
		GameData.GameUtil.resetList("info");
		short[] listRect = new short[] { contentRect[0], contentRect[1], contentRect[2], contentRect[3] };
		if (GameData.GameUtil.setListRect("info", listRect) == 0) {
			// LayoutHelper.addRowStep returns the next row index, and the loop ends once that
			// value reaches 11.
			for (int row = 0; row < 11; row = LayoutHelper.addRowStep(rowH, 6, "info", row, 1)) {}
		}
		ButtonUi.CacheManager.clearButtons();
		for (int n = 0; n < 8; n++) {
			if (n == 0) {
				ButtonUi.CacheManager.createButton(btnNames[n], 8, btnIcons[n][0], btnIcons[n][1], "", btnW);
			} else {
				ButtonUi.CacheManager.createButton(btnNames[n], 8, btnIcons[n][0], btnIcons[n][1], "", btnW);
			}
		}
		// The buttons are placed only when preparePanel returns 0.
		if (GameData.GameUtil.preparePanel("info") == 0) {
			for (int n = 0; n < 8; n++) {
				// buttons sit right-aligned next to rows 4 and below
				GameData.GameUtil.addButtonAt("info", btnNames[n],
						LayoutMath.endX(contentRect[0], contentRect[2], -10, btnW),
						GameData.GameUtil.rowY("info", n + 4) + contentRect[1]);
			}
		}
		GameData.GameUtil.setSelected("info", 1);
	}

	/**
	 * Same frame layout as layoutRewardList, but it fills the "treasure" list with one 60-pixel
	 * row per treasure item id and stores its button rectangles in headRect, treasureRightRect and
	 * cityRect.
	 */
	public static void initTreasurePanel() {
		int resHeight = BaseRes.getResHeight(2005, 0);
		int gap = DrawHelper.buttonHeight(8);
		areaW = contentRect[2];
		boxHeight = resHeight * 2 + 12;

		areaH = ResLayout.subtractThree(contentRect[3], rowPadding, gap, boxHeight);
		int startY = contentRect[0] + contentRect[2];
		int b2W = unitSize * 2 + 40;
		int treasureW = unitSize * 2 + 60;

		int bottom = rowPadding;
		int startY2 = contentRect[1] + bottom;
		headRect = new short[] {
				(short) (startY - b2W - 5),
				(short) AppCore.TextMetrics.centerOffset(boxHeight, gap, 2, startY2),
				(short) b2W, (short) DrawHelper.buttonHeight(8) };
		treasureRightRect = new short[] { (short) (startY - treasureW),
				(short) (startY2 + boxHeight + 1), (short) treasureW,
				(short) DrawHelper.buttonHeight(8) };
		cityRect = new short[] { (short) (contentRect[0] - 3),
				(short) (cancelFrame[1] + cancelFrame[3] + 3), (short) treasureW,
				(short) DrawHelper.buttonHeight(8) };
		armyTabRect = new short[] { headRect[0], (short) (colorTable[1] + 10),
				(short) b2W, (short) DrawHelper.buttonHeight(8) };

		// The selection is read before resetList so it can be restored after the rows are rebuilt.
		int savedIndex = GameData.GameUtil.getSelected("treasure");
		GameData.GameUtil.resetList("treasure");
		int totalH = areaH;
		GameData.GameUtil.setListRect("treasure", new short[] {
				(short) contentRect[0],
				(short) (startY2 + boxHeight + 1 + gap + 1),
				(short) (contentRect[2] - 10), (short) totalH });

		int h9 = 60; // 每项宝物高度

		int length = SoldierData.BagConfig.treasureItemIds.length;
		for (int k5 = 0; k5 < length; k5++) {
			GameData.GameUtil.addRow("treasure", h9);
		}
		treasureTab = 2;
		// The old selection is restored only in treasure-data mode, clamped to the last row; for
		// example, savedIndex 9 with 4 items selects row 3.
		if (useTreasureData) {
            if (savedIndex > length - 1) {
                GameData.GameUtil.setSelected("treasure", length - 1);
            } else {
                GameData.GameUtil.setSelected("treasure", savedIndex);
            }
        }
	}

	/**
	 * Sends request 4898 for the current city's traits and then lays out the two bottom buttons.
	 */
	public static void sendCityTraitRequest() {
		// With flag 43, the city id and name are taken from SupportPanel before the request is
		// built.
		if (infoTypeFlag == 43) {
			cityId = SupportPanel.startTime;
			cityName = SupportPanel.titleText;
			String statusText = SupportPanel.statusText;
		}
		long l = cityId;
		String descKv = CityData.getCityKey(l);
		int width = SupportPanel.screenWidth;
		String key = "reqCityTraitInfo";
		BaseIO.openDos(key);
		// The packet is a marker byte followed by either the city key string (marker 1), when
		// CityData has one for this id, or the raw long id (marker 0).
		if (descKv != null) {
			BaseIO.writeByte(key, (byte) 1);
			BaseIO.writeUTF(key, descKv);
		} else {
			BaseIO.writeByte(key, (byte) 0);
			BaseIO.writeLong(key, l);
		}
		byte[] data = BaseIO.dos2DataArray(key);
		BaseIO.closeDos(key);
		GameData.GameUtil.sendRequest((short) 4898, data);
		int i = DrawHelper.buttonWidth(40);
		int j = DrawHelper.buttonHeight(40);
		// portraitRect sits at the panel's left edge, and rightButtonRect is right-aligned, both
		// on the dialog's bottom line.
		portraitRect = new int[] { GameDialogUi.panelRect[0], GameDialogUi.bottomY, i, j };
        rightButtonRect = new int[] {
        		GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - i,
				GameDialogUi.bottomY, i, j };
		isInfoPanel = false;
	}

	/**
	 * Keeps the drop parameters in static fields so they outlive this call, then shows a
	 * confirmation whose wording depends on type. Type 0 uses the count and the item name from
	 * paramA cast to int; any other type describes paramA through UnitTable. paramB is only
	 * stored.
	 */
	public static void showDropConfirm(int type, long paramA, int count, long paramB) {
		dropType = type;// 舍弃类型 0: 舍弃道具, 1: 舍弃装备
		dropParamA = paramA;// 道具或装备
		dropCount = count;// 舍弃数量
		dropParamB = paramB;
		String text;
		if (type == 0) {
			// 确认舍弃道具
			text = GameData.GameUtil.getText(1824, "re_\u63d0\u793a\u4e22\u5f03\u9053\u5177", new String[][] { { "\u6570\u91cf", android.support.v13.app.a_2.d(count, "") }, { "\u9053\u5177", GameData.GameUtil.getItemName((int) paramA) } });
		} else {
			// 确认舍弃装备
			text = GameData.GameUtil.getText(1825, "re_\u63d0\u793a\u4e22\u5f03\u88c5\u5907", new String[][] { { "\u88c5\u5907", UnitTable.getTypeDesc(paramA) } });
		}
		DrawHelper.showConfirm(text, 0);
	}

	/**
	 * Rebuilds the "treasureList" frame with six icon tabs, a refresh button at the bottom left
	 * and a return button placed by TextUtil2. The scroll position is kept across the rebuild.
	 */
	public static void initTreasureList() {
		String[] btnNames = { "up", "page", "down", "return", "refresh" };
		int resHeight = BaseRes.getResHeight(1876, 0);
		int listX = DrawHelper.panelX + 5;
		int listY = DrawHelper.panelY + resHeight + 5;
		int listW = DrawHelper.panelW - 15;
		int listH = DrawHelper.panelH - resHeight - 10;
		treasureRect = new short[] { (short) listX, (short) listY,
				(short) listW, (short) listH };
		GameData.GameUtil.getText(1395, "di_\u5168\u90e8", null);
		GameData.GameUtil.getText(1651, "di_\u5b9d\u7269", null);
		GameData.GameUtil.getText(1650, "di_\u52a0\u901f", null);
		GameData.GameUtil.getText(1649, "di_\u751f\u4ea7", null);
		GameData.GameUtil.getText(660, "di_\u5b9d\u7bb1", null);
		GameData.GameUtil.getText(1809, "di_\u6807\u9898\u4efb\u52a1", null);

		// The scroll index is saved before releaseList and resetList clear the list, and it is
		// restored at the end; -1 is treated as 0.
		int iFLIndex = GameData.GameUtil.getScrollIndex("treasureList");
		GameData.GameUtil.releaseList("treasureList");
		GameData.GameUtil.resetList("treasureList");
		GameData.GameUtil.setFrameRect("treasureList", new short[] {
				(short) DrawHelper.panelX, (short) DrawHelper.panelY,
				(short) DrawHelper.panelW, (short) DrawHelper.panelH });
		// Needs at least six entries in iconPairs.
		for (int i = 0; i < 6; i++) {
			// 左上图标内容
			GameData.GameUtil.addTab("treasureList", iconPairs[i], null);
		}

		ButtonUi.CacheManager.clearButtons();

		GameData.GameUtil.createPanel("treasureList", false);
		String s9 = "\u5237\u65b0";
		int j5 = 4;
		int j6 = 8;
		ButtonUi.CacheManager.createButton(btnNames[j5], j6, 2574, 2574, s9, counter2);
		int k16 = 3;
		int k17 = 2547;
		String s10 = "";
		int i10 = counter2;
		int l16 = 8;
		ButtonUi.CacheManager.createButton(btnNames[k16], l16, k17, k17, s10, i10);
		int i17 = GameData.GameUtil.preparePanel("treasureList");
		if (i17 == 0) {
			int btnX = listX;
			// The button row sits 5 pixels above the bottom of the panel.
			int btnY = DrawHelper.panelY + DrawHelper.panelH - 5 - buttonHeight;
			int btnW = DrawHelper.panelW - 10;

			int btnGap = LayoutMath.gapBetween(counter2, 4, btnW, 3);

			GameData.GameUtil.addButtonAt("treasureList", btnNames[j5],
					btnX + 5, btnY);

			TextUtil2.placeButtons(counter2, btnGap, 3, btnX,
					"treasureList", btnNames[k16], btnY);
		}

		// The list height is cut by 15 plus buttonHeight so the rows end above the button row.
		GameData
				.GameUtil.setListRect(
						"treasureList",
						new short[] {
								treasureRect[0],
								treasureRect[1],
								treasureRect[2],
								(short) (treasureRect[3] - 5 - 10 - buttonHeight) });
		listFocus = -1;
		// claimStep is reset only when no drop is in progress, so a running drop sequence keeps
		// its step.
		if (!isDropping) {
			claimStep = 0;
		}
		if (iFLIndex == -1) {
			iFLIndex = 0;
		}

		GameData.GameUtil.setScrollIndex("treasureList", iFLIndex);
	}

	/**
	 * Lays out the text body and the bottom buttons of the item detail panel. The button row y2 is
	 * derived from contentTop and contentHeight; the text starts 10 pixels lower than that
	 * calculation's base.
	 */
	public static void openInfoPanel(String text, boolean flag) {
		infoMode = flag;
		flagL2 = false;
		int b2W = unitSize * 2 + 40;
		int treasureW = unitSize * 2 + 40;

		int contentY = DrawHelper.contentTop;
		int contentHeight = BaseRes.getResHeight(2933, 0);
		int m = contentHeight + contentY;
		int h6 = DrawHelper.contentHeight / 4;
		int k = ResLayout.dividedSumOffset(9, h6, 2, m);
		int scale = 3;
		int resH = 4;
		int scroll = LayoutHelper.scaledOffset(DrawHelper.contentHeight, scale, resH, k) - DrawHelper.buttonHeight(9);
		int w = 3;
		int y2 = ResLayout.resHeightOffset(2933, 0, scroll, w);

        m = DrawHelper.contentTop + 10;
		contentHeight = BaseRes.getResHeight(2933, 0);
		m = contentHeight + m;
		h6 = DrawHelper.contentHeight / 4;
		int textTop = ResLayout.dividedSumOffset(9, h6, 2, m);
		int buttonH = DrawHelper.buttonHeight(8);
		infoText = text;
		int btnY = y2 - 3;
		cityLevels = new int[] {
				LayoutMath.rightX(DrawHelper.panelX, DrawHelper.panelW, treasureW, -5),
				btnY,
				treasureW, buttonH };
		int panelX = DrawHelper.panelX;
		// Because b2W equals treasureW, this reduces to panelX + (panelW - treasureW) / 2, which
		// centres the button; for example, panelX 20, panelW 760 and width 120 give (120 + 40 +
		// 760 - 240) / 2 = 340.
		bodyRect = new int[] {
				(b2W + panelX + panelX + DrawHelper.panelW
						- treasureW - treasureW) / 2,
				btnY,
				treasureW,
				buttonH };

		int selIndex = GameData.GameUtil.getSelected("treasure");
		// With no selection (a negative index), the first item is used.
		if (selIndex < 0) {
			selIndex = 0;
		}
		int expiry = GameData
				.GameUtil
				.getItemKind(useTreasureData ? (int) SoldierData.BagConfig.treasureItemIds[selIndex]
						: (int) treasureIds[selIndex]);
		// Kind 1 enables a third, left-aligned button (backRect) and sets flagL2.
		if (expiry == 1) {
			flagL2 = true;
			backRect = new int[] { DrawHelper.panelX + 5, btnY,
					treasureW,
					buttonH };
		}
		// lineStart is 1 only when both flagL2 and flagL1 are set.
		if (flagL2 && flagL1) {
			lineStart = 1;
		} else {
			lineStart = 0;
		}
		ButtonUi.CacheManager.createTextBox(footerText);
		short[] box = new short[4];
		box[0] = (short) (DrawHelper.panelX + 5);
		box[1] = (short) textTop;
		int boxRight = BaseUtil.getScreenW() - 10;
		box[2] = (short) android.support.v13.app.a_2.a(DrawHelper.panelX, 2, boxRight, -10);
		// The text box ends 5 pixels above the button row.
		box[3] = (short) (y2 - DrawHelper.contentTop - 10 - buttonH - 5);
		ButtonUi.CacheManager.setTextBoxRect(footerText, box);

		int lineCount = 0;
		int textScreenWidth = BaseUtil.getScreenW();
		String text2 = "\n" + infoText;
		int textWidth = textScreenWidth - 10 - DrawHelper.panelX * 2 + 5;
		// The leading newline reserves one extra line, and 35 pixels are added to the measured
		// height for the scrollable box size.
		lineCount = DrawHelper.textHeight(text2, textWidth);
		ButtonUi.CacheManager.setTextBoxSize(footerText, box[2], lineCount + 35);
	}

	/**
	 * The task text and the bag data are read in the order they appear in the reply, before popup
	 * kind 7 is opened with the text.
	 */
	public static void onTaskRead(String name) {
		String taskText = BaseIO.readUTF(name);
		SoldierData.BagConfig.readBagData(name);
		DrawHelper.waiting = false;
		popupKind = 7;
		int f = 3293;
		setPopup(taskText, (short) f, null, null, (short) 8897, true);
	}

	/**
	 * Reads the result byte and the message. Only result 0 carries a third field, the new base
	 * name, which is stored in RoleData.baseName and placed into the first dialog line. The
	 * message is shown as a tip in every case.
	 */
	public static void onCityNameRead(String name) {
		DrawHelper.waiting = false;
		byte f = nameResult = BaseIO.readByte(name);
        String rs_file = BaseIO.readUTF(name);
        if (f == 0) {
			// 重命名基地
			String keyword = "re_\u63d0\u793a\u57fa\u5730\u540d";
			String dialogText = GameData.GameUtil.getText(1817, keyword, new String[][] { { "\u57fa\u5730\u540d", RoleData.baseName = BaseIO.readUTF(name) } });
            GameData.GameUtil.dialogLines[0] = dialogText;
        }

		DrawHelper.showTip(rs_file);
	}

	/**
	 * Loads the role data from the reply, refreshes the status display and clears hasNotified.
	 */
	public static void onRefreshRead(String name) {
		loadRoleData(name);
		refreshRoleStatus();
		hasNotified = false;
	}

	/**
	 * roleId is widened to a long, while the other values are narrowed; for example, shortValue
	 * 70000 is sent as 4464.
	 */
	public static void sendRoleStatusSet(int roleId, int shortValue, int byteValue, int intValue) {
		String key = "reqRoleStatusSet";
		BaseIO.openDos(key);
		BaseIO.writeLong(key, roleId);
		BaseIO.writeShort(key, (short) shortValue);
		BaseIO.writeByte(key, (byte) byteValue);
		BaseIO.writeInt(key, intValue);
		byte[] data = BaseIO.dos2DataArray(key);
		BaseIO.closeDos(key);
		GameData.GameUtil.sendRequest((short) 4418, data);
	}

	/**
	 * All four reply parts are read before branching so the stream is consumed in full. A non-zero
	 * code replaces the server message with local text; codes without a case (other than 6) show
	 * an empty tip. Only the success path clears DrawHelper.waiting here.
	 */
	public static void onItemResult(String name) {
		byte r0 = BaseIO.readByte(name);
		String s0 = BaseIO.readUTF(name);
		SoldierData.BagConfig.readBagData(name);
		loadRoleData(name);
		if (r0 != 0) {
			if (r0 == 1) {
				s0 = GameData.GameUtil.getText(905, "di_\u63d0\u793a\u9053\u5177\u4e0d\u8db3", null);
            } else if (r0 == 2) {
				s0 = GameData.GameUtil.getText(1830, "di_\u63d0\u793a\u5f00\u542f\u6761\u4ef6\u4e0d\u8db3", null);
            } else if (r0 == 4) {
				s0 = GameData.GameUtil.getText(1831, "di_\u63d0\u793a\u5f00\u542f\u5931\u8d25", null);
            } else if (r0 == 5) {
				// 联网超时
				s0 = GameData.GameUtil.getText(1129, "di_\u8054\u7f51\u8d85\u65f6", null);
			} else if (r0 == -1) {
				s0 = GameData.GameUtil.getText(1832, "di_\u63d0\u793a\u6ca1\u6709\u6307\u5b9a\u6548\u679c", null);
			} else if (r0 == -2) {
				s0 = GameData.GameUtil.getText(1859, "di_\u63d0\u793a\u62e5\u6709\u72b6\u6001", null);
			} else if (r0 != 6) {
				// code 6 shows the server's own message
				s0 = "";
            }
            DrawHelper.showTip(s0);
        } else {
        	DrawHelper.waiting = false;
        }
    }

	public static void sendUseItem(int type, long itemId, int count, long extra) {
		// Remembered so onUseResult can choose which view to rebuild when the reply arrives.
		useItemType = type;
		String key = "reqUseItem";
		BaseIO.openDos(key);
		BaseIO.writeByte(key, (byte) type);
		BaseIO.writeLong(key, itemId);
		BaseIO.writeInt(key, count);
		BaseIO.writeLong(key, extra);
		byte[] data = BaseIO.dos2DataArray(key);
		BaseIO.closeDos(key);
		GameData.GameUtil.sendRequest((short) 4355, data);
	}

	/**
	 * The status byte is read and discarded; only the message and the bag data are used.
	 */
	public static void onUseResult(String name) {
		BaseIO.readByte(name);
		String msg = BaseIO.readUTF(name);
		SoldierData.BagConfig.readBagData(name);
		if (active) {
			DrawHelper.waiting = false;
			DrawHelper.showMessage(msg, 1);
			// The depot page changes only when counter is 0.
			if (counter == 0) {
				DepotManagePage.changePage();
            }
        } else {
			// Type 0 rebuilds the treasure view. In list mode the selection is saved to
			// treasureListIndex before the rebuild; panel mode restores its own selection inside
			// initTreasurePanel.
			if (useItemType == 0) {
				if (!useTreasureData) {
					treasureListIndex = GameData.GameUtil.getSelected("treasureList");
					refreshTreasureList();
					initTreasureList();
				} else {
					initTreasurePanel();
				}
			} else {
				reloadItems();
				layoutRewardList();
                // Other types reload the items and re-lay the reward list, then set kAction to 6
                // in browse mode or 0 otherwise.
                if (browseMode) {
					kAction = 6;
                } else {
					kAction = 0;
                }
            }
            DrawHelper.waiting = false;
            DrawHelper.showMessage(msg, 1);
        }
    }
}
