package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.HelpView;

import codec.CryptoUtil;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TextUtil;
import widget.WidgetUtil;

public class LoginFlow {
   public static String[] pendingUpdateChannels;
   public static String pendingMessage;
   public static long roleId;
   public static String sourceServer;
   public static String challengeServer;
   public static String challengeText;
   public static boolean listReady;
   public static int[] serverIndexes;
   public static int challengeState;
   public static int challengeTextHeight;
   public static String pendingText;
   public static boolean loginShown;
   public static int loginRow;
   public static String[][] serverNames;
   public static String[][] optionKeys;
   public static String[][] optionDescs;
   public static int loginSelectedRow;
   public static String[][] serverParams;
   public static int loadStep;
   public static byte[][] serverFlags;
   public static int[][] serverIds;
   public static int nextPage;
   public static int scrollTop;
   public static int[][] serverVersions;
   public static int scrollMax;
   public static String[][] serverUrls;
   public static String[][][] serverChannels;
   public static String selectedServerKey;
   public static int resCheckMode;
   public static int resStep;
   public static String resBaseUrl;
   public static String[] resFileNames;
   public static byte[][] resFileData;
   public static long lastFetchTime;
   public static boolean updatePrompted;
   public static int accountRow;
   public static int serverRow;
   public static int serverCount;
   public static byte[] stateBytes;
   public static byte treatyFocus;
   public static int cursorX;
   public static String[] treatyPages;
   public static String treatyTitle;
   public static byte loginMode;
   public static final int screenWidth = BaseUtil.getScreenW();
   public static int fontHeight = BasePaint.getFontHeight();
   public static int buttonWidth;
   public static int marginWidth;
   public static int buttonHeight;
   public static final short[] buttonCodes;
   public static final String[] menuLabels;
   public static String accountName;
   public static String accountPassword;
   public static String sessionId;
   public static boolean inputActive;
   public static String[] accountList;
   public static boolean checkAccount;
   public static byte tabIndex;
   public static byte pageMode;
   public static byte focusMode;
   public static final short[] iconCodes;
   public static final short[] keyCodesB;
   public static String[] registerInputs;
   public static boolean agreeChecked;
   public static final String titleText;
   public static byte bindingMode;
   public static String kingdomLabel;
   public static byte treatyPage;
   public static int[] colorTable;
   public static String[] btnLabels;
   public static short[] accountIconCodes;
   public static String channelName;
   public static String accountRowPrefix;
   public static String accountNameValue;
   public static String gameTag;
   public static short[] btnRightX;
   public static boolean bindingPending;
   public static boolean resUpdated;
   public static final byte[] byteFlags;
   public static final short[][] frameTable;
   public static final short[][] frameOffsets;
   public static int countdownTicks;
   public static int connMode;
   public static byte dialogMode;
   public static String[] bindInputNames;
   public static int pendingFlags;

