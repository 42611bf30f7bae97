package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.SogouAPI;
import scriptAPI.extAPI.ZhangQuIOSAPI;
import valneRen.game.GameData.GameUtil;

public class LocaleFlags {
    public static String selectedServerKey;
    public static int pageIndex;
    public static String selectedHost;
    public static int selectedStatus;
    public static int lastListMode;
    public static String[][] serverNames;
    public static String[][] serverKeys;
    public static String[][] serverTitles;
    public static String[][] serverHosts;
    public static byte bodyState;
    public static byte[][] serverStatuses;
    public static int[][] serverNumbers;
    public static int scrollOffset;
    public static int[][] serverCodes;
    public static byte flowStep;
    public static String[][] serverTags;
    public static byte subState;
    public static byte loginMode;
    public static long lastTime;
    public static String[][] serverNotes;
    public static String[][][] serverExtras;
    public static byte state;
    public static int selectedOption = -1;
    public static int listMode;
    public static boolean dirty;
    public static byte dialogType;
    public static int timer;
    public static boolean visible;
    public static boolean active;
    public static int groupTab;
    public static short[] panelRect;
    public static short[] buttonRect;
    public static short[] inputRect;
    public static long accountTimestamp;
    public static String chosenServerTitle;
    public static int selectedIndex;
    public static int focusIndex;
    public static String titleText = "";
    public static String hintText = "";
    public static String noticeText = "";
    public static boolean loaded = false;
    public static int[] slotValues = new int[18];
    public static String tipText = "";
    public static String account = "";
    public static String password = "";
    public static String confirmPassword = "";
    public static String realName = "";
    public static String idNumber = "";
    public static boolean agreeChecked = false;
    public static boolean moreInfoShown = false;
    public static boolean confirmingRealName = false;

    // ======================================================
    // 方法
    // ======================================================

