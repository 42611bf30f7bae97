package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import layout.AlignUtil;

/**
 * All list state is static, so the two lists "OtherCompList" and "SupportList" share fields such
 * as selectedRow and currentCityIndex.
 */
public class SupportPanel{
	
	//******************************************** 变 量 声 明 ****************************************************//
	public static short[] altIcons;
	public static short[] altIcons2;
	/** 城池名称 */
	public static String cityName;
	public static int listIndexA;
	public static byte cityRank;
	/** 城池等级 */
	public static short cityLevel;
	public static int listIndexB;
	/** 城池类型 */
	public static short cityType;
	public static int[] layoutTable;
	/** 城池所有者 */
	public static String cityOwner;
	public static int[] firstButtonBounds;
	public static int[] supportBounds;
	public static int cityTimer;
	public static int[] cityIds2;
	public static int cityHeight;
	public static String[] cityNames3;
	public static int rowHeight;
	public static String[] cityDescriptions;
	public static int selectedRow;
	public static byte[] cityFlags;
	public static byte[] cityBlob;
	public static byte[] byteData;
	/** 当前选中的列表项 */
	public static int currentCityIndex;
	public static byte[] cityStates2;
	public static int listSelectedItem;
	public static byte[] cityTypes;
	/** 城池信息读取后的处理方式 */
	public static int cityStep;
	/** 焦点：0 列表，1 返回按钮 */
	public static int actionCode;
	public static int listIndexC;
	public static byte cityRank2;
	public static byte cityRank3;
	public static int colCount;
	public static byte cityClass;
	public static int colCount2;
	public static String headerText;
	/** 竞选总数 */
	public static short applicantTotal;
	/** 支援列表焦点：0 列表，1 返回按钮 */
	public static int supportActionCode;
	public static long startTime;
	public static int[] garrisonSlotsB;
	public static String titleText;
	public static String cityLabel;
	public static int[] tabBounds;
	public static String cityLabel2;
	public static byte[] iconData;
	public static String[] listNames;
	public static boolean isBusy;
	public static byte[] dataBytes;
	public static String[] labelNames;
	public static int supportExitFlag;
	public static int[] closeBounds;
	public static String[] itemNames2;
	public static short[] generalIcons;
	public static byte commandType2;
	public static byte[] generalLevels;
	public static boolean finished;
	public static short[] jobIds;
	public static int[] listBounds;
	public static long cityValue;
	public static boolean dirty;
	public static byte actionState;
	public static long baseReward;
	public static int pendingCount;
	public static short[] menuValues;
	public static int[] cityXs;
	public static long cityTime;
	public static short[] baseLayout;
	public static int[] cityYs;
	public static int activeCount;
	public static int screenWidth = BaseUtil.getScreenW();
	/** 文字横向偏移 */
	public static int barY;
	public static int fontHeight;
	public static int listHeight;
	public static int rowCount;
	public static int listWidth;
	public static boolean visible;
	public static short[][] layoutRects;
	public static int cityXsCopy;
	public static int cityYsCopy;
	public static int buttonHeight;
	public static int buttonHeight2;
	public static byte commandType;
	public static long[] cityIds4;
	
