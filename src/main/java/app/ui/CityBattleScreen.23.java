package app.ui;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import app.house.AwardPanel;
import layout.LayoutUtil;
import valneRen.PageMain;
import valneRen.data.HeroIndex;
import valneRen.data.LayoutMath;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TextUtil2;
import valneRen.gameHD.HdRenderer;
import valneRen.gameHD.RolePanel;

public class CityBattleScreen {

	public static int[][] cellGrid;
	public static int[] cellValues;
	public static int cursorRow;
	public static byte[] slotModes;
	public static int[] dayCounts;
	public static String promptText;
	public static long startTime;
	public static int selectedId = -1;
	public static byte layoutMode;
	public static boolean flagEnabled;
	public static byte[] statusBytes;
	public static int pendingAction = -1;
	public static int exchangeRateA;
	public static byte savedState;
	public static int exchangeRateB;
	public static long[] itemIds;
	public static int[][] rangeTable;
	public static short[] idList;
	public static String titleText;
	public static int listCount;
	public static long lastUpdate;
	public static int menuIndex;
	public static int menuCount;
	public static short[][] slotCoords;
	public static int pageCount;
	public static short[][] effectIds;
	public static short[][][] slotGrid;
	public static int pageIndex;
	public static int[][][] effectLevels;
	public static String[][] hints;
	public static int pageSize;
	public static String[] labels;
	public static byte[] costs;
	public static String[] tabNames;
	public static short[] levelLimits;
	public static long battleStartTime;
	public static short[] iconList;
	public static boolean[] collapsedFlags;
	public static short[] iconIds2;
	public static byte[] tempFlags;
	public static short[][] offsets;
	public static long[] getCostLong;
	public static byte[][] typeFlags;
	public static byte[] slotTypes;
	public static int[] itemTypes;
	public static long[][] expireTimes;
	public static int battleLevel;
	public static byte[] rowKinds;
	public static short[] rowIcons;
	public static byte[] subFlags;
	public static String[] rowLabels;
	public static byte[][] subTypes;
	public static int[] itemCounts;
	public static long[][] subExpire;
	public static int[] rowLevels;
	public static byte[] extFlags;
	public static long battleStartMillis;
	public static boolean[] visibleFlags;
	public static short[] attackLevels;
	public static byte[][] extTypes;
	public static long[] activeKeys;
	public static byte currentTab;
	public static String[] labelNames;
	public static long[][] extTimes;
	public static short[] blockedIds;
	public static byte[][] cellIcons;
	public static short[] heightsB;
	public static byte[] flagValues;
	public static short[] iconRect;
	public static short[] borderRects;
	public static short[] rowRects2;
	public static byte[] byteFlagsB;
	public static short[][] bounds;
	public static int slotsPerGroup = 12;
	public static boolean dirty;
	public static long[][] idTable;
	public static String currentKey;
	public static int tickCount;
	public static int focusIndex = -1;
	public static String[] messageLines;
	public static long lastTick;
	public static short[] levelRange;
	public static short[] cellSizes;
	public static byte[][] byteTables;
	public static String currentText;
	public static byte[] byteTable;
	public static short[] listCosts;
	public static byte[][] counters;
	public static String statusText;
	public static short[] scrollOffsets;
	public static short[] listLevels;
	public static int[][] counters2;
	public static short[] iconRects;
	public static short[][] heightRanges;
	public static short[] listStates;
	public static int[][] groupStates;
	public static short[] buttonRects4;
	public static int maxSlots = 8;
	public static short[] listTypes2;
	public static long[][] durationTable;
	public static short[] labelRects;
	public static String[] listNames;
	public static byte[][] blobTable;
	public static String name;
	public static short[] rightButtonRect;
	public static int scrollState;
	public static short[][] listSubIds;
	public static byte[][] slotFlags;
	public static int pressedIndex;
	public static int dragOffset;
	public static short[][] listSubCosts;
	public static short[][] listSubLevels;
	public static short[] slotExtents;
	public static String hintText;
	public static short[][] listSubStates;
	public static String[][] textTable;
	public static int[] offsetList;
	public static short[] bottomPanelRect;
	public static String noticeText;
	public static boolean refreshPending;
	public static int stepIndex;
	public static int stepCount;
	public static short[][] clipOffsets;
	public static int[] slotIdx;
	public static byte[] entryTypes;
	public static int[] entryValues;
	public static short[] buttonSize;
	public static String footerText;
	public static int[] rewardIds;
	public static int rewardCount;
	public static int rewardIndex;
	public static short[][] listSubFlags;
	public static int[] slotKeys;
	public static short[][] areaRects;
	public static int areaCount;
	public static int amount;
	public static boolean locked;
	public static int[] queueIds;
	public static String[][] queueLabels;
	public static long[] queueTimes;
	public static int[] stepLimits;
	public static short[][] listSubIcons;
	public static int percent;
	public static boolean autoScroll;
	public static short[][] listSubOrder;
	public static long lastSync;
	public static int layoutMode2;
	public static byte[] skillLevels;
	public static String inputText = "";
	public static String[] options;
	public static int[] optionValues;
	public static byte[] skillRanks;