   public static int updateResourceDownload() {
      if (resCheckMode == 0) {
         if (resStep == 0) {
            if (resFileNames == null) {
               if ((resFileNames = GameData.listUpdateFiles()) != null) {
                  for (int fileIndex = 0; fileIndex < resFileNames.length; fileIndex++) {
                     // keep only the part after the last '/'
                     int slash = 0;
                     int start = 0;
                     while (slash >= 0) {
                        slash = resFileNames[fileIndex].indexOf("/", start);
                        if (slash >= 0) {
                           start = slash + 1;
                        }
                     }
                     resFileNames[fileIndex] = resFileNames[fileIndex].substring(start, resFileNames[fileIndex].length());
                  }

                  resFileData = new byte[resFileNames.length][];
                  if (resFileNames.length > 0) {
                     DrawHelper.showConfirm(GameUtil.localize(1482, "di_\u63d0\u793a\u6e38\u620f\u5bb9\u66f4", null), 0);
                     DrawHelper.autoClose = false;
                     DrawHelper.hasChoice = true;
                     updatePrompted = true;
                     resStep = 1;
                     return -1;
                  }

                  resStep = 2;
                  return -1;
               }

               if (PageMain.getCurTime() - lastFetchTime >= 60000L) {
                  DrawHelper.showConfirm(GameUtil.localize(1483, "di_\u63d0\u793a\u8d44\u65b0\u5931\u8d25", null), 0);
                  GameUtil.setByteValue(DrawHelper.dialogName, 1);
                  DrawHelper.autoClose = false;
                  resStep = 3;
               }
            }
         } else if (resStep == 1) {
            int choice = DrawHelper.pollDialog();
            if (choice == 0) {
               resStep = 2;
               DrawHelper.showWaiting("");
               DrawHelper.hasChoice = false;
               DrawHelper.autoClose = false;
               updatePrompted = true;
               lastFetchTime = PageMain.getCurTime();
            } else if (choice == 1) {
               nextPage = 28;
            }
         } else if (resStep == 2) {
            if (resFileNames != null) {
               int loadedCount = 0;
               boolean allLoaded = true;

               for (int fileIndex = 0; fileIndex < resFileNames.length; fileIndex++) {
                  if (resFileData[fileIndex] == null) {
                     resFileData[fileIndex] = BaseRes.getData(GameUtil.fallbackUrl, resBaseUrl, resFileNames[fileIndex], false);
                     if (resFileData[fileIndex] != null) {
                        lastFetchTime = PageMain.getCurTime();
                     }
                  }

                  if (resFileData[fileIndex] == null) {
                     allLoaded = false;
                  } else {
                     loadedCount++;
                  }
               }

               DrawHelper.waitingText = android.support.v13.app.a_2.m(new StringBuilder()
                     .append(GameUtil.localize(1457, "di_\u8054\u7f51\u6e38\u620f\u66f4\u65b0", null)).append("...[")
                     .append(loadedCount).append("/"), resFileData.length, "]");
               DrawHelper.timeoutMs = 30000;
               if (allLoaded) {
                  if (resFileNames.length > 0) {
                     if (GameUtil.getVersion() > GameData.savedVersion) {
                        GameData.clearUpdates();
                     }

                     long curTime = PageMain.getCurTime();
                     int yearPart = BaseUtil.getField(curTime, 1) * 10000;
                     int monthPart = BaseUtil.getField(curTime, 2) * 100 + yearPart;
                     GameData.setUpdateDate(BaseUtil.getField(curTime, 5) + monthPart);
                     resUpdated = true;
                  }

                  for (int saveIndex = 0; saveIndex < resFileNames.length; saveIndex++) {
                     GameData.saveUpdateFile(resFileNames[saveIndex], resFileData[saveIndex]);
                  }

                  nextPage = 28;
                  startLogin2();
                  resFileNames = null;
                  resFileData = null;
                  return -1;
               }

               if (PageMain.getCurTime() - lastFetchTime >= 60000L) {
                  DrawHelper.showConfirm(GameUtil.localize(1483, "di_\u63d0\u793a\u8d44\u65b0\u5931\u8d25", null), 0);
                  GameUtil.setByteValue(DrawHelper.dialogName, 1);
                  DrawHelper.autoClose = false;
                  resStep = 3;
               }

               return -1;
            }
         } else if (resStep == 3) {
            int choice = DrawHelper.pollDialog();
            if (choice == 0) {
               nextPage = 28;
               startLogin2();
               resFileNames = null;
               resFileData = null;
            } else if (choice == 1) {
               nextPage = 28;
            }
         }
      } else if (resFileNames != null) {
         byte[] placeholder = new byte[]{0};
         boolean allReady = true;

         for (int fileIndex = 0; fileIndex < resFileNames.length; fileIndex++) {
            if (resFileData[fileIndex] == null && BaseRes.isResExist(0)) {
               resFileData[fileIndex] = placeholder;
            }

            if (resFileData[fileIndex] == null) {
               allReady = false;
            }
         }

         if (allReady) {
            startLogin2();
         }
      }

      return -1;
   }

