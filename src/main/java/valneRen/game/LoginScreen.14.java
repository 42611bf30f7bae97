package valneRen.game;

import common.AppstoreTxState;
import valneRen.game.GameData.GameUtil;
import common.Rx360Helper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ChinashouyouAPI;
import scriptAPI.extAPI.DangleYAPI;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.FacebookAPI;
import scriptAPI.extAPI.LenovoAPI;
import scriptAPI.extAPI.M360API;
import scriptAPI.extAPI.PPZhuShouIOSAPI;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.SogouAPI;
import scriptAPI.extAPI.UCZBIOSAPI;
import scriptAPI.extAPI.WeiXinWFTAPI;
import scriptAPI.extAPI.XiaomiAPI;
import scriptAPI.extAPI.YouxitangNewAPI;
import scriptAPI.extAPI.ZhangQuIOSAPI;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.ButtonUi;

// Login screen: background animation, important notice panel and the login flow states.
public class LoginScreen
{
	public static int roleIndex;
	public static byte inputMode;
	public static int panelX;
	public static int listOffset;
	public static int menuCount;
	public static byte[] categoryFlags;
	public static int rowIndex;
	public static long lastTime;
	public static byte pageMode;
	public static byte flowStep;
	public static byte lastSceneId;
	public static long loginTime;
	public static short[] scenePositions;
	public static byte state;
	public static short scrollSlow;
	public static int selectedIndex = -1;
	public static short scrollFast;
	public static long lastTime2 = -1L;
	public static String noticeTitle;
	public static int retryCount;
	public static short scrollArmy;
	public static boolean busy;
	public static String noticeBody;
	public static int countryIndex;
	public static long lastScrollTime;
	public static boolean ready;
	public static int[] noticeRect;
	public static short[] barOffsets;
	public static boolean exitPending;
	public static int[] noticeTitleRect;
	public static int scrollOffset2;
	public static int[] noticeButtonRect;
	public static String[] roleNames;
	public static boolean loggedIn;
	public static short[] itemIds;
	public static int itemCount;
	public static String[] serverNames;
	public static byte sdkLoginState;
	public static byte loginResult;
	public static int lastResult;
	public static long bulletinStart;
	public static short[] bgPositions;
	public static short[] bgRect2;
	public static long bulletinTime;
	public static short[] buttonIds;
	public static short[] buttonStates;
	public static long serverTime;
	public static String currentTitle;
	public static String lastValue;
	public static int gapX;
	public static String serverName;
	public static int panelWidth;
	public static int panelHeight;
	public static int countryIndex4;
	public static long startTime;
	public static int buttonHeight2;
	public static int panelWidth2 = 360;
	public static int anchorPos;
	public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;
	public static String accountName = "";
	public static String accountText = "";
	public static String passwordText = "";
	public static String appKey = "";
	public static boolean visible = true;
	public static short[] backRect = null;
	public static String statusText = "";
	public static boolean sendCountryRequest = false;
	public static int currentPage = 1;
	public static String acnoiceDetailKey = "acnoiceDetail";
	public static byte exitMode = 2;
	public static String inviteCode = "";
	public static String registerListKey = "comlistregedit";
	public static String fcmMainListKey = "commonlistFCMMain";
	public static String hintText = "";
	public static boolean roleNameLocked = false;
	public static String comListCreateRole = "comlistcreaterole";
	public static String roleNameText = "";
	public static short[] bgRects = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
	public static short[] bgRectsAlt = {7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};
	public static byte[] frameIds = {4, 5, 6, 7, 8, 9, 10, 11};
	public static String countryLabel = GameUtil.localize(1958, "di_\u56fd\u6c49", null);
	public static long countryId = 1L;
	public static int noticePressed = -1;
	public static int maxRetries = 2;
	public static String promptText = "";
	public static String challengeListKey = "comlistchallenge";
	public static long countryCost;
	public static short scrollOffset;
	public static final String[] backgroundSprites;
	public static final String[] bakSoldierNames;
	public static short[] bubblePositions;
	public static String bakHorse1Key;
	public static String bakHorse2Key;
	public static short[][] buttonRects;
	public static final String[] bakFireNames;
	public static final short[] characterX;
	public static short bottomOffset;
	public static String[] bakFireballNames;