	/**
	 * [其他城池列表的按键处理]
	 * 返回 1：返回；0：选中列表项；-1：无操作
	 */
	public static int updateOtherCompSelection() {
		// When the frame is closing, this returns "back" before any input is read.
		if (PageFrame.frameState() == 0) {
			return 1;
		}

		// Both fields get the same selected index.
		listSelectedItem = currentCityIndex = GameData.GameUtil.getSelectedIndex("OtherCompList");
		int errorCode = UIKit.dialogState();
		int confirmed;
		if (errorCode == 0) {
			/*!.返回按钮*/
			if (BaseInput.isPointerAction(1, supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3])) {
				actionCode = 1;
				UIKit.pressButton(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
			} else if (BaseInput.isSingleKeyPressed(262144)) {
				actionCode = 1;
				UIKit.pressBack();
			}

			// Focus keys are read only while focus is not on the list. On the list, the list
			// widget itself handles navigation.
			if (actionCode != 0) {
				if (BaseInput.isSingleKeyPressed(1)) {
					if (actionCode == 1) {
						actionCode = 0;
					}
					BaseInput.clearState();
					confirmed = 0;
				} else if (BaseInput.isSingleKeyPressed(65536)) {
					BaseInput.clearState();
					confirmed = 1;
				} else {
					if (BaseInput.isSingleKeyPressed(2)) {
						if (actionCode == 0) {
							actionCode = 1;
						} else if (actionCode == 1) {
							actionCode = 0;
						}
						BaseInput.clearState();
					}
					confirmed = 0;
				}

				BaseInput.clearKeyEvent();
			} else {
				confirmed = 0;
			}

			selectedRow = GameData.GameUtil.updateList("OtherCompList", 3);

			if (GameData.GameUtil.getItemCount("OtherCompList") != 0) {
				// updateList packs its result into one int: 10000 or more means the row (value
				// minus 10000) was tapped and counts as a confirm. A value equal to the item count
				// means the cursor moved past the last row, -1 means it moved above the first row,
				// and -100 or less carries a row index, as in -103 becoming row 3.
				if (selectedRow >= 10000) {
					selectedRow -= 10000;
					actionCode = 0;
					confirmed = 1;
				} else if (selectedRow == GameData.GameUtil.getItemCount("OtherCompList")) {
					selectedRow = GameData.GameUtil.getItemCount("OtherCompList") - 1;
					if (selectedRow == GameData.GameUtil.getItemCount("OtherCompList") - 1) {
						actionCode = 1;
					}
				} else if (selectedRow == -1) {
					selectedRow = 1;
					actionCode = 1;
				} else if (selectedRow <= -100) {
					// Decodes the packed row index, e.g. -105 gives 5, and hands focus back to the
					// list.
					selectedRow = -selectedRow - 100;
					actionCode = 0;
				}
			} else {
				if (selectedRow == 0) {
					actionCode = 1;
				}
			}
		} else {
			confirmed = 0;
		}
		// A confirm, or dialog state 2, acts on whichever element has focus: 1 returns "back", 0
		// returns "item chosen".
		if (confirmed == 1 || errorCode == 2) {
			if (actionCode == 1) {
				BaseInput.clearState();
				return 1;
			}
			else if (actionCode == 0) {
				return 0;
			}
		}

		return -1;
	}

