package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.AppCore.TextMetrics;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.RoleData;

public class SupportPanel {
    public static short[] menuIcons;
    public static short[] menuLabels;
    public static int menuCount;
    public static boolean campaignOpen;
    public static int menuIndex;
    public static int listSelect;
    public static int menuTop;
    public static int[] tabRect;
    public static int tabIndex;
    public static int[] infoRect;
    public static long cityId;
    public static int[] titleRect;
    public static byte countryIndex;
    public static int[] campaignRect;
    public static int[] closeRect;
    public static short[] reportRect;
    public static String cityName2;
    public static int[] scrollRect;
    public static short[] reportListRect;
    public static short cityX;
    public static int[] okRect;
    public static short cityY;
    public static int rowHeight;
    public static int[] cancelRect;
    public static byte byteFlag;
    public static int[] detailRect;
    public static byte cityType2;
    public static int[] backRect;
    public static byte cityFlag;
    public static int cityAreaA;
    public static int pageIndex;
    public static int cityAreaB;
    public static int cityPopA;
    public static int cityPopB;
    public static int cityHpA;
    public static int cityHpB;
    public static int[] reportIds;
    public static int pendingCount;
    public static String cityKey;
    public static byte cityClass;
    public static byte actionCode2;
    public static String cityOwnerName;
    public static byte actionState;
    public static String cityGuild;
    public static long fiefId;
    public static int armyCount;
    public static int footerIndex;
    public static byte fiefAction;
    public static long lastTick;
    public static int armyMax;
    public static int viewX;
    public static byte byteMode;
    public static short borderShort;
    public static int viewY;
    public static String cacheKey;
    public static long cityTime;
    public static int cityPosX;
    public static int detailIndex;
    public static int cityDurA;
    public static int cityPosY;
    public static int cityDurB;
    public static long campaignEnd;
    public static short[] headerRect;
    public static int reportCount;
    public static short[] applyRect;
    public static long ownerId;
    public static String ownerName;
    public static String unionName;
    public static byte[] entryTypes;
    public static String titleText;
    public static short[] buttonRect4;
    public static String[] entryNames;
    public static int kindIndex;
    public static short[] buttonRectB;
    public static byte[] entryLevels;
    public static short[][] fiefRects;
    public static short selectedLevel;
    public static int scrollY;
    public static byte[] entryStates;
    public static String[] entryOwners;
    public static int highlightIndex;
    public static String hintText;
    public static String[] entryUnions;
    public static boolean applyCapital;
    public static long[] entryIds;
    public static int[] firstButtonBounds;
    public static int[] entryValues;
    public static boolean feeAccepted;
    public static String[] entryTitles;
    public static int[] cityIconIds;
    public static long[] entryTimes;
    public static boolean armyFlag;
    public static byte selectedType;
    public static long[] entryOwnerIds;
    public static boolean confirmPending;
    public static short[] entryCounts;
    public static long requestTime;
    public static long fiefUpkeep;
    public static byte[] entryFlags;
    public static long fiefGrain;
    public static byte[] entryKinds;
    public static boolean dirty;
    public static byte[] entryMarks;
    public static String[] entryDescs;
    public static byte menuState;
    public static short[] mapRect;
    public static int mapIndex;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int marginX;
    public static int marginY;
    public static int rowCap;
    public static int barHeight;
    public static int lineHeight;
    public static int itemGap;
    public static int iconSize;
    public static int textHeight;
    public static int colCount;
    public static int rowCount;
    public static boolean showFrame;
    public static boolean showTitle;
    public static boolean showButtons;
    public static final short[][] frameRects;
    public static int touchX;
    public static int touchY;
    public static int touchIndex;
    public static String cityTitle;
    public static int itemRowHeight;
    public static String campaignText;
    public static int campaignState;
    public static int menuMode;
    public static int pendingAction;
    public static byte cityInfoState;
    public static byte campaignResult;

