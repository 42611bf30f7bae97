package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

public class LoginFlow {
	public static byte currentTab; // 当前服务器标签
	public static int buttonX;
	public static byte chooseState;
	public static short countryGroup;
	public static int fieldIndex;
	public static byte countryMenuFocus;
	public static int loadStep;
	public static boolean areaLoaded;
	public static long[][] countryData;
	public static String configCharatorCacheInfo;
	public static String[][] countryCodes2;
	public static String[][] countryNames;
	public static String[][] countryCities;
	public static byte[][] countryFlags;
	public static int[][] countryCityCounts;
	public static byte detailMenuFocus;
	public static int accountSelectedRow;
	public static int menuIndex;
	public static String[][] serverNames;
	public static short[] buttonRectA;
	public static int[] buttonRectB;
	public static int[] buttonRectD;
	public static int[] buttonRectC;
	public static int nextPage; // 下个页面ID
	public static int marginTop;
	public static int selectedEntry;
	public static int buttonCount;
	public static boolean busy;
	public static int detailFlag;
	public static byte charatorState;
	public static int resourceMode;
	public static int resStep;
	public static String resBaseUrl;
	public static String[] resFileNames;
	public static byte[][] resourceData;
	public static long lastFetchTime;
	public static boolean resourceRequesting;
	public static int lineHeight;
	public static String[] cachedNames;
	public static int btnHeight;
	public static int panelWidth;
	public static byte[] dataBuffer;
	public static int totalPages;
	public static int compageValue;
	public static int savedButtonCount;
	public static int xOffset;
	public static long[] charatorList;
	public static int baseY;
	public static int zoomLevel; // 缩放级别
	public static byte partitionState;
	/**
	 * Both widths start from the screen width when the class loads. Only viewWidth can change
	 * later.
	 */
	public static final int screenWidth = BaseUtil.getScreenW();
	public static int viewWidth = BaseUtil.getScreenW();
	public static int columnWidth;
	public static final short[] btnRightX;
	public static final String[] btnLabels;
	public static String accountName;
	public static String accountPassword;
	public static String accPanelId;
	public static boolean allowLogin;
	public static String configNoticeDetail;
	public static String[] menuLabels;
	public static boolean closeable;
	public static byte bindingMode;
	public static byte identifierState;
	public static final short[] keyCodes;
	public static final short[] keyCodesAlt;
	public static String[] regFields;
	public static byte codeOneByte;
	public static byte codeTwoByte;
	public static byte codeNegative;
	public static int[] colorTable;
	public static final String[] bindingNames;
	public static String accountRowPrefix;
	public static String noticeTitle;
	public static String accountTitle;
	public static String accountNameValue;
	public static String accountPasswordValue;
	public static String accountExtraValue;
	public static String accountPanelKey;
	public static String updateDes;
	public static String identifierKey;
	public static long selectedCountryId;
	public static String activityKey;
	public static String activityDetailName;
	public static boolean bindingPending;
	public static boolean trafficPrompt;
	public static final byte[] byteFlags;
	public static final short[][] frameTable;
	public static final short[][] buttonMap;
	public static int bottomMargin;
	public static boolean partitionShown;
	public static byte dialogMode;

	/**
	 * Returns 1 when entry 0 of the bottom menu is confirmed and -1 otherwise. detailFlag 0 means
	 * the list has focus and 1 means the menu has focus.
	 */
	public static int updateSysDetail()
	{
		// 列表滚动到底部时，焦点移到底部菜单
		if (ButtonUi.CacheManager.pollScroll(activityDetailName,
				detailFlag == 0 ? 3 : 2) == 2
				|| ((ButtonUi.CacheManager.getScrollState(activityDetailName)[3] > ButtonUi.CacheManager.getScrollState(activityDetailName)[7]) && detailFlag == 0))
		{
			detailFlag = 1;
		}

		if (BaseInput.isSingleKeyPressed(262144))
		{
			valneRen.data.LayoutMath.showPanelDetail("sysDetail", 1, "sysDetail");
		}

		if (GameData.GameUtil.getMenuIndex("sysDetail") == 0 && detailFlag == 1
				&& BaseInput.isSingleKeyPressed(1))
		{
			detailFlag = 0;
			// Clearing input keeps the same up press from also being handled by updateMenu below.
			BaseInput.clearState();
		}

		// 界面选择
		if (GameData.GameUtil
				.updateMenu("sysDetail", detailFlag == 1 ? 3 : 2)
				.endsWith("2"))
		{
			if (GameData.GameUtil.getMenuIndex("sysDetail") == 0)
			{
				GameData.GameUtil.closeMenu("sysDetail", true);
				return 1;
			}
			else
			{
				// Any other confirmed entry closes the panel and still returns -1.
				GameData.GameUtil.closeMenu("sysDetail", true);
			}
		}

		return -1;
	}

