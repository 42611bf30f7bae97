package app.ui;

import layout.Align;
import panel.ScrollPanels;
import role.RolePage;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.Config;
import valneRen.data.DataUtil;
import valneRen.data.EventTimes;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.ResLayout;
import valneRen.gameHD.MainHud;
import valneRen.gameHD.Toast;

public class CityBattleScreen {
    public static int[][] valueGrid;
    public static int panelX;
    public static String[] flagTexts;
    public static short[] shortIds;
    public static int[][] rangeGrid;
    public static int panelY;
    public static String[] enabledFlagTexts;
    public static int panelWidth;
    public static String[] enabledFlagTitles;
    public static int panelHeight;
    public static short[] shortTable;
    public static int currentIndex = -1;
    public static byte panelMode;
    public static long requestTime;
    public static byte[] groupKeys;
    public static String[] cachedTexts;
    public static byte[] byteFlags;
    public static long responseTime;
    public static short[][] groupValues;
    public static int selectedSlot = -1;
    public static int viewMode;
    public static long[] memberIds;
    public static String[] textKeys;
    public static int[] buttonBarRect;
    public static int[] iconRect;
    public static int[] infoRect;
    public static int totalCount;
    public static long[] memberOwners;
    public static int[][] slotRects;
    public static int listOffset;
    public static int[][][] slotArrowRects;
    public static int listSize;
    public static int[] confirmButtonRect;
    public static int[] secondButtonRect;
    public static int pageIndex;
    public static long selectedId;
    public static byte[] typeValues;
    public static int[][] lockedSlotRects;
    public static short[] shortCodes;
    public static short[] entryValues;
    public static int[][] openSlotRects;
    public static String[] labelTexts;
    public static int scrollIndex;
    public static boolean[] slotOpen;
    public static int scrollOffset;
    public static int[] countValues;
    public static long[][] expireTimes;
    public static long[] linkedIds;
    public static byte statusByte;
    public static String titleText;
    public static short[] linkedTypes;
    public static byte[][] dropItems;
    public static byte[] linkedFlags;
    public static int[][] dropCounts;
    public static int focusIndex;
    public static byte[][] extraDropItems;
    public static int[][] extraDropCounts;
    public static short[][] lineStarts;
    public static String currentName;
    public static int tickCount;
    public static int lastSelected = -1;
    public static String[] optionTexts;
    public static long lastUpdateTime;
    public static short[] slotIds;
    public static int pageState;
    public static byte[] entryKinds;
    public static int pageParam;
    public static short headerShort;
    public static short[][] lineOffsets;
    public static short headerShortB;
    public static int slotCount = 8;
    public static short[][][] rowTables;
    public static byte[] primaryMarks;
    public static short[] headerShortsA;
    public static byte[] secondaryMarks;
    public static short[] headerShortsB;
    public static int[] headerIntsA;
    public static String[] headerNames;
    public static int[] headerIntsB;
    public static String[][] textLists;
    public static boolean dirty;
    public static int[] headerIntsC;
    public static byte[] stateBytes;
    public static int[] stepValues;
    public static long[] effectValues;
    public static short[] pairKeys;
    public static short[] effectLevels;
    public static int[] pairValues;
    public static short[][] shortGrid;
    public static int offsetX;
    public static int offsetY;
    public static int viewWidth;
    public static int viewHeight;
    public static String[][] textGrid;
    public static boolean visible;
    public static short[] effectTypes;
    public static short[][] pairGrid;
    public static long startTime;
    public static int rowIndex;
    public static int columnIndex;
    public static long endTime;
    public static int itemIndex;
    public static byte[] effectKinds;
    public static long serverTime;
    public static int originX;
    public static int originY;
    public static int[] columnXs;
    public static int rowCount;
    public static short[] iconIds;
    public static int maxCount;
    public static String[] effectTexts;
    public static String inputText = "";
    public static int baseY;
    public static short[] nameIds;
    public static int[] rowYs;
    public static long[] effectEndTimes;
    public static int[] limitValues;
    public static boolean[] flagEnabled;
    public static final short[] iconResIds = {13047, 13048, 13049, 13050, 13051};

