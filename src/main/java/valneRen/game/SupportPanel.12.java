package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.GameData;
import valneRen.data.NetRequest;
import valneRen.data.RoleData;
import valneRen.gameHD.HdRenderer;
import role.RolePage;
import valneRen.game.GameData.GameUtil;
import layout.LayoutUtil;
import widget.BaseDisplay;

/**
 * Static state for the city information panel and its sub-pages; every field is shared, so only
 * one panel can be active at a time.
 */
public class SupportPanel {
    /**
     * Selects the sub-page that updateCityAction drives; 0 is the main city info form and every
     * sub-page returns here when it ends.
     */
    public static int pageIndex;
    public static short[] rowOffsets;
    public static int collectFlag;
    public static short[] columnOffsets;
    public static int selectedRow;
    public static byte viewMode;
    public static int scrollTop;
    public static int itemCount;
    public static int[] itemIds;
    public static int focusIndex;
    public static int electionFlag;
    public static int[] itemValues;
    public static long cityId;
    public static int tabIndex;
    public static int[] itemLevels;
    public static byte countryIndex;
    public static int[] tabRect;
    public static String cityName;
    public static int[] itemStates;
    public static short cityX;
    public static int[] itemCounts;
    public static short cityY;
    public static int[] itemTypes;
    public static byte cityKind;
    public static int[] itemPrices;
    public static byte cityStatus;
    public static byte cityCamp;
    public static int listCount;
    public static int listTop;
    public static int cityAreaA;
    public static int cityAreaB;
    public static int listBottom;
    public static int cityPopA;
    public static short[] iconFrames;
    public static byte pageMode;
    public static int cityPopB;
    public static int refreshCount;
    public static int cityHpA;
    public static boolean dataReady;
    public static int pendingCount;
    public static int[] backButtonRect;
    public static String ownerName;
    public static byte menuMode;
    public static String countryName;
    public static byte subMenuMode;
    public static String fiefOwnerName;
    public static long lastRequestTime;
    public static long lastUpdateTime;
    public static int panelY;
    public static byte cityLevel;
    public static String titleText;
    public static short borderShort;
    public static int panelX;
    public static String bannerText;
    public static long cityTime;
    public static int cityDurA;
    public static int bannerY;
    public static int cityDurB;
    public static int[] cityPositions;
    public static boolean isBusy;
    public static long cacheValue;
    public static boolean fiefdomFlag;
    public static String hintText;
    public static String cityNote;
    /**
     * Tap rectangle as {x, y, width, height}; pages 10 and 11 read all four entries, so it must
     * hold at least four values.
     */
    public static int[] accessSupport;
    public static String cityTitle;
    public static byte[] cityMarks;
    public static byte actionCode;
    /**
     * Focused button in pages 10 and 11: 0 closes, 1 sends the country collect request, 2 opens
     * the text page.
     */
    public static int canOpen;
    public static short listIndex;
    public static boolean collectLocked;
    public static short listWidth;
    public static int collectMode;
    public static String cityGuild;
    public static long cityTimeB;
    public static String stateLabel;
    public static long cityTimeA;
    public static short[][] menuRows;
    public static int[] cityGarrisons;
    public static int rowCount;
    public static boolean scrollingFlag;
    public static byte cityState;
    public static int[] pageIndexes;
    public static long[] timeStamps;
    public static byte[] cityRanks;
    public static int[] buttonRect2;
    public static byte upgradeFlag;
    public static int[] buttonRect3;
    public static long cityTimeV;
    public static byte byteMode;
    public static boolean armyFlag;
    public static byte whipState;
    public static boolean actionPending;
    public static int pendingValue;
    public static int screenW = BaseUtil.getScreenW();
    public static int dialogX;
    public static int dialogY;
    public static int dialogWidth;
    public static int dialogHeight;
    public static int buttonHeight;
    public static int fontHeight;
    public static int rowHeight;
    public static int itemWidth;
    public static boolean finished;
    public static boolean activeFlag;
    public static boolean visibleFlag;
    public static int dialogState;
    public static int listOffset;
    public static int listSelect;
    public static int panelWidth;
    public static int dialogMode;
    public static String announceText;
    public static String labelText;
    public static final short[][] iconData;
    public static boolean cityLocked;
    public static int loadMode;
    public static byte actionState2;

