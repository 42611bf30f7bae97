package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.DataUtil;
import valneRen.data.LayoutMath;
import valneRen.game.GameData.GameUtil;
import widget.WidgetUtil;

public class SupportPanel {
    public static short[] battleListRect;
    public static int preItem;
    public static int[] middleButtonRect;
    public static int[] secondRoleAmounts;
    public static short[] headerRect;
    public static int[] leftButtonRect;
    public static String[] thirdRoleNames;
    public static short[] thirdRoleLevels;
    public static int compMenuIndex;
    public static boolean hitSlot4;
    public static byte[] thirdRoleKinds;
    public static int closeReportRect;
    public static long[] thirdRoleStartTimes;
    public static int[] itemIds;
    public static short[] battleAreaRect;
    public static long[] thirdRoleEndTimes;
    public static long separatorByte;
    public static int[] roleListRightRect;
    public static boolean[] thirdRoleFinished;
    public static int[] itemCounts;
    public static byte cityId;
    public static short[] thirdRoleCounts;
    public static String city;
    public static int[] thirdRoleAmounts;
    public static int[] itemValues;
    public static short cornerX;
    public static int roleCount;
    public static int[] thirdRoleTotals;
    public static short[] iconIds;
    public static short cornerY;
    public static int supportRowHeight;
    public static int cityIndex;
    public static int[] itemStates;
    public static short[] textIds;
    public static byte sideFlag;
    public static int roleListIndex;
    public static long totemCityId;
    public static int[] itemPrices;
    public static short[] imageIds;
    public static byte relation;
    public static int separator;
    public static int[] itemLevels;
    public static int itemCount;
    public static byte acceptable;
    public static String totemCityName;
    public static int scrollOffset;
    public static int scrollMax;
    public static int zoneA;
    public static short totemType;
    public static int pageNumber;
    public static int zoneB;
    public static long hoverX;
    public static int pageCount;
    public static int energy;
    public static byte resultCode;
    public static int cooldown;
    public static long requestTime;
    public static int vitality;
    public static String tipText;
    public static int durability;
    public static int[] supportTextRect;
    public static byte tabIndex;
    public static int playerCount;
    public static int[] supportIconRect;
    public static byte tabCount;
    public static String displayCityName;
    public static int[] supportButtonRect;
    public static byte cityLevel;
    public static int supportIndex;
    public static int[] selectedIds;
    public static String cityCode;
    public static int[] roleListLeftRect;
    public static byte viewMode;
    public static String cityDescription;
    public static int roleListScroll;
    public static long lastTime;
    public static int population;
    public static int roleListSize;
    public static int wellbeing;
    public static int selectIndex;
    public static String titleText;
    public static int[] detailRect;
    public static int[] infoRect;
    public static int infoIndex;
    public static boolean hasSeigneur;
    public static int infoCount;
    public static long targetId;
    public static long[] roleIds;
    public static byte[] listModes;
    public static String targetName;
    public static String roleName;
    public static int[] buttonRect;
    public static String pageMessage;
    public static byte[] roleTypes;
    public static String[] roleNames;
    public static short[] roleLevels;
    public static int buttonIndex;
    public static int battleMenuIndex;
    public static short selectedLevel;
    public static int detailMode;
    public static String[] firstRoleNames;
    public static short[] firstRoleLevels;
    public static byte selectedType;
    public static byte[] firstRoleKinds;
    public static short[] firstRoleCounts;
    public static boolean waitingReply;
    public static String[] secondRoleNames;
    public static int selectedRow;
    public static int[] textPageRect;
    public static short[] secondRoleLevels;
    public static short[] layoutRect;
    public static String textPageContent;
    public static byte pageState;
    public static byte[] secondRoleKinds;
    public static boolean showDetail;
    public static int maxIndex;
    public static byte pageType;
    public static short[] secondRoleCounts;
    public static int W = BaseUtil.getScreenW();
    public static int offsetX;
    public static int offsetY;
    public static int frameCount;
    public static boolean isRequesting;
    public static int boxX;
    public static int boxY;
    public static int boxWidth;
    public static int boxHeight;
    public static int boxRight;
    public static int boxBottom;
    public static boolean[] roleSelected;
    public static byte openerType;
    public static boolean tipShown;
    public static String textBoxName;
    public static final short[][] compMenuItems;
    public static final short[][] battleMenuItems;
    public static byte battleType;
    public static int panelFlag;
    public static boolean isDirty;

