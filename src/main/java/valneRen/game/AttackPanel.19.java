package valneRen.game;
import valneRen.game.SoldierData.BagConfig;
import valneRen.game.ButtonUi.CacheManager;
import label.LabelText;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import widget.ScrollBar;
import valneRen.data.ColorText;

public class AttackPanel {

	public static int activeSlot;
	public static byte[] byteListA;
	public static int battleMode;
	public static byte[] bonusData;
	public static byte[] bonusBuffer;
	public static int chestMode;
	public static int[] cursorCoords;
	public static int attackStage;
	public static byte flag;
	public static long dialogTime;
	public static byte[] byteListC;
	public static String cityName;
	public static short[] cityLevels2;
	public static long[] timeStamps;
	public static byte cityIndex;
	public static short[] fleetIcons;
	public static byte expedCursorType;
	public static byte heroState;
	public static int detailCount;
	public static int expedIMode;
	public static int pageIndex;
	public static String keyName;
	public static byte stage;
	public static String lastLabel;
	public static String armyLabel;
	public static short coordX;
	public static int expedNIndex;
	public static short coordY;
	public static long[] armyIds;
	public static int questIndex;
	public static int maxTroops;
	public static int rankIndex;
	public static int bestIndex;
	public static short[] listRect;
	public static short[] buttonRects2;
	public static boolean isOpen;
	public static boolean confirmPending;
	public static int scrollOffset;
	public static int chestIndex;
	public static int count;
	public static int dropIndex;
	public static byte editFlag;
	public static byte cityKind;
	public static String attackerName;
	public static byte fiefType;
	public static byte attackType;
	public static String[] menuLabels;
	public static String[] energyLabels;
	public static byte capState;
	public static long[] timeStamps2;
	public static String[] hintTextKeys;
	public static int[] armyLevels;
	public static String julyName;
	public static byte campType;
	public static String allianceName;
	public static int mode;
	public static String battleResult;
	public static byte adjustIndex2;
	public static String expectedOwner;
	public static byte[] flags;
	public static int expedStage;
	public static short attackLevel;
	public static short[] buttonRect2;
	public static short iconId;
	public static short[] panelRect;
	public static String groupName;
	public static short cityLevel;
	public static short[] rowOffsets;
	public static byte garrisonType;
	public static short[] columnOffsets;
	public static int cityIndex3;
	public static long lastTick3;
	public static byte[][] bitmapTable;
	public static long[] foeIds;
	public static byte[] byteList1;
	public static int cityIndex4;
	public static long[] lastTicks;
	public static String lastKey;
	public static short[] iconIds;
	public static byte adjustIndex;
	public static short[] levelValues;
	public static short gapX;
	public static short[][] buttonRects;
	public static short cellStar;
	public static short[] positionsX;
	public static int countA;
	public static int listLines;
	public static int countB;
	public static String[] hintTexts;
	public static int screenWidth = BaseUtil.getScreenW();
	public static int keyIndex;
	public static long energyTimer;
	public static int range;
	public static int typeIndex;
	public static String cacheKey;

