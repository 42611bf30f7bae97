package app.ui;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;

import app.house.AwardPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TextUtil;

/**
 * 作用：技能槽列表/效果面板/按钮句柄。
 */
public class CityBattleScreen {
    public static int[] entryFlags2;
    public static short[] cachedRects;
    public static int[] effectIds2;
    public static int activeIndex = -1;
    public static byte[] dataBytes;
    public static short[] infoPanelRect;
    public static short[] commandPanelRect;
    public static int lastIndex2 = -1;
    public static int[] slotValues;
    public static int contentY;
    public static int awardCount2;
    public static short[] hotspotRect;
    public static long lastSyncTime;
    public static int pageIndex = -1;
    public static long[][] dataLongs;
    public static short[] buttonRects;
    public static int errorCode;
    public static String[][] dataNames;
    public static short[] iconIds;
    public static short[] buttonRects2;
    public static int lastIndex;
    public static long cooldownEnd;
    public static int mode2;
    public static int capacity;
    public static int counter;
    public static int columnCount;
    public static String[] labels;
    public static short[] bonusFlags;
    public static int registeredCount;
    public static byte[] costs;
    public static String[] slotNames2;
    public static short[] commandRects;
    public static short[] commandStars;
    public static short[] iconIds2;
    public static short[] altCodes;
    public static byte[] stateBytes;
    public static short[] arrowRects;
    public static byte[] flagBytes;
    public static boolean[] commandOverlayFlags;
    public static boolean[] commandWarnFlags;
    public static String emptyText = "";
    public static int pageCount;
    public static int battleCount;
    public static String[] effectTexts;
    public static int[] lens;
    public static int bannerMode;
    public static short[] bottomRect;
    public static int frameCount;
    public static short[] bufferBytes;
    public static boolean dirty;
    public static String currentText2;
    public static int scrollOffset;
    public static int focusIndex = -1;
    public static String[] titleTexts;
    public static long lastTick2;
    public static short[] rowRects2;
    public static long lastUpdateTime;
    public static String[][] detailTexts;
    public static String[] hintTexts;
    public static short[] iconRects;
    public static int rowCount;
    public static short[] slotIds;
    public static String noticeText;
    public static int scrollY;
    public static byte[] layoutModes;
    public static String[] menuTexts;
    public static int[] rowOffsets;
    public static String effectTitle;
    public static String[][] optionTexts;
    public static short[] skillSlots;
    public static String statusText;
    public static int screenState;
    public static byte[] selectedIndices;
    public static short[][] listRects;
    public static short[][] itemXs;
    public static short[] ownedSkillIds;
    public static short[][] itemYs;
    public static byte[] skillRanks;
    public static long currentTime;
    public static int tickCount;
    public static byte[] enabledFlags2;
    public static String defaultLabel = "";
    public static short[] effectIds;
    public static int[] columnOffsets;
    public static byte[] skillLevels;
    public static short[] pendingIds = new short[10];
    public static long[] pendingTimes = new long[10];
    public static byte[][] pendingData = new byte[10][];

