package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.BaiduAPI;
import scriptAPI.extAPI.DangleYAPI;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.GfanAPI;
import scriptAPI.extAPI.HuaweiAPI;
import scriptAPI.extAPI.LenovoAPI;
import scriptAPI.extAPI.Nine1API;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.SogouAPI;
import scriptAPI.extAPI.TencentYsdkAPI;
import scriptAPI.extAPI.XGNEWAPI;
import scriptAPI.extAPI.XUCZBACCAPI;
import scriptAPI.extAPI.XiaomiAPI;
import scriptAPI.extAPI.YouxitangNewAPI;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.PacketSender;
import valneRen.game.GameData.GameUtil;

/**
 * Holds the login screen's state in static fields, so all callers share one copy. state, popupMode
 * and savedState select which page or popup the handlers below act on.
 */
public class LoginScreen {
    public static String accountTag;
    public static int anchorPos;
    public static byte countryCode;
    public static int buttonWidth;
    public static byte gameSetMode;
    public static int[] chargeAmounts;
    public static int serverStatus;
    public static int margin;
    public static String[] countryNames;
    public static int bottomMargin;
    public static boolean changed;
    public static byte savedState;
    public static byte networkMode;
    public static byte flowStep;
    public static byte bodyState;
    public static long[] countryCosts;
    public static byte state;
    public static boolean busy;
    public static String[] countryNames2;
    public static String[] eNamesE6;
    public static String[] entryTitles;
    public static String[] entryIcons;
    public static String[] entryUrls;
    public static int blinkTick;
    public static int[] entryFlags;
    public static int[] entrySizes;
    public static boolean active;
    public static short[] primaryIcons;
    public static byte popupMode;
    public static short[] secondaryIcons;
    public static byte loadState2;
    public static int[] entryLevels;
    public static boolean active2 = true;
    public static long[] entryTimes;
    public static long serverId;
    public static short[] bgRect;
    public static long lastLoginTime2;
    public static int buttonHeight;
    public static int countryIndex4;
    public static int buttonMode;
    public static int buttonHeight2;
    public static int alignMode;
    public static String accountName = "";
    //账号文本
    public static String accountText = "";
    //密码文本
    public static String passwordText = "";
    public static String currentRoleName = "";
    public static boolean bootDone = false;
    public static String activityButtonKey = "activitypagebtn";
    public static int defaultPageId = 1;
    public static String acnoiceDetailKey = "acnoiceDetail";
    public static byte defaultMode = 1;
    public static byte exitMode = 2;
    public static int[] actionCounts = new int[18];
    public static String channelCode = "";
    public static String registerListKey = "comlistregedit";
    public static boolean[] toggleFlags = {true, false};
    public static boolean loginPending = false;
    public static String roleNameText = "";
    public static byte[] buttonFlags = {0, 1, 2, 3, 12, 13, 14, 15};
    public static byte[] buttonIds = {4, 5, 6, 7, 8, 9, 10, 11};
    public static String countryLabel = GameUtil.localize(1958, "di_国汉", null);
    public static long countryCost = 1L;
    public static String emptyText = "";
    public static String countryLabelId = "lablecountrychoose";
    public static long countryId;
    public static boolean loggedIn;
    public static String bottomRoleInfo;
    public static String currentPageName;

