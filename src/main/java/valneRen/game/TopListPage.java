package valneRen.game;

import valneRen.game.RequestSender;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameData.GameUtil;

public class TopListPage {

	public static int generalSecondCount;
	public static long[][] countryTopIds;
	public static int generalScroll;
	public static String[][] countryTopNames;
	public static String[][] cardTitles;
	public static int countryIndex;
	public static byte[] cardFlags;
	public static int countryTab;
	public static short[] countryTopShorts;
	public static short[] cardSlots;
	public static int countryScroll;
	public static int[] cardCounts;
	public static int[] cardRanks;
	public static byte[] cardStates;
	public static short[][] pageRanges;
	public static int corpsIndex;
	public static long[][] cardScores;
	public static int selectedRow2;
	public static String[][] cardLabels;
	public static int armyRowCount;
	public static long[][] cardValues;
	public static int armyTab;
	public static short[] horizontalRange;
	public static int corpsScroll;
	public static String[] ownerNames;
	public static long[] cardTimes;
	public static short detailFirstId;
	public static long myRank;
	public static short detailSecondId;
	public static short[] internalTopValues;
	public static int detailIndex;
	public static String[] internalTopNames;
	public static boolean detailLoading;
	public static long[] cardSeeds;
	public static String detailText;
	public static long internalTopTotal;
	public static short[] detailValues;
	public static int detailScroll;
	public static int detailCount;
	public static short[] topIds;
	public static short[] internalKeys;
	public static short[] topValues;
	public static int internalIndex;
	public static int topIndex;
	public static int internalScroll;
	public static int topCount;
	public static byte topState;
	public static short[][] ggzjTopValues;
	public static short[] topParams;
	public static String[][] ggzjTopNames;
	public static int topOffset;
	public static long[][] ggzjTopScores;
	public static int[] ggzjTopInts;
	public static int[] tabX;
	public static long[] ggzjTopTotals;
	public static int[] tabY;
	public static short[][] armyIconSizes;
	public static int[] tabWidths;
	public static long[][] armyTopIdList;
	public static int[] tabHeights;
	public static String[][] armyTopNames;
	public static byte[][] armyTopBytes;
	public static short[][] armyTopShorts;
	public static int roleTab;
	public static short[][] armyTopShorts2;
	public static int roleIndex;
	public static byte[][] armyTopBytes2;
	public static boolean[][] armyTopFlags;
	public static int roleScroll;
	public static short[][] battleCounts;
	public static short[][] cityCounts;
	public static int roleTotal;
	public static short[][] entrySizes;
	public static short[][] entryGroups;
	public static short[] generalKeys;
	public static short[][] entryRanks;
	public static short[] armyTopExtraShorts;
	public static int generalTab;
	public static byte[] armyTopExtraBytes;
	public static int generalIndex;
	public static short[][] countryDetailShorts3;
	public static int generalFirstCount;
	public static int[] countryDetailIds;
	public static final short[][] tabIconPairs;
	public static int roleRowHeight;
	public static String roleListName;
	public static int generalRowHeight;
	public static int rolePage;
	public static boolean[] roleLoading;
	public static String generalListName;
	public static boolean[] generalLoading;
	public static String countryListName;
	public static boolean[] countryLoading;
	public static String[] countryTitles;
	public static String corpsListName;
	public static boolean[] checkedFlags;
	public static String countryDetailName;
	public static String internalListName;
	public static String ggzjListName;
	public static boolean internalLoading;
	public static boolean ggzjLoading;

