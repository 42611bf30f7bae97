package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.BuildPage;
import valneRen.game.AttackPanel;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GeneralPanel;
import valneRen.game.RechargePage;
import app.ui.CityBattleScreen;
import valneRen.game.AppCore;
import valneRen.game.LayoutHelper;

/**
 * Holds all state of the VIP and automatic-function screen in static fields, so only one instance
 * of the screen exists at a time.
 */
public class AutoConfigPage
{
    /**
     * Current function-grid page, 1-based. The back and forward buttons clamp it to 1..pageCount.
     */
    public static byte curPage;
    public static byte[] techSelected;
    public static short[] vipLockedFuncs;
    public static byte chosenTechIndex;
    public static byte vipFlag;
    public static byte techCount;
    /**
     * Parallel to autoFuncIds and looked up with indexOfId. 0 is off and 1 is on; the toggles
     * ignore any other value.
     */
    public static byte[] autoFuncStates;
    public static int gridCols;
    public static int gridRows;
    public static int gridX;
    /**
     * Current tech page, 1-based, between 1 and techPageCount.
     */
    public static int techCurPage;
    public static int selectedFunc;
    public static int gridY;
    public static int techPageCount;
    public static int gridGap;
    public static int techLastPageCount;
    public static int funcCount;
    public static int techPageItemCount;
    public static String[] funcNames;
    public static boolean[] funcEnabled;
    public static short[] funcIcons;
    public static short[] funcLevels;
    public static short[] funcIds;
    public static short[] techLevels;
    public static short[] curLevelRect;
    public static short[] nextLevelRect;
    public static String[] curLevelLines;
    public static String[] nextLevelLines;
    public static String curLevelTitle;
    public static String nextLevelTitle;
    public static long loyaltyCopperCost;
    public static int chosenTechCount;
    public static long loyaltyGoldCost;
    public static short[] titleRect;
    public static boolean subPanelOpen;
    public static short[] tabRect;
    public static short[] listRect;
    public static short[] contentRect;
    public static short[] generalFilterFlags;
    public static short[] powerInputRect;
    /**
     * Kept within 20..100 whenever it is set from the input dialog or when the function is turned
     * on on platform form 3.
     */
    public static int autoPowerValue;
    /**
     * 0 is the main VIP menu, 1 a sub page chosen by subPage, and 2 BuildPage.
     */
    public static int menuState;
    public static int[] chosenTechIds;
    public static boolean dataReady;
    public static int subPage;
    /**
     * 2 is a nested sub dialog, 3 the build command picker, 4 the single tech choice and 5 the
     * tech multi-select. 0 is the sub page itself.
     */
    public static int subState;
    public static byte[] chosenTechStates;
    /**
     * 0 or 1, set by the two priority tap regions on the affairs page.
     */
    public static byte buildPriority;
    public static short[] funcVipLevels;
    public static int[] funcParams;
    public static byte vipMode;
    public static int cmdCellWidth;
    public static String title;
    public static int cmdCellHeight;
    public static int cmdStartX;
    public static int cmdStartY;
    public static int cmdGapX;
    public static byte buyState;
    public static long lastTime;
    public static int cmdGapY;
    public static byte vipTab;
    public static int[] cmdIconInfo;
    public static byte VipCurLv;
    public static String[] buildCmdNames;
    public static long requestTime;
    public static short[] btnRect;
    public static byte buildCmdCount;
    public static byte VipNextLv;
    public static short[] iconRect;
    public static byte chosenBuildCmd;
    public static int scrollY;
    public static int marginX;
    public static int[] techIds;
    public static byte[] funcStates;
    public static short[] autoFuncIds;
    public static byte pageCount;
    public static String[] techNames;
    public static short[] autoFuncLevels;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int panelWidth;
    public static int closeBtnOffset;
    public static int panelHeight;
    public static String menuKey;
    public static int[] vipCosts;
    public static final short[][] rectTable;
    public static String funcGridKey;
    public static String pageBtnKey;
    public static int curAutoFuncIndex;
    public static short[] btnColors;
    public static String tipText;
    public static String descText;
    public static String chosenBuildCmdName;
    public static int buildCmdRows;
    public static int buildCmdCols;
    public static int techCols;
    public static int techRows;
    public static String chosenTechName;
    public static int lineHeight;
    public static long refreshTime;

