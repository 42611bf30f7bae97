package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.GameDialogUi;
import valneRen.game.DrawHelper;
import valneRen.game.BuildPage;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;

public class RolePanel {
	public static boolean active = false;

	public static byte pageState;

	public static int activeTab;

	public static byte achieveMode;

	public static byte callMode;

	public static byte displayMode;

	public static short[] iconRect;

	public static int comRectX;
	public static int comRectY;
	public static int selectedSlot;

	public static byte[] byteBuffer;

	public static int pageIndex;

	public static String[] ministryNames;

	public static long[] commandTimes;
	public static byte[] flagBytes;

	public static byte currentPage = (byte) 1;
	public static int gridIndex;
	public static short[] listRect;
	public static String[] claimableIcons;
	public static int highlightIndex;

	public static short[] tabRect;
	public static int[] headerSizes;
	public static int viewMode;
	public static int achieveGroup;
	public static short[] buttonRect;
	public static int panelWidth, cellHeight, pageSize, spacing;
	public static String[][] achievementIcons;
	public static String[][] achievementTitles;
	public static String[][] achievementSubtitles;
	public static String[][] cellTable;

	public static String[] achieveDescs, achieveDescs2;
	public static long[][] achieveRewards;
	public static long[][] achieveValues;
	public static String[][] achievementDescriptions;
	// 2 表示可领取奖励
	public static byte[][] achieveStates;
	public static short groupId;
	public static String currentTitle;
	public static long selectedId, savedIds[];

	public static int completedCount;
	public static boolean[] activated;
	public static byte[] itemTypes;
	public static String[] conditionTexts;

	public static boolean[] comGroupEnabled;
	public static short[] frameSprites;

	public static byte pendingAction;
	public static int hintCount;
	public static int groupCount;
	public static long[] comValues;
	public static long[] itemLinkIds;
	public static String[] groupTitles2;
	public static String[] descriptions;

	public static short achievementCountB;

	public static short[] titleRect;
	public static int scrollOffset, itemCount, rowStart;

	public static int commandLevels;
	// 数据加载函数
	public static void loadData(String data){
		IndexMath.waiting = false;
		// 读取基础数据（短整型、长整型、字符串等）
		completedCount = 0;
		boolean isFlag = BaseIO.readBoolean(data);
		short value1 = BaseIO.readShort(data);
		long longValue = BaseIO.readLong(data);
		String existingItems = BaseIO.readUTF(data);

		// 读取数组长度
		short arrayLength = BaseIO.readShort(data);

		// 初始化所有数组
		long[] longArray1 = new long[arrayLength];
		String[] stringArray1 = new String[arrayLength];
		byte[] byteArray1 = new byte[arrayLength];
		String[] stringArray2 = new String[arrayLength];
		String[] stringArray3 = new String[arrayLength];
		String[] stringArray4 = new String[arrayLength];
		boolean[] booleanArray1 = new boolean[arrayLength];
		long[] longArray2 = new long[arrayLength];
		short[] shortArray1 = new short[arrayLength];
		boolean[] booleanArray2 = new boolean[arrayLength];
		byte[] byteArray2 = new byte[arrayLength];
		String[] stringArray5 = new String[arrayLength];

		// 循环读取数组元素数据
		for (int i = 0; i < arrayLength; i++) {
			longArray1[i] = BaseIO.readLong(data);
			byteArray1[i] = BaseIO.readByte(data);
			stringArray1[i] = BaseIO.readUTF(data);
			stringArray2[i] = BaseIO.readUTF(data);
			stringArray3[i] = BaseIO.readUTF(data);
			stringArray4[i] = BaseIO.readUTF(data);
			booleanArray1[i] = BaseIO.readBoolean(data);
			shortArray1[i] = BaseIO.readShort(data);
			longArray2[i] = BaseIO.readLong(data);

			// If no entry's first long equals the header key, selectedId keeps its earlier value;
			// if several match, the last one wins.
			if (longValue == longArray1[i]) {
				selectedId = longArray2[i];
			}

			// 额外读取字节和UTF字符串
			byte tempByte = BaseIO.readByte(data);
			String tempString = BaseIO.readUTF(data);
			byteArray2[i] = tempByte;

			// 条件判断赋值
			if (tempByte == 1) {
				booleanArray2[i] = false;
			} else {
				booleanArray2[i] = true;
			}
			stringArray5[i] = tempString;

			// 统计布尔数组中true的数量
			if (booleanArray1[i]) {
				completedCount++;
			}
		}

		// 根据初始标志赋值给对应数组
		if (isFlag) {
			RolePanel.groupId = value1;
			RolePanel.currentTitle = existingItems;
			RolePanel.comValues = longArray1;
			RolePanel.groupTitles2 = stringArray1;
			RolePanel.byteBuffer = byteArray1;
			RolePanel.descriptions = stringArray2;
			RolePanel.achieveDescs2 = stringArray3;
			RolePanel.achieveDescs = stringArray4;
			RolePanel.comGroupEnabled = booleanArray1;
			RolePanel.frameSprites = shortArray1;
			RolePanel.itemLinkIds = longArray2;
			RolePanel.activated = booleanArray2;
			RolePanel.itemTypes = byteArray2;
			RolePanel.conditionTexts = stringArray5;
		}

		// 根据groupCount判断
		if (groupCount == 1) {
			commandLevels = DrawHelper.indexOf(
					RolePanel.achievementIcons[RolePanel.achieveGroup][RolePanel.gridIndex],
					RolePanel.groupTitles2);
			RolePanel.viewMode = 2;
			// If the title is missing from groupTitles2, the index from indexOf is used unchecked
			// in achieveDescs2 and achieveDescs.
			RolePanel.drawAchieveInfo(RolePanel.achieveDescs2[commandLevels]
					+ "\n \n " + RolePanel.achieveDescs[commandLevels], 0);
			RolePanel.achieveMode = 2;
		} else if (groupCount == 0) {
			RolePanel.layoutGrid("callcomgroup", RolePanel.buttonRect[0],
					RolePanel.buttonRect[1], RolePanel.buttonRect[2],
					RolePanel.buttonRect[3], (short) 8087, comValues.length);
		}
	}