	static {
		int scaled = BaseUtil.getScreenW() * 3 / 240;
		tabIconPairs = new short[][] { { 2363, 2362 }, { 2164, 2163 }, { 2351, 2350 }, { 2168, 2167 },
				{ 12302, 12302 }, { 13138, 13138 } };
		// The row height is the font height plus 10 pixels, e.g. a 16-pixel font gives 26-pixel
		// rows.
		roleRowHeight = BasePaint.getFontHeight() + 10;
		roleListName = "roletopfamous";
		generalRowHeight = BasePaint.getFontHeight() + 10;
		rolePage = 1;
		// One loading flag per tab, four tabs; the handlers above index these with the received
		// tab number.
		roleLoading = new boolean[] { false, false, false, false };
		generalListName = "StringGenralTop";
		generalLoading = new boolean[] { false, false, false, false };
		countryListName = "countrytop";
		countryLoading = new boolean[] { false, false, false, false };
		countryTitles = new String[] { GameUtil.getText(1888, "di_\u6807\u9898\u5c0f\u56fd", null),
				GameUtil.getText(1889, "di_\u6807\u9898\u5019\u56fd", null),
				GameUtil.getText(327, "di_\u516c\u56fd", null),
				GameUtil.getText(328, "di_\u738b\u56fd", null),
				GameUtil.getText(1890, "di_\u6807\u9898\u5e1d\u56fd", null) };
		corpsListName = "armyquetop";
		checkedFlags = new boolean[] { false, false };
		countryDetailName = "countrydetail";
		internalListName = "Internaltopfamous";
		ggzjListName = "ggzjtopfamous";
		internalLoading = false;
		ggzjLoading = false;
	}

	/**
	 * The tab index is sent as a single byte and the second argument is truncated to a short; the
	 * trailing short is the code for this request.
	 */
	public static void requestCountryTitle(int tabIndex, int randomIndex) {
		BaseIO.openDos("reqCountryRankList");
		BaseIO.writeByte("reqCountryRankList", (byte) tabIndex);
		RequestSender.sendRequest("reqCountryRankList", (short) randomIndex, "reqCountryRankList",
				"reqCountryRankList", (short) 4468);
	}

	public static void requestGeneralTopList(int listIndex, int randomIndex) {
		BaseIO.openDos("reqGeneralRankList");
		BaseIO.writeByte("reqGeneralRankList", (byte) listIndex);
		RequestSender.sendRequest("reqGeneralRankList", (short) randomIndex, "reqGeneralRankList",
				"reqGeneralRankList", (short) 4466);
	}

	public static void requestCountryLeaderTop(int listIndex, int randomIndex) {
		BaseIO.openDos("reqRoleRankList");
		BaseIO.writeByte("reqRoleRankList", (byte) listIndex);
		RequestSender.sendRequest("reqRoleRankList", (short) randomIndex, "reqRoleRankList",
				"reqRoleRankList", (short) 4464);
	}

	public static void requestBattleTopList(int listIndex, int randomIndex) {
		BaseIO.openDos("reqCountryCorpsRankList");
		BaseIO.writeByte("reqCountryCorpsRankList", (byte) listIndex);
		RequestSender.sendRequest("reqCountryCorpsRankList", (short) randomIndex, "reqCountryCorpsRankList",
				"reqCountryCorpsRankList", (short) 4470);
	}

	/**
	 * Fields are read in the exact order the server writes them, so reordering any read here
	 * desynchronizes every later field of the packet.
	 */
	public static void hndTerritoryTopList(String value) {
		// Per-index storage is created once, on the first packet, and kept for both pages
		// afterwards.
		if (pageRanges == null) {
			pageRanges = new short[2][];
			cardScores = new long[2][];
			cardLabels = new String[2][];
			cardValues = new long[2][];
		}

		byte index = BaseIO.readByte(value);
		// An index outside the two slots drops the packet before anything is stored.
		if (index < 0 || index >= pageRanges.length) {
			return;
		}
		// The range pair is stored before the size check, so a negative size still replaces it
		// while keeping the old rows.
		pageRanges[index] = new short[] { BaseIO.readShort(value),
				BaseIO.readShort(value) };
		// The size is a signed byte, so at most 127 rows are accepted; zero gives empty arrays.
		byte listSize = BaseIO.readByte(value);
		if (listSize < 0) {
			return;
		}

		cardScores[index] = new long[listSize];
		cardLabels[index] = new String[listSize];
		cardValues[index] = new long[listSize];
		for (int i = 0; i < listSize; i++) {
			cardScores[index][i] = BaseIO.readLong(value);
			cardLabels[index][i] = BaseIO.readUTF(value);
			cardValues[index][i] = BaseIO.readLong(value);
		}

		if (index == 0) {
			armyRowCount = listSize;
		} else if (index == 1) {
			armyTab = listSize;
		}

		// A negative selection clears flag 0 instead of indexing below the array.
		int index_tab = selectedRow2 < 0 ? 0 : selectedRow2;
		checkedFlags[index_tab] = false;
		// Only the page currently selected is rebuilt; the other keeps its data until it is shown.
		if (selectedRow2 == index) {
			if (index == 0) {
				refreshCorpsFirstList();
			} else if (index == 1) {
				refreshCorpsSecondList();
			}
		}
	}