	public static short addButtonRect[][] = {
			{4, 1876, 4},
			{40, 7792, 4},
			{43, -1, 4},
			{44, -1, 4}
	};

	public static final short resId2[][] = {
			{7970, 7971},
			{7980, 7981},
			{10254, 10255},
			{10256, 10257}
	};

	public static void loadCityLayout(String file) {
		short len = BaseIO.readShort(file);
		cellSizes = new short[len];
		listCosts = new short[len];
		listLevels = new short[len];
		listStates = new short[len];
		listTypes2 = new short[len];
		listNames = new String[len];
		listSubIds = new short[len][];
		listSubCosts = new short[len][];
		listSubLevels = new short[len][];
		listSubStates = new short[len][];
		clipOffsets = new short[len][];
		listSubFlags = new short[len][];
		listSubIcons = new short[len][];
		listSubOrder = new short[len][];
		for (int i = 0; i < len; i++) {
			cellSizes[i] = BaseIO.readShort(file);
			listCosts[i] = BaseIO.readShort(file);
			listLevels[i] = BaseIO.readShort(file);
			listStates[i] = BaseIO.readShort(file);
			listTypes2[i] = BaseIO.readShort(file);
			listNames[i] = BaseIO.readUTF(file);
			// This int is not used, but it must be read to keep the following fields aligned.
			BaseIO.readInt(file);
			// A byte count, so a group has at most 127 entries. A negative value fails at the
			// array allocation.
			byte subLen = BaseIO.readByte(file);
			listSubIds[i] = new short[subLen];
			listSubCosts[i] = new short[subLen];
			listSubLevels[i] = new short[subLen];
			listSubStates[i] = new short[subLen];
			for (int j = 0; j < subLen; j++) {
				listSubIds[i][j] = BaseIO.readShort(file);
				listSubCosts[i][j] = BaseIO.readShort(file);
				listSubLevels[i][j] = BaseIO.readShort(file);
				listSubStates[i][j] = BaseIO.readShort(file);
			}
			byte extLen = BaseIO.readByte(file);
			clipOffsets[i] = new short[extLen];
			listSubFlags[i] = new short[extLen];
			listSubIcons[i] = new short[extLen];
			listSubOrder[i] = new short[extLen];
			for (int j = 0; j < extLen; j++) {
				clipOffsets[i][j] = BaseIO.readShort(file);
				listSubFlags[i][j] = BaseIO.readShort(file);
				listSubIcons[i][j] = BaseIO.readShort(file);
				listSubOrder[i][j] = BaseIO.readShort(file);
			}
		}
	}

	public static void drawRoleIcon(int group, int offsetX, int baseY, int res, boolean enabled) {
		// Both states are centred inside the size of the group's first resource, so the icon does
		// not shift when enabled toggles. group must be 0 to 3.
		int lockW = BaseRes.getResWidth(resId2[group][0], 0);
		int lockH = BaseRes.getResHeight(resId2[group][0], 0);
		int iconRes = resId2[group][enabled ? 1 : 0];
		BaseRes.drawPng(iconRes, offsetX, baseY, 0);
		int iconW = BaseRes.getResWidth(res, 0);
		LayoutMath.drawCentered(lockH, BaseRes.getResHeight(res, 0), 2, baseY, res,
				LayoutUtil.center(lockW, iconW, 2, offsetX), 0);
	}

