package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

public class LoginScreen {
    public static boolean autoPageNext;
    public static int countryIndex;
    public static short[] roleBounds;
    public static int buttonGap;
    public static short[] roleBoundsBackup;
    public static int bottomGap;
    public static int buttonSpacing;
    public static String cachedText;
    public static int buttonHeight;
    public static short[] leftButtonRect;
    public static short[] rightButtonRect;
    public static short[] closeButtonRect;
    public static byte dialogType;
    public static boolean awaitingNotice;
    public static String[] categoryNames;
    public static int rowIndex;
    public static long lastTime;
    public static int itemCount;
    public static int dialogState;
    public static int totalPages;
    public static int pageIndex;
    public static boolean activeRemember;
    public static long lastTick;
    public static boolean showCardNumber;
    public static long lastTime2 = -1L;
    public static boolean busy;
    public static int cachedIndex;
    public static int currentListIndex;
    public static String[] announceTexts;
    public static int contentY;
    public static int alignMode;
    public static int rowHeight;
    public static short[] arrowRect;
    public static int bottomMargin2;
    public static String[] bulletinIds;
    public static int[] entryFlags;
    public static boolean agreed;
    public static int bulletinPage;
    public static int bulletinPageCount;
    public static String[] bulletinDetails;
    public static long[] roleIds;
    public static short[] roleValues;
    public static short[] buttonIds3;
    public static String[] roleNames;
    public static short[] bgRect2;
    public static short[] buttonStates;
    public static short[] altCodeTable;
    public static long lastTickTime2;
    public static String currentTitle;
    public static byte[] roleTypes;
    public static int panelWidth;
    public static String[] roleTitles;
    public static int contentX;
    public static int panelHeight;
    public static int contentY3;
    public static int gapX;
    public static String accountName2;
    public static long userId;
    public static int retryCount;
    public static int counterX;
    public static int buttonHeight2;
    public static short[] contentBounds;
    public static int frameWidth = 360;
    public static int frameHeight = 240;
    public static int anchorPos;
    public static int frameX = (BaseUtil.getScreenW() - LoginScreen.frameWidth) / 2;
    public static int frameY = (BaseUtil.getScreenH() - LoginScreen.frameHeight) / 2;
    public static String infoPanelKey = "infopanelbegin";
    public static String accountName = "";
    public static String accountText = "";
    public static String passwordText = "";
    public static boolean showPanel = true;
    public static short[] frameResIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static String tipText = "";
    public static boolean noticeShown = false;
    public static String activityPageButtonKey = "activitypagebtn";
    public static int bulletinListPage = 1;
    public static String acnoiceDetailKey = "acnoiceDetail";
    public static String detailText = "";
    public static String registerListKey = "comlistregedit";
    public static String regAccountText = "";
    public static String regPasswordText = "";
    public static String fcmListKey = "commonlistFCMMain";
    public static String[] fcmInputValues = {"", ""};
    public static boolean[] fcmOptions = {true, false};
    public static short[] iconResIds = {7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999, 12992,
            12993, 12994, 12995};
    public static byte[] slotIndices = {4, 5, 6, 7, 8, 9, 10, 11};
    public static String loginListKey = "comlistLogin";
    public static String loginEvent = "";
    public static String currentServer = "";
    public static byte loginMode = 0;
    public static String serverName = "";
    public static String loginItemListKey = "loginitemlist";
    public static String roleListKey = "comlistchooseRole";
    public static String rolePageButtonKey = "rolepagebtn";
    public static int pageRowCount = 3;
    public static int pageColumnCount = 2;
    public static int currentPage2 = 1;
    public static int listColumns = 2;
    public static String[] passwordInputKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew",
            "passwordupdateinputrepain"};
    public static String[] passwordInputValues = {"", "", "", ""};
    public static boolean exitRequested = false;
    public static String realNameListKey = "comlistpasswordrealname";
    public static String[] passwordFieldKeys = {"passwordrealnameinput", "passwordrealnameidnum"};
    public static String[] realNameValues = {"", ""};
    public static String realNameText = "";
    public static String cardNumberText;
    public static boolean listFrozen;
    public static byte bindState;
    public static String bottomRoleInfo;

    // Handles input for the current login sub-page selected by dialogType.
    public static int runLoginStep() {
        // Return values: 0 while the agreement page is still open, a command the login or password
        // page does not handle itself, or -1 after any handled step.
        byte state = dialogType;
        int result = 0;
        // State 16 is the agreement page. Update result 0 means it is still open, 1 means
        // accepted, and any other value falls through to -1.
        if (state == 16) {
            int agreement = UserAgreement.update();
            if (agreement == 0) {
                return 0;
            }
            if (agreement == 1) {
                onAgreementAccepted();
            }
        } else if (DrawHelper.dialogShowing) {
            if (DrawHelper.pollResult() >= 0) {
                byte current = dialogType;
                if (current == 6) {
                    dialogType = 1;
                } else if (exitRequested && current == 11) {
                    PageMain.exitGame();
                    exitRequested = false;
                } else {
                    DrawHelper.dialogShowing = false;
                    String account = accountName;
                    // The reload runs only once an account name is known, so a dialog closed
                    // before login loads nothing.
                    if (account != null && !account.equals("")) {
                        bakload("bakload", 0, 0);
                    }
                }
                ButtonUi.CacheManager.dialogPending = false;
            }
        } else {
            byte current = dialogType;
            if (current == 1) {
                String[] texts = announceTexts;
                // The item list is rebuilt only when there are announcements, autoPageNext is
                // armed and the list is not frozen. The old entry is removed first, so rows from
                // an earlier build do not stack up.
                if (texts != null && texts.length > 0 && autoPageNext && !listFrozen) {
                    GameData.GameUtil.removeEntry(loginItemListKey);
                    int facegap = GameDialogUi.fontHeight - 2;

                    GameData.GameUtil.addList(loginItemListKey, contentBounds);
                    GameData.GameUtil.addRow(loginItemListKey, facegap);
                    // An extra double-height row is added when the card number is shown and is
                    // wider than the content width less 5 px.
                    if (showCardNumber && BasePaint.getStringWidth(cardNumberText) > contentBounds[2] - 5) {
                        GameData.GameUtil.addRow(loginItemListKey, facegap * 2);
                    }

                    GameData.GameUtil.addRow(loginItemListKey, facegap);
                    GameData.GameUtil.addRow(loginItemListKey, facegap);

                    // sendTextAndOffset must return an index greater than i, or this loop never
                    // ends.
                    for (int i = 0; i < announceTexts.length; ) {
                        i = LayoutHelper.sendTextAndOffset(facegap, 5, loginItemListKey, i, 1);
                    }

                    // The rebuild is disarmed, then armed again only while bulletin pages remain.
                    // For example, page 1 of 3 requests page 2 and stays armed, and page 3 of 3
                    // does not.
                    autoPageNext = false;
                    int pageCount = bulletinPageCount;
                    if (pageCount > 0) {
                        int page = bulletinPage;
                        if (page < pageCount) {
                            requestBulletin(page + 1);
                            autoPageNext = true;
                        }
                    }
                }
                int status = DrawHelper.pollState();
                int command;
                // Every path out of this block assigns command. An event ending in "1" leaves
                // early with no command and moves focus back to the buttons.
                selection: {
                    if (status == 0) {
                        // Event suffix "2" means a button was activated and is handled as status
                        // 2.
                        loginEvent = GameData.GameUtil.onEvent(loginListKey, 3);
                        if (loginEvent.endsWith("2")) {
                            status = 2;
                        } else if (loginEvent.endsWith("1")) {
                            anchorPos = 0;
                            command = -1;
                            break selection;
                        }

                        String listKey = loginItemListKey;
                        // anchorPos 1 means focus is on the item list, which is polled in mode 3;
                        // otherwise it is polled in mode 2. 10000 or more hands focus back to the
                        // buttons. An index equal to the row count, or -100 or less, moves focus
                        // to the list. The row-count and -1 cases also clear pending input.
                        int eventIndex = GameData.GameUtil.pollListEvent(listKey, anchorPos == 1 ? 3 : 2);
                        if (GameData.GameUtil.getRowCount(listKey) != 0) {
                            if (eventIndex >= 10000) {
                                anchorPos = 0;
                            } else if (eventIndex == GameData.GameUtil.getRowCount(listKey)) {
                                GameData.GameUtil.getRowCount(listKey);
                                anchorPos = 1;
                                BaseInput.clearState();
                            } else if (eventIndex == -1) {
                                BaseInput.clearState();
                            } else if (eventIndex <= -100) {
                                anchorPos = 1;
                            }
                        }
                    }

                    if (status == 2) {
                        int focus = anchorPos;
                        if (focus == 0) {
                            // The event string transformed by a_2.f is stored back into
                            // loginEvent, so later comparisons use the same value. Each name maps
                            // to its array index as the command, except passwordRealName, which
                            // maps to 10; 9 is kept for the list.
                            String action = loginEvent = android.support.v13.app.a_2.f(loginEvent, 1, 0);
                            String[] actions = new String[]{
                                    "LoginChangeAccount",
                                    "passwordmanager",
                                    "loginchooseservice",
                                    "loginChangeRole",
                                    "loginEnterGame",
                                    "PassWrodBangding",
                                    "passwordChange",
                                    "passwordReturn",
                                    "passwordEnterGame",
                                    "passwordRealName"
                            };

                            if (action.equals(actions[0])) {
                                command = 0;
                            } else if (loginEvent.equals(actions[1])) {
                                command = 1;
                            } else if (loginEvent.equals(actions[2])) {
                                command = 2;
                            } else if (loginEvent.equals(actions[3])) {
                                command = 3;
                            } else if (loginEvent.equals(actions[4])) {
                                command = 4;
                            } else if (loginEvent.equals(actions[5])) {
                                command = 5;
                            } else if (loginEvent.equals(actions[6])) {
                                command = 6;
                            } else if (loginEvent.equals(actions[7])) {
                                command = 7;
                            } else if (loginEvent.equals(actions[8])) {
                                command = 8;
                            } else if (loginEvent.equals(actions[9])) {
                                command = 10;
                            } else {
                                command = -1;
                            }
                        } else if (focus == 1
                                && GameData.GameUtil.getSelectedRow(loginItemListKey) >= (showCardNumber ? 3 : 2)) {
                            // Command 9 fires only with focus on the list and a selected row past
                            // the header rows: index 2, or 3 when the card number is shown.
                            command = 9;
                        } else {
                            command = -1;
                        }
                    } else {
                        command = -1;
                    }
                }

                // Commands 6, 10, 3, 5 and 9 switch pages here. Any other command is returned to
                // the caller unchanged.
                if (command == 6) {
                    awaitingNotice = true;
                    dialogType = 2;
                    resetPanelSize();
                    initPasswordPage();
                } else if (command == 10) {
                    if (GameData.GameUtil.realNameRegistered) {
                        DrawHelper.showTip("您的实名信息已经注册！");
                    } else {
                        awaitingNotice = true;
                        dialogType = 11;
                        resetPanelSize();
                        layoutRealNamePage();
                    }
                } else if (command == 3) {
                    dialogType = 3;
                    loadDialogSize();
                    // Page input width is two widths of 10288 plus two of 10289. For example,
                    // widths 20 and 30 give 40 + 60 = 100.
                    int leftWidth = BaseRes.getResWidth(10288, 0) * 2;
                    buttonSpacing = BaseRes.getResWidth(10289, 0) * 2 + leftWidth;
                    buttonHeight = BaseRes.getResHeight(10288, 0);
                    roleBounds = new short[]{
                            (short) AppCore.TextMetrics.alignX(10468, 0, BaseUtil.getScreenW(), 2),
                            (short) TextUtil2.alignY(10468, 0, BaseUtil.getScreenH(), 2),
                            (short) BaseRes.getResWidth(10468, 0),
                            (short) BaseRes.getResHeight(10468, 0)
                    };
                    int arrowHeight = BaseRes.getResHeight(10251, 0);
                    int arrowWidth = BaseRes.getResWidth(10251, 0);
                    String[] buttons = {"role_leftbutton", "role_pageinput", "role_rightbutton", "role_closebtn"};
                    // The left button spans from the screen's left edge to 15 px short of the
                    // centred page input, and down to the bottom of the screen. For example,
                    // screen width 800 and spacing 100 give a width of 400 - 15 - 50 = 335.
                    leftButtonRect = new short[]{
                            0,
                            (short) valneRen.data.LayoutMath.bottomAlign(frameY, frameHeight, arrowHeight, -5),
                            (short) (BaseUtil.getScreenW() / 2 - 15 - buttonSpacing / 2),
                            (short) (BaseUtil.getScreenH() - (frameY + frameHeight - arrowHeight - 5))
                    };
                    // The right button mirrors the left: same y, height and width, starting 15 px
                    // right of the input.
                    short[] rightRect = new short[4];
                    int centerX = BaseUtil.getScreenW() / 2;
                    rightRect[0] = (short) TextUtil.offsetCenter(buttonSpacing, 2, centerX, 15);
                    rightRect[1] = leftButtonRect[1];
                    rightRect[2] = (short) (BaseUtil.getScreenW() / 2 - 15 - buttonSpacing / 2);
                    rightRect[3] = leftButtonRect[3];
                    rightButtonRect = rightRect;
                    int rowY = valneRen.data.LayoutMath.bottomAlign(frameY, frameHeight, arrowHeight, -5);
                    // arrowWidth is subtracted here and added back when the input is placed. The
                    // input therefore starts at (screenW - buttonSpacing) / 2, for example (800 -
                    // 100) / 2 = 350.
                    int inputX = (BaseUtil.getScreenW() - buttonSpacing) / 2 - arrowWidth;
                    // The entry is reset before adding, so the buttons are not duplicated on
                    // re-entry. They are added in the same order as the names matched on the role
                    // page.
                    GameData.GameUtil.resetEntry(rolePageButtonKey, true);
                    GameData.GameUtil.addCommand(rolePageButtonKey);
                    ButtonUi.CacheManager.setButtonSize(buttons[0], leftButtonRect[2], leftButtonRect[3]);
                    GameData.GameUtil.addEntryWithValues(rolePageButtonKey, buttons[0], leftButtonRect[0], leftButtonRect[1]);
                    int inputHeight = buttonHeight;
                    int inputY = valneRen.data.LayoutMath.centerBetween(arrowHeight, inputHeight, 2, 1, rowY);
                    ButtonUi.CacheManager.setButtonSize(buttons[1], buttonSpacing, inputHeight);
                    GameData.GameUtil.addEntryWithValues(rolePageButtonKey, buttons[1], inputX + arrowWidth, inputY);
                    ButtonUi.CacheManager.setButtonSize(buttons[2], rightButtonRect[2], rightButtonRect[3]);
                    GameData.GameUtil.addEntryWithValues(rolePageButtonKey, buttons[2], rightButtonRect[0], rightButtonRect[1]);
                    int closeX = frameX + frameWidth - BaseRes.getResWidth(10352, 0);
                    int closeY = frameY;
                    // The close hit area reaches 40 px left of the icon, from the top of the
                    // screen to its right edge, and 20 px below the icon. This gives a larger
                    // target than the icon itself.
                    short[] closeRect = {(short) (closeX - 40), 0, (short) (BaseUtil.getScreenW() - closeX + 40),
                            (short) (BaseRes.getResHeight(10352, 0) + (closeY + 20))};
                    closeButtonRect = closeRect;
                    ButtonUi.CacheManager.setButtonSize(buttons[3], closeRect[2], closeRect[3]);
                    GameData.GameUtil.addEntryWithValues(rolePageButtonKey, buttons[3], closeButtonRect[0], closeButtonRect[1]);
                    // The list gets its own copy of roleBounds. Later page changes lay out roles
                    // from this copy.
                    short[] listRect = new short[4];
                    short[] bounds = roleBounds;
                    listRect[0] = bounds[0];
                    listRect[1] = bounds[1];
                    listRect[2] = bounds[2];
                    listRect[3] = bounds[3];
                    roleBoundsBackup = listRect;
                    layoutRoles(roleListKey, roleIds.length, listRect);
                    // Selection mode 0: a tap on a role selects it directly.
                    countryIndex = 0;
                } else if (command == 5) {
                    // Channels whose names start with none of these prefixes ask the server for
                    // binding, with request id 55. The listed channels open the local unbind page
                    // if an account is already bound, and the bind page otherwise.
                    if (!valneRen.data.ChannelData.getChannel().startsWith("g139")
                            && !valneRen.data.ChannelData.getSubChannel().startsWith("gamebox")
                            && !valneRen.data.ChannelData.getChannel().startsWith("gamebox")
                            && !valneRen.data.ChannelData.getChannel().startsWith("appstore")
                            && !valneRen.data.ChannelData.getSubChannel().startsWith("FanTi")
                            && !valneRen.data.ChannelData.getSubChannel().startsWith("appstore")) {
                        DrawHelper.showWaiting(GameData.GameUtil.localize(1453, "di_联网绑定信息", null));
                        GameData.GameUtil.sendRequest(55, "system/user/bind.action?channelId=" + valneRen.data.ChannelData.getChannelId());
                    } else {
                        String bound = GameData.GameUtil.boundAccount;
                        if (bound != null && !bound.equals("")) {
                            valneRen.data.ChannelData.initUnbindPage();
                            dialogType = 14;
                        } else {
                            valneRen.data.ChannelData.initBindPage(true);
                            dialogType = 13;
                        }
                    }
                } else {
                    if (command != 9) {
                        return command;
                    }
                    dialogType = 9;
                    layoutPanels();
                }
            } else if (current == 2) {
                int command = getCurrentPage();
                // Command 3 leaves the password page. All four input fields and their stored
                // values are cleared, so nothing carries over to the next visit.
                if (command == 3) {
                    dialogType = 1;
                    buildPasswordButtons();

                    for (int i = 0; i < 4; ++i) {
                        BaseInput.clearText(passwordInputKeys[i]);
                    }

                    passwordInputValues = new String[]{"", "", "", ""};
                } else {
                    if (command != 4) {
                        return command;
                    }
                    // Checks run in order: empty fields, then the account must equal the logged-in
                    // account, then new equals repeat, then both are at least 6 characters, then
                    // the old password matches. The first failing check alone shows a tip.
                    if (passwordInputValues[0].equals("")) {
                        DrawHelper.showTip("账号不能为空");
                    } else if (passwordInputValues[1].equals("")) {
                        DrawHelper.showTip(GameData.GameUtil.localize(1628, "di_提示有效密码", null));
                    } else if (passwordInputValues[2].equals("")) {
                        DrawHelper.showTip(GameData.GameUtil.localize(1539, "di_标题新密码", null));
                    } else if (passwordInputValues[3].equals("")) {
                        DrawHelper.showTip(GameData.GameUtil.localize(1479, "di_提示二次密码", null));
                    } else if (!passwordInputValues[0].equals(accountText)) {
                        DrawHelper.showTip("只能对您当前登陆的账号进行修改");
                    } else if (!passwordInputValues[2].equals(passwordInputValues[3])) {
                        DrawHelper.showTip(GameData.GameUtil.localize(1622, "di_提示重密不同", null));
                    } else if (passwordInputValues[2].length() < 6) {
                        DrawHelper.showTip(GameData.GameUtil.localize(1481, "di_提示新密6位", null));
                    } else if (passwordInputValues[3].length() < 6) {
                        DrawHelper.showTip(GameData.GameUtil.localize(1623, "di_提示重密6位", null));
                    } else if (!passwordInputValues[1].equals(passwordText)) {
                        DrawHelper.showTip(GameData.GameUtil.localize(1629, "di_提示旧密有误", null));
                    } else if (BaseUtil.isDigitalOrEn(passwordInputValues[2])
                            && BaseUtil.isDigitalOrEn(passwordInputValues[2])
                            && BaseUtil.isDigitalOrEn(passwordInputValues[2])) {
                        // On success, state 7 waits on the confirmation dialog before any request
                        // is sent.
                        dialogType = 7;
                        buildPasswordButtons();
                        DrawHelper.showConfirm(GameData.GameUtil.localize(1630, "di_提示确定更密", null), 0);
                    } else {
                        DrawHelper.showTip(GameData.GameUtil.localize(1621, "di_提示密码12位", null));
                    }
                }
            } else if (current == 11) {
                int command = handleRealNameInput();
                // Command 3 leaves the real-name page and returns 0 at once, skipping the final
                // -1.
                if (command == 3) {
                    dialogType = 1;
                    layoutRealNamePage();

                    for (int i = 0; i < 2; ++i) {
                        BaseInput.clearText(passwordFieldKeys[i]);
                    }

                    realNameValues = new String[]{"", "", ""};
                    return 0;
                }
                if (command != 4) {
                    return command;
                }
                if (realNameValues[0].equals("")) {
                    DrawHelper.showTip("真实姓名不能为空");
                } else if (realNameValues[1].equals("")) {
                    DrawHelper.showTip("身份证号不能为空");
                } else if (!isRealNameValid(realNameValues[0])) {
                    DrawHelper.showTip(GameData.GameUtil.localize(2592, "di_真实姓名为中文", null));
                } else if (realNameValues[0].length() < 2 || realNameValues[0].length() > 15) {
                    DrawHelper.showTip("姓名输入错误");
                } else if (!isIdNumberValid(realNameValues[1])) {
                    DrawHelper.showTip(GameData.GameUtil.localize(2567, "di_身份证错误", null));
                } else {
                    // State 12 waits on the confirmation before validation is requested.
                    dialogType = 12;
                    DrawHelper.showConfirm(GameData.GameUtil.localize(2570, "re_确认注册信息",
                            new String[][]{{"姓名", realNameValues[0]}, {"身份证", realNameValues[1]}}), 0);
                }
            } else if (current == 3) {
                String[] actions = new String[]{"role_leftbutton", "role_pageinput", "role_rightbutton", "role_closebtn"};
                String event = GameData.GameUtil.onEvent(rolePageButtonKey, 3);
                // Leaving this block with result 0 returns to the login page; any other result
                // keeps the role page. Close (index 3) breaks out with result 0 and sets mode 2.
                handled: {
                    if (event.endsWith("2")) {
                        String orale = android.support.v13.app.a_2.f(event, 1, 0);

                        for (int i = 0; i < 4; ++i) {
                            if (actions[i].equals(orale)) {
                                if (i == 3) {
                                    countryIndex = 2;
                                    break handled;
                                }
                                if (i == 0) {
                                    int page = currentPage2;
                                    // Paging back needs a page before the current one and more
                                    // than one page. It also restores itemCount to rows times
                                    // columns.
                                    if (page != 1 && totalPages != 1) {
                                        currentPage2 = page - 1;
                                        itemCount = pageRowCount * pageColumnCount;
                                        layoutRoles(roleListKey, roleIds.length, roleBoundsBackup);
                                    }
                                    break;
                                }
                                if (i == 1) {
                                    // The page-number prompt opens only when there is more than
                                    // one page.
                                    if (totalPages <= 1) {
                                        break;
                                    }

                                    BaseInput.showText("rolepage", GameData.GameUtil.localize(115, "di_标题输入页码", null), "", 0, 1, 3, 1, false);
                                    break;
                                }
                                if (i == 2) {
                                    int page = currentPage2;
                                    int pages = totalPages;
                                    if (page != pages && pages != 1) {
                                        currentPage2 = page + 1;
                                        layoutRoles(roleListKey, roleIds.length, roleBoundsBackup);
                                    }
                                }
                                break;
                            }
                        }
                    }

                    String text = BaseInput.getText("rolepage");
                    // A typed page number is clamped to 1..totalPages. For example, 9 with 4 pages
                    // shows page 4.
                    if (!text.equals("") && BaseUtil.isDigital(text) && totalPages > 1) {
                        int pageNum = BaseUtil.intValue(text);
                        if (pageNum < 1) {
                            pageNum = 1;
                        } else if (pageNum >= totalPages) {
                            pageNum = totalPages;
                        }
                        BaseInput.clearText("compage");
                        currentPage2 = pageNum;
                        layoutRoles(roleListKey, roleIds.length, roleBoundsBackup);
                    }

                    int clicked = ButtonUi.CacheManager.getClickedIndex(roleListKey);
                    // A click at or beyond itemCount, or no click at all, keeps the role page.
                    if (clicked >= 0) {
                        if (clicked >= itemCount) {
                            countryIndex = -1;
                            result = -1;
                        } else {
                            int mode = countryIndex;
                            if (mode == 1) {
                                // In mode 1, click type 0 selects the role. Type 1 leaves result
                                // 0, returning to the login page without selecting. Any other type
                                // stays.
                                if (GameData.GameUtil.getClickType(roleListKey) == 0) {
                                    int page = currentPage2;
                                    // Roles are indexed at 6 per page from the current page and
                                    // the clicked slot.
                                    int index = valneRen.data.LayoutMath.pagedIndex(page, -1, 6, clicked);
                                    setNotice(userId, roleIds[index], roleValues[index], currentServer, roleNames[index],
                                            roleTypes[index], roleTitles[ResLayout.scaledDiff(page, 1, 6, clicked)], bottomRoleInfo);
                                } else if (GameData.GameUtil.getClickType(roleListKey) != 1) {
                                    result = -1;
                                }
                            } else if (mode == 0) {
                                int page = currentPage2;
                                int index = valneRen.data.LayoutMath.pagedIndex(page, -1, 6, clicked);
                                setNotice(userId, roleIds[index], roleValues[index], currentServer, roleNames[index],
                                        roleTypes[index], roleTitles[ResLayout.scaledDiff(page, 1, 6, clicked)], bottomRoleInfo);
                            } else {
                                result = -1;
                            }
                        }
                    } else {
                        result = -1;
                    }
                }

                if (result != 0) {
                    return result;
                }

                dialogType = 1;
                buildLoginPage();
            } else if (current == 4) {
                // A nonzero result is passed to the caller. Only 0 returns to the login page.
                int command = GameDialogUi.pollIllu();
                if (command != 0) {
                    return command;
                }

                dialogType = 1;
                buildPasswordButtons();
            } else if (current == 13) {
                int command = valneRen.data.ChannelData.pollBindPage();
                // Results 0 and 1 both return to the login page. Other results keep the bind page
                // open.
                if (command == 0 || command == 1) {
                    dialogType = 1;
                }
            } else if (current == 14) {
                int command = valneRen.data.ChannelData.pollUnbindPage();
                if (command == 0 || command == 1) {
                    dialogType = 1;
                }
            } else if (current == 5) {
                int command = DrawHelper.pollResult();
                // 0 requests the update before returning. 1 returns without it.
                if (command == 0) {
                    LoginFlow.requestUpdate();
                    dialogType = 1;
                } else if (command == 1) {
                    dialogType = 1;
                }
            } else if (current == 6) {
                checkUpdateResources();
            } else if (current == 7) {
                int command = DrawHelper.pollResult();
                // 0 sends the change using the stored account and fields 1 to 3, then waits on the
                // server. 1 reopens a fresh password page. Both stay in state 2.
                if (command == 0) {
                    dialogType = 2;
                    resetPanelSize();
                    changePassword(accountText, passwordInputValues[1], passwordInputValues[2], passwordInputValues[3]);
                    DrawHelper.showWaiting(GameData.GameUtil.localize(1610, "di_联网正修密码", null));
                } else if (command == 1) {
                    dialogType = 2;
                    resetPanelSize();
                    initPasswordPage();
                }
            } else if (current == 12) {
                int command = DrawHelper.pollResult();
                // 0 sends the real-name validation and waits. 1 lays the page out again. Both stay
                // in state 11.
                if (command == 0) {
                    dialogType = 11;
                    resetPanelSize();
                    LoginFlow.requestRealNameValidation(GameData.GameUtil.loginUser, passwordText, realNameValues[0], realNameValues[1], 1, false, false);
                    DrawHelper.showWaiting(GameData.GameUtil.localize(2571, "di_联网实名认证", null));
                } else if (command == 1) {
                    dialogType = 11;
                    resetPanelSize();
                    layoutRealNamePage();
                }
            } else if (current == 8) {
                if (DrawHelper.pollResult() == 0) {
                    dialogType = 1;
                    buildLoginPage();
                }
            } else if (current == 9) {
                int command = pollActivityButtons();
                // Command 0 opens the selected bulletin, counted at 5 per page. If its detail has
                // not loaded yet, it is requested and a wait is shown; otherwise the detail is
                // shown with a numbered title. Commands 1 to 3 do nothing. 4 returns to the login
                // page.
                if (command == 0) {
                    String[] ids = bulletinIds;
                    int selectEntry = LoginFlow.indexOf(ids, ids[ResLayout.scaledDiff(bulletinListPage, 1, 5, currentListIndex)]);
                    if (bulletinDetails[selectEntry] == null) {
                        DrawHelper.showWaiting(GameData.GameUtil.localize(53, "di_联网数据请求", null));
                        openBulletin(bulletinIds[ResLayout.scaledDiff(bulletinListPage, 1, 5, currentListIndex)]);
                    } else {
                        dialogType = 10;
                        StringBuilder sb = new StringBuilder();
                        TextUtil2.appendIndex(selectEntry, 1, sb, "、");
                        showDetail(sb.append(announceTexts[selectEntry]).toString(), bulletinDetails[selectEntry]);
                    }
                } else if (command == 1) {
                } else if (command == 2) {
                } else if (command == 3) {
                } else if (command == 4) {
                    dialogType = 1;
                    buildLoginPage();
                }
            } else if (current == 10) {
                // The detail view stays, re-applying list state 3 each call, until an event ending
                // in "2" returns to the bulletin list.
                if (!GameData.GameUtil.onEvent(acnoiceDetailKey, 3).endsWith("2")) {
                    ButtonUi.CacheManager.setListState("acnoicedetaillist", 3);
                    result = -1;
                }

                if (result != 0) {
                    return result;
                }

                dialogType = 9;
                layoutPanels();
            }
        }

        // Every handled step ends here with -1, including steps that only changed dialogType.
        return -1;
    }
}
