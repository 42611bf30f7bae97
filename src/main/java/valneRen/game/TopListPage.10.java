package valneRen.game;

import valneRen.data.ArmyData.ButtonPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;

public class TopListPage {
    public static final short[][] layoutTable;
    public static String title;
    public static String internalKey;
    public static int selectedRow;
    public static int queueSelect;
    public static int selectedRow2;
    public static int rowHeight;
    public static int cellWidth;
    public static long[] cardTimes;
    public static long[] cardSeeds;
    public static long[][] cardIds;
    public static short layoutMode;
    public static String rankKey;
    public static byte state;
    public static boolean[] checkedFlags;
    public static int generalSelect;
    public static int armySelect;
    public static int focusIndex;
    public static short[] armyTopValues;
    public static short[] countryDetailValues;
    public static int cursorMode;
    public static short[] areaBounds;
    public static short[] ggzjTopShorts;
    public static int lineHeight;
    public static String[][] ggzjTopNames;
    public static String armyListKey;
    public static String countryListId;
    public static String armyKey;
    public static int famousTab;
    public static String countryInfoKey;
    public static int category2;
    public static short[] headerBounds;
    public static int armyTab;
    public static int armyRowCount;
    public static int category;
    public static int countryTopCountDetail;
    public static int pageNo;
    public static int listVersion;
    public static short[] panelRectAlt;
    public static boolean[] corpsLoaded;
    public static boolean[] countryLoaded;
    public static int loadedCount;
    public static int corpsLoadCount;
    public static int[] internalTopCount;
    public static int[] armyTopCountList;
    public static int[] armyTopInts;
    public static int[] armyTopIntsB;

    public static void initLayout() {
        clearCaches();
        int resHeight = BaseRes.getResHeight(1876, 0);
        // buildArmyList, buildInternalList and buildTimeList read areaBounds, ggzjTopShorts and
        // headerBounds, so initLayout must run before any of them.
        areaBounds = GameDialogUi.computeLayout();
        // The inner panel starts 25 in from the dialog's left and is 50 narrower. It begins below
        // the dialog title, and its height is scaled from the space left under the title.
        ggzjTopShorts = new short[]{(short)(areaBounds[0] + 25), (short)(areaBounds[1] + GameDialogUi.titleY), (short)(areaBounds[2] - 50), (short)LayoutMath.scaled(40, 23, areaBounds[3] - GameDialogUi.titleY)};
        // The content area is inset 5 from the panel and pushed down by the height of resource
        // 1876. Its height shrinks by that same amount plus 3.
        headerBounds = new short[]{(short)(ggzjTopShorts[0] + 5), (short)(ggzjTopShorts[1] + 5 + resHeight), (short)(ggzjTopShorts[2] - 3), (short)(ggzjTopShorts[3] - 3 - resHeight)};
        // The bar is removed before being created again, so a repeated initLayout does not stack a
        // second "toplist" bar.
        CityBattleScreen.removeComponent("toplist");
        CityBattleScreen.createTabBar("toplist", new short[]{ggzjTopShorts[0], ggzjTopShorts[1], ggzjTopShorts[2], ggzjTopShorts[3]});

        // layoutTable needs at least six rows. Only the sixth tab uses style 44.
        for(byte index = 0; index < 6; ++index) {
            byte style = 43;
            if (index == 5) {
                style = 44;
            }

            CityBattleScreen.addTab("toplist", layoutTable[index], (String)null, false, style);
        }

        selectedRow2 = -1;
        int iconWidth = DrawHelper.imageWidth(40);
        int iconHeight = DrawHelper.imageHeight(40);
        int sideWidth = DrawHelper.imageWidth(41);
        int gap = LayoutMath.spacing(iconWidth, 4, areaBounds[2] - 50 - sideWidth, 4);
        int rowY = LayoutMath.alignEnd(areaBounds[1], areaBounds[3], -15, iconHeight);
        int panelLeft = ggzjTopShorts[0];
        // The bottom button row has four slots. The first sits right of the side image plus one
        // gap, the second is centred one gap and one icon further on, the third follows it, and
        // the last is pinned to the right edge 25 in. This block is repeated in buildInternalList
        // and buildTimeList, so the three copies must change together.
        internalTopCount = new int[]{ggzjTopShorts[0] + sideWidth + gap, rowY, iconWidth, iconHeight};
        armyTopIntsB = new int[]{TextUtil2.alignX(iconWidth, 2, internalTopCount[0] + gap + iconWidth), LayoutHelper.alignY(iconHeight, 2, internalTopCount[1]), GameDialogUi.boxWidth(), GameDialogUi.boxHeight()};
        armyTopCountList = new int[]{armyTopIntsB[0] + gap + iconWidth, internalTopCount[1], iconWidth, iconHeight};
        armyTopInts = new int[]{LayoutMath.alignEnd(areaBounds[0], areaBounds[2], -25, iconWidth), internalTopCount[1], iconWidth, iconHeight};
        state = 1;
        GameDialogUi.setSmallScreenFlag(false);
    }