	public static void startLogin()
	{
		partitionShown = true;
		GameDialogUi.createBakBuffer(true);
		GameData.GameUtil.clearAnimations("LoginPartition");

		// On tab 0, one or two servers are padded to three animations, e.g. two names give 3
		// animations while two names on tab 1 give 2. An empty tab sets partitionState to 2 and
		// adds none.
		int count = serverNames[currentTab].length;
		if (currentTab == 0 && serverNames[currentTab].length < 3
				&& serverNames[currentTab].length > 0)
		{
			count = 3;
		}

		if (count == 0)
		{
			partitionState = 2;
		}
		// 2级菜单个数决定了动画的播放个数
		for (int i = 0; i < count; i++)
		{
			GameData.GameUtil.addAnimation("LoginPartition", 25);
		}
		GameData.GameUtil.playAnimation("LoginPartition", 0);
	}

	/**
	 * Returns the focused menu entry 0 to 4 once it is confirmed by key, list pick or touch result
	 * 2, and -1 otherwise. A tap on a button rectangle only moves focus and returns -1 in that
	 * frame.
	 */
	public static int handleMenuInput()
	{
		int act = -1;
		// With no cached names and no buttons the menu is still loading. Otherwise buttonCount is
		// restored from savedButtonCount before names are rebuilt.
		if (cachedNames == null && buttonCount == 0)
		{
			busy = true;
		}
		else
		{
			busy = false;
			buttonCount = savedButtonCount;
		}

		if (cachedNames != null && buttonCount == 0)
		{
			refreshNames();
		}

		int touch = DrawHelper.getTouchResult();
		if (touch == 0)
		{
			if (BaseInput.isPointerAction(1,
					buttonRectA[0], buttonRectA[1], buttonRectA[2],
					buttonRectA[3]))
			{
				menuIndex = 4;
				DrawHelper.pressArea(buttonRectA[0], buttonRectA[1],
						buttonRectA[2], buttonRectA[3]);
				return -1;
			}
			else if (BaseInput.isSingleKeyPressed(262144))
			{
				menuIndex = 4;
				DrawHelper.pressButton();
				return -1;
			}
			else if (BaseInput.isPointerAction(1,
					buttonRectB[0], buttonRectB[1], buttonRectB[2],
					buttonRectB[3]))
			{
				menuIndex = 1;
				DrawHelper.pressArea(buttonRectB[0], buttonRectB[1],
						buttonRectB[2], buttonRectB[3]);
				return -1;
			}
			else if (BaseInput
					.isSingleKeyPressed(131072))
			{
				menuIndex = 1;
				DrawHelper.pressButton();
				return -1;
			}
			else if (BaseInput.isPointerAction(1,
					buttonRectD[0], buttonRectD[1], buttonRectD[2],
					buttonRectD[3]))
			{
				menuIndex = 3;
				DrawHelper.pressArea(buttonRectD[0], buttonRectD[1],
						buttonRectD[2], buttonRectD[3]);
				BaseInput.clearState();
				return -1;
			}
			else if (BaseInput.isPointerAction(1,
					buttonRectC[0], buttonRectC[1], buttonRectC[2],
					buttonRectC[3]))
			{
				menuIndex = 2;
				DrawHelper.pressArea(buttonRectC[0], buttonRectC[1],
						buttonRectC[2], buttonRectC[3]);
				BaseInput.clearState();
				return -1;
			}
			else if (menuIndex != 0)
			{
				if (BaseInput.isSingleKeyPressed(1))
				{
					if (menuIndex <= 4)
					{
						// Moving up from entry 1 reaches 0, which hands focus back to the list.
						menuIndex--;
					}
					BaseInput.clearState();
				}
				else if (BaseInput.isSingleKeyPressed(2))
				{
					if (menuIndex >= 1)
					{
						menuIndex++;
					}
					BaseInput.clearState();
				}
				else if (BaseInput.isSingleKeyPressed(65536))
				{
					BaseInput.clearState();
					act = 1;
				}
			}
			selectedEntry = GameData.GameUtil.getDataIndex(activityKey);
			// The list result is read by value. Equal to the item count means it moved past the
			// last row, so focus goes to menu entry 1. A value of -100 or lower returns focus to
			// the list (menuIndex 0). A value of 10000 or more is a confirmed pick.
			int t3 = GameData.GameUtil.updateList(activityKey, 3);
			if (GameData.GameUtil.getListCount(activityKey) != 0)
			{
				if (t3 == GameData.GameUtil.getListCount(activityKey))
				{
					if (GameData.GameUtil.getListCount(activityKey) - 1 == GameData.GameUtil.getListCount(activityKey) - 1)
					{
						menuIndex = 1;
					}
				}
				else if (t3 <= -100)
				{
					menuIndex = 0;
				}
				else if (t3 >= 10000)
				{
					menuIndex = 0;
					BaseInput.clearState();

					act = 1;
				}
			}
		}
		// 输入页码跳转
		String p = BaseInput.getText("compage");
		// A page jump needs non-empty digit text that differs from the current page, a page
		// already loaded (compageValue not 0), and no pending load. Out-of-range text is left in
		// the field, e.g. with 5 pages "7" is ignored and "3" reloads page 3.
		if (!p.equals("") && BaseUtil.isDigital(p) && compageValue != 0
				&& !TextUtil2.textEquals(new StringBuilder(), compageValue, "", p)
				&& !busy)
		{
			int value = BaseUtil.intValue(p);
			if (value >= 1 && value <= totalPages)
			{
				compageValue = value;
				clearCache();
				layoutPanel();
				busy = true;
				BaseInput.clearText("compage");
			}
		}
		if (busy)
		{
			// While a load is pending the screen is redrawn every frame.
			DrawHelper.dirty = true;
		}
		if (act == 1 || touch == 2)
		{
			if (menuIndex == 0)
			{
				return 0;
			}
			if (menuIndex == 1)
			{
				return 1;
			}
			if (menuIndex == 2)
			{
				return 2;
			}
			if (menuIndex == 3)
			{
				return 3;
			}
			if (menuIndex == 4)
			{
				return 4;
			}
		}
		return -1;
	}

