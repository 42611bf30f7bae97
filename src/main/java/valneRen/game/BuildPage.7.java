package valneRen.game;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.SoldierData.BagConfig;
import valneRen.data.DrawUtil;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.game.GameData.GameUtil;

public class BuildPage {
	public static int pageState;
	public static boolean needRefresh;
	public static int tabIndex;
	public static int listMode;
	public static int[] tabRect;
	public static int drawMode;
	public static int[] prevRect;
	public static int[] nextRect;
	public static long[] cityIds2;
	public static int[] closeRect;
	public static short[] titleRect;
	public static int[][][] slotGrid;
	public static long[] itemTimers;
	public static int[] headerRect;
	public static String[][][] tipTexts;
	public static short[][][] tipIcons;
	public static int[] availableUnits;
	public static short[][][] tipColors;
	public static int[] cancelRect;
	public static long[] pendingIds;
	public static int[] arrowUpRect;
	public static int[] buttonRects;
	public static int[] backRect;
	public static int[] confirmRect;
	public static int[] downRect;
	public static boolean hasItemList;
	public static byte subMode;
	public static long[] costValues;
	public static int stateRowH;
	public static int stateCount;
	public static int rowH;
	public static short[] pointerRect;
	public static int[] tabStates;
	public static String[] cityNames;
	public static byte[] slotFlags;
	public static String[] cityTypes;
	public static int[][] buildGrid;
	public static int activeIndex;
	public static byte[] buildingLevelGrid;
	public static byte actionCode2;
	public static int[] currentPop;
	public static int pageIndex;
	public static int[] slotLevels;
	public static int[] buildingSlots;
	public static int[] buildNeeds;
	public static byte[][] buildingFlags;
	public static byte tabCount;
	public static int[] buildingCounts;
	public static short hintId;
	public static byte sortMode;
	public static byte filterMode;
	public static int totalCount;
	public static int maxPage;
	public static int buttonHeight;
	public static long[] expelIds;
	public static int[] offsetList;
	public static int scrollOffset;
	public static String titleText;
	public static String[] labels;
	public static long lastTime;
	public static int requestState;
	public static byte[] prisonerTypes;
	public static boolean dirty;
	public static int rowCount;
	public static short[] prisonerRanks;
	public static int colCount;
	public static String[] tabNames;
	public static byte[] armyFlags;
	public static short[] iconIds;
	public static int[] costArray;
	public static String[] prisonerTitles;
	public static short[] iconFrames;
	public static int selectedCity;
	public static byte[] menuRectD;
	public static String[] prisonerDescs;
	public static short[] btnIcons;
	public static int scrollY;
	public static int listTop;
	public static int listBottom;
	public static final int fontH = BasePaint.getFontHeight();
	public static int screenH = BaseUtil.getScreenH();
	public static final int gapSm = BasePaint.getFontHeight();
	/**
	 * Integer 5/240 of screen width, so 480 gives 10.
	 */
	public static int cellW1 = BuildPage.screenW * 5 / 240;
	/**
	 * Integer 5/320 of screen height, so 640 gives 10.
	 */
	public static int cellH1 = BuildPage.screenH * 5 / 320;
	public static int cellW0 = 0;
	public static int rowH0 = 0;
	public static int colCount1 = 0;
	public static int topX = DrawHelper.scaleY(8);
	/**
	 * Twice cellW1 plus 60, so cellW1 10 gives 80.
	 */
	public static int cellW = BuildPage.cellW1 * 2 + 60;
	public static long fiefId = -1L;
	public static final short[][] iconPairs = { { 2200, 2201 }, { 2162, 2161 }, { 2197, 2196 }, { 2183, 2182 },
			{ 2283, 2282 }, { 2253, 2252 } };
	public static int busyControl = 0;
	public static int stepControl = 1;
	public static byte noControl = -1;
	public static byte freeControl = 1;
	public static byte seirizeControl = 2;
	public static boolean freeStatus = false;
	public static byte itemControl = -7;
	public static int selectedRow = 0;
	public static boolean loading = false;
	public static int activePanelTab = 0;
	public static boolean allSelected = false;
	public static byte[] emptyBytes = new byte[0];
	public static int waitTicks = 0;
	public static long pendingFiefId = -1L;

