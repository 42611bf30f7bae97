package valneRen.gameHD;

import layout.Centering;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import touch.TouchLayout;
import app.ui.CityBattleScreen;

/**
 * All page state is held in static fields shared by every caller. Press handling in
 * handleConfigInput stores a button index that the later release step acts on, so the two steps
 * must run in that order.
 */
public class AutoConfigPage {
    public static byte pageMode;
    public static byte[] entryFlags;
    public static boolean[] optionFlags;
    public static int itemCount;
    public static byte subMode;
    public static int currentTotal;
    public static byte autoBuildFlag;
    public static byte[] toggleStates;
    public static int startX;
    public static int cellWidth;
    public static int startY;
    public static int cellGap;
    public static int extraCount;
    public static int altCount;
    public static int currentPage;
    public static int cellW;
    public static int barHeight;
    public static int cellH;
    public static int lastPageItems;
    public static int count;
    public static int cellPadding;
    public static short[] menuRect;
    public static int gapY;
    public static int cellStartX;
    public static boolean[] flagsEnabled;
    public static int rowY;
    public static short[] okButtonPos;
    public static short[] cancelButtonPos;
    public static short[] nameRect1;
    public static String tipText;
    public static byte extraFlagA;
    public static byte extraFlagB;
    public static long lastTime;
    public static short[] buttonRect0;
    public static short[] buttonRect1;
    public static short[] listRect;
    public static boolean active;
    public static short[] buttonRect2;
    public static short[] scrollRect;
    public static short[] buttonRect3;
    public static short[] buttonRect4;
    public static short[] buttonRect5;
    public static short[] buttonRect6;
    public static short[] buttonRect7;
    public static short[] buttonRect8;
    public static int cursor;
    public static int[] itemIds;
    public static boolean dirty;
    public static int rowIndex;
    public static String[] itemNames2;
    public static int state1;
    public static byte[] filterValues;
    public static short[] checkRects;
    public static short[] unuPgradeInfoPanelBounds;
    public static short[] technologyPosInfoBounds;
    public static short[] lastTechBounds;
    public static String pageName;
    public static int queueCount;
    public static byte sortMode;
    public static byte typeFlag;
    public static short[] anchorPos;
    public static short[] actionBounds;
    public static int[] filterIdsB;
    public static short[] levelIndexes;
    public static byte levelLimit;
    public static String[] levelKeys;
    public static short[] detailBounds;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int spacing;
    public static String curKey;
    public static int[] filterIds;
    public static final short[][] gridLayouts;
    public static String lastMessage;
    public static int selectedIndex2;
    public static short[] detailRect;
    public static String affairTitle;
    public static int gridRows;
    public static int gridCols;
    public static int panelIndex;
    public static int selectedIndex0;
    public static long blinkTime;

