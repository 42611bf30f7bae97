package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;

public class BattleInfoPage
{
  public static int pageState;
  public static int selectedIndex;
  public static byte subState;
  public static byte bannerState;
  public static byte[] cityStatus;
  public static long[] cityTimestamps;
  public static boolean[] busyFlags;
  public static int[] buttonRectA;
  public static short[][] pageBounds;
  public static int[] buttonRectB;
  public static String[][] pageTexts;
  public static int[] buttonRectC;
  public static int[][] cityLevels;
  public static String titleText;
  public static int[][] cityPoints;
  public static int[][] cityExtras;
  public static int listWidth;
  public static long[][] cityDetailLongs;
  public static int listHeight;
  public static byte hurdleFlag;
  public static String[][] cityNameTable;
  public static int[] extraRect;
  public static byte buttonMode;
  public static int hurdleCount;
  public static int rowHeight;
  public static int selectedLevel;
  public static long currentId;
  public static int listRowCount;
  public static String challengerName;
  public static int[] selectRanges;
  public static int[] cityAttackCounts;
  public static long cityTimeLimit;
  public static int[] cityMarks;
  public static int retryCount;
  public static int tickCount;
  public static int chooseMode;
  public static byte recordViewState;
  public static long battleStartTime;
  public static byte phase;
  public static String headerText2;
  public static String footerText;
  public static String footerText2;
  public static long[] cityCostLongs;
  public static byte nextButton;
  public static byte[] cityHasBattle2;
  public static String[] levelNames;
  public static short[][] cityAreaCoords;
  public static String[][] cityParams;
  public static String hurdleTitle;
  public static int tickTimer;
  public static String[] itemNames;
  public static int[] itemCounts;
  public static boolean autoClear;
  public static String[] itemDescs;
  public static short[] frameRect;
  public static int[] itemValues;
  public static short[] panelBounds;
  public static String hintText;
  public static int[] itemIds;
  public static byte returnState;
  public static int[] itemFlags;
  public static byte currentMode;
  public static boolean isDirty;
  public static long[][] recordIds;
  public static int pendingCommand;
  public static String[][] recordTitles;
  public static int errorCount;
  public static String[][] recordSenders;
  public static int listSize;
  public static String[][] recordTargets;
  public static String[][] recordResults;
  public static String[][] recordTimes;
  public static int scrollOffset;
  public static int activeIndex;
  public static String[][][] recordDetails;
  public static int itemCount;
  public static int recordGroupCount;
  public static boolean dirty;
  public static long[] cityIds2;
  public static int blinkTimer;
  public static boolean hasChallenge;
  public static int nextOp;
  public static byte dialogState;
  public static int lastState;
  public static String[] compageDesc;
  public static int SCREEN_WIDTH = BaseUtil.getScreenW();
  public static int LINE_HEIGHT = BasePaint.getFontHeight();
  public static int gridGap;
  public static int selectedItem;
  public static byte leftMode;
  public static byte columnType;
  public static byte layerType;
  public static byte bottomMode;
  public static String currentName;
  public static String challengeListId;
  public static byte colorIndex;
  public static byte btnMode;
  public static byte confirmState;
  public static byte defaultState;
  public static String killListId;
  public static String battleListId;
  public static byte phaseSync1;
  public static byte actionCodeZ;
  public static byte phaseSync2;
  public static byte phaseSync3;
  public static byte phaseDone2;
  public static byte normalMode;
  public static byte phaseRetry;
  public static byte phaseRefresh;
  public static byte hurdleInfoState;
  public static byte phaseSync;
  public static byte phaseDone;
  public static byte levelH;
  public static byte phaseRetry1;
  public static byte errorStage;
  public static String challengeKey;
  public static String compageName;
  public static byte attemptCount;
  public static long attackTimer;
  public static short listIndexShort;
  public static boolean hasCachedList;
  public static long startTime;
  public static byte autoFightFlag;
  public static boolean doneFlag;
  