	public static void readRegResponse(byte[] data)
	{
		BaseIO.openDis(data, "reg");
		byte code = BaseIO.readByte("reg");
		if (code == 0)
		{
			showOptionList(2);
			// The country tables follow the status byte in the same "reg" stream, so they must be
			// read before closeDis below.
			readCountryTable("reg");
			accountName = regFields[0];
			accountPassword = regFields[1];
			// The password is stored only when allowLogin is set; otherwise an empty string is
			// saved with the account name.
			GameData.GameUtil.saveAccount(accountName,
					allowLogin ? accountPassword : "", "", allowLogin);
		}
		else if (code == codeOneByte)
		{
			showOptionList(11);
		}
		else if (code == codeTwoByte)
		{
			showOptionList(3);
		}
		else if (code == 4)
		{
			showOptionList(11);
		}
		else if (code == codeNegative)
		{
			showOptionList(6);
		}
		// Status codes that match no branch show nothing, but the stream is still closed.
		BaseIO.closeDis("reg");
	}

	public static void handlePasswordDialog()
	{
		// A field's value is copied only when it is non-empty, so clearing an input box keeps the
		// previous value.
		String p = BaseInput.getText("alterAcc");
		if (!p.equals("") && !p.equals(accountTitle))
		{
			accountTitle = p;
		}
		p = BaseInput.getText("originPassword");
		if (!p.equals("") && !p.equals(accountNameValue))
		{
			accountNameValue = p;
		}
		p = BaseInput.getText("newPassword");
		if (!p.equals("") && !p.equals(accountPasswordValue))
		{
			accountPasswordValue = p;
		}
		p = BaseInput.getText("surePassword");
		if (!p.equals("") && !p.equals(accountExtraValue))
		{
			accountExtraValue = p;
		}
		// On form 3 the input box for the focused row is shown again every frame, using the row
		// selected in the previous frame.
		if (BaseExt.getCurPatForm() == 3)
		{
			accountTitle = BaseInput.getText("alterAcc", accountTitle);
			accountNameValue = BaseInput.getText("originPassword",
					accountNameValue);
			accountPasswordValue = BaseInput.getText("newPassword",
					accountPasswordValue);
			accountExtraValue = BaseInput.getText("surePassword",
					accountExtraValue);
			if (accountSelectedRow == 0)
			{
				BaseInput.showText(1, "alterAcc",
						GameData.GameUtil.getString(1537, "di_标题输入账号", null),
						accountTitle, 0, 3,
						16, 0, false);
			}
			else if (accountSelectedRow == 1)
			{
				BaseInput.showText(1, "originPassword",
						GameData.GameUtil.getString(1538, "di_标题原密码", null),
						accountNameValue, 0, 6,
						12, 0, false);
			}
			else if (accountSelectedRow == 2)
			{
				BaseInput.showText(1, "newPassword",
						GameData.GameUtil.getString(1539, "di_标题新密码", null),
						accountPasswordValue, 0, 6,
						12, 0, false);
			}
			else if (accountSelectedRow == 3)
			{
				BaseInput.showText(1, "surePassword",
						GameData.GameUtil.getString(1540, "di_标题确认密码", null),
						accountExtraValue, 0, 6,
						12, 0, false);
			}
		}

		// The row is read before updateMenu runs, so the action below applies to the row focused
		// at the start of the frame.
		accountSelectedRow = GameData.GameUtil.getMenuIndex(accountPanelKey);

		if (GameData.GameUtil.updateMenu(accountPanelKey, 3).endsWith("2"))
		{
			if (accountSelectedRow == 0)
			{
				BaseInput.showText(
						BaseExt.getCurPatForm() == 3 ? 1 : 0, "alterAcc",
						GameData.GameUtil.getString(1537, "di_标题输入账号", null),
						accountTitle, 0, 3,
						16, 0, false);
			}
			else if (accountSelectedRow == 1)
			{
				BaseInput.showText(
						BaseExt.getCurPatForm() == 3 ? 1 : 0, "originPassword",
						GameData.GameUtil.getString(1538, "di_标题原密码", null),
						accountNameValue, 0, 6,
						12, 0, false);
			}
			else if (accountSelectedRow == 2)
			{
				BaseInput.showText(
						BaseExt.getCurPatForm() == 3 ? 1 : 0, "newPassword",
						GameData.GameUtil.getString(1539, "di_标题新密码", null),
						accountPasswordValue, 0, 6,
						12, 0, false);
			}
			else if (accountSelectedRow == 3)
			{
				BaseInput.showText(
						BaseExt.getCurPatForm() == 3 ? 1 : 0, "surePassword",
						GameData.GameUtil.getString(1540, "di_标题确认密码", null),
						accountExtraValue, 0, 6,
						12, 0, false);
			}
			else if (accountSelectedRow == 4)
			{
				if (accountTitle.equals(""))
				{
					DrawHelper
							.showTip(GameData.GameUtil.getString(1537, "di_标题输入账号", null));
				}
				else if (accountNameValue.equals(""))
				{
					DrawHelper
							.showTip(GameData.GameUtil.getString(1538, "di_标题原密码", null));
				}
				else if (accountPasswordValue.equals(""))
				{
					DrawHelper
							.showTip(GameData.GameUtil.getString(1539, "di_标题新密码", null));
				}
				else if (accountExtraValue.equals(""))
				{
					DrawHelper
							.showTip(GameData.GameUtil.getString(1479, "di_提示二次密码", null));
				}
				else if (!accountExtraValue.equals(accountPasswordValue))
				{
					DrawHelper
							.showTip(GameData.GameUtil.getString(1480, "di_提示密码不符", null));
				}
				else if (accountExtraValue.length() < 6)
				{
					DrawHelper
							.showTip(GameData.GameUtil.getString(1481, "di_提示新密6位", null));
				}
				else if (!BaseUtil.isDigitalOrEn(accountExtraValue)
						|| !BaseUtil.isDigitalOrEn(accountPasswordValue))
				{
					DrawHelper
							.showTip(GameData.GameUtil.getString(1621, "di_提示密码12位", null));
				}
				else
				{
					// 修改密码
					GameData.GameUtil
							.sendRequest(2,
									"system/user/password.action?username="
											+ accountTitle
											+ "&oldPassword="
											+ accountNameValue
											+ "&newPassword="
											+ accountPasswordValue
											+ "&repeatPassword="
											+ accountExtraValue);
					DrawHelper
							.showWaiting(GameData.GameUtil.getString(1455, "di_联网修改密码",
									null));
				}
			}
			else if (accountSelectedRow == 5)
			{
				layoutButtons();
			}
		}
	}

