package valneRen.gameHD;

import java.lang.reflect.Array;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import command.ButtonDram2Ex;
import drawing.ShopTextDrawer;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import util.Calc;
import valneRen.PageMain;
import valneRen.data.ArmyData;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.data.UnitTable;
import valneRen.game.BuildPage;
import valneRen.game.CityPageFlow;
import valneRen.game.CountryPage;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.game.LayoutHelper;
import valneRen.game.LoginScreen;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameDialogUi;
import general.GeneralData;
import layout.LayoutUtil;
import android.support.v13.app.a_2;
import layout.Align;
import layout.AlignUtil;
import valneRen.data.ColorText;
import valneRen.data.DrawMath;

import valneRen.game.SoldierData;
/**
 * Every member is static, so the game has one set of page state: each layout call overwrites the
 * last one's fields, and initLayout(boolean) calls close() itself before rebuilding the named
 * command lists.
 */
public class GeneralManagerPage
{

    //武将管理页面


    public static int panelX;
    public static int panelY;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelIndex;
    public static int panelCount;
    public static int panelOffset;
    public static int panelState;
    public static int listX;
    public static int listY;
    public static int listWidth;
    public static int listHeight;
    public static int listIndex;
    public static int listCount;
    public static int listOffset;
    public static int listState;
    public static int teamX;
    public static int teamY;
    public static int teamWidth;
    public static int teamHeight;
    public static int teamIndex;
    public static int teamCount;
    public static int teamOffset;
    public static int teamState;
    public static int tabX;
    public static int tabY;
    public static int tabWidth;
    public static int[] tabIds;
    public static int tabHeight;
    public static int tabIndex;
    public static long[] teamMemberIds;
    public static int tabCount;
    public static int tabOffset;
    public static int tabState;
    public static int detailX;
    public static int detailY;
    public static int detailWidth;
    public static int detailHeight;
    public static int detailIndex;
    public static int detailCount;
    public static int detailOffset;
    public static int detailState;
    public static int skillX;
    public static int skillY;
    public static int skillWidth;
    public static int skillHeight;
    public static int skillIndex;
    public static int[] skillIds;
    public static int skillCount;
    public static int skillOffset;
    public static boolean skillVisible;
    public static int[] skillLevels;
    public static int skillState;
    public static short[] skillRect;
    public static int[] equipIds;
    public static int equipX;
    public static boolean equipVisible;
    public static int equipY;
    public static int equipWidth;
    public static int equipHeight;
    public static int equipIndex;
    public static int[] equipStates;
    public static int equipCount;
    public static int equipOffset;
    public static long[] equipItemIds;
    public static int equipState;
    public static int soldierX;
    public static int soldierY;
    public static int soldierWidth;
    public static int soldierHeight;
    public static boolean soldierVisible;
    public static int soldierIndex;
    public static int soldierCount;
    /**
     * The team editor's panel as x, y, width, height: the dialog layout inset 25 px at left and
     * right, from 6 px above the header's bottom down to a bottom button's height plus 25 px above
     * the dialog's bottom; layoutTeamPanel hands it on as panelBounds.
     */
    public static short[] contentRect;
    public static int soldierOffset;
    public static int soldierState;
    /**
     * Six shorts describing the editor's paging bar: [0] the left arrow's x, [1] the bar's y, [2]
     * an arrow's width, [3] its height, [4] the right arrow's x and [5] the track width between
     * the arrows, where drawScreen centres the page text; layoutTeamPanel hands it on as
     * arrowBounds.
     */
    public static short[] scrollBarRect;
    public static long[] generalIds;
    public static int growthX;
    public static int growthY;
    /**
     * Left at -1 by initLayout(); layoutTeamPanel copies it into focusIndex, so the editor opens
     * with no grid cell and no team column focused.
     */
    public static byte selectedSlot;
    public static int growthWidth;
    public static int growthHeight;
    public static int growthIndex;
    /**
     * The team editor's general column width: a five-character sample name beside the row image
     * with 15 px to spare, widened to the paging bar's minimum; layoutTeamPanel copies it to
     * listColumnWidth.
     */
    public static int listItemWidth;
    public static int growthCount;
    public static int growthOffset;
    public static int growthState;
    /**
     * Five teams of five general ids, indexed [team][place]; -1 (from resetTeamGrid) and 0 (a cell
     * the editor cleared) both mean an empty place, since the editor fills places holding 0 or
     * less and draws only ids above 0. layoutTeamPanel hands this very array to gridIds.
     */
    public static long[][] teamGrid;
    public static int managerDataIndex;
    public static int popupX;
    public static int popupY;
    /**
     * Written by both layouts: initLayout() stores the editor's generals per page here and
     * initLayout(boolean) the list's rows per page, so layoutTeamPanel reads it straight after
     * initLayout() to get the editor's value.
     */
    public static int rowsPerPage;
    public static boolean popupVisible;
    public static int popupWidth;
    public static int popupHeight;
    /**
     * The editor's page count for the current list; it is 1 even when no general is listed.
     */
    public static int pageCount;
    public static boolean popupClosing;
    public static int popupIndex;
    public static int popupCount;
    /**
     * How many generals the editor's last page holds: the remainder of the division, a full page
     * when it divides evenly, and 0 for an empty list.
     */
    public static int lastPageCount;
    public static int viewState;
    public static int popupOffset;
    public static int popupState;
    /**
     * The editor's zero-based page; initLayout() and resetPage set it to 0, and the arrow taps in
     * handleTeamPage keep it between 0 and teamSize - 1.
     */
    public static int currentPage;
    public static boolean scrollDragging;
    public static long selectedGeneralId = -1L;
    public static int scrollX;
    /**
     * The row gap, set by each layout in turn: initLayout() leaves the editor's spacing here, and
     * layoutTeamPanel moves that to queueIndex before putting back the list's rowPadding, which
     * refreshCmdList and drawPage step the rows by.
     */
    public static int rowGap;
    public static boolean scrollEnabled;
    public static long lastTouchTime;
    public static int scrollY;
    public static int listScroll;
    public static byte selectedTab;
    public static int scrollWidth;
    public static int listSelectIndex;
    public static int scrollHeight;
    public static int scrollIndex;
    public static int slotGap;
    public static long targetGeneralId;
    public static int scrollCount;
    public static String titleText;
    public static int slotTopMargin;
    public static short[] slotRect;
    public static int scrollOffset;
    public static int scrollState;
    public static int slotRowGap;
    public static boolean slotLocked;
    public static int slotX;
    public static int slotY;
    public static boolean slotChanged;
    public static int slotWidth;
    public static int slotHeight;
    public static int slotIndex;
    public static int slotCount;
    public static int slotOffset;
    public static int slotState;
    public static int tipX;
    public static int tipY;
    public static int tipWidth;
    public static int tipHeight;
    public static int tipIndex;
    public static int tipCount;
    public static int tipOffset;
    public static int tipState;
    public static int animX;
    public static int animY;
    public static int animWidth;
    public static int animHeight;
    public static int animIndex;
    public static int animCount;
    public static int growResultState;
    public static int animOffset;
    public static int animState;
    public static boolean goShopPrompt;
    public static int menuX;
    public static int[] menuIds;
    public static boolean growPromptShown;
    public static int menuY;
    public static int menuWidth;
    public static boolean menuVisible;
    public static int menuHeight;
    public static int menuIndex;
    public static int menuCount;
    public static int menuOffset;
    public static int menuState;
    /**
     * Holds the same three frame pairs as iconIdPairs; frameHeight is measured from its second
     * pair's first image.
     */
    public static final short[][] frameResIds = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
    /**
     * Measured while the class initializes, so this resource must be loadable the first time the
     * class is touched.
     */
    public static final int frameHeight = BaseRes.getResHeight(GeneralManagerPage.frameResIds[1][0], 0);
    public static int screenMode;
    public static int[] nameColors;
    public static boolean layoutReady;
    public static int tipResId;

    static
    {
        boolean flag = AppConfig.enabled;
        // Copied once, when the class initializes; a later change to GameDialogUi.screenMode is
        // not seen through this field.
        screenMode = GameDialogUi.screenMode;
        // Name colours for the five general qualities, indexed by AwardPanel.getPlantLevel;
        // colorTable refers to this same array.
        nameColors = new int[]{13879753, 12765440, 13244697, 10692264, 16737792};
        layoutReady = false;
        tipResId = 12653;
    }

    /**
     * Builds an empty 5x5 team grid: Array.newInstance(long.class, 5, 5) gives the same long[5][5]
     * an array expression would, and every place is set to -1, the empty value loadTeamGrid falls
     * back to when the saved teams are unusable.
     */
    public static void resetTeamGrid()
    {
        teamGrid = (long[][]) Array.newInstance(long.class, 5, 5);
        for (int row = 0; row < 5; row++)
        {
            for (int col = 0; col < 5; col++)
            {
                teamGrid[row][col] = -1L;
            }
        }
    }

    /**
     * Lays out the team editor inside the dialog: the panel rectangle, the switch, return and save
     * buttons, the general column with its paging bar and the five team columns, and finally
     * copies the saved teams. layoutTeamPanel runs it and then reads every result from the fields
     * it sets.
     */
    public static void initLayout()
    {
        short[] layout = GameDialogUi.computeLayout();
        short[] rect = new short[4];
        rect[0] = (short) (layout[0] + 25);
        short layoutY = layout[1];
        int headerHeight = GameDialogUi.buttonY;
        // Starting 6 px higher and adding the same 6 px to the height keeps the panel's bottom at
        // the dialog's bottom less a bottom button's height and 25 px.
        rect[1] = (short) (layoutY + headerHeight - 6);
        rect[2] = (short) (layout[2] - 50);
        rect[3] = (short) (layout[3] - headerHeight - (DrawHelper.imageHeight(17) + 25) + 6);
        contentRect = rect;
        ButtonDrawer.createGroup("Team_SwitchReturn_Cmd", true);
        // buttons are only created once per group
        if (ButtonDrawer.getCount("Team_SwitchReturn_Cmd") == 0)
        {
            // The switch button is as wide as a fixed sample label plus the 873 icon and 10 px,
            // and as tall as that icon; drawScreen draws the icon and the fief filter's text over
            // it.
            int iconWidth = BaseRes.getResWidth(873, 0) + 10;
            ButtonDrawer.newButton("Team_SwitchReturn_Cmdswitch",
                    BasePaint.getStringWidth("\u56db\u5b57\u540d\u5b57\u7684\u57fa\u5730") + iconWidth,
                    BaseRes.getResHeight(873, 0));
            ButtonDrawer.addImageButton("Team_SwitchReturn_Cmdreturn", 17, 2547, 2547);
            ButtonDrawer.addImageButton("Team_SwitchReturn_Cmdsaveteam", 17, 2570, 2570);
            ButtonDrawer.setButtonPosition("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch", layout[0] + 25,
                    layout[1] + GameDialogUi.topOffset + 10 - (BaseRes.getResHeight(873, 0) - BasePaint.getFontHeight()) / 2);
            // Return is right-aligned 25 px inside the dialog and save left-aligned 25 px inside,
            // both on the line TextUtil2.placeCommand derives from 15 px above the dialog's
            // bottom.
            int returnX = layout[0] + layout[2] - 25 - DrawHelper.getCommandWidth(17);
            TextUtil2.placeCommand(17, layout[1] + layout[3] - 15, "Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdreturn", returnX);
            int saveX = layout[0] + 25;
            TextUtil2.placeCommand(17, layout[1] + layout[3] - 15, "Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdsaveteam", saveX);
        }
        // The editor's list starts scrolled to the top with its first entry selected each time it
        // is laid out.
        listScroll = 0;
        listSelectIndex = 0;
        short[] content = contentRect;
        short contentX = content[0];
        short contentHeight = content[3];
        int headWidth = BaseRes.getResWidth(9005, 0);
        int rowHeight = BaseRes.getResHeight(9005, 0);
        // The column must fit a five-character name beside the row image (9005) with 15 px to
        // spare; it is then widened to at least the width LayoutUtil.computeWidth gives for the
        // paging bar's arrows and middle piece.
        int itemWidth = BasePaint.getStringWidth("\u4e00\u4e00\u4e00\u4e00\u4e00") + (headWidth + 15);
        int barWidth = BaseRes.getResWidth(10250, 0);
        int barHeight = BaseRes.getResHeight(10250, 0);
        int arrowsWidth = BaseRes.getResWidth(10288, 0) * 2;
        int minWidth = LayoutUtil.instance.computeWidth(barWidth, 2, BaseRes.getResWidth(10289, 0) + arrowsWidth, 20);
        if (itemWidth < minWidth)
        {
            itemWidth = minWidth;
        }
        // The paging bar plus 10 px is kept free below the rows.
        barHeight += 10;
        int availableHeight = contentHeight - barHeight;
        rowGap = 6;
        // Rows per page count each row with a 6 px gap; the gap is then recomputed so the leftover
        // height is shared evenly above, between and below the rows. Example: 400 px free with 70
        // px rows gives 400 / 76 = 5 rows and a gap of (400 - 350) / 6 = 8 px.
        int rows = availableHeight / (rowHeight + 6);
        rowsPerPage = rows;
        rowGap = (availableHeight - rowHeight * rows) / (rows + 1);
        currentPage = 0;
        // getItemCount reads cmdValues, so the page counts below follow whatever list was last
        // sorted into it.
        int count = getItemCount();
        if (count == 0)
        {
            pageCount = 1;
            lastPageCount = 0;
        }
        else
        {
            // Example: 23 generals at 5 per page give 4 full pages and a rest of 3, so pageCount 5
            // and lastPageCount 3; 20 generals give pageCount 4 and, with no rest, lastPageCount
            // keeps the full 5.
            int perPage = rowsPerPage;
            int fullPages = count / perPage;
            int rest = count % perPage;
            pageCount = fullPages + (rest == 0 ? 0 : 1);
            if (rest == 0)
            {
                if (count == 0)
                {
                    perPage = 0;
                }
            }
            else
            {
                perPage = rest;
            }
            lastPageCount = perPage;
        }
        // The track between the arrows is the column width less 20 px of margin and two arrow
        // widths: with a 300 px column and 30 px arrows it is 220 px, the left arrow at x + 10 and
        // the right one at x + 260, ending 10 px inside the column.
        int sliderWidth = BaseRes.getResWidth(10251, 0);
        int trackWidth = itemWidth - 20 - sliderWidth * 2;
        short[] bar = new short[6];
        scrollBarRect = bar;
        bar[0] = (short) (contentRect[0] + 10);
        bar[3] = (short) BaseRes.getResHeight(10251, 0);
        bar = scrollBarRect;
        content = contentRect;
        // The bar sits 10 px above the panel's bottom edge, as tall as the 10251 arrow image.
        bar[1] = (short) (content[1] + content[3] - 10 - bar[3]);
        bar[2] = (short) sliderWidth;
        bar[4] = (short) (bar[0] + trackWidth + bar[2]);
        bar[5] = (short) trackWidth;
        selectedSlot = -1;
        listItemWidth = itemWidth;
        short areaX = content[0];
        short areaY = content[1];
        // The grid takes the panel's width to the right of the general column, less 5 px.
        int slotAreaWidth = content[2] - 5 - itemWidth;
        short areaHeight = content[3];
        // Five header images leave room for six equal gaps, one at each side and four between: a
        // 600 px area with 100 px headers gives (600 - 500) / 6 = 16 px.
        slotGap = (slotAreaWidth - BaseRes.getResWidth(10361, 0) * 5) / 6;
        slotTopMargin = 8;
        // The grid's cell height as DrawHelper.centerOffsetY gives it from the header image, the
        // panel height less 56 and the row count 5; layoutTeamPanel hands it on as cellHeight2.
        slotRowGap = DrawHelper.centerOffsetY(10361, 0, areaHeight - 56, 5);
        // The saved teams are copied last, so every laying out of the editor starts its grid from
        // the saved teams.
        loadTeamGrid();
    }

    // copies the saved teams; falls back to an empty grid when rows are missing or uneven
    public static void loadTeamGrid()
    {
        // AwardPanel.records holds the saved teams; when there are none the grid starts empty.
        long[][] saved = AwardPanel.records;
        if (saved == null)
        {
            resetTeamGrid();
            return;
        }
        int row = 0;
        // Checks adjacent rows pairwise: each must be non-null and as long as the next, and that
        // shared length above zero; the first failing pair gives the empty 5x5 grid instead.
        // Example: rows of lengths 5, 5, 4 fail on the second pair.
        while (row < saved.length - 1)
        {
            if (saved[row] != null)
            {
                int next = row + 1;
                if (saved[next] != null)
                {
                    if (saved[row].length > 0 && saved[row].length == saved[next].length)
                    {
                        row = next;
                        continue;
                    }
                    resetTeamGrid();
                    return;
                }
            }
            resetTeamGrid();
            return;
        }
        // Each row is copied value by value, so the editor's grid shares no array with
        // AwardPanel.records and isGridChanged can tell edits from the saved teams.
        teamGrid = new long[saved.length][];
        for (int i = 0; i < saved.length; i++)
        {
            teamGrid[i] = new long[saved[i].length];
            for (int j = 0; j < saved[i].length; j++)
            {
                teamGrid[i][j] = saved[i][j];
            }
        }
    }

    /**
     * Returns the page's view to state 0; with refresh set it also rebuilds the selected general's
     * soldier entries through reloadList.
     */
    public static void resetView(boolean refresh)
    {
        viewState = 0;
        if (refresh)
        {
            reloadList();
        }
    }

