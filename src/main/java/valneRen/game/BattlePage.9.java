package valneRen.game;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class BattlePage {

	public static int maxWidth = DrawHelper.panelWidth - 15;

	public static void draw() {
		byte curMode = mode;
		// While mode 1 is loading, only the modal is drawn and the frame, list and commands are
		// skipped for this frame.
		if (curMode == 1 && loading) {
			GameDialogUi.drawModal();
			return;
		}
		// no data received yet: the empty list shows the "requesting" hint
		boolean waiting = itemNames2 == null;
		if (curMode == 0) {
			valneRen.gameHD.HdPainter.drawPanel(titleRect[0], titleRect[1], titleRect[2], titleRect[3], 8288);
			// The left header bar is drawn as two halves under clipSpan, the second mirrored with
			// transform 2, so one bar image spans the whole columnWidth + 5.
			GameDialogUi.drawClippedFrame(buttonRect[0], buttonRect[1], columnWidth + 5, buttonRect[3]);
			int[] clip = BasePaint.getClip();
			int barHeight = BaseRes.getResHeight(10454, 0);
			short frameX = buttonRect[0];
			int barY = buttonRect[1] + 2;
			TextUtil.clipSpan(columnWidth, 5, 2, frameX, barY, barHeight);
			BaseRes.drawPng(10454, buttonRect[0] + 2, buttonRect[1] + 2, 0);
			short frameX2 = buttonRect[0];
			int width = columnWidth;
			TextUtil.clipSpan(width, 5, 2, android.support.v13.app.a_2.A(width, 5, 2, frameX2), buttonRect[1] + 2,
					barHeight);
			short frameX3 = buttonRect[0];
			BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, columnWidth + 5 + frameX3, 2), buttonRect[1] + 2, 2);
			// Restores the clip saved before the bar halves so later drawing is not limited to the
			// bar strip.
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			short frameX4 = buttonRect[0];
			int titleX = valneRen.data.DrawMath.alignRes(10479, 0, columnWidth + 5, 2, frameX4);
			TextUtil2.drawTitle(10479, 0, barHeight, 2, buttonRect[1], 2, 10479, titleX, 0);
		} else {
			GameDialogUi.drawMessageBox((short) 311);
		}
		ButtonUi.CacheManager.drawCommand(title);
		// The layout is x, y, width, height, scroll and row gap in slots 0 to 5. When it is null,
		// only an error is logged and the list is not drawn.
		int[] listRect = app.ui.CityBattleScreen.getTabIndexArray(title);
		if (listRect != null) {
			int vX = listRect[0];
			int vY = listRect[1];
			int vDy = listRect[2];
			int vDh = listRect[3];
			if (mode == 1) {
				int headH = headerHeight;
				int headW = vDy + 20;
				DrawHelper.drawBox(5, vX, vY - headH - 5, headW, headH);
				String speakerStr = app.ui.CityBattleScreen.localize(1135, "di_\u521b\u5efa\u7ec4\u961f", null);
				int strX = AppCore.TextMetrics.alignX(speakerStr, headW, 2, vX);
				int headH2 = headerHeight;
				int strY = AppCore.TextMetrics.alignX(headH2, fontHeight, 2, vY - headH2 - 5);
				BasePaint.setColor(colors[0]);
				BasePaint.drawString(speakerStr, strX, strY, 0);
			}
			if (GameData.GameUtil.countItems(title) <= 0) {
				// The empty box takes the extra 20 pixels that a full list gives its rows when
				// drawItemRect returns false, so both states have the same width.
				vDy += 20;
				DrawHelper.drawBox(5, vX, vY, vDy, vDh);
				DrawHelper.drawShadowText(waiting ? app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
						: app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), vX + 5, vY + 5, 8321219, 0, 0);
			} else {
				// Rows take the extra 20 pixels only when drawItemRect returns false.
				int rowWidth = vDy + (app.ui.CityBattleScreen.drawItemRect(title, vX + vDy, vY + 5, vDh - 10) ? 0 : 20);
				int rowGap = listRect[5];
				int rowHeight = AppCore.TextMetrics.getRowHeight(title, rowGap, 3);
				int scroll = listRect[4];
				int[] oldClip = BasePaint.getClip();
				BasePaint.setClip(vX, vY, rowWidth, vDh);
				// countItems is called again on every pass, so the loop follows the current item
				// count.
				for (int i = 0; i < GameData.GameUtil.countItems(title); i++) {
					int slotOffset = app.ui.CityBattleScreen.getSlotOffset(title, i);
					// A row is drawn only if it overlaps the visible range 0..vDh after scrolling.
					// For example, with offset 100, height 40, scroll 120 and vDh 200, the overlap
					// is 20 > 0 and the start is -20 <= 200, so the row is drawn.
					if (slotOffset + rowHeight - scroll > 0 && slotOffset - scroll <= vDh) {
						boolean selected = selectedIndex == i;
						int rowTop = slotOffset + vY;
						int itemY2 = rowTop - scroll;
						DrawHelper.drawBox(5, vX, itemY2, rowWidth, rowHeight);
						byte rowMode = mode;
						if (rowMode == 0) {
							int innerX = vX + 5;
							int drawWidth = rowWidth - 10;
							// avatarIds, columnEnabled, iconIds and badgeIds are indexed by row,
							// so each needs at least countItems entries.
							short iconId = DrawHelper.iconOf(avatarIds[i], 0);
							int iconH = BaseRes.getResHeight(iconId, 0);
							int iconW = BaseRes.getResWidth(iconId, 0);
							int iconX = innerX + 5;
							int iconY = TextUtil.computeRowY(rowHeight, iconH, 2, itemY2, iconId, iconX, 0);
							// For disabled entries, image 3719 is drawn over the avatar.
							if (!columnEnabled[i]) {
								BaseRes.drawPng(3719, iconX, iconY, 0);
							}
							int lineH = BaseRes.getResHeight(3841, 0);
							if (BaseRes.isResExist(iconIds[i])) {
								// Its height uses the badge image, so the top line lines up with
								// the second line below it.
								BaseRes.drawPng(iconIds[i],
										valneRen.data.DrawMath.alignRes(iconIds[i], 0, drawWidth - iconW - 5, 2, innerX + iconW),
										(rowHeight - BaseRes.getResHeight(badgeIds[i], 0) * 2) / 2 + itemY2, 0);
							}
							// For the second line, disabled entries always get 3731. Enabled
							// entries get their badge, or 3731 when the badge resource is missing.
							// Each line is offset by lineH from the first.
							if (!columnEnabled[i]) {
								BaseRes.drawPng(3731,
										valneRen.data.DrawMath.alignRes(3731, 0, drawWidth - iconW - 5, 2, innerX + iconW),
										(rowHeight - BaseRes.getResHeight(3731, 0) * 2) / 2 + itemY2 + lineH, 0);
							} else if (BaseRes.isResExist(badgeIds[i])) {
								BaseRes.drawPng(badgeIds[i],
										valneRen.data.DrawMath.alignRes(badgeIds[i], 0, drawWidth - iconW - 5, 2, innerX + iconW),
										(rowHeight - BaseRes.getResHeight(badgeIds[i], 0) * 2) / 2 + itemY2 + lineH, 0);
							} else {
								BaseRes.drawPng(3731,
										valneRen.data.DrawMath.alignRes(3731, 0, drawWidth - iconW - 5, 2, innerX + iconW),
										(rowHeight - BaseRes.getResHeight(3731, 0) * 2) / 2 + itemY2 + lineH, 0);
							}
						} else if (rowMode == 1) {
							int drawWidth = rowWidth - 10;
							// This is called for every visible row on every frame.
							GameData.GameUtil.addTabWithIndex(title);
							short iconId = DrawHelper.iconOf(valneRen.data.RecordTable.getShortValue(attackOrder[i]), 0);
							int iconW = BaseRes.getResWidth(iconId, 0);
							int iconH = BaseRes.getResHeight(iconId, 0);
							int iconX = vX + 5 + 10;
							BaseRes.drawPng(iconId, iconX, (rowHeight - iconH) / 2 + itemY2, 0);
							String descStr = app.ui.CityBattleScreen.localize(2180, "di_\u6d88\u8017", null);
							String openStr = android.support.v13.app.a_2.i("(", descStr);
							String haostr = android.support.v13.app.a_2.k("(", descStr, ")");
							String itemStr = app.ui.CityBattleScreen.localize(2285, "di_\u9053\u5177", null);
							String itemName = valneRen.data.RecordTable.getTitle(attackOrder[i]);
							int textX = iconX + iconW;
							int textW = drawWidth - iconW - 10;
							DrawHelper.drawShadowText(itemName,
									(textW - BasePaint.getStringWidth(valneRen.data.RecordTable.getTitle(attackOrder[i]))) / 2 + textX,
									(rowHeight - fontHeight * 2) / 2 + itemY2, 8060928, 16711569, 0);
							// A single cost pair is drawn as one string. With several pairs, the
							// opening text, each part and the closing ")" are drawn separately.
							if (valneRen.data.RecordTable.getItemPairs(attackOrder[i]).length == 1) {
								StringBuilder builder = android.support.v13.app.a_2.p(openStr);
								// An empty item name falls back to the generic localized item
								// label.
								if (!app.ui.CityBattleScreen.getItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0]).equals("")) {
									itemStr = app.ui.CityBattleScreen.getItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0]);
								}
								String costStr = android.support.v13.app.a_2.m(builder.append(itemStr).append("x"),
										valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1], ")");
								StringBuilder measure = android.support.v13.app.a_2.p(openStr);
								PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], measure, "x");
								int costX = (textW
										- BasePaint.getStringWidth(measure.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
										.append(")").toString())) / 2 + textX;
								int costY = (rowHeight - fontHeight * 2) / 2 + itemY2 + fontHeight;
								BasePaint.setColor(colors[0]);
								BasePaint.drawString(costStr, costX, costY, 0);
							} else {
								// All parts are spaced and centred using the width of the first
								// pair, so longer later names may overlap.
								int numId = valneRen.data.RecordTable.getItemPairs(attackOrder[i]).length;
								int openAreaW = textW - BasePaint.getStringWidth(haostr);
								StringBuilder builder = new StringBuilder();
								PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], builder, "x");
								int openX = (openAreaW
										- BasePaint.getStringWidth(builder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
										.toString()) * numId) / 2 + textX;
								int lineY = (rowHeight - fontHeight * 2) / 2 + itemY2 + fontHeight;
								BasePaint.setColor(colors[0]);
								BasePaint.drawString(openStr, openX, lineY, 0);
								String partStr;
								int partX;
								int partY;
								// each pass draws one "name x amount" part and advances k
								for (int k = 0; k < numId; k = TextUtil.drawTextAndNext(colors[0], partStr, partX, partY, 0, k, 1)) {
									StringBuilder partBuilder = new StringBuilder();
									PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[k][0], partBuilder, "x");
									partStr = partBuilder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[k][1]).toString();
									StringBuilder firstBuilder = new StringBuilder();
									PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], firstBuilder, "x");
									// Part k starts k first-pair widths after the opening text.
									int partBase = valneRen.data.LayoutMath.afterText(openStr,
											BasePaint.getStringWidth(firstBuilder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
											.toString()) * k + textX, 5);
									int partAreaW = textW - BasePaint.getStringWidth(haostr);
									StringBuilder widthBuilder = new StringBuilder();
									PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], widthBuilder, "x");
									partX = (partAreaW
											- BasePaint.getStringWidth(widthBuilder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
											.append(")").toString()) * numId) / 2 + partBase;
									partY = (rowHeight - fontHeight * 2) / 2 + itemY2 + fontHeight;
								}
								int closeStart = BasePaint.getStringWidth(openStr) + textX;
								StringBuilder closeBuilder = new StringBuilder();
								PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], closeBuilder, "x");
								int closeBase = BasePaint.getStringWidth(closeBuilder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
										.toString()) * numId + closeStart;
								int closeAreaW = textW - BasePaint.getStringWidth("(\u6d88\u8017");
								StringBuilder closeWidthBuilder = new StringBuilder();
								PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], closeWidthBuilder, "x");
								int closeX = (closeAreaW
										- BasePaint.getStringWidth(closeWidthBuilder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
										.toString()) * numId) / 2 + closeBase;
								int closeY = (rowHeight - fontHeight * 2) / 2 + itemY2 + fontHeight;
								BasePaint.setColor(colors[0]);
								BasePaint.drawString(")", closeX, closeY, 0);
							}
						}
						// The selection frame is drawn last so it sits over the row content, 3
						// pixels outside the row on each side.
						if (selected) {
							DrawHelper.drawBox(3, vX - 3, rowTop - 3 - scroll, rowWidth + 6, rowHeight + 6);
						}
					}
				}
				// Restores the clip saved before the list so the right column is not limited to
				// the list area.
				BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
			}
		} else {
			BaseUtil.println("CopyUniteList error\uff1anull");
		}
		// The right-hand detail column exists only in mode 0.
		if (mode == 0) {
			int right = buttonRect[0] + buttonRect[2];
			int width = columnWidth;
			GameDialogUi.drawClippedFrame(right - width, buttonRect[1], width, buttonRect[3]);
			int[] clip2 = BasePaint.getClip();
			int h = BaseRes.getResHeight(10454, 0);
			int right2 = buttonRect[0] + buttonRect[2];
			int width2 = columnWidth;
			// The right header bar is drawn like the left one: the left half is drawn plain, then
			// the right half is clipped and mirrored.
			BasePaint.setClip(right2 - width2, buttonRect[1] + 2, width2 / 2, h);
			BaseRes.drawPng(10454, buttonRect[0] + buttonRect[2] - columnWidth + 2, buttonRect[1] + 2, 0);
			int right3 = buttonRect[0] + buttonRect[2];
			int half = columnWidth / 2;
			BasePaint.setClip(right3 - half, buttonRect[1] + 2, half, h);
			BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, buttonRect[0] + buttonRect[2], 2), buttonRect[1] + 2, 2);
			BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
			int left = buttonRect[0] + buttonRect[2];
			int width3 = columnWidth;
			left -= (BaseRes.getResWidth(10390, 0) + width3) / 2;
			TextUtil2.drawTitle(10480, 0, h, 2, buttonRect[1], 2, 10480, left, 0);
			short[][] levels = cellRects;
			int chapter = selectedIndex;
			// Details need a non-empty level list and a subIndex inside it. Otherwise the "not
			// open" message is shown. selectedIndex must be valid for cellRects, badgeIds,
			// clearedFlags and starCounts.
			if (levels[chapter].length > 0 && subIndex < levels[chapter].length) {
				int boxX = buttonRect[0] + buttonRect[2] - columnWidth + 5;
				int boxY = buttonRect[1] + itemSize + 10 + DrawHelper.lineOffset(1);
				int boxW = columnWidth - 10;
				int remain = valneRen.data.DrawMath.offsetY(buttonRect[1], buttonRect[3], boxY, -10);
				int boxH = itemSize;
				PaintUtil.drawTitleBar(boxY, boxH, -8, 5, boxX, boxW, boxH);
				if (BaseRes.isResExist(badgeIds[selectedIndex])) {
					String titleStr = valneRen.data.RecordTable.getTitle(cellRects[selectedIndex][subIndex]);
					int off = (boxW - BasePaint.getStringWidth(
							valneRen.data.RecordTable.getTitle(cellRects[selectedIndex][subIndex]))) / 2 + boxX;
					int barH = itemSize;
					TextUtil.drawTextLine(barH, fontHeight, 2, boxY - barH - 8, titleStr, off, 8060928, 16711569, 0);
				} else {
					String titleStr = valneRen.data.RecordTable.getTitle(cellRects[selectedIndex][subIndex]);
					int off = (boxW - BasePaint.getStringWidth(
							valneRen.data.RecordTable.getTitle(cellRects[selectedIndex][subIndex]))) / 2 + boxX;
					int barH = itemSize;
					TextUtil.drawTextLine(barH, fontHeight, 2, boxY - barH - 8, titleStr, off, 8060928, 16711569, 0);
				}
				DrawHelper.drawBox(5, boxX, boxY - 5, boxW, itemSize * 2 + 5);
				int arrowW = BaseRes.getResWidth(1644, 2);
				int arrowH = BaseRes.getResHeight(1644, 2);
				int textX = boxX + 5;
				BaseRes.drawPng(1644, textX, BaseMath.abs(itemSize - arrowH) / 2 + boxY + 3, 2);
				BaseRes.drawPng(1644, boxX + boxW - 5 - arrowW, BaseMath.abs(itemSize - arrowH) / 2 + boxY + 3, 0);
				int headH = itemSize * 2;
				DrawHelper.drawBox(5, boxX, headH + boxY + 3, boxW, remain - headH);
				short icon = DrawHelper.iconOf(valneRen.data.RecordTable.getShortValue(cellRects[selectedIndex][subIndex]), 0);
				int iconH = BaseRes.getResHeight(icon, 0);
				int iconW = BaseRes.getResWidth(icon, 0);
				short[][] levels2 = cellRects;
				int chapter2 = selectedIndex;
				String[] itemIcons2 = new String[levels2[chapter2].length];
				int[] itemIcons = new int[levels2[chapter2].length];
				String focusKey = ButtonUi.CacheManager.focusKey;
				// The focus index counts only while focus is on listKey. Otherwise -1 matches no
				// slot.
				int tabIdx = focusKey != null && focusKey.equals(listKey) ? ButtonUi.CacheManager.focusIndex : -1;
				for (int i = 0; i < cellRects[selectedIndex].length; i++) {
					itemIcons2[i] = android.support.v13.app.a_2.e("sel", i);
					itemIcons[i] = DrawHelper.iconOf(valneRen.data.RecordTable.getShortValue(cellRects[selectedIndex][i]), 0);
				}
				// Draws pageSize slots starting at level count, so count + pageSize must not
				// exceed the chapter's level count.
				for (int i = 0; i < pageSize; i++) {
					int level = count + i;
					int levelIcon = itemIcons[level];
					BaseRes.drawPng(levelIcon, valneRen.data.DrawMath.stride(itemStartX, iconW, i, firstX), top + 3, 0);
					// Levels that are not cleared get overlay 3719 instead of stars.
					if (!clearedFlags[selectedIndex][level]) {
						BaseRes.drawPng(3719, valneRen.data.DrawMath.stride(itemStartX, iconW, i, firstX), top + 3, 0);
					} else {
						int starX = valneRen.data.DrawMath.stride(itemStartX, iconW, i, firstX);
						int starY = PaintUtil.starY(3718, 0, top + iconH, 3);
						byte stars = starCounts[selectedIndex][level];
						// A star count of -1 draws no stars. Stars are centred under the icon. For
						// example, icon width 60, star width 16 and 3 stars start at offset (60 -
						// 48) / 2 = 6 and sit at 6, 22 and 38.
						for (int star = 0; star < (stars != -1 ? stars : (byte) 0); star++) {
							BaseRes.drawPng(3718, (iconW - BaseRes.getResWidth(3718, 0) * stars) / 2 + starX, starY, 0);
							starX += BaseRes.getResWidth(3718, 0);
						}
					}
					// A slot is framed when it has the focus or is the current level.
					if (tabIdx == i || subIndex == level) {
						int markX = firstX - 3;
						DrawHelper.drawBox(3, valneRen.data.DrawMath.stride(itemStartX, iconW, i, markX), top, iconW + 6, iconH + 6);
					}
				}
				// Slot 5 of the chapter layout is the scroll offset for the description text.
				short textOffset = ButtonUi.CacheManager.getLayout(chapterKey)[5];
				String chapter3 = chapterKey;
				int areaX = maxWidth + boxX;
				int headH2 = itemSize * 2;
				ButtonUi.CacheManager.drawTextArea(chapter3, areaX, headH2 + boxY + 3, remain - headH2);
				String temp = app.ui.CityBattleScreen.localize(1136, "di_\u5173\u5361\u8be6\u60c5", null);
				int detailY = itemSize * 2 + boxY + 3 + 5;
				BasePaint.setColor(3372825);
				BasePaint.drawString(temp, boxX, detailY, 0);
				BasePaint.setColor(6280918);
				String temp2;
				// A cleared level shows its text from RecordTable.titles. A missing index or a
				// null table gives an empty string. A level that is not cleared shows the
				// localized locked notice.
				if (clearedFlags[selectedIndex][subIndex]) {
					int expId = valneRen.data.RecordTable.indexOf(cellRects[selectedIndex][subIndex]);
					if (expId >= 0) {
						String[] titles = valneRen.data.RecordTable.titles;
						if (titles != null) {
							temp2 = titles[expId];
						} else {
							temp2 = "";
						}
					} else {
						temp2 = "";
					}
				} else {
					temp2 = app.ui.CityBattleScreen.localize(2091, "di_\u5173\u5361\u672a\u89e3", null);
				}
				int headH3 = itemSize * 2;
				int textTop = LayoutMathHelper.offsetY(boxY, headH3, 3, 5);
				// The text is shifted up by textOffset to scroll it within the area below the two
				// header rows.
				BasePaint.drawStringRect(temp2, textX, textTop - textOffset + fontHeight, textX, textTop + fontHeight,
						columnWidth - 15, PaintUtil.textAreaHeight(remain, headH3, 5, fontHeight));
				// The enter command is drawn only when a valid level is shown.
				ButtonUi.CacheManager.drawCommand("ChooseCrossEnterCMD");
			} else {
				String picId = app.ui.CityBattleScreen.localize(2602, "di_\u6682\u672a\u5f00\u653e", null);
				int msgX = buttonRect[0] + buttonRect[2] - columnWidth + 5;
				int msgY = buttonRect[1] + 10;
				DrawHelper.drawShadowText(picId, msgX, DrawHelper.lineOffset(1) + msgY, 8060928, 16711569, 0);
			}
		}
	}
}