    public static void onCountryInfo(String packet, int offset) {
        // The per-entry arrays are sized from chargeAmounts.length only on the first call, so
        // chargeAmounts must be set before the first packet and must not grow afterwards.
        if (countryNames2 == null) {
            countryNames2 = new String[chargeAmounts.length];
            eNamesE6 = new String[chargeAmounts.length];
            entryTitles = new String[chargeAmounts.length];
            entryIcons = new String[chargeAmounts.length];
            entryUrls = new String[chargeAmounts.length];
            entryFlags = new int[chargeAmounts.length];
            entrySizes = new int[chargeAmounts.length];
            primaryIcons = new short[chargeAmounts.length];
            secondaryIcons = new short[chargeAmounts.length];
            entryLevels = new int[chargeAmounts.length];
            entryTimes = new long[chargeAmounts.length];
        }
        String countryName = BaseIO.readUTF(packet);
        String eName = BaseIO.readUTF(packet);
        int index = 0;
        // When eName matches no entry in countryNames, index stays 0 and this record overwrites
        // slot 0. countryNames must be no longer than chargeAmounts, or a match past its end
        // indexes beyond the per-entry arrays.
        for (int i2 = 0; i2 < countryNames.length; i2++) {
            if (countryNames[i2].equals(eName)) {
                index = i2;
                break;
            }
        }
        countryNames2[index] = countryName;
        eNamesE6[index] = eName;
        entryTitles[index] = BaseIO.readUTF(packet);
        entryIcons[index] = BaseIO.readUTF(packet);
        entryUrls[index] = BaseIO.readUTF(packet);
        entryFlags[index] = BaseIO.readInt(packet);
        entrySizes[index] = BaseIO.readInt(packet);
        primaryIcons[index] = BaseIO.readShort(packet);
        secondaryIcons[index] = BaseIO.readShort(packet);
        entryLevels[index] = BaseIO.readInt(packet);
        entryTimes[index] = BaseIO.readLong(packet);
        // These three trailing fields are read and discarded so the whole record is consumed. The
        // read order here must match the packet layout field for field.
        BaseIO.readLong(packet);
        BaseIO.readInt(packet);
        BaseIO.readLong(packet);
        if (offset != 0) {
            DrawHelper.showTip(GameUtil.localize(590, "di_提示国家加载", null));
        }
    }

    public static byte[] buildLoginPacket() {
        BaseIO.openDos("gameLogin");
        // The game-login body is a single long of -1. onLoginResult queues it as message 4100.
        BaseIO.writeLong("gameLogin", -1);
        byte[] data = BaseIO.dos2DataArray("gameLogin");
        BaseIO.closeDos("gameLogin");
        return data;
    }

    public static void saveLocalData() {
        byte country = -1;
        // buttonHeight2 chooses the lookup table: 1 uses buttonFlags, 0 uses buttonIds, and any
        // other value saves country as -1. Both tables have 8 entries, so countryIndex4 must be
        // 0..7. For example, index 4 gives 12 from buttonFlags or 8 from buttonIds.
        int jugeCountry = buttonHeight2;
        if (jugeCountry == 1) {
            country = buttonFlags[countryIndex4];
        } else if (jugeCountry == 0) {
            country = buttonIds[countryIndex4];
        }
        String saveName = roleNameText;
        long charge = countryId;

        // The save record is written as name, mode byte, country byte, then countryId as a long.
        // Any reader of message 4103 depends on this order.
        BaseIO.openDos("data");
        BaseIO.writeUTF("data", saveName);
        BaseIO.writeByte("data", (byte) jugeCountry);
        BaseIO.writeByte("data", country);
        BaseIO.writeLong("data", charge);

        byte[] saveData = BaseIO.dos2DataArray("data");
        BaseIO.closeDos("data");

        GameUtil.registerPending((short) 4103, saveData);
    }

