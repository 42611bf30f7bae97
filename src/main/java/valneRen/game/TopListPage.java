/*
 * Runs a six-tab ranking page. The request methods write a sub-tab byte into the stream named by
 * their request key, then send it with a page number and a numeric code. The hnd methods read the
 * replies into per-sub-tab arrays of page info {page count, current page} and row fields, clear
 * the tab's request flag and rebuild the list on screen. update handles one frame of input by
 * state and selected top tab, and render, through drawTopList2, draws the matching view. Many
 * fields are second names for the same arrays and flags, set in the static initializer and the
 * reply handlers, and initLayout must run before the first frame.
 */
package valneRen.game;

import valneRen.game.RequestSender;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameData.GameUtil;
import app.ui.CityBattleScreen;
import general.GeneralData.JobText;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scroll.BasePaintEx;
import ui.UiManager;
import valneRen.PageMain;
import valneRen.data.ArmyData.ButtonPanel;
import valneRen.data.CountryData;
import valneRen.data.DrawUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.gameHD.RolePanel;
import layout.AlignUtil;
import valneRen.data.DrawMath;

import valneRen.data.ArmyData;
/**
 * All of the page's state is static, so one ranking page exists at a time, and the input, reply
 * and drawing methods share it through the field names below.
 */
public class TopListPage {




	/**
	 * Row count of the last page hndArmyTopList read for general sub-tab 1; the rebuild that
	 * follows that reply adds this many rows at generalRowHeight.
	 */
	public static int generalSecondCount;
	/**
	 * First long of each row, per country sub-tab (four of them), filled by
	 * hndCountryLeaderTopList. Read as cardIds, it is compared with RoleData.sessionId to spot the
	 * player's own country and is otherwise sent as the country to look up.
	 */
	public static long[][] countryTopIds;
	public static int generalScroll;
	/**
	 * Row names per country sub-tab; the country view draws them as cardNames, and showCountryPage
	 * counts the rows to build from them as countryData.
	 */
	public static String[][] countryTopNames;
	/**
	 * Second string of each country row; drawTopList passes it to CityMap.findCountryId to pick
	 * the flag image drawn on the row.
	 */
	public static String[][] cardTitles;
	public static int countryIndex;
	/**
	 * One byte per row, read only for country sub-tab 0; drawTopList uses it as the index into
	 * countryNames for the name shown in brackets after the row's own name.
	 */
	public static byte[] cardFlags;
	/**
	 * Country sub-tab on screen. The tab-2 layout sets it to -1, so the first input frame maps it
	 * to 0 and loads or shows that sub-tab's page.
	 */
	public static int countryTab;
	/**
	 * One short per row of country sub-tab 0; the country view reads it as cardLevels and draws it
	 * after the city-count label.
	 */
	public static short[] countryTopShorts;
	/**
	 * One short per row of country sub-tab 1, drawn after localized label 1892.
	 */
	public static short[] cardSlots;
	public static int countryScroll;
	/**
	 * One int per row of country sub-tab 2, drawn after the member label 1895.
	 */
	public static int[] cardCounts;
	/**
	 * Country sub-tab 3 carries an int and a byte per row, which the country view draws as the
	 * wins count and, with a percent sign, the win rate.
	 */
	public static int[] cardRanks;
	public static byte[] cardStates;
	/**
	 * Corps page info per sub-tab (two): {page count, current page}, filled by hndTerritoryTopList
	 * and read as tab3Pages and meritPages. handleListAction allows a previous page while the
	 * current one exceeds 1 and a next page while it differs from the count.
	 */
	public static short[][] pageRanges;
	public static int corpsIndex;
	/**
	 * First long of each corps row; handleListAction reads it as corpsIds and sends it to
	 * CountryPage.requestCountryCorpInfo.
	 */
	public static long[][] cardScores;
	/**
	 * Corps sub-tab on screen, 0 or 1. initLayout sets -1, and the tab-3 layout sets it from the
	 * value the sub-tab bar shows.
	 */
	public static int selectedRow2;
	/**
	 * Corps row names per sub-tab. A null entry tells handleHorizolTopList that the sub-tab has no
	 * rows yet and its first page must be asked for.
	 */
	public static String[][] cardLabels;
	/**
	 * Row count of corps sub-tab 0's last page; drawArmyList adds this many rows to the corps
	 * list.
	 */
	public static int armyRowCount;
	/**
	 * Second long of each corps row, drawn as the merit score. The detail card in render state 5
	 * reads cardValues[selectedRow2][category2].
	 */
	public static long[][] cardValues;
	/**
	 * General sub-tab that handleEntryAction works on; openGeneralEntry copies it from generalTab
	 * before each action.
	 */
	public static int armyTab;
	/**
	 * Page info {page count, current page} of the internal tab's list, replaced as a whole on each
	 * hndGeneralTopList reply.
	 */
	public static short[] horizontalRange;
	public static int corpsScroll;
	/**
	 * Names of the internal tab's rows; the internal tab's row action compares the selected one
	 * with RoleData.name to tell the player's own row from another lord's.
	 */
	public static String[] ownerNames;
	/**
	 * Values of the internal tab's rows, drawn as plain numbers. Its length is the row count
	 * drawWorldList builds, and while it is null handleInternalTopList asks for page 1.
	 */
	public static long[] cardTimes;
	public static short detailFirstId;
	/**
	 * Own rank on the internal tab, the second long of a sub-tab-0 reply; drawRankList2 appends it
	 * to the header label.
	 */
	public static long myRank;
	public static short detailSecondId;
	public static short[] internalTopValues;
	public static int detailIndex;
	public static String[] internalTopNames;
	public static boolean detailLoading;
	public static long[] cardSeeds;
	public static String detailText;
	/**
	 * Own rank on the clear-time tab, read by hndBattleTopList; drawTopList3 shows it, or the
	 * label with a fixed text in its place when it is 0.
	 */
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
	/**
	 * Role page info per sub-tab (four): {page count, current page}, filled by hndCountryLeaderTop
	 * and read as rolePages, rankPages and rolePageInfo. clearAll nulls it so the next reply makes
	 * new arrays.
	 */
	public static short[][] ggzjTopValues;
	public static short[] topParams;
	/**
	 * Role row names per sub-tab. drawTitle adds one row per name, and the rank list's row action
	 * compares the selected name with RoleData.name.
	 */
	public static String[][] ggzjTopNames;
	public static int topOffset;
	/**
	 * Role row scores per sub-tab, read as roleData, rankScores and roleValues. showRolePage
	 * counts the rows to build by its length, and the role view prints the value after each name.
	 */
	public static long[][] ggzjTopScores;
	/**
	 * Own rank per role sub-tab, the int read just before the rows; the role view appends it, as
	 * myRanks, to the sub-tab's 'my rank' label.
	 */
	public static int[] ggzjTopInts;
	public static int[] tabX;
	/**
	 * A long per role sub-tab, read before the own rank and kept as rankTotals.
	 */
	public static long[] ggzjTopTotals;
	public static int[] tabY;
	/**
	 * General page info per sub-tab (two): {page count, current page}, read as generalPages and
	 * generalPageInfo. clearAll nulls it, so hndArmyTopList makes all thirteen general arrays
	 * again on its next reply.
	 */
	public static short[][] armyIconSizes;
	public static int[] tabWidths;
	/**
	 * General ids per sub-tab; the general view builds the name of a general's halo sprite from
	 * its id.
	 */
	public static long[][] armyTopIdList;
	public static int[] tabHeights;
	public static String[][] armyTopNames;
	/**
	 * Per general: the level byte, read as generalLevels and passed third to
	 * GeneralPanel.setState.
	 */
	public static byte[][] armyTopBytes;
	/**
	 * Per general: the halo id, read as generalHaloIds; a value above 0 that GameDialogUi.resIdFor
	 * maps to a resource above 0 draws a halo sprite over the portrait.
	 */
	public static short[][] armyTopShorts;
	public static int roleTab;
	/**
	 * Per general: the portrait id, read as generalHeads, turned into an image by
	 * DrawHelper.getHeadResId and passed last to GeneralPanel.setState.
	 */
	public static short[][] armyTopShorts2;
	public static int roleIndex;
	/**
	 * Per general: the job byte, read as generalJobs and drawn through JobText.getJobName.
	 */
	public static byte[][] armyTopBytes2;
	/**
	 * Per general: a boolean read after the job and passed to GeneralPanel.setState.
	 */
	public static boolean[][] armyTopFlags;
	public static int roleScroll;
	/**
	 * battleCounts, cityCounts and entrySizes are the first three stats read for a general row;
	 * the general view draws them, as generalStatsFirst, Second and Third, in that order.
	 */
	public static short[][] battleCounts;
	public static short[][] cityCounts;
	public static int roleTotal;
	public static short[][] entrySizes;
	/**
	 * entryGroups is the fourth stat read and entryRanks the fifth. GeneralPanel.setState gets
	 * entryGroups first, then the three drawn stats, then entryRanks.
	 */
	public static short[][] entryGroups;
	public static short[] generalKeys;
	public static short[][] entryRanks;
	/**
	 * Wins and win rate of the rows of a general sub-tab other than 0, read as generalWins and
	 * generalWinRates. Unlike the other general arrays these hold one page, not one per sub-tab.
	 */
	public static short[] armyTopExtraShorts;
	public static int generalTab;
	public static byte[] armyTopExtraBytes;
	public static int generalIndex;
	/**
	 * Country page info per sub-tab (four): {page count, current page}. The page box reads it as
	 * countryPages; handleDetailAction and drawTopList read it under this name.
	 */
	public static short[][] countryDetailShorts3;
	public static int generalFirstCount;
	/**
	 * Own country rank per sub-tab, the int read before the rows; drawTopList appends it to its
	 * rank label.
	 */
	public static int[] countryDetailIds;
	/**
	 * One icon pair for each of the six top tabs, in the order initLayout adds them to the top
	 * bar.
	 */
	public static final short[][] tabIconPairs;
	public static int roleRowHeight;
	/**
	 * List key of the role tab. The static initializer gives the same string to roleListKey, title
	 * and rankListName, so drawTitle, showRolePage and the rank actions clear and fill one list.
	 */
	public static String roleListName;
	public static int generalRowHeight;
	public static int rolePage;
	/**
	 * Request-out flag per role sub-tab. It is set when a page is asked for and cleared by
	 * hndCountryLeaderTop once the page is read; while set, the page buttons and the page box do
	 * not ask again.
	 */
	public static boolean[] roleLoading;
	public static String generalListName;
	/**
	 * Request-out flag per general sub-tab, set by the general tab's requests and cleared by
	 * hndArmyTopList after a full read.
	 */
	public static boolean[] generalLoading;
	public static String countryListName;
	/**
	 * Request-out flag per country sub-tab, set by the country tab's requests and cleared by
	 * hndCountryLeaderTopList after a full read.
	 */
	public static boolean[] countryLoading;
	public static String[] countryTitles;
	public static String corpsListName;
	/**
	 * Request-out flag per corps sub-tab, cleared by hndTerritoryTopList; the corps code also
	 * reads it as tab3Requested, corpsPageLoading and meritLoading.
	 */
	public static boolean[] checkedFlags;
	public static String countryDetailName;
	public static String internalListName;
	public static String ggzjListName;
	/**
	 * internalLoading and ggzjLoading are cleared by hndGeneralTopList and hndBattleTopList; the
	 * internal and clear-time input code waits on internalLoaded and busy.
	 */
	public static boolean internalLoading;
	public static boolean ggzjLoading;

	static {
		int scaled = BaseUtil.getScreenW() * 3 / 240;
		tabIconPairs = new short[][] { { 2363, 2362 }, { 2164, 2163 }, { 2351, 2350 }, { 2168, 2167 },
				{ 12302, 12302 }, { 13138, 13138 } };
		// Rows are one font height plus 10 pixels, so a 16-pixel font gives 26-pixel rows.
		roleRowHeight = BasePaint.getFontHeight() + 10;
		roleListName = "roletopfamous";
		generalRowHeight = BasePaint.getFontHeight() + 10;
		rolePage = 1;
		roleLoading = new boolean[] { false, false, false, false };
		generalListName = "StringGenralTop";
		generalLoading = new boolean[] { false, false, false, false };
		countryListName = "countrytop";
		countryLoading = new boolean[] { false, false, false, false };
		countryTitles = new String[] { app.ui.CityBattleScreen.localize(1888, "di_\u6807\u9898\u5c0f\u56fd", null),
				app.ui.CityBattleScreen.localize(1889, "di_\u6807\u9898\u5019\u56fd", null),
				app.ui.CityBattleScreen.localize(327, "di_\u516c\u56fd", null),
				app.ui.CityBattleScreen.localize(328, "di_\u738b\u56fd", null),
				app.ui.CityBattleScreen.localize(1890, "di_\u6807\u9898\u5e1d\u56fd", null) };
		corpsListName = "armyquetop";
		checkedFlags = new boolean[] { false, false };
		countryDetailName = "countrydetail";
		internalListName = "Internaltopfamous";
		ggzjListName = "ggzjtopfamous";
		internalLoading = false;
		ggzjLoading = false;
		// The tab code reads the same list names and request flags under other names: each one
		// is given the list and flag array its reply handler fills and clears.
		roleListKey = roleListName;
		// title is the list drawTitle clears and fills, which is the role tab's list.
		title = roleListName;
		roleRequested = roleLoading;
		rankListName = roleListName;
		rankRequesting = roleLoading;
		generalListKey = generalListName;
		// drawEntryList and handleEntryAction use armyListKey, so they clear and fill the general
		// tab's list.
		armyListKey = generalListName;
		generalRequested = generalLoading;
		// handleEntryAction checks corpsLoaded, which is the general tab's request flags.
		corpsLoaded = generalLoading;
		countryListKey = countryListName;
		// handleDetailAction, drawSubList and drawTopList use countryListId, the same string as
		// countryListKey.
		countryListId = countryListName;
		countryRequested = countryLoading;
		countryDetailLoaded = countryLoading;
		// the page box's jump waits on the tab of ggzjTopValues, which hndCountryLeaderTop fills and clears
		countryLoaded = roleLoading;
		// The corps tab's list and request flags, under the names handleHorizolTopList,
		// handleListAction, drawMeritList and the tab-3 layout use.
		tab3ListKey = corpsListName;
		rankKey = corpsListName;
		tab3Requested = checkedFlags;
		corpsPageLoading = checkedFlags;
		// The internal tab (4) fills the list under internalKey and the clear-time tab (5) the
		// list under armyKey.
		internalKey = internalListName;
		armyKey = ggzjListName;
		memberListName = ggzjListName;
		// drawMeritList draws the corps list and reads its request flags under meritListName and
		// meritLoading.
		meritListName = corpsListName;
		roleRequesting = roleLoading;
		generalRequesting = generalLoading;
		meritLoading = checkedFlags;
	}

	/**
	 * Asks for a page of a country sub-tab: the byte written is the sub-tab, and randomIndex,
	 * which callers pass as the page number, goes out as a short with code 4468. The country tab
	 * then waits on countryLoading, which hndCountryLeaderTopList clears.
	 */
	public static void requestCountryTitle(int tabIndex, int randomIndex) {
		BaseIO.openDos("reqCountryRankList");
		BaseIO.writeByte("reqCountryRankList", (byte) tabIndex);
		// The cast to short keeps the low 16 bits, so a page number above 32767 would go out
		// negative.
		RequestSender.sendRequest("reqCountryRankList", (short) randomIndex, "reqCountryRankList",
				"reqCountryRankList", (short) 4468);
	}

	/**
	 * Asks for a page of a general sub-tab with code 4466; the general tab then waits on
	 * generalLoading, which hndArmyTopList clears.
	 */
	public static void requestGeneralTopList(int listIndex, int randomIndex) {
		BaseIO.openDos("reqGeneralRankList");
		BaseIO.writeByte("reqGeneralRankList", (byte) listIndex);
		RequestSender.sendRequest("reqGeneralRankList", (short) randomIndex, "reqGeneralRankList",
				"reqGeneralRankList", (short) 4466);
	}

	/**
	 * Asks for a page of a role sub-tab with code 4464; the role tab then waits on roleLoading,
	 * which hndCountryLeaderTop clears.
	 */
	public static void requestCountryLeaderTop(int listIndex, int randomIndex) {
		BaseIO.openDos("reqRoleRankList");
		BaseIO.writeByte("reqRoleRankList", (byte) listIndex);
		RequestSender.sendRequest("reqRoleRankList", (short) randomIndex, "reqRoleRankList",
				"reqRoleRankList", (short) 4464);
	}

	/**
	 * Asks for a page of a corps sub-tab with code 4470; the corps tab then waits on checkedFlags,
	 * which hndTerritoryTopList clears.
	 */
	public static void requestBattleTopList(int listIndex, int randomIndex) {
		BaseIO.openDos("reqCountryCorpsRankList");
		BaseIO.writeByte("reqCountryCorpsRankList", (byte) listIndex);
		RequestSender.sendRequest("reqCountryCorpsRankList", (short) randomIndex, "reqCountryCorpsRankList",
				"reqCountryCorpsRankList", (short) 4470);
	}

	/**
	 * Reads a corps page: a sub-tab byte, the page count and current page, a row count byte, then
	 * per row a long id, a name and a long score. A sub-tab outside 0..1 is dropped before
	 * anything is stored; a negative row count returns after the page info is stored and leaves
	 * the request flag set.
	 */
	public static void hndTerritoryTopList(String value) {
		// The two-sub-tab arrays are made on first use and again after clearAll nulls pageRanges;
		// a reply for one sub-tab leaves the other sub-tab's page in place.
		if (pageRanges == null) {
			pageRanges = new short[2][];
			cardScores = new long[2][];
			cardLabels = new String[2][];
			cardValues = new long[2][];
		}
		// Tab 3 (the corps ranking) pages through this same data.
		tab3Pages = pageRanges;
		tab3Data = cardLabels;
		meritPages = pageRanges;
		meritNames = cardLabels;
		meritScores = cardValues;
		// The first long of each corps row is the corps id the detail request takes.
		corpsIds = cardScores;

		byte index = BaseIO.readByte(value);
		if (index < 0 || index >= pageRanges.length) {
			return;
		}
		// Java evaluates the initializer left to right, so the first short read is the page count
		// at [0] and the second the current page at [1].
		pageRanges[index] = new short[] { BaseIO.readShort(value),
				BaseIO.readShort(value) };
		// The count is a signed byte, so a page holds at most 127 rows.
		byte listSize = BaseIO.readByte(value);
		if (listSize < 0) {
			return;
		}

		// The sub-tab's three arrays are replaced, dropping the rows of the page shown before.
		cardScores[index] = new long[listSize];
		cardLabels[index] = new String[listSize];
		cardValues[index] = new long[listSize];
		for (int i = 0; i < listSize; i++) {
			cardScores[index][i] = BaseIO.readLong(value);
			cardLabels[index][i] = BaseIO.readUTF(value);
			cardValues[index][i] = BaseIO.readLong(value);
		}

		// drawArmyList and drawRankList3 loop over these counts, so they are stored before the
		// redraw below.
		if (index == 0) {
			armyRowCount = listSize;
		} else if (index == 1) {
			cursorMode = listSize;
		}

		// The selected sub-tab's flag is cleared too, with -1 taken as 0: with sub-tab 1 selected
		// and a reply for sub-tab 0, both flags end false.
		int index_tab = selectedRow2 < 0 ? 0 : selectedRow2;
		checkedFlags[index_tab] = false;
		// The flag of the index that arrived is cleared too, whichever sub-tab is selected.
		checkedFlags[index] = false;
		// The list is rebuilt only when the reply is for the sub-tab on screen; otherwise its rows
		// wait until handleHorizolTopList sees that sub-tab selected and rebuilds them.
		if (selectedRow2 == index) {
			if (index == 0) {
				drawArmyList();
			} else if (index == 1) {
				drawRankList3();
			}
		}
	}

	/**
	 * Asks for a page of the clear-time list with code 4472; the clear-time tab sets busy, and
	 * hndBattleTopList clears it when the page is read.
	 */
	public static void requestCountryLeaderTopList(int listIndex, int randomIndex) {
		BaseIO.openDos("reqRankList_ggzj");
		BaseIO.writeByte("reqRankList_ggzj", (byte) listIndex);
		RequestSender.sendRequest("reqRankList_ggzj", (short) randomIndex, "reqRankList_ggzj",
				"reqRankList_ggzj", (short) 4472);
	}

