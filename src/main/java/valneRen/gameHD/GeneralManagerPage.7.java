package valneRen.gameHD;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.game.CityPageFlow;
import app.house.AwardPanel;
import drawing.ShopTextDrawer;

public class GeneralManagerPage
{
  public static int lastDataIndex;
  public static int listSize;
  public static int fiefState;
  public static int cellPadding;
  public static int cmdY;
  public static int animFrame;
  public static int animOffset;
  public static int cursorX;
  public static int cursorY;
  public static int cursorRow;
  public static int columnX;
  public static int rowTopY;
  public static int hoverCol;
  public static int later;
  public static int iconX;
  public static int selectionStart;
  public static int selectionEnd;
  public static int cmdSelectOffset;
  public static int cmdX;
  public static int columnCount;
  public static int[] itemResIds;
  public static long[] itemValues;
  public static int columnCount2;
  public static int[] cmdItemIds;
  public static int[] teamIds;
  public static int[] equipStates;
  public static int selectedIndex;
  public static int pageState;
  public static int savedStatus;
  public static int scrollOffset;
  public static int dataKey;
  public static boolean dirty;
  public static boolean needsRefresh;
  public static boolean isSpecialMode;
  public static boolean isAnimating;
  public static boolean cancelPending;

 public static final short[][] iconIdPairs = {
    { 7970, 7971 }, { 7980, 7981 }, { 10254, 10255 } };
  public static boolean isVisible;
  public static long[] cmdValues;

  
  public static void drawPanel() {
    int i = dataKey;

    BaseRes.drawPng(9008, cursorX, cursorRow, 0);
    

    BaseRes.drawPng(8998, columnX, rowTopY, 0);
    
    BaseRes.drawPng(8972, columnX + 4, rowTopY + 5, 0);
    drawSlot(iconX, later, 0);
    
    // A first item id of -1 means there is no top item, and its name and value text are skipped
    // entirely.
    if (itemResIds[0] != -1) {
      AutoSettingsStore.ButtonDrawer.beginGroup("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME");
      
      String str1 = AwardPanel.getTypeName(itemResIds[0]);
      // Shows the current value over its limit, e.g. 120 and 500 give "120/500".
      String str2 = itemValues[0] + "/" + AwardPanel.getQ4(0, i);
      

      int m = BaseRes.getResWidth(9005, 0);
      int n = ShopTextDrawer.alignCenter(str1, m, 2, iconX);
      int i1 = BaseRes.getResHeight(9005, 0);
      BasePaint.setColor(16711368);
      BasePaint.drawString(str1, n, i1 + later + 2, 0);
      
      BasePaint.getStringWidth(str1);
      int j = BasePaint.getStringWidth(str2);

      HdRenderer.drawFrame(2, cursorY, 
        selectionStart, scrollOffset, animFrame);

      // Right-aligns the value using its measured width j, so that width must come from the same
      // str2.
      n = ShopTextDrawer.alignRight(scrollOffset, j, 2, cursorY);
      BasePaint.drawString(str2, n, selectionStart + 2, 0);
    }
    
    GeneralManagerPanel.drawLabel("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
    

    HdRenderer.drawFrame(4, lastDataIndex, listSize, fiefState, cellPadding + 10);
    

    BaseRes.drawPng(8998, columnX, hoverCol, 0);
    
    BaseRes.drawPng(8986, columnX + 4, hoverCol + 5, 0);
    

    String str1 = null;
    int k = 0;
    while (k < columnCount) {
      str1 = AutoSettingsStore.ButtonDrawer.getCmdName("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", k);
      
      BasePaint.setColor(16711368);
      int m = AutoSettingsStore.ButtonDrawer.getCmdX("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", str1);
      int n = AutoSettingsStore.ButtonDrawer.getCmdY("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", str1);
      // k is incremented before drawSlot, so the command slots get indices 1 to columnCount, and
      // index 0 stays with the top slot drawn at iconX and later.
      k++;drawSlot(m, n, k);
    }
  }
  


  // Re-lays out the panel while keeping the current mode flags.
  public static void onSwitch(byte state)
  {
    // Only state 1 in simple mode re-lays out the panel; every other call does nothing.
    if ((state == 1) && (GeneralManagerPanel.simpleMode))
    {
      boolean isSpecialMode2 = isSpecialMode;
      boolean isAnimating2 = isAnimating;
      int animOffset2 = animOffset;
      boolean cancelPending2 = cancelPending;
      
      // The four mode fields are saved before and restored after this call, so whatever the layout
      // writes to them is discarded and the current mode survives the re-layout.
      layoutGrowUpPanel();
      

      isSpecialMode = isSpecialMode2;
      isAnimating = isAnimating2;
      animOffset = animOffset2;
      cancelPending = cancelPending2;
    } }
  
  public static void close() {
    CityPageFlow.setPendingKey(-1);
    
    cmdValues = null;
    cmdItemIds = null;
    

    GeneralManagerPanel.removeLabel("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER__CM_CMD_LIST", true);
    
    AutoSettingsStore.ButtonDrawer.releaseCmdList("CM_RecruitingGenerals_CmdListName", true);
    // Per-slot command items and level-up sprites are named with indices 0 to columnCount2 - 1, so
    // they are released by rebuilding each name.
    for (int i = 0; i < columnCount2; i++)
    {
      AutoSettingsStore.ButtonDrawer.releaseCmdItem("GENERAL_MANAGER__CM_MANAGER_NAME" + i);
      
      BaseRes.clearSprite("GENERAL_MANAGER_CM_LEVEL_UP_EFFECT_" + i, true);
    }
    

    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_RP_CMD_LIST_NAME", true);
    

    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER__ATB_SELF_CMD_LIST", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST", true);
    BaseRes.clearSprite("GENERAL_MANAGER_FREE_POINTS_EFFECT", true);
    


    teamIds = null;
    equipStates = null;
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME", true);
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME", true);
    

    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", true);
    GeneralManagerPanel.removeLabel("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
    AutoSettingsStore.ButtonDrawer.releaseCmdList("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", true);
    showSoldierPopMenu();
    
    needsRefresh = false;
    BaseRes.clearSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT", true);
    
    // Restores the saved page status last, after every command list, label and sprite of this page
    // has been released.
    PageMain.setTempStatus(savedStatus);
  }
}