	public static int[] findBuildingLevels(int building) {
		int idx = indexOfBuilding(building);
		if (idx < 0) return null;
		for (int k = 0; k < effectIds[idx].length; k++) {
			int lvl = AwardPanel.indexOfCode(effectIds[idx][k]);
			// Returns the stored array for the first effect AwardPanel recognises. Null means the
			// building is unknown or no effect matched.
			if (lvl >= 0) return effectLevels[idx][k];
		}
		return null;
	}

	public static int getCellWidth(int type, int col) {
		int w = BaseRes.getResWidth(1964, 0);
		// The width of resource 1964 serves both as the fixed width for kind 19 and as the minimum
		// for text cells. Example: text 20 px wide gives 23, raised to 1964's width if that is
		// larger.
		if (rowKinds[type] == 19) {
			return w;
		} else if (rowKinds[type] == 40) {
			int resId = DrawHelper.iconTable[cellIcons[type][col]][0];
			return BaseRes.getResWidth(resId, 0);
		} else if (rowKinds[type] == 37) {
			int resId = DrawHelper.iconTable[37][0];
			return BaseRes.getResWidth(resId, 0) + 4;
		} else if (slotGrid[type][col] != null) {
			int resId = DrawHelper.iconTable[cellIcons[type][col]][0];
			return BaseRes.getResWidth(resId, 0) + 3;
		} else {
			String h = hints[type][col];
			int tw = BasePaint.getStringWidth(h) + 3;
			return (tw < w) ? w : tw;
		}
	}

	public static void refreshAvailability() {
		// The flag is cleared first, so the early returns below leave it true only when some code
		// is affordable. The scan stops at the first match.
		dirty = false;
		short[] codes = ButtonDrawer.getCodes();
		for (int i = 0, len = codes.length; i < len; i++) {
			int level = indexOfShort(codes[i]);
			int codeIdx = indexOfCode(codes[i]);
			if (codeIdx < 0) continue;
			int cost0 = costs[codeIdx];
			if (level >= 0) {
				int cost = 0;
				int exp = skillLevels[level];
				// If the skill cannot be upgraded, cost stays 0 and never passes the cost > 0 test
				// below.
				if (canUpgrade(level)) {
					cost = findShortByPair(cost0, exp + 1);
				}
				short lvl = levelLimits[codeIdx];
				if (lvl >= 0) {
					int idx2 = indexOfLevel(lvl);
					if (idx2 >= 0) {
						int val = stepLimits[idx2];
						if (cost > 0 && cost <= val) {
							dirty = true;
							return;
						}
					}
				}
			} else {
				short lvl = levelLimits[codeIdx];
				if (lvl >= 0) {
					int idx2 = indexOfLevel(lvl);
					if (idx2 >= 0) {
						int val = stepLimits[idx2];
						// A code with no learned level is priced at level 0.
						if (findShortByPair(cost0, 0) <= val) {
							dirty = true;
							return;
						}
					}
				}
			}
		}
	}

	public static void sendRoleStatus(int uid, int status, int action, int pending) {
		// Set before sending so handleResponse knows which request it answers. It skips
		// drawRoleStatus when this is 1 and resets it to -1.
		pendingAction = pending;
		BaseIO.openDos("reqRoleStatusSet");
		BaseIO.writeLong("reqRoleStatusSet", uid);
		BaseIO.writeShort("reqRoleStatusSet", (short) status);
		LayoutMath.sendPacket("reqRoleStatusSet", (byte) action, "reqRoleStatusSet", "reqRoleStatusSet", (short) 12593);
	}