    public static void loadConfigFile(String option) {
        // This reply uses the same error-first convention: 1 shows the error, and any other value
        // is followed by the common data.
        if (BaseIO.readByte(option) != 1) {
            readCommonData(option);
        } else {
            CityData.showError(option);
        }
    }

   public static void resetState(){
      // The selected item is reset before the page is rebuilt, so refreshPage starts from the
      // first item.
      preItem=0;
      refreshPage();
   }

    /**
     * The first byte tells the receiver which key follows: 1 means the city name is sent as UTF, 0
     * means the numeric city id is sent as a long. The name takes precedence whenever it is
     * non-null.
     */
    public static void sendCampaignRoleList(long cityId, String cityName) {
        BaseIO.openDos("reqCityOwnerCampaignRoleList");
        if (cityName != null) {
            BaseIO.writeByte("reqCityOwnerCampaignRoleList", (byte) 1);
            BaseIO.writeUTF("reqCityOwnerCampaignRoleList", cityName);
        } else {
            BaseIO.writeByte("reqCityOwnerCampaignRoleList", (byte) 0);
            BaseIO.writeLong("reqCityOwnerCampaignRoleList", cityId);
        }
        GameHelper.sendDos("reqCityOwnerCampaignRoleList", "reqCityOwnerCampaignRoleList", (short) 4932);
    }

    public static void applyConfig(String nationName, String cityName, int level, String cityId, String cityDesc,
                               long templateId, int zoneA, int zoneB, int energy, int cooldown,
                               short cornerX, short cornerY, int vitality, int durability,
                               byte cityGuild, byte sideFlag, byte relation, byte acceptable,
                               int population, int wellbeing, boolean hasSeigneur,
                               String nearbyCities, byte recruitTime, short[] troopCosts,
                               long[] troopTypes, int playerCount) {
        // The parameters share names with the static fields, so each assignment is qualified with
        // the class name. Without the prefix, a parameter would be assigned to itself.
        SupportPanel.separatorByte = templateId;
        // The byte parameter goes into cityId, while the String parameter named cityId goes into
        // cityCode below.
        SupportPanel.cityId = cityGuild;
        SupportPanel.city = nationName;
        SupportPanel.cornerX = cornerX;
        SupportPanel.cornerY = cornerY;
        SupportPanel.sideFlag = sideFlag;
        SupportPanel.relation = relation;
        SupportPanel.acceptable = acceptable;
        SupportPanel.zoneA = zoneA;
        SupportPanel.zoneB = zoneB;
        SupportPanel.energy = energy;
        SupportPanel.cooldown = cooldown;
        SupportPanel.vitality = vitality;
        SupportPanel.durability = durability;
        SupportPanel.playerCount = playerCount;
        SupportPanel.displayCityName = cityName;
        SupportPanel.cityLevel = (byte) level;
        SupportPanel.cityCode = cityId;
        SupportPanel.cityDescription = cityDesc;
        SupportPanel.population = population;
        SupportPanel.wellbeing = wellbeing;
        SupportPanel.hasSeigneur = hasSeigneur;
        AttackPanel.generalChance = recruitTime;
        // The cost and chance tables are dropped here and only the general chance is kept from
        // this call.
        AttackPanel.costs = null;
        AttackPanel.typeChances = null;
    }

