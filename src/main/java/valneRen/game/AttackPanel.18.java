package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;

public class AttackPanel
{
    public static int viewMode;
    public static int activeSlot;
    public static int[] thirdTabCounts;
    public static short[] firstTabIcons;
    public static boolean attackActive;
    public static int[] thirdTabScores;
    public static String[] firstTabOwners;
    public static boolean attackDone;
    public static int[] thirdTabAmounts;
    public static byte[] firstTabRanks;
    public static long dialogTime;
    public static int[] thirdTabRewards;
    public static String[] firstTabTitles;
    public static long[] selectedIds;
    public static String selectedName;
    public static int[] thirdTabCosts;
    public static long[] pendingIds;
    public static int[] thirdTabTimes;
    public static int[] thirdTabValues;
    public static int[] thirdTabLimits;
    public static short[] thirdTabLevels;
    public static boolean[] checkedFlags;
    public static byte menuState;
    public static short[] thirdTabIcons;
    public static String[] thirdTabOwners;
    public static byte[] thirdTabRanks;
    public static byte[] firstTabFlags;
    public static int panelWidth;
    public static String armyLabel;
    public static String[] thirdTabTitles;
    public static short[][] firstTabShortLists;
    public static String[] thirdTabNotes;
    public static long[][] firstTabIdLists;
    public static byte[] thirdTabFlags;
    public static long[] entryIds;
    public static short[][] thirdTabShortLists;
    public static byte[] secondTabTypes;
    public static long[][] thirdTabIdLists;
    public static String[] secondTabNames;
    public static boolean refreshNeeded;
    public static long[] memberIds;
    public static short[] secondTabPosX;
    public static String[] memberNames;
    public static short[] secondTabPosY;
    public static byte[] memberTypes;
    public static short[] memberPosX;
    public static byte[] secondTabModes;
    public static short[] memberPosY;
    public static byte[] secondTabMarks;
    public static boolean commandSent;
    public static short[] expedMenuRect;
    public static String[] memberTitles;
    public static int[] secondTabCounts;
    public static int offsetX;
    public static byte attackStance;
    public static String[] memberNotes;
    public static boolean confirmPending;
    public static int[] memberValues;
    public static int[] secondTabAmounts;
    public static long[] cachedIds;
    public static int attackCount;
    public static int[] memberCounts;
    public static boolean loaded;
    // 当前标签页：0、1、2 分别对应三组列表数据
    public static byte areaState;
    public static byte[][] memberTypeSets;
    public static int[] secondTabValues;
    public static int rowCount;
    public static byte filterType;
    public static int bagIndex;
    public static byte[][] memberStateSets;
    public static int[] secondTabLimits;
    public static int columnCount;
    public static String[][] memberTextSets;
    public static short[] secondTabLevels;
    public static int cellWidth;
    public static int cellHeight;
    public static byte[][] memberFlagSets;
    public static short[] secondTabIcons;
    public static short[][] memberShortSets;
    public static String[] secondTabOwners;
    public static int listOffset;
    public static byte[][] memberMarkSets;
    public static byte[] secondTabRanks;
    public static short[] expedMenuSizes;
    public static byte[][] memberRankSets;
    public static String[] secondTabTitles;
    public static byte healthState;
    public static long[] recordIds;
    public static int[][] memberValueSets;
    public static byte cityType;
    public static String[] menuLabels;
    public static String[] recordNames;
    public static byte selectedType;
    public static byte[] recordTypes;
    public static String[] recordTitles;
    // 分页信息：[0] 总页数，[1] 当前页
    public static short[] attackBonusBase;
    public static int firstVisible;
    public static byte[] recordStates;
    public static long[] baseCosts;
    public static byte[] thirdTabCategories;
    public static byte[] firstTabTypes;
    public static byte[] secondTabFlags;
    public static String[] recordNotes;
    public static String[] firstTabNames;
    public static short[][] secondTabShortLists;
    public static byte[] stateFlags;
    public static int visibleCount;
    public static byte[] recordFlags;
    public static short[] firstTabPosX;
    public static long[][] secondTabIdLists;
    public static short[] infoPanelRect;
    public static String playerName;
    public static String[] recordLabels;
    public static short[] firstTabPosY;
    public static short[] panelRect2;
    public static short[] recordPosX;
    public static short[] listRect;
    public static short[] recordPosY;
    public static byte[] firstTabModes;
    public static short[] scrollRect;
    public static int selectedEntry;
    public static long[] timeStamps;
    public static byte[] firstTabMarks;
    public static byte[] thirdTabTypes;
    public static int[] firstTabCounts;
    public static byte sortType;
    public static String[] thirdTabNames;
    public static short gap;
    public static short[] thirdTabPosY;
    public static int[] firstTabAmounts;
    public static short[][] buttonRects;
    public static int itemWidth;
    public static short[] thirdTabPosX;
    public static byte[] thirdTabStatus;
    public static int[] firstTabValues;
    public static int itemY;
    public static int itemCount;
    public static byte[] thirdTabModes;
    public static int[] firstTabLimits;
    public static String[] tipTexts;
    public static byte[] thirdTabMarks;
    public static short[] firstTabLevels;
    /**
     * Read once when the class is initialised, so later screen size changes are not picked up.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int topY;
    public static long cityIndex;
    public static int pageIndex2;
    public static short[] bottomRect;
    public static boolean platformMode;
    public static String titleText;
    public static String hintText;
    public static int resultValue;
    public static String captionText;
    public static String statusText;
    public static int requestCode;
    public static String detailText;
    public static short[][] slotRects;

    /**
     * -1 marks no city and no page loaded. clearExpedData sets the same values.
     */
    public static void reset()
    {
        pageIndex2 = -1;
        cityIndex = -1L;
    }

