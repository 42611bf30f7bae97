package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.game.DrawHelper;
import ui.UiManager;
import valneRen.data.DrawUtil;

public class TopListPage {
    public static long[][] wealthScores;
    public static int listTop;
    public static String[][] wealthNames;
    public static String[][] generalNames;
    public static int listLeft;
    public static byte[] countryIds;
    public static short[] cityIds;
    public static short[] cityLevels;
    public static int[] cityCounts;
    public static int[] generalCounts;
    public static byte[] generalCountries;
    public static short[][] meritPages;
    public static int meritTab;
    public static long[][] meritIds;
    public static int meritType;
    public static String[][] meritNames;
    public static long[][] meritScores;
    public static long[] memberIds;
    public static short[] memberPages;
    public static String[] memberNames;
    public static long[] memberValues;
    public static short[] tabIds;
    public static short[] tabLabelIds;
    public static short[] tabOrder;
    public static int memberType;
    public static int pageCount;
    public static int memberAction;
    public static int currentPage;
    public static byte returnState;
    public static short[][] rankPages;
    public static String[][] rankNames;
    public static int focusTab;
    public static long[][] rankScores;
    public static int[] rankCounts;
    public static int[] meritTabRect1;
    public static long[] rankTotals;
    public static int[] meritTabRect3;
    public static short[][] armyPages;
    public static int[] meritTabRect0;
    public static long[][] armyIds;
    public static int[] meritPageRect;
    public static String[][] armyNames;
    public static byte[][] armyLevels;
    public static short[][] armyMemberCounts;
    public static int rankType;
    public static short[][] armyIcons;
    public static int rankAction;
    public static byte[][] armyCountries;
    public static boolean[][] armyLoaded;
    public static int meritFocusRow;
    public static short[][] countryPages;
    public static short[][] cityPages;
    public static int selectedRow;
    public static short[][] generalPages;
    public static short[] unionPages;
    public static int scrollOffset;
    public static byte[] unionLevels;
    public static short[][] wealthPages;
    public static int[] unionCounts;
    public static final short[][] layoutTable;
    public static int mainTab;
    public static String rankListName;
    public static int rowHeight;
    public static int subTab;
    public static boolean[] rankRequesting;
    public static String tabListName;
    public static boolean[] tabLoaded;
    public static String[] tabTitles;
    public static String meritListName;
    public static boolean[] meritLoading;
    public static String memberListName;
    public static boolean memberRequesting;