  public static void parseHurdleList(String streamName)
  {
    DrawHelper.needsRedraw = false;
    int i = BaseIO.readInt(streamName);
    if (i == 0)
    {
      int j = BaseIO.readInt(streamName);
      String[] reports = new String[j];
      int k = 0;
      for (;;)
      {
        if (k >= j) {
          break;
        }
        reports[k] = BaseIO.readUTF(streamName);
        if (reports[k].equals(""))
        {
          String[] defaultNames = { GameUtil.localize(138, "di_白门楼", null), GameUtil.localize(139, "di_新野", null), GameUtil.localize(140, "di_樊城", null), GameUtil.localize(141, "di_虎牢关", null), GameUtil.localize(142, "di_洛阳", null) };
          
          String defaultName = k < defaultNames.length ? defaultNames[k] + "\n " : "";
          hintText = hintText + (k + 1) + ". " + defaultName + GameUtil.localize(143, "di_没有战报", null) + "\n";
        }
        else
        {
          hintText = hintText + (k + 1) + ". " + reports[k] + "\n";
        }
        k++;
      }
      nextButton=errorStage;
      drawCommandLabel(hintText);
    }
    else if (i == -1)
    {
      DrawHelper.showError(GameUtil.localize(143, "di_没有战报", null));
    }
  }
  
  public static void requestHurdleList()
  {
    GameUtil.sendRequest((short)6400, new byte[] { 0 });
  }
  
  public static void parseStageInfo(String streamName)
  {
    DrawHelper.needsRedraw = false;
    startTime = -1L;
    attackTimer = -1L;
    cityTimeLimit = BaseIO.readLong(streamName);
    attemptCount = BaseIO.readByte(streamName);
    hurdleFlag = BaseIO.readByte(streamName);
    buttonMode = BaseIO.readByte(streamName);
    autoFightFlag = BaseIO.readByte(streamName);
    hasCachedList = BaseIO.readBoolean(streamName);
    if (attemptCount == 0)
    {
      attackTimer = BaseIO.readLong(streamName);
      retryCount = BaseIO.readInt(streamName);
      currentId = -1L;
      if (cityAreaCoords == null) {
        requestStageInfo();
      } else if (listIndexShort == -1) {
        listIndexShort = cityAreaCoords[0][0];
      }
    }
    else if (attemptCount == 3)
    {
      currentId = BaseIO.readLong(streamName);
      listIndexShort = BaseIO.readShort(streamName);
      BaseIO.readByte(streamName);
      challengerName = BaseIO.readUTF(streamName);
      startTime =  60000L;
    }
    else
    {
      currentId = BaseIO.readLong(streamName);
      listIndexShort = BaseIO.readShort(streamName);
    }
    doneFlag =  false;
    if (attemptCount == 0)
    {
      if (attackTimer > 0L)
      {
        currentMode = layerType;
        nextOp = 1;
        chooseMode = 1;
      }
    }
    else if (attemptCount == 4)
    {
      if (hurdleFlag == 0)
      {
        currentMode = columnType;
        nextOp = 0;
      }
    }
    else if (attemptCount == 3)
    {
      currentMode = leftMode;
      nextOp = 2;
      errorCount = 0;
    }
    else
    {
      currentMode = bottomMode;
      nextOp = 1;
      if (currentId ==  -1L) {
        chooseMode = 0;
      } else {
        chooseMode = 2;
      }
    }
    if (pendingCommand == 1)
    {
      pendingCommand = 0;
      phase = 3;
      dirty = hasCachedList;
      handleRequest();
    }
    int command = pendingCommand;
    if ((command == 2) || (command == 3))
    {
      pendingCommand = 0;
      phase = 3;
      dirty = hasCachedList;
      handleRequest();
      if (command == 2) {
        valneRen.data.GameData.applyChannel(20);
      } else {
        CityMap.subState = 30;
        CityMap.mode = 4;
      }
    }
    if ((pageState == 1) || (pageState == 2))
    {
      pageState=0;
      phase = 3;
      dirty = hasCachedList;
      handleRequest();
    }
    if (listIndexShort ==  -1)
    {
      selectedLevel=0;
      if (cityAreaCoords == null) {
        requestStageInfo();
      } else {
        listIndexShort = cityAreaCoords[0][0];
        sendHurdleSelect(1);
      }
    }
  }
  