    public static void handleConquestResult(String message) {
        // A leading byte of 1 marks an error reply. Only the error path skips readCommonData and
        // the role list, and both paths still clear the request flags at the end.
        if (BaseIO.readByte(message) == 1) {
            CityData.showError(message);
        } else {
            readCommonData(message);
            // the list type decides which role list follows
            byte listType = BaseIO.readByte(message);
            short count;
            if (listType == 0) {
                // The count is a signed short. A negative value makes the array allocations throw
                // NegativeArraySizeException before any entry is read.
                count = BaseIO.readShort(message);
                firstRoleNames = new String[count];
                firstRoleLevels = new short[count];
                firstRoleKinds = new byte[count];
                firstRoleCounts = new short[count];
                for (int i = 0; i < count; i++) {
                    firstRoleNames[i] = BaseIO.readUTF(message);
                    firstRoleLevels[i] = BaseIO.readShort(message);
                    firstRoleKinds[i] = BaseIO.readByte(message);
                    firstRoleCounts[i] = BaseIO.readShort(message);
                }
            } else if (listType == 1) {
                count = BaseIO.readShort(message);
                secondRoleNames = new String[count];
                secondRoleLevels = new short[count];
                secondRoleKinds = new byte[count];
                secondRoleCounts = new short[count];
                secondRoleAmounts = new int[count];
                for (int i = 0; i < count; i++) {
                    secondRoleNames[i] = BaseIO.readUTF(message);
                    secondRoleLevels[i] = BaseIO.readShort(message);
                    secondRoleKinds[i] = BaseIO.readByte(message);
                    secondRoleCounts[i] = BaseIO.readShort(message);
                    secondRoleAmounts[i] = BaseIO.readInt(message);
                }
            } else if (listType == 2) {
                count = BaseIO.readShort(message);
                thirdRoleNames = new String[count];
                thirdRoleLevels = new short[count];
                thirdRoleKinds = new byte[count];
                thirdRoleStartTimes = new long[count];
                thirdRoleEndTimes = new long[count];
                thirdRoleFinished = new boolean[count];
                thirdRoleCounts = new short[count];
                thirdRoleAmounts = new int[count];
                thirdRoleTotals = new int[count];
                for (int i = 0; i < count; i++) {
                    thirdRoleNames[i] = BaseIO.readUTF(message);
                    thirdRoleLevels[i] = BaseIO.readShort(message);
                    thirdRoleKinds[i] = BaseIO.readByte(message);
                    thirdRoleStartTimes[i] = BaseIO.readLong(message);
                    thirdRoleEndTimes[i] = BaseIO.readLong(message);
                    thirdRoleFinished[i] = BaseIO.readBoolean(message);
                    // unfinished entries carry extra values
                    if (!thirdRoleFinished[i]) {
                        thirdRoleCounts[i] = BaseIO.readShort(message);
                        thirdRoleAmounts[i] = BaseIO.readInt(message);
                        thirdRoleTotals[i] = BaseIO.readInt(message);
                    }
                }
            } else {
                // For an unknown list type, no arrays are replaced and nothing more is read.
                // roleCount becomes 0, while arrays from an earlier reply stay in place.
                count = 0;
            }
            roleCount = count;
            if (listType == 0) {
                // listModes must already be set when a type 0 list arrives. Its first element
                // selects the layout, and values other than 0 and 1 leave the page state
                // unchanged.
                byte[] modes = SupportPanel.listModes;
                if (modes[0] == 0) {
                    pageState = 4;
                    roleListSize = count;
                    int wideWidth = DrawHelper.getImageWidth(41);
                    int buttonWidth = DrawHelper.getImageWidth(40);
                    int buttonHeight = DrawHelper.getImageHeight(40);
                    int[] rightRect = new int[4];
                    short[] area = ScreenLayout.area;
                    // Right-aligned button: x equals area x plus area width minus button width.
                    // For example, with x 0, width 240 and a 60-wide button, x is 180.
                    rightRect[0] = area[0] + area[2] - buttonWidth;
                    rightRect[1] = ScreenLayout.buttonY;
                    rightRect[2] = buttonWidth;
                    rightRect[3] = buttonHeight;
                    roleListRightRect = rightRect;
                    roleListLeftRect = new int[]{ScreenLayout.area[0], ScreenLayout.buttonY, wideWidth, buttonHeight};
                    initRoleList();
                    roleListIndex = 0;
                    roleListScroll = 0;
                } else if (modes[0] == 1) {
                    pageState = 6;
                    int buttonWidth = DrawHelper.getImageWidth(40);
                    DrawHelper.getImageWidth(41);
                    int iconWidth = DrawHelper.getImageWidth(8);
                    int iconHeight = DrawHelper.getImageHeight(8);
                    int titleHeight = BaseRes.getResHeight(2468, 0);
                    int buttonHeight = DrawHelper.getImageHeight(40);
                    // The row is three font lines tall, with a floor of 60. A 16-pixel font gives
                    // 48, which is raised to 60; a 24-pixel font gives 72.
                    if ((supportRowHeight = BasePaint.getFontHeight() * 3) < 60) {
                        supportRowHeight = 60;
                    }
                    int[] rect = new int[4];
                    short[] area = ScreenLayout.area;
                    rect[0] = area[0] + area[2] - buttonWidth;
                    rect[1] = ScreenLayout.buttonY;
                    rect[2] = buttonWidth;
                    rect[3] = buttonHeight;
                    supportButtonRect = rect;
                    int[] textRect = new int[4];
                    short[] area2 = ScreenLayout.area;
                    short areaX = area2[0];
                    int visibleRows = 5;
                    textRect[0] = areaX + 5;
                    textRect[1] = area2[4] + titleHeight + 10;
                    textRect[2] = area2[2] - 10;
                    int rowHeight = supportRowHeight;
                    textRect[3] = rowHeight;
                    supportTextRect = textRect;
                    int listTop = GameHelper.layoutBelow(area2[4], 20, titleHeight, iconHeight, rowHeight);
                    supportIconRect = new int[]{DataUtil.rightAlign(area2[0], area2[2], iconWidth, -10),
                            RowLayout.centerY(area2[4], 15, rowHeight, titleHeight), iconWidth, iconHeight};
                    short[] listRect = {(short) (area2[0] + 5), (short) (listTop + 5), (short) (area2[2] - 30),
                            (short) DataUtil.remainingHeight(area2[4], area2[5], -10, listTop)};
                    int total = roleCount;
                    // The scroll box gets at most 5 rows. Three roles give 3 rows; eight roles
                    // still give 5.
                    if (total <= 5) {
                        visibleRows = total;
                    }
                    GameUtil.createScrollBox("SupportSB");
                    GameUtil.setScrollBoxRect("SupportSB", listRect);
                    for (int row = 0; row < visibleRows; row++) {
                        GameUtil.addScrollRow("SupportSB", supportRowHeight);
                    }
                    GameUtil.setScrollIndex("SupportSB", 0);
                    roleListIndex = 0;
                    supportIndex = 0;
                }
            }
        }
        // These flags are cleared on the error path as well, so the waiting state ends however the
        // reply turns out.
        SupportPanel.isRequesting = false;
        DrawHelper.isWaiting = false;
    }

