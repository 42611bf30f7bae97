package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.DataUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;
import valneRen.gameHD.RolePanel;

/**
 * Static state for the team dungeon page. copyMode picks the sub-state that updateTeamState runs:
 * 1 is the button and list view, 2 is a confirm dialog, 3 is expedition setup, 4 is member detail,
 * and 5 is waiting on a member info request.
 */
public class BattlePage {

    public static int scrollOffset;
    public static int listStart;
    public static String[] memberNames;   //队伍成员名称
    public static int listCount;
    public static boolean pressed;
    public static String[][] itemNames;
    public static short[][] copyerIds;
    public static byte copyMode;
    public static int copyerCount;
    public static byte localRole;
    public static short[] closeRect;
    public static int dataVersion;
    public static int pageSize;
    public static int focusIndex;
    public static int challengeId;
    public static int pendingValue;
    public static long lastRefreshTime;
    public static long lastActiveTime;
    public static String[] optionTexts;
    public static short[] button1Rect;
    public static int gameMode;
    public static short[] buttonRect;
    public static short[] button2Rect;
    public static boolean overlayShown;
    public static int attackPower;
    public static String[] tipTexts;
    public static int selectedRow;
    public static int columnX;
    public static int tickCount;
    public static int focusArea;
    public static short[] hiddenIds;
    public static short[] bodyRect;
    public static boolean refreshPending;
    public static short[] listRect;
    public static byte battleOutcome;
    public static byte kindType;
    public static boolean busy;
    public static boolean showDetail;
    public static int currentGroup;
    public static byte nextPhase;
    public static byte phase;			//阶段
    public static int opCount;
    public static int memberIndex;
    public static boolean visible;
    public static short[] panelRect;
    public static boolean shown;
    public static byte afterAction;
    public static boolean waiting;
    public static byte boxType;
    public static short[] attackOrder;
    public static short cursor;
    public static int[][] memberIds;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int frameCount;
    public static boolean initialized;
    public static byte bannerState;
    public static String imageName;
    public static boolean locked;
    public static String title;
    public static String statusText;
    public static String confirmKey;
    public static String cmdKey;
    public static int viewIndex;
    public static String copyKey;
    public static boolean showList;
    public static String createGroupCom;
    public static String createGroupList;
    public static boolean firstTime;
    public static boolean dirty;
    public static String tipKey;
    public static String detailCom;
    public static String countKey;

