package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import calc.MathHelper;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.XGNEWAPI;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

public class LoginScreen {
   public static String accountTag;
   public static String[] cachedNames;
   public static byte[][] cachedData;
   public static int pendingCount;
   public static boolean accountLinked;
   public static int entryCount;
   public static String[] chatMessagesF;
   public static int messageCountF;
   public static String cachedText;
   public static int gameLevelG6;
   public static String heroNameH4;
   public static String gameKey;
   public static String itemLabelI4;
   public static String channelId;
   public static int panelOffset;
   public static String[] hostList;
   public static boolean headerReady;
   public static int serverStatus;
   public static int margin;
   public static byte dialogMode;
   public static byte loginFlagL4;
   public static String gameChannel;
   public static int lastMode;
   public static String[] categoryNames;
   public static String[][] itemNames;
   public static String[][] itemDescs;
   public static String[][] itemAuthors;
   public static int selectedPage;
   public static byte fallbackMode;
   public static int[][] categoryRanges;
   public static byte screenMode;
   public static short[] bIconsB3;
   public static long lastTime = -1L;
   public static int[] layoutValues;
   public static short[] btnRect;
   public static boolean visible;
   public static boolean bakMode;
   public static byte eModeE5;
   public static int gCountG3;
   public static int hCountH3;
   public static byte hintMode;
   public static short[] arrowRect;
   public static int selectedIndex;
   public static String[] labels;
   public static short[] jIconsJ3;
   public static boolean active;
   public static short[] challengeCloseRect;
   public static byte lModeL;
   public static long lastRequestTime;
   public static short[] iconIds;
   public static int listOffset;
   public static int scrollValue;
   public static int[][] entryIndices;
   public static int panelWidth2 = 360;
   public static int panelHeight2 = 240;
   public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
   public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;
   public static String infoPanelKey = "infopanelbegin";
   public static String accountName = "";
   public static String accountText = "";
   public static String passwordText = "";
   public static String appKey = "";
   public static String nameText = "";
   public static short[] resIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
   public static boolean closing = false;
   public static boolean entering = false;
   public static String chooseTabLabel = "lableTabChooseService";
   public static String serviceListKey = "servicelist";
   public static String servicePageBtnKey = "servicepagebtn";
   public static short[][] buttonIds2 = {{8540, 8540}, {1019, 1019}, {8536, 8536}, {8538, 8539}, {329, 331}};
   public static String realNameListKey = "comlistpasswordrealname";
   public static boolean actionPending = false;
   public static boolean flagG5;

