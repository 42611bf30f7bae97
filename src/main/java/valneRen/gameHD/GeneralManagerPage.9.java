package valneRen.gameHD;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.IntMath;
import valneRen.game.ResLayout;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

public class GeneralManagerPage {
    public static int soldierCellWidth;
    public static int armySlot;
    public static int soldierCellHeight;
    public static int listY;
    public static int soldierPadding;
    public static int listWidth;
    public static int soldierAreaX;
    public static int attrLeftX;
    public static int listHeight;
    public static int soldierAreaY;
    public static int attrRightX;
    public static int cellX;
    public static int soldierAreaWidth;
    public static int attrButtonGap;
    public static int cellY;
    public static int soldierAreaHeight;
    public static int attrIconWidth;
    public static int rowWidth;
    public static int soldierColumns;
    public static int attrIconOffsetY;
    public static int headerRowHeight;
    public static int soldierRows;
    public static int attrTopY;
    public static int rowPadding;
    public static int attrRowGap;
    public static int attrColumnOffset;
    public static int rowsPerPage;
    public static int soldierIndex;
    public static int attrButtonHeight;
    public static int attrButtonHalfHeight;
    public static int attrPanelX;
    public static int attrPanelY;
    public static int labelIconWidth;
    public static int equipAreaX;
    public static int attrPanelWidth;
    public static int[] cmdItemIds;
    public static int equipAreaY;
    public static int attrPanelHeight;
    public static boolean confirmPending;
    public static int[] equipSlotX;
    public static int innerX;
    public static short[] backButtonRect;
    public static int[] equipSlotY;
    public static int innerY;
    public static boolean predictStaus;
    public static int equipPage;
    public static int innerWidth;
    public static int equipInfoX;
    public static int innerHeight;
    public static int equipInfoY;
    public static int cmdBarX;
    public static long[] fiefIds;
    public static int equipRowX;
    public static int cmdBarY;
    public static int changeFiefCode;
    public static int equipRowY;
    public static int barWidth;
    public static boolean promoteIconDraw;
    public static int equipRowGap;
    public static int barHeight;
    public static int equipIconOffsetY;
    public static int attrTabX;
    public static long[] cmdValues;
    public static int equipTextOffsetY;
    public static int attrTabY;
    public static int listCursor;
    public static int equipTextX;
    public static int attrTabGap;
    public static int pendingCount;
    public static int equipValueX;
    public static int attrTabRowHeight;
    public static long[][] generalTable;
    public static int pendingIndex;
    public static int equipRowHeight;
    public static int detailY;
    public static boolean pendingFlag;
    public static int equipNameX;
    public static int equipNameY;
    public static int contentX;
    public static int subPage;
    public static int equipNameWidth;
    public static int contentY;
    public static boolean toFlyEquipIcon;
    public static int contentWidth;
    public static boolean busy;
    public static long equipKey;
    public static int contentHeight;
    public static int scrollY;
    public static byte mode;
    public static int attrBgX;
    public static int previousStatus;
    public static int attrBgY;
    public static long selectedId;
    public static int attrMargin;
    public static short[] buttonRect;
    public static int attrLineGap;
    public static int focusIndex;
    public static int focusCount;
    public static int attrIconX;
    public static boolean isAnimating;
    public static int attrLabelIconOffsetY;
    public static int soldierPanelX;
    public static int attrValueX;
    public static int markIconHeight;
    public static int soldierPanelY;
    public static int attrTopRowY;
    public static int soldierTextWidth;
    public static int attrValueWidth;
    public static int soldierTextY;
    public static int attrRowHeight;
    public static int soldierTitleWidth;
    public static int attrTextOffsetY;
    public static int soldierLineHeight;
    public static int soldierInfoX;
    public static boolean promoteFadeOut;
    public static int soldierInfoY;
    public static int[] attrPoints;
    public static boolean promoteAnim;
    public static int soldierIconX;
    public static int attrHover;
    public static boolean createActiveClue;
    public static int soldierIconY;
    public static int attrSelected;
    public static int soldierGridY;
    public static int rowTextOffsetY;
    public static final short[][] iconIdPairs = {
        {7970, 7971},
        {7980, 7981},
        {10254, 10255}
    };
    public static int extraValue;
    public static int markIconRes;

    /** 武将在帅府列表中时绘制标记图标 */
    public static void drawCachedFrameIcon(long id, int x, int y) {
        long[] fiefItem = CityBattleScreen.shuaifuIds;
        // 数据为空且距上次请求已超过10秒时重新请求
        if (fiefItem == null && BaseUtil.getCurTime() - CityBattleScreen.lastPressTime > 10000L) {
            CityBattleScreen.requestShuaifuInfo();
        }
        if (fiefItem != null && BaseMath.isContains(id, fiefItem) >= 0) {
            BaseRes.drawPng(markIconRes, x, y, 0);
        }
    }

    /** 在给定区域的左下角绘制标记图标 */
    public static void drawCachedFrameIconAtBottom(long id, int x, int y, int height) {
        // A height of 0 means not yet measured, so the first call reads and caches it.
        if (markIconHeight == 0) {
            markIconHeight = BaseRes.getResHeight(markIconRes, 0);
        }
        // Draws 1 pixel inside the left and bottom edges. Example: y 100, height 40, icon 16 gives
        // a top of 123.
        drawCachedFrameIcon(id, x - 1, y + height - markIconHeight - 1);
    }