	public static void requestCountryLeaderTopList(int listIndex, int randomIndex) {
		BaseIO.openDos("reqRankList_ggzj");
		BaseIO.writeByte("reqRankList_ggzj", (byte) listIndex);
		RequestSender.sendRequest("reqRankList_ggzj", (short) randomIndex, "reqRankList_ggzj",
				"reqRankList_ggzj", (short) 4472);
	}

	public static void hndCountryLeaderTopList(String value) {
		if (countryDetailShorts3 == null) {
			countryDetailShorts3 = new short[4][];
			countryTopIds = new long[4][];
			countryTopNames = new String[4][];
			cardTitles = new String[4][];
			countryDetailIds = new int[4];
		}

		byte index = BaseIO.readByte(value);
		// The index must fit both the storage and the loading flags, because the flag is cleared
		// at the end.
		if (index < 0 || index >= countryDetailShorts3.length || index >= countryLoading.length) {
			return;
		}
		countryDetailShorts3[index] = new short[] { BaseIO.readShort(value),
				BaseIO.readShort(value) };
		byte s_len = BaseIO.readByte(value);
		if (s_len < 0) {
			return;
		}
		countryTopIds[index] = new long[s_len];
		countryTopNames[index] = new String[s_len];
		cardTitles[index] = new String[s_len];

		// These per-field arrays are shared by all indices, so each one is replaced only when a
		// packet for its own index arrives.
		if (index == 0) {
			cardFlags = new byte[s_len];
			countryTopShorts = new short[s_len];
		} else if (index == 1) {
			cardSlots = new short[s_len];
		} else if (index == 2) {
			cardCounts = new int[s_len];
		} else if (index == 3) {
			cardRanks = new int[s_len];
			cardStates = new byte[s_len];
		}

		// This int sits between the size and the rows in the stream, so it is read before the
		// loop.
		countryDetailIds[index] = BaseIO.readInt(value);

		for (int i = 0; i < s_len; i++) {
			countryTopIds[index][i] = BaseIO.readLong(value);
			countryTopNames[index][i] = BaseIO.readUTF(value);
			cardTitles[index][i] = BaseIO.readUTF(value);

			// Each row carries extra fields after the three common ones: index 0 a byte then a
			// short, 1 a short, 2 an int, 3 an int then a byte.
			if (index == 0) {
				cardFlags[i] = BaseIO.readByte(value);
				countryTopShorts[i] = BaseIO.readShort(value);
			} else if (index == 1) {
				cardSlots[i] = BaseIO.readShort(value);
			} else if (index == 2) {
				cardCounts[i] = BaseIO.readInt(value);
			} else if (index == 3) {
				cardRanks[i] = BaseIO.readInt(value);
				cardStates[i] = BaseIO.readByte(value);
			}
		}

		countryLoading[index] = false;

		// Redraw only when the tab on screen is the one that was updated.
		if (countryTab == index) {
			drawSubList();
		}
	}

