package valneRen.gameHD;
import command.ButtonDram2Ex;
import app.house.AwardPanel;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.CityPageFlow;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GeneralPanel;
import valneRen.game.LayoutHelper;
import valneRen.game.LayoutUtil2;
import valneRen.game.LoginScreen;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import valneRen.data.ArmyData.ButtonPanel;
import app.ui.CityBattleScreen;

public class GeneralManagerPage {
	public static int detailY;
	public static int countdown;
	public static int cmdY;
	public static int dataKey;
	public static int animFrame;
	public static int detailWidth;
	public static int commandIndex;
	public static int columnX;
	public static int contentX;
	public static int baseValue;
	public static int animOffset;
	public static int[] cmdItemIds;
	public static boolean hoverFlag;
	public static short[] backButtonRect;
	public static boolean confirmPending;
	public static long[] fiefIds;
	public static int changeFiefCode;
	public static boolean saveTeamPending;
	public static short[] panelBounds;
	public static short[] arrowBounds;
	public static long[] cmdValues;
	public static byte arrowState;
	public static int cmdSelectOffset;
	public static int menuCursorLast;
	public static int listColumnWidth;
	public static int equipWidth;
	public static int busyState;
	public static long[][] gridIds;
	public static int cmdListIndex;
	public static int cmdCellHeight;
	public static int auxGeneralId;
	public static boolean dirty;
	public static int teamSize;
	public static boolean wasPaused;
	public static int heroCount;
	public static int pageState;
	public static int cursorX;
	public static int cursorY;
	public static int currentPage;
	public static boolean needsRefresh;
	public static int cursorRow;
	public static int queueIndex;
	public static boolean isVisible;
	public static int listStartY;
	public static int pointSubIndex;
	public static int focusIndex;
	public static int cellGapX;
	public static long currentPageId;
	public static String titleText;
	public static int cellGapY;
	public static short[] buttonRect;
	public static int captiveState;
	public static int cellHeight2;
	public static boolean dirtyFlag;
	public static boolean confirmPending2;
	public static int cmdListSelected;
	public static int extraRowHeight;
	public static int detailBottom;
	public static int scrollOffset;
	public static int cursorIndex;
	public static int detailBottomY;
	public static int cellStartX;
	public static int cellGap;
	public static int pageIndex;
	public static int selectedIndex;
	public static int listOffsetY;
	public static boolean isSpecialMode;
	public static int rowCount;
	public static boolean isAnimating;
	public static int detailX;
	public static boolean cancelPending;
	public static int[] colorTable;
	
