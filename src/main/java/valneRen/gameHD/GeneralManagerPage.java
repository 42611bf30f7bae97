package valneRen.gameHD;

import java.lang.reflect.Array;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameDialogUi;
import general.GeneralData;
import layout.LayoutUtil;

public class GeneralManagerPage
{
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
    public static short[] contentRect;
    public static int soldierOffset;
    public static int soldierState;
    public static short[] scrollBarRect;
    public static long[] generalIds;
    public static int growthX;
    public static int growthY;
    public static byte selectedSlot;
    public static int growthWidth;
    public static int growthHeight;
    public static int growthIndex;
    public static int listItemWidth;
    public static int growthCount;
    public static int growthOffset;
    public static int growthState;
    public static long[][] teamGrid;
    public static int managerDataIndex;
    public static int popupX;
    public static int popupY;
    public static int rowsPerPage;
    public static boolean popupVisible;
    public static int popupWidth;
    public static int popupHeight;
    public static int pageCount;
    public static boolean popupClosing;
    public static int popupIndex;
    public static int popupCount;
    public static int lastPageCount;
    public static int viewState;
    public static int popupOffset;
    public static int popupState;
    public static int currentPage;
    public static boolean scrollDragging;
    public static long selectedGeneralId = -1L;
    public static int scrollX;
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
    public static final short[][] frameResIds = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
    /**
     * This relies on frameResIds being initialised first, which holds because static fields
     * initialise in textual order.
     */
    public static final int frameHeight = BaseRes.getResHeight(GeneralManagerPage.frameResIds[1][0], 0);
    public static int screenMode;
    public static int[] nameColors;
    public static boolean layoutReady;
    public static int tipResId;

    static
    {
        boolean flag = AppConfig.enabled;
        // The screen mode is copied once at class load, and nothing here refreshes it afterwards.
        screenMode = GameDialogUi.screenMode;
        nameColors = new int[]{13879753, 12765440, 13244697, 10692264, 16737792};
        layoutReady = false;
        tipResId = 12653;
    }

