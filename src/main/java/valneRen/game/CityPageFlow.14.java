/*
 * Drives the treasure (item bag) page one frame at a time and draws its framed panel.
 * runTreasureStep dispatches on the static step field: step 0 runs the tabbed item list and its
 * button row, step 1 a popup menu, step 2 an item info panel with up to three buttons, and the
 * remaining steps handle tips, drop confirmation, bag expansion, recharge, the mall and a rename
 * check. All state lives in static fields shared with other pages, such as treasureIds, the
 * "treasureList" and "treasure" list widgets and ActionHost.BagConfig. A return of -1 keeps the
 * page open, and any other value goes back to the caller. Some steps only take effect when a later
 * frame reads the flags set here.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseInput;

import valneRen.PageMain;

public class CityPageFlow
{
    /**
     * Set to true once a use or open request is sent from the info panel; nothing in this code
     * clears it.
     */
    public static boolean isDropping;
    public static int[] collectionList;
    /**
     * Time in whole seconds (getCurTime / 1000) of the last accepted list refresh, used for the
     * five-second throttle.
     */
    public static long lastGold;

    public static int pageState;
    public static boolean hasExtraPanel;
    /**
     * Sub-state of runTreasureStep; each value from 0 to 11 except 9 has its own branch, and any
     * unmatched value falls through to return -1.
     */
    public static byte step;

    /**
     * Consumed at most once per refresh attempt; either the throttle check or other code may set
     * it.
     */
    public static boolean refreshRequested;

    /**
     * Focused button of the info panel: 0 is the cityLevels rectangle, 1 is alternateRect, and 2
     * is bodyRect. State 4 is entered from 1 or 2 with key 1 and falls back to them once the
     * footer cache reports 2 or its bounds test holds.
     */
    public static int checkState;
    /**
     * Together with useAllowed, enables the third button (checkState 1) and the use/open path of
     * the info panel.
     */
    public static boolean dirty;

    /**
     * 0 while the list widget has input focus and 1 while its button row has it; this selects the
     * input modes passed to runList and runButtons.
     */
    public static byte claimStep;

    public static int[] bannerRect;
    /**
     * Key into ButtonUi.CacheManager for the scrolling text shown in the info panel.
     */
    public static String footerText;

    public static boolean loaded;

    public static boolean kernelLoaded;

    public static int pendingKey;

    /**
     * kernelLoaded is derived, not passed in: setPendingKey(5) sets it true and setPendingKey(-1)
     * sets it false.
     */
    public static void setPendingKey(int key)
    {
        pendingKey = key;
        kernelLoaded = key != -1;
    }

    /**
     * Tab seen on the previous frame; a mismatch with the current tab index is how a tab switch is
     * detected.
     */
    public static byte tabIndex;

    /**
     * Item ids indexed by the selected index of "treasureList"; id 31 routes to step 11 instead of
     * being used.
     */
    public static short[] treasureIds;

    public static int openCount;

    /**
     * Four values passed in order to isPointerAction and pressRect as the hit area of button 2.
     */
    public static int[] bodyRect;

    /**
     * Chooses the data source: when true, confirmRect2 and countWeights are read through the
     * "treasure" selection; when false, treasureIds is read through "treasureList". When true,
     * backing out also returns 0 to the caller instead of going to step 0.
     */
    public static boolean useTreasureData;

    /**
     * Set to 0 for a flag-driven reload and to 1 for a tab-switch reload, always just before
     * refreshTreasureList.
     */
    public static int listMode;

    /**
     * Set to 8 when entering the expansion or recharge flow, and back to 0 on every frame that
     * RechargePage.update returns 0.
     */
    public static int bagSlots;

    public static int[] cellRects;

    /**
     * Reset to 0 before every sendUseItem call.
     */
    public static int loadMode;

    public static short[] cancelFrame;

    /**
     * Paired with dirty; the non-dirty confirm path sets it back to true when the panel is closed
     * with checkState 0.
     */
    public static boolean useAllowed;

    public static int counter;

    public static short[][] buttonFrames;

    public static byte kind;

    /**
     * Four values used as the hit area of button 0, in the same order as bodyRect.
     */
    public static int[] cityLevels;

    /**
     * Copy of the current tab index; when it is 1 the use text (1847) is shown while loading,
     * otherwise the open text (1848).
     */
    public static int pickMode;

    /**
     * Hit area of button 1, checked only when dirty and useAllowed both hold.
     */
    public static int[] alternateRect;

    public static boolean active;

    // Runs one frame of the treasure page; -1 keeps the page open, other values are passed to the caller.
    public static int runTreasureStep()
    {
        if(step == 0)
        {
            // The dialog state is polled first; any nonzero state forces action to 0 so the list
            // and buttons ignore input, but state 2 still reaches the result mapping below.
            int dialogState = DrawHelper.pollConfirmState();

            // Tabs are run before their index is read, so a switch made this frame is seen
            // immediately.
            GameData.GameUtil.runTabs("treasureList", 3);

            int tab = GameData.GameUtil.getTabIndex("treasureList");
            pickMode = tab;

            // A pending BagConfig flag reloads the list in listMode 0 before any input is handled.
            if(SoldierData.BagConfig.consumeFlag())
            {
                listMode = 0;
                refreshTreasureList();
            }

            int action;
            if(dialogState == 0)
            {
                if(tabIndex != tab)
                {
                    // On a tab switch the list is reloaded with listMode 1 unless the flag is set,
                    // and action stays 0 so the switch frame never activates anything.
                    tabIndex = (byte)tab;
                    if(!SoldierData.BagConfig.consumeFlag())
                    {
                        listMode = 1;
                        refreshTreasureList();
                    }
                    action = 0;
                }
                else
                {
                    int listResult = GameData.GameUtil.runList("treasureList", claimStep == 0 ? 3 : 2);

                    // An empty list cannot hold focus, so focus moves to the button row.
                    if(GameData.GameUtil.getItemCount("treasureList") == 0 && claimStep == 0)
                    {
                        claimStep = 1;
                        BaseInput.clearState();
                        action = 0;
                    }
                    else if(listResult == GameData.GameUtil.getItemCount("treasureList") && claimStep == 0)
                    {
                        // A result equal to the item count, one past the last index, moves focus
                        // off the list onto the first button.
                        claimStep = 1;
                        BaseInput.clearState();
                        GameData.GameUtil.setFocus("treasureList", 0);
                        action = 0;
                    }
                    else if(listResult <= -100)
                    {
                        // Results at or below -100 return focus to the list without acting.
                        claimStep = 0;
                        action = 0;
                    }
                    else if(listResult >= 10000)
                    {
                        // Results of 10000 or more activate the list while claimStep is 0, which
                        // the mapping below turns into result 1.
                        claimStep = 0;
                        action = 1;
                    }
                    else
                    {
                        action = 0;
                    }

                    // Polled again because running the list may have opened a dialog, which must
                    // block the buttons.
                    dialogState = DrawHelper.pollConfirmState();

                    if(dialogState == 0)
                    {
                        // Key 1 on the first button hands focus back to the list.
                        if(GameData.GameUtil.getFocus("treasureList") == 0 && BaseInput.isSingleKeyPressed(1))
                        {
                            claimStep = 0;
                            BaseInput.clearState();
                        }

                        String button = GameData.GameUtil.runButtons("treasureList", claimStep == 1 ? 3 : 2);
                        // A button ending in "2" or key 262144 selects button 1 and activates,
                        // giving result 0.
                        if(button.endsWith("2") || BaseInput.isSingleKeyPressed(262144))
                        {
                            claimStep = 1;
                            GameData.GameUtil.setFocus("treasureList", 1);
                            action = 1;
                        }
                        else if(button.endsWith("2") || BaseInput.isSingleKeyPressed(131072))
                        {
                            // Because a button ending in "2" is already caught above, only key
                            // 131072 reaches here; it selects button 0 and activates, giving
                            // result 2.
                            claimStep = 1;
                            GameData.GameUtil.setFocus("treasureList", 0);
                            action = 1;
                        }
                        else if(button.endsWith("1"))
                        {
                            // A button ending in "1" only moves focus to the row without
                            // activating.
                            claimStep = 1;
                        }
                    }
                }
            }
            else
            {
                action = 0;
            }

            int result;
            findResult:
            {
                // The mapping runs only on activation or dialog state 2. claimStep 0 gives 1 (info
                // panel); with claimStep 1, focus 0 gives 2 (refresh) and focus 1 gives 0 (panel
                // init and return 0). Every other case falls to -1.
                if(dialogState == 2 || action != 0)
                {
                    byte currentStep = claimStep;
                    if(currentStep == 0)
                    {
                        result = 1;
                        break findResult;
                    }
                    if(currentStep == 1)
                    {
                        byte focus = GameData.GameUtil.getFocus("treasureList");
                        if(focus == 0)
                        {
                            result = 2;
                            break findResult;
                        }
                        if(focus == 1)
                        {
                            result = 0;
                            break findResult;
                        }
                    }
                }
                // On a frame with no activation, a pending flag is turned into a redraw request.
                if(SoldierData.BagConfig.consumeFlag())
                {
                    DrawHelper.needsRefresh = true;
                }
                result = -1;
            }

            if(result == 0)
            {
                initTreasurePanel();
                return 0;
            }
            if(result == 1)
            {
                // The info panel opened from the list always reads treasureIds, so useTreasureData
                // is cleared.
                useTreasureData = false;
                step = 2;
                // The panel text is the selected item's name followed by its info.
                showPanelText(android.support.v13.app.a_2.p(GameData.GameUtil.getItemName(treasureIds[GameData.GameUtil.getSelectedIndex("treasureList")])).append(GameData.GameUtil.getItemInfo(treasureIds[GameData.GameUtil.getSelectedIndex("treasureList")])).toString(), true);
                InfoPage.pageOpen = true;
            }
            else if(result == 2)
            {
                // The throttle uses whole seconds. For example, with lastGold at 100, a request at
                // 103 s shows the tip; at 105 s it refreshes and lastGold becomes 105.
                if(PageMain.getCurTime() / 1000L - lastGold >= 5L)
                {
                    refreshRequested = true;
                }
                if(refreshRequested)
                {
                    refreshRequested = false;
                    loaded = true;
                    lastGold = PageMain.getCurTime() / 1000L;
                    // The list is reset before the request so stale rows are not shown while
                    // waiting.
                    GameData.GameUtil.resetList("treasureList");
                    SoldierData.BagConfig.requestTreasureList();
                }
                else
                {
                    // Shown when a refresh comes within five seconds of the last accepted one.
                    DrawHelper.showTip(GameData.GameUtil.getText(1844, "di_\u63d0\u793a\u60a8\u5237\u65b0\u8fc7\u5feb", null));
                }
            }
            return -1;
        }
        if(step == 1)
        {
            // Step 1 is a popup menu; only button results ending in "2" act, and the derived
            // button name is matched by prefix.
            String popupButton = GameData.GameUtil.runButtons("treasurepop", 3);
            if(popupButton.endsWith("2"))
            {
                String buttonName = android.support.v13.app.a_2.f(popupButton, 1, 0);
                if(buttonName.startsWith("treasureuse"))
                {
                    loadMode = 0;
                    // Use and open send the same request with count 1; only the loading text (1812
                    // or 1811) differs.
                    sendUseItem(treasureIds[GameData.GameUtil.getSelectedIndex("treasureList")], (short)1);
                    DrawHelper.showLoading(GameData.GameUtil.getText(1812, "di_\u6807\u9898\u4f7f\u7528\u9053\u5177", null));
                    step = 0;
                    BaseInput.clearState();
                }
                else if(buttonName.startsWith("treasureopen"))
                {
                    loadMode = 0;
                    sendUseItem(treasureIds[GameData.GameUtil.getSelectedIndex("treasureList")], (short)1);
                    DrawHelper.showLoading(GameData.GameUtil.getText(1811, "di_\u6807\u9898\u6253\u5f00\u793c\u5305", null));
                    step = 0;
                    BaseInput.clearState();
                }
                else if(buttonName.startsWith("treasurereturn"))
                {
                    // Return leaves the page with 0 when the popup was opened on "treasure" data,
                    // and otherwise goes back to the list.
                    if(useTreasureData)
                    {
                        return 0;
                    }
                    step = 0;
                    BaseInput.clearState();
                }
                else if(buttonName.startsWith("treasurelook"))
                {
                    step = 2;
                    // Look reopens the info panel with only the item name, taken from whichever
                    // source useTreasureData selects.
                    showPanelText(useTreasureData ? GameData.GameUtil.getItemName(SoldierData.BagConfig.confirmRect2[GameData.GameUtil.getSelectedIndex("treasure")]) : GameData.GameUtil.getItemName(treasureIds[GameData.GameUtil.getSelectedIndex("treasureList")]), true);
                    BaseInput.clearState();
                }
            }
            return -1;
        }
        if(step == 2)
        {
            int confirmed;
            int dialogState = DrawHelper.pollConfirmState();
            if(dialogState == 0)
            {
                // Without the extra panel only the footer text is run in mode 3, and checkState is
                // not changed by it.
                if(!hasExtraPanel)
                {
                    ButtonUi.CacheManager.getCacheValue(footerText, 3);
                }
                else if(dirty && useAllowed)
                {
                    // While in state 4, the footer reporting 2 or its bounds test holding returns
                    // focus to button 1.
                    if(ButtonUi.CacheManager.getCacheValue(footerText, checkState == 4 ? 3 : 2) == 2 || (ButtonUi.CacheManager.getCacheBounds(footerText)[3] >= ButtonUi.CacheManager.getCacheBounds(footerText)[7] && checkState == 4))
                    {
                        checkState = 1;
                    }
                    if(checkState == 1)
                    {
                        // Key 1 on button 1 moves into state 4, the footer text mode that uses
                        // mode 3.
                        if(BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))
                        {
                            checkState = 4;
                            BaseInput.clearState();
                        }
                    }
                }
                else
                {
                    // Same as above, but state 4 returns to button 2 because button 1 is not
                    // available.
                    if(ButtonUi.CacheManager.getCacheValue(footerText, checkState == 4 ? 3 : 2) == 2 || (ButtonUi.CacheManager.getCacheBounds(footerText)[3] >= ButtonUi.CacheManager.getCacheBounds(footerText)[7] && checkState == 4))
                    {
                        checkState = 2;
                    }
                    if(checkState == 2)
                    {
                        if(BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))
                        {
                            checkState = 4;
                            BaseInput.clearState();
                        }
                    }
                }

                // Tapping button 0 or pressing key 262144 focuses button 0 and shows the press
                // feedback.
                if(BaseInput.isPointerAction(1, cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3]))
                {
                    checkState = 0;
                    DrawHelper.pressRect(cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3]);
                }
                else if(BaseInput.isSingleKeyPressed(262144))
                {
                    checkState = 0;
                    DrawHelper.pressSoftKey();
                }

                if(hasExtraPanel)
                {
                    // Button 2 can only be tapped when the extra panel exists.
                    if(BaseInput.isPointerAction(1, bodyRect[0], bodyRect[1], bodyRect[2], bodyRect[3]))
                    {
                        checkState = 2;
                        DrawHelper.pressRect(bodyRect[0], bodyRect[1], bodyRect[2], bodyRect[3]);
                    }
                }

                if(dirty && useAllowed)
                {
                    // Button 1 responds to a tap or key 131072 only when it is shown.
                    if(BaseInput.isPointerAction(1, alternateRect[0], alternateRect[1], alternateRect[2], alternateRect[3]))
                    {
                        checkState = 1;
                        DrawHelper.pressRect(alternateRect[0], alternateRect[1], alternateRect[2], alternateRect[3]);
                    }
                    else if(BaseInput.isSingleKeyPressed(131072))
                    {
                        checkState = 1;
                        DrawHelper.pressSoftKey();
                    }
                }

                if(BaseInput.isSingleKeyPressed(1))
                {
                    if(dirty && useAllowed)
                    {
                        // Key 1 cycles focus with three buttons as 1→0, 0→2, 2→1; states such as 4
                        // stay unchanged.
                        checkState = checkState == 1 ? 0 : (checkState == 0 ? 2 : (checkState == 2 ? 1 : checkState));
                    }
                    else
                    {
                        // With two buttons, key 1 toggles between 0 and 2.
                        checkState = checkState == 2 ? 0 : (checkState == 0 ? 2 : checkState);
                    }
                    BaseInput.clearState();
                }
                if(BaseInput.isSingleKeyPressed(2))
                {
                    if(dirty && useAllowed)
                    {
                        // Key 2 moves 1→2 and 2→0 with three buttons, or 2→0 with two; other
                        // states stay.
                        checkState = checkState == 1 ? 2 : (checkState == 2 ? 0 : checkState);
                    }
                    else
                    {
                        checkState = checkState == 2 ? 0 : checkState;
                    }
                    BaseInput.clearState();
                }

                // Key 65536 confirms the focused button; the state is cleared so the press is not
                // handled twice.
                if(BaseInput.isSingleKeyPressed(65536))
                {
                    BaseInput.clearState();
                    confirmed = 1;
                }
                else
                {
                    confirmed = 0;
                }
            }
            else
            {
                confirmed = 0;
            }

            // Dialog state 2 confirms just like key 65536.
            if(confirmed != 0 || dialogState == 2)
            {
                if(dirty && useAllowed)
                {
                    if(checkState != 0)
                    {
                        if(checkState == 1)
                        {
                            if(useTreasureData)
                            {
                                // Item id 31 is not sent as a use request; it switches to step 11
                                // after setting up the layout.
                                if(SoldierData.BagConfig.confirmRect2[GameData.GameUtil.getSelectedIndex("treasure")] == 31)
                                {
                                    step = 11;
                                    GeneralPanel.initLayout2();
                                    return -1;
                                }
                                // The use request is sent and step stays 2, so this panel keeps
                                // running while the loading display is up.
                                loadMode = 0;
                                sendUseItem(SoldierData.BagConfig.confirmRect2[GameData.GameUtil.getSelectedIndex("treasure")], (short)1);
                                if(pickMode == 1)
                                {
                                    DrawHelper.showLoading(GameData.GameUtil.getText(1847, "di_\u63d0\u793a\u4f7f\u7528\u9053\u5177", null));
                                }
                                else
                                {
                                    DrawHelper.showLoading(GameData.GameUtil.getText(1848, "di_\u63d0\u793a\u5f00\u542f\u5b9d\u7bb1", null));
                                }
                                isDropping = true;
                                return -1;
                            }
                            if(treasureIds[GameData.GameUtil.getSelectedIndex("treasureList")] == 31)
                            {
                                step = 11;
                                GeneralPanel.initLayout2();
                                return -1;
                            }
                            loadMode = 0;
                            sendUseItem(treasureIds[GameData.GameUtil.getSelectedIndex("treasureList")], (short)1);
                            if(pickMode == 1)
                            {
                                DrawHelper.showLoading(GameData.GameUtil.getText(1847, "di_\u63d0\u793a\u4f7f\u7528\u9053\u5177", null));
                            }
                            else
                            {
                                DrawHelper.showLoading(GameData.GameUtil.getText(1848, "di_\u63d0\u793a\u5f00\u542f\u5b9d\u7bb1", null));
                            }
                            isDropping = true;
                            return -1;
                        }
                        else if(checkState == 2)
                        {
                            if(hasExtraPanel)
                            {
                                // This selection read is discarded; itemId and itemCount come from
                                // the branches below.
                                GameData.GameUtil.getSelectedIndex("treasure");
                                short itemId;
                                short itemCount;
                                if(useTreasureData)
                                {
                                    int index = GameData.GameUtil.getSelectedIndex("treasure");
                                    itemId = SoldierData.BagConfig.confirmRect2[index];
                                    itemCount = SoldierData.BagConfig.countWeights[index];
                                }
                                else
                                {
                                    int index = GameData.GameUtil.getSelectedIndex("treasureList");
                                    itemId = treasureIds[index];
                                    byte currentTab = tabIndex;
                                    // For tab 0 the count comes from countWeights, and for any
                                    // other tab from filterRectsByKind(tab − 1); for example, tab
                                    // 3 reads kind 2 at the same index.
                                    itemCount = currentTab == 0 ? SoldierData.BagConfig.countWeights[index] : SoldierData.BagConfig.filterRectsByKind(currentTab - 1)[index];
                                }

                                step = 4;
                                // Step 4 then hands each frame to handleDropResult until it
                                // returns.
                                showDropConfirm(0, itemId, itemCount, -1L);
                                return -1;
                            }
                            // Without the extra panel, confirming button 2 only shows a tip (text
                            // 68).
                            DrawHelper.showTip(GameData.GameUtil.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                        }
                        // Confirming state 4 does nothing and keeps the panel open.
                        return -1;
                    }
                    // Button 0 on list data returns to the list; on "treasure" data it falls
                    // through to return 0.
                    if(!useTreasureData)
                    {
                        step = 0;
                        return -1;
                    }
                }
                else
                {
                    if(checkState != 0)
                    {
                        if(checkState == 2)
                        {
                            if(hasExtraPanel)
                            {
                                GameData.GameUtil.getSelectedIndex("treasure");
                                short itemId;
                                short itemCount;
                                if(useTreasureData)
                                {
                                    int index = GameData.GameUtil.getSelectedIndex("treasure");
                                    itemId = SoldierData.BagConfig.confirmRect2[index];
                                    itemCount = SoldierData.BagConfig.countWeights[index];
                                }
                                else
                                {
                                    int index = GameData.GameUtil.getSelectedIndex("treasureList");
                                    itemId = treasureIds[index];
                                    byte currentTab = tabIndex;
                                    // Unlike the branch above, tab 5 reads filterRectsByKind(5)
                                    // and not kind 4.
                                    itemCount = currentTab == 0 ? SoldierData.BagConfig.countWeights[index]
                                            : currentTab == 5 ? SoldierData.BagConfig.filterRectsByKind(5)[index] : SoldierData.BagConfig.filterRectsByKind(currentTab - 1)[index];
                                }

                                step = 4;
                                showDropConfirm(0, itemId, itemCount, -1L);
                                return -1;
                            }
                            // Here the missing extra panel gives the drop tip (1849) instead of
                            // text 68.
                            DrawHelper.showTip(GameData.GameUtil.getText(1849, "di_\u63d0\u793a\u4e22\u5f03", null));
                        }
                        return -1;
                    }
                    else if(!useTreasureData)
                    {
                        // Closing with button 0 re-enables useAllowed on both paths, whether the
                        // page returns to the list or to the caller.
                        useAllowed = true;
                        step = 0;
                        return -1;
                    }
                    useAllowed = true;
                }
                // Reached only on a close with "treasure" data, which hands control back to the
                // caller.
                return 0;
            }
            return -1;
        }
        if(step == 3)
        {
            // Step 3 waits on a tip: 1 keeps waiting, 0 closes it, and any other value falls
            // through to -1.
            int tipResult = DrawHelper.pollTipResult();
            if(tipResult == 1)
            {
                return -1;
            }
            if(tipResult == 0)
            {
                if(useTreasureData)
                {
                    return 0;
                }
                step = 0;
            }
        }
        else if(step == 4)
        {
            // Drop confirmation is delegated, and its result goes directly to the caller.
            return handleDropResult();
        }
        else if(step == 5)
        {
            // Expansion confirm: 1 means accepted, 0 leaves the page with 0, and any other value
            // is passed through.
            int selection = pollSelection();
            if(selection != 1)
            {
                if(selection == 0)
                {
                    return 0;
                }
                return selection;
            }
            short bagSize = SoldierData.BagConfig.cursorX;
            long gold = GameData.GameUtil.gold;
            byte vipLevel = valneRen.data.RoleData.region;
            // The region check comes first, so at 300 slots or more a region below 7 always gets
            // the notice whatever the gold.
            if(bagSize >= 300 && vipLevel < 7)
            {
                DrawHelper.showNotice(GameData.GameUtil.getText(2552, "di_\u63d0\u793aVIP\u7b49\u7ea7\u4e0d\u8db3", null));
            }
            else if(bagSize >= 400 && gold < 25L || bagSize >= 300 && bagSize < 400 && gold < 15L || bagSize < 300 && gold < 10L)
            {
                // The gold cost depends on the tier: 10 below 300 slots, 15 from 300 to 399, 25
                // from 400. For example, 350 slots with 12 gold fails and opens the recharge
                // prompt in step 6.
                String message = GameData.GameUtil.getText(1845, "di_\u63d0\u793a\u91d1\u4e0d\u8db3\u6269\u5bb9", null);
                step = 6;
                setPopup(message, (short)2557, null, null, (short)8848, false);
            }
            else
            {
                // The request is sent and step stays 5, and the loading display covers the wait.
                GameData.GameUtil.sendRequest((short)4448, new byte[] { 0 });
                DrawHelper.showLoading(GameData.GameUtil.getText(1846, "di_\u63d0\u793a\u8bf7\u6269\u5bb9\u4e2d", null));
            }
        }
        else if(step == 7)
        {
            // Any selection other than 1, including 0, is returned as is.
            int selection = pollSelection();
            if(selection != 1)
            {
                return selection;
            }
            short bagSize = SoldierData.BagConfig.cursorX;
            // Expansion stops once cursorX reaches cursorY.
            if(bagSize >= SoldierData.BagConfig.cursorY)
            {
                DrawHelper.showTip(GameData.GameUtil.getText(1851, "di_\u63d0\u793a\u80cc\u5305\u5df2\u4e0a\u9650", null));
            }
            else
            {
                bagSlots = 8;
                step = 5;
                String message = GameData.GameUtil.getText(1852, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9", null);
                // The explanation text follows the same tiers as the gold cost: 1852 below 300,
                // 3063 for 300–399, 3064 from 400.
                if(bagSize >= 300 && bagSize < 400)
                {
                    message = GameData.GameUtil.getText(3063, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9_VIP1", null);
                }
                else if(bagSize >= 400)
                {
                    message = GameData.GameUtil.getText(3064, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9_VIP2", null);
                }
                setPopup(message, (short)2887, null, null, (short)8848, false);
            }
        }
        else if(step == 6)
        {
            // The gold shortfall prompt: accepting opens the recharge page in step 10, and 0
            // leaves the page.
            int selection = pollSelection();
            if(selection != 1)
            {
                if(selection == 0)
                {
                    return 0;
                }
                return selection;
            }
            bagSlots = 8;
            step = 10;
            RechargePage.init();
        }
        else if(step == 8)
        {
            // The mall handles its own input, and this step always returns -1.
            MallPage.handleInput();
        }
        else if(step == 10)
        {
            // Nonzero recharge results end the page with that value; while it returns 0, bagSlots
            // is reset every frame.
            int rechargeResult = RechargePage.update();
            if(rechargeResult != 0)
            {
                return rechargeResult;
            }
            bagSlots = 0;
        }
        else if(step == 11)
        {
            // Step 11 is reached only after item 31 is confirmed, and returns whatever
            // checkRenameResult gives.
            return checkRenameResult();
        }
        return -1;
    }

    public static void drawPanel(short frameId)
    {
        // Style 9 is used for both the cell and the padding of the bar, so the two parts line up.
        byte panelStyle = 9;

        // The cell is drawn with the quarter-height slice of the panel passed to dividedSumOffset.
        DrawHelper.drawPanelCell(DrawHelper.panelX, ResLayout.dividedSumOffset(panelStyle, DrawHelper.panelHeight / 4, 2, DrawHelper.panelY), panelStyle, DrawHelper.panelWidth, frameId, false);

        // The bar starts one style padding lower and fills the remaining three quarters minus that
        // padding; for example, a panel height of 200 with padding 6 gives a bar height of 144.
        DrawHelper.drawBar(4, DrawHelper.panelX, ResLayout.dividedSumOffset(panelStyle, DrawHelper.panelHeight / 4, 2, DrawHelper.panelY + DrawHelper.paddingOf(panelStyle)), DrawHelper.panelWidth, DrawHelper.panelHeight * 3 / 4 - DrawHelper.paddingOf(panelStyle));
    }
}
