package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameState;
import valneRen.gameHD.AutoSettingsStore;

/**
 * City management page: the "citymenu" tabs, their sub pages and the manage actions.
 */
public class SupportPanel {
	public static short[] manageArea;
	public static int listOffset;
	public static short[] titleArea;
	public static int scrollOffset;
	public static short[] backRect;
	public static byte menuMode;
	public static String visitCityName;
	/**
	 * 0 = tab bar, 1 = tab content, 2 = back button
	 */
	public static int focusArea;
	public static byte tabMode;
	public static int itemTotal;
	public static int currentTab;
	public static int[] infoFirstRect;
	public static int loadedCount;
	public static short[] heroIds;
	public static int neighborMode;
	public static String visitLabel;
	public static int[] infoSecondRect;
	public static long savedId;
	public static int[] infoThirdRect;
	public static int[] rowHeights;
	public static int[] infoFourthRect;
	public static int[] infoFifthRect;
	public static short[] columnWidths;
	public static String[] memberNames;
	public static int[] infoSixthRect;
	public static short cityLevel;
	public static String[] memberTitles;
	public static int[] infoSeventhRect;
	public static int[] infoEighthRect;
	public static byte cityType;
	public static byte[] memberLevels;
	public static int[] infoNinthRect;
	public static byte[] memberFlags;
	/**
	 * Info row in use. Touches set 2, 5 and 6 to 12, and key navigation moves only within 9 to 12.
	 */
	public static int infoSelection;
	public static byte[] memberStates;
	public static int subPage;
	public static int buildingPageIndex;
	public static byte resultCode;
	public static int officerPageIndex;
	public static String announcementText;
	public static int listCount;
	public static byte viewMode;
	public static int[] playerTopRect;
	public static byte sortMode;
	public static int[] playerMiddleRect;
	public static long targetId;
	public static int[] playerBottomRect;
	public static long ownerId;
	/**
	 * Absolute index into the player list, not a row offset on screen.
	 */
	public static int playerSelection;
	public static int listTop;
	public static byte pageMode;
	public static String statusText;
	public static int listBottom;
	public static boolean requestPending;
	public static int neighborSelection;
	public static int[] itemValues;
	public static int selectedItem;
	public static int manageSelection;
	public static int playerPageCount;
	public static int playerPage;
	public static long cityId;
	public static int itemHeight;
	public static long[] playerIds;
	public static String cityName;
	public static String titleText;
	public static int[] buttonRect;
	public static String hintText;
	public static byte[] flags;
	public static String[] labels;
	public static byte dataState;
	/**
	 * Current page state, compared with the state ids below.
	 */
	public static int state;
	public static short minLevel;
	public static short maxLevel;
	public static int rowCount;
	public static String[] options;
	public static String inputText;
	public static int[] selectionRect;
	public static int timer;
	public static byte step;
	public static byte phase;
	public static int[] counts;
	public static byte confirmMode;
	public static boolean skipAttackNotice;
	public static short[] positions;
	public static long requestTime;
	public static int offsetX;
	public static short[] panelArea;
	public static boolean dataReady;
	public static int offsetY;
	public static int screenWidth = BaseUtil.getScreenW();
	public static int contentX;
	public static int contentY;
	public static int contentWidth;
	public static int stateSubPage;
	public static int stateListPage;
	public static int stateMessage;
	public static int stateDetail;
	public static int stateManage;
	public static int stateSwitchCity;
	public static int stateAttacked;
	public static boolean showDetail;
	public static final short[][] layoutTable;
	public static int subPageMessage;
	public static int subPagePlayerList;
	public static int subPageVisit;
	public static int subPageExtra;
	public static int subPageAnnounce;
	public static int subPageContacts;
	public static int subPageCityInfo;
	public static String messageText;
	public static byte manageAction;
	public static int retryCount;
	public static int frameCount;
	public static String headerText;
	public static String labelText;
	public static String bannerText;
	public static long[] memberIds;
	public static int loadStep;

