package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

public class BuildPage {
   public static int mode;
   public static long[] prisonSoldiers;
   public static int prisonTimer;
   public static int mainTab;
   public static int[] counts;
   public static byte dataFlag;
   public static int[] costs;
   public static int[] actions;
   public static int[] units;
   public static short[] buttonIds;
   public static long[] cityIds2;
   public static short[] buildingIds;
   public static int[] indices;
   public static short[] archerRect;
   public static byte buyType;
   public static byte lastKey;
   public static int pendingCount;
   public static short[] actionRects;
   public static int resultCode;
   public static int columnCount;
   public static boolean confirmPending;
   public static int scrollOffset;
   public static byte colorIndex;
   public static int pageIndex;
   public static int visibleCount;
   public static int pendingLevel;
   public static int rowHeight;
   public static short[] pointerRect;
   public static int[] pops;
   public static int slotWidth;
   public static long[] techCosts;
   public static String[] cityNames;
   public static int[] buildTimes;
   public static byte[] keyFlags;
   public static String[] cityTypes;
   public static int[][] buildGrid;
   public static byte[] taxRates;
   public static int[] currentPop;
   public static int[] buildingSlots;
   public static int bannerY;
   public static int[] fiefIds;
   public static int buildCost;
   public static byte[][] buildingFlags;
   public static byte employState;
   public static int[][] cityGrid;
   public static int amountValue;
   public static byte armyLevel;
   public static int actionId;
   public static int maxPage;
   public static int buttonHeight;
   public static short[] propIds;
   public static long[] expelIds;
   public static int pageOffset2;
   public static int[] propCounts;
   public static byte barFlag;
   public static byte[] buildBytes;
   public static short[] btn3Rect;
   public static short[] btn4Rect;
   public static short[] healCode;
   public static int actionValue;
   public static int keyEvent;
   public static final int fontHeight = BasePaint.getFontHeight();
   public static int screenWidth = BaseUtil.getScreenW();
   public static int screenHeight = BaseUtil.getScreenH();
   public static int gapSmall = screenWidth * 5 / 240;
   public static int panelScale = screenHeight * 5 / 320;
   public static int panelWidth = 0;
   public static int panelHeight = 0;
   public static int listHeight = 0;
   public static long selectedId = -1L;
   public static final short[][] iconPairs = new short[][]{{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282}, {2253, 2252}};
   public static int lastIndex = -1;
   public static int cachedIndex2 = 0;
   public static int confirmIndex = 1;
   public static int pageSize = 2;
   public static int buildCursor = 0;
   public static int showTabs = 1;
   public static byte cancelIndex = 0;
   public static byte keyNone = -1;
   public static String[] buttonNames = {"prop_popup_buy", "prop_popup_use", "prop_popup_return", "small_button_sure",
           "small_button_buy", "small_button_cancel", "big_button_surebuy", "small_button_recharge",
           "small_button_return", "prop_popup_somesue"};
   public static long lastTechTime = -1L;
   public static int eventIndex = 0;
   public static int noIndex = -1;
   public static int cachedIndex = 0;
   public static long lastEventTime = -1L;

   public static void readBuildState(String str) {
      BaseIO.readByte(str);
      BaseIO.readLong(str);
      byte status = BaseIO.readByte(str);
      if (status == 0) {
         byte slotCount = BaseIO.readByte(str);

         for(int i = 0; i < slotCount; ++i) {
            long slotId = BaseIO.readLong(str);
            byte slotValue = BaseIO.readByte(str);
            int slotIndex = SoldierData.BagConfig.findSlotIndex(0, slotId);
            if (slotIndex >= 0) {
               SoldierData.BagConfig.setSlotByte(0, slotIndex, slotValue);
            }
         }

         expelIds = null;
         applyMode(AttackPanel.cityKind);
         readGarrison(str);
      } else {
         GameData.GameUtil.loadConfig(str);
      }

      DrawHelper.pendingFlag = false;
   }