    /**
     * A null command list counts as an empty one, so paging sees 0 items.
     */
    public static int getItemCount() {
        long[] values = GeneralManagerPage.cmdValues;
        if (values == null) {
            return 0;
        }
        return values.length;
    }

    public static void initLayout(boolean isGeneralAttained) {
        HdRenderer.needsRedraw = false;
        DrawHelper.drawDirty = false;
        GeneralManagerPage.extraValue = GameDialogUi.marginSmall;
        // Outside simple mode the panel lays itself out. None of the fields below are reset in
        // that case.
        if (!GeneralManagerPanel.simpleMode) {
            GeneralManagerPanel.layoutUi();
            return;
        }
        selectedId = -1L;
        // The status change happens before previousStatus is read on the following line.
        if (isGeneralAttained) {
            PageMain.setStatus(78);
        }
        previousStatus = PageMain.getTempStatus();
        close();
        CityPageFlow.setScene(3);
        subPage = 0;
        int itemHeight = HdRenderer.getItemHeight(17);
        short[] border = GameDialogUi.computeLayout();
        short x = border[0];
        short y = border[1];
        short width = border[2];
        short height = border[3];
        // Keeps the same array that computeLayout returned, not a copy.
        GeneralManagerPage.buttonRect = border;

        labelIconWidth = BaseRes.getResWidth(8217, 0);
        BasePaint.setFont(0, GeneralManagerPage.extraValue);
        int stringWidth = BasePaint.getStringWidth(CityBattleScreen.localize(1589, "di_国", null));
        int labelWidth = ShopTextDrawer.offsetSum(stringWidth, 2,
                ShopTextDrawer.offsetSum(stringWidth, 5, 58, 2), 2) + labelIconWidth + 2;
        BasePaint.resetDefaultFont();
        // The list is as wide as the wider of the two labels, plus an 8-pixel margin.
        int listW = BaseMath.max(labelWidth, GeneralManagerPanel.getLabelWidth(55)) + 8;
        BasePaint.resetDefaultFont();

        /** 武将列表区域 */
        int buttonY = GameDialogUi.buttonY;
        int top = y + buttonY;
        // Leaves room at the bottom for the row of command buttons (item height of type 17 plus
        // 25) and at the top for buttonY.
        int contentH = height - (itemHeight + 25 + buttonY);
        int left = x + 15;
        int innerW = width - 30;
        int maxListW = innerW - 10;
        // The list is narrowed when the detail side could not fit the 10253 background with 10
        // pixels to spare.
        if (maxListW - listW < BaseRes.getResWidth(10253, 0) + 10) {
            listW = ResLayout.resWidthOffset(10253, 0, maxListW, -10);
        }
        armySlot = left;
        listY = top;
        listWidth = listW;
        listHeight = contentH;
        showEquipWordInfoHelper();

        /** 基础UI资源加载 */
        AutoSettingsStore.ButtonDrawer.clearList("CM_RecruitingGenerals_CmdListName", true);
        AutoSettingsStore.ButtonDrawer.addImageButton("CM_RecruitingGenerals_CmdName", 18, 2766, 2766);
        AutoSettingsStore.ButtonDrawer.addImageButton("CM_BIANDUI_CmdName", 18, 10358, 10358);
        AutoSettingsStore.ButtonDrawer.addImageButton("CM_RETURN_CmdName", 17, 2547, 2547);
        AutoSettingsStore.ButtonDrawer.addImageButton("CM_EXTEND_CmdName", 17, 2887, 2887);
        AutoSettingsStore.ButtonDrawer.setSelected("CM_RecruitingGenerals_CmdName");
        AutoSettingsStore.ButtonDrawer.setFocused("CM_RecruitingGenerals_CmdName");
        int bottom = top + contentH - 6;
        if (1 != AutoSettingsStore.ButtonDrawer.getCount("CM_RecruitingGenerals_CmdListName")) {
            AutoSettingsStore.ButtonDrawer.attach("CM_RecruitingGenerals_CmdListName", "CM_RecruitingGenerals_CmdName",
                    buttonRect[0] + 25,
                    buttonRect[1] + buttonRect[3] - HdRenderer.getItemHeight(17) - 15);
            // All four commands share one baseline, 15 pixels above the dialog bottom. Return is
            // right-aligned 25 pixels in, and extend sits at a fixed 380.
            int recruitX = buttonRect[0] + 25;
            int formationX = HdRenderer.getItemWidth(18) + recruitX + 15;
            AutoSettingsStore.ButtonDrawer.attach("CM_RecruitingGenerals_CmdListName", "CM_BIANDUI_CmdName", formationX,
                    buttonRect[1] + buttonRect[3] - HdRenderer.getItemHeight(17) - 15);
            int returnX = buttonRect[0] + buttonRect[2] - HdRenderer.getItemWidth(17) - 25;
            AutoSettingsStore.ButtonDrawer.attach("CM_RecruitingGenerals_CmdListName", "CM_RETURN_CmdName", returnX,
                    buttonRect[1] + buttonRect[3] - HdRenderer.getItemHeight(17) - 15);
            AutoSettingsStore.ButtonDrawer.attach("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName",
                    buttonRect[0] + 380,
                    buttonRect[1] + buttonRect[3] - HdRenderer.getItemHeight(17) - 15);
        }

        short[] backRect = new short[4];
        short rectX = buttonRect[0];
        backRect[0] = (short) (BaseRes.getResWidth(873, 0) + rectX + 10 + 25);
        backRect[1] = (short) (buttonRect[1] + GameDialogUi.singleFontHeight + 10);
        backRect[2] = (short) listW;
        backRect[3] = (short) BasePaint.getFontHeight();
        backButtonRect = backRect;
        confirmPending = false;

        /** 武将列表分页控件 */
        int labelW = GeneralManagerPanel.getLabelWidth(GameDialogUi.getSpinnerWidth());
        int pageControlY = bottom - GameDialogUi.getArrowHeight();
        GeneralManagerPanel.addLabel("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", -16777216,
                ShopTextDrawer.centerOffset(listW, labelW, 2, left), pageControlY,
                GameDialogUi.getSpinnerWidth());
        labelIconWidth = BaseRes.getResWidth(8217, 0);
        BasePaint.setFont(0, GeneralManagerPage.extraValue);
        rowWidth = listW;
        // Each row is at least two font lines tall, or the 8997 image height if that is larger.
        headerRowHeight = BaseMath.max(BasePaint.getFontHeight() * 2, BaseRes.getResHeight(8997, 0));
        GeneralManagerPage.rowTextOffsetY = ResLayout.centerOffset(2, headerRowHeight, 2);
        BasePaint.resetDefaultFont();
        rowPadding = 2;
        int listAreaH = pageControlY - 6 - top;
        int rowStep = headerRowHeight + 2;
        // As many rows as fit, each one row height plus 2 pixels. The area must hold at least one
        // row, since the next line divides by this count.
        int rows = rowsPerPage = (listAreaH - 2) / rowStep;
        // Leftover pixels are shared out as extra padding per row, on top of the base 2. Example:
        // area 322, row height 28 gives step 30, so 320 / 30 = 10 rows and 20 pixels spare.
        // Padding is then 20 / 10 + 2 = 4.
        int padding = rowPadding = (listAreaH - 2) % rowStep / rows + 2;
        cellX = left;
        cellY = padding + top;
        int count = getItemCount();
        int perPage = rowsPerPage;
        // Rounds up to whole pages. Example: 23 generals at 10 per page gives 2 + 1 = 3 pages.
        int pageCount = count / perPage + (count % perPage == 0 ? 0 : 1);
        if (count > 0) {
            GeneralManagerPage.listCursor = 0;
            // 查找第一个可升级的武将，找不到时选中第一个
            int selected = 0;
            // Picks the first general for whom checkLevelUp holds. If none qualifies, the loop
            // wraps back to index 0.
            while (true) {
                if (selected >= count) {
                    selected = 0;
                    break;
                }
                if (GeneralManagerPanel.checkLevelUp(cmdValues[selected], CommanderData.Table.lookup(0, cmdItemIds[selected]))) {
                    break;
                }
                selected++;
            }
            int pageRows = rowsPerPage;
            int page = selected / pageRows;
            // Only the last page can be short. Example: 23 generals, 10 per page, selected 21.
            // That is page 2, the last one, so it shows 23 % 10 = 3 rows. A zero remainder means
            // the last page is full.
            if (pageCount - 1 == page) {
                int rest = count % pageRows;
                refreshCmdList(rest != 0 ? rest : pageRows);
            } else {
                refreshCmdList(pageRows);
            }
            GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", page, pageCount == 0 ? 1 : pageCount);
            // The page control holds the page, so the selection is the row within that page.
            selectRow(selected % rowsPerPage);
        } else {
            refreshCmdList(0);
            GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0, 1);
        }
        BasePaint.resetDefaultFont();