	/**
	 * Reads a country page: a sub-tab byte, page count and current page, a row count byte, the own
	 * rank int, then per row a long id, a name, a second string and the sub-tab's own fields:
	 * sub-tab 0 a byte and a short, 1 a short, 2 an int, 3 an int and a byte.
	 */
	public static void hndCountryLeaderTopList(String value) {
		if (countryDetailShorts3 == null) {
			countryDetailShorts3 = new short[4][];
			countryTopIds = new long[4][];
			countryTopNames = new String[4][];
			cardTitles = new String[4][];
			countryDetailIds = new int[4];
		}
		// The country tab pages through this same data.
		countryPages = countryDetailShorts3;
		countryData = countryTopNames;
		cardIds = countryTopIds;
		cardNames = countryTopNames;
		// The rows of index 0 carry a country index, the row of valneRen.data.CityData's table.
		countryNames = valneRen.data.CityData.countryNames;

		byte index = BaseIO.readByte(value);
		// The sub-tab must index both the four-entry page arrays and countryLoading; anything else
		// is dropped with nothing read past the byte.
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

		// The per-sub-tab field arrays are single arrays, so each holds the latest page read for
		// its sub-tab and is replaced by the next.
		if (index == 0) {
			cardFlags = new byte[s_len];
			countryTopShorts = new short[s_len];
			// the country tab draws the city counts as cardLevels
			cardLevels = countryTopShorts;
		} else if (index == 1) {
			cardSlots = new short[s_len];
		} else if (index == 2) {
			cardCounts = new int[s_len];
		} else if (index == 3) {
			cardRanks = new int[s_len];
			cardStates = new byte[s_len];
		}

		// The own rank comes between the row count and the rows; reading the fields out of this
		// order would misread the rest of the reply.
		countryDetailIds[index] = BaseIO.readInt(value);

		// The reads here follow the reply's row layout field by field, and the sub-tab picks which
		// extra fields follow the three common ones.
		for (int i = 0; i < s_len; i++) {
			countryTopIds[index][i] = BaseIO.readLong(value);
			countryTopNames[index][i] = BaseIO.readUTF(value);
			cardTitles[index][i] = BaseIO.readUTF(value);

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

		// The flag is cleared only after a full read; the early returns above leave it set, and
		// the country page buttons and page box then do not ask again for that sub-tab.
		countryLoading[index] = false;

		// drawSubList counts rows from cardIds[category], where category follows countryTab
		// through drawTopList2; showCountryPage below rebuilds the same list from
		// countryData[countryTab], so the rows left are countryTab's.
		if (countryTab == index) {
			drawSubList();
		}
		// The country tab's list is rebuilt from the page that arrived.
		if (countryTab == index) {
			showCountryPage();
		}
	}

	public static void requestArmyTopList(int listIndex, int randomIndex) {
		BaseIO.openDos("reqInternalRankList");
		BaseIO.writeByte("reqInternalRankList", (byte) listIndex);
		RequestSender.sendRequest("reqInternalRankList", (short) randomIndex, "reqInternalRankList",
				"reqInternalRankList", (short) 4471);
	}

	/**
	 * Reads a general page: sub-tab byte, page count and current page, row count byte, then per
	 * row a long id, name, halo short, level byte, portrait short, job byte and a boolean. Sub-tab
	 * 0 follows with five stat shorts; another sub-tab first has a wins short and a rate byte.
	 */
	public static void hndArmyTopList(String value) {
		// The thirteen two-sub-tab arrays are made together on first use and again after clearAll
		// nulls armyIconSizes.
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
		// The general tab pages through this same data.
		generalPages = armyIconSizes;
		generalData = armyTopNames;
		generalPageInfo = armyIconSizes;
		generalIds = armyTopIdList;
		generalNames = armyTopNames;
		// Per row the reply carries what the general list shows: level, job (type), portrait,
		// halo, then the stats, the first three of which the list shows.
		generalLevels = armyTopBytes;
		generalJobs = armyTopBytes2;
		generalHeads = armyTopShorts2;
		generalHaloIds = armyTopShorts;
		generalStatsFirst = battleCounts;
		generalStatsSecond = cityCounts;
		generalStatsThird = entrySizes;

		byte index = BaseIO.readByte(value);
		// The sub-tab must fit the two-entry page arrays and generalLoading; anything else is
		// dropped with nothing more read.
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

		// Sub-tab 0 leaves the wins and rate arrays as they were.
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

			// The five stats come in the same order in both branches: battleCounts, cityCounts,
			// entrySizes, entryGroups, entryRanks.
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
		// The military record tab's wins and win rates are the extra short and byte of its rows.
		generalWins = armyTopExtraShorts;
		generalWinRates = armyTopExtraBytes;
		if (index == 0) {
			generalFirstCount = listSize;
		} else if (index == 1) {
			generalSecondCount = listSize;
		}

		// The shown sub-tab's list is rebuilt here and again by showGeneralPage below, which
		// counts the rows from generalData, the names of the page just read.
		if (generalTab == index) {
			if (index == 0) {
				drawEntryList();
			} else if (index == 1) {
				// rebuild the list with one row per entry
				app.ui.CityBattleScreen.removeEntry(generalListName);
				// One row per entry of the page at generalRowHeight, then the first row is
				// selected.
				for (int i = 0, len = generalSecondCount; i < len; i++) {
					GameUtil.addListRow(generalListName, generalRowHeight);
				}
				GameUtil.setListSelected(generalListName, 0);
			}
		}

		// Cleared only after a full read; the early returns above leave the flag set.
		generalLoading[index] = false;
		// The general tab's list is rebuilt from the page that arrived.
		if (generalTab == index) {
			showGeneralPage();
		}
	}

	/**
	 * Reads an internal-tab page: sub-tab byte, page count and current page, row count byte; for
	 * sub-tab 0 a long that is skipped, the own rank long, then per row a name and a long value.
	 * The page info is stored for whatever sub-tab byte arrives, and drawWorldList then rebuilds
	 * the internal list.
	 */
	public static void hndGeneralTopList(String value) {
		// Empty arrays on first use; the reads below replace them.
		if (horizontalRange == null) {
			horizontalRange = new short[0];
			ownerNames = new String[0];
			cardTimes = new long[0];
			myRank = 0;
		}

		byte index = BaseIO.readByte(value);
		horizontalRange = new short[] { BaseIO.readShort(value),
				BaseIO.readShort(value) };
		byte listSize = BaseIO.readByte(value);
		if (listSize < 0) {
			return;
		}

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
		// One list row per cardTimes entry; with a negative count the method returned above and
		// the list keeps the rows it had.
		drawWorldList();
		internalLoading = false;
		// the flag the tab's page buttons set and wait on (left set, its next page asked nothing)
		internalLoaded = false;
	}

	/**
	 * Reads a role page: sub-tab byte, page count and current page, row count byte, a total long,
	 * the own rank int, then per row a name and a long score.
	 */
	public static void hndCountryLeaderTop(String value) {
		if (ggzjTopValues == null) {
			ggzjTopValues = new short[4][];
			ggzjTopNames = new String[4][];
			ggzjTopScores = new long[4][];
			ggzjTopInts = new int[4];
			ggzjTopTotals = new long[4];
		}
		// The role tab and the rank list page through this same data.
		rolePages = ggzjTopValues;
		roleData = ggzjTopScores;
		rankPages = ggzjTopValues;
		rankNames = ggzjTopNames;
		rankScores = ggzjTopScores;
		rankCounts = ggzjTopInts;
		rankTotals = ggzjTopTotals;
		rolePageInfo = ggzjTopValues;
		roleNames = ggzjTopNames;
		roleValues = ggzjTopScores;
		myRanks = ggzjTopInts;

		byte index = BaseIO.readByte(value);
		// The sub-tab must fit the four-entry page arrays and roleLoading; anything else is
		// dropped with nothing more read.
		if (index < 0 || index >= ggzjTopValues.length || index >= roleLoading.length) {
			return;
		}
		ggzjTopValues[index] = new short[] { BaseIO.readShort(value),
				BaseIO.readShort(value) };
		byte listSize = BaseIO.readByte(value);
		if (listSize < 0) {
			return;
		}

		// The total and the own rank come before the rows in the reply, and are stored before the
		// row arrays are made.
		ggzjTopTotals[index] = BaseIO.readLong(value);
		ggzjTopInts[index] = BaseIO.readInt(value);
		ggzjTopNames[index] = new String[listSize];
		ggzjTopScores[index] = new long[listSize];

		for (int i = 0; i < listSize; i++) {
			ggzjTopNames[index][i] = BaseIO.readUTF(value);
			ggzjTopScores[index][i] = BaseIO.readLong(value);
		}

		// drawTitle rebuilds the list from ggzjTopNames and sets the title strip; showRolePage
		// below rebuilds it from ggzjTopScores (roleData) and calls drawTitle again, so both
		// follow roleTab.
		if (roleTab == index) {
			drawTitle();
		}

		roleLoading[index] = false;
		// The role tab's list is rebuilt from the page that arrived.
		if (roleTab == index) {
			showRolePage();
		}
	}

	/**
	 * Reads a clear-time page in the layout hndGeneralTopList reads, into internalTopValues,
	 * internalTopNames and cardSeeds, then rebuilds the clear-time list and clears busy so the
	 * page buttons can ask again.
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

		if (index == 0) {
			// first long of the packet is skipped
			BaseIO.readLong(value);
			internalTopTotal = BaseIO.readLong(value);
			for (int i = 0; i < listSize; i++) {
				internalTopNames[i] = BaseIO.readUTF(value);
				cardSeeds[i] = BaseIO.readLong(value);
			}
		}

		// drawDataList adds the list at countryDetailValues, which buildTimeList lays out, so that
		// layout must have run first.
		drawDataList();
		ggzjLoading = false;
		// The member list pages through this same data.
		memberPages = internalTopValues;
		memberNames = internalTopNames;
		memberValues = cardSeeds;
		// memberRequesting and busy are the flags the member actions and the clear-time tab wait
		// on before they ask again.
		memberRequesting = false;
		busy = false;
	}


    public static long[][] wealthScores;

    public static int listTop;

    public static String[][] wealthNames;

    public static String[][] generalNames;

    public static int listLeft;

    public static byte[] countryIds;

    public static short[] cityIds;

    public static short[] cityLevels;

    public static int[] generalCounts;

    public static byte[] generalCountries;

    /**
     * Corps page info as drawMeritList reads it, the same arrays as pageRanges.
     */
    public static short[][] meritPages;

    /**
     * Focused corps control as drawMeritList reads it: 0 back, 1 previous, 2 page box, 3 next, 4
     * the list.
     */
    public static int meritTab;

    public static long[][] meritIds;

    /**
     * Corps sub-tab as drawMeritList reads it, copied from selectedRow2.
     */
    public static int meritType;

    public static String[][] meritNames;

    public static long[][] meritScores;

    public static long[] memberIds;

    /**
     * Clear-time page info {page count, current page} as the member actions read it;
     * hndBattleTopList sets it on each reply.
     */
    public static short[] memberPages;

    public static String[] memberNames;

    public static long[] memberValues;

    public static short[] tabIds;

    public static short[] tabLabelIds;

    public static short[] tabOrder;

    /**
     * Sub-tab the member actions ask pages for.
     */
    public static int memberType;

    public static int pageCount;

    /**
     * Member action to run, numbered as in handleRankAction.
     */
    public static int memberAction;

    public static int currentPage;

    /**
     * Page the rank actions ask to go to: 2 the lord info dialog, 7 the own role page;
     * openRoleEntry copies it into state.
     */
    public static byte returnState;

    /**
     * Role page info as the rank actions read it. clearRankData nulls this name only, and
     * hndCountryLeaderTop points it at ggzjTopValues again on its next reply.
     */
    public static short[][] rankPages;

    public static String[][] rankNames;

    public static int focusTab;

    public static long[][] rankScores;

    public static int[] rankCounts;

    /**
     * The corps list's previous-page button, the same rect as internalTopCount.
     */
    public static int[] meritTabRect1;

    public static long[] rankTotals;

    /**
     * The corps list's next-page button, the same rect as armyTopCountList.
     */
    public static int[] meritTabRect3;

    public static short[][] armyPages;

    /**
     * The corps list's back button, the same rect as armyTopInts.
     */
    public static int[] meritTabRect0;

    public static long[][] armyIds;

    /**
     * The corps list's page box, the same rect as armyTopIntsB.
     */
    public static int[] meritPageRect;

    public static String[][] armyNames;

    public static byte[][] armyLevels;

    public static short[][] armyMemberCounts;

    /**
     * Role sub-tab the rank actions work on, copied from roleTab by openRoleEntry.
     */
    public static int rankType;

    public static short[][] armyIcons;

    /**
     * Role control the rank actions run, copied from roleFocus: 0 the selected row, 1 previous, 2
     * page box, 3 next, 4 close.
     */
    public static int rankAction;

    public static byte[][] armyCountries;

    public static boolean[][] armyRowsLoaded;

    /**
     * Picks the figures of the detail card in render state 5: true reads six entries from
     * CountryData, false five from CountryPage.
     */
    public static boolean armyLoaded;

    /**
     * Focused corps row as drawMeritList draws it, copied from focusIndex.
     */
    public static int meritFocusRow;

    public static short[][] countryPages;

    public static short[][] cityPages;

    /**
     * Row the list input last reported on the role, general and country tabs; on the corps tab it
     * holds the focused control instead.
     */
    public static int selectedRow;

    public static short[][] generalPages;

    public static short[] unionPages;

    public static int scrollOffset;

    public static byte[] unionLevels;

    public static short[][] wealthPages;

    public static int[] unionCounts;


    public static int mainTab;

    public static String rankListName;

    /**
     * Row height the list rebuilds pass to addRow: one font height plus 10 on tabs 0, 3, 4 and 5,
     * three font heights with a minimum of 60 on tabs 1 and 2.
     */
    public static int rowHeight;

    public static int subTab;

    /**
     * Role request flags as the rank actions read them, the same array as roleLoading.
     */
    public static boolean[] rankRequesting;

    public static String tabListName;

    public static boolean[] tabLoaded;

    public static String[] tabTitles;

    public static String meritListName;

    public static boolean[] meritLoading;

    /**
     * The clear-time list's key as the member actions name it, the same string as ggzjListName.
     */
    public static String memberListName;

    /**
     * Request-out flag of the member actions, cleared by hndBattleTopList.
     */
    public static boolean memberRequesting;

    // 4: close, 1: previous page, 3: next page, 2: enter a page number, 0: open the selected entry
    public static int handleRankAction() {
        // rankAction comes from openRoleEntry, which copies roleFocus into it before calling this
        // method.
        int action = TopListPage.rankAction;
        if (action == 4) {
            // Closing drops the rank list's data and returns 0, which update passes on as the
            // page's result.
            clearRankData();
            return 0;
        }
        // Previous page: the current page [1] must exceed 1 and no request may be out for the
        // sub-tab, so page 3 asks for page 2 and page 1 asks for nothing.
        if (action == 1) {
            int type = TopListPage.rankType;
            if (type >= 0) {
                short[][] pages = TopListPage.rankPages;
                if (pages != null && pages[type] != null) {
                    short page = pages[type][1];
                    if (page > 1 && !rankRequesting[type]) {
                        // The list is cleared first, so the view shows its waiting text until the
                        // reply rebuilds the rows.
                        UiManager.clearItems(rankListName);
                        requestCountryLeaderTop(TopListPage.rankType, page - 1);
                        rankRequesting[TopListPage.rankType] = true;
                        // The page box text is cleared, so a number typed earlier does not start a
                        // jump once this page arrives.
                        BaseInput.clearText("compage");
                    }
                }
            }
        } else if (action == 3) {
            // Next page: the current page must be below the page count [0], so page 4 of 5 asks
            // for 5 and page 5 of 5 asks for nothing.
            int type = TopListPage.rankType;
            if (type >= 0) {
                short[][] pages = TopListPage.rankPages;
                if (pages != null && pages[type] != null) {
                    short page = pages[type][1];
                    if (page < pages[type][0] && !rankRequesting[type]) {
                        UiManager.clearItems(rankListName);
                        requestCountryLeaderTop(TopListPage.rankType, page + 1);
                        rankRequesting[TopListPage.rankType] = true;
                        BaseInput.clearText("compage");
                    }
                }
            }
        } else if (action == 2) {
            // Opens the page box filled with the current page; update's role branch reads the
            // typed number each frame and asks for it when it is new and in range.
            if (TopListPage.rankPages != null && TopListPage.rankPages[TopListPage.rankType] != null) {
                BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                        android.support.v13.app.a_2.m(new StringBuilder(), TopListPage.rankPages[TopListPage.rankType][1], ""), 0, 1, 5, 1, false);
            }
        } else if (action == 0) {
            // Opening the selected lord: the player's own name opens the role page (returnState 7,
            // status 75); any other name asks for that lord's info by name and opens the lord info
            // page in its waiting state (returnState 2).
            String[][] names = TopListPage.rankNames;
            if (names != null) {
                if (names[TopListPage.rankType][selectedRow].equals(valneRen.data.RoleData.name)) {
                    returnState = 7;
                    PageMain.setStatus(75);
                    valneRen.gameHD.RolePanel.activeTab = 0;
                    valneRen.gameHD.RolePanel.reset();
                } else {
                    returnState = 2;
                    resetLordInfo();
                    SocialPage.requestRoleInfo(-1L, TopListPage.rankNames[TopListPage.rankType][selectedRow]);
                    SocialPage.openKingInfo(0);
                    DrawHelper.showTip(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                    CountryPage.initCountryLayout();
                    CountryPage.layoutSituation();
                }
            }
        }
        // -1 tells update that the page stays open.
        return -1;
    }

    // Same actions as handleRankAction, for the single member list
    public static int handleMemberAction() {
        // memberAction picks the action as in handleRankAction, for the clear-time list, which has
        // one page-info array (memberPages) and one request flag (memberRequesting).
        int action = TopListPage.memberAction;
        if (action == 4) {
            clearRankData();
            return 0;
        }
        // Previous page when the current page exceeds 1 and no request is out; hndBattleTopList
        // clears the flag when the page is read.
        if (action == 1) {
            if (memberType >= 0) {
                short[] pages = memberPages;
                if (pages != null) {
                    short page = pages[1];
                    if (page > 1 && !memberRequesting) {
                        UiManager.clearItems(memberListName);
                        requestCountryLeaderTopList(memberType, page - 1);
                        memberRequesting = true;
                        BaseInput.clearText("compage");
                    }
                }
            }
        } else if (action == 3) {
            if (memberType >= 0) {
                short[] pages = memberPages;
                if (pages != null) {
                    short page = pages[1];
                    // Next page while the current page is below the page count.
                    if (page < pages[0] && !memberRequesting) {
                        UiManager.clearItems(memberListName);
                        requestCountryLeaderTopList(memberType, page + 1);
                        memberRequesting = true;
                        BaseInput.clearText("compage");
                    }
                }
            }
        } else if (action == 2) {
            BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                    android.support.v13.app.a_2.m(new StringBuilder(), rankPages[memberType][1], ""), 0, 1, 5, 1, false);
        } else if (action == 0 && rankNames != null) {
            if (memberNames[selectedRow].equals(valneRen.data.RoleData.name)) {
                returnState = 7;
                PageMain.setStatus(75);
                valneRen.gameHD.RolePanel.activeTab = 0;
                valneRen.gameHD.RolePanel.reset();
            } else {
                returnState = 2;
                resetLordInfo();
                SocialPage.requestRoleInfo(-1L, memberNames[selectedRow]);
                SocialPage.openKingInfo(0);
                DrawHelper.showTip(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                CountryPage.initCountryLayout();
                CountryPage.layoutSituation();
            }
        }
        return -1;
    }

    /**
     * Drops the cached pages of the tabs so the next visit asks the server again; initLayout calls
     * it before it lays the page out.
     */
    public static void clearAll() {
        // The rank list's names for the role data are dropped first, through clearRankData.
        clearRankData();
        armyPages = null;
        armyIds = null;
        armyNames = null;
        armyLevels = null;
        armyMemberCounts = null;
        armyIcons = null;
        armyCountries = null;
        armyRowsLoaded = null;
        countryPages = null;
        cityPages = null;
        generalPages = null;
        unionPages = null;
        unionLevels = null;
        wealthPages = null;
        unionCounts = null;
        wealthScores = null;
        wealthNames = null;
        generalNames = null;
        countryIds = null;
        cityIds = null;
        cityLevels = null;
        cityCounts = null;
        generalCounts = null;
        generalCountries = null;
        meritPages = null;
        meritIds = null;
        meritNames = null;
        meritScores = null;
        // the corps tab asks again (4470) on its next visit: its pages are dropped with the names above
        // (they are the same arrays), as its rows; it asked only once (tab3State), and its rows, laid out
        // again from the pages kept, were drawn with the names dropped and failed every frame
        pageRanges = null;
        cardScores = null;
        cardLabels = null;
        cardValues = null;
        // tab3State 0 with pending sub-tab 0 makes the next tab-3 layout ask for page 1 of corps
        // sub-tab 0.
        tab3State = 0;
        tab3PendingSubTab = 0;
        // The corps list's rows go too, so none is drawn from the dropped names before the new
        // page arrives.
        CityBattleScreen.removeEntry(tab3ListKey);
        // the generals tab asks again (4466) when its rows are none (generalData), and hndArmyTopList makes its
        // arrays again when its pages are none (armyIconSizes): the names above (generalPages, generalNames,
        // cityCounts) are the same arrays, dropped while these were kept, so the tab drew its rows without names
        armyIconSizes = null;
        generalData = null;
        // the role tab asks again (4464) when its rows are none: hndCountryLeaderTop makes new arrays for them
        roleData = null;
        // With ggzjTopValues null, hndCountryLeaderTop makes new role arrays on its next reply and
        // points the role names at them.
        ggzjTopValues = null;
    }

    /**
     * Drops the rank and member lists' names for their data. The arrays stay under their other
     * names; hndCountryLeaderTop sets rankPages, rankNames, rankScores, rankCounts and rankTotals
     * again, and hndBattleTopList sets memberValues again.
     */
    public static void clearRankData() {
        rankPages = null;
        rankNames = null;
        rankScores = null;
        rankCounts = null;
        rankTotals = null;
        memberIds = null;
        memberValues = null;
    }

    // Fills the lord info page with the loading text until the reply arrives
    public static void resetLordInfo() {
        LordInfoPage.nameText = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        LordInfoPage.countryText = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        // The numbers are zeroed so the previous lord's figures are not shown while the new
        // request is out.
        LordInfoPage.levelValue = 0;
        LordInfoPage.armyText = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        LordInfoPage.roleId = 0L;
        LordInfoPage.armyId = 0L;
        LordInfoPage.rankValue = 0;
        LordInfoPage.powerValue = 0L;
        LordInfoPage.titleText = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
    }

    /**
     * Draws the corps tab (view 3): the back, previous and next buttons, the page spinner, then
     * either the empty-list text or the rows of the sub-tab on screen, each with its rank digits,
     * name and merit score.
     */
    public static void drawMeritList() {
        // The corps list's focused control, sub-tab and row, as its input code keeps them.
        meritTab = selectedRow;
        meritType = selectedRow2;
        meritFocusRow = focusIndex;
        UiManager.drawFrame("TopList_ArmyQueInfo_Horizol");
        // The bounds hold x, y, width and height, and [4] the list's scroll offset used for the
        // rows.
        int[] bounds = UiManager.getBounds(meritListName);
        int index = 0;
        int x = bounds[0];
        int y = bounds[1];
        int width = bounds[2];
        int height = bounds[3];
        int[] tabRect0 = TopListPage.meritTabRect0;
        // The buttons are the row initLayout lays out: back at meritTabRect0, previous at
        // meritTabRect1, page box at meritPageRect, next at meritTabRect3; a button lights up when
        // the focus code matches it.
        DrawHelper.drawButton(tabRect0[0], tabRect0[1], 40, tabRect0[2], 2547, meritTab == 0);
        int[] tabRect1 = TopListPage.meritTabRect1;
        DrawHelper.drawButton(tabRect1[0], tabRect1[1], 40, tabRect1[2], 2612, meritTab == 1);
        int type = meritType;
        short[][] pages;
        // The spinner shows the current page and the page count once the sub-tab's page info is
        // in, and 1 of 1 before that.
        if (type >= 0 && (pages = meritPages) != null && pages[type] != null) {
            int[] pageRect = TopListPage.meritPageRect;
            int left = pageRect[0];
            GameDialogUi.drawCountSpinnerWide(pageRect[2] / 2 + left, pageRect[1], pages[type][1], pages[type][0]);
        } else {
            int[] pageRect = TopListPage.meritPageRect;
            int left = pageRect[0];
            GameDialogUi.drawCountSpinnerWide(pageRect[2] / 2 + left, pageRect[1], 1, 1);
        }
        int[] tabRect3 = TopListPage.meritTabRect3;
        DrawHelper.drawButton(tabRect3[0], tabRect3[1], 40, tabRect3[2], 2617, meritTab == 3);
        // With no rows, the box shows the waiting text while the sub-tab's request is out and the
        // empty text otherwise; a sub-tab of -1 reads flag 0.
        if (UiManager.getItemCount(meritListName) <= 0) {
            int current = meritType;
            if (current != -1) {
                index = current;
            }
            // The empty box also spans the scroll bar's 20 pixels.
            width += 20;
            DrawHelper.drawBox(5, x, y, width, height);
            int listType = meritType;
            if (listType == 0) {
                DrawHelper.drawText(meritLoading[index] ? CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : CityBattleScreen.localize(1907, "di_\u63d0\u793a\u519b\u4e16\u6392\u7a7a", null), x + 5, y + 10, 8321219, 0,
                        0);
            } else if (listType == 1) {
                DrawHelper.drawText(meritLoading[index] ? CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : CityBattleScreen.localize(1908, "di_\u63d0\u793a\u519b\u56fd\u6392\u7a7a", null), x + 5, y + 10, 8321219, 0,
                        0);
            }
        } else {
            // widen the list by the scroll bar's room when no scroll bar is drawn
            int listWidth = width + (UiManager.drawScrollBar(meritListName, x + width, y + 5, height - 10) ? 0 : 20);
            // The rows are clipped to the list's area; the saved clip is put back after them.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(x, y, listWidth, height);
            int scroll = bounds[4];
            for (int row = 0; row < UiManager.getItemCount(meritListName); row++) {
                int itemY = UiManager.getItemY(meritListName, row) + y;
                // A row's y is its place in the list minus the scroll offset, so rows scrolled off
                // fall outside the clip.
                int rowY = itemY - scroll;
                DrawHelper.drawBox(5, x, rowY, listWidth, TopListPage.rowHeight);
                int listType = meritType;
                int color = 8321219;
                if (listType == 0) {
                    int lineHeight = TopListPage.rowHeight;
                    if (UiManager.getSelectedIndex(meritListName) == row) {
                        color = GameDialogUi.colors[0];
                    }
                    // One digit cell is a third of digitsWidth; drawing the digit strip shifted
                    // left by n cells puts cell n under a clip one cell wide.
                    int digitsWidth = DrawUtil.digitStripWidth(10367, 0, 3, 10);
                    int resHeight = BaseRes.getResHeight(10367, 0);
                    int digitX = x + 5;
                    int[] rowClip = BasePaint.getClip();
                    int clipY;
                    // The row's clip is cut to the part inside the list clip: with the list clip
                    // at y 100 and height 200, a 26-pixel row at y 290 gets clip y 290 and height
                    // 10.
                    if (rowY < rowClip[1]) {
                        clipY = rowClip[1];
                    } else {
                        clipY = rowY;
                    }
                    int clipHeight;
                    if (rowY + lineHeight > rowClip[1] + rowClip[3]) {
                        clipHeight = rowClip[1] + rowClip[3] - rowY;
                    } else {
                        clipHeight = lineHeight;
                    }
                    int digitY = DrawHelper.centerY(lineHeight, resHeight, 2, rowY);
                    int rank = DrawUtil.rankNumber(meritPages[meritType][1], -1, 10, row, 1);
                    // the rank is drawn digit by digit from an image strip of the digits 1-9 and 0
                    if (rank < 10) {
                        // A single digit sits one cell in, centred in the three-cell slot; rank 7
                        // becomes index 6, so the strip is drawn six cells to the left and cell 6,
                        // the digit 7, shows through the clip.
                        int digitWidth = digitsWidth / 3;
                        int drawX = digitX + digitWidth;
                        BasePaint.setClip(drawX, clipY, digitWidth, clipHeight);
                        rank--;
                        BaseRes.drawPng(10367, drawX - rank * digitsWidth / 3, digitY, 0);
                    } else if (rank < 100) {
                        // Two digits start half a cell in, so the pair stays centred in the
                        // three-cell slot.
                        int tensX = digitsWidth / 6 + digitX;
                        int digitWidth = digitsWidth / 3;
                        int onesX = DrawActions.drawAndClipNested(tensX, clipY, digitWidth, clipHeight, rank, 10, -1, digitsWidth, 3, tensX, 10367, digitY, 0, tensX, digitWidth, clipY, digitWidth, clipHeight);
                        int ones = rank % 10;
                        // Strip index of the ones digit: 0 is the last cell, 9, and any other
                        // digit d is d - 1; rank 20 gives 9 and rank 23 gives 2.
                        DrawActions.drawPngInverted(ones == 0 ? 9 : ones - 1, digitsWidth, 3, onesX, 10367, digitY, 0);
                    } else {
                        int digitWidth = digitsWidth / 3;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipHeight);
                        // Hundreds digit in the first cell: rank 125 gives index 0, the digit 1.
                        BaseRes.drawPng(10367, digitX - (rank / 100 - 1) * digitsWidth / 3, digitY, 0);
                        int tensX = digitX + digitWidth;
                        BasePaint.setClip(tensX, clipY, digitWidth, clipHeight);
                        // Tens digit index with 0 mapped to the last cell: rank 105 gives 9 and
                        // rank 142 gives 3.
                        int tens = rank / 10 % 10;
                        if (tens == 0) {
                            tens = 9;
                        } else {
                            tens--;
                        }
                        int onesX = DrawActions.drawAndClipScaled(tens, digitsWidth, 3, tensX, 10367, digitY, 0, digitsWidth, 2, 3, digitX, clipY, digitWidth, clipHeight);
                        // The second % 10 leaves the value as it is; this is the ones digit.
                        int ones = rank % 10 % 10;
                        DrawActions.drawPngInverted(ones == 0 ? 9 : ones - 1, digitsWidth, 3, onesX, 10367, digitY, 0);
                    }
                    int nameX = DrawUtil.restoreClip(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, digitX);
                    String name = meritNames[0][row];
                    int textY = valneRen.data.LayoutMath.centerTextY(lineHeight, 2, rowY);
                    short[][] layout = CommonUi.layoutRects;
                    BasePaint.setColor(color);
                    BasePaint.drawString(name, nameX, textY, 0);
                    // The score starts after the width of a fixed twenty-character reference
                    // string plus 5, so scores line up in one column for names up to that width.
                    int scoreX = nameX
                            + (BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341")
                            + 5);
                    StringBuilder builder = new StringBuilder();
                    // The score text is localized label 1896 followed by ': ' and the row's merit
                    // score.
                    DrawHelper.appendText(1896, "di_\u6807\u9898\u6218\u529f", null, builder, ": ");
                    LayoutHelper.drawLineText(lineHeight - BasePaint.getFontHeight(), 2, rowY, color, builder.append(meritScores[0][row]).toString(), scoreX, 0);
                } else if (listType == 1) {
                    int lineHeight = TopListPage.rowHeight;
                    if (UiManager.getSelectedIndex(meritListName) == row) {
                        color = GameDialogUi.colors[0];
                    }
                    int digitsWidth = DrawUtil.digitStripWidth(10367, 0, 3, 10);
                    int resHeight = BaseRes.getResHeight(10367, 0);
                    int digitX = x + 5;
                    int[] rowClip = BasePaint.getClip();
                    int clipY;
                    if (rowY < rowClip[1]) {
                        clipY = rowClip[1];
                    } else {
                        clipY = rowY;
                    }
                    int clipHeight;
                    if (rowY + lineHeight > rowClip[1] + rowClip[3]) {
                        clipHeight = rowClip[1] + rowClip[3] - rowY;
                    } else {
                        clipHeight = lineHeight;
                    }
                    int digitY = DrawHelper.centerY(lineHeight, resHeight, 2, rowY);
                    // Ten rows per page: page 3, row 4 is rank (3 - 1) * 10 + 4 + 1 = 25.
                    int rank = (meritPages[meritType][1] - 1) * 10 + row + 1;
                    if (rank < 10) {
                        int digitWidth = digitsWidth / 3;
                        int drawX = digitX + digitWidth;
                        BasePaint.setClip(drawX, clipY, digitWidth, clipHeight);
                        rank--;
                        BaseRes.drawPng(10367, drawX - rank * digitsWidth / 3, digitY, 0);
                    } else if (rank < 100) {
                        int tensX = digitsWidth / 6 + digitX;
                        int digitWidth = digitsWidth / 3;
                        int onesX = DrawActions.drawAndClipNested(tensX, clipY, digitWidth, clipHeight, rank, 10, -1, digitsWidth, 3, tensX, 10367, digitY, 0, tensX, digitWidth, clipY, digitWidth, clipHeight);
                        int ones = rank % 10;
                        DrawActions.drawPngInverted(ones == 0 ? 9 : ones - 1, digitsWidth, 3, onesX, 10367, digitY, 0);
                    } else {
                        int digitWidth = digitsWidth / 3;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipHeight);
                        BaseRes.drawPng(10367, digitX - (rank / 100 - 1) * digitsWidth / 3, digitY, 0);
                        int tensX = digitX + digitWidth;
                        BasePaint.setClip(tensX, clipY, digitWidth, clipHeight);
                        int tens = rank / 10 % 10;
                        if (tens == 0) {
                            tens = 9;
                        } else {
                            tens--;
                        }
                        int onesX = DrawActions.drawAndClipScaled(tens, digitsWidth, 3, tensX, 10367, digitY, 0, digitsWidth, 2, 3, digitX, clipY, digitWidth, clipHeight);
                        int ones = rank % 10 % 10;
                        DrawActions.drawPngInverted(ones == 0 ? 9 : ones - 1, digitsWidth, 3, onesX, 10367, digitY, 0);
                    }
                    int nameX = DrawUtil.restoreClip(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, digitX);
                    // Sub-tab 1 reads its names and scores from entry 1 of the corps arrays.
                    String name = meritNames[1][row];
                    int textY = valneRen.data.LayoutMath.centerTextY(lineHeight, 2, rowY);
                    short[][] layout = CommonUi.layoutRects;
                    BasePaint.setColor(color);
                    BasePaint.drawString(name, nameX, textY, 0);
                    int scoreX = nameX
                            + (BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341")
                            + 5);
                    StringBuilder builder = new StringBuilder();
                    DrawHelper.appendText(1896, "di_\u6807\u9898\u6218\u529f", null, builder, ": ");
                    LayoutHelper.drawLineText(lineHeight - BasePaint.getFontHeight(), 2, rowY, color, builder.append(meritScores[1][row]).toString(), scoreX, 0);
                }
                // The focus frame wraps the focused row 3 pixels out on each side.
                if (meritFocusRow == row) {
                    DrawHelper.drawBox(3, x - 3, itemY - 3 - scroll, listWidth + 6, TopListPage.rowHeight + 6);
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

  public static int rankMode;

  /**
   * Country row ids as handleDetailAction reads them, the same arrays as countryTopIds.
   */
  public static long[][] cardIds;

  /**
   * Focused country control as handleDetailAction and drawTopList read it: 0 back, 1 previous, 2
   * page box, 3 next, 4 or 5 the selected row; openCountryEntry and drawTopList2 copy it from
   * countryFocus.
   */
  public static int counter;

  /**
   * Country sub-tab as handleDetailAction, drawSubList and drawTopList read it, copied from
   * countryTab once that is 0 or more.
   */
  public static int category;

  public static short[] rankNumbers;

  /**
   * Selected country row for handleDetailAction, copied from selectedRow by openCountryEntry.
   */
  public static int countryItemCount;

  /**
   * Corps ids per sub-tab, the same arrays as cardScores.
   */
  public static long[][] corpsIds;

  public static int internalTabSelect;

  public static short rankCount;

  public static String rankTitle;

  public static short[] rankLayout;

  /**
   * Internal sub-tab; buildInternalList sets -1 and the first input frame maps it to 0.
   */
  public static int armySelect;

  /**
   * Focused internal control: 0 the list, 1 previous, 2 page box, 3 next, 4 back.
   */
  public static int cursorIndex;

  public static short[] titleArea;

  public static short[] buttonArea;

  public static short[] contentArea;

  /**
   * Clear-time sub-tab; buildTimeList sets -1 and the first input frame maps it to 0.
   */
  public static int generalSelect;

  public static int rowCount;

  /**
   * Focused clear-time control: 0 the list, 1 previous, 2 page box, 3 next, 4 back.
   */
  public static int activeTab;

  /**
   * Page state: 1 the lists, 2 the lord info, 3 the general panel, 4 the country page's handling,
   * 5 the detail card, 6 the own country page, 7 the own role page; render draws by it and update
   * reads it for input.
   */
  public static byte state;

  public static int focusedRow;

  /**
   * Previous-page button rect {x, y, width, height}; with armyTopIntsB (page box),
   * armyTopCountList (next) and armyTopInts (back) it forms the button row of tabs 3 to 5.
   */
  public static int[] internalTopCount;

  public static int[] armyTopCountList;

  public static int[] armyTopInts;

  public static int[] armyTopIntsB;

  /**
   * Code the list input returned for the corps, internal or clear-time list, after its special
   * values are decoded.
   */
  public static int focusIndex;

  /**
   * Row the internal and clear-time list input reports as selected.
   */
  public static int selectedRow3;

  /**
   * Focused general control for handleEntryAction, copied from generalFocus: 0 back, 1 previous, 2
   * page box, 3 next, 4 or 5 the selected general.
   */
  public static int corpsLoadCount;


  public static int listOffset;

  public static int listStart;

  public static boolean[] countryLoaded;

  public static String armyListKey;

  public static boolean[] corpsLoaded;

  public static String countryListId;

  public static boolean[] countryDetailLoaded;

  public static String rankKey;

  public static boolean[] corpsPageLoading;

  public static String subTitle;

  public static String internalKey;

  public static String armyKey;

  /**
   * Request-out flag of the internal tab, set by its page requests and cleared by
   * hndGeneralTopList.
   */
  public static boolean internalLoaded;

  /**
   * Request-out flag of the clear-time tab, set by its page requests and cleared by
   * hndBattleTopList.
   */
  public static boolean busy;

  /**
   * Handles one input frame of the clear-time tab (5): sub-tab changes, the button row, list moves
   * and the page box. Returns 1 when key 4 on the first sub-tab hands the top bar on, the result
   * of onPageAction on key 65536, and -1 otherwise.
   */
  public static int handleInput() {
    // The sub-tab bar's value before and after updateTabs shows whether a pointer changed the
    // sub-tab this frame.
    int i = GameUtil.getByteValue("TopList_ggzj_Horizol");
    CityBattleScreen.updateTabs("TopList_ggzj_Horizol", 3);
    int j = GameUtil.getByteValue("TopList_ggzj_Horizol");
    if (i != j) {
      TopListPage.generalSelect = j;
      // -1 means no sub-tab is picked, and is taken as the first.
      if (TopListPage.generalSelect == -1) TopListPage.generalSelect = 0;

      // With rows held or a request out, the list is rebuilt from what is held; otherwise the list
      // is cleared and page 1 of the sub-tab asked for.
      if (TopListPage.busy || TopListPage.cardSeeds != null) {
        drawDataList();
      } else {
        CityBattleScreen.removeEntry(TopListPage.armyKey);
        requestCountryLeaderTopList(TopListPage.generalSelect, 1);
        TopListPage.busy = true;
      }
    }

    // Remember the tab before input handling to detect a change afterwards.
    i = TopListPage.generalSelect;
    // The buttons and keys are handled only while the popup state is 0.
    if (DrawHelper.getPopupState() == 0) {
      // A tap focuses that button: 1 previous, 2 page box, 3 next, 4 back.
      if (BaseInput.isPointerAction(1, TopListPage.internalTopCount[0], TopListPage.internalTopCount[1], TopListPage.internalTopCount[2], TopListPage.internalTopCount[3])) {
        TopListPage.activeTab = 1;
        DrawHelper.setPressedArea(TopListPage.internalTopCount[0], TopListPage.internalTopCount[1], TopListPage.internalTopCount[2], TopListPage.internalTopCount[3]);
      } else if (BaseInput.isPointerAction(1, TopListPage.armyTopIntsB[0], TopListPage.armyTopIntsB[1], TopListPage.armyTopIntsB[2], TopListPage.armyTopIntsB[3])) {
        TopListPage.activeTab = 2;
        DrawHelper.setPressedArea(TopListPage.armyTopIntsB[0], TopListPage.armyTopIntsB[1], TopListPage.armyTopIntsB[2], TopListPage.armyTopIntsB[3]);
      } else if (BaseInput.isPointerAction(1, TopListPage.armyTopCountList[0], TopListPage.armyTopCountList[1], TopListPage.armyTopCountList[2], TopListPage.armyTopCountList[3])) {
        TopListPage.activeTab = 3;
        DrawHelper.setPressedArea(TopListPage.armyTopCountList[0], TopListPage.armyTopCountList[1], TopListPage.armyTopCountList[2], TopListPage.armyTopCountList[3]);
      } else if (BaseInput.isPointerAction(1, TopListPage.armyTopInts[0], TopListPage.armyTopInts[1], TopListPage.armyTopInts[2], TopListPage.armyTopInts[3])) {
        TopListPage.activeTab = 4;
        DrawHelper.setPressedArea(TopListPage.armyTopInts[0], TopListPage.armyTopInts[1], TopListPage.armyTopInts[2], TopListPage.armyTopInts[3]);
      } else if (BaseInput.isSingleKeyPressed(262144)) {
        TopListPage.activeTab = 4;
        DrawHelper.setBackPressed();
      } else {
        // Key 8 moves to the next sub-tab; from sub-tab 3 it hands over with scrollToTab on the
        // top bar with 1.
        if (BaseInput.isSingleKeyPressed(8)) {
          if (TopListPage.generalSelect == 3) {
            CityBattleScreen.scrollToTab("toplist", 1);
          } else {
            TopListPage.generalSelect += 1;
          }

          BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(4)) {
          if (TopListPage.generalSelect > 0) {
            TopListPage.generalSelect -= 1;
          } else if (TopListPage.generalSelect == 0) {
            CityBattleScreen.scrollToTab("toplist", 3);
            BaseInput.clearState();
            return 1;
          }
        }

        // While a button has focus, key 2 moves the focus up to 4 and key 1 down to 0, the list;
        // key 65536 runs the focused button and returns its result.
        if (TopListPage.activeTab != 0) {
          if (!BaseInput.isSingleKeyPressed(2)) {
            if (BaseInput.isSingleKeyPressed(65536)) {
              return TopListPage.onPageAction();
            }

            if (BaseInput.isSingleKeyPressed(1)) {
              if (TopListPage.activeTab > 0) {
                --TopListPage.activeTab;
              }

              BaseInput.clearState();
            }
          } else {
            if (TopListPage.activeTab < 4) {
              ++TopListPage.activeTab;
            }

            BaseInput.clearState();
          }
        }

        // List input codes: 10000 plus a row means that row was confirmed; the row count means the
        // cursor left the bottom, so focus goes to the previous button; -1 becomes row 0; -100
        // minus a row means focus came back to that row, so -105 is row 5.
        TopListPage.focusIndex = CityBattleScreen.handleListInput(TopListPage.armyKey, 3);
        TopListPage.selectedRow3 = CityBattleScreen.getDataIndex(TopListPage.armyKey);
        if (CityBattleScreen.getItemCount(TopListPage.armyKey) != 0) {
          if (TopListPage.focusIndex >= 10000) {
            TopListPage.focusIndex -= 10000;
            TopListPage.activeTab = 0;
            TopListPage.onPageAction();
          } else if (TopListPage.focusIndex == CityBattleScreen.getItemCount(TopListPage.armyKey)) {
            TopListPage.focusIndex = CityBattleScreen.getItemCount(TopListPage.armyKey) - 1;
            if (TopListPage.focusIndex == CityBattleScreen.getItemCount(TopListPage.armyKey) - 1) {
              TopListPage.activeTab = 1;
            }
          } else if (TopListPage.focusIndex == -1) {
            TopListPage.focusIndex = 0;
          } else if (TopListPage.focusIndex <= -100) {
            TopListPage.focusIndex = -TopListPage.focusIndex - 100;
            TopListPage.activeTab = 0;
          }
        } else if (TopListPage.activeTab == 0) {
          // With no rows, focus on the list moves to back.
          TopListPage.activeTab = 4;
        }
      }
    }

    // A sub-tab changed by keys this frame loads or shows its page in the same way as a pointer
    // change.
    if (i != TopListPage.generalSelect || TopListPage.generalSelect == -1) {
      if (TopListPage.generalSelect == -1) TopListPage.generalSelect = 0;

      if (TopListPage.busy || TopListPage.cardSeeds != null) {
        drawDataList();
      } else {
        CityBattleScreen.removeEntry(TopListPage.armyKey);
        requestCountryLeaderTopList(TopListPage.generalSelect, 1);
        TopListPage.busy = true;
      }
    }

    // Jump to the page number typed into the page input box.
    String s = BaseInput.getText("compage");
    // A typed page is used only if it is digits, differs from the current page and no request is
    // out; it must also lie between 1 and the page count, so 7 with 5 pages asks for nothing and
    // the text stays.
    if (!s.equals("") && BaseUtil.isDigital(s)
        && TopListPage.ggzjTopValues != null
        && TopListPage.ggzjTopValues[TopListPage.generalSelect] != null
        && !TextUtil.equalsText(new StringBuilder(), TopListPage.ggzjTopValues[TopListPage.generalSelect][1], "", s)
        && !TopListPage.countryLoaded[TopListPage.generalSelect]) {
      i = BaseUtil.intValue(s);
      if (i >= 1 && i <= TopListPage.ggzjTopValues[TopListPage.generalSelect][0]) {
        CityBattleScreen.removeEntry(TopListPage.armyKey);
        requestCountryLeaderTopList(TopListPage.generalSelect, i);
        TopListPage.busy = true;
        BaseInput.clearText("compage");
      }
    }

    // needRepaint keeps frames coming while the reply is awaited.
    if (TopListPage.busy) {
      DrawHelper.needRepaint = true;
    }

    return -1;
  }

  /**
   * Clears the focused row and calls scrollToTab on the top bar with var.
   */
  public static void openTopList(int var) {
    focusedRow = -1;
    CityBattleScreen.scrollToTab("toplist", var);
  }

  /**
   * Runs the focused corps control (selectedRow): 0 closes with 0, 1 and 3 ask for the previous or
   * next page of sub-tab selectedRow2, 2 opens the page box, 4 and 5 ask for the selected corps'
   * details. Returns -1 while the page stays.
   */
  public static int handleListAction() {
    if (selectedRow == 0) {
      return 0;
    } else if (selectedRow == 1) {
      // No page request goes out while one is out for the sub-tab.
      if (!corpsPageLoading[selectedRow2]) {
        short i = pageRanges[selectedRow2][1];
        if (i > 1) {
          CityBattleScreen.removeEntry(rankKey);
          corpsPageLoading[selectedRow2] = true;
          requestBattleTopList(selectedRow2, i - 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (selectedRow == 3) {
      if (!corpsPageLoading[selectedRow2]) {
        short i = pageRanges[selectedRow2][1];
        short j = pageRanges[selectedRow2][0];
        // Next page while the current page differs from the count: page 2 of 4 asks for 3.
        if (j != i) {
          CityBattleScreen.removeEntry(rankKey);
          corpsPageLoading[selectedRow2] = true;
          requestBattleTopList(selectedRow2, i + 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (selectedRow == 4) {
      // With no corps rows read yet there is no corps to open, and the page stays.
      if (corpsIds == null) {
        return -1;
      }

      // The corps id is the first long of the row the corps list selected (selectedrow3) on
      // sub-tab selectedRow2.
      CountryPage.requestCountryCorpInfo(corpsIds[selectedRow2][selectedrow3]);
      DrawHelper.showWaitTip(CityBattleScreen.localize(1906, "di_\u63d0\u793a\u8bf7\u519b\u4fe1\u606f", null));
      CountryPage.initCountryLayout();
      CountryPage.layoutSituation();
    } else if (selectedRow == 2) {
      BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
          android.support.v13.app.a_2.m(new StringBuilder(), pageRanges[selectedRow2][1], ""), 0, 1, 5, 1, false);
    } else if (selectedRow == 5) {
      if (corpsIds == null) {
        return -1;
      }

      CountryPage.requestCountryCorpInfo(corpsIds[selectedRow2][selectedrow3]);
      DrawHelper.showWaitTip(CityBattleScreen.localize(1906, "di_\u63d0\u793a\u8bf7\u519b\u4fe1\u606f", null));
      CountryPage.initCountryLayout();
      CountryPage.layoutSituation();
    }

    return -1;
  }

  /**
   * Runs the focused country control (counter) on sub-tab category and row countryItemCount: 0
   * closes with 0, 1 and 3 page back or forward, 2 opens the page box, 4 and 5 open the row's
   * country. Returns -1 while the page stays.
   */
  public static int handleDetailAction() {
    if (TopListPage.counter == 0) {
      return 0;
    } else if (TopListPage.counter == 1) {
      if (!TopListPage.countryDetailLoaded[TopListPage.category]) {
        short i = TopListPage.countryDetailShorts3[TopListPage.category][1];
        if (i > 1) {
          CityBattleScreen.removeEntry(TopListPage.countryListId);
          TopListPage.countryDetailLoaded[TopListPage.category] = true;
          requestCountryTitle(TopListPage.category, i - 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.counter == 2) {
      BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
          android.support.v13.app.a_2.m(new StringBuilder(), TopListPage.countryDetailShorts3[TopListPage.category][1], ""), 0, 1, 5, 1, false);
    } else if (TopListPage.counter == 3) {
      if (!TopListPage.countryDetailLoaded[TopListPage.category]) {
        short i = TopListPage.countryDetailShorts3[TopListPage.category][1];
        short j = TopListPage.countryDetailShorts3[TopListPage.category][0];
        if (i != j) {
          CityBattleScreen.removeEntry(TopListPage.countryListId);
          TopListPage.countryDetailLoaded[TopListPage.category] = true;
          requestCountryTitle(TopListPage.category, i + 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.counter == 4) {
      if (TopListPage.cardIds == null) {
        return -1;
      } else if (TopListPage.cardIds[TopListPage.category][TopListPage.countryItemCount] == RoleData.sessionId) {
        int countryId = CountryPage.countryId;
        String countryName = CountryData.countryName;
        TopListPage.state = 6;
        // returnToRankings runs before status 8 is set, since it saves the current status as the
        // one the country page returns to.
        returnToRankings();
        CountryPage.refresh();
        PageMain.setStatus(8);
      } else {
        CountryPage.confirmState3 = 2;
        LoginScreen.sendCountryInfoRequest(TopListPage.cardIds[TopListPage.category][TopListPage.countryItemCount], null, 1);
        DrawHelper.showWaitTip(CityBattleScreen.localize(1905, "di_\u63d0\u793a\u8bf7\u56fd\u8be6\u60c5", null));
        CountryPage.initCountryLayout();
        CountryPage.layoutSituation();
      }
    } else if (TopListPage.counter == 5) {
      if (TopListPage.cardIds == null) {
        return -1;
      } else if (TopListPage.cardIds[TopListPage.category][TopListPage.countryItemCount] == RoleData.sessionId) {
        int countryId = CountryPage.countryId;
        String countryName = CountryData.countryName;
        TopListPage.state = 6;
        returnToRankings();
        CountryPage.refresh();
        PageMain.setStatus(8);
      } else {
        CountryPage.confirmState3 = 2;
        LoginScreen.sendCountryInfoRequest(TopListPage.cardIds[TopListPage.category][TopListPage.countryItemCount], null, 1);
        DrawHelper.showWaitTip(CityBattleScreen.localize(1905, "di_\u63d0\u793a\u8bf7\u56fd\u8be6\u60c5", null));
        CountryPage.initCountryLayout();
        CountryPage.layoutSituation();
      }
    }

    return -1;
  }

  /**
   * Runs the focused general control (corpsLoadCount) on sub-tab armyTab: 0 closes with 0, 1 and 3
   * page back or forward, 2 opens the page box, 4 and 5 open the general panel for row
   * generalIndex.
   */
  public static int handleEntryAction() {
    int i;
    if (TopListPage.corpsLoadCount == 0) {
      return 0;
    } else if (TopListPage.corpsLoadCount == 1) {
      // Paging needs the sub-tab's page info; without it nothing is asked.
      if (TopListPage.armyIconSizes != null && TopListPage.armyIconSizes[TopListPage.armyTab] != null) {
        i = TopListPage.armyIconSizes[TopListPage.armyTab][1];
        if (!TopListPage.corpsLoaded[TopListPage.armyTab] && i > 1) {
          TopListPage.corpsLoaded[TopListPage.armyTab] = true;
          CityBattleScreen.removeEntry(TopListPage.armyListKey);
          requestGeneralTopList(TopListPage.armyTab, i - 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.corpsLoadCount == 3) {
      if (TopListPage.armyIconSizes != null && TopListPage.armyIconSizes[TopListPage.armyTab] != null) {
        i = TopListPage.armyIconSizes[TopListPage.armyTab][1];
        if (!TopListPage.corpsLoaded[TopListPage.armyTab] && TopListPage.armyIconSizes[TopListPage.armyTab][0] != i) {
          TopListPage.corpsLoaded[TopListPage.armyTab] = true;
          CityBattleScreen.removeEntry(TopListPage.armyListKey);
          requestGeneralTopList(TopListPage.armyTab, i + 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.corpsLoadCount == 4) {
      // State 3 draws the lists with the general panel over them, and update waits for the panel's
      // comGeneral_return command.
      TopListPage.state = 3;
      // The stats reach the panel in the order entryGroups, battleCounts, cityCounts, entrySizes,
      // entryRanks, with the portrait id last.
      GeneralPanel.setState(TopListPage.armyTopNames[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopBytes2[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopBytes[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopFlags[TopListPage.armyTab][TopListPage.generalIndex], new short[]{TopListPage.entryGroups[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.battleCounts[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.cityCounts[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.entrySizes[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.entryRanks[TopListPage.armyTab][TopListPage.generalIndex]}, TopListPage.armyTopShorts2[TopListPage.armyTab][TopListPage.generalIndex]);
      GeneralPanel.openPanel(2);
    } else if (TopListPage.corpsLoadCount == 2) {
      BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
          android.support.v13.app.a_2.m(new StringBuilder(), TopListPage.armyIconSizes[TopListPage.armyTab][1], ""), 0, 1, 5, 1, false);
    } else if (TopListPage.corpsLoadCount == 5) {
      TopListPage.state = 3;
      GeneralPanel.setState(TopListPage.armyTopNames[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopBytes2[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopBytes[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopFlags[TopListPage.armyTab][TopListPage.generalIndex], new short[]{TopListPage.entryGroups[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.battleCounts[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.cityCounts[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.entrySizes[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.entryRanks[TopListPage.armyTab][TopListPage.generalIndex]}, TopListPage.armyTopShorts2[TopListPage.armyTab][TopListPage.generalIndex]);
      GeneralPanel.openPanel(2);
    }

    return -1;
  }

  /** The return of the rankings while the own country's page is open. */
  static int rankingsReturn;

  /**
   * The own country's page, opened from its row (state 6), returns to the rankings, as the other pages that open
   * it return to their opener; the rankings keep their own return for update's state 6 to give back.
   */
  static void returnToRankings() {
    // The rankings' own return is put aside, and the current status becomes the temp status so the
    // country page comes back here; update's state-6 branch restores rankingsReturn.
    rankingsReturn = PageMain.getTempStatus();
    PageMain.setTempStatus(PageMain.getStatus());
  }

  /**
   * Runs the focused internal control (cursorIndex): 4 closes with 0, 1 and 3 page back or forward
   * on sub-tab armySelect, 2 opens the page box, 0 opens the lord of row selectedRow3. Returns -1
   * while the page stays.
   */
  public static int handleSubmenuAction() {
    if (TopListPage.cursorIndex == 4) {
      TopListPage.clearRankData();
      return 0;
    } else if (TopListPage.cursorIndex == 1) {
      if (TopListPage.armySelect >= 0 && TopListPage.horizontalRange != null) {
        short i = TopListPage.horizontalRange[1];
        // Previous page when the current page exceeds 1 and no request is out; internalLoaded is
        // set after the request and cleared by hndGeneralTopList.
        if (i > 1 && !TopListPage.internalLoaded) {
          CityBattleScreen.removeEntry(TopListPage.internalKey);
          requestArmyTopList(TopListPage.armySelect, i - 1);
          TopListPage.internalLoaded = true;
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.cursorIndex == 3) {
      if (TopListPage.armySelect >= 0 && TopListPage.horizontalRange != null) {
        short i = TopListPage.horizontalRange[1];
        short j = TopListPage.horizontalRange[0];
        if (i < j && !TopListPage.internalLoaded) {
          CityBattleScreen.removeEntry(TopListPage.internalKey);
          requestArmyTopList(TopListPage.armySelect, i + 1);
          TopListPage.internalLoaded = true;
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.cursorIndex == 2) {
      if (TopListPage.horizontalRange != null) {
        BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
            android.support.v13.app.a_2.m(new StringBuilder(), TopListPage.horizontalRange[1], ""), 0, 1, 5, 1, false);
      }
    } else if (TopListPage.cursorIndex == 0 && TopListPage.ggzjTopNames != null) {
      // The player's own row opens the role page (state 7); another row asks for that lord by
      // name.
      if (TopListPage.ownerNames[TopListPage.selectedRow3].equals(RoleData.name)) {
        TopListPage.state = 7;
        PageMain.setStatus(75);
        RolePanel.activeTab = 0;
        RolePanel.reset();
      } else {
        TopListPage.state = 2;
        // The page waits on the lord info dialog until it is closed.
        InfoDialog.state = 1;
        resetLordInfo();
        SocialPage.requestRoleInfo(-1L, TopListPage.ownerNames[TopListPage.selectedRow3]);
        SocialPage.openKingInfo(0);
        DrawHelper.showWaitTip(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
        CountryPage.initCountryLayout();
        CountryPage.layoutSituation();
      }
    }

    return -1;
  }

    public static String title;

    public static int queueSelect;

    /**
     * Corps sub-tab buildArmyList scrolls the sub-tab bar to when it is 0 or more.
     */
    public static int cellWidth;

    public static short layoutMode;

    /**
     * Internal list bounds {x, y, width, height}, set by buildInternalList and used by
     * drawWorldList and drawRankList2.
     */
    public static short[] armyTopValues;

    /**
     * Clear-time list bounds, set by buildTimeList and used by drawDataList and drawTopList3.
     */
    public static short[] countryDetailValues;

    /**
     * Row count of corps sub-tab 1's last page, read by drawRankList3.
     */
    public static int cursorMode;

    /**
     * Dialog rect {x, y, width, height} from GameDialogUi.computeLayout.
     */
    public static short[] areaBounds;

    /**
     * Inner panel rect, which is also the area of the top tab bar.
     */
    public static short[] ggzjTopShorts;

    /**
     * Height of the header line above the sub-tab bar: one font height plus 10.
     */
    public static int lineHeight;

    public static int famousTab;

    public static String countryInfoKey;

    /**
     * Role sub-tab drawTitle reads, copied from roleTab.
     */
    public static int category2;

    /**
     * Content rect below the header line, inside the inner panel.
     */
    public static short[] headerBounds;

    /**
     * Row count drawEntryList adds to the general list.
     */
    public static int countryTopCountDetail;

    public static int pageNo;

    public static int listVersion;

    public static short[] panelRectAlt;

    public static int loadedCount;

    /**
     * Lays the page out from scratch: drops cached pages, computes the dialog, panel and content
     * rects, the top tab bar and the button row, and puts the page in state 1 with no tab laid out
     * yet.
     */
    public static void initLayout() {
        clearAll();
        int resHeight = BaseRes.getResHeight(1876, 0);
        areaBounds = GameDialogUi.computeLayout();
        // The panel sits 25 pixels in from the dialog's left and below its title, 50 pixels
        // narrower; its height comes from LayoutMath.fitHeight.
        ggzjTopShorts = new short[]{(short)(areaBounds[0] + 25), (short)(areaBounds[1] + GameDialogUi.titleY), (short)(areaBounds[2] - 50), (short)LayoutMath.fitHeight(40, 23, areaBounds[3] - GameDialogUi.titleY)};
        // The content rect sits 5 pixels inside the panel and below image 1876's height: a panel
        // {100, 60, 400, 300} with a 20-pixel image gives {105, 85, 397, 277}.
        headerBounds = new short[]{(short)(ggzjTopShorts[0] + 5), (short)(ggzjTopShorts[1] + 5 + resHeight), (short)(ggzjTopShorts[2] - 3), (short)(ggzjTopShorts[3] - 3 - resHeight)};
        // The tab pages lay themselves out in the same areas under other names: the dialog, the
        // inner panel and the content area under the header line (the "my rank" text line).
        lineHeight = BasePaint.getFontHeight() + 10;
        rankTextHeight = BasePaint.getFontHeight();
        frameRect = areaBounds;
        leftPanelRect = ggzjTopShorts;
        contentRect = headerBounds;
        tabBarHeight = lineHeight;
        // The page buttons the role, general and country tabs share, whichever tab opens first.
        layoutPageButtons();
        // No tab is laid out yet, so the first frame lays out the tab the bar has selected.
        currentTab = -1;
        // Nor is a view: a frame drawn before that (the one that opened the page) draws only the panel.
        viewMode = -1;
        // The top bar is cleared and added again over the panel, then given its six tabs.
        CityBattleScreen.clearSlotData("toplist");
        CityBattleScreen.addTab("toplist", new short[]{ggzjTopShorts[0], ggzjTopShorts[1], ggzjTopShorts[2], ggzjTopShorts[3]});

        // tabIconPairs needs at least six rows. Only the sixth tab uses style 44.
        for(byte index = 0; index < 6; ++index) {
            byte style = 43;
            if (index == 5) {
                style = 44;
            }

            CityBattleScreen.addPageEntryEx("toplist", tabIconPairs[index], (String)null, false, style);
        }

        // No corps sub-tab yet; the tab-3 layout sets it from the sub-tab bar.
        selectedRow2 = -1;
        int iconWidth = DrawHelper.imageWidth(40);
        int iconHeight = DrawHelper.imageHeight(40);
        int sideWidth = DrawHelper.imageWidth(41);
        // The four buttons share the width left beside image 41, as DrawMath.spacing spreads them.
        int gap = DrawMath.spacing(iconWidth, 4, areaBounds[2] - 50 - sideWidth, 4);
        // The button row is aligned to the dialog's bottom edge with a -15 offset.
        int rowY = LayoutMath.alignEnd(areaBounds[1], areaBounds[3], -15, iconHeight);
        int panelLeft = ggzjTopShorts[0];
        // Previous button after image 41 and one gap; the page box after it, the next button a gap
        // and a button width further on, and back aligned to the dialog's right end.
        internalTopCount = new int[]{ggzjTopShorts[0] + sideWidth + gap, rowY, iconWidth, iconHeight};
        armyTopIntsB = new int[]{TextUtil2.alignX(iconWidth, 2, internalTopCount[0] + gap + iconWidth), LayoutHelper.dividedOffset(iconHeight, 2, internalTopCount[1]), GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight()};
        armyTopCountList = new int[]{armyTopIntsB[0] + gap + iconWidth, internalTopCount[1], iconWidth, iconHeight};
        armyTopInts = new int[]{LayoutMath.alignEnd(areaBounds[0], areaBounds[2], -25, iconWidth), internalTopCount[1], iconWidth, iconHeight};
        // State 1 makes update and render run the tab lists.
        state = 1;
        GameDialogUi.setSmallScreenFlag(false);
        // The corps list draws the same button row under its own names: back, previous page,
        // page box and next page.
        meritTabRect0 = armyTopInts;
        meritTabRect1 = internalTopCount;
        meritPageRect = armyTopIntsB;
        meritTabRect3 = armyTopCountList;
    }

    /** Lays out the previous, page box, next and back buttons of tabs 0 to 2. */
    private static void layoutPageButtons() {
        int buttonWidth = DrawHelper.imageWidth(40);
        int buttonHeight = DrawHelper.imageHeight(40);
        int iconWidth = DrawHelper.imageWidth(41);
        // Needs frameRect and leftPanelRect, which initLayout sets before it calls this method.
        int gap = DrawMath.spacing(buttonWidth, 4, frameRect[2] - 50 - iconWidth, 4);
        int buttonY = LayoutMath.alignEnd(frameRect[1], frameRect[3], -15, buttonHeight);
        prevPageRect = new int[]{leftPanelRect[0] + iconWidth + gap, buttonY, buttonWidth, buttonHeight};
        pageInputRect = new int[]{TextUtil2.alignX(buttonWidth, 2, prevPageRect[0] + gap + buttonWidth),
                AlignUtil.centerStart(buttonHeight, 2, prevPageRect[1]), PageLayout.inputWidth(), PageLayout.inputHeight()};
        nextPageRect = new int[]{pageInputRect[0] + gap + buttonWidth, prevPageRect[1], buttonWidth, buttonHeight};
        backRect = new int[]{LayoutMath.alignEnd(frameRect[0], frameRect[2], -25, buttonWidth), prevPageRect[1], buttonWidth, buttonHeight};
        // The role, general and country views draw these rects under the first, second, third and
        // spinner names.
        firstButtonRect = backRect;
        secondButtonRect = prevPageRect;
        thirdButtonRect = nextPageRect;
        pageSpinnerRect = pageInputRect;
    }

    /**
     * Lays out the corps tab (3): its two-entry sub-tab bar and its list under the bar, with focus
     * on the back button and the page box emptied.
     */
    public static void buildArmyList() {
        rowHeight = BasePaint.getFontHeight() + 10;
        selectedRow = 0;
        queueSelect = -1;
        focusIndex = 0;
        BaseInput.clearText("compage");
        CityBattleScreen.clearSlotData("TopList_ArmyQueInfo_Horizol");
        // The entries and the tab curve are added only when addTab returns true.
        if (CityBattleScreen.addTab("TopList_ArmyQueInfo_Horizol", new short[]{(short)(headerBounds[0] + 5), (short)(headerBounds[1] + lineHeight), (short)(headerBounds[2] - 10), (short)(headerBounds[3] - lineHeight)})) {
            short[][] tabIcons = new short[][]{{10277, 10277}, {10278, 10278}};
            String[] tabLabels = new String[]{"世界排行", "国家排行"};

            for(int index = 0; index < 2; ++index) {
                CityBattleScreen.addPageEntryEx("TopList_ArmyQueInfo_Horizol", tabIcons[index], tabLabels[index], true, (byte)47);
            }

            CityBattleScreen.initTabCurve("TopList_ArmyQueInfo_Horizol");
        }

        CityBattleScreen.updateFocus();
        // The list starts after image 47's width plus 20 and 10 pixels below the sub-tab bar.
        CityBattleScreen.addList(rankKey, new short[]{(short)(headerBounds[0] + DrawHelper.imageWidth(47) + 20), (short)(headerBounds[1] + lineHeight + 10), (short)LayoutMath.remainingWidth(47, headerBounds[2] - 20, -30), (short)(headerBounds[3] - lineHeight - 20)});
        // A cellWidth of 0 or more scrolls the sub-tab bar to that sub-tab.
        if (cellWidth >= 0) {
            CityBattleScreen.scrollToTab("TopList_ArmyQueInfo_Horizol", cellWidth);
        }

    }

    /**
     * Lays out the internal tab (4): the button row again, its one-entry sub-tab bar and the list
     * bounds drawWorldList uses.
     */
    public static void buildInternalList() {
        rowHeight = BasePaint.getFontHeight() + 10;
        DrawHelper.imageWidth(5);
        DrawHelper.imageWidth(1);
        DrawHelper.imageHeight(8);
        int iconWidth = DrawHelper.imageWidth(40);
        int iconHeight = DrawHelper.imageHeight(40);
        int sideWidth = DrawHelper.imageWidth(41);
        int gap = DrawMath.spacing(iconWidth, 4, areaBounds[2] - 50 - sideWidth, 4);
        int headerTop = headerBounds[1];
        boolean refresh = GameDialogUi.needsRefresh;
        int rowY = LayoutMath.alignEnd(areaBounds[1], areaBounds[3], -15, iconHeight);
        int panelLeft = ggzjTopShorts[0];
        internalTopCount = new int[]{ggzjTopShorts[0] + sideWidth + gap, rowY, iconWidth, iconHeight};
        armyTopIntsB = new int[]{TextUtil2.alignX(iconWidth, 2, internalTopCount[0] + gap + iconWidth), LayoutHelper.dividedOffset(iconHeight, 2, internalTopCount[1]), GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight()};
        armyTopCountList = new int[]{armyTopIntsB[0] + gap + iconWidth, internalTopCount[1], iconWidth, iconHeight};
        armyTopInts = new int[]{LayoutMath.alignEnd(areaBounds[0], areaBounds[2], -25, iconWidth), internalTopCount[1], iconWidth, iconHeight};
        // armySelect -1 makes handleInternalTopList's first frame take sub-tab 0 and load or show
        // it.
        armySelect = -1;
        focusIndex = 0;
        BaseInput.clearText("compage");
        CityBattleScreen.clearSlotData("TopList_Internal_Horizol");
        if (CityBattleScreen.addTab("TopList_Internal_Horizol", new short[]{(short)(headerBounds[0] + 5), (short)(headerBounds[1] + lineHeight), (short)(headerBounds[2] - 10), (short)(headerBounds[3] - lineHeight)})) {
            short[][] tabIcons = new short[][]{{12429, 12429}};
            String[] tabLabels = new String[]{"俸禄"};

            for(int index = 0; index < 1; ++index) {
                CityBattleScreen.addPageEntryEx("TopList_Internal_Horizol", tabIcons[index], tabLabels[index], true, (byte)45);
            }

            CityBattleScreen.initTabCurve("TopList_Internal_Horizol");
        }

        // The list rect, which drawWorldList passes on each rebuild when it adds the list again.
        armyTopValues = new short[]{(short)(headerBounds[0] + DrawHelper.imageWidth(45) + 20), (short)(headerBounds[1] + lineHeight + 10), (short)LayoutMath.remainingWidth(47, headerBounds[2] - 20, -30), (short)(headerBounds[3] - lineHeight - 20)};
    }

    /**
     * Rebuilds the internal list: removed and added again at armyTopValues, one row per cardTimes
     * entry, first row selected.
     */
    public static void drawWorldList() {
        CityBattleScreen.removeList(internalKey);
        CityBattleScreen.addList(internalKey, armyTopValues);
        int count = cardTimes == null ? 0 : cardTimes.length;

        for(int row = 0; row < count; ++row) {
            GameUtil.addRow(internalKey, rowHeight);
        }

        GameUtil.setSelected(internalKey, 0);
    }

    /**
     * Rebuilds the corps list for sub-tab 1 with cursorMode rows and selects the first.
     */
    public static void drawRankList3() {
        CityBattleScreen.removeEntry(rankKey);

        for(int row = 0; row < cursorMode; ++row) {
            GameUtil.addRow(rankKey, rowHeight);
        }

        GameUtil.setSelected(rankKey, 0);
    }

    /**
     * Rebuilds the country list for sub-tab category; with no page held the list stays empty.
     */
    public static void drawSubList() {
        CityBattleScreen.removeEntry(countryListId);
        int count = cardIds == null ? 0 : (cardIds[category] == null ? 0 : cardIds[category].length);

        for(int row = 0; row < count; ++row) {
            GameUtil.addRow(countryListId, rowHeight);
        }

        GameUtil.setSelected(countryListId, 0);
    }

    /**
     * Rebuilds the role list from the names of sub-tab roleTab and sets the title strip for that
     * sub-tab.
     */
    public static void drawTitle() {
        // the role tab's sub-tab (roleTab), which the lines below read as category2
        category2 = roleTab;
        CityBattleScreen.removeEntry(title);
        // With no page held for the sub-tab the list stays empty.
        if (ggzjTopNames != null && ggzjTopNames[category2] != null) {
            for(int row = 0; row < ggzjTopNames[category2].length; ++row) {
                GameUtil.addRow(title, rowHeight);
            }
        }

        GameUtil.setSelected(title, 0);
        if (category2 == 0) {
            int current = ArmyData.ButtonPanel.state;
            ButtonPanel.setTitle("声望排名");
        } else if (category2 == 2) {
            int current = ArmyData.ButtonPanel.state;
            ButtonPanel.setTitle("军事排名");
        } else if (category2 == 3) {
            int current = ArmyData.ButtonPanel.state;
            ButtonPanel.setTitle("城池排名");
        } else {
            ButtonPanel.setTitle("");
        }
        // the 发展 sub-tab (category 1) is titled as its header line names it (1883 di_标题我的发展排名), as the other three
        if (category2 == 1) {
            ButtonPanel.setTitle("发展排名");
        }

    }

    /**
     * Rebuilds the general list with countryTopCountDetail rows and selects the first.
     */
    public static void drawEntryList() {
        CityBattleScreen.removeEntry(armyListKey);

        for(int row = 0; row < countryTopCountDetail; ++row) {
            GameUtil.addRow(armyListKey, rowHeight);
        }

        GameUtil.setSelected(armyListKey, 0);
    }

    /**
     * Rebuilds the corps list for sub-tab 0 with armyRowCount rows and selects the first.
     */
    public static void drawArmyList() {
        CityBattleScreen.removeEntry(rankKey);

        for(int row = 0; row < armyRowCount; ++row) {
            GameUtil.addRow(rankKey, rowHeight);
        }

        GameUtil.setSelected(rankKey, 0);
    }

    /**
     * Rebuilds the clear-time list at countryDetailValues, one row per cardSeeds entry, first row
     * selected.
     */
    public static void drawDataList() {
        CityBattleScreen.removeList(armyKey);
        CityBattleScreen.addList(armyKey, countryDetailValues);
        // the tab's key code (the update's run of the list) counts these rows with getItemCount
        CityBattleScreen.countRows(armyKey);
        int count = cardSeeds == null ? 0 : cardSeeds.length;

        for(int row = 0; row < count; ++row) {
            GameUtil.addRow(armyKey, rowHeight);
        }

        GameUtil.setSelected(armyKey, 0);
    }

    /**
     * Lays out the clear-time tab (5): the button row again, its one-entry sub-tab bar and the
     * list bounds drawDataList uses.
     */
    public static void buildTimeList() {
        rowHeight = BasePaint.getFontHeight() + 10;
        DrawHelper.imageWidth(5);
        DrawHelper.imageWidth(1);
        DrawHelper.imageHeight(8);
        int iconWidth = DrawHelper.imageWidth(40);
        int iconHeight = DrawHelper.imageHeight(40);
        int sideWidth = DrawHelper.imageWidth(41);
        int gap = DrawMath.spacing(iconWidth, 4, areaBounds[2] - 50 - sideWidth, 4);
        int headerTop = headerBounds[1];
        boolean refresh = GameDialogUi.needsRefresh;
        int rowY = LayoutMath.alignEnd(areaBounds[1], areaBounds[3], -15, iconHeight);
        int panelLeft = ggzjTopShorts[0];
        internalTopCount = new int[]{ggzjTopShorts[0] + sideWidth + gap, rowY, iconWidth, iconHeight};
        armyTopIntsB = new int[]{TextUtil2.alignX(iconWidth, 2, internalTopCount[0] + gap + iconWidth), LayoutHelper.dividedOffset(iconHeight, 2, internalTopCount[1]), GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight()};
        armyTopCountList = new int[]{armyTopIntsB[0] + gap + iconWidth, internalTopCount[1], iconWidth, iconHeight};
        armyTopInts = new int[]{LayoutMath.alignEnd(areaBounds[0], areaBounds[2], -25, iconWidth), internalTopCount[1], iconWidth, iconHeight};
        // generalSelect -1 makes handleInput's first frame take sub-tab 0 and load or show it.
        generalSelect = -1;
        focusIndex = 0;
        BaseInput.clearText("compage");
        CityBattleScreen.clearSlotData("TopList_ggzj_Horizol");
        if (CityBattleScreen.addTab("TopList_ggzj_Horizol", new short[]{(short)(headerBounds[0] + 5), (short)(headerBounds[1] + lineHeight), (short)(headerBounds[2] - 10), (short)(headerBounds[3] - lineHeight)})) {
            short[][] tabIcons = new short[][]{{13139, 13139}};
            String[] tabLabels = new String[]{"通关时间"};

            for(int index = 0; index < 1; ++index) {
                CityBattleScreen.addPageEntryEx("TopList_ggzj_Horizol", tabIcons[index], tabLabels[index], true, (byte)47);
            }

            CityBattleScreen.initTabCurve("TopList_ggzj_Horizol");
        }

        countryDetailValues = new short[]{(short)(headerBounds[0] + DrawHelper.imageWidth(45) + 20), (short)(headerBounds[1] + lineHeight + 10), (short)LayoutMath.remainingWidth(47, headerBounds[2] - 20, -30), (short)(headerBounds[3] - lineHeight - 20)};
    }

    public static int tab3ListTop;

    public static int generalListTop;

    public static String[][] countryData;

    public static int countryFocus;

    public static int countryListTop;

    public static byte[] statusBytes;

    public static int tab3Focus;

    public static int tab3SubTab;

    public static int tab4Focus;

    public static int tab5Focus;

    public static int tab4ListTop;

    public static short offsetX;

    public static short offsetY;

    public static boolean dirty;

    public static String titleText;

    public static long lastRequestTime;

    public static short[] tab3ListBounds;

    public static short[] frameRect;

    public static short[] contentRect;

    public static int scrollY;

    /**
     * Sub-tab the corps tab's first request is for; set to -1 once that request is sent.
     */
    public static int tab3PendingSubTab;

    /**
     * 0 until the corps tab asks for its first page, then 1 until clearAll sets it back.
     */
    public static int tab3State;

    public static byte mode;

    public static short[][] rolePages;

    public static short[] leftPanelRect;

    public static String[][] tab3Data;

    /**
     * Top tab whose input runs each frame; -1 until update lays out the tab the top bar selects.
     */
    public static int currentTab;

    public static long[][] roleData;

    /**
     * The page-button rects of tabs 0 to 2, from layoutPageButtons and again from the tab-0
     * layout.
     */
    public static int[] prevPageRect;

    public static int[] nextPageRect;

    public static int[] backRect;

    public static int[] pageInputRect;

    public static String[][] generalData;

    public static int roleFocus;

    public static short[][] tab3Pages;

    public static int roleListTop;

    public static short[] roleListBounds;

    public static int generalFocus;

    public static int tab5ListTop;

    public static int tabBarHeight;

    public static String roleListKey;

    /**
     * Page the general and country tabs ask for first; their layouts set it to 1.
     */
    public static int firstPage;

    public static boolean[] roleRequested;

    public static String generalListKey;

    public static boolean[] generalRequested;

    public static String countryListKey;

    public static boolean[] countryRequested;

    public static String tab3ListKey;

    public static boolean[] tab3Requested;

    /**
     * Handles one frame of the page and returns its result: -1 while it stays, 0 from a close
     * action or when a state asks to leave, 1 or 2 when a left move hands the top bar on, or the
     * result a tab's action or sub-page returns.
     */
    public static int update(int event) {
        // back from the own country's page its row opened (state 6, returnToRankings): the list
        // again, and the rankings' own return
        if (TopListPage.state == 6) {
            TopListPage.mode = 1;
            TopListPage.state = 1;
            PageMain.setTempStatus(rankingsReturn);
        }
        // An open dialog takes the whole frame; it closes when updateDialog returns 0 or more.
        boolean dialogOpen = DrawHelper.dialogOpen;
        int result = 0;
        int subResult = -1;
        if (dialogOpen) {
            if (DrawHelper.updateDialog() >= 0) {
                DrawHelper.dialogOpen = false;
            }
        } else {
            byte mode = TopListPage.state;
            if (mode == 1) {
                // The lists take input only when GameDialogUi.checkNewsReturnState reports
                // nonzero; otherwise the frame returns 0.
                if (GameDialogUi.checkNewsReturnState(false) != 0) {
                    int frameState = PageFrame.getFrameState();
                    finish: {
                        // Frame state 0 handles input; frame state 2 runs the focused control's
                        // action further down.
                        if (frameState == 0) {
                            CityBattleScreen.updateTabs("toplist", 2);
                            int selectedTab = GameUtil.getSelectedTab("toplist");
                            int currentTab = TopListPage.currentTab;
                            // The tab whose layout is current takes input; a newly selected tab is
                            // laid out instead, after this block.
                            if (selectedTab == currentTab) {
                                tabHandled: {
                                    switchedTab: {
                                        // Leaving through break tabHandled gives -1, through break
                                        // switchedTab 1, and through break finish the result set
                                        // just before it.
                                        if (currentTab == 0) {
                                            // player ranking
                                            int oldSelected = GameUtil.getSelectedTab("TopList_RoleInfo_Horizol");
                                            CityBattleScreen.updateTabs("TopList_RoleInfo_Horizol", 3);
                                            int newSelected = GameUtil.getSelectedTab("TopList_RoleInfo_Horizol");
                                            if (oldSelected != newSelected) {
                                                TopListPage.roleTab = newSelected;
                                                if (newSelected == -1) {
                                                    TopListPage.roleTab = 0;
                                                }
                                                // Shows the held page if there is one or a request
                                                // is out; otherwise clears the list and asks for
                                                // page 1.
                                                long[][] roleData = TopListPage.roleData;
                                                if (roleData != null && roleData[TopListPage.roleTab] != null
                                                        || roleRequested[TopListPage.roleTab]) {
                                                    showRolePage();
                                                } else {
                                                    CityBattleScreen.removeEntry(roleListKey);
                                                    requestCountryLeaderTop(TopListPage.roleTab, 1);
                                                    roleRequested[TopListPage.roleTab] = true;
                                                }
                                            }
                                            int previousTab = TopListPage.roleTab;
                                            if (PageFrame.getFrameState() == 0) {
                                                // A tap focuses a role button: 1 previous, 2 page
                                                // box, 3 next, 4 back; 0 is the list.
                                                if (BaseInput.isPointerAction(1, prevPageRect[0], prevPageRect[1],
                                                        prevPageRect[2], prevPageRect[3])) {
                                                    TopListPage.roleFocus = 1;
                                                    DrawHelper.pressRect(prevPageRect[0], prevPageRect[1],
                                                            prevPageRect[2], prevPageRect[3]);
                                                } else if (BaseInput.isPointerAction(1, pageInputRect[0],
                                                        pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                                                    TopListPage.roleFocus = 2;
                                                    DrawHelper.pressRect(pageInputRect[0], pageInputRect[1],
                                                            pageInputRect[2], pageInputRect[3]);
                                                } else if (BaseInput.isPointerAction(1, nextPageRect[0],
                                                        nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                                                    TopListPage.roleFocus = 3;
                                                    DrawHelper.pressRect(nextPageRect[0], nextPageRect[1],
                                                            nextPageRect[2], nextPageRect[3]);
                                                } else if (BaseInput.isPointerAction(1, backRect[0], backRect[1],
                                                        backRect[2], backRect[3])) {
                                                    TopListPage.roleFocus = 4;
                                                    DrawHelper.pressRect(backRect[0], backRect[1], backRect[2],
                                                            backRect[3]);
                                                } else if (BaseInput.isSingleKeyPressed(262144)) {
                                                    TopListPage.roleFocus = 4;
                                                    DrawHelper.pressBack();
                                                } else {
                                                    // Key 8 moves to the next sub-tab; from sub-tab 3 it
                                                    // hands over with scrollToTab on the top bar with 1.
                                                    if (BaseInput.isSingleKeyPressed(8)) {
                                                        int tab = TopListPage.roleTab;
                                                        if (tab == 3) {
                                                            CityBattleScreen.scrollToTab("toplist", 1);
                                                        } else {
                                                            TopListPage.roleTab = tab + 1;
                                                        }
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(4)) {
                                                        // Key 4 moves back a sub-tab; from sub-tab 0 it
                                                        // calls scrollToTab on the top bar with 3 and the
                                                        // frame returns 1.
                                                        int tab = TopListPage.roleTab;
                                                        if (tab > 0) {
                                                            TopListPage.roleTab = tab - 1;
                                                        } else if (tab == 0) {
                                                            CityBattleScreen.scrollToTab("toplist", 3);
                                                            BaseInput.clearState();
                                                            break switchedTab;
                                                        }
                                                    }
                                                    // With a button focused, key 2 moves right up to
                                                    // back (4), key 1 left down to the list (0), and key
                                                    // 65536 runs the button and returns its result.
                                                    if (TopListPage.roleFocus != 0) {
                                                        if (BaseInput.isSingleKeyPressed(2)) {
                                                            int focus = TopListPage.roleFocus;
                                                            if (focus < 4) {
                                                                TopListPage.roleFocus = focus + 1;
                                                            }
                                                            BaseInput.clearState();
                                                        } else {
                                                            if (BaseInput.isSingleKeyPressed(65536)) {
                                                                result = openRoleEntry();
                                                                break finish;
                                                            }
                                                            if (BaseInput.isSingleKeyPressed(1)) {
                                                                int focus = TopListPage.roleFocus;
                                                                if (focus > 0) {
                                                                    TopListPage.roleFocus = focus - 1;
                                                                }
                                                                BaseInput.clearState();
                                                            }
                                                        }
                                                    }
                                                    // List codes: 10000 plus a row confirms that row,
                                                    // the row count moves focus to the previous button,
                                                    // -1 is row 0, and -100 minus a row returns focus to
                                                    // that row.
                                                    TopListPage.selectedRow = CityBattleScreen.handleListInput(roleListKey, 3);
                                                    roleListTop = CityBattleScreen.getListTop(roleListKey);
                                                    if (GameUtil.getListSize(roleListKey) != 0) {
                                                        int row = TopListPage.selectedRow;
                                                        // rows of 10000 and above mark a confirmed row
                                                        if (row >= 10000) {
                                                            TopListPage.selectedRow = row - 10000;
                                                            TopListPage.roleFocus = 0;
                                                            openRoleEntry();
                                                        } else if (row == GameUtil.getListSize(roleListKey)) {
                                                            if ((TopListPage.selectedRow = GameUtil.getListSize(roleListKey) - 1)
                                                                    == GameUtil.getListSize(roleListKey) - 1) {
                                                                TopListPage.roleFocus = 1;
                                                            }
                                                        } else {
                                                            int row2 = TopListPage.selectedRow;
                                                            if (row2 == -1) {
                                                                TopListPage.selectedRow = 0;
                                                            } else if (row2 <= -100) {
                                                                TopListPage.selectedRow = -row2 - 100;
                                                                TopListPage.roleFocus = 0;
                                                            }
                                                        }
                                                    } else if (TopListPage.roleFocus == 0) {
                                                        TopListPage.roleFocus = 4;
                                                    }
                                                }
                                            }
                                            int tabNow = TopListPage.roleTab;
                                            // A sub-tab changed by keys this frame loads or shows
                                            // its page as a pointer change does.
                                            if (previousTab != tabNow || tabNow == -1) {
                                                if (tabNow == -1) {
                                                    TopListPage.roleTab = 0;
                                                }
                                                long[][] roleData = TopListPage.roleData;
                                                if (roleData != null && roleData[TopListPage.roleTab] != null
                                                        || roleRequested[TopListPage.roleTab]) {
                                                    showRolePage();
                                                } else {
                                                    CityBattleScreen.removeEntry(roleListKey);
                                                    requestCountryLeaderTop(TopListPage.roleTab, 1);
                                                    roleRequested[TopListPage.roleTab] = true;
                                                }
                                            }
                                            // jump to the page number typed in the page box
                                            String text = BaseInput.getText("compage");
                                            // A typed page is asked for when it is digits, differs
                                            // from the current page, no request is out, and it
                                            // lies between 1 and the page count.
                                            if (!text.equals("") && BaseUtil.isDigital(text)) {
                                                short[][] rolePages = TopListPage.rolePages;
                                                if (rolePages != null && rolePages[TopListPage.roleTab] != null
                                                        && !TextUtil.equalsText(new StringBuilder(),
                                                                TopListPage.rolePages[TopListPage.roleTab][1], "", text)
                                                        && !roleRequested[TopListPage.roleTab]) {
                                                    int page = BaseUtil.intValue(text);
                                                    if (page >= 1 && page <= TopListPage.rolePages[TopListPage.roleTab][0]) {
                                                        CityBattleScreen.removeEntry(roleListKey);
                                                        requestCountryLeaderTop(TopListPage.roleTab, page);
                                                        roleRequested[TopListPage.roleTab] = true;
                                                        BaseInput.clearText("compage");
                                                    }
                                                }
                                            }
                                            // waitingFlag is raised while the sub-tab's reply is
                                            // awaited.
                                            if (roleRequested[TopListPage.roleTab]) {
                                                DrawHelper.waitingFlag = true;
                                            }
                                            break tabHandled;
                                        }
                                        if (currentTab == 1) {
                                            // famous generals
                                            int previousTab = TopListPage.generalTab;
                                            int oldSelected = GameUtil.getSelectedTab("TopList_FamousGeneralInfo_Horizol");
                                            CityBattleScreen.updateTabs("TopList_FamousGeneralInfo_Horizol", 3);
                                            int newSelected = GameUtil.getSelectedTab("TopList_FamousGeneralInfo_Horizol");
                                            if (oldSelected != newSelected) {
                                                TopListPage.generalTab = newSelected;
                                                if (newSelected == -1) {
                                                    TopListPage.generalTab = 0;
                                                }
                                            }
                                            // General buttons: 1 previous, 2 page box, 3 next, 0
                                            // back; 4 is the list.
                                            if (BaseInput.isPointerAction(1, prevPageRect[0], prevPageRect[1],
                                                    prevPageRect[2], prevPageRect[3])) {
                                                TopListPage.generalFocus = 1;
                                                DrawHelper.pressRect(prevPageRect[0], prevPageRect[1], prevPageRect[2],
                                                        prevPageRect[3]);
                                            } else if (BaseInput.isPointerAction(1, pageInputRect[0], pageInputRect[1],
                                                    pageInputRect[2], pageInputRect[3])) {
                                                TopListPage.generalFocus = 2;
                                                DrawHelper.pressRect(pageInputRect[0], pageInputRect[1],
                                                        pageInputRect[2], pageInputRect[3]);
                                            } else if (BaseInput.isPointerAction(1, nextPageRect[0], nextPageRect[1],
                                                    nextPageRect[2], nextPageRect[3])) {
                                                TopListPage.generalFocus = 3;
                                                DrawHelper.pressRect(nextPageRect[0], nextPageRect[1], nextPageRect[2],
                                                        nextPageRect[3]);
                                            } else if (BaseInput.isPointerAction(1, backRect[0], backRect[1],
                                                    backRect[2], backRect[3])) {
                                                TopListPage.generalFocus = 0;
                                                DrawHelper.pressRect(backRect[0], backRect[1], backRect[2], backRect[3]);
                                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                                TopListPage.generalFocus = 0;
                                                DrawHelper.pressBack();
                                            } else {
                                                // Key 8 from sub-tab 1 calls scrollToTab on the top
                                                // bar with 2; key 4 from sub-tab 0 or -1 calls it
                                                // with 0 and the frame returns 1.
                                                if (BaseInput.isSingleKeyPressed(8)) {
                                                    int tab = TopListPage.generalTab;
                                                    if (tab == 1) {
                                                        CityBattleScreen.scrollToTab("toplist", 2);
                                                    } else {
                                                        TopListPage.generalTab = tab + 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(4)) {
                                                    int tab = TopListPage.generalTab;
                                                    if (tab == 0 || tab == -1) {
                                                        CityBattleScreen.scrollToTab("toplist", 0);
                                                        break switchedTab;
                                                    }
                                                    TopListPage.generalTab = tab - 1;
                                                    BaseInput.clearState();
                                                }
                                                if (TopListPage.generalFocus != 4) {
                                                    // Key 2 moves focus previous, page box, next, back,
                                                    // then the list; key 1 from back goes next, page
                                                    // box, previous, then the list.
                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                        int focus = TopListPage.generalFocus;
                                                        if (focus == 3) {
                                                            TopListPage.generalFocus = 0;
                                                        } else if (focus == 0) {
                                                            TopListPage.generalFocus = 4;
                                                        } else {
                                                            TopListPage.generalFocus = focus + 1;
                                                        }
                                                        BaseInput.clearState();
                                                    } else {
                                                        if (BaseInput.isSingleKeyPressed(65536)) {
                                                            BaseInput.clearState();
                                                            result = openGeneralEntry();
                                                            break finish;
                                                        }
                                                        if (BaseInput.isSingleKeyPressed(1)) {
                                                            int focus = TopListPage.generalFocus;
                                                            if (focus == 0) {
                                                                TopListPage.generalFocus = 3;
                                                            } else if (focus == 1) {
                                                                TopListPage.generalFocus = 4;
                                                            } else {
                                                                TopListPage.generalFocus = focus - 1;
                                                            }
                                                            BaseInput.clearState();
                                                        }
                                                    }
                                                }
                                                // The same list codes as the role tab, with focus 4
                                                // standing for the list here.
                                                TopListPage.selectedRow = CityBattleScreen.handleListInput(TopListPage.generalListKey, 3);
                                                generalListTop = CityBattleScreen.getListTop(TopListPage.generalListKey);
                                                if (GameUtil.getListSize(TopListPage.generalListKey) != 0) {
                                                    int row = TopListPage.selectedRow;
                                                    if (row >= 10000) {
                                                        TopListPage.selectedRow = row - 10000;
                                                        TopListPage.generalFocus = 4;
                                                        openGeneralEntry();
                                                    } else if (row == GameUtil.getListSize(TopListPage.generalListKey)) {
                                                        if ((TopListPage.selectedRow = GameUtil.getListSize(TopListPage.generalListKey) - 1)
                                                                == GameUtil.getListSize(TopListPage.generalListKey) - 1) {
                                                            TopListPage.generalFocus = 1;
                                                        }
                                                    } else {
                                                        int row2 = TopListPage.selectedRow;
                                                        if (row2 == -1) {
                                                            TopListPage.selectedRow = 0;
                                                        } else if (row2 <= -100) {
                                                            TopListPage.selectedRow = -row2 - 100;
                                                            TopListPage.generalFocus = 4;
                                                        }
                                                    }
                                                }
                                            }
                                            int tabNow = TopListPage.generalTab;
                                            if (previousTab != tabNow || tabNow == -1) {
                                                if (tabNow == -1) {
                                                    TopListPage.generalTab = 0;
                                                }
                                                String[][] generalData = TopListPage.generalData;
                                                // With rows held or a request out, the flag is
                                                // cleared and the held page shown; otherwise the
                                                // first page (firstPage) is asked for.
                                                if (generalData != null && generalData[TopListPage.generalTab] != null
                                                        || generalRequested[TopListPage.generalTab]) {
                                                    generalRequested[TopListPage.generalTab] = false;
                                                    showGeneralPage();
                                                } else {
                                                    CityBattleScreen.removeEntry(TopListPage.generalListKey);
                                                    requestGeneralTopList(TopListPage.generalTab, TopListPage.firstPage);
                                                    generalRequested[TopListPage.generalTab] = true;
                                                }
                                            }
                                            String text = BaseInput.getText("compage");
                                            if (!text.equals("") && BaseUtil.isDigital(text)) {
                                                short[][] generalPages = TopListPage.generalPages;
                                                if (generalPages != null && generalPages[TopListPage.generalTab] != null
                                                        && !TextUtil.equalsText(new StringBuilder(),
                                                                TopListPage.generalPages[TopListPage.generalTab][1], "", text)
                                                        && !generalRequested[TopListPage.generalTab]) {
                                                    int page = BaseUtil.intValue(text);
                                                    if (page >= 1 && page <= TopListPage.generalPages[TopListPage.generalTab][0]) {
                                                        CityBattleScreen.removeEntry(TopListPage.generalListKey);
                                                        requestGeneralTopList(TopListPage.generalTab, page);
                                                        // Sub-tabs 0 and 1 set their own flag; a sub-tab
                                                        // outside 0..1 sets none.
                                                        int tab = TopListPage.generalTab;
                                                        if (tab == 0) {
                                                            generalRequested[tab] = true;
                                                        } else if (tab == 1) {
                                                            generalRequested[tab] = true;
                                                        }
                                                        BaseInput.clearText("compage");
                                                    }
                                                }
                                            }
                                            int tab = TopListPage.generalTab;
                                            if (tab == 0 && generalRequested[tab] || tab == 1 && generalRequested[tab]) {
                                                DrawHelper.waitingFlag = true;
                                            }
                                            break tabHandled;
                                        }
                                        if (currentTab == 2) {
                                            // countries
                                            int previousTab = countryTab;
                                            int oldSelected = GameUtil.getSelectedTab("TopList_CountryInfo_Horizol");
                                            CityBattleScreen.updateTabs("TopList_CountryInfo_Horizol", 3);
                                            int newSelected = GameUtil.getSelectedTab("TopList_CountryInfo_Horizol");
                                            if (oldSelected != newSelected) {
                                                countryTab = newSelected;
                                                if (newSelected == -1) {
                                                    countryTab = 0;
                                                }
                                            }
                                            // Country buttons use the general tab's numbering: 0
                                            // back, 1 previous, 2 page box, 3 next, 4 the list.
                                            if (BaseInput.isPointerAction(1, prevPageRect[0], prevPageRect[1],
                                                    prevPageRect[2], prevPageRect[3])) {
                                                countryFocus = 1;
                                                DrawHelper.pressRect(prevPageRect[0], prevPageRect[1], prevPageRect[2],
                                                        prevPageRect[3]);
                                            } else if (BaseInput.isPointerAction(1, pageInputRect[0], pageInputRect[1],
                                                    pageInputRect[2], pageInputRect[3])) {
                                                countryFocus = 2;
                                                DrawHelper.pressRect(pageInputRect[0], pageInputRect[1],
                                                        pageInputRect[2], pageInputRect[3]);
                                            } else if (BaseInput.isPointerAction(1, nextPageRect[0], nextPageRect[1],
                                                    nextPageRect[2], nextPageRect[3])) {
                                                countryFocus = 3;
                                                DrawHelper.pressRect(nextPageRect[0], nextPageRect[1], nextPageRect[2],
                                                        nextPageRect[3]);
                                            } else if (BaseInput.isPointerAction(1, backRect[0], backRect[1],
                                                    backRect[2], backRect[3])) {
                                                countryFocus = 0;
                                                DrawHelper.pressRect(backRect[0], backRect[1], backRect[2], backRect[3]);
                                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                                countryFocus = 0;
                                                DrawHelper.pressBack();
                                            } else {
                                                // Key 8 from sub-tab 3 calls scrollToTab on the top
                                                // bar with 3; key 4 from sub-tab 0 calls it with 1
                                                // and the frame returns 2.
                                                if (BaseInput.isSingleKeyPressed(8)) {
                                                    int tab = countryTab;
                                                    if (tab == 3) {
                                                        CityBattleScreen.scrollToTab("toplist", 3);
                                                    } else {
                                                        countryTab = tab + 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(4)) {
                                                    int tab = countryTab;
                                                    if (tab == 0) {
                                                        CityBattleScreen.scrollToTab("toplist", 1);
                                                        result = 2;
                                                        break finish;
                                                    }
                                                    countryTab = tab - 1;
                                                    BaseInput.clearState();
                                                }
                                                if (countryFocus != 4) {
                                                    // Keys 2 and 1 cycle the focus in the order the
                                                    // general tab uses.
                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                        int focus = countryFocus;
                                                        if (focus == 3) {
                                                            countryFocus = 0;
                                                        } else if (focus == 0) {
                                                            countryFocus = 4;
                                                        } else if (focus == 1) {
                                                            countryFocus = 2;
                                                        } else if (focus == 2) {
                                                            countryFocus = 3;
                                                        } else {
                                                            countryFocus = focus + 1;
                                                        }
                                                        BaseInput.clearState();
                                                    } else {
                                                        if (BaseInput.isSingleKeyPressed(65536)) {
                                                            BaseInput.clearState();
                                                            result = openCountryEntry();
                                                            break finish;
                                                        }
                                                        if (BaseInput.isSingleKeyPressed(1)) {
                                                            int focus = countryFocus;
                                                            if (focus == 0) {
                                                                countryFocus = 3;
                                                            } else if (focus == 1) {
                                                                countryFocus = 4;
                                                            } else if (focus == 3) {
                                                                countryFocus = 2;
                                                            } else if (focus == 2) {
                                                                countryFocus = 1;
                                                            } else {
                                                                countryFocus = focus - 1;
                                                            }
                                                            BaseInput.clearKeyEvent();
                                                        }
                                                    }
                                                }
                                                TopListPage.selectedRow = CityBattleScreen.handleListInput(countryListKey, 3);
                                                countryListTop = CityBattleScreen.getListTop(countryListKey);
                                                if (GameUtil.getListSize(countryListKey) != 0) {
                                                    int row = TopListPage.selectedRow;
                                                    if (row >= 10000) {
                                                        TopListPage.selectedRow = row - 10000;
                                                        countryFocus = 4;
                                                        openCountryEntry();
                                                    } else if (row == GameUtil.getListSize(countryListKey)) {
                                                        if ((TopListPage.selectedRow = GameUtil.getListSize(countryListKey) - 1)
                                                                == GameUtil.getListSize(countryListKey) - 1) {
                                                            countryFocus = 1;
                                                        }
                                                    } else {
                                                        int row2 = TopListPage.selectedRow;
                                                        if (row2 == -1) {
                                                            TopListPage.selectedRow = 0;
                                                        } else if (row2 <= -100) {
                                                            TopListPage.selectedRow = -row2 - 100;
                                                            countryFocus = 4;
                                                        }
                                                    }
                                                }
                                            }
                                            int tabNow = countryTab;
                                            refreshCountry: {
                                                if (previousTab != tabNow || tabNow == -1) {
                                                    if (tabNow == -1) {
                                                        countryTab = 0;
                                                    }
                                                    // With rows held, the flag is cleared and the page
                                                    // shown; otherwise the flag is set and the first
                                                    // page asked for.
                                                    String[][] data = countryData;
                                                    if (data != null) {
                                                        int tab = countryTab;
                                                        if (data[tab] != null) {
                                                            countryRequested[tab] = false;
                                                            showCountryPage();
                                                            break refreshCountry;
                                                        }
                                                    }
                                                    CityBattleScreen.removeEntry(countryListKey);
                                                    boolean[] requested = countryRequested;
                                                    int tab = countryTab;
                                                    requested[tab] = true;
                                                    requestCountryTitle(tab, TopListPage.firstPage);
                                                }
                                            }
                                            String text = BaseInput.getText("compage");
                                            if (!text.equals("") && BaseUtil.isDigital(text)) {
                                                short[][] countryPages = TopListPage.countryPages;
                                                if (countryPages != null && countryPages[countryTab] != null
                                                        && !TextUtil.equalsText(new StringBuilder(),
                                                                TopListPage.countryPages[countryTab][1], "", text)
                                                        && !countryRequested[countryTab]) {
                                                    int page = BaseUtil.intValue(text);
                                                    if (page >= 1 && page <= TopListPage.countryPages[countryTab][0]) {
                                                        CityBattleScreen.removeEntry(countryListKey);
                                                        requestCountryTitle(countryTab, page);
                                                        countryRequested[countryTab] = true;
                                                        BaseInput.clearText("compage");
                                                    }
                                                }
                                            }
                                            if (countryRequested[countryTab]) {
                                                DrawHelper.waitingFlag = true;
                                            }
                                            break tabHandled;
                                        }
                                        if (currentTab == 3) {
                                            // Tabs 3 to 5 take input in their own methods, and
                                            // their result is the frame's.
                                            result = handleHorizolTopList();
                                            break finish;
                                        }
                                        if (currentTab == 4) {
                                            result = handleInternalTopList();
                                            break finish;
                                        }
                                        if (currentTab == 5) {
                                            result = handleInput();
                                            break finish;
                                        }
                                        break tabHandled;
                                    }
                                    result = 1;
                                    break finish;
                                }
                                result = -1;
                                break finish;
                            }
                            // the selected tab changed: lay out its page
                            TopListPage.currentTab = selectedTab;
                            // the title strip, drawn on every tab, names only the role tab's
                            // rankings (drawTitle, as its pages show): another tab has none
                            ButtonPanel.setTitle("");
                            // drawTopList2 draws the view of the tab chosen here.
                            TopListPage.viewMode = selectedTab;
                            if (selectedTab == 0) {
                                // Role rows are one font height plus 10 pixels.
                                rowHeight = BasePaint.getFontHeight() + 10;
                                DrawHelper.imageWidth(5);
                                DrawHelper.imageWidth(1);
                                DrawHelper.imageHeight(8);
                                int buttonWidth = DrawHelper.imageWidth(40);
                                int buttonHeight = DrawHelper.imageHeight(40);
                                int iconWidth = DrawHelper.imageWidth(41);
                                int gap = DrawMath.spacing(buttonWidth, 4,
                                        TopListPage.frameRect[2] - 50 - iconWidth, 4);
                                short contentTop = TopListPage.contentRect[1];
                                boolean wide = PageLayout.wide;
                                short[] frameRect = TopListPage.frameRect;
                                int buttonY = LayoutMath.alignEnd(frameRect[1], frameRect[3], -15, buttonHeight);
                                short[] leftPanelRect = TopListPage.leftPanelRect;
                                short leftX = leftPanelRect[0];
                                // The button row is laid out as layoutPageButtons lays it out:
                                // previous after image 41 and a gap, then the page box, next, and
                                // back at the right end.
                                int[] inputRect = TopListPage.pageInputRect = new int[]{TextUtil2.alignX(buttonWidth, 2,
                                        (TopListPage.prevPageRect = new int[]{leftPanelRect[0] + iconWidth + gap, buttonY,
                                                buttonWidth, buttonHeight})[0] + gap + buttonWidth),
                                        AlignUtil.centerStart(buttonHeight, 2, TopListPage.prevPageRect[1]),
                                        PageLayout.inputWidth(), PageLayout.inputHeight()};
                                int[] nextRect = new int[4];
                                nextRect[0] = inputRect[0] + gap + buttonWidth;
                                int[] prevRect = TopListPage.prevPageRect;
                                nextRect[1] = prevRect[1];
                                nextRect[2] = buttonWidth;
                                nextRect[3] = buttonHeight;
                                TopListPage.nextPageRect = nextRect;
                                int[] closeRect = new int[4];
                                short[] frame = TopListPage.frameRect;
                                closeRect[0] = LayoutMath.alignEnd(frame[0], frame[2], -25, buttonWidth);
                                closeRect[1] = prevRect[1];
                                closeRect[2] = buttonWidth;
                                closeRect[3] = buttonHeight;
                                TopListPage.backRect = closeRect;
                                // The list view draws these buttons under the names it reads.
                                firstButtonRect = backRect;
                                secondButtonRect = prevPageRect;
                                thirdButtonRect = nextPageRect;
                                pageSpinnerRect = pageInputRect;
                                // Tabs 1 and 2 have these page buttons whichever is shown first, as the
                                // page opening lays them out too. The sub-tab of -1 forces the first-page
                                // load on the next frame.
                                TopListPage.roleTab = -1;
                                // A visit before left its rows in the list; the draw indexes its
                                // labels by the sub-tab whenever the list has rows, so they go until
                                // the first frame rebuilds them.
                                CityBattleScreen.removeEntry(roleListKey);
                                TopListPage.selectedRow = 0;
                                BaseInput.clearText("compage");
                                CityBattleScreen.clearSlotData("TopList_RoleInfo_Horizol");
                                short[] tabBounds = new short[4];
                                short[] contentRect = TopListPage.contentRect;
                                tabBounds[0] = (short) (contentRect[0] + 5);
                                short top = contentRect[1];
                                int tabBarHeight = TopListPage.tabBarHeight;
                                tabBounds[1] = (short) (top + tabBarHeight);
                                tabBounds[2] = (short) (contentRect[2] - 10);
                                tabBounds[3] = (short) (contentRect[3] - tabBarHeight);
                                // The role sub-tab bar gets its four entries only when addTab
                                // returns true.
                                if (CityBattleScreen.addTab("TopList_RoleInfo_Horizol", tabBounds)) {
                                    short[][] tabImages = {{10273, 10273}, {10274, 10274}, {10275, 10275}, {10276, 10276}};
                                    String[] tabNames = {"\u58f0\u671b", "\u53d1\u5c55", "\u519b\u4e8b", "\u57ce\u6c60"};
                                    for (int index = 0; index < 4; index++) {
                                        CityBattleScreen.addPageEntryEx("TopList_RoleInfo_Horizol", tabImages[index], tabNames[index],
                                                true, (byte) 45);
                                    }
                                    CityBattleScreen.initTabCurve("TopList_RoleInfo_Horizol");
                                }
                                // The list starts after image 45's width plus 20, 10 pixels below
                                // the sub-tab bar, and ends 20 pixels above the content's bottom.
                                short[] listBounds = new short[4];
                                short left = TopListPage.contentRect[0];
                                listBounds[0] = (short) (DrawHelper.imageWidth(45) + left + 20);
                                short[] content = TopListPage.contentRect;
                                listBounds[1] = (short) (content[1] + TopListPage.tabBarHeight + 10);
                                listBounds[2] = (short) LayoutMath.remainingWidth(47, content[2] - 20, -30);
                                listBounds[3] = (short) (TopListPage.contentRect[3] - TopListPage.tabBarHeight - 20);
                                roleListBounds = listBounds;
                                emptyRect = listBounds;
                                CityBattleScreen.createList(roleListKey);
                                CityBattleScreen.setListBounds(roleListKey, roleListBounds);
                            } else if (selectedTab == 1) {
                                // General rows are three font heights, at least 60: a 24-pixel
                                // font gives 72, a 16-pixel one 60.
                                if (BasePaint.getFontHeight() * 3 > 60) {
                                    rowHeight = BasePaint.getFontHeight() * 3;
                                } else {
                                    rowHeight = 60;
                                }
                                TopListPage.generalFocus = 0;
                                // Sub-tab -1 makes the next input frame take sub-tab 0 and load or
                                // show it.
                                TopListPage.generalTab = -1;
                                TopListPage.selectedRow = 0;
                                BaseInput.clearText("compage");
                                TopListPage.firstPage = 1;
                                CityBattleScreen.clearSlotData("TopList_FamousGeneralInfo_Horizol");
                                short[] tabBounds = new short[4];
                                short[] contentRect = TopListPage.contentRect;
                                tabBounds[0] = (short) (contentRect[0] + 5);
                                short top = contentRect[1];
                                int tabBarHeight = TopListPage.tabBarHeight;
                                tabBounds[1] = (short) (top + tabBarHeight);
                                tabBounds[2] = (short) (contentRect[2] - 10);
                                tabBounds[3] = (short) (contentRect[3] - tabBarHeight);
                                if (CityBattleScreen.addTab("TopList_FamousGeneralInfo_Horizol", tabBounds)) {
                                    short[][] tabImages = {{10535, 10535}, {10536, 10536}};
                                    String[] tabNames = {"\u7efc\u5408\u5b9e\u529b", "\u519b\u4e8b\u6218\u7ee9"};
                                    for (int index = 0; index < 2; index++) {
                                        CityBattleScreen.addPageEntryEx("TopList_FamousGeneralInfo_Horizol", tabImages[index],
                                                tabNames[index], true, (byte) 47);
                                    }
                                    CityBattleScreen.initTabCurve("TopList_FamousGeneralInfo_Horizol");
                                }
                                CityBattleScreen.createList(TopListPage.generalListKey);
                                short[] listBounds = new short[4];
                                short left = TopListPage.contentRect[0];
                                listBounds[0] = (short) (DrawHelper.imageWidth(47) + left + 20);
                                short[] content = TopListPage.contentRect;
                                listBounds[1] = (short) (content[1] + TopListPage.tabBarHeight + 10);
                                listBounds[2] = (short) LayoutMath.remainingWidth(47, content[2] - 20, -30);
                                listBounds[3] = (short) (TopListPage.contentRect[3] - TopListPage.tabBarHeight - 20);
                                CityBattleScreen.setListBounds(TopListPage.generalListKey, listBounds);
                            } else if (selectedTab == 2) {
                                if (BasePaint.getFontHeight() * 3 > 60) {
                                    rowHeight = BasePaint.getFontHeight() * 3;
                                } else {
                                    rowHeight = 60;
                                }
                                int iconWidth = DrawHelper.imageWidth(1);
                                DrawHelper.imageHeight(1);
                                DrawHelper.imageWidth(5);
                                int columnWidth = (DrawHelper.panelWidth - 10 - iconWidth * 4) / 3;
                                BaseUtil.getScreenW();
                                int panelRight = DrawHelper.panelRight;
                                short contentTop = TopListPage.contentRect[1];
                                boolean wide = PageLayout.wide;
                                int panelRight2 = DrawHelper.panelRight;
                                // Country focus starts on the list, and sub-tab -1 makes the next
                                // frame load or show sub-tab 0.
                                countryFocus = 4;
                                countryTab = -1;
                                TopListPage.firstPage = 1;
                                TopListPage.selectedRow = 0;
                                BaseInput.clearText("compage");
                                CityBattleScreen.clearSlotData("TopList_CountryInfo_Horizol");
                                short[] tabBounds = new short[4];
                                short[] contentRect = TopListPage.contentRect;
                                tabBounds[0] = (short) (contentRect[0] + 5);
                                short top = contentRect[1];
                                int tabBarHeight = TopListPage.tabBarHeight;
                                tabBounds[1] = (short) (top + tabBarHeight);
                                tabBounds[2] = (short) (contentRect[2] - 10);
                                tabBounds[3] = (short) (contentRect[3] - tabBarHeight);
                                if (CityBattleScreen.addTab("TopList_CountryInfo_Horizol", tabBounds)) {
                                    short[][] tabImages = {{10537, 10537}, {10538, 10538}, {10539, 10539}, {10275, 10275}};
                                    String[] tabNames = {"\u89c4\u6a21", "\u79d1\u6280", "\u6210\u5458", "\u519b\u4e8b"};
                                    for (int index = 0; index < 4; index++) {
                                        CityBattleScreen.addPageEntryEx("TopList_CountryInfo_Horizol", tabImages[index],
                                                tabNames[index], true, (byte) 45);
                                    }
                                    CityBattleScreen.initTabCurve("TopList_CountryInfo_Horizol");
                                }
                                CityBattleScreen.createList(countryListKey);
                                short[] listBounds = new short[4];
                                short left = TopListPage.contentRect[0];
                                listBounds[0] = (short) (DrawHelper.imageWidth(45) + left + 20);
                                short[] content = TopListPage.contentRect;
                                listBounds[1] = (short) (content[1] + TopListPage.tabBarHeight + 10);
                                listBounds[2] = (short) LayoutMath.remainingWidth(45, content[2] - 20, -30);
                                listBounds[3] = (short) (TopListPage.contentRect[3] - TopListPage.tabBarHeight - 20);
                                CityBattleScreen.setListBounds(countryListKey, listBounds);
                            } else if (selectedTab == 3) {
                                buildArmyList();
                                // The corps tab asks for its first page once between clearAll
                                // calls, for the pending sub-tab.
                                if (tab3State == 0) {
                                    int pending = TopListPage.tab3PendingSubTab;
                                    if (pending == 0) {
                                        tab3Requested[0] = true;
                                        requestBattleTopList(0, 1);
                                    } else if (pending == 1) {
                                        tab3SubTab = 1;
                                        CityBattleScreen.removeEntry(tab3ListKey);
                                        tab3Requested[1] = true;
                                        requestBattleTopList(1, 1);
                                    }
                                    tab3State = 1;
                                    TopListPage.tab3PendingSubTab = -1;
                                }
                                // shown again on this visit: buildArmyList laid its list out empty (the
                                // page said 提示军世排空), while the sub-tab's page is kept: its rows again,
                                // as handleHorizolTopList lays them out on a change of sub-tab; the sub-tab
                                // is the one its bar, laid out again, shows
                                int shownSub = Math.max(0, GameUtil.getByteValue("TopList_ArmyQueInfo_Horizol"));
                                selectedRow2 = shownSub;
                                if (cardLabels != null && cardLabels[shownSub] != null) {
                                    if (shownSub == 0) {
                                        drawArmyList();
                                    } else {
                                        drawRankList3();
                                    }
                                }
                            } else if (selectedTab == 4) {
                                buildInternalList();
                            } else if (selectedTab == 5) {
                                buildTimeList();
                            }
                        }
                        result = -1;
                    }
                    // Frame state 2 runs the focused control's action of the tab on screen and
                    // returns its result.
                    if (frameState == 2) {
                        int currentTab = TopListPage.currentTab;
                        if (currentTab == 0) {
                            result = openRoleEntry();
                        } else if (currentTab == 1) {
                            result = openGeneralEntry();
                        } else if (currentTab == 2) {
                            result = openCountryEntry();
                        } else if (currentTab == 3) {
                            result = handleListAction();
                        } else if (currentTab == 4) {
                            result = handleSubmenuAction();
                        } else if (currentTab == 5) {
                            result = onPageAction();
                        }
                    }
                }
                return result;
            }
            if (mode == 2) {
                // Lord info: InfoDialog state 0 returns 0, -1 is set back to 0, and 1 runs the
                // dialog until its update returns 0, which goes back to the lists.
                byte state = InfoDialog.state;
                if (state == 0) {
                    return 0;
                }
                subResult = -1;
                if (state == -1) {
                    InfoDialog.state = 0;
                } else if (state == 1 && InfoDialog.update() == 0) {
                    TopListPage.mode = 1;
                    TopListPage.state = 1;
                }
            } else {
                subResult = -1;
                if (mode == 3) {
                    // The general panel stays until it reports the comGeneral_return command.
                    if (GeneralPanel.getCommand().equals("comGeneral_return")) {
                        TopListPage.mode = 1;
                        TopListPage.state = 1;
                    }
                } else if (mode == 4) {
                    int input = PlayerPanel.handleInput();
                    if (input == 0) {
                        TopListPage.mode = 1;
                        TopListPage.state = 1;
                    } else if (input == 1) {
                        TopListPage.mode = 1;
                        TopListPage.state = 1;
                    }
                } else if (mode == 5) {
                    // The detail card stays while handleStatusInput returns nonzero, which is
                    // passed on; 0 goes back to the lists.
                    int popupResult = handleStatusInput();
                    if (popupResult != 0) {
                        return popupResult;
                    }
                    TopListPage.mode = 1;
                    TopListPage.state = 1;
                } else if (mode == 6) {
                    PlayerPanel.update();
                } else if (mode == 7) {
                    // The own role page's result becomes the frame's result.
                    subResult = ExtraPanel.update();
                }
            }
        }
        return subResult;
    }

    public static int category1;

    public static int cellHeight;

    public static short ggzjTopMark;

    public static short topMarkHeight;

    public static int confirmState;

    public static int pageIndex;

    public static int listMode;

    public static short[][] cellValues;

    public static int posX;

    public static int posY;

    public static short[][] layoutRects;

    public static String title1;

    public static String infoText;

    public static String[] countryNames;

    /**
     * Draws the page for its state: 1 the lists, 2 the lord info look-up, 3 the lists under the
     * general panel, 4 the lists with the country page's handling, 5 the lists under a corps or
     * country detail card, 6 the own country page, 7 the own role page.
     */
    public static void render(boolean refresh) {
        // Over temp status 6 or 9, a refresh draws the page underneath through a transparent
        // image.
        if (refresh && (PageMain.getTempStatus() == 6 || PageMain.getTempStatus() == 9)) {
            GameDialogUi.drawTransparentImage();
            // over the fief page nothing draws that page into the back buffer (useBakBuffer): it is drawn
            // itself, else a closed card's or detail's edges stay beside the page
            if (PageMain.getTempStatus() == 9) {
                valneRen.data.GameData.drawCity();
            }
        }
        // With draw mode 0 and dim background 1, the screen is dimmed by an alpha fill before the
        // page.
        if (GameDialogUi.drawMode == 0 && valneRen.data.GameData.dimBackground == 1) {
            BasePaint.fillAlphaRect(GameDialogUi.colorStops[2][0], GameDialogUi.colorStops[2][1], 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
        }
        if (state == 1) {
            drawTopList2();
        } else if (state == 2) {
            byte tm = SocialPage.pendingState;
            // A failed look-up, pendingState -1, goes back to the lists.
            if (tm == -1) {
                state = 1;
                // the failed look-up closes the lord info page the row opened (left open, the city
                // page's players tab showed it once another failed look-up reset pendingState)
                SocialPage.kingOpen = false;
            } else if (tm == 1) {
                SocialPage.showBrother();
            }
        } else if (state == 3) {
            drawTopList2();
            GeneralPanel.drawInfoPanel();
        } else if (state == 4) {
            drawTopList2();
            CountryPage.handleState();
        } else if (state == 5) {
            drawTopList2();
            GameDialogUi.drawMessageFrameIcon((short) 8304);
            app.ui.CityBattleScreen.drawMenu("countrydetail", confirmState == 1, false);
            short x = GameDialogUi.panelRect[0];
            short y = GameDialogUi.panelRect[4];
            int szx = x + 5;
            int szy = y + 5;
            // The card's frame is ggzjTopMark by topMarkHeight, 5 pixels inside the panel.
            DrawHelper.drawBox(5, szx, szy, ggzjTopMark, topMarkHeight);
            int szx1 = (szx += 5) + 5;
            StringBuilder nameBuilder = new StringBuilder();
            AppCore.TextMetrics.appendLocalized(486, "di_标题军团名称", null, nameBuilder, ":");
            // the name the detail's reply (4106) carries, for a country's row as for a corps'
            String nameText = nameBuilder.append(CountryPage.countryName).toString();
            int nameBottom = AppCore.TextMetrics.drawLabel(szy += 5, 3, 16383799, nameText, szx1, 0);
            StringBuilder ownerBuilder = new StringBuilder();
            AppCore.TextMetrics.appendLocalized(1893, "di_标题团主", null, ownerBuilder, ": ");
            // The owner comes from CountryData when armyLoaded is set, else from CountryPage.
            String owner = ownerBuilder.append(armyLoaded ? CountryData.leaderName : CountryPage.cityOwnerName).toString();
            int ownerY = BasePaint.getFontHeight() + nameBottom;
            BasePaint.setColor(13421772);
            BasePaint.drawString(owner, szx1, ownerY, 0);
            DrawHelper.drawSeparator(szx, BasePaint.getFontHeight() * 2 + 5 + szy - 2, 10, ggzjTopMark - 10, "", false);
            short[] rect = CacheManager.getRect("countrydetail");
            short left = rect[0];
            short top = rect[1];
            short width = rect[2];
            short height = rect[3];
            // Without a scroll bar the body widens by 20 pixels.
            boolean noScroll = CacheManager.drawScrollBar("countrydetail", left + width, top + 5, height - 10);
            width += noScroll ? 0 : 20;
            int[] sysClip = BasePaint.getClip();
            BasePaint.setClip(left, top, width, height);
            // The body's lines start at its top minus the scroll offset in rect[5].
            int landY = top - rect[5];
            String[] labels;
            String[] values;
            // armyLoaded gives six label and value pairs from CountryData, with the merit score of
            // the selected corps row; otherwise five pairs from CountryPage.
            if (armyLoaded) {
                labels = new String[]{AppCore.TextMetrics.appendLocalized(1895, "di_标题成员", null, new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1896, "di_标题战功", null, new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1897, "di_标题世界排行", null, new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1898, "di_标题国家排行", null, new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1899, "di_标题公告", null, new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1900, "di_标题宣言", null, new StringBuilder(), ":")};
                values = new String[]{android.support.v13.app.a_2.p("").append(CountryData.memberCount).append("/").append(CountryData.memberLimit).toString(), android.support.v13.app.a_2.p("").append(cardValues[selectedRow2][category2]).toString(), android.support.v13.app.a_2.p("").append(CountryData.worldRank).toString(), android.support.v13.app.a_2.p("").append(CountryData.countryRank).toString(), android.support.v13.app.a_2.p("").append(CountryData.notice).toString(), android.support.v13.app.a_2.p("").append(CountryData.declaration).toString()};
            } else {
                labels = new String[]{AppCore.TextMetrics.appendLocalized(1895, "di_标题成员", null, new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1896, "di_标题战功", null, new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1897, "di_标题世界排行", null, new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1898, "di_标题国家排行", null, new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1900, "di_标题宣言", null, new StringBuilder(), ":")};
                values = new String[]{android.support.v13.app.a_2.p("").append(CountryPage.cityLevel).append("/").append(CountryPage.cellHeight).toString(), android.support.v13.app.a_2.p("").append(CountryPage.cityTimeValue).toString(), android.support.v13.app.a_2.p("").append(CountryPage.barWidth).toString(), android.support.v13.app.a_2.p("").append(CountryPage.cityPopulation).toString(), android.support.v13.app.a_2.p("").append(CountryPage.armyDeclaration).toString()};
            }
            for (int i = 0; i < labels.length; ++i) {
                // Entries 4 and 5 wrap: with six pairs they are labels 1899 and 1900, with five
                // pairs entry 4 is label 1900.
                if (i != 4 && i != 5) {
                    TextMetrics.drawLabel(landY, 0, 3381657, labels[i], left + 5, 0);
                    String vn = values[i];
                    BasePaint.setColor(8321219);
                    // The value follows its label on the same line.
                    BasePaint.drawString(vn, left + 5 + BasePaint.getStringWidth(labels[i]), landY, 0);
                    landY += GameDialogUi.fontHeight;
                    continue;
                }
                // entries 4 and 5 are free text that may wrap over several lines
                String mh = labels[i];
                BasePaint.setColor(3381657);
                BasePaint.drawString(mh, left + 5, landY, 0);
                BasePaint.setColor(8321219);
                String vn = values[i];
                BasePaint.drawStringRect(vn, left + 5 + BasePaint.getStringWidth(labels[i]), landY, left + 5, top, width - 10, height);
                // A wrapped entry moves down by the height DrawHelper.getTextHeight gives its
                // label and value at the body's width.
                landY += DrawHelper.getTextHeight(labels[i] + values[i], width);
            }
            BasePaint.setClip(sysClip[0], sysClip[1], sysClip[2], sysClip[3]);
        } else if (state == 6) {
            CountryPage.drawMainPanel();
        } else if (state == 7) {
            CityPageFlow.drawPage();
        }
        // The tip is drawn only in status 34.
        if (DrawHelper.showTip && PageMain.getStatus() == 34) {
            DrawHelper.drawTip(8321219);
        }
    }

    /**
     * Draws the clear-time tab (view 5): back, previous and next buttons lit by activeTab, the
     * page spinner, the own rank line and the rows with rank digits, name and time.
     */
    public static void drawTopList3() {
        GameUtil.setLayout("TopList_ggzj_Horizol");
        int x = headerBounds[2];
        int height = BasePaint.getFontHeight();
        DrawHelper.drawTab(armyTopInts[0], armyTopInts[1], 40, armyTopInts[2], 2547, activeTab == 4);
        int y = headerBounds[1] + 5 + 5;
        DrawHelper.drawTab(internalTopCount[0], internalTopCount[1], 40, internalTopCount[2], 2612, activeTab == 1);
        // The spinner shows internalTopValues' current page and count once a sub-tab and page are
        // in, else 1 of 1.
        if (generalSelect >= 0 && internalTopValues != null) {
            GameDialogUi.drawCountSpinnerWide(armyTopIntsB[0] + armyTopIntsB[2] / 2, armyTopIntsB[1], internalTopValues[1], internalTopValues[0]);
        } else {
            GameDialogUi.drawCountSpinnerWide(armyTopIntsB[0] + armyTopIntsB[2] / 2, armyTopIntsB[1], 1, 1);
        }
        DrawHelper.drawTab(armyTopCountList[0], armyTopCountList[1], 40, armyTopCountList[2], 2617, activeTab == 3);
        String hint;
        // With no rows or no sub-tab, the box and the header show the waiting text while busy,
        // else the no-rank text.
        if (GameUtil.getItemCount(armyKey) <= 0 || generalSelect < 0) {
            DrawHelper.drawBox(5, countryDetailValues[0], countryDetailValues[1] + 5, countryDetailValues[2] + 20, countryDetailValues[3] - 10);
            hint = busy ? app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null) : app.ui.CityBattleScreen.localize(1903, "di_提示无排名", null);
            DrawHelper.drawText(hint, countryDetailValues[0] + 10, countryDetailValues[1] + 10, 8321219, 0, 0);
            hint = busy ? app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null) : app.ui.CityBattleScreen.localize(1903, "di_提示无排名", null);
            DrawHelper.drawScrollText(hint, headerBounds[0] + 10, y, headerBounds[0] + 10, y, x, height, 13421772, 0);
        } else {
            int[] arr = app.ui.CityBattleScreen.getTabIndexArray(armyKey);
            int ax = arr[0];
            int ay = arr[1];
            int aw = arr[2];
            // One label, indexed by the sub-tab; buildTimeList adds one sub-tab.
            String rankLabel = (new String[]{"我的通关排名:"})[generalSelect];
            // The clear-time page's own rank is the one its reply reads (hndBattleTopList:
            // internalTopTotal); myRank is the internal page's, which hndGeneralTopList fills.
            long myRank = internalTopTotal;
            // A rank of 0 shows the label followed by a fixed text instead of the number.
            String rankText = myRank == 0L ? android.support.v13.app.a_2.i(rankLabel, "无")
                    : android.support.v13.app.a_2.p(rankLabel).append(myRank).toString();
            DrawHelper.drawScrollText(rankText, headerBounds[0] + 50, y, headerBounds[0] + 10, y, x, lineHeight, 13421772, 0);
            // The rows take the scroll bar's 20 pixels when no scroll bar is drawn.
            int listWidth = aw + (app.ui.CityBattleScreen.drawItemRect(armyKey, ax + aw, ay, arr[3]) ? 0 : 20);
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(ax, ay, listWidth, arr[3]);
            int listScroll = app.ui.CityBattleScreen.getTabIndexArray(armyKey)[4];
            int digitWidth = ResLayout.scaledResWidth(10367, 0, 3, 10);
            int digitHeight = BaseRes.getResHeight(10367, 0);

            for (int index = 0; index < GameUtil.getItemCount(armyKey); ++index) {
                int itemOffset = app.ui.CityBattleScreen.getSlotOffset(armyKey, index);
                int rowTop = ay + itemOffset;
                int rowTopY = rowTop - listScroll;
                DrawHelper.drawBox(5, ax, rowTopY, listWidth, rowHeight);
                boolean selected = selectedRow3 == index;
                int w = ax + 5;
                int[] nClip = BasePaint.getClip();
                int clipY = nClip[1] < rowTopY ? rowTopY : nClip[1];
                int clipHeight = nClip[1] + nClip[3] > rowTopY + rowHeight ? rowHeight : nClip[1] + nClip[3] - rowTopY;
                int digitY = AppCore.TextMetrics.alignX(rowHeight, digitHeight, 2, rowTopY);
                int data = internalTopValues[1];
                int winCount = ResLayout.scaledSum(data, -1, 10, index, 1);
                // the rank number is cut digit by digit from the number strip image 10367
                if (winCount < 10) {
                    int digitX = w + digitWidth / 3;
                    BasePaint.setClip(digitX, clipY, digitWidth / 3, clipHeight);
                    BaseRes.drawPng(10367, digitX - (winCount - 1) * digitWidth / 3, digitY, 0);
                } else if (winCount < 100) {
                    int digitX = w + digitWidth / 6;
                    int nextX = DrawActions.drawAndClipNested(digitX, clipY, digitWidth / 3, clipHeight, winCount, 10, -1, digitWidth, 3, digitX, 10367, digitY, 0, digitX, digitWidth / 3, clipY, digitWidth / 3, clipHeight);
                    // Ones digit index: 0 maps to 10 - 1 = 9, the last cell, and 7 to 6.
                    DrawActions.drawPngInverted((winCount % 10 == 0 ? 10 : winCount % 10) - 1, digitWidth, 3, nextX, 10367, digitY, 0);
                } else {
                    int nextX = DrawActions.drawAndClipNested(w, clipY, digitWidth / 3, clipHeight, winCount, 100, -1, digitWidth, 3, w, 10367, digitY, 0, w, digitWidth / 3, clipY, digitWidth / 3, clipHeight);
                    // Tens digit index with the same mapping: rank 305 gives 9, rank 345 gives 3.
                    nextX = DrawActions.drawAndClipScaled((winCount / 10 % 10 == 0 ? 10 : winCount / 10 % 10) - 1, digitWidth, 3, nextX, 10367, digitY, 0, digitWidth, 2, 3, w, clipY, digitWidth / 3, clipHeight);
                    DrawActions.drawPngInverted((winCount % 10 % 10 == 0 ? 10 : winCount % 10 % 10) - 1, digitWidth, 3, nextX, 10367, digitY, 0);
                }
                w = ResLayout.clipAndSum(nClip[0], nClip[1], nClip[2], nClip[3], digitWidth, 10, w);
                String n = internalTopNames[index];
                int rowY = LayoutMath.alignEnd(ay, 5, itemOffset, listScroll);
                BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                BasePaint.drawString(n, w, rowY, 0);
                w += BasePaint.getStringWidth("一二三四五六七八九十一二三四五六七八九十") + 5;
                // cardSeeds is divided by 1000 before formatting, so 90500 formats as 90; the
                // integer division drops the remainder.
                String d = DrawHelper.formatTime(cardSeeds[index] / 1000L);
                BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                BasePaint.drawString(d, w, rowY, 0);
                if (selected) {
                    // The selected row's frame is 2 pixels wider on each side and 3 pixels taller
                    // above and below.
                    DrawHelper.drawBox(3, ax - 2, rowTopY - 3, listWidth + 4, rowHeight + 6);
                }
            }
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        }
        GameData.BackButton.draw(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2], GameDialogUi.panelRect[4] - 37, true);
    }

   public static int topListState;

   public static int topListIndex;

   public static int topListCount;

   public static int topListPage;

   public static int topListFlag;

   public static short[][] rolePageInfo;

   public static String[][] roleNames;

   /**
    * View drawTopList2 draws; update sets it to the tab it lays out, and -1 draws only the panel.
    */
   public static int viewMode;

   public static long[][] roleValues;

   public static int[] myRanks;

   public static int[] secondButtonRect;

   public static int[] thirdButtonRect;

   public static short[][] generalPageInfo;

   public static int[] firstButtonRect;

   public static long[][] generalIds;

   public static int[] pageSpinnerRect;

   public static byte[][] generalLevels;

   public static short[][] generalHaloIds;

   public static int roleCategory;

   public static short[][] generalHeads;

   public static byte[][] generalJobs;

   public static int generalSelectedRow;

   public static short[][] generalStatsFirst;

   public static short[][] generalStatsSecond;

   public static int roleSelectedRow;

   public static short[][] generalStatsThird;

   /**
    * Role list bounds, used for the empty-list box.
    */
   public static short[] emptyRect;

   public static short[] generalWins;

   public static int generalCategory;

   public static byte[] generalWinRates;


   public static int rankTextHeight;

   public static int topListStep;

   public static boolean[] roleRequesting;

   public static boolean[] generalRequesting;

   /**
    * Draws the dialog panel, then the view for viewMode: 0 role, 1 generals, 2 countries, 3 corps,
    * 4 internal, 5 clear time.
    */
   public static void drawTopList2() {
      // The view draws the tab, row and focus the input code chose, under its own names.
      roleCategory = roleTab;
      generalCategory = generalTab;
      roleSelectedRow = selectedRow;
      generalSelectedRow = selectedRow;
      // The country view's sub-tab and focus are copied only once a sub-tab is set; -1 leaves the
      // previous values.
      if (countryTab >= 0) {
         category = countryTab;
         counter = countryFocus;
      }
      short[] area = areaBounds;
      valneRen.gameHD.IndexMath.drawPanel(area[0], area[1], area[2], area[3], 8308);
      GameUtil.useLayout("toplist");
      int mode = viewMode;
      int textId = 53;
      String textKey = "di_联网数据请求";
      if (mode == 0) {
         GameUtil.useLayout("TopList_RoleInfo_Horizol");
         short headerWidth = headerBounds[2];
         int fontHeight = BasePaint.getFontHeight();
         int[] firstRect = firstButtonRect;
         // Role buttons: back lights up at focus 4, previous at 1, next at 3.
         DrawHelper.drawButton(firstRect[0], firstRect[1], 40, firstRect[2], 2547, roleFocus == 4);
         int textY = headerBounds[1] + 5 + 5;
         int[] secondRect = secondButtonRect;
         DrawHelper.drawButton(secondRect[0], secondRect[1], 40, secondRect[2], 2612, roleFocus == 1);
         int category = roleCategory;
         short[][] pageInfo;
         if (category >= 0 && (pageInfo = rolePageInfo) != null && pageInfo[category] != null) {
            int[] spinner = pageSpinnerRect;
            int spinnerX = spinner[0];
            GameDialogUi.drawCountSpinnerWide(spinner[2] / 2 + spinnerX, spinner[1], pageInfo[category][1], pageInfo[category][0]);
         } else {
            int[] spinner = pageSpinnerRect;
            int spinnerX = spinner[0];
            GameDialogUi.drawCountSpinnerWide(spinner[2] / 2 + spinnerX, spinner[1], 1, 1);
         }

         int[] thirdRect = thirdButtonRect;
         DrawHelper.drawButton(thirdRect[0], thirdRect[1], 40, thirdRect[2], 2617, roleFocus == 3);
         // Empty role list: the waiting text while the sub-tab's request is out, else the no-rank
         // text, in the box and in the header.
         if (GameUtil.getItemCount(roleListName) <= 0) {
            int requestCategory = roleCategory;
            if (requestCategory < 0) {
               requestCategory = 0;
            }

            short[] empty = emptyRect;
            DrawHelper.drawFrame(5, empty[0], empty[1] + 5, empty[2] + 20, empty[3] - 10);
            String message = roleRequesting[requestCategory] ? app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null)
                  : app.ui.CityBattleScreen.localize(1903, "di_提示无排名", null);
            DrawHelper.drawText(message, emptyRect[0] + 10, emptyRect[1] + 10, 8321219, 0, 0);
            String headerText = roleRequesting[requestCategory] ? app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null)
                  : app.ui.CityBattleScreen.localize(1903, "di_提示无排名", null);
            short[] header = headerBounds;
            DrawHelper.drawMarqueeText(headerText, header[0] + 10, textY, header[0] + 10, textY, headerWidth, fontHeight, 13421772, 0);
         } else {
            int[] listRect = app.ui.CityBattleScreen.getTabIndexArray(roleListName);
            int listX = listRect[0];
            int listY = listRect[1];
            int listWidth = listRect[2];
            int listHeight = listRect[3];
            // The header shows the sub-tab's 'my rank' label with the own rank from the reply
            // appended.
            String rankText = (new String[]{
               AppCore.TextMetrics.appendLocalized(1882, "di_标题我的声望排名", null, new StringBuilder(), ": "),
               AppCore.TextMetrics.appendLocalized(1883, "di_标题我的发展排名", null, new StringBuilder(), ": "),
               AppCore.TextMetrics.appendLocalized(1884, "di_标题我的军事排名", null, new StringBuilder(), ": "),
               AppCore.TextMetrics.appendLocalized(1885, "di_标题我的城池排名", null, new StringBuilder(), ": ")
            })[roleCategory] + myRanks[roleCategory];
            short[] header = headerBounds;
            DrawHelper.drawMarqueeText(rankText, header[0] + 50, textY, header[0] + 10, textY, headerWidth, rankTextHeight, 13421772, 0);
            // The rows take 20 more pixels when no scroll bar is drawn.
            int clipWidth = listWidth + (app.ui.CityBattleScreen.drawItemRect(roleListName, listX + listWidth, listY, listHeight) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, clipWidth, listHeight);
            int scrollY = app.ui.CityBattleScreen.getTabIndexArray(roleListName)[4];
            int digitWidth = ResLayout.scaledResWidth(10367, 0, 3, 10);
            int digitHeight = BaseRes.getResHeight(10367, 0);

            for (int row = 0; row < GameUtil.getItemCount(roleListName); row++) {
               int itemY = GameUtil.getItemY(roleListName, row);
               int rowTop = listY + itemY;
               int rowY = rowTop - scrollY;
               DrawHelper.drawFrame(5, listX, rowY, clipWidth, rowHeight);
               boolean selected;
               if (roleSelectedRow == row) {
                  selected = true;
               } else {
                  selected = false;
               }

               int digitX = listX + 5;
               int[] rowClip = BasePaint.getClip();
               int clipTop;
               if (rowY < rowClip[1]) {
                  clipTop = rowClip[1];
               } else {
                  clipTop = rowY;
               }

               int height = rowHeight;
               int clipHeight;
               if (rowY + height > rowClip[1] + rowClip[3]) {
                  clipHeight = rowClip[1] + rowClip[3] - rowY;
               } else {
                  clipHeight = height;
               }

               int digitY = AppCore.TextMetrics.alignX(height, digitHeight, 2, rowY);
               // Ten rows per page: page 2, row 0 is rank 11.
               int rank = (rolePageInfo[roleCategory][1] - 1) * 10 + row + 1;
               if (rank < 10) {
                  int cellWidth = digitWidth / 3;
                  int cellX = digitX + cellWidth;
                  BasePaint.setClip(cellX, clipTop, cellWidth, clipHeight);
                  rank--;
                  BaseRes.drawPng(10367, cellX - rank * digitWidth / 3, digitY, 0);
               } else if (rank < 100) {
                  int cellX = digitWidth / 6 + digitX;
                  int cellWidth = digitWidth / 3;
                  int nextX = DrawActions.drawAndClipNested(cellX, clipTop, cellWidth, clipHeight, rank, 10, -1, digitWidth, 3, cellX, 10367, digitY, 0, cellX, cellWidth, clipTop, cellWidth, clipHeight);
                  // digit cells run 1..9 and then 0
                  int ones = rank % 10;
                  if (ones == 0) {
                     ones = 9;
                  } else {
                     ones--;
                  }

                  DrawActions.drawPngInverted(ones, digitWidth, 3, nextX, 10367, digitY, 0);
               } else {
                  int cellWidth = digitWidth / 3;
                  int nextX = DrawActions.drawAndClipNested(digitX, clipTop, cellWidth, clipHeight, rank, 100, -1, digitWidth, 3, digitX, 10367, digitY, 0, digitX, cellWidth, clipTop, cellWidth, clipHeight);
                  int tens = rank / 10 % 10;
                  if (tens == 0) {
                     tens = 9;
                  } else {
                     tens--;
                  }

                  int lastX = DrawActions.drawAndClipScaled(tens, digitWidth, 3, nextX, 10367, digitY, 0, digitWidth, 2, 3, digitX, clipTop, cellWidth, clipHeight);
                  int ones = rank % 10 % 10;
                  if (ones == 0) {
                     ones = 9;
                  } else {
                     ones--;
                  }

                  DrawActions.drawPngInverted(ones, digitWidth, 3, lastX, 10367, digitY, 0);
               }

               int nameX = ResLayout.clipAndSum(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitWidth, 10, digitX);
               String name = roleNames[roleCategory][row];
               int textRowY = LayoutMath.alignEnd(listY, 5, itemY, scrollY);
               BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
               BasePaint.drawString(name, nameX, textRowY, 0);
               // The value column starts after a twenty-character reference string plus 5.
               int valueX = BasePaint.getStringWidth("一二三四五六七八九十一二三四五六七八九十") + 5 + nameX;
               String value = android.support.v13.app.a_2.n(new StringBuilder(), roleValues[roleCategory][row], "");
               BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
               BasePaint.drawString(value, valueX, textRowY, 0);
               // The selected row's frame starts 3 pixels above it.
               if (selected) {
                  rowTop -= 3;
                  DrawHelper.drawFrame(3, listX - 2, rowTop - scrollY, clipWidth + 4, rowHeight + 6);
               }
            }

            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
         }

         short[] panel = GameDialogUi.panelRect;
         GameData.BackButton.draw(panel[0] + panel[2], panel[4] - 37, true);
      } else if (mode == 1) {
         int[] firstRect = firstButtonRect;
         // General buttons: back lights up at focus 0, previous at 1, next at 3.
         DrawHelper.drawButton(firstRect[0], firstRect[1], 40, firstRect[2], 2547, generalFocus == 0);
         int[] secondRect = secondButtonRect;
         DrawHelper.drawButton(secondRect[0], secondRect[1], 40, secondRect[2], 2612, generalFocus == 1);
         int[] thirdRect = thirdButtonRect;
         DrawHelper.drawButton(thirdRect[0], thirdRect[1], 40, thirdRect[2], 2617, generalFocus == 3);
         int tab = generalCategory;
         short[][] pageInfo;
         if (tab >= 0 && (pageInfo = generalPageInfo) != null && pageInfo[tab] != null) {
            int[] spinner = pageSpinnerRect;
            int spinnerX = spinner[0];
            GameDialogUi.drawCountSpinnerWide(spinner[2] / 2 + spinnerX, spinner[1], pageInfo[tab][1], pageInfo[tab][0]);
         } else {
            int[] spinner = pageSpinnerRect;
            int spinnerX = spinner[0];
            GameDialogUi.drawCountSpinnerWide(spinner[2] / 2 + spinnerX, spinner[1], 1, 1);
         }

         int[] listRect = app.ui.CityBattleScreen.getTabIndexArray(generalListName);
         int listX = listRect[0];
         int listY = listRect[1];
         int listWidth = listRect[2];
         int listHeight = listRect[3];
         GameUtil.useLayout("TopList_FamousGeneralInfo_Horizol");
         // Empty general list: text 53 while the sub-tab's request is out, else text 1904; a
         // sub-tab of -1 reads flag 0.
         if (GameUtil.getItemCount(generalListName) <= 0) {
            int current = generalCategory;
            int index = current == -1 || current < 0 ? 0 : current;
            listWidth += 20;
            DrawHelper.drawFrame(5, listX, listY, listWidth, listHeight);
            if (!generalRequesting[index]) {
               textId = 1904;
               textKey = "di_提示将领信息为空";
            }

            DrawHelper.drawText(app.ui.CityBattleScreen.localize(textId, textKey, null), listX + 5, listY, 8321219, 0, 0);
         } else {
            int clipWidth = listWidth + (app.ui.CityBattleScreen.drawItemRect(generalListName, listX + listWidth, listY, listHeight) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, clipWidth, listHeight);
            int scrollY = listRect[4];

            for (int row = 0; row < GameUtil.getItemCount(generalListName); row++) {
               int rowTop = GameUtil.getItemY(generalListName, row) + listY;
               int rowY = rowTop - scrollY;
               DrawHelper.drawFrame(5, listX, rowY, clipWidth, rowHeight);
               int rowCategory = generalCategory;
               // Sub-tab 0 rows: rank, portrait with its frame and halo, name, level, job, then
               // the three stats with their icons.
               if (rowCategory == 0) {
                  int height = rowHeight;
                  boolean selected;
                  if (app.ui.CityBattleScreen.getDataIndex(generalListName) == row) {
                     selected = true;
                  } else {
                     selected = false;
                  }

                  // Rank digits on this tab come from strip 10368.
                  short headRes = DrawHelper.getHeadResId(generalHeads[0][row], 0);
                  int headHeight = BaseRes.getResHeight(headRes, 0);
                  int headWidth = BaseRes.getResWidth(headRes, 0);
                  int iconHeight = BaseRes.getResHeight(2013, 0);
                  int iconWidth = BaseRes.getResWidth(2013, 0);
                  int digitWidth = ResLayout.scaledResWidth(10368, 0, 3, 10);
                  int digitHeight = BaseRes.getResHeight(10368, 0);
                  int digitX = listX + 5;
                  int[] rowClip = BasePaint.getClip();
                  int clipTop;
                  if (rowY < rowClip[1]) {
                     clipTop = rowClip[1];
                  } else {
                     clipTop = rowY;
                  }

                  int clipHeight;
                  if (rowY + height > rowClip[1] + rowClip[3]) {
                     clipHeight = rowClip[1] + rowClip[3] - rowY;
                  } else {
                     clipHeight = height;
                  }

                  int digitY = AppCore.TextMetrics.alignX(height, digitHeight, 2, rowY);
                  int rank = ResLayout.scaledSum(generalPageInfo[generalCategory][1], -1, 10, row, 1);
                  if (rank < 10) {
                     int cellWidth = digitWidth / 3;
                     int cellX = digitX + cellWidth;
                     BasePaint.setClip(cellX, clipTop, cellWidth, clipHeight);
                     rank--;
                     BaseRes.drawPng(10368, cellX - rank * digitWidth / 3, digitY, 0);
                  } else if (rank < 100) {
                     int cellX = digitWidth / 6 + digitX;
                     int cellWidth = digitWidth / 3;
                     int nextX = DrawActions.drawAndClipNested(cellX, clipTop, cellWidth, clipHeight, rank, 10, -1, digitWidth, 3, cellX, 10368, digitY, 0, cellX, cellWidth, clipTop, cellWidth,
                           clipHeight);
                     int ones = rank % 10;
                     if (ones == 0) {
                        ones = 9;
                     } else {
                        ones--;
                     }

                     DrawActions.drawPngInverted(ones, digitWidth, 3, nextX, 10368, digitY, 0);
                  } else {
                     int cellWidth = digitWidth / 3;
                     BasePaint.setClip(digitX, clipTop, cellWidth, clipHeight);
                     BaseRes.drawPng(10368, digitX - (rank / 100 - 1) * digitWidth / 3, digitY, 0);
                     int cellX = digitX + cellWidth;
                     BasePaint.setClip(cellX, clipTop, cellWidth, clipHeight);
                     int tens = rank / 10 % 10;
                     if (tens == 0) {
                        tens = 9;
                     } else {
                        tens--;
                     }

                     int lastX = DrawActions.drawAndClipScaled(tens, digitWidth, 3, cellX, 10368, digitY, 0, digitWidth, 2, 3, digitX, clipTop, cellWidth, clipHeight);
                     int ones = rank % 10 % 10;
                     if (ones == 0) {
                        ones = 9;
                     } else {
                        ones--;
                     }

                     DrawActions.drawPngInverted(ones, digitWidth, 3, lastX, 10368, digitY, 0);
                  }

                  int headX = ResLayout.clipAndSum(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitWidth, 10, digitX);
                  // The frame behind the head is drawn 5 pixels left of the head and centred on
                  // the row by its own height.
                  // It may be higher than the row, so it and the head are cut to the row.
                  BasePaint.setClip(rowClip[0], clipTop, rowClip[2], clipHeight);
                  BaseRes.drawPng(9005, headX - 5, (height - BaseRes.getResHeight(9005, 0)) / 2 + rowY, 0);
                  int headY = (height - headHeight) / 2 + rowY;
                  BaseRes.drawPng(headRes, headX, headY, 0);
                  BasePaint.setClip(rowClip[0], rowClip[1], rowClip[2], rowClip[3]);
                  short haloId = generalHaloIds[0][row];
                  // A halo is drawn only for an id above 0 that GameDialogUi.resIdFor turns into a
                  // resource above 0.
                  if (haloId > 0) {
                     int haloRes = GameDialogUi.resIdFor(haloId);
                     if (haloRes > 0) {
                        int haloX = headWidth / 2 + headX;
                        int haloY = headY + headHeight / 2;
                        // The sprite is named after the general's id, so a general's halo is its
                        // own sprite.
                        String spriteName = android.support.v13.app.a_2.p("topListStrongGeneralGuanhuan_")
                              .append(generalIds[0][row]).toString();
                        BaseRes.newSprite(spriteName, haloRes, haloX, haloY);
                        if (1 == BaseRes.isPlaying(spriteName)) {
                           BaseRes.playSprite(spriteName, 0, -1);
                        }

                        LayoutMath.drawSprite(spriteName, haloX, spriteName, haloY, spriteName, spriteName, 0);
                     }
                  }

                  int nameX = headWidth + 10 + headX;
                  String name = generalNames[0][row];
                  int nameY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(name, nameX, nameY, 0);
                  int jobX = LayoutMath.afterText("99级", 5,
                        BasePaint.getStringWidth("一一一一一一") + 5 + nameX);
                  String level = AppCore.TextMetrics.appendLocalized(new StringBuilder(), generalLevels[0][row], 1586, "di_级", null);
                  int levelX = TextUtil.alignRight(level, jobX, -5);
                  int levelY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(level, levelX, levelY, 0);
                  String job = JobText.getJobName(generalJobs[0][row]);
                  int jobY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(job, jobX, jobY, 0);
                  int iconX = BasePaint.getStringWidth("四字职业") + 5 + jobX;
                  int iconY = TextUtil.computeRowY(height, iconHeight, 2, rowY, 2013, iconX, 0);
                  int firstStatX = iconX + iconWidth;
                  String firstStat = android.support.v13.app.a_2.p("").append(generalStatsFirst[0][row]).toString();
                  int firstStatY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(firstStat, firstStatX, firstStatY, 0);
                  // A stat column is an icon followed by the width of four digits ('8888') plus 5.
                  int secondIconX = BasePaint.getStringWidth("8888") + 5 + firstStatX;
                  BaseRes.drawPng(2012, secondIconX, iconY, 0);
                  int secondStatX = secondIconX + iconWidth;
                  String secondStat = android.support.v13.app.a_2.p("").append(generalStatsSecond[0][row]).toString();
                  int secondStatY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(secondStat, secondStatX, secondStatY, 0);
                  int thirdIconX = BasePaint.getStringWidth("8888") + 5 + secondStatX;
                  BaseRes.drawPng(2014, thirdIconX, iconY, 0);
                  int thirdStatX = thirdIconX + iconWidth;
                  String thirdStat = android.support.v13.app.a_2.p("").append(generalStatsThird[0][row]).toString();
                  int thirdStatY = LayoutMath.centerTextY(height, 2, rowY);
                  BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                  BasePaint.drawString(thirdStat, thirdStatX, thirdStatY, 0);
               } else if (rowCategory == 1) {
                  int height = rowHeight;
                  int color = app.ui.CityBattleScreen.getDataIndex(generalListName) == row ? GameDialogUi.colors[0] : 8321219;
                  short headRes = DrawHelper.getHeadResId(generalHeads[1][row], 0);
                  int headHeight = BaseRes.getResHeight(headRes, 0);
                  int headWidth = BaseRes.getResWidth(headRes, 0);
                  int fontHeight = BasePaint.getFontHeight();
                  int digitWidth = ResLayout.scaledResWidth(10368, 0, 3, 10);
                  int digitHeight = BaseRes.getResHeight(10368, 0);
                  int digitX = listX + 5;
                  int[] rowClip = BasePaint.getClip();
                  int clipTop;
                  if (rowY < rowClip[1]) {
                     clipTop = rowClip[1];
                  } else {
                     clipTop = rowY;
                  }

                  int clipHeight;
                  if (rowY + height > rowClip[1] + rowClip[3]) {
                     clipHeight = rowClip[1] + rowClip[3] - rowY;
                  } else {
                     clipHeight = height;
                  }

                  int digitY = AppCore.TextMetrics.alignX(height, digitHeight, 2, rowY);
                  int rank = ResLayout.scaledSum(generalPageInfo[generalCategory][1], -1, 10, row, 1);
                  if (rank < 10) {
                     int cellWidth = digitWidth / 3;
                     int cellX = digitX + cellWidth;
                     BasePaint.setClip(cellX, clipTop, cellWidth, clipHeight);
                     rank--;
                     BaseRes.drawPng(10368, cellX - rank * digitWidth / 3, digitY, 0);
                  } else if (rank < 100) {
                     int cellX = digitWidth / 6 + digitX;
                     int cellWidth = digitWidth / 3;
                     int nextX = DrawActions.drawAndClipNested(cellX, clipTop, cellWidth, clipHeight, rank, 10, -1, digitWidth, 3, cellX, 10368, digitY, 0, cellX, cellWidth, clipTop, cellWidth,
                           clipHeight);
                     int ones = rank % 10;
                     if (ones == 0) {
                        ones = 9;
                     } else {
                        ones--;
                     }

                     DrawActions.drawPngInverted(ones, digitWidth, 3, nextX, 10368, digitY, 0);
                  } else {
                     int cellWidth = digitWidth / 3;
                     BasePaint.setClip(digitX, clipTop, cellWidth, clipHeight);
                     BaseRes.drawPng(10368, digitX - (rank / 100 - 1) * digitWidth / 3, digitY, 0);
                     int cellX = digitX + cellWidth;
                     BasePaint.setClip(cellX, clipTop, cellWidth, clipHeight);
                     int tens = rank / 10 % 10;
                     if (tens == 0) {
                        tens = 9;
                     } else {
                        tens--;
                     }

                     int lastX = DrawActions.drawAndClipScaled(tens, digitWidth, 3, cellX, 10368, digitY, 0, digitWidth, 2, 3, digitX, clipTop, cellWidth, clipHeight);
                     int ones = rank % 10 % 10;
                     if (ones == 0) {
                        ones = 9;
                     } else {
                        ones--;
                     }

                     DrawActions.drawPngInverted(ones, digitWidth, 3, lastX, 10368, digitY, 0);
                  }

                  int headX = ResLayout.clipAndSum(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitWidth, 10, digitX);
                  int headY = AppCore.TextMetrics.alignX(height, headHeight, 2, rowY);
                  // Here the portrait frame is drawn 5 pixels up and left of the portrait, not
                  // centred on the row.
                  BaseRes.drawPng(9005, headX - 5, headY - 5, 0);
                  BaseRes.drawPng(headRes, headX, headY, 0);
                  short haloId = generalHaloIds[1][row];
                  if (haloId > 0) {
                     int haloRes = GameDialogUi.resIdFor(haloId);
                     if (haloRes > 0) {
                        int haloX = headWidth / 2 + headX;
                        int haloY = headY + headHeight / 2;
                        String spriteName = android.support.v13.app.a_2.p("topListArmyGeneralGuanhuan_")
                              .append(generalIds[1][row]).toString();
                        BaseRes.newSprite(spriteName, haloRes, haloX, haloY);
                        if (1 == BaseRes.isPlaying(spriteName)) {
                           BaseRes.playSprite(spriteName, 0, -1);
                        }

                        LayoutMath.drawSprite(spriteName, haloX, spriteName, haloY, spriteName, spriteName, 0);
                     }
                  }

                  int nameX = headWidth + 10 + headX;
                  int textY = android.support.v13.app.a_2.b(height, fontHeight, 2, rowY, generalNames[1][row], nameX, 0);
                  String name = generalNames[1][row];
                  BasePaint.setColor(color);
                  BasePaint.drawString(name, nameX, textY, 0);
                  int jobX = LayoutMath.afterText("99级", 5,
                        BasePaint.getStringWidth("一一一一一") + 5 + nameX);
                  String level = AppCore.TextMetrics.appendLocalized(new StringBuilder(), generalLevels[1][row], 1586, "di_级", null);
                  // The level ends 5 pixels before the job column.
                  int levelX = jobX - BasePaint.getStringWidth(level) - 5;
                  BasePaint.setColor(color);
                  BasePaint.drawString(level, levelX, textY, 0);
                  String job = JobText.getJobName(generalJobs[1][row]);
                  BasePaint.setColor(color);
                  BasePaint.drawString(job, jobX, textY, 0);
                  int winsX = BasePaint.getStringWidth("四字业") + 5 + jobX;
                  StringBuilder winsText = new StringBuilder();
                  AppCore.TextMetrics.appendLocalized(1886, "di_标题胜利次数", null, winsText, ":");
                  BasePaint.drawString(ResLayout.buildColoredText(winsText, generalWins[row], "", color), winsX, textY, 0);
                  // The rate column starts after the wins label with ':10000', room for a
                  // five-digit count, plus 5.
                  int rateX = BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(1886, "di_标题胜利次数",
                        null) + ":10000") + 5 + winsX;
                  StringBuilder rateText = new StringBuilder();
                  AppCore.TextMetrics.appendLocalized(1887, "di_标题胜率", null, rateText, ":");
                  BasePaint.drawString(ResLayout.buildColoredText(rateText, generalWinRates[row], "%", color), rateX, textY, 0);
               }

               // The focus frame wraps the row 3 pixels out on each side.
               if (generalSelectedRow == row) {
                  DrawHelper.drawFrame(3, listX - 3, rowTop - 3 - scrollY, clipWidth + 6, rowHeight + 6);
               }
            }

            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
         }
      } else if (mode == 2) {
         drawTopList();
      } else if (mode == 3) {
         drawMeritList();
      } else if (mode == 4) {
         drawRankList2();
      } else if (mode == 5) {
         drawTopList3();
      }
   }

	public static int armyCount;

	public static int internalTab;

	public static int selectedrow3;

	public static String armyTopTitle;

	public static int topListType;

	public static String countryDetailTitleKey;

	public static int handleHorizolTopList() {
		// Returns 1 when Left on the first tab hands control to another top-list widget, the
		// result of handleListAction on Confirm, and -1 otherwise.
		int oldTab = selectedRow2;
		// The sub-tab bar's value before and after its input shows whether a pointer changed the
		// sub-tab.
		int before = GameData.GameUtil.getByteValue("TopList_ArmyQueInfo_Horizol");
		ui.UiControls.handleListInput("TopList_ArmyQueInfo_Horizol", 3);
		int after = GameData.GameUtil.getByteValue("TopList_ArmyQueInfo_Horizol");
		if(before != after)
		{
			selectedRow2 = after;
		}
		// A tap focuses a corps control: 1 previous, 2 page box, 3 next, 0 back; 4 is the list.
		if(BaseInput.isPointerAction(1, internalTopCount[0], internalTopCount[1], internalTopCount[2], internalTopCount[3]))
		{
			selectedRow = 1;
			DrawHelper.setPressedRect(internalTopCount[0], internalTopCount[1], internalTopCount[2], internalTopCount[3]);
		}
		else if(BaseInput.isPointerAction(1, armyTopIntsB[0], armyTopIntsB[1], armyTopIntsB[2], armyTopIntsB[3]))
		{
			selectedRow = 2;
			DrawHelper.setPressedRect(armyTopIntsB[0], armyTopIntsB[1], armyTopIntsB[2], armyTopIntsB[3]);
		}
		else if(BaseInput.isPointerAction(1, armyTopCountList[0], armyTopCountList[1], armyTopCountList[2], armyTopCountList[3]))
		{
			selectedRow = 3;
			DrawHelper.setPressedRect(armyTopCountList[0], armyTopCountList[1], armyTopCountList[2], armyTopCountList[3]);
		}
		else if(BaseInput.isPointerAction(1, armyTopInts[0], armyTopInts[1], armyTopInts[2], armyTopInts[3]))
		{
			selectedRow = 0;
			DrawHelper.setPressedRect(armyTopInts[0], armyTopInts[1], armyTopInts[2], armyTopInts[3]);
		}
		else if(BaseInput.isSingleKeyPressed(262144))
		{
			selectedRow = 0;
			DrawHelper.resetPointer();
		}
		else
		{
			//右移
			if(BaseInput.isSingleKeyPressed(8))
			{
				// Key 8 from sub-tab 1 calls widgetScript on the top bar with 0; key 4 from
				// sub-tab 0 calls it with 2 and returns 1.
				if(selectedRow2 == 1)
				{
					GameData.GameUtil.widgetScript("toplist", 0);
					BaseInput.clearState();
				}
				else
				{
					selectedRow2 ++;
				}
				BaseInput.clearState();
			}
			//左移
			else if(BaseInput.isSingleKeyPressed(4))
			{
				if(selectedRow2 == 0)
				{
					GameData.GameUtil.widgetScript("toplist", 2);
					return 1;
				}
				selectedRow2 --;
				BaseInput.clearState();
			}
			// Key 2 moves focus previous, page box, next, back, then the list; key 1 from back
			// goes next, page box, previous, then the list.
			if(selectedRow != 4)
			{
				//下移
				if(BaseInput.isSingleKeyPressed(2))
				{
					if(selectedRow == 3)
					{
						selectedRow = 0;
					}
					else if(selectedRow == 0)
					{
						selectedRow = 4;
					}
					else if(selectedRow == 1)
					{
						selectedRow = 2;
					}
					else if(selectedRow == 2)
					{
						selectedRow = 3;
					}
					else
					{
						selectedRow ++;
					}
					BaseInput.clearState();
				}
				else
				{
					//确定
					if(BaseInput.isSingleKeyPressed(65536))
					{
						return handleListAction();
					}
					//上移
					if(BaseInput.isSingleKeyPressed(1))
					{
						if(selectedRow == 0)
						{
							selectedRow = 3;
						}
						else if(selectedRow == 1)
						{
							selectedRow = 4;
						}
						else if(selectedRow == 3)
						{
							selectedRow = 2;
						}
						else if(selectedRow == 2)
						{
							selectedRow = 1;
						}
						else
						{
							selectedRow --;
						}
						BaseInput.clearState();
					}
				}
			}
			// The list codes are those of the other tabs; here -1 also moves the focus to back.
			focusIndex = app.ui.CityBattleScreen.handleListInput(rankKey, 3);
			selectedrow3 = app.ui.CityBattleScreen.getDataIndex(rankKey);
			if(GameData.GameUtil.getItemCount(rankKey) != 0)
			{
				if(focusIndex >= 10000)
				{
					focusIndex -= 10000;
					selectedRow = 4;
					handleListAction();
				}
				else if(focusIndex == GameData.GameUtil.getItemCount(rankKey))
				{
					focusIndex = GameData.GameUtil.getItemCount(rankKey) -1;
					if(focusIndex == GameData.GameUtil.getItemCount(rankKey) -1)
					{
						selectedRow = 1;
					}
				}
				else if(focusIndex == -1)
				{
					focusIndex = 0;
					selectedRow = 0;
				}
				else if(focusIndex <= -100)
				{
					focusIndex = -focusIndex - 100;
					selectedRow = 4;
				}
			}
		}
		// A new sub-tab with no rows held is cleared and asked for page 1; with rows held its list
		// is rebuilt and its flag cleared.
		if(oldTab != selectedRow2 || selectedRow2 == -1)
		{
			if(selectedRow2 == -1)
			{
				selectedRow2 = 0;
			}
			if(cardLabels == null || cardLabels[selectedRow2] == null)
			{
				app.ui.CityBattleScreen.removeEntry(rankKey);
				checkedFlags[selectedRow2] = true;
				requestBattleTopList(selectedRow2, 1);
			}
			else 
			{
				if(selectedRow2 == 0)
				{
					checkedFlags[selectedRow2] = false;
					drawArmyList();
				}
				else
				{
					checkedFlags[selectedRow2] = false;
					drawRankList3();
				}
			}
		}
		// A typed page is asked for when it is digits, differs from the current page, no request
		// is out, and it lies between 1 and the page count.
		String str = BaseInput.getText("compage");
		if(!str.equals("") && BaseUtil.isDigital(str))
		{
			if(pageRanges != null && pageRanges[selectedRow2] != null)
			{
				if(!(TextUtil.equalsText(new StringBuilder(), pageRanges[selectedRow2][1], "", str)))
				{
					if(!checkedFlags[selectedRow2])
					{
						int page = BaseUtil.intValue(str);
						if(page >= 1 && page <= pageRanges[selectedRow2][0])
						{
							app.ui.CityBattleScreen.removeEntry(rankKey);
							requestBattleTopList(selectedRow2, page);
							checkedFlags[selectedRow2] = true;
							BaseInput.clearText("compage");
						}
					}
				}
			}
		}
		if(checkedFlags[selectedRow2]) {
			DrawHelper.needRepaint =true;
        }
		return -1;
	}

	/**
	 * Handles the detail card's input (state 5). Returns 0 to close the card and -1 to keep it.
	 */
	public static int handleStatusInput() {
		if(GameDialogUi.checkNewsReturn() == 0)
		{
			return 0;
		}
		String key = countryDetailName;
		// handleScroll returning 2, or the scroll state's entry 3 reaching entry 7 while on the
		// body, moves to confirmState 1, which render draws as the highlighted menu.
		if(ButtonUi.CacheManager.handleScroll(key, confirmState == 0 ? 3 :2) == 2 || ButtonUi.CacheManager.getScrollState(key)[3] >= ButtonUi.CacheManager.getScrollState(key)[7] && confirmState == 0)
		{
			confirmState = 1;
			BaseInput.clearState();
		}
		if(confirmState == 1 && app.ui.CityBattleScreen.getByteAttr(key) == 0)
		{
			// Key 1 on the highlighted menu goes back to the body while the menu's attribute is 0.
			if(BaseInput.isSingleKeyPressed(1))
			{
				confirmState = 0;
				BaseInput.clearState();
			}
		}
		// Keys 131072 and 262144 move to the menu.
		if(BaseInput.isSingleKeyPressed(131072))
		{
			confirmState = 1;
			CityBattleScreen.setByteValue(key, 0);
		}
		else if(BaseInput.isSingleKeyPressed(262144))
		{
			confirmState = 1;
			LayoutMath.onRightKey(key, 1, key);
		}
		// A result text ending in '2' with attribute 0 closes the card.
		if(GameData.GameUtil.getResultText(key, confirmState == 1 ? 3 : 2).endsWith("2") && app.ui.CityBattleScreen.getByteAttr(key) == 0)
		{
			return 0;
		}
		return -1;
	}

	/**
	 * Handles one input frame of the internal tab (4): sub-tab changes, the button row, list moves
	 * and the page box. Returns 1 when key 4 on sub-tab 0 hands the top bar on,
	 * handleSubmenuAction's result on key 65536, and -1 otherwise.
	 */
	public static int handleInternalTopList() {
		 int before = GameData.GameUtil.getByteValue("TopList_Internal_Horizol");
		 ui.UiControls.handleListInput("TopList_Internal_Horizol", 3);
		 int after = GameData.GameUtil.getByteValue("TopList_Internal_Horizol");
		 if(before != after)
	        {
	        	armySelect = after;
	        	if(armySelect == -1)
	        	{
	        		armySelect = 0;
	        	}
	            // Asks for page 1 only when no rows are held and no request is out; otherwise
	            // rebuilds the list from the held rows.
	            if(cardTimes == null && !internalLoaded) {
	                app.ui.CityBattleScreen.removeEntry(internalKey);
	            	requestArmyTopList(armySelect,1);
	            	internalLoaded = true;
	            } else {
	            	drawWorldList();
	            }
	        }
		 	int iterM = armySelect;
	        if(DrawHelper.getPopupState()==0) {
	            // A tap focuses an internal control: 1 previous, 2 page box, 3 next, 4 back; 0 is
	            // the list.
	            if(BaseInput.isPointerAction(1, internalTopCount[0], internalTopCount[1], internalTopCount[2], internalTopCount[3])) {
	                cursorIndex = 1;
	                DrawHelper.setPressedRect(internalTopCount[0], internalTopCount[1], internalTopCount[2], internalTopCount[3]);
	            } else if(BaseInput.isPointerAction(1, armyTopIntsB[0], armyTopIntsB[1], armyTopIntsB[2], armyTopIntsB[3])) {
	                cursorIndex = 2;
	                DrawHelper.setPressedRect(armyTopIntsB[0], armyTopIntsB[1], armyTopIntsB[2], armyTopIntsB[3]);
	            } else if(BaseInput.isPointerAction(1, armyTopCountList[0], armyTopCountList[1], armyTopCountList[2], armyTopCountList[3])) {
	                cursorIndex = 3;
	                DrawHelper.setPressedRect(armyTopCountList[0], armyTopCountList[1], armyTopCountList[2], armyTopCountList[3]);
	            } else if(BaseInput.isPointerAction(1, armyTopInts[0], armyTopInts[1], armyTopInts[2], armyTopInts[3])) {
	                cursorIndex = 4;
	                DrawHelper.setPressedRect(armyTopInts[0], armyTopInts[1], armyTopInts[2], armyTopInts[3]);
	            } else if(BaseInput.isSingleKeyPressed(262144)) {
	                cursorIndex = 4;
	                DrawHelper.resetPointer();
	            } else {
	                // Key 8 moves to the next sub-tab, calling widgetScript with 1 at sub-tab 3;
	                // key 4 moves back, calling it with 3 at sub-tab 0 and returning 1.
	                if(BaseInput.isSingleKeyPressed(8)) {
	                    if(armySelect == 3) {
	                    	GameData.GameUtil.widgetScript( "toplist", 1);
	                    } else {
	                        armySelect = iterM + 1;
	                    }
	                    BaseInput.clearState();
	                }
	                else if(BaseInput.isSingleKeyPressed(4)) {
	                    if(iterM > 0) {
	                        armySelect = iterM - 1;
	                    } else
	                    if(iterM == 0) {
	                    	GameData.GameUtil.widgetScript( "toplist", 3);
	                        BaseInput.clearState();
	                        return 1;
	                    }
	                }
	                // With a button focused, key 2 moves the focus up to 4 and key 1 down to 0,
	                // the list.
	                if(cursorIndex != 0) {
	                    if(BaseInput.isSingleKeyPressed(2)) {
	                        if(cursorIndex < 4) {
	                            cursorIndex++;
	                        }
	                        BaseInput.clearState();
	                    } else if(BaseInput.isSingleKeyPressed(65536)) {
	                        return handleSubmenuAction();
	                    } else if(BaseInput.isSingleKeyPressed(1)) {
	                        if(cursorIndex > 0) {
	                            cursorIndex--;
	                        }
	                        BaseInput.clearState();
	                    }
	                }
	                // The list codes are those of the other tabs; an empty list moves the focus
	                // from the list to back.
	                focusIndex = app.ui.CityBattleScreen.handleListInput(internalKey, 3);
	                selectedRow3 = app.ui.CityBattleScreen.getDataIndex(internalKey);
	        		if(GameData.GameUtil.getItemCount(internalKey) != 0)
	        		{
	        			if(focusIndex >= 10000)
	        			{
	        				focusIndex -= 10000;
	        				cursorIndex = 0;
	        				handleSubmenuAction();
	        			}
	        			else if(focusIndex == GameData.GameUtil.getItemCount(internalKey))
	        			{
	        				focusIndex = GameData.GameUtil.getItemCount(internalKey) -1;
	        				if(focusIndex == GameData.GameUtil.getItemCount(internalKey) -1)
	        				{
	        					cursorIndex = 1;
	        				}
	        			}
	        			else if(focusIndex == -1)
	        			{
	        				focusIndex = 0;
	        			}
	        			else if(focusIndex <= -100)
	        			{
	        				focusIndex = -focusIndex - 100;
	        				cursorIndex = 0;
	        			}
	        		}
	        		else
	        		{
	        			if(cursorIndex == 0)
	        			{
	        				cursorIndex = 4;
	        			}
	        		}
	            }
	        }
	        // A sub-tab changed by keys this frame loads or shows its page as a pointer change
	        // does.
	        if(iterM != armySelect || armySelect == -1) {
	            if(armySelect == -1) {
	                armySelect = 0;
	            }
	            if(cardTimes == null && !internalLoaded) {
	                app.ui.CityBattleScreen.removeEntry(internalKey);
	            	requestArmyTopList(armySelect,1);
	            	internalLoaded = true;
	            } else {
	            	drawWorldList();
	            }
	        }
			String str = BaseInput.getText("compage");
			if(!str.equals("") && BaseUtil.isDigital(str))
			{
				if(ggzjTopValues != null && ggzjTopValues[armySelect] != null)
				{
					if(!(TextUtil.equalsText(new StringBuilder(), ggzjTopValues[armySelect][1], "", str)))
					{
						if(!countryLoaded[armySelect])
						{
							int page = BaseUtil.intValue(str);
							if(page >= 1 && page <= ggzjTopValues[armySelect][0])
							{
								app.ui.CityBattleScreen.removeEntry(internalKey);
								requestArmyTopList(armySelect, page);
								internalLoaded = true;
								BaseInput.clearText("compage");
							}
						}
					}
				}
			}
	        if(internalLoaded) {	        	
	        	DrawHelper.needRepaint =true;
	        }
	        return  -1;
	}

	public static int enterDefaultPage() {
		return TopListPage.update(0);
	}

    public static String[][] cardNames;

    public static short[] cardLevels;


    public static int scrollIndex;

    public static String armyListId;

/**
 * Draws the country tab (view 2): the sub-tab bar, back, previous and next buttons lit by counter,
 * the page spinner, the own rank line, and rows with rank digits, flag, name and the sub-tab's
 * figure.
 */
public static void drawTopList () {
    int[] tabIndexes = app.ui.CityBattleScreen.getTabIndexArray (countryListId);
    // The country view's own rank is the int its reply (hndCountryLeaderTopList) carries before the rows.
    int[] myRanks = countryDetailIds;
    app.ui.CityBattleScreen.drawTabs ("TopList_CountryInfo_Horizol");
    int listX = tabIndexes[0];
    int listY = tabIndexes[1];
    int listWidth = tabIndexes[2];
        int listHeight = tabIndexes[3];
        DrawHelper.drawTabButton (TopListPage.armyTopInts[0], TopListPage.armyTopInts[1], 40, TopListPage.armyTopInts[2], 2547, counter == 0);
        int i_19_ = 5 + TopListPage.headerBounds[1];
        i_19_ += 5;
        DrawHelper.drawTabButton (TopListPage.internalTopCount[0], TopListPage.internalTopCount[1], 40, TopListPage.internalTopCount[2], 2612, counter == 1);
        if ((category >= 0) && ((countryDetailShorts3) != null) && ((countryDetailShorts3[category]) != null)) {
            GameDialogUi.drawCountSpinnerWide (TopListPage.armyTopIntsB[0] + (TopListPage.armyTopIntsB[2] / 2), TopListPage.armyTopIntsB[1], (countryDetailShorts3[category][1]), (countryDetailShorts3[category][0]));
        }
        else  {
            GameDialogUi.drawCountSpinnerWide (TopListPage.armyTopIntsB[0] + (TopListPage.armyTopIntsB[2] / 2), TopListPage.armyTopIntsB[1], 1, 1);
        }
        DrawHelper.drawTabButton (TopListPage.armyTopCountList[0], TopListPage.armyTopCountList[1], 40, TopListPage.armyTopCountList[2], 2617, counter == 3);
        // Empty country list: the waiting text while the sub-tab's request is out, else the
        // no-rank text; a sub-tab of -1 reads flag 0.
        if ((GameUtil.getItemCount (countryListId)) <= 0) {
            int countryIndex = (category == -1) ? 0 : category;
            DrawHelper.drawBorder (5, listX, listY, listWidth + 20, listHeight);
            String defaultMsg = countryDetailLoaded[countryIndex] ? (app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)) : (app.ui.CityBattleScreen.localize(1903, "di_\u63d0\u793a\u65e0\u6392\u540d", null));
            DrawHelper.drawText (defaultMsg, (listX + 5), (listY + 10), 8321219, 0, 0);
            String msg = countryDetailLoaded[countryIndex] ? (app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)) : (app.ui.CityBattleScreen.localize(1903, "di_\u63d0\u793a\u65e0\u6392\u540d", null));
            DrawHelper.drawFittedText (msg,(TopListPage.headerBounds[0] + 10),i_19_,(TopListPage.headerBounds[0] + 10),i_19_,listWidth,BasePaint.getFontHeight(),13421772,0);
        }
        else  {
            DrawHelper.drawFittedText ((app.ui.CityBattleScreen.localize(2178, "di_\u6211\u7684\u56fd\u6392", null)) + myRanks[category],(TopListPage.headerBounds[0] + 50),i_19_,(TopListPage.headerBounds[0] + 50),i_19_,listWidth,lineHeight,13421772,0);
            app.ui.CityBattleScreen.drawItemRect (countryListId, listX + listWidth, listY, listHeight);
            int[] clip = BasePaint.getClip ();
            BasePaint.setClip (listX, listY, listWidth, listHeight);
            int scrollY = tabIndexes[4];
            for (int i_21_ = 0; i_21_ < (GameUtil.getItemCount (countryListId)); i_21_++) {
                int posDataTemp_16_ = (app.ui.CityBattleScreen.getSlotOffset (countryListId, i_21_)) + listY;
                posDataTemp_16_ -= scrollY;
                DrawHelper.drawBorder (5, listX, posDataTemp_16_, listWidth, rowHeight);
                // Each sub-tab draws its own figure after the name: 0 the city count, 1 label
                // 1892's value, 2 the member count, 3 the wins and the win rate.
                switch (category) {
                case 0:
                    {
                        int colorTemp_12_ = (app.ui.CityBattleScreen.getDataIndex (countryListId)) == i_21_ ? (GameDialogUi.colors[0]) : 8321219;
                        // The flag image is the resource for the country CityMap.findCountryId
                        // finds from the row's second string.
                        short flagResId = DrawHelper.resIdOf (CityMap.findCountryId (cardTitles[0][i_21_]), 0);
                        int i_15_ = BaseRes.getResHeight (flagResId, 0);
                        int flagWidth = BaseRes.getResWidth (flagResId, 0);
                        int fontHeight = BasePaint.getFontHeight ();
                        int digitW = ResLayout.scaledResWidth (10368, 0, 3, 10);
                        int digitH = BaseRes.getResHeight (10368, 0);
                        int digitX = listX + 5;
                        int[] clipRx = BasePaint.getClip ();
                        int clipY = posDataTemp_16_ >= clipRx[1] ? posDataTemp_16_ : (clipRx[1]);
                        int rowBottom = posDataTemp_16_ + rowHeight;
                        int clipBottom = rowBottom > (clipRx[1] + (clipRx[3])) ? ((clipRx[1] + (clipRx[3])) - posDataTemp_16_ ): rowHeight;
                        int digitY = AppCore.TextMetrics.alignX(rowHeight, digitH, 2, posDataTemp_16_);
                        // Rank digits come from strip 10368, placed as in the other views.
                        int rank = ResLayout.scaledSum ((countryDetailShorts3 [category][1]), -1, 10, i_21_, 1);
                        // rank digits come from the digit strip 10368, each clipped to its own cell
                        if (rank < 10) {
                            int segW = digitW / 3;
                            int segX = digitX + segW;
                            BasePaint.setClip (segX, clipY, segW, clipBottom);
                            BaseRes.drawPng (10368, (segX - ((rank - 1) * digitW / 3)), digitY, 0);
                        }
                        else if (rank < 100) {
                            int tensX = digitX + (digitW / 6);
                            int tensW = digitW / 3;
                            int tensEnd = DrawActions.drawAndClipNested (tensX, clipY, tensW, clipBottom, rank, 10, -1, digitW, 3, tensX, 10368, digitY, 0, tensX, tensW, clipY, tensW, clipBottom);
                            DrawActions.drawPngInverted (((rank % 10) != 0) ? ((rank % 10) - 1) : 9, digitW, 3, tensEnd, 10368, digitY, 0);
                        }
                        else  {
                            int segW = digitW / 3;
                            BasePaint.setClip (digitX, clipY, segW, clipBottom);
                            BaseRes.drawPng (10368, (digitX - ((rank / 100 - 1) * digitW / 3)), digitY, 0);
                            int tensX = digitX + segW;
                            BasePaint.setClip (tensX, clipY, segW, clipBottom);
                            int tens = (rank / 10) % 10;
                            int unitX = DrawActions.drawAndClipScaled ((tens != 0) ? (tens - 1) : 9, digitW, 3, tensX, 10368, digitY, 0, digitW, 2, 3, digitX, clipY, segW, clipBottom);
                            int units = (rank % 10) % 10;
                            DrawActions.drawPngInverted (((units != 0) ? (units - 1) : 9), digitW, 3, unitX, 10368, digitY, 0);
                        }
                        int mg_x = ResLayout.clipAndSum (clipRx[0], clipRx[1], clipRx[2], clipRx[3], digitW, 10, digitX);
                        int mg_resId = 9005;
                        // The icon and the flag are both vertically centred in the row at
                        // (rowHeight - height)/2. For example, a 40 row with a 24 flag gives an
                        // offset of 8. The icon sits 5 pixels left of the flag.
                        // An icon higher than the row is cut to the row.
                        BasePaint.setClip (clipRx[0], clipY, clipRx[2], clipBottom);
                        BaseRes.drawPng (mg_resId, (mg_x - 5), (posDataTemp_16_ + ((rowHeight - (BaseRes.getResHeight (mg_resId, 0))) / 2)), 0);
                        BaseRes.drawPng (flagResId, mg_x, (posDataTemp_16_ + ((rowHeight - i_15_) / 2)), 0);
                        BasePaint.setClip (clipRx[0], clipRx[1], clipRx[2], clipRx[3]);
                        int var82_5_ = flagWidth + 10;
                        var82_5_ += mg_x;
                        // A name, with its country name in brackets, that is wider than a
                        // nine-character reference string scrolls in a box of that width minus 10;
                        // the scroller's key takes the row number modulo 10.
                        if ((BasePaint.getStringWidth (cardNames[0][i_21_] + "(" + countryNames[cardFlags[i_21_]] + ")")) > (BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))) {
                            String str = "TOPLISTSHOW" + (i_21_ % 10);
                            BasePaintEx.drawScrollText (str ,( cardNames[0][i_21_] + "(" + countryNames[cardFlags[i_21_]] + ")"),var82_5_,AppCore.TextMetrics.alignX(rowHeight, fontHeight, 2, posDataTemp_16_),(BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09")) - 10,true,colorTemp_12_);
                        }
                        else  {
                            TextUtil2.drawCellText(rowHeight, fontHeight, 2, posDataTemp_16_, colorTemp_12_,
                                    cardNames[0][i_21_] + "(" + countryNames[cardFlags[i_21_]] + ")",
                                    var82_5_, 0);
                        }
                        // The figure column starts after the nine-character reference width plus
                        // 5.
                        var82_5_ = LayoutMath.afterText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09",5,var82_5_);
                        StringBuilder builder = new StringBuilder();
                        TextMetrics.appendLocalized(1891, "di_\u6807\u9898\u57ce\u6c60\u6570", null, builder, ":");
                        TextUtil2.drawCellText(rowHeight, fontHeight, 2, posDataTemp_16_, colorTemp_12_, builder.append(cardLevels[i_21_]).toString(), var82_5_, 0);
                        break;
                    }
                case 1:
                    {
                        int colorTemp = (app.ui.CityBattleScreen.getDataIndex (countryListId)) == i_21_ ? (GameDialogUi.colors[0]) : 8321219;
                        short i_25_ = DrawHelper.resIdOf (CityMap.findCountryId (cardTitles[1][i_21_]), 0);
                        int i_26_ = BaseRes.getResHeight (i_25_, 0);
                        int i_27_ = BaseRes.getResWidth (i_25_, 0);
                        int i_28_ = BasePaint.getFontHeight ();
                        int i_29_ = ResLayout.scaledResWidth (10368, 0, 3, 10);
                        int i_30_ = BaseRes.getResHeight (10368, 0);
                        int i_31_ = listX + 5;
                        int[] i_32_ = BasePaint.getClip ();
                        int i_33_ = posDataTemp_16_ >= i_32_[1] ? posDataTemp_16_ : (i_32_[1]);
                        int i_34_ = posDataTemp_16_ + rowHeight;
                        int i_35_ = i_34_ > (i_32_[1] + (i_32_[3])) ? ((i_32_[1] + (i_32_[3])) - posDataTemp_16_ ): rowHeight;
                        int i_36_ = AppCore.TextMetrics.alignX(rowHeight, i_30_, 2, posDataTemp_16_);
                        int i_37_ = ResLayout.scaledSum ((countryDetailShorts3 [category][1]), -1, 10, i_21_, 1);
                        if (i_37_ < 10) {
                            int digitW2 = i_29_ / 3;
                            int i_39_ = i_31_ + digitW2;
                            BasePaint.setClip (i_39_, i_33_, digitW2, i_35_);
                            BaseRes.drawPng (10368, (i_39_ - ((i_37_ - 1) * i_29_ / 3)), i_36_, 0);
                        }
                        else if (i_37_ < 100) {
                            int i_40_ = i_31_ + (i_29_ / 6);
                            int i_41_ = i_29_ / 3;
                            int i_42_ = DrawActions.drawAndClipNested (i_40_, i_33_, i_41_, i_35_, i_37_, 10, -1, i_29_, 3, i_40_, 10368, i_36_, 0, i_40_, i_41_, i_33_, i_41_, i_35_);
                            int i_43_ = i_37_ % 10;
                            DrawActions.drawPngInverted ((i_43_ != 0) ? (i_43_ - 1) : 9, i_29_, 3, i_42_, 10368, i_36_, 0);
                        }
                        else  {
                            int i_45_ = i_29_ / 3;
                            BasePaint.setClip (i_31_, i_33_, i_45_, i_35_);
                            BaseRes.drawPng (10368, (i_31_ - ((i_37_ / 100 - 1) * i_29_ / 3)), i_36_, 0);
                            int i_46_ = i_31_ + i_45_;
                            BasePaint.setClip (i_46_, i_33_, i_45_, i_35_);
                            int i_47_ = (i_37_ / 10) % 10;
                            int i_48_ = DrawActions.drawAndClipScaled ((i_47_ != 0) ? (i_47_ - 1) : 9, i_29_, 3, i_46_, 10368, i_36_, 0, i_29_, 2, 3, i_31_, i_33_, i_45_, i_35_);
                            int i_49_ = (i_37_ % 10) % 10;
                            DrawActions.drawPngInverted (((i_49_ != 0) ? (i_49_ - 1) : 9), i_29_, 3, i_48_, 10368, i_36_, 0);
                        }
                        int mg_x = ResLayout.clipAndSum (i_32_[0], i_32_[1], i_32_[2], i_32_[3], i_29_, 10, i_31_);
                        // Unlike sub-tab 0, the flag and its frame here are not clipped to the
                        // row.
                        BaseRes.drawPng (9005, (mg_x - 5), (posDataTemp_16_ + ((rowHeight - (BaseRes.getResHeight (9005, 0))) / 2)), 0);
                        BaseRes.drawPng (i_25_, mg_x, (posDataTemp_16_ + ((rowHeight - i_26_) / 2)), 0);
                        int i_51_ = i_27_ + 10;
                        i_51_ += mg_x;
                        if ((BasePaint.getStringWidth (cardNames[1][i_21_])) > (BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))) {
                            String str = "TOPLISTSHOW" + (i_21_ % 10);
                            BasePaintEx.drawScrollText (str ,cardNames[1][i_21_],i_51_,AppCore.TextMetrics.alignX(rowHeight, i_28_, 2, posDataTemp_16_),(BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09")) - 10,true,colorTemp);
                        }
                        else  {
                            TextUtil2.drawCellText(rowHeight, i_28_, 2, posDataTemp_16_, colorTemp, cardNames[1][i_21_], i_51_, 0);
                        }
                        i_51_ = LayoutMath.afterText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09",5,i_51_);
                        StringBuilder builder = new StringBuilder();
                        TextMetrics.appendLocalized(1892, "di_\u6807\u9898\u79d1\u6280", null, builder, ":");
                        TextUtil2.drawCellText(rowHeight, i_28_, 2, posDataTemp_16_, colorTemp, builder.append(cardSlots[i_21_]).toString(), i_51_, 0);
                        break;
                    }
                case 2:
                    {
                        int i_52_ = (app.ui.CityBattleScreen.getDataIndex (countryListId)) == i_21_ ? (GameDialogUi.colors[0]) : 8321219;
                        short i_54_ = DrawHelper.resIdOf (CityMap.findCountryId (cardTitles[2][i_21_]), 0);
                        int i_55_ = BaseRes.getResHeight (i_54_, 0);
                        int i_56_ = BaseRes.getResWidth (i_54_, 0);
                        int i_57_ = BasePaint.getFontHeight ();
                        int i_58_ = ResLayout.scaledResWidth (10368, 0, 3, 10);
                        int i_59_ = BaseRes.getResHeight (10368, 0);
                        int i_60_ = listX + 5;
                        int[] i_61_ = BasePaint.getClip ();
                        int i_62_ = posDataTemp_16_ >= i_61_[1] ? posDataTemp_16_ : (i_61_[1]);
                        int i_63_ = posDataTemp_16_ + rowHeight;
                        int i_64_ = i_63_ > (i_61_[1] + (i_61_[3])) ? ((i_61_[1] + (i_61_[3])) - posDataTemp_16_ ): rowHeight;
                        int i_65_ = AppCore.TextMetrics.alignX(rowHeight, i_59_, 2, posDataTemp_16_);
                        int i_66_ = ResLayout.scaledSum ((countryDetailShorts3 [category][1]), -1, 10, i_21_, 1);
                        if (i_66_ < 10) {
                            int i_67_ = i_58_ / 3;
                            int i_68_ = i_60_ + i_67_;
                            BasePaint.setClip (i_68_, i_62_, i_67_, i_64_);
                            BaseRes.drawPng (10368, (i_68_ - ((i_66_ - 1) * i_58_ / 3)), i_65_, 0);
                        }
                        else if (i_66_ < 100) {
                            int i_69_ = i_60_ + (i_58_ / 6);
                            int i_70_ = i_58_ / 3;
                            int i_71_ = DrawActions.drawAndClipNested (i_69_, i_62_, i_70_, i_64_, i_66_, 10, -1, i_58_, 3, i_69_, 10368, i_65_, 0, i_69_, i_70_, i_62_, i_70_, i_64_);
                            int i_72_ = i_66_ % 10;
                            DrawActions.drawPngInverted ((i_72_ != 0) ? (i_72_ - 1) : 9, i_58_, 3, i_71_, 10368, i_65_, 0);
                        }
                        else  {
                            int i_74_ = i_58_ / 3;
                            int i_75_ = DrawActions.drawAndClipNested (i_60_, i_62_, i_74_, i_64_, i_66_, 100, -1, i_58_, 3, i_60_, 10368, i_65_, 0, i_60_, i_74_, i_62_, i_74_, i_64_);
                            int i_76_ = (i_66_ / 10) % 10;
                            int i_77_ = DrawActions.drawAndClipScaled ((i_76_ != 0) ? (i_76_ - 1) : 9, i_58_, 3, i_75_, 10368, i_65_, 0, i_58_, 2, 3, i_60_, i_62_, i_74_, i_64_);
                            int i_78_ = (i_66_ % 10) % 10;
                            DrawActions.drawPngInverted (((i_78_ != 0) ? (i_78_ - 1) : 9), i_58_, 3, i_77_, 10368, i_65_, 0);
                        }
                        int mg_x = ResLayout.clipAndSum (i_61_[0], i_61_[1], i_61_[2], i_61_[3], i_58_, 10, i_60_);
                        BaseRes.drawPng (9005, (mg_x - 5), (posDataTemp_16_ + ((rowHeight - (BaseRes.getResHeight (9005, 0))) / 2)), 0);
                        BaseRes.drawPng (i_54_, mg_x, (posDataTemp_16_ + ((rowHeight - i_55_) / 2)), 0);
                        int i_80_ = i_56_ + 10;
                        i_80_ += mg_x;
                        if ((BasePaint.getStringWidth (cardNames[2][i_21_])) > (BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))) {
                            String str = "TOPLISTSHOW" + (i_21_ % 10);
                            BasePaintEx.drawScrollText (str ,cardNames[2][i_21_],i_80_,AppCore.TextMetrics.alignX(rowHeight, i_57_, 2, posDataTemp_16_),(BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09")) - 10,true,i_52_);
                        }
                        else  {
                            TextUtil2.drawCellText(rowHeight, i_57_, 2, posDataTemp_16_, i_52_, cardNames[2][i_21_], i_80_, 0);
                        }
                        i_80_ = LayoutMath.afterText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09",5,i_80_);
                        StringBuilder builder = new StringBuilder();
                        TextMetrics.appendLocalized(1895, "di_\u6807\u9898\u6210\u5458", null, builder, ": ");
                        TextUtil2.drawCellText(rowHeight, i_57_, 2, posDataTemp_16_, i_52_, builder.append(cardCounts[i_21_]).toString(), i_80_, 0);
                        break;
                    }
                case 3:
                    {
                        int i_81_ = (app.ui.CityBattleScreen.getDataIndex (countryListId)) == i_21_ ? (GameDialogUi.colors[0]) : 8321219;
                        short i_83_ = DrawHelper.resIdOf (CityMap.findCountryId (cardTitles[3][i_21_]), 0);
                        int i_84_ = BaseRes.getResHeight (i_83_, 0);
                        int i_85_ = BaseRes.getResWidth (i_83_, 0);
                        int i_86_ = BasePaint.getFontHeight ();
                        int i_87_ = ResLayout.scaledResWidth (10368, 0, 3, 10);
                        int i_88_ = BaseRes.getResHeight (10368, 0);
                        int i_89_ = listX + 5;
                        int[] i_90_ = BasePaint.getClip ();
                        int i_91_ = posDataTemp_16_ >= i_90_[1] ? posDataTemp_16_ : (i_90_[1]);
                        int i_92_ = posDataTemp_16_ + rowHeight;
                        int i_93_ = i_92_ > (i_90_[1] + (i_90_[3])) ? ((i_90_[1] + (i_90_[3])) - posDataTemp_16_ ): rowHeight;
                        int i_94_ = AppCore.TextMetrics.alignX(rowHeight, i_88_, 2, posDataTemp_16_);
                        int i_95_ = ResLayout.scaledSum ((countryDetailShorts3 [category][1]), -1, 10, i_21_, 1);
                        if (i_95_ < 10) {
                            int i_96_ = i_87_ / 3;
                            int i_97_ = i_89_ + i_96_;
                            BasePaint.setClip (i_97_, i_91_, i_96_, i_93_);
                            BaseRes.drawPng (10368, (i_97_ - ((i_95_ - 1) * i_87_ / 3)), i_94_, 0);
                        }
                        else if (i_95_ < 100) {
                            int i_98_ = i_89_ + (i_87_ / 6);
                            int i_99_ = i_87_ / 3;
                            int i_100_ = DrawActions.drawAndClipNested (i_98_, i_91_, i_99_, i_93_, i_95_, 10, -1, i_87_, 3, i_98_, 10368, i_94_, 0, i_98_, i_99_, i_91_, i_99_, i_93_);
                            int i_101_ = i_95_ % 10;
                            DrawActions.drawPngInverted ((i_101_ != 0) ? (i_101_ - 1) : 9, i_87_, 3, i_100_, 10368, i_94_, 0);
                        }
                        else  {
                            int i_103_ = i_87_ / 3;
                            BasePaint.setClip (i_89_, i_91_, i_103_, i_93_);
                            BaseRes.drawPng (10368, (i_89_ - ((i_95_ / 100 - 1) * i_87_ / 3)), i_94_, 0);
                            int i_104_ = i_89_ + i_103_;
                            BasePaint.setClip (i_104_, i_91_, i_103_, i_93_);
                            int i_105_ = (i_95_ / 10) % 10;
                            int i_107_ = DrawActions.drawAndClipScaled ((i_105_ != 0) ? (i_105_ - 1) : 9, i_87_, 3, i_104_, 10368, i_94_, 0, i_87_, 2, 3, i_89_, i_91_, i_103_, i_93_);
                            int i_108_ = (i_95_ % 10) % 10;
                            DrawActions.drawPngInverted (((i_108_ != 0) ? (i_108_ - 1) : 9), i_87_, 3, i_107_, 10368, i_94_, 0);
                        }
                        int mg_x = ResLayout.clipAndSum (i_90_[0], i_90_[1], i_90_[2], i_90_[3], i_87_, 10, i_89_);
                        BaseRes.drawPng (9005, (mg_x - 5), (posDataTemp_16_ + ((rowHeight - (BaseRes.getResHeight (9005, 0))) / 2)), 0);
                        BaseRes.drawPng (i_83_, mg_x, (posDataTemp_16_ + ((rowHeight - i_84_) / 2)), 0);
                        int i_111_ = i_85_ + 10;
                        i_111_ += mg_x;
                        if ((BasePaint.getStringWidth (cardNames[3][i_21_])) > (BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))) {
                            String str = "TOPLISTSHOW" + (i_21_ % 10);
                            BasePaintEx.drawScrollText (str ,cardNames[3][i_21_],i_111_,AppCore.TextMetrics.alignX(rowHeight, i_86_, 2, posDataTemp_16_),(BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09")) - 10,true,i_81_);
                        }
                        else  {
                            TextUtil2.drawCellText(rowHeight, i_86_, 2, posDataTemp_16_, i_81_, cardNames[3][i_21_], i_111_, 0);
                        }
                        i_111_ = LayoutMath.afterText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09",5,i_111_);
                        StringBuilder builder = new StringBuilder();
                        TextMetrics.appendLocalized(1886, "di_\u6807\u9898\u80dc\u5229\u6b21\u6570", null, builder, ":");
                        String winText = builder.append(cardRanks[i_21_]).toString();
                        int textY = (rowHeight - i_86_) / 2 + posDataTemp_16_;
                        BasePaint.setColor(i_81_);
                        BasePaint.drawString(winText, i_111_, textY, 0);
                        // The rate column starts after the wins label with ':10000', room for a
                        // five-digit count, plus 5.
                        int i_112_ = i_111_ + (BasePaint.getStringWidth ((app.ui.CityBattleScreen.localize(1886, "di_\u6807\u9898\u80dc\u5229\u6b21\u6570", null)) + ":" + 10000)) + 5;
                        StringBuilder rateBuilder = new StringBuilder();
                        TextMetrics.appendLocalized(1887, "di_\u6807\u9898\u80dc\u7387", null, rateBuilder, ":");
                        BasePaint.drawString(ResLayout.appendValueText(rateBuilder, cardStates[i_21_], "%", i_81_), i_112_, textY, 0);
                        break;
                    }
                }
                // The selection border wraps row selectedRow 3 pixels out on each side.
                if ((selectedRow) == i_21_) {
                    DrawHelper.drawBorder (3, listX - 3, posDataTemp_16_ - 3, listWidth + 6, rowHeight + 6);
                }
            }
            BasePaint.setClip (clip[0], clip[1], clip[2], clip[3]);
        }
}

    /**
     * Draws the internal tab (view 4): buttons lit by cursorIndex (4 back, 1 previous, 3 next),
     * the page spinner, the own rank line and rows of rank, name and value.
     */
    public static void drawRankList2() {
        app.ui.CityBattleScreen.drawTabs("TopList_Internal_Horizol");
        short subTabY = headerBounds[2];
        int fontHeight = BasePaint.getFontHeight();

        DrawHelper.drawButton(armyTopInts[0], armyTopInts[1], 40, armyTopInts[2], 2547, cursorIndex == 4);
        int topY = headerBounds[1] + 5 + 5;
        DrawHelper.drawButton(internalTopCount[0], internalTopCount[1], 40, internalTopCount[2], 2612, cursorIndex == 1);

        // The spinner shows 1 of 1 until a sub-tab and page info are in.
        if (armySelect < 0 || horizontalRange == null) {
            GameDialogUi.drawCountSpinnerWide((armyTopIntsB[0] + armyTopIntsB[2] / 2), armyTopIntsB[1], 1, 1);
        } else {
            GameDialogUi.drawCountSpinnerWide((armyTopIntsB[0] + armyTopIntsB[2] / 2), armyTopIntsB[1], horizontalRange[1], horizontalRange[0]);
        }

        DrawHelper.drawButton(armyTopCountList[0], armyTopCountList[1], 40, armyTopCountList[2], 2617, cursorIndex == 3);

        // With no rows or no sub-tab, the waiting text shows while internalLoaded is set, else the
        // no-rank text.
        if (GameData.GameUtil.countItems(internalKey) <= 0 || armySelect < 0) {
            DrawHelper.drawFrame(5, armyTopValues[0], armyTopValues[1] + 5, armyTopValues[2] + 20, armyTopValues[3] - 10);
            String message = internalLoaded ? app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null) : app.ui.CityBattleScreen.localize(1903, "di_提示无排名", null);
            DrawHelper.drawStringWithColor(message, armyTopValues[0] + 10, armyTopValues[1] + 10, 8321219, 0, 0);
            message = internalLoaded ? app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null) : app.ui.CityBattleScreen.localize(1903, "di_提示无排名", null);
            DrawHelper.drawTextLine(message, headerBounds[0] + 10, topY, headerBounds[0] + 10, topY, subTabY, fontHeight, 13421772, 0);
        } else {
            int[] binding = app.ui.CityBattleScreen.getTabIndexArray(internalKey);
            int areaX = binding[0];
            int areaY = binding[1];
            int areaWidth = binding[2];
            int areaHeight = binding[3];
            // One label, indexed by armySelect, with the own rank myRank appended.
            String[] label = {"我的俸禄排名:"};
            int scrollbarWidth = 0;
            DrawHelper.drawTextLine((label[armySelect] + myRank), (headerBounds[0] + 50), topY, (headerBounds[0] + 10), topY, subTabY, lineHeight, 13421772, 0);
            // extra width when no scrollbar is drawn
            if (!app.ui.CityBattleScreen.drawItemRect(internalKey, areaX + areaWidth, areaY, areaHeight)) {
                scrollbarWidth = 20;
            }
            areaWidth += scrollbarWidth;

            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(areaX, areaY, areaWidth, areaHeight);
            int scrollY = app.ui.CityBattleScreen.getTabIndexArray(internalKey)[4];

            int digitWidth = ResLayout.scaledResWidth(10367, 0, 3, 10);
            int digitHeight = BaseRes.getResHeight(10367, 0);
            int digitWidthSide = digitWidth / 3;

            for (int i = 0; i < GameData.GameUtil.countItems(internalKey); i++) {
                int slotOffset = app.ui.CityBattleScreen.getSlotOffset(internalKey, i);
                int rectY = areaY + slotOffset;
                int drawY = rectY - scrollY;
                DrawHelper.drawFrame(5, areaX, drawY, areaWidth, rowHeight);

                boolean isSelected = (selectedRow3 == i);
                int textX = areaX + 5;

                int[] clip = BasePaint.getClip();
                int clipTop = clip[1];
                int drawY_clip = drawY;
                int clipHeight = rowHeight;
                if (drawY_clip < clipTop) {
                    drawY_clip = clipTop;
                }
                if (drawY + clipHeight > clip[1] + clip[3]) {
                    clipHeight = clip[1] + clip[3] - drawY;
                }

                int y = AppCore.TextMetrics.alignX(rowHeight, digitHeight, 2, drawY);

                // Rank digits come from strip 10367, placed as in the corps view.
                int rank = ResLayout.scaledSum(horizontalRange[1], -1, 10, i, 1);

                // rank number is drawn digit by digit from the digit strip
                if (rank < 10) {
                    int numX = textX + digitWidthSide;
                    BasePaint.setClip(numX, drawY_clip, digitWidthSide, clipHeight);
                    numX -= (rank - 1) * digitWidth / 3;
                    BaseRes.drawPng(10367, numX, y, 0);
                } else if (rank < 100) {
                    int tensX = textX + digitWidth / 6;
                    tensX = DrawActions.drawAndClipNested(tensX, drawY_clip, digitWidthSide, clipHeight, rank, 10, -1, digitWidth, 3, tensX, 10367, y, 0, tensX, digitWidth / 3, drawY_clip, digitWidth / 3, clipHeight);

                    int onesRank = rank % 10;
                    // Ones digit index: 0 is the last cell, and any other digit d is d - 1.
                    if (onesRank == 0) onesRank = 9;
                    else onesRank -= 1;
                    DrawActions.drawPngInverted(onesRank, digitWidth, 3, tensX, 10367, y, 0);
                } else {
                    int hundredsX = DrawActions.drawAndClipNested(textX, drawY_clip, digitWidthSide, clipHeight, rank, 100, -1, digitWidth, 3, textX, 10367, y, 0, textX, digitWidth / 3, drawY_clip, digitWidth / 3, clipHeight);

                    int tensRank = rank / 10;
                    int ones = tensRank % 10;
                    if (ones == 0) ones = 9;
                    else ones -= 1;
                    int nextX = DrawActions.drawAndClipScaled(ones, digitWidth, 3, hundredsX, 10367, y, 0, digitWidth, 2, 3, textX, drawY_clip, digitWidth / 3, clipHeight);

                    int finalRank = rank % 10;
                    if (finalRank == 0) finalRank = 9;
                    else finalRank -= 1;
                    DrawActions.drawPngInverted(finalRank, digitWidth, 3, nextX, 10367, y, 0);
                }

                textX = ResLayout.clipAndSum(clip[0], clip[1], clip[2], clip[3], digitWidth, 10, textX);
                String text = ownerNames[i];

                y = LayoutMath.alignEnd(areaY, 5, slotOffset, scrollY);

                BasePaint.setColor(isSelected ? GameDialogUi.colors[0] : 8321219);
                BasePaint.drawString(text, textX, y, 0);
                // The value is drawn as a plain number, where the clear-time tab formats its
                // values as times.
                text = android.support.v13.app.a_2.n(new StringBuilder(), cardTimes[i], "");
                textX += BasePaint.getStringWidth("一二三四五六七八九十一二三四五六七八九十") + 5;
                BasePaint.setColor(isSelected ? GameDialogUi.colors[0] : 8321219);
                BasePaint.drawString(text, textX, y, 0);

                if (isSelected) {
                    DrawHelper.drawFrame(3, (areaX - 2), rectY - 3 - scrollY, areaWidth + 4, rowHeight + 6);
                }
            }

            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        }

        GameData.buttonPanel.drawButtons((GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2]), GameDialogUi.panelRect[4] - 37, true);
    }

    /**
     * Rebuilds the role tab's list from the page held for roleTab: one row per ranked lord, the
     * first row selected.
     */
    public static void showRolePage() {
        CityBattleScreen.removeEntry(roleListKey);
        // With no page held for the sub-tab the list stays empty, and the role view then shows its
        // waiting or no-rank text.
        int count = roleData == null || roleData[roleTab] == null ? 0 : roleData[roleTab].length;
        for (int row = 0; row < count; row++) {
            GameUtil.addRow(roleListKey, rowHeight);
        }
        GameUtil.setSelected(roleListKey, 0);
        // the title strip names the sub-tab shown, as when its page arrives
        drawTitle();
    }

    /** Rebuilds the general tab's list from the page held for generalTab. */
    public static void showGeneralPage() {
        CityBattleScreen.removeEntry(generalListKey);
        // With no page held for the sub-tab the list stays empty.
        int count = generalData == null || generalData[generalTab] == null ? 0 : generalData[generalTab].length;
        for (int row = 0; row < count; row++) {
            GameUtil.addRow(generalListKey, rowHeight);
        }
        GameUtil.setSelected(generalListKey, 0);
    }

    /** Rebuilds the country tab's list from the page held for countryTab. */
    public static void showCountryPage() {
        CityBattleScreen.removeEntry(countryListKey);
        int count = countryData == null || countryData[countryTab] == null ? 0 : countryData[countryTab].length;
        for (int row = 0; row < count; row++) {
            GameUtil.addRow(countryListKey, rowHeight);
        }
        GameUtil.setSelected(countryListKey, 0);
    }

    /**
     * Runs the role tab's focused control (roleFocus: 0 the selected lord, 1 previous page, 2 the
     * page box, 3 next page, 4 back) on its sub-tab through the rank list's actions.
     */
    public static int openRoleEntry() {
        rankType = roleTab;
        rankAction = roleFocus;
        // returnState is cleared so that only a page the action picks this time changes state.
        returnState = 0;
        int result = handleRankAction();
        // handleRankAction names the page the rankings go to as returnState: 2 the lord info
        // dialog, 7 the player's own role page.
        if (returnState != 0) {
            state = returnState;
            if (returnState == 2) {
                // InfoDialog state 1 makes update's state 2 run the dialog until its update
                // returns 0.
                InfoDialog.state = 1;
            }
        }
        return result;
    }

    /**
     * Runs the general tab's focused control (generalFocus: 0 back, 1 previous page, 2 the page box,
     * 3 next page, 4 the selected general) on the selected row.
     */
    public static int openGeneralEntry() {
        armyTab = generalTab;
        // The selected row is the one the general list input last reported.
        generalIndex = selectedRow;
        corpsLoadCount = generalFocus;
        return handleEntryAction();
    }

    /**
     * Runs the country tab's focused control (countryFocus: 0 back, 1 previous page, 2 the page box,
     * 3 next page, 4 the selected country) on the selected row.
     */
    public static int openCountryEntry() {
        category = countryTab;
        countryItemCount = selectedRow;
        // The selected row is the one the country list input last reported.
        counter = countryFocus;
        return handleDetailAction();
    }

    /**
     * The clear-time list's action for activeTab: 4 closes (0), 1 and 3 ask for the previous or
     * next page, 2 opens the page box, 0 shows the lord of row selectedRow3 (the player's own row
     * opens the role page). Returns -1 while the page stays.
     */
    public static int onPageAction() {
        int action = activeTab;
        if (action == 4) {
            clearRankData();
            return 0;
        }
        // Page info of the clear-time list, set by hndBattleTopList.
        short[] pages = internalTopValues;
        if (action == 1) {
            // Previous page when the current page exceeds 1 and busy is clear; hndBattleTopList
            // clears busy once the page is read.
            if (pages != null && pages[1] > 1 && !busy) {
                CityBattleScreen.removeEntry(armyKey);
                requestCountryLeaderTopList(generalSelect, pages[1] - 1);
                busy = true;
                BaseInput.clearText("compage");
            }
        } else if (action == 3) {
            // Next page while the current page is below the count: page 2 of 3 asks for 3.
            if (pages != null && pages[1] < pages[0] && !busy) {
                CityBattleScreen.removeEntry(armyKey);
                requestCountryLeaderTopList(generalSelect, pages[1] + 1);
                busy = true;
                BaseInput.clearText("compage");
            }
        } else if (action == 2) {
            if (pages != null) {
                BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                        android.support.v13.app.a_2.m(new StringBuilder(), pages[1], ""), 0, 1, 5, 1, false);
            }
        } else if (action == 0 && internalTopNames != null && selectedRow3 >= 0 && selectedRow3 < internalTopNames.length) {
            String name = internalTopNames[selectedRow3];
            if (name.equals(RoleData.name)) {
                state = 7;
                PageMain.setStatus(75);
                RolePanel.activeTab = 0;
                RolePanel.reset();
            } else {
                // State 2 with InfoDialog state 1 waits on the lord info dialog.
                state = 2;
                InfoDialog.state = 1;
                resetLordInfo();
                SocialPage.requestRoleInfo(-1L, name);
                SocialPage.openKingInfo(0);
                DrawHelper.showWaitTip(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
            }
        }
        return -1;
    }
}