    /**
     * The data holds two records with the same layout. The second and fifth shorts of each record
     * are read only to skip them. headerIntsB holds the first record's two trailing ints and
     * headerIntsC the second's.
     */
    public static void readHeader(String data) {
        headerShort = BaseIO.readShort(data);
        BaseIO.readShort(data);
        short firstShortA = BaseIO.readShort(data);
        short firstShortB = BaseIO.readShort(data);
        BaseIO.readShort(data);
        int firstInt = BaseIO.readInt(data);
        String firstName = BaseIO.readUTF(data);
        int firstValueA = BaseIO.readInt(data);
        int firstValueB = BaseIO.readInt(data);
        headerShortB = BaseIO.readShort(data);
        BaseIO.readShort(data);
        short secondShortA = BaseIO.readShort(data);
        short secondShortB = BaseIO.readShort(data);
        BaseIO.readShort(data);
        int secondInt = BaseIO.readInt(data);
        String secondName = BaseIO.readUTF(data);
        int secondValueA = BaseIO.readInt(data);
        int secondValueB = BaseIO.readInt(data);
        headerShortsA = new short[]{firstShortA, secondShortA};
        headerShortsB = new short[]{firstShortB, secondShortB};
        headerIntsA = new int[]{firstInt, secondInt};
        headerNames = new String[]{firstName, secondName};
        headerIntsB = new int[]{firstValueA, firstValueB};
        headerIntsC = new int[]{secondValueA, secondValueB};
    }

    public static void readEntryValues(String data) {
        byte count = BaseIO.readByte(data);
        // Unknown ids are still read, which keeps the stream aligned; their values are discarded.
        for (int i = 0; i < count; i++) {
            long id = BaseIO.readLong(data);
            short value = BaseIO.readShort(data);
            int index = indexOfId(id);
            if (index >= 0) {
                entryValues[index] = value;
            }
        }
    }

    /**
     * Two passes: the first sizes the array, the second fills it in member order. Ids below 0 are
     * skipped. If nothing matches, an empty array is returned rather than null.
     */
    public static long[] uniqueLongsForKey(long owner) {
        int count = 0;
        for (int i = 0; i < memberIds.length; i++) {
            if (memberIds[i] >= 0L && memberOwners[i] == owner) {
                count++;
            }
        }
        long[] result = new long[count];
        int next = 0;
        for (int i = 0; i < memberIds.length; i++) {
            if (memberIds[i] >= 0L && memberOwners[i] == owner) {
                result[next] = memberIds[i];
                next++;
            }
        }
        return result;
    }

    /**
     * Returns -1 for an unknown name. getCountValue and getEntryKind follow the same rule.
     */
    public static int getTypeValue(String name) {
        int index = indexOfTypeName(name);
        if (index >= 0) {
            return typeValues[index];
        }
        return -1;
    }

    public static void openPage(int param) {
        RolePage.setTab(1);
        pageState = 2;
        pageParam = param;
    }

    /**
     * Field order must match the stream. The leading byte is skipped, and RolePage.readRoleInfo
     * consumes its own fields before the two event times are read.
     */
    public static void readInfo(String data) {
        BaseIO.readByte(data);
        String message = BaseIO.readUTF(data);
        RolePage.readRoleInfo(data);
        EventTimes.startTime = BaseIO.readLong(data);
        EventTimes.endTime = BaseIO.readLong(data);
        readEffects(data);
        int mode = viewMode;
        // The message is shown, and the HUD refreshed, only in view modes 2 and 3. In other modes
        // the message is read and dropped.
        if (mode == 2 || mode == 3) {
            Toast.show(message, 1);
            MainHud.refresh();
        }
    }

    public static void layoutLines(String name) {
        int index = indexOfEntry(name);
        if (index < 0) {
            return;
        }
        // already laid out
        if (lineOffsets[index][0] != 0) {
            return;
        }
        int count = lineCount(name);
        // Lines start 14 below the entry's start, and each later line is height + 2 lower. For
        // example, a start of 100 and a height of 20 give 114, 136, 158.
        int offset = lineStarts[index][0] + 12 + 2;
        int height = lineHeight(index);
        for (int i = 0; i < count; i++) {
            lineOffsets[index][i] = (short) offset;
            offset += height + 2;
        }
    }

    public static void readShortIds(String data) {
        int count = BaseIO.readInt(data);
        shortIds = new short[count];
        for (int i = 0; i < count; i++) {
            shortIds[i] = BaseIO.readShort(data);
        }
    }

