package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

/**
 * Static state for the city info panel; refreshCityInfo rebuilds the "cityinfo" button group from
 * this state, and the handlers below update it from server replies.
 */
public class SupportPanel {
    public static int kindIndex;
    public static int centerX;
    public static int actionRectB;
    public static byte[] columnBytes;
    public static int cachedCount;
    public static int colCount;
    public static int rowCount;
    public static int[] layoutIndex;
    public static byte activeTab2;
    public static long startTime2;
    public static long startTime;
    public static byte countryIndex;
    public static boolean layoutPending;
    public static int buttonHeight;
    public static int selectedIndex;
    public static String announceKey;
    public static String titleText;
    public static byte[] rowBytes;
    public static String cityOwnerName;
    public static boolean fiefdomFlag;
    public static boolean actionPending;
    public static boolean autoAdvance;
    public static String cityKey;
    public static String bannerText;
    public static int bannerHeight;
    public static int bannerY;
    public static short[] baseLayout;

    public static long fiefId;
    public static long cityId;
    public static String cityName2;

    public static String[] cityTitles;

    public static boolean finished;

    public static int[] cityLevels2;

    public static short[] buttonBounds;

    public static byte[] cityMarks2;

    public static int[] cityIds2;
    public static long[] timeStamps;

    public static long lastTick;

    public static byte actionState;

    public static short[][] cityActionGrid;

    public static int[] hitBounds;
    public static long cityValue;
    public static long cityKeyB;

    public static int[] boundsRect;

    public static boolean dirty;
    public static short[] layoutCoords;
    public static int menuState;
    public static int fontHeight;
    public static int kindIndex2;
    public static int[] bounds3;
    public static int screenWidth = BaseUtil.getScreenW();

    public static int layoutIndex2;
    public static int pageIndex;
    public static byte tabIndex;

