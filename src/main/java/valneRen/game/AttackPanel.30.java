package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class AttackPanel {
    // current sub-screen: 0 point list, 2 confirm, 4 expedition, 8 coordinate input, 10 battle info, 12 battle
    public static int state;
    public static byte subMode;
    public static int pageCount;
    public static String[] entryDisplayNames;
    public static int bonusCount;
    public static boolean dataReady;
    public static int cursorX;
    public static int cursorY;
    public static byte listType;
    public static long[] armyPowers;
    public static long[] fleetIds;
    public static int[] levelList;
    public static int[] amountList;
    public static int[] troopCounts;
    public static int selectedIndex;
    public static byte attackMode;
    public static boolean listPending;
    public static int listRightMargin;
    public static String[] nameList;
    public static boolean busy;
    public static boolean expeditionSent;
    public static int thiefTab;
    public static String[][] resourcePointEntries;
    public static boolean rulesOpen;
    public static long[] resultIds;
    public static boolean commandSent;
    public static int offsetX;
    public static boolean isVisible;
    public static int itemCount;
    public static byte bagState;
    public static int totalCount;
    public static int confirmChoice;
    public static int expedTypeCount;
    public static byte tabIndex;
    public static int expedCount;
    public static byte sortType;
    public static byte statusFlag;
    public static String[] menuLabels;
    public static String[] titleList;
    public static byte pageType;
    public static long[] targetIds;
    public static String[] descList;
    public static int[] valueList;
    public static short[] shortLevels;
    public static int lineCount;
    public static int[] indexList;
    public static int startIndex;
    public static byte buttonMode;
    public static byte viewType;
    public static String expedArea;
    public static short[] titleRect;
    public static short[] panelRect2;
    public static short[] panelRect;
    public static short[] bodyRect;
    public static int selectedRow;
    public static long targetId;
    public static byte[][] pointStates;
    public static long[] pointIds;
    public static String targetName;
    public static String[][] thiefPointEntries;
    public static short[] bottomRect;
    public static byte targetType;
    public static short[] listRect;
    public static short targetLevel;
    public static short[][] buttonRects;
    public static short[] buttonRect;
    public static short gapX;
    public static byte expedType;
    public static int scrollY;
    public static int scrollX;
    public static String[] tipList;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int frameCount;
    public static int offsetY;
    public static int lineHeight;
    public static int count;
    public static short[][] cityGrid;
    public static boolean ready;
    public static String cacheKey;
    public static String inputY;
    public static String inputText;
    public static int resultCode;
    public static byte pageFlag;

    /**
     * Runs one frame of the panel for the current state. It returns -1 when the frame was handled
     * and the panel stays. It returns 0 when "pointreturn" is pressed, or when the expedition menu
     * is open but no busy branch took the frame. It returns -2 when the base update reports 0 on
     * the point list. States 8, 10 and 12 pass their sub-page result through.
     */
    public static int updateState()
    {
        // An open dialog takes every frame until it returns a non-negative result, so nothing
        // below runs while it is shown.
        if ( DrawHelper.dialogActive )
        {
            if ( DrawHelper.updateDialog() >= 0 )
            {
                DrawHelper.dialogActive = false;
            }
            return -1;
        }
        // This starts empty so that, while a list request is pending, no command is read. An empty
        // string ends in neither "1" nor "2", so it falls into the list-item handling below.
        String strCmd = "";
        // Set to 0 only when a cursor move really happened, which triggers a new list request. A
        // clamped move or the find command sets it to 1 and sends no request.
        int test = 0;
        switch ( state )
        {
            case 0:
                // busy marks that the expedition menu for the selected point is open; it is set
                // together with showExpeditionMenu below.
                if ( busy )
                {
                    if ( ready )
                    {
                        updateExpeditionMenu();
                        return -1;
                    }
                    else if ( commandSent )
                    {
                        // The team page keeps the frame until it returns 0.
                        if ( valneRen.gameHD.GeneralManagerPage.handleTeamPage() == 0 )
                        {
                            commandSent = false;
                        }
                        return -1;
                    }
                    else if ( valneRen.gameHD.HdRenderer.updateBase() != 0 )
                    {
                        // Button 0 sends the expedition, button 1 closes the menu.
                        int pressed = ButtonUi.CacheManager.getPressed( "NewExpedionCmd" );

                        if ( pressed == 0 )
                        {

                            // An expedition is never sent without at least one selected general.
                            if ( selectedGeneralCount() == 0 )
                            {
                                DrawHelper.showTip( GameData.GameUtil.localize( 617, "di_提示选中将领", null ), 1 );
                                return -1;
                            }

                            // When bonusCount is 0, the power is read directly at selectedIndex.
                            // Otherwise it goes through troopCounts, so selectedIndex is a
                            // position in troopCounts; the area name below follows the same rule.
                            long targetPower = bonusCount == 0 ? armyPowers[selectedIndex] : fleetIds[troopCounts[selectedIndex]];

                            // The expedition type is 2 for bonusCount 0 and 3 for every other
                            // value.
                            sendExpeditionPreTip( bonusCount != 0 ? 3 : 2, getActiveIds(), targetPower );

                            expedArea = bonusCount == 0 ? entryDisplayNames[selectedIndex] : menuLabels[troopCounts[selectedIndex]];

                            DrawHelper.showLoading( GameData.GameUtil.localize( 615, "di_联网出征信息", null ) );

                            expeditionSent = true;
                        }
                        else if ( pressed == 1 )
                        {
                            // Cancel also resets the selection to the first entry.
                            busy = false;
                            expeditionSent = false;
                            selectedIndex = 0;
                        }

                        // The message panel and menu are still updated in the frame where a button
                        // was pressed.
                        ButtonUi.CacheManager.updatePanel( "NewExpeditionMsg", 3 );
                        updateExpeditionMenu();
                        return -1;
                    }

                }
                else
                {

                    // isVisible marks the level filter popup; while it is open it takes the whole
                    // frame.
                    if ( isVisible )
                    {
                        if ( GameDialogUi.checkNewsReturn() == 0 )
                        {
                            isVisible = false;
                            return -1;
                        }

                        int pressed = ButtonUi.CacheManager.getPressed( "PointFilterCmd" );

                        if ( pressed == 0 )
                        {
                            // bagState 0 means no level filter. "All" with no filter just closes;
                            // with a filter it clears it and reloads the points.
                            if ( bagState == 0 )
                            {
                                isVisible = false;
                            }
                            else
                            {
                                bagState = (byte) 0;
                                showPointPanel();
                                DrawHelper.showTip( GameData.GameUtil.localize( 2768, "di_筛选全部黄巾成功", null ), 1 );
                                isVisible = false;
                            }
                        }
                        else if ( pressed == 1 )
                        {
                            isVisible = false;
                        }

                        // Level buttons 0..9 map to bagState 1..10; for example, button index 2
                        // filters level 3.
                        int levelIndex = ButtonUi.CacheManager.getPressed( "PointFilterTenLvCmd" );

                        if ( levelIndex >= 0 )
                        {
                            // Picking the level already in force only closes the popup, with no
                            // reload and no tip.
                            if ( bagState == levelIndex + 1 )
                            {
                                isVisible = false;
                                return -1;
                            }

                            bagState = (byte) ( levelIndex + 1 );

                            showPointPanel();

                            DrawHelper.showTip( GameData.GameUtil.localize( 2601, "re_筛选黄巾贼", new String[][]{
                                    {"等级",
                                            android.support.v13.app.a_2.m( new StringBuilder(), bagState, "" )
                                    }
                            } ), 1 );
                            isVisible = false;
                        }

                        return -1;
                    }
                    else if ( valneRen.gameHD.HdRenderer.updateBase() != 0 )
                    {
                        // While a list request is pending, the screen keeps repainting.
                        if ( listPending )
                        {
                            DrawHelper.needRepaint = true;
                        }
                        // Tab switching is checked only for bonusCount 1 and only when no request
                        // is pending, so a switch never overlaps an outstanding load.
                        if ( bonusCount == 1 && !listPending )
                        {
                            GameData.GameUtil.updateTabs( "thiefLable", 2 );
                            byte tab = (byte) GameData.GameUtil.getTabIndex( "thiefLable" );
                            if ( thiefTab != tab )
                            {
                                thiefTab = tab;
                                // Tab 0 requests by the current coordinates; the other tab sends
                                // request 8195 with a single zero byte.
                                if ( tab == 0 )
                                {
                                    requestThiefList( cursorX, cursorY );
                                }
                                else
                                {
                                    GameData.GameUtil.sendRequest( (short) 8195, new byte[]{(byte) 0} );
                                }
                                // count is zeroed before the list is rebuilt, so the row loop
                                // below adds no rows here.
                                count = 0;
                                GameData.GameUtil.clearList( "point" );
                                // Bounds are x, y, width, height. y sits 5 below resource 10454
                                // under the top of panelRect2. The width drops 20 and the right
                                // margin, and the height drops 10 and that resource's height.
                                short[] listBounds = {panelRect[0], (short) AppCore.TextMetrics.alignBelow( 10454, 0, panelRect2[1], 5 ), (short) ( ( panelRect[2] - 20 ) - listRightMargin ), (short) ( ( panelRect2[3] - 10 ) - BaseRes.getResHeight( 10454, 0 ) )};
                                // Inside this branch bonusCount is 1, so the list moves down 50
                                // and loses 90 in height; for example, y 100 and height 400 become
                                // 150 and 310.
                                if ( bonusCount == 1 )
                                {
                                    listBounds[1] += 50;
                                    listBounds[3] -= 90;
                                }
                                if ( GameData.GameUtil.createList( "point", listBounds ) == 0 )
                                {
                                    for ( int row = 0; row < count; row++ )
                                    {
                                        GameData.GameUtil.addListRow( "point", 60 );
                                    }
                                }
                                listPending = true;
                                // Button layout 1 goes with tab 0, layout 2 with the other tab.
                                drawButtons( thiefTab == 0 ? 1 : 2 );
                            }
                        }
                        // The rules help page keeps the frame until HelpPage.update returns 0.
                        if ( rulesOpen )
                        {
                            if ( valneRen.data.HelpPage.update() == 0 )
                            {
                                rulesOpen = false;
                            }
                            return -1;
                        }
                        if ( !listPending )
                        {
                            strCmd = GameData.GameUtil.getCommand( "point", 3 );
                        }
                        // Only commands ending in "2" reach the named-command handling below; a
                        // command ending in "1" just sets attackMode.
                        if ( !strCmd.endsWith( "2" ) )
                        {
                            if ( strCmd.endsWith( "1" ) )
                            {
                                attackMode = 1;
                                return -1;
                            }
                            int item = GameData.GameUtil.getSelectedItem( "point" );
                            // Items from 10000 up carry a row index; for example, 10003 selects
                            // entry 3. The item equal to count, one past the last entry, also sets
                            // attackMode 1.
                            if ( item >= 10000 )
                            {
                                selectedIndex = item - 10000;
                                updateMsgPanel();
                            }
                            else if ( item > -100 && item == count )
                            {
                                attackMode = 1;
                                BaseInput.clearState();
                            }
                            ButtonUi.CacheManager.updatePanel( "ExpeditonMsgPanel", 3 );
                            if ( listPending )
                            {
                                DrawHelper.needRepaint = true;
                            }

                            return -1;
                        }

                        String cmd = android.support.v13.app.a_2.f( strCmd, 1, 0 );
                        // Commands are matched by position in this array, so the indices used
                        // below depend on this order.
                        String[] strArr = {"movefind", "moveup", "movedown", "moveleft", "moveright", "pointreturn", "NewExpeditionjiaomie", "saixuan", "zhushuaiguize"};

                        // Leaving the point list also drops any level filter.
                        if ( cmd.equals( strArr[5] ) )
                        {
                            bagState = (byte) 0;
                            return 0;
                        }

                        if ( cmd.equals( strArr[7] ) )
                        {
                            // The filter is offered only once fleetIds is loaded.
                            if ( fleetIds != null )
                            {
                                ButtonUi.CacheManager.createGroup( "PointFilterCmd", true );

                                int left = GameDialogUi.panelRect[0];
                                int buttonY = GameDialogUi.panelRect[1] + GameDialogUi.panelRect[3] - 15 - valneRen.gameHD.HdRenderer.getButtonHeight( 17 );
                                int width = GameDialogUi.panelRect[2];

                                // The buttons are built only when the group is empty, so later
                                // openings reuse them.
                                if ( ButtonUi.CacheManager.getItemCount( "PointFilterCmd" ) == 0 )
                                {
                                    ButtonUi.CacheManager.createImageButton( "PointFilterCmdall", 17, 10476, 10476 );
                                    ButtonUi.CacheManager.createImageButton( "PointFilterCmdreturn", 17, 2547, 2547 );
                                    ButtonUi.CacheManager.addItem( "PointFilterCmd", "PointFilterCmdall", left, buttonY );
                                    ButtonUi.CacheManager.addItem( "PointFilterCmd", "PointFilterCmdreturn", left + width - valneRen.gameHD.HdRenderer.getButtonWidth( 17 ), buttonY );
                                }

                                // ten level buttons laid out in two columns and five rows
                                int cellWidth = ( width - 60 ) / 2;
                                // For example, a panel width of 460 gives cells 200 wide, and a
                                // panelRect[5] of 420 gives cells 60 high.
                                int cellHeight = ( GameDialogUi.panelRect[5] - 120 ) / 5;

                                ButtonUi.CacheManager.createGroup( "PointFilterTenLvCmd", true );
                                if ( ButtonUi.CacheManager.getItemCount( "PointFilterTenLvCmd" ) == 0 )
                                {
                                    int startX = left + 20;
                                    int startY = GameDialogUi.panelRect[4] + 20;

                                    int x = startX;
                                    int y = startY;

                                    for ( int lv = 0; lv < 10; ++lv )
                                    {
                                        ButtonUi.CacheManager.createButton( "PointFilterTenLvCmd" + lv, cellWidth, cellHeight );
                                        // 增加一个选择黄巾贼等级的按钮
                                        ButtonUi.CacheManager.addItem( "PointFilterTenLvCmd", "PointFilterTenLvCmd" + lv, x, y );

                                        // Odd indices close a row: button 0 is on the left, button
                                        // 1 is 20 past it, then y moves down by cellHeight plus
                                        // 20.
                                        if ( ( lv ) % 2 == 1 )
                                        {
                                            y = 20 + cellHeight + y;
                                            x = startX;
                                        }
                                        else
                                            x = 20 + cellWidth + x;

                                    }
                                }

                                isVisible = true;
                            }
                        }
                        else if ( cmd.equals( strArr[8] ) )
                        {
                            rulesOpen = true;
                            valneRen.data.HelpPage.open( 30, 0 );
                        }
                        else if ( cmd.equals( strArr[6] ) )
                        {
                            // The expedition menu opens only when the list has entries and the
                            // chosen point has a non-empty entry list. Any bonusCount other than 0
                            // or 1 counts as one entry.
                            if ( count > 0 && ( ( bonusCount == 0 ? resourcePointEntries[selectedIndex].length : bonusCount == 1 ? thiefPointEntries[selectedIndex].length : 1 ) > 0 ) )
                            {
                                showExpeditionMenu();
                                busy = true;
                                expeditionSent = false;
                            }
                        }
                        else
                        {
                            if ( cmd.equals( strArr[1] ) )
                            {
                                // A step landing exactly on 0 counts as reaching the edge: from 6
                                // the cursor goes to 0, shows the tip and sends no request. Left
                                // behaves the same.
                                if ( 0 < cursorY - 6 )
                                {
                                    cursorY -= 6;
                                    test = 0;
                                }
                                else
                                {
                                    cursorY = 0;
                                    test = 1;
                                    DrawHelper.showTip( GameData.GameUtil.localize( 602, "di_提示已达最顶", null ), 1 );
                                }
                            }
                            else if ( cmd.equals( strArr[2] ) )
                            {
                                // expedCount is the highest y and expedTypeCount the highest x;
                                // reaching the bound exactly also counts as the edge.
                                if ( cursorY + 6 < expedCount )
                                {
                                    cursorY += 6;
                                    test = 0;
                                }
                                else
                                {
                                    cursorY = expedCount;
                                    test = 1;
                                    DrawHelper.showTip( GameData.GameUtil.localize( 603, "di_提示已达最底", null ), 1 );
                                }
                            }
                            else if ( cmd.equals( strArr[3] ) )
                            {
                                if ( cursorX - 6 > 0 )
                                {
                                    cursorX -= 6;
                                    test = 0;
                                }
                                else
                                {
                                    cursorX = 0;
                                    test = 1;
                                    DrawHelper.showTip( GameData.GameUtil.localize( 604, "di_提示已达最左", null ), 1 );
                                }
                            }
                            else if ( cmd.equals( strArr[4] ) )
                            {
                                if ( cursorX + 6 < expedTypeCount )
                                {
                                    cursorX += 6;
                                    test = 0;
                                }
                                else
                                {
                                    cursorX = expedTypeCount;
                                    test = 1;
                                    DrawHelper.showTip( GameData.GameUtil.localize( 605, "di_提示已达最右", null ), 1 );
                                }
                            }
                            else if ( cmd.equals( strArr[0] ) )
                            {
                                // The coordinate form opens only when no request is pending; test
                                // is set either way, so "find" never reloads the list itself.
                                if ( !listPending )
                                {
                                    state = 8;

                                    String[] strArr2 = {"zuobiao_inputX", "zuobiao_inputY", "zuobiao_sure", "zuobiao_return"};
                                    int buttonWidth = DrawHelper.getCommandWidth( 40 );
                                    DrawHelper.loadCommand( 40 );
                                    int inputWidth = ( GameDialogUi.panelRect[2] - 200 ) / 2;

                                    GameData.GameUtil.resetForm( "inputzuobiaocom", true );
                                    ButtonUi.CacheManager.createComponent( strArr2[0], 11, -1, -1, "", inputWidth );
                                    ButtonUi.CacheManager.createComponent( strArr2[1], 11, -1, -1, "", inputWidth );
                                    ButtonUi.CacheManager.createComponent( strArr2[2], 40, 2570, 2570, "", buttonWidth );
                                    ButtonUi.CacheManager.createComponent( strArr2[3], 40, 2547, 2547, "", buttonWidth );
                                    int stringWidth = BasePaint.getStringWidth( "x: " );
                                    // Components are placed only once per form.
                                    if ( GameData.GameUtil.getFormSize( "inputzuobiaocom" ) == 0 )
                                    {
                                        // The X field sits after the "x: " label. The Y field
                                        // follows the X field, a 20 gap, a second label-width gap
                                        // and another 20.
                                        GameData.GameUtil.placeInForm( "inputzuobiaocom", strArr2[0], DrawActions.sumFour( GameDialogUi.panelRect[0], 5, stringWidth, 10 ), GameDialogUi.panelRect[4] + 10 + BasePaint.getFontHeight() + 5 );
                                        GameData.GameUtil.placeInForm( "inputzuobiaocom", strArr2[1], ( ( ( ( GameDialogUi.panelRect[0] + 10 ) + stringWidth ) + inputWidth ) + 20 ) + stringWidth + 20, GameDialogUi.panelRect[4] + 10 + BasePaint.getFontHeight() + 5 );
                                        GameData.GameUtil.placeInForm( "inputzuobiaocom", strArr2[2], GameDialogUi.panelRect[0], GameDialogUi.bottomY );
                                        GameData.GameUtil.placeInForm( "inputzuobiaocom", strArr2[3], ( GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] ) - buttonWidth, GameDialogUi.bottomY );
                                    }
                                }
                                test = 1;
                            }

                            // Only a successful move step reaches this point with test 0.
                            if ( test == 0 )
                            {
                                if ( bonusCount == 1 )
                                {
                                    requestThiefList( cursorX, cursorY );
                                }
                                else if ( bonusCount == 0 )
                                {
                                    requestResourceList( cursorX, cursorY );
                                }
                                count = 0;
                                GameData.GameUtil.clearList( "point" );
                                // These are the same bounds as on a tab switch, without the extra
                                // thief offset.
                                if ( GameData.GameUtil.createList( "point", new short[]{panelRect[0], (short) AppCore.TextMetrics.alignBelow( 10454, 0, panelRect2[1], 5 ), (short) ( ( panelRect[2] - 20 ) - listRightMargin ), (short) ( ( panelRect2[3] - 10 ) - BaseRes.getResHeight( 10454, 0 ) )} ) == 0 )
                                {
                                    for ( int row = 0; row < count; row++ )
                                    {
                                        GameData.GameUtil.addListRow( "point", 60 );
                                    }
                                }
                                listPending = true;
                            }
                        }

                        // Input is cleared so the same press is not handled again next frame.
                        BaseInput.clearState();
                        return -1;
                    }
                    else
                    {
                        return -2;
                    }
                }
                // Reached only when the expedition menu is open and none of its branches took the
                // frame.
                return 0;
            case 2:
                int choice = DrawHelper.updateConfirm();
                if ( choice == 0 )
                {
                    throw null;
                }
                else if ( choice == 2 )
                {
                    // A confirmChoice of 1 goes on to the expedition screen; 2 goes back to the
                    // point list.
                    if ( confirmChoice == 1 )
                    {
                        // Here both power and name are read at selectedIndex directly, with no
                        // lookup through troopCounts.
                        setupExped( null, bonusCount == 0 ? 2 : 3, bonusCount == 0 ? armyPowers[selectedIndex] : fleetIds[selectedIndex], bonusCount == 0 ? entryDisplayNames[selectedIndex] : menuLabels[selectedIndex] );
                        state = 4;
                        BaseInput.clearState();
                    }
                    else if ( confirmChoice == 2 )
                    {
                        state = 0;
                        BaseInput.clearState();
                    }
                }
                return -1;
            case 4:
                // A result of 0 or -100 returns to the point list and reloads it at the cursor;
                // any other value keeps the expedition screen.
                int expeditionResult = updateExpedition();
                if ( expeditionResult != 0 && expeditionResult != -100 )
                {
                    if ( expeditionResult == -100 )
                    {
                        state = 0;
                        showPage( bonusCount, cursorX, cursorY );
                        return -100;
                    }
                }
                else
                {
                    state = 0;
                    showPage( bonusCount, cursorX, cursorY );
                }
                break;
            case 8:
                int inputResult;
                // A result of 0 closes the form at once; otherwise typed text is tracked and
                // commands are handled.
                if ( GameDialogUi.checkNewsReturn() != 0 )
                {
                    String curStr = BaseInput.getText( "zuobiao_inputX" );
                    String curStr2 = BaseInput.getText( "zuobiao_inputY" );
                    // Empty text is ignored, so the last value is kept; a changed value sets
                    // pageOpen.
                    if ( !( curStr.equals( "" ) || curStr.equals( cacheKey ) ) )
                    {
                        cacheKey = curStr;
                        GameDialogUi.pageOpen = true;
                    }
                    if ( !( curStr2.equals( "" ) || curStr2.equals( inputY ) ) )
                    {
                        inputY = curStr2;
                        GameDialogUi.pageOpen = true;
                    }
                    if ( BaseInput.isSingleKeyPressed( 131072 ) )
                    {
                        TextUtil2.moveFocus( "inputzuobiaocom", 2 );
                    }
                    else if ( BaseInput.isSingleKeyPressed( 262144 ) )
                    {
                        valneRen.data.FormHelper.handleKey( "inputzuobiaocom", 1, "inputzuobiaocom" );
                    }
                    String formCmd = GameData.GameUtil.getCommand( "inputzuobiaocom", 3 );
                    // In form pattern 3 the text is read directly, falling back to the cached
                    // value.
                    if ( BaseExt.getCurPatForm() == 3 )
                    {
                        cacheKey = BaseInput.getText( "zuobiao_inputX", cacheKey );
                        inputY = BaseInput.getText( "zuobiao_inputY", inputY );
                    }
                    // Focus follows the component order: 0 X field, 1 Y field, 2 confirm, 3
                    // return.
                    if ( formCmd.endsWith( "2" ) )
                    {
                        byte focus = GameData.GameUtil.getFormFocus( "inputzuobiaocom" );
                        if ( focus == 0 )
                        {
                            BaseInput.showText( BaseExt.getCurPatForm() == 3 ? 1 : 0, "zuobiao_inputX", GameData.GameUtil.localize( 610, "di_提示输入坐标", null ), cacheKey, 0, 0, 3, 1, false );
                            inputResult = -1;
                        }
                        else if ( focus == 1 )
                        {
                            BaseInput.showText( BaseExt.getCurPatForm() == 3 ? 1 : 0, "zuobiao_inputY", GameData.GameUtil.localize( 610, "di_提示输入坐标", null ), inputY, 0, 0, 3, 1, false );
                            inputResult = -1;
                        }
                        else if ( focus == 3 )
                        {
                            GameData.GameUtil.resetForm( "inputzuobiaocom", true );
                            inputResult = 0;
                        }
                        else if ( focus == 2 )
                        {
                            // Non-numeric input shows an alert and closes the form.
                            if ( !BaseUtil.isDigital( cacheKey ) || !BaseUtil.isDigital( inputY ) )
                            {
                                DrawHelper.showAlert( GameData.GameUtil.localize( 609, "di_提示坐标不法", null ) );
                                inputResult = 0;
                            }
                            else
                            {
                                int intValue = BaseUtil.intValue( cacheKey );
                                int intValue2 = BaseUtil.intValue( inputY );
                                // Both bounds are inclusive. A value out of range shows a tip and
                                // keeps the form open for correction.
                                if ( intValue >= 0 && intValue2 >= 0 && intValue <= expedTypeCount && intValue2 <= expedCount )
                                {
                                    cursorX = intValue;
                                    cursorY = intValue2;
                                    if ( bonusCount == 0 )
                                    {
                                        requestResourceList( intValue, intValue2 );
                                    }
                                    else if ( bonusCount == 1 )
                                    {
                                        requestThiefList( intValue, intValue2 );
                                    }
                                    count = 0;
                                    // The list is reset, not rebuilt, and then filled when the
                                    // requested data arrives.
                                    GameData.GameUtil.resetList( "point" );
                                    listPending = true;
                                    inputResult = 0;
                                }
                                else
                                {
                                    DrawHelper.showTip( GameData.GameUtil.localize( 608, "di_提示坐标超出", null ), 1 );
                                    inputResult = -1;
                                }
                            }
                        }
                        else
                        {
                            inputResult = -1;
                        }
                    }
                    else
                    {
                        inputResult = -1;
                    }
                }
                else
                {
                    inputResult = 0;
                }
                // A nonzero result keeps the form; 0 returns to the point list.
                if ( inputResult != 0 )
                {
                    return inputResult;
                }
                state = 0;
                return -1;

            case 10:
                // The sub-page result is passed through until it returns 0, then the panel returns
                // to the point list.
                int c = BattleInfoPage.update();
                if ( c != 0 )
                {
                    return c;
                }
                state = 0;
                return -1;
            case 12:
                int updateStage = BattlePage.updateStage();
                if ( updateStage != 0 )
                {
                    return updateStage;
                }
                state = 0;
                return -1;
        }

        return -1;
    }
}
