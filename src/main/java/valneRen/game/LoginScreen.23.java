package valneRen.game;

import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import app.ui.CityBattleScreen;

public class LoginScreen {
   public static int fadeStepF;
   public static String cachedText;
   public static byte countryCode;
   public static byte netState;
   public static String[][] itemNames;
   public static String[][] itemAuthors;
   public static long lastRequestTime;
   public static int itemCount;
   public static byte[][] itemFlags;
   public static int totalPages;
   public static int loginStep;
   public static byte loginMode;
   public static int selectedIndex = -1;
   public static int[] accountInputRect;
   public static short[] btnRect;
   public static boolean busy;
   public static boolean ready;
   public static int loginLoop;
   public static int pageBarWidth;
   public static int pageBarHeight;
   public static boolean wrongFcm;
   public static short[] arrowRect;
   public static short[] rightArrowRect;
   public static int countryIndex3;
   public static byte loadState2;
   public static int pageIndex;
   public static int[] buttonRects;
   public static String[] accountNames;
   public static short[] bgPositions;
   public static short[] bgRect2;
   public static long lastLoginTime2;
   public static short[] buttonStates;
   public static short[] panelRect;
   public static short[] altCodeTable;
   public static long lastTickTime2;
   public static int startY1;
   public static short[] cursorPos;
   public static int currentPage4;
   public static int listOffset;
   public static int listOffsetY;
   public static int currentPage3;
   public static String accountName2;
   public static int serverRowCount;
   public static int countryIndex2;
   public static int countryIndex4;
   public static int totalPages2;
   public static int countryIndex;
   public static int buttonHeight2;
   public static int[][] entryIndices;
   public static int panelWidth2 = 360;
   public static int panelHeight2 = 240;
   public static int totalPages3;
   /**
    * Computed once at class load from the default size. loadDialogSize recomputes it.
    */
   public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
   public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
   public static String loginListKey = "comlistbeginnewlogin";
   public static String statusText = "";
   public static String loginType = "";
   public static boolean bootDone = false;
   public static int[] actionCounts = new int[18];
   public static String fcmMainListKey = "commonlistFCMMain";
   public static String[] fcmInputTexts = new String[]{"", ""};
   public static boolean[] toggleFlags = new boolean[]{true, false};
   public static String comListCreateRole = "comlistcreaterole";
   public static String roleNameText = "";
   public static String chooseHint = CityBattleScreen.localize(1580, "di_\u8bf7\u9009\u62e9", null);
   public static long lastLoginTime = 0L;
   public static String currentServer = "";
   public static String emptyText = "";
   public static byte loginMode3 = 0;
   public static String currentBindCode = "";
   public static int currentPage2 = 1;
   public static String chooseTabLabel = "lableTabChooseService";
   public static String serviceListKey = "servicelist";
   public static int pageRows = 3;
   public static int maxRetries = 2;
   public static final int[] serverStateIcons = new int[]{1044, 1047, 1045, 1043, 1046};
   public static final short[] serverStateLabels = new short[]{1072, 1074, 1076, 1075, 1073};
   public static String serviceTabKey = "tabChooseService";
   public static String challengeItemListKey = "challengeitemlist";
   public static String challengeListKey = "comlistchallenge";
   public static int selectedChallengeIndex = -1;