    /**
     * Returns 0 when the toggle or close button (panels 0 and 2) is released. Every other path
     * returns -1. A press only records which button was hit, and the action runs on the matching
     * release.
     */
    public static int handleConfigInput() {
        // This is recomputed on every call. Later steps use it to index toggleStates, so it must
        // be a valid index whenever a release reaches cases 0 or 3 to 8.
        selectedIndex2 = findEntryIndex((short) 7, levelIndexes);
        switch (DrawHelper.getTouchState()) {
            default: {
                break;
            }
            case 0: {
                // Cleared first so a press that misses every button leaves no stale target for the
                // release step.
                panelIndex = -1;
                // Buttons are tested in order 0 to 8 and the first hit wins, so overlapping
                // rectangles resolve to the lower index.
                short[] arrshort = buttonRect0;
                if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                    DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                    panelIndex = 0;
                    break;
                } else {
                    arrshort = buttonRect1;
                    if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                        DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                        panelIndex = 1;
                        break;
                    } else {
                        arrshort = buttonRect2;
                        if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                            DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                            panelIndex = 2;
                            break;
                        } else {
                            arrshort = buttonRect3;
                            if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                                DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                panelIndex = 3;
                                break;
                            } else {
                                arrshort = buttonRect4;
                                if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                                    DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                    panelIndex = 4;
                                    break;
                                } else {
                                    arrshort = buttonRect5;
                                    if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                                        DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                        panelIndex = 5;
                                        break;
                                    } else {
                                        arrshort = buttonRect6;
                                        if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                                            DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                            panelIndex = 6;
                                            break;
                                        } else {
                                            arrshort = buttonRect7;
                                            if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                                                DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                                panelIndex = 7;
                                                break;
                                            }
                                            arrshort = buttonRect8;
                                            if (!BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) break;
                                            DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                            panelIndex = 8;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                switch (panelIndex) {
                    default: {
                        break;
                    }
                    case 0: {
                        // A state of 1 is saved as 0 and a state of 0 is saved as 1. Any other
                        // value saves nothing but still returns 0.
                        if (toggleStates[selectedIndex2] == 1) {
                            saveVipItemSetting((short) 7, 0);
                        } else if (toggleStates[selectedIndex2] == 0) {
                            saveVipItemSetting((short) 7, 1);
                        }
                        BaseInput.clearState();
                        // This returns before the reset at the end of the release step. panelIndex
                        // stays set until the next press clears it.
                        return 0;
                    }
                    case 1: {
                        saveVipItemRecord((short) 7);
                        DrawHelper.showLoading(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                        break;
                    }
                    case 2: {
                        BaseInput.clearState();
                        return 0;
                    }
                    case 3: {
                        // Editing is refused while the current entry's toggle state is 1. Cases 4
                        // to 8 apply the same guard.
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        state1 = 4;
                        short icon = DrawHelper.loadIcon(CityBattleScreen.idOf(filterIdsB[5]), 0);
                        cellWidth = BaseRes.getResWidth(icon, 0);
                        int n2 = BaseRes.getResHeight(icon, 0);
                        cellGap = BasePaint.getFontHeight() + n2;
                        // Cells are as wide as the icon or the sample label, whichever is wider,
                        // so the label always fits.
                        cellWidth = cellWidth > BasePaint.getStringWidth("\u4e94\u4f4d\u6570\u5b57") ? cellWidth : BasePaint.getStringWidth("\u4e94\u4f4d\u6570\u5b57");
                        int n3 = BaseRes.getResHeight(245, 0);
                        short[] arrshort = GameDialogUi.panelRect;
                        // Leftover width is split into gridCols + 1 equal gaps, one at each edge
                        // and one between cells. For example, with an inner width of 400 and 4
                        // cells of 80, the leftover 80 gives gaps of 16.
                        cellPadding = (arrshort[2] - 10 - cellWidth * gridCols) / (gridCols + 1);
                        gapY = (arrshort[5] - 20 - n3 - cellGap * gridRows) / (gridRows + 1);
                        n3 = LayoutMath.spanLength(gridCols, -1, cellPadding, cellWidth * gridCols);
                        // Centres the measured row span inside the panel's inner width.
                        cellStartX = arrshort[0] + 5 + (arrshort[2] - 10 - n3) / 2;
                        rowY = arrshort[4] + 10 + gapY;
                        // Split the techs into pages of gridRows * gridCols cells.
                        int perPage = gridRows * gridCols;
                        // gridRows and gridCols must both be positive, or this division throws
                        // ArithmeticException.
                        int fullPages = autoBuildFlag / perPage;
                        barHeight = fullPages;
                        // With 12 cells per page and 30 items, this gives 2 full pages, 6 items on
                        // the last page, and 3 pages in all. With 24 items the remainder is 0, so
                        // the last page holds a full 12 and there are 2 pages.
                        lastPageItems = autoBuildFlag % perPage;
                        if (lastPageItems == 0) {
                            lastPageItems = perPage;
                        }
                        // With fewer items than one page, including 0, there is one page.
                        // lastPageItems then holds the item count, or perPage when the count is 0.
                        if (fullPages == 0) {
                            barHeight = 1;
                        } else if (lastPageItems < perPage) {
                            barHeight = fullPages + 1;
                        }
                        currentPage = 1;
                        // The first page shows a full perPage only when more pages follow.
                        // Otherwise it shows every item.
                        count = barHeight > 1 ? perPage : autoBuildFlag;
                        int n4 = BaseRes.getResHeight(246, 0);
                        int n5 = BaseRes.getResWidth(246, 0);
                        int n6 = BaseRes.getResWidth(7997, 0);
                        int n7 = BaseRes.getResHeight(7997, 0);
                        short[] arrshort2 = new short[2];
                        // The first button sits 5 pixels left of the centred middle item, which is
                        // n6 wide.
                        arrshort2[0] = (short) ((screenWidth - n6) / 2 - 5 - n5);
                        arrshort2[1] = (short) LayoutMath.alignBottom(arrshort[4], arrshort[5], 5, n4);
                        okButtonPos = arrshort2;
                        short[] arrshort3 = new short[2];
                        arrshort3[0] = (short) ((screenWidth - n6) / 2);
                        arrshort3[1] = (short) Centering.centerOffset(n4, n7, 2, arrshort2[1]);
                        nameRect1 = arrshort3;
                        cancelButtonPos = new short[]{(short) android.support.v13.app.a_2.A(screenWidth, n6, 2, 5), arrshort2[1]};
                        // The page is recreated and emptied so items left from an earlier opening
                        // do not stay registered. Each item is defined before it is placed.
                        TouchLayout.createPage("choose_tech_page", true);
                        TouchLayout.clearPage("choose_tech_page");
                        TouchLayout.defineItem("choose_tech_pagename0", n5, n4);
                        TouchLayout.placeItem("choose_tech_page", "choose_tech_pagename0", okButtonPos[0], okButtonPos[1]);
                        TouchLayout.defineItem("choose_tech_pagename1", n6, n7);
                        TouchLayout.placeItem("choose_tech_page", "choose_tech_pagename1", nameRect1[0], nameRect1[1]);
                        TouchLayout.defineItem("choose_tech_pagename2", n5, n4);
                        TouchLayout.placeItem("choose_tech_page", "choose_tech_pagename2", cancelButtonPos[0], cancelButtonPos[1]);
                        // Runs after the page's fields and touch items are set.
                        refreshTechPage();
                        break;
                    }
                    case 4: {
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        state1 = 5;
                        // Keep only the entries with a valid id.
                        int validCount = 0;
                        // Two passes are used so the arrays can be sized exactly before copying.
                        // levelKeys and entryFlags must be at least as long as filterIdsB.
                        for (int n8 = 0; n8 < filterIdsB.length; ++n8) {
                            if (filterIdsB[n8] >= 0) {
                                ++validCount;
                            }
                        }
                        itemIds = new int[validCount];
                        itemNames2 = new String[validCount];
                        filterValues = new byte[validCount];
                        int n9 = 0;
                        // The three arrays stay aligned by index. For example, ids {3, -1, 7} give
                        // itemIds {3, 7}, with names and flags taken from positions 0 and 2.
                        for (int n10 = 0; n10 < filterIdsB.length; ++n10) {
                            if (filterIdsB[n10] >= 0) {
                                itemIds[n9] = filterIdsB[n10];
                                itemNames2[n9] = levelKeys[n10];
                                filterValues[n9] = entryFlags[n10];
                                ++n9;
                            }
                        }
                        short[] arrshort5 = GameDialogUi.panelRect;
                        checkRects = arrshort5;
                        short[] listArea = {(short) (arrshort5[0] + 5), (short) (arrshort5[1] + 30), (short) (arrshort5[2] - 10),
                                (short) (arrshort5[3] - GameDialogUi.bottomHeight - 35)};
                        int panelX = arrshort5[0] + 5;
                        int panelY = arrshort5[4] + 36;
                        int panelW = arrshort5[2] - 10;
                        int panelH = arrshort5[5] - 36;
                        unuPgradeInfoPanelBounds = new short[]{(short) panelX, (short) panelY, (short) panelW, (short) panelH};
                        // The old panel is removed first so the viewport starts fresh.
                        TouchLayout.removePanel("UNUPGRADE_SET_INFOPANEL");
                        TouchLayout.setViewport("UNUPGRADE_SET_INFOPANEL", panelX, panelY, panelW, panelH);
                        // Four entries per row, each row 80 high with 8 between rows.
                        int n12 = validCount / 4 + (validCount % 4 == 0 ? 0 : 1);
                        TouchLayout.setContentSize("UNUPGRADE_SET_INFOPANEL", panelW, (n12 + 1) * 8 + n12 * 80);
                        int buttonW = DrawHelper.getButtonWidth(40);
                        int buttonH = DrawHelper.getButtonHeight(40);
                        short[] arrshort6 = new short[5];
                        arrshort6[0] = (short) (listArea[0] + 10);
                        arrshort6[1] = (short) (listArea[1] + listArea[3] + 8);
                        arrshort6[2] = (short) buttonW;
                        arrshort6[3] = (short) buttonH;
                        arrshort6[4] = 40;
                        technologyPosInfoBounds = arrshort6;
                        // Mirrors technologyPosInfoBounds at the right edge of the list area,
                        // using the same y, size and fifth value.
                        lastTechBounds = new short[]{(short) LayoutMath.alignRight(listArea[0], listArea[2], buttonW, -10),
                                (short) (listArea[1] + listArea[3] + 8), arrshort6[2], arrshort6[3], arrshort6[4]};
                        // -1 means no entry is selected.
                        selectedIndex0 = -1;
                        break;
                    }
                    case 5: {
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        extraFlagA = 0;
                        break;
                    }
                    case 6: {
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        extraFlagA = 1;
                        break;
                    }
                    case 7: {
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        extraFlagB = 0;
                        break;
                    }
                    case 8: {
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        extraFlagB = 1;
                        break;
                    }
                }
                // Cleared so a later release with no fresh press acts on nothing.
                panelIndex = -1;
                BaseInput.clearState();
                break;
            }
        }
        return -1;
    }

