package valneRen.game;

import app.house.AwardPanel;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import app.dialog.DialogHelper;
import app.ui.Constants;

/**
 * Holds all panel state in static fields. Each load method replaces its arrays wholesale from a
 * server buffer, so a reference kept across a reload points at stale data.
 */
public class AttackPanel {

    public static int selectedRow;
    public static String[] entryDisplayNames;
    public static short[] cityLevels;
    public static boolean detailLoaded;
    public static byte[] bonusBuffer;
    public static short[] bonusOffsets;
    public static int scrollY;
    public static boolean detailVisible;
    public static byte[] unitLevels;
    public static String[] cityNames;
    public static long detailId;
    public static short[] dialogIds;
    public static long[] cityTroopIds;
    public static long[] armyPowers;
    public static String detailName;
    public static short[] armyIcons;
    public static byte[] cityTroopLevels;
    public static long[] rewardIds;
    public static byte detailType;
    public static String[] occupantNames;
    public static String[] cityTroopOwners;
    public static byte detailLevel;
    public static String[] occupantGroups;
    public static short[] cityTroopX;
    public static int[] rewardCounts;
    public static byte detailState;
    public static int[] resourceOutputs;
    public static short[] cityTroopY;
    public static int detailAmount;
    public static int[] counts2;
    public static byte[] favoriteFlags;
    public static byte tabIndex;
    public static int detailCapacity;
    public static byte jobType;
    public static int[] resourceStocks;
    public static byte[] cityTroopTypes;
    public static String detailOwner;
    public static int[] resourceCaps;
    public static byte[] cityTroopKinds;
    public static int listCount;
    public static String[] detailTexts;
    public static int[] cityTroopCounts;
    public static int panelWidth;
    public static String detailGuild;
    public static byte[][] entryGroupBytes;
    public static int[] favoriteAmounts;
    public static short detailX;
    public static short[][] entryGroupShorts;
    public static int[] cityTroopLimits;
    public static short detailY;
    public static byte[][] entrySubBytes;
    public static long[] entryIds;
    public static int[] favoriteDurations;
    public static int detailTroops;
    public static String[][] cellTexts;
    public static byte[] entryFlags;
    public static int[] cityTroopRanks;
    public static int detailMaxTroops;
    public static short[][] entrySubShorts;
    public static String[] resourceNames;
    public static int[] cityTroopScores;
    public static boolean panelOpen;
    public static int detailDefense;
    public static short[] resourceCounts;
    public static short[] cityTroopPowerB;
    public static int detailMaxDefense;
    public static short[][] cellValues;
    public static short[] entryValues;
    public static short[] cityTroopPowerA;
    public static short[] listRect;
    public static byte detailFlag;
    public static byte[][] cellLevels;
    public static byte[] entryStates;
    public static String[] cityGeneralNames;
    public static short[] detailUnitCounts;
    public static byte[][] cellTypes;
    public static byte[] entryExtras;
    public static byte[] cityGeneralLevels;
    public static long[] detailUnitIds;
    public static byte[][] cellRanks;
    public static byte[] entryBonus;
    public static String[] cityTroopTitles;
    public static int[][] cellTotals;
    public static int[] entryAmounts;
    public static String[] cityTroopNotes;
    public static int itemCount;
    public static byte attackStance;
    public static int[] entryCosts;
    public static int[] favoriteCostTypes;
    public static int[] entryDurations;
    public static int[] favoriteDelays;
    public static int attackCount;
    public static int[] entryRewards;
    public static int[] areaValues;
    public static int[] bagValues;
    public static String titleText;
    public static short[] chestIds;
    public static int pageIndex;
    public static String hintText;
    public static short[] dropIds;
    public static String infoText;
    public static String[] effectLabels;
    public static int pageCount;
    public static byte[] entryKinds;
    public static String[] entryLabels;
    public static short[] contentRect;
    public static byte selectedTab;
    public static long[] memberIds;
    public static String[] entryOwners;
    public static long[] expedTimeLeftList;
    public static byte viewMode;
    public static byte sortMode;
    public static String[] menuLabels;
    public static String[] memberNames;
    public static byte armyFlag;
    public static long[] armyIds;
    public static String[] tags;
    public static int favoriteSpaceType;
    public static long[] entryUpdateTimes;
    public static byte[] expedRankFlags;
    public static int[] entryLevelsB;
    public static String[] expedSubNames;
    public static int[] countBuf;
    public static byte[] byteBuf;
    public static byte[] entryRareFlags;
    public static byte[] expedSubCounts;
    public static short[][] entryRequirements;
    public static byte[] expedRareFlags;
    public static int expedStage;
    public static long[][] entryRewardSets;
    public static String[] expedSubTitles2;
    public static short[] panelRect;
    public static short selectedId;
    public static String[] optionLabels;
    public static String[] optionHints;
    public static short[] expedDefShort;
    public static short[] panelRect2;
    public static short[] auxRect;
    public static String[] expedSubEffects;
    public static short[] buttonRect;
    public static int scrollOffset2;
    public static long lastRequestTime;
    public static byte[][] iconFrames;
    public static long[] targetIds;
    public static long[] timeStamps2;
    public static String[] cityGeneralTitles;
    public static byte requestState;
    public static String[] cityGeneralRoles;
    public static short[] scrollRect;
    public static byte[] cityGeneralLevelsB;
    public static short[][] buttonRects;
    public static int captureLimit;
    public static byte[] spaceStatus;
    public static short[] titleRect;
    public static byte[] fiefTypes;
    public static int cursorIndex;
    public static int listOffset;
    public static byte[] fiefMarks;
    public static String[] tipTexts;
    public static String[] cityPoolValues;
    public static int selectedIndex;
    public static long requestTime;
    public static int resultCode;
    public static String statusText;
    public static short[][] attackSlots;

