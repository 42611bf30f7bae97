package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.data.LayoutMath;

/**
 * LoginScreen — 角色创建 / 服务器列表 / 实名认证 界面。
 */
public class LoginScreen {
	public static int pageIndex;
	public static int frameCount;
	public static int fadeStepF;
	public static int bottomGap;
	/** 截止时间 */
	public static long deadlineTime;
	public static int buttonWidth;
	/** 角色数据 列表 rect */
	public static short[] listRect;
	public static int bakCount;
	public static int jumpTargetJ1;
	public static int blinkTick;
	/** 服务器 分组 key */
	public static String[] groupKeys;
	public static int onlineStep;
	public static boolean fromCache;
	/** 各分组 服务器数据 */
	public static String[][] itemNames;
	public static String[][] itemExtras;
	public static int bulletinState;
	public static String[][] itemLabels;
	public static long requestTime;
	public static String[][] itemInfos;
	public static byte[][] itemFlags;
	public static int[][] itemValues;
	public static int scrollOffset;
	public static int[][] itemCounts;
	public static String[][] itemTexts;
	public static byte[][] itemTypes;
	public static String[][] itemIcons;
	public static String[][][] itemResPaths;
	public static byte loginMode;
	public static int[][] itemIds;
	public static int selectedRole = -1;
	public static long roleId = -1L;
	public static boolean roleLoaded;
	public static boolean nameChecked;
	public static int tipIndex;
	/** 实名认证窗口 x y w h */
	public static short[] fcmFieldBounds;
	public static boolean passwordProtect = true;
	public static String[] announceTexts;
	public static boolean inputActive;
	/** 实名认证 输入框宽度 */
	public static int alignMode;
	public static int listCount;
	public static short[] bgRect;
	public static int anchorPos;
	public static String[] noticeLines;
	public static boolean cmwapLoginOk;
	/** 当前显示的 服务器分组 */
	public static int groupIndex;
	public static byte loadState;
	public static short[] arrowRect;
	public static int focusIndex;
	/** 信息填写位置 */
	public static int[] fieldPositions;
	public static int lastResult;
	public static short[] altCodeTable;
	public static long lastRequestTime;
	public static byte[] cacheData;
	public static short[] cursorPos;
	public static int gapX;
	/** 服务器 key */
	public static String serverKey;
	public static int retryCount;
	public static int countryIndex4;
	public static int buttonHeight2;
	/** 激活码 */
	public static String activationCode;
	/** 面板 宽 */
	public static int panelWidth2 = 360;
	/** 面板 高 */
	public static int panelHeight2 = 240;
	public static int retryTimes;
	/** 面板 x */
	public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
	/** 面板 y */
	public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;
	public static String infoPanelKey = "infopanelbegin";
	public static String accountText = "";
	public static String passwordText = "";
	public static boolean visible = true;
	public static short[] iconIds = { 7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150 };
	public static String statusText = "";
	public static boolean busy = false;
	public static String inputText = "";
	public static boolean awaitingNotice = false;
	public static boolean agreed = false;
	/** 实名认证列表名 */
	public static String fcmMainListKey = "commonlistFCMMain";
	public static String emptyTextH1 = "";
	public static boolean[] toggleFlags = { true, false };
	public static boolean active2 = false;
	/** 角色创建 元素列表名 */
	public static String comListCreateRole = "comlistcreaterole";
	public static String roleNameText = "";
	/** 按钮 资源 */
	public static short[] buttonSpriteIds = { 7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847, 12996, 12997, 12998,
			12999, 12992, 12993, 12994, 12995 };
	public static short[] bgRects = { 7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995 };
	/** 国家名 */
	public static String countryLabel = GameData.GameUtil.getText(1958, "di_\u56fd\u6c49", null);
	/** 国家 */
	public static long countryId = 1L;
	/** 角色数据 列表名 */
	public static String createRoleListKey = "createrolelist";
	/** 服务器 列表名 */
	public static String serviceListKey = "servicelist";
	public static String realNameListKey = "comlistpasswordrealname";
	/** 密保输入元素文本 */
	public static String[] passwordFieldKeys = { "passwordrealnameinput", "passwordrealnameidnum" };
	public static boolean visible3;

