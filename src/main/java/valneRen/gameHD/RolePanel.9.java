package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.AchieveConfig;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import app.ui.CityBattleScreen;
import layout.LayoutUtil;

public class RolePanel {
	public static int rowTotal;
	public static boolean[] comGroupEnabled;
	public static int baseY;
	public static byte[] itemTypes;
	public static int completedCount;
	public static int pageIndex;
	public static short[] frameSprites;
	public static short[] panelRect;
	public static short[] buttonRect;
	public static int rowCount;
	public static byte maxCount;
	public static int pageSize;
	public static int itemCount;
	public static byte pageState;
	public static short[] panelRect2;
	public static int cellWidth;
	public static String[][] cellTable;
	public static int cellHeight;
	public static int dialogState;
	public static int panelWidth2 = 400;
	public static int panelHeight = 480;
	public static boolean dirty;
	public static int cellH;
	public static byte tabIndex;
	public static long[][] comTimes;
	public static short[][] cellRects;
	public static int extraCount;
	public static String[][] achievementDescriptions;
	public static int scrollOffset;
	public static int activeState;
	public static int listStart;
	public static int listEnd;
	public static short[] checkScreen;
	public static int cellR;
	public static int spacing;
	public static int[] columnWidths;
	public static short[] showBox;
	public static short[] iconIds;
	public static long[] comValues; //存放达成的id
	public static short[] frameRect;
	public static byte[] byteBuffer;
	public static String[] groupTitles2;
	public static String[] descriptions;
	public static String[] achieveDescs;
	public static int cellZ;
	public static String[] achieveDescs2;
	public static boolean active = false;
	public static int[] titleColors = { 28864, 45136, 16760832, 10486015, 14408667 };
	public static byte currentPage = 1;
	public static short dragX;
	public static String currentTitle;// 当前称号
	public static long selectedId;
	
