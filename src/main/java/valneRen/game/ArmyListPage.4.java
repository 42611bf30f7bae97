package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import valneRen.data.LinkPage;

/**
 * Static state for the army list pages. The update methods run once per frame; each returns 0 when
 * its page should close and -1 to keep it open.
 */
public class ArmyListPage {
    public static int pageIndex;
    public static int pageIndex2;
    public static int pageSize;
    public static byte armyPhase;
    public static int guanzhuCount;
    public static int selectedIndex;
    public static int lineGap;
    public static boolean cancelRequested;
    public static int attackFlag;
    public static int hoverIndex;
    public static int watchState;
    public static short alertState;
    public static int selectedIndex2;
    public static short[] adjustRect;
    public static int[] itemCounts;
    public static short[] adjustButtonRect;
    public static short[] bottomButtonRect;
    public static int hoverIndex2;
    public static byte alertTarget;
    public static short[] adjustInfoRect;
    public static int alertResult;
    public static int commandStep;
    public static short[] armyPos;
    public static byte returnFlag;
    public static long[] armyIds;
    public static long[] watchArmyIds;
    public static short[] attackButtonRect;
    public static String[] buttonLabels;
    public static short[] alertButtonRect;
    public static String[] menuLabels;
    public static byte pointerTarget;
    public static int[] itemLevels;
    public static byte actionType;
    public static short armyIndexCur;
    public static long armyKey;
    public static long armyIdSelected;
    public static int state;
    public static int cachedIndex;
    public static byte sortMode;
    public static boolean dirty;
    public static short[] armyPoints;
    public static short[] armyRects;
    public static byte actionMode;
    public static byte pageStatus;
    public static long[] armyIds2;
    public static byte menuIndex;
    public static byte armyCallFlag;
    public static String lastText;
    public static short armyIndex;
    public static short[] armyLabelIds;
    public static short[] armyIcons;
    public static short[] alertRects;
    /**
     * The screen width is read once, when the class initialises.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static final int baseWidth;
    public static final int infoRowHeight;
    public static int infoHalfWidth;
    public static int infoTextWidth;
    public static int infoTextHeight;
    public static byte garrisonListState;
    public static int cachedValue1;
    public static int deployMode;
    public static short armyId;
    public static String catalogTag;
    public static String adjustKey;
    public static String titleText;
    public static String adjustIlluKey;
    public static String labelNormal;
    public static String hintText;
    public static String labelRecall;
    public static String labelMove;
    public static String labelCancel;
    public static String adjustKey3;
    public static String adjustKey2;
    public static int stateDetach;
    public static int stateWatch;
    public static String armyIdDetach;
    public static boolean forceFlag;

    // 处理行军详情返回界面
    public static int updateArmyReturn() {
        // 获取当前军队索引
        armyIndexCur = (byte) BattleData.findMarchIndex(armyKey);

        // March type 4 is treated as no longer marching. The toast uses the garrison message when
        // the army now appears among garrisons, otherwise the returned message. Both paging lists
        // are refreshed before the page closes with 0.
        if (armyIndexCur == -1 || BattleData.getMarchType(armyIndexCur) == 4) {
            // 军队已不在行军中，弹窗提示并返回上一页
            String msgValPtr = GameData.GameUtil.getText(22, "di_提示军队返回", null);
            DrawHelper.showToast(BattleData.findGarrisonIndex(armyKey) >= 0
                    ? GameData.GameUtil.getText(23, "di_提示军队驻守", null) : msgValPtr);
            updateTypePaging();
            updatePaging();
            return 0;
        }

        // actionMode selects the sub-screen: 0 main list, 1 strategy adjust, 2 action popup, 3
        // recall confirm, 4 dispatch, 5 cancel-scouting confirm, 6 linked page. Every branch
        // returns 0 to close the page and -1 to stay.
        if (actionMode == 0) {
            if (GameDialogUi.checkNewsReturn() == 0)
                return 0;
            int result = DrawHelper.pollBottomBar();
            boolean isPointerJustPressed = false;
            if (result == 0) {
                byte flg = GameData.GameUtil.getTitleFocus("army");
                if (BaseInput.isSingleKeyPressed(1)) {
                    // armyCallFlag 1 means the title buttons hold focus and 0 means the list does.
                    // Pressing key 1 on title column 0 hands focus back to the list, but only when
                    // the list has items.
                    if (armyCallFlag == 1 && flg == 0) {
                        int u1u1 = GameData.GameUtil.getItemCount("army");
                        if (u1u1 > 0) {
                            armyCallFlag = 0;
                        }
                    }
                }

                if (BaseInput.isSingleKeyPressed(262144)) {
                    armyCallFlag = 1;
                    LayoutMath.selectTitle("army", 1, "army");
                }
                // The mode passed to pollTitleButton and to pollList is swapped by armyCallFlag,
                // so only the part holding focus gets 3.
                int col = armyCallFlag == 1 ? 3 : 2;
                String btPtr2 = GameData.GameUtil.pollTitleButton(
                        "army", col);
                // A button code ending in "2" is an activation and one ending in "1" is a focus
                // change. lastText keeps the code with that suffix removed. A focus change ends
                // the frame early, so the list is not polled.
                if (btPtr2.endsWith("2")) {
                    armyCallFlag = 1;
                    lastText = android.support.v13.app.a_2.f(btPtr2, 1, 0);
                    isPointerJustPressed = true;
                } else {
                    if (btPtr2.endsWith("1")) {
                        armyCallFlag = 1;
                        lastText = android.support.v13.app.a_2.f(btPtr2, 1, 0);
                        return -1;
                    }
                }
                col = armyCallFlag == 0 ? 3 : 2;

                int j = GameData.GameUtil.pollList("army", col);
                // pollList packs its result into one int: 10000 plus an index means the item was
                // activated, minus (100 plus the index) means it was only touched, the item count
                // means focus moved past the last item, and -1 means nothing happened. For
                // example, 10003 activates item 3 and -103 touches item 3.
                if (j >= 10000) {
                    isPointerJustPressed = true;
                } else if (j <= -100) {
                    armyCallFlag = 0;
                } else if (j == GameData.GameUtil.getItemCount("army")) {
                    armyCallFlag = 1;
                }
            }
            if (result == 2 || isPointerJustPressed) {
                if (armyCallFlag == 1) {
                    // The "armyreturn" title button closes the page without sending anything.
                    if (lastText.equals("armyreturn")) {
                        return 0;
                    }
                }

                if (BattleData.marchTypes[armyIndexCur] == 6) {
                    String msgValPtr = GameData.GameUtil.getText(24, "di_提示正在返回", null);
                    DrawHelper.showToast(msgValPtr);
                } else if (armyCallFlag == 0) {
                    actionType = 7;
                    // armyIds2 is indexed by the list selection. The adjust list holds exactly one
                    // item per armyIds2 entry, so the two must stay the same length.
                    armyIdSelected = armyIds2[GameData.GameUtil.getSelectedIndex("army")];
                    sendArmyCommand();
                    actionMode = 2;
                } else if (lastText.equals("detectcancel")) {
                    String msgValPtr = GameData.GameUtil.getText(25, "di_提示取消侦查", null);
                    DrawHelper.showConfirm(msgValPtr, 0);
                    actionMode = 5;
                } else if (lastText.equals("armycallback")) {
                    // 全军召回
                    actionMode = 3;
                    String msgValPtr = GameData.GameUtil.getText(33, "di_提示全军召回", null);
                    DrawHelper.showConfirm(msgValPtr, 0);
                } else if (lastText.equals("armyadjust")) {
                    actionMode = 1;
                    int buttonWidth = DrawHelper.getButtonWidth(41);
                    int bigTextWidth = DrawHelper.getButtonWidth(40);
                    GameData.GameUtil.closeGroup(adjustKey3, true);
                    ButtonUi.CacheManager.createButton(adjustKey, 41,
                            2894, 2894, "", buttonWidth);
                    ButtonUi.CacheManager.createButton(adjustIlluKey, 41,
                            3210, 3210, "", buttonWidth);
                    ButtonUi.CacheManager.createButton(titleText, 40,
                            2547, 2547, "", bigTextWidth);
                    // The three buttons are added to the group only when createGroup returns 0.
                    if (GameData.GameUtil.createGroup(adjustKey3) == 0) {
                        GameData.GameUtil.addComponent(adjustKey3,
                                adjustKey, GameDialogUi.panelRect[0],
                                GameDialogUi.bottomY);
                        GameData.GameUtil.addComponent(adjustKey3,
                                adjustIlluKey, (screenWidth - buttonWidth) / 2,
                                GameDialogUi.bottomY);
                        GameData.GameUtil.addComponent(adjustKey3,
                                titleText, GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - bigTextWidth,
                                GameDialogUi.bottomY);
                    }//创建标题和小标题
                    short[] labelIdArray;
                    String[] labelText = {"", "", "", ""};
                    String[] labelKeyArray = {labelNormal, hintText, labelRecall, labelCancel};
                    // Label ids and label keys are parallel arrays, and labelText must have the
                    // same length. When moving is enabled, the move entry goes before cancel,
                    // giving five entries instead of four.
                    labelIdArray = new short[]{2964, 2963, 2956, 2938};
                    if (BattleData.moveEnabled) {
                        labelIdArray = new short[]{2964, 2963, 2956, 13044, 2938};
                        labelText = new String[]{"", "", "", "", ""};
                        labelKeyArray = new String[]{labelNormal, hintText, labelRecall,
                                labelMove, labelCancel};

                    }
                    GameDialogUi.showStatePop(labelIdArray, labelKeyArray, labelText);
                    GameData.GameUtil.clearList(adjustKey2);

                    // The list area is inset from the panel by 5 on the left and top. It is 30
                    // narrower and 10 shorter. For example, a panel at x 20 with width 400 gives a
                    // list at x 25 with width 370.
                    short[] coverRect = new short[4];
                    coverRect[0] = (short) (GameDialogUi.panelRect[0] + 5);
                    coverRect[1] = (short) (GameDialogUi.panelRect[4] + 5);
                    coverRect[2] = (short) (GameDialogUi.panelRect[2] - 30);
                    coverRect[3] = (short) (GameDialogUi.panelRect[5] - 10);
                    if (GameData.GameUtil.createList(adjustKey2, coverRect) == 0) {
                        // 每支部队加入一项
                        for (int i4 = 0; i4 < armyIds2.length; i4++) {
                            GameData.GameUtil.addListItem(adjustKey2, 60);
                        }
                    }
                    // armyPhase is 0 for the list, 1 for the title buttons and 2 for the state
                    // popup.
                    armyPhase = 0;
                    cancelRequested = false;
                }
            }
            return -1;
        } else if (actionMode == 1) {
            // 模式1：策略调整
            if (GameDialogUi.checkNewsReturn() == 0) {
                actionMode = 0;
            } else {
                if (armyPhase == 2) {
                    String btPtr1 = GameDialogUi.pollStatePop();
                    boolean isPointerJustPressed = false;
                    int type = -1;
                    if (btPtr1.endsWith("2")) {
                        btPtr1 = android.support.v13.app.a_2.f(btPtr1, 1, 0);
                        // Strategy types sent are 0, 1, 2 and 4. The cancel entry only closes the
                        // popup and returns focus to the titles.
                        if (btPtr1.equals(labelNormal)) {
                            type = 0;
                            isPointerJustPressed = true;
                        } else if (btPtr1.equals(hintText)) {
                            type = 1;
                            isPointerJustPressed = true;
                        } else if (btPtr1.equals(labelRecall)) {
                            type = 2;
                            isPointerJustPressed = true;
                        } else if (btPtr1.equals(labelMove)) {
                            type = 4;
                            isPointerJustPressed = true;
                        } else if (btPtr1.equals(labelCancel)) {
                            armyPhase = 1;
                            cancelRequested = false;
                        }

                    }

                    if (isPointerJustPressed) {
                        BaseInput.clearState();
                        // cancelRequested picks the target. When true, the adjustment applies to
                        // the army this page shows and count 1 is sent. When false, it applies to
                        // the army selected in the list and count 0 is sent.
                        int armyIdCount = cancelRequested ? 1 : 0;
                        long armyId = armyIdCount != 0 ? BattleData.getArmyIds()[armyIndexCur] : armyIds2[selectedIndex];
                        AttackPanel.sendStrategyAdjust(armyIdCount, armyId, type);
                        String msgValPtr = GameData.GameUtil.getText(35, "di_联网策略调整", null);
                        DrawHelper.showWaiting(msgValPtr);
                        armyPhase = 1;
                        cancelRequested = false;
                    }
                } else {
                    // 处理交互
                    if (GameData.GameUtil.getTitleFocus(adjustKey3) == 0) {
                        // A held key also returns focus to the list, not just a single press.
                        if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
                            armyPhase = 0;
                        }
                    }

                    if (BaseInput.isSingleKeyPressed(262144)) {
                        armyPhase = 1;
                        DrawHelper.markKeyPressed();
                        LayoutMath.selectTitleGroup(adjustKey3, 1, adjustKey3);
                    }

                    int result = DrawHelper.pollBottomBar();
                    boolean isPointerJustPressed = false;
                    if (result == 0) {
                        int col = armyPhase == 1 ? 3 : 2;
                        String btPtr1 = GameData.GameUtil.pollTitleButton(
                                adjustKey3, col);
                        if (btPtr1.endsWith("2")) {
                            isPointerJustPressed = true;
                            cancelRequested = false;
                            armyPhase = 1;
                        } else {
                            if (btPtr1.endsWith("1")) {
                                armyPhase = 1;
                            }
                            isPointerJustPressed = false;
                        }

                        int j = GameData.GameUtil.pollList(adjustKey2, armyPhase != 0 ? 2 : 3);
                        selectedIndex = j;

                        // This decodes the pollList code back into a list index, so 10002 becomes
                        // 2 and -102 becomes 2. selectedIndex first takes the raw code and is
                        // overwritten here with the decoded index.
                        if (j >= 10000) {
                            j -= 10000;
                            selectedIndex = j;
                            isPointerJustPressed = true;
                        } else if (j <= -100) {
                            j = -j;
                            j = j - 100;
                            selectedIndex = j;
                            armyPhase = 0;
                        } else if (j == GameData.GameUtil.getItemCount(adjustKey2)) {
                            armyPhase = 1;
                        } else {
                            // A raw -1 from pollList is stored as index 0, so the later array
                            // lookup stays in range.
                            if (selectedIndex == -1) {
                                selectedIndex = 0;
                            }
                        }
                    }

                    if (result == 2 || isPointerJustPressed) {

                        //标题按钮操作
                        if (armyPhase == 1) {
                            // Title column 0 opens the state popup for the army this page shows.
                            // Column 1 opens the linked page, and mode 6 returns to mode 1 when
                            // that page finishes. Column 2 goes back to the main list.
                            byte col = GameData.GameUtil.getTitleFocus(adjustKey3);
                            if (col == 0) {
                                cancelRequested = true;
                                armyPhase = 2;
                            } else if (col == 1) {
                                actionMode = 6;
                                armyPhase = 1;
                                LinkPage.open(36, 0);
                            } else {
                                if (col == 2) {
                                    actionMode = 0;
                                    armyPhase = 1;
                                }
                            }
                        } else {
                            if (armyPhase == 0) {
                                armyPhase = 2;
                                cancelRequested = false;
                            }
                        }
                    }
                }
            }
        } else if (actionMode == 2) {
            if (handleActionPop() == 0) {
                actionMode = 0;
            }
        } else if (actionMode == 3) {
            // 模式3：召回确认
            int res = DrawHelper.pollConfirm();
            if (res == 0) {
                // dataVersion is set before the send. Full recall uses 2, while cancel-scouting
                // and garrison recall use 3.
                AttackPanel.dataVersion = 2;
                AttackPanel.sendForceRecall(1, new long[]{BattleData.getArmyIds()[armyIndexCur]}, false);
                String msgValPtr = GameData.GameUtil.getText(34, "di_联网提示召回", null);
                DrawHelper.showWaiting(msgValPtr);
                // The page closes right after the request is sent, leaving the waiting message up.
                return 0;
            }
            if (res == 1) {
                actionMode = 0;
            }
        } else if (actionMode == 4) {
            int actionResult = BuildPage.updateDispatch();
            if (actionResult == 0) return 0;
        } else if (actionMode == 5) {
            // 模式5：取消侦查确认
            int res = DrawHelper.pollConfirm();
            if (res == 0) {
                AttackPanel.dataVersion = 3;
                AttackPanel.sendForceRecall(1, new long[]{BattleData.getArmyIds()[armyIndexCur]}, false);
                return 0;
            }
            if (res == 1) {
                actionMode = 0;
            }
        } else if (actionMode == 6) {
            if (LinkPage.update() == 0) {
                actionMode = 1;
            }
        }

        return -1;
    }

    // 处理驻守部队界面
    public static int updateTroopReturn() {
        // 通过主城索引key查找部队索引，若未找到则返回提示
        armyIndexCur = (byte) BattleData.findGarrisonIndex(armyKey);
        // A garrison that has disappeared shows a toast, refreshes both paging lists and closes
        // the page.
        if (armyIndexCur == -1) {
            String msgValPtr = GameData.GameUtil.getText(45, "di_提示部队返回", null);
            DrawHelper.showToast(msgValPtr);
            updateZPaging();
            updatePaging();
            return 0;
        }

        // 按当前流程状态（commandStep）分发处理逻辑
        if (commandStep == 0) {
            // 流程0：主操作界面
            if (GameDialogUi.checkNewsReturn() == 0) return 0;
            int code = DrawHelper.pollBottomBar();
            boolean isPointerPaint = false;

            // pointerTarget 0 is the list and 1 to 3 are the buttons. Keys 131072 and 262144 jump
            // straight to buttons 2 and 3.
            if (code == 0) {
                if (BaseInput.isPointerAction(1, attackButtonRect[0], attackButtonRect[1],
                        attackButtonRect[2], attackButtonRect[3])) {
                    pointerTarget = 2;
                    DrawHelper.markPressed(attackButtonRect[0], attackButtonRect[1],
                            attackButtonRect[2], attackButtonRect[3]);
                }
                else if (BaseInput.isPointerAction(1, alertButtonRect[0], alertButtonRect[1],
                        alertButtonRect[2], alertButtonRect[3])) {
                    pointerTarget = 3;
                    DrawHelper.markPressed(alertButtonRect[0], alertButtonRect[1],
                            alertButtonRect[2], alertButtonRect[3]);
                }
                else if (BaseInput.isSingleKeyPressed(131072)) {
                    pointerTarget = 2;
                    DrawHelper.markKeyPressed();
                }
                else if (BaseInput.isSingleKeyPressed(262144)) {
                    pointerTarget = 3;
                    DrawHelper.markKeyPressed();
                } else {
                    if (pointerTarget != 0) {
                        // 向上移动选中状态
                        if (BaseInput.isSingleKeyPressed(1)) {
                            // Up and down keys keep pointerTarget within 1 to 3 and never move
                            // focus back to the list.
                            if (pointerTarget > 1) {
                                pointerTarget--;
                            }
                            BaseInput.clearKeyEvent();
                        }
                        // 向下移动选中状态
                        else if (BaseInput.isSingleKeyPressed(2)) {
                            if (pointerTarget < 3) {
                                pointerTarget++;
                            }
                            BaseInput.clearKeyEvent();
                        }
                        else if (BaseInput.isSingleKeyPressed(65536)) {
                            BaseInput.clearState();
                            isPointerPaint = true;
                        }
                    }

                    int j = GameData.GameUtil.pollList("army", pointerTarget == 0 ? 3 : 2);
                    if (j >= 10000) {
                        isPointerPaint = true;
                    } else if (j <= -100) {
                        // Touching a list item selects target 1, moving past the end selects 2,
                        // and no input returns focus to the list.
                        pointerTarget = 1;
                    } else if (j == GameData.GameUtil.getItemCount("army")) {
                        pointerTarget = 2;
                    } else if (j == -1) {
                        pointerTarget = 0;
                    }
                }
            }

            if (code == 2 || isPointerPaint) {
                if (pointerTarget == 0) {
                    // 打开信息框
                    infoTextWidth = DrawHelper.popupWidth - 10;
                    int bottom = DrawHelper.popupBottom - 15;
                    int rowHeight = infoRowHeight;
                    infoTextHeight = bottom - rowHeight;
                    // The info box is centred horizontally. For example, with screen width 480 and
                    // infoHalfWidth 100, the box is 250 wide at x 115.
                    int width = infoHalfWidth * 2 + 50;
                    int top = LayoutMath.alignY(DrawHelper.popupTop, DrawHelper.popupHeight, -5, rowHeight);
                    bottomButtonRect = new short[]{(short) ((screenWidth - width) / 2), (short) top, (short) width, (short) rowHeight};
                    commandStep = 1;
                } else if (pointerTarget == 1) {
                    actionType = 3;
                    // armyIds is indexed by the list selection, as armyIds2 is in the march page.
                    armyIdSelected = armyIds[GameData.GameUtil.getSelectedIndex("army")];
                    sendArmyCommand();
                    commandStep = 2;
                } else if (pointerTarget == 2) {
                    String msgValPtr = GameData.GameUtil.getText(33, "di_提示全军召回", null);
                    DrawHelper.showConfirm(msgValPtr, 0);
                    commandStep = 3;
                } else if (pointerTarget == 3) {
                    // 关闭当前界面，返回上一级
                    return 0;
                }
            }
        } else if (commandStep == 1) {
            // 流程1：信息框 - 处理关闭逻辑
            int code = DrawHelper.pollBottomBar();
            boolean isPointerPaint = false;

            if (code == 0) {
                if (BaseInput.isPointerAction(1, bottomButtonRect[0], bottomButtonRect[1],
                        bottomButtonRect[2], bottomButtonRect[3])) {
                    DrawHelper.markPressed(bottomButtonRect[0], bottomButtonRect[1],
                            bottomButtonRect[2], bottomButtonRect[3]);
                }
                else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    isPointerPaint = true;
                }
            }

            if (code == 2 || isPointerPaint) {
                clearArmySelection();
                commandStep = 0;
            }
        } else if (commandStep == 2) {
            int type = handleActionPop();
            if (type == 0) {
                commandStep = 0;
            }
        } else if (commandStep == 3) {
            // 流程3：召回确认
            int res = DrawHelper.pollConfirm();
            if (res == 0) {
                AttackPanel.dataVersion = 3;
                AttackPanel.sendForceRecall(1, new long[]{BattleData.getGarrisonArmyId(armyIndexCur)}, false);
                String msgValPtr = GameData.GameUtil.getText(34, "di_联网提示召回", null);
                DrawHelper.showWaiting(msgValPtr);
                return 0;
            }
            if (res == 1) {
                commandStep = 0;
            }
        } else if (commandStep == 4) {
            // 流程4：选择派遣目标
            int type = BuildPage.updateTargetSelect();
            if (type == 0) {
                // Cancelling target selection returns to step 0 only when returnFlag is 1.
                // Otherwise the page closes.
                if (returnFlag == 1) commandStep = 0;
                else return 0;
            } else if (type == 1) {
                // The confirm text is the fixed prefix followed by the location name of the
                // selected target.
                int locationIndex = GameData.GameUtil.getLocationIndex(BuildPage.itemIds[BuildPage.selectedItemIndex]);
                String msgValPtr = GameData.GameUtil.locationNames[locationIndex];
                msgValPtr = GameData.GameUtil.getText(46, "di_提示确定派遣", null)
                        + msgValPtr;
                DrawHelper.showConfirm(msgValPtr, 0);
                commandStep = 5;
            }
        } else if (commandStep == 5) {
            // 流程5：派遣确认
            int res = DrawHelper.pollConfirm();
            if (res == 0) {
                //目标
                long objectId = BuildPage.itemIds[BuildPage.selectedItemIndex];
                int locationIndex = GameData.GameUtil.getLocationIndex(objectId);
                String msgValPtr = GameData.GameUtil.locationNames[locationIndex];
                AttackPanel.sendExpedition(
                        8,
                        returnFlag == 0 ? armyIds : new long[]{armyIdSelected},
                        objectId, (byte) 0, (byte) 0, (byte) 0, -1L);
                msgValPtr = GameData.GameUtil.getText(47, "di_联网派遣到", null)
                        + msgValPtr;
                DrawHelper.showWaiting(msgValPtr);
                return 0;
            }
            if (res == 1) {
                // Declining the dispatch goes back to choosing a target.
                commandStep = 4;
            }
        } else if (commandStep == 6) {
            if (AttackPanel.updateNetPage() == 0) {
                commandStep = 0;
            }
        }

        return -1; // 流程未结束
    }

    // 处理警情监控界面
    public static int updateAlertWatch() {
        // The alert list index comes from selectedIndex2 only on menu 2 when it is positive.
        // Otherwise list 0 is searched.
        if (menuIndex == 2 && selectedIndex2 > 0) {
            armyIndexCur = (short) BattleData.findAlertIndex(selectedIndex2, armyKey);
        } else {
            armyIndexCur = (short) BattleData.findAlertIndex(0, armyKey);
        }

        // The disappearance check is skipped during the follow flow (attackFlag 2), because that
        // flow ends through its own result.
        if (attackFlag != 2) {
            if (armyIndexCur == -1) {
                // 警报突然消失，弹出提示并返回上一级
                String msgPtr = GameData.GameUtil.getText(42, "di_提示警情消失", null);
                DrawHelper.showToast(msgPtr);
                openList(0, false);
                updatePaging();
                return 0;
            }
        }

        if (attackFlag == 0) {
            // 模式0：主选择页
            if (GameDialogUi.checkNewsReturn() == 0) return 0;
            int result = DrawHelper.pollBottomBar();
            boolean isPointerJustPressed = false;
            if (result == 0) {
                if (BaseInput.isPointerAction(1, adjustRect[0], adjustRect[1], adjustRect[2], adjustRect[3])) {
                    alertTarget = 0;
                    DrawHelper.markPressed(adjustRect[0], adjustRect[1], adjustRect[2], adjustRect[3]);
                } else if (BaseInput.isPointerAction(1, bottomButtonRect[0], bottomButtonRect[1], bottomButtonRect[2], bottomButtonRect[3])) {
                    alertTarget = 1;
                    DrawHelper.markPressed(bottomButtonRect[0], bottomButtonRect[1], bottomButtonRect[2], bottomButtonRect[3]);
                } else if (BaseInput.isPointerAction(1, adjustButtonRect[0], adjustButtonRect[1], adjustButtonRect[2], adjustButtonRect[3])) {
                    alertTarget = 2;
                    DrawHelper.markPressed(adjustButtonRect[0], adjustButtonRect[1], adjustButtonRect[2], adjustButtonRect[3]);
                } else if (BaseInput.isSingleKeyPressed(131072)) {
                    alertTarget = 0;
                    DrawHelper.markKeyPressed();
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    alertTarget = 1;
                    DrawHelper.markKeyPressed();
                } else if (BaseInput.isSingleKeyPressed(2)) {
                    alertTarget = 1;
                    BaseInput.clearState();
                } else if (BaseInput.isSingleKeyPressed(1)) {
                    alertTarget = 0;
                    BaseInput.clearState();
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    isPointerJustPressed = true;
                }
            }

            if (result == 2 || isPointerJustPressed) {
                int idx = menuIndex == 2 && selectedIndex2 > 0 ? selectedIndex2 : 0;
                if (alertTarget == 0) {
                    // 进入出征子界面
                    attackFlag = 1;
                    // AttackPanel is reset only when it is not already loaded for lastTick.
                    if (!AttackPanel.isLoaded(AttackPanel.lastTick)) {
                        AttackPanel.reset();
                    }
                    AttackPanel.setupExped(null, 4, BattleData.getAlertTarget(idx, armyIndexCur), BattleData.getAlertName(idx, armyIndexCur));
                } else if (alertTarget == 1) {
                    return 0;
                } else if (alertTarget == 2) {
                    attackFlag = 2;
                    forceFlag = false;
                    alertResult = 0;
                    openArmyTarget(BattleData.getAlertName(idx, armyIndexCur));
                }
            }
        } else if (attackFlag == 1) {
            int actionResult = AttackPanel.updateExped();
            // Both 0 and -100 from the expedition panel close this page.
            if (actionResult == 0 || actionResult == -100) {
                return 0;
            } else {
                return -1;
            }

        } else if (attackFlag == 2) {
            int actionResult = -1;
            // In the detach state, a confirm answer of 0 while no confirm is showing passes
            // alertResult through unchanged. Otherwise, when online, the result is offset by 100
            // and forceFlag is set so the block below also reloads the list.
            if (watchState == stateDetach) {
                if (!DrawHelper.isConfirmShowing() &&
                        DrawHelper.pollConfirm() == 0) {
                    actionResult = alertResult;
                } else {
                    if (SocialPage.onlineState > 0) {
                        forceFlag = true;
                        actionResult = alertResult + 100;
                    } else {
                        actionResult = -1;
                    }
                }
            } else if (watchState == stateWatch) {
                int out = DrawHelper.pollConfirm();
                if (out == 0) {
                    // Accepting the confirm switches to the detach state and sends the relation
                    // request for armyIdDetach while a waiting message shows.
                    watchState = stateDetach;
                    String msgPtr = GameData.GameUtil.getText(3306,
                            "di_取消关注来犯中", null);
                    DrawHelper.showWaiting(msgPtr);
                    SocialPage.sendRoleRelation(-1L, armyIdDetach, 1, 6);
                } else if (out == 1) {
                    actionResult = alertResult;
                }
            }
            // Results of 100 or more carry an extra request to reload the followed list. For
            // example, alertResult 1 while online gives 101, which becomes 1 and leads to state 7
            // plus loadGuanzhuList. Results from 0 to 99 take the same path without the reload,
            // and -1 changes nothing.
            if (actionResult >= 100) {
                actionResult = actionResult - 100;
                if (actionResult == 0) {
                    attackFlag = 0;
                    layoutAdjust();
                } else {
                    state = 7;
                    loadGuanzhuList();
                }
            } else if (actionResult >= 0) {
                if (actionResult == 0) {
                    attackFlag = 0;
                } else {
                    state = 7;
                }
            }
        }
        return -1;
    }
}
