package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;

/**
 * Static state and drawing for the army list pages: incoming-army details, the army catalog, the
 * army member list and the detect list. All fields are shared, so the open/init methods must run
 * before paint uses them.
 */
public class ArmyListPage
{

    public static int fullPageCount;
    public static int buttonY;
    public static int buttonHeight;
    public static int pageSize;
    public static int itemGap;
    public static int attackFlag;
    public static int alertState;
    public static short itemCount;
    public static short armyId;
    public static int selectedIndex2;
    public static short[] adjustRect;
    public static short[] adjustButtonRect;
    public static short[] adjustInfoRect;
    public static byte pointerTarget;
    public static long commandTime;
    public static short[] entryIds2;
    public static int commandStep;
    public static int deployMode;
    public static int pageIndex2;
    public static long[] armyIds;
    public static long[] armyKeyList;
    public static short[] attackButtonRect;
    public static String[] itemNames;
    public static short[] alertButtonRect;
    public static byte garrisonSelState;
    public static int[] itemLevels;
    public static short defendEnabled;
    public static byte actionType;
    public static short armyIndexCur;
    public static long armyKey;
    public static int tileX;
    public static int tileY;
    public static int state;
    public static String targetName;
    public static int hoverIndex2;
    public static byte armyIndex;
    public static boolean dirty;
    public static int armyStateArg;
    public static byte catalogFlag;
    public static short[] panelBounds;
    public static short[] entryIds;
    public static short[] baseMenuRect;
    public static int pageIndex;
    public static short[] cellBuffer;
    public static byte navButton;
    public static short[] armyNames;
    public static int rowOffset;
    public static byte actionMode;
    public static byte sortMode;
    public static long[] armyIds2;
    public static byte menuIndex;
    public static byte armyCallFlag;
    public static byte menuIndex2;
    public static short cellSize;
    public static short[] armyPoints;
    public static short[] armyRects;
    public static short[] alertRect;
    public static int counter;
    public static int guanzhuRowHeight;
    /**
     * Read once when the class loads; init() reads it again so later layouts use the current
     * screen width.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int dialogX;
    public static int marginSize;
    public static int buttonLeft;
    public static int hoverIndex;
    public static int menuTop;
    public static short[][] layoutTable;
    public static byte cursor;
    public static int scrollOffset;
    public static int lineGap;
    public static String titleText;
    public static int stateDetach;
    public static int stateWatch;
    public static String armyIdDetach;

    /**
     * attackFlag picks the view: 0 is incoming details, 1 is the attack panel, 2 is the details
     * with a mask on top while a watch request or a cancel confirmation is pending.
     */
    public static void paint()
    {
        switch (attackFlag)
        {
            case 0:
                drawIncomingInfo();
                break;

            case 1:
                AttackPanel.drawPanel2();
                break;

            case 2:
                // Only step 0 redraws the details beneath the mask; other steps draw the mask
                // alone.
                if (commandStep == 0)
                {
                    drawIncomingInfo();
                }
                // alertState is set to stateDetach or stateWatch by toggleIncomingWatch, so either
                // pending action dims the page the same way.
                if (alertState == stateDetach)
                {
                    DrawHelper.drawMask(8321219);
                }
                else if (alertState == stateWatch)
                {
                    DrawHelper.drawMask(8321219);
                }
                break;
        }
    }

