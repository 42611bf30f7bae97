package valneRen.game;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.SoldierData.BagConfig;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

// Build page screens and their server responses.
public class BuildPage {
  /**
   * Screen size is read once when the class loads; clearSelection reads it again.
   */
  public static final int fontHeight = BasePaint.getFontHeight();
  public static int screenWidth = BaseUtil.getScreenW();
  public static int screenHeight = BaseUtil.getScreenH();
  public static int panelWidth = 0, panelHeight = 0;
  public static int listHeight = 0;
  public static int buttonTop = 0;
  public static int panelWidth2 = BuildPage.gapSmall * 2 + 60;
  public static int cellIndex;
  public static int zoneIndex;
  public static int activeTab;
  public static int activeTech = -1;
  public static int pageIndex = 0;
  public static int columnCount = 2;
  public static long selectedId = -1L;
  public static final short[][] iconPairs = {
    {2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282}, {2253, 2252}
  };
  public static String buildStudyPanelKey = "infoPanelBuildstudy";
  public static int dialogState = 0;
  public static int employMode = -1;
  /**
   * keyNone, confirmCode and dismissAction are compared against the operate flag in
   * loadEmployData. -1 shows no tip, 1 shows a hire tip, and 2 shows a dismiss tip.
   */
  public static byte recruitMode, armyType, keyNone = -1, confirmCode = 1, dismissAction = 2;
  public static byte employState2;
  public static byte dismissIndex;
  public static byte[] buildBytes, byteFlags, flagBytes;
  public static int extraCount, bannerY, panelAnchor, chosenAmount;
  public static short zoneFlag;
  public static long hudTime;
  public static byte barFlag;
  public static long[] employStartTimes, dialogTimes, employCooldowns;
  public static int[][] employCityIds, groupSubC, groupSubD;
  public static byte[][] buildingStates;
  public static short[][] buttonRects3;
  public static String[][] unemployNames;
  public static boolean dismissPending;
  public static boolean pendingRefresh;
  public static int scrollOffset3;
  public static byte[] armyFlags;
  public static String[] itemNames;
  public static int[] hitRect, cityIds, costs, cellCodes, areaBounds;
  public static short[] buttonIds, buildCosts2, actionRects, propIds, armyIcons, btn3Rect, btn4Rect, btn5Rect;
  public static int pageOffset2, buildTabIndex;
  public static long lastTick;
  public static String currentTip;
  public static int itemWidth, listHeight2;
  public static int pageSize2, buildCategory, pendingCount;
  public static long[] deadlines, cooldownMs;
  public static long[][] hireSlots;
  public static boolean isLoaded;
  public static boolean dirty = false;
  /**
   * Negative result codes for loadEmployData, each mapped to its own tip.
   */
  public static byte errOther = -1, codeNoSilver = -2, codeRecruit = -3, cancelFlag = -4, closeFlag = -5, codeReturn = -6,
      noneCode = -7, buyCode = -8, cityCode = -10;
  public static String[] buttonNames = {
    "prop_popup_buy",
    "prop_popup_use",
    "prop_popup_return",
    "small_button_sure",
    "small_button_buy",
    "small_button_cancel",
    "big_button_surebuy",
    "small_button_recharge",
    "small_button_return",
    "prop_popup_somesue"
  };
  public static int buttonCodeB = 3, buttonCodeC = 4;
  public static int[] propIds2;
  public static int buttonCodeA = 2, eventIndex = 0, cachedIndex = 0;
  public static byte[] actionCodes;
  public static int[] fiefSlots, cityIds2;
  public static int[][][] buildingLevelGrid, gridCells;
  public static String[][][] textGrid;
  public static short[][][] tileLayers;
  public static long healCost = -1L;
  public static boolean confirmPending;
  public static byte[] pendingData;
  public static int pendingAction;
  public static short[][][] buildDataTable;
  public static int[] buildTimes3;
  public static byte[][][] cityFlags;
  public static int bannerX;
  public static byte colorIndex;
  public static short[] borderPos;
  public static int scrollOffset;
  public static int pageSize3;
  public static int[] backRect, confirmRect, downRect;
  public static int[] bounceOffsets;
  public static short[] itemRects;
  public static int buildCursor = 0;
  public static int lastIndex = -1;
  public static int[][] gridValues;