    public static void buildArmyList() {
        // Each row is the font height plus 10 pixels of padding.
        rowHeight = BasePaint.getFontHeight() + 10;
        selectedRow = 0;
        queueSelect = -1;
        focusIndex = 0;
        BaseInput.clearText("compage");
        CityBattleScreen.removeComponent("TopList_ArmyQueInfo_Horizol");
        // Tabs are added only when createTabBar reports that it built the bar. Otherwise the bar
        // is left as it is.
        if (CityBattleScreen.createTabBar("TopList_ArmyQueInfo_Horizol", new short[]{(short)(headerBounds[0] + 5), (short)(headerBounds[1] + lineHeight), (short)(headerBounds[2] - 10), (short)(headerBounds[3] - lineHeight)})) {
            short[][] tabIcons = new short[][]{{10277, 10277}, {10278, 10278}};
            String[] tabLabels = new String[]{"世界排行", "国家排行"};

            for(int index = 0; index < 2; ++index) {
                CityBattleScreen.addTab("TopList_ArmyQueInfo_Horizol", tabIcons[index], tabLabels[index], true, (byte)47);
            }

            CityBattleScreen.layoutTabs("TopList_ArmyQueInfo_Horizol");
        }

        CityBattleScreen.updateFocus();
        // The list starts right of the tab column (image 47 plus 20) and one text line plus 10
        // below the content top.
        CityBattleScreen.createList(rankKey, new short[]{(short)(headerBounds[0] + DrawHelper.imageWidth(47) + 20), (short)(headerBounds[1] + lineHeight + 10), (short)LayoutMath.remainingWidth(47, headerBounds[2] - 20, -30), (short)(headerBounds[3] - lineHeight - 20)});
        // A negative cellWidth leaves the tab bar on its default tab.
        if (cellWidth >= 0) {
            CityBattleScreen.selectTab("TopList_ArmyQueInfo_Horizol", cellWidth);
        }

    }

