package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.game.GameData.GameUtil;
import valneRen.data.MathUtil;
import valneRen.game.UiKit.UiHelper;

public class LoginFlow
{
	public static int contentCount;
	public static String accountName;
	public static int btnWidth;
	public static int btnHeight;
	public static byte gameSetPhase;
	public static int detailOffset;
	public static byte chooseState;
	public static short[] countryCodes;
	public static short countryGroup;
	public static short countryListHeight;
	public static byte countryListMode;
	public static long[][] countryData;
	public static String[][] countryCodes2;
	public static short contentWidth;
	public static short detailMaxY;
	public static byte detailState;
	public static boolean enabled;
	public static int nextPage;
	public static byte charatorState;
	public static int baseX;
	public static int baseY;
	public static int panelWidth;
	public static int columnWidth;
	public static int panelHeight;
	public static long[] charatorList;
	public static int zoomLevel;
	public static int lastPage;
	public static final int fontSizeLarge = UiHelper.getStyleHeight(8);
	public static final int fontHeight = BasePaint.getFontHeight();
	public static int viewWidth = BaseUtil.getScreenW();
	public static int buttonWidth;
	public static int bottomMargin;
	public static int fixedWidth;
	public static short[] boxRect;
	public static String[] btnLabels;
	public static String titleText;
	public static short[] buttonCodes;
	public static byte commandCode;
	public static boolean closeable;
	public static int activeIndex;
	public static boolean activated;

	public static void refreshCharators()
	{
		// Rebuilds the character screen from scratch. The return button is only placed when the
		// group has no placed buttons, so a second call keeps the existing position.
		charatorState = 0;
		ButtonUi.CacheManager.removeGroup("charators");
		ButtonUi.CacheManager.createButton("charators_return", 8, 2547, 2547, "", buttonWidth);
		if (GameUtil.countPlaced("charators") == 0)
			GameUtil.placeButton(
					"charators",
					"charators_return",
					UiHelper.panelX + UiHelper.panelW - 5 - buttonWidth,
					UiHelper.panelY + UiHelper.panelH - 5 - bottomMargin);
		GameUtil.clearList("charators");
		// The list area sits 5 px inside the panel and leaves room for one large-font row at the
		// bottom. For example, panelW 240 gives a width of 225.
		short[] ss = new short[] { (short) (UiHelper.panelX + 5), (short) (UiHelper.innerY + 5),
				(short) (UiHelper.panelW - 15), (short) (UiHelper.innerH - 15 - fontSizeLarge) };
		// Rows are added only when the list initialises with 0 and characters exist. There is one
		// 55 px row per entry in charatorList.
		if (GameUtil.initList("charators", ss) == 0
				&& charatorList != null)
			for (int i = 0; i < charatorList.length; i++)
				GameUtil.addListItem("charators", 55);

		GameDialogUi.createBakBuffer(true);
	}

	public static void handleActivation(String str)
	{
		byte s = BaseIO.readByte(str);
		// In activate state 1, reply 0 resends the login and shows an alert, and any other reply
		// reopens the activation panel. Outside that state, only reply 1 is silent. Every other
		// value moves to page 61.
		if (GameData.activateState == 1)
		{
			if (s == 0)
			{
				LoginScreen.sendLoginInfo(GameUtil.loginAccount,
						GameUtil.loginPassword, GameData.getChannel());
				UiHelper.showAlert(GameUtil.getText(1611, "di_\u8054\u7f51\u52a0\u56fd\u5931\u8d25",
						null));

			}
			else {
				LoginScreen.showActivationPanel();
				UiHelper.showTip(GameUtil.getText(1532, "di_\u63d0\u793a\u65e0\u6cd5\u6fc0\u6d3b",
						null));
			}
		}
		else if (s != 1)
		{
			nextPage = 61;
			showPage();
			UiHelper.showTip(GameUtil.getText(1532, "di_\u63d0\u793a\u65e0\u6cd5\u6fc0\u6d3b",
					null));
		}

	}