    /**
     * Parses the entry table. The leading byte is the row count: zero leaves every array empty,
     * and a negative byte makes the first allocation throw. Reads must follow the wire order
     * exactly, and that order differs from the allocation order above, so inserting or moving a
     * read misaligns every later field.
     */
    public static void loadEntryTable(String buf) {
        byte b = BaseIO.readByte(buf);
        entryIds = new long[b];
        entryFlags = new byte[b];
        resourceNames = new String[b];
        resourceCounts = new short[b];
        entryValues = new short[b];
        entryStates = new byte[b];
        entryExtras = new byte[b];
        entryBonus = new byte[b];
        entryAmounts = new int[b];
        entryCosts = new int[b];
        entryDurations = new int[b];
        entryRewards = new int[b];
        areaValues = new int[b];
        bagValues = new int[b];
        chestIds = new short[b];
        dropIds = new short[b];
        effectLabels = new String[b];
        entryKinds = new byte[b];
        entryLabels = new String[b];
        entryOwners = new String[b];
        armyIds = new long[b];
        entryUpdateTimes = new long[b];
        entryRareFlags = new byte[b];
        entryRequirements = new short[b][];
        entryRewardSets = new long[b][];
        entryLevelsB = new int[b];
        countBuf = new int[b];
        for (int i = 0; i < b; i++) {
            entryIds[i] = BaseIO.readLong(buf);
            entryFlags[i] = BaseIO.readByte(buf);
            resourceNames[i] = BaseIO.readUTF(buf);
            resourceCounts[i] = BaseIO.readShort(buf);
            entryValues[i] = BaseIO.readShort(buf);
            entryStates[i] = BaseIO.readByte(buf);
            entryExtras[i] = BaseIO.readByte(buf);
            entryBonus[i] = BaseIO.readByte(buf);
            entryAmounts[i] = BaseIO.readInt(buf);
            entryCosts[i] = BaseIO.readInt(buf);
            entryDurations[i] = BaseIO.readInt(buf);
            entryRewards[i] = BaseIO.readInt(buf);
            // On the wire, entryLevelsB and countBuf come before bagValues and areaValues.
            entryLevelsB[i] = BaseIO.readInt(buf);
            countBuf[i] = BaseIO.readInt(buf);
            bagValues[i] = BaseIO.readInt(buf);
            areaValues[i] = BaseIO.readInt(buf);
            // dropIds precedes chestIds on the wire.
            dropIds[i] = BaseIO.readShort(buf);
            chestIds[i] = BaseIO.readShort(buf);
            effectLabels[i] = BaseIO.readUTF(buf);
            entryKinds[i] = BaseIO.readByte(buf);
            entryLabels[i] = BaseIO.readUTF(buf);
            entryOwners[i] = BaseIO.readUTF(buf);
            // These two values are still read so the fields after them stay aligned.
            BaseIO.readShort(buf); // unused
            BaseIO.readLong(buf);  // unused
            entryRareFlags[i] = BaseIO.readByte(buf);
            // Both requirement values arrive as single bytes and are widened to short, so each
            // lies in -128..127.
            entryRequirements[i] = new short[2];
            entryRequirements[i][0] = BaseIO.readByte(buf);
            entryRequirements[i][1] = BaseIO.readByte(buf);
            entryRewardSets[i] = new long[3];
            entryRewardSets[i][0] = BaseIO.readLong(buf);
            entryRewardSets[i][1] = BaseIO.readLong(buf);
            entryRewardSets[i][2] = BaseIO.readLong(buf);
            armyIds[i] = BaseIO.readLong(buf);
            entryUpdateTimes[i] = BaseIO.readLong(buf);
        }
        // Only a stance of 1 opens the panel. showAttackPanel2 resets the stance to -1, so a
        // reload after the panel is drawn only refreshes the arrays.
        if (attackStance == 1) {
            attackCount = entryIds.length;
            showEntryPanel();
        }
    }

