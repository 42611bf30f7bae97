package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;
import valneRen.game.ButtonUi.CacheManager;

public class LoginScreen {
	public static String infoText;
	public static String cachedText;
	public static int bottomMargin;
	public static int buttonWidth;
	public static int blinkTick;
	public static boolean changed;
	public static String[][] itemNames;
	public static String[][] itemAuthors;
	public static byte lastSceneId;
	public static short[] iconPos;
	public static byte state;
	public static int selectedIndex = -1;
	public static long lastTime2 = -1L;
	public static int[] accountInputRect;
	public static int inputTopOffset;
	public static boolean debugVersion;
	public static int serviceSelectState;
	public static short[] buttonRowXs;
	public static boolean fullScreen;
	public static int selectedRow;
	public static int cachedIndex;
	public static short[] altCodeTable;
	public static int startIndex;
	public static String[] roleNames;
	public static int[] entryFlags;
	public static int tabIndex;
	public static short[] imageIds;
	public static int country;
	public static int[] itemHeights;
	public static short[] frameIds;
	public static short[] tabIds;
	public static short[] buttonIds;
	public static long lastTickTime;
	public static int currentPage;
	public static int lastPageCount;
	public static int scrollOffset;
	public static int visibleCount;
	public static String accountName;
	public static int pageItemCount;
	public static int retryCount;
	public static int totalPages;
	public static int boxWidth;
	public static int maxVisibleRows;
	public static int selectedServer;
	public static int panelWidth2 = 360;
	public static byte closeFlag;
	public static int panelHeight2 = 240;
	public static int lastServerIndex;
	public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
	public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
	public static String loginListKey = "comlistbeginnewlogin";
	public static String infoPanelKey = "infopanelbegin";
	public static String accountText = "";
	public static String passwordText = "";
	public static boolean autoLogin = true;
	public static boolean visible = true;
	public static short[] bannerIds = { 7143, 7144, 7145, 7146, 7147, 7148, 7149,
			7150 };
	public static String statusText = "";
	public static boolean bootDone = false;
	public static int defaultRowCount = 5;
	public static int defaultIndex = 1;
	public static String otherInput0 = "";
	public static String registerListKey = "comlistregedit";
	public static boolean showScore = false;
	public static short[] bgRects = { 7845, 7844, 7843, 7842, 12992, 12993, 12994,
			12995 };
	public static String otherInput1 = "";
	public static String chooseTabLabel = "lableTabChooseService";
	public static String serviceListKey = "servicelist";
	public static String servicePageBtnKey = "servicepagebtn";
	public static int pageRows = 3;
	public static int maxRetries = 2;
	public static String realNameListKey = "comlistpasswordrealname";
	public static String[] passwordFieldKeys = { "passwordrealnameinput",
			"passwordrealnameidnum" };
	public static String currentBindCode = "";
	public static int lastActionId = 0;
	public static int resId;

