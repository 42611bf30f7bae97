package valneRen.gameHD;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import drawing.ShopTextDrawer;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class AutoConfigPage {
    public static byte curPage;
    public static boolean[] enabledFlags;
    public static int pageCellCount;
    public static byte mode;
    public static int visibleCellCount;
    public static byte[] featureStates;
    public static int columns;
    public static int cellWidth;
    public static int rows;
    public static int cellGap;
    public static int lastPageCellCount;
    public static int selection;
    public static int scrollPos;
    public static int cellW;
    public static int cellH;
    public static int itemTotal;
    public static int itemCount;
    public static String[] itemNames;
    public static short[] cellBounds;
    public static short[] cellCosts;
    public static int cellPadding;
    public static int gapY;
    public static int colCount2;
    public static int rowY;
    public static int[][] vipHeroRect;
    public static int[][] vipProgRects;
    public static int[][] vipStarRect;
    public static int[][] vipSubIconRect;
    public static int[] vipPaneRect;
    public static String message;
    public static boolean visible;
    public static short[] vipLevels;
    public static short[] rect;
    public static short[] vipCaps;
    public static short[] anchorPos;
    public static short[] area;
    public static short[] vipBonuses;
    public static short[] vipValues;
    public static byte[] vipSlots;
    public static String[] heroIds;
    public static String[] labels;
    public static int index;
    public static int total;
    public static int loadState;
    public static int vipIndex;
    public static int[] values;
    public static int[] numbers;
    public static byte status;
    public static String title;
    public static long startTime;
    public static byte tab;
    public static long lastTime;
    public static byte subTab;
    public static short[] gridRect;
    public static short[] gridOrigin;
    public static int height;
    public static byte[] data;
    public static short[] levelIndexes;
    public static byte pageCount;
    public static short[] ids;
    public static int touchY;
    public static int touchX;
    public static int offset;
    public static String tip;
    public static int[] bounds;
    public static final short[][] tables;
    public static String gridGroup;
    public static String pageGroup;
    public static int captiveIndex;
    public static short[] buttonColors;
    public static String label;
    public static String caption;
    public static String hint;
    public static int techColumns;
    public static String captiveGroup;

    public static void drawRecordList() {
        GameDialogUi.drawMessageFrameIcon((short) 1006);
        BasePaint.setColor(0xffff);

        int x0 = GameDialogUi.panelRect[0] + 10;
        int y0 = GameDialogUi.panelRect[4] + 10;
        ButtonDrawer.drawScrollBar("autoaddpower_record", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 20,
                GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[5] - 20);

        // start above the frame by the current scroll offset
        int textY = y0 - ButtonDrawer.getScrollState("autoaddpower_record")[5];

        // drawStringRect returns the y after the wrapped text, so the records stack one after
        // another.
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            textY = BasePaint.drawStringRect(label, x0 + 5, textY, x0 + 5, y0,
                    GameDialogUi.panelRect[2] - 30, GameDialogUi.panelRect[5] - 20);
        }
        // An empty record list shows a placeholder line instead.
        if (labels.length == 0) {
            BasePaint.setColor(0xffff);
            String s = CityBattleScreen.localize(2539, "di_暂时没有记录", null);
            BasePaint.drawStringRect(s, x0 + 5, textY, x0 + 5, y0, GameDialogUi.panelRect[2] - 30,
                    GameDialogUi.panelRect[5] - 20);
        }
        // This closes the scroll area opened by drawScrollBar above and must follow all drawing
        // for it.
        ButtonDrawer.finishScroll("autoaddpower_record");
    }

    /**
     * This is a linear search that returns the first matching index, or -1. Because the counter is
     * a short, S must stay under 32768 entries.
     */
    public static short indexOf(short keyword, short[] S) {
        for (short m = 0; m < S.length; m++) {
            if (keyword == S[m]) {return m;}
        }
        return (short) -1;
    }

    public static void requestVipMainInfo(int state) {
        // The state is stored before the request is queued under id 25120. The buffer is opened,
        // turned into bytes and closed before registering.
        vipIndex = state;
        DrawHelper.showWaitMessage(CityBattleScreen.localize(2538, "di_联网请求数据中", null));
        BaseIO.openDos("vipmaininfo");
        byte[] dataBuff = BaseIO.dos2DataArray("vipmaininfo");
        BaseIO.closeDos("vipmaininfo");
        CityBattleScreen.registerPending((short) 25120, dataBuff);
    }

    public static void initVipLayout(byte[] slots, String[] heroNames, short[] levels, short[] bonuses, short[] caps,
                                     short[] extras) {
        // The arrays are stored as given, not copied.
        vipSlots = slots;
        heroIds = heroNames;
        vipLevels = levels;
        vipCaps = caps;
        vipBonuses = bonuses;
        vipValues = extras;

        short panelW = GameDialogUi.panelRect[2];
        vipPaneRect = new int[] { GameDialogUi.panelRect[0], GameDialogUi.panelRect[1] + 50, panelW,
                50 };

        int dw = BaseRes.getResWidth(8551, 0);
        int dh = BaseRes.getResHeight(8551, 0);
        int heroCardTX = GameDialogUi.panelRect[0] + 10;
        int heroCardTY = vipPaneRect[1] + vipPaneRect[3] + 20;

        // A null slots array gives zero rows, so every rect array is empty rather than null.
        int vipNum = vipSlots == null ? 0 : vipSlots.length;
        vipHeroRect = new int[vipNum][];
        vipProgRects = new int[vipNum][];
        vipSubIconRect = new int[vipNum][];
        vipStarRect = new int[vipNum][];

        int iw = BaseRes.getResWidth(10251, 0);
        int ih = BaseRes.getResHeight(10251, 0);

        // The x positions are the same for every row. Only heroCardTY changes, moving down by the
        // card height plus 20.
        for (int i = 0; i < vipNum; i++) {
            vipHeroRect[i] = new int[] { heroCardTX, heroCardTY, dw, dh };

            int vipIconX = TextUtil.columnX(panelW, 2, heroCardTX, 40);
            int starX = LayoutMath.alignRight(heroCardTX, panelW, iw, -20);
            vipProgRects[i] = new int[] { vipIconX, heroCardTY, iw, ih };

            // The sub-icon bar sits right after the progress icon and is a fixed 60 px wide.
            int vipBarX = vipIconX + iw;
            int vipBarW = 60;
            int vipBarH = ih;
            vipSubIconRect[i] = new int[] { vipBarX, heroCardTY, vipBarW, vipBarH };

            vipStarRect[i] = new int[] { starX, heroCardTY, iw, ih };

            heroCardTY = heroCardTY + dh + 20;
        }

        String[] I = { "captiveSetting_open", "captiveSetting_return1" };
        ButtonDrawer.initGroup(captiveGroup, true);
        ButtonDrawer.resetButtons(captiveGroup);

        // 20 is the captive setting entry
        short k1 = (short) (captiveIndex = indexOf((short) 20, levelIndexes));
        // indexOf returns -1 when 20 is not in levelIndexes, and featureStates[-1] then throws, so
        // levelIndexes must hold 20 before this runs. The result is also kept in captiveIndex.
        if (featureStates[k1] == 0) {
            ButtonDrawer.newImageButton(I[0], 0, buttonColors[5],
                    buttonColors[5]);
        } else {
            ButtonDrawer.newImageButton(I[0], 0, buttonColors[10],
                    buttonColors[10]);
        }
        ButtonDrawer.placeButton(captiveGroup, I[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
        ButtonDrawer.newImageButton(I[1], 0, buttonColors[7],
                buttonColors[7]);
        ButtonDrawer.placeButton(captiveGroup, I[1], GameDialogUi.panelRect[0]
                + GameDialogUi.panelRect[2] - touchX, GameDialogUi.bottomY);
    }

    public static void layoutItemGrid() {
        // height is used as the horizontal margin here: 10 on each side, which takes 20 off the
        // width. The bottom gives up gap + 5.
        height = 10;
        int gap = HdRenderer.gapUnit(1);

        gridRect = new short[] {
                (short) (anchorPos[0] + height),
                (short) (anchorPos[1] + gap),
                (short) (anchorPos[2] - height * 2),
                (short) (anchorPos[3] - gap - 5) };

        cellW = BaseRes.getResWidth(8087, 0);
        cellH = BaseRes.getResHeight(8087, 0);
        curPage = 1;
        // All three arrays are sized by itemTotal and filled by index, so itemTotal decides how
        // many of the fixed entries are used.
        cellBounds = new short[itemTotal];
        itemNames = new String[itemTotal];
        cellCosts = new short[itemTotal];

        for (int i = 0; i < cellBounds.length; i++) {
            // Item 0 always shows the "show" label while tab and subTab are both zero or less.
            // Otherwise featureStates[0] picks the label, and any value other than 0 or 1 leaves
            // itemNames[0] null.
            if (i == 0) {
                cellBounds[i] = (short) 0x3262;
                if (tab <= 0 && subTab <= 0) {
                    itemNames[i] = CityBattleScreen.localize(2550, "di_显示VIP", null);
                } else if (featureStates[i] == 0) {
                    itemNames[i] = CityBattleScreen.localize(2550, "di_显示VIP", null);
                } else if (featureStates[i] == 1) {
                    itemNames[i] = CityBattleScreen.localize(2551, "di_隐藏VIP", null);
                }
                cellCosts[i] = 4;
            } else if (i == 1) {
                cellBounds[i] = (short) 0x40a;
                itemNames[i] = CityBattleScreen.localize(2522, "di_一键加忠", null);
                cellCosts[i] = 1;
            } else if (i == 2) {
                cellBounds[i] = 0x40b;
                itemNames[i] = CityBattleScreen.localize(2523, "di_一键征收", null);
                cellCosts[i] = 2;
            } else if (i == 3) {
                cellBounds[i] = 0x40d;
                itemNames[i] = CityBattleScreen.localize(2524, "di_自动加体", null);
                cellCosts[i] = 5;
            } else if (i == 4) {
                cellBounds[i] = 0x410;
                itemNames[i] = CityBattleScreen.localize(2525, "di_自动内政", null);
                cellCosts[i] = 6;
            } else if (i == 5) {
                cellBounds[i] = 0x40f;
                itemNames[i] = CityBattleScreen.localize(2526, "di_自动科技", null);
                cellCosts[i] = 7;
            } else if (i == 6) {
                cellBounds[i] = 0x409;
                itemNames[i] = CityBattleScreen.localize(2527, "di_扫荡黄巾", null);
                cellCosts[i] = 8;
            } else if (i == 7) {
                cellBounds[i] = 0x40e;
                itemNames[i] = CityBattleScreen.localize(2528, "di_自动救兵", null);
                cellCosts[i] = 9;
            } else if (i == 8) {
                cellBounds[i] = 0x40c;
                itemNames[i] = CityBattleScreen.localize(2529, "di_自动闯关", null);
                cellCosts[i] = 10;
            } else if (i == 9) {
                cellBounds[i] = 0x407;
                itemNames[i] = CityBattleScreen.localize(2530, "di_定时加忠", null);
                cellCosts[i] = 12;
            } else if (i == 10) {
                cellBounds[i] = 0x411;
                itemNames[i] = CityBattleScreen.localize(2531, "di_自动劝降", null);
                cellCosts[i] = 13;
            } else if (i == 11) {
                cellBounds[i] = 0x412;
                itemNames[i] = CityBattleScreen.localize(2532, "di_自动营救", null);
                cellCosts[i] = 14;
            } else if (i == 12) {
                cellBounds[i] = 0x3261;
                itemNames[i] = CityBattleScreen.localize(2804, "di_自动捐献", null);
                cellCosts[i] = 18;
            } else if (i == 13) {
                // Items 13 to 16 share the same cellBounds value and differ only in name and cost.
                cellBounds[i] = 12574;
                itemNames[i] = CityBattleScreen.localize(3088, "di_俘虏设置", null);
                cellCosts[i] = 20;
            } else if (i == 14) {
                cellBounds[i] = (short) 12574;
                itemNames[i] = "一键采摘";
                cellCosts[i] = (byte) 22;
            } else if (i == 15) {
                cellBounds[i] = (short) 12574;
                itemNames[i] = "批量种植";
                cellCosts[i] = (byte) 23;
            } else if (i == 16) {
                cellBounds[i] = (short) 12574;
                itemNames[i] = "快捷开封";
                cellCosts[i] = (byte) 24;
            } else {
                cellBounds[i] = 0x279;
                itemNames[i] = android.support.v13.app.a_2.e("other ", i);
                cellCosts[i] = -1;
            }
        }

        // The 20 is the outer margin and the 10 is the spacing per cell. The result is clamped to
        // at least 1, so a narrow grid still gets one column. Example: width 500 and cellW 100
        // give (500-20)/110 = 4 columns.
        int kc = (gridRect[2] - 20) / (cellW + 10);
        columns = kc;
        columns = kc < 1 ? 1 : kc;
        kc = (gridRect[3] - 20) / (cellH + 10);
        rows = kc;
        rows = kc < 1 ? 1 : kc;
        // This splits the leftover width into columns+1 equal gutters. Example: (500 - 4*100) / 5
        // = 20 px between cells.
        int x = (gridRect[2] - cellW * columns) / (columns + 1);
        int y = (gridRect[3] - cellH * rows) / (rows + 1);

        int perPage = columns * rows;
        int pageCells = (itemTotal < perPage) ? itemTotal : perPage;
        pageCellCount = pageCells;
        visibleCellCount = pageCells;
        // perPage is at least 1 because rows and columns are clamped, so this never divides by
        // zero. Example: 17 items with 8 per page give rest 1, pageCount 3, pageCellCount 8 and
        // lastPageCellCount 1.
        int rest = itemTotal % perPage;
        // pageCount is a byte, so more than 127 pages do not fit.
        if (rest == 0) {pageCount = (byte) (itemTotal / perPage);} else {pageCount = (byte) (itemTotal / perPage + 1);}
        // With no items the division gives 0 pages, but there is always at least one page.
        // lastPageCellCount is then 0.
        if (pageCount == 0) {pageCount = 1;}
        lastPageCellCount = rest;
        if (rest == 0) {lastPageCellCount = pageCells;}

        int usedW = ResLayout.scaledDiff(columns, 1, x, cellW * columns);
        int usedH = ResLayout.scaledDiff(rows, 1, y, cellH * rows);
        gridOrigin = new short[] {
                (short) ShopTextDrawer.computeAlign(gridRect[2], usedW, 2, gridRect[0]),
                (short) ShopTextDrawer.computeAlign(gridRect[3], usedH, 2, gridRect[1]) };
        int cellX = gridOrigin[0];
        int cellY = gridOrigin[1];
        ButtonDrawer.initGroup(gridGroup, true);
        ButtonDrawer.resetButtons(gridGroup);
        // Buttons are made only for one page's worth of cells, at most rows*columns. So the k <
        // rows*columns test holds for every k.
        String[] positionGrid = new String[pageCellCount];
        for (int k = 0; k < pageCellCount; k++) {
            positionGrid[k] = gridGroup + "name" + k;
            ButtonDrawer.newButton(positionGrid[k], cellW, cellH);
            if (k < rows * columns) {
                // Every columns-th cell starts a new row. It moves down by cellH + y and goes back
                // to the grid's left edge, and the next cell follows one step to the right.
                if (k != 0 && k % columns == 0) {
                    // start a new row
                    short rowStart = gridOrigin[0];
                    cellY = cellH + y + cellY;
                    ButtonDrawer.placeButton(gridGroup, positionGrid[k], rowStart, cellY);
                    cellX = cellW + x + rowStart;
                } else {
                    ButtonDrawer.placeButton(gridGroup, positionGrid[k], cellX, cellY);
                    cellX = cellW + x + cellX;
                }
            }
        }

        // The pager row is built only when the items do not fit on one page. Its three buttons are
        // spaced 10 apart, starting j5 in from anchorPos[0] and 40 below the bottom-anchored row.
        if (itemTotal > columns * rows) {
            ButtonDrawer.initGroup(pageGroup, true);
            ButtonDrawer.resetButtons(pageGroup);
            int j2 = BaseRes.getResHeight(246, 0);
            int j3 = BaseRes.getResWidth(246, 0);
            int j4 = BaseRes.getResWidth(7997, 0);
            int j7 = BaseRes.getResHeight(7997, 0);
            short j5 = (short) ((anchorPos[2] - j3 * 2 - 20 - j4) / 2);
            short j6 = (short) (anchorPos[3] - 5 - j2);

            int _x = anchorPos[0] + j5;
            int _y = anchorPos[1] + j6 + 40;
            String h = pageGroup + "name0";
            ButtonDrawer.newButton(h, j3, j2);
            ButtonDrawer.placeButton(pageGroup, h, _x, _y);
            h = pageGroup + "name1";
            ButtonDrawer.newButton(h, j4, j7);
            ButtonDrawer.placeButton(pageGroup, h, _x + 10 + j3, _y);
            h = pageGroup + "name2";
            ButtonDrawer.newButton(h, j4, j2);
            ButtonDrawer.placeButton(pageGroup, h, _x + 20 + j3 + j4, _y);
        }
    }

    public static void initAutoHonestButtons() {
        String[] h = { "autohonest_open", "autohonest_record",
                "autohonest_return" };
        ButtonDrawer.initGroup("autoaddhonest", true);
        ButtonDrawer.resetButtons("autoaddhonest");
        // The three buttons share the touchX × touchY size and sit on bottomY: left edge,
        // centered, and right edge.
        ButtonDrawer.newButton(h[0], touchX, touchY);
        ButtonDrawer.placeButton("autoaddhonest", h[0], GameDialogUi.panelRect[0],
                GameDialogUi.bottomY);
        ButtonDrawer.newButton(h[1], touchX, touchY);
        ButtonDrawer.placeButton("autoaddhonest", h[1],
                ShopTextDrawer.computeAlign(GameDialogUi.panelRect[2], touchX, 2, GameDialogUi.panelRect[0]),
                GameDialogUi.bottomY);

        ButtonDrawer.newButton(h[2], touchX, touchY);
        ButtonDrawer.placeButton("autoaddhonest", h[2],
                GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - touchX, GameDialogUi.bottomY);

        // loadState is reset after the buttons are rebuilt.
        loadState = 0;
    }

    public static void initTechCmdButtons() {
        ButtonDrawer.initGroup("choosetechcmd", true);
        ButtonDrawer.resetButtons("choosetechcmd");
        int x = colCount2;
        int y = rowY;

        for (int i = 0; i < itemCount; i++) {
            ButtonDrawer.newButton(LayoutMath.joinName("choosetechcmd", "name", i), cellWidth,
                    cellGap);
            // The button is looked up here by the literal "choosetechcmdname" + i, so joinName
            // above must give the same string.
            ButtonDrawer.placeButton("choosetechcmd", "choosetechcmdname" + i, x, y);
            // techColumns must be nonzero, or the modulo throws. After every techColumns buttons
            // the row wraps back to colCount2.
            if ((i + 1) % techColumns == 0) {
                x = colCount2;
                y = y + gapY + cellGap;
            } else {
                x = x + cellWidth + cellPadding;
            }
        }
        ButtonDrawer.initGroup("choosetechcmdreturn", true);
        ButtonDrawer.resetButtons("choosetechcmdreturn");
        ButtonDrawer.newImageButton("choosetechcmdreturn0", 17,
                buttonColors[7], buttonColors[7]);
        ButtonDrawer.placeButton("choosetechcmdreturn", "choosetechcmdreturn0",
                GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - touchX, GameDialogUi.bottomY);
    }

    public static void initRecordList() {
        int l1 = 0;
        // The total wrapped height of all records, plus one extra font line, becomes the scroll
        // content height.
        for (int i = 0; i < labels.length; i++) {
            String s = labels[i];
            l1 = TextUtil.accumulateHeight(GameDialogUi.panelRect[2], -20, s, l1);
        }
        l1 += BasePaint.getFontHeight();
        ButtonDrawer.cachedNames = null;
        ButtonDrawer.cachedTimes = null;

        // The scroll rect matches the text area drawRecordList draws into: inset 10, with width
        // minus 30 and height minus 20.
        short[] k2 = new short[4];
        k2[0] = (short) (GameDialogUi.panelRect[0] + 10);
        k2[1] = (short) (GameDialogUi.panelRect[4] + 10);
        k2[2] = (short) (GameDialogUi.panelRect[2] - 30);
        k2[3] = (short) (GameDialogUi.panelRect[5] - 20);

        ButtonDrawer.setScrollRect("autoaddpower_record", k2);
        ButtonDrawer.setScrollContentSize("autoaddpower_record", GameDialogUi.panelRect[2], l1);

        ButtonDrawer.initGroup("autoaddpower_record", true);

        // The return button is added only when resetButtons returns 0.
        if (ButtonDrawer.resetButtons("autoaddpower_record") == 0) {
            ButtonDrawer.newImageButton("autoaddpower_record0", 17,
                    2547, 2547);
            ButtonDrawer.placeButton("autoaddpower_record", "autoaddpower_record0",
                    GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - touchX, GameDialogUi.bottomY);
        }
    }

    public static void readMessage(String name) {
        // One leading byte is skipped before the string, and this read order must match the
        // stream.
        BaseIO.readByte(name);
        message = BaseIO.readUTF(name);
    }

    public static void requestVipItem(short itemId) {
        // The buffer name includes the item id, so requests for different items use separate
        // buffers.
        String sendBuffName = "reqvipItem" + (int) itemId;
        BaseIO.openDos(sendBuffName);
        BaseIO.writeShort(sendBuffName, itemId);
        TextUtil2.sendRequest(sendBuffName, sendBuffName, (short) 25121);
        // After sending, the pending flag is cleared and reqCount is set to the full reqItems
        // length.
        DrawHelper.reqPending = false;
        DrawHelper.reqCount = DrawHelper.reqItems.length;
    }

}