	/**
	 * 建立 角色创建 页面
	 */
	public static void buildRolePage() {
		// passwordText needs at least two characters here, or substring throws.
		if (active2) {
			GameData.GameUtil.getText(1579, "re_\u5bc6\u4fdd\u8d44\u6599", new String[][] { { "\u541b\u4e3b\u540d",
					accountText }, { "\u5bc6\u7801", passwordText.substring(0, 2) + "***" } });
		}
		resetPanelSize();
		resetPanelSize();
		gapX = 8;
		blinkTick = 0;
		BaseRes.getResHeight(4464, 0);
		// 计算 各组件位置
		int height = BaseRes.getResHeight(8508, 0);
		// lastResult is a quarter of the height left after resource 8508, five font lines,
		// bottomGap and frameCount. For example, (240 - 40 - 5*20 - 10 - 10) / 4 = 20 pixels.
		lastResult = (panelHeight2 - height - GameDialogUi.fontHeight * 5 - bottomGap - frameCount) / 4;
		int parentContainerX = panelX;
		int parentContainerY = panelY;
		int parentContainerW = panelWidth2;
		int parentContainerH = panelHeight2;
		int labelX = LayoutMath.alignRes(10497, 0, parentContainerW, 2, parentContainerX);
		// The field block sits three lastResult gaps, bottomGap, frameCount and its own height
		// above the panel's bottom edge.
		int labelY = parentContainerY + parentContainerH - lastResult * 3 - bottomGap - frameCount - height;
		// In integer arithmetic (W - r) * 2 / 2 equals W - r, so this always yields the width of
		// resource 10497. For example, 360 - (360 - 300) = 300.
		int labelEndX = parentContainerW - (parentContainerW - BaseRes.getResWidth(10497, 0)) * 2 / 2;
		fieldPositions = new int[] { labelX, labelY, labelEndX, height };

		retryCount = BaseRes.getResHeight(8528, 0);

		// 计算 头像选择 位置
		int index = 0;
		BaseRes.getResHeight(buttonSpriteIds[index], 0);
		BaseRes.getResWidth(buttonSpriteIds[index], 0);
		int divIcon = BaseRes.getResHeight(buttonSpriteIds[index], 0);
		int divLabelWidth = BaseRes.getResWidth(buttonSpriteIds[index], 0);
		int divLabelHeight = BaseRes.getResHeight(4468, 0);
		int avatarImageWidth = BaseRes.getResWidth(4468, 0);
		int iconOffsetY = (divIcon - divLabelHeight) / 2;
		short[] anchor = new short[4];
		anchor[0] = (short) (fieldPositions[0] + 5);
		// altCodeTable holds the avatar box as x, y, w, h.
		anchor[1] = (short) (AppCore.TextMetrics.centerIn(fieldPositions[3] - divIcon, GameDialogUi.fontHeight, 2,
				fieldPositions[1]) + iconOffsetY);
		anchor[2] = (short) avatarImageWidth;
		anchor[3] = (short) divLabelHeight;
		altCodeTable = anchor;
		// 头像选择 性别选择 位置
		anchor = new short[4];
		// cursorPos is the second box, shifted right by two avatar widths, divLabelWidth and 11
		// pixels.
		anchor[0] = (short) (avatarImageWidth * 2 + (fieldPositions[0] + 11 + divLabelWidth));
		anchor[1] = (short) ((fieldPositions[3] - divIcon - GameDialogUi.fontHeight) / 2 + fieldPositions[1]
				+ iconOffsetY);
		anchor[2] = (short) avatarImageWidth;
		anchor[3] = (short) divLabelHeight;
		cursorPos = anchor;

		// 初始化 角色页 元素
		// 男女、名、按钮id
		String[] idList = { "choosewoman", "chooseman", "RoleNameInput", "ramonRoleName", "changeServiceCreate",
				"ChangeCountry", "createReturn", "EneterGame" };
		// 按钮文字
		String[] divLabelBtn1 = { "\u5973", "\u7537", "", "\u968f\u673a", "\u5207\u6362", "\u9009\u62e9\u670d\u52a1\u5668", "\u5207\u6362\u8d26\u53f7", "\u8fdb\u5165\u6e38\u620f"};
		// 按钮图标
		short[] spriteId = { (short) -1, (short) -1, (short) -1, (short) 8502, (short) 8501, (short) 8498, (short) 8496, (short) 8494 };
		// 按钮背景
		short[] spriteId2 = { (short) -1, (short) -1, (short) -1, (short) 8502, (short) 8501, (short) 8498, (short) 8496, (short) 8494 };

		int rowX;
		GameData.GameUtil.openList(comListCreateRole, true);
		GameData.GameUtil.resetList(comListCreateRole);
		int rowHeight = LayoutMath.divideSpace(frameCount, 3, fieldPositions[3], 4);
		int rowY = fieldPositions[1] + rowHeight;
		rowX = cursorPos[0] + cursorPos[2] + gapX + BaseRes.getResWidth(8531, 0);
		int eW = BaseRes.getResWidth(10500, 0);
		int eH = BaseRes.getResHeight(10500, 0);
		int sW = BaseRes.getResWidth(8551, 0);
		int sH = BaseRes.getResHeight(8551, 0);
		BaseRes.getResHeight(buttonSpriteIds[0], 0);
		BaseRes.getResWidth(8533, 0);
		int rH = BaseRes.getResHeight(buttonSpriteIds[0], 0);
		int bW = altCodeTable[0] + altCodeTable[2] + 3;
		int mY = (fieldPositions[3] - rH - GameDialogUi.fontHeight) / 2 + fieldPositions[1] + rH + 10;
		// 按钮位置计算
		for (int i = 0; i < idList.length; i++) {
			// Indices 0 and 1 are the two gender inputs. They are placed side by side on the same
			// row at mY.
			if (i >= 0 && i < 2) {
				ButtonUi.CacheManager.addInput(idList[i], sW, sH);
				LayoutPlacer.placeInRow(sW, 5, i,
						BasePaint.getStringWidth(GameData.GameUtil.getText(221, "di_\u7537", null)) * (i + 1) + bW,
						comListCreateRole, idList[i], mY);
			} else {
				if (i == 2) { // 名
					ButtonUi.CacheManager.addInput(idList[i], eW, eH);
					GameData.GameUtil.setItemPos(comListCreateRole, idList[i], rowX, rowY);
					// rowX moves past the name input so the buttons at indices 3 and 4 sit to its
					// right.
					rowX = rowX + eW + 5;
				} else if (i >= 3 && i < 5) { // 随机， 切换
					ButtonUi.CacheManager.addButton(idList[i], 8, spriteId[i], spriteId2[i], divLabelBtn1[i], DrawHelper.getButtonWidth(8));
					// Indices 3 and 4 share rowX and stack downward, each adding one button height
					// plus rowHeight to rowY.
					GameData.GameUtil.setItemPos(comListCreateRole, idList[i], rowX + 10, rowY);
					rowY = rowY + DrawHelper.getButtonHeight(8) + rowHeight;
				} else if (i == 5) { // 选择服务器
					// Index 5 resets rowY to just below the field block, and indices 6 and 7 reuse
					// that value, so this branch must run before theirs.
					rowY = fieldPositions[1] + fieldPositions[3] + lastResult;
					ButtonUi.CacheManager.addButton(idList[i], 28, spriteId[i], spriteId2[i], divLabelBtn1[i], buttonWidth);
					GameData.GameUtil.setItemPos(comListCreateRole, idList[i], AppCore.TextMetrics.centerIn(panelWidth2, bakCount, 2, panelX) - buttonWidth,
							lastResult + rowY + frameCount);
				} else if (i == 6) { // 切换账号
					ButtonUi.CacheManager.addButton(idList[i], 28, spriteId[i], spriteId2[i], divLabelBtn1[i], buttonWidth);
					GameData.GameUtil.setItemPos(comListCreateRole, idList[i],
							LayoutMath.shiftCenter(panelWidth2, bakCount, 2, panelX, bakCount),
							lastResult + rowY + frameCount);
				} else { // 进入游戏
					ButtonUi.CacheManager.addButton(idList[i], 29, spriteId[i], spriteId2[i], divLabelBtn1[i], bakCount);
					GameData.GameUtil.setItemPos(comListCreateRole, idList[i], AppCore.TextMetrics.centerIn(panelWidth2, bakCount, 2, panelX),
							rowY + 5);
				}
			}
		}

		// 角色数据 列表
		GameData.GameUtil.newList(createRoleListKey);
		int fontHeight = GameDialogUi.fontHeight;
		// The role list is four font lines plus 3 pixels tall, inset 25 pixels from the panel's
		// left edge.
		listRect = new short[] { (short) (panelX + 25), (short) (panelY + lastResult), (short) (panelWidth2 - 40),
				(short) (fontHeight * 4 + 3) };
		int rowH = fontHeight - 2;

		GameData.GameUtil.setListRect(createRoleListKey, listRect);
		GameData.GameUtil.addRow(createRoleListKey, rowH);
		// When active2 is set the role list gets a second row of the same height.
		if (active2)
			GameData.GameUtil.addRow(createRoleListKey, rowH);
		// 创建角色 提示
		jumpTargetJ1 = DrawHelper.getTextHeight(GameData.GameUtil.getText(1581, "di_\u8bf7\u8bbe\u89d2\u8272", null), fieldPositions[2]);
		GameData.GameUtil.addRow(createRoleListKey, jumpTargetJ1);
		// 初始化 按钮状态
		GameData.GameUtil.setFocus(comListCreateRole, fadeStepF);

		announceTexts = null;
		requestBulletin(1);
		loadState = 1;
		// The page starts in loadState 1 with a deadline 5000 ms from now.
		deadlineTime = PageMain.getCurTime() + 5000L;

		// Platform 3 starts the platform login at once, except when the platform name is
		// "gamebox".
		if (BaseExt.getCurPatForm() == 3 && !valneRen.data.GameData.getPlatformName().equals("gamebox")) {
			LoginFlow.startPlatformLogin();
		}
	}