    public static void handleAction(int actionId) {
        if (actionId == 4) {
            active = true;
            bodyState = 5;
            UserAgreement.open(0, 1, false, true);
        } else if (actionId == 5) {
            moreInfoShown = !moreInfoShown;
            layoutPanel();
        } else if (actionId == 8) {
            // The checks below run in order and only the first failing one is shown. realNameMode
            // "1" requires the name and ID and the opened "more info" panel, "-1" skips every name
            // and ID check, and any other value makes the two optional but only as a pair.
            String realNameRequired = LoginFlow.realNameMode;
            if (!account.equals("")
                    && !password.equals("")
                    && !confirmPassword.equals("")) {
                // Both passwords must pass isDigitalOrEn before equality and length are compared.
                if (!BaseUtil.isDigitalOrEn(password)
                        || !BaseUtil.isDigitalOrEn(confirmPassword)) {
                    DrawHelper.showTip(tipText = GameUtil.localize(1471, "di_提示账密不符", null));
                } else if (!password.equals(confirmPassword)) {
                    tipText = GameUtil.localize(2125, "di_两次输入的密码", null);
                    // The tip shown ends with "!" but tipText keeps the text without it.
                    DrawHelper.showTip(GameUtil.localize(2125, "di_两次输入的密码", null) + "!");
                } else if (password.length() < 6
                        || confirmPassword.length() < 6) {
                    DrawHelper.showTip(tipText = GameUtil.localize(1472, "di_提示密码6位", null));
                } else if (!agreeChecked) {
                    tipText = LocaleConcat.join(3054, "di_请仔细阅读并勾选同意", null,
                            new StringBuilder(), 1374, "di_用户协议", null);
                    tipText = LocaleAppend.append(new StringBuilder(), tipText, 3055, "di_及", null);
                    DrawHelper.showTip(tipText = LocaleAppend.append(new StringBuilder(), tipText,
                            3051, "di_隐私政策", null));
                } else if (realNameRequired.equals("1") && !moreInfoShown) {
                    tipText = "请点击'更多信息'按钮，填写实名认证信息！";
                    DrawHelper.showTip(tipText);
                } else if ((realNameRequired.equals("1") && realName.equals(""))
                        || (!realNameRequired.equals("-1") && !idNumber.equals("")
                                && realName.equals(""))) {
                    DrawHelper.showTip(GameUtil.localize(2590, "di_姓名不空", null));
                } else if ((realNameRequired.equals("1") && idNumber.equals(""))
                        || (!realNameRequired.equals("-1") && !realName.equals("")
                                && idNumber.equals(""))) {
                    DrawHelper.showTip(GameUtil.localize(2591, "di_身份证不空", null));
                } else if (!realNameRequired.equals("-1") && !realName.equals("")
                        && !isRealNameValid(realName) && !isSpecialChannel()) {
                    DrawHelper.showTip(GameUtil.localize(2592, "di_真实姓名为中文", null));
                } else if (!realNameRequired.equals("-1") && !realName.equals("")
                        && (realName.length() < 2
                                || realName.length() > 15)
                        && !isSpecialChannel()) {
                    DrawHelper.showTip("姓名输入错误");
                } else if (!realNameRequired.equals("-1") && !idNumber.equals("")
                        && !isIdNumberValid(idNumber) && !isSpecialChannel()) {
                    DrawHelper.showTip(GameUtil.localize(2567, "di_身份证错误", null));
                } else if (valneRen.data.ChannelData.getPlatformTag().startsWith("zhangqu")) {
                    if (account.length() < 6 || account.length() > 20) {
                        tipText = "账号总字符数在6-20之间";
                        DrawHelper.showTip("账号总字符数在6-20之间");
                    } else if (password.length() < 6
                            || password.length() > 20) {
                        tipText = "密码总字符数在6-20之间";
                        DrawHelper.showTip("密码总字符数在6-20之间");
                    } else {
                        // Account and password are lowercased before being stored in GameUtil and
                        // sent, so "Abc123" registers as "abc123". The fields on this screen also
                        // keep the lowercased text.
                        account = account.toLowerCase();
                        password = password.toLowerCase();
                        String regeditAccount = account;
                        String pass = password;
                        GameUtil.registerAccount = regeditAccount;
                        GameUtil.registerPassword = pass;
                        BaseUtil.println("**************regeditAccount="
                                + regeditAccount
                                + ",regeditAccount="
                                + regeditAccount);
                        // This path registers through ZhangQuIOSAPI instead of sendRegister, and
                        // shows a tip rather than a loading screen.
                        ZhangQuIOSAPI.regesit(regeditAccount, pass);
                        DrawHelper
                                .showTip(GameUtil.localize(1458, "di_联网账号注册", null));
                    }
                } else if (valneRen.data.ChannelData.getPlatformTag().startsWith("baiduy")) {
                    // baiduy allows accounts of 4 to 10 characters and passwords of 6 to 16.
                    if (account.length() < 4 || account.length() > 10) {
                        tipText = "账号总字符数在4-10之间";
                        DrawHelper.showTip("账号总字符数在4-10之间");
                    } else if (password.length() < 6
                            || password.length() > 16) {
                        tipText = "密码总字符数在6-16之间";
                        DrawHelper.showTip("密码总字符数在6-16之间");
                    } else {
                        DrawHelper
                                .showLoading(GameUtil.localize(1458, "di_联网账号注册", null));
                        sendRegister(account,
                                password, confirmPassword, "", "",
                                0);
                        // The login saved here comes from ChannelData's current name and password,
                        // not from the typed fields. It is written right after the request is
                        // sent, before any reply.
                        valneRen.data.ChannelData.saveLogin(valneRen.data.ChannelData.getLoginName(),
                                valneRen.data.ChannelData.getLoginPassword(), true);
                    }
                } else if (realNameRequired.equals("-1") || realName.equals("")) {
                    DrawHelper.showLoading(GameUtil.localize(1458, "di_联网账号注册", null));
                    sendRegister(account, password,
                            confirmPassword, "", "", 0);
                    valneRen.data.ChannelData.saveLogin(valneRen.data.ChannelData.getLoginName(),
                            valneRen.data.ChannelData.getLoginPassword(), true);
                } else {
                    // With a name and ID present, nothing is sent here. A confirmation showing
                    // both values appears instead, and this flag stays set for that dialog.
                    confirmingRealName = true;
                    DrawHelper.showConfirm(GameUtil.localize(2570, "re_确认注册信息",
                            new String[][] { { "姓名", realName },
                                    { "身份证", idNumber } }), 0);
                    DrawHelper.confirmShown = true;
                }
            } else {
                // Reached when any of account, password or confirmation is empty.
                DrawHelper.showTip(tipText = GameUtil.localize(1470, "di_提示账密不空", null));
            }
        } else if (actionId == 9) {
            initLoginState();
            state = 1;
        } else if (actionId == 10) {
            // Guest registration sends fixed credentials with mode 1.
            sendRegister("vistor4", "123456", "123456", "", "", 1);
            DrawHelper.showLoading(GameUtil.localize(1368, "di_游客生成", null));
            // The timeout grows with the number of saved accounts. For example, two saved accounts
            // give (2 + 1) * 30000 = 90000.
            DrawHelper.loadingTimeout = (valneRen.data.ChannelData.getSavedAccounts().length + 1) * 30000;
        } else if (actionId == 11) {
            bodyState = 4;
            active = true;
            GameDialogUi.showIlluPanel("\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u4fbf\u554a\u968f\n\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\n\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\n",
                    0);
        } else if (actionId == 12) {
            active = true;
            bodyState = 9;
            UserAgreement.open(1, 1, false, true);
        } else if (actionId == 13) {
            active = true;
            bodyState = 10;
            valneRen.data.ChannelData.showNotice(GameUtil.localize(3081, "di_适龄提示内容", null));
        }
    }

