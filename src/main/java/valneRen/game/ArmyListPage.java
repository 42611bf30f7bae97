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

public class ArmyListPage {
	public static int state;

	public static short[] cellBuffer;
	public static int screenWidth = BaseUtil.getScreenW();

	static {
		// screen height is queried here but not stored
		BaseUtil.getScreenH();
	}

	public static final int dialogX = BasePaint.getFontHeight();
	/**
	 * Scales 5 units per 240 of screen width, so a 480-wide screen gives 10.
	 */
	public static int buttonLeft = (screenWidth * 5) / 240;
	public static final int centerX = DrawHelper2.scaleY(8);
	public static String[] buttonLabels;
	public static int hoverIndex = 0;
	public static boolean alertOn;
	public static int itemGap;
	public static int guanzhuCount;
	public static short[] adjustButtonRect;
	public static int menuTop = 0;
	public static short cellSize;
	public static int pageCount;
	public static int pageIndex2 = -1;
	public static int counter;
	public static int fullPageCount;

	public static long[] armyIds2;
	public static int attackFlag;

	public static void layoutMenu() {
		int scaleY = DrawHelper2.scaleY(41);
		state = 0;
		prepareLayout();

		bottomButtonRect = new short[] { (short) (panelBounds[0] + 25),
				(short) LayoutMath.alignVertical(
						panelBounds[1],
						panelBounds[3],
						-15,
						scaleY),
				(short) DrawHelper2.scaleX(40),
				(short) scaleY
		};
		armyNames = new short[] {
				(short) LayoutMath.offsetFromEdge(
						40,
						panelBounds[0] + panelBounds[2],
						-25),
				bottomButtonRect[1], (short) DrawHelper2.scaleX(40), (short) scaleY
		};
		int contentLeft = ScreenLayout.contentLeft();
		int w = BaseRes.getResWidth(10250, 0);
		armyPos = new short[] {
				(short) LayoutUtil.alignHorizontal(
						panelBounds[2],
						contentLeft,
						2, panelBounds[0]),
				(short) ((armyNames[3] - BaseRes.getResHeight(10250, 0)) / 2 + armyNames[1]),
				(short) contentLeft, (short) ScreenLayout.contentTop()
		};
		// The left image is placed 10 pixels left of armyPos. The right image below is placed 10
		// pixels right of it, at the same size.
		armyRects = new short[] {
				(short) (armyPos[0] - w - 10), armyPos[1], (short) w, (short) BaseRes.getResHeight(10250, 0)
		};
		armyPoints = new short[] { (short) (armyPos[0] + armyPos[2] + 10),
				armyPos[1], armyRects[2], armyRects[3] };

		sortMode = -1;
		CityBattleScreen.beginPanel("menu");
		CityBattleScreen.addTab("menu", new short[] {
				baseMenuRect[0],
				baseMenuRect[1],
				baseMenuRect[2],
				baseMenuRect[3]
		});
		for (int i = 0; i < layoutTable.length; i++) {
			CityBattleScreen.addPageEntryEx(
					"menu",
					layoutTable[i],
					"",
					false,
					(byte) 43);
		}
		// updatePaging needs cellBuffer to be set already. The page state is reset only after the
		// entries are added.
		updatePaging();
		pageStatus = 0;
		menuIndex = -1;

		HdRenderer.refreshFrame();
	}

	public static final short[][] layoutTable = {
			{ 3450, 3449 }, { 2275, 2274 }, { 2166, 2165 }, { 2255, 2254 }
	};

	public static byte sortMode = -1;

