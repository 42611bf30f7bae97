package valneRen.gameHD;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.GameDialogUi;
import valneRen.game.DrawHelper;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;

/**
 * This is the per-frame input and state driver for the role dialog. dialogState 0 runs the office
 * view's state machine, keyed by AwardPanel.officeState. States 1 to 7 delegate to AwardPanel
 * panels.
 */
public class RolePanel {
    public static int dialogState;
    public static int dialogParam;
    public static int comRectY;
    public static long[][] comTimes;
    public static String[][] cellTable;
    public static int gridIndex;
    public static int spacing;
    public static short[] borderRect;
    public static int defaultPage = GameDialogUi.row3Y;
    public static String currentTitle;

    /**
     * This runs once per frame for the role dialog. It returns 0 when the active panel asks to
     * close and -1 otherwise. Every early return 0 skips updateAnimation for that frame.
     */
    public static int update() {
        switch (dialogState) {
            case 0:
                // sub page of the office view
                switch (AwardPanel.officeState) {
                    case 1: {
                        // When checkBack reports 0 a return is invoked, but nothing here returns
                        // early. The rest of this state still runs in the same frame.
                        if (IndexMath.checkBack() == 0) {
                            PageMain.invokeReturn();
                        }
                        // Action codes are 0 close, 2 sub panel, 3 recruit list and 5 salary page.
                        // Codes 11 to 14 are command entries (commandAction + 10), and 100 or more
                        // is an officer index. -1 does nothing.
                        int action;
                        mainInput: {
                            // While a dialog is open it takes all input, so no button or list is
                            // handled this frame.
                            if (DrawHelper.hasDialog()) {
                                DrawHelper.updateDialog();
                                action = -1;
                            } else {
                                // Pointer state 0 records which button lies under the press. State
                                // 2 acts on the recorded button, so an action needs both a press
                                // and a release on the same control.
                                int pointerState = DrawHelper.getPointerState();
                                if (pointerState == 0) {
                                    // This is reset on every press so that a release only acts on
                                    // a button hit by this press.
                                    AwardPanel.officePressedButton = 0;
                                    if (BaseInput.isPointerAction(1, AwardPanel.salaryButtonRect[0], AwardPanel.salaryButtonRect[1], AwardPanel.salaryButtonRect[2], AwardPanel.salaryButtonRect[3])) {
                                        short[] rect = AwardPanel.salaryButtonRect;
                                        DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                        AwardPanel.officePressedButton = 1;
                                        action = -1;
                                        break mainInput;
                                    }
                                    if (BaseInput.isPointerAction(1, AwardPanel.closeButtonRect[0], AwardPanel.closeButtonRect[1], AwardPanel.closeButtonRect[2], AwardPanel.closeButtonRect[3])) {
                                        short[] rect = AwardPanel.closeButtonRect;
                                        DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                        AwardPanel.officePressedButton = 2;
                                        action = -1;
                                        break mainInput;
                                    }
                                    if (BaseInput.isPointerAction(1, AwardPanel.subPanelButtonRect[0], AwardPanel.subPanelButtonRect[1], AwardPanel.subPanelButtonRect[2], AwardPanel.subPanelButtonRect[3])) {
                                        short[] rect = AwardPanel.subPanelButtonRect;
                                        DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                        AwardPanel.officePressedButton = 3;
                                        action = -1;
                                        break mainInput;
                                    }
                                    // Unlike the other buttons, the recruit press does not break
                                    // out. The command list and officer list below still run in
                                    // the same frame.
                                    if (BaseInput.isPointerAction(1, AwardPanel.recruitButtonRect[0], AwardPanel.recruitButtonRect[1], AwardPanel.recruitButtonRect[2], AwardPanel.recruitButtonRect[3])) {
                                        short[] rect = AwardPanel.recruitButtonRect;
                                        DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                        AwardPanel.officePressedButton = 4;
                                    }
                                } else if (pointerState == 2) {
                                    int pressed = AwardPanel.officePressedButton;
                                    // Close and salary reset the pressed button to -1 and clear
                                    // input before acting. Sub panel and recruit keep the recorded
                                    // value.
                                    if (pressed == 2) {
                                        AwardPanel.officePressedButton = -1;
                                        BaseInput.clearState();
                                        action = 0;
                                        break mainInput;
                                    }
                                    if (pressed == 1) {
                                        AwardPanel.officePressedButton = -1;
                                        BaseInput.clearState();
                                        action = 5;
                                        break mainInput;
                                    }
                                    if (pressed == 3) {
                                        action = 2;
                                        break mainInput;
                                    }
                                    if (pressed == 4) {
                                        action = 3;
                                        break mainInput;
                                    }
                                }
                                // commandAction 1 to 3 stand for command entries 0 to 2. A value
                                // of 4 means a base info refresh was just requested.
                                int commandAction;
                                if (pointerState == 0) {
                                    AwardPanel.commandMenuOpen = 0;
                                    String commandResult = CityBattleScreen.runCommandList("officeBase_CommandName", 2);
                                    // A result ending in "1" marks the command menu as open and
                                    // stops further handling. A result ending in "2" clears input
                                    // but still lets the refresh check run.
                                    if (commandResult.endsWith("1")) {
                                        AwardPanel.commandMenuOpen = 1;
                                        commandAction = -1;
                                    } else {
                                        if (commandResult.endsWith("2")) {
                                            BaseInput.clearState();
                                        }
                                        // Times are compared in whole seconds. With
                                        // nextRefreshTime 1000, a clock of 1 000 500 ms gives 1000
                                        // - 1000 = 0 and no request, while 1 001 000 ms gives 1
                                        // and a request. A nextRefreshTime of 0 or less never
                                        // triggers one.
                                        if (AwardPanel.nextRefreshTime > 0 && PageMain.getCurTime() / 1000L - AwardPanel.nextRefreshTime > 0L) {
                                            AwardPanel.requestBaseInfo(AwardPanel.officeBaseId);
                                            commandAction = 4;
                                        } else {
                                            commandAction = -1;
                                        }
                                    }
                                } else if (pointerState == 2 && AwardPanel.commandMenuOpen == 1) {
                                    byte selected = CityBattleScreen.getSelectedIndex("officeBase_CommandName");
                                    if (selected == 0) {
                                        commandAction = 1;
                                    } else if (selected == 1) {
                                        commandAction = 2;
                                    } else if (selected == 2) {
                                        commandAction = 3;
                                    } else {
                                        commandAction = -1;
                                    }
                                } else {
                                    commandAction = -1;
                                }
                                // Offsetting by 10 keeps command actions apart from the button
                                // codes 0 to 5.
                                if (commandAction > 0) {
                                    action = commandAction + 10;
                                } else {
                                    officerList: {
                                        if (pointerState == 0) {
                                            AwardPanel.officerMenuOpen = -1;
                                            String commandResult = CityBattleScreen.runCommandList("OFFICER_COMMANDLIST", 2);
                                            if (commandResult.endsWith("2")) {
                                                BaseInput.clearState();
                                            } else if (commandResult.endsWith("1")) {
                                                AwardPanel.officerMenuOpen = 1;
                                                action = -1;
                                                break officerList;
                                            }
                                            // The officer item list only runs when it holds at
                                            // least one entry.
                                            if (CityBattleScreen.getItemCount("OFFICER_ITEMLIST") > 0) {
                                                CityBattleScreen.runItemList("OFFICER_ITEMLIST", 2);
                                            }
                                        }
                                        if (pointerState == 2 && AwardPanel.officerMenuOpen == 1) {
                                            // The chosen entry's index plus 100 becomes the
                                            // officer action, so entry 0 gives 100 and entry 3
                                            // gives 103. A selected index of -1 gives 99, which is
                                            // positive but below 100, so it matches no branch
                                            // below.
                                            action = CityBattleScreen.getSelectedIndex("OFFICER_COMMANDLIST") + 100;
                                        } else {
                                            action = -1;
                                        }
                                    }
                                    if (action <= 0) {
                                        action = -1;
                                    }
                                }
                            }
                        }
                        // Closing returns at once, skipping the state changes below and the
                        // animation step.
                        if (action == 0) {
                            return 0;
                        }
                        if (action == 2) {
                            AwardPanel.openSubPanel(22);
                            AwardPanel.officeState = 11;
                        } else if (action == 3) {
                            AwardPanel.officeState = 5;
                            AwardPanel.openRecruitList();
                        } else if (action == 5) {
                            AwardPanel.officeState = 8;
                            AwardPanel.salaryState = 1;
                            AwardPanel.openSalaryPage();
                        } else if (action == 11) {
                            AwardPanel.officeState = 3;
                            AwardPanel.showBaseDetail(AwardPanel.officeBaseId);
                        } else if (action == 12) {
                            AwardPanel.officeState = 4;
                            AwardPanel.showBaseManage(AwardPanel.officeBaseId);
                        } else if (action != 13) {
                            if (action == 14) {
                                AwardPanel.resetBaseInfo();
                            } else if (action >= 100) {
                                // A null officerIds counts as empty, so no officer can be opened
                                // then.
                                long[] officerIds = AwardPanel.officerIds;
                                int length = officerIds == null ? 0 : officerIds.length;
                                int index = action - 100;
                                if (index < length) {
                                    AwardPanel.showOfficer(officerIds[index]);
                                    AwardPanel.officeState = 7;
                                }
                            }
                        }
                        break;
                    }
                    // refreshDialogState is 2 while the cost confirm is shown, 1 while waiting for
                    // the refresh reply, and 0 while the plain question is shown.
                    case 2: {
                        int dialogResult = DrawHelper.updateDialog();
                        int refreshState = AwardPanel.refreshDialogState;
                        int action;
                        refreshDialog: {
                            // On the cost dialog, buttons 0 and 1 pick refreshMode 0 or 1 before
                            // sending. Button 2 returns to the recruit list without reloading it.
                            if (refreshState == 2) {
                                if (dialogResult != 0 && dialogResult != 1) {
                                    if (dialogResult == 2) {
                                        action = 0;
                                        break refreshDialog;
                                    }
                                } else {
                                    if (dialogResult == 0) {
                                        AwardPanel.refreshMode = 0;
                                    } else {
                                        AwardPanel.refreshMode = 1;
                                    }
                                    DrawHelper.showLoading(CityBattleScreen.getText(2808, "di_联网数据载入中", null));
                                    DrawHelper.loadingCancelable = false;
                                    DrawHelper.loadingClosable = false;
                                    AwardPanel.requestRefreshList(AwardPanel.refreshMode);
                                    AwardPanel.refreshDialogState = 1;
                                }
                            } else if (refreshState == 1) {
                                // While waiting, a dialog result of 0 leaves without reopening the
                                // list.
                                if (dialogResult == 0) {
                                    action = 0;
                                    break refreshDialog;
                                }
                                // A reply has arrived once refreshReplyTime is positive. Result 0
                                // reopens the recruit list (action 1), and any other result only
                                // returns to it. The message is shown in both cases.
                                if (AwardPanel.refreshReplyTime > 0L) {
                                    if (AwardPanel.refreshResult == 0) {
                                        DrawHelper.showMessage(AwardPanel.refreshMessage, 1);
                                        action = 1;
                                        break refreshDialog;
                                    }
                                    DrawHelper.showMessage(AwardPanel.refreshMessage, 1);
                                    action = 0;
                                    break refreshDialog;
                                }
                            }
                            // This block also runs right after state 2 sends its request. The
                            // state is 1 by then, so action stays -1 and the loading dialog
                            // remains up.
                            if (AwardPanel.refreshDialogState == 0) {
                                // On the plain question, button 0 sends the request with the
                                // refreshMode already stored. Button 1 returns to the recruit
                                // list.
                                if (dialogResult == 0) {
                                    DrawHelper.showLoading(CityBattleScreen.getText(2808, "di_联网数据载入中", null));
                                    DrawHelper.loadingCancelable = false;
                                    DrawHelper.loadingClosable = false;
                                    AwardPanel.requestRefreshList(AwardPanel.refreshMode);
                                    AwardPanel.refreshDialogState = 1;
                                    action = -1;
                                } else if (dialogResult == 1) {
                                    action = 0;
                                } else {
                                    action = -1;
                                }
                            } else {
                                action = -1;
                            }
                        }
                        // Any action of 0 or more goes back to the recruit list, but only action 1
                        // rebuilds it.
                        if (action >= 0) {
                            AwardPanel.officeState = 5;
                            if (action == 1) {
                                AwardPanel.openRecruitList();
                            }
                        }
                        break;
                    }
                    case 3: {
                        int detailResult = AwardPanel.updateBaseDetail();
                        if (detailResult == 0) {
                            AwardPanel.officeState = 1;
                        } else if (detailResult == 1) {
                            AwardPanel.officeState = 1;
                            AwardPanel.reloadOffice();
                        }
                        break;
                    }
                    case 4:
                        if (AwardPanel.updateBaseManage() == 0) {
                            AwardPanel.officeState = 1;
                            AwardPanel.reloadOffice();
                        }
                        break;
                    case 5: {
                        int action;
                        // When checkNewsReturn gives 0, the page goes back to the office (action
                        // 0).
                        if (GameDialogUi.checkNewsReturn() != 0) {
                            int pointerState = DrawHelper.getPointerState();
                            if (pointerState == 0) {
                                AwardPanel.recruitPressedButton = 0;
                                if (BaseInput.isPointerAction(1, AwardPanel.recruitBackRect[0], AwardPanel.recruitBackRect[1], AwardPanel.recruitBackRect[2], AwardPanel.recruitBackRect[3])) {
                                    short[] rect = AwardPanel.recruitBackRect;
                                    DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                    AwardPanel.recruitPressedButton = 5;
                                } else if (BaseInput.isPointerAction(1, AwardPanel.refreshButtonRect[0], AwardPanel.refreshButtonRect[1], AwardPanel.refreshButtonRect[2], AwardPanel.refreshButtonRect[3])) {
                                    short[] rect = AwardPanel.refreshButtonRect;
                                    DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                    AwardPanel.recruitPressedButton = 6;
                                } else if (BaseInput.isPointerAction(1, AwardPanel.firstCandidateRect[0], AwardPanel.firstCandidateRect[1], AwardPanel.firstCandidateRect[2], AwardPanel.firstCandidateRect[3])) {
                                    // Candidate slots only play a click and show no pressed
                                    // rectangle. Slots 1 to 3 become actions 101 to 103 on
                                    // release.
                                    DrawHelper.playClick();
                                    AwardPanel.recruitPressedButton = 1;
                                } else if (BaseInput.isPointerAction(1, AwardPanel.secondCandidateRect[0], AwardPanel.secondCandidateRect[1], AwardPanel.secondCandidateRect[2], AwardPanel.secondCandidateRect[3])) {
                                    DrawHelper.playClick();
                                    AwardPanel.recruitPressedButton = 2;
                                } else if (BaseInput.isPointerAction(1, AwardPanel.thirdCandidateRect[0], AwardPanel.thirdCandidateRect[1], AwardPanel.thirdCandidateRect[2], AwardPanel.thirdCandidateRect[3])) {
                                    DrawHelper.playClick();
                                    AwardPanel.recruitPressedButton = 3;
                                }
                                action = -1;
                            } else if (pointerState == 2) {
                                int pressed = AwardPanel.recruitPressedButton;
                                if (pressed == 1) {
                                    action = 101;
                                } else if (pressed == 2) {
                                    action = 102;
                                } else if (pressed == 3) {
                                    action = 103;
                                } else if (pressed == 5) {
                                    action = 0;
                                } else if (pressed == 6) {
                                    action = 1;
                                } else {
                                    action = -1;
                                }
                            } else {
                                action = -1;
                            }
                        } else {
                            action = 0;
                        }
                        if (action == 0) {
                            AwardPanel.officeState = 1;
                        } else if (action == 1) {
                            AwardPanel.officeState = 2;
                            // The 350 x 160 dialog is centred on screen. An 800 x 480 screen gives
                            // x = 225 and y = 160.
                            int dialogX = (BaseUtil.getScreenW() - 350) / 2;
                            int dialogY = (BaseUtil.getScreenH() - 160) / 2;
                            String question = CityBattleScreen.getText(2938, "di_是否刷新文官列表", null);
                            short refreshCount = AwardPanel.refreshCount;
                            // With refreshes remaining, a cost confirm shows the count and both
                            // prices and sets state 2. Otherwise a two-button question is shown
                            // with state 0.
                            if (refreshCount > 0) {
                                String[] iconNames = {"12400", "12401", "2547"};
                                DrawHelper.setDialogStyle(40);
                                DrawHelper.setDialogStyle(8);
                                AwardPanel.prepareImage(399);
                                short price = AwardPanel.refreshPrice;
                                short priceAlt = AwardPanel.refreshPriceAlt;
                                DrawHelper.showCostConfirm(CityBattleScreen.getText(2940, "re_刷新文官列表玉石充足",
                                        new String[][]{new String[]{"次数", android.support.v13.app.a_2.d(refreshCount, "")},
                                        new String[]{"价格", android.support.v13.app.a_2.d(price, "")},
                                        new String[]{"价格1", android.support.v13.app.a_2.d(priceAlt, "")}}), iconNames,
                                        new short[]{12400, 12401, 2547}, new String[]{"", "", ""}, 4);
                                AwardPanel.refreshDialogState = 2;
                            } else {
                                String[] buttonNames = {"1729", "1723"};
                                // Both buttons share one width, taken from the first button's
                                // resource plus 40.
                                int buttonWidth = BaseRes.getResWidth(1729, 0) + 40;
                                AutoSettingsStore.ButtonDrawer.addButton(buttonNames[0], 0, 1729, 1729, null, buttonWidth);
                                AutoSettingsStore.ButtonDrawer.addButton(buttonNames[1], 0, 1723, 1724, null, buttonWidth);
                                DrawHelper.showQuestion(question, 0);
                                AwardPanel.refreshDialogState = 0;
                            }
                        } else if (action >= 100 && (action == 101 || action == 102 || action == 103)) {
                            int index = action - 101;
                            long[] candidateIds = AwardPanel.candidateIds;
                            int length = candidateIds == null ? 0 : candidateIds.length;
                            if (index >= 0 && index < length && AwardPanel.candidateHired[index] == 0) {
                                AwardPanel.officeState = 6;
                                AwardPanel.showCandidate(index);
                            }
                        }
                        break;
                    }
                    case 7: {
                        int viewResult = AwardPanel.updateOfficerView();
                        if (viewResult >= 0) {
                            AwardPanel.officeState = 1;
                            // Any view result of 0 or more returns to the office. Result 1 also
                            // reloads the officers.
                            if (viewResult == 1) {
                                AwardPanel.reloadOfficers();
                            }
                        }
                        break;
                    }
                    case 6: {
                        // candidateState 1 takes input on the candidate page. State 2 waits for
                        // the hire reply.
                        int candidateState = AwardPanel.candidateState;
                        int action;
                        if (candidateState == 1) {
                            // Any pointer with a non-negative x dismisses the open tip.
                            if (AwardPanel.candidateTip != null && BaseInput.getPointX() >= 0) {
                                AwardPanel.candidateTip = null;
                            }
                            candidateInput: {
                                if (GameDialogUi.checkNewsReturn() == 0) {
                                    action = 0;
                                } else {
                                    int pointerState = DrawHelper.getPointerState();
                                    touch: {
                                        if (pointerState == 0) {
                                            AwardPanel.candidatePressedButton = 0;
                                            if (BaseInput.isPointerAction(1, AwardPanel.candidateBackRect[0], AwardPanel.candidateBackRect[1], AwardPanel.candidateBackRect[2], AwardPanel.candidateBackRect[3])) {
                                                short[] rect = AwardPanel.candidateBackRect;
                                                DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                                AwardPanel.candidatePressedButton = 1;
                                            } else if (BaseInput.isPointerAction(1, AwardPanel.hireButtonRect[0], AwardPanel.hireButtonRect[1], AwardPanel.hireButtonRect[2], AwardPanel.hireButtonRect[3])) {
                                                short[] rect = AwardPanel.hireButtonRect;
                                                DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                                AwardPanel.candidatePressedButton = 2;
                                            } else {
                                                // tap on a trait, skill or specialty shows its tip
                                                short[][] traitRects = AwardPanel.traitRects;
                                                if (traitRects != null) {
                                                    int length = traitRects.length;
                                                    // The first trait rectangle hit wins. The tip is
                                                    // anchored at its centre, so the rect {100, 200, 40,
                                                    // 20} gives (120, 210).
                                                    for (int index = 0; index < length; index++) {
                                                        if (BaseInput.isPointerAction(1, AwardPanel.traitRects[index][0], AwardPanel.traitRects[index][1], AwardPanel.traitRects[index][2], AwardPanel.traitRects[index][3])) {
                                                            DrawHelper.playClick();
                                                            short[] traitIds = AwardPanel.traitIds;
                                                            // A trait rectangle beyond traitIds still clicks and
                                                            // consumes the tap, but shows no tip.
                                                            if (index < (traitIds == null ? 0 : traitIds.length)) {
                                                                short itemId = traitIds[index];
                                                                String name = AwardPanel.getItemName(itemId);
                                                                String desc = AwardPanel.getItemDesc(itemId);
                                                                int color = AwardPanel.getItemColor(itemId);
                                                                AwardPanel.showTip(color, name, desc, (AwardPanel.traitRects[index][0] + (AwardPanel.traitRects[index][2] / 2)), AwardPanel.traitRects[index][1] + (AwardPanel.traitRects[index][3] / 2));
                                                            }
                                                            BaseInput.clearState();
                                                            // Clearing input and leaving the touch block stops
                                                            // later hit tests from handling the same tap.
                                                            break touch;
                                                        }
                                                    }
                                                }
                                                // skillIds is indexed without a length check, so it
                                                // must be at least as long as skillRects.
                                                short[][] skillRects = AwardPanel.skillRects;
                                                if (skillRects != null) {
                                                    int length = skillRects.length;
                                                    for (int index = 0; index < length; index++) {
                                                        if (BaseInput.isPointerAction(1, AwardPanel.skillRects[index][0], AwardPanel.skillRects[index][1], AwardPanel.skillRects[index][2], AwardPanel.skillRects[index][3])) {
                                                            DrawHelper.playClick();
                                                            short skillId = AwardPanel.skillIds[index];
                                                            String name = AwardPanel.getItemName(skillId);
                                                            String desc = AwardPanel.getItemDesc(skillId);
                                                            String text = android.support.v13.app.a_2.i(CityBattleScreen.getText(2947, "di_技能描述", null), desc);
                                                            AwardPanel.showTip(GameDialogUi.colors[2], name, text, (AwardPanel.skillRects[index][0] + (AwardPanel.skillRects[index][2] / 2)), AwardPanel.skillRects[index][1] + (AwardPanel.skillRects[index][3] / 2));
                                                            BaseInput.clearState();
                                                            break touch;
                                                        }
                                                    }
                                                }
                                                if (AwardPanel.specialtyRect != null && BaseInput.isPointerAction(1, AwardPanel.specialtyRect[0], AwardPanel.specialtyRect[1], AwardPanel.specialtyRect[2], AwardPanel.specialtyRect[3])) {
                                                    DrawHelper.playClick();
                                                    short specialtyId = AwardPanel.specialtyId;
                                                    String name = AwardPanel.getItemName(specialtyId);
                                                    String desc = AwardPanel.getItemDesc(specialtyId);
                                                    String text = android.support.v13.app.a_2.i(CityBattleScreen.getText(2948, "di_特长描述", null), desc);
                                                    AwardPanel.showTip(GameDialogUi.colors[2], name, text, (AwardPanel.specialtyRect[0] + (AwardPanel.specialtyRect[2] / 2)), AwardPanel.specialtyRect[1] + (AwardPanel.specialtyRect[3] / 2));
                                                    BaseInput.clearState();
                                                }
                                            }
                                        } else if (pointerState == 2) {
                                            int pressed = AwardPanel.candidatePressedButton;
                                            if (pressed == 1) {
                                                action = 1;
                                                break candidateInput;
                                            }
                                            if (pressed == 2) {
                                                action = 2;
                                                break candidateInput;
                                            }
                                        }
                                    }
                                    // This is reached after a press and on a release that matched
                                    // no button.
                                    action = -1;
                                }
                            }
                            // Hiring sends request type 0 with candidateId and switches to
                            // waiting. The action is reset, so the page stays open until the reply
                            // comes.
                            if (action == 2) {
                                AwardPanel.candidateState = 2;
                                DrawHelper.showLoading(CityBattleScreen.getText(2808, "di_联网数据载入中", null));
                                DrawHelper.loadingCancelable = false;
                                DrawHelper.loadingClosable = false;
                                AwardPanel.sendOfficerRequest((short) 0, AwardPanel.candidateId, null, (byte) 0);
                                action = -1;
                            }
                        } else if (candidateState == 2) {
                            // A dialog result of 0 abandons the wait. A reply with result 0 or
                            // more counts as hired: the office reloads its officers. A negative
                            // result shows the message and returns to input.
                            if (DrawHelper.updateDialog() == 0) {
                                AwardPanel.candidateState = 1;
                                action = -1;
                            } else if (AwardPanel.requestReplyTime > 0L) {
                                if (AwardPanel.requestResult >= 0) {
                                    DrawHelper.showMessage(AwardPanel.requestMessage, 1);
                                    action = 2;
                                } else {
                                    DrawHelper.showMessage(AwardPanel.requestMessage, 1);
                                    AwardPanel.candidateState = 1;
                                    action = -1;
                                }
                            } else {
                                action = -1;
                            }
                        } else {
                            action = -1;
                        }
                        // Action 1 goes back to the recruit list without rebuilding it.
                        if (action == 1) {
                            AwardPanel.officeState = 5;
                        } else if (action == 2) {
                            AwardPanel.officeState = 1;
                            AwardPanel.reloadOfficers();
                        }
                        break;
                    }
                    case 10: {
                        int result;
                        // The reply is only checked while no dialog result is pending. Any dialog
                        // result of 0 or more ends the whole panel through return 0.
                        if (DrawHelper.updateDialog() < 0) {
                            if (AwardPanel.actionReplyTime <= 0L) {
                                result = -1;
                            } else if (AwardPanel.actionResult == 0) {
                                result = 1;
                            } else {
                                DrawHelper.showMessage(AwardPanel.actionMessage, 1);
                                result = 0;
                            }
                        } else {
                            result = 0;
                        }
                        if (result == 0) {
                            return 0;
                        }
                        if (result == 1) {
                            AwardPanel.officeState = 1;
                            AwardPanel.reloadOffice();
                        }
                        break;
                    }
                    case 11:
                        if (AwardPanel.updateSubPanel() == 0) {
                            AwardPanel.officeState = 1;
                        }
                        break;
                    case 8: {
                        // salaryState 1 is the list page, 3 the cost confirm and 2 the wait for
                        // the payment reply.
                        int salaryState = AwardPanel.salaryState;
                        int pageResult;
                        if (salaryState == 1) {
                            int action;
                            salaryInput: {
                                if (GameDialogUi.checkNewsReturn() != 0) {
                                    int pointerState = DrawHelper.getPointerState();
                                    int listChosen;
                                    if (pointerState == 0) {
                                        AwardPanel.salaryPressedButton = 0;
                                        if (BaseInput.isPointerAction(1, AwardPanel.salaryBackRect[0], AwardPanel.salaryBackRect[1], AwardPanel.salaryBackRect[2], AwardPanel.salaryBackRect[3])) {
                                            short[] rect = AwardPanel.salaryBackRect;
                                            DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                            AwardPanel.salaryPressedButton = 1;
                                            action = -1;
                                            break salaryInput;
                                        }
                                        if (BaseInput.isPointerAction(1, AwardPanel.payButtonRect[0], AwardPanel.payButtonRect[1], AwardPanel.payButtonRect[2], AwardPanel.payButtonRect[3])) {
                                            short[] rect = AwardPanel.payButtonRect;
                                            DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                            AwardPanel.salaryPressedButton = 2;
                                            action = -1;
                                            break salaryInput;
                                        }
                                        if (BaseInput.isPointerAction(1, AwardPanel.selectAllRect[0], AwardPanel.selectAllRect[1], AwardPanel.selectAllRect[2], AwardPanel.selectAllRect[3])) {
                                            short[] rect = AwardPanel.selectAllRect;
                                            DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                            // Select-all flips its toggle on press. The flags
                                            // themselves change only on release, through action 3.
                                            AwardPanel.selectAll = !AwardPanel.selectAll;
                                            AwardPanel.salaryPressedButton = 5;
                                            action = -1;
                                            break salaryInput;
                                        }
                                        // The list runs in mode 3 while salaryPressedButton is 3,
                                        // otherwise in mode 2.
                                        AwardPanel.salaryListResult = CityBattleScreen.runItemList("salaryProvie_ITEMLIST", AwardPanel.salaryPressedButton == 3 ? 3 : 2);
                                        if (CityBattleScreen.getItemCount("salaryProvie_ITEMLIST") > 0) {
                                            int listResult = AwardPanel.salaryListResult;
                                            // results from 10000 up carry a chosen row
                                            if (listResult >= 10000) {
                                                AwardPanel.salaryListResult = listResult - 10000;
                                                AwardPanel.salaryPressedButton = 4;
                                                listChosen = 1;
                                            } else {
                                                if (listResult <= -100) {
                                                    AwardPanel.salaryPressedButton = 4;
                                                }
                                                listChosen = 0;
                                            }
                                        } else {
                                            listChosen = 0;
                                        }
                                        AwardPanel.salaryMenuOpen = 0;
                                        String commandResult = CityBattleScreen.runCommandList("salaryProvie_COMMANDLIST", 2);
                                        // An open command menu stops handling for this frame. A
                                        // result ending in "2" only clears input.
                                        if (commandResult.endsWith("1")) {
                                            AwardPanel.salaryMenuOpen = 1;
                                            action = -1;
                                            break salaryInput;
                                        }
                                        if (commandResult.endsWith("2")) {
                                            BaseInput.clearState();
                                        }
                                    } else {
                                        listChosen = 0;
                                    }
                                    // Buttons act on release, or on a frame where the list
                                    // reported a chosen row.
                                    if (pointerState == 2 || listChosen != 0) {
                                        int pressed = AwardPanel.salaryPressedButton;
                                        if (pressed == 1) {
                                            action = 0;
                                        } else if (pressed == 2) {
                                            action = 1;
                                        } else if (pressed == 3) {
                                            action = 2;
                                        } else if (pressed != 4 && pressed == 5) {
                                            action = 3;
                                        } else {
                                            if (pressed != 4 && AwardPanel.salaryMenuOpen == 1) {
                                                // toggle the chosen officer's selection
                                                byte selected = CityBattleScreen.getSelectedIndex("salaryProvie_COMMANDLIST");
                                                short[] flags = AwardPanel.selectedFlags;
                                                int flagCount;
                                                if (flags == null) {
                                                    flagCount = 0;
                                                } else {
                                                    flagCount = flags.length;
                                                }
                                                for (int index = 0; index < flagCount; index++) {
                                                    short flag = AwardPanel.selectedFlags[index];
                                                }
                                                // A toggle needs the index to lie inside both
                                                // selectedFlags and salaryOfficerIds, and the
                                                // officer to have state 0. Selecting an officer
                                                // already at maxLoyalty is refused with a message.
                                                if (selected < flagCount) {
                                                    long[] officerIds = AwardPanel.salaryOfficerIds;
                                                    if (selected < (officerIds == null ? 0 : officerIds.length) && AwardPanel.getOfficerState(officerIds[selected]) == 0) {
                                                        short[] selectedFlags = AwardPanel.selectedFlags;
                                                        if (selectedFlags[selected] == 1) {
                                                            selectedFlags[selected] = 0;
                                                        } else {
                                                            int maxLoyalty = AwardPanel.maxLoyalty;
                                                            if (AwardPanel.getLoyalty(AwardPanel.salaryOfficerIds[selected]) >= maxLoyalty) {
                                                                DrawHelper.showMessage(CityBattleScreen.getText(3050, "re_文官忠诚度已满提示",
                                                                        new String[][]{new String[]{"needNum", android.support.v13.app.a_2.d(maxLoyalty, "")}}), 1);
                                                            } else {
                                                                AwardPanel.selectedFlags[selected] = 1;
                                                            }
                                                        }
                                                    }
                                                }
                                                int chosenCount = 0;
                                                for (int index = 0; index < flagCount; index++) {
                                                    if (AwardPanel.selectedFlags[index] == 1) {
                                                        chosenCount++;
                                                    }
                                                }
                                                long[] chosenIds = new long[chosenCount];
                                                long[] officerIds = AwardPanel.salaryOfficerIds;
                                                int idCount = officerIds == null ? 0 : officerIds.length;
                                                int next = 0;
                                                for (int index = 0; index < flagCount; index++) {
                                                    if (AwardPanel.selectedFlags[index] == 1 && index < idCount) {
                                                        chosenIds[next] = AwardPanel.salaryOfficerIds[index];
                                                        next++;
                                                    }
                                                }
                                            }
                                            action = -1;
                                        }
                                    } else {
                                        action = -1;
                                    }
                                } else {
                                    action = 0;
                                }
                            }
                            if (action == 0) {
                                pageResult = 0;
                            } else {
                                if (action == 1) {
                                    // Null arrays count as empty. Only flags that have a matching
                                    // id are counted as selected.
                                    short[] flags = AwardPanel.selectedFlags;
                                    int flagCount = flags == null ? 0 : flags.length;
                                    long[] officerIds = AwardPanel.salaryOfficerIds;
                                    int idCount = officerIds == null ? 0 : officerIds.length;
                                    int selectedCount = 0;
                                    int totalSalary = 0;
                                    int loyaltyAdded = 0;
                                    int totalGold = 0;
                                    String officerName = "";
                                    for (int index = 0; index < flagCount; index++) {
                                        if (AwardPanel.selectedFlags[index] == 1) {
                                            if (index < idCount) {
                                                selectedCount++;
                                            }
                                            long officerId = AwardPanel.salaryOfficerIds[index];
                                            officerName = AwardPanel.getOfficerName(officerId);
                                            int salary = AwardPanel.getSalary(officerId);
                                            short loyalty = AwardPanel.getLoyalty(officerId);
                                            int maxLoyalty = AwardPanel.maxLoyalty;
                                            // loyaltyAdded and officerName keep the values of the
                                            // last selected officer. The confirm text only uses
                                            // them when exactly one officer is chosen.
                                            loyaltyAdded = AwardPanel.loyaltyGain;
                                            // only the loyalty still missing is paid for
                                            if (loyalty + loyaltyAdded > maxLoyalty) {
                                                int remaining = maxLoyalty - loyalty;
                                                if (remaining > 0) {
                                                    salary = salary * remaining / loyaltyAdded;
                                                }
                                                loyaltyAdded = remaining;
                                            }
                                            totalSalary += salary;
                                            // Gold is rounded down per officer and then summed.
                                            // With two officers at 150 and salaryPerGold 100 this
                                            // gives 1 + 1 = 2, not 300 / 100 = 3. salaryPerGold
                                            // must not be zero, or the division throws.
                                            totalGold = salary / AwardPanel.salaryPerGold + totalGold;
                                        }
                                    }
                                    // The confirm appears only when at least one flagged officer
                                    // has an id. Otherwise a notice asks for a selection. Text
                                    // 3039 covers several officers and 3040 covers one.
                                    if (selectedCount > 0) {
                                        AwardPanel.salaryState = 3;
                                        DrawHelper.showCostConfirm(selectedCount > 1
                                                ? CityBattleScreen.getText(3039, "re_发放俸禄提示1",
                                                new String[][]{new String[]{"officerSalary", android.support.v13.app.a_2.d(totalSalary, "")},
                                                new String[]{"gold", android.support.v13.app.a_2.d(totalGold, "")}})
                                                : CityBattleScreen.getText(3040, "re_发放俸禄提示2",
                                                new String[][]{new String[]{"officerSalary", android.support.v13.app.a_2.d(totalSalary, "")},
                                                new String[]{"gold", "" + totalSalary / AwardPanel.salaryPerGold},
                                                new String[]{"officerName", android.support.v13.app.a_2.i(officerName, "")},
                                                new String[]{"addLoyal", android.support.v13.app.a_2.d(loyaltyAdded, "")}}),
                                                new String[]{"12426", "12401", "2547"}, new short[]{12426, 12401, 2547},
                                                new String[]{"", "", ""}, 4);
                                    } else {
                                        DrawHelper.showNotice(CityBattleScreen.getText(3041, "di_选择文官提示", null));
                                    }
                                } else if (action == 3) {
                                    // Each flag is set from selectAll, then cleared for officers
                                    // in state 1 or already at maxLoyalty. salaryOfficerIds is
                                    // indexed by flag position, so it must be at least as long as
                                    // selectedFlags.
                                    short[] flags = AwardPanel.selectedFlags;
                                    int flagCount = flags == null ? 0 : flags.length;
                                    for (int index = 0; index < flagCount; index++) {
                                        AwardPanel.selectedFlags[index] = (short) (AwardPanel.selectAll ? 1 : 0);
                                        if (AwardPanel.getOfficerState(AwardPanel.salaryOfficerIds[index]) == 1) {
                                            AwardPanel.selectedFlags[index] = 0;
                                        }
                                        int maxLoyalty = AwardPanel.maxLoyalty;
                                        if (AwardPanel.getLoyalty(AwardPanel.salaryOfficerIds[index]) >= maxLoyalty) {
                                            AwardPanel.selectedFlags[index] = 0;
                                        }
                                    }
                                }
                                pageResult = -1;
                            }
                        } else {
                            if (salaryState == 2) {
                                // A dialog result of 0 abandons the wait. A reply with result 0 or
                                // more shows the message and reopens the salary page. Any reply
                                // then returns to the list.
                                if (DrawHelper.updateDialog() == 0) {
                                    AwardPanel.salaryState = 1;
                                } else if (AwardPanel.requestReplyTime > 0L) {
                                    if (AwardPanel.requestResult >= 0) {
                                        DrawHelper.showMessage(AwardPanel.requestMessage, 1);
                                        AwardPanel.openSalaryPage();
                                    } else {
                                        DrawHelper.showMessage(AwardPanel.requestMessage, 1);
                                    }
                                    AwardPanel.salaryState = 1;
                                }
                            } else if (salaryState == 3) {
                                int dialogResult = DrawHelper.updateDialog();
                                // Confirm buttons 0 and 1 both send the payment and pass the
                                // button index as the last byte of the request. Button 2 cancels
                                // back to the list.
                                if (dialogResult != 0 && dialogResult != 1) {
                                    if (dialogResult == 2) {
                                        AwardPanel.salaryState = 1;
                                    }
                                } else {
                                    AwardPanel.salaryState = 2;
                                    DrawHelper.showLoading(CityBattleScreen.getText(2808, "di_联网数据载入中", null));
                                    DrawHelper.loadingCancelable = false;
                                    DrawHelper.loadingClosable = false;
                                    short[] flags = AwardPanel.selectedFlags;
                                    int flagCount;
                                    if (flags == null) {
                                        flagCount = 0;
                                    } else {
                                        flagCount = flags.length;
                                    }
                                    long[] officerIds = AwardPanel.salaryOfficerIds;
                                    int idCount;
                                    if (officerIds == null) {
                                        idCount = 0;
                                    } else {
                                        idCount = officerIds.length;
                                    }
                                    int chosenCount = 0;
                                    for (int index = 0; index < flagCount; index++) {
                                        if (AwardPanel.selectedFlags[index] == 1 && index < idCount) {
                                            chosenCount++;
                                        }
                                    }
                                    // chosenIds holds only flagged entries that have an id, in
                                    // list order.
                                    long[] chosenIds = new long[chosenCount];
                                    int next = 0;
                                    for (int index = 0; index < flagCount; index++) {
                                        if (AwardPanel.selectedFlags[index] == 1) {
                                            if (index < idCount) {
                                                chosenIds[next] = AwardPanel.salaryOfficerIds[index];
                                            }
                                            next++;
                                        }
                                    }
                                    // Request type 3 pays several officers, so no single officer
                                    // id is given (-1).
                                    AwardPanel.sendOfficerRequest((short) 3, -1L, chosenIds, (byte) dialogResult);
                                }
                            }
                            pageResult = -1;
                        }
                        if (pageResult == 0) {
                            AwardPanel.officeState = 1;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 1:
                // States 1 to 5 and 7 each close the dialog when their panel reports 0.
                if (AwardPanel.updateNoticePanel() == 0) {
                    return 0;
                }
                break;
            case 2:
                if (AwardPanel.updateSelectPanel() == 0) {
                    return 0;
                }
                break;
            case 3:
                if (AwardPanel.updateDetailPanel() == 0) {
                    return 0;
                }
                break;
            case 4:
                if (AwardPanel.updateRewardPanel() == 0) {
                    return 0;
                }
                break;
            case 5:
                if (AwardPanel.updateInputPanel() == 0) {
                    return 0;
                }
                break;
            case 6:
                // Dialog state 6 closes on dialog result 0. Otherwise requestInfo runs with
                // dialogParam on every frame once infoReplyTime is positive.
                if (DrawHelper.updateDialog() == 0) {
                    return 0;
                }
                if (AwardPanel.infoReplyTime > 0L) {
                    requestInfo(dialogParam);
                }
                break;
            case 7:
                if (AwardPanel.updateSubPanel() == 0) {
                    return 0;
                }
                break;
            default:
                break;
        }
        // The animation advances only on frames that did not return early.
        AwardPanel.updateAnimation();
        return -1;
    }
}