   /**
    * Role creation handler, called once per frame. It returns 6 when the agreement step yields 0,
    * and it returns a chosen slot index not handled here. Otherwise it returns -1 while the screen
    * stays open.
    */
   public static int updateRoleInput() {
      // State 7 is the user agreement step. When it yields 1, the role page is built and state 1
      // takes over.
      if (loadState2 == 7) {
         int actionResult = UserAgreement.update();
         if (actionResult == 0) {
            return 6;
         }

         if (actionResult == 1) {
            buildRolePage();
            loadState2 = 1;
         }
      } else {
         // An open popup takes all input. The frame in which it resolves returns -1 without
         // reaching the state handlers.
         if (DrawHelper.popupActive) {
            if (DrawHelper.updatePopup() >= 0) {
               DrawHelper.popupActive = false;
               return -1;
            }
         } else {
            int selected = -1;
            String action;
            switch(loadState2) {
               case 1:
                  action = BaseInput.getText("RoleNameInput");
                  // An empty read keeps the previous name, so a field that returns nothing does
                  // not erase it.
                  if (!action.equals("")) {
                     roleNameText = action;
                  }

                  // On platform form 3 the name is read with the current name as its default, and
                  // the input stays shown while slot 2 is selected.
                  if (BaseExt.getCurPatForm() == 3) {
                     roleNameText = BaseInput.getText("RoleNameInput", roleNameText);
                     if (CityBattleScreen.getByteAttr(comListCreateRole) == 2) {
                        BaseInput.showText(1, "RoleNameInput", CityBattleScreen.localize(1603, "di_\u89d2\u8272\u540d", null), roleNameText, 0, 2, 10, 0, false);
                     }
                  }

                  int actionx = DrawHelper.pollAction();
                  if (actionx == 0) {
                     // Arrow hit areas are larger than the drawn arrows. They extend 5 pixels to
                     // the left (15 for the right arrow) and 10 pixels above, and add 20 to width
                     // and height.
                     if (BaseInput.isPointerAction(1, altCodeTable[0] - 5, altCodeTable[1] - 10, altCodeTable[2] + 20, altCodeTable[3] + 20)) {
                        if (toggleFlags[0]) {
                           // Both toggle branches step countryIndex4 the same way, and the checks
                           // keep it within 0 to 7.
                           if (countryIndex4 > 0) {
                              --countryIndex4;
                           }
                        } else if (toggleFlags[1] && countryIndex4 > 0) {
                           --countryIndex4;
                        }

                        // Input is cleared so the handled tap is not processed again. selected
                        // stays -1, so the call returns -1.
                        BaseInput.clearState();
                        selected = -1;
                     } else if (BaseInput.isPointerAction(1, cursorPos[0] - 15, cursorPos[1] - 10, cursorPos[2] + 20, cursorPos[3] + 20)) {
                        if (toggleFlags[0]) {
                           if (countryIndex4 < 7) {
                              ++countryIndex4;
                           }
                        } else if (toggleFlags[1] && countryIndex4 < 7) {
                           ++countryIndex4;
                        }

                        BaseInput.clearState();
                        selected = -1;
                     } else {
                        action = CityBattleScreen.handleSlotInput(comListCreateRole, 3);
                        fadeStepF = CityBattleScreen.getByteAttr(comListCreateRole);
                        // A slot result ending in "2" is handled like a confirm action. One ending
                        // in "1" is ignored here.
                        if (action.endsWith("2")) {
                           actionx = 2;
                        } else if (action.endsWith("1")) {
                        }
                     }
                  }

                  // Confirming on slot 2 opens the name field instead of returning a selection.
                  if (actionx == 2) {
                     if (CityBattleScreen.getByteAttr(comListCreateRole) == 2) {
                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "RoleNameInput", CityBattleScreen.localize(1603, "di_\u89d2\u8272\u540d", null), roleNameText, 0, 2, 10, 0, false);
                     } else {
                        selected = CityBattleScreen.getByteAttr(comListCreateRole);
                     }
                  }

                  // Slots 0 and 1 leave exactly one of toggleFlags true, record the choice in
                  // buttonHeight2, and reroll countryIndex4 with getRandam(8).
                  if (selected == 0) {
                     toggleFlags[0] = true;
                     toggleFlags[1] = false;
                     buttonHeight2 = 0;
                     countryIndex4 = BaseMath.getRandam(8);
                  } else if (selected == 1) {
                     toggleFlags[0] = false;
                     toggleFlags[1] = true;
                     buttonHeight2 = 1;
                     countryIndex4 = BaseMath.getRandam(8);
                  } else if (selected == 3) {
                     randomizeRoleName();
                  } else if (selected == 4) {
                     // If chooseHint still holds its default prompt text, no server has been
                     // picked, so only a tip is shown and no request is sent.
                     if (chooseHint.equals(CityBattleScreen.localize(1580, "di_\u8bf7\u9009\u62e9", null))) {
                        DrawHelper.showTip(CityBattleScreen.localize(1627, "di_\u63d0\u793a\u5148\u9009\u533a\u670d", null));
                     } else {
                        DrawHelper.showWaiting(CityBattleScreen.localize(1594, "di_\u56fd\u5bb6\u6570\u636e", null));
                        countryCode = 0;
                        sendCountryRequest(1, 3);
                     }
                  } else {
                     // Any other slot is returned to the caller, as is -1 when nothing was chosen.
                     return selected;
                  }
                  break;
               case 2:
               case 3:
               case 4:
               default:
                  return -1;
               case 5:
                  // A popup result of 0 resends the login with loginMode reset to 0.
                  if (DrawHelper.updatePopup() == 0) {
                     loginMode = 0;
                     sendLoginInfo(CityBattleScreen.userId, CityBattleScreen.userName, valneRen.data.GameData.getLoginParam());
                     DrawHelper.showWaiting(CityBattleScreen.localize(1611, "di_\u8054\u7f51\u52a0\u56fd\u5931\u8d25", null));
                  }
                  break;
               case 6:
                  // Waits until getResLoadState returns null for the scene file, then returns to
                  // state 1 and saves local data.
                  if (BaseExt.getResLoadState("sc/fiefScene.sc") == null) {
                     loadState2 = 1;
                     DrawHelper.showWaiting(CityBattleScreen.localize(1461, "di_\u8054\u7f51\u521b\u5efa\u89d2\u8272", null));
                     saveLocalData();
                  }
                  break;
            }
         }
      }