	/**
	 * Returns -1 while the panel stays open; any other value is passed back from a child page. A
	 * waiting dialog or popup takes every frame until it closes, so page states are not advanced
	 * meanwhile.
	 */
	public static int updateState() {
		if (IndexMath.waiting) {
			if (IndexMath.pollConfirm() >= 0)
				IndexMath.waiting = false;
			return -1;
		}
		if (DrawHelper.isPopupShown()) {
			if (DrawHelper.updatePopup() == 0)
				IndexMath.waiting = false;
			return -1;
		}
		if (RolePanel.pageState == (byte) 1) {
			int ret = runRoleCommand();
			if (ret == 0)
				return ret;
			else if (ret == 10)
				RolePanel.pageState = (byte) 7;
		} else if (RolePanel.pageState == (byte) 2) {
			int ret = IndexMath.pollPopMenu("comlistpopmenu");
			if (ret == -2)
				RolePanel.pageState = (byte) 1;
			else if (ret == 0) {
				RolePanel.pageState = (byte) 1;
				if (RolePanel.activeTab == 4) {
					BaseRes.clearSprite("chenhaozhuanhuan", true);
					int startX = RolePanel.comRectX + BaseRes.getResWidth(8791, 0) / 5;
					int startY = RolePanel.comRectY + (BaseRes.getResHeight(8791, 0) * 5 / 6);
					BaseRes.newSprite("chenhaozhuanhuan", 8791, startX,	startY);
					BaseRes.playSprite("chenhaozhuanhuan", 0, 1);
				}
				// 成就-领取奖励
				else if (RolePanel.activeTab == 3) {
					// currentPage is 1-based, so with currentPage 2, pageSize 6 and selectedSlot 1
					// the reward index is 7.
					int rewardIndex = ((RolePanel.currentPage - 1) * RolePanel.pageSize)
							+ RolePanel.selectedSlot;
					requestGainAward(
							RolePanel.achieveRewards[RolePanel.achieveGroup][rewardIndex],
							null);
					IndexMath.showWaiting(
							CityBattleScreen.localize(
									2416, "di_\u9886\u53d6\u5956\u52b1\u4e2d", null));
				}
				else if (RolePanel.activeTab == 2) {
					// List rows start with the claimable icons, so later rows are offset by their
					// count to index flagBytes. With 3 icons, row 5 maps to entry 2.
					int selected = RolePanel.highlightIndex
							- RolePanel.claimableIcons.length;
					RolePanel.pendingAction = (byte) 0;
					BuildPage.openItemDialog(
							RolePanel.flagBytes[selected], 
							4418);
					RolePanel.pageState = (byte) 3;
				}
			} else if (ret == 1) {
				if (RolePanel.activeTab == 2)
					RolePanel.pageState = (byte) 1;
			} else if (ret == 2) {
				RolePanel.pageState = (byte) 1;
			} else
				return -1;
		} else if (RolePanel.pageState == (byte) 3) {
			int ret = BuildPage.pollItemDialog();
			if (ret != 0)
				return ret;
			RolePanel.pageState = (byte) 1;

			// commandTimes and the status list are cleared before refreshMainPanel, so the list is
			// built again from fresh data.
			commandTimes = null;

			CityBattleScreen.clearList("roleStatusList");
			AutoSettingsStore.ButtonDrawer.setButtonState("rolestatecomm", true);
			refreshMainPanel();
		} else if (RolePanel.pageState == (byte) 4) {
			int ret = IndexMath.pollConfirm();
			if (ret != 0) {
				if (ret == 1)
					RolePanel.pageState = (byte) 1;
				else
					return ret;
			} else {
				RolePanel.pendingAction = (byte) 1;
				IndexMath.showWaiting(
						CityBattleScreen.localize(
								1806, "di_\u6807\u9898\u53d6\u6d88\u72b6\u6001", null));
				// The selected row is offset by the icon count here too, so that commandTimes and
				// flagBytes refer to the same entry.
				CityBattleScreen.sendRoleStatus(
						(int) commandTimes[CityBattleScreen
								.getSelectedIndex("roleStatusList")
								- RolePanel.claimableIcons.length],
						RolePanel.flagBytes[CityBattleScreen
								.getSelectedIndex("roleStatusList")
								- RolePanel.claimableIcons.length],
						RolePanel.pendingAction, 0);
				refreshMainPanel();
				RolePanel.pageState = (byte) 1;
			}
		} else if (RolePanel.pageState == (byte) 5) {
			int ret = GameDialogUi.pollIlluChoice();
			if (ret != 0)
				return ret;
			RolePanel.pageState = (byte) 1;
		} else if (RolePanel.pageState == (byte) 7) {
			int ret = update();
			if (ret == 0)
				RolePanel.pageState = (byte) 1;
		} else if (RolePanel.pageState == (byte) 8){
			if(AwardPanel.updateAwardState() == 0) {
				RolePanel.pageState = (byte) 1;
			}
		}

		return -1;
	}