    /**
     * 按选中、启用、可用、消耗、等级排序已有技能，并重建技能配置界面的列表与布局。
     * @param key 当前部队的键，大于 0 时显示其名称与颜色。
     * @param selectedId 选中的技能，大于 0 时排在最前并在列表头插入空槽。
     */
    public static void rebuildSkillList(long key, short selectedId) {
        // Only skills with enabledFlags2 above 0 enter the list. enabledFlags2 must be at least as
        // long as ownedSkillIds.
        int count = ownedSkillIds == null ? 0 : ownedSkillIds.length;
        short[] ids = new short[0];
        for (int i = 0; i < count; i++) {
            if (enabledFlags2[i] > 0) {
                ids = DrawHelper.mergeShorts(ids, new short[]{ownedSkillIds[i]});
            }
        }
        int length = ids.length;
        int[] enabledVals = new int[length];
        int[] levelVals = new int[length];
        int[] costVals = new int[length];
        int[] availVals = new int[length];
        int[] focusVals = new int[length];
        // Defaults matter here. An id not found by indexOfShort keeps enabled -1, availability 0
        // and level 0, so it sinks below every found id. An id not found by indexOfCode keeps cost
        // 0.
        for (int i = 0; i < length; i++) {
            short id = ids[i];
            enabledVals[i] = -1;
            focusVals[i] = 0;
            int codeIdx = indexOfCode(id);
            if (codeIdx >= 0) {
                costVals[i] = costs[codeIdx];
            }
            int idIdx = indexOfShort(id);
            if (idIdx >= 0) {
                enabledVals[i] = enabledFlags2[idIdx];
                levelVals[i] = skillLevels[idIdx];
                long timeVal = getLongByKey(id);
                boolean blocked = isBlocked(id);
                availVals[i] = 1;
                if (id == selectedId && selectedId > 0) {
                    focusVals[i] = 1;
                }
                // A positive time value or a block makes the skill unavailable, which sorts it
                // after available ones with the same focus and enabled flag.
                if (timeVal > 0 || blocked) {
                    availVals[i] = 0;
                }
            }
        }
        // Bubble sort, descending, with five keys in turn: focus first, then enabled flag,
        // availability, cost, level. Only strict "less than" swaps, so items that tie on all five
        // keys keep their gathered order. Every swap must move all six parallel arrays together,
        // or an id separates from its sort keys.
        for (int pass = 0; pass < length - 1; pass++) {
            for (int i = 0; i < (length - 1) - pass; i++) {
                if (focusVals[i] < focusVals[i + 1]) {
                    int tmp = levelVals[i];
                    levelVals[i] = levelVals[i + 1];
                    levelVals[i + 1] = tmp;
                    tmp = enabledVals[i];
                    enabledVals[i] = enabledVals[i + 1];
                    enabledVals[i + 1] = tmp;
                    tmp = availVals[i];
                    availVals[i] = availVals[i + 1];
                    availVals[i + 1] = tmp;
                    tmp = costVals[i];
                    costVals[i] = costVals[i + 1];
                    costVals[i + 1] = tmp;
                    short temp = ids[i];
                    ids[i] = ids[i + 1];
                    ids[i + 1] = temp;
                    tmp = focusVals[i];
                    focusVals[i] = focusVals[i + 1];
                    focusVals[i + 1] = tmp;
                } else if (focusVals[i] == focusVals[i + 1]) {
                    if (enabledVals[i] < enabledVals[i + 1]) {
                        int tmp = levelVals[i];
                        levelVals[i] = levelVals[i + 1];
                        levelVals[i + 1] = tmp;
                        tmp = enabledVals[i];
                        enabledVals[i] = enabledVals[i + 1];
                        enabledVals[i + 1] = tmp;
                        tmp = availVals[i];
                        availVals[i] = availVals[i + 1];
                        availVals[i + 1] = tmp;
                        tmp = costVals[i];
                        costVals[i] = costVals[i + 1];
                        costVals[i + 1] = tmp;
                        short temp = ids[i];
                        ids[i] = ids[i + 1];
                        ids[i + 1] = temp;
                        tmp = focusVals[i];
                        focusVals[i] = focusVals[i + 1];
                        focusVals[i + 1] = tmp;
                    } else if (enabledVals[i] == enabledVals[i + 1]) {
                        if (availVals[i] < availVals[i + 1]) {
                            int tmp = levelVals[i];
                            levelVals[i] = levelVals[i + 1];
                            levelVals[i + 1] = tmp;
                            tmp = enabledVals[i];
                            enabledVals[i] = enabledVals[i + 1];
                            enabledVals[i + 1] = tmp;
                            tmp = availVals[i];
                            availVals[i] = availVals[i + 1];
                            availVals[i + 1] = tmp;
                            tmp = costVals[i];
                            costVals[i] = costVals[i + 1];
                            costVals[i + 1] = tmp;
                            short temp = ids[i];
                            ids[i] = ids[i + 1];
                            ids[i + 1] = temp;
                            tmp = focusVals[i];
                            focusVals[i] = focusVals[i + 1];
                            focusVals[i + 1] = tmp;
                        } else if (availVals[i] == availVals[i + 1]) {
                            if (costVals[i] < costVals[i + 1]) {
                                int tmp = levelVals[i];
                                levelVals[i] = levelVals[i + 1];
                                levelVals[i + 1] = tmp;
                                tmp = enabledVals[i];
                                enabledVals[i] = enabledVals[i + 1];
                                enabledVals[i + 1] = tmp;
                                tmp = availVals[i];
                                availVals[i] = availVals[i + 1];
                                availVals[i + 1] = tmp;
                                tmp = costVals[i];
                                costVals[i] = costVals[i + 1];
                                costVals[i + 1] = tmp;
                                short temp = ids[i];
                                ids[i] = ids[i + 1];
                                ids[i + 1] = temp;
                                tmp = focusVals[i];
                                focusVals[i] = focusVals[i + 1];
                                focusVals[i + 1] = tmp;
                            } else if (costVals[i] == costVals[i + 1]) {
                                if (levelVals[i] < levelVals[i + 1]) {
                                    int tmp = enabledVals[i];
                                    enabledVals[i] = enabledVals[i + 1];
                                    enabledVals[i + 1] = tmp;
                                    tmp = levelVals[i];
                                    levelVals[i] = levelVals[i + 1];
                                    levelVals[i + 1] = tmp;
                                    tmp = availVals[i];
                                    availVals[i] = availVals[i + 1];
                                    availVals[i + 1] = tmp;
                                    tmp = costVals[i];
                                    costVals[i] = costVals[i + 1];
                                    costVals[i + 1] = tmp;
                                    short temp = ids[i];
                                    ids[i] = ids[i + 1];
                                    ids[i + 1] = temp;
                                    tmp = focusVals[i];
                                    focusVals[i] = focusVals[i + 1];
                                    focusVals[i + 1] = tmp;
                                }
                            }
                        }
                    }
                }
            }
        }
        // With a selection, a -1 entry is put at index 0, ahead of the sorted ids. It goes through
        // the same lookups below, and any field they do not fill keeps its default.
        if (selectedId > 0) {
            ids = DrawHelper.mergeShorts(new short[]{-1}, ids);
        }
        int size;
        if (ids == null) {
            size = 0;
        } else {
            size = ids.length;
        }
        bonusFlags = new short[size];
        slotNames2 = new String[size];
        commandRects = new short[size];
        commandStars = new short[size];
        altCodes = new short[size];
        arrowRects = new short[size];
        commandOverlayFlags = new boolean[size];
        commandWarnFlags = new boolean[size];
        effectTexts = new String[size];
        lens = new int[size];
        int[] colors = {0xd3c9c9, 0xc2c900, 0xca1919, 0xa326a8, 0xff6600};
        for (int i = 0; i < size; i++) {
            bonusFlags[i] = ids[i];
            effectTexts[i] = "";
            short id = ids[i];
            int idx = indexOfCode(id);
            if (idx >= 0) {
                slotNames2[i] = labels[idx];
                commandRects[i] = iconIds2[idx];
                commandStars[i] = costs[idx];
                commandOverlayFlags[i] = false;
                commandWarnFlags[i] = false;
                int typeIdx = indexOfShort(id);
                if (typeIdx >= 0) {
                    altCodes[i] = skillRanks[typeIdx];
                    arrowRects[i] = skillLevels[typeIdx];
                    short lvl = arrowRects[i];
                    // A stored level of 0 is looked up as level 1. arrowRects keeps the 0.
                    if (lvl == 0) lvl = 1;
                    effectTexts[i] = lookupText(id, lvl);
                    lens[i] = lookupIndex(idx, lvl);
                    commandOverlayFlags[i] = isBlocked(id);
                    long timeVal = getLongByKey(id);
                    // The warn flag is set when the unit's house type is 6. A positive house type
                    // is also treated as 6 when BattleData holds this time key with state 1.
                    if (timeVal > 0) {
                        int timeIdx = AwardPanel.findBitIndex(0, timeVal);
                        if (timeIdx >= 0) {
                            int rank = AwardPanel.getHouseType(0, timeIdx);
                            if (rank > 0) {
                                int dataIdx = BattleData.indexOfKey(timeVal);
                                if (dataIdx >= 0 && BattleData.getState(dataIdx) == 1) {
                                    rank = 6;
                                }
                            }
                            commandWarnFlags[i] = (rank == 6);
                        }
                    }
                }
                // Only entries found by indexOfCode get this fallback icon when their icon id is
                // negative.
                if (commandRects[i] < 0) commandRects[i] = 12634;
            }
        }
        boolean hasSlot = false;
        if (key > 0) {
            int slot = AwardPanel.findBitIndex(0, key);
            if (slot >= 0) {
                battleCount = AwardPanel.getHouseType(0, slot);
                emptyText = AwardPanel.getStringAt(0, slot);
                String typeName = AwardPanel.getTypeName(AwardPanel.getLevelByKey(AwardPanel.getTimeAt(0, slot)));
                if (typeName == null) typeName = localize(30, "di_未配兵", null);
                emptyText += ("<" + typeName + ">");
                int lvl = AwardPanel.getPlantLevel(0, slot);
                // lvl indexes a five-entry table, so the plant level must be 0 to 4. pageCount
                // receives the color, not a count.
                pageCount = colors[lvl];
                hasSlot = true;
            }
        }
        // Runs when key is 0 or less, or when no slot holds it, so no header text or color from an
        // earlier call remains.
        if (!hasSlot) {
            battleCount = 0;
            emptyText = "";
            pageCount = 0;
        }
        int btnW = DrawHelper.scaleX(40);
        int btnH = DrawHelper.scaleY(40);
        buttonRects = new short[]{
                (short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaleX(17)),
                (short) GameDialogUi.bottomY,
                (short) btnW, (short) btnH, 40
        };
        iconIds = new short[]{
                (short) (GameDialogUi.panelRect[0] + 10),
                (short) GameDialogUi.bottomY, (short) btnW, (short) btnH, 40
        };
        lastIndex = -1;
        short[] panel = GameDialogUi.panelRect;
        // Each rectangle is placed below the one before it, so this order is needed. hotspotRect
        // is 40 high at panelRect[4] + 5. The command panel follows, with height panelRect[5] -
        // 140. The info panel sits 5 below that and is 90 high. buttonRects2 is at the info
        // panel's top right.
        hotspotRect = new short[]{
                (short) (panel[0] + 3),
                (short) (panel[4] + 5),
                (short) (panel[2] - 6), 40
        };
        panel = hotspotRect;
        commandPanelRect = new short[]{
                (short) (panel[0] + 5),
                (short) (panel[1] + panel[3]),
                (short) (panel[2] - 10),
                (short) (GameDialogUi.panelRect[5] - 100 - 40)
        };
        panel = commandPanelRect;
        infoPanelRect = new short[]{
                panel[0], (short) (panel[1] + panel[3] + 5), panel[2], 90
        };
        buttonRects2 = new short[]{
                (short) (infoPanelRect[0] + infoPanelRect[2] - 40), (short) (infoPanelRect[1] + 3),
                30, (short) BasePaint.getFontHeight()
        };
        int bonusCount = bonusFlags == null ? 0 : bonusFlags.length;
        resetCommandGroup("SKILLConfig_COMMMAND", true);
        ButtonDrawer.remove("SKILLConfig_INFOPANEL");
        int commandW = 56;
        int commandH = 56;
        columnCount = 4;
        // Rows are a ceiling division by 4, so 8 skills give 2 rows and 9 give 3.
        counter = (bonusCount / 4) + ((bonusCount % 4 == 0) ? 0 : 1);
        for (int i = 0; i < bonusCount; i++) {
            ButtonDrawer.createButton("SKILLConfig_command" + i, commandW, commandH);
        }
        int rows = counter;
        // For example, a font height of 20 and 3 rows give (20 + 56 + 20) * 3 + 5 = 293.
        int cmdHeight = (BasePaint.getFontHeight() + commandH + 20) * rows + 5;
        ButtonDrawer.setRect("SKILLConfig_INFOPANEL", commandPanelRect);
        ButtonDrawer.setContentSize("SKILLConfig_INFOPANEL", commandPanelRect[2], cmdHeight);
        // Entries are placed only when addCommand returns 0.
        if (addCommand("SKILLConfig_COMMMAND") == 0) {
            int startX2 = commandPanelRect[0] + 35;
            int spacingX2 = commandW + 38;
            int startY2 = commandPanelRect[1];
            int spacingY2 = commandH + 30;
            int row = 0, col = 0;
            // Grid position from the index: with 4 columns, i = 5 sits at row 1, column 1, which
            // is x = startX2 + 94 and y = startY2 + 86.
            for (int i = 0; i < bonusCount; i++) {
                if (i > 0 && i % columnCount == 0) {
                    row = i / columnCount;
                    col = 0;
                }
                addEntryWithValues("SKILLConfig_COMMMAND",
                        android.support.v13.app.a_2.e("SKILLConfig_command", i),
                        startX2 + spacingX2 * col,
                        startY2 + spacingY2 * row);
                col++;
            }
        }
        // capacity is the row whose effect text the panel shows. Because the selected skill sorts
        // first and the -1 entry goes before it, a found selection normally lands at index 1.
        // capacity stays 0 when nothing matches or selectedId is 0 or less.
        capacity = 0;
        if (selectedId > 0) {
            int total = bonusFlags == null ? 0 : bonusFlags.length;
            for (int i = 0; i < total; i++) {
                if (bonusFlags[i] == selectedId) {
                    capacity = i;
                    break;
                }
            }
        }
        // Must run last, because it reads infoPanelRect, effectTexts and capacity, all set above.
        layoutEffectPanel();
    }