    public static void readEffects(String data) {
        long now = PageMain.getCurTime();
        byte count = BaseIO.readByte(data);
        effectValues = new long[count];
        effectLevels = new short[count];
        effectTypes = new short[count];
        effectTexts = new String[count];
        effectEndTimes = new long[count];
        effectKinds = new byte[count];
        for (int i = 0; i < count; i++) {
            effectLevels[i] = BaseIO.readShort(data);
            effectTypes[i] = BaseIO.readShort(data);
            effectKinds[i] = BaseIO.readByte(data);
            effectTexts[i] = BaseIO.readUTF(data);
            effectValues[i] = BaseIO.readLong(data);
            // No end time is read when the value is -1, so that entry's end time stays 0. Other
            // end times arrive as offsets and are stored against the local clock read at the start
            // of this method.
            if (effectValues[i] != -1L) {
                effectEndTimes[i] = BaseIO.readLong(data) + now;
            }
        }
        // types listed here come first, in this order; the others follow in read order
        short[] order = {21, 65, 67, 64, 66, 102, 90, 93, 92, 110, 108, 109, 107};
        long[] sortedValues = new long[count];
        short[] sortedLevels = new short[count];
        short[] sortedTypes = new short[count];
        byte[] sortedKinds = new byte[count];
        String[] sortedTexts = new String[count];
        long[] sortedEndTimes = new long[count];
        boolean[] placed = new boolean[count];
        int next = 0;
        for (int i = 0; i < 13; i++) {
            int found = BaseMath.isContains(order[i], effectTypes);
            if (found >= 0) {
                placed[found] = true;
                sortedValues[next] = effectValues[found];
                sortedLevels[next] = effectLevels[found];
                sortedTypes[next] = effectTypes[found];
                sortedKinds[next] = effectKinds[found];
                sortedTexts[next] = effectTexts[found];
                sortedEndTimes[next] = effectEndTimes[found];
                next++;
            }
        }
        for (int i = 0; i < count; i++) {
            if (!placed[i]) {
                sortedValues[next] = effectValues[i];
                sortedLevels[next] = effectLevels[i];
                sortedTypes[next] = effectTypes[i];
                sortedKinds[next] = effectKinds[i];
                sortedTexts[next] = effectTexts[i];
                sortedEndTimes[next] = effectEndTimes[i];
                next++;
            }
        }
        effectValues = sortedValues;
        effectLevels = sortedLevels;
        effectTypes = sortedTypes;
        effectKinds = sortedKinds;
        effectTexts = sortedTexts;
        effectEndTimes = sortedEndTimes;
        byte flagCount = BaseIO.readByte(data);
        flagEnabled = new boolean[flagCount];
        flagTexts = new String[flagCount];
        String[] titles = {getText(245, "di_\u65b0\u624b\u4fdd\u62a4", null),
                getText(1816, "di_\u6807\u9898\u738b\u8005\u4e4b\u5e08", null),
                getText(1807, "di_\u6807\u9898\u5e08\u5f92\u52a0\u6210", null)};
        // Titles are matched by the flag's position in the stream, not by its enabled position.
        // Only the first three flags can get a title; later enabled flags get "".
        for (int i = 0; i < flagCount; i++) {
            flagEnabled[i] = BaseIO.readBoolean(data);
            flagTexts[i] = BaseIO.readUTF(data);
        }
        int enabledCount = 0;
        for (int i = 0; i < flagEnabled.length; i++) {
            if (flagEnabled[i]) {
                enabledCount++;
            }
        }
        // enabledFlagTexts and enabledFlagTitles are parallel arrays holding only the enabled
        // flags, in stream order.
        enabledFlagTexts = new String[enabledCount];
        enabledFlagTitles = new String[enabledCount];
        int enabledNext = 0;
        for (int i = 0; i < flagEnabled.length; i++) {
            if (flagEnabled[i]) {
                enabledFlagTexts[enabledNext] = flagTexts[i];
                enabledFlagTitles[enabledNext] = i < titles.length ? titles[i] : "";
                enabledNext++;
            }
        }
    }

    public static long getRemainingSeconds(int row, int column) {
        // Integer division truncates, so 2500 ms left gives 2. Values after expiry clamp to 0.
        long remaining = (expireTimes[row][column] - PageMain.getCurTime()) / 1000L;
        return remaining < 0L ? 0L : remaining;
    }

    public static int getCountValue(String name) {
        int index = indexOfCount(name);
        if (index >= 0) {
            return countValues[index];
        }
        return -1;
    }