    /**
     * Per-frame update of the VIP screen. Returns 0 when the screen should close (renderer close
     * or "vipreturn") and −1 otherwise.
     */
    public static int updateVipMenu()
    {
        // While a dialog is open, only its result is handled. No menu or sub-page input is
        // processed that frame.
        if (GameDialogUi.isOpen())
        {
            int result = GameDialogUi.getResult();
            if (result == 0)
            {
                int state = menuState;
                if (state == 1 && subPage == 0)
                {
                    menuState = 2;
                    BuildPage.init();
                    // Input state is cleared so the input that confirmed the dialog is not read
                    // again by the page opened here.
                    BaseInput.clearState();
                }
                else if (state == 1 && subPage == 2)
                {
                    GameDialogUi.active = false;
                }
                else
                {
                    GameDialogUi.active = false;
                }
            }
            else if (result == 1)
            {
                GameDialogUi.active = false;
            }
        }
        else
        {
            int state = menuState;
            if (state == 0)
            {
                // A close reported by the renderer ends the menu before any key is read.
                if (HdRenderer.pollClose() == 0)
                {
                    return 0;
                }
                String menuClick = CityBattleScreen.getClickedKey(menuKey, 3);
                int menuResult;
                // a clicked key carries the suffix "2"
                if (menuClick.endsWith("2"))
                {
                    String key = menuClick.substring(0, menuClick.length() - 1);
                    if (key.equals("vipbuy"))
                    {
                        // "vipbuy" switches to BuildPage but still returns −1. The tab control
                        // below is updated in that same frame.
                        menuState = 2;
                        BuildPage.init();
                        BaseInput.clearState();
                        menuResult = -1;
                    }
                    else if (key.equals("vipreturn"))
                    {
                        menuResult = 0;
                    }
                    else
                    {
                        menuResult = -1;
                    }
                }
                else
                {
                    menuResult = -1;
                }
                int ret;
                if (menuResult == 0)
                {
                    ret = 0;
                }
                else
                {
                    // A tab change only rebuilds that tab's layout. Clicks on the new tab are
                    // handled from the next frame, because the click branches are else-ifs.
                    byte oldTab = vipTab;
                    CityBattleScreen.updateControl("VIP_Lable_Menu", 3);
                    byte tab = (byte) CityBattleScreen.getSelected("VIP_Lable_Menu");
                    vipTab = tab;
                    tabHandled:
                    {
                        if (oldTab != tab)
                        {
                            if (tab == 0)
                            {
                                initVipFuncTab();
                            }
                            else if (tab == 1)
                            {
                                int unit = HdRenderer.getUnit(1);
                                short[] curRect = new short[4];
                                short[] content = contentRect;
                                short left = content[0];
                                int margin = marginX;
                                curRect[0] = (short) (left + margin);
                                curRect[1] = (short) (content[1] + unit + 5);
                                short width = content[2];
                                int margins = margin * 2;
                                // Whatever width splitWidth returns for the current-level panel,
                                // the next-level panel takes the rest. The two widths plus the
                                // 10-pixel gap always equal the content width minus both margins.
                                // Example: content width 600, margin 20, current width 275 gives a
                                // next panel at x = left + 305 with width 275.
                                curRect[2] = (short) LayoutHelper.helper.splitWidth(width, margins, 2, -10);
                                // Both panels start unit + 5 below the content top and end 10
                                // short of its bottom (unit + 15 shorter in all).
                                curRect[3] = (short) (content[3] - unit - 15);
                                curLevelRect = curRect;
                                nextLevelRect = new short[]{(short) (content[0] + margin + 10 + curRect[2]), (short) (content[1] + unit + 5),
                                        (short) (content[2] - margins - 10 - curRect[2]), (short) (content[3] - unit - 15)};
                                AutoSettingsStore.ButtonDrawer.init("infoPanel_vip_curLevelDes");
                                short[] curDesRect = new short[4];
                                short[] curSource = curLevelRect;
                                curDesRect[0] = curSource[0];
                                curDesRect[1] = curSource[1];
                                // The scroll area of each description uses its panel's origin and
                                // height but is 20 pixels narrower.
                                curDesRect[2] = (short) (curSource[2] - 20);
                                curDesRect[3] = curSource[3];
                                AutoSettingsStore.ButtonDrawer.setRect("infoPanel_vip_curLevelDes", curDesRect);
                                AutoSettingsStore.ButtonDrawer.init("infoPanel_vip_nextLevelDes");
                                short[] nextDesRect = new short[4];
                                short[] nextSource = nextLevelRect;
                                nextDesRect[0] = nextSource[0];
                                nextDesRect[1] = nextSource[1];
                                nextDesRect[2] = (short) (nextSource[2] - 20);
                                nextDesRect[3] = nextSource[3];
                                AutoSettingsStore.ButtonDrawer.setRect("infoPanel_vip_nextLevelDes", nextDesRect);
                                int fontHeight = BasePaint.getFontHeight();
                                if (VipCurLv <= 0)
                                {
                                    curLevelTitle = CityBattleScreen.getText(2553, "di_\u666e\u901a\u4f1a\u5458", null);
                                }
                                else
                                {
                                    curLevelTitle = LayoutHelper.helper.appendLocalized(new StringBuilder()
                                            .append(CityBattleScreen.getText(2554, "di_\u5f53\u524dVIP\u7b49\u7ea7", null))
                                            .append(VipCurLv), " ", 1586, "di_\u7ea7", null);
                                }
                                String curTitle = curLevelTitle;
                                // The scroll content height is the title height plus each line's
                                // measured height at panel width − 30, plus 2 per line. One extra
                                // font height is added at the end.
                                int curHeight = valneRen.game.TextLayout.addTextHeight(curLevelRect[2], -30, curTitle, fontHeight);
                                int lineIndex = 0;
                                while (true)
                                {
                                    String[] lines = curLevelLines;
                                    if (lineIndex >= lines.length)
                                    {
                                        break;
                                    }
                                    curHeight += GameDialogUi.getTextHeight(lines[lineIndex], curLevelRect[2] - 30) + 2;
                                    lineIndex++;
                                }
                                int curContentHeight = BasePaint.getFontHeight() + curHeight;
                                // Params 5 and 6 are zeroed every time tab 1 is entered, so they
                                // never carry values from an earlier visit.
                                AutoSettingsStore.ButtonDrawer.getParams("infoPanel_vip_curLevelDes")[5] = 0;
                                AutoSettingsStore.ButtonDrawer.getParams("infoPanel_vip_curLevelDes")[6] = 0;
                                AutoSettingsStore.ButtonDrawer.setContentSize("infoPanel_vip_curLevelDes", curLevelRect[2], curContentHeight);
                                int nextFontHeight = BasePaint.getFontHeight();
                                // A next level of −1 selects the fixed title text 2556 instead of
                                // appending a level number.
                                if (VipNextLv == -1)
                                {
                                    nextLevelTitle = CityBattleScreen.getText(2556, "di_VIP\u7b49\u7ea7\u5df2\u6ee1", null);
                                }
                                else
                                {
                                    nextLevelTitle = LayoutHelper.helper.appendLocalized(new StringBuilder()
                                            .append(CityBattleScreen.getText(2555, "di_\u4e0b\u4e00VIP\u7b49\u7ea7", null)).append(VipNextLv),
                                            " ", 1586, "di_\u7ea7", null);
                                }
                                String nextTitle = nextLevelTitle;
                                int nextHeight = valneRen.game.TextLayout.addTextHeight(curLevelRect[2], -30, nextTitle, nextFontHeight);
                                int nextIndex = 0;
                                while (true)
                                {
                                    String[] lines = nextLevelLines;
                                    if (nextIndex >= lines.length)
                                    {
                                        break;
                                    }
                                    String line = lines[nextIndex];
                                    nextHeight = valneRen.game.TextLayout.addTextHeight(nextLevelRect[2], -30, line, nextHeight);
                                    nextIndex++;
                                }
                                int nextContentHeight = BasePaint.getFontHeight() + nextHeight;
                                AutoSettingsStore.ButtonDrawer.getParams("infoPanel_vip_nextLevelDes")[5] = 0;
                                AutoSettingsStore.ButtonDrawer.getParams("infoPanel_vip_nextLevelDes")[6] = 0;
                                AutoSettingsStore.ButtonDrawer.setContentSize("infoPanel_vip_nextLevelDes", nextLevelRect[2], nextContentHeight);
                            }
                        }
                        else if (tab == 0)
                        {
                            int cell = AutoSettingsStore.ButtonDrawer.getClicked(funcGridKey);
                            if (cell >= 0)
                            {
                                int pageIndex = curPage - 1;
                                // Maps a grid cell to a function index. curPage is 1-based.
                                // Example: 4 columns, 2 rows, page 2, cell 3 gives 4·2·1 + 3 = 11.
                                int funcIndex = gridCols * gridRows * pageIndex + cell;
                                // A locked function shows the tip and breaks out of the whole tab
                                // block. The page buttons below are then not polled in that frame
                                // either.
                                if (indexOfId(funcIds[funcIndex], vipLockedFuncs) >= 0)
                                {
                                    GameDialogUi.showTip(CityBattleScreen.getText(2552, "di_\u63d0\u793aVIP\u7b49\u7ea7\u4e0d\u8db3", null), 1);
                                    break tabHandled;
                                }
                                short[] ids = funcIds;
                                if (ids[funcIndex] == 1)
                                {
                                    AttackPanel.sendRequest((short) 1, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 2)
                                {
                                    // Function 2 opens the local confirm panel: "sure" at the
                                    // panel's left edge, "cancel" closeBtnOffset from its right
                                    // edge.
                                    menuState = 1;
                                    subPage = 1;
                                    String[] collectBtns = {"oneaddcollect_sure", "oneaddcollect_cancle"};
                                    AutoSettingsStore.ButtonDrawer.createGroup("oneaddcollect", true);
                                    AutoSettingsStore.ButtonDrawer.clearChildren("oneaddcollect");
                                    String sureBtn = collectBtns[0];
                                    short[] sureColors = btnColors;
                                    AutoSettingsStore.ButtonDrawer.setStyle(sureBtn, 17, sureColors[8], sureColors[8]);
                                    AutoSettingsStore.ButtonDrawer.addChild("oneaddcollect", collectBtns[0], DrawActions.panelRect[0], DrawActions.buttonY);
                                    String cancelBtn = collectBtns[1];
                                    short[] cancelColors = btnColors;
                                    AutoSettingsStore.ButtonDrawer.setStyle(cancelBtn, 17, cancelColors[7], cancelColors[7]);
                                    String cancelKey = collectBtns[1];
                                    short[] panel = DrawActions.panelRect;
                                    AutoSettingsStore.ButtonDrawer.addChild("oneaddcollect", cancelKey, panel[0] + panel[2] - closeBtnOffset, DrawActions.buttonY);
                                    subState = 0;
                                }
                                else if (ids[funcIndex] == 5)
                                {
                                    AttackPanel.sendRequest((short) 5, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 6)
                                {
                                    AttackPanel.sendRequest((short) 6, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 7)
                                {
                                    AttackPanel.sendRequest((short) 7, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 8)
                                {
                                    AttackPanel.sendRequest((short) 8, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 9)
                                {
                                    AttackPanel.sendRequest((short) 9, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 12)
                                {
                                    // subPage 7 is set before the request goes out. Pending
                                    // request state is cleared first, and a waiting dialog is
                                    // shown.
                                    menuState = 1;
                                    subPage = 7;
                                    clearRequestState();
                                    requestFuncData((short) 12);
                                    GameDialogUi.showWaiting(CityBattleScreen.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                                }
                                else if (ids[funcIndex] == 10)
                                {
                                    AttackPanel.sendRequest((short) 10, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 13)
                                {
                                    AttackPanel.sendRequest((short) 13, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 14)
                                {
                                    AttackPanel.sendRequest((short) 14, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 4)
                                {
                                    // Function 4 is toggled locally without a request. Only states
                                    // 0 and 1 flip; any other state value is left as is.
                                    short autoIndex = indexOfId((short) 4, autoFuncIds);
                                    byte[] states = autoFuncStates;
                                    if (states[autoIndex] == 1)
                                    {
                                        setAutoFunc((short) 4, 0);
                                    }
                                    else if (states[autoIndex] == 0)
                                    {
                                        setAutoFunc((short) 4, 1);
                                    }
                                }
                                else if (ids[funcIndex] == 18)
                                {
                                    AttackPanel.sendRequest((short) 18, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 20)
                                {
                                    AttackPanel.sendRequest((short) 20, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                            }
                            // page buttons only exist when the functions do not fit on one page
                            if (funcCount > gridCols * gridRows)
                            {
                                int pageBtn = AutoSettingsStore.ButtonDrawer.getClicked(pageBtnKey);
                                if (pageBtn == 0)
                                {
                                    // The page is decremented first and then clamped. From page 1
                                    // it briefly becomes 0, is reset to 1, and no layout is done.
                                    byte page = (byte) (curPage - 1);
                                    curPage = page;
                                    if (page >= 1)
                                    {
                                        layoutFuncPage(page, funcGridKey);
                                    }
                                    else
                                    {
                                        curPage = 1;
                                    }
                                }
                                else if (pageBtn != 1 && pageBtn == 2)
                                {
                                    // Going forward past pageCount is clamped back to pageCount
                                    // without a relayout.
                                    byte page = (byte) (curPage + 1);
                                    curPage = page;
                                    byte lastPage = pageCount;
                                    if (page <= lastPage)
                                    {
                                        layoutFuncPage(page, funcGridKey);
                                    }
                                    else
                                    {
                                        curPage = lastPage;
                                    }
                                }
                            }
                        }
                        else if (tab == 1)
                        {
                            AutoSettingsStore.ButtonDrawer.updateScroll("infoPanel_vip_curLevelDes");
                            AutoSettingsStore.ButtonDrawer.updateScroll("infoPanel_vip_nextLevelDes");
                        }
                    }
                    ret = -1;
                }
                return ret;
            }
            if (state == 2)
            {
                if (BuildPage.update() == 0)
                {
                    menuState = 0;
                }
            }
            else if (state == 1)
            {
                // A close from the shared panel first leaves a nested sub-state if one is open.
                // Only the next close returns to the main menu. Returning at once keeps the sub
                // page from also handling this frame.
                if (DrawActions.update() == 0)
                {
                    if (subState != 0)
                    {
                        subState = 0;
                        BaseInput.clearState();
                    }
                    else
                    {
                        BaseInput.clearState();
                        menuState = 0;
                    }
                    return -1;
                }
                int page = subPage;
                if (page == 0)
                {
                    int result;
                    if (!subPanelOpen)
                    {
                        int clicked = AutoSettingsStore.ButtonDrawer.getClicked("oneaddhonest");
                        if (clicked == 0)
                        {
                            // The cost check uses <, so copper exactly equal to the cost is enough
                            // to pay. Too little copper opens GeneralPanel as a nested panel
                            // instead.
                            if (valneRen.data.PlayerData.copper < loyaltyCopperCost)
                            {
                                subPanelOpen = true;
                                GeneralPanel.open(0);
                                result = -1;
                            }
                            else
                            {
                                RechargePage.sendRequest(0L, 2, 0, 0);
                                GameDialogUi.showWaiting(CityBattleScreen.getText(1200, "di_\u8054\u7f51\u589e\u52a0\u5fe0\u8bda", null));
                                result = 0;
                            }
                        }
                        else if (clicked == 1)
                        {
                            if (CityBattleScreen.gold < loyaltyGoldCost)
                            {
                                // The flag is set before the confirm is shown so that next frame
                                // the dialog branch at the top handles the answer. Confirming
                                // there with menuState 1 and subPage 0 opens BuildPage, the same
                                // as the "vipbuy" key.
                                GameDialogUi.active = true;
                                GameDialogUi.showConfirm(CityBattleScreen.getText(2557, "di_\u9ec4\u91d1\u4e0d\u8db3\u524d\u5f80\u5145\u503c", null), 0);
                                result = -1;
                            }
                            else
                            {
                                RechargePage.sendRequest(0L, 2, 0, 1);
                                GameDialogUi.showWaiting(CityBattleScreen.getText(1200, "di_\u8054\u7f51\u589e\u52a0\u5fe0\u8bda", null));
                                result = 0;
                            }
                        }
                        else if (clicked != 2)
                        {
                            result = -1;
                        }
                        else
                        {
                            result = 0;
                        }
                    }
                    else
                    {
                        // While the nested panel is open, only it is updated. Its close (0)
                        // returns control to the buttons.
                        if (GeneralPanel.update() == 0)
                        {
                            subPanelOpen = false;
                        }
                        result = -1;
                    }
                    if (result == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 1)
                {
                    int clicked = AutoSettingsStore.ButtonDrawer.getClicked("oneaddcollect");
                    int result;
                    if (clicked == 0)
                    {
                        GameDialogUi.showWaiting(CityBattleScreen.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        valneRen.game.CollectService.sendCollect(0L, "", (byte) 1);
                        result = 0;
                    }
                    else if (clicked != 1)
                    {
                        result = -1;
                    }
                    else
                    {
                        result = 0;
                    }
                    if (result == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 2)
                {
                    if (subState == 2)
                    {
                        if (updateSubDialog() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else
                    {
                        int clicked = AutoSettingsStore.ButtonDrawer.getClicked("autoaddpower");
                        short autoIndex = indexOfId((short) 5, autoFuncIds);
                        curAutoFuncIndex = autoIndex;
                        int result;
                        powerHandled:
                        {
                            if (clicked != 0)
                            {
                                if (clicked == 1)
                                {
                                    // Saving keeps the page open: result stays −1 while the
                                    // waiting dialog is shown.
                                    saveAutoFunc((short) 5);
                                    GameDialogUi.showWaiting(CityBattleScreen.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                                }
                                else if (clicked == 2)
                                {
                                    result = 0;
                                    break powerHandled;
                                }
                                inputHandled:
                                {
                                    // Platform form 3 keeps the text field shown and reads it back
                                    // every frame while the function is off. Other forms open an
                                    // input dialog on tap and pick up its result in the else
                                    // branch.
                                    if (BaseExt.getCurPatForm() == 3)
                                    {
                                        if (autoFuncStates[curAutoFuncIndex] == 0)
                                        {
                                            autoPowerValue = BaseUtil.intValue(BaseInput.getText("autoaddpower_inputtext",
                                                    android.support.v13.app.a_2.p("").append(autoPowerValue).toString()));
                                            BaseInput.showText(1, "autoaddpower_inputtext", "",
                                                    android.support.v13.app.a_2.p("").append(autoPowerValue).toString(), 0, 0,
                                                    3, 1, false);
                                        }
                                    }
                                    else
                                    {
                                        String text = BaseInput.getText("autoaddpower_inputtext");
                                        // Empty or non-numeric text is ignored. Text equal to the
                                        // current value also changes nothing and falls through to
                                        // the tap check.
                                        if (!text.equals("") && BaseUtil.isDigital(text))
                                        {
                                            int value = BaseUtil.intValue(text);
                                            if (autoPowerValue != value)
                                            {
                                                // the value is kept between 20 and 100
                                                if (value < 20)
                                                {
                                                    autoPowerValue = 20;
                                                }
                                                else if (value > 100)
                                                {
                                                    autoPowerValue = 100;
                                                }
                                                else
                                                {
                                                    autoPowerValue = value;
                                                }
                                                BaseInput.clearText("autoaddpower_inputtext");
                                                BaseInput.clearState();
                                                // After a new value is accepted, the tap check is
                                                // skipped for this frame.
                                                break inputHandled;
                                            }
                                        }
                                    }
                                    short[] inputRect = powerInputRect;
                                    if (BaseInput.isPointAction(1, inputRect[0], inputRect[1], inputRect[2], inputRect[3]))
                                    {
                                        // The value can only be edited while the function is off.
                                        // A running function first has to be stopped.
                                        if (autoFuncStates[curAutoFuncIndex] == 1)
                                        {
                                            GameDialogUi.showTip(CityBattleScreen.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null),
                                                    1);
                                        }
                                        else if (BaseExt.getCurPatForm() != 3)
                                        {
                                            BaseInput.showText("autoaddpower_inputtext",
                                                    CityBattleScreen.getText(2524, "di_\u81ea\u52a8\u52a0\u4f53", null),
                                                    android.support.v13.app.a_2.m(new StringBuilder(), autoPowerValue, ""), 0,
                                                    1, 3, 1, false);
                                            BaseInput.clearState();
                                        }
                                    }
                                }
                                result = -1;
                            }
                            else
                            {
                                // Button 0 toggles the function and closes the sub page. Only
                                // states 0 and 1 are acted on.
                                byte[] states = autoFuncStates;
                                if (states[autoIndex] == 1)
                                {
                                    setAutoFunc((short) 5, 0);
                                }
                                else if (states[autoIndex] == 0)
                                {
                                    // Turning automatic power on clamps the value only on platform
                                    // form 3. On that form the inline field at the top is read
                                    // back without clamping, so 150 typed there is saved as 100
                                    // and 5 as 20.
                                    if (BaseExt.getCurPatForm() == 3)
                                    {
                                        int value = autoPowerValue;
                                        if (value < 20)
                                        {
                                            autoPowerValue = 20;
                                        }
                                        else if (value > 100)
                                        {
                                            autoPowerValue = 100;
                                        }
                                    }
                                    setAutoFunc((short) 5, 1);
                                }
                                result = 0;
                            }
                        }
                        if (result == 0)
                        {
                            menuState = 0;
                        }
                    }
                }
                else if (page == 3)
                {
                    int sub = subState;
                    if (sub == 2)
                    {
                        if (updateSubDialog() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (sub == 3)
                    {
                        String cmdClick = CityBattleScreen.getClickedKey("build_cmdNm", 3);
                        int choice;
                        if (cmdClick.endsWith("2"))
                        {
                            String key = cmdClick.substring(0, cmdClick.length() - 1);
                            // the number follows the prefix "build_cmdNmname"
                            choice = BaseUtil.intValue(key.substring(15, key.length()));
                        }
                        else if (AutoSettingsStore.ButtonDrawer.getClicked("build_cmdNmreturn") == 0)
                        {
                            choice = 0;
                        }
                        else
                        {
                            choice = -1;
                        }
                        // Closing the picker without a choice still refreshes the affairs page but
                        // keeps the previous command.
                        if (choice == 0)
                        {
                            closeBuildCmdPanel();
                            refreshAutoAffairs();
                            subState = 0;
                        }
                        else if (choice > 0)
                        {
                            // Key numbers are 1-based. "build_cmdNmname3" gives choice 3 and
                            // chosenBuildCmd 2, an index into buildCmdNames.
                            chosenBuildCmd = (byte) (choice - 1);
                            closeBuildCmdPanel();
                            refreshAutoAffairs();
                            chosenBuildCmdName = buildCmdNames[chosenBuildCmd];
                            subState = 0;
                        }
                    }
                    else
                    {
                        int clicked = AutoSettingsStore.ButtonDrawer.getClicked("autoaffairs");
                        short autoIndex = indexOfId((short) 6, autoFuncIds);
                        curAutoFuncIndex = autoIndex;
                        int result;
                        affairsHandled:
                        {
                            if (clicked != 0)
                            {
                                if (clicked == 1)
                                {
                                    saveAutoFunc((short) 6);
                                    GameDialogUi.showWaiting(CityBattleScreen.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                                }
                                else if (clicked == 2)
                                {
                                    // The command picker cannot be opened while the function is
                                    // running.
                                    if (autoFuncStates[autoIndex] == 1)
                                    {
                                        GameDialogUi.showTip(CityBattleScreen.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                        result = -1;
                                        break affairsHandled;
                                    }
                                    subState = 3;
                                    short iconRes = GameDialogUi.getResId(CityBattleScreen.formatRes(cmdIconInfo[1], 10), 0);
                                    // A cell is as wide as the larger of the icon width and the
                                    // width of the fixed label string, and as tall as the icon
                                    // plus one font line.
                                    cmdCellWidth = (cmdCellWidth = BaseRes.getResWidth(iconRes, 0))
                                            > BasePaint.getStringWidth("\u4e0d\u987b\u4f18\u5148") ? cmdCellWidth
                                            : BasePaint.getStringWidth("\u4e0d\u987b\u4f18\u5148");
                                    int iconHeight = BaseRes.getResHeight(iconRes, 0);
                                    cmdCellHeight = BasePaint.getFontHeight() + iconHeight;
                                    short[] panel = DrawActions.panelRect;
                                    int innerWidth = panel[2] - 10;
                                    int cols = buildCmdCols;
                                    int cellsWidth = cmdCellWidth * cols;
                                    int gapX = cmdGapX = (innerWidth - cellsWidth) / (cols + 1);
                                    // The vertical layout uses panelRect[4] and [5], not [1] and
                                    // [3].
                                    int innerHeight = panel[5] - 35;
                                    int rows = buildCmdRows;
                                    int gapY = cmdGapY = (innerHeight - cmdCellHeight * rows) / (rows + 1);
                                    int left = panel[0] + 5;
                                    // Centres the picker row. Since (cols + 1) · gapX is about
                                    // innerWidth − cellsWidth, this reduces to left plus one gap.
                                    // Example: panel width 410, cell width 80, 4 columns gives
                                    // innerWidth 400, cellsWidth 320, gapX 80 / 5 = 16, and
                                    // cmdStartX = (400 − 320 − 48) / 2 + left = left + 16.
                                    cmdStartX = (panel[2] - 10 - cellsWidth - (cols - 1) * gapX) / 2 + left;
                                    cmdStartY = panel[4] + 5 + gapY;
                                    CityBattleScreen.createContainer("build_cmdNm", true);
                                    CityBattleScreen.clearContainer("build_cmdNm");
                                    int cellY = cmdStartY;
                                    for (int row = 0; row < buildCmdCount / buildCmdCols; row++)
                                    {
                                        int cellX = cmdStartX;
                                        int col = 0;
                                        while (true)
                                        {
                                            int colCount = buildCmdCols;
                                            if (col >= colCount || colCount * row + col >= buildCmdCount)
                                            {
                                                break;
                                            }
                                            // The size key and the child key must spell the same
                                            // name, "build_cmdNmname" plus the 1-based row-major
                                            // index (cols · row + col + 1).
                                            AutoSettingsStore.ButtonDrawer.setSize(android.support.v13.app.a_2.q("build_cmdNm", "name")
                                                    .append(buildCmdCols * row + col + 1).toString(), cmdCellWidth, cmdCellHeight);
                                            CityBattleScreen.addChild("build_cmdNm", "build_cmdNmname" + (buildCmdCols * row + col + 1), cellX, cellY);
                                            cellX += cmdCellWidth + cmdGapX;
                                            col++;
                                        }
                                        cellY += cmdCellHeight + cmdGapY;
                                    }
                                    AutoSettingsStore.ButtonDrawer.createGroup("build_cmdNmreturn", true);
                                    AutoSettingsStore.ButtonDrawer.clearChildren("build_cmdNmreturn");
                                    short[] colors = btnColors;
                                    // The return button is "build_cmdNm0" in its own group. Its
                                    // number 0 never collides with the command keys, which start
                                    // at 1.
                                    AutoSettingsStore.ButtonDrawer.setStyle("build_cmdNm0", 17, colors[7], colors[7]);
                                    short[] returnPanel = DrawActions.panelRect;
                                    AutoSettingsStore.ButtonDrawer.addChild("build_cmdNmreturn", "build_cmdNm0", returnPanel[0] + returnPanel[2] - closeBtnOffset, DrawActions.buttonY);
                                }
                                else if (clicked == 3)
                                {
                                    result = 0;
                                    break affairsHandled;
                                }
                                short[] panel = DrawActions.panelRect;
                                // Tap regions for the two priority options sit on rows 2 and 5
                                // below panelRect[4] + 40. Each is as wide as its label plus icon
                                // 8551 plus 4. While the function runs, a tap on the first shows
                                // the tip and skips the second check.
                                if (BaseInput.isPointAction(1, panel[0] + 30, LayoutHelper.helper.rowY(2, panel[4] + 40),
                                        AppCore.TextMetrics.widthWithExtra(2542, "di_\u4f18\u5148\u4f4e\u7b49\u7ea7\u5efa\u7b51",
                                        null, BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                                {
                                    if (autoFuncStates[curAutoFuncIndex] == 1)
                                    {
                                        GameDialogUi.showTip(CityBattleScreen.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                        result = -1;
                                        break affairsHandled;
                                    }
                                    buildPriority = 0;
                                }
                                short[] highPanel = DrawActions.panelRect;
                                if (BaseInput.isPointAction(1, highPanel[0] + 30, LayoutHelper.helper.rowY(5, highPanel[4] + 40),
                                        AppCore.TextMetrics.widthWithExtra(2543, "di_\u4f18\u5148\u9ad8\u7b49\u7ea7\u5efa\u7b51",
                                        null, BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                                {
                                    if (autoFuncStates[curAutoFuncIndex] == 1)
                                    {
                                        GameDialogUi.showTip(CityBattleScreen.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                    }
                                    else
                                    {
                                        buildPriority = 1;
                                    }
                                }
                                result = -1;
                            }
                            else
                            {
                                // Button 0 toggles automatic affairs and always closes the sub
                                // page.
                                byte[] states = autoFuncStates;
                                if (states[autoIndex] == 1)
                                {
                                    setAutoFunc((short) 6, 0);
                                }
                                else if (states[autoIndex] == 0)
                                {
                                    setAutoFunc((short) 6, 1);
                                }
                                result = 0;
                            }
                        }
                        if (result == 0)
                        {
                            menuState = 0;
                        }
                    }
                }
                else if (page == 4)
                {
                    int sub = subState;
                    if (sub == 2)
                    {
                        if (updateSubDialog() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (sub == 4)
                    {
                        int choice;
                        if (AutoSettingsStore.ButtonDrawer.getClicked("choosetechcmdreturn") == 0)
                        {
                            choice = 0;
                        }
                        else
                        {
                            int clicked = AutoSettingsStore.ButtonDrawer.getClicked("choosetechcmd");
                            if (clicked >= 0)
                            {
                                // choice 0 means return. A positive choice is a 1-based tech
                                // index, turned into chosenTechIndex below.
                                choice = LayoutHelper.helper.pickIndex((techCurPage - 1) * techCols, techRows, clicked, 1);
                            }
                            else
                            {
                                // Tech paging is only polled when the techs fill at least one
                                // page.
                                if (techCount >= techCols * techRows)
                                {
                                    int pageBtn = AutoSettingsStore.ButtonDrawer.getClicked("choose_tech_page");
                                    if (pageBtn == 0)
                                    {
                                        int techPage = techCurPage;
                                        // Going back from page 1, or forward from the last page,
                                        // does nothing.
                                        if (techPage != 1)
                                        {
                                            techCurPage = techPage - 1;
                                            techPageItemCount = techCols * techRows;
                                            refreshTechPage();
                                        }
                                    }
                                    else if (pageBtn != 1 && pageBtn == 2)
                                    {
                                        int techPage = techCurPage;
                                        int lastTechPage = techPageCount;
                                        if (techPage != lastTechPage)
                                        {
                                            // The last tech page shows techLastPageCount items and
                                            // every other page a full techCols · techRows.
                                            if ((techCurPage = techPage + 1) == lastTechPage)
                                            {
                                                techPageItemCount = techLastPageCount;
                                            }
                                            else
                                            {
                                                techPageItemCount = techCols * techRows;
                                            }
                                            refreshTechPage();
                                        }
                                    }
                                }
                                choice = -1;
                            }
                        }
                        if (choice == 0)
                        {
                            subState = 0;
                        }
                        else if (choice > 0)
                        {
                            subState = 0;
                            byte techIndex = chosenTechIndex = (byte) (choice - 1);
                            chosenTechName = techNames[techIndex];
                        }
                    }
                    else if (sub == 5)
                    {
                        int choice = updateTechChooser();
                        if (choice == 0)
                        {
                            subState = 0;
                        }
                        else if (choice == 1)
                        {
                            subState = 0;
                            // Confirming the multi-select rebuilds techSelected from scratch. Each
                            // tech takes the state stored beside its id in chosenTechIds, or 0 if
                            // absent, and chosenTechCount counts the 1s. Example: techIds
                            // {11,12,13}, chosenTechIds {13,11}, chosenTechStates {1,0} give
                            // techSelected {0,0,1} and a count of 1. If either list is null,
                            // nothing is rebuilt.
                            if (chosenTechIds != null && techIds != null)
                            {
                                chosenTechCount = 0;
                                int techIndex = 0;
                                while (true)
                                {
                                    int[] ids = techIds;
                                    if (techIndex >= ids.length)
                                    {
                                        // The method returns here, straight out of the rebuild
                                        // loop, once every tech has been processed.
                                        return -1;
                                    }
                                    int found = BaseMath.isContains(ids[techIndex], chosenTechIds);
                                    byte flag;
                                    if (found >= 0)
                                    {
                                        flag = chosenTechStates[found];
                                    }
                                    else
                                    {
                                        flag = 0;
                                    }
                                    techSelected[techIndex] = flag;
                                    if (flag == 1)
                                    {
                                        chosenTechCount++;
                                    }
                                    techIndex++;
                                }
                            }
                        }
                    }
                    else if (updateTechPage() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 5)
                {
                    if (subState == 2)
                    {
                        if (updateSubDialog() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (updateSubPage5() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 6)
                {
                    if (subState == 2)
                    {
                        if (updateSubDialog() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (updateSubPage6() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 7)
                {
                    if (subState == 2)
                    {
                        if (updateSubDialog() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (updateSubPage7() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 8)
                {
                    if (subState == 2)
                    {
                        if (updateSubDialog() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else
                    {
                        // The slot of function 10 is refreshed every frame before
                        // DrawHelper.update runs.
                        curAutoFuncIndex = indexOfId((short) 10, autoFuncIds);
                        if (DrawHelper.update() == 0)
                        {
                            menuState = 0;
                        }
                    }
                }
                else if (page == 9)
                {
                    if (subState == 2)
                    {
                        if (updateSubDialog() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (updateSubPage9() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 10)
                {
                    if (subState == 2)
                    {
                        if (updateSubDialog() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (updateSubPage10() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 11)
                {
                    // Page 11 has no nested dialog state. Closing it also resets subState.
                    if (updateSubPage11() == 0)
                    {
                        subState = 0;
                        menuState = 0;
                    }
                }
                else if (page == 12)
                {
                    if (subState == 2)
                    {
                        if (updateSubDialog() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else
                    {
                        int choice = updateGeneralFilter();
                        if (choice == 0)
                        {
                            subState = 0;
                            menuState = 0;
                        }
                        else if (choice == 1)
                        {
                            short[] flags = generalFilterFlags;
                            // A null flag array counts as zero checked entries, so it gets the tip
                            // instead of the toggle.
                            int flagCount = flags == null ? 0 : flags.length;
                            int checkedCount = 0;
                            for (int flagIndex = 0; flagIndex < flagCount; flagIndex++)
                            {
                                if (generalFilterFlags[flagIndex] == 1)
                                {
                                    checkedCount++;
                                }
                            }
                            if (checkedCount > 0)
                            {
                                byte[] states = autoFuncStates;
                                int autoIndex = curAutoFuncIndex;
                                if (states[autoIndex] == 1)
                                {
                                    setAutoFunc((short) 20, 0);
                                }
                                else if (states[autoIndex] == 0)
                                {
                                    setAutoFunc((short) 20, 1);
                                }
                                GameDialogUi.showWaiting(CityBattleScreen.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                                GameDialogUi.active = false;
                                GameDialogUi.blocking = false;
                                subState = 0;
                                menuState = 0;
                            }
                            else
                            {
                                GameDialogUi.showTip(CityBattleScreen.getText(3098,
                                        "di_\u8bf7\u9009\u62e9\u8981\u8bbe\u7f6e\u8fc7\u6ee4\u7684\u5c06\u9886", null),
                                        1);
                            }
                        }
                    }
                }
            }
        }
        // Every other path keeps the screen open.
        return -1;
    }
}