    public static void onMenuAction(int selectIndex) {
        if (selectIndex == 3) {
            if (active2) {
                // The checks run in a fixed order: both fields empty, account empty, password
                // empty, then the digits-or-letters rule. Only the first failing check shows a
                // tip.
                if (accountText.equals("") && passwordText.equals("")) {
                    DrawHelper.showTip(GameUtil.localize(1470, "di_提示账密不空", null));
                } else {
                    if (accountText.equals("")) {
                        DrawHelper.showTip(GameUtil.localize(1476, "di_提示账号不空", null));
                    } else {
                        if (passwordText.equals("")) {
                            DrawHelper.showTip(GameUtil.localize(2131, "di_密码不能为空", null));
                        } else {

                            if (!BaseUtil.isDigitalOrEn(accountText) || !BaseUtil.isDigitalOrEn(passwordText)) {
                                DrawHelper.showTip("账号或者密码不符合规范！");


                            } else {
                                ChatPanel.resetChatState();
                                DrawHelper.showLoading(GameUtil.localize(1505, "di_提示通行证登", null));


                                // The timeout grows by 30 seconds for each entry in argNames. With
                                // 2 entries it is (2 + 1) * 30000 = 90000.
                                DrawHelper.loadingTimeout = (GameUtil.argNames.length + 1) * 30000;
                                if ((GameData.getSubChannel().startsWith("zhangqu"))) {
                                    // The lowercased values are stored back into the fields, so
                                    // later reads see the lowercased text. The 6-20 length rule is
                                    // checked after lowercasing, and only for zhangqu
                                    // sub-channels.
                                    accountText = accountText.toLowerCase();
                                    passwordText = passwordText.toLowerCase();
                                    if (accountText.length() >= 6 && accountText.length() <= 20) {
                                        if (passwordText.length() >= 6 && passwordText.length() <= 20) {
                                            GameUtil.doLogin(accountText, passwordText);
                                        } else {
                                            DrawHelper.showTip("密码总字符数在6-20之间");
                                        }
                                    } else {
                                        DrawHelper.showTip("账号总字符数在6-20之间");
                                    }

                                } else {
                                    requestActivityList();
                                }
                            }

                        }
                    }
                }
            } else {
                // With active2 false, every field check is skipped and the activity list is
                // requested directly.
                DrawHelper.showLoading(GameUtil.localize(1505, "di_提示通行证登", null));
                DrawHelper.loadingTimeout = (GameUtil.argNames.length + 1) * 30000;
                requestActivityList();
            }
        } else {
            if (selectIndex == 4) {
                // jifengy registration is handed to its SDK and returns early, so none of the
                // real-name or state changes below run.
                if ((GameData.getChannel().startsWith("jifengy"))) {
                    GfanAPI.zhuce();

                    return;
                }

                LoginFlow.requestRealNameSwitch(GameData.getChannelId(), GameUtil.buildTitle());
                DrawHelper.showLoading(GameUtil.localize(2808, "di_联网数据载入中", null));
                DrawHelper.cancelable = false;
                savedState = 8;
                state = 2;
            } else if (selectIndex == 5) {
                // Registration is offered only outside these four channels. For them the "not
                // open" tip is shown instead.
                if (((!GameData.getChannel().equals("dangleY")) && (!GameData.getChannel().equals("jifengy")) && (!GameData.getChannel().equals("baiduy")) && (!GameData.getChannel().equals("zhihuiyun")))) {
                    if (isRegisterClosed()) {
                        DrawHelper.showTip("Tạm thời chưa mở");
                    } else {
                        if ((GameData.getSubChannel().startsWith("zhangqu"))) { //打开注册面板

                            GameUtil.doRegister();
                        } else {

                            //打开用户协议界面
                            UserAgreement.open(0, 1, true, true);
                            // popupMode records which popup is open, so the later result can be
                            // routed. 14 marks the agreement shown before registration.
                            LoginScreen.popupMode = 14;
                        }
                    }

                } else {
                    DrawHelper.showTip(GameUtil.localize(68, "di_提示未开放", null));
                }

            } else if (selectIndex == 7) {
                LoginScreen.state = 10;
                gameSetMode = defaultMode;
                initGameSetScreen();
            } else {
                if (selectIndex == 8) {
                    // For these two channel ids the exit action does nothing.
                    if (GameData.getChannelId().equals("0000500500") || GameData.getChannelId().equals("0170190001")) {
                    } else {
                        // Only the first matching channel SDK handles exit. Channels with no SDK
                        // match fall through to an in-game confirm dialog that cannot be
                        // cancelled.
                        if (GameData.getChannel().startsWith("XUCZB")) {
                            XUCZBACCAPI.exit();
                        } else if (GameData.getChannel().startsWith("dangleY")) {
                            DangleYAPI.downJoyExit();
                        } else if (GameData.getChannel().startsWith("lenovo")) {
                            LenovoAPI.exit();
                        } else if (GameData.getChannel().startsWith("youxitang")) {
                            YouxitangNewAPI.exit();
                        } else if (GameData.getChannel().startsWith("xiaomi")) {
                            XiaomiAPI.exit();
                        } else if (GameData.getChannel().startsWith("Nine1")
                                || GameData.getChannel().startsWith("duoku")) {
                            BaiduAPI.gameExit();
                        } else {
                            active = true;
                            popupMode = 5;
                            DrawHelper.showConfirm(GameUtil.localize(1953, "di_提示退出游戏", null), 0);
                            DrawHelper.cancelable = false;
                        }
                    }
                } else if (selectIndex == 11) { //打开游戏服务条款
                    active = true;


                    popupMode = 17;
                    UserAgreement.open(0, 1, false, true);



                } else if (selectIndex == 12) { //隐私政策
                    active = true;
                    popupMode = 18;

                    UserAgreement.open(1, 1, false, true);

                } else if (selectIndex == 13) {

                    active = true;
                    popupMode = 19;
                    String Setting  = (GameUtil.localize(3081, "di_适龄提示内容", null));
                    GameData.showNotice(Setting);

                } else if (selectIndex == 15) {
                    // Switching account clears the stored name and sets lastLoginTime2 to -1
                    // before the login state is rebuilt.
                    LoginScreen.state = 1;
                    LoginScreen.accountName = "";
                    lastLoginTime2 = -1;
                    initLoginState();
                    if (GameData.getChannel().equals("harmony")) {
                        AccountPanel.accountInput = "";
                        AccountPanel.needRefresh = true;
                        AccountPanel.refresh();
                    }
                } else if (selectIndex == -100 && !GameData.getChannel().equals("nine1IOS")) {
                    if ((GameData.getChannel().equals("XUCZB"))) {
                        if (GameData.getSubChannel().equals("UCZBIOS")) {
                        } else if (GameData.getSubChannel().equals("UCDWSGIOS")) {
                        }


                    } else if ((GameData.getSubChannel().equals("appstoreUCZBIOS"))) {
                    } else if ((GameData.getSubChannel().equals("TongbutuiIOS"))) {
                    } else if ((GameData.getSubChannel().equals("PPzhushouIOS"))) {
                    } else if ((GameData.getSubChannel().startsWith("facebookFlash"))) {
                        if (GameData.getChannel().equals("g139")) {
                            GameData.openHomePage();
                        }
                    }



                }
            }
        }
    }

