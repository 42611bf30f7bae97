package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.gameHD.HdRenderer;
import panels.PanelLayout;

public class BattleInfoPage
{
    public static int tickCount;
    public static byte battleState;
    public static byte battleState2;
    public static byte[] cityStatus;
    public static int[] buttonRectA;
    public static String lastCityName;
    public static int rowHeight;
    public static int bottomMargin;
    public static int[] buttonRectC2;
    public static int chooseMode;
    public static int[] levelRectA;
    public static int[] columnIndices;
    public static int[] levelRectB;
    public static byte pageState;
    public static int[] levelCounts;
    public static int layerType;
    public static byte nextButton;
    public static String[] optionNames;
    public static String bannerText;
    public static int selectedIndex;
    public static boolean autoClear;
    public static short[] frameRect;
    public static short[] contentRect;
    public static int listWidth;
    public static byte selectMode;
    public static int dialogType;
    public static int refreshRetry;
    public static int cmdIndex;
    public static int cooldown;
    public static int bannerTimer;
    public static int activeIndex;
    public static boolean visible;
    public static long[] cityIds2;
    public static int scrollY;
    public static int scrollMax;
    public static byte phase;
    public static String[] cityNames;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int buttonWidth;
    public static int buttonHeight;
    public static byte viewList;
    public static byte viewDetail;
    public static byte viewRank;
    public static byte viewReward;
    public static String titleText;
    public static String titleText2;
    public static byte idleState;
    public static byte confirmState;
    public static byte stageState;
    public static byte resultState;
    public static byte normalMode;
    public static byte phaseConfirm;
    public static String choosePointListId;
    public static byte defaultPhase;
    public static byte altPhase;
    public static String xmlData;
    public static String indianaListId;
    public static String commonInfoId;

	public static void advanceStage()
	{
		// Any chooseMode other than 0, 1 or 2 changes nothing.
		if(chooseMode == 0)
		{
			phase = normalMode;
			computeRects();
		}
		else if(chooseMode == 1)
		{
			phase = phaseConfirm;

			int leftWidth = DrawHelper.getImageWidth(40);
			int dialogW = DrawHelper.getImageWidth(41);
			int dialogH = DrawHelper.getImageHeight(40);

			// right-aligned inside the panel
			int leftX = PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - leftWidth;
			// centred inside the panel
			int buttonX = AppCore.TextMetrics.alignCenter(PanelLayout.panelRect[2], dialogW, 2, PanelLayout.panelRect[0]);

			levelRectA = new int[]{
					leftX,
					PanelLayout.bottomY,
					leftWidth, dialogH };
			columnIndices = new int[]
			{
					buttonX,
					PanelLayout.bottomY,
					dialogW,
					dialogH };

			levelCounts = new int[]{
					PanelLayout.panelRect[0],
					PanelLayout.bottomY,
					dialogW,
					dialogH };
			// This rectangle sits one dialog height plus 10 px above the shared bottom row.
			levelRectB = new int[]{ PanelLayout.panelRect[0],
					PanelLayout.bottomY - 10 - dialogH,
					dialogW,
					dialogH };

			layerType = 3;
		}
		else if(chooseMode == 2)
		{
			// Mode 2 leaves phase unchanged; it only issues the request and shows the waiting
			// banner.
			requestStageInfo();
			DrawHelper.drawBannerText(GameData.GameUtil.getText(53, "di_联网数据请求", null));
		}
	}