    public static void syncReportComps() {
        int count = footerIndex;
        rowHeight = LayoutHelper.measureLineHeight("ReportCompList", 3);
        // Rows are never shorter than 60, whatever the measured line height.
        if (rowHeight < 60) {
            rowHeight = 60;
        }

        // The list rectangle is the panel insets: x+5, y+5, width-30, height-10. With
        // panelRect[0]=20, [2]=400, [4]=100, [5]=500 it gives {25, 105, 370, 490}. Each value is
        // cast to short.
        short[] rect = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + 5), (short)(GameDialogUi.panelRect[2] - 30), (short)(GameDialogUi.panelRect[5] - 10)};
        int result = GameData.GameUtil.setListRect("ReportCompList", rect);
        // Rows are added only when setListRect returns 0. Otherwise the list keeps no rows, but
        // its index is still reset to 0 below.
        if (result == 0) {
            for (int row = 0; row < count; ++row) {
                GameData.GameUtil.addListItem("ReportCompList", rowHeight);
            }
        }

        GameData.GameUtil.setListIndex("ReportCompList", 0);
    }

    public static void requestCityInfo(int actionType, long cityId, String cityName) {
        fiefAction = 0;
        BaseIO.openDos("reqCityInfo");
        // A non-null name takes precedence. The request then carries flag 1 and the name, and
        // cityId is not written. Otherwise it carries flag 0 and the id.
        if (cityName != null) {
            BaseIO.writeByte("reqCityInfo", (byte)1);
            BaseIO.writeUTF("reqCityInfo", cityName);
        } else {
            BaseIO.writeByte("reqCityInfo", (byte)0);
            BaseIO.writeLong("reqCityInfo", cityId);
        }

        byte type = (byte)actionType;
        valneRen.data.LayoutMath.sendRequest("reqCityInfo", type, "reqCityInfo", "reqCityInfo", (short)4888);
        // -1 marks a request in flight. handleCityInfoReply sets it to 1 (no city) or 0.
        cityInfoState = -1;
    }

    /**
     * Fields are read in the exact order the reply writes them, so reordering any read misaligns
     * everything after it. A negative count makes the array allocations throw
     * NegativeArraySizeException.
     */
    public static void readFiefPages(String stream) {
        long id = BaseIO.readLong(stream);
        BuildPage.armyCount = BaseIO.readShort(stream);
        BuildPage.jumpOffset = BaseIO.readShort(stream);
        BuildPage.keyCode = BaseIO.readInt(stream);
        BuildPage.maxPage = BaseIO.readShort(stream);
        BuildPage.buttonHeight = BaseIO.readShort(stream);
        short count = BaseIO.readShort(stream);
        // All eleven arrays are replaced before any row is read, so each one is exactly count
        // long.
        BuildPage.expelIds = new long[count];
        BuildPage.labels = new String[count];
        BuildPage.offsetList = new int[count];
        BuildPage.prisonerTypes = new byte[count];
        BuildPage.prisonerRanks = new short[count];
        BuildPage.armyFlags = new byte[count];
        BuildPage.costArray = new int[count];
        BuildPage.completeTimes = new long[count];
        BuildPage.prisonerTitles = new String[count];
        BuildPage.menuRectD = new byte[count];
        BuildPage.prisonerDescs = new String[count];
        // The army count is copied into CityData only when the city is already cached. Unknown ids
        // are not added.
        if (CityData.indexOf(id) >= 0) {
            short armies = (short)BuildPage.armyCount;
            int index = CityData.indexOf(id);
            if (index >= 0) {
                CityData.cityArmies[index] = armies;
            }
        }

        for (int row = 0; row < count; ++row) {
            BuildPage.expelIds[row] = BaseIO.readLong(stream);
            BuildPage.offsetList[row] = BaseIO.readInt(stream);
            BuildPage.labels[row] = BaseIO.readUTF(stream);
            BuildPage.prisonerRanks[row] = BaseIO.readShort(stream);
            BuildPage.prisonerTypes[row] = BaseIO.readByte(stream);
            BuildPage.armyFlags[row] = BaseIO.readByte(stream);
            BuildPage.costArray[row] = BaseIO.readInt(stream);
            BuildPage.completeTimes[row] = BaseIO.readLong(stream);
            BuildPage.prisonerTitles[row] = BaseIO.readUTF(stream);
            BuildPage.menuRectD[row] = BaseIO.readByte(stream);
            BuildPage.prisonerDescs[row] = BaseIO.readUTF(stream);
        }

        // The garrison list is rebuilt when kindIndex is 0, or when kindIndex equals colCount
        // while listMode is 2. In every other case the item list is rebuilt, and only in listMode
        // 3.
        if (kindIndex != 0 && (kindIndex != colCount || BuildPage.listMode != 2)) {
            DrawHelper.loading = false;
            BuildPage.listScroll = 0;
            if (BuildPage.listMode == 3) {
                GameData.GameUtil.resetList("itemlist");
                short[] rect = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + 5), (short)(GameDialogUi.panelRect[2] - 30), (short)(GameDialogUi.panelRect[5] - 10)};
                int result = GameData.GameUtil.setListRect("itemlist", rect);
                if (result == 0) {
                    for (int row = 0; row < BuildPage.expelIds.length; ++row) {
                        GameData.GameUtil.addListItem("itemlist", BuildPage.rowHeight);
                    }
                }
            }
        } else {
            GameData.GameUtil.resetList("garrison");
            short[] rect = new short[]{
                    (short)(BuildPage.btn3Rect[0] + 5),
                    (short)(BuildPage.btn3Rect[1] + BaseRes.getResHeight(2481, 0) + BuildPage.panelHeight + 20 + DrawHelper.lineOffset(48)),
                    (short)(BuildPage.btn3Rect[2] - 30),
                    (short)BuildPage.listHeight
            };
            int result = GameData.GameUtil.setListRect("garrison", rect);
            // While RoleData.getState() is 5 the garrison list keeps its rectangle but gets no
            // rows.
            if (result == 0 && valneRen.data.RoleData.getState() != 5) {
                for (int row = 0; row < BuildPage.expelIds.length; ++row) {
                    GameData.GameUtil.addListItem("garrison", BuildPage.buildIconId);
                }
            }
        }

    }

    public static void handleCityInfoReply(String stream) {
        // Replies that arrive during status 71 are not read at all, and pendingAction keeps its
        // value.
        if (PageMain.getStatus() != 71) {
            byte flag = BaseIO.readByte(stream);
            // A leading byte of 1 means no city was found. A tip is shown and cityInfoState
            // becomes 1. Any other value sets cityInfoState to 0 and is followed by a second
            // format byte.
            if (flag == 1) {
                DrawHelper.showTip(GameData.GameUtil.getText(137, "di_\u63d0\u793a\u6ca1\u6709\u57ce\u6c60", (String[][])null));
                cityInfoState = 1;
            } else {
                DrawHelper.loading = false;
                cityInfoState = 0;
                flag = BaseIO.readByte(stream);
                // Format byte 0 carries a full city record that is cached into CityData. Any other
                // value carries a compact record, which is read only when pendingAction is 1.
                if (flag == 0) {
                    int cityCount = CityData.count;
                    long id = BaseIO.readLong(stream);
                    int index = CityData.indexOf(id);
                    // When the id is not in the cache, the record's fields are left unread and id
                    // becomes -1. The pendingAction branches below then work with -1.
                    if (index >= 0) {
                        CityData.cityKinds[index] = BaseIO.readByte(stream);
                        CityData.cityNames[index] = BaseIO.readUTF(stream);
                        CityData.cityX[index] = BaseIO.readShort(stream);
                        CityData.cityY[index] = BaseIO.readShort(stream);
                        CityData.cityCountries[index] = BaseIO.readByte(stream);
                        CityData.cityTypes[index] = BaseIO.readByte(stream);
                        CityData.cityLevels[index] = BaseIO.readShort(stream);
                        CityData.cityPopulation[index] = BaseIO.readInt(stream);
                        CityData.cityPopulationMax[index] = BaseIO.readInt(stream);
                        int gold = BaseIO.readInt(stream);
                        CityData.cityGold[index] = gold;
                        CityData.cityArmies[index] = BaseIO.readShort(stream);
                        CityData.cityArmyMax[index] = BaseIO.readShort(stream);
                        CityData.cityOwners[index] = BaseIO.readUTF(stream);
                        // mark cities owned by the current role
                        if (CityData.cityOwners[index].equals(RoleData.name)) {
                            CityData.cityMine[index] = 1;
                        }

                        CityData.cityOwnerFlags[index] = BaseIO.readByte(stream);
                        CityData.cityUnions[index] = BaseIO.readUTF(stream);
                        CityData.cityAreas[index] = new int[]{BaseIO.readInt(stream), BaseIO.readInt(stream)};
                        CityData.cityResources[index] = new int[]{BaseIO.readInt(stream), BaseIO.readInt(stream)};
                        CityData.cityDurability[index] = new int[]{BaseIO.readInt(stream), BaseIO.readInt(stream)};
                        CityData.cityBorders[index] = BaseIO.readShort(stream);
                        CityData.cityTimes[index] = BaseIO.readLong(stream);
                    } else {
                        id = -1L;
                    }

                    // pendingAction chooses what the reply is for. 0 opens the city page, 1 fills
                    // this panel's fields, 2 opens city menu 4, and 3 feeds the garrison view in
                    // AttackPanel.
                    if (pendingAction == 0) {
                        resetLayout();
                        setCityId(id);
                        PageMain.setStatus(10);
                    } else if (pendingAction == 1) {
                        DrawHelper.loading = false;
                        cityId = id;
                        countryIndex = (byte)CityData.getCountry(id);
                        cityName2 = CityData.getName(id);
                        cityX = (short)CityData.getX(id);
                        cityY = (short)CityData.getY(id);
                        byteFlag = (byte)CityData.getStatusFlag(id);
                        cityType2 = (byte)CityData.getType(id);
                        cityFlag = (byte)CityData.getFlag(id);
                        cityAreaA = CityData.getArea(id)[0];
                        cityAreaB = CityData.getArea(id)[1];
                        cityPopA = CityData.getPopulation(id)[0];
                        cityPopB = CityData.getPopulation(id)[1];
                        cityHpA = (short)CityData.getHp(id);
                        cityHpB = (short)CityData.getMaxHp(id);
                        pendingCount = (short)CityData.getPendingCount(id);
                        // cityKey is built as title + "(" + level + localized suffix + ")".
                        cityKey = CityData.getTitle(id) + "(" + CityData.getLevel(id) + GameData.GameUtil.getText(1586, "di_\u7ea7", (String[][])null) + ")";
                        cityClass = (byte)CityData.getLevel(id);
                        cityOwnerName = CountryData.ownerName;
                        cityGuild = CountryData.guildName;
                        armyCount = CityData.getArmyCount(id);
                        armyMax = CityData.getArmyMax(id);
                        CityData.getOwner(id);
                        cityDurA = CityData.getDurability(id)[0];
                        cityDurB = CityData.getDurability(id)[1];
                        borderShort = CityData.getBorder(id);
                        cityTime = CityData.getTime(id);
                        resetState();
                        resetLayout();
                        setCityId(cityId);
                        PageMain.setStatus(10);
                    } else if (pendingAction == 2) {
                        CityPageFlow.cooldown = 22;
                        PageMain.setStatus(10);
                        resetLayout();
                        // This branch uses CityPageFlow.cityId, not the id from the reply.
                        setCityId(CityPageFlow.cityId);
                        selectCityMenu(4);
                    } else if (pendingAction == 3) {
                        cityId = id;
                        CityData.indexOf(id);
                        String nameText = CityData.getName(cityId);
                        byte countryValue = (byte)CityData.getCountry(cityId);
                        byte typeValue = (byte)CityData.getType(cityId);
                        byte flagValue = (byte)CityData.getFlag(cityId);
                        short xValue = (short)CityData.getX(cityId);
                        short yValue = (short)CityData.getY(cityId);
                        short maxHpValue = (short)CityData.getMaxHp(cityId);
                        short hpValue = (short)CityData.getHp(cityId);
                        AttackPanel.setGarrisonInfo(cityId, nameText, countryValue, typeValue, flagValue, xValue, yValue, maxHpValue, hpValue, CountryData.ownerName, CountryData.guildName, CityData.getTitle(cityId), (short)CityData.getLevel(cityId), CityData.getArmyCount(cityId), CityData.getArmyMax(cityId), CityData.getPopulation(cityId)[0], CityData.getArea(cityId)[0]);
                        GameDialogUi.pageOpen = true;
                        AttackPanel.updateGarrison();
                        AttackPanel.dropIndex = 2;
                    }
                } else if (pendingAction == 1) {
                    // The compact record reads durability before HP, and HP and pendingCount as
                    // ints. The cached path reads them in a different order, and each format must
                    // keep its own order.
                    DrawHelper.loading = false;
                    cityId = BaseIO.readLong(stream);
                    countryIndex = BaseIO.readByte(stream);
                    cityName2 = BaseIO.readUTF(stream);
                    cityX = BaseIO.readShort(stream);
                    cityY = BaseIO.readShort(stream);
                    byteFlag = BaseIO.readByte(stream);
                    cityType2 = BaseIO.readByte(stream);
                    cityFlag = BaseIO.readByte(stream);
                    cityAreaA = BaseIO.readInt(stream);
                    cityAreaB = BaseIO.readInt(stream);
                    cityPopA = BaseIO.readInt(stream);
                    cityPopB = BaseIO.readInt(stream);
                    cityDurA = BaseIO.readInt(stream);
                    cityDurB = BaseIO.readInt(stream);
                    cityHpA = BaseIO.readInt(stream);
                    cityHpB = BaseIO.readInt(stream);
                    pendingCount = BaseIO.readInt(stream);
                    armyCount = BaseIO.readShort(stream);
                    armyMax = BaseIO.readShort(stream);
                    cityKey = BaseIO.readUTF(stream);
                    cityClass = BaseIO.readByte(stream);
                    cityOwnerName = BaseIO.readUTF(stream);
                    cityGuild = BaseIO.readUTF(stream);
                    borderShort = BaseIO.readShort(stream);
                    cityTime = BaseIO.readLong(stream);
                    resetState();
                    listSelect = 1;
                }
            }

            // Every reply handled here clears pendingAction, so a second reply without a new
            // request matches none of the branches.
            pendingAction = -1;
        }

    }

    /**
     * The remaining time is clamped at 0 once campaignEnd has passed. It is in the same units as
     * PageMain.getCurTime().
     */
    public static long getCampaignRemainTime() {
        long remain = campaignEnd - PageMain.getCurTime();
        if (remain < 0L) {
            remain = 0L;
        }

        return remain;
    }

    /**
     * Owner and target are each encoded as a flag byte followed by a name (1) or an id (0). The
     * owner is always written first, and a non-null name wins over the id.
     */
    public static void requestCityOwnerCampaignCtrl(long ownerId, String ownerName, long targetId, String targetName, int actionType) {
        BaseIO.openDos("reqCityOwnerCampaignCtrl");
        if (ownerName != null) {
            BaseIO.writeByte("reqCityOwnerCampaignCtrl", (byte)1);
            BaseIO.writeUTF("reqCityOwnerCampaignCtrl", ownerName);
        } else {
            BaseIO.writeByte("reqCityOwnerCampaignCtrl", (byte)0);
            BaseIO.writeLong("reqCityOwnerCampaignCtrl", ownerId);
        }

        if (targetName != null) {
            BaseIO.writeByte("reqCityOwnerCampaignCtrl", (byte)1);
            BaseIO.writeUTF("reqCityOwnerCampaignCtrl", targetName);
        } else {
            BaseIO.writeByte("reqCityOwnerCampaignCtrl", (byte)0);
            BaseIO.writeLong("reqCityOwnerCampaignCtrl", targetId);
        }

        valneRen.data.LayoutMath.sendRequest("reqCityOwnerCampaignCtrl", (byte)actionType, "reqCityOwnerCampaignCtrl", "reqCityOwnerCampaignCtrl", (short)4934);
    }

    public static void resetLayout() {
        // Caches and images are released and input state is cleared before the menu is reopened.
        CacheManager.releaseCache();
        GameData.GameUtil.resetTouch();
        CacheManager.releaseImages();
        GameData.GameUtil.resetKeys();
        // The screen width is read again because the layouts built later depend on it.
        screenWidth = BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        openCityMenu(0);
        GameDialogUi.setSmallScreenFlag(false);
    }

    public static void handleApplyReply(String stream) {
        DrawHelper.loading = false;
        byte result = BaseIO.readByte(stream);
        if (result == 1) {
            CityData.readError(stream);
        } else {
            // The leading boolean is read only to advance the stream. The caption must be read
            // before the battle info that follows it.
            BaseIO.readBoolean(stream);
            String caption = BaseIO.readUTF(stream);
            onBattleInfoReceived(stream);
            menuState = 54;
            setCaption(caption);
        }

    }

    public static void buildApplyHint(long upkeep, long grain) {
        fiefUpkeep = upkeep;
        fiefGrain = grain;
        String grainText = "";
        // The grain suffix is added only for a positive amount. Otherwise its placeholder gets an
        // empty string.
        if (grain > 0L) {
            grainText = "\uff0c" + grain + "\u7cae\u98df";
        }

        if (byteMode == 0) {
            // lastTick + upkeep is summed as a long before it becomes text. For example, 5000 + 0
            // gives "5000". Mode 0 uses text 3086 with one extra placeholder fixed at "1"; other
            // modes use text 200.
            cityTitle = GameData.GameUtil.getText(3086, "re_\u90fd\u57ce\u5f00\u8f9f\u5c01\u5730", new String[][]{{"\u6570\u91cf2", "1"}, {"\u6570\u91cf1", lastTick + upkeep + ""}, {"\u7cae\u98df\u4fe1\u606f", grainText}, {"\u57ce\u6c60\u540d", cacheKey}, {"\u57ce\u6c60\u89c4\u6a21", ""}, {"\u57ce\u6c60\u5750\u6807X", android.support.v13.app.a_2.m(new StringBuilder(), cityPosX, "")}, {"\u57ce\u6c60\u5750\u6807Y", android.support.v13.app.a_2.m(new StringBuilder(), cityPosY, "")}});
        } else {
            cityTitle = GameData.GameUtil.getText(200, "re_\u5f00\u8f9f\u5c01\u5730", new String[][]{{"\u6570\u91cf1", lastTick + upkeep + ""}, {"\u7cae\u98df\u4fe1\u606f", grainText}, {"\u57ce\u6c60\u540d", cacheKey}, {"\u57ce\u6c60\u89c4\u6a21", ""}, {"\u57ce\u6c60\u5750\u6807X", android.support.v13.app.a_2.m(new StringBuilder(), cityPosX, "")}, {"\u57ce\u6c60\u5750\u6807Y", android.support.v13.app.a_2.m(new StringBuilder(), cityPosY, "")}});
        }

    }

    public static void requestCampaignInfo(long ownerId, String ownerName) {
        BaseIO.openDos("reqCityOwnerCampaignInfo");
        if (ownerName != null) {
            BaseIO.writeByte("reqCityOwnerCampaignInfo", (byte)1);
            BaseIO.writeUTF("reqCityOwnerCampaignInfo", ownerName);
        } else {
            BaseIO.writeByte("reqCityOwnerCampaignInfo", (byte)0);
            BaseIO.writeLong("reqCityOwnerCampaignInfo", ownerId);
        }

        TextUtil2.sendRequest("reqCityOwnerCampaignInfo", "reqCityOwnerCampaignInfo", (short)4928);
    }

    public static void initApplyLayout(long id, String name, byte mode, int posX, int posY, boolean capital) {
        // The fee is indexed by the number of owned fiefs minus one and clamped to 0..8. 0 or 1
        // fiefs cost 1000, 3 cost 5000, and 12 or more cost 1500000.
        int[] costs = new int[]{1000, 2000, 5000, 10000, 20000, 80000, 200000, 500000, 1500000};
        int costIndex = GameData.GameUtil.getOwnedFiefs().length - 1;
        if (costIndex < 0) {
            costIndex = 0;
        } else if (costIndex > costs.length - 1) {
            costIndex = costs.length - 1;
        }

        lastTick = costs[costIndex];
        fiefId = id;
        byteMode = mode;
        cityPosX = posX;
        cityPosY = posY;
        actionCode2 = 0;
        cacheKey = name;
        // This call must come after lastTick, cacheKey and cityPosX/Y are set, because the hint
        // text reads them. It starts with zero upkeep and no grain.
        buildApplyHint(0L, 0L);
        actionState = -1;
        // The header is the bottom 70 pixels of the panel. With panelRect[4]=100 and [5]=500 it
        // starts at y=530.
        headerRect = new short[]{(short)(5 + GameDialogUi.panelRect[0]), (short)(GameDialogUi.panelRect[4] + 0 + GameDialogUi.panelRect[5] - 0 - 70), (short)(GameDialogUi.panelRect[2] - 10), 70};
        int panelLeft = GameDialogUi.panelRect[0] + 5;
        int panelTop = GameDialogUi.panelRect[4] + 0 + 6;
        int listLeft = panelLeft + 10;
        int listTop = panelTop + 0;
        itemRowHeight = 45;
        int listWidth = GameDialogUi.panelRect[2] - 10 - 20;
        // The list height leaves room for the 70-pixel header plus a 12-pixel gap. With
        // panelRect[5]=500 it is 418.
        int listHeight = GameDialogUi.panelRect[5] - 0 - 70 - 12;
        applyRect = new short[]{(short)listLeft, (short)listTop, (short)listWidth, (short)listHeight};
        GameData.GameUtil.resetList("applyFief_ItemListName");
        GameData.GameUtil.setListRect("applyFief_ItemListName", applyRect);
        GameData.GameUtil.prepareList("applyFief_ItemListName");
        // The list always has exactly five rows, and each row has its own icon rectangle.
        fiefRects = new short[5][];
        // The icon size includes 10 pixels of padding in each direction. A 25-pixel-high resource
        // gives iconHeight 35 and a row offset of (45 - 35 + 10) / 2 = 10.
        int iconWidth = BaseRes.getResWidth(4466, 0) + 10;
        int iconHeight = BaseRes.getResHeight(4466, 0) + 10;

        for (int row = 0; row < 5; ++row) {
            GameData.GameUtil.addListItem("applyFief_ItemListName", itemRowHeight);
            // icon centred vertically in its row
            fiefRects[row] = new short[]{(short)(listLeft + 30), (short)(valneRen.data.LayoutMath.rowY(itemRowHeight, 4, row, listTop) + (itemRowHeight - iconHeight + 10) / 2), (short)iconWidth, (short)iconHeight};
        }

        highlightIndex = 0;
        // One bottom button is right-aligned to the panel edge and the other sits 10 pixels in
        // from the left. Both are barHeight wide and rowCap high.
        buttonRect4 = new short[]{(short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - barHeight), (short)GameDialogUi.bottomY, (short)barHeight, (short)rowCap};
        buttonRectB = new short[]{(short)(GameDialogUi.panelRect[0] + 10), (short)GameDialogUi.bottomY, (short)barHeight, (short)rowCap};
        applyCapital = capital;
        feeAccepted = false;
        armyFlag = false;
        int buttonLeft = GameDialogUi.panelRect[0] + 120;
        int buttonTop = GameDialogUi.bottomY;
        firstButtonBounds = new int[]{buttonLeft, TextMetrics.centerOffset(rowCap, rowCap, 2, buttonTop), 120, rowCap};
        // This rectangle starts 10 pixels after the 120-wide first button.
        cityIconIds = new int[]{buttonLeft + 120 + 10, buttonTop, barHeight, rowCap};
        confirmPending = false;
    }

}
