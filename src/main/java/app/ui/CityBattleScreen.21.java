package app.ui;

import app.house.AwardPanel;
import panels.PanelLayout;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ZhangQuIOSAPI;
import valneRen.data.ColorText;
import valneRen.data.GameData;
import valneRen.data.UnitTable;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.LayoutHelper;
import valneRen.game.TextUtil;
import valneRen.gameHD.HdRenderer;
import layout.LayoutUtil;

/**
 * All screen state is static and shared. drawPanel2 picks what to draw from panelState (1 award
 * panel, 2 illustration, 3 name list, 4 to 7 background only), and other values draw nothing.
 */
public class CityBattleScreen {

    public static int[][] primaryProgress;
    public static int[] extraCounts;
    public static short[] propIds;
    public static String[] extraLabels;
    public static String[] propNames;
    public static short[] awardItems;
    public static short[] propValues;
    public static int listScroll;
    public static int listCount;
    public static int listSelection;
    public static int joinCount;
    public static int joinLimit;
    public static long[] itemIds;
    public static long[][] dataLongs;
    public static short[] awardPanelRect;
    public static String[][] dataNames;
    public static short[] entryIds;
    public static short[] awardPanelBounds2;
    public static String[] argNames;
    public static short[][] dataShorts;
    public static String awardPanelTitle = "";
    public static String[] itemNames;
    public static byte[][] dataBytes;
    public static int[] awardButtonIcon;
    public static String fallbackUrl;
    public static byte[][] dataFlags;
    public static int entryCount;
    public static short[] nameListRect;
    public static String[][] dataTexts;
    public static short[] nameListPanelBounds;
    public static String[][] dataDescriptions;
    public static short[][][] layoutCells;
    public static int entryIndex;
    public static String[] nameList;
    public static byte[][] dataKinds;
    public static String[][] textTable;
    public static String awardPanelMessage;
    public static short[] slotIds;
    public static int[] nameListButtonRect;
    public static byte panelState;
    public static short[] statValues;
    public static short statCount;
    public static int[][] secondaryProgress;
    public static byte flagByte;
    public static byte[] statusBytes;
    public static String[] titleTexts;
    public static boolean[] dataLoaded;
    public static String emptyText2 = "";
    public static byte[][] cellBytes;
    public static short[] buttonRect2;
    public static String emptyText3 = "";
    public static boolean detailVisible;
    public static int errorCode;
    public static byte clickMode;
    public static String[] slotTitles;
    public static int pendingIndex = -1;
    public static short[][] bounds;
    public static String hintText;
    public static boolean highlighted;
    public static short[][][] cellRanges;
    public static String infoText;
    public static int infoIndex;
    public static int selectedIndex = -1;
    public static String[] infoLines;
    public static long startTime;
    public static short[] infoIds;
    public static long endTime;
    public static String[][] labels;
    public static String[] optionTexts;
    public static byte[] byteTable;
    public static short[] slotValues;
    public static short[][] heightRanges;
    public static boolean enabled;
    public static String messageText;
    public static byte[] slotSizes;
    public static String nameText;
    public static int[] indexList;
    public static short[] levelList;
    public static int rowCount;
    public static int columnCount;
    public static short[][][] drumLayoutGrid;
    public static short[][] rowBounds;
    public static byte[] iconKinds;
    public static String titleText;
    public static short[] itemCounts;
    public static int scrollY;
    public static int[] cellValues;
    public static short[] awardRect;
    public static short currentPage;
    public static byte[] slotStates;
    public static boolean pending;
    public static int pageCount;
    public static int pageIndex;
    public static int[] pageOffsets;
    public static int panelMode;
    public static int tickCount;
    public static short[] heightLimits;
    public static String accountName = "";
    public static byte[] requestFlags;
    public static int itemLevel = 1;
    public static byte[] slotOrder;
    public static boolean accountActive;
    public static String[] rowTexts;
    public static int itemStars = 1;
    public static String firstSectionTitle = "";
    public static String[][] stringTable;
    public static short[] levelIds;
    public static String statusText;
    public static boolean showStatus;
    public static int awardCount2;
    public static int scrollX;
    public static int[] firstItemIds;
    public static int[] itemPrices;
    public static short[][] itemRows;
    public static byte[] keyValues;
    public static int[] tagValues;
    public static int selectedCol;
    public static int[] firstItemLevels;
    public static short[][] upgradeTable;
    public static String[][] detailNames;
    public static int[] tagIncrements;
    public static short[][] valueTable;
    public static String[][] descGrid;
    public static String[] tagNotes;
    public static short[] rewardIds;
    public static short[][] widthTable;
    public static int selectedCount;
    public static byte[] rewardTypes;
    public static long lastTime;
    public static String secondSectionTitle = "";
    public static byte[] rewardStates;
    public static String[] stringSlotNames;
    public static int[] secondItemIds;
    public static int[] rewardAmounts;
    public static short[] stringSlotTypes;
    public static int[] columnWidths;
    public static int[] secondItemLevels;
    public static byte[] rewardFlags;
    public static final short iconRes[][] = {
        {7970, 7971},
        {7980, 7981},
        {10254, 10255},
        {10256, 10257}
    };
    public static short defaultRows[][] = {
        {0, -1, 10},
        {1, -1, 10},
        {2, -1, 10},
        {3, -1, 10},
    };