    public static void initInfoPage() {
        InfoPage.reset();
        // Only opener 94 copies the target id and name. Other openers keep whatever InfoPage.reset
        // left.
        if (openerType == 94) {
            InfoPage.targetId = targetId;
            InfoPage.targetName = SupportPanel.targetName;
        }
        int buttonWidth = DrawHelper.getImageWidth(40);
        int buttonHeight = DrawHelper.getImageHeight(40);
        InfoPage.returnRect = new int[]{ScreenLayout.area[0], ScreenLayout.buttonY, buttonWidth, buttonHeight};
        int[] rect = new int[4];
        short[] area = ScreenLayout.area;
        rect[0] = area[0] + area[2] - buttonWidth;
        rect[1] = ScreenLayout.buttonY;
        rect[2] = buttonWidth;
        rect[3] = buttonHeight;
        InfoPage.listRect = rect;
        // The form is created and then emptied, so reopening the page does not keep widgets from
        // an earlier visit.
        GameUtil.createForm(InfoPage.formName, true);
        GameUtil.clearForm(InfoPage.formName);
        int textWidth = ScreenLayout.area[2] - 30;
        int textHeight = LayoutMath.rowsHeight(2, 5);
        WidgetUtil.initTextArea(InfoPage.textNames[0], textWidth, textHeight);
        String formName = InfoPage.formName;
        String textName = InfoPage.textNames[0];
        short[] area2 = ScreenLayout.area;
        int textX = area2[0] + 5;
        short areaTop = area2[4];
        // The text area starts three font lines plus 5 pixels below the top of the area, which
        // leaves room above it.
        GameUtil.addToForm(formName, textName, textX, BasePaint.getFontHeight() * 3 + areaTop + 5);
        short[] buttonTexts = InfoPage.buttonTextIds;
        WidgetUtil.createButton("cmd_list", 40, buttonTexts[0], buttonTexts[0], null, InfoPage.listRect[2]);
        String listForm = InfoPage.formName;
        int[] listRect = InfoPage.listRect;
        GameUtil.addToForm(listForm, "cmd_list", listRect[0], listRect[1]);
        WidgetUtil.createButton("cmd_return", 40, buttonTexts[1], buttonTexts[1], null, InfoPage.returnRect[2]);
        String returnForm = InfoPage.formName;
        int[] returnRect = InfoPage.returnRect;
        GameUtil.addToForm(returnForm, "cmd_return", returnRect[0], returnRect[1]);
        InfoPage.selectedIndex = 0;
    }