	public static void layoutAdjust() {
		int buttonSize = DrawHelper2.scaleX(40);
		int bottomY = ScreenLayout.bodyRect[4]
				+ ScreenLayout.bodyRect[5] - 5 - DrawHelper2.scaleY(48);
		int leftX = ScreenLayout.bodyRect[0] + 40;
		int rightX = LayoutMath.gridPosition(
				ScreenLayout.bodyRect[0],
				ScreenLayout.bodyRect[2],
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
		adjustInfoRect =
			new short[] {
					(short) (ScreenLayout.bodyRect[0] + ScreenLayout.bodyRect[2]
							- buttonSize),
					(short) ScreenLayout.footerY,
					(short) buttonSize, (short) DrawHelper2.scaleY(40)
			};

		// -1 stays as the result unless the named entry in table 6 has state 0.
		commandTime = -1;
		byte skillState = -1;
		int imdex = 0;
		// The selected tab feeds the lookup only in menu 2; every other menu uses index 0.
		if (menuIndex == 2) {
			imdex = selectedIndex2 > 0 ? selectedIndex2 : 0;
		}
		String sName = BattleData.lookupValue(imdex, armyIndexCur);
		long[][] dataLongs = CityBattleScreen.dataLongs;
		int rowCount = dataLongs == null ? 0 : dataLongs.length;
		// Table 6 is read only when it exists. A missing name leaves skillState at -1.
		if (6 < rowCount) {
			int length = dataLongs[6] == null ? 0 : dataLongs[6].length;

			for (int i = 0; i < length; i++) {
				if (CityBattleScreen.dataNames[6][i].equals(sName)) {
					skillState = CityBattleScreen.byteTableC[6][i];
					break;
				}
			}
		}
		if (skillState == 0) {
			commandTime = CityBattleScreen.findSkillCost(
					6,
					sName);
		}

	}

	public static int lineGap = 3;
	public static int pageSize;
	public static String labelNormal = "strong";
	public static String hintText = "weak";
	public static String labelRecall = "wall";
	public static String labelMove = "strongPro";
	public static String labelCancel = "Popreturn";

	public static int defaultButtonHeight;
	public static int buttonY;
	public static int buttonHeight;
	public static String adjustIlluKey = "adjustIllu";
	public static short bufferSize = 0;
	public static byte cursor;
	public static int guanzhuRowHeight;
	public static int rowOffset;
	public static int[] sizes;
	public static int buttonWidth;
	public static int maxPages = -1;
	public static String catalogTag = "warnInsideCommand";
	public static int selectedIndex2;
	public static long[] armyIds;
	public static long[] armyTimeouts;
	public static String[] itemNames;
	public static int itemPower;
	public static int pageIndex;
	public static int selectedIndex;
	public static byte actionType;
	public static String titleText;
	public static String adjustKey2 = "adjust";
	public static String adjustKey3 = "adjust";
	public static long commandTime;
	public static byte[] commandTypes;
	public static long armyKey;

	public static String adjustKey = "adjust";
	public static long armyIdSelected;
	public static byte navButton;
	public static byte navButton1;

	public static int[] itemLevels;
	public static int stateDetach = 1;
	public static int stateWatch = 2;

	public static boolean forceFlag = false;

	/**
	 * The row height is set up before showWarnPanel, which divides by it. pendingRequestId is
	 * reset before stateCode changes and the status request goes out.
	 */
	public static void openList(int batteryId, boolean byPage) {
		short[][] rows = BattleData.getRows(2);
		if (rows == null) {
			itemCount = 0;
		} else {
			itemCount = (short) (rows.length);
		}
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
		NetState.pendingRequestId = -1;
		GameState2.stateCode = 1;
		NetState.sendStatusRequest(6);
	}

	public static short defendEnabled;
	public static byte armyCallFlag;

	public static void updatePaging() {
		if (BattleData.rows == null) {
			guanzhuCount = 0;
		} else {
			guanzhuCount = BattleData.rows.length;
		}
		// The 40 floor is applied before the 3 * lineGap padding, so a cell is never shorter than
		// 49.
		cellSize = (short) (BasePaint.getFontHeight() * 2);
		if (cellSize < 40) {
			cellSize = 40;
		}
		cellSize = (short) (cellSize + lineGap * 3);
		itemGap = 5;
		// Rows per page: cellBuffer[3] must be at least cellSize + 5, or pageCount is 0 and the
		// divisions below throw ArithmeticException. Example: font height 16 gives cellSize 49;
		// with cellBuffer[3] = 300, pageCount = 300 / 54 = 5.
		pageCount = cellBuffer[3] / (cellSize + itemGap);
		// The leftover height is shared out as even gaps above, between and below rows. Example:
		// (300 - 5 * 49) / 6 = 9.
		itemGap = (cellBuffer[3] - cellSize * pageCount) / (pageCount + 1);
		int i;
		if (guanzhuCount == 0) {
			counter = 1;
		} else {
			// Rounds up: 12 rows at 5 per page give 3 pages. An empty list still counts as one
			// page.
			counter = guanzhuCount / pageCount
					+ (guanzhuCount % pageCount == 0 ? 0 : 1);
		}
		// -1 means no page has been chosen yet. Any other value is kept but clamped to the last
		// page when the list shrinks.
		if (pageIndex2 == -1) {
			pageIndex2 = 0;
		} else if (pageIndex2 + 1 >= counter) {
			pageIndex2 = counter - 1;
		}
		// fullPageCount is the number of rows on the last page. 12 rows at 5 per page give 2, 10
		// rows give 5, and 0 rows give 0.
		if (guanzhuCount % pageCount == 0) {
			i = guanzhuCount > pageCount ? pageCount : guanzhuCount;
		} else {
			i = guanzhuCount % pageCount;
		}
		fullPageCount = i;

	}

	public static void updateTypePaging() {
		if (BattleData.getRows(1) == null) {
			armyId = 0;
		} else {
			armyId = (short) (BattleData.getRows(1).length);
		}
		cellSize = (short) (dialogX * 2);
		if (cellSize < 40) {
			cellSize = 40;
		}
		cellSize = (short) (cellSize + lineGap * 3);
		itemGap = 5;
		pageCount = cellBuffer[3] / (cellSize + itemGap);
		itemGap = (cellBuffer[3] - cellSize * pageCount) / (pageCount + 1);
		// This always restarts at the first page, unlike updatePaging, which keeps the current
		// page.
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

	}

	public static void updateZPaging() {
		if (BattleData.getRows(3) == null) {
			defendEnabled = 0;
		} else {
			defendEnabled = (short) (BattleData.getRows(3).length);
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

	}

	public static void loadGuanzhuList() {
		int width = LayoutMath.computeSpan(360, 2);
		int height = LayoutMath.computeGap(400, 2);
		sizes = new int[] { width, height, 360, 400 };
		guanzhuRowHeight = 50;
		int columnGap = 10;
		int listX = width + columnGap;
		int listY = height + columnGap;
		armyIcons =
			new short[] { (short) listX, (short) listY, (short) 340, (short) 380 };
		CityBattleScreen.beginList("guanzhuItemList");
		ButtonDrawer.setCommandVisible("guanzhuCommandList", true);
		CityBattleScreen.addList("guanzhuItemList", armyIcons);
		ButtonDrawer.getCommandState("guanzhuCommandList");
		armyTimeouts = CityBattleScreen.getSlotIds(6);

		int length = armyTimeouts == null ? 0 : armyTimeouts.length;
		itemNames = new String[length];
		buttonLabels = new String[length];
		itemLevels = new int[length];
		commandTypes = new byte[length];

		// The remove buttons sit 100 pixels in from the right edge of the 340-wide list.
		int buttonX = listX + 340 - 100;

		for (int i = 0; i < length; ++i) {
			itemNames[i] = CityBattleScreen.getItemText(
					6,
					armyTimeouts[i]);

			int labelIndex = CityBattleScreen.indexOfItem(
					6,
					armyTimeouts[i]);
			buttonLabels[i] = labelIndex >= 0
					? CityBattleScreen.dataTextB[6][labelIndex]
					: "";

			int typeIndex = CityBattleScreen.indexOfItem(
					6,
					armyTimeouts[i]);
			// An unknown item gets type -1, which takes the non-zero image and the 22 height.
			commandTypes[i] = typeIndex >= 0
					? CityBattleScreen.byteTableC[6][typeIndex]
					: (byte) -1;

			itemLevels[i] = CityBattleScreen.getLevelByte(
					6,
					armyTimeouts[i]);

			CityBattleScreen.setRowHeight("guanzhuItemList", guanzhuRowHeight);

			String btnName = "guanzhuRemove_btn_" + i;
			int pngId = commandTypes[i] == 0 ? 12936 : 12908;
			int btnH = commandTypes[i] == 0 ? 27 : 22;

			ButtonDrawer.setButtonSize(btnName, btnH, pngId, pngId);
			ButtonDrawer.addButton(
					"guanzhuCommandList",
					btnName,
					buttonX,
					listY + i * guanzhuRowHeight + (guanzhuRowHeight - 25) / 2);

		}

	}

	/**
	 * Request layout is: byte 7, long timeout, short i, short i2. i and i2 are cut to 16 bits. The
	 * pending flag stays set until onArmyDataLoaded clears it.
	 */
	public static void sendArmyAction(int batteryId, long timeout, int i, int i2) {
		armyRequestPending = true;
		pendingArmyType = batteryId;
		BaseIO.openDos("reqArmyAction");
		BaseIO.writeByte("reqArmyAction", (byte) 7);
		BaseIO.writeLong("reqArmyAction", timeout);
		BaseIO.writeShort("reqArmyAction", (short) i);
		BaseIO.writeShort("reqArmyAction", (short) i2);
		byte[] data = BaseIO.dos2DataArray("reqArmyAction");
		BaseIO.closeDos("reqArmyAction");
		CityBattleScreen.registerPending((short) 0x1600, data);
		DrawHelper2.showMessage(
				CityBattleScreen.localize(1, "di_联网军情获取", null));
	}

	public static String armyIdDetach = "";

	public static int stateArmyList;

	public static int stateStop;

	public static short[] adjustRect;

	public static short[] adjustInfoRect;

	public static int tileX;

	public static long armyIdWatch;

	public static int tileY;

	public static String targetName;

	public static boolean armyRequestPending = false;

	public static int pendingArmyType;

	public static byte pageStatus;
	public static byte menuIndex;
	public static byte armyIndex;
	public static short armyId;
	public static byte sortMode4;

	public static void onArmyDataLoaded(String returnName) {
		armyRequestPending = false;
		BattleData.clearRecord(returnName);
		DrawHelper2.busyFlag = false;
		// Only type 0 replies redo the paging, because updatePaging reads the shared
		// BattleData.rows.
		if (pendingArmyType == 0) {
			updatePaging();

		}
	}

	public static short armyIndexCur;

	/**
	 * Tab i > 0 reads row set i + 3, and tab 0 reads set 2. A fetch is sent when that set is
	 * absent or needsLoad is true. With odd set, the fetch starts at pageIndex / 10 and asks for
	 * rowOffset rows; otherwise it asks for the first 20.
	 */
	public static void showWarnPanel(int i, boolean needsLoad, boolean odd) {
		int batteryId = 2;
		if (i > 0) {
			batteryId = i + 3;
			if (BattleData.getRows(batteryId) == null || needsLoad) {
				int pageIndex1 = 0;
				int count1 = 20;
				if (odd) {
					pageIndex1 = pageIndex / 10;
					count1 = rowOffset;
				}
				navButton = -1;
				sendArmyFilter(i, pageIndex1, count1);

			}
		}

		short[][] rows = BattleData.getRows(batteryId);
		if (rows == null) {
			itemCount = 0;
		} else {
			itemCount = (short) (rows.length);
		}
		defaultButtonHeight = cellBuffer[3] - 50;
		selectedIndex2 = i;
		if (selectedIndex2 == 0 || selectedIndex2 == 2) {
			int startX = LayoutUtil.alignHorizontal(
					cellBuffer[2],
					80,
					2,
					cellBuffer[0]);

			int startY = cellBuffer[1] + cellBuffer[3] - 40;
			startY = startY + (40 - DrawHelper2.scaleY(8)) / 2;
			markerPos = new int[] { startX, startY, 80, HdRenderer.scaleHeight(22) };
			// Tabs 0 and 2 keep a further 40 pixels at the bottom for the marker row, so fewer
			// rows fit on each page.
			defaultButtonHeight = cellBuffer[3] - 55 - 40;
		}
		itemGap = 5;
		pageCount = defaultButtonHeight / (cellSize + itemGap);
		itemGap = (defaultButtonHeight - cellSize * pageCount) / (pageCount + 1);

		pageIndex2 = 0;
		if (itemCount == 0) {
			counter = 1;
		} else {
			counter = itemCount / pageCount
					+ (itemCount % pageCount == 0 ? 0 : 1);
		}

		if (itemCount % pageCount == 0) {
			fullPageCount = itemCount > pageCount ? pageCount : itemCount;
		} else {
			fullPageCount = itemCount % pageCount;
		}
		int x = cellBuffer[0] + 15;
		int y = cellBuffer[1] + 10;
		ButtonDrawer.setCommandVisible(catalogTag, true);
		// The three tab buttons are added only when the command state is not 2. They are placed 70
		// pixels apart from the panel's top-left inset.
		if (ButtonDrawer.getCommandState(catalogTag) != 2) {
			ButtonDrawer.getCommandState(catalogTag);

			String[] kur = new String[] {
					"warnInsideAll", "warnInsideDuishou", "warnInsideGuanzhu"
			};
			int jc = x;
			int jh = y;
			short[] sm = new short[] { 3125, 12906, 12907 };
			short[] sm2 = new short[] { 3125, 12906, 12907 };

			for (int j = 0; j < 3; j++) {
				ButtonDrawer.setButtonSize(kur[j], 4, sm[j], sm2[j]);
				ButtonDrawer.addButton(catalogTag, kur[j], jc, jh);
				jc += 70;
			}
		}
	}

	public static short[] bottomButtonRect;
	public static short[] armyNames;
	public static short itemCount;
	public static short[] armyPos;
	public static short[] armyRects;
	public static short[] armyPoints;
	public static short pageCommand = -1;

	public static short[] panelBounds;
	public static short[] baseMenuRect;
	public static short[] armyIcons;
	public static short[] listRect;
	public static short[] infoRect;
	public static short[] tipRect;
	public static short[] titleRect;
	public static int[] markerPos;
	public static String adReturnKey = "Adreturn";
	public static boolean activeFlag;
	public static boolean visibleFlag = true;
	public static byte modeFlag;
	public static byte tabIndex;
	public static byte filterType;
	public static byte listType;

}
