package valneRen.game;

import valneRen.game.AppCore.TextMetrics;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.ButtonUi.CacheManager;

public class LoginScreen {
   public static boolean autoPageNext;
   public static int panelWidth3;
   public static int frameCount;
   public static int fadeAlphaF;
   public static int bottomGap;
   public static int gameStateG0;
   public static String noticeText;
   public static int buttonWidth;
   public static int bakCount;
   public static int margin;
   public static byte dialogType;
   public static String[][] itemNames;
   public static int rowIndex;
   public static long lastRequestTime;
   public static short[] scenePositions;
   public static byte loginMode;
   public static short aValueA7;
   public static int selectedIndex = -1;
   public static boolean bFlagB5;
   public static short bValueB7;
   public static long lastTime = -1L;
   public static short cValueC7;
   public static boolean awaitingNotice;
   public static long dTimeD7;
   public static int animationStep;
   public static short[] barOffsets;
   public static int currentListIndex;
   public static int gIndexG0;
   public static String[] announceTexts;
   public static boolean visible2;
   public static int panelHeight3;
   public static int countryIndex4;
   public static int rowHeight;
   public static short[] arrowRect;
   public static int bottomMargin2;
   public static String[] roleNames;
   public static int[] roleIds;
   public static boolean loginPending;
   public static int footerY;
   public static int contentY2;
   public static int countryIndex3;
   public static short[] buttonBounds;
   public static short[] inputRect;
   public static long lastClickTime;
   public static short[][] activationButtons;
   public static int contentY;
   public static long timeoutAt;
   public static byte activationState;
   public static short[] contentBounds;
   public static String activationCode;
   public static int panelWidth2 = 360;
   public static int panelHeight2 = 240;
   public static int anchorPos;
   /**
    * Centred once at class load using the screen size at that moment. With width 360 on an
    * 800-wide screen this gives 220.
    */
   public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
   public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
   public static String infoPanelKey = "infopanelbegin";
   public static boolean visible = true;
   public static short[] infoIconIds = new short[]{7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
   public static String statusText = "";
   public static String activityListKey = "activitylist";
   public static String activityButtonKey = "activitypagebtn";
   public static int gridCols = 5;
   public static int defaultPageId = 1;
   public static int currentPage = 1;
   public static String passwordText3 = "";
   public static String registerListKey = "comlistregedit";
   public static String[] emptyTextPairJ1 = new String[]{"", ""};
   public static short[] buttonSpriteIds = new short[]{
   7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847,
   12996, 12997, 12998, 12999, 12992, 12993, 12994, 12995
   };
   public static short[] bgRects = new short[]{
   7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995
   };
   public static String loginListKey2 = "comlistLogin";
   /**
    * Replaced by the localized greeting in buildLoginPage.
    */
   public static String passwordText2 = "lkjklsdjklfjklsjdflkjkls";
   public static String serverName = "";
   public static String loginItemListKey = "loginitemlist";
   public static int inputCount = 2;
   public static String realNameListKey = "comlistpasswordrealname";
   public static String[] realNameInputKeys = new String[]{"passwordrealnameinput", "passwordrealnameidnum"};
   public static String realNameText = "";
   public static String accountTokenText = "";
   public static String cardNumberText;
   public static boolean agreed;
   public static short scrollOffset;
   public static final String[] backgroundSprites;
   public static final String[] bakSoldierNames;
   public static short[] bubblePositions;
   public static String bakHorse1Key;
   public static String bakHorse2Key;
   public static short[][] buttonRects;
   public static final String[] bakFireNames;
   public static final short[] characterX;
   public static short fireOffsetY;
   public static String[] bakFireballNames;
   public static boolean flagF7;

   /**
    * Sets a deadline 5000 after the current PageMain time. The background load is requested only
    * if DrawHelper has not loaded it yet.
    */
   public static void startLogin2() {
      resetPanelSize();
      dialogType = 1;
      buildLoginPage();
      timeoutAt = PageMain.getCurTime() + 5000L;
      if(!DrawHelper.backgroundLoaded) {
         requestLoad("bakload", 0, 0);
      }

   }

   /**
    * Result codes 0 to 4 count as invalid. Any other code from checkIdCard is accepted.
    */
   public static boolean isIdNumberValid(String text) {
      int validationCode = PageMain.checkIdCard(text);
      return validationCode != 0 && validationCode != 1 && validationCode != 2 && validationCode != 3 && validationCode != 4;
   }

   public static void buildLoginPage() {
      resetPanelSize();
      passwordText2 = TextMetrics.getText(2138, "di_您好", null, new StringBuilder(), ",.");
      // Three equal rows share the aligned height left after bottomGap and frameCount.
      rowHeight = (ResourceAdapter.alignInHeight(10497, 0, BaseRes.getResHeight(10406, 0), 2) - bottomGap - frameCount) / 3;
      footerY = BaseRes.getResHeight(8658, 0);
      contentY2 = 5 * GameDialogUi.fontHeight + 3;
      int addButtonExtra = panelHeight2 - (rowHeight * 3 + 130 + frameCount + bottomGap);
      if(contentY2 > addButtonExtra) {
         contentY2 = panelHeight2 - (rowHeight * 3 + 130 + frameCount + bottomGap) - 10;
      }

      contentY2 = panelHeight2 - BaseRes.getResHeight(10497, 0) - rowHeight * 5 - frameCount - bottomGap;
      // Wrap width is the panel width minus both margins plus 10. With the default width of 360
      // and a margin of 10 that is 350.
      DrawHelper.wrapText(passwordText2, panelWidth2 - margin * 2 + 10);
      int lineHeight = GameDialogUi.fontHeight;
      resetPanelSize();
      // buttonKeys, buttonTexts and iconIds are parallel arrays. Every replacement below must keep
      // them the same length and end with loginEnterGame, because the layout loop treats the last
      // index differently.
      String[] buttonKeys = new String[]{"LoginChangeAccount", "passwordmanager", "loginChangeRole", "loginchooseservice", "loginEnterGame"};
      String[] buttonTexts = new String[]{"切换账号", "密码管理", "角色切换", "选择区服", "进入游戏"};
      short[] iconIds = new short[]{8496, 8656, 8651, 8498, 8494};
      if(SplashScreen.startMode == 0) {
         buttonKeys = new String[]{"LoginChangeAccount", "passwordmanager", "loginChangeRole", "loginEnterGame"};
         buttonTexts = new String[]{"切换账号", "密码管理", "角色切换", "进入游戏"};
         iconIds = new short[]{8496, 8656, 8651, 8494};
      }

      // The set of bottom buttons depends on the distribution channel
      if(!GameData.getPlatformId().startsWith("tencentOpenPf") && !GameData.getPlatformId().startsWith("RXDW") && !GameData.getPlatformId().equals("GMFive") && !GameData.getChannelId().startsWith("zhihuiyun")) {
         // These channels drop password management but keep account switching. XUCZB is in this
         // group only when accountTokenText is not "帝王号".
         if(!GameData.getChannelId().startsWith("dangleY") && !GameData.getChannelId().startsWith("tencent") && (!GameData.getChannelId().startsWith("XUCZB") || accountTokenText.equals("帝王号")) && !GameData.getChannelId().startsWith("jifengy") && !GameData.getChannelId().startsWith("appstoreTX") && !GameData.getPlatformId().startsWith("UCZBIOS") && !GameData.getPlatformId().startsWith("UCDWSGIOS") && !GameData.getPlatformId().startsWith("appstoreUCZBIOS") && !GameData.getPlatformId().startsWith("appstoreAppFame") && !GameData.getChannelId().startsWith("m360") && !GameData.getChannelId().startsWith("rx360") && !GameData.getChannelId().startsWith("sogou") && !GameData.getChannelId().startsWith("djgame") && !GameData.getPlatformId().startsWith("ydjd") && !GameData.getPlatformId().startsWith("bdch") && !GameData.getChannelId().startsWith("lenovo") && !GameData.getChannelId().startsWith("txdt") && !GameData.getPlatformId().startsWith("msdk") && !GameData.getChannelId().startsWith("pps") && !GameData.getChannelId().startsWith("rxbaoruan") && !GameData.getChannelId().startsWith("zhangqu") && !GameData.getChannelId().startsWith("chinashouyou") && !GameData.getChannelId().startsWith("baiduy")) {
            // These channels drop both account switching and password management. Harmony is in
            // this group only when CacheManager.isHarmonyAccount() is false.
            if(!GameData.getChannelId().startsWith("tiantian") && !GameData.getChannelId().startsWith("Qzone") && !GameData.getChannelId().startsWith("xiaomi") && !GameData.getChannelId().startsWith("m360") && !GameData.getChannelId().startsWith("rx360") && !GameData.getChannelId().startsWith("youxitang") && !GameData.getChannelId().startsWith("honor") && (!GameData.getChannelId().startsWith("harmony") || CacheManager.isHarmonyAccount())) {
               if(GameData.getChannelId().startsWith("Nine1") || GameData.getChannelId().startsWith("duoku")) {
                  buttonKeys = new String[]{"LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame"};
                  buttonTexts = new String[]{"切换账号", "角色切换", "选择区服", "进入游戏"};
                  iconIds = new short[]{8496, 8651, 8498, 8494};
               }
            } else {
               buttonKeys = new String[]{"loginChangeRole", "loginchooseservice", "loginEnterGame"};
               buttonTexts = new String[]{"角色切换", "选择区服", "进入游戏"};
               iconIds = new short[]{8651, 8498, 8494};
            }
         } else {
            buttonKeys = new String[]{"LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame"};
            buttonTexts = new String[]{"切换账号", "角色切换", "选择区服", "进入游戏"};
            iconIds = new short[]{8496, 8651, 8498, 8494};
         }
      } else {
         buttonKeys = new String[]{"loginChangeRole", "loginchooseservice", "loginEnterGame"};
         buttonTexts = new String[]{"角色切换", "选择区服", "进入游戏"};
         iconIds = new short[]{8651, 8498, 8494};
      }

      // Removing the list before re-adding it lets the page be rebuilt without doubling its
      // entries.
      GameUtil.removeEntry(loginListKey2, true);
      GameUtil.addCommand(loginListKey2);
      // Gap between buttons. All but the last are buttonWidth * 4 / 5 wide. Example: margin 10,
      // panel 360, buttonWidth 80 and five keys give (30 + 360 - 5 - 256) / 5 = 25.
      int buttonStep = (margin * 3 + panelWidth2 - 5 - (buttonKeys.length - 1) * 4 * buttonWidth / 5) / buttonKeys.length;
      // The first button starts half a gap in from the panel's left edge. Each later one moves
      // right by its width plus one gap.
      int buttonWidth2 = buttonStep / 2 + panelX;
      int buttonY2 = panelY + panelHeight2;

      for(int i = 0; i < buttonKeys.length; ++i) {
         if(i < buttonKeys.length - 1) {
            CacheManager.createButton(buttonKeys[i], 28, iconIds[i], iconIds[i], buttonTexts[i], buttonWidth * 4 / 5);
            GameUtil.addEntryWithValues(loginListKey2, buttonKeys[i], buttonWidth2, buttonY2 - rowHeight - frameCount);
            buttonWidth2 = buttonWidth * 4 / 5 + buttonStep + buttonWidth2;
         } else if(i == buttonKeys.length - 1) {
            buttonWidth2 = TextMetrics.centerIn(panelWidth2, bakCount, 2, panelX);
            CacheManager.createButton(buttonKeys[i], 29, iconIds[i], iconIds[i], buttonTexts[i], bakCount);
            GameUtil.addEntryWithValues(loginListKey2, buttonKeys[i], buttonWidth2, buttonY2 - rowHeight * 2 - bottomGap - frameCount);
         }
      }

      // Stores the slot before the first free one, which is the entry added last when slots fill
      // in order.
      GameUtil.setByteValue(loginListKey2, GameUtil.findFreeSlot(loginListKey2) - 1);
      GameUtil.newList(loginItemListKey);
      contentBounds = new short[]{(short)(panelX + margin * 2), (short)(panelY + rowHeight), (short)android.support.v13.app.a_2.a(margin, 2, panelWidth2, margin), (short)contentY2};
      int rowStep = GameDialogUi.fontHeight - 2;
      GameUtil.addList(loginItemListKey, contentBounds);
      GameUtil.addRow(loginItemListKey, rowStep);
      // When the flag is set and the card number is wider than the content width minus 5, the
      // first row gets double height so the text has room for two lines.
      if(bFlagB5 && BasePaint.getStringWidth(cardNumberText) > contentBounds[2] - 5) {
         GameUtil.addRow(loginItemListKey, rowStep * 2);
      }

      GameUtil.addRow(loginItemListKey, rowStep);
      GameUtil.addRow(loginItemListKey, rowStep);
      // Old bulletin texts are dropped before page 1 is requested again.
      announceTexts = null;
      requestBulletin(1);
      autoPageNext = true;
      anchorPos = 0;
   }

   /**
    * Returns -1 when nothing happened this frame and 0 when the dialog is closed. Otherwise it
    * returns submitActivationCode's result. activationState is the focused item: 0 input field, 1
    * submit, 2 close.
    */
   public static int pollActivityAccount() {
      String newActivationCode = BaseInput.getText("activityAcc");
      // Empty or unchanged input keeps the previous code.
      if(newActivationCode != null && !newActivationCode.equals("") && !newActivationCode.equals(activationCode)) {
         activationCode = newActivationCode;
      }

      if(BaseInput.isPointerAction(1, activationButtons[0][0], activationButtons[0][1], activationButtons[0][2], activationButtons[0][3])) {
         BaseInput.showText("activityAcc", GameUtil.localize(1541, "di_标题激活码", (String)null), activationCode, 0, 0, 32, 0, false);
      } else if(BaseInput.isPointerAction(1, activationButtons[1][0], activationButtons[1][1], activationButtons[1][2], activationButtons[1][3])) {
         activationState = 1;
         BaseInput.clearState();
         return submitActivationCode();
      } else if(BaseInput.isPointerAction(1, activationButtons[2][0], activationButtons[2][1], activationButtons[2][2], activationButtons[2][3])) {
         activationState = 2;
         BaseInput.clearState();
         return 0;
      } else if(BaseInput.isSingleKeyPressed(65536)) {
         BaseInput.clearState();
         if(activationState == 0) {
            BaseInput.showText("activityAcc", GameUtil.localize(1541, "di_标题激活码", (String)null), activationCode, 0, 0, 32, 0, false);
         } else if(activationState == 1) {
            return submitActivationCode();
         }

         if(activationState == 2) {
            return 0;
         }
      } else if(BaseInput.isSingleKeyPressed(1)) {
         if(activationState == 0) {
            activationState = 2;
         } else {
            --activationState;
         }
      } else if(BaseInput.isSingleKeyPressed(2)) {
         if(activationState == 2) {
            activationState = 0;
         } else {
            ++activationState;
         }
      } else if(BaseInput.isSingleKeyPressed(131072)) {
         BaseInput.clearState();
         return submitActivationCode();
      } else if(BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         return 0;
      }

      // Input state is cleared every frame, so a press is never handled twice.
      BaseInput.clearState();
      return -1;
   }

   public static boolean isRealNameValid(String text) {
      // Used through indexOf as a plain string, not as a regular expression, so every character in
      // it is rejected, including the brackets and backslashes. An empty name passes, because the
      // loop never runs.
      String specialChars = "[!@#$%&*()_+=|<>?{}\\\\[\\\\]~-]";

      for(int i = 0; i < text.length(); ++i) {
         String oneChar = text.substring(i, i + 1);
         if(BaseUtil.isDigitalOrEn(oneChar)) {
            return false;
         }

         if(specialChars.indexOf(oneChar) >= 0) {
            return false;
         }
      }

      return true;
   }

   /**
    * flagF7 makes the scene build run once. Later calls do nothing until the flag is cleared.
    */
   public static void buildScene() {
      if(!flagF7) {
         int screenWidth = GameDialogUi.screenWidth;
         bubblePositions = new short[]{
         (short)(screenWidth + 350), (short)(screenWidth + 410), (short)(screenWidth + 320), (short)(screenWidth + 350),
         (short)(screenWidth + 385), (short)(screenWidth + 320), (short)(screenWidth + 450), (short)(screenWidth + 360)
         };
         buttonRects = new short[][]{{
         (short)(screenWidth + 150), 500
         }, {
         (short)(screenWidth + 110), 540
         }};
         // Sprites placed at x minus 1024 start off screen to the left. Example: 185 - 1024 =
         // -839. The second background sits the same distance left of the first.
         scrollOffset = 1024;
         characterX[2] = (short)(185 - scrollOffset);
         characterX[3] = (short)(414 - scrollOffset);
         characterX[5] = (short)(543 - scrollOffset);
         // Lower edge of the vertically centred background, clamped to the screen. Example: screen
         // 480 and resource 640 give 560, which becomes 480.
         int bottomY = (GameDialogUi.screenHeight + BaseRes.getResHeight(5523, 0)) / 2;
         if(bottomY > GameDialogUi.screenHeight) {
            bottomY = GameDialogUi.screenHeight;
         }

         barOffsets = new short[]{
         (short)ResourceAdapter.alignInHeight(5523, 0, GameDialogUi.screenHeight, 2), (short)bottomY
         };
         int bakBgOffset = ResourceAdapter.alignInHeight(5523, 0, GameDialogUi.screenHeight, 2) + fireOffsetY;

         int backgroundOffset2;
         for(backgroundOffset2 = 0; backgroundOffset2 < bakFireNames.length; ++backgroundOffset2) {
            BaseRes.newSprite(bakFireNames[backgroundOffset2], 5667, characterX[backgroundOffset2],
                    backgroundOffset2 >= 4?bakBgOffset:barOffsets[1]);
            BaseRes.playSprite(bakFireNames[backgroundOffset2], BaseMath.getRandam(2), -1);
         }

         BaseRes.newSprite(bakHorse1Key, 5666, buttonRects[0][0], barOffsets[0] + buttonRects[0][1]);
         BaseRes.playSprite(bakHorse1Key, 1, -1);
         BaseRes.newSprite(bakHorse2Key, 5666, buttonRects[1][0], barOffsets[0] + buttonRects[1][1]);
         BaseRes.playSprite(bakHorse2Key, 0, -1);

         for(backgroundOffset2 = 0; backgroundOffset2 < bakSoldierNames.length; ++backgroundOffset2) {
            // Soldiers are spread evenly from 20 above the first horse row down by (540 - 500 +
            // 10) * i / count. Example: i = 2 of 5 gives 20.
            BaseRes.newSprite(bakSoldierNames[backgroundOffset2], 5665, bubblePositions[backgroundOffset2], barOffsets[0] + buttonRects[0][1] - 20 + (buttonRects[1][1] - buttonRects[0][1] + 10) * backgroundOffset2 / bakSoldierNames.length);
            BaseRes.playSprite(bakSoldierNames[backgroundOffset2], BaseMath.getRandam(3), -1);
            // This local frameCount hides the static field of the same name within the loop.
            int frameCount = BaseRes.getSpriteSeries(bakSoldierNames[backgroundOffset2]);
            int frameIndex = BaseMath.getRandam(5);
            // Random frame indices keep the soldiers from animating in step.
            BaseRes.showFrame(bakSoldierNames[backgroundOffset2], frameCount, frameIndex, true);
         }

         // x is a random offset within two thirds of the screen width added to one third of it. y
         // is 550 above the background top.
         scenePositions = new short[]{(short)(BaseMath.getRandam(GameDialogUi.screenWidth * 2 / 3) + GameDialogUi.screenWidth / 3), (short)(barOffsets[0] - 550)};

         for(backgroundOffset2 = 0; backgroundOffset2 < bakFireballNames.length; ++backgroundOffset2) {
            if(backgroundOffset2 == 0) {
               // The first fireball starts at the right screen edge. The rest start 10 higher at
               // the random point.
               BaseRes.newSprite(bakFireballNames[backgroundOffset2], 5669, GameDialogUi.screenWidth, scenePositions[1]);
            } else {
               BaseRes.newSprite(bakFireballNames[backgroundOffset2], 5669, scenePositions[0], scenePositions[1] - 10);
            }

            BaseRes.playSprite(bakFireballNames[backgroundOffset2], 1, -1);
         }

         BaseRes.newSprite(backgroundSprites[0], 5660, 0, barOffsets[0]);
         BaseRes.newSprite(backgroundSprites[1], 5660, -scrollOffset, barOffsets[0]);
         BaseRes.playSprite(backgroundSprites[0], 0, -1);
         BaseRes.playSprite(backgroundSprites[1], 0, -1);
         // Reset timer and counters for the scene animation.
         dTimeD7 = PageMain.getCurTime();
         aValueA7 = 0;
         bValueB7 = 0;
         cValueC7 = 0;
         flagF7 = true;
      }
   }

   /**
    * Returns 4 for the close button, 0 to 4 from animationStep when a visible item is selected,
    * otherwise -1.
    */
   public static int pollActivityButtons() {
      String[] bottomSection = new String[]{"activity_leftbutton", "activity_pageinput", "activity_rightbutton", "activity_closebtn"};
      String val = GameUtil.handleSlotInput(activityButtonKey, 3);
      // Only results ending in "2" are handled. After a_2.f, val is compared with the four button
      // keys.
      if(val.endsWith("2")) {
         val = android.support.v13.app.a_2.f(val, 1, 0);

         for(int leftButtonLabel = 0; leftButtonLabel < 4; ++leftButtonLabel) {
            if(bottomSection[leftButtonLabel].equals(val)) {
               if(leftButtonLabel == 3) {
                  return 4;
               }

               if(leftButtonLabel == 0) {
                  if(currentPage != 1 && gameStateG0 != 1) {
                     // Chooses which itemNames row backs the list: 0 maps to 1, and 1 maps to 0
                     // when itemNames[0] is non-empty, else to 2.
                     int rightButtonLabelWidth = countryIndex3;
                     if(countryIndex3 == 0) {
                        rightButtonLabelWidth = 1;
                     } else if(countryIndex3 == 1) {
                        if(itemNames[0].length > 0) {
                           rightButtonLabelWidth = 0;
                        } else {
                           rightButtonLabelWidth = 2;
                        }
                     }

                     // Item range of the previous page. Example: page 3, gridCols 5, defaultPageId
                     // 1 gives items 5 to 9.
                     int lastPageItemIndex = (currentPage - 1) * gridCols * defaultPageId - 1;
                     int firstPageItemIndex = (currentPage - 2) * gridCols * defaultPageId;
                     if(currentPage == 2) {
                        --currentPage;
                        fadeAlphaF = gridCols * defaultPageId;
                     } else {
                        // If either end of the previous page has not arrived yet, it is requested
                        // with list index + 31 and the page number stays put. Page 2 to 1 never
                        // needs a request.
                        if(itemNames[rightButtonLabelWidth] != null && firstPageItemIndex < itemNames[rightButtonLabelWidth].length && itemNames[rightButtonLabelWidth][firstPageItemIndex] == null || itemNames[rightButtonLabelWidth] != null && lastPageItemIndex < itemNames[rightButtonLabelWidth].length && itemNames[rightButtonLabelWidth][lastPageItemIndex] == null) {
                           rightButtonLabelWidth = rightButtonLabelWidth + 31;
                           requestLoad("pre", currentPage - 1, rightButtonLabelWidth);
                        } else {
                           --currentPage;
                           fadeAlphaF = gridCols * defaultPageId;
                        }
                     }

                     layoutRolePage(activityListKey, gIndexG0, buttonBounds);
                  }

                  break;
               }

               if(leftButtonLabel == 1) {
                  if(gameStateG0 <= 1) {
                     break;
                  }

                  BaseInput.showText("activitycompage", GameUtil.localize(115, "di_标题输入页码", (String)null), "", 0, 1, 3, 1, false);
                  break;
               }

               if(leftButtonLabel == 2) {
                  if(currentPage != gameStateG0 && gameStateG0 != 1) {
                     ++currentPage;
                     layoutRolePage(activityListKey, gIndexG0, buttonBounds);
                  }
               }

               break;
            }
         }
      }

      String pageSufix = BaseInput.getText("activitycompage");
      String newPageSuffix;
      // Typed page numbers are accepted only as digits and only when there is more than one page.
      // They are clamped to 1..gameStateG0.
      if(!pageSufix.equals("") && BaseUtil.isDigital(pageSufix) && gameStateG0 > 1) {
         newPageSuffix = "compage";
         int newPageSufix = BaseUtil.intValue(pageSufix);
         if(newPageSufix < 1) {
            newPageSufix = 1;
         } else if(newPageSufix >= gameStateG0) {
            newPageSufix = gameStateG0;
         }

         BaseInput.clearText(newPageSuffix);
         currentPage = newPageSufix;
         layoutRolePage(activityListKey, gIndexG0, buttonBounds);
      }

      currentListIndex = CacheManager.getSelectedIndex(activityListKey);
      if(currentListIndex >= 0) {
         int index;
         // A selection at or past fadeAlphaF clears animationStep. Below it, only animationStep
         // values 0 to 4 are passed on.
         if(currentListIndex >= fadeAlphaF) {
            animationStep = -1;
         } else {
            index = -1;
            if(animationStep == 0) {
               index = 0;
            } else if(animationStep == 1) {
               index = 1;
            } else if(animationStep == 2) {
               index = 2;
            } else if(animationStep == 3) {
               index = 3;
            } else if(animationStep == 4) {
               index = 4;
            }

            return index;
         }
      }

      return -1;
   }

   public static void clearResources() {
      // The local cleanup runs first, then buttons, tables, lists and images, and finally the
      // sprite resources listed below.
      clearResources2();
      CacheManager.releaseButtons();
      GameUtil.clearTables();
      GameUtil.clearAll();
      CacheManager.releaseLists();
      CacheManager.releaseImages();
      GameUtil.resetTables();
      short[] spriteIds = new short[]{8504, 8658, 8649, 8550, 4398, 4412, 4410, 6077, 6079, 8493, 8500, 8499, 6077, 6079, 6078, 8548, 8549, 8546, 8547, 8228, 8531, 8659, 8529, 8535, 8513, 8514, 8656, 8651, 8528, 4468, 8533, 8534, 8551, 8552, 8502, 8501, 8498, 8496, 8494, 1863, 1864};

      for(int i = 0; i < spriteIds.length; ++i) {
         BaseRes.clearRes(spriteIds[i]);
      }

   }
}
