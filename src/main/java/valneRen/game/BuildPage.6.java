package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.MathUtil;

/**
* 雇佣/解雇部队，以及驱逐、召回、派遣部队等交互页面
*/
public class BuildPage {
	
	public static int actionCode;
	//雇佣的code
	public static byte[] actionCodes;
	public static boolean buildCursor;
	public static int[] buildTimes;
	//雇佣所需君主等级
	public static byte[] byteFlags;
	public static int[] actionRects;
	public static byte dataFlag;
	//雇佣花费的白银
	public static int[] cityIds;
	public static int[] itemCostOffsets;
	//刷新花费的白银
	public static int[] cellCodes;
	public static long[] itemIds;
	public static int[] jBounds;
	public static short[] buttonIds;
	public static long[][] hireSlots;
	public static int[] slotOffsets;
	public static short[] borderPos;
	public static byte[] pendingData;
	public static String[][][] textGrid;
	public static int[] slotHeights;
	public static short[][][] iconGrid;
	//雇佣开始时间
	public static long[] employStartTimes;
	public static long[] employRequestTimes;
	//当前页码
	public static int buildProgress;
	//最大页码
	public static int focusIndex;
	public static boolean pendingRefresh;
	public static boolean confirmPending2;
	public static byte employState2;
	public static int slotWidth;
	public static short[] specialItemIds;
	public static int[] cityIndexes;
	//已雇佣的部队
	public static long[] deadlines;
	public static byte[] flagBytes;
	public static int panelWidth;
	public static String[][] unemployNames;
	public static byte tmpMode2;
	public static long[] dialogTimes;
	public static long[] employCooldowns;
	public static short[] armyIcons;
	public static boolean dismissPending;
	public static int employPageState;
	public static byte dismissIndex;
	public static long gridTime;
	public static int hudState;
	public static byte armyType;
	public static byte itemCount;
	public static int cellIndex;
	public static long cityGold;
	public static String targetName;
	public static long lastTime;
	public static long checkPlayerId;
	public static byte actionCode3;
	public static short[] propIds;
	public static long[] expelIds;
	public static int panelHeight;
	public static int[] propCounts;
	public static long armyLevel;
	public static short[] propIcons;
	public static int listHeight2;
	public static String[] itemNames;
	public static int scrollY;
	public static String[] propKeys;
	public static byte[] stateBytes;
	public static short[] pointerRect;
	public static byte actionCode2;
	public static short[] propIds2;
	public static byte actionTypeU;
	public static long[] completeTimes;
	public static short[] iconIds;
	public static int[] costTable;
	public static String pendingText;
	public static short[] frameIds;
	public static int[] amountArray;
	public static short[] labelIds;
	public static short[] tipIds;
	public static int panelHeight2;
	public static int panelWidth2;
	public static byte tabFlag;
	public static int margin2;
	public static final int fontHeight = BasePaint.getFontHeight();
	//屏幕宽度
	public static int screenWidth = BaseUtil.getScreenW();
	//屏幕高度
	public static int screenHeight = BaseUtil.getScreenH();
	public static final int lineHeight = BasePaint.getFontHeight();
	/**
	 * For example, a screen height of 640 gives 10.
	 */
	public static int panelScale = BuildPage.screenHeight * 5 / 320;
	public static int offsetX = 0;
	public static int offsetY = 0;
	public static int lastIndex = 0;
	public static int gapSmall = DrawHelper.scaledHeight(8);
	public static int margin = BuildPage.borderWidth * 2 + 60;
	//选中的城池ID
	public static long selectedId = -1L;
	public static final short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282},
	        {2253, 2252}};
	public static int activeTech = -1;
	public static int activeCityMode = 0;
	public static int pageSize = 2;
	public static final int resHeight = BaseRes.getResHeight(1876, 0);
	public static int cachedIndex = 0;
	public static int modChooseModIndex = -1;
	//模式 0=雇佣 1=解雇
	public static int tmpMode = -1;
	public static int illuState = 1;
	/**
	 * These are the first argument to sendEmployCtrl: refresh sends 0, hire sends confirmCode (1)
	 * and dismiss sends dismissAction (2).
	 */
	public static byte cancelCode = -1;
	public static byte confirmCode = 1;
	public static byte dismissAction = 2;
	public static boolean dirty = false;
	public static byte noneCode = -7;
	public static byte buyCode = -8;
	public static int unitSlotMask = -1;
	public static int countH2 = 0;
	public static int activePanelTab = 0;
	public static int eventIndex = 0;
	public static int lastIndex2 = 0;
	public static int pageOffset2 = 0;
	
	public static void initEmployList() {
	    int btnW = BasePaint.getStringWidth("选择雇佣部队的XXX") + 10;

	    costTable = new int[]{ armyIcons[0] + 10, armyIcons[1] + GameDialogUi.titleHeight + 5, btnW,
	        armyIcons[3] - GameDialogUi.titleHeight - 10 };
	    amountArray = new int[]{
	        MathUtil.add(armyIcons[0], 10, btnW, 5), costTable[1],
	        armyIcons[2] - btnW - 20 - 5,
	        costTable[3]
	    };
	    GameData.GameUtil.registerList("E_Left_ListCmd");
	    short[] rect = {
	        (short)(costTable[0] + 5),
	        (short)(TextUtil.addOffset(costTable[1] + 5, 5)),
	        (short)(costTable[2] - 10),
	        (short)(costTable[3] - 15 - BasePaint.getFontHeight() * 2 - 5)
	    };
	    if (GameData.GameUtil.createList("E_Left_ListCmd", rect) == 0) {
	    	int itemHeight = BasePaint.getFontHeight() + 30;
	        for (int i = 0; i < actionCodes.length; i++) GameData.GameUtil.addListItem("E_Left_ListCmd", itemHeight);
	    }
	    GameData.GameUtil.setListEnabled("E_Left_ListCmd", true);
	    // With no earlier selection, the first row is selected.
	    if (unitSlotMask == -1) {
	        unitSlotMask = 0;
	    }
	    
	    GameData.GameUtil.setListSelection("E_Left_ListCmd", unitSlotMask);
		   
	    drawSlots(1);

	    int refreshH = valneRen.gameHD.FrameStatePager.buttonHeight(2);
	    int btnW1 = BaseRes.getResWidth(10250, 0);
	    int btnH1 = BaseRes.getResHeight(10250, 0);
	    ButtonUi.CacheManager.setGroupVisible("E_Right_Refresh_CMD", true);
	    // Buttons are created only while the group is empty, so their positions are computed once
	    // and kept on later calls.
	    if (ButtonUi.CacheManager.getButtonCount("E_Right_Refresh_CMD") == 0) {
	        // 刷新按钮
	        ButtonUi.CacheManager.createButton("E_Right_Refresh_CMD0", 2, 2574, 2574);
	        int infoX = amountArray[0] + amountArray[2] - 10 - valneRen.gameHD.FrameStatePager.buttonWidth(2);
	        TextUtil2.placeCenteredButton(amountArray[1], amountArray[3], -5, refreshH, "E_Right_Refresh_CMD",
	            "E_Right_Refresh_CMD0", infoX);
	        int refreshYBase = valneRen.data.LayoutMath.centerY(amountArray[1], amountArray[3], -5, refreshH);
	        // Centres the page buttons on the refresh button row. For example, refreshH 40 and
	        // btnH1 30 give refreshYBase + 5.
	        int refreshY = (refreshH - btnH1) / 2 + refreshYBase;

	        // 上一页按钮
	        ButtonUi.CacheManager.createArea("E_Right_Refresh_CMD1", btnW1, btnH1);
	        // The page box is centred in pointerRect, with the previous button 5 to its left and
	        // the next button 5 to its right. With pointerRect x 100, width 200 and box width 60,
	        // the box sits at 170, previous ends at 165 and next starts at 235.
	        ButtonUi.CacheManager.placeButton("E_Right_Refresh_CMD", "E_Right_Refresh_CMD1",
	            (pointerRect[2] - GameDialogUi.pageBoxWidth()) / 2 + pointerRect[0] - 5 - btnW1, refreshY);
	        // 页码框
	        ButtonUi.CacheManager.createArea("E_Right_Refresh_CMD2", GameDialogUi.pageBoxWidth(), btnH1);
	        ButtonUi.CacheManager.placeButton("E_Right_Refresh_CMD", "E_Right_Refresh_CMD2",
	            (pointerRect[2] - GameDialogUi.pageBoxWidth()) / 2 + pointerRect[0], refreshY);
	        // 下一页按钮
	        ButtonUi.CacheManager.createArea("E_Right_Refresh_CMD3", btnW1, btnH1);
	        ButtonUi.CacheManager.placeButton("E_Right_Refresh_CMD", "E_Right_Refresh_CMD3",
	            (GameDialogUi.pageBoxWidth() + pointerRect[2]) / 2 + pointerRect[0] + 5, refreshY);
	    }
	    // Clears the hire slot choice so a stale one cannot be sent.
	    employState2 = -1; 

	}
	/**
     * 处理雇佣/解雇页面所有输入（左侧列表，右侧刷新、翻页、雇佣按钮，解雇部队）
     */
	public static int handleEmployInput() {
	    // Returns 0 to close the page and -1 to stay on it. employPageState 0 is the normal page
	    // and illuState is used while the illustration is shown.
	    if (employPageState == 0) {
	        // ---- 刷新花费确认 ----
	        if (pendingRefresh) {
	            int r = DrawHelper.pollDialogResult();
	            if (r == 0) {
	                // Silver is checked again at confirm time against the refresh cost of the
	                // selected row.
	                if (GameData.GameUtil.silver >= cellCodes[unitSlotMask]) {
	                    DrawHelper.dialogShowing = false;
	                    sendEmployCtrl((byte) 0, actionCodes[unitSlotMask], selectedId, 0L);
	                    pendingRefresh = false;
	                } else {
	                    DrawHelper.dialogShowing = false;
	                    DrawHelper.showConfirm(GameData.GameUtil.getText(876, "di_提示白银不足", null), 1);
	                    pendingRefresh = false;
	                }
	            } else if (r == 1) {
	                pendingRefresh = false;
	                DrawHelper.dialogShowing = false;
	            }
	            return -1;
	        }
	        // ---- 雇佣花费确认 ----
	        if (confirmPending2) {
	            int r = DrawHelper.pollDialogResult();
	            if (r == 0) {
	                DrawHelper.dialogShowing = false;
	                if (employState2 >= 0) {
	                    // employState2 is the button index on the current page. It is combined
	                    // with buildProgress into an index into the row's hire slots. The bound
	                    // check keeps a slot past the end of the row from being sent.
	                    int slot = valneRen.data.LayoutMath.slotIndex(buildProgress, -1, 3, employState2);
	                    if (slot < hireSlots[unitSlotMask].length) {
	                        sendEmployCtrl(confirmCode, actionCodes[unitSlotMask], selectedId,
	                            hireSlots[unitSlotMask][SlotIndex.index(buildProgress, 1, 3, employState2)]);
	                    }
	                }
	                confirmPending2 = false;
	            } else if (r == 1) {
	                confirmPending2 = false;
	                DrawHelper.dialogShowing = false;
	            }
	            return -1;
	        }
	        // ---- 解雇部队确认 ----
	        if (dismissPending) {
	            int r = DrawHelper.pollDialogResult();
	            if (r == 0) {
	                DrawHelper.dialogShowing = false;
	                // The index is checked against the current deadlines length before it is used.
	                if (dismissIndex >= 0 && dismissIndex < deadlines.length) {
	                    sendEmployCtrl(dismissAction, (byte) -1, selectedId, deadlines[dismissIndex]);
	                }
	                dismissPending = false;
	            } else if (r == 1) {
	                dismissPending = false;
	                DrawHelper.dialogShowing = false;
	            }
	            return -1;
	        }
	        // ---- 其他提示框 ----
	        if (DrawHelper.dialogShowing) {
	            if (DrawHelper.pollDialogResult() >= 0) DrawHelper.dialogShowing = false;
	            return -1;
	        }
	        if (valneRen.gameHD.FrameStatePager.pollBack() == 0) return 0;
	        int rightAction = ButtonUi.CacheManager.pollButton("CMDEmploy");
	        if (rightAction == 0) return 0;
	        else if (rightAction == 1) {
	        	String[] texts = GameDialogUi.responseTextList;
	            // Text slot 15 is shown as the illustration if it is present. Otherwise it is
	            // requested and a loading prompt is shown.
	            if (texts != null && texts[15] != null) {
	                employPageState = illuState;
	                GameDialogUi.showIllu(texts[15], (short) 10623, null, 0);
	            } else {
	                GameDialogUi.requestUseItem((byte) 15);
	                DrawHelper.showLoading(GameData.GameUtil.getText(1459, "di_联网信息加载", null));
	            }
	        }
	        GameData.GameUtil.updateTabs("EmployLableName", 3);
		   
	        int sel = GameData.GameUtil.getTabIndex("EmployLableName");
	        // A tab switch rebuilds only the newly selected list. Interaction runs only on calls
	        // with no switch.
	        if (sel >= 0 && sel != tmpMode) {
	            tmpMode = sel;
	            if (sel == 0) initEmployList();
	            else if (sel == 1) initUnemployList();
	        } else {
	            if (tmpMode == 0) {
	                // 雇佣模式交互
	                unitSlotMask = GameData.GameUtil.pollListAction("E_Left_ListCmd");
	                // pollListAction packs its result. A value of 10000 or more means a new row
	                // was picked (10002 is row 2), and the slots reload from page 1. A value of
	                // -100 or less decodes as -(value) - 100, so -102 is also row 2.
	                if (unitSlotMask >= 10000) {
	                    unitSlotMask -= 10000;
	                    drawSlots(1);
	                } else if (unitSlotMask <= -100) {
	                    unitSlotMask = -unitSlotMask - 100;
	                }

	                int middleAction = ButtonUi.CacheManager.pollButton("E_Right_Refresh_CMD");
	                if (middleAction < 0) { }
	                else if (middleAction == 0) {
	                    // 刷新
	                    pendingRefresh = true;
	                    DrawHelper.showConfirm(GameData.GameUtil.getText(2643, "re_提示花费白银刷新",
	                        new String[][]{{"白银",
	                        android.support.v13.app.a_2.p("").append(cellCodes[unitSlotMask]).toString()}}), 0);
	                } else if (middleAction == 1) {
	                    // 上一页按钮
	                    if (buildProgress <= 1) buildProgress = 1;
	                    else { buildProgress--; drawSlots(buildProgress); }
	                } else if (middleAction == 2) {
	                } else if (middleAction == 3) {
	                    // 下一页按钮
	                    if (buildProgress >= focusIndex) buildProgress = focusIndex;
	                    else { buildProgress++; drawSlots(buildProgress); }
	                }

	                int confirmAction = ButtonUi.CacheManager.pollButton("E_Right_CMD");
	                if (confirmAction < 0) { }
	                else if (GameData.GameUtil.silver < cityIds[unitSlotMask]) {
	                    DrawHelper.showTip(GameData.GameUtil.getText(876, "di_提示白银不足", null), 1);
	                    return -1;
	                } else if (valneRen.data.RoleData.grade < byteFlags[unitSlotMask]) {
	                    DrawHelper.showTip(GameData.GameUtil.getText(922, "di_提示君主不足", null), 1);
	                    return -1;
	                } else {
	                    confirmPending2 = true;
	                    // The pressed button index is kept for the confirm step.
	                    employState2 = (byte) confirmAction;
	                    DrawHelper.showConfirm(GameData.GameUtil.getText(2644, "re_提示雇佣部队花费",
	                        new String[][]{
	                            {"部队", textGrid[unitSlotMask][SlotIndex.index(buildProgress, 1, 3, confirmAction)][0]},
	                            {"白银", android.support.v13.app.a_2.p("").append(cityIds[unitSlotMask]).toString()}
	                        }), 0);
	                }
	                long curTime = BaseUtil.getCurTime();
	                // 超过1秒未更新则重新请求雇佣信息
	                if (curTime - employRequestTimes[unitSlotMask] - employStartTimes[unitSlotMask] > 1000L && !dirty) {
	                    sendEmployInfo(selectedId);
	                }

	            } else if (tmpMode == 1) {
	                // 解雇模式交互
	                int confirmAction = ButtonUi.CacheManager.pollButton("EM_UNEMPLOY");
	                if (confirmAction < 0) { }
	                else {
	                    dismissPending = true;
	                    DrawHelper.showConfirm(GameData.GameUtil.getText(2650, "re_提示解雇部队",
	                        new String[][]{{"部队", unemployNames[confirmAction][0]}}), 0);
	                    dismissIndex = (byte) confirmAction;
	                }
	                if (deadlines != null && deadlines.length > 0) {
	                    // Scans from the last entry. The first entry whose cooldown has passed
	                    // sends a single refresh and ends the call. dialogTimes and
	                    // employCooldowns must be at least as long as deadlines.
	                    for (int i2 = deadlines.length - 1; i2 >= 0; i2--) {
	                        long now = BaseUtil.getCurTime();
	                        if (now - dialogTimes[i2] - employCooldowns[i2] >= 1000L && !dirty) {
	                            sendEmployInfo(selectedId);
	                            return -1;
	                        }
	                    }
	                    // When units are listed, the call always ends here with -1.
	                    return -1;
	                }
	            }
	        }
	    } else if (employPageState == illuState && GameDialogUi.pollIlluChoice() == 0) {
	        // 图鉴关闭后回到雇佣页
	        employPageState = 0;
	    }
	    return -1;
	
	}
	// 道具列表绘制
	public static void clearFame() {
	    GameDialogUi.drawMessageFrameIcon((short) 8872);
	    if (GameData.GameUtil.getListSize("chooseprop") <= 0) {
	        short[] rect = GameDialogUi.panelRect;
	        String text = TextUtil2.layoutEmptyText(rect[5], -10, 5, rect[0] + 5, rect[4] + 5, rect[2] - 10, 5,
	            "di_列表为空", null);
	        DrawHelper.drawText(text, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 8321219, 0, 0);
	    } else {
	        int[] arr = GameData.GameUtil.getListRect("chooseprop");
	        boolean hasScroll2 = GameData.GameUtil.drawScrollBar("chooseprop", 
	            arr[0] + arr[2], arr[1], arr[3]);
	        // Without a scrollbar, the rows widen by 20 into its space.
	        int scrollW = hasScroll2 ? 0 : 20;
	        // The clip is saved and restored so drawing outside this list is unaffected.
	        int[] oldClip2 = BasePaint.getClip();
	        int prevScrollY = arr[4];
		   
	        int rowH = ListKit.Rows.rowHeight("chooseprop", arr[5], 3); 
	        BasePaint.setClip(arr[0], arr[1], arr[2] + scrollW, arr[3]);
	        // propIcons, propKeys, propCounts and itemNames are read at each index of propIds, so
	        // they must be at least as long.
	        for (int idx = 0; idx < propIds.length; idx++) {
	            int ry = GameData.GameUtil.getItemOffset("chooseprop", idx);
	            int screenY = ry - prevScrollY;
	            // Rows fully outside the view are skipped. With height 300 and rowH 60, a row at
	            // -60 is skipped and one at -59 is drawn clipped.
	            if (screenY >= arr[3] || screenY + rowH <= 0) continue;
	            int rx = arr[0], y = arr[1] + ry - prevScrollY, w = arr[2] + scrollW;
	            boolean selected2 = (eventIndex == idx);
	            DrawHelper.drawFrame(5, rx, y, w, rowH);
	            // The focus frame is drawn only while lastIndex2 is 0. When it is 1, the button
	            // below is highlighted instead.
	            if (selected2 && lastIndex2 == 0) DrawHelper.drawFrame(3, rx - 4, y - 4, w + 8, rowH + 8);
	            short iconId = DrawHelper.resolveIcon(propIcons[idx], 0);
	            
	            int iconH = BaseRes.getResHeight(iconId, 0);
	            int iconW = BaseRes.getResWidth(iconId, 0);
	            rx += 10;
	            valneRen.data.LayoutMath.drawIconCentered(rowH, iconH, 2, y, iconId, rx, 0);
	            BasePaint.setColor(selected2 ? 14211978 : GameDialogUi.colors[2]);
	            int textX = rx + 10 + iconW;
	            BasePaint.drawString(propKeys[idx], textX, (rowH - GameDialogUi.fontHeight * 2) / 2 + y, 0);
	            String unit = GameData.GameUtil.getText(858, "di_个", null);
	            rx += 20;
	            int countX = rx + iconW;
	            // The unit is placed after the width of the key plus "(count)", so it follows the
	            // count drawn next.
	            BasePaint.drawString(unit, BasePaint.getStringWidth(propKeys[idx] + "(" + propCounts[idx] + ")") + countX,
	                (rowH - GameDialogUi.fontHeight * 2) / 2 + y, 0);
	            BasePaint.drawString(android.support.v13.app.a_2.m(ListKit.Rows.startText(selected2 ? 16749879 : GameDialogUi.colors[2], "("),
	                propCounts[idx], ")"), BasePaint.getStringWidth(propKeys[idx]) + countX,
	                (rowH - GameDialogUi.fontHeight * 2) / 2 + y, 0);
	            int descY = TextUtil.belowCentered(GameDialogUi.fontHeight, 2, rowH, 2, y) + BasePaint.getFontHeight();
	            int usableWidth = valneRen.data.LayoutMath.span(w, -15, iconW, -20);
	            String desc = itemNames[idx];
	            // Only the selected row scrolls its description, keyed per row. Other rows wrap.
	            if (selected2) {
	                ButtonUi.CacheManager.drawScrollText(android.support.v13.app.a_2.e("propItem", idx), itemNames[idx],
	                    textX, descY, usableWidth, true, 3381657);
	            } else {
	                DrawHelper.drawWrapped(desc, textX, descY, usableWidth, GameDialogUi.colors[2]);
	            }
	        }
	        BasePaint.setClip(oldClip2[0], oldClip2[1], oldClip2[2], oldClip2[3]);
	    }
	    short[] rect = GameDialogUi.panelRect;
	    int buttonX = rect[0] + rect[2] - DrawHelper.scaledWidth(40);
	    DrawHelper.drawButton(buttonX, rect[1] + rect[3] - 15 - DrawHelper.scaledHeight(40), 40,
	        DrawHelper.scaledWidth(40), 2547, lastIndex2 == 1);
	}
	
	public static void initUnemployList() {
	    cityIndexes = new int[]{ armyIcons[0] + 10, armyIcons[1] + GameDialogUi.titleHeight + 5,
	        armyIcons[2] - 20, armyIcons[3] - GameDialogUi.titleHeight - 10 };
	    // Three columns with two 10-pixel gaps. For example, width 320 gives slots of 100.
	    slotWidth = (cityIndexes[2] - 20) / 3;
	    // With no deadlines, no dismiss buttons are made.
	    int count = deadlines == null ? 0 : deadlines.length;
	    ButtonUi.CacheManager.setGroupVisible("EM_UNEMPLOY", true);
	    // Buttons are built only while the group is empty, so the button count is fixed by
	    // deadlines at the first build.
	    if (ButtonUi.CacheManager.getButtonCount("EM_UNEMPLOY") == 0) {
	        int h = valneRen.gameHD.FrameStatePager.buttonHeight(2);
	        int w = valneRen.gameHD.FrameStatePager.buttonWidth(2);
	        int y = valneRen.data.LayoutMath.centerY(cityIndexes[1], cityIndexes[3], -10, h);
		   
	        int x = cityIndexes[0];
	        for (int i = 0; i < count; i++) {
	            ButtonUi.CacheManager.createButton("EM_UNEMPLOY" + i, 2, 10618, 10618);
	            // Each button is right-aligned in its slot, and x steps by the slot width plus the
	            // gap.
	            ButtonUi.CacheManager.placeButton("EM_UNEMPLOY", "EM_UNEMPLOY" + i,
	                slotWidth + x - w, y);
	            x += slotWidth + 10;
	        }
	    }
	    dismissIndex = -1;
	
	}
	
	/**
	* 部队驱逐、召回、派遣及查看玩家的流程处理
	*/
	public static int countFormations() {
	    // State machine over hudState. It returns 0 when the flow ends and -1 to keep polling.
	    // State 8 passes on the diplomacy step's result.
	    int r;
	    if (hudState == 0) {
	        r = AttackPanel.handleTip();
	        // Both 0 and -100 end the tip.
	        if (r == 0 || r == -100) {
	        	if (PageMain.getStatus() == 10) {
	        		GameDialogUi.pageOpen = true;
	            	onConfirmAction();
	            } else {
	        	    switchStatus(6);
	            }
	            return 0;
	        }
	    } else if (hudState == 4) {
	    	r = handleInput();
	        if (r == 1) {
	        	// -1 marks an entry with no action. The selection is ignored and the list stays
	        	// open.
	        	if (BuildPage.completeTimes[countH2] == -1L) {
	        		return -1;
	        	}
	            hudState = 10;
	            startAction(BuildPage.expelIds[countH2], BuildPage.completeTimes[countH2], 1);
	        } else if (r == 0) {
	        	return 0;
	        }

	    } else if (hudState == 6) {
	        r = DrawHelper.pollDialogResult();
	        if (r == 0) {
	            DrawHelper.showLoading(GameData.GameUtil.getText(armyType == 0 ? 2149 : 2214,
	                armyType == 0 ? "di_驱逐" : "di_派遣", null));
	            if (armyType == 0) {
	            	if (AttackPanel.cityKind == 0) {
	            		long mid = BuildPage.selectedId;
	        			long id = BuildPage.lastTime;
	        			// The stream carries selectedId and then lastTime, and the order must stay
	        			// as written.
	        			BaseIO.openDos("fiefForceExpel");
	        	   		BaseIO.writeLong("fiefForceExpel", mid);
	        	   		BaseIO.writeLong("fiefForceExpel", id);
	        	   		byte[] data = BaseIO.dos2DataArray("fiefForceExpel");
	        	   		BaseIO.closeDos("fiefForceExpel");
	        	   		GameData.GameUtil.sendRequest((short) 4655, data);
	            	} else if (AttackPanel.cityKind == 1) {
	            		SupportPanel.sendForceExpelRequest(SupportPanel.startTime, null, BuildPage.lastTime);		
	            	}
	            } else if (armyType == 1) {
	                AttackPanel.sendExpedition(8, new long[]{BuildPage.lastTime}, BuildPage.cityGold, (byte) 0, (byte) 0, (byte) 0, -1L);
	            } else {
	            	AttackPanel.sendForceRecall(0, new long[]{BuildPage.lastTime}, false);
	            	AttackPanel.dataVersion = 6;
	            }
	        } else if (r != 1) return -1;
	        return 0;
	    } else if (hudState == 8) {
	    	r = SocialPage.advanceDiplomacy();
	        return r;
	    } else if (hudState == 10) {
	    	
	    	String tmp = GameDialogUi.pollStatePop();
	    	// Only pops whose result ends in "2" are handled. Anything else keeps waiting.
	    	if (tmp.endsWith("2")) {
	    		tmp = android.support.v13.app.a_2.f(tmp, 1, 0);
	    		if (tmp.equals("expel")) {
	    			hudState = 6;
	    			showActionPrompt(0);
	    		} else if (tmp.equals("call")) {
	    			hudState = 6;
	    			showActionPrompt(2);
	    		} else if (tmp.equals("send")) {
	    			setMode(0, 0);
	    			activePanelTab = 0;
	    			hudState = 12;
	    		} else if (tmp.equals("check")) {
	    			// Checking yourself opens the role page. A -1 id means there is no player, and
	    			// a tip is shown.
	    			if (valneRen.data.RoleData.roleId == checkPlayerId) {
	    				PageMain.setStatus(75);
	    				valneRen.gameHD.RolePanel.activeTab = 0;
	    				valneRen.gameHD.RolePanel.reset();
	    			} else if (checkPlayerId == -1L) {
	    				DrawHelper.showTip("不存在玩家", 1);
	    				return -1;
	    			} else {
	    				LayoutHelper.submitTimedText(checkPlayerId, null, 158, "di_提示玩家信息", null);
	    				hudState = 8;
	    				SocialPage.openKingInfo(0);
	    			}
	    		} else if (tmp.equals("expel_return")) {
	    			// actionCode3 0 ends the flow. Any other value returns to the list.
	    			if (BuildPage.actionCode3 == 0) {
	    				return 0;
	    			} else {
	    				hudState = 4;
	    			}
	    			 
	    		} else if (tmp.equals(GeneralPanel.currentName)) {
	    		}
	    	}
	    	return -1;
	   
	    } else if (hudState == 12) {
	    	
	    	r = BuildPage.handleInput();
	    	
	    	if (r == 0) return 0;
	    	if (r == 1) {
	    		// The chosen item id is kept in cityGold and later sent as the dispatch target.
	    		// Its name fills the prompt.
	    		int nameIndex = GameData.GameUtil.findNameIndex(cityGold = itemIds[countH2]);
	    		targetName = GameData.GameUtil.nameList[nameIndex];
	    		showActionPrompt(1);
	    		hudState = 6;
	    	}
	    } else if (hudState == 13 && AttackPanel.checkExpedResult() == 0) {
	    	return 0;
	    }
	    return -1;
	}
}