    /**
     * Sends the add or remove favorite request. The action and space type are kept in armyFlag and
     * favoriteSpaceType because handleFavoriteResult reads them to choose its message. A second
     * request before the reply overwrites them. Both values are cut to a byte.
     */
    public static void requestAddFavoriteSpace(int spaceType, long spaceId, int action) {
        byte actionByte = armyFlag = (byte) action;
        favoriteSpaceType = spaceType;
        BaseIO.openDos("ReqAddFavoriteSpace");
        // Payload order is type byte, id long, then action byte, and it is parsed by position.
        BaseIO.writeByte("ReqAddFavoriteSpace", (byte) spaceType);
        BaseIO.writeLong("ReqAddFavoriteSpace", spaceId);
        BaseIO.writeByte("ReqAddFavoriteSpace", actionByte);
        // The payload is taken while the stream is still open, before closeDos.
        byte[] data = BaseIO.dos2DataArray("ReqAddFavoriteSpace");
        BaseIO.closeDos("ReqAddFavoriteSpace");
        CityBattleScreen.sendRequest((short) 5394, data);
    }

    /**
     * Copies the space detail into the detail fields and drops the ignored byte. The two unit
     * arrays are stored by reference, so later changes the caller makes to them show up here.
     */
    public static void setSpaceDetail(long id, String name, byte type, byte level, byte state, short x, short y,
            int amount, int capacity, String owner, String guild, byte ignored, int troops, int maxTroops,
            int defense, int maxDefense, byte flag, short[] unitCounts, long[] unitIds) {
        detailId = id;
        detailName = name;
        detailOwner = owner;
        detailGuild = guild;
        detailX = x;
        detailY = y;
        detailType = type;
        detailLevel = level;
        detailState = state;
        detailAmount = amount;
        detailCapacity = capacity;
        detailTroops = troops;
        detailMaxTroops = maxTroops;
        detailDefense = defense;
        detailMaxDefense = maxDefense;
        detailFlag = flag;
        detailUnitCounts = unitCounts;
        detailUnitIds = unitIds;
    }

