package app.ui;

import app.house.AwardPanel;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.UnitTable;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class CityBattleScreen {
    public static int[][] attrTable;

    public static int[] cellCache;

    public static int[][] boardRects;

    public static int rendMode;

    public static int[][] cellCoords;

    public static long cityHitTime;

    public static short[] awardPanelBounds;

    public static int[] dayCounts;

    public static short[] updateScene;

    public static int errorCode;

    public static short[] awardButtonRect;

    public static byte[] flagBytes;

    public static int currentButtonId;

    public static int awardPressState;

    public static int[] awardItemTypes;

    public static int[] awardItemValues;

    public static String serverUrl;

    public static long lastPressTime;

    public static int[] awardItemExtra;

    public static String[][] dataNames;

    public static int[] awardItemFlags;

    public static short[] rowRects;

    public static String[] awardItemNames;

    public static long cooldownTime;

    public static String awardTitleText;

    public static int lookupIndex;

    public static String awardNoticeText;

    public static String[] labels;

    public static short[] buttonRects;

    public static int[] cityTypes;

    public static int[][] cacheArgs;

    public static short[] dataRects;

    public static int currentPage;

    public static int[][] cacheExtra;

    public static boolean[] commandWarnFlags;

    public static int[] cacheCounts;

    public static String[] labels2;

    public static short[] blockedIds;

    public static short[] borderRects;

    public static long drumStartTime;

    public static int pageStep;

    public static short[] tabRects;

    public static long updateTimer;

    public static int drumIndex;

    public static short[] iconRects;

    public static long lastUpdateTime;

    public static short[] titleRects;

    public static short[] scrollRects;

    public static byte clickMode;

    public static int[] clipSizes;

    public static int drumMax;

    public static short[] frameRects;

    public static String currentText;

    public static long[][] idTable;

    public static String currentText2;

    public static int clickedRegionId;

    public static int cityId = -1;

    public static String[] labels3;

    public static long lastSyncTime;

    public static short[] pageRects;

    public static long lastTick;

    public static String[][] textTable;

    public static String currentKey;

    public static String[] labels4;

    public static int[][] counters2;

    public static int dragStartX;

    public static int syncCounter;

    public static short[][][] drumLayoutGrid;

    public static int[] extraRect;

    public static byte[] flags2;

    public static String[] commandBuffer;

    public static int[] effectIds;

    public static String[][] commandItems;

    public static String statusText;

    public static boolean loaded;

    public static int[] dayValues;

    public static short[][] cellBounds;

    public static short[][] menuRects;

    public static short[][] itemXCoords;

    public static short[][] itemYCoords;

    public static int cityLevelIndex;

    public static String[] entryTags;

    public static short[][] initRects = {{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};

    /**
     * Returns 0 when added, 1 when every slot is taken, and 2 when the key is already present. A
     * flags2 value of 1 marks a group whose items use their own stored coordinates.
     */
    public static int addCommand(String key) {
        if (commandBuffer == null)
            allocPageTables();
        if (findKeyIndex(key) >= 0)
            return 2;
        for (int i = 0; i < commandBuffer.length; i++) {
            if (commandBuffer[i] == null) {
                flags2[i] = 1;
                commandBuffer[i] = key;
                return 0;
            }
        }
        BaseUtil.println("添加指令组缓冲区溢出！");
        return 1;
    }

    public static void updateScrollOffset(String key, int newOffset) {
        int listIndex = indexOfKey(key);
        if (listIndex >= 0) {
            int itemCount = countFilledSlots(key);
            // An offset outside 0 to the filled-slot count minus 1 is ignored, and the selection
            // and scroll stay as they were.
            if (newOffset >= 0 && newOffset < itemCount) {
                cacheCounts[listIndex] = newOffset;
                int startOffset = getEntryOffset(key, newOffset);
                int width = cacheArgs[listIndex][3];
                int scrollOffset = cacheArgs[listIndex][4];
                int itemX = cacheExtra[listIndex][newOffset];
                // An item starting left of the visible window that fits in the width scrolls the
                // list so it lines up relative to the first entry. Otherwise, an item ending past
                // the right edge scrolls just far enough to show its end.
                if (startOffset - scrollOffset < 0 && itemX < width) {
                    cacheArgs[listIndex][4] = startOffset - getEntryOffset(key, 0);
                } else {
                    int endOffset = startOffset + itemX;
                    if (endOffset - scrollOffset > width)
                        cacheArgs[listIndex][4] = endOffset - width;
                }
            }
        }
    }

    public static String getGameKey() {
        String str = GameData.getConfig("gameKey");
        // A missing or empty config value falls back to the fixed default key.
        if (str == null || str.equals(""))
            str = "diwang.sanguo";
        return str;
    }

    public static void drawAwardPanel() {
        GameDialogUi.drawMessageFrameIcon((short)8315);
        int innerX = awardPanelBounds[0] + 5;
        int innerY = awardPanelBounds[1] + 5;
        int innerW = awardPanelBounds[2] - 10;
        int innerH = awardPanelBounds[3] - 10;
        short[] fontMetrics = ButtonDrawer.getRect("awardProbabilityPanelName");
        int lineHeight = fontMetrics[5];
        int[] savedClip = BasePaint.getClip();
        BasePaint.setClip(innerX, innerY, innerW, innerH);
        BasePaint.setColor(GameDialogUi.colors[1]);
        BasePaint.drawStringRect(awardTitleText, innerX, innerY - lineHeight, innerX, innerY, innerW, innerH);
        int topPanelBottom = updateScene[1] + updateScene[3] - lineHeight;
        BasePaint.drawStringRect(awardNoticeText, innerX, topPanelBottom, innerX, innerY, innerW, innerH);
        int gap = 7;
        DrawHelper.drawFrame(7, updateScene[0], updateScene[1] - lineHeight, updateScene[2], updateScene[3]);
        int itemCount = (awardItemTypes == null) ? 0 : awardItemTypes.length;
        drumLayoutGrid = new short[1][][];
        allocShortRows(0, itemCount);
        int slotX = updateScene[0] + 15;
        int slotY = updateScene[1] + 10 - lineHeight;
        // Slots are 55 wide and about 60 with spacing. Above one per row, one slot is dropped and
        // the leftover width is shared as equal gaps, e.g. width 400 gives 370 / 60 = 6, then 5
        // per row and gap (400 - 275) / 6 = 20.
        int perRow = (updateScene[2] - 30) / 60;
        if (perRow > 1) {
            perRow--;
            gap = (updateScene[2] - perRow * 55) / (perRow + 1);
        }
        initGrids(1, itemCount);
        int slotIdx = 0;
        for (int i = 0; i < itemCount; i++) {
            if (i % perRow == 0) {
                slotX = updateScene[0] + gap;
                if (i > 0) {
                    slotY += 80;
                }
            }
            int itemType = awardItemTypes[i];
            int itemValue = awardItemValues[i];
            int probPermil = awardItemExtra[i];
            int[] imageInfo = GameData.getIconInfo(itemType, itemValue, slotX, slotY);
            // split the six-digit probability into two integer digits and four fraction digits
            int tensThousand = probPermil / 100000;
            int thousand = (probPermil % 100000) / 10000;
            int hundreds = (probPermil % 10000) / 1000;
            int tens = (probPermil % 1000) / 100;
            int ones = (probPermil % 100) / 10;
            int tenths = probPermil % 10;
            int[] headDigits = new int[] { tensThousand, thousand };
            int[] tailDigits = new int[] { hundreds, tens, ones, tenths };
            int lastNonZero = -1;
            for (int j = tailDigits.length - 1; j >= 0; j--) {
                if (tailDigits[j] > 0) {
                    lastNonZero = j;
                    break;
                }
            }
            if (lastNonZero < 0)
                lastNonZero = 0;
            int[] tail = new int[lastNonZero + 1];
            for (int k = 0; k < tail.length; k++)
                tail[k] = tailDigits[k];
            String probStr = "";
            for (int n = 0; n < headDigits.length; n++) {
                if (headDigits[n] > 0)
                    probStr = probStr + headDigits[n];
            }
            for (int n = 0; n < tail.length; n++) {
                probStr = probStr + tail[n];
                // The dot goes after the first tail digit, and only when more tail digits follow,
                // so a one-digit tail never ends in a bare ".".
                if (n == 0 && n != tail.length - 1)
                    probStr = probStr + ".";
            }
            probStr = probStr + "%";
            int textX = LayoutUtil.alignText(probStr, 55, 2, slotX);
            BasePaint.setColor(GameDialogUi.colors[1]);
            BasePaint.drawString(probStr, textX, slotY + 50 + 1, 0);
            // Types from -1000 down to -99999 inclusive take the equipment branch; every other
            // type is drawn as a plain item.
            if (itemType > -1000 || itemType < -99999) {
                drawPlainItem(0, slotIdx, imageInfo, itemValue, slotX, slotY);
            } else {
                String exInfo = "";
                String exInfo2 = "";
                if (awardItemFlags != null) {
                    int equipFlag = awardItemFlags[i];
                    exInfo = "+" + equipFlag;
                    // The equipment id is the magnitude minus 1000, so type -1005 gives id 5.
                    short equipId = (short)(BaseMath.abs(itemType) - 1000);
                    String props = UnitTable.getLevelText(equipId, itemValue, equipFlag);
                    props = props + UnitTable.describeValue(equipId, itemValue, equipFlag) + "\n";
                    props = props + awardItemNames[i];
                    exInfo2 = props;
                }
                drawItemWithNote(0, slotIdx, imageInfo, itemValue, slotX, slotY, exInfo, exInfo2);
            }
            slotX += gap + 55;
            slotIdx++;
        }
        // Restores the clip saved before drawing, so the button and detail below are not cut to
        // the panel's inner area.
        BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        DrawHelper.drawButton(awardButtonRect[0], awardButtonRect[1], 40, awardButtonRect[2], 2547, (awardPressState == 0));
        drawDetail();
    }

    public static int getTableValue(int id, int index) {
        int row = AwardPanel.indexOfId(id);
        // index is 1-based: index 1 reads column 0. An id with no row gives -1.
        if (row >= 0)
            return AwardPanel.counterTable[row][index - 1];
        return -1;
    }

    public static String getItemText(int itemType, long itemId) {
        int idx = indexOfItem(itemType, itemId);
        if (idx >= 0)
            return dataNames[itemType][idx];
        return "";
    }

    public static int getDataValue(int key, int column) {
        int cityTypeIndex = GameData.indexOfType(key);
        if (cityTypeIndex >= 0) {
            int colNo = GameData.indexOfColumn(cityTypeIndex, column);
            // Returns -1 when either the type or the column is not found.
            if (colNo >= 0)
                return GameData.values[cityTypeIndex][colNo];
        }
        return -1;
    }

    public static int addMenuCommand(String key, int row, int col, int width, int height) {
        if (commandBuffer == null)
            allocPageTables();
        if (findKeyIndex(key) >= 0)
            return 2;
        for (int i = 0; i < commandBuffer.length; i++) {
            if (commandBuffer[i] == null) {
                // A flags2 value of 0 marks a menu. drawItemText stacks its items vertically
                // inside the rectangle stored here.
                flags2[i] = 0;
                commandBuffer[i] = key;
                menuRects[i] = new short[4];
                menuRects[i][0] = (short) row;
                menuRects[i][1] = (short) col;
                menuRects[i][2] = (short) width;
                menuRects[i][3] = (short) height;
                return 0;
            }
        }
        BaseUtil.println("添加指令菜单缓冲区溢出！");
        return 1;
    }

    public static void setServerUrl(String addr) {
        // The path is appended as given, so addr must not end with a slash, or the URL gets a
        // double slash.
        serverUrl = addr + "/kingWapServer/HttpClient";
    }

    public static boolean isBlocked(short typeId) {
        int len = blockedIds == null ? 0 : blockedIds.length;
        for (int i = 0; i < len; i++) {
            if (typeId == blockedIds[i])
                return true;
        }
        return false;
    }

    public static void drawItemText(String key, String str, boolean bFrame, boolean bWord) {
        int index = findKeyIndex(key);
        if (index < 0)
            return;
        int itemCount = getItemCount(key);
        if (flags2[index] == 0) {
            int h = 0;
            for (int i = 0; i < itemCount; i++)
                h += ButtonDrawer.getTextHeight(commandItems[index][i]);
            // Spreads the spare height evenly around the items, keeping a 5-pixel margin top and
            // bottom. For example, height 200 with three items 20 high gives (200 - 60 - 10) / 4 =
            // 32, so the first item sits at top + 37.
            int tInterval = (menuRects[index][3] - h - 10) / (itemCount + 1);
            int tx = menuRects[index][0];
            int ty = menuRects[index][1] + tInterval + 5;
            int tWidth = menuRects[index][2];
            for (int j = 0; j < itemCount; j++) {
                if (commandItems[index][j].equals(str)) {
                    // Centres the matching item horizontally within the menu width.
                    tx = (tWidth - ButtonDrawer.getTextWidth(commandItems[index][j])) / 2 + tx;
                    ButtonDrawer.drawButton(tx, ty, commandItems[index][j], bFrame);
                    break;
                }
                ty = ty + ButtonDrawer.getTextHeight(commandItems[index][j]) + tInterval;
            }
        } else {
            for (int j = 0; j < itemCount; j++) {
                if (commandItems[index][j].equals(str)) {
                    ButtonDrawer.drawButton(itemXCoords[index][j], itemYCoords[index][j], commandItems[index][j], bFrame);
                    break;
                }
            }
        }
    }

    public static int countActiveLevels(int row) {
        int count = 0;
        // A row that was never filled counts as zero. Only entries above zero are counted.
        if (counters2[row] == null)
            return 0;
        for (int j = 0; j < counters2[row].length; j++) {
            if (counters2[row][j] > 0)
                count++;
        }
        return count;
    }

    public static String getLabel(int index) {
        return labels[index];
    }

    public static int countAvailableItems(int digStep) {
        int k = 0;
        for (int i = 0; i < AwardPanel.keyList.length; i++) {
            // Negative keys are skipped. For listed keys, every cell not equal to 2 is counted.
            if (AwardPanel.keyList[i] < 0L)
                continue;
            boolean findStep = false;
            for (int j = 0; j < idTable[digStep].length; j++) {
                if (idTable[digStep][j] == AwardPanel.keyList[i]) {
                    findStep = true;
                    break;
                }
            }
            if (findStep) {
                byte[] col = AwardPanel.byteGrid4[i];
                if (col != null) {
                    for (int n = 0; n < col.length; n++) {
                        if (col[n] != 2)
                            k++;
                    }
                }
            }
        }
        return k;
    }

    public static int addList(String key, short[] vRects) {
        // All six per-list tables are allocated together with 50 slots on first use, so a later
        // lookup by slot index is valid for any of them.
        if (entryTags == null) {
            entryTags = new String[50];
            attrTable = new int[50][];
            boardRects = new int[50][];
            cellCoords = new int[50][];
            dayCounts = new int[50];
            flagBytes = new byte[50];
        }
        int i;
        // The duplicate check runs over every slot before any free slot is taken, so a key can
        // never occupy two slots.
        for (i = 0; i < entryTags.length; i++) {
            if (entryTags[i] != null && 
                    entryTags[i].equals(key))
                return 2;
        }
        for (i = 0; i < entryTags.length; i++) {
            if (entryTags[i] == null) {
                flagBytes[i] = 0;
                entryTags[i] = key;
                attrTable[i] = new int[6];
                for (int j = 0; j < vRects.length; j++)
                    attrTable[i][j] = vRects[j];
                boardRects[i] = new int[4];
                // The board starts at the list's left edge plus its width, shares its top, and
                // takes attrTable[i][3] as its width. The short casts truncate values outside the
                // short range.
                boardRects[i][0] = (short)(attrTable[i][0] + attrTable[i][2]);
                boardRects[i][1] = (short)attrTable[i][1];
                boardRects[i][2] = attrTable[i][3];
                boardRects[i][3] = 0;
                return 0;
            }
        }
        BaseUtil.println("添加列表缓冲区溢出！");
        return 1;
    }

    public static void setCurrentPage(int pageIndex) {
        // Clamps the target to 0 through the last page. With an empty cityTypes the upper bound is
        // -1, and the lower clamp then lifts it to 0.
        int maxIndex = cityTypes.length - 1;
        if (pageIndex >= maxIndex)
            pageIndex = maxIndex;
        if (pageIndex < 0)
            pageIndex = 0;
        if (currentPage == pageIndex)
            return;
        cityHitTime = BaseUtil.getCurTime();
        int page = currentPage;
        if (page < pageIndex) {
            // cellCache lists every page passed, both ends included, in travel order: going from 1
            // to 4 gives {1, 2, 3, 4}, and from 4 to 1 gives {4, 3, 2, 1}.
            cellCache = new int[pageIndex - page + 1];
            for (int j = 0; j < cellCache.length; j++) {
                cellCache[j] = page;
                page++;
            }
            rendMode = 1;
            // The slide sprite always moves one page toward the target, however far the target is.
            playSlideSprite(currentPage, currentPage + 1);
        } else {
            cellCache = new int[page - pageIndex + 1];
            for (int j = 0; j < cellCache.length; j++) {
                cellCache[j] = page;
                page--;
            }
            rendMode = 1;
            playSlideSprite(currentPage, currentPage - 1);
        }
        updateDragState();
    }

    /**
     * Subtracts the key from data byte by byte, repeating the key from its start when it runs out.
     * The result has data's length and wraps modulo 256. A null key returns null and leaves data
     * untouched.
     */
    public static byte[] subtractKeyBytes(byte[] key, byte[] data) {
        if (key != null) {
            byte[] tmpData = new byte[data.length];
            int kp = 0;
            for (int i = 0; i < tmpData.length; i++) {
                if (kp == key.length)
                    kp = 0;
                if (data[i] >= key[kp]) {
                    tmpData[i] = (byte)(data[i] - key[kp]);
                } else {
                    tmpData[i] = (byte)(data[i] + 256 - key[kp]);
                }
                kp++;
            }
            return tmpData;
        }
        return null;
    }
}