	public static void requestArmyTopList(int listIndex, int randomIndex) {
		BaseIO.openDos("reqInternalRankList");
		BaseIO.writeByte("reqInternalRankList", (byte) listIndex);
		RequestSender.sendRequest("reqInternalRankList", (short) randomIndex, "reqInternalRankList",
				"reqInternalRankList", (short) 4471);
	}

	public static void hndArmyTopList(String value) {
		if (armyIconSizes == null) {
			armyIconSizes = new short[2][];
			armyTopIdList = new long[2][];
			armyTopNames = new String[2][];
			armyTopBytes = new byte[2][];
			armyTopShorts = new short[2][];
			armyTopShorts2 = new short[2][];
			armyTopBytes2 = new byte[2][];
			armyTopFlags = new boolean[2][];
			battleCounts = new short[2][];
			cityCounts = new short[2][];
			entrySizes = new short[2][];
			entryRanks = new short[2][];
			entryGroups = new short[2][];
		}

		byte index = BaseIO.readByte(value);
		if (index < 0 || index >= armyIconSizes.length || index >= generalLoading.length) {
			return;
		}
		armyIconSizes[index] = new short[] { BaseIO.readShort(value),
				BaseIO.readShort(value) };
		byte listSize = BaseIO.readByte(value);
		if (listSize < 0) {
			return;
		}

		armyTopIdList[index] = new long[listSize];
		armyTopNames[index] = new String[listSize];
		armyTopBytes[index] = new byte[listSize];
		armyTopShorts[index] = new short[listSize];
		armyTopShorts2[index] = new short[listSize];
		armyTopBytes2[index] = new byte[listSize];
		armyTopFlags[index] = new boolean[listSize];
		battleCounts[index] = new short[listSize];
		cityCounts[index] = new short[listSize];
		entrySizes[index] = new short[listSize];
		entryRanks[index] = new short[listSize];
		entryGroups[index] = new short[listSize];

		// Index 0 never touches the shared extra arrays; any other index replaces them.
		if (index != 0) {
			armyTopExtraShorts = new short[listSize];
			armyTopExtraBytes = new byte[listSize];
		}

		for (int i = 0; i < listSize; i++) {
			armyTopIdList[index][i] = BaseIO.readLong(value);
			armyTopNames[index][i] = BaseIO.readUTF(value);
			armyTopShorts[index][i] = BaseIO.readShort(value);
			armyTopBytes[index][i] = BaseIO.readByte(value);
			armyTopShorts2[index][i] = BaseIO.readShort(value);
			armyTopBytes2[index][i] = BaseIO.readByte(value);
			armyTopFlags[index][i] = BaseIO.readBoolean(value);

			// Both branches read the five counts in the same order, with groups read before ranks;
			// other indices first read one extra short and byte.
			if (index == 0) {
				battleCounts[index][i] = BaseIO.readShort(value);
				cityCounts[index][i] = BaseIO.readShort(value);
				entrySizes[index][i] = BaseIO.readShort(value);
				entryGroups[index][i] = BaseIO.readShort(value);
				entryRanks[index][i] = BaseIO.readShort(value);
			} else {
				armyTopExtraShorts[i] = BaseIO.readShort(value);
				armyTopExtraBytes[i] = BaseIO.readByte(value);
				battleCounts[index][i] = BaseIO.readShort(value);
				cityCounts[index][i] = BaseIO.readShort(value);
				entrySizes[index][i] = BaseIO.readShort(value);
				entryGroups[index][i] = BaseIO.readShort(value);
				entryRanks[index][i] = BaseIO.readShort(value);
			}
		}

		// The row count for the page is saved before the redraw below, which uses it.
		if (index == 0) {
			generalFirstCount = listSize;
		} else if (index == 1) {
			generalSecondCount = listSize;
		}

		if (generalTab == index) {
			if (index == 0) {
				drawEntryList();
			} else if (index == 1) {
				// rebuild the list with one row per entry
				GameUtil.resetList(generalListName);
				for (int i = 0, len = generalSecondCount; i < len; i++) {
					GameUtil.addListRow(generalListName, generalRowHeight);
				}
				GameUtil.setListSelected(generalListName, 0);
			}
		}

		// The loading flag is cleared after the redraw, so the list is rebuilt before the page
		// stops waiting.
		generalLoading[index] = false;
	}