  public static void requestStageInfo()
  {
    GameUtil.sendRequest((short)6404, new byte[] { 0 });
  }
  
  public static void requestLevelStatus()
  {
    GameUtil.sendRequest((short)6406, new byte[] { 0 });
  }
  
  public static void parseSelectableHurdles(String streamName)
  {
    int i = 0;
    DrawHelper.needsRedraw = false;
    byte b = BaseIO.readByte(streamName);
    if (b == -1) {
      DrawHelper.showError(GameUtil.localize(134, "di_提示选择关卡", null));
    } else {
      BaseIO.readShort(streamName);
      BaseIO.readUTF(streamName);
      hurdleTitle = BaseIO.readUTF(streamName);
      int count = BaseIO.readInt(streamName);
      itemNames = new String[count];
      itemIds = new int[count];
      itemValues = new int[count];
      itemFlags = new int[count];
      itemDescs = new String[count];
      itemCounts = new int[count];
      for (; i < count; i++)
      {
        itemNames[i] = BaseIO.readUTF(streamName);
        itemIds[i] = BaseIO.readShort(streamName);
        itemCounts[i] = BaseIO.readInt(streamName);
        itemValues[i] = BaseIO.readInt(streamName);
        itemDescs[i] = BaseIO.readUTF(streamName);
        itemFlags[i] = BaseIO.readInt(streamName);
      }
      itemCount = count;
      if (dirty)
      {
        subState = confirmState;
        showHurdleInfo();
        dialogState = hurdleInfoState;
      }
      else
      {
        showHurdleInfo();
        dialogState = hurdleInfoState;
      }
    }
  }
  
  public static void parseHurdleTable(String streamName)
  {
    DrawHelper.needsRedraw = false;
    int i = BaseIO.readInt(streamName);
    cityCostLongs = new long[i];
    cityHasBattle2 = new byte[i];
    levelNames = new String[i];
    cityAreaCoords = new short[i][];
    cityParams = new String[i][];
    for (int j = 0; j < i; j++)
    {
      cityCostLongs[j] = BaseIO.readLong(streamName);
      cityHasBattle2[j] = BaseIO.readByte(streamName);
      levelNames[j] = BaseIO.readUTF(streamName);
      int k = BaseIO.readInt(streamName);
      cityAreaCoords[j] = new short[k];
      cityParams[j] = new String[k];
      for (int m = 0; m < k; m++)
      {
        cityAreaCoords[j][m] = BaseIO.readShort(streamName);
        cityParams[j][m] = BaseIO.readUTF(streamName);
      }
    }
    hurdleCount = i;
    if (dirty)
    {
      subState = btnMode;
      refreshLayout();
    }
    else if (chooseMode == 2)
    {
      if (findPosition(listIndexShort)[1] > 0)
      {
        selectedLevel=indexOfKey(currentId);
        dialogState = phaseRetry;
        dialogState = normalMode;
        drawButtons();
      }
      else
      {
        selectedLevel=indexOfKey(currentId);
        dialogState = phaseRetry;
        dialogState = normalMode;
        drawButtons();
      }
    }
    if (listIndexShort ==  -1)
    {
      listIndexShort = cityAreaCoords[0][0];
      sendHurdleSelect(1);
    }
    else if (currentId != -1L)
    {
      int j = indexOfKey(currentId);
      if (j < 0) {
        selectedLevel=0;
      } else {
        selectedLevel=j;
      }
    }
  }
  
  public static void requestRewardList()
  {
    GameUtil.sendRequest((short)6412, new byte[] { 0 });
  }
  
