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
import valneRen.data.PageMath;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.SoldierData.BagConfig;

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

	private static final byte EVENT_STATUS_UNIFY = 0;

	private static final byte EVENT_STATUS_MAINTAIN = 1;

	private static final byte EVENT_STATUS_FULL = 2;

	public static boolean isActive = true;

	public static byte[] byteTable;

	private static final byte STATE_LOGIN = 1;

	private static final byte STATE_SEVER_LIST = 4;

	private static final byte STATE_UNKOWN = 5;

	private static final byte STATE_ACCOUNT_ACTIVATION = 8;

	private static final byte STATE_NORMAL = 9;

	public static int keyType = -1;

	public static int enterTime;

	public static int currentPage = 1;

	public static int errorCode;

	public static int savedX;

	public static int savedY;

	public static int keySize;

	public static long[] pTimesP6;

	public static short[] pageFlags;

	public static String[] chooseServiceNames;

	public static String[] createRoleNames;

	public static int entryCount;

	public static int savedWidth;

	public static int panelY;

	public static int savedHeight;

	public static int entryListX;

	public static int bottomMargin;

	public static int contentY;

	public static int buttonHeight2;

	public static String[] pageTitles;

	public static String[] pageDetails;

	public static short[] altCodeTable;

	public static String[] pageNames;

	public static int contentHeight;

	public static int kIndexK0;

	public static long[] entryTimes;

	public static int[] entrySizes;

	public static int counterX;

	public static short[] gridBounds;

	public static int cellWidth2;

	public static int rowHeight2;

	public static short[] lIconsL6;

	public static short[] kIconsK6;

	public static int gridCols = 5;

	public static int defaultPageId = 1;

	public static String fcmMainListKey = "commonlistFCMMain";

	public static String createRoleListKey = "createrolelist";

	public static String currentPageName;

	public static String accountName = "";

	public static boolean autoLogin = true;

	public static boolean agreed;

	public static boolean visible2;

	public static short[] bgResIds = {7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};

	public static int currentPage3;

	public static int[] entryLevels;

	public static boolean bootDone = false;

	public static int pageIndex2;

	public static int[] entryFlags;

	public static int pageIndex3;

	public static String currentServer = "";

	public static byte[] buttonFlags = {0, 1, 2, 3, 12, 13, 14, 15};

	public static int connectState = -1;

	public static byte lastSceneId;

	public static String[] pageTokens;

	public static int countryIndex3;

	public static int fadeAlphaF;

	public static int fadeStepF;

	public static String[] chatMessagesF;

	public static long[] listIds;

	public static short[] colorCodes;

	public static String[][] itemPaths;

	public static String[][] itemTags;

	public static String pageCodes;

	public static short[] bgResK2;

	public static int gameStateG0;

	public static int serverStatus;

	public static String bottomRoleInfo;

	public static int gIndexG0;

	public static byte[] cachedBytesB;

	public static short[] fcmFieldBounds;

	public static int cachedIndex;

	public static int selectedRow;

	public static String pendingMessage;

	public static long pendingTime;

	public static long lastTick;

	public static long lastTickTime;

	public static long roleId;

	public static String roleNameText = "";

	public static int animationStep;

	public static String[][] itemDescs;

	public static String[][] itemNames;

	public static String[][] itemAuthors;

	public static int[] pageLevels;

	public static byte[][] itemFlags;

	public static int[][] itemCosts;

	public static int[][] itemCosts2;

	public static String[][] hostNames;

	public static String[] pageLabels;

	public static int[][] entryIndices;

	/**
	 * 解析服务端返回的角色列表数据包，提取角色ID、状态、名称等信息，并更新列表状态。
	 *
	 * @param packet 服务端返回的角色列表数据包字符串
	 */
	public static void parseRoleListPacket(String packet) {
		String token = "`";
		String[] parts = ExtAPI.split(packet, token);

		if (parts == null || parts.length <= 0) {
			DrawHelper.showMessage(GameData.GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
			if (state != STATE_UNKOWN) {
				enterGameSetup();
				flowStep = 3;
				state = STATE_UNKOWN;
			}
			return;
		}

		if (parts[0].equals("1")) {
			int count = BaseUtil.intValue(parts[1]);
			listIds = new long[count];
			pageTokens = new String[count];
			pageLevels = new int[count];
			cachedBytesB = new byte[count];
			chooseServiceNames = new String[count];
			createRoleNames = new String[count];

			int index = 2;
			for(int i = 0; i < count; i++){
				listIds[i] = BaseUtil.longValue(parts[index++]);
				pageTokens[i] = parts[index++];
				cachedBytesB[i] = (byte) BaseUtil.intValue(parts[index++]);
				pageLevels[i] = BaseUtil.intValue(parts[index++]);
				chooseServiceNames[i] = null;
				createRoleNames[i] = null;
			}

			entryIndices = new int[1][];
			int num = BaseUtil.intValue(parts[index++]);
			entryCount = num;
			chatMessagesF = new String[num];
			String[] serverNames = new String[num];
			int count2 = 0;
			for(int i = 0; i < num; i++){
				chatMessagesF[i] = parts[index++];
				serverNames[i] = chatMessagesF[i];
				for(int j = 0; j < itemDescs[2].length; j++){
					if(chatMessagesF[i].equals(itemDescs[2][j])){
						count2++;
						break;
					}
				}
			}

			entryIndices[0] = new int[num];
			for(int i = 0; i < num; i++){
				entryIndices[0][i] = -1;
			}

			for(int i = 0; i < count2; i++){
				for(int j = 0; j < itemDescs[2].length; j++){
					if(serverNames[i].equals(itemDescs[2][j])){
						entryIndices[0][i] = j;
						break;
					}
				}
			}

			String host = parts[index];

			initRolePage();

			state = STATE_NORMAL;

			DrawHelper.busy = false;

		} else if (parts[0].equals("2")) {
			int count1 = BaseUtil.intValue(parts[1]);
			listIds = new long[count1];
			pageTokens = new String[count1];
			pageLevels = new int[count1];
			cachedBytesB = new byte[count1];
			chooseServiceNames = new String[count1];
			createRoleNames = new String[count1];

			int index = 2;
			for(int i = 0; i < count1; i++){
				listIds[i] = BaseUtil.longValue(parts[index++]);
				pageTokens[i] = parts[index++];
				cachedBytesB[i] = (byte) BaseUtil.intValue(parts[index++]);
				pageLevels[i] = BaseUtil.intValue(parts[index++]);
				chooseServiceNames[i] = null;
				createRoleNames[i] = null;
			}

			entryIndices = new int[2][];
			int chanCount = BaseUtil.intValue(parts[index++]);
			String[] channelNames = new String[chanCount];
			int matchCount = 0;
			for (int i = 0; i < chanCount; i++) {
				channelNames[i] = parts[index++];
				for (int j = 0; j < itemDescs[2].length; j++) {
					if (channelNames[i].equals(itemDescs[2][j])) {
						matchCount++;
						break;
					}
				}
			}

			entryIndices[1] = new int[matchCount];
			for (int i = 0; i < channelNames.length; i++) {
				for (int j = 0; j < itemDescs[2].length; j++) {
					if (channelNames[i].equals(itemDescs[2][j])) {
						entryIndices[1][i] = j;
						break;
					}
				}
			}

			int maintainCount = BaseUtil.intValue(parts[index++]);
			String[] maintainNames = new String[maintainCount];
			int maintainMatchCount = 0;
			for (int i = 0; i < maintainCount; i++) {
				maintainNames[i] = parts[index++];
				for (int j = 0; j < itemDescs[2].length; j++) {
					if (maintainNames[i].equals(itemDescs[2][j])) {
						maintainMatchCount++;
						break;
					}
				}
			}

			entryIndices[0] = new int[maintainMatchCount];
			for (int i = 0; i < maintainNames.length; i++) {
				for (int j = 0; j < itemDescs[2].length; j++) {
					if (maintainNames[i].equals(itemDescs[2][j])) {
						entryIndices[0][i] = j;
						break;
					}
				}
			}
			String serverName = parts[index];
			initRolePage();
			state = STATE_NORMAL;
			DrawHelper.busy = false;

		} else {
			if (parts.length == 1) {
				DrawHelper.showMessage(GameData.GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
			} else {
				if (isSpecialChannel()) {
					DrawHelper.showMessage(GameData.GameUtil.localize(2771, "di_\u63d0\u793a\u8f6c\u51fa\u670d\u65e0\u89d2\u8272", null));
				} else {
					DrawHelper.showMessage(parts[1]);
				}
			}

			if (state != STATE_UNKOWN) {
				enterGameSetup();
				flowStep = 3;
				state = STATE_UNKOWN;
			}
		}
	}

	/**
	 * 随机生成角色名字
	 */
	public static void randomizeRoleName() {
		int i;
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

		String[] name = new String[3];
		name[0] = typeOneNames[BaseMath.getRandam(BagConfig.countByte((byte) 1))];

		if (buttonHeight2 == 0) {
			if (BaseMath.getRandam(2) == 0) {
				name[1] = typeTwoNames[BaseMath.getRandam(BagConfig.countByte((byte) 2))];
			} else {
				name[1] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
			}
		} else if (buttonHeight2 == 1) {
			if (BaseMath.getRandam(2) == 0) {
				name[1] = typeThreeNames[BaseMath.getRandam(BagConfig.countByte((byte) 3))];
			} else {
				name[1] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
			}
		}

		if (BaseMath.getRandam(5) <= 3) {
			if (buttonHeight2 == 0) {
				if (BaseMath.getRandam(2) == 0) {
					name[2] = typeTwoNames[BaseMath.getRandam(BagConfig.countByte((byte) 2))];
				} else {
					name[2] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
				}
			} else if (buttonHeight2 == 1) {
				if (BaseMath.getRandam(2) == 0) {
					name[2] = typeThreeNames[BaseMath.getRandam(BagConfig.countByte((byte) 3))];
				} else {
					name[2] = typeFourNames[BaseMath.getRandam(BagConfig.countByte((byte) 4))];
				}
			}
		} else {
			name[2] = "";
		}
		LocaleFlags.roleNameText = name[0] +  name[1] + name[2];
		BaseInput.clearText("RoleNameInput");
	}

	public static void layoutRolePage(String screenKey, int roleCount, short[] areaConfig) {
		short x = areaConfig[0], y = areaConfig[1], w = areaConfig[2], h = areaConfig[3];
		counterX = roleCount;

		cellWidth2 = (w - (defaultPageId + 3) * 10) / defaultPageId;
		rowHeight2 = (h - (gridCols + 2) * 8) / gridCols;

		int rw = ResLayout.scaledDiff(defaultPageId, 1, 10, defaultPageId * cellWidth2);
		int rh = ResLayout.scaledDiff(gridCols, 1, 8, gridCols * rowHeight2);

		int rx = TextMetrics.fitValue(w, rw, 2, x);
		int ry = TextMetrics.fitValue(h, rh, 2, y);
		gridBounds = new short[] {(short) rx, (short) ry, (short) rw, (short) rh};

		CacheManager.prepareCache(screenKey, true);
		CacheManager.flushCache(screenKey);

		int colX = gridBounds[0];
		int colY = gridBounds[1];

		errorCode = counterX % (gridCols * defaultPageId);
		int maxItems = counterX < gridCols * defaultPageId ? counterX : gridCols * defaultPageId;
		fadeAlphaF = maxItems;
		int gridPageCount = counterX / (gridCols * defaultPageId) + (counterX % (gridCols * defaultPageId) == 0 ? 0 : 1);
		gameStateG0 = gridPageCount;

		if (errorCode == 0) {
			if (gridPageCount == 1) {
				errorCode = maxItems;
			} else {
				errorCode = defaultPageId * gridCols;
			}
		}

		if (currentPage == gridPageCount) {
			fadeAlphaF = errorCode;
		}

		if (currentPage3 < kIndexK0) {
			if (currentPage * gridCols > currentPage3 * 10) {
				requestBulletin(currentPage3 + 1);
			}
		}

		for (int k = 0; k < fadeAlphaF; k++) {
			//分页组数
			String[] keys = new String[PageMath.scaledSum(currentPage, -1, 5, fadeAlphaF)];
			keys[ResLayout.scaledDiff(currentPage, 1, 5, k)] = android.support.v13.app.a_2.p(screenKey).append((currentPage - 1) * 5 + k).toString();

			CacheManager.setCellSize(keys[ResLayout.scaledDiff(currentPage, 1, 5, k)], cellWidth2, rowHeight2);
			//第一列时换行
			if (k < gridCols * defaultPageId) {
				if (k != 0 && k % defaultPageId == 0) {
					colX = gridBounds[0];
					colY += 8 + rowHeight2;
					CacheManager.drawCell(screenKey, keys[ResLayout.scaledDiff(currentPage, 1, 5, k)], colX, colY);
					colX += cellWidth2 + 10;
				} else {
					CacheManager.drawCell(screenKey, keys[ResLayout.scaledDiff(currentPage, 1, 5, k)], colX, colY);
					colX += cellWidth2 + 10;

				}
			}
		}
		animationStep = 0;
		BaseInput.clearText();
	}

	public static void handleLoginReply(String response) {
		DrawHelper.busy = false;

		byte opcode = BaseIO.readByte(response);
		String message = BaseIO.readUTF(response);
		GameData.GameUtil.syncTime = BaseIO.readLong(response);

		long eventParam = -1;
		String eventName = "";

		if (opcode == 0) {

			roleId = BaseIO.readLong(response);
			if (GameData.GameUtil.getVersionNum() < 1420613) {
				pageIndex3 = BaseIO.readByte(response);
			} else {
				pageIndex3 = BaseIO.readInt(response);
			}

			int count = BaseIO.readInt(response);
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
				pTimesP6[i] = BaseIO.readLong(response);
				pageFlags[i] = BaseIO.readShort(response);
				pageNames[i] = BaseIO.readUTF(response);
				byteTable[i] = BaseIO.readByte(response);
				pageTitles[i] = BaseIO.readUTF(response);
				pageDetails[i] = BaseIO.readUTF(response);
			}

			if (connectState != -1) {
				connectState = 1;
				return;
			}
		}
		else if (opcode == 100) {
			if (connectState != -1) {
				connectState = 2;
				return;
			}
			eventParam = BaseIO.readLong(response);
			eventName = BaseIO.readUTF(response);
		}

		GameData.GameUtil.loadClock(response);

		if (loginMode == 1) {

			if (cachedIndex == 2) {
				if (itemDescs != null && itemDescs[0] != null && itemDescs[0].length >= 1) {
					int type = countryIndex3;
					if (type == 0) {
						type = 1;
					} else if (type == 1) {
						if (itemNames[0].length > 0) {
							type = 0;
						} else {
							type = 2;
						}

					}

					setPageParams(itemDescs[0][0], itemNames[0][0], itemAuthors[0][0], 0, type, cachedIndex, itemCosts[0][0], itemCosts2[0][0], hostNames[0][0], itemPaths[0][0], serverExtras[0][0], itemFlags[0][0], itemTags[0][0]);
					setPendingSession(itemAuthors[0][0], selectedRow, type, cachedIndex);
				}
			} else if (cachedIndex == 0 || cachedIndex == 1) {

				int index = selectedRow;
				int type = countryIndex3;
				if (type == 0) {
					type = 1;
				} else if (type == 1) {
					if (itemNames[0].length > 0) {
						type = 0;
					} else {
						type = 2;
					}

				}

				setPageParams(itemDescs[type][index], itemNames[type][index], itemAuthors[type][index], index, type, cachedIndex, itemCosts[type][index], itemCosts2[type][index], hostNames[type][index], itemPaths[type][index], serverExtras[type][index], itemFlags[type][index], itemTags[type][index]);
				setPendingSession(itemAuthors[type][selectedRow], selectedRow, type, cachedIndex);
			}
		}

		if (opcode == 0 && pageIndex3 >= 0 && pageIndex3 < pTimesP6.length) {
			currentPageName = pageNames[pageIndex3];

			long time = pTimesP6[pageIndex3];

			setNotice(roleId, pTimesP6[pageIndex3], pageFlags[pageIndex3], currentServer, pageNames[pageIndex3], byteTable[pageIndex3], pageTitles[pageIndex3], bottomRoleInfo);

			FlowData.setFlowMode(0);
			state = STATE_SEVER_LIST;
			startLoginFlow();
			int length = pTimesP6.length;

		} else if (opcode == 100) {
			if (serverStatus < EVENT_STATUS_UNIFY || serverStatus > EVENT_STATUS_FULL) {
				pendingTime = eventParam;
				pendingMessage = eventName;
				FlowData.setFlowMode(1);
				startLoad();
				return;
			}

			if (serverStatus == EVENT_STATUS_UNIFY) {
				DrawHelper.showMessage(GameData.GameUtil.localize(1637, "re_\u63d0\u793a\u5df2\u7edf\u4e00", new String[][]{{"\u670d\u52a1\u540d", bottomRoleInfo}}));
			} else if (serverStatus == EVENT_STATUS_MAINTAIN) {
				DrawHelper.showMessage(GameData.GameUtil.localize(1635, "re_\u63d0\u793a\u6b63\u7ef4\u62a4", new String[][]{{"\u670d\u52a1\u540d", bottomRoleInfo}}));
			} else if (serverStatus == EVENT_STATUS_FULL) {
				DrawHelper.showMessage(GameData.GameUtil.localize(1636, "re_\u63d0\u793a\u5df2\u4eba\u6ee1", new String[][]{{"\u670d\u52a1\u540d", bottomRoleInfo}}));
			}

			enterGameSetup();

			flowStep = 3;
			state = STATE_UNKOWN;

		} else if (opcode == 6) {
			state = STATE_ACCOUNT_ACTIVATION;
			showActivationPanel();
		} else if (opcode == 7) {
			enterGameSetup();
			flowStep = 3;
			state = STATE_UNKOWN;
		} else if (opcode == 10) {
			accountName = "";
			initLoginState();
			state = STATE_LOGIN;
			DrawHelper.showMessage(message);
		} else if (opcode == 11) {
			accountName = "";
			initLoginState();
			state = STATE_LOGIN;
			DrawHelper.showMessage(message);
		} else if (opcode == 12) {
			accountName = "";
			FlowData.setFlowMode(0);
			state = STATE_SEVER_LIST;
			startLoginFlow();
		} else if (opcode == 13) {
			accountName = "";
			initLoginState();
			state = STATE_LOGIN;
			DrawHelper.showMessage(message);
		} else {
			enterGameSetup();
			flowStep = 3;
			state = STATE_UNKOWN;
			if (opcode == 0 - 104) {
				message = GameData.GameUtil.localize(1638, "di_\u63d0\u793a\u7248\u672c\u4e0d\u914d", null);
			}
			DrawHelper.showMessage(message);
		}
	}

	public static int getConnectionState() {
		if (GameData.GameUtil.lastBalance == null || GameData.GameUtil.lastBalance.equals("")) {
			return 1;
		}
		if (!GameData.GameUtil.qbFlag) {
			return 2;
		}
		return 0;
	}

    public static int anchorPos;

    public static byte countryCode;

    public static int gameSetLeftOffset;

    public static int blinkTick;

    public static int loadState;

    public static int gameSetWidth;

    public static int rowIndex;

    public static int flowState;

    public static long[][] serverRoleIds;

    public static byte gameSetStage;

    public static String pendingAccount;

    public static String[][] serverRoleNames;

    public static boolean loginFromCache;

    public static String[][] serverRoleTitles;

    public static String[][] serverRoleExtras;

    public static int retryCount;

    public static byte fallbackMode;

    public static byte[][] serverRoleLevels;

    public static int[][] serverRoleScores;

    public static long startTime;

    public static long lastTime2 = -1L;

    public static int[] layoutValues;

    public static boolean awaitingNotice;

    public static short[] bgRects;

    public static boolean busy;

    public static int alignMode;

    public static short[] arrowRect;

    public static int rowOffset;

    public static String[] optionTexts;

    public static short[] accountInputRect;

    public static String[] itemTexts;

    public static short[] rowXValues;

    public static short[] buttonIds;

    public static short[] accountNameRects;

    public static int boxWidth;

    public static int cellWidth;

    public static int rowHeight;

    public static int originX;

    public static int startX;

    public static int endX;

    public static int panelWidth2 = 360;

    public static int startY;

    public static byte closeFlag;

    public static int panelHeight2 = 240;

    public static int bottomGap;

    /**
     * Centres the 360x240 panel; on an 800x480 screen panelX is 220 and panelY is 120. The screen
     * size is read once, when the class is initialised.
     */
    public static int panelX = (BaseUtil.getScreenW() - LocaleFlags.panelWidth2) / 2;

    public static String accountText = "";

    public static String passwordText = "";

    public static String statusText = "";

    /**
     * One count per game-setting row; initGameSetScreen fills all 18.
     */
    public static int[] actionCounts = new int[18];

    public static String fcmNoticeText = "";

    /**
     * Index 0 holds the name entry and index 1 the ID entry.
     */
    public static String[] fcmInputValues = {"", ""};

    public static short[] buttonSpriteIds = {7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847, 12996, 12997, 12998,
            12999, 12992, 12993, 12994, 12995};

    /**
     * Every entry also appears in buttonSpriteIds, at the positions listed in
     * compactSpriteIndexes, so the three arrays must change together.
     */
    public static short[] compactSpriteIds = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};

    // Positions of compactSpriteIds inside buttonSpriteIds
    public static byte[] compactSpriteIndexes = {0, 1, 2, 3, 12, 13, 14, 15};

    public static byte loginMode2 = 0;

    public static int currentPage2 = 1;

    public static String comListPasswordChange = "comlistpasswordchange";

    /**
     * Same order as the titles built in getCurrentPage: account, password, new password, repeated
     * password. passwordInputValues is indexed the same way.
     */
    public static String[] passwordInputKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass",
            "passwordupdateinputnew", "passwordupdateinputrepain"};

    public static String[] passwordInputValues = {"", "", "", ""};

    public static boolean realNameSubmitted = false;

    public static String realNameListKey = "comlistpasswordrealname";

    public static String[] passwordFieldKeys = {"passwordrealnameinput", "passwordrealnameidnum"};

    public static String[] realNameValues = {"", ""};

    public static int selectedServerIndex = 0;

    public static String accountTokenText = "";

    // Result codes of the account login response
    public static byte resultIpLimit;

    public static byte resultExit;

    public static byte loginFlowCode;

    public static byte resultCountryData;

    public static byte resultMessage8;

    public static byte resultMessage9;

    public static byte resultServerMessage;

    public static byte resultSilent;

    public static byte resultBanned;

    public static void drawPngRowClipped(int x, int y, short[] resIds) {
        int drawX = x;

        int width;
        int index;
        // Both passes share this loop. The first half walks resIds backwards and lays one copy
        // leftward so it ends exactly at x; the second half lays a copy forward from x. Example
        // with widths {10, 20} and x = 100: the left pass draws at 80 and 70, the right pass at
        // 100 and 110, leaving drawX at 130.
        for (index = 0; index < resIds.length * 2; ++index) {
            if (index < resIds.length) {
                width = BaseRes.getResWidth(resIds[resIds.length - 1 - index], 0);
                // drawX is the right edge here, so the image spans drawX - width to drawX; images
                // wholly off screen are skipped.
                if (drawX >= 0 && drawX - width < GameDialogUi.screenWidth) {
                    BaseRes.drawPng(resIds[resIds.length - 1 - index], drawX - width, y, 0);
                }

                drawX -= width;
            } else {
                // Reset once when switching to the rightward pass, so the two copies meet at x.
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

        // Adds at most one more copy after the right pass, stopping at the first image that would
        // start at or past the screen width. An empty resIds draws nothing in any loop.
        for (index = 0; index < resIds.length && drawX < GameDialogUi.screenWidth; drawX += width) {
            width = BaseRes.getResWidth(resIds[index], 0);
            if (drawX < GameDialogUi.screenWidth && drawX + width >= 0) {
                BaseRes.drawPng(resIds[index], drawX, y, 0);
            }

            ++index;
        }

    }

    public static void enterGameSetup() {
        if (GameDialogUi.screenHeight <= 320) {
            resetPanelSize();
        } else {
            resetPanelSize();
        }

        fallbackMode = 1;
        layoutServicePanel();
        // Loading is requested only when no dialog is waiting.
        if (!DrawHelper.waiting) {
            requestLoad("bakload", 0, 0);
        }

        currentPage2 = 1;
    }

    /**
     * Returns 0 for a confirm tag (ending in "2") on the last list item, and -1 when the tag does
     * not end in "2".
     */
    public static int checkSuffixList() {
        if (GameData.GameUtil.commandTag("suffixlist", 3).endsWith("2")) {
            if (GameData.GameUtil.selectedIndex("suffixlist") != GameData.GameUtil.itemCount("suffixlist") - 1) {
                throw null;
            }
            return 0;
        } else {
            return -1;
        }
    }

    public static void drawFcmInputForm() {
        String nameText = BaseInput.getText("FCMNameinput");
        // A non-empty entry overrides the stored value. An empty one leaves the previous value in
        // place, so a field cannot be cleared this way.
        if (!nameText.equals("")) {
            LocaleFlags.fcmInputValues[0] = nameText;
        }

        String idText = BaseInput.getText("FCMIdinput");
        if (!idText.equals("")) {
            LocaleFlags.fcmInputValues[1] = idText;
        }

        // In form 3 the stored value is passed as the default and the input box for the selected
        // row is opened on every call.
        if (BaseExt.getCurPatForm() == 3) {
            LocaleFlags.fcmInputValues[0] = BaseInput.getText("FCMNameinput", LocaleFlags.fcmInputValues[0]);
            LocaleFlags.fcmInputValues[1] = BaseInput.getText("FCMIdinput", LocaleFlags.fcmInputValues[1]);
            byte selected = GameData.GameUtil.selectedIndex(LocaleFlags.fcmMainListKey);
            if (selected == 0) {
                BaseInput.showText(1, "FCMNameinput", GameData.GameUtil.text(1575, "di_\u59d3\u540d", null), LocaleFlags.fcmInputValues[0], 0, 1, 20, 0, false);
            } else if (selected == 1) {
                BaseInput.showText(1, "FCMIdinput", GameData.GameUtil.text(1578, "di_\u8eab\u4efd\u8bc1", null), LocaleFlags.fcmInputValues[1], 0, 18, 18, 3, false);
            }
        }

        String[] itemKeys = new String[]{"FCMName", "FCMId", "sureFCM", "returnFCM"};
        DrawHelper.drawFrame(4, LocaleFlags.fcmFieldBounds[0], LocaleFlags.fcmFieldBounds[1], LocaleFlags.fcmFieldBounds[2], LocaleFlags.fcmFieldBounds[3]);
        TextUtil2.drawBackground(LocaleFlags.fcmFieldBounds[3] - 8, GameDialogUi.pad, -8, 5, LocaleFlags.fcmFieldBounds[0] + 2, LocaleFlags.fcmFieldBounds[1] + 2, LocaleFlags.fcmFieldBounds[2] - 4);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawStringRect(LocaleFlags.fcmNoticeText, LocaleFlags.fcmFieldBounds[0] + 10, LocaleFlags.fcmFieldBounds[1] + GameDialogUi.fontHeight, LocaleFlags.fcmFieldBounds[0] + 10, LocaleFlags.fcmFieldBounds[1] + GameDialogUi.fontHeight, LocaleFlags.fcmFieldBounds[2] - 10, LocaleFlags.fcmFieldBounds[3]);
        GameData.GameUtil.drawList(LocaleFlags.fcmMainListKey, true, false);
        String label = GameData.GameUtil.text(1574, "di_\u59d3", null);
        label = AppCore.TextMetrics.joinText(1584, "di_\u540d", null, TextUtil.drawText(GameDialogUi.colors[0], label, LocaleFlags.fcmFieldBounds[0] + 10, GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[0]), 0), "\uff1a");
        label = AppCore.TextMetrics.joinText(1578, "di_\u8eab\u4efd\u8bc1", null, TextUtil.drawText(GameDialogUi.colors[0], label, ResLayout.localizedWidth(1575, "di_\u59d3\u540d", null, LocaleFlags.fcmFieldBounds[0] + 10), GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[0]), 0), "\uff1a");
        int labelX = LocaleFlags.fcmFieldBounds[0] + 10;
        int labelY = GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[1]);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(label, labelX, labelY, 0);
        BasePaint.drawLine(GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[0]), GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[0]) + GameDialogUi.fontHeight - 2, GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[0]) + LocaleFlags.alignMode, GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[0]) + GameDialogUi.fontHeight - 2);
        BasePaint.drawLine(GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[1]), GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[1]) + GameDialogUi.fontHeight - 2, GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[1]) + LocaleFlags.alignMode, GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[1]) + GameDialogUi.fontHeight - 2);
        ++LocaleFlags.blinkTick;
        String value;
        int fieldX;
        // Blinking caret behind the focused input field
        if (GameData.GameUtil.selectedIndex(LocaleFlags.fcmMainListKey) == 0 || GameData.GameUtil.selectedIndex(LocaleFlags.fcmMainListKey) == 1) {
            int tick = LocaleFlags.blinkTick;
            // The caret shows for 20 frames of every 40. The counter is only reset while visible
            // and above 300, so the first reset falls at 320, which keeps the blink phase intact.
            if (tick % 40 < 20) {
                if (tick > 300) {
                    LocaleFlags.blinkTick = 0;
                }

                byte selected = GameData.GameUtil.selectedIndex(LocaleFlags.fcmMainListKey);
                fieldX = GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[selected]);
                value = "|";
                // Caret x is the field x plus the pixel width of the current text, so it sits
                // after the last character.
                BasePaint.drawString(value, BasePaint.getStringWidth(LocaleFlags.fcmInputValues[selected]) + fieldX, GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[selected]), 0);
            }
        }

        value = LocaleFlags.fcmInputValues[0];
        fieldX = GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[0]);
        int fieldY = GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[0]);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(value, fieldX, fieldY, 0);
        value = LocaleFlags.fcmInputValues[1];
        fieldX = GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[1]);
        fieldY = GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[1]);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(value, fieldX, fieldY, 0);
    }

    public static void initGameSetScreen() {
        resetPanelSize();
        gameSetWidth = BaseRes.getResWidth(10407, 0);
        rowIndex = BaseRes.getResHeight(10407, 0);
        int bottomInset = DrawHelper.scaledSize(8);
        String[] buttonKeys = new String[]{"gameset_sure", "gameset_huifu", "gameset_return"};
        GameData.GameUtil.removeList("gameset");
        int top = LocaleFlags.panelY + 10;
        int height = LocaleFlags.panelHeight2 - 20;
        GameData.GameUtil.createList("gameset", true);
        ButtonUi.CacheManager.addButton(buttonKeys[0], 28, 10543, 10543, "", gameSetLeftOffset);
        ButtonUi.CacheManager.addButton(buttonKeys[1], 28, 10544, 10544, "恢复", gameSetLeftOffset);
        ButtonUi.CacheManager.addHotspot(buttonKeys[2], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
        // Centres resource 10407 on screen; gameSetWidth and rowIndex hold its width and height.
        short[] bounds = new short[]{(short)((BaseUtil.getScreenW() - gameSetWidth) / 2), (short)((BaseUtil.getScreenH() - rowIndex) / 2), (short)BaseRes.getResWidth(10407, 0), (short)BaseRes.getResHeight(10407, 0)};
        GameData.GameUtil.removeList("gameset");
        GameData.GameUtil.setListBounds("gameset", bounds);
        int slot = GameData.GameUtil.listSlot("gameset");
        GameData.GameUtil.listFlags[slot] = 1;

        int index;
        // 18 rows and 18 settings, so actionCounts and DataStore.gameSettings must each hold at
        // least 18 entries.
        for(index = 0; index < 18; ++index) {
            GameData.GameUtil.addRow("gameset", BaseRes.getResHeight(10444, 0) + 10);
        }

        for(index = 0; index < 18; ++index) {
            actionCounts[index] = valneRen.data.DataStore.gameSettings[index];
            ButtonUi.CacheManager.addHotspot(android.support.v13.app.a_2.e("gameset_", index), gameSetWidth / 2, rowIndex / 7);
        }

        // Buttons are placed only when the list reports no components.
        if (GameData.GameUtil.componentCount("gameset") == 0) {
            // With top = panelY + 10 and height = panelHeight2 - 20, this is 10 + bottomInset
            // above the panel bottom. On a 480-high screen panelY is 120, so buttonY is 350 -
            // bottomInset.
            int buttonY = top + height - bottomInset;
            GameData.GameUtil.placeItem("gameset", buttonKeys[0], LocaleFlags.panelX + gameSetLeftOffset / 2, buttonY);
            GameData.GameUtil.placeItem("gameset", buttonKeys[1], LocaleFlags.panelX + LocaleFlags.panelWidth2 - gameSetLeftOffset * 3 / 2, buttonY);
            // The return hotspot sits in the panel's top-right corner, its right edge on the panel
            // edge.
            GameData.GameUtil.placeItem("gameset", buttonKeys[2], LocaleFlags.panelX + LocaleFlags.panelWidth2 - BaseRes.getResWidth(10352, 0), LocaleFlags.panelY);
        }

        gameSetStage = 0;
    }

    /**
     * Returns 4 when list entry 4 is chosen, 3 for entry 5, and -1 otherwise, including while one
     * of the input fields (entries 0-3) is chosen.
     */
    public static int getCurrentPage() {
        for(int index = 0; index < 4; ++index) {
            String text = BaseInput.getText(passwordInputKeys[index]);
            if (!text.equals("")) {
                passwordInputValues[index] = text;
            }

            if (BaseExt.getCurPatForm() == 3) {
                passwordInputValues[index] = BaseInput.getText(passwordInputKeys[index], passwordInputValues[index]);
                if (GameData.GameUtil.selectedIndex(comListPasswordChange) == index) {
                    String[] titles = new String[]{GameData.GameUtil.text(1366, "di_\u8d26\u53f7", null), GameData.GameUtil.text(1367, "di_\u5bc6\u7801", null), GameData.GameUtil.text(2183, "di_\u65b0\u5bc6\u7801", null), GameData.GameUtil.text(2190, "di_\u518d\u8f93\u5bc6\u7801", null)};
                    BaseInput.showText(1, passwordInputKeys[index], titles[index], passwordInputValues[index], 0, 6, 12, 3, false);
                }
            }
        }

        int inputState = DrawHelper.pollInput();
        int keyHandled;
        if (inputState == 0) {
            // These keys jump straight to the two action entries and act as a confirm without a
            // command tag.
            if (BaseInput.isSingleKeyPressed(131072)) {
                GameData.GameUtil.setSelected(comListPasswordChange, 4);
                BaseInput.clearState();
                keyHandled = 1;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                GameData.GameUtil.setSelected(comListPasswordChange, 5);
                BaseInput.clearState();
                keyHandled = 1;
            } else {
                keyHandled = 0;
            }

            String tag = GameData.GameUtil.commandTag(comListPasswordChange, 3);
            // A command tag ending in "2" is treated as a confirm.
            if (tag.endsWith("2")) {
                inputState = 2;
            } else if (tag.endsWith("1")) {
            }
        } else {
            keyHandled = 0;
        }

        if (inputState == 2 || keyHandled != 0) {
            if (GameData.GameUtil.selectedIndex(comListPasswordChange) >= 0 && GameData.GameUtil.selectedIndex(comListPasswordChange) < 4) {
                String[] titles = new String[]{GameData.GameUtil.text(1366, "di_\u8d26\u53f7", null), GameData.GameUtil.text(1367, "di_\u5bc6\u7801", null), GameData.GameUtil.text(2183, "di_\u65b0\u5bc6\u7801", null), GameData.GameUtil.text(2190, "di_\u518d\u8f93\u5bc6\u7801", null)};
                BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, passwordInputKeys[GameData.GameUtil.selectedIndex(comListPasswordChange)], titles[GameData.GameUtil.selectedIndex(comListPasswordChange)], passwordInputValues[GameData.GameUtil.selectedIndex(comListPasswordChange)], 0, 6, GameData.GameUtil.selectedIndex(comListPasswordChange) == 0 ? 16 : 12, 3, false);
            } else {
                if (GameData.GameUtil.selectedIndex(comListPasswordChange) == 4) {
                    return 4;
                }

                if (GameData.GameUtil.selectedIndex(comListPasswordChange) == 5) {
                    return 3;
                }
            }
        }

        return -1;
    }

    public static void handleMenuAction() {
        // Only load states 0-2 do anything.
        if (loadState == 0) {
            DrawHelper.runAction(8321219);
        } else if (loadState == 1) {
            valneRen.data.DataStore.refresh();
        } else if (loadState == 2) {
            handleState();
        }
    }

    public static void onLoginRequested(String message, boolean fromCache) {
        pendingAccount = message;
        String cancelPeriodText = GameData.GameUtil.text(3148, "di_\u6ce8\u9500\u72b9\u8c6b\u671f", null);
        // When the message contains the text under key 3148, a confirm dialog is shown instead of
        // connecting, and flowState becomes 3. The message must not be null.
        if (pendingAccount.indexOf(cancelPeriodText) >= 0) {
            flowState = 3;
            DrawHelper.showConfirm(pendingAccount, 3);
        } else {
            loginFromCache = fromCache;
            LoginFlow.connect(valneRen.data.DataStore.serverName(), GameData.GameUtil.loginSession());
            DrawHelper.showLoading(GameData.GameUtil.text(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.waiting = false;
            flowState = 0;
        }
    }

    /**
     * Entries 0-1 are input fields. Entry 2 sets realNameSubmitted and returns 4, entry 3 returns
     * 3, and any other entry gives -1.
     */
    public static int handleRealNameInput() {
        for(int index = 0; index < 2; ++index) {
            String text = BaseInput.getText(passwordFieldKeys[index]);
            if (!text.equals("")) {
                realNameValues[index] = text;
            }

            if (BaseExt.getCurPatForm() == 3) {
                realNameValues[index] = BaseInput.getText(passwordFieldKeys[index], realNameValues[index]);
                if (GameData.GameUtil.selectedIndex(realNameListKey) == index) {
                    String[] titles = new String[]{GameData.GameUtil.text(2562, "di_\u771f\u5b9e\u7684\u59d3\u540d", null), GameData.GameUtil.text(2563, "di_\u8eab\u4efd\u8bc1\u53f7", null)};
                    BaseInput.showText(1, passwordFieldKeys[index], titles[index], realNameValues[index], 0, 6, 12, 3, false);
                }
            }
        }

        int inputState = DrawHelper.pollInput();
        int keyHandled;
        if (inputState == 0) {
            if (BaseInput.isSingleKeyPressed(131072)) {
                GameData.GameUtil.setSelected(realNameListKey, 3);
                BaseInput.clearState();
                keyHandled = 1;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                GameData.GameUtil.setSelected(realNameListKey, 4);
                BaseInput.clearState();
                keyHandled = 1;
            } else {
                keyHandled = 0;
            }

            String tag = GameData.GameUtil.commandTag(realNameListKey, 3);
            if (tag.endsWith("2")) {
                inputState = 2;
            } else if (tag.endsWith("1")) {
            }
        } else {
            keyHandled = 0;
        }

        if (inputState == 2 || keyHandled != 0) {
            byte selected = GameData.GameUtil.selectedIndex(realNameListKey);
            if (selected >= 0 && selected < 2) {
                String[] titles = new String[]{GameData.GameUtil.text(2562, "di_\u771f\u5b9e\u7684\u59d3\u540d", null), GameData.GameUtil.text(2563, "di_\u8eab\u4efd\u8bc1\u53f7", null)};
                BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, passwordFieldKeys[selected], titles[selected], realNameValues[selected], 0, 6, selected == 0 ? 80 : 25, selected == 0 ? 0 : 3, false);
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

    public static void drawVersionText() {
        String version = valneRen.data.DataStore.property("version.fullnum");
        BasePaint.setFont(0, GameDialogUi.marginSmall);
        // 12829635 is 0xC3C3C3, a light grey.
        BasePaint.setColor(12829635);
        // Right-aligned with a 50-pixel margin from the screen's right edge, 5 pixels from the
        // top.
        BasePaint.drawString(version, GameDialogUi.screenWidth - BasePaint.getStringWidth(version) - 50, 5, 0);
    }

    public static void parseLoginResponse(byte[] data) {
        BaseIO.openDis(data, "accountLogin");
        // The result byte and the long id are read before branching, so every response must carry
        // both, error responses included.
        byte result = BaseIO.readByte("accountLogin");
        long loginId = BaseIO.readLong("accountLogin");
        DrawHelper.waiting = false;
        // Branches are tested in this order and the first match wins, so if two result codes hold
        // the same value the earlier branch takes it. Result 0 is only reached when resultExit
        // does not match.
        if (result == resultExit) {
            PageMain.initExit(-2);
            GameData.GameUtil.accountId = loginId;
        } else if (result == 0) {
            GameData.GameUtil.sendPacket((short)4100, buildLoginPacket());
            // The password is stored only when autoLogin is set; otherwise an empty string is
            // saved in its place.
            GameData.GameUtil.saveAccount(LocaleFlags.accountText, autoLogin ? passwordText : "", accountTokenText, autoLogin);
        } else if (result == loginFlowCode) {
            GameData.GameUtil.saveAccount(LocaleFlags.accountText, autoLogin ? passwordText : "", accountTokenText, autoLogin);
            GameData.GameUtil.accountId = loginId;
            // Two groups are always allocated, replacing any role lists from an earlier response.
            serverRoleIds = new long[2][];
            serverRoleTitles = new String[2][];
            serverRoleNames = new String[2][];
            serverRoleExtras = new String[2][];
            serverRoleLevels = new byte[2][];
            serverRoleScores = new int[2][];

            for(int group = 0; group < 2; ++group) {
                // Count is a signed byte, so a group holds at most 127 roles. A value above 127
                // reads as negative, and the array allocation throws NegativeArraySizeException.
                byte count = BaseIO.readByte("accountLogin");
                serverRoleIds[group] = new long[count];
                serverRoleTitles[group] = new String[count];
                serverRoleNames[group] = new String[count];
                serverRoleExtras[group] = new String[count];
                serverRoleLevels[group] = new byte[count];
                serverRoleScores[group] = new int[count];

                // Per-role field order must match the sender: long id, then name, title and extra
                // as UTF, then a byte level and a short score. Name is read before title.
                for(int index = 0; index < count; ++index) {
                    serverRoleIds[group][index] = BaseIO.readLong("accountLogin");
                    serverRoleNames[group][index] = BaseIO.readUTF("accountLogin");
                    serverRoleTitles[group][index] = BaseIO.readUTF("accountLogin");
                    serverRoleExtras[group][index] = BaseIO.readUTF("accountLogin");
                    serverRoleLevels[group][index] = BaseIO.readByte("accountLogin");
                    // Score arrives as a short and is widened, so it stays within -32768..32767.
                    serverRoleScores[group][index] = BaseIO.readShort("accountLogin");
                }
            }
        } else if (result == resultCountryData) {
            countryCode = 1;
            DrawHelper.showLoading(GameData.GameUtil.text(1594, "di_\u56fd\u5bb6\u6570\u636e", null));
            sendCountryRequest(1, 3);
        } else if (result == resultMessage8) {
            DrawHelper.showError(LoginFlow.httpStatusText[8]);
        } else if (result == resultMessage9) {
            DrawHelper.showError(LoginFlow.httpStatusText[9]);
        } else if (result == resultServerMessage) {
            // Only this branch reads a further UTF string after the id.
            DrawHelper.showError(BaseIO.readUTF("accountLogin"));
        } else if (result == resultSilent) {
        } else if (result == resultBanned) {
            DrawHelper.showMessage(GameData.GameUtil.text(2876, "di_\u767b\u5f55\u5c01\u53f7\u63d0\u793a", null), 1);
        } else if (result == resultIpLimit) {
            DrawHelper.showMessage("IP达到最大登录数，登录失败！", 1);
        } else {
            DrawHelper.showError(LoginFlow.httpStatusText[10]);
        }

        // Runs for every result code, the silent one included, so the reader is always closed.
        GameData.GameUtil.closeReader("accountLogin");
        BaseIO.closeDis("accountLogin");
    }

    /**
     * Dispatches on closeFlag for the dialog now shown. Dialog results other than 0 and 1 leave
     * all state unchanged, and the method always returns -1.
     */
    public static int updateConnectionStage() {
        // While waiting, any non-negative dialog result starts the second login and moves to state
        // 4.
        if (DrawHelper.waiting) {
            if (DrawHelper.dialogResult() >= 0) {
                DrawHelper.waiting = false;
                startLogin2();
                state = 4;
            }
        } else {
            int choice;
            if (closeFlag == 1) {
                choice = DrawHelper.dialogResult();
                if (choice == 0) {
                    DrawHelper.showConfirm(GameData.GameUtil.text(1747, "di_\u63d0\u793a\u786e\u5b9a\u8981\u53d6\u6d88\u8f6c\u670d", null), 0);
                    // Preselects the second option of the cancel-transfer confirm.
                    GameData.GameUtil.setSelected(DrawHelper.confirmListKey, 1);
                    closeFlag = 2;
                } else if (choice == 1) {
                    state = 5;
                    layoutServicePanel();
                }
            } else if (closeFlag == 2) {
                choice = DrawHelper.dialogResult();
                if (choice == 0) {
                    valneRen.data.DataStore.transferRequest(0);
                    DrawHelper.showLoading(GameData.GameUtil.text(1613, "di_\u8054\u7f51\u53d6\u6d88\u8f6c\u670d", null));
                } else if (choice == 1) {
                    handleAction(valneRen.data.DataStore.transferTarget, selectedServerIndex, 0);
                    // Choosing the second option returns to stage 1, so the first dialog's result
                    // is handled again.
                    closeFlag = 1;
                }
            } else if (closeFlag == 3) {
                choice = DrawHelper.dialogResult();
                if (choice == 0) {
                    loginMode = 0;
                    DrawHelper.showLoading(GameData.GameUtil.text(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", null));
                    sendLoginInfo(GameData.GameUtil.lastAccount, GameData.GameUtil.lastPassword, valneRen.data.DataStore.serverName());
                } else if (choice == 1) {
                    // Only return modes 0 and 1 are acted on; other values leave state unchanged.
                    int returnMode = valneRen.data.DataStore.returnMode;
                    if (returnMode == 0) {
                        state = 4;
                        startLogin2();
                    } else if (returnMode == 1) {
                        state = 1;
                        initLoginState();
                    }
                }
            } else if (closeFlag == 4 && DrawHelper.dialogResult() == 0) {
                valneRen.data.DataStore.requestTransferInfo();
                DrawHelper.showLoading(GameData.GameUtil.text(1750, "di_\u63d0\u793a\u8bf7\u6c42\u8f6c\u670d\u4fe1", null));
            }
        }

        return -1;
    }

    public static boolean accountLinked;

    public static String infoText;

    public static String cachedText;                 // header prefix the next list response has to start with

    public static String pageCommand;                // "pre", "post", "digpage_<n>" or "bakload"

    public static String pendingPageCommand;

    public static boolean headerReady;

    public static String[] categoryKeys;

    public static String[] categoryNames;

    public static byte[] categoryFlags;

    public static byte panelType;

    public static int scrollY;

    public static byte[][] itemTypes;

    public static int[][] categoryRanges;            // per category: [0] page, [1] page size, [2], [3] item count

    public static int[][] itemValues;

    public static boolean bakMode;

    public static int listIndex;

    public static boolean firstShow = true;

    public static int selectedColumn;

    public static short[] scrollRect;

    public static String[] tabLabels;

    public static short[] listRect;

    public static short[] buttonBounds;

    public static short[] titleRect;

    public static int buttonGroupWidth;

    public static int arrowHeight;

    public static short[] pageInputRect;

    public static short[] buttonIds3;

    public static short[] buttonStates;

    public static short[] closeRect;

    public static long lastRequestTime;

    public static int panelWidth;

    public static int currentPage4;

    public static int panelHeight;

    public static int lastPage;

    public static int panelX2;

    public static int pageButtonState;

    public static int contentWidth;

    public static int panelY2;

    public static int totalPages2;

    public static int baseHeight = 240;

    public static int selectedItem;

    public static String infoPanelKey = "infopanelbegin";

    public static String appKey = "";

    public static boolean needRefresh = true;

    public static short[] frameResIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

    public static boolean listShown = false;

    public static String activityListKey = "activitylist";

    public static String activityButtonKey = "activitypagebtn";

    public static int currentTab = 1;

    public static final int[] iconResIds = {10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418, 10413, 10412, 10420,
            10410, 10414, 10417, 10416, 12159, 12899};

    public static String inputText = "";

    public static boolean debugMode = false;

    public static int pageRows = 3;

    public static int maxRetries = 2;

    public static boolean actionPending = false;

    public static void handleListResponse(String response) {
        DrawHelper.waiting = false;
        String[] fields = ExtAPI.split(response, "`");
        if (fields[0].startsWith("-") && BaseUtil.intValue(fields[0]) < 0) {
            if (fields.length < 2) {
                DrawHelper.showMessage(GameUtil.localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
            } else if (LocaleFlags.isSpecialChannel()) {
                DrawHelper.showMessage(GameUtil.localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
            } else {
                DrawHelper.showMessage(fields[1]);
            }
            return;
        }
        String[] lines = ExtAPI.split(response, "\n", false);
        if (LocaleFlags.cachedText.equals("")) {
            return;
        }
        if ((lines.length < 1 || !lines[1].startsWith(LocaleFlags.cachedText)) && !lines[1].startsWith("1`1`6") && !lines[1].startsWith("1`1`120") && !lines[1].startsWith("1`1`230")) {
            return;
        }
        LocaleFlags.headerReady = false;
        String[] header = new String[0];
        if (!lines[1].equals("")) {
            header = ExtAPI.split(lines[1], "`", false);
            if (header[0].length() == 1) {
                header = new String[0];
            }
        }
        String[] fixedNames = new String[]{"\u6700\u8fd1", "\u63a8\u8350", "\u5168\u90e8"};
        int categoryCount = header.length + 3;
        LocaleFlags.categoryKeys = new String[categoryCount];
        LocaleFlags.categoryNames = new String[categoryCount];
        LocaleFlags.categoryFlags = new byte[categoryCount];
        for (int index = 0; index < categoryCount; index++) {
            if (index < 3) {
                LocaleFlags.categoryKeys[index] = TextMetrics.appendNumber(index, 1, new StringBuilder(), "");
                LocaleFlags.categoryNames[index] = fixedNames[index];
                LocaleFlags.categoryFlags[index] = 0;
            } else {
                String[] pair = ExtAPI.split(header[index - 3], ":");
                LocaleFlags.categoryKeys[index] = pair[0];
                LocaleFlags.categoryNames[index] = pair[1];
                LocaleFlags.categoryFlags[index] = -100;
            }
        }
        int[] newCounts = new int[categoryCount];
        int[] oldCounts = new int[categoryCount];
        String[] entries;
        if (LocaleFlags.bakMode) {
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
        if (entries[0].startsWith("1")) {
            LocaleFlags.itemNames = null;
            LocaleFlags.categoryRanges = (int[][])Array.newInstance(Integer.TYPE, new int[]{3, 4});
        } else if (entries[0].startsWith("2") || entries[0].startsWith("3")) {
            LocaleFlags.accountLinked = true;
        }
        for (int entry = 0; entry < length; entry++) {
            String[] parts = ExtAPI.split(entries[entry], "`");
            if (parts.length >= 12) {
                entryKeys[entry] = parts[0];
                entryNames[entry] = parts[1];
                // unknown category keys are counted under the third fixed category
                int category = 0;
                while (true) {
                    if (category >= LocaleFlags.categoryKeys.length) {
                        category = 2;
                        break;
                    }
                    if (LocaleFlags.categoryKeys[category].equals(entryKeys[entry])) {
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
                if (range >= 0 && range < LocaleFlags.categoryRanges.length) {
                    for (int column = 0; column < 4; column++) {
                        LocaleFlags.categoryRanges[range][column] = BaseUtil.intValue(parts[column + 1]);
                    }
                }
            }
        }
        if (LocaleFlags.itemNames == null) {
            LocaleFlags.itemNames = new String[categoryCount][];
            LocaleFlags.itemDescs = new String[categoryCount][];
            LocaleFlags.itemAuthors = new String[categoryCount][];
            LocaleFlags.hostNames = new String[categoryCount][];
            LocaleFlags.itemFlags = new byte[categoryCount][];
            LocaleFlags.itemCosts = new int[categoryCount][];
            LocaleFlags.itemCosts2 = new int[categoryCount][];
            LocaleFlags.itemTags = new String[categoryCount][];
            LocaleFlags.itemTypes = new byte[categoryCount][];
            LocaleFlags.itemPaths = new String[categoryCount][];
            LocaleFlags.serverExtras = new String[categoryCount][][];
            LocaleFlags.itemValues = new int[categoryCount][];
        }
        String gameRoot = android.support.v13.app.a_2.p("/game/").append(valneRen.data.GameData.getGameId()).toString();
        for (int category = 0; category < categoryCount; category++) {
            if (LocaleFlags.bakMode) {
                if (LocaleFlags.itemNames[category] == null) {
                    LocaleFlags.itemNames[category] = new String[newCounts[category]];
                    LocaleFlags.itemDescs[category] = new String[newCounts[category]];
                    LocaleFlags.itemAuthors[category] = new String[newCounts[category]];
                    LocaleFlags.hostNames[category] = new String[newCounts[category]];
                    LocaleFlags.itemFlags[category] = new byte[newCounts[category]];
                    LocaleFlags.itemCosts[category] = new int[newCounts[category]];
                    LocaleFlags.itemCosts2[category] = new int[newCounts[category]];
                    LocaleFlags.itemTags[category] = new String[newCounts[category]];
                    LocaleFlags.itemTypes[category] = new byte[newCounts[category]];
                    LocaleFlags.itemPaths[category] = new String[newCounts[category]];
                    LocaleFlags.serverExtras[category] = new String[newCounts[category]][];
                    LocaleFlags.itemValues[category] = new int[newCounts[category]];
                } else if (newCounts[category] > 0) {
                    // grow the category and keep the entries already loaded in front
                    int total = (oldCounts[category] = LocaleFlags.itemNames[category].length) + newCounts[category];
                    String[] oldNames = LocaleFlags.itemNames[category];
                    String[] oldDescs = LocaleFlags.itemDescs[category];
                    String[] oldAuthors = LocaleFlags.itemAuthors[category];
                    String[] oldHosts = LocaleFlags.hostNames[category];
                    byte[] oldFlags = LocaleFlags.itemFlags[category];
                    int[] oldCosts = LocaleFlags.itemCosts[category];
                    int[] oldCosts2 = LocaleFlags.itemCosts2[category];
                    String[] oldTags = LocaleFlags.itemTags[category];
                    byte[] oldTypes = LocaleFlags.itemTypes[category];
                    String[] oldPaths = LocaleFlags.itemPaths[category];
                    String[][] oldExtras = LocaleFlags.serverExtras[category];
                    int[] oldValues = LocaleFlags.itemValues[category];
                    LocaleFlags.itemNames[category] = new String[total];
                    LocaleFlags.itemDescs[category] = new String[total];
                    LocaleFlags.itemAuthors[category] = new String[total];
                    LocaleFlags.hostNames[category] = new String[total];
                    LocaleFlags.itemFlags[category] = new byte[total];
                    LocaleFlags.itemCosts[category] = new int[total];
                    LocaleFlags.itemCosts2[category] = new int[total];
                    LocaleFlags.itemTags[category] = new String[total];
                    LocaleFlags.itemTypes[category] = new byte[total];
                    LocaleFlags.itemPaths[category] = new String[total];
                    LocaleFlags.serverExtras[category] = new String[total][];
                    LocaleFlags.itemValues[category] = new int[total];
                    int oldLength = oldNames.length;
                    for (int item = 0; item < oldLength; item++) {
                        LocaleFlags.itemNames[category][item] = oldNames[item];
                        LocaleFlags.itemDescs[category][item] = oldDescs[item];
                        LocaleFlags.itemAuthors[category][item] = oldAuthors[item];
                        LocaleFlags.hostNames[category][item] = oldHosts[item];
                        LocaleFlags.itemFlags[category][item] = oldFlags[item];
                        LocaleFlags.itemCosts[category][item] = oldCosts[item];
                        LocaleFlags.itemCosts2[category][item] = oldCosts2[item];
                        LocaleFlags.itemTags[category][item] = oldTags[item];
                        LocaleFlags.itemTypes[category][item] = oldTypes[item];
                        LocaleFlags.itemPaths[category][item] = oldPaths[item];
                        LocaleFlags.serverExtras[category][item] = oldExtras[item];
                        LocaleFlags.itemValues[category][item] = oldValues[item];
                    }
                }
            } else if (LocaleFlags.itemNames[category] == null) {
                int itemCount = Math.max(0, LocaleFlags.categoryRanges[category][3]);
                LocaleFlags.itemNames[category] = new String[itemCount];
                LocaleFlags.itemDescs[category] = new String[itemCount];
                LocaleFlags.itemAuthors[category] = new String[itemCount];
                LocaleFlags.hostNames[category] = new String[itemCount];
                LocaleFlags.itemFlags[category] = new byte[itemCount];
                LocaleFlags.itemCosts[category] = new int[itemCount];
                LocaleFlags.itemCosts2[category] = new int[itemCount];
                LocaleFlags.itemTags[category] = new String[itemCount];
                LocaleFlags.itemTypes[category] = new byte[itemCount];
                LocaleFlags.itemPaths[category] = new String[itemCount];
                LocaleFlags.serverExtras[category] = new String[itemCount][];
                LocaleFlags.itemValues[category] = new int[itemCount];
            }
            int slot;
            if (LocaleFlags.bakMode) {
                if (newCounts[category] <= 0) {
                    continue;
                }
                slot = oldCounts[category];
            } else {
                slot = LocaleFlags.categoryRanges[category][1] * (LocaleFlags.categoryRanges[category][0] - 1);
            }
            for (int entry = 0; entry < length; entry++) {
                if (entryKeys[entry] != null && entryKeys[entry].equals(LocaleFlags.categoryKeys[category])
                        && slot >= 0 && slot < LocaleFlags.itemNames[category].length) {
                    LocaleFlags.itemNames[category][slot] = entryNames[entry];
                    LocaleFlags.itemAuthors[category][slot] = entryAuthors[entry];
                    LocaleFlags.hostNames[category][slot] = entryHosts[entry];
                    LocaleFlags.itemFlags[category][slot] = entryFlags[entry];
                    LocaleFlags.itemCosts[category][slot] = entryCosts[entry];
                    LocaleFlags.itemCosts2[category][slot] = entryCosts2[entry];
                    LocaleFlags.itemTags[category][slot] = entryTags[entry];
                    LocaleFlags.itemTypes[category][slot] = entryTypes[entry];
                    String[] pathParts = ExtAPI.split(entryPaths[entry], "Y");
                    LocaleFlags.itemPaths[category][slot] = pathParts[0];
                    if (pathParts.length > 1) {
                        LocaleFlags.serverExtras[category][slot] = new String[pathParts.length - 1];
                        for (int part = 0; part < pathParts.length - 1; part++) {
                            LocaleFlags.serverExtras[category][slot][part] = pathParts[part + 1];
                        }
                        if (pathParts.length >= 6) {
                            String hdRoot = valneRen.data.GameData.getResRoot() + "/HD/";
                            LocaleFlags.serverExtras[category][slot][0] = android.support.v13.app.a_2.o(new StringBuilder(), LocaleFlags.serverExtras[category][slot][3], hdRoot);
                            LocaleFlags.serverExtras[category][slot][1] = android.support.v13.app.a_2.o(new StringBuilder(), LocaleFlags.serverExtras[category][slot][4], hdRoot);
                        }
                    } else {
                        LocaleFlags.serverExtras[category][slot] = new String[]{android.support.v13.app.a_2.i(gameRoot, "/res/"), android.support.v13.app.a_2.i(gameRoot, "/other/")};
                    }
                    LocaleFlags.itemValues[category][slot] = entryValues[entry];
                    LocaleFlags.itemDescs[category][slot] = entryDescs[entry];
                    slot++;
                }
            }
        }
        if (!LocaleFlags.pendingPageCommand.equals("") && LocaleFlags.actionPending) {
            DrawHelper.waiting = false;
            String[] command = ExtAPI.split(LocaleFlags.pendingPageCommand, "_");
            if (command[0].startsWith("pre")) {
                LocaleFlags.currentPage4--;
                LocaleFlags.pageButtonState = LocaleFlags.pageRows * LocaleFlags.maxRetries;
            } else if (command[0].startsWith("post")) {
                ++LocaleFlags.currentPage4;
                if (LocaleFlags.currentPage4 == LocaleFlags.totalPages2) {
                    LocaleFlags.pageButtonState = LocaleFlags.lastPage;
                }
            } else if (command[0].startsWith("digpage")) {
                LocaleFlags.currentPage4 = BaseUtil.intValue(command[1]);
                if (LocaleFlags.currentPage4 == LocaleFlags.totalPages2) {
                    LocaleFlags.pageButtonState = LocaleFlags.lastPage;
                } else {
                    LocaleFlags.pageButtonState = LocaleFlags.pageRows * LocaleFlags.maxRetries;
                }
            }
            LocaleFlags.pendingPageCommand = "";
            LocaleFlags.pageCommand = "";
            LocaleFlags.actionPending = false;
        } else if (!LocaleFlags.pageCommand.startsWith("bakload")) {
            if (LocaleFlags.pageCommand.startsWith("pre")) {
                LocaleFlags.currentPage4--;
                LocaleFlags.pageButtonState = LocaleFlags.pageRows * LocaleFlags.maxRetries;
                DrawHelper.waiting = false;
            } else if (LocaleFlags.pageCommand.startsWith("post")) {
                ++LocaleFlags.currentPage4;
                if (LocaleFlags.currentPage4 == LocaleFlags.totalPages2) {
                    LocaleFlags.pageButtonState = LocaleFlags.lastPage;
                }
                DrawHelper.waiting = false;
            } else if (LocaleFlags.pageCommand.startsWith("digpage")) {
                LocaleFlags.currentPage4 = BaseUtil.intValue(ExtAPI.split(LocaleFlags.pageCommand, "_")[1]);
                if (LocaleFlags.currentPage4 == LocaleFlags.totalPages2) {
                    LocaleFlags.pageButtonState = LocaleFlags.lastPage;
                } else {
                    LocaleFlags.pageButtonState = LocaleFlags.pageRows * LocaleFlags.maxRetries;
                }
                DrawHelper.waiting = false;
            } else {
                DrawHelper.waiting = false;
            }
        }
        if (LocaleFlags.itemNames != null || LocaleFlags.itemNames[0] != null && LocaleFlags.itemNames[0].length > 0 && LocaleFlags.itemNames[0][0] != null) {
            requestLoad("bakload", 0, 0);
        }
    }

    public static void layoutPanels() {
        LocaleFlags.panelWidth = 800;
        LocaleFlags.panelHeight = 480;
        LocaleFlags.panelX2 = (BaseUtil.getScreenW() - LocaleFlags.panelWidth) / 2;
        LocaleFlags.panelY2 = (BaseUtil.getScreenH() - LocaleFlags.panelHeight) / 2;
        LocaleFlags.resetPanelSize();
        LocaleFlags.buttonGroupWidth = BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0) * 2;
        LocaleFlags.arrowHeight = BaseRes.getResHeight(10288, 0);
        LocaleFlags.listRect = new short[]{(short)((BaseUtil.getScreenW() - LocaleFlags.panelWidth) / 2), (short)TextMetrics.centerOffset(BaseUtil.getScreenH(), LocaleFlags.panelHeight, 2, 50), (short)LocaleFlags.panelWidth, (short)(LocaleFlags.panelHeight - 100)};
        int resHeight = BaseRes.getResHeight(10251, 0);
        int resWidth = BaseRes.getResWidth(10251, 0);
        String[] buttonKeys = new String[]{"activity_leftbutton", "activity_pageinput", "activity_rightbutton", "activity_closebtn"};
        LocaleFlags.pageInputRect = new short[]{0, (short)LayoutMath.alignBottom(LocaleFlags.panelY2, LocaleFlags.panelHeight, resHeight, -5), (short)(BaseUtil.getScreenW() / 2 - 15 - LocaleFlags.buttonGroupWidth / 2), (short)(BaseUtil.getScreenH() - (LocaleFlags.panelY2 + LocaleFlags.panelHeight - resHeight - 5))};
        LocaleFlags.buttonIds3 = new short[]{(short)TextUtil.offsetFromCenter(LocaleFlags.buttonGroupWidth, 2, BaseUtil.getScreenW() / 2, 15), LocaleFlags.pageInputRect[1], (short)(BaseUtil.getScreenW() / 2 - 15 - LocaleFlags.buttonGroupWidth / 2), LocaleFlags.pageInputRect[3]};
        int inputY = LayoutMath.alignBottom(LocaleFlags.panelY2, LocaleFlags.panelHeight, resHeight, -5);
        int inputX = (BaseUtil.getScreenW() - LocaleFlags.buttonGroupWidth) / 2 - resWidth;
        GameUtil.removeEntry(LocaleFlags.activityButtonKey, true);
        GameUtil.addCommand(LocaleFlags.activityButtonKey);
        CacheManager.setSize(buttonKeys[0], LocaleFlags.pageInputRect[2], LocaleFlags.pageInputRect[3]);
        GameUtil.addEntryWithValues(LocaleFlags.activityButtonKey, buttonKeys[0], LocaleFlags.pageInputRect[0], LocaleFlags.pageInputRect[1]);
        int inputTop = LayoutMath.centerIn(resHeight, LocaleFlags.arrowHeight, 2, 1, inputY);
        CacheManager.setSize(buttonKeys[1], LocaleFlags.buttonGroupWidth, LocaleFlags.arrowHeight);
        GameUtil.addEntryWithValues(LocaleFlags.activityButtonKey, buttonKeys[1], inputX + resWidth, inputTop);
        CacheManager.setSize(buttonKeys[2], LocaleFlags.buttonIds3[2], LocaleFlags.buttonIds3[3]);
        GameUtil.addEntryWithValues(LocaleFlags.activityButtonKey, buttonKeys[2], LocaleFlags.buttonIds3[0], LocaleFlags.buttonIds3[1]);
        int closeX = LocaleFlags.panelX2 + LocaleFlags.panelWidth - BaseRes.getResWidth(10352, 0);
        int panelTop = LocaleFlags.panelY2;
        LocaleFlags.buttonStates = new short[]{(short)(closeX - 40), 0, (short)(BaseUtil.getScreenW() - closeX + 40), (short)(BaseRes.getResHeight(10352, 0) + (panelTop + 20))};
        CacheManager.setSize(buttonKeys[3], LocaleFlags.buttonStates[2], LocaleFlags.buttonStates[3]);
        GameUtil.addEntryWithValues(LocaleFlags.activityButtonKey, buttonKeys[3], LocaleFlags.buttonStates[0], LocaleFlags.buttonStates[1]);
        LocaleFlags.buttonBounds = new short[]{LocaleFlags.listRect[0], LocaleFlags.listRect[1], LocaleFlags.listRect[2], LocaleFlags.listRect[3]};
        LocaleFlags.layoutRolePage(activityListKey, listIndex, buttonBounds);
        LocaleFlags.animationStep = 0;
    }

    public static void requestActivityList() {
        LocaleFlags.state = 1;
        LocaleFlags.visible2 = false;
        LocaleFlags.agreed = true;
        LocaleFlags.bakMode = valneRen.data.GameData.getListType() == 1;
        String query = android.support.v13.app.a_2.q(android.support.v13.app.a_2.p("cType=").append(GameUtil.buildTitle()).append("&cVersion=").append(GameUtil.getVersionNum()).toString(), "&playerLevel=").append(GameUtil.commandLabel).append("&gameAuthSign=").append(BaseUtil.urlEncode(GameUtil.authSign)).append(GameUtil.indulgeText == null ? "" : android.support.v13.app.a_2.p("&indulge=").append(GameUtil.indulgeText).toString()).append("&openId=").append(GameUtil.openId).append("&openIdSign=").append(BaseUtil.urlEncode(GameUtil.openIdSign)).toString();
        if (LocaleFlags.bakMode) {
            GameUtil.sendRequest(50, LocaleFlags.buildQueryParams(LocaleFlags.accountName, LocaleFlags.accountText, LocaleFlags.appKey, LocaleFlags.passwordText, valneRen.data.GameData.getGameId(), GameUtil.getGameKey(), query, GameUtil.getGameKey(), 80, 1, -1, "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
            LocaleFlags.cachedText = "1`1`80";
            LocaleFlags.listMode = 0;
        } else {
            GameUtil.sendRequest(50, LocaleFlags.buildQueryParams(LocaleFlags.accountName, LocaleFlags.accountText, LocaleFlags.appKey, LocaleFlags.passwordText, valneRen.data.GameData.getGameId(), GameUtil.getGameKey(), query, GameUtil.getGameKey(), 6, 1, -1, "1,2,3,5,6,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91,71"));
            LocaleFlags.cachedText = "1`1`6";
        }
        LocaleFlags.infoText = "";
        LocaleFlags.headerReady = true;
        LocaleFlags.categoryRanges = (int[][])Array.newInstance(Integer.TYPE, new int[]{3, 4});
        LocaleFlags.itemNames = null;
        LocaleFlags.accountLinked = false;
        LocaleFlags.debugMode = false;
    }
}
