package valneRen.gameHD;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.CityPageFlow;
import valneRen.game.GameDialogUi;
import valneRen.game.DrawHelper;
import valneRen.game.BuildPage;
import valneRen.game.GeneralPanel;
import app.ui.CityBattleScreen;

//武将管理页面
public class GeneralManagerPage {

	public static int columnCount;
	public static int entryCount;
	public static int lastPageItems;
	public static int detailBottom;
	public static int fiefState;
	public static int busyState;
	public static int contentLeft;
	public static int columnCount2;
	public static int cmdPageSize;
	public static int extraRowHeight;
	public static int cmdListSelected;
	public static int hoverCol;
	public static int cmdListOffset;
	public static int pageIndex;
	public static int cmdListIndex;
	public static int baseValue;
	public static int captiveState;
	public static boolean hoverFlag;
	public static short backButtonRect[];
	public static int[] equipStates;
	public static boolean confirmPending;
	public static int cellPadding;
	public static int selectionStart;
	public static long fiefIds[];
	public static int selectionEnd;
	public static int changeFiefCode;
	public static int cursorRow;
	public static boolean saveTeamPending;
	public static short panelBounds[];
	public static int cursorX;
	public static short arrowBounds[];
	public static long cmdValues[];
	public static int scrollBarHeight;
	public static byte arrowState;
	public static int selectedIndex;
	public static int listColumnWidth;
	public static int barTrackWidth;
	public static int addCount;
	public static long gridIds[][];
	public static int auxGeneralId;
	public static boolean dirty;
	public static int cellStartX;
	public static int teamSize;
	public static int listStartY;
	public static int heroCount;
	public static int pageState;
	public static int equipWidth;
	public static int currentPage;
	public static long emptyEquipKey = -1L;
	public static int queueIndex;
	public static int equipHeight;
	public static int pointSubIndex;
	public static int focusIndex;
	public static int cellGapX;
	public static long currentPageId;
	public static String titleText;
	public static int cellGapY;
	public static short frameRect[];
	public static int cellHeight2;
	public static boolean teamSavedFlag;
	public static int listSize;
	public static int scrollOffset;
	public static int animFrame;
	public static int animOffset;
	public static int equipPanelX;
	public static int equipX;
	public static int equipY;
	public static int innerHeight;
	public static int countdown;
	public static int queueX;
	public static boolean isSpecialMode;
	public static int innerRight;
	public static boolean isAnimating;
	public static int headerTextY;
	public static boolean cancelPending;
	public static boolean teamSaved;
	
	
	/**
	 * Runs one frame of the manager page. Returns 0 when the page should close and -1 to stay;
	 * outside simple mode it hands the result of GeneralManagerPanel.updateCommands() straight
	 * back.
	 */
	public static int handleTeamPage() {
		if (GeneralManagerPanel.simpleMode) {
			// While the fief selector is open, nothing else on the page gets input this frame.
			if (confirmPending) {
				int cmd = GameDialogUi.checkNewsReturn();
				int selected = 0;
				if (cmd != 0) {
					cmd = AutoSettingsStore.menu.pollCommand("General_ChangeFief_Cmd");
					if (cmd != 0) {
						if (cmd == 1) {
							selected = 1;
						} else {
							selected = -1;
							changeFiefCode = CityBattleScreen.handleItemListInput("GENERAL_CHANGEFIEF");
							if (CityBattleScreen.countFilledSlots("GENERAL_CHANGEFIEF") != 0) {
								if (changeFiefCode >= 10000) {
									changeFiefCode -= 10000;
									AppMain.InputBox.setText("");
									// Codes of 10000 and up pick a fief by index: 10003 gives
									// index 3, selected 13, and fiefIds[3] below.
									selected = 10 + changeFiefCode;
								} else {
									// Clamps the selector position: -105 becomes 5, -1 becomes 0,
									// and a value equal to the filled-slot count drops to the last
									// slot.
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
				// selected stays -1 after a navigation-only command, which keeps the selector
				// open; 0 and every pick close it.
				if (selected == 0) {
					confirmPending = false;
				} else if (selected == 1) {
					// The page is only rebuilt when the chosen id differs from the current one; -1
					// is the id used for the first command.
					if (currentPageId != -1) {
						currentPageId = -1;
						initChangeFief();
					}
					confirmPending = false;
				} else if (selected >= 10) {
					if (currentPageId != fiefIds[selected - 10]) {
						currentPageId = fiefIds[selected - 10];
						initChangeFief();
					}
					confirmPending = false;
				}
				return -1;
			}
			// The modal states below are checked in order, and each returns -1 so input never
			// reaches the team grid under an open dialog.
			if (isSpecialMode && isAnimating) {
				int res = BuildPage.updateMall();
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
			if (DrawHelper.isTipShowing() && DrawHelper.tipStage < 2) {
				DrawHelper.updateTip();
				return -1;
			}
			if (HdRenderer.isPopupOpen() && HdRenderer.popupStage < 2) {
				HdRenderer.handlePopup();
				return -1;
			}
			if(isSpecialMode && HdRenderer.confirmShown){
				int res = HdRenderer.handlePopup();
				if (res==0) {
					BuildPage.requestMallGoods(286);
					isSpecialMode = true;
					isAnimating = true;
				}else if(res == 1){
					isSpecialMode = false;
					isAnimating = false;
				}
				return -1;
			}
			if(saveTeamPending){//编队编辑
				if(HdRenderer.confirmShown){
					int res = HdRenderer.handlePopup();
					if (res==0) {
						GeneralManagerPage.saveChangeTeam();
						HdRenderer.showWaiting(CityBattleScreen.localize(2500, "di_联网保存编队信息", null));
					}else if(res==1){
						saveTeamPending = false;
						HdRenderer.confirmShown = false;
						teamSaved = false;
					}
				}else{

					int triangleW = BaseRes.getResWidth(873, 0) ;				
					// The hit area is widened to the left by the arrow icon width plus 10 px, so
					// the arrow beside the back button also opens the selector.
					if(HdRenderer.isClicked(backButtonRect[0]-triangleW-10,backButtonRect[1],backButtonRect[2]+triangleW+10, backButtonRect[3])){
						confirmPending = true;
						GeneralManagerPage.openFiefSelector();
					        // Input is cleared so the click that opened the selector is not read
					        // again as a choice.
					        BaseInput.clearState();
						return -1;
					}
					
					if(HdRenderer.isHovered(backButtonRect[0]-triangleW-10,backButtonRect[1],backButtonRect[2]+triangleW+10, backButtonRect[3])){
						hoverFlag = true;
					}else{
						hoverFlag = false;
					}
					
					int res =  HdRenderer.checkBack();
					if(res == 0){
						// Leaving without changes returns 0 at once; otherwise teamSaved is set
						// and the save prompt decides.
						if(!isGridChanged()){
							saveTeamPending = false;
							return 0;
						}
						teamSaved = true;
						HdRenderer.showConfirm(CityBattleScreen.localize(2501, "di_确认保存编队信息", null),0);
					}
					
					
					int X = panelBounds[0];
					int W = listColumnWidth;
					int H = BaseRes.getResHeight(9005, 0);
					int count=0;
					// Only the last list page shows heroCount generals; every other page shows
					// auxGeneralId. With auxGeneralId 6 and teamSize 3, pages 0 and 1 show 6 each.
					if(currentPage+1 == teamSize){
						count = heroCount;
					}else{
						count =auxGeneralId;
					}	
					int y = panelBounds[1]+queueIndex;
					for(int i=0;i<count;i++){
						if(HdRenderer.isClicked(X, y, W, H)){
							// Converts the row on screen to an index into cmdValues: page 2, row
							// 1, 6 per page gives 13.
							pointSubIndex = i+currentPage*auxGeneralId;
							long generalId = cmdValues[pointSubIndex];
							// A non-negative result is the team row that already holds this
							// general; gn has one name for each of the 5 rows.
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
								// focusIndex is row*5+slot. The general goes into the first slot
								// of the focused row that is 0 or negative, and focus moves to
								// that slot. With focusIndex 12 and slot 0 empty, row 2 is used
								// and focus becomes 10.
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
							// At most one list click is handled per frame.
							break;
						}
						if(HdRenderer.isHovered(X, y, W, H)){
							pointSubIndex = i+currentPage*auxGeneralId;
						}
						y += H+queueIndex;
					}
					
					int clearBtnW = BaseRes.getResWidth(10361, 0);
					int clearBtnH = BaseRes.getResHeight(10361, 0);
					// The grid sits to the right of the list column, 5 px plus one horizontal gap
					// away.
					int gridStartX = panelBounds[0]+listColumnWidth+5+cellGapX;
					int gridStartY = panelBounds[1]+clearBtnH+cellGapY*2;
					// 点中编队格子后本帧不再处理后面的按钮
					gridInput: {
						// i is the team (column on screen) and j the slot (row on screen),
						// matching gridIds[i][j] and focusIndex = i*5+j.
						for(int i=0;i<5;i++){
							for(int j=0;j<5;j++){
								int x = LayoutMath.gridX(cellGapX, clearBtnW, i, gridStartX);
								y = gridStartY+(cellGapY+cellHeight2)*j;
								if(HdRenderer.isClicked(x,y,clearBtnW,cellHeight2)){
						            focusIndex = i*5+j;	            
						            // Clicking a filled cell empties it. Clicking an empty cell
						            // places the last pointed general, but only if that general is
						            // in no team yet.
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
								x = LayoutMath.gridX(cellGapX, clearBtnW, i, gridStartX);
								y = gridStartY+(cellGapY+cellHeight2)*j;
								if(HdRenderer.isHovered(x,y,clearBtnW,cellHeight2)){
						            focusIndex = i*5+j;
								}
							}
							// Clicking a team header focuses that team's first slot.
							if (HdRenderer.isClicked(LayoutMath.gridX(cellGapX, clearBtnW, i, gridStartX), panelBounds[1], clearBtnW, clearBtnH)) {
								focusIndex = i*5;
								
							}
							if (HdRenderer.isHovered(LayoutMath.gridX(cellGapX, clearBtnW, i, gridStartX), panelBounds[1], clearBtnW, clearBtnH)) {
								focusIndex = i*5;							
							}
						}
						// Command 1 asks to save only when the grid has changed; command 2 saves
						// without asking.
						int switchReturn = AutoSettingsStore.menu.pollCommand("Team_SwitchReturn_Cmd");
						if(switchReturn != 0){
							if(switchReturn == 1){
								if(isGridChanged()){
									HdRenderer.showConfirm(CityBattleScreen.localize(2501, "di_确认保存编队信息", null),0);
								}else{
									saveTeamPending = false;
								}
							}else if(switchReturn == 2){
								GeneralManagerPage.saveChangeTeam();
								HdRenderer.showWaiting(CityBattleScreen.localize(2500, "di_联网保存编队信息", null));
							}
						}
						
						if (HdRenderer.isClicked(arrowBounds[0],arrowBounds[1],arrowBounds[2],arrowBounds[3])) {						
							// currentPage is kept within 0 to teamSize-1.
							if (--currentPage < 0) {
								currentPage = 0;
							}
						}else if(HdRenderer.isClicked(arrowBounds[4],arrowBounds[1],arrowBounds[2],arrowBounds[3])){
							currentPage++;
							if (currentPage+1 >= teamSize) {
								currentPage = teamSize-1;
							}
						}else if(HdRenderer.isClicked(arrowBounds[0]+arrowBounds[2],arrowBounds[1],arrowBounds[5],arrowBounds[3])){
							
						}
						// arrowState is 0 for left, 1 for right, 2 for the page label between them
						// and -1 for none.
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

		int cmd;
		// pageState 0 is the command list. The other states run a sub-flow and set the state back
		// to 0 when that flow finishes.
		switch (pageState) {
		case 0:
			int triangleW = BaseRes.getResWidth(873, 0) ;			
			if(HdRenderer.isClicked(backButtonRect[0]-triangleW-10,backButtonRect[1],backButtonRect[2]+triangleW+10, backButtonRect[3])){
				confirmPending = true;
				GeneralManagerPage.openFiefSelector();
		        BaseInput.clearState();
				return -1;
			}
			
			if(HdRenderer.isHovered(backButtonRect[0]-triangleW-10,backButtonRect[1],backButtonRect[2]+triangleW+10, backButtonRect[3])){
				hoverFlag = true;
			}else{
				hoverFlag = false;
			}
			
			
			if (GeneralManagerPanel.checkFreeInput() == 0) {
				BuildPage.noIndex = -1;
				GeneralManagerPage.closePage();
				return 0;
			}
			
			cmd = 0;
			listInput: {
				if (!HdRenderer.isPopupOpen() && !DrawHelper.isTipShowing()) {
					// The list position is reset every frame and then restored from the menu's
					// saved state when it belongs to this list.
					cmdListOffset = 0;
					cmdListSelected = -1;
					int ox = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0);
					int sel = GeneralManagerPanel.getLabelValue("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 1);
					// A result of 0 means the page did not change; any other value is added to the
					// current page.
					int r = GeneralManagerPanel.handlePageNav("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
					if(r == 0){
					    int recruit = AutoSettingsStore.menu.pollCommand("GENERAL_MANAGER__CM_CMD_LIST");
						if (recruit >= 0) {
							if (cmdListIndex != recruit)
								GeneralManagerPage.selectCommand(recruit);
						}else{
							if (GeneralManagerPanel.equalsNonNull("GENERAL_MANAGER__CM_CMD_LIST", AutoSettingsStore.menu.savedListName)) {
								cmdListSelected = AutoSettingsStore.menu.savedSelected;
				                cmdListOffset = AutoSettingsStore.menu.savedOffset;
							}							
						}
					    recruit = AutoSettingsStore.menu.pollCommand("CM_RecruitingGenerals_CmdListName");
					    if(recruit == 0){
							// If status 9 is already active, this page closes instead of
							// remembering itself and switching status again.
							if(PageMain.getTempStatus() == 9){//招募将领
					            GeneralPanel.sendGeneralAddPoint(0);
					            GeneralPanel.addPointPending = 1;
					            DrawHelper.showLoading(CityBattleScreen.localize(51, "di_提示招募将领", null));
					            GeneralManagerPage.closePage();
					            cmd = 1;
					            break listInput;
					        }
							GameData.rememberPage(GameData.managerPageId);
							PageMain.setStatus(9);
							GeneralPanel.sendGeneralAddPoint(0);
							GeneralPanel.addPointPending = 1;
							DrawHelper.showLoading(CityBattleScreen.localize(51, "di_提示招募将领", null));
					        
					    }else if (recruit == 1) {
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
				        	// State 19 is the general-extend flow; the loading tip is made
				        	// impossible to cancel or close until the reply arrives.
				        	pageState = 19;
				        }
						
					}else{
						int page = ox+r;
						// Full pages show cmdPageSize entries and the last page shows the
						// remainder. With 23 entries and 10 per page it shows 3; with 20 it shows
						// a full 10.
						if(page < sel-1)
							GeneralManagerPage.setVisibleCount(cmdPageSize);
						else{
							int offset = GeneralManagerPage.getEntryCount()%cmdPageSize;
							GeneralManagerPage.setVisibleCount(offset!=0?offset:cmdPageSize);
						}
						GeneralManagerPanel.setPageInfo("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", page, sel);
						GeneralManagerPage.selectCommand(0);
					}
				}
				if (GeneralManagerPage.getEntryCount() > 0) {
					GeneralManagerPage.refreshSelection();
				} else {
					selectedIndex = -1;
				}
			}

			if (cmd != 0) {
				GeneralManagerPage.closePage();
				return 0;
			}

			GeneralManagerPage.updateHeroList();
			break;

		case 1:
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
			cmd = GeneralPanel.updateGeneral();
			// The page goes back to state 0 when GeneralPanel reports its flow is not idle, or
			// when state 10 returns 0.
			if (!GeneralPanel.isFlowIdle() || (cmd == 0 && pageState == 10)) {
				pageState = 0;
			}
			break;
			
			
		case 12:
			if(CityPageFlow.update() == 0){
				pageState = 0;
			}
			break;
			
		case 13:
			break;
			
		case 18:
			if(valneRen.data.GameData.updateGeneralDetail() == 0){
				pageState = 0;
			}
			break;
			
		case 19:
			if(valneRen.data.GameData.extendStep == 0){
				cmd = 0;
				 // A negative result means the loading tip has finished. A positive responseId
				 // means a reply arrived, and a positive responseResult means the request
				 // succeeded.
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
				    // cmd -1 keeps the page in state 19; extendStep 1 switches it to the item
				    // list.
				    cmd = -1;
				 }
			 }else if(valneRen.data.GameData.extendStep == 1){
				 if(valneRen.data.GameData.extendSubStep == 0){
					 cmd = 0;
					 if (GameDialogUi.checkNewsReturn() != 0) {
						 int i = DrawHelper.pollPointerState();

						 if (i == 0) {
							 	boolean inside = false;
							 	int count = valneRen.data.GameData.itemRects.length;
				                if(count > 0){
				                	for(int j=0;j<count;j++){
					                	short d[] = valneRen.data.GameData.itemRects[j];
					        			// Each item's hit area is stretched 10 px above and below,
					        			// so it is 20 px taller than drawn.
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
							 // Only an in-range hover index becomes the selection; hover is reset
							 // after every release.
							 if(valneRen.data.GameData.hoverItem >= 0 && valneRen.data.GameData.hoverItem < valneRen.data.GameData.itemRects.length ){
								 int j = valneRen.data.GameData.hoverItem;
		                		 valneRen.data.GameData.selectedItem = j;
							 }
							 valneRen.data.GameData.hoverItem = -1;
							 BaseInput.clearState();
						 }
						 int item  = AutoSettingsStore.menu.pollCommand("generalExtend");
						 if (item == 0) {
							 // The request is sent only when the role's grade meets requiredGrade
							 // and usedCount is below maxCount; otherwise input is cleared.
							 if (valneRen.data.RoleData.grade >= valneRen.data.GameData.requiredGrade &&  valneRen.data.GameData.usedCount < valneRen.data.GameData.maxCount) {
								    valneRen.data.GameData.requestGeneralExtend(1, valneRen.data.GameData.itemIds[valneRen.data.GameData.selectedItem]);
									DrawHelper.showLoading(CityBattleScreen.localize(2538, "di_联网请求数据中", null));
									DrawHelper.allowCancel = false;
									DrawHelper.allowClose = false;
			        				valneRen.data.GameData.extendSubStep = 1;
									cmd = -1;
									// Leaves the switch with cmd -1, so the flow stays in state 19
									// while the request is pending.
									break;
			        			}else{
			        				BaseInput.clearState();
			        			}
						 } else if (item == 1) {
							valneRen.game.CountryPage.buildIlluPage(valneRen.data.GameData.illusionId);
	                		valneRen.data.GameData.extendSubStep = 2;
	                		cmd =-1;
						} else if(item == 2){
							// Here cmd stays 0, so the page returns to state 0 below.
							BaseInput.clearState();
						} else {
							cmd = -1;
						}
					 }
				 }
				 else{
					 if(valneRen.data.GameData.extendSubStep == 1){
						 // A tip result of 0 or more sends the flow back to the item list without
						 // updating anything.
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
			 // Any non-zero cmd keeps the current state; only 0 returns the page to the command
			 // list.
			 if(cmd != 0){
				 break;
			 }
			 pageState = 0;
			 break;
		default:
			break;
		}
		// dirty is true while a tip or popup is showing.
		GeneralManagerPage.dirty = (!(!DrawHelper.isTipShowing() && !HdRenderer.isPopupOpen()));
		return -1;
	}
	
}