    /**
     * Parses three consecutive sections from one buffer, each led by its own count byte. A misread
     * field in an earlier section shifts every read in the sections after it.
     */
    public static void loadFavoriteTable(String buf) {
        byte b = BaseIO.readByte(buf);
        cityTroopIds = new long[b];
        cityTroopLevels = new byte[b];
        cityTroopOwners = new String[b];
        cityTroopX = new short[b];
        cityTroopY = new short[b];
        favoriteFlags = new byte[b];
        cityTroopTypes = new byte[b];
        cityTroopKinds = new byte[b];
        cityTroopCounts = new int[b];
        favoriteAmounts = new int[b];
        cityTroopLimits = new int[b];
        favoriteDurations = new int[b];
        cityTroopRanks = new int[b];
        cityTroopScores = new int[b];
        cityTroopPowerB = new short[b];
        cityTroopPowerA = new short[b];
        cityGeneralNames = new String[b];
        cityGeneralLevels = new byte[b];
        cityTroopTitles = new String[b];
        cityTroopNotes = new String[b];
        favoriteCostTypes = new int[b];
        favoriteDelays = new int[b];
        for (int i = 0; i < b; i++) {
            cityTroopIds[i] = BaseIO.readLong(buf);
            cityTroopLevels[i] = BaseIO.readByte(buf);
            cityTroopOwners[i] = BaseIO.readUTF(buf);
            cityTroopX[i] = BaseIO.readShort(buf);
            cityTroopY[i] = BaseIO.readShort(buf);
            favoriteFlags[i] = BaseIO.readByte(buf);
            cityTroopTypes[i] = BaseIO.readByte(buf);
            cityTroopKinds[i] = BaseIO.readByte(buf);
            cityTroopCounts[i] = BaseIO.readInt(buf);
            favoriteAmounts[i] = BaseIO.readInt(buf);
            cityTroopLimits[i] = BaseIO.readInt(buf);
            favoriteDurations[i] = BaseIO.readInt(buf);
            // favoriteCostTypes and favoriteDelays come before scores and ranks on the wire.
            favoriteCostTypes[i] = BaseIO.readInt(buf);
            favoriteDelays[i] = BaseIO.readInt(buf);
            cityTroopScores[i] = BaseIO.readInt(buf);
            cityTroopRanks[i] = BaseIO.readInt(buf);
            // PowerA precedes PowerB on the wire.
            cityTroopPowerA[i] = BaseIO.readShort(buf);
            cityTroopPowerB[i] = BaseIO.readShort(buf);
            cityGeneralNames[i] = BaseIO.readUTF(buf);
            cityGeneralLevels[i] = BaseIO.readByte(buf);
            cityTroopTitles[i] = BaseIO.readUTF(buf);
            cityTroopNotes[i] = BaseIO.readUTF(buf);
            // Read and dropped so the next row starts at the right offset.
            BaseIO.readShort(buf); /* unused */
            BaseIO.readLong(buf);  /* unused */
        }
        // Second section, with its own row count.
        byte b2 = BaseIO.readByte(buf);
        timeStamps2 = new long[b2];
        cityGeneralTitles = new String[b2];
        cityGeneralRoles = new String[b2];
        fiefTypes = new byte[b2];
        cityGeneralLevelsB = new byte[b2];
        spaceStatus = new byte[b2];
        fiefMarks = new byte[b2];
        cityPoolValues = new String[b2];
        cityLevels = new short[b2];
        bonusOffsets = new short[b2];
        cityNames = new String[b2];
        for (int i = 0; i < b2; i++) {
            timeStamps2[i] = BaseIO.readLong(buf);
            cityGeneralTitles[i] = BaseIO.readUTF(buf);
            cityGeneralRoles[i] = BaseIO.readUTF(buf);
            cityGeneralLevelsB[i] = BaseIO.readByte(buf);
            cityNames[i] = BaseIO.readUTF(buf);
            fiefTypes[i] = BaseIO.readByte(buf);
            fiefMarks[i] = BaseIO.readByte(buf);
            if (fiefMarks[i] >= 100) {
                spaceStatus[i] = (byte) (spaceStatus[i] - 100);
            }
            cityPoolValues[i] = BaseIO.readUTF(buf);
            cityLevels[i] = BaseIO.readShort(buf);
            bonusOffsets[i] = BaseIO.readShort(buf);
        }
        // Third section, with its own row count.
        byte b3 = BaseIO.readByte(buf);
        armyPowers = new long[b3];
        bonusBuffer = new byte[b3];
        entryDisplayNames = new String[b3];
        unitLevels = new byte[b3];
        dialogIds = new short[b3];
        armyIcons = new short[b3];
        occupantNames = new String[b3];
        occupantGroups = new String[b3];
        resourceOutputs = new int[b3];
        counts2 = new int[b3];
        resourceStocks = new int[b3];
        resourceCaps = new int[b3];
        detailTexts = new String[b3];
        entryGroupBytes = new byte[b3][];
        entryGroupShorts = new short[b3][];
        entrySubBytes = new byte[b3][];
        cellTexts = new String[b3][];
        cellValues = new short[b3][];
        entrySubShorts = new short[b3][];
        cellLevels = new byte[b3][];
        cellTypes = new byte[b3][];
        cellRanks = new byte[b3][];
        cellTotals = new int[b3][];
        for (int i = 0; i < b3; i++) {
            armyPowers[i] = BaseIO.readLong(buf);
            bonusBuffer[i] = BaseIO.readByte(buf);
            // The display name is looked up right after its byte is read, so AwardPanel must be
            // able to resolve ids when this table arrives.
            entryDisplayNames[i] = AwardPanel.getNameById(bonusBuffer[i]);
            unitLevels[i] = BaseIO.readByte(buf);
            dialogIds[i] = BaseIO.readShort(buf);
            armyIcons[i] = BaseIO.readShort(buf);
            // Any nonzero flag leaves this row's occupant name and group null, so readers must
            // handle null.
            byte b4 = BaseIO.readByte(buf);
            // the two names are only sent when the flag is 0
            if (b4 == 0) {
                occupantNames[i] = BaseIO.readUTF(buf);
                occupantGroups[i] = BaseIO.readUTF(buf);
            }
            resourceOutputs[i] = BaseIO.readInt(buf);
            counts2[i] = BaseIO.readInt(buf);
            detailTexts[i] = BaseIO.readUTF(buf);
            resourceStocks[i] = BaseIO.readInt(buf);
            resourceCaps[i] = BaseIO.readInt(buf);
            // Each row carries two nested lists with their own count bytes. A zero count gives
            // empty arrays, not null.
            byte b5 = BaseIO.readByte(buf);
            entryGroupBytes[i] = new byte[b5];
            entryGroupShorts[i] = new short[b5];
            entrySubBytes[i] = new byte[b5];
            for (int j = 0; j < b5; j++) {
                entryGroupBytes[i][j] = BaseIO.readByte(buf);
                entryGroupShorts[i][j] = BaseIO.readShort(buf);
                entrySubBytes[i][j] = BaseIO.readByte(buf);
            }
            byte b6 = BaseIO.readByte(buf);
            cellTexts[i] = new String[b6];
            entrySubShorts[i] = new short[b6];
            cellValues[i] = new short[b6];
            cellLevels[i] = new byte[b6];
            cellTypes[i] = new byte[b6];
            cellRanks[i] = new byte[b6];
            cellTotals[i] = new int[b6];
            for (int j = 0; j < b6; j++) {
                cellTexts[i][j] = BaseIO.readUTF(buf);
                cellValues[i][j] = BaseIO.readShort(buf);
                entrySubShorts[i][j] = BaseIO.readShort(buf);
                cellLevels[i][j] = BaseIO.readByte(buf);
                cellTypes[i][j] = BaseIO.readByte(buf);
                cellRanks[i][j] = BaseIO.readByte(buf);
                cellTotals[i][j] = BaseIO.readInt(buf);
            }
        }
        // Only job type 3 lays out the garrison list. Its length is the sum of all three section
        // counts: for example, 4, 2 and 3 rows give 9.
        if (jobType == 3) {
            listCount = cityTroopIds.length + timeStamps2.length + armyPowers.length;
            layoutGarrison();
        }
    }

