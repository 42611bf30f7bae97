package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.Account;
import valneRen.data.CopyData;
import valneRen.data.HelpData;
import valneRen.data.ScriptData;
import valneRen.gameHD.ConnectHD;
import valneRen.gameHD.DisplayHD;
import valneRen.gameHD.RoleInfoHD;

import engine.GameCore;
import texts.TextBuilder;
import role.RolePage;
import valneRen.data.NetRequest;

/**
 * Holds all battle and copy page data as static fields, so only one battle page exists at a time
 * and every sub-state shares the same lists, indices and flags.
 */
public class BattlePage {
    public static byte viewType;
    public static String[][] textTable;
    public static int chapterIndex;
    public static int createCopyIndex;
    public static boolean visible;
    public static short[][] shortTable;
    public static byte subState;
    public static int copySlot;
    public static int[][][] gridData;
    public static int pageIndex;
    public static int rowCount;
    public static long lastRefreshTime;
    public static String[] recordNames;
    public static int listTop;
    public static String[] infoLines;
    public static int listWidth;
    public static short[] iconIds;
    public static long[] replayIds;
    public static int listLeft;
    public static byte copyType;
    public static boolean initialized;
    public static String[] titles;
    public static int recordFocus;
    public static int timer;
    public static boolean recordsChanged;
    public static int recordIndex;
    public static int frame;
    public static short[] prevArrowRect;
    public static short[] nextArrowRect;
    public static short[] itemIds;
    public static boolean expanded;
    public static byte subMode;
    public static int scrollY;
    public static short selectedId;
    public static int focusArea;
    public static int copyIndex;
    public static byte tabIndex;
    public static int buttonIndex;
    public static int listOffsetY;
    public static String[] descriptions;
    public static int teamIndex;
    public static short[] levels;
    public static boolean dirty;
    public static short[] values;
    public static boolean loading;
    public static byte state;
    public static int optionIndex;
    public static short[][] chapterCopies;
    public static boolean pendingMainView;
    public static boolean pendingTeamView;
    public static byte createLevel;
    public static short[] copyIds;
    public static short currentId;
    public static int[][] teamIds;
    public static byte[][] flags;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int textOffset;
    public static boolean showHelp;
    public static byte dialogType;
    public static byte returnState;
    public static String message;
    public static boolean teamReady;
    public static String titleText;
    public static String listName;
    public static int itemCount;
    public static String buttonsName;
    public static String recordListName;
    public static String topButtonsName;
    public static String teamListName;
    public static String bottomButtonsName;
    public static String joinButtonsName;
    public static boolean skipConfirm;
    public static boolean refreshing;
    public static String optionButtonsName;
    public static boolean[] options;
    public static boolean[] optionsEnabled;
    public static boolean refreshAllowed;
    public static boolean needRefresh;
    public static String tipText;
    public static short copyCount;