	public static void loadResourceList(int type, String path)
	{
		resourceMode = type;
		resBaseUrl = path;
		resFileNames = null;
		resourceData = null;
		// The traffic prompt is shown only when resources were not loaded in advance.
		if (PageMain.isResAdvanceLoad)
		{
			trafficPrompt = false;
		}
		else
		{
			trafficPrompt = true;
		}
		if (type == 0)
		{
			resStep = 0;
			// The request date is the newer of the two values, e.g. version 5 and latestDate 8
			// send date=8.
			long version = GameData.GameUtil.getVersion();
			long latestDate = valneRen.data.ResourceInfo.latestDate;
			valneRen.data.ResourceInfo.pendingList = null;
			// 请求资源列表，日期取两者中较新的
			GameData.GameUtil
					.sendRequest(
							91,
							"resource/list.action?path="
									+ path
									+ "&pageSize="
									+ 30
									+ "&date="
									+ (version <= latestDate ? latestDate
											: version)
									+ "&target=2,3,4,5");
			DrawHelper.showWaiting(GameData.GameUtil.getString(1190, "di_联网资源版本", null));
			DrawHelper.cancelable = false;
			DrawHelper.closable = false;
			resourceRequesting = true;
			lastFetchTime = PageMain.getCurTime();
		}
		else if (type == 1)
		{
			resStep = 2;
			DrawHelper.showWaiting(GameData.GameUtil.getString(1456, "di_联网资源下载", null));
			DrawHelper.cancelable = false;
			DrawHelper.closable = false;
			resourceRequesting = true;
		}
	}