	/**
	 * [绘制其他城池列表]
	 */
	public static void drawCityList() {
		PageFrame.setTitle((short) 924);
		UIKit.drawButton(supportBounds[0], supportBounds[1], 40, supportBounds[2], 2547,
				actionCode == 1);
		if (GameData.GameUtil.getItemCount("OtherCompList") != 0 && !isBusy) {
			/*------- x y width height scroll totalHeight ---------*/
			int[] LBCOL = GameData.GameUtil.getListBounds("OtherCompList");
			/*!.有滚动条时不加宽 */
			int _width = LBCOL[2] + (GameData.GameUtil.drawScrollBar("OtherCompList", LBCOL[0] + LBCOL[2], LBCOL[1] + 5, LBCOL[3] - 10) ? 0 : 20);
			// The previous clip is saved and restored after the rows, so later drawing is not cut
			// to the list area.
			int[] _old_clip = BasePaint.getClip();
			BasePaint.setClip(LBCOL[0], LBCOL[1], _width, LBCOL[3]);

			for (int i = 0; i < GameData.GameUtil.getItemCount("OtherCompList"); ++i) {
				int _item_bottom_y = GameData.GameUtil.getItemBottom("OtherCompList", i);

				/*!.只绘制可见区域内的条目 */
				if (_item_bottom_y - LBCOL[4] >= LBCOL[3] + 5) {
					continue;
				}

				int _item_top_y = _item_bottom_y - LBCOL[4];

				// LBCOL[5] divided by the item count is the average row height. With a total of
				// 300 and 10 items that is 30, so a row is drawn only while its top is above -27,
				// that is, not fully scrolled off the top. The count is never zero here because of
				// the check before the list is drawn.
				if ((LBCOL[5] / GameData.GameUtil.getItemCount("OtherCompList")) + _item_top_y - 3 > 0) {

					int y = LBCOL[1] + _item_bottom_y - LBCOL[4];
					UIKit.drawFrame(5, LBCOL[0], y, _width, rowHeight);

					if (selectedRow == i && actionCode == 0) {
						// The selection frame extends 3 pixels past the row on every side.
						UIKit.drawFrame(3, LBCOL[0] - 3, LayoutMath.offsetSum(LBCOL[1], -3, _item_bottom_y, LBCOL[4]),
								_width + 2 * 3, rowHeight + 2 * 3);
					}

					drawListItem(i, LBCOL[0] + 5, y, rowHeight);
				}
			}

			BasePaint.setClip(_old_clip[0], _old_clip[1], _old_clip[2], _old_clip[3]);

			/*!.显示总数 */
			String text = GameData.GameUtil.getText(272, "di_\u7ade\u9009\u603b\u6570", null) + (int) applicantTotal;
			short textX = PageFrame.frameRect[0];
			int textY = PageFrame.bottomBarY;
			LayoutHelper.drawCenteredText(UIKit.buttonHeight(40), 2, textY, text, textX, 1125928, 10452794, 0);

		} else {

			String text;

			text = AlignUtil.layoutText(PageFrame.frameRect[5], -10, 5, PageFrame.frameRect[0] + 5, PageFrame.frameRect[4] + 5, PageFrame.frameRect[2] - 10, 5,
					"di_\u5217\u8868\u4e3a\u7a7a" /*列表为空*/, null);

			UIKit.drawText(text, PageFrame.frameRect[0] + 10, PageFrame.frameRect[4] + 10, 13421772, 0, 0);

		}
	}