	public static void drawPage() {
		String[] arrImgName = new String[]{"callpageUp", "callpageidx", "callpagedown"};
		ButtonDrawer.beginList("callcomlist");
		BasePaint.setFont(0, GameDialogUi.marginSmall);
		// The layout is built only on the first draw while panelRect is null. Later changes to
		// pageIndex, dialogState or the panel sizes do not move it until panelRect is set back to
		// null.
		if (panelRect == null) {
			short[] _mPara = GameDialogUi.computeLayout();
			short ms_mcell_id = _mPara[0];
			short ms_mcell_type = _mPara[1];
			short ms_mcell_time = _mPara[2];
			short ms_mcell_state = _mPara[3];
			panelRect2 = new short[4];
			panelRect2[0] = (short) (ms_mcell_id + 25);
			panelRect2[1] = (short) (ms_mcell_type + GameDialogUi.titleY);
			panelRect2[2] = (short) (ms_mcell_time - 50);
			panelRect2[3] = (short) (ms_mcell_state - GameDialogUi.titleY - (DialogButtonPanel.scaleSize(17) + 15 + 10 - 2));
			// the list rectangle is published only once it is complete
			short[] rect = new short[4];
			rect[0] = (short) (panelRect2[0] + pageIndex);
			rect[1] = (short) (panelRect2[1] + dialogState + GameDialogUi.fontHeight + 30);
			rect[2] = (short) android.support.v13.app.a_2.a(pageIndex, 2, panelHeight, -55);
			rect[3] = (short) (panelWidth2 - (cellH + 10 + GameDialogUi.pad + 10) - (DialogButtonPanel.gapY + 20) - 90);
			panelRect = rect;
		}
		DialogButtonPanel.drawPanel(2, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
		if (comValues == null) {
			String savingText = CityBattleScreen.localize(253, "di_联网载入中", null);
			BasePaint.drawString(savingText, panelRect[0] + 20, panelRect[1] + 10, 0);
		}
		// Nothing below is drawn until comGroupEnabled has been filled.
		if (comGroupEnabled == null)
			return;
		// This is set on every draw once the count is reached and is never cleared here.
		if (completedCount >= dragX - 1)
			comGroupEnabled[22] = true;
		int TitlePageUp_w = BaseRes.getResWidth(8087, 0);
		int TitlePageUp_W = BaseRes.getResWidth(12603, 0);
		BaseRes.getResHeight(12603, 0);
		int b = 0;
		while (b < itemCount) {
			String[] TitlePageUp_X = new String[itemCount];
			TitlePageUp_X[b] = LayoutMath.getFieldText("callcomgroup", "name", b);
			int TitlePageUp_x = ButtonDrawer.getGroupX("callcomgroup", TitlePageUp_X[b]);
			int TitlePageUp_y = ButtonDrawer.getGroupY("callcomgroup", TitlePageUp_X[b]);
			BaseRes.drawPng(8087, TitlePageUp_x, ButtonDrawer.getGroupY("callcomgroup", TitlePageUp_X[b]), 0);
			// currentPage starts at 1, so page 2 with pageSize 8 and b = 3 reads index 11.
			int index = (currentPage - 1) * pageSize + b;
			if (frameSprites != null && frameSprites[index] > 0) {
				if (BaseRes.isResExist(frameSprites[index]))
					BaseRes.drawPng(frameSprites[index], TitlePageUp_x + 5, TitlePageUp_y + 5, 0);
				else
					BaseRes.drawPng(8195, TitlePageUp_x + 5, TitlePageUp_y + 5, 0);
				if (itemTypes[index] == 1) {
					BaseRes.drawPng(12603, LayoutMath.centerOffset(TitlePageUp_x, TitlePageUp_w, TitlePageUp_W, 4), TitlePageUp_y + 4, 0);
				}
			} else {
				BaseRes.drawPng(8195, TitlePageUp_x + 5, TitlePageUp_y + 5, 0);
			}
			int TitlePageUp_HEIGHT = ResLayout.resHeightOffset(8195, 0, cellHeight, 5);

			// The entry at dragX - 1 is coloured by the completed count rather than by
			// comGroupEnabled. It only gets its rank colour once completedCount reaches dragX.
			if ((currentPage - 1) * pageSize + b == dragX - 1) {
				if (completedCount >= dragX) {
					BasePaint.setColor(titleColors[byteBuffer[dragX - 1] - 1 >= 0
							? byteBuffer[LayoutMath.pagedIndex(currentPage, -1, pageSize, b)] - 1 : 0]);
				} else {
					BasePaint.setColor(titleColors[4]);
				}
			} else if (comGroupEnabled[LayoutMath.pagedIndex(currentPage, -1, pageSize, b)]) {
				// A rank value v in byteBuffer picks titleColors[v - 1], and a value of 0 or less
				// falls back to titleColors[0]. Values must stay at 5 or below to index the five
				// colours. titleColors[4] marks entries not reached.
				BasePaint.setColor(titleColors[byteBuffer[LayoutMath.pagedIndex(currentPage, -1, pageSize, b)] - 1 >= 0
						? byteBuffer[LayoutMath.pagedIndex(currentPage, -1, pageSize, b)] - 1 : 0]);
			} else {
				BasePaint.setColor(titleColors[4]);
			}
			if (groupTitles2 != null) {
				int title_index = (currentPage - 1) * pageSize + b;
				if (title_index >= 0 && title_index < groupTitles2.length) {
					String title = groupTitles2[title_index];
					BasePaint.drawString(title, LayoutUtil.alignText(title, cellWidth, 2, TitlePageUp_x), cellHeight + TitlePageUp_y - TitlePageUp_HEIGHT, 0);
				}
				if (!comGroupEnabled[(currentPage - 1) * pageSize + b]) {
					// Locked entries get a dark translucent cover the size of frame 8087.
					BasePaint.fillAlphaRect(0, 60, TitlePageUp_x, TitlePageUp_y, BaseRes.getResWidth(8087, 0), BaseRes.getResHeight(8087, 0));
				}
				if (GameData.effectsEnabled && active) {
					int i = 0;
					while (i < AchieveConfig.configCount) {
						if (AchieveConfig.configEnabled[i] && AchieveConfig.configIds[i] == comValues[(currentPage - 1) * pageSize + b]) {
							int xx = BaseRes.getResWidth(8710, 0) / 2 + TitlePageUp_x - 8;
							int yy = BaseRes.getResHeight(8710, 0) / 2 + TitlePageUp_y - 12;
							String callshow = "callshow" + i;
							BaseRes.newSprite(callshow, 8710, xx, yy);
							BaseRes.playSprite(callshow, 0, -1);
							BaseRes.runSprite(callshow);
							BaseRes.drawSprite(callshow, 0);
						}
						++i;
					}
				}
			}
			++b;
		}
		// 绘制左右箭头
		int arrowWidth = BaseRes.getResWidth(10250, 0);
		int arrowHeight = BaseRes.getResHeight(10250, 0);
		int leftStartY = ButtonDrawer.getGroupY("callcomlist", arrImgName[0]);
		boolean isLeftHover = false;// 判断是否悬停在左箭头
		if (BaseInput.getPointX() != -1) {// 有触摸点
			int leftStartX = ButtonDrawer.getGroupX("callcomlist", arrImgName[0]);
			if (DialogButtonPanel.isPointInRect(leftStartX, leftStartY, arrowWidth, arrowHeight)) {
				isLeftHover = true;
			}
		}
		boolean isRightHover = false;// 判断是否悬停在右箭头
		if (BaseInput.getPointX() != -1) {// 有触摸点
			int rightStartX = ButtonDrawer.getGroupX("callcomlist", arrImgName[2]);
			// Both arrows sit on one row, so the right arrow reuses the left arrow's y.
			if (DialogButtonPanel.isPointInRect(rightStartX, leftStartY, arrowWidth, arrowHeight)) {
				isRightHover = true;
			}
		}
		// Both arrows use the same two images. The left one differs only by draw flag 2.
		int id = isLeftHover ? 10251 : 10250;
		BaseRes.drawPng(id, ButtonDrawer.getGroupX("callcomlist", arrImgName[0]),
				leftStartY, 2);
		id = isRightHover ? 10251 : 10250;
		BaseRes.drawPng(id, ButtonDrawer.getGroupX("callcomlist", arrImgName[2]),
				leftStartY, 0);
		int halfScreenWidth = BaseUtil.getScreenW() / 2;
		GameDialogUi.drawCountSpinnerWide(halfScreenWidth, leftStartY, currentPage, maxCount);
		BasePaint.setColor(13468991);
		if (panelRect != null) {
			int y = LayoutMath.computeRowY(panelRect[1] - (panelRect2[1] + dialogState), GameDialogUi.fontHeight, 2, panelRect2[1] + dialogState, 4);
			// The count is placed so the text leaves room for nine wide characters before the
			// right edge of the panel.
			int endX = panelRect2[0] + panelRect2[2] - BasePaint.getStringWidth("一一一一一一一一一");
			BasePaint.setColor(16564306);
			// 称号显示
			BasePaint.drawString(CityBattleScreen.localize(2031, "di_标题当前称号", null), panelRect[0] + buttonRect[0] + buttonRect[2], y, 0);
			String currentTitleStr;
			// currentTitle must not be null. An empty title shows the localized "none" text.
			if (currentTitle.equals("")) {
				currentTitleStr = LayoutUtil.getLocalized(2274, "di_无", null,
						android.support.v13.app.a_2.p(" <"), ">");
			} else {
				currentTitleStr = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p(" <"), currentTitle, ">");
				// selectedId is compared with PageMain.getCurTime() as an expiry time.
				// Long.MAX_VALUE or a value of 0 or less shows no countdown, and a time already
				// past shows none either. The remaining time goes from milliseconds to whole
				// seconds, so 90500 ms left shows as 90 s.
				if (selectedId != Long.MAX_VALUE && selectedId > 0) {
					if (selectedId > PageMain.getCurTime()) {
						long time = (selectedId - PageMain.getCurTime()) / 1000;
						currentTitleStr = android.support.v13.app.a_2.q(currentTitleStr, " ")
								.append(DialogButtonPanel.formatSeconds(time)).toString();
					}
				}
				if (groupTitles2 != null) {
					int i = 0;
					while (i < groupTitles2.length) {
						// The colour comes from the first entry whose name matches. If none
						// matches, the colour set at 199 stays.
						if (groupTitles2[i].equals(currentTitle)) {
							BasePaint.setColor(titleColors[byteBuffer[i] - 1 >= 0 ? byteBuffer[i] - 1 : 0]);
							break;
						}
						++i;
					}
				}
			}
			BasePaint.drawString(currentTitleStr, panelRect[0] + buttonRect[0] + buttonRect[2] + BasePaint.getStringWidth(CityBattleScreen.localize(2031, "di_标题当前称号", null)), y, 0);
			BasePaint.setColor(16564306);
			BasePaint.drawString(CityBattleScreen.localize(2429, "di_称号达成", null) + ": ", endX, y, 0);
			if (comValues != null) {
				// Once the completed count reaches the total, the total is shown on both sides, so
				// 25 done of 24 reads "24/24".
				if (completedCount >= dragX) {
					int title_amount = dragX;
					BasePaint.drawString(title_amount + "/" + title_amount,
							endX + BasePaint.getStringWidth(CityBattleScreen.localize(2429, "di_称号达成", null) + ": "), y, 0);
				} else {
					int title_amount = completedCount;//称号达成的数量
					int name_amount = dragX;//称号总数
					BasePaint.drawString(title_amount + "/" + name_amount,
							endX + BasePaint.getStringWidth(CityBattleScreen.localize(2429, "di_称号达成", null) + ": "), y, 0);
				}
			}
			// The hover hint is drawn only in tab mode 1 with pageState 1 and the pointer inside
			// the list panel.
			if (achieveDescs != null && ButtonDrawer.tabMode == 1) {
				if (DialogButtonPanel.isPointInPanel(panelRect[0], panelRect[1], panelRect[2], panelRect[3]) && pageState == 1) {
					int title_index = ButtonDrawer.selectedIndex;
					if (byteBuffer != null) {
						// The rank colour is applied only for values from 0 to 4. Otherwise the
						// colour set earlier stays.
						if (byteBuffer[(currentPage - 1) * pageSize + title_index] >= 0
								&& byteBuffer[LayoutMath.pagedIndex(currentPage, -1, pageSize, title_index)] < 5) {
							BasePaint.setColor(titleColors[byteBuffer[ResLayout.pageOffsetIndex(currentPage, 1, pageSize, title_index)]]);
						}
					}
					StringBuilder hint = new StringBuilder();
					hint.append(achieveDescs[(currentPage - 1) * pageSize + title_index]);//成就描述
					hint.append("\n");
					hint.append(achieveDescs2[(currentPage - 1) * pageSize + title_index]);
					LayoutUtil.appendLocalized(hint, "\n", 2430, "di_成就名", null, "：");
					int desc_amount = (currentPage - 1) * pageSize + title_index;
					drawHint("callcomgroup",
							hint.append(descriptions[desc_amount].equals("")
									? LayoutUtil.getLocalized(2274, "di_无", null, android.support.v13.app.a_2.p("<"), ">")
									: descriptions[desc_amount]).toString());
				}
			}
		}
		BasePaint.resetDefaultFont();
		BaseRes.drawSprite("chenhaozhuanhuan", 0);
	}
	