    public static void sendCampaignInfoRequest(long cityId, String cityName, long iconId, String iconUrl) {
        BaseIO.openDos("reqCityOwnerRoleCampaignInfo");
        if (cityName != null) {
            BaseIO.writeByte("reqCityOwnerRoleCampaignInfo", (byte) 1);
            BaseIO.writeUTF("reqCityOwnerRoleCampaignInfo", cityName);
        } else {
            BaseIO.writeByte("reqCityOwnerRoleCampaignInfo", (byte) 0);
            BaseIO.writeLong("reqCityOwnerRoleCampaignInfo", cityId);
        }
        // The icon uses the same flag scheme as the city: 1 means a UTF string follows, 0 means a
        // long id follows.
        if (iconUrl != null) {
            BaseIO.writeByte("reqCityOwnerRoleCampaignInfo", (byte) 1);
            BaseIO.writeUTF("reqCityOwnerRoleCampaignInfo", iconUrl);
        } else {
            BaseIO.writeByte("reqCityOwnerRoleCampaignInfo", (byte) 0);
            BaseIO.writeLong("reqCityOwnerRoleCampaignInfo", iconId);
        }
        GameHelper.sendDos("reqCityOwnerRoleCampaignInfo", "reqCityOwnerRoleCampaignInfo", (short) 4930);
    }

    public static void setTotemInfo(long cityId, int index, short type, long ownerId, String cityName) {
        // All totem fields are stored before the request is sent. The list index and layout are
        // reset on every call.
        totemCityId = cityId;
        separator = index;
        totemCityName = cityName;
        totemType = type;
        hoverX = ownerId;
        DataUtil.sendIdRequest("REQ_CITY_TOTEM_INFO", "REQ_CITY_TOTEM_INFO", cityId, "REQ_CITY_TOTEM_INFO", "REQ_CITY_TOTEM_INFO", (short) 4918);
        isDirty = true;
        cityIndex = 0;
        initItemListLayout();
    }

    public static void handleTaxResult(String message) {
        DrawHelper.isWaiting = false;
        byte result = BaseIO.readByte(message);
        // A result of 1 skips all reading. Any other result reads a second byte, where 1 again
        // means an error message follows.
        if (result != 1) {
            if (BaseIO.readByte(message) == 1) {
                CityData.showError(message);
            } else if (SupportPanel.panelFlag == 0) {
                readDetail(maxIndex, message);
            } else if (detailMode == 1) {
                readDetail(maxIndex, message);
            } else {
                readDetail(1, message);
            }
        }
        // The page switch runs even after an error or a result of 1. panelFlag 1 with detailMode
        // 1, or any other panelFlag, keeps the current page state.
        int panelFlag = SupportPanel.panelFlag;
        if (panelFlag == 0) {
            pageState = 52;
            initDetailList();
        } else if (panelFlag == 1 && detailMode != 1) {
            pageState = 18;
            initDetailList();
        }
        // Both flags are cleared on every path, so a new request can be made after any reply.
        hitSlot4 = false;
        SupportPanel.isRequesting = false;
    }

