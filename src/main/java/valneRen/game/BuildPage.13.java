package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

public class BuildPage
{
  public static final int fontHeight = BasePaint.getFontHeight();
  public static int mainState;
  
  public static short[] actionRects;
  public static int screenHeight = BaseUtil.getScreenH();
  /**
   * This gives 5 units per 320 pixels of screen height, so a 640-pixel screen gives 10.
   */
  public static int panelScale = screenHeight * 5 / 320;
  public static int pageSize = 2;
  public static int panelWidth = 0;
  public static int panelHeight = 0;
  public static int listHeight = 0;
  public static int rowHeight;
  public static byte noneCode = -7;
  public static int panelWidth2 = gapSmall * 2 + 60;
  
  public static long selectedId = -1L;
  
  public static String pendingText;

  public static int[] amountArray;

  public static int[] costs;

  public static int pageOffset2;

  public static int scrollOffset;
  public static byte[] flagBytes;
  public static int selectedIndex2;
  public static byte lastKey;

  public static int[] backRect;
  public static int[] currentCityId;
  public static int actionCode;
  public static byte[] byteFlags;
  public static short[] buildingIds;
  public static final int resHeight = scriptAPI.baseAPI.BaseRes.getResHeight(1876, 0);

  public static byte colorIndex;
  public static int buildCost;
  public static int buildTabIndex;
  public static int buildCursor = 0;
  public static int cellIndex;
  public static byte armyLevel;
  public static byte armyType;
  public static int armyCount;
  public static int pendingCount2;
  public static int buildCost2;
  public static boolean actionPending = false;
  public static boolean allSelected = false; public static int[] confirmRect;

  public static int[] downRect;
  public static byte recruitMode;
  public static int pointerY;
  public static byte dataFlag;
  public static int[] buildCosts;
  public static byte armyType2;
  public static long lastTechTime = -1L;
  
  public static int phaseIdle = 0;
  
  public static int phaseAsk = 1;
  public static int buttonCodeB = 3;
   public static int buttonCodeA = 2;
  public static short[] buttonIds;
  public static long gridTime;
  public static String buildStudyPanelKey = "infoPanelBuildstudy";
  public static int activeTech = -1;
  public static int confirmIndex = 1;
  public static byte keyNone = -1;
  public static short[] btn4Rect;
  public static short[] btn2Rect;
  public static byte[][][] cityFlags;
  public static short[][][] tileLayers;
  public static short[][][] buildDataTable;
  public static int listRowHeight;
  public static short[] buildCosts2;
  public static int pendingCount;
  public static int[] buildNeeds;
  public static int[] buildTimes;
  public static int[] buildTimes2;
  public static short[] archerRect;
  public static int unitSlotMask = -1;
  public static boolean panelShown;
  public static final short[][] iconResPairs = { { 2200, 2201 }, { 2162, 2161 }, { 2197, 2196 }, { 2183, 2182 }, { 2283, 2282 }, 
    { 2253, 2252 } };
  
