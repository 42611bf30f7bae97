package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil2;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

/**
 * All panel state is static and shared, so the draw methods read whatever the last setup left in
 * these fields.
 */
public class AutoConfigPage  {
	public static byte curPage;
	public static short[] levelThresholds;
	public static int count;
	public static short[] vipLevelLabels;
	public static int currentTotal;
	public static byte[] toggleStates;
	public static int gridCols;
	public static int gridRows;
	public static int vipKindCount;
	public static int cellTextWidth;
	public static int cellH;
	public static int counterI;
	public static String[] itemNames;
	public static short[] cellBounds;
	public static short[] cellCosts;
	public static short[] cellTypes;
	public static short[] curLevelBounds;
	public static short[] nextLevelBounds;
	public static String[] curLevelDescLines;
	public static String[] nextLevelDescLines;
	public static String curLevelText;
	public static int[][] clickRects;
	public static String lastMessage;
	public static int[][] protectIconRectsA;
	public static int[][] downRects;
	public static int[][] protectTextRects;
	public static int[] panelRect;
	public static short[] counts;
	public static short[] buttonRects;
	public static short[] buttonRect3;
	public static short[] listRect;
	public static short[] actionPos;
	public static short[] filterFlags;
	public static String[] protectNames;
	public static int itemCount;
	public static int[] itemIds;
	public static boolean autoAddHonestOn;
	public static int selectedIndex;
	public static short[] checkRects;
	public static int[] protectIds;
	public static byte tab;
	public static String pageTitle;
	public static long lastTickTime;
	public static int donateCount;
	public static int scrollOffset;
	public static byte dirtyFlags;
	public static long timeStamp; // 上次更新时间
	public static int colGap;
	public static long remainingTime; //  带更新倒计时
	public static byte mode;
	public static int[] extraItemIds;
	public static long lastTime;
	public static short[] anchorPos;
	public static short[] cellRects;
	public static long progressMax; // 进度
	public static short[] levelIndexes;
	public static byte levelLimit;
	public static short[] maxCounts;
	public static int screenWidth = BaseUtil.getScreenW();
	public static int touchY;
	public static int touchX;
	public static int pageCount;
	public static int hitIndex;
	public static String currentLayout;
	public static int[] cellIds;
	public static String curKey;
	public static String infoPrefix;
	public static short[] buttonColors;
	public static String protectName;
	public static String tipText;
	public static long tickInterval;
	public static String protectTitle;
	public static String helpText;

	public static void drawDonatePanel() {
		GameDialogUi.drawMessageFrameIcon((short) 12130);
		short[] panel = GameDialogUi.panelRect;
		// The inner frame is inset 5 px on every side, so width and height shrink by 10.
		DrawHelper.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
		// toggleStates is indexed by the position of 18 in levelIndexes, so the two arrays are
		// parallel.
		short toggleIndex = findShortIndex((short) 18, levelIndexes);
		if (toggleStates[toggleIndex] == 0) {
			// Only this first button switches colour with the toggle state; any button under a
			// pressing touch is drawn in state 2.
			DrawHelper.drawButton(40, AutoSettingsStore.Layout.getRects("autoDonate")[0][0], AutoSettingsStore.Layout.getRects("autoDonate")[0][1], buttonColors[5],
					BaseInput.isPointAction(1, AutoSettingsStore.Layout.getRects("autoDonate")[0][0], AutoSettingsStore.Layout.getRects("autoDonate")[0][1], touchX, touchY) ? 2 : 0);
		} else {
			DrawHelper.drawButton(40, AutoSettingsStore.Layout.getRects("autoDonate")[0][0], AutoSettingsStore.Layout.getRects("autoDonate")[0][1], buttonColors[10],
					BaseInput.isPointAction(1, AutoSettingsStore.Layout.getRects("autoDonate")[0][0], AutoSettingsStore.Layout.getRects("autoDonate")[0][1], touchX, touchY) ? 2 : 0);
		}
		DrawHelper.drawButton(40, AutoSettingsStore.Layout.getRects("autoDonate")[1][0], AutoSettingsStore.Layout.getRects("autoDonate")[1][1], buttonColors[4],
				BaseInput.isPointAction(1, AutoSettingsStore.Layout.getRects("autoDonate")[1][0], AutoSettingsStore.Layout.getRects("autoDonate")[1][1], touchX, touchY) ? 2 : 0);
		DrawHelper.drawButton(40, AutoSettingsStore.Layout.getRects("autoDonate")[2][0], AutoSettingsStore.Layout.getRects("autoDonate")[2][1], buttonColors[7],
				BaseInput.isPointAction(1, AutoSettingsStore.Layout.getRects("autoDonate")[2][0], AutoSettingsStore.Layout.getRects("autoDonate")[2][1], touchX, touchY) ? 2 : 0);

		String a;
		a = CityBattleScreen.localize(2805, "di_自动捐献说明", null);
		BasePaint.setColor(65535);
		BasePaint.drawString(a, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 0);
		// Counts 1 and 2 draw the same overlay, 3 draws the extra section, and any other value
		// adds nothing.
		if (donateCount == 1) {
			DrawHelper.drawOverlay(8321219);
		} else {
			if (donateCount == 2) {
				DrawHelper.drawOverlay(8321219);
			} else {
				if (donateCount == 3) {
					drawDonateExtra();
				}
			}
		}
	}