	/**
	 * 解析 服务器列表 数据（每行一台服务器，字段以 ` 分隔）
	 */
	public static void parseServerList(String data) {
		// "-1", "-2" and "-3" are status results stored without parsing. Any other text counts as
		// result 0 and is read as one server per line.
		if (data.equals("-1")) {
			setServerListResult(-1);
		} else if (data.equals("-2")) {
			setServerListResult(-2);
		} else if (data.equals("-3")) {
			setServerListResult(-3);
		} else {
			setServerListResult(0);
			String[] lines = ExtAPI.split(data, "\n");
			int length;
			// A null split is treated as zero lines, which leaves every group untouched.
			if (lines != null) {
				length = lines.length;
			} else {
				length = 0;
			}
			String[] groups = new String[length];
			String[] names = new String[length];
			String[] extras = new String[length];
			String[] labels = new String[length];
			String[] infos = new String[length];
			String[] resInfos = new String[length];
			int[] ids = new int[length];
			int[] values = new int[length];
			int[] counts = new int[length];
			byte[] types = new byte[length];
			String[] texts = new String[length];
			byte[] flags = new byte[length];
			// groupSizes needs one slot per entry of groupKeys, so groupKeys must be set before a
			// list is parsed.
			int[] groupSizes = new int[groupKeys.length];
			for (int i = 0; i < length; i++) {
				// Each line must hold at least 12 backtick-separated fields (cols[0] to cols[11]),
				// or the array access throws.
				String[] cols = ExtAPI.split(lines[i], "`");
				groups[i] = cols[0];
				names[i] = cols[1];
				// 找不到对应分组时 归入第 3 组
				int group = 0;
				// A row whose group key matches no entry of groupKeys is counted in group 2, so
				// groupKeys needs at least three entries whenever the server sends an unknown key.
				while (true) {
					if (group >= groupKeys.length) {
						group = 2;
						break;
					}
					if (groupKeys[group].equals(groups[i])) {
						break;
					}
					group++;
				}
				groupSizes[group]++;
				labels[i] = cols[2];
				infos[i] = cols[3];
				resInfos[i] = cols[4];
				ids[i] = BaseUtil.intValue(cols[5]);
				values[i] = BaseUtil.intValue(cols[6]);
				types[i] = (byte) BaseUtil.intValue(cols[7]);
				texts[i] = cols[8];
				flags[i] = (byte) BaseUtil.intValue(cols[9]);
				counts[i] = BaseUtil.intValue(cols[10]);
				extras[i] = cols[11];
			}
			String gamePath = android.support.v13.app.a_2.p("/game/").append(valneRen.data.GameData.getChannel()).toString();
			for (int group = 0; group < groupKeys.length; group++) {
				int n = 0;
				for (int row = 0; row < length; row++) {
					if (groups[row].equals(groupKeys[group])) {
						// New arrays are made only when a group's slot is null or empty; a filled
						// slot is overwritten in place and must already hold groupSizes[group]
						// entries.
						if (itemNames[group] == null || itemNames[group].length <= 0) {
							itemNames[group] = new String[groupSizes[group]];
							itemExtras[group] = new String[groupSizes[group]];
							itemLabels[group] = new String[groupSizes[group]];
							itemInfos[group] = new String[groupSizes[group]];
							itemFlags[group] = new byte[groupSizes[group]];
							itemValues[group] = new int[groupSizes[group]];
							itemCounts[group] = new int[groupSizes[group]];
							itemTexts[group] = new String[groupSizes[group]];
							itemTypes[group] = new byte[groupSizes[group]];
							itemIcons[group] = new String[groupSizes[group]];
							itemResPaths[group] = new String[groupSizes[group]][];
							itemIds[group] = new int[groupSizes[group]];
						}
						itemNames[group][n] = names[row];
						itemLabels[group][n] = labels[row];
						itemInfos[group][n] = infos[row];
						itemFlags[group][n] = flags[row];
						itemValues[group][n] = values[row];
						itemCounts[group][n] = counts[row];
						itemTexts[group][n] = texts[row];
						itemTypes[group][n] = types[row];
						// The first "Y" part is the icon name and the rest become resource paths,
						// e.g. "aYbYcYdYeYf" gives icon "a" and paths [b, c, d, e, f].
						String[] parts = ExtAPI.split(resInfos[row], "Y");
						itemIcons[group][n] = parts[0];
						if (parts.length > 1) {
							itemResPaths[group][n] = new String[parts.length - 1];
							for (int j = 0; j < parts.length - 1; j++) {
								itemResPaths[group][n][j] = parts[j + 1];
							}
							// With six or more parts, paths 0 and 1 are rebuilt from paths 3 and 4
							// together with hdPath. In the example they come from "e" and "f".
							if (parts.length >= 6) {
								String hdPath = valneRen.data.GameData.getResRoot() + "/HD/";
								itemResPaths[group][n][0] = android.support.v13.app.a_2.o(new StringBuilder(), itemResPaths[group][n][3], hdPath);
								itemResPaths[group][n][1] = android.support.v13.app.a_2.o(new StringBuilder(), itemResPaths[group][n][4], hdPath);
							}
						} else {
							// A field with no "Y" gets two default paths built from gamePath with
							// "/res/" and "/other/".
							itemResPaths[group][n] = new String[] { android.support.v13.app.a_2.i(gamePath, "/res/"),
									android.support.v13.app.a_2.i(gamePath, "/other/") };
						}
						itemIds[group][n] = ids[row];
						itemExtras[group][n] = extras[row];
						n++;
					}
				}
			}
			GameData.GameUtil.clearList(serviceListKey);
			// itemNames[groupIndex] must exist here. The service list gets one 20-pixel row per
			// server in the shown group, and row 0 is selected even when there are none.
			int count = itemNames[groupIndex].length;
			for (int i = 0; i < count; i++) {
				GameData.GameUtil.addRow(serviceListKey, 20);
			}
			GameData.GameUtil.selectRow(serviceListKey, 0);
		}
	}