	public static void drawButtons()
	{
		// State 5, set by resetPhase, survives this call; any other page state becomes 3.
		if (pageState != 5) {
			pageState = 3;
		}

		battleState = confirmState;
		phase = normalMode;
		computeRects();

		int areaX = DrawHelper.areaX;
		int areaWidth = DrawHelper.areaWidth;
		int areaY = DrawHelper.areaY;
		int areaHeight = DrawHelper.areaHeight;
		int areaX2 = DrawHelper.areaX;
		int areaY2 = DrawHelper.areaY;
		int areaHeight2 = DrawHelper.areaHeight;

		rowHeight = 30;
		int[] rect = new int[4];
		rect[0] = contentRect[0] + contentRect[2] - listWidth + 5;
		short top = contentRect[1];
		rect[1] = TextUtil.addMargin(DrawHelper.getImageHeight(1) + top, 5);
		rect[2] = listWidth - 10;
		// This reserves one font line and three 30 px rows below the button block. rowHeight must
		// be set before this line.
		rect[3] = TextUtil2.offsetHeight(1, contentRect[3], -10) - BasePaint.getFontHeight() - rowHeight * 3;

		// Three buttons share the row with two 5 px gaps: a list width of 310 gives rect[2] = 300
		// and 290 / 3 = 96 each.
		int commandWidth = (rect[2] - 10) / 3;
		// The two rows split the height minus a 5 px gap 2:3. For example, rect[3] = 255 gives 100
		// and 150.
		int commandHeight = (rect[3] - 5) * 2 / 5;
		// Two buttons with one 5 px gap. For example, rect[2] = 300 gives 147 each.
		int panelW = (rect[2] - 5) / 2;
		int panelH = (rect[3] - 5) * 3 / 5;

		ButtonUi.CacheManager.createContainer(choosePointListId, true);
		// Buttons are built and placed only while the container is empty, so later changes to
		// contentRect or listWidth do not move existing buttons.
		if (ButtonUi.CacheManager.getChildCount(choosePointListId) == 0)
		{
			// three buttons in the first row, two wider ones below
			ButtonUi.CacheManager.createButton(choosePointListId + "0", commandWidth, commandHeight);
			ButtonUi.CacheManager.createButton(choosePointListId + "1", commandWidth, commandHeight);
			ButtonUi.CacheManager.createButton(choosePointListId + "2", commandWidth, commandHeight);
			ButtonUi.CacheManager.createButton(choosePointListId + "3", panelW, panelH);
			ButtonUi.CacheManager.createButton(choosePointListId + "4", panelW, panelH);
			ButtonUi.CacheManager.addChildAt(choosePointListId, TextUtil.concat(new StringBuilder(), choosePointListId, 0), rect[0], rect[1]);
			ButtonUi.CacheManager.addChildAt(choosePointListId, TextUtil.concat(new StringBuilder(), choosePointListId, 1), rect[0] + commandWidth + 5, rect[1]);
			ButtonUi.CacheManager.addChildAt(choosePointListId, TextUtil.concat(new StringBuilder(), choosePointListId, 2), AppCore.TextMetrics.advance(commandWidth, 2, rect[0], 10), rect[1]);
			ButtonUi.CacheManager.addChildAt(choosePointListId, TextUtil.concat(new StringBuilder(), choosePointListId, 3), rect[0], rect[1] + commandHeight + 5);
			ButtonUi.CacheManager.addChildAt(choosePointListId, TextUtil.concat(new StringBuilder(), choosePointListId, 4), rect[0] + panelW + 5, rect[1] + commandHeight + 5);
		}
	}

	public static void computeRects()
	{
		if (optionNames == null) {
			bottomMargin = 0;
		}
		// bottomMargin ends at 0 whether or not optionNames is set.
		bottomMargin = 0;

		int areaX = DrawHelper.areaX;
		int areaTop = DrawHelper.areaTop;
		short[] frame = frameRect;
		short frameX = frame[0];
		short frameW = frame[2];
		short frameY = frame[1];
		short frameH = frame[3];

		int[] rect = new int[4];
		int marginX = DrawHelper.areaX;
		int total = buttonWidth * 3 / 2 + marginX + marginX + DrawHelper.areaWidth;
		int width = buttonWidth;
		// This reduces to (2 * areaX + areaWidth - buttonWidth) / 2. For example, areaX 10,
		// areaWidth 300 and buttonWidth 60 give 130, with width 90.
		rect[0] = (total - width - width * 3 / 2) / 2;
		int bottom = DrawHelper.areaY + DrawHelper.areaHeight - 2;
		int height = buttonHeight;
		// The bar's bottom edge sits 2 px above the area's bottom.
		rect[1] = bottom - height;
		rect[2] = buttonWidth * 3 / 2;
		rect[3] = height;
		// A fresh array replaces the old one, so callers holding the previous reference keep stale
		// values.
		buttonRectC2 = rect;

		short[] frame2 = frameRect;
		short frameX2 = frame2[0];
		short frameY2 = frame2[1];
		short frameH2 = frame2[3];
	}