    public static void onLoginResult(String packet) {
        DrawHelper.cancelable = false;
        String roleList = packet;
        String roleListText = roleList;
        // The status byte must be read before the message string, because that is their order in
        // the packet.
        byte loginState = BaseIO.readByte(roleListText);
        String serverMsg = BaseIO.readUTF(roleListText);
        // A status of 0 means success: the pending 4100 login packet is queued and loggedIn is
        // set. A positive status only shows the server message. A negative status also sets
        // loadState2 to 5 and still saves the account name.
        if (loginState == 0) {
            DialogText.currentIndex = -100;
            XGNEWAPI.init();
            XGNEWAPI.bindAccount(GameUtil.referrerCode);
            XGNEWAPI.bindTag(accountTag);
            byte[] data = LoginScreen.buildLoginPacket();
            GameUtil.registerPending((short) 4100, data);
            DrawHelper.showLoading(GameUtil.localize(1606, "di_联网登录游戏", null));
            if (loginPending) {
                loginPending = false;
            }
            LoginFlow.saveAccountName(roleNameText);
            loggedIn = true;
        } else {
            if (loginState > 0) {
                DrawHelper.showTip(serverMsg);

            } else if (loginState < 0) {
                DrawHelper.showTip(serverMsg);
                DrawHelper.cancelable = false;
                active = true;
                loadState2 = 5;
                LoginFlow.saveAccountName(roleNameText);
            }
        }
    }

    public static void onCountryChoose(int option) {
        // countryCode 0 is the registration flow, where both options lead to state 3. countryCode
        // 1 either starts login or sends the chosen country.
        if (countryCode == 0) {

            //注册
            if (option == 1) {
                drawRegisterScreen();
                state = 3;
            }
            //返回
            else if (option == 0) {
                // The byte stored under countryLabelId indexes both countryNames and countryCosts,
                // so the two arrays must stay parallel.
                countryLabel = countryNames[GameUtil.getByteValue(countryLabelId)];
                countryCost = countryCosts[GameUtil.getByteValue(countryLabelId)];
                drawRegisterScreen();
                state = 3;
            }
        } else if (countryCode == 1) {
            if (option == 1) {
                startLogin2();
                state = 4;
            }
            else if (option == 0) {

                // Set before the 4107 request is sent, so the change is already marked when the
                // reply arrives.
                changed = true;
                DrawHelper.showLoading(GameUtil.localize(1612, "di_联网选择加国", null));
                // countryId is taken from countryCosts, the same table that supplies countryCost
                // in the registration branch.
                countryId = countryCosts[GameUtil.getByteValue(countryLabelId)];
                PacketSender.sendLong("data", "data", countryId, "data", "data", (short) 4107);
            }
        }
    }

