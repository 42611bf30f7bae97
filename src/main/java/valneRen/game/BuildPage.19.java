package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

public class BuildPage {
    public static int pageIndex;
    public static int listState;
    public static byte[] flagBytes;
    public static int[] rowValues;
    public static byte modeFlag;
    public static int[] columnValues;
    public static int[] extraValues;
    public static boolean refreshPending;
    public static int[] slotValues;
    public static byte stepFlag;
    public static int totalCount;
    public static short[] iconIds;
    public static int offsetValue;
    public static int pendingCount2;
    public static byte employState;
    public static long[] buildIds;
    public static int rowCount;
    public static int[] remainTimes;
    public static short[] goldPrices;
    public static int timerValue;
    public static short[] alternatePrices;
    public static short[] rectValues;
    public static byte buyRequestState;
    public static int[] currentCityId;
    public static int baseY;
    public static byte viewFlag;
    public static int activeIndex;
    public static int[] countValues;
    public static int startIndex;
    public static int[] levelValues;
    public static int buildCost;
    public static byte colorFlag;
    public static int[] costValues;
    public static int buildLevel;
    public static short selectedIcon;
    public static long lastTime;
    public static int upgradeMode;
    public static byte itemFlag;
    public static byte armyLevel;
    public static int itemCount;
    public static int actionId;
    public static int buildTab;
    public static byte buildSubTab;
    public static short[] propIds;
    public static long[] expelIds;
    public static int pageOffset2;
    public static boolean visible;
    public static int slotIndex;
    public static short[] borderPos;
    public static byte typeFlag;
    public static short[] btn3Rect;
    public static byte levelFlag;
    public static String pendingText;
    public static byte mallState;
    public static short[] boxRect;
    public static byte waitFlag;
    public static int healAmount;
    public static short[] listRect;
    public static byte sortFlag;
    public static int scrollY;
    public static int scrollX;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    public static int areaWidth = 0;
    public static int areaHeight = 0;
    public static int listHeight = 0;
    public static int gapSmall = DrawHelper.getButtonHeight(8);
    public static int panelW = BuildPage.sideMargin * 2 + 60;
    public static long selectedId = -1L;
    public static int levelLow = 0;
    public static int levelMid = 1;
    public static int levelHigh = 2;
    public static final int resHeight = BaseRes.getResHeight(1876, 0);
    public static int buildCursor = 0;
    public static byte houseMode = 0;
    public static final short[][] iconPairsAlt = {{2281, 2280}, {2174, 2173}, {2191, 2190}, {2268, 2267}, {2289, 2288},
            {2245, 2244}, {2178, 2177}};
    public static int houseIndex = 0;
    public static int dialogState = 0;
    public static int pageCount = 1;
    public static byte buyFlag = 0;
    public static byte codeInvalid = -1;
    public static byte codeFirst = 1;
    public static byte codeSecond = 2;
    public static boolean showFlag = false;
    public static byte resultFail = -1;
    public static byte resultCancel = -2;
    public static byte resultTimeout = -5;
    public static byte resultError = -7;
    public static String[] buttonNames = {"prop_popup_buy", "prop_popup_use", "prop_popup_return", "small_button_sure",
            "small_button_buy", "small_button_cancel", "big_button_surebuy", "small_button_recharge",
            "small_button_return", "prop_popup_somesue"};
    public static int buttonCodeC = 4;
    public static int noIndex = -1;
    public static int detailIndex = 0;
    public static long emptyTime = -1L;
    public static long healCost = -1L;

    /**
     * Applies a server list of general updates. A count of zero, or a negative byte, reads nothing
     * past the count.
     */
    public static void readGeneralUpdates(String data) {
        byte size = BaseIO.readByte(data);
        if (size == 0) {
            return;
        }

        for (int ii = 0; ii < size; ii++) {
            long bid = BaseIO.readLong(data);
            // Only generals already present in local data get their info read from the stream.
            if (GameData.GameUtil.findGeneralIndex(bid) >= 0) {
                GameData.GameUtil.readGeneralInfo(bid, data);
            }
        }
    }