    /**
     * Parses the space table. The count byte behaves as in loadEntryTable: zero gives empty
     * arrays, and a negative value throws.
     */
    public static void loadSpaceTable(String buf) {
        byte b = BaseIO.readByte(buf);
        expedTimeLeftList = new long[b];
        tags = new String[b];
        expedSubNames = new String[b];
        expedRankFlags = new byte[b];
        byteBuf = new byte[b];
        expedRareFlags = new byte[b];
        expedSubTitles2 = new String[b];
        expedDefShort = new short[b];
        auxRect = new short[b];
        expedSubEffects = new String[b];
        expedSubCounts = new byte[b];
        for (int i = 0; i < b; i++) {
            expedTimeLeftList[i] = BaseIO.readLong(buf);
            tags[i] = BaseIO.readUTF(buf);
            expedSubNames[i] = BaseIO.readUTF(buf);
            byteBuf[i] = BaseIO.readByte(buf);
            expedSubEffects[i] = BaseIO.readUTF(buf);
            expedRankFlags[i] = BaseIO.readByte(buf);
            expedRareFlags[i] = BaseIO.readByte(buf);
            // values of 100 and above carry an extra marker
            if (expedRareFlags[i] >= 100) {
                // For example, 105 becomes 5 with marker 1. A byte tops out at 127, so marked
                // values map to 0..27. Unmarked rows keep the default 0 in expedSubCounts.
                expedRareFlags[i] = (byte) (expedRareFlags[i] - 100);
                expedSubCounts[i] = (byte) 1;
            }
            expedSubTitles2[i] = BaseIO.readUTF(buf);
            expedDefShort[i] = BaseIO.readShort(buf);
            auxRect[i] = BaseIO.readShort(buf);
        }
        // Only offset 2 opens the capture panel, with its limit set to the row count.
        if (scrollOffset2 == 2) {
            captureLimit = expedTimeLeftList.length;
            showCapturePanel();
        }
    }