    public static void drawIncomingInfo()
    {
        // 绘制面板的基本框架
        GameDialogUi.drawMessageFrameIcon((short)0x11D);
        short[] frame = GameDialogUi.panelRect;
        int dx = frame[0] + 5;
        int dy = frame[4] + 5;
        DrawHelper.drawFrame(5, frame[0] + 5, frame[4] + 5, frame[2] - 10, frame[5] - 15 - DrawHelper.getButtonHeight(48));
        // 绘制标签
        String[] labels = new String[]
        {
            GameData.GameUtil.getText(43, "di_来犯君主", null), GameData.GameUtil.getText(26, "di_军队目的", null), GameData.GameUtil.getText(27, "di_军队目标", null), TextKit.Format.appendText(44, "di_到达时间", null, new StringBuilder(), ":"), TextKit.Format.appendText(1805, "di_标题剩余时间", null, new StringBuilder(), ":")
        };
        String reachedText = GameData.GameUtil.getText(2187, "di_已到达", null);
        String remainText = GameData.GameUtil.getText(2187, "di_已到达", null);
        int index = 0;
        // Only a positive selection in menu 2 moves away from entry 0; zero or negative values
        // keep index 0.
        if (menuIndex == 2)
        {
            int idx = selectedIndex2;
            if (idx > 0)
            {
                index = idx;
            }
        }
        // Remaining time is in milliseconds. When it is zero or less, both value rows keep the
        // default text set above.
        if  (valneRen.data.BattleData.getRemainTime(index, armyIndexCur) > 0)
        {
            // Divided by 1000 so the duration is formatted in seconds, e.g. 90500 ms shows as 90
            // s.
            remainText = DrawHelper.formatDuration(valneRen.data.BattleData.getRemainTime(index, armyIndexCur) / 1000);
            // Arrival is the current time plus the remaining time.
            reachedText = DrawHelper.formatTime(PageMain.getCurTime() + valneRen.data.BattleData.getRemainTime(index, armyIndexCur));
        }
        String[] values = new String[]
        {
            valneRen.data.BattleData.getLordName(index, armyIndexCur), valneRen.data.BattleData.getPurpose(index, armyIndexCur), valneRen.data.BattleData.getTargetName(index, armyIndexCur), reachedText, remainText
        };
        // The labels and values arrays must stay in the same order and both hold five entries.
        for (int i = 0; i < 5; ++i)
        {
            String line = labels[i];
            int rowY = dy + 5;
            int rowX = dx + 5;
            TextUtil.drawLabel(i, dialogX, rowY, 13421772, line, rowX, 0);
            String value = values[i];
            // The value starts right after its label, so long labels push the value to the right.
            int textX = rowX + BasePaint.getStringWidth(labels[i]);
            BasePaint.setColor(15204202);
            // dialogX works as the row height here: row i is drawn dialogX * i below the first
            // row.
            BasePaint.drawString(value, textX, dialogX * i + rowY, 0);
        }
        short[] rect = adjustRect;
        int labelId = 2646;
        DrawHelper.drawButton(rect[0], rect[1], 48, rect[2], labelId, pointerTarget == 0);
        // The middle button's label depends on whether commandTime is set, matching the two
        // branches of toggleIncomingWatch.
        labelId = commandTime > 0 ? 12936 : 12908;
        short[] buttonRect = adjustButtonRect;
        DrawHelper.drawButton(buttonRect[0], buttonRect[1], 48, buttonRect[2], labelId, pointerTarget == 2);
        short[] infoRect = adjustInfoRect;
        // pointerTarget 0, 2 and 1 mark the left, middle and right buttons. 2547 is the same label
        // id the return buttons use elsewhere in this page.
        DrawHelper.drawButton(infoRect[0], infoRect[1], 40, infoRect[2], 2547, pointerTarget == 1);
    }

    public static void openTimerPage(long key, int type)
    {
        // Version state 3 only shows a tip and never opens the timer.
        if (valneRen.data.GameData.getVersionState() == 3)
        {
            DrawHelper.showTip(GameData.GameUtil.getText(20, "di_提示版本过低", null));
        }
        else
        {
            // The key and type are stored before open(1) so the timer page can read them when it
            // opens.
            GameTimer.pendingKey = key;
            GameTimer.pendingType = type;
            GameTimer.open(1);
            BaseInput.clearState();
            if ((BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) && AttackPanel.expedType == 11)
            {
                PageMain.setTempStatus(60);
            }
        }
        // Cleared in both branches so a press is not carried over after the tip.
        BattlePage.pressed = false;
    }

