package app.ui;

import android.support.v13.app.a_2;
import app.house.AwardPanel;
import layout.LayoutUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;

public class CityBattleScreen {
    public static int[] cellCache;
    public static int rollerStep;
    public static int[][] rollerGrid;
    public static short[] stateValues;
    public static long cityHitTime;
    public static short[] awardItems;
    public static int mapWidth;
    public static short[] treasureCounts;
    public static boolean localizerReady;
    public static int cellFlags;
    public static String[] localeKeys;
    public static short[] itemIds;
    public static int dragStartX;
    public static int joinCount;
    public static String[] localeTexts;
    public static int joinLimit;
    public static String[] localeLines;
    public static boolean hasShortage;
    public static int[][] cellLayouts;
    public static short[] awardPanelRect;
    public static short[] awardPanelBounds2;
    public static int battleState;
    public static String awardPanelTitle = "";
    public static long cooldownEnd;
    public static int[] awardButtonRect2;
    public static String[] itemNames;
    public static int keyCount;
    public static int confirmFlag;
    public static short[] nameListRect;
    public static String itemName3;
    public static short[] nameListPanelBounds;
    public static String cursorC;
    public static int boxInfoStage;
    public static String[] nameList;
    public static long cancelTime;
    public static long boxInfoTime;
    public static String awardPanelMessage;
    public static short[] bonusSlots;
    public static int recordCount;
    public static int[] boxInfoRect;
    public static int[] nameListButtonRect;
    public static String countMarked;
    public static int[] boxInfoButtons;
    public static byte panelState;
    public static long battleStartTime;
    public static int[] rollerCells;
    public static int[][] boxInfoButtonRects;
    public static long battleEndTime;
    public static int[] backRect;
    public static int[][] cacheArgs;
    public static int battleRound;
    public static int listSelected;
    public static int battleScore;
    public static int currentPage;
    public static int battleLevel;
    public static int boxLevel;
    public static int battleTotalTime = 300;
    public static byte[] extraBytes;
    public static int attackMode;
    public static short battleGain;
    public static short[] bonusFlags;
    public static short battleLoss;
    public static long battleStartMillis;
    public static boolean[] enabledFlags;
    public static byte flagByte;
    public static byte[] recordBytes;
    public static String[] entryNames;
    public static String[] entryNamesA;
    public static int currentState;
    public static short[] contentRect;
    public static boolean dirty;
    public static int[] itemCounts;
    public static boolean ready;
    public static long[][] idTable;
    public static int rowIndex;
    public static int activeIndex = -1;
    public static String[] logLines;
    public static long lastTick;
    public static short[] midBuffer;
    public static long lastSyncTime;
    public static String currentKey2;
    public static String awardDesc = "";
    public static String cursorA;
    public static int drumMax;
    public static int[] cityInfoRect;
    public static short[] awardRect;
    public static boolean active;
    public static int[] extraRect;
    public static String rareTreasureTitle = "";
    public static int[] hideRect;
    public static String hint = "";
    public static int[] closeButtonRect2;
    public static String[][] entryKeys;
    public static short[] cellBounds;
    public static String cursorB;
    public static boolean loaded;
    public static int cityType;
    public static int[] clipCoords;
    public static byte[] headerBytes;
    public static int[] badgeRect;
    public static int[] bannerRect;
    public static short[][] entryValues;
    public static int timerState;
    public static short[][] shortGrid;
    public static long lastTime;
    public static int countX3;
    public static int cursorY;
    public static int[] itemNums;
    public static int selectedIndex;
    public static int[] rareTreasureBounds;
    public static String[] labelNames;
    public static int currentDay;
    public static short[] voteHistory;
    public static int[] indices;
    public static int scoreTab;
    public static long pressTime;
    public static short[] mapMeta;
    public static final int[] ROLLER_RES_IDS = {-1, 13119, 13118, 13117, 13114, 13115, 13116, 13116, 4180, -1};

