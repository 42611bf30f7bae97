/*
 * Static state and handlers for the account, server-list and role screens. They read what the
 * player typed or picked from LoginScreen's fields and check it, then either show a tip or send a
 * request, and they parse the replies back into LoginScreen's parallel arrays. Registration runs
 * through handleAction and server-list buttons through handleStep. requestActivityList sends the
 * list query; handleListResponse stores its reply per category in itemNames, itemDescs, hostNames
 * and their sibling arrays, which handleStep, handleLoginReply and parseRoleListPacket then index
 * by group and slot. parseLoginResponse reads the binary account-login reply, handleLoginReply the
 * role reply, and several failure paths end the same way: enterGameSetup, flowStep 3 and state 5.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.SogouAPI;
import scriptAPI.extAPI.ZhangQuIOSAPI;
import valneRen.game.GameData.GameUtil;
import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.ExtAPI;
import valneRen.PageMain;
import valneRen.data.FlowData;
import valneRen.data.LayoutMath;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.SoldierData.BagConfig;
import valneRen.data.DrawMath;

public class LocaleFlags {

    // Activity list panel: parsing of the list response, panel layout and the list request.
    public static int lastListMode;
    public static int scrollOffset;
    public static int selectedOption = -1;
    public static byte activityListMode;
    /** Where the recharge page fetches the images of its pay channels; empty adds no resource channel. */
    public static String resChannelUrl = "";
    public static int timer;
    public static short[] buttonRect;
    /**
     * handleStep treats a value of zero or less as having no account session: button 0 on flowStep
     * 0 then returns to the login state and, on the pps, djgame and sogou channels, asks that SDK
     * to switch account.
     */
    public static long accountTimestamp;
    /**
     * Set by handleStep to the itemAuthors entry of the picked server, together with lastListMode;
     * in listMode 2 it always takes itemAuthors[0][0].
     */
    public static String chosenServerTitle;
    /**
     * Toggled by action 5 of handleAction; when the real-name flag is "1", registration is refused
     * until this is true, that is, until the real-name rows have been opened.
     */
    public static boolean moreInfoShown = false;
    /**
     * Set only when registration stops at the real-name confirmation dialog instead of sending the
     * request.
     */
    public static boolean confirmingRealName = false;

    // ======================================================
    // 方法
    // ======================================================

    /** As LoginScreen.handleAction: shows the server-transfer dialog (text, action, item) again. */
    public static void handleAction(String text, int actionId, int itemIndex) {
        LoginScreen.handleAction(text, actionId, itemIndex);
    }

    /**
     * Dispatches the login screen's buttons by id: 4 and 12 open the agreement pages, 5 toggles
     * the real-name rows, 8 validates and submits registration, 9 returns to login, 10 requests a
     * guest account, 11 shows a fixed text panel and 13 shows the age notice. Any other id does
     * nothing. For 8 the checks run in a fixed order; the first that fails shows its tip and ends
     * the call, so a later check never sees input that an earlier one rejected.
     */
    public static void handleAction(int actionId) {
        // Ids 4 and 12 differ only in the first argument to UserAgreement.open (0 or 1) and the
        // bodyState they leave behind (5 or 9).
        if (actionId == 4) {
            LoginScreen.active = true;
            LoginScreen.bodyState = 5;
            UserAgreement.open(0, 1, false, true);
        } else if (actionId == 5) {
            moreInfoShown = !moreInfoShown;
            // the form lays the real-name rows out by autoLogin2: the button opens and closes them
            LoginScreen.autoLogin2 = moreInfoShown;
            LoginScreen.layoutPanel();
        } else if (actionId == 8) {
            // The invite code decides the real-name rules below: "1" makes name and ID number
            // mandatory, "-1" skips every real-name check, and any other value checks the two
            // fields only when at least one of them is filled.
            String realNameRequired = LoginFlow.inviteCode;
            // All three fields must be non-empty before any other check runs; otherwise tip 1470
            // is shown and stored in tipText.
            if (!LoginScreen.account.equals("")
                    && !LoginScreen.password.equals("")
                    && !LoginScreen.confirmPassword.equals("")) {
                // Both passwords must pass isDigitalOrEn before they are compared; for example
                // "abc" typed in both fields passes this check and the match check, and is then
                // rejected by the length check for being under 6 characters.
                if (!BaseUtil.isDigitalOrEn(LoginScreen.password)
                        || !BaseUtil.isDigitalOrEn(LoginScreen.confirmPassword)) {
                    DrawHelper.showTip(LoginScreen.tipText = app.ui.CityBattleScreen.localize(1471, "di_提示账密不符", null));
                } else if (!LoginScreen.password.equals(LoginScreen.confirmPassword)) {
                    // tipText keeps the bare text while the tip on screen gets a trailing "!".
                    LoginScreen.tipText = app.ui.CityBattleScreen.localize(2125, "di_两次输入的密码", null);
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(2125, "di_两次输入的密码", null) + "!");
                } else if (LoginScreen.password.length() < 6
                        || LoginScreen.confirmPassword.length() < 6) {
                    DrawHelper.showTip(LoginScreen.tipText = app.ui.CityBattleScreen.localize(1472, "di_提示密码6位", null));
                } else if (!LoginScreen.agreeChecked) {
                    // The tip is built in three steps, each passing the previous tipText into the
                    // next append: messages 3054 and 1374, then 3055, then 3051; only the final
                    // text is shown.
                    LoginScreen.tipText = TextJoiner.join(3054, "di_请仔细阅读并勾选同意", null,
                            new StringBuilder(), 1374, "di_用户协议", null);
                    LoginScreen.tipText = TextMetrics.appendLocalized(new StringBuilder(), LoginScreen.tipText, 3055, "di_及", null);
                    DrawHelper.showTip(LoginScreen.tipText = TextMetrics.appendLocalized(new StringBuilder(), LoginScreen.tipText,
                            3051, "di_隐私政策", null));
                } else if (realNameRequired.equals("1") && !moreInfoShown) {
                    LoginScreen.tipText = "请点击'更多信息'按钮，填写实名认证信息！";
                    DrawHelper.showTip(LoginScreen.tipText);
                } else if ((realNameRequired.equals("1") && LoginScreen.realName.equals(""))
                        || (!realNameRequired.equals("-1") && !LoginScreen.idNumber.equals("")
                                && LoginScreen.realName.equals(""))) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(2590, "di_姓名不空", null));
                } else if ((realNameRequired.equals("1") && LoginScreen.idNumber.equals(""))
                        || (!realNameRequired.equals("-1") && !LoginScreen.realName.equals("")
                                && LoginScreen.idNumber.equals(""))) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(2591, "di_身份证不空", null));
                } else if (!realNameRequired.equals("-1") && !LoginScreen.realName.equals("")
                        && !LoginScreen.isRealNameValid(LoginScreen.realName) && !LoginScreen.isSpecialChannel()) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(2592, "di_真实姓名为中文", null));
                } else if (!realNameRequired.equals("-1") && !LoginScreen.realName.equals("")
                        && (LoginScreen.realName.length() < 2
                                || LoginScreen.realName.length() > 15)
                        && !LoginScreen.isSpecialChannel()) {
                    DrawHelper.showTip("姓名输入错误");
                } else if (!realNameRequired.equals("-1") && !LoginScreen.idNumber.equals("")
                        && !LoginScreen.isIdNumberValid(LoginScreen.idNumber) && !LoginScreen.isSpecialChannel()) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(2567, "di_身份证错误", null));
                } else if (valneRen.data.GameData.getPlatformTag().startsWith("zhangqu")) {
                    // The minimum password length of 6 is already guaranteed at this point, so for
                    // the password only the 20-character upper bound can fail.
                    if (LoginScreen.account.length() < 6 || LoginScreen.account.length() > 20) {
                        LoginScreen.tipText = "账号总字符数在6-20之间";
                        DrawHelper.showTip("账号总字符数在6-20之间");
                    } else if (LoginScreen.password.length() < 6
                            || LoginScreen.password.length() > 20) {
                        LoginScreen.tipText = "密码总字符数在6-20之间";
                        DrawHelper.showTip("密码总字符数在6-20之间");
                    } else {
                        // Both values are lowercased in LoginScreen before being copied into
                        // GameUtil and sent through ZhangQuIOSAPI.regesit; this path sends no
                        // sendRegister request and shows a tip rather than a loading dialog.
                        LoginScreen.account = LoginScreen.account.toLowerCase();
                        LoginScreen.password = LoginScreen.password.toLowerCase();
                        String regeditAccount = LoginScreen.account;
                        String pass = LoginScreen.password;
                        GameUtil.registerAccount = regeditAccount;
                        GameUtil.registerPassword = pass;
                        BaseUtil.println("**************regeditAccount="
                                + regeditAccount
                                + ",regeditAccount="
                                + regeditAccount);
                        ZhangQuIOSAPI.regesit(regeditAccount, pass);
                        DrawHelper
                                .showTip(app.ui.CityBattleScreen.localize(1458, "di_联网账号注册", null));
                    }
                } else if (valneRen.data.GameData.getPlatformTag().startsWith("baiduy")) {
                    // This platform allows account names of 4 to 10 characters and passwords of 6
                    // to 16.
                    if (LoginScreen.account.length() < 4 || LoginScreen.account.length() > 10) {
                        LoginScreen.tipText = "账号总字符数在4-10之间";
                        DrawHelper.showTip("账号总字符数在4-10之间");
                    } else if (LoginScreen.password.length() < 6
                            || LoginScreen.password.length() > 16) {
                        LoginScreen.tipText = "密码总字符数在6-16之间";
                        DrawHelper.showTip("密码总字符数在6-16之间");
                    } else {
                        DrawHelper
                                .showLoading(app.ui.CityBattleScreen.localize(1458, "di_联网账号注册", null));
                        LoginScreen.sendRegister(LoginScreen.account,
                                LoginScreen.password, LoginScreen.confirmPassword, "", "",
                                0);
                        // The login saved here is CityBattleScreen's current account id and token,
                        // not from the typed fields. It is written right after the request is
                        // sent, before any reply.
                        app.ui.CityBattleScreen.saveAccount(app.ui.CityBattleScreen.accountId,
                                app.ui.CityBattleScreen.accountToken, "", true);
                    }
                } else if (realNameRequired.equals("-1") || LoginScreen.realName.equals("")) {
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1458, "di_联网账号注册", null));
                    LoginScreen.sendRegister(LoginScreen.account, LoginScreen.password,
                            LoginScreen.confirmPassword, "", "", 0);
                    app.ui.CityBattleScreen.saveAccount(app.ui.CityBattleScreen.accountId,
                            app.ui.CityBattleScreen.accountToken, "", true);
                } else {
                    // A filled name and ID number are not sent from here: a confirmation naming
                    // both is shown instead, and the request waits for its answer.
                    confirmingRealName = true;
                    // the register form answers this dialog while LoginScreen.bakLoaded is set
                    LoginScreen.bakLoaded = true;
                    // The two pairs fill the name and ID placeholders of message 2570.
                    DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(2570, "re_确认注册信息",
                            new String[][] { { "姓名", LoginScreen.realName },
                                    { "身份证", LoginScreen.idNumber } }), 0);
                    DrawHelper.confirmShown = true;
                }
            } else {
                DrawHelper.showTip(LoginScreen.tipText = app.ui.CityBattleScreen.localize(1470, "di_提示账密不空", null));
            }
        } else if (actionId == 9) {
            // Action 9 resets the login fields and returns to login state 1.
            LoginScreen.initLoginState();
            LoginScreen.state = 1;
        } else if (actionId == 10) {
            // Guest creation sends fixed credentials with mode 1. The loading timeout grows with
            // the guest accounts already stored: for example 2 stored accounts give (2 + 1) *
            // 30000 = 90000.
            LoginScreen.sendRegister("vistor4", "123456", "123456", "", "", 1);
            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1368, "di_游客生成", null));
            DrawHelper.loadingTimeout = (valneRen.data.GameData.getGuestAccounts().length + 1) * 30000;
        } else if (actionId == 11) {
            LoginScreen.bodyState = 4;
            LoginScreen.active = true;
            // Action 11 shows a fixed text in the illustration panel with mode 0, while bodyState
            // is 4.
            GameDialogUi.showIlluPanel("\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u4fbf\u554a\u968f\n\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\n\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\n",
                    0);
        } else if (actionId == 12) {
            LoginScreen.active = true;
            LoginScreen.bodyState = 9;
            UserAgreement.open(1, 1, false, true);
        } else if (actionId == 13) {
            LoginScreen.active = true;
            LoginScreen.bodyState = 10;
            // Action 13 shows the age notice text 3081, with bodyState 10.
            valneRen.data.GameData.showNotice(app.ui.CityBattleScreen.localize(3081, "di_适龄提示内容", null));
        }
    }

    /**
     * Sends a country request on the stream named reqNormalCountry with request code 5158. The
     * country id is cast to short, so only its low 16 bits are written, and the second argument is
     * cast to byte before NetSender.send gets it. parseLoginResponse calls this with 1 and 3.
     */
    public static void sendCountryRequest(int countryId, int delayTicks) {
        BaseIO.openDos("reqNormalCountry");
        BaseIO.writeShort("reqNormalCountry", (short) countryId);
        valneRen.data.NetSender.send("reqNormalCountry", (byte) delayTicks, "reqNormalCountry",
                "reqNormalCountry", (short) 5158);
    }

    /**
     * Reacts to the server-list and role-page buttons. Button 0 steps back according to flowStep,
     * and 1 confirms the picked server; on flowStep 1 it also loads the pick into the page and
     * then either enters the game or logs in. Button 2 returns to login, 3 checks the picked
     * entry's flag before entering, and 4 logs into the picked entry with no flag check. Every
     * branch that reads an entry maps tabIndex to a group the same way.
     */
    public static void handleStep(int buttonIdx) {
        if (buttonIdx == 0) {
            // flowStep 0 returns to the login state when there is no session. When accountTag
            // holds a chosen server it asks that server again; otherwise it opens the account page
            // in state 4.
            if (LoginScreen.flowStep == 0) {
                if (accountTimestamp <= 0L) {
                    LoginScreen.state = 1;
                    LoginScreen.initLoginState();
                    if (valneRen.data.GameData.getChannel().startsWith("pps")) {
                        PpsAPI.changeAccount();
                    } else if (valneRen.data.GameData.getChannel().startsWith("djgame")) {
                        DjGameAPI.changeAccount();
                    } else if (valneRen.data.GameData.getChannel().startsWith("sogou")) {
                        SogouAPI.changeAccount();
                    }
                } else if (LoginScreen.accountTag != null && !LoginScreen.accountTag.equals("")) {
                    // a server chosen before: the account logged in is asked for there as its pick does
                    // (4099), whose reply opens its own account page, or its role form when it has no role
                    LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.userId, app.ui.CityBattleScreen.userName,
                            valneRen.data.GameData.getClientInfo());
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1468, "di_联网角色信息", null));
                } else {
                    LoginScreen.state = 4;
                    // the account page of state 4 is laid out as the other ways into state 4 do
                    // (updateConnectionStage); startLogin is the web start-up's, whose connectState
                    // makes handleLoginReply drop the next game login's reply
                    LoginScreen.startLogin2();
                }
            } else if (LoginScreen.flowStep == 1) {
                // flowStep 1 opens the role page in state 3, flowStep 3 the login state and
                // flowStep 4 the role list of state 9; other flowStep values do nothing.
                LoginScreen.state = 3;
                LoginScreen.buildRolePage();
            } else if (LoginScreen.flowStep == 3) {
                LoginScreen.state = 1;
                LoginScreen.initLoginState();
            } else if (LoginScreen.flowStep == 4) {
                LoginScreen.state = 9;
                LoginScreen.initRolePage();
            }
        } else if (buttonIdx == 1) {
            if (LoginScreen.flowStep == 0) {
                // Tab 0 shows group 1, tab 1 shows group 0 unless it is empty
                int group = 0;
                if (LoginScreen.tabIndex == 0) {
                    group = 1;
                } else if (LoginScreen.tabIndex == 1) {
                    // LoginScreen.itemNames[0] must be non-null here even when group 0 ends up unused.
                    group = LoginScreen.itemNames[0].length > 0 ? 0 : 2;
                } else {
                    // For example tabIndex 1 with an empty itemNames[0] reads from group 2, and
                    // tabIndex 5 reads from group 5.
                    group = LoginScreen.tabIndex;
                }

                // In list mode 2 the first entry of group 0 is used whatever is selected, so
                // LoginScreen.itemAuthors[0] must hold at least one entry. Modes 0 and 1 need selectedIndex
                // to be within the chosen group.
                if (LoginScreen.listMode == 2) {
                    chosenServerTitle = LoginScreen.itemAuthors[0][0];
                    lastListMode = LoginScreen.listMode;
                } else if (LoginScreen.listMode == 0) {
                    chosenServerTitle = LoginScreen.itemAuthors[group][LoginScreen.selectedServer];
                    lastListMode = LoginScreen.listMode;
                }
            } else if (LoginScreen.flowStep == 1) {
                // On flowStep 1 the picked entry's fields are copied into the page with
                // setPageParams; in listMode 2 this needs a non-empty itemDescs[0], and otherwise
                // nothing is copied.
                if (LoginScreen.listMode == 2) {
                    if ((LoginScreen.itemDescs != null) && (LoginScreen.itemDescs[0] != null)
                            && (LoginScreen.itemDescs[0].length >= 1)) {
                        int group = 0;
                        if (LoginScreen.tabIndex == 0) {
                            group = 1;
                        } else if (LoginScreen.tabIndex == 1) {
                            group = LoginScreen.itemNames[0].length > 0 ? 0 : 2;
                        } else {
                            group = LoginScreen.tabIndex;
                        }
                        LoginScreen.setPageParams(LoginScreen.itemDescs[0][0], LoginScreen.itemNames[0][0],
                                LoginScreen.itemAuthors[0][0], 0, group, LoginScreen.listMode,
                                LoginScreen.itemCosts[0][0], LoginScreen.itemCosts2[0][0], LoginScreen.hostNames[0][0],
                                LoginScreen.itemPaths[0][0], LoginScreen.serverExtras[0][0], LoginScreen.itemFlags[0][0],
                                LoginScreen.itemTags[0][0]);

                        chosenServerTitle = LoginScreen.itemAuthors[0][0];
                        lastListMode = LoginScreen.listMode;
                    }
                } else if ((LoginScreen.listMode == 0) || (LoginScreen.listMode == 1)) {
                    int index = LoginScreen.selectedServer;
                    int group = 0;
                    if (LoginScreen.tabIndex == 0) {
                        group = 1;
                    } else if (LoginScreen.tabIndex == 1) {
                        group = LoginScreen.itemNames[0].length > 0 ? 0 : 2;
                    } else {
                        group = LoginScreen.tabIndex;
                    }

                    LoginScreen.setPageParams(LoginScreen.itemDescs[group][index], LoginScreen.itemNames[group][index],
                            LoginScreen.itemAuthors[group][index], index, group, LoginScreen.listMode,
                            LoginScreen.itemCosts[group][index], LoginScreen.itemCosts2[group][index], LoginScreen.hostNames[group][index],
                            LoginScreen.itemPaths[group][index], LoginScreen.serverExtras[group][index], LoginScreen.itemFlags[group][index],
                            LoginScreen.itemTags[group][index]);

                    chosenServerTitle = LoginScreen.itemAuthors[group][index];
                    lastListMode = LoginScreen.listMode;
                }

                // serverStatus 0 enters the game at once on the account's tag, with gameKey as the
                // alternate URL. Any other status checks the picked entry's flag first: 2 is
                // refused as full and 1 as under maintenance. Other flags set gameKey as the
                // server URL and request the role info with loginMode 0.
                if (LoginScreen.serverStatus == 0) {
                    app.ui.CityBattleScreen.altUrlB = LoginScreen.gameKey;
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1465, "di_联网转服角色", null));
                    LoginScreen.enterGame(LoginScreen.accountTag);
                } else {
                    int group = 0;
                    if (LoginScreen.tabIndex == 0) {
                        group = 1;
                    } else if (LoginScreen.tabIndex == 1) {
                        group = LoginScreen.itemNames[0].length > 0 ? 0 : 2;
                    } else {
                        group = LoginScreen.tabIndex;
                    }

                    if (LoginScreen.itemFlags[group][LoginScreen.selectedServer] == 2) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1639, "di_提示人满为患", null));
                    } else if (LoginScreen.itemFlags[group][LoginScreen.selectedServer] == 1) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1633, "di_提示区服维护1", null));
                    } else {
                        app.ui.CityBattleScreen.setServerUrl(LoginScreen.gameKey);
                        LoginScreen.loginMode = 0;
                        LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.userId, app.ui.CityBattleScreen.userName,
                                valneRen.data.GameData.getClientInfo());
                        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1468, "di_联网角色信息", null));
                    }
                }
                // resetState runs after both the entering path and the refused paths.
                LoginScreen.resetState();
            }
        } else if (buttonIdx == 2) {
            LoginScreen.state = 1;
            LoginScreen.initLoginState();
        } else if (buttonIdx == 3) {
            // Button 3 reads the picked entry's flag, host and key. status starts at -1, so when
            // no entry is read the last branch runs with an empty host. That happens in listMode 2
            // with an empty list, and with a listMode other than 0, 1 and 2.
            int group = 0;
            int index = 0;
            byte status = -1;
            String host = "", serverKey = "";

            if (LoginScreen.tabIndex == 0) {
                group = 1;
            } else if (LoginScreen.tabIndex == 1) {
                group = LoginScreen.itemNames[0].length > 0 ? 0 : 2;
            } else {
                group = LoginScreen.tabIndex;
            }

            if (LoginScreen.listMode == 2) {
                if ((LoginScreen.itemDescs != null) && (LoginScreen.itemDescs[0] != null)
                        && (LoginScreen.itemDescs[0].length >= 1)) {

                    status = LoginScreen.itemFlags[0][0];
                    host = LoginScreen.hostNames[0][0];
                    serverKey = LoginScreen.itemDescs[0][0];
                }
            } else if ((LoginScreen.listMode == 0) || (LoginScreen.listMode == 1)) {
                index = LoginScreen.selectedServer;
                status = LoginScreen.itemFlags[group][index];
                host = LoginScreen.hostNames[group][index];
                serverKey = LoginScreen.itemDescs[group][index];
            }

            // Flag 0 enters directly on the entry's key, and 1 and 2 refuse with the maintenance
            // and full tips. Any other value logs in on the entry's host with loginMode 1, which
            // makes handleLoginReply reload the pick from cachedIndex and selectedRow.
            if (status == 0) {
                app.ui.CityBattleScreen.altUrlB = host;
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1465, "di_联网转服角色", null));
                LoginScreen.enterGame(serverKey);
            } else if (status == 1) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1633, "di_提示区服维护1", null));
            } else if (status == 2) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1639, "di_提示人满为患", null));
            } else {
                app.ui.CityBattleScreen.setServerUrl(host);
                LoginScreen.loginMode = 1;
                LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.userId, app.ui.CityBattleScreen.userName,
                        valneRen.data.GameData.getClientInfo());
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1468, "di_联网角色信息", null));
            }
        } else if (buttonIdx == 4) {
            // Button 4 always loads the entry into the page and logs in with loginMode 0, without
            // checking its flag; the branches for listMode 0 and 1 do the same work.
            if (LoginScreen.listMode == 2) {
                if ((LoginScreen.itemDescs != null) && (LoginScreen.itemDescs[0] != null)
                        && (LoginScreen.itemDescs[0].length >= 1)) {
                    int group = 0;
                    if (LoginScreen.tabIndex == 0) {
                        group = 1;
                    } else if (LoginScreen.tabIndex == 1) {
                        group = LoginScreen.itemNames[0].length > 0 ? 0 : 2;
                    } else {
                        group = LoginScreen.tabIndex;
                    }
                    LoginScreen.setPageParams(LoginScreen.itemDescs[0][0], LoginScreen.itemNames[0][0],
                            LoginScreen.itemAuthors[0][0], 0, group, LoginScreen.listMode,
                            LoginScreen.itemCosts[0][0], LoginScreen.itemCosts2[0][0], LoginScreen.hostNames[0][0],
                            LoginScreen.itemPaths[0][0], LoginScreen.serverExtras[0][0], LoginScreen.itemFlags[0][0],
                            LoginScreen.itemTags[0][0]);
                    // LoginScreen.gameKey is read after setPageParams, which received this entry's host.
                    app.ui.CityBattleScreen.setServerUrl(LoginScreen.gameKey);
                    LoginScreen.loginMode = 0;
                    LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.userId, app.ui.CityBattleScreen.userName,
                            valneRen.data.GameData.getClientInfo());
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1468, "di_联网角色信息", null));
                }
            } else if (LoginScreen.listMode == 0) {
                int group = 0;
                if (LoginScreen.tabIndex == 0) {
                    group = 1;
                } else if (LoginScreen.tabIndex == 1) {
                    group = LoginScreen.itemNames[0].length > 0 ? 0 : 2;
                } else {
                    group = LoginScreen.tabIndex;
                }

                int index = LoginScreen.selectedServer;
                LoginScreen.setPageParams(LoginScreen.itemDescs[group][index], LoginScreen.itemNames[group][index],
                        LoginScreen.itemAuthors[group][index], index, group, LoginScreen.listMode,
                        LoginScreen.itemCosts[group][index], LoginScreen.itemCosts2[group][index], LoginScreen.hostNames[group][index],
                        LoginScreen.itemPaths[group][index], LoginScreen.serverExtras[group][index], LoginScreen.itemFlags[group][index],
                        LoginScreen.itemTags[group][index]);
                app.ui.CityBattleScreen.setServerUrl(LoginScreen.gameKey);
                LoginScreen.loginMode = 0;
                LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.userId, app.ui.CityBattleScreen.userName, valneRen.data.GameData.getClientInfo());
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1468, "di_联网角色信息", null));
            } else if (LoginScreen.listMode == 1) {
                int index = LoginScreen.selectedServer;
                int group = 0;
                if (LoginScreen.tabIndex == 0) {
                    group = 1;
                } else if (LoginScreen.tabIndex == 1) {
                    group = LoginScreen.itemNames[0].length > 0 ? 0 : 2;
                } else {
                    group = LoginScreen.tabIndex;
                }
                LoginScreen.setPageParams(LoginScreen.itemDescs[group][index], LoginScreen.itemNames[group][index],
                        LoginScreen.itemAuthors[group][index], index, group, LoginScreen.listMode,
                        LoginScreen.itemCosts[group][index], LoginScreen.itemCosts2[group][index], LoginScreen.hostNames[group][index],
                        LoginScreen.itemPaths[group][index], LoginScreen.serverExtras[group][index], LoginScreen.itemFlags[group][index],
                        LoginScreen.itemTags[group][index]);
                app.ui.CityBattleScreen.setServerUrl(LoginScreen.gameKey);
                LoginScreen.loginMode = 0;
                LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.userId, app.ui.CityBattleScreen.userName,
                        valneRen.data.GameData.getClientInfo());
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1468, "di_联网角色信息", null));
            }
        }
    }

	/**
	 * Values of LoginScreen.serverStatus that handleLoginReply turns into a message on reply 100;
	 * a status outside 0 to 2 starts loading the pending event instead.
	 */
	private static final byte EVENT_STATUS_UNIFY = 0;

	private static final byte EVENT_STATUS_MAINTAIN = 1;

	private static final byte EVENT_STATUS_FULL = 2;


	/**
	 * One byte per role from the role reply, the fourth field of each record; handleLoginReply
	 * hands this same array to LoginScreen.roleTypes and to roleLevels.
	 */
	public static byte[] byteTable;

	/**
	 * Values the reply parsers write to LoginScreen.state: 1 after the login fields are reset, 4
	 * with startLoginFlow, 5 after enterGameSetup with flowStep 3, 8 with the activation panel and
	 * 9 after initRolePage.
	 */
	private static final byte STATE_LOGIN = 1;

	private static final byte STATE_SEVER_LIST = 4;

	private static final byte STATE_UNKOWN = 5;

	private static final byte STATE_ACCOUNT_ACTIVATION = 8;

	private static final byte STATE_NORMAL = 9;

	public static int keyType = -1;

	public static int enterTime;


	public static int errorCode;

	public static int savedX;

	public static int savedY;

	public static int keySize;

	/**
	 * Per-role longs from the role reply. They share the role index with pageFlags, pageNames,
	 * byteTable, pageTitles and pageDetails, which handleLoginReply allocates together with the
	 * same length.
	 */
	public static long[] pTimesP6;

	public static short[] pageFlags;

	/**
	 * parseRoleListPacket resizes these to the role count and fills them with null on each
	 * successful packet.
	 */
	public static String[] chooseServiceNames;

	public static String[] createRoleNames;


	public static int savedWidth;

	public static int savedHeight;

	public static int entryListX;




	public static String[] pageTitles;

	public static String[] pageDetails;


	public static String[] pageNames;

	public static int contentHeight;

	/**
	 * layoutRolePage asks for the next bulletin page only while LoginScreen.currentPage3 is below
	 * this bound.
	 */
	public static int kIndexK0;




	/**
	 * Rectangle of the role grid as placed by layoutRolePage (x, y, width, height); cell drawing
	 * starts from its first two values.
	 */
	public static short[] gridBounds;

	public static int cellWidth2;

	public static int rowHeight2;

	public static short[] lIconsL6;

	public static short[] kIconsK6;















	public static int[] entryFlags;

	/**
	 * Index of the chosen role in the role reply; a value outside the role list makes
	 * handleLoginReply fall through to its final fallback.
	 */
	public static int pageIndex3;














	public static String pageCodes;

	public static short[] bgResK2;
























	public static String[] pageLabels;


	/**
	 * 解析服务端返回的角色列表数据包，提取角色ID、状态、名称等信息，并更新列表状态。
	 *
	 * @param packet 服务端返回的角色列表数据包字符串
	 */
	public static void parseRoleListPacket(String packet) {
		// The packet's fields are separated by backticks, and the first field selects the format:
		// "1" and "2" are the success formats, anything else is a failure.
		String token = "`";
		String[] parts = ExtAPI.split(packet, token);

		// An empty split shows failure text 1530 and, unless the screen is already in state 5,
		// falls back.
		if (parts == null || parts.length <= 0) {
			DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
			if (LoginScreen.state != STATE_UNKOWN) {
				enterGameSetup();
				LoginScreen.flowStep = 3;
				LoginScreen.state = STATE_UNKOWN;
			}
			return;
		}

		// Format 1 holds the role count, then four fields per role (id, token, a byte and a
		// level), then a name count and the names. index starts at 2, so with 2 roles the name
		// count sits at field 10.
		if (parts[0].equals("1")) {
			int count = BaseUtil.intValue(parts[1]);
			LoginScreen.listIds = new long[count];
			LoginScreen.pageTokens = new String[count];
			LoginScreen.pageLevels = new int[count];
			LoginScreen.cachedBytesB = new byte[count];
			chooseServiceNames = new String[count];
			createRoleNames = new String[count];

			int index = 2;
			for(int i = 0; i < count; i++){
				LoginScreen.listIds[i] = BaseUtil.longValue(parts[index++]);
				LoginScreen.pageTokens[i] = parts[index++];
				LoginScreen.cachedBytesB[i] = (byte) BaseUtil.intValue(parts[index++]);
				LoginScreen.pageLevels[i] = BaseUtil.intValue(parts[index++]);
				chooseServiceNames[i] = null;
				createRoleNames[i] = null;
			}

			LoginScreen.entryIndices = new int[1][];
			int num = BaseUtil.intValue(parts[index++]);
			LoginScreen.entryCount = num;
			LoginScreen.chatMessagesF = new String[num];
			String[] serverNames = new String[num];
			int count2 = 0;
			for(int i = 0; i < num; i++){
				LoginScreen.chatMessagesF[i] = parts[index++];
				serverNames[i] = LoginScreen.chatMessagesF[i];
				for(int j = 0; j < LoginScreen.itemDescs[2].length; j++){
					if(LoginScreen.chatMessagesF[i].equals(LoginScreen.itemDescs[2][j])){
						count2++;
						break;
					}
				}
			}

			// Every received name gets a slot that starts at -1 and takes the position of the
			// first equal entry in itemDescs[2]. Unmatched names keep -1, and the array keeps one
			// slot per received name.
			LoginScreen.entryIndices[0] = new int[num];
			for(int i = 0; i < num; i++){
				LoginScreen.entryIndices[0][i] = -1;
			}

			count2 = num;
			for(int i = 0; i < count2; i++){
				for(int j = 0; j < LoginScreen.itemDescs[2].length; j++){
					if(serverNames[i].equals(LoginScreen.itemDescs[2][j])){
						LoginScreen.entryIndices[0][i] = j;
						break;
					}
				}
			}

			String host = parts[index];

			// The role list is shown in state 9 and the busy flag is cleared.
			LoginScreen.initRolePage();

			LoginScreen.state = STATE_NORMAL;

			DrawHelper.busy = false;

		} else if (parts[0].equals("2")) {
			int count1 = BaseUtil.intValue(parts[1]);
			LoginScreen.listIds = new long[count1];
			LoginScreen.pageTokens = new String[count1];
			LoginScreen.pageLevels = new int[count1];
			LoginScreen.cachedBytesB = new byte[count1];
			chooseServiceNames = new String[count1];
			createRoleNames = new String[count1];

			int index = 2;
			for(int i = 0; i < count1; i++){
				LoginScreen.listIds[i] = BaseUtil.longValue(parts[index++]);
				LoginScreen.pageTokens[i] = parts[index++];
				LoginScreen.cachedBytesB[i] = (byte) BaseUtil.intValue(parts[index++]);
				LoginScreen.pageLevels[i] = BaseUtil.intValue(parts[index++]);
				chooseServiceNames[i] = null;
				createRoleNames[i] = null;
			}

			LoginScreen.entryIndices = new int[2][];
			int chanCount = BaseUtil.intValue(parts[index++]);
			String[] channelNames = new String[chanCount];
			int matchCount = 0;
			for (int i = 0; i < chanCount; i++) {
				channelNames[i] = parts[index++];
				for (int j = 0; j < LoginScreen.itemDescs[2].length; j++) {
					if (channelNames[i].equals(LoginScreen.itemDescs[2][j])) {
						matchCount++;
						break;
					}
				}
			}

			// Unlike format 1, unmatched names are dropped and matches keep the order received.
			// For example names A, B, C with only B found at 7 and C at 3 in itemDescs[2] give {7,
			// 3}.
			LoginScreen.entryIndices[1] = new int[matchCount];
			int matchSlot = 0;
			for (int i = 0; i < channelNames.length; i++) {
				for (int j = 0; j < LoginScreen.itemDescs[2].length; j++) {
					if (channelNames[i].equals(LoginScreen.itemDescs[2][j])) {
						LoginScreen.entryIndices[1][matchSlot++] = j;
						break;
					}
				}
			}

			int maintainCount = BaseUtil.intValue(parts[index++]);
			String[] maintainNames = new String[maintainCount];
			int maintainMatchCount = 0;
			for (int i = 0; i < maintainCount; i++) {
				maintainNames[i] = parts[index++];
				for (int j = 0; j < LoginScreen.itemDescs[2].length; j++) {
					if (maintainNames[i].equals(LoginScreen.itemDescs[2][j])) {
						maintainMatchCount++;
						break;
					}
				}
			}

			LoginScreen.entryIndices[0] = new int[maintainMatchCount];
			int maintainSlot = 0;
			for (int i = 0; i < maintainNames.length; i++) {
				for (int j = 0; j < LoginScreen.itemDescs[2].length; j++) {
					if (maintainNames[i].equals(LoginScreen.itemDescs[2][j])) {
						LoginScreen.entryIndices[0][maintainSlot++] = j;
						break;
					}
				}
			}
			String serverName = parts[index];
			LoginScreen.initRolePage();
			LoginScreen.state = STATE_NORMAL;
			DrawHelper.busy = false;

		} else {
			// A failure reply with a lone field shows text 1530. Otherwise the screen shows the
			// server's text in field 1, or text 2771 on special channels, and then falls back
			// unless it is already in state 5.
			if (parts.length == 1) {
				DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
			} else {
				if (LoginScreen.isSpecialChannel()) {
					DrawHelper.showMessage(app.ui.CityBattleScreen.localize(2771, "di_\u63d0\u793a\u8f6c\u51fa\u670d\u65e0\u89d2\u8272", null));
				} else {
					DrawHelper.showMessage(parts[1]);
				}
			}

			if (LoginScreen.state != STATE_UNKOWN) {
				enterGameSetup();
				LoginScreen.flowStep = 3;
				LoginScreen.state = STATE_UNKOWN;
			}
		}
	}

	/**
	 * 随机生成角色名字
	 */
	public static void randomizeRoleName() {
		// Builds a role name from up to three parts taken from BagConfig.itemNameList by type
		// flag. Part one comes from type 1. Part two comes from type 2 or 4 when buttonHeight2 is
		// 0, and from type 3 or 4 when it is 1, with getRandam(2) choosing between the two. A
		// third part of the same kind is added unless getRandam(5) exceeds 3, in which case it is
		// empty.
		int i;
		// The four pools are allocated once, with the size countByte reports, and refilled on
		// every call, so countByte(t) must equal the number of itemTypeFlags entries equal to t.
		if(BagConfig.typeOneNames == null){
			BagConfig.typeOneNames = new String[BagConfig.countByte((byte) 1)];
		}
		int count = 0;
		for (i = 0; i < BagConfig.itemTypeFlags.length; i++) {
			if (BagConfig.itemTypeFlags[i] == 1) {
				BagConfig.typeOneNames[count] = BagConfig.itemNameList[i];
				count++;
			}
		}
		String[] typeOneNames = BagConfig.typeOneNames;

		if(BagConfig.typeTwoNames == null){
			BagConfig.typeTwoNames = new String[BagConfig.countByte((byte) 2)];
		}
		count = 0;
		for (i = 0; i < BagConfig.itemTypeFlags.length; i++) {
			if (BagConfig.itemTypeFlags[i] == 2) {
				BagConfig.typeTwoNames[count] = BagConfig.itemNameList[i];
				count++;
			}
		}
		String[] typeTwoNames = BagConfig.typeTwoNames;

		if(BagConfig.typeThreeNames == null){
			BagConfig.typeThreeNames = new String[BagConfig.countByte((byte) 3)];
		}
		count = 0;
		for (i = 0; i < BagConfig.itemTypeFlags.length; i++) {
			if (BagConfig.itemTypeFlags[i] == 3) {
				BagConfig.typeThreeNames[count] = BagConfig.itemNameList[i];
				count++;
			}
		}
		String[] typeThreeNames = BagConfig.typeThreeNames;

		if(BagConfig.typeFourNames == null){
			BagConfig.typeFourNames = new String[BagConfig.countByte((byte) 4)];
		}
		count = 0;
		for (i = 0; i < BagConfig.itemTypeFlags.length; i++) {
			if (BagConfig.itemTypeFlags[i] == 4) {
				BagConfig.typeFourNames[count] = BagConfig.itemNameList[i];
				count++;
			}
		}
		String[] typeFourNames = BagConfig.typeFourNames;

		// Only buttonHeight2 values 0 and 1 assign parts two and three.
		String[] name = new String[3];
		name[0] = typeOneNames[BaseMath.getRandam(BagConfig.countByte((byte) 1))];

		if (LoginScreen.buttonHeight2 == 0) {
			if (BaseMath.getRandam(2) == 0) {
				name[1] = typeTwoNames[BaseMath.getRandam(BagConfig.countByte((byte) 2))];
			} else {
				name[1] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
			}
		} else if (LoginScreen.buttonHeight2 == 1) {
			if (BaseMath.getRandam(2) == 0) {
				name[1] = typeThreeNames[BaseMath.getRandam(BagConfig.countByte((byte) 3))];
			} else {
				name[1] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
			}
		}

		if (BaseMath.getRandam(5) <= 3) {
			if (LoginScreen.buttonHeight2 == 0) {
				if (BaseMath.getRandam(2) == 0) {
					name[2] = typeTwoNames[BaseMath.getRandam(BagConfig.countByte((byte) 2))];
				} else {
					name[2] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
				}
			} else if (LoginScreen.buttonHeight2 == 1) {
				if (BaseMath.getRandam(2) == 0) {
					name[2] = typeThreeNames[BaseMath.getRandam(BagConfig.countByte((byte) 3))];
				} else {
					name[2] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
				}
			}
		} else {
			name[2] = "";
		}
		LoginScreen.roleNameText = name[0] +  name[1] + name[2];
		// The text held under RoleNameInput is cleared after the new name is stored in
		// roleNameText.
		BaseInput.clearText("RoleNameInput");
	}

	/**
	 * Lays out one page of a grid of roleCount cells inside areaConfig (x, y, width, height) and
	 * draws its cells into the cache of screenKey. defaultPageId gives the columns and gridCols
	 * the rows. Cells are spaced 10 apart horizontally and 8 apart vertically. The page count is
	 * recorded in gameStateG0 and the number of cells on the current page in fadeAlphaF.
	 */
	public static void layoutRolePage(String screenKey, int roleCount, short[] areaConfig) {
		short x = areaConfig[0], y = areaConfig[1], w = areaConfig[2], h = areaConfig[3];
		LoginScreen.counterX = roleCount;

		// For example width 800 with 5 columns gives (800 - 8 * 10) / 5 = 144, and height 380 with
		// 2 rows gives (380 - 4 * 8) / 2 = 174.
		cellWidth2 = (w - (LoginScreen.defaultPageId + 3) * 10) / LoginScreen.defaultPageId;
		rowHeight2 = (h - (LoginScreen.gridCols + 2) * 8) / LoginScreen.gridCols;

		int rw = ResLayout.scaledDiff(LoginScreen.defaultPageId, 1, 10, LoginScreen.defaultPageId * cellWidth2);
		int rh = ResLayout.scaledDiff(LoginScreen.gridCols, 1, 8, LoginScreen.gridCols * rowHeight2);

		int rx = AppCore.TextMetrics.alignX(w, rw, 2, x);
		int ry = AppCore.TextMetrics.alignX(h, rh, 2, y);
		gridBounds = new short[] {(short) rx, (short) ry, (short) rw, (short) rh};

		CacheManager.prepareCache(screenKey, true);
		CacheManager.flushCache(screenKey);

		int colX = gridBounds[0];
		int colY = gridBounds[1];

		// errorCode becomes the number of cells on the last page: 12 roles on a 2 by 5 grid give 2
		// pages, with 10 cells on page 1 and 2 on page 2. A remainder of 0 counts as a full page,
		// so 20 roles give 10.
		errorCode = LoginScreen.counterX % (LoginScreen.gridCols * LoginScreen.defaultPageId);
		int maxItems = LoginScreen.counterX < LoginScreen.gridCols * LoginScreen.defaultPageId ? LoginScreen.counterX : LoginScreen.gridCols * LoginScreen.defaultPageId;
		LoginScreen.fadeAlphaF = maxItems;
		int gridPageCount = LoginScreen.counterX / (LoginScreen.gridCols * LoginScreen.defaultPageId) + (LoginScreen.counterX % (LoginScreen.gridCols * LoginScreen.defaultPageId) == 0 ? 0 : 1);
		LoginScreen.gameStateG0 = gridPageCount;

		if (errorCode == 0) {
			if (gridPageCount == 1) {
				errorCode = maxItems;
			} else {
				errorCode = LoginScreen.defaultPageId * LoginScreen.gridCols;
			}
		}

		if (LoginScreen.currentPage == gridPageCount) {
			LoginScreen.fadeAlphaF = errorCode;
		}

		// While currentPage3 is below kIndexK0, the next bulletin page is requested once
		// currentPage * gridCols exceeds currentPage3 * 10.
		if (LoginScreen.currentPage3 < kIndexK0) {
			if (LoginScreen.currentPage * LoginScreen.gridCols > LoginScreen.currentPage3 * 10) {
				LoginScreen.requestBulletin(LoginScreen.currentPage3 + 1);
			}
		}

		for (int k = 0; k < LoginScreen.fadeAlphaF; k++) {
			//分页组数
			String[] keys = new String[DrawMath.stride(LoginScreen.currentPage, -1, 5, LoginScreen.fadeAlphaF)];
			// Each cell key is made from screenKey and the number (currentPage - 1) * 5 + k; for
			// example page 2, cell 3 uses number 8.
			keys[ResLayout.scaledDiff(LoginScreen.currentPage, 1, 5, k)] = android.support.v13.app.a_2.p(screenKey).append((LoginScreen.currentPage - 1) * 5 + k).toString();

			CacheManager.setCellSize(keys[ResLayout.scaledDiff(LoginScreen.currentPage, 1, 5, k)], cellWidth2, rowHeight2);
			//第一列时换行
			if (k < LoginScreen.gridCols * LoginScreen.defaultPageId) {
				// A new row starts when k is a non-zero multiple of the column count: x returns to
				// the grid's left edge and y moves down by one row height plus 8.
				if (k != 0 && k % LoginScreen.defaultPageId == 0) {
					colX = gridBounds[0];
					colY += 8 + rowHeight2;
					CacheManager.drawCell(screenKey, keys[ResLayout.scaledDiff(LoginScreen.currentPage, 1, 5, k)], colX, colY);
					colX += cellWidth2 + 10;
				} else {
					CacheManager.drawCell(screenKey, keys[ResLayout.scaledDiff(LoginScreen.currentPage, 1, 5, k)], colX, colY);
					colX += cellWidth2 + 10;

				}
			}
		}
		LoginScreen.animationStep = 0;
		BaseInput.clearText();
	}

	/**
	 * Reads the role-login reply in a fixed order (opcode byte, message, sync time, then opcode
	 * data) and moves the screen on. Opcode 0 carries the role list and the chosen role, 100
	 * carries an event, and 6, 7 and 10 to 13 each lead to their own state. Any other opcode, or 0
	 * with a chosen index outside the list, ends on the fallback with the message. While
	 * connectState is not -1, only 1 or 2 is recorded.
	 */
	public static void handleLoginReply(String response) {
		DrawHelper.busy = false;

		byte opcode = BaseIO.readByte(response);
		String message = BaseIO.readUTF(response);
		app.ui.CityBattleScreen.syncTime = BaseIO.readLong(response);

		long eventParam = -1;
		String eventName = "";

		if (opcode == 0) {

			LoginScreen.roleId = BaseIO.readLong(response);
			// Versions below 1420613 send the chosen index as one byte; later versions send it as
			// an int.
			if (app.ui.CityBattleScreen.getVersionNum() < 1420613) {
				pageIndex3 = BaseIO.readByte(response);
			} else {
				pageIndex3 = BaseIO.readInt(response);
			}

			int count = BaseIO.readInt(response);
			// A negative count is treated as 0, which leaves the role arrays empty.
			if (count < 0) {
				count = 0;
			}
			pTimesP6 = new long[count];
			pageFlags = new short[count];
			pageNames = new String[count];
			byteTable = new byte[count];
			pageTitles = new String[count];
			pageDetails = new String[count];

			for (int i = 0; i < count; i++) {
				// Each role record is read as long, short, string, byte, string, string, in that
				// order.
				pTimesP6[i] = BaseIO.readLong(response);
				pageFlags[i] = BaseIO.readShort(response);
				pageNames[i] = BaseIO.readUTF(response);
				byteTable[i] = BaseIO.readByte(response);
				pageTitles[i] = BaseIO.readUTF(response);
				pageDetails[i] = BaseIO.readUTF(response);
			}
			// the account page's role list (LoginScreen page 3, "loginChangeRole") reads this list under
			// its own names: ids, heads (icon and setNotice's third argument), names (set while it is
			// open), grades (level and setNotice's sixth argument), countries; and passes userId where
			// this reader passes roleId, the card's last login (inferred)
			LoginScreen.roleIds = pTimesP6;
			LoginScreen.roleValues = pageFlags;
			LoginScreen.roleIcons = pageFlags;
			LoginScreen.roleTypes = byteTable;
			LoginScreen.roleLevels = byteTable;
			LoginScreen.roleTitles = pageTitles;
			LoginScreen.userId = LoginScreen.roleId;

			if (LoginScreen.connectState != -1) {
				LoginScreen.connectState = 1;
				return;
			}
		}
		else if (opcode == 100) {
			if (LoginScreen.connectState != -1) {
				LoginScreen.connectState = 2;
				return;
			}
			eventParam = BaseIO.readLong(response);
			eventName = BaseIO.readUTF(response);
		}

		// The clock is read after the opcode data, so the role list or the event fields must be
		// consumed first.
		app.ui.CityBattleScreen.loadClock(response);

		// loginMode 1, which handleStep's button 3 sets, reloads the pick into the page and
		// records it as the pending session. cachedIndex serves as the list mode, countryIndex3 as
		// the tab and selectedRow as the row, and the tab maps to a group as in handleStep.
		if (LoginScreen.loginMode == 1) {

			if (LoginScreen.cachedIndex == 2) {
				if (LoginScreen.itemDescs != null && LoginScreen.itemDescs[0] != null && LoginScreen.itemDescs[0].length >= 1) {
					int type = LoginScreen.countryIndex3;
					if (type == 0) {
						type = 1;
					} else if (type == 1) {
						if (LoginScreen.itemNames[0].length > 0) {
							type = 0;
						} else {
							type = 2;
						}

					}

					LoginScreen.setPageParams(LoginScreen.itemDescs[0][0], LoginScreen.itemNames[0][0], LoginScreen.itemAuthors[0][0], 0, type, LoginScreen.cachedIndex, LoginScreen.itemCosts[0][0], LoginScreen.itemCosts2[0][0], LoginScreen.hostNames[0][0], LoginScreen.itemPaths[0][0], LoginScreen.serverExtras[0][0], LoginScreen.itemFlags[0][0], LoginScreen.itemTags[0][0]);
					LoginScreen.setPendingSession(LoginScreen.itemAuthors[0][0], LoginScreen.selectedRow, type, LoginScreen.cachedIndex);
				}
			} else if (LoginScreen.cachedIndex == 0 || LoginScreen.cachedIndex == 1) {

				int index = LoginScreen.selectedRow;
				int type = LoginScreen.countryIndex3;
				if (type == 0) {
					type = 1;
				} else if (type == 1) {
					if (LoginScreen.itemNames[0].length > 0) {
						type = 0;
					} else {
						type = 2;
					}

				}

				LoginScreen.setPageParams(LoginScreen.itemDescs[type][index], LoginScreen.itemNames[type][index], LoginScreen.itemAuthors[type][index], index, type, LoginScreen.cachedIndex, LoginScreen.itemCosts[type][index], LoginScreen.itemCosts2[type][index], LoginScreen.hostNames[type][index], LoginScreen.itemPaths[type][index], LoginScreen.serverExtras[type][index], LoginScreen.itemFlags[type][index], LoginScreen.itemTags[type][index]);
				LoginScreen.setPendingSession(LoginScreen.itemAuthors[type][LoginScreen.selectedRow], LoginScreen.selectedRow, type, LoginScreen.cachedIndex);
			}
		}

		// The chosen index must fall inside the role list; -1, or a value equal to the count,
		// skips this branch and lands in the final fallback.
		if (opcode == 0 && pageIndex3 >= 0 && pageIndex3 < pTimesP6.length) {
			LoginScreen.currentPageName = pageNames[pageIndex3];

			long time = pTimesP6[pageIndex3];

			LoginScreen.setNotice(LoginScreen.roleId, pTimesP6[pageIndex3], pageFlags[pageIndex3], LoginScreen.currentServer, pageNames[pageIndex3], byteTable[pageIndex3], pageTitles[pageIndex3], LoginScreen.bottomRoleInfo);
			// the role's country (the role card shows it as 国家): the pages compare it with a city's country
			valneRen.data.CountryData.ownCountryName = pageTitles[pageIndex3];

			FlowData.setFlowMode(0);
			LoginScreen.state = STATE_SEVER_LIST;
			LoginScreen.startLoginFlow();
			int length = pTimesP6.length;

		} else if (opcode == 100) {
			// A serverStatus outside 0 to 2 keeps the event's time and name as pending and starts
			// loading in flow mode 1. Values 0 to 2 show the unified, maintenance or full message
			// for bottomRoleInfo and then fall back.
			if (LoginScreen.serverStatus < EVENT_STATUS_UNIFY || LoginScreen.serverStatus > EVENT_STATUS_FULL) {
				LoginScreen.pendingTime = eventParam;
				LoginScreen.pendingMessage = eventName;
				FlowData.setFlowMode(1);
				LoginScreen.startLoad();
				return;
			}

			if (LoginScreen.serverStatus == EVENT_STATUS_UNIFY) {
				DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1637, "re_\u63d0\u793a\u5df2\u7edf\u4e00", new String[][]{{"\u670d\u52a1\u540d", LoginScreen.bottomRoleInfo}}));
			} else if (LoginScreen.serverStatus == EVENT_STATUS_MAINTAIN) {
				DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1635, "re_\u63d0\u793a\u6b63\u7ef4\u62a4", new String[][]{{"\u670d\u52a1\u540d", LoginScreen.bottomRoleInfo}}));
			} else if (LoginScreen.serverStatus == EVENT_STATUS_FULL) {
				DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1636, "re_\u63d0\u793a\u5df2\u4eba\u6ee1", new String[][]{{"\u670d\u52a1\u540d", LoginScreen.bottomRoleInfo}}));
			}

			enterGameSetup();

			LoginScreen.flowStep = 3;
			LoginScreen.state = STATE_UNKOWN;

		} else if (opcode == 6) {
			LoginScreen.state = STATE_ACCOUNT_ACTIVATION;
			LoginScreen.showActivationPanel();
		} else if (opcode == 7) {
			enterGameSetup();
			LoginScreen.flowStep = 3;
			LoginScreen.state = STATE_UNKOWN;
		} else if (opcode == 10) {
			// Opcodes 10, 11 and 13 clear the account name, reset the login fields and show the
			// server's message; 12 clears the name and goes to the server list instead.
			LoginScreen.accountName = "";
			LoginScreen.initLoginState();
			LoginScreen.state = STATE_LOGIN;
			DrawHelper.showMessage(message);
		} else if (opcode == 11) {
			LoginScreen.accountName = "";
			LoginScreen.initLoginState();
			LoginScreen.state = STATE_LOGIN;
			DrawHelper.showMessage(message);
		} else if (opcode == 12) {
			LoginScreen.accountName = "";
			FlowData.setFlowMode(0);
			LoginScreen.state = STATE_SEVER_LIST;
			LoginScreen.startLoginFlow();
		} else if (opcode == 13) {
			LoginScreen.accountName = "";
			LoginScreen.initLoginState();
			LoginScreen.state = STATE_LOGIN;
			DrawHelper.showMessage(message);
		} else {
			enterGameSetup();
			LoginScreen.flowStep = 3;
			LoginScreen.state = STATE_UNKOWN;
			// Opcode -104 shows localized text 1638 in place of the server's message.
			if (opcode == 0 - 104) {
				message = app.ui.CityBattleScreen.localize(1638, "di_\u63d0\u793a\u7248\u672c\u4e0d\u914d", null);
			}
			DrawHelper.showMessage(message);
		}
	}

	/**
	 * Returns 1 when CityBattleScreen.lastBalance is null or empty, otherwise 2 when
	 * GameUtil.qbFlag is off, otherwise 0. The balance test runs first, so an empty balance gives
	 * 1 whatever the flag holds.
	 */
	public static int getConnectionState() {
		if (app.ui.CityBattleScreen.lastBalance == null || app.ui.CityBattleScreen.lastBalance.equals("")) {
			return 1;
		}
		if (!GameData.GameUtil.qbFlag) {
			return 2;
		}
		return 0;
	}









    /**
     * Filled by parseLoginResponse for result loginFlowCode: two groups, each with the roles the
     * reply lists for it; these six arrays share group and index.
     */
    public static long[][] serverRoleIds;



    public static String[][] serverRoleNames;


    public static String[][] serverRoleTitles;

    public static String[][] serverRoleExtras;



    public static byte[][] serverRoleLevels;

    public static int[][] serverRoleScores;









    public static int rowOffset;


    public static short[] accountInputRect;

    public static String[] itemTexts;

    public static short[] rowXValues;

    public static short[] buttonIds;

    public static short[] accountNameRects;




    public static int originX;

    public static int startX;

    public static int endX;


    public static int startY;









    /**
     * Notice text that drawFcmInputForm wraps inside the form's frame.
     */
    public static String fcmNoticeText = "";



    public static short[] compactSpriteIds = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};

    // Positions of compactSpriteIds inside buttonSpriteIds
    public static byte[] compactSpriteIndexes = {0, 1, 2, 3, 12, 13, 14, 15};

    public static byte loginMode2 = 0;





    /**
     * Set by handleRealNameInput when the submit row is chosen.
     */
    public static boolean realNameSubmitted = false;






    // Result codes of the account login response
    public static byte resultIpLimit;

    /**
     * parseLoginResponse compares the result byte in this order: resultExit, literal 0,
     * loginFlowCode, resultCountryData, resultMessage8, resultMessage9, resultServerMessage,
     * resultSilent, LoginScreen.resultBanned, resultIpLimit. The first equal value wins, so
     * changing one of these fields can move a reply to another branch.
     */
    public static byte resultExit = -1;

    public static byte loginFlowCode = 1;

    public static byte resultCountryData = 2;

    public static byte resultMessage8 = 3;

    public static byte resultMessage9 = 4;

    public static byte resultServerMessage = 5;

    public static byte resultSilent;


    /**
     * Draws the images of resIds side by side on row y, anchored at x. The first pass walks the
     * array backwards, placing each image left of the last, so the sequence ends exactly at x. The
     * second pass lays the same sequence rightwards from x. A third pass adds another copy from
     * there until the array ends or the screen width is reached. For example widths 30 and 50 at x
     * 100 place images at 20, 50, 100 and 130, with the third copy starting at 180. Off-screen
     * images are skipped but still advance the position.
     */
    public static void drawPngRowClipped(int x, int y, short[] resIds) {
        int drawX = x;

        int width;
        int index;
        for (index = 0; index < resIds.length * 2; ++index) {
            if (index < resIds.length) {
                width = BaseRes.getResWidth(resIds[resIds.length - 1 - index], 0);
                if (drawX >= 0 && drawX - width < GameDialogUi.screenWidth) {
                    BaseRes.drawPng(resIds[resIds.length - 1 - index], drawX - width, y, 0);
                }

                drawX -= width;
            } else {
                // drawX returns to x once, when the second pass starts.
                if (index == resIds.length) {
                    drawX = x;
                }

                width = BaseRes.getResWidth(resIds[index - resIds.length], 0);
                if (drawX < GameDialogUi.screenWidth && drawX + width >= 0) {
                    BaseRes.drawPng(resIds[index - resIds.length], drawX, y, 0);
                }

                drawX += width;
            }
        }

        for (index = 0; index < resIds.length && drawX < GameDialogUi.screenWidth; drawX += width) {
            width = BaseRes.getResWidth(resIds[index], 0);
            if (drawX < GameDialogUi.screenWidth && drawX + width >= 0) {
                BaseRes.drawPng(resIds[index], drawX, y, 0);
            }

            ++index;
        }

    }

    /**
     * Shared fallback before state 5: it resets the panel size, sets fallbackMode 1, lays out the
     * service panel, asks for a bakload unless a dialog is waiting, and sets currentPage2 back to
     * 1. The callers shown here then set flowStep 3 and state 5.
     */
    public static void enterGameSetup() {
        if (GameDialogUi.screenHeight <= 320) {
            LoginScreen.resetPanelSize();
        } else {
            LoginScreen.resetPanelSize();
        }

        LoginScreen.fallbackMode = 1;
        LoginScreen.layoutServicePanel();
        if (!DrawHelper.waiting) {
            LoginScreen.requestLoad("bakload", 0, 0);
        }

        LoginScreen.currentPage2 = 1;
    }

    /**
     * Returns 0 only when the suffixlist slot reports a tag ending in "2" and its selected index
     * is the last of its items, for example index 3 in a four-item list; every other case returns
     * -1. The index is cast to byte, so an index above 127 wraps to a negative value and never
     * matches.
     */
    public static int checkSuffixList() {
        if (app.ui.CityBattleScreen.handleSlotInput("suffixlist", 3).endsWith("2")) {
            if ((byte) app.ui.CityBattleScreen.getDataIndex("suffixlist") != GameData.GameUtil.itemCount("suffixlist") - 1) {
                return -1;
            }
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Draws the FCM form each frame and keeps its two values in LoginScreen.fcmInputValues. A
     * non-empty text from an input box overwrites the stored value, so an empty read keeps what
     * was typed before. On pattern form 3 the values are read with the stored one as default, and
     * the native input for the selected row is opened. The frame, notice, menu, labels, underlines
     * of width alignMode, a blinking caret and the two values are then drawn.
     */
    public static void drawFcmInputForm() {
        String nameText = BaseInput.getText("FCMNameinput");
        if (!nameText.equals("")) {
            LoginScreen.fcmInputValues[0] = nameText;
        }

        String idText = BaseInput.getText("FCMIdinput");
        if (!idText.equals("")) {
            LoginScreen.fcmInputValues[1] = idText;
        }

        if (BaseExt.getCurPatForm() == 3) {
            LoginScreen.fcmInputValues[0] = BaseInput.getText("FCMNameinput", LoginScreen.fcmInputValues[0]);
            LoginScreen.fcmInputValues[1] = BaseInput.getText("FCMIdinput", LoginScreen.fcmInputValues[1]);
            byte selected = (byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.fcmMainListKey);
            if (selected == 0) {
                BaseInput.showText(1, "FCMNameinput", app.ui.CityBattleScreen.localize(1575, "di_\u59d3\u540d", null), LoginScreen.fcmInputValues[0], 0, 1, 20, 0, false);
            } else if (selected == 1) {
                BaseInput.showText(1, "FCMIdinput", app.ui.CityBattleScreen.localize(1578, "di_\u8eab\u4efd\u8bc1", null), LoginScreen.fcmInputValues[1], 0, 18, 18, 3, false);
            }
        }

        String[] itemKeys = new String[]{"FCMName", "FCMId", "sureFCM", "returnFCM"};
        DrawHelper.drawFrame(4, LoginScreen.fcmFieldBounds[0], LoginScreen.fcmFieldBounds[1], LoginScreen.fcmFieldBounds[2], LoginScreen.fcmFieldBounds[3]);
        TextUtil2.drawFrame(LoginScreen.fcmFieldBounds[3] - 8, GameDialogUi.pad, -8, 5, LoginScreen.fcmFieldBounds[0] + 2, LoginScreen.fcmFieldBounds[1] + 2, LoginScreen.fcmFieldBounds[2] - 4);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawStringRect(LocaleFlags.fcmNoticeText, LoginScreen.fcmFieldBounds[0] + 10, LoginScreen.fcmFieldBounds[1] + GameDialogUi.fontHeight, LoginScreen.fcmFieldBounds[0] + 10, LoginScreen.fcmFieldBounds[1] + GameDialogUi.fontHeight, LoginScreen.fcmFieldBounds[2] - 10, LoginScreen.fcmFieldBounds[3]);
        app.ui.CityBattleScreen.drawMenu(LoginScreen.fcmMainListKey, true, false);
        String label = app.ui.CityBattleScreen.localize(1574, "di_\u59d3", null);
        label = AppCore.TextMetrics.appendLocalized(1584, "di_\u540d", null, DrawHelper.drawLine(GameDialogUi.colors[0], label, LoginScreen.fcmFieldBounds[0] + 10, GameData.GameUtil.itemY(LoginScreen.fcmMainListKey, itemKeys[0]), 0), "\uff1a");
        label = AppCore.TextMetrics.appendLocalized(1578, "di_\u8eab\u4efd\u8bc1", null, DrawHelper.drawLine(GameDialogUi.colors[0], label, ResLayout.localizedWidth(1575, "di_\u59d3\u540d", null, LoginScreen.fcmFieldBounds[0] + 10), GameData.GameUtil.itemY(LoginScreen.fcmMainListKey, itemKeys[0]), 0), "\uff1a");
        int labelX = LoginScreen.fcmFieldBounds[0] + 10;
        int labelY = GameData.GameUtil.itemY(LoginScreen.fcmMainListKey, itemKeys[1]);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(label, labelX, labelY, 0);
        BasePaint.drawLine(app.ui.CityBattleScreen.handleLocalKey(LoginScreen.fcmMainListKey, itemKeys[0]), GameData.GameUtil.itemY(LoginScreen.fcmMainListKey, itemKeys[0]) + GameDialogUi.fontHeight - 2, app.ui.CityBattleScreen.handleLocalKey(LoginScreen.fcmMainListKey, itemKeys[0]) + LoginScreen.alignMode, GameData.GameUtil.itemY(LoginScreen.fcmMainListKey, itemKeys[0]) + GameDialogUi.fontHeight - 2);
        BasePaint.drawLine(app.ui.CityBattleScreen.handleLocalKey(LoginScreen.fcmMainListKey, itemKeys[1]), GameData.GameUtil.itemY(LoginScreen.fcmMainListKey, itemKeys[1]) + GameDialogUi.fontHeight - 2, app.ui.CityBattleScreen.handleLocalKey(LoginScreen.fcmMainListKey, itemKeys[1]) + LoginScreen.alignMode, GameData.GameUtil.itemY(LoginScreen.fcmMainListKey, itemKeys[1]) + GameDialogUi.fontHeight - 2);
        ++LoginScreen.blinkTick;
        String value;
        int fieldX;
        // Blinking caret behind the focused input field
        if ((byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.fcmMainListKey) == 0 || (byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.fcmMainListKey) == 1) {
            int tick = LoginScreen.blinkTick;
            // The caret shows during the first 20 of every 40 ticks; blinkTick is reset once it
            // passes 300, but that is checked only during a visible phase.
            if (tick % 40 < 20) {
                if (tick > 300) {
                    LoginScreen.blinkTick = 0;
                }

                byte selected = (byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.fcmMainListKey);
                fieldX = app.ui.CityBattleScreen.handleLocalKey(LoginScreen.fcmMainListKey, itemKeys[selected]);
                value = "|";
                // The caret sits right after the typed text: the field's x plus the string width
                // of the stored value.
                BasePaint.drawString(value, BasePaint.getStringWidth(LoginScreen.fcmInputValues[selected]) + fieldX, GameData.GameUtil.itemY(LoginScreen.fcmMainListKey, itemKeys[selected]), 0);
            }
        }

        value = LoginScreen.fcmInputValues[0];
        fieldX = app.ui.CityBattleScreen.handleLocalKey(LoginScreen.fcmMainListKey, itemKeys[0]);
        int fieldY = GameData.GameUtil.itemY(LoginScreen.fcmMainListKey, itemKeys[0]);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(value, fieldX, fieldY, 0);
        value = LoginScreen.fcmInputValues[1];
        fieldX = app.ui.CityBattleScreen.handleLocalKey(LoginScreen.fcmMainListKey, itemKeys[1]);
        fieldY = GameData.GameUtil.itemY(LoginScreen.fcmMainListKey, itemKeys[1]);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(value, fieldX, fieldY, 0);
    }

    /**
     * Rebuilds the game settings page. Its size comes from resource 10407. The gameset command and
     * list are removed and added again with two buttons and a close hotspot, and the list is
     * centred on the screen with 18 rows. The 18 stored settings are copied into actionCounts and
     * settingValues, with one hotspot per setting, and gameSetStage is reset to 0 at the end.
     */
    public static void initGameSetScreen() {
        LoginScreen.resetPanelSize();
        LoginScreen.gameSetWidth = BaseRes.getResWidth(10407, 0);
        LoginScreen.rowIndex = BaseRes.getResHeight(10407, 0);
        // the page's draw centres 10407 by innerWidth and innerHeight
        LoginScreen.innerWidth = LoginScreen.gameSetWidth;
        LoginScreen.innerHeight = LoginScreen.rowIndex;
        int bottomInset = DrawHelper.scaledSize(8);
        String[] buttonKeys = new String[]{"gameset_sure", "gameset_huifu", "gameset_return"};
        app.ui.CityBattleScreen.removeEntryByName("gameset");
        int top = LoginScreen.panelY + 10;
        int height = LoginScreen.panelHeight2 - 20;
        app.ui.CityBattleScreen.removeEntry("gameset", true);
        app.ui.CityBattleScreen.addCommand("gameset");
        ButtonUi.CacheManager.addButton(buttonKeys[0], 28, 10543, 10543, "", LoginScreen.gameSetLeftOffset);
        ButtonUi.CacheManager.addButton(buttonKeys[1], 28, 10544, 10544, "恢复", LoginScreen.gameSetLeftOffset);
        ButtonUi.CacheManager.addHotspot(buttonKeys[2], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
        // The list rectangle centres the 10407 image on the screen; for example an image 600 wide
        // on a 1280-wide screen starts at x 340.
        short[] bounds = new short[]{(short)((BaseUtil.getScreenW() - LoginScreen.gameSetWidth) / 2), (short)((BaseUtil.getScreenH() - LoginScreen.rowIndex) / 2), (short)BaseRes.getResWidth(10407, 0), (short)BaseRes.getResHeight(10407, 0)};
        app.ui.CityBattleScreen.removeEntryByName("gameset");
        app.ui.CityBattleScreen.addList("gameset", bounds);
        int slot = GameData.GameUtil.listSlot("gameset");
        app.ui.CityBattleScreen.listFlags[slot] = 1;

        int index;
        // 18 rows and 18 settings, so actionCounts and GameData.settings must each hold at
        // least 18 entries.
        for(index = 0; index < 18; ++index) {
            // Each row is as tall as resource 10444 plus 10.
            GameData.GameUtil.addRow("gameset", BaseRes.getResHeight(10444, 0) + 10);
        }

        for(index = 0; index < 18; ++index) {
            LoginScreen.actionCounts[index] = valneRen.data.GameData.settings[index];
            // the page draws, steps and saves the values as settingValues
            LoginScreen.settingValues[index] = LoginScreen.actionCounts[index];
            // Each setting hotspot is half the page width and a seventh of its height.
            ButtonUi.CacheManager.addHotspot(android.support.v13.app.a_2.e("gameset_", index), LoginScreen.gameSetWidth / 2, LoginScreen.rowIndex / 7);
        }

        // Button positions are set only when the list reports no items. The sure button sits half
        // an offset in from the panel's left, the restore button one and a half offsets in from
        // its right, and the close hotspot in the panel's top-right corner.
        if (app.ui.CityBattleScreen.getItemCount("gameset") == 0) {
            int buttonY = top + height - bottomInset;
            app.ui.CityBattleScreen.setSlotPosition("gameset", buttonKeys[0], LoginScreen.panelX + LoginScreen.gameSetLeftOffset / 2, buttonY);
            app.ui.CityBattleScreen.setSlotPosition("gameset", buttonKeys[1], LoginScreen.panelX + LoginScreen.panelWidth2 - LoginScreen.gameSetLeftOffset * 3 / 2, buttonY);
            app.ui.CityBattleScreen.setSlotPosition("gameset", buttonKeys[2], LoginScreen.panelX + LoginScreen.panelWidth2 - BaseRes.getResWidth(10352, 0), LoginScreen.panelY);
        }

        LoginScreen.gameSetStage = 0;
    }

    /**
     * Runs the four-field password-change form for one frame; rows 0 to 3 hold account, password,
     * new password and repeat. It copies non-empty input texts into passwordInputValues, opens the
     * native input on pattern form 3, and reads key and slot input. It returns 4 when the selected
     * row is 4 and 3 when it is 5. In every other case, including when a text row is opened, it
     * returns -1.
     */
    public static int getCurrentPage() {
        for(int index = 0; index < 4; ++index) {
            String text = BaseInput.getText(LoginScreen.passwordInputKeys[index]);
            if (!text.equals("")) {
                LoginScreen.passwordInputValues[index] = text;
            }

            if (BaseExt.getCurPatForm() == 3) {
                LoginScreen.passwordInputValues[index] = BaseInput.getText(LoginScreen.passwordInputKeys[index], LoginScreen.passwordInputValues[index]);
                if ((byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.comListPasswordChange) == index) {
                    String[] titles = new String[]{app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), app.ui.CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null), app.ui.CityBattleScreen.localize(2183, "di_\u65b0\u5bc6\u7801", null), app.ui.CityBattleScreen.localize(2190, "di_\u518d\u8f93\u5bc6\u7801", null)};
                    BaseInput.showText(1, LoginScreen.passwordInputKeys[index], titles[index], LoginScreen.passwordInputValues[index], 0, 6, 12, 3, false);
                }
            }
        }

        int inputState = DrawHelper.pollInput();
        int keyHandled;
        // Keys 131072 and 262144 jump the selection to rows 4 and 5 and count as handled input; a
        // slot tag ending in "2" also counts as activation.
        if (inputState == 0) {
            if (BaseInput.isSingleKeyPressed(131072)) {
                GameData.GameUtil.setIndex(LoginScreen.comListPasswordChange, 4);
                BaseInput.clearState();
                keyHandled = 1;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                GameData.GameUtil.setIndex(LoginScreen.comListPasswordChange, 5);
                BaseInput.clearState();
                keyHandled = 1;
            } else {
                keyHandled = 0;
            }

            String tag = app.ui.CityBattleScreen.handleSlotInput(LoginScreen.comListPasswordChange, 3);
            if (tag.endsWith("2")) {
                inputState = 2;
            } else if (tag.endsWith("1")) {
            }
        } else {
            keyHandled = 0;
        }

        if (inputState == 2 || keyHandled != 0) {
            if ((byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.comListPasswordChange) >= 0 && (byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.comListPasswordChange) < 4) {
                String[] titles = new String[]{app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), app.ui.CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null), app.ui.CityBattleScreen.localize(2183, "di_\u65b0\u5bc6\u7801", null), app.ui.CityBattleScreen.localize(2190, "di_\u518d\u8f93\u5bc6\u7801", null)};
                // A chosen text row opens its input with 16 as the seventh argument for the
                // account row and 12 for the others; the first argument is 1 only on pattern form
                // 3.
                BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, LoginScreen.passwordInputKeys[(byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.comListPasswordChange)], titles[(byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.comListPasswordChange)], LoginScreen.passwordInputValues[(byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.comListPasswordChange)], 0, 6, (byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.comListPasswordChange) == 0 ? 16 : 12, 3, false);
            } else {
                if ((byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.comListPasswordChange) == 4) {
                    return 4;
                }

                if ((byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.comListPasswordChange) == 5) {
                    return 3;
                }
            }
        }

        return -1;
    }

    /**
     * panelStep 0 runs action 8321219 through DrawHelper, 1 refreshes the DataStore and 2 hands
     * over to LoginScreen.handleState; other steps do nothing.
     */
    public static void handleMenuAction() {
        if (LoginScreen.panelStep == 0) {
            DrawHelper.runAction(8321219);
        } else if (LoginScreen.panelStep == 1) {
            valneRen.data.DataStore.refresh();
        } else if (LoginScreen.panelStep == 2) {
            LoginScreen.handleState();
        }
    }

    /**
     * Stores the login message in pendingAccount. If it contains localized text 3148, a
     * confirmation with id 3 is shown and flowState becomes 3. Otherwise the connection starts at
     * once with the DataStore server name and the login session, a loading dialog is shown, and
     * flowState becomes 0. fromCache is stored only on the connecting path.
     */
    public static void onLoginRequested(String message, boolean fromCache) {
        LoginScreen.pendingAccount = message;
        String cancelPeriodText = app.ui.CityBattleScreen.localize(3148, "di_\u6ce8\u9500\u72b9\u8c6b\u671f", null);
        if (LoginScreen.pendingAccount.indexOf(cancelPeriodText) >= 0) {
            LoginScreen.flowState = 3;
            DrawHelper.showConfirm(LoginScreen.pendingAccount, 3);
        } else {
            LoginScreen.loginFromCache = fromCache;
            LoginFlow.connect(valneRen.data.DataStore.serverName(), app.ui.CityBattleScreen.loginSession);
            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.waiting = false;
            LoginScreen.flowState = 0;
        }
    }

    /**
     * Frame routine of the same shape as getCurrentPage, for the two-field real-name form kept in
     * realNameValues. Row 2 submits, sets realNameSubmitted and returns 4; row 3 returns 3;
     * everything else returns -1.
     */
    public static int handleRealNameInput() {
        for(int index = 0; index < 2; ++index) {
            String text = BaseInput.getText(LoginScreen.passwordFieldKeys[index]);
            if (!text.equals("")) {
                LoginScreen.realNameValues[index] = text;
            }

            if (BaseExt.getCurPatForm() == 3) {
                LoginScreen.realNameValues[index] = BaseInput.getText(LoginScreen.passwordFieldKeys[index], LoginScreen.realNameValues[index]);
                if ((byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.realNameListKey) == index) {
                    String[] titles = new String[]{app.ui.CityBattleScreen.localize(2562, "di_\u771f\u5b9e\u7684\u59d3\u540d", null), app.ui.CityBattleScreen.localize(2563, "di_\u8eab\u4efd\u8bc1\u53f7", null)};
                    BaseInput.showText(1, LoginScreen.passwordFieldKeys[index], titles[index], LoginScreen.realNameValues[index], 0, 6, 12, 3, false);
                }
            }
        }

        int inputState = DrawHelper.pollInput();
        int keyHandled;
        if (inputState == 0) {
            if (BaseInput.isSingleKeyPressed(131072)) {
                GameData.GameUtil.setIndex(LoginScreen.realNameListKey, 2);
                BaseInput.clearState();
                keyHandled = 1;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                GameData.GameUtil.setIndex(LoginScreen.realNameListKey, 3);
                BaseInput.clearState();
                keyHandled = 1;
            } else {
                keyHandled = 0;
            }

            String tag = app.ui.CityBattleScreen.handleSlotInput(LoginScreen.realNameListKey, 3);
            if (tag.endsWith("2")) {
                inputState = 2;
            } else if (tag.endsWith("1")) {
            }
        } else {
            keyHandled = 0;
        }

        if (inputState == 2 || keyHandled != 0) {
            byte selected = (byte) app.ui.CityBattleScreen.getDataIndex(LoginScreen.realNameListKey);
            if (selected >= 0 && selected < 2) {
                String[] titles = new String[]{app.ui.CityBattleScreen.localize(2562, "di_\u771f\u5b9e\u7684\u59d3\u540d", null), app.ui.CityBattleScreen.localize(2563, "di_\u8eab\u4efd\u8bc1\u53f7", null)};
                // Opening a row here passes 80 and 0 for the name and 25 and 3 for the ID number,
                // while the pattern form 3 path above passes 12 and 3 for both.
                BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, LoginScreen.passwordFieldKeys[selected], titles[selected], LoginScreen.realNameValues[selected], 0, 6, selected == 0 ? 80 : 25, selected == 0 ? 0 : 3, false);
            } else {
                if (selected == 2) {
                    realNameSubmitted = true;
                    return 4;
                }

                if (selected == 3) {
                    return 3;
                }
            }
        }

        return -1;
    }

    /**
     * Draws version.fullnum in the small font, right-aligned 50 in from the screen's right edge
     * and 5 down from the top.
     */
    public static void drawVersionText() {
        String version = valneRen.data.GameData.getConfig("version.fullnum");
        BasePaint.setFont(0, GameDialogUi.marginSmall);
        BasePaint.setColor(12829635);
        BasePaint.drawString(version, GameDialogUi.screenWidth - BasePaint.getStringWidth(version) - 50, 5, 0);
    }

    /**
     * Reads the binary account-login reply from the stream named accountLogin: a result byte and a
     * long, then data that depends on the result. Every branch ends with the HTTP connection and
     * the stream closed, so a branch must read all its data before the end. resultExit starts the
     * exit with -2 and stores the long as syncTime. Result 0 sends request 4100 with the login
     * packet, and other codes show the matching error or message.
     */
    public static void parseLoginResponse(byte[] data) {
        BaseIO.openDis(data, "accountLogin");
        byte result = BaseIO.readByte("accountLogin");
        long loginId = BaseIO.readLong("accountLogin");
        DrawHelper.waiting = false;
        if (result == resultExit) {
            PageMain.initExit(-2);
            app.ui.CityBattleScreen.syncTime = loginId;
        } else if (result == 0) {
            GameData.GameUtil.sendRequest((short)4100, LoginScreen.buildLoginPacket());
            // The password is saved only when autoLogin is on; otherwise an empty password is
            // stored.
            app.ui.CityBattleScreen.saveAccount(LoginScreen.accountText, LoginScreen.autoLogin ? LoginScreen.passwordText : "", LoginScreen.accountTokenText, LoginScreen.autoLogin);
        } else if (result == loginFlowCode) {
            app.ui.CityBattleScreen.saveAccount(LoginScreen.accountText, LoginScreen.autoLogin ? LoginScreen.passwordText : "", LoginScreen.accountTokenText, LoginScreen.autoLogin);
            app.ui.CityBattleScreen.syncTime = loginId;
            serverRoleIds = new long[2][];
            serverRoleTitles = new String[2][];
            serverRoleNames = new String[2][];
            serverRoleExtras = new String[2][];
            serverRoleLevels = new byte[2][];
            serverRoleScores = new int[2][];

            for(int group = 0; group < 2; ++group) {
                // Each group starts with a signed byte count, which allows at most 127 roles per
                // group. Each role is read as a long id, then the name, title and extra text, then
                // a byte level and a short score.
                byte count = BaseIO.readByte("accountLogin");
                serverRoleIds[group] = new long[count];
                serverRoleTitles[group] = new String[count];
                serverRoleNames[group] = new String[count];
                serverRoleExtras[group] = new String[count];
                serverRoleLevels[group] = new byte[count];
                serverRoleScores[group] = new int[count];

                for(int index = 0; index < count; ++index) {
                    serverRoleIds[group][index] = BaseIO.readLong("accountLogin");
                    serverRoleNames[group][index] = BaseIO.readUTF("accountLogin");
                    serverRoleTitles[group][index] = BaseIO.readUTF("accountLogin");
                    serverRoleExtras[group][index] = BaseIO.readUTF("accountLogin");
                    serverRoleLevels[group][index] = BaseIO.readByte("accountLogin");
                    serverRoleScores[group][index] = BaseIO.readShort("accountLogin");
                }
            }
        } else if (result == resultCountryData) {
            LoginScreen.countryCode = 1;
            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1594, "di_\u56fd\u5bb6\u6570\u636e", null));
            // resultCountryData sets countryCode 1 and then requests country 1.
            sendCountryRequest(1, 3);
        } else if (result == resultMessage8) {
            DrawHelper.showError(LoginFlow.httpStatusText[8]);
        } else if (result == resultMessage9) {
            DrawHelper.showError(LoginFlow.httpStatusText[9]);
        } else if (result == resultServerMessage) {
            // resultServerMessage carries its own text, read as one more UTF string.
            DrawHelper.showError(BaseIO.readUTF("accountLogin"));
        } else if (result == resultSilent) {
        } else if (result == LoginScreen.resultBanned) {
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(2876, "di_\u767b\u5f55\u5c01\u53f7\u63d0\u793a", null), 1);
        } else if (result == resultIpLimit) {
            DrawHelper.showMessage("IP达到最大登录数，登录失败！", 1);
        } else {
            // Any code not listed above shows status text 10.
            DrawHelper.showError(LoginFlow.httpStatusText[10]);
        }

        scriptAPI.baseAPI.BaseIO.closeHttp("accountLogin");
        BaseIO.closeDis("accountLogin");
    }

    /**
     * Runs the dialogs of the server-transfer flow each frame, keyed by LoginScreen.closeFlag, and
     * always returns -1. While a wait dialog is up, any answer opens the account page in state 4.
     * Flag 1 is the transfer prompt: 0 asks to confirm cancelling, 1 goes to state 5. Flag 2 is
     * that confirmation: 0 sends the cancel, 1 reopens the prompt at flag 1. Flag 3 logs in on 0
     * with the stored account id and token, and flag 4 asks for transfer info on 0.
     */
    public static int updateConnectionStage() {
        if (DrawHelper.waiting) {
            if (DrawHelper.dialogResult() >= 0) {
                DrawHelper.waiting = false;
                LoginScreen.startLogin2();
                LoginScreen.state = 4;
            }
        } else {
            int choice;
            if (LoginScreen.closeFlag == 1) {
                choice = DrawHelper.dialogResult();
                if (choice == 0) {
                    DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1747, "di_\u63d0\u793a\u786e\u5b9a\u8981\u53d6\u6d88\u8f6c\u670d", null), 0);
                    // The confirmation opens with its second option, index 1, preselected.
                    GameData.GameUtil.setSelected(DrawHelper.confirmListKey, 1);
                    LoginScreen.closeFlag = 2;
                } else if (choice == 1) {
                    LoginScreen.state = 5;
                    LoginScreen.layoutServicePanel();
                }
            } else if (LoginScreen.closeFlag == 2) {
                choice = DrawHelper.dialogResult();
                if (choice == 0) {
                    valneRen.data.DataStore.transferRequest(0);
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1613, "di_\u8054\u7f51\u53d6\u6d88\u8f6c\u670d", null));
                } else if (choice == 1) {
                    handleAction(valneRen.data.DataStore.transferTarget, LoginScreen.selectedServerIndex, 0);
                    LoginScreen.closeFlag = 1;
                }
            } else if (LoginScreen.closeFlag == 3) {
                choice = DrawHelper.dialogResult();
                if (choice == 0) {
                    LoginScreen.loginMode = 0;
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", null));
                    LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.accountId, app.ui.CityBattleScreen.accountToken, valneRen.data.DataStore.serverName());
                } else if (choice == 1) {
                    // returnMode 0 returns to the account page and 1 to the login state; other
                    // values leave the state unchanged.
                    int returnMode = valneRen.data.DataStore.returnMode;
                    if (returnMode == 0) {
                        LoginScreen.state = 4;
                        LoginScreen.startLogin2();
                    } else if (returnMode == 1) {
                        LoginScreen.state = 1;
                        LoginScreen.initLoginState();
                    }
                }
            } else if (LoginScreen.closeFlag == 4 && DrawHelper.dialogResult() == 0) {
                valneRen.data.DataStore.requestTransferInfo();
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1750, "di_\u63d0\u793a\u8bf7\u6c42\u8f6c\u670d\u4fe1", null));
            }
        }

        return -1;
    }





    /**
     * Paging command for handleListResponse. It is split on "_", and a first part starting with
     * pre, post or digpage moves LoginScreen.currentPage4 while actionPending is set; the field is
     * then cleared to an empty string.
     */
    public static String pendingPageCommand;





    public static byte panelType;








    public static int selectedColumn;

    public static short[] scrollRect;

    public static String[] tabLabels;

    /**
     * Activity list area: centred horizontally, as wide as the panel and 100 less than its height;
     * layoutPanels copies it into LoginScreen.buttonBounds.
     */
    public static short[] listRect;




    /**
     * Height of resource 10288, used to centre the page-number input vertically.
     */
    public static int arrowHeight;

    /**
     * Left paging tap area: it starts at x 0 and ends 15 short of the centred button group's left
     * edge; LoginScreen.prevPageRect is this same array.
     */
    public static short[] pageInputRect;



    public static short[] closeRect;






    /**
     * Top-left of the 800 by 480 activity panel, centred by layoutPanels; on a 1280 by 720 screen
     * it is 240, 120.
     */
    public static int panelX2;


    public static int contentWidth;

    public static int panelY2;


    public static int baseHeight = 240;

    public static int selectedItem;





    public static boolean listShown = false;



    public static int currentTab = 1;

    public static final int[] iconResIds = {10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418, 10413, 10412, 10420,
            10410, 10414, 10417, 10416, 12159, 12899};






    public static void handleListResponse(String response) {
        DrawHelper.waiting = false;
        String[] fields = ExtAPI.split(response, "`");
        // A first field that is a negative number marks a failed query: the server text is shown
        // unless it is missing or the channel is special, and nothing is stored.
        if (fields[0].startsWith("-") && BaseUtil.intValue(fields[0]) < 0) {
            if (fields.length < 2) {
                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
            } else if (LoginScreen.isSpecialChannel()) {
                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
            } else {
                DrawHelper.showMessage(fields[1]);
            }
            return;
        }
        String[] lines = ExtAPI.split(response, "\n", false);
        if (LoginScreen.cachedText.equals("")) {
            return;
        }
        if (lines.length < 2 || !lines[1].startsWith(LoginScreen.cachedText) && !lines[1].startsWith("1`1`6") && !lines[1].startsWith("1`1`120") && !lines[1].startsWith("1`1`230")) {
            return;
        }
        LoginScreen.headerReady = false;
        String[] header = new String[0];
        if (!lines[1].equals("")) {
            header = ExtAPI.split(lines[1], "`", false);
            if (header[0].length() == 1) {
                header = new String[0];
            }
        }
        String[] fixedNames = new String[]{"\u6700\u8fd1", "\u63a8\u8350", "\u5168\u90e8"};
        // Three fixed categories come first and each header field adds one more; categoryFlags is
        // 0 for the fixed ones and -100 for the added ones. A header with two fields gives five
        // categories.
        int categoryCount = header.length + 3;
        LoginScreen.categoryKeys = new String[categoryCount];
        LoginScreen.categoryNames = new String[categoryCount];
        LoginScreen.categoryFlags = new byte[categoryCount];
        for (int index = 0; index < categoryCount; index++) {
            if (index < 3) {
                LoginScreen.categoryKeys[index] = TextUtil2.appendIndex(index, 1, new StringBuilder(), "");
                LoginScreen.categoryNames[index] = fixedNames[index];
                LoginScreen.categoryFlags[index] = 0;
            } else {
                String[] pair = ExtAPI.split(header[index - 3], ":");
                LoginScreen.categoryKeys[index] = pair[0];
                LoginScreen.categoryNames[index] = pair[1];
                LoginScreen.categoryFlags[index] = -100;
            }
        }
        int[] newCounts = new int[categoryCount];
        int[] oldCounts = new int[categoryCount];
        String[] entries;
        if (LoginScreen.bakMode) {
            int count = 0;
            for (int line = 1; line < lines.length - 1; line++) {
                if (lines[line].indexOf("\u4f53\u9a8c") >= 0 || ExtAPI.split(lines[line], "`").length == 5) {
                    count++;
                }
            }
            entries = new String[count];
            int entry = 0;
            for (int line = 1; line < lines.length - 1; line++) {
                if (lines[line].indexOf("\u4f53\u9a8c") >= 0) {
                    entries[entry] = lines[line];
                    if (entries[entry].startsWith("1")) {
                        newCounts[0]++;
                    } else if (entries[entry].startsWith("2")) {
                        newCounts[1]++;
                    } else if (entries[entry].startsWith("3")) {
                        newCounts[2]++;
                    }
                } else {
                    if (ExtAPI.split(lines[line], "`").length != 5) continue;
                    entries[entry] = lines[line];
                }
                entry++;
            }
        } else if (header.length == 0 && !lines[1].equals("")) {
            entries = new String[lines.length - 2];
            for (int entry = 0; entry < entries.length; entry++) {
                entries[entry] = lines[entry + 1];
            }
        } else {
            entries = new String[lines.length - 3];
            for (int entry = 0; entry < entries.length; entry++) {
                entries[entry] = lines[entry + 2];
            }
        }
        int length = entries.length;
        String[] entryKeys = new String[length];
        String[] entryNames = new String[length];
        String[] entryDescs = new String[length];
        String[] entryAuthors = new String[length];
        String[] entryHosts = new String[length];
        String[] entryPaths = new String[length];
        int[] entryValues = new int[length];
        int[] entryCosts = new int[length];
        int[] entryCosts2 = new int[length];
        byte[] entryTypes = new byte[length];
        String[] entryTags = new String[length];
        byte[] entryFlags = new byte[length];
        int[] categoryHits = new int[categoryCount];
        // A first entry starting with 1 discards all stored categories and zeroes the 3 by 4 range
        // table, so this reply rebuilds them. One starting with 2 or 3 marks the account as linked
        // and keeps the stored entries.
        if (entries[0].startsWith("1")) {
            LoginScreen.itemNames = null;
            LoginScreen.categoryRanges = (int[][])Array.newInstance(Integer.TYPE, new int[]{3, 4});
        } else if (entries[0].startsWith("2") || entries[0].startsWith("3")) {
            LoginScreen.accountLinked = true;
        }
        for (int entry = 0; entry < length; entry++) {
            String[] parts = ExtAPI.split(entries[entry], "`");
            // Server entry fields, in order: key, name, author, host, path, value, cost, type,
            // tag, flag, second cost and description.
            if (parts.length >= 12) {
                entryKeys[entry] = parts[0];
                entryNames[entry] = parts[1];
                // unknown category keys are counted under the third fixed category
                int category = 0;
                while (true) {
                    if (category >= LoginScreen.categoryKeys.length) {
                        category = 2;
                        break;
                    }
                    if (LoginScreen.categoryKeys[category].equals(entryKeys[entry])) {
                        break;
                    }
                    category++;
                }
                categoryHits[category]++;
                entryAuthors[entry] = parts[2];
                entryHosts[entry] = parts[3];
                entryPaths[entry] = parts[4];
                entryValues[entry] = BaseUtil.intValue(parts[5]);
                entryCosts[entry] = BaseUtil.intValue(parts[6]);
                entryTypes[entry] = (byte)BaseUtil.intValue(parts[7]);
                entryTags[entry] = parts[8];
                entryFlags[entry] = (byte)BaseUtil.intValue(parts[9]);
                entryCosts2[entry] = BaseUtil.intValue(parts[10]);
                entryDescs[entry] = parts[11];
            } else if (parts.length == 5) {
                // range line: category number followed by its four range values
                int range = BaseUtil.intValue(parts[0]) - 1;
                // The category number is 1-based and out-of-range numbers are ignored; for example
                // "2`3`10`0`45" fills row 1 with 3, 10, 0 and 45.
                if (range >= 0 && range < LoginScreen.categoryRanges.length) {
                    for (int column = 0; column < 4; column++) {
                        LoginScreen.categoryRanges[range][column] = BaseUtil.intValue(parts[column + 1]);
                    }
                }
            }
        }
        // The outer arrays are allocated only when no categories are stored, sized by this reply's
        // category count.
        if (LoginScreen.itemNames == null) {
            LoginScreen.itemNames = new String[categoryCount][];
            LoginScreen.itemDescs = new String[categoryCount][];
            LoginScreen.itemAuthors = new String[categoryCount][];
            LoginScreen.hostNames = new String[categoryCount][];
            LoginScreen.itemFlags = new byte[categoryCount][];
            LoginScreen.itemCosts = new int[categoryCount][];
            LoginScreen.itemCosts2 = new int[categoryCount][];
            LoginScreen.itemTags = new String[categoryCount][];
            LoginScreen.itemTypes = new byte[categoryCount][];
            LoginScreen.itemPaths = new String[categoryCount][];
            LoginScreen.serverExtras = new String[categoryCount][][];
            LoginScreen.itemValues = new int[categoryCount][];
        }
        String gameRoot = android.support.v13.app.a_2.p("/game/").append(valneRen.data.GameData.getGameId()).toString();
        for (int category = 0; category < categoryCount; category++) {
            // In bakMode a category with no arrays yet gets exactly newCounts slots. One that
            // already has entries is grown by newCounts, and oldCounts records the old length so
            // that the new entries go after it.
            if (LoginScreen.bakMode) {
                if (LoginScreen.itemNames[category] == null) {
                    LoginScreen.itemNames[category] = new String[newCounts[category]];
                    LoginScreen.itemDescs[category] = new String[newCounts[category]];
                    LoginScreen.itemAuthors[category] = new String[newCounts[category]];
                    LoginScreen.hostNames[category] = new String[newCounts[category]];
                    LoginScreen.itemFlags[category] = new byte[newCounts[category]];
                    LoginScreen.itemCosts[category] = new int[newCounts[category]];
                    LoginScreen.itemCosts2[category] = new int[newCounts[category]];
                    LoginScreen.itemTags[category] = new String[newCounts[category]];
                    LoginScreen.itemTypes[category] = new byte[newCounts[category]];
                    LoginScreen.itemPaths[category] = new String[newCounts[category]];
                    LoginScreen.serverExtras[category] = new String[newCounts[category]][];
                    LoginScreen.itemValues[category] = new int[newCounts[category]];
                } else if (newCounts[category] > 0) {
                    // grow the category and keep the entries already loaded in front
                    int total = (oldCounts[category] = LoginScreen.itemNames[category].length) + newCounts[category];
                    String[] oldNames = LoginScreen.itemNames[category];
                    String[] oldDescs = LoginScreen.itemDescs[category];
                    String[] oldAuthors = LoginScreen.itemAuthors[category];
                    String[] oldHosts = LoginScreen.hostNames[category];
                    byte[] oldFlags = LoginScreen.itemFlags[category];
                    int[] oldCosts = LoginScreen.itemCosts[category];
                    int[] oldCosts2 = LoginScreen.itemCosts2[category];
                    String[] oldTags = LoginScreen.itemTags[category];
                    byte[] oldTypes = LoginScreen.itemTypes[category];
                    String[] oldPaths = LoginScreen.itemPaths[category];
                    String[][] oldExtras = LoginScreen.serverExtras[category];
                    int[] oldValues = LoginScreen.itemValues[category];
                    LoginScreen.itemNames[category] = new String[total];
                    LoginScreen.itemDescs[category] = new String[total];
                    LoginScreen.itemAuthors[category] = new String[total];
                    LoginScreen.hostNames[category] = new String[total];
                    LoginScreen.itemFlags[category] = new byte[total];
                    LoginScreen.itemCosts[category] = new int[total];
                    LoginScreen.itemCosts2[category] = new int[total];
                    LoginScreen.itemTags[category] = new String[total];
                    LoginScreen.itemTypes[category] = new byte[total];
                    LoginScreen.itemPaths[category] = new String[total];
                    LoginScreen.serverExtras[category] = new String[total][];
                    LoginScreen.itemValues[category] = new int[total];
                    int oldLength = oldNames.length;
                    for (int item = 0; item < oldLength; item++) {
                        LoginScreen.itemNames[category][item] = oldNames[item];
                        LoginScreen.itemDescs[category][item] = oldDescs[item];
                        LoginScreen.itemAuthors[category][item] = oldAuthors[item];
                        LoginScreen.hostNames[category][item] = oldHosts[item];
                        LoginScreen.itemFlags[category][item] = oldFlags[item];
                        LoginScreen.itemCosts[category][item] = oldCosts[item];
                        LoginScreen.itemCosts2[category][item] = oldCosts2[item];
                        LoginScreen.itemTags[category][item] = oldTags[item];
                        LoginScreen.itemTypes[category][item] = oldTypes[item];
                        LoginScreen.itemPaths[category][item] = oldPaths[item];
                        LoginScreen.serverExtras[category][item] = oldExtras[item];
                        LoginScreen.itemValues[category][item] = oldValues[item];
                    }
                }
            } else if (LoginScreen.itemNames[category] == null) {
                // Outside bakMode a category's arrays are sized by its fourth range value, never
                // below 0, and they are kept across replies whose first entry does not start with
                // 1.
                int itemCount = Math.max(0, LoginScreen.categoryRanges[category][3]);
                LoginScreen.itemNames[category] = new String[itemCount];
                LoginScreen.itemDescs[category] = new String[itemCount];
                LoginScreen.itemAuthors[category] = new String[itemCount];
                LoginScreen.hostNames[category] = new String[itemCount];
                LoginScreen.itemFlags[category] = new byte[itemCount];
                LoginScreen.itemCosts[category] = new int[itemCount];
                LoginScreen.itemCosts2[category] = new int[itemCount];
                LoginScreen.itemTags[category] = new String[itemCount];
                LoginScreen.itemTypes[category] = new byte[itemCount];
                LoginScreen.itemPaths[category] = new String[itemCount];
                LoginScreen.serverExtras[category] = new String[itemCount][];
                LoginScreen.itemValues[category] = new int[itemCount];
            }
            int slot;
            if (LoginScreen.bakMode) {
                if (newCounts[category] <= 0) {
                    continue;
                }
                slot = oldCounts[category];
            } else {
                // The first slot for this reply is range[1] * (range[0] - 1); for example ranges
                // {3, 10, 0, 45} start at slot 20 of a 45-slot array.
                slot = LoginScreen.categoryRanges[category][1] * (LoginScreen.categoryRanges[category][0] - 1);
            }
            for (int entry = 0; entry < length; entry++) {
                // Entries whose key matches the category fill consecutive slots in reply order; an
                // entry that would fall outside the array is dropped.
                if (entryKeys[entry] != null && entryKeys[entry].equals(LoginScreen.categoryKeys[category])
                        && slot >= 0 && slot < LoginScreen.itemNames[category].length) {
                    LoginScreen.itemNames[category][slot] = entryNames[entry];
                    LoginScreen.itemAuthors[category][slot] = entryAuthors[entry];
                    LoginScreen.hostNames[category][slot] = entryHosts[entry];
                    LoginScreen.itemFlags[category][slot] = entryFlags[entry];
                    LoginScreen.itemCosts[category][slot] = entryCosts[entry];
                    LoginScreen.itemCosts2[category][slot] = entryCosts2[entry];
                    LoginScreen.itemTags[category][slot] = entryTags[entry];
                    LoginScreen.itemTypes[category][slot] = entryTypes[entry];
                    // The path field is split on "Y": the first part is the path and the rest
                    // become serverExtras. With six or more parts, extras 0 and 1 are rebuilt from
                    // extras 3 and 4 together with the HD resource root. Without a "Y", the extras
                    // are two defaults made from the game root with "/res/" and "/other/".
                    String[] pathParts = ExtAPI.split(entryPaths[entry], "Y");
                    LoginScreen.itemPaths[category][slot] = pathParts[0];
                    if (pathParts.length > 1) {
                        LoginScreen.serverExtras[category][slot] = new String[pathParts.length - 1];
                        for (int part = 0; part < pathParts.length - 1; part++) {
                            LoginScreen.serverExtras[category][slot][part] = pathParts[part + 1];
                        }
                        if (pathParts.length >= 6) {
                            String hdRoot = valneRen.data.GameData.getResRoot() + "/HD/";
                            LoginScreen.serverExtras[category][slot][0] = android.support.v13.app.a_2.o(new StringBuilder(), LoginScreen.serverExtras[category][slot][3], hdRoot);
                            LoginScreen.serverExtras[category][slot][1] = android.support.v13.app.a_2.o(new StringBuilder(), LoginScreen.serverExtras[category][slot][4], hdRoot);
                        }
                    } else {
                        LoginScreen.serverExtras[category][slot] = new String[]{android.support.v13.app.a_2.i(gameRoot, "/res/"), android.support.v13.app.a_2.i(gameRoot, "/other/")};
                    }
                    LoginScreen.itemValues[category][slot] = entryValues[entry];
                    LoginScreen.itemDescs[category][slot] = entryDescs[entry];
                    slot++;
                }
            }
        }
        // A pending command takes effect only while actionPending is set, and it is then cleared
        // along with pageCommand. Otherwise pageCommand itself is applied and left in place, but a
        // bakload command changes no page.
        if (!LocaleFlags.pendingPageCommand.equals("") && LoginScreen.actionPending) {
            DrawHelper.waiting = false;
            String[] command = ExtAPI.split(LocaleFlags.pendingPageCommand, "_");
            if (command[0].startsWith("pre")) {
                LoginScreen.currentPage4--;
                // Going back sets pageButtonState to pageRows * maxRetries; reaching totalPages2
                // sets it to lastPage.
                LoginScreen.pageButtonState = LoginScreen.pageRows * LoginScreen.maxRetries;
            } else if (command[0].startsWith("post")) {
                ++LoginScreen.currentPage4;
                if (LoginScreen.currentPage4 == LoginScreen.totalPages2) {
                    LoginScreen.pageButtonState = LoginScreen.lastPage;
                }
            } else if (command[0].startsWith("digpage")) {
                LoginScreen.currentPage4 = BaseUtil.intValue(command[1]);
                if (LoginScreen.currentPage4 == LoginScreen.totalPages2) {
                    LoginScreen.pageButtonState = LoginScreen.lastPage;
                } else {
                    LoginScreen.pageButtonState = LoginScreen.pageRows * LoginScreen.maxRetries;
                }
            }
            LocaleFlags.pendingPageCommand = "";
            LoginScreen.pageCommand = "";
            LoginScreen.actionPending = false;
        } else if (!LoginScreen.pageCommand.startsWith("bakload")) {
            if (LoginScreen.pageCommand.startsWith("pre")) {
                LoginScreen.currentPage4--;
                LoginScreen.pageButtonState = LoginScreen.pageRows * LoginScreen.maxRetries;
                DrawHelper.waiting = false;
            } else if (LoginScreen.pageCommand.startsWith("post")) {
                ++LoginScreen.currentPage4;
                if (LoginScreen.currentPage4 == LoginScreen.totalPages2) {
                    LoginScreen.pageButtonState = LoginScreen.lastPage;
                }
                DrawHelper.waiting = false;
            } else if (LoginScreen.pageCommand.startsWith("digpage")) {
                LoginScreen.currentPage4 = BaseUtil.intValue(ExtAPI.split(LoginScreen.pageCommand, "_")[1]);
                if (LoginScreen.currentPage4 == LoginScreen.totalPages2) {
                    LoginScreen.pageButtonState = LoginScreen.lastPage;
                } else {
                    LoginScreen.pageButtonState = LoginScreen.pageRows * LoginScreen.maxRetries;
                }
                DrawHelper.waiting = false;
            } else {
                DrawHelper.waiting = false;
            }
        }
        // itemNames is always set after the allocation above, so every reply that gets this far
        // ends with a bakload request.
        if (LoginScreen.itemNames != null || LoginScreen.itemNames[0] != null && LoginScreen.itemNames[0].length > 0 && LoginScreen.itemNames[0][0] != null) {
            LoginScreen.requestLoad("bakload", 0, 0);
        }
    }

    /**
     * Lays out the activity panel: an 800 by 480 panel centred on screen, with the list area
     * inside it. Four tap entries go under activityButtonKey: left page area, page-number input,
     * right page area and close button. The entry list is removed and added again before they are
     * placed. The list grid is then laid out by layoutRolePage, with listIndex as the item count.
     */
    public static void layoutPanels() {
        LoginScreen.panelWidth = 800;
        LoginScreen.panelHeight = 480;
        LocaleFlags.panelX2 = (BaseUtil.getScreenW() - LoginScreen.panelWidth) / 2;
        LocaleFlags.panelY2 = (BaseUtil.getScreenH() - LoginScreen.panelHeight) / 2;
        LoginScreen.resetPanelSize();
        // The button group is two copies each of resources 10288 and 10289, side by side.
        LoginScreen.buttonGroupWidth = BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0) * 2;
        LocaleFlags.arrowHeight = BaseRes.getResHeight(10288, 0);
        LocaleFlags.listRect = new short[]{(short)((BaseUtil.getScreenW() - LoginScreen.panelWidth) / 2), (short)AppCore.TextMetrics.alignX(BaseUtil.getScreenH(), LoginScreen.panelHeight, 2, 50), (short)LoginScreen.panelWidth, (short)(LoginScreen.panelHeight - 100)};
        int resHeight = BaseRes.getResHeight(10251, 0);
        int resWidth = BaseRes.getResWidth(10251, 0);
        String[] buttonKeys = new String[]{"activity_leftbutton", "activity_pageinput", "activity_rightbutton", "activity_closebtn"};
        LocaleFlags.pageInputRect = new short[]{0, (short)DrawMath.offsetY(LocaleFlags.panelY2, LoginScreen.panelHeight, resHeight, -5), (short)(BaseUtil.getScreenW() / 2 - 15 - LoginScreen.buttonGroupWidth / 2), (short)(BaseUtil.getScreenH() - (LocaleFlags.panelY2 + LoginScreen.panelHeight - resHeight - 5))};
        LoginScreen.buttonIds3 = new short[]{(short)TextUtil.columnX(LoginScreen.buttonGroupWidth, 2, BaseUtil.getScreenW() / 2, 15), LocaleFlags.pageInputRect[1], (short)(BaseUtil.getScreenW() / 2 - 15 - LoginScreen.buttonGroupWidth / 2), LocaleFlags.pageInputRect[3]};
        // drawAnnounceList lights the page buttons by these names
        LoginScreen.prevPageRect = LocaleFlags.pageInputRect;
        LoginScreen.nextPageRect = LoginScreen.buttonIds3;
        int inputY = DrawMath.offsetY(LocaleFlags.panelY2, LoginScreen.panelHeight, resHeight, -5);
        // The page-number input starts at the centred group's left edge, (screen width - group
        // width) / 2; its top comes from LayoutMath.shiftedOffset with the arrow height.
        int inputX = (BaseUtil.getScreenW() - LoginScreen.buttonGroupWidth) / 2 - resWidth;
        app.ui.CityBattleScreen.removeEntry(LoginScreen.activityButtonKey, true);
        app.ui.CityBattleScreen.addCommand(LoginScreen.activityButtonKey);
        CacheManager.setSize(buttonKeys[0], LocaleFlags.pageInputRect[2], LocaleFlags.pageInputRect[3]);
        app.ui.CityBattleScreen.addEntryWithValues(LoginScreen.activityButtonKey, buttonKeys[0], LocaleFlags.pageInputRect[0], LocaleFlags.pageInputRect[1]);
        int inputTop = LayoutMath.shiftedOffset(resHeight, LocaleFlags.arrowHeight, 2, 1, inputY);
        CacheManager.setSize(buttonKeys[1], LoginScreen.buttonGroupWidth, LocaleFlags.arrowHeight);
        app.ui.CityBattleScreen.addEntryWithValues(LoginScreen.activityButtonKey, buttonKeys[1], inputX + resWidth, inputTop);
        CacheManager.setSize(buttonKeys[2], LoginScreen.buttonIds3[2], LoginScreen.buttonIds3[3]);
        app.ui.CityBattleScreen.addEntryWithValues(LoginScreen.activityButtonKey, buttonKeys[2], LoginScreen.buttonIds3[0], LoginScreen.buttonIds3[1]);
        int closeX = LocaleFlags.panelX2 + LoginScreen.panelWidth - BaseRes.getResWidth(10352, 0);
        int panelTop = LocaleFlags.panelY2;
        // The close button's tap area reaches from 40 left of the close image to the screen's
        // right edge, and from the top of the screen down to 20 below the panel top plus the image
        // height.
        LoginScreen.buttonStates = new short[]{(short)(closeX - 40), 0, (short)(BaseUtil.getScreenW() - closeX + 40), (short)(BaseRes.getResHeight(10352, 0) + (panelTop + 20))};
        CacheManager.setSize(buttonKeys[3], LoginScreen.buttonStates[2], LoginScreen.buttonStates[3]);
        app.ui.CityBattleScreen.addEntryWithValues(LoginScreen.activityButtonKey, buttonKeys[3], LoginScreen.buttonStates[0], LoginScreen.buttonStates[1]);
        // buttonBounds is a new array holding listRect's values, so the grid layout works on its
        // own copy and not on listRect itself.
        LoginScreen.buttonBounds = new short[]{LocaleFlags.listRect[0], LocaleFlags.listRect[1], LocaleFlags.listRect[2], LocaleFlags.listRect[3]};
        LocaleFlags.layoutRolePage(LoginScreen.activityListKey, LoginScreen.listIndex, LoginScreen.buttonBounds);
        LoginScreen.animationStep = 0;
    }

    /**
     * Sends the server-list query and prepares the state its reply needs. bakMode follows list
     * type 1, and cachedText is set to the prefix handleListResponse requires on the reply's
     * second line. itemNames is cleared and the range table zeroed so the reply allocates fresh
     * category arrays. The query carries client code, version, player level, the URL-encoded auth
     * sign, the indulge text when present, the open id and its URL-encoded sign.
     */
    public static void requestActivityList() {
        LoginScreen.state = 1;
        LoginScreen.visible2 = false;
        LoginScreen.agreed = true;
        LoginScreen.bakMode = valneRen.data.GameData.getListType() == 1;
        String query = android.support.v13.app.a_2.q(android.support.v13.app.a_2.p("cType=").append(valneRen.data.GameData.getClientCode()).append("&cVersion=").append(app.ui.CityBattleScreen.getVersionNum()).toString(), "&playerLevel=").append(app.ui.CityBattleScreen.commandLabel).append("&gameAuthSign=").append(BaseUtil.urlEncode(GameUtil.authSign)).append(GameUtil.indulgeText == null ? "" : android.support.v13.app.a_2.p("&indulge=").append(GameUtil.indulgeText).toString()).append("&openId=").append(GameUtil.openId).append("&openIdSign=").append(BaseUtil.urlEncode(GameUtil.openIdSign)).toString();
        if (LoginScreen.bakMode) {
            // bakMode asks with 80 and its own id list; the normal query uses 6 and a list that
            // also holds ids 6 and 71. Only the bakMode branch resets activityListMode.
            GameUtil.sendRequest(50, LoginScreen.buildQueryParams(LoginScreen.accountName, LoginScreen.accountText, LoginScreen.appKey, LoginScreen.passwordText, valneRen.data.GameData.getGameId(), app.ui.CityBattleScreen.getGameKey(), query, app.ui.CityBattleScreen.getGameKey(), 80, 1, -1, "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
            LoginScreen.cachedText = "1`1`80";
            LocaleFlags.activityListMode = 0;
        } else {
            GameUtil.sendRequest(50, LoginScreen.buildQueryParams(LoginScreen.accountName, LoginScreen.accountText, LoginScreen.appKey, LoginScreen.passwordText, valneRen.data.GameData.getGameId(), app.ui.CityBattleScreen.getGameKey(), query, app.ui.CityBattleScreen.getGameKey(), 6, 1, -1, "1,2,3,5,6,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91,71"));
            LoginScreen.cachedText = "1`1`6";
        }
        LoginScreen.infoText = "";
        LoginScreen.headerReady = true;
        LoginScreen.categoryRanges = (int[][])Array.newInstance(Integer.TYPE, new int[]{3, 4});
        LoginScreen.itemNames = null;
        LoginScreen.accountLinked = false;
        LoginScreen.debugMode = false;
    }
}
