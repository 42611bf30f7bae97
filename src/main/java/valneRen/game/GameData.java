package valneRen.game;

import app.ui.CityBattleScreen;
import ui.UiControls;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.CityData;

/**
 * Holder of the game's general helper {@link GameUtil}. The helper works on the named widget
 * tables that CityBattleScreen keeps: lists (entryTags, attrTable = {x, y, w, h, scroll, content
 * height}, cellCoords = row heights, itemIndices = selected row), command groups (commandBuffer,
 * commandItems with their itemXCoords/itemYCoords) and on ui.UiControls' tab bars. What
 * CityBattleScreen already offers (localize, registerPending, addList, getTabIndexArray ...) is
 * called there, not here.
 */
public class GameData {

    /** The account settings LoginFlow reads when it saves a login. */
    public static class UserSettings {
        /** Id of the account logged in. */
        public static int accountId;
    }

    // ---------------------------------------------------------------- countries, fiefs and page strips

    /**
     * Flag icon (the raw id, which callers map through DrawHelper.resIdOf) of a country index; the
     * index runs over CityMap.countryIds, in the order of CityMap's country names. An index out of
     * range gets CityMap.findCountryId's fallback 1429. As CityMap.countryIds.
     */
    public static short getCityId(byte country) {
        return iconOf(country);
    }

    /** Flag icon of a country index, as getCityId (CityMap.countryIds; 1429 out of range). */
    public static short iconOf(int country) {
        short[] ids = CityMap.countryIds;
        return country >= 0 && country < ids.length ? ids[country] : (short) 1429;
    }

    /**
     * Icon of a building type at a level (type 0 the copper building, 2 the grain building), the
     * raw table id callers map through PaintKit.resId: as GameUtil.getBuildingIcon.
     */
    public static short iconOf(int type, int level) {
        return GameUtil.getBuildingIcon(type, level);
    }

    /**
     * Country names in the order of getCityId's index (the names CityMap.findCountryId builds on
     * its first look-up): as CityMap.countryNames.
     */
    public static String[] cityCodes = countryNames();

    static String[] countryNames() {
        if (CityMap.countryNames == null) {
            CityMap.findCountryId("");
        }
        return CityMap.countryNames;
    }

    /**
     * The building type each fief row (CityBattleScreen.indexOfSlot) last had built, as the build
     * reply (4608, BuildPage.onBuildResult) reports it; 10 rows as loadSkillConfig keeps.
     */
    public static short[] cityShorts = new short[10];

    /** Id of the role's fief at index (the first is its main fief), -1 when none: as GameUtil.getCityId. */
    public static long getFirstId(int index) {
        return GameUtil.getCityId(index);
    }

    /** Draws a list's buttons (visible or not, lit or not): as ButtonUi.CacheManager.drawButtons. */
    public static void updateList(String list, boolean visible, boolean lit) {
        ButtonUi.CacheManager.drawButtons(list, visible, lit);
    }

    /**
     * The title strip of the rank page (ArmyData.ButtonPanel: the title TopListPage sets per rank
     * tab), drawn at the panel's top right corner: as ArmyData.ButtonPanel.drawHint.
     */
    public static class BackButton {
        public static void draw(int x, int y, boolean visible) {
            valneRen.data.ArmyData.ButtonPanel.drawHint(x, y, visible);
        }

        /** As draw. */
        public void drawButtons(int x, int y, boolean visible) {
            draw(x, y, visible);
        }
    }

    /** The rank page's title strip, as BackButton (its drawButtons is BackButton.draw). */
    public static final BackButton buttonPanel = new BackButton();

    /** Scrolling the world map. */
    public static class ScrollUtil {
        /** Scrolls the map view to (x, y), kept inside the map: as CityMap.scrollMap. */
        public static void scrollTo(int x, int y) {
            CityMap.scrollMap(x, y);
        }
    }

    public static class GameUtil {

        // ---------------------------------------------------------------- state kept from replies and screens

        /** From the game-login reply: gold limit, third exchange rate and bonus value. */
        public static int goldLimit;
        public static int exchangeRateC;
        public static int bonusValue;

        /** From the HD server list header: channel code and whether the account has a link. */
        public static String channelCode;
        public static boolean hasLinkFlag;

        /** The server picked on the login screen. */
        public static String loginServerAddress;
        public static String loginServerExtra;
        public static String loginServerName;
        public static String selectedGameKey;
        public static int serverVersion;
        public static int latestVersion;
        public static int gameMode;

        /** The account and password of the last registration. */
        public static String registerAccount;
        public static String registerPassword;
        public static boolean verifyPending;

        /**
         * Sign-in values of the platform SDK that LocaleFlags.requestActivityList URL-encodes into
         * the kind-50 passport query (gameAuthSign, openId, openIdSign). No SDK signs in on this
         * client, so they stay empty and the passport answers as for a player not signed in.
         */
        public static String authSign = "";
        public static String openId = "";
        public static String openIdSign = "";

        /**
         * Anti-addiction text the login reply hands over (applyExtra); the kind-50 query sends it
         * back as indulge=. Null until a reply gives one, and the parameter is then left out.
         */
        public static String indulgeText;

        /** Whether the platform wallet signed in (LocaleFlags.getConnectionState 0); none does here. */
        public static boolean qbFlag;

        /** Login without the passport (LoginScreen.getPanelState): nothing turns it on, so every login goes online. */
        public static boolean offlineMode;

        /** Address a finished login hands over to open; empty while there is none. */
        public static String loginUrl = "";

        /** Channels that only offer real-name validation: the password page then hides phone binding and password change. */
        public static boolean realNameOnly;

        /** Keeps the extra field (header[5]) of the passport login reply: the anti-addiction text. */
        public static void applyExtra(String extra) {
            indulgeText = extra;
        }

        /** Times and costs read with the city data. */
        public static long employRefreshTime;
        public static long employNextRefreshTime;
        public static long houseCost;
        public static long savedStamp;

        // ---------------------------------------------------------------- list tables

        /** Slot of the named list in CityBattleScreen's list tables, or -1. */
        static int listSlot(String name) {
            return CityBattleScreen.indexInList(name);
        }

        /** The selection table is sized with the list tables the first time it is needed. */
        static void ensureSelection() {
            if (CityBattleScreen.itemIndices == null && CityBattleScreen.entryTags != null) {
                CityBattleScreen.itemIndices = new int[CityBattleScreen.entryTags.length];
            }
        }

        /** Selects a row of a list; the row is clamped to the rows the list holds. */
        public static void setSelected(String name, int row) {
            int idx = listSlot(name);
            ensureSelection();
            if (idx < 0 || CityBattleScreen.itemIndices == null) {
                return;
            }
            int n = countItems(name);
            if (row >= n) {
                row = n - 1;
            }
            if (row < 0) {
                row = 0;
            }
            CityBattleScreen.itemIndices[idx] = row;
        }

        /** Number of rows in a list: the row heights up to the first empty one. */
        public static int countItems(String name) {
            int idx = listSlot(name);
            // a list made by CityBattleScreen.addCacheEntry (not addList), such as the generals page's
            // fief chooser, counts its rows there
            if (idx < 0 && CityBattleScreen.indexOfKey(name) >= 0) {
                return CityBattleScreen.countFilledSlots(name);
            }
            if (idx < 0 || CityBattleScreen.cellCoords[idx] == null) {
                return 0;
            }
            int[] rows = CityBattleScreen.cellCoords[idx];
            int n = 0;
            while (n < rows.length && rows[n] != 0) {
                n++;
            }
            return n;
        }

        /**
         * Appends a row of the given height. attrTable[idx][5] keeps the content height: the rows
         * plus 4 px between each pair, as getSlotOffset and setSlotValue count it.
         */
        public static void addRow(String name, int height) {
            int idx = listSlot(name);
            if (idx < 0 || height <= 0) {
                return;
            }
            int[] rows = CityBattleScreen.cellCoords[idx];
            if (rows == null) {
                rows = new int[20];
            }
            int n = 0;
            while (n < rows.length && rows[n] != 0) {
                n++;
            }
            if (n == rows.length) {
                int[] grown = new int[rows.length * 2];
                System.arraycopy(rows, 0, grown, 0, rows.length);
                rows = grown;
            }
            rows[n] = height;
            CityBattleScreen.cellCoords[idx] = rows;
            int total = 0;
            for (int k = 0; k <= n; k++) {
                total += rows[k] + 4;
            }
            CityBattleScreen.attrTable[idx][5] = total - 4;
        }

        /**
         * Top of a row within its list's content (CityBattleScreen.getSlotOffset, 0 for an unknown
         * list or row): the callers take the scroll (attrTable[idx][4]) off and add the list's top.
         */
        public static int getItemY(String name, int row) {
            // a list made by CityBattleScreen.addCacheEntry (not addList) places its rows there, as countItems counts them
            if (listSlot(name) < 0 && CityBattleScreen.indexOfKey(name) >= 0) {
                return Math.max(0, CityBattleScreen.getEntryOffset(name, row));
            }
            return Math.max(0, CityBattleScreen.getSlotOffset(name, row));
        }

        // ---------------------------------------------------------------- command groups

        /** Position of a child in its group, -1 when the group or child is unknown. */
        static int childSlot(int group, String child) {
            if (group < 0 || CityBattleScreen.commandItems == null || CityBattleScreen.commandItems[group] == null) {
                return -1;
            }
            String[] items = CityBattleScreen.commandItems[group];
            for (int j = 0; j < items.length; j++) {
                if (items[j] != null && items[j].equals(child)) {
                    return j;
                }
            }
            return -1;
        }

        /** Stored y of a child of a group that keeps its own coordinates, 0 when unknown. */
        public static int findIdByPair(String group, String child) {
            int g = CityBattleScreen.findKeyIndex(group);
            int j = childSlot(g, child);
            return j < 0 ? 0 : CityBattleScreen.itemYCoords[g][j];
        }

        /** Name of the item at index in a command group, "" when there is none. */
        public static String getItemKey(String group, int index) {
            int g = CityBattleScreen.findKeyIndex(group);
            if (g < 0 || CityBattleScreen.commandItems == null || CityBattleScreen.commandItems[g] == null
                    || index < 0 || index >= CityBattleScreen.commandItems[g].length
                    || CityBattleScreen.commandItems[g][index] == null) {
                return "";
            }
            return CityBattleScreen.commandItems[g][index];
        }

        /**
         * Selected item of a tab bar, -1 for an unknown bar: a tab panel of CityBattleScreen
         * (addTab, moved by updateTabs/scrollToTab), else one of ui.UiControls' bars.
         */
        public static int getByteValue(String name) {
            int tab = CityBattleScreen.indexOfName(name);
            if (tab >= 0) {
                return CityBattleScreen.slotSelections[tab];
            }
            int index = UiControls.indexOfList(name);
            if (index < 0) {
                return -1;
            }
            return UiControls.listSelections[index];
        }

        // ---------------------------------------------------------------- data look-ups

        /** Name of a technology, null for a negative id, an id past the table or an unloaded table. */
        public static String getTechName(int techId) {
            String[] names = valneRen.data.GameData.techNames;
            if (techId >= 0 && names != null && techId < names.length) {
                return names[techId];
            }
            return null;
        }