   public static void requestLoad(String type, int subType, int flags) {
      int k = 0;
      // While a background load is running, only remember the request.
      if (headerReady && !type.startsWith("bakload") && itemLabelI4.equals("")) {
         itemLabelI4 = type + "_" + subType + "_" + flags;
         actionPending = false;
      } else {
         // Maps each chat message to the index of its first equal entry in itemDescs[2], or -1
         // when none matches.
         if (flagG5 && entryCount > 0 && entryCount != 0) {
            entryIndices[0] = new int[entryCount];

            int i;
            for(i = 0; i < entryCount; ++i) {
               entryIndices[0][i] = -1;
            }

            for(i = 0; i < entryCount; ++i) {
               for(int j = 0; j < itemDescs[2].length; ++j) {
                  if (chatMessagesF[i].equals(itemDescs[2][j])) {
                     entryIndices[0][i] = j;
                     break;
                  }
               }
            }
         }

         // A deferred request takes priority over the current one, which is dropped.
         if (!itemLabelI4.equals("")) {
            String[] parts = ExtAPI.split(itemLabelI4, "_");
            heroNameH4 = parts[0];
            if (heroNameH4.startsWith("digpage")) {
               heroNameH4 = heroNameH4 + "_" + BaseUtil.intValue(parts[1]);
            }

            actionPending = true;
            // Six entries per page: subType 1..6 gives page 1 and subType 7 gives page 2.
            int load = (BaseUtil.intValue(parts[1]) - 1) / 6 + 1;
            requestPage(load, BaseUtil.intValue(parts[2]));
            DrawHelper.showLoading(GameUtil.localize(2538, "di_联网请求数据中", null));
         } else {
            actionPending = false;
            int i;
            if (type.startsWith("bakload")) {
               if (bakMode) {
                  ++eModeE5;

                  for(; k < categoryRanges.length; ++k) {
                     if (eModeE5 * 80 < categoryRanges[k][3]) {
                        String cType = android.support.v13.app.a_2.p("cType=").append(GameUtil.buildTitle()).append("&cVersion=")
                                .append(GameUtil.getVersionNum()).toString();
                        GameUtil.sendPacket(61, buildQueryParams(accountName, accountText, appKey, passwordText, GameData.getChannel(), GameUtil.getGameKey(), cType, GameUtil.getGameKey(), 80, eModeE5, -1, "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
                        StringBuilder builder = new StringBuilder();
                        TextUtil2.concat2(k, 1, builder, "`");
                        cachedText = android.support.v13.app.a_2.m(builder, eModeE5, "`80");
                        // headerReady makes later non-"bakload" calls only store their request
                        // until this load resumes.
                        accountLinked = true;
                        headerReady = true;
                        return;
                     }
                  }
               } else {
                  // Finds the first unfilled slot across all categories and requests its page, in
                  // pages of 36. Slot 0..35 gives page 1 and slot 36 gives page 2, while category
                  // index i is passed as i + 31.
                  for(i = 0; i < categoryRanges.length; ++i) {
                     int j;
                     for(j = 0; j < categoryRanges[i][3]; ++j) {
                        if (itemNames[i][j] == null) {
                           heroNameH4 = "bakload";
                           j = j / 36 + 1;
                           i = i + 31;
                           requestPage(j, i);
                           return;
                        }
                     }
                  }

                  // Reached only when every slot is filled.
                  if (!flagG5) {
                     accountLinked = true;
                  }
               }

               // HTTP passports close once this point has been reached twice.
               ++loginFlagL4;
               if (loginFlagL4 >= 2) {
                  GameUtil.closeHttpPassports();
               }
            } else if (type.startsWith("pre")) {
               heroNameH4 = "pre";
               i = (subType - 1) / 6 + 1;
               requestPage(i, flags);
               DrawHelper.showLoading(GameUtil.localize(2538, "di_联网请求数据中", null));
            } else if (type.startsWith("post")) {
               heroNameH4 = "post";
               i = (subType - 1) / 6 + 1;
               requestPage(i, flags);
               DrawHelper.showLoading(GameUtil.localize(2538, "di_联网请求数据中", null));
            } else if (type.startsWith("digpage")) {
               heroNameH4 = android.support.v13.app.a_2.e("digpage_", subType);
               i = (subType - 1) / 6 + 1;
               requestPage(i, flags);
               DrawHelper.showLoading(GameUtil.localize(2538, "di_联网请求数据中", null));
            }
         }
      }
   }

   public static void layoutServicePanel() {
      short[] rect = GameDialogUi.computeScreenRect();
      // Panel width is the larger of three quarters of rect[0] and the width of resource 10406.
      // For rect[0] = 800 that gives 600 unless the resource is wider.
      int i = rect[0] * 3 / 4;
      if (i > BaseRes.getResWidth(10406, 0)) {
         panelWidth2 = i;
      } else {
         panelWidth2 = BaseRes.getResWidth(10406, 0);
      }

      // Height uses two thirds of rect[1], floored by the resource height, and then loses 20 px.
      i = rect[1] * 2 / 3;
      if (i > BaseRes.getResHeight(10406, 0)) {
         panelHeight2 = i;
      } else {
         panelHeight2 = BaseRes.getResHeight(10406, 0);
      }

      panelHeight2 -= 20;
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
      panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
      int markH = BaseRes.getResHeight(1876, 0);
      int leftW = BaseRes.getResWidth(10288, 0) * 2;
      gCountG3 = BaseRes.getResWidth(10289, 0) * 2 + leftW;
      hCountH3 = BaseRes.getResHeight(10288, 0);
      int infoPanelHeight = BaseRes.getResHeight(8511, 0);
      int bottomH = BaseRes.getResHeight(10251, 0);
      int bottomW = BaseRes.getResWidth(10251, 0);
      String[] valids = new String[]{"\u63a8\u8350", "\u6700\u8fd1", "\u5168\u90e8"};
      // When the first category has no items it gets no tab, and the scan starts at index 1.
      int validCount = categoryNames.length - (itemNames[0].length <= 0 ? 1 : 0);
      String[] TYPES = new String[validCount];
      i = itemNames[0].length > 0 ? 0 : 1;
      int k = 0;

      int j;
      for(; i < categoryNames.length; ++i) {
         for(j = 0; j < 3; ++j) {
            // Only names equal to one of the three fixed labels become tabs. k < validCount keeps
            // TYPES in bounds, and unmatched slots stay null.
            if (categoryNames[i].equals(valids[j]) && k < validCount) {
               TYPES[k] = categoryNames[i];
               ++k;
            }
         }
      }

      short[] tabOrder = new short[k];

      for(i = 0; i < validCount; ++i) {
         for(j = 0; j < 3; ++j) {
            if (valids[j].equals(TYPES[i])) {
               // The stored value is the tab's position, which indexes buttonIds2 below.
               tabOrder[i] = (short)i;
               break;
            }
         }
      }

      // With exactly two tabs, the second one takes buttonIds2[2].
      if (k == 2) {
         tabOrder[1] = 2;
      }

      GameUtil.openTab(chooseTabLabel);
      rect = new short[]{(short)(panelX + margin * 3), (short)(panelY + infoPanelHeight + 20), (short)(panelWidth2 - margin * 4), (short)(panelHeight2 - infoPanelHeight - hCountH3 - 20)};
      // bIconsB3 shares this array, so the shift below also moves bIconsB3.
      bIconsB3 = rect;
      // If the list ends more than 10 px above the bottom bar, it is moved down so its bottom sits
      // exactly 10 px above the bar.
      if (rect[1] + rect[3] < panelY + panelHeight2 - bottomH - 5 - 5) {
         rect[1] = (short)(panelY + panelHeight2 - bottomH - 5 - 5 - rect[3]);
      }

      btnRect = new short[]{(short)android.support.v13.app.a_2.a(margin, 2, rect[0], -5), (short)(rect[1] + markH + 15), (short)MathHelper.subtractScaled(margin, 2, rect[2], 10), (short)(rect[3] - markH - 16)};
      GameUtil.addTab(chooseTabLabel, new short[]{(short)(rect[0] - 2), (short)(rect[1] + 3), (short)(rect[2] + 3), rect[3]});

      for(i = 0; i < k; ++i) {
         GameUtil.addPageEntryEx(chooseTabLabel, buttonIds2[tabOrder[i]], "", false, (byte)43);
      }

      // Opens tab 0 when the first category is empty, otherwise tab 1. The list is sized from that
      // category.
      if (itemNames[0].length <= 0) {
         GameUtil.layoutSkillSlot(chooseTabLabel, 0);
         layoutRoleList(serviceListKey, itemNames[1].length);
      } else {
         GameUtil.layoutSkillSlot(chooseTabLabel, 1);
         layoutRoleList(serviceListKey, itemNames[0].length);
      }

      String[] btnTextKeys = new String[]{"services_leftbutton", "services_pageinput", "services_rightbutton", "services_closebtn"};
      // The left page button runs from x = 0 to 15 px left of the half-width page input and
      // reaches the screen bottom. The right button in jIconsJ3 mirrors it.
      arrowRect = new short[]{0, (short)LayoutMath.bottomY(panelY, panelHeight2, bottomH, -5), (short)(BaseUtil.getScreenW() / 2 - 15 - gCountG3 / 2), (short)(BaseUtil.getScreenH() - (panelY + panelHeight2 - bottomH - 5))};
      jIconsJ3 = new short[]{(short)ScreenMath.centerRight(gCountG3, 2, BaseUtil.getScreenW() / 2, 15), arrowRect[1], (short)(BaseUtil.getScreenW() / 2 - 15 - gCountG3 / 2), arrowRect[3]};
      int pageBaseY = LayoutMath.bottomY(panelY, panelHeight2, bottomH, -5);
      int ax = (BaseUtil.getScreenW() - gCountG3) / 2 - bottomW;
      // Old page entries are removed first so repeated layouts do not add duplicate buttons.
      GameUtil.removeEntry(servicePageBtnKey, true);
      GameUtil.addCommand(servicePageBtnKey);
      CacheManager.setRect(btnTextKeys[0], arrowRect[2], arrowRect[3]);
      GameUtil.addEntryWithValues(servicePageBtnKey, btnTextKeys[0], arrowRect[0], arrowRect[1]);
      j = LayoutMath.computePageY(bottomH, hCountH3, 2, 25, pageBaseY);
      CacheManager.setRect(btnTextKeys[1], gCountG3, hCountH3);
      GameUtil.addEntryWithValues(servicePageBtnKey, btnTextKeys[1], ax + bottomW, j);
      CacheManager.setRect(btnTextKeys[2], jIconsJ3[2], jIconsJ3[3]);
      GameUtil.addEntryWithValues(servicePageBtnKey, btnTextKeys[2], jIconsJ3[0], jIconsJ3[1]);
      int closeX = panelX + panelWidth2 - BaseRes.getResWidth(10352, 0);
      // The close hit area starts 40 px left of the close icon, runs to the right screen edge and
      // spans from y = 0 to 20 px below the icon's bottom.
      short[] closeRect = new short[]{(short)(closeX - 40), 0, (short)(BaseUtil.getScreenW() - closeX + 40), (short)(BaseRes.getResHeight(10352, 0) + (panelY + 20))};
      challengeCloseRect = closeRect;
      CacheManager.setRect(btnTextKeys[3], closeRect[2], closeRect[3]);
      GameUtil.addEntryWithValues(servicePageBtnKey, btnTextKeys[3], challengeCloseRect[0], challengeCloseRect[1]);
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
   }

   public static void onContentLoaded(String payload) {
      // The wait flag is cleared on both success and failure.
      DrawHelper.waiting = false;
      // "-1" marks a failed fetch.
      if (payload.equals("-1")) {
         DrawHelper.showMessage(GameUtil.localize(1406, "di_内容取失败", null));
      } else {
         lModeL = (byte)3;
         GameDialogUi.showIlluPanel(payload, 0);
         active = true;
      }
   }

   /**
    * Returns -1 on every path. Results show up as dialogs, messages or entering the game.
    */
   public static int checkVersionAndLogin() {
      String saveName;
      int errMsg;
      int latestVer;
      String serverUrl;
      String fallbackUrl;
      String[] allServers;
      int entryMode;
      String altUrlA;
      if (lastMode == 2) {
         // In mode 2 nothing happens unless the first author list is non-empty.
         if (itemAuthors == null || itemAuthors[0] == null || itemAuthors[0].length == 0) {
            return -1;
         }

         saveName = accountTag;
         errMsg = messageCountF;
         latestVer = gameLevelG6;
         serverUrl = gameKey;
         fallbackUrl = channelId;
         allServers = hostList;
         entryMode = serverStatus;
         altUrlA = gameChannel;
      } else {
         saveName = accountTag;
         errMsg = messageCountF;
         latestVer = gameLevelG6;
         serverUrl = gameKey;
         fallbackUrl = channelId;
         allServers = hostList;
         entryMode = serverStatus;
         altUrlA = gameChannel;
      }

      XGNEWAPI.init();
      XGNEWAPI.bindAccount(GameUtil.referrerCode);
      XGNEWAPI.bindTag(accountTag);
      GameUtil.fallbackUrl = fallbackUrl;
      GameUtil.altUrlA = altUrlA;
      // A server minimum above the local version number forces the update dialog, and login stops
      // there.
      if (errMsg > GameUtil.getVersionNum()) {
         dialogMode = 5;
         String[] commands = {"update", DrawHelper.cmdBack};
         short[] icons = {3295, 2547};
         String[] captions = {"版本更新", "返回"};
         DrawHelper.showDialog(GameUtil.localize(1515, "re_提示更最新版",
                 new String[][]{{"当前版本", GameUtil.getVersionName()},
                 {"最新版本", android.support.v13.app.a_2.d(latestVer, "")}}), commands, icons, captions, 0);
      } else {
         // A non-zero status configures servers and then shows a status message, an update prompt
         // or a fallback login instead of entering directly.
         if (entryMode != 0) {
            GameUtil.fallbackUrl = fallbackUrl;
            GameUtil.setServerUrl(serverUrl);
            GameUtil.latestVersion = latestVer;
            // At least three hosts are needed. The third one becomes the script base URL with
            // "HDScript/" appended.
            if (allServers.length >= 3) {
               GameData.hostUrl = android.support.v13.app.a_2.o(new StringBuilder(), allServers[2], "HDScript/");
            }

            if (entryMode == 0) {
               DrawHelper.showMessage(LoginFlow.httpStatusText[32]);
            } else if (entryMode == 1) {
               DrawHelper.showMessage(LoginFlow.httpStatusText[33]);
            } else if (entryMode == 2) {
               DrawHelper.showMessage(LoginFlow.httpStatusText[34]);
            } else if (latestVer > GameUtil.getVersionNum() && PageMain.getCurTime() - GameData.lastUpdateCheck >= 604800000L) {
               GameData.setLastUpdateCheck(PageMain.getCurTime());
               dialogMode = 5;
               String[] commands = {"update", DrawHelper.cmdBack};
               short[] icons = {3295, 2547};
               String[] captions = {"版本更新", "返回"};
               DrawHelper.showDialog(GameUtil.localize(1515, "re_提示更最新版",
                       new String[][]{{"当前版本", GameUtil.getVersionName()},
                       {"最新版本", android.support.v13.app.a_2.d(latestVer, "")}}), commands, icons, captions, 0);
            } else {
               fallbackMode = (byte)1;
               onLoginTick();
               // Cached names and data are released after the fallback login tick.
               cachedNames = null;
               cachedData = null;
            }

            return -1;
         }

         // Only status 0 enters the game directly, with the primary server URL kept in altUrlB.
         GameUtil.altUrlB = serverUrl;
         DrawHelper.showLoading(GameUtil.localize(1465, "di_联网转服角色", null));
         enterGame(saveName);
      }

      return -1;
   }
}