	public static void resetState() {
		roleNameText = "";
		countryLabel = GameData.GameUtil.getText(1958, "di_\u56fd\u6c49", null);
		countryIndex4 = BaseMath.getRandam(7);
		countryId = 1L;
		toggleFlags[0] = true;
		toggleFlags[1] = false;
		buttonHeight2 = 0;
	}

	/** 实名认证 界面 */
	public static void buildRealNamePanel() {
		emptyTextH1 = AppCore.TextMetrics.appendText(1573, "di_\u771f\u5b9e\u59d3\u540d", null, new StringBuilder(), "\uff1a");

		int alignOffset = 5;
		// The panel is six font lines plus pad plus 16 pixels high. It is half the screen wide, or
		// wider if the name label plus 20 pixels needs more. For example, a 480-pixel screen and a
		// 250-pixel label give a width of 270.
		int height = GameDialogUi.fontHeight * 6 + GameDialogUi.pad + 16;
		int width = GameDialogUi.screenWidth / 2;
		int textWidth = BasePaint.getStringWidth(emptyTextH1) + alignOffset * 4;
		if (width < textWidth)
			width = textWidth;
		fcmFieldBounds = new short[] { // x y w h
				(short) ((GameDialogUi.screenWidth - width) / 2),
				(short) ((GameDialogUi.screenHeight - height) / 2),
				(short) width,
				(short) (height)
		};
		// Half the panel width is used as the width of both input boxes.
		alignMode = fcmFieldBounds[2] / 2;
		int prefixX = BasePaint.getStringWidth(GameData.GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null));
		int labelY = DrawHelper.getTextHeight(emptyTextH1, fcmFieldBounds[2] - alignOffset * 2);
		GameData.GameUtil.openList(fcmMainListKey, true);
		GameData.GameUtil.resetList(fcmMainListKey);
		String[] fieldKeys = { "FCMName", "FCMId", "sureFCM", "returnFCM" };
		short[] fieldIcons = { (short) -1, (short) -1, (short) 2570, (short) 2547 };
		String[] labelTexts = {
				"\u59d3\u540d", "\u8eab\u4efd\u8bc1\u53f7\u7801", "\u63d0\u4ea4", "\u8fd4\u56de"};

