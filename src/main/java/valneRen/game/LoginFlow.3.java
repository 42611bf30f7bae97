package valneRen.game;

import valneRen.game.GameData.GameUtil;
import codec.CryptoUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.TextLayout;
import valneRen.game.ButtonUi.CacheManager;

public class LoginFlow {
   public static int roleIndex;
   public static int listOffset;
   public static String[] pendingUpdateChannels;
   public static int menuState;
   public static int menuCursor;
   public static int fieldIndex;
   public static boolean bindingPending;
   public static String findAccount;
   public static int bindingStep;
   public static int retryCount;
   public static int loginSelectedRow;
   public static int xOffset;
   public static int viewTop;
   public static int nextPage;
   public static int agreeWidth;
   public static int compageValue1;
   public static int bulletinIndex;
   public static int balloonWidth;
   public static boolean busy;
   public static int uiOffsetX0;
   public static int uiOffsetY0;
   public static int uiOffsetZ0;
   public static int length;
   public static short resourceId;
   public static boolean bindPending;
   public static byte returnPage;
   public static byte[][] byteTable;
   public static String[] serverNames2;
   public static int baseX;
   public static int baseY;
   public static int panelWidth;
   public static int scrollOffset;
   public static byte[] dataBuffer;
   public static int panelHeight;
   public static String[] serverUrlList;
   public static int pageCount;
   public static int compageValue;
   public static int cursorX;
   public static int glyphHeight;
   public static int cursorY;
   public static byte previousPage;
   public static final int SCRN_W = BaseUtil.getScreenW();
   public static final int SCRN_H = BaseUtil.getScreenH();
   public static final int spacingLevel1 = DrawHelper.getSpacing(1);
   public static final int spacingLevel2 = DrawHelper.getSpacing(2);
   public static final int fontHeight = BasePaint.getFontHeight();
   public static int displayWidth = BaseUtil.getScreenW();
   public static int offsetX;
   public static int offsetY;
   public static final short[] iconIds;
   public static final short[] iconFrames;
   public static final String[] labelTexts;
   public static String accountName;
   public static String accountPassword;
   public static boolean areaLoaded;
   public static String chooseCountryKey;
   public static String[] keyList;
   public static byte modeFlag;
   public static byte optionFlag;
   public static byte pageFlag;
   public static final short[] helpIconCodes;
   public static final short[] buttonCodes;
   public static String registMenuKey;
   public static String bulletinHtml;
   public static String[] regFields;
   public static boolean agreeChecked;
   public static byte tabIndex;
   public static byte subTabIndex;
   public static final String[] coordText;
   public static int[] valueTable;
   public static final String[] serverTitles;
   public static final String[][] textTable;
   public static short[] frameIds;
   public static final String[] menuLabels;
   public static String noticeText;
   public static short[] frameLengths;
   public static String titleText;
   public static String subtitleText;
   public static String footerText;
   public static String bindPanelKey;
   public static String[] inputNames;
   public static short[] accountIconCodes;
   public static String bulletinText;
   public static String helpUrl;
   public static final String[] bindLoadingSteps;
   public static String bindInputId;
   public static short[] iconBindingMenu;
   public static int handleMask;
   public static short imageId;
   public static long pendingRequestId;
   public static boolean closeable;
   public static final String[] httpStatusText;
   public static final byte[] logoBitmap;
   public static final short[][] framePixels;
   public static int activeIndex;
   public static int connMode;
   public static String[] serverList;