    public static void buildInternalList() {
        rowHeight = BasePaint.getFontHeight() + 10;
        DrawHelper.imageWidth(5);
        DrawHelper.imageWidth(1);
        DrawHelper.imageHeight(8);
        int iconWidth = DrawHelper.imageWidth(40);
        int iconHeight = DrawHelper.imageHeight(40);
        int sideWidth = DrawHelper.imageWidth(41);
        int gap = LayoutMath.spacing(iconWidth, 4, areaBounds[2] - 50 - sideWidth, 4);
        int headerTop = headerBounds[1];
        boolean refresh = GameDialogUi.needsRefresh;
        int rowY = LayoutMath.alignEnd(areaBounds[1], areaBounds[3], -15, iconHeight);
        int panelLeft = ggzjTopShorts[0];
        internalTopCount = new int[]{ggzjTopShorts[0] + sideWidth + gap, rowY, iconWidth, iconHeight};
        armyTopIntsB = new int[]{TextUtil2.alignX(iconWidth, 2, internalTopCount[0] + gap + iconWidth), LayoutHelper.alignY(iconHeight, 2, internalTopCount[1]), GameDialogUi.boxWidth(), GameDialogUi.boxHeight()};
        armyTopCountList = new int[]{armyTopIntsB[0] + gap + iconWidth, internalTopCount[1], iconWidth, iconHeight};
        armyTopInts = new int[]{LayoutMath.alignEnd(areaBounds[0], areaBounds[2], -25, iconWidth), internalTopCount[1], iconWidth, iconHeight};
        armySelect = -1;
        focusIndex = 0;
        BaseInput.clearText("compage");
        CityBattleScreen.removeComponent("TopList_Internal_Horizol");
        if (CityBattleScreen.createTabBar("TopList_Internal_Horizol", new short[]{(short)(headerBounds[0] + 5), (short)(headerBounds[1] + lineHeight), (short)(headerBounds[2] - 10), (short)(headerBounds[3] - lineHeight)})) {
            short[][] tabIcons = new short[][]{{12429, 12429}};
            String[] tabLabels = new String[]{"俸禄"};

            for(int index = 0; index < 1; ++index) {
                CityBattleScreen.addTab("TopList_Internal_Horizol", tabIcons[index], tabLabels[index], true, (byte)45);
            }

            CityBattleScreen.layoutTabs("TopList_Internal_Horizol");
        }

        // Only the bounds are stored here; drawWorldList creates the list from them.
        armyTopValues = new short[]{(short)(headerBounds[0] + DrawHelper.imageWidth(45) + 20), (short)(headerBounds[1] + lineHeight + 10), (short)LayoutMath.remainingWidth(47, headerBounds[2] - 20, -30), (short)(headerBounds[3] - lineHeight - 20)};
    }

    public static void drawWorldList() {
        // The list is dropped and created anew, so its row count always matches cardTimes. A null
        // array gives an empty list.
        CityBattleScreen.removeList(internalKey);
        CityBattleScreen.createList(internalKey, armyTopValues);
        int count = cardTimes == null ? 0 : cardTimes.length;

        for(int row = 0; row < count; ++row) {
            CityBattleScreen.addRow(internalKey, rowHeight);
        }

        // Row 0 is selected even when the list has no rows.
        CityBattleScreen.setSelectedRow(internalKey, 0);
    }

    public static void drawRankList3() {
        CityBattleScreen.clearRows(rankKey);

        // A zero or negative cursorMode leaves the list empty.
        for(int row = 0; row < cursorMode; ++row) {
            CityBattleScreen.addRow(rankKey, rowHeight);
        }

        CityBattleScreen.setSelectedRow(rankKey, 0);
    }

    public static void drawSubList() {
        CityBattleScreen.clearRows(countryListId);
        // When cardIds is not null, category must be a valid index into it.
        int count = cardIds == null ? 0 : (cardIds[category] == null ? 0 : cardIds[category].length);

        for(int row = 0; row < count; ++row) {
            CityBattleScreen.addRow(countryListId, rowHeight);
        }

        CityBattleScreen.setSelectedRow(countryListId, 0);
    }

    public static void drawTitle() {
        CityBattleScreen.clearRows(title);
        // When ggzjTopNames is set, category2 must be a valid index into it.
        if (ggzjTopNames != null && ggzjTopNames[category2] != null) {
            for(int row = 0; row < ggzjTopNames[category2].length; ++row) {
                CityBattleScreen.addRow(title, rowHeight);
            }
        }

        CityBattleScreen.setSelectedRow(title, 0);
        // Only categories 0, 2 and 3 get a title; any other value, 1 included, sets an empty one.
        if (category2 == 0) {
            int current = ButtonPanel.selectedIndex;
            ButtonPanel.setTitle("声望排名");
        } else if (category2 == 2) {
            int current = ButtonPanel.selectedIndex;
            ButtonPanel.setTitle("军事排名");
        } else if (category2 == 3) {
            int current = ButtonPanel.selectedIndex;
            ButtonPanel.setTitle("城池排名");
        } else {
            ButtonPanel.setTitle("");
        }

    }