    /**
     * Runs one frame of the battle page as a state machine keyed on state. It returns -1 to stay
     * on this page. Any other value from a sub-page is passed straight up, for example 3 when the
     * frame closes. A sub-page result of 0 instead moves to its parent state.
     */
    public static int update() {
        byte currentState = BattlePage.state;
        // Stays 1 unless the record entry turns out to name another role; decides between the
        // local role page and a network role request.
        int isSelf = 1;
        if (currentState == 1) {
            // The first frame after the transition ends only builds the main view, and input is
            // not handled until the next frame.
            if (pendingMainView) {
                if (FrameUI.updateTransition() == 0) {
                    pendingMainView = false;
                    BattlePage.state = 1;
                    initView((byte) 0);
                }
                return -1;
            }
            // A connection step that reports 0 leaves the page before the view is updated.
            if (ConnectHD.update() == 0) {
                return 0;
            }
            int result = updateView();
            if (result == 0) {
                return result;
            }
        } else if (currentState == 2) {
            updateSelect();
        } else if (currentState == 3) {
            int result = updateCopyList();
            if (result != 0) {
                return result;
            }
            // When the copy list finishes, the page returns to the main view and reselects the
            // copy slot it was opened from.
            BattlePage.state = 1;
            initView((byte) 0);
            loadCopyList();
            selectCopy(copySlot);
        } else {
            // Collects the role name cut out of a record entry in state 10. It starts empty on
            // every call.
            String name = "";
            if (currentState == 4) {
                if (pendingTeamView) {
                    if (FrameUI.updateTransition() == 0) {
                        pendingTeamView = false;
                        BattlePage.state = 4;
                        initTeamPage();
                    }
                    return -1;
                }
                int result;
                teamPage: {
                    if (FrameUI.updateFrame() == 0) {
                        result = 3;
                    } else {
                        int dialogState = DialogBox.getDialogState();
                        input: {
                            int confirmed;
                            if (dialogState == 0) {
                                // The arrow taps step copyIndex within 0 to copyIds.length - 1. A
                                // tap at either end is still consumed.
                                short[] prevRect = BattlePage.prevArrowRect;
                                if (BaseInput.isPointerAction(1, prevRect[0], prevRect[1], prevRect[2], prevRect[3])) {
                                    int index = BattlePage.copyIndex;
                                    if (index > 0) {
                                        int newIndex = BattlePage.copyIndex = index - 1;
                                        int[][] teams = BattlePage.teamIds;
                                        // Teams already fetched for that copy are shown from the
                                        // cache. Otherwise the list is emptied and a request is
                                        // sent, with refreshing set so the dialog keeps repainting
                                        // until data returns.
                                        if (teams != null && teams[newIndex] != null) {
                                            refreshTeams();
                                        } else {
                                            GameCore.clearItems(teamListName);
                                            requestTeams(BattlePage.copyIds[BattlePage.copyIndex]);
                                            refreshing = true;
                                        }
                                    }
                                    BaseInput.clearState();
                                } else {
                                    short[] nextRect = BattlePage.nextArrowRect;
                                    if (BaseInput.isPointerAction(1, nextRect[0], nextRect[1], nextRect[2], nextRect[3])) {
                                        int index = BattlePage.copyIndex;
                                        if (index < BattlePage.copyIds.length - 1) {
                                            int newIndex = BattlePage.copyIndex = index + 1;
                                            int[][] teams = BattlePage.teamIds;
                                            if (teams != null && teams[newIndex] != null) {
                                                refreshTeams();
                                            } else {
                                                GameCore.clearItems(teamListName);
                                                requestTeams(BattlePage.copyIds[BattlePage.copyIndex]);
                                                refreshing = true;
                                            }
                                        }
                                        BaseInput.clearState();
                                    }
                                }
                                // Focus areas are 0 for the top buttons, 1 for the team list with
                                // its join buttons, and 2 for the bottom buttons. Key codes 1 and
                                // 2 move between them, skipping the list when it is empty.
                                if (BattlePage.focusArea == 2 && BattlePage.buttonIndex == 0 && BaseInput.isSingleKeyPressed(1)) {
                                    if (GameCore.getItemCount(teamListName) <= 0) {
                                        BattlePage.focusArea = 0;
                                    } else {
                                        BattlePage.focusArea = 1;
                                        String joinGroup = BattlePage.joinButtonsName;
                                        GameCore.setFocus(joinGroup, GameCore.getButtonCount(joinGroup) - 1);
                                    }
                                    BaseInput.clearState();
                                    confirmed = 0;
                                } else if (BattlePage.focusArea == 1 && teamIndex == 0 && BaseInput.isSingleKeyPressed(1)) {
                                    BattlePage.focusArea = 0;
                                    BaseInput.clearState();
                                    confirmed = 0;
                                } else if (BattlePage.focusArea == 1 && teamIndex == GameCore.getItemCount(teamListName) - 1
                                        && BaseInput.isSingleKeyPressed(2)) {
                                    BattlePage.focusArea = 2;
                                    BaseInput.clearState();
                                    confirmed = 0;
                                } else if (BattlePage.focusArea == 0 && BaseInput.isSingleKeyPressed(2)) {
                                    if (GameCore.getItemCount(teamListName) <= 0) {
                                        BattlePage.focusArea = 2;
                                    } else {
                                        BattlePage.focusArea = 1;
                                    }
                                    BaseInput.clearState();
                                    confirmed = 0;
                                } else if (BattlePage.focusArea != 0 || !BaseInput.isSingleKeyPressed(1)) {
                                    if (BaseInput.isSingleKeyPressed(131072)) {
                                        BattlePage.focusArea = 2;
                                        GameCore.setFocus(bottomButtonsName, 0);
                                        confirmed = 1;
                                    } else if (!BaseInput.isSingleKeyPressed(262144)) {
                                        confirmed = 0;
                                    } else {
                                        BattlePage.focusArea = 2;
                                        GameCore.setFocus(bottomButtonsName, 3);
                                        confirmed = 1;
                                    }
                                } else {
                                    BaseInput.clearState();
                                    confirmed = 0;
                                }
                                // The focused group is updated with mode 3 and the others with 2.
                                // A result ending in "2" is a confirm, while one ending in "1"
                                // only moves focus to that group and ends input for this frame.
                                String topResult = GameCore.updateButtons(topButtonsName, BattlePage.focusArea == 0 ? 3 : 2);
                                if (topResult.endsWith("2")) {
                                    dialogState = 2;
                                } else if (topResult.endsWith("1")) {
                                    BattlePage.focusArea = 0;
                                    break input;
                                }
                                String bottomResult = GameCore.updateButtons(bottomButtonsName, BattlePage.focusArea == 2 ? 3 : 2);
                                BattlePage.buttonIndex = GameCore.getFocus(bottomButtonsName);
                                if (bottomResult.endsWith("2")) {
                                    dialogState = 2;
                                } else if (bottomResult.endsWith("1")) {
                                    BattlePage.focusArea = 2;
                                    break input;
                                }
                                GameCore.getFocus(teamListName);
                                String joinResult = GameCore.updateButtons(BattlePage.joinButtonsName, BattlePage.focusArea == 1 ? 3 : 2);
                                teamIndex = GameCore.getFocus(BattlePage.joinButtonsName);
                                if (joinResult.endsWith("2")) {
                                    dialogState = 2;
                                } else if (joinResult.endsWith("1")) {
                                    BattlePage.focusArea = 1;
                                    break input;
                                }
                                // The join buttons are moved every frame, so they follow their
                                // rows while the list scrolls.
                                if (GameCore.getItemCount(teamListName) > 0) {
                                    int listResult = GameCore.updateList(teamListName, BattlePage.focusArea == 1 ? 3 : 2);
                                    GameCore.getSelected(teamListName);
                                    int itemHeight = GameCore.getRect(teamListName)[5] / GameCore.getItemCount(teamListName);
                                    int listY = GameCore.getRect(teamListName)[4];
                                    int top = FrameUI.frameRect[4] + 15 + listOffsetY;
                                    // Join button y is the row's offset inside the list plus the
                                    // frame top + 15 + listOffsetY, plus the resource height and 3
                                    // pixels.
                                    int rowTop = BaseRes.getResHeight(3743, 0) + top;
                                    String[] joinNames = new String[GameCore.getItemCount(teamListName)];
                                    for (int row = 0; row < GameCore.getItemCount(teamListName); row++) {
                                        joinNames[row] = android.support.v13.app.a_2.e("createGroupJoin", row);
                                        GameCore.getButtonCount(BattlePage.joinButtonsName);
                                        String joinGroup = BattlePage.joinButtonsName;
                                        // keep each join button aligned with its list row
                                        GameCore.setButtonPos(joinGroup, joinNames[row], GameCore.getButtonX(joinGroup, joinNames[row]),
                                                GameCore.getItemY(teamListName, row) - listY + rowTop + 3);
                                    }
                                    if (listResult != GameCore.getItemCount(teamListName) || BattlePage.focusArea != 1) {
                                        // A list result of -100 or lower focuses the join button
                                        // of the selected row. A result of 10000 or more, or -1
                                        // while no refresh is pending, only consumes input.
                                        if (listResult <= -100) {
                                            BattlePage.focusArea = 1;
                                            BattlePage.skipConfirm = true;
                                            GameCore.setFocus(BattlePage.joinButtonsName, GameCore.getSelected(teamListName));
                                            BaseInput.clearState();
                                        } else if (listResult >= 10000) {
                                            BaseInput.clearState();
                                        } else if (listResult == -1 && !refreshing) {
                                            BaseInput.clearState();
                                        }
                                    }
                                }
                            } else {
                                confirmed = 0;
                            }
                            if (refreshing) {
                                DialogBox.repaint = true;
                            }
                            if (dialogState == 2 || confirmed != 0) {
                                int area = BattlePage.focusArea;
                                if (area != 0) {
                                    if (area == 1) {
                                        // skipConfirm is set when the list itself was tapped, so
                                        // the next confirm in the join area only clears the flag
                                        // and does not open the team detail request.
                                        if (BattlePage.skipConfirm) {
                                            BattlePage.skipConfirm = false;
                                        } else {
                                            // Requires teamIds[copyIndex] to be loaded, since the
                                            // team id comes from the cached row at teamIndex.
                                            BattlePage.state = 4;
                                            DialogBox.showWaiting(GameCore.getText(1150, "di_\u8054\u7f51\u961f\u4f0d\u8be6\u60c5", null));
                                            short[] ids = BattlePage.copyIds;
                                            int index = BattlePage.copyIndex;
                                            requestTeamDetail(ids[index], BattlePage.teamIds[index][teamIndex], false);
                                        }
                                    } else if (area == 2) {
                                        int button = BattlePage.buttonIndex;
                                        if (button == 0) {
                                            // refresh is limited to once every 10 seconds
                                            if (PageMain.getCurTime() / 1000L - lastRefreshTime >= 10L) {
                                                refreshAllowed = true;
                                            }
                                            if (refreshAllowed) {
                                                refreshAllowed = false;
                                                lastRefreshTime = PageMain.getCurTime() / 1000L;
                                                GameCore.clearItems(teamListName);
                                                requestTeams(BattlePage.copyIds[BattlePage.copyIndex]);
                                                refreshing = true;
                                            } else {
                                                DialogBox.showTip(GameCore.getText(1844, "di_\u63d0\u793a\u60a8\u5237\u65b0\u8fc7\u5feb",
                                                        null), 1);
                                            }
                                        } else if (button == 1) {
                                            // Button 1 sends request 53 with mode 11.
                                            NetRequest.request(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null, (byte) 11);
                                        } else if (button == 2) {
                                            // A non-negative item id is the item still needed for
                                            // this copy. Its name is shown, or a generic item word
                                            // when the name is empty. Only when nothing is needed
                                            // does the page move to the create view.
                                            short itemId = getRequiredItem(BattlePage.copyIds[BattlePage.copyIndex]);
                                            if (itemId >= 0) {
                                                String itemName = GameCore.getItemName(itemId);
                                                DialogBox.showMessage(GameCore.getText(1151, "re_\u63d0\u793a\u9053\u5177\u4e0d\u8db3",
                                                        new String[][]{{"\u9053\u5177\u540d",
                                                        GameCore.getItemName(itemId).equals("")
                                                        ? GameCore.getText(2285, "di_\u9053\u5177", null) : itemName}}));
                                            } else {
                                                BattlePage.state = 5;
                                                initView((byte) 1);
                                            }
                                        } else if (button == 3) {
                                            // Button 3 leaves the team page for the copy list
                                            // through the shared exit below.
                                            result = 0;
                                            break teamPage;
                                        }
                                    }
                                }
                            }
                        }
                        result = -1;
                    }
                }
                if (result != 0) {
                    return result;
                }
                // Reached only with result 0: the team page closes and the copy list opens.
                BattlePage.state = 3;
                initCopyList();
            } else if (currentState == 5) {
                // The create view, view type 1, waits for its transition before taking input.
                if (viewType == 1 && pendingTeamView) {
                    if (FrameUI.updateTransition() == 0) {
                        pendingTeamView = false;
                    }
                    return -1;
                }
                int result = updateView();
                if (result != 0) {
                    return result;
                }
                // Closing the create view returns to the team page and rebuilds it.
                BattlePage.state = 4;
                initTeamPage();
            } else if (currentState == 6) {
                int result;
                optionPage: {
                    if (FrameUI.updateFrame() != 0) {
                        int dialogState = DialogBox.getDialogState();
                        if (dialogState == 0) {
                            // Key code 131072 focuses option button 5 (create) and 262144 option
                            // button 6 (back), closing any open dialog first.
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                DialogBox.closeDialog();
                                GameCore.setFocus(optionButtonsName, 5);
                                BaseInput.clearState();
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                DialogBox.closeDialog();
                                GameCore.setFocus(optionButtonsName, 6);
                                BaseInput.clearState();
                            }
                            String buttonResult = GameCore.updateButtons(optionButtonsName, 3);
                            BattlePage.optionIndex = GameCore.getFocus(optionButtonsName);
                            if (buttonResult.endsWith("2")) {
                                dialogState = 2;
                            } else if (buttonResult.endsWith("1")) {
                                result = -1;
                                break optionPage;
                            }
                        }
                        if (dialogState == 2) {
                            int option = BattlePage.optionIndex;
                            // Options 0 to 3 form a group in which choosing one clears the other
                            // three. The chosen one is then toggled, so at most one of them is
                            // ever set. Option 4 toggles on its own.
                            if (option < 5) {
                                // the first four options are exclusive
                                if (option < 4) {
                                    for (int other = 0; other < 4; other++) {
                                        if (BattlePage.optionIndex != other) {
                                            BattlePage.options[other] = false;
                                        }
                                    }
                                }
                                BattlePage.options[BattlePage.optionIndex] ^= true;
                                result = -1;
                            } else if (option == 6) {
                                result = 0;
                            } else {
                                if (option == 5) {
                                    // The four group options are copied to GameCore and stored as
                                    // record 1 of "king_copyercreate34" before the copy is
                                    // created.
                                    boolean[] chosen = BattlePage.options;
                                    boolean option0 = chosen[0];
                                    boolean option1 = chosen[1];
                                    boolean option2 = chosen[2];
                                    boolean option3 = chosen[3];
                                    GameCore.createOption0 = option0;
                                    GameCore.createOption1 = option1;
                                    GameCore.createOption2 = option2;
                                    GameCore.createOption3 = option3;
                                    BaseIO.openDos("king_copyercreate34");
                                    BaseIO.writeBoolean("king_copyercreate34", GameCore.createOption0);
                                    BaseIO.writeBoolean("king_copyercreate34", GameCore.createOption1);
                                    BaseIO.writeBoolean("king_copyercreate34", GameCore.createOption2);
                                    BaseIO.writeBoolean("king_copyercreate34", GameCore.createOption3);
                                    byte[] data = BaseIO.dos2DataArray("king_copyercreate34");
                                    BaseIO.closeDos("king_copyercreate34");
                                    BaseIO.openRms("king_copyercreate34");
                                    BaseIO.setRecord("king_copyercreate34", 1, data);
                                    BaseIO.closeRms("king_copyercreate34");
                                    int slot = 0;
                                    createLevel = 0;
                                    // Maps the single chosen option among the first four to a
                                    // level: option 0 gives 3, option 1 gives 2, option 2 gives 1
                                    // and option 3 gives 0. When none of the four is set, every
                                    // pass stores 4 and the loop ends with createLevel 4.
                                    while (slot < 4) {
                                        if (!BattlePage.options[slot]) {
                                            createLevel = 4;
                                            slot++;
                                            continue;
                                        }
                                        if (slot == 0) {
                                            createLevel = 3;
                                        } else if (slot == 1) {
                                            createLevel = 2;
                                        } else if (slot == 2) {
                                            createLevel = 1;
                                        } else if (slot == 3) {
                                            createLevel = 0;
                                        }
                                        break;
                                    }
                                    CopySettings.value = GameCore.getSetting(0);
                                    BattlePage.teamReady = false;
                                    // Packs the copy id, createLevel, option 4 as 1 or 0, and -1L
                                    // into one value for the create request.
                                    long params = packCreateParams(BattlePage.copyIds[createCopyIndex], createLevel,
                                            BattlePage.options[4] ? 1 : 0, -1L);
                                    StringBuilder builder = new StringBuilder();
                                    TextBuilder.append(947, "di_\u526f\u672c", null, builder, "\u300a");
                                    BattleJoin.open(null, 14, params,
                                            builder.append(CopyData.getName(BattlePage.copyIds[createCopyIndex])).append("\u300b")
                                            .toString());
                                    // State 13 waits for the create flow, and either of its ending
                                    // results returns to the create view.
                                    BattlePage.state = 13;
                                }
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    } else {
                        result = 0;
                    }
                }
                if (result != 0) {
                    return result;
                }
                BattlePage.state = 5;
                initView((byte) 1);
            } else if (currentState == 7) {
                // A join result of 0 returns to the copy list, while -100 leaves the page with 0.
                int joinResult = BattleJoin.update();
                if (joinResult == 0) {
                    BattlePage.state = 3;
                    initCopyList();
                } else if (joinResult == -100) {
                    return 0;
                }
            } else if (currentState == 9) {
                int result;
                recordPage: {
                    if (FrameUI.updateFrame() != 0) {
                        // The record list is rebuilt once, the first frame after new names arrive.
                        if (recordNames != null && recordsChanged) {
                            recordsChanged = false;
                            buildRecordList();
                        }
                        String recordList = BattlePage.recordListName;
                        int dialogState = DialogBox.getDialogState();
                        BattlePage.recordIndex = GameCore.getSelected(recordList);
                        // Read before the buttons update, so the back check below uses the focus
                        // of the previous frame.
                        byte buttonFocus = GameCore.getFocus(recordList);
                        int confirmed;
                        if (dialogState == 0) {
                            if (BattlePage.recordFocus == 1 && GameCore.getFocus(recordList) == 0 && BaseInput.isSingleKeyPressed(1)) {
                                BattlePage.recordFocus = 0;
                                BaseInput.clearState();
                            }
                            // Key code 262144 opens help for the record list and skips the rest of
                            // this frame.
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                BattlePage.recordFocus = 1;
                                HelpData.show(recordList, 1, recordList);
                                result = -1;
                                break recordPage;
                            }
                            String buttonResult = GameCore.updateButtons(recordList, BattlePage.recordFocus == 1 ? 3 : 2);
                            if (buttonResult.endsWith("2")) {
                                BaseInput.clearState();
                                confirmed = 1;
                            } else {
                                if (buttonResult.endsWith("1")) {
                                    BattlePage.recordFocus = 1;
                                    result = -1;
                                    break recordPage;
                                }
                                confirmed = 0;
                            }
                            // An empty list moves focus to the buttons unless records are still on
                            // their way.
                            if (GameCore.getItemCount(recordList) <= 0 && BattlePage.recordFocus == 0 && !recordsChanged) {
                                BattlePage.recordFocus = 1;
                            } else {
                                int listResult = GameCore.updateList(recordList, BattlePage.recordFocus == 0 ? 3 : 2);
                                if (listResult == GameCore.getItemCount(recordList) && BattlePage.recordFocus == 0) {
                                    BattlePage.recordFocus = 1;
                                } else if (listResult <= -100) {
                                    BattlePage.recordFocus = 0;
                                } else if (listResult >= 10000) {
                                    BattlePage.recordFocus = 0;
                                    BaseInput.clearState();
                                    confirmed = 1;
                                }
                            }
                        } else {
                            confirmed = 0;
                        }
                        if (recordsChanged) {
                            DialogBox.repaint = true;
                        }
                        if (dialogState == 2 || confirmed != 0) {
                            int focus = BattlePage.recordFocus;
                            // Confirming on a list row opens the row menu in state 10. Confirming
                            // on record button 0 returns to the copy list.
                            if (focus == 0) {
                                BattlePage.state = 10;
                                String[] menuKeys = {"statebattleback", "checkroleinfo", "statereturn"};
                                FrameUI.showPopupMenu(new short[]{3136, 3703, 2547}, menuKeys, new String[]{"", "", ""});
                                result = -1;
                            } else if (focus == 1 && buttonFocus == 0) {
                                result = 0;
                            } else {
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    } else {
                        result = 0;
                    }
                }
                if (result == 0) {
                    BattlePage.state = 3;
                    initCopyList();
                }
            } else if (currentState == 10) {
                String menuResult = FrameUI.updatePopupMenu();
                if (BaseInput.isSingleKeyPressed(262144)) {
                    HelpData.show("statepop", 1, "statepop");
                }
                int result;
                if (menuResult.endsWith("2")) {
                    String[] menuKeys = {"statebattleback", "checkroleinfo", "statereturn"};
                    String selected = android.support.v13.app.a_2.f(menuResult, 1, 0);
                    if (selected.startsWith(menuKeys[0])) {
                        BattlePage.state = 9;
                        long[] ids = replayIds;
                        int index = BattlePage.recordIndex;
                        // A replay id of -1 marks a record with no stored recording, and a message
                        // is shown instead of playing it.
                        if (ids[index] == -1L) {
                            DialogBox.showMessage(GameCore.getText(1149, "di_\u63d0\u793a\u5f55\u50cf\u4e0d\u5728", null));
                        } else {
                            Replay.play(ids[index], 4);
                        }
                        result = -1;
                    } else if (selected.startsWith(menuKeys[1])) {
                        // The player's own role, exact or with a trailing tag, opens the local
                        // role page. Any other name is requested over the network and handled in
                        // state 15.
                        if (Account.roleName.equals(recordNames[BattlePage.recordIndex])) {
                            PageMain.setStatus(75);
                            RoleInfoHD.tab = 0;
                            RoleInfoHD.init();
                        } else {
                            String entry = recordNames[BattlePage.recordIndex];
                            // an entry ending in a full-width '>' carries a suffix; compare only the part before '<'
                            if (entry.endsWith("\uff1e")) {
                                int pos = entry.length() - 1;
                                String reversed = "";
                                for (; pos >= 0; pos--) {
                                    reversed = android.support.v13.app.a_2.p(reversed).append(entry.substring(pos, pos + 1)).toString();
                                }
                                // Worked example: for "Abc＜x＞" the reversed text is "＞x＜cbA", the
                                // full-width '<' sits at reversed index 2, so end is 6 - 2 = 4 and
                                // the loop copies indices 0 to 2, leaving name "Abc". The copied
                                // prefix always stops just before the last '<'.
                                int end = entry.length() - reversed.indexOf("\uff1c");
                                int next;
                                for (int start = 0; start < entry.length() - 1 && start != end - 1; start = next) {
                                    StringBuilder builder = android.support.v13.app.a_2.p(name);
                                    next = start + 1;
                                    name = builder.append(entry.substring(start, next)).toString();
                                }
                                if (!name.equals(Account.roleName)) {
                                    isSelf = 0;
                                }
                            } else {
                                isSelf = 0;
                            }
                            if (isSelf != 0) {
                                PageMain.setStatus(75);
                                RoleInfoHD.tab = 0;
                                RoleInfoHD.init();
                            } else {
                                BattlePage.state = 15;
                                NetRequest.requestRoleInfo(-1L, recordNames[BattlePage.recordIndex], 53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            }
                        }
                        result = -1;
                    } else if (selected.startsWith(menuKeys[2])) {
                        BaseInput.clearState();
                        result = 0;
                    } else {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
                if (result != 0) {
                    return result;
                }
                // Only the return item leaves the menu. The replay and role items stay on the
                // record page or hand over to another page.
                BattlePage.state = 9;
            } else if (currentState == 11) {
                Loader.update();
                if (Loader.isFinished()) {
                    if (DisplayHD.hdMode) {
                        FrameUI.setPaused(true);
                        FrameUI.clearFrame();
                        Loader.clear();
                        FrameUI.resetFrame();
                        // In HD mode the frame is cleared and the loader is restarted before the
                        // copy list opens.
                        Loader.start();
                    }
                    if (CopyData.isNormal(chapterCopies[chapterIndex][copySlot])) {
                        copyType = 0;
                    } else {
                        copyType = 1;
                    }
                    initCopyList();
                    BattlePage.state = 3;
                }
            } else if (currentState == 12) {
                byte downloadState = ScriptData.downloadState;
                int result;
                if (downloadState == 1) {
                    // Stays in state 12 until the script list arrives. An empty list skips the
                    // download.
                    String[] paths = ScriptData.fetchScriptList();
                    ScriptData.scriptNames = paths;
                    if (paths != null) {
                        if (paths.length == 0) {
                            result = 1;
                        } else {
                            String[] reversed = new String[paths.length];
                            String[] fileNames = new String[paths.length];
                            int[] starts = new int[paths.length];
                            int index = 0;
                            // keep only the part of each path after its last '/'
                            while (true) {
                                String[] names = ScriptData.scriptNames;
                                if (index >= names.length) {
                                    break;
                                }
                                reversed[index] = "";
                                for (int pos = names[index].length() - 1; pos >= 0; pos--) {
                                    reversed[index] = reversed[index] + ScriptData.scriptNames[index].substring(pos, pos + 1);
                                }
                                // Worked example: for "a/b/c.txt" (length 9) the reversed text is
                                // "txt.c/b/a" with '/' at index 5, so the start is 9 - 5 = 4 and
                                // the kept name is "c.txt". Each listed path is expected to
                                // contain at least one '/'.
                                starts[index] = ScriptData.scriptNames[index].length() - reversed[index].indexOf("/");
                                String[] allNames = ScriptData.scriptNames;
                                fileNames[index] = allNames[index].substring(starts[index], allNames[index].length());
                                index++;
                            }
                            ScriptData.scriptNames = fileNames;
                            DialogBox.showWaiting(GameCore.getText(1192, "re_\u8054\u7f51\u66f4\u65b0\u811a\u672c",
                                    new String[][]{{"\u811a\u672c\u6570",
                                    android.support.v13.app.a_2.p("0/").append(ScriptData.scriptNames.length)
                                    .toString()}}));
                            DialogBox.cancelable = false;
                            // The dialog timeout allows 40 s per script while the download loop
                            // gives up after 30 s per script. With 3 scripts that is 120000 ms for
                            // the dialog and 90000 ms for the download.
                            DialogBox.timeout = ScriptData.scriptNames.length * 40 * 1000;
                            ScriptData.downloadState = 2;
                            ScriptData.downloadStart = PageMain.getCurTime();
                            // One slot per script, filled as each download completes. Slots
                            // already loaded are not fetched again.
                            ScriptData.scriptBytes = new byte[ScriptData.scriptNames.length][];
                            result = -1;
                        }
                    } else {
                        DialogBox.updateDialog();
                        // While the script list has not arrived, the wait is measured from the
                        // downloadStart set before entering this state, and gives up after 30000
                        // ms with result 3.
                        if (PageMain.getCurTime() - ScriptData.downloadStart < 30000L) {
                            result = -1;
                        } else {
                            DialogBox.showMessage(GameCore.getText(1191, "di_\u63d0\u793a\u8d44\u6e90\u8d85\u65f6", null));
                            result = 3;
                        }
                    }
                } else if (downloadState != 2) {
                    result = -1;
                } else {
                    DialogBox.updateDialog();
                    if (PageMain.getCurTime() - ScriptData.downloadStart < ScriptData.scriptNames.length * 30 * 1000) {
                        int index = 0;
                        int loaded = 0;
                        while (true) {
                            String[] names = ScriptData.scriptNames;
                            if (index >= names.length) {
                                break;
                            }
                            byte[][] contents = ScriptData.scriptBytes;
                            if (contents[index] == null) {
                                contents[index] = BaseRes.getData(GameCore.resUrl, ScriptData.scriptDir, names[index], false);
                            }
                            if (ScriptData.scriptBytes[index] != null) {
                                loaded++;
                            }
                            index++;
                        }
                        DialogBox.text = GameCore.getText(1192, "re_\u8054\u7f51\u66f4\u65b0\u811a\u672c",
                                new String[][]{{"\u811a\u672c\u6570", loaded + "/" + ScriptData.scriptNames.length}});
                        // Saving starts only after every script has loaded. The arrays are then
                        // released.
                        if (loaded == ScriptData.scriptNames.length) {
                            int saveIndex = 0;
                            while (true) {
                                String[] names = ScriptData.scriptNames;
                                if (saveIndex >= names.length) {
                                    break;
                                }
                                byte[][] contents = ScriptData.scriptBytes;
                                if (contents[saveIndex] == null) {
                                    contents[saveIndex] = BaseRes.getData(GameCore.resUrl, ScriptData.scriptDir, names[saveIndex], false);
                                }
                                long curTime = PageMain.getCurTime();
                                // Packs three date fields into one decimal number as field1*10000
                                // + field2*100 + field5. For example, values 12, 3 and 9 give
                                // 120309. It is written as a long.
                                int yearPart = BaseUtil.getField(curTime, 1) * 10000;
                                int monthPart = BaseUtil.getField(curTime, 2) * 100 + yearPart;
                                int stamp = BaseUtil.getField(curTime, 5) + monthPart;
                                String scriptName = ScriptData.scriptNames[saveIndex];
                                byte[] content = ScriptData.scriptBytes[saveIndex];
                                int record = ScriptData.findRecord(scriptName);
                                BaseIO.openDos("dynamics_sc");
                                BaseIO.writeUTF("dynamics_sc", scriptName);
                                BaseIO.writeLong("dynamics_sc", stamp);
                                BaseIO.writeByteArray("dynamics_sc", content);
                                byte[] data = BaseIO.dos2DataArray("dynamics_sc");
                                BaseIO.closeDos("dynamics_sc");
                                // A found record number of 2 or more is overwritten in place.
                                // Otherwise the script is appended at recordCount + 2 and the
                                // stored count is saved, so the next lookup can find it.
                                if (record >= 2) {
                                    BaseIO.openRms("dynamics_scripts1.34");
                                    BaseIO.setRecord("dynamics_scripts1.34", record, data);
                                    BaseIO.closeRms("dynamics_scripts1.34");
                                } else {
                                    BaseIO.openRms("dynamics_scripts1.34");
                                    BaseIO.setRecord("dynamics_scripts1.34", ScriptData.recordCount + 2, data);
                                    BaseIO.closeRms("dynamics_scripts1.34");
                                    ScriptData.saveRecordCount();
                                }
                                saveIndex++;
                            }
                            ScriptData.scriptNames = null;
                            ScriptData.scriptBytes = null;
                            result = 0;
                        } else {
                            result = -1;
                        }
                    } else {
                        DialogBox.showMessage(GameCore.getText(1193, "di_\u63d0\u793a\u4e0b\u8d44\u8d85\u65f6", null));
                        result = 3;
                    }
                }
                // Result 0 means all scripts were saved and 1 means the server listed none. Both
                // continue to the copy; 3 means a timeout and returns to the main view.
                if (result == 0 || result == 1 || result == 2) {
                    ScriptData.loadIndex();
                    int index = 0;
                    int found;
                    // Looks up the selected copy in the script index. When it is missing, index is
                    // reset to 0 so the check below never reads past indexCount.
                    while (true) {
                        if (index >= ScriptData.indexCount) {
                            found = 0;
                            index = 0;
                            break;
                        }
                        if (ScriptData.scriptIndex[index][0] == chapterCopies[chapterIndex][copySlot]) {
                            found = 1;
                            break;
                        }
                        index++;
                    }
                    // The scene loader runs unless the channel is "003", the copy's index entry
                    // already has flag 1, the client is local, or the language or platform matches
                    // the listed exceptions. The flag is set to 1 before loading, so the same copy
                    // skips this path next time.
                    if (!ScriptData.getChannel().equals("003") && (found == 0 || ScriptData.scriptIndex[index][1] != 1)
                            && !ClientInfo.isLocal() && !ScriptData.getLanguage().equals("FanTi")
                            && !ScriptData.getPlatform().equals("GMFive")) {
                        BaseUtil.println("333333");
                        BattlePage.state = 11;
                        Transition.setActive(true);
                        Loader.setTarget(CopyData.getSceneId(chapterCopies[chapterIndex][copySlot]));
                        loading = true;
                        Loader.setProgress(-1);
                        ScriptData.updateIndex(chapterCopies[chapterIndex][copySlot], ScriptData.scriptIndex, 1, ScriptData.indexCount);
                        return -1;
                    }
                    if (CopyData.isNormal(chapterCopies[chapterIndex][copySlot])) {
                        setCopyType((byte) 0);
                    } else {
                        setCopyType((byte) 1);
                    }
                    initCopyList();
                    BattlePage.state = 3;
                    return -1;
                }
                if (result == 3) {
                    BattlePage.state = 1;
                }
            } else if (currentState == 13) {
                int joinResult = BattleJoin.update();
                // The inner test never matches, because -100 is routed to the else branch. Both 0
                // and -100 return to the create view.
                if (joinResult != 0 && joinResult != -100) {
                    if (joinResult == -100) {
                        return 0;
                    }
                } else {
                    BattlePage.state = 5;
                    initView((byte) 1);
                }
            } else if (currentState == 14) {
                // Dialog result 0 sends the join request as a short copy id followed by an int
                // team id under message 6452. Result 1 goes back without joining.
                int dialogResult = DialogBox.updateDialog();
                if (dialogResult == 0) {
                    BattlePage.state = 4;
                    DialogBox.showWaiting(GameCore.getText(1132, "di_\u8054\u7f51\u526f\u672c\u52a0\u5165", null));
                    short[] ids = BattlePage.copyIds;
                    int index = BattlePage.copyIndex;
                    short copyId = ids[index];
                    int teamId = BattlePage.teamIds[index][teamIndex];
                    BaseIO.openDos("reqFBJoinTeam");
                    BaseIO.writeShort("reqFBJoinTeam", copyId);
                    BaseIO.writeInt("reqFBJoinTeam", teamId);
                    byte[] data = BaseIO.dos2DataArray("reqFBJoinTeam");
                    BaseIO.closeDos("reqFBJoinTeam");
                    GameCore.send((short) 6452, data);
                } else if (dialogResult == 1) {
                    BattlePage.state = 4;
                    initCopyList();
                }
            } else if (currentState == 15) {
                // A role load state of 0 returns to the records, and -1 keeps waiting. State 1
                // runs the role page until it reports 0.
                byte loadState = RolePage.loadState;
                if (loadState == 0) {
                    BattlePage.state = 9;
                    initRecordPage();
                } else if (loadState == -1) {
                    RolePage.waitData();
                } else if (loadState == 1 && RolePage.update() == 0) {
                    BattlePage.state = 9;
                    initRecordPage();
                }
            } else if (currentState == 17) {
                // Confirming opens the shop on the item this copy requires, and cancelling returns
                // to the team page.
                int dialogResult = DialogBox.updateDialog();
                if (dialogResult == 0) {
                    ShopPage.setItem(getRequiredItem(BattlePage.copyIds[BattlePage.copyIndex]));
                    ShopPage.open(1);
                    BattlePage.state = 18;
                } else if (dialogResult == 1) {
                    BattlePage.state = 4;
                }
            } else if (currentState == 18) {
                int result = ShopPage.update();
                // Shop results 0 and 1 both return to the team page. Any other result is passed
                // up.
                if (result != 0 && result != 1) {
                    return result;
                }
                BattlePage.state = 4;
                initCopyList();
            } else if (currentState == 19) {
                int result = updateSubPage();
                if (result != 0) {
                    return result;
                }
                BattlePage.state = 3;
                initCopyList();
            }
        }
        return -1;
    }
}