    /**
     * Types below 3 load stage data and start on sub-tab 0, type 3 lays out slots, and types above
     * 3 open the special view.
     */
    public static void openBuildingByType() {
        buildTab = GameData.GameUtil.getBuildingType(pageOffset2, buildCursor);
        if (buildTab < 3) {
            loadStageData();
            buildSubTab = 0;
        } else if (buildTab > 3) {
            showSpecialBuilding();
        } else if (buildTab == 3) {
            layoutSlots();
        }
    }

    /**
     * The leading long is read only to advance the stream. A zero count takes the garrison path,
     * and any other count is parsed as army info.
     */
    public static void onGarrisonInfo(String data) {
        BaseIO.readLong(data);
        byte size = BaseIO.readByte(data);
        if (size == 0) {
            readGarrison(data);
            return;
        }
        GameData.GameUtil.readArmyInfo(data);
    }

    /**
     * The reads must follow the server's field order: result, message, bag data, item id, count,
     * price and second price.
     */
    public static void onBuyResult(String data) {
        DrawHelper.waiting = false;
        byte result = BaseIO.readByte(data);
        String msg = BaseIO.readUTF(data);
        SoldierData.BagConfig.readBagData(data);
        long id = BaseIO.readLong(data);
        int count = BaseIO.readInt(data);
        short price = BaseIO.readShort(data);
        short oprice = BaseIO.readShort(data);
        // Every mall entry whose id matches is updated, so duplicate ids across categories all get
        // the new count and prices. Null category rows are skipped.
        if (MallPage.categoryIds != null) {
            for (int j = 0; j < MallPage.categoryIds.length; j++) {
                if (MallPage.categoryIds[j] == null) {
                    continue;
                }
                for (int i = 0; i < MallPage.categoryIds[j].length; i++) {
                    if (MallPage.categoryIds[j][i] == id) {
                        MallPage.categoryValues[j][i] = count;
                        MallPage.prices[j][i] = price;
                        MallPage.categoryExtras[j][i] = oprice;
                    }
                }
            }
        }
        //恢复
        if (armyLevel == 0) {
            refreshStoreList(noIndex, actionId);
        } else {
            // The prop-list refresh may change noIndex, so a value of 100 held before it is put
            // back afterwards.
            int j = noIndex;
            refreshPropList(propIds, actionId);
            if (j == 100) {
                noIndex = j;
            }
        }
        // A popup appears only when buyRequestState is 1, on success or failure. A failure in any
        // other state shows a notice and a tip, and a success in any other state shows nothing.
        if (result == 0) {
            DrawHelper.waiting = false;
            if (buyRequestState == 1) {
                CityPageFlow.setPopup(msg,
                        (short) 3117, null,
                        null, (short) 317, true);
            }
        } else {
            if (buyRequestState == 1) {
                DrawHelper.waiting = false;
                CityPageFlow.setPopup(msg,
                        (short) 3117, null,
                        null, (short) 317, true);
            } else {
                DrawHelper.showNotice(msg, 1);
                DrawHelper.showTip(msg, 1);
            }
        }
    }