   /**
    * Runs once per frame and handles only one branch: a pending network step while activeIndex is
    * at least 0, else an open dialog, else input for the page in nextPage.
    */
   public static void update() {
      if (activeIndex >= 0) {
         // A negative result is shifted by 100 below, so a raw -100 becomes 0. The index 23 and 29
         // branches act only on that value; other negative values leave them waiting.
         int result = DrawHelper.pollNetResult();
         if (result < 0) {
            result += 100;
            int index = activeIndex;
            // For indices 0, 1, 12, 14, 24 and 28 a negative result does nothing, so activeIndex
            // stays set and polling goes on.
            if (index != 0 && index != 1 && index != 12 && index != 14 && index != 24 && index != 28) {
               if (index == 2) {
                  showOptionList(1);
                  String[] fields = regFields;
                  // The packet carries regFields[0] and regFields[1], so both must be filled
                  // before this step is reached.
                  GameUtil.sendPacket((short) 4096, CryptoUtil.encodeRecord(fields[0], fields[1]));
                  BaseUtil.println("\u53d1\u8d77\u767b\u5f55\uff1aname=" + regFields[0]);
               } else if (index == 18) {
                  // Clearing activeIndex first stops the next frame from handling this result
                  // again.
                  activeIndex = -1;
                  GameData.resetServerList();
                  openDefaultCountry();
               } else if (index == 23 && result == 0) {
                  // The id is written as a single long into the "data" stream, and the stream is
                  // closed before the packet goes out.
                  long requestId = pendingRequestId;
                  BaseIO.openDos("data");
                  BaseIO.writeLong("data", requestId);
                  byte[] bytes = BaseIO.dos2DataArray("data");
                  BaseIO.closeDos("data");
                  GameUtil.sendPacket((short) 4107, bytes);
                  showOptionList(24);
               } else if (index == 29 && result == 0) {
                  activeIndex = -1;
                  resetLogin();
               } else if (index == 39) {
                  // connMode is read before activeIndex is cleared. It picks the action that was
                  // waiting for this step: 0 logs in, 1 creates a guest account, 2 registers.
                  int mode = connMode;
                  activeIndex = -1;
                  if (mode == 0) {
                     sendLogin();
                  } else if (mode == 1) {
                     startAccountRequest("vistor4", "123456", "123456", null, 1);
                     DrawHelper.showLoading(GameUtil.localize(1368, "di_\u6e38\u5ba2\u751f\u6210", null));
                     // The timeout grows by 30 s for each entry in argNames. For example, 3
                     // entries give 90000 ms.
                     DrawHelper.timeoutMillis = GameUtil.argNames.length * 30000;
                  } else if (mode == 2) {
                     String[] fields = regFields;
                     startAccountRequest(fields[0], fields[1], fields[2], "", 0);
                     StringBuilder sb = new StringBuilder();
                     sb.append(GameUtil.localize(1375, "di_\u6ce8\u518c\u4e2d", null));
                     sb.append("...\n");
                     sb.append(GameUtil.localize(1366, "di_\u8d26\u53f7", null));
                     sb.append(":");
                     sb.append(regFields[0]);
                     TextLayout.appendLabel(sb, "\n", 1367, "di_\u5bc6\u7801", null, ":");
                     DrawHelper.showLoading(sb.append(regFields[1]).toString());
                     // Registration allows one more 30 s slot than the guest request. For example,
                     // 3 entries give 120000 ms.
                     DrawHelper.timeoutMillis = (GameUtil.argNames.length + 1) * 30000;
                  }
               } else {
                  activeIndex = -1;
               }
            }
         } else if (result == 200) {
            // A result of 200 moves each index to its own follow-up list. Any index not named here
            // goes to list 35.
            int index = activeIndex;
            if (index == 0) {
               showOptionList(6);
            } else if (index == 1) {
               showOptionList(7);
            } else if (index == 14) {
               showOptionList(17);
            } else if (index == 28) {
               showOptionList(37);
            } else {
               showOptionList(35);
            }
         } else if (activeIndex == 38) {
            // This runs only when the result is neither negative nor 200. The three outcomes of
            // httpConfig (-1, 0, anything else) each store a different message.
            int configResult = BaseIO.httpConfig(GameUtil.buildUrl());
            showOptionList(39);
            if (configResult == -1) {
               httpStatusText[activeIndex] = GameUtil.localize(1512, "di_\u63d0\u793a\u914d\u7f6e\u5931\u8d25", null);
            } else if (configResult == 0) {
               httpStatusText[activeIndex] = GameUtil.localize(1513, "di_\u63d0\u793a\u914d\u7f6e\u4ee3\u7406", null);
            } else {
               httpStatusText[activeIndex] = GameUtil.localize(1514, "di_\u63d0\u793a\u914d\u7f6e\u76f4\u8fde", null);
            }
         }
      } else if (DrawHelper.isDialogShowing()) {
         // The bind question owns the dialog. Choice 0 sends the bind request and swaps the dialog
         // for a loading message. Choice 1 only dismisses it.
         if (bindPending) {
            int choice = DrawHelper.pollDialogChoice();
            if (choice == 0) {
               bindPending = false;
               requestBind();
               DrawHelper.dialogVisible = false;
               DrawHelper.showLoading(GameUtil.localize(1453, "di_\u8054\u7f51\u7ed1\u5b9a\u4fe1\u606f", null));
            } else if (choice == 1) {
               bindPending = false;
               DrawHelper.dialogVisible = false;
            }
         } else if (DrawHelper.pollDialogChoice() >= 0) {
            DrawHelper.dialogVisible = false;
         }
      } else {
         int page = nextPage;
         if (page == 0) {
            // Text is copied only when not empty, so a frame with no new input does not wipe the
            // stored account or password.
            String accountText = BaseInput.getText("account");
            if (!accountText.equals("")) {
               accountName = accountText;
            }

            String passwordText = BaseInput.getText("passWord");
            if (!passwordText.equals("")) {
               accountPassword = passwordText;
            }

            // On form 3 the stored values are passed as defaults, and the focused field's editor
            // is reopened every frame.
            if (BaseExt.getCurPatForm() == 3) {
               accountName = BaseInput.getText("account", accountName);
               accountPassword = BaseInput.getText("passWord", accountPassword);
               int field = fieldIndex;
               if (field == 0) {
                  BaseInput.showText(1, "account", GameUtil.localize(1366, "di_\u8d26\u53f7", null), accountName, 0, 3, 16, 3, false);
               } else if (field == 1) {
                  BaseInput.showText(1, "passWord", GameUtil.localize(1367, "di_\u5bc6\u7801", null), accountPassword, 0, 6, 12, 3, true);
               }
            }

            // Key 262144 acts only when 131072 is not pressed in the same frame.
            if (!BaseInput.isSingleKeyPressed(131072) && BaseInput.isSingleKeyPressed(262144)) {
               DrawHelper.playSelectSound();
               GameUtil.selectCommand(chooseCountryKey, "b8");
               BaseInput.clearState();
            }

            byte keyIndex = GameUtil.readKeyIndex(chooseCountryKey);
            // Input state is always cleared for these keys. The select sound plays only when the
            // focus is on row 0 or 1.
            if (BaseInput.isSingleKeyPressed(8192)
               || BaseInput.isSingleKeyPressed(16)
               || BaseInput.isSingleKeyPressed(32)
               || BaseInput.isSingleKeyPressed(64)
               || BaseInput.isSingleKeyPressed(128)
               || BaseInput.isSingleKeyPressed(256)
               || BaseInput.isSingleKeyPressed(512)
               || BaseInput.isSingleKeyPressed(1024)
               || BaseInput.isSingleKeyPressed(2048)
               || BaseInput.isSingleKeyPressed(4096)
               || BaseInput.isSingleKeyPressed(16384)
               || BaseInput.isSingleKeyPressed(32768)
               || BaseInput.isSingleKeyPressed(4)
               || BaseInput.isSingleKeyPressed(8)) {
               if (keyIndex != 0 && keyIndex != 1) {
                  BaseInput.clearState();
               } else {
                  DrawHelper.playSelectSound();
                  BaseInput.clearState();
               }
            }

            String slotInput = GameUtil.readSlotInput(chooseCountryKey, 3);
            fieldIndex = GameUtil.readKeyIndex(chooseCountryKey);
            // A slot input ending in "2" activates the focused field. fieldIndex is read again
            // just before this, so it matches the current focus.
            if (slotInput != null && slotInput.endsWith("2")) {
               int field = fieldIndex;
               if (field == 0) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "account",
                     GameUtil.localize(1366, "di_\u8d26\u53f7", null), accountName, 0, 3, 16, 3, false);
               } else if (field == 1) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "passWord",
                     GameUtil.localize(1367, "di_\u5bc6\u7801", null), accountPassword, 0, 6, 12, 3, true);
               } else if (field == 2) {
                  // Field 2 only toggles areaLoaded and changes nothing else.
                  areaLoaded ^= true;
               } else if (field == 3) {
                  tryLogin();
               } else if (field == 4) {
                  PageMain.setStatus(2);
                  PageSwitch.openPage();
               } else if (field == 5) {
                  nextPage = 4;
                  loginSelectedRow = 0;
                  // small screens use the compact register layout
                  int compact;
                  if (SCRN_H < 320) {
                     compact = 1;
                  } else {
                     compact = 0;
                  }

                  String agreeLabel = GameUtil.localize(1376, "di_\u540c\u610f", null);
                  String treatyLabel = GameUtil.localize(1374, "di_\u7528\u6237\u534f\u8bae", null);
                  int checkWidth = BaseRes.getResWidth(1656, 0);
                  agreeWidth = BasePaint.getStringWidth(agreeLabel) + checkWidth;
                  bulletinIndex = compact != 0 ? 20 : 30;
                  balloonWidth = BaseRes.getResWidth(1751, 0);
                  uiOffsetX0 = BaseRes.getResWidth(1746, 0);
                  uiOffsetY0 = BaseRes.getResWidth(1742, 0);
                  uiOffsetZ0 = BaseRes.getResHeight(1742, 0);
                  // Worked example: fontHeight 16 gives glyphHeight 22. In compact mode
                  // (bulletinIndex 20) rowsHeight is 22 * 4 + 20 = 108.
                  int rowsHeight = (glyphHeight = BasePaint.getFontHeight() + 6) * 4 + bulletinIndex;
                  int contentHeight = LayoutMath.computeHeight(fontHeight, 2, 3, rowsHeight);
                  int totalHeight = spacingLevel1 * (compact != 0 ? 1 : 2) + contentHeight;
                  // The spare height is split into eighths with integer division. For example,
                  // panelHeight 300 and totalHeight 220 give (300 - 220 - 20) / 8 = 7. A panel too
                  // short for the content makes this negative and the rows overlap.
                  int gap = viewTop = (panelHeight - totalHeight - 20) / 8;
                  int itemX = baseX + 15;
                  int itemY = baseY + gap + 10;
                  // The label width is the panel width minus 15 px padding on each side and the
                  // two side images, each plus 2 px.
                  xOffset = panelWidth - 30 - (uiOffsetX0 + 2) - (uiOffsetY0 + 2);
                  GameUtil.setBoxVisible(registMenuKey, true);
                  GameUtil.addCommand(registMenuKey);
                  // Items are named bulletinHtml plus index 0..7. Page 4 treats 0–3 as input
                  // fields, 4 as the treaty, 5 as the agree box and 6–7 as buttons.
                  for (int row = 0; row < 4; row++) {
                     String itemName = TextUtil.joinText(new StringBuilder(), bulletinHtml, row);
                     CacheManager.drawLabel(itemName, xOffset, glyphHeight);
                     String menuKey = registMenuKey;
                     MenuRows.addRow(uiOffsetX0, itemX, 2, menuKey, itemName, itemY);
                     // Every row moves down by its glyph height plus the shared gap.
                     itemY += glyphHeight + viewTop;
                  }

                  int treatyWidth = BasePaint.getStringWidth(treatyLabel);
                  // The 14 equals the 2 px added to each label width plus the 10 px gap between
                  // them. This keeps the treaty/agree pair centred on screen.
                  int rowX = (BaseUtil.getScreenW() - treatyWidth - agreeWidth - 14) / 2;
                  String treatyItem = TextUtil.joinText(new StringBuilder(), bulletinHtml, 4);
                  CacheManager.drawLabel(treatyItem, treatyWidth + 2, bulletinIndex);
                  GameUtil.drawString(registMenuKey, treatyItem, rowX, itemY);
                  String agreeItem = TextUtil.joinText(new StringBuilder(), bulletinHtml, 5);
                  CacheManager.drawLabel(agreeItem, agreeWidth + 2, bulletinIndex);
                  GameUtil.drawString(registMenuKey, agreeItem, rowX + 2 + treatyWidth + 10, itemY);
                  int rowHeight = bulletinIndex;
                  int rowGap = viewTop;
                  int buttonY = MenuLayout.buttonRowY(fontHeight, 2, 3, rowGap, rowHeight + rowGap + itemY);
                  // Each button gets half of the padded panel width.
                  length = (panelWidth - 30) / 2;
                  int button = 0;
                  while (button < 2) {
                     String buttonName = bulletinHtml + (button + 6);
                     int style = compact != 0 ? 2 : 1;
                     short[] codes = buttonCodes;
                     CacheManager.drawButton(buttonName, style, codes[button], codes[button], null, length);
                     int buttonX;
                     int followingY;
                     // Compact mode puts the two buttons side by side on one row, against the left
                     // and right edges. Otherwise both are centred and stacked, and only the
                     // stacked layout moves buttonY.
                     if (compact != 0) {
                        buttonX = button == 0 ? itemX : panelWidth + itemX - 30 - length;
                        followingY = buttonY;
                     } else {
                        buttonX = TextLayout.centerIn(panelWidth - 30, length, 2, itemX);
                        followingY = RowSpacing.nextY(spacingLevel1, viewTop, 4, buttonY);
                     }

                     GameUtil.drawString(registMenuKey, buttonName, buttonX, buttonY);
                     button++;
                     buttonY = followingY;
                  }
               } else if (field == 6) {
                  connMode = 0;
                  showGameSettings();
               } else if (field == 7) {
                  connMode = 0;
                  layoutButtons();
               } else if (field == 8) {
                  // When the connection style is 0, the option list at 38 runs first. connMode 1
                  // then makes index 39 in the network branch start the guest request later.
                  if (BaseIO.getHttpConnStyle() == 0) {
                     connMode = 1;
                     showOptionList(38);
                  } else {
                     startAccountRequest("vistor4", "123456", "123456", null, 1);
                     DrawHelper.showLoading(GameUtil.localize(1368, "di_\u6e38\u5ba2\u751f\u6210", null));
                     // This timeout counts server hosts plus one slot, each 30 s. For example, 2
                     // hosts give 90000 ms.
                     DrawHelper.timeoutMillis = (GameData.getServerHosts().length + 1) * 30000;
                  }
               } else if (field == 9) {
                  // connMode is set to 0 here so that page 20 returns to page 0 when it finishes.
                  connMode = 0;
                  nextPage = 20;
                  CountryPage.buildIlluPage(helpUrl);
               } else if (field == 10) {
                  // These platform, channel and country checks only show a "not open" tip. In
                  // every other case, page 48 waits for the confirm dialog.
                  if (GameData.getPlatformId().startsWith("000036")) {
                     DrawHelper.showTip(GameUtil.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                  } else if (GameData.getChannelName().startsWith("zhihuiyun") || GameData.getChannelName().startsWith("aigame") || GameData.getCountryCode().equals("GBL")) {
                     DrawHelper.showTip(GameUtil.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                  } else {
                     DrawHelper.showConfirmDialog(GameUtil.localize(1469, "di_\u63d0\u793a\u524d\u5f80\u5b98\u7f51", null), 0);
                     nextPage = 48;
                     connMode = 0;
                  }
               }
            }
         } else if (page == 4) {
            String accountText = BaseInput.getText("registAccount");
            // A field is overwritten only when the text is not empty and has changed, so an empty
            // frame keeps the value typed earlier.
            if (!accountText.equals("") && !accountText.equals(regFields[0])) {
               regFields[0] = accountText;
            }

            String passwordText = BaseInput.getText("registPassword");
            if (!passwordText.equals("") && !passwordText.equals(regFields[1])) {
               regFields[1] = passwordText;
            }

            String confirmText = BaseInput.getText("registPasswordSure");
            if (!confirmText.equals("") && !confirmText.equals(regFields[2])) {
               regFields[2] = confirmText;
            }

            // On form 3 all four fields are refreshed, and the editor for the focused row is
            // reopened every frame.
            if (BaseExt.getCurPatForm() == 3) {
               regFields[0] = BaseInput.getText("registAccount", regFields[0]);
               regFields[1] = BaseInput.getText("registPassword", regFields[1]);
               regFields[2] = BaseInput.getText("registPasswordSure", regFields[2]);
               regFields[3] = BaseInput.getText("registTel", regFields[3]);
               int row = loginSelectedRow;
               if (row == 0) {
                  BaseInput.showText(1, "registAccount", GameUtil.localize(1366, "di_\u8d26\u53f7", null), regFields[0], 0, 3, 16, 3, false);
               } else if (row == 1) {
                  BaseInput.showText(1, "registPassword", GameUtil.localize(1367, "di_\u5bc6\u7801", null), regFields[1], 0, 6, 12, 3, false);
               } else if (row == 2) {
                  BaseInput.showText(1, "registPasswordSure",
                     GameUtil.localize(1540, "di_\u6807\u9898\u786e\u8ba4\u5bc6\u7801", null), regFields[2], 0, 6, 12, 3, false);
               } else if (row == 3) {
                  BaseInput.showText(1, "registTel",
                     GameUtil.localize(1536, "di_\u6807\u9898\u624b\u673a\u53f7\u7801", null), regFields[3], 0, 3, 11, 1, false);
               }
            }

            String telText = BaseInput.getText("registTel");
            // The phone number is accepted only if it is all digits. Because of the else-if chain,
            // a frame that takes a phone change ignores keys 131072 and 262144.
            if (!telText.equals("") && !telText.equals(regFields[3]) && BaseUtil.isDigital(telText)) {
               regFields[3] = telText;
            } else if (BaseInput.isSingleKeyPressed(131072)) {
               register();
               BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
               DrawHelper.playSelectSound();
               String menuKey = registMenuKey;
               LayoutMath.moveFocus(menuKey, 1, menuKey);
            }

            loginSelectedRow = GameUtil.readKeyIndex(registMenuKey);
            // Unlike page 0, keys 4 and 8 are not in this list. The sound plays only for input
            // rows 0–3.
            if (BaseInput.isSingleKeyPressed(8192)
               || BaseInput.isSingleKeyPressed(16)
               || BaseInput.isSingleKeyPressed(32)
               || BaseInput.isSingleKeyPressed(64)
               || BaseInput.isSingleKeyPressed(128)
               || BaseInput.isSingleKeyPressed(256)
               || BaseInput.isSingleKeyPressed(512)
               || BaseInput.isSingleKeyPressed(1024)
               || BaseInput.isSingleKeyPressed(2048)
               || BaseInput.isSingleKeyPressed(4096)
               || BaseInput.isSingleKeyPressed(16384)
               || BaseInput.isSingleKeyPressed(32768)) {
               int row = loginSelectedRow;
               if (row >= 0 && row <= 3) {
                  DrawHelper.playSelectSound();
                  BaseInput.clearState();
               } else {
                  BaseInput.clearState();
               }
            }

            if (GameUtil.readSlotInput(registMenuKey, 3).endsWith("2")) {
               int row = loginSelectedRow;
               if (row == 0) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "registAccount",
                     GameUtil.localize(1366, "di_\u8d26\u53f7", null), regFields[0], 0, 3, 16, 3, false);
               } else if (row == 1) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "registPassword",
                     GameUtil.localize(1367, "di_\u5bc6\u7801", null), regFields[1], 0, 6, 12, 3, false);
               } else if (row == 2) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "registPasswordSure",
                     GameUtil.localize(1540, "di_\u6807\u9898\u786e\u8ba4\u5bc6\u7801", null), regFields[2], 0, 6, 12, 3, false);
               } else if (row == 3) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "registTel",
                     GameUtil.localize(1536, "di_\u6807\u9898\u624b\u673a\u53f7\u7801", null), regFields[3], 0, 3, 11, 1, false);
               } else if (row == 4) {
                  nextPage = 42;
                  showTreatyPage(coordText);
               } else if (row == 5) {
                  // Row 5 flips the agree checkbox, and register() is left to read it.
                  agreeChecked ^= true;
               } else if (row == 6) {
                  register();
               } else if (row == 7) {
                  layoutPartitionList();
               }

               BaseInput.clearState();
            }
         } else if (page == 30) {
            // Pages 20 and 36 return to the page stored in connMode, so connMode must hold a page
            // number before they open.
            handleNameInput();
         } else if (page == 32) {
            updateCountryPanel();
         } else if (page == 8) {
            handleAccountMenu();
         } else if (page == 20) {
            if (CountryPage.handleIllusion() >= 0) {
               nextPage = connMode;
            }
         } else if (page == 21) {
            handleHelpInput();
         } else if (page == 9) {
            updateBinding();
         } else if (page == 10) {
            handlePasswordDialog();
         } else if (page == 28) {
            runLogin();
         } else if (page == 34) {
            // While the send confirmation is open, either choice only clears the flag. Nothing is
            // sent from this page.
            if (bindingPending) {
               int choice = DrawHelper.pollDialogChoice();
               if (choice == 0) {
                  bindingPending = false;
               } else if (choice == 1) {
                  bindingPending = false;
               }
            } else {
               String accountText = BaseInput.getText("findAccount");
               if (!accountText.equals("")) {
                  findAccount = accountText;
               }

               if (BaseExt.getCurPatForm() == 3) {
                  findAccount = BaseInput.getText("findAccount", findAccount);
                  if (bindingStep == 0) {
                     BaseInput.showText(1, "findAccount", GameUtil.localize(1366, "di_\u8d26\u53f7", null), findAccount, 0, 3, 10, 0, false);
                  }
               }

               bindingStep = GameUtil.readKeyIndex(bindPanelKey);
               if (GameUtil.readSlotInput(bindPanelKey, 3).endsWith("2")) {
                  int step = bindingStep;
                  if (step == 0) {
                     BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "findAccount",
                        GameUtil.localize(1366, "di_\u8d26\u53f7", null), findAccount, 0, 3, 10, 0, false);
                  } else if (step == 1) {
                     // An empty account shows a tip instead of the confirmation.
                     if (findAccount.equals("")) {
                        DrawHelper.showTip(GameUtil.localize(1476, "di_\u63d0\u793a\u8d26\u53f7\u4e0d\u7a7a", null));
                     } else {
                        bindingPending = true;
                        DrawHelper.showConfirmDialog(GameUtil.localize(1477, "re_\u63d0\u793a\u53d1\u9001\u7ed1\u4fe1",
                           new String[][]{{"\u8d26\u53f7", findAccount}}), 0);
                     }
                  } else if (step == 2) {
                     layoutButtons();
                  }
               }
            }
         } else if (page == 36) {
            if (handleGameSetInput() >= 0) {
               nextPage = connMode;
            }
         } else if (page == 40) {
            updateResourceDownload();
         } else if (page == 38) {
            handleGameOption();
         } else if (page == 42) {
            if (handleTreaty() == 0) {
               // After the treaty closes, its cache is released and the flow goes back to the
               // register page.
               GameUtil.setBoxVisible("treaty", true);
               CacheManager.release("treaty");
               nextPage = 4;
            }
         } else if (page == 44) {
            if (CountryPage.handleIllusion() == 0) {
               nextPage = 38;
            }
         } else if (page == 46) {
            handleRegistStep();
         } else if (page == 48) {
            int choice = DrawHelper.pollDialogChoice();
            if (choice == 0) {
               // Accepting opens the address from SplashScreen.getPlatformCode() and exits the
               // program. Declining returns to the page from getTransferState().
               BaseUtil.browseURL(SplashScreen.getPlatformCode());
               BaseUtil.exit();
            } else if (choice == 1) {
               nextPage = getTransferState();
            }
         } else if (page == 50) {
            int choice = handleMenuInput();
            if (choice == 0) {
               String[] names = serverNames2;
               // The URL index is looked up by the selected name, because serverUrlList is indexed
               // by that lookup rather than by compageValue1. A null entry means the data still
               // has to be requested.
               int serverIndex = indexOfString(names, names[compageValue1]);
               String[] urls = serverUrlList;
               if (urls[serverIndex] == null) {
                  DrawHelper.showLoading(GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                  requestServerData(serverNames2[compageValue1]);
               } else {
                  nextPage = 52;
                  showSysDetail(urls[serverIndex]);
               }
            } else if (choice == 1) {
               if (!busy) {
                  // Page numbers are kept between 1 and pageCount. Paging is ignored while busy,
                  // and the cache is cleared before the new page loads.
                  int current = compageValue;
                  if (current > 1) {
                     compageValue = current - 1;
                     clearCache();
                     loadPage();
                  }
               }
            } else if (choice == 2) {
               BaseInput.showText("compage", GameUtil.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                  android.support.v13.app.a_2.m(new StringBuilder(), compageValue, ""), 0, 1, 5, 1, false);
            } else if (choice == 3) {
               if (!busy) {
                  int current = compageValue;
                  if (current < pageCount) {
                     compageValue = current + 1;
                     clearCache();
                     loadPage();
                  }
               }
            } else if (choice == 4) {
               nextPage = 28;
            }
         } else if (page == 52) {
            int choice = handleServerSelect();
            if (choice != 0 && choice == 1) {
               nextPage = 50;
            }
         } else if (page == 53) {
            int choice = DrawHelper.pollDialogChoice();
            if (choice == 0) {
               resetLogin();
               nextPage = 28;
            } else if (choice == 1) {
               // This needs at least two entries in pendingUpdateChannels: [0] is the channel
               // added, and [1] is the list loaded.
               BaseRes.addHttpResChannel(GameUtil.getResourceUrl(), pendingUpdateChannels[0], 5120);
               BaseRes.setResBufSize(GameData.resBufSizes[GameData.getBufIndex(12)]);
               loadResourceList(0, pendingUpdateChannels[1]);
               nextPage = 40;
            }
         } else if (page == 54) {
            // 0 cancels back to page 28, a positive id picks that character, and a negative value
            // means input is still going on.
            long charatorId = updateCharatorInput();
            if (charatorId == 0L) {
               nextPage = 28;
            } else if (charatorId > 0L) {
               selectServer(charatorId);
               showOptionList(1);
            }
         } else if (page == 55) {
            int choice = DrawHelper.pollDialogChoice();
            if (choice == 0) {
               BaseUtil.exit();
            } else if (choice == 1) {
               // When connMode is 38, declining moves to page 56, which has no input handling
               // here.
               if (connMode == 38) {
                  nextPage = 56;
               } else {
                  nextPage = getTransferState();
               }
            }
         } else if (page != 56) {
            if (page == 58) {
               if (handleServerPage() == 0) {
                  nextPage = 28;
               }
            } else if (page == 59) {
               if (GameDialogUi.pollIlluChoice() == 0) {
                  nextPage = returnPage;
               }
            } else if (page == 60) {
               if (GameDialogUi.pollIlluChoice() == 0) {
                  nextPage = 8;
               }
            } else if (page == 61 && handleActivityInput() >= 0) {
               clearActivity();
               nextPage = 28;
            }
         }
      }
   }
}