		ButtonUi.CacheManager.addInput(fieldKeys[0], alignMode, GameDialogUi.fontHeight);
		ButtonUi.CacheManager.addInput(fieldKeys[1], alignMode, GameDialogUi.fontHeight);
		ButtonUi.CacheManager.addButton(fieldKeys[2], 8, fieldIcons[2], fieldIcons[2], labelTexts[2], GameDialogUi.row1Y);
		ButtonUi.CacheManager.addButton(fieldKeys[3], 8, fieldIcons[3], fieldIcons[3], labelTexts[3], GameDialogUi.row1Y);

		int oX = alignOffset + fcmFieldBounds[0];
		int showY = labelY + fcmFieldBounds[1] + GameDialogUi.fontHeight;

		showY = showY + GameDialogUi.fontHeight / 2;
		GameData.GameUtil.setItemPos(
				fcmMainListKey,
				fieldKeys[0],
				oX + prefixX + BasePaint.getStringWidth(GameData.GameUtil.getText(1575, "di_\u59d3\u540d", null) + "\uff1a"),
				showY
		);

		showY = showY + GameDialogUi.fontHeight + alignOffset * 2;
		GameData.GameUtil.setItemPos(
				fcmMainListKey,
				fieldKeys[1],
				alignOffset + fcmFieldBounds[0] + BasePaint.getStringWidth(GameData.GameUtil.getText(1578, "di_\u8eab\u4efd\u8bc1", null) + "\uff1a"),
				showY
		);

