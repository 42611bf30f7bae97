package app.ui;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TextUtil;

public class CityBattleScreen {
    public static int battleTotalTime = 5 * 60;
    public static int battleLevel;

    public static long[][] idTable;
    public static long[][] durationTable;
    public static long[] taskEndTimes;
    public static long[] costLongs;
    public static long[] goldLongs;

    public static byte[][] byteTables;
    public static byte[][] counters;
    public static byte[][] groupFlags;
    public static byte[] costs;
    public static byte[] rowFlags;
    public static byte[] flags2;
    public static byte[] taskFlagsSaved;
    public static byte[] cacheFlagC;
    public static byte[] tBytes;
    public static byte[][] blobTable;
    public static byte flagByte;

    public static int[][] taskRewards;
    public static int[][] choiceTables;
    public static int[][] effectCodes;
    public static int[][] effectArgs;
    public static int[][] sizeTable;
    public static int[][] counters2;
    public static int[][] cacheArgs;
    public static int[][] sizes;
    public static int[][][] rowLinkArgs;

    public static short[] bottomRect;
    public static short[] buttonRect3;
    public static short[] itemCodeTable;
    public static short[] rowAttacks;
    public static short[] iconIds2;
    public static short[] rowHp;
    public static short[] rowSpeeds;
    public static short[] levelLimits;
    public static short[] auxShorts;
    public static short[] panelRectA;
    public static short[] detailRect;
    public static short[] altRect;
    public static short[] cancelRectB;
    public static short[] iconRects;
    public static short[] kShorts;
    public static short[] iconIds;

    public static String[] headerNames;
    public static String[] headerKeys;
    public static String[] headerTexts;
    public static String[] commandBuffer;
    public static String[] labels;
    public static String[] labels2;
    public static String[] itemNames2;

    public static String[][] rowEffectNames;
    public static String[][] labelTable;
    public static String[][] sNames;

    public static String currentKey2;
    public static String currentText2;
    public static String mText;
    public static String emptyText2 = "";
    public static String emptyText3 = "";

    public static int[] entryFlags2;
    public static int[] slotCounts;
    public static int[] cityScores;
    public static int costCursor;
    public static String[] entryTags;

    public static long[] maxCounts;

    public static long available;

    public static byte pendingFlag = -1;
    public static byte loadState2 = -1;

    public static short[][] rowSkillIds;
    public static short[][] effectIconGrid;
    public static short[][] rowLinkIds;
    public static short[][] rowLinkLevels;

    public static short[][] uShorts;
    public static short[][] vShorts;
    public static short[][] shortGridW;

    public static int lastIndex2;
    public static int[][] rowEffectValues;
    public static int[][] rowEffectDurations;

    public static int lastIndex3;

    public static int activeIndex = -1;

    public static int awardCount2;

    public static int pageMode;
    public static int bannerMode;
    public static int countX3;

    public static int counter;

    public static int[][] attrTable;

    public static int dragStartX;
    public static int dragOffset;
    public static int lastDragX;

    public static long animPaused;

    public static void updateDragState() {
        int w = BaseUtil.getScreenW();
        int center = w / 2;
        int diff = countX3 - dragStartX;
        if (diff > (center - 100) && diff < (center + 100)) {
            return;
        }
        animPaused = BaseUtil.getCurTime();
        lastDragX = dragStartX;
        dragOffset = countX3 - center;
        if (dragOffset < 0) {
            dragOffset = 0;
        }
    }
    public static String getNameByIndex(int codePacked) {
        int idx = indexOfShort(codePacked);
        if (idx >= 0) {
            return itemNames2[idx];
        }
        return "";
    }
    // Returns the id of the first slot of the entry whose state is 3, or -1.
    public static long getValueLongByType(int entryIndex) {
        if (byteTables[entryIndex] != null) {
            for (int i = 0; i < byteTables[entryIndex].length; i++) {
                if (byteTables[entryIndex][i] == 3) {
                    return idTable[entryIndex][i];
                }
            }
        }
        return -1L;
    }
    public static void allocPageTables() {
        flags2 = new byte[30];
        commandBuffer = new String[30];
        sNames = new String[30][];
        tBytes = new byte[30];
        uShorts = new short[30][];
        vShorts = new short[30][];
        shortGridW = new short[30][];
    }