      return -1;
   }

   public static void drawChallengeList() {
      BaseRes.drawPng(10406, panelX, panelY, 0);
      CityBattleScreen.drawItem(serviceTabKey);
      BaseRes.drawPng(10465, btnRect[0] + 4, btnRect[1], 0);
      int left = panelX;
      BaseRes.drawPng(10546, valneRen.data.LayoutMath.centerResX(10464, 0, panelWidth2, 2, left), panelY + 10, 0);
      int idx = 10251;
      int arrowHeight = BaseRes.getResHeight(10251, 0);
      int arrowWidth = BaseRes.getResWidth(10251, 0);
      int top = valneRen.data.LayoutMath.alignEnd(panelY, panelHeight2, arrowHeight, 10);
      // X of the left arrow: the page bar is centered on screen and the arrow sits just left of
      // it. For example, a screen of 800, a bar of 200 and an arrow of 30 give 270, so the bar
      // starts at 300 and the right arrow at 500.
      int totalWidth = (BaseUtil.getScreenW() - pageBarWidth) / 2 - arrowWidth;
      // The hover image is used only while a pointer position exists (getPointX is not -1) and
      // lies inside that arrow's rectangle.
      BaseRes.drawPng(BaseInput.getPointX() != -1 && valneRen.gameHD.HdRenderer.isPointerIn(arrowRect[0], arrowRect[1], arrowRect[2], arrowRect[3]) ? 10251 : 10250, totalWidth, top, 2);
      if (BaseInput.getPointX() == -1 || !valneRen.gameHD.HdRenderer.isPointerIn(rightArrowRect[0], rightArrowRect[1], rightArrowRect[2], rightArrowRect[3])) {
         idx = 10250;
      }

      BaseRes.drawPng(idx, totalWidth + pageBarWidth + arrowWidth, top, 0);
      BaseRes.drawPng(10288, totalWidth + arrowWidth, top, 0);
      BaseRes.drawPng(10288, totalWidth + arrowWidth + pageBarWidth - BaseRes.getResWidth(10288, 0), top, 2);
      BaseRes.drawPng(10289, totalWidth + arrowWidth + BaseRes.getResWidth(10288, 0), top, 0);
      BaseRes.drawPng(10289, totalWidth + arrowWidth + BaseRes.getResWidth(10288, 0) + BaseRes.getResWidth(10289, 0), top, 0);
      int halfResHeight = valneRen.data.LayoutMath.centerInY(arrowHeight, pageBarHeight, 2, 1, top);
      String pageInfo = "" + currentPage2 + "/" + totalPages;
      BasePaint.setFont(-1, GameDialogUi.marginSmall);
      BasePaint.drawString(pageInfo, TextMetrics.centerTextX(pageInfo, pageBarWidth, 2, totalWidth + arrowWidth), halfResHeight + (pageBarHeight - GameDialogUi.fontHeight) / 2, 0);
      BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266, panelX + panelWidth2 - BaseRes.getResWidth(10352, 0), panelY, 0);
      int iconSpace = BaseRes.getResWidth(serverStateIcons[0], 0);
      CityBattleScreen.drawText(challengeListKey, true, true);
      String[] challengeKeys = new String[ResLayout.scaledDiff(currentPage2, 1, 6, itemCount)];

      for(int i = 0; i < itemCount; ++i) {
         // Stops once the paged index passes the end of entryIndices[0]. Entries holding -1 are
         // skipped without a frame.
         if (valneRen.data.LayoutMath.pagedIndex(currentPage2, -1, 6, i) >= entryIndices[0].length) {
            break;
         }

         if (entryIndices[0][valneRen.data.LayoutMath.pagedIndex(currentPage2, -1, 6, i)] != -1) {
            challengeKeys[valneRen.data.LayoutMath.pagedIndex(currentPage2, -1, 6, i)] = challengeItemListKey + "role" + i + (currentPage2 - 1) * 6;
            int x = CacheManager.getX(challengeItemListKey, challengeKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);
            int y = CacheManager.getY(challengeItemListKey, challengeKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);
            int width = CacheManager.getWidth(challengeKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);
            int height = CacheManager.getHeight(challengeKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);
            valneRen.gameHD.HdRenderer.drawFrame(6, x, y, width, height);
            BasePaint.setColor(14403488);
            // With no challenge selected, the loop stops after the first frame, so itemAuthors and
            // itemFlags are never indexed with -1.
            if (selectedChallengeIndex < 0) {
               break;
            }

            String text2 = itemAuthors[selectedChallengeIndex][entryIndices[0][ResLayout.scaledDiff(currentPage2, 1, 6, i)]];
            String[] parts = ExtAPI.split(text2, "(");
            BasePaint.setColor(14403488);
            if (selectedChallengeIndex != -1) {
               valneRen.data.LayoutMath.drawResCenteredY(height, iconSpace, 2, y, serverStateIcons[itemFlags[selectedChallengeIndex][entryIndices[0][valneRen.data.LayoutMath.pagedIndex(currentPage2, -1, 6, i)]]], x + 3 + iconSpace, 0);
               int iconsWidth = iconSpace * 3;
               if (parts.length == 1) {
                  String text = parts[0];
                  int neededHigh = DrawHelper.getTextHeight(text, width - iconsWidth - 2 - 6) / BasePaint.getFontHeight();
                  if (neededHigh == 1) {
                     TextMetrics.drawStringCenteredY(height, 2, y, parts[0], TextMetrics.centerTextX(parts[0], width, 2, x), 0);
                  } else if (neededHigh >= 2) {
                     int idx1 = x + 5 + iconsWidth;
                     int dynamicLineHeight = valneRen.data.LayoutMath.centerY(height, 2, y);
                     CacheManager.drawWrappedText(itemAuthors[selectedChallengeIndex][entryIndices[0][ResLayout.scaledDiff(currentPage2, 1, 6, i)]], parts[0], idx1, dynamicLineHeight, width - 20 - iconsWidth, true, 14403488);
                  }
               } else if (parts.length >= 2) {
                  String text = parts[0];
                  if (DrawHelper.getTextHeight(text, width - iconsWidth - 2 - 6) / BasePaint.getFontHeight() == 1) {
                     text = parts[0];
                     int idx1 = TextMetrics.centerTextX(parts[0], width, 2, x);
                     ResLayout.drawStringAboveLine(android.support.v13.app.a_2.A(height, 2, 2, y), text, idx1, 0);
                  } else {
                     int idx1 = x + 5 + iconsWidth;
                     int lineY = android.support.v13.app.a_2.A(height, 2, 2, y) - BasePaint.getFontHeight();
                     CacheManager.drawWrappedText(itemAuthors[selectedChallengeIndex][entryIndices[0][valneRen.data.LayoutMath.pagedIndex(currentPage2, -1, 6, i)]], parts[0], idx1, lineY, width - 20 - iconsWidth, true, 14403488);
                  }

                  int fontSize = GameDialogUi.marginSmall;
                  // The suffix sits 8 pixels above the frame bottom here, and 4 pixels in the
                  // server list.
                  if (fontSize <= 14) {
                     BasePaint.drawString(android.support.v13.app.a_2.p("(").append(parts[1]).toString(), TextMetrics.centerTextX(parts[1], width, 2, x), y + height - BasePaint.getFontHeight() - 8, 0);
                  } else {
                     BasePaint.setFont(-1, fontSize - 2);
                     BasePaint.drawString("(" + parts[1], TextMetrics.centerTextX(parts[1], width, 2, x), y + height - BasePaint.getFontHeight() - 8, 0);
                     BasePaint.setFont(-1, fontSize);
                  }
               }
            }
         }
      }
   }

   /**
    * Sizes the panel from resource 8505 and recenters it. Until this runs, the 360x240 defaults
    * apply; on an 800x480 screen those place the panel at 220,120.
    */
   public static void loadDialogSize() {
      panelWidth2 = BaseRes.getResWidth(8505, 0);
      panelHeight2 = BaseRes.getResHeight(8505, 0);
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
      panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
   }

   public static int checkFcmInput() {
      int actionResult = DrawHelper.pollAction();
      // A poll result of 2 counts as confirm directly, without going through the slot list.
      if (actionResult == 0) {
         String sendStr = CityBattleScreen.handleSlotInput(fcmMainListKey, 3);
         // A slot result ending in "1" ends the check at once with -1.
         if (sendStr.endsWith("1")) {
            return -1;
         }

         if (sendStr.endsWith("2")) {
            actionResult = 2;
         }
      }

      // Slots 0 and 1 open the name and ID text fields, each prefilled with its current text. Any
      // other slot index is returned to the caller.
      if (actionResult == 2) {
         if (CityBattleScreen.getByteAttr(fcmMainListKey) == 0) {
            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "FCMNameinput", CityBattleScreen.localize(1575, "di_\u59d3\u540d", null), fcmInputTexts[0], 0, 1, 20, 0, false);
         } else if (CityBattleScreen.getByteAttr(fcmMainListKey) == 1) {
            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "FCMIdinput", CityBattleScreen.localize(1578, "di_\u8eab\u4efd\u8bc1", null), fcmInputTexts[1], 0, 18, 18, 3, false);
         } else {
            return CityBattleScreen.getByteAttr(fcmMainListKey);
         }
      }

      return -1;
   }

   public static void drawServiceList() {
      BaseRes.drawPng(10406, panelX, panelY, 0);
      CityBattleScreen.drawItem(chooseTabLabel);
      BaseRes.drawPng(10465, btnRect[0] + 4, btnRect[1], 0);
      int left = panelX;
      BaseRes.drawPng(10464, valneRen.data.LayoutMath.centerResX(10464, 0, panelWidth2, 2, left), panelY + 10, 0);
      int idx = 10251;
      int arrowHeight = BaseRes.getResHeight(10251, 0);
      int arrowWidth = BaseRes.getResWidth(10251, 0);
      int top = valneRen.data.LayoutMath.alignEnd(panelY, panelHeight2, arrowHeight, 10);
      int totalWidth = (BaseUtil.getScreenW() - pageBarWidth) / 2 - arrowWidth;
      BaseRes.drawPng(BaseInput.getPointX() != -1 && valneRen.gameHD.HdRenderer.isPointerIn(arrowRect[0], arrowRect[1], arrowRect[2], arrowRect[3]) ? 10251 : 10250, totalWidth, top, 2);
      if (BaseInput.getPointX() == -1 || !valneRen.gameHD.HdRenderer.isPointerIn(rightArrowRect[0], rightArrowRect[1], rightArrowRect[2], rightArrowRect[3])) {
         idx = 10250;
      }

      BaseRes.drawPng(idx, totalWidth + pageBarWidth + arrowWidth, top, 0);
      BaseRes.drawPng(10288, totalWidth + arrowWidth, top, 0);
      BaseRes.drawPng(10288, totalWidth + arrowWidth + pageBarWidth - BaseRes.getResWidth(10288, 0), top, 2);
      BaseRes.drawPng(10289, totalWidth + arrowWidth + BaseRes.getResWidth(10288, 0), top, 0);
      BaseRes.drawPng(10289, totalWidth + arrowWidth + BaseRes.getResWidth(10288, 0) + BaseRes.getResWidth(10289, 0), top, 0);
      int halfResHeight = valneRen.data.LayoutMath.centerInY(arrowHeight, pageBarHeight, 2, 1, top);
      String pageInfo = "" + currentPage4 + "/" + totalPages2;
      BasePaint.setFont(-1, GameDialogUi.marginSmall);
      BasePaint.drawString(pageInfo, TextMetrics.centerTextX(pageInfo, pageBarWidth, 2, totalWidth + arrowWidth), halfResHeight + (pageBarHeight - GameDialogUi.fontHeight) / 2, 0);
      BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266, panelX + panelWidth2 - BaseRes.getResWidth(10352, 0), panelY, 0);
      int iconSize = BaseRes.getResWidth(serverStateIcons[0], 0);
      int actionBarWidth = BaseRes.getResWidth(serverStateLabels[0], 0);
      int iconHeight = BaseRes.getResHeight(serverStateLabels[0], 0);
      int top2 = panelX + panelWidth2;
      // Width of three legend entries, each a label, 3 pixels and an icon. Both rows are
      // right-aligned against the panel using this width and a 30 pixel margin.
      idx = (actionBarWidth + 3 + iconSize) * 3;
      // Places both legend rows above the button. With an icon height of 20 and btnRect[1] at 400,
      // the rows start at 350 and 375, and the second ends at 395, 5 pixels above the button.
      int top2Y = btnRect[1] - iconHeight * 2 - 10;
      BasePaint.setColor(14403488);
      int left2 = top2 - idx - 30;

      // state legend: two rows, the second row starts after the entry with index 3
      for(int i = serverStateLabels.length - 1; i >= 0; --i) {
         // Entries run from the last index down, so indices 4 and 3 fill the first row and 2, 1
         // and 0 fill the second.
         TextMetrics.drawLabelCentered(serverStateIcons[i], 0, iconHeight, 2, top2Y, serverStateLabels[i], left2 + iconSize + 2, 0);
         BaseRes.drawPng(serverStateIcons[i], left2, top2Y, 0);
         left2 += actionBarWidth + 5 + iconSize;
         if (i == 3) {
            left2 = valneRen.data.LayoutMath.alignEnd(panelX, panelWidth2, idx, -30);
            top2Y += iconHeight + 5;
         }
      }

      CacheManager.drawList(serviceListKey);
      String[] keys = new String[serverRowCount];
      // Rows per page are pageRows * maxRetries, which is 6 with the defaults, so page 2 starts at
      // entry 6 of the chosen row.
      int offset = (currentPage4 - 1) * pageRows * maxRetries;
      int serverPageIndex;
      // Maps countryIndex3 to the row of itemAuthors and itemFlags to show. A value of 0 shows row
      // 1. A value of 1 shows row 0, or row 2 when itemNames[0] is empty. Any other value shows
      // the row with that index.
      if (countryIndex3 == 0) {
         serverPageIndex = 1;
      } else if (countryIndex3 == 1) {
         if (itemNames[0].length > 0) {
            serverPageIndex = 0;
         } else {
            serverPageIndex = 2;
         }
      } else {
         serverPageIndex = countryIndex3;
      }

      int iconSpace = BaseRes.getResWidth(serverStateIcons[0], 0);

      for(int i = 0; i < serverRowCount; ++i) {
         keys[i] = serviceListKey + "name" + i;
         // A negative countryIndex3 draws no frames at all, so the negative serverPageIndex it
         // produces never indexes the arrays.
         if (countryIndex3 >= 0) {
            int x = CacheManager.getX(serviceListKey, keys[i]);
            int y = CacheManager.getY(serviceListKey, keys[i]);
            int width = CacheManager.getWidth(keys[i]);
            int height = CacheManager.getHeight(keys[i]);
            valneRen.gameHD.HdRenderer.drawFrame(6, x, y, width, height);
            // Frames are drawn for every row, but icon and text only for entries that exist and
            // are not null, so the last page can show empty frames.
            if (offset + i < itemAuthors[serverPageIndex].length && itemAuthors[serverPageIndex][offset + i] != null) {
               valneRen.data.LayoutMath.drawResCenteredY(height, iconSpace, 2, y, serverStateIcons[itemFlags[serverPageIndex][offset + i]], x + 3 + iconSpace, 0);
               String text2 = itemAuthors[serverPageIndex][offset + i];
               String[] parts = ExtAPI.split(text2, "(");
               BasePaint.setColor(14403488);
               int iconsWidth = iconSpace * 3;
               int idx2;
               int dynamicLineHeight;
               // Names are split at "(". The part before it is drawn in the upper half of the
               // frame, and the rest is drawn with a "(" prefix near the bottom.
               if (parts.length == 1) {
                  String text = parts[0];
                  // Line count of the name at the width left after three icon widths and 8 pixels
                  // of padding. A name that needs no lines draws nothing.
                  int neededHigh = DrawHelper.getTextHeight(text, width - iconsWidth - 2 - 6) / BasePaint.getFontHeight();
                  if (neededHigh == 1) {
                     TextMetrics.drawStringCenteredY(height, 2, y, parts[0], TextMetrics.centerTextX(parts[0], width, 2, x), 0);
                  } else if (neededHigh >= 2) {
                     text = android.support.v13.app.a_2.e("serverlist_name", i);
                     idx2 = x + 5 + iconsWidth;
                     dynamicLineHeight = valneRen.data.LayoutMath.centerY(height, 2, y);
                     CacheManager.drawWrappedText(text, parts[0], idx2, dynamicLineHeight, width - 20 - iconsWidth, true, 14403488);
                  }
               } else if (parts.length >= 2) {
                  String text = parts[0];
                  if (DrawHelper.getTextHeight(text, width - iconsWidth - 2 - 6) / BasePaint.getFontHeight() == 1) {
                     text = parts[0];
                     idx2 = TextMetrics.centerTextX(parts[0], width, 2, x);
                     dynamicLineHeight = android.support.v13.app.a_2.A(height, 2, 2, y);
                     ResLayout.drawStringAboveLine(dynamicLineHeight, text, idx2, 0);
                  } else {
                     text = android.support.v13.app.a_2.e("serverlist_name", i);
                     idx2 = x + 5 + iconsWidth;
                     dynamicLineHeight = android.support.v13.app.a_2.A(height, 2, 2, y) - BasePaint.getFontHeight();
                     CacheManager.drawWrappedText(text, parts[0], idx2, dynamicLineHeight, width - 20 - iconsWidth, true, 14403488);
                  }

                  // Above size 14 the suffix is drawn 2 sizes smaller. The font is then set back
                  // so later rows use marginSmall again.
                  int fontSize = GameDialogUi.marginSmall;
                  if (fontSize <= 14) {
                     BasePaint.drawString(android.support.v13.app.a_2.p("(").append(parts[1]).toString(), TextMetrics.centerTextX(parts[1], width, 2, x), y + height - BasePaint.getFontHeight() - 4, 0);
                  } else {
                     BasePaint.setFont(-1, fontSize - 2);
                     BasePaint.drawString("(" + parts[1], TextMetrics.centerTextX(parts[1], width, 2, x), y + height - BasePaint.getFontHeight() - 4, 0);
                     BasePaint.setFont(-1, fontSize);
                  }
               }
            }
         }
      }

   }

   /**
    * Arguments are stored by position: announcementId goes into lastLoginTime, versionCode into
    * lastLoginTime2, and the fourth argument into currentServer. publishTime is widened to long
    * for lastTickTime2.
    */
   public static void setNotice(long announcementId, long versionCode, int publishTime, String totalMasteryDamage, String contentRanked, byte isCurrent, String contentSpecial, String contentExtra) {
      lastLoginTime = announcementId;
      currentServer = totalMasteryDamage;
      lastLoginTime2 = versionCode;
      lastTickTime2 = (long)publishTime;
      emptyText = contentRanked;
      loginMode3 = isCurrent;
      currentBindCode = contentSpecial;
      accountName2 = contentExtra;
      if (emptyText.equals("")) {
         emptyText = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
      } else if (currentBindCode.equals("")) {
         currentBindCode = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
      } else if (accountName2.equals("")) {
         accountName2 = CityBattleScreen.localize(1580, "di_\u8bf7\u9009\u62e9", null);
      }

   }
}