   public static void layoutMilitiaPanel() {
      byte armyType = GameData.GameUtil.getByteAt(pageOffset2, buildCursor);
      short iconId = DrawHelper.scaleShort(GameData.GameUtil.getShortAt(armyType, GameData.GameUtil.getIndexAt(pageOffset2, buildCursor)), 0);
      int iconHeight = iconId < 0 ? BaseRes.getResHeight(DrawHelper.scaleShort(GameData.GameUtil.getShortAt(armyType, 0), 0), 0) : BaseRes.getResHeight(iconId, 0);
      int buttonWidth = DrawHelper.scaleWidth(8);
      int buttonHigh = DrawHelper.scaleHeight(8);
      panelWidth = GameDialogUi.panelRect[2] - 10;
      panelHeight = buttonHigh * 2 + 10 + 5;
      panelHeight = iconHeight + 10;
      listHeight = ResLayout.resHeightOffset(2477, 0, GameDialogUi.panelRect[5] - panelHeight - 10, 2);
      short[] rect = new short[4];
      rect[0] = (short) LayoutMath.computeOffset(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, buttonWidth);
      rect[1] = (short) AppCore.TextMetrics.computeScaled(panelHeight, buttonHigh, 2, GameDialogUi.panelRect[4] + 5);
      rect[2] = (short)buttonWidth;
      rect[3] = (short)buttonHigh;
      buildingIds = rect;
      archerRect = new short[]{(short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 20 - buttonWidth * 2), (short)AppCore.TextMetrics.computeScaled(panelHeight, buttonHigh, 2, GameDialogUi.panelRect[4] + 5), (short)buttonWidth, (short)buttonHigh};
      buttonIds = new short[]{(short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaleWidth(40)), (short)GameDialogUi.bottomY, (short)DrawHelper.scaleWidth(40), (short)DrawHelper.scaleHeight(40)};
      byte slotType = GameData.GameUtil.getByteAt(pageOffset2, buildCursor);
      int matchCount = 0;

      for(int i = 0; i < SoldierData.BagConfig.slotTypes.length; ++i) {
         if (slotType == SoldierData.BagConfig.slotTypes[i]) {
            ++matchCount;
         }
      }

      byte[] sortedValues = new byte[matchCount];
      boolean[] taken = new boolean[SoldierData.BagConfig.slotTypes.length];

      // picks the matching slots one by one in ascending rank order
      for(int i = 0; i < sortedValues.length; ++i) {
         int best = -1;

         for(int j = 0; j < SoldierData.BagConfig.slotTypes.length; ++j) {
            if (slotType == SoldierData.BagConfig.slotTypes[j] && !taken[j]) {
               if (best >= 0) {
                  if (SoldierData.BagConfig.slotRanks[best] > SoldierData.BagConfig.slotRanks[j]) {
                     best = j;
                  }
               } else {
                  best = j;
               }
            }
         }

         sortedValues[i] = SoldierData.BagConfig.slotValues[best];
         taken[best] = true;
      }

      buildBytes = sortedValues;
      GameData.GameUtil.openTable("militay");
      rect = new short[4];
      rect[0] = (short)(GameDialogUi.panelRect[0] + 5);
      rect[1] = (short)(BaseRes.getResHeight(2477, 0) + GameDialogUi.panelRect[4] + 5 + panelHeight + 5 + 2);
      rect[2] = (short)(GameDialogUi.panelRect[2] - 30);
      rect[3] = (short)listHeight;
      if (GameData.GameUtil.addItems("militay", rect) == 0) {
         for(int i = 0; i < buildBytes.length; ++i) {
            GameData.GameUtil.addEntry("militay", 55);
         }
      }

      barFlag = 0;
   }

   public static void sendSoldierRecruit(long fiefId, int kind, int soldierType, int count, int sendFlag) {
      BaseIO.openDos("soldierRecruit");
      BaseIO.writeLong("soldierRecruit", fiefId);
      BaseIO.writeByte("soldierRecruit", (byte)kind);
      BaseIO.writeShort("soldierRecruit", (short)soldierType);
      BaseIO.writeInt("soldierRecruit", count);
      LayoutMath.sendPacket("soldierRecruit", (byte)sendFlag, "soldierRecruit", "soldierRecruit", (short)4669);
   }

   public static void readBuildResult(String str) {
      byte status = BaseIO.readByte(str);
      BaseIO.readLong(str);
      BaseIO.readByte(str);
      if (status == 0) {
         if (BaseIO.readByte(str) == 0) {
            readGarrison(str);
         } else {
            GameData.GameUtil.loadConfig(str);
         }

         byte slotCount = BaseIO.readByte(str);

         for(int i = 0; i < slotCount; ++i) {
            long slotId = BaseIO.readLong(str);
            int slotIndex = SoldierData.BagConfig.findSlotIndex(0, slotId);
            if (slotIndex >= 0) {
               byte slotValue = BaseIO.readByte(str);
               SoldierData.BagConfig.setSlotByte(0, slotIndex, slotValue);
            }
         }
      }

      DrawHelper.pendingFlag = false;
      applyMode(AttackPanel.cityKind);
   }