   public static void startLogin2() {
      if (!accountName.equals("") && !accountPassword.equals("")) {
         showOptionList(1);
         GameUtil.registerPending((short)4097, CryptoUtil.encodeRecord(accountName, GameUtil.userName));
         GameUtil.closeHttpPassports();
      } else {
         showOptionList(3);
      }
   }

   public static int handleServerSelect() {
      int result = 0;
      if (dialogMode == 0) {
         int pageState = DrawHelper.pollPage();
         byte buttonIndex = GameUtil.getByteAttr("ChallengeOneCom");

         decide: {
            boolean confirmed;
            if (pageState == 0) {
               if (challengeState == 1 && GameUtil.getByteAttr("ChallengeOneCom") == 0 && BaseInput.isSingleKeyPressed(1)) {
                  challengeState = 0;
                  BaseInput.clearState();
               }

               if (BaseInput.isSingleKeyPressed(262144)) {
                  GameUtil.setByteValue("ChallengeOneCom", GameUtil.findFreeSlot("ChallengeOneCom") - 1);
                  DrawHelper.onSelectionChanged();
                  BaseInput.clearState();
               }

               if (BaseInput.isSingleKeyPressed(131072)) {
                  GameUtil.setByteValue("ChallengeOneCom", 0);
                  challengeState = 1;
                  DrawHelper.onSelectionChanged();
                  BaseInput.clearState();
               }

               String slotResult = GameUtil.handleSlotInput("ChallengeOneCom", challengeState == 1 ? 3 : 2);
               if (slotResult.endsWith("2")) {
                  BaseInput.clearState();
                  confirmed = true;
               } else {
                  if (slotResult.endsWith("1")) {
                     challengeState = 1;
                     result = -1;
                     break decide;
                  }

                  confirmed = false;
               }

               if (GameUtil.countTargetSlots("ChallengeOneCom") <= 0 && challengeState == 0) {
                  challengeState = 1;
               } else {
                  int listResult = GameUtil.handleListInput("ChallengeOneCom", challengeState == 0 ? 3 : 2);
                  if (listResult == GameUtil.countTargetSlots("ChallengeOneCom") && challengeState == 0) {
                     challengeState = 1;
                     BaseInput.clearState();
                  } else if (listResult <= -100) {
                     challengeState = 0;
                  } else if (listResult >= 10000) {
                     challengeState = 0;
                     confirmed = true;
                  }
               }
            } else {
               confirmed = false;
            }

            if (pageState == 2 || confirmed) {
               int state = challengeState;
               if (state == 0) {
                  int selected = GameUtil.getDataIndex("ChallengeOneCom");
                  String[] serverKeys = optionKeys[2];
                  int[] indexes = serverIndexes;
                  challengeServer = serverKeys[indexes[selected]];
                  DrawHelper.showConfirm(GameUtil.localize(1726, "re_\u63d0\u793a\u786e\u5b9a\u8f6c\u5165\u65b0\u670d",
                        new String[][]{{"\u670d\u52a1\u5668\u540d", optionDescs[2][indexes[selected]]}}), 0);
                  dialogMode = 3;
                  result = -1;
               } else if (state == 1) {
                  if (buttonIndex != 1) {
                     if (buttonIndex == 0) {
                        result = 1;
                     } else {
                        result = -1;
                     }
                  }
               } else {
                  result = -1;
               }
            } else {
               result = -1;
            }
         }

         if (result == 0) {
            dialogMode = 1;
         } else if (result == 1) {
            String message = pendingMessage;
            if (message != null && !message.equals("")) {
               dialogMode = 2;
               CountryPage.buildIlluPage(pendingMessage);
            } else {
               GameUtil.sendRequest(103, "/instruction");
               DrawHelper.showWaiting(GameUtil.localize(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null));
            }
         }
      } else if (dialogMode == 1) {
         long role = pollChallengeRole();
         if (role == 0L) {
            roleId = -1L;
            return 0;
         }

         if (role > 0L) {
            roleId = role;
            String[] buttonNames = new String[]{"challenge_return", "challenge_deranation"};
            GameUtil.initList("ChallengeOneCom", true);
            WidgetUtil.createButton(buttonNames[1], 8, 3540, 3540, "\u8f6c\u670d\u8bf4\u660e", buttonWidth * 4 / 3);
            WidgetUtil.createButton(buttonNames[0], 8, 2547, 2547, "", buttonWidth);
            if (GameUtil.getButtonCount("ChallengeOneCom") == 0) {
               GameUtil.addButton("ChallengeOneCom", buttonNames[1], DrawHelper.panelX + 5, DrawHelper.panelY + DrawHelper.panelHeight - 5 - buttonHeight);
               GameUtil.addButton("ChallengeOneCom", buttonNames[0], DrawHelper.panelX + DrawHelper.panelWidth - 5 - buttonWidth, DrawHelper.panelY + DrawHelper.panelHeight - 5 - buttonHeight);
            }

            GameUtil.layoutList("ChallengeOneCom");
            int textHeight = DrawHelper.measureTextHeight(challengeText, DrawHelper.panelWidth - 20);
            if (textHeight < 60) {
               textHeight = 60;
            }

            textHeight += 10;
            challengeTextHeight = textHeight;
            int listWidth = DrawHelper.panelWidth - 15;
            int listHeight = DrawHelper.contentHeight - 25 - buttonHeight - challengeTextHeight - fontHeight;
            if (GameUtil.setListArea("ChallengeOneCom",
                  new short[]{(short)(DrawHelper.panelX + 5), (short)(DrawHelper.contentTop + 15 + challengeTextHeight + fontHeight), (short)listWidth, (short)listHeight}) == 0
                  && serverIndexes != null) {
               for (int itemIndex = 0; itemIndex < serverIndexes.length; itemIndex++) {
                  GameUtil.addListItem("ChallengeOneCom", 30);
               }
            }

            challengeState = 0;
            dialogMode = 0;
         }
      } else if (dialogMode == 2) {
         if (CountryPage.updateIlluPage() == 0) {
            dialogMode = 0;
         }
      } else if (dialogMode == 3) {
         int choice = DrawHelper.pollDialog();
         if (choice == 0) {
            String source = sourceServer;
            if (source == null || source.equals("")) {
               DrawHelper.showMessage(GameUtil.localize(1516, "di_\u63d0\u793a\u8f6c\u670d\u4e0d\u7a7a", null));
            } else {
               String target = challengeServer;
               if (target == null || target.equals("")) {
                  DrawHelper.showMessage(GameUtil.localize(1517, "di_\u63d0\u793a\u6311\u6218\u670d\u7a7a", null));
               } else {
                  if (roleId >= 0L) {
                     DrawHelper.showWaiting(GameUtil.localize(1466, "di_\u8054\u7f51\u8f6c\u670d\u8bf7\u6c42", null));
                     requestServerTransfer(sourceServer, roleId, challengeServer);
                     return 0;
                  }

                  DrawHelper.showMessage(GameUtil.localize(1518, "di_\u63d0\u793a\u89d2\u8272\u7a7a", null));
               }
            }
         } else if (choice == 1) {
            dialogMode = 0;
         }
      } else if (dialogMode == 4) {
         int choice = DrawHelper.pollDialog();
         if (choice == 0) {
            int found = 0;
            while (true) {
               if (found >= optionKeys[2].length) {
                  found = -1;
                  break;
               }

               if (challengeServer.equals(optionKeys[2][found])) {
                  break;
               }

               found++;
            }

            if (found >= 0) {
               String name = serverNames[2][found];
               int id = serverIds[2][found];
               int version = serverVersions[2][found];
               String param = serverParams[2][found];
               String url = serverUrls[2][found];
               String[] channels = serverChannels[2][found];
               byte status = serverFlags[2][found];
               selectedServerKey = optionKeys[2][found];
               enterServer(version, param, url, channels, status);
               return -1;
            }

            DrawHelper.showMessage(GameUtil.localize(1519, "di_\u63d0\u793a\u767b\u8d25\u91cd\u65b0", null));
            return 0;
         }

         if (choice == 1) {
            return 0;
         }
      }

      return -1;
   }

