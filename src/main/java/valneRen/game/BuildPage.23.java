package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class BuildPage {
	public static int scrollOffset;
	public static boolean initialized;
	public static int[] fiefSlots;
	public static int maxRecruitCap;
	public static int armyCount;
	public static byte[] pendingData;
	public static int[] actionRects;
	public static int[] buildCosts;
	public static int[] layoutRect;
	public static int[][][] buildingLevelGrid;
	public static int[] tabRect;
	public static int[][][] gridCells;
	public static int[] listRect;
	public static String[][][] textGrid;
	public static int scrollY;
	public static byte[][][] cityFlags;
	public static short[][][] tileLayers;
	public static long[] cooldownMs; // 雇佣冷却时间
	public static long[] employStartTimes; // 雇佣开始时间
	public static int buildProgress;
	public static int buildTotal;
	public static boolean pendingRefresh;
	public static long[] buildIds;
	public static boolean confirmPending2;
	public static int slotWidth;
	public static int[] cityIndexes;
	public static long[] deadlines;
	public static byte[] byteFlags;
	public static int cursorIndex;
	public static int[][] unemployIcons;
	public static int pageIndex;
	public static String[][] unemployNames;
	public static int bannerY;
	public static byte[][] buildingStates;
	public static byte subMode;
	public static short[][] buttonRects3;
	public static long[] dialogTimes;
	public static long[] employCooldowns;
	public static short[] armyIcons;
	public static boolean dismissPending;
	public static int activeTab;
	public static byte tabState;
	public static byte listState;
	public static int pendingAction;
	public static String tipText;
	public static int pageOffset2;
	public static long lastTime;
	public static int averageMode;
	public static int scrollOffset3;
	public static String[] itemNames;
	public static byte[] buildBytes;
	public static short[] borderPos;
	public static byte tabFlag;
	public static short[] actionRects2;
	public static byte[] slotFlags;
	public static short[] btn2Rect;
	public static int[] costTable;
	public static String pendingText;
	public static byte mallState; // 发送商城商品请求后为 1
	public static short[] btn3Rect;
	public static int[] amountArray;
	public static int mallGoodsId;
	public static short[] btn4Rect;
	public static short[] btn5Rect;
	public static int buildTabIndex;
	public static boolean busy;
	public static int cacheCounter;
	public static int listHeight2;
	public static int focusIndex;

	public static final int fontHeight = BasePaint.getFontHeight();
	public static int screenWidth = BaseUtil.getScreenW();
	public static int screenHeight = BaseUtil.getScreenH();
	public static final int lineHeight = BasePaint.getFontHeight();
	/**
	 * Scales with screen height. For example, a 640 px screen gives 10.
	 */
	public static int panelScale = BuildPage.screenHeight * 5 / 320;
	public static int panelWidth = 0;
	public static int panelHeight = 0;
	public static int listHeight = 0;
	public static int margin = DrawHelper.scaleValue(8);
	public static int panelWidth2 = BuildPage.gapSmall * 2 + 60;
	public static long lastRefreshTime = -1L;
	public static final short[][] iconPairs = { { 2200, 2201 }, { 2162, 2161 }, { 2197, 2196 }, { 2183, 2182 },
			{ 2283, 2282 }, { 2253, 2252 } };
	public static int lastIndex = -1;
	public static String currentKey = "";
	public static int buildCursor = 0;
	public static final int bannerHeight = BaseRes.getResHeight(1876, 0);
	public static int activeCityMode = 0;
	public static int employMode = -1;
	public static int activeFlag = 1;
	public static byte keyNone = -1;
	public static byte keyTab = 2;
	public static byte keyEnter = -7;
	public static byte keyBackspace = -8;
	/**
	 * Starts at -1, which matches no row in the mode 0 list. It must be set to a real row before
	 * that mode draws, because several arrays are indexed by it directly.
	 */
	public static int unitSlotMask = -1;

	public static void drawCurrentPage() {
		WindowFrame.dispatchPageDraw();
		int page = BuildPage.pageIndex;
		// Pages 0 and 9 draw without the shared overlay.
		if (page != 0 && page != 9) {
			WindowFrame.drawPageOverlay();
		}
		if (WindowFrame.pageOpen) {
			// Returning to page 0 closes the open page state.
			if (BuildPage.pageIndex == 0) {
				WindowFrame.pageOpen = false;
			}
			int offsetX = WindowFrame.stateOffsets[WindowFrame.getDrawState()][0];
			int offsetY = WindowFrame.stateOffsets[WindowFrame.getDrawState()][1];
			BaseUtil.getScreenW();
			BaseUtil.getScreenH();
			int frameMode = WindowFrame.frameMode;
		}
		int current = BuildPage.pageIndex;
		if (current == 0) {
			draw();
		} else if (current == 1) {
			drawHeroPanel();
		} else if (current == 2) {
			clearLists();
		} else if (current == 3) {
			drawBuildPage();
		} else if (current == 4) {
			GeneralPanel.drawHeroDetail();
		} else if (current == 5) {
			// Page 5 draws only for cursor values 6 and 8. Any other cursor leaves the page body
			// blank.
			int cursor = cursorIndex;
			if (cursor == 6) {
				drawSoldierDetail();
			} else if (cursor == 8) {
				drawRecruit();
			}
		} else if (current == 6) {
			updatePage();
		} else if (current == 7) {
			// Sub-states not listed below draw nothing on page 7.
			int subState = BuildPage.scrollOffset3;
			if (subState == 2) {
				drawRecruit();
			} else if (subState == 4) {
				drawRecruitPage();
			} else if (subState == 6) {
				WindowFrame.drawStateCompFrame();
			} else if (subState == 8) {
				WindowFrame.drawMessageFrameIcon((short) 225);
				short[] panel = WindowFrame.panelRect;
				DrawHelper.drawBox(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
				short[] textPanel = WindowFrame.panelRect;
				int textX = textPanel[0] + 10;
				int textY = textPanel[4] + 10;
				BasePaint.setColor(13421772);
				String text = BuildPage.pendingText;
				short[] boxPanel = WindowFrame.panelRect;
				DrawHelper.drawRectText(text, textX, textY, textX, textY, boxPanel[2] - 20, boxPanel[5] - 20, 13421772, 0);
				GameData.GameUtil.playEffect("healSoldier", true, false);
				// Menu state is handled only while busy is set, after the message box has been
				// drawn.
				if (busy) {
					handleMenuState();
				}
			} else if (subState == 1) {
				DrawHelper.fillBackground(8321219);
			} else if (subState == 9) {
				DrawHelper.fillBackground(8321219);
			}
		} else if (current == 8) {
			GeneralPanel.drawState();
		} else if (current == 9) {
			AttackPanel.drawPage();
		} else if (current == 10) {
			WindowFrame.drawIllu();
		} else if (current == 11) {
			// 雇佣佣兵界面
			short[] border = BuildPage.borderPos;
			valneRen.gameHD.HdRenderer.drawHdFrame(border[0], border[1], border[2], border[3], 10612);
			ButtonUi.CacheManager.removeCacheEntry("CMDEmploy");
			GameData.GameUtil.markLabel("EmployLableName");
			StringBuilder builder = new StringBuilder();
			AppCore.TextMetrics.appendLocalizedText(724, "di_\u63d0\u793a\u5f53\u524d\u5c01\u5730", null, builder, "\uff1a");
			int fief = BuildPage.pageOffset2;
			// pageOffset2 must be a valid index into buildNames.
			String fiefText = builder.append(GameData.GameUtil.buildNames[fief]).toString();
			short[] icons = BuildPage.armyIcons;
			// The fief text is right-aligned to the right edge of the armyIcons rectangle.
			int fiefX = icons[0] + icons[2] - BasePaint.getStringWidth(fiefText);
			short fiefY = BuildPage.armyIcons[1];
			valneRen.data.LayoutMath.drawStatus(WindowFrame.topOffset, 2, fiefY, fiefText, fiefX, 1125928, 10452794, 0);
			// Remaining hire count is 3 minus the number of current deadlines, and 3 when the
			// array is null. For example, one deadline entry shows 2.
			String limitText = deadlines == null
					? GameData.GameUtil.localize(2632, "re_\u96c7\u4f63\u4f63\u5175\u4e0a\u9650", new String[][] { { "\u6570\u91cf", "3" } })
					: GameData.GameUtil.localize(2632, "re_\u96c7\u4f63\u4f63\u5175\u4e0a\u9650",
							new String[][] { { "\u6570\u91cf", android.support.v13.app.a_2.p("").append(3 - deadlines.length).toString() } });
			int limitLeft = BuildPage.borderPos[0] + 25;
			// The limit text starts after an HD icon and a 5 px gap, measured from 25 px inside
			// the border.
			int limitX = valneRen.gameHD.HdRenderer.hdWidthOf(18) + limitLeft + 5;
			short[] frame = BuildPage.borderPos;
			int limitBottom = frame[1] + frame[3] - 15;
			int limitIconHeight = valneRen.gameHD.HdRenderer.hdHeightOf(18);
			DrawHelper.drawStringColored(limitText, limitX, limitBottom - (BasePaint.getFontHeight() + limitIconHeight) / 2, 1125928,
					10452794, 0);
			int mode = BuildPage.employMode;
			if (mode == 0) {
				BasePaint.setColor(16777215);
				int[] cost = BuildPage.costTable;
				DrawHelper.drawBox(5, cost[0], cost[1], cost[2], cost[3]);
				int[] amount = BuildPage.amountArray;
				DrawHelper.drawBox(5, amount[0], amount[1], amount[2], amount[3]);
				int titleY = BuildPage.costTable[1] + 5;
				int textHeight = BasePaint.getFontHeight();
				String title = GameData.GameUtil.localize(2645, "di_\u9009\u62e9\u96c7\u4f63\u90e8\u961f", null);
				int titleX = BuildPage.costTable[0] + 10;
				BasePaint.setColor(16236620);
				BasePaint.drawString(title, titleX, titleY, 0);
				int[] region = GameData.GameUtil.getRectArray("E_Left_ListCmd");
				// The caller's clip is saved so it can be restored once the list rows, which are
				// clipped to the list region, are drawn.
				int[] clipRect = BasePaint.getClip();
				BasePaint.setClip(region[0], region[1], region[2], region[3]);
				int itemCount = GameData.GameUtil.countItems("E_Left_ListCmd");
				int itemH;
				// With no items a fixed row height is used. Otherwise the region height is shared
				// equally minus 3 px spacing. For example, 300 split over 3 items gives 97.
				if (itemCount <= 0) {
					itemH = BasePaint.getFontHeight() + 30;
				} else {
					itemH = region[5] / itemCount - 3;
				}
				int listY = region[1] - region[4];
				byte userGrade = valneRen.data.RoleData.grade;
				int iconW = BaseRes.getResWidth(2005, 0);
				int iconH = BaseRes.getResHeight(2005, 0);
				int levelTextW = BasePaint.getStringWidth(":999");
				BasePaint.setColor(6280918);
				for (int i = 0; i < itemCount; i++) {
					int offset = GameData.GameUtil.getItemOffset("E_Left_ListCmd", i);
					int rowX = region[0];
					int rowY = listY + offset;
					DrawHelper.drawBox(5, rowX, rowY, region[2], itemH);
					// Rows above the player's grade show a locked prompt with the required level
					// instead of the cost. pendingData, fiefSlots and buildCosts must each be at
					// least itemCount long.
					if (pendingData[i] > userGrade) {
						String text = GameData.GameUtil.localize(2646, "re_\u63d0\u793a\u541b\u4e3b\u5f00\u653e\u7b49\u7ea7",
								new String[][] { { "\u7b49\u7ea7",
										android.support.v13.app.a_2.p("").append(pendingData[i]).toString() } });
						ButtonUi.CacheManager.drawButtonText(android.support.v13.app.a_2.e("EMPLOY_", i), text, region[0],
								AppCore.TextMetrics.alignPos(itemH, textHeight, 2, rowY), region[2],
								BasePaint.getStringWidth(text) > region[2], 6280918);
					} else if (LoginScreen.isSpecialChannel()) {
						String[][] replacements = new String[1][];
						String[] replacement = new String[2];
						replacement[0] = "\u7b49\u7ea7";
						replacement[1] = android.support.v13.app.a_2.p("").append(fiefSlots[i]).toString();
						replacements[0] = replacement;
						String text1 = GameData.GameUtil.localize(2647, "re_\u4f63\u5175\u7b49\u7ea7", replacements);
						int textX = region[0] + 5;
						int drawY = AppCore.TextMetrics.alignPos(itemH, textHeight, 2, rowY);
						BasePaint.drawString(text1, textX, drawY - 10, 0);
						BaseRes.drawPng(2005, region[0] + 5, (itemH - iconH) / 2 + rowY + 10, 0);
						String costText = android.support.v13.app.a_2.m(new StringBuilder(), buildCosts[i], "");
						int costX = region[0] + 5;
						BasePaint.drawString(costText, BaseRes.getResWidth(2005, 0) + costX, drawY + 10, 0);
					} else {
						int drawY = android.support.v13.app.a_2.b(itemH, textHeight, 2, rowY,
								GameData.GameUtil.localize(2647, "re_\u4f63\u5175\u7b49\u7ea7",
										new String[][] { { "\u7b49\u7ea7",
												android.support.v13.app.a_2.p("").append(fiefSlots[i]).toString() } }),
								region[0] + 5, 0);
						BasePaint.drawString(android.support.v13.app.a_2.m(TextUtil.drawCenteredPng(itemH, iconH, 2, rowY, 2005,
								region[0] + region[2] - 5 - levelTextW - iconW, 0), buildCosts[i], ""),
								region[0] + region[2] - 5 - (BasePaint.getStringWidth("" + buildCosts[i]) + levelTextW) / 2, drawY, 0);
					}
					// The selected row gets a frame that extends 3 px beyond the row on every
					// side.
					if (BuildPage.unitSlotMask == i) {
						int frameX = region[0] - 3;
						rowY -= 3;
						DrawHelper.drawBox(3, frameX, rowY, region[2] + 6, itemH + 6);
					}
				}
				// The saved clip must be restored before the gold area is drawn, or that area
				// would be clipped to the list region.
				BasePaint.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
				long gold = GameData.GameUtil.goldCount;
				int goldIconW = BaseRes.getResWidth(10374, 0);
				int goldW = BasePaint.getStringWidth("  " + gold) + goldIconW;
				int[] goldIconRect = BuildPage.costTable;
				int goldIconLeft = goldIconRect[0];
				BaseRes.drawPng(10374, AppCore.TextMetrics.alignPos(goldIconRect[2], goldW, 2, goldIconLeft),
						goldIconRect[1] + goldIconRect[3] - 5 - (BaseRes.getResHeight(10374, 0) + textHeight) / 2, 0);
				int[] goldBarRect = BuildPage.costTable;
				int goldBarLeft = goldBarRect[0];
				valneRen.gameHD.HdRenderer.renderHdBar(4,
						valneRen.data.LayoutMath.calcXOffset(goldBarRect[2], goldW, 2, goldBarLeft, goldIconW),
						goldBarRect[1] + goldBarRect[3] - 5 - textHeight - 5, BasePaint.getStringWidth("    " + gold), textHeight + 10);
				String goldText = "" + gold;
				int[] goldTextRect = BuildPage.costTable;
				int goldTextLeft = goldTextRect[0];
				int goldX = valneRen.data.LayoutMath.calcXOffset(goldTextRect[2], goldW, 2, goldTextLeft, goldIconW);
				int textX = BasePaint.getStringWidth("  ") + goldX;
				int[] goldRowRect = BuildPage.costTable;
				int bg1Y = valneRen.data.LayoutMath.calcYOffset(goldRowRect[1], goldRowRect[3], 5, textHeight);
				// Gold is drawn white when it covers the selected unit's cost and red otherwise.
				// unitSlotMask indexes buildCosts here with no bounds check, so it must hold a
				// valid row whenever mode 0 draws.
				BasePaint.setColor(gold >= buildCosts[BuildPage.unitSlotMask] ? 16777215 : 16711680);
				BasePaint.drawString(goldText, textX, bg1Y, 0);
				valneRen.gameHD.HdRenderer.hdWidthOf(2);
				int amountH = valneRen.gameHD.HdRenderer.hdHeightOf(2);
				int[] unitArea = BuildPage.amountArray;
				int drawX = unitArea[0] + 10;
				int drawY = unitArea[1] + 10;
				int unitIconW = BaseRes.getResWidth(9005, 0);
				int unitIconH = BaseRes.getResHeight(9005, 0);
				int rowH = BasePaint.getFontHeight() + 6;
				// The height left after the title row, icon and bar is spread over 6 gaps around
				// the 5 text rows.
				int yDelta = (PaintSteps.remainingHeight(listHeight2, rowH, unitIconH, amountH) - textHeight * 5 - 5) / 6;
				int unitsPerSlot = ButtonUi.CacheManager.getCacheCount("E_Right_CMD");
				if (unitsPerSlot <= 0) {
					String emptyText = GameData.GameUtil.localize(2648, "di_\u4f63\u5175\u5168\u90e8\u96c7\u4f63\u7b49\u5f85\u5237\u65b0", null);
					int[] emptyArea = BuildPage.amountArray;
					int emptyX = emptyArea[0] + 5;
					AppCore.TextMetrics.drawTextLine(emptyArea[1], 5, 16777215, emptyText, emptyX, 0);
				} else {
					for (int i = 0; i < 3; i++) {
						int slotIdx = valneRen.data.LayoutMath.getSlotIndex(buildProgress, -1, 3, i);
						// Slots past the cached count draw nothing and do not advance drawX, so
						// the filled slots stay packed to the left.
						if (i < unitsPerSlot) {
							DrawHelper.drawBox(5, drawX, drawY, BuildPage.buildTabIndex, listHeight2);
							int[][][] levelGrid = buildingLevelGrid;
							int slotStep;
							// The grid, its selected row and the slot cell may each be missing. In
							// that case only the empty box is drawn, but the column still
							// advances.
							if (levelGrid != null) {
								int selected = BuildPage.unitSlotMask;
								if (levelGrid[selected] != null && slotIdx < levelGrid[selected].length
										&& levelGrid[selected][slotIdx] != null) {
									DrawHelper.drawBox(1, drawX, drawY, BuildPage.buildTabIndex, rowH);
									String unitTitle = GameData.GameUtil.localize(2649, "re_\u4f63\u5175\u90e8\u961f",
											new String[][] { { "\u90e8\u961f", textGrid[BuildPage.unitSlotMask][slotIdx][0] } });
									int titleX2 = AppCore.TextMetrics.alignX(unitTitle, BuildPage.buildTabIndex, 2, drawX);
									BasePaint.setColor(16236620);
									BasePaint.drawString(unitTitle, titleX2, drawY + 3, 0);
									BasePaint.setColor(11382189);
									int iconY = rowH + yDelta + drawY;
									BaseRes.drawPng(9005, (BuildPage.buildTabIndex - unitIconW) / 2 + drawX, iconY, 0);
									BaseRes.drawPng(buildingLevelGrid[BuildPage.unitSlotMask][slotIdx][0],
											valneRen.data.LayoutMath.calcXOffset(BuildPage.buildTabIndex, unitIconW, 2, drawX, 5),
											iconY + 5, 0);
									int levelValue = gridCells[BuildPage.unitSlotMask][slotIdx][0];
									GameData.GameUtil.localize(1586, "di_\u7ea7", null);
									int attrTop = unitIconH + yDelta + iconY;
									int stringWidth = BasePaint.getStringWidth(" : ");
									int labelY;
									String valueText;
									int valueX;
									// The increment draws the value centred in a "2222"-wide field
									// and returns the next attr. valueText and valueX must
									// therefore be assigned in the body before it runs.
									for (int attr = 0; attr < textGrid[BuildPage.unitSlotMask][slotIdx].length; attr = PaintSteps
											.drawCenteredAndNext(valueText, BasePaint.getStringWidth("2222"), 2, valueX, valueText,
													labelY, 0, attr, 1)) {
										int colonX = AppCore.TextMetrics.alignPos(BuildPage.buildTabIndex, stringWidth, 2, drawX);
										// Each attribute row steps down by one text height plus
										// yDelta.
										labelY = (textHeight + yDelta) * attr + attrTop;
										BasePaint.drawString(" : ", colonX, labelY, 0);
										String attrName = SoldierData.BagConfig.getItemTypeName(cityFlags[BuildPage.unitSlotMask][slotIdx][attr]);
										BasePaint.drawString(attrName,
												AppCore.TextMetrics.alignPos(BuildPage.buildTabIndex, stringWidth, 2, drawX)
														- BasePaint.getStringWidth(attrName),
												labelY, 0);
										valueText = "" + (int) tileLayers[BuildPage.unitSlotMask][slotIdx][attr];
										valueX = android.support.v13.app.a_2.A(BuildPage.buildTabIndex, stringWidth, 2, drawX);
									}
									slotStep = BuildPage.buildTabIndex;
								} else {
									slotStep = BuildPage.buildTabIndex;
								}
							} else {
								slotStep = BuildPage.buildTabIndex;
							}
							// Each slot advances by its width plus a 10 px gap.
							slotStep += 10;
							drawX = slotStep + drawX;
						}
					}
				}
				ButtonUi.CacheManager.removeCacheEntry("E_Right_CMD");
				ButtonUi.CacheManager.removeCacheEntry("E_Right_Refresh_CMD");
				int pressed = -1;
				String pendingButton = ButtonUi.CacheManager.pendingButton;
				// A pressed index is read only while the pending button is the refresh group.
				// Index 1 is the left arrow and index 3 the right one.
				if (pendingButton != null && pendingButton.equals("E_Right_Refresh_CMD")) {
					pressed = ButtonUi.CacheManager.pressedIndex;
				}
				int prevX = ButtonUi.CacheManager.cacheX("E_Right_Refresh_CMD", "E_Right_Refresh_CMD1");
				int prevY = ButtonUi.CacheManager.cacheY("E_Right_Refresh_CMD", "E_Right_Refresh_CMD1");
				BaseRes.drawPng(pressed == 1 ? 10251 : 10250, prevX, prevY, 2);
				BaseRes.drawPng(pressed == 3 ? 10251 : 10250, ButtonUi.CacheManager.cacheX("E_Right_Refresh_CMD", "E_Right_Refresh_CMD3"),
						prevY, 0);
				WindowFrame.drawPageIndicator(
						TextUtil2.formatLabel(2, ButtonUi.CacheManager.cacheX("E_Right_Refresh_CMD", "E_Right_Refresh_CMD2")), prevY,
						buildProgress, buildTotal);
				long[] cooldowns = cooldownMs;
				// Skipped when no cooldowns are loaded or the selected row has no entry.
				if (cooldowns != null && BuildPage.unitSlotMask < cooldowns.length) {
					int[] timerArea = BuildPage.amountArray;
					int timerX = TextUtil.calcTextX("99:99:99",
							timerArea[0] + timerArea[2] - 10 - valneRen.gameHD.HdRenderer.hdWidthOf(2), -10);
					int[] timerRow = BuildPage.amountArray;
					int bottomBarX = timerRow[1] + timerRow[3] - 5;
					int bottomBarH = valneRen.gameHD.HdRenderer.hdHeightOf(2);
					// The text is vertically centred against the bar height, measured up from 5 px
					// above the area's bottom.
					int timerY = bottomBarX - (BasePaint.getFontHeight() + bottomBarH) / 2;
					// Remaining cooldown in seconds is the cooldown minus the time elapsed since
					// hiring started. For example, a 600000 ms cooldown started 120000 ms ago
					// shows 480 s.
					BasePaint.drawString(DrawHelper.formatTime(
							(cooldownMs[BuildPage.unitSlotMask] - (BaseUtil.getCurTime() - employStartTimes[BuildPage.unitSlotMask]))
									/ 1000L),
							timerX, timerY, 0);
				}
			} else if (mode == 1) {
				int col = cityIndexes[0];
				int unitIconH = BaseRes.getResHeight(9005, 0);
				int barH = valneRen.gameHD.HdRenderer.hdHeightOf(2);
				int barW = valneRen.gameHD.HdRenderer.hdWidthOf(2);
				int slotCount = ButtonUi.CacheManager.getCacheCount("EM_UNEMPLOY");
				for (int slot = 0; slot < 3; slot++) {
					int[] area = cityIndexes;
					int slotY = area[1] + 10;
					DrawHelper.drawBox(5, col, slotY, slotWidth, area[3] - 20);
					// Unlike mode 0, an empty slot still gets its box and still advances the
					// column, so all three positions stay fixed.
					if (slot >= slotCount) {
						col = slotWidth + 10 + col;
					} else {
						long[] hired = deadlines;
						int slotStep;
						if (hired != null && slot < hired.length) {
							BasePaint.setColor(16777215);
							DrawHelper.drawBox(1, col, slotY, slotWidth, BasePaint.getFontHeight() + 10);
							String unitName = GameData.GameUtil.localize(2649, "re_\u4f63\u5175\u90e8\u961f",
									new String[][] { { "\u90e8\u961f", unemployNames[slot][0] } });
							int nameX = AppCore.TextMetrics.alignX(unitName, slotWidth, 2, col);
							BasePaint.setColor(16236620);
							BasePaint.drawString(unitName, nameX, slotY + 5, 0);
							BasePaint.setColor(16777215);
							int headerBottom = BasePaint.getFontHeight() + 10 + slotY;
							// The leftover slot height is split into 7 equal gaps between the
							// header, the icon and the attribute rows.
							int rowGap = (AppCore.TextMetrics.computeBoxHeight(5,
									cityIndexes[3] - 20 - unitIconH - valneRen.gameHD.HdRenderer.hdHeightOf(2))
									- BasePaint.getFontHeight() - 10) / 7;
							int iconY = headerBottom + rowGap;
							BaseRes.drawPng(9005, (slotWidth - BaseRes.getResWidth(9005, 0)) / 2 + col, iconY, 0);
							int[][] icons2 = unemployIcons;
							int iconId = icons2[slot][0];
							int iconAreaW = slotWidth;
							BaseRes.drawPng(iconId, valneRen.data.LayoutMath.centerResX(icons2[slot][0], 0, iconAreaW, 2, col),
									iconY + 5, 0);
							int labelY = rowGap + unitIconH + iconY;
							BasePaint.setColor(11382189);
							int stringWidth = BasePaint.getStringWidth(" : ");
							for (int attr = 0; attr < buildingStates[slot].length; attr++) {
								BasePaint.drawString(" : ", (slotWidth - stringWidth) / 2 + col, labelY, 0);
								String attrName = SoldierData.BagConfig.getItemTypeName(buildingStates[slot][attr]);
								BasePaint.drawString(attrName,
										AppCore.TextMetrics.alignPos(slotWidth, stringWidth, 2, col) - BasePaint.getStringWidth(attrName),
										labelY, 0);
								String valueText = "" + (int) buttonRects3[slot][attr];
								int valueX = android.support.v13.app.a_2.A(slotWidth, stringWidth, 2, col);
								BasePaint.drawString(valueText,
										(BasePaint.getStringWidth("2222") - BasePaint.getStringWidth(valueText)) / 2 + valueX,
										labelY, 0);
								labelY += BasePaint.getFontHeight() + rowGap;
							}
							int[] barArea = cityIndexes;
							DrawHelper.drawBox(5, col, valneRen.data.LayoutMath.calcBottomOffset(barArea[1], barArea[3], -10, barH),
									slotWidth - barW, barH);
							// Remaining time in seconds is the dialog time plus the cooldown minus
							// now. It is negative once the deadline has passed.
							String timeText = DrawHelper.formatTime((dialogTimes[slot] + employCooldowns[slot] - BaseUtil.getCurTime()) / 1000L);
							int timeX = AppCore.TextMetrics.alignX(timeText, slotWidth - barW, 2, col);
							int[] timeArea = cityIndexes;
							BasePaint.drawString(timeText, timeX,
									timeArea[1] + timeArea[3] - 10 - (BasePaint.getFontHeight() + barH) / 2, 0);
							byte[] flags = byteFlags;
							// Only flag values 0 and 1 draw a corner badge. Any other value draws
							// none.
							if (flags[slot] == 0) {
								BaseRes.drawPng(10652, slotWidth + col - BaseRes.getResWidth(10652, 0), cityIndexes[1] + 10, 0);
							} else if (flags[slot] == 1) {
								BaseRes.drawPng(10651, slotWidth + col - BaseRes.getResWidth(10651, 0), cityIndexes[1] + 10, 0);
							}
							slotStep = slotWidth;
						} else {
							slotStep = slotWidth;
						}
						slotStep += 10;
						col = slotStep + col;
					}
				}
				ButtonUi.CacheManager.removeCacheEntry("EM_UNEMPLOY");
			}
			// The illustration is drawn on top when the active tab equals activeFlag, which is 1
			// unless changed.
			if (BuildPage.activeTab == activeFlag) {
				WindowFrame.drawIllu();
			}
			// The background is dimmed while any refresh, dismiss or confirm step is pending.
			if (pendingRefresh || dismissPending || confirmPending2) {
				DrawHelper.fillBackground(8321219);
			}
		} else if (current == 12) {
			valneRen.data.GameDataView.refreshGameData();
		}
		// On page 9 the attack panel's mode dispatch runs before the dim fill.
		if (DrawHelper.pendingRedraw) {
			if (BuildPage.pageIndex == 9) {
				AttackPanel.dispatchMode();
			}
			DrawHelper.fillBackground(8321219);
		}
	}

	/**
	 * Sends the goods request for one mall item and clears the cached goods ids until a reply
	 * arrives.
	 */
	public static void requestMallGoods(int goodsId) {
		// The recruit cap is reset to -1 before the request goes out.
		maxRecruitCap = -1;
		BuildPage.mallGoodsId = goodsId;
		BaseIO.openDos("reqItemMallGoods");
		// goodsId is narrowed to a short, so ids above 32767 wrap when written.
		BaseIO.writeShort("reqItemMallGoods", (short) goodsId);
		// Bytes are taken from the stream before it is closed.
		byte[] data = BaseIO.dos2DataArray("reqItemMallGoods");
		BaseIO.closeDos("reqItemMallGoods");
		GameData.GameUtil.sendPacket((short) 4352, data);
		DrawHelper.showToast(GameData.GameUtil.localize(861, "di_\u8054\u7f51\u5546\u54c1\u5217\u8868", null));
		buildIds = null;
		mallState = 1;
	}
}