    public static void openHouseChooser() {
        houseIndex = 0;
        houseMode = 1;
        short[] panel = GameDialogUi.panelRect;
        short bottom = panel[5];
        int width = panel[2];
        int buttonW = DrawHelper.getButtonWidth(40);
        DrawHelper.getButtonHeight(40);
        // The selection is read before the list is removed so that the rebuilt list can restore
        // it.
        int selected = GameData.GameUtil.getSelectedIndex("choosehouse");
        GameData.GameUtil.removeList("choosehouse");
        short[] listBounds = new short[4];
        short[] panel1 = GameDialogUi.panelRect;
        listBounds[0] = panel1[0];
        listBounds[1] = panel1[4];
        listBounds[2] = panel1[2];
        listBounds[3] = panel1[5];
        if (GameData.GameUtil.createList("choosehouse", listBounds)) {
            // Each icon pair in iconPairsAlt becomes one list row, so seven rows in all.
            for (int k = 0; k < iconPairsAlt.length; k++) {
                GameData.GameUtil.addListItem("choosehouse", iconPairsAlt[k], "", false, (byte) 43);
            }
            if (selected >= 0) {
                GameData.GameUtil.setSelectedIndex("choosehouse", selected);
            }
        }
        // The list area is the panel's bottom value less the dialog gap and a 10 px margin.
        areaHeight = bottom - GameDialogUi.gapSize - 10;
        width -= 10;
        areaWidth = width;
        GameData.GameUtil.initButtonGroup("buildHouse", true);
        ButtonUi.CacheManager.createButton("buildHouse_create", 40, 2563, 2563, "", buttonW);
        ButtonUi.CacheManager.createButton("buildHouse_return", 40, 2547, 2547, "", buttonW);
        // Buttons are placed only when the group is empty, so reopening the chooser does not place
        // them twice.
        if (GameData.GameUtil.getButtonCount("buildHouse") == 0) {
            GameData.GameUtil.placeButton("buildHouse", "buildHouse_create", GameDialogUi.panelRect[0],
                    GameDialogUi.bottomY);
            short[] panel2 = GameDialogUi.panelRect;
            GameData.GameUtil.placeButton("buildHouse", "buildHouse_return", panel2[0] + panel2[2] - buttonW,
                    GameDialogUi.bottomY);
        }
        ButtonUi.CacheManager.resetComponent("choosehouse");
        short[] bounds = new short[4];
        short[] panel3 = GameDialogUi.panelRect;
        bounds[0] = (short) (panel3[0] + 5);
        bounds[1] = (short) (panel3[4] + GameDialogUi.gapSize + 5);
        bounds[2] = (short) (GameDialogUi.panelRect[2] - 10);
        bounds[3] = (short) areaHeight;
        ButtonUi.CacheManager.setBounds("choosehouse", bounds);
        ButtonUi.CacheManager.getFlags("choosehouse")[5] = 0;
    }

    /**
     * Fields are written as long, short, int in that order, and walltype is cut to a short. The
     * stream is closed only after its bytes are copied out for sending.
     */
    public static void requestHurtSoldierCureInfo(long general, int walltype, int walllevel) {
        BaseIO.openDos("reqHurtSoldierCurePreInfo");
        BaseIO.writeLong("reqHurtSoldierCurePreInfo", general);
        BaseIO.writeShort("reqHurtSoldierCurePreInfo", (short) walltype);
        BaseIO.writeInt("reqHurtSoldierCurePreInfo", walllevel);
        byte[] data = BaseIO.dos2DataArray("reqHurtSoldierCurePreInfo");
        BaseIO.closeDos("reqHurtSoldierCurePreInfo");
        GameData.GameUtil.sendRequest((short) 4657, data);
    }