	/**
	 * Returns the charatorList entry for a picked list row, 0 when the bottom menu is confirmed,
	 * and -1 otherwise. charatorState 0 means list focus and 1 means menu focus.
	 */
	public static long updateCharatorInput()
	{
		int act = -1;
		int touch = DrawHelper.getTouchResult();
		if (touch == 0)
		{
			if (charatorState == 1)
			{
				if (GameData.GameUtil.getMenuIndex("charators") == 0)
				{
					if (BaseInput.isSingleKeyPressed(1))
					{
						charatorState = 0;
						BaseInput.clearState();
						return -1;
					}
					else if (BaseInput
							.isSteadyKeyPressed(1))
					{
						charatorState = 0;
						BaseInput.clearState();
						return -1;
					}
				}
			}
			if (BaseInput.isSingleKeyPressed(262144))
			{
				charatorState = 1;
				GameData.GameUtil.setMenuIndex("charators", 0);
				DrawHelper.pressButton();
				BaseInput.clearState();
				return -1;
			}
			String key = GameData.GameUtil.updateMenu("charators",
					charatorState == 1 ? 3 : 2);
			if (key.endsWith("2"))
			{
				BaseInput.clearState();
				act = 1;
			}
			else
			{
				if (key.endsWith("1"))
				{
					charatorState = 1;
					return -1;
				}
			}

			int value = GameData.GameUtil.updateList("charators",
					charatorState != 0 ? 2 : 3);

			// An empty list is processed only while the menu has focus.
			if (GameData.GameUtil.getListCount("charators") > 0 || charatorState != 0)
			{
				if (value == GameData.GameUtil.getListCount("charators")
						&& charatorState == 0)
				{
					charatorState = 1;
					BaseInput.clearState();
				}
				else if (value <= -100)
				{
					charatorState = 0;
				}
				else if (value >= 10000)
				{
					charatorState = 0;
					act = 1;
				}
			}
		}
		if (touch == 2 || act != -1)
		{
			if (charatorState == 0)
			{
				int pos = GameData.GameUtil.getDataIndex("charators");
				// The data index of the list must line up with charatorList.
				return charatorList[pos];
			}
			else if (charatorState == 1)
			{
				return 0;
			}
		}

		return -1;
	}