    public static void init()
    {
        screenWidth = BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        buttonLeft = screenWidth * 5 / 240;
        DrawHelper.getButtonWidth(40);
        DrawHelper.getButtonWidth(41);
        GameData.GameUtil.resetButtons();
        ButtonUi.CacheManager.clear();
        GameData.GameUtil.resetLists();
        state = 0;
        layoutMenu();
        // Requests the army table only when it is missing or empty; otherwise the cached table is
        // reused.
        if (valneRen.data.BattleData.armyTable == null || valneRen.data.BattleData.armyTable.length <= 0)
        {
            sendArmyAction(0, 0L, 0, 20);
        }
        CityMap.setCityDisabled(0, false);
        GameDialogUi.panelFlag = false;
        valneRen.gameHD.HdRenderer.refresh();
        // Set last so the next frame redraws with the new layout.
        ArmyListPage.dirty = true;
    }

    public static void initActionPop()
    {
        short[] icons = null;
        String[] actions = null;
        String[] labels = null;
        DrawHelper.getButtonWidth(7);
        DrawHelper.getButtonHeight(7);
        GameData.GameUtil.newGroup("actionpop", true);
        // Reset so actions without a target never jump to coordinates from an earlier army.
        tileX = -1;
        tileY = -1;
        targetName = null;
        // labels, actions and icons are parallel arrays and must have the same length in every
        // case. An actionType with no case passes three nulls to showStatePop.
        switch (actionType)
        {
            case 0:
                if (valneRen.data.BattleData.marchStates[armyIndexCur] == 0)
                {
                    labels = new String[] { "actionpop_speedup", "actionpop_jumpto", "actionpop_expcheck", "actionpop_return" };
                    actions = new String[] { "", "", "", "" };
                    icons = new short[] { 2945, 13024, 2933, 2938 };
                    if (valneRen.data.BattleData.marchTargets[armyIndexCur] != null)
                    {
                        tileX = valneRen.data.BattleData.marchTargets[armyIndexCur][0];
                        tileY = valneRen.data.BattleData.marchTargets[armyIndexCur][1];
                    }
                }
                else
                {
                    labels = new String[] { "actionpop_speedup", "actionpop_expcheck", "actionpop_return" };
                    actions = new String[] { "", "", "" };
                    icons = new short[] { 2945, 2933, 2938 };
                }
                break;
            case 1:
                labels = new String[] { "actionpop_attack", "actionpop_jumpto", "actionpop_warncheck", "actionpop_return" };
                actions = new String[] { "", "", "", "" };
                icons = new short[] { 2954, 13024, 2933, 2938 };
                int index = 0;
                if (menuIndex == 2)
                {
                    int selected = selectedIndex2;
                    // Unlike the details view, a selection of 0 is accepted here; it gives the
                    // same index as the default.
                    if (selected >= 0)
                    {
                        index = selected;
                    }
                }
                targetName = valneRen.data.BattleData.getTargetName(index, armyIndexCur);
                break;
            case 2:
                if (valneRen.data.BattleData.getArmyState(armyIndexCur) == 0)
                {
                    labels = new String[] { "actionpop_sendall", "actionpop_jumpto", "actionpop_garcheck", "actionpop_return" };
                    actions = new String[] { "", "", "", "" };
                    icons = new short[] { 3230, 13024, 2933, 2938 };
                    if (valneRen.data.BattleData.garrisonTargets[armyIndexCur] != null)
                    {
                        tileX = valneRen.data.BattleData.garrisonTargets[armyIndexCur][0];
                        tileY = valneRen.data.BattleData.garrisonTargets[armyIndexCur][1];
                    }
                }
                else
                {
                    labels = new String[] { "actionpop_callback", "actionpop_garcheck", "actionpop_return" };
                    actions = new String[] { "", "", "" };
                    icons = new short[] { 2953, 2933, 2938 };
                }
                break;
            case 3:
                if (valneRen.data.BattleData.getArmyState(armyIndexCur) == 0)
                {
                    labels = new String[] { "actionpop_send", "actionpop_return" };
                    actions = new String[] { "", "" };
                    icons = new short[] { 3230, 2938 };
                }
                else
                {

                    labels = new String[] { "actionpop_back", "actionpop_return" };
                    actions = new String[] { "", "" };
                    icons = new short[] { 2961, 2938 };
                }
                break;
            case 7:
                labels = new String[] { "actionpop_back", "actionpop_return" };
                actions = new String[] { "", "" };
                icons = new short[] { 2961, 2938 };
                break;
            case 4:
            case 8:
                labels = new String[] { "actionpop_infoBattle", "actionpop_return" };
                actions = new String[] { "", "" };
                icons = new short[] { 3292, 2938 };
                break;
            case 5:
                labels = new String[] { "actionpop_detectcheck", "actionpop_return" };
                actions = new String[] { "", "" };
                icons = new short[] { 2933, 2938 };
                break;
            case 6:
                labels = new String[] { "actionpop_infoBattle", "actionpop_callback", "actionpop_garcheck", "actionpop_return" };
                actions = new String[] { "", "", "", "" };
                icons = new short[] { 3292, 2953, 2933, 2938 };
                break;
        }
        GameDialogUi.showStatePop(icons, labels, actions);
    }

