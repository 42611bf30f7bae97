package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;

/**
 * Each city occupies one index across all the parallel city arrays. A null entry in cityPositions
 * marks that slot as free.
 */
public class CityMap {
	public static String[] cityKeys;
	public static int[][] cityPower;
	public static short[][] cityGrid;
	public static int[][] cityCoords;
	public static int[][] cityOffsets;
	public static boolean[] selectedCityReserve;
	public static short[] cityLevels2;
	public static long[] cityTimes;
	public static int[][] cityCoords2;
	public static boolean mapLoaded;
	public static int viewMode;
	public static short[] selectedCity;        // 当前选中城市数据
	public static int selectedCityIndex;
	public static boolean needReload;        // 是否需要重置地图缓冲区
	public static byte[] pendingData;         // 挂起的地图数据
	public static byte[] cachedMapData;         // 地图数据备份
	public static byte[] cityListData;
	public static boolean active;
	public static int stateCode;
	public static int offsetX;           // 当前视口 X 偏移
	public static int offsetY;          // 当前视口 Y 偏移

	// --- 主数据源：服务器传来的城市地图节点 ---
	public static long[] cityIds2;         // 城市ID
	public static short[][] cityPositions;  // 格点坐标 [gridX, gridY]
	public static byte[][] cityBlobs;
	public static String[] cityNames2;         // 城市名称
	public static byte[] cityStatuses;
	public static byte[] cityTypes;
	public static byte[] cityFlags;
	public static byte[] cityMarks;
	public static String[] cityLabels;
	public static byte[] cityLabelStyles;
	public static String[] cityDescs;

	public static int screenWidth = BaseUtil.getScreenW();
	public static int screenHeight = BaseUtil.getScreenH();
	public static String mapName;
	public static int tileWidth;
	public static int tileHeight;
	public static int cityCount2;
	public static long cacheTime;
	public static boolean enabledPrimary;
	public static boolean enabledSecondary;
	public static boolean enabledTertiary;
	public static int pageState;
	public static boolean mapDataReceived;        // 是否已收到地图数据
	public static int dialogIndex;