	/**
	 * [读取城池信息]
	 */
	public static void loadCityInfo(String s) {
		// Fields are read in a fixed order that must match the server's write order exactly, or
		// every following value shifts.
		if (BaseIO.readByte(s) == 0 /*有信息*/) {
			cityName = BaseIO.readUTF(s);
			cityLevel = BaseIO.readShort(s);
			cityType = BaseIO.readShort(s);
			cityOwner = BaseIO.readUTF(s);

			cityTimer = BaseIO.readInt(s);
			cityHeight = BaseIO.readInt(s);

			BuildPage.maxPage = cityTimer;
			BuildPage.buttonHeight = cityHeight;

			// The count is a signed byte, so at most 127 entries. A count of 0 leaves every array
			// empty.
			byte length = BaseIO.readByte(s);

			cityIds4 = new long[length];
			cityNames3 = new String[length];
			cityDescriptions = new String[length];
			cityFlags = new byte[length];
			cityBlob = new byte[length];
			byteData = new byte[length];
			cityStates2 = new byte[length];
			cityTypes = new byte[length];
			CityPageFlow.cityCount = length;

			for (int i = 0; i < length; i++) {
				cityIds4[i] = BaseIO.readLong(s);
				cityNames3[i] = BaseIO.readUTF(s);

				byteData[i] = BaseIO.readByte(s);
				cityDescriptions[i] = BaseIO.readUTF(s);

				cityFlags[i] = BaseIO.readByte(s);

				cityStates2[i] = BaseIO.readByte(s);

				cityTypes[i] = BaseIO.readByte(s);
				/*!.大于等于100时带有附加标记 */
				if (cityStates2[i] >= 100) {
					cityStates2[i] -= 100;
					cityBlob[i] = 1;
				}
			}

			// Only a reply that has city data clears the busy flag. Steps other than 0, 1, 2 and 4
			// do nothing further.
			UIKit.busy = false;
			if (cityStep == 0) {

				CityPageFlow.listOffset = 30;

				int _buttonWidth = UIKit.buttonWidth(40);
				int gap = LayoutMath.spacing(_buttonWidth, 4, PageFrame.frameRect[2], 3);

				long cityId;
				// For command type 99 the city id comes from startTime and the target name from
				// titleText, not from the current city selection.
				if (commandType == 99) {
					cityId = startTime;
					CityPageFlow.targetCityId = cityId;
					CityPageFlow.targetCityName = titleText;
				} else {
					cityId = CityData.cityIds[CityPageFlow.selectedCityIndex];
				}
				CityData.selectCity(cityId);

				int _buttonHeight = UIKit.buttonHeight(40);

				int x, xsBuf;
				xsBuf = PageFrame.frameRect[0];
				// The close button is right-aligned: frame x plus frame width minus one button
				// width.
				CityPageFlow.closeButtonBounds = new int[] { xsBuf + PageFrame.frameRect[2] - _buttonWidth, PageFrame.bottomBarY, _buttonWidth, _buttonHeight };
				CityPageFlow.topTabBounds = new int[] { PageFrame.frameRect[0], PageFrame.bottomBarY, _buttonWidth, _buttonHeight };
				// The third button slot starts after two buttons and two gaps. With frame x 10,
				// button width 60 and gap 8 it starts at 146.
				CityPageFlow.bottomTabBounds = new int[] { gap * 2 + (_buttonWidth * 2 + PageFrame.frameRect[0]), PageFrame.bottomBarY, _buttonWidth, _buttonHeight };

				x = AlignUtil.centerStart(_buttonWidth, 2, PageFrame.frameRect[0] + _buttonWidth + gap);
				int y = LayoutHelper.centerOffset(_buttonHeight, 2, PageFrame.bottomBarY);

				CityPageFlow.headerBounds = new int[] { x, y, PageFrame.boxWidth(), PageFrame.boxHeight() };

				CityPageFlow.initExpelList();

				CityPageFlow.cityStep = 0;
				CityPageFlow.cityId = 1;

			} else if (cityStep == 1) {
				BuildPage.setMode(0, 1);
				PageFrame.needsRefresh = true;
			} else if (cityStep == 2) {
				CityPageFlow.initExpelList();
			} else if (cityStep == 4) {
				BuildPage.setMode(4, 4);
				PageFrame.needsRefresh = true;
			}

		} else {
			UIKit.showTip(GameData.GameUtil.getText(137, "di_\u63d0\u793a\u6ca1\u6709\u57ce\u6c60", null) /*提示没有城池*/
			);
		}

		// Cleared on both paths, so a reply saying there is no city still ends the pending
		// request.
		CityPageFlow.infoPending = false;
	}

	/**
	 * [支援列表的按键处理]
	 * 返回 1：返回；0：选中列表项；-1：无操作
	 */
	public static int updateSupportSelection() {
		// This sets both exit and focus to the back button before returning, so the caller sees a
		// consistent "back" state.
		if (PageFrame.frameState() == 0) {
			supportExitFlag = 1;
			supportActionCode = 1;
			return 1;
		}

		currentCityIndex = GameData.GameUtil.getSelectedIndex("SupportList");
		int errorCode = UIKit.dialogState();
		int confirmed;
		if (errorCode == 0) {
			/*!.返回按钮*/
			if (BaseInput.isPointerAction(1, garrisonSlotsB[0], garrisonSlotsB[1], garrisonSlotsB[2], garrisonSlotsB[3])) {
				supportExitFlag = 1;
				supportActionCode = 1;
				UIKit.pressButton(garrisonSlotsB[0], garrisonSlotsB[1], garrisonSlotsB[2], garrisonSlotsB[3]);
			} else if (BaseInput.isSingleKeyPressed(262144)) {
				supportExitFlag = 1;
				supportActionCode = 1;
				UIKit.pressBack();
			}

			if (supportActionCode != 0) {

				if (BaseInput.isSingleKeyPressed(1)) {
					if (supportActionCode == 1) {
						supportActionCode = 0;
					}
					BaseInput.clearState();
					confirmed = 0;

				} else if (BaseInput.isSingleKeyPressed(65536)) {
					BaseInput.clearState();
					confirmed = 1;
				} else {
					// Unlike the other list, this key only moves focus from the back button to the
					// list and never back again.
					if (BaseInput.isSingleKeyPressed(2)) {
						if (supportActionCode == 1) {
							supportActionCode = 0;
						}
						BaseInput.clearState();
					}
					confirmed = 0;
				}
			} else {
				confirmed = 0;
			}

			selectedRow = GameData.GameUtil.updateList("SupportList", 3);

			if (GameData.GameUtil.getItemCount("SupportList") != 0) {
				if (selectedRow >= 10000) {
					selectedRow -= 10000;
					supportActionCode = 0;
					confirmed = 1;
				} else if (selectedRow == GameData.GameUtil.getItemCount("SupportList")) {
					selectedRow = GameData.GameUtil.getItemCount("SupportList") - 1;
					if (selectedRow == GameData.GameUtil.getItemCount("SupportList") - 1) {
						supportActionCode = 1;
					}
				} else if (selectedRow == -1) {
					selectedRow = 1;
					supportActionCode = 1;
				} else if (selectedRow <= -100) {
					selectedRow = -selectedRow - 100;
					supportActionCode = 0;
				}
			}
		} else {
			confirmed = 0;
		}
		// No state is cleared on return here, unlike the other list handler.
		if (confirmed == 1 || errorCode == 2) {
			if (supportActionCode == 1) {
				return 1;
			} else if (supportActionCode == 0) {
				return 0;
			}
		}

		return -1;
	}