    public static void showMessagePage(String message) {
        SupportPanel.pageMessage = message;
        int buttonWidth = DrawHelper.getImageWidth(40);
        int buttonHeight = DrawHelper.getImageHeight(40);
        int[] rect = new int[4];
        short[] area = ScreenLayout.area;
        rect[0] = area[0] + area[2] - buttonWidth;
        rect[1] = ScreenLayout.buttonY;
        rect[2] = buttonWidth;
        rect[3] = buttonHeight;
        buttonRect = rect;
        buttonIndex = 0;
        ScreenLayout.needsRepaint = true;
    }

    public static void sendResetTaxRequest(long cityId, String cityName, int langId) {
        BaseIO.openDos("reqCityResetTax");
        if (cityName != null) {
            BaseIO.writeByte("reqCityResetTax", (byte) 1);
            BaseIO.writeUTF("reqCityResetTax", cityName);
        } else {
            BaseIO.writeByte("reqCityResetTax", (byte) 0);
            BaseIO.writeLong("reqCityResetTax", cityId);
        }
        BaseIO.writeInt("reqCityResetTax", langId);
        // The bytes must be taken from the stream before closeDos. This request is sent directly
        // rather than through GameHelper.sendDos.
        byte[] buf = BaseIO.dos2DataArray("reqCityResetTax");
        BaseIO.closeDos("reqCityResetTax");
        GameUtil.sendRequest((short) 4902, buf);
    }

    public static void initCompMenu() {
        GameUtil.createMenu("compmenu");
        // The menu rectangle is taken from area indices 0, 4, 2 and 5, the same x, top, width and
        // height used by the other layouts here.
        GameUtil.setMenuRect("compmenu", new short[]{ScreenLayout.area[0], ScreenLayout.area[4], ScreenLayout.area[2], ScreenLayout.area[5]});
        for (int i = 0; i < compMenuItems.length; i++) {
            GameUtil.addMenuItem("compmenu", compMenuItems[i], null, false, (byte) 52);
        }
        compMenuIndex = 0;
        // Minus one means no report close area is set.
        closeReportRect = -1;
    }

    public static void handleResetTaxResult(String message) {
        DrawHelper.isWaiting = false;
        byte result = BaseIO.readByte(message);
        // Only result 0 carries a city id and tax rate. For other results, only a message is
        // shown, and values other than 1 and 2 show nothing.
        if (result == 0) {
            long cityId = BaseIO.readLong(message);
            int taxRate = BaseIO.readInt(message);
            int index = CityData.indexOf(cityId);
            // A city missing from CityData just skips the cache update. The success message and
            // the refresh flag are still set.
            if (index >= 0) {
                // taxRates holds bytes, so only the low 8 bits of the received int are kept.
                CityData.taxRates[index] = (byte) taxRate;
            }
            DrawHelper.showMessage(GameUtil.getText(320, "di_\u63d0\u793a\u8c03\u6574\u6210\u529f", null));
            InfoPage.needsRefresh = true;
        } else if (result == 1) {
            DrawHelper.showMessage(GameUtil.getText(137, "di_\u63d0\u793a\u6ca1\u6709\u57ce\u6c60", null));
        } else if (result == 2) {
            DrawHelper.showMessage(GameUtil.getText(307, "di_\u63d0\u793a\u6ca1\u6709\u6743\u9650", null));
        }
    }

    public static void showTextPage(String content) {
        int buttonWidth = DrawHelper.getImageWidth(40);
        int buttonHeight = DrawHelper.getImageHeight(40);
        int[] rect = new int[4];
        short[] area = ScreenLayout.area;
        rect[0] = area[0] + area[2] - buttonWidth;
        rect[1] = ScreenLayout.buttonY;
        rect[2] = buttonWidth;
        rect[3] = buttonHeight;
        textPageRect = rect;
        ScreenLayout.needsRepaint = true;
        SupportPanel.textPageContent = content;
        // The bounds are inset 5 pixels at the top left, and the width shrinks by 30. The content
        // height below is measured at the same width, so the wrapped text fits the box.
        short[] bounds = new short[4];
        short[] area2 = ScreenLayout.area;
        bounds[0] = (short) (area2[0] + 5);
        bounds[1] = (short) (area2[4] + 5);
        bounds[2] = (short) (area2[2] - 30);
        bounds[3] = (short) (area2[5] - 10);
        WidgetUtil.removeWidget(textBoxName);
        WidgetUtil.setWidgetRect(textBoxName, bounds);
        int textHeight = DrawHelper.getTextHeight(content, ScreenLayout.area[2] - 30);
        WidgetUtil.setContentSize(textBoxName, bounds[2], textHeight);
    }

