package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import valneRen.PageMain;

/**
 * The army groups of the military page (ArmyListPage.loadData fills the grid of each group) and
 * the armies of each group's field list (readGroupDetails), found by list and row.
 */
public class ArmyData {

    /** The name of each army group. */
    public static String[] groupNames = new String[0];
    /**
     * Per group: per army the grid slots it takes (-1 free). The army page reads its warn tab's
     * panel 0 from group 2 and panels 1 and 2 from groups 4 and 5 (ArmyListPage.showWarnPanel).
     */
    public static short[][][] groupSlots = new short[6][][];
    public static String[][] groupTitles = new String[6][];
    /** Per list: per army the time the group reply gave. */
    public static long[][] groupTimes;

    // the field lists (0 to 2), one row per army of the list
    static long[][] fieldKeys = new long[3][0];
    static String[][] fieldTitles = new String[3][0];
    static String[][] fieldNumbers = new String[3][0];
    static String[][] fieldNames = new String[3][0];
    static long[][] fieldEnds = new long[3][0];
    static long[][] fieldTargetIds = new long[3][0];
    static byte[][] fieldTypes = new byte[3][0];

    /**
     * The armies of field list `list`: S n, n x (L army key, U title, U number, U name,
     * L ms until the army's action ends (0 or less: fighting now), L target id, B kind (0 to 2)).
     * The list is replaced.
     */
    public static void readGroupDetails(int list, String key) {
        int n = BaseIO.readShort(key);
        if (n < 0) {
            n = 0;
        }
        long now = PageMain.getCurTime();
        fieldKeys[list] = new long[n];
        fieldTitles[list] = new String[n];
        fieldNumbers[list] = new String[n];
        fieldNames[list] = new String[n];
        fieldEnds[list] = new long[n];
        fieldTargetIds[list] = new long[n];
        fieldTypes[list] = new byte[n];
        for (int i = 0; i < n; i++) {
            fieldKeys[list][i] = BaseIO.readLong(key);
            fieldTitles[list][i] = BaseIO.readUTF(key);
            fieldNumbers[list][i] = BaseIO.readUTF(key);
            fieldNames[list][i] = BaseIO.readUTF(key);
            fieldEnds[list][i] = now + BaseIO.readLong(key);
            fieldTargetIds[list][i] = BaseIO.readLong(key);
            fieldTypes[list][i] = BaseIO.readByte(key);
        }
    }

    public static long getFieldKey(int list, int i) {
        return fieldKeys[list][i];
    }

    public static String getFieldTitle(int list, int i) {
        return fieldTitles[list][i];
    }

    public static String getFieldNumber(int list, int i) {
        return fieldNumbers[list][i];
    }

    public static String getFieldName(int list, int i) {
        return fieldNames[list][i];
    }

    /** Milliseconds until the army's action ends (0 or less: fighting now). */
    public static long getFieldTime(int list, int i) {
        return fieldEnds[list][i] - PageMain.getCurTime();
    }

    /** The slots of the rows of army group g (see groupSlots). */
    public static short[][] getGroupEntries(int g) {
        return groupSlots[g];
    }

    /** The slots of row `row` of army group g. */
    public static short[] findSlots(int g, int row) {
        return groupSlots[g][row];
    }

    /** The title of row `row` of army group g. */
    public static String describeGroup(int g, int row) {
        return groupTitles[g][row];
    }

    /** The watched list (BattleData.clearRecord): per row {group, row in the group}. */
    public static short[][] entries = new short[0][];

    /** The name of each army state (BattleData.getState): marching, fighting, arrived, garrisoned. */
    public static String[] phaseNames = {
            app.ui.CityBattleScreen.localize(634, "di_\u884c\u519b", null),
            app.ui.CityBattleScreen.localize(11, "di_\u72b6\u6001\u6218\u6597", null),
            app.ui.CityBattleScreen.localize(8, "di_\u72b6\u6001\u5230\u8fbe", null),
            app.ui.CityBattleScreen.localize(7, "di_\u72b6\u6001\u9a7b\u9632", null)};

    /**
     * The name of each army kind (BattleData.types): 0 march, 1 attack, 2 garrison, 3 plunder,
     * 7 scouting; the kinds between have no name of their own.
     */
    public static String[] kindNames = {
            app.ui.CityBattleScreen.localize(634, "di_\u884c\u519b", null),
            app.ui.CityBattleScreen.localize(2089, "di_\u653b\u51fb", null),
            app.ui.CityBattleScreen.localize(2196, "di_\u9a7b\u5b88", null),
            app.ui.CityBattleScreen.localize(632, "di_\u63a0\u593a", null), "", "", "",
            app.ui.CityBattleScreen.localize(2775, "di_\u4fa6\u67e5\u4e2d", null)};