        /** 武将详情区域 */
        int detailX = listW + 5 + left;
        int detailW = innerW - listW - 5;
        innerX = detailX;
        innerY = top;
        innerWidth = detailW;
        innerHeight = contentH;
        detailY = 0;
        int tabBgWidth = BaseRes.getResWidth(9009, 0);
        int barResWidth = BaseRes.getResWidth(9005, 0);
        int barResHeight = BaseRes.getResHeight(9005, 0);
        cmdBarX = ShopTextDrawer.centerOffset(tabBgWidth, barResWidth, 2, detailX);
        cmdBarY = top + 8;
        barWidth = barResWidth;
        barHeight = barResHeight;
        short[][] pairs = GeneralManagerPage.iconIdPairs;
        int tabWidth = BaseRes.getResWidth(pairs[2][0], 0);
        int tabHeight = BaseRes.getResHeight(pairs[2][0], 0) + 10;
        int tabRight = tabBgWidth + detailX;
        int tabStartX = tabRight + 3;
        int tabCount = AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_RP_CMD_LIST_NAME");
        // These tab areas are only built when the list is empty, so later calls keep the first
        // positions. The lists that are cleared first are rebuilt on every call.
        if (tabCount == 0) {
            for (int index = 0; index < 4; index++) {
                String name = "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_" + index;
                AutoSettingsStore.ButtonDrawer.addArea(name, tabWidth, tabHeight);
                // Tab i sits at tabStartX + i * (tabWidth + 2), along the top of the detail area.
                AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_RP_CMD_LIST_NAME", name, (tabWidth + 2) * index + tabStartX, top);
            }
        }
        int buttonWidth = BaseRes.getResWidth(10246, 0);
        int buttonHeight = BaseRes.getResHeight(10246, 0);
        int tabEnd = detailX + detailW - 3 - buttonWidth - 3;
        int barBottom = cmdBarY + barResHeight;
        int[] tabIcons = {8974, 8981, 8973};
        int firstIconWidth = BaseRes.getResWidth(tabIcons[0], 0);
        int twoIconsWidth = BaseRes.getResWidth(tabIcons[1], 0) + firstIconWidth;
        int iconsWidth = BaseRes.getResWidth(tabIcons[2], 0) + twoIconsWidth;
        int iconHeight = BaseRes.getResHeight(tabIcons[0], 0);
        attrTabX = tabRight;
        // Centres an icon of iconHeight between the tab bottom (top + tabHeight) and the bar
        // bottom.
        int tabY = attrTabY = (tabHeight + top + barBottom - iconHeight) / 2;
        // Three equal gaps spread the three icons across the space up to tabEnd, after a fixed
        // 48-pixel reserve.
        attrTabGap = (tabEnd - tabRight - (iconsWidth + 48)) / 3;
        GeneralManagerPage.attrTabRowHeight = iconHeight + 6;
        if (tabCount == 0) {
            int extraX = LayoutMath.rightAlign(tabEnd, 3, -12, 5);
            int extraY = ShopTextDrawer.centerOffset(iconHeight, buttonHeight, 2, tabY);
            AutoSettingsStore.ButtonDrawer.addArea("GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_4", BaseRes.getResWidth(9001, 0),
                    BaseRes.getResWidth(9001, 0));
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_4", extraX, extraY);
        }
        // Detail content is inset 4 pixels on each side, hence width minus 8.
        detailX += 4;
        GeneralManagerPage.contentX = detailX;
        barBottom += 2;
        int contentTop = barBottom + 5;
        GeneralManagerPage.contentY = contentTop;
        detailW -= 8;
        GeneralManagerPage.contentWidth = detailW;
        int availableHeight = GeneralManagerPage.contentHeight = bottom - contentTop - 5;

