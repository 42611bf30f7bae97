package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CopyData;
import valneRen.data.WorldData;
import text.ScrollText;
import util.Calc;
import widget.Widgets;
import valneRen.data.DrawMath;

public class BattlePage {

	public static short panelHeight;

	public static short[] teamIds;

	public static String[] memberNames;
	public static long[] memberIds;

	public static short[] rewardIds;

	public static byte[][] chestTypes;

	public static void update() {
		UIFrame.drawBakBuffer();
		if (!active && UIFrame.state == 0 && WorldData.netState == 1) {
			int[][] coords = UIFrame.layoutCoords;
			int coordX = coords[2][0];
			int coordY = coords[2][1];
			int frameWidth = UIFrame.screenWidth;
			int frameHeight = UIFrame.screenHeight;
			int frameWidth2 = UIFrame.screenWidth;
		}
		// While busy, the background is drawn once and the flags are then cleared, so the redraw
		// happens only on the frame after a request.
		if (busy) {
			if (phase == 1) {
				// In drawMode 1 nothing is redirected into imageName and the buffer is never
				// copied back to the screen.
				if (UIFrame.drawMode != 1) {
					BasePaint.setCurGraphics(imageName);
				}
				// On platform 3 the map or world is drawn without refreshMap or reloadData, and it
				// is drawn even in drawMode 1.
				if (BaseExt.getCurPatForm() == 3) {
					if (PageMain.getTempStatus() == 6) {
						MapView.render();
					} else {
						WorldData.refreshData();
					}
				} else {
					if (UIFrame.drawMode != 1) {
						if (PageMain.getTempStatus() == 6) {
							MapView.refreshMap();
							MapView.render();
						} else {
							WorldData.reloadData();
							WorldData.refreshData();
						}
					}
				}
				drawTeamPanel();
				if (UIFrame.drawMode != 1) {
					BasePaint.resetCurGraphics();
					BasePaint.drawImage(imageName, 0, 0, 0, 0);
				}
			}
			// This dim pass runs in every phase, not just phase 1.
			BasePaint.fillAlphaRect(0, 20, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			busy = false;
			loading = false;
		}

		switch (phase) {
			case 0:
				if (afterAction == 1) {
					drawPanel();
					if (isRefreshing) {
						UIFrame.drawIllu();
					}
				} else if (afterAction == 2) {
					// Nothing is drawn this frame. Switching to 1 makes the panel show from the
					// next frame on.
					afterAction = 1;
				} else if (afterAction == 3) {
					drawResult();
				} else if (afterAction == 4) {
					UIFrame.drawMessageFrameIcon((short) 311);
					int resWidth = BaseRes.getResWidth(1644, 2);
					BaseRes.getResHeight(1644, 2);
					short[] rect = UIFrame.panelRect;
					PaintUtil.drawBox(5, rect[0] + 10 + resWidth, rect[4] + 5,
							android.support.v13.app.a_2.a(resWidth, 2, rect[2], -20), offsetY);
					String[] ss = new String[attackOrder.length];
					for (int l = 0; l < attackOrder.length; l++) {
						ss[l] = CopyData.getTitle(attackOrder[l]);
					}
					// Only the lower bound is checked, so currentGroup must stay below
					// attackOrder.length and the group count of copyerNames.
					if (currentGroup < 0) {
						currentGroup = 0;
					}
					String groupTitle = ss[currentGroup];
					int width = Calc.centerTextX(ss[currentGroup], UIFrame.panelRect[2], 2, UIFrame.panelRect[0]);
					int y = UIFrame.panelRect[4] + 5;
					TextUtil2.drawCellText(offsetY, fontHeight, 2, y, 11674146, groupTitle, width, 0);
					BaseRes.drawPng(1644, arrowPosition[0], arrowPosition[1], 2);
					BaseRes.drawPng(1644, closeButtonPos[0], closeButtonPos[1], 0);
					Widgets.drawButton(copyKey, buttonStyle == 2, false);
					int width2 = DrawMath.alignRes(3743, 0, UIFrame.panelRect[2], 2, UIFrame.panelRect[0]);
					DrawHelper.drawResTitle(UIFrame.panelRect[4] + 5, offsetY, 5, 3743, width2, 0);
					int listX, listY, listW, listH;
					// If no list is registered under createListName, the rectangle is derived from
					// the panel and the height of the title resource.
					int[] listRect = Widgets.getListRect(createListName);
					if (listRect == null) {
						listRect = new int[4];
						listRect[0] = (short) (UIFrame.panelRect[0] + 5);
						listRect[1] = (short) (BaseRes.getResHeight(3743, 0) + UIFrame.panelRect[4] + 15 + offsetY);
						listRect[2] = (short) (UIFrame.panelRect[2] - 30);
						listRect[3] = (short) (UIFrame.panelRect[5] - 20 - offsetY - BaseRes.getResHeight(3743, 0));
					}
					listX = listRect[0];
					listY = listRect[1];
					listW = listRect[2];
					listH = listRect[3];
					PaintUtil.drawBox(5, UIFrame.panelRect[0] + 5, listY, UIFrame.panelRect[2] - 10, listH);
					// An empty list shows the waiting text while online and the empty-list text
					// otherwise.
					if (Widgets.countItems(createListName) <= 0) {
						String var = isOnline ? Widgets.localize(53, "di_联网数据请求", null) : Widgets.localize(5, "di_列表为空", null);
						PaintUtil.drawMultiLineText(var, listX + 5, listY + 5, 8321219, 0, 0);
					} else {
						// 没有滚动条时列表加宽 20
						int clipWidth = listW + (Widgets.drawItemRect(createListName, listX + listW, listY + 5, listH - 10) ? 0 : 20);
						int scrollRange = listRect[5];
						int itemHeight = Calc.listItemHeight(createListName, scrollRange, 3);
						int scrollY = listRect[4];
						int[] clip = BasePaint.getClip();
						BasePaint.setClip(listX, listY, clipWidth, listH);

						for (int i = 0; i < Widgets.countItems(createListName); i++) {
							int itemTop = Widgets.slotOffset(createListName, i);
							// 只绘制可见的行
							if (itemTop + itemHeight - scrollY <= 0 || itemTop - scrollY > listH) continue;
							Widgets.getDataIndex(createListName);
							String s4 = copyerNames[currentGroup][i];
							int textX = listX + 5;
							StringBuilder builder = new StringBuilder().append(copyerNames[currentGroup][i]);
							String suffix;
							if (buttonLabels[currentGroup][i].equals("")) {
								suffix = "";
							} else {
								suffix = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), buttonLabels[currentGroup][i], ")");
							}
							int textRight = BasePaint.getStringWidth(builder.append(suffix).toString()) + textX;
							int listRight = DrawMath.offsetY(listX, clipWidth, 5, -10);
							// If the name plus its label would run into the count column, the name
							// is cut to its first 3 characters plus "...". Names must have at
							// least 3 characters, or substring throws
							// StringIndexOutOfBoundsException.
							if (textRight > listRight - BasePaint.getStringWidth("(3/3)") - rightMargin - 5) {
								s4 = copyerNames[currentGroup][i].substring(0, 3) + "...";
							}
							String s5 = android.support.v13.app.a_2.p(s4)
									.append(buttonLabels[currentGroup][i].equals("") ? ""
									: android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), buttonLabels[currentGroup][i], ")"))
									.toString();
							int drawY = itemTop + listY - scrollY;
							int drawY2 = Calc.centerY(itemHeight, fontHeight, 2, drawY);
							String countText = android.support.v13.app.a_2.m(DrawHelper.drawTextThen(colors[0], s5, textX, drawY2, 0, "(")
									.append(chestTypes[currentGroup][i]).append("/"), CopyData.getCounts(attackOrder[currentGroup])[1], ")");
							// Every row reserves the width of "(3/3)" plus rightMargin plus 5 at
							// the right edge, so the count text lines up across rows.
							int countX = listRight - BasePaint.getStringWidth("(3/3)") - rightMargin - 5;
							int countY = Calc.centerY(itemHeight, fontHeight, 2, drawY);
							BasePaint.setColor(colors[0]);
							BasePaint.drawString(countText, countX, countY, 0);
						}
						Widgets.drawButton(joinComName, buttonStyle == 1, false);
						// Restores the clip saved before the loop, so later drawing is not limited
						// to the list area.
						BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
					}
					if (dirty4) {
						UIFrame.drawIllu();
					}

				} else if (afterAction == 5) {
					drawPanel();
				} else if (afterAction == 6) {
					UIFrame.drawMessageFrameIcon((short) 289);

					String[] ss = new String[5];
					ss[0] = Widgets.localize(1153, "di_仅限本国", null);
					ss[1] = Widgets.localize(1154, "di_仅限本团", null);
					ss[2] = Widgets.localize(1155, "di_仅限师门", null);
					ss[3] = Widgets.localize(1156, "di_仅限结拜", null);
					ss[4] = Widgets.localize(1157, "di_满员自动", null);

					int left = UIFrame.panelRect[0] + 5;
					int top = UIFrame.panelRect[4] + 5;
					int innerWidth = UIFrame.panelRect[2] - 10;
					PaintUtil.drawBox(5, left, top, innerWidth, UIFrame.panelRect[5] - 10);
					Widgets.drawButton(createGroupSetCom, true, focusIndex2 <= 4);
					// Rows begin two cells below the box top, and row 4 is followed by a double
					// gap. With cellHeight 30 and top 100, the rows sit at 160, 190, 220, 250 and
					// 280.
					int rowY = cellHeight * 2 + top;
					int textOffset = DrawHelper.centerOffsetY(1656, 0, cellHeight, 2);
					int boxOffset = DrawHelper.centerOffset(cellHeight, 2);
					int boxWidth = BaseRes.getResWidth(1656, 0);

					for (int i = 0; i < 5; i++) {
						int boxX = DrawMath.offsetY(left, innerWidth, boxWidth, -15);
						int boxY = rowY + boxOffset;
						PaintUtil.drawCheckBox(boxX, boxY, checkStates[i]);
						String label = ss[i];
						BasePaint.setColor(colors[0]);
						BasePaint.drawString(label, left + 5, rowY + textOffset, 0);
						// The focus frame is a square drawn 3 px outside the checkbox, boxWidth +
						// 6 on each side.
						if (focusIndex2 == i) {
							int focusX = boxX - 3;
							int focusY = boxY - 3;
							int focusSize = boxWidth + 6;
							PaintUtil.drawBox(3, focusX, focusY, focusSize, focusSize);
						}

						if (i == 4) {
							rowY += cellHeight * 2;
						} else {
							rowY += cellHeight;
						}
					}

				} else if (afterAction == 7) {
					drawResult();
					TeamPage.drawPanel2();
				} else if (afterAction == 9) {
					drawResult();
					drawLevelList();
				} else if (afterAction == 10) {
					drawResult();
					drawLevelList();
					UIFrame.drawStateCompFrame();
				} else if (afterAction == 11) {
					RewardPage.render();
				} else if (afterAction == 12) {
					PaintUtil.drawHint(8321219);
				} else if (afterAction == 13) {
					TeamPage.drawPanel2();
				} else if (afterAction == 14) {
					PaintUtil.drawHint(8321219);
				} else if (afterAction == 15) {
					DialogPage.closeDialog();
				} else if (afterAction == 17) {
					PaintUtil.drawHint(8321219);
				} else if (afterAction == 18) {
					ModePage.drawPanelByMode();
				} else if (afterAction == 19) {
					if (boxType == 1) {
						drawResult();
						PaintUtil.drawHint(8321219);
					} else if (boxType == 2) {
						TeamPage.drawPanel2();
					}
				}
				break;
			case 4:
				if (battleState == 1) {
					drawResult();
				} else if (battleState == 2) {
					if (inited) {
						inited = false;
						BaseUtil.getScreenW();
						BaseUtil.getScreenH();
						int frameWidth = UIFrame.screenWidth;
					}
					// The chest dialog is 290 wide and centered. A 480 px wide screen gives
					// boxLeft 95. The size comes from values read when the class loads.
					int boxLeft = (screenWidth - 290) / 2;
					short height = panelHeight;
					int boxTop = (screenHeight - height) / 2;
					PaintUtil.drawBox(0, boxLeft, boxTop, 290, height);
					PaintUtil.drawBox(26, boxLeft + 10, boxTop + 30, 290 - 20, panelHeight - 40);
					int textId;
					String textKey;
					if (boxState == 0) {
						textId = 1160;
						textKey = "di_选择宝箱";
					} else {
						textId = 1848;
						textKey = "di_提示开启宝箱";
					}
					String title = Widgets.localize(textId, textKey, null);
					int titleX = Calc.centerTextX(title, 290, 2, boxLeft);
					boxTop += 5;
					BasePaint.setColor(colors[0]);
					BasePaint.drawString(title, titleX, boxTop, 0);
					// Frames the selected chest, 10 px below its stored y. chestIndex must be a
					// valid row of boxRects.
					PaintUtil.drawBox(3, boxRects[chestIndex][0], boxRects[chestIndex][1] + 10, boxRects[chestIndex][2], boxRects[chestIndex][3]);
					if (boxState == 3) {
						BaseRes.drawSprite("liansuo0", 0);
						BaseRes.drawSprite("liansuo1", 0);
					}

					// The chest sprites are only drawn here. runSprite, which advances them, is
					// called only in state 3.
					for (int i = 0; i < 3; i++) {
						BaseRes.drawSprite("baoxiang" + i, 0);
					}
				} else if (battleState == 3) {
					short[] rect = UIFrame.panelRect;
					int listX = rect[0] + 5;
					// The award list starts 10 px below the header box and runs to 5 px above the
					// panel bottom. With rect[4]=40, rect[5]=300 and panelHeight 100, listY is 150
					// and listH is 185.
					int listY = rect[4] + panelHeight + 10;
					int listW = rect[2] - 10;
					int listH = rect[4] + rect[5] - listY - 5;
					UIFrame.drawMessageFrameIcon((short) 8914);
					PaintUtil.drawBox(5, UIFrame.panelRect[0] + 5, UIFrame.panelRect[4] + 5, UIFrame.panelRect[2] - 10, panelHeight);
					int titleX = DrawMath.alignRes(3708, 0, UIFrame.panelRect[2], 2, UIFrame.panelRect[0]);
					BaseRes.drawPng(3708, titleX, UIFrame.panelRect[4] + 5, 0);
					for (int i = 0; i < 3; i++) {
						BaseRes.runSprite("baoxiang" + i);
						BaseRes.drawSprite("baoxiang" + i, 0);
					}
					Widgets.drawButton(boxListKey, boxButtonStyle == 1, false);
					if (Widgets.countItems(awardListKey) <= 0) {
						PaintUtil.drawBox(5, listX, listY, listW, listH);
						String waitText = Widgets.localize(53, "di_联网数据请求", null);
						PaintUtil.drawMultiLineText(waitText, listX + 5, listY + 5, 8321219, 0, 0);
					} else {
						int[] listRect = Widgets.getListRect(awardListKey);
						int scrollRange = listRect[5];
						int itemHeight = Calc.listItemHeight(awardListKey, scrollRange, 3);
						int scrollY = listRect[4];
						int[] clip = BasePaint.getClip();
						int rectX = listRect[0];
						int rectY = listRect[1];
						int rectH = listRect[3];
						BasePaint.setClip(rectX, rectY, listW, rectH);
						for (int i = 0; i < Widgets.countItems(awardListKey); i++) {
							int itemTop = Widgets.slotOffset(awardListKey, i);
							// 只绘制可见的行
							if (itemTop + itemHeight - scrollY <= 0 || itemTop - scrollY > rectH) continue;
							boolean granted = awardGranted[i];
							int itemY = Calc.itemY(itemTop, rectY, scrollY, 5, rectX, listW, itemHeight);
							String append = Calc.localizeWrap(1161, "di_提示奖", null,
									Calc.withColor(granted ? 64154 : UIFrame.textColors[2], "("), ")");
							// Rows whose text plus suffix fits within listW - 5 are centered.
							// Wider rows go to ScrollText.
							if (BasePaint.getStringWidth(awardTexts[i] + append) < listW - 5) {
								String str = awardTexts[i];
								// The suffix counts toward centering only when the award was
								// granted, so ungranted rows are centered on the text alone.
								int textX = (listW - BasePaint.getStringWidth(new StringBuilder().append(awardTexts[i])
										.append(granted ? append : "").toString())) / 2 + rectX;
								int textY = Calc.centerY(itemHeight, fontHeight, 2, itemY);
								BasePaint.setColor(granted ? 64154 : UIFrame.textColors[2]);
								BasePaint.drawString(str, textX, textY, 0);
								if (granted) {
									// For granted rows startX equals textX, so the suffix begins
									// right where the text ends.
									int startX = (listW - BasePaint.getStringWidth(awardTexts[i] + append)) / 2 + rectX;
									int appendX = BasePaint.getStringWidth(awardTexts[i]) + startX;
									int appendY = Calc.centerY(itemHeight, fontHeight, 2, itemY);
									BasePaint.setColor(granted ? 49151 : UIFrame.textColors[2]);
									BasePaint.drawString(append, appendX, appendY, 0);
								}
							} else {
								// Each row gets its own scroll key from its index, so rows scroll
								// independently.
								String texImg = android.support.v13.app.a_2.e("copyeraward", i);
								String s2 = new StringBuilder().append(awardTexts[i]).append(granted ? append : "").toString();
								int textY = Calc.centerY(itemHeight, fontHeight, 2, itemY);
								int maxTextWidth = listW - 10;
								// The scroll decision always measures the text with the suffix,
								// even when the suffix is not shown.
								ScrollText.draw(texImg, s2, rectX + 5, textY, maxTextWidth,
										BasePaint.getStringWidth(android.support.v13.app.a_2.p(append).append(awardTexts[i])
										.toString()) > maxTextWidth, granted ? 64154 : UIFrame.textColors[2]);
							}
						}

						BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
					}
				} else if (battleState == 4) {
					drawResult();
				} else if (battleState == 5) {
					if (baseTab != 2 && baseTab != 1) {
						RewardPage.render();
					} else {
						PaintUtil.drawHint(8321219);
					}
				}
				break;
			case 1:
				// This is the same background pass as above, but it is dimmed more strongly and
				// only when drawMode is not 1.
				if (busy || loading) {
					if (UIFrame.drawMode != 1) {
						BasePaint.setCurGraphics(imageName);
					}
					if (BaseExt.getCurPatForm() == 3) {
						if (PageMain.getTempStatus() == 6) {
							MapView.render();
						} else {
							WorldData.refreshData();
						}
					} else {
						if (UIFrame.drawMode != 1) {
							if (PageMain.getTempStatus() == 6) {
								MapView.refreshMap();
								MapView.render();
							} else {
								WorldData.reloadData();
								WorldData.refreshData();
							}
						}
					}
					if (UIFrame.drawMode != 1) {
						BasePaint.resetCurGraphics();
						BasePaint.drawImage(imageName, 0, 0, 0, 0);
						BasePaint.fillAlphaRect(1714690, 80, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
					}
					busy = false;
					loading = false;
				}
				draw();
				break;
			case 5:
				if (bannerState != 2 && bannerState != 1) {
					RewardPage.render();
				} else {
					PaintUtil.drawHint(8321219);
				}
				break;
		}
		// The hint is drawn after the phase switch, so it sits on top of whatever the phase drew.
		if (PaintUtil.needRedraw) {
			PaintUtil.drawHint(8321219);
		}
	}

}