	/**
	 * Runs one frame of the login screen and always returns -1, except in state 9. The background
	 * animation always runs first. The one-off steps (connection setup, notice, agreements, music
	 * prompt) then gate the state machine by returning -1 until each is done.
	 */
	public static int updateFrame() {
		// move the background layers every 30 ms
		if (PageMain.getCurTime() - lastScrollTime >= 30L) {
			lastScrollTime = PageMain.getCurTime();
			// Each 30 ms tick moves the slow layer by 1, the fast layer by 2 and the army by -5.
			short slow = ++scrollSlow;
			short fast = scrollFast += 2;
			short army = scrollArmy -= 5;
			short loopWidth = scrollOffset;
			// The slow and fast layers wrap to 0 once they reach the loop width in scrollOffset.
			if (slow >= loopWidth) {
				scrollSlow = 0;
			}
			if (fast >= loopWidth) {
				scrollFast = 0;
			}
			// The army wraps once it has moved 660 px plus one screen width to the left.
			if (army <= -660 - UITools.screenWidth) {
				scrollArmy = 0;
			}
			for (int i = 0; i < bakFireballNames.length; i++) {
				// A fireball parked 10 px above scenePositions[1] is not moved here; the loop
				// below restarts it.
				if (BaseRes.getSpriteY(bakFireballNames[i]) != scenePositions[1] - 10) {
					if (BaseRes.getSpriteSeries(bakFireballNames[i]) == 1) {
						// falling: move down to the left
						BaseRes.moveSprite(bakFireballNames[i], BaseRes.getSpriteX(bakFireballNames[i]) - 10, BaseRes.getSpriteY(bakFireballNames[i]) + 15);
					} else {
						BaseRes.moveSprite(bakFireballNames[i], BaseRes.getSpriteX(bakFireballNames[i]) + 1, BaseRes.getSpriteY(bakFireballNames[i]));
					}
				}
			}
		}

		for (int i = 0; i < bakFireNames.length; i++) {
			// The first four fire sprites follow the fast layer, the rest follow the slow layer.
			BaseRes.moveSprite(bakFireNames[i], characterX[i] + (i >= 4 ? scrollSlow : scrollFast), BaseRes.getSpriteY(bakFireNames[i]));
			BaseRes.runSprite(bakFireNames[i]);
		}
		BaseRes.moveSprite(bakHorse1Key, buttonRects[0][0] + scrollArmy, BaseRes.getSpriteY(bakHorse1Key));
		BaseRes.runSprite(bakHorse1Key);
		BaseRes.moveSprite(bakHorse2Key, buttonRects[1][0] + scrollArmy, BaseRes.getSpriteY(bakHorse2Key));
		BaseRes.runSprite(bakHorse2Key);
		for (int i = 0; i < bakSoldierNames.length; i++) {
			BaseRes.moveSprite(bakSoldierNames[i], bubblePositions[i] + scrollArmy, BaseRes.getSpriteY(bakSoldierNames[i]));
			BaseRes.runSprite(bakSoldierNames[i]);
		}
		for (int i = 0; i < bakFireballNames.length; i++) {
			BaseRes.runSprite(bakFireballNames[i]);
			if (BaseRes.getSpriteY(bakFireballNames[i]) == scenePositions[1] - 10) {
				// waiting fireball starts once the other one is low enough or also waiting
				int other = i == 0 ? 1 : 0;
				int otherY = BaseRes.getSpriteY(bakFireballNames[other]);
				// A parked fireball starts once the other one is within 100 px of the ground line
				// or is parked too. This keeps the two fireballs from falling together.
				if (otherY >= barOffsets[0] + bottomOffset - 100 || otherY == scenePositions[1] - 10) {
					BaseRes.moveSprite(bakFireballNames[i], BaseRes.getSpriteX(bakFireballNames[i]), scenePositions[1]);
					BaseRes.playSprite(bakFireballNames[i], 1, -1);
				}
			} else if (BaseRes.getSpriteSeries(bakFireballNames[i]) == 1) {
				// Within 25 px of the ground line the fireball switches to series 0.
				if (BaseRes.getSpriteY(bakFireballNames[i]) >= barOffsets[0] + bottomOffset - 25) {
					BaseRes.playSprite(bakFireballNames[i], 0, 0);
				}
			} else if (BaseRes.getSpriteSeries(bakFireballNames[i]) == 0 && BaseRes.isPlaying(bakFireballNames[i]) == 1) {
				int width = UITools.screenWidth;
				// The new X is width*3/4 plus a random value bounded by width*2/3. For a width of
				// 800 that is 600 plus a random value bounded by 533, which places it to the right
				// of the screen's left edge before it falls leftward.
				scenePositions[0] = (short) (BaseMath.getRandam(width * 2 / 3) + width * 3 / 4);
				BaseRes.moveSprite(bakFireballNames[i], scenePositions[0], scenePositions[1] - 10);
				BaseRes.playSprite(bakFireballNames[i], 1, -1);
			}
		}

		BaseRes.moveSprite(backgroundSprites[0], scrollFast, BaseRes.getSpriteY(backgroundSprites[0]));
		// The second copy sits one loop width to the left of the first, so the two tile without a
		// gap as scrollFast wraps.
		BaseRes.moveSprite(backgroundSprites[1], scrollFast - scrollOffset, BaseRes.getSpriteY(backgroundSprites[1]));
		BaseRes.runSprite(backgroundSprites[0]);
		BaseRes.runSprite(backgroundSprites[1]);

		// selectedIndex starts at -1, so this branch runs only after other code sets it to 0 or
		// more. From 0 it fires on the second frame (0→1, then 1→2), and until then every frame
		// returns -1 before any notice or login logic.
		if (selectedIndex >= 0) {
			// configure the connection after two frames, then request the notice
			if (++selectedIndex >= 2) {
				BaseIO.httpConfig(GameUtil.buildPasswordUrl());
				selectedIndex = -1;
				// lastTime2 marks the notice phase: -1 before the request, 0 while waiting for the
				// download, 1 once it has arrived or timed out.
				lastTime2 = 0L;
				requestBulletin(1);
				bulletinStart = BaseUtil.getCurTime();
				bulletinTime = 0L;
			}
			return -1;
		}

		if (lastTime2 == 0L) {
			// waiting for the notice download
			if (bulletinTime > 0L) {
				if (currentTitle != null && lastValue != null) {
					noticeTitle = currentTitle;
					noticeBody = lastValue;
					int x = LayoutMath.alignX(800, 2);
					int y = LayoutMath.alignY(480, 2);
					noticeRect = new int[]{x, y, 800, 480};
					int buttonWidth = BaseRes.getResWidth(10266, 0);
					int buttonHeight = BaseRes.getResHeight(10266, 0);
					// The close button is placed inside the 800×480 panel, 1 px below its top
					// edge.
					noticeButtonRect = new int[]{LayoutMath.alignInside(x, 800, buttonWidth, 1), y + 1, buttonWidth, buttonHeight};
					int titleX = x + 30;
					int titleY = y + 20;
					noticeTitleRect = new int[]{titleX, titleY, 740, 30};
					// Any earlier info panel is removed before the notice panel is sized again.
					ButtonUi.removePanel("importantNotice_infoPanel");
					// The body starts 50 px below the title top, which is the 30 px title height
					// plus a 20 px gap. It is 740 px wide, the panel width less 30 px on each
					// side.
					int bodyY = titleY + 30 + 20;
					ButtonUi.setPanelRect("importantNotice",
							new short[]{(short) titleX, (short) bodyY, (short) 740,
							(short) LayoutMath.spanTo(y, 480, -35, bodyY)});
					ButtonUi.setContentSize("importantNotice", 740, DrawHelper.getTextHeight(lastValue, 740) + 10);
					noticePressed = -1;
					busy = true;
				}
				lastTime2 = 1L;
			} else if (BaseUtil.getCurTime() - bulletinStart >= 20000L) {
				// continue logging in after 20 s without a notice
				lastTime2 = 1L;
			}
			// While the notice panel is up, the agreement screen is held back until the panel is
			// confirmed further down.
			if (lastTime2 == 1L && !busy) {
				UserAgreement.enterUI(1, 0, true, false);
				ready = true;
			}
			return -1;
		}

		if (busy) {
			// notice is shown; it closes when released on its button
			int pointerState = DrawHelper.getPointerState();
			boolean confirmed = false;
			if (pointerState == 0) {
				if (BaseInput.isPointerAction(1,
						noticeButtonRect[0],
						noticeButtonRect[1],
						noticeButtonRect[2],
						noticeButtonRect[3])) {
					DrawHelper.showPressEffect(noticeButtonRect[0],
							noticeButtonRect[1],
							noticeButtonRect[2],
							noticeButtonRect[3]);
					noticePressed = 0;
				} else {
					noticePressed = -1;
				}
				ButtonUi.updatePanel("importantNotice", 3);
			} else if (pointerState == 2 && noticePressed == 0) {
				confirmed = true;
			}
			if (!confirmed) {
				return -1;
			}
			busy = false;
			UserAgreement.enterUI(1, 0, true, false);
			ready = true;
		}
		// SDK setup runs once, guarded by sdkInitialized. It waits while an agreement screen is
		// pending.
		if (!ready && !UserAgreement.sdkInitialized) {
			WeiXinWFTAPI.init(BaseExt.GetContext());
			BaseExt.setIMEI();
			UserAgreement.sdkInitialized = true;
		}
		if (ready) {
			// Only 0 or 1 from UserAgreement.update() ends the wait. Any other value keeps the
			// screen open and returns -1 every frame.
			int result = UserAgreement.update();
			if (result != 0 && result != 1) {
				return -1;
			}
			ready = false;
			// For msdk sub-channels with a nonzero agree status, a second agreement screen opens
			// and exitPending waits for it the same way.
			if (GameData.getSubChannel().startsWith("msdk") && UserAgreement.getAgreeStatus(0) != 0) {
				UserAgreement.enterUI(0, 0, true, true);
				exitPending = true;
			}
		}
		if (exitPending) {
			int result = UserAgreement.update();
			if (result != 0 && result != 1) {
				return -1;
			}
			exitPending = false;
		}
		// scrollOffset2 is the music prompt step: 0 shows the dialog, 1 waits for a choice, 2
		// means done. Input is cleared every frame before step 2, so taps on the dialog do not
		// reach the login menu.
		if (selectedIndex == -1) {
			int step = scrollOffset2;
			if (step < 2) {
				if (step == 0) {
					scrollOffset2 = 1;
					DrawHelper.showConfirmDialog("是否开启游戏音乐？", 0);
					byte musicSetting = GameData.settings[2];
				} else {
					int choice = DrawHelper.getDialogResult();
					if (choice != -1) {
						scrollOffset2 = 2;
						GameData.setSetting(2, choice);
						// Setting 15 becomes 3 when music is chosen (choice 1) and 1 otherwise.
						GameData.setSetting(15, choice == 1 ? 3 : 1);
						GameData.setVolume(0, 100);
						GameData.playMusic(0, 1, "login.mp3", -1);
					}
				}
				// drop the previous scene's input
				BaseInput.clearKeyEvent();
				BaseInput.clearState();
			}
		} else {
			BaseInput.clearKeyEvent();
			BaseInput.clearState();
		}

		switch (state) {
		case 1: {
			if (SplashScreen.startMode == -100) {
				SplashScreen.startMode = 0;
				ButtonUi.hideUi();
				return -1;
			}
			if (SplashScreen.startMode == 0) {
				return -1;
			}
			int buttonId = processPageState();
			int eventX = -1;
			if (!GameData.getChannel().equals("nine1IOS")) {
				if (GameData.getChannel().equals("XUCZB")) {
					if ((GameData.getSubChannel().equals("UCZBIOS")
							|| GameData.getSubChannel().equals("UCDWSGIOS"))
							&& sdkLoginState == -1 && UCZBIOSAPI.getLoginState() == 1) {
						sdkLoginState = 0;
						// -100 is the marker for a finished SDK login. Moving sdkLoginState from
						// -1 to 0 makes it fire only once.
						eventX = -100;
					}
				} else if (GameData.getSubChannel().equals("appstoreUCZBIOS")) {
					if (sdkLoginState == -1 && UCZBIOSAPI.getLoginState() == 1) {
						sdkLoginState = 0;
						eventX = -100;
					}
				} else if (GameData.getSubChannel().equals("PPzhushouIOS")) {
					if (sdkLoginState == -1 && PPZhuShouIOSAPI.getLoginState() == 1) {
						sdkLoginState = 0;
						eventX = -100;
					}
				} else if (!GameData.getChannel().startsWith("tiantian")
						&& GameData.getSubChannel().startsWith("facebookFlash")
						&& GameData.getChannel().equals("g139")
						&& sdkLoginState == -1 && FacebookAPI.getLoginStatus() == 0) {
					sdkLoginState = 0;
					eventX = -100;
				}
			}
			// Channels outside this list are handled directly by onMenuAction. A pending SDK login
			// (-100) takes precedence over the button pressed this frame.
			if (!GameData.getChannel().startsWith("Nine1")
					&& !GameData.getChannel().startsWith("duoku")
					&& !GameData.getChannel().startsWith("appstoreTX")
					&& !GameData.getChannel().startsWith("nine1IOS")
					&& !GameData.getChannel().startsWith("XUCZB")
					&& !GameData.getChannel().startsWith("tiantian")
					&& !GameData.getSubChannel().startsWith("appstoreAppFame")
					&& !GameData.getChannel().startsWith("txdt")
					&& !GameData.getSubChannel().startsWith("msdk")
					&& !GameData.getChannel().startsWith("Qzone")
					&& !GameData.getSubChannel().startsWith("appstoreUCZBIOS")
					&& !GameData.getChannel().startsWith("m360")
					&& !GameData.getChannel().startsWith("rx360")
					&& !GameData.getChannel().startsWith("sogou")
					&& !GameData.getChannel().startsWith("lenovo")
					&& !GameData.getChannel().startsWith("djgame")
					&& !GameData.getSubChannel().startsWith("facebookios")
					&& !GameData.getSubChannel().startsWith("zhangqu")
					&& !GameData.getChannel().startsWith("pps")
					&& !GameData.getChannel().startsWith("rxbaoruan")
					&& (!GameData.getSubChannel().startsWith("facebookFlash")
							|| !GameData.getChannel().equals("g139"))
					&& !GameData.getSubChannel().startsWith("PPzhushouIOS")
					&& !GameData.getChannel().startsWith("chinashouyou")
					&& !GameData.getSubChannel().startsWith("TongbutuiIOS")
					&& !GameData.getSubChannel().startsWith("zhihuiyun")
					&& !GameData.getChannel().startsWith("xiaomi")
					&& !GameData.getChannel().startsWith("youxitang")
					&& !GameData.getChannel().startsWith("dangleY")
					&& !GameData.getChannel().startsWith("honor")
					&& (!GameData.getChannel().startsWith("harmony") || ButtonUi.isSdkReady())
					&& (!isWindowsPhoneChannel() || !visible)) {
				if (eventX == -100) {
					onMenuAction(eventX);
				} else {
					onMenuAction(buttonId);
				}
			} else if (!GameData.getChannel().startsWith("Nine1") && !GameData.getChannel().startsWith("duoku")
					|| buttonId != 3) {
				if (GameData.getChannel().startsWith("nine1IOS")) {
					// On this channel only button 8 is forwarded; every other button is ignored.
					if (buttonId != 3 && buttonId == 8) {
						onMenuAction(buttonId);
					}
				} else if (GameData.getChannel().startsWith("dangleY") && buttonId == 3) {
					DangleYAPI.downJoyLogin();
				} else if (GameData.getChannel().startsWith("m360") && buttonId == 3) {
					M360API.login();
				} else if (GameData.getChannel().startsWith("rx360") && buttonId == 3) {
					Rx360Helper.login();
				} else if (GameData.getChannel().startsWith("sogou") && buttonId == 3) {
					SogouAPI.login();
				} else if (GameData.getChannel().startsWith("djgame") && buttonId == 3) {
					DjGameAPI.login();
				} else if (GameData.getChannel().startsWith("lenovo") && buttonId == 3) {
					LenovoAPI.login();
				} else if (GameData.getChannel().startsWith("appstoreTX") && buttonId == 3) {
					if (buttonId == 3) {
						int txState = AppstoreTxState.value;
					} else if (buttonId == 7) {
						onMenuAction(buttonId);
					} else {
						int txState = AppstoreTxState.value;
					}
				} else if ((!GameData.getSubChannel().equals("UCZBIOS")
						&& !GameData.getSubChannel().equals("UCDWSGIOS") || buttonId != 3)
						&& !GameData.getSubChannel().equals("appstoreUCZBIOS")
						&& (!GameData.getChannel().startsWith("tiantian") || buttonId != 3)
						&& !GameData.getSubChannel().startsWith("appstoreAppFame")
						&& !GameData.getSubChannel().startsWith("facebookios")) {
					if (!GameData.getChannel().startsWith("txdt") && !GameData.getSubChannel().startsWith("msdk")) {
						if (!GameData.getChannel().startsWith("Qzone") || buttonId != 3) {
							if (GameData.getSubChannel().startsWith("zhangqu")) {
								onMenuAction(buttonId);
								GameUtil.handleLoginResult();
							} else if (GameData.getSubChannel().startsWith("PPzhushouIOS")) {
								if (buttonId != 3 && buttonId == 8) {
									onMenuAction(buttonId);
								}
							} else if (GameData.getSubChannel().startsWith("TongbutuiIOS")) {
								if (buttonId != 3 && buttonId == 8) {
									onMenuAction(buttonId);
								}
							} else if (GameData.getChannel().startsWith("pps") && buttonId == 3) {
								PpsAPI.login();
							} else if (!GameData.getChannel().startsWith("rxbaoruan") || buttonId != 3) {
								if (GameData.getChannel().startsWith("chinashouyou") && buttonId == 3) {
									ChinashouyouAPI.login();
								} else if (GameData.getChannel().startsWith("zhihuiyun") && buttonId == 3) {
									GameUtil.resetLogin();
								} else if (GameData.getChannel().startsWith("xiaomi") && buttonId == 3) {
									XiaomiAPI.login();
								} else if (GameData.getChannel().startsWith("youxitang") && buttonId == 3) {
									YouxitangNewAPI.startLogin();
								} else if (GameData.getChannel().startsWith("honor")) {
									// Button 3 clears the stored token, 8 is forwarded, and other
									// buttons do nothing.
									if (buttonId == 3) {
										ButtonUi.honorToken = "";
									} else if (buttonId == 8) {
										onMenuAction(buttonId);
									}
								} else if (GameData.getChannel().startsWith("harmony")) {
									if (buttonId == 3) {
										ButtonUi.harmonyLogin();
									} else if (buttonId == 8) {
										onMenuAction(buttonId);
									} else {
										ButtonUi.showHarmonyMenu();
									}
								} else if (isWindowsPhoneChannel() && !visible) {
									// Buttons 3 and 5 show the age notice dialog instead of
									// acting.
									if (buttonId != 3 && buttonId != 5) {
										onMenuAction(buttonId);
									} else {
										DrawHelper.showConfirmDialog("本游戏仅为13岁以上用户提供服务！", 1);
									}
								} else if (GameData.getSubChannel().startsWith("facebookFlash")
										&& GameData.getChannel().equals("g139") && buttonId == 3) {
									GameData.facebookLogin();
								} else {
									onMenuAction(buttonId);
								}
							}
						}
					} else if (buttonId != 3 && buttonId != 10) {
						if (buttonId == 8) {
							onMenuAction(buttonId);
						} else {
							ButtonUi.showSdkMenu();
						}
					} else {
						// 1 logs in, 2 switches the account
						ButtonUi.sdkLogin(buttonId == 3 ? 1 : 2);
					}
				}
			} else {
				// open the user center
				ButtonUi.openUserCenter((byte) 0);
			}
			break;
		}
		case 2: {
			int action = updateLoginState();
			handleAction(action);
			if (GameData.getSubChannel().startsWith("zhangqu")) {
				if (ZhangQuIOSAPI.getCurState() == 4) {	// registration failed
					ZhangQuIOSAPI.resetLoginState();
					BaseUtil.println("**************注册失败");
					DrawHelper.showTip("注册失败,请稍后在试");
				} else if (ZhangQuIOSAPI.getCurState() == 3) {	// registration succeeded
					BaseUtil.println("**************注册成功");
					DrawHelper.showTip("注册成功");
					ZhangQuIOSAPI.resetLoginState();
					// After a successful registration the flow returns to state 1 and logs in with
					// the account just stored.
					state = 1;
					GameUtil.doLogin(GameUtil.loginAccount, GameUtil.loginPassword);
				} else if (ZhangQuIOSAPI.getCurState() == 5) {	// user already exists
					BaseUtil.println("**************用户已存在");
					ZhangQuIOSAPI.resetLoginState();
					DrawHelper.showTip("用户已存在");
				}
			}
			break;
		}
		case 3: {
			int localAction = updateRoleInput();
			// Action 7 confirms the role name, 6 goes back to login, and 5 moves on to state 5.
			// The name must be 2 to 10 characters as counted by String.length().
			if (localAction == 7) {
				if (roleNameText.equals("")) {
					DrawHelper.showTip(GameUtil.localize(2107, "di_角色名不能空", null) + "!");
				} else if (roleNameText.length() < 2) {
					DrawHelper.showTip(GameUtil.localize(2109, "di_角色名长度二", null) + "!");
				} else if (roleNameText.length() > 10) {
					DrawHelper.showTip(GameUtil.localize(2108, "di_角色名长度十", null) + "!");
				} else {
					DrawHelper.showWaiting(GameUtil.localize(1461, "di_联网创建角色", null));
					// countryCost is set from countryId before saveLocalData() runs.
					countryCost = countryId;
					saveLocalData();
				}
			} else if (localAction == 6) {
				if (roleNameLocked) {
					roleNameLocked = false;
				}
				accountName = "";
				// Going back clears the account name and resets the login state before state 1
				// resumes.
				initLoginState();
				state = 1;
				if (GameData.getChannel().startsWith("pps")) {
					PpsAPI.changeAccount();
				}
			} else if (localAction == 5) {
				state = 5;
				flowStep = 1;
				enterGameSetup();
			}
			break;
		}
		case 4:
			onAccountAction(runLoginStep());
			break;
		case 5: {
			int nextState = checkLoginStatus();
			// Status 9 exits the game; every other value is passed to handleStep.
			if (nextState == 9) {
				PageMain.exitGame();
			} else {
				handleStep(nextState);
			}
			break;
		}
		case 6:
			onCountryChoose(updateState());
			break;
		case 7: {
			int buttonId;
			// While a dialog is showing, no page input is read. Any result of 0 or more closes the
			// dialog.
			if (DrawHelper.dialogShowing) {
				if (DrawHelper.getDialogResult() >= 0) {
					DrawHelper.dialogShowing = false;
				}
				buttonId = -1;
			} else if (pageMode == 1) {
				buttonId = updatePointerPage();
			} else {
				buttonId = -1;
			}
			if (buttonId == 4) {
				state = 4;
				buildPasswordButtons();
			}
			break;
		}
		case 8: {
			int status = pollActivityAccount();
			// Results 0 and 1 both continue to state 5 step 3. Any other value keeps polling.
			if (status == 0) {
				state = 5;
				flowStep = 3;
				enterGameSetup();
			} else if (status == 1) {
				state = 5;
				flowStep = 3;
				enterGameSetup();
			}
			break;
		}
		case 9:
			// This is the only state that returns something other than -1.
			return tickChallengeState();
		case 10:
			onReturnToLogin(handleSettingsMenu());
			break;
		case 11:
			updateConnectionStage();
			// States 11 and 14 return early and skip the common return.
			return -1;
		case 14:
			GameData.updateLoading();
			return -1;
		// States 15 and 16 wait for the agreement screen and then return to state 1.
		case 15: {
			int token = UserAgreement.update();
			if (token == 0 || token == 1) {
				state = 1;
			}
			break;
		}
		case 16: {
			int token = UserAgreement.update();
			if (token == 0 || token == 1) {
				state = 1;
			}
			break;
		}
		}
		return -1;
	}
}
