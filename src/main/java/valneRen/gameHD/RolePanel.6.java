package valneRen.gameHD;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import drawing.ShopTextDrawer;

/**
 * 按当前页面状态绘制界面。
 */
public class RolePanel {
	public static int listCount;
	public static boolean[] selectedFlags;
	public static int listOffset;
	public static boolean needRefresh;
	public static int scrollY;
	public static int scrollX;
	public static int focusIndex;

	/** 页面 7 的子页面标识 */
	public static int subPage;
	public static int itemTotal;
	public static String[] itemNames;
	public static long[] itemIds;
	public static String[] itemDescs;
	public static short[] iconIds;
	public static String[] ownerNames;
	public static int rowHeight;
	public static long[][] groupIds;
	public static String[][] groupNames;

	/** 当前页面标识 */
	public static byte pageIndex2;
	public static short[] levelValues;
	public static int selectedRow;
	public static int timerTicks;
	public static int cursorIndex;
	public static int panelWidth = 400;
	public static String[][] detailTexts;
	public static long[][] detailIds;
	public static boolean loading;
	public static String[][] tabLabels;
	public static int pageNumber;
	public static int[] rowOffsets;
	public static byte displayMode;
	public static long[][] rewardIds;
	public static short[][] rects;
	public static String[][] rewardNames;
	public static int maxPage;
	public static int requestState;
	public static int popupIndex;
	public static short[] buttonRect;
	public static int resultCode;
	public static int step;
	public static short[] listRect;
	public static boolean visible;
	public static int lastTick;
	public static String[] commandNames;
	public static String message;