    // handles the server's answer to a growth request
    public static void respGrowUpResult(String stream)
    {
        // Both branches read the reply alike: a byte result, and for results 0, 1 and 2 the
        // general's long id followed by its general record; with CultivatePage.handledByManager
        // set, results 0 and 1 also print the index found and the id received.
        if (!CultivatePage.handledByManager)
        {
            // The waiting box and both prompt flags are cleared before the result is read, so
            // every answer leaves them reset whatever it reports.
            DrawHelper.waitingResponse = false;
            goShopPrompt = false;
            growPromptShown = false;
            byte result = BaseIO.readByte(stream);
            if (result == 0)
            {
                // The id must be read before AwardPanel.readGeneral, which consumes the general's
                // record that follows the id in the stream; the index found for the id is kept in
                // managerDataIndex.
                managerDataIndex = AwardPanel.findBitIndex(0, BaseIO.readLong(stream));
                AwardPanel.readGeneral(0, stream);
                DrawHelper.showMessage(CityBattleScreen.localize(2513, "di_\u57f9\u517b\u5931\u8d25", null), 1);
            }
            else if (result == 1)
            {
                managerDataIndex = AwardPanel.findBitIndex(0, BaseIO.readLong(stream));
                AwardPanel.readGeneral(0, stream);
                // Results 1 and 2 set growResultState to 1; result 0 reads the same data but
                // leaves it as it was.
                growResultState = 1;
                DrawHelper.showMessage(CityBattleScreen.localize(2514, "di_\u57f9\u517b\u6210\u529f", null), 1);
            }
            else if (result == 2)
            {
                managerDataIndex = AwardPanel.findBitIndex(0, BaseIO.readLong(stream));
                AwardPanel.readGeneral(0, stream);
                growResultState = 1;
                // Result 2 appends AwardPanel.getGroupFlagA of the updated general to the success
                // text.
                DrawHelper.showMessage(CityBattleScreen.localize(2515, "di_\u6279\u91cf\u57f9\u517b\u6210\u529f", null) + AwardPanel.getGroupFlagA(0, managerDataIndex), 1);
            }
            else if (result == -1)
            {
                DrawHelper.showMessage(CityBattleScreen.localize(314, "di_\u63d0\u793a\u5176\u4ed6\u9519\u8bef", null), 1);
            }
            else if (result == -2)
            {
                // Unlike the other results, this message is shown with 0 as its second argument
                // and marked by goShopPrompt; handleTeamPage takes its answer in the isSpecialMode
                // and DrawHelper.confirmShown branch, and isAnimating false keeps the
                // purchase-page wait from running before that answer.
                DrawHelper.showMessage(CityBattleScreen.localize(2516, "di_\u786e\u8ba4\u524d\u5f80\u5546\u57ce\u8d2d\u4e70\u5c06\u795e\u9b42", null), 0);
                goShopPrompt = true;
                // the page answers the prompt as isSpecialMode's, the mall not open yet (the souls' purchase page on OK)
                isSpecialMode = true;
                isAnimating = false;
            }
            else if (result == -3)
            {
                DrawHelper.showMessage(CityBattleScreen.localize(2509, "di_\u5c06\u9886\u6210\u957f\u503c\u5df2\u6ee1", null), 1);
            }
            else if (result == -4)
            {
                DrawHelper.showMessage(CityBattleScreen.localize(2517, "di_\u5c06\u9886\u975e\u57f9\u517b\u72b6\u6001", null), 1);
            }
            else if (result == -5)
            {
                DrawHelper.showMessage(CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null), 1);
            }
            else
            {
                DrawHelper.showMessage(CityBattleScreen.localize(314, "di_\u63d0\u793a\u5176\u4ed6\u9519\u8bef", null), 1);
            }
            return;
        }
        DrawHelper.waitingResponse = false;
        goShopPrompt = false;
        growPromptShown = false;
        byte result = BaseIO.readByte(stream);
        if (result == 0)
        {
            long receivedId = BaseIO.readLong(stream);
            managerDataIndex = AwardPanel.findBitIndex(0, receivedId);
            BaseUtil.println(android.support.v13.app.a_2.p(" respGrowUPresult fail managerDataIndex = ").append(managerDataIndex)
                    .append(" reciveId = ").append(receivedId).toString());
            AwardPanel.readGeneral(0, stream);
            DrawHelper.showMessage(CityBattleScreen.localize(2513, "di_\u57f9\u517b\u5931\u8d25", null), 1);
        }
        else if (result == 1)
        {
            long receivedId = BaseIO.readLong(stream);
            managerDataIndex = AwardPanel.findBitIndex(0, receivedId);
            BaseUtil.println(android.support.v13.app.a_2.p(" respGrowUPresult success managerDataIndex = ").append(managerDataIndex)
                    .append(" reciveId = ").append(receivedId).toString());
            AwardPanel.readGeneral(0, stream);
            growResultState = 1;
            DrawHelper.showMessage(CityBattleScreen.localize(2514, "di_\u57f9\u517b\u6210\u529f", null), 1);
        }
        else if (result == 2)
        {
            managerDataIndex = AwardPanel.findBitIndex(0, BaseIO.readLong(stream));
            AwardPanel.readGeneral(0, stream);
            growResultState = 1;
            DrawHelper.showMessage(CityBattleScreen.localize(2515, "di_\u6279\u91cf\u57f9\u517b\u6210\u529f", null) + AwardPanel.getGroupFlagA(0, managerDataIndex), 1);
        }
        else if (result == -1)
        {
            DrawHelper.showMessage(CityBattleScreen.localize(314, "di_\u63d0\u793a\u5176\u4ed6\u9519\u8bef", null), 1);
        }
        else if (result == -2)
        {
            DrawHelper.showMessage(CityBattleScreen.localize(2516, "di_\u786e\u8ba4\u524d\u5f80\u5546\u57ce\u8d2d\u4e70\u5c06\u795e\u9b42", null), 0);
            goShopPrompt = true;
            // the page answers the prompt as isSpecialMode's, the mall not open yet (the souls' purchase page on OK)
            isSpecialMode = true;
            isAnimating = false;
        }
        else if (result == -3)
        {
            DrawHelper.showMessage(CityBattleScreen.localize(2509, "di_\u5c06\u9886\u6210\u957f\u503c\u5df2\u6ee1", null), 1);
        }
        else if (result == -4)
        {
            DrawHelper.showMessage(CityBattleScreen.localize(2517, "di_\u5c06\u9886\u975e\u57f9\u517b\u72b6\u6001", null), 1);
        }
        else if (result == -5)
        {
            DrawHelper.showMessage(CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null), 1);
        }
        else
        {
            DrawHelper.showMessage(CityBattleScreen.localize(314, "di_\u63d0\u793a\u5176\u4ed6\u9519\u8bef", null), 1);
        }
    }

    public static int soldierCellWidth;

    /**
     * The list's left x, the same value as listX; drawPage draws the list's frame from it.
     */
    public static int armySlot;

    public static int soldierCellHeight;

    public static int soldierPadding;

    public static int soldierAreaX;

    public static int attrLeftX;

    public static int soldierAreaY;

    public static int attrRightX;

    /**
     * Origin of the first general row: refreshCmdList and drawPage step down from here, and the
     * grow-up code borrows cellX and cellY while it runs and gives them back at its end.
     */
    public static int cellX;

    public static int soldierAreaWidth;

    public static int attrButtonGap;

    public static int cellY;

    /** The grow-up panel's left and top: the detail area's (the list keeps its rows' origin in cellX, cellY). */
    public static int growUpLeft;

    public static int growUpTop;

    public static int soldierAreaHeight;

    public static int attrIconWidth;

    public static int rowWidth;

    public static int soldierColumns;

    public static int attrIconOffsetY;

    /**
     * A list row's height: two lines of the page's small font, or the row highlight image 8997
     * when that is taller.
     */
    public static int headerRowHeight;

    public static int soldierRows;

    public static int attrTopY;

    /**
     * The list's row gap: 2 px plus the leftover height spread over the rows; rowGap takes its
     * value for refreshCmdList and drawPage.
     */
    public static int rowPadding;

    public static int attrRowGap;

    public static int attrColumnOffset;

    public static int attrButtonHeight;

    public static int attrButtonHalfHeight;

    public static int attrPanelX;

    public static int attrPanelY;

    public static int labelIconWidth;

    public static int equipAreaX;

    public static int attrPanelWidth;

    /**
     * For each list position, the general's index in AwardPanel's tables, used as dataKey and as
     * the generalId the draw code passes to AwardPanel; it runs parallel to cmdValues.
     */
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

    /**
     * The fief ids the chooser lists, in row order; a chosen row r filters the list to fiefIds[r].
     */
    public static long[] fiefIds;

    public static int equipRowX;

    public static int cmdBarY;

    /**
     * The chooser's highlighted row, which handleTeamPage keeps between 0 and the last row.
     */
    public static int changeFiefCode;

    public static int equipRowY;

    public static int barWidth;

    public static boolean promoteIconDraw;

    public static int equipRowGap;

    public static int barHeight;

    public static int equipIconOffsetY;

    public static int attrTabX;

    /**
     * The listed generals' keys in display order, null after close(); getItemCount is its length,
     * and cmdValues[i] belongs to table index cmdItemIds[i].
     */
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

    public static byte mode;

    public static int attrBgX;

    /**
     * The status the page was opened from; redrawUnderBox redraws the fief page under a closed box
     * when it is 9 and the page's own status is 78.
     */
    public static int previousStatus;

    public static int attrBgY;

    /**
     * -1 stands for every fief; initLayout(boolean) copies it to pageId and currentPageId so the
     * list starts unfiltered.
     */
    public static long selectedId;

    public static int attrMargin;

    /**
     * The dialog rectangle (x, y, width, height) from GameDialogUi.computeLayout: the page's
     * background and its bottom command bar are placed from it.
     */
    public static short[] buttonRect;

    public static int attrLineGap;

    /**
     * The team editor's focused cell as team * 5 + place, -1 for none; a tapped header sets it to
     * team * 5, the team's first place, and focusIndex / 5 picks the team a tapped general joins.
     */
    public static int focusIndex;

    public static int focusCount;

    public static int attrIconX;

    /**
     * Paired with isSpecialMode for the mall purchase: isSpecialMode with isAnimating false is the
     * buy prompt waiting for its answer, both true is the purchase page itself.
     */
    public static boolean isAnimating;

    public static int attrLabelIconOffsetY;

    public static int soldierPanelX;

    public static int attrValueX;

    /**
     * 0 until drawCachedFrameIconAtBottom first measures the mark icon; the height is cached from
     * then on.
     */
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

    /**
     * Tab frame images as normal/selected pairs: drawGeneralPanel draws its four tabs from the
     * third pair, and iconRowHeight and tileHeight are measured from the second pair's first
     * image.
     */
    public static final short[][] iconIdPairs = {
        {7970, 7971},
        {7980, 7981},
        {10254, 10255}
    };

    /**
     * The second argument the page passes to BasePaint.setFont for its smaller text, taken from
     * GameDialogUi.marginSmall at each layout.
     */
    public static int extraValue;

    public static int markIconRes;

    /** 武将在帅府列表中时绘制标记图标 */
    public static void drawCachedFrameIcon(long id, int x, int y) {
        long[] fiefItem = CityBattleScreen.activeKeys;
        // 数据为空且距上次请求已超过10秒时重新请求
        if (fiefItem == null && BaseUtil.getCurTime() - CityBattleScreen.lastPressTime > 10000L) {
            CityBattleScreen.requestShuaifuInfo();
        }
        // BaseMath.isContains gives the id's position, negative when the id is absent, so the mark
        // is drawn only for listed ids; a frame in which the list is still null draws nothing.
        if (fiefItem != null && BaseMath.isContains(id, fiefItem) >= 0) {
            BaseRes.drawPng(markIconRes, x, y, 0);
        }
    }

    /**
     * Draws a general's rank badge (AwardPanel.getTimeEntry) over the portrait drawn at (x, y),
     * {@code height} high: 1 pixel inside its bottom-left corner, as the mark icon sits. A badge id of
     * 0 or less is none.
     */
    public static void drawIconAt(short res, int x, int y, int height) {
        if (res > 0) {
            BaseRes.drawPng(res, x + 1, y + height - BaseRes.getResHeight(res, 0) - 1, 0);
        }
    }

    /** 在给定区域的左下角绘制标记图标 */
    public static void drawCachedFrameIconAtBottom(long id, int x, int y, int height) {
        // The icon's height is measured once, on the first call, and reused afterwards.
        if (markIconHeight == 0) {
            markIconHeight = BaseRes.getResHeight(markIconRes, 0);
        }
        // The icon's bottom sits one pixel above the area's bottom, its left edge one pixel left
        // of x.
        drawCachedFrameIcon(id, x - 1, y + height - markIconHeight - 1);
    }

    /**
     * Number of listed generals; 0 while cmdValues is null, as it is after close().
     */
    public static int getItemCount() {
        long[] values = GeneralManagerPage.cmdValues;
        if (values == null) {
            return 0;
        }
        return values.length;
    }

    /**
     * Opens or re-lays the generals page. On large screens everything goes to GeneralManagerPanel;
     * on small screens it sorts the list, lays out the list, the four detail tabs and their
     * command lists, copies each measured place into the fields the draw methods read, and resets
     * the page's flags. Most command lists are created only while empty (a few are cleared first),
     * so a second call keeps their places.
     */
    public static void initLayout(boolean isGeneralAttained) {
        // The redraw flags are cleared first so no stale redraw runs while the page is rebuilt.
        DrawHelper.needsRedraw = false;
        DrawHelper.drawDirty = false;
        GeneralManagerPage.extraValue = GameDialogUi.marginSmall;
        // Opening the page on a large screen is the panel's own opening (status 78, first general and tab).
        if (isGeneralAttained && !DepotManagePage.isSmallScreen) {
            GeneralManagerPanel.init();
            return;
        }
        if (!DepotManagePage.isSmallScreen) {
            GeneralManagerPanel.layoutUi();
            return;
        }
        // Every opening starts on all fiefs, whatever filter an earlier opening used.
        selectedId = -1L;
        if (isGeneralAttained) {
            PageMain.setStatus(78);
        }
        // Read before close() runs, since close() writes the temporary status back.
        previousStatus = PageMain.getTempStatus();
        // close() puts back the page to return to from savedStatus
        savedStatus = previousStatus;
        // close() also releases the command lists, labels and sprites it names from an earlier
        // opening, so those lists below are rebuilt from empty.
        close();
        // The list below is the generals of every fief (pageId -1, the selectedId set above),
        // sorted into cmdValues/cmdItemIds, which close() has just emptied.
        pageId = selectedId;
        // the fief label and the fief chooser read the same filter as currentPageId
        currentPageId = selectedId;
        sortEntries();
        // no general's points are counted yet: handleGeneralCommand builds cmdIconXs for the first one selected
        // (the page may be drawn once before that, from the frame that opened it)
        pointBaseIndex = -1;
        cmdIconXs = new int[4];
        CityPageFlow.setScene(3);
        subPage = 0;
        // Height of a bottom-bar button (kind 17); the list and detail areas stop this much plus
        // 25 px above the dialog's bottom.
        int itemHeight = DrawHelper.getButtonHeight(17);
        short[] border = GameDialogUi.computeLayout();
        short x = border[0];
        short y = border[1];
        short width = border[2];
        short height = border[3];
        GeneralManagerPage.buttonRect = border;

        labelIconWidth = BaseRes.getResWidth(8217, 0);
        // The fief label is measured in the page's small font, which is reset afterwards; the list
        // is as wide as that label or as GeneralManagerPanel.getLabelWidth(55), whichever is
        // wider, plus 8 px.
        BasePaint.setFont(0, GeneralManagerPage.extraValue);
        int stringWidth = BasePaint.getStringWidth(CityBattleScreen.localize(1589, "di_国", null));
        int labelWidth = valneRen.game.AppCore.TextMetrics.slotX(stringWidth, 2,
                valneRen.game.AppCore.TextMetrics.slotX(stringWidth, 5, 58, 2), 2) + labelIconWidth + 2;
        BasePaint.resetDefaultFont();
        int listW = BaseMath.max(labelWidth, GeneralManagerPanel.getLabelWidth(55)) + 8;
        BasePaint.resetDefaultFont();

        /** 武将列表区域 */
        int buttonY = GameDialogUi.buttonY;
        int top = y + buttonY;
        // Content height: the dialog less the header and the bottom button with its 25 px margin.
        int contentH = height - (itemHeight + 25 + buttonY);
        int left = x + 15;
        int innerW = width - 30;
        int maxListW = innerW - 10;
        // When the detail side would be narrower than the attribute background (10253) plus 10 px,
        // the list is narrowed to the width ResLayout.resWidthOffset leaves for it.
        if (maxListW - listW < BaseRes.getResWidth(10253, 0) + 10) {
            listW = ResLayout.resWidthOffset(10253, 0, maxListW, -10);
        }
        armySlot = left;
        // the list's x as the guide reads it (NewHandGuide's army list frame)
        listX = left;
        listY = top;
        listWidth = listW;
        listHeight = contentH;

        /** 基础UI资源加载 */
        AutoSettingsStore.ButtonDrawer.clearList("CM_RecruitingGenerals_CmdListName", true);
        AutoSettingsStore.ButtonDrawer.addImageButton("CM_RecruitingGenerals_CmdName", 18, 2766, 2766);
        AutoSettingsStore.ButtonDrawer.addImageButton("CM_BIANDUI_CmdName", 18, 10358, 10358);
        AutoSettingsStore.ButtonDrawer.addImageButton("CM_RETURN_CmdName", 17, 2547, 2547);
        AutoSettingsStore.ButtonDrawer.addImageButton("CM_EXTEND_CmdName", 17, 2887, 2887);
        // Recruit starts selected and focused.
        AutoSettingsStore.ButtonDrawer.setSelected("CM_RecruitingGenerals_CmdName");
        AutoSettingsStore.ButtonDrawer.setFocused("CM_RecruitingGenerals_CmdName");
        int bottom = top + contentH - 6;
        if (1 != AutoSettingsStore.ButtonDrawer.getCount("CM_RecruitingGenerals_CmdListName")) {
            AutoSettingsStore.ButtonDrawer.attach("CM_RecruitingGenerals_CmdListName", "CM_RecruitingGenerals_CmdName",
                    buttonRect[0] + 25,
                    buttonRect[1] + buttonRect[3] - DrawHelper.getButtonHeight(17) - 15);
            int recruitX = buttonRect[0] + 25;
            int formationX = DrawHelper.getButtonWidth(18) + recruitX + 15;
            AutoSettingsStore.ButtonDrawer.attach("CM_RecruitingGenerals_CmdListName", "CM_BIANDUI_CmdName", formationX,
                    buttonRect[1] + buttonRect[3] - DrawHelper.getButtonHeight(17) - 15);
            int returnX = buttonRect[0] + buttonRect[2] - DrawHelper.getButtonWidth(17) - 25;
            AutoSettingsStore.ButtonDrawer.attach("CM_RecruitingGenerals_CmdListName", "CM_RETURN_CmdName", returnX,
                    buttonRect[1] + buttonRect[3] - DrawHelper.getButtonHeight(17) - 15);
            AutoSettingsStore.ButtonDrawer.attach("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName",
                    buttonRect[0] + 380,
                    buttonRect[1] + buttonRect[3] - DrawHelper.getButtonHeight(17) - 15);
        }

        // The fief label's tap rectangle: it starts past the 873 icon, 10 px and the 25 px margin,
        // is one font line tall and as wide as the list; handleTeamPage widens it left by the
        // icon's width and 10 px so the icon is tapped too.
        short[] backRect = new short[4];
        short rectX = buttonRect[0];
        backRect[0] = (short) (BaseRes.getResWidth(873, 0) + rectX + 10 + 25);
        backRect[1] = (short) (buttonRect[1] + GameDialogUi.fontHeight + 10);
        backRect[2] = (short) listW;
        backRect[3] = (short) BasePaint.getFontHeight();
        backButtonRect = backRect;
        // The fief chooser starts closed.
        confirmPending = false;

        /** 武将列表分页控件 */
        int labelW = GeneralManagerPanel.getLabelWidth(GameDialogUi.getSpinnerWidth());
        int pageControlY = bottom - GameDialogUi.getArrowHeight();
        GeneralManagerPanel.addLabel("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", -16777216,
                valneRen.game.AppCore.TextMetrics.alignX(listW, labelW, 2, left), pageControlY,
                GameDialogUi.getSpinnerWidth());
        labelIconWidth = BaseRes.getResWidth(8217, 0);
        // drawPage keeps the rows' right end (nameAreaWidth) for the status icon (8217 ...) by this width
        arrowWidth = labelIconWidth;
        BasePaint.setFont(0, GeneralManagerPage.extraValue);
        rowWidth = listW;
        headerRowHeight = BaseMath.max(BasePaint.getFontHeight() * 2, BaseRes.getResHeight(8997, 0));
        GeneralManagerPage.rowTextOffsetY = ResLayout.computeLineIndex(2, headerRowHeight, 2);
        BasePaint.resetDefaultFont();
        rowPadding = 2;
        int listAreaH = pageControlY - 6 - top;
        int rowStep = headerRowHeight + 2;
        // Rows per page divide the list height less 2 by a row plus 2 px, and the rest is shared
        // out as extra gap. Example: 400 px with 60 px rows gives 398 / 62 = 6 rows, a rest of 26
        // and rowPadding 26 / 6 + 2 = 6.
        int rows = rowsPerPage = (listAreaH - 2) / rowStep;
        // the rows a page of the list holds, as its paging reads them (the page control's turn, resetPage,
        // selectByKey, refreshSelection); the team editor lays its own rows out in rowsPerPage
        columnCount2 = cmdPageSize = rows;
        int padding = rowPadding = (listAreaH - 2) % rowStep / rows + 2;
        cellX = left;
        // The first row starts one gap below the list's top.
        cellY = padding + top;
        // refreshCmdList lays the general rows out cellWidth by cellHeight, rowGap apart: the rows counted above
        cellWidth = rowWidth;
        cellHeight = headerRowHeight;
        rowGap = rowPadding;
        // Page count for the list; this local pageCount hides the field of that name, which stays
        // the editor's. Example: 13 generals at 6 per page give 3 pages.
        int count = getItemCount();
        int perPage = rowsPerPage;
        int pageCount = count / perPage + (count % perPage == 0 ? 0 : 1);
        if (count > 0) {
            GeneralManagerPage.listCursor = 0;
            // 查找第一个可升级的武将，找不到时选中第一个
            int selected = 0;
            while (true) {
                if (selected >= count) {
                    selected = 0;
                    break;
                }
                if (GeneralManagerPanel.checkLevelUp(cmdValues[selected], AwardPanel.getGeneralLevel(0, cmdItemIds[selected]))) {
                    break;
                }
                selected++;
            }
            // The page holding the chosen general is shown, and on the last page refreshCmdList
            // lays out only the rows it holds. Example: 13 generals, 6 per page, choice 12: page 2
            // is the last, it holds 13 % 6 = 1 row, and row 12 % 6 = 0 is selected.
            int pageRows = rowsPerPage;
            int page = selected / pageRows;
            if (pageCount - 1 == page) {
                int rest = count % pageRows;
                refreshCmdList(rest != 0 ? rest : pageRows);
            } else {
                refreshCmdList(pageRows);
            }
            // pageCount is at least 1 here, as count is positive; the test keeps the control from
            // ever receiving 0 pages.
            GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", page, pageCount == 0 ? 1 : pageCount);
            selectRow(selected % rowsPerPage);
        } else {
            // An empty list lays out no rows and shows page 0 of 1.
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
        // The portrait bar (9005) is centred in the tab background (9009) and sits 8 px below the
        // top.
        cmdBarX = valneRen.game.AppCore.TextMetrics.alignX(tabBgWidth, barResWidth, 2, detailX);
        cmdBarY = top + 8;
        barWidth = barResWidth;
        barHeight = barResHeight;
        short[][] pairs = GeneralManagerPage.iconIdPairs;
        int tabWidth = BaseRes.getResWidth(pairs[2][0], 0);
        int tabHeight = BaseRes.getResHeight(pairs[2][0], 0) + 10;
        int tabRight = tabBgWidth + detailX;
        int tabStartX = tabRight + 3;
        // Four tab areas are created on the first layout only, each as wide as the third frame
        // pair and 10 px taller, 2 px apart, starting 3 px right of the tab background.
        int tabCount = AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_RP_CMD_LIST_NAME");
        if (tabCount == 0) {
            for (int index = 0; index < 4; index++) {
                String name = "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_" + index;
                AutoSettingsStore.ButtonDrawer.addArea(name, tabWidth, tabHeight);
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
        // The stats row's y centres its icons between the tabs' bottom and the portrait bar's
        // bottom: half of (tab height + top + bar bottom - icon height).
        int tabY = attrTabY = (tabHeight + top + barBottom - iconHeight) / 2;
        // Width left after the three icons and 48 px, split three ways: each value frame is this
        // gap less 10 px and the next icon starts 12 px past it. With 400 px and 90 px of icons it
        // is (400 - 138) / 3 = 87 px.
        attrTabGap = (tabEnd - tabRight - (iconsWidth + 48)) / 3;
        GeneralManagerPage.attrTabRowHeight = iconHeight + 6;
        // The fifth area, index 4, is the evolve button beside the tabs: handleGeneralCommand
        // treats its click as evolve and drawGeneralPanel draws it while AwardPanel.getGroupFlagA
        // is below 100.
        if (tabCount == 0) {
            int extraX = LayoutMath.alignEnd(tabEnd, 3, -12, 5);
            int extraY = valneRen.game.AppCore.TextMetrics.alignX(iconHeight, buttonHeight, 2, tabY);
            AutoSettingsStore.ButtonDrawer.addArea("GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_4", BaseRes.getResWidth(9001, 0),
                    BaseRes.getResWidth(9001, 0));
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_4", extraX, extraY);
        }
        // The detail content is inset 4 px left and right, starts 7 px below the portrait bar and
        // ends 5 px above bottom, the list's lower line.
        detailX += 4;
        GeneralManagerPage.contentX = detailX;
        barBottom += 2;
        int contentTop = barBottom + 5;
        GeneralManagerPage.contentY = contentTop;
        detailW -= 8;
        GeneralManagerPage.contentWidth = detailW;
        int availableHeight = GeneralManagerPage.contentHeight = bottom - contentTop - 5;
        // the grow-up tab (layoutGrowUpPanel, drawGrowUpPanel) fills the detail area: its size under these names
        detailWidth = detailW;
        detailBottom = availableHeight;
        // and its origin (growUpLeft, growUpTop), which those two lend to cellY and cellX while they run
        growUpLeft = detailX;
        growUpTop = contentTop;

        /** 属性面板 */
        int attrBgWidth = BaseRes.getResWidth(10253, 0);
        int attrBgHeight = BaseRes.getResHeight(10253, 0);
        GeneralManagerPage.attrBgX = valneRen.game.AppCore.TextMetrics.alignX(detailW, attrBgWidth, 2, detailX);
        attrBgY = contentTop;
        int attrBgBottom = contentTop + attrBgHeight;
        int labelIconW = BaseRes.getResWidth(8975, 0) + 6;
        int labelIconH = BaseRes.getResHeight(8975, 0);
        attrValueWidth = BaseRes.getResWidth(8989, 0);
        GeneralManagerPage.attrRowHeight = BaseRes.getResHeight(8989, 0) + 2;
        // Overwrites the width read just above: half of what the background leaves beside the
        // label icon (with its 6 px) and 25 px of margins, less 5.
        attrValueWidth = (attrBgWidth - labelIconW - 5 - 20) / 2 - 5;
        int smallButtonWidth = BaseRes.getResWidth(10246, 0);
        int smallButtonHeight = BaseRes.getResHeight(10246, 0);
        attrMargin = 5;
        int rowHeight = GeneralManagerPage.attrRowHeight;
        int lineGap = attrLineGap = DrawMath.spacing(rowHeight, 3, attrBgHeight, 4);
        int iconX = attrIconX = GeneralManagerPage.attrBgX + 5;
        // Label icons are centred vertically in rows that are the value image's height plus 2.
        attrLabelIconOffsetY = (rowHeight - labelIconH) / 2;
        attrValueX = iconX + labelIconW + 5;
        GeneralManagerPage.attrTopRowY = attrBgY + lineGap;
        // Half the row height, used to centre text vertically in a row.
        // (the text is drawn from its top: half the row less half the font's height)
        attrTextOffsetY = DrawHelper.centerOffset(rowHeight - BasePaint.getFontHeight(), 2);
        // Two small buttons are placed once, 10 px right of the value frames and centred on the
        // second and third attribute rows; drawGeneralPanel draws them in those rows and
        // handleGeneralCommand maps them to actions 0 and 2.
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
        // Width of each value frame in the two columns: half of what the background leaves after
        // two icons, three button widths and 110 px.
        attrColumnOffset = (attrBgWidth - (attrIconW * 2 + addButtonW * 3 + 60 + 50)) / 2;
        attrButtonHeight = addButtonH;
        // the text of the rows of that height is drawn from its top: centred by the font's height
        attrButtonHalfHeight = DrawHelper.centerOffset(addButtonH - BasePaint.getFontHeight(), 2);
        // Vertical gap between the three button rows, from DrawMath.spacing over the space between
        // the background's bottom and the content's bottom plus 10 px and a button height.
        int rowGap = DrawMath.spacing(attrButtonHeight, 5, contentTop + availableHeight + 10 - attrBgBottom + addButtonH, 6);
        attrRowGap = rowGap;
        // The first button row starts two gaps below the attribute background.
        attrTopY = rowGap * 2 + attrBgBottom;
        attrLeftX = cmdBarX + 15;
        int bgX = GeneralManagerPage.attrBgX;
        int columnWidth = addButtonW + 20 + attrColumnOffset + attrIconW;
        // The right column's x: its icon, value frame and buttons with their gaps end 8 px inside
        // the background's right edge.
        attrRightX = bgX + attrBgWidth - (attrButtonGap * 2 + columnWidth) - 8;
        attrIconWidth = attrIconW;
        attrIconOffsetY = (addButtonH - attrIconH) / 2;
        attrPanelX = bgX;
        attrPanelY = attrBgBottom + rowGap - 3;
        attrPanelWidth = attrBgWidth;
        // The framed block spans the three button rows and four gaps.
        attrPanelHeight = rowGap * 4 + addButtonH * 3;
        // drawGeneralPanel draws the stats row under the portrait and the attribute sub-panel
        // (detailY 0) from these names: the places laid out above.
        statStartX = attrTabX;
        bottomButtonY = attrTabY;
        cellGap = attrTabGap;
        captureGap = attrTabRowHeight;
        GeneralManagerPage.detailX = attrBgX;
        detailBarY = attrBgY;
        labelX = attrIconX;
        clipOffsetY = attrLabelIconOffsetY;
        cmdIconX = attrValueX;
        cmdGroupTop = attrTopRowY;
        cmdRowPadding = attrRowHeight;
        cmdIconSpacing = attrLineGap;
        cmdSelectOffset = attrTextOffsetY;
        cmdGapSmall = attrMargin;
        barTrackWidth = attrValueWidth;
        atbAreaX = attrRightX;
        clipX = attrPanelX;
        clipY = attrPanelY;
        clipWidth = attrPanelWidth;
        clipHeight = attrPanelHeight;
        addPointX = attrLeftX;
        addPointY = attrTopY;
        cmdIconWidth = attrIconWidth;
        cmdIconHeight = attrButtonHeight;
        cmdIconOffsetY = attrIconOffsetY;
        cmdCellHeight = attrRowGap;
        cmdGap = attrButtonGap;
        cmdOffsetX = attrColumnOffset;
        cmdBottomPad = attrButtonHalfHeight;
        // Add-point buttons, created once: three rows of two beside the left column's value
        // frames, two gaps past them, named row * 2 + column; handleGeneralCommand reads index / 2
        // as the attribute and index % 2 as one point (0) or all free points (1).
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST") == 0) {
            int buttonRowY = attrTopY;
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
        // The own-general command list, created once: an area on the right column's third row, one
        // image button beside the right column one row above the first, and three image buttons in
        // a row below the three rows, spaced by DrawActions.placeButton.
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER__ATB_SELF_CMD_LIST") == 0) {
            int columnX = attrRightX + attrIconW + attrColumnOffset;
            int buttonX = attrButtonGap * 2 + columnX;
            int firstRowY = attrTopY;
            int buttonYPos = (attrRowGap + addButtonH) * 2 + firstRowY;
            AutoSettingsStore.ButtonDrawer.addArea("GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_0", addButtonW, addButtonH);
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_0", buttonX, buttonYPos);
            int cmdWidth = DrawHelper.getButtonWidth(3);
            int cmdGap = DrawMath.spacing(cmdWidth, 4, detailW, 5);
            int[] cmdIcons = {2578, 2577, 2649, 2582};
            int cmdX = GeneralManagerPage.attrBgX;
            int rowsTop = attrTopY;
            int cmdY = ResLayout.scaledSum(attrRowGap, addButtonH, 3, rowsTop, 2);
            for (int index = 0; index < 4; index++) {
                if (index == 1) {
                    String name = android.support.v13.app.a_2.q("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "_INDEX_")
                            .append(index + 1).toString();
                    AutoSettingsStore.ButtonDrawer.addImageButton(name, 3, cmdIcons[index], cmdIcons[index]);
                    int lockX = attrRightX + attrIconW + attrColumnOffset + attrButtonGap + 7;
                    int lockTop = attrTopY - attrButtonHeight - attrRowGap;
                    AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER__ATB_SELF_CMD_LIST", name, lockX,
                            (addButtonH - DrawHelper.getButtonHeight(3)) / 2 + lockTop);
                } else {
                    String name = android.support.v13.app.a_2.q("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "_INDEX_")
                            .append(index + 1).toString();
                    cmdX = DrawActions.placeButton(name, 3, cmdIcons[index], cmdIcons[index], "GENERAL_MANAGER__ATB_SELF_CMD_LIST", name,
                            cmdX, cmdY, cmdWidth, cmdGap, cmdX);
                }
            }
        }
        // The list drawGeneralPanel selects for a general of house type 9, made once like the own
        // list with three image buttons in the lower row; handleGeneralCommand acts only on its
        // fourth command, and drawGeneralPanel writes the remaining time to the right of INDEX_3.
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER__ATB_FIRE_CMD_LIST") == 0) {
            int columnX = attrRightX + attrIconW + attrColumnOffset;
            int buttonX = attrButtonGap * 2 + columnX;
            int firstRowY = attrTopY;
            int buttonYPos = (attrRowGap + addButtonH) * 2 + firstRowY;
            AutoSettingsStore.ButtonDrawer.addArea("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_0", addButtonW, addButtonH);
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER__ATB_FIRE_CMD_LIST", "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_0", buttonX, buttonYPos);
            int cmdWidth = DrawHelper.getButtonWidth(3);
            int cmdGap = DrawMath.spacing(cmdWidth, 4, detailW, 5);
            int[] cmdIcons = {2578, 2577, 955};
            int cmdX = attrLeftX + cmdGap;
            int rowsTop = attrTopY;
            int cmdY = ResLayout.scaledSum(attrRowGap, addButtonH, 3, rowsTop, 2);
            for (int index = 0; index < 3; index++) {
                String name = android.support.v13.app.a_2.q("GENERAL_MANAGER__ATB_FIRE_CMD_LIST", "_INDEX_")
                        .append(index + 1).toString();
                cmdX = DrawActions.placeButton(name, 3, cmdIcons[index], cmdIcons[index], "GENERAL_MANAGER__ATB_FIRE_CMD_LIST", name,
                        cmdX, cmdY, cmdWidth, cmdGap, cmdX);
            }
        }
        // The captive list is cleared and rebuilt on every layout: one button centred in the
        // content width, 2 px below the three button rows; drawGeneralPanel selects it while
        // busyState is 3.
        AutoSettingsStore.ButtonDrawer.clearList("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST", true);
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST") == 0) {
            int captiveWidth = DrawHelper.getButtonWidth(27);
            int baseX = GeneralManagerPage.contentX;
            int captiveX = (GeneralManagerPage.contentWidth - captiveWidth) / 2 + baseX;
            DrawHelper.getButtonHeight(27);
            int rowsTop = attrTopY;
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
        // The equipment background sits 2 px in from the content's left and is centred vertically
        // in the content.
        int equipX = equipAreaX = areaX + 2;
        equipAreaY = valneRen.game.AppCore.TextMetrics.alignX(areaH, equipBgHeight, 2, areaY);
        int slotWidth = BaseRes.getResWidth(8995, 0);
        int slotHeight = BaseRes.getResHeight(8995, 0);
        int slotGap = DrawMath.spacing(slotWidth, 3, equipBgWidth, 4);
        int slotGapY = (equipBgHeight - slotHeight * 3) / 4;
        equipPage = 1;
        int[] slotXs = new int[4];
        equipSlotX = slotXs;
        int[] slotYs = new int[4];
        equipSlotY = slotYs;
        // The four slots form a cross: slot 0 left at y + 75, slot 1 in the middle at y + 15, slot
        // 2 right at y + 75 and slot 3 in the middle at y + 135; the outer two are then pulled 4
        // px toward the middle.
        slotXs[0] = equipAreaX + slotGap;
        slotXs[1] = slotXs[0] + slotGap + slotWidth;
        slotXs[2] = slotXs[1] + slotGap + slotWidth;
        slotXs[3] = slotXs[1];
        int equipY = equipAreaY;
        slotYs[0] = equipY + 75;
        slotYs[1] = equipY + 15;
        slotYs[2] = slotYs[0];
        slotYs[3] = slotYs[2] + 60;
        slotXs[0] += 4;
        slotXs[2] -= 4;
        // Slot tap areas, created once at the places above; handleGeneralCommand makes a tapped
        // slot the chosen equipSlot.
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME") == 0) {
            for (int index = 0; index < 4; index++) {
                String name = "GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME_INDEX_" + index;
                AutoSettingsStore.ButtonDrawer.addArea(name, slotWidth, slotHeight);
                AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME", name, equipSlotX[index], equipSlotY[index]);
            }
        }
        int cmdWidth = DrawHelper.getButtonWidth(3);
        int cmdHeight = DrawHelper.getButtonHeight(3);
        // Two buttons under the equipment background, created once: handleGeneralCommand reads
        // index 0 as changing every worn piece and index 1 as taking them all off.
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME") == 0) {
            int gap = DrawMath.spacing(cmdWidth, 2, equipBgWidth, 3);
            int buttonX = equipAreaX + gap;
            int changeY = LayoutMath.remainingSpace(equipAreaY, equipBgHeight, 3, cmdHeight);
            int[] icons = {8254, 8255};
            for (int index = 0; index < 2; index++) {
                String name = LayoutMath.joinKey("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", "_INDEX_", index);
                buttonX = DrawActions.placeButton(name, 3, icons[index], icons[index], "GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", name, buttonX, changeY, cmdWidth,
                        gap, buttonX);
            }
        }
        equipKey = 0L;
        int infoWidth = BaseRes.getResWidth(8990, 0);
        int infoHeight = BaseRes.getResHeight(8990, 0);
        // The info frame is centred between the equipment background's right edge plus 2 and the
        // content's right edge less 2. Example: content from 100, 500 wide, background 200 wide:
        // the space runs from 304 to 598, so a 200 px frame starts at (598 + 304 - 200) / 2 = 351.
        int infoX = equipInfoX = (areaX + areaW - 2 + (equipX + equipBgWidth + 2) - infoWidth) / 2;
        int infoY = equipInfoY = equipAreaY;
        equipNameX = infoX + 6;
        // The description panel starts 8 px below the info frame and is 6 px narrower on each
        // side.
        equipNameY = infoY + infoHeight + 8;
        equipNameWidth = infoWidth - 12;
        // the equipment word's panel (showEquipWordInfo) is made at this place and width, which it reads under these names
        GeneralManagerPage.equipX = equipNameX;
        GeneralManagerPage.equipY = equipNameY;
        equipWidth = equipNameWidth;
        // made once its place is laid out (before, on the game's first opening it was made at 0,0 with no width)
        showEquipWordInfo();
        int rowIconWidth = BaseRes.getResWidth(8977, 0);
        int rowIconHeight = BaseRes.getResHeight(8977, 0);
        int valueIconWidth = BaseRes.getResWidth(8983, 0);
        equipRowHeight = 18;
        // The info frame holds two 18 px rows and three equal gaps; the second row sits one row
        // and one gap below the first.
        int rowGapY = equipRowGap = (infoHeight - 36) / 3;
        equipRowX = equipInfoX + 5;
        equipRowY = equipInfoY + rowGapY;
        equipIconOffsetY = (18 - rowIconHeight) / 2;
        // the values' text (drawn from its top) centred in the 18-pixel rows: half the row's height put
        // the player's font below the row's box
        equipTextOffsetY = DrawHelper.centerOffset(18 - BasePaint.getFontHeight(), 2);
        equipTextX = DrawMath.spacing(rowIconWidth, 2, infoWidth - 15, 2);
        equipValueX = infoWidth - 10 - valueIconWidth;
        int existWidth = DrawHelper.getButtonWidth(3);
        int existHeight = DrawHelper.getButtonHeight(3);
        // Four commands for a filled slot, created once: handleGeneralCommand maps them to
        // changing the piece (state 11), taking it off (state 13), opening its card (state 12) and
        // showing its details (state 18).
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME") == 0) {
            int[] icons = {9010, 9012, 9011, 12088};
            int gap = DrawMath.spacing(existWidth, 4, infoWidth + 8, 3);
            int buttonX = equipInfoX - 4;
            int existY = LayoutMath.remainingSpace(equipAreaY, equipBgHeight, 3, existHeight);
            for (int index = 0; index < 4; index++) {
                String name = LayoutMath.joinKey("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", "_INDEX_", index);
                buttonX = DrawActions.placeButton(name, 3, icons[index], icons[index], "GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", name, buttonX, existY, existWidth, gap,
                        buttonX);
            }
        }
        // One command for an empty slot, centred in the info frame's width, twice the button
        // height plus 8 px above the content's bottom plus 10.
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME") == 0) {
            int offset = (infoWidth - existWidth) / 2;
            int buttonX = equipInfoX + offset;
            existHeight += 8;
            AutoSettingsStore.ButtonDrawer.addImageButton("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME_INDEX_0", 3, 2918, 2918);
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME", "GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME_INDEX_0", buttonX,
                    areaY + areaH + 10 - existHeight * 2);
        }
        // The equipment sub-panel draws the background, the four slots and the info frame from these
        // names: the places laid out above.
        pageIndex = equipAreaX;
        contentCenterY = equipAreaY;
        slotXs = equipSlotX;
        // the local slotXs above hides the field the sub-panel draws from: the field takes the places too
        GeneralManagerPage.slotXs = equipSlotX;
        equipStates = equipSlotY;
        equipPanelX = equipInfoX;
        equipPanelY = equipInfoY;
        // the equipment tab's attribute, faction and quality row (drawGeneralPanel) reads its layout under these names
        contentLeft = equipRowX;
        headerTextY = equipRowY;
        // the field that drawGeneralPanel reads: initLayout's local lineGap (the attribute rows' gap) hid it,
        // so the quality row stood on the attribute row
        GeneralManagerPage.lineGap = equipRowGap;
        headerTextOffset = equipIconOffsetY;
        addCount = equipTextOffsetY;
        attrTextWidth = equipTextX;
        cellStartX = equipValueX;
        // The gem (baoshi) layout step that followed here has no gem slots, data or art in the tree to lay out.

        /** 士兵面板 */
        int panelX = GeneralManagerPage.contentX;
        int panelY = GeneralManagerPage.contentY;
        int panelW = GeneralManagerPage.contentWidth;
        int panelH = GeneralManagerPage.contentHeight;
        int soldierBgWidth = BaseRes.getResWidth(9008, 0);
        int soldierBgHeight = BaseRes.getResHeight(9008, 0);
        int cellResWidth = BaseRes.getResWidth(9005, 0);
        int cellResHeight = BaseRes.getResHeight(9005, 0);
        int progressWidth = GameDialogUi.getSpinnerWidth();
        int arrowHeight = GameDialogUi.getArrowHeight();
        int gapY = (panelH - (soldierBgHeight * 2 + arrowHeight)) / 4;
        GeneralManagerPage.soldierPanelX = valneRen.game.AppCore.TextMetrics.alignX(panelW, soldierBgWidth, 2, panelX);
        int gridTop = (GeneralManagerPage.soldierPanelY = panelY + gapY) + soldierBgHeight + gapY;
        int soldierIconWidth = BaseRes.getResWidth(8998, 0);
        int soldierIconHeight = BaseRes.getResHeight(8998, 0);
        int buttonW = DrawHelper.getButtonWidth(3);
        int buttonH = DrawHelper.getButtonHeight(3);
        int soldierX = GeneralManagerPage.soldierPanelX;
        int iconLeft = GeneralManagerPage.soldierIconX = soldierX + 5;
        int soldierY = GeneralManagerPage.soldierPanelY;
        GeneralManagerPage.soldierIconY = valneRen.game.AppCore.TextMetrics.alignX(soldierBgHeight, soldierIconHeight, 2, soldierY);
        // The info text starts 5 px right of the soldier icon; drawPanel draws the top slot's card
        // there.
        GeneralManagerPage.soldierInfoX = iconLeft + soldierIconWidth + 5;
        GeneralManagerPage.soldierInfoY = soldierY + 8;
        int buttonSpacing = (soldierBgWidth - 25 - (soldierIconWidth + cellResWidth) - buttonW * 4) / 4;
        int buttonSpan = buttonW + 10;
        int buttonX = soldierX + soldierBgWidth - buttonSpan;
        int gap = DrawMath.spacing(buttonH, 2, soldierBgHeight, 3);
        int doubleGap = gap * 2;
        int buttonYPos = soldierY + doubleGap + buttonH;
        GeneralManagerPage.soldierTextY = valneRen.gameHD.AutoSettingsStore.Layout.rowY(buttonH, 2, soldierY + gap, -2);
        GeneralManagerPage.soldierTitleWidth = GeneralManagerPage.soldierPanelX + soldierBgWidth - buttonSpan
                - (GeneralManagerPage.soldierInfoX + cellResWidth + 20) - 20;
        GeneralManagerPage.soldierTextWidth = buttonX - GeneralManagerPage.soldierTitleWidth - 20;
        // The top slot's commands are cleared and rebuilt every layout: two stacked upward at the
        // panel's right edge, one gap apart, and a third placed from the title and text widths at
        // the first button's height.
        AutoSettingsStore.ButtonDrawer.clearList("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", true);
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME") == 0) {
            int[] icons = {2564, 2551, 2558};
            for (int index = 0; index < 2; index++) {
                String name = LayoutMath.joinKey("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", "_INDEX_", index);
                AutoSettingsStore.ButtonDrawer.addImageButton(name, 3, icons[index], icons[index]);
                AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", name, buttonX, buttonYPos);
                buttonYPos -= gap + buttonH;
            }
            AutoSettingsStore.ButtonDrawer.addImageButton("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME_INDEX_2", 3, icons[2], icons[2]);
            int textWidth = GeneralManagerPage.soldierTextWidth;
            AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", "GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME_INDEX_2",
                    valneRen.game.AppCore.TextMetrics.alignX(GeneralManagerPage.soldierTitleWidth, buttonW, 2, textWidth),
                    GeneralManagerPage.soldierPanelY + doubleGap + buttonH);
        }
        GeneralManagerPage.soldierLineHeight = BasePaint.getFontHeight() + 4;
        BasePaint.setFont(0, GeneralManagerPage.extraValue);
        BasePaint.getStringWidth(CityBattleScreen.localize(2343, "di_近卫兵", null));
        BasePaint.resetDefaultFont();
        soldierCellWidth = cellResWidth;
        soldierCellHeight = cellResHeight;
        soldierPadding = 5;
        // drawSlot draws each soldier card in its cell (the tap area laid out below) by these names
        GeneralManagerPage.slotWidth = cellResWidth;
        baseValue = cellResHeight;
        captiveState = soldierPadding;
        int gridRight = GeneralManagerPage.soldierPanelX + soldierBgWidth - 5;
        int infoLeft = GeneralManagerPage.soldierInfoX;
        int gridWidth = gridRight - infoLeft;
        // One row of soldier cells: as many whole cells as fit, the remainder split into the gaps
        // between them and what is left centred. Example: 440 px with 100 px cells gives 4
        // columns, a remainder of 40, gaps of 40 / 3 = 13 px and an offset of (40 - 39) / 2 = 0.
        soldierRows = 1;
        int columns = gridWidth / cellResWidth;
        soldierColumns = columns;
        int remainder = gridWidth % cellResWidth;
        int cellGap = remainder / (columns - 1);
        soldierAreaX = GeneralManagerPage.attrBgX;
        int halfGap = gapY / 2;
        int areaTop = soldierAreaY = gridTop - halfGap;
        soldierAreaWidth = soldierBgWidth;
        int panelBottom = panelY + panelH;
        soldierAreaHeight = ResLayout.subtractThree(panelBottom, arrowHeight, gapY, areaTop);
        int cellTop = GeneralManagerPage.soldierGridY = gridTop + 3;
        int cellLeft = (remainder - (columns - 1) * cellGap) / 2 + infoLeft;
        // Cell tap areas, created once, one per column, stepping by a cell width plus the gap;
        // handleGeneralCommand accepts a tap only on cells below lastPageItems.
        if (AutoSettingsStore.ButtonDrawer.getCount("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME") == 0) {
            for (int index = 0; index < soldierColumns; index++) {
                String name = "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME_INDEX_" + index;
                AutoSettingsStore.ButtonDrawer.addArea(name, cellResWidth, cellResHeight);
                AutoSettingsStore.ButtonDrawer.attach("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", name, cellLeft, cellTop);
                cellLeft += cellGap + cellResWidth;
            }
        }
        // The soldier page control is centred in the content, its top half a gap and an arrow
        // height above the content's bottom, plus 10 px.
        GeneralManagerPanel.addLabel("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", -16777216, valneRen.game.AppCore.TextMetrics.alignX(panelW, progressWidth, 2, panelX), panelBottom - halfGap - arrowHeight + 10, GameDialogUi.getSpinnerWidth());
        soldierIndex = 0;
        // The soldier grid pages by colSpan (rowCount) rows of columnCount cells: the grid laid out above.
        colSpan = rowCount = soldierRows;
        columnCount = soldierColumns;
        // The soldier sub-panel (drawPanel) draws its background, the soldier icon, the top slot, the
        // slot's value frame (one text line high), the grid's frame and the grid's icon from these
        // names: the places laid out above (as the equipment block's names above).
        GeneralManagerPage.cursorX = soldierPanelX;
        GeneralManagerPage.cursorRow = soldierPanelY;
        GeneralManagerPage.columnX = soldierIconX;
        GeneralManagerPage.rowTopY = soldierIconY;
        GeneralManagerPage.iconX = soldierInfoX;
        GeneralManagerPage.later = soldierInfoY;
        GeneralManagerPage.cursorY = soldierTextWidth;
        GeneralManagerPage.selectionStart = soldierTextY;
        GeneralManagerPage.scrollOffset = soldierTitleWidth;
        GeneralManagerPage.animFrame = soldierLineHeight;
        GeneralManagerPage.lastDataIndex = soldierAreaX;
        GeneralManagerPage.listSize = soldierAreaY;
        GeneralManagerPage.fiefState = soldierAreaWidth;
        GeneralManagerPage.cellPadding = soldierAreaHeight;
        GeneralManagerPage.hoverCol = soldierGridY;
        // reloadList needs colSpan and columnCount, set just above, to count the soldier pages;
        // layoutGrowUpPanel reads growUpLeft, growUpTop, detailWidth and detailBottom from the
        // detail layout above.
        reloadList();
        layoutGrowUpPanel();

        /** 重置状态 */
        toFlyEquipIcon = false;
        HdRenderer.reset();
        // onSwitch lays the grow-up tab out again while keeping its mode flags, which
        // layoutGrowUpPanel has just reset.
        onSwitch((byte) 1);
        predictStaus = false;
        promoteIconDraw = false;
        GeneralManagerPage.promoteFadeOut = false;
        GeneralManagerPage.promoteAnim = false;
        GeneralManagerPage.createActiveClue = false;
        DrawHelper.needsRedraw = false;
        DrawHelper.setInputLock(false);
        DrawHelper.drawDirty = false;
        DrawHelper.setDrawMode(false);
        subPage = 0;
        // isAnimating ends true, but with isSpecialMode false from layoutGrowUpPanel the purchase
        // branches stay off until a shop prompt sets isSpecialMode.
        isAnimating = true;
    }

    /** 更换辖地 */
    public static void initChangeFief() {
        // Builds the fief chooser: the active fief ids, return and confirm buttons on the dialog's
        // bottom line, and a cached list with one row per fief, whose rows are added only when
        // CityBattleScreen.addCacheEntry returns 0 for the rectangle.
        fiefIds = CityBattleScreen.getActiveTimes();
        int returnWidth = DrawHelper.getButtonWidth(17);
        DrawHelper.getButtonHeight(17);
        AutoSettingsStore.ButtonDrawer.clearList("General_ChangeFief_Cmd", true);
        if (AutoSettingsStore.ButtonDrawer.getCount("General_ChangeFief_Cmd") == 0) {
            AutoSettingsStore.ButtonDrawer.addImageButton("General_ChangeFief_Cmd_return", 17, 2547, 2547);
            AutoSettingsStore.ButtonDrawer.addImageButton("General_ChangeFief_Cmd_sure", 17, 10476, 10476);
            short[] panel = GameDialogUi.panelRect;
            // Return is right-aligned in the panel and confirm left-aligned, both at
            // GameDialogUi.bottomY; handleTeamPage reads command 1 of this list as choosing all
            // fiefs.
            AutoSettingsStore.ButtonDrawer.attach("General_ChangeFief_Cmd", "General_ChangeFief_Cmd_return", panel[0] + panel[2] - returnWidth, GameDialogUi.bottomY);
            AutoSettingsStore.ButtonDrawer.attach("General_ChangeFief_Cmd", "General_ChangeFief_Cmd_sure", GameDialogUi.panelRect[0], GameDialogUi.bottomY);
        }

        /** 辖地列表 */
        short[] rect = new short[4];
        short[] panelRect = GameDialogUi.panelRect;
        // The list rectangle is inset 5 px from panelRect's [0] and [4], 30 px narrower than [2]
        // and 10 px shorter than [5].
        rect[0] = (short) (panelRect[0] + 5);
        rect[1] = (short) (panelRect[4] + 5);
        rect[2] = (short) (panelRect[2] - 30);
        rect[3] = (short) (panelRect[5] - 10);
        CityBattleScreen.clearEntry("GENERAL_CHANGEFIEF");
        if (CityBattleScreen.addCacheEntry("GENERAL_CHANGEFIEF", rect) == 0) {
            for (int i = 0; i < fiefIds.length; i++) {
                // The 60 given per fief matches scrItemHeight, the row height drawScreen draws
                // each fief row at.
                CityBattleScreen.addDelay("GENERAL_CHANGEFIEF", 60);
            }
        }
        // The chooser opens scrolled to the top with the first row highlighted.
        CityBattleScreen.updateScrollOffset("GENERAL_CHANGEFIEF", 0);
        changeFiefCode = 0;
    }

    public static int stateA;

    public static int addPointLevel;

    public static int countdown;

    /**
     * fireArg and menuCursorLast hold the hover type and index on the own or dismissal list;
     * drawGeneralPanel shows that list's first command pressed while fireArg is 0 and
     * menuCursorLast above 0.
     */
    public static int fireArg;

    public static int selectionStart;

    public static int menuCursorLast;

    public static int addPointX;

    public static int atbAreaX;

    public static int selectionEnd;

    public static int cmdGap;

    public static int cmdIconWidth;

    public static int cmdIconOffsetY;

    public static int skillLevel2;

    public static int addPointY;

    public static int columnX;

    public static int cmdCellHeight;

    public static int columnX2;

    public static int cmdOffsetX;

    public static int cmdIconHeight;

    public static int baseValue;

    public static int cmdBottomPad;

    public static int ownSkillLimit2;

    public static int clipX;

    public static int clipY;

    public static int pageIndex;

    public static int clipWidth;

    public static int contentCenterY;

    public static int clipHeight;

    public static int[] slotXs;

    public static int equipSlot;

    public static int equipPanelX;

    public static int equipPanelY;

    public static int contentLeft;

    public static int headerTextY;

    public static int lineGap;

    public static int headerTextOffset;

    public static int statStartX;

    public static int addCount;

    public static int bottomButtonY;

    /**
     * The selected general's list position, -1 for none; refreshSelection sets it each frame from
     * the page and row.
     */
    public static int selectedIndex;

    public static int attrTextWidth;

    public static int cellGap;

    /**
     * The selected general's house type: 3 selects the captive commands, and anything other than 0
     * refuses equipment and troop changes with a dialog.
     */
    public static int busyState;

    public static int cellStartX;

    public static int captureGap;

    /**
     * The selected general's index in AwardPanel's tables, cmdItemIds at selectedIndex.
     */
    public static int dataKey;

    public static int sourceIndex;

    /**
     * True while a tip or popup shows at the end of handleTeamPage's page states; drawScreen
     * copies it into wasPaused.
     */
    public static boolean dirty;

    public static int equipCmdResult;

    public static int detailTopY;

    public static int pageState;

    public static int detailBottomY;

    public static int scrollLimit;

    /**
     * The equipment id showEquipWordInfo last sized the description panel for, -1 for none;
     * drawGeneralPanel rebuilds the panel when the chosen slot's id differs from it.
     */
    public static long emptyEquipKey = -1L;

    public static int itemId1;

    /**
     * True while the change-all or take-off-all box waits for an answer, which
     * handleGeneralCommand reads once a dialog is showing.
     */
    public static boolean isVisible;

    /**
     * Height of the detail content area, by which the grow-up tab spaces its lines.
     */
    public static int detailBottom;

    /**
     * Which box isVisible waits on: 0 change all worn pieces, 1 take them all off.
     */
    public static byte equipChangeMode;

    public static int detailBarY;

    public static int itemId2;

    public static int cmdGapSmall;

    public static String itemHint1;

    public static int itemId3;

    public static short[] iconTable;

    public static int cmdIconSpacing;

    public static int cmdY2;

    public static int labelX;

    public static boolean isPressed;

    public static int clipOffsetY;

    public static int commandIndex;

    public static int cmdIconX;

    public static int titleX;

    public static int titleY1;

    public static int cmdGroupTop;

    public static int titleY2;

    public static int barTrackWidth;

    public static int itemY1;

    public static int cmdRowPadding;

    public static int itemY2;

    public static int cellGapY;

    public static int cmdSelectOffset;

    /**
     * cmdY and skillLevel hold the hover type and index on the attribute tab's two top buttons, -1
     * when not hovered; drawGeneralPanel presses a button by them.
     */
    public static int cmdY;

    public static int skillLevel;

    public static int cellGapX;

    /**
     * Attribute points of the selected general: [0] to [2] the points added this visit to each
     * attribute, [3] the free points still left, which drawGeneralPanel shows.
     */
    public static int[] cmdIconXs;

    public static boolean isSelected;

    public static int rowTopY;

    /**
     * The free points the server reported when cmdIconXs was last rebuilt; the add-point buttons
     * are drawn and read only while it is above zero.
     */
    public static int ownSkillLimit;

    public static int clipW;

    /**
     * Index of the add-point button under the pointer, -1 for none; drawGeneralPanel presses it
     * while addPointLevel is above 0.
     */
    public static int addPointSelected;

    public static int cellWidth;

    /**
     * Height of the tab frames, measured at class initialization; drawGeneralPanel starts the
     * detail frame that far plus 8 px below the detail area's top.
     */
    public static final int iconRowHeight = BaseRes.getResHeight(GeneralManagerPage.iconIdPairs[1][0], 0);

    public static int clipH;

    /**
     * Draws the detail side for the selected general: the four tab frames, the portrait bar with
     * its halo, three stat values and the evolve button, then the sub-panel of the tab in detailY:
     * attributes (0), equipment (1), soldiers (2, drawPanel), grow-up (3, drawGrowUpPanel) or a
     * not-open text. The tabs and backgrounds are drawn even with no selection; everything after
     * them needs selectedIndex of 0 or more.
     */
    public static void drawGeneralPanel() {
        GameDialogUi.drawClippedFrame(innerX, innerY + iconRowHeight + 8, innerWidth, innerHeight - iconRowHeight - 8);

        int[] iconIds = {2251, 2128, 2175, 1078};

        byte cols = 4;
        for (int i = 0; i < cols; ) {
            String label = AutoSettingsStore.ButtonDrawer.getCommandName("GENERAL_MANAGER_RP_CMD_LIST_NAME", i);
            int px = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER_RP_CMD_LIST_NAME", label);
            int py = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER_RP_CMD_LIST_NAME", label);
            int selId = iconIds[i];
            // detailY is the open tab; its frame is drawn from the selected image and 5 px taller.
            boolean selected = (detailY == i);
            short[][] pairs = iconIdPairs;
            int fw = BaseRes.getResWidth(pairs[2][0], 0);
            int fh = BaseRes.getResHeight(pairs[2][0], 0);
            if (selected) {
                BaseRes.drawPng(pairs[2][1], px, py - 1, 0, 0, fw, fh + 5, 0, false);
            } else {
                BaseRes.drawPng(pairs[2][0], px, py - 1, 0);
            }
            int iw = BaseRes.getResWidth(selId, 0);
            // draws the tab icon centred in its frame and yields the next tab index
            i = TextUtil.drawIcon(fh, BaseRes.getResHeight(selId, 0), 2, py, selId,
                    valneRen.game.AppCore.TextMetrics.alignX(fw, iw, 2, px), 0, i, 1);
        }
        BaseRes.drawPng(9009, innerX, innerY, 0);
        BaseRes.drawPng(9005, cmdBarX, cmdBarY, 0);

        if (selectedIndex < 0) {
            return;
        }

        // dataKey is the general's table index, set by refreshSelection, and every AwardPanel read
        // below goes through it.
        int gk = dataKey;
        short cardId = AwardPanel.codeAt(0, gk);
        int cardW = BaseRes.getResWidth(cardId, 0);
        int cardH = BaseRes.getResHeight(cardId, 0);
        // The portrait is centred in the portrait bar both ways.
        int cx = valneRen.game.AppCore.TextMetrics.alignX(barWidth, cardW, 2, cmdBarX);
        valneRen.data.DrawMath.drawCentered(barHeight, cardH, 2, cmdBarY, cardId, cx, 0);

        // animated ring drawn around the centre of the portrait frame
        int artX = barWidth / 2 + cmdBarX;
        int artY = barHeight / 2 + cmdBarY;
        short artCode = AwardPanel.getEffectId(0, gk);
        if (artCode > 0) {
            int artId = GameDialogUi.resIdFor(artCode);
            if (artId > 0) {
                // The halo sprite's name carries the general's name and index, so each general
                // keeps its own sprite; BaseRes.newSprite is called with it every frame, the
                // sprite is restarted when BaseRes.isPlaying returns 1, and it is drawn at the
                // bar's centre.
                String animName = AwardPanel.getStringAt(0, gk) + "_" + gk + "_guanhuan";
                BaseRes.newSprite(animName, artId, 0, 0);
                if (1 == BaseRes.isPlaying(animName)) {
                    BaseRes.playSprite(animName, 0, -1);
                }
                valneRen.data.LayoutMath.drawSprite(animName, artX, animName, artY, animName, animName, 0);
            }
        }

        int[] statIconIds = {8974, 8981, 8973};
        int[] statValues = {AwardPanel.getD4Cell(0, gk), AwardPanel.getCellLevel(0, gk), AwardPanel.getGroupFlagA(0, gk)};
        int statIconX = statStartX;
        int statY = bottomButtonY;
        int statFontH = BasePaint.getFontHeight();
        // Text y inside each frame, which is raised 3 px: the frame height less the font height,
        // halved, less 3.
        int statTextY = (captureGap - statFontH) / 2 - 3;
        for (int si = 0; si < 3; si++) {
            BaseRes.drawPng(statIconIds[si], statIconX, statY, 0);
            int iconRight = BaseRes.getResWidth(statIconIds[si], 0) + statIconX;
            int ix = iconRight + 5;
            DrawHelper.drawFrame(2, ix, statY - 3, cellGap - 10, captureGap);
            BasePaint.setColor(16711368);
            // Each value is centred in a frame cellGap - 10 wide; the next icon starts 12 px past
            // the gap measured from this icon's right edge.
            valneRen.game.LayoutHelper.drawPlainText(statY, statTextY, 1, "" + statValues[si],
                    (cellGap - 10
                    - BasePaint.getStringWidth(android.support.v13.app.a_2.p("").append(statValues[si]).toString())) / 2 + ix,
                    0);
            statIconX = cellGap + 12 + iconRight;
        }

        // The evolve button shows only while getGroupFlagA is under 100, the same bound
        // handleGeneralCommand checks before evolving; equipCmdResult other than -1 means the
        // pointer rests on a tab-list command, and the pressed image is drawn.
        if (AwardPanel.getGroupFlagA(0, gk) < 100) {
            String evolveName = AutoSettingsStore.ButtonDrawer.getCommandName("GENERAL_MANAGER_RP_CMD_LIST_NAME", 4);
            int evolveX = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER_RP_CMD_LIST_NAME", evolveName);
            int evolveY = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER_RP_CMD_LIST_NAME", evolveName);
            BaseRes.drawPng(equipCmdResult == -1 ? 10246 : 10247, evolveX, evolveY, 0);
        }

        if (detailY == 0) {
            // --- Attribute sub-panel ---
            int gk2 = dataKey;
            BaseRes.drawPng(10253, detailX, detailBarY, 0);
            int[] cmdListIconIds = {8975, 8982, 8971, 8970};
            // cmdGroupTop and the other names read below are the attribute layout's places that
            // initLayout(boolean) copied under them.
            int attrRowY = cmdGroupTop;

            for (int ai = 0; ai < 3; ai++) {
                int iconW = BaseRes.getResWidth(cmdListIconIds[ai], 0) + 6;
                int selIconW = BaseRes.getResWidth(10253, 0);
                BaseRes.getResHeight(10253, 0);
                if (ai == 0) {
                    BaseRes.drawPng(cmdListIconIds[ai], labelX + 3, clipOffsetY + attrRowY, 0);
                    int ax = cmdIconX;
                    int aw = selIconW - iconW - 5;
                    DrawHelper.drawFrame(2, ax, attrRowY, android.support.v13.app.a_2.a(cmdGapSmall, 2, aw, -5), cmdRowPadding);

                    // The general's army slot is found from AwardPanel.getLevelTime; its slot name
                    // and city name make the first row's text, centred in the row's frame.
                    int armyIdx = CityBattleScreen.indexOfSlot(AwardPanel.getLevelTime(0, gk2));
                    // An unknown slot falls back to entry 0, so keyValues and itemNames are never
                    // indexed with -1.
                    if (armyIdx == -1) {
                        armyIdx = 0;
                    }
                    String cityName = valneRen.data.CityData.getName(CityBattleScreen.keyValues[armyIdx]);
                    String slotName = CityBattleScreen.itemNames[armyIdx];

                    BasePaint.setColor(16776960);
                    String arrayKey = slotName + "(" + cityName + ")";
                    int ax2 = cmdIconX;
                    int tx = (android.support.v13.app.a_2.a(cmdGapSmall, 2, aw, -5)
                            - BasePaint.getStringWidth(slotName + "(" + cityName + ")")) / 2 + ax2;
                    valneRen.game.LayoutHelper.drawPlainText(cmdSelectOffset, attrRowY, 1, arrayKey, tx, 0);
                } else if (ai == 1) {
                    BaseRes.drawPng(cmdListIconIds[ai], labelX + 3, clipOffsetY + attrRowY, 0);
                    DrawHelper.drawFrame(2, cmdIconX, attrRowY, barTrackWidth, cmdRowPadding);
                    long hp = AwardPanel.getCellValue(0, gk2);
                    long maxHp = AwardPanel.getCellValue2(0, gk2);
                    // The bar is the track width times current over maximum, in long arithmetic: a
                    // 200 px track at 30 of 120 gives 50 px.
                    int barW = (int) (barTrackWidth * hp / maxHp);
                    int barH = BaseRes.getResHeight(8989, 0);
                    BaseRes.drawPng(8989, cmdIconX, attrRowY + 1, 0, 0, barW, barH, 0, false);
                    BasePaint.setColor(16776960);
                    // The width returned by the first call centres the second call's text in the
                    // track.
                    int sw = HdRenderer.drawNumberText(hp + "/" + maxHp, -1, cmdIconX + 5, cmdSelectOffset + attrRowY, false);
                    String hpStr = hp + "/" + maxHp;
                    int ax3 = cmdIconX;
                    HdRenderer.drawNumberText(hpStr, -1, valneRen.game.AppCore.TextMetrics.alignX(barTrackWidth, sw, 2, ax3),
                            cmdSelectOffset + attrRowY + 1, true);
                    String hpLabel0 = AutoSettingsStore.ButtonDrawer.getCommandName("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", 0);
                    int hpLabel0X = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", hpLabel0);
                    int hpLabel0Y = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", hpLabel0);
                    int upgradeBtnW = BaseRes.getResWidth(10246, 0);
                    // The button shows pressed while the pointer rests on it: cmdY 0 with a
                    // positive hover index.
                    BaseRes.drawPng(cmdY == 0 && skillLevel > 0 ? 10247 : 10246, hpLabel0X, hpLabel0Y, 0);
                    int gap = cmdGapSmall;
                    int left = iconW + gap;
                    int txtW = selIconW - iconW - 5 - gap * 2 - barTrackWidth - upgradeBtnW - left - 10 - 5;
                    int coinIconId = cmdListIconIds[2];
                    int btnRight = hpLabel0X + upgradeBtnW;
                    // The coin icon follows the button 8 px to the right, then a framed box with
                    // the AwardPanel.getSubCountA amount and its unit, centred.
                    int ax5 = valneRen.game.AppCore.TextMetrics.drawIcon(clipOffsetY, attrRowY, coinIconId, btnRight + 8, 0, btnRight, left);
                    DrawHelper.drawFrame(2, ax5, attrRowY, txtW, cmdRowPadding);
                    BasePaint.setColor(16776960);
                    String clvStr = AwardPanel.getSubCountA(0, gk2)
                            + CityBattleScreen.localize(2347, "di_\u94dc\u94b1", null);
                    int tx = valneRen.game.AppCore.TextMetrics.alignX(clvStr, txtW, 2, ax5);
                    valneRen.game.LayoutHelper.drawPlainText(cmdSelectOffset, attrRowY, 1, clvStr, tx, 0);
                } else if (ai == 2) {
                    String hpLabel1 = AutoSettingsStore.ButtonDrawer.getCommandName("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", 1);
                    int hpLabel1X = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", hpLabel1);
                    int hpLabel1Y = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", hpLabel1);
                    BaseRes.drawPng(cmdY == 1 && skillLevel > 0 ? 10247 : 10246, hpLabel1X, hpLabel1Y, 0);

                    int allowance = barTrackWidth - iconW;
                    int gap = cmdGapSmall;
                    int txtW = (allowance - gap) / 2;
                    int ax6 = labelX;
                    int btnW3 = android.support.v13.app.a_2.a(gap, 2, hpLabel1X - ax6 - iconW, -10);
                    BaseRes.drawPng(cmdListIconIds[3], ax6 + 3, clipOffsetY + attrRowY, 0);
                    DrawHelper.drawFrame(2, cmdIconX, attrRowY, btnW3, cmdRowPadding);
                    // The third row shows AwardPanel.getCurrentAmount over getMaxAmount, centred
                    // in its frame.
                    String cmbStr = AwardPanel.getCurrentAmount(0, gk2) + "/" + AwardPanel.getMaxAmount(0, gk2);
                    int tx2 = valneRen.game.AppCore.TextMetrics.alignX(cmbStr, btnW3, 2, cmdIconX);
                    valneRen.game.LayoutHelper.drawPlainText(cmdSelectOffset, attrRowY, 1, cmbStr, tx2, 0);
                }
                attrRowY += cmdRowPadding + cmdIconSpacing;
            }

            // frames around the attribute area, each drawn within its own clip
            int taCmdBtnH = BaseRes.getResHeight(10247, 0);
            // The frames are drawn through clips and the caller's clip is put back at the end: a
            // strip above the panel right of atbAreaX - 7, the panel's left part, then its right
            // part, so each frame shows only inside its own strip.
            int[] saveClip = BasePaint.getClip();
            int areaX = atbAreaX;
            BasePaint.setClip(areaX - 7, clipY - taCmdBtnH - 5 + 3,
                    valneRen.data.DrawMath.offsetY(clipX, clipWidth, areaX, 7), taCmdBtnH + 5 - 3);
            int areaX2 = atbAreaX;
            DrawHelper.drawFrame(4, areaX2 - 7, clipY - taCmdBtnH - 5 + 3,
                    valneRen.data.DrawMath.offsetY(clipX, clipWidth, areaX2, 7), taCmdBtnH + 1 + 5 - 3);
            int leftX = clipX;
            BasePaint.setClip(leftX, clipY, atbAreaX - 7 - leftX, clipHeight);
            DrawHelper.drawFrame(4, clipX, clipY, clipWidth, clipHeight);
            int areaX3 = atbAreaX;
            BasePaint.setClip(areaX3 - 7, clipY, valneRen.data.DrawMath.offsetY(clipX, clipWidth, areaX3, 7), clipHeight);
            int areaX4 = atbAreaX;
            DrawHelper.drawFrame(4, areaX4 - 7 - 10, clipY - 2, clipX + clipWidth - areaX4 + 7 + 10, clipHeight + 2);
            BasePaint.setClip(saveClip[0], saveClip[1], saveClip[2], saveClip[3]);

            // busyState 3 selects the captive list; otherwise a general of house type 9 gets the
            // dismissal list with its remaining time, and any other the own list with its
            // add-point buttons.
            if (busyState == 3) {
                AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST");
            } else {
                String cmdKey;
                if (AwardPanel.getHouseType(0, gk2) == 9) {
                    cmdKey = "GENERAL_MANAGER__ATB_FIRE_CMD_LIST";
                    AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER__ATB_FIRE_CMD_LIST");
                    int btnX = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER__ATB_FIRE_CMD_LIST",
                            "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int btnY = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER__ATB_FIRE_CMD_LIST",
                            "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int btnW = AutoSettingsStore.ButtonDrawer.getCommandSpan("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int btnH = AutoSettingsStore.ButtonDrawer.getCommandHeight("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    // The remaining time is held in ms; below one second nothing is written beside
                    // the button.
                    long remainSec = AwardPanel.getRemainingTime(0, gk2) / 1000L;
                    String timeStr = remainSec > 0L
                            ? TextUtil.formatTime(remainSec, android.support.v13.app.a_2.p(""))
                            : "";
                    BasePaint.setColor(8321219);
                    valneRen.game.AppCore.TextMetrics.drawStringCenteredY(btnH, 2, btnY, timeStr, btnX + btnW + 10, 0);
                } else {
                    cmdKey = "GENERAL_MANAGER__ATB_SELF_CMD_LIST";
                    AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER__ATB_SELF_CMD_LIST");
                }

                String skillLeveupKey = android.support.v13.app.a_2.i(cmdKey, "_INDEX_0");
                int skillLeveupX = AutoSettingsStore.ButtonDrawer.getCommandX(cmdKey, skillLeveupKey);
                int skillLeveupY = AutoSettingsStore.ButtonDrawer.getCommandY(cmdKey, skillLeveupKey);
                // The list's first entry (INDEX_0) shows pressed while the pointer rests on it:
                // fireArg 0 with menuCursorLast above 0.
                BaseRes.drawPng(fireArg == 0 && menuCursorLast > 0 ? 10247 : 10246, skillLeveupX, skillLeveupY, 0);
                // Add-point buttons appear only while the general has free points; each column has
                // its own normal and pressed images, and the hovered button is pressed.
                if (ownSkillLimit > 0) {
                    int[] ids = {10247, 10249};
                    int[] normalIconIds = {10246, 10248};
                    // attribute point buttons, three rows of two
                    for (int bi = 0; bi < 3; bi++) {
                        for (int bj = 0; bj < 2; bj++) {
                            StringBuilder builder = android.support.v13.app.a_2.q("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST",
                                    "_INDEX_");
                            int index = bi * 2 + bj;
                            String skillListKey = builder.append(index).toString();
                            int skillIconX = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", skillListKey);
                            int skillIconY = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", skillListKey);
                            BaseRes.drawPng(addPointSelected == index && addPointLevel > 0 ? ids[bj] : normalIconIds[bj],
                                    skillIconX, skillIconY, 0);
                        }
                    }
                    AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST");
                }
            }

            int[] rowIcons = {8979, 8978, 8985, 8980};
            // The left column shows three AwardPanel grid values and cmdIconXs[3], the free
            // points; the right column three more values.
            int[] rowValues = {AwardPanel.getGridValue(0, gk2), AwardPanel.getGridValue3(0, gk2),
                    AwardPanel.getGridValue2(0, gk2), cmdIconXs[3]};
            int[] rowColIcons = {8977, 8988, 8984};
            int[] rowColValues = {AwardPanel.getIntAt(0, gk2), AwardPanel.getLevelEntry(0, gk2),
                    AwardPanel.getQ4(0, gk2)};
            int rowY = addPointY;
            for (int ri = 0; ri < 4; ri++) {
                BasePaint.setColor(16776960);
                // The fourth value, the free points, is drawn at the right column's x one row
                // above the first button row.
                if (ri == 3) {
                    BaseRes.drawPng(rowIcons[ri], atbAreaX, addPointY - cmdIconHeight - cmdCellHeight + cmdIconOffsetY, 0);
                    int fx = atbAreaX + cmdIconWidth + cmdGap;
                    int baseY = addPointY;
                    int ih = cmdIconHeight;
                    DrawHelper.drawFrame(2, fx, baseY - ih - cmdCellHeight, cmdOffsetX, ih);
                    String valueStr = "" + rowValues[ri];
                    int vx = atbAreaX + cmdIconWidth + cmdGap;
                    int tx = (cmdOffsetX
                            - BasePaint.getStringWidth(android.support.v13.app.a_2.p("").append(rowValues[ri]).toString()))
                            / 2 + vx;
                    valneRen.game.LayoutHelper.drawPlainText(addPointY - cmdIconHeight - cmdCellHeight, cmdBottomPad, 1,
                            valueStr, tx, 0);
                } else {
                    BaseRes.drawPng(rowIcons[ri], addPointX, cmdIconOffsetY + rowY, 0);
                    DrawHelper.drawFrame(2, addPointX + cmdIconWidth + cmdGap, rowY, cmdOffsetX, cmdIconHeight);
                    String valueStr = "" + rowValues[ri];
                    int vx = addPointX + cmdIconWidth + cmdGap;
                    HdRenderer.drawNumberText(valueStr, -1,
                            (cmdOffsetX
                            - BasePaint.getStringWidth(android.support.v13.app.a_2.p("").append(rowValues[ri]).toString()))
                            / 2 + vx, cmdBottomPad + rowY + 1, true);
                }

                if (ri == 3) {
                    // When AwardPanel.houseShortsD5 holds a value other than -1 and time remains,
                    // a remaining time with its label is written right-aligned to the background's
                    // right edge beside the fourth row.
                    if (AwardPanel.houseShortsD5[gk2] != -1) {
                        long rtimeMs = AwardPanel.remainingTimeA(gk2);
                        if (rtimeMs > 0L) {
                            int selIconW = BaseRes.getResWidth(10253, 0);
                            String zhtzysjStr = CityBattleScreen.localize(2610,
                                    "di_\u7edf\u5175\u52a0\u6210\u5269\u4f59\u65f6\u95f4", null);
                            String zhtzysjJgStr = DrawHelper.formatTime(rtimeMs / 1000L);
                            BasePaint.setColor(8321219);
                            int rightX = detailX + selIconW;
                            int labelW = BasePaint.getStringWidth(zhtzysjStr);
                            int tx = rightX - (BasePaint.getStringWidth(zhtzysjJgStr) + labelW) / 2;
                            int ty = cmdBottomPad + rowY;
                            BasePaint.drawString(zhtzysjJgStr, tx, BasePaint.getFontHeight() + ty - 5, 0);
                            int lx = detailX + selIconW - BasePaint.getStringWidth(zhtzysjStr);
                            valneRen.game.LayoutHelper.drawPlainText(cmdBottomPad, rowY, -5, zhtzysjStr, lx, 0);
                        }
                    }
                } else {
                    BaseRes.drawPng(rowColIcons[ri], atbAreaX, cmdIconOffsetY + rowY, 0);
                    DrawHelper.drawFrame(2, atbAreaX + cmdIconWidth + cmdGap, rowY, cmdOffsetX, cmdIconHeight);
                    String columnStr = "" + rowColValues[ri];
                    int dx = atbAreaX + cmdIconWidth + cmdGap;
                    int tx = (cmdOffsetX
                            - BasePaint.getStringWidth(android.support.v13.app.a_2.p("").append(rowColValues[ri]).toString()))
                            / 2 + dx;
                    valneRen.game.LayoutHelper.drawPlainText(cmdBottomPad, rowY, 1, columnStr, tx, 0);
                }

                rowY += cmdIconHeight + cmdCellHeight;
            }
        } else if (detailY == 1) {
            // --- Equipment sub-panel ---
            int sourceColor = 8321219;
            // Equipment tab: the background, the four slots with item icon, rank badge, effect
            // sprite, selection frame and upgrade level, then the info frame and the chosen slot's
            // description.
            BaseRes.drawPng(8993, pageIndex, contentCenterY, 0);
            long[] eqs = AwardPanel.getEntryIds(cmdValues[selectedIndex]);
            int[] eqIconIds = {8994, 8992, 8995, 8996};
            for (int ei = 0; ei < 4; ei++) {
                int bgIcon = eqIconIds[ei];
                int bgW = BaseRes.getResWidth(bgIcon, 0);
                int bgH = BaseRes.getResWidth(bgIcon, 0);
                int itemIdx;
                int upLevel;
                // An id of -1 is an empty slot, drawn with that slot's own background image; a
                // filled one uses the item's icon.
                if (eqs != null && eqs[ei] != -1L) {
                    bgIcon = DrawHelper.getIconRes(valneRen.data.UnitTable.getMaxValue(eqs[ei]), 0);
                    upLevel = valneRen.data.UnitTable.getMultiplier(eqs[ei]);
                    itemIdx = valneRen.data.UnitTable.findMappedValue(eqs[ei]);
                } else {
                    upLevel = 0;
                    itemIdx = -1;
                }
                BaseRes.drawPng(bgIcon, slotXs[ei], equipStates[ei], 0);

                if (eqs != null && eqs[ei] != -1L) {
                    int rank = valneRen.data.UnitTable.getLevel(eqs[ei]);
                    // Ranks 1 to 3 get a badge centred on the slot and moved 8 px up and left;
                    // other ranks get none.
                    int rankIcon;
                    if (rank == 1) {
                        rankIcon = 8335;
                    } else if (rank == 2) {
                        rankIcon = 8336;
                    } else if (rank == 3) {
                        rankIcon = 8334;
                    } else {
                        rankIcon = -1;
                    }
                    if (rankIcon != -1) {
                        int offX = (BaseRes.getResWidth(rankIcon, 0) - bgW) / 2 - 8;
                        int offY = (BaseRes.getResWidth(rankIcon, 0) - bgH) / 2 - 8;
                        BaseRes.drawPng(rankIcon, slotXs[ei] + offX, equipStates[ei] + offY, 0);
                    }
                }

                // A mapped effect index of 0 or more plays that effect sprite over the slot, 24 px
                // in from its corner.
                if (itemIdx >= 0) {
                    String eqArmKey = "equipEffect" + itemIdx;
                    BaseRes.newSprite(eqArmKey, itemIdx, -1, -1);
                    BaseRes.playSprite(eqArmKey, 0, -1);
                    BaseRes.runSprite(eqArmKey);
                    BaseRes.moveSprite(eqArmKey, slotXs[ei] + 24, equipStates[ei] + 24);
                    BaseRes.drawSprite(eqArmKey, 0);
                }

                if (equipSlot == ei) {
                    BaseRes.drawPng(280, slotXs[ei] - 6, equipStates[ei] - 6, 0);
                }
                // A positive upgrade level is right-aligned in the slot's lower right, its width
                // taken from the call with false, and a symbol is drawn just left of the digits.
                if (upLevel > 0) {
                    // upgrade level in the slot's lower right corner, preceded by a symbol
                    int iw = DrawHelper.drawNumber(8, upLevel, -1, 0, 0, false) + 4;
                    DrawHelper.drawNumber(8, upLevel, -1, slotXs[ei] + bgW - iw,
                            equipStates[ei] + bgH - DrawHelper.getNumberHeight(8), true);
                    DrawHelper.drawSymbol(17, 8, slotXs[ei] + bgW - iw - DrawHelper.numberWidth(8),
                            equipStates[ei] + bgH - DrawHelper.getNumberHeight(8));
                }
            }

            AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME");
            long[] equipmentsA = AwardPanel.getEntryIds(cmdValues[selectedIndex]);

            // draw frame
            BaseRes.drawPng(8990, equipPanelX, equipPanelY, 0);

            int gk3 = dataKey;
            BasePaint.setColor(65280);
            int attrIconW = BaseRes.getResWidth(8977, 0);
            int qualityIconW = BaseRes.getResWidth(8983, 0);
            int acx = contentLeft;
            int acy = headerTextY + headerTextOffset;
            int acw = attrTextWidth;
            int ach = headerRowHeight;
            // the info frame's rows are the layout's equipRowHeight (two 18 px rows): headerRowHeight is the
            // general list's row, whose piece shared the name with this one
            ach = equipRowHeight;
            BaseRes.drawPng(8977, acx, acy, 0);
            DrawHelper.drawFrame(2, contentLeft + attrIconW, headerTextY, acw, ach);
            int textX = contentLeft + attrIconW + 5;
            int startY = headerTextY + addCount;
            BasePaint.drawString(android.support.v13.app.a_2.p("").append(AwardPanel.getIntAt(0, gk3)).toString(),
                    textX, startY, 0);

            BaseRes.drawPng(8988, DrawActions.nextColumnX(contentLeft, attrIconW, acw, 5), headerTextY + headerTextOffset, 0);
            int gridX = contentLeft;
            int doubleIconW = attrIconW * 2;
            DrawHelper.drawFrame(2, DrawActions.nextColumnX(gridX, doubleIconW, acw, 5), headerTextY, acw, ach);
            int factionTextX = TextUtil2.labelX(contentLeft, doubleIconW, acw, 5, 5);
            int factionTextY = headerTextY + addCount;
            BasePaint.drawString(android.support.v13.app.a_2.p("").append(AwardPanel.getLevelEntry(0, gk3)).toString(),
                    factionTextX, factionTextY, 0);

            BaseRes.drawPng(8984, contentLeft, headerTextY + ach + lineGap + headerTextOffset, 0);
            DrawHelper.drawFrame(2, contentLeft + qualityIconW, headerTextY + ach + lineGap, cellStartX, ach);
            int qualityTextX = contentLeft + qualityIconW + 5;
            int qualityTextY = headerTextY + ach + lineGap + addCount;
            BasePaint.drawString(android.support.v13.app.a_2.p("").append(AwardPanel.getQ4(0, gk3)).toString(),
                    qualityTextX, qualityTextY, 0);

            String sourceText;
            // With the ids loaded, an empty chosen slot selects the empty-slot command and a hint,
            // a filled one the filled-slot commands with the piece's description in its quality
            // colour; with no ids yet a loading text is shown.
            if (equipmentsA != null) {
                int slot = equipSlot;
                if (equipmentsA[slot] == -1L) {
                    AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME");
                    sourceText = CityBattleScreen.localize(2344, "di_\u8bf7\u5148\u6362\u88c5", null);
                } else {
                    AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME");
                    sourceText = GeneralManagerPanel.buildEquipDescription(equipmentsA[slot]);
                    sourceColor = GeneralManagerPanel.getQualityColor(equipmentsA[slot]);
                }
            } else {
                sourceText = CityBattleScreen.localize(2326, "di_\u83b7\u53d6\u88c5\u5907\u4fe1\u606f", null);
            }

            if (sourceText != null) {
                short[] ewiCfg = AutoSettingsStore.ButtonDrawer.getPanelValues("equipWordInfoPanel");
                short ewiX = ewiCfg[0];
                short ewiY = ewiCfg[1];
                short ewiW = ewiCfg[2];
                short ewiH = ewiCfg[3];
                short ewiPad = ewiCfg[5];
                int[] saveClip = BasePaint.getClip();
                BasePaint.setClip(ewiX, ewiY, ewiW, ewiH);
                // When the chosen slot's id differs from the one the panel was sized for, the
                // panel is rebuilt; otherwise the text is measured (false) and the panel grown
                // when it needs more than 130 px and that height differs from its stored [7].
                if (equipmentsA != null) {
                    if (equipmentsA[equipSlot] != emptyEquipKey) {
                        showEquipWordInfo();
                    } else {
                        // grow the info panel to fit the measured text
                        int realHeight = HdRenderer.drawWrappedText(sourceText, ewiX, ewiY - ewiPad, ewiW, 1, sourceColor, false) + 30;
                        if (realHeight > 130 && realHeight != ewiCfg[7]) {
                            AutoSettingsStore.ButtonDrawer.setPanelHeight("equipWordInfoPanel", ewiW, realHeight);
                        }
                    }
                }
                HdRenderer.drawWrappedText(sourceText, ewiX, ewiY - ewiPad, ewiW, 1, sourceColor, true);
                BasePaint.setClip(saveClip[0], saveClip[1], saveClip[2], saveClip[3]);
            }
        } else if (detailY == 2) {
            drawPanel();
        } else if (detailY == 3) {
            drawGrowUpPanel();
        } else {
            // Any other detailY shows a not-open text centred in the detail area.
            BasePaint.setColor(16777215);
            String closedText = CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null);
            int cw = BasePaint.getStringWidth(closedText);
            int topY = detailTopY;
            int cx2 = valneRen.game.AppCore.TextMetrics.alignX(detailWidth, cw, 2, topY);
            int bottomY = detailBottomY;
            valneRen.game.AppCore.TextMetrics.drawStringCenteredY(detailBottom, 2, bottomY, closedText, cx2, 0);
        }
    }

	/**
	 * Soldier cells per grid row (soldierColumns); with colSpan it gives a soldier page's size.
	 */
	public static int columnCount;

	/**
	 * Number of soldier entries reloadList built, the general's own troop included.
	 */
	public static int entryCount;

	/**
	 * How many grid cells hold an entry on the soldier page shown; drawSlot draws and
	 * handleGeneralCommand accepts only cells within it.
	 */
	public static int lastPageItems;

	public static int fiefState;

	/**
	 * Rows per page of the general list, the value the page control's turn, resetPage, selectByKey
	 * and refreshSelection divide by.
	 */
	public static int columnCount2;

	public static int cmdPageSize;

	/**
	 * Number of list rows refreshCmdList last laid out; drawPage draws that many rows.
	 */
	public static int extraRowHeight;

	public static int cmdListSelected;

	public static int hoverCol;

	public static int cmdListOffset;

	/**
	 * The selected row within the list's page.
	 */
	public static int cmdListIndex;

	public static int captiveState;

	public static boolean hoverFlag;

	public static int cellPadding;

	public static int cursorRow;

	/**
	 * True while the team editor is open; handleTeamPage and drawScreen then run the editor in
	 * place of the page.
	 */
	public static boolean saveTeamPending;

	public static short panelBounds[];

	public static int cursorX;

	public static short arrowBounds[];

	public static int scrollBarHeight;

	/**
	 * The paging-bar part under the pointer in the editor: 0 left arrow, 1 right arrow, 2 the page
	 * text, -1 none; drawScreen presses the arrows by it.
	 */
	public static byte arrowState;

	public static int listColumnWidth;

	/**
	 * The teams being edited, [team][place], the same array as teamGrid; ids of 0 or less are
	 * empty places.
	 */
	public static long gridIds[][];

	/**
	 * Generals per editor page; resetPage lays the editor out when it is still 0 or less.
	 */
	public static int auxGeneralId;

	/**
	 * The editor's page count.
	 */
	public static int teamSize;

	public static int listStartY;

	/**
	 * Generals on the editor's last page.
	 */
	public static int heroCount;

	/**
	 * Gap between the editor's general rows, taken from initLayout()'s rowGap.
	 */
	public static int queueIndex;

	/**
	 * List position of the general pointed at in the editor, -1 for none; a tap on an empty grid
	 * cell places that general.
	 */
	public static int pointSubIndex;

	/**
	 * The fief filter as the chooser and the fief label read it; -1 for all fiefs.
	 */
	public static long currentPageId;

	public static short frameRect[];

	/**
	 * Height of a grid cell in the editor.
	 */
	public static int cellHeight2;

	public static boolean teamSavedFlag;

	public static int listSize;

	public static int animFrame;

	public static int queueX;

	public static boolean isSpecialMode;

	public static int innerRight;

	/**
	 * True while the grow-up help box is shown; handleTeamPage waits for
	 * GameDialogUi.pollIlluChoice to answer it.
	 */
	public static boolean cancelPending;

	/**
	 * Set when the editor's return asks to save a changed grid; once the save makes the grid match
	 * AwardPanel.records again, handleTeamPage returns 0.
	 */
	public static boolean teamSaved;

	/**
	 * Takes one frame of input and returns 0 when the page is to be left, -1 to stay; on large
	 * screens GeneralManagerPanel.updateCommands answers instead. On small screens the first open
	 * layer takes the frame and returns: the fief chooser, the purchase page, the help box, a tip,
	 * a popup, the buy prompt, the team editor; only then does pageState pick the page's own input
	 * or the action running.
	 */
	public static int handleTeamPage() {
		if (DepotManagePage.isSmallScreen) {
			if (confirmPending) {
				// checkNewsReturn decides first whether the chooser's buttons are read at all; a 0
				// from it leaves selected at 0, which closes the chooser.
				int cmd = GameDialogUi.checkNewsReturn();
				int selected = 0;
				if (cmd != 0) {
					cmd = AutoSettingsStore.menu.pollCommand("General_ChangeFief_Cmd");
					if (cmd != 0) {
						if (cmd == 1) {
							// Command 1 chooses all fiefs; the other command reads the list: a
							// code of 10000 or more is a tapped row, 10000 + r, which becomes
							// selected = 10 + r, while other codes only move the highlight.
							selected = 1;
						} else {
							selected = -1;
							changeFiefCode = CityBattleScreen.handleItemListInput("GENERAL_CHANGEFIEF");
							if (CityBattleScreen.countFilledSlots("GENERAL_CHANGEFIEF") != 0) {
								if (changeFiefCode >= 10000) {
									changeFiefCode -= 10000;
									valneRen.game.UiKit.TextInput.setText("");
									selected = 10 + changeFiefCode;
								} else {
									// -100 - r moves the highlight to row r, -1 to row 0, and a
									// value equal to the row count back to the last row. Example:
									// a tap on the fourth row gives 10003, so selected is 13 and
									// fiefIds[3] is chosen.
									if (changeFiefCode <= -100) {
										changeFiefCode = -changeFiefCode - 100;
									} else if (changeFiefCode == -1) {
										changeFiefCode = 0;
									} else if (changeFiefCode == CityBattleScreen.countFilledSlots("GENERAL_CHANGEFIEF")) {
										changeFiefCode--;
									}
								}
							}
						}
					}
				}
				// selected 0 closes the chooser and -1 keeps it open; 1 and 10 or more apply a
				// filter, rebuilding the chooser and re-sorting the list only when the filter
				// actually changes.
				if (selected == 0) {
					confirmPending = false;
				} else if (selected == 1) {
					if (currentPageId != -1) {
						currentPageId = -1;
						initChangeFief();
						// the list shows the chosen fief's generals (sortEntries filters by pageId)
						pageId = currentPageId;
						resetPage();
					}
					confirmPending = false;
				} else if (selected >= 10) {
					if (currentPageId != fiefIds[selected - 10]) {
						currentPageId = fiefIds[selected - 10];
						initChangeFief();
						pageId = currentPageId;
						resetPage();
					}
					confirmPending = false;
				}
				return -1;
			}
			// The purchase page is up: this waits until BuildPage reports a page index of 0 or
			// more, then clears both flags.
			if (isSpecialMode && isAnimating) {
				int res = BuildPage.getCurrentPageIndex();
				if(res>=0){
					isSpecialMode = false;
					isAnimating = false;
				}
				return -1;
			}
			if (cancelPending) {
				int res = GameDialogUi.pollIlluChoice();
				if(res>=0){
					cancelPending = false;
				}
				return -1;
			}
			// A tip in its first two stages only advances, and nothing else is read.
			if (DrawHelper.isTipShowing() && DrawHelper.tipStage < 2) {
				DrawHelper.updateTip();
				return -1;
			}
			// The mall prompt, the save prompt below and the equipment tab's change-all and take-off-all
			// boxes (isVisible, handleGeneralCommand) (two-button boxes, DrawHelper.popupCount) take
			// their box's answer themselves: DrawHelper's box closes in the frame it is answered, so
			// one of theirs counts as past its opening stage here.
			HdRenderer.popupStage = (isSpecialMode || saveTeamPending || isVisible) && DrawHelper.popupCount == 2 ? 2 : 0;
			if (DrawHelper.isPopupShown() && HdRenderer.popupStage < 2) {
				DrawHelper.handlePopup();
				return -1;
			}
			// The buy prompt's answer: 0 requests the mall goods for key 286 and switches to the
			// purchase page, 1 drops the prompt.
			if(isSpecialMode && DrawHelper.confirmShown){
				int res = DrawHelper.handlePopup();
				if (res==0) {
					BuildPage.requestMallGoods(286);
					// the goods' waiting box, as the item page's own request of them shows (BuildPage.updatePropPanel):
					// the purchase page's first state closes on any box answer, the prompt's too
					DrawHelper.showWaiting(CityBattleScreen.localize(861, "di_\u8054\u7f51\u5546\u54c1\u5217\u8868", null));
					isSpecialMode = true;
					isAnimating = true;
				}else if(res == 1){
					isSpecialMode = false;
					isAnimating = false;
				}
				return -1;
			}
			if(saveTeamPending){//编队编辑
				// The save prompt's answer: 0 sends the grid and waits for respChangeTeam; 1
				// closes the editor without saving.
				if(DrawHelper.confirmShown){
					int res = DrawHelper.handlePopup();
					if (res==0) {
						GeneralManagerPage.saveChangeTeam();
						DrawHelper.showWaiting(CityBattleScreen.localize(2500, "di_联网保存编队信息", null));
					}else if(res==1){
						saveTeamPending = false;
						DrawHelper.confirmShown = false;
						teamSaved = false;
					}
				}else{
					// leaving with changes, once they are saved (respChangeTeam): leaves as without changes
					if (teamSaved && !isGridChanged()) {
						saveTeamPending = false;
						teamSaved = false;
						return 0;
					}

					int triangleW = BaseRes.getResWidth(873, 0) ;				
					// The fief label, widened left by the 873 icon and 10 px, opens the chooser
					// from the editor as it does from the page.
					if(IndexMath.inRect(backButtonRect[0]-triangleW-10,backButtonRect[1],backButtonRect[2]+triangleW+10, backButtonRect[3])){
						confirmPending = true;
						GeneralManagerPage.initChangeFief();
					        BaseInput.clearState();
						return -1;
					}
					
					if(HdRenderer.isHovered(backButtonRect[0]-triangleW-10,backButtonRect[1],backButtonRect[2]+triangleW+10, backButtonRect[3])){
						hoverFlag = true;
					}else{
						hoverFlag = false;
					}
					
					// checkNewsReturnState 0 is the dialog's return: with an unchanged grid
					// handleTeamPage returns 0 at once, with a changed one it asks to save first
					// and marks teamSaved.
					int res =  GameDialogUi.checkNewsReturnState(false);
					// the back key presses the editor's drawn return (Team_SwitchReturn_Cmd's 1, read below: it asks
					// to save a changed grid), as the role page's back key presses its return (RolePanel.runRoleCommand)
					if (BaseInput.isSingleKeyPressed(262144)) {
						BaseInput.clearState();
						valneRen.game.ButtonUi.CacheManager.pressButton("Team_SwitchReturn_Cmd", 1, "Team_SwitchReturn_Cmd");
					}
					if(res == 0){
						if(!isGridChanged()){
							saveTeamPending = false;
							return 0;
						}
						teamSaved = true;
						DrawHelper.showConfirm(CityBattleScreen.localize(2501, "di_确认保存编队信息", null),0);
					}
					
					
					// The general column: rows of the 9005 image's height, queueIndex apart from
					// the panel's top; the last page shows heroCount rows, every other page
					// auxGeneralId.
					int X = panelBounds[0];
					int W = listColumnWidth;
					int H = BaseRes.getResHeight(9005, 0);
					int count=0;
					if(currentPage+1 == teamSize){
						count = heroCount;
					}else{
						count =auxGeneralId;
					}	
					int y = panelBounds[1]+queueIndex;
					for(int i=0;i<count;i++){
						// A tapped general already in a team gets a toast naming the team;
						// otherwise it fills the first empty place of the focused team and the
						// focus moves there. Example: focus 10 (team index 2) with places 0 to 2
						// filled puts it in place 3 and moves the focus to 13.
						if(IndexMath.inRect(X, y, W, H)){
							pointSubIndex = i+currentPage*auxGeneralId;
							long generalId = cmdValues[pointSubIndex];
							int ret = findGridRow(generalId);
							if (ret >= 0) {
								String gn[] = new String[]{
										CityBattleScreen.localize(2502, "di_编队信息壹", null),
										CityBattleScreen.localize(2503, "di_编队信息贰", null),
										CityBattleScreen.localize(2504, "di_编队信息叁", null),
										CityBattleScreen.localize(2505, "di_编队信息肆", null),
										CityBattleScreen.localize(2506, "di_编队信息伍", null),
								};
								DrawHelper.showToast(CityBattleScreen.localize(2507, "di_此将领已属于编队", null) + gn[ret], 1);
							}else{
								if(focusIndex >=0 && focusIndex<= 25){
									for(int j=0;j<5;j++){
										if(gridIds[focusIndex/5][j]<=0){
											gridIds[focusIndex/5][j] = generalId;
											focusIndex = focusIndex - focusIndex%5 + j;
											break;
										}
									}
								}
							}
							break;
						}
						// Hovering a row points at it without a tap, so a later tap on an empty
						// cell places that general.
						if(HdRenderer.isHovered(X, y, W, H)){
							pointSubIndex = i+currentPage*auxGeneralId;
						}
						y += H+queueIndex;
					}
					
					int clearBtnW = BaseRes.getResWidth(10361, 0);
					int clearBtnH = BaseRes.getResHeight(10361, 0);
					// The grid starts 5 px right of the column plus one gap, with the 10361 header
					// above and two gaps below the header, the same places drawScreen draws the
					// cells at.
					int gridStartX = panelBounds[0]+listColumnWidth+5+cellGapX;
					int gridStartY = panelBounds[1]+clearBtnH+cellGapY*2;
					// 点中编队格子后本帧不再处理后面的按钮
					gridInput: {
						for(int i=0;i<5;i++){
							for(int j=0;j<5;j++){
								int x = DrawMath.stride(cellGapX, clearBtnW, i, gridStartX);
								y = gridStartY+(cellGapY+cellHeight2)*j;
								// A tapped cell takes the focus; a filled one is emptied (set to
								// 0), an empty one receives the general pointed at when that
								// general is in no team yet. The labelled block is left at once,
								// so no button below is read in that frame.
								if(IndexMath.inRect(x,y,clearBtnW,cellHeight2)){
						            focusIndex = i*5+j;	            
						            if(gridIds[i][j]>0){
						            	gridIds[i][j] = 0;
						            }else{
						            	if(pointSubIndex !=-1){
						               		if(cmdValues !=null && cmdValues.length>0){
							            		int findId = findGridRow(cmdValues[pointSubIndex]);
							            		if(findId<0){
							            			gridIds[i][j] = cmdValues[pointSubIndex];
							            		}
						            		}
						            	}
						            }
									break gridInput;
								}
								x = DrawMath.stride(cellGapX, clearBtnW, i, gridStartX);
								y = gridStartY+(cellGapY+cellHeight2)*j;
								if(HdRenderer.isHovered(x,y,clearBtnW,cellHeight2)){
						            focusIndex = i*5+j;
								}
							}
							// A tapped or hovered header focuses its team's first place.
							if (IndexMath.inRect(DrawMath.stride(cellGapX, clearBtnW, i, gridStartX), panelBounds[1], clearBtnW, clearBtnH)) {
								focusIndex = i*5;
								
							}
							if (HdRenderer.isHovered(DrawMath.stride(cellGapX, clearBtnW, i, gridStartX), panelBounds[1], clearBtnW, clearBtnH)) {
								focusIndex = i*5;							
							}
						}
						// The editor's commands: 1 returns, asking to save when the grid differs
						// from the saved teams, 2 saves at once.
						int switchReturn = AutoSettingsStore.menu.pollCommand("Team_SwitchReturn_Cmd");
						if(switchReturn != 0){
							if(switchReturn == 1){
								if(isGridChanged()){
									DrawHelper.showConfirm(CityBattleScreen.localize(2501, "di_确认保存编队信息", null),0);
								}else{
									saveTeamPending = false;
								}
							}else if(switchReturn == 2){
								GeneralManagerPage.saveChangeTeam();
								DrawHelper.showWaiting(CityBattleScreen.localize(2500, "di_联网保存编队信息", null));
							}
						}
						
						// The left arrow steps back to no lower than page 0, the right arrow
						// forward to no further than teamSize - 1; a tap on the page text does
						// nothing.
						if (IndexMath.inRect(arrowBounds[0],arrowBounds[1],arrowBounds[2],arrowBounds[3])) {						
							if (--currentPage < 0) {
								currentPage = 0;
							}
						}else if(IndexMath.inRect(arrowBounds[4],arrowBounds[1],arrowBounds[2],arrowBounds[3])){
							currentPage++;
							if (currentPage+1 >= teamSize) {
								currentPage = teamSize-1;
							}
						}else if(IndexMath.inRect(arrowBounds[0]+arrowBounds[2],arrowBounds[1],arrowBounds[5],arrowBounds[3])){
							
						}
						if(HdRenderer.isHovered(arrowBounds[0],arrowBounds[1],arrowBounds[2],arrowBounds[3])){//左
							arrowState = 0;
						}else if(HdRenderer.isHovered(arrowBounds[4],arrowBounds[1],arrowBounds[2],arrowBounds[3])){//右
							arrowState = 1;
						}else if(HdRenderer.isHovered(arrowBounds[0]+arrowBounds[2],arrowBounds[1],arrowBounds[5],arrowBounds[3])){
							arrowState = 2;
						}else{
							arrowState = -1;
						}
					}
				}
				return -1;
			}
		} else {
			return GeneralManagerPanel.updateCommands();
		}

		// No layer is open: pageState chooses between the page's own input (0) and the flows that
		// an action started.
		int cmd;
		switch (pageState) {
		case 0:
			int triangleW = BaseRes.getResWidth(873, 0) ;			
			// The fief label opens the chooser.
			if(IndexMath.inRect(backButtonRect[0]-triangleW-10,backButtonRect[1],backButtonRect[2]+triangleW+10, backButtonRect[3])){
				confirmPending = true;
				GeneralManagerPage.initChangeFief();
		        BaseInput.clearState();
				return -1;
			}
			
			if(HdRenderer.isHovered(backButtonRect[0]-triangleW-10,backButtonRect[1],backButtonRect[2]+triangleW+10, backButtonRect[3])){
				hoverFlag = true;
			}else{
				hoverFlag = false;
			}
			
			
			// A return from the dialog closes the page and returns 0.
			if (GameDialogUi.checkNewsReturnState(false) == 0) {
				BuildPage.noIndex = -1;
				GeneralManagerPage.close();
				return 0;
			}
			// the back key presses the page's drawn return (CM_RETURN_CmdName, the list's 2, read below)
			if (BaseInput.isSingleKeyPressed(262144)) {
				BaseInput.clearState();
				valneRen.game.ButtonUi.CacheManager.pressButton("CM_RecruitingGenerals_CmdListName", 2, "CM_RecruitingGenerals_CmdListName");
			}
			
			cmd = 0;
			// Page input is read only while no popup or tip shows; hover on the list is kept in
			// cmdListSelected and cmdListOffset for drawPage's highlight.
			listInput: {
				if (!DrawHelper.isPopupShown() && !DrawHelper.isTipShowing()) {
					cmdListOffset = 0;
					cmdListSelected = -1;
					int ox = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);
					int sel = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 1);
					// handlePageNav returns the page step, 0 when the control was not used; only
					// then are the list's rows and the bar's commands read.
					int r = GeneralManagerPanel.handlePageNav("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
					if(r == 0){
					    int recruit = AutoSettingsStore.menu.pollCommand("GENERAL_MANAGER__CM_CMD_LIST");
						if (recruit >= 0) {
							if (cmdListIndex != recruit)
								GeneralManagerPage.selectRow(recruit);
						}else{
							if (GeneralManagerPanel.matches("GENERAL_MANAGER__CM_CMD_LIST", AutoSettingsStore.menu.savedListName)) {
								cmdListSelected = AutoSettingsStore.menu.savedSelected;
				                cmdListOffset = AutoSettingsStore.menu.savedOffset;
							}							
						}
					    recruit = AutoSettingsStore.menu.pollCommand("CM_RecruitingGenerals_CmdListName");
					    if(recruit == 0){
							// With the fief page (status 9) underneath, recruiting sends the
							// request and closes this page; otherwise it remembers this page,
							// switches to status 9 and sends the request from there.
							if(PageMain.getTempStatus() == 9){//招募将领
					            GeneralPanel.sendGeneralAddPoint(0);
					            GeneralPanel.addPointPending = 1;
					            DrawHelper.showLoading(CityBattleScreen.localize(51, "di_提示招募将领", null));
					            GeneralManagerPage.close();
					            cmd = 1;
					            break listInput;
					        }
							GameData.rememberPage(GameData.managerPageId);
							PageMain.setStatus(9);
							// the fief page takes the screen: the back buffer goes (the world map's, this page opened by its 将领), as
							// GameTimer.run's switch 0 drops it, else the pages over the fief page draw the map beside them
							GameDialogUi.clearTransparentImage();
							GeneralPanel.sendGeneralAddPoint(0);
							GeneralPanel.addPointPending = 1;
							DrawHelper.showLoading(CityBattleScreen.localize(51, "di_提示招募将领", null));
					        
					    }else if (recruit == 1) {
					    	// Command 1 opens the team editor, command 2 leaves the page through
					    	// cmd = 1, and command 3 requests the extend data and parks the page
					    	// in state 19.
					    	GeneralManagerPage.openTeamEditor();
					    	saveTeamPending = true;
						} else if(recruit == 2){
					        cmd = 1;
					        break listInput;
				        } else if(recruit == 3){
				        	GameData.requestGeneralExtend(0, 0);
				        	DrawHelper.showLoading(CityBattleScreen.localize(2538, "di_联网请求数据中", null));
							DrawHelper.allowCancel = false;
							DrawHelper.allowClose = false;
				        	GameData.extendStep = 0;
				        	// a new extend page starts on its ways, not on a help left open when the page was closed
				        	GameData.extendSubStep = 0;
				        	pageState = 19;
				        }
						
					}else{
						// A page turn: the new page is ox + r; every page but the last lays out
						// cmdPageSize rows, the last only its remainder, or a full page when the
						// count divides evenly. Example: 3 pages, on page 1 with r = 1, gives page
						// 2 = sel - 1, the last.
						int page = ox+r;
						if(page < sel-1)
							GeneralManagerPage.refreshCmdList(cmdPageSize);
						else{
							int offset = GeneralManagerPage.getItemCount()%cmdPageSize;
							GeneralManagerPage.refreshCmdList(offset!=0?offset:cmdPageSize);
						}
						GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", page, sel);
						GeneralManagerPage.selectRow(0);
					}
				}
				// refreshSelection turns the page and row into selectedIndex and dataKey each
				// frame; an empty list has no selection.
				if (GeneralManagerPage.getItemCount() > 0) {
					GeneralManagerPage.refreshSelection();
				} else {
					selectedIndex = -1;
				}
			}

			if (cmd != 0) {
				GeneralManagerPage.close();
				return 0;
			}

			// With no command leaving the page, the detail side's commands are read.
			GeneralManagerPage.handleGeneralCommand();
			break;

		case 1:
			// Rename: the page stays in state 1 while GeneralPanel.mode is 7 and goes back to 0
			// otherwise.
			GeneralPanel.handleRename(0);
			cmd = 0;
			if (GeneralPanel.mode == 7) {
				cmd = -1;
			}
			if (cmd == 0) {
				pageState = 0;
			}
			break;

		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		case 6:
		case 8:
		case 9:
		case 10:
		case 11:
		case 16:
		case 14:
		case 15:
		case 17:
			// The general actions handleGeneralCommand started through GeneralPanel.prepareAction:
			// the page goes back to state 0 when GeneralPanel.isFlowIdle() reports false, or when
			// updateGeneral returns 0 in state 10.
			cmd = GeneralPanel.updateGeneral();
			if (!GeneralPanel.isFlowIdle() || (cmd == 0 && pageState == 10)) {
				pageState = 0;
			}
			break;
			
			
		case 12:
			// The equipment card flow runs until CityPageFlow.update returns 0.
			if(CityPageFlow.update() == 0){
				pageState = 0;
			}
			break;
			
		case 13:
			// the take-off's wait: readCommandResult clears equipMode when its reply is in
			if (GeneralPanel.equipMode == 0) {
				pageState = 0;
			}
			break;
			
		case 18:
			// The equipment details run until GameData.updateGeneralDetail returns 0.
			if(valneRen.data.GameData.updateGeneralDetail() == 0){
				pageState = 0;
			}
			break;
			
		case 19:
			// The extend page. Step 0 waits for the data: once updateTip goes negative, a positive
			// responseId with a positive result fills the page and moves to step 1, a positive id
			// with a failing result shows the reply's text, and no id keeps the page; pageState
			// falls back to 0 whenever cmd is still 0 at the end.
			if(valneRen.data.GameData.extendStep == 0){
				cmd = 0;
				 if (DrawHelper.updateTip() < 0) {
		            	
		            	if(valneRen.data.GameData.responseId > 0){
		            		if(valneRen.data.GameData.responseResult > 0){
		            			cmd = 1;
		            		}else{
		            			DrawHelper.showMessage(valneRen.data.GameData.responseText);
		            			cmd = 0;
		            		}
		            	}else{
		            		cmd = -1;
		            	}
		            	
				 }
				 if (cmd != 0) {
					 if (cmd == 1) {
						 	valneRen.data.GameData.setExtendInfo(valneRen.data.GameData.extendTitles, valneRen.data.GameData.extendIcons,
								valneRen.data.GameData.extendDescs, valneRen.data.GameData.extendCosts, valneRen.data.GameData.extendLevels,
								valneRen.data.GameData.extendFlags, valneRen.data.GameData.extendTimes);
						    valneRen.data.GameData.extendStep = 1;
					}
				    cmd = -1;
				 }
			 }else if(valneRen.data.GameData.extendStep == 1){
				 if(valneRen.data.GameData.extendSubStep == 0){
					 cmd = 0;
					 if (GameDialogUi.checkNewsReturn() != 0) {
						 int i = DrawHelper.pollPointerState();

						 // Pointer state 0 tracks which option rectangle, grown 10 px up and down,
						 // is under the pointer; state 2, the release, selects the hovered option
						 // and draws it chosen.
						 if (i == 0) {
							 	boolean inside = false;
							 	int count = valneRen.data.GameData.itemRects.length;
				                if(count > 0){
				                	for(int j=0;j<count;j++){
					                	short d[] = valneRen.data.GameData.itemRects[j];
					        			if (BaseInput.isPointerAction(1, d[0], d[1]-10, d[2], d[3]+20)) {
					        				DrawHelper.highlightRect(d[0], d[1]-10, d[2], d[3]+20);
					        				inside = true;
					        				valneRen.data.GameData.hoverItem = j;
					        			}
				                	}
				                }
				        		if(!inside)
				        			valneRen.data.GameData.hoverItem = -1;
						 }else if(i == 2){
							 if(valneRen.data.GameData.hoverItem >= 0 && valneRen.data.GameData.hoverItem < valneRen.data.GameData.itemRects.length ){
								 int j = valneRen.data.GameData.hoverItem;
		                		 valneRen.data.GameData.selectedItem = j;
		                		 // the way drawn chosen is the row chosen (GameData.setExtendInfo lays them out together)
		                		 valneRen.data.GameData.selectedOption = j;
							 }
							 valneRen.data.GameData.hoverItem = -1;
							 BaseInput.clearState();
						 }
						 // Command 0 confirms when the role's grade is high enough and uses
						 // remain, sending the chosen option's item id and moving to sub-step 1;
						 // command 1 opens the help, sub-step 2; 2 is ignored; any other value
						 // keeps the page.
						 int item  = AutoSettingsStore.menu.pollCommand("generalExtend");
						 if (item == 0) {
							 if (valneRen.data.RoleData.grade >= valneRen.data.GameData.requiredGrade &&  valneRen.data.GameData.usedCount < valneRen.data.GameData.maxCount) {
								    valneRen.data.GameData.requestGeneralExtend(1, valneRen.data.GameData.itemIds[valneRen.data.GameData.selectedItem]);
									DrawHelper.showLoading(CityBattleScreen.localize(2538, "di_联网请求数据中", null));
									DrawHelper.allowCancel = false;
									DrawHelper.allowClose = false;
			        				valneRen.data.GameData.extendSubStep = 1;
									cmd = -1;
									break;
			        			}else{
			        				BaseInput.clearState();
			        			}
						 } else if (item == 1) {
							valneRen.game.CountryPage.buildIlluPage(valneRen.data.GameData.illusionId);
	                		valneRen.data.GameData.extendSubStep = 2;
	                		cmd =-1;
						} else if(item == 2){
							BaseInput.clearState();
						} else {
							cmd = -1;
						}
					 }
				 }
				 else{
					 // Sub-step 1 waits for the confirm's reply: a tip still updating returns to
					 // sub-step 0, otherwise a positive responseId refreshes the options and shows
					 // the reply's text.
					 if(valneRen.data.GameData.extendSubStep == 1){
						 if (DrawHelper.updateTip() >= 0) {
							 valneRen.data.GameData.extendSubStep = 0;
			        		
				            }else{
				            	if(valneRen.data.GameData.responseId > 0){
				            		valneRen.data.GameData.setExtendInfo(valneRen.data.GameData.extendTitles, valneRen.data.GameData.extendIcons,
										valneRen.data.GameData.extendDescs, valneRen.data.GameData.extendCosts, valneRen.data.GameData.extendLevels,
										valneRen.data.GameData.extendFlags, valneRen.data.GameData.extendTimes);
				            		DrawHelper.showMessage(valneRen.data.GameData.responseText);
							        valneRen.data.GameData.extendSubStep = 0;
				            	}
				            }
					 }
					 else if(valneRen.data.GameData.extendSubStep == 2){
						 
						 if(valneRen.game.CountryPage.handleIllusion() ==0){
	                 		valneRen.data.GameData.extendSubStep = 0;
	                 	}
	                 }
					 cmd = -1;
				 }
				 
			 }else{
				 cmd = -1;
			 }
			 // the draw reads the step as promptState (2: the help's page over the extend page)
			 valneRen.data.GameData.promptState = valneRen.data.GameData.extendSubStep;
			 if(cmd != 0){
				 break;
			 }
			 pageState = 0;
			 break;
		default:
			break;
		}
		// dirty records whether a tip or popup shows, for drawScreen's redraw test.
		GeneralManagerPage.dirty = (!(!DrawHelper.isTipShowing() && !DrawHelper.isPopupShown()));
		return -1;
	}

	public static boolean wasPaused;

	public static int cursorY;

	public static boolean needsRefresh;

	public static boolean dirtyFlag;

	public static boolean confirmPending2;

	public static int cursorIndex;

	public static int listOffsetY;

	public static int rowCount;

	public static int[] colorTable;

	/** The draw colours generals' names by quality with colorTable: the quality colours of nameColors. */
	static {
		colorTable = nameColors;
	}

	/** Whether a box wider than the page (a state over it, the fief list, a message) was drawn since the page. */
	static boolean boxOverPage;

	/** Whether a state's box (pageState not 0, a confirm) was drawn since the page. */
	static boolean stateOverPage;

	/**
	 * The page draws only its own panel (the dialog layout, narrower than the screen) over the page it
	 * was opened from; once a box wider than the panel closes, the fief page under it is drawn again,
	 * so the box leaves nothing at the panel's sides.
	 */
	static void redrawUnderBox() {
		// a state's box (the soldier count box, the large page's too: GeneralManagerPanel.state) that closes into
		// a message (its answer, "... leads N"): the fief page is drawn again under the message at once, not only
		// once the message closes
		if (pageState != 0 || confirmPending || cancelPending || GeneralManagerPanel.state != 0) {
			stateOverPage = true;
		} else if (stateOverPage) {
			stateOverPage = false;
			if (DrawHelper.hasDialog() && previousStatus == 9 && PageMain.getStatus() == 78) {
				GameData.drawCity();
			}
		}
		// This second flag also counts plain dialogs, so a message closing over the page redraws
		// the fief page too.
		if (pageState != 0 || confirmPending || cancelPending || GeneralManagerPanel.state != 0 || DrawHelper.hasDialog()) {
			boxOverPage = true;
		} else if (boxOverPage) {
			boxOverPage = false;
			// on its own status only: other pages draw this one over theirs while a march is sent
			if (previousStatus == 9 && PageMain.getStatus() == 78) {
				GameData.drawCity();
			}
		}
	}

	/**
	 * Draws one frame, with the layers in the order handleTeamPage reads them: the fief chooser,
	 * the large-screen panel, the purchase page over the page, the help box, the team editor, and
	 * otherwise the page with its pageState's overlay, then dialogs, hints, the level-up effect
	 * and the button panel's hint on top.
	 */
	public static void drawScreen() {
		redrawUnderBox();
		if (confirmPending) {
			GameDialogUi.drawMessageFrameIcon((short) 8284);
			ButtonDram2Ex.drawCommand("General_ChangeFief_Cmd");
			int[] rect = CityBattleScreen.getListRect("GENERAL_CHANGEFIEF");
			int x = rect[0];
			int y = rect[1];
			int width = rect[2];
			int height = rect[3];
			// The list is drawn 20 px wider when CityBattleScreen.drawRowRect returns false.
			width += CityBattleScreen.drawRowRect("GENERAL_CHANGEFIEF", x + width, y + 5, height - 10) ? 0 : 20;
			int scrItemHeight = 60;
			int[] clip = BasePaint.getClip();
			BasePaint.setClip(x, y, width, height);
			int i = 0;
			while (i < valneRen.game.GameData.GameUtil.countItems("GENERAL_CHANGEFIEF")) {
				//绘制背景矩形
				int dy = i * (scrItemHeight + 3) + -rect[4];
				int dx = x;
				int drawY = y + dy;
				DrawHelper.drawFrame(5, dx, drawY, width, scrItemHeight);
				short icon = CityBattleScreen.getIcon((short) 64);
				int iconHeight = BaseRes.getResHeight(icon, 0);
				int iconWidth = BaseRes.getResWidth(icon, 0);
				int index = CityBattleScreen.findFief(fiefIds[i]);
				long plId = CityBattleScreen.fiefKeys[index];
				int typeIdx = CityData.indexOf(plId);
				short plLevel = DrawHelper.getIconId(CityBattleScreen.getLevelRes(0, CityBattleScreen.fiefLevels[index]), 0);
				BasePaint.setColor(0xCCCCCC);
				
				String string = android.support.v13.app.a_2.o(new StringBuilder().append(CityBattleScreen.fiefNames[index]).append("("), CityBattleScreen.localize(32, "res_将领等级", new String[][]{
						{"等级", android.support.v13.app.a_2.m(new StringBuilder(), CityBattleScreen.fiefLevels[index],"")}
				}), ")");
				int strX = x + 10 + iconWidth;
				int strY = drawY + 3;
				BasePaint.drawString(string, strX, strY, 0);
				if (typeIdx >= 0) {
					String t = CityData.typeNames[CityData.getType(plId)].substring(0, 1);
					strY = y + 3 + 30 + dy;
					String str = ColorText.colorTag(0x32C859).append(CityData.getName(plId)).append("(").append(t)
							.append(" ").append(CityData.getX(plId)).append(",")
							.append(CityData.getY(plId)).append(")").toString();
					BasePaint.drawString(str, strX, strY, 0);
				}
				DrawMath.drawCentered(scrItemHeight, iconHeight, 2, drawY, plLevel, x + 5, 0);
				// The highlighted row gets a frame 3 px larger on every side.
				if (changeFiefCode == i) {
					DrawHelper.drawFrame(3, x - 3, drawY - 3, width + 6, scrItemHeight + 3 + 3);
				}
				i++;
			}
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			return;
		}
		if (!DepotManagePage.isSmallScreen) {
			GeneralManagerPanel.render();
			return;
		}
		if (isSpecialMode && isAnimating) {
			// the souls' purchase page stands over the generals page it is opened from, as the mall's and the
			// prop lists' over theirs (drawPanelByMode draws the panel alone): the page's frame first
			isAnimating = false;
			// isAnimating is cleared around the recursive call so that call draws the page instead
			// of coming back here, then restored before the purchase panel is drawn over it.
			drawScreen();
			isAnimating = true;
			BuildPage.drawPanelByMode();
			return;
		}
		if (cancelPending) {
			GameDialogUi.drawIllu();
			return;
		}
		if (saveTeamPending) {
			IndexMath.drawPanel(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], 0x2410);
			int[] clip2 = BasePaint.getClip();
			BasePaint.setClip(panelBounds[0], panelBounds[1], listColumnWidth, panelBounds[3] + 2);
			BaseRes.drawPng(0x1F1E, panelBounds[0], panelBounds[1], 0);
			BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
			
			//画左侧武将列表
			DrawHelper.drawFrame(10, panelBounds[0], panelBounds[1], listColumnWidth, panelBounds[3] + 2);
			// The arrows show pressed while hovered, arrowState 0 for the left and 1 for the
			// right.
			int leftArrow = arrowState == 0 ? 10251 : 10250;
			BaseRes.drawPng(leftArrow, arrowBounds[0], arrowBounds[1], 2);
			int rightArrow = arrowState != 1 ? 10250 : 10251;
			BaseRes.drawPng(rightArrow, arrowBounds[4], arrowBounds[1], 0);
			// 翻页条：左右两端各一张端图，中间平铺
			int barStart = arrowBounds[0] + arrowBounds[2];
			int barEnd = arrowBounds[4] - BaseRes.getResWidth(10288, 0);
			BaseRes.drawPng(10288, barStart, arrowBounds[1], 0);
			BaseRes.drawPng(10288, barEnd, arrowBounds[1], 2);
			int imgWidth = BaseRes.getResWidth(10289, 0);
			int sum = BaseRes.getResWidth(10288, 0) + barStart;
			// Example: start 100, 10 px caps, right cap at 300 and 40 px tiles: tiles at 110, 150,
			// 190 and 230, then one clipped to 30 px at 270.
			while (sum < barEnd) {
				int x3 = sum + imgWidth;
				if (x3 <= barEnd) {
					BaseRes.drawPng(10289, sum, arrowBounds[1], 0);
					sum = x3;
					continue;
				}
				// 最后一块只画到右端图之前
				int[] tileClip = BasePaint.getClip();
				BasePaint.setClip(sum, arrowBounds[1], barEnd - sum, arrowBounds[3]);
				BaseRes.drawPng(10289, sum, arrowBounds[1], 0);
				BasePaint.setClip(tileClip[0], tileClip[1], tileClip[2], tileClip[3]);
				break;
			}
			//绘制当前页数和总页数
			StringBuilder oo = new StringBuilder();
			TextUtil2.appendIndex(currentPage, 1, oo, "/");
			String string2 = oo.append(teamSize).toString();
			BasePaint.setColor(0xFFFFFF);
			int textLeft = arrowBounds[0] + arrowBounds[2];
			int x4 = AlignUtil.alignString(string2, arrowBounds[5], 2, textLeft);
			BasePaint.drawString(string2, x4, (arrowBounds[3] - BasePaint.getFontHeight()) / 2 + arrowBounds[1], 0);
			//绘制武将信息配置
			if (getItemCount() != 0) {
				int paintCount;
				if (currentPage + 1 == teamSize) {
					paintCount = heroCount;
				} else {
					paintCount = auxGeneralId;
				}
				int startY = panelBounds[1] + queueIndex;
				int width5 = BaseRes.getResWidth(9005, 0);
				int height5 = BaseRes.getResHeight(9005, 0);
				short[] icons = {10382, 10383, 10401, 10402, 10403};
				int starWidth = BaseRes.getResWidth(icons[0], 0);
				for (int i8 = 0; i8 < paintCount; i8++) {
					int itemIndex = currentPage * auxGeneralId + i8;
					int generalId = cmdItemIds[itemIndex];
					String name = AwardPanel.getStringAt(0, generalId);
					int levelNum = AwardPanel.getGeneralLevel(0, generalId);
					String s = AwardPanel.getTypeName(0, generalId);
					String level;
					if (LoginScreen.isSpecialChannel()) {
						level = "(" + levelNum + CityBattleScreen.localize(1586, "di_级", null) + " " + s + ")";
					} else {
						level = "(" + levelNum + CityBattleScreen.localize(1586, "di_级", null) + s + ")";
					}
					//绘制武将
					short iconRes = AwardPanel.codeAt(0, generalId);
					int iconHeight = BaseRes.getResHeight(iconRes, 0);
					int iconX = panelBounds[0] + 10;
					int iconY = Align.center(height5, iconHeight, 2, startY);
					BaseRes.drawPng(9005, panelBounds[0] + 5, startY, 0);
					BaseRes.drawPng(iconRes, iconX, iconY, 0);
					drawIconAt(AwardPanel.getTimeEntry(0, generalId), iconX, iconY, iconHeight);
					short effectId = AwardPanel.getEffectId(0, generalId);
					if (effectId > 0) {//绘制武将光环特效
						int sprite = GameDialogUi.getEffectSprite(effectId);
						if (sprite > 0) {
							int centerX = iconX + BaseRes.getResWidth(iconRes, 0) / 2;
							int centerY = iconY + BaseRes.getResHeight(iconRes, 0) / 2;
							String skey = "bianzuGeneralGuanhuan_" + name;
							BaseRes.newSprite(skey, sprite, centerX, centerY);
							if (1 == BaseRes.isPlaying(skey)) {
								BaseRes.playSprite(skey, 0, -1);
							}
							LayoutMath.drawSprite(skey, centerX, skey, centerY, skey, skey, 0);
						}
					}
					// Only quality indices inside colorTable change the colour; any other keeps
					// the colour last set.
					byte colorIndex = AwardPanel.getPlantLevel(0, generalId);
					if (colorIndex >= 0) {
						int[] ca = colorTable;
						if (colorIndex < ca.length) {
							BasePaint.setColor(ca[colorIndex]);
						}
					}
					// findGridRow gives the team index 0 to 4, which picks that team's badge.
					int row = findGridRow(cmdValues[currentPage * auxGeneralId + i8]);
					if (row >= 0 && row < 5) {
						BaseRes.drawPng(icons[row], panelBounds[0] + 5 + width5, startY + 6, 0);
					}
					int x12 = AlignUtil.alignString(name, DrawActions.sumFour(listColumnWidth, 5, width5, starWidth), 2, panelBounds[0]);
					int midY = height5 / 2 + startY;
					BasePaint.drawString(name, x12, midY - BasePaint.getFontHeight() - 5, 0);
					BasePaint.setColor(0xFFFFFF);
					x12 = AlignUtil.alignString(level, listColumnWidth + 10 + width5, 2, panelBounds[0]);
					BasePaint.drawString(level, x12, midY + 5, 0);
					if (pointSubIndex == currentPage * auxGeneralId + i8) {
						DrawHelper.drawFrame(3, panelBounds[0] + 5 - 3, startY - 3, listColumnWidth - 10 + 6, height5 + 6);
					}
					startY = LayoutUtil.nextY(9005, 0, queueIndex, startY);
				}
			}
			int gridLeft = panelBounds[0] + listColumnWidth + 5;
			BasePaint.setClip(gridLeft, panelBounds[1], panelBounds[2] - listColumnWidth - 5, panelBounds[3] + 2);
			BaseRes.drawPng(0x1F1E, panelBounds[0] + listColumnWidth + 5, panelBounds[1], 0);
			BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
			DrawHelper.drawFrame(10, panelBounds[0] + listColumnWidth + 5, panelBounds[1], panelBounds[2] - listColumnWidth - 5, panelBounds[3] + 2);
			int cellWidth = BaseRes.getResWidth(10361, 0);
			int headerHeight = BaseRes.getResHeight(10361, 0);
			short[] res3 = {10362, 10363, 10364, 10365, 10366};
			// 每列的表头
			for (int col = 0; col < 5; col++) {
				int left = panelBounds[0] + listColumnWidth + 5;
				int xxx = DrawMath.stride(cellGapX, cellWidth, col, left + cellGapX);
				BaseRes.drawPng(10361, xxx, panelBounds[1] + cellGapY, 0);
				short headerIcon = res3[col];
				int x16 = DrawMath.alignRes(res3[col], 0, cellWidth, 2, xxx);
				int y6 = panelBounds[1] + cellGapY;
				BaseRes.drawPng(headerIcon, x16, (BaseRes.getResHeight(10361, 0) - BaseRes.getResHeight(res3[col], 0)) / 2 + y6, 0);
			}
			// 5x5 格子及选中框
			for (int col = 0; col < 5; col++) {
				for (int row = 0; row < 5; row++) {
					int left = panelBounds[0] + listColumnWidth + 5;
					int cellX = DrawMath.stride(cellGapX, cellWidth, col, left + cellGapX);
					int gridTop = panelBounds[1] + headerHeight;
					int cellY = (cellGapY + cellHeight2) * row + (cellGapY * 2 + gridTop);
					DrawHelper.drawFrame(4, cellX, cellY, cellWidth, cellHeight2);
					if (focusIndex == col * 5 + row) {
						cellX -= 3;
						cellY -= 3;
						DrawHelper.drawFrame(3, cellX, cellY, cellWidth + 6, cellHeight2 + 6);
					}
				}
				// The focused team's whole column is framed as well, from its header down.
				if (focusIndex >= 0) {
					int focusCol = focusIndex / 5;
					if (focusCol == col) {
						int left = panelBounds[0] + listColumnWidth + 5;
						DrawHelper.drawFrame(3, (cellGapX + cellWidth) * focusCol + (left + cellGapX) - 4, panelBounds[1] + cellGapY - 3,
								cellWidth + 8, panelBounds[3] - cellGapY * 2 + 6);
					}
				}
			}
			// 格子中的武将名称与等级
			for (int col = 0; col < 5; col++) {
				for (int row = 0; row < 5; row++) {
					// Ids above 0 are looked up with AwardPanel.findBitIndex; an id no longer in
					// the tables draws nothing.
					if (gridIds[col][row] > 0L) {
						int index = AwardPanel.findBitIndex(0, gridIds[col][row]);
						if (index != -1) {//获取武将资料，获取配色
							String name = AwardPanel.getStringAt(0, index);
							int res = AwardPanel.getGeneralLevel(0, index);
							String s = AwardPanel.getTypeName(0, index);
							String level = "(" + res + CityBattleScreen.localize(1586, "di_级", null) + s
									+ ")";
							BasePaint.setColor(colorTable[AwardPanel.getPlantLevel(0, index)]);
							int left = panelBounds[0] + listColumnWidth + 5;
							int cellX = DrawMath.stride(cellGapX, cellWidth, col, left + cellGapX);
							int gridTop = panelBounds[1] + headerHeight;
							int cellY = DrawMath.stride(cellGapY, cellHeight2, row, cellGapY * 2 + gridTop);
							BasePaint.drawString(name, (cellWidth - BasePaint.getStringWidth(name)) / 2 + cellX, cellY, 0);
							BasePaint.setColor(0xFFFFFF);
							BasePaint.drawString(level, (cellWidth - BasePaint.getStringWidth(level)) / 2 + cellX,
									cellHeight2 / 2 + cellY + 2, 0);
						}
					}
				}
			}
			//画更换/返回按钮
			ButtonDram2Ex.drawCommand("Team_SwitchReturn_Cmd");
			int par3 = ButtonDram2Ex.getCmdX("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch");
			int par4 = ButtonDram2Ex.getCmdY("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch");
			// The switch button's icon shows pressed by ButtonDram2Ex.pressState, and the fief
			// filter's text is drawn beside it.
			BaseRes.drawPng(ButtonDram2Ex.pressState == 0 ? 874 : 873, par3, par4, 0);

			String par5 = CityBattleScreen.localize(2603, "di_所在封地", null) + (currentPageId == -1L ? CityBattleScreen.localize(1395, "di_全部", null)
						: CityBattleScreen.fiefNames[CityBattleScreen.findFief(currentPageId)]);
			int textX = ResLayout.offsetX(873, 0, par3, 10);
			LayoutHelper.drawOutlinedText(BaseRes.getResHeight(873, 0), 2, par4, par5, textX, 0x112E28, 0x9F7F3A, 0);
			if (DrawHelper.dialogVisible) {
				valneRen.game.DrawHelper.drawDialog(8321219);
			}
			return;
		}
		// The page is drawn when no action runs, when no tip or popup shows now although one did
		// at the last draw (wasPaused), or when dirtyFlag is set.
		if (pageState == 0 || !dirty && wasPaused || dirtyFlag) {
			if (confirmPending2) {
				GameDialogUi.drawIllu();
			}
			//刷新背景
			IndexMath.drawPanel(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], 0x2410);
			BaseRes.drawPng(hoverFlag ? 874 : 873, ResLayout.resWidthOffset(873, 0, backButtonRect[0], -10), backButtonRect[1] - (BaseRes.getResHeight(873, 0) - BasePaint.getFontHeight()) / 2, 0);
			String str = CityBattleScreen.localize(2603, "di_所在封地", null) + (currentPageId == -1L ? CityBattleScreen.localize(1395, "di_全部", null)
						: CityBattleScreen.fiefNames[CityBattleScreen.findFief(currentPageId)]);
			DrawHelper.drawOutlinedText(str, backButtonRect[0], backButtonRect[1], 0x112E28, 0x9F7F3A, 0);
			BasePaint.setColor(0xFFFFFF);
			drawPage();
			drawGeneralPanel();
		}
		// State 1 draws the rename box; states 2 to 11 and 14 to 17 GeneralPanel's hero detail; 12
		// the equipment card over the fief page; 13 nothing more; 18 the equipment details; 19 the
		// extend page.
		if (pageState == 1) {
			GameDialogUi.pageOpen = false;
			GeneralPanel.drawRenameDialog(0);
		} else if (pageState != 2 && pageState != 3 && pageState != 4 && pageState != 5 && pageState != 7 && pageState != 6 && pageState != 8 && pageState != 9
				&& pageState != 10 && pageState != 11 && pageState != 16 && pageState != 14 && pageState != 15 && pageState != 17) {
			if (pageState == 12) {
				GameDialogUi.pageOpen = false;
				// the page of the flow's state (1: the piece's card), which draw() leaves to drawCity
				CityPageFlow.drawCity();
				CityPageFlow.draw();
			} else if (pageState != 13) {
				int proto1;
				if (pageState == 18) {
					GameDialogUi.pageOpen = false;
					GameData.drawPanel();
				} else if (pageState == 19) {
					GameDialogUi.pageOpen = false;
					proto1 = GameData.extendState;
					// extendState 0 is the waiting hint; 1 the extend page: the current limit, a
					// divider under it, then a grade note, a maximum-limit note or the options.
					if (proto1 == 0) {
						DrawHelper.drawHint(0x7EF8C3);
					} else if (proto1 == 1) {
						// 将领扩容界面
						int fontHeight = BasePaint.getFontHeight();
						GameDialogUi.drawMessageFrameIcon((short) 12256);
						short[] panelRect = GameDialogUi.panelRect;
						int x = panelRect[0] + 5;
						int y = panelRect[4] + 5;
						int i2 = panelRect[2] - 10;
						StringBuilder builder = ResLayout.newBuilderAfter(panelRect[5], -10, 5, x, y, i2);
						builder.append(CityBattleScreen.localize(2872, "di_将领扩容_当前上限", null));
						builder.append(GameData.currentLimit);
						String string3 = builder.toString();
						BasePaint.setColor(0xFFFF);
						int width2 = BasePaint.getStringWidth(string3);
						x = Align.center(GameData.extendRect[2], width2, 2, GameData.extendRect[0]);
						y = GameData.extendRect[1] + 40;
						BasePaint.drawString(string3, x, y, 0);
						// (width - 350) / 2 from the text's x centres the 350 px divider under the
						// text.
						DrawHelper.drawDivider((width2 - 350) / 2 + x, y + 40, 10, 350, -1, false);
						if (RoleData.grade < GameData.requiredGrade) {
							string3 = CityBattleScreen.localize(2874, "di_将领扩容_限制_说明", null);
							BasePaint.setColor(0xFFFF00);
							int i5 = BasePaint.getStringWidth(string3);
							x = Align.center(GameData.extendRect[2], i5, 2, GameData.extendRect[0]);
							y = GameData.extendRect[1] + 150;
							BasePaint.drawString(string3, x, y, 0);
						} else if (GameData.currentLimit >= GameData.maxLimit) {
							string3 = CityBattleScreen.localize(2873,
									"di_将领扩容_最大上限_说明", null);
							BasePaint.setColor(0xFFFF00);
							int i5 = BasePaint.getStringWidth(string3);
							x = Align.center(GameData.extendRect[2], i5, 2, GameData.extendRect[0]);
							y = GameData.extendRect[1] + 150;
							BasePaint.drawString(string3, x, y, 0);
						} else if (!(GameData.optionRects == null || GameData.optionRects.length <= 0)) {
							int length = GameData.optionRects.length;
							string3 = CityBattleScreen.localize(2875, "di_将领扩容_选择方式_说明", null);
							BasePaint.setColor(0xFFFF);
							int i5 = BasePaint.getStringWidth(string3);
							x = Align.center(GameData.extendRect[2], i5, 2, GameData.extendRect[0]);
							y = GameData.extendRect[1] + 110;
							BasePaint.drawString(string3, x, y, 0);
							int i8 = BaseRes.getResWidth(0x678, 0);
							int i9 = BaseRes.getResHeight(0x678, 0);
							BaseRes.getResWidth(0x679, 0);
							int i10 = BaseRes.getResHeight(0x679, 0);
							BasePaint.setColor(0xFFFFFF);
							for (int i11 = 0; i11 < length; i11++) {
								short[] optionRect = GameData.optionRects[i11];
								short x3 = optionRect[0];
								short y2 = optionRect[1];
								boolean z = i11 == GameData.selectedOption;
								BaseRes.drawPng(0x678, x3, y2, 0);
								if (z) {
									DrawMath.drawCentered(i9, i10, 2, y2, 0x679, x3 + 1, 0);
								}
								byte b2 = GameData.optionTypes[i11];
								// Option type 0 costs an item, shown as its name, the amount held
								// and the cost; type 1 costs gold, shown as the gold icon and
								// amount.
								if (b2 == 0) {
									a_2.b(i9, fontHeight, 2, y2,
											CityBattleScreen.getItemName(GameData.costItemId)
													+ AwardPanel.sumWeightByKey(GameData.costItemId)
													+ "/" + GameData.costCount, x3 + i8 + 5, 0);
								} else if (b2 == 1) {
									int goldWidth = BaseRes.getResWidth(0x7D6, 0);
									int goldHeight = BaseRes.getResHeight(0x7D6, 0);
									int x2 = x3 + i8 + 5;
									int goldY = TextUtil.computeRowY(i9, goldHeight, 2, y2, 0x7D6, x2, 0);
									BasePaint.drawString(android.support.v13.app.a_2.p("").append(GameData.costGold).toString(),
											x2 + goldWidth + 2, (goldHeight - fontHeight) / 2 + goldY + 1, 0);
								}
							}
						}
						ButtonDram2Ex.drawCommand("generalExtend");
						// promptState copies extendSubStep: 1 shows the waiting hint over the
						// page, 2 the help page.
						proto1 = GameData.promptState;
						if (proto1 == 1) {
							DrawHelper.drawHint(0x7EF8C3);
						} else if (proto1 == 2) {
							CountryPage.drawIllustration(null, (short) 2659);
						}
					}
				}
			}
		} else {
			GameDialogUi.pageOpen = false;
			GeneralPanel.drawHeroDetail();
		}
		// wasPaused keeps this frame's dirty for the next frame's redraw test.
		wasPaused = dirty;
		if (DrawHelper.hasDialog()) {
			valneRen.game.DrawHelper.drawDialog(8321219);
		}
		if (DrawHelper.hasHint()) {
			DrawHelper.drawHint(0x7EF8C3);
		}
		// The level-up effect runs until BaseRes.isPlaying returns 1, the value on which this
		// class restarts its other sprites, and needsRefresh is then cleared.
		if (needsRefresh) {
			BaseRes.drawSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", 0);
			BaseRes.runSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT");
			if(1 == BaseRes.isPlaying("DEPOT_LEVEL_UP_SUCCESS_EFFECT"))
				needsRefresh = false;
		}
		
		ArmyData.ButtonPanel.drawHint(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] + 73, GameDialogUi.panelRect[4] - 6, true);
		
	}

   public static int cellHeight;

   /**
    * Soldier grid rows per page (1 in initLayout(boolean)).
    */
   public static int colSpan;

   /**
    * Soldier entry types: entry 0 the general's own troop (-1 for none), then each soldier type
    * the army holds.
    */
   public static int[] itemResIds;

   /**
    * Counts parallel to itemResIds.
    */
   public static long[] itemValues;

   public static int columnCount3;

   /**
    * The status icon's width; drawPage ends each row's name area that far before the row's right
    * end.
    */
   public static int arrowWidth;

   public static boolean subPageFlag;

   public static int copyPage;

   public static int backDrawX;

   public static int backDrawY;

   public static int lastDataIndex;

   public static int auxAction;

   /**
    * Same measure as iconRowHeight, from the second frame pair's first image.
    */
   public static final int tileHeight = BaseRes.getResHeight(iconIdPairs[1][0], 0);

   /**
    * Selects a row of the list page: sets the button panel's title for a general at level 99 or
    * more, and, when a general is selected, records the level with
    * GeneralManagerPanel.setTrackedLevel if checkLevelUp holds. The index uses the page control's
    * page: page 2, row 3 at 6 rows a page is index 15.
    */
   public static void selectRow(int row) {
      cmdListIndex = row;
      int index = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0) * columnCount2 + row;
      int level = AwardPanel.getGeneralLevel(0, cmdItemIds[index]);
      if (level >= 99) {
         int status = ArmyData.ButtonPanel.state;
         ArmyData.ButtonPanel.setTitle("将领满级");
      } else {
         ArmyData.ButtonPanel.setTitle("");
      }

      if (selectedIndex < 0) {
         return;
      }

      // selectedIndex here only tells whether some general is selected; the key used is this
      // row's.
      long key = cmdValues[index];
      if (GeneralManagerPanel.checkLevelUp(key, level)) {
         GeneralManagerPanel.setTrackedLevel(key, level);
      }

   }

   /**
    * Selects the general with this key: BaseMath.isContains gives its position, split into page
    * and row. Example: position 14 at 6 a page is page 2, row 2.
    */
   public static void selectByKey(long key) {
      int position = BaseMath.isContains(key, cmdValues);
      int perPage = columnCount2;
      int page = position / perPage;
      int row = position % perPage;
      int pageCount = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 1);
      if (pageCount == 0) {
         pageCount = 1;
      }

      GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", page, pageCount);
      selectRow(row);
      int length = cmdValues.length;
      int rowsPerPage = columnCount2;
      // The rows are laid out again only for page length / rowsPerPage, with its remainder or a
      // full page: 13 generals at 6 a page give page 2 with 1 row.
      if (page == length / rowsPerPage) {
         int rest = length % rowsPerPage;
         if (rest == 0) {
            rest = rowsPerPage;
         }

         refreshCmdList(rest);
      }

   }

   public static void showSoldierPopMenu() {
      HdRenderer.showMenu("GENERAL_MANAGER__CL_SOLDIER_POP_MENU_NAME");
   }

   /**
    * Draws one soldier cell at (x, y). Slot 0 is the top slot, entry 0; grid cells are slots 1 to
    * perPage and show entry page * perPage + slot. Example: perPage 4 on page 1, slot 2 is entry
    * 6. Only slots up to lastPageItems whose type is not -1 get an icon; names, counts and the
    * highlight are drawn for grid cells.
    */
   public static void drawSlot(int x, int y, int slot) {
      int page = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
      int perPage = colSpan * columnCount;
      int index;
      // slot 0 always shows the first entry
      if (slot == 0) {
         index = 0;
      } else {
         index = page * perPage + slot;
      }

      BaseRes.drawPng(9005, x, y, 0);
      if (slot <= lastPageItems && index >= 0) {
         int[] resIds = itemResIds;
         if (resIds[index] != -1) {
            int value = (int)itemValues[index];
            int type = resIds[index];
            String name = SoldierData.BagConfig.getTypeName(type);
            short icon = DrawHelper.resolveIcon(SoldierData.BagConfig.getItemIcon(type), 1);
            int iconWidth = BaseRes.getResWidth(icon, 0);
            int fontHeight = BasePaint.getFontHeight();
            // The icon is centred in the cell's width, captiveState (the 5 px padding) below its
            // top.
            BaseRes.drawPng(icon, valneRen.game.AppCore.TextMetrics.alignX(slotWidth, iconWidth, 2, x), captiveState + y, 0);
            if (index > 0) {
               int nameWidth = BasePaint.getStringWidth(name);
               int nameX = valneRen.game.AppCore.TextMetrics.alignX(slotWidth, nameWidth, 2, x);
               valneRen.game.LayoutHelper.drawPlainText(baseValue, y, 2, name, nameX, 0);
               // Counts are drawn only when positive, one font line and 4 px below the name.
               if (value > 0) {
                  int valueWidth = DrawHelper.drawNumber(5, value, -1, 0, 0, false);
                  DrawHelper.drawNumber(5, value, -1, valneRen.game.AppCore.TextMetrics.alignX(slotWidth, valueWidth, 2, x), baseValue + y + fontHeight + 4, true);
               }

               // columnCount3 == slot - 1 frames the cell: the zero-based cell index that
               // handleGeneralCommand's clicks also use.
               if (columnCount3 == slot - 1) {
                  DrawHelper.drawFrame(3, x - 2, y - 2, slotWidth + 4, baseValue + 4);
               }
            }
         }
      }

   }

   /**
    * Counts the filled cells on the soldier page shown: a full page before the last, and on the
    * last the entries after entry 0 left over. Example: 7 entries (6 types) at 4 cells a page:
    * page 1 holds 6 % 4 = 2. 5 entries on one page give 4 % 4 = 0, taken as 4; with only entry 0,
    * no cell is filled.
    */
   public static void updateLastPage() {
      int page = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
      int pageCount = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 1);
      int perPage = colSpan * columnCount;
      if (page < pageCount - 1) {
         lastPageItems = perPage;
      } else {
         int last = entryCount - 1;
         lastPageItems = last % perPage;
         if (lastPageItems == 0 && last != 0) {
            lastPageItems = last;
         }
      }

   }

   /**
    * Rebuilds the soldier entries for the selected general: entry 0 from its own troop key, then
    * each soldier type its army holds in the order listed, with its count; arrays of 20 hold the 1
    * + 16 entries at most. The soldier page control goes back to page 0 only when the entry count
    * changes; with no selection or no generals nothing changes.
    */
   public static void reloadList() {
      if (selectedIndex >= 0 && getItemCount() > 0) {
         int[] resIds = new int[20];
         long[] values = new long[20];
         long soldierKey = AwardPanel.getTimeAt(0, dataKey);
         int army = CityBattleScreen.resolveArmy(AwardPanel.getLevelTime(0, dataKey));
         // soldier types in display order
         int[] order = new int[]{15, 7, 9, 12, 11, 8, 14, 5, 10, 6, 1, 13, 3, 0, 2, 4};
         // A troop key of -1 leaves the top slot empty: type -1 and count 0.
         if (soldierKey == -1L) {
            resIds[0] = -1;
            values[0] = 0L;
         } else {
            resIds[0] = AwardPanel.getLevelByKey(soldierKey);
            values[0] = AwardPanel.getLongByKey(soldierKey);
         }

         int count = 1;
         for(int k = 0; k < 16; ++k) {
            int amount = CityBattleScreen.getSoldierCount(army, order[k]);
            if (amount > 0) {
               resIds[count] = order[k];
               values[count] = amount;
               ++count;
            }
         }

         int oldCount = entryCount;
         entryCount = count;
         itemResIds = resIds;
         itemValues = values;
         // Example: 7 entries are 6 cells' worth, 2 pages at 4 a page; a general with no soldiers
         // still gets one page.
         if (oldCount != count) {
            int items = count - 1;
            int perPage = colSpan * columnCount;
            int pages = items / perPage + (items % perPage == 0 ? 0 : 1);
            if (pages < 1) {
               pages = 1;
            }

            GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0, pages);
            updateLastPage();
         }
      }

   }

   /**
    * Lays out count row areas for the list from (cellX, cellY) down, cellHeight tall and rowGap
    * apart, and records count in extraRowHeight for drawPage. When the list's state is 2 and
    * ButtonDrawer.getLastIndex already equals count, nothing is redone.
    */
   public static void refreshCmdList(int count) {
      if (AutoSettingsStore.ButtonDrawer.getState("GENERAL_MANAGER__CM_CMD_LIST") == 2) {
         if (count == AutoSettingsStore.ButtonDrawer.getLastIndex("GENERAL_MANAGER__CM_CMD_LIST")) {
            return;
         }

         AutoSettingsStore.ButtonDrawer.setVisible("GENERAL_MANAGER__CM_CMD_LIST", true);
         AutoSettingsStore.ButtonDrawer.getState("GENERAL_MANAGER__CM_CMD_LIST");
      }

      int x = cellX;
      int y = cellY;
      int width = cellWidth;
      int height = cellHeight;
      int step = rowGap + height;

      for(int row = 0; row < count; ++row) {
         String name = "GENERAL_MANAGER__CM_CMD_LIST_INDEX_" + row;
         AutoSettingsStore.ButtonDrawer.setPosition(name, width, height);
         AutoSettingsStore.ButtonDrawer.addItem("GENERAL_MANAGER__CM_CMD_LIST", name, x, y);
         y += step;
      }

      extraRowHeight = count;
   }

   /**
    * Draws the list side: refreshes the selection, then draws the frame, the bar's commands, the
    * page control and the generals count against RoleData.mode, and, with a general selected, one
    * row per laid-out row.
    */
   public static void drawPage() {
      if (getItemCount() > 0) {
         refreshSelection();
      } else {
         selectedIndex = -1;
      }

      GameDialogUi.drawClippedFrame(armySlot, listY, listWidth, listHeight);
      // the page's command bar (recruit, teams, return, extend) is drawn here, not emptied
      AutoSettingsStore.ButtonDrawer.drawCommandList("CM_RecruitingGenerals_CmdListName");
      GeneralManagerPanel.drawLabel("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
      // The count text is right-aligned by TextUtil.alignRight against the extend button's x and
      // centred on that button's height.
      String countText = CityBattleScreen.localize(1209, "di_将领数", null) + AwardPanel.getValidEntries(0).length + "/" + valneRen.data.RoleData.mode;
      int textX = AutoSettingsStore.ButtonDrawer.getItemX("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName");
      int textY = AutoSettingsStore.ButtonDrawer.getItemY("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName");
      valneRen.game.LayoutHelper.drawFramedText(AutoSettingsStore.ButtonDrawer.getButtonH("CM_EXTEND_CmdName"), 2, textY, countText, TextUtil.alignRight(countText, textX, -5), 1125928, 10452794, 0);
      if (selectedIndex < 0) {
         return;
      }

      BasePaint.setColor(15191666);
      int fontHeight = BasePaint.getFontHeight();
      int x = cellX;
      int y = cellY;
      int nameAreaWidth = cellWidth - 4 - arrowWidth;
      int step = cellHeight + rowGap;
      int first = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0) * columnCount2;
      int[] stateIcons = new int[]{8219, 8220, 8217, 8218, 8328, 927};

      for(int row = 0; row < extraRowHeight; ++row, y += step) {
         int index = first + row;
         int generalId = cmdItemIds[index];
         int houseType = AwardPanel.getHouseType(0, generalId);
         String name = AwardPanel.getStringAt(0, generalId);
         int level = AwardPanel.getGeneralLevel(0, generalId);
         String plantName = AwardPanel.getPlantName(0, generalId);
         // The highlight image marks the selected row, or the hovered one while cmdListOffset is
         // above 0.
         if (row == cmdListIndex || cmdListOffset > 0 && cmdListSelected == row) {
            BaseRes.drawPng(8997, x + 2 + 30, y, 0);
         }

         DrawHelper.drawFrame(4, x + 2, y - 2, cellWidth - 4, cellHeight + 4);
         short portrait = AwardPanel.codeAt(0, generalId);
         int iconX = x + 5;
         int iconY = y + 2;
         int iconWidth = BaseRes.getResWidth(portrait, 0);
         int iconHeight = BaseRes.getResHeight(portrait, 0);
         BaseRes.drawPng(portrait, iconX, iconY, 0);
         drawIconAt(AwardPanel.getTimeEntry(0, generalId), iconX, iconY, iconHeight);
         short effect = AwardPanel.getEffectId(0, generalId);
         if (effect > 0) {
            int animation = GameDialogUi.resIdFor(effect);
            if (animation > 0) {
               String spriteName = android.support.v13.app.a_2.j(name, "_", generalId, "_guanhuan");
               BaseRes.newSprite(spriteName, animation, 0, 0);
               if (1 == BaseRes.isPlaying(spriteName)) {
                  BaseRes.playSprite(spriteName, 0, -1);
               }

               BaseRes.setSpriteX(spriteName, iconWidth / 2 + iconX);
               BaseRes.setSpriteY(spriteName, iconHeight / 2 + iconY);
               BaseRes.runSprite(spriteName);
               BaseRes.drawSprite(spriteName, 0);
            }
         }

         int iconRight = iconX + iconWidth;
         // The level is drawn in the portrait's lower right, 2 px inside.
         DrawHelper.drawNumber(6, level, -1, iconRight - DrawHelper.numberWidth(6, level) - 2, iconY + iconHeight - DrawHelper.numberHeight(6) - 2, true);
         // Names over five characters are cut to four plus "..": a six-character name shows its
         // first four.
         if (name.length() > 5) {
            name = name.substring(0, 4) + "..";
         }

         BasePaint.getStringWidth(name);
         byte quality = AwardPanel.getPlantLevel(0, generalId);
         if (quality >= 0 && quality < colorTable.length) {
            BasePaint.setColor(colorTable[quality]);
         }

         int nameX = iconRight + 8;
         int nameY = scrollBarHeight + y;
         BasePaint.drawString(name, nameX, nameY, 0);
         // House type 9 draws the plant name in another colour.
         if (houseType == 9) {
            BasePaint.setColor(13879753);
         } else {
            BasePaint.setColor(15191666);
         }

         int plantWidth = BasePaint.getStringWidth(plantName);
         int rightEdge = x + nameAreaWidth;
         BasePaint.drawString(plantName, rightEdge - 2 - plantWidth, nameY, 0);
         long soldierKey = AwardPanel.getTimeAt(0, generalId);
         int soldierType = AwardPanel.getLevelByKey(soldierKey);
         long soldiers = AwardPanel.getLongByKey(soldierKey);
         // A troop of known type with a count of 0 or more shows the type and count over capacity,
         // the count in another colour when it is 0; otherwise the not-assigned text.
         if (soldierType >= 0 && soldiers >= 0L) {
            BasePaint.setColor(16777215);
            BasePaint.drawString(SoldierData.BagConfig.getTypeName(soldierType), nameX, y + scrollBarHeight + fontHeight, 0);
            String soldierText = soldiers + "/" + AwardPanel.getTroopCapacity(0, generalId);
            int soldierX = x + cellWidth - 4 - BasePaint.getStringWidth(soldierText);
            if (soldiers <= 0L) {
               BasePaint.setColor(16711680);
            }

            valneRen.game.LayoutHelper.drawPlainText(scrollBarHeight, y, fontHeight, soldierText, soldierX, 0);
         } else {
            BasePaint.setColor(16711680);
            String noSoldiers = CityBattleScreen.localize(30, "di_未配兵", null);
            valneRen.game.LayoutHelper.drawPlainText(scrollBarHeight, y, fontHeight, noSoldiers, nameX, 0);
         }

         // Status icon by house type: 2 takes entry 2, 3 entry 3, 1, 6 and 8 entry 1, 5 entry 4, 9
         // entry 5, any other entry 0.
         int stateIndex = 3;
         if (houseType == 2) {
            stateIndex = 2;
         } else if (houseType != 3) {
            stateIndex = 1;
            if (houseType != 1 && houseType != 6 && houseType != 8) {
               if (houseType == 5) {
                  stateIndex = 4;
               } else if (houseType == 9) {
                  stateIndex = 5;
               } else {
                  stateIndex = 0;
               }
            }
         }

         int stateIcon = stateIcons[stateIndex];
         valneRen.game.AppCore.TextMetrics.drawCentered(stateIcon, 0, fontHeight, 2, nameY, stateIcon, rightEdge, 0);
         // A general checkLevelUp accepts gets a per-row effect sprite; the highlighted row calls
         // selectRow again so the tracked level follows it.
         if (GeneralManagerPanel.checkLevelUp(cmdValues[index], level)) {
            String effectName = android.support.v13.app.a_2.e("GENERAL_MANAGER_CM_LEVEL_UP_EFFECT_", row);
            // place and start the effect only when the sprite was newly created
            if (BaseRes.newSprite(effectName, 190, 0, 0) != 2) {
               int effectHeight = BaseRes.getResHeight(8121, 0);
               int effectX = x + arrowWidth + 2;
               int effectY = scrollBarHeight + y;
               BaseRes.moveSprite(effectName, effectX + 30, (fontHeight - effectHeight) / 2 + 20 + effectY);
               BaseRes.playSprite(effectName, 0, -1);
            }

            BaseRes.drawSprite(effectName, 0);
            BaseRes.runSprite(effectName);
            if (row == cmdListIndex) {
               selectRow(row);
            }
         }
      }

   }

   /**
    * Re-sorts the list and keeps the page control's page, clamped to the new range, laying out the
    * rows that page holds and selecting its first row. It then recounts the team editor's paging,
    * laying the editor out first if it never was. Example: 23 generals at 5 per editor page give
    * teamSize 5 and heroCount 3.
    */
   public static void resetPage() {
      getItemCount();
      int page = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);
      sortEntries();
      int count = getItemCount();
      if (count <= 0) {
         selectedIndex = -1;
         refreshCmdList(0);
         GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0, 1);
      } else {
         int perPage = columnCount2;
         int pages = count / perPage + (count % perPage == 0 ? 0 : 1);
         int lastPage = pages - 1;
         int newPage = HdRenderer.clampIndex(page, 0, lastPage);
         GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", newPage, pages);
         if (lastPage == newPage) {
            int rows = columnCount2;
            int rest = count % rows;
            refreshCmdList(rest != 0 ? rest : rows);
         } else {
            refreshCmdList(columnCount2);
         }

         selectRow(0);
         refreshSelection();
      }

      if (auxGeneralId <= 0) {
         layoutTeamPanel();
      }

      currentPage = 0;
      if (count == 0) {
         teamSize = 1;
         heroCount = 0;
      } else {
         int perTeam = auxGeneralId;
         int teams = count / perTeam;
         int rest = count % perTeam;
         teamSize = teams + (rest != 0 ? 1 : 0);
         heroCount = rest != 0 ? rest : perTeam;
      }
   }

   public static int attributeTop;

   public static int attributePanelY;

   public static int growPanelY;

   public static int soldierPageCount;

   public static int troopCardCode;

   public static int soldierPage;

   public static int growButtonX;

   public static int lastPageState;

   public static long pendingGeneralId = -1L;

   /**
    * When the equipment ids were last requested; the equipment tab asks again only after 2000 ms.
    */
   public static long lastRequestTime;

   public static int iconX;

   public static int iconY;

   public static int teamSelected;

   public static int teamCursor;

   public static int generalCount;

   public static int listTop;

   public static int infoScroll;

   public static int frameCounter;

   /**
    * The list position cmdIconXs was built for; -1 makes the next attribute frame rebuild it.
    */
   public static int pointBaseIndex;

   public static int teamPanelY;

	public static void handleGeneralCommand()
	{
	    if(!DrawHelper.isDialogShowing() && !DrawHelper.isWaiting())
	    {
	          int DataIndex = dataKey;
	          equipCmdResult = -1;
	          int cmdResult = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_RP_CMD_LIST_NAME");
	          if (cmdResult >= 0) {
                 if (cmdResult < 4) {
                    detailY = cmdResult;
                 } else if (AwardPanel.getGroupFlagA(0, DataIndex) < 100) {
	                if (AwardPanel.getHouseType(0, dataKey) == 9) {
                       DrawHelper.showTip(CityBattleScreen.localize(2441, "di_提示等待解雇", null), 1);
                       return;
                    }
                    if (AwardPanel.getHouseType(0, dataKey) == 3) {
                       DrawHelper.showTip(CityBattleScreen.localize(1195, "di_提示将领被俘", null), 1);
                       return;
                    }
	                GeneralPanel.prepareAction(1, dataKey);
	                if (GeneralPanel.isPrepared()) {
	                   pageState = 2;
	                }
	             }
	          } else if(GeneralManagerPanel.matches(AutoSettingsStore.Commands.hoverName, "GENERAL_MANAGER_RP_CMD_LIST_NAME") && AutoSettingsStore.Commands.hoverType == 5) {
	             equipCmdResult = AutoSettingsStore.Commands.hoverIndex;
	          }

	          int i = selectedIndex;
	          if (i < 0) {
	             return;
	          }
		    	if (detailY == 0)
		    	{
		    		cmdY = -1;
		    		skillLevel = -1;
		            int cmdResult2 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME");
		            if (cmdResult2 >= 0) {
		            	if (AwardPanel.getHouseType(0, dataKey) == 9) {
                           DrawHelper.showTip(CityBattleScreen.localize(2441, "di_提示等待解雇", null), 1);
                           return;
                        }
		                if (cmdResult2 == 0) {
		                    GeneralPanel.prepareAction(0, dataKey);
		                    if (GeneralPanel.isPrepared()) {
		                        pageState = 3;
		                    }
		                } else if (cmdResult2 == 1) {
		                    GeneralPanel.prepareAction(2, dataKey);
		                    if (GeneralPanel.isPrepared()) {
		                        pageState = 4;
		                    }
		                }

		            } else if(GeneralManagerPanel.matches(AutoSettingsStore.Commands.hoverName, "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME")) {
		            	cmdY = AutoSettingsStore.Commands.hoverType;
		                skillLevel = AutoSettingsStore.Commands.hoverIndex;
		            }

                if(pointBaseIndex != selectedIndex) {
		         	cmdIconXs = null;
		            cmdIconXs = new int[4];
		            ownSkillLimit = BaseRoot.Generals.getFreePoints(0, dataKey);
		            cmdIconXs[3] = ownSkillLimit;
		            pointBaseIndex = selectedIndex;
		         } else {
		           	int total = BaseRoot.Generals.getFreePoints(0, dataKey);
		            if (total != ownSkillLimit) {
		               cmdIconXs = null;
		               cmdIconXs = new int[4];
		               ownSkillLimit = total;
		               cmdIconXs[3] = ownSkillLimit;
		               pointBaseIndex = selectedIndex;
		            }

		         }

             	if (busyState == 3) {
	                if (AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST") >= 0) {
	                   if(AwardPanel.getHouseType(0, dataKey) == 9) {
                          DrawHelper.showAlert(CityBattleScreen.localize(2441, "di_提示等待解雇", null));
                          return;
                       }
		               GeneralPanel.prepareAction(10, dataKey);
		               if (GeneralPanel.isPrepared()) {
		                  pageState = 10;
		                  return;
		               }
		            }

	            } else {
	               if (ownSkillLimit > 0) {
	                  addPointSelected = -1;
	                  addPointLevel = 0;
	                  int cmdResult3 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST");
	                  if (cmdResult3 >= 0) {
	                     if(AwardPanel.getHouseType(0, dataKey) == 9) {
                            DrawHelper.showTip(CityBattleScreen.localize(2441, "di_提示等待解雇", null), 1);
                            return;
                         }
	                     if (cmdResult3 < 6) {
	                        int skillType = cmdResult3 / 2;
	                        int isSubtract = cmdResult3 % 2;
	                        if (isSubtract == 0 && cmdIconXs[3] > 0) {
	                           int[] points = cmdIconXs;
	                           points[skillType]++;
	                           points[3]--;
	                           DrawHelper.showNetWait(CityBattleScreen.localize(1203, "di_联网将领加点", null));
	                           GeneralPanel.addPoints(cmdValues[selectedIndex], skillType == 0 ? 1 : 0, skillType == 1 ? 1 : 0, skillType == 2 ? 1 : 0);
	                        } else if (isSubtract == 1 && cmdIconXs[3] > 0) {
	                           int[] points = cmdIconXs;
	                           int remaining = points[3];
	                           points[skillType] += remaining;
	                           points[3] = 0;
	                           GeneralPanel.prepareAction(9, dataKey);
	                           if (GeneralPanel.isPrepared()) {
	                              pageState = 9;
	                           }
	                        }
	                     }
	                  }
	                  else if(GeneralManagerPanel.matches(AutoSettingsStore.Commands.hoverName, "GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST")) {
	                     addPointSelected = AutoSettingsStore.Commands.hoverType;
	                     addPointLevel = AutoSettingsStore.Commands.hoverIndex;
	                  }
	               }

                  if(AwardPanel.getHouseType(0, dataKey) == 9) {
                        fireArg = -1;
                        menuCursorLast = 0;
                        int cmdResult3 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER__ATB_FIRE_CMD_LIST");
                        if (cmdResult3 >= 0) {
                           if (cmdResult3 == 3) {
                              GeneralPanel.prepareAction(15, dataKey);
                              if (GeneralPanel.isPrepared()) {
                                 pageState = 17;
                              }
                           } else {
                              DrawHelper.showAlert(CityBattleScreen.localize(2441, "di_提示等待解雇", null));
                           }
                        }
                        return;
                  }

	               fireArg = -1;
	               menuCursorLast = 0;
	               int cmdResult4 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER__ATB_SELF_CMD_LIST");
	               if (cmdResult4 >= 0) {
	                  if (cmdResult4 == 0) {
	                     GeneralPanel.prepareAction(4, dataKey);
	                     if (GeneralPanel.isPrepared()) {
	                        pageState = 5;
	                     }
	                  } else if (cmdResult4 == 1) {
	                     GeneralPanel.prepareAction(7, dataKey);
	                     if (GeneralPanel.isPrepared()) {
	                        pageState = 6;
	                     }
	                  } else if (cmdResult4 == 2) {
	                     GeneralPanel.prepareAction(6, dataKey);
	                     if (GeneralPanel.isPrepared()) {
	                        pageState = 7;
	                     }
	                  } else if (cmdResult4 == 3) {
	                     GeneralPanel.prepareAction(8, dataKey);
	                     if (GeneralPanel.isPrepared()) {
	                        pageState = 8;
	                     }
	                  } else {
	                     pageState = 1;
	                     GeneralPanel.reset();
	                     int dataKeyTemp = dataKey;
	                     GeneralPanel.setMode((byte)1);
	                     GeneralPanel.managerIndex = dataKeyTemp;
	                     GeneralPanel.entryState = 7;
	                  }
	               } else if(GeneralManagerPanel.matches(AutoSettingsStore.Commands.hoverName, "GENERAL_MANAGER__ATB_SELF_CMD_LIST")) {
	                  fireArg = AutoSettingsStore.Commands.hoverType;
	                  menuCursorLast = AutoSettingsStore.Commands.hoverIndex;
	               }
                 }
		    	}
		    	else if (detailY == 1)
		    	{
		    		long petKeyId = cmdValues[i];
		    		long equipKeyId[] = AwardPanel.getEntryIds(petKeyId);
		    		if(equipKeyId == null)
		    		{
		    			long curTime = BaseUtil.getCurTime();
		    			long timer = curTime - lastRequestTime;
		    			if(timer > 2000)
		    			{
		    				lastRequestTime = curTime;
		    				GeneralPanel.requestEquips(petKeyId);
		    			}
		    		}
		            cmdResult = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME");
		            if (cmdResult >= 0 && cmdResult != equipSlot) {
		            	equipSlot = cmdResult;
		            	showEquipWordInfo();
		            }

		            int cmdResult2 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME");
		            if (cmdResult2 >= 0) {
                      if(AwardPanel.getHouseType(0, dataKey) == 9) {
                          DrawHelper.showAlert(CityBattleScreen.localize(2441, "di_提示等待解雇", null));
                          return;
                      }
		                if (cmdResult2 == 0) {
		                	if(busyState != 0)
		                	{
		                		DrawHelper.showDialog(CityBattleScreen.localize(2136, "di_无空闲不换", null), 1);
		                	}
		                	else
		                	{
		                		 isVisible = true;
		                		 equipChangeMode = 0;
		                		 DrawHelper.showDialog(CityBattleScreen.localize(2345, "di_更换未被使用装备", null), 0);
		                	}
		                } else {
		                	if(busyState != 0)
		                	{
		                		DrawHelper.showDialog(CityBattleScreen.localize(2136, "di_无空闲不换", null), 1);
		                	}
		                	else
		                	{
		                		boolean haveWear = false;
		                		if (equipKeyId != null)
		                		{
		                			for(int i1 = 0; i1 < equipKeyId.length; i1++)
		                			{
		                				if(equipKeyId[i1] != -1)
		                				{
		                					haveWear = true;
		                				}
		                			}
		                		}
		                		if(haveWear)
		                		{
			                		 isVisible = true;
			                		 equipChangeMode = 1;
			                		 DrawHelper.showDialog(CityBattleScreen.localize(2346, "di_全部脱装", null), 0);
		                		}
		                	}
		                }
		            }

		    		if(equipKeyId != null)
		    		{
		    			if(equipKeyId[equipSlot] == -1)
		    			{
		                    int cmdResult4 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME");
		    				if(cmdResult4 >= 0)
		    				{
                              GeneralPanel.prepareEquip(dataKey, -1L, (byte) equipSlot);
                              if (GeneralPanel.isPrepared()) {
                                 pageState = 11;
                              }
		    				}
		    			}
		    			else
		    			{
		                    int cmdResult4 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME");
		    				if(cmdResult4 >= 0)
		    				{
		    					long wearEquipKeyId = equipKeyId[equipSlot];
		    					if(cmdResult4 == 0)
		    					{
		    						GeneralPanel.prepareEquip(dataKey, wearEquipKeyId, (byte) equipSlot);
	                                if (GeneralPanel.isPrepared()) {
	                                   pageState = 11;
	                                }
		    					}
		    					else if(cmdResult4 == 1)
		    					{
		    						pageState = 13;
		    						GeneralPanel.equipMode = 1;//1：卸载装备
		    						GeneralPanel.unloadEquip(UnitTable.getRawType(wearEquipKeyId), wearEquipKeyId, 1);
		    						DrawHelper.showNetWait(CityBattleScreen.localize(1352, "di_联网卸载装备", null));
		    					}
		    					else if(cmdResult4 == 2)
		    					{
		    						pageState = 12;
		    						CityPageFlow.equipOpenMode = 1;
		    						CityPageFlow.equipOpenSource = 1;
		    						// the flow's state 1, the piece's card (GeneralPanel.runEquipPopup), as the depot's Boost opens it
		    						CityPageFlow.kAction = 1;
		    						GeneralPanel.openEquipInfo(wearEquipKeyId, -1, UnitTable.getRawType(wearEquipKeyId), 2);
		    						int unitId = GeneralPanel.currentUnitId;
		    					}
		    					else if(cmdResult4 == 3)
		    					{
		    						GameData.showEquip(wearEquipKeyId, UnitTable.getRawType(wearEquipKeyId));
		    						pageState = 18;
		    					}
		    				}
		    			}
		    			AutoSettingsStore.Commands.refreshPanel("equipWordInfoPanel");
		    		}

		    	}
		    	else if (detailY == 2)
		    	{
		    		if(itemResIds[0] != -1)
		    		{
		                int cmdResult4 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME");
		    			if(cmdResult4 >= 0)
		    			{
                          if(AwardPanel.getHouseType(0, dataKey) == 9) {
                              DrawHelper.showAlert(CityBattleScreen.localize(2441, "di_提示等待解雇", null));
                              return;
                          }
		    				if(busyState != 0)
		    				{
		    	                DrawHelper.showDialog(CityBattleScreen.localize(1301, "di_无法配兵", null), 1);
		    				}
		    				else
		    				{
		    	                if (cmdResult4 == 0) {
		    	                	GeneralPanel.prepareAction(12, dataKey);
			                        if (GeneralPanel.isPrepared()) {
			                           pageState = 15;
			                        }
		    	                } else if (cmdResult4 == 1) {
		    	                	GeneralPanel.prepareAction(11, dataKey);
			                        if (GeneralPanel.isPrepared()) {
			                           pageState = 14;
			                        }
		    	                }
                                else if (cmdResult4 == 2) {
                                    GeneralPanel.prepareAction(13, dataKey);
                                    if (GeneralPanel.isPrepared()) {
                                       pageState = 16;
                                    }
                                }
		    				}
		    			}
		    		}
		    		//各兵种卡片
		    		int cd = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
		    		int golden = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 1);
		    		int value = GeneralManagerPanel.handlePageNav("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
		    		if(value != 0)
		    		{
		    			cd += value;
		    			GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", cd, golden);
		    			updateLastPage();
		    		}

		    		troopCardCode = -1;
		    		int cmdResult5 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME");
		    		if(cmdResult5 >= 0 && cmdResult5 < lastPageItems)
		    		{
		    			if(busyState != 0)
		    			{
		    				DrawHelper.showDialog(CityBattleScreen.localize(1301, "di_无法配兵", null), 1);
		    			}
		    			else
		    			{
		    				int pageSize = columnCount * rowCount;
		    			    listStartY = itemResIds[Calc.itemIndex(cd, pageSize, cmdResult5, 1)];

	                        GeneralPanel.prepareAction(14, dataKey);
	                        if (GeneralPanel.isPrepared()) {
	                           pageState = 14;
	                        }
		    			}
		    		}
		    		else if(GeneralManagerPanel.matches(AutoSettingsStore.Commands.hoverName, "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME"))
		    		{
                       troopCardCode = AutoSettingsStore.Commands.hoverType;
		    		}
	                reloadList();
		    	}
		    	else if (detailY == 3)
		    	{
		            int cmdResult2 = AutoSettingsStore.Commands.getClicked("GrowUp_Cmd_Btn");
		            if (cmdResult2 == 0) {//减
		            	animOffset--;
		            	if(animOffset < 1)
		            	{
		            		animOffset = 1;
		            	}
		            }
		            else if (cmdResult2 == 1)//加
		            {
		            	animOffset++;
		            	if(animOffset > AwardPanel.sumWeightByKey(286L))
		            	{
		            		animOffset = BaseMath.max(1, AwardPanel.sumWeightByKey(286L));
		            	}
		            	animOffset = BaseMath.min(99, animOffset);
		            }
		            else if (cmdResult2 == 2)//开始
		            {
		               long roleId = AwardPanel.getValidEntries(0)[dataKey];
		               BaseUtil.println("培养 :managerDataIndex = " + dataKey + " generalName = " + AwardPanel.getStringAt(0, dataKey) + " roleId = " + roleId);
		               if(BaseRoot.Generals.getGrowthLeft(0, dataKey) == 0)
		               {
		                   DrawHelper.showTip(CityBattleScreen.localize(2509, "di_将领成长值已满", null), 1);
		                   return;
		               }

		        	   short generalCnt = ((short)animOffset);
		               BaseIO.openDos("growup");
		               BaseIO.writeLong("growup", roleId);//将领id
		               BaseIO.writeShort("growup", generalCnt);//培养次数
		               byte[] abyte0 = BaseIO.dos2DataArray("growup");
		               BaseIO.closeDos("growup");
		               CityBattleScreen.registerPending((short) 4725, abyte0);
		               DrawHelper.showWaiting(CityBattleScreen.localize(2511, "di_请求将领培养中", null));
		            }
		            else if (cmdResult2 == 3)//输入培养次数
		            {
		            	BaseInput.showText("GeneralInput", CityBattleScreen.localize(2512, "di_输入培养次数", null), animOffset + "", 0, 1, 3, 1, false);
		            }
		            else if (cmdResult2 == 4)//将神魂说明
		            {
		                cancelPending = true;
		                GameDialogUi.showIllu(CityBattleScreen.localize(2510, "di_将神魂说明", null), (short)10542, null, 0);
		            }
		            String text = BaseInput.getText("GeneralInput");
	            	if(!text.equals("") && BaseUtil.isDigital(text) && text.length() <= 4 && !text.equals(animOffset + ""))
	            	{
	            		int count = BaseUtil.intValue(text);
	            		if(count < 1)
	            		{
	            			count = 1;
	            		}
	            		else
	            		{
			            	if(count > AwardPanel.sumWeightByKey(286L))
			            	{
			            		count = BaseMath.max(1, AwardPanel.sumWeightByKey(286L));
			            	}
	            		}
	            		animOffset = count;
		            	animOffset = BaseMath.min(99, animOffset);
		            	BaseInput.clearText("GeneralInput");
	            	}
		    	}
	       return;
	    }
	    if(isVisible)
	    {
	       int cmdAction = DrawHelper.getDialogResult();
	       if (cmdAction == 0)
	       {
	          // answered: a later box of the page is not this one's
	          isVisible = false;
	          long PetKeyId = cmdValues[selectedIndex];
	          if (equipChangeMode == 0) {
	             AutoSettingsStore.Commands.sendEquipChange(PetKeyId, -1L, 2);
	             return;
	          }
	          AutoSettingsStore.Commands.sendEquipChange(PetKeyId, -1L, 3);
	          return;
	       }
	       if (cmdAction == 1) {
	          isVisible = false;
	          return;
	       }
	    }
	}

   public static void saveChangeTeam()
   {
      BaseIO.openDos("ChangeTeamNEW");
      BaseIO.writeByte("ChangeTeamNEW", (byte)2);
      BaseIO.writeByte("ChangeTeamNEW", (byte)gridIds.length);
      for(int i = 0;i < gridIds.length;i++)
      {
         BaseIO.writeByte("ChangeTeamNEW", (byte)i);
         BaseIO.writeByte("ChangeTeamNEW", (byte)gridIds[i].length);
         for(int j = 0;j < gridIds[i].length;j++)
         {
            BaseIO.writeLong("ChangeTeamNEW", gridIds[i][j]);
         }
      }
      valneRen.game.RequestSender.send("ChangeTeamNEW", "ChangeTeamNEW", (short)4736);
   }

   /**
    * The answer to saveChangeTeam (4736; inferred, the tree has no reader for it): B result (0 the
    * teams are saved), U the server's text. Saved, the edited grid becomes the saved teams
    * (AwardPanel.records, which isGridChanged compares with and the expedition's formation tabs
    * read); refused, the text is shown as a tip and the grid stays as edited. The save's waiting box
    * closes either way.
    */
   public static void respChangeTeam(String stream)
   {
      DrawHelper.waitingResponse = false;
      byte result = BaseIO.readByte(stream);
      String text = BaseIO.readUTF(stream);
      if (result != 0)
      {
         DrawHelper.showToast(text, 1);
         return;
      }
      long[][] saved = new long[gridIds.length][];
      for (int i = 0; i < gridIds.length; i++)
      {
         saved[i] = (long[]) gridIds[i].clone();
      }
      AwardPanel.records = saved;
   }

   /**
    * The role's saved teams, read at the end of the game-login reply (LoginFlow.onGameLoginReply;
    * inferred: the tree has no reader for them, so the layout is the team save's own, saveChangeTeam):
    * B n, n x (B team, B k, k x L general; 0 or less an empty place). They become the saved teams
    * (AwardPanel.records) as respChangeTeam makes them, so each login shows the role's own teams.
    */
   public static void readTeams(String stream)
   {
      long[][] saved = new long[5][5];
      byte n = BaseIO.readByte(stream);
      for (int i = 0; i < n; i++)
      {
         byte team = BaseIO.readByte(stream);
         byte k = BaseIO.readByte(stream);
         for (int j = 0; j < k; j++)
         {
            saved[team][j] = BaseIO.readLong(stream);
         }
      }
      AwardPanel.records = saved;
   }

   public static long pageId;

   public static int equipCommand;

   public static int weaponSkill;

   public static int rowSpacing;

   public static int iconWidth;

   public static int iconHeight;

   public static int labelX2;

   public static int buttonWidth;

   public static int cachedId;

   // Orders the command entries: by level descending, then by cell value descending within equal levels.
   public static void sortEntries() {
      int index = 0;
      if (pageId == -1L) {
         long[] entries = AwardPanel.getValidEntries(0);
         cmdItemIds = AwardPanel.sortIndices(0);
         cmdValues = new long[entries.length];

         for(; index < entries.length; ++index) {
            cmdValues[index] = entries[cmdItemIds[index]];
         }
      } else {
         cmdValues = AwardPanel.findValuesById(pageId, 0);
         long id = pageId;
         int count = 0;

         for(int k = 0; k < AwardPanel.groupIds2[0].length; ++k) {
            if (id == AwardPanel.groupIds2[0][k]) {
               ++count;
            }
         }

         long[] bits = new long[count];
         byte[] levels = new byte[count];
         int[] values = new int[count];
         int[] order = new int[count];
         int[] sourceIndex = new int[count];
         int[] sortedSource = new int[count];

         int filled = 0;
         for(int k = 0; k < AwardPanel.groupIds2[0].length; ++k) {
            if (id == AwardPanel.groupIds2[0][k]) {
               bits[filled] = AwardPanel.bitTable[0][k];
               levels[filled] = AwardPanel.byteTableE[0][k];
               values[filled] = AwardPanel.cellValues[0][k];
               sourceIndex[filled] = k;
               ++filled;
            }
         }

         // Binary insertion by level; stops at the first entry without a level.
         int sorted;
         for(sorted = 0; sorted < count && levels[sorted] > 0; ++sorted) {
            int high = sorted;
            int low = 0;

            while(low < high) {
               int mid = low + high >> 1;
               if (levels[sorted] == levels[order[mid]]) {
                  --high;
               } else if (levels[sorted] > levels[order[mid]]) {
                  high = mid;
               } else {
                  low = mid + 1;
               }
            }

            if (low < sorted) {
               for(int k = sorted; k > low; --k) {
                  order[k] = order[k - 1];
                  sortedSource[k] = sortedSource[k - 1];
               }
            }

            order[low] = sorted;
            sortedSource[low] = sourceIndex[sorted];
         }

         int groupEnd;
         for(int start = 0; start < sorted && levels[start] > 0; start = groupEnd + 1) {
            groupEnd = sorted - 1;

            for(int k = start + 1; k < sorted; ++k) {
               if (levels[order[k]] <= 0 || levels[order[k]] != levels[order[start]]) {
                  groupEnd = k - 1;
                  break;
               }
            }

            for(; start < groupEnd; ++start) {
               for(int k = groupEnd; k > start; --k) {
                  if (values[order[k]] > values[order[k - 1]]) {
                     int swap = order[k];
                     order[k] = order[k - 1];
                     order[k - 1] = swap;
                     swap = sortedSource[k];
                     sortedSource[k] = sortedSource[k - 1];
                     sortedSource[k - 1] = swap;
                  }
               }
            }
         }

         int doubled = count * 2;
         int[] merged = new int[doubled];
         int half = doubled / 2;

         for(int k = 0; k < half; ++k) {
            merged[k] = order[k];
            merged[half + k] = sortedSource[k];
         }

         cmdItemIds = new int[half];
         int[] newOrder = new int[half];

         for(int k = 0; k < half; ++k) {
            cmdItemIds[k] = merged[k + half];
            newOrder[k] = merged[k];
         }

         long[] previous = cmdValues;
         cmdValues = new long[previous.length];

         for(; index < previous.length; ++index) {
            cmdValues[index] = previous[newOrder[index]];
         }
      }

   }

   public static void refreshSelection() {
      int itemCount = getItemCount();
      long id = pageId;
      long[] entries = id == -1L ? AwardPanel.getValidEntries(0) : AwardPanel.findValuesById(id, 0);
      if (entries.length != itemCount) {
         resetPage();
      }

      int page = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);
      selectedIndex = cmdListIndex + page * columnCount2;
      dataKey = cmdItemIds[selectedIndex];
      busyState = AwardPanel.getHouseType(0, dataKey);
   }

   public static void showEquipWordInfo() {
      ButtonDrawer.removePanel("equipWordInfoPanel");
      int width = equipWidth;
      int height = 130;
      ButtonDrawer.createPanel("equipWordInfoPanel", equipX, equipY, width, 130);
      emptyEquipKey = -1L;
      if (selectedIndex >= 0 && selectedIndex < cmdValues.length) {
         long[] ids = AwardPanel.getEntryIds(cmdValues[selectedIndex]);
         if (ids != null) {
            long wordId = ids[equipSlot];
            if (wordId >= 0L) {
               height = HdRenderer.drawWrappedText(UnitTable.getTypeDesc(ids[equipSlot]), 0, 0, equipWidth, 0, 0, false);
               emptyEquipKey = wordId;
            }
         }
      }

      ButtonDrawer.resizePanel("equipWordInfoPanel", width, height);
   }

   public static void drawGrowUpPanel() {
      // as in layoutGrowUpPanel: the detail area's origin while the panel is drawn, the list's given back at the end
      int listX = cellX;
      int listY = cellY;
      cellY = growUpLeft;
      cellX = growUpTop;
      DrawHelper.drawFrame(4, cellY + 5, cellX + 5, detailWidth - 10, detailBottom - 10);
      int fontHeight = BasePaint.getFontHeight();
      BaseRes.drawPng(7965, contentX, contentY, 0);
      int left = contentX;
      BaseRes.drawPng(10099, valneRen.data.DrawMath.alignRes(10099, 0, iconWidth, 2, left), contentY + 5, 0);
      BasePaint.setColor(15191406);
      String soulLabel = CityBattleScreen.localize(2521, "di_\u5c06\u795e\u9b42", null);
      int soulLabelX = (iconWidth - BasePaint.getStringWidth(CityBattleScreen.localize(2521, "di_\u5c06\u795e\u9b42", null))) / 2 + contentX;
      int top = contentY;
      int iconBottom = iconHeight + 5;
      BasePaint.drawString(soulLabel, soulLabelX, (BaseRes.getResHeight(10099, 0) + iconBottom - BasePaint.getFontHeight()) / 2 + top, 0);
      BasePaint.setColor(16777215);
      int soulCount = AwardPanel.sumWeightByKey(286L);
      if (soulCount > 999) {
         int countX = (BaseRes.getResWidth(10099, 0) + iconWidth) / 2 + contentX - BasePaint.getStringWidth("999+");
         int countY = contentY + 5;
         valneRen.game.ResLayout.drawStringAboveLine(BaseRes.getResHeight(10099, 0) + countY, "999+", countX, 0);
      } else {
         String countText = android.support.v13.app.a_2.e("", soulCount);
         int countX = (BaseRes.getResWidth(10099, 0) + iconWidth) / 2 + contentX - BasePaint.getStringWidth("" + soulCount);
         int countY = contentY + 5;
         valneRen.game.ResLayout.drawStringAboveLine(BaseRes.getResHeight(10099, 0) + countY, countText, countX, 0);
      }

      BasePaint.setColor(15191406);
      int titleWidth = BasePaint.getStringWidth(titleText);
      int panelWidth = detailWidth;
      int maxTitleWidth = panelWidth - 10;
      if (titleWidth >= maxTitleWidth) {
         ButtonDrawer.drawScrollText("GROWUP_TIPMSG_00", titleText, cellY + 5, cellX + rowSpacing, maxTitleWidth, true, 15191406);
      } else {
         String title = titleText;
         BasePaint.drawString(title, valneRen.game.AppCore.TextMetrics.alignX(title, panelWidth, 2, cellY), cellX + rowSpacing, 0);
      }

      ButtonDrawer.drawButtons("GrowUp_Cmd_Btn");
      int rowY = contentY;
      String successLabel = CityBattleScreen.localize(2518, "di_\u57f9\u517b\u6210\u529f\u529f\u80fd", null);
      int successWidth = cellY + detailWidth - 10 - labelX2;
      if (BasePaint.getStringWidth(successLabel) >= successWidth) {
         ButtonDrawer.drawScrollText("GROWUP_TIPMSG_01", successLabel, labelX2, rowY, successWidth, true, 15191406);
      } else {
         BasePaint.drawString(successLabel, labelX2, rowY, 0);
      }

      int guaranteeY = rowSpacing + fontHeight + rowY;
      BasePaint.drawString(CityBattleScreen.localize(2519, "di_\u4fdd\u5e95\u6b21\u6570", null), labelX2, guaranteeY, 0);
      int guaranteeWidth = BasePaint.getStringWidth(CityBattleScreen.localize(2519, "di_\u4fdd\u5e95\u6b21\u6570", null));
      int arrowWidth = BaseRes.getResWidth(10250, 0);
      BaseRes.getResHeight(10250, 0);
      int edgeWidth = BaseRes.getResWidth(10288, 0);
      int fillWidth = BaseRes.getResWidth(10289, 0);
      int boxWidth = BasePaint.getStringWidth("\u56db\u4e2a\u5b57\u5927\u52a0\u4e00") + 10;
      int boxLeft = labelX2 + guaranteeWidth;
      int fillX = boxLeft + edgeWidth + arrowWidth;
      int boxRight = valneRen.data.LayoutMath.alignEnd(boxLeft, boxWidth, edgeWidth, arrowWidth);
      BaseRes.drawPng(10288, fillX - edgeWidth, guaranteeY, 0);
      BaseRes.drawPng(10288, boxRight, guaranteeY, 2);

      for(; fillX + fillWidth < boxRight; fillX += fillWidth) {
         BaseRes.drawPng(10289, fillX, guaranteeY, 0);
      }

      BaseRes.drawPng(10289, fillX, guaranteeY, 0, 0, boxRight - fillX, selectionEnd, 0, true);
      short[] counts = new short[2];
      int key = dataKey;
      counts[0] = AwardPanel.houseShortsO5[0][key];
      counts[1] = AwardPanel.getGuaranteeLimit(0, key);
      int textOffset = DrawHelper.centerOffsetY(284, 0, BaseRes.getResHeight(10288, 0), 2);
      if (counts[1] == 0) {
         int centerX = valneRen.game.AppCore.TextMetrics.alignX(boxWidth, DrawHelper.drawNumber(11, 1, -1, boxWidth, guaranteeY, false), 2, labelX2 + guaranteeWidth + arrowWidth);
         int textY = guaranteeY + textOffset;
         int glyphWidth = DrawHelper.drawSymbol(11, 11, centerX, textY);
         int boxX = labelX2 + guaranteeWidth + arrowWidth;
         int padding = (boxWidth - glyphWidth) / 2;
         DrawHelper.drawSymbol(13, 11, boxX + padding - glyphWidth, textY);
         DrawHelper.drawSymbol(13, 11, labelX2 + guaranteeWidth + arrowWidth + padding + glyphWidth, textY);
      } else {
         int oneWidth = DrawHelper.drawNumber(11, 1, -1, boxWidth, guaranteeY, false);
         int usedWidth = DrawHelper.drawNumber(11, counts[0], -1, boxWidth, guaranteeY, false);
         short used = counts[0];
         int boxX = labelX2 + guaranteeWidth + arrowWidth;
         int padding = (boxWidth - oneWidth) / 2;
         int textY = guaranteeY + textOffset;
         DrawHelper.drawNumber(11, used, -1, boxX + padding - usedWidth, textY, true);
         int slashWidth = DrawHelper.drawSymbol(11, 11, labelX2 + guaranteeWidth + arrowWidth + padding, textY);
         DrawHelper.drawNumber(11, counts[1], -1, labelX2 + guaranteeWidth + arrowWidth + padding + slashWidth, textY, true);
      }

      int trainY = rowSpacing + fontHeight + guaranteeY;
      BasePaint.drawString(CityBattleScreen.localize(2520, "di_\u57f9\u517b\u6b21\u6570", null), labelX2, trainY, 0);
      String pendingGroup = ButtonDrawer.pendingAward;
      int pressed;
      if (pendingGroup != null && pendingGroup.equals("GrowUp_Cmd_Btn")) {
         pressed = ButtonDrawer.pendingCount;
      } else {
         pressed = -1;
      }

      int confirmX = ButtonDrawer.getButtonX("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5");
      int confirmImage = 8000;
      if (confirmX == -1) {
         ButtonDrawer.setButtonPosition("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5", cellY + detailWidth - 15 - BaseRes.getResWidth(8000, 0),
               cellX + detailBottom - 15 - BaseRes.getResHeight(8000, 0));
      }

      int countOffset = android.support.v13.app.a_2.A(-buttonWidth, boxWidth, 2, guaranteeWidth);
      BaseRes.drawPng(pressed == 0 && !isSpecialMode ? 10251 : 10250, labelX2 + countOffset, trainY, 2);
      BaseRes.drawPng(pressed != 1 || isSpecialMode ? 10250 : 10251, labelX2 + countOffset + buttonWidth + arrowWidth, trainY, 0);
      BaseRes.drawPng(pressed == 4 && !isSpecialMode ? 8040 : confirmImage, ButtonDrawer.getButtonX("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5"),
            ButtonDrawer.getButtonY("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5"), 0);
      int countLeft = labelX2 + countOffset;
      int countFillX = countLeft + edgeWidth + arrowWidth;
      int countRight = valneRen.data.LayoutMath.alignEnd(buttonWidth, countLeft, edgeWidth, arrowWidth);
      BaseRes.drawPng(10288, countLeft + arrowWidth, trainY, 0);
      BaseRes.drawPng(10288, countRight, trainY, 2);

      for(; countFillX + fillWidth <= countRight; countFillX += edgeWidth) {
         BaseRes.drawPng(10289, countFillX, trainY, 0);
      }

      BaseRes.drawPng(10289, countFillX, trainY, 0, 0, countRight - countFillX, selectionEnd, 0, true);
      int countWidth = DrawHelper.drawNumber(11, animOffset, -1, buttonWidth, trainY, false);
      int count = animOffset;
      int countBoxX = labelX2 + countOffset + arrowWidth;
      DrawHelper.drawNumber(11, count, -1, valneRen.game.AppCore.TextMetrics.alignX(buttonWidth, countWidth, 2, countBoxX), trainY + textOffset, true);
      // the list's origin back, for its rows
      cellX = listX;
      cellY = listY;
   }

   public static void layoutGrowUpPanel() {
      // the panel's lines below read cellY and cellX as its origin: the detail area's, the list's given back at the end
      int listX = cellX;
      int listY = cellY;
      cellY = growUpLeft;
      cellX = growUpTop;
      int fontHeight = BasePaint.getFontHeight();
      rowSpacing = (detailBottom - fontHeight * 4 - DrawHelper.getButtonHeight(3)) / 6;
      titleText = CityBattleScreen.localize(2508, "di_\u5c06\u9886\u57f9\u517b\u8bf4\u660e", null);
      iconWidth = BaseRes.getResWidth(7965, 0);
      iconHeight = BaseRes.getResHeight(7965, 0);
      contentX = cellY + 10;
      contentY = cellX + fontHeight + rowSpacing * 2;
      labelX2 = contentX + iconWidth + 35;
      buttonWidth = BasePaint.getStringWidth("\u56db\u4e2a\u5b57\u5927") + 10;
      selectionEnd = BaseRes.getResHeight(10250, 0);
      int arrowWidth = BaseRes.getResWidth(10250, 0);
      int arrowHeight = BaseRes.getResHeight(10250, 0);
      ButtonDrawer.resetGroup("GrowUp_Cmd_Btn", true);
      ButtonDrawer.createGroup("GrowUp_Cmd_Btn");
      BasePaint.getFontHeight();
      int buttonRowY = contentY + fontHeight * 2 + rowSpacing * 2;
      int labelWidth = BasePaint.getStringWidth(CityBattleScreen.localize(2519, "di_\u4fdd\u5e95\u6b21\u6570", null));
      int halfPlus = BasePaint.getStringWidth("\u52a0\u4e00") / 2;
      ButtonDrawer.createButton("GrowUp_Cmd_Btnname1", arrowWidth, arrowHeight);
      ButtonDrawer.addButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname1", labelX2 + labelWidth + halfPlus, buttonRowY);
      ButtonDrawer.createButton("GrowUp_Cmd_Btnname2", arrowWidth, arrowHeight);
      ButtonDrawer.addButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname2", labelX2 + labelWidth + halfPlus + buttonWidth + arrowWidth, buttonRowY);
      ButtonDrawer.createImageButton("GrowUp_Cmd_Btnname3", 3, 1080, 1080);
      ButtonDrawer.addButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname3", cellY + (detailWidth - DrawHelper.getButtonWidth(3)) / 2, buttonRowY + fontHeight + rowSpacing);
      ButtonDrawer.createButton("GrowUp_Cmd_Btnname4", buttonWidth, selectionEnd);
      ButtonDrawer.addButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname4", labelX2 + arrowWidth + labelWidth + halfPlus, buttonRowY);
      ButtonDrawer.createButton("GrowUp_Cmd_Btnname5", BaseRes.getResWidth(8000, 0) + 20, BaseRes.getResHeight(8000, 0) + 20);
      ButtonDrawer.addButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5", -1, HdRenderer.bounds[1] - 10);
      isSpecialMode = false;
      isAnimating = false;
      animOffset = 1;
      cancelPending = false;
      cellX = listX;
      cellY = listY;
   }

   public static int findGridRow(long id) {
      if (id < 0L) {
         return -1;
      } else {
         for(int row = 0; row < 5; ++row) {
            for(int column = 0; column < 5; ++column) {
               if (gridIds[row][column] == id) {
                  return row;
               }
            }
         }

         return -1;
      }
   }

   public static boolean isGridChanged() {
      long[][] records = AwardPanel.records;

      for(int row = 0; row < 5; ++row) {
         for(int column = 0; column < 5; ++column) {
            if (gridIds[row][column] != records[row][column]) {
               return true;
            }
         }
      }

      return false;
   }

  public static int later;

  public static int cmdX;

  public static int[] teamIds;

  public static int savedStatus;

  public static void drawPanel() {
    int i = dataKey;

    BaseRes.drawPng(9008, cursorX, cursorRow, 0);
    

    BaseRes.drawPng(8998, columnX, rowTopY, 0);
    
    BaseRes.drawPng(8972, columnX + 4, rowTopY + 5, 0);
    drawSlot(iconX, later, 0);
    
    if (itemResIds[0] != -1) {
      AutoSettingsStore.ButtonDrawer.beginGroup("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME");
      // the top slot's buttons (send back, add, choose soldiers: the input's cmdResult4) where the layout placed them
      AutoSettingsStore.ButtonDrawer.drawCommandList("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME");
      
      String str1 = SoldierData.BagConfig.getTypeName(itemResIds[0]);
      String str2 = itemValues[0] + "/" + AwardPanel.getQ4(0, i);
      

      int m = BaseRes.getResWidth(9005, 0);
      int n = valneRen.game.AppCore.TextMetrics.alignX(str1, m, 2, iconX);
      int i1 = BaseRes.getResHeight(9005, 0);
      BasePaint.setColor(16711368);
      BasePaint.drawString(str1, n, i1 + later + 2, 0);
      
      BasePaint.getStringWidth(str1);
      int j = BasePaint.getStringWidth(str2);

      DrawHelper.drawFrame(2, cursorY, 
        selectionStart, scrollOffset, animFrame);

      n = valneRen.game.AppCore.TextMetrics.alignX(scrollOffset, j, 2, cursorY);
      BasePaint.drawString(str2, n, selectionStart + 2, 0);
    }
    
    GeneralManagerPanel.drawLabel("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
    

    DrawHelper.drawFrame(4, lastDataIndex, listSize, fiefState, cellPadding + 10);
    

    BaseRes.drawPng(8998, columnX, hoverCol, 0);
    
    BaseRes.drawPng(8986, columnX + 4, hoverCol + 5, 0);
    

    String str1 = null;
    int k = 0;
    while (k < columnCount) {
      str1 = AutoSettingsStore.ButtonDrawer.getCmdName("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", k);
      
      BasePaint.setColor(16711368);
      int m = AutoSettingsStore.ButtonDrawer.getCmdX("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", str1);
      int n = AutoSettingsStore.ButtonDrawer.getCmdY("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", str1);
      k++;drawSlot(m, n, k);
    }
  }

  // Re-lays out the panel while keeping the current mode flags.
  public static void onSwitch(byte state)
  {
    if ((state == 1) && (DepotManagePage.isSmallScreen))
    {
      boolean isSpecialMode2 = isSpecialMode;
      boolean isAnimating2 = isAnimating;
      int animOffset2 = animOffset;
      boolean cancelPending2 = cancelPending;
      
      layoutGrowUpPanel();
      

      isSpecialMode = isSpecialMode2;
      isAnimating = isAnimating2;
      animOffset = animOffset2;
      cancelPending = cancelPending2;
    } }

  public static void close() {
    CityPageFlow.setPendingKey(-1);
    
    cmdValues = null;
    cmdItemIds = null;
    

    GeneralManagerPanel.removeLabel("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER__CM_CMD_LIST", true);
    
    AutoSettingsStore.ButtonDrawer.releaseCmdList("CM_RecruitingGenerals_CmdListName", true);
    for (int i = 0; i < columnCount2; i++)
    {
      AutoSettingsStore.ButtonDrawer.releaseCmdItem("GENERAL_MANAGER__CM_MANAGER_NAME" + i);
      
      BaseRes.clearSprite("GENERAL_MANAGER_CM_LEVEL_UP_EFFECT_" + i, true);
    }
    

    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_RP_CMD_LIST_NAME", true);
    

    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER__ATB_SELF_CMD_LIST", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST", true);
    BaseRes.clearSprite("GENERAL_MANAGER_FREE_POINTS_EFFECT", true);
    


    teamIds = null;
    equipStates = null;
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", true);
    

    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", true);
    GeneralManagerPanel.removeLabel("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", true);
    showSoldierPopMenu();
    
    needsRefresh = false;
    BaseRes.clearSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", true);
    
    PageMain.setTempStatus(savedStatus);
  }

    /** The army list rectangle (x, y, width, height) the new-hand guide points at; it fills it on first use. */
    public static int[] armyRect;

    /** True while the page is painted inside the attack panel's frame (AttackPanel.updateAttack). */
    public static boolean embedded;

    /** The tab the attack panel's team page opens the page on (2, Troops); handleChooseGeneral hands it to detailY. */
    public static int selectionCol;

    /**
     * Lays out the team editor (saveTeamPending): initLayout measures the generals column, its paging
     * bar and the 5x5 grid and copies the saved teams; the editor's input and draw read them as the
     * panel, the arrow bar, the column width and row gap, the generals a page holds, the page count and
     * the last page's count, the grid's gaps and cell height, the focused cell and the edited teams.
     */
    public static void layoutTeamPanel() {
        initLayout();
        panelBounds = contentRect;
        arrowBounds = scrollBarRect;
        listColumnWidth = listItemWidth;
        queueIndex = rowGap;
        // initLayout's rowGap is the editor's (queueIndex): the generals list's own gap back under that name
        rowGap = rowPadding;
        auxGeneralId = rowsPerPage;
        teamSize = pageCount;
        heroCount = lastPageCount;
        cellGapX = slotGap;
        cellGapY = slotTopMargin;
        cellHeight2 = slotRowGap;
        focusIndex = selectedSlot;
        gridIds = teamGrid;
    }

    /**
     * Opens the team editor from the recruit list's second command: laid out afresh on its first page,
     * with no general pointed at and no arrow under the pointer.
     */
    public static void openTeamEditor() {
        layoutTeamPanel();
        pointSubIndex = -1;
        arrowState = -1;
    }
}
