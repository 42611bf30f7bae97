package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;

/**
 * Every field is static, so values persist between calls and are shared by every caller of this
 * page.
 */
public class BuildPage {
    public static int selectedItem;
    public static int itemCount;
    public static byte[] itemFlags;
    public static long[] itemIds;
    public static int popupIndex;
    public static boolean popupOpen;
    public static boolean listDirty;
    public static int[] slotValues;
    public static int slotCount;
    public static int pageCount;
    public static int pageIndex;
    public static int tabIndex;
    public static byte[] tabFlags;
    public static int tabCount;
    public static short[] tabIcons;
    public static int[] rowHeights;
    public static byte rowMode;
    public static int[] rowOffsets;
    public static int rowCount;
    public static int[] rowIds;
    public static int[] columnWidths;
    public static int[] columnOffsets;
    public static long[] heroIds;
    public static boolean heroSelected;
    public static int[] buildingIds;
    public static short[] buildingTypes;
    public static long[][] buildingTimes;
    public static long[] buildingEndTimes;
    public static int[] buildingLevels;
    public static short[] buildingIcons;
    public static int[][][] gridValues;
    public static long[] queueIds;
    public static int[] queueStates;
    public static int[] studyIds;
    public static short[] studyIcons;
    public static int[][][] gridOffsets;
    public static boolean studyOpen;
    public static int[] studyLevels;
    public static byte[] studyStates;
    public static String[][][] gridTexts;
    public static byte studyMode;
    public static int[] techIds;
    public static byte techMode;
    public static short[][][] gridIcons;
    public static int techIndex;
    public static int techCount;
    public static int scrollOffset;
    public static byte[][][] gridFlags;
    public static int[] propIds;
    public static short[] propIcons;
    public static int scrollMax;
    public static short[][][] gridTypes;
    public static int[] propCounts;
    public static byte propMode;
    public static long[] propPrices;
    public static int[] propTypes;
    public static long[] propEndTimes;
    public static short[] soldierIcons;
    public static long[] soldierIds;
    public static int[] soldierCounts;
    public static short[][][] layoutRects;
    public static int soldierCount;
    public static int armyIndex;
    public static int[] armyIds;
    public static short[][][] layoutIcons;
    public static int armyCount;
    public static int armyState;
    public static int[] armyLevels;
    public static byte armyMode;
    public static short[][] buttonRects;
    public static boolean armySelected;
    public static int[] armyCounts;
    public static long[] armyTimes;
    public static int cityIndex;
    public static int cityCount;
    public static boolean cityLoaded;
    public static boolean cityChanged;
    public static int[] cityIds;
    public static int cityState;
    public static byte cityMode;
    public static long[] cityTimes;
    public static short[] cityIcons;
    public static int resourceIndex;
    public static int resourceCount;
    public static int resourceState;
    public static int resourceTotal;
    public static short[] resourceIcons;
    public static short[] resourceTypes;
    public static int[] resourceValues;
    public static byte resourceMode;
    public static int mailIndex;
    public static long[] mailIds;
    public static String[] mailTitles;
    public static int[] mailStates;
    public static byte[] mailFlags;
    public static int[] mailTypes;
    public static String[] mailTexts;
    public static int mailCount;
    public static int[][] mailTable;
    public static int rankIndex;
    public static int[][] rankTable;
    public static int rankCount;
    public static int[][] rankValues;
    public static String rankTitle;
    public static byte[] rankFlags;
    public static int rewardIndex;
    public static byte rewardMode;
    public static int[][] rewardTable;
    public static short rewardIcon;
    public static int[] rewardIds;
    public static int selectedIndex;
    public static int[] rewardCounts;
    public static String[][] rewardTexts;
    public static int[] taskIds;
    public static int taskIndex;
    public static int[] taskStates;
    public static byte[][] taskFlags;
    public static int taskCount;
    public static byte[][] taskTable;
    public static byte taskMode;
    public static int[] taskValues;
    public static short[][] taskIcons;
    public static int[][] taskRects;
    public static int eventIndex;
    public static short eventIcon;
    public static long[] eventIds;
    public static long[] eventTimes;
    public static int eventCount;
    public static short[] eventTypes;
    public static boolean eventOpen;
    public static int giftIndex;
    public static byte giftMode;
    public static int giftCount;
    public static long giftId;
    public static int guildIndex;
    public static long guildId;
    public static int guildCount;
    public static byte guildMode;
    public static byte guildRank;
    public static int guildState;
    public static long allyId;
    public static int allyIndex;
    public static int allyCount;
    public static byte allyMode;
    public static String allyName;
    public static int allyState;
    public static int marketIndex;
    public static long marketId;
    public static short marketIcon;
    public static int marketCount;
    public static byte marketMode;
    public static long marketTime;
    public static short marketType;
    public static int marketState;
    public static byte shopMode;
    public static byte shopTab;
    public static short[] shopIcons;
    public static long[] shopIds;
    public static int shopIndex;
    public static int[] shopPrices;
    public static int activeIndex;
    public static byte[] pendingData;
    public static String shopTitle;
    public static int[] shopCounts;
    public static String[] shopTexts;
    public static long lastUpdateTime;
    public static int fiefStatus;
    public static byte[] shopFlags;
    public static short[] shopTypes;
    public static byte[] storeFlags;
    public static boolean refreshNeeded;
    public static int autoMode;
    public static int storeIndex;
    public static String[] storeTexts;
    public static short[] storeIcons;
    public static byte storeMode;
    public static int storeCount;
    public static String[] storeTitles;
    public static byte[] storeTypes;
    public static short[] trainIcons;
    public static byte trainMode;
    public static byte trainTab;
    public static int[] trainIds;
    public static short[] trainTypes;
    public static byte[] trainFlags;
    public static byte trainState;
    public static int trainIndex;
    public static long[] trainTimes;
    public static short[] unitIcons;
    public static byte flipState;
    public static int[] unitIds;
    public static String unitName;
    public static byte unitMode;
    public static String[] unitNames;
    public static short[] unitTypes;
    public static byte actionCode;
    public static int[] unitLevels;
    public static int unitIndex;
    public static int unitCount;
    public static byte[] unitFlags;
    public static short[] wallIcons;
    public static int wallIndex;
    public static int wallLevel;
    public static String[] wallTexts;
    public static short[] wallTypes;
    public static int wallCount;
    public static int wallState;
    public static boolean wallOpen;
    public static short wallIcon;
    public static int zoneIndex;
    public static byte zoneMode;
    public static int zoneCount;
    public static int zoneState;
    public static int zoneId;
    public static short zoneIcon;
    /**
     * fontHeight and lineHeight are read from the same call once at class load, so they hold the
     * same value.
     */
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    /**
     * Margins are 5 px on a 240x320 reference screen, scaled linearly; a 480-wide screen gives
     * marginX 10. Both are fixed once at class load.
     */
    public static int marginX = BuildPage.screenWidth * 5 / 240;
    public static int marginY = BuildPage.screenHeight * 5 / 320;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static int panelX = 0;
    public static int panelY = 0;
    public static int unitGap = DrawHelper.scaleUnit(8);
    /**
     * Java runs static initializers in textual order, so marginX must stay declared above this
     * line. Moved above it, sideWidth would read marginX as 0 and come out as 60.
     */
    public static int sideWidth = BuildPage.marginX * 2 + 60;
    /**
     * -1 marks that no id is selected.
     */
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282},
            {2253, 2252}};
    public static int popupState = -1;
    public static String popupText = "";
    public static int popupCount = 0;
    public static int viewMode = 0;
    public static int viewList = 1;
    public static int viewDetail = 2;
    public static final int bannerHeight = BaseRes.getResHeight(1876, 0);
    public static int cursorIndex = 0;
    public static byte dialogMode = 0;
    public static short[] typeOrder = {1, 2, 3, 4, 5, 6, 8};
    public static final short[][] tabIconPairs = {{2281, 2280}, {2174, 2173}, {2191, 2190}, {2268, 2267}, {2289, 2288},
            {2245, 2244}, {2178, 2177}};
    public static int dialogIndex = 0;
    public static String[] chooseSounds = {"choose.mp3", "choose.mp3", "choose.mp3", "choose.mp3"};
    public static int focusIndex = -1;
    public static String studyPanelName = "infoPanelBuildstudy";
    public static int stepIndex = 0;
    public static int stepCount = 1;
    public static byte stepMode = 0;
    public static int heroIndex = -1;
    public static int heroCount = 1;
    /**
     * resultFail, resultOk and resultOther are distinct codes; the error codes below are all
     * negative, so they never equal resultOk or resultOther.
     */
    public static byte resultFail = -1;
    public static byte resultOk = 1;
    public static byte resultOther = 2;
    public static boolean confirmShown = false;
    public static byte errorLevel = -1;
    public static byte errorPopulation = -2;
    public static byte errorFood = -3;
    public static byte errorCopper = -4;
    public static byte errorTime = -5;
    public static byte errorQueue = -6;
    public static byte errorBusy = -7;
    public static byte errorLimit = -8;
    public static byte errorServer = -10;
    public static int lastSelected = -1;
    public static int buyCount = 0;
    public static boolean buyConfirmed = false;
    public static int buyIndex = 0;
    public static boolean useConfirmed = false;
    public static byte[] buyData = new byte[0];
    public static String[] propPopupButtons = {"prop_popup_buy", "prop_popup_use", "prop_popup_return", "small_button_sure",
            "small_button_buy", "small_button_cancel", "big_button_surebuy", "small_button_recharge",
            "small_button_return", "prop_popup_somesue"};
    public static int modeBuy = 2;
    public static int modeUse = 3;
    public static int modeConfirm = 4;
    public static int modeRecharge = 5;
    public static long propId = -1L;
    public static int propIndex = 0;
    public static int propSlot = -1;
    public static int propCount = 0;
    public static byte propState = 0;
    public static boolean propLoaded = false;
    public static boolean nameInputOpen = false;
    public static String cityNameInputKey = "inputcityname";
    public static String cityNameText = "";
    public static int renameState = 0;
    public static long renameCityId = -1L;
    public static long renameTime = -1L;

    // Returns 1 to recruit, 2 to hurry, 3 to dismiss, 0 to close and -1 while nothing is chosen.
    public static int updateKingIntro() {
        // A result of 0 from checkNewsReturn closes the intro before any input is read.
        if (GameDialogUi.checkNewsReturn() == 0) return 0;
        // && binds tighter than ||, so the flipState == 0 test guards only the scroll comparison.
        // A button state of 2 forces flipState to 1 on its own, in either mode. clearState keeps
        // the same press from being read again by the checks below.
        if (ButtonUi.CacheManager.getButtonState("soldierdetail1", flipState == 0 ? 3 : 2) == 2 || ButtonUi.CacheManager.getRect("soldierdetail1")[3] >= ButtonUi.CacheManager.getRect("soldierdetail1")[7] && flipState == 0) {
            flipState = 1;
            BaseInput.clearState();
        }
        // Switching back to flipState 0 needs all three: intro state 0, key 1 pressed or held, and
        // flipState currently 1.
        if (GameData.GameUtil.getKingIntroState("kingIntro") == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && flipState == 1) {
            flipState = 0;
            BaseInput.clearState();
        }
        if (BaseInput.isSingleKeyPressed(131072)) {
            flipState = 1;
            TextUtil2.setPopupFlag("kingIntro", 0);
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            flipState = 1;
            LayoutMath.setStateFlag("kingIntro", 1, "kingIntro");
        }
        // The second argument follows flipState, 3 when it is 1 and 2 otherwise, matching the
        // button queried above.
        String selected = GameData.GameUtil.getKingIntroChoice("kingIntro", flipState == 1 ? 3 : 2);
        // A trailing "2" marks an activated button. Stripping that one character gives the action
        // name, e.g. "kingIntro_recruit2" becomes "kingIntro_recruit".
        if (selected.endsWith("2")) {
            String actionName = selected.substring(0, selected.length() - 1);
            GameData.GameUtil.setDialogOpen("kingIntro", true);
            if (actionName.equals("kingIntro_recruit")) {
                int level = SoldierData.BagConfig.getCurrentGarrison(actionCode);
                // A garrison level above the limit shows a tip and returns 0, which closes the
                // intro instead of leaving it open with -1.
                if (level > GameData.GameUtil.getLevelLimit(activeIndex, cursorIndex)) {
                    DrawHelper.showTip(GameData.GameUtil.localize(768, "di_\u63d0\u793a\u5175\u8425\u7b49\u7ea7", null), 1);
                    return 0;
                }
                // Recruiting is offered only while the troop count is positive. Otherwise a tip is
                // shown and 0 is returned.
                if (SoldierData.BagConfig.getTroopCount(actionCode, 0) > 0) return 1;
                DrawHelper.showTip(GameData.GameUtil.localize(769, "di_\u63d0\u793a\u4eba\u8d44\u4e0d\u8db3", null), 1);
                return 0;
            } else if (actionName.equals("kingIntro_hurry")) {
                int level = SoldierData.BagConfig.getCurrentGarrison(actionCode);
                if (level > GameData.GameUtil.getLevelLimit(activeIndex, cursorIndex)) {
                    DrawHelper.showTip(GameData.GameUtil.localize(768, "di_\u63d0\u793a\u5175\u8425\u7b49\u7ea7", null), 1);
                    return 0;
                }
                if (SoldierData.BagConfig.getTroopCount(actionCode, 0) > 0) return 2;
                // Unlike the recruit branch, a shortage here is reported with showMessage rather
                // than showTip.
                DrawHelper.showMessage(GameData.GameUtil.localize(769, "di_\u63d0\u793a\u4eba\u8d44\u4e0d\u8db3", null));
                return 0;
            } else if (actionName.equals("kingIntro_return")) return 0;
            else if (actionName.equals("kingIntro_dismiss")) return 3;
        }
        // This -1 is also returned when the chosen name ends in "2" but matches none of the four
        // actions.
        return -1;
    }

    public static void drawSoldierDetail() {
        GameDialogUi.drawMessageFrameIcon((short)8412);
        int ox = GameDialogUi.panelRect[0] + 10;
        int oy = GameDialogUi.panelRect[4] + 10;
        short resId = DrawHelper.getResId(SoldierData.BagConfig.getLevel(BuildPage.actionCode), 0);
        int iconHeight = BaseRes.getResHeight(resId, 0);
        int iconWidth = BaseRes.getResWidth(resId, 0);
        int count = GameData.GameUtil.getCount(BuildPage.activeIndex, BuildPage.actionCode);
        String name = SoldierData.BagConfig.getName(BuildPage.actionCode);
        // These six entries run parallel to labels and values below, and the loop reads all three
        // with the same index.
        short[] titleKeys = new short[]{2009, 2016, 2007, 2011, 2015, 2008};
        // The fill is inset 5 px on every side, so width and height each lose 10. panelRect[4] and
        // [5] serve as top and height here.
        DrawHelper.fillPanel(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
        BaseRes.drawPng(resId, ox, oy, 0);
        int textX = ox + iconWidth + 5;
        BasePaint.setColor(16383799);
        BasePaint.drawString(name, textX, oy, 0);
        String countText = GameData.GameUtil.localize(349, "di_\u6570\u91cf", null) + count;
        // The count line sits one line above the icon bottom, so it ends level with the icon.
        int textY = oy + iconHeight - BuildPage.lineHeight;
        BasePaint.setColor(16383799);
        BasePaint.drawString(countText, textX, textY, 0);
        DrawHelper.drawFrame(ox, oy + iconHeight + 5 + -3, 10, BuildPage.panelWidth - 10, -1, false);
        short[] buttonRect = ButtonUi.CacheManager.getRect("soldierdetail1");
        int regionW = buttonRect[2];
        // When isVisible returns false, the clip region grows by 20 px, and the description wraps
        // to the wider width as well.
        if (!ButtonUi.CacheManager.isVisible("soldierdetail1", buttonRect[0] + regionW, buttonRect[1] + 5, buttonRect[3] - 10)) {
            regionW += 20;
        }
        // The caller's clip is saved here and restored at the end, before the intro buttons are
        // drawn, so those buttons are not cut to the scroll region.
        int[] oldClip = BasePaint.getClip();
        BasePaint.setClip(buttonRect[0], buttonRect[1], regionW, buttonRect[3]);
        // The clip is read back after setting it, because its top and height bound the wrapped
        // description text.
        int[] clip = BasePaint.getClip();
        // Content starts above the region top by buttonRect[5], so a larger value shifts every row
        // upward. Rows outside the clip are cut off.
        int drawY = buttonRect[1] - buttonRect[5];
        BaseRes.drawPng(2495, ox, drawY, 0);
        int imgH = BaseRes.getResHeight(2495, 0);
        drawY += imgH;
        String[] labels = new String[]{GameData.GameUtil.localize(770, "di_\u653b\u51fb\u529b", null), GameData.GameUtil.localize(771, "di_\u9632\u5fa1\u529b", null),
                GameData.GameUtil.localize(772, "di_\u751f\u547d\u529b", null), GameData.GameUtil.localize(773, "di_\u653b\u51fb\u901f\u5ea6", null),
                GameData.GameUtil.localize(774, "di_\u79fb\u52a8\u901f\u5ea6", null),
                GameData.GameUtil.localize(775, "di_\u5360\u7528\u4eba\u53e3", null)};
        String[] values = new String[]{"" + SoldierData.BagConfig.getAttack(BuildPage.actionCode), "" + SoldierData.BagConfig.getDefense(BuildPage.actionCode), "" + SoldierData.BagConfig.getHp(BuildPage.actionCode), "" + SoldierData.BagConfig.getAttackSpeed(BuildPage.actionCode), "" + SoldierData.BagConfig.getMoveSpeed(BuildPage.actionCode), "" + SoldierData.BagConfig.getPopulation(BuildPage.actionCode)};
        for (int i = 0; i < 6; ++i) {
            String label = labels[i];
            String value = values[i];
            int iw = BaseRes.getResWidth(titleKeys[i], 0);
            int ih = BaseRes.getResHeight(titleKeys[i], 0);
            short iid = DrawHelper.getResId(titleKeys[i], 0);
            int ly = drawY + i * BuildPage.lineHeight;
            LayoutMath.drawRowBox(BuildPage.lineHeight, ih, 2, ly, iid, ox, 0);
            int lx = LayoutHelper.drawColoredStringAt(iw, ox, 6280918, label, ly, 0);
            BasePaint.setColor(8321219);
            BasePaint.drawString(value, lx + BasePaint.getStringWidth(label), ly, 0);
        }
        // Skips past the six stat rows, one lineHeight each.
        drawY += BuildPage.lineHeight * 6;
        String descTitle = GameData.GameUtil.localize(776, "di_\u5175\u79cd\u8bf4\u660e", null);
        BasePaint.setColor(3328089);
        BasePaint.drawString(descTitle, ox, drawY, 0);
        drawY += BuildPage.lineHeight;
        BasePaint.setColor(13421772);
        String descText = null;
        int ti = SoldierData.BagConfig.getTypeIndex(BuildPage.actionCode);
        if (ti >= 0) descText = SoldierData.BagConfig.typeNames[ti];
        int descBottom = BasePaint.drawStringRect(descText, ox, drawY, ox, clip[1], regionW - 10, clip[3]);
        int costY = LayoutHelper.drawLocalizedText(777, "di_\u5175\u79cd\u6210\u672c", null, 3328089, ox, descBottom, 0, descBottom, BuildPage.lineHeight);
        String[] costLabels = new String[]{AppCore.TextMetrics.appendLocalized(739, "di_\u9700\u8981\u7cae\u98df", null, new StringBuilder(), ":"),
                AppCore.TextMetrics.appendLocalized(740, "di_\u9700\u8981\u94dc\u94b1", null, new StringBuilder(), ":"),
                AppCore.TextMetrics.appendLocalized(778, "di_\u9700\u8981\u65f6\u95f4", null, new StringBuilder(), ":")};
        String[] costValues = new String[3];
        costValues[0] = "" + SoldierData.BagConfig.getFoodCost(BuildPage.actionCode);
        costValues[1] = "" + SoldierData.BagConfig.getCopperCost(BuildPage.actionCode);
        int timeIndex = SoldierData.BagConfig.getTypeIndex(BuildPage.actionCode);
        // A negative type index yields a time cost of 0, so timeCosts is never indexed with -1.
        costValues[2] = DrawHelper.formatInt(timeIndex >= 0 ? SoldierData.BagConfig.timeCosts[timeIndex] : 0);
        for (int i = 0; i < 3; ++i) {
            String label = costLabels[i];
            String value = costValues[i];
            int cy = costY + i * BuildPage.lineHeight;
            BasePaint.setColor(6280918);
            BasePaint.drawString(label, ox, cy, 0);
            BasePaint.setColor(8321219);
            // Each value starts right after its label's width, so label and value read as one
            // line.
            BasePaint.drawString(value, ox + BasePaint.getStringWidth(costLabels[i]), cy, 0);
        }
        BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        GameData.GameUtil.drawKingIntroText("kingIntro", BuildPage.flipState == 1, false);
    }

    public static void drawRecruitPanel() {
        int si = GameData.GameUtil.getFirstIndex(BuildPage.activeIndex, BuildPage.cursorIndex);
        int id = GameData.GameUtil.getSoldierType(si, 1);
        int icon = DrawHelper.getResId(id, 0);
        int ih = BaseRes.getResHeight(icon, 0);
        int lh = BaseRes.getResHeight(2500, 0);
        int rowGap = DrawHelper.scaleSize(40);
        int btnGap = DrawHelper.scaleSize(8);
        // panelWidth and panelHeight are rewritten on every draw from the current panelRect and
        // icon height.
        BuildPage.panelWidth = GameDialogUi.panelRect[2] - 10;
        BuildPage.panelHeight = ih + 15;
        // The list gets whatever height is left below two panel rows, the header, resource 1671
        // and a 10 px margin. For example, panelRect[5] = 300, ih = 40 (panelHeight 55), lh = 20
        // and a 1671 height of 30 leave 300 - 110 - 20 - 30 - 10 = 130.
        BuildPage.listHeight = GameDialogUi.panelRect[5] - BuildPage.panelHeight * 2 - lh - BaseRes.getResHeight(1671, 0) - 10;
        String[] buttonNames = new String[]{"recruiting_speed", "recruiting_cancel", "recruiting_recruit", "recruiting_return"};
        GameData.GameUtil.setDialogOpen("recruiting", true);
        // Buttons are registered on every call. The first two are spaced by btnGap, the last two
        // by rowGap.
        ButtonUi.CacheManager.addButton(buttonNames[0], 8, 2585, 2585, "", btnGap);
        ButtonUi.CacheManager.addButton(buttonNames[1], 8, 2569, 2569, "", btnGap);
        ButtonUi.CacheManager.addButton(buttonNames[2], 40, 2589, 2589, "", rowGap);
        ButtonUi.CacheManager.addButton(buttonNames[3], 40, 2547, 2547, "", rowGap);
        // The four buttons are drawn only while the dialog state is 0, though they are registered
        // in every case.
        if (GameData.GameUtil.getDialogState("recruiting") == 0) {
            LayoutHelper.drawCenteredText(8, BuildPage.panelHeight, 2, GameDialogUi.panelRect[4] + 5 + BuildPage.panelHeight + lh, "recruiting", buttonNames[0], LayoutMath.computeWidth(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, btnGap));
            // The cancel button is placed from the panel's right edge, 20 px plus two button gaps
            // inward.
            LayoutHelper.drawCenteredText(8, BuildPage.panelHeight, 2, GameDialogUi.panelRect[4] + 5 + BuildPage.panelHeight + lh, "recruiting", buttonNames[1], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 20 - btnGap * 2);
            GameData.GameUtil.drawRecruitButton("recruiting", buttonNames[2], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            GameData.GameUtil.drawRecruitButton("recruiting", buttonNames[3], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - rowGap, GameDialogUi.bottomY);
        }
        // The queue is fetched again on each draw and may be null.
        BuildPage.pendingData = GameData.GameUtil.getSoldierQueue(BuildPage.activeIndex, BuildPage.cursorIndex);
        // Reset before the scan, so -1 after it means no queue entry was 0 or 3, or the scan did
        // not run.
        BuildPage.fiefStatus = -1;
        GameData.GameUtil.initQueue("soldierque");
        // Each value is cast to short, so any coordinate or height above 32767 would wrap to a
        // negative number.
        short[] rect = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)AppCore.TextMetrics.computeOffset(1671, 0, AppCore.TextMetrics.getRowY(BuildPage.panelHeight, 2, GameDialogUi.panelRect[4], lh), 5), (short)(GameDialogUi.panelRect[2] - 20), (short)BuildPage.listHeight};
        // The scan runs only when checkQueue returns 0 and pendingData is non-null. Otherwise
        // fiefStatus stays -1.
        if (GameData.GameUtil.checkQueue("soldierque", rect) == 0 && BuildPage.pendingData != null) {
            for (int i = 0; i < BuildPage.pendingData.length; ++i) {
                // Every entry equal to 1 sends its own cancel request, so two such entries send
                // two requests in one draw.
                if (BuildPage.pendingData[i] == 1) {
                    GameData.GameUtil.sendCancelQueue("soldierque", 22);
                    continue;
                }
                // fiefStatus ends as the last index holding 0 or 3, because a later match
                // overwrites an earlier one.
                if (BuildPage.pendingData[i] != 0 && BuildPage.pendingData[i] != 3) continue;
                BuildPage.fiefStatus = i;
            }
        }
        // autoMode is set to 1 on every call, whether or not the scan ran.
        BuildPage.autoMode = 1;
    }
}
