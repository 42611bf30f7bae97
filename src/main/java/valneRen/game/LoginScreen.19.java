package valneRen.game;

import engine.ScriptEngine;
import platform.PlatformBridge;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;

/**
 * A login screen state machine kept entirely in static fields, so only one login screen exists at
 * a time.
 */
public class LoginScreen {
    /**
     * Each row holds the four values passed to BaseInput.isPointerAction. updateLogin reads rows 0
     * to 3.
     */
    public static short[][] buttonRects;
    public static int panelX;
    public static int panelY;
    public static int panelWidth;
    public static boolean redrawNeeded;
    public static int panelHeight;
    public static byte subState;
    public static String serverName;
    public static byte pageMode;
    public static String[] serverErrorInfo;
    public static int scrollOffset;
    public static byte returnState;
    public static byte menuState;
    public static long lastTime;
    public static byte pageType;
    public static int[] itemPositions;
    public static short[] iconIds;
    public static boolean firstShow = true;
    public static String[] menuItems;
    public static boolean loading;
    public static int selectedIndex;
    public static int itemCount;
    public static boolean fromHelp;
    public static byte focusIndex;
    // Current sub-state of the login screen
    public static byte loginState;
    public static byte inputMode;
    public static int helpMode;
    public static String[] commandNames;
    public static short[] textIds;
    public static short[] labelIds;
    public static short[] titleIds;
    public static long startTime;
    public static short[] tipIds;
    public static int listX;
    public static int listY;
    public static int listWidth;
    public static int listHeight;
    public static int rowHeight;
    public static int frameCount;
    public static String loginListKey = "comlistbeginnewlogin";
    public static String accountName = "";
    public static String passwordText = "";
    public static boolean rememberPassword = true;
    public static boolean autoLoginEnabled = true;
    public static short[] bannerIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static String statusText = "";
    public static boolean bootDone = false;
    public static String activityButtonKey = "activitypagebtn";
    public static int defaultPageId = 1;
    public static int defaultSubPageId = 1;
    public static byte defaultPageMode = 1;
    public static String channelCode = "";
    public static String registerListKey = "comlistregedit";
    public static String inputText = "";
    public static String fcmMainListKey = "commonlistFCMMain";
    public static String[] accountPair = {"", ""};
    public static boolean[] toggleFlags = {true, false};
    public static long userId = 1L;
    public static String loginListKey2 = "comlistLogin";
    public static String currentBindCode = "";
    public static int maxRetries = 2;
    // Account, old password, new password, repeated new password
    public static String[] passwordInputValues = {"", "", "", ""};
    public static String accountTypeName = "";
    public static byte loginMode;
    public static boolean noticeShown;