	public static void updateCityMenu() {
		// While a prompt is active it takes every call. Nothing else on the page runs until
		// updatePrompt returns 0.
		if (GameCommon.promptActive) {
			if (GameCommon.updatePrompt() == 0) {
				GameCommon.promptActive = false;
			}
		} else {
			// The attacked flag is read and cleared in the same step, so each time it is set the
			// notice is handled at most once. skipAttackNotice swallows exactly one notice and is
			// then reset.
			boolean attacked = valneRen.data.CityData.attacked;
			valneRen.data.CityData.attacked = false;
			if (attacked && valneRen.data.CityData.getDefense(SupportPanel.cityId) < 0) {
				if (!skipAttackNotice) {
					SupportPanel.state = stateAttacked;
					GameCommon.showPrompt(ui.UiManager.getText(187, "di_\u63d0\u793a\u57ce\u6c60\u88ab\u653b", null), 1);
					return;
				}
				skipAttackNotice = false;
			}
			int currentState = SupportPanel.state;
			// After the attack notice the page returns as soon as updatePrompt gives 0 or more.
			if (currentState == stateAttacked) {
				if (GameCommon.updatePrompt() >= 0) {
					PageMain.invokeReturn();
				}
			} else {
				int result = -1;
				if (currentState == 0) {
					if (controls.ControlManager.getCommandState("CityManagerSwitchCmd") == 0) {
						GameState.returnToCity = true;
						CityListPage.open(2, 0);
						SupportPanel.state = stateSwitchCity;
					} else {
						int pointer = GameCommon.pointerState();
						int confirm;
						if (pointer == 0) {
							short[] rect = backRect;
							if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
								focusArea = 2;
								short[] pressedRect = backRect;
								GameCommon.pressEffect(pressedRect[0], pressedRect[1], pressedRect[2], pressedRect[3]);
								confirm = 0;
							} else if (!BaseInput.isSingleKeyPressed(262144) && valneRen.gameHD.HdScreen.getInputMode() != 0) {
								// The focus keys only move focusArea while focus is off the
								// content, clamped to 0..2. While the content is focused these
								// keys are left for the tab handlers.
								if (focusArea != 1) {
									if (BaseInput.isSingleKeyPressed(1)) {
										int area = focusArea;
										if (area > 0) {
											focusArea = area - 1;
										}
										BaseInput.clearState();
										confirm = 0;
									} else if (BaseInput.isSingleKeyPressed(2)) {
										int area = focusArea;
										if (area < 2) {
											focusArea = area + 1;
										}
										BaseInput.clearState();
										confirm = 0;
									} else if (BaseInput.isSingleKeyPressed(65536)) {
										BaseInput.clearState();
										confirm = 1;
									} else {
										confirm = 0;
									}
								} else {
									confirm = 0;
								}
								// The tab bar is updated between reading and storing currentTab.
								// If the tab did not change, input goes to the tab content. If it
								// changed, the new tab is initialised and its data requested.
								int lastTab = currentTab;
								ui.UiManager.updateTabs("citymenu", 3);
								int tab = ui.UiManager.getSelectedTab("citymenu");
								currentTab = tab;
								if (lastTab == tab) {
									// 1 = focus content, 2 = focus tab bar, 3 = focus back button
									int move;
									// Two labelled blocks decide where focus goes. "break
									// confirmed" falls through to move = 1, which focuses the tab
									// content. "break resolved" skips that, keeping whatever move
									// was set before it. A move of 0 leaves focusArea unchanged.
									resolved: {
										confirmed: {
											if (tab == 0) {
												int itemPointer = GameCommon.pointerState();
												if (itemPointer == 0) {
													int[] firstRect = infoFirstRect;
													if (BaseInput.isPointAction(1, firstRect[0], firstRect[1], firstRect[2], firstRect[3])) {
														infoSelection = 2;
														focusArea = 1;
														int[] firstPressed = infoFirstRect;
														GameCommon.pressEffect(firstPressed[0], firstPressed[1], firstPressed[2], firstPressed[3]);
													} else {
														int[] secondRect = infoSecondRect;
														if (BaseInput.isPointAction(1, secondRect[0], secondRect[1], secondRect[2], secondRect[3])) {
															infoSelection = 5;
															focusArea = 1;
															int[] secondPressed = infoSecondRect;
															GameCommon.pressEffect(secondPressed[0], secondPressed[1], secondPressed[2], secondPressed[3]);
														} else {
															int[] thirdRect = infoThirdRect;
															if (BaseInput.isPointAction(1, thirdRect[0], thirdRect[1], thirdRect[2],
																	thirdRect[3])) {
																infoSelection = 6;
																focusArea = 1;
																int[] thirdPressed = infoThirdRect;
																GameCommon.pressEffect(thirdPressed[0], thirdPressed[1], thirdPressed[2], thirdPressed[3]);
															} else {
																int[] fourthRect = infoFourthRect;
																if (BaseInput.isPointAction(1, fourthRect[0], fourthRect[1], fourthRect[2],
																		fourthRect[3])) {
																	infoSelection = 7;
																	focusArea = 1;
																	int[] fourthPressed = infoFourthRect;
																	GameCommon.pressEffect(fourthPressed[0], fourthPressed[1], fourthPressed[2], fourthPressed[3]);
																} else {
																	int[] fifthRect = infoFifthRect;
																	if (BaseInput.isPointAction(1, fifthRect[0], fifthRect[1],
																			fifthRect[2], fifthRect[3])) {
																		infoSelection = 8;
																		focusArea = 1;
																		int[] fifthPressed = infoFifthRect;
																		GameCommon.pressEffect(fifthPressed[0], fifthPressed[1], fifthPressed[2], fifthPressed[3]);
																	} else {
																		int[] sixthRect = infoSixthRect;
																		if (BaseInput.isPointerAction(1, sixthRect[0], sixthRect[1],
																				sixthRect[2], sixthRect[3])) {
																			int[] sixthPressed = infoSixthRect;
																			GameCommon.pressEffect(sixthPressed[0], sixthPressed[1], sixthPressed[2], sixthPressed[3]);
																			infoSelection = 9;
																			focusArea = 1;
																		} else {
																			int[] seventhRect = infoSeventhRect;
																			if (BaseInput.isPointerAction(1, seventhRect[0], seventhRect[1],
																					seventhRect[2], seventhRect[3])) {
																				int[] seventhPressed = infoSeventhRect;
																				GameCommon.pressEffect(seventhPressed[0], seventhPressed[1], seventhPressed[2], seventhPressed[3]);
																				focusArea = 1;
																				infoSelection = 10;
																			} else {
																				// The key checked here as 131072 picks info row 10
																				// and counts as a confirm without any touch.
																				if (BaseInput.isSingleKeyPressed(131072)) {
																					GameCommon.backEffect();
																					infoSelection = 10;
																					BaseInput.clearState();
																					break confirmed;
																				}
																				int[] eighthRect = infoEighthRect;
																				if (BaseInput.isPointAction(1, eighthRect[0], eighthRect[1],
																						eighthRect[2], eighthRect[3])) {
																					infoSelection = 11;
																					focusArea = 1;
																					int[] eighthPressed = infoEighthRect;
																					GameCommon.pressEffect(eighthPressed[0], eighthPressed[1], eighthPressed[2], eighthPressed[3]);
																				} else {
																					int[] ninthRect = infoNinthRect;
																					if (BaseInput.isPointerAction(1, ninthRect[0], ninthRect[1],
																							ninthRect[2], ninthRect[3])) {
																						int[] ninthPressed = infoNinthRect;
																						GameCommon.pressEffect(ninthPressed[0], ninthPressed[1], ninthPressed[2], ninthPressed[3]);
																						infoSelection = 12;
																						focusArea = 1;
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
												int keyConfirm;
												// Key navigation on the info tab runs only for rows
												// 9 to 12. Moving down from 12 reaches 13, which
												// clamps back to 12 and sends focus to the back
												// button.
												if (infoSelection >= 9) {
													if (BaseInput.isSingleKeyPressed(2)) {
														infoSelection++;
														BaseInput.clearState();
														int next = infoSelection;
														if (next == 13) {
															infoSelection = next - 1;
															move = 3;
															break resolved;
														}
														keyConfirm = 0;
													} else if (BaseInput.isSingleKeyPressed(1)) {
														infoSelection--;
														BaseInput.clearState();
														keyConfirm = 0;
													} else if (BaseInput.isSingleKeyPressed(65536)) {
														BaseInput.clearState();
														keyConfirm = 1;
													} else {
														keyConfirm = 0;
													}
												} else {
													keyConfirm = 0;
												}
												// A pointer state of 2 skips selection here. The
												// selection then happens through the shared confirm
												// at the end of the tab dispatch, based on
												// focusArea.
												if (itemPointer != 2) {
													if (keyConfirm == 0) {
														move = 0;
														break resolved;
													}
													selectInfoItem();
												}
											} else {
												if (tab == 1) {
													move = CityListPage.updateTab();
													break resolved;
												}
												if (tab == 2) {
													int firstIndex = ui.UiManager.getFirstIndex("player");
													int itemPointer = GameCommon.pointerState();
													if (itemPointer == 0) {
														int[] topRect = playerTopRect;
														if (BaseInput.isPointerAction(1, topRect[0], topRect[1], topRect[2], topRect[3])) {
															// A touch on a player row is taken only when
															// firstIndex is non-zero. Otherwise the input is
															// cleared. The three rects map to firstIndex,
															// firstIndex + 1 and firstIndex + 2.
															if (firstIndex != 0) {
																focusArea = 1;
																SupportPanel.playerSelection = firstIndex;
																int[] topPressed = playerTopRect;
																GameCommon.pressEffect(topPressed[0], topPressed[1], topPressed[2], topPressed[3]);
															} else {
																BaseInput.clearState();
															}
														} else {
															int[] middleRect = playerMiddleRect;
															if (BaseInput.isPointerAction(1, middleRect[0], middleRect[1], middleRect[2],
																	middleRect[3])) {
																if (firstIndex != 0) {
																	focusArea = 1;
																	SupportPanel.playerSelection = firstIndex + 1;
																	int[] middlePressed = playerMiddleRect;
																	GameCommon.pressEffect(middlePressed[0], middlePressed[1], middlePressed[2], middlePressed[3]);
																} else {
																	BaseInput.clearState();
																}
															} else {
																int[] bottomRect = playerBottomRect;
																if (BaseInput.isPointerAction(1, bottomRect[0], bottomRect[1], bottomRect[2],
																		bottomRect[3])) {
																	if (firstIndex != 0) {
																		focusArea = 1;
																		SupportPanel.playerSelection = firstIndex + 2;
																		int[] bottomPressed = playerBottomRect;
																		GameCommon.pressEffect(bottomPressed[0], bottomPressed[1], bottomPressed[2], bottomPressed[3]);
																	} else {
																		BaseInput.clearState();
																	}
																}
															}
														}
													}
													int keyConfirm;
													// Key navigation works only once the selection is on
													// a visible row, which spans firstIndex to
													// firstIndex + 2. Moving down past firstIndex + 2
													// clamps back to it and focuses the back button.
													// Moving up to -1 clamps to 0 and focuses the tab
													// bar.
													if (SupportPanel.playerSelection >= firstIndex) {
														if (BaseInput.isSingleKeyPressed(2)) {
															SupportPanel.playerSelection++;
															BaseInput.clearState();
															int selection = SupportPanel.playerSelection;
															if (selection == firstIndex + 3) {
																SupportPanel.playerSelection = selection - 1;
																move = 3;
																break resolved;
															}
															keyConfirm = 0;
														} else if (BaseInput.isSingleKeyPressed(1)) {
															SupportPanel.playerSelection--;
															BaseInput.clearState();
															if (SupportPanel.playerSelection == -1) {
																SupportPanel.playerSelection = 0;
																move = 2;
																break resolved;
															}
															keyConfirm = 0;
														} else if (BaseInput.isSingleKeyPressed(65536)) {
															BaseInput.clearState();
															keyConfirm = 1;
														} else {
															keyConfirm = 0;
														}
													} else {
														keyConfirm = 0;
													}
													int listResult = ui.UiManager.updateList("player", 3);
													// updateList packs the result into one int. A value
													// of 10000 or more means the row (value - 10000) was
													// confirmed, so 10003 confirms row 3. A value of
													// -100 or less means the row (-value - 100) was
													// picked and confirmed, so -102 picks row 2.
													if (listResult >= 10000) {
														SupportPanel.playerSelection = listResult;
														SupportPanel.playerSelection = listResult - 10000;
														keyConfirm = 1;
													} else {
														if (listResult <= -100) {
															SupportPanel.playerSelection = -listResult - 100;
															break confirmed;
														}
														// Only while the selection sits above the visible
														// rows does the list result become the selection.
														// There a result of -1 returns focus to the tab bar.
														if (SupportPanel.playerSelection < firstIndex) {
															SupportPanel.playerSelection = listResult;
															if (listResult == -1) {
																move = 2;
																break resolved;
															}
														}
													}
													String text = BaseInput.getText("compage");
													// The page jump in "compage" is taken only when all
													// of these hold: the text is all digits, pages
													// exist, no request is pending, the list is loaded,
													// and the text passes the check against playerPage.
													// The page must also lie in 1..playerPageCount, so
													// with 5 pages "7" is ignored. The text is cleared
													// only when a request is sent.
													if (!text.equals("") && BaseUtil.isDigital(text) && playerPageCount != 0 && !requestPending
															&& playerIds != null && !StringHelper.isSame(new StringBuilder(), playerPage, "", text)) {
														int page = BaseUtil.intValue(text);
														if (page >= 1 && page <= playerPageCount) {
															long id = SupportPanel.cityId;
															requestPlayerPage(page, id, valneRen.data.CityData.getRegion(id));
															ui.UiManager.resetList("player");
															statusText = ui.UiManager.getText(53,
																	"di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
															BaseInput.clearText("compage");
														}
													}
													// playerIds stays null until the page data arrives.
													// The waiting flag is raised on every call until
													// then.
													if (playerIds == null) {
														GameCommon.waiting = true;
													}
													if (itemPointer != 2) {
														if (keyConfirm == 0) {
															move = 0;
															break resolved;
														}
														selectPlayerItem();
													}
												} else if (tab == 3) {
													int firstIndex = ui.UiManager.getFirstIndex("neighbor");
													int itemPointer = GameCommon.pointerState();
													int keyConfirm;
													if (itemPointer == 0) {
														// The key checked as 131072 picks the first visible
														// neighbor row and confirms it.
														if (BaseInput.isSingleKeyPressed(131072)) {
															neighborSelection = firstIndex;
															GameCommon.backEffect();
															BaseInput.clearState();
															break confirmed;
														}
														// Keys act only while the selection is on the first
														// visible neighbor row. Down sends focus to the back
														// button, and confirm reselects firstIndex.
														if (neighborSelection == firstIndex) {
															if (BaseInput.isSingleKeyPressed(2)) {
																BaseInput.clearState();
																move = 3;
																break resolved;
															}
															if (BaseInput.isSingleKeyPressed(1)) {
																neighborSelection--;
																BaseInput.clearState();
																keyConfirm = 0;
															} else if (BaseInput.isSingleKeyPressed(65536)) {
																neighborSelection = firstIndex;
																BaseInput.clearState();
																keyConfirm = 1;
															} else {
																keyConfirm = 0;
															}
														} else {
															keyConfirm = 0;
														}
													} else {
														keyConfirm = 0;
													}
													int listResult = ui.UiManager.updateList("neighbor", 3);
													if (listResult >= 10000) {
														listResult -= 10000;
														neighborSelection = listResult;
														keyConfirm = 1;
													} else {
														if (listResult <= -100) {
															neighborSelection = -listResult - 100;
															break confirmed;
														}
														if (neighborSelection < firstIndex) {
															neighborSelection = listResult;
															if (listResult == -1) {
																move = 2;
																break resolved;
															}
														}
													}
													// The neighbor tab always ends with move 0 unless
													// the pointer state is 2, even after an item has
													// been selected.
													if (itemPointer != 2) {
														if (keyConfirm != 0) {
															selectNeighborItem();
														}
														move = 0;
														break resolved;
													}
												} else {
													if (tab != 4) {
														move = 0;
														break resolved;
													}
													if (valneRen.gameHD.HdScreen.getInputMode() != 0) {
														int count = ui.UiManager.getChildCount("manage");
														// The first manage button whose rect is hit wins.
														// Children are named "manage0" to "manage" + (count
														// - 1).
														for (int index = 0; index < count; index++) {
															int x = ui.UiManager.getChildX("manage", "manage" + index);
															int y = ui.UiManager.getChildY("manage", "manage" + index);
															int width = controls.ControlManager.getWidth("manage" + index);
															int height = controls.ControlManager.getHeight("manage" + index);
															if (BaseInput.isPointerAction(1, x, y, width, height)) {
																SupportPanel.manageSelection = index;
																GameCommon.pressEffect(x, y, width, height);
																break confirmed;
															}
														}
														move = 0;
														break resolved;
													}
													PageMain.invokeReturn();
												}
											}
										}
										move = 1;
									}
									if (move == 1) {
										focusArea = 1;
									} else if (move == 2) {
										focusArea = 0;
									} else if (move == 3) {
										focusArea = 2;
									}
								} else {
									// A pending switch, with -1 meaning none, is applied once when
									// the tab changes and then cleared.
									byte pending = GameState.pendingSwitch;
									if (pending >= 0) {
										GameState.switchOn = pending == 1;
										GameState.pendingSwitch = -1;
									}
									int newTab = currentTab;
									if (newTab == 0) {
										initInfoTab();
									} else if (newTab == 1) {
										CityListPage.listData = null;
										CityListPage.setMode(1);
										requestOfficers(SupportPanel.cityId, null, 1);
									} else if (newTab == 2) {
										long id = SupportPanel.cityId;
										requestPlayerPage(1, id, valneRen.data.CityData.getRegion(id));
										statusText = ui.UiManager.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
										// playerIds is nulled after the request is sent, so no old
										// list is shown and the waiting flag is raised until the
										// reply arrives.
										playerIds = null;
										initPlayerTab();
									} else if (newTab == 3) {
										neighborMode = 2;
										long id = SupportPanel.cityId;
										requestNeighbors(id, valneRen.data.CityData.getRegion(id));
										initNeighborTab();
									} else if (newTab == 4) {
										FormPage.titleId = 43;
										int buttonHeight = GameCommon.scaleHeight(22);
										int buttonWidth = GameCommon.scaleWidth(49);
										short[] area = manageArea;
										int gap = AutoSettingsStore.Layout.spacing(buttonWidth, 2, area[2], 3);
										// The area height is split into five equal gaps around
										// four button rows, using integer division. For example,
										// height 148 with button height 22 gives (148 - 88) / 5 =
										// 12.
										int rowGap = (area[3] - buttonHeight * 4) / 5;
										ui.UiManager.createGrid("manage", true);
										// Button sizes and positions are set only while the grid
										// is empty, so the layout is computed once.
										if (ui.UiManager.getItemCount("manage") == 0) {
											controls.ControlManager.setSize("manage0", buttonWidth, buttonHeight);
											controls.ControlManager.setSize("manage1", buttonWidth, buttonHeight);
											controls.ControlManager.setSize("manage2", buttonWidth, buttonHeight);
											controls.ControlManager.setSize("manage3", buttonWidth, buttonHeight);
											controls.ControlManager.setSize("manage4", buttonWidth, buttonHeight);
											controls.ControlManager.setSize("manage5", buttonWidth, buttonHeight);
											controls.ControlManager.setSize("manage6", buttonWidth, buttonHeight);
											short[] item6Area = manageArea;
											ui.UiManager.setItemPosition("manage", "manage6", item6Area[0] + gap, item6Area[1] + rowGap);
											short[] item0Area = manageArea;
											short left = item0Area[0];
											int doubleGap = gap * 2;
											// There are two columns. The left one is at area x +
											// gap and the right one at area x + 2 * gap +
											// buttonWidth. manage6 takes the left slot and manage0
											// the right slot of the first row.
											ui.UiManager.setItemPosition("manage", "manage0", left + doubleGap + buttonWidth, item0Area[1] + rowGap);
											short[] item1Area = manageArea;
											int leftX = item1Area[0] + gap;
											short top = item1Area[1];
											int doubleRowGap = rowGap * 2;
											GridHelper.placeRow(top, doubleRowGap, buttonHeight, "manage", "manage1", leftX);
											short[] item2Area = manageArea;
											int rightX = item2Area[0] + doubleGap + buttonWidth;
											GridHelper.placeRow(item2Area[1], doubleRowGap, buttonHeight, "manage", "manage2", rightX);
											short[] item3Area = manageArea;
											int thirdLeftX = item3Area[0] + gap;
											short thirdTop = item3Area[1];
											int tripleRowGap = rowGap * 3;
											int doubleHeight = buttonHeight * 2;
											ui.UiManager.setItemPosition("manage", "manage3", thirdLeftX, thirdTop + tripleRowGap + doubleHeight);
											short[] item4Area = manageArea;
											int thirdRightX = item4Area[0] + doubleGap + buttonWidth;
											GridHelper.placeRow(item4Area[1], tripleRowGap, doubleHeight, "manage", "manage4", thirdRightX);
											short[] item5Area = manageArea;
											int fourthLeftX = item5Area[0] + gap;
											GridHelper.placeLastRow(buttonHeight, 3, rowGap * 4 + item5Area[1], "manage", "manage5", fourthLeftX);
										}
										// The manage selection starts on the last child.
										SupportPanel.manageSelection = ui.UiManager.getChildCount("manage") - 1;
									}
								}
							} else {
								focusArea = 2;
								GameCommon.backEffect();
								BaseInput.clearState();
								confirm = 0;
							}
						} else {
							confirm = 0;
						}
						// A selection fires on a pointer state of 2 or on a confirm key. It is
						// dispatched by the focused area.
						if (pointer == 2 || confirm != 0) {
							int area = focusArea;
							if (area == 0) {
								GameState.returnToCity = true;
								CityListPage.open(2, 0);
								SupportPanel.state = stateSwitchCity;
							} else if (area == 1) {
								int activeTab = currentTab;
								if (activeTab == 0) {
									selectInfoItem();
								} else if (activeTab == 1) {
									GameState.returnToCity = true;
									CityListPage.openSelected();
								} else if (activeTab == 2) {
									selectPlayerItem();
								} else if (activeTab == 3) {
									selectNeighborItem();
								} else if (activeTab == 4) {
									int action = SupportPanel.manageSelection;
									// Actions 0 to 4 require the city owner's name to equal the
									// player's name. Otherwise showNotOwner runs.
									if (action == 0) {
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(valneRen.data.PlayerInfo.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 99;
											FormPage.formType = 30;
											FormPage.active = true;
											FormPage.init();
											buildingPageIndex = 0;
											GameCommon.showWaiting(ui.UiManager.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
											requestBuildings(SupportPanel.cityId, null, 1);
										} else {
											showNotOwner();
										}
									} else if (action == 1) {
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(valneRen.data.PlayerInfo.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 98;
											FormPage.formType = 40;
											FormPage.active = true;
											FormPage.initInput();
										} else {
											// Code 88 makes stateManage wait on the not-owner
											// prompt and then close.
											SupportPanel.manageAction = 88;
											showNotOwner();
										}
									} else if (action == 2) {
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(valneRen.data.PlayerInfo.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 97;
											FormPage.formType = 50;
											FormPage.active = true;
											FormPage.init();
											// Server id "109" gets the range text inline. The
											// accepted range is 5 to 30 in both branches.
											if (valneRen.data.ServerInfo.getServerId().equals("109")) {
												InputPage.showNumberInput(5L, 30L,
														ui.UiManager.getText(234, "di_\u7a0e\u7387\u8303\u56f4", null)
														+ "   5%-30%\n"
														+ ui.UiManager.getText(235, "di_\u5f53\u524d\u7a0e\u7387", null) + "   "
														+ valneRen.data.CityData.getTaxRate(SupportPanel.cityId) + "%\n"
														+ ui.UiManager.getText(236, "di_\u7a0e\u7387\u6ce8\u610f", null),
														ui.UiManager.getText(2184, "di_\u65b0\u7a0e\u7387", null));
											} else {
												InputPage.showNumberInput(5L, 30L,
														ui.UiManager.getText(234, "di_\u7a0e\u7387\u8303\u56f4", null)
														+ "\n 5%-30%\n"
														+ ui.UiManager.getText(235, "di_\u5f53\u524d\u7a0e\u7387", null) + "\n "
														+ valneRen.data.CityData.getTaxRate(SupportPanel.cityId) + "%\n"
														+ ui.UiManager.getText(236, "di_\u7a0e\u7387\u6ce8\u610f", null),
														ui.UiManager.getText(2184, "di_\u65b0\u7a0e\u7387", null));
											}
										} else {
											showNotOwner();
										}
									} else if (action == 3) {
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(valneRen.data.PlayerInfo.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 96;
											FormPage.formType = 60;
											FormPage.active = true;
											FormPage.init();
											GameCommon.showWaiting(ui.UiManager.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
											officerPageIndex = 0;
											requestOfficers(SupportPanel.cityId, SupportPanel.cityName, 0);
										} else {
											showNotOwner();
										}
									} else if (action == 4) {
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(valneRen.data.PlayerInfo.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 94;
											FormPage.formType = 80;
											FormPage.active = true;
											initTransfer();
										} else {
											showNotOwner();
										}
									} else if (action == 5) {
										// Action 5 opens the same form whether or not the player
										// owns the city.
										if (valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(valneRen.data.PlayerInfo.name)) {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 93;
											FormPage.formType = 29;
											FormPage.active = true;
											openManageForm(2);
										} else {
											SupportPanel.state = stateManage;
											SupportPanel.manageAction = 93;
											FormPage.formType = 29;
											FormPage.active = true;
											openManageForm(2);
											boolean ready = FormPage.ready;
										}
									} else if (action == 6) {
										// Action 6 opens the city detail without any owner check.
										SupportPanel.state = stateManage;
										SupportPanel.manageAction = 101;
										long id = SupportPanel.cityId;
										requestCityDetail(id, valneRen.data.CityData.getLevel(id), valneRen.data.CityData.getArea(SupportPanel.cityId),
												valneRen.data.CityData.getOwnerId(SupportPanel.cityId), valneRen.data.CityData.getOwnerName(SupportPanel.cityId));
									}
								}
							} else if (area == 2) {
								BaseInput.clearState();
								ui.UiManager.clearAll();
								controls.ControlManager.reset();
								// When the stored temp status is 8, InputPage is restored before
								// switching to status 8, instead of returning.
								if (PageMain.getTempStatus() == 8) {
									InputPage.restore();
									PageMain.setStatus(8);
								} else {
									PageMain.invokeReturn();
								}
							}
						}
					}
				} else if (currentState == stateSubPage) {
					int page = subPage;
					if (page == 0) {
						result = updateInfoPage();
					} else if (page == subPageMessage) {
						result = MessagePage.update();
					} else if (page == subPagePlayerList) {
						int choice = CityListPage.updateList();
						if (choice != 0) {
							if (choice == 1) {
								long[] friends = ui.UiManager.friendIds;
								int index = CityListPage.selectedIndex;
								int found = 0;
								// The loop has no break, so found stays 1 once any friend id
								// matches the selected owner.
								for (int idx = 0; idx < friends.length; idx++) {
									if (friends[idx] == CityListPage.ownerIds[index]) {
										found = 1;
									}
								}
								// A friend's city opens the owner view (status 12). Any other city
								// sends a visit request.
								if (found != 0) {
									PageMain.setTempStatus(PageMain.getTempStatus());
									CityListPage.saveState();
									PageMain.setStatus(12);
									CityListPage.showOwner(CityListPage.ownerIds[index]);
								} else {
									subPage = subPageVisit;
									// The member arrays are indexed with
									// CityListPage.selectedIndex, so each of them must be at least
									// as long as the city list.
									requestVisit(visitCityName, (byte) valneRen.data.CityData.getLevel(SupportPanel.cityId), (short) valneRen.data.CityData.getPosX(SupportPanel.cityId),
											(short) valneRen.data.CityData.getPosY(SupportPanel.cityId), visitLabel, valneRen.data.AccountInfo.roleName, memberNames[index],
											memberTitles[index], (byte) valneRen.data.CityData.getCamp(SupportPanel.cityId), memberLevels[index], memberIds[index], memberFlags[index],
											memberStates[index]);
								}
							}
						} else {
							result = 0;
						}
					} else if (page == subPageVisit) {
						result = updateVisitPage();
					} else if (page == subPageExtra) {
						result = updateExtraPage();
					} else if (page == subPageAnnounce) {
						int announceResult = updateAnnouncePage();
						// Result 1 asks to edit. A non-owner gets a message and the page closes,
						// while the owner gets the "announce" text input.
						if (announceResult == 1) {
							if (!valneRen.data.CityData.getOwnerName(SupportPanel.cityId).equals(valneRen.data.PlayerInfo.name)) {
								GameCommon.showMessage(ui.UiManager.getText(198, "di_\u63d0\u793a\u4fee\u6539\u516c\u544a", null));
								SupportPanel.state = 0;
							} else {
								BaseInput.showText("announce",
										ui.UiManager.getText(1788, "di_\u6807\u9898\u4fee\u6539\u516c\u544a", null), announcementText, 0, 0, 15,
										0, false);
							}
						} else if (announceResult != 0) {
							// Result 2 submits the edit. Unchanged text only shows a message and
							// the page stays open. Changed text is sent and the page closes.
							if (announceResult == 2) {
								if (announcementText.equals(valneRen.data.CityData.getAnnouncement(SupportPanel.cityId))) {
									GameCommon.showMessage(ui.UiManager.getText(199, "di_\u63d0\u793a\u516c\u544a\u672a\u6539", null));
								} else {
									sendAnnouncement(SupportPanel.cityId, null, announcementText);
									GameCommon.showWaiting(ui.UiManager.getText(1788, "di_\u6807\u9898\u4fee\u6539\u516c\u544a", null));
									result = 0;
								}
							}
						} else {
							result = 0;
						}
					} else if (page == subPageContacts) {
						int choice = CityListPage.updateList();
						if (choice != 0) {
							if (choice == 1) {
								PageMain.setTempStatus(PageMain.getTempStatus());
								PageMain.setStatus(12);
								CityListPage.showOwner(CityListPage.ownerIds[CityListPage.selectedIndex]);
								CityListPage.saveState();
							}
						} else {
							result = 0;
						}
					} else if (page == subPageCityInfo && updateCityDetail() == 0) {
						result = 0;
					}
					// Any sub page that reports 0 returns to the tab view (state 0).
					if (result == 0) {
						SupportPanel.state = 0;
					}
				} else if (currentState == stateListPage) {
					if (CityListPage.update() == 0) {
						closeList(0);
					}
				} else if (currentState == stateMessage) {
					if (MessagePage.update() == 0) {
						SupportPanel.state = 0;
					}
				} else if (currentState == stateDetail) {
					if (updateDetailPage() == 0) {
						SupportPanel.state = 0;
					}
				} else if (currentState == stateManage) {
					byte action = SupportPanel.manageAction;
					int outcome;
					// Codes 99, 98, 97, 96, 95, 94 and 93 are driven by the manage form. Every
					// other code has its own handler below.
					if (action != 99 && action != 98 && action != 97 && action != 95 && action != 94 && action != 96 && action != 93) {
						if (action == 88) {
							GameCommon.updatePrompt();
							result = 0;
							outcome = result;
						} else if (action == 75) {
							// Answer 1 reopens the transfer form. Answer 0 sends the transfer for
							// FormPage.selectedIds[0]. Any other answer keeps the prompt open.
							int answer = GameCommon.updatePrompt();
							if (answer == 1) {
								SupportPanel.manageAction = 94;
								FormPage.formType = 80;
								FormPage.active = true;
								initTransfer();
							} else if (answer == 0) {
								GameCommon.showWaiting(ui.UiManager.getText(226, "di_\u8054\u7f51\u8ba9\u8d24", null));
								requestTransfer(SupportPanel.cityId, SupportPanel.cityName, 0L, FormPage.selectedIds[0]);
								SupportPanel.state = 0;
							}
							outcome = result;
						} else if (action == 73) {
							// The page closes on a confirm result of either 0 or 1.
							outcome = CityListPage.updateConfirm();
							if (outcome == 0) {
								SupportPanel.state = 0;
								outcome = result;
							} else if (outcome == 1) {
								SupportPanel.state = 0;
								outcome = result;
							}
						} else {
							if (action == 101 && updateCityDetail() == 0) {
								SupportPanel.state = 0;
							}
							outcome = result;
						}
					} else {
						result = updateManageForm();
						outcome = result;
					}
					if (outcome == 0) {
						SupportPanel.state = 0;
					}
				} else if (currentState == stateSwitchCity) {
					int choice = CityListPage.updateList();
					if (choice == 0) {
						SupportPanel.state = 0;
					} else if (choice == 1) {
						// Load state 1 requests the city from the server. Load state 0 loads it
						// directly. Any other state keeps waiting.
						int loadState = valneRen.data.CityData.getLoadState(CityListPage.cityIds[CityListPage.selectedIndex]);
						if (loadState == 1) {
							GameCommon.showWaiting(ui.UiManager.getText(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", null));
							requestCity(0, CityListPage.cityIds[CityListPage.selectedIndex], null);
							loadStep = 0;
						} else if (loadState == 0) {
							resetCity();
							loadCity(CityListPage.cityIds[CityListPage.selectedIndex]);
						}
					}
				} else if (currentState == 77 && GameCommon.updatePrompt() == 0) {
					BaseInput.clearState();
					ui.UiManager.clearAll();
					controls.ControlManager.reset();
					PageMain.invokeReturn();
				}
			}
		}
	}

}