        // ---------------------------------------------------------------- the building table
        // CityBattleScreen.loadTable reads /script/scriptBuilding.sc into AwardPanel's step tables:
        // row AwardPanel.indexOfStep(building type), column level - 1. Its other columns are read in
        // CityBattleScreen (getStringAt name, getSkillName description, getGridCost and
        // getPlantTableValue the required building and its level, getPropValue grain cost,
        // getBonusValue copper cost, getSlotValue population cap, getDialogLevel grain output,
        // getValueAt recruit queues).

        /** The value of a building type at a 1-based level in a per-level column, 0 for an unknown type or a level the table lacks. */
        static int levelColumn(int[][] column, int type, int level) {
            int row = app.house.AwardPanel.indexOfStep(type);
            if (row < 0 || column == null || column[row] == null || level < 1 || level > column[row].length) {
                return 0;
            }
            return column[row][level - 1];
        }

        /** Seconds it takes to build a building type up to level (the build time column). */
        public static int getBuildTime(int type, int level) {
            return levelColumn(app.house.AwardPanel.itemCounts2, type, level);
        }

        /** Copper a building type yields per hour at level (the copper building; 0 for the others). */
        public static int getCopperOutput(int type, int level) {
            return levelColumn(app.house.AwardPanel.layout, type, level);
        }

        /**
         * Icon res id of a building type at level (one icon a level; a level of 0 or less shows
         * level 1's, as CityBattleScreen.getSlotCost does), -1 for an unknown type. The id is the
         * table's: the callers map it (DrawHelper.getIconRes and the like).
         */
        public static short getBuildingIcon(int type, int level) {
            int row = app.house.AwardPanel.indexOfStep(type);
            if (row < 0 || app.house.AwardPanel.plotGridShorts[row].length == 0) {
                return -1;
            }
            short[] icons = app.house.AwardPanel.plotGridShorts[row];
            int column = Math.min(Math.max(level, 1), icons.length) - 1;
            return icons[column];
        }

        // ---------------------------------------------------------------- recruit queues
        // AwardPanel.readGeneralData keeps a queue row per recruit building (keyList = building id):
        // byteGrid4 the state of each entry (0 running, 3 running but paused for room, 1 waiting
        // behind it, 2 done: CityBattleScreen's queue timer), entryValues2 its soldier type,
        // entryCounts the soldiers left, countGrid the soldiers ordered.

        /** Queue row of the building standing in a fief's slot, -1 for an empty slot or a building without a queue. */
        static int recruitRow(int fief, int slot) {
            if (CityBattleScreen.byteTables == null || CityBattleScreen.byteTables[fief] == null
                    || CityBattleScreen.byteTables[fief][slot] == -1) {
                return -1;
            }
            int row = app.house.AwardPanel.indexOfLogId(CityBattleScreen.getSlotItemId(fief, slot));
            return row >= 0 && app.house.AwardPanel.byteGrid4[row] != null ? row : -1;
        }

        /**
         * The entry being recruited in the building of a fief's slot: {soldier type, soldiers
         * left, soldiers ordered}; null when nothing is being recruited there.
         */
        public static int[] getRecruitInfo(int fief, int slot) {
            int row = recruitRow(fief, slot);
            if (row < 0) {
                return null;
            }
            byte[] states = app.house.AwardPanel.byteGrid4[row];
            for (int i = 0; i < states.length; i++) {
                if (states[i] == 0 || states[i] == 3) {
                    return new int[] {app.house.AwardPanel.entryValues2[row][i],
                            app.house.AwardPanel.entryCounts[row][i], app.house.AwardPanel.countGrid[row][i]};
                }
            }
            return null;
        }

        /** Recruit queue entries in use (not done, as CityBattleScreen.countAvailableItems) over all the buildings of a fief. */
        public static int getRecruitQueueCount(int fief) {
            int busy = 0;
            if (CityBattleScreen.byteTables == null || CityBattleScreen.byteTables[fief] == null) {
                return 0;
            }
            for (int slot = 0; slot < CityBattleScreen.byteTables[fief].length; slot++) {
                int row = recruitRow(fief, slot);
                if (row >= 0) {
                    byte[] states = app.house.AwardPanel.byteGrid4[row];
                    for (int i = 0; i < states.length; i++) {
                        if (states[i] != 2) {
                            busy++;
                        }
                    }
                }
            }
            return busy;
        }

        // ---------------------------------------------------------------- the role's fiefs
        // CityBattleScreen.loadSkillConfig keeps one row a fief (itemIds, itemNames ...) and
        // loadAddressInfo the fief's building slots: byteTables kind (-1 empty), counters level,
        // counters2 the running timer (ms), durationTable its stamp (negative while tearing down).

        /** Id of the role's fief at index (the order CityBattleScreen.getActiveTimes lists them), -1 when none. */
        public static long getCityId(int index) {
            long[] ids = CityBattleScreen.getActiveTimes();
            return index >= 0 && index < ids.length ? ids[index] : -1L;
        }