    // 计算目录面板、菜单区域和列表区域
    public static void layoutCatalog()
    {
        // Rebuilds both rectangles from the current panel layout, so it must run again whenever
        // the panel moves.
        panelBounds = GameDialogUi.computeLayout();
        //基于panelBounds[]修改尺寸初始化结构体 baseMenuRect
        baseMenuRect = new short[]
        {
            (short)(panelBounds[0] + 25),
            (short)(panelBounds[1] + GameDialogUi.titleY),
            (short)(panelBounds[2] - 50),
            (short)valneRen.data.MathUtil.clamp(40, 25, panelBounds[3] - GameDialogUi.titleY)
        };
        // The list area sits 5 px inside the menu rectangle and below the title gap.
        cellBuffer = new short[]
        {
            (short)(baseMenuRect[0] + 5),
            (short)(baseMenuRect[1] + GameDialogUi.gapSize + 5),
            (short)(baseMenuRect[2] - 10),
            (short)(baseMenuRect[3] - GameDialogUi.gapSize - 10)
        };
    }

    // 打开军队目录，创建按钮并计算分页
    public static void openCatalog(int index, int stateArg, boolean clearQueue)
    {
        // State 6 is set only when the caller asks for it; otherwise the current state stays.
        if (clearQueue)
        {
            state = 6;
        }
        armyIndex = (byte)index;
        armyStateArg = stateArg;
        catalogFlag = 0;
        navButton = -1;
        int radius = DrawHelper.getButtonWidth(40);
        int lineHeight = DrawHelper.getButtonHeight(40);
        layoutCatalog();
        String[] pipeLabels = new String[] { "catalog_reside", "catalog_return" };
        short[] ids = new short[] { 2544, 2547 };
        // The reside button shows only for armyIndex 2, or for selectedIndex2 + 3 when menu 2 has
        // a positive selection. The return button always shows.
        int forecesIndex = 2;
        if (menuIndex == 2)
        {
            int level = selectedIndex2;
            if (level > 0)
            {
                forecesIndex = level + 3;
            }
        }
        GameData.GameUtil.newGroup("catalog", true);
        for (int cellIndex = 0; cellIndex < 2; ++cellIndex)
        {
            ButtonUi.CacheManager.addButton(pipeLabels[cellIndex], 40, ids[cellIndex], ids[cellIndex], "", radius);
        }
        if (GameData.GameUtil.layoutGroup("catalog") == 0)
        {
            if (armyIndex == forecesIndex)
            {
                TextUtil.placeButton(panelBounds[1], panelBounds[3], -15, lineHeight, "catalog", pipeLabels[0], panelBounds[0] + 25);
            }
            int drawX = valneRen.data.MathUtil.alignEnd(panelBounds[0], panelBounds[2], -25, radius);
            TextUtil.placeButton(panelBounds[1], panelBounds[3], -15, lineHeight, "catalog", pipeLabels[1], drawX);
        }
        entryIds = valneRen.data.BattleData.getArmyList(index, stateArg);
        // Row height is two text rows with a 40 px minimum, plus three line gaps. Example: dialogX
        // 15 gives 30, raised to 40; lineGap 4 gives 52.
        cellSize = (short)(dialogX * 2);
        if (cellSize < 40)
        {
            cellSize = 40;
        }
        cellSize = (short)(cellSize + lineGap * 3);
        itemGap = 5;
        // Rows per page use a 5 px starting gap. Example: height 300 and row 52 give 300 / 57 = 5
        // rows.
        pageSize = cellBuffer[3] / (cellSize + itemGap);
        // Data is requested ten pages at a time: pageIndex / 10 selects the block and rowOffset is
        // the entry count per block, e.g. 5 rows give 50.
        rowOffset = pageSize * 10;
        // The leftover height is then spread evenly over the gaps. Example: (300 - 260) / 6 = 6
        // px.
        itemGap = (cellBuffer[3] - cellSize * pageSize) / (pageSize + 1);
        // -1 means no page has been chosen yet.
        if (pageIndex == -1)
        {
            pageIndex = 0;
        }
        if (entryIds != null && entryIds.length > 0)
        {
            if (pageIndex * pageSize >= entryIds.length)
            {
                pageIndex = buttonY - 1;
            }
            else if (hasEmptySlot(pageIndex))
            {
                // Armies 4 and 5 are fetched with the filter request; the others are fetched by
                // the city key of armyStateArg.
                if (!(armyIndex == 4 || armyIndex == 5))
                {
                    sendArmyAction(-1, valneRen.data.BattleData.cityKeys[0][armyStateArg], pageIndex / 10, rowOffset);
                }
                else
                {
                    sendArmyFilter(selectedIndex2, pageIndex / 10, rowOffset);
                }
            }
        }
        else
        {
            pageIndex = 0;
        }
        if (entryIds != null && entryIds.length > 0)
        {
            int pageBase = pageSize;
            // Page count rounded up: 12 entries with 5 per page give 3 pages. An empty list still
            // counts as one page.
            buttonY = entryIds.length / pageBase + (entryIds.length % pageBase != 0 ? 1 : 0);
        }
        else
        {
            buttonY = 1;
        }
        if (pageIndex > buttonY)
        {
            pageIndex = buttonY;
        }
        // Rows on the last page: 12 entries with 5 per page give 2; 10 entries give 5. A list
        // shorter than one page gives its own length.
        if (entryIds.length % pageSize == 0)
        {
            buttonHeight = Math.min(pageSize, entryIds.length);
        }
        else
        {
            buttonHeight = entryIds.length % pageSize;
        }
    }