    /**
     * Waiting cannot be cancelled, and responseTime is reset to 0 before the request is sent, so a
     * stale response time is not read as this request's answer.
     */
    public static void requestInfo() {
        DrawHelper.showWaiting(getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
        DrawHelper.cancelable = false;
        requestTime = BaseUtil.getCurTime();
        responseTime = 0L;
        DataUtil.sendRequest("REQ_GGZJ_INFO", "REQ_GGZJ_INFO", (byte) 0, "REQ_GGZJ_INFO", "REQ_GGZJ_INFO",
                (short) 25616);
    }

    public static void allocRows(int index, int size) {
        rowTables[index] = new short[size][];
    }

    public static void setMarks(String name, int primary, int secondary) {
        int index = indexOfEntry(name);
        if (index >= 0) {
            primaryMarks[index] = (byte) primary;
            secondaryMarks[index] = (byte) secondary;
        }
    }

    public static void readLinks(String data) {
        int count = BaseIO.readInt(data);
        linkedIds = new long[count];
        linkedTypes = new short[count];
        linkedFlags = new byte[count];
        for (int i = 0; i < count; i++) {
            long id = BaseIO.readLong(data);
            short type = BaseIO.readShort(data);
            // The boolean is stored as a byte: 1 for true, 0 for false.
            int flag = BaseIO.readBoolean(data) ? 1 : 0;
            linkedIds[i] = id;
            linkedTypes[i] = type;
            linkedFlags[i] = (byte) flag;
        }
    }

    /**
     * Each record is read in full even when its id is unknown (index < 0), so the stream stays
     * aligned for the next record. Counts are signed bytes, so a record can list at most 127
     * items.
     */
    public static void readDrops(String data) {
        byte count = BaseIO.readByte(data);
        for (int i = 0; i < count; i++) {
            int index = indexOfId(BaseIO.readLong(data));
            byte newCount = BaseIO.readByte(data);
            byte[] newItems = new byte[newCount];
            int[] newCounts = new int[newCount];
            int total = 0;
            for (int j = 0; j < newCount; j++) {
                newItems[j] = BaseIO.readByte(data);
                newCounts[j] = BaseIO.readInt(data);
                if (newCounts[j] > 0) {
                    total++;
                }
                if (index >= 0) {
                    // an updated item replaces its old entry
                    for (int k = 0; k < dropItems[index].length; k++) {
                        if (dropItems[index][k] == newItems[j]) {
                            dropCounts[index][k] = 0;
                            break;
                        }
                    }
                }
            }
            // Surviving old entries come first in their old order, then the new entries with a
            // positive count. The total counts both groups, so the new arrays are filled exactly.
            if (index >= 0) {
                byte[] oldItems = dropItems[index];
                int[] oldCounts = dropCounts[index];
                for (int j = 0; j < oldItems.length; j++) {
                    if (oldCounts[j] > 0) {
                        total++;
                    }
                }
                dropItems[index] = new byte[total];
                dropCounts[index] = new int[total];
                int next = 0;
                for (int j = 0; j < oldItems.length; j++) {
                    if (oldCounts[j] > 0) {
                        dropItems[index][next] = oldItems[j];
                        dropCounts[index][next] = oldCounts[j];
                        next++;
                    }
                }
                for (int j = 0; j < newCount; j++) {
                    if (newCounts[j] > 0) {
                        dropItems[index][next] = newItems[j];
                        dropCounts[index][next] = newCounts[j];
                        next++;
                    }
                }
            }
            // The extra list follows the same merge rules as the main drop list: matching items
            // are replaced, zero counts are removed, and old entries come before new ones.
            byte extraCount = BaseIO.readByte(data);
            byte[] newExtraItems = new byte[extraCount];
            int[] newExtraCounts = new int[extraCount];
            int extraTotal = 0;
            for (int j = 0; j < extraCount; j++) {
                newExtraItems[j] = BaseIO.readByte(data);
                newExtraCounts[j] = BaseIO.readInt(data);
                if (newExtraCounts[j] > 0) {
                    extraTotal++;
                }
                if (index >= 0) {
                    for (int k = 0; k < extraDropItems[index].length; k++) {
                        if (extraDropItems[index][k] == newExtraItems[j]) {
                            extraDropCounts[index][k] = 0;
                            break;
                        }
                    }
                }
            }
            if (index >= 0) {
                byte[] oldItems = extraDropItems[index];
                int[] oldCounts = extraDropCounts[index];
                for (int j = 0; j < oldItems.length; j++) {
                    if (oldCounts[j] > 0) {
                        extraTotal++;
                    }
                }
                extraDropItems[index] = new byte[extraTotal];
                extraDropCounts[index] = new int[extraTotal];
                int next = 0;
                for (int j = 0; j < oldItems.length; j++) {
                    if (oldCounts[j] > 0) {
                        extraDropItems[index][next] = oldItems[j];
                        extraDropCounts[index][next] = oldCounts[j];
                        next++;
                    }
                }
                for (int j = 0; j < extraCount; j++) {
                    if (newExtraCounts[j] > 0) {
                        extraDropItems[index][next] = newExtraItems[j];
                        extraDropCounts[index][next] = newExtraCounts[j];
                        next++;
                    }
                }
            }
        }
    }

    public static String getVersion() {
        return Config.getString("version.fullnum");
    }

    public static int getEntryKind(String name) {
        int index = indexOfEntry(name);
        if (index >= 0) {
            return entryKinds[index];
        }
        return -1;
    }

    public static void layoutPanel() {
        // Resetting the mode and the selection before rebuilding keeps an old selection from
        // pointing at slots that are being recreated.
        panelMode = 0;
        selectedSlot = -1;
        initPanelData();
        int iconWidth = BaseRes.getResWidth(12648, 0);
        int iconHeight = BaseRes.getResHeight(12648, 0);
        int iconX = panelX + 10;
        int top = panelY;
        int iconY = Align.center(panelHeight, iconHeight, 2, top);
        iconRect = new int[]{iconX, iconY, iconWidth, iconHeight};
        int infoWidth = ResLayout.remainingWidth(12648, 0, panelWidth, -20);
        int infoX = iconX + iconWidth + 5;
        int barTop = panelY;
        int barHeight = panelHeight;
        buttonBarRect = new int[]{infoX, DataUtil.alignEnd(barTop, barHeight, 40, -5), infoWidth, 40};
        // The info area is the panel height minus the 40 px button bar and a 10 px gap.
        infoRect = new int[]{infoX, iconY, infoWidth, barHeight - 40 - 10};
        int arrowWidth = BaseRes.getResWidth(12651, 0);
        int arrowHeight = BaseRes.getResHeight(12651, 0);
        int slotWidth = BaseRes.getResWidth(12649, 0);
        int slotHeight = BaseRes.getResHeight(12649, 0);
        int slotsLeft = infoRect[0] + 5;
        int slotTop = infoRect[1];
        int slotY = Align.center(infoRect[3], slotHeight, 2, slotTop);
        int arrowOffset = (slotWidth - arrowWidth) / 2;
        int slotMiddle = slotHeight / 2 + slotY;
        // The upper arrow ends 25 px above the slot's middle; the lower arrow starts 12 px below
        // it.
        int upperArrowY = slotMiddle - arrowHeight - 25;
        int lowerArrowY = slotMiddle + 12;
        int count = slotCount;
        slotRects = new int[count][4];
        slotArrowRects = new int[count][2][4];
        int slotX = slotsLeft;
        int arrowX = slotsLeft + arrowOffset;
        for (int i = 0; i < count; i++) {
            slotRects[i] = new int[]{slotX, slotY, slotWidth, slotHeight};
            slotArrowRects[i][0] = new int[]{arrowX, upperArrowY, arrowWidth, arrowHeight};
            slotArrowRects[i][1] = new int[]{arrowX, lowerArrowY, arrowWidth, arrowHeight};
            slotX = DrawActions.nextX(slotWidth, 3, 13, slotX);
            arrowX = slotX + arrowOffset;
        }
        int buttonWidth = DrawHelper.buttonWidth(8);
        int buttonHeight = DrawHelper.buttonHeight(8);
        int wideButtonWidth = DrawHelper.buttonWidth(49);
        DrawHelper.buttonHeight(49);
        int buttonX = DataUtil.alignEnd(buttonBarRect[0], buttonBarRect[2], buttonWidth, -10);
        int barY = buttonBarRect[1];
        int buttonY = Align.center(buttonBarRect[3], buttonHeight, 2, barY);
        confirmButtonRect = new int[]{buttonX, buttonY, buttonWidth, buttonHeight};
        // The second button sits 100 px left of the confirm button and uses the wide button width.
        secondButtonRect = new int[]{buttonX - 100, buttonY, wideButtonWidth, buttonHeight};
        // slotOpen is indexed together with slotRects, so its length must not exceed slotCount.
        // With no slotOpen, no lock or open rects are built.
        int flagCount;
        if (slotOpen == null) {
            flagCount = 0;
        } else {
            flagCount = slotOpen.length;
        }
        int lockWidth = BaseRes.getResWidth(12658, 0);
        int lockHeight = BaseRes.getResHeight(12658, 0);
        BaseRes.getResWidth(12650, 0);
        BaseRes.getResHeight(12650, 0);
        lockedSlotRects = new int[flagCount][4];
        openSlotRects = new int[flagCount][4];
        for (int i = 0; i < flagCount; i++) {
            // Only one of the two rect arrays is filled for each slot. The other keeps a zero rect
            // at that index.
            if (!slotOpen[i]) {
                int width = slotRects[i][2];
                int height = slotRects[i][3];
                int lockX = Align.center(width, lockWidth, 2, slotRects[i][0]);
                // The lock rect is 16 px taller than the image and ends 2 px above the slot's
                // bottom edge. It starts lockHeight + 18 px above that bottom.
                int lockY = slotRects[i][1] + height - lockHeight - 10 - 8;
                lockedSlotRects[i] = new int[]{lockX, lockY, lockWidth, lockHeight + 16};
            } else {
                int x = slotRects[i][0];
                int y = slotRects[i][1];
                openSlotRects[i] = new int[]{x, y, slotRects[i][2], slotRects[i][3]};
            }
        }
        // Coordinates are cast to short, so values above 32767 wrap.
        short[] panelRect = new short[4];
        panelRect[0] = (short) infoRect[0];
        panelRect[1] = (short) infoRect[1];
        panelRect[2] = (short) infoRect[2];
        panelRect[3] = (short) infoRect[3];
        ScrollPanels.create("commanderMansionHorizonInfoPanel");
        ScrollPanels.setRect("commanderMansionHorizonInfoPanel", panelRect);
        // After the loop, slotX is one step past the last slot, so slotX - slotsLeft spans all
        // slots plus the trailing step.
        ScrollPanels.setContentSize("commanderMansionHorizonInfoPanel", slotX - slotsLeft, panelRect[3]);
        ScrollPanels.setScroll("commanderMansionHorizonInfoPanel", scrollIndex);
    }

    public static void replaceText(String name, String oldText, String newText) {
        int index = indexOfTextList(name);
        if (index >= 0) {
            for (int i = 0; i < textLists[index].length; i++) {
                // Only the first matching entry is replaced; null entries are skipped.
                if (textLists[index][i] != null && textLists[index][i].equals(oldText)) {
                    textLists[index][i] = newText;
                    return;
                }
            }
        }
    }

    public static void setSelectedId(long id) {
        selectedId = id;
    }

    public static void readPairs(String data) {
        int count = BaseIO.readInt(data);
        pairKeys = new short[count];
        pairValues = new int[count];
        for (int i = 0; i < count; i++) {
            pairKeys[i] = BaseIO.readShort(data);
            pairValues[i] = BaseIO.readInt(data);
        }
    }

    /**
     * Returns null when no key matches and when groupKeys is null. The byte key is widened before
     * comparing, so keys above 127 never match.
     */
    public static short[] getGroupValues(int key) {
        if (groupKeys != null) {
            for (int i = 0; i < groupKeys.length; i++) {
                if (groupKeys[i] == key) {
                    return groupValues[i];
                }
            }
            return null;
        }
        return null;
    }

    /**
     * The first matching type wins. Returns -1 when no type matches or no links have been read.
     */
    public static long getLinkedId(short type) {
        int count = linkedTypes == null ? 0 : linkedTypes.length;
        for (int i = 0; i < count; i++) {
            if (type == linkedTypes[i]) {
                return linkedIds[i];
            }
        }
        return -1L;
    }

    /**
     * Ids are 1-based: id 5 uses slot 4, and id 0 would index -1 and throw. The cached text is
     * cleared and the key is recorded as id, key and fallback separated by tabs, e.g.
     * "5\tkey\tfallback".
     */
    public static String getTextAndRecord(int id, String key, String fallback, String[][] args) {
        int slot = id - 1;
        cachedTexts[slot] = null;
        textKeys[slot] = id + "\t" + key + "\t" + fallback;
        return getText(id, key, args);
    }
}
