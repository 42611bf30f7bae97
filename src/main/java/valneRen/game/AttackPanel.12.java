package valneRen.game;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import valneRen.data.CountryData;
import valneRen.data.RoleData;

public class AttackPanel {
	public static int stateValue;
	public static int[] expedAIds;
	public static boolean enabledFlag;
	public static int[] bonusValues;
	public static int[] cursorSteps;
	public static long timeValue;
	public static int[] dialogValues;
	public static short[] shortTable;
	public static int[] eventValues;
	public static long[] idList;
	public static int[] counts;
	public static byte modeByte;
	public static boolean activeFlag;
	public static int[] cityCountsA;
	public static int[] intTable;
	public static int selectedRow;
	public static int[] cityCountsB;
	public static short[] expedHeroes;
	public static byte jobType;
	public static short[] expedJStates;
	public static String[] expedKNames;
	public static int listCount;
	public static byte[] expedKinds;
	public static int menuIndex;
	public static String[] adjustKeys;
	public static String[] labels;
	public static byte[] expedRewards;
	public static short[][] expedRoutes;
	public static long[][] expedEvents;
	public static long[] expedDurations;
	public static short[] shortList;
	public static long targetId;
	public static int scrollOffset;
	public static long[] targetIds;
	public static String[] expedNotes;
	public static short[] typeList;
	public static String titleText;
	public static byte[] expedTTypesB;
	public static int[] valueList;
	public static String hintText;
	public static short[] expedTitlesAlt;
	public static short[] expedIcons;
	public static String[] expedLabels;
	public static byte attackStance;
	public static String[] expedHints;
	public static int[] expedBonus;
	public static int attackCount;
	public static int[] expedGrades;
	public static long[] expedZTimes;
	public static byte[][] areaGrids;
	public static byte[] areaData;
	public static byte[][] bagGrids;
	public static String[] bagLabels;
	public static String[][] buildingGroups;
	public static short[] buildingX;
	public static byte[][] dropGrids;
	public static short[] buildingY;
	public static int effectCount;
	public static short[][] effectTiles;
	public static byte[] effectData;
	public static int focusIndex;
	public static long[] capturedIds;
	public static byte[][] expedExtras;
	public static byte[] expedFFlags;
	public static byte[][] expedGTypes;
	public static byte[] expedGFlags;
	public static short[] heroIds;
	public static long[] expedDurationList;
	public static int[][] expedHValues;
	public static int[] expedHValuesB;
	public static byte itemType;
	public static byte itemMode;
	public static String[] itemNames;
	public static String[] armyTitles;
	public static byte itemFlag;
	public static long[] itemIds;
	public static String[] itemLabels;
	public static int[] armyLevels;
	public static byte[] expedBuffList;
	public static int[] expedJValues;
	public static short[] kindList;
	public static String[] expedKNamesC;
	public static int[] kettleSlots;
	public static int expedType;
	public static byte[] expedFlagBytes;
	public static int[] expedLValues;
	public static byte[] expedIcons2;
	public static int[] expedMValues;
	public static String[] expedNNamesB;
	public static short[] buildingCounts;
	public static byte[] optionBytes;
	public static byte[] expedFlags;
	public static short[] buildingTotals;
	public static String playerName;
	public static String[] expedCaptions;
	public static String consumeText;
	public static String[] buildingTitles;
	public static short[] contentRect;
	public static int maxQueue;
	public static byte[] buildingLevelsB;
	public static short[] expedColors;
	public static int ribbonTotal;
	public static String[] expedRNames;
	public static int scrollOffset2;
	public static long[] timeStamps;
	public static String[] slotNames;
	public static byte[] expedModes;
	public static int[] skillExtraCounts;
	public static byte unitType;
	public static String[] expedCityLabels;
	public static int[] skillExtraValues;
	public static short[] expedShapes;
	public static short[][] shortGrid;
	public static long[] armyIds2;
	public static int captureLimit;
	public static short[] expedWStatesB;
	public static short posX;
	public static byte[] expedBlobs;
	public static int posY;
	public static byte[] expedFlags2;
	public static int zoomLevel;
	public static String[] nameList;
	public static byte[] expedRaw;
	public static int groupIndex;
	public static long lastTick;
	public static int pageIndex2;
	public static byte expedHideFlag;