	public static void setScrollPos(String key, int pos) {
		int i = indexOfSlotName(key);
		if (i < 0) return;
		layoutRows(key);
		int x1 = getTypeName(i);
		getResHeightOf(i);
		int x2 = bounds[i][0];
		int h = bounds[i][2];
		boolean overflow = isRangeOverflow(i);
		// 4 px of border are taken off, plus 12 px per side for scroll arrows on overflow.
		// Example: x 10, height 200 with overflow gives a visible height of 172 and a left edge of
		// 24.
		h -= 4;
		if (overflow) h -= 12 * 2;
		int extra = overflow ? 12 : 0;
		int leftEdge = x2 + extra + 2;
		byteTable[i] = (byte) pos;
		int maxOff = heightRanges[i][pos];
		if (maxOff + x1 - scrollOffsets[i] > (x2 + h)) {
			scrollOffsets[i] = (short) LayoutMath.scrollOffset(heightRanges[i][pos], x1, leftEdge, h);
		} else if (heightRanges[i][pos] - scrollOffsets[i] < leftEdge) {
			scrollOffsets[i] = (short) (heightRanges[i][pos] - leftEdge);
		}
		// Scrolling never goes above the first item.
		if (scrollOffsets[i] < 0) {
			scrollOffsets[i] = 0;
		}
	}

	public static void loadTimestamp(String file) {
		battleStartTime = BaseIO.readLong(file);
		battleLevel = BaseIO.readInt(file);
		// Local time at the moment of reading, kept so elapsed time can be measured against
		// battleStartTime.
		battleStartMillis = BaseUtil.getCurTime();
	}

	public static void loadAddressInfo(long key, String file) {
		int idx = indexOfSlot(key);
		if (idx >= 0) {
			boolean blockPrompt = false;
			// This check must run before the arrays below are replaced, because it reads the slot
			// state from the previous load; once byteTables[idx] is reallocated, that state is
			// gone.
			if (BuildPage.buildCursor >= 0
					&& byteTables[idx] != null
					&& BuildPage.buildCursor < byteTables[idx].length
					&& byteTables[idx][BuildPage.buildCursor] == -1) {
				blockPrompt = true;
			}
			slotFlags[idx] = new byte[slotsPerGroup];
			long now = PageMain.getCurTime();
			idTable[idx] = new long[slotsPerGroup];
			byteTables[idx] = new byte[slotsPerGroup];
			counters[idx] = new byte[slotsPerGroup];
			counters2[idx] = new int[slotsPerGroup];
			groupStates[idx] = new int[slotsPerGroup];
			durationTable[idx] = new long[slotsPerGroup];
			blobTable[idx] = new byte[slotsPerGroup];
			int cnt = BaseIO.readByte(file);
			// -1 in idTable, byteTables and blobTable marks a slot the server did not send. The
			// empty-slot pass below relies on a negative blobTable entry.
			for (int i = 0; i < slotsPerGroup; i++) {
				CityBattleScreen.idTable[idx][i] = -1;
				CityBattleScreen.byteTables[idx][i] = -1;
				CityBattleScreen.blobTable[idx][i] = -1;
			}
			for (int i = 0; i < cnt; i++) {
				// Records past slotsPerGroup are still read field by field and thrown away, so the
				// stream stays aligned for AwardPanel.loadKeyedData and for whatever is read after
				// this group.
				if (i >= slotsPerGroup) {
					BaseIO.readByte(file);
					BaseIO.readLong(file);
					BaseIO.readByte(file);
					BaseIO.readByte(file);
					BaseIO.readInt(file);
					BaseIO.readInt(file);
					BaseIO.readLong(file);
				} else {
					CityBattleScreen.blobTable[idx][i] = BaseIO.readByte(file);
					CityBattleScreen.idTable[idx][i] = BaseIO.readLong(file);
					CityBattleScreen.byteTables[idx][i] = BaseIO.readByte(file);
					counters[idx][i] = BaseIO.readByte(file);
					counters2[idx][i] = BaseIO.readInt(file);
					groupStates[idx][i] = BaseIO.readInt(file);
					CityBattleScreen.durationTable[idx][i] = BaseIO.readLong(file);
					// The value read into groupStates only advances the stream; every loaded slot
					// starts at state 0.
					groupStates[idx][i] = 0;
					// Only the sign of the server duration is kept. The slot stores the local time
					// of this load, negated when the server value was negative.
					if (durationTable[idx][i] < 0) {
						durationTable[idx][i] = -now;
					} else {
						durationTable[idx][i] = now;
					}
				}
				AwardPanel.loadKeyedData(file);
			}
			// The build cursor is pulled back to the last loaded slot unless it pointed at an
			// unset slot before the reload. With cnt 0 it becomes -1.
			if (!blockPrompt && cnt <= BuildPage.buildCursor) {
				BuildPage.buildCursor = cnt - 1;
			}
			// each empty slot gets the lowest order number not yet used in its group
			for (int i = cnt; i < slotsPerGroup; i++) {
				if (blobTable[idx][i] < 0) {
					byte[] blob = blobTable[idx];
					byte[] buf = blobTable[idx];
					int q;
					for (q = 0; q < slotsPerGroup; q++) {
						boolean colli = false;
						for (int p = 0; p < buf.length; p++) {
							if (buf[p] >= 0 && buf[p] == q) {
								colli = true;
								break;
							}
						}
						if (!colli) {
							break;
						}
					}
					blob[i] = (byte) q;
				}
			}
		} else {
			BaseUtil.println("更新封地建筑失败：" + key);
		}

		if (slotIdx != null) {
			// This assumes slotIdx, slotKeys and slotModes hold at least 20 entries.
			for (int i = 0; i < 20; i++) {
				if (slotIdx[i] != -1) {
					resetValueSlot(slotKeys[i], slotIdx[i], slotModes[i]);
				}
			}
		}
	}