    /**
     * 处理选项列表的按键与触屏输入，更新当前选中项。
     * @param name 列表名称。
     * @param inputFlags 位 1 允许按键切换，位 2 允许触屏选择。
     * @return 由选中项与输入结果组成的文本；列表不存在时为空串。
     */
    public static String handleSlotInput(String name, int inputFlags) {
        // The padding widens both the touch area and the focus rectangle. On platform form 3 both
        // paddings are 0.
        int destPadY = 4;
        int destPadX = 8;
        if (BaseExt.getCurPatForm() == 3 ||
                BaseExt.getCurPatForm() == 3) {
            destPadX = 0;
            destPadY = 0;
        }
        long curTime = PageMain.getCurTime();
        BaseInput.getPointX();
        int actType = inputFlags;
        int idx = CityBattleScreen.findKeyIndex(name);
        // An unknown name or a missing option list returns "" before any input is read.
        if (idx < 0 || optionTexts[idx] == null) {
            return "";
        }
        int len = CityBattleScreen.getItemCount(name);
        int index = selectedIndices[idx];
        // A nonzero result from pollResult skips all key and touch handling and is passed through
        // as the outcome.
        int outcome = DrawHelper.pollResult();
        if (outcome == 0) {
            // This key gives outcome 2, and outcome 2 clears input state again after the branches.
            if ((actType & 1) == 1 && BaseInput.isSingleKeyPressed(0x00010000)) {
                BaseInput.clearState();
                outcome = 2;
            } else if ((actType & 1) == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                // Held keys repeat at most once per 150 ms. The timestamp is shared by all lists.
                // Moving past either end wraps around.
                if (curTime - currentTime > 150) {
                    currentTime = curTime;
                    index--;
                    if (index < 0) {
                        index = len - 1;
                    }
                    if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
                        BaseInput.clearState();
                    }
                }
            } else if ((actType & 1) == 1 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                if (curTime - currentTime > 150) {
                    currentTime = curTime;
                    index++;
                    if (index >= len) {
                        index = 0;
                    }
                    if (BaseInput.isSingleKeyPressed(2)) {
                        BaseInput.clearState();
                    }
                }
            } else if ((actType & 2) == 2) {
                // Mode 0 stacks the items vertically and splits the leftover height evenly into
                // len + 1 gaps. For example, with a height of 200 and three items 40 high, gap =
                // 80 / 4 = 20, and the items start at +20, +80 and +140.
                if (layoutModes[idx] == 0) {
                    // 纵向排列：各项居中，按剩余高度均分间距
                    int totalH = 0;
                    for (int k = 0; k < len; k++) {
                        totalH += ButtonDrawer.getHeight(optionTexts[idx][k]);
                    }
                    int gapY = (listRects[idx][3] - totalH) / (len + 1);
                    if (gapY < 0) {
                        gapY = 0;
                    }
                    int ry = listRects[idx][1] + gapY;
                    int rh = listRects[idx][2];
                    int rw = listRects[idx][0];
                    for (int k = 0; k < len; k++) {
                        int th = ButtonDrawer.getHeight(optionTexts[idx][k]);
                        int rx2 = rw + (rh - ButtonDrawer.getWidth(optionTexts[idx][k])) / 2;
                        if (BaseInput.isPointerAction(1, rx2, ry, rh, th)) {
                            index = k;
                            outcome = 1;
                            DrawHelper.setFocusRect(rw - destPadX, ry - destPadY, rh + 2 * destPadX, th + 2 * destPadY);
                            break;
                        }
                        ry += gapY + th;
                    }
                } else {
                    // Other modes use the stored item positions. The hit box is each item's size
                    // plus padding on every side.
                    for (int k = 0; k < len; k++) {
                        if (BaseInput.isPointerAction(1,
                                itemXs[idx][k] - destPadX,
                                itemYs[idx][k] - destPadY,
                                ButtonDrawer.getWidth(optionTexts[idx][k]) + 2 * destPadX,
                                ButtonDrawer.getHeight(optionTexts[idx][k]) + 2 * destPadY)) {
                            index = k;
                            outcome = 1;
                            DrawHelper.setFocusRect(itemXs[idx][k] - destPadX, itemYs[idx][k] - destPadY,
                                    ButtonDrawer.getWidth(optionTexts[idx][k]) + 2 * destPadX,
                                    ButtonDrawer.getHeight(optionTexts[idx][k]) + 2 * destPadY);
                            // defaultLabel is updated only by a touch in this layout.
                            CityBattleScreen.defaultLabel = optionTexts[idx][k];
                            break;
                        }
                    }
                }
            }
        }
        if (outcome == 2) {
            BaseInput.clearState();
        }
        // The index is stored as a byte, so it survives only while it is 127 or less.
        selectedIndices[idx] = (byte) index;
        return TextUtil.compose(new StringBuilder(), optionTexts[idx][index], outcome);
    }

    /**
     * 登记一条待处理数据，队列已满时返回 false。
     * @param id 数据编号。
     * @param bytes 数据内容。
     * @return 是否登记成功。
     */
    public static boolean registerPending(short id, byte[] bytes) {
        // Capacity is fixed at the 10 preallocated slots. The same id can be registered more than
        // once, and each entry's time starts at 0.
        if (registeredCount < pendingIds.length) {
            pendingIds[registeredCount] = id;
            pendingData[registeredCount] = bytes;
            pendingTimes[registeredCount] = 0;
            registeredCount++;
            return true;
        }
        return false;
    }

    /**
     * 按编号取名称，找不到时返回空串。
     * @param idx 编号。
     * @return 名称。
     */
    public static String getSkillName(int idx) {
        int typeIdx = AwardPanel.indexOfStep(idx);
        if (typeIdx >= 0) {
            return AwardPanel.stringListG[typeIdx];
        }
        return "";
    }

    /**
     * 在指定分组中按名称查找对应数值，找不到时返回 -1。
     * @param idx 分组下标。
     * @param skillName 名称。
     * @return 对应数值。
     */
    public static long findSkillCost(int idx, String skillName) {
        // dataNames[idx] must be at least as long as dataLongs[idx], and its entries must not be
        // null. The first match wins. A null name or an out-of-range group gives -1.
        int count = dataLongs == null ? 0 : dataLongs.length;
        if (idx >= 0 && idx < count) {
            int count2 = dataLongs[idx] == null ? 0 : dataLongs[idx].length;
            for (int i = 0; i < count2; i++) {
                if (dataNames[idx][i].equals(skillName)) {
                    return dataLongs[idx][i];
                }
            }
        }
        return -1;
    }

    /**
     * 取指定下标的消耗值。
     * @param idx 下标。
     * @return 消耗值。
     */
    public static byte getSlotLevel(int idx) {
        // No bounds check: idx must be a valid index into costs.
        return costs[idx];
    }

    /**
     * 重建效果说明面板，并按当前选中技能的说明文本设置内容高度。
     */
    public static void layoutEffectPanel() {
        ButtonDrawer.remove("SKILLConfig_EFFECTINFOPANEL");
        int headerH = BasePaint.getFontHeight() + 5;
        // The inner area is inset 15 on the left and in width, and sits below a header one font
        // line plus 5 high. For example, with a font height of 20, 90 - 25 - 8 leaves 57.
        short[] innerRect = {
                (short) (infoPanelRect[0] + 15),
                (short) (infoPanelRect[1] + headerH),
                (short) (infoPanelRect[2] - 15),
                (short) (infoPanelRect[3] - headerH - 8)
        };
        ButtonDrawer.setRect("SKILLConfig_EFFECTINFOPANEL", innerRect);
        int w = innerRect[2];
        // lens and effectTexts are allocated with the same size, so this bound also holds for
        // effectTexts. An out-of-range capacity shows no text.
        String text = (capacity >= 0 && capacity < lens.length) ? effectTexts[capacity] : "";
        // The content height is the text wrapped to the inner width, so the panel scrolls only
        // when the description is longer than 57 in the example above.
        int height = DrawHelper.getTextHeight(text, w);
        ButtonDrawer.setContentSize("SKILLConfig_EFFECTINFOPANEL", w, height);
    }

}