	public static void initCommandList() {
		cityNames = null;
		cooldown = 0;

		int btnW = HdRenderer.getImageWidth(17);
		int width = HdRenderer.getImageWidth(18);
		int btnH = HdRenderer.getImageHeight(17);

		// The three image buttons are created and placed once, while the container is empty.
		ButtonUi.CacheManager.createContainer("InDianaCmdList", true);
		if (ButtonUi.CacheManager.getChildCount("InDianaCmdList") == 0)
		{
			ButtonUi.CacheManager.createImageButton("InDianaCmdList0", 17, 2547, 2547);
			ButtonUi.CacheManager.createImageButton("InDianaCmdList1", 17, 2659, 2659);
			ButtonUi.CacheManager.createImageButton("InDianaCmdList2", 18, 3208, 3208);

			int rightX = PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - btnW;
			TextUtil2.placeAtBottom(PanelLayout.panelRect[1], PanelLayout.panelRect[3], -15, btnH, "InDianaCmdList", "InDianaCmdList0", rightX);
			TextUtil2.placeAtBottom(PanelLayout.panelRect[1], PanelLayout.panelRect[3], -15, btnH, "InDianaCmdList", "InDianaCmdList1", PanelLayout.panelRect[0]);
			int centerX = AppCore.TextMetrics.alignCenter(PanelLayout.panelRect[2], width, 2, PanelLayout.panelRect[0]);
			TextUtil2.placeAtBottom(PanelLayout.panelRect[1], PanelLayout.panelRect[3], -15, btnH, "InDianaCmdList", "InDianaCmdList2", centerX);
		}
		GameData.GameUtil.refresh(indianaListId);

		cmdIndex = 0;
	}

	public static void resetPhase()
	{
		pageState = 5;
		nextButton = defaultPhase;
		// State 5 set here makes drawButtons keep the page state instead of resetting it to 3.
		initCommandList();
	}

	public static void updateFrame() {
		// Statuses other than 2 and 3 keep the previous autoClear. activeIndex must be valid in
		// both cityStatus and cityIds2.
		if (cityStatus[activeIndex] == 2) {
			autoClear = false;
		} else if (cityStatus[activeIndex] == 3) {
			autoClear = true;
		}

		requestGrabBattleInfo(cityIds2[activeIndex]);

		int dex = 53;
		String data = "di_联网数据请求";
		// Only dialogType 1 shows the refreshing text; every other value shows the request text.
		if(dialogType == 1)
		{
			dex = 102;
			data = "di_联网刷新中";
		}
		String text = GameData.GameUtil.getText(dex, data, null);
		DrawHelper.drawBannerText(text);
	}

	public static void drawCommandLabel(String cityName) {
		ButtonUi.CacheManager.createContainer("DrenaTionCmd", true);
		if (ButtonUi.CacheManager.getChildCount("DrenaTionCmd") == 0)
		{
			ButtonUi.CacheManager.createImageButton("DrenaTionCmd0", 17, 2547, 2547);
			int rightX = PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - HdRenderer.getImageWidth(17);
			TextUtil2.placeItem(17, PanelLayout.panelRect[1] + PanelLayout.panelRect[3] - 15, "DrenaTionCmd", "DrenaTionCmd0", rightX);
		}
		// The stored name is what the text height below is measured from.
		lastCityName = cityName;
		ButtonUi.CacheManager.resetComponent(commonInfoId);

		short[] rect = new short[4];
		// This reads panelRect[4] and panelRect[5], so panelRect needs at least six entries. The
		// short casts wrap values outside the short range.
		rect[0] = (short) (PanelLayout.panelRect[0] + 5);
		rect[1] = (short) (PanelLayout.panelRect[4] + 5);
		rect[2] = (short) (PanelLayout.panelRect[2] - 30);
		rect[3] = (short) (PanelLayout.panelRect[5] - 10);

		ButtonUi.CacheManager.setBounds(commonInfoId, rect);

		// The scroll content height follows the wrapped name's height at the box width.
		int oh = TextUtil.textHeight(rect[2], -10, lastCityName, 10);

		ButtonUi.CacheManager.setContentSize(commonInfoId, rect[2], oh);
	}
}
