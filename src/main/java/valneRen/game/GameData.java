package valneRen.game;

import app.ui.CityBattleScreen;
import ui.UiControls;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;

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

        /** Top of a row: the list's top plus the row's offset (the caller takes the scroll off). */
        public static int getItemY(String name, int row) {
            int idx = listSlot(name);
            if (idx < 0) {
                return 0;
            }
            return CityBattleScreen.attrTable[idx][1] + Math.max(0, CityBattleScreen.getSlotOffset(name, row));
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

        /** Selected item of a tab bar (ui.UiControls' bars, moved by their input), -1 for an unknown bar. */
        public static int getByteValue(String name) {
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
        // byteGrid4 the state of each entry (1 busy, 0 or 3 free), entryValues2 its soldier type,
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
                if (states[i] == 1) {
                    return new int[] {app.house.AwardPanel.entryValues2[row][i],
                            app.house.AwardPanel.entryCounts[row][i], app.house.AwardPanel.countGrid[row][i]};
                }
            }
            return null;
        }

        /** Recruit queue entries in use (busy) over all the buildings of a fief. */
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
                        if (states[i] == 1) {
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

        /** Soldiers of a type in the role's fief at index (SoldierData.BagConfig's fief rows), 0 when none. */
        public static int getIdleCount(int fief, int soldierType) {
            long fiefId = getCityId(fief);
            long[] ids = SoldierData.BagConfig.fiefIds;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == fiefId && SoldierData.BagConfig.fiefSoldierTypes[i] == soldierType) {
                    return SoldierData.BagConfig.fiefSoldierCounts[i];
                }
            }
            return 0;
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
            for (int i = 0; i < types.length; i++) {
                if (types[i] == soldierType) {
                    return CityBattleScreen.dropCounts[fief][i];
                }
            }
            return 0;
        }

        /** All soldiers in the role's fief at index (its idle soldiers, SoldierData.BagConfig's fief rows). */
        public static int getIdleSoldierCount(int fief) {
            long fiefId = getCityId(fief);
            int total = 0;
            long[] ids = SoldierData.BagConfig.fiefIds;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == fiefId) {
                    total += SoldierData.BagConfig.fiefSoldierCounts[i];
                }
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

        /** Same as countItems. */
        public static int getCount(String name) {
            return countItems(name);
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
    }
}