    /**
     * Rebuilds every button of the "cityinfo" group. The layout depends on whether the city
     * belongs to the player's own country and on its fief state, so it runs again whenever those
     * change.
     */
    public static void refreshCityInfo() {
        finished = false;
        short[] centerucWidth = GameDialogUi.computeLayout();
        baseLayout = centerucWidth;
        // Inner area: 25 px inset on each side (width - 50), starting below the title. The height
        // leaves room for two bottom rows of 40-type buttons plus 25 + 10 margin. With height 400,
        // titleY 40 and button height 30: 400 - 40 - (60 + 35) = 265.
        layoutCoords = new short[]{(short) (centerucWidth[0] + 25), (short) (centerucWidth[1] + GameDialogUi.titleY), (short) (centerucWidth[2] - 50), (short) (centerucWidth[3] - GameDialogUi.titleY - (DrawHelper.getButtonHeight(40) * 2 + 25 + 10))};

        int left = layoutCoords[0];

        // Despite its name, centerX holds the inner width. The spacing helpers below divide it
        // among the buttons of a row.
        centerX = layoutCoords[2];
        int resHeight = BaseRes.getResHeight(DrawHelper.getImage(6176, 0), 0);
        int sp40 = DrawHelper.getButtonHeight(40);
        int topY = baseLayout[1];
        int bottomY = baseLayout[3];

        // Vertical gap: the height left after the resource image and four small button heights,
        // split into six gaps. With 265, image 60 and small height 20: (265 - 60 - 80) / 6 = 20,
        // because integer division drops the remainder.
        int subX = (layoutCoords[3] - resHeight - DrawHelper.getButtonHeight(8) * 4) / 6;
        // y2 is the first row of the small "view" buttons; the share, totem and second-pair rows
        // are all measured from it.
        int y2 = DrawActions.sumFour(layoutCoords[1], subX, resHeight, subX);
        int sp8 = DrawHelper.getButtonWidth(8);
        int sp40_ = DrawHelper.getButtonWidth(40);
        int sp41 = DrawHelper.getButtonWidth(41);

        // The group is initialised and then cleared, so no button from an earlier layout survives
        // into this one.
        GameData.GameUtil.initGroup("cityinfo", true);
        GameData.GameUtil.clearGroup("cityinfo");
        // A null cityOwnerName falls to the foreign-city layout. Only cities of the player's own
        // country get the levy, repair and fief buttons.
        if (CountryData.ownCountryName.equals(cityOwnerName)) {
            // No fief list and no fief info means the 16-button set, with "开辟封地" at index 6.
            // Otherwise the 18-button set adds "进入封地" and "驱逐封地".
            if (GameData.GameUtil.getFiefList(cityId).length == 0 && !CityData.hasFiefInfo(cityId)) {
                // Names and image ids are parallel arrays and must stay index-aligned. The last
                // entry is created with createSizedButton, so its -1 id is not used.
                String[] buttonInformation = new String[]{"countryinfocheck", "kinginfocheck", "kinginfofiefcheck", "city_levy", "country_levy", "cityelection", "kinginfoopen", "intoownercity", "cityinforeturn", "watchbattle", "cityinfogarrison", "cityinforepair", "cityTotemCheck", "cityforcemapbtn", "cityShareChatbtn", "cityFiefdom"};
                short[] substateColor = new short[]{(short) 2545, (short) 2545, (short) 2545, (short) 2832, (short) 2672, (short) 2840, (short) 2050, (short) 2048, (short) 2547, (short) 3255, (short) 2544, (short) 2667, (short) 2545, (short) 3616, (short) 3786, (short) -1};
                ButtonUi.CacheManager.createButton(buttonInformation[0], 8, substateColor[0], substateColor[0], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[1], 8, substateColor[1], substateColor[1], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[2], 8, substateColor[2], substateColor[2], "查看", sp8);

                ButtonUi.CacheManager.createButton(buttonInformation[3], 41, substateColor[3], substateColor[3], "城主征收", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[4], 41, substateColor[4], substateColor[4], "国家征收", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[5], 41, substateColor[5], substateColor[5], "竞选", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[6], 41, substateColor[6], substateColor[6], "开辟封地", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[7], 41, substateColor[7], substateColor[7], "进入城池", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[8], 41, substateColor[8], substateColor[8], "放回", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[9], 41, substateColor[9], substateColor[9], "观战", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[10], 8, substateColor[10], substateColor[10], "驻防", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[11], 41, substateColor[11], substateColor[11], "修筑城池", sp41);

                ButtonUi.CacheManager.createButton(buttonInformation[12], 8, substateColor[12], substateColor[12], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[13], 41, substateColor[13], substateColor[13], "势力地图", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[14], 8, substateColor[14], substateColor[14], "分享", sp8);

                // The fiefdom toggle is two font lines tall.
                int subH = fontHeight * 2;
                ButtonUi.CacheManager.createSizedButton(buttonInformation[15], 60, subH);

                // This value is used as the x of the totem check button, measured 30 px in from
                // the right edge.
                int buttonY = LayoutMath.alignEnd(layoutCoords[0], layoutCoords[2], -30, sp8);
                int subY = y2 - subX;
                // The totem button sits one small-button height above subY, which is itself one
                // gap above y2.
                int buttonY2 = subY - DrawHelper.getButtonHeight(8);

                LayoutHelper.drawRemainderText(8, subY, "cityinfo", buttonInformation[14], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8);
                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[0], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, y2);
                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[1], layoutCoords[0] + layoutCoords[2] - 30 - sp8, y2);

                // Second pair of view buttons: two gaps and two small-button heights below y2.
                int subY2 = y2 + subX * 2 + DrawHelper.getButtonHeight(8) * 2;

                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[10], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, subY2);

                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[2], layoutCoords[0] + layoutCoords[2] - 30 - sp8, subY2);
                // Gap for four wide buttons across the inner width of the first bottom row.
                int subX2 = LayoutMath.spacing(sp41, 4, centerX, 3);
                // Top of the first of two bottom rows: 15 px bottom margin, two 40-type heights
                // and a 10 px gap. With top 100, height 400 and sp40 30: 100 + 400 - 15 - 30 - 10
                // - 30 = 415. The second row starts at 415 + 10 + 30 = 455 and ends at 485, which
                // is 15 px above the bottom at 500.
                int buttonY3 = baseLayout[1] + baseLayout[3] - 15 - sp40 - 10 - sp40;
                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[3], left, buttonY3);
                TextUtil2.placeSecond(left, subX2, sp41, "cityinfo", buttonInformation[4], buttonY3);

                // The fiefdom flag decides whether the third slot shows "观战" or "竞选".
                if (fiefdomFlag) {
                    TextUtil2.placeNth(subX2, sp41, 2, left, "cityinfo", buttonInformation[9], buttonY3);
                } else {
                    TextUtil2.placeNth(subX2, sp41, 2, left, "cityinfo", buttonInformation[5], buttonY3);
                }
                String buttonTemp = buttonInformation[13];
                TextUtil2.placeLast(centerX, left, sp41, "cityinfo", buttonTemp, buttonY3);

                // The second bottom row is spaced for three buttons.
                int subX3 = LayoutMath.spacing(sp41, 3, centerX, 2);
                String buttonTemp2;
                //开辟封地按钮
                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[6], left, buttonY3 + 10 + sp40);

                buttonTemp2 = buttonInformation[11];
                TextUtil2.placeSecond(left, sp41, subX3, "cityinfo", buttonTemp2, buttonY3 + 10 + sp40);

                buttonTemp2 = buttonInformation[8];
                TextUtil2.placeLast(centerX, left, sp41, "cityinfo", buttonTemp2, buttonY3 + 10 + sp40);

                buttonTemp2 = buttonInformation[12];
                GameData.GameUtil.setButtonPos("cityinfo", buttonTemp2, buttonY, buttonY2);

                String buttonTemp3 = buttonInformation[15];
                // The fiefdom toggle is placed at a fixed 485 px from the left, 6 px above the
                // second view row.
                GameData.GameUtil.setButtonPos("cityinfo", buttonTemp3, left + 485, subY2 - 6);

            } else {
                String[] buttonInformation = new String[]{"countryinfocheck", "kinginfocheck", "kinginfofiefcheck", "city_levy", "country_levy", "cityelection", "intocityfief", "intoownercity", "cityinforeturn", "watchbattle", "cityinfogarrison", "cityinforepair", "kinginfoopen", "cityTotemCheck", "evictionFief", "cityforcemapbtn", "cityShareChatbtn", "cityFiefdom"};
                short[] buttonColor = new short[]{(short) 2545, (short) 2545, (short) 2545, (short) 2832, (short) 2672, (short) 2840, (short) 2049, (short) 2048, (short) 2547, (short) 3255, (short) 2544, (short) 2667, (short) 2050, (short) 2545, (short) 12599, (short) 3616, (short) 3786, (short) -1};

                ButtonUi.CacheManager.createButton(buttonInformation[0], 8, buttonColor[0], buttonColor[0], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[1], 8, buttonColor[1], buttonColor[1], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[2], 8, buttonColor[2], buttonColor[2], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[3], 41, buttonColor[3], buttonColor[3], "城主征收", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[4], 41, buttonColor[4], buttonColor[4], "国家征收", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[5], 41, buttonColor[5], buttonColor[5], "竞选", sp40_);
                ButtonUi.CacheManager.createButton(buttonInformation[6], 41, buttonColor[6], buttonColor[6], "进入封地", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[7], 41, buttonColor[7], buttonColor[7], "进入城池", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[8], 41, buttonColor[8], buttonColor[8], "返回", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[9], 41, buttonColor[9], buttonColor[9], "观战", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[10], 8, buttonColor[10], buttonColor[10], "驻防", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[11], 41, buttonColor[11], buttonColor[11], "修筑城池", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[12], 41, buttonColor[12], buttonColor[12], "开辟封地", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[13], 8, buttonColor[13], buttonColor[13], "查看", sp8);
                ButtonUi.CacheManager.createButton(buttonInformation[14], 41, buttonColor[14], buttonColor[14], "驱逐封地", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[15], 41, buttonColor[15], buttonColor[15], "势力地图", sp41);
                ButtonUi.CacheManager.createButton(buttonInformation[16], 8, buttonColor[16], buttonColor[16], "分享", sp8);

                ButtonUi.CacheManager.createSizedButton(buttonInformation[17], 60, fontHeight * 2);
                int buttonX = LayoutMath.alignEnd(layoutCoords[0], layoutCoords[2], -30, sp8);
                int buttonY = y2 - subX;
                int buttonX2 = buttonY - DrawHelper.getButtonHeight(8);

                LayoutHelper.drawRemainderText(8, buttonY, "cityinfo", buttonInformation[16], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8);
                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[0], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, y2);
                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[1], layoutCoords[0] + layoutCoords[2] - 30 - sp8, y2);
                int subY2 = y2 + (subX * 2 + DrawHelper.getButtonHeight(8) * 2);

                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[10], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, subY2);

                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[2], layoutCoords[0] + layoutCoords[2] - 30 - sp8, subY2);

                int buttonY3 = baseLayout[1] + baseLayout[3] - 15 - sp40 - 10 - sp40;
                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[3], left, buttonY3);

                // Default gap for three buttons. When cityKey matches the role name, the row
                // widens to four and "驱逐封地" takes the third slot. cityKey must be non-null here.
                int gap = (centerX - sp41 * 3) / 2;
                if (cityKey.equals(RoleData.name)) {
                    gap = LayoutMath.spacing(sp41, 4, centerX, 3);

                    String buttonTemp2 = buttonInformation[14];
                    TextUtil2.placeNth(sp41, gap, 2, left, "cityinfo", buttonTemp2, buttonY3);
                }
                String buttonTemp2 = buttonInformation[4];
                // Country levy always goes in the second slot, using whichever gap was chosen
                // above.
                GameData.GameUtil.setButtonPos("cityinfo", buttonTemp2, gap + left + sp41, buttonY3);
                if (fiefdomFlag) {
                    buttonTemp2 = buttonInformation[9];
                    TextUtil2.placeLast(centerX, left, sp41, "cityinfo", buttonTemp2, buttonY3);
                } else {
                    buttonTemp2 = buttonInformation[5];
                    TextUtil2.placeLast(centerX, left, sp41, "cityinfo", buttonTemp2, buttonY3);
                }
                // The first slot of the second row shows "开辟封地" while the city has no fiefs, and
                // "进入封地" once it has any.
                if (GameData.GameUtil.getFiefList(cityId).length == 0) {
                    //未开辟封地
                    LayoutHelper.drawSummedText(buttonY3, 10, sp40, "cityinfo", buttonInformation[12], left);
                } else {
                    LayoutHelper.drawSummedText(buttonY3, 10, sp40, "cityinfo", buttonInformation[6], left);
                }
                int gap2 = (centerX - sp41 * 3) / 2;
                // With countryIndex 0, the second row is spaced for five buttons; otherwise it is
                // spaced for four.
                if (countryIndex == 0) {
                    int subX2 = LayoutMath.spacing(sp41, 5, centerX, 4);
                    buttonTemp2 = buttonInformation[12];
                    GameData.GameUtil.setButtonPos("cityinfo", buttonTemp2, left + sp41 + subX2, buttonY3 + 10 + sp40);

                    // Stride from one slot to the next, so slot n starts at left + n * (gap +
                    // width).
                    int buttonX3 = subX2 + sp41;
                    buttonTemp2 = buttonInformation[7];
                    GameData.GameUtil.setButtonPos("cityinfo", buttonTemp2, buttonX3 * 2 + left, buttonY3 + 10 + sp40);
                    String buttonTemp3 = buttonInformation[15];
                    GameData.GameUtil.setButtonPos("cityinfo", buttonTemp3, buttonX3 * 3 + left, buttonY3 + 10 + sp40);
                } else {
                    int subX2 = LayoutMath.spacing(sp41, 4, centerX, 3);
                    buttonTemp2 = buttonInformation[7];
                    GameData.GameUtil.setButtonPos("cityinfo", buttonTemp2, left + sp41 + subX2, buttonY3 + 10 + sp40);
                    TextUtil2.placeNth(sp41, subX2, 2, left, "cityinfo", buttonInformation[15], buttonY3 + 10 + sp40);
                }
                // "返回" is right-aligned: its x is the inner right edge minus one wide button
                // width.
                int bannerTemp = centerX + left - sp41;
                LayoutHelper.drawSummedText(buttonY3, 10, sp40, "cityinfo", buttonInformation[8], bannerTemp);
                GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[13], buttonX, buttonX2);
                String buttonTemp3 = buttonInformation[17];
                GameData.GameUtil.setButtonPos("cityinfo", buttonTemp3, left + 485, subY2 - 6);
            }
            GameData.GameUtil.layoutGroup("cityinfo", 7);
        } else {
            // Foreign cities reserve only one bottom row (sp40 + 25) instead of two.
            layoutCoords = new short[]{(short) (baseLayout[0] + 25), (short) (baseLayout[1] + GameDialogUi.titleY), (short) (baseLayout[2] - 50), (short) (baseLayout[3] - GameDialogUi.titleY - (sp40 + 25))};

            int localLeft = layoutCoords[0];
            // The single bottom row sits 15 px above the base bottom.
            int localTop = LayoutMath.alignEnd(baseLayout[1], baseLayout[3], -15, sp40);
            bannerHeight = layoutCoords[3];

            String[] buttonInformation = new String[]{"countryinfocheck", "kinginfocheck", "kinginfofiefcheck", "detectenemy", "attackenemy", "citycollect", "watchbattle", "cityinforeturn", "cityforcemapbtn", "cityShareChatbtn"};
            short[] buttonColor = new short[]{(short) 2545, (short) 2545, (short) 2545, (short) 2051, (short) 2604, (short) 2054, (short) -1, (short) 2547, (short) 3616, (short) 3786};

            // Indices 0-2 are small type-8 view buttons, 8 is type 41 and 9 is type 8. The rest
            // are type 40 but use the width of a 41-type button. All labels are empty.
            for (int index = 0; index < 10; ++index) {
                int buttonWidth;

                int buttonType;
                if (index > 2) {
                    if (index == 8) {
                        buttonType = 41;
                        buttonWidth = sp41;
                    } else if (index == 9) {
                        buttonType = 8;
                        buttonWidth = sp8;
                    } else {
                        buttonType = 40;
                        buttonWidth = sp41;
                    }
                    ButtonUi.CacheManager.createButton(buttonInformation[index], buttonType, buttonColor[index], buttonColor[index], "", buttonWidth);
                } else {
                    ButtonUi.CacheManager.createButton(buttonInformation[index], 8, buttonColor[index], buttonColor[index], "", sp8);
                }
            }
            // The -1 image id for watchbattle in the array is replaced here.
            ButtonUi.CacheManager.setButtonImages("watchbattle", 3255, 3255);
            // The row holds four 40-width buttons and one 41-width button, leaving four gaps.
            int gapX = (layoutCoords[2] - sp40_ * 4 - sp41) / 4;
            // Same six-gap split as the own-country layout, but the single bottom row (10 + sp40)
            // is also subtracted.
            int subY = (layoutCoords[3] - resHeight - DrawHelper.getButtonHeight(8) * 4 - 10 - sp40) / 6;
            int subY2 = DrawActions.sumFour(layoutCoords[1], subY, resHeight, subY);
            int buttonY2 = subY2 - (DrawHelper.getButtonHeight(8) + subY);
            GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[9], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, buttonY2);
            GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[0], layoutCoords[0] + layoutCoords[2] / 2 - 30 - sp8, subY2);

            GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[1], layoutCoords[0] + layoutCoords[2] - 30 - sp8, subY2);

            String buttonTemp2 = buttonInformation[2];
            int subX2 = LayoutMath.alignEnd(layoutCoords[0], layoutCoords[2], -30, sp8);
            // This row is two gaps and two 40-type heights below the first view row, not two
            // small-button heights.
            int subY3 = subY * 2 + (sp40 * 2 + subY2);
            GameData.GameUtil.setButtonPos("cityinfo", buttonTemp2, subX2, subY3);

            GameData.GameUtil.setButtonPos("cityinfo", buttonInformation[3], localLeft, localTop);
            TextUtil2.placeSecond(localLeft, sp40_, gapX, "cityinfo", buttonInformation[4], localTop);

            if (fiefdomFlag) {
                TextUtil2.placeNth(sp40_, gapX, 2, localLeft, "cityinfo", buttonInformation[6], localTop);
            } else {
                TextUtil2.placeNth(sp40_, gapX, 2, localLeft, "cityinfo", buttonInformation[5], localTop);
            }
            String buttonTemp = buttonInformation[8];
            TextUtil2.placeNth(sp40_, gapX, 3, localLeft, "cityinfo", buttonTemp, localTop);

            String buttonTemp3 = buttonInformation[7];
            // "返回" is right-aligned using the 40-type width.
            GameData.GameUtil.setButtonPos("cityinfo", buttonTemp3, layoutCoords[2] + localLeft - DrawHelper.getButtonWidth(40), localTop);//返回
            ButtonUi.CacheManager.createSizedButton("cityFiefdom", 60, fontHeight * 2);
            GameData.GameUtil.setButtonPos("cityinfo", "cityFiefdom", localLeft + 485, subY3 - 6);
            GameData.GameUtil.layoutGroup("cityinfo", 4);
        }
        // The pending flag is cleared only after the whole group has been laid out.
        layoutPending = false;
    }

    /**
     * Reply to a transfer of city lordship. The result byte and the city info are read before
     * branching, so the city info is consumed whatever the result. Result codes not listed below
     * show no tip.
     */
    public static void handleLordResult(String path) {
        //城主禅让结果
        DrawHelper.waiting = false;
        byte result = BaseIO.readByte(path);
        CityData.readCityInfo(path);

        if (result == -4) {
            DrawHelper.showTip(GameData.GameUtil.getText(2129, "di_没有指定君主", null));
        } else if (result == 1) {
            //禅让成功
            dirty = true;
            // On success the panel is marked dirty and the menu returns to rowCount.
            menuState = rowCount;
            String buttonTemp = "di_军阀";
            // The player's title is dropped when it equals the localized "军阀" text, and only while
            // titleInfo is present.
            if (AchieveConfig.titleInfo != null && AchieveConfig.title.equals(GameData.GameUtil.getText(2268, buttonTemp, null))) {
                AchieveConfig.title = "";
            }

            String buttonTemp2 = "di_提示让贤成功";
            // The success tip appends the first entry of CityPageFlow.renameInputText.
            DrawHelper.showTip(GameData.GameUtil.getText(322, buttonTemp2, null) + CityPageFlow.renameInputText[0]);
            DrawHelper.waiting = false;
        } else if (result == -2) {
            String buttonTemp = "di_提示没有权限";
            DrawHelper.showTip(GameData.GameUtil.getText(307, buttonTemp, null));
        } else if (result == -5) {
            //不能指定自己
            String buttonTemp = "di_提示指定自己";
            DrawHelper.showTip(GameData.GameUtil.getText(321, buttonTemp, null));
        } else if (result == -3) {
            String buttonTemp = "di_提示其他错误";
            DrawHelper.showTip(GameData.GameUtil.getText(314, buttonTemp, null));
        } else if (result == -6) {
            String buttonTemp = "di_提示都城让贤";
            DrawHelper.showTip(GameData.GameUtil.getText(323, buttonTemp, null));
        }
    }

    /**
     * Reply to a fief application. Read order matters: the result byte, then on 0 the fief data
     * and a boolean; city info follows only when that boolean is false.
     */
    public static void handleApplyFiefResult(String path) {
        //申请封地结果
        byte result = BaseIO.readByte(path);

        if (result == 0) {
            GameData.GameUtil.readFiefData(path);
            boolean cityOk = BaseIO.readBoolean(path);

            if (!cityOk) {
                CityData.readCityInfo(path);
            }
        }

        // The waiting flag is cleared only after all reads, before any UI is shown.
        DrawHelper.waiting = false;
        if (result == 0) {
            // actionState 1 marks success and 2 marks failure. Page 22 is opened only on success.
            actionState = 1;
            pageIndex = 22;
            String text = GameData.GameUtil.getText(203, "re_提示进入封地",
                    new String[][]{{"封地名", CityData.getFiefName(fiefId)}});
            DrawHelper.showMessage(text, 0);
        } else {
            actionState = 2;

            if (result == -1) {
                String buttonTemp = "di_提示没有空位";
                DrawHelper.showTip(GameData.GameUtil.getText(292, buttonTemp, null));
            } else if (result == -2) {
                String buttonTemp = "di_提示封地上限";
                DrawHelper.showTip(GameData.GameUtil.getText(293, buttonTemp, null));
            } else if (result == -3) {
                String buttonTemp = "di_提示铜钱不足";
                DrawHelper.showTip(GameData.GameUtil.getText(201, buttonTemp, null));
            } else if (result == -4) {
                String buttonTemp = "di_提示金钱不足";
                DrawHelper.showTip(GameData.GameUtil.getText(294, buttonTemp, null));
            } else if (result == -5) {
                String buttonTemp = "di_提示等待城主";
                DrawHelper.showTip(GameData.GameUtil.getText(295, buttonTemp, null));
            } else if (result == -11) {
                String buttonTemp = "di_缺少开封令";
                DrawHelper.showTip(GameData.GameUtil.getText(3092, buttonTemp, null));
            } else {
                String buttonTemp = "di_提示申请失败";
                DrawHelper.showTip(GameData.GameUtil.getText(296, buttonTemp, null));
            }
        }
    }

    /**
     * Flag 1 requests by cityId and cityName2, flag 2 by startTime and titleText. Any other flag
     * only opens the page and shows the loading tip.
     */
    public static void requestKingInfo(int flag) {
        boolean active = CityPageFlow.active;

        GameDialogUi.pageOpen = true;
        CityPageFlow.buildCityList();
        String buttonTemp = "di_联网数据请求";
        // Loading is shown before the request is sent, so the reply can clear it.
        DrawHelper.showLoading(GameData.GameUtil.getText(53, buttonTemp, null));

        if (flag == 1) {
            sendCollectRequest(cityId, cityName2, (byte) 0);
        } else if (flag == 2) {
            sendCollectRequest(startTime, titleText, (byte) 0);
        }
    }

    /**
     * The payload is byte 0, the long, then the UTF text, in that order. The stream is serialized
     * and closed before the request with id 4872 is sent.
     */
    public static void sendModifyNotice(long city积分, String cityName积分, String UTF_8) {
        BaseIO.openDos("reqModifyNotice");
        BaseIO.writeByte("reqModifyNotice", (byte) 0);
        BaseIO.writeLong("reqModifyNotice", city积分);
        BaseIO.writeUTF("reqModifyNotice", UTF_8);
        byte[] modifyNoticeArray = BaseIO.dos2DataArray("reqModifyNotice");
        BaseIO.closeDos("reqModifyNotice");
        GameData.GameUtil.sendRequest((short) 4872, modifyNoticeArray);
    }

}