	public static void drawProtectPanel() {
		GameDialogUi.drawMessageFrameIcon((short) 12598);
		AutoSettingsStore.Layout.drawLayout(protectTitle);
		int i = panelRect[0];
		int i2 = panelRect[1];
		int i3 = panelRect[2];
		int i4 = panelRect[3];
		DrawHelper.drawFrame(5, i, i2, i3, i4);
		BasePaint.setColor(GameDialogUi.colors[0]);
		String text = CityBattleScreen.localize(3089, "di_俘虏设置品质", null);
		ShopTextDrawer.drawStringVCenter(i4, 2, i2, text, ShopTextDrawer.centerStringX(text, i3, 2, i), 0);
		BasePaint.setColor(GameDialogUi.colors[1]);
		// A null clickRects draws no rows. Otherwise filterFlags, protectNames, protectIconRectsA,
		// downRects, protectTextRects and counts must each be at least as long as clickRects.
		int n = clickRects == null ? 0 : clickRects.length;
		for (int i5 = 0; i5 < n; i5++) {
			int[] clickRect = clickRects[i5];
			int clickRectX = clickRect[0];
			int clickRectY = clickRect[1];
			int clickRectW = clickRect[2];
			int clickRectH = clickRect[3];
			BaseRes.drawPng(8551, clickRectX, clickRectY, 0);
			// The checked image is drawn over the empty box only when the flag is exactly 1.
			if (filterFlags[i5] == 1) {
				BaseRes.drawPng(8552, clickRectX, clickRectY, 0);
			}
			// The label sits 5 px right of the check box and is vertically centred on its height.
			int recX = clickRectX + clickRectW + 5;
			int recY = LayoutMath.alignY(clickRectH, 2, clickRectY);
			BasePaint.drawString(protectNames[i5], recX, recY, 0);

			int iconX = protectIconRectsA[i5][0];
			int iconY = protectIconRectsA[i5][1];
			int arrowX = downRects[i5][0];
			int arrowY = downRects[i5][1];

			BaseRes.drawPng(10251, iconX, iconY, 2);
			BaseRes.drawPng(10251, arrowX, arrowY, 0);

			String itemCountText = android.support.v13.app.a_2.m(TextUtil2.getItemText(5, protectTextRects[i5][0], protectTextRects[i5][1],
					protectTextRects[i5][2], protectTextRects[i5][3]), counts[i5], "");
			int tx = protectTextRects[i5][0];
			int ty = protectTextRects[i5][2];
			// Index 2 of the text rect is the width the count is centred within, index 0 the left
			// x and index 1 the y.
			BasePaint.drawString(itemCountText, ShopTextDrawer.centerStringX(itemCountText, ty, 2, tx), protectTextRects[i5][1], 0);
		}
	}