	public static void drawBuildList() {
		// The frame icon follows listMode, and in mode 0 it also depends on whether drawMode is 5.
		if (listMode == 0) {
			if (drawMode == 5) {
				GameDialogUi.drawMessageFrameIcon((short) 8319);
			} else {
				GameDialogUi.drawMessageFrameIcon((short) 8284);
			}
		} else if (listMode == 1) {
			GameDialogUi.drawMessageFrameIcon((short) 223);
		} else if (listMode == 2) {
			GameDialogUi.drawMessageFrameIcon((short) 8853);
		} else if (listMode == 3) {
			GameDialogUi.drawMessageFrameIcon((short) 8325);
		} else if (listMode == 4) {
			GameDialogUi.drawMessageFrameIcon((short) 8284);
		}
		DrawHelper.drawButton(availableUnits[0], availableUnits[1], 40, availableUnits[2], 2547, activePanelTab == 4);
		if (listMode == 4) {
			BaseRes.drawPng(1656, downRect[0], downRect[1], 0);
			DrawHelper.drawFrame(5, downRect[0] - 5, downRect[1] - 5, GameDialogUi.panelRect[2] - 10, 30);
			BasePaint.setColor(GameDialogUi.colors[1]);
			BasePaint.drawString("全选", downRect[0] + 30, downRect[1], 0);
			BasePaint.drawString("全选", downRect[0] + 30, downRect[1], 0);
			if (allSelected) {
				BaseRes.drawPng(1657, downRect[0], downRect[1], 0);
			}
			// emptyBytes may be null. Entries equal to 1 count as selected and are shown against a
			// fixed 10.
			int flagCount = emptyBytes == null ? 0 : emptyBytes.length;
			int selected = 0;
			for (int i = 0; i < flagCount; i++) {
				if (emptyBytes[i] == 1) {
					selected++;
				}
			}
			String selStr = android.support.v13.app.a_2.g("已选择封地", selected, "/10");
			LayoutMath.drawCentered(selStr, GameDialogUi.panelRect[2], 2, downRect[0], selStr, downRect[1], 0);
			DrawHelper.drawButton(confirmRect[0], confirmRect[1], 40, confirmRect[2], 2934, BaseInput.isPointerAction(1, confirmRect[0],
					confirmRect[1], confirmRect[2], confirmRect[3]));
		}
		if (hasItemList) {
			DrawHelper.drawButton(arrowUpRect[0], arrowUpRect[1], 40, arrowUpRect[2], 2612, BaseInput.isPointerAction(1, arrowUpRect[0],
					arrowUpRect[1], arrowUpRect[2], arrowUpRect[3]));
			DrawHelper.drawButton(cancelRect[0], cancelRect[1], 40, cancelRect[2], 2617, BaseInput.isPointerAction(1, cancelRect[0],
					cancelRect[1], cancelRect[2], cancelRect[3]));
			GameDialogUi.drawCountSpinner(buttonRects[2] / 2 + buttonRects[0], buttonRects[1], buttonHeight, maxPage);
		}
		if (listMode == 1 && drawMode == 3) {
			DrawHelper.drawButton(backRect[0], backRect[1], 40, backRect[2], 2546, activePanelTab == 1);
		}
		// The loading message takes priority over the empty-list message.
		if (GameUtil.listSize("itemlist") == 0 || loading == true) {
			DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10,
					GameDialogUi.panelRect[5] - 10);
			String text = loading == true ? GameUtil.text(53, "di_联网数据请求", null) : GameUtil.text(5, "di_列表为空", null);
			DrawHelper.drawText(text, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 13421772, 0, 0);
		} else {
			int[] delCmd = GameUtil.listRect("itemlist");
			int x = delCmd[0];
			int y = delCmd[1];
			int w = delCmd[2];
			int h = delCmd[3];
			int scrollH = delCmd[4];
			// 没有滚动条时列表加宽
			int addW = GameUtil.drawScrollBar("itemlist", x + w, y, h) ? 0 : 20;
			// The clip saved here is restored after the loop. Rows scrolled past the list rect are
			// cut off, and later drawing gets the old clip back.
			int[] hclip = BasePaint.getClip();
			BasePaint.setClip(x, y, w + addW, h);
			for (int i = 0; i < GameUtil.listSize("itemlist"); i++) {
				// Screen top of row i is its list offset minus the scroll, plus the list top. For
				// example, offset 120, scroll 80 and top 50 give 90.
				int itemTop = GameUtil.itemY("itemlist", i) - scrollH + y;
				DrawHelper.drawFrame(5, x, itemTop, w + addW, rowH);
				if (selectedRow == i && activePanelTab == 0) {
					// The selection frame is 3 pixels larger on each side, so width and height
					// grow by 6. It shows only while activePanelTab is 0.
					DrawHelper.drawFrame(3, x - 3, itemTop - 3, w + addW + 2 * 3, rowH + 2 * 3);
				}
				if (listMode == 0) {
					drawEntry(i, x + 5, itemTop, w + addW, rowH);
				} else if (listMode == 1) {
					int cellX = x + 5;
					int h2 = rowH;
					// Icon, grade, title and troop data use itemIndex, looked up from
					// itemTimers[i]. Name and level use the row index i.
					int itemIndex = BagConfig.indexOf(0, itemTimers[i]);
					short drawRightId = DrawHelper.iconRes(BagConfig.iconOf(0, itemIndex), 0);
					int ageright = BaseRes.getResHeight(drawRightId, 0);
					int wageright = BaseRes.getResWidth(drawRightId, 0);
					int cellinWang = cellX + 5;
					int cellInT1 = TextUtil.drawIconCentered(h2, ageright, 2, itemTop, drawRightId, cellinWang, 0);
					// 贯环
					short grade = BagConfig.gradeOf(0, itemIndex);
					if (grade > 0) {
						int resId = GameDialogUi.resIdFor(grade);
						if (resId > 0) {
							int w3 = wageright / 2 + cellinWang;
							int h3 = ageright / 2 + cellInT1;
							// The sprite name includes the item name, so each row keeps its own
							// ring animation.
							String actionName = BagConfig.nameAt(0, i) + "_guanhuan";
							BaseRes.newSprite(actionName, resId, 0, 0);
							if (1 == BaseRes.isPlaying(actionName)) {
								BaseRes.playSprite(actionName, 0, -1);
							}
							LayoutMath.drawSpriteAt(actionName, w3, actionName, h3, actionName, actionName, 0);
						}
					}
					// In drawMode 3, a negative costValues[i] means no marker icon.
					if (drawMode == 3 && costValues[i] >= 0) {
						BaseRes.drawPng(1640, cellinWang, itemTop + 5, 0);
					}
					int cellIn8X = cellX + wageright + 20;
					boolean selectedItem = (selectedRow == i && activePanelTab == 0);
					BasePaint.setColor(selectedItem ? 5242587 : GameDialogUi.colors[2]);
					BasePaint.drawString(BagConfig.nameAt(0, i), cellIn8X, itemTop, 0);
					BasePaint.setColor(selectedItem ? 16383799 : GameDialogUi.colors[2]);
					if (BagConfig.titleOf(0, itemIndex) == 0) {
						BasePaint.drawString(android.support.v13.app.a_2.p("(")
								.append(GameUtil.text(32, "res_将领等级",
										new String[][] { { "等级", "" + BagConfig.levelAt(0, i) } }))
								.append(BagConfig.rankText(0, itemIndex)).append(")").toString(),
								BasePaint.getStringWidth(BagConfig.nameAt(0, i)) + cellIn8X + cellW1, itemTop, 0);
					} else {
						BasePaint.drawString(android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
								GeneralPanel.labelNames[BagConfig.titleOf(0, itemIndex)], ")"),
								BasePaint.getStringWidth(BagConfig.nameAt(0, i)) + cellIn8X + cellW1, itemTop, 0);
					}
					// Lines are drawn at itemTop, +20 and +40.
					itemTop += 20;
					BasePaint.setColor(selectedItem ? 5242587 : GameDialogUi.colors[2]);
					BaseRes.drawPng(2004, cellIn8X, itemTop + 4, 0);
					long countReform = BagConfig.troopCount(BagConfig.troopId(0, itemIndex));
					int quality = BagConfig.troopType(itemTimers[i]);
					// Troop text needs both count and type non-negative. Otherwise the no-troops
					// text is shown.
					BasePaint.drawString(countReform >= 0 && quality >= 0 ? (BagConfig.troopCount(BagConfig.troopId(0, itemIndex)) + "/"
							+ BagConfig.troopMax(0, itemIndex) + "(" + BagConfig.troopName(quality) + ")")
							: GameUtil.text(30, "di_未配兵", null), BaseRes.getResWidth(2013, 0) + cellIn8X + 5,
							itemTop, 0);
					itemTop += 20;
					BasePaint.drawString(
							PaintText.drawPngBuilder(itemTop, 3, 2007, cellIn8X, 0)
									.append(BagConfig.energy(0, itemIndex)).append("/")
									.append(BagConfig.energyMax(0, itemIndex)).toString(),
							BaseRes.getResWidth(2013, 0) + cellIn8X + cellW1, itemTop, 0);
				} else if (listMode == 2) {
					int cellX = x + 5;
					int h2 = rowH;
					// When cityIds2 is null, or for rows past its end, only the frame is drawn.
					if (cityIds2 != null && i < cityIds2.length) {
						short drawRightId = DrawHelper.iconRes(CityData.scaleIcon(CityData.scaleOf(cityIds2[i])), 0);
						int wageright = BaseRes.getResWidth(drawRightId, 0);
						DrawUtil.drawIconMiddle(drawRightId, 0, h2, 2, itemTop, drawRightId, cellX, 0);
						int cellIn8X = cellX + (wageright + cellW1);
						// Modes 0 and 1 read name, scale and coordinates from CityData. Other
						// modes read the row-indexed arrays cityNames, cityTypes, buildGrid,
						// buildingLevelGrid, buildingFlags, currentPop and buildingSlots, which
						// must be at least as long as the list.
						if (drawMode != 0 && drawMode != 1) {
							// Only the first character of the city type is shown, and an empty
							// cityTypes[i] throws here.
							String str1 = cityTypes[i].substring(0, 1);
							StringBuilder builder = new StringBuilder();
							android.support.v13.app.a_2.y(builder, cityNames[i], "(", str1, " ");
							BasePaint.drawString(PaintText.appendColored(builder.append(buildGrid[i][0]), buildGrid[i][1], ")",
									16383799), cellIn8X, itemTop, 0);
							int cellInT1 = DrawUtil.drawTextLine(itemTop, 18, 6280918,
									android.support.v13.app.a_2.m(new StringBuilder()
											.append(GameUtil.text(194, "di_税率", null)), buildingLevelGrid[i], "%"),
									cellIn8X, 0);
							String str2 = GameUtil.text(193, "di_天赋", null) + CityData.talentName(buildingFlags[i][0]);
							// The talent x is the width of the same tax string plus cellW1, so the
							// talent sits after the tax on one line. Both strings must be built
							// the same way.
							int str2X = BasePaint.getStringWidth(GameUtil.text(194, "di_税率", null) + buildingLevelGrid[i]
									+ "%") + cellIn8X + cellW1;
							BasePaint.setColor(15204202);
							BasePaint.drawString(str2, str2X, cellInT1, 0);
							DrawUtil.drawTextAt(itemTop, 36, 13421772,
									GameUtil.text(1984, "di_标题封地", null) + currentPop[i] + "/" + buildingSlots[i],
									cellIn8X, 0);
						} else {
							// prepare runs before any CityData lookup for this id.
							CityData.prepare(cityIds2[i]);
							String str1 = CityData.cityName(cityIds2[i]);
							BasePaint.setColor(16383799);
							BasePaint.drawString(str1, cellIn8X, itemTop, 0);
							String str2 = GameUtil.text(190, "di_规模", null);
							int scale = CityData.scaleOf(cityIds2[i]);
							StringBuilder builder = TextUtil.drawTextBuilder(itemTop, 18, 6280918,
									str2 + CityData.scaleNames[scale], cellIn8X, 0);
							DrawUtil.appendText(852, "di_坐标", null, builder, "(");
							DrawUtil.drawTextAt(itemTop, 36, 13421772,
									builder.append(CityData.posX(cityIds2[i])).append(",")
											.append(CityData.posY(cityIds2[i])).append(")").toString(),
									cellIn8X, 0);
						}
					}
				} else if (listMode == 3) {
					int cellX = x + 5;
					boolean selectedItem = (i == selectedRow && activePanelTab == 0);
					short drawRightId = DrawHelper.iconRes(offsetList[i], 0);
					int wageright = BaseRes.getResWidth(drawRightId, 0);
					int ageright = BaseRes.getResHeight(drawRightId, 0);
					int cellinWang = cellX + 5;
					int iconY = itemTop + 5;
					BaseRes.drawPng(drawRightId, cellinWang, iconY, 0);
					// 贯环
					short grade = prisonerRanks[i];
					if (grade > 0) {
						int resId = GameDialogUi.resIdFor(grade);
						if (resId > 0) {
							int w2 = wageright / 2 + cellinWang;
							int h2 = ageright / 2 + iconY;
							// The sprite name includes expelIds[i], so each garrison row keeps its
							// own animation.
							String actionName = android.support.v13.app.a_2.p("fiefGarrison_guanhuan").append(expelIds[i])
									.toString();
							BaseRes.newSprite(actionName, resId, 0, 0);
							if (1 == BaseRes.isPlaying(actionName)) {
								BaseRes.playSprite(actionName, 0, -1);
							}
							LayoutMath.drawSpriteAt(actionName, w2, actionName, h2, actionName, actionName, 0);
						}
					}
					// name
					String label = labels[i];
					int nameX = cellW1 + cellinWang + wageright;
					String levelText = android.support.v13.app.a_2.o(
							TextUtil.drawTextThen(selectedItem ? 8321219 : GameDialogUi.colors[2], label, nameX, itemTop, 0, "("),
							GameUtil.text(32, "res_将领等级",
									new String[][] { { "等级",
											android.support.v13.app.a_2.m(new StringBuilder(), prisonerTypes[i], "") } }),
							")");
					int offX = DrawUtil.offsetX(cellW1, 2, cellinWang, wageright);
					int levelX = BasePaint.getStringWidth(labels[i]) + offX;
					String troopText = TextUtil.drawColoredBuilder(selectedItem ? 16383799 : GameDialogUi.colors[2], levelText,
							levelX, itemTop, 0)
							.append(GameUtil.text(31, "di_带兵", null)).append(BagConfig.troopName(armyFlags[i]))
							.append(costArray[i]).toString();
					int troopX = cellW1 + cellinWang + wageright;
					int troopY = itemTop + 20;
					BasePaint.setColor(selectedItem ? 6280918 : GameDialogUi.colors[2]);
					BasePaint.drawString(troopText, troopX, troopY, 0);
					String ownerText;
					// menuRectD[i] of 1 shows the mercenary line with prisonerDescs[i]. Otherwise
					// the monarch title shows prisonerTitles[i].
					if (menuRectD[i] == 1) {
						ownerText = DrawUtil.appendTextFormat(new StringBuilder(), prisonerDescs[i], 2769, "di_的佣兵部队", null);
					} else {
						StringBuilder builder = new StringBuilder();
						DrawUtil.appendText(1969, "di_标题君主", null, builder, "：");
						ownerText = builder.append(prisonerTitles[i]).toString();
					}
					int ownerX = cellinWang + cellW1 + wageright;
					// The owner line is 40 below the name line, with the troop line at +20.
					itemTop += 40;
					BasePaint.setColor(selectedItem ? 16383799 : GameDialogUi.colors[2]);
					BasePaint.drawString(ownerText, ownerX, itemTop, 0);
				} else if (listMode == 4) {
					drawEntry(i, x + 5, itemTop, w + addW, rowH);
				}
			}
			BasePaint.setClip(hclip[0], hclip[1], hclip[2], hclip[3]);
		}
	}

	public static void initBuildLayout() {
		cellW0 = GameDialogUi.panelRect[2] - 10;
		rowH0 = GameDialogUi.panelRect[5] - 10;
		// id1 counts fief and extra slots. datas has id1 + 2 entries, but its last entry stays
		// null and every loop below stops before it, so id1 + 1 buttons are made. For example, 3 +
		// 2 slots give 7 entries and 6 buttons.
		int id1 = GameUtil.fiefSlots.length + GameUtil.extraSlots.length;
		String[] datas = new String[id1 + 2];
		int h2 = DrawHelper.scaleX(8);
		for (int i = 0; i < datas.length; i++) {
			if (i != datas.length - 1) {
				datas[i] = android.support.v13.app.a_2.e("increaseopen", i);
			}
		}
		stateRowH = DrawHelper.scaleY(8) + 10;
		// Rows are never shorter than minRowH(2, 4).
		if (stateRowH < DrawUtil.minRowH(2, 4)) {
			stateRowH = DrawUtil.minRowH(2, 4);
		}
		String key = "fiefstate";
		GameUtil.clearList(key);
		// The list starts below one font line of header. Top is panel top + 5 + gapSm + 5, and
		// height is panel height - gapSm - 15. Values are cast to short, so they must stay within
		// -32768..32767.
		short[] gridRect = new short[] { (short) (GameDialogUi.panelRect[0] + 5),
				(short) (GameDialogUi.panelRect[4] + 5 + gapSm + 5),
				(short) (GameDialogUi.panelRect[2] - 10),
				(short) (GameDialogUi.panelRect[5] - gapSm - 15), };
		if (GameUtil.createList(key, gridRect) == 0) {
			// i <= id1 adds id1 + 1 rows, one per button, so placeItem can read itemY for every
			// button index.
			for (int i = 0; i <= id1; i++) {
				GameUtil.addRow(key, stateRowH);
			}
		}
		// Cleared before the buttons are added, so each call registers the full set again.
		CacheManager.clear();
		// 初始化
		GameUtil.setFocus(key, true);
		int width1 = 2566;
		int height1 = 2566;
		for (int i = 0; i < datas.length - 1; i++) {
			CacheManager.addButton(datas[i], 8, width1, height1, "", h2);
		}
		if (GameUtil.layoutState(key) == 0) {
			int listY = GameDialogUi.panelRect[4] + 10 + gapSm;
			int listX = LayoutMath.centerX(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, h2);
			for (int i = 0; i < datas.length - 1; i++) {
				// All buttons share one centered x. Each y is its row's y plus listY plus 5.
				GameUtil.placeItem(key, datas[i], listX, GameUtil.itemY(key, i) + listY + 5);
			}
		}
		// The pointer area is a scaled 40 by 40 square at the panel's right edge, at bottomY.
		int trailx = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaleX(40);
		int traily = GameDialogUi.bottomY;
		int trailw1 = DrawHelper.scaleX(40);
		int trailh1 = DrawHelper.scaleY(40);
		pointerRect = new short[] { (short) trailx, (short) traily, (short) trailw1, (short) trailh1 };
	}

	// 选择侧标签
	public static int countGroups() {
		// Returns 0 when nothing leaves the page, or 1, 2 or 3 as set below. Tab touches count
		// only when the title bar result is 0.
		int result = DrawHelper.titleBarAction();
		boolean confirm = false;
		if (result == 0) {
			// On a tab touch, status 10 sets SupportPanel.busyFlag and any other status sets
			// scrollY to 1. actionCode2 then records the tab (0, 1 or 3).
			if (BaseInput.isPointerAction(1, slotLevels[0], slotLevels[1], slotLevels[2], slotLevels[3])) {
				if (PageMain.getStatus() == 10) {
					SupportPanel.busyFlag = 1;
				} else {
					scrollY = 1;
				}
				actionCode2 = 0;
				DrawHelper.markPressed(slotLevels[0], slotLevels[1], slotLevels[2], slotLevels[3]);
			} else if (BaseInput.isPointerAction(1, buildingCounts[0], buildingCounts[1], buildingCounts[2],
					buildingCounts[3])) {
				if (PageMain.getStatus() == 10) {
					SupportPanel.busyFlag = 1;
				} else {
					scrollY = 1;
				}
				actionCode2 = 1;
				DrawHelper.markPressed(buildingCounts[0], buildingCounts[1], buildingCounts[2], buildingCounts[3]);
			} else if (BaseInput.isPointerAction(1, buildNeeds[0], buildNeeds[1], buildNeeds[2], buildNeeds[3])) {
				if (PageMain.getStatus() == 12) {
					if (PageMain.getStatus() == 10) {
						SupportPanel.busyFlag = 1;
					} else {
						scrollY = 1;
					}
					actionCode2 = 3;
					DrawHelper.markPressed(buildNeeds[0], buildNeeds[1], buildNeeds[2], buildNeeds[3]);
				}
			} else if (actionCode2 != 2) {
				if (BaseInput.isSingleKeyPressed(2)) {
					BaseInput.clearState();
					// Stepping from 1 to 2 while the garrison list is empty is undone and 3 is
					// returned, so focus never rests on an empty list.
					if (++actionCode2 == 2 && GameUtil.listSize("garrison") == 0) {
						actionCode2--;
						return 3;
					}
				} else if (BaseInput.isSingleKeyPressed(1)) {
					BaseInput.clearState();
					if (actionCode2 > 0) {
						actionCode2--;
					} else if (actionCode2 == 0) {
						return 2;
					}
				} else if (BaseInput.isSingleKeyPressed(65536)) {
					BaseInput.clearState();
					confirm = true;
				}
			}
		}
		if (GameUtil.listSize("garrison") > 0) {
			activeIndex = GameUtil.pollSelection("garrison", 3);
			// -1 puts focus back on tab 1.
			if (activeIndex == -1) {
				actionCode2 = 1;
			} else {
				// A code equal to the row count, one past the last row, returns 3.
				if (activeIndex == GameUtil.listSize("garrison")) {
					return 3;
				}
				// Codes from pollSelection of 10000 and up carry a row index plus 10000, so 10003
				// means row 3. Focus moves to the list (actionCode2 2) and the row is confirmed at
				// once.
				if (activeIndex >= 10000) {
					activeIndex -= 10000;
					actionCode2 = 2;
					onConfirmAction();
				} else if (activeIndex <= -100) {
					activeIndex = -activeIndex - 100;
					actionCode2 = 2;
					return 1;
				}
			}
		}
		// A title bar result of 2 returns 1, but only after the garrison list was polled this
		// frame.
		if (result == 2) {
			return 1;
		}
		// The confirm key is handled after the garrison poll, so activeIndex already holds this
		// frame's selection. pageOpen is set before onConfirmAction runs.
		if (confirm) {
			GameDialogUi.pageOpen = true;
			onConfirmAction();
		}
		return 0;
	}
}