    // 4: close, 1: previous page, 3: next page, 2: enter a page number, 0: open the selected entry
    public static int handleRankAction() {
        int action = TopListPage.rankAction;
        // Close drops the loaded rank data and returns 0. Every other action returns -1, keeping
        // the page open.
        if (action == 4) {
            clearRankData();
            return 0;
        }
        if (action == 1) {
            int type = TopListPage.rankType;
            if (type >= 0) {
                short[][] pages = TopListPage.rankPages;
                if (pages != null && pages[type] != null) {
                    short page = pages[type][1];
                    // Current page is index 1 and the page count is index 0. A page is only
                    // requested while none is in flight for this type, which keeps repeated taps
                    // from sending duplicate requests.
                    if (page > 1 && !rankRequesting[type]) {
                        // Empties the list before the reply arrives, so rows from the old page are
                        // not shown under the new page number.
                        UiManager.clearItems(rankListName);
                        requestRankPage(TopListPage.rankType, page - 1);
                        // Set after the request is sent. The reply handler is expected to clear
                        // it, or paging for this type stays blocked.
                        rankRequesting[TopListPage.rankType] = true;
                        // Drops any typed page number so it does not show against the new page.
                        BaseInput.clearText("compage");
                    }
                }
            }
        } else if (action == 3) {
            int type = TopListPage.rankType;
            if (type >= 0) {
                short[][] pages = TopListPage.rankPages;
                if (pages != null && pages[type] != null) {
                    short page = pages[type][1];
                    // Moves forward only while the current page is below the page count, so the
                    // last page never asks for page count + 1.
                    if (page < pages[type][0] && !rankRequesting[type]) {
                        UiManager.clearItems(rankListName);
                        requestRankPage(TopListPage.rankType, page + 1);
                        rankRequesting[TopListPage.rankType] = true;
                        BaseInput.clearText("compage");
                    }
                }
            }
        } else if (action == 2) {
            BaseInput.showText("compage", UiManager.getText(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                    android.support.v13.app.a_2.m(new StringBuilder(), TopListPage.rankPages[TopListPage.rankType][1], ""), 0, 1, 5, 1, false);
        } else if (action == 0) {
            String[][] names = TopListPage.rankNames;
            if (names != null) {
                // Picking one's own name opens the role page (status 75) instead of a lord lookup.
                // returnState records which page to come back to.
                if (names[TopListPage.rankType][selectedRow].equals(valneRen.data.RoleData.roleName)) {
                    returnState = 7;
                    PageMain.setStatus(75);
                    valneRen.gameHD.RoleInfoPage.tabIndex = 0;
                    valneRen.gameHD.RoleInfoPage.init();
                } else {
                    returnState = 2;
                    // Loading text is put in place first, so the previous lord's details are not
                    // shown while the new request is pending.
                    resetLordInfo();
                    // The lord is looked up by name, with -1L as the id.
                    LordInfoPage.requestLordInfo(-1L, TopListPage.rankNames[TopListPage.rankType][selectedRow]);
                    LordInfoPage.setTab(0);
                    CommonUi.showTip(UiManager.getText(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                    GameScreen.hideMenus();
                    GameScreen.showLordInfo();
                }
            }
        }
        return -1;
    }

    // Same actions as handleRankAction, for the single member list
    public static int handleMemberAction() {
        int action = TopListPage.memberAction;
        if (action == 4) {
            clearRankData();
            return 0;
        }
        if (action == 1) {
            if (memberType >= 0) {
                short[] pages = memberPages;
                if (pages != null) {
                    short page = pages[1];
                    // memberRequesting is a single flag, so only one member page request can be
                    // pending at a time.
                    if (page > 1 && !memberRequesting) {
                        UiManager.clearItems(memberListName);
                        requestMemberPage(memberType, page - 1);
                        memberRequesting = true;
                        BaseInput.clearText("compage");
                    }
                }
            }
        } else if (action == 3) {
            if (memberType >= 0) {
                short[] pages = memberPages;
                if (pages != null) {
                    short page = pages[1];
                    if (page < pages[0] && !memberRequesting) {
                        UiManager.clearItems(memberListName);
                        requestMemberPage(memberType, page + 1);
                        memberRequesting = true;
                        BaseInput.clearText("compage");
                    }
                }
            }
        } else if (action == 2) {
            BaseInput.showText("compage", UiManager.getText(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                    android.support.v13.app.a_2.m(new StringBuilder(), rankPages[memberType][1], ""), 0, 1, 5, 1, false);
        } else if (action == 0 && rankNames != null) {
            if (memberNames[selectedRow].equals(valneRen.data.RoleData.roleName)) {
                returnState = 7;
                PageMain.setStatus(75);
                valneRen.gameHD.RoleInfoPage.tabIndex = 0;
                valneRen.gameHD.RoleInfoPage.init();
            } else {
                returnState = 2;
                resetLordInfo();
                LordInfoPage.requestLordInfo(-1L, memberNames[selectedRow]);
                LordInfoPage.setTab(0);
                CommonUi.showTip(UiManager.getText(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                GameScreen.hideMenus();
                GameScreen.showLordInfo();
            }
        }
        return -1;
    }

    /**
     * Drops every cached list so each tab reloads on its next visit. The request and loading flags
     * are left as they are.
     */
    public static void clearAll() {
        clearRankData();
        armyPages = null;
        armyIds = null;
        armyNames = null;
        armyLevels = null;
        armyMemberCounts = null;
        armyIcons = null;
        armyCountries = null;
        armyLoaded = null;
        countryPages = null;
        cityPages = null;
        generalPages = null;
        unionPages = null;
        unionLevels = null;
        wealthPages = null;
        unionCounts = null;
        wealthScores = null;
        wealthNames = null;
        generalNames = null;
        countryIds = null;
        cityIds = null;
        cityLevels = null;
        cityCounts = null;
        generalCounts = null;
        generalCountries = null;
        meritPages = null;
        meritIds = null;
        meritNames = null;
        meritScores = null;
    }

    /**
     * Clears only the rank list and member ids and values. memberNames and memberPages keep their
     * contents.
     */
    public static void clearRankData() {
        rankPages = null;
        rankNames = null;
        rankScores = null;
        rankCounts = null;
        rankTotals = null;
        memberIds = null;
        memberValues = null;
    }

    // Fills the lord info page with the loading text until the reply arrives
    public static void resetLordInfo() {
        LordInfoPage.nameText = UiManager.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        LordInfoPage.countryText = UiManager.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        LordInfoPage.levelValue = 0;
        LordInfoPage.armyText = UiManager.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        LordInfoPage.roleId = 0L;
        LordInfoPage.armyId = 0L;
        LordInfoPage.rankValue = 0;
        LordInfoPage.powerValue = 0L;
        LordInfoPage.titleText = UiManager.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
    }

    public static void drawMeritList() {
        UiManager.drawFrame("TopList_ArmyQueInfo_Horizol");
        int[] bounds = UiManager.getBounds(meritListName);
        int index = 0;
        int x = bounds[0];
        int y = bounds[1];
        int width = bounds[2];
        int height = bounds[3];
        int[] tabRect0 = TopListPage.meritTabRect0;
        CommonUi.drawTab(tabRect0[0], tabRect0[1], 40, tabRect0[2], 2547, meritTab == 0);
        int[] tabRect1 = TopListPage.meritTabRect1;
        CommonUi.drawTab(tabRect1[0], tabRect1[1], 40, tabRect1[2], 2612, meritTab == 1);
        int type = meritType;
        short[][] pages;
        // With no merit type chosen, or no page data yet, the page index shows 1 of 1.
        if (type >= 0 && (pages = meritPages) != null && pages[type] != null) {
            int[] pageRect = TopListPage.meritPageRect;
            int left = pageRect[0];
            // The page index is centred horizontally in its rectangle.
            UiDraw.drawPageIndex(pageRect[2] / 2 + left, pageRect[1], pages[type][1], pages[type][0]);
        } else {
            int[] pageRect = TopListPage.meritPageRect;
            int left = pageRect[0];
            UiDraw.drawPageIndex(pageRect[2] / 2 + left, pageRect[1], 1, 1);
        }
        int[] tabRect3 = TopListPage.meritTabRect3;
        CommonUi.drawTab(tabRect3[0], tabRect3[1], 40, tabRect3[2], 2617, meritTab == 3);
        // An empty list shows either the loading text or the empty-list text, chosen by that
        // type's meritLoading flag.
        if (UiManager.getItemCount(meritListName) <= 0) {
            int current = meritType;
            if (current != -1) {
                // meritType -1 falls back to index 0 for the loading flag lookup.
                index = current;
            }
            // No scroll bar is drawn for an empty list, so the box takes the bar's 20 pixels.
            width += 20;
            CommonUi.drawBox(5, x, y, width, height);
            int listType = meritType;
            if (listType == 0) {
                CommonUi.drawText(meritLoading[index] ? UiManager.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : UiManager.getText(1907, "di_\u63d0\u793a\u519b\u4e16\u6392\u7a7a", null), x + 5, y + 10, 8321219, 0,
                        0);
            } else if (listType == 1) {
                CommonUi.drawText(meritLoading[index] ? UiManager.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : UiManager.getText(1908, "di_\u63d0\u793a\u519b\u56fd\u6392\u7a7a", null), x + 5, y + 10, 8321219, 0,
                        0);
            }
        } else {
            // widen the list by the scroll bar's room when no scroll bar is drawn
            int listWidth = width + (UiManager.drawScrollBar(meritListName, x + width, y + 5, height - 10) ? 0 : 20);
            // The caller's clip is saved here and restored after the rows, since every row narrows
            // the clip to draw its digits.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(x, y, listWidth, height);
            // bounds[4] is the list's scroll offset. A row's screen y is its item y plus the list
            // top minus this offset.
            int scroll = bounds[4];
            for (int row = 0; row < UiManager.getItemCount(meritListName); row++) {
                int itemY = UiManager.getItemY(meritListName, row) + y;
                int rowY = itemY - scroll;
                CommonUi.drawBox(5, x, rowY, listWidth, TopListPage.rowHeight);
                int listType = meritType;
                int color = 8321219;
                if (listType == 0) {
                    int lineHeight = TopListPage.rowHeight;
                    // The selected row is drawn in the first selected colour. Other rows use the
                    // default colour.
                    if (UiManager.getSelectedIndex(meritListName) == row) {
                        color = UiDraw.selectedColors[0];
                    }
                    int digitsWidth = DrawUtil.digitStripWidth(10367, 0, 3, 10);
                    int resHeight = BaseRes.getResHeight(10367, 0);
                    int digitX = x + 5;
                    int[] rowClip = BasePaint.getClip();
                    int clipY;
                    // The digit clip is clamped to the list's clip, so a row partly scrolled out
                    // cannot paint outside the list.
                    if (rowY < rowClip[1]) {
                        clipY = rowClip[1];
                    } else {
                        clipY = rowY;
                    }
                    int clipHeight;
                    if (rowY + lineHeight > rowClip[1] + rowClip[3]) {
                        clipHeight = rowClip[1] + rowClip[3] - rowY;
                    } else {
                        clipHeight = lineHeight;
                    }
                    int digitY = DrawHelper.centerY(lineHeight, resHeight, 2, rowY);
                    // The rank runs across pages of ten rows: (page - 1) * 10 + row + 1. Page 3,
                    // row 4 gives 25.
                    int rank = DrawUtil.rankNumber(meritPages[meritType][1], -1, 10, row, 1);
                    // the rank is drawn digit by digit from an image strip of the digits 1-9 and 0
                    if (rank < 10) {
                        int digitWidth = digitsWidth / 3;
                        int drawX = digitX + digitWidth;
                        BasePaint.setClip(drawX, clipY, digitWidth, clipHeight);
                        rank--;
                        // Each digit image is digitsWidth / 3 wide, and the clip window shows one
                        // cell, so the strip is shifted left by (digit index) cells. For rank 3,
                        // rank-- gives index 2 and the strip moves left two cells, showing the
                        // third image. The single digit sits in the middle cell so it stays
                        // centred in a three-digit column.
                        BaseRes.drawPng(10367, drawX - rank * digitsWidth / 3, digitY, 0);
                    } else if (rank < 100) {
                        // Two digits start half a cell in (digitsWidth / 6), so the pair stays
                        // centred in the three-cell column.
                        int tensX = digitsWidth / 6 + digitX;
                        int digitWidth = digitsWidth / 3;
                        int onesX = DigitPainter.drawTensDigit(tensX, clipY, digitWidth, clipHeight, rank, 10, -1, digitsWidth, 3, tensX, 10367, digitY, 0, tensX, digitWidth, clipY, digitWidth, clipHeight);
                        int ones = rank % 10;
                        // The ones digit maps to a strip index with 0 sent to the last cell (9)
                        // and 1-9 to 0-8. For rank 47, ones is 7 and the index is 6.
                        DigitPainter.drawDigit(ones == 0 ? 9 : ones - 1, digitsWidth, 3, onesX, 10367, digitY, 0);
                    } else {
                        int digitWidth = digitsWidth / 3;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipHeight);
                        // The hundreds index is rank / 100 - 1. For rank 120 this is 0, the tens
                        // digit 2 becomes index 1, and the ones digit 0 becomes index 9.
                        BaseRes.drawPng(10367, digitX - (rank / 100 - 1) * digitsWidth / 3, digitY, 0);
                        int tensX = digitX + digitWidth;
                        BasePaint.setClip(tensX, clipY, digitWidth, clipHeight);
                        int tens = rank / 10 % 10;
                        if (tens == 0) {
                            tens = 9;
                        } else {
                            tens--;
                        }
                        int onesX = DigitPainter.drawMiddleDigit(tens, digitsWidth, 3, tensX, 10367, digitY, 0, digitsWidth, 2, 3, digitX, clipY, digitWidth, clipHeight);
                        int ones = rank % 10 % 10;
                        DigitPainter.drawDigit(ones == 0 ? 9 : ones - 1, digitsWidth, 3, onesX, 10367, digitY, 0);
                    }
                    int nameX = DrawUtil.restoreClip(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, digitX);
                    String name = meritNames[0][row];
                    int textY = valneRen.data.LayoutMath.textY(lineHeight, 2, rowY);
                    short[][] layout = CommonUi.layoutRects;
                    BasePaint.setColor(color);
                    BasePaint.drawString(name, nameX, textY, 0);
                    // The name column has a fixed width, taken from a reference string plus 5, so
                    // the score column lines up whatever the name length.
                    int scoreX = nameX
                            + (BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341")
                            + 5);
                    StringBuilder builder = new StringBuilder();
                    DrawHelper.appendText(1896, "di_\u6807\u9898\u6218\u529f", null, builder, ": ");
                    TextUtil.drawStringCentered(lineHeight, 2, rowY, color, builder.append(meritScores[0][row]).toString(), scoreX, 0);
                } else if (listType == 1) {
                    int lineHeight = TopListPage.rowHeight;
                    if (UiManager.getSelectedIndex(meritListName) == row) {
                        color = UiDraw.selectedColors[0];
                    }
                    int digitsWidth = DrawUtil.digitStripWidth(10367, 0, 3, 10);
                    int resHeight = BaseRes.getResHeight(10367, 0);
                    int digitX = x + 5;
                    int[] rowClip = BasePaint.getClip();
                    int clipY;
                    if (rowY < rowClip[1]) {
                        clipY = rowClip[1];
                    } else {
                        clipY = rowY;
                    }
                    int clipHeight;
                    if (rowY + lineHeight > rowClip[1] + rowClip[3]) {
                        clipHeight = rowClip[1] + rowClip[3] - rowY;
                    } else {
                        clipHeight = lineHeight;
                    }
                    int digitY = DrawHelper.centerY(lineHeight, resHeight, 2, rowY);
                    // Same ten-per-page rank as the world list. Page 1, row 0 gives 1.
                    int rank = (meritPages[meritType][1] - 1) * 10 + row + 1;
                    if (rank < 10) {
                        int digitWidth = digitsWidth / 3;
                        int drawX = digitX + digitWidth;
                        BasePaint.setClip(drawX, clipY, digitWidth, clipHeight);
                        rank--;
                        BaseRes.drawPng(10367, drawX - rank * digitsWidth / 3, digitY, 0);
                    } else if (rank < 100) {
                        int tensX = digitsWidth / 6 + digitX;
                        int digitWidth = digitsWidth / 3;
                        int onesX = DigitPainter.drawTensDigit(tensX, clipY, digitWidth, clipHeight, rank, 10, -1, digitsWidth, 3, tensX, 10367, digitY, 0, tensX, digitWidth, clipY, digitWidth, clipHeight);
                        int ones = rank % 10;
                        DigitPainter.drawDigit(ones == 0 ? 9 : ones - 1, digitsWidth, 3, onesX, 10367, digitY, 0);
                    } else {
                        int digitWidth = digitsWidth / 3;
                        BasePaint.setClip(digitX, clipY, digitWidth, clipHeight);
                        BaseRes.drawPng(10367, digitX - (rank / 100 - 1) * digitsWidth / 3, digitY, 0);
                        int tensX = digitX + digitWidth;
                        BasePaint.setClip(tensX, clipY, digitWidth, clipHeight);
                        int tens = rank / 10 % 10;
                        if (tens == 0) {
                            tens = 9;
                        } else {
                            tens--;
                        }
                        int onesX = DigitPainter.drawMiddleDigit(tens, digitsWidth, 3, tensX, 10367, digitY, 0, digitsWidth, 2, 3, digitX, clipY, digitWidth, clipHeight);
                        int ones = rank % 10 % 10;
                        DigitPainter.drawDigit(ones == 0 ? 9 : ones - 1, digitsWidth, 3, onesX, 10367, digitY, 0);
                    }
                    int nameX = DrawUtil.restoreClip(rowClip[0], rowClip[1], rowClip[2], rowClip[3], digitsWidth, 10, digitX);
                    String name = meritNames[1][row];
                    int textY = valneRen.data.LayoutMath.textY(lineHeight, 2, rowY);
                    short[][] layout = CommonUi.layoutRects;
                    BasePaint.setColor(color);
                    BasePaint.drawString(name, nameX, textY, 0);
                    int scoreX = nameX
                            + (BasePaint.getStringWidth("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341")
                            + 5);
                    StringBuilder builder = new StringBuilder();
                    DrawHelper.appendText(1896, "di_\u6807\u9898\u6218\u529f", null, builder, ": ");
                    TextUtil.drawStringCentered(lineHeight, 2, rowY, color, builder.append(meritScores[1][row]).toString(), scoreX, 0);
                }
                // The focus frame is drawn 3 pixels outside the row on every side.
                if (meritFocusRow == row) {
                    CommonUi.drawBox(3, x - 3, itemY - 3 - scroll, listWidth + 6, TopListPage.rowHeight + 6);
                }
            }
            // Puts back the clip saved before the rows, so later drawing is not cut to the list
            // area.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }
}