    /**
     * Handles the reply to requestAddFavoriteSpace. The first byte is a status: 0 is success, -1
     * to -4 each have their own handling, and anything else gets the generic failure tip. The
     * waiting flag is cleared before any branch, whatever the status.
     */
    public static void handleFavoriteResult(String buf) {
        byte b = BaseIO.readByte(buf);
        DrawHelper.waiting = false;
        if (b == 0) {
            // Only on success are further tables read from the buffer. Other statuses read nothing
            // more.
            AttackPanel.readItemTables(buf);
            // armyFlag holds the action sent with the request. 0 takes the add branch. Any other
            // value takes the remove branch, which also routes the screen by favoriteSource.
            if (armyFlag == 0) {
                String str = CityBattleScreen.localize(2167, "di_\u6536\u85cf\u6210\u529f", null);
                DrawHelper.showTip(str, 1);
            } else {
                String str = CityBattleScreen.localize(1100, "di_\u63d0\u793a\u5220\u9664\u6210\u529f", null);
                DrawHelper.showTip(str, 1);
                if (Constants.favoriteSource == 0) {
                    Constants.screenState = 0;
                    DrawHelper.waiting = false;
                } else if (Constants.favoriteSource == 1) {
                    Constants.screenState = 19;
                } else if (Constants.favoriteSource == 2) {
                    expedStage = 2;
                } else if (Constants.favoriteSource == 3) {
                } else if (Constants.favoriteSource == 4) {
                    Constants.menuState = 0;
                }
            }
        } else if (b == -1) {
            // On -1 the screen is first routed by favoriteSource, and then the dialog is shown for
            // every source.
            if (Constants.favoriteSource == 0 || Constants.favoriteSource == 1) {
                Constants.screenState = 20;
                Constants.needRefresh = true;
            } else if (Constants.favoriteSource == 2) {
                expedStage = 10;
            } else if (Constants.favoriteSource == 3) {
                String str = CityBattleScreen.localize(700, "di_\u63d0\u793a\u60a8\u5df2\u6536\u85cf", null);
                DrawHelper.showTip(str, 1);
            } else if (Constants.favoriteSource == 4) {
                Constants.menuState = 4;
            }
            if (favoriteSpaceType == 2) {
                String str2 = CityBattleScreen.localize(700, "di_\u63d0\u793a\u60a8\u5df2\u6536\u85cf", null);
                DialogHelper.showDialog(str2, (short) 3300, null, null, (short) 303, true);
            } else {
                String str2 = CityBattleScreen.localize(700, "di_\u63d0\u793a\u60a8\u5df2\u6536\u85cf", null);
                DialogHelper.showDialog(str2, (short) 3300, null, null, (short) 303, true);
            }
        } else if (b == -2) {
            // On -2 the tip depends on the space type sent with the request. Unknown types get the
            // shorter message.
            if (favoriteSpaceType == 1) {
                DrawHelper.showTip("\u5f53\u524d\u6536\u85cf\u5df2\u6ee1,\u6700\u591a\u53ea\u80fd\u6536\u85cf10\u4e2a\u57ce\u6c60", 1);
            } else if (favoriteSpaceType == 2) {
                DrawHelper.showTip("\u5f53\u524d\u6536\u85cf\u5df2\u6ee1,\u6700\u591a\u53ea\u80fd\u6536\u85cf10\u4e2a\u5c01\u5730", 1);
            } else if (favoriteSpaceType == 3) {
                DrawHelper.showTip("\u5f53\u524d\u6536\u85cf\u5df2\u6ee1,\u6700\u591a\u53ea\u80fd\u6536\u85cf10\u4e2a\u8d44\u6e90\u70b9", 1);
            } else {
                DrawHelper.showTip("\u5f53\u524d\u6536\u85cf\u5df2\u6ee1", 1);
            }
        } else if (b == -3) {
            DrawHelper.showTip("\u6536\u85cf\u4e2d\u6ca1\u6709\u8be5\u5730\u70b9", 1);
        } else if (b == -4) {
            String str3 = CityBattleScreen.localize(558, "di_\u63d0\u793a\u64cd\u4f5c\u5931\u8d25", null);
            DrawHelper.showTip(str3, 1);
        } else {
            String str3 = CityBattleScreen.localize(558, "di_\u63d0\u793a\u64cd\u4f5c\u5931\u8d25", null);
            DrawHelper.showTip(str3, 1);
        }
    }