		// Both buttons share one row that is pad plus 8 pixels above the panel's bottom edge.
		showY = fcmFieldBounds[1] + fcmFieldBounds[3] - GameDialogUi.pad - 8;
		int buttonW = DrawHelper.getButtonWidth(8);
		GameData.GameUtil.setItemPos(fcmMainListKey, fieldKeys[2], fcmFieldBounds[0] + 8, showY);
		// The return button is right-aligned 8 pixels in from the panel's right edge.
		GameData.GameUtil.setItemPos(fcmMainListKey, fieldKeys[3], fcmFieldBounds[0] + fcmFieldBounds[2] - 8
				- buttonW, showY);
	}

	/**
	 * 确定 服务器
	 * @param serverKey
	 */
	public static void enterGame(String serverKey) {
		// The chosen key is kept in the static field before the character-info request (id 101)
		// goes out.
		LoginScreen.serverKey = serverKey;
		GameData.GameUtil.sendRequest(101,
				android.support.v13.app.a_2.p("/getCharacterInfo?session=").append(GameData.GameUtil.session)
						.append("&channel=").append(valneRen.data.GameData.getChannel())
						.append("&serverKey=").append(serverKey)
						.append("&version=").append(GameData.GameUtil.getVersion()).toString());
	}

	/**
	 * 激活码提交
	 * 
	 * @return 1：正在激活，-1：激活码为空
	 */
	public static int submitActivationCode() {
		// A null or empty code only shows a tip and returns -1. Nothing is saved or sent.
		if (activationCode == null || activationCode.equals("")) {
			DrawHelper.showTip(GameData.GameUtil.getText(1520, "di_\u63d0\u793a\u6fc0\u6d3b\u7801\u7a7a", null));
			return -1;
		}
		LoginFlow.saveActivation(activationCode, false);
		DrawHelper.showLoading(GameData.GameUtil.getText(1445, "di_\u6fc0\u6d3b\u7801", null) +
				activationCode + "\n" + GameData.GameUtil.getText(1446, "di_\u6b63\u5728\u6fc0\u6d3b", null));
		return 1;
	}

	/** 联网 载入数据 */
	public static void loadOnlineData(boolean state) {
		// fromCache is recorded even when the connection state is 0, and in that case no request
		// or loading dialog follows.
		fromCache = state;
		// The loading dialog is marked not closable, and onlineStep restarts at 0 for each new
		// load.
		if (getConnectionState() != 0) {
			LoginFlow.requestRealNameSwitch(valneRen.data.GameData.getChannel(), GameData.GameUtil.getUserId());
			DrawHelper.showLoading(GameData.GameUtil.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
			DrawHelper.closable = false;
			onlineStep = 0;
		}
	}
}