	public static String takeNextText() {
		String pending = null;
		// The pending name is handed out once and then cleared. An empty name yields null and is
		// left in place.
		if (name != null && !name.equals("")) {
			pending = name;
			name = null;
		}
		return pending;
	}

	public static byte getByteAttr(String key) {
		int slot = findKeyIndex(key);
		// -1 means the key was not found.
		if (slot >= 0) {
			return entryTypes[slot];
		}
		return -1;
	}

	public static void initSlots() {
		getCostLong = new long[maxSlots];
		collapsedFlags = new boolean[maxSlots];
		itemTypes = new int[maxSlots];
		rowIcons = new short[maxSlots];
		rowLabels = new String[maxSlots];
		itemCounts = new int[maxSlots];
		rowLevels = new int[maxSlots];
		attackLevels = new short[maxSlots];
		labelNames = new String[maxSlots];
		heightsB = new short[maxSlots];
		borderRects = new short[maxSlots];
		rowRects2 = new short[maxSlots];
		iconRect = new short[maxSlots];
		byteFlagsB = new byte[maxSlots];
		// Rows start collapsed with -1 ids and levels. Only rows backed by activeKeys are filled
		// below.
		for (int i = 0; i < maxSlots; i++) {
			collapsedFlags[i] = true;
			getCostLong[i] = -1;
			attackLevels[i] = -1;
		}

		long[] keys = activeKeys;
		short[] levels = blockedIds;
		byte[] states = flagValues;

		// blockedIds and flagValues are read in step with activeKeys and must be at least as long.
		// More keys than maxSlots overflows the row arrays.
		int size = (keys == null) ? 0 : keys.length;
		for (int idx = 0; idx < size; idx++) {
			long v = keys[idx];
			short level = levels[idx];
			byte state = states[idx];

			int ri = indexOfShort(level);
			if (ri >= 0) {
				iconRect[idx] = (short) skillRanks[ri];
				rowRects2[idx] = (short) skillLevels[ri];
			}

			collapsedFlags[idx] = false;
			getCostLong[idx] = v;

			int entry = AwardPanel.findBitIndex(0, v);
			if (entry >= 0) {
				rowLabels[idx] = AwardPanel.getStringAt(0, entry);
				itemTypes[idx] = AwardPanel.getHouseType(0, entry);
				// The hero-type override to 6 applies only to positive house types.
				if (itemTypes[idx] > 0) {
					int h = HeroIndex.getHeroesIndex(v);
					if (h >= 0 && HeroIndex.getHeroType(h) == 1) {
						itemTypes[idx] = 6;
					}
				}
				rowIcons[idx] = AwardPanel.codeAt(0, entry);
				itemCounts[idx] = AwardPanel.getE4(0, entry);
				rowLevels[idx] = AwardPanel.getPlantLevel(0, entry);
			} else {
				rowLabels[idx] = "未知将领";
			}

			attackLevels[idx] = level;
			int ti = indexOfCode(level);
			if (ti >= 0) {
				labelNames[idx] = labels[ti];
				heightsB[idx] = iconIds2[ti];
				borderRects[idx] = (short) costs[ti];
			} else {
				labelNames[idx] = "未知战法";
			}
			byteFlagsB[idx] = state;
		}
		// Row contents changed, so the availability flag is recomputed.
		refreshAvailability();
	}