    /**
     * Returns "yes" when building may go ahead, otherwise a message. Food is checked before
     * copper, so a player short of both sees only the food message. upgradeMode 0 pairs the
     * shortage text with the build-failure text, and any other mode pairs it with the
     * upgrade-failure text.
     */
    public static String checkBuildCondition(int type, int level) {
        long foodCost = GameData.GameUtil.getFoodCost(type, level);
        long copperCost = GameData.GameUtil.getCopperCost(type, level);
        long food = RoleData.food;
        long copper = RoleData.accumA;
        if (foodCost > food) {
            if (upgradeMode == 0) {
                return TextJoiner.join(302, "di_\u63d0\u793a\u7cae\u98df\u4e0d\u591f", null, new StringBuilder(), 813,
                        "di_\u63d0\u793a\u5efa\u9020\u5931\u8d25", null);
            }
            return TextJoiner.join(302, "di_\u63d0\u793a\u7cae\u98df\u4e0d\u591f", null, new StringBuilder(), 814,
                    "di_\u63d0\u793a\u5347\u7ea7\u5931\u8d25", null);
        }
        if (copperCost > copper) {
            if (upgradeMode == 0) {
                return TextJoiner.join(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null, new StringBuilder(), 813,
                        "di_\u63d0\u793a\u5efa\u9020\u5931\u8d25", null);
            }
            return TextJoiner.join(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null, new StringBuilder(), 814,
                    "di_\u63d0\u793a\u5347\u7ea7\u5931\u8d25", null);
        }
        int index = SoldierData.BagConfig.getBuildingIndex(type);
        byte required;
        if (index >= 0) {
            // Prerequisites are indexed by level - 1, so level must be at least 1 for a type found
            // in the bag config.
            required = SoldierData.BagConfig.prerequisiteTypes[index][level - 1];
        } else {
            // -1 means no prerequisite applies, and it is also used when the type is not in the
            // bag config.
            required = -1;
        }
        if (required != -1) {
            int k = 0;
            while (true) {
                byte[][] types = GameData.GameUtil.cityBuildingTypes;
                int city = pageOffset2;
                if (k >= types[city].length || types[city][k] == required
                        && GameData.GameUtil.getBuildingLevel(city, k) > GameData.GameUtil.getRequiredLevel(type, level)) {
                    return "yes";
                }
                if (k == GameData.GameUtil.cityBuildingTypes[pageOffset2].length) {
                    return GameData.GameUtil.getText(815, "di_\u8bf7\u5148\u5347\u7ea7", null)
                            + GameData.GameUtil.getBuildingName(required);
                }
                k++;
            }
        }
        return "yes";
    }

    public static void openLevelPanel() {
        dialogState = 0;
        int resHeight = BaseRes.getResHeight(2487, 0);
        int buttonH = DrawHelper.getButtonHeight(40);
        int buttonW = DrawHelper.getButtonWidth(40);
        // Room for two button rows plus 15 px. A 40 px button height gives 95.
        areaHeight = buttonH * 2 + 15;
        short[] panel = GameDialogUi.panelRect;
        listHeight = android.support.v13.app.a_2.a(resHeight, 2, panel[5] - 10 - areaHeight, -15);
        areaWidth = panel[2] - 10;
        // 操作按钮
        GameData.GameUtil.initButtonGroup("buildlevel", true);
        ButtonUi.CacheManager.createButton("buildlevel_level", 40,
                2573,
                2573,
                "", buttonW);
        ButtonUi.CacheManager.createButton("buildlevel_return", 40,
                2547,
                2547,
                "", buttonW);

        if (GameData.GameUtil.getButtonCount("buildlevel") == 0) {
            GameData.GameUtil.placeButton("buildlevel",
                    "buildlevel_level",
                    GameDialogUi.panelRect[0],
                    GameDialogUi.bottomY);
            short[] panel1 = GameDialogUi.panelRect;
            GameData.GameUtil.placeButton("buildlevel",
                    "buildlevel_return",
                    panel1[0] + panel1[2] - buttonW,
                    GameDialogUi.bottomY);
        }
        ButtonUi.CacheManager.resetComponent("levelbuild");
        ButtonUi.CacheManager.resetComponent("levelbuild1");

        // 建筑选项卡
        short[] listBounds = new short[4];
        short[] panel2 = GameDialogUi.panelRect;
        listBounds[0] = (short) (panel2[0] + 5);
        // The building list starts below the level-info block: panel top + 5 + resource height +
        // areaHeight + 5.
        listBounds[1] = (short) (panel2[4] + 5 + resHeight + areaHeight + 5);
        listBounds[2] = (short) (panel2[2] - 10);
        listBounds[3] = (short) listHeight;
        ButtonUi.CacheManager.setBounds("levelbuild", listBounds);

        ButtonUi.CacheManager.getFlags("levelbuild")[5] = 0;
        buildTab = GameData.GameUtil.getBuildingType(pageOffset2, buildCursor);

        // 建筑等级，提升、取消提升
        short[] infoBounds = new short[4];
        short[] panel3 = GameDialogUi.panelRect;
        infoBounds[0] = (short) (panel3[0] + 5);
        // The info block sits just under the resource image: panel top + 5 + resource height + 15.
        infoBounds[1] = (short) DrawActions.sumFour(panel3[4], 5, resHeight, 15);
        infoBounds[2] = (short) (panel3[2] - 10);
        infoBounds[3] = (short) areaHeight;
        ButtonUi.CacheManager.setBounds("levelbuild1", infoBounds);

        ButtonUi.CacheManager.getFlags("levelbuild")[5] = 0;

        // pendingCount2 is always set to 2 once the panel is built.
        pendingCount2 = 2;
    }