   public static void initPrisonList() {
      prisonTimer = LayoutHelper.measureLineHeight("prison", 2);
      if (prisonTimer < 60) {
         prisonTimer = 60;
      }

      prisonSoldiers = SoldierData.BagConfig.findSlotIds(selectedId, 1);
      short[] rect = new short[4];
      rect[0] = (short)(btn3Rect[0] + 5);
      rect[1] = (short)(btn3Rect[1] + 5);
      rect[2] = (short)(btn3Rect[2] - 30);
      rect[3] = (short)(btn3Rect[3] - 10);
      if (GameData.GameUtil.addItems("prison", rect) == 0) {
         for(int i = 0; i < prisonSoldiers.length; ++i) {
            GameData.GameUtil.addEntry("prison", prisonTimer);
         }
      }

   }

   public static void sendRecruitCancel(long first, long second, long third) {
      BaseIO.openDos("soldierRecruitCancle");
      BaseIO.writeLong("soldierRecruitCancle", first);
      BaseIO.writeLong("soldierRecruitCancle", second);
      BaseIO.writeLong("soldierRecruitCancle", third);
      byte[] data = BaseIO.dos2DataArray("soldierRecruitCancle");
      BaseIO.closeDos("soldierRecruitCancle");
      GameData.GameUtil.sendRequest((short)4674, data);
   }

   public static void sendFiefItemUse(int command, long fiefId, int itemId, int extra) {
      BaseIO.openDos("fiefItemUse");
      BaseIO.writeLong("fiefItemUse", fiefId);
      BaseIO.writeShort("fiefItemUse", (short)itemId);
      if (GameData.GameUtil.getVersion() >= 1430000 && (command == 4610 || command == 4612)) {
         BaseIO.writeShort("fiefItemUse", (short)extra);
      }

      byte[] data = BaseIO.dos2DataArray("fiefItemUse");
      BaseIO.closeDos("fiefItemUse");
      GameData.GameUtil.sendRequest((short)command, data);
   }

   public static void beginSelection(int noIndex, int actionId) {
      lastTechTime = -1L;
      armyLevel = 0;
      BuildPage.noIndex = noIndex;
      BuildPage.actionId = actionId;
      propIds = null;
      buildCost = 0;
      boolean listMissing = GameData.GameUtil.propList == null;
      if (listMissing) {
         GameData.GameUtil.sendRequest((short)4422, new byte[1]);
      } else {
         propIds = GameData.GameUtil.getPropList(noIndex);
      }

      initPropList();
   }

   public static void readItemResult(String str) {
      byte status = BaseIO.readByte(str);
      if (status == -3) {
         GameData.GameUtil.loadConfig(str);
         CityData.loadCityData(str);
      } else if (status == -4) {
         GameData.GameUtil.loadByKey(BaseIO.readLong(str), str);
      } else if (status == 0) {
         SoldierData.BagConfig.loadSlotData(str);
         RoleData.accumA = BaseIO.readLong(str);
         RoleData.accumB = BaseIO.readLong(str);
      }

      SoldierData.BagConfig.loadSlotKeys(str);
      if (status == 0) {
         DrawHelper.pendingFlag = false;
      } else {
         DrawHelper.showMessage(GameData.GameUtil.localizeText(1346, "di_\u63d0\u793a\u53d6\u6d88\u5931\u8d25", (String)null));
      }

      bannerY = 3;
      finishRequest();
   }

   public static void sendMoveRequest(long fiefId, int cityId, int moveType, long targetId, String targetName) {
      BaseIO.openDos("fiefMove");
      BaseIO.writeLong("fiefMove", fiefId);
      BaseIO.writeShort("fiefMove", (short)cityId);
      BaseIO.writeByte("fiefMove", (byte)moveType);
      cachedIndex = moveType;
      if (moveType == 0) {
         BaseIO.writeLong("fiefMove", targetId);
      } else {
         BaseIO.writeUTF("fiefMove", targetName);
      }

      TextUtil2.dispatch("fiefMove", "fiefMove", (short)4626);
   }

   public static void beginListSelection(short[] propIds, int actionId) {
      lastTechTime = -1L;
      armyLevel = 1;
      BuildPage.actionId = actionId;
      noIndex = -1;
      BuildPage.propIds = propIds;
      buildCost = 0;
      initPropList();
   }