    /** The name of an army kind, "" for a kind without one. */
    public static String stateName(int kind) {
        return kind < 0 || kind >= kindNames.length ? "" : kindNames[kind];
    }

    // ---- the garrisons of the role's armies (readGarrisons), one row per garrison

    static long[] garrisonKeys = new long[0];
    /** The name of what each garrison holds. */
    public static String[] garrisonTargets = new String[0];
    /** The generals of each garrison. */
    public static long[][] garrisonOwnerIds = new long[0][];
    /** When each garrison began (ms, the clock of PageMain.getCurTime). */
    public static long[] garrisonStartTimes = new long[0];
    /** 1 while the garrison is fighting. */
    public static byte[] garrisonStates = new byte[0];

    /**
     * The garrisons: S n, n x (L army key, U name of what it holds, B k, k x L general id, L ms
     * since it began, B state (1 fighting), S tile x, S tile y of the place, B dispatch state (0
     * its generals may be sent on)). The list is replaced; BattleData keeps the garrison's tile,
     * place, start, generals and dispatch state by the same row (BattleData.garrisonTargets,
     * stateNames, startTimes, detectMembers, getDispatchState).
     */
    public static void readGarrisons(String key) {
        int n = Math.max(0, BaseIO.readShort(key));
        long now = PageMain.getCurTime();
        long[] keys = new long[n];
        String[] targets = new String[n];
        long[][] owners = new long[n][];
        long[] starts = new long[n];
        byte[] states = new byte[n];
        short[][] tiles = new short[n][];
        byte[] dispatch = new byte[n];
        for (int i = 0; i < n; i++) {
            keys[i] = BaseIO.readLong(key);
            targets[i] = BaseIO.readUTF(key);
            owners[i] = new long[Math.max(0, BaseIO.readByte(key))];
            for (int j = 0; j < owners[i].length; j++) {
                owners[i][j] = BaseIO.readLong(key);
            }
            starts[i] = now - BaseIO.readLong(key);
            states[i] = BaseIO.readByte(key);
            tiles[i] = new short[] {BaseIO.readShort(key), BaseIO.readShort(key)};
            dispatch[i] = BaseIO.readByte(key);
        }
        garrisonKeys = keys;
        garrisonTargets = targets;
        garrisonOwnerIds = owners;
        garrisonStartTimes = starts;
        garrisonStates = states;
        BattleData.garrisonTargets = tiles;
        BattleData.stateNames = targets;
        BattleData.startTimes = starts;
        BattleData.detectMembers = owners;
        BattleData.garrisonDispatchStates = dispatch;
    }

    /** The army key of garrison row i. */
    public static long getGarrisonKey(int i) {
        return garrisonKeys[i];
    }

    // ---- the names the army page calls the members above by

    /** As stateName: the name of an army kind. */
    public static String getMarchTypeName(byte kind) {
        return stateName(kind);
    }

    /** As phaseNames (the same array): the name of each army state. */
    public static String[] stateNames = phaseNames;

    /** As findSlots: the slots of row `row` of army group g. */
    public static short[] indicesOf(short g, short row) {
        return findSlots(g, row);
    }

    /** As getGroupEntries. */
    public static short[][] entriesOf(int g) {
        return getGroupEntries(g);
    }

    /**
     * The title strip the rank, award and depot pages show over their panel: one text set by
     * setTitle ("" hides it) and drawn by drawHint.
     */
    public static class ButtonPanel {

        /** 1 while a title is shown, 0 while none is. */
        public static int state;
        static String title = "";

        public static void setTitle(String text) {
            title = text == null ? "" : text;
            state = title.length() > 0 ? 1 : 0;
        }

        /** As setTitle. */
        public static void showTitle(String text) {
            setTitle(text);
        }

        /** As setTitle. */
        public static void showHint(String text) {
            setTitle(text);
        }

        /** Draws the title with its top left corner at (x, y) when shown and visible is set. */
        public static void drawHint(int x, int y, boolean visible) {
            if (visible && state == 1) {
                scriptAPI.baseAPI.BasePaint.setColor(16776960);
                scriptAPI.baseAPI.BasePaint.drawString(title, x, y, 0);
            }
        }
    }
}