	public static void drawLoginScreen() {
		panelWidth2 = BaseRes.getResWidth(8649, 0);
		panelHeight2 = BaseRes.getResHeight(8649, 0);

		panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;

		// The panel sits 20 px above the true vertical centre.
		panelY -= 20;
		// These channel prefixes show only the logos; the account form below is skipped for them.
		if (GameData.getChannel().startsWith("tencent")
				|| GameData.getChannel().startsWith("XUCZB")
				|| GameData.getChannel().startsWith("Nine1")
				|| GameData.getChannel().startsWith("duoku")
				|| GameData.getSubChannel().startsWith("TongbutuiIOS")
				|| GameData.getSubChannel().startsWith("PPzhushouIOS")
				|| GameData.getChannel().startsWith("appstoreTX")
				|| GameData.getChannel().startsWith("tiantian")
				|| GameData.getChannel().startsWith("txdt")
				|| GameData.getSubChannel().startsWith("msdk")
				|| GameData.getChannel().startsWith("Qzone")
				|| GameData.getChannel().startsWith("zhihuiyun")
				|| GameData.getChannel().startsWith("dangleY")) {
			drawLogos();
		} else {
			if (GameData.getChannel().startsWith("g139")) {
				drawVersionText();
			}
			BaseRes.getResHeight(8551, 0);
			int ww = BaseRes.getResWidth(8551, 0);
			String[] checkKeys = { "beginAccountInput", "beginpasswordInput",
					"beginRemenberPassword", "beginlogin", "beginRegedit",
					"beginGuest", "beginSetting", "beginFindPassword",
					"beginQuitGame", "beginAgreement", "beginPrivacy",
					"beginCADPA", "otherLogin" };
			// panelWidth2 was just read from the same image, so the centring term is zero and x is
			// panelX + 5.
			BaseRes.drawPng(8649, panelX
					- ((BaseRes.getResWidth(8649, 0) - panelWidth2) / 2) + 5,
					panelY, 0);
			BaseRes.drawPng(8550, GameUtil.getItemX(loginListKey, checkKeys[0]),
					GameUtil.getItemY(loginListKey, checkKeys[0]) - 5, 0);
			BaseRes.drawPng(8550, GameUtil.getItemX(loginListKey, checkKeys[1]),
					GameUtil.getItemY(loginListKey, checkKeys[1]) - 5, 0);
			GameUtil.drawList(loginListKey, true, false);

			int accountIcon = 8655;
			if (GameData.getChannel().equals("jifengy")) {
				accountIcon = 7727;
			}
			BaseRes.getResWidth(accountIcon, 0);
			BaseRes.drawPng(accountIcon, ResLayout.resWidthOffset(
					accountIcon,
					0, GameUtil.getItemX(loginListKey, checkKeys[0]), -10), GameUtil.getItemY(
					loginListKey, "beginAccountInput"), 0);
			BaseRes.drawPng(
					8652,
					ResLayout.resWidthOffset(8652, 0,
							GameUtil.getItemX(loginListKey, checkKeys[1]), -10), GameUtil.getItemY(
							loginListKey, "beginpasswordInput"), 0);
			BasePaint
					.setColor(GameDialogUi.colors[0]);

			// Any non-empty password shows as six asterisks whatever its length; an empty one
			// stays empty.
			String pwdText = passwordText;
			if (pwdText.length() > 0) {
				pwdText = "******";
			}

			blinkTick++;
			// On platform form 3 the mask is rebuilt in a loop over passwordText's length instead
			// of the fixed six.
			if (BaseExt.getCurPatForm() == 3) {
				pwdText = "";
				for (int i = 0; i < passwordText.length(); i++) {
					pwdText = android.support.v13.app.a_2.i(pwdText, "*");
				}
			}
			if (GameUtil.getFocusIndex(loginListKey) == 0
					|| GameUtil.getFocusIndex(loginListKey) == 1) {
				// The cursor shows for 20 ticks of every 40; the counter is reset past 300 only
				// while in the visible half.
				if (blinkTick % 40 < 20) {
					if (blinkTick > 300) {
						blinkTick = 0;
					}
					// For the account field the cursor x is capped at the box width minus 20, the
					// same width the ellipsis text uses below, so it never runs past the box.
					int cursorX_L = 10
							+ GameUtil.getItemX(loginListKey, "beginAccountInput")
							+ (GameUtil.getFocusIndex(loginListKey) == 0 ? (BasePaint
									.getStringWidth(accountText) > BaseRes
									.getResWidth(8550, 0) - 20 ? BaseRes.getResWidth(
									8550, 0) - 20
									: BasePaint.getStringWidth(accountText))
									: (BasePaint.getStringWidth(pwdText)));
					int cursorY_L = GameUtil.getItemY(loginListKey, GameUtil.getFocusIndex(loginListKey) == 0 ? "beginAccountInput"
							: "beginpasswordInput");
					BasePaint.drawString("|", cursorX_L, cursorY_L
							+ (retryCount - GameDialogUi.fontHeight) / 2 - 6, 0);
				}
			}
			BaseRes.drawPng(8551,
					GameUtil.getItemX(loginListKey, checkKeys[2]),
					GameUtil.getItemY(loginListKey, checkKeys[2]) - 15, 0);
			DrawActions.drawStringWithEllipsis(accountText, 10
					+ GameUtil.getItemX(loginListKey, "beginAccountInput"),
					valneRen.data.LayoutMath.centerY(retryCount,
							GameDialogUi.fontHeight, 2,
							GameUtil.getItemY(loginListKey, "beginAccountInput"),
							-4),
					BaseRes.getResWidth(8550, 0) - 20,
					GameDialogUi.colors[0]);

			int pwdX = 10
					+ GameUtil.getItemX(loginListKey, "beginpasswordInput");
			int pwdY = ResLayout.diffOffset(retryCount,
					GameDialogUi.fontHeight, 2,
					GameUtil.getItemY(loginListKey, "beginpasswordInput"),
					3);
			BasePaint.setColor(GameDialogUi.colors[0]);
			BasePaint.drawString(pwdText, pwdX, pwdY, 0);
			BaseRes.drawPng(8530,
					GameUtil.getItemX(loginListKey, checkKeys[2]) + ww + 7,
					GameUtil.getItemY(loginListKey, checkKeys[2]) - 10, 0);

			if (isWindowsPhoneChannel()) {
				BasePaint.drawImage("13old.png",
						GameUtil.getItemX(loginListKey, "13yearsold") + ww + 3,
						GameUtil.getItemY(loginListKey, "13yearsold") - 15, 0, 0);
				BaseRes.drawPng(8551,
						GameUtil.getItemX(loginListKey, "13yearsold"),
						GameUtil.getItemY(loginListKey, "13yearsold") - 15, 0);
				if (visible) {
					BaseRes.drawPng(
							8552,
							GameUtil.getItemX(loginListKey, "13yearsold"),
							GameUtil.getItemY(loginListKey, "13yearsold") - 15, 0);
				}
			}

			String user = GameUtil.getText(1374,
					"di_用户协议", null);

			String agreementString = TextMetrics.formatText(3055, "di_及", null,
					android.support.v13.app.a_2.p(" "), " ");

			String privacy = GameUtil.getText(3051,
					"di_隐私政策", null);
			int w1 = BasePaint.getStringWidth(user);
			int w2 = BasePaint.getStringWidth(user);
			int xAgreement = GameUtil.getItemX(loginListKey, "beginAgreement");
			int yAgreement = GameUtil.getItemY(loginListKey, "beginAgreement");
			int xPrivacy = GameUtil.getItemX(loginListKey, "beginPrivacy");
			int yPrivacy = GameUtil.getItemY(loginListKey, "beginPrivacy");

			int h = BasePaint.getFontHeight();

			BasePaint.setColor(0xcccccc);
			BasePaint.drawString(user, xAgreement, yAgreement, 0);
			BasePaint.drawLine(xAgreement, yAgreement + h, xAgreement + w1,
					yAgreement + h);
			BasePaint.setColor(0x808080);
			BasePaint.drawString(agreementString, xAgreement + w1, yAgreement,
					0);

			BasePaint.setColor(0xcccccc);
			BasePaint.drawString(privacy, xPrivacy, yPrivacy, 0);
			// the privacy underline shares the agreement line's baseline
			BasePaint.drawLine(xPrivacy, yAgreement + h, xPrivacy + w2, yAgreement
					+ h);

			BaseRes.drawPng(
					12547, GameUtil.getItemX(
							loginListKey, "beginCADPA"), GameUtil.getItemY(
							loginListKey, "beginCADPA"), 0);
			if (autoLogin) {
				BaseRes.drawPng(8552,
						GameUtil.getItemX(loginListKey, "beginRemenberPassword"),
						GameUtil.getItemY(loginListKey, "beginRemenberPassword") - 20,
						0);
			}
			// Only indices 6 to 8 are read, paired by index with checkKeys 6 to 8.
			short[] path = { -1, -1, -1, 4398, 4412, 4410, 6077, 6079, 6078,
					-1, -1, -1, 0x3356 };
			int max = 9;

			// These two channel codes lower the bound to 8, so checkKeys[8] is not drawn.
			if (GameData.getChannelCode().equals("0000500500")
					|| GameData.getChannelCode()
							.equals("0170190001")) {
				max = 8;
			}
			for (int i = 6; i < max; i++) {
				// Index 8 is also skipped on the Windows Phone channel.
				if (!((i == 8) && isWindowsPhoneChannel())) {
					BaseRes.drawPng(path[i], GameUtil.getItemX(loginListKey,
							checkKeys[i]), GameUtil.getItemY(loginListKey,
							checkKeys[i]), 0);
				}
			}
		}
	}