   public static void readRecruitResult(String str) {
      byte status = BaseIO.readByte(str);
      BaseIO.readLong(str);
      int count = BaseIO.readInt(str);

      for(int i = 0; i < count; ++i) {
         SoldierData.BagConfig.loadSlotKeys(str);
      }

      RoleData.accumA = BaseIO.readLong(str);
      RoleData.accumB = BaseIO.readLong(str);
      if (status == 0) {
         DrawHelper.pendingFlag = false;
      } else {
         String message;
         if (status == 1) {
            message = GameData.GameUtil.localizeText(939, "di_\u63d0\u793a\u8d44\u6e90\u4e0d\u8db3", (String)null);
         } else if (status == 2) {
            message = GameData.GameUtil.localizeText(940, "di_\u63d0\u793a\u961f\u5217\u5df2\u6ee11", (String)null);
         } else if (status == 3) {
            message = GameData.GameUtil.localizeText(941, "di_\u63d0\u793a\u5175\u8425\u5df2\u6ee1", (String)null);
         } else if (status == 4) {
            message = GameData.GameUtil.localizeText(942, "di_\u63d0\u793a\u8d85\u65f6", (String)null);
         } else {
            message = GameData.GameUtil.localizeText(943, "di_\u63d0\u793a\u62db\u52df\u5931\u8d25", (String)null);
         }

         DrawHelper.showMessage(message);
      }
   }

   public static void sendMoveableCities(int cityId) {
      BaseIO.openDos("fiefMoveAbleCitys");
      BaseIO.writeLong("fiefMoveAbleCitys", RoleData.sessionId);
      BaseIO.writeShort("fiefMoveAbleCitys", (short)cityId);
      BaseIO.writeLong("fiefMoveAbleCitys", GameData.GameUtil.keyIds[pageOffset2]);
      byte[] data = BaseIO.dos2DataArray("fiefMoveAbleCitys");
      BaseIO.closeDos("fiefMoveAbleCitys");
      GameData.GameUtil.sendRequest((short)4624, data);
   }

   public static int checkPropUse() {
      gapSmall = screenWidth * 5 / 240;
      panelScale = screenHeight * 5 / 320;
      DrawHelper.scaleWidth(7);
      DrawHelper.scaleHeight(7);
      int scaledGap = screenHeight * 5 / 320;
      short[] icons;
      String[] texts;
      String[] names;
      if (propIds[eventIndex] != 101) {
         if (noIndex == 4 || noIndex == 0 && propIds[eventIndex] != 26 || noIndex == 6 || noIndex == 100 || propIds[eventIndex] == 115) {
            if (propCounts[eventIndex] > 0) {
               icons = new short[]{2943, 3315, 2940, 2938};
               texts = new String[]{"", "", "", ""};
               names = new String[]{buttonNames[1], buttonNames[9], buttonNames[0], buttonNames[2]};
               GameDialogUi.showStatePop(icons, names, texts);
               return -1;
            }

            icons = new short[]{2940, 2938};
            texts = new String[]{"", ""};
            names = new String[]{buttonNames[0], buttonNames[2]};
            GameDialogUi.showStatePop(icons, names, texts);
            return -1;
         }
      }

      if (GameData.GameUtil.getKindOf(propIds[eventIndex]) == 2) {
         if (propIds[eventIndex] != 0 && propIds[eventIndex] != 358 && GameData.GameUtil.getVersion() >= 1430000) {
            if (propCounts[eventIndex] > 0) {
               icons = new short[]{2943, 3315, 2940, 2938};
               texts = new String[]{"", "", "", ""};
               names = new String[]{buttonNames[1], buttonNames[9], buttonNames[0], buttonNames[2]};
               GameDialogUi.showStatePop(icons, names, texts);
               return -1;
            }

            icons = new short[]{2940, 2938};
            texts = new String[]{"", ""};
            names = new String[]{buttonNames[0], buttonNames[2]};
            GameDialogUi.showStatePop(icons, names, texts);
            return -1;
         }
      }

      if (actionId == 25351) {
         if (propCounts[eventIndex] <= 0) {
            DrawHelper.showToast(GameData.GameUtil.localizeText(905, "di_\u63d0\u793a\u9053\u5177\u4e0d\u8db3", (String)null), 1);
            return 1;
         }

         icons = new short[]{2943, 2938};
         texts = new String[]{"", ""};
         names = new String[]{buttonNames[1], buttonNames[2]};
      } else if (propCounts[eventIndex] > 0) {
         short propId = propIds[eventIndex];
         short[] known = GameData.GameUtil.knownIds;
         int length = known.length;
         int i = 0;

         // propId becomes -1 when it is not among the known ids
         while(true) {
            if (i >= length) {
               propId = -1;
               break;
            }

            if (known[i] == propId) {
               break;
            }

            ++i;
         }

         if (propId > 0) {
            icons = new short[]{2943, 3315, 2940, 2938};
            texts = new String[]{"", "", "", ""};
            names = new String[]{buttonNames[1], buttonNames[9], buttonNames[0], buttonNames[2]};
         } else {
            icons = new short[]{2943, 2940, 2938};
            texts = new String[]{"", "", ""};
            names = new String[]{buttonNames[1], buttonNames[0], buttonNames[2]};
         }
      } else {
         icons = new short[]{2940, 2938};
         texts = new String[]{"", ""};
         names = new String[]{buttonNames[0], buttonNames[2]};
      }

      GameDialogUi.showStatePop(icons, names, texts);
      return -1;
   }