    /**
     * Runs one tick of the team page. It returns -1 to stay on the page, including right after a
     * pointer press. The early exits return result, which is always 0.
     */
    public static int updateTeamState() {
        long elapsed = PageMain.getCurTime() / 1000L - lastActiveTime;
        int result = 0;
        // After 20 seconds without activity, with a nonzero outcome, the battle is cancelled.
        // Clearing dirty makes this fire only once until dirty is set again.
        if (elapsed >= 20L && dirty && battleOutcome != 0) {
            dirty = false;
            cancelFbBattle();
            nextPhase = 3;
        }
        // Outcomes 9, 10 and 11 skip all of the outcome handling below.
        if (battleOutcome != 9 && battleOutcome != 10 && battleOutcome != 11) {
            if (battleOutcome == 0 && kindType != 0 && kindType != -1) {
                if (kindType == 10 || kindType == 11) {
                    TipDialog.showTip(GameData.GameUtil.getText(1162, "di_联网队伍解散", null));
                }
                // When the phase has changed, the team status is requested. Otherwise the stage
                // resets and the page switches to status 69.
                if (isPhaseChanged()) {
                    sendFbStatusRequest();
                } else {
                    setStage((byte) 0);
                    PageMain.setStatus(69);
                }
            } else if (battleOutcome == 1 || battleOutcome == 2) {
                // Outcomes 1 and 2 send message 6461 with an empty body.
                GameData.GameUtil.sendMessage((short) 6461, new byte[]{});
            } else if (battleOutcome == 3) {
                sendResultInfoRequest(0);
                isPhaseChanged();
            } else if (battleOutcome == 4 || battleOutcome == 5) {
                TipDialog.active = false;
                PageMain.setStatus(69);
                phase = 4;
                setPhase((byte) 1);
                isPhaseChanged();
            }
        }
        if (copyMode == 1) {
            if ((PageMain.getCurTime()) / 1000 - lastActiveTime >= 20 && dirty && battleOutcome != 0) {
                dirty = false;
                cancelFbBattle();
            }
            if (GameDialogUi.checkNewsReturn() == 0) {
                if (localRole == 3) {
                    if (localRole == 4) {
                        CityMap.refreshMap();
                        PageMain.setStatus(6);        //返回到地图页面
                        if (GameDialogUi.drawMode != 1) {
                            BasePaint.clearImage(imageName);
                        }
                    } else {
                        copyMode = 2;
                        showMessage((byte) 2, GameData.GameUtil.getText(1167, "di_提示未派参加", null));
                    }
                } else if (localRole == 5) {
                    phase = 0;
                    afterAction = 4;
                    initLayout();
                } else {
                    return result;
                }
            }
            boolean cancified = false;
            int queryState = TipDialog.getTipState();
            if (queryState == 0) {
                // Button 1 is not hit-tested for role 3, so only the other two buttons react for
                // that role.
                if (localRole != 3 && BaseInput.isPointerAction(1, button1Rect[0], button1Rect[1], button1Rect[2], button1Rect[3])) {
                    focusIndex = 1;
                    TipDialog.pressButton(button1Rect[0], button1Rect[1], button1Rect[2], button1Rect[3]);
                    return -1;
                } else if (BaseInput.isPointerAction(1, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3])) {
                    focusIndex = 0;
                    TipDialog.pressButton(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]);
                    return -1;
                } else if (BaseInput.isPointerAction(1, button2Rect[0], button2Rect[1], button2Rect[2], button2Rect[3])) {
                    focusIndex = 2;
                    TipDialog.pressButton(button2Rect[0], button2Rect[1], button2Rect[2], button2Rect[3]);
                    return -1;
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    focusIndex = 3;
                    TipDialog.releaseButton();
                    LayoutMath.shiftFocus(createGroupCom, 1, createGroupCom);
                    return -1;
                } else if (BaseInput.isSingleKeyPressed(131072)) {
                    focusIndex = 3;
                    TipDialog.releaseButton();
                    GameData.GameUtil.setSelected(createGroupCom, 0);
                    BaseInput.clearState();
                    return -1;
                } else if (focusIndex != 1 && focusIndex <= 2 && BaseInput.isSingleKeyPressed(4)) {
                    if (focusIndex == 0) {
                        focusIndex++;
                    } else if (focusIndex == 2) {
                        focusIndex -= 2;
                    } else {
                        focusIndex--;
                    }
                    BaseInput.clearState();
                } else if (focusIndex < 2 && BaseInput.isSingleKeyPressed(8)) {
                    if (focusIndex == 0) {
                        focusIndex = 2;
                    } else if (focusIndex == 1) {
                        focusIndex = 0;
                    }
                    BaseInput.clearState();
                } else if (focusIndex != 3 && BaseInput.isSingleKeyPressed(2)) {
                    // This saves the button focus before moving into the list. It is restored when
                    // key 1 is pressed on the first row, where pendingValue is 0.
                    attackPower = focusIndex;
                    focusIndex = 3;
                    BaseInput.clearState();
                } else if (focusIndex != 3 && BaseInput.isSingleKeyPressed(65536)) {
                    cancified = true;
                    BaseInput.clearState();
                } else if (focusIndex == 3 && pendingValue == 0 && BaseInput.isSingleKeyPressed(1)) {
                    focusIndex = attackPower;
                    BaseInput.clearState();
                }
                // The component runs in mode 3 while the list has focus, otherwise in mode 2. A
                // result ending in "2" acts on the selected row. One ending in "1" moves focus
                // into the list.
                String nextCol = GameData.GameUtil.updateComponent(createGroupCom, focusIndex == 3 ? 3 : 2);
                pendingValue = GameData.GameUtil.getSelected(createGroupCom);  //获取某一行的值
                if (nextCol.endsWith("2")) {
                    queryState = 2;
                } else if (nextCol.endsWith("1")) {
                    focusIndex = 3;
                }
            }
            // While no member names are loaded, the tip dialog keeps being asked to refresh.
            if (memberNames == null) {
                TipDialog.needRefresh = true;
            }
            if (queryState == 2 || cancified) {
                // A button focus opens member detail only when names are loaded and the index fits
                // within itemNames.
                if ((focusIndex == 0 || focusIndex == 1 || focusIndex == 2) && memberNames != null && focusIndex < (itemNames == null ? -1 : itemNames.length)) {
                    columnX = focusIndex;
                    copyMode = 4;
                    drawSelectList();
                } else if (focusIndex == 3) {
                    // Rows are matched by item key, not by position, so reordering the list does
                    // not change which action runs.
                    String[] dr = {"creategroup_exp", "creategroup_jiesan", "creategroup_refresh", "creategroup_open", "creategroup_return", "creategroup_quit", "creategroup_join"};
                    if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[4])) {
                        if (localRole == 3) {
                            if (localRole == 4) {
                                CityMap.refreshMap();
                                PageMain.setStatus(6);        //返回到地图页面
                                if (GameDialogUi.drawMode != 1) {
                                    BasePaint.clearImage(imageName);
                                }
                            } else {
                                copyMode = 2;
                                showMessage((byte) 2, GameData.GameUtil.getText(1167, "di_提示未派参加", null));
                            }
                        } else if (localRole == 5) {
                            phase = 0;
                            afterAction = 4;
                            initLayout();
                        } else {
                            return result;
                        }
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[2])) {
                        // 刷新间隔至少一秒
                        if (PageMain.getCurTime() - lastRefreshTime >= 1000) {
                            firstTime = true;
                        }
                        if (firstTime) {
                            firstTime = false;
                            lastRefreshTime = PageMain.getCurTime();
                            // Clearing the names makes the next tick set TipDialog.needRefresh
                            // until new names arrive.
                            memberNames = null;
                            if (localRole == 5) {
                                // Role 5 re-requests the detail of the current group and member.
                                // Other roles reload the list and cancel the battle.
                                sendTeamDetailRequest(attackOrder[currentGroup], memberIds[currentGroup][memberIndex], false);
                            } else {
                                GameData.GameUtil.reloadList(createGroupList);
                                cancelFbBattle();
                                nextPhase = 3;
                            }
                        } else {
                            TipDialog.showTip(GameData.GameUtil.getText(1844, "di_提示您刷新过快", null));
                        }
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[0])) {   //开团
                        GeneralPanel.timeStamp = GameData.GameUtil.getTimeStamp(0);
                        copyMode = 3;
                        locked = false;
                        long timeKey = packTimeKey((short) challengeId, 0, 0, dataVersion);
                        StringBuilder builder = new StringBuilder();
                        builder.append(GameData.GameUtil.getText(947, "di_副本", null)).append("《");
                        // The expedition title is built as the dungeon label followed by the
                        // record title in 《》.
                        AttackPanel.setupExped(null, 14, timeKey, builder.append(RecordTable.getTitle((short) challengeId)).append("》").toString());
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[1])) {
                        showMessage((byte) 2, GameData.GameUtil.getText(1168, "di_提示解散队伍", null));   //弹窗
                        copyMode = 2;
                        // The dissolve confirm opens with row 1 preselected.
                        GameData.GameUtil.setSelected(TipDialog.confirmList, 1);
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[3])) {   //开启
                        sendFbStart((short) challengeId, dataVersion, false);
                        TipDialog.showLoading(GameData.GameUtil.getText(1169, "di_联网开启副本", null));
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[5])) {
                        busy = true;
                        copyMode = 2;
                        showMessage((byte) 2, GameData.GameUtil.getText(1170, "di_提示退出队伍", null));
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[6])) {
                        GeneralPanel.timeStamp = GameData.GameUtil.getTimeStamp(0);
                        copyMode = 3;
                        locked = false;
                        long timeKey = packTimeKey((short) challengeId, 0, 0, dataVersion);
                        StringBuilder builder = new StringBuilder();
                        builder.append(GameData.GameUtil.getText(947, "di_副本", null)).append("《");
                        AttackPanel.setupExped(null, 14, timeKey, builder.append(RecordTable.getTitle((short) challengeId)).append("》").toString());
                    }
                }
            }
        } else if (copyMode == 2) {
            int res = TipDialog.getConfirmResult();
            if (res == 0) {
                // The chosen row is counted from the end of the list. For roles other than 3, the
                // second-to-last row sends the exit request. For role 3, the last row returns to
                // the map.
                if (localRole == 4 && pendingValue == (GameData.GameUtil.getItemCount(createGroupCom) - 2)) {
                    copyMode = 1;
                    short fbId = (short) challengeId;
                    int version = dataVersion;
                    // The exit payload is the dungeon id as a short, then the data version as an
                    // int, sent as message 6458.
                    BaseIO.openDos("reqFBExitTeam");
                    BaseIO.writeShort("reqFBExitTeam", fbId);
                    BaseIO.writeInt("reqFBExitTeam", version);
                    byte[] ret = BaseIO.dos2DataArray("reqFBExitTeam");
                    BaseIO.closeDos("reqFBExitTeam");
                    GameData.GameUtil.sendMessage((short) 6458, ret);
                    TipDialog.showLoading(GameData.GameUtil.getText(1163, "di_联网退出队伍", null));
                } else if (localRole == 3 && pendingValue == (GameData.GameUtil.getItemCount(createGroupCom) - 1)) {   //退出
                    CityMap.refreshMap();
                    PageMain.setStatus(6);        //返回到地图页面
                } else if (localRole != 3 && pendingValue == (GameData.GameUtil.getItemCount(createGroupCom) - 2)) {
                    copyMode = 1;
                    short fbId = (short) challengeId;
                    int version = dataVersion;
                    BaseIO.openDos("reqFBExitTeam");
                    BaseIO.writeShort("reqFBExitTeam", fbId);
                    BaseIO.writeInt("reqFBExitTeam", version);
                    byte[] ret = BaseIO.dos2DataArray("reqFBExitTeam");
                    BaseIO.closeDos("reqFBExitTeam");
                    GameData.GameUtil.sendMessage((short) 6458, ret);
                    TipDialog.showLoading(GameData.GameUtil.getText(1164, "di_联网解散队伍", null));
                }
                if (GameDialogUi.drawMode != 1) {
                    BasePaint.clearImage(imageName);
                }
            } else if (res == 1) {
                copyMode = 1;
                setupButtons((byte) copyerCount);
                busy = true;
            }
        } else if (copyMode == 3) {   //队伍副本开团
            int expeditionstatus = AttackPanel.updateExpedition();
            if (expeditionstatus == 0 || expeditionstatus == -100) {   //重新刷页
                phase = 0;
                afterAction = 4;
                initLayout();
            } else if (expeditionstatus == -100) {
                return 0;
            }
        } else if (copyMode == 4) {   //队伍成员信息
            boolean cancified = false;
            // If columnX no longer indexes memberNames, the selection list is rebuilt instead of
            // drawing details.
            if (columnX >= memberNames.length) {
                drawSelectList();
            } else {
                if (GameDialogUi.checkNewsReturn() != 0) {
					int queryState = TipDialog.getTipState();
					if (queryState == 0) {
						// Pointer and key stepping keep columnX within 0 to count - 1 of
						// detailCom. The component selection is moved together with columnX so
						// they stay in sync.
						if (BaseInput.isPointerAction(1, hiddenIds[0], hiddenIds[1], hiddenIds[2], hiddenIds[3])) {   //左边
							if (columnX != 0) {
								GameData.GameUtil.setSelected(detailCom, columnX - 1);
								columnX--;
								drawInput();
							}
							BaseInput.clearState();
						} else if (BaseInput.isPointerAction(1, bodyRect[0], bodyRect[1], bodyRect[2], bodyRect[3])) {     //右边
							if (columnX != GameData.GameUtil.getItemCount(detailCom) - 1) {
								GameData.GameUtil.setSelected(detailCom, columnX + 1);
								columnX++;
								drawInput();
							}
							BaseInput.clearState();
						}
						if (focusArea == 2 && opCount == 0 && BaseInput.isSingleKeyPressed(1)) {
							focusArea = 1;
							BaseInput.clearState();
						} else if (focusArea == 0 && BaseInput.isSingleKeyPressed(2)) {
							focusArea = 1;
							BaseInput.clearState();
						} else if (focusArea == 0 && BaseInput.isSingleKeyPressed(1)) {
							BaseInput.clearState();
						} else if (focusArea == 0 && BaseInput.isSingleKeyPressed(4)) {
							if (columnX != 0) {
								GameData.GameUtil.setSelected(detailCom, columnX - 1);
								columnX--;
								drawInput();
							}
							BaseInput.clearState();
						} else if (focusArea == 0 && BaseInput.isSingleKeyPressed(8)) {
							if (columnX != GameData.GameUtil.getItemCount(detailCom) - 1) {
								GameData.GameUtil.setSelected(detailCom, columnX + 1);
								columnX++;
								drawInput();
							}
							BaseInput.clearState();
						}
						String nextPointer = GameData.GameUtil.updateComponent(detailCom, focusArea == 0 ? 3 : 2);
						// columnX is read back from the component, so the component's selection
						// wins over the steps above.
						columnX = GameData.GameUtil.getSelected(detailCom);//获取某一行的值
						if (nextPointer.endsWith("2")) {
							queryState = 2;
						} else if (nextPointer.endsWith("1")) {
							focusArea = 0;
							return -1;
						}

						nextPointer = GameData.GameUtil.updateComponent(copyKey, focusArea == 2 ? 3 : 2);
						opCount = GameData.GameUtil.getSelected(copyKey);  //获取某一行的值
						if (nextPointer.endsWith("2")) {
							queryState = 2;
						} else if (nextPointer.endsWith("1")) {
							focusArea = 2;
							return -1;
						}

						//菜单框
						int page = GameData.GameUtil.getSelected(countKey);
						int count = GameData.GameUtil.getScrollRange(countKey);
						// When the menu has no scroll range, area 1 is skipped and focus goes to
						// area 2.
						if (count <= 0 && focusArea == 1) {
							focusArea = 2;
						} else {
							page = GameData.GameUtil.updateScroll(countKey, (focusArea == 1) ? 3 : 2);
							count = GameData.GameUtil.getScrollRange(countKey);
							// Scrolling past the last page moves focus to area 2. A value of -100
							// or lower keeps focus on the menu, 10000 or higher confirms, and -1
							// returns focus to area 0.
							if (page == count && focusArea == 1) {
								focusArea = 2;
							} else if (page <= -100) {
								focusArea = 1;
							} else if (page >= 10000) {
								focusArea = 1;
								BaseInput.clearState();
								cancified = true;
							} else if (page == -1) {
								focusArea = 0;
								BaseInput.clearState();
							}
						}
					}
					if (queryState == 2 || cancified) {
                    if ((focusArea == 0 || focusArea == 1)) {
                    } else if (focusArea == 2) {
                        if (opCount == 0) {   //查看信息
                            // Selecting your own name opens the role panel (status 75) instead of
                            // sending an info request.
                            if (DataUtil.name.equals(memberNames[columnX])) {
                                PageMain.setStatus(75);
                                RolePanel.activeTab = 0;
                                RolePanel.reset();
                                BasePaint.clearImage(imageName);
                            } else if (memberNames[columnX].endsWith("＞")) {
                                // 去掉名字末尾的＜…＞部分
                                int lth = memberNames[columnX].length() - 1;
                                String str = "";
                                // This builds str as the name reversed, so indexOf on it finds the
                                // last "＜" in the name.
                                for (; lth >= 0; lth--) {
                                    str += memberNames[columnX].substring(lth, lth + 1);
                                }
                                // n is the position just after the last "＜", counted from the
                                // start. For "AB＜C＞" (length 5), str is "＞C＜BA" and indexOf gives
                                // 2, so n = 3. The loop below stops at index 2 and leaves s =
                                // "AB".
                                int n = memberNames[columnX].length() - str.indexOf("＜");
                                String s = "";
                                for (int i = 0; i < memberNames[columnX].length() - 1; i++) {
                                    if (i == n - 1) {
                                        break;
                                    }
                                    s += memberNames[columnX].substring(i, i + 1);
                                }
                                if (s.equals(DataUtil.name)) {
                                    PageMain.setStatus(75);
                                    RolePanel.activeTab = 0;
                                    RolePanel.reset();
                                    if (GameDialogUi.drawMode != 1) {
                                        BasePaint.clearImage(imageName);
                                    }
                                } else {
                                    // Mode 5 waits for SocialPage.pendingState before returning to
                                    // the member list.
                                    copyMode = 5;
                                    LayoutHelper.submitTimedText(-1L, memberNames[columnX], 2144, "di_请求君信息", null);
                                }
                            } else {
                                copyMode = 5;
                                LayoutHelper.submitTimedText(-1L, memberNames[columnX], 2144, "di_请求君信息", null);
                            }
                        } else if (opCount == 1) {
                            copyMode = 1;
                            setupButtons((byte) copyerCount);
                            busy = true;
                        }
                    }
					}
				} else {
					// When checkNewsReturn gives 0, the page goes back to the button view.
					copyMode = 1;
					setupButtons((byte) copyerCount);
					busy = true;
				}
			}
        } else if (copyMode == 5) {
            // A pendingState of 0 returns to the member list. A value of -1 is reset to 0, and the
            // page keeps waiting. A value of 1 is advanced until advanceDiplomacy returns 0.
            if (SocialPage.pendingState == 0) {
                copyMode = 4;
                drawSelectList();
            } else if (SocialPage.pendingState == -1) {
                SocialPage.pendingState = 0;
            } else if (SocialPage.pendingState == 1 && SocialPage.advanceDiplomacy() == 0) {
                copyMode = 4;
                drawSelectList();
            }
        }
        return -1;
    }

    /**
     * Runs one tick of the item-use confirm and the expedition that follows. It returns 0 when the
     * flow ends or is cancelled, and -1 to keep running.
     */
    public static int updateItemState() {
        if (boxType == 1) {
            int res = TipDialog.getConfirmResult();
            if (res == 0) {
                // A non-negative id names an item the player lacks. The result is redrawn and a
                // tip with that item's name is shown instead of starting.
                short expriedId = findExpiredId(cursor);
                if (expriedId >= 0) {
                    afterAction = 3;
                    drawResult2();
                    // 道具不足提示框
                    TipDialog.showTip(GameData.GameUtil.getText(1151, "re_提示道具不足", new String[][]{{"道具名", GameData.GameUtil.getItemName(expriedId)}}));
                } else {
                    GeneralPanel.timeStamp = GameData.GameUtil.getTimeStamp(0);
                    boxType = 2;
                    locked = true;
                    // The expedition starts with the currently active ids, and locked is set. The
                    // team flow passes null and clears locked.
                    long[] corn = AttackPanel.getActiveIds();
                    // This key uses the cursor dungeon with 4, 0 and -1L, unlike the team flow,
                    // which packs challengeId with dataVersion.
                    long timeKey = packTimeKey(cursor, 4, 0, -1L);
                    StringBuilder builder = new StringBuilder();
                    builder.append(GameData.GameUtil.getText(947, "di_副本", null)).append("《");
                    AttackPanel.setupExped(corn, 14, timeKey, builder.append(RecordTable.getTitle(cursor)).append("》").toString());
                }
            } else if (res == 1) {
                return 0;// 不再处理下面的逻辑
            }
        } else if (boxType == 2) {
            int expeditionstatus = AttackPanel.updateExpedition();
            if (expeditionstatus == 0 || expeditionstatus == -100 || expeditionstatus == -100) {
                return 0;
            }
        }
        return -1;
    }
}