    /**
     * Draws the attack panel narrower than panelRect2 by panelWidth + 5. For example, width 400
     * with panelWidth 120 gives 275.
     */
    public static void showAttackPanel2() {
        short[] rect = new short[4];
        rect[0] = panelRect2[0];
        rect[1] = panelRect2[1];
        rect[2] = (short) (panelRect2[2] - panelWidth - 5);
        rect[3] = panelRect2[3];

        CityBattleScreen.resetPanel("attack");
        if (CityBattleScreen.drawPanel("attack", rect)) {
            CityBattleScreen.drawButton("attack", attackSlots[4], null, false, (byte) 43);
            CityBattleScreen.drawButton("attack", attackSlots[2], null, false, (byte) 43);
            CityBattleScreen.drawButton("attack", attackSlots[3], null, false, (byte) 43);
        }

        // Scaled button width, used below to right-align buttons.
        int s = DrawHelper.scaleWidth(40);
        String[] items = {"attackup", "attackdown", "attackreturn", "attackshowchang", "attackgongzhang", "attackzhecha"};
        ButtonDrawer.beginGroup("attack", true);
        ButtonDrawer.addButton(items[0], 17, 2612, 2612);
        ButtonDrawer.addButton(items[1], 17, 2617, 2617);
        ButtonDrawer.addButton(items[2], 17, 2547, 2547);
        ButtonDrawer.addButtonFrames(items[3], HdRenderer.normalFrame(2), HdRenderer.pressedFrame(2));
        ButtonDrawer.addButton(items[4], 25, 2604, 2604);
        ButtonDrawer.addButton(items[5], 2, 2051, 2051);

        // Buttons are placed only while the group state is 0.
        if (ButtonDrawer.getGroupState("attack") == 0) {
            int c = panelRect[0] + 25;
            // The button row sits 15 above the panel bottom, less one scaled button height.
            int d = panelRect[1] + panelRect[3] - 15 - DrawHelper.scaleHeight(40);
            ButtonDrawer.placeButton("attack", items[0], c, d);
            // Ends this button at c + panelWidth + 5. For example, c = 125, panelWidth = 120 and s
            // = 40 give x = 210.
            ButtonDrawer.placeButton("attack", items[1], c + panelWidth + 5 - s, d);
            // Right-aligned 25 in from the panel's right edge.
            ButtonDrawer.placeButton("attack", items[2], panelRect[0] + panelRect[2] - 25 - s, d);
            int e = panelRect2[1] + DrawHelper.scaleHeight(1);
            ButtonDrawer.placeButton("attack", items[3], LayoutMath.alignX(panelRect[0], panelRect[2], -35, s), e + BaseRes.getResHeight(9005, 0) + 10 + 20);
            ButtonDrawer.placeButton("attack", items[4], LayoutMath.alignX(panelRect[0], panelRect[2], -35, s), e + 3);
            ButtonDrawer.placeButton("attack", items[5], LayoutMath.alignX(panelRect[0], panelRect[2], -35, s), e + LayoutUtil.stackHeight(9005, 0, 10, 25) + DrawHelper.scaleHeight(40));
        }

        // Resetting the stance and count here means loadEntryTable will not reopen the panel until
        // the stance is set to 1 again.
        attackStance = (byte) -1;
        attackCount = 0;
    }
}