	public static void handleResponse(String file) {
		// Cleared first so the wait state ends even when the code is not 6 and no message is
		// shown.
		HdRenderer.waiting = false;
		byte code = BaseIO.readByte(file);
		String msg = BaseIO.readUTF(file);
		AwardPanel.loadData(file);
		loadTasks(file);
		if (pendingAction != 1) {
			RolePanel.drawRoleStatus();
		}
		if (code == 6) {
			HdRenderer.showMessage(msg, 0);
		}
		// Reset after use so a later unrelated response does not skip drawRoleStatus.
		pendingAction = -1;
	}

	public static void applyNetData(int idx, short type) {
		// A negative index sends nothing and leaves the mode unchanged.
		if (idx >= 0) {
			sendSetShuai(idx, type, getCostLong[idx], byteFlagsB[idx] == 1);
			// The loading dialog cannot be closed or cancelled until the reply arrives.
			DrawHelper.showLoading(localize(2808, "di_联网数据载入中", null));
			DrawHelper.canClose = false;
			DrawHelper.canCancel = false;
			layoutMode = 4;
		}
	}

	public static void loadClock(String file) {
		long tempTime = BaseIO.readLong(file);
		flagEnabled = BaseIO.readBoolean(file);
		savedState = BaseIO.readByte(file);
		// The clock is anchored so that now - startTime continues the server's elapsed time.
		// Example: elapsed 5000 read at local 100000 gives startTime 95000.
		startTime = BaseUtil.getCurTime() - tempTime;
	}

	public static void loadEvents(int idx, String file) {
		long now = PageMain.getCurTime();
		int len = BaseIO.readByte(file);
		// tempFlags, subFlags and extFlags are not indexed by idx. Each call replaces them for
		// every group.
		tempFlags = new byte[len];
		typeFlags[idx] = new byte[len];
		expireTimes[idx] = new long[len];
		for (int i = 0; i < len; i++) {
			typeFlags[idx][i] = BaseIO.readByte(file);
			long dt = BaseIO.readLong(file);
			// Remaining time is turned into an absolute local deadline, so later checks compare
			// against PageMain.getCurTime().
			expireTimes[idx][i] = dt + now;
			tempFlags[i] = BaseIO.readByte(file);

		}

		len = BaseIO.readByte(file);
		subFlags = new byte[len];
		subTypes[idx] = new byte[len];
		subExpire[idx] = new long[len];
		for (int i = 0; i < len; i++) {
			subTypes[idx][i] = BaseIO.readByte(file);
			long dt = BaseIO.readLong(file);
			subExpire[idx][i] = dt + now;
			subFlags[i] = BaseIO.readByte(file);

		}

		len = BaseIO.readByte(file);
		extFlags = new byte[len];
		extTypes[idx] = new byte[len];
		extTimes[idx] = new long[len];
		for (int i = 0; i < len; i++) {
			extTypes[idx][i] = BaseIO.readByte(file);
			long dt = BaseIO.readLong(file);
			extTimes[idx][i] = dt + now;
			extFlags[i] = BaseIO.readByte(file);

		}
	}