    public static void onHealInfo(String data) {
        // 解析数据
        BaseIO.readLong(data);
        // A negative soldier type selects the heal-all text, and any other value selects the text
        // for that single soldier type.
        short soldierType = BaseIO.readShort(data);
        emptyTime = BaseIO.readLong(data);
        long cost = BaseIO.readLong(data);
        // The cost and the time read here are kept in statics for later use, as well as being
        // shown in the text.
        healCost = cost;
        String text;
        if (soldierType < 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(GameData.GameUtil.getText(836, "di_\u73b0\u6709\u94dc\u94b1", null));
            builder.append(RoleData.accumA);
            TextAppender.appendText(builder, "\n", 837, "di_\u73b0\u6709\u9ec4\u91d1", null);
            text = builder.append(GameData.GameUtil.goldText).append("\n")
                    .append(GameData.GameUtil.getText(927, "re_\u63d0\u793a\u6cbb\u7597\u5168\u90e8",
                    new String[][]{{"\u6570\u91cf", LayoutHelper.concatLong(cost, "")},
                    {"\u6570\u91cf1", android.support.v13.app.a_2.n(new StringBuilder(), emptyTime, "")}})).toString();
        } else {
            String name = SoldierData.BagConfig.getSoldierName(soldierType);
            StringBuilder builder = new StringBuilder();
            builder.append(GameData.GameUtil.getText(836, "di_\u73b0\u6709\u94dc\u94b1", null));
            builder.append(RoleData.accumA);
            TextAppender.appendText(builder, "\n", 837, "di_\u73b0\u6709\u9ec4\u91d1", null);
            text = builder.append(GameData.GameUtil.goldText).append("\n")
                    .append(GameData.GameUtil.getText(928, "re_\u63d0\u793a\u6cbb\u7597\u5355\u5175",
                    new String[][]{{"\u6570\u91cf", android.support.v13.app.a_2.m(new StringBuilder(), healAmount, "")},
                    {"\u5175\u79cd\u540d\u79f0", android.support.v13.app.a_2.i(name, "")},
                    {"\u6570\u91cf1", LayoutHelper.concatLong(cost, "")},
                    {"\u6570\u91cf2", android.support.v13.app.a_2.n(new StringBuilder(), emptyTime, "")}})).toString();
        }
        pendingText = text;
    }

    /**
     * Indexes outside 0..5 are ignored and leave the current tab unchanged.
     */
    public static void selectTab(int index) {
        if (index < 0
                || index >= 6) {
            return;
        }
        pageIndex = index;

        // The tab strip scrolls back to its start before the new tab is selected.
        GameData.GameUtil.setFirstVisible("fTab", 0);
        GameData.GameUtil.setSelectedIndex("fTab", index);

        if (pageIndex == 0) {
            showOverviewTab();
        } else if (pageIndex == 1) {
            updateBuildTabs();
        } else if (pageIndex == 2) {
            GameData.GameUtil.clearList("idlesoldier");
            short[] bounds = new short[]{
                    (short) (btn3Rect[0] + 5),
                    (short) (btn3Rect[1] + 5),
                    (short) (btn3Rect[2] - 30),
                    (short) (btn3Rect[3] - 10),
            };
            // Rows are added only when the scroll list reports 0. Each soldier entry of the
            // current city gets one row of height 60.
            if (GameData.GameUtil.createScrollList("idlesoldier", bounds) == 0) {
                for (int i = 0; i < GameData.GameUtil.citySoldiers[pageOffset2].length; i++) {
                    GameData.GameUtil.addScrollRow("idlesoldier",
                            60);
                }
            }

            int halfW = DrawHelper.getButtonWidth(41);
            int btnH = DrawHelper.getButtonHeight(41);
            // The button rect is 25 px in from the border's left edge, aligned vertically inside
            // the border.
            currentCityId = new int[]{
                    borderPos[0] + 25,
                    LayoutMath.alignY(borderPos[1], borderPos[3], -15, btnH),
                    halfW, btnH
            };
        } else if (pageIndex == 3) {
            showWoundList();
        } else if (pageIndex == 4) {
            showExtraTab();
        } else if (pageIndex == 5) {
            // Expel ids are cleared and paging is reset before page 1 of the garrison list is
            // requested.
            expelIds = null;
            setGarrisonPage(0);
            sendGarrisonList(selectedId, 1);
        }
    }

