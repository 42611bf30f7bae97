package app.ui;

import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.DataStore;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TextUtil2;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class CityBattleScreen {
    public static int[][] attrTable;
    public static int clipX;
    public static int clipY;
    public static int[] valueTable;
    public static int[][] cellCoords;
    public static int clipWidth;
    public static int clipHeight;
    public static byte flagByte;
    public static int hitKind = -1;
    public static int totalHeight;
    public static byte[] levelBytes;
    public static int[] headerRect;
    public static int[] backgroundRect;
    public static short[] itemIds;
    public static int[] bodyRect;
    public static int[][] rowRects;
    public static int[][][] cellRects;
    public static int itemCount;
    public static int[] buttonRect;
    public static short[][][] iconGrids;
    public static int[] buttonRectA;
    public static int[] buttonRectB;
    public static String[] cacheKeys;
    public static boolean[] collapsedFlags;
    public static int[][] cacheArgs;
    public static long[] getCostLong;
    public static int[][] altBoxes;
    public static int[] itemTypes;
    public static int[][] cacheExtra;
    public static int strategyValue;
    public static short[] rowIcons;
    public static boolean[] cacheDirty;
    public static int battleTotalTime = 300;
    public static String[] rowLabels;
    public static int[] cacheCounts;
    public static int[] itemCounts;
    public static int[] rowLevels;
    public static short[] attackLevels;
    public static long[] activeKeys;
    public static byte modeByte;
    public static String[] labelNames;
    public static String emptyText = "";
    public static short[] heightsB;
    public static String emptyText2 = "";
    public static short[] iconRect;
    public static short[] borderRects;
    public static int cacheStamp;
    public static short[] rowRects2;
    public static String hintText;
    public static short[] iconRects;
    public static byte[] byteFlagsB;
    public static int pendingIndex = -1;
    public static int[] entryFlags;
    public static String hintText2;
    public static int[] commandTargets;
    public static String commandLabel;
    public static boolean dirty;
    public static String currentText;
    public static int lastIndex;
    public static int activeIndex = -1;
    public static String[] commandBuffer;
    public static long lastSyncTime;
    public static short[] bottomIconRects;
    public static long lastTick;
    public static String[][] bodyRows;
    public static String[] itemNames;
    public static short[] rowIcons2;
    public static String statusText;
    public static byte loadState2 = -1;
    public static short[] iconRect2;
    public static byte[] flags2;
    public static String[] entryNames;
    public static String[][] sNames;
    public static short[] extraIcons;
    public static String titleText;
    public static boolean loaded;
    public static int topStrip;
    public static int bottomStrip;
    public static short[][] vShorts;
    public static short[][] shortGridW;
    public static int[] extraValues;

    public static void drawPanel() {
        int fontHeight = GameDialogUi.fontHeight;
        DrawHelper.drawFrame(5, clipX, clipY, clipWidth, clipHeight);
        BaseRes.drawPng(12648, backgroundRect[0], backgroundRect[1], 0);
        DrawHelper.drawFrame(5, headerRect[0], headerRect[1], headerRect[2], headerRect[3]);
        DrawHelper.drawFrame(5, bodyRect[0], bodyRect[1], bodyRect[2], bodyRect[3]);
        int rowCount = rowRects.length;
        int slotWidth = BaseRes.getResWidth(6298, 0);
        int slotHeight = BaseRes.getResHeight(6298, 0);
        short[] stateIcons = {12658, 12657};
        int stateWidth = BaseRes.getResWidth(stateIcons[0], 0);
        int stateHeight = BaseRes.getResHeight(stateIcons[0], 0);
        int lockWidth = BaseRes.getResWidth(12650, 0);
        int lockHeight = BaseRes.getResHeight(12650, 0);
        // horizontal scroll offset of the row list
        short scroll = ButtonDrawer.findLayout("commanderMansionHorizonInfoPanel")[4];
        // The caller's clip is saved and narrowed to the body, so rows scrolled past its edges are
        // cut off. It is restored before the header is drawn, which does not scroll.
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(bodyRect[0], bodyRect[1], bodyRect[2], bodyRect[3]);

        for (int row = 0; row < rowCount; row++) {
            int rowWidth = rowRects[row][2];
            int rowHeight = rowRects[row][3];
            // Only the row list moves with the scroll. Cell rects are shifted by the same offset
            // below.
            int rowX = rowRects[row][0] - scroll;
            BaseRes.drawPng(12649, rowX, rowRects[row][1], 0);
            int slotX = (rowWidth - slotWidth) / 2 + rowX;
            LayoutMath.drawAlignedY(rowHeight, slotHeight, 2, rowRects[row][1], 6298, slotX, 0);
            short stateIcon = stateIcons[0];
            if (byteFlagsB[row] == 1) {
                stateIcon = stateIcons[1];
            }

            BaseRes.drawPng(stateIcon, LayoutUtil.align(rowWidth, stateWidth, 2, rowX),
                    rowRects[row][1] + rowHeight - stateHeight - 10, 0);

            for (int cell = 0; cell < 2; cell++) {
                int cellX = cellRects[row][cell][0] - scroll;
                int cellY = cellRects[row][cell][1];
                if (cell == 0) {
                    long commanderId = getCostLong[row];
                    String label = localize(3177, "di_挂帅", (String[][]) null);
                    int frameHeight = BaseRes.getResHeight(12651, 0);
                    int frameWidth = BaseRes.getResWidth(12651, 0);
                    int iconX;
                    int color;
                    int iconHeight;
                    int iconWidth;
                    short icon;
                    int count;
                    int iconY;
                    // A positive commander id marks a filled slot. Otherwise the empty frame is
                    // used as the icon, so the placeholder label still draws.
                    if (commanderId > 0L) {
                        BasePaint.setFont(-1, GameDialogUi.marginSmall);
                        icon = rowIcons[row];
                        iconHeight = BaseRes.getResHeight(icon, 0);
                        iconWidth = BaseRes.getResWidth(icon, 0);
                        int level = rowLevels[row];
                        // The level picks one of five colours, so rowLevels must hold 0 to 4 or
                        // this throws.
                        color = new int[]{13879753, 12765440, 13244697, 10692264, 16737792}[level];
                        label = rowLabels[row];
                        iconX = LayoutMath.alignResX(icon, 0, BaseRes.getResWidth(12651, 0), 2, cellX);
                        iconY = (frameHeight - BaseRes.getResHeight(icon, 0)) / 2 + cellY;
                        count = itemCounts[row];
                    } else {
                        // empty slot
                        BasePaint.setFont(-1, GameDialogUi.marginSmall - 5);
                        color = 13879753;
                        iconX = cellX;
                        iconY = cellY;
                        count = 0;
                        icon = 12651;
                        iconWidth = 0;
                        iconHeight = 0;
                    }

                    BasePaint.setColor(color);
                    if (icon > 0) {
                        BaseRes.drawPng(icon, iconX, iconY, 0);
                        BasePaint.drawString(label,
                                (frameWidth - BasePaint.getStringWidth(label)) / 2 + cellX,
                                cellY + frameHeight - 5, 0);
                        if (count > 0) {
                            // The first call, with the last argument false, is used only for the
                            // number's width. That lets the count sit flush with the icon's
                            // bottom-right corner.
                            int numberX = iconWidth + iconX - DrawHelper.drawNumber(6, itemCounts[row], -1, 0, 0,
                                    false);
                            int numberY = iconHeight + iconY - DrawHelper.numberHeight(6);
                            DrawHelper.drawNumber(6, itemCounts[row], -1, numberX, numberY, true);
                        }

                        if (itemTypes[row] == 6 || itemTypes[row] == 6 ||
                                itemTypes[row] == 1 ||
                                itemTypes[row] == 2 ||
                                itemTypes[row] == 8) {
                            TextUtil2.drawAligned(BaseRes.getResHeight(8220, 0), 2, iconY, 8220,
                                    LayoutMath.anchorResX(8220, 0, 2, iconX), 0);
                        }
                    }

                    BasePaint.resetDefaultFont();
                } else {
                    String label = localize(3178, "di_配置战法", (String[][]) null);
                    short icon;
                    short starCount;
                    short litStars;
                    // A negative attack level marks an unset tactic. The row >= 0 test always
                    // holds inside this loop.
                    if ((row >= 0 ? attackLevels[row] : -1L) >= 0L) {
                        BasePaint.setFont(-1, GameDialogUi.marginSmall);
                        icon = heightsB[row];
                        label = labelNames[row];
                        starCount = borderRects[row];
                        litStars = rowRects2[row];
                        // A tactic with no icon of its own falls back to a default image.
                        if (icon < 0) {
                            icon = 12396;
                        }
                    } else {
                        BasePaint.setFont(-1, GameDialogUi.marginSmall - 2);
                        starCount = 0;
                        litStars = 0;
                        icon = 12651;
                    }

                    BasePaint.setColor(16777215);
                    if (icon > 0) {
                        int frameWidth = BaseRes.getResWidth(12651, 0);
                        int frameHeight = BaseRes.getResHeight(12651, 0);
                        int iconX = LayoutMath.alignResX(icon, 0, frameWidth, 2, cellX);
                        int iconY = (frameHeight - BaseRes.getResHeight(icon, 0)) / 2 + cellY;
                        BaseRes.drawPng(icon, iconX, iconY, 0);
                        BasePaint.drawString(label,
                                LayoutUtil.alignText(label, frameWidth, 2, cellX),
                                frameHeight + cellY, 0);
                        if (starCount > 0) {
                            int starWidth = BaseRes.getResWidth(931, 0);
                            int starHeight = BaseRes.getResHeight(931, 0);
                            // The star row is centred on the frame and sits just above the cell.
                            // The first litStars stars use the filled image and the rest use the
                            // empty one, e.g. 3 of 5 lit.
                            int starX = GameUtil.rowStartX(starCount, starWidth, frameWidth, 2, cellX);
                            int starY = cellY - starHeight + 5;

                            for (int star = 0; star < starCount; star++) {
                                BaseRes.drawPng(star < litStars ? 930 : 931, starX, starY, 0);
                                starX += starWidth;
                            }
                        }

                        if (iconRect[row] > 0) {
                            int numberWidth = DrawHelper.drawNumber(6, iconRect[row], -1, 0, 0, false);
                            int numberX = BaseRes.getResWidth(icon, 0) + iconX - numberWidth;
                            int numberY = BaseRes.getResHeight(icon, 0) + iconY - DrawHelper.numberHeight(6);
                            DrawHelper.drawNumber(6, iconRect[row], -1, numberX, numberY, true);
                        }
                    }

                    BasePaint.resetDefaultFont();
                }
            }

            // Collapsed rows are drawn over last, so the dim layer and the centred lock cover both
            // cells.
            if (collapsedFlags[row]) {
                BasePaint.fillAlphaRect(0, 50, rowX, rowRects[row][1], rowWidth, rowHeight);
                int lockX = LayoutUtil.align(rowWidth, lockWidth, 2, rowX);
                LayoutMath.drawAlignedY(rowHeight, lockHeight, 2, rowRects[row][1], 12650, lockX, 0);
            }
        }

        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        int headerX = headerRect[0];
        int headerY = headerRect[1];
        int headerHeight = headerRect[3];
        int iconWidth = BaseRes.getResWidth(12654, 0);
        int iconHeight = BaseRes.getResHeight(12654, 0);
        // The header is laid out left to right: icon, title, value text, a 10px gap, then the add
        // button. Each x depends on the measured text widths.
        int x = headerX + 10;
        int iconY = LayoutUtil.align(headerHeight, iconHeight, 2, headerY);
        int textY = LayoutUtil.align(headerHeight, fontHeight, 2, headerY);
        String title = LayoutUtil.localizeSuffix(3176, "di_谋略值", (String[][]) null, new StringBuilder(),
                "：");
        int titleWidth = BasePaint.getStringWidth(title);
        // The value shows as current over total, e.g. "120/300" with the default total.
        String valueText = GameUtil.joinNumbers(strategyValue, "/", battleTotalTime);
        int valueWidth = BasePaint.getStringWidth(valueText);
        BaseRes.drawPng(12654, x, iconY, 0);
        BasePaint.setColor(13879753);
        x += iconWidth;
        BasePaint.drawString(title, x, textY, 0);
        x += titleWidth;
        BasePaint.drawString(valueText, x, textY, 0);
        int addWidth = BaseRes.getResWidth(10246, 0);
        int addHeight = BaseRes.getResHeight(10246, 0);
        x += valueWidth + 10;
        int addY = LayoutUtil.align(headerHeight, addHeight, 2, headerY);
        // hitKind 2 shows the pressed add image, 1 the pressed first button, and 8 the active
        // toggle.
        BaseRes.drawPng(hitKind == 2 ? 10247 : 10246, x, addY, 0);
        // The add button's rect is rebuilt on every draw because its x follows the text widths.
        buttonRect = new int[]{x, addY, addWidth, addHeight};
        DrawHelper.drawButton(8, buttonRectA[0], buttonRectA[1], 12672, hitKind == 1 ? 2 : 0);
        if (dirty) {
            int badgeWidth = BaseRes.getResWidth(10691, 0);
            int badgeHeight = BaseRes.getResHeight(10691, 0);
            // The badge is centred about 70px into the first button, nudged 5px left and 5px down.
            BaseRes.drawPng(10691, buttonRectA[0] + 70 - badgeWidth / 2 - 5,
                    buttonRectA[1] - badgeHeight / 2 + 5, 0);
        }

        DrawHelper.drawToggleButton(buttonRectB[0], buttonRectB[1], 49, buttonRectB[2], 12737,
                hitKind == 8);
    }

    public static String combinedText() {
        return DataStore.textHead() + DataStore.textTail();
    }

    public static int tailValue() {
        long[] keys = activeKeys;
        int count;
        if (keys == null) {
            count = 0;
        } else {
            count = keys.length;
        }

        // The value for the current key count is stored three places back. Five keys read
        // valueTable[2]. Fewer than three keys, null keys, or an index past the table all give 0.
        if (count >= 3) {
            int index = count - 3;
            if (index >= 0 && index < valueTable.length) {
                return valueTable[index];
            }
        }

        return 0;
    }

    public static int levelOf(int id) {
        int i = indexOfShort(id);
        // Gives -1 when the id is not found, so callers must test for it before using it as a
        // level.
        return i >= 0 ? levelBytes[i] : -1;
    }

    /**
     * Returns 0 when added, 2 when the key is already present, and 1 when all 50 slots are taken.
     * The parallel arrays are created together on first use and always share one index.
     */
    public static int addCacheEntry(String key, short[] coords) {
        if (cacheKeys == null) {
            cacheKeys = new String[50];
            cacheArgs = new int[50][];
            altBoxes = new int[50][];
            cacheExtra = new int[50][];
            cacheCounts = new int[50];
            cacheDirty = new boolean[50];
        }

        // already present
        for (int i = 0; i < cacheKeys.length; i++) {
            if (cacheKeys[i] != null && cacheKeys[i].equals(key)) {
                return 2;
            }
        }

        // Slots are filled first-free, so a cleared slot in the middle is reused before later
        // ones.
        for (int slot = 0; slot < cacheKeys.length; slot++) {
            if (cacheKeys[slot] == null) {
                cacheKeys[slot] = key;
                cacheArgs[slot] = new int[6];

                // cacheArgs holds six ints, so coords longer than six throw, and shorter coords
                // leave the rest at zero.
                for (int j = 0; j < coords.length; j++) {
                    cacheArgs[slot][j] = coords[j];
                }

                cacheDirty[slot] = false;
                int[] box = new int[4];
                // The alt box starts at the right edge of the entry, truncated to short: coords
                // {100, 20, 40, 30} give box {140, 20, 30, 0}.
                box[0] = (short)(cacheArgs[slot][0] + cacheArgs[slot][2]);
                box[1] = (short)cacheArgs[slot][1];
                box[2] = cacheArgs[slot][3];
                box[3] = 0;
                altBoxes[slot] = box;
                // Any successful add resets cacheStamp to zero.
                cacheStamp = 0;
                return 0;
            }
        }

        BaseUtil.println("添加列表缓冲区溢出！");
        return 1;
    }

    public static void setSlotPosition(String slotBytes, String shortString, int positionIndex,
                                       int positionValue) {
        int index = findKeyIndex(slotBytes);
        // Positions are only updated for entries whose flag is 1. Otherwise, or when the key is
        // unknown, the call does nothing.
        if (index >= 0 && flags2[index] == 1) {
            for (int i = 0; i < sNames[index].length; i++) {
                // Only the first matching name is updated. Both values are truncated to short.
                if (sNames[index][i] != null && shortString.equals(sNames[index][i])) {
                    vShorts[index][i] = (short)positionIndex;
                    shortGridW[index][i] = (short)positionValue;
                    return;
                }
            }
        }
    }

    public static void sendAddSpRequest(int idx, byte count) {
        BaseIO.openDos("REQ_SHUAIFU_ADD_SP");
        // The payload layout is fixed by write order: a 4-byte int index followed by one count
        // byte.
        BaseIO.writeInt("REQ_SHUAIFU_ADD_SP", idx);
        BaseIO.writeByte("REQ_SHUAIFU_ADD_SP", count);
        // The bytes are taken before the stream is closed.
        byte[] data = BaseIO.dos2DataArray("REQ_SHUAIFU_ADD_SP");
        BaseIO.closeDos("REQ_SHUAIFU_ADD_SP");
        registerPending((short)25607, data);
        // The load state is reset so the data is read again after this request.
        loadState2 = -1;
    }
}