    /**
     * Input must be handled before the result is read. Returns 0 only when the record page reports
     * result 0.
     */
    public static int autoAddPowerStatus() {
        TouchLayout.handleInput("autoaddpower_record");
        return TouchLayout.getResult("autoaddpower_record") == 0 ? 0 : -1;
    }

    /**
     * Rebuilds the touch page named by string as a grid of cellW by cellH items. The item count
     * comes from n, as described below.
     */
    public static void layoutTechButtons(int n, String string) {
        short[] origin = actionBounds;
        int n2 = origin[0];
        int n4 = origin[1];
        TouchLayout.createPage(string, true);
        TouchLayout.clearPage(string);
        short[] ss = anchorPos;
        // Column count fits cells plus 10 pixels each inside the width minus 20, with a minimum of
        // 1. For example, a width of 420 with cellW 90 gives 400 / 100 = 4 columns.
        int n5 = (ss[2] - 20) / (cellW + 10);
        if (n5 < 1) {
            n5 = 1;
        }
        int n6 = (ss[3] - 20) / (cellH + 10);
        if (n6 < 1) {
            n6 = 1;
        }
        // Spreads the leftover width into n5 + 1 gaps. With the numbers above this is (420 - 360)
        // / 5 = 12.
        int gapX = (ss[2] - cellW * n5) / (n5 + 1);
        // n6 only sets this vertical gap. Items are not limited to n6 rows, so extra rows continue
        // downward.
        int n7 = (ss[3] - cellH * n6) / (n6 + 1);
        // When 0 < n < levelLimit, itemCount items are laid out. When n equals levelLimit,
        // altCount items are laid out. Otherwise the page is left created but empty, and
        // currentTotal is unchanged.
        if (n > 0 && n < levelLimit) {
            currentTotal = itemCount;
            for (int index = 0; index < itemCount; ++index) {
                String[] arrstring = new String[itemCount];
                arrstring[index] = LayoutMath.joinKey(string, "name", index);
                TouchLayout.defineItem(arrstring[index], cellW, cellH);
                if (index < itemCount) {
                    // Every n5 items, x returns to actionBounds[0] and y moves down one cell plus
                    // the row gap. The first item is placed at the actionBounds origin.
                    if (index != 0 && index % n5 == 0) {
                        short rowStart = actionBounds[0];
                        n4 = cellH + n7 + n4;
                        TouchLayout.placeItem(string, arrstring[index], rowStart, n4);
                        n2 = cellW + gapX + rowStart;
                    } else {
                        TouchLayout.placeItem(string, arrstring[index], n2, n4);
                        n2 = cellW + gapX + n2;
                    }
                }
            }
            return;
        }
        if (n != levelLimit) {
            return;
        }
        currentTotal = altCount;
        for (int index = 0; index < altCount; ++index) {
            String[] arrstring = new String[altCount];
            arrstring[index] = LayoutMath.joinKey(string, "name", index);
            TouchLayout.defineItem(arrstring[index], cellW, cellH);
            if (index < currentTotal) {
                if (index != 0 && index % n5 == 0) {
                    short rowStart = actionBounds[0];
                    n4 = cellH + n7 + n4;
                    TouchLayout.placeItem(string, arrstring[index], rowStart, n4);
                    n2 = cellW + gapX + rowStart;
                } else {
                    TouchLayout.placeItem(string, arrstring[index], n2, n4);
                    n2 = cellW + gapX + n2;
                }
            }
        }
    }
}
