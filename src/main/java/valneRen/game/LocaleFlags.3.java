package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.FlowData;
import valneRen.data.PageMath;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.SoldierData.BagConfig;

public class LocaleFlags {
	private static final byte EVENT_STATUS_UNIFY = 0;
	private static final byte EVENT_STATUS_MAINTAIN = 1;
	private static final byte EVENT_STATUS_FULL = 2;

	public static boolean isActive = true;

	public static byte[] byteTable;
	private static final byte STATE_LOGIN = 1;
	private static final byte STATE_SEVER_LIST = 4;
	private static final byte STATE_UNKOWN = 5;
	private static final byte STATE_ACCOUNT_ACTIVATION = 8;
	private static final byte STATE_NORMAL = 9;
	public static int keyType = -1;
	public static int enterTime;

	public static int currentPage = 1;
	public static int errorCode;

	public static int savedX;
	public static int savedY;
	public static int keySize;
	public static long[] pTimesP6;
	public static short[] pageFlags;
	public static String[] chooseServiceNames;
	public static String[] createRoleNames;
	public static int entryCount;
	public static int savedWidth;
	public static int panelY;
	public static int savedHeight;
	public static int entryListX;
	public static int bottomMargin;
	public static int contentY;
	public static int buttonHeight2;
	public static String[] pageTitles;
	public static String[] pageDetails;
	public static short[] altCodeTable;
	public static String[] pageNames;
	public static int contentHeight;
	public static int kIndexK0;
	public static long[] entryTimes;
	public static int[] entrySizes;
	public static int counterX;
	public static short[] gridBounds;
	public static int cellWidth2;
	public static int rowHeight2;
	public static short[] lIconsL6;
	public static short[] kIconsK6;
	public static int gridCols = 5;
	public static int defaultPageId = 1;
	public static String fcmMainListKey = "commonlistFCMMain";
	public static String createRoleListKey = "createrolelist";
	public static String currentPageName;
	public static String accountName = "";
	public static boolean autoLogin = true;
	public static boolean agreed;
	public static boolean visible2;
	public static short[] bgResIds = {7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};

	public static int currentPage3;
	public static int[] entryLevels;
	public static boolean bootDone = false;

	public static int pageIndex2;
	public static int[] entryFlags;
	public static int pageIndex3;
	public static String currentServer = "";
	public static byte[] buttonFlags = {0, 1, 2, 3, 12, 13, 14, 15};
	public static int connectState = -1;

	public static byte lastSceneId;

	public static String[] pageTokens;

	public static int countryIndex3;

	public static int fadeAlphaF;
	public static int fadeStepF;
	public static String[] chatMessagesF;
	public static long[] listIds;
	public static short[] colorCodes;
	public static String[][] itemPaths;
	public static String[][] itemTags;

	public static String pageCodes;

	public static byte flowStep;
	public static byte state;
	public static byte loginMode;
	public static short[] bgResK2;
	public static int gameStateG0;

	public static int serverStatus;

	public static String bottomRoleInfo;

	public static int gIndexG0;

	public static byte[] cachedBytesB;
	public static short[] fcmFieldBounds;
	public static int cachedIndex;
	public static int selectedRow;

	public static String pendingMessage;
	public static long pendingTime;
	public static long lastTick;
	public static long lastTickTime;
	public static long roleId;
	public static String roleNameText = "";
	public static int animationStep;

	public static String[][] itemDescs;
	public static String[][] itemNames;
	public static String[][] itemAuthors;
	public static int[] pageLevels;
	public static String[][][] serverExtras;
	public static byte[][] itemFlags;
	public static int[][] itemCosts;
	public static int[][] itemCosts2;
	public static String[][] hostNames;
	public static String[] pageLabels;

	public static int[][] entryIndices;