   public static void requestPassportLogin() {
      boolean proceed = !checkAccount;
      if (!proceed) {
         if (!accountName.equals("") && !accountPassword.equals("")) {
            if (BaseUtil.isDigitalOrEn(accountName) && BaseUtil.isDigitalOrEn(accountPassword)) {
               proceed = true;
            } else {
               DrawHelper.showMessage(GameUtil.localize(1471, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u7b26", null));
            }
         } else {
            DrawHelper.showMessage(GameUtil.localize(1470, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u7a7a", null));
         }
      }

      if (proceed) {
         DrawHelper.showWaiting(GameUtil.localize(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
         DrawHelper.timeoutMs = (GameUtil.hostList.length + 1) * 30000;
         String name = accountName;
         String password = accountPassword;
         String session = sessionId;
         String clientInfo = android.support.v13.app.a_2.p("cType=").append(GameUtil.getClientType()).append("&cVersion=")
               .append(GameUtil.getVersionCode()).toString();
         String channelId = GameData.getChannelId();
         String source = GameUtil.getGameKey();
         String gameKey = GameUtil.getGameKey();
         String url = android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(session
               != null && !session.equals("")
               ? android.support.v13.app.a_2.l("common/area/list.action?", "session=", session, "&")
               : "common/area/list.action?", "username=", name), "&password=", password), "&channelId=", channelId), "&source=",
               source);
         GameUtil.sendRequest(0,
               android.support.v13.app.a_2.k(clientInfo != null
               ? android.support.v13.app.a_2.i(url,
               !clientInfo.startsWith("&") ? android.support.v13.app.a_2.i("&", clientInfo) : clientInfo) : url, "&gameKey=", gameKey)
               + "&target=1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,31,32,33,34,41,91");
         BaseUtil.println("\u53d1\u8d77\u901a\u884c\u8bc1\u767b\u5f55\uff1aname=" + accountName);
      }
   }

   public static int updateTreaty() {
      if (PopupPage.update() == 0) {
         return 0;
      }

      int scrollResult = WidgetUtil.handleScroll("treaty", treatyFocus == 0 ? 3 : 2);
      // the agreement counts as read once scrolled to its end
      if (scrollResult == 2 || WidgetUtil.getScrollInfo("treaty")[3] >= WidgetUtil.getScrollInfo("treaty")[7]) {
         treatyFocus = 1;
         if (scrollResult == 2) {
            BaseInput.clearState();
         }
      }

      byte buttonIndex = GameUtil.getByteAttr("treaty");
      if (BaseInput.isSingleKeyPressed(1) && treatyFocus == 1 && buttonIndex == 0) {
         treatyFocus = 0;
         BaseInput.clearState();
      }

      if (BaseInput.isSingleKeyPressed(262144)) {
         HelpView.open("treaty", 1, "treaty");
      }

      if (GameUtil.handleSlotInput("treaty", treatyFocus != 1 ? 2 : 3).endsWith("2")) {
         if (buttonIndex == 0) {
            if (treatyPage > 0) {
               treatyPage--;
               showTreatyPage(treatyPages[treatyPage]);
            }
         } else if (buttonIndex == 1) {
            if (treatyPage < treatyPages.length - 1) {
               treatyPage++;
               showTreatyPage(treatyPages[treatyPage]);
            }
         } else if (buttonIndex == 2) {
            treatyPages = null;
            return 0;
         }
      }

      return -1;
   }

   public static void startPassportLogin() {
      if (BaseIO.getHttpConnStyle() == 0) {
         connMode = 0;
         showOptionList(38);
      } else {
         requestPassportLogin();
      }
   }

   public static void resumePending() {
      int flags = pendingFlags;
      if ((flags & 1) == 1) {
         resendLogin();
      } else if ((flags & 2) == 2) {
         resendRegister();
      } else if ((flags & 4) == 4) {
         resendCommand(pendingText);
      }
   }

   public static void submitRegistration() {
      if (!registerInputs[0].equals("") && !registerInputs[1].equals("") && !registerInputs[2].equals("")) {
         if (BaseUtil.isDigitalOrEn(registerInputs[0]) && BaseUtil.isDigitalOrEn(registerInputs[1])) {
            if (!registerInputs[1].equals(registerInputs[2])) {
               DrawHelper.showMessage(GameUtil.localize(1473, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u540c", null));
            } else if (registerInputs[1].length() < 6) {
               DrawHelper.showMessage(GameUtil.localize(1481, "di_\u63d0\u793a\u65b0\u5bc66\u4f4d", null));
            } else if (!agreeChecked) {
               DrawHelper.showMessage(GameUtil.localize(1373, "di_\u6ce8\u8bf7\u9605\u8bfb", null));
            } else if (BaseIO.getHttpConnStyle() == 0) {
               connMode = 2;
               showOptionList(38);
            } else {
               registerAccount(registerInputs[0], registerInputs[1], registerInputs[2], "", 0);
               StringBuilder builder = new StringBuilder();
               builder.append(GameUtil.localize(1375, "di_\u6ce8\u518c\u4e2d", null));
               builder.append("...\n");
               builder.append(GameUtil.localize(1366, "di_\u8d26\u53f7", null));
               builder.append(":");
               builder.append(registerInputs[0]);
               TextUtil.appendLocalized(builder, "\n", 1367, "di_\u5bc6\u7801", null, ":");
               DrawHelper.showWaiting(builder.append(registerInputs[1]).toString());
               DrawHelper.timeoutMs = (GameUtil.hostList.length + 1) * 30000;
            }
         } else {
            DrawHelper.showMessage(GameUtil.localize(1471, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u7b26", null));
         }
      } else {
         DrawHelper.showMessage(GameUtil.localize(1470, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u7a7a", null));
      }
   }

   public static void enterServer(int version, String serverParam, String hostUrl, String[] channels, int status) {
      GameUtil.fallbackUrl = hostUrl;
      GameUtil.setServerParam(serverParam);
      GameUtil.serverVersion = version;
      if (channels.length >= 3) {
         GameData.scriptUrl = android.support.v13.app.a_2.o(new StringBuilder(), channels[2], "COMScript/");
      }

      if (status == 0) {
         showOptionList(32);
      } else if (status == 1) {
         showOptionList(33);
      } else if (status == 2) {
         showOptionList(34);
      } else if (version > GameUtil.getVersionCode() && PageMain.getCurTime() - GameData.lastUpdatePrompt >= 604800000L) {
         // newer client available: prompt at most once a week
         GameData.setLastUpdatePrompt(PageMain.getCurTime());
         if (!GameData.getChannelName().startsWith("tiantian") && !GameData.getChannelName().startsWith("GBL")) {
            nextPage = 53;
         }

         String[] buttonNames = new String[]{"update", DrawHelper.backButtonName};
         short[] buttonIcons = new short[]{3295, 2547};
         String[] buttonTexts = new String[]{"\u7248\u672c\u66f4\u65b0", "\u8fd4\u56de"};
         DrawHelper.showButtonDialog(GameUtil.localize(1515, "re_\u63d0\u793a\u66f4\u6700\u65b0\u7248",
               new String[][]{{"\u5f53\u524d\u7248\u672c", GameUtil.getVersionName()},
               {"\u6700\u65b0\u7248\u672c", android.support.v13.app.a_2.e("", version)}}), buttonNames, buttonIcons, buttonTexts, 0);
         DrawHelper.hasChoice = true;
         pendingUpdateChannels = channels;
      } else {
         BaseRes.addHttpResChannel(GameUtil.fallbackUrl, channels[0], 5120);
         BaseRes.setResBufSize(GameData.configValues[GameData.configIndexes[12]]);
         loadResourceList(0, channels[1]);
         nextPage = 40;
      }
   }
}