	public static void openCountryChooser(short key)
	{
		chooseState = 0;
		countryGroup = key;
		// key must index both countryData and countryCodes2. countryCodes2[key] needs at least as
		// many entries as countryData[key].
		countryCodes = new short[countryData[key].length];
		for (int i = 0; i < countryData[key].length; i++)
			countryCodes[i] = CityMap
					.findCountryId(countryCodes2[key][i]);

		countryListHeight = 55;
		GameUtil.clearList("chooseCountry");
		short[] ss = new short[] { (short) (UiHelper.panelX + 5), (short) (UiHelper.innerY + 5),
				(short) (UiHelper.panelW - 15), (short) (UiHelper.innerH - 15 - fontSizeLarge) };
		if (GameUtil.initList("chooseCountry", ss) == 0)
		{
			for (int i = 0; i < countryData[key].length; i++)
				GameUtil.addListItem("chooseCountry", countryListHeight);
		}
		zoomLevel = panelWidth / 3;
		// Button sizes scale with screen width using integer division. A 240 px screen gives w =
		// 50 and h = 70, and a 480 px screen gives 60 and 80.
		int w = (10 * BaseUtil.getScreenW() / 240)
				+ 40;
		int h = (10 * BaseUtil.getScreenW() / 240)
				+ 60;
		String[] strs = new String[] { "countrylist_change",
				"countrylist_illu", "countrylist_return" };
		GameUtil.resetGroup("chooseCountry", true);
		ButtonUi.CacheManager.createButton(strs[0], 8, 3137, 3137, "\u56fd\u5bb6", h);
		ButtonUi.CacheManager.createButton(strs[1], 8, 3139, 3139, "\u9009\u56fd\u8bf4\u660e", h);
		ButtonUi.CacheManager.createButton(strs[2], 8, 2547, 2547, "", w);
		if (GameUtil.countPlaced("chooseCountry") == 0)
		{
			int i = UiHelper.panelY + UiHelper.panelH - 5 - fontSizeLarge;
			GameUtil.placeButton("chooseCountry", strs[0], UiHelper.panelX + 5, i);
			// The middle button is centred on the whole screen width, not on the panel.
			GameUtil.placeButton("chooseCountry", strs[1],
					(BaseUtil.getScreenW() - h) / 2, i);
			GameUtil.placeButton("chooseCountry", strs[2], UiHelper.panelX + UiHelper.panelW - 5 - w, i);

		}
		countryListMode = 0;
	}

	public static void checkCountryView()
	{
		// Activation is skipped only when the platform form is 3 and the platform is not
		// "gamebox".
		if (BaseExt.getCurPatForm() != 3
				|| GameData.getPlatform().equals("gamebox"))
			sendActivation();

	}

	public static void openDefaultCountry()
	{
		// nextPage must be set before the chooser opens.
		nextPage = 32;
		openCountryChooser((short) 0);
	}

	public static void handleArrivalResponse(String str)
	{
		// This is a plain substring test on the raw reply, so the text must match exactly, with no
		// space after the colon.
		if (str.indexOf("\"result\":1") >= 0)
		{
			activated = true;
			GameUtil.sendRequest(110,
					android.support.v13.app.a_2.p("data/game/arrival.action?channel=")
							.append(GameData.getChannel()).append("&time=")
							.append(UiHelper.formatTime(BaseUtil.getCurTime())).toString());

		}
	}

	public static void openCountryDetail()
	{
		UiHelper.getStyleHeight(40);
		int i2 = UiHelper.getStyleWidth(40);
		int t = UiHelper.getStyleWidth(41);
		chooseState = 2;
		activeIndex = -1;
		String[] s22 = new String[] { "countrydetail_join",
				"countrydetail_return", "countrydetail_force" };
		contentWidth = (short) (GameDialogUi.panelRect[2] - 10);
		detailMaxY = (short) (GameDialogUi.panelRect[5] - 10);
		GameUtil.resetGroup("countrydetail", true);
		// A non-negative sessionId adds the force-map button and changes the join button.
		if (RoleData.sessionId >= 0)
		{
			ButtonUi.CacheManager.createButton(s22[0], 41, 2869, 2869, "\u66f4\u6362\u52a0\u5165",
					t);
			ButtonUi.CacheManager.createButton(s22[2], 41, 3616, 3616, "\u52bf\u529b\u5730\u56fe",
					t);
		}
		else
			ButtonUi.CacheManager.createButton(s22[0], 40, 2851, 2851, "\u76f4\u63a5\u52a0\u5165",
					t);
		ButtonUi.CacheManager.createButton(s22[1], 40, 2547, 2547, "", i2);
		if (GameUtil.countPlaced("countrydetail") == 0)
		{
			int i3 = GameDialogUi.bottomY;
			if (RoleData.sessionId >= 0)
			{
				GameUtil.placeButton("countrydetail", s22[2],
						GameDialogUi.panelRect[0], i3);
				GameUtil.placeButton("countrydetail", s22[0],
						GameDialogUi.panelRect[0]
								+ (GameDialogUi.panelRect[2] - i2)
								/ 2, i3);
			}
			else
				GameUtil.placeButton("countrydetail", s22[0],
						GameDialogUi.panelRect[0], i3);
			TextUtil2.alignButton(GameDialogUi.panelRect[0],
					GameDialogUi.panelRect[2], i2,
					"countrydetail", s22[1], i3);
		}
		ButtonUi.CacheManager.refresh("countrydetail");
		int i10 = BaseRes.getResHeight(2126, 0);
		short[] rect = new short[] {
				(short) (GameDialogUi.panelRect[0] + 5),
				(short) (MathUtil.sumFour(GameDialogUi.panelRect[4], 5, i10,
						10)),
				(short) (GameDialogUi.panelRect[2] - 30),
				(short) (GameDialogUi.panelRect[5] - 20 - i10) };
		ButtonUi.CacheManager.setViewRect("countrydetail", rect);
		String str = CountryPage.countryMotto;
		// The scrollable height is the wrapped motto height plus eight extra font lines.
		int i3 = 8 * fontHeight;
		int i12 = UiHelper.getTextHeight(str, rect[2]) + i3;
		ButtonUi.CacheManager.setContentSize("countrydetail", rect[2], i12);
		detailState = 1;
	}

}