    public static void onExitResult(String packet) {
        byte state2 = BaseIO.readByte(packet);
        // Only status 0 leaves to page 71 and resets state. Any other value leaves the screen
        // unchanged.
        if (state2 == 0) {
            PageMain.setStatus(71);
            resetAfterExit();
        }
    }

    public static void onBackAction(int option) {
        // Only option 0 returns to the login state. Other options are ignored.
        if (option == 0) {
            state = 1;
            initLoginState();
        }
    }

    public static void sendLoginBaseInfo(String first, String second, String third) {
        BaseIO.openDos("loginBaseinfo");
        // The three strings are written in argument order and queued as message 4099.
        BaseIO.writeUTF("loginBaseinfo", first);
        BaseIO.writeUTF("loginBaseinfo", second);
        BaseIO.writeUTF("loginBaseinfo", third);
        byte[] data = BaseIO.dos2DataArray("loginBaseinfo");
        BaseIO.closeDos("loginBaseinfo");
        GameUtil.registerPending((short) 4099, data);
    }

    //响应帐号管理动作
    public static void onAccountAction(int option) {
        // Local login state is cleared before the channel logout runs, so the screen is already
        // reset whatever the SDK does next. Only the first matching channel is logged out.
        if (option == 0) {

            state = 1;
            lastLoginTime2 = -1;
            LoginScreen.accountName = "";
            initLoginState();

            if (GameData.getChannel().startsWith("pps")) {
                PpsAPI.changeAccount();
            } else if (GameData.getChannel().startsWith("Nine1")
                    || GameData.getChannel().startsWith("duoku")) {
                BaiduAPI.logout();
            } else if (GameData.getChannel().startsWith("djgame")) {
                DjGameAPI.changeAccount();
            } else if (GameData.getChannel().startsWith("sogou")) {
                SogouAPI.changeAccount();
            } else if (GameData.getChannel().startsWith("jifengy")) {
                int i = PlatformState.loginState;
                GfanAPI.logout();
            } else if (GameData.getSubChannel().startsWith("msdk")) {
                TencentYsdkAPI.logout();
            } else if (GameData.getChannel().startsWith("dangleY")) {
                DangleYAPI.downJoyLogout();
            } else if ("zhihuiyun".equals(GameData.getChannel())) {
                HuaweiAPI.gameEnd();
            } else if (GameData.getChannel().equals("harmony")) {
                AccountPanel.accountInput = "";
                AccountPanel.needRefresh = true;
            }
        } else if (option == 1) {
            // Only these channels open a platform page. All others build the password buttons and
            // return.
            if ((GameData.getChannel().startsWith("Nine1")) || (GameData.getChannel().startsWith("duoku"))) {
                Nine1API.pageIndex();
            } else if (GameData.getChannel().equals("nine1IOS")) {
                Nine1API.OnPlatForm();
            } else {
                buildPasswordButtons();
                return;
            }
        } else if (option == 2) {
            state = 5;
            flowStep = 0;
            resetState2();
        } else if (option == 3) {
        } else if (option == 4) {
            // serverStatus 1 means maintenance and 2 means full. Both block login with a tip that
            // starts with currentPageName.
            if (serverStatus == 1) {
                DrawHelper.showTip(currentPageName + GameUtil.localize(1631, "di_提示区服维护", null));
            } else if (serverStatus == 2) {
                DrawHelper.showTip(currentPageName + GameUtil.localize(1632, "di_提示区服人满", null));
            } else {
                checkVersionAndLogin();
            }
        } else if (option == 5) {
        } else if (option == 6) {
            state = 7;
            networkMode = 1;
            initPasswordPage();
        } else if (option == 10) {
            state = 7;
            layoutRealNamePage();
        } else if (option == 7) {
            startLogin2();
        } else if (option == 8) {
            if (serverStatus == 1) {
                DrawHelper.showTip(currentPageName + GameUtil.localize(1631, "di_提示区服维护", null));
            } else if (serverStatus == 2) {
                DrawHelper.showTip(currentPageName + GameUtil.localize(1632, "di_提示区服人满", null));
            } else {
                // bottomRoleInfo must be set before option 8 is handled. When it equals emptyText,
                // login goes through the version check; otherwise it logs straight into serverId.
                if (bottomRoleInfo.equals(emptyText)) {
                    checkVersionAndLogin();
                } else {
                    LoginFlow.requestServerLogin(serverId);
                }
            }
        }
    }
}