    public static void layoutRollerMap() {

        copyState();

        int screenW = BaseUtil.getScreenW();

        int screenH = BaseUtil.getScreenH();

        int bgW = BaseRes.getResWidth(13101, 0);

        int cellW = BaseRes.getResWidth(13132, 0);

        // 格子的纵向偏移
        int cellPos[] = {0, 37, 75, 112, 150, 112, 75, 112, 150, 187, 225, 262, 225, 187, 150, 112, 75, 37};

        // 格子的横向偏移
        int cellPos2[] = {0, 75, 150, 225, 300, 375, 450, 525, 600, 675, 750, 825, 900, 975, 1050, 960, 875, 950};

        int questionTotal = rollerCells.length;

        cellLayouts = new int[questionTotal][];

        // 格子的开始坐标
        int gridY = (screenH - 320 - 18) / 2;
        mapWidth = 0;

        // 格子位置
        int cellPosX, cellPosY;

        for (int i = 0; i < cellLayouts.length; i++) {
            // The two offset tables hold 18 entries, one per cell on a single map background, so
            // cell i reuses entry i % 18 and shifts right by one background width per full set of
            // 18. Example: i = 20 gives index 2, so x = cellW + 150 + bgW and y = gridY + 75.
            int index = i % 18;
            cellPosX = cellW + cellPos2[index];
            // 加上每一张地图基础宽
            cellPosX += (i / 18) * bgW;
            cellPosY = gridY + cellPos[index];

            cellLayouts[i] = new int[]{cellPosX, cellPosY, 150, 75};

            if (mapWidth < cellPosX) {
                mapWidth = cellPosX;
            }
        }

        // The scroll width is the left edge of the rightmost cell plus 450 pixels, which leaves
        // room for that cell (150 wide) and the space after it.
        mapWidth += 450;

        int[] c;

        // On the last cell the marker sits 100 px right of the cell's left edge, level with its
        // top. On any other cell it goes to the centre of the 150x75 box, i.e. +75 and +37.
        if (currentPage == cellLayouts.length - 1) {
            // 终点
            c = cellLayouts[currentPage];
            countX3 = c[0] + 100;
            cursorY = c[1];

        } else {
            c = cellLayouts[currentPage];

            countX3 = c[0] + c[2] / 2;
            cursorY = c[1] + c[3] / 2;

        }

        String spriteName = "rollerMapGeneralSpite";

        int resId = 13102;

        BaseRes.newSprite(spriteName, resId, 0, 0);

        playNextSprite(currentPage);
        // 重置地图逻辑
        cellCache = null;

        cityHitTime = 0;

        // This is half the amount by which the background is taller than the screen. It goes
        // negative when the screen is taller than the background.
        cellFlags = (BaseRes.getResHeight(13101, 0) - screenH) / 2;

        // Centres the view horizontally on the marker. It is clamped only at 0, so a marker near
        // the start shows the map from its left edge.
        dragStartX = countX3 - screenW / 2;

        if (dragStartX < 0)

            dragStartX = 0;

        final String panelCompName = "rollerMapInfoPanel";

        ButtonDrawer.resetPanel(panelCompName);

        short[] bounds = new short[4];

        bounds[0] = bounds[1] = 0;

        bounds[2] = (short) screenW;

        bounds[3] = (short) screenH;

        ButtonDrawer.setPanelRect(panelCompName, bounds);

        ButtonDrawer.setPanelSize(panelCompName, mapWidth, screenH);
        ButtonDrawer.setPanelScroll(panelCompName, dragStartX);

        int btnW2 = BaseRes.getResWidth(12959, 0);

        int btnH2 = BaseRes.getResHeight(12959, 0);

        int backX = screenW - btnW2 - 20;
        int backY = 5;
        badgeRect = new int[]{backX, backY, btnW2, btnH2, (int) 12959};

        int resource = 13105;

        int m1W = BaseRes.getResWidth(resource, 0);

        int m1H = BaseRes.getResHeight(resource, 0);

        bannerRect = new int[]{(screenW - m1W) / 2, screenH - m1H - 18, m1W, m1H, resource};

        // Only modes 2 and 3 restart the timer, and only modes 0 and 1 build the box info panel.
        // In every other mode both are left off.
        if (CityBattleScreen.attackMode == 3 || CityBattleScreen.attackMode == 2) {

            resetTimer();

        } else {
            timerState = 0;

        }

        int rightX = 20;

        //兼容刘海
        int h = BaseExt.notchLength();
        if (h > 0)
            rightX = h + 5;

        int btnW = BaseRes.getResWidth(13106, 0);

        int btnH = BaseRes.getResHeight(13106, 0);

        int btnX = rightX;

        int btnY = 75;

        int gap = 20;

        cityInfoRect = new int[]{btnX, btnY, btnW, btnH, (int) 13107};

        // Buttons in the left column are stacked downward with a 20 px gap between them, starting
        // at y = 75.
        btnY += gap + btnH;

        hideRect = new int[]{btnX, btnY, btnW, btnH, (int) 13140};

        btnY += gap + btnH;

        extraRect = new int[]{btnX, btnY, btnW, btnH, (int) 13060};

        extraRect = null;

        int closeW = BaseRes.getResWidth(12622, 0);

        int closeH = BaseRes.getResHeight(12622, 0);

        int closeX = rightX + 100;

        closeButtonRect2 = new int[]{closeX, 75, closeW, closeH, (int) 13133};

        // The map starts unloaded, with the battle state and drum maximum reset to 0 on every
        // layout.
        loaded = false;

        if (attackMode == 0 || attackMode == 1) {

            layoutBoxInfo();

        } else {
            boxInfoStage = 0;

        }

        battleState = 0;

        drumMax = 0;
    }