    public static void drawEntryList() {
        CityBattleScreen.clearRows(armyListKey);

        for(int row = 0; row < countryTopCountDetail; ++row) {
            CityBattleScreen.addRow(armyListKey, rowHeight);
        }

        CityBattleScreen.setSelectedRow(armyListKey, 0);
    }

    public static void drawArmyList() {
        CityBattleScreen.clearRows(rankKey);

        // A zero or negative armyRowCount leaves the list empty.
        for(int row = 0; row < armyRowCount; ++row) {
            CityBattleScreen.addRow(rankKey, rowHeight);
        }

        CityBattleScreen.setSelectedRow(rankKey, 0);
    }

    public static void drawDataList() {
        CityBattleScreen.removeList(armyKey);
        // countryDetailValues is set by buildTimeList, which must run before this.
        CityBattleScreen.createList(armyKey, countryDetailValues);
        int count = cardSeeds == null ? 0 : cardSeeds.length;

        for(int row = 0; row < count; ++row) {
            CityBattleScreen.addRow(armyKey, rowHeight);
        }

        CityBattleScreen.setSelectedRow(armyKey, 0);
    }

    public static void buildTimeList() {
        rowHeight = BasePaint.getFontHeight() + 10;
        DrawHelper.imageWidth(5);
        DrawHelper.imageWidth(1);
        DrawHelper.imageHeight(8);
        int iconWidth = DrawHelper.imageWidth(40);
        int iconHeight = DrawHelper.imageHeight(40);
        int sideWidth = DrawHelper.imageWidth(41);
        int gap = LayoutMath.spacing(iconWidth, 4, areaBounds[2] - 50 - sideWidth, 4);
        int headerTop = headerBounds[1];
        boolean refresh = GameDialogUi.needsRefresh;
        int rowY = LayoutMath.alignEnd(areaBounds[1], areaBounds[3], -15, iconHeight);
        int panelLeft = ggzjTopShorts[0];
        internalTopCount = new int[]{ggzjTopShorts[0] + sideWidth + gap, rowY, iconWidth, iconHeight};
        armyTopIntsB = new int[]{TextUtil2.alignX(iconWidth, 2, internalTopCount[0] + gap + iconWidth), LayoutHelper.alignY(iconHeight, 2, internalTopCount[1]), GameDialogUi.boxWidth(), GameDialogUi.boxHeight()};
        armyTopCountList = new int[]{armyTopIntsB[0] + gap + iconWidth, internalTopCount[1], iconWidth, iconHeight};
        armyTopInts = new int[]{LayoutMath.alignEnd(areaBounds[0], areaBounds[2], -25, iconWidth), internalTopCount[1], iconWidth, iconHeight};
        // -1 means no entry is selected yet.
        generalSelect = -1;
        focusIndex = 0;
        BaseInput.clearText("compage");
        CityBattleScreen.removeComponent("TopList_ggzj_Horizol");
        if (CityBattleScreen.createTabBar("TopList_ggzj_Horizol", new short[]{(short)(headerBounds[0] + 5), (short)(headerBounds[1] + lineHeight), (short)(headerBounds[2] - 10), (short)(headerBounds[3] - lineHeight)})) {
            short[][] tabIcons = new short[][]{{13139, 13139}};
            String[] tabLabels = new String[]{"通关时间"};

            for(int index = 0; index < 1; ++index) {
                CityBattleScreen.addTab("TopList_ggzj_Horizol", tabIcons[index], tabLabels[index], true, (byte)47);
            }

            CityBattleScreen.layoutTabs("TopList_ggzj_Horizol");
        }

        // These are the bounds for the list that drawDataList creates.
        countryDetailValues = new short[]{(short)(headerBounds[0] + DrawHelper.imageWidth(45) + 20), (short)(headerBounds[1] + lineHeight + 10), (short)LayoutMath.remainingWidth(47, headerBounds[2] - 20, -30), (short)(headerBounds[3] - lineHeight - 20)};
    }
}