   public static void readSpeedResult(String str) {
      byte status = BaseIO.readByte(str);
      if (status == -1) {
         GameData.GameUtil.loadConfig(str);
         CityData.loadCityData(str);
      } else if (status == -2) {
         GameData.GameUtil.loadByKey(BaseIO.readLong(str), str);
      } else if (status == 0) {
         SoldierData.BagConfig.loadSlotKeys(str);
         SoldierData.BagConfig.loadSlotData(str);
         byte count = (byte)Math.max(0, BaseIO.readByte(str));
         byte[] dropBytes = new byte[count];
         int[] dropValues = new int[count];

         for(int i = 0; i < count; ++i) {
            dropBytes[i] = BaseIO.readByte(str);
            dropValues[i] = BaseIO.readInt(str);
         }

         GameData.GameUtil.dropBytes[pageOffset2] = dropBytes;
         GameData.GameUtil.dropValues[pageOffset2] = dropValues;
      }

      if (status == 0) {
         DrawHelper.pendingFlag = false;
      } else {
         DrawHelper.showMessage(GameData.GameUtil.localizeText(699, "di_\u63d0\u793a\u52a0\u901f\u5931\u8d25", (String)null));
      }

      bannerY = 3;
      finishRequest();
   }

   public static void readItemList(String str) {
      byte status = BaseIO.readByte(str);
      if (status != 0) {
         maxPage = BaseIO.readShort(str);
         buttonHeight = BaseIO.readShort(str);
         byte count = (byte)Math.max(0, BaseIO.readByte(str));
         cityIds2 = new long[count];
         cityNames = new String[count];
         cityTypes = new String[count];
         buildGrid = new int[count][2];
         taxRates = new byte[count];
         currentPop = new int[count];
         buildingSlots = new int[count];
         buildingFlags = new byte[count][];
         cityGrid = new int[count][];

         for(int i = 0; i < count; ++i) {
            cityIds2[i] = BaseIO.readLong(str);
            cityNames[i] = BaseIO.readUTF(str);
            taxRates[i] = BaseIO.readByte(str);
            cityTypes[i] = BaseIO.readUTF(str);
            buildGrid[i][0] = BaseIO.readInt(str);
            buildGrid[i][1] = BaseIO.readInt(str);
            currentPop[i] = BaseIO.readInt(str);
            buildingSlots[i] = BaseIO.readInt(str);
            int size = Math.max(0, BaseIO.readInt(str));
            buildingFlags[i] = new byte[size];
            cityGrid[i] = new int[size];

            for(int j = 0; j < size; ++j) {
               buildingFlags[i][j] = BaseIO.readByte(str);
               cityGrid[i][j] = BaseIO.readInt(str);
            }
         }

         for(int i = 0; i < count; ++i) {
         }
      }

      DrawHelper.pendingFlag = false;
      GameData.GameUtil.clearEntries("itemlist");

      for(int i = 0; i < cityIds2.length; ++i) {
         GameData.GameUtil.addEntry("itemlist", rowHeight);
      }

      GameData.GameUtil.chooseItem("itemlist", 0);
   }

   public static void resetSelectionState() {
      resetSelection();
      dataFlag = 0;
   }

   public static void sendTechResearch(long fiefId, int building, int techId, int level, int option, int sendFlag) {
      BaseIO.openDos("techResearch");
      BaseIO.writeLong("techResearch", fiefId);
      BaseIO.writeByte("techResearch", (byte)building);
      BaseIO.writeShort("techResearch", (short)techId);
      BaseIO.writeByte("techResearch", (byte)level);
      BaseIO.writeByte("techResearch", (byte)option);
      LayoutMath.sendPacket("techResearch", (byte)sendFlag, "techResearch", "techResearch", (short)4671);
   }
}