	/**
	 * 解析服务端返回的角色列表数据包，提取角色ID、状态、名称等信息，并更新列表状态。
	 *
	 * @param packet 服务端返回的角色列表数据包字符串
	 */
	public static void parseRoleListPacket(String packet) {
		String token = "`";
		String[] parts = ExtAPI.split(packet, token);

		if (parts == null || parts.length <= 0) {
			DrawHelper.showMessage(GameData.GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
			if (state != STATE_UNKOWN) {
				enterGameSetup();
				flowStep = 3;
				state = STATE_UNKOWN;
			}
			return;
		}

		if (parts[0].equals("1")) {
			int count = BaseUtil.intValue(parts[1]);
			listIds = new long[count];
			pageTokens = new String[count];
			pageLevels = new int[count];
			cachedBytesB = new byte[count];
			chooseServiceNames = new String[count];
			createRoleNames = new String[count];

			int index = 2;
			for(int i = 0; i < count; i++){
				listIds[i] = BaseUtil.longValue(parts[index++]);
				pageTokens[i] = parts[index++];
				cachedBytesB[i] = (byte) BaseUtil.intValue(parts[index++]);
				pageLevels[i] = BaseUtil.intValue(parts[index++]);
				chooseServiceNames[i] = null;
				createRoleNames[i] = null;
			}

			entryIndices = new int[1][];
			int num = BaseUtil.intValue(parts[index++]);
			entryCount = num;
			chatMessagesF = new String[num];
			String[] serverNames = new String[num];
			int count2 = 0;
			for(int i = 0; i < num; i++){
				chatMessagesF[i] = parts[index++];
				serverNames[i] = chatMessagesF[i];
				for(int j = 0; j < itemDescs[2].length; j++){
					if(chatMessagesF[i].equals(itemDescs[2][j])){
						count2++;
						break;
					}
				}
			}

			entryIndices[0] = new int[num];
			for(int i = 0; i < num; i++){
				entryIndices[0][i] = -1;
			}

			for(int i = 0; i < count2; i++){
				for(int j = 0; j < itemDescs[2].length; j++){
					if(serverNames[i].equals(itemDescs[2][j])){
						entryIndices[0][i] = j;
						break;
					}
				}
			}

			String host = parts[index];

			initRolePage();

			state = STATE_NORMAL;

			DrawHelper.busy = false;

		} else if (parts[0].equals("2")) {
			int count1 = BaseUtil.intValue(parts[1]);
			listIds = new long[count1];
			pageTokens = new String[count1];
			pageLevels = new int[count1];
			cachedBytesB = new byte[count1];
			chooseServiceNames = new String[count1];
			createRoleNames = new String[count1];

			int index = 2;
			for(int i = 0; i < count1; i++){
				listIds[i] = BaseUtil.longValue(parts[index++]);
				pageTokens[i] = parts[index++];
				cachedBytesB[i] = (byte) BaseUtil.intValue(parts[index++]);
				pageLevels[i] = BaseUtil.intValue(parts[index++]);
				chooseServiceNames[i] = null;
				createRoleNames[i] = null;
			}

			entryIndices = new int[2][];
			int chanCount = BaseUtil.intValue(parts[index++]);
			String[] channelNames = new String[chanCount];
			int matchCount = 0;
			for (int i = 0; i < chanCount; i++) {
				channelNames[i] = parts[index++];
				for (int j = 0; j < itemDescs[2].length; j++) {
					if (channelNames[i].equals(itemDescs[2][j])) {
						matchCount++;
						break;
					}
				}
			}

			entryIndices[1] = new int[matchCount];
			for (int i = 0; i < channelNames.length; i++) {
				for (int j = 0; j < itemDescs[2].length; j++) {
					if (channelNames[i].equals(itemDescs[2][j])) {
						entryIndices[1][i] = j;
						break;
					}
				}
			}

			int maintainCount = BaseUtil.intValue(parts[index++]);
			String[] maintainNames = new String[maintainCount];
			int maintainMatchCount = 0;
			for (int i = 0; i < maintainCount; i++) {
				maintainNames[i] = parts[index++];
				for (int j = 0; j < itemDescs[2].length; j++) {
					if (maintainNames[i].equals(itemDescs[2][j])) {
						maintainMatchCount++;
						break;
					}
				}
			}

			entryIndices[0] = new int[maintainMatchCount];
			for (int i = 0; i < maintainNames.length; i++) {
				for (int j = 0; j < itemDescs[2].length; j++) {
					if (maintainNames[i].equals(itemDescs[2][j])) {
						entryIndices[0][i] = j;
						break;
					}
				}
			}
			String serverName = parts[index];
			initRolePage();
			state = STATE_NORMAL;
			DrawHelper.busy = false;

		} else {
			if (parts.length == 1) {
				DrawHelper.showMessage(GameData.GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
			} else {
				if (isSpecialChannel()) {
					DrawHelper.showMessage(GameData.GameUtil.localize(2771, "di_\u63d0\u793a\u8f6c\u51fa\u670d\u65e0\u89d2\u8272", null));
				} else {
					DrawHelper.showMessage(parts[1]);
				}
			}

			if (state != STATE_UNKOWN) {
				enterGameSetup();
				flowStep = 3;
				state = STATE_UNKOWN;
			}
		}
	}

	/**
	 * 随机生成角色名字
	 */
	public static void randomizeRoleName() {
		int i;
		if(BagConfig.typeOneNames == null){
			BagConfig.typeOneNames = new String[BagConfig.countByte((byte) 1)];
		}
		int count = 0;
		for (i = 0; i < BagConfig.itemTypeFlags.length; i++) {
			if (BagConfig.itemTypeFlags[i] == 1) {
				BagConfig.typeOneNames[count] = BagConfig.itemNameList[i];
				count++;
			}
		}
		String[] typeOneNames = BagConfig.typeOneNames;

		if(BagConfig.typeTwoNames == null){
			BagConfig.typeTwoNames = new String[BagConfig.countByte((byte) 2)];
		}
		count = 0;
		for (i = 0; i < BagConfig.itemTypeFlags.length; i++) {
			if (BagConfig.itemTypeFlags[i] == 2) {
				BagConfig.typeTwoNames[count] = BagConfig.itemNameList[i];
				count++;
			}
		}
		String[] typeTwoNames = BagConfig.typeTwoNames;

		if(BagConfig.typeThreeNames == null){
			BagConfig.typeThreeNames = new String[BagConfig.countByte((byte) 3)];
		}
		count = 0;
		for (i = 0; i < BagConfig.itemTypeFlags.length; i++) {
			if (BagConfig.itemTypeFlags[i] == 3) {
				BagConfig.typeThreeNames[count] = BagConfig.itemNameList[i];
				count++;
			}
		}
		String[] typeThreeNames = BagConfig.typeThreeNames;

		if(BagConfig.typeFourNames == null){
			BagConfig.typeFourNames = new String[BagConfig.countByte((byte) 4)];
		}
		count = 0;
		for (i = 0; i < BagConfig.itemTypeFlags.length; i++) {
			if (BagConfig.itemTypeFlags[i] == 4) {
				BagConfig.typeFourNames[count] = BagConfig.itemNameList[i];
				count++;
			}
		}
		String[] typeFourNames = BagConfig.typeFourNames;

		String[] name = new String[3];
		name[0] = typeOneNames[BaseMath.getRandam(BagConfig.countByte((byte) 1))];

		if (buttonHeight2 == 0) {
			if (BaseMath.getRandam(2) == 0) {
				name[1] = typeTwoNames[BaseMath.getRandam(BagConfig.countByte((byte) 2))];
			} else {
				name[1] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
			}
		} else if (buttonHeight2 == 1) {
			if (BaseMath.getRandam(2) == 0) {
				name[1] = typeThreeNames[BaseMath.getRandam(BagConfig.countByte((byte) 3))];
			} else {
				name[1] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
			}
		}

		if (BaseMath.getRandam(5) <= 3) {
			if (buttonHeight2 == 0) {
				if (BaseMath.getRandam(2) == 0) {
					name[2] = typeTwoNames[BaseMath.getRandam(BagConfig.countByte((byte) 2))];
				} else {
					name[2] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
				}
			} else if (buttonHeight2 == 1) {
				if (BaseMath.getRandam(2) == 0) {
					name[2] = typeThreeNames[BaseMath.getRandam(BagConfig.countByte((byte) 3))];
				} else {
					name[2] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
				}
			}
		} else {
			name[2] = "";
		}
		LocaleFlags.roleNameText = name[0] +  name[1] + name[2];
		BaseInput.clearText("RoleNameInput");
	}

	public static void layoutRolePage(String screenKey, int roleCount, short[] areaConfig) {
		short x = areaConfig[0], y = areaConfig[1], w = areaConfig[2], h = areaConfig[3];
		counterX = roleCount;

		cellWidth2 = (w - (defaultPageId + 3) * 10) / defaultPageId;
		rowHeight2 = (h - (gridCols + 2) * 8) / gridCols;

		int rw = ResLayout.scaledDiff(defaultPageId, 1, 10, defaultPageId * cellWidth2);
		int rh = ResLayout.scaledDiff(gridCols, 1, 8, gridCols * rowHeight2);

		int rx = TextMetrics.fitValue(w, rw, 2, x);
		int ry = TextMetrics.fitValue(h, rh, 2, y);
		gridBounds = new short[] {(short) rx, (short) ry, (short) rw, (short) rh};

		CacheManager.prepareCache(screenKey, true);
		CacheManager.flushCache(screenKey);

		int colX = gridBounds[0];
		int colY = gridBounds[1];

		errorCode = counterX % (gridCols * defaultPageId);
		int maxItems = counterX < gridCols * defaultPageId ? counterX : gridCols * defaultPageId;
		fadeAlphaF = maxItems;
		int gridPageCount = counterX / (gridCols * defaultPageId) + (counterX % (gridCols * defaultPageId) == 0 ? 0 : 1);
		gameStateG0 = gridPageCount;

		if (errorCode == 0) {
			if (gridPageCount == 1) {
				errorCode = maxItems;
			} else {
				errorCode = defaultPageId * gridCols;
			}
		}

		if (currentPage == gridPageCount) {
			fadeAlphaF = errorCode;
		}

		if (currentPage3 < kIndexK0) {
			if (currentPage * gridCols > currentPage3 * 10) {
				requestBulletin(currentPage3 + 1);
			}
		}

		for (int k = 0; k < fadeAlphaF; k++) {
			//分页组数
			String[] keys = new String[PageMath.scaledSum(currentPage, -1, 5, fadeAlphaF)];
			keys[ResLayout.scaledDiff(currentPage, 1, 5, k)] = android.support.v13.app.a_2.p(screenKey).append((currentPage - 1) * 5 + k).toString();

			CacheManager.setCellSize(keys[ResLayout.scaledDiff(currentPage, 1, 5, k)], cellWidth2, rowHeight2);
			//第一列时换行
			if (k < gridCols * defaultPageId) {
				if (k != 0 && k % defaultPageId == 0) {
					colX = gridBounds[0];
					colY += 8 + rowHeight2;
					CacheManager.drawCell(screenKey, keys[ResLayout.scaledDiff(currentPage, 1, 5, k)], colX, colY);
					colX += cellWidth2 + 10;
				} else {
					CacheManager.drawCell(screenKey, keys[ResLayout.scaledDiff(currentPage, 1, 5, k)], colX, colY);
					colX += cellWidth2 + 10;

				}
			}
		}
		animationStep = 0;
		BaseInput.clearText();
	}

	public static void handleLoginReply(String response) {
		DrawHelper.busy = false;

		byte opcode = BaseIO.readByte(response);
		String message = BaseIO.readUTF(response);
		GameData.GameUtil.syncTime = BaseIO.readLong(response);

		long eventParam = -1;
		String eventName = "";

		if (opcode == 0) {

			roleId = BaseIO.readLong(response);
			if (GameData.GameUtil.getVersionNum() < 1420613) {
				pageIndex3 = BaseIO.readByte(response);
			} else {
				pageIndex3 = BaseIO.readInt(response);
			}

			int count = BaseIO.readInt(response);
			if (count < 0) {
				count = 0;
			}
			pTimesP6 = new long[count];
			pageFlags = new short[count];
			pageNames = new String[count];
			byteTable = new byte[count];
			pageTitles = new String[count];
			pageDetails = new String[count];

			for (int i = 0; i < count; i++) {
				pTimesP6[i] = BaseIO.readLong(response);
				pageFlags[i] = BaseIO.readShort(response);
				pageNames[i] = BaseIO.readUTF(response);
				byteTable[i] = BaseIO.readByte(response);
				pageTitles[i] = BaseIO.readUTF(response);
				pageDetails[i] = BaseIO.readUTF(response);
			}

			if (connectState != -1) {
				connectState = 1;
				return;
			}
		}
		else if (opcode == 100) {
			if (connectState != -1) {
				connectState = 2;
				return;
			}
			eventParam = BaseIO.readLong(response);
			eventName = BaseIO.readUTF(response);
		}

		GameData.GameUtil.loadClock(response);

		if (loginMode == 1) {

			if (cachedIndex == 2) {
				if (itemDescs != null && itemDescs[0] != null && itemDescs[0].length >= 1) {
					int type = countryIndex3;
					if (type == 0) {
						type = 1;
					} else if (type == 1) {
						if (itemNames[0].length > 0) {
							type = 0;
						} else {
							type = 2;
						}

					}

					setPageParams(itemDescs[0][0], itemNames[0][0], itemAuthors[0][0], 0, type, cachedIndex, itemCosts[0][0], itemCosts2[0][0], hostNames[0][0], itemPaths[0][0], serverExtras[0][0], itemFlags[0][0], itemTags[0][0]);
					setPendingSession(itemAuthors[0][0], selectedRow, type, cachedIndex);
				}
			} else if (cachedIndex == 0 || cachedIndex == 1) {

				int index = selectedRow;
				int type = countryIndex3;
				if (type == 0) {
					type = 1;
				} else if (type == 1) {
					if (itemNames[0].length > 0) {
						type = 0;
					} else {
						type = 2;
					}

				}

				setPageParams(itemDescs[type][index], itemNames[type][index], itemAuthors[type][index], index, type, cachedIndex, itemCosts[type][index], itemCosts2[type][index], hostNames[type][index], itemPaths[type][index], serverExtras[type][index], itemFlags[type][index], itemTags[type][index]);
				setPendingSession(itemAuthors[type][selectedRow], selectedRow, type, cachedIndex);
			}
		}

		if (opcode == 0 && pageIndex3 >= 0 && pageIndex3 < pTimesP6.length) {
			currentPageName = pageNames[pageIndex3];

			long time = pTimesP6[pageIndex3];

			setNotice(roleId, pTimesP6[pageIndex3], pageFlags[pageIndex3], currentServer, pageNames[pageIndex3], byteTable[pageIndex3], pageTitles[pageIndex3], bottomRoleInfo);

			FlowData.setFlowMode(0);
			state = STATE_SEVER_LIST;
			startLoginFlow();
			int length = pTimesP6.length;

		} else if (opcode == 100) {
			if (serverStatus < EVENT_STATUS_UNIFY || serverStatus > EVENT_STATUS_FULL) {
				pendingTime = eventParam;
				pendingMessage = eventName;
				FlowData.setFlowMode(1);
				startLoad();
				return;
			}

			if (serverStatus == EVENT_STATUS_UNIFY) {
				DrawHelper.showMessage(GameData.GameUtil.localize(1637, "re_\u63d0\u793a\u5df2\u7edf\u4e00", new String[][]{{"\u670d\u52a1\u540d", bottomRoleInfo}}));
			} else if (serverStatus == EVENT_STATUS_MAINTAIN) {
				DrawHelper.showMessage(GameData.GameUtil.localize(1635, "re_\u63d0\u793a\u6b63\u7ef4\u62a4", new String[][]{{"\u670d\u52a1\u540d", bottomRoleInfo}}));
			} else if (serverStatus == EVENT_STATUS_FULL) {
				DrawHelper.showMessage(GameData.GameUtil.localize(1636, "re_\u63d0\u793a\u5df2\u4eba\u6ee1", new String[][]{{"\u670d\u52a1\u540d", bottomRoleInfo}}));
			}

			enterGameSetup();

			flowStep = 3;
			state = STATE_UNKOWN;

		} else if (opcode == 6) {
			state = STATE_ACCOUNT_ACTIVATION;
			showActivationPanel();
		} else if (opcode == 7) {
			enterGameSetup();
			flowStep = 3;
			state = STATE_UNKOWN;
		} else if (opcode == 10) {
			accountName = "";
			initLoginState();
			state = STATE_LOGIN;
			DrawHelper.showMessage(message);
		} else if (opcode == 11) {
			accountName = "";
			initLoginState();
			state = STATE_LOGIN;
			DrawHelper.showMessage(message);
		} else if (opcode == 12) {
			accountName = "";
			FlowData.setFlowMode(0);
			state = STATE_SEVER_LIST;
			startLoginFlow();
		} else if (opcode == 13) {
			accountName = "";
			initLoginState();
			state = STATE_LOGIN;
			DrawHelper.showMessage(message);
		} else {
			enterGameSetup();
			flowStep = 3;
			state = STATE_UNKOWN;
			if (opcode == 0 - 104) {
				message = GameData.GameUtil.localize(1638, "di_\u63d0\u793a\u7248\u672c\u4e0d\u914d", null);
			}
			DrawHelper.showMessage(message);
		}
	}

	public static int getConnectionState() {
		if (GameData.GameUtil.lastBalance == null || GameData.GameUtil.lastBalance.equals("")) {
			return 1;
		}
		if (!GameData.GameUtil.qbFlag) {
			return 2;
		}
		return 0;
	}

}