        /**
         * A fief the role has just been given (the reply to applying for one, 4875): L fief id,
         * then the fief in CityBattleScreen.loadEntry's and loadAddressInfo's layouts, as
         * loadSkillConfig reads each fief. The id takes the first free fief row.
         */
        public static void readFiefData(String key) {
            long fiefId = BaseIO.readLong(key);
            long[] ids = CityBattleScreen.itemIds;
            if (ids != null && CityBattleScreen.indexOfSlot(fiefId) < 0) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] < 0) {
                        ids[i] = fiefId;
                        break;
                    }
                }
            }
            CityBattleScreen.loadEntry(fiefId, key);
            CityBattleScreen.loadAddressInfo(fiefId, key);
        }

        /**
         * State of a fief's building slot: 0 empty, 1 standing, 2 upgrading, 3 being torn down
         * (BuildPage's popup modes and slot texts follow these four).
         */
        public static int getBuildingState(int fief, int slot) {
            if (CityBattleScreen.byteTables == null || CityBattleScreen.byteTables[fief] == null
                    || CityBattleScreen.byteTables[fief][slot] == -1) {
                return 0;
            }
            if (CityBattleScreen.counters2[fief][slot] <= 0) {
                return 1;
            }
            return CityBattleScreen.durationTable[fief][slot] < 0 ? 3 : 2;
        }

        /** Milliseconds left on the timer of a fief's building slot (upgrade or tear-down), 0 when none runs. */
        public static int getRemainingTime(int fief, int slot) {
            if (CityBattleScreen.counters2 == null || CityBattleScreen.counters2[fief] == null) {
                return 0;
            }
            return Math.max(0, CityBattleScreen.counters2[fief][slot]);
        }

        /**
         * Whole seconds left on a fief's food boost (the second event group loadEvents reads,
         * subExpire), never negative; CityBattleScreen.getRemainingSeconds does the same for the
         * copper boosts.
         */
        public static long getRemainingSeconds2(int fief, int index) {
            long remaining = (CityBattleScreen.subExpire[fief][index] - PageMain.getCurTime()) / 1000L;
            return remaining < 0L ? 0L : remaining;
        }

        /**
         * Idle soldiers of a type in the role's fief at index, 0 when none: the fief's first soldier
         * list (getStageCount), which the dismiss's answer (BuildPage.onDisbandResponse) replaces.
         */
        public static int getIdleCount(int fief, int soldierType) {
            return getStageCount(fief, soldierType);
        }

        /**
         * Idle soldiers of a type in the fief row: the first soldier list CityBattleScreen.loadEntry
         * reads (dropItems type, dropCounts count; recruits finishing add to it), 0 when the fief
         * has none of them. The wounded are the second list (CityBattleScreen.findValueByByte).
         */
        public static int getStageCount(int fief, int soldierType) {
            byte[] types = CityBattleScreen.dropItems == null ? null : CityBattleScreen.dropItems[fief];
            if (types == null) {
                return 0;
            }
            // the guide's recruit step (NewHandGuide.setMilitaryStep 3) puts a one-count table in the fief's counts
            int[] counts = CityBattleScreen.dropCounts[fief];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == soldierType) {
                    return i < counts.length ? counts[i] : 0;
                }
            }
            return 0;
        }

        /** All idle soldiers in the role's fief at index: its first soldier list (getStageCount's), every type. */
        public static int getIdleSoldierCount(int fief) {
            int total = 0;
            int[] counts = CityBattleScreen.dropCounts == null ? null : CityBattleScreen.dropCounts[fief];
            for (int i = 0; counts != null && i < counts.length; i++) {
                total += counts[i];
            }
            return total;
        }

        /** A row of the short table read with the role data (CityBattleScreen.entryShorts), null before it is read. */
        public static short[] getShortRow(int row) {
            if (CityBattleScreen.entryShorts == null || row < 0 || row >= CityBattleScreen.entryShorts.length) {
                return null;
            }
            return CityBattleScreen.entryShorts[row];
        }

        // ---------------------------------------------------------------- replies

        /** Keys and texts of the extra table at the end of the game-login reply. */
        public static short[] extraKeys = new short[0];
        public static String[] extraTexts = new String[0];

        /** The extra table of the game-login reply: B n, n x (S key, U text). */
        public static void readExtraData(String key) {
            int n = BaseIO.readByte(key);
            if (n < 0) {
                n = 0;
            }
            extraKeys = new short[n];
            extraTexts = new String[n];
            for (int i = 0; i < n; i++) {
                extraKeys[i] = BaseIO.readShort(key);
                extraTexts[i] = BaseIO.readUTF(key);
            }
        }

        // ---------------------------------------------------------------- text helpers

        /** Two numbers with a separator between them, e.g. 3, "/", 10 gives "3/10". */
        public static String joinNumbers(int first, String separator, int second) {
            return new StringBuilder().append(first).append(separator).append(second).toString();
        }

        // ---------------------------------------------------------------- other names of the above

        /** Same as countItems. */
        public static int getItemCount(String name) {
            // a list made by CityBattleScreen.addCacheEntry counts its rows, though a command group has
            // its name as well (AttackPanel's expedGene: the fief's generals and the buttons under them)
            if (listSlot(name) < 0 && CityBattleScreen.indexOfKey(name) >= 0) {
                return countItems(name);
            }
            // a command group (CityBattleScreen.addCommand) counts its entries, which getItemKey
            // reads (BattlePage's team buttons: the quit and dissolve answers count from the end)
            if (listSlot(name) < 0 && CityBattleScreen.getItemCount(name) > 0) {
                return CityBattleScreen.getItemCount(name);
            }
            return countItems(name);
        }

        /** Same as addRow. */
        public static void addListItem(String name, int height) {
            addRow(name, height);
        }

        /** Same as countItems. */
        public static int getRowCount(String name) {
            return countItems(name);
        }

        /** Same as setSelected. */
        public static void selectItem(String name, int row) {
            setSelected(name, row);
        }

        /** Same as countItems. */
        public static int getEntryCount(String name) {
            return countItems(name);
        }

        /** Same as countItems. */
        public static int listSize(String name) {
            return countItems(name);
        }

        /** Same as setSelected. */
        public static void setListSelection(String name, int row) {
            setSelected(name, row);
        }

        /** Same as addRow. */
        public static void addItem(String name, int height) {
            addRow(name, height);
        }

        /** Same as countItems. */
        public static int rowCount(String name) {
            return countItems(name);
        }

        /** Same as findIdByPair. */
        public static int getFieldY(String group, String child) {
            return findIdByPair(group, child);
        }

        /** Same as countItems. */
        public static int getListSize(String name) {
            return countItems(name);
        }

        /** Same as setSelected. */
        public static void setSelectedIndex(String name, int row) {
            setSelected(name, row);
        }

        /** Same as addRow. */
        public static void addListEntry(String name, int height) {
            addRow(name, height);
        }

        /** Same as countItems. */
        public static int getListCount(String name) {
            return countItems(name);
        }

        /** Same as countItems. */
        public static int listCount(String name) {
            return countItems(name);
        }

        /** Same as findIdByPair. */
        public static int getComponentY(String group, String child) {
            return findIdByPair(group, child);
        }

        /** Same as countItems. */
        public static int getCountOf(String name) {
            return countItems(name);
        }

        /** Same as getByteValue. */
        public static byte getTabIndex(String name) {
            return (byte) getByteValue(name);
        }

        /** Same as setSelected. */
        public static void setIndexValue(String name, int row) {
            setSelected(name, row);
        }

        /** Same as setSelected. */
        public static void setSelection(String name, int row) {
            setSelected(name, row);
        }

        /** Same as addRow. */
        public static void addListRow(String name, int height) {
            addRow(name, height);
        }

        /** Same as findIdByPair. */
        public static int ctrlY(String group, String child) {
            return findIdByPair(group, child);
        }

        /** Same as getItemCount: a command group's entries (GameDialogUi.pollStatePop's "statecompop"), else countItems. */
        public static int getCount(String name) {
            return getItemCount(name);
        }

        /** Same as countItems. */
        public static int countEntries(String name) {
            return countItems(name);
        }

        /** Same as addRow. */
        public static void addItemEntry(String name, int height) {
            addRow(name, height);
        }

        /** Same as getItemY. */
        public static int getRowY(String name, int row) {
            return getItemY(name, row);
        }

        /** Same as addRow. */
        public static void addSlot(String name, int height) {
            addRow(name, height);
        }

        /** Same as countItems. */
        public static int countListItems(String name) {
            return countItems(name);
        }

        /** Same as findIdByPair. */
        public static int getButtonY(String group, String child) {
            return findIdByPair(group, child);
        }

        /** Same as countItems. */
        public static int getFirstCount(String name) {
            return countItems(name);
        }

        /** Same as getItemY. */
        public static short getInfoValue(String name, int row) {
            return (short) getItemY(name, row);
        }

        /** Same as getItemY. */
        public static int getRowId(String name, int row) {
            return getItemY(name, row);
        }

        /** Same as getByteValue. */
        public static int getSelectedTab(String name) {
            return getByteValue(name);
        }

        /** Same as countItems. */
        public static int itemCount(String name) {
            return countItems(name);
        }

        /** Same as setSelected. */
        public static void setListIndex(String name, int row) {
            setSelected(name, row);
        }

        /** Same as addRow. */
        public static void addScrollRow(String name, int height) {
            addRow(name, height);
        }

        /** Same as getItemKey. */
        public static String getButtonName(String group, int index) {
            return getItemKey(group, index);
        }

        /** Same as findIdByPair. */
        public static int getCellY(String group, String child) {
            return findIdByPair(group, child);
        }

        /** Same as countItems. */
        public static int getRecordCount(String name) {
            return countItems(name);
        }

        /** Same as countItems. */
        public static int getScrollRange(String name) {
            return countItems(name);
        }

        /** Same as addRow. */
        public static void addEntryValue(String name, int height) {
            addRow(name, height);
        }

        /** Same as addRow. */
        public static void addPanelLine(String name, int height) {
            addRow(name, height);
        }

        /** Same as addRow. */
        public static void addPointEntry(String name, int height) {
            addRow(name, height);
        }

        /** Same as addRow. */
        public static void addSlotItem(String name, int height) {
            addRow(name, height);
        }

        /** Same as setSelected. */
        public static void chooseItem(String name, int row) {
            setSelected(name, row);
        }

        /** Same as getByteValue. */
        public static int getMenuTab(String name) {
            return getByteValue(name);
        }

        /** Same as countItems. */
        public static int getPageItemCount(String name) {
            return countItems(name);
        }

        /** Same as getByteValue. */
        public static byte getTabValue(String name) {
            return (byte) getByteValue(name);
        }

        /** Same as getItemY. */
        public static int listItemY(String name, int row) {
            return getItemY(name, row);
        }

        /** Same as setSelected. */
        public static void selectRow(String name, int row) {
            setSelected(name, row);
        }

        /** Same as setSelected. */
        public static void setListSelIndex(String name, int row) {
            setSelected(name, row);
        }

        /** Same as setSelected. */
        public static void setListSelected(String name, int row) {
            setSelected(name, row);
        }

        /** Same as findIdByPair: y of a named child. */
        public static int getItemY(String group, String child) {
            return findIdByPair(group, child);
        }

        /** Same as findIdByPair: y of a named child. */
        public static int itemY(String group, String child) {
            return findIdByPair(group, child);
        }

        /** Same as getItemY: top of a list row. */
        public static int itemY(String name, int row) {
            return getItemY(name, row);
        }

        /** Same as addRow: appends a row of the given height. */
        public static void addEntry(String name, int height) {
            addRow(name, height);
        }

        // ---------------------------------------------------------------- technologies
        // The research state of each technology is valneRen.data.GameData's research timers, one
        // row a technology (pendingBytes the tech id): states 0 while it is studied, 2 once done;
        // counts its level (CityBattleScreen.updateTimers adds one as a study ends); times the end
        // of the study; keys the fief studying it. The per-level effect values are
        // BuildPage.techEffects by the tech table's row (techColumn). The fixed data of each technology (icon,
        // effect kind, top level, per-level costs, needs and study time) is the tech table below,
        // read by readTechTable.

        /** Tech ids of the tech table's rows and each tech's icon, effect kind and top level. */
        public static byte[] techTableIds = new byte[0];
        public static short[] techIcons = new short[0];
        public static byte[] techEffectKinds = new byte[0];
        public static byte[] techMaxLevels = new byte[0];
        /** Per tech row, per level (column level - 1): copper, silver and jade cost. */
        public static int[][] techCopperCosts = new int[0][];
        public static int[][] techSilverCosts = new int[0][];
        public static int[][] techJadeCosts = new int[0][];
        /** Per tech row, per level: the building type needed and its level, the tech needed and its level. */
        public static short[][] techNeedBuildings = new short[0][];
        public static byte[][] techNeedBuildingLevels = new byte[0][];
        public static byte[][] techNeedTechs = new byte[0][];
        public static byte[][] techNeedTechLevels = new byte[0][];
        /** Per tech row, per level: seconds the study takes. */
        public static int[][] techStudyTimes = new int[0][];

        /**
         * The tech table: B n, n x (B tech id, S icon, B effect kind, B top level, top level x
         * (I copper, I silver, I jade, S building, B building level, B tech, B tech level, I
         * seconds)).
         */
        public static void readTechTable(String key) {
            int n = Math.max(0, BaseIO.readByte(key));
            techTableIds = new byte[n];
            techIcons = new short[n];
            techEffectKinds = new byte[n];
            techMaxLevels = new byte[n];
            techCopperCosts = new int[n][];
            techSilverCosts = new int[n][];
            techJadeCosts = new int[n][];
            techNeedBuildings = new short[n][];
            techNeedBuildingLevels = new byte[n][];
            techNeedTechs = new byte[n][];
            techNeedTechLevels = new byte[n][];
            techStudyTimes = new int[n][];
            for (int i = 0; i < n; i++) {
                techTableIds[i] = BaseIO.readByte(key);
                techIcons[i] = BaseIO.readShort(key);
                techEffectKinds[i] = BaseIO.readByte(key);
                techMaxLevels[i] = BaseIO.readByte(key);
                int levels = Math.max(0, (int) techMaxLevels[i]);
                techCopperCosts[i] = new int[levels];
                techSilverCosts[i] = new int[levels];
                techJadeCosts[i] = new int[levels];
                techNeedBuildings[i] = new short[levels];
                techNeedBuildingLevels[i] = new byte[levels];
                techNeedTechs[i] = new byte[levels];
                techNeedTechLevels[i] = new byte[levels];
                techStudyTimes[i] = new int[levels];
                for (int k = 0; k < levels; k++) {
                    techCopperCosts[i][k] = BaseIO.readInt(key);
                    techSilverCosts[i][k] = BaseIO.readInt(key);
                    techJadeCosts[i][k] = BaseIO.readInt(key);
                    techNeedBuildings[i][k] = BaseIO.readShort(key);
                    techNeedBuildingLevels[i][k] = BaseIO.readByte(key);
                    techNeedTechs[i][k] = BaseIO.readByte(key);
                    techNeedTechLevels[i][k] = BaseIO.readByte(key);
                    techStudyTimes[i][k] = BaseIO.readInt(key);
                }
            }
        }

        /** Row of a tech in the tech table, -1 when the table lacks it. */
        static int techTableRow(int tech) {
            for (int i = 0; i < techTableIds.length; i++) {
                if (techTableIds[i] == tech) {
                    return i;
                }
            }
            return -1;
        }

        /** The value of a tech at a 1-based level in a per-level column, 0 for a tech or level the table lacks. */
        static int techColumn(int[][] column, int tech, int level) {
            int row = techTableRow(tech);
            if (row < 0 || level < 1 || level > column[row].length) {
                return 0;
            }
            return column[row][level - 1];
        }

        /** Row of a tech in the research timers, -1 before they are read or for a tech they lack. */
        static int techTimerRow(int tech) {
            byte[] ids = valneRen.data.GameData.pendingBytes;
            for (int i = 0; ids != null && i < ids.length; i++) {
                if (ids[i] == tech) {
                    return i;
                }
            }
            return -1;
        }

        /** Level a tech has reached, 0 before it is studied. */
        public static int getTechLevel(int tech) {
            int row = techTimerRow(tech);
            return row < 0 || valneRen.data.GameData.counts == null ? 0 : valneRen.data.GameData.counts[row];
        }

        /** Level of a tech, as getTechLevel. */
        public static int getSchoolLevel(int tech) {
            return getTechLevel(tech);
        }

        /** Level of a tech, as getTechLevel. */
        public static int getBuildLevel(int tech) {
            return getTechLevel(tech);
        }

        /** Research state of a tech: 0 while it is studied, 2 once done, -1 for one never studied. */
        public static int getTechState(int tech) {
            int row = techTimerRow(tech);
            return row < 0 || valneRen.data.GameData.states == null ? -1 : valneRen.data.GameData.states[row];
        }

        /** Research state of a tech, as getTechState. */
        public static int getDataInt(int tech) {
            return getTechState(tech);
        }

        /** The fief a tech is being studied in, -1 when none. */
        public static long getTechFiefId(int tech) {
            int row = techTimerRow(tech);
            return row < 0 || valneRen.data.GameData.keys == null ? -1L : valneRen.data.GameData.keys[row];
        }

        /** The fief a tech is being studied in, as getTechFiefId. */
        public static long getTechCityId(int tech) {
            return getTechFiefId(tech);
        }

        /** The fief a tech is being studied in, as getTechFiefId. */
        public static long dailyLimit(int tech) {
            return getTechFiefId(tech);
        }

        /** Seconds left of a tech's study, 0 when it is not being studied. */
        public static int getStudyRemaining(int tech) {
            int row = techTimerRow(tech);
            if (row < 0 || valneRen.data.GameData.times == null || getTechState(tech) != 0) {
                return 0;
            }
            return (int) Math.max(0L, (valneRen.data.GameData.times[row] - PageMain.getCurTime()) / 1000L);
        }

        /** Seconds left of a tech's study, as getStudyRemaining. */
        public static long getRemainingSeconds(int tech) {
            return getStudyRemaining(tech);
        }

        /** Seconds left of a tech's study, as getStudyRemaining. */
        public static int getTechRemainTime(int tech) {
            return getStudyRemaining(tech);
        }

        /** Name of a tech, as getTechName. */
        public static String getSchoolName(int tech) {
            return getTechName(tech);
        }

        /** Name of a tech, as getTechName. */
        public static String getBuildName(int tech) {
            return getTechName(tech);
        }

        /** Icon of a tech, -1 for one the table lacks. */
        public static short getTechIcon(int tech) {
            int row = techTableRow(tech);
            return row < 0 ? -1 : techIcons[row];
        }

        /** The stat a tech raises (the effect kind formatEffect names), -1 for one the table lacks. */
        public static int getEffectKind(int tech) {
            int row = techTableRow(tech);
            return row < 0 ? -1 : techEffectKinds[row];
        }

        /** The stat a tech raises, as getEffectKind. */
        public static int getEffectType(int tech) {
            return getEffectKind(tech);
        }

        /** Top level of a tech, 0 for one the table lacks. */
        public static int getTechMaxLevel(int tech) {
            int row = techTableRow(tech);
            return row < 0 ? 0 : techMaxLevels[row];
        }

        /** Top level of a tech, as getTechMaxLevel. */
        public static int getMaxTechLevel(int tech) {
            return getTechMaxLevel(tech);
        }

        /** Top level of a tech, as getTechMaxLevel. */
        public static int getMaxSchoolLevel(int tech) {
            return getTechMaxLevel(tech);
        }

        /** Top level of a tech, as getTechMaxLevel. */
        public static int getMaxBuildLevel(int tech) {
            return getTechMaxLevel(tech);
        }

        /** Copper the study of a tech up to level costs. */
        public static int getCopperCost(int tech, int level) {
            return techColumn(techCopperCosts, tech, level);
        }

        /** Silver the study of a tech up to level costs. */
        public static int getSilverCost(int tech, int level) {
            return techColumn(techSilverCosts, tech, level);
        }

        /** Jade the study of a tech up to level costs (0: the level cannot be bought with gold). */
        public static int getJadeCost(int tech, int level) {
            return techColumn(techJadeCosts, tech, level);
        }

        /** Jade cost of a level, as getJadeCost: the gold upgrade is offered while it is below 1. */
        public static int goldUpgradeState(int tech, int level) {
            return getJadeCost(tech, level);
        }

        /** Seconds the study of a tech up to level takes. */
        public static int getStudyTime(int tech, int level) {
            return techColumn(techStudyTimes, tech, level);
        }

        /** Seconds the study of a level takes, as getStudyTime. */
        public static int getUpgradeTime(int tech, int level) {
            return getStudyTime(tech, level);
        }

        /** Building type a level of a tech needs (0: none). */
        public static int getRequiredBuilding(int tech, int level) {
            int row = techTableRow(tech);
            return row < 0 || level < 1 || level > techNeedBuildings[row].length ? 0 : techNeedBuildings[row][level - 1];
        }

        /** Level of the building a level of a tech needs. */
        public static int getRequiredBuildingLevel(int tech, int level) {
            int row = techTableRow(tech);
            return row < 0 || level < 1 || level > techNeedBuildingLevels[row].length ? 0 : techNeedBuildingLevels[row][level - 1];
        }

        /** Tech a level of a tech needs. */
        public static int getRequiredTech(int tech, int level) {
            int row = techTableRow(tech);
            return row < 0 || level < 1 || level > techNeedTechs[row].length ? 0 : techNeedTechs[row][level - 1];
        }

        /** Level of the tech a level of a tech needs (0: none). */
        public static int getRequiredTechLevel(int tech, int level) {
            int row = techTableRow(tech);
            return row < 0 || level < 1 || level > techNeedTechLevels[row].length ? 0 : techNeedTechLevels[row][level - 1];
        }

        /** An effect as text: the stat of its kind and the value, e.g. "攻击+18" (AwardPanel.formatName). */
        public static String formatEffect(int kind, int value) {
            return app.house.AwardPanel.formatName(kind, value);
        }

        // ---------------------------------------------------------------- props
        // What the pages show of a prop is the prop table (readPropTable): kind, icon, description,
        // effect text, odds text, the time one use takes off (hours, minutes), and the name
        // (CityBattleScreen.getItemName), use state and effects that CityBattleScreen's own item
        // table reads: a script file (PROP_FILE), as the props file whose key
        // CityBattleScreen.getEncryptKey reads from /script/1590000.k was, read when GameUtil is
        // first used. The props offered per use kind are the rows of CityBattleScreen.entryShorts
        // (readEntryTable, the 4422 reply); null until it has come.

        public static final String PROP_FILE = "/script/scriptProps.sc";

        public static short[] propTableIds = new short[0];
        public static byte[] propKinds = new byte[0];
        public static short[] propIcons = new short[0];
        public static String[] propDescs = new String[0];
        public static String[] propEffects = new String[0];
        public static String[] propOdds = new String[0];
        public static byte[] propHours = new byte[0];
        public static byte[] propMinutes = new byte[0];
        /**
         * The columns CityBattleScreen's own item table reads (readPropTable points it at this table):
         * the name (getItemName), the use state (getTabState: 1 used from the depot), the effects
         * (skillNameAt: per effect a code of AwardPanel's effect formats and its values).
         */
        public static String[] propNames = new String[0];
        public static byte[] propUseStates = new byte[0];
        public static short[][] propEffectCodes = new short[0][];
        public static int[][][] propEffectValues = new int[0][][];

        static {
            BaseIO.openDis(PROP_FILE, "propTable");
            readPropTable("propTable");
            readEffectFormats("propTable");
            BaseIO.closeDis("propTable");
        }

        /**
         * AwardPanel's effect formats, after the props in the prop table: S m, m x (S effect code,
         * B f, f x (B value count, U format)). skillNameAt writes a prop's effect (propEffectCodes)
         * with the format of its code that takes as many values as the effect has, each "#" one value.
         */
        public static void readEffectFormats(String key) {
            int m = Math.max(0, BaseIO.readShort(key));
            app.house.AwardPanel.effectCodes = new short[m];
            app.house.AwardPanel.benefitFlags = new int[m][];
            app.house.AwardPanel.effectFormats = new String[m][];
            for (int i = 0; i < m; i++) {
                app.house.AwardPanel.effectCodes[i] = BaseIO.readShort(key);
                int f = BaseIO.readByte(key);
                app.house.AwardPanel.benefitFlags[i] = new int[f];
                app.house.AwardPanel.effectFormats[i] = new String[f];
                for (int k = 0; k < f; k++) {
                    app.house.AwardPanel.benefitFlags[i][k] = BaseIO.readByte(key);
                    app.house.AwardPanel.effectFormats[i][k] = BaseIO.readUTF(key);
                }
            }
        }

        /**
         * The prop table: S n, n x (S id, B kind, S icon, U description, U effect, U odds, B hours,
         * B minutes, U name, B use state, B e, e x (S effect code, B v, v x I value)). It is the
         * client's own item table too (CityBattleScreen: shortIds, levelBytes2 the kind, itemNames2
         * the odds, tabStates, effectIds, effectLevels2, shortIdNames), which nothing else fills.
         */
        public static void readPropTable(String key) {
            int n = Math.max(0, BaseIO.readShort(key));
            propTableIds = new short[n];
            propKinds = new byte[n];
            propIcons = new short[n];
            propDescs = new String[n];
            propEffects = new String[n];
            propOdds = new String[n];
            propHours = new byte[n];
            propMinutes = new byte[n];
            propNames = new String[n];
            propUseStates = new byte[n];
            propEffectCodes = new short[n][];
            propEffectValues = new int[n][][];
            for (int i = 0; i < n; i++) {
                propTableIds[i] = BaseIO.readShort(key);
                propKinds[i] = BaseIO.readByte(key);
                propIcons[i] = BaseIO.readShort(key);
                propDescs[i] = BaseIO.readUTF(key);
                propEffects[i] = BaseIO.readUTF(key);
                propOdds[i] = BaseIO.readUTF(key);
                propHours[i] = BaseIO.readByte(key);
                propMinutes[i] = BaseIO.readByte(key);
                propNames[i] = BaseIO.readUTF(key);
                propUseStates[i] = BaseIO.readByte(key);
                int e = BaseIO.readByte(key);
                propEffectCodes[i] = new short[e];
                propEffectValues[i] = new int[e][];
                for (int k = 0; k < e; k++) {
                    propEffectCodes[i][k] = BaseIO.readShort(key);
                    propEffectValues[i][k] = new int[BaseIO.readByte(key)];
                    for (int v = 0; v < propEffectValues[i][k].length; v++) {
                        propEffectValues[i][k][v] = BaseIO.readInt(key);
                    }
                }
            }
            CityBattleScreen.shortIds = propTableIds;
            CityBattleScreen.shortIdNames = propNames;
            CityBattleScreen.levelBytes2 = propKinds;
            CityBattleScreen.itemNames2 = propOdds;
            CityBattleScreen.tabStates = propUseStates;
            CityBattleScreen.effectIds = propEffectCodes;
            CityBattleScreen.effectLevels2 = propEffectValues;
            // BuildPage reads a prop's effect values by its row as levelTable (the loyalty one gives)
            levelTable = propEffectValues;
        }

        /** Row of a prop in the prop table, -1 when it lacks it. */
        static int propRow(int id) {
            for (int i = 0; i < propTableIds.length; i++) {
                if (propTableIds[i] == id) {
                    return i;
                }
            }
            return -1;
        }

        /** Text of a prop table column for a prop, "" when the table lacks it. */
        static String propText(String[] column, int id) {
            int row = propRow(id);
            return row < 0 || column[row] == null ? "" : column[row];
        }

        /** The props of a use kind (a row of CityBattleScreen.entryShorts, as getShortRow), null before the list has come. */
        public static short[] getPropList(int kind) {
            return getShortRow(kind);
        }

        /** The props of a use kind, as getPropList. */
        public static short[] getItemIds(int kind) {
            return getPropList(kind);
        }

        /** Name of a prop (CityBattleScreen.getItemName). */
        public static String getPropName(int id) {
            return CityBattleScreen.getItemName(id);
        }

        /** Name of a prop (CityBattleScreen.getItemName). */
        public static String getName(int id) {
            return CityBattleScreen.getItemName(id);
        }

        /** Name of a prop (CityBattleScreen.getItemName). */
        public static String getText(int id) {
            return CityBattleScreen.getItemName(id);
        }

        /** Icon of a prop, -1 for one the table lacks. */
        public static short getPropIcon(int id) {
            int row = propRow(id);
            return row < 0 ? -1 : propIcons[row];
        }

        /** Icon of a prop, as getPropIcon. */
        public static short getIconId(int id) {
            return getPropIcon(id);
        }

        /** Icon of a prop, as getPropIcon. */
        public static short getItemResId(int id) {
            return getPropIcon(id);
        }

        /** Icon of a prop, as getPropIcon. */
        public static short getModeOf(int id) {
            return getPropIcon(id);
        }

        /** Use kind of a prop (2: used on a running timer), -1 for one the table lacks. */
        public static int getKindOf(int id) {
            int row = propRow(id);
            return row < 0 ? -1 : propKinds[row];
        }

        /** Use kind of a prop, as getKindOf. */
        public static int getItemKind(int id) {
            return getKindOf(id);
        }

        /** Description of a prop. */
        public static String getPropDescription(int id) {
            return propText(propDescs, id);
        }

        /** Description of a prop, as getPropDescription. */
        public static String getItemDesc(int id) {
            return getPropDescription(id);
        }

        /** Description of a prop, as getPropDescription. */
        public static String getDescriptionA(int id) {
            return getPropDescription(id);
        }

        /** Description of a prop, as getPropDescription. */
        public static String getItemInfo(int id) {
            return getPropDescription(id);
        }

        /** Description of a prop, its row text's first line. */
        public static String getPropKeyHead(int id) {
            return getPropDescription(id);
        }

        /** Effect text of a prop, shown after its description. */
        public static String getItemEffect(int id) {
            return propText(propEffects, id);
        }

        /** Effect text of a prop, as getItemEffect. */
        public static String getItemDescExtra(int id) {
            return getItemEffect(id);
        }

        /** Effect text of a prop, as getItemEffect. */
        public static String getDescriptionB(int id) {
            return getItemEffect(id);
        }

        /**
         * The second part of a prop's row text (BuildPage.initPropList: the first line, its count
         * after it; the second line is the prop's name, getPropName, as the buy and use confirms
         * read it): none, the line being the description, which fits the row.
         */
        public static String getPropKeyTail(int id) {
            return "";
        }

        /** Odds text of a prop (what a box may give), "" when it has none. */
        public static String getOddsText(int id) {
            return propText(propOdds, id);
        }

        /** Odds text of a prop, as getOddsText. */
        public static String getProbabilityInfo(int id) {
            return getOddsText(id);
        }

        /** The time one use of a prop takes off a timer: {hours, minutes}; {0, 0} for one the table lacks. */
        public static int[] getLevelPair(int id) {
            int row = propRow(id);
            return row < 0 ? new int[2] : new int[] {propHours[row], propMinutes[row]};
        }

        // ---------------------------------------------------------------- other look-ups

        /** Index of a fief id among the role's fiefs (CityBattleScreen.indexOfSlot), -1 when it is not one. */
        public static int findFiefIndex(long fiefId) {
            return CityBattleScreen.indexOfSlot(fiefId);
        }

        /** The role's fiefs (CityBattleScreen.getActiveTimes): their count is held against RoleData.stage. */
        public static long[] getOpenedList() {
            return CityBattleScreen.getActiveTimes();
        }

        /** The role's fiefs, as getOpenedList. */
        public static long[] getItemIds() {
            return getOpenedList();
        }

        /** One step along a direction packed in a short (high byte x, low byte y), times n: the x part. */
        public static int stepX(short direction, int n) {
            return (byte) (direction >> 8) * n;
        }

        /** One step along a direction packed in a short (high byte x, low byte y), times n: the y part. */
        public static int stepY(short direction, int n) {
            return (byte) direction * n;
        }

        // ---------------------------------------------------------------- fief queues and generals

        /**
         * Recruit queues a fief has: the recruit-queue column of the building table
         * (AwardPanel.frameData, as CityBattleScreen.getValueAt reads it) at each standing
         * building's level (counters), summed over the fief's slots.
         */
        public static int getRecruitQueueLimit(int fief) {
            if (fief < 0 || CityBattleScreen.byteTables == null || CityBattleScreen.byteTables[fief] == null) {
                return 0;
            }
            int total = 0;
            for (int slot = 0; slot < CityBattleScreen.byteTables[fief].length; slot++) {
                int row = app.house.AwardPanel.indexOfStep(CityBattleScreen.byteTables[fief][slot]);
                byte[] queues = row < 0 ? null : app.house.AwardPanel.frameData[row];
                int level = CityBattleScreen.counters[fief][slot];
                if (CityBattleScreen.byteTables[fief][slot] != -1 && queues != null && level >= 1 && level <= queues.length) {
                    total += queues[level - 1];
                }
            }
            return total;
        }

        /** Techs being studied now (research timers in state 0). */
        public static int cityTypes() {
            int n = 0;
            int[] states = valneRen.data.GameData.states;
            for (int i = 0; states != null && i < states.length; i++) {
                if (states[i] == 0) {
                    n++;
                }
            }
            return n;
        }

        /** Techs being studied now, as cityTypes. */
        public static int getCityTypes() {
            return cityTypes();
        }

        /** Techs being studied now, as cityTypes. */
        public static int getSlotCount() {
            return cityTypes();
        }

        /** Reserve soldiers of the role's fief at index: its idle soldiers (getIdleSoldierCount). */
        public static int getReserveTroops(int fief) {
            return getIdleSoldierCount(fief);
        }

        /** Index of a fief among the role's fiefs, as findFiefIndex (-1: not the role's). */
        public static int findLabelIndex(long fiefId) {
            return findFiefIndex(fiefId);
        }

        /** Queue row of the recruit building in a fief's slot, -1 when it has none (as getRecruitInfo finds it). */
        public static int getFirstIndex(int fief, int slot) {
            return recruitRow(fief, slot);
        }

        /** Soldier type of the first entry of a recruit queue row in the given state (0 running, 1 waiting), -1 when none. */
        public static int getSoldierType(int row, int state) {
            if (row < 0) {
                return -1;
            }
            byte[] states = app.house.AwardPanel.byteGrid4[row];
            for (int i = 0; states != null && i < states.length; i++) {
                if (states[i] == state) {
                    return app.house.AwardPanel.entryValues2[row][i];
                }
            }
            return -1;
        }

        /** Index of a general in the general table (AwardPanel.findBitIndex), -1 when it is not there. */
        public static int findGeneralIndex(long generalId) {
            return app.house.AwardPanel.findBitIndex(0, generalId);
        }

        /** The n-th general picked for the expedition (AttackPanel.getActiveIds), -1 when fewer are picked. */
        public static long getSelectedGeneral(int n) {
            long[] ids = AttackPanel.getActiveIds();
            return ids != null && n >= 0 && n < ids.length ? ids[n] : -1L;
        }

        /** A row of the short table read with the role data, as getShortRow. */
        public static short[] getRowValues(int row) {
            return getShortRow(row);
        }

        /** Maps a resource id through the mapping table (CityBattleScreen.mapResId). */
        public static short resId(short id) {
            return CityBattleScreen.mapResId(id);
        }

        /** Index of the button of a command group that was acted on: its selected button (CityBattleScreen.getByteAttr). */
        public static byte getPressedComponent(String group) {
            return CityBattleScreen.getByteAttr(group);
        }

        /** Empties a list's rows so that the page rebuilds it (CityBattleScreen.removeEntry). */
        public static void reloadList(String name) {
            CityBattleScreen.removeEntry(name);
        }

        /** Frees a list (CityBattleScreen.removeList) so that the next addList registers it in its new area. */
        public static void selectActivity(String name) {
            CityBattleScreen.removeList(name);
        }

        /** Drops every tab panel: the panel tables are made afresh (CityBattleScreen.initArrays). */
        public static void clearTabs() {
            CityBattleScreen.initArrays();
        }

        /** Time of a named entry of one of CityBattleScreen's data groups (findSkillCost), -1 when it has none. */
        public static long getTimeByName(int group, String name) {
            return CityBattleScreen.findSkillCost(group, name);
        }

        /**
         * Index of one of the role's fiefs (CityBattleScreen.indexOfSlot), -1 when the id is not
         * one: the fief row whose name (itemNames) and city (keyValues) the pages read.
         */
        public static int findMember(long fiefId) {
            return CityBattleScreen.indexOfSlot(fiefId);
        }

        /** Index of one of the role's fiefs, as findMember. */
        public static int findKeyIndex(long fiefId) {
            return CityBattleScreen.indexOfSlot(fiefId);
        }

        /** The role's fiefs standing in a city (CityBattleScreen.uniqueLongsForKey). */
        public static long[] getSubItems(long cityId) {
            return CityBattleScreen.uniqueLongsForKey(cityId);
        }

        /** The role's fiefs standing in a city, as getSubItems. */
        public static long[] filterByKey(long cityId) {
            return getSubItems(cityId);
        }

        /**
         * Index of one of the role's fiefs, as findIndex (CityBattleScreen.indexOfSlot). Inferred:
         * its one caller (AttackPanel.drawMain) passes the expedition's fief (lastTick, an id of
         * CityBattleScreen.itemIds) and names it under "di_出征封地" with the name at that index.
         */
        public static int getRegionIndex(long cityId) {
            return CityBattleScreen.indexOfSlot(cityId);
        }

        /**
         * Index of one of the role's fiefs, as findIndex (CityBattleScreen.indexOfSlot). Its one
         * caller (BuildPage.drawEntry) passes BuildPage.itemIds, which in the modes it serves
         * (0, 2, 5) hold the role's fiefs (CityBattleScreen.getActiveTimes / filterByKey).
         */
        public static int indexOfId(long fiefId) {
            return CityBattleScreen.indexOfSlot(fiefId);
        }

        /** The fief table (CityBattleScreen.loadSkillConfig) that a failed fief request is answered with. */
        public static void readFailure(String key) {
            CityBattleScreen.loadSkillConfig(key);
        }

        /** Kind of the building in a fief's slot (CityBattleScreen.getByte), -1 for an empty slot. */
        public static int getListEntry(int fief, int slot) {
            return CityBattleScreen.getByte(fief, slot);
        }

        /** Icon of a building type at a level, as getBuildingIcon. */
        public static short getEntryIcon(int type, int level) {
            return getBuildingIcon(type, level);
        }

        /** Building type of the tech building (the building table's "研究科技" row), where techs are studied. */
        static final int ACADEMY_TYPE = 3;

        /** Id of the tech building in the role's fief at index, -1 when the fief has none. */
        public static long getAcademyId(int fief) {
            if (fief < 0 || CityBattleScreen.byteTables == null || CityBattleScreen.byteTables[fief] == null) {
                return -1L;
            }
            for (int slot = 0; slot < CityBattleScreen.byteTables[fief].length; slot++) {
                if (CityBattleScreen.byteTables[fief][slot] == ACADEMY_TYPE) {
                    return CityBattleScreen.getSlotItemId(fief, slot);
                }
            }
            return -1L;
        }

        /** Slot a building stands in within its fief (CityBattleScreen.idTable), -1 for an unknown id. */
        public static int getBuildingIndex(long buildingId) {
            long[][] ids = CityBattleScreen.idTable;
            for (int fief = 0; buildingId != -1L && ids != null && fief < ids.length; fief++) {
                for (int slot = 0; ids[fief] != null && slot < ids[fief].length; slot++) {
                    if (ids[fief][slot] == buildingId) {
                        return slot;
                    }
                }
            }
            return -1;
        }

        /**
         * Seconds left of a fief's copper boost slot (its event list, CityBattleScreen.loadEvents: typeFlags
         * the slot's percent, expireTimes the end; the copper answer picks slot 0, 1 or 2 by the prop's rate,
         * as the grain answer does with getRemainingSeconds2), 0 when the fief has no such slot.
         */
        public static long remainingTime(int fief, int slot) {
            long[] ends = CityBattleScreen.expireTimes == null || fief < 0 ? null : CityBattleScreen.expireTimes[fief];
            return ends == null || slot >= ends.length ? 0L : CityBattleScreen.getRemainingSeconds(fief, slot);
        }

        /** Per fief index: the extra value the fief table's slot type 8 rows carry. */
        public static int[] slotExtras = new int[CityBattleScreen.TOTAL_CITIES];

        /** The lines of the open dialog (the first is the message). */
        public static String[] dialogLines = new String[4];

        // ---------------------------------------------------------------- widgets under the names their callers use
        // Each goes to the CityBattleScreen table the caller registered the key in: command groups
        // (addCommand), lists (addList), item lists (addCacheEntry) and tab panels (addTab).

        /** Draws a command group, focused or not (CityBattleScreen.drawMenu). */
        public static void drawTabs(String group, boolean focused, boolean redraw) {
            CityBattleScreen.drawMenu(group, focused, redraw);
        }

        /** Draws a command group, focused or not (CityBattleScreen.drawMenu). */
        public static void endList(String group, boolean focused, boolean redraw) {
            CityBattleScreen.drawMenu(group, focused, redraw);
        }

        /** Draws a command group, focused or not (CityBattleScreen.drawMenu). */
        public static void drawScrollBar(String group, boolean focused, boolean redraw) {
            CityBattleScreen.drawMenu(group, focused, redraw);
        }

        /** Draws a command group, focused or not (CityBattleScreen.drawMenu). */
        public static void drawScrollbar(String group, boolean focused, boolean redraw) {
            CityBattleScreen.drawMenu(group, focused, redraw);
        }

        /** Draws a command group, focused or not (CityBattleScreen.drawMenu). */
        public static void refreshCommand(String group, boolean focused, boolean redraw) {
            CityBattleScreen.drawMenu(group, focused, redraw);
        }

        /** Draws a command group, focused or not (CityBattleScreen.drawMenu). */
        public static void drawButton(String group, boolean focused, boolean redraw) {
            CityBattleScreen.drawMenu(group, focused, redraw);
        }

        /** Draws a command group, focused or not (CityBattleScreen.drawMenu). */
        public static void playEffect(String group, boolean focused, boolean redraw) {
            CityBattleScreen.drawMenu(group, focused, redraw);
        }

        /** Draws a command group, focused or not (CityBattleScreen.drawMenu). */
        public static void showLabel(String group, boolean focused, boolean redraw) {
            CityBattleScreen.drawMenu(group, focused, redraw);
        }

        /** Draws a command group, focused or not (CityBattleScreen.drawMenu). */
        public static void setListVisible(String group, boolean focused, boolean redraw) {
            CityBattleScreen.drawMenu(group, focused, redraw);
        }

        /** Draws one named button of a command group (CityBattleScreen.drawItemText). */
        public static void setCommandEnabled(String group, String child, boolean focused, boolean word) {
            CityBattleScreen.drawItemText(group, child, focused, word);
        }

        /** One frame of a command group's input: the name of the acted button (CityBattleScreen.handleSlotInput). */
        public static String getStateText(String group, int inputFlags) {
            return CityBattleScreen.handleSlotInput(group, inputFlags);
        }

        /** One frame of a command group's input: the name of the acted button (CityBattleScreen.handleSlotInput). */
        public static String getResultText(String group, int inputFlags) {
            return CityBattleScreen.handleSlotInput(group, inputFlags);
        }

        /** One frame of a command group's input: the name of the acted button (CityBattleScreen.handleSlotInput). */
        public static String getByteAttr(String group, int inputFlags) {
            return CityBattleScreen.handleSlotInput(group, inputFlags);
        }

        /** Index of the selected button of a command group (CityBattleScreen.getByteAttr), -1 for an unknown group. */
        public static int getKingIntroState(String group) {
            return CityBattleScreen.getByteAttr(group);
        }

        /** Index of the selected button of a command group (CityBattleScreen.getByteAttr). */
        public static int getFlagState(String group) {
            return CityBattleScreen.getByteAttr(group);
        }

        /** Index of the selected button of a command group (CityBattleScreen.getByteAttr). */
        public static byte readByteState(String group) {
            return CityBattleScreen.getByteAttr(group);
        }

        /** Index of the selected button of a command group (CityBattleScreen.getByteAttr). */
        public static int getClickType(String group) {
            return CityBattleScreen.getByteAttr(group);
        }

        /** Index of the selected button of a command group (CityBattleScreen.getByteAttr). */
        public static int getTopIndex(String group) {
            return CityBattleScreen.getByteAttr(group);
        }

        /** Selects a button of a command group by index (CityBattleScreen.setByteValue). */
        public static void setByteField(String group, int value) {
            CityBattleScreen.setByteValue(group, value);
        }

        /** Selects a button of a command group by index (CityBattleScreen.setByteValue). */
        public static void setButtonState(String group, int value) {
            CityBattleScreen.setByteValue(group, value);
        }

        /** Selects a button of a command group by index (CityBattleScreen.setByteValue). */
        public static void setIndex(String group, int value) {
            CityBattleScreen.setByteValue(group, value);
        }

        /** 0 when the group has just been registered and its buttons need placing (CityBattleScreen.addCommand). */
        public static int getLayoutFlag(String group) {
            return CityBattleScreen.addCommand(group);
        }

        /** Adds a button to a command group that lays its buttons out itself (CityBattleScreen.addEntry). */
        public static void addEntry(String group, String child) {
            CityBattleScreen.addEntry(group, child);
        }

        /** Places a button of a command group (CityBattleScreen.addEntryWithValues). */
        public static void addButton(String group, String child, int x, int y) {
            CityBattleScreen.addEntryWithValues(group, child, x, y);
        }

        /** Drops a command group, its buttons released when release is set (CityBattleScreen.removeEntry). */
        public static void resetList(String group, boolean release) {
            CityBattleScreen.removeEntry(group, release);
        }

        /** Selects the named button of a command group. */
        public static void selectCommand(String group, String child) {
            int j = childSlot(CityBattleScreen.findKeyIndex(group), child);
            if (j >= 0) {
                CityBattleScreen.selectedIndices[CityBattleScreen.findKeyIndex(group)] = (byte) j;
            }
        }

        /** Takes a named button out of a command group; the buttons after it move up one. */
        public static void removeItem(String group, String child) {
            int g = CityBattleScreen.findKeyIndex(group);
            int j = childSlot(g, child);
            if (j < 0) {
                return;
            }
            String[] items = CityBattleScreen.commandItems[g];
            String[] kept = new String[items.length - 1];
            System.arraycopy(items, 0, kept, 0, j);
            System.arraycopy(items, j + 1, kept, j, items.length - j - 1);
            CityBattleScreen.commandItems[g] = kept;
            if (j < CityBattleScreen.selectedIndices[g]) {
                CityBattleScreen.selectedIndices[g]--;
            }
            if (CityBattleScreen.selectedIndices[g] >= kept.length) {
                CityBattleScreen.selectedIndices[g] = (byte) Math.max(0, kept.length - 1);
            }
        }

        /** Lets the group lay its buttons out itself again (flags2 0, as addMenuCommand leaves it). */
        public static void clearNetFlag(String group) {
            int g = CityBattleScreen.findKeyIndex(group);
            if (g >= 0) {
                CityBattleScreen.flags2[g] = 0;
            }
        }

        /** Keeps the focus of a group inside the first count buttons once they are placed. */
        public static void layoutGroup(String group, int count) {
            int g = CityBattleScreen.findKeyIndex(group);
            if (g >= 0 && count > 0 && CityBattleScreen.selectedIndices[g] >= count) {
                CityBattleScreen.selectedIndices[g] = (byte) (count - 1);
            }
        }

        /** Frees the buttons of a group the ButtonDrawer keeps, after the group itself is dropped. */
        public static void clearGroup(String group) {
            valneRen.gameHD.AutoSettingsStore.ButtonDrawer.clearChildren(group);
        }

        /** Frees the buttons of a group the ButtonDrawer keeps, as clearGroup. */
        public static void clearForm(String group) {
            clearGroup(group);
        }

        /** Registers a popup command group at x, y with its size (CityBattleScreen.addMenuCommand). */
        public static void setFormBounds(String group, int x, int y, int width, int height) {
            CityBattleScreen.addMenuCommand(group, x, y, width, height);
        }

        /** Registers a popup command group at x, y with its size (CityBattleScreen.addMenuCommand). */
        public static void setBounds(String group, short x, short y, short width, short height) {
            CityBattleScreen.addMenuCommand(group, x, y, width, height);
        }

        /** Drops every command group (the tables are made afresh), as a page does when it closes. */
        public static void clearMenus() {
            CityBattleScreen.allocPageTables();
        }

        /** Drops every command group, as clearMenus. */
        public static void clearForms() {
            clearMenus();
        }

        /** Drops every command group, as clearMenus. */
        public static void resetPanel() {
            clearMenus();
        }

        /** Drops every command group, as clearMenus. */
        public static void releasePanels() {
            clearMenus();
        }

        /** Drops every command group, as clearMenus. */
        public static void clearPanels() {
            clearMenus();
        }

        /** Drops every command group, as clearMenus. */
        public static void resetScreen() {
            clearMenus();
        }

        /** Drops every list and its rows (CityBattleScreen.clearAll). */
        public static void resetLists() {
            CityBattleScreen.clearAll();
        }

        /** Clears the pointer and key state (BaseInput.clearState). */
        public static void resetTouch() {
            scriptAPI.baseAPI.BaseInput.clearState();
        }

        /** Drops the key events of this frame (BaseInput.clearKeyEvent). */
        public static void resetKeys() {
            scriptAPI.baseAPI.BaseInput.clearKeyEvent();
        }

        // lists (CityBattleScreen.addList)

        /** Empties a list's rows before they are added again (CityBattleScreen.removeEntry). */
        public static void registerList(String name) {
            CityBattleScreen.removeEntry(name);
        }

        /** Empties a list's rows before they are added again (CityBattleScreen.removeEntry). */
        public static void initQueue(String name) {
            CityBattleScreen.removeEntry(name);
        }

        /** Drops a list before it is laid out again: a list that stands refuses addList, its rows unmade (CityBattleScreen.removeList). */
        public static void openTable(String name) {
            CityBattleScreen.removeList(name);
        }

        /** Empties a list's rows before they are added again (CityBattleScreen.removeEntry). */
        public static void createScrollBox(String name) {
            CityBattleScreen.removeEntry(name);
        }

        /** Drops the garrison lists' list before it is laid out again, as openTable (CityBattleScreen.removeList). */
        public static void openGarrison(String name) {
            CityBattleScreen.removeList(name);
        }

        /** Empties a list's rows before they are added again (CityBattleScreen.removeEntry). */
        public static void clearAnimations(String name) {
            CityBattleScreen.removeEntry(name);
        }

        /** Empties a list's rows before they are added again (CityBattleScreen.removeEntry). */
        public static void refreshList(String name) {
            CityBattleScreen.removeEntry(name);
        }

        /** Empties a list's rows before they are added again (CityBattleScreen.removeEntry). */
        public static void refreshTrends(String name) {
            CityBattleScreen.removeEntry(name);
        }

        /** Frees a list (CityBattleScreen.removeList) so that the addList after it registers it in its new area. */
        public static void finishList(String name) {
            CityBattleScreen.removeList(name);
        }

        /** Registers a list in its area; 0 when it is new (CityBattleScreen.addList). */
        public static int checkQueue(String name, short[] rect) {
            return CityBattleScreen.addList(name, rect);
        }

        /** Registers a list in its area (CityBattleScreen.addList). */
        public static void setScrollBoxRect(String name, short[] rect) {
            CityBattleScreen.addList(name, rect);
        }

        /**
         * Registers the tab bar of a panel in its content area (CityBattleScreen.addTab): its one
         * caller, LoginFlow.showLoginPartition, adds the area tabs to it next (addPageEntry) and
         * reads the chosen one (getTabIndex); its server list is a list of its own (addList).
         */
        public static void setContentRect(String name, short[] rect) {
            CityBattleScreen.addTab(name, rect);
        }

        /** Registers a tab panel in its area (CityBattleScreen.addTab). */
        public static void setFrameRect(String name, short[] area) {
            CityBattleScreen.addTab(name, area);
        }

        /** Registers a list in its area (CityBattleScreen.addList). */
        public static void setListRect(String name, short[] rect) {
            CityBattleScreen.addList(name, rect);
        }

        /** Appends a row of the given height, as addRow. */
        public static void sendCancelQueue(String name, int height) {
            addRow(name, height);
        }

        /** Appends a row of the given height, as addRow. */
        public static void advanceGarrison(String name, int height) {
            addRow(name, height);
        }

        /** Appends a row of the given height, as addRow. */
        public static void addAnimation(String name, int height) {
            addRow(name, height);
        }

        /** Appends a row of the given height, as addRow. */
        public static void setRowHeight(String name, int height) {
            addRow(name, height);
        }

        /** Selects a row, as setSelected. */
        public static void playAnimation(String name, int row) {
            setSelected(name, row);
        }

        /** Puts the selection of a list back inside its rows, as setSelected. */
        public static void refreshSelection(String name) {
            setSelected(name, CityBattleScreen.getDataIndex(name));
        }

        /** Selects the first row of a list once it is filled, the list being live again. */
        public static void setListEnabled(String name, boolean enabled) {
            if (enabled && CityBattleScreen.getDataIndex(name) < 0) {
                setSelected(name, 0);
            }
        }

        /** One frame of a focused list's input (CityBattleScreen.handleListInput, mode 3). */
        public static int updateList(String name) {
            return CityBattleScreen.handleListInput(name, 3);
        }

        /** One frame of a focused list's input (CityBattleScreen.handleListInput, mode 3). */
        public static int pollListAction(String name) {
            return CityBattleScreen.handleListInput(name, 3);
        }

        /** Selected row of a list (CityBattleScreen.getDataIndex). */
        public static int readSelectChoice(String name) {
            return CityBattleScreen.getDataIndex(name);
        }

        /** Scroll offset of a list (attrTable[idx][4], which setAttrByName sets), -1 for an unknown list. */
        public static int getScrollIndex(String name) {
            int[] attrs = CityBattleScreen.getTabIndexArray(name);
            return attrs == null ? -1 : attrs[4];
        }

        /** Selected row of a list (CityBattleScreen.getDataIndex). */
        public static int getIndexByName(String name) {
            return CityBattleScreen.getDataIndex(name);
        }

        /** Whether a list's rows fit its height, drawing its scroll bar when not (CityBattleScreen.drawItemRect). */
        public static boolean isScrollable(String name, int x, int y, int height) {
            return CityBattleScreen.drawItemRect(name, x, y, height);
        }

        /** Whether a list's rows are taller than it, drawing its scroll bar then (CityBattleScreen.drawRowRect: a list made by addCacheEntry). */
        public static boolean isLabelVisible(String name, int x, int y, int height) {
            return CityBattleScreen.drawRowRect(name, x, y, height);
        }

        /** Top of a list row, as getItemY. */
        public static int getItemAt(String name, int row) {
            return getItemY(name, row);
        }

        /** Top of a list row within the list's content, as getItemY. */
        public static int getItemBottom(String name, int row) {
            return getItemY(name, row);
        }

        /** Top of a row of an item list (addCacheEntry) within its content (CityBattleScreen.getEntryOffset). */
        public static int computeEntryIndex(String name, int row) {
            return CityBattleScreen.getEntryOffset(name, row);
        }

        /** Number of rows of an item list (CityBattleScreen.countFilledSlots). */
        public static int getEntryCap(String name) {
            return CityBattleScreen.countFilledSlots(name);
        }

        /** Number of rows of a list, as countItems. */
        public static int showBadge(String name) {
            return countItems(name);
        }

        /** A list's {x, y, width, height, scroll, content height} (CityBattleScreen.getTabIndexArray). */
        public static int[] getItemCounts(String name) {
            return CityBattleScreen.getTabIndexArray(name);
        }

        /** Puts a list that is being filled afresh back to its top and its first row. */
        public static void prepareList(String name) {
            CityBattleScreen.setAttrByName(name, 0);
            setSelected(name, 0);
        }

        /** One frame of an item list's input (CityBattleScreen.handleItemListInput). */
        public static int getPageEvent(String name) {
            return CityBattleScreen.handleItemListInput(name);
        }

        /** One frame of an item list's input (CityBattleScreen.handleItemListInput). */
        public static int pollList(String name) {
            return CityBattleScreen.handleItemListInput(name);
        }

        // tab panels (CityBattleScreen.addTab)

        /** Drops a tab panel before it is built again (CityBattleScreen.clearSlotData). */
        public static void resetTabGroup(String name) {
            CityBattleScreen.clearSlotData(name);
        }

        /** Drops a tab panel before it is built again (CityBattleScreen.clearSlotData). */
        public static void resetTab(String name) {
            CityBattleScreen.clearSlotData(name);
        }

        /** Drops a tab panel before it is built again (CityBattleScreen.clearSlotData). */
        public static void resetLabel(String name) {
            CityBattleScreen.clearSlotData(name);
        }

        /** Drops a tab panel before it is built again (CityBattleScreen.clearSlotData). */
        public static void prepareCoorPanel(String name) {
            CityBattleScreen.clearSlotData(name);
        }

        /** Registers a tab panel in its area; false when it exists already (CityBattleScreen.addTab). */
        public static boolean ensurePanel(String name, short[] area) {
            return CityBattleScreen.addTab(name, area);
        }

        /** Registers a tab panel in its area (CityBattleScreen.addTab). */
        public static void setTabRect(String name, short[] area) {
            CityBattleScreen.addTab(name, area);
        }

        /** Registers a tab panel in its area (CityBattleScreen.addTab). */
        public static void setGroupRect(String name, short[] area) {
            CityBattleScreen.addTab(name, area);
        }

        /** Selects a tab and scrolls it into view (CityBattleScreen.scrollToTab). */
        public static void setTabSelection(String name, int tab) {
            CityBattleScreen.scrollToTab(name, tab);
        }

        /** Selects a tab and scrolls it into view (CityBattleScreen.scrollToTab). */
        public static void setLabelState(String name, int tab) {
            CityBattleScreen.scrollToTab(name, tab);
        }

        /** Selects a tab and scrolls it into view (CityBattleScreen.scrollToTab). */
        public static void widgetScript(String name, int tab) {
            CityBattleScreen.scrollToTab(name, tab);
        }

        /** Scrolls a tab bar back so that the given tab is the first one shown. */
        public static void setFirstVisible(String name, int tab) {
            int i = CityBattleScreen.indexOfName(name);
            if (i >= 0 && CityBattleScreen.offsets[i] != null && tab >= 0 && tab < CityBattleScreen.offsets[i].length) {
                CityBattleScreen.tabScrollX[i] = (short) Math.max(0, CityBattleScreen.offsets[i][tab] - CityBattleScreen.offsets[i][0]);
            }
        }

        /** One frame of a tab panel's input (CityBattleScreen.updateTabs). */
        public static void setTabPage(String name, int mode) {
            CityBattleScreen.updateTabs(name, mode);
        }

        /** One frame of a list's input (CityBattleScreen.handleListInput); the caller reads the selection after. */
        public static void setCounter(String name, int mode) {
            CityBattleScreen.handleListInput(name, mode);
        }

        /** One frame of a tab panel's input (CityBattleScreen.updateTabs). */
        public static void setTabState(String name, int mode) {
            CityBattleScreen.updateTabs(name, mode);
        }

        /** One frame of a tab panel's input (CityBattleScreen.updateTabs). */
        public static void refreshList(String name, int mode) {
            CityBattleScreen.updateTabs(name, mode);
        }

        /** Selected tab of a tab panel, as getByteValue. */
        public static int getTabState(String name) {
            return getByteValue(name);
        }

        /** Draws a tab panel (CityBattleScreen.drawTabs). */
        public static void drawLabel(String name) {
            CityBattleScreen.drawTabs(name);
        }

        /** Draws a tab panel (CityBattleScreen.drawTabs). */
        public static void markLabel(String name) {
            CityBattleScreen.drawTabs(name);
        }

        /** Draws a tab panel (CityBattleScreen.drawTabs). */
        public static void calculateDrawPosition(String name) {
            CityBattleScreen.drawTabs(name);
        }

        /** Draws a tab panel (CityBattleScreen.drawTabs). */
        public static void useLayout(String name) {
            CityBattleScreen.drawTabs(name);
        }

        /** Draws a tab panel (CityBattleScreen.drawTabs). */
        public static void setLayout(String name) {
            CityBattleScreen.drawTabs(name);
        }

        /** Draws a tab panel (CityBattleScreen.drawTabs). */
        public static void beginScreen(String name) {
            CityBattleScreen.drawTabs(name);
        }

        /** Draws a panel with its buttons (CityBattleScreen.drawPanel). */
        public static void beginForm(String name) {
            CityBattleScreen.drawPanel(name);
        }

        /** Draws a tab panel (CityBattleScreen.drawTabs). */
        public static void beginSection(String name) {
            CityBattleScreen.drawTabs(name);
        }

        // ---------------------------------------------------------------- layout and addresses

        /** Height of a title bar of the given style (DrawHelper.getTitleHeight). */
        public static int titleHeight(int style) {
            return DrawHelper.getTitleHeight(style);
        }

        /** Left of a row of count items of a width centred in a frame: x + (frame - row) / div. */
        public static int rowStartX(int count, int width, int frameWidth, int div, int x) {
            return x + (frameWidth - count * width) / div;
        }

        /** The address the connection is probed with before the first login (as the password page does). */
        public static String buildUrl() {
            return CityBattleScreen.buildPasswordUrl();
        }

        /** The address of the resource host that updates are fetched from. */
        public static String getResourceUrl() {
            return CityBattleScreen.fallbackUrl;
        }

        /** The source a registration names: the game key, as the area list request sends it. */
        public static String getSource() {
            return CityBattleScreen.getGameKey();
        }

        // ---------------------------------------------------------------- passport requests

        /**
         * Queues a passport request: kind and path go into the first free slot of
         * CityBattleScreen's four passport slots; pollPassportResponses sends it. Returns false
         * when all four are taken.
         */
        public static boolean sendRequest(int kind, String path) {
            for (int i = 0; i < CityBattleScreen.passportRequests.length; i++) {
                if (CityBattleScreen.passportRequests[i] == null && !CityBattleScreen.passportBusy[i]) {
                    CityBattleScreen.passportKinds[i] = (byte) kind;
                    CityBattleScreen.passportRequests[i] = path;
                    return true;
                }
            }
            BaseUtil.println("passport queue full: " + kind);
            return false;
        }
        /**
         * Queues game packet code with its body (protocol: every sender of a short code and a
         * byte[] body means CityBattleScreen.registerPending). Returns false when the queue is full.
         */
        public static boolean sendRequest(short code, byte[] body) {
            return CityBattleScreen.registerPending(code, body);
        }

        /** Queues game packet code with its body, as sendRequest(short, byte[]). */
        public static void sendPacket(short code, byte[] body) {
            CityBattleScreen.registerPending(code, body);
        }

        /** Queues game packet code with its body, as sendRequest(short, byte[]). */
        public static void sendMessage(short code, byte[] body) {
            CityBattleScreen.registerPending(code, body);
        }

        /** Queues game packet code with its body, as sendRequest(short, byte[]). */
        public static void sendCommand(short code, byte[] body) {
            CityBattleScreen.registerPending(code, body);
        }

        /** Queues game packet code with its body, as sendRequest(short, byte[]). */
        public static void sendData(short code, byte[] body) {
            CityBattleScreen.registerPending(code, body);
        }

        /** Queues game packet code with its body, as sendRequest(short, byte[]). */
        public static void sendRaw(short code, byte[] body) {
            CityBattleScreen.registerPending(code, body);
        }

        /** Queues passport request kind with its path, as sendRequest(int, String). */
        public static void sendHttp(int kind, String path) {
            sendRequest(kind, path);
        }

        /** Queues passport request kind with its path, as sendRequest(int, String). */
        public static void request(int kind, String path) {
            sendRequest(kind, path);
        }

        /** Queues passport request kind with its path, as sendRequest(int, String). */
        public static void openUrl(int kind, String path) {
            sendRequest(kind, path);
        }

        /** Queues passport request kind with its path, as sendRequest(int, String). */
        public static void openPage(int kind, String path) {
            sendRequest(kind, path);
        }

        /** Queues passport request kind with its path, as sendRequest(int, String). */
        public static void sendGameRequest(int kind, String path) {
            sendRequest(kind, path);
        }

        /** Queues passport request kind with its path, as sendRequest(int, String). */
        public static void requestGateway(int kind, String path) {
            sendRequest(kind, path);
        }

        /** The per-frame passport poll: sends the queued passport requests, takes their replies. */
        public static void processNetwork() {
            CityBattleScreen.pollPassportResponses();
        }

        // ---------------------------------------------------------------- session 3: more names callers use
        // A fief's production boosts (CityBattleScreen.loadEvents): per fief, slot j of the copper
        // boosts (typeFlags percent, expireTimes deadline; tempFlags the prop kind used with 4610),
        // of the grain boosts (subTypes, subExpire; subFlags with 4612) and of the third group
        // (extTypes, extTimes; extFlags).

        /** Index of one of the role's fiefs, as findMember (CityBattleScreen.indexOfSlot). */
        public static int findIndex(long fiefId) {
            return CityBattleScreen.indexOfSlot(fiefId);
        }

        /** Index of one of the role's fiefs (the boost replies name the fief): as CityBattleScreen.indexOfSlot. */
        public static int indexOfItem(long fiefId) {
            return CityBattleScreen.indexOfSlot(fiefId);
        }

        /** A fief's boosts in the boost replies (4610/4612) after its id and count: as CityBattleScreen.loadEvents. */
        public static void readItemDetail(int fief, String key) {
            CityBattleScreen.loadEvents(fief, key);
        }

        /** Seconds left of copper boost slot j of a fief: as CityBattleScreen.getRemainingSeconds. */
        public static long getPrimaryValue(int fief, int slot) {
            return CityBattleScreen.getRemainingSeconds(fief, slot);
        }

        /** Seconds left of grain boost slot j of a fief: as getRemainingSeconds2. */
        public static long getSecondaryValue(int fief, int slot) {
            return getRemainingSeconds2(fief, slot);
        }

        /** Seconds left of slot j of a fief's third boost group (extTimes), 0 for a slot it lacks. */
        public static long getEntryValue(int fief, int slot) {
            long[][] times = CityBattleScreen.extTimes;
            if (fief < 0 || times == null || times[fief] == null || slot < 0 || slot >= times[fief].length) {
                return 0L;
            }
            long remaining = (times[fief][slot] - PageMain.getCurTime()) / 1000L;
            return remaining < 0L ? 0L : remaining;
        }

        /**
         * Frees a list (CityBattleScreen.removeList) before its rows are measured and added again,
         * so that the addList after it rebuilds the rows: as CityBattleScreen.removeList.
         */
        public static void prepareText(String name) {
            CityBattleScreen.removeList(name);
        }

        /** Draws a list's scroll bar at (x, y), height high, when its rows overflow: as CityBattleScreen.drawItemRect. */
        public static void placeSlot(String name, int x, int y, int height) {
            CityBattleScreen.drawItemRect(name, x, y, height);
        }

        /** Image of an icon id: as DrawHelper.flagIcon. */
        public static short flagIcon(int id, int variant) {
            return DrawHelper.flagIcon(id, variant);
        }

        // A fief's two queues as the fief map's panel shows them (icons 2099/2100), in the pairs
        // CityPageFlow's fief summary reads: buildings upgrading of the build queue's size, and
        // recruit queue entries in use (of getRecruitQueueLimit).

        /** Buildings of a fief being upgraded or torn down now: as CityBattleScreen.countValidSlots. */
        public static int getPrimaryValue(int fief) {
            return CityBattleScreen.countValidSlots(fief);
        }

        /** Size of a fief's build queue: as CityBattleScreen.getRemainingCount. */
        public static int getPrimaryLimit(int fief) {
            return CityBattleScreen.getRemainingCount(fief);
        }

        /** Recruit queue entries of a fief in use: as CityBattleScreen.countAvailableItems. */
        public static int getSecondaryValue(int fief) {
            return CityBattleScreen.countAvailableItems(fief);
        }

        /**
         * Techs that can be studied at once: one a tech building (type ACADEMY_TYPE) over the
         * role's fiefs, the cap of cityTypes: as CityBattleScreen.countMarkedEntries.
         */
        public static int countMarked() {
            return CityBattleScreen.countMarkedEntries();
        }

        /** Techs that can be studied at once, as countMarked (CityBattleScreen.countMarkedEntries). */
        public static int getMarkedCount() {
            return CityBattleScreen.countMarkedEntries();
        }

        /**
         * One general of the role (table 0) whose id the caller has already read (BuildPage's
         * general updates): the rest of the record in AwardPanel.readGeneral's layout.
         */
        public static void readGeneralInfo(long generalId, String key) {
            app.house.AwardPanel.readGeneral(0, generalId, key);
        }

        // ---------------------------------------------------------------- session 4: the last names callers use

        /**
         * Level the prerequisite building must have for building type {@code type} at
         * {@code level} (the building table's column read by CityBattleScreen.getPlantTableValue),
         * 0 for an unknown type or a level the table lacks. Inferred: TipPanel.showTip compares a
         * building tip's count with it ("the level's required count").
         */
        public static int getRequiredCount(long level, int type) {
            int row = app.house.AwardPanel.indexOfStep(type);
            byte[] column = row < 0 ? null : app.house.AwardPanel.byteGrid3[row];
            if (column == null || level < 1 || level > column.length) {
                return 0;
            }
            return column[(int) level - 1];
        }

        /**
         * Registers a tab panel under a list's name, with no area yet; a known name keeps its
         * entry: as CityBattleScreen.createPanel. Inferred from the name (BattlePage's rows).
         */
        public static void addTabWithIndex(String name) {
            CityBattleScreen.createPanel(name);
        }

        /**
         * Id of the role's fief at index (0: its main fief), as getCityId. Inferred: TaskPage
         * starts map switch 0 (enter a fief, target GameTimer.pendingId, as CityMap.enterMode)
         * with it after a task reward of type 2.
         */
        public static long getCommandRect(int index) {
            return getCityId(index);
        }

        /** Index of one of the role's fiefs, as findIndex (BuildPage's "send" target list holds the role's fiefs). */
        public static int findNameIndex(long fiefId) {
            return findIndex(fiefId);
        }

        /**
         * The rest of a 4652 reply whose flag after the id is not 0: the fief table, as
         * readFailure (CityBattleScreen.loadSkillConfig). Inferred from readBuildState and
         * readBuildResult, which read a 0 flag as readGarrison and any other as loadSkillConfig.
         */
        public static void readArmyInfo(String key) {
            CityBattleScreen.loadSkillConfig(key);
        }

        /**
         * Garrison of each of the role's fiefs, by fief index (as CityBattleScreen.itemIds): the
         * troops stationed and the most that can be. AttackPanel's garrison list and BuildPage's
         * fief summary read them ("di_驻防" count/limit); a fief's garrison list fills its place
         * (BuildPage.readGarrison, asked when the fief's info tab opens). Sized for the ten fiefs
         * CityBattleScreen.loadSkillConfig keeps.
         */
        public static int[] garrisonCounts = new int[10];
        public static int[] garrisonLimits = new int[10];

        /**
         * A flag of each of the role's fiefs, by fief index (as CityBattleScreen.itemIds):
         * BuildPage.drawEntry tags a fief whose flag is 2 "封邑". CityBattleScreen.loadSkillConfig
         * points it at the fiefs' types (loadEntry's first byte).
         */
        public static byte[] generalFiefFlags;

        /**
         * Props that can be used several at once (BuildPage.checkPropUse offers
         * "prop_popup_somesue" for them). Nothing in the tree fills this yet; until then no prop
         * is among them.
         */
        public static short[] knownIds = new short[0];

        /**
         * The effect values of a prop by its row (BuildPage reads [row][0][0] as the loyalty one
         * prop gives): the prop table's (readPropTable).
         */
        public static int[][][] levelTable;

        /**
         * Slot records by general index and building index, in the layout BuildPage.applySlotData
         * reads. Nothing in the tree fills this yet.
         */
        public static byte[][][] slotRecords;

        /** Which slot records have been applied (markSlotLoaded), by general and building index. */
        public static boolean[][] slotLoaded;

        /** The slot record of a general and building, null when there is none. */
        public static byte[] getSlotData(int general, int building) {
            if (slotRecords == null || general < 0 || general >= slotRecords.length || slotRecords[general] == null
                    || building < 0 || building >= slotRecords[general].length) {
                return null;
            }
            return slotRecords[general][building];
        }

        /** Marks the slot record of a general and building as applied (inferred from BuildPage.loadSlotData). */
        public static void markSlotLoaded(int general, int building) {
            if (getSlotData(general, building) == null) {
                return;
            }
            if (slotLoaded == null || slotLoaded.length < slotRecords.length) {
                slotLoaded = new boolean[slotRecords.length][];
            }
            if (slotLoaded[general] == null || slotLoaded[general].length < slotRecords[general].length) {
                slotLoaded[general] = new boolean[slotRecords[general].length];
            }
            slotLoaded[general][building] = true;
        }

        /** Icon of a prop, as getPropIcon (CityPageFlow's treasure rows pass the store's item type). */
        public static short getPageMode(int id) {
            return getPropIcon(id);
        }

        /** Soldier types seen in each fief's recruit queue, by fief index (recordUsed). */
        public static short[][] usedSoldierTypes = new short[CityBattleScreen.TOTAL_CITIES][];

        /**
         * Records that a fief's recruit queue holds a soldier type; a type already recorded is kept
         * once. Inferred from the name: BuildPage.clearTroops calls it for each queue entry it shows.
         */
        public static void recordUsed(int fief, short soldierType) {
            if (fief < 0 || fief >= usedSoldierTypes.length) {
                return;
            }
            short[] types = usedSoldierTypes[fief];
            int count = types == null ? 0 : types.length;
            for (int i = 0; i < count; i++) {
                if (types[i] == soldierType) {
                    return;
                }
            }
            short[] grown = new short[count + 1];
            for (int i = 0; i < count; i++) {
                grown[i] = types[i];
            }
            grown[count] = soldierType;
            usedSoldierTypes[fief] = grown;
        }
    }
}