    public static void openBuildPopup() {
        // State maps to popup mode: 0 gives 1 (create), 1 gives 0 (level up) below max level and
        // 11 (check only) at max, 2 gives 2, and 3 gives 10. Any other state leaves buildLevel as
        // it was.
        int state = GameData.GameUtil.getBuildingState(pageOffset2, buildCursor);
        if (state == 0) {
            buildLevel = 1;
        } else if (state == 1) {
            if (GameData.GameUtil.getBuildingLevel(pageOffset2, buildCursor) < GameData.GameUtil.getMaxLevel(
                    selectedId, GameData.GameUtil.getBuildingType(pageOffset2, buildCursor))) {
                buildLevel = 0;
            } else {
                buildLevel = 11;
            }
        } else if (state == 2) {
            buildLevel = 2;
        } else if (state == 3) {
            buildLevel = 10;
        }
        int buttonW = DrawHelper.getButtonWidth(8);
        int popupW = buttonW + 20;
        // The height fits four 7-style buttons plus 40 px of padding. Modes with only two buttons
        // take one button height off this.
        int popupH = DrawHelper.getButtonHeight(7) * 4 + 40;
        String[] names = {"buildPop_level", "buildPop_check", "buildPop_create", "buildPop_speed", "buildPop_cancel",
                "buildPop_return", "buildPop_speedremove", "buildPop_PiliangUse"};
        short[] normalIcons = {2573, 2545, 2946, 2945, 2937, 2938, 2945, 3315};
        short[] pressedIcons = {2573, 2545, 2946, 2945, 2937, 2938, 2945, 3315};
        // Centres the popup. A 480-wide screen with a 200-wide popup puts it at x 140.
        int top = (screenHeight - popupH) / 2;
        int left = (screenWidth - popupW) / 2;
        GameData.GameUtil.initButtonGroup("buildPop", true);
        // All eight buttons are created every time, but each mode adds only its own subset to the
        // popup.
        for (int k = 0; k < 8; k++) {
            ButtonUi.CacheManager.createButton(names[k], 7, normalIcons[k], pressedIcons[k], "", buttonW);
        }
        int mode = buildLevel;
        if (mode == 0) {
            if (GameData.GameUtil.createPopup("buildPop", left, top, popupW, popupH) == 0) {
                GameData.GameUtil.addButton("buildPop", names[0]);
                GameData.GameUtil.addButton("buildPop", names[1]);
                GameData.GameUtil.addButton("buildPop", names[5]);
            }
        } else if (mode == 1) {
            if (GameData.GameUtil.createPopup("buildPop", left, top, popupW,
                    popupH - DrawHelper.getButtonHeight(7)) == 0) {
                GameData.GameUtil.addButton("buildPop", names[2]);
                GameData.GameUtil.addButton("buildPop", names[5]);
            }
        } else if (mode == 2) {
            if (GameData.GameUtil.createPopup("buildPop", left, top, popupW, popupH) == 0) {
                GameData.GameUtil.addButton("buildPop", names[3]);
                GameData.GameUtil.addButton("buildPop", names[4]);
                GameData.GameUtil.addButton("buildPop", names[5]);
            }
        } else if (mode == 10) {
            if (GameData.GameUtil.createPopup("buildPop", left, top, popupW, popupH) == 0) {
                GameData.GameUtil.addButton("buildPop", names[3]);
                GameData.GameUtil.addButton("buildPop", names[4]);
                GameData.GameUtil.addButton("buildPop", names[5]);
            }
        } else if (mode == 11 && GameData.GameUtil.createPopup("buildPop", left, top, popupW,
                popupH - DrawHelper.getButtonHeight(7)) == 0) {
            GameData.GameUtil.addButton("buildPop", names[1]);
            GameData.GameUtil.addButton("buildPop", names[5]);
        }
    }