    public static void resetValueSlot(int slot, int valueType, byte dataType) {
        idTable[slot][valueType] = 0L;
        byteTables[slot][valueType] = -1;
        counters[slot][valueType] = 0;
        counters2[slot][valueType] = 0;
        sizes[slot][valueType] = 0;
        durationTable[slot][valueType] = 0L;
        groupFlags[slot][valueType] = dataType;
        blobTable[slot][valueType] = 0;
        cacheFlagC[valueType] = dataType;
    }
    public static void drawProgressPanel() {
        int lineH = GameDialogUi.lineHeight;
        GameDialogUi.drawMessageFrameIcon((short) 12677);
        int id = pageMode;
        short[] btn3 = buttonRect3;
        DrawHelper.drawButton(btn3[0], btn3[1], btn3[4], btn3[2], 2547, id == 1);
        short[] panel = panelRectA;
        int id2 = pageMode;
        DrawHelper.drawButton(panel[0], panel[1], panel[4], panel[2], 12824, id2 == 4);
        BasePaint.setColor(0xFFFF00);
        int level = battleLevel;
        int total = battleTotalTime;
        String txt = localize(3176, "di_\u8c0b\u7565\u503c", null) + "\uff1a" + level + "/" + total;
        int txtW = BasePaint.getStringWidth(txt);
        int w00 = BaseRes.getResWidth(12654, 0);
        int h00 = BaseRes.getResHeight(12654, 0);
        int panelX = bottomRect[0];
        int imgX = TextUtil.alignPairX(bottomRect[2], w00, txtW, 2, panelX);
        int imgY = bottomRect[1] + 50;
        BaseRes.drawPng(12654, imgX, imgY, 0);

        int txtX = (bottomRect[2] - w00 - txtW) / 2 + bottomRect[0] + w00 + 10;
        LayoutUtil.drawStringAt(h00, lineH, 2, bottomRect[1] + 50, txt, txtX, 0);

        int barX = LayoutUtil.alignX(bottomRect[2], 235, 2, bottomRect[0]);
        int barY = DrawActions.sumFour(bottomRect[1], 50, lineH, 10);
        int barPct = level * 100 / total;
        if (barPct > 100) {
            barPct = 100;
        }
        DrawHelper.drawProgressBar(barX, barY, 235, barPct, barY);

        BasePaint.setColor(0xD3C9C9);
        String tip = localize(3180, "di_\u8c0b\u7565\u503c\u8865\u5145\u8bf4\u660e", null);
        int tipX = bottomRect[0] + 10;
        int tipX2 = tipX;
        int tipY = barY + 30;
        int tipW = bottomRect[2] - 20;
        int tipH = bottomRect[1] + bottomRect[3] - tipY;
        BasePaint.drawStringRect(tip, tipX, tipY, tipX2, tipY, tipW, tipH);

        BaseRes.getResWidth(10373, 0);
        BaseRes.getResHeight(10373, 0);
        if (bannerMode == 0 || bannerMode == 1) {
            int id3 = pageMode;
            short[] alt = altRect;
            DrawHelper.drawButton(alt[0], alt[1], alt[4], alt[2], 10532, id3 == 5);
        }
    }
    public static void setAttrByName(String name, int value) {
        int idx = indexInList(name);
        if (idx >= 0) {
            attrTable[idx][4] = value;
        }
    }
    public static int[] findEntryByName(String name) {
        int idx = indexOfKey(name);
        return idx >= 0 ? cacheArgs[idx] : null;
    }
    /**
     * Loads the row tables from the given data stream.
     */
    public static void loadRowTable(String data) {
        int n = BaseIO.readShort(data);
        itemCodeTable = new short[n];
        labels = new String[n];
        costs = new byte[n];
        levelLimits = new short[n];
        short[] bonusFlags = new short[n];
        rowAttacks = new short[n];
        iconIds2 = new short[n];
        rowHp = new short[n];
        rowSpeeds = new short[n];
        rowFlags = new byte[n];
        rowSkillIds = new short[n][];
        effectIconGrid = new short[n][];
        rowEffectValues = new int[n][];
        rowEffectDurations = new int[n][];
        rowEffectNames = new String[n][];
        rowLinkIds = new short[n][];
        rowLinkLevels = new short[n][];
        rowLinkArgs = new int[n][][];

        for (int i = 0; i < n; i++) {
            itemCodeTable[i] = BaseIO.readShort(data);
            labels[i] = BaseIO.readUTF(data);
            costs[i] = BaseIO.readByte(data);
            levelLimits[i] = BaseIO.readShort(data);
            rowAttacks[i] = BaseIO.readShort(data);
            iconIds2[i] = BaseIO.readShort(data);
            rowHp[i] = BaseIO.readShort(data);
            rowSpeeds[i] = BaseIO.readShort(data);
            rowFlags[i] = BaseIO.readByte(data);
            BaseIO.readShort(data);
            int cnt = BaseIO.readByte(data);
            for (int j = 0; j < cnt; j++) {
                BaseIO.readInt(data);
            }
            int skillCount = BaseIO.readByte(data);
            rowSkillIds[i] = new short[skillCount];
            for (int j = 0; j < skillCount; j++) {
                int rodId = BaseIO.readByte(data);
                rowSkillIds[i][j] = (short) rodId;
            }
            BaseIO.readUTF(data);
            int effCount = BaseIO.readByte(data);
            effectIconGrid[i] = new short[effCount];
            rowEffectValues[i] = new int[effCount];
            rowEffectDurations[i] = new int[effCount];
            rowEffectNames[i] = new String[effCount];
            for (int k = 0; k < effCount; k++) {
                effectIconGrid[i][k] = BaseIO.readShort(data);
                rowEffectValues[i][k] = BaseIO.readInt(data);
                rowEffectDurations[i][k] = BaseIO.readInt(data);
                BaseIO.readUTF(data);
                rowEffectNames[i][k] = "";
            }
            int linkCount = BaseIO.readByte(data);
            rowLinkIds[i] = new short[linkCount];
            rowLinkLevels[i] = new short[linkCount];
            rowLinkArgs[i] = new int[linkCount][];
            for (int j = 0; j < linkCount; j++) {
                BaseIO.readByte(data);
                rowLinkIds[i][j] = BaseIO.readShort(data);
                rowLinkLevels[i][j] = BaseIO.readShort(data);
                int argCount = BaseIO.readByte(data);
                rowLinkArgs[i][j] = new int[argCount];
                for (int k = 0; k < argCount; k++) {
                    rowLinkArgs[i][j][k] = BaseIO.readInt(data);
                }
            }
        }
    }
    /**
     * Parses the entry at {@code index}: three texts, timing values and its code tables.
     */
    public static void loadTaskTable(String data, int index) {
        costCursor = index;
        String key = BaseIO.readUTF(data);
        String name = BaseIO.readUTF(data);
        String desc = BaseIO.readUTF(data);
        byte status = BaseIO.readByte(data);
        int progress = BaseIO.readInt(data);
        long startTime = BaseIO.readLong(data);
        long endTime = BaseIO.readLong(data);
        int rewardCount = Math.max(0, BaseIO.readInt(data));
        effectCodes[index] = new int[rewardCount];
        effectArgs[index] = new int[rewardCount];
        sizeTable[index] = new int[rewardCount];
        labelTable[index] = new String[rewardCount];
        taskRewards[index] = new int[rewardCount];

        for (int i = 0; i < rewardCount; i++) {
            int code = BaseIO.readInt(data);
            int arg = BaseIO.readInt(data);
            byte type = -1;
            String strArg = "";
            if (code <= -1000 && code >= -99999) {
                type = BaseIO.readByte(data);
                strArg = BaseIO.readUTF(data);
            }
            int reward = BaseIO.readInt(data);
            effectCodes[index][i] = code;
            effectArgs[index][i] = arg;
            sizeTable[index][i] = type;
            labelTable[index][i] = GameData.formatText(strArg);
            taskRewards[index][i] = reward;
        }
        int choiceCnt = BaseIO.readShort(data);
        choiceTables[index] = new int[choiceCnt];
        for (int choice = 0; choice < choiceCnt; choice++) {
            int selectedByte = BaseIO.readByte(data);
            choiceTables[index][choice] = selectedByte;
        }
        long poolA = BaseIO.readLong(data);
        long poolB = BaseIO.readLong(data);
        headerNames[index] = key;
        headerKeys[index] = name;
        headerTexts[index] = desc;
        taskFlagsSaved[index] = status;
        slotCounts[index] = progress;
        maxCounts[index] = startTime;
        taskEndTimes[index] = endTime;
        costLongs[index] = poolA;
        goldLongs[index] = poolB;
    }
    public static void readSaveHeader(String data) {
        byte version = BaseIO.readByte(data);
        pendingFlag = version;
        String name = BaseIO.readUTF(data);
        long id = BaseIO.readLong(data);
        int flags = BaseIO.readInt(data);
        available = id;
        GameData.headerFlags = flags;
        if (version < 0) {
            DrawHelper.showMessage(name);
            DrawHelper.waiting = false;
        }
        loadState2 = 1;
        loadBattleState(data);
    }
    public static void readSaveState(String data) {
        byte compressed = BaseIO.readByte(data);
        pendingFlag = compressed;
        String name = BaseIO.readUTF(data);
        long available = BaseIO.readLong(data);
        CityBattleScreen.available = available;
        if (compressed < 0) {
            DrawHelper.showMessage(name);
            DrawHelper.waiting = false;
        }
        loadBattleState(data);
        loadState2 = 1;
    }
}