	public static void layoutRealNamePage() {
		panelWidth2 = BaseRes.getResWidth(10455, 0);
		panelHeight2 = BaseRes.getResHeight(10455, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
		boxWidth = BaseRes.getResWidth(10654, 0);
		buttonRowXs = new short[] {
				(short) (panelX + (panelWidth2 - (boxWidth + BaseRes
						.getResWidth(10632, 0))) / 2),
				(short) (panelY),
				(short) (panelWidth2 - (panelWidth2 - (boxWidth + BaseRes
						.getResWidth(10632, 0)))
						* 2 / 2),
				(short) panelHeight2 };
		int used = panelHeight2 - bottomMargin - GameDialogUi.fontHeight * 2;
		int totalSpacing = 75;
		inputTopOffset = valneRen.data.LayoutMath.distribute(retryCount,
				2, used, -totalSpacing,
				2);

		// Both real-name fields start empty on every layout.
		for (int i = 0; i < 2; i++) {
			BaseInput.clearText(passwordFieldKeys[i]);
		}

		String[] itemKeys = { "passwordRealnameInput1", "passwordRealnameInput2",
				"passwordRealnameSure", "passwordRealnameRetrun" };
		String[] itemNames = { "真实姓名", "身份证号", "确定", "返回" };
		short[] buttonImages = { -1, -1, 10461, 10462 };
		GameUtil.setVisible(realNameListKey, true);
		GameUtil.activate(realNameListKey);

		int startX = LayoutCalc.sumFour(buttonRowXs[0], 10,
				BaseRes.getResWidth(10632, 0), 5);
		int startY = TextMetrics.offsetBy(GameDialogUi.fontHeight, 2,
				buttonRowXs[1] + inputTopOffset, 25);

		for (int i = 0; i < 4; i++) {
			// The two inputs stack downward, each step retryCount + 25 px.
			if (i < 2) {
				CacheManager.setSize(itemKeys[i], boxWidth, retryCount);
				GameUtil.setItemPosition(realNameListKey, itemKeys[i], startX, startY);
				startY += (retryCount + 25);
			} else if (i == 3) {

				// Index 3 is sized to image 10352 and pinned to the panel's top-right corner.
				CacheManager.setSize(itemKeys[i], BaseRes.getResWidth(
						10352, 0), BaseRes.getResHeight(10352, 0));

				GameUtil.setItemPosition(realNameListKey, itemKeys[i],
						panelX + panelWidth2 - BaseRes.getResWidth(10352, 0),
						panelY);
			} else {
				CacheManager.createButton(itemKeys[i],
						28,
						buttonImages[i], buttonImages[i], itemNames[i], buttonWidth);
				GameUtil.setItemPosition(
						realNameListKey,
						itemKeys[i],
						i == 2 ? TextMetrics.centered(panelWidth2, buttonWidth, 2,
								panelX)
								: (buttonRowXs[0] + buttonRowXs[2]
										- buttonWidth - 10),
						(buttonRowXs[1] + buttonRowXs[3] - inputTopOffset - bottomMargin));
			}
		}
		// Restarting the counter makes the cursor visible at once.
		blinkTick = 0;
	}

	// Returns 2 when a server is picked, 0 when the panel is closed, -1 otherwise.
	public static int handleServicePageInput() {
		int pressedIndex = CacheManager.getSelectedIndex(serviceListKey);
		int group = 2;
		int offset = 0;
		if (pressedIndex >= 0) {
			// A press past pageItemCount on a short last page clears the selection and falls
			// through to tab and page handling.
			if (pressedIndex < pageItemCount) {
				// One page holds pageRows * maxRetries entries, 3 * 2 = 6 by default; page 3, row
				// 4 gives 2 * 6 + 4 = 16.
				selectedServer = (currentPage - 1) * pageRows * maxRetries + pressedIndex;
				serviceSelectState = 0;
				return 2;
			}
			selectedServer = -1;
		}
		// The tab is read before and after updateTab; the page-number field is handled only when
		// the tab did not change.
		int oldTab = tabIndex = GameUtil.getTabIndex(chooseTabLabel);
		GameUtil.updateTab(chooseTabLabel, 3);
		int newTab = GameUtil.getTabIndex(chooseTabLabel);
		tabIndex = newTab;
		if (oldTab == newTab) {
			String text = BaseInput.getText("compage");
			if (!text.equals("") && BaseUtil.isDigital(text)) {
				if (totalPages > 1) {
					int page = BaseUtil.intValue(text);
					// The typed page is clamped to 1..totalPages.
					if (page < 1) {
						page = 1;
					} else {
						if (page >= totalPages) {
							page = totalPages;
						}
					}
					BaseInput.clearText("compage");
					// Tab to data row: tab 0 uses row 1, tab 1 uses row 0 when row 0 has entries
					// and row 2 otherwise, any other tab uses its own index.
					if (tabIndex == 0) {
						group = 1;
					} else if (tabIndex == 1) {
						if (itemNames[0].length > 0) {
							group = 0;
						}
					} else {
						group = tabIndex;
					}
					int count = pageRows * maxRetries;
					// Only the last page can hold fewer than a full page, lastPageCount entries.
					if (page == totalPages) {
						count = lastPageCount;
					}
					for (; offset < count; offset++) {
						// A null slot means the target page is not loaded yet; a load is requested
						// and currentPage is left unchanged until it arrives.
						if (itemNames[group][(page - 1) * pageRows * maxRetries + offset] == null) {
							// The request id is the row index shifted by 31.
							group += 31;
							requestLoad("digpage_", page, group);
							return -1;
						}
					}
					currentPage = page;
					if (page == totalPages) {
						pageItemCount = lastPageCount;
					} else {
						pageItemCount = pageRows * maxRetries;
					}
				}
				return -1;
			}
		} else if (newTab == 0) {
			// A tab switch resizes the list to the new row's length, with the same tab-to-row
			// mapping as above.
			setListItemCount(serviceListKey, itemAuthors[1].length);
		} else if (newTab == 1) {
			if (itemNames[0].length <= 0) {
				setListItemCount(serviceListKey, itemAuthors[2].length);
			} else {
				setListItemCount(serviceListKey, itemAuthors[0].length);
			}
		} else {
			setListItemCount(serviceListKey, itemAuthors[newTab].length);
		}
		String[] buttonKeys = { "services_leftbutton", "services_pageinput",
				"services_rightbutton", "services_closebtn" };
		String pressed = GameUtil.getPressedItem(servicePageBtnKey, 3);
		// Only pressed keys ending in "2" are handled; the shortened key is matched against
		// buttonKeys.
		if (pressed.endsWith("2")) {
			String key = android.support.v13.app.a_2.f(pressed, 1, 0);
			for (int k = 0; k < 4; k++) {
				if (buttonKeys[k].equals(key)) {
					if (k == 3) {
						// Index 3 closes the panel; state 2 and a return of 0 tell the caller.
						serviceSelectState = 2;
						return 0;
					}
					if (k == 0) {
						int page = currentPage;
						// Going back does nothing on page 1 or when there is a single page.
						if (page != 1 && totalPages != 1) {
							if (tabIndex == 0) {
								offset = 1;
							} else if (tabIndex == 1) {
								if (itemNames[0].length <= 0) {
									offset = 2;
								}
							} else {
								offset = tabIndex;
							}
							// Page 1 is always a full page, so stepping back from page 2 skips the
							// loaded check.
							if (page == 2) {
								currentPage = page - 1;
								pageItemCount = pageRows * maxRetries;
								return -1;
							}
							// Checks the first and last slot of the previous page; from page 4
							// with six per page that is indices 12 and 17.
							if (itemNames[offset][(page - 2) * pageRows * maxRetries] != null
									&& itemNames[offset][(page - 1) * pageRows * maxRetries - 1] != null) {
								currentPage = page - 1;
								pageItemCount = pageRows * maxRetries;
								return -1;
							}
							offset += 31;
							requestLoad("pre", page - 1, offset);
						}
						return -1;
					}
					if (k == 1) {
						if (totalPages <= 1) {
							return -1;
						}
						BaseInput.showText("compage", GameUtil.getText(115, "di_标题输入页码", null),
								"", 0, 1, 3, 1, false);
						return -1;
					}
					if (k == 2) {
						int page = currentPage;
						int total = totalPages;
						if (page != total && total != 1) {
							if (tabIndex == 0) {
								group = 1;
							} else if (tabIndex == 1) {
								if (itemNames[0].length > 0) {
									group = 0;
								}
							} else {
								group = tabIndex;
							}
							// start is the first index of the next page; with six per page, moving
							// from page 2 to a last page of 4 entries checks indices 12 and 15.
							int start = page * pageRows * maxRetries;
							if (itemNames[group][start] != null) {
								int next = page + 1;
								if (itemNames[group][next == total ? start + lastPageCount - 1
										: pageRows * next * maxRetries - 1] != null) {
									currentPage = next;
									// pageItemCount changes only when the move lands on the last
									// page.
									if (next == total) {
										pageItemCount = lastPageCount;
									}
									return -1;
								}
							}
							group += 31;
							requestLoad("post", page + 1, group);
							return -1;
						}
					}
					return -1;
				}
			}
			return -1;
		}
		return -1;
	}

	public static void drawLogo() {
		if (GameData.getSubChannel().equals("ucsgzb")) {
			BaseRes.drawSprite("beginInto_logo", 0);
		} else if ((GameData.getChannel().equals("txdt"))
				&& !GameData.getSubChannel().equals("txdtSG")) {
			BaseRes.drawSprite("beginInto_logo", 0);
		} else if (GameData.getSubChannel().equals("appstoreUCZBIOS")) {
			BaseRes.drawSprite("beginInto_logo", 0);
		} else if (GameData.getSubChannel().equals("UCZBIOS")) {
			BaseRes.drawSprite("beginInto_logo", 0);
		} else if (!GameData.getSubChannel().equals("zl")) {

			BasePaint
					.drawImage(
							statusText,
							(BaseUtil.getScreenW() - BasePaint
									.getImageWidth(statusText)) / 2,
							(BaseUtil.getScreenH() - BasePaint
									.getImageHeight(statusText)) / 2, 0, 0);
		}
		int startX = iconPos[0];
		int startY = iconPos[1];

		if (GameData.getChannel().startsWith("tencent")
				|| GameData.getChannel().startsWith("XUCZB")
				|| GameData.getChannel().startsWith("Nine1")
				|| GameData.getChannel().startsWith("duoku")
				|| GameData.getChannel().startsWith("nine1IOS")
				|| (GameData.getChannel().equals("appstoreTX"))) {
			// These channels shift the banner row right by one banner width.
			startX += BaseRes.getResWidth(bannerIds[0], 0);
		}

		// Banners draw only when lastTime2 is non-zero and no entry is selected. lastSceneId -1
		// raises none; the chosen banner rises by half its height and its neighbours by a quarter.
		if (lastTime2 != 0L && selectedIndex < 0) {
			for (int i = 0; i < bannerIds.length; i++) {
				int rectWidth = 0;
				if (lastSceneId != -1
						&& (i == lastSceneId - 1 || i == lastSceneId + 1)) {
					rectWidth = BaseRes.getResHeight(bannerIds[i], 0) / 4;
				}
				if (i == lastSceneId) {
					rectWidth = BaseRes.getResHeight(bannerIds[i], 0) / 2;
				}
				BaseRes.drawPng(bannerIds[i], startX, startY - rectWidth, 0);
				startX += BaseRes.getResWidth(bannerIds[i], 0);
			}
		}

		if (lastTime2 != 0L && selectedIndex < 0) {
			BaseRes.drawPng(12547, accountInputRect[0], accountInputRect[1], 0);
		}
		// The dimming rectangle goes under the overlay, so the overlay is drawn last.
		if (bootDone) {
			BasePaint.fillAlphaRect(0, 0x32, 0, 0,
					BaseUtil.getScreenW(), BaseUtil.getScreenH());
			GameData.drawOverlay();
		}
	}

	public static void handleAction(String string, int actionId, int itemIndex) {
		// lastActionId, changed and closeFlag are set even when itemIndex is negative and no
		// dialog action runs.
		lastActionId = actionId;
		changed = true;
		if (itemIndex >= 0) {
			if (actionId == 0) {
				DrawActions.showDialog(string,
						new String[] { "cancel_changeservice", DrawActions.okButtonKey }, new short[] {
								3611, 0x9f3 }, new String[] { "取消转服",
								"" }, 0);
			} else if (actionId == 1) {
				DrawActions.closeDialog(string);
				// actionId 1 moves to state 5 and lays out the service panel; any other non-zero
				// id moves to state 4 and starts the login.
				state = 5;
				layoutServicePanel();
			} else {
				DrawActions.closeDialog(string);
				state = 4;
				startLogin2();
			}
		}

		closeFlag = 1;
	}

	public static int getTouchedButton() {
		int expandL = 40;
		int top_L = 40;
		int top = 40;
		int bottom = 8;

		// Platform form 3 uses the exact image bounds with no extra touch padding.
		if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
			top = 0;
			expandL = 0;
			top_L = 0;
			bottom = 0;
		}

		int rightCoord = (panelX + panelWidth2);
		// Down, move and up are tested in that order and the first hit wins, giving 0, 1 or 2.
		if (valneRen.gameHD.HdRenderer.isTouchDown(TextUtil2.alignRight(resId, 0, rightCoord, expandL),
				panelY - top, ResLayout.resWidthSum(resId, 0, expandL, top_L),
				BaseRes.getResHeight(resId, 0) + top + bottom)) {
			return 0;
		}

		rightCoord = (panelX + panelWidth2);
		if (valneRen.gameHD.HdRenderer.isTouchMove(TextUtil2.alignRight(resId, 0, rightCoord, expandL),
				panelY - top, ResLayout.resWidthSum(resId, 0, expandL, top_L),
				BaseRes.getResHeight(resId, 0) + top + bottom)) {
			return 1;
		}
		rightCoord = (panelX + panelWidth2);
		if (valneRen.gameHD.HdRenderer.isTouchUp(TextUtil2.alignRight(resId, 0, rightCoord, expandL),
				panelY - top, ResLayout.resWidthSum(resId, 0, expandL, top_L),
				BaseRes.getResHeight(resId, 0) + top + bottom)) {
			return 2;
		}

		return -1;
	}

}
