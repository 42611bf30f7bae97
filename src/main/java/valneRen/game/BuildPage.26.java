package valneRen.game;
import app.house.AwardPanel;
import valneRen.game.GameData.GameUtil;
import valneRen.game.ButtonUi.CacheManager;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.AppCore.TextMetrics;

/**
 * Screen state for the building, level-up and buy panels. Every field is static, so all callers
 * share one copy and each layout method overwrites the previous values.
 */
public class BuildPage {
    public static int columnCount;
    public static boolean busy;
    public static byte[] pendingData;
    public static short[] buyButtonRect;
    public static int[] buildTimes;
    public static byte armyType;
    public static int[] panelRect;
    public static int[] downRect;
    public static int[] buildingCounts;
    public static boolean dragActive;
    public static int[] confirmRect;
    public static short[] cellCodes2;
    public static int[] gaiLvRect;
    public static byte[] armyFlags;
    public static short[] buildingIds;
    public static int scrollOffset;
    public static int pendingCount2;
    public static int[] buildTimes2;
    public static int[] buildNeeds;
    public static int bannerY;
    public static int cacheCounter;
    public static int actionCode;
    public static int cellIndex;
    public static int employMode;
    public static int[] slotStates;
    public static byte colorIndex;
    public static int[] rowOffsets;
    public static short[][] buttonRects3;
    public static short buildIconId;
    public static long[] employCooldowns;
    public static int fiefIndex;
    public static short[] btn4Rect;
    public static boolean inPanelDrag;
    public static int buildAllowed;
    public static byte barFlag;
    public static byte flipState;
    public static int listHeight2;
    public static int pageOffset2;
    public static long lastTick;
    public static boolean refreshNeeded;
    public static int scrollOffset2;
    public static int scrollOffset3;
    public static String[] itemNames;
    public static byte[] levelFlags;
    public static short[] borderPos;
    public static byte armyLevel;
    public static byte cancelIndex;
    public static byte tabIndex;
    public static int[] costValues;
    public static short[] cellCodes;
    public static int selectedProp;
    public static int pendingAction;
    public static int cachedIndex;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static int margin = DrawHelper.scaleHeight(8);
    public static long selectedId = ((long)-1);
    public static final short iconPairs[][] = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282}, {2253, 2252}};
    public static int pageIndex = 0;
    public static int phase = 0;
    public static int buildCursor = 0;
    public static byte clickState = 0;
    /**
     * Indexed by fiefIndex in handleHouseInput. Only seven entries exist, so the panel flag for
     * "choosehouse" must stay within 0..6.
     */
    public static short cancelCosts[] = {
        1, 2, 3, 4, 5, 6, 8
    };
    public static int dialogState = 0;
    public static byte selectFlag = 0;
    public static int selectedIndex = -1;
    public static byte keyNone = -1;
    public static byte cancelFlag = -4;
    public static byte closeFlag = -5;
    public static byte noneCode = -7;
    public static int rowsPerPage = 3;
    public static boolean inBuyFlow = false;
    public static boolean inPanelDrag2 = false;
    public static int pendingIndex = 0;

    public static void layoutBuyPanel()
    {
        String a_adjust[] = {"buyadjust_inputadjust", "buyadjust_adjustbuy", "buyadjust_adjustcharge", "buyadjust_adjustreturn"};
        // Inner size keeps a 5 px margin on each side of the dialog, so 10 px is taken off each
        // dimension.
        panelWidth = GameDialogUi.panelRect[2] - 10;
        panelHeight = GameDialogUi.panelRect[5] - 10;
        // The buy button spans 17/24 of the dialog width. For example, a 240 px dialog gives a 170
        // px button, centred at (screenWidth - 170) / 2.
        int i = GameDialogUi.panelRect[2] * 17 / 24;
        int i_49_ = BaseRes.getResHeight(1893, 0) * 3;
        StringBuilder builder = new StringBuilder();
        TextMetrics.appendLocalized(862, "di_\u9053\u5177\u8bf4\u660e", null, builder, "\n");
        int i_50_ = DrawHelper.wrappedTextHeight(builder.append(GameUtil.getDescriptionA(selectedProp)).append(GameUtil.getDescriptionB(selectedProp)).toString(), panelWidth - 20) + lineHeight;
        int i_51_ = BaseRes.getResHeight(DrawHelper.iconResId(GameUtil.getIconId(selectedProp), 0), 0);
        // Content height uses the icon height when it is taller than two text lines, and two lines
        // otherwise.
        int i_52_ = TextMetrics.measureRows(lineHeight, 3, 5, i_51_ > lineHeight * 2 ? i_50_ + i_51_ : i_50_ + lineHeight * 2);
        // The bottom list is three resource heights plus 35 px of padding. The scroll panel above
        // it gets the rest of panelHeight.
        listHeight = i_49_ + 25 + 10;
        int i_53_ = GameDialogUi.panelRect[4] + 5 + panelHeight - listHeight;
        int i_54_ = BasePaint.getStringWidth(GameUtil.localText(863, "di_\u8d2d\u4e70\u6570", null));
        int i_55_ = DrawHelper.scaleWidth(40);
        GameUtil.setFlag("buyadjust", true);
        CacheManager.drawPanelButton(a_adjust[0], 11, -1, -1, "", panelWidth / 2);
        CacheManager.drawPanelButton(a_adjust[1], 40, 2557, 2557, GameUtil.localText(2232, "di_\u8d2d\u4e70", null), i_55_);
        CacheManager.drawPanelButton(a_adjust[2], 40, 2560, 2560, "", i_55_);
        CacheManager.drawPanelButton(a_adjust[3], 40, 2547, 2547, "", i_55_);
        // The field and the three buttons are placed only when the flag state reads 0. setFlag
        // just above runs first on every call.
        if (GameUtil.getFlagState("buyadjust") == 0)
        {
            int i_56_ = GameDialogUi.panelRect[1] + GameDialogUi.panelRect[3] - 15 - DrawHelper.scaleHeight(40);
            // Centres the label and the half-width field together, then starts the field after the
            // label. For example, screen 480, field 115 and label 60 give (480 - 175) / 2 + 60 =
            // 212.
            TextUtil2.drawField(11, 25, 2, i_53_ + 15, "buyadjust", a_adjust[0], (screenWidth - (panelWidth / 2 + i_54_)) / 2 + i_54_);
            GameUtil.addButton("buyadjust", a_adjust[2], GameDialogUi.panelRect[0], i_56_);
            GameUtil.addButton("buyadjust", a_adjust[1], (GameDialogUi.panelRect[2] - i_55_) / 2 + GameDialogUi.panelRect[0], i_56_);
            ButtonUtil.placeRightButton(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], i_55_, "buyadjust", a_adjust[3], i_56_);
        }
        GameUtil.setByteField("buyadjust", 1);
        short s_57_ = (short)((screenWidth - i) / 2);
        short s_58_ = (short)valneRen.data.LayoutMath.placeY(GameDialogUi.panelRect[4], GameDialogUi.panelRect[5], i_49_, 5);
        // The values are stored as shorts, so a coordinate or size above 32767 would wrap.
        buyButtonRect = new short[]{s_57_, s_58_, (short)i, (short)i_49_};
        CacheManager.resetPanel("buyadjust");
        short s_59_ = ((short)(GameDialogUi.panelRect[0] + 5));
        short s_60_ = ((short)(GameDialogUi.panelRect[4] + 5));
        short s_61_ = ((short)(GameDialogUi.panelRect[2] - 30));
        short s_62_ = ((short)((panelHeight - listHeight) - 10));
        CacheManager.setPanelBounds("buyadjust", new short[] {
            s_59_, s_60_, s_61_, s_62_
        });
        // Gives the panel its width and its full content height, so it can scroll when the content
        // is taller than its bounds.
        CacheManager.setPanelValue("buyadjust", s_61_, i_52_);
        inBuyFlow = false;
        int resWidth = BaseRes.getResWidth(12607, 0);
        int resHeight = BaseRes.getResHeight(12607, 0);
        panelRect = new int[]{valneRen.data.LayoutMath.placeX(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], resWidth, -10), GameDialogUi.panelRect[4] + 10, resWidth, resHeight};
        int i_198_ = GameDialogUi.panelRect[2] / 2;
        int i_199_ = GameDialogUi.panelRect[5] - resHeight - 50;
        // The info rectangle is i_198_ wide, with its right edge at the horizontal centre of
        // resource 12607 and its top at that resource's vertical centre.
        int infoX = resWidth / 2 + panelRect[0] - i_198_;
        int infoY = resHeight / 2 + panelRect[1];
        gaiLvRect = new int[]{infoX, infoY, i_198_, i_199_};
        CacheManager.resetPanel("gailvInfoPanel");
        // Bounds are inset 8 px on every side, so width and height each lose 16.
        CacheManager.setPanelBounds("gailvInfoPanel", new short[] {
            (short)(infoX + 8), (short)(infoY + 8), (short)(i_198_ - 16), (short)(i_199_ - 16)
        });
        inPanelDrag2 = false;
        dragActive = false;
    }

	public static int handleHouseInput()
	{
		// Returns 0 at once when checkNewsReturn gives 0, and none of the input below is read.
		if (GameDialogUi.checkNewsReturn() == 0)
		{
			return 0;
		}
		GameUtil.setCounter("choosehouse", 3);
		// This must run before fiefIndex is overwritten. A changed selection resets slot 5 of the
		// panel state to 0 and forces clickState to 1.
		if (fiefIndex != GameUtil.getPanelFlag("choosehouse"))
		{
			CacheManager.getPanelState("choosehouse")[5] = 0;
			clickState = 1;
		}
		fiefIndex = GameUtil.getPanelFlag("choosehouse");
		// clickState chooses which status mode (3 or 2) is queried. Either trigger sets clickState
		// to 1 and clears pending input.
		if (CacheManager.getPanelStatus("choosehouse", ((clickState == 0) ? 3 : 2)) == 2 || (CacheManager.getPanelState("choosehouse")[7] < CacheManager.getPanelState("choosehouse")[3] && clickState == 0))
		{
			clickState = 1;
			BaseInput.clearState();
		}
		// A press of key 1 moves clickState back to 0, but only while the build flag is 0 and
		// clickState is 1.
		if (GameUtil.getBuildFlag("buildHouse") == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && clickState == 1)
		{
			clickState = 0;
			BaseInput.clearState();
		}
		if (BaseInput.isSingleKeyPressed(131072))
		{
			clickState = 1;
			ButtonUtil.setFlagValue("buildHouse", 0);
		}
		else if (BaseInput.isSingleKeyPressed(262144))
		{
			clickState = 1;
			valneRen.data.LayoutMath.cycleFocus("buildHouse", 1, "buildHouse");
		}
		// The action fires only when the slot input string ends with the character '2'. clickState
		// again picks mode 3 or 2.
		if (GameUtil.getSlotInput("buildHouse", ((clickState == 1) ? 3 : 2)).endsWith("2"))
		{
			byte b_212_ = GameUtil.getBuildFlag("buildHouse");
			if (b_212_ == 0)
			{
				buildAllowed = 0;
				// checkBuildCost returns the literal "yes" when the cost can be met. Any other
				// value is a message and is kept in DrawHelper.lastText.
				DrawHelper.lastText = checkBuildCost(cancelCosts[fiefIndex], 1);
				if (DrawHelper.lastText.equals("yes"))
				{
					// A build is requested only while filled slots are below the maximum. A full
					// queue shows a message while a cooldown is running, and otherwise opens a
					// confirm dialog with employMode 20.
					if (GameUtil.countFilledSlots(pageOffset2) < GameUtil.getMaxSlots(pageOffset2))
					{
						requestBuild(0, selectedId, GameUtil.getNeededCount(pageOffset2, buildCursor), cancelCosts[fiefIndex]);
						DrawHelper.showToast(GameUtil.localText(737, "di_\u5efa\u9020", null));
						GameUtil.setFlag("buildHouse", true);
						CacheManager.resetPanel("choosehouse");
						// The sound plays only when the platform name is "j2me".
						if (valneRen.data.GameData.platformName().equals("j2me"))
						{
							valneRen.data.GameData.playSound(1, 1, "choose.mp3", 1);
						}
						return 0;
					}
					if (GameUtil.getCooldownLeft(pageOffset2, 0) > ((long)0))
					{
						DrawHelper.showMessage(GameUtil.localText(738, "di_\u63d0\u793a5\u4e2a\u961f\u5217", null), 1);
					}
					else
					{
						colorIndex = 0;
						String s_215_ = GameUtil.localText(2101, "di_\u4f7f\u7528\u5fad\u5f79", null);
						employMode = 20;
						DrawHelper.showConfirm(s_215_, 0);
					}
				}
				else
				{
					String s_213_ = ResLayout.joinLocalized(302, "di_\u63d0\u793a\u7cae\u98df\u4e0d\u591f", null, new StringBuilder(), 813, "di_\u63d0\u793a\u5efa\u9020\u5931\u8d25", null);
					String s_214_ = ResLayout.joinLocalized(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null, new StringBuilder(), 813, "di_\u63d0\u793a\u5efa\u9020\u5931\u8d25", null);
					// These checks compare the whole text, so the two strings must be joined
					// exactly as checkBuildCost builds them. A match returns 2 or 3 and shows no
					// message.
					if (DrawHelper.lastText.equals(s_214_))
					{
						return 2;
					}
					if (DrawHelper.lastText.equals(s_213_))
					{
						return 3;
					}
					DrawHelper.showMessage(DrawHelper.lastText, 1);
				}
			}
			else if (b_212_ == 1)
			{
				GameUtil.setFlag("buildHouse", true);
				CacheManager.resetPanel("choosehouse");
				return 0;
			}
		}
		// -1 means no action completed this frame. 0 means the panel was closed or a build was
		// sent.
		return -1;
	}

	public static void drawLevelPanel()
	{
		int state = dialogState;
		if (state == 0)
		{
			byte buildType = GameUtil.getCurrentLevel(pageOffset2, buildCursor);
			// Nothing is drawn when the owned count equals the maximum count for this slot.
			if (GameUtil.getOwnedCount(selectedId, buildType) != GameUtil.getMaxCount(pageOffset2, buildCursor))
			{
				GameDialogUi.drawMessageFrameIcon((short)8902);
				int titleH = BaseRes.getResHeight(2487, 0);
				BaseRes.drawPng(2487, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, 0);
				int tileX = GameDialogUi.panelRect[0] + 5;
				TileDrawer.drawTiled(GameDialogUi.panelRect[4] + 5 + titleH, panelHeight, 10, 2486, tileX, 0);
				DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, PanelMath.sum(GameDialogUi.panelRect[4], 5, titleH, 5), GameDialogUi.panelRect[2] - 10, panelHeight);
				int doubleTitleH = titleH * 2;
				DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5 + doubleTitleH + panelHeight + 15, GameDialogUi.panelRect[2] - 10, listHeight);
				CacheManager.drawPanelLabel("levelbuild", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[4] + 10 + panelHeight + doubleTitleH, listHeight - 10);
				CacheManager.drawPanelLabel("levelbuild1", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[4] + 10 + titleH, panelHeight - 10);
				GameUtil.showLabel("buildlevel", pendingCount2 == 2, true);
				int level = GameUtil.getMaxCount(pageOffset2, buildCursor);
				int rowH = valneRen.data.LayoutMath.rowHeight(lineHeight, 2, panelHeight, 3);
				// Slot 5 of the panel state is the scroll amount. Subtracting it moves the text up
				// as the panel scrolls.
				short infoScroll = CacheManager.getPanelState("levelbuild1")[5];
				int textX = GameDialogUi.panelRect[0] + 10;
				int textY = GameDialogUi.panelRect[4] + 5 + titleH - infoScroll + 5;
				// The current clip is saved here and restored after the info text. The list
				// section below then saves the restored clip, so both end on the original.
				int[] clip = BasePaint.getClip();
				BasePaint.setClip(GameDialogUi.panelRect[0] + 5, PanelMath.sum(GameDialogUi.panelRect[4], 5, titleH, 5), GameDialogUi.panelRect[2] - 10, panelHeight);
				// Types above 3 show queue size and the count of unlockable kinds. Types 0..3 use
				// the u_title table, so a negative type would throw there.
				if (buildType > 3)
				{
					int curY = TextMetrics.drawLabel(textY, rowH, 14191691, GameUtil.localText(817, "di_\u5f53\u524d", null), textX, 0);
					int curX = ResLayout.localizedWidth(817, "di_\u5f53\u524d", null, textX);
					String queueText = GameUtil.localText(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null) + ":" + GameUtil.getCountAt(buildType, level);
					BasePaint.setColor(8321219);
					BasePaint.drawString(queueText, curX, curY, 0);
					int kindsX = BasePaint.getStringWidth(GameUtil.localText(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null) + ":" + GameUtil.getCountAt(buildType, level)) + 20 + curX;
					String kindsLabel = GameUtil.localText(819, "di_\u53ef\u62db\u5175\u79cd", null) + ":";
					BasePaint.setColor(8321219);
					BasePaint.drawString(kindsLabel, kindsX, curY, 0);
					int countX = BasePaint.getStringWidth(GameUtil.localText(819, "di_\u53ef\u62db\u5175\u79cd", null) + ":") + 5 + kindsX;
					BasePaint.setColor(16383799);
					String[] names = new String[AwardPanel.containsKeys.length];
					int kinds = 0;
					// A kind counts when the current level reaches its required byte and its
					// itemLevelA entry equals buildType. An unknown key maps to -1 and never
					// matches here, because buildType is above 3 in this branch.
					for (int n = 0; n < AwardPanel.containsKeys.length; n++)
					{
						if (level >= AwardPanel.getItemByte(AwardPanel.containsKeys[n]))
						{
							int keyIndex = AwardPanel.indexOfKey(AwardPanel.containsKeys[n]);
							if (buildType == (keyIndex >= 0 ? AwardPanel.itemLevelA[keyIndex] : (byte)-1))
							{
								names[n] = AwardPanel.getTypeName(AwardPanel.containsKeys[n]);
								kinds++;
							}
							else
							{
								names[n] = null;
							}
						}
						else
						{
							names[n] = null;
						}
					}
					String countText = "" + kinds;
					BasePaint.setColor(16383799);
					BasePaint.drawString(countText, countX, curY, 0);
					String nextLabel = GameUtil.localText(818, "di_\u4e0b\u7ea7", null);
					int nextTop = lineHeight + textY;
					int nextH = rowH * 2;
					int nextY = TextMetrics.drawLabel(nextTop, nextH, 14191691, nextLabel, textX, 0);
					int nextX = ResLayout.localizedWidth(818, "di_\u4e0b\u7ea7", null, textX);
					String queueLabel = GameUtil.localText(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null);
					// The same count is repeated for level + 1 to fill the "next" row.
					int nextLevel = level + 1;
					String nextQueueText = queueLabel + ":" + GameUtil.getCountAt(buildType, nextLevel);
					BasePaint.setColor(8321219);
					BasePaint.drawString(nextQueueText, nextX, nextY, 0);
					int nextKindsX = BasePaint.getStringWidth(GameUtil.localText(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null) + ":" + GameUtil.getCountAt(buildType, nextLevel)) + 20 + nextX;
					String nextKindsLabel = GameUtil.localText(819, "di_\u53ef\u62db\u5175\u79cd", null) + ":";
					BasePaint.setColor(8321219);
					BasePaint.drawString(nextKindsLabel, nextKindsX, nextY, 0);
					int nextCountX = BasePaint.getStringWidth(GameUtil.localText(819, "di_\u53ef\u62db\u5175\u79cd", null) + ":") + 5 + nextKindsX;
					BasePaint.setColor(16383799);
					String[] nextNames = new String[AwardPanel.containsKeys.length];
					int nextKinds = 0;
					for (int n = 0; n < AwardPanel.containsKeys.length; n++)
					{
						if (nextLevel >= AwardPanel.getItemByte(AwardPanel.containsKeys[n]))
						{
							int keyIndex = AwardPanel.indexOfKey(AwardPanel.containsKeys[n]);
							if (buildType == (keyIndex >= 0 ? AwardPanel.itemLevelA[keyIndex] : (byte)-1))
							{
								nextKinds++;
								nextNames[n] = AwardPanel.getTypeName(AwardPanel.containsKeys[n]);
							}
							else
							{
								nextNames[n] = null;
							}
						}
						else
						{
							nextNames[n] = null;
						}
					}
					String nextCountText = android.support.v13.app.a_2.d(nextKinds, "");
					int nextCountY = textY + lineHeight + nextH;
					BasePaint.setColor(16383799);
					BasePaint.drawString(nextCountText, nextCountX, nextCountY, 0);
				}
				else
				{
					String[] u_title = {
							GameUtil.localText(744, "di_\u94dc\u94b1\u4ea7\u91cf", null),
							GameUtil.localText(2158, "di_\u4eba\u53e3\u4e0a\u9650", null),
							GameUtil.localText(743, "di_\u7cae\u98df\u4ea7\u91cf", null),
							GameUtil.localText(816, "di_\u79d1\u6280\u9650\u7ea7", null)
					};
					int[] values = {0, 0};
					// Each type reads its values from a different GameUtil lookup. Type 3 shows
					// the level number itself.
					if (buildType == 0)
					{
						values[0] = GameUtil.getSoldierCount(buildType, level);
						values[1] = GameUtil.getSoldierCount(buildType, level + 1);
					}
					else if (buildType == 1)
					{
						values[0] = GameUtil.getHorseCount(buildType, level);
						values[1] = GameUtil.getHorseCount(buildType, level + 1);
					}
					else if (buildType == 2)
					{
						values[0] = GameUtil.getFoodCount(buildType, level);
						values[1] = GameUtil.getFoodCount(buildType, level + 1);
					}
					else if (buildType == 3)
					{
						values[0] = level;
						values[1] = level + 1;
					}
					int curY = TextMetrics.drawLabel(textY, rowH, 14191691, GameUtil.localText(817, "di_\u5f53\u524d", null), textX, 0);
					String nextLabel = GameUtil.localText(818, "di_\u4e0b\u7ea7", null);
					int nextY = rowH * 2 + (textY + lineHeight);
					BasePaint.setColor(14191691);
					BasePaint.drawString(nextLabel, textX, nextY, 0);
					// The value is placed after the label plus the title, with a 15 px gap.
					String curTitle = u_title[buildType];
					int curTitleX = BasePaint.getStringWidth(GameUtil.localText(817, "di_\u5f53\u524d", null)) + textX + 5;
					BasePaint.setColor(8321219);
					BasePaint.drawString(curTitle, curTitleX, curY, 0);
					String nextTitle = u_title[buildType];
					int nextTitleX = BasePaint.getStringWidth(GameUtil.localText(818, "di_\u4e0b\u7ea7", null)) + textX + 5;
					BasePaint.setColor(8321219);
					BasePaint.drawString(nextTitle, nextTitleX, nextY, 0);
					String curValue = android.support.v13.app.a_2.m(new StringBuilder(), values[0], "");
					int curValueX = BasePaint.getStringWidth(GameUtil.localText(817, "di_\u5f53\u524d", null) + u_title[buildType]) + textX + 15;
					BasePaint.setColor(16383799);
					BasePaint.drawString(curValue, curValueX, curY, 0);
					String nextValue = android.support.v13.app.a_2.m(new StringBuilder(), values[1], "");
					int nextValueX = BasePaint.getStringWidth(GameUtil.localText(818, "di_\u4e0b\u7ea7", null) + u_title[buildType]) + textX + 15;
					BasePaint.setColor(16383799);
					BasePaint.drawString(nextValue, nextValueX, nextY, 0);
				}
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
				short listScroll = CacheManager.getPanelState("levelbuild")[5];
				int listTop = PanelMath.sum(GameDialogUi.panelRect[4] + 5 + doubleTitleH, panelHeight, 5, 15);
				int timeIconH = BaseRes.getResHeight(1989, 0);
				int[] listClip = BasePaint.getClip();
				String[] labels = {
						TextMetrics.localizedWithSuffix(739, "di_\u9700\u8981\u7cae\u98df", null, new StringBuilder(), ":"),
						TextMetrics.localizedWithSuffix(740, "di_\u9700\u8981\u94dc\u94b1", null, new StringBuilder(), ":"),
						TextMetrics.localizedWithSuffix(741, "di_\u524d\u63d0\u5efa\u7b51", null, new StringBuilder(), ":"),
						GameUtil.localText(820, "di_\u524d\u63d0\u79d1\u6280", null),
						TextMetrics.localizedWithSuffix(742, "di_\u5efa\u9020\u65f6\u95f4", null, new StringBuilder(), ":")};
				BasePaint.setClip(GameDialogUi.panelRect[0] + 5, listTop - 5, GameDialogUi.panelRect[2] - 10, listHeight);
				BasePaint.setColor(8321219);
				// Five rows match the five labels and the five needs entries. Both arrays must
				// keep that length.
				for (int row = 0; row < 5; row++)
				{
					BasePaint.drawString(labels[row], textX, lineHeight * row + listTop - listScroll + 5, 0);
				}
				BasePaint.setColor(16383799);
				String needBuilding = GameUtil.localText(2043, "di_\u6807\u9898\u65e0", null);
				// From here on, level refers to the next level. The title and cost lookups use it,
				// while byteGrid2 is read at level - 1, the column for the old level. For example,
				// level 3 reads titles at 4 and grid column 3.
				level++;
				if (GameUtil.getTitleId(buildType, level) != -1)
				{
					needBuilding = GameUtil.getTitleText(GameUtil.getTitleId(buildType, level));
				}
				String needTech = GameUtil.localText(2043, "di_\u6807\u9898\u65e0", null);
				int stepIndex = AwardPanel.indexOfStep(buildType);
				// An unknown step index gives -1, so needTech keeps its default text. level - 1
				// must stay inside the row length of byteGrid2.
				if ((stepIndex >= 0 ? AwardPanel.byteGrid2[stepIndex][level - 1] : (byte)-1) != -1)
				{
					int techIndex = AwardPanel.indexOfStep(buildType);
					needTech = GameUtil.getDetailText(techIndex >= 0 ? (int)AwardPanel.byteGrid2[techIndex][level - 1] : -1);
				}
				String[] needs = {
						"" + GameUtil.getPairA(buildType, level),
						"" + GameUtil.getPairB(buildType, level),
						GameUtil.getLevelValue(buildType, level) + GameUtil.localText(1586, "di_\u7ea7", null) + needBuilding,
						needTech,
						DrawHelper.formatCount(GameUtil.getExtraValue(buildType, level))};
				for (int row = 0; row < 5; row++)
				{
					// The build-time row draws the time icon 5 px after its label. The value then
					// starts 10 px after the label plus the icon width.
					if (row == 4)
					{
						// build time row carries an icon before its value
						int iconX = BasePaint.getStringWidth(labels[row]) + (textX + 5);
						int rowStep = lineHeight;
						int rowY = rowStep * row + listTop - listScroll + 5;
						valneRen.data.LayoutMath.drawIconCentered(rowStep, timeIconH, 2, rowY, 1989, iconX, 0);
						String timeText = needs[row];
						int timeX = BasePaint.getStringWidth(labels[row]) + (textX + 10);
						BasePaint.drawString(timeText, BaseRes.getResWidth(1989, 0) + timeX, rowY, 0);
					}
					else
					{
						BasePaint.drawString(needs[row], BasePaint.getStringWidth(labels[row]) + textX, lineHeight * row + listTop - listScroll + 5, 0);
					}
				}
				BasePaint.setClip(listClip[0], listClip[1], listClip[2], listClip[3]);
			}
		}
		else if (state == 1)
		{
			handleMenuState();
		}
	}
}