    /**
     * The grid is always a fresh 5x5 array with every cell set to -1L, the same value
     * selectedGeneralId starts with.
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

    public static void initLayout()
    {
        short[] layout = GameDialogUi.computeLayout();
        short[] rect = new short[4];
        // The content area is inset 25 on each side, which is why the width drops by 50.
        rect[0] = (short) (layout[0] + 25);
        short layoutY = layout[1];
        int headerHeight = GameDialogUi.headerHeight;
        rect[1] = (short) (layoutY + headerHeight - 6);
        rect[2] = (short) (layout[2] - 50);
        // The height loses the header and the bottom command strip (command height + 25), and
        // gains back the 6 removed from y. For example, a 400 layout, a 40 header and a command
        // height of 30 give 400-40-55+6 = 311.
        rect[3] = (short) (layout[3] - headerHeight - (PageUtil.getCommandHeight(17) + 25) + 6);
        contentRect = rect;
        CommandManager.instance.createGroup("Team_SwitchReturn_Cmd", true);
        // buttons are only created once per group
        if (CommandManager.instance.getButtonCount("Team_SwitchReturn_Cmd") == 0)
        {
            int iconWidth = BaseRes.getResWidth(873, 0) + 10;
            // The switch button is sized to fit the label plus an icon width and 10 of padding.
            CommandManager.instance.addTextButton("Team_SwitchReturn_Cmdswitch",
                    BasePaint.getStringWidth("\u56db\u5b57\u540d\u5b57\u7684\u57fa\u5730") + iconWidth,
                    BaseRes.getResHeight(873, 0));
            CommandManager.instance.addImageButton("Team_SwitchReturn_Cmdreturn", 17, 2547, 2547);
            CommandManager.instance.addImageButton("Team_SwitchReturn_Cmdsaveteam", 17, 2570, 2570);
            CommandManager.instance.setButtonPosition("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch", layout[0] + 25,
                    layout[1] + GameDialogUi.topOffset + 10 - (BaseRes.getResHeight(873, 0) - BasePaint.getFontHeight()) / 2);
            // The return button is right-aligned 25 in from the layout edge, mirroring the save
            // button's 25 on the left.
            int returnX = layout[0] + layout[2] - 25 - PageUtil.getCommandWidth(17);
            valneRen.game.TextUtil2.placeButton(17, layout[1] + layout[3] - 15, "Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdreturn", returnX);
            int saveX = layout[0] + 25;
            valneRen.game.TextUtil2.placeButton(17, layout[1] + layout[3] - 15, "Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdsaveteam", saveX);
        }
        // Scroll position, selection and page all restart at the top each time the layout is
        // built.
        listScroll = 0;
        listSelectIndex = 0;
        short[] content = contentRect;
        short contentX = content[0];
        short contentHeight = content[3];
        int headWidth = BaseRes.getResWidth(9005, 0);
        int rowHeight = BaseRes.getResHeight(9005, 0);
        int itemWidth = BasePaint.getStringWidth("\u4e00\u4e00\u4e00\u4e00\u4e00") + (headWidth + 15);
        int barWidth = BaseRes.getResWidth(10250, 0);
        int barHeight = BaseRes.getResHeight(10250, 0);
        int arrowsWidth = BaseRes.getResWidth(10288, 0) * 2;
        int minWidth = LayoutUtil.instance.computeWidth(barWidth, 2, BaseRes.getResWidth(10289, 0) + arrowsWidth, 20);
        // The list item is widened to at least the scroll bar's minimum width so the bar's arrows
        // and slider fit under the list.
        if (itemWidth < minWidth)
        {
            itemWidth = minWidth;
        }
        // The extra 10 leaves a band between the last row and the scroll bar, which sits 10 above
        // the content bottom.
        barHeight += 10;
        int availableHeight = contentHeight - barHeight;
        rowGap = 6;
        // Rows are counted with a minimum gap of 6, and the leftover height is then spread over
        // rows+1 gaps. For example, with 300 available and rowHeight 50: rows = 300/56 = 5, rowGap
        // = (300-250)/6 = 8.
        int rows = availableHeight / (rowHeight + 6);
        rowsPerPage = rows;
        rowGap = (availableHeight - rowHeight * rows) / (rows + 1);
        currentPage = 0;
        int count = getGeneralCount();
        if (count == 0)
        {
            pageCount = 1;
            lastPageCount = 0;
        }
        else
        {
            // For example, with 23 generals and 5 per page there are 4 full pages plus a remainder
            // of 3, so pageCount is 5 and lastPageCount is 3. With 20 generals there is no
            // remainder, so pageCount is 4 and the last page holds a full 5.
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
        int sliderWidth = BaseRes.getResWidth(10251, 0);
        // The track fills the item width minus a 10 margin on each side and one slider-sized end
        // on each side. For example, itemWidth 200 and sliderWidth 20 give a track of 140, and
        // bar[4] = bar[0] + 160.
        int trackWidth = itemWidth - 20 - sliderWidth * 2;
        short[] bar = new short[6];
        scrollBarRect = bar;
        bar[0] = (short) (contentRect[0] + 10);
        // The bar height must be set before the bar's y, because y is measured up from the content
        // bottom by that height.
        bar[3] = (short) BaseRes.getResHeight(10251, 0);
        bar = scrollBarRect;
        content = contentRect;
        bar[1] = (short) (content[1] + content[3] - 10 - bar[3]);
        bar[2] = (short) sliderWidth;
        bar[4] = (short) (bar[0] + trackWidth + bar[2]);
        bar[5] = (short) trackWidth;
        // -1 means no slot is selected after a layout pass.
        selectedSlot = -1;
        listItemWidth = itemWidth;
        short areaX = content[0];
        short areaY = content[1];
        int slotAreaWidth = content[2] - 5 - itemWidth;
        short areaHeight = content[3];
        // Five slots share the width left of the list with six equal gaps, one at each edge and
        // one between each pair. For example, 560 of width and 100 per slot give (560-500)/6 = 10.
        slotGap = (slotAreaWidth - BaseRes.getResWidth(10361, 0) * 5) / 6;
        slotTopMargin = 8;
        slotRowGap = valneRen.game.TextUtil2.computeGap(10361, 0, areaHeight - 56, 5);
        // This runs last, after all layout fields are set, so the grid is rebuilt on every layout
        // pass.
        loadTeamGrid();
    }

    // copies the saved teams; falls back to an empty grid when rows are missing or uneven
    public static void loadTeamGrid()
    {
        long[][] saved = GeneralData.instance.savedTeamIds;
        if (saved == null)
        {
            resetTeamGrid();
            return;
        }
        int row = 0;
        // Every row must be non-null, non-empty and the same length as the row after it. The first
        // break in that chain discards the saved data and falls back to a 5x5 grid.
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
        // Each row is copied into a new array, so later edits to teamGrid leave GeneralData's
        // saved arrays unchanged.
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
     * viewState always returns to 0; the list is reloaded only when refresh is true.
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
        if (!CultivatePage.handledByManager)
        {
            // The wait flag is cleared for every result code, including unknown ones, so the page
            // never stays blocked.
            PageUtil.waitingResponse = false;
            // Both prompt flags are cleared before the result is read, so a prompt from an earlier
            // response never carries over.
            CultivatePage.goShopPrompt = false;
            CultivatePage.growPromptShown = false;
            // The stream order is: a result byte, then for codes 0, 1 and 2 only, a general id
            // followed by the general's record. Negative codes carry no further data.
            byte result = BaseIO.readByte(stream);
            if (result == 0)
            {
                // The id must be read before readGeneral, because the record follows it in the
                // stream.
                CultivatePage.managerDataIndex = GeneralData.instance.findIndex(0, BaseIO.readLong(stream));
                GeneralData.instance.readGeneral(0, stream);
                PageUtil.showMessage(TextManager.instance.getText(2513, "di_\u57f9\u517b\u5931\u8d25", null), 1);
            }
            else if (result == 1)
            {
                CultivatePage.managerDataIndex = GeneralData.instance.findIndex(0, BaseIO.readLong(stream));
                GeneralData.instance.readGeneral(0, stream);
                // Failure (code 0) updates the general but leaves growResultState unchanged; only
                // codes 1 and 2 set it.
                CultivatePage.growResultState = 1;
                PageUtil.showMessage(TextManager.instance.getText(2514, "di_\u57f9\u517b\u6210\u529f", null), 1);
            }
            else if (result == 2)
            {
                CultivatePage.managerDataIndex = GeneralData.instance.findIndex(0, BaseIO.readLong(stream));
                GeneralData.instance.readGeneral(0, stream);
                CultivatePage.growResultState = 1;
                // The growth text is read after readGeneral so it reflects the record just
                // received.
                PageUtil.showMessage(TextManager.instance.getText(2515, "di_\u6279\u91cf\u57f9\u517b\u6210\u529f", null) + GeneralData.instance.getGrowthText(0, CultivatePage.managerDataIndex), 1);
            }
            else if (result == -1)
            {
                PageUtil.showMessage(TextManager.instance.getText(314, "di_\u63d0\u793a\u5176\u4ed6\u9519\u8bef", null), 1);
            }
            else if (result == -2)
            {
                // This is the only code shown with mode 0, and it also raises goShopPrompt.
                PageUtil.showMessage(TextManager.instance.getText(2516, "di_\u786e\u8ba4\u524d\u5f80\u5546\u57ce\u8d2d\u4e70\u5c06\u795e\u9b42", null), 0);
                CultivatePage.goShopPrompt = true;
            }
            else if (result == -3)
            {
                PageUtil.showMessage(TextManager.instance.getText(2509, "di_\u5c06\u9886\u6210\u957f\u503c\u5df2\u6ee1", null), 1);
            }
            else if (result == -4)
            {
                PageUtil.showMessage(TextManager.instance.getText(2517, "di_\u5c06\u9886\u975e\u57f9\u517b\u72b6\u6001", null), 1);
            }
            else if (result == -5)
            {
                PageUtil.showMessage(TextManager.instance.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null), 1);
            }
            else
            {
                PageUtil.showMessage(TextManager.instance.getText(314, "di_\u63d0\u793a\u5176\u4ed6\u9519\u8bef", null), 1);
            }
            return;
        }
        PageUtil.waitingResponse = false;
        goShopPrompt = false;
        growPromptShown = false;
        byte result = BaseIO.readByte(stream);
        if (result == 0)
        {
            long receivedId = BaseIO.readLong(stream);
            managerDataIndex = GeneralData.instance.findIndex(0, receivedId);
            BaseUtil.println(android.support.v13.app.a_2.p(" respGrowUPresult fail managerDataIndex = ").append(managerDataIndex)
                    .append(" reciveId = ").append(receivedId).toString());
            GeneralData.instance.readGeneral(0, stream);
            PageUtil.showMessage(TextManager.instance.getText(2513, "di_\u57f9\u517b\u5931\u8d25", null), 1);
        }
        else if (result == 1)
        {
            long receivedId = BaseIO.readLong(stream);
            managerDataIndex = GeneralData.instance.findIndex(0, receivedId);
            BaseUtil.println(android.support.v13.app.a_2.p(" respGrowUPresult success managerDataIndex = ").append(managerDataIndex)
                    .append(" reciveId = ").append(receivedId).toString());
            GeneralData.instance.readGeneral(0, stream);
            growResultState = 1;
            PageUtil.showMessage(TextManager.instance.getText(2514, "di_\u57f9\u517b\u6210\u529f", null), 1);
        }
        else if (result == 2)
        {
            managerDataIndex = GeneralData.instance.findIndex(0, BaseIO.readLong(stream));
            GeneralData.instance.readGeneral(0, stream);
            growResultState = 1;
            PageUtil.showMessage(TextManager.instance.getText(2515, "di_\u6279\u91cf\u57f9\u517b\u6210\u529f", null) + GeneralData.instance.getGrowthText(0, managerDataIndex), 1);
        }
        else if (result == -1)
        {
            PageUtil.showMessage(TextManager.instance.getText(314, "di_\u63d0\u793a\u5176\u4ed6\u9519\u8bef", null), 1);
        }
        else if (result == -2)
        {
            PageUtil.showMessage(TextManager.instance.getText(2516, "di_\u786e\u8ba4\u524d\u5f80\u5546\u57ce\u8d2d\u4e70\u5c06\u795e\u9b42", null), 0);
            goShopPrompt = true;
        }
        else if (result == -3)
        {
            PageUtil.showMessage(TextManager.instance.getText(2509, "di_\u5c06\u9886\u6210\u957f\u503c\u5df2\u6ee1", null), 1);
        }
        else if (result == -4)
        {
            PageUtil.showMessage(TextManager.instance.getText(2517, "di_\u5c06\u9886\u975e\u57f9\u517b\u72b6\u6001", null), 1);
        }
        else if (result == -5)
        {
            PageUtil.showMessage(TextManager.instance.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null), 1);
        }
        else
        {
            PageUtil.showMessage(TextManager.instance.getText(314, "di_\u63d0\u793a\u5176\u4ed6\u9519\u8bef", null), 1);
        }
    }
}