    /**
     * countryId is cast to short and delayTicks to byte, so values outside those ranges wrap. For
     * example, a delayTicks of 200 is sent as -56.
     */
    public static void sendCountryRequest(int countryId, int delayTicks) {
        BaseIO.openDos("reqNormalCountry");
        BaseIO.writeShort("reqNormalCountry", (short) countryId);
        valneRen.data.NetSender.send("reqNormalCountry", (byte) delayTicks, "reqNormalCountry",
                "reqNormalCountry", (short) 5158);
    }

    public static void handleStep(int buttonIdx) {
        if (buttonIdx == 0) {
            if (flowStep == 0) {
                // A timestamp of zero or less returns to the login state and, on pps, djgame and
                // sogou, asks the channel SDK to switch account. Any positive value starts the
                // login at once.
                if (accountTimestamp <= 0L) {
                    state = 1;
                    initLoginState();
                    if (valneRen.data.ChannelData.getChannelTag().startsWith("pps")) {
                        PpsAPI.changeAccount();
                    } else if (valneRen.data.ChannelData.getChannelTag().startsWith("djgame")) {
                        DjGameAPI.changeAccount();
                    } else if (valneRen.data.ChannelData.getChannelTag().startsWith("sogou")) {
                        SogouAPI.changeAccount();
                    }
                } else {
                    state = 4;
                    startLogin();
                }
            } else if (flowStep == 1) {
                state = 3;
                buildRolePage();
            } else if (flowStep == 3) {
                state = 1;
                initLoginState();
            } else if (flowStep == 4) {
                state = 9;
                initRolePage();
            }
        } else if (buttonIdx == 1) {
            if (flowStep == 0) {
                // Tab 0 shows group 1, tab 1 shows group 0 unless it is empty
                int group = 0;
                if (groupTab == 0) {
                    group = 1;
                } else if (groupTab == 1) {
                    // serverNames[0] must be non-null here even when group 0 ends up unused.
                    group = serverNames[0].length > 0 ? 0 : 2;
                } else {
                    group = groupTab;
                }

                // In list mode 2 the first entry of group 0 is used whatever is selected, so
                // serverTitles[0] must hold at least one entry. Modes 0 and 1 need selectedIndex
                // to be within the chosen group.
                if (listMode == 2) {
                    chosenServerTitle = serverTitles[0][0];
                    lastListMode = listMode;
                } else if (listMode == 0) {
                    chosenServerTitle = serverTitles[group][selectedIndex];
                    lastListMode = listMode;
                }
            } else if (flowStep == 1) {
                if (listMode == 2) {
                    if ((serverKeys != null) && (serverKeys[0] != null)
                            && (serverKeys[0].length >= 1)) {
                        int group = 0;
                        if (groupTab == 0) {
                            group = 1;
                        } else if (groupTab == 1) {
                            group = serverNames[0].length > 0 ? 0 : 2;
                        } else {
                            group = groupTab;
                        }
                        // Every parallel server array is read at the same [group][index], so all
                        // of them must have the same shape.
                        setPageParams(serverKeys[0][0], serverNames[0][0],
                                serverTitles[0][0], 0, group, listMode,
                                serverNumbers[0][0], serverCodes[0][0], serverHosts[0][0],
                                serverNotes[0][0], serverExtras[0][0], serverStatuses[0][0],
                                serverTags[0][0]);

                        chosenServerTitle = serverTitles[0][0];
                        lastListMode = listMode;
                    }
                } else if ((listMode == 0) || (listMode == 1)) {
                    int index = selectedIndex;
                    int group = 0;
                    if (groupTab == 0) {
                        group = 1;
                    } else if (groupTab == 1) {
                        group = serverNames[0].length > 0 ? 0 : 2;
                    } else {
                        group = groupTab;
                    }

                    setPageParams(serverKeys[group][index], serverNames[group][index],
                            serverTitles[group][index], index, group, listMode,
                            serverNumbers[group][index], serverCodes[group][index], serverHosts[group][index],
                            serverNotes[group][index], serverExtras[group][index], serverStatuses[group][index],
                            serverTags[group][index]);

                    chosenServerTitle = serverTitles[group][index];
                    lastListMode = listMode;
                }

                // A status of 0 enters the game directly through the entry's host. Any other value
                // is checked against the group's status array: 2 means full, 1 means maintenance,
                // and everything else logs in.
                if (selectedStatus == 0) {
                    GameUtil.altUrlB = selectedHost;
                    DrawHelper.showLoading(GameUtil.localize(1465, "di_联网转服角色", null));
                    enterGame(selectedServerKey);
                } else {
                    int group = 0;
                    if (groupTab == 0) {
                        group = 1;
                    } else if (groupTab == 1) {
                        group = serverNames[0].length > 0 ? 0 : 2;
                    } else {
                        group = groupTab;
                    }

                    if (serverStatuses[group][selectedIndex] == 2) {
                        DrawHelper.showTip(GameUtil.localize(1639, "di_提示人满为患", null));
                    } else if (serverStatuses[group][selectedIndex] == 1) {
                        DrawHelper.showTip(GameUtil.localize(1633, "di_提示区服维护1", null));
                    } else {
                        GameUtil.setServerUrl(selectedHost);
                        loginMode = 0;
                        sendLoginInfo(GameUtil.userId, GameUtil.userName,
                                valneRen.data.ChannelData.getClientVersion());
                        DrawHelper.showLoading(GameUtil.localize(1468, "di_联网角色信息", null));
                    }
                }
                // This runs after every flowStep 1 press, including those that only showed a tip.
                resetState();
            }
        } else if (buttonIdx == 2) {
            state = 1;
            initLoginState();
        } else if (buttonIdx == 3) {
            int group = 0;
            int index = 0;
            // -1 marks "no entry picked". It falls through to the final branch below, like any
            // status other than 0, 1 or 2.
            byte status = -1;
            String host = "", serverKey = "";

            if (groupTab == 0) {
                group = 1;
            } else if (groupTab == 1) {
                group = serverNames[0].length > 0 ? 0 : 2;
            } else {
                group = groupTab;
            }

            if (listMode == 2) {
                if ((serverKeys != null) && (serverKeys[0] != null)
                        && (serverKeys[0].length >= 1)) {

                    status = serverStatuses[0][0];
                    host = serverHosts[0][0];
                    serverKey = serverKeys[0][0];
                }
            } else if ((listMode == 0) || (listMode == 1)) {
                index = selectedIndex;
                status = serverStatuses[group][index];
                host = serverHosts[group][index];
                serverKey = serverKeys[group][index];
            }

            if (status == 0) {
                GameUtil.altUrlB = host;
                DrawHelper.showLoading(GameUtil.localize(1465, "di_联网转服角色", null));
                enterGame(serverKey);
            } else if (status == 1) {
                DrawHelper.showTip(GameUtil.localize(1633, "di_提示区服维护1", null));
            } else if (status == 2) {
                DrawHelper.showTip(GameUtil.localize(1639, "di_提示人满为患", null));
            } else {
                GameUtil.setServerUrl(host);
                // Only this button logs in with loginMode 1. Every other login path uses 0.
                loginMode = 1;
                sendLoginInfo(GameUtil.userId, GameUtil.userName,
                        valneRen.data.ChannelData.getClientVersion());
                DrawHelper.showLoading(GameUtil.localize(1468, "di_联网角色信息", null));
            }
        } else if (buttonIdx == 4) {
            // Unlike button 3, this button never checks the server status. It always sets the
            // server URL and sends login info for the picked entry.
            if (listMode == 2) {
                if ((serverKeys != null) && (serverKeys[0] != null)
                        && (serverKeys[0].length >= 1)) {
                    int group = 0;
                    if (groupTab == 0) {
                        group = 1;
                    } else if (groupTab == 1) {
                        group = serverNames[0].length > 0 ? 0 : 2;
                    } else {
                        group = groupTab;
                    }
                    setPageParams(serverKeys[0][0], serverNames[0][0],
                            serverTitles[0][0], 0, group, listMode,
                            serverNumbers[0][0], serverCodes[0][0], serverHosts[0][0],
                            serverNotes[0][0], serverExtras[0][0], serverStatuses[0][0],
                            serverTags[0][0]);
                    // selectedHost is read after setPageParams, which received this entry's host.
                    GameUtil.setServerUrl(selectedHost);
                    loginMode = 0;
                    sendLoginInfo(GameUtil.userId, GameUtil.userName,
                            valneRen.data.ChannelData.getClientVersion());
                    DrawHelper.showLoading(GameUtil.localize(1468, "di_联网角色信息", null));
                }
            } else if (listMode == 0) {
                int group = 0;
                if (groupTab == 0) {
                    group = 1;
                } else if (groupTab == 1) {
                    group = serverNames[0].length > 0 ? 0 : 2;
                } else {
                    group = groupTab;
                }

                int index = selectedIndex;
                setPageParams(serverKeys[group][index], serverNames[group][index],
                        serverTitles[group][index], index, group, listMode,
                        serverNumbers[group][index], serverCodes[group][index], serverHosts[group][index],
                        serverNotes[group][index], serverExtras[group][index], serverStatuses[group][index],
                        serverTags[group][index]);
                GameUtil.setServerUrl(selectedHost);
                loginMode = 0;
                sendLoginInfo(GameUtil.userId, GameUtil.userName, valneRen.data.ChannelData.getClientVersion());
                DrawHelper.showLoading(GameUtil.localize(1468, "di_联网角色信息", null));
            } else if (listMode == 1) {
                int index = selectedIndex;
                int group = 0;
                if (groupTab == 0) {
                    group = 1;
                } else if (groupTab == 1) {
                    group = serverNames[0].length > 0 ? 0 : 2;
                } else {
                    group = groupTab;
                }
                setPageParams(serverKeys[group][index], serverNames[group][index],
                        serverTitles[group][index], index, group, listMode,
                        serverNumbers[group][index], serverCodes[group][index], serverHosts[group][index],
                        serverNotes[group][index], serverExtras[group][index], serverStatuses[group][index],
                        serverTags[group][index]);
                GameUtil.setServerUrl(selectedHost);
                loginMode = 0;
                sendLoginInfo(GameUtil.userId, GameUtil.userName,
                        valneRen.data.ChannelData.getClientVersion());
                DrawHelper.showLoading(GameUtil.localize(1468, "di_联网角色信息", null));
            }
        }
    }
}