	public static void drawPage() {
		// Status 6 skips redrawing the back buffer; every other status repaints it first.
		if (PageMain.getStatus() != 6) {
			GameDialogUi.drawBakBuffer();
		}
		// pageOpen is a one-shot flag: initPageOpen runs once per opening, and the flag is cleared
		// right after.
		if (GameDialogUi.pageOpen) {
			initPageOpen();
			GameDialogUi.pageOpen = false;
			int pageX = GameDialogUi.pagePositions[GameDialogUi.getPageIndex()][0];
			int pageY = GameDialogUi.pagePositions[GameDialogUi.getPageIndex()][1];
			BaseUtil.getScreenW();
			BaseUtil.getScreenH();
			int animType = GameDialogUi.animType;
		}
		// mode selects the page. Modes 0 and 1 share the same drawing, and modes 4, 12, 15 and 16
		// draw the main page beneath their own panel.
		if (AttackPanel.mode == 10) {
			drawMain();
		} else if (AttackPanel.mode == 0) {
			draw();
		} else if (AttackPanel.mode == 1) {
			draw();
		} else if (AttackPanel.mode == 2) {
			if (expedStage == 0) {
				updateAttack();
			} else if (expedStage == 2) {
				SupportPanel.drawCityPanel();
			} else if (expedStage == 4) {
				SupportPanel.drawCityPanel();
				drawPanel2();
			} else if (expedStage == 8) {
				SupportPanel.drawCityPanel();
				DrawHelper.drawMask(8321219);
			} else if (expedStage == 10) {
				SupportPanel.drawCityPanel();
				CityPageFlow.drawTitleBar();
			}
			if (DrawHelper.maskVisible) {
				DrawHelper.drawMask(8321219);
			}
		} else if (AttackPanel.mode == 3) {
			if (activeSlot == 0) {
				drawAttackList();
			} else if (activeSlot == 2) {
				drawAttackPanel();
			} else if (activeSlot == 4) {
				drawAttackList();
				drawPanel2();
			} else if (activeSlot == 8) {
				DrawHelper.drawMask(8321219);
			} else if (activeSlot == 10) {
				CityPageFlow.drawTitleBar();
			}
			if (DrawHelper.maskVisible) {
				DrawHelper.drawMask(8321219);
			}
		} else if (AttackPanel.mode == 4) {
			drawMain();
			if (chestIndex == 0) {
				BuildPage.drawPanel();
			} else if (chestIndex == 2) {
				drawPanel2();
			}
			if (DrawHelper.maskVisible) {
				DrawHelper.drawMask(8321219);
			}
		} else if (AttackPanel.mode == 5) {
			drawGarrison();
			if (dropIndex == 0) {
			} else if (dropIndex == 2) {
				// A cityKind outside 0 to 2 falls back to the same frame icon as kind 1.
				if (AttackPanel.cityKind == 0) {
					GameDialogUi.drawMessageFrameIcon((short) 8285);
				} else if (AttackPanel.cityKind == 1) {
					GameDialogUi.drawMessageFrameIcon((short) 8279);
				} else if (AttackPanel.cityKind == 2) {
					GameDialogUi.drawMessageFrameIcon((short) 8326);
				} else {
					GameDialogUi.drawMessageFrameIcon((short) 8279);
				}
				// The inner area is inset 5 px on each side. That is why the width and height lose
				// 10 px.
				int i = GameDialogUi.panelRect[0] + 5;
				int i2 = GameDialogUi.panelRect[4] + 5;
				int width = GameDialogUi.panelRect[2] - 10;
				if (AttackPanel.cityKind == 1) {
					DrawHelper.drawFrame(5, i, i2, width,
							GameDialogUi.panelRect[5] - 10);
					// The clip is saved here and restored after the rows, so later drawing is not
					// cut to the panel.
					int rect[] = BasePaint.getClip();
					ScrollBar.drawBar("garrsion", i + width, i2 + 3,
							GameDialogUi.panelRect[5] - 16);
					BasePaint.setClip(i, i2, width, GameDialogUi.panelRect[5] - 10);
					i += 5;
					// Index 5 of the scroll bar info is subtracted so the text moves up as the bar
					// scrolls, while the clip hides whatever leaves the area.
					i2 += 5 - ScrollBar.getInfo("garrsion")[5];
					BasePaint.drawString(ColorText.finish(new StringBuilder().append(AttackPanel.cityName).append("(")
							.append(AttackPanel.coordX).append(","), AttackPanel.coordY, ")", 16383799), i, i2, 0);
					i2 += BasePaint.getFontHeight();
					// Only the first character of the type name is shown. The name must be
					// non-empty, or substring throws.
					String str3 = CityData.typeNames[AttackPanel.cityIndex].substring(0, 1);
					String[] labels = { CacheManager.getText(190, "di_\u89c4\u6a21", null),
							LabelText.joinLabel(2093, "di_\u56fd\u5bb6", null, new StringBuilder(), ":"),
							CacheManager.getText(192, "di_\u57ce\u4e3b", null),
							CacheManager.getText(193, "di_\u5929\u8d4b", null),
							LabelText.joinLabel(2080, "di_\u9053\u8def", null, new StringBuilder(), ":"),
							CacheManager.getText(130, "di_\u57ce\u5899", null),
							CacheManager.getText(642, "di_\u9a7b\u9632\u5c06\u9886", null),
							LabelText.joinLabel(1984, "di_\u6807\u9898\u5c01\u5730", null, new StringBuilder(), ":") };
					// values pairs with labels by index. Both arrays and the loop below are fixed
					// at 8 entries.
					String[] values = new String[8];
					values[0] = str3;
					values[1] = android.support.v13.app.a_2.o(new StringBuilder().append(AttackPanel.keyName)
							.append("("), AttackPanel.lastLabel, ")");
					values[2] = AttackPanel.armyLabel;
					StringBuilder builder = android.support.v13.app.a_2.p("");
					ValueText.append(AttackPanel.expedCursorType, builder, "+");
					values[3] = android.support.v13.app.a_2.m(builder, AttackPanel.heroState, "%");
					values[4] = android.support.v13.app.a_2.p("").append(AttackPanel.bestIndex).toString();
					values[5] = android.support.v13.app.a_2.p("").append(AttackPanel.rankIndex).toString();
					// For example, maxTroops 30 and questIndex 50 display as "30/50".
					values[6] = AttackPanel.maxTroops + "/" + AttackPanel.questIndex;
					values[7] = AttackPanel.pageIndex + "/" + AttackPanel.detailCount;
					for (int n2 = 0; n2 < 8; ++n2) {
						String stringData = labels[n2];
						BasePaint.setColor(3381657);
						// Row n is drawn at i2 + n * fontHeight. Each value starts right where its
						// label's width ends.
						BasePaint.drawString(stringData, i, i2
								+ BasePaint.getFontHeight() * n2, 0);
						stringData = values[n2];
						BasePaint.setColor(3328089);
						BasePaint.drawString(stringData, i
								+ BasePaint.getStringWidth(labels[n2]), i2
								+ BasePaint.getFontHeight() * n2, 0);
					}
					BasePaint.setClip(rect[0], rect[1], rect[2], rect[3]);
				} else if (AttackPanel.cityKind == 0) {
					DrawHelper.drawFrame(5, i, i2, width,
							GameDialogUi.panelRect[5] - 10);
					int rect2[] = BasePaint.getClip();
					BasePaint.setClip(i, i2, width,
							GameDialogUi.panelRect[5] - 10);
					ScrollBar.drawBar("garrsion", i + width, i2 + 3,
							GameDialogUi.panelRect[5] - 16);
					i += 5;
					i2 += 5 - ScrollBar.getInfo("garrsion")[5];
					String str1 = AttackPanel.attackerName;
					BasePaint.setColor(16383799);
					BasePaint.drawString(str1, i, i2, 0);
					i2 += BasePaint.getFontHeight();
					String str2 = CacheManager.getText(243, "di_\u6b63\u5e38", null);
					// garrisonType 0, and any value other than 1 or 2, keeps the default status
					// text.
					if (AttackPanel.garrisonType == 1) {
						str2 = CacheManager.getText(244, "di_\u514d\u6218", null);
					} else if (AttackPanel.garrisonType == 2) {
						str2 = CacheManager.getText(245, "di_\u65b0\u624b\u4fdd\u62a4", null);
					}
					String str5 = CityData.typeNames[AttackPanel.campType].substring(0, 1);
					String[] desc = new String[5];
					desc[0] = LabelText.joinLabel(223, "di_\u7b49\u7ea7", null, new StringBuilder(), ":");
					desc[1] = LabelText.joinLabel(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ":");
					desc[2] = LabelText.joinLabel(2093, "di_\u56fd\u5bb6", null, new StringBuilder(), ":");
					desc[3] = LabelText.joinLabel(246, "di_\u6240\u5728", null, new StringBuilder(), ":");
					desc[4] = LabelText.joinLabel(1969, "di_\u6807\u9898\u541b\u4e3b", null, new StringBuilder(), ":");
					String[] text = new String[5];
					text[0] = CacheManager.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
							new String[][] { { "\u7b49\u7ea7",
									android.support.v13.app.a_2.m(new StringBuilder(), AttackPanel.attackType, "") } });
					text[1] = android.support.v13.app.a_2.i("", str2);
					text[2] = new StringBuilder().append(AttackPanel.allianceName)
							.append(AttackPanel.battleResult.equals(CacheManager.getText(185, "di_\u672a\u77e5", null)) ? ""
									: android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
											AttackPanel.battleResult, ")")).toString();
					StringBuilder builder2 = new StringBuilder();
					android.support.v13.app.a_2.y(builder2, AttackPanel.julyName, "(", str5, " ");
					text[3] = android.support.v13.app.a_2.m(builder2.append(AttackPanel.iconId).append(","),
							AttackPanel.cityLevel, ")");
					text[4] = android.support.v13.app.a_2.o(new StringBuilder().append(AttackPanel.expectedOwner).append("("),
							CacheManager.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
									new String[][] { { "\u7b49\u7ea7",
											android.support.v13.app.a_2.m(new StringBuilder(), AttackPanel.attackLevel, "") } }),
							")");
					for (int n2 = 0; n2 < 5; ++n2) {
						String stringData = desc[n2];
						BasePaint.setColor(13421772);
						BasePaint.drawString(stringData, i, i2, 0);
						stringData = text[n2];
						BasePaint.setColor(16383799);
						BasePaint.drawString(stringData, i
								+ BasePaint.getStringWidth(desc[n2]), i2, 0);
						i2 += BasePaint.getFontHeight();
					}
					BasePaint.setClip(rect2[0], rect2[1], rect2[2], rect2[3]);
				} else if (AttackPanel.cityKind == 2) {
					DrawHelper.drawFrame(5, i, i2, width, 60);
					int k;
					// expedIMode 1 takes its icon from bonusBuffer[expedNIndex]. Modes 0 and 2
					// look up lastTick3 in BagConfig. A failed lookup (-1), or any other mode,
					// uses resource 133.
					if (expedIMode == 1) {
						k = BagConfig.getIcon(bonusBuffer[expedNIndex]);
					} else if (expedIMode == 0) {
						if (BagConfig.indexOf(lastTick3) != -1) {
							k = BagConfig.getIcon(BagConfig.ids[BagConfig
									.indexOf(lastTick3)]);
						} else
							k = 133;
					} else if (expedIMode == 2) {
						if (BagConfig.indexOf(lastTick3) != -1)
							k = BagConfig.getIcon(BagConfig.ids[BagConfig
									.indexOf(lastTick3)]);
						else
							k = 133;
					} else {
						k = 133;
					}
					// The layout is measured from resource 133 whatever icon k is. This keeps the
					// text column in the same place for every icon.
					int iconWidth = BaseRes.getResWidth(133, 0);
					int iconHeight = BaseRes.getResHeight(133, 0);
					int iconX = i + 5;
					String str1 = IconRow.drawIcon(60, iconHeight, 2, i2, k, iconX, 0)
							.append(CacheManager.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
									new String[][] { { "\u7b49\u7ea7",
											android.support.v13.app.a_2.m(new StringBuilder(), AttackPanel.adjustIndex, "") } }))
							.append(AttackPanel.lastKey).toString();
					int textX = i + 10;
					int tx0 = iconWidth + textX;
					DrawHelper.drawColorString(str1, tx0, i2, 16383799, 0, 0);
					String coords = android.support.v13.app.a_2.m(android.support.v13.app.a_2.p("(")
							.append(AttackPanel.gapX).append(","), AttackPanel.cellStar, ")");
					// The coordinates start after the measured width of the level text plus
					// lastKey, so they follow the line drawn at tx0.
					int coordsX = BasePaint.getStringWidth(CacheManager.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
							new String[][] { { "\u7b49\u7ea7",
									android.support.v13.app.a_2.m(new StringBuilder(), AttackPanel.adjustIndex, "") } })
							+ AttackPanel.lastKey) + tx0;
					BasePaint.setColor(16383799);
					BasePaint.drawString(coords, coordsX, i2, 0);
					StringBuilder builder3 = IconRow.drawTextLine(i2, 20, 6280918,
							LabelText.appendLabel(new StringBuilder()
									.append(CacheManager.getText(613, "di_\u4ea7\u91cf", null)).append(AttackPanel.countA),
									"/", 614, "di_\u5c0f\u65f6", null), tx0, 0);
					LabelText.appendLabelTo(1787, "di_\u6807\u9898\u50a8\u91cf", null, builder3, ":");
					String storage = builder3.append(AttackPanel.countB).toString();
					BasePaint.setColor(6280918);
					// The storage line sits 36 px below the top of the 60 px frame. The next line
					// then moves 65 px to clear the frame plus a gap.
					BasePaint.drawString(storage, tx0, i2 + 36, 0);
					i2 += 65;
					BaseRes.drawPng(2482, i, i2, 0);
					BaseRes.getResHeight(2482, 0);
					int[] listArea = CacheManager.getRect("garrisonRes");
					int listWidth = listArea[2];
					int listHeight = listArea[3];
					int listY = listArea[1];
					// the list gets 20 more pixels when no scroll bar is drawn
					int width2 = listWidth + (CacheManager.drawScroll("garrisonRes", i + listWidth, listY + 5,
							listHeight - 10) ? 0 : 20);
					int rect3[] = BasePaint.getClip();
					BasePaint.setClip(i, listY, width2, listHeight);
					// n3 turns list-relative item Y values into screen Y by subtracting the scroll
					// offset at index 4. For example, listY 200, offset 40 and item Y 60 give 220.
					int n3 = listY - CacheManager.getRect("garrisonRes")[4];
					for (int n2 = 0; n2 < CacheManager.getCount("garrisonRes"); ++n2) {
						int m = CacheManager.getItemY("garrisonRes", n2) + n3;
						DrawHelper.drawFrame(5, i, m,
								width2, 60);
						// Without cityLevels2, every row uses resource 128 and no halo. With it,
						// fleetIcons must have at least as many entries as the list count.
						short lightRes = 128;
						short light;
						if (AttackPanel.cityLevels2 != null) {
							lightRes = AttackPanel.cityLevels2[n2];
							light = AttackPanel.fleetIcons[n2];
						} else {
							light = 0;
						}
						int iconWidth2 = BaseRes.getResWidth(lightRes, 0);
						int iconHeight2 = BaseRes.getResHeight(lightRes, 0);
						int ty = IconRow.drawIconGetY(60, iconHeight2, 2, m, lightRes, iconX, 0);
						// The halo is drawn only when light is positive and resolves to a positive
						// resource id.
						if (light > 0) {
							int k2 = GameDialogUi.resIdFor(light);
							if (k2 > 0) {
								int centerX = iconWidth2 / 2 + iconX;
								int centerY = iconHeight2 / 2 + ty;
								// Sprite names are keyed by the row's hint text, so rows with the
								// same text share one sprite.
								String string = android.support.v13.app.a_2.p("armyGarrisonDetail_guanhuan")
										.append(hintTexts[n2]).toString();
								BaseRes.newSprite(string, k2,
										0, 0);
								if (1 == BaseRes.isPlaying(string)) {
									BaseRes.playSprite(string, 0, -1);
								}
								LayoutMath.drawSprite(string,
										centerX, string, centerY, string, string, 0);
							}
						}
						// hintTexts, bonusData, byteListA, byteListC and cursorCoords are indexed
						// by row. Each needs at least getCount("garrisonRes") entries.
						String name = hintTexts[n2];
						String[][] levelArgs = new String[1][];
						String[] levelPair = new String[2];
						levelPair[0] = "\u7b49\u7ea7";
						levelPair[1] = android.support.v13.app.a_2.m(new StringBuilder(), AttackPanel.bonusData[n2], "");
						levelArgs[0] = levelPair;
						String title = name + "(" + CacheManager.getText(32, "res_\u5c06\u9886\u7b49\u7ea7", levelArgs)
								+ BagConfig.gradeText(AttackPanel.byteListA[n2]) + ")";
						int tx = textX + iconWidth2;
						String line = IconRow.drawTextLine(m, 5, 13421772, title, tx, 0)
								.append(BagConfig.typeText(AttackPanel.byteListC[n2])).append(" ")
								.append(AttackPanel.cursorCoords[n2]).toString();
						BasePaint.setColor(3328089);
						BasePaint.drawString(line, tx, m + 30, 0);
						// The selection frame appears only while editFlag is 0. It is enlarged 3
						// px upward and 2 px to each side, with a height of 63 instead of 60.
						if (CacheManager.getSelected("garrisonRes") == n2
								&& AttackPanel.editFlag == 0) {
							m -= 3;
							DrawHelper.drawFrame(3, i - 2, m,
									width2 + 4, 63);
						}
					}
					BasePaint.setClip(rect3[0], rect3[1], rect3[2], rect3[3]);
				}
				CacheManager.drawButtons("garrison",
						AttackPanel.editFlag == 1, true);
			} else if (dropIndex == 6) {
				drawPanel2();
			}
			if (DrawHelper.maskVisible) {
				DrawHelper.drawMask(8321219);
			}
		} else if (AttackPanel.mode == 12) {
			drawMain();
			drawSubPanel();
		} else if (AttackPanel.mode == 15) {
			drawMain();
			drawExtraPanel();
		} else if (AttackPanel.mode == 16) {
			drawMain();
			GameDialogUi.drawIllu();
		} else if (AttackPanel.mode == 17) {
			GameData.drawFullPage();
		}
		if (DrawHelper.maskVisible) {
			DrawHelper.drawMask(8321219);
		}
	}

	public static void setGarrisonInfo(long playerId, String cityName,
			byte cityType, byte expedCursorType, byte heroState, short coordX,
			short coordY, int detailCount, int pageIndex, String cityKey,
			String label1, String label2, short iconId, int maxTroopsInput,
			int questIndexInput, int rankIndexInput, int bestIndexInput) {
		// Setting cityKind to 1 selects the scrolling eight-row layout in drawPage when dropIndex
		// is 2. cityType becomes an index into CityData.typeNames, so it must be within that
		// array's bounds.
		AttackPanel.cityKind = 1;
		AttackPanel.dialogTime = playerId;
		AttackPanel.cityName = cityName;
		AttackPanel.keyName = cityKey;
		AttackPanel.armyLabel = label2;
		AttackPanel.coordX = coordX;
		AttackPanel.coordY = coordY;
		AttackPanel.cityIndex = cityType;
		AttackPanel.expedCursorType = expedCursorType;
		AttackPanel.heroState = heroState;
		AttackPanel.detailCount = detailCount;
		AttackPanel.pageIndex = pageIndex;
		AttackPanel.maxTroops = maxTroopsInput;
		AttackPanel.questIndex = questIndexInput;
		AttackPanel.bestIndex = bestIndexInput;
		AttackPanel.rankIndex = rankIndexInput;
		AttackPanel.lastLabel = label1;
	}

	// Returns the moved selection, the selection + 100 when it is confirmed,
	// or -(row + 100) when a row was touched.
	public static int pollSelection(int currentSelection, short[][] items) {
		// Returns -1 when Up is pressed at or above the first row. That value stays clear of both
		// the touched range (-100 and below) and the confirmed range (100 and up, for a selection
		// of 0 or more). Down at or past the last row returns items.length without moving further.
		int inputState = DrawHelper.getInputState();
		int nKeyTypeInt = 0;
		if (inputState == 0) {
			if (BaseInput.isSingleKeyPressed(2)) {
				if (currentSelection >= items.length) {
					return items.length;
				}
				currentSelection++;
			} else if (BaseInput.isSingleKeyPressed(1)) {
				if (currentSelection <= 0) {
					return -1;
				}
				currentSelection--;
			} else if (BaseInput.isSingleKeyPressed(65536)) {
				BaseInput.clearKeyEvent();
				nKeyTypeInt = 1;
			} else {
				// Touch is checked only when no key was pressed, and the first matching rectangle
				// wins. For example, touching row 3 returns -103.
				for (int i = 0; i < items.length; i++) {
					if (BaseInput.isPointerAction(1, items[i][0], items[i][1],
							items[i][2], items[i][3])) {
						DrawHelper.showPointerPress(items[i][0], items[i][1], items[i][2],
								items[i][3]);
						i += 100;
						return -i;
					}
				}
			}
		}
		// Input state 2 confirms just like the confirm key does. For example, selection 4 returns
		// 104. Any other non-zero state leaves the selection unchanged.
		if (nKeyTypeInt == 0 && inputState != 2) {
			return currentSelection;
		}
		currentSelection += 100;
		return currentSelection;
	}
}
