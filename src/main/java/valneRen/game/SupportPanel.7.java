package valneRen.game;
import common.Tools;
import core.Engine;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.Player;
import valneRen.gameHD.HomePage;
import widget.ButtonFactory;
import valneRen.gameHD.AutoSettingsStore.Layout;

public class SupportPanel {
    public static short[] tabIcons;
    public static int[] cannon;
    public static short[] tabLabels;
    // 1 = wall, 2 = road, otherwise cannon
    public static byte repairTarget;
    public static int panelX;
    public static byte taxRate;
    public static int panelY;
    public static byte repairMode;
    public static int[] columnX;
    public static int gridRowHeight;
    public static int[] columnWidths;
    public static long currentCityId;
    public static int[] otherRightButton;
    public static int[] rowY;
    public static int[] otherLeftButton;
    public static long[] neighborIds;
    public static byte[] neighborTypes;
    public static int[] iconX;
    public static String[] neighborNames;
    public static int[] iconY;
    public static int rowHeight;
    public static short[] neighborIcons;
    public static int[] labelX;
    public static int scrollOffset;
    public static short[] neighborFrames;
    public static int[] labelY;
    public static byte[] neighborRanks;
    public static int gridTab;
    public static int supportCount;
    public static byte[] neighborTaxRates;
    public static int menuAction;
    public static byte[] neighborMorale;
    public static short lastState;
    public static int subPage;
    public static int[] neighborX;
    public static long lastStateTime;
    public static int[] neighborY;
    public static int fiefListMode;
    // 0 = food, 1 = gold
    public static byte repairCurrency;
    public static int otherSelected;
    public static int[] neighborPower;
    public static int otherCount;
    public static int[] neighborTroops;
    public static String noticeText;
    public static int[] neighborFood;
    public static int timerCount;
    public static int[] neighborGold;
    public static short[] neighborTitles;
    public static short[] neighborBadges;
    public static byte viewMode;
    public static String[] neighborOwners;
    public static String[][] gridTexts;
    public static byte viewType;
    public static byte[] neighborFlags;
    public static String[] neighborAlliances;
    public static long ownerId;
    public static String[] neighborNotices;
    public static int menuX;
    public static byte cityLevel;
    public static String statusText;
    public static short cityState;
    public static short[] neighborStates;
    public static int menuY;
    public static String cityName;
    public static boolean ownCity;
    public static long cityStateTime;
    public static long[] neighborStateTimes;
    public static int neighborIndex;
    public static int stateData;
    public static int[] neighborStateData;
    public static int garrisonLimit;
    public static int stateExtra;
    public static int[] neighborStateExtra;
    public static short[] frameRect;
    public static int hintType;
    public static int frameCount;
    public static int supportSelected;
    public static long menuCityId;
    public static int[] supportButton;
    public static long[] memberIds;
    public static String title;
    public static String subtitle;
    public static String ownerName;
    public static String[] menuTexts;
    public static short[] panelRect;
    public static int accessSelected;
    public static int pageState;
    public static short selectedSlot;
    public static int slotCount;
    public static short[] slotIcons;
    public static byte slotType;
    public static int[] slotValues;
    public static byte listType;
    public static boolean loading;
    public static byte repairPhase;
    public static long targetId;
    /**
     * Index 0 holds the current value and index 1 the maximum: the repair code shows them as
     * "[0]/[1]" and repairs the gap [1] - [0]. The road and cannon arrays below follow the same
     * layout.
     */
    public static int[] wall;
    public static int[] road;
    public static int inputValue;
    /**
     * Read once when the class loads, so a later change in screen size is not picked up here.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int left;
    public static int top;
    public static int contentWidth;
    public static int cityMenuState;
    public static int listState;
    public static int neighborState;
    public static int detailState;
    public static boolean showDetail;
    public static boolean showMenu;
    public static boolean refreshNeeded;
    public static int playerInfoPage;
    public static int fiefListPage;
    public static int defensePage;
    public static int noticePage;
    public static int troopPage;
    public static int statusPage;
    public static String gridName;
    public static boolean[] gridDirty;
    public static final short[] menuLabels;
    public static final short[][] accessLabelRects;
    public static byte noticeMode;
    public static int noticeScroll;

    public static void setCityState(short state, long time, int data, int extra) {
        SupportPanel.cityState = state;
        SupportPanel.cityStateTime = time;
        SupportPanel.stateData = data;
        SupportPanel.stateExtra = extra;
        // This checks currentCityId, not a city passed in. If the new state has already ended,
        // updateCityState overwrites cityState with -1 straight away, and no view refresh happens.
        checkStateExpired(currentCityId, time, false);
    }

    public static void showHint() {
        int type = SupportPanel.hintType;
        // A type outside 0..5 shows an empty message. The busy flag is cleared before the message
        // so input is not left blocked.
        String s = type == 0 ? Engine.getText(227, "di_\u63d0\u793a\u65e0\u6cd5\u9a71\u9010", null)
                : type == 1 ? Engine.getText(228, "di_\u63d0\u793a\u63d0\u5347\u5929\u8d4b", null)
                : type == 2 ? Engine.getText(229, "di_\u63d0\u793a\u8c03\u6574\u7a0e\u7387", null)
                : type == 3 ? Engine.getText(230, "di_\u63d0\u793a\u9a7b\u9632\u7ba1\u7406", null)
                : type == 4 ? Engine.getText(232, "di_\u63d0\u793a\u57ce\u4e3b\u8ba9\u8d24", null)
                : type == 5 ? Engine.getText(233, "di_\u63d0\u793a\u57ce\u4e3b\u5f81\u6536", null) : "";
        UiKit.busy = false;
        UiKit.showMessage(s, 1);
    }

    public static void onNoticeResponse(String cmd) {
        // A result of 0 means success. The fields must be read in the order the server writes
        // them: the city id, then the notice text.
        byte result = BaseIO.readByte(cmd);
        UiKit.busy = false;
        if (result == 0) {
            long cityId = BaseIO.readLong(cmd);
            // noticeText is updated even when the city is not in CityData. In that case the cache
            // is left as it was.
            String notice = noticeText = BaseIO.readUTF(cmd);
            int index = CityData.indexOf(cityId);
            if (index >= 0) {
                CityData.notices[index] = notice;
            }
        } else {
            UiKit.showAlert(Engine.getText(304, "di_\u63d0\u793a\u516c\u544a\u5931\u8d25", null));
        }
    }

    // Clears the city state once its end time has passed
    public static void checkStateExpired(long cityId, long endTime, boolean refresh) {
        if (endTime > 0L && endTime - PageMain.getCurTime() <= 0L) {
            // The cached city record is only touched if the city is in CityData. The panel lists
            // below are cleared either way.
            if (CityData.indexOf(cityId) >= 0) {
                CityData.setState(cityId, (short) -1);
                CityData.setStateTime(cityId, 0L);
            }
            updateCityState(cityId, (short) -1, 0L);
            if (refresh) {
                refreshCityView();
            }
        }
    }

    public static void initOtherList(int count) {
        otherCount = count;
        int rightWidth = UiKit.getButtonWidth(40);
        int leftWidth = UiKit.getButtonWidth(41);
        int buttonHeight = UiKit.getButtonHeight(40);
        int[] rect = new int[4];
        short[] content = GameFrame.contentRect;
        // The right-hand button sits flush with the right edge of the content area, at x + width -
        // buttonWidth.
        rect[0] = content[0] + content[2] - rightWidth;
        rect[1] = GameFrame.buttonBarY;
        rect[2] = rightWidth;
        rect[3] = buttonHeight;
        otherRightButton = rect;
        otherLeftButton = new int[]{GameFrame.contentRect[0], GameFrame.buttonBarY, leftWidth, buttonHeight};
        int rows = otherCount;
        // The layout row height is used, but never less than 60.
        if ((rowHeight = Layout.getRowHeight("OtherCompList", 3)) < 60) {
            rowHeight = 60;
        }
        short[] bounds = new short[4];
        content = GameFrame.contentRect;
        bounds[0] = (short) (content[0] + 5);
        // contentRect[4] and [5] are used as the top and height here. Both are shrunk by the tab
        // strip so the list starts below the tabs.
        bounds[1] = (short) (content[4] + 5 + GameFrame.tabHeight);
        content = GameFrame.contentRect;
        bounds[2] = (short) (content[2] - 30);
        bounds[3] = (short) (content[5] - 10 - GameFrame.tabHeight);
        // Rows are added only when createList returns 0. Otherwise the list keeps the rows it
        // already has, while selection and scroll are still reset below.
        if (Engine.createList("OtherCompList", bounds) == 0) {
            for (int row = 0; row < rows; row++) {
                Engine.addListRow("OtherCompList", rowHeight);
            }
        }
        Engine.selectListRow("OtherCompList", 0);
        scrollOffset = 0;
        otherSelected = 0;
    }

    public static void requestGarrisonList(long cityId, String name, int page, int pageSize, long lastId) {
        BaseIO.openDos("reqCityGarrisonList");
        // The field order must match what the server reads: a leading 0 byte, the city id, the
        // page, the page size, then the last id. The page and page size are cut to a byte, so
        // values above 127 wrap.
        BaseIO.writeByte("reqCityGarrisonList", (byte) 0);
        BaseIO.writeLong("reqCityGarrisonList", cityId);
        BaseIO.writeByte("reqCityGarrisonList", (byte) page);
        BaseIO.writeByte("reqCityGarrisonList", (byte) pageSize);
        BaseIO.writeLong("reqCityGarrisonList", lastId);
        byte[] data = BaseIO.dos2DataArray("reqCityGarrisonList");
        BaseIO.closeDos("reqCityGarrisonList");
        Engine.sendRequest((short) 4868, data);
    }

    public static void onRepairChoice() {
        if (repairMode == 1) {
            // Choice 0 repairs with food and choice 1 with gold. Any other choice does nothing.
            // repairCurrency is set before the "already at maximum" checks, so it stays set even
            // when the method returns early.
            byte choice = Engine.getChoice("fixwall");
            if (choice == 0) {
                repairCurrency = 0;
                long amount = Player.food;
                byte target = repairTarget;
                String s;
                if (target == 1) {
                    int[] wall = SupportPanel.wall;
                    int missing = wall[1] - wall[0];
                    if (missing <= 0) {
                        UiKit.showAlert(Engine.getText(210, "di_\u63d0\u793a\u57ce\u5899\u6700\u5927", null));
                        return;
                    }
                    // Food costs 60 per missing wall point. The input maximum is the lower of that
                    // cost and the player's food. Example: wall 700/1000 gives 300 missing and a
                    // cost of 18000; with 5000 food the maximum is 5000. Food is not checked for
                    // zero here, unlike gold.
                    long cost = missing * 60;
                    if (cost < amount) {
                        amount = cost;
                    }
                    StringBuilder builder = new StringBuilder();
                    Tools.appendText(130, "di_\u57ce\u5899", null, builder, "");
                    s = Tools.appendLine(builder.append(SupportPanel.wall[0]).append("/").append(SupportPanel.wall[1]), "\n", 211,
                            "di_\u7cae\u98df\u4fee\u5899", null);
                } else if (target == 2) {
                    int[] road = SupportPanel.road;
                    int missing = road[1] - road[0];
                    if (missing <= 0) {
                        UiKit.showAlert(Engine.getText(212, "di_\u9053\u8def\u6700\u5927", null));
                        return;
                    }
                    // Roads cost 300 food per missing point, five times the wall rate.
                    long cost = missing * 300;
                    if (cost < amount) {
                        amount = cost;
                    }
                    StringBuilder builder = new StringBuilder();
                    Tools.appendText(2080, "di_\u9053\u8def", null, builder, ":");
                    s = builder.append(SupportPanel.road[0]).append("/").append(SupportPanel.road[1]).append("\n")
                            .append(Engine.getText(213, "di_\u7cae\u98df\u4fee\u8def", null)).append("\n").toString();
                } else {
                    int[] cannon = SupportPanel.cannon;
                    // The subtraction is done in long before multiplying, so a large gap cannot
                    // wrap around as an int.
                    long missing = (long) cannon[1] - cannon[0];
                    if (missing <= 0L) {
                        UiKit.showAlert(Engine.getText(2793, "di_\u70ae\u5854\u6700\u5927", null));
                        return;
                    }
                    long cost = missing * 60;
                    if (cost < amount) {
                        amount = cost;
                    }
                    StringBuilder builder = new StringBuilder();
                    Tools.appendText(2789, "di_\u70ae\u5854", null, builder, ":");
                    s = builder.append(SupportPanel.cannon[0]).append("/").append(SupportPanel.cannon[1]).append("\n")
                            .append(Engine.getText(2794, "di_\u7cae\u98df\u4fee\u5854", null)).append("\n").toString();
                }
                NumberInput.open(0L, amount, s, Engine.getText(214, "di_\u7cae\u98df\u6570", null));
                // Phase 2 marks that the amount input is open. The food and gold paths both end
                // here.
                repairPhase = 2;
            } else if (choice == 1) {
                repairCurrency = 1;
                long gold = Engine.gold;
                // With no gold there is nothing to spend, so the input is never opened.
                if (gold <= 0L) {
                    UiKit.showAlert(Engine.getText(215, "di_\u63d0\u793a\u6ca1\u6709\u9ec4\u91d1", null));
                    return;
                }
                byte target = repairTarget;
                String s;
                if (target == 1) {
                    int[] wall = SupportPanel.wall;
                    int missing = wall[1] - wall[0];
                    if (missing <= 0) {
                        UiKit.showAlert(Engine.getText(210, "di_\u63d0\u793a\u57ce\u5899\u6700\u5927", null));
                        return;
                    }
                    // Gold buys 1000 wall points per unit, rounded down. Example: 2500 missing
                    // gives a maximum of 2. A gap under 1000 would round to 0, so it is raised to
                    // 1 to keep a partial repair possible. If the player has no more gold than the
                    // cost, the player's gold stays the maximum.
                    long cost = missing / 1000;
                    if (cost < gold) {
                        if (cost == 0L && missing % 1000 > 0) {
                            gold = 1L;
                        } else {
                            gold = cost;
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    Tools.appendText(130, "di_\u57ce\u5899", null, builder, "");
                    s = builder.append(SupportPanel.wall[0]).append("/").append(SupportPanel.wall[1]).append("\n")
                            .append(Engine.getText(216, "di_\u9ec4\u91d1\u4fee\u5899", null)).append("\n").toString();
                } else if (target == 2) {
                    int[] road = SupportPanel.road;
                    int missing = road[1] - road[0];
                    if (missing <= 0) {
                        UiKit.showAlert(Engine.getText(212, "di_\u9053\u8def\u6700\u5927", null));
                        return;
                    }
                    // Roads use 500 points per gold unit, with the same rounding as walls: 400
                    // missing allows 1 gold and 1200 missing allows 2.
                    long cost = missing / 500;
                    if (cost < gold) {
                        if (cost == 0L && missing % 500 > 0) {
                            gold = 1L;
                        } else {
                            gold = cost;
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    Tools.appendText(2080, "di_\u9053\u8def", null, builder, ":");
                    s = builder.append(SupportPanel.road[0]).append("/").append(SupportPanel.road[1]).append("\n")
                            .append(Engine.getText(217, "di_\u9ec4\u91d1\u4fee\u8def", null)).append("\n").toString();
                } else {
                    int[] cannon = SupportPanel.cannon;
                    int missing = cannon[1] - cannon[0];
                    if (missing <= 0) {
                        UiKit.showAlert(Engine.getText(2793, "di_\u70ae\u5854\u6700\u5927", null));
                        return;
                    }
                    // Cannons use the wall rate of 1000 points per gold unit.
                    long cost = missing / 1000;
                    if (cost < gold) {
                        if (cost == 0L && missing % 1000 > 0) {
                            gold = 1L;
                        } else {
                            gold = cost;
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    Tools.appendText(2789, "di_\u70ae\u5854", null, builder, ":");
                    s = builder.append(SupportPanel.cannon[0]).append("/").append(SupportPanel.cannon[1]).append("\n")
                            .append(Engine.getText(2795, "di_\u9ec4\u91d1\u4fee\u5854", null)).append("\n").toString();
                }
                NumberInput.open(0L, gold, s, Engine.getText(218, "di_\u9ec4\u91d1\u6570", null));
                repairPhase = 2;
            }
        }
    }

    public static void initSupportList() {
        int rows = supportCount;
        int buttonWidth = UiKit.getButtonWidth(40);
        int buttonHeight = UiKit.getButtonHeight(40);
        int[] rect = new int[4];
        short[] content = GameFrame.contentRect;
        rect[0] = content[0] + content[2] - buttonWidth;
        rect[1] = GameFrame.buttonBarY;
        rect[2] = buttonWidth;
        rect[3] = buttonHeight;
        supportButton = rect;
        scrollOffset = 0;
        supportSelected = 0;
        if ((rowHeight = Layout.getRowHeight("SupportList", 3)) < 60) {
            rowHeight = 60;
        }
        short[] bounds = new short[4];
        content = GameFrame.contentRect;
        bounds[0] = (short) (content[0] + 5);
        bounds[1] = (short) (content[4] + 5);
        bounds[2] = (short) (content[2] - 30);
        bounds[3] = (short) (content[5] - 10);
        if (Engine.createList("SupportList", bounds) == 0) {
            for (int row = 0; row < rows; row++) {
                Engine.addListRow("SupportList", rowHeight);
            }
        }
        Engine.selectListRow("SupportList", 0);
    }

    public static void requestRepairRank(int type, int page) {
        BaseIO.openDos("reqRepairRank");
        // The type is sent as a byte and the page as a short under request 4870.
        BaseIO.writeByte("reqRepairRank", (byte) type);
        Tools.sendDos("reqRepairRank", (short) page, "reqRepairRank", "reqRepairRank", (short) 4870);
    }

    public static void onCityMenuAction() {
        // The page counts as changed only for actions that set this back to true. Actions 6 and 10
        // without troops, and any unknown action, leave the current page as it is.
        GameFrame.pageChanged = false;
        int action = menuAction;
        if (action == 2) {
            // Opening the owner of your own city goes to the home page. Any other owner opens the
            // player panel and waits for its data.
            if (CityData.getOwnerName(SupportPanel.menuCityId).equals(Player.name)) {
                PageMain.setStatus(75);
                HomePage.tab = 0;
                HomePage.init();
            } else {
                PlayerPanel.show(-1L, CityData.getOwnerName(SupportPanel.menuCityId));
                UiKit.showLoading(Engine.getText(158, "di_\u63d0\u793a\u73a9\u5bb6\u4fe1\u606f", null));
                pageState = cityMenuState;
                subPage = playerInfoPage;
                GameFrame.pageChanged = true;
            }
        } else if (action == 5) {
            pageState = cityMenuState;
            subPage = fiefListPage;
            fiefListMode = 1;
            // Mode 1 asks for the fief list of the chosen city. The list starts from page 1 with
            // no name filter.
            ListPage.init(0, 1);
            requestFiefList(SupportPanel.menuCityId, null, 1);
            UiKit.showLoading(Engine.getText(189, "di_\u8054\u7f51\u5c01\u5730\u5217\u8868", null));
            GameFrame.pageChanged = true;
        } else if (action == 6) {
            Engine.setMenuState("citymenu", 1);
        } else if (action == 7) {
            GameFrame.pageChanged = true;
            long cityId = SupportPanel.menuCityId;
            openDefensePage(1, cityId, CityData.getWall(cityId), CityData.getRoad(SupportPanel.menuCityId), CityData.getCannon(SupportPanel.menuCityId),
                    CityData.getDefenseLevel(SupportPanel.menuCityId));
            pageState = cityMenuState;
            subPage = defensePage;
        } else if (action == 8) {
            GameFrame.pageChanged = true;
            pageState = cityMenuState;
            subPage = defensePage;
            long cityId = SupportPanel.menuCityId;
            openDefensePage(2, cityId, CityData.getWall(cityId), CityData.getRoad(SupportPanel.menuCityId), CityData.getCannon(SupportPanel.menuCityId),
                    CityData.getDefenseLevel(SupportPanel.menuCityId));
        } else if (action == 9) {
            GameFrame.pageChanged = true;
            pageState = cityMenuState;
            subPage = noticePage;
            openNoticePage(CityData.getNotice(SupportPanel.menuCityId));
        } else if (action == 10) {
            // A city with troops opens the troop list. Otherwise the garrison page opens directly
            // with subPage 0.
            if (Engine.getCityTroops(SupportPanel.menuCityId).length > 0) {
                GameFrame.pageChanged = true;
                pageState = cityMenuState;
                subPage = troopPage;
                ListPage.init(0, 2);
            } else {
                pageState = cityMenuState;
                subPage = 0;
                long cityId = SupportPanel.menuCityId;
                openGarrisonPage(cityId, CityData.getCityName(cityId), (byte) CityData.getCityLevel(SupportPanel.menuCityId), CityData.getGarrisonCount(SupportPanel.menuCityId),
                        CityData.getGarrisonLimit(SupportPanel.menuCityId), CityData.getAllianceIndex(SupportPanel.menuCityId) >= 0);
            }
        } else if (action == 11) {
            GameFrame.pageChanged = true;
            pageState = cityMenuState;
            subPage = statusPage;
            long cityId = SupportPanel.menuCityId;
            openStatusPage(cityId, CityData.getCityLevel(cityId), CityData.getState(SupportPanel.menuCityId), CityData.getStateTime(SupportPanel.menuCityId),
                    CityData.getOwnerName(SupportPanel.menuCityId));
        } else if (action == 12) {
            GameFrame.pageChanged = true;
            pageState = cityMenuState;
            subPage = defensePage;
            long cityId = SupportPanel.menuCityId;
            // Defense page modes match the menu actions: 0 for action 12, 1 for action 7 and 2 for
            // action 8.
            openDefensePage(0, cityId, CityData.getWall(cityId), CityData.getRoad(SupportPanel.menuCityId), CityData.getCannon(SupportPanel.menuCityId),
                    CityData.getDefenseLevel(SupportPanel.menuCityId));
        }
    }

    public static void initAccessLabels() {
        Engine.resetPanel("Access_LabelName");
        short[] bounds = new short[4];
        short[] content = GameFrame.contentRect;
        bounds[0] = content[0];
        bounds[1] = content[4];
        bounds[2] = content[2];
        bounds[3] = content[5];
        Engine.setPanelBounds("Access_LabelName", bounds);
        int index = 0;
        // One label is added per rectangle. accessSelected of -1 then means no label is chosen
        // yet.
        while (true) {
            short[][] rects = SupportPanel.accessLabelRects;
            if (index >= rects.length) {
                break;
            }
            Engine.addPanelLabel("Access_LabelName", rects[index], null, false, (byte) 44);
            index++;
        }
        accessSelected = -1;
    }

    // Applies the new state to every cached list that holds this city
    public static void updateCityState(long cityId, short state, long time) {
        lastState = state;
        lastStateTime = time;
        cityState = state;
        cityStateTime = time;
        // The neighbor list may hold the same city more than once, so every match is updated. The
        // player and fief lists below stop at their first match.
        long[] ids = neighborIds;
        int fiefIndex = 0;
        if (ids != null) {
            int index = 0;
            while (true) {
                // The state arrays are indexed in step with the id arrays, so they must be at
                // least as long.
                long[] neighbors = neighborIds;
                if (index >= neighbors.length) {
                    break;
                }
                if (cityId == neighbors[index]) {
                    neighborStates[index] = state;
                    neighborStateTimes[index] = time;
                }
                index++;
            }
        }
        if (PlayerPanel.cityIds != null) {
            int index = 0;
            while (true) {
                long[] playerCities = PlayerPanel.cityIds;
                if (index >= playerCities.length) {
                    break;
                }
                if (cityId == playerCities[index]) {
                    PlayerPanel.cityStates[index] = state;
                    PlayerPanel.cityTimes[index] = time;
                    break;
                }
                index++;
            }
        }
        if (FiefList.cityIds != null) {
            while (true) {
                long[] fiefs = FiefList.cityIds;
                if (fiefIndex >= fiefs.length) {
                    // The method returns from inside this loop. Any step added after it would be
                    // skipped whenever FiefList.cityIds is set.
                    return;
                }
                if (fiefs[fiefIndex] == cityId) {
                    FiefList.cityStates[fiefIndex] = state;
                    FiefList.cityTimes[fiefIndex] = time;
                    return;
                }
                fiefIndex++;
            }
        }
    }

    public static void openNeighbor() {
        int count = Engine.getItemCount("neighbor");
        int index = SupportPanel.neighborIndex;
        // An index equal to the count is the slot just past the last neighbor and shows the "not
        // open" alert. A higher index does nothing.
        if (index == count) {
            UiKit.showAlert(Engine.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
        } else if (index < count) {
            GameFrame.pageChanged = true;
            String[] names = neighborNames;
            int selected = SupportPanel.neighborIndex;
            // All neighbor arrays are parallel and are read at the same selected index.
            setCityDetail(names[selected], neighborOwners[selected], neighborFlags[selected], neighborAlliances[selected], neighborNotices[selected],
                    neighborIds[selected], neighborX[selected], neighborY[selected], neighborPower[selected], neighborTroops[selected],
                    neighborIcons[selected], neighborFrames[selected], neighborFood[selected], neighborGold[selected], neighborTypes[selected],
                    neighborRanks[selected], neighborTaxRates[selected], neighborMorale[selected], neighborTitles[selected],
                    neighborBadges[selected], false, "", (byte) -1, null, null, 0);
            short[] states = SupportPanel.neighborStates;
            int current = SupportPanel.neighborIndex;
            // The state is applied after the detail is set. It can reset itself to -1 at once if
            // its end time has already passed.
            setCityState(states[current], neighborStateTimes[current], neighborStateData[current], neighborStateExtra[current]);
            showCityDetail();
            pageState = neighborState;
        }
    }

    public static void refreshGrid() {
        Engine.clearGrid(gridName);
        String[][] texts = gridTexts;
        // A null text set for the current tab leaves the grid empty. Row 0 is still selected
        // below.
        if (texts != null && texts[gridTab] != null) {
            int row = 0;
            String[][] allTexts;
            int tab;
            while (true) {
                allTexts = gridTexts;
                tab = gridTab;
                if (row >= allTexts[tab].length) {
                    break;
                }
                Engine.addGridRow(gridName, gridRowHeight);
                row++;
            }
            // Only a tab that produced rows is marked clean, so an empty tab stays dirty and is
            // loaded again.
            if (allTexts[tab].length != 0) {
                gridDirty[tab] = false;
            }
        }
        Engine.selectGridRow(gridName, 0);
    }

    // mode 0: repair / return buttons, mode 1: confirm / cancel buttons
    public static void initNoticeButtons(int mode) {
        int buttonWidth = UiKit.getButtonWidth(40);
        String[] names = {"announce_repair", "announce_return", "announce_sure", "announce_cancel"};
        // All four buttons are created whatever the mode, but only the pair for the mode is
        // placed. A mode other than 0 or 1 gives an empty bar, and nothing is placed unless
        // createButtonBar returns 0.
        Engine.initButtonBar("announce", true);
        ButtonFactory.create(names[0], 40, 2848, 2848, "", buttonWidth);
        ButtonFactory.create(names[1], 40, 2547, 2547, "", buttonWidth);
        ButtonFactory.create(names[2], 40, 2570, 2570, "", buttonWidth);
        ButtonFactory.create(names[3], 40, 2569, 2569, "", buttonWidth);
        if (Engine.createButtonBar("announce") == 0) {
            int barY = GameFrame.buttonBarY;
            if (mode == 0) {
                Engine.addButton("announce", names[0], GameFrame.contentRect[0], barY);
                String name = names[1];
                short[] content = GameFrame.contentRect;
                ButtonLayout.addRightButton(content[0], content[2], buttonWidth, "announce", name, barY);
            } else if (mode == 1) {
                Engine.addButton("announce", names[2], GameFrame.contentRect[0], barY);
                String name = names[3];
                short[] content = GameFrame.contentRect;
                ButtonLayout.addRightButton(content[0], content[2], buttonWidth, "announce", name, barY);
            }
        }
    }
}