	/**
	 * Draws one frame of the general manager. Branch order sets priority: the change-fief list,
	 * the full manager panel, the animating special mode, the cancel illustration and the team
	 * editor each return early, so only one of them shows per frame. The page-state views below
	 * draw only when none of those flags is set.
	 */
	public static void drawScreen() {
		if (confirmPending) {
			GameDialogUi.layoutPanel((short) 8284);
			ButtonDram2Ex.drawCommand("General_ChangeFief_Cmd");
			int[] rect = CityBattleScreen.getListRect("GENERAL_CHANGEFIEF");
			int x = rect[0];
			int y = rect[1];
			int width = rect[2];
			int height = rect[3];
			// When drawScrollBar returns false the list is 20 pixels wider, so the item frames
			// also cover the strip a scroll bar would take.
			width += CityBattleScreen.drawScrollBar("GENERAL_CHANGEFIEF", x + width, y + 5, height - 10) ? 0 : 20;
			int scrItemHeight = 60;
			int[] clip = BasePaint.getClip();
			BasePaint.setClip(x, y, width, height);
			int i = 0;
			while (i < CityBattleScreen.getListSize("GENERAL_CHANGEFIEF")) {
				//绘制背景矩形
				int dy = i * (scrItemHeight + 3) + -rect[4];
				int dx = x;
				int drawY = y + dy;
				DrawHelper.drawFrame(5, dx, drawY, width, scrItemHeight);
				short icon = CityBattleScreen.getIcon((short) 64);
				int iconHeight = BaseRes.getResHeight(icon, 0);
				int iconWidth = BaseRes.getResWidth(icon, 0);
				// fiefIds must hold at least as many entries as the list reports, since it is
				// indexed by the list position.
				int index = CityBattleScreen.findFief(fiefIds[i]);
				long plId = CityBattleScreen.fiefKeys[index];
				int typeIdx = CityData.indexOf(plId);
				short plLevel = IndexMath.toRes(CityBattleScreen.getLevelRes(0, CityBattleScreen.fiefLevels[index]), 0);
				BasePaint.setColor(0xCCCCCC);
				
				String string = android.support.v13.app.a_2.o(new StringBuilder().append(CityBattleScreen.fiefNames[index]).append("("), CityBattleScreen.getText(32, "res_将领等级", new String[][]{
						{"等级", android.support.v13.app.a_2.m(new StringBuilder(), CityBattleScreen.fiefLevels[index],"")}
				}), ")");
				int strX = x + 10 + iconWidth;
				int strY = drawY + 3;
				BasePaint.drawString(string, strX, strY, 0);
				// The coordinate line is drawn only when the fief's key is found in CityData, so
				// unknown fiefs show a single text line.
				if (typeIdx >= 0) {
					String t = CityData.typeNames[CityData.getTypeIndex(plId)].substring(0, 1);
					strY = y + 3 + 30 + dy;
					String str = LayoutMath.newBuilder(0x32C859).append(CityData.getName(plId)).append("(").append(t)
							.append(" ").append(CityData.getX(plId)).append(",")
							.append(CityData.getY(plId)).append(")").toString();
					BasePaint.drawString(str, strX, strY, 0);
				}
				LayoutMath.drawCenteredPng(scrItemHeight, iconHeight, 2, drawY, plLevel, x + 5, 0);
				// The selected item gets a frame 3 pixels larger on every side.
				if (changeFiefCode == i) {
					DrawHelper.drawFrame(3, x - 3, drawY - 3, width + 6, scrItemHeight + 3 + 3);
				}
				i++;
			}
			// Restores the caller's clip before the early return, so later drawing is not limited
			// to the list area.
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			return;
		}
		if (!GeneralManagerPanel.simpleMode) {
			GeneralManagerPanel.render();
			return;
		}
		if (isSpecialMode && isAnimating) {
			BuildPage.drawPanelByMode();
			return;
		}
		if (cancelPending) {
			GameDialogUi.drawIllu();
			return;
		}
		if (saveTeamPending) {
			IndexMath.drawPanel(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], 0x2410);
			int[] clip2 = BasePaint.getClip();
			BasePaint.setClip(panelBounds[0], panelBounds[1], listColumnWidth, panelBounds[3] + 2);
			BaseRes.drawPng(0x1F1E, panelBounds[0], panelBounds[1], 0);
			BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
			
			//画左侧武将列表
			IndexMath.drawFrame(10, panelBounds[0], panelBounds[1], listColumnWidth, panelBounds[3] + 2);
			// arrowState 0 swaps the left image and 1 swaps the right one. Any other value draws
			// 10250 on both sides.
			int leftArrow = arrowState == 0 ? 10251 : 10250;
			BaseRes.drawPng(leftArrow, arrowBounds[0], arrowBounds[1], 2);
			int rightArrow = arrowState != 1 ? 10250 : 10251;
			BaseRes.drawPng(rightArrow, arrowBounds[4], arrowBounds[1], 0);
			// 翻页条：左右两端各一张端图，中间平铺
			int barStart = arrowBounds[0] + arrowBounds[2];
			int barEnd = arrowBounds[4] - BaseRes.getResWidth(10288, 0);
			BaseRes.drawPng(10288, barStart, arrowBounds[1], 0);
			BaseRes.drawPng(10288, barEnd, arrowBounds[1], 2);
			int imgWidth = BaseRes.getResWidth(10289, 0);
			int sum = BaseRes.getResWidth(10288, 0) + barStart;
			// Tiles the middle image from the end of the left cap up to the right cap. A tile that
			// would pass barEnd is clipped to the remaining width and ends the loop.
			while (sum < barEnd) {
				int x3 = sum + imgWidth;
				if (x3 <= barEnd) {
					BaseRes.drawPng(10289, sum, arrowBounds[1], 0);
					sum = x3;
					continue;
				}
				// 最后一块只画到右端图之前
				int[] tileClip = BasePaint.getClip();
				BasePaint.setClip(sum, arrowBounds[1], barEnd - sum, arrowBounds[3]);
				BaseRes.drawPng(10289, sum, arrowBounds[1], 0);
				BasePaint.setClip(tileClip[0], tileClip[1], tileClip[2], tileClip[3]);
				break;
			}
			//绘制当前页数和总页数
			StringBuilder oo = new StringBuilder();
			TextUtil2.appendPageNumber(currentPage, 1, oo, "/");
			String string2 = oo.append(teamSize).toString();
			BasePaint.setColor(0xFFFFFF);
			int textLeft = arrowBounds[0] + arrowBounds[2];
			int x4 = LayoutUtil.centerText(string2, arrowBounds[5], 2, textLeft);
			BasePaint.drawString(string2, x4, (arrowBounds[3] - BasePaint.getFontHeight()) / 2 + arrowBounds[1], 0);
			//绘制武将信息配置
			if (getItemCount() != 0) {
				int paintCount;
				// teamSize serves as the page count. Every page shows auxGeneralId generals except
				// the last, which shows heroCount.
				if (currentPage + 1 == teamSize) {
					paintCount = heroCount;
				} else {
					paintCount = auxGeneralId;
				}
				int startY = panelBounds[1] + queueIndex;
				int width5 = BaseRes.getResWidth(9005, 0);
				int height5 = BaseRes.getResHeight(9005, 0);
				short[] icons = {10382, 10383, 10401, 10402, 10403};
				int starWidth = BaseRes.getResWidth(icons[0], 0);
				for (int i8 = 0; i8 < paintCount; i8++) {
					// Absolute list index. Example: auxGeneralId = 6, currentPage = 2, i8 = 3 give
					// 15. cmdItemIds and cmdValues are read in parallel with this index.
					int itemIndex = currentPage * auxGeneralId + i8;
					int generalId = cmdItemIds[itemIndex];
					AwardPanel.load(0, generalId);
					String name = AwardPanel.getName(0, generalId);
					int levelNum = AwardPanel.getLevel(0, generalId);
					String s = AwardPanel.getTypeName(0, generalId);
					String level;
					if (LoginScreen.needsSpace()) {
						level = "(" + levelNum + CityBattleScreen.getText(1586, "di_级", null) + " " + s + ")";
					} else {
						level = "(" + levelNum + CityBattleScreen.getText(1586, "di_级", null) + s + ")";
					}
					//绘制武将
					short iconRes = AwardPanel.getIcon(0, generalId);
					int iconHeight = BaseRes.getResHeight(iconRes, 0);
					int iconX = panelBounds[0] + 10;
					int iconY = LayoutUtil.center(height5, iconHeight, 2, startY);
					BaseRes.drawPng(9005, panelBounds[0] + 5, startY, 0);
					BaseRes.drawPng(iconRes, iconX, iconY, 0);
					drawIconAt(AwardPanel.getRank(0, generalId), iconX, iconY, iconHeight);
					short effectId = AwardPanel.getEffectId(0, generalId);
					if (effectId > 0) {//绘制武将光环特效
						int sprite = GameDialogUi.getEffectSprite(effectId);
						if (sprite > 0) {
							int centerX = iconX + BaseRes.getResWidth(iconRes, 0) / 2;
							int centerY = iconY + BaseRes.getResHeight(iconRes, 0) / 2;
							// The sprite key is built from the general's name, so generals sharing
							// a name share one halo sprite.
							String skey = "bianzuGeneralGuanhuan_" + name;
							BaseRes.newSprite(skey, sprite, centerX, centerY);
							if (1 == BaseRes.isPlaying(skey)) {
								BaseRes.playSprite(skey, 0, -1);
							}
							LayoutMath.drawSprite(skey, centerX, skey, centerY, skey, skey, 0);
						}
					}
					byte colorIndex = AwardPanel.getColorIndex(0, generalId);
					// Out-of-range color indexes leave the current color unchanged instead of
					// reading outside colorTable.
					if (colorIndex >= 0) {
						int[] ca = colorTable;
						if (colorIndex < ca.length) {
							BasePaint.setColor(ca[colorIndex]);
						}
					}
					int row = findGridRow(cmdValues[currentPage * auxGeneralId + i8]);
					// Only rows 0 to 4 have a marker icon, one per entry in icons. A negative row
					// means the general is not placed in the grid.
					if (row >= 0 && row < 5) {
						BaseRes.drawPng(icons[row], panelBounds[0] + 5 + width5, startY + 6, 0);
					}
					int x12 = LayoutUtil.centerText(name, LayoutUtil2.calcWidth(listColumnWidth, 5, width5, starWidth), 2, panelBounds[0]);
					int midY = height5 / 2 + startY;
					BasePaint.drawString(name, x12, midY - BasePaint.getFontHeight() - 5, 0);
					BasePaint.setColor(0xFFFFFF);
					x12 = LayoutUtil.centerText(level, listColumnWidth + 10 + width5, 2, panelBounds[0]);
					BasePaint.drawString(level, x12, midY + 5, 0);
					// The highlight compares absolute indexes, so it appears only on the page that
					// holds the selected general.
					if (pointSubIndex == currentPage * auxGeneralId + i8) {
						IndexMath.drawFrame(3, panelBounds[0] + 5 - 3, startY - 3, listColumnWidth - 10 + 6, height5 + 6);
					}
					startY = LayoutUtil.nextY(9005, 0, queueIndex, startY);
				}
			}
			int gridLeft = panelBounds[0] + listColumnWidth + 5;
			// Draws the same background again, clipped to the grid area to the right of the list.
			// The saved clip is restored right after.
			BasePaint.setClip(gridLeft, panelBounds[1], panelBounds[2] - listColumnWidth - 5, panelBounds[3] + 2);
			BaseRes.drawPng(0x1F1E, panelBounds[0] + listColumnWidth + 5, panelBounds[1], 0);
			BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
			IndexMath.drawFrame(10, panelBounds[0] + listColumnWidth + 5, panelBounds[1], panelBounds[2] - listColumnWidth - 5, panelBounds[3] + 2);
			int cellWidth = BaseRes.getResWidth(10361, 0);
			int headerHeight = BaseRes.getResHeight(10361, 0);
			short[] res3 = {10362, 10363, 10364, 10365, 10366};
			// 每列的表头
			for (int col = 0; col < 5; col++) {
				int left = panelBounds[0] + listColumnWidth + 5;
				int xxx = LayoutMath.cellPos(cellGapX, cellWidth, col, left + cellGapX);
				BaseRes.drawPng(10361, xxx, panelBounds[1] + cellGapY, 0);
				short headerIcon = res3[col];
				int x16 = LayoutMath.centerPng(res3[col], 0, cellWidth, 2, xxx);
				int y6 = panelBounds[1] + cellGapY;
				BaseRes.drawPng(headerIcon, x16, (BaseRes.getResHeight(10361, 0) - BaseRes.getResHeight(res3[col], 0)) / 2 + y6, 0);
			}
			// 5x5 格子及选中框
			for (int col = 0; col < 5; col++) {
				for (int row = 0; row < 5; row++) {
					int left = panelBounds[0] + listColumnWidth + 5;
					int cellX = LayoutMath.cellPos(cellGapX, cellWidth, col, left + cellGapX);
					int gridTop = panelBounds[1] + headerHeight;
					// Rows start two gaps below the header. Example: cellGapY = 4, cellHeight2 =
					// 50, row = 2 give gridTop + 8 + 108.
					int cellY = (cellGapY + cellHeight2) * row + (cellGapY * 2 + gridTop);
					IndexMath.drawFrame(4, cellX, cellY, cellWidth, cellHeight2);
					// focusIndex is column-major, col * 5 + row. Example: 13 is column 2, row 3.
					if (focusIndex == col * 5 + row) {
						cellX -= 3;
						cellY -= 3;
						IndexMath.drawFrame(3, cellX, cellY, cellWidth + 6, cellHeight2 + 6);
					}
				}
				// A negative focusIndex means no cell is focused. Otherwise the whole focused
				// column, header included, gets an extra frame 4 pixels wider on each side.
				if (focusIndex >= 0) {
					int focusCol = focusIndex / 5;
					if (focusCol == col) {
						int left = panelBounds[0] + listColumnWidth + 5;
						IndexMath.drawFrame(3, (cellGapX + cellWidth) * focusCol + (left + cellGapX) - 4, panelBounds[1] + cellGapY - 3,
								cellWidth + 8, panelBounds[3] - cellGapY * 2 + 6);
					}
				}
			}
			// 格子中的武将名称与等级
			for (int col = 0; col < 5; col++) {
				for (int row = 0; row < 5; row++) {
					// Only ids above zero count as occupied cells. Ids that AwardPanel does not
					// find are skipped.
					if (gridIds[col][row] > 0L) {
						int index = AwardPanel.indexOf(0, gridIds[col][row]);
						if (index != -1) {//获取武将资料，获取配色
							AwardPanel.load(0, index);
							String name = AwardPanel.getName(0, index);
							int res = AwardPanel.getLevel(0, index);
							String s = AwardPanel.getTypeName(0, index);
							String level = "(" + res + CityBattleScreen.getText(1586, "di_级", null) + s
									+ ")";
							BasePaint.setColor(colorTable[AwardPanel.getColorIndex(0, index)]);
							int left = panelBounds[0] + listColumnWidth + 5;
							int cellX = LayoutMath.cellPos(cellGapX, cellWidth, col, left + cellGapX);
							int gridTop = panelBounds[1] + headerHeight;
							int cellY = LayoutMath.cellPos(cellGapY, cellHeight2, row, cellGapY * 2 + gridTop);
							BasePaint.drawString(name, (cellWidth - BasePaint.getStringWidth(name)) / 2 + cellX, cellY, 0);
							BasePaint.setColor(0xFFFFFF);
							BasePaint.drawString(level, (cellWidth - BasePaint.getStringWidth(level)) / 2 + cellX,
									cellHeight2 / 2 + cellY + 2, 0);
						}
					}
				}
			}
			//画更换/返回按钮
			ButtonDram2Ex.drawCommand("Team_SwitchReturn_Cmd");
			int par3 = ButtonDram2Ex.getCmdX("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch");
			int par4 = ButtonDram2Ex.getCmdY("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch");
			BaseRes.drawPng(ButtonDram2Ex.pressState == 0 ? 874 : 873, par3, par4, 0);

			// currentPageId of -1 means all fiefs, and the label shows the "all" text instead of a
			// fief name.
			String par5 = CityBattleScreen.getText(2603, "di_所在封地", null) + (currentPageId == -1L ? CityBattleScreen.getText(1395, "di_全部", null)
						: CityBattleScreen.fiefNames[CityBattleScreen.findFief(currentPageId)]);
			int textX = ResLayout.offsetX(873, 0, par3, 10);
			LayoutHelper.drawOutlinedText(BaseRes.getResHeight(873, 0), 2, par4, par5, textX, 0x112E28, 0x9F7F3A, 0);
			if (IndexMath.dialogVisible) {
				IndexMath.drawDialog();
			}
			return;
		}
		// The base list is redrawn for state 0, when dirtyFlag is set, or on the frame after dirty
		// turns false. wasPaused holds the previous frame's dirty value, set at the end of this
		// method.
		if (pageState == 0 || !dirty && wasPaused || dirtyFlag) {
			if (confirmPending2) {
				GameDialogUi.drawPrompt();
			}
			//刷新背景
			IndexMath.drawPanel(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], 0x2410);
			BaseRes.drawPng(hoverFlag ? 874 : 873, TextUtil2.offsetX(873, 0, backButtonRect[0], 10), backButtonRect[1] - (BaseRes.getResHeight(873, 0) - BasePaint.getFontHeight()) / 2, 0);
			String str = CityBattleScreen.getText(2603, "di_所在封地", null) + (currentPageId == -1L ? CityBattleScreen.getText(1395, "di_全部", null)
						: CityBattleScreen.fiefNames[CityBattleScreen.findFief(currentPageId)]);
			IndexMath.drawOutlinedText(str, backButtonRect[0], backButtonRect[1], 0x112E28, 0x9F7F3A, 0);
			BasePaint.setColor(0xFFFFFF);
			drawPage();
			drawGeneralPanel();
		}
		// State 1 shows the rename dialog. States 2 to 11 and 14 to 17 fall to the hero detail at
		// the end. 12 draws the city flow, 13 draws nothing here, 18 draws the GameData panel and
		// 19 draws the capacity extension.
		if (pageState == 1) {
			GameDialogUi.pageOpen = false;
			GeneralPanel.drawRenameDialog(0);
		} else if (pageState != 2 && pageState != 3 && pageState != 4 && pageState != 5 && pageState != 7 && pageState != 6 && pageState != 8 && pageState != 9
				&& pageState != 10 && pageState != 11 && pageState != 16 && pageState != 14 && pageState != 15 && pageState != 17) {
			if (pageState == 12) {
				GameDialogUi.pageOpen = false;
				CityPageFlow.draw();
			} else if (pageState != 13) {
				int proto1;
				if (pageState == 18) {
					GameDialogUi.pageOpen = false;
					GameData.drawPanel();
				} else if (pageState == 19) {
					GameDialogUi.pageOpen = false;
					proto1 = GameData.extendState;
					if (proto1 == 0) {
						DrawHelper.drawHint(0x7EF8C3);
					} else if (proto1 == 1) {
						// 将领扩容界面
						int fontHeight = BasePaint.getFontHeight();
						GameDialogUi.layoutPanel((short) 12256);
						short[] panelRect = GameDialogUi.panelRect;
						int x = panelRect[0] + 5;
						int y = panelRect[4] + 5;
						int i2 = panelRect[2] - 10;
						StringBuilder builder = ResLayout.beginText(panelRect[5], -10, 5, x, y, i2);
						builder.append(CityBattleScreen.getText(2872, "di_将领扩容_当前上限", null));
						builder.append(GameData.currentLimit);
						String string3 = builder.toString();
						BasePaint.setColor(0xFFFF);
						int width2 = BasePaint.getStringWidth(string3);
						x = LayoutUtil.center(GameData.extendRect[2], width2, 2, GameData.extendRect[0]);
						y = GameData.extendRect[1] + 40;
						BasePaint.drawString(string3, x, y, 0);
						// The 350-pixel divider is centered under the limit text. Example: width2
						// = 200 and x = 100 start it at 25.
						DrawHelper.drawDivider((width2 - 350) / 2 + x, y + 40, 10, 350, -1, false);
						// Messages take priority in this order: grade too low, then limit already
						// at the maximum, then the list of payment options.
						if (RoleData.grade < GameData.requiredGrade) {
							string3 = CityBattleScreen.getText(2874, "di_将领扩容_限制_说明", null);
							BasePaint.setColor(0xFFFF00);
							int i5 = BasePaint.getStringWidth(string3);
							x = LayoutUtil.center(GameData.extendRect[2], i5, 2, GameData.extendRect[0]);
							y = GameData.extendRect[1] + 150;
							BasePaint.drawString(string3, x, y, 0);
						} else if (GameData.currentLimit >= GameData.maxLimit) {
							string3 = CityBattleScreen.getText(2873,
									"di_将领扩容_最大上限_说明", null);
							BasePaint.setColor(0xFFFF00);
							int i5 = BasePaint.getStringWidth(string3);
							x = LayoutUtil.center(GameData.extendRect[2], i5, 2, GameData.extendRect[0]);
							y = GameData.extendRect[1] + 150;
							BasePaint.drawString(string3, x, y, 0);
						} else if (!(GameData.optionRects == null || GameData.optionRects.length <= 0)) {
							int length = GameData.optionRects.length;
							string3 = CityBattleScreen.getText(2875, "di_将领扩容_选择方式_说明", null);
							BasePaint.setColor(0xFFFF);
							int i5 = BasePaint.getStringWidth(string3);
							x = LayoutUtil.center(GameData.extendRect[2], i5, 2, GameData.extendRect[0]);
							y = GameData.extendRect[1] + 110;
							BasePaint.drawString(string3, x, y, 0);
							int i8 = BaseRes.getResWidth(0x678, 0);
							int i9 = BaseRes.getResHeight(0x678, 0);
							BaseRes.getResWidth(0x679, 0);
							int i10 = BaseRes.getResHeight(0x679, 0);
							BasePaint.setColor(0xFFFFFF);
							for (int i11 = 0; i11 < length; i11++) {
								short[] optionRect = GameData.optionRects[i11];
								short x3 = optionRect[0];
								short y2 = optionRect[1];
								boolean z = i11 == GameData.selectedOption;
								BaseRes.drawPng(0x678, x3, y2, 0);
								if (z) {
									LayoutMath.drawCenteredPng(i9, i10, 2, y2, 0x679, x3 + 1, 0);
								}
								byte b2 = GameData.optionTypes[i11];
								// Option type 0 shows the cost item with owned and required
								// counts, type 1 shows a gold amount. Other types draw only the
								// option frame.
								if (b2 == 0) {
									LayoutUtil.drawCenteredText(i9, fontHeight, 2, y2,
											CityBattleScreen.getItemName(GameData.costItemId)
													+ AwardPanel.getCount(GameData.costItemId)
													+ "/" + GameData.costCount, x3 + i8 + 5, 0);
								} else if (b2 == 1) {
									int goldWidth = BaseRes.getResWidth(0x7D6, 0);
									int goldHeight = BaseRes.getResHeight(0x7D6, 0);
									int x2 = x3 + i8 + 5;
									int goldY = TextUtil.drawCentered(i9, goldHeight, 2, y2, 0x7D6, x2, 0);
									BasePaint.drawString(android.support.v13.app.a_2.p("").append(GameData.costGold).toString(),
											x2 + goldWidth + 2, (goldHeight - fontHeight) / 2 + goldY + 1, 0);
								}
							}
						}
						ButtonDram2Ex.drawCommand("generalExtend");
						proto1 = GameData.promptState;
						if (proto1 == 1) {
							DrawHelper.drawHint(0x7EF8C3);
						} else if (proto1 == 2) {
							CountryPage.drawIllustration(null, (short) 2659);
						}
					}
				}
			}
		} else {
			GameDialogUi.pageOpen = false;
			GeneralPanel.drawHeroDetail();
		}
		// Stored after drawing so the next frame's redraw test sees this frame's dirty value.
		wasPaused = dirty;
		if (IndexMath.hasDialog()) {
			IndexMath.drawDialog();
		}
		if (DrawHelper.hasHint()) {
			DrawHelper.drawHint(0x7EF8C3);
		}
		if (needsRefresh) {
			BaseRes.drawSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 0);
			BaseRes.runSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT");
			// needsRefresh clears only once isPlaying returns 1, so the effect keeps running each
			// frame until then.
			if(1 == BaseRes.isPlaying("DEPOT_LEVEL_UP_SUCCESS_EFFECT"))
				needsRefresh = false;
		}
		
		// The close button sits 73 pixels right of the current dialog panel's right edge, so it
		// follows whichever panel was laid out last.
		ButtonPanel.drawCloseButton(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] + 73, GameDialogUi.panelRect[4] - 6, true);
		
	}

}