    public static void showExpedMenu()
    {
        // The menu area is the panel inset by 5 px, starting below the gap. With panelRect[0]=100,
        // [2]=400, [4]=50, [5]=300 and gapSize 20 it is {105, 75, 390, 270}.
        expedMenuRect = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 5), (short)(GameDialogUi.panelRect[2] - 10), (short)(GameDialogUi.panelRect[5] - 10 - GameDialogUi.gapSize)};
        short[][] itemIcons = {{2361, 2360}, {5985, 5986}};
        GameData.GameUtil.resetMenu("expedmenu");
        GameData.GameUtil.setMenuRect("expedmenu", new short[]{GameDialogUi.panelRect[0], GameDialogUi.panelRect[4], GameDialogUi.panelRect[2], GameDialogUi.panelRect[5]});

        for(int index = 0; index < 2; ++index)
        {
            GameData.GameUtil.addMenuItem("expedmenu", itemIcons[index], "", false, (byte)44);
        }

        int buttonW = DrawHelper.buttonWidth(40);
        int buttonH = DrawHelper.buttonHeight(40);
        // The return button is right-aligned to the panel. panelRect[0]=100, [2]=400 and buttonW
        // 80 give x 420.
        expedMenuSizes = new short[]{(short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonW), (short)GameDialogUi.bottomY, (short)buttonW, (short)buttonH};
        // healthState and cityType restart at 0 and -1 each time the menu opens.
        healthState = 0;
        cityType = -1;
    }

    /**
     * Per-frame driver for the attack page. activeSlot picks the screen: 0 target list, 2 target
     * info, 4 expedition, 8 detect confirmation, 10 favourite selection. Returns -1 while the page
     * stays up, and 0 once the back key or close button leaves it. Any other slot value does
     * nothing but return -1.
     */
    public static int updateAttackState()
    {
        int result = 0;
        int code;
        // While a confirmation box is up it takes all input. Any answer of 0 or above just closes
        // it, and nothing else on the page runs that frame.
        if(!DrawHelper.confirmShowing)
        {
            switch(activeSlot)
            {
                case 0:
                    // attackActive keeps the expedition form open over the list. This branch
                    // always returns -1, so the list gets no input while the form is up.
                    if(attackActive)
                    {
                        // While a command is outstanding only the team page is driven. commandSent
                        // clears once it reports 0.
                        if(commandSent)
                        {
                            if(GeneralManagerPage.handleTeamPage() == 0)
                            {
                                commandSent = false;
                            }
                        }
                        else if(platformMode && BaseExt.getCurPatForm() == 3 && BaseExt.getCurPatForm() == 3)
                        {
                            runExpedition();
                        }
                        else
                        {
                            if(HdRenderer.handleBackKey() == 0)
                            {
                                attackActive = false;
                                attackDone = false;
                            }

                            int infoPressed = ButtonUi.CacheManager.getPressed("NewAttackInfo");
                            if(infoPressed == 0)
                            {
                                // At least one entry must be active before the expedition can be
                                // sent. Otherwise a tip is shown and the frame ends.
                                if(countActive() == 0)
                                {
                                    String tip = GameData.GameUtil.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null);
                                    DrawHelper.showTip(tip, 1);
                                    return -1;
                                }

                                // Each tab keeps its own parallel arrays, all indexed by bagIndex.
                                // The target id comes from baseCosts on tab 0, entryIds on tab 1
                                // and timeStamps on tab 2, so bagIndex must be a valid row of the
                                // current tab. With areaState outside 0..2 no request is built,
                                // but attackDone is still set and the waiting box shown.
                                if(areaState == 0)
                                {
                                    setupExpedDetailed(getActiveIds(), 0, baseCosts[bagIndex], firstTabNames[bagIndex], firstTabOwners[bagIndex]);
                                }
                                else if(areaState == 1)
                                {
                                    setupExpedDetailed(getActiveIds(), 0, entryIds[bagIndex], secondTabNames[bagIndex], secondTabOwners[bagIndex]);
                                }
                                else if(areaState == 2)
                                {
                                    setupExpedDetailed(getActiveIds(), 0, timeStamps[bagIndex], thirdTabNames[bagIndex], thirdTabOwners[bagIndex]);
                                }

                                attackDone = true;
                                String waiting = GameData.GameUtil.getText(615, "di_\u8054\u7f51\u51fa\u5f81\u4fe1\u606f", null);
                                DrawHelper.showWaiting(waiting);
                            }
                            else if(infoPressed == 1)
                            {
                                attackActive = false;
                                attackDone = false;
                            }

                            runExpedition();
                            ButtonUi.CacheManager.updatePanel("NewAttackInfoPanelCmd", 3);
                        }

                        return -1;
                    }

                    // confirmPending is set by button 5 after the detect-cost request goes out.
                    // Answer 0 sends the detect request for the row at bagIndex, and answer 1
                    // dismisses. Either way this frame ends here.
                    if(confirmPending)
                    {
                        code = DrawHelper.pollConfirm();
                        if(code == 0)
                        {
                            long targetId = 0L;
                            if(areaState == 0)
                            {
                                targetId = baseCosts[bagIndex];
                            }
                            else if(areaState == 1)
                            {
                                targetId = entryIds[bagIndex];
                            }
                            else if(areaState == 2)
                            {
                                targetId = timeStamps[bagIndex];
                            }

                            sendDetect(cityIndex, 0, targetId);
                            confirmPending = false;
                            String waiting = GameData.GameUtil.getText(239, "di_\u8054\u7f51\u8bf7\u6c42\u4fa6\u67e5", null);
                            DrawHelper.showWaiting(waiting);
                        }
                        else if(code == 1)
                        {
                            DrawHelper.confirmShowing = false;
                            confirmPending = false;
                        }

                        return -1;
                    }

                    if(HdRenderer.handleBackKey() == 0)
                    {
                        PageMain.invokeReturn();
                        return result;
                    }

                    // The tab is read before and after updateTabs. If it changed, page 1 of the
                    // new tab is requested and the panel rebuilt, and row selection is skipped for
                    // that frame.
                    byte previousStance = attackStance;
                    GameData.GameUtil.updateTabs("attack", 3);
                    attackStance = (byte)GameData.GameUtil.getTabIndex("attack");
                    if(previousStance == attackStance)
                    {
                        if(HdRenderer.handleBackKey() != 0)
                        {
                            // 选中值 >= 10000 表示点了条目上的信息按钮，<= -100 表示其他条目操作
                            int selected = GameData.GameUtil.getSelectedIndex("attack");
                            bagIndex = selected;
                            // Info-button hits arrive as 10000 plus the row, so 10003 selects row
                            // 3. The row's info panel is then refreshed.
                            if(selected >= 10000)
                            {
                                bagIndex = selected - 10000;
                                BaseInput.clearState();
                                ButtonUi.CacheManager.updatePanel("AttackInfoPanelCmd", 3);
                            }
                            else if(selected <= -100)
                            {
                                // Other row actions arrive as -100 minus the row, so -103 gives
                                // bagIndex 3.
                                bagIndex = -selected - 100;
                            }
                            else if(selected == attackCount && attackCount > 0)
                            {
                                bagIndex = attackCount - 1;
                                BaseInput.clearState();
                            }
                            else if(attackCount > 0)
                            {
                                // -1 means nothing is selected yet. It is mapped to the first row
                                // so the bagIndex lookups below stay in range.
                                if(selected == -1)
                                {
                                    bagIndex = 0;
                                }

                                ButtonUi.CacheManager.updatePanel("AttackInfoPanelCmd", 3);
                            }
                        }
                    }
                    else if(attackStance == 0)
                    {
                        sendExpeditionRequest(0, 1);
                        showAttackPanel2();
                    }
                    else if(attackStance == 1)
                    {
                        sendExpeditionRequest(1, 1);
                        showAttackPanel2();
                    }
                    else if(attackStance == 2)
                    {
                        sendExpeditionRequest(2, 1);
                        showAttackPanel2();
                    }

                    int pressed = ButtonUi.CacheManager.getPressed("attack");
                    if(pressed == 0)
                    {
                        if(attackCount > 0 && areaState == 0)
                        {
                            // Pages are 1-based, and paging only works on tab 0. On page 1
                            // "previous" does nothing, and with 5 pages and page 5 current "next"
                            // does nothing.
                            if(attackBonusBase[1] > 1 && attackCount >= 0)
                            {
                                sendExpeditionRequest(0, attackBonusBase[1] - 1);
                                showAttackPanel2();
                            }
                        }
                    }
                    else if(pressed == 1)
                    {
                        if(attackCount > 0 && areaState == 0)
                        {
                            if(attackBonusBase[1] < attackBonusBase[0] && attackCount >= 0)
                            {
                                sendExpeditionRequest(0, attackBonusBase[1] + 1);
                                showAttackPanel2();
                            }
                        }
                    }
                    else
                    {
                        if(pressed == 2)
                        {
                            BaseInput.clearState();
                            GameData.GameUtil.releasePanel("attack", true);
                            GameData.GameUtil.resetMenu("attack");
                            return result;
                        }

                        // Button 3 works only on tab 0. A row already flagged in checkedFlags
                        // opens the city view instead of being added again. Otherwise the row's id
                        // goes into a favourite request with mode 0.
                        if(pressed == 3)
                        {
                            if(attackCount > 0 && areaState == 0)
                            {
                                if(checkedFlags != null && checkedFlags[bagIndex])
                                {
                                    ArmyListPage.showCity(dialogTime, 3);
                                }
                                else
                                {
                                    // openFrom is set before the request goes out.
                                    FavoritePanel.openFrom = 3;
                                    sendAddFavoriteSpace(1, baseCosts[bagIndex], 0);
                                    String waiting = GameData.GameUtil.getText(2168, "di_\u6536\u85cf\u57ce\u6c60", null);
                                    DrawHelper.showWaiting(waiting);
                                }
                            }
                        }
                        else if(pressed == 4)
                        {
                            if(attackCount > 0)
                            {
                                String[] buttonKeys = new String[]{"chuzheng", "fanhui"};
                                int buttonW = DrawHelper.buttonWidth(40);
                                int buttonH = DrawHelper.buttonHeight(40);
                                DrawHelper.buttonWidth(41);
                                ButtonUi.CacheManager.resetGroup("NewAttackInfo", true);
                                // The button pair is created and placed only when the group is
                                // empty, so later openings keep the positions from the first
                                // build. The first button sits 25 px in from the left and 15 px
                                // above the info panel bottom, and the return button mirrors it on
                                // the right.
                                if(ButtonUi.CacheManager.getGroupSize("NewAttackInfo") == 0)
                                {
                                    ButtonUi.CacheManager.addButton(android.support.v13.app.a_2.p("NewAttackInfo").append(buttonKeys[0]).toString(), 17, 2546, 2546);
                                    ButtonUi.CacheManager.addButton("NewAttackInfo" + buttonKeys[1], 17, 2547, 2547);
                                    ButtonUi.CacheManager.placeButton("NewAttackInfo", "NewAttackInfo" + buttonKeys[0], infoPanelRect[0] + 25, infoPanelRect[1] + infoPanelRect[3] - 15 - buttonH);
                                    String returnKey = "NewAttackInfo" + buttonKeys[1];
                                    int returnX = LayoutMath.alignRight(infoPanelRect[0], infoPanelRect[2], -25, buttonW);
                                    TextUtil2.placeBottomRight(infoPanelRect[1], infoPanelRect[3], -15, buttonH, "NewAttackInfo", returnKey, returnX);
                                }

                                openExpeditionForm(0, -1);
                                ButtonUi.CacheManager.initPanel("NewAttackInfoPanelCmd");
                                short[] commandRect = new short[4];
                                commandRect[0] = panelRect2[0];
                                int commandTop = TextUtil2.offset(1, panelRect2[1], 20);
                                commandRect[1] = (short)LayoutHelper.fontHeightOffset(3, 10, BaseRes.getResHeight(9005, 0) + commandTop);
                                commandRect[2] = (short)(panelWidth + 5);
                                commandRect[3] = (short)(LayoutMath.shrink(1, BaseRes.getResHeight(9005, 0) + 20, panelRect2[3]) - (BasePaint.getFontHeight() * 3 + 10));
                                ButtonUi.CacheManager.setPanelRect("NewAttackInfoPanelCmd", commandRect);
                                // Each command row is four font heights tall, passed through
                                // TextMetrics.scale.
                                int rowHeight = AppCore.TextMetrics.scale(3, BasePaint.getFontHeight() * 4);
                                ButtonUi.CacheManager.setPanelLayout("NewAttackInfoPanelCmd", commandRect[2], rowHeight);
                                // commandSent is cleared and attackActive set before the setup
                                // request. From the next frame on, the attackActive branch handles
                                // the form.
                                commandSent = false;
                                attackActive = true;
                                GameDialogUi.pageOpen = true;
                                if(areaState == 0)
                                {
                                    sendSetupFromList(baseCosts[bagIndex], firstTabNames[bagIndex], firstTabTypes[bagIndex], firstTabModes[bagIndex], firstTabMarks[bagIndex], firstTabPosX[bagIndex], firstTabPosY[bagIndex], firstTabValues[bagIndex], firstTabLimits[bagIndex], firstTabTitles[bagIndex], firstTabOwners[bagIndex], firstTabRanks[bagIndex], firstTabIcons[bagIndex], firstTabLevels[bagIndex], firstTabAmounts[bagIndex], firstTabCounts[bagIndex], firstTabFlags[bagIndex], firstTabShortLists[bagIndex], firstTabIdLists[bagIndex]);
                                }
                                else if(areaState == 1)
                                {
                                    sendSetupFromList(entryIds[bagIndex], secondTabNames[bagIndex], secondTabTypes[bagIndex], secondTabModes[bagIndex], secondTabMarks[bagIndex], secondTabPosX[bagIndex], secondTabPosY[bagIndex], secondTabValues[bagIndex], secondTabLimits[bagIndex], secondTabTitles[bagIndex], secondTabOwners[bagIndex], secondTabRanks[bagIndex], secondTabIcons[bagIndex], secondTabLevels[bagIndex], secondTabAmounts[bagIndex], secondTabCounts[bagIndex], secondTabFlags[bagIndex], secondTabShortLists[bagIndex], secondTabIdLists[bagIndex]);
                                }
                                else if(areaState == 2)
                                {
                                    sendSetupFromList(timeStamps[bagIndex], thirdTabNames[bagIndex], thirdTabTypes[bagIndex], thirdTabModes[bagIndex], thirdTabMarks[bagIndex], thirdTabPosX[bagIndex], thirdTabPosY[bagIndex], thirdTabValues[bagIndex], thirdTabLimits[bagIndex], thirdTabTitles[bagIndex], thirdTabOwners[bagIndex], thirdTabRanks[bagIndex], thirdTabIcons[bagIndex], thirdTabLevels[bagIndex], thirdTabAmounts[bagIndex], thirdTabCounts[bagIndex], thirdTabFlags[bagIndex], thirdTabShortLists[bagIndex], thirdTabIdLists[bagIndex]);
                                }

                                playerName = armyLabel;
                            }
                        }
                        else if(pressed == 5 && attackCount > 0)
                        {
                            long targetId = 0L;
                            String targetName;
                            if(areaState == 0)
                            {
                                targetId = baseCosts[bagIndex];
                                targetName = firstTabNames[bagIndex];
                            }
                            else if(areaState == 1)
                            {
                                targetId = entryIds[bagIndex];
                                targetName = secondTabNames[bagIndex];
                            }
                            else if(areaState == 2)
                            {
                                targetId = timeStamps[bagIndex];
                                targetName = thirdTabNames[bagIndex];
                            }
                            else
                            {
                                targetName = "";
                            }

                            // confirmPending is raised together with the cost request, and the
                            // answer is handled at the top of slot 0 in later frames. With
                            // areaState outside 0..2 the request carries id 0 and an empty name.
                            confirmPending = true;
                            String waiting = GameData.GameUtil.getText(247, "di_\u8054\u7f51\u4fa6\u67e5\u4fe1\u606f", null);
                            DrawHelper.showWaiting(waiting);
                            sendDetectConsume(cityIndex, 0, targetId, targetName);
                        }
                    }
                    break;

                case 2:
                    // checkAttackState returns -1 to stay and -100 to go back to the list. It
                    // returns 0, 1 or 2 for the expedition, detect and favourite buttons.
                    code = checkAttackState();
                    if(code == -100)
                    {
                        activeSlot = 0;
                        ButtonUi.CacheManager.resetGroup("attackinfo", true);
                    }
                    else if(code == 0)
                    {
                        // The info screen works on dialogTime, selectedName and armyLabel rather
                        // than on the list arrays.
                        setupExpedDetailed(getActiveIds(), 0, dialogTime, selectedName, armyLabel);
                        activeSlot = 4;
                    }
                    else if(code == 1)
                    {
                        activeSlot = 8;
                        String waiting = GameData.GameUtil.getText(247, "di_\u8054\u7f51\u4fa6\u67e5\u4fe1\u606f", null);
                        DrawHelper.showWaiting(waiting);
                        sendDetectConsume(cityIndex, 0, dialogTime, selectedName);
                    }
                    else if(code == 2)
                    {
                        if(checkedFlags != null && checkedFlags[bagIndex])
                        {
                            ArmyListPage.showCity(dialogTime, 3);
                        }
                        else
                        {
                            FavoritePanel.openFrom = 3;
                            sendAddFavoriteSpace(1, dialogTime, 0);
                            String waiting = GameData.GameUtil.getText(2168, "di_\u6536\u85cf\u57ce\u6c60", null);
                            DrawHelper.showWaiting(waiting);
                        }
                    }
                    break;

                case 4:
                    code = updateExpedition();
                    // Both 0 and -100 from updateExpedition return to the list and rebuild the
                    // attack panel. Any other value keeps slot 4.
                    if(code != 0 && code != -100)
                    {
                        if(code == -100)
                        {
                            return -100;
                        }
                    }
                    else
                    {
                        activeSlot = 0;
                        showAttackPanel();
                    }
                    break;

                case 8:
                    // Either answer returns to the info screen, and only 0 also sends the detect
                    // request for dialogTime.
                    code = DrawHelper.pollConfirm();
                    if(code == 1)
                    {
                        activeSlot = 2;
                    }
                    else if(code == 0)
                    {
                        String waiting = GameData.GameUtil.getText(239, "di_\u8054\u7f51\u8bf7\u6c42\u4fa6\u67e5", null);
                        DrawHelper.showWaiting(waiting);
                        activeSlot = 2;
                        sendDetect(cityIndex, 0, dialogTime);
                    }
                    break;

                case 10:
                    // Slot 10 stays active until pollSelection returns 0. Answer 1 sends a
                    // favourite request with mode 1, where the add path uses 0, and keeps the
                    // slot.
                    code = CityPageFlow.pollSelection();
                    if(code == 0)
                    {
                        activeSlot = 2;
                    }
                    else if(code == 1)
                    {
                        sendAddFavoriteSpace(1, dialogTime, 1);
                        String waiting = GameData.GameUtil.getText(241, "di_\u8054\u7f51\u53d6\u6d88\u6536\u85cf", null);
                        DrawHelper.showWaiting(waiting);
                    }
            }

            return -1;
        }
        else
        {
            if(DrawHelper.pollConfirm() >= 0)
            {
                DrawHelper.confirmShowing = false;
            }

            return -1;
        }
    }

    /**
     * Drops the tab 2 arrays together with the record and member lists, and marks city and page as
     * unset. Tab 2 rows must be loaded again before anything indexes them. Tab 0 and tab 1 data is
     * kept.
     */
    public static void clearExpedData()
    {
        timeStamps = null;
        thirdTabTypes = null;
        thirdTabNames = null;
        thirdTabPosY = null;
        thirdTabPosX = null;
        thirdTabStatus = null;
        thirdTabModes = null;
        thirdTabMarks = null;
        thirdTabCounts = null;
        thirdTabScores = null;
        thirdTabAmounts = null;
        thirdTabRewards = null;
        thirdTabCosts = null;
        thirdTabTimes = null;
        thirdTabValues = null;
        thirdTabLimits = null;
        thirdTabLevels = null;
        thirdTabIcons = null;
        thirdTabOwners = null;
        thirdTabRanks = null;
        thirdTabCategories = null;
        thirdTabTitles = null;
        thirdTabNotes = null;
        thirdTabFlags = null;
        thirdTabShortLists = null;
        thirdTabIdLists = null;
        recordIds = null;
        recordNames = null;
        recordTitles = null;
        recordNotes = null;
        recordTypes = null;
        recordStates = null;
        recordFlags = null;
        recordLabels = null;
        recordPosX = null;
        recordPosY = null;
        memberIds = null;
        memberNames = null;
        memberTypes = null;
        memberPosX = null;
        memberPosY = null;
        memberTitles = null;
        memberNotes = null;
        memberValues = null;
        memberCounts = null;
        memberTypeSets = null;
        memberStateSets = null;
        memberTextSets = null;
        memberFlagSets = null;
        memberShortSets = null;
        memberMarkSets = null;
        memberRankSets = null;
        memberValueSets = null;
        cityIndex = -1L;
        pageIndex2 = -1;
    }

    /**
     * Builds the switchfief and adjustgene buttons plus a return button. The labelled buttons are
     * added again on every call, but positions are set only while "adjust" has no buttons.
     */
    public static void showAdjustMenu()
    {
        int rowHeight = DrawHelper.buttonHeight(22);
        int rowWidth = DrawHelper.buttonWidth(22);
        int returnWidth = DrawHelper.buttonWidth(40);
        int returnHeight = DrawHelper.buttonHeight(40);
        String[] keys = new String[]{"switchfief", "adjustgene", "return"};
        GameData.GameUtil.releasePanel("adjust", true);
        ButtonUi.CacheManager.clearButtons();
        String switchLabel = "\u5207\u6362\u5c01\u5730";
        String adjustLabel = "\u8c03\u6574\u5c06\u9886";
        ButtonUi.CacheManager.addLabeledButton(keys[0], 22, 2700, 2700, switchLabel, DrawHelper.buttonWidth(22));
        ButtonUi.CacheManager.addLabeledButton(keys[1], 22, 2680, 2680, adjustLabel, DrawHelper.buttonWidth(22));
        ButtonUi.CacheManager.addLabeledButton(keys[2], 40, 2547, 2547, "", returnWidth);
        if(GameData.GameUtil.getButtonCount("adjust") == 0)
        {
            // Both buttons are centred horizontally on screenWidth, so width 800 and rowWidth 200
            // give x 300. The second sits one row height plus one spacing below the first.
            int centerY = GameDialogUi.panelRect[4] + GameDialogUi.panelRect[5] / 2;
            int space = LayoutMath.spacing(rowHeight, 2, GameDialogUi.panelRect[5] / 2, 3);
            GameData.GameUtil.placeButton("adjust", keys[0], (screenWidth - rowWidth) / 2, centerY + space);
            GameData.GameUtil.placeButton("adjust", keys[1], (screenWidth - rowWidth) / 2, centerY + space * 2 + rowHeight);
            String returnKey = keys[2];
            int returnX = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - returnWidth;
            TextUtil.placeBottomRight(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, returnHeight, "adjust", returnKey, returnX);
        }
    }

    /**
     * Order matters here. An outstanding command is served first, then the back key, then
     * runExpedition, which consumes the frame when it returns 0. Buttons are read only after that.
     */
    public static int checkAttackState()
    {
        if(commandSent)
        {
            if(GeneralManagerPage.handleTeamPage() == 0)
            {
                commandSent = false;
            }

            return -1;
        }
        else if(HdRenderer.handleBackKey() == 0)
        {
            attackDone = false;
            return -100;
        }
        else if(runExpedition() == 0)
        {
            return -1;
        }
        else
        {
            int pressed = ButtonUi.CacheManager.getPressed("attackinfo");
            if(pressed == 0)
            {
                if(countActive() <= 0)
                {
                    String tip = GameData.GameUtil.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null);
                    DrawHelper.showTip(tip, 1);
                    return -1;
                }

                return 0;
            }
            else if(pressed == 1)
            {
                return 1;
            }
            else if(pressed == 2)
            {
                return 2;
            }
            else if(pressed == 3)
            {
                // The return button resets the group before leaving, so the buttons are built
                // again on the next visit.
                ButtonUi.CacheManager.resetGroup("attackinfo", true);
                return -100;
            }
            else
            {
                ButtonUi.CacheManager.updatePanel("attackinfo", 3);
                return -1;
            }
        }
    }

}