  /**
   * Parses the production boost reply. -1 reads failure info, and 0 reads a bag update followed by
   * the item's new count.
   */
  public static void readProductionBoostResult(String data) {

    byte model = BaseIO.readByte(data);

    if (model == -1) {
      // 失败信息
      GameUtil.readFailure(data);
      CityData.readFailInfo(data);
    } else if (model == 0) {
      BagConfig.readBagUpdate(data);
      long modelid = BaseIO.readLong(data);
      // The count and detail are read only when the item is found locally; otherwise they stay
      // unread in the stream.
      int giftcardNum = GameUtil.indexOfItem(modelid);
      if (giftcardNum >= 0) {
        short posIndex = BaseIO.readShort(data);
        GameUtil.itemCounts[giftcardNum] = (short) posIndex;
        GameUtil.readItemDetail(giftcardNum, data);
      }
    }
    // Any result other than 0, including -1 and unexpected values, ends in the failure tip.
    if (model == 0) {
      // The default boost text is 25% with log type 0. Props 105 and 106 raise it to 50% (type 1),
      // and prop 353 raises it to 100% (type 2). propIds must be set and eventIndex in range
      // before a success result arrives.
      int logtypeid = 0;
      String str = TextMetrics.textWithSuffix(723, "di_提示铜钱增产", null, new StringBuilder(), "25%");
      GameUtil.refreshDisplay(GameUtil.displayValues[1]);
      if (propIds[eventIndex] == 105 || propIds[eventIndex] == 106) {
        str = TextMetrics.textWithSuffix(723, "di_提示铜钱增产", null, new StringBuilder(), "50%");
        logtypeid = 1;
      } else if (propIds[eventIndex] == 353) {
        str = TextMetrics.textWithSuffix(723, "di_提示铜钱增产", null, new StringBuilder(), "100%");
        logtypeid = 2;
      }
      // The message is the rate line, a remaining-time label, then the time from remainingTime for
      // pageOffset2 and the chosen log type.
      StringBuilder builder = android.support.v13.app.a_2.q(str, "\n");
      TextMetrics.appendTextWithSuffix(1805, "di_标题剩余时间", null, builder, ":");
      DrawHelper.showMessage(
          builder.append(DrawHelper.formatTime(GameUtil.remainingTime(pageOffset2, logtypeid))).append("\n").toString());

    } else {
      //提示增产失败
      String str = GameUtil.getText(902, "di_提示增产失败", null);
      DrawHelper.showMessage(str);
    }
  }