        /** 属性面板 */
        int attrBgWidth = BaseRes.getResWidth(10253, 0);
        int attrBgHeight = BaseRes.getResHeight(10253, 0);
        GeneralManagerPage.attrBgX = ShopTextDrawer.centerOffset(detailW, attrBgWidth, 2, detailX);
        attrBgY = contentTop;
        int attrBgBottom = contentTop + attrBgHeight;
        int labelIconW = BaseRes.getResWidth(8975, 0) + 6;
        int labelIconH = BaseRes.getResHeight(8975, 0);
        attrValueWidth = BaseRes.getResWidth(8989, 0);
        GeneralManagerPage.attrRowHeight = BaseRes.getResHeight(8989, 0) + 2;
        // Two value columns share the background width that is left after the label icon and
        // margins. Each column is reduced by a further 5.
        attrValueWidth = (attrBgWidth - labelIconW - 5 - 20) / 2 - 5;
        int smallButtonWidth = BaseRes.getResWidth(10246, 0);
        int smallButtonHeight = BaseRes.getResHeight(10246, 0);
        attrMargin = 5;
        int rowHeight = GeneralManagerPage.attrRowHeight;
        int lineGap = attrLineGap = LayoutMath.spacing(rowHeight, 3, attrBgHeight, 4);
        int iconX = attrIconX = GeneralManagerPage.attrBgX + 5;
        attrLabelIconOffsetY = (rowHeight - labelIconH) / 2;
        attrValueX = iconX + labelIconW + 5;
        GeneralManagerPage.attrTopRowY = attrBgY + lineGap;
        // Half the row height, used to centre text vertically in a row.
        attrTextOffsetY = IntMath.divide(rowHeight, 2);
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME") == 0) {
            int arrowX = attrValueX + attrValueWidth + 10;
            int rowTop = GeneralManagerPage.attrTopRowY;
            int rowH = GeneralManagerPage.attrRowHeight;
            int secondRowY = attrLineGap + rowH + rowTop;
            int arrowY = (rowH - smallButtonHeight) / 2 + secondRowY;
            AutoSettingsStore.ButtonDrawer.addArea("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX0", smallButtonWidth, smallButtonHeight);
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX0", arrowX, arrowY);
            AutoSettingsStore.ButtonDrawer.addArea("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX1", smallButtonWidth, smallButtonHeight);
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX1",
                    android.support.v13.app.a_2.a(smallButtonWidth, 2, arrowX, 10), arrowY + GeneralManagerPage.attrRowHeight + attrLineGap);
        }
        attrPoints = new int[4];
        attrSelected = -1;
        int attrIconW = BaseRes.getResWidth(8979, 0);
        int attrIconH = BaseRes.getResHeight(8979, 0);
        int addButtonW = BaseRes.getResWidth(10246, 0);
        int addButtonH = BaseRes.getResHeight(10246, 0);
        attrButtonGap = 10;
        // Centres a row made of two attribute icons, three add-button widths and 110 fixed pixels
        // inside the attribute background.
        attrColumnOffset = (attrBgWidth - (attrIconW * 2 + addButtonW * 3 + 60 + 50)) / 2;
        attrButtonHeight = addButtonH;
        attrButtonHalfHeight = IntMath.divide(addButtonH, 2);
        int rowGap = LayoutMath.spacing(attrButtonHeight, 5, contentTop + availableHeight + 10 - attrBgBottom + addButtonH, 6);
        attrRowGap = rowGap;
        attrTopY = rowGap * 2 + attrBgBottom;
        attrLeftX = cmdBarX + 15;
        int bgX = GeneralManagerPage.attrBgX;
        int columnWidth = addButtonW + 20 + attrColumnOffset + attrIconW;
        attrRightX = bgX + attrBgWidth - (attrButtonGap * 2 + columnWidth) - 8;
        attrIconWidth = attrIconW;
        attrIconOffsetY = (addButtonH - attrIconH) / 2;
        attrPanelX = bgX;
        attrPanelY = attrBgBottom + rowGap - 3;
        attrPanelWidth = attrBgWidth;
        // Three button rows with four gaps, matching the rows placed below.
        attrPanelHeight = rowGap * 4 + addButtonH * 3;
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST") == 0) {
            int buttonRowY = attrTopY;
            // Three rows of two add-point buttons, named by row * 2 + column, so INDEX_0 to
            // INDEX_5.
            for (int row = 0; row < 3; row++) {
                int columnX = attrLeftX + attrIconW + attrColumnOffset;
                int buttonX = attrButtonGap * 2 + columnX;
                for (int column = 0; column < 2; column++) {
                    String name = android.support.v13.app.a_2.q("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", "_INDEX_")
                            .append(row * 2 + column).toString();
                    AutoSettingsStore.ButtonDrawer.addArea(name, addButtonW, addButtonH);
                    AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", name, buttonX, buttonRowY);
                    buttonX += attrButtonGap + addButtonW;
                }
                buttonRowY += attrRowGap + addButtonH;
            }
        }
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER__ATB_SELF_CMD_LIST") == 0) {
            int columnX = attrRightX + attrIconW + attrColumnOffset;
            int buttonX = attrButtonGap * 2 + columnX;
            int firstRowY = attrTopY;
            // Same y as the third add-point row: attrTopY plus two steps of gap + button height.
            int buttonYPos = (attrRowGap + addButtonH) * 2 + firstRowY;
            AutoSettingsStore.ButtonDrawer.addArea("GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_0", addButtonW, addButtonH);
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_0", buttonX, buttonYPos);
            int cmdWidth = HdRenderer.getItemWidth(3);
            int cmdGap = LayoutMath.spacing(cmdWidth, 4, detailW, 5);
            int[] cmdIcons = {2578, 2577, 2649, 2582};
            int cmdX = GeneralManagerPage.attrBgX;
            int rowsTop = attrTopY;
            int cmdY = ResLayout.rowPosition(attrRowGap, addButtonH, 3, rowsTop, 2);
            for (int index = 0; index < 4; index++) {
                // Index 1 is attached by hand, one button row above attrTopY, beside the right
                // column. The others go through placeButton in a single row, where each call
                // returns the next x.
                if (index == 1) {
                    // Suffixes run 1 to 4 here, so they never clash with the area named INDEX_0
                    // above.
                    String name = android.support.v13.app.a_2.q("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "_INDEX_")
                            .append(index + 1).toString();
                    AutoSettingsStore.ButtonDrawer.addImageButton(name, 3, cmdIcons[index], cmdIcons[index]);
                    int lockX = attrRightX + attrIconW + attrColumnOffset + attrButtonGap + 7;
                    int lockTop = attrTopY - attrButtonHeight - attrRowGap;
                    AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER__ATB_SELF_CMD_LIST", name, lockX,
                            (addButtonH - HdRenderer.getItemHeight(3)) / 2 + lockTop);
                } else {
                    String name = android.support.v13.app.a_2.q("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "_INDEX_")
                            .append(index + 1).toString();
                    cmdX = DrawActions.placeButton(name, 3, cmdIcons[index], cmdIcons[index], "GENERAL_MANAGER__ATB_SELF_CMD_LIST", name,
                            cmdX, cmdY, cmdWidth, cmdGap, cmdX);
                }
            }
        }
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER__ATB_FIRE_CMD_LIST") == 0) {
            int columnX = attrRightX + attrIconW + attrColumnOffset;
            int buttonX = attrButtonGap * 2 + columnX;
            int firstRowY = attrTopY;
            int buttonYPos = (attrRowGap + addButtonH) * 2 + firstRowY;
            AutoSettingsStore.ButtonDrawer.addArea("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_0", addButtonW, addButtonH);
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER__ATB_FIRE_CMD_LIST", "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_0", buttonX, buttonYPos);
            int cmdWidth = HdRenderer.getItemWidth(3);
            int cmdGap = LayoutMath.spacing(cmdWidth, 4, detailW, 5);
            int[] cmdIcons = {2578, 2577, 955};
            int cmdX = attrLeftX + cmdGap;
            int rowsTop = attrTopY;
            int cmdY = ResLayout.rowPosition(attrRowGap, addButtonH, 3, rowsTop, 2);
            for (int index = 0; index < 3; index++) {
                // Same naming as the self list: suffixes 1 to 3, leaving INDEX_0 to the area
                // button.
                String name = android.support.v13.app.a_2.q("GENERAL_MANAGER__ATB_FIRE_CMD_LIST", "_INDEX_")
                        .append(index + 1).toString();
                cmdX = DrawActions.placeButton(name, 3, cmdIcons[index], cmdIcons[index], "GENERAL_MANAGER__ATB_FIRE_CMD_LIST", name,
                        cmdX, cmdY, cmdWidth, cmdGap, cmdX);
            }
        }
        // The captive list is cleared first, so its button follows the current content area on
        // every call.
        AutoSettingsStore.ButtonDrawer.clearList("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST", true);
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST") == 0) {
            int captiveWidth = HdRenderer.getItemWidth(27);
            int baseX = GeneralManagerPage.contentX;
            int captiveX = (GeneralManagerPage.contentWidth - captiveWidth) / 2 + baseX;
            HdRenderer.getItemHeight(27);
            int rowsTop = attrTopY;
            // Placed below the three add-point rows, plus 2 pixels.
            int captiveY = (addButtonH + attrRowGap) * 3 + rowsTop + 2;
            AutoSettingsStore.ButtonDrawer.addImageButton("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST_INDEX_0", 27, 3221, 3221);
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST", "GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST_INDEX_0", captiveX,
                    captiveY);
        }

        /** 装备面板 */
        int areaX = GeneralManagerPage.contentX;
        int areaY = GeneralManagerPage.contentY;
        int areaW = GeneralManagerPage.contentWidth;
        int areaH = GeneralManagerPage.contentHeight;
        int equipBgWidth = BaseRes.getResWidth(8993, 0);
        int equipBgHeight = BaseRes.getResHeight(8993, 0);
        int equipX = equipAreaX = areaX + 2;
        equipAreaY = ShopTextDrawer.centerOffset(areaH, equipBgHeight, 2, areaY);
        int slotWidth = BaseRes.getResWidth(8995, 0);
        int slotHeight = BaseRes.getResHeight(8995, 0);
        int slotGap = LayoutMath.spacing(slotWidth, 3, equipBgWidth, 4);
        // Three slot heights with four equal vertical gaps.
        int slotGapY = (equipBgHeight - slotHeight * 3) / 4;
        equipPage = 1;
        int[] slotXs = new int[4];
        equipSlotX = slotXs;
        int[] slotYs = new int[4];
        equipSlotY = slotYs;
        // Slots form a cross. Slots 1 and 3 share the middle column, one at the top and one at the
        // bottom. Slots 0 and 2 sit in the outer columns at middle height.
        slotXs[0] = equipAreaX + slotGap;
        slotXs[1] = slotXs[0] + slotGap + slotWidth;
        slotXs[2] = slotXs[1] + slotGap + slotWidth;
        slotXs[3] = slotXs[1];
        int equipY = equipAreaY;
        slotYs[0] = equipY + 75;
        slotYs[1] = equipY + 15;
        slotYs[2] = slotYs[0];
        // Rows land at +15, +75 and +135 from the equipment background top.
        slotYs[3] = slotYs[2] + 60;
        // The two outer slots are pulled 4 pixels towards the middle.
        slotXs[0] += 4;
        slotXs[2] -= 4;
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME") == 0) {
            for (int index = 0; index < 4; index++) {
                String name = "GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME_INDEX_" + index;
                AutoSettingsStore.ButtonDrawer.addArea(name, slotWidth, slotHeight);
                AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME", name, equipSlotX[index], equipSlotY[index]);
            }
        }
        int cmdWidth = HdRenderer.getItemWidth(3);
        int cmdHeight = HdRenderer.getItemHeight(3);
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME") == 0) {
            int gap = LayoutMath.spacing(cmdWidth, 2, equipBgWidth, 3);
            int buttonX = equipAreaX + gap;
            int changeY = LayoutMath.centeredY(equipAreaY, equipBgHeight, 3, cmdHeight);
            int[] icons = {8254, 8255};
            for (int index = 0; index < 2; index++) {
                String name = LayoutMath.indexedName("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", "_INDEX_", index);
                buttonX = DrawActions.placeButton(name, 3, icons[index], icons[index], "GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", name, buttonX, changeY, cmdWidth,
                        gap, buttonX);
            }
        }
        equipKey = 0L;
        int infoWidth = BaseRes.getResWidth(8990, 0);
        int infoHeight = BaseRes.getResHeight(8990, 0);
        // Centres the info panel between the equipment background's right edge + 2 and the
        // content's right edge - 2. Example: areaX 100, areaW 400, equipX 102, equipBg 200, info
        // 150. That gives (498 + 304 - 150) / 2 = 326.
        int infoX = equipInfoX = (areaX + areaW - 2 + (equipX + equipBgWidth + 2) - infoWidth) / 2;
        int infoY = equipInfoY = equipAreaY;
        equipNameX = infoX + 6;
        equipNameY = infoY + infoHeight + 8;
        equipNameWidth = infoWidth - 12;
        int rowIconWidth = BaseRes.getResWidth(8977, 0);
        int rowIconHeight = BaseRes.getResHeight(8977, 0);
        int valueIconWidth = BaseRes.getResWidth(8983, 0);
        equipRowHeight = 18;
        // Two fixed 18-pixel rows, with the rest of the info height split into three gaps.
        int rowGapY = equipRowGap = (infoHeight - 36) / 3;
        equipRowX = equipInfoX + 5;
        equipRowY = equipInfoY + rowGapY;
        equipIconOffsetY = (18 - rowIconHeight) / 2;
        equipTextOffsetY = IntMath.divide(18, 2);
        equipTextX = LayoutMath.spacing(rowIconWidth, 2, infoWidth - 15, 2);
        equipValueX = infoWidth - 10 - valueIconWidth;
        int existWidth = HdRenderer.getItemWidth(3);
        int existHeight = HdRenderer.getItemHeight(3);
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME") == 0) {
            int[] icons = {9010, 9012, 9011, 12088};
            int gap = LayoutMath.spacing(existWidth, 4, infoWidth + 8, 3);
            int buttonX = equipInfoX - 4;
            int existY = LayoutMath.centeredY(equipAreaY, equipBgHeight, 3, existHeight);
            for (int index = 0; index < 4; index++) {
                String name = LayoutMath.indexedName("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", "_INDEX_", index);
                buttonX = DrawActions.placeButton(name, 3, icons[index], icons[index], "GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", name, buttonX, existY, existWidth, gap,
                        buttonX);
            }
        }
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME") == 0) {
            int offset = (infoWidth - existWidth) / 2;
            int buttonX = equipInfoX + offset;
            // The extra 8 only feeds the y below. The button sits 2 * (height + 8) - 10 above the
            // area bottom.
            existHeight += 8;
            AutoSettingsStore.ButtonDrawer.addImageButton("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME_INDEX_0", 3, 2918, 2918);
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME", "GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME_INDEX_0", buttonX,
                    areaY + areaH + 10 - existHeight * 2);
        }
        rearrangeUIForGeneralBaoshi();

        /** 士兵面板 */
        int panelX = GeneralManagerPage.contentX;
        int panelY = GeneralManagerPage.contentY;
        int panelW = GeneralManagerPage.contentWidth;
        int panelH = GeneralManagerPage.contentHeight;
        int soldierBgWidth = BaseRes.getResWidth(9008, 0);
        int soldierBgHeight = BaseRes.getResHeight(9008, 0);
        int cellResWidth = BaseRes.getResWidth(9005, 0);
        int cellResHeight = BaseRes.getResHeight(9005, 0);
        int progressWidth = GeneralManagerPanel.getProgressWidth();
        int arrowHeight = GameDialogUi.getArrowHeight();
        // Two soldier backgrounds and the arrow row take their height, and the remainder is split
        // into four vertical gaps.
        int gapY = (panelH - (soldierBgHeight * 2 + arrowHeight)) / 4;
        GeneralManagerPage.soldierPanelX = ShopTextDrawer.centerOffset(panelW, soldierBgWidth, 2, panelX);
        int gridTop = (GeneralManagerPage.soldierPanelY = panelY + gapY) + soldierBgHeight + gapY;
        int soldierIconWidth = BaseRes.getResWidth(8998, 0);
        int soldierIconHeight = BaseRes.getResHeight(8998, 0);
        int buttonW = HdRenderer.getItemWidth(3);
        int buttonH = HdRenderer.getItemHeight(3);
        int soldierX = GeneralManagerPage.soldierPanelX;
        int iconLeft = GeneralManagerPage.soldierIconX = soldierX + 5;
        int soldierY = GeneralManagerPage.soldierPanelY;
        GeneralManagerPage.soldierIconY = ShopTextDrawer.centerOffset(soldierBgHeight, soldierIconHeight, 2, soldierY);
        GeneralManagerPage.soldierInfoX = iconLeft + soldierIconWidth + 5;
        GeneralManagerPage.soldierInfoY = soldierY + 8;
        int buttonSpacing = (soldierBgWidth - 25 - (soldierIconWidth + cellResWidth) - buttonW * 4) / 4;
        int buttonSpan = buttonW + 10;
        int buttonX = soldierX + soldierBgWidth - buttonSpan;
        int gap = LayoutMath.spacing(buttonH, 2, soldierBgHeight, 3);
        int doubleGap = gap * 2;
        int buttonYPos = soldierY + doubleGap + buttonH;
        GeneralManagerPage.soldierTextY = LayoutMath.centerAt(buttonH, 2, soldierY + gap, -2);
        GeneralManagerPage.soldierTitleWidth = GeneralManagerPage.soldierPanelX + soldierBgWidth - buttonSpan
                - (GeneralManagerPage.soldierInfoX + cellResWidth + 20) - 20;
        GeneralManagerPage.soldierTextWidth = buttonX - GeneralManagerPage.soldierTitleWidth - 20;
        AutoSettingsStore.ButtonDrawer.clearList("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", true);
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME") == 0) {
            int[] icons = {2564, 2551, 2558};
            // Only the first two icons are stacked here, each one button height plus gap above the
            // last. The third is centred over the title area after the loop.
            for (int index = 0; index < 2; index++) {
                String name = LayoutMath.indexedName("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", "_INDEX_", index);
                AutoSettingsStore.ButtonDrawer.addImageButton(name, 3, icons[index], icons[index]);
                AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", name, buttonX, buttonYPos);
                buttonYPos -= gap + buttonH;
            }
            AutoSettingsStore.ButtonDrawer.addImageButton("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME_INDEX_2", 3, icons[2], icons[2]);
            int textWidth = GeneralManagerPage.soldierTextWidth;
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", "GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME_INDEX_2",
                    ShopTextDrawer.centerOffset(GeneralManagerPage.soldierTitleWidth, buttonW, 2, textWidth),
                    GeneralManagerPage.soldierPanelY + doubleGap + buttonH);
        }
        GeneralManagerPage.soldierLineHeight = BasePaint.getFontHeight() + 4;
        BasePaint.setFont(0, GeneralManagerPage.extraValue);
        BasePaint.getStringWidth(CityBattleScreen.localize(2343, "di_近卫兵", null));
        BasePaint.resetDefaultFont();
        soldierCellWidth = cellResWidth;
        soldierCellHeight = cellResHeight;
        soldierPadding = 5;
        int gridRight = GeneralManagerPage.soldierPanelX + soldierBgWidth - 5;
        int infoLeft = GeneralManagerPage.soldierInfoX;
        int gridWidth = gridRight - infoLeft;
        soldierRows = 1;
        // Columns are whatever whole cells fit in the grid width. At least two are needed, because
        // the spare width is divided by columns - 1.
        int columns = gridWidth / cellResWidth;
        soldierColumns = columns;
        int remainder = gridWidth % cellResWidth;
        // Spare width becomes the gap between neighbouring cells. Example: grid 260, cell 60 gives
        // 4 columns and 20 spare, so the gap is 20 / 3 = 6.
        int cellGap = remainder / (columns - 1);
        soldierAreaX = GeneralManagerPage.attrBgX;
        int halfGap = gapY / 2;
        int areaTop = soldierAreaY = gridTop - halfGap;
        soldierAreaWidth = soldierBgWidth;
        int panelBottom = panelY + panelH;
        // The soldier area runs from half a gap above the grid down to the arrow row.
        soldierAreaHeight = ResLayout.bottomAlign(panelBottom, arrowHeight, gapY, areaTop);
        int cellTop = GeneralManagerPage.soldierGridY = gridTop + 3;
        // Whatever the gaps leave over is halved to centre the row. With the numbers above, (20 -
        // 3 * 6) / 2 = 1 pixel from infoLeft.
        int cellLeft = (remainder - (columns - 1) * cellGap) / 2 + infoLeft;
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME") == 0) {
            for (int index = 0; index < soldierColumns; index++) {
                String name = "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME_INDEX_" + index;
                AutoSettingsStore.ButtonDrawer.addArea(name, cellResWidth, cellResHeight);
                AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", name, cellLeft, cellTop);
                cellLeft += cellGap + cellResWidth;
            }
        }
        GeneralManagerPanel.addProgressBar("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", -16777216,
                ShopTextDrawer.centerOffset(panelW, progressWidth, 2, panelX), panelBottom - halfGap - arrowHeight + 10);
        soldierIndex = 0;
        refreshSoldierList();
        layoutGrowUpPanel();

        /** 重置状态 */
        toFlyEquipIcon = false;
        HdRenderer.resetRenderState();
        onSwitch((byte) 1);
        predictStaus = false;
        promoteIconDraw = false;
        GeneralManagerPage.promoteFadeOut = false;
        GeneralManagerPage.promoteAnim = false;
        GeneralManagerPage.createActiveClue = false;
        HdRenderer.needsRedraw = false;
        HdRenderer.setFocusLocked(false);
        DrawHelper.drawDirty = false;
        DrawHelper.setDrawMode(false);
        subPage = 0;
        // Set last, after every flag above has been cleared.
        isAnimating = true;
    }

    /** 更换辖地 */
    public static void initChangeFief() {
        // The fief list is read again every time this opens.
        fiefIds = CityBattleScreen.getActiveTimes();
        int returnWidth = HdRenderer.getItemWidth(17);
        HdRenderer.getItemHeight(17);
        // Cleared first, so both buttons are rebuilt against the current panel.
        AutoSettingsStore.ButtonDrawer.clearList("General_ChangeFief_Cmd", true);
        if (AutoSettingsStore.ButtonDrawer.getCount("General_ChangeFief_Cmd") == 0) {
            AutoSettingsStore.ButtonDrawer.addImageButton("General_ChangeFief_Cmd_return", 17, 2547, 2547);
            AutoSettingsStore.ButtonDrawer.addImageButton("General_ChangeFief_Cmd_sure", 17, 10476, 10476);
            short[] panel = GameDialogUi.panelRect;
            // Return is right-aligned on the bottom row and confirm is left-aligned.
            AutoSettingsStore.ButtonDrawer.attach("General_ChangeFief_Cmd", "General_ChangeFief_Cmd_return", panel[0] + panel[2] - returnWidth, GameDialogUi.bottomY);
            AutoSettingsStore.ButtonDrawer.attach("General_ChangeFief_Cmd", "General_ChangeFief_Cmd_sure", GameDialogUi.panelRect[0], GameDialogUi.bottomY);
        }

        /** 辖地列表 */
        short[] rect = new short[4];
        short[] panelRect = GameDialogUi.panelRect;
        // The list sits 5 pixels inside the panel, with width reduced by 30 and height by 10.
        rect[0] = (short) (panelRect[0] + 5);
        rect[1] = (short) (panelRect[4] + 5);
        rect[2] = (short) (panelRect[2] - 30);
        rect[3] = (short) (panelRect[5] - 10);
        CityBattleScreen.clearEntry("GENERAL_CHANGEFIEF");
        if (CityBattleScreen.addCacheEntry("GENERAL_CHANGEFIEF", rect) == 0) {
            for (int i = 0; i < fiefIds.length; i++) {
                CityBattleScreen.setRemainingTime("GENERAL_CHANGEFIEF", 60);
            }
        }
        // Every open starts the list scrolled to the top.
        CityBattleScreen.updateScrollOffset("GENERAL_CHANGEFIEF", 0);
        changeFiefCode = 0;
    }
}