    /**
     * Per-frame update of the city panel. Returns -1 while the panel stays open and 0 when it
     * should close; levy, text input and state sub-pages return their own results unchanged.
     */
    public static int updateCityAction() {
        // finished only forces a redraw; the update below still runs.
        if (finished) {
            DrawHelper.needsRedraw = true;
        }
        // A pending confirm message takes the whole frame, so no sub-page is updated until it
        // returns 0.
        if (DrawHelper.messageShowing) {
            if (DrawHelper.updateConfirm() == 0) {
                DrawHelper.messageShowing = false;
            }
        } else if (pageIndex == 2) {
            final int done = AttackPanel.updateExpedition();
            if (done == 0 || done == -100) {
                backToCityInfo();
            }
        } else if (pageIndex == 0) {
            // The fiefdom page sits on top of page 0 and takes every frame until it returns 0.
            if (fiefdomFlag) {
                if (GameData.updateFiefdomPage() == 0) {
                    fiefdomFlag = false;
                }
                return -1;
            }
            // Key mask 262144 triggers button 1 of the cityinfo form, the same as tapping it.
            if (BaseInput.isSingleKeyPressed(262144)) {
                NetRequest.triggerButton("cityinfo", 1, "cityinfo");
            }
            if (HdRenderer.updateForm() != 0) {
                GameUtil.getSelectedIndex("cityinfo");
                final String formEvent = GameUtil.getEvent("cityinfo", 3);
                // Only events ending in "2" are acted on; any other event keeps the panel open.
                if (!formEvent.endsWith("2")) {
                    return -1;
                }
                final String stringEvent = android.support.v13.app.a_2.f(formEvent, 1, 0);
                if (stringEvent.equals("kinginfocheck")) {
                    final int textEndY = GameUtil.getComponentY("cityinfo", "kinginfocheck");
                    // Multiplying before dividing keeps precision: for a scaled height of 11, 11 *
                    // 2 / 3 = 7, while 11 / 3 * 2 = 6.
                    final int des = (DrawHelper.scaledHeight(8) * 2) / 3 + textEndY;
                    // The lower bound is the country header image height plus topY plus 15 pixels.
                    final int bounds = BaseRes.getResHeight(DrawHelper.getImageRes(CityData.getCountryIcon(countryIndex), 0), 0) + DrawHelper.topY + 15;
                    // skip when the button lies above the header image
                    if (des >= bounds) {
                        // An empty ownerName means the city has no owner; ownerName must not be
                        // null here.
                        if (!ownerName.equals("")) {
                            // The player's own name opens the role page directly (status 75), with
                            // no network request.
                            if (ownerName.equals(RoleData.name)) {
                                PageMain.setStatus(75);
                                RolePage.tabIndex = 0;
                                RolePage.open();
                            } else {
                                // Page 5 stays active until SocialPage.updateKingInfo returns 0.
                                pageIndex = 5;
                                SocialPage.requestKingInfo(-1L, ownerName);
                                SocialPage.setMode(0);
                                DrawHelper.showWaiting(GameUtil.getText(1902, "di_提示查看君主信息", null));
                            }
                        } else {
                            DrawHelper.showTip(GameUtil.getText(249, "di_提示没有城主", null));
                        }
                    }
                } else if (stringEvent.equals("kinginfoopen")) {
                    // A new kingdom can be opened only while the number already opened is below
                    // RoleData.stage.
                    if (GameUtil.getOpenedList().length < RoleData.stage) {
                        pageIndex = 6;
                        openKingdom(cityId, cityName, countryIndex, cityX, cityY, pendingCount >= 0);
                    } else {
                        DrawHelper.showTip(GameUtil.getText(250, "re_开辟数量", new String[][]{{"数量",
                                android.support.v13.app.a_2.m(new StringBuilder(), RoleData.stage, "")}}));
                    }
                } else if (stringEvent.equals("intoownercity")) {
                    // Access result 0 enters the city at once; 1 requests the city data first and
                    // sets loadMode to 1; any other value does nothing.
                    final int execTimeB = CityData.checkCityAccess(cityId);
                    if (execTimeB == 0) {
                        PageMain.setStatus(10);
                        setEnterMode(0);
                        GameDialog.setVisible(false);
                        enterCity(cityId);
                    } else if (execTimeB == 1) {
                        requestCityData(0, cityId, null);
                        loadMode = 1;
                        DrawHelper.showWaiting(GameUtil.getText(188, "di_联网城池数据", null));
                    }
                } else if (stringEvent.equals("detectenemy")) {
                    pageIndex = 3;
                    DrawHelper.showWaiting(GameUtil.getText(247, "di_联网侦查信息", null));
                    AttackPanel.requestScoutInfo(AttackPanel.scoutMode, 0, cityId, cityName);
                } else if (stringEvent.equals("attackenemy")) {
                    DrawHelper.showWaiting(GameUtil.getText(53, "di_联网数据请求", null));
                    // Targets and armies are reset before the request goes out, and page 19 then
                    // handles the reply through the attack menu.
                    AttackPanel.resetTargets();
                    AttackPanel.resetArmies();
                    pageIndex = 19;
                    NetRequest.sendIdRequest("reqCityAttAword", "reqCityAttAword", cityId, "reqCityAttAword", "reqCityAttAword",
                            (short) 4892);
                } else if (stringEvent.equals("cityinforeturn")) {
                    // The form is reset, the renderer closed and input cleared before returning 0,
                    // so the press does not carry over to the page underneath.
                    GameUtil.resetForm("cityinfo", true);
                    HdRenderer.close();
                    BaseInput.clearState();
                    return 0;
                } else if (stringEvent.equals("citycollect")) {
                    // collectFlag 0 marks a collect started from this form; the attack menu on
                    // page 19 sets 1.
                    collectFlag = 0;
                    AttackPanel.sendCollect(1, cityId, 0);
                    DrawHelper.showWaiting(GameUtil.getText(2168, "di_收藏城池", null));
                } else if (stringEvent.equals("city_levy")) {
                    actionPending = true;
                    // Own and foreign cities open the same levy page in mode 1 with cooldown 29.
                    if (CityData.isOwnCity(cityId)) {
                        pageIndex = 9;
                        CityPageFlow.cooldown = 29;
                        CityPageFlow.levyMode = true;
                        openLevy(1);
                    } else {
                        pageIndex = 9;
                        CityPageFlow.cooldown = 29;
                        CityPageFlow.levyMode = true;
                        openLevy(1);
                        boolean isActive = CityPageFlow.active;
                    }
                } else if (stringEvent.equals("country_levy")) {
                    // The capital check compares against localized text 251, so cityTypeNames must
                    // come from the same text table, and countryIndex must be a valid index into
                    // it.
                    if (CityData.cityTypeNames[countryIndex].equals(GameUtil.getText(251, "di_都城", null))) {
                        DrawHelper.showTip(GameUtil.getText(252, "di_提示不能征收", null));
                    } else {
                        DrawHelper.showWaiting(GameUtil.getText(253, "di_联网载入中", null));
                        // Levy and election send the same request; electionFlag tells them apart
                        // (1 for levy, 0 for election).
                        electionFlag = 1;
                        requestElection(0L, CountryData.homeCityName);
                    }
                } else if (stringEvent.equals("intocityfief")) {
                    // Only the first fief id of the city is opened.
                    if (GameUtil.getCityFiefIds(cityId).length > 0) {
                        CityMap.openFief(-1, GameUtil.getCityFiefIds(cityId)[0]);
                    } else {
                        DrawHelper.showTip(GameUtil.getText(254, "di_提示没有封地", null));
                    }
                } else if (stringEvent.equals("cityelection")) {
                    // Index 5 blocks the election, and the alert names the player's current
                    // position.
                    if (RoleData.findCityIndex() == 5) {
                        DrawHelper.showAlert(GameUtil.getText(255, "re_提示不能竞选", new String[][]{{"官职", CountryData
                                .getPositionName(RoleData.cityId)}}), 1);
                    } else {
                        DrawHelper.showWaiting(GameUtil.getText(253, "di_联网载入中", null));
                        electionFlag = 0;
                        requestElection(0L, CountryData.homeCityName);
                    }
                } else if (stringEvent.equals("countryinfocheck")) {
                    final int textEndY = GameUtil.getComponentY("cityinfo", "countryinfocheck");
                    final int des = (DrawHelper.scaledHeight(8) * 2) / 3 + textEndY;
                    final int bounds = BaseRes.getResHeight(DrawHelper.getImageRes(CityData.getCountryIcon(countryIndex), 0), 0) + DrawHelper.topY + 15;
                    // Same header bound as the king check: a button above the header image does
                    // nothing.
                    if (des < bounds) {
                        return -1;
                    }
                    // An empty countryName marks a city without a country; the player's own
                    // country opens locally (status 8, temp status 6) and any other country is
                    // requested from the server.
                    if (countryName.equals("")) {
                        DrawHelper.showTip(GameUtil.getText(256, "di_提示野城", null));
                    } else if (CountryData.countryName.equals(countryName)) {
                        CountryPage.openOwnCountry();
                        PageMain.setStatus(8);
                        PageMain.setTempStatus(6);
                    } else {
                        CountryPage.requestCountry(-1L, countryName, 1);
                        CountryPage.confirmState3 = 3;
                        DrawHelper.showWaiting(GameUtil.getText(1462, "di_联网国家详细", null));
                    }
                } else if (stringEvent.equals("kinginfofiefcheck")) {
                    final int textEndY = GameUtil.getComponentY("cityinfo", "kinginfofiefcheck");
                    final int bounds2 = (DrawHelper.scaledHeight(8) * 2) / 3 + textEndY;
                    final int bounds = BaseRes.getResHeight(DrawHelper.getImageRes(CityData.getCountryIcon(countryIndex), 0), 0) + DrawHelper.topY + 15;
                    if (bounds2 < bounds) {
                        return -1;
                    }
                    // Viewing fiefs needs cityHpA > 0 or pendingCount > 0; eviction below checks
                    // cityHpA alone.
                    if (cityHpA <= 0 && pendingCount <= 0) {
                        DrawHelper.showTip(GameUtil.getText(257, "di_提示无封地", null));
                    } else {
                        pageIndex = 7;
                        // List mode 0 with fiefMode 0 views fiefs; eviction uses mode 4 with
                        // fiefMode 4, and the two values must match.
                        BuildPage.openFiefList(0, 4);
                        GameDialog.pageOpen = true;
                        AttackPanel.fiefScroll = 0;
                        AttackPanel.requestFiefList(cityName, 1);
                        BuildPage.showFief = true;
                        AttackPanel.fiefMode = 0;
                    }
                } else if (stringEvent.equals("watchbattle")) {
                    ArmyListPage.watchBattle(cityId, 3);
                } else if (stringEvent.equals("cityinfogarrison")) // 城防兵
                {
                    final int textEndY = GameUtil.getComponentY("cityinfo", "cityinfogarrison");
                    final int bounds2 = (DrawHelper.scaledHeight(8) * 2) / 3 + textEndY;
                    final int bounds = BaseRes.getResHeight(DrawHelper.getImageRes(CityData.getCountryIcon(countryIndex), 0), 0) + DrawHelper.topY + 15;
                    if (bounds2 < bounds) {
                        return -1;
                    }
                    AttackPanel.openGarrisonView(null, 5, cityId, cityName);
                    pageIndex = 2;
                } else if (stringEvent.equals("cityinforepair")) {
                    // Each array pairs the A and B values of one city attribute.
                    openRepair(1, cityId, new int[]{cityPopA, cityPopB,},
                            new int[]{cityAreaA, cityAreaB,}, new int[]{cityDurA, cityDurB,}, 0);
                    pageIndex = 14;
                } else if (stringEvent.equals("cityTotemCheck")) {
                    pageIndex = 23;
                    openTotem(cityId, countryIndex, borderShort, cityTime, ownerName);
                } else if (stringEvent.equals("treasure")) {
                    final long execTimeB = cityId;
                    DrawHelper.showWaiting(GameUtil.getText(2819, "di_寻宝中", null));
                    // The loading indicator and message flag are cleared right after showWaiting;
                    // treasureTime is reset to 0 so that page 24 waits until it becomes positive
                    // again.
                    DrawHelper.loadingVisible = false;
                    DrawHelper.messageShowing = false;
                    BaseUtil.getCurTime();
                    GameData.treasureTime = 0L;
                    NetRequest.sendIdRequest("REQ_XUNBAO_DETAIL", "REQ_XUNBAO_DETAIL", execTimeB, "REQ_XUNBAO_DETAIL",
                            "REQ_XUNBAO_DETAIL", (short) 25214);
                    // treasureState 0 is the waiting state read by page 24.
                    GameData.treasureState = 0;
                    pageIndex = 24;
                } else if (stringEvent.equals("evictionFief")) {
                    if (cityHpA <= 0) {
                        DrawHelper.showTip(GameUtil.getText(257, "di_提示无封地", null));
                    } else {
                        pageIndex = 25;
                        BuildPage.openFiefList(4, 4);
                        GameDialog.pageOpen = true;
                        AttackPanel.fiefScroll = 0;
                        AttackPanel.requestFiefList(cityName, 1);

                        BuildPage.showFief = true;
                        AttackPanel.fiefMode = 4;
                    }
                } else if (stringEvent.equals("cityforcemapbtn")) {
                    pageIndex = 29;
                    // Position and name are copied before CityMap.open and written to the filter
                    // fields after it returns, so these values are the ones in place once the map
                    // is open.
                    final short mapX = cityX;
                    final short mapY = cityY;
                    final String mapName = cityName;
                    CityMap.open(-1L);
                    CityMap.filterX = mapX;
                    CityMap.filterY = mapY;
                    CityMap.selectedName = mapName;
                } else if (stringEvent.equals("cityShareChatbtn")) {
                    pageIndex = 30;
                    dialogMode = 0;
                    ChatPanel.reset();
                    ChatPanel.setChannel(0);
                    final int tempWidth = ChatMenuConfig.chatWidth;
                    // The chat channel menu uses the screen size minus 10 pixels.
                    ChatMenuConfig.chatWidth = BaseUtil.getScreenW() - 10;
                    ChatMenuConfig.chatHeight = BaseUtil.getScreenH() - 10;
                    ChatMenuConfig.menuTitle = null;
                    ChatMenuConfig.menuTitle = GameUtil.getText(161, "di_标题选择频道", null);
                    ChatMenuConfig.menuItems = new String[]{GameUtil.getText(145, "di_世界", null),
                            GameUtil.getText(2093, "di_国家", null), GameUtil.getText(146, "di_军团", null),
                            GameUtil.getText(1994, "di_标题师徒", null), GameUtil.getText(149, "di_结拜", null),
                            GameUtil.getText(147, "di_私聊", null),};
                    ChatMenuConfig.menuItems = new String[]{GameUtil.getText(145, "di_世界", null),
                            GameUtil.getText(2093, "di_国家", null), GameUtil.getText(146, "di_军团", null),
                            GameUtil.getText(147, "di_私聊", null), GameUtil.getText(148, "di_城池", null),
                            GameUtil.getText(1994, "di_标题师徒", null), GameUtil.getText(149, "di_结拜", null),};
                    // Worked example: a scaled height of 20 gives itemH 28, and seven items give
                    // defItemH 28 * 7 + 8 = 204.
                    final int itemH = DrawHelper.scaledHeight(5) + 8;
                    final int length = ChatMenuConfig.menuItems.length;
                    final int defItemW = 140;
                    final int defItemH = itemH * length + 8;
                    GameUtil.resetForm(ChatMenuConfig.chatMenuId, true);
                    // The menu is centered in the chat area (alignment 2), offset by the padding.
                    final int startX = LayoutUtil.align(ChatMenuConfig.chatWidth, defItemW, 2, ChatMenuConfig.chatPaddingX);
                    final int startY = LayoutUtil.align(ChatMenuConfig.chatHeight, defItemH, 2, ChatMenuConfig.chatPaddingY);
                    GameUtil.setFormBounds(ChatMenuConfig.chatMenuId, startX, startY, defItemW, defItemH);
                    // One button per menu item, with ids chatCmd0 up to chatCmd(length - 1).
                    for (int i = 0; i < length; i++) {
                        BaseDisplay.createButton(android.support.v13.app.a_2.e("chatCmd", i), 0, -1, -1, "chatCmd", defItemW);
                        GameUtil.addComponent(ChatMenuConfig.chatMenuId, "chatCmd" + i);
                    }
                    ChatMenuConfig.menuIndex = 0;
                } else if (stringEvent.equals("cityFiefdom")) {
                    // The fiefdom page opens only when pendingCount is not negative; otherwise the
                    // event is ignored.
                    if (pendingCount >= 0) {
                        fiefdomFlag = true;
                        GameData.openPage(37, 0);
                    }
                }
                // Any handled event keeps the panel open.
                return -1;
            }
            // The form update returned 0, which closes the panel.
            return 0;
        } else if (pageIndex == 5) {
            // Sub-pages 5, 6, 7, 8 and 14 return to page 0 and refresh the city info once they
            // report 0.
            final int poolData = SocialPage.updateKingInfo();
            if (poolData == 0) {
                pageIndex = 0;
                refreshCityInfo();
            }
        } else if (pageIndex == 6) {
            final int poolData = updateKingdom();
            if (poolData == 0) {
                pageIndex = 0;
                refreshCityInfo();
            }
        } else if (pageIndex == 7) {
            final int poolData = BuildPage.updateFiefList();
            if (poolData == 0) {
                pageIndex = 0;
                refreshCityInfo();
            } else if (poolData == 1) {
                pageIndex = 8;
                // selectedIndex indexes every AttackPanel fief array, so it must be in range for
                // all of them.
                int index = BuildPage.selectedIndex;

                openFiefDetail(AttackPanel.fiefKingId, countryIndex, AttackPanel.fiefKingName, AttackPanel.fiefKingLevel,
                        AttackPanel.fiefKingRank, fiefOwnerName, AttackPanel.fiefIds[index], AttackPanel.fiefNames[index], AttackPanel.fiefXs[index],
                        AttackPanel.fiefYs[index], AttackPanel.fiefTypes[index],
                        AttackPanel.fiefLevels[index], AttackPanel.fiefStates[index]);
            }
        } else if (pageIndex == 17) {
            final int poolData = CountryPage.update();
            if (poolData == 0) {
                pageIndex = 0;

                refreshCityInfo();
            } else if (poolData == 1) {
                // Result 1 from the country page closes the whole panel, not just the sub-page.
                return 0;
            }
        } else if (pageIndex == 8) {
            final int poolData = updateFiefDetail();
            if (poolData == 0) {
                pageIndex = 0;
                refreshCityInfo();
            }
        } else if (pageIndex == 9) {
            return CityPageFlow.updateLevy();
        } else if (pageIndex == 10) {
            // For cities that are not capitals, the collect request is sent again on every update
            // until cityLocked is set or cityTimeA becomes nonzero.
            if (!CityData.cityTypeNames[countryIndex].equals(GameUtil.getText(251, "di_都城", null))) {
                if (!cityLocked && cityTimeA == 0L) {
                    sendCityCollectRequest(cityId, cityName);
                }
            }

            // Closing the dialog unlocks the city and returns to page 0.
            final int del = GameDialog.update();
            if (del == 0) {
                cityLocked = false;
                pageIndex = 0;
                return -1;
            }
            boolean next = false;
            // Taps and keys are read only when the dialog input returns 0; a return of 2 counts as
            // confirm.
            final int van = DrawHelper.updateDialogInput();
            if (van == 0) {
                if (BaseInput.isPointerAction(1, accessSupport[0], accessSupport[1], accessSupport[2],
                        accessSupport[3])) {
                    canOpen = 0;
                    DrawHelper.playClick();
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    canOpen = 0;
                    DrawHelper.playClick();
                    BaseInput.clearState();
                }

                // Button 1 can be chosen only while collect is unlocked and collectMode is 0.
                if (!collectLocked && collectMode == 0) {
                    if (BaseInput.isPointerAction(1, buttonRect2[0], buttonRect2[1], buttonRect2[2],
                            buttonRect2[3]) || BaseInput.isSingleKeyPressed(1 << 17)) {
                        canOpen = 1;
                        DrawHelper.playClick();
                    }
                }
                if (BaseInput.isPointerAction(1, buttonRect3[0], buttonRect3[1], buttonRect3[2],
                        buttonRect3[3])) {
                    canOpen = 2;
                    DrawHelper.playClick();
                }
                // Key 1 cycles focus 1 → 0 → 2 → 1; when button 1 is unavailable it toggles
                // between 0 and 2.
                if (BaseInput.isSingleKeyPressed(1)) {

                    if (!collectLocked && collectMode == 0) {
                        if (canOpen == 1) {
                            canOpen = 0;
                        } else if (canOpen == 0) {
                            canOpen = 2;
                        } else if (canOpen == 2) {
                            canOpen = 1;
                        }
                    } else {
                        if (canOpen == 2) {
                            canOpen = 0;
                        } else if (canOpen == 0) {
                            canOpen = 2;
                        }

                    }
                    BaseInput.clearState();
                }

                // Key 2 cycles in the other direction: 0 → 1 → 2 → 0, or between 0 and 2 when
                // button 1 is unavailable.
                if (BaseInput.isSingleKeyPressed(2)) {
                    if (!collectLocked && collectMode == 0) {
                        if (canOpen == 1) {
                            canOpen = 2;
                        } else if (canOpen == 0) {
                            canOpen = 1;
                        } else if (canOpen == 2) {
                            canOpen = 0;
                        }
                    } else {
                        if (canOpen == 2) {
                            canOpen = 0;
                        } else if (canOpen == 0) {
                            canOpen = 2;
                        }
                    }
                    BaseInput.clearState();
                }

                // Key mask 1 << 16 confirms the focused button.
                if (BaseInput.isSingleKeyPressed(1 << 16)) {
                    next = true;
                    BaseInput.clearState();
                }
            }

            if (!next && van != 2) {
                return -1;
            }

            if (canOpen == 0) {
                cityLocked = false;
                pageIndex = 0;
            } else if (canOpen == 1) {
                pageIndex = 11;
                // accessSupport is reused as a close box in the panel's top-right corner. For
                // example, a panel at x 20 with width 300 and clipW 40 gives x 280.
                int clipW = DrawHelper.scaledWidth(40);

                int clipH = DrawHelper.scaledHeight(40);
                final short[] panelRect = GameDialog.panelRect;
                accessSupport = new int[]{panelRect[0] + panelRect[2] - clipW, GameDialog.panelTop, clipW, clipH};
                canOpen = 0;

                final long execTimeB = cityId;
                final String execTimeI = cityName;

                // Payload: flag byte 1 followed by the city name when a name is present; otherwise
                // flag 0 followed by the city id.
                BaseIO.openDos("reqCityCountryCollect");// 参数写入
                if (execTimeI != null) {
                    BaseIO.writeByte("reqCityCountryCollect", (byte) 1);
                    BaseIO.writeUTF("reqCityCountryCollect", execTimeI);
                } else {
                    BaseIO.writeByte("reqCityCountryCollect", (byte) 0);
                    BaseIO.writeLong("reqCityCountryCollect", execTimeB);
                }
                NetClient.send("reqCityCountryCollect", "reqCityCountryCollect", (short) 4916);
                GameDialog.pageOpen = true;
            } else if (canOpen == 2) {
                pageIndex = 13;
                openTextPage(labelText);
            }
            return -1;
        } else if (pageIndex == 11) {
            // Page 11 returns 0 when the dialog closes, or when it is confirmed with focus on 0.
            if (GameDialog.update() != 0) {
                boolean next = false;
                int van = DrawHelper.updateDialogInput();
                if (van == 0) {
                    if (BaseInput.isPointerAction(1, accessSupport[0], accessSupport[1], accessSupport[2],
                            accessSupport[3])) {
                        canOpen = 0;
                        DrawHelper.playClickAt(accessSupport[0], accessSupport[1], accessSupport[2], accessSupport[3]);
                    }
                    if (BaseInput.isSingleKeyPressed(1)) {
                        if (canOpen == 1) {
                            canOpen = 0;
                        } else if (canOpen == 0) {
                            canOpen = 1;
                        }
                        BaseInput.clearState();
                    }

                    if (BaseInput.isSingleKeyPressed(2)) {
                        if (canOpen == 1) {
                            canOpen = 0;
                        } else if (canOpen == 0) {
                            canOpen = 1;
                        }
                        BaseInput.clearState();
                    }
                    if (BaseInput.isSingleKeyPressed(1 << 16)) {
                        next = true;
                        BaseInput.clearState();
                    }
                }

                // && binds tighter than ||, so this reads (!next && van != 2) || canOpen != 0;
                // confirming while canOpen is 1 keeps the page open, and only canOpen 0 closes it.
                if (!next && van != 2 || canOpen != 0) {
                    return -1;
                }
            }
            return 0;
        } else if (pageIndex == 13) {
            return updateInput();
        } else if (pageIndex == 12) {
            return updateState();
        } else if (pageIndex == 14) {
            if (updateRepair() == 0) {
                pageIndex = 0;
                refreshCityInfo();
            }
        } else if (pageIndex == 16) {
            // On page 16, -100 closes the whole panel; on page 19 the same value only returns to
            // page 0.
            int done = AttackPanel.updateAttackMenu();
            if (done == -100) {
                return 0;
            }
            if (done == 0) {
                AttackPanel.openExpedition(AttackPanel.getDefaultArmy(), 0, cityId, cityName, ownerName);
                pageIndex = 2;
            } else if (done == 1) {
                pageIndex = 3;
                DrawHelper.showWaiting(GameUtil.getText(247, "di_联网侦查信息", null));
                AttackPanel.requestScoutInfo(AttackPanel.scoutMode, 0, cityId, cityName);
            } else if (done == 2) {
                if (isBusy) {
                    ArmyListPage.watchBattle(cityId, 3);
                } else {
                    AttackPanel.sendCollect(1, cityId, 0);
                    DrawHelper.showWaiting(GameUtil.getText(2168, "di_收藏城池", null));
                }
            }
        } else if (pageIndex == 3) {
            // Confirm 0 sends the scout request and 1 cancels; both go back to the city info.
            final int poolData = DrawHelper.updateConfirm();
            if (poolData == 0) {
                DrawHelper.showWaiting(GameUtil.getText(239, "di_联网请求侦查", null));
                AttackPanel.sendScout(AttackPanel.scoutMode, 0, cityId);
                backToCityInfo();
            } else if (poolData == 1) {
                backToCityInfo();
            }
        } else if (pageIndex == 20) {
            // Result 1 sends a cancel collect (flag 1) and stays on page 20; 0 returns to page 0.
            final int c = CityPageFlow.updateCancelCollect();
            if (c == 1) {
                AttackPanel.sendCollect(1, cityId, 1);
                DrawHelper.showWaiting(GameUtil.getText(248, "di_联网取消收藏1", null));
            } else if (c == 0) {
                pageIndex = 0;
            }
        } else if (pageIndex == 19) {
            int done = AttackPanel.updateAttackMenu();
            if (done == -100) {
                pageIndex = 0;
            } else if (done == 0) {
                AttackPanel.openExpedition(AttackPanel.getDefaultArmy(), 0, cityId, cityName, ownerName);
                pageIndex = 2;
            } else if (done == 1) {
                pageIndex = 3;
                DrawHelper.showWaiting(GameUtil.getText(247, "di_联网侦查信息", null));
                AttackPanel.requestScoutInfo(AttackPanel.scoutMode, 0, cityId, cityName);
            } else if (done == 2) {
                if (isBusy) {
                    ArmyListPage.watchBattle(cityId, 3);
                } else {
                    // Collect from this menu sets collectFlag 1, unlike the same choice on page
                    // 16.
                    collectFlag = 1;

                    AttackPanel.sendCollect(1, cityId, 0);
                    DrawHelper.showWaiting(GameUtil.getText(2168, "di_收藏城池", null));
                }
            }
        } else if (pageIndex == 21) {
            final int panelWidth = GameDialog.width;
            final String s = GameUtil.getEvent("statecompop", 3);
            int scrollIndex = GameUtil.getSelectedIndex("statecompop");
            // Key mask 1 << 18 moves the selection to the last component, which maps to close.
            if (BaseInput.isSingleKeyPressed(1 << 18)) {
                DrawHelper.playClick();

                GameUtil.setSelectedIndex("statecompop", GameUtil.getComponentCount("statecompop") - 1);
                BaseInput.clearState();
            }
            int displayIndex = -1;
            if (!s.endsWith("2")) {
                displayIndex = -1;
            } else {
                // The last component maps to 0 (close); every other index shifts up by one.
                if (scrollIndex == GameUtil.getComponentCount("statecompop") - 1) {
                    displayIndex = 0;
                } else {
                    displayIndex = scrollIndex + 1;
                }
            }

            if (displayIndex == 0) {
                pageIndex = 0;
            } else if (displayIndex == 1) {
                DrawHelper.showTip("0");
            } else if (displayIndex == 2) {
                DrawHelper.showTip("1");
            }
        } else if (pageIndex == 22) {
            final int poolData = DrawHelper.updateConfirm();
            if (poolData == 0) {
                // The last fief id is opened; an empty array makes the index -1 and throws
                // ArrayIndexOutOfBoundsException.
                final long[] citys = GameUtil.getCityFiefIds(cityId);
                final long totemId = citys[citys.length - 1];
                CityMap.openFief(-1, totemId);
            } else if (poolData == 1) {
                return 0;
            }
        } else if (pageIndex == 25)// 驱逐封地
        {
            final int screenHeight = BuildPage.updateFiefList();
            if (screenHeight == 0) {
                pageIndex = 0;
                refreshCityInfo();
            } else if (screenHeight == 5) {
                // The confirm opens only when at least one fief is checked; both placeholders
                // receive the same count.
                final int count1 = BuildPage.getCheckedCount();
                if (count1 > 0) {
                    pageIndex = 26;
                    DrawHelper.showConfirm(GameUtil.getText(3087, "re_驱逐封地提示", new String[][]{
                            {"数量1", android.support.v13.app.a_2.d(count1, "")},
                            {"数量2", android.support.v13.app.a_2.d(count1, "")}}), 0);
                }
            }
        } else if (pageIndex == 23) {
            if (updateTotem() == 0) {
                pageIndex = 0;
            }
        } else if (pageIndex == 24) {
            boolean done = false;
            // State 0: while the confirm is unresolved and treasureTime is positive, the treasure
            // view opens and the state moves to 2; any confirm result ends the page. State 1 waits
            // for a confirm result, and state 2 runs the treasure view until it returns 0.
            if (GameData.treasureState == 0) {
                if (DrawHelper.updateConfirm() < 0) {
                    if (GameData.treasureTime > 0L) {
                        final long execTimeB = GameData.treasureId;
                        final long execTimeC = GameData.treasureOwnerId;
                        final String execTimeI = GameData.treasureOwnerName;
                        GameData.showTreasure(true, execTimeB, GameData.treasureKind, execTimeC, execTimeI,
                                GameData.treasureType, GameData.treasureLevel, GameData.treasureCount, GameData.treasureReward,
                                GameData.treasureItem, GameData.treasureItemCount, GameData.treasureBonus, GameData.treasureExtra);
                        GameData.treasureState = 2;
                    }
                } else {
                    done = true;
                }
            } else if (GameData.treasureState == 1) {
                if (DrawHelper.updateConfirm() >= 0) {
                    done = true;
                }
            } else if (GameData.treasureState == 2) {
                if (GameData.updateTreasure() == 0) {
                    done = true;
                }
            }

            if (done) {

                pageIndex = 0;
            }
        } else if (pageIndex == 26) {
            final int poolData = DrawHelper.updateConfirm();
            if (poolData >= 0) {
                if (poolData == 0) {
                    // 确定
                    final long[] bfidsTemp = BuildPage.getCheckedIds();
                    DrawHelper.showWaiting(GameUtil.getText(889, "di_联网驱逐封地", null));
                    sendEvictFief(cityId, cityName, bfidsTemp);
                    // Returns to page 0 right away, without waiting for the eviction reply.
                    pageIndex = 0;
                } else if (poolData == 1) {
                    pageIndex = 25;
                }
            }

        } else if (pageIndex == 27) {
            // Confirm 0 returns to the eviction list; actionState2 1 also rebuilds the list with a
            // fresh request, whatever the confirm result.
            final int r = DrawHelper.updateConfirm();
            if (r == 0) {
                pageIndex = 25;
            }
            if (actionState2 == 1) {
                pageIndex = 25;

                BuildPage.openFiefList(4, 4);
                GameDialog.pageOpen = true;
                AttackPanel.fiefScroll = 0;
                AttackPanel.requestFiefList(cityName, 1);

                BuildPage.showFief = true;
                AttackPanel.fiefMode = 4;
            }
        } else if (pageIndex == 28) {
            // Both results return to the eviction list.
            final int screenHeight = BuildPage.updateEvict();

            if (screenHeight == 0) {
                pageIndex = 25;
            } else if (screenHeight == 1) {
                pageIndex = 25;
            }
        } else if (pageIndex == 29) {
            // The map page never changes pageIndex here, so it runs until some other code changes
            // it.
            CityMap.update();
        } else if (pageIndex == 30) {
            final int x = updateShareChat();
            if (x == 0) {
                pageIndex = 0;
            }
        }
        // Unknown page values and unfinished sub-pages keep the panel open.
        return -1;
    }
}