    public static void showCityMessage(String data) {
        // The leading short is read only to advance the stream. The byte count sizes all four
        // parallel arrays, which stay index-aligned.
        BaseIO.readShort(data);
        byte count = BaseIO.readByte(data);
        buildIds = new long[count];
        remainTimes = new int[count];
        goldPrices = new short[count];
        alternatePrices = new short[count];
        for (int i = 0; i < count; i++) {
            buildIds[i] = BaseIO.readLong(data);
            remainTimes[i] = BaseIO.readInt(data);
            goldPrices[i] = BaseIO.readShort(data);
            alternatePrices[i] = BaseIO.readShort(data);
        }
        // A non-zero first price keeps the order. Otherwise the first entry with a positive price
        // is swapped into slot 0, moving all four fields together. Nothing is swapped when no
        // price is positive or the list is empty.
        if (goldPrices.length > 0 && goldPrices[0] != 0) {
        } else {
            // 第一个不可购买时，把第一个可购买的换到最前
            for (int i = 0; i < goldPrices.length; i++) {
                if (goldPrices[i] <= 0) {
                    continue;
                }
                // 找到了
                long did = buildIds[i];
                int remain = remainTimes[i];
                short price = goldPrices[i];
                short altPrice = alternatePrices[i];
                buildIds[i] = buildIds[0];
                remainTimes[i] = remainTimes[0];
                goldPrices[i] = goldPrices[0];
                alternatePrices[i] = alternatePrices[0];
                buildIds[0] = did;
                remainTimes[0] = remain;
                goldPrices[0] = price;
                alternatePrices[0] = altPrice;
                break;
            }
        }
        DrawHelper.waiting = false;
        if (buildIds.length > 0) { // 还有
            if (employState == 0) {
                // In employ state 0 the build cost becomes buttonCodeC, which is 4 unless changed
                // elsewhere.
                buildCost = buttonCodeC;
            } else if (employState == 1) {
                ChatPanel.openPage(26);
            }
            mallState = 2;
            refreshStorePanel();
            refreshBuildLimits();
        } else {
            DrawHelper.showTip(GameData.GameUtil.getText(901, "di_\u63d0\u793a\u5546\u54c1\u552e\u5b8c", null), 1);
            // 没有
            if (employState == 0) {
                GameData.GameUtil.initButtonGroup("propdec", false);
                ButtonUi.CacheManager.createButton(buttonNames[5], 40, 2547,
                        2547, "", DrawHelper.getButtonWidth(40));
                // The return and buy buttons are placed only when the group button reports 0, with
                // buy on the left and return on the right.
                if (TextUtil.addGroupButton(40, buttonNames[4], 40,
                        2560,
                        2560, "", "propdec") == 0) {
                    String returnName = buttonNames[5];
                    short[] panel = GameDialogUi.panelRect;
                    GameData.GameUtil.placeButton("propdec",
                            returnName,
                            panel[0] + panel[2] - DrawHelper.getButtonWidth(40),
                            GameDialogUi.bottomY);
                    GameData.GameUtil.placeButton("propdec",
                            buttonNames[4],
                            GameDialogUi.panelRect[0],
                            GameDialogUi.bottomY);
                }

                mallState = 0;
            } else if (employState == 1) {
                ChatPanel.pageStep = 0;
            }
        }
    }

}