	public static void hndGeneralTopList(String value) {
		if (horizontalRange == null) {
			horizontalRange = new short[0];
			ownerNames = new String[0];
			cardTimes = new long[0];
			myRank = 0;
		}

		// This index is not range-checked; it only decides whether rows are read.
		byte index = BaseIO.readByte(value);
		horizontalRange = new short[] { BaseIO.readShort(value),
				BaseIO.readShort(value) };
		byte listSize = BaseIO.readByte(value);
		if (listSize < 0) {
			return;
		}

		// For any index other than 0 the arrays keep the new length but hold nulls and zeros,
		// since no rows are read.
		ownerNames = new String[listSize];
		cardTimes = new long[listSize];

		if (index == 0) {
			// first long of the packet is skipped
			BaseIO.readLong(value);
			myRank = BaseIO.readLong(value);
			for (int i = 0; i < listSize; i++) {
				ownerNames[i] = BaseIO.readUTF(value);
				cardTimes[i] = BaseIO.readLong(value);
			}
		}
		// This packet refreshes the internal list and clears that list's loading flag.
		refreshInternalList();
		internalLoading = false;
	}

	public static void hndCountryLeaderTop(String value) {
		if (ggzjTopValues == null) {
			ggzjTopValues = new short[4][];
			ggzjTopNames = new String[4][];
			ggzjTopScores = new long[4][];
			ggzjTopInts = new int[4];
			ggzjTopTotals = new long[4];
		}

		byte index = BaseIO.readByte(value);
		if (index < 0 || index >= ggzjTopValues.length || index >= roleLoading.length) {
			return;
		}
		ggzjTopValues[index] = new short[] { BaseIO.readShort(value),
				BaseIO.readShort(value) };
		byte listSize = BaseIO.readByte(value);
		if (listSize < 0) {
			return;
		}

		// The total and the int come before the rows and are read even when the size is zero.
		ggzjTopTotals[index] = BaseIO.readLong(value);
		ggzjTopInts[index] = BaseIO.readInt(value);
		ggzjTopNames[index] = new String[listSize];
		ggzjTopScores[index] = new long[listSize];

		for (int i = 0; i < listSize; i++) {
			ggzjTopNames[index][i] = BaseIO.readUTF(value);
			ggzjTopScores[index][i] = BaseIO.readLong(value);
		}

		// Rebuild only when this tab is on screen; the flag is cleared regardless.
		if (roleTab == index) {
			refreshRoleList();
		}

		roleLoading[index] = false;
	}

	/**
	 * Same layout as the general list packet: a range pair, a signed-byte size, then for index 0
	 * two longs and name/value rows.
	 */
	public static void hndBattleTopList(String value) {
		if (internalTopValues == null) {
			internalTopValues = new short[0];
			internalTopNames = new String[0];
			cardSeeds = new long[0];
			internalTopTotal = 0;
		}

		byte index = BaseIO.readByte(value);
		internalTopValues = new short[] { BaseIO.readShort(value),
				BaseIO.readShort(value) };
		byte listSize = BaseIO.readByte(value);
		if (listSize < 0) {
			return;
		}

		internalTopNames = new String[listSize];
		cardSeeds = new long[listSize];

		// Rows are read only for index 0; other indices leave nulls and zeros in arrays of the
		// received length.
		if (index == 0) {
			// first long of the packet is skipped
			BaseIO.readLong(value);
			internalTopTotal = BaseIO.readLong(value);
			for (int i = 0; i < listSize; i++) {
				internalTopNames[i] = BaseIO.readUTF(value);
				cardSeeds[i] = BaseIO.readLong(value);
			}
		}

		// This packet refreshes the ggzj list and clears that list's loading flag.
		refreshGgzjList();
		ggzjLoading = false;
	}

}