    public static void toggleIncomingWatch(String opId)
    {
        // The id is kept so the reply or the confirmation can refer to the same incoming army.
        armyIdDetach = opId;
        SocialPage.lastReqType = 0;
        // A set commandTime means the army is already watched, so the user is asked to cancel.
        // Otherwise the watch request is sent at once while a waiting tip shows.
        if (commandTime > 0L)
        {
            alertState = stateWatch;
            DrawHelper.showConfirm(GameData.GameUtil.getText(3307, "re_确定取消来犯", new String[][] {
                        {
                            "laifan", android.support.v13.app.a_2.i(opId, "")
                        }
                    }), 0);
        }
        else
        {
            alertState = stateDetach;
            DrawHelper.showWaiting(GameData.GameUtil.getText(3305, "di_关注来犯中", null));
            SocialPage.sendRoleRelation(-1L, opId, 0, 6);
        }
    }

    public static void initArmyList()
    {
        state = 2;
        actionMode = 0;
        hoverIndex = GameDialogUi.panelRect[2] - 10;
        // Space above the list for five text rows plus 6 px.
        menuTop = 5 * dialogX + 6;
        armyIds2 = valneRen.data.BattleData.armyMembers[armyIndexCur];
        int okWidth = DrawHelper.getButtonWidth(40);
        int analysisWidth = DrawHelper.getButtonWidth(41);
        int height = BaseRes.getResHeight(2526, 0);
        short[] rect = GameDialogUi.panelRect;
        int baseHeight = height * 2;
        short bottomRaw = rect[5];
        //内容区域
        short[] borderRect = new short[]
        {
            (short)(rect[0] + 5),
            (short)LayoutMath.offset(rect[4], baseHeight, 5, menuTop),
            (short)(rect[2] - 30),
            (short)(bottomRaw - baseHeight - 10 - menuTop)
        };
        // List rows are two text rows high, at least 55 px.
        int itemSize = (int)(dialogX * 2);
        if (itemSize < 55)
        {
            itemSize = 55;
        }
        // The old list is removed first so the new one holds exactly one row per member.
        GameData.GameUtil.removeList("army");
        if (GameData.GameUtil.newList("army", borderRect) == 0)
        {
            for (int i = 0; i < armyIds2.length; ++i)
            {
                GameData.GameUtil.addListItem("army", itemSize);
            }
        }

        short[] opsLabels =
        {
            2569, 2622, 2636, 2547
        };
        String[] opsActions = new String[]
        {
            "detectcancel", "armycallback", "armyadjust", "armyreturn"
        };
        GameData.GameUtil.newGroup("army", true);
        GameData.GameUtil.layoutGroup("army");

        int opIndex = 3;
        ButtonUi.CacheManager.addButton(opsActions[opIndex], 40, (int)opsLabels[opIndex], (int)opsLabels[opIndex], "", okWidth);
        // Kind 7 gets only the cancel-detect button on the left. All other kinds get callback on
        // the left and adjust in the centre. The return button is always at the right edge.
        if (valneRen.data.BattleData.armyKinds[armyIndexCur] != 7)
        {
            ButtonUi.CacheManager.addButton(opsActions[1], 41, (int)opsLabels[1], (int)opsLabels[1], "", analysisWidth);
            ButtonUi.CacheManager.addButton(opsActions[2], 41, (int)opsLabels[2], (int)opsLabels[2], "", analysisWidth);
            GameData.GameUtil.setButtonPos("army", opsActions[1], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            GameData.GameUtil.setButtonPos("army", opsActions[2], (screenWidth - analysisWidth) / 2, GameDialogUi.bottomY);
        }
        else
        {
            ButtonUi.CacheManager.addButton(opsActions[0], 40, (int)opsLabels[0], (int)opsLabels[0], "", okWidth);
            GameData.GameUtil.setButtonPos("army", opsActions[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
        }

        GameData.GameUtil.setButtonPos("army", opsActions[3], (int)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - okWidth), GameDialogUi.bottomY);
        armyCallFlag = (byte)1;
    }

    public static void layoutDetectList()
    {
        armyIds = valneRen.data.BattleData.detectMembers[armyIndexCur];
        hoverIndex = GameDialogUi.panelRect[2] - 10;
        // Two text rows less header space than the army member list. Example: dialogX 20 gives 66
        // here against 106 there.
        menuTop = 5 * dialogX + 6 - dialogX * 2;
        int height = BaseRes.getResHeight(2526, 0);
        short[] rect = GameDialogUi.panelRect;
        int baseHeight = height * 2;
        short bottomRaw = rect[5];
        //内容区域
        short[] borderRect = new short[]
        {
            (short)(rect[0] + 5),
            (short)LayoutMath.offset(rect[4], 5, baseHeight, menuTop),
            (short)(rect[2] - 30),
            (short)(bottomRaw - baseHeight - 10 - menuTop)
        };
        int itemSize = (int)(dialogX * 2);
        if (itemSize < 55)
        {
            itemSize = 55;
        }
        GameData.GameUtil.removeList("army");
        if (GameData.GameUtil.newList("army", borderRect) == 0)
        {
            for (int i = 0; i < armyIds.length; ++i)
            {
                GameData.GameUtil.addListItem("army", itemSize);
            }
        }

        int okWidth = DrawHelper.getButtonWidth(40);
        int analysisWidth = DrawHelper.getButtonWidth(41);
        int pipeWidth = DrawHelper.getButtonHeight(40);
        // The attack button sits at the panel's left edge and the alert button at its right edge,
        // both at the bottom row and one button height tall.
        attackButtonRect = new short[]
        {
            (short)(GameDialogUi.panelRect[0]),
            (short)(GameDialogUi.bottomY),
            (short)(analysisWidth),
            (short)(pipeWidth),
        };

        alertButtonRect = new short[]
        {
            (short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - okWidth),
            (short)(GameDialogUi.bottomY),
            (short)(okWidth),
            (short)(pipeWidth),
        };
        garrisonSelState = 2;
    }

    public static void openDetectList()
    {
        state = 4;
        deployMode = 0;
        layoutDetectList();
    }
}
