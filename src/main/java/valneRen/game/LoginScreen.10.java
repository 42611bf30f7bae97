package valneRen.game;

import valneRen.game.GameData.GameUtil;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.RexuediwangAPI;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class LoginScreen {
   public static long lastTickTime;
   public static int pendingAction;
   public static int buttonSpacing;
   public static int buttonHeight;
   public static short[] itemIconIds2;
   public static int spacing;
   public static short[] cancelButtonRect;
   public static int gameSetLeftOffset;
   public static short[] colorCodes;
   public static int margin;
   public static byte dialogType;
   public static int lastMode;
   public static long lastSyncTime;
   public static long serverTime;
   public static short[] iconIds;
   public static byte state;
   public static int selectedIndex = -1;
   public static short[] serviceListRect;
   public static long userId = -1L;
   public static short[] btnRect;
   public static boolean enabled;
   public static int tabIndex;
   public static int serviceButtonSpacing;
   public static String[] announceTexts;
   public static int serviceButtonHeight;
   public static byte dataType;
   public static short[] arrowRect;
   public static String[] roleNames;
   public static short[] serviceRightButtonRect;
   public static boolean active;
   public static short[] challengeCloseRect;
   public static short[] roleListBaseRect;
   public static short[] currentRects;
   public static byte loadState2;
   public static String[] itemDetails;
   public static int loginMode2;
   public static long bulletinStart;
   public static long bulletinTime;
   public static short[] roleIconIds;
   public static long requestTime;
   public static String lastValue;
   public static int rowCount;
   public static int roleCount;
   public static int[][] entryIndices;
   public static int panelWidth2 = 360;
   public static long[] listIds;
   public static long pendingTime;
   public static int panelHeight2 = 240;
   public static String pendingMessage;
   public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
   public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;
   public static String infoPanelKey = "infopanelbegin";
   public static String accountName = "";
   public static String accountText = "";
   public static String passwordText = "";
   public static String statusText = "";
   public static boolean autoLogin = true;
   public static short[] bannerIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
   public static String inputText = "";
   public static boolean bootDone = false;
   public static String channelCode = "";
   public static String account = "";
   public static String defaultPassword = "";
   public static String titleText = "";
   public static String infoText = "";
   public static String tipText = "";
   public static boolean registered = false;
   public static short[] bgRects = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
   public static String countryLabel = GameUtil.localizeA(1958, "di_\u56fd\u6c49", null);
   public static long countryId = 1L;
   public static String chooseHint = GameUtil.localizeA(1580, "di_\u8bf7\u9009\u62e9", null);
   public static String rolePageButtonKey = "rolepagebtn";
   public static int currentPage2 = 1;
   public static short[][] buttonIds2 = {{8540, 8540}, {1019, 1019}, {8536, 8536}, {8538, 8539}, {329, 331}};
   public static String realNameListKey = "comlistpasswordrealname";
   public static String challengeChooseKey = "challengelistchoose";
   public static String serviceTabKey = "tabChooseService";
   public static String challengeItemListKey = "challengeitemlist";
   public static String challengeListKey = "comlistchallenge";
   public static int serviceMode = -1;
   public static int savedPage = 1;
   public static String accountTag = "";
   public static int connectState = -1;
   public static String registeredAccount;
   public static String registeredPassword;
   public static String bottomRoleInfo;

   public static void initRolePage() {
      currentPage2 = savedPage;
      resetPanelSize();
      buttonSpacing = BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0) * 2;
      buttonHeight = BaseRes.getResHeight(10288, 0);
      roleListBaseRect = new short[]{
         (short)LayoutUtil.centerOffset(10468, 0, BaseUtil.getScreenW(), 2),
         (short)DrawHelper.centerOffsetY(10468, 0, BaseUtil.getScreenH(), 2),
         (short)BaseRes.getResWidth(10468, 0),
         (short)BaseRes.getResHeight(10468, 0)
      };
      int barHeight = BaseRes.getResHeight(10251, 0);
      int barWidth = BaseRes.getResWidth(10251, 0);
      String[] buttonNames = new String[]{"role_leftbutton", "role_pageinput", "role_rightbutton", "role_closebtn"};
      itemIconIds2 = new short[]{0, (short)LayoutMath.alignBottom(panelY, panelHeight2, barHeight, -5), (short)(BaseUtil.getScreenW() / 2 - 15 - buttonSpacing / 2), (short)(BaseUtil.getScreenH() - (panelY + panelHeight2 - barHeight - 5))};
      cancelButtonRect = new short[]{
         (short)ArmyCalc.calcCenterX(buttonSpacing, 2, BaseUtil.getScreenW() / 2, 15),
         itemIconIds2[1],
         (short)(BaseUtil.getScreenW() / 2 - 15 - buttonSpacing / 2),
         itemIconIds2[3]
      };
      int barTop = LayoutMath.alignBottom(panelY, panelHeight2, barHeight, -5);
      int pageInputX = (BaseUtil.getScreenW() - buttonSpacing) / 2 - barWidth;
      GameUtil.removeEntry(rolePageButtonKey, true);
      GameUtil.addCommand(rolePageButtonKey);
      ButtonDrawer.setSize(buttonNames[0], itemIconIds2[2], itemIconIds2[3]);
      GameUtil.addEntryWithValues(rolePageButtonKey, buttonNames[0], itemIconIds2[0], itemIconIds2[1]);
      int inputHeight = buttonHeight;
      int inputY = LayoutMath.rowPosition(barHeight, inputHeight, 2, 1, barTop);
      ButtonDrawer.setSize(buttonNames[1], buttonSpacing, inputHeight);
      GameUtil.addEntryWithValues(rolePageButtonKey, buttonNames[1], pageInputX + barWidth, inputY);
      ButtonDrawer.setSize(buttonNames[2], cancelButtonRect[2], cancelButtonRect[3]);
      GameUtil.addEntryWithValues(rolePageButtonKey, buttonNames[2], cancelButtonRect[0], cancelButtonRect[1]);
      int closeX = panelX + panelWidth2 - BaseRes.getResWidth(10352, 0);
      colorCodes = new short[]{(short)(closeX - 40), 0, (short)(BaseUtil.getScreenW() - closeX + 40), (short)(BaseRes.getResHeight(10352, 0) + (panelY + 20))};
      ButtonDrawer.setSize(buttonNames[3], colorCodes[2], colorCodes[3]);
      GameUtil.addEntryWithValues(rolePageButtonKey, buttonNames[3], colorCodes[0], colorCodes[1]);
      currentRects = new short[]{roleListBaseRect[0], roleListBaseRect[1], roleListBaseRect[2], roleListBaseRect[3]};
      layoutRoles(challengeChooseKey, listIds.length, currentRects);
      loginMode2 = 0;
      dataType = 5;
      active = false;
   }

   public static void openBulletin(String bulletinId) {
      GameUtil.sendRequest(58, userId == 0L
         ? android.support.v13.app.a_2.k("common/bulletin/read.action?&bulletinId=", bulletinId, "&target=1,6,91")
         : android.support.v13.app.a_2.p("common/bulletin/read.action?session=").append(GameUtil.userName)
            .append("&bulletinId=").append(bulletinId).append("&target=1,6,91").toString());
   }

   public static void initServicePage() {
      savedPage = currentPage2;
      currentPage2 = 1;
      panelWidth2 = panelWidth2 > BaseRes.getResWidth(10406, 0) ? panelWidth2 : BaseRes.getResWidth(10406, 0);
      int panelHeight3 = panelHeight2 > BaseRes.getResHeight(10406, 0) ? panelHeight2 : BaseRes.getResHeight(10406, 0);
      panelHeight2 = panelHeight3;
      panelHeight2 -= 20;
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
      panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
      int titleHeight = BaseRes.getResHeight(1876, 0);
      serviceButtonSpacing = BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0) * 2;
      serviceButtonHeight = BaseRes.getResHeight(10288, 0);
      int headerHeight = BaseRes.getResHeight(8511, 0);
      int barHeight = BaseRes.getResHeight(10251, 0);
      int barWidth = BaseRes.getResWidth(10251, 0);
      GameUtil.resetEntry(challengeItemListKey);
      serviceListRect = new short[]{(short)(margin * 3 + panelX), (short)(panelY + headerHeight + 20), (short)(panelWidth2 - margin * 4), (short)(panelHeight2 - headerHeight - serviceButtonHeight - 20)};
      if (serviceListRect[1] + serviceListRect[3] < panelY + panelHeight2 - barHeight - 5 - 5) {
         serviceListRect[1] = (short)(panelY + panelHeight2 - barHeight - 5 - 5 - serviceListRect[3]);
      }

      btnRect = new short[]{(short)android.support.v13.app.a_2.a(margin, 2, serviceListRect[0], -5), (short)(serviceListRect[1] + titleHeight + 15), (short)LayoutUtil.alignWidth(margin, 2, serviceListRect[2], 10), (short)(serviceListRect[3] - titleHeight - 16)};
      GameUtil.resetEntry(serviceTabKey);
      GameUtil.addTab(serviceTabKey, new short[]{(short)(serviceListRect[0] - 2), (short)(serviceListRect[1] + 3), (short)(serviceListRect[2] + 3), serviceListRect[3]});
      GameUtil.addPageEntryEx(serviceTabKey, buttonIds2[2], "", false, (byte)43);
      layoutRoles(challengeItemListKey, entryIndices[0].length, btnRect);
      String[] buttonNames = new String[]{"services_leftbutton", "services_pageinput", "services_rightbutton", "challengDrenation", "challengeReturn"};
      arrowRect = new short[]{0, (short)LayoutMath.alignBottom(panelY, panelHeight2, barHeight, -5), (short)(BaseUtil.getScreenW() / 2 - 15 - serviceButtonSpacing / 2), (short)(BaseUtil.getScreenH() - (panelY + panelHeight2 - barHeight - 5))};
      serviceRightButtonRect = new short[]{
         (short)ArmyCalc.calcCenterX(serviceButtonSpacing, 2, BaseUtil.getScreenW() / 2, 15),
         arrowRect[1],
         (short)(BaseUtil.getScreenW() / 2 - 15 - serviceButtonSpacing / 2),
         arrowRect[3]
      };
      int barTop = LayoutMath.alignBottom(panelY, panelHeight2, barHeight, -5);
      int pageInputX = (BaseUtil.getScreenW() - serviceButtonSpacing) / 2 - barWidth;
      GameUtil.removeEntry(challengeListKey, true);
      GameUtil.addCommand(challengeListKey);
      ButtonDrawer.setSize(buttonNames[0], arrowRect[2], arrowRect[3]);
      GameUtil.addEntryWithValues(challengeListKey, buttonNames[0], arrowRect[0], arrowRect[1]);
      int inputHeight = serviceButtonHeight;
      int inputY = LayoutMath.rowPosition(barHeight, inputHeight, 2, 25, barTop);
      ButtonDrawer.setSize(buttonNames[1], serviceButtonSpacing, inputHeight);
      GameUtil.addEntryWithValues(challengeListKey, buttonNames[1], pageInputX + barWidth, inputY);
      ButtonDrawer.setSize(buttonNames[2], serviceRightButtonRect[2], serviceRightButtonRect[3]);
      GameUtil.addEntryWithValues(challengeListKey, buttonNames[2], serviceRightButtonRect[0], serviceRightButtonRect[1]);
      int labelX = panelX + panelWidth2 - gameSetLeftOffset * 3 / 2;
      int labelY = panelY + BaseRes.getResHeight(10352, 0);
      ButtonDrawer.drawLabel(buttonNames[3], 28, 4413, 4413, "", gameSetLeftOffset);
      GameUtil.addEntryWithValues(challengeListKey, buttonNames[3], labelX, labelY);
      int closeX = panelX + panelWidth2 - BaseRes.getResWidth(10352, 0);
      challengeCloseRect = new short[]{(short)(closeX - 40), 0, (short)(BaseUtil.getScreenW() - closeX + 40), (short)(BaseRes.getResHeight(10352, 0) + (panelY + 20))};
      ButtonDrawer.setSize(buttonNames[4], challengeCloseRect[2], challengeCloseRect[3]);
      GameUtil.addEntryWithValues(challengeListKey, buttonNames[4], challengeCloseRect[0], challengeCloseRect[1]);
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
      serviceMode = 2;
   }

   public static void handleServerReply(String reply) {
      String[] fields = ExtAPI.split(reply, "`");
      if (fields[0].startsWith("-") && BaseUtil.intValue(fields[0]) < 0) {
         MessageToast.showMessage(fields[1]);
      } else {
         String[] parts = ExtAPI.split(reply, "`");
         int index = ArrayUtil.indexOf(roleNames, parts[0]);
         itemDetails[index] = parts[1];
         if (userId == 0L) {
            bulletinStart = 0L;
            bulletinTime = BaseUtil.getCurTime();
            lastValue = itemDetails[index];
         } else {
            dialogType = 10;
            if (PageMain.getStatus() == 71) {
               StringBuilder title = new StringBuilder();
               DrawHelper.appendEntry(index, 1, title, "、");
               showDetail(title.append(announceTexts[index]).toString(), itemDetails[index]);
            } else if (PageMain.getStatus() == 24) {
               MailPage.confirmShown = true;
               GameDialogUi.showIllu(itemDetails[MailPage.noticeCode], (short)8289, null, 0);
            } else if (PageMain.getStatus() != 6 && PageMain.getStatus() != 9) {
               if (PageMain.getStatus() == 84 && valneRen.gameHD.CityHudScreen.panelSub == 13) {
                  valneRen.gameHD.CityHudScreen.showNoticeDetail(itemDetails[index]);
               } else if (valneRen.gameHD.CityHudScreen.panelSub == 13) {
                  valneRen.gameHD.CityHudScreen.showNoticeDetail(itemDetails[index]);
               } else {
                  StringBuilder title = new StringBuilder();
                  DrawHelper.appendEntry(index, 1, title, "、");
                  showDetail(title.append(announceTexts[index]).toString(), itemDetails[index]);
               }
            } else {
               valneRen.gameHD.CityHudScreen.showNoticeDetail(itemDetails[index]);
            }
         }

         MessageToast.toastShown = false;
      }
   }

   public static void startLoad() {
      state = 3;
      if (UserAgreement.getAgreeStatus(0) != 0) {
         UserAgreement.open(0, 0, true, true);
         loadState2 = 7;
      } else {
         buildRolePage();
         loadState2 = 1;
      }

      resetState();
      chooseHint = bottomRoleInfo;
      lastMode = pendingAction;
      countryLabel = pendingMessage;
      countryId = pendingTime;
      randomizeRoleName();
      requestLoad("bakload", 0, 0);
   }

   public static void resetPanelSize() {
      panelWidth2 = BaseRes.getResWidth(10406, 0);
      panelHeight2 = BaseRes.getResHeight(10406, 0);
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
      panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
   }

   public static void sendRegister(String userName, String password, String repeatPassword, String realName, String idCard, int quick) {
      if (realName == null) {
         realName = "";
      }

      if (idCard == null) {
         idCard = "";
      }

      String typeParam = android.support.v13.app.a_2.p("cType=").append(GameUtil.buildTitle()).toString();
      String target = quick == 1 ? "1,3,4,81,91" : "1,3,81,91";
      String encodedName = BaseUtil.urlEncode(userName);
      String channelId = GameData.getChannelId();
      String source = GameUtil.getGameKey();
      String baseUrl = android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k("system/user/register.action?",
            "username=", encodedName), "&password=", password), "&repeatPassword=", repeatPassword), "&channelId=", channelId);
      String fullUrl = LayoutMath.appendParam(android.support.v13.app.a_2.k(android.support.v13.app.a_2.q(!realName.equals("") && !idCard.equals("")
            ? android.support.v13.app.a_2.k(android.support.v13.app.a_2.q(baseUrl, "&realName=")
               .append(BaseUtil.urlEncode(realName)).toString(), "&IdCard=", idCard)
            : baseUrl, "&imei=").append(BaseExt.getIMEI()).toString(), "&source=", source), "&quick=", quick);
      GameUtil.sendRequest(51,
         android.support.v13.app.a_2.q(android.support.v13.app.a_2.k(typeParam != null
            ? android.support.v13.app.a_2.i(fullUrl, !typeParam.startsWith("&") ? android.support.v13.app.a_2.i("&", typeParam) : typeParam)
            : fullUrl, "&target=", target), "&cVersion=").append(GameUtil.getVersionNum()).toString());
   }

   public static boolean isSpecialChannel2() {
      return GameData.getChannelId().startsWith("0200010000")
         || GameData.getChannelId().startsWith("0300020000")
         || GameData.getChannelId().startsWith("0300010000")
         || GameData.getChannelId().startsWith("0300040000")
         || GameData.getChannelId().startsWith("020015")
         || GameData.getChannelId().startsWith("020016")
         || GameData.getChannelId().startsWith("020017")
         || GameData.getChannelId().startsWith("02002300")
         || GameData.getAgent().startsWith("YueNan")
         || GameData.getAppCode().startsWith("YueNan");
   }

   public static void startLogin() {
      connectState = 0;
      lastTickTime = BaseUtil.getCurTime();
      if ((GameData.getAppCode().equals("RXDW") || GameData.getAppCode().equals("GMFive")) && BaseExt.getCurPatForm() == 3) {
         accountName = RexuediwangAPI.getSession();
         accountText = RexuediwangAPI.getAccount();
         passwordText = "123321";
         requestActivityList();
      } else {
         connectState = 1;
      }
   }

   public static void handleRegisterResult(String result) {
      if (result.equals("-1")) {
         channelCode = GameUtil.localizeA(1490, "di_\u63d0\u793a\u6ce8\u8d25\u540d\u5728", null);
         MessageToast.showMessage(channelCode);
      } else if (result.equals("-8")) {
         channelCode = GameUtil.localizeA(1521, "di_\u63d0\u793a\u6ce8\u518c\u5173\u95ed", null);
         MessageToast.showMessage(channelCode);
      } else if (result.equals("-9")) {
         channelCode = GameUtil.localizeA(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", null);
         MessageToast.showMessage(channelCode);
      } else if (result.startsWith("-")) {
         String[] parts = ExtAPI.split(result, "`");
         String fallback = GameUtil.localizeA(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", null);
         MessageToast.showMessage(parts.length > 1 ? parts[1] : fallback);
      } else {
         registered = true;
         BaseUtil.println("注册成功");
         String[] parts = ExtAPI.split(result, "`");
         GameUtil.userName = parts[0];
         registeredAccount = parts.length >= 2 ? parts[1] : account;
         registeredPassword = parts.length >= 3 ? parts[2] : defaultPassword;
         MessageToast.toastShown = false;
         String savedAccount = accountText = registeredAccount;
         String savedPassword = passwordText = registeredPassword;
         boolean remember = autoLogin;
         GameUtil.saveAccount(savedAccount, !remember ? "" : savedPassword, accountTag, remember);
         MessageToast.showPrompt(GameUtil.localizeA(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
         MessageToast.toastDuration = (GameUtil.argNames.length + 1) * 30000;
         accountName = "";
         requestActivityList();
      }
   }
}