    /**
     * Draws one frame for the current panelState. State 1 reads awardPanelRect, buttonRect2,
     * awardPanelBounds2 and awardButtonIcon, and state 3 reads nameListRect and
     * nameListButtonRect, so these must be set before the matching state is shown.
     */
    public static void drawPanel2() {
        byte state = panelState;
        if (state == 1) {
            short[] rect = awardPanelRect;
            int rectX = rect[0] + 5;
            int rectY = rect[1] + 5;
            short rectW = rect[2];
            int rectH = rect[3] - 10;
            short[] frameRect = buttonRect2;
            DrawHelper.drawFrame(22, frameRect[0], frameRect[1], frameRect[2], frameRect[3]);
            short[] panelRect = awardPanelRect;
            DrawHelper.drawFrame(31, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
            short[] listRect = awardPanelBounds2;
            DrawHelper.drawFrame(17, listRect[0], listRect[1], listRect[2] + 20, listRect[3]);

            short[] btnRect = PanelLayout.getRect("rareTreasureShowAwardPanelName");
            int btnLeft = btnRect[0] + 5;
            short btnTop = btnRect[1];
            short btnW = btnRect[2];
            short btnH = btnRect[3];
            short panelTopPad = btnRect[5];

            int[] clip = BasePaint.getClip();
            BasePaint.setColor(GameDialogUi.colors[0]);
            String titleText = awardPanelTitle;
            BasePaint.getStringWidth(titleText);
            int titleY = rectY + 5;
            BasePaint.drawStringRect(titleText, btnLeft, titleY, btnLeft, titleY, btnW - 40, rectH);
            short[] clipRect = awardPanelBounds2;
            int clipRegionX = clipRect[0] + 20;
            short clipRegionY = clipRect[1];
            int clipRegionW = clipRect[2] - 20;
            short clipRegionH = clipRect[3];
            // The clip keeps the list's left edge but is 40 wider and trimmed 1 at the top and 2
            // at the bottom, so cells never spill over the list frame vertically. For bounds
            // {100,50,300,200} it is x 100, y 51, w 340, h 197.
            BasePaint.setClip(clipRegionX - 20, clipRegionY + 1, clipRect[2] + 40, clipRegionH - 3);

            // Reset every frame to two empty rows.
            drumLayoutGrid = new short[2][][];
            short[] markerRect = awardPanelBounds2;
            int colX = markerRect[0] + 5;
            // Index 5 of the layout rect is subtracted, so both sections move up as it grows.
            // drawScrollBar below uses the same rect name, so the scroll bar and the content stay
            // in step.
            int markerY = markerRect[1] + 15 - panelTopPad;
            DrawHelper.setListMode(1);
            DrawHelper.setItemMode(1);
            int[][] grids = {firstItemIds, secondItemIds};
            int[][] gridsB = {firstItemLevels, secondItemLevels};
            int[][] gridsC = {tagIncrements, extraCounts};
            String[][] descs = {tagNotes, extraLabels};
            String[] titles = {firstSectionTitle, secondSectionTitle};
            // n is the longer of the two id lists, with a null list counting as 0, so both rows of
            // the detail grids have room for every cell.
            int n = 0;
            for (int g = 0; g < 2; g++) {
                n = BaseMath.max(n, grids[g] == null ? 0 : grids[g].length);
            }
            initGrids(2, n);

            for (int g = 0; g < 2; g++) {
                // The wrap count uses 60-pixel cells, e.g. width 280 gives 4 per row. A width
                // under 60 gives 0, and the guard below then never wraps.
                int perRow = clipRegionW / 60;
                int total = grids[g] == null ? 0 : grids[g].length;
                int rows = LayoutHelper.rowCount(total, 60, clipRegionW, 1);
                int sectionY = markerY - 8;
                int sectionH = TextUtil.offset(rows * 60, 6);
                int cursorY = BasePaint.getFontHeight() + markerY;
                DrawHelper.drawFrame(5, colX - 4, sectionY, awardPanelBounds2[2] - 3, sectionH);
                BasePaint.drawString(titles[g], colX, sectionY + 2, 0);
                allocShortRows(g, total);

                for (int j = 0; j < total; j++) {
                    int unitId = grids[g][j];
                    // The level, bonus and description arrays of a section must be at least as
                    // long as its id list, and the bonus and description arrays only matter when
                    // the bonus array is non-null.
                    int level = gridsB[g][j];
                    if (perRow > 0 && j > 0 && j % perRow == 0) {
                        colX = awardPanelBounds2[0] + 5;
                        cursorY += 60;
                    }

                    int[] art = GameData.drawItemIcon(unitId, level, colX, cursorY);
                    // ids from -1000 down to -99999 are units and carry a bonus text
                    if (unitId <= -1000 && unitId >= -99999) {
                        String descText;
                        String addText;
                        if (gridsC[g] != null) {
                            int bonus = gridsC[g][j];
                            addText = android.support.v13.app.a_2.e("+", bonus);
                            // The unit type is the id's distance past 1000, e.g. -1005 gives 5.
                            short unitTypeId = (short) (BaseMath.abs(unitId) - 1000);
                            descText = android.support.v13.app.a_2.p(UnitTable.attackOf(unitTypeId, level, bonus)
                                    + UnitTable.defenseOf(unitTypeId, level, bonus) + "\n").append(descs[g][j]).toString();
                        } else {
                            addText = "";
                            descText = "";
                        }
                        drawAwardCellWithText(g, j, art, level, colX, cursorY, addText, descText);
                    } else {
                        drawAwardCell(g, j, art, level, colX, cursorY);
                    }
                    colX += 62;
                }

                // The next section starts back at the left edge, 75 below the top of the previous
                // section's last row.
                colX = awardPanelBounds2[0] + 5;
                markerY = cursorY + 75;
            }

            // The clip is restored before the scroll bar, the footer and the detail box so they
            // are not cut to the list area.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            PanelLayout.drawScrollBar("rareTreasureShowAwardPanelName", btnLeft + btnW - 4, btnTop, btnH);

            BasePaint.setColor(65280);
            // The footer sits 56 above the bottom of the inset rect, and the join line sits one
            // font height below it.
            int myGoodsY = rectY + rectH - 56;
            int joinY = BasePaint.getFontHeight() + myGoodsY;
            short[] items = awardItems;
            int itemCount = items == null ? 0 : items.length;
            String itemDesc = "";

            // This builds "name(level)、name(level)" with no separator after the last entry. With
            // no items it stays empty, and only the prefix is drawn.
            for (int k = 0; k < itemCount; k++) {
                short itemId = awardItems[k];
                itemDesc = LayoutUtil.appendText(itemDesc, getName(itemId), "(").append(AwardPanel.getItemLevelOf(itemId))
                        .append(")").append(k == itemCount - 1 ? "" : "、").toString();
            }

            String hasGoods = localize(3367, "di_当前您拥有", null);
            BasePaint.drawString(hasGoods + itemDesc, rectX, myGoodsY, 0);
            // The named placeholders curjoinCount and curJoinLimitCount are filled with the
            // current join count and limit.
            String completeFormat = localize(3368, "re_已参与收集", new String[][] {
                {"curjoinCount", android.support.v13.app.a_2.m(new StringBuilder(), joinCount, "")},
                {"curJoinLimitCount", android.support.v13.app.a_2.m(new StringBuilder(), joinLimit, "")}
            });
            BasePaint.drawString(completeFormat, rectX, joinY, 0);
            // The detail box is drawn after the clip is restored, so it may extend past the list.
            drawDetail();
            int[] button = awardButtonIcon;
            // Index 4 of the icon array is the image resource, and indices 0 and 1 are its
            // position.
            BaseRes.drawPng(button[4], button[0], button[1], 0);
        } else if (state == 2) {
            CountryPage.drawIllustration(null, (short) 318);
        } else if (state == 3) {
            short[] rect = nameListRect;
            short left = rect[0];
            short top = rect[1];
            short width = rect[2];
            short height = rect[3];
            DrawHelper.drawFrame(22, left - 5, top - 5, width + 10, height + 10);

            DrawHelper.drawFrame(31, left, top, width, height);

            int innerX = left + 5;
            int innerY = top + 35;
            int innerW = width - 10;
            int innerH = height - 45;
            // The inner list bounds are recomputed each frame: 5 in from the sides, 35 below the
            // top for the title, and 10 above the bottom. For {0,0,400,300} this gives
            // {5,35,390,255}.
            nameListPanelBounds = new short[]{(short) innerX, (short) innerY, (short) innerW, (short) innerH};
            DrawHelper.drawFrame(17, innerX, innerY, innerW, innerH);

            BasePaint.drawString(android.support.v13.app.a_2.o(ColorText.colorTag(GameDialogUi.colors[0])
                    .append(localize(3369, "di_夺宝名单描述", null)), awardPanelMessage, "："), left + 15, top + 10, 0);
            short scrollTop = PanelLayout.getRect("nameListInfoPanel")[5];
            int[] clip = BasePaint.getClip();
            short listLeft = nameListPanelBounds[0];
            short listTop = nameListPanelBounds[1];
            short listWidth = nameListPanelBounds[2];
            short listHeight = nameListPanelBounds[3];
            BasePaint.setColor(65280);
            BasePaint.setClip(listLeft, listTop, listWidth, listHeight);
            int nameCount = nameList == null ? 0 : nameList.length;

            for (int k = 0; k < nameCount; ++k) {
                // The row pitch is font height plus 5, shifted by index 5 of the nameListInfoPanel
                // rect. Numbering starts at 1.
                int rowY = listTop + (5 + BasePaint.getFontHeight()) * k - scrollTop;
                BasePaint.drawString(k + 1 + "、" + nameList[k], listLeft + 10, rowY, 0);
                DrawHelper.drawSeparator(listLeft + 5, rowY + BasePaint.getFontHeight(), 10, listWidth - 10, false);
            }

            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            BaseRes.drawPng(nameListButtonRect[4], nameListButtonRect[0], nameListButtonRect[1], 0);
        } else if (state == 4) {
            DrawHelper.drawBackground(8321219);
        } else if (state == 5) {
            DrawHelper.drawBackground(8321219);
        } else if (state == 6) {
            DrawHelper.drawBackground(8321219);
        } else if (state == 7) {
            DrawHelper.drawBackground(8321219);
        }

    }

    /**
     * Returns the non-negative ids in their stored order. The first pass sizes the result exactly,
     * and a null array gives an empty result.
     */
    public static long[] getActiveTimes() {
        if (itemIds == null) {
            return new long[0];
        } else {
            int count = 0;

            for (int k = 0; k < itemIds.length; ++k) {
                if (itemIds[k] >= 0L) {
                    ++count;
                }
            }

            long[] result = new long[count];
            int pos = 0;

            for (int k = 0; k < itemIds.length; ++k) {
                if (itemIds[k] >= 0L) {
                    result[pos] = itemIds[k];
                    ++pos;
                }
            }

            return result;
        }
    }

    public static String getLastText() {
        return fallbackUrl;
    }

    /**
     * Sets up 15 slots. slotOrder starts at -1 in every slot, while the other arrays start at zero
     * or null.
     */
    public static void initArrays2() {
        slotTitles = new String[15];
        bounds = new short[15][];
        cellRanges = new short[15][][];
        labels = new String[15][];
        byteTable = new byte[15];
        slotValues = new short[15];
        heightRanges = new short[15][];
        iconKinds = new byte[15];
        slotSizes = new byte[15];
        slotStates = new byte[15];
        slotOrder = new byte[15];
        heightLimits = new short[15];

        for (int k = 0; k < 15; ++k) {
            slotOrder[k] = -1;
        }

    }

    public static void loadTimes(String key) {
        applyTime(BaseIO.readLong(key), key);
    }

    /**
     * accountActive is true only for "1" or "-1", and any other value, "0" included, leaves it
     * false. A null name throws.
     */
    public static void setAccountName(String name) {
        accountName = name;
        if (!name.equals("1") && !name.equals("-1")) {
            if (name.equals("0")) {
                accountActive = false;
            } else {
                accountActive = false;
            }
        } else {
            accountActive = true;
        }

    }

    /**
     * The read order (byte, UTF, then the long table) must match the stream. A negative code shows
     * the message and clears the busy flag, and the code is kept in pendingIndex either way.
     */
    public static void loadRecord2(String key) {
        byte code = BaseIO.readByte(key);
        String message = BaseIO.readUTF(key);
        loadLongTable(key);
        if (code < 0) {
            DrawHelper.showMessage(message);
            DrawHelper.busy = false;
        }

        clickMode = 1;
        pendingIndex = code;
    }

    /**
     * Draws only while column 3 is below column 5 of the entry's row. An unknown key or a full
     * value draws nothing and returns false.
     */
    public static boolean drawItemRect(String key, int x, int y, int width) {
        int index = indexInList(key);
        if (index >= 0 && primaryProgress[index][3] < primaryProgress[index][5]) {
            HdRenderer.drawProgress(0, x, y, width, primaryProgress[index][3], primaryProgress[index][5], primaryProgress[index][4]);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same filter as getActiveTimes but without its null check, so itemIds must be set before this
     * is called.
     */
    public static long[] getValidTimes() {
        int count = 0;

        for (int k = 0; k < itemIds.length; ++k) {
            if (itemIds[k] >= 0L) {
                ++count;
            }
        }

        long[] result = new long[count];

        int pos = 0;

        for (int k = 0; k < itemIds.length; ++k) {
            if (itemIds[k] >= 0L) {
                result[pos] = itemIds[k];
                ++pos;
            }
        }

        return result;
    }

    /**
     * Returns 0 for a slot outside 0..14 or an icon kind outside iconRes. Otherwise it uses the
     * first image of the pair.
     */
    public static int getResHeightOf(int index) {
        byte kind;
        return index >= 0 && index < 15 && (kind = iconKinds[index]) >= 0 && kind < iconRes.length ? BaseRes.getResHeight(iconRes[kind][0], 0) : 0;
    }

    /**
     * Allocates the seven categories only once, keyed on dataLongs. Later calls keep what was
     * already loaded.
     */
    public static void initLazyArrays() {
        if (dataLongs == null) {
            dataLongs = new long[7][];
            dataNames = new String[7][];
            dataShorts = new short[7][];
            dataBytes = new byte[7][];
            dataFlags = new byte[7][];
            dataTexts = new String[7][];
            dataDescriptions = new String[7][];
            dataKinds = new byte[7][];
            dataLoaded = new boolean[7];
        }

    }

    public static void doLogin(String account, String password) {
        ZhangQuIOSAPI.resetLoginState();
        BaseUtil.println("**************account=" + account);
        DrawHelper.showMessage(localize(1505, "di_提示通行证登", null));
        // Allows 30 seconds per name plus one, e.g. two names give 90000 ms. argNames must be
        // non-null.
        DrawHelper.loginTimeout = (argNames.length + 1) * 30000;

        ZhangQuIOSAPI.reqLogin(account, password);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * A negative count is read as empty. Each record is read as short, byte, int, byte in that
     * order, every state starts at 2, and a short table follows the records.
     */
    public static void loadSlots(String key) {
        int count = BaseIO.readInt(key);
        if (count < 0) {
            count = 0;
        }
        rewardIds = new short[count];
        rewardTypes = new byte[count];
        rewardStates = new byte[count];
        rewardAmounts = new int[count];
        rewardFlags = new byte[count];

        for (int k = 0; k < count; ++k) {
            rewardIds[k] = BaseIO.readShort(key);
            rewardTypes[k] = BaseIO.readByte(key);
            rewardAmounts[k] = BaseIO.readInt(key);
            rewardFlags[k] = BaseIO.readByte(key);
            rewardStates[k] = 2;
        }

        readShortTable(key);
    }

    public static boolean drawRowRect(String key, int x, int y, int width) {
        int index = indexOfKey(key);
        if (index >= 0 && secondaryProgress[index][3] < secondaryProgress[index][5]) {
            HdRenderer.drawProgress(0, x, y, width, secondaryProgress[index][3], secondaryProgress[index][5], secondaryProgress[index][4]);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an empty string for an id that is not found.
     */
    public static String getItemName(int id) {
        int index = indexOfShort(id);
        return index >= 0 ? itemNames[index] : "";
    }

    public static int getCellValue(int row, int col) {
        return DrawHelper.byteValue(cellBytes[row][col]);
    }

    /**
     * Replaces both grids, so earlier names and descriptions are lost.
     */
    public static void initGrids(int rows, int cols) {
        detailNames = new String[rows][cols];
        descGrid = new String[rows][cols];
    }

    /**
     * errorCode counts register attempts, and the notice is shown only on the first. The generated
     * account and password are kept in emptyText2 and emptyText3.
     */
    public static void doRegister() {
        ++errorCode;
        emptyText2 = ZhangQuIOSAPI.getRandAccount();
        emptyText3 = ZhangQuIOSAPI.getRandPWD();
        ZhangQuIOSAPI.regesit(emptyText2, emptyText3);
        if (errorCode == 1) {
            DrawHelper.showMessage(localize(1458, "di_联网账号注册", null));
        }

    }

    /**
     * An unknown key is ignored. The value is cut to a byte, e.g. 300 is stored as 44.
     */
    public static void setByteValue(String key, int value) {
        int index = findKeyIndex(key);
        if (index >= 0) {
            keyValues[index] = (byte) value;
        }

    }

    /**
     * The text and byte after each id are read and dropped so the following fields stay aligned
     * with the stream. A negative count is read as empty.
     */
    public static void loadProps(String key) {
        short count = BaseIO.readShort(key);
        if (count < 0) {
            count = 0;
        }
        propIds = new short[count];
        propNames = new String[count];
        propValues = new short[count];

        for (int k = 0; k < count; ++k) {
            propIds[k] = BaseIO.readShort(key);
            BaseIO.readUTF(key);
            BaseIO.readByte(key);
            propNames[k] = BaseIO.readUTF(key);
            propValues[k] = BaseIO.readShort(key);
        }

    }

    /**
     * Draws the detail box for the selected cell according to panelMode. Nothing is drawn while
     * awardRect is null.
     */
    public static void drawDetail() {
        int screenH = BaseUtil.getScreenH();
        int fontHeight = BasePaint.getFontHeight();
        if (awardRect != null) {
            int left = awardRect[0];
            int top = awardRect[1];
            short width = awardRect[2];
            short height = awardRect[3];
            // keep the detail box on screen by moving it above its anchor
            if (top + height > screenH) {
                top -= height;
                if (top < 0) {
                    top = 0;
                }

                awardRect[1] = (short) top;
            }

            DrawHelper.drawFrame(22, awardRect[0], awardRect[1], awardRect[2], awardRect[3]);
            DrawHelper.drawFrame(22, awardRect[0], awardRect[1], awardRect[2], awardRect[3]);
            String suffix = "";
            if (panelMode == 1) {
                String name = UnitTable.nameOf(itemLevel);
                int level = UnitTable.levelOf(itemLevel);
                int stars = itemStars;
                String starText = "";
                for (int k = 0; k < stars; ++k) {
                    starText = android.support.v13.app.a_2.i(starText, "★");
                }

                String quality = UnitTable.qualityName(itemStars);
                int textX = left + 10;
                int textY = top + 10;
                int[] starColors = new int[]{14013395, 2342629, 2420745, 16776960};
                // Only star counts 0 to 3 have a color. Other counts keep the current color.
                if (stars >= 0 && stars < 4) {
                    BasePaint.setColor(starColors[stars]);
                }

                String levelText = localize(1586, "di_级", null);
                String qualityTitle = localize(1813, "di_标题品质", null);
                // The suffix is used only when the selected row and column both exist in descGrid.
                if (descGrid != null && awardCount2 >= 0 && awardCount2 < descGrid.length && descGrid[awardCount2] != null && selectedCol >= 0 && selectedCol < descGrid[awardCount2].length) {
                    suffix = descGrid[awardCount2][selectedCol];
                }

                BasePaint.drawString(name + suffix + "(" + level + levelText + ")", textX, textY, 0);

                int lineY = BasePaint.getFontHeight() + 5 + textY;
                BasePaint.drawString(android.support.v13.app.a_2.r(qualityTitle, "：", starText, "(", quality).append(")").toString(), textX, lineY, 0);
                if (detailNames != null && awardCount2 >= 0 && awardCount2 < detailNames.length && detailNames[awardCount2] != null && selectedCol >= 0 && selectedCol < detailNames[awardCount2].length) {
                    int descY = TextUtil.offset(lineY, 5);
                    BasePaint.setColor(GameDialogUi.colors[0]);

                    String desc = detailNames[awardCount2][selectedCol];
                    if (desc != null) {
                        int descW = width - 10;
                        int bottom = DrawHelper.measureTextHeight(desc, descW) + descY;
                        // grow the box and draw on the next frame
                        if (bottom > top + height) {
                            awardRect[3] = (short) (bottom - top);
                            return;
                        }

                        BasePaint.drawStringRect(desc, textX, descY, textX, descY, descW, height);
                    }
                }
            } else if (panelMode == 2) {
                String name = getName(itemLevel);
                String desc = getItemName(itemLevel);
                BasePaint.setColor(GameDialogUi.colors[0]);
                int textX = left + 10;
                top += 10;
                BasePaint.drawString(name, textX, top, 0);
                int descY = BasePaint.getFontHeight() + top + 5;
                // Index 1 of the result is the text's bottom edge. The new height takes effect on
                // later frames, since this frame's box was already drawn at the old height.
                int descBottom = BasePaint.drawStrRect(desc, textX, descY, textX, descY, width - 10, height - BasePaint.getFontHeight() - 15, 0)[1];
                short[] rect = awardRect;
                if (descBottom >= rect[1] + rect[3]) {
                    rect[3] = (short) (descBottom - rect[1] + 10);
                }
            } else if (panelMode == 3) {
                // Ranks 1 to 14 map to rankNames 0 to 13. Larger ranks show an empty line.
                int rank = BaseMath.abs(itemLevel);
                if (rank <= 14) {
                    rank--;
                    suffix = GameData.rankNames[rank];
                }

                left += 10;
                top += 10;
                BasePaint.drawString(suffix, left, top, 0);
            } else if (panelMode == 4) {
                // A book id that is not found draws only the empty frame.
                int index = indexOfBook((short) itemLevel);
                if (index >= 0) {
                    String bookName = stringSlotNames[index];
                    short starCount = stringSlotTypes[index];
                    BasePaint.setColor(GameDialogUi.colors[0]);
                    int textX = left + 10;
                    top += 10;
                    BasePaint.drawString(bookName, textX, top, 0);
                    if (starCount > 0) {
                        int resWidth = BaseRes.getResWidth(931, 0);
                        int resHeight = BaseRes.getResHeight(931, 0);
                        int starX = textX + 100;
                        // Centers the stars on the text line, e.g. font height 20 and star height
                        // 12 put them 4 below the line top.
                        int starY = (BasePaint.getFontHeight() - resHeight) / 2 + top;

                        for (int k = 0; k < starCount; ++k) {
                            BaseRes.drawPng(k < 0 ? 930 : 931, starX, starY, 0);
                            starX += resWidth;
                        }
                    }

                    String bookDesc = localize(3355, "di_战法书残页描述", null);
                    int descY = top + fontHeight + 2;
                    BasePaint.drawStringRect(bookDesc, textX, descY, textX, descY, width - 20, height);
                }
            }
        }

    }
}