	/**
	 * Merges the cities in cityListData into the slot arrays. The arrays are created at cityCount2
	 * only when cityPositions is still null. The field order read below must match the stream
	 * exactly.
	 */
	public static void loadCityData() {

		byte[] data = cityListData;
		if (data == null)

			return;
		int dataLength = data.length;
		if (cityPositions == null) {

			cityIds2 = new long[cityCount2];
			cityPositions = new short[cityCount2][];
			cityBlobs = new byte[cityCount2][];
			cityNames2 = new String[cityCount2];
			cityStatuses = new byte[cityCount2];
			cityTypes = new byte[cityCount2];
			cityFlags = new byte[cityCount2];
			cityMarks = new byte[cityCount2];
			cityLabels = new String[cityCount2];
			cityLabelStyles = new byte[cityCount2];
			cityDescs = new String[cityCount2];
			cityKeys = new String[cityCount2];
			cityPower = new int[cityCount2][];
			cityGrid = new short[cityCount2][];
			cityCoords = new int[cityCount2][];
			cityOffsets = new int[cityCount2][];
			selectedCityReserve = new boolean[cityCount2];
			cityLevels2 = new short[cityCount2];
			cityTimes = new long[cityCount2];
			cityCoords2 = new int[cityCount2][];
		}
		BaseIO.openDis(data, "flushCitys");
		int count = BaseIO.readShort("flushCitys");
		for (int readIdx = 0; readIdx < count; readIdx++) {

			short[] position = new short[2];
			long cityId = BaseIO.readLong("flushCitys");
			position[0] = BaseIO.readShort("flushCitys");
			position[1] = BaseIO.readShort("flushCitys");
			int head = BaseIO.readByte("flushCitys");
			// 首字节高两位为字节数，0 表示 4
			int headCount = head >>> 6 & 3;
			int blobSize = headCount == 0 ? 4 : headCount;
			byte[] blob = new byte[blobSize];
			blob[0] = (byte) (head & 63);
			for (int blobIdx = 1; blobIdx < blobSize; blobIdx++) {

				// Every later blob byte also keeps only its low six bits.
				blob[blobIdx] = (byte) (BaseIO.readByte( "flushCitys") & 63);
			}
			String name = BaseIO.readUTF("flushCitys");
			byte status = BaseIO.readByte("flushCitys");
			byte type = BaseIO.readByte("flushCitys");
			byte flag = BaseIO.readByte("flushCitys");
			byte mark = BaseIO.readByte("flushCitys");
			String label = BaseIO.readUTF("flushCitys");
			byte labelStyle = 0;
			// The style byte is in the stream only when the label is non-empty. Reading it in any
			// other case would misalign every field after it.
			if (!label.equals("")) {

				labelStyle = BaseIO.readByte("flushCitys");
			}
			String desc = BaseIO.readUTF("flushCitys");
			String key = BaseIO.readUTF("flushCitys");
			int[] power = new int[] { BaseIO.readInt("flushCitys"), BaseIO.readInt("flushCitys"), BaseIO.readInt("flushCitys") };
			short[] grid = new short[] { BaseIO.readShort("flushCitys"), BaseIO.readShort("flushCitys") };
			int[] coords = new int[] { BaseIO.readInt("flushCitys"), BaseIO.readInt("flushCitys") };
			int[] offsets = new int[] { BaseIO.readInt("flushCitys"), BaseIO.readInt("flushCitys") };
			int[] coords2 = new int[] { BaseIO.readInt("flushCitys"), BaseIO.readInt("flushCitys") };
			short level = BaseIO.readShort("flushCitys");
			long time = BaseIO.readLong("flushCitys");
			int slot = -1;
			int idx;
			// 先按城市ID查找已有位置，其次找空位，都没有则扩容
			for (idx = 0; idx < cityIds2.length; idx++) {

				if (cityIds2[idx] == cityId) {

					slot = idx;
					break;
				}
			}
			if (slot < 0) {

				for (idx = 0; idx < cityPositions.length; idx++) {

					if (cityPositions[idx] == null) {

						slot = idx;
						break;
					}
				}
			}
			// If no slot is free, every parallel array grows by 100 and the city goes into the
			// first new slot. Example: length 20 becomes 120 and the city lands at index 20.
			if (slot < 0) {

				slot = cityIds2.length;
				int newSize = slot+100;
				long[] newIds = new long[newSize];
				short[][] newPositions = new short[newSize][];
				byte[][] newBlobs = new byte[newSize][];
				String[] newNames = new String[newSize];
				byte[] newStatuses = new byte[newSize];
				byte[] newTypes = new byte[newSize];
				byte[] newFlags = new byte[newSize];
				byte[] newMarks = new byte[newSize];
				String[] newLabels = new String[newSize];
				byte[] newLabelStyles = new byte[newSize];
				String[] newDescs = new String[newSize];
				String[] newKeys = new String[newSize];
				int[][] newPower = new int[newSize][];
				short[][] newGrid = new short[newSize][];
				int[][] newCoords = new int[newSize][];
				int[][] newOffsets = new int[newSize][];
				boolean[] newReserve = new boolean[newSize];
				short[] newLevels = new short[newSize];
				long[] newTimes = new long[newSize];
				int[][] newCoords2 = new int[newSize][];
				// Only references are moved, so each city's inner arrays are shared with the old
				// arrays.
				for (idx = 0; idx < cityIds2.length; idx++) {

					newIds[idx] = cityIds2[idx];
					newPositions[idx] = cityPositions[idx];
					newBlobs[idx] = cityBlobs[idx];
					newNames[idx] = cityNames2[idx];
					newStatuses[idx] = cityStatuses[idx];
					newTypes[idx] = cityTypes[idx];
					newFlags[idx] = cityFlags[idx];
					newMarks[idx] = cityMarks[idx];
					newLabels[idx] = cityLabels[idx];
					newLabelStyles[idx] = cityLabelStyles[idx];
					newDescs[idx] = cityDescs[idx];
					newKeys[idx] = cityKeys[idx];
					newPower[idx] = cityPower[idx];
					newGrid[idx] = cityGrid[idx];
					newCoords[idx] = cityCoords[idx];
					newOffsets[idx] = cityOffsets[idx];
					newReserve[idx] = selectedCityReserve[idx];
					newLevels[idx] = cityLevels2[idx];
					newTimes[idx] = cityTimes[idx];
					newCoords2[idx] = cityCoords2[idx];
				}
				cityIds2 = newIds;
				cityPositions = newPositions;
				cityBlobs = newBlobs;
				cityNames2 = newNames;
				cityStatuses = newStatuses;
				cityTypes = newTypes;
				cityFlags = newFlags;
				cityMarks = newMarks;
				cityLabels = newLabels;
				cityLabelStyles = newLabelStyles;
				cityDescs = newDescs;
				cityKeys = newKeys;
				cityPower = newPower;
				cityGrid = newGrid;
				cityCoords = newCoords;
				cityOffsets = newOffsets;
				selectedCityReserve = newReserve;
				cityLevels2 = newLevels;
				cityTimes = newTimes;
				cityCoords2 = newCoords2;
			}
			cityIds2[slot] = cityId;
			cityPositions[slot] = position;
			cityBlobs[slot] = blob;
			cityNames2[slot] = name;
			cityStatuses[slot] = status;
			cityTypes[slot] = type;
			cityFlags[slot] = flag;
			cityMarks[slot] = mark;
			cityLabels[slot] = label;
			cityLabelStyles[slot] = labelStyle;
			cityDescs[slot] = desc;
			cityKeys[slot] = key;
			cityPower[slot] = power;
			cityGrid[slot] = grid;
			cityCoords[slot] = coords;
			cityOffsets[slot] = offsets;
			cityCoords2[slot] = coords2;
			cityLevels2[slot] = level;
			cityTimes[slot] = time;
		}
		BaseIO.closeDis("flushCitys");
		// A city is reselected only on a reload, and the flag is cleared afterwards.
		if (needReload) {

			// 优先选中位于屏幕正中的城市
			selectedCity = null;
			for (int cityIdx = 0; cityIdx < cityPositions.length; cityIdx++) {

				// A match needs the city's pixel position to sit exactly at the screen-centred
				// tile. Example: screenHeight 320 and tileHeight 32 need a y of 144.
				if (cityPositions[cityIdx] != null && cityPositions[cityIdx][0] * tileWidth - offsetX == valneRen.data.LayoutMath.alignCenter(tileWidth, 2, screenWidth, 2) && cityPositions[cityIdx][1] * tileHeight - offsetY == (screenHeight - tileHeight) / 2) {

					selectedCity = cityPositions[cityIdx];
					selectedCityIndex = cityIdx;
					break;
				}
			}
			// 否则选中屏幕内的城市
			if (selectedCity == null) {

				for (int cityIdx = 0; cityIdx < cityPositions.length; cityIdx++) {

					if (cityPositions[cityIdx] == null) {

						continue;
					}
					int fieldState = BaseUtil.inField(cityPositions[cityIdx][0] * tileWidth - offsetX,
							cityPositions[cityIdx][1] * tileHeight - offsetY, tileWidth * 2,
							tileHeight, 0, 0, screenWidth, screenHeight);
					// A city with state 2 ends the search. A city with state 4 is kept, but the
					// search goes on, so a later match can replace it.
					if (fieldState == 2 || fieldState == 4) {

						selectedCity = cityPositions[cityIdx];
						selectedCityIndex = cityIdx;
						if (fieldState == 2) {

							break;
						}
					}
				}
			}
			needReload = false;
		}
	}