    /**
     * Fields are read in a fixed order: int, UTF string, then the record. This must match the
     * order in which the file was written.
     */
    public static void loadRollerMapState(String fileName) {
        cancelTime = BaseUtil.getCurTime();

        recordCount = BaseIO.readInt(fileName);
        countMarked = BaseIO.readUTF(fileName);
        loadRecord(fileName);
    }

    /**
     * Remaining value = [5] - [3], floored at 0. A key that is not found changes nothing.
     */
    public static void refreshProgressBar(String key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            cacheArgs[index][4] = cacheArgs[index][5] - cacheArgs[index][3];
            if (cacheArgs[index][4] < 0) {
                cacheArgs[index][4] = 0;
            }
        }
    }

    /**
     * The read order here must match the writer field for field. battleStartMillis is taken from
     * the local clock at load time, not from the file.
     */
    public static void loadBattleState(String fileName) {
        battleStartTime = BaseIO.readLong(fileName);
        battleEndTime = BaseIO.readLong(fileName);

        battleLevel = BaseIO.readInt(fileName);
        battleTotalTime = BaseIO.readInt(fileName);

        battleGain = BaseIO.readShort(fileName);
        battleLoss = BaseIO.readShort(fileName);
        battleRound = BaseIO.readInt(fileName);
        battleScore = BaseIO.readInt(fileName);
        battleStartMillis = BaseUtil.getCurTime();
    }

    /**
     * Returns null when the id at (row, col) has no AwardPanel record. row and col must be inside
     * idTable.
     */
    public static long[] findIdRecord(int row, int col) {
        int index = AwardPanel.indexOfId(idTable[row][col]);
        if (index >= 0) {
            return AwardPanel.records[index];
        }
        return null;
    }

    /**
     * Returns the value stored for name under key, or -1 when either is missing. Null entries are
     * skipped, and a stored -1 cannot be told apart from "not found".
     */
    public static int handleLocalKey(String key, String name) {
        int index = findKeyIndex(key);
        if (index >= 0) {
            for (int i = 0; i < entryKeys[index].length; ++i) {
                if (entryKeys[index][i] != null && entryKeys[index][i].equals(name)) {
                    return entryValues[index][i];
                }
            }
        }

        return -1;
    }

    public static String localize(int id, String key, String[][] params) {
        // Loads the locale table on first use. It reads record 23 from the record store when that
        // record exists, and otherwise reads the bundled script file.
        if (!localizerReady || localeKeys == null) {
            BaseUtil.println("\u591a\u8bed\u8a00\u63d0\u53d6\u5668\u672a\u88ab\u521d\u59cb\u5316\uff01\uff01\uff01");
            BaseIO.openRms("king_script1.34");
            byte[] record;
            if (BaseIO.isRecordExist("king_script1.34", 23)) {
                record = BaseIO.getRecord("king_script1.34", 23);
            } else {
                StringBuilder builder = a_2.p("/script/");
                String[] en = valneRen.data.ScriptData.en;
                BaseIO.openDis(builder.append(en[21]).toString(), en[21]);
                record = BaseIO.dis2ByteArray(en[21]);
                BaseIO.closeDis("king_script1.34");
            }
            BaseIO.closeRms("king_script1.34");
            parseLocaleRecord(record);
            BaseUtil.println("load success");
        }
        // ids are 1-based, so id 3370 reads entry 3369.
        int index = id - 1;
        // 首次使用时解析 "序号\t键\t文本" 格式的行
        if (localeKeys[index] == null && !localeLines[index].equals("")) {
            String[] parts = ExtAPI.split(localeLines[index], "\t");
            // A line with fewer than three tab-separated fields returns "" and stores nothing.
            // Because the key stays null, it is parsed and logged again on every call.
            if (parts.length < 3) {
                BaseUtil.println(a_2.p("\u591a\u8bed\u8a00\u63d0\u53d6\u5668\u521d\u59cb\u5316\uff0c\u683c\u5f0f\u4e0d\u5408\u6cd5\uff1a")
                        .append(localeLines[index]).toString());
                return "";
            }
            localeKeys[index] = parts[1].trim();
            localeTexts[index] = parts[2].trim();
            // Replaces the two-character sequence backslash-n with a real newline. It loops until
            // none are left.
            while (true) {
                int pos = localeTexts[index].indexOf("\\n");
                if (pos < 0) {
                    break;
                }
                String head = localeTexts[index].substring(0, pos);
                String tail = localeTexts[index].substring(pos + 2);
                localeTexts[index] = a_2.k(head, "\n", tail);
            }
        }
        // The caller's key must match the key stored for this id exactly. A mismatched id/key pair
        // yields "", not the wrong text.
        if (!key.equals(localeKeys[index])) {
            return "";
        }
        String text = localeTexts[index];
        // Only keys starting with "re" get placeholder substitution. Every other key returns the
        // stored text unchanged and ignores params.
        if (!key.startsWith("re")) {
            return text;
        }
        // 替换 ${name} 占位符
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                // Each pair is {name, value}. Pairs that are null or shorter than two entries are
                // skipped, and every occurrence of ${name} is replaced. Example: {{"curjoinCount",
                // "3"}} turns "${curjoinCount}" into "3".
                if (params[i] != null && params[i].length >= 2) {
                    String token = a_2.o(a_2.p("${"), params[i][0], "}");
                    int tokenLength = token.length();
                    while (true) {
                        int pos = text.indexOf(token);
                        if (pos < 0) {
                            break;
                        }
                        String head = text.substring(0, pos);
                        String tail = text.substring(pos + tokenLength);
                        text = a_2.o(a_2.p(head), params[i][1], tail);
                    }
                }
            }
        }
        return text;
    }

    /**
     * Stores the requested state in panelState first, for every b. It returns 0 only when the join
     * limit is reached; every other path returns -1.
     */
    public static int handleTreasureAction(byte b) {
        panelState = b;

        int baseWidth = 60;

        if (b == (byte) 1) {

            int panelWidth = contentRect[2] - 16;
            int panelHeight = 330;

            int panelX = LayoutUtil.alignPos(contentRect[2], panelWidth, 2, contentRect[0]);
            int panelY = LayoutUtil.alignPos(contentRect[3], panelHeight, 2, contentRect[1]);

            awardPanelTitle = rareTreasureTitle;
            awardRect = null;
            awardPanelRect = new short[]{(short) panelX, (short) panelY, (short) panelWidth, (short) panelHeight};

            final String panelCompName = "rareTreasureShowAwardPanelName";
            ButtonDrawer.clearPanel(panelCompName);

            int descX = panelX + 3;
            int descY = LayoutUtil.spacing(2, panelY + 15);
            int descWidth = panelWidth - 26;
            // The description area is the panel height minus two font lines, 15 + 5 px of margin
            // and 60 px for the button row.
            int descHeight = panelHeight - (BasePaint.getFontHeight() * 2 + 15) - 5 - 60;

            awardPanelBounds2 = new short[]{(short) descX, (short) descY, (short) descWidth, (short) descHeight};

            // 计算panel高度
            int ay = awardPanelBounds2[1] + 10;
            final int startY = ay;
            final short aw = awardPanelBounds2[2];
            final int[][] tmp2 = {clipCoords, rareTreasureBounds};

            // Estimates the rows for each of the two icon lists at 60 px per icon and 60 px per
            // row. A null or empty list still counts one row. Example: 5 icons in a 300 px width
            // give 5*60/300 + 1 = 2 rows, or 120 px.
            for (int i = 0; i < 2; i++) {
                int len = tmp2[i] == null ? 0 : tmp2[i].length;
                int row = len * baseWidth / aw + 1;
                ay += row * baseWidth;
            }

            ButtonDrawer.setPanelBounds(panelCompName, awardPanelBounds2);
            ButtonDrawer.setPanelHeight(panelCompName, awardPanelBounds2[2] - 30, BasePaint.getFontHeight() * 2 + (ay - startY + baseWidth) + 10);

            int okBtnW = BaseRes.getResWidth(10541, 0);

            int okBtnH = BaseRes.getResHeight(10541, 0);

            awardButtonRect2 = new int[]{valneRen.data.LayoutMath.alignCenter(panelX, panelWidth, okBtnW, 2), panelY + 2, okBtnW, okBtnH, (int) 10541, 10540};

        } else if (b == (byte) 2) {

            CountryPage.buildIlluPage(awardDesc);
        } else if (b == (byte) 3) {

            awardPanelMessage = hint;
            int panelWidth = contentRect[2] - 60;
            int panelHeight = 330;

            int panelX = LayoutUtil.alignPos(contentRect[2], panelWidth, 2, contentRect[0]);
            int panelY = LayoutUtil.alignPos(contentRect[3], panelHeight, 2, contentRect[1]);

            nameListRect = new short[]{(short) panelX, (short) panelY, (short) panelWidth, (short) panelHeight};

            int size = nameList == null ? 0 : nameList.length;
            int listH = (BasePaint.getFontHeight() + 5) * size;

            final String panelCompName = "nameListInfoPanel";
            ButtonDrawer.clearPanel(panelCompName);
            nameListPanelBounds = new short[]{(short) panelX, (short) (panelY + 35), (short) panelWidth, (short) 270};
            ButtonDrawer.setPanelBounds(panelCompName, nameListPanelBounds);

            // The content height is kept at least 1 even when the name list is empty or null.
            ButtonDrawer.setPanelHeight(panelCompName, panelWidth, listH == 0 ? 1 : listH);

            int okBtnW = BaseRes.getResWidth(10541, 0);

            int okBtnH = BaseRes.getResHeight(10541, 0);

            nameListButtonRect = new int[]{valneRen.data.LayoutMath.alignCenter(panelX, panelWidth, okBtnW, 2), panelY + 2, okBtnW, okBtnH, (int) 10541, 10540};
        } else if (b == (byte) 4) {

            // Once joinCount reaches joinLimit, it shows the current count and stops before any
            // item check.
            if (joinCount >= joinLimit) {
                String cur = a_2.m(new StringBuilder(), joinCount, "");

                DrawHelper.showPopup(localize(3370, "re_夺宝已参与提示", new String[][]{{"curjoinCount", cur}}), 1);
                return 0;
            }

            hasShortage = false;

            int len = awardItems == null ? 0 : awardItems.length;

            // 检查消耗道具是否足够
            for (int i = 0; i < len; i++) {

                final short type = awardItems[i];

                if (treasureCounts[i] > AwardPanel.sumWeightByKey(type)) {

                    hasShortage = true;

                    break;
                }
            }

            String shortageStr;

            if (hasShortage) {

                // Builds "text name*need(owned)" for each item and separates entries with "、",
                // with no separator after the last one.
                shortageStr = localize(3371, "di_夺宝道具不足提示", null);

                for (int i = 0; i < len; i++) {

                    final short type = awardItems[i];

                    short needNum = treasureCounts[i];

                    StringBuilder builder = a_2.p(shortageStr);
                    builder.append(getItemName(type));
                    builder.append("*");
                    builder.append(needNum);
                    builder.append("(");
                    LayoutUtil.appendLabel(3374, "di_拥有", null, builder, "：");
                    shortageStr = builder.append(AwardPanel.sumWeightByKey(type)).append(")")
                            .append(i == len - 1 ? "" : "、").toString();
                }

                DrawHelper.showMessage(shortageStr);
                return -1;
            }

            shortageStr = localize(3372, "di_夺宝参与提示", null);

            for (int i = 0; i < len; i++) {

                final short type = awardItems[i];

                short needNum = treasureCounts[i];

                StringBuilder builder = a_2.p(shortageStr);
                builder.append(getItemName(type));
                builder.append("*");
                builder.append(needNum);
                builder.append("(");
                LayoutUtil.appendLabel(3374, "di_拥有", null, builder, "：");
                shortageStr = builder.append(AwardPanel.sumWeightByKey(type)).append(")")
                        .append(i == len - 1 ? "" : "、").toString();
            }

            // The dialog appends a continue prompt to the cost list. The join request itself is
            // sent only when state 6 is handled.
            DrawHelper.showDialog(a_2.p(shortageStr).append(localize(3373, "di_是否继续参与", null)).toString(), 0);

            return -1;
        } else if (b == (byte) 6) {

            // State 6 sends the request and then shows the waiting popup; state 5 shows the popup
            // first. Both clear DrawHelper.busy right after showing it.
            AwardPanel.sendChallengeAward(lastSyncTime, "join");

            DrawHelper.showWaiting(localize(2808, "di_联网数据载入中", null));

            DrawHelper.busy = false;

        } else if (b == (byte) 5) {

            DrawHelper.showWaiting(localize(2416, "di_领取奖励中", null));

            DrawHelper.busy = false;

            AwardPanel.sendChallengeAward(lastSyncTime, "gain");

        }

        return -1;
    }

    public static void loadRollerState(String fileName) {
        cooldownEnd = BaseUtil.getCurTime();

        confirmFlag = BaseIO.readInt(fileName);
        itemName3 = BaseIO.readUTF(fileName);

        loadRecord(fileName);
        // The trailing int acts as a presence flag. Only when it is > 0 do a UTF string and the
        // AwardPanel data follow; otherwise cursorC is cleared.
        if (BaseIO.readInt(fileName) > 0) {
            cursorC = BaseIO.readUTF(fileName);
            AwardPanel.loadData(fileName);
        } else {
            cursorC = null;
        }
    }

    /**
     * Box info is a 230x400 box 20 px from the right edge, centred vertically but never above y =
     * 75.
     */
    public static void layoutBoxInfo() {

        boxInfoStage = 2;
        boxInfoTime = BaseUtil.getCurTime();

        int screenW = BaseUtil.getScreenW();
        int screenH = BaseUtil.getScreenH();

        int boxW = 230;
        int boxH = 400;

        int boxX = screenW - 20 - boxW;
        int boxY = (screenH - 400) / 2;

        if (boxY < 75)
            boxY = 75;

        boxInfoRect = new int[]{boxX, boxY, boxW, boxH};

        int level = boxLevel;
        int attack = attackMode;

        int btnW2 = BaseRes.getResWidth(13059, 0);
        int btnH = BaseRes.getResHeight(13059, 0);
        int btnW3 = BaseRes.getResWidth(12944, 0);
        int btnH2 = BaseRes.getResHeight(12944, 0);
        BaseRes.getResWidth(10514, 0);
        BaseRes.getResHeight(10514, 0);

        // Both button arrays are reset here. A level with no branch below leaves them null, so the
        // box shows no action buttons.
        boxInfoButtons = null;
        boxInfoButtonRects = null;

        // boxInfoButtons[i] is the action code for boxInfoButtonRects[i]; the two arrays always
        // have the same length. Upper buttons sit at +240 and lower ones at +345.
        if (level == 4) {

            int[] btnRect = new int[]{LayoutUtil.alignPos(boxW, btnW2, 2, boxX), boxY + 240, btnW2, btnH, 13059};
            int[] btnRect2 = new int[]{LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{1, 5};

            boxInfoButtonRects = new int[][]{btnRect, btnRect2};

        } else if (level == 5) {

            int[] btnRect = new int[]{LayoutUtil.alignPos(boxW, btnW2, 2, boxX), boxY + 240, btnW2, btnH, 13059};
            int[] btnRect2 = new int[]{LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{1, 5};

            boxInfoButtonRects = new int[][]{btnRect, btnRect2};

        } else if (level == 6) {

            if (attack == 0) {

                int[] btnRect2 = new int[]{LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{6};
                boxInfoButtonRects = new int[][]{btnRect2};

            } else {

                int[] btnRect2 = new int[]{LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{11};
                boxInfoButtonRects = new int[][]{btnRect2};
            }

        } else if (level == 7) {

            if (attack == 0) {
                int[] btnRect2 = new int[]{LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{6};
                boxInfoButtonRects = new int[][]{btnRect2};

            } else {
                int[] btnRect2 = new int[]{LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{11};
                boxInfoButtonRects = new int[][]{btnRect2};
            }
        } else if (level == 3) {

            int[] rect = {LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{7};

            boxInfoButtonRects = new int[][]{rect};
        } else if (level == 2) {

            int[] rect = {LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{8};
            boxInfoButtonRects = new int[][]{rect};

        } else if (level == 1) {

            int[] rect = {LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{9};
            boxInfoButtonRects = new int[][]{rect};

        } else if (level == 8) {

            if (attack == 0) {
                int[] btnRect2 = new int[]{LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{4};
                boxInfoButtonRects = new int[][]{btnRect2};

            } else {
                int[] btnRect2 = new int[]{LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{3};
                boxInfoButtonRects = new int[][]{btnRect2};
            }

        } else if (level == 99) {

            int[] btnRect = new int[]{LayoutUtil.alignPos(boxW, btnW2, 2, boxX), boxY + 240, btnW2, btnH, 13059};
            int[] btnRect2 = new int[]{LayoutUtil.alignPos(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{1, 6};

            boxInfoButtonRects = new int[][]{btnRect, btnRect2};
        }

        // The detail panel is hidden first so that a layout without currentKey2 does not keep the
        // previous panel. It is shown again only when text exists.
        ButtonDrawer.hidePanel("boxInfo_taskDecInfoPanel");

        if (currentKey2 != null) {

            ButtonDrawer.showPanelRect("boxInfo_taskDecInfoPanel", new short[]{(short) (boxX + 20), (short) (boxY + 235), (short) (boxW - 40), (short) 100});
            ButtonDrawer.setPanelText("boxInfo_taskDecInfoPanel", boxW - 40, DrawHelper.measureTextHeight(currentKey2, boxW - 40));
        }

        int closeW = BaseRes.getResWidth(446, 0);

        int closeH = BaseRes.getResHeight(446, 0);

        int cx = LayoutUtil.alignPos(boxW, closeW, 2, boxX);
        int cy = boxY + 220;

        backRect = new int[]{cx, cy, closeW, closeH, (int) 446, 448};
        // The sprite is created at the button position and then moved 3 px up.
        BaseRes.newSprite("ggzjBattleSprite", 8743, cx + 20, cy);
        BaseRes.moveSprite("ggzjBattleSprite", cx + 20, cy - 3);
        BaseRes.playSprite("ggzjBattleSprite", 0, -1);

        // Resets the selection on every layout, so no entry starts selected.
        listSelected = -1;

    }
}