	public static long findIdIndex(long val, int mode) {
		for (int i = 0; i < idTable.length; i++) {
			if (idTable[i] == null) continue;
			for (int j = 0; j < idTable[i].length; j++) {
				if (idTable[i][j] == val) {
					// Mode 0 returns the group's item id, any other mode the group index. -1 means
					// no group holds val.
					if (mode == 0) {
						return itemIds[i];
					} else {
						return i;
					}
				}
			}
		}
		return -1;
	}

	public static int getDataIndex(String key) {
		int idx = indexInList(key);
		if (idx >= 0) {
			return dayCounts[idx];
		}
		return -1;
	}

	public static void initLayout(int color) {
		int w = DrawHelper.scaledWidth(28 + 12);
		int h = DrawHelper.scaledHeight(24 + 16);
		rightButtonRect = new short[]{
				(short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaledWidth(-2 + 19)),
				(short) GameDialogUi.bottomY,
				(short) w, (short) h, (short) 40
		};

		labelRects = new short[]{
				(short) (GameDialogUi.panelRect[0] + 15),
				(short) GameDialogUi.bottomY,
				(short) w, (short) h, (short) 40
		};
		pressedIndex = -1;

		int sx = GameDialogUi.panelRect[0] + 3;
		int sy = GameDialogUi.panelRect[4] + 5;
		int w2 = GameDialogUi.panelRect[2] - 6;
		int h2 = GameDialogUi.panelRect[5] - 80;
		slotExtents = new short[]{
				(short) (sx + 5), (short) sy,
				(short) (w2 - 10),
				(short) h2
		};

		bottomPanelRect = new short[]{
				(short) (slotExtents[0] - 5), (short) (sy + h2 - 10),
				(short) (slotExtents[2] + 10), 85
		};
		buttonSize = new short[]{
				(short) (slotExtents[0] + 80), (short) (sy + h2 - 50),
				(short) (slotExtents[2] - 160), 40
		};
		iconRects = new short[]{
				(short) (sx + 70),
				(short) (sy + 10),
				120,
				35
		};

		buttonRects4 = new short[]{
				(short) LayoutMath.alignX(sx, w2, -70, 120),
				(short) (sy + 10),
				120,
				35
		};

		layoutMode2 = color;

		amount = 1;
		// A rate of 0 throws ArithmeticException. Example: rate 4 gives amount 25. Any color other
		// than 0 or 1 keeps 1.
		if (color == 1)
			amount = 100 / exchangeRateB;
		else if (color == 0)
			amount = 100 / exchangeRateA;
		percent = amount;
	}

	public static void sendUseItem(int id, int count) {
		BaseIO.openDos("reqUseItem");
		BaseIO.writeShort("reqUseItem", (short) id);
		// The count field is sent only from version 1430000 on, so the packet size depends on the
		// client version.
		if (getVersionNum() >= 1430000) {
			BaseIO.writeShort("reqUseItem", (short) count);
		}
		TextUtil2.send("reqUseItem", "reqUseItem", (short) 12612);
	}

	public static void layoutItems(String key) {
		int t = indexOfName(key);
		if (t < 0) return;
		// A non-zero first offset means this row is already laid out, so the work runs once per
		// row.
		if (offsets[t][0] != 0) return;
		int cnt = countPageSlots(key);
		int start = slotCoords[t][0];
		int iconW = BaseRes.getResWidth(addButtonRect[slotTypes[t]][1], 0);
		BaseRes.getResHeight(addButtonRect[slotTypes[t]][1], 0);
		if (rowKinds[t] == 37) {
			iconW = BaseRes.getResWidth(8527, 0);
			BaseRes.getResHeight(8527, 0);
		}
		// Cells start right after the add-button icon. Example: start 10, icon 30, cell widths 40
		// and 50 give offsets 40 and 80. offsets[t] must hold at least cnt entries.
		int px = start + iconW;
		for (int i = 0; i < cnt; i++) {
			int w = getCellWidth(t, i);
			offsets[t][i] = (short) (px + 0);
			px = px + 0 + w;
		}
	}

}