	/**
	 * The message cannot be cancelled or closed, so the flow moves on only through nextPage and
	 * dialogMode.
	 */
	public static void enterPage(String key)
	{
		nextPage = 58;
		dialogMode = 4;
		DrawHelper.showMessage(key, 0);
		DrawHelper.cancelable = false;
		DrawHelper.closable = false;
	}

	/**
	 * chooseState 0 is the list with its bottom menu, 2 is country detail and 4 is the help page.
	 * The method always returns -1 and acts only through state changes.
	 */
	public static int updateCountryPanel()
	{
		int codeSel = -1;
		if (chooseState == 0)
		{
			int touch = DrawHelper.getTouchResult();

			if (touch == 0)
			{
				// Both keys move focus to the menu and end the frame early, so no list input is
				// processed.
				if (BaseInput.isSingleKeyPressed(131072))
				{
					countryMenuFocus = 1;
					TextUtil2.resetFocus("chooseCountry", 0);
					return -1;
				}
				else if (BaseInput.isSingleKeyPressed(262144))
				{
					countryMenuFocus = 1;
					valneRen.data.LayoutMath.showPanelDetail("chooseCountry", 1, "chooseCountry");
					return -1;
				}

				// 底部菜单
				if (countryMenuFocus == 1)
				{
					if (GameData.GameUtil.getMenuIndex("chooseCountry") == 0)
					{
						if (BaseInput.isSingleKeyPressed(1))
						{
							countryMenuFocus = 0;
						}
						else if (BaseInput
								.isSteadyKeyPressed(1))
						{
							BaseInput.clearState();
						}
					}
				}

				String key = GameData.GameUtil.updateMenu("chooseCountry",
						countryMenuFocus == 1 ? 3 : 2);
				if (key.endsWith("2"))
				{
					BaseInput.clearState();
					codeSel = 1;
				}
				else
				{
					if (key.endsWith("1"))
					{
						countryMenuFocus = 1;
						return -1;
					}
				}

				int value = GameData.GameUtil.updateList("chooseCountry",
						countryMenuFocus != 0 ? 2 : 3);

				if (GameData.GameUtil.getListCount("chooseCountry") > 0 || countryMenuFocus != 0)
				{
					if (value == GameData.GameUtil.getListCount("chooseCountry")
							&& countryMenuFocus == 0)
					{
						countryMenuFocus = 1;
						BaseInput.clearState();
					}
					else if (value <= -100)
					{
						countryMenuFocus = 0;
					}
					else if (value >= 10000)
					{
						countryMenuFocus = 0;
						codeSel = 1;
					}
				}
			}
			if (touch == 2 || codeSel != -1)
			{
				if (countryMenuFocus == 0)
				{
					CountryPage.confirmState3 = 0;
					CountryPage
							.requestCountryInfo(
									countryData[countryGroup][GameData.GameUtil
											.getDataIndex("chooseCountry")],
									null, 1);
					showOptionList(30);
				}
				else if (countryMenuFocus == 1)
				{
					int result = GameData.GameUtil.getMenuIndex("chooseCountry");
					if (result == 0)
					{
						// Menu entry 0 switches between country groups 0 and 1 and records which
						// way the switch went.
						if (countryGroup == 0)
						{
							openCountryChooser((short) 1);
							ButtonUi.CacheManager.recordChange("countrylist_change",
									3137,
									3137);
						}
						else if (countryGroup == 1)
						{
							openCountryChooser((short) 0);
							ButtonUi.CacheManager.recordChange("countrylist_change",
									3138,
									3138);
						}
					}
					else if (result == 1)
					{
						chooseState = 4;
						CountryPage
								.buildIlluPage(GameData.GameUtil.getString(1548,
										"di_说明国家城池", null));
					}
					else if (result == 2)
					{
						showLoginPartition();
					}
				}
			}
		}
		else if (chooseState == 2)
		{
			// Leaving the detail view always reopens group 0. Joining stores the id of the
			// highlighted country before the option list opens.
			int value = updateCountryDetail();
			if (value == 0)
			{
				openCountryChooser((short) 0);
			}
			else if (value == 1)
			{
				selectedCountryId = countryData[countryGroup][GameData.GameUtil
						.getDataIndex("chooseCountry")];
				showOptionList(23);
			}
		}
		else if (chooseState == 4)
		{
			if (CountryPage.handleIllusion() == 0)
			{
				chooseState = 0;
			}
		}
		return -1;
	}