  public static void parseBattleRecords(String streamName)
  {
    DrawHelper.needsRedraw = false;
    int i = BaseIO.readInt(streamName);
    if (i == 0)
    {
      int j = BaseIO.readInt(streamName);
      recordIds = new long[j][];
      recordTitles = new String[j][];
      recordSenders = new String[j][];
      recordTargets = new String[j][];
      recordResults = new String[j][];
      recordTimes = new String[j][];
      recordDetails = new String[j][][];
      for (int k = 0; k < j; k++)
      {
        int m = BaseIO.readInt(streamName);
        recordIds[k] = new long[m];
        recordTitles[k] = new String[m];
        recordSenders[k] = new String[m];
        recordTargets[k] = new String[m];
        recordResults[k] = new String[m];
        recordTimes[k] = new String[m];
        recordDetails[k] = new String[m][];
        for (int n = 0; n < m; n++)
        {
          recordIds[k][n] = BaseIO.readLong(streamName);
          recordTitles[k][n] = BaseIO.readUTF(streamName);
          recordSenders[k][n] = BaseIO.readUTF(streamName);
          recordTargets[k][n] = BaseIO.readUTF(streamName);
          recordResults[k][n] = BaseIO.readUTF(streamName);
          recordTimes[k][n] = BaseIO.readUTF(streamName);
          int i1 = BaseIO.readInt(streamName);
          recordDetails[k][n] = new String[i1];
          for (int i2 = 0; i2 < i1; i2++) {
            recordDetails[k][n][i2] = BaseIO.readUTF(streamName);
          }
        }
      }
      recordGroupCount = j;
      if (hurdleFlag >= 1)
      {
        dialogState = phaseRefresh;
        openPopup(0);
      }
      else
      {
        recordViewState = actionCodeZ;
        openPopup(0);
      }
    }
    else if (i == -1)
    {
      DrawHelper.showError(GameUtil.localize(136, "di_提示没有战绩", null));
    }
  }
  
  public static void sendHurdleSelect(int hurdleIndex)
  {
    BaseIO.openDos("reqHurdleSelect");
    BaseIO.writeInt("reqHurdleSelect", hurdleIndex);
    byte[] data = BaseIO.dos2DataArray("reqHurdleSelect");
    BaseIO.closeDos("reqHurdleSelect");
    GameUtil.sendRequest((short)6408, data);
  }
  