	/**
	 * paint() 主路由入口 — 根据当前状态选择渲染路径
	 */
	public static void paint() {
		byte page = pageIndex2;
		// Page 2 draws the same role panel as page 1 and then the popup menu over it, so this
		// drawing order must stay.
		if (page == 1) {
			drawRolePanel();
		} else if (page == 2) {
			drawRolePanel();
			HdRenderer.showPopup("comlistpopmenu", 0xFFFFFF);
		} else if (page == 3) {
			BuildPage.handlePhase();
		} else if (page == 4) {
			HdRenderer.commitFrame();
		} else if (page == 5) {
			GameDialogUi.drawIllu();
		} else if (page == 7) {
			int sub = subPage;
			if (sub == 0) {
				int rank = AwardPanel.rank;
				if (rank == 1) {
					AwardPanel.drawOfficePanel();
				} else if (rank == 2) {
					DrawHelper.fillBackground(0x7EF8C3);
				} else if (rank == 3) {
					AwardPanel.drawLevelUpPanel();
				} else if (rank == 4) {
					AwardPanel.drawOfficePanel();
					AwardPanel.drawOfficerPanel();
				} else if (rank == 5) {
					GameDialogUi.drawMessageFrameIcon((short) 0x308C);
					short[] rectF = AwardPanel.layoutRectF;
					// drawSlotFrame takes rect[0], rect[1], rect[4], rect[2] in that order. This
					// frame is highlighted when selectedMode is 1, and the next one when it is 6.
					DrawHelper.drawSlotFrame(rectF[0], rectF[1], rectF[4], rectF[2], 2547, AwardPanel.selectedMode == 1);
					short gridY = AwardPanel.gridY;
					// When gridY is 0, the second frame uses resource 12359 and also gets the
					// 10691 mark. Otherwise it uses 12290 with no mark.
					int frameRes = gridY == 0 ? 12359 : 12290;
					short[] rectE = AwardPanel.layoutRectE;
					DrawHelper.drawSlotFrame(rectE[0], rectE[1], rectE[4], rectE[2], frameRes, AwardPanel.selectedMode == 6);
					if (gridY == 0) {
						int markWidth = BaseRes.getResWidth(10691, 0);
						BaseRes.getResHeight(10691, 0);
						short[] markRect = AwardPanel.layoutRectE;
						// The mark is right-aligned in rectE: its X is the rect's right edge minus
						// the mark width.
						BaseRes.drawPng(10691, markRect[0] + markRect[2] - markWidth, markRect[1], 0);
					}
					int fontHeight = GameDialogUi.fontHeight;
					short[] rectD = AwardPanel.layoutRectD;
					short footX = rectD[0];
					short footY = rectD[1];
					short footW = rectD[2];
					short footH = rectD[3];
					int textColor = GameDialogUi.colors[2];
					// Exactly three slots are drawn, so names after the third are never shown.
					short[][] slots = {AwardPanel.layoutRectA, AwardPanel.layoutRectB, AwardPanel.layoutRectC};
					String[] names = AwardPanel.names;
					int nameCount;
					if (names == null) {
						nameCount = 0;
					} else {
						nameCount = names.length;
					}

					for (int slot = 0; slot < 3; slot++) {
						short[] slotRect = slots[slot];
						short x = slotRect[0];
						short y = slotRect[1];
						short w = slotRect[2];
						short h = slotRect[3];
						// With no names at all, none of the three slots draws anything, not even
						// placeholders.
						if (nameCount != 0) {
							short[] skills = new short[0];
							short[] jobs = new short[0];
							String name = CityBattleScreen.localize(2930, "di_未刷新", (String[][]) null);
							short iconRes;
							short specialty;
							short recruited;
							// Slots past the name list draw as placeholders: the localized 2930
							// name, icon 2126, specialty -1, not recruited, and empty job and
							// skill arrays.
							if (slot < nameCount) {
								name = AwardPanel.names[slot];
								jobs = AwardPanel.itemEffects[slot];
								skills = AwardPanel.itemRequirementsList[slot];
								specialty = AwardPanel.itemSpeeds[slot];
								recruited = AwardPanel.foundFlags[slot];
								iconRes = DrawHelper.toResId(AwardPanel.itemCategories[slot], 0);
							} else {
								iconRes = 2126;
								recruited = 0;
								specialty = -1;
							}

							int boxX = x + 2;
							int boxY = y + 2;
							int boxW = w - 4;
							DrawHelper.drawBox(16, boxX, boxY, boxW, h);
							if (AwardPanel.selectedMode == slot + 1) {
								DrawHelper.drawBox(5, x + 4, y + 4, w - 8, h - 4);
							}

							int iconWidth = BaseRes.getResWidth(iconRes, 0);
							BaseRes.getResHeight(iconRes, 0);
							int iconX = x + 10;
							DrawHelper.drawBox(5, x + 4, y + 4, iconWidth + 14, h - 4);
							BaseRes.drawPng(iconRes, iconX, y + 10, 0);
							int iconRight = iconX + iconWidth;
							BasePaint.drawString(name, iconRight + 14, y + 7, 0);
							String jobLabel = CityBattleScreen.localize(1220, "di_职业", (String[][]) null);
							String specialtyLabel = CityBattleScreen.localize(2931, "di_特长", (String[][]) null);
							String skillLabel = CityBattleScreen.localize(2932, "di_技能", (String[][]) null);
							int jobLabelWidth = BasePaint.getStringWidth(jobLabel) + 4;
							int labelX = iconRight + 10 + 5;
							int rowY = y + 30 + 2;
							int jobCount;
							if (jobs == null) {
								jobCount = 0;
							} else {
								jobCount = jobs.length;
							}
							BasePaint.setColor(13408512);
							int labelY = rowY + 1;
							BasePaint.drawString(jobLabel, labelX, labelY, 0);
							String jobText = "";
							// The "|"-joined job text goes to drawCell. Its return value is the X
							// where the loop below draws each job name again in that job's own
							// state color.
							for (int k = 0; k < jobCount; k++) {
								if (k > 0) {
									jobText = android.support.v13.app.a_2.i(jobText, "|");
								}
								jobText = android.support.v13.app.a_2.p(jobText).append(AwardPanel.getItemName(jobs[k])).toString();
							}

							int lineHeight = AwardPanel.lineHeight;
							int cellX = jobLabelWidth + labelX;
							int textX = ShopTextDrawer.drawCell(lineHeight, cellX, rowY, 80, 25, jobText, 80, 2, cellX);
							int textY = ShopTextDrawer.cellCenter(25, GameDialogUi.fontHeight, 2, rowY);
							for (int k = 0; k < jobCount; k++) {
								if (k > 0) {
									textX = TextUtil2.joinText(textColor, "|", textX, textY, 0, "|", textX);
								}
								String jobName = AwardPanel.getItemName(jobs[k]);
								BasePaint.setColor(AwardPanel.colorForState(jobs[k]));
								BasePaint.drawString(jobName, textX, textY, 0);
								textX = BasePaint.getStringWidth(jobName) + textX;
							}

							// With no jobs, the localized 2274 text is centered in the 80-wide
							// cell. A 20-pixel string starts 30 pixels in.
							if (jobCount <= 0) {
								String none = CityBattleScreen.localize(2274, "di_无", (String[][]) null);
								int noneX = (80 - BasePaint.getStringWidth(none)) / 2 + cellX;
								BasePaint.setColor(textColor);
								BasePaint.drawString(none, noneX, textY, 0);
							}

							String specialtyName = AwardPanel.getItemName(specialty);
							BasePaint.setColor(13408512);
							BasePaint.drawString(specialtyLabel, labelX + 150, labelY, 0);
							int specialtyLineHeight = AwardPanel.lineHeight;
							int specialtyX = cellX + 150;
							DrawHelper.drawBox(specialtyLineHeight, specialtyX, rowY, 80, 25);
							BasePaint.setColor(textColor);
							BasePaint.drawString(specialtyName, ShopTextDrawer.textCenterX(specialtyName, 80, 2, specialtyX), (25 - GameDialogUi.fontHeight) / 2 + rowY, 0);
							// The skill row sits 27 pixels lower: a 25-pixel cell plus a 2-pixel
							// gap.
							rowY += 27;
							BasePaint.setColor(13408512);
							BasePaint.drawString(skillLabel, labelX, rowY + 1, 0);
							int skillCount = skills == null ? 0 : skills.length;
							BasePaint.setColor(textColor);
							String skillName;
							int skillTextX;
							// The loop update calls TextUtil.drawTextStep with the skillName and
							// skillTextX set in the body, and its result becomes the next k. The
							// body always runs before the update, so both locals are assigned when
							// it is called.
							for (int k = 0; k < skillCount; k = TextUtil.drawTextStep(25, GameDialogUi.fontHeight, 2, rowY, skillName, skillTextX, 0, k, 1)) {
								skillName = AwardPanel.getItemName(skills[k]);
								int skillLineHeight = AwardPanel.lineHeight;
								// Skill cells are 80 wide at an 85-pixel pitch, which leaves 5
								// pixels between them.
								int skillX = k * 85 + cellX;
								skillTextX = ShopTextDrawer.drawCell(skillLineHeight, skillX, rowY, 80, 25, skillName, 80, 2, skillX);
							}

							// A recruited slot gets box 22 over its whole area. Its label is
							// placed through TextUtil.alignRight against the slot's right edge x +
							// w with offset -8.
							if (recruited == 1) {
								DrawHelper.drawBox(22, boxX, boxY, boxW, h);
								String recruitedText = CityBattleScreen.localize(2933, "di_已招募", (String[][]) null);
								DrawHelper.drawTextLine(recruitedText, TextUtil.alignRight(recruitedText, x + w, -8), y + 8, 16711680, 0, 0);
								BasePaint.setColor(textColor);
							}
						}
					}

					// The "时间" placeholder in the refresh text is filled with defaultSize as a
					// string.
					String refreshText = CityBattleScreen.localize(2934, "re_每日文官刷新时间点", new String[][] {{"时间",
							android.support.v13.app.a_2.m(new StringBuilder(), AwardPanel.defaultSize, "")}});
					// Each footer line is fontHeight + 8 tall, and the text is centered across
					// footW.
					int footLineHeight = GameDialogUi.fontHeight + 8;
					ShopTextDrawer.drawTimeLine(footLineHeight, fontHeight, 2,
							ShopTextDrawer.computeOffset(footY, footH, footLineHeight, 5, footX, footW, footLineHeight),
							refreshText, ShopTextDrawer.textCenterX(refreshText, footW, 2, footX), 0);
				} else if (rank == 7) {
					AwardPanel.drawOfficePanel();
					AwardPanel.drawDetailPage();
				} else if (rank == 6) {
					int valueCount = AwardPanel.valueCount;
					if (valueCount == 1) {
						int fontHeight = GameDialogUi.fontHeight;
						GameDialogUi.drawMessageFrameIcon((short) 0x2FF6);
						short[] wordRect = AwardPanel.wordStates;
						DrawHelper.drawSlotFrame(wordRect[0], wordRect[1], wordRect[4], wordRect[2], 2547, AwardPanel.detailMode == 1);
						short[] levelRect = AwardPanel.itemLevels2;
						DrawHelper.drawSlotFrame(levelRect[0], levelRect[1], levelRect[4], levelRect[2], 2589, AwardPanel.detailMode == 2);
						short[] panel = GameDialogUi.panelRect;
						int areaX = panel[0] + 10;
						int areaY = panel[4] + 10;
						int areaW = panel[2] - 20;
						int areaH = panel[5] - 20;
						int boxX = areaX + 3;
						int boxY = areaY + 5;
						int boxH = areaH - 10;
						DrawHelper.drawBox(5, boxX, boxY, 80, boxH);
						// The second box fills what remains after the 80-wide first box, a 2-pixel
						// gap and 3-pixel margins on each side. An areaW of 380 gives 292.
						DrawHelper.drawBox(5, boxX + 80 + 2, boxY, areaW - 3 - 80 - 2 - 3, boxH);
						int textColor = GameDialogUi.colors[2];
						BasePaint.setColor(textColor);
						short iconRes = DrawHelper.toResId(AwardPanel.iconName, 0);
						int iconWidth = BaseRes.getResWidth(iconRes, 0);
						int iconHeight = BaseRes.getResHeight(iconRes, 0);
						int iconX = ShopTextDrawer.cellCenter(80, iconWidth, 2, areaX + 5);
						int iconY = GameDialogUi.panelRect[4] + 40;
						BaseRes.drawPng(iconRes, iconX, iconY, 0);
						int labelX = ShopTextDrawer.textCenterX(AwardPanel.label, iconWidth, 2, iconX);
						BasePaint.drawString(AwardPanel.label, labelX, iconY + 8 + iconHeight, 0);
						short[] infoPanel = GameDialogUi.panelRect;
						int infoX = infoPanel[0] + 120;
						int infoY = infoPanel[4] + 40;
						int titleX = infoX + 5;
						String levelUnit = CityBattleScreen.localize(1586, "di_级", (String[][]) null);
						String levelLabel = CityBattleScreen.localize(223, "di_等级", (String[][]) null);
						String jobLabel = CityBattleScreen.localize(1220, "di_职业", (String[][]) null);
						String salaryLabel = CityBattleScreen.localize(2891, "di_六部俸禄", (String[][]) null);
						String levelText = ResLayout.joinWithColor(new StringBuilder(), AwardPanel.prefix, levelUnit, 13408512);
						// This offset centers text in a 25-pixel cell. A fontHeight of 15 gives an
						// offset of 5.
						int textOffset = (25 - fontHeight) / 2;
						int levelY = infoY + textOffset;
						BasePaint.drawString(levelLabel, titleX, levelY, 0);
						int lineHeight = AwardPanel.lineHeight;
						int valueX = titleX + 40;
						DrawHelper.drawBox(lineHeight, valueX, infoY, 75, 25);
						BasePaint.setColor(textColor);
						int rowY = ResLayout.drawCenteredRow(levelText, 75, 2, valueX, levelText, levelY, 0, infoY, 35);
						short[] owned = AwardPanel.ownedIcons;
						int ownedCount;
						if (owned == null) {
							ownedCount = 0;
						} else {
							ownedCount = owned.length;
						}
						BasePaint.setColor(13408512);
						int jobY = rowY + textOffset;
						BasePaint.drawString(jobLabel, titleX, jobY, 0);
						// The job hit rectangles are created only while the array is null, and
						// each entry is filled only while it is null. They therefore keep the
						// positions and the ownedCount length from the first paint that sets them.
						if (AwardPanel.ownedRects == null) {
							AwardPanel.ownedRects = new short[ownedCount][];
						}

						for (int k = 0; k < ownedCount; k++) {
							String jobName = AwardPanel.getItemName(AwardPanel.ownedIcons[k]);
							// Job cells are 75 wide at an 80-pixel pitch.
							int cellX = k * 80 + valueX;
							short[][] ownedRects = AwardPanel.ownedRects;
							if (ownedRects[k] == null) {
								ownedRects[k] = new short[] {(short) cellX, (short) rowY, (short) 75, (short) 25};
							}
							DrawHelper.drawBox(AwardPanel.lineHeight, cellX, rowY, 75, 25);
							BasePaint.setColor(AwardPanel.colorForState(AwardPanel.ownedIcons[k]));
							int nameX = (75 - BasePaint.getStringWidth(jobName)) / 2 + cellX;
							BasePaint.drawString(jobName, nameX, jobY, 0);
							int underlineY = jobY + fontHeight;
							BasePaint.drawLine(nameX, underlineY, BasePaint.getStringWidth(jobName) + nameX, underlineY);
						}

						// Rows in this panel are 35 apart: a 25-pixel cell and a 10-pixel gap.
						rowY += 35;
						String specialtyName = AwardPanel.getItemName(AwardPanel.specialName);
						BasePaint.setColor(13408512);
						String specialtyLabel = CityBattleScreen.localize(2931, "di_特长", (String[][]) null);
						int specialtyY = rowY + textOffset;
						BasePaint.drawString(specialtyLabel, titleX, specialtyY, 0);
						DrawHelper.drawBox(AwardPanel.lineHeight, valueX, rowY, 75, 25);
						// Like the job rectangles, cellRect is set once and keeps the position
						// from its first paint.
						if (AwardPanel.cellRect == null) {
							AwardPanel.cellRect = new short[] {(short) valueX, (short) rowY, (short) 75, (short) 25};
						}

						BasePaint.setColor(textColor);
						int specialtyX = (75 - BasePaint.getStringWidth(specialtyName)) / 2 + valueX;
						BasePaint.drawString(specialtyName, specialtyX, specialtyY, 0);
						int specialtyLineY = specialtyY + fontHeight;
						BasePaint.drawLine(specialtyX, specialtyLineY, BasePaint.getStringWidth(specialtyName) + specialtyX, specialtyLineY);
						rowY += 35;
						BasePaint.setColor(13408512);
						String skillLabel = CityBattleScreen.localize(2932, "di_技能", (String[][]) null);
						int skillY = rowY + textOffset;
						BasePaint.drawString(skillLabel, titleX, skillY, 0);
						short[] skills = AwardPanel.skillIcons;
						int skillCount;
						if (skills == null) {
							skillCount = 0;
						} else {
							skillCount = skills.length;
						}
						BasePaint.setColor(textColor);
						// The skill hit rectangles follow the same rule: the array length and each
						// entry are fixed at first paint.
						if (AwardPanel.skillRects == null) {
							AwardPanel.skillRects = new short[skillCount][];
						}

						for (int k = 0; k < skillCount; k++) {
							String skillName = AwardPanel.getItemName(AwardPanel.skillIcons[k]);
							int cellX = k * 80 + valueX;
							short[][] skillRects = AwardPanel.skillRects;
							if (skillRects[k] == null) {
								skillRects[k] = new short[] {(short) cellX, (short) rowY, (short) 75, (short) 25};
							}
							DrawHelper.drawBox(AwardPanel.lineHeight, cellX, rowY, 75, 25);
							int nameX = (75 - BasePaint.getStringWidth(skillName)) / 2 + cellX;
							BasePaint.drawString(skillName, nameX, skillY, 0);
							int underlineY = skillY + fontHeight;
							BasePaint.drawLine(nameX, underlineY, BasePaint.getStringWidth(skillName) + nameX, underlineY);
						}

						rowY += 35;
						String salaryText = AwardPanel.footerPrefix + AwardPanel.salaryUnit;
						BasePaint.setColor(13408512);
						int salaryY = rowY + textOffset;
						BasePaint.drawString(salaryLabel, titleX, salaryY, 0);
						BasePaint.setColor(textColor);
						BasePaint.drawString(salaryText, valueX, salaryY, 0);
						// The tip is drawn last so it covers the panel beneath it. It appears only
						// while tipText is non-null.
						if (AwardPanel.tipText != null) {
							DrawHelper.drawBox(30, AwardPanel.tipLeft, AwardPanel.tipTop, AwardPanel.tipWidth, AwardPanel.tipHeight);
							int titleW = AwardPanel.tipWidth - 4;
							int titleH = fontHeight + 10;
							int titleBoxX = AwardPanel.tipLeft + 2;
							int titleBoxY = AwardPanel.tipTop + 2;
							DrawHelper.drawBox(5, titleBoxX, titleBoxY, titleW, titleH);
							BasePaint.setColor(AwardPanel.tipAnchorX);
							String tipTitle = AwardPanel.tipTitle;
							int tipTextX = titleBoxX + 5;
							int rectW = TextUtil.drawTextStep(titleH, fontHeight, 2, titleBoxY, tipTitle, tipTextX, 0, titleW, -10);
							// The tip body height is what remains after the title strip and 8
							// pixels of padding.
							int rectH = AwardPanel.tipHeight - titleH - 8;
							int tipTextY = android.support.v13.app.a_2.D(titleBoxY, titleH, 4, textColor);
							BasePaint.drawStrRect(AwardPanel.tipText, tipTextX, tipTextY, tipTextX, tipTextY, rectW, rectH, 2);
						}
					} else if (valueCount == 2) {
						DrawHelper.fillBackground(0x7EF8C3);
					}
				} else if (rank == 10) {
					DrawHelper.fillBackground(0x7EF8C3);
				} else if (rank == 11) {
					AwardPanel.drawStagePanel();
				} else if (rank == 8) {
					int mode = AwardPanel.mode;
					if (mode == 1) {
						GameDialogUi.drawMessageFrameIcon((short) 0x2FF5);
						short[] tabA = AwardPanel.rectA;
						DrawHelper.drawSlotFrame(tabA[0], tabA[1], tabA[4], tabA[2], 2547, AwardPanel.salaryMode == 1);
						short[] tabB = AwardPanel.rectB2;
						DrawHelper.drawSlotFrame(tabB[0], tabB[1], tabB[4], tabB[2], 12292, AwardPanel.salaryMode == 2);
						short[] headRect = AwardPanel.rectC;
						int headX = headRect[0];
						short headY = headRect[1];
						short headW = headRect[2];
						short headH = headRect[3];
						int textColor = GameDialogUi.colors[2];
						BasePaint.setColor(textColor);
						int fontHeight = GameDialogUi.fontHeight;
						BasePaint.setColor(13408512);
						String needLabel = CityBattleScreen.localize(2994, "di_需要俸禄", (String[][]) null);
						long[] ids = AwardPanel.idList3;
						int idCount = ids == null ? 0 : ids.length;
						short[] flags = AwardPanel.checkFlags;
						int flagCount;
						if (flags == null) {
							flagCount = 0;
						} else {
							flagCount = flags.length;
						}
						// needTotal adds up the salaries of checked rows only, each after the cap
						// below has been applied.
						int needTotal = 0;
						for (int k = 0; k < flagCount; k++) {
							// A flag counts only when idList3 has an entry at the same index.
							// Extra flags beyond the id count are ignored.
							if (AwardPanel.checkFlags[k] == 1 && k < idCount) {
								int salary = AwardPanel.getOjByKey(AwardPanel.idList3[k]);
								short loyalty = AwardPanel.getHouseLevel(AwardPanel.idList3[k]);
								int limitG = AwardPanel.limitG;
								int limitF = AwardPanel.limitF;
								// 超出上限时按剩余额度折算俸禄
								if (loyalty + limitG > limitF) {
									// This divides only when remain is positive. Because loyalty +
									// limitG > limitF, limitG is then larger than remain and above
									// zero, so the divisor is never zero. For example, limitF 100,
									// loyalty 90, limitG 20 and salary 60 give remain 10 and 10 *
									// 60 / 20 = 30. Multiplying first leaves the integer
									// truncation to the last step.
									int remain = limitF - loyalty;
									if (remain > 0) {
										salary = remain * salary / limitG;
									}
								}
								needTotal += salary;
							}
						}

						headX += 10;
						int needY = headY + headH + 10;
						BasePaint.setColor(13408512);
						BasePaint.drawString(needLabel, headX, needY, 0);
						// When awardCount2 covers the need, "need/have" is one string. Otherwise
						// the need is drawn alone in 16711680, and "/have" is placed after the
						// measured width of the need text.
						if (AwardPanel.awardCount2 >= needTotal) {
							BasePaint.setColor(textColor);
							BasePaint.drawString(needTotal + "/" + AwardPanel.awardCount2, BasePaint.getStringWidth(needLabel) + headX + 5, needY, 0);
						} else {
							BasePaint.setColor(16711680);
							BasePaint.drawString("" + needTotal, BasePaint.getStringWidth(needLabel) + headX + 5, needY, 0);
							BasePaint.setColor(textColor);
							String haveText = "/" + AwardPanel.awardCount2;
							int afterLabelX = BasePaint.getStringWidth(needLabel) + headX;
							BasePaint.drawString(haveText, BasePaint.getStringWidth("" + needTotal) + afterLabelX + 5, needY, 0);
						}

						int itemCount = CityBattleScreen.getListCount("salaryProvie_ITEMLIST");
						if (itemCount == 0) {
							String empty = CityBattleScreen.localize(5, "di_列表为空", (String[][]) null);
							short[] panel = GameDialogUi.panelRect;
							DrawHelper.drawTextLine(empty, panel[0] + 10, panel[4] + 10, 13421772, 0, 0);
						} else {
							BasePaint.setColor(textColor);
							int[] list = CityBattleScreen.getTabIndexArray("salaryProvie_ITEMLIST");
							int listX = list[0];
							int listY = list[1];
							int listW = list[2];
							int listH = list[3];
							// When drawItemRect returns false, the rows widen by 20 pixels. When
							// it returns true, they keep listW.
							int rowW = listW + (CityBattleScreen.drawItemRect("salaryProvie_ITEMLIST", listX + listW, listY + 5, listH - 10) ? 0 : 20);
							// The current clip is saved before the list rows are clipped to listX,
							// listY, rowW, listH. Without the restore after the loop, the
							// select-all box and everything drawn later in this frame would stay
							// clipped to the list.
							int[] clip = BasePaint.getClip();
							BasePaint.setClip(listX, listY, rowW, listH);
							long[] rowIds = AwardPanel.idList3;
							int rowIdCount;
							if (rowIds == null) {
								rowIdCount = 0;
							} else {
								rowIdCount = rowIds.length;
							}
							// A row's Y is its slot offset plus listY minus list[4]. For example,
							// listY 100, list[4] 40 and slot offset 120 put the row at 180.
							int scrollTop = listY - list[4];
							// Rows are drawn only while both the list count and idList3 still have
							// an entry.
							for (int k = 0; k < itemCount && k < rowIdCount; k++) {
								long id = AwardPanel.idList3[k];
								int rowY = CityBattleScreen.getSlotOffset("salaryProvie_ITEMLIST", k) + scrollTop;
								DrawHelper.drawBox(5, listX, rowY, rowW, 60);
								short iconRes = DrawHelper.toResId(AwardPanel.getIconId(id), 0);
								int iconWidth = BaseRes.getResWidth(iconRes, 0);
								BaseRes.drawPng(iconRes, listX + 5, (60 - BaseRes.getResHeight(iconRes, 0)) / 2 + rowY, 0);
								short level = AwardPanel.getLevelById(id);
								String title = AwardPanel.getPageName(id) + "(" + (int) level + ")";
								short[] jobs = AwardPanel.getPlayerSlots(id);
								int jobCount;
								if (jobs == null) {
									jobCount = 0;
								} else {
									jobCount = jobs.length;
								}
								short loyalty = AwardPanel.getHouseLevel(id);
								int textX = iconWidth + listX + 15;
								int titleY = rowY + 8;
								BasePaint.drawString(title, textX, titleY, 0);
								int jobY = android.support.v13.app.a_2.D(GameDialogUi.fontHeight, titleY, 5, 13408512);
								String jobLabel = CityBattleScreen.localize(1220, "di_职业", (String[][]) null);
								BasePaint.drawString(jobLabel, textX, jobY, 0);
								BasePaint.setColor(10040013);
								int jobX = BasePaint.getStringWidth(jobLabel) + textX + 3;
								for (int j = 0; j < jobCount; j++) {
									if (j > 0) {
										jobX = TextUtil2.joinText(textColor, "|", jobX, jobY, 0, "|", jobX);
									}
									String jobName = AwardPanel.getItemName(jobs[j]);
									BasePaint.setColor(AwardPanel.colorForState(jobs[j]));
									BasePaint.drawString(jobName, jobX, jobY, 0);
									jobX = BasePaint.getStringWidth(jobName) + jobX;
								}

								int rightX = textX + 128;
								String loyaltyLabel = CityBattleScreen.localize(2965, "di_六部忠诚", (String[][]) null);
								BasePaint.setColor(13408512);
								BasePaint.drawString(loyaltyLabel, rightX, titleY, 0);
								BasePaint.setColor(AwardPanel.scoreColor(loyalty));
								BasePaint.drawString("" + (int) loyalty, BasePaint.getStringWidth(loyaltyLabel) + rightX + 3, titleY, 0);
								BasePaint.setColor(textColor);
								int salaryY = titleY + GameDialogUi.fontHeight + 5;
								int salary = AwardPanel.getOjByKey(id);
								short paid = AwardPanel.getShortById(id);
								BasePaint.setColor(13408512);
								String salaryLabel = CityBattleScreen.localize(2891, "di_六部俸禄", (String[][]) null);
								String salaryText = ResLayout.newBuilder(salary).append(AwardPanel.salaryUnit).toString();
								BasePaint.drawString(salaryLabel, rightX, salaryY, 0);
								if (paid == 1) {
									String paidText = CityBattleScreen.localize(2944, "di_已发放", (String[][]) null);
									BasePaint.setColor(65407);
									ShopTextDrawer.drawStatusText(60, 2, rowY, paidText, listX + rowW - 35 - BasePaint.getStringWidth(paidText), 0);
								}

								BasePaint.setColor(textColor);
								BasePaint.drawString(salaryText, BasePaint.getStringWidth(salaryLabel) + rightX + 3, salaryY, 0);
								BasePaint.setColor(textColor);
								String checkName = "salaryProvie_check" + k;
								int listTop = list[1];
								// The check Y is the same scrolled row position plus 8, and
								// setSlotPosition adds 5 more, so the command slot moves with its
								// row.
								int checkY = CityBattleScreen.getSlotOffset("salaryProvie_ITEMLIST", k) + listTop
										- CityBattleScreen.getTabIndexArray("salaryProvie_ITEMLIST")[4] + 8;
								int checkX = CityBattleScreen.lookupValue("salaryProvie_COMMANDLIST", checkName);
								CityBattleScreen.setSlotPosition("salaryProvie_COMMANDLIST", checkName, checkX, checkY + 5);
								int checkBoxY = CityBattleScreen.findIdByPair("salaryProvie_COMMANDLIST", checkName);
								// Paid rows get no check box. The checked mark is drawn only when
								// a flag exists for this row and equals 1.
								if (paid != 1) {
									BaseRes.drawPng(8551, checkX, checkBoxY, 0);
									if (k < flagCount && AwardPanel.checkFlags[k] == 1) {
										BaseRes.drawPng(8552, checkX, checkBoxY, 0);
									}
								}
							}

							BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
							short[] allRect = AwardPanel.rectD;
							if (allRect != null) {
								short allX = allRect[0];
								short allY = allRect[1];
								BaseRes.drawPng(8551, allX, allY, 0);
								if (AwardPanel.dirty2) {
									BaseRes.drawPng(8552, allX, allY, 0);
								}

								String allLabel = CityBattleScreen.localize(3038, "di_全选", (String[][]) null);
								int allLabelX = allX - BasePaint.getStringWidth(allLabel) - 5;
								ShopTextDrawer.drawStatusText(AwardPanel.rectD[3], 2, allY, allLabel, allLabelX, 0);
							}
						}
					} else if (mode == 2) {
						DrawHelper.fillBackground(0x7EF8C3);
					} else if (mode == 3) {
						DrawHelper.fillBackground(0x7EF8C3);
					}
				}
			} else if (sub == 1) {
				AwardPanel.drawPage();
			} else if (sub == 2) {
				AwardPanel.drawPage4();
			} else if (sub == 3) {
				AwardPanel.drawPanel4();
			} else if (sub == 4) {
				AwardPanel.drawHousePanel();
			} else if (sub == 5) {
				AwardPanel.drawPanel3();
			} else if (sub == 6) {
				DrawHelper.fillBackground(0x7EF8C3);
			} else if (sub == 7) {
				AwardPanel.drawStagePanel();
			}
		} else if (page == 8) {
			AwardPanel.drawStagePanel();
		}

		// These checks run after every page, including page values with no branch above. The
		// background fill therefore always comes after the page content.
		if (DrawHelper.isDirty()) {
			DrawHelper.fillBackground(0x7EF8C3);
		}

		// This also runs for every page, so page 4 reaches commitFrame both in its own branch and
		// here when pendingFlush is set.
		if (HdRenderer.pendingFlush) {
			HdRenderer.commitFrame();
		}
	}
}