	/**
	 * Reads two country groups from the open stream in a fixed field order: a byte count, then per
	 * entry a long id, three UTF strings, a byte flag and a short. The order must match the
	 * sender. Every table is reallocated, so earlier groups are replaced, never merged.
	 */
	public static void readCountryTable(String key)
	{
		int pageLen;
		countryData = new long[2][];
		countryNames = new String[2][];
		countryCodes2 = new String[2][];
		countryCities = new String[2][];
		countryFlags = new byte[2][];
		countryCityCounts = new int[2][];
		for (int i = 0; i < 2; i++)
		{
			// The count is read as a signed byte, so a group holds at most 127 entries.
			pageLen = BaseIO.readByte(key);
			countryData[i] = new long[pageLen];
			countryNames[i] = new String[pageLen];
			countryCodes2[i] = new String[pageLen];
			countryCities[i] = new String[pageLen];
			countryFlags[i] = new byte[pageLen];
			countryCityCounts[i] = new int[pageLen];
			for (int j = 0; j < pageLen; j++)
			{
				countryData[i][j] = BaseIO.readLong(key);
				countryCodes2[i][j] = BaseIO.readUTF(key);
				countryNames[i][j] = BaseIO.readUTF(key);
				countryCities[i][j] = BaseIO.readUTF(key);
				countryFlags[i][j] = BaseIO.readByte(key);
				countryCityCounts[i][j] = BaseIO.readShort(key);
			}
		}
	}

	/**
	 * Returns 0 for news return or the return item, 1 for join, 2 for force, and -1 while nothing
	 * is chosen.
	 */
	public static int updateCountryDetail()
	{
		int codeSel = -1;
		if (GameDialogUi.checkNewsReturn() == 0)
		{
			return 0;
		}

		// 列表滚动到底部时，焦点移到底部菜单
		if (ButtonUi.CacheManager.pollScroll("countrydetail",
				detailMenuFocus == 0 ? 3 : 2) == 2
				|| ((ButtonUi.CacheManager.getScrollState("countrydetail")[3] >= ButtonUi.CacheManager.getScrollState("countrydetail")[7]) && detailMenuFocus == 0))
		{
			detailMenuFocus = 1;
			BaseInput.clearState();
		}
		if (detailMenuFocus == 1)
		{
			// Pressing up on the first menu entry returns focus to the detail list.
			if (GameData.GameUtil.getMenuIndex("countrydetail") == 0)
			{
				if (BaseInput.isSingleKeyPressed(1))
				{
					detailMenuFocus = 0;
					BaseInput.clearState();
				}
				else if (BaseInput.isSteadyKeyPressed(1))
				{
					detailMenuFocus = 0;
					BaseInput.clearState();
				}
			}
		}

		if (BaseInput.isSingleKeyPressed(131072))
		{
			detailMenuFocus = 1;
			TextUtil2.resetFocus("countrydetail", 0);
		}
		else if (BaseInput.isSingleKeyPressed(262144))
		{
			detailMenuFocus = 1;
			valneRen.data.LayoutMath.showPanelDetail("countrydetail", 1, "countrydetail");
		}

		String key = GameData.GameUtil.updateMenu("countrydetail",
				detailMenuFocus == 1 ? 3 : 2);
		if (key.endsWith("2"))
		{
			String subKeys[] = { "countrydetail_join", "countrydetail_return",
			"countrydetail_force" };
			// Menu keys are matched by prefix, so each item key must start with its sub key.
			if (key.startsWith(subKeys[0]))
			{
				codeSel = 1;
			}
			else if (key.startsWith(subKeys[1]))
			{
				codeSel = 0;
			}
			else if (key.startsWith(subKeys[2]))
			{
				codeSel = 2;
			}
		}

		return codeSel;
	}

}