	/**
	 * Rebuilds armyIds2 from the records of one city so that every record passing the filter comes
	 * first and all the others follow. Relative order inside each group is kept. A pageIndex of -1
	 * means the player's own city; any other value is looked up as a page.
	 */
	public static void loadFilteredRecords(int pageIndex) {
		long[] records;
		if (pageIndex == -1) {
			pageIndex2 = PlayerCity.getCityIndex();
			lastTick = PlayerCity.fiefKey;
			records = AwardPanel.findValuesById(lastTick, 0);
		} else {
			pageIndex2 = pageIndex;
			lastTick = CityBattleScreen.getPageId(pageIndex);
			records = AwardPanel.findValuesById(lastTick, 0);
		}
		// With no records the list becomes an empty array rather than null, so callers can always
		// read its length.
		if (records.length <= 0) {
			armyIds2 = new long[0];
			return;
		}
		boolean hasPlayerName = false;
		boolean isNomad = false;
		// Nomad status compares localized names, so both sides must be produced with the same
		// language setting.
		isNomad = CityBattleScreen.localize(434, "di_游民", null).equals(CountryData.getCountryName(RoleData.cityId));
		// The localized "none" text and the empty string both count as no player name.
		if (playerName != null && !playerName.equals(CityBattleScreen.localize(2274, "di_无", null)) && !playerName.equals("")) {
			hasPlayerName = true;
		}
		// Count the records that pass the filter; they are placed at the front
		int frontCount = 0;
		for (int i = 0; i < records.length; i++) {
			int level = AwardPanel.levelByKey(records[i]);
			boolean keep = true;
			// Only expedType 5, or expedType 0 with a name or nomad status, applies the strength
			// and level checks below. Other types keep every record at this step.
			if (expedType != 5 && (expedType != 0 || !hasPlayerName) && (expedType != 0 || !isNomad)) {
				keep = true;
			} else if (AwardPanel.getE4(0, AwardPanel.findBitIndex(0, records[i])) < 15 || AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(records[i]) < 500 || (isNomad && expedType == 5) || (isNomad
					&& (level == 0 || level == 1 || level == 2 || level == 3 || level == 4 || level == 6 || level == 10 || level == 13)) || (!isNomad && (level == 0 || level == 1 || level == 2 || level == 3 || level == 6 || (level == 5 && expedType == 5)))) {
				keep = false;
			}
			// Level 5 is excluded for these types whatever the earlier checks decided.
			if (level == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
				keep = false;
			}
			// Besides the filter, a record needs a positive time value (type 8 skips that check),
			// a reached rank and house type 0.
			if (keep && (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, records[i]))) > 0L || expedType == 8) && AwardPanel.isRankReached(records[i]) && AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, records[i])) == 0)
				frontCount++;
		}
		armyIds2 = new long[records.length];
		int frontIndex = 0;
		int backIndex = 0;
		for (int i = 0; i < records.length; i++) {
			int level = AwardPanel.levelByKey(records[i]);
			boolean keep = true;
			if (expedType != 5 && (expedType != 0 || !hasPlayerName)) {
				keep = true;
			} else if (AwardPanel.getE4(0, AwardPanel.findBitIndex(0, records[i])) < 15 || AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(records[i]) < 500 || (isNomad && expedType == 5) || (isNomad
					&& (level == 0 || level == 1 || level == 2 || level == 3 || level == 4 || level == 6 || level == 10 || level == 13)) || (!isNomad && (level == 0 || level == 1 || level == 2 || level == 3 || level == 6 || (level == 5 && expedType == 5)))) {
				keep = false;
			}
			if (level == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
				keep = false;
			}
			if ((AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, records[i]))) > 0L || expedType == 8) && AwardPanel.isRankReached(records[i]) && AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, records[i])) == 0 && keep) {
				armyIds2[frontIndex] = records[i];
				frontIndex++;
				continue;
			}
			// Records that fail go after the front block in their original order. For example,
			// with 5 records of which 2 pass, the failing ones fill indices 2, 3 and 4.
			armyIds2[frontCount + backIndex] = records[i];
			backIndex++;
		}
	}

	public static void readTargetStats(String stream) {
		// The second value is a duration and is shown through formatTime.
		ribbonTotal = BaseIO.readInt(stream);
		maxQueue = BaseIO.readInt(stream);
		DrawHelper.busy = false;
		DrawHelper.showMessage(CityBattleScreen.localize(701, "re_提示侦查目标", new String[][] { { "目标", consumeText }, { "数量", ribbonTotal + "" }, { "时间", DrawHelper.formatTime(maxQueue) + "" }, { "目标", consumeText } }), 0);
	}

	public static void readItemTables(String stream) {
		// Reads three consecutive tables. Fields must be read in exactly the order they were
		// written, including the values that are read and dropped, or every later field shifts.
		// Counts are signed bytes, so only 0 to 127 entries fit, and a negative count makes the
		// array allocation throw.
		byte count = BaseIO.readByte(stream);
		timeStamps = new long[count];
		expedModes = new byte[count];
		expedCityLabels = new String[count];
		expedShapes = new short[count];
		expedWStatesB = new short[count];
		expedBlobs = new byte[count];
		expedFlags2 = new byte[count];
		expedRaw = new byte[count];
		expedAIds = new int[count];
		bonusValues = new int[count];
		cursorSteps = new int[count];
		dialogValues = new int[count];
		eventValues = new int[count];
		counts = new int[count];
		cityCountsA = new int[count];
		cityCountsB = new int[count];
		expedHeroes = new short[count];
		expedJStates = new short[count];
		expedKNames = new String[count];
		expedKinds = new byte[count];
		adjustKeys = new String[count];
		labels = new String[count];
		expedRewards = new byte[count];
		expedRoutes = new short[count][];
		expedEvents = new long[count][];
		for (int i = 0; i < count; i++) {
			timeStamps[i] = BaseIO.readLong(stream);
			expedModes[i] = BaseIO.readByte(stream);
			expedCityLabels[i] = BaseIO.readUTF(stream);
			expedWStatesB[i] = BaseIO.readShort(stream);
			expedShapes[i] = BaseIO.readShort(stream);
			expedBlobs[i] = BaseIO.readByte(stream);
			expedFlags2[i] = BaseIO.readByte(stream);
			expedRaw[i] = BaseIO.readByte(stream);
			expedAIds[i] = BaseIO.readInt(stream);
			bonusValues[i] = BaseIO.readInt(stream);
			cursorSteps[i] = BaseIO.readInt(stream);
			dialogValues[i] = BaseIO.readInt(stream);
			eventValues[i] = BaseIO.readInt(stream);
			counts[i] = BaseIO.readInt(stream);
			// cityCountsB comes before cityCountsA on the wire, unlike the allocation order above.
			cityCountsB[i] = BaseIO.readInt(stream);
			cityCountsA[i] = BaseIO.readInt(stream);
			// Read only to keep the stream aligned.
			BaseIO.readInt(stream);
			expedJStates[i] = BaseIO.readShort(stream);
			expedHeroes[i] = BaseIO.readShort(stream);
			expedKNames[i] = BaseIO.readUTF(stream);
			expedKinds[i] = BaseIO.readByte(stream);
			adjustKeys[i] = BaseIO.readUTF(stream);
			labels[i] = BaseIO.readUTF(stream);
			BaseIO.readShort(stream);
			BaseIO.readLong(stream);
			expedRewards[i] = BaseIO.readByte(stream);
			// Two bytes are widened to shorts with sign extension, so wire values above 127 come
			// out negative.
			expedRoutes[i] = new short[] { (short) BaseIO.readByte(stream), (short) BaseIO.readByte(stream) };
			expedEvents[i] = new long[] { BaseIO.readLong(stream), BaseIO.readLong(stream), BaseIO.readLong(stream) };
		}
		count = BaseIO.readByte(stream);
		expedDurationList = new long[count];
		armyTitles = new String[count];
		expedKNamesC = new String[count];
		expedNNamesB = new String[count];
		expedBuffList = new byte[count];
		expedFlagBytes = new byte[count];
		expedIcons2 = new byte[count];
		expedFlags = new byte[count];
		expedCaptions = new String[count];
		contentRect = new short[count];
		expedColors = new short[count];
		for (int i = 0; i < count; i++) {
			expedDurationList[i] = BaseIO.readLong(stream);
			armyTitles[i] = BaseIO.readUTF(stream);
			expedKNamesC[i] = BaseIO.readUTF(stream);
			expedFlagBytes[i] = BaseIO.readByte(stream);
			expedNNamesB[i] = BaseIO.readUTF(stream);
			expedBuffList[i] = BaseIO.readByte(stream);
			expedFlags[i] = BaseIO.readByte(stream);
			// values of 100 and above carry an extra marker
			if (expedFlags[i] >= 100) {
				// For example, 103 becomes 3 with expedIcons2 set to 1. Because the field is a
				// byte, only 100 to 127 take this path.
				expedFlags[i] -= 100;
				expedIcons2[i] = 1;
			}
			expedCaptions[i] = BaseIO.readUTF(stream);
			contentRect[i] = BaseIO.readShort(stream);
			expedColors[i] = BaseIO.readShort(stream);
		}
		count = BaseIO.readByte(stream);
		expedDurations = new long[count];
		expedNotes = new String[count];
		expedTTypesB = new byte[count];
		expedTitlesAlt = new short[count];
		expedIcons = new short[count];
		expedLabels = new String[count];
		expedHints = new String[count];
		expedBonus = new int[count];
		expedGrades = new int[count];
		areaGrids = new byte[count][];
		bagGrids = new byte[count][];
		buildingGroups = new String[count][];
		dropGrids = new byte[count][];
		effectTiles = new short[count][];
		expedExtras = new byte[count][];
		expedGTypes = new byte[count][];
		expedHValues = new int[count][];
		for (int i = 0; i < count; i++) {
			expedDurations[i] = BaseIO.readLong(stream);
			expedNotes[i] = BaseIO.readUTF(stream);
			expedTTypesB[i] = BaseIO.readByte(stream);
			expedTitlesAlt[i] = BaseIO.readShort(stream);
			expedIcons[i] = BaseIO.readShort(stream);
			// Label and hint are present only when this marker byte is 0. Otherwise both stay
			// null, and readers must allow for that.
			if (BaseIO.readByte(stream) == 0) {
				expedLabels[i] = BaseIO.readUTF(stream);
				expedHints[i] = BaseIO.readUTF(stream);
			}
			expedBonus[i] = BaseIO.readInt(stream);
			expedGrades[i] = BaseIO.readInt(stream);
			// Each record has two nested lists with their own byte counts. The first list
			// interleaves area and bag bytes in pairs.
			int size = BaseIO.readByte(stream);
			areaGrids[i] = new byte[size];
			bagGrids[i] = new byte[size];
			int k;
			for (k = 0; k < size; k++) {
				areaGrids[i][k] = BaseIO.readByte(stream);
				bagGrids[i][k] = BaseIO.readByte(stream);
			}
			size = BaseIO.readByte(stream);
			buildingGroups[i] = new String[size];
			dropGrids[i] = new byte[size];
			effectTiles[i] = new short[size];
			expedExtras[i] = new byte[size];
			expedGTypes[i] = new byte[size];
			expedHValues[i] = new int[size];
			for (k = 0; k < size; k++) {
				buildingGroups[i][k] = BaseIO.readUTF(stream);
				effectTiles[i][k] = BaseIO.readShort(stream);
				dropGrids[i][k] = BaseIO.readByte(stream);
				expedExtras[i][k] = BaseIO.readByte(stream);
				expedGTypes[i][k] = BaseIO.readByte(stream);
				expedHValues[i][k] = BaseIO.readInt(stream);
			}
		}
		// expedHideFlag chooses which screen consumes the new tables. Each screen is refreshed
		// only while it is still in the matching state, so a late reply just updates the data.
		if (expedHideFlag == 0) {
			if (scrollOffset2 == 3) {
				captureLimit = armyTitles.length;
				showCapturePanel();
			}
		} else if (expedHideFlag == 1) {
			if (attackStance == 2) {
				attackCount = timeStamps.length;
				showAttackPanel2();
			}
		} else if (expedHideFlag == 2) {
			if (jobType == 4) {
				// The garrison list shows all three tables in a row. Flag 3 leaves out the third
				// table.
				listCount = armyTitles.length + timeStamps.length + expedDurations.length;
				layoutGarrison();
			}
		} else if (expedHideFlag == 3) {
			if (jobType == 4) {
				listCount = armyTitles.length + timeStamps.length;
				layoutGarrison();
			}
		} else if (expedHideFlag == 4) {
			// Hands the first table's arrays to CityMap by reference before the terrain reload
			// reads them.
			CityMap.cityLabels = expedCityLabels;
			CityMap.wStates = expedWStatesB;
			CityMap.shapes = expedShapes;
			CityMap.timeStamps = timeStamps;
			CityMap.modes = expedModes;
			CityMap.loadCityTerrain();
		}
	}

	public static void readRecallResult(String stream) {
		byte result = BaseIO.readByte(stream);
		// Read only to keep the stream aligned.
		BaseIO.readInt(stream);
		BaseIO.readLong(stream);
		// The stored value is updated whether or not the recall succeeded.
		RoleData.accumA = BaseIO.readLong(stream);
		if (result == 0) {
			DrawHelper.showTip(CityBattleScreen.localize(317, "di_提示请求成功", null), 1);
			// The busy flag is cleared here only on success. The failure path leaves that to
			// showErrorTip.
			DrawHelper.busy = false;
		} else {
			showErrorTip(result, "");
		}
	}

	/**
	 * Sends a forced recall for the given ids and keeps a copy in capturedIds for when the reply
	 * arrives. Both effect and ids.length are written as single bytes, so values above 127 wrap
	 * and the server would read a different count than the ids that follow.
	 */
	public static void sendForceRecall(int effect, long[] ids, boolean flag) {
		effectCount = effect;
		BaseIO.openDos("forceRecall");
		BaseIO.writeByte("forceRecall", (byte) effect);
		BaseIO.writeByte("forceRecall", (byte) ids.length);
		capturedIds = new long[ids.length];
		for (int i = 0; i < ids.length; i++) {
			capturedIds[i] = ids[i];
			BaseIO.writeLong("forceRecall", ids[i]);
		}
		BaseIO.writeBoolean("forceRecall", flag);
		// The buffer is taken before closeDos releases the named stream.
		byte[] byteArray = BaseIO.dos2DataArray("forceRecall");
		BaseIO.closeDos("forceRecall");
		// The request is queued with its payload, and the reply comes back through
		// readRecallResult.
		CityBattleScreen.registerPending((short) 5414, byteArray);
	}

	/**
	 * The layout is similar to the first table in readItemTables but not identical. Each read must
	 * match the sender's field order, and the reads with no target only skip fields.
	 */
	public static void readSkillTable(String stream) {
		byte count = BaseIO.readByte(stream);
		expedZTimes = new long[count];
		areaData = new byte[count];
		bagLabels = new String[count];
		buildingX = new short[count];
		buildingY = new short[count];
		effectData = new byte[count];
		expedFFlags = new byte[count];
		expedGFlags = new byte[count];
		expedHValuesB = new int[count];
		armyLevels = new int[count];
		expedJValues = new int[count];
		kettleSlots = new int[count];
		expedLValues = new int[count];
		expedMValues = new int[count];
		buildingCounts = new short[count];
		buildingTotals = new short[count];
		buildingTitles = new String[count];
		buildingLevelsB = new byte[count];
		expedRNames = new String[count];
		slotNames = new String[count];
		skillExtraCounts = new int[count];
		skillExtraValues = new int[count];
		for (int i = 0; i < count; i++) {
			expedZTimes[i] = BaseIO.readLong(stream);
			areaData[i] = BaseIO.readByte(stream);
			bagLabels[i] = BaseIO.readUTF(stream);
			buildingX[i] = BaseIO.readShort(stream);
			buildingY[i] = BaseIO.readShort(stream);
			effectData[i] = BaseIO.readByte(stream);
			expedFFlags[i] = BaseIO.readByte(stream);
			expedGFlags[i] = BaseIO.readByte(stream);
			expedHValuesB[i] = BaseIO.readInt(stream);
			armyLevels[i] = BaseIO.readInt(stream);
			expedJValues[i] = BaseIO.readInt(stream);
			kettleSlots[i] = BaseIO.readInt(stream);
			// The two skill-extra ints sit between kettleSlots and expedMValues on the wire, and
			// the M and L values arrive in reverse order.
			skillExtraCounts[i] = BaseIO.readInt(stream);
			skillExtraValues[i] = BaseIO.readInt(stream);
			expedMValues[i] = BaseIO.readInt(stream);
			expedLValues[i] = BaseIO.readInt(stream);
			BaseIO.readInt(stream);
			buildingTotals[i] = BaseIO.readShort(stream);
			buildingCounts[i] = BaseIO.readShort(stream);
			buildingTitles[i] = BaseIO.readUTF(stream);
			buildingLevelsB[i] = BaseIO.readByte(stream);
			expedRNames[i] = BaseIO.readUTF(stream);
			slotNames[i] = BaseIO.readUTF(stream);
			BaseIO.readShort(stream);
			BaseIO.readLong(stream);
		}
		// The garrison layout is refreshed only when job type 2 is active.
		if (jobType == 2) {
			listCount = expedZTimes.length;
			layoutGarrison();
		}
	}
}