  public static void parseRewardState(String streamName)
  {
    DrawHelper.needsRedraw = false;
    byte b = BaseIO.readByte(streamName);
    if (b == -1)
    {
      DrawHelper.showError(GameUtil.localize(2127, "di_没有未读", null));
    }
    else if (b == 0)
    {
      attemptCount = BaseIO.readByte(streamName);
      battleStartTime = BaseIO.readLong(streamName);
      headerText2 = BaseIO.readUTF(streamName);
      footerText = BaseIO.readUTF(streamName);
      footerText2 = BaseIO.readUTF(streamName);
      subState = colorIndex;
      if ((attemptCount == 0) || (currentId == -1L)) {
        blinkTimer = 2;
      } else {
        blinkTimer = 0;
      }
      int i = DrawHelper.scaleX(40);
      buttonRectA = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaleY(40), valneRen.data.LayoutMath.alignY(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, i), DrawHelper.scaleY(41), i };
      buttonRectC = new int[] { GameDialogUi.panelRect[0], valneRen.data.LayoutMath.alignY(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, i), DrawHelper.scaleY(41), i };
      buttonRectB = new int[] { TextUtil.calcOffset(41, GameDialogUi.panelRect[2], 2, GameDialogUi.panelRect[0]), valneRen.data.LayoutMath.alignY(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, i), DrawHelper.scaleY(41), i };
      CacheManager.clearCache(killListId);
      int j = GameDialogUi.panelRect[4];
      int k = GameDialogUi.panelRect[5];
      StringBuilder builder = new StringBuilder();
      builder.append(headerText2);
      TextMetrics.appendWrapped(builder, "\n", 82, "di_奖励信息", null, "\n");
      builder.append(footerText);
      TextUtil2.appendSection(builder, "\n", 81, "di_将领信息", null);
      builder.append(footerText2);
      titleText = builder.toString();
      short[] rect = { (short)(GameDialogUi.panelRect[0] + 5), (short)(j + 5), (short)(GameDialogUi.panelRect[2] - 30), (short)(k - 10) };
      CacheManager.setRect(killListId, rect);
      int m = DrawHelper.measureText(titleText, rect[2]);
      CacheManager.setLabelWidth(killListId, rect[2], m);
      listWidth = 2;
      listHeight = 0;
    }
  }
  
  public static void parseHurdleOpen(String streamName)
  {
    DrawHelper.needsRedraw = false;
    int i = BaseIO.readInt(streamName);
    String str1 = BaseIO.readUTF(streamName);
    GameUtil.available = BaseIO.readLong(streamName);
    if (i == 0)
    {
      dialogState = phaseSync;
      String str2=GameUtil.localize(135, "di_提示关卡开启", null);
      DrawHelper.showPopup(str2,0);
    }
    else
    {
      dialogState = phaseDone;
      DrawHelper.showPopup(str1,0);
    }
  }
  
  public static void parseIndianaPool(String streamName)
  {
    int i = 0;
    DrawHelper.needsRedraw = false;
    if (pageTexts == null)
    {
      int length = cityIds2.length;
      pageTexts = new String[length][];
      pageBounds = new short[length][2];
      cityLevels = new int[length][];
      cityPoints = new int[length][];
      cityExtras = new int[length][];
      cityDetailLongs = new long[length][];
      cityNameTable = new String[length][];
    }
    int result = BaseIO.readInt(streamName);
    if (result == 0)
    {
      int cityIndex = indexOfId(BaseIO.readLong(streamName));
      int entryCount;
      if (cityIndex >= 0)
      {
        cityStatus[cityIndex] = BaseIO.readByte(streamName);
        cityTimestamps[cityIndex] = BaseIO.readLong(streamName);
        cityTimestamps[cityIndex] += 0L;
        busyFlags[cityIndex] = false;
        pageBounds[cityIndex][0] = BaseIO.readShort(streamName);
        pageBounds[cityIndex][1] = BaseIO.readShort(streamName);
        entryCount = BaseIO.readInt(streamName);
        pageTexts[cityIndex] = new String[entryCount];
        cityLevels[cityIndex] = new int[entryCount];
        cityPoints[cityIndex] = new int[entryCount];
        cityExtras[cityIndex] = new int[entryCount];
        cityDetailLongs[cityIndex] = new long[entryCount];
        cityNameTable[cityIndex] = new String[entryCount];
        for (int k = 0; k < entryCount; k++)
        {
          pageTexts[cityIndex][k] = BaseIO.readUTF(streamName);
          cityLevels[cityIndex][k] = BaseIO.readShort(streamName);
          cityPoints[cityIndex][k] = BaseIO.readInt(streamName);
          cityExtras[cityIndex][k] = BaseIO.readInt(streamName);
          cityNameTable[cityIndex][k] = BaseIO.readUTF(streamName);
          cityDetailLongs[cityIndex][k] = BaseIO.readLong(streamName);
        }
      }
      else
      {
        entryCount = 0;
      }
      lastState = entryCount;
      nextButton = levelH;
      selectedIndex = pageBounds[activeIndex][0];
      
      int columnWidth = (DrawHelper.panelWidth - 20 - gridGap * 4) / 3;
      int panelY = DrawHelper.panelY;
      int panelWidth = DrawHelper.panelWidth;
      int panelHeight = DrawHelper.panelHeight;
      int panelX = DrawHelper.panelX;
      int panelY1 = DrawHelper.panelY;
      int panelHeight1 = DrawHelper.panelHeight;
      int panelX1 = DrawHelper.panelX;
      int panelY2 = DrawHelper.panelY;
      int panelHeight2 = DrawHelper.panelHeight;
      int panelX2 = DrawHelper.panelX;
      int panelY3 = DrawHelper.panelY;
      int panelHeight3 = DrawHelper.panelHeight;
      int panelX3 = DrawHelper.panelX;
      
      int buttonWidth = valneRen.game.ButtonUi.getButtonWidth(17);
      int buttonHeight = valneRen.game.ButtonUi.getButtonHeight(17);
      // gap between four buttons laid out across the panel
      int buttonGap = (GameDialogUi.panelRect[2] - buttonWidth * 4) / 3;
      
      CacheManager.setBoolean("InDianaNoOpen", true);
      if (CacheManager.getValue("InDianaNoOpen") ==  0)
      {
        CacheManager.loadSprite("InDianaNoOpen0", 17, 2612, 2612);
        CacheManager.loadSprite("InDianaNoOpen1", 17, 2617, 2617);
        CacheManager.setPosition("InDianaNoOpen2", GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight());
        CacheManager.loadSprite("InDianaNoOpen3", 17, 2547, 2547);
        
        TextUtil2.placeAligned(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight, "InDianaNoOpen", "InDianaNoOpen0", GameDialogUi.panelRect[0]);
        
        int secondX = valneRen.data.LayoutMath.columnX(buttonWidth, buttonGap, 2, GameDialogUi.panelRect[0]);
        TextUtil2.placeAligned(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight, "InDianaNoOpen", "InDianaNoOpen1", secondX);
        
        int thirdX = TextUtil2.computeCenter(buttonWidth, 2, GameDialogUi.panelRect[0] + buttonWidth + buttonGap);
        int alignedY = valneRen.data.LayoutMath.alignY(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight);
        CacheManager.drawSprite("InDianaNoOpen", "InDianaNoOpen2", thirdX, (buttonHeight - GameDialogUi.getArrowHeight()) / 2 + alignedY);
        
        int fourthX = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonWidth;
        TextUtil2.placeAligned(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight, "InDianaNoOpen", "InDianaNoOpen3", fourthX);
      }
      rowHeight = (3 * LINE_HEIGHT + 9);
      GameUtil.clearEntry(compageName);
      int itemHeight = 3 * LINE_HEIGHT + 9;
      if (itemHeight < 60) {
        itemHeight = 60;
      }
      short[] listRect = { (short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + 5 + rowHeight + LINE_HEIGHT), (short)(GameDialogUi.panelRect[2] - 10 - 20), (short)(GameDialogUi.panelRect[5] - 10 - (rowHeight + LINE_HEIGHT)) };
      if (GameUtil.addCacheEntry(compageName, listRect) == 0) {
        for (; i < lastState; i++) {
          GameUtil.addListRow(compageName, itemHeight);
        }
      }
      BaseInput.clearText("compage");
    }
    else if (result == 1)
    {
      DrawHelper.showError(GameUtil.localize(137, "di_提示没有城池", null));
    }
  }
  
  public static void requestIndianaDrenation(byte state, boolean dirtyFlag)
  {
    BaseIO.openDos("ReqInDiaNaDrenation");
    byte[] data = BaseIO.dos2DataArray("ReqInDiaNaDrenation");
    BaseIO.closeDis("ReqInDiaNaDrenation");
    GameUtil.sendRequest((short)6424, data);
    returnState = state;
    isDirty = dirtyFlag;
    DrawHelper.showWait(GameUtil.localize(55, "di_联网获取信息", null));
  }
  
  public static void parseTaskResult(String streamName)
  {
    DrawHelper.needsRedraw = false;
    int i = BaseIO.readInt(streamName);
    String str = BaseIO.readUTF(streamName);
    if (i == 1)
    {
      currentId = BaseIO.readLong(streamName);
      listIndexShort = BaseIO.readShort(streamName);
      subState = confirmState;
      dialogState = phaseRetry;
      dialogState = normalMode;
      drawButtons();
    }
    else
    {
      DrawHelper.showError(str);
    }
  }
  
  public static void parseNotice(String streamName)
  {
    challengeKey = BaseIO.readUTF(streamName);
    DrawHelper.needsRedraw = false;
    if (isDirty) {
      nextButton = returnState;
    } else {
      bannerState = returnState;
    }
    drawCommandLabel(challengeKey);
  }
}