    /**
     * Advances the current loginState by one step. It returns -1 when there is nothing for the
     * caller, 0 after the find-password flow, and otherwise a result passed through from the login
     * menu or panel, help or password page.
     */
    public static int updateLogin() {
        boolean waiting = DialogBox.netWaiting;
        int result = 3;
        // While netWaiting is set, no state is updated; only the dialog answer is polled.
        if (waiting) {
            if (DialogBox.getConfirmResult() >= 0) {
                // A retry needs state 1, this exact prompt text and serverErrorInfo set. Any
                // answer clears netWaiting, so the dispatch below resumes on the next call.
                if (loginState == 1 && DialogBox.message.equals(ScriptEngine.getText(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null))
                        && serverErrorInfo != null) {
                    reconnect();
                    returnState = 3;
                    pageType = 5;
                    PlatformBridge.loginPending = false;
                }
                DialogBox.netWaiting = false;
            }
        } else {
            // State values not listed below change nothing, and the call returns -1.
            byte state = loginState;
            if (state == 9) {
                // The panel stays up until it returns 0. Then the login page is initialised and
                // state 1 takes over.
                if (updateLoginPanel() == 0) {
                    initLoginPanel();
                    loginState = 1;
                }
            } else if (state == 1) {
                // Channels matching none of these names use the menu; the rest use the four-button
                // panel. The one clause joined with || excludes only when both its sub-channel and
                // channel names match. The last clause keeps its prefix on the menu only while
                // PlatformBridge.hasOwnLogin() is true.
                if (!GameData.getChannelName().startsWith("tencent") && !GameData.getChannelName().startsWith("XUCZB")
                        && !GameData.getChannelName().startsWith("Nine1")
                        && !GameData.getChannelName().startsWith("duoku")
                        && !GameData.getChannelName().startsWith("appstoreTX")
                        && !GameData.getChannelName().startsWith("nine1IOS")
                        && !GameData.getSubChannelName().startsWith("appstoreUCZBIOS")
                        && !GameData.getSubChannelName().startsWith("TongbutuiIOS")
                        && !GameData.getSubChannelName().startsWith("PPzhushouIOS")
                        && !GameData.getChannelName().startsWith("tiantian")
                        && !GameData.getSubChannelName().startsWith("appstoreAppFame")
                        && !GameData.getChannelName().startsWith("txdt")
                        && !GameData.getSubChannelName().startsWith("msdk")
                        && !GameData.getChannelName().startsWith("Qzone")
                        && !GameData.getChannelName().startsWith("m360")
                        && !GameData.getChannelName().startsWith("rx360")
                        && !GameData.getChannelName().startsWith("sogou")
                        && !GameData.getChannelName().startsWith("djgame")
                        && !GameData.getChannelName().startsWith("lenovo")
                        && !GameData.getSubChannelName().startsWith("facebookios")
                        && !GameData.getChannelName().startsWith("pps")
                        && !GameData.getChannelName().startsWith("rxbaoruan") && (!GameData.getSubChannelName()
                        .startsWith("facebookFlash") || !GameData.getChannelName().equals("g139"))
                        && !GameData.getChannelName().startsWith("chinashouyou")
                        && !GameData.getChannelName().startsWith("zhihuiyun")
                        && !GameData.getChannelName().startsWith("xiaomi")
                        && !GameData.getChannelName().startsWith("youxitang")
                        && !GameData.getChannelName().startsWith("dangleY")
                        && !GameData.getChannelName().startsWith("honor")
                        && (!GameData.getChannelName().startsWith("harmony") || PlatformBridge.hasOwnLogin())) {
                    result = updateLoginMenu();
                    if (result == 9) {
                        // A 9 from the menu only flips auto-login and is hidden from the caller as
                        // -1.
                        autoLoginEnabled ^= true;
                        result = -1;
                    }
                } else if (updateLoginPanel() != 0) {
                    short[][] rects = buttonRects;
                    if (BaseInput.isPointerAction(1, rects[0][0], rects[0][1], rects[0][2], rects[0][3])) {
                        // A hit on button 0 only consumes the input. result stays 3 and is
                        // returned.
                        BaseInput.clearState();
                    } else {
                        short[][] rects1 = buttonRects;
                        if (BaseInput.isPointerAction(1, rects1[1][0], rects1[1][1], rects1[1][2], rects1[1][3])) {
                            // Sub-channels starting with "foreign" ignore the help button.
                            if (!GameData.getSubChannelName().startsWith("foreign")) {
                                BaseInput.clearState();
                                result = 6;
                            } else {
                                result = -1;
                            }
                        } else {
                            short[][] rects2 = buttonRects;
                            if (BaseInput.isPointerAction(1, rects2[2][0], rects2[2][1], rects2[2][2], rects2[2][3])) {
                                BaseInput.clearState();
                                result = 7;
                            } else {
                                short[][] rects3 = buttonRects;
                                if (BaseInput.isPointerAction(1, rects3[3][0], rects3[3][1], rects3[3][2], rects3[3][3])) {
                                    BaseInput.clearState();
                                    // Button 3 yields 8 except on the listed sub-channels, where
                                    // it is ignored.
                                    if (!GameData.getChannelName().startsWith("appstoreTX")
                                            && !GameData.getSubChannelName().equals("appstoreUCZBIOS")
                                            && !GameData.getSubChannelName().startsWith("appstoreAppFame")
                                            && !GameData.getSubChannelName().startsWith("facebookios")) {
                                        BaseUtil.println("dianjidianjidianji");
                                        result = 8;
                                    } else {
                                        result = -1;
                                    }
                                } else {
                                    result = -1;
                                }
                            }
                        }
                    }
                }
                // This runs after the menu or panel, so in key mode 1 this key overrides their
                // result with 8. The input is cleared in either mode.
                if (BaseInput.isSingleKeyPressed(262144)) {
                    if (GameData.loginKeyMode == 1) {
                        result = 8;
                    }
                    BaseInput.clearState();
                }
                // Results 2, 6 and 7 are handled here and end in -1. Every other result, including
                // 3, 8 and -1, goes back to the caller.
                if (result == 2) {
                    rememberPassword ^= true;
                } else if (result == 6) {
                    fromHelp = true;
                    loginState = 6;
                    initHelpPage();
                } else {
                    if (result != 7) {
                        if (result == 9) {
                            fromHelp = false;
                            loginState = 7;
                            DialogBox.openPage(28);
                            throw null;
                        }
                        return result;
                    }
                    pageType = 10;
                    pageMode = defaultPageMode;
                    initAccountPage();
                }
            } else if (state == 2) {
                // Info boxes in state 2 return to the login page; those in state 3 return to the
                // help page.
                if (InfoBox.update() == 0) {
                    loginState = 1;
                    resetLoginPage();
                }
            } else if (state == 3) {
                if (InfoBox.update() == 0) {
                    loginState = 6;
                    initHelpPage();
                }
            } else if (state == 4) {
                int optionResult = updateOptionPage();
                // Only result 4 leaves the option page. 0 to 3 and any other value keep state 4.
                if (optionResult != 0 && optionResult != 1 && optionResult != 2 && optionResult != 3 && optionResult == 4) {
                    loginState = 1;
                    resetLoginPage();
                }
            } else if (state == 5) {
                // 0 exits the app and 1 returns to the login page. Any other value keeps waiting
                // in state 5.
                int confirmResult = DialogBox.getConfirmResult();
                if (confirmResult == 0) {
                    AppControl.exit();
                } else if (confirmResult == 1) {
                    loginState = 1;
                    resetLoginPage();
                }
            } else if (state == 6) {
                int commandIndex = PlatformBridge.getSelectedCommand("NewHelpCmd");
                String[] helpCommands = {"helpconnectguesthelp", "helpfindpassword", "help_net", "help_netCenter", "help_netBBS",
                        "updatePasswordhelp"};
                int helpChoice;
                chosen: {
                    noMatch: {
                        // A negative commandIndex means no help command was picked. It, and an
                        // index matching none of the six names, fall through to the dialog
                        // handling.
                        if (commandIndex >= 0) {
                            // Match the selected command against the help entries; the choice is its position + 1
                            helpChoice = 0;
                            String command;
                            String helpCommand;
                            do {
                                if (helpChoice >= 6) {
                                    break noMatch;
                                }
                                // commandNames must have an entry at commandIndex.
                                command = commandNames[commandIndex];
                                helpCommand = helpCommands[helpChoice];
                                helpChoice++;
                            } while (command != helpCommand);
                            break chosen;
                        }
                    }
                    int dialogState = DialogBox.getDialogState();
                    int confirmed;
                    if (dialogState == 0) {
                        // This key closes the dialog and sets helpMode to 1 before the list is
                        // queried, so the same call already asks with argument 3.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            DialogBox.close();
                            helpMode = 1;
                            BaseInput.clearState();
                        }
                        int mode = helpMode;
                        // In mode 1, key code 1 drops back to mode 0 without confirming, and key
                        // code 65536 confirms.
                        if (mode != 0 && mode == 1) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                helpMode = 0;
                                BaseInput.clearState();
                                confirmed = 0;
                            } else if (BaseInput.isSingleKeyPressed(65536)) {
                                BaseInput.clearState();
                                confirmed = 1;
                            } else {
                                confirmed = 0;
                            }
                        } else {
                            confirmed = 0;
                        }
                        String listResult = ScriptEngine.getCommandResult("comlisthelp", helpMode == 1 ? 3 : 2);
                        // A result ending in "2" counts like a confirm. One ending in "1" enters
                        // mode 1 and selects nothing.
                        if (listResult.endsWith("2")) {
                            dialogState = 2;
                        } else if (listResult.endsWith("1")) {
                            helpMode = 1;
                            helpChoice = -1;
                            break chosen;
                        }
                    } else {
                        confirmed = 0;
                    }
                    // Going back to the login page needs mode 1 plus either a confirm or a list
                    // result ending in "2".
                    if ((dialogState == 2 || confirmed != 0) && helpMode == 1) {
                        helpChoice = 0;
                    } else {
                        helpChoice = -1;
                    }
                }
                // Choice 0 is the login page, 1 contact info, 2 find password, 3 and 4 site
                // prompts, 6 the password page. 5 changes nothing; -1 and 5 both end with -1
                // returned.
                if (helpChoice == 0) {
                    loginState = 1;
                    resetLoginPage();
                } else if (helpChoice == 1) {
                    // State 3 is set before the text is built, so dismissing the box goes back to
                    // the help page.
                    loginState = 3;
                    String gameBoxText = ScriptEngine.getText(1407, "di_gamebox", null);
                    String hotlineLabel = ScriptEngine.getText(1551, "di_\u5ba2\u670d\u7535\u8bdd", null);
                    boolean isTencent = GameData.getChannelName().startsWith("tencent");
                    String contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000001\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000001";
                    if (isTencent) {
                        contactText = android.support.v13.app.a_2.i("4000000002\n", gameBoxText);
                    } else if (GameData.getChannelName().startsWith("txdt")) {
                        contactText = "400-000-0002\nExample Studio\u51fa\u54c1\n\u793a\u4f8b\u516c\u53f8\u53d1\u884c";
                    } else if ((!GameData.getChannelName().startsWith("appstore")
                            || !GameData.getSubChannelName().startsWith("gamebox")) && (!GameData.getChannelName()
                            .startsWith("appstore") || !GameData.getSubChannelName().startsWith("appstore91"))) {
                        if (GameData.getChannelName().startsWith("appstore")
                                && GameData.getSubChannelName().startsWith("appstoreUCZBIOS")) {
                            contactText = "\u5ba2\u670d\u7535\u8bdd\uff1a4000000003";
                        } else if (!GameData.getChannelName().startsWith("appstore")
                                || !GameData.getSubChannelName().startsWith("g139")) {
                            if (GameData.getSubChannelName().startsWith("appstoreZL")) {
                                contactText = "\uff08+86\uff090000-0000003\nskype\uff1astudio_support\nEMAIL\uff1aservice@studio.example";
                            } else if (GameData.getSubChannelName().startsWith("foreign")
                                    || GameData.getChannelName().startsWith("FanTi")) {
                                contactText = "\uff08+86\uff090000-0000003\nEMAIL\uff1asupport@studio.example";
                            } else if (!GameData.getChannelName().startsWith("appstore")) {
                                if (!GameData.getChannelId().equals("0000500500")
                                        && !GameData.getChannelId().equals("0000500600")) {
                                    if (!GameData.getChannelId().equals("0170190001")) {
                                        if (!GameData.getChannelName().startsWith("gamebox")
                                                || !GameData.getSubChannelName().startsWith("googleplay")) {
                                            if (!GameData.getChannelName().startsWith("g139")
                                                    || !GameData.getSubChannelName().startsWith("googleplay")) {
                                                if (GameData.getChannelName().startsWith("Nine")) {
                                                    contactText = android.support.v13.app.a_2.k("400-000-0001\n", gameBoxText, "");
                                                } else if (GameData.getChannelName().startsWith("appstore91")) {
                                                    contactText = android.support.v13.app.a_2.k("4000000001\n", gameBoxText, "");
                                                } else if (!GameData.getChannelName().startsWith("rxbaoruan")
                                                        && !GameData.getChannelName().startsWith("chinashouyou")
                                                        && !GameData.getChannelName().startsWith("boya")
                                                        && !GameData.getChannelName().startsWith("djgame")
                                                        && !GameData.getChannelName().startsWith("sogou")) {
                                                    if (!GameData.getChannelName().startsWith("g139")
                                                            && !GameData.getSubChannelName().equals("rx360")) {
                                                        if (!GameData.getChannelName().startsWith("XUCZB")
                                                                && !GameData.getSubChannelName()
                                                                .startsWith("appstoreUCZBIOS")) {
                                                            if (GameData.getChannelName().startsWith("appstoreTX")) {
                                                                contactText = android.support.v13.app.a_2.k("4000000002\n", gameBoxText,
                                                                        "");
                                                            } else {
                                                                if (GameData.getChannelName().startsWith("pps")) {
                                                                    InfoBox.show("\u8bbf\u95ee\u8bba\u575b\uff1agamebbs.pps.tv",
                                                                            0);
                                                                    // loginState is already 3 here, so this box also
                                                                    // returns to the help page. The contact text below
                                                                    // is skipped.
                                                                    return -1;
                                                                }
                                                                if (GameData.getSubChannelName().startsWith("FCM")) {
                                                                    contactText = "4000000004\n";
                                                                } else if (GameData.getSubChannelName()
                                                                        .startsWith("zhihuiyun")) {
                                                                    contactText = android.support.v13.app.a_2.k("400-000-0001\n",
                                                                            gameBoxText, "");
                                                                } else if (GameData.getSubChannelName()
                                                                        .startsWith("baiduy")) {
                                                                    contactText = android.support.v13.app.a_2.k("400-000-0001\n",
                                                                            gameBoxText, "");
                                                                } else if (GameData.getSubChannelName().equals("gbsglm")) {
                                                                    contactText = "400-000-0002\nExample Studio\u51fa\u54c1\n\u793a\u4f8b\u516c\u53f8\u53d1\u884c";
                                                                } else if (GameData.getChannelId()
                                                                        .equals("0001220002")) {
                                                                    contactText = "Example Studio\u51fa\u54c1\n\u793a\u4f8b\u516c\u53f8\u53d1\u884c";
                                                                } else {
                                                                    contactText = android.support.v13.app.a_2.k("400-000-0001\n",
                                                                            gameBoxText, "");
                                                                }
                                                            }
                                                        } else if (GameData.getSubChannelName().startsWith("UCZBIOS")) {
                                                            contactText = android.support.v13.app.a_2.k("400-000-0003\n", gameBoxText, "");
                                                        } else if (GameData.getSubChannelName().equals("ucsgzb")) {
                                                            contactText = android.support.v13.app.a_2.k("400-000-0003\n", gameBoxText, "");
                                                        } else {
                                                            contactText = android.support.v13.app.a_2.k("400-000-0001\n", gameBoxText, "");
                                                        }
                                                    } else {
                                                        contactText = "400-000-0004 \n\u5ba2\u670d\u90ae\u7bb1\uff1asupport@studio.example";
                                                    }
                                                } else {
                                                    contactText = "400-000-0004 \n\u5ba2\u670d\u90ae\u7bb1\uff1aserver@publisher.example \n\u79d1\u6280\u4e0e\u6570\u5b57[2013]63\u53f7 \n\u6587\u7f51\u6e38\u5907\u5b57[2012]W-SLG051\u53f7";
                                                }
                                            } else {
                                                contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000004\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                                            }
                                        }
                                    } else {
                                        contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000004\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                                    }
                                }
                            } else {
                                contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000004\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                            }
                        } else {
                            contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000004\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                        }
                    }
                    // The hotline label is prefixed only outside the listed channels and ids, so
                    // text picked above for other channels ends up after that label.
                    if (!GameData.getChannelName().startsWith("appstore") && (!GameData.getChannelName()
                            .startsWith("g139") || !GameData.getSubChannelName().startsWith("googleplay"))
                            && (!GameData.getChannelName().startsWith("gamebox")
                            || !GameData.getSubChannelName().startsWith("googleplay"))
                            && !GameData.getChannelId().equals("0000500500")
                            && !GameData.getChannelId().equals("0170190001")
                            && !GameData.getChannelId().equals("0001220002")) {
                        contactText = android.support.v13.app.a_2.i(hotlineLabel, contactText);
                    }
                    // This replaces the text chosen above outright, prefix included. Only the
                    // branch that passes hotlineLabel again keeps a label.
                    if (isAltContactChannel()) {
                        if (GameData.getChannelName().startsWith("g139")) {
                            contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000004\n\u5ba2\u670d\u7535\u8bdd2:0000-0000002";
                        } else if (GameData.getChannelName().startsWith("FanTi")) {
                            contactText = android.support.v13.app.a_2.i(hotlineLabel,
                                    "\uff08+86\uff090000-0000003\nskype\uff1astudio_support\nEMAIL\uff1aservice@studio.example");
                        } else {
                            contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000001\n\u5ba2\u670d\u7535\u8bdd2:0000-0000001";
                        }
                    }
                    String shownText = isHotlineChannel() ? "Hotline : 19000000" : contactText;
                    // The contact text's precedence runs bottom up. This channel id beats the
                    // hotline check, which beats the alternate-contact block, which beats the
                    // label prefix and the per-channel chain above.
                    InfoBox.show(GameData.getChannelId().equals("0090060002")
                            ? "1\u3001\u5ba2\u670d\u7535\u8bdd\uff1a400-000-0001\n2\u3001\u793a\u4f8b\u516c\u53f8\u53d1\u884c"
                            : shownText, 0);
                } else if (helpChoice == 2) {
                    // One channel gets a message only, picked by accountTypeName. The listed
                    // channels use the in-game flow in state 13. The rest open the web reset page
                    // with the channel id appended and stay in state 6.
                    if (!GameData.getChannelName().equals("dangleY")) {
                        if (!GameData.getSubChannelName().startsWith("g139")
                                && !GameData.getSubChannelName().startsWith("gamebox")
                                && !GameData.getSubChannelName().startsWith("appstore")
                                && !GameData.getChannelName().startsWith("gamebox")
                                && !GameData.getChannelName().startsWith("FanTi") && (!GameData.getChannelName()
                                .startsWith("appstore") || !GameData.getSubChannelName().startsWith("foreign"))
                                && (!GameData.getChannelName().startsWith("harmony") || !PlatformBridge.hasOwnLogin())) {
                            DialogBox.showWaiting(ScriptEngine.getText(1554, "di_\u627e\u56de\u5bc6\u7801", null));
                            ScriptEngine.openWebAction(56, "system/user/reset-password.action?channelId=" + GameData.getChannelId());
                        } else {
                            loginState = 13;
                            GameData.startFindPassword();
                        }
                    } else if (accountTypeName.equals("\u5e1d\u738b\u53f7")) {
                        DialogBox.showMessage(ScriptEngine.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                    } else {
                        DialogBox.showMessage("\u627e\u56de\u5bc6\u7801\u529f\u80fd\u6682\u4e0d\u652f\u6301\u5f53\u4e50-\u4e50\u4e50\u53f7\u548c\u7528\u6237\u540d");
                    }
                } else if (helpChoice == 3) {
                    // Choices 3 and 4 differ only in prompt text. On confirm, state 8 opens
                    // GameData.getOfficialSiteUrl() for both.
                    loginState = 8;
                    DialogBox.showConfirm(ScriptEngine.getText(2162, "di_\u662f\u8bbf\u95ee\u5b98\u7f51", null), 0);
                    // Cleared after showConfirm so the next call goes through the state dispatch
                    // and polls state 8, rather than stopping in the waiting branch at the top.
                    DialogBox.netWaiting = false;
                } else if (helpChoice == 4) {
                    loginState = 8;
                    DialogBox.showConfirm(ScriptEngine.getText(1620, "di_\u63d0\u793a\u8bbf\u95ee\u4e2d\u5fc3", null), 0);
                    DialogBox.netWaiting = false;
                } else if (helpChoice != 5) {
                    if (helpChoice != 6) {
                        return helpChoice;
                    }
                    loginState = 10;
                    initPasswordPage();
                }
            } else if (state == 8) {
                // 0 opens the site and 1 declines; both return to the help page. Any other value
                // keeps waiting.
                int confirmResult = DialogBox.getConfirmResult();
                if (confirmResult == 0) {
                    BaseUtil.browseURL(GameData.getOfficialSiteUrl());
                    loginState = 6;
                } else if (confirmResult == 1) {
                    loginState = 6;
                }
            } else if (state == 7) {
                if (updateGuidePage() >= 0) {
                    loginState = 1;
                }
            } else if (state == 10) {
                // Result 3 goes back to help and 4 validates the inputs. Any other result is
                // returned unchanged.
                int passwordResult = updatePasswordPage();
                if (passwordResult == 3) {
                    loginState = 6;
                    initHelpPage();
                } else {
                    if (passwordResult != 4) {
                        return passwordResult;
                    }
                    // Checks stop at the first failure, in this order: old password set, new and
                    // repeat set, both equal, at least 6 characters, then isDigitalOrEn. For
                    // example, "abc12" typed twice fails the length check.
                    if (passwordInputValues[1].equals("")) {
                        DialogBox.showMessage(ScriptEngine.getText(1628, "di_\u63d0\u793a\u6709\u6548\u5bc6\u7801", null));
                    } else if (passwordInputValues[2].equals("")) {
                        DialogBox.showMessage(ScriptEngine.getText(1539, "di_\u6807\u9898\u65b0\u5bc6\u7801", null));
                    } else if (passwordInputValues[3].equals("")) {
                        DialogBox.showMessage(ScriptEngine.getText(1539, "di_\u6807\u9898\u65b0\u5bc6\u7801", null));
                    } else {
                        String[] values = passwordInputValues;
                        if (!values[2].equals(values[3])) {
                            DialogBox.showMessage(ScriptEngine.getText(1622, "di_\u63d0\u793a\u91cd\u5bc6\u4e0d\u540c", null));
                        } else if (passwordInputValues[2].length() < 6) {
                            DialogBox.showMessage(ScriptEngine.getText(1481, "di_\u63d0\u793a\u65b0\u5bc66\u4f4d", null));
                        } else if (passwordInputValues[3].length() < 6) {
                            DialogBox.showMessage(ScriptEngine.getText(1623, "di_\u63d0\u793a\u91cd\u5bc66\u4f4d", null));
                        } else if (BaseUtil.isDigitalOrEn(passwordInputValues[2]) && BaseUtil.isDigitalOrEn(passwordInputValues[3])
                                && BaseUtil.isDigitalOrEn(passwordInputValues[2])) {
                            loginState = 11;
                            DialogBox.showConfirm(ScriptEngine.getText(1630, "di_\u63d0\u793a\u786e\u5b9a\u66f4\u5bc6", null), 0);
                        } else {
                            DialogBox.showMessage(ScriptEngine.getText(1621, "di_\u63d0\u793a\u5bc6\u780112\u4f4d", null));
                        }
                    }
                }
            } else if (state == 11) {
                int confirmResult = DialogBox.getConfirmResult();
                if (confirmResult == 0) {
                    // Either answer returns to state 10. Only 0 sends the change, and it shows a
                    // waiting box afterwards.
                    loginState = 10;
                    String[] values = passwordInputValues;
                    changePassword(values[0], values[1], values[2], values[3]);
                    DialogBox.showWaiting(ScriptEngine.getText(1610, "di_\u8054\u7f51\u6b63\u4fee\u5bc6\u7801", null));
                } else if (confirmResult == 1) {
                    loginState = 10;
                    initPasswordPage();
                }
            } else if (state == 13) {
                int findResult = GameData.updateFindPassword();
                if (findResult == 0 || findResult == 1) {
                    loginState = 6;
                    // This is the only branch that returns 0. It goes back to the help page on
                    // result 0 or 1; other results keep state 13.
                    return 0;
                }
            } else if (state == 14) {
                int promptResult = PromptDialog.update();
                if (promptResult == 0) {
                    loginState = 1;
                } else if (promptResult == 1) {
                    // Registers with fixed guest values; loginState stays 14.
                    sendRegister("vistor4", "123456", "123456", "", "", 1);
                    DialogBox.showWaiting(ScriptEngine.getText(1368, "di_\u6e38\u5ba2\u751f\u6210", null));
                    // The wait grows with the number of stored guest accounts. With 2 accounts it
                    // is (2 + 1) * 30000 = 90000, in whatever units DialogBox.waitTimeout uses.
                    DialogBox.waitTimeout = (GameData.getGuestAccounts().length + 1) * 30000;
                }
            } else if (state == 15) {
                int fcmResult = updateFcmPage();
                if (fcmResult != 0 && fcmResult != 1) {
                    if (fcmResult == 2) {
                        accountName = "";
                        loginState = 1;
                    }
                } else if (FcmSettings.enabled.equals("1") && !ScriptEngine.realNameVerified) {
                    accountName = "";
                    loginState = 1;
                } else {
                    startLogin(0);
                    loginState = 1;
                }
            } else if (state == 16) {
                int confirmResult = updateFcmConfirm();
                if (confirmResult == 0) {
                    String enabledFlag = FcmSettings.enabled;
                    // Confirm 0 calls startLogin(0) only when neither forced nor enabled is "1".
                    // Confirm 1 calls it regardless.
                    if (!FcmSettings.forced.equals("1") && !enabledFlag.equals("1")) {
                        startLogin(0);
                        loginState = 1;
                    } else {
                        accountName = "";
                        loginState = 1;
                    }
                } else if (confirmResult == 1) {
                    startLogin(0);
                    loginState = 1;
                }
            } else if (state == 17) {
                int promptResult = PromptDialog.update();
                // Either answer returns to the login page; other values keep the prompt open.
                if (promptResult == 0 || promptResult == 1) {
                    loginState = 1;
                }
            } else if (state == 18) {
                int promptResult = PromptDialog.update();
                if (promptResult == 0 || promptResult == 1) {
                    loginState = 1;
                }
            } else if (state == 19) {
                int noticeResult = GameData.updateNoticePage();
                if (noticeResult == 0 || noticeResult == 1) {
                    loginState = 1;
                }
            }
        }
        return -1;
    }
}