	/**
	 * All three flags are cleared first. In view mode 2 with a non-zero settings[4] they all stay
	 * false. settings[4] == 2 keeps them all false in every mode.
	 */
	public static void updateFlags() {

		byte[] settings = valneRen.data.GameData.settings;
		byte setting6 = settings[6];
		byte setting4 = settings[4];
		stateCode = setting4;
		enabledPrimary = false;
		enabledSecondary = false;
		enabledTertiary = false;
		if (viewMode == 2 && setting4 != 0) {

			return;
		}
		if (setting6 == 0 && setting4 != 2) {

			enabledPrimary = true;
		}
		if (setting6 != 2 && setting4 != 2) {

			enabledSecondary = true;
		}
		if (setting6 == 0 && setting4 != 2) {

			enabledTertiary = true;
		}
	}

	/**
	 * Stores the map bytes, records the arrival time, and then branches on the current page
	 * status. The map buffer is always rebuilt or extended at the end.
	 */
	public static void onMapData(byte[] PMapData) {

		mapDataReceived = true;
		pendingData = PMapData;
		valneRen.data.GameData.recordTime(PageMain.getCurTime());
		if (PageMain.getStatus() == 4) {

			int loginStage = LoginFlow.stage;
			BaseRes.clearAllImg();
			BasePaint.clearImage("loginBakImage");
			BasePaint.clearImage(ChannelState.bgImageName);
			PageMain.setStatus(6);
			refreshMap();
			LoginFlow.startLoginFlow();
		} else if (PageMain.getStatus() == 71) {

			LoginScreen.clearResources();
			ChatPanel.replyName = "";
			initCitySelect();
			ChatPanel.reloadLayout();
			mapLoaded = true;
			if (BaseExt.getCurPatForm() == 3 || valneRen.data.GameData.loginMode == 1) {

				int playerIndex = FiefMapPage.playerId;
				long firstTime = GameUtil.getActiveTime(0);
				// Uses the active time at FiefMapPage.playerId when that index is in range, and
				// otherwise the first one.
				if (enterMode(-1, playerIndex >= 0 && playerIndex < GameUtil.getActiveTimes().length ? GameUtil.getActiveTime(playerIndex) : firstTime) == 1) {

					BuildPage.layoutMainPanel(1);
				}
				cachedMapData = PMapData;
			}
			LoginFlow.startLoginFlow();
		} else if (PageMain.preMainStatus != 6) {

			PageMain.setStatus(6);
			refreshMap();
		} else if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {

			GameTimer.timerIndex = -1;
			if (mapDataReceived && pendingData != null) {

				if (needReload) {

					dialogIndex = -1;
					DrawHelper.redrawPending = false;
				}
				pendingData = null;
			}
			String sceneName = valneRen.data.GameData.sceneName;
			if ((sceneName == null || sceneName != null && !sceneName.startsWith("map")) && mapLoaded) {

				valneRen.data.GameData.restoreScene();
			}
			active = true;
			ChatPanel.reloadLayout();
			if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {

				layoutSprite();
				computeMapRect();
				initOnlineBag();
				showForceSprite();
			}
		}
		else {

			refreshMap();
		}
		// Bag settings are initialised only once, on the first map data received.
		if (BagConfig.items == null) {

			BagConfig.init();
			ChatPanel.setMsgRecvStyle(valneRen.data.GameData.settings[10]);
		}
		int dataLength = PMapData.length;
		if (needReload) {

			dialogIndex = -1;
			DrawHelper.redrawPending = false;
			// The buffer is rebuilt when no cached map data exists or the platform is not 3.
			// Otherwise the existing buffer is kept.
			if (cachedMapData == null || BaseExt.getCurPatForm() != 3) {

				BaseRes.resetBufferMap(mapName, offsetX, offsetY, PMapData);
				BaseRes.resetBufferImage(mapName);
			}
		} else {

			// Without a reload, the new bytes go to the existing buffer instead of replacing it.
			BaseRes.recieveBufferMapData(mapName, PMapData);
		}
	}

	/**
	 * A null or empty name maps to 4, and any other name maps to its index in CountryData.
	 */
	public static int resolveCityCode(String PCityName) {

		return PCityName != null && !PCityName.equals("") ? valneRen.data.CountryData.indexOf(PCityName) : 4;
	}

}