	public static void drawVipPanel() {
		int[] clip = BasePaint.getClip();
		BasePaint.setClip(buttonRects[0], buttonRects[1], buttonRects[2], buttonRects[3]);
		BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

		CityBattleScreen.drawText(currentLayout, true, true);

		BasePaint.setColor(cellIds[0]);

		int picVipWidth = BaseRes.getResWidth(1032, 0);

		// Zero or negative tab shows the plain VIP image; positive tab shows its level digits
		// instead.
		if (tab <= 0) {
			// 显示VIP
			BaseRes.drawPng(1032, buttonRects[0] + 10, buttonRects[1], 0);
			DrawHelper.drawOutlineString(pageTitle, buttonRects[0] + picVipWidth + 30, buttonRects[1] + 7, 1125928, 10452794, 0);
		} else {
			int vipTabW = BaseRes.getResWidth(1029, 0);
			int vipTabH = BaseRes.getResHeight(1029, 0);
			int tabCellW = BaseRes.getResWidth(1030, 0) / 10;
			int tabCellH = BaseRes.getResHeight(1030, 0);
			int tabY = buttonRects[1];
			int tabX = LayoutMath.alignResX(1029, 0, BaseRes.getResWidth(
					1032, 0), 2, buttonRects[0] + 10);
			BaseRes.drawPng(1029, tabX - 15, tabY + 5, 0);
			// The digit strip 1030 is split into ten equal cells, and digit d is cut from x =
			// d*tabCellW. Example: tab 12 draws cell 1 then cell 2, shifted 15 px right to make
			// room for the second digit.
			if (tab > 9) {
				tabX = tabX + 15;
				BaseRes.drawPng(1030, tabX + vipTabW - tabCellW * 2,
						tabY + vipTabH - tabCellH, tab / 10 * tabCellW, 0, tabCellW, tabCellH, 0,
						true);
				BaseRes.drawPng(1030, tabX + vipTabW - tabCellW,
						tabY + vipTabH - tabCellH, tab % 10 * tabCellW, 0, tabCellW, tabCellH, 0, true);
			} else {
				BaseRes.drawPng(1030, tabX + vipTabW - tabCellW,
						tabY + vipTabH - tabCellH, tabCellW * tab, 0, tabCellW, tabCellH, 0, true);
			}

			DrawHelper.drawOutlineString(pageTitle, buttonRects[0] + picVipWidth + 30, buttonRects[1] + 7, 1125928, 10452794, 0);
		}

		// 体验VIP及其倒计时
		if (dirtyFlags > 0 || dirtyFlags > tab) {
			// The trial label and countdown are shown when dirtyFlags is positive, or when it is
			// above a negative tab.
			String textVip = android.support.v13.app.a_2.m(
					android.support.v13.app.a_2.p(CityBattleScreen.localize(3112, "di_VIP", null)),
					dirtyFlags, "体验:");
			DrawHelper.drawOutlineString(textVip, actionPos[0] + 480, actionPos[1], 1125928, 10452794, 0);
			long curTime = PageMain.getCurTime();
			// The countdown drops by at most 1000 ms per frame, and only once more than a second
			// has passed since timeStamp. timeStamp then resets to now, so any surplus is lost: a
			// 1500 ms gap still subtracts only 1000.
			if (curTime - timeStamp > 1000L) {
				timeStamp = PageMain.getCurTime();
				remainingTime = remainingTime - 1000L;// 计时完再刷新页面
			}
			// This branch runs on every frame while remainingTime stays at or below zero, so the
			// request repeats until something outside this method raises remainingTime again.
			if (remainingTime <= 0L) {
				LayoutMath.requestData("vipmaininfo", "vipmaininfo", "vipmaininfo", (short) 25120);
			} else {
				// Milliseconds become whole seconds: 65000 gives 65.
				long timeText = remainingTime / 1000L;          // 转秒
				int timeX = actionPos[0] + 490;
				// The countdown x is the measured width of the label text plus timeX.
				DrawHelper.drawCountdown(timeText, 6,
						BasePaint.getStringWidth(android.support.v13.app.a_2.p("VIP").append(dirtyFlags)
								.append("体验:").toString()) + timeX, actionPos[1] + 5);
			}
		}

		/**
		 * 进度条
		 */
		int y2 = buttonRects[1] + buttonRects[3] - 15;
		// The partial bar is drawn only when progressMax is positive and not yet reached, so the
		// fill division never sees a zero divisor. Because lastTime is long, the fill width is
		// computed in long. Example: a 400 px bar with lastTime 30 and progressMax 120 fills
		// 400*30/120 = 100 px.
		if (lastTime < progressMax && progressMax > 0L) {
			android.support.v13.app.a_2.s(1054, 0, 2, y2, 1054, ShopTextDrawer.centerResX(1054, 0, screenWidth, 2), 0);
			BaseRes.drawPng(1055, ShopTextDrawer.centerResX(1055, 0, screenWidth, 2), y2 - BaseRes.getResHeight(1055, 0) / 2, 0, 0, (int) (BaseRes.getResWidth(1055, 0) * lastTime / progressMax), BaseRes.getResHeight(1055, 0), 0, true);

			android.support.v13.app.a_2.s(1056, 0, 2, y2, 1056, LayoutMath.alignResX(1054, 0, screenWidth, 2, -5), 0);

			android.support.v13.app.a_2.s(1056, 0, 2, y2, 1056, ResLayout.resWidthOffset(1056, 0, (BaseRes.getResWidth(1054, 0) + screenWidth) / 2, 5), 2);

			long barX = ShopTextDrawer.centerResX(1055, 0, screenWidth, 2);
			// The slider knob is centred on the end of the fill: fill width plus bar x, minus half
			// the knob width.
			android.support.v13.app.a_2.s(1057, 0, 2, y2, 1057, (int) (BaseRes.getResWidth(1055, 0) * lastTime / progressMax + barX - BaseRes.getResWidth(1057, 0) / 2), 0);
		} else {
			// Full, overflowing or zero-maximum progress draws the whole bar, with the knob at its
			// right end.
			android.support.v13.app.a_2.s(1054, 0, 2, y2, 1054, ShopTextDrawer.centerResX(1054, 0, screenWidth, 2), 0);
			BaseRes.drawPng(1055, ShopTextDrawer.centerResX(1055, 0, screenWidth, 2), y2 - BaseRes.getResHeight(1055, 0) / 2, 0, 0, BaseRes.getResWidth(1055, 0), BaseRes.getResHeight(1055, 0), 0, true);

			android.support.v13.app.a_2.s(1056, 0, 2, y2, 1056, LayoutMath.alignResX(1054, 0, screenWidth, 2, -5), 0);

			android.support.v13.app.a_2.s(1056, 0, 2, y2, 1056, ResLayout.resWidthOffset(1056, 0, (BaseRes.getResWidth(1054, 0) + screenWidth) / 2, 5), 2);

			int barX = ShopTextDrawer.centerResX(1055, 0, screenWidth, 2);
			android.support.v13.app.a_2.s(1057, 0, 2, y2, 1057, LayoutMath.anchorResX(1057, 0, 2, BaseRes.getResWidth(1055, 0) + barX), 0);
		}
		// 进度数字：当前值 / 上限
		int drawnA = HdRenderer.drawNumber(11, (int) lastTime, -1, screenWidth, y2 - BaseRes.getResHeight(1054, 0) / 2, false);
		// drawnA comes from the first call and is subtracted here, so the current value ends at
		// screen centre. The slash starts at the centre, and the right-hand number follows drawnB
		// past it. The (int) casts truncate values beyond int range.
		HdRenderer.drawNumber(11, (int) lastTime, -1, screenWidth / 2 - drawnA, y2 - BaseRes.getResHeight(1054, 0) / 2, true);
		int drawnB = HdRenderer.drawSlash(11, 11, screenWidth / 2, y2 - BaseRes.getResHeight(1054, 0) / 2);
		// With no maximum, the current value is shown on both sides of the slash.
		if (progressMax == 0L) {
			HdRenderer.drawNumber(11, (int) lastTime, -1, screenWidth / 2 + drawnB, y2 - BaseRes.getResHeight(1054, 0) / 2, true);
		} else {
			HdRenderer.drawNumber(11, (int) progressMax, -1, screenWidth / 2 + drawnB, y2 - BaseRes.getResHeight(1054, 0) / 2, true);
		}

		CityBattleScreen.drawItem("VIP_Lable_Menu");

		// Mode 0 draws the paged VIP item grid. Mode 1 draws the scrollable current-level and
		// next-level descriptions; any other mode draws neither.
		switch (mode) {
			case 0:
				DrawHelper.drawFrame(7, anchorPos[0], anchorPos[1], anchorPos[2], anchorPos[3]);
				// The pager arrows and page number appear only when counterI exceeds one page,
				// which holds gridCols*gridRows cells.
				if (counterI > gridCols * gridRows) {
					BaseRes.drawPng(246,
							AutoSettingsStore.Layout.getX(infoPrefix, infoPrefix + "name0"),
							AutoSettingsStore.Layout.getY(infoPrefix, infoPrefix + "name0"), 0);

					BaseRes.drawPng(7997,
							AutoSettingsStore.Layout.getX(infoPrefix, infoPrefix + "name1"),
							AutoSettingsStore.Layout.getY(infoPrefix, infoPrefix + "name1"), 1);

					BaseRes.drawPng(245,
							AutoSettingsStore.Layout.getX(infoPrefix, infoPrefix + "name2"),
							AutoSettingsStore.Layout.getY(infoPrefix, infoPrefix + "name2"), 2);

					BasePaint.setColor(16777215);
					DrawHelper.drawPageNumber(
							AutoSettingsStore.Layout.getX(infoPrefix, infoPrefix + "name1"),
							AutoSettingsStore.Layout.getY(infoPrefix, infoPrefix + "name1"), 14, curPage, levelLimit);
				}
				String[] keys = new String[currentTotal];
				int cellW = BaseRes.getResWidth(8087, 0);
				int stringH = hitIndex;

				for (int i = 0; i < currentTotal; i++) {
					keys[i] = curKey + "name" + i;
					BaseRes.drawPng(8087,
							AutoSettingsStore.Layout.getX(curKey, keys[i]),
							AutoSettingsStore.Layout.getY(curKey, keys[i]), 0);

					// curPage is 1-based, and count cells make up one page. Example: count 8,
					// curPage 2, i 3 gives cellIndex 11, so cellTypes must hold at least
					// curPage*count entries.
					int cellIndex = i + (curPage - 1) * count;
					// A type missing from cellCosts leaves only the empty cell background; no
					// icon, name or effect is drawn.
					short itemIndex = findShortIndex(cellTypes[cellIndex], cellCosts);
					if (itemIndex != -1) {
						// Positive types draw their own image, centred in the cell. Zero or
						// negative types get the fixed placeholder image.
						if (cellTypes[cellIndex] > 0) {
							int addNum = BaseRes.getResWidth(cellBounds[itemIndex], 0);
							int itemW = AutoSettingsStore.Layout.getWidth(keys[i]);
							BaseRes.drawPng(cellBounds[itemIndex],
									ShopTextDrawer.centerX(itemW, addNum, 2,
											AutoSettingsStore.Layout.getX(curKey, keys[i])),
									AutoSettingsStore.Layout.getY(curKey, keys[i]) + 5, 0);
						} else {
							BaseRes.drawPng(8195,
									AutoSettingsStore.Layout.getX(curKey, keys[i]) + 5,
									AutoSettingsStore.Layout.getY(curKey, keys[i]) + 5, 0);
						}

						int itemY = cellH - BaseRes.getResHeight(8195, 0) - 5;

						// Types listed in levelThresholds get a darkened overlay and a
						// "VIP.<label>" tag. The label comes from vipLevelLabels at the same
						// index, so the two arrays must stay parallel.
						short levelIndex = findShortIndex(cellTypes[cellIndex], levelThresholds);
						if (levelIndex >= 0) {
							// Names at least one cell-image wide scroll as a marquee instead of
							// being centred. The marquee colour matches the static text in each
							// branch.
							if (BasePaint.getStringWidth(itemNames[itemIndex]) >= cellW) {
								String vipName = android.support.v13.app.a_2.e("VIPNAME", i);
								AutoSettingsStore.Layout.drawMarquee(vipName, itemNames[itemIndex],
										AutoSettingsStore.Layout.getX(curKey, keys[i]),
										AutoSettingsStore.Layout.getY(curKey, keys[i]) + cellH
												- (stringH + itemY) / 2, cellW,
										true, 14408667);
							} else {
								BasePaint.setColor(14408667);
								BasePaint.drawString(itemNames[itemIndex],
										ShopTextDrawer.centerStringX(itemNames[itemIndex], cellTextWidth, 2, AutoSettingsStore.Layout.getX(curKey, keys[i])),
										AutoSettingsStore.Layout.getY(curKey, keys[i]) + cellH - (stringH + itemY) / 2, 0);
							}

							BasePaint.fillAlphaRect(0, 60, AutoSettingsStore.Layout.getX(curKey, keys[i]),
									AutoSettingsStore.Layout.getY(curKey, keys[i]),
									BaseRes.getResWidth(8087, 0), BaseRes.getResHeight(8087, 0));
							BasePaint.setColor(16777215);// 白色
							String btnText = android.support.v13.app.a_2.q(CityBattleScreen.localize(3112, "di_VIP", null), ".").append(vipLevelLabels[levelIndex]).toString();
							int btnX = cellTextWidth - BasePaint.getStringWidth(btnText) - 6 + AutoSettingsStore.Layout.getX(curKey, keys[i]);
							int btnY = AutoSettingsStore.Layout.getY(curKey, keys[i]) + cellH - itemY - stringH;
							BasePaint.drawString(btnText, btnX, btnY, 0);
						} else {
							if (BasePaint.getStringWidth(itemNames[itemIndex]) >= cellW) {
								String vipName = android.support.v13.app.a_2.e("VIPNAME", i);
								AutoSettingsStore.Layout.drawMarquee(vipName, itemNames[itemIndex],
										AutoSettingsStore.Layout.getX(curKey, keys[i]),
										AutoSettingsStore.Layout.getY(curKey, keys[i]) + cellH
												- (itemY + stringH) / 2, cellW,
										true, 16777215);
							} else {
								BasePaint.setColor(16777215);
								BasePaint.drawString(itemNames[itemIndex],
										ShopTextDrawer.centerStringX(itemNames[itemIndex],
												cellTextWidth, 2, AutoSettingsStore.Layout.getX(curKey, keys[i])),
										AutoSettingsStore.Layout.getY(curKey, keys[i]) + cellH
												- (itemY + stringH) / 2, 0);
							}
						}

						// The open-effect sprite plays only when the type's entry in levelIndexes
						// has toggle state 1.
						short effectIndex = findShortIndex(cellTypes[cellIndex], levelIndexes);
						if (effectIndex >= 0 && toggleStates[effectIndex] == 1) {
							String sprName = android.support.v13.app.a_2.e("vipItemOpen_showEffect", i);
							BaseRes.newSprite(sprName, 8710,
									AutoSettingsStore.Layout.getX(curKey, keys[i]) + 34,
									AutoSettingsStore.Layout.getY(curKey, keys[i]) + 33);
							BaseRes.playSprite(sprName, 0, -1);
							BaseRes.runSprite(sprName);
							BaseRes.drawSprite(sprName, 0);
						}
					}
				}
				break;
			case 1:
				int curX = curLevelBounds[0];
				int curY = curLevelBounds[1] + 2;
				int[] curClip = BasePaint.getClip();
				// The clip is 2 px taller than the box so the lowest text line is not cut off.
				BasePaint.setClip(curLevelBounds[0], curLevelBounds[1], curLevelBounds[2], curLevelBounds[3] + 2);// 裁剪区域
				GameDialogUi.drawClippedFrame(curLevelBounds[0], curLevelBounds[1], curLevelBounds[2], curLevelBounds[3]); // 画框

				AutoSettingsStore.Layout.drawScrollBar("infoPanel_vip_curLevelDes", curLevelBounds[0] + curLevelBounds[2] - 22, curLevelBounds[1] + 5, curLevelBounds[3] - 10);
				int hideH = AutoSettingsStore.Layout.getScrollInfo("infoPanel_vip_curLevelDes")[5] - 10;
				int curTextY = curY - hideH; // 此时框顶坐标 - 隐藏的高度 就是正常的文字位置
				BasePaint.setColor(cellIds[5]);
				BasePaint.setColor(65535);
				// drawStringRect returns the y after the drawn text, so passing it on stacks each
				// description line under the previous one.
				int drawnY = BasePaint.drawStringRect(curLevelText, curX + 5, curTextY, curX + 5, curY, curLevelBounds[2] - 30, curLevelBounds[3] - BasePaint.getFontHeight());

				for (int i = 0; i < curLevelDescLines.length; i++) {
					drawnY = BasePaint.drawStringRect(curLevelDescLines[i], curX + 5, drawnY, curX + 5, curY,
							curLevelBounds[2] - 30, curLevelBounds[3] - BasePaint.getFontHeight());
				}

				BasePaint.setClip(nextLevelBounds[0], nextLevelBounds[1], nextLevelBounds[2], nextLevelBounds[3] + 2);// 裁剪区域
				GameDialogUi.drawClippedFrame(nextLevelBounds[0], nextLevelBounds[1], nextLevelBounds[2], nextLevelBounds[3]); // 画框

				BasePaint.setColor(cellIds[3]);
				int nextX = nextLevelBounds[0];// 下一级增加
				int nextY = nextLevelBounds[1] + 2;
				AutoSettingsStore.Layout.drawScrollBar("infoPanel_vip_nextLevelDes", nextLevelBounds[0] + nextLevelBounds[2] - 22, nextLevelBounds[1] + 5, nextLevelBounds[3] - 10);
				hideH = AutoSettingsStore.Layout.getScrollInfo("infoPanel_vip_nextLevelDes")[5] - 10;
				int nextTextY = nextY - hideH;
				BasePaint.setColor(65535);
				drawnY = BasePaint.drawStringRect(lastMessage, nextX + 5, nextTextY, nextX + 5, nextY,
						curLevelBounds[2] - 30, curLevelBounds[3] - BasePaint.getFontHeight());
				for (int i = 0; i < nextLevelDescLines.length; i++) {
					drawnY = BasePaint.drawStringRect(nextLevelDescLines[i], nextX + 5, drawnY, nextX + 5, nextY,
							nextLevelBounds[2] - 30, nextLevelBounds[3] - BasePaint.getFontHeight());
				}
				// This restores the clip saved on entry to case 1. Any early exit added above must
				// restore it too, or later drawing stays clipped.
				BasePaint.setClip(curClip[0], curClip[1], curClip[2], curClip[3]);
				break;
		}
	}

}