	public static void drawTiledPanel(int x, int y, int width, int height, short topRes, short midRes) {
		int topHeight = BaseRes.getResHeight(topRes, 0) * 2;
		int midHeight = BaseRes.getResHeight(midRes, 0);
		// The cap image is counted twice because it is drawn at both the top and the bottom. For a
		// height of 100, a cap of 10 and a middle of 15, (100 - 20) / 15 gives 5 full rows and a
		// remainder of 5. midHeight must not be zero. A height below twice the cap gives no rows
		// and a negative remainder.
		int rowCount = (height - topHeight) / midHeight;
		int remainder = (height - topHeight) % midHeight;// 余数高度
		BaseRes.drawPng(topRes, x, y, 0);
		int drawY = y + BaseRes.getResHeight(topRes, 0);
		int rows = 0;
		while (rows < rowCount) {
			BaseRes.drawPng(midRes, x, drawY, 0);
			drawY = drawY + BaseRes.getResHeight(midRes, 0);
			rows++;
		}
		int clipY = drawY;
		int[] clip = BasePaint.getClip();
		// The clip lets only the remainder of one more middle tile show, so the tiles fill the
		// height exactly. The old clip is restored at once so later drawing is not cut.
		BasePaint.setClip(x, clipY, width, remainder);
		BaseRes.drawPng(midRes, x, clipY, 0);
		BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
		// 绘制底部
		drawY += remainder;
		BaseRes.drawPng(topRes, x, drawY, 1);
	}
}