    public static void sendCityRoleListRequest(int type, long cityId, String cityName) {
        BaseIO.openDos("reqCityRoleList");
        if (cityName != null) {
            BaseIO.writeByte("reqCityRoleList", (byte) 1);
            BaseIO.writeUTF("reqCityRoleList", cityName);
        } else {
            BaseIO.writeByte("reqCityRoleList", (byte) 0);
            BaseIO.writeLong("reqCityRoleList", cityId);
        }
        DataUtil.sendTypedRequest("reqCityRoleList", (byte) type, "reqCityRoleList", "reqCityRoleList", (short) 4877);
    }

    public static void initStatePage(String message) {
        byte state = SupportPanel.pageState;
        // Only states 0, 12 and 22 build a page, and any other state leaves everything unchanged.
        // State 0 builds right, middle and left buttons.
        if (state == 0) {
            pageType = 0;
            int buttonWidth = DrawHelper.getImageWidth(40);
            int wideWidth = DrawHelper.getImageWidth(41);
            int buttonHeight = DrawHelper.getImageHeight(40);
            int[] rect = new int[4];
            short[] area = ScreenLayout.area;
            rect[0] = area[0] + area[2] - buttonWidth;
            rect[1] = ScreenLayout.buttonY;
            rect[2] = buttonWidth;
            rect[3] = buttonHeight;
            SupportPanel.buttonRect = rect;
            int[] middleRect = new int[4];
            short[] area2 = ScreenLayout.area;
            short areaX = area2[0];
            middleRect[0] = LayoutMath.centerX(area2[2], buttonWidth, 2, areaX);
            middleRect[1] = ScreenLayout.buttonY;
            middleRect[2] = buttonWidth;
            middleRect[3] = buttonHeight;
            middleButtonRect = middleRect;
            leftButtonRect = new int[]{ScreenLayout.area[0], ScreenLayout.buttonY, wideWidth, buttonHeight};
            buttonIndex = 0;
            ScreenLayout.needsRepaint = true;
            tabIndex = 0;
        } else if (state == 12) {
            pageType = 1;
            initRecordPage();
        } else if (state == 22) {
            pageType = 2;
            short[] areaRect = new short[4];
            short[] area = ScreenLayout.area;
            areaRect[0] = area[0];
            areaRect[1] = area[4];
            areaRect[2] = area[2];
            areaRect[3] = area[5];
            battleAreaRect = areaRect;
            short[] listRect = new short[4];
            listRect[0] = (short) (areaRect[0] + 5);
            short top = areaRect[1];
            int titleHeight = ScreenLayout.titleHeight;
            listRect[1] = (short) (top + titleHeight + 5);
            short[] battleArea = battleAreaRect;
            listRect[2] = (short) (battleArea[2] - 10);
            // The list sits under the title with 5 pixels of margin on each side. Its height is
            // the area height minus the title height minus 10.
            listRect[3] = (short) (battleArea[3] - titleHeight - 10);
            battleListRect = listRect;
            GameUtil.createMenu("battle_lablname");
            GameUtil.setMenuRect("battle_lablname", battleAreaRect);
            int index = 0;
            while (true) {
                short[][] items = SupportPanel.battleMenuItems;
                if (index >= items.length) {
                    break;
                }
                GameUtil.addMenuItem("battle_lablname", items[index], null, false, (byte) 44);
                index++;
            }
            // Minus one starts the battle menu with no item selected.
            battleMenuIndex = -1;
            return;
        }
    }
}