	public static int updateAchieveDisplay() {
		if (GameDialogUi.checkNewsReturn() == 0)
			return 1;
		if (RolePanel.viewMode == 2) {
			int result = AutoSettingsStore.ButtonDrawer.updateScroll("achieveInfoPanel", 3);
			// The condition holds only when result is 2, so input is cleared only for that result.
			if ((result == 2 || AutoSettingsStore.ButtonDrawer
					.getPanelData("achieveInfoPanel")[3] >= AutoSettingsStore.ButtonDrawer
					.getPanelData("achieveInfoPanel")[7])
					&& result == 2)
				BaseInput.clearState();
			result = AutoSettingsStore.ButtonDrawer.updateScroll("CallConditionInfoPanel", 3);
			if ((result == 2 || AutoSettingsStore.ButtonDrawer
					.getPanelData("CallConditionInfoPanel")[3] >= AutoSettingsStore.ButtonDrawer
					.getPanelData("CallConditionInfoPanel")[7])
					&& result == 2)
				BaseInput.clearState();
		}
		// The info text is wrapped 25 pixels inside the panel's right edge: 10 here plus 15 below.
		int rightBound = GameDialogUi.panelRect[2] - 10;
		int result = AutoSettingsStore.ButtonDrawer.pollButton("achirecivereturn");
		if (result >= 0) {
			if (RolePanel.viewMode == 2)
				return result;
			else
				return 1;
		} else {
			result = AutoSettingsStore.ButtonDrawer.pollButton("AchireceiveCom");
			// Claiming needs a non-empty description and state 2. With an icon too, button 0 shows
			// the title and button 1 claims; without an icon the button claims directly. An icon
			// with no claimable reward only shows the title.
			if (result >= 0) {
				if (RolePanel.achievementIcons[RolePanel.achieveGroup][RolePanel.gridIndex]
						.equals("")
						|| RolePanel.achievementDescriptions[RolePanel.achieveGroup][RolePanel.gridIndex]
								.equals("")
						|| RolePanel.achieveStates[RolePanel.achieveGroup][RolePanel.gridIndex] != (byte) 2) {
					if (!RolePanel.achievementDescriptions[RolePanel.achieveGroup][RolePanel.gridIndex]
							.equals("")
							&& RolePanel.achieveStates[RolePanel.achieveGroup][RolePanel.gridIndex] == (byte) 2) {
						int rewardIndex = ((RolePanel.currentPage - 1) * RolePanel.pageSize)
								+ RolePanel.selectedSlot;
						requestGainAward(
								RolePanel.achieveRewards[RolePanel.achieveGroup][rewardIndex],
								null);
						IndexMath.showWaiting(
								CityBattleScreen.localize(
										2416, "di_\u9886\u53d6\u5956\u52b1\u4e2d", null));
					} else if (!RolePanel.achievementIcons[RolePanel.achieveGroup][RolePanel.gridIndex]
							.equals("")) {
						if (RolePanel.achieveDescs == null
								|| RolePanel.groupTitles2 == null) {
							// Title data is not loaded yet. groupCount 1 makes loadData open the
							// info view once the list arrives.
							RolePanel.groupCount = 1;
							RolePanel.requestNicknameList(-100L, null);
							IndexMath.showWaiting(
									CityBattleScreen.localize(
											2431, "di_\u8bf7\u6c42\u79f0\u53f7\u6570\u636e", null));
						} else {
							commandLevels = DrawHelper.indexOf(
									RolePanel.achievementIcons[RolePanel.achieveGroup][RolePanel.gridIndex],
									RolePanel.groupTitles2);
							RolePanel.viewMode = 2;
							RolePanel.drawAchieveInfo(
									RolePanel.achieveDescs2[commandLevels]
											+ "\n \n "
											+ RolePanel.achieveDescs[commandLevels],
									0);
							RolePanel.achieveMode = 2;
						}
					}
				} else if (result == 0) {
					if (RolePanel.groupTitles2 != null
							&& RolePanel.achieveDescs != null) {
						commandLevels = DrawHelper
								.indexOf(RolePanel.achievementIcons[RolePanel.achieveGroup][RolePanel.gridIndex],
										RolePanel.groupTitles2);
						RolePanel.viewMode = 2;
						RolePanel
								.drawAchieveInfo(RolePanel.achieveDescs2[commandLevels]
										+ "\n \n "
										+ RolePanel.achieveDescs[commandLevels],
										0);
						RolePanel.achieveMode = 2;
					} else {
						RolePanel.groupCount = 1;
						RolePanel.requestNicknameList(-100L, null);
						IndexMath.showWaiting(
								CityBattleScreen.localize(
										2431, "di_\u8bf7\u6c42\u79f0\u53f7\u6570\u636e", null));
					}
				} else if (result == 1) {
					int rewardIndex = ((RolePanel.currentPage - 1) * RolePanel.pageSize)
							+ RolePanel.selectedSlot;
					requestGainAward(
							RolePanel.achieveRewards[RolePanel.achieveGroup][rewardIndex],
							null);
					IndexMath.showWaiting(
							CityBattleScreen.localize(
									2416, "di_\u9886\u53d6\u5956\u52b1\u4e2d", null));
				}
			}
			if (RolePanel.viewMode == 0) {
				String world = RolePanel.achievementTitles[RolePanel.achieveGroup][RolePanel.gridIndex];
				DrawHelper.setInfoText(world, rightBound - 15);
			} else if (RolePanel.viewMode == 1) {
				DrawHelper.setInfoText(
						RolePanel.achievementTitles[RolePanel.achieveGroup][RolePanel.gridIndex],
						rightBound - 15);
				// The subtitle is shown only when its bracketed width reaches rightBound;
				// otherwise the title alone is shown.
				if (rightBound
						- BasePaint
								.getStringWidth("\n("
										+ RolePanel.achievementSubtitles[RolePanel.achieveGroup][RolePanel.gridIndex]
										+ ")") <= 0) {
					DrawHelper
							.setInfoText(android.support.v13.app.a_2.p("(")
									.append(RolePanel.achievementSubtitles[RolePanel.achieveGroup][RolePanel.gridIndex])
									.append(")").toString(), rightBound - 15);
					int temp = GameDialogUi.fontHeight;
				}
			} else if (RolePanel.viewMode == 2)
				DrawHelper.setInfoText(RolePanel.achieveDescs2[commandLevels],
						rightBound - 15);
			return -1;
		}
	}
}