  /**
   * Builds the upgrade panel for the building keyed by flagBytes[pageSize3]. The panel shows costs
   * for the next level and sizes its scroll content to the text.
   */
  public static void showSchoolLevelPanel() {
    panelWidth = GameDialogUi.panelRect[2] - 10;
    int buttonWidth = DrawHelper.getButtonWidth(40);
    DrawHelper.getButtonHeight(40);
    buttonTop = GameDialogUi.panelRect[5] - 10;

    String[] buttonNames = new String[3];
    buttonNames[0] = "schoollevel_level";
    buttonNames[1] = "schoollevel_gold";
    buttonNames[2] = "schoollevel_return";

    String itemnameString;

    GameUtil.createButtonGroup("schoollevel", true);
    // The target level is one above the current one. For example, current 3 gives level 4, so
    // costs use 4 and the current-effect line uses 3.
    int level = GameUtil.getSchoolLevel(flagBytes[pageSize3]) + 1;
    // The upgrade and gold buttons exist only below max level, and the gold button only while
    // goldUpgradeState is below 1.
    if (GameUtil.getSchoolLevel(flagBytes[pageSize3]) < GameUtil.getMaxSchoolLevel(flagBytes[pageSize3])) {
      CacheManager.createButton(buttonNames[0], 40, 2573, 2573, "", buttonWidth);
      if (GameUtil.goldUpgradeState(flagBytes[pageSize3], level) < 1) {
        CacheManager.createButton(
            buttonNames[1],
            41,
            2875,
            2875,
            GameUtil.getText(2228, "di_黄金升级", null),
            DrawHelper.getButtonWidth(41));
      }
    }

    CacheManager.createButton(buttonNames[2], 40, 2547, 2547, "", buttonWidth);
    // Positions are set only when the group state is 0.
    if (GameUtil.getButtonGroupState("schoollevel") == 0) {
      if (GameUtil.getSchoolLevel(flagBytes[pageSize3]) < GameUtil.getMaxSchoolLevel(flagBytes[pageSize3])) {
        GameUtil.setButtonPosition("schoollevel", buttonNames[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
        GameUtil.setButtonPosition("schoollevel", buttonNames[1], (screenWidth - panelWidth2) / 2, GameDialogUi.bottomY);
      }

      GameUtil.setButtonPosition(
          "schoollevel", buttonNames[2], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonWidth, GameDialogUi.bottomY);
    }

    CacheManager.resetPanel(buildStudyPanelKey);

    short[] infoTipRegion = new short[4];
    infoTipRegion[0] = (short) (GameDialogUi.panelRect[0] + 5);
    infoTipRegion[1] = (short) (GameDialogUi.panelRect[4] + 5);
    infoTipRegion[2] = (short) (GameDialogUi.panelRect[2] - 10);
    infoTipRegion[3] = (short) (GameDialogUi.panelRect[5] - 10);
    buildCosts2 = infoTipRegion;
    CacheManager.createPanel(buildStudyPanelKey, buildCosts2);
    String[] strArr = new String[5];
    strArr[0] = TextMetrics.textWithSuffix(740, "di_需要铜钱", null, new StringBuilder(), ":");
    strArr[1] = TextMetrics.textWithSuffix(2442, "di_需要白银", null, new StringBuilder(), ":");
    strArr[2] = TextMetrics.textWithSuffix(741, "di_前提建筑", null, new StringBuilder(), ":");
    strArr[3] = GameUtil.getText(820, "di_前提科技", null);
    strArr[4] = TextMetrics.textWithSuffix(778, "di_需要时间", null, new StringBuilder(), ":");
    String runString;
    String[] runString2 = new String[5];
    runString = GameUtil.getCopperCost(flagBytes[pageSize3], level) + "";
    runString2[0] = runString;
    runString = GameUtil.getSilverCost(flagBytes[pageSize3], level) + "";
    runString2[1] = runString;
    runString = GameUtil.getBuildingName(GameUtil.getRequiredBuilding(flagBytes[pageSize3], level))
        + GameUtil.getText(
            32, "res_将领等级", new String[][] {{"等级", GameUtil.getRequiredBuildingLevel(flagBytes[pageSize3], level) + ""}});
    runString2[2] = runString;
    int fa_ID = GameUtil.getRequiredTech(flagBytes[pageSize3], level);
    String facString;
    // Guards against a negative or out-of-range id and an unloaded name table.
    if (fa_ID >= 0 && GameData.techNames != null && fa_ID < GameData.techNames.length) {
      facString = GameData.techNames[fa_ID];
    } else {
      facString = null;
    }
    runString = facString + "";
    runString += GameUtil.getText(
        32, "res_将领等级", new String[][] {{"等级", GameUtil.getRequiredTechLevel(flagBytes[pageSize3], level) + ""}});
    runString2[3] = runString;
    itemnameString = DrawHelper.formatTime(GameUtil.getUpgradeTime(flagBytes[pageSize3], level));
    runString2[4] = itemnameString;

    String dataStr = "";
    // Joins the five label/value pairs, each line ending with a newline.
    for (int i = 0; i < 5; i++) {
      dataStr = android.support.v13.app.a_2.o(
          android.support.v13.app.a_2.p(dataStr).append(strArr[i]), runString2[i], "\n");
    }

    GameUtil.getText(809, "di_提示如果铜钱", null);

    int currentLevel = GameUtil.getEffectKind(flagBytes[pageSize3]);
    int wordHeight = BaseRes.getResHeight(957, 0);

    // posY accumulates height from the title resource, then the current-effect text, then a second
    // resource, before the remaining rows are measured.
    int posY = 0;
    posY += wordHeight;
    int textHeight;
    // At level 1 or below there is no current effect, so the "none" text is measured instead.
    if (level <= 1) {
      textHeight = DrawHelper.getTextHeight(GameUtil.getText(2043, "di_标题无", null), panelWidth - 20);
    } else {
      StringBuilder tipStr = new StringBuilder().append(GameUtil.getSchoolName(flagBytes[pageSize3]));
      String[][] replaceStrs = {{"等级", "" + (level - 1)}};
      textHeight = DrawHelper.getTextHeight(
          android.support.v13.app.a_2.p(
                  android.support.v13.app.a_2.o(tipStr, GameUtil.getText(32, "res_将领等级", replaceStrs), ":"))
              .append(GameUtil.formatEffect(currentLevel, GameUtil.getEffectValue(flagBytes[pageSize3], level - 1)))
              .toString(),
          panelWidth - 20);
    }
    posY += textHeight;
    posY += BaseRes.getResHeight(2488, 0);
    int buttonHeight2;
    if (GameUtil.getSchoolLevel(flagBytes[pageSize3])
        >= GameUtil.getMaxSchoolLevel(flagBytes[pageSize3])) {
      itemnameString = GameUtil.getText(2447, "di_已满级", null);
      buttonHeight2 = TextMetrics.addResHeight(958, 0, 3, TextUtil.addTextHeight(
          panelWidth, -20, itemnameString, posY));
      itemnameString = GameUtil.getText(2447, "di_已满级", null);
      buttonHeight2 = TextUtil.addTextHeight(
          panelWidth, -20, itemnameString, buttonHeight2);
    } else {
      itemnameString = android.support.v13.app.a_2.p(
              android.support.v13.app.a_2.o(
                  new StringBuilder().append(GameUtil.getSchoolName(flagBytes[pageSize3])),
                  GameUtil.getText(32, "res_将领等级",
                      new String[][] {{"等级", android.support.v13.app.a_2.d(level, "")}}),
                  ":"))
          .append(GameUtil.formatEffect(currentLevel, GameUtil.getEffectValue(flagBytes[pageSize3], level)))
          .toString();

      buttonHeight2 = TextMetrics.addResHeight(958, 0, 3, TextUtil.addTextHeight(
          panelWidth, -20, itemnameString, posY));

      // Rows are skipped when copper or silver cost is "0", no building is required, or the
      // required tech level is 0. The time row is always counted.
      for (int i = 0; i < 5; i++) {
        if (i == 0) {
          if (runString2[i].equals("0")) {
            continue;
          }
        } else if (i == 1) {
          if (runString2[i].equals("0")) {
            continue;
          }
        } else if (i == 2) {
          if (GameUtil.getRequiredBuilding(flagBytes[pageSize3], level) == 0) {
            continue;
          }
        } else if (i == 3) {
          if (GameUtil.getRequiredTechLevel(flagBytes[pageSize3], level) == 0) {
            continue;
          }
        }
        itemnameString = strArr[i] + runString2[i];
        buttonHeight2 = TextUtil.addTextHeight(
            panelWidth, -20, itemnameString, buttonHeight2);
      }
      itemnameString = GameUtil.getText(809, "di_提示如果铜钱", null);
      buttonHeight2 = TextUtil.addTextHeight(
          panelWidth, -20, itemnameString, buttonHeight2);
    }
    // One extra font height is added as padding below the measured content.
    CacheManager.setPanelContentSize(buildStudyPanelKey, buildCosts2[2], buttonHeight2 + GameDialogUi.fontHeight);
    // Reopening the panel starts scrolled to the top.
    scrollOffset = 0;
  }

  /**
   * Every read below must follow the server's field order exactly, since one missed or extra read
   * shifts all later fields. Negative results are error codes shown as tips, and 0 is success. Any
   * other value shows nothing, but dirty is still cleared at the end.
   */
  public static void loadEmployData(String strModelId) {
    DrawHelper.waiting = false;
    byte result = BaseIO.readByte(strModelId);
    if (result == errOther) {
      DrawHelper.showTip(GameUtil.getText(314, "di_提示其他错误", null), 1);
    } else if (result == codeNoSilver) {
      DrawHelper.showTip(GameUtil.getText(876, "di_提示白银不足", null), 1);
    } else if (result == codeRecruit) {
      DrawHelper.showTip(GameUtil.getText(2098, "di_黄金不足", null), 1);
    } else if (result == cancelFlag) {
      DrawHelper.showTip(GameUtil.getText(2636, "di_提示封地错误", null), 1);
    } else if (result == closeFlag) {
      DrawHelper.showTip(GameUtil.getText(2637, "di_提示驻防空位不足", null), 1);
    } else if (result == codeReturn) {
      DrawHelper.showTip(GameUtil.getText(2638, "di_提示佣兵不存在", null), 1);
    } else if (result == noneCode) {
      DrawHelper.showTip(GameUtil.getText(922, "di_提示君主不足", null), 1);
    } else if (result == buyCode) {
      DrawHelper.showTip(GameUtil.getText(2639, "di_提示佣兵战斗中", null), 1);
    } else if (result == cityCode) {
      DrawHelper.showTip(GameUtil.getText(68, "di_提示未开放", null), 1);
    } else if (result == 0) {
      byte operateFlag = BaseIO.readByte(strModelId);
      GameUtil.employRefreshTime = BaseIO.readLong(strModelId);
      GameUtil.employNextRefreshTime = BaseIO.readLong(strModelId);

      // Counts arrive as signed bytes, so a count above 127 reads as negative and the array
      // allocation throws NegativeArraySizeException.
      byte unheroCount = BaseIO.readByte(strModelId);
      actionCodes = new byte[unheroCount];
      fiefSlots = new int[unheroCount];
      pendingData = new byte[unheroCount];
      cityIds = new int[unheroCount];
      cellCodes = new int[unheroCount];
      hireSlots = new long[unheroCount][];
      buildingLevelGrid = new int[unheroCount][][];
      gridCells = new int[unheroCount][][];
      textGrid = new String[unheroCount][][];
      buildDataTable = new short[unheroCount][][];
      cityFlags = new byte[unheroCount][][];
      tileLayers = new short[unheroCount][][];
      cooldownMs = new long[unheroCount];
      employStartTimes = new long[unheroCount];
      for (byte i = 0; i < unheroCount; i++) {
        actionCodes[i] = BaseIO.readByte(strModelId);
        fiefSlots[i] = BaseIO.readInt(strModelId);
        pendingData[i] = BaseIO.readByte(strModelId);
        cityIds[i] = BaseIO.readInt(strModelId);
        cellCodes[i] = BaseIO.readInt(strModelId);
        cooldownMs[i] = BaseIO.readLong(strModelId);
        // The local receive time is stored beside each server-sent cooldownMs so later code has a
        // local reference point for it.
        employStartTimes[i] = BaseUtil.getCurTime();
        byte fortcount = BaseIO.readByte(strModelId);
        // A zero count leaves that entry's inner arrays null, so readers of these tables must
        // check for null at every level.
        if (fortcount != 0) {
          hireSlots[i] = new long[fortcount];
          buildingLevelGrid[i] = new int[fortcount][];
          gridCells[i] = new int[fortcount][];
          textGrid[i] = new String[fortcount][];
          buildDataTable[i] = new short[fortcount][];
          cityFlags[i] = new byte[fortcount][];
          tileLayers[i] = new short[fortcount][];
          for (byte j = 0; j < fortcount; j++) {
            hireSlots[i][j] = BaseIO.readLong(strModelId);
            byte mercarmyCount = BaseIO.readByte(strModelId);
            if (mercarmyCount != 0) {
              buildingLevelGrid[i][j] = new int[mercarmyCount];
              gridCells[i][j] = new int[mercarmyCount];
              textGrid[i][j] = new String[mercarmyCount];
              buildDataTable[i][j] = new short[mercarmyCount];
              cityFlags[i][j] = new byte[mercarmyCount];
              tileLayers[i][j] = new short[mercarmyCount];
              for (byte k = 0; k < mercarmyCount; k++) {
                buildingLevelGrid[i][j][k] = BaseIO.readInt(strModelId);
                gridCells[i][j][k] = BaseIO.readInt(strModelId);
                textGrid[i][j][k] = BaseIO.readUTF(strModelId);
                buildDataTable[i][j][k] = BaseIO.readShort(strModelId);
                cityFlags[i][j][k] = BaseIO.readByte(strModelId);
                tileLayers[i][j][k] = BaseIO.readShort(strModelId);
              }
            }
          }
        }
      }

      // This long is read and discarded only to keep the stream position in step with the fields
      // that follow.
      BaseIO.readLong(strModelId);
      byte employCount = BaseIO.readByte(strModelId);

      if (employCount > 0) {

        deadlines = new long[employCount];
        byteFlags = new byte[employCount];
        employCityIds = new int[employCount][];
        groupSubC = new int[employCount][];
        groupSubD = new int[employCount][];
        unemployNames = new String[employCount][];
        buildingStates = new byte[employCount][];
        buttonRects3 = new short[employCount][];
        dialogTimes = new long[employCount];
        employCooldowns = new long[employCount];
        for (byte i = 0; i < employCount; i++) {
          deadlines[i] = BaseIO.readLong(strModelId);
          dialogTimes[i] = BaseIO.readLong(strModelId);
          employCooldowns[i] = BaseUtil.getCurTime();
          byteFlags[i] = BaseIO.readByte(strModelId);
          byte mercarmyCount = BaseIO.readByte(strModelId);
          if (mercarmyCount != 0) {
            employCityIds[i] = new int[mercarmyCount];
            groupSubC[i] = new int[mercarmyCount];
            groupSubD[i] = new int[mercarmyCount];
            unemployNames[i] = new String[mercarmyCount];
            buildingStates[i] = new byte[mercarmyCount];
            buttonRects3[i] = new short[mercarmyCount];
            for (byte k = 0; k < mercarmyCount; k++) {
              employCityIds[i][k] = BaseIO.readInt(strModelId);
              groupSubC[i][k] = BaseIO.readInt(strModelId);
              unemployNames[i][k] = BaseIO.readUTF(strModelId);
              groupSubD[i][k] = BaseIO.readShort(strModelId);
              buildingStates[i][k] = BaseIO.readByte(strModelId);
              buttonRects3[i][k] = BaseIO.readShort(strModelId);
            }
          }
        }

      } else {
        deadlines = null;
        byteFlags = null;
        employCityIds = null;
        groupSubC = null;
        unemployNames = null;
        buildingStates = null;
        buttonRects3 = null;
        dialogTimes = null;
        employCooldowns = null;
      }

      String tipstr = "";
      // Flag 0 means refresh. Unrecognised flags leave the tip empty, so no tip is shown.
      if (operateFlag == keyNone) {
        tipstr = "";
      } else if (operateFlag == confirmCode) {
        tipstr = GameUtil.getText(2640, "di_提示雇佣成功", null);
      } else if (operateFlag == dismissAction) {
        tipstr = GameUtil.getText(2641, "di_提示解雇成功", null);
      } else if (operateFlag == 0) {
        tipstr = GameUtil.getText(2642, "di_提示刷新成功", null);
      }

      pendingAction = 11;

      int buttonWidth = DrawHelper.getButtonWidth(40);
      int buttonHeight = DrawHelper.getButtonHeight(40);

      CacheManager.initButtonGroup("CMDEmploy", true);

      // borderPos here still holds the layout from before it is recomputed below, so it must
      // already be set before the first call.
      if (CacheManager.getGroupState("CMDEmploy") == 0) {
        CacheManager.createIconButton("CMDEmploy0", 17, 2547, 2547);

        CacheManager.placeButton("CMDEmploy", "CMDEmploy0", LayoutMath.alignRight(borderPos[0], borderPos[2],
            -25, buttonWidth), borderPos[1] + borderPos[3] - 15 - buttonHeight);

        CacheManager.createIconButton("CMDEmploy1", 18, 10616, 10616);

        TextUtil2.placeBottomButton(
            borderPos[1], borderPos[3], -15, buttonHeight, "CMDEmploy", "CMDEmploy1", borderPos[0] + 25);
      }

      borderPos = GameDialogUi.computeLayout();

      short tabRect[] = new short[4];
      tabRect[0] = (short) (borderPos[0] + 25);
      tabRect[1] = (short) (borderPos[1] + GameDialogUi.titleY);
      tabRect[2] = (short) (borderPos[2] - 50);
      tabRect[3] = (short) LayoutMath.clampSize(40, 25, borderPos[3] - GameDialogUi.titleY);
      armyIcons = tabRect;
      GameUtil.resetTabGroup("EmployLableName");
      GameUtil.createTabGroup("EmployLableName", armyIcons);

      short imgIds[][] = {
        {10613, 10613},
        {10614, 10614}
      };
      GameUtil.addTab("EmployLableName", imgIds[0], "", false, (byte) 44);
      GameUtil.addTab("EmployLableName", imgIds[1], "", false, (byte) 44);
      // -1 means no tab chosen yet, so the first tab is selected. Unknown modes fall back to the
      // employ list.
      if (employMode == -1) {
        employMode = 0;
      }
      GameUtil.setTabSelection("EmployLableName", employMode);
      switch (employMode) {
        case 0:
          initEmployList();
          break;
        case 1:
          initUnemployList();
          break;
        default:
          initEmployList();
          break;
      }
      // Transient selection and confirm state is reset after every successful reload.
      activeTab = 0;
      pendingRefresh = false;
      confirmPending = false;
      dismissPending = false;
      dismissIndex = -1;
      employState2 = -1;
      // A dismiss result forces the second tab, overriding the selection made just above.
      if (operateFlag == dismissAction) {
        employMode = 1;
        GameUtil.setTabSelection("EmployLableName", 1);
        initUnemployList();
      }
      if (!tipstr.equals("")) {
        DrawHelper.showTip(tipstr, 1);
      }
    }
    // Cleared on every path, including errors and unknown result codes.
    dirty = false;
  }

  /**
   * Drops cached UI and button/tab state, then rereads the screen size in case it changed.
   */
  public static void clearSelection() {
    CacheManager.clearCache();
    GameUtil.clearButtons();
    GameUtil.clearTabs();
    screenWidth = BaseUtil.getScreenW();
    screenHeight = BaseUtil.getScreenH();
  }

  /**
   * Does nothing until btn3Rect has been laid out.
   */
  public static void updateBuildTabs() {
    if (btn3Rect == null) {
      return;
    }

    zoneIndex = TextMetrics.getTabWidth(2, 4);
    // Each visible tab row is at least 60 high.
    if (zoneIndex < 60) {
      zoneIndex = 60;
    }

    GameUtil.resetList("buildTabName");
    byte visibleFlags[] = GameUtil.buildTabFlags[pageOffset2];
    // Insets the list from btn3Rect. For example, {0,0,200,100} becomes {5,5,170,90}.
    short tabRect[] = new short[4];
    tabRect[0] = (short) (btn3Rect[0] + 5);
    tabRect[1] = (short) (btn3Rect[1] + 5);
    tabRect[2] = (short) (btn3Rect[2] - 30);
    tabRect[3] = (short) (btn3Rect[3] - 10);
    // Items are added only when createList returns 0.
    if (GameUtil.createList("buildTabName", tabRect) == 0) {
      for (int i = 0; i < visibleFlags.length; i++) {
        // Rows with a negative flag get a fixed height of 30, and the rest get zoneIndex.
        if (visibleFlags[i] < 0) {
          GameUtil.addListItem("buildTabName", 0 + 30);
        } else {
          GameUtil.addListItem("buildTabName", zoneIndex);
        }
      }
    }

    // The selection is restored from buildCursor on every rebuild.
    GameUtil.setListSelection("buildTabName", buildCursor);
  }
}