  // Study panel of a building; returns 0 when the panel should close, -1 while it stays open.
    public static int countLayers()
  {
    // dataFlag is the sub-state of this panel: 0 list, 1 build, 2 and 3 remove type and confirm, 4
    // prop action, 5 level panel, 6 cancel confirm, 7 gold confirm, 8 resource confirm, 9 shortage
    // notice.
    switch (dataFlag)
    {
    case 0: 
      int oldTech = activeTech;
      activeTech = -1;
      // find the tech currently being researched in the selected city
      for (int i = 0; i < flagBytes.length; i++)
      {
        // Only the first tech that is researching (state 0) in the selected city counts; the
        // checks below allow one running tech at a time.
        if ((valneRen.game.GameData.GameUtil.getTechState(flagBytes[i]) == 0) && (valneRen.game.GameData.GameUtil.getTechCityId(flagBytes[i]) == selectedId))
        {
          activeTech = flagBytes[i];
          break;
        }
      }
      
      // The inner if owns the else, so the layout is rebuilt only when the active tech changes. It
      // uses the full study layout for a running tech and layoutInfoPanel when research has just
      // ended; with no change nothing is rebuilt.
      if (oldTech != activeTech)
        if (activeTech >= 0)
        {
          byte buildingId = valneRen.game.GameData.GameUtil.getBuildingType(pageOffset2, buildCursor);
          int techResHeight = BaseRes.getResHeight(
            DrawHelper.getResId(valneRen.game.GameData.GameUtil.getBuildingIcon(buildingId, 1), 0), 
            0);
          int iconHeight = BaseRes.getResHeight(2538, 0);
          panelWidth = GameDialogUi.panelRect[2] - 10;  
          panelHeight = techResHeight + 10;
          int areaHeight = android.support.v13.app.a_2.a(panelHeight, 2, GameDialogUi.panelRect[5], -15);
          listHeight = areaHeight - iconHeight * 2;

          int btnH = DrawHelper.scaleWidth(40);
          int btnW = DrawHelper.scaleHeight(40);
          int halfSize6 = DrawHelper.scaleWidth(8);
          int halfSize10 = DrawHelper.scaleHeight(8);

          buildingIds = new short[] { 
            (short)LayoutMath.rightAlign(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, halfSize6), 
            (short)(GameDialogUi.panelRect[4] + 5 + (panelHeight - halfSize10) / 2), 

            (short)halfSize6, 
            (short)halfSize10 };
          
          archerRect = new short[] { 
            (short)android.support.v13.app.a_2.a(halfSize6, 2, GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 10, -10), 
            (short)(GameDialogUi.panelRect[4] + 5 + (panelHeight - halfSize10) / 2), 
            (short)halfSize6, 
            (short)halfSize10 };
          buttonIds = new short[] { 
            (short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - btnH), 
            (short)GameDialogUi.bottomY, 
            (short)btnH, 
            (short)btnW };
          
          // flagBytes is replaced only here, so it must already hold the tech ids when the scan
          // above runs on first entry.
          flagBytes = GameData.techIds;
          valneRen.game.GameData.GameUtil.resetList("itemlist_study");
          short[] listBounds = { 
            (short)(GameDialogUi.panelRect[0] + 5), 
            (short)(GameDialogUi.panelRect[4] + iconHeight * 2 + panelHeight * 2), 
            (short)(GameDialogUi.panelRect[2] - 30), 
            (short)listHeight };
          listRowHeight = BasePaint.getFontHeight() * 2;
          // Rows are at least 60 pixels high even with small fonts.
          if (listRowHeight < 60) {
            listRowHeight = 60;
          }
          // Rows are added only when createList returns 0, one per tech id.
          if (valneRen.game.GameData.GameUtil.createList("itemlist_study", listBounds) == 0) {
            for (int i = 0; i < flagBytes.length; i++) {
              valneRen.game.GameData.GameUtil.addListItem("itemlist_study", listRowHeight);
            }
          }
          // A rebuilt layout puts focus on the upgrade button.
          lastKey = 0; }
        else {
          layoutInfoPanel();
        }
      // A 0 from checkNewsReturn closes the whole panel.
      int newsResult = GameDialogUi.checkNewsReturn();
      if (newsResult == 0)
        return 0;
      boolean clicked = false; 
      int touchState = DrawHelper.getTouchState(); 
      
      if (touchState == 0)
      {
        if (BaseInput.isPointerAction(1, buttonIds[0], buttonIds[1], buttonIds[2], buttonIds[3]))
        {
          lastKey = 3; 
          DrawHelper.showPressEffect(buttonIds[0], buttonIds[1], 
            buttonIds[2], buttonIds[3]);
          clicked = false; } else {
          if (BaseInput.isPointerAction(1, buildingIds[0], buildingIds[1], buildingIds[2], buildingIds[3]))
          {
            lastKey = 0;
            
            DrawHelper.showPressEffect(buildingIds[0], buildingIds[1], buildingIds[2], 
              buildingIds[3]);
            clicked = false; } else {
            if (BaseInput.isPointerAction(1, archerRect[0], archerRect[1], archerRect[2], archerRect[3]))
            {
              lastKey = 1;
              
              DrawHelper.showPressEffect(archerRect[0], archerRect[1], archerRect[2], 
                archerRect[3]);
              clicked = false; } else {
              // Key 262144 jumps focus to close and drops the pending press and input state.
              if (!(BaseInput.isSingleKeyPressed(262144)))
              {
                // Focus values: 0 upgrade button, 1 remove or cancel button, 2 the list, 3 close.
                // Keys 2 and 1 move focus within 0..3; while the list has focus it reads the keys
                // itself, so they are not consumed here.
                if (lastKey != 2)
                {
                  if (BaseInput.isSingleKeyPressed(2)) {
                    lastKey = ((lastKey < 3) ? (byte)(lastKey + 1) : lastKey);
                  } else if (BaseInput.isSingleKeyPressed(1)) {
                    lastKey = ((lastKey > 0) ? (byte)(lastKey - 1) : lastKey);
                  }
                  else if (BaseInput.isSingleKeyPressed(65536)) {
                    clicked = true;
                  }
                  BaseInput.clearKeyEvent();
                }
                // list result: >= 10000 is a confirmed row, <= -100 a focused row
                selectedIndex2 = valneRen.game.GameData.GameUtil.updateList("itemlist_study");
                if (selectedIndex2 >= 10000) {
                  clicked = true;
                  selectedIndex2 -= 10000;
                } else if (selectedIndex2 <= -100) {
                  lastKey = 2;
                  selectedIndex2 = -selectedIndex2 - 100;
                } else if (selectedIndex2 == flagBytes.length) {
                  lastKey = 3;
                } else if (selectedIndex2 == -1)
                {
                  selectedIndex2 = 0;
                  lastKey = 1;
                }
              } else {
                lastKey = 3;
                clicked = false;
                DrawHelper.cancelPress();
                BaseInput.clearState();
              }
            }
          }
        }
      }
      // Touch state 2 or a confirm key acts on the focused element.
      if ((touchState == 2) || (clicked)) {
        if (lastKey == 2)
        {
          if (activeTech >= 0)
          {
            String warnText = valneRen.game.GameData.GameUtil.getText(801, "di_提示同时科技", null);
            DrawHelper.showTip(warnText, 1);
          } else if (valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) >= valneRen.game.GameData.GameUtil.getTechMaxLevel(flagBytes[selectedIndex2]))
          {
            dataFlag = 5;
            showSchoolLevelPanel();
          } else
          {
            dataFlag = 5;
            showSchoolLevelPanel();
          }
        }
        else if (lastKey == 0)
        {
          // While a tech runs, the upgrade button starts prop action 4619. lastTechTime is reset
          // to 0 so state 4 starts from a fresh time.
          if (activeTech >= 0)
          {
            prepareAction(0, 4619);
            lastTechTime = 0L;
            dataFlag = 4;
          } else
          {
            byte buildingId = valneRen.game.GameData.GameUtil.getBuildingType(pageOffset2, buildCursor);
            int curLevel = valneRen.game.GameData.GameUtil.getBuildingLevel(selectedId, buildingId);
            int maxLevel = valneRen.game.GameData.GameUtil.getBuildingMaxLevel(pageOffset2, buildCursor);
            // A building at its max level cannot be upgraded; only a tip is shown.
            if (curLevel == maxLevel) {
              String warnText = valneRen.game.GameData.GameUtil.getText(812, "di_提示建筑满级", null);
              DrawHelper.showTip(warnText, 1);
            }
            else {
              dataFlag = 1;
              initPanelLayout();
            }
          }
        }
        else if (lastKey == 1) {
          // With a running tech this button cancels it after a confirm (state 6); otherwise it
          // opens the remove menu.
          if (activeTech >= 0)
          {
            String warnText = valneRen.game.GameData.GameUtil.getText(803, "di_提示取消科技", null);
            DrawHelper.showConfirm(warnText, 0);
            dataFlag = 6;
          }
          else
          {
            dataFlag = 2;
            showRemoveTypeMenu();
          }
        }
        else if (lastKey == 3)
        {
          return 0;
        }
      }
      return -1;
    case 1: 
      int result = getBuildStatus();
      if (result == 0) {
        dataFlag = 0;
        resetSelection();
      }
      else if (result == 1) {
        return 0;
      }
      return -1;
    case 2: 
      result = updateRemoveType();
      if (result == 0) {
        dataFlag = 0;
        resetSelection();
      }
      else if (result == 1) {
        dataFlag = 3;
      }
      return -1;
    case 3: 
      result = updateRemoveConfirm();
      if (result == 0) {
        dataFlag = 2;
        showRemoveTypeMenu();
      }
      else if (result == 1) {
        dataFlag = 4;
      }
      else if (result == 2) {
        return 0;
      }
      return -1;
    case 4: 
      result = runPropAction();
      if (result == 0) {
        dataFlag = 0;
        resetSelection();
      }
      else if (result == 1) {
        return 0;
      }
      return -1;
    case 5: 
      result = -1;
      newsResult = GameDialogUi.checkNewsReturn();
      if (newsResult == 0) {
        result = 0;
      } else {
        if (BaseInput.isSingleKeyPressed(131072))
        {
          TextUtil2.handleKey("schoollevel", 0); } else {
          if (BaseInput.isSingleKeyPressed(262144))
          {
            LayoutMath.handleBack("schoollevel", 1, 
              "schoollevel"); } else {
            if ((valneRen.game.GameData.GameUtil.getSelectedIndex("schoollevel") == 0) && (BaseInput.isSingleKeyPressed(1)))
            {
              scrollOffset = 0;
              LayoutMath.handleUp("schoollevel", 1, 
                "schoollevel"); }
          }
        }
        // The panel is driven in mode 3 until it reports 2. After that scrollOffset is 1, mode 2
        // is used, and input is cleared so the same press is not handled twice.
        newsResult = ButtonUi.CacheManager.updatePanel(buildStudyPanelKey, (scrollOffset == 0 ? 3 : 2));
        if ((scrollOffset == 0) && (newsResult == 2)) {
          scrollOffset = 1;
          BaseInput.clearState();
        }

        String keyCode = valneRen.game.GameData.GameUtil.getButtonState("schoollevel", (scrollOffset == 1 ? 3 : 2));
        // Only a button state ending in "2" triggers an action. Row 0 pays with resources, row 1
        // pays with gold and row 2 closes.
        if (keyCode.endsWith("2"))
        {
          int cityFlag2 = valneRen.game.GameData.GameUtil.getSelectedIndex("schoollevel");
          switch (cityFlag2)
          {
          case 0: 
            // At max level, row 0 just returns to the list.
            if (valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) >= valneRen.game.GameData.GameUtil.getTechMaxLevel(flagBytes[selectedIndex2])) {
              result = 0;
            } else {
              // Costs are for the next level, one above the current tech level.
              int condCheck = valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) + 1;
              int levelValue = valneRen.game.GameData.GameUtil.getCopperCost(flagBytes[selectedIndex2], condCheck);
              int levelValue2 = valneRen.game.GameData.GameUtil.getSilverCost(flagBytes[selectedIndex2], condCheck);
              int levelValue3 = valneRen.game.GameData.GameUtil.getJadeCost(flagBytes[selectedIndex2], condCheck);
              // Copper takes precedence, and only copper is checked against the stock here.
              // Otherwise jade is shown if it is set, and silver if not, without a stock check.
              if (levelValue > 0)
              {
                if (RoleData.accumA < levelValue)
                {
                  showResourceShortage(0);
                  dataFlag = 9;
                }
                else
                {
                  String warnText = 
                    valneRen.game.GameData.GameUtil.getText(2444, "re_提示升级铜钱消耗", new String[][] { 

                    { "科技名", valneRen.game.GameData.GameUtil.getTechName(flagBytes[selectedIndex2]) }, 
                    { "数量", android.support.v13.app.a_2.d(levelValue, "") } });
                  DrawHelper.showConfirm(warnText, 0);
                  dataFlag = 8;
                }
              }
              else {
                String warnText;
                if (levelValue3 > 0)
                {
                  warnText = 
                    valneRen.game.GameData.GameUtil.getText(2801, "re_提示升级玉石消耗", new String[][] { 

                    { "科技名", valneRen.game.GameData.GameUtil.getTechName(flagBytes[selectedIndex2]) }, 
                    { "数量", android.support.v13.app.a_2.d(levelValue3, "") } });
                }
                else {
                  warnText = 
                    valneRen.game.GameData.GameUtil.getText(2443, "re_提示升级白银消耗", new String[][] { 

                    { "科技名", valneRen.game.GameData.GameUtil.getTechName(flagBytes[selectedIndex2]) }, 
                    { "数量", android.support.v13.app.a_2.d(levelValue2, "") } });
                }

                DrawHelper.showConfirm(warnText, 0);
                dataFlag = 8;
              }
              result = -1;
            }
            break;
          case 1: 
            int condCheck = valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) + 1;
            int levelValue = valneRen.game.GameData.GameUtil.getCopperCost(flagBytes[selectedIndex2], condCheck);
            int levelValue2 = valneRen.game.GameData.GameUtil.getSilverCost(flagBytes[selectedIndex2], condCheck);
            // gold price: silver / 10 rounded up, else copper / 10000 rounded up
            int levelValue3 = levelValue2 / 10 + ((levelValue2 % 10 > 0) ? 1 : 0);
            if (levelValue3 == 0) {
              levelValue3 = levelValue / 10000 + ((levelValue % 10000 > 0) ? 1 : 0);
            }
            if (valneRen.game.GameData.GameUtil.goldAmount >= levelValue3) {
              dataFlag = 7;
              String warnText = 
                valneRen.game.GameData.GameUtil.getText(811, "re_提示升级消耗", new String[][] { 

                { "科技名", valneRen.game.GameData.GameUtil.getTechName(flagBytes[selectedIndex2]) }, 
                { "数量", android.support.v13.app.a_2.d(levelValue3, "") } });
              DrawHelper.showConfirm(warnText, 0);
            } else {
              String noGoldMsg = 
                valneRen.game.GameData.GameUtil.getText(215, "di_提示没有黄金", null);
              MailPage2.openRecharge(PageMain.getStatus(), noGoldMsg);
            }
            result = -1;
            break;
          case 2: 
            result = 0;
          }
        }
      }

      // Result 0 returns to the list; the panel itself stays open because -1 is returned.
      if (result == 0) {
        dataFlag = 0;
      }
      return -1;
    case 6: 
      result = DrawHelper.getConfirmResult();
      if (result == 0) {
        String warnText = 
          valneRen.game.GameData.GameUtil.getText(799, "di_提示取消升级", null);
        DrawHelper.showLoading(warnText);
        long cityId = selectedId;
        long buildingId = valneRen.game.GameData.GameUtil.getBuildingId(pageOffset2, buildCursor);
        int techId = activeTech;
        // The cancel request carries the city id and building id; the tech id is sent as a short
        // with request code 4676.
        BaseIO.openDos("techResearch");
        BaseIO.writeLong("techResearch", cityId);
        BaseIO.writeLong("techResearch", buildingId);
        AppCore.TextMetrics.sendRequest("techResearch", (short)techId, 
          "techResearch", "techResearch", (short)4676);
      } else if (result == 1)
      {
        // Declining the cancel leaves dataFlag at 6.
        resetSlots();
      }
      return -1;
    case 7: 
      result = DrawHelper.getConfirmResult();
      if (result == 0) {
        // The last argument is 1 for the gold path (state 7); state 8 passes 0 for resources.
        startResearch(selectedId, 
          valneRen.game.GameData.GameUtil.getBuildingIndex(pageOffset2, buildCursor), 
          flagBytes[selectedIndex2], 
          valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) + 1, 0, 
          1);
        String warnText = valneRen.game.GameData.GameUtil.getText(800, "di_联网研究科技", null);
        DrawHelper.showLoading(warnText);
        dataFlag = 0;
        resetSelection();
      } else if (result == 1)
      {
        showSchoolLevelPanel();
        dataFlag = 5;
      }
      return -1;
    case 8: 
      result = DrawHelper.getConfirmResult();
      if (result == 0) {
        startResearch(selectedId, 
          valneRen.game.GameData.GameUtil.getBuildingIndex(pageOffset2, buildCursor), 
          flagBytes[selectedIndex2], 
          valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) + 1, 0, 
          0);
        String warnText = valneRen.game.GameData.GameUtil.getText(800, "di_联网研究科技", null);
        DrawHelper.showLoading(warnText);
        dataFlag = 0;
        resetSelection();
      } else if (result == 1)
      {
        showSchoolLevelPanel();
        dataFlag = 5;
      }
      return -1;
    case 9: 
      // The shortage notice is done once getBuildRowCount reports 0, and the level panel comes
      // back.
      if (getBuildRowCount() == 0) {
        dataFlag = 5;
      }
    }
    return -1;
  }
}