	/**
	 * [绘制列表中的一行：图标、名称(等级)、官职]
	 * 
	 * @param index
	 * @param x
	 * @param y
	 * @param itemHeight
	 */
	public static void drawListItem(int index, int x, int y, int itemHeight) {
		/*** 是否为选中行 */
		boolean is = (currentCityIndex == index && actionCode == 0);
		// generalIcons, itemNames2, generalLevels and jobIds are indexed by the row, so each must
		// be at least as long as the list.
		short iconId = UIKit.iconResId(generalIcons[index], 0);

		/*** 获取图片高度 */
		int iconHeight = BaseRes.getResHeight(iconId, 0);
		/*** 获取图片宽度 */
		int iconWidth = BaseRes.getResWidth(iconId, 0);

		/*** 绘制图标 */
		int iconX = TextUtil.drawIcon(itemHeight, iconHeight, 2, y, iconId, x, 0, x, 5);
		/*** 名称(等级) */
		String iconText = android.support.v13.app.a_2.o(new StringBuilder().append(itemNames2[index]).append("("),
				GameData.GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
						new String[][] { { "\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), generalLevels[index], "") } }),
				")");
		x = iconX + iconWidth;
		// barY is used here as the horizontal gap between the icon and the text.
		int textX = barY + x;
		int nameY = TextUtil.alignY(fontHeight, 2, rowHeight, 2, y);
		StringBuilder builder = TextUtil.drawLabel(is ? 8321219 : PageFrame.textColors[2], iconText, textX, nameY, 0)
				.append(GameData.GameUtil.getText(224, "di_\u5b98\u804c", null));

		/*** 绘制官职 */
		iconText = LayoutHelper.appendJobName(jobIds[index], builder);
		textX = x + barY;
		// The job line sits one font height below the name line within the same row.
		int jobY = TextUtil.alignY(fontHeight, 2, rowHeight, 2, y + fontHeight);
		BasePaint.setColor(is ? 3381657 : PageFrame.textColors[2]);
		BasePaint.drawString(iconText, textX, jobY, 0);
	}
	
	/*!.发送强制驱逐请求 */
	public static void sendForceExpelRequest(long id, String str, long advanceID) {
		// The stream is opened, written and closed in this order. The layout is the byte 0, then
		// id, then advanceID, sent as request 4882.
		BaseIO.openDos("reqCityForceExpel");
		BaseIO.writeByte("reqCityForceExpel", (byte) 0);
		BaseIO.writeLong("reqCityForceExpel", id);
		BaseIO.writeLong("reqCityForceExpel", advanceID);
		byte[] data = BaseIO.dos2DataArray("reqCityForceExpel");
		BaseIO.closeDos("reqCityForceExpel");

		GameData.GameUtil.sendRequest((short) 4882, data);
	}
}
