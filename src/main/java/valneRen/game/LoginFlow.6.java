package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import layout.Align;

public class LoginFlow {
   public static int panelRight;
   public static int listTextOffset;
   public static int panelBottom;
   public static int leftArrowX;
   public static int buttonHeight;
   public static byte gameSetFocus;
   public static int clipLeft;
   public static int rowGap;
   public static int arrowY;
   public static short contentWidth;
   public static short detailMaxY;
   public static int lineHeight;
   public static int nextPage;
   public static int contentCount;
   public static int edgeOffset;
   public static short countryMenuWidth;
   public static int helpCommand;
   public static int baseX;
   public static int baseY;
   public static int itemHeight;
   public static int panelWidth;
   public static int columnWidth;
   public static byte[] rawData;
   public static int panelHeight;
   public static int footerHeight;
   public static int bottomTextX;
   public static int visibleColumns;
   public static byte treatyState;
   public static int posX;
   public static String[] treatyPages;
   public static int posY;
   public static int zoomLevel;
   public static String closeDialogText;
   public static int lastPage;
   public static byte zoom;
   public static final int screenWidth = BaseUtil.getScreenW();
   public static final int screenHeight = BaseUtil.getScreenH();
   public static final int gapSmall = DrawHelper.dp(1);
   public static final int gapLarge = DrawHelper.dp(2);
   public static int viewWidth = BaseUtil.getScreenW();
   public static int mapLeft;
   public static final short[] boxRect;
   public static final String[] btnLabels;
   public static String accountName;
   public static String accountPassword;
   public static boolean areaLoaded;
   public static byte codeMinusOne;
   public static byte bindingMode;
   public static byte codeTwo;
   public static byte codeThree;
   public static byte codeFour;
   public static byte noticeCodeFive;
   public static byte codeEight;
   public static byte codeNine;
   public static final short[] iconCodes;
   public static byte treatyPage;
   public static byte gameSetPhase;
   public static int[] colorTable;
   public static final String[][] settingOptions;
   public static short[] normalItemsOffset;
   public static String dialogRoundText;
   public static String pendingText;
   public static String closeButtonLabel;
   public static short[] helpIconIds;
   public static String helpListName;
   public static short helpOptionIndex;
   public static String channelName;
   public static int focusedItemIndex;
   public static short[] frameIds;
   public static short[] itemIconCodes2;
   public static short selectedSide;
   public static String confirmText;
   public static short[][][] entryRects;
   public static short[][][] entrySizes;
   public static int firstVisibleItem;
   public static short bottomOffset;
   public static int cursorItemIndex;
   public static boolean closeable;
   public static final byte[] byteFlags;
   public static final short[][] frameTable;
   public static final short[][] buttonMap;
   public static int activeIndex;
   public static String[] hostNames;

   public static void showOptionList(int index) {
      activeIndex = index;
      // The list is the width of resource 8126 plus 30, and is always 130 high, centred
      // vertically.
      int width = BaseRes.getResWidth(8126, 0) + 30;
      short left = (short)valneRen.data.LayoutMath.screenCentered(width, 2);
      int top = (short)(GameDialogUi.screenHeight - 130) / 2;
      String[] labels;
      // Indices with no frames get a null label array, which is passed on to drawList as is.
      if (frameTable[index] != null && frameTable[index].length > 0) {
         int buttonWidth = BaseRes.getResWidth(frameTable[index][0], 0) + 40;
         labels = new String[frameTable[index].length];

         for (int row = 0; row < frameTable[index].length; ++row) {
            labels[row] = android.support.v13.app.a_2.m(new StringBuilder(), frameTable[index][row], "");
            ButtonUi.CacheManager.drawButton(labels[row], 1, frameTable[index][row], buttonMap[index][row], null, buttonWidth);
         }
      } else {
         labels = null;
      }

      // A byteFlags entry of 1 passes 40000 to drawList. Any other value passes 0.
      DrawHelper.drawList(left, top, width, 130, labels, byteFlags[activeIndex] == 1 ? 40000 : 0, byteFlags[activeIndex]);
   }

   public static void handleNameInput() {
      String text = BaseInput.getText("registPlayername");
      if (!text.equals("")) {
         confirmText = text;
      }

      // On form 3 the text is re-read and the input box re-shown every call. This keeps
      // confirmText in step with the native field.
      if (BaseExt.getCurPatForm() == 3) {
         confirmText = BaseInput.getText("registPlayername", confirmText);
         BaseInput.showText(1, "registPlayername", GameData.GameUtil.localize(169, "di_名字", null), confirmText, 0, 3, 10, 0, false);
      }

      if (BaseInput.isPointerAction(1, leftArrowX, arrowY, BaseRes.getResWidth(1644, 0), BaseRes.getResHeight(1644, 0))) {
         if (focusedItemIndex > 0) --focusedItemIndex;

         BaseInput.clearState();
      } else if (BaseInput.isPointerAction(1, clipLeft, arrowY, BaseRes.getResWidth(1644, 0), BaseRes.getResHeight(1644, 0))) {
         // Arrow stepping stops at the last icon of row 1. The name field and buttons after it are
         // reached only through pickEntry.
         if (focusedItemIndex < entryRects[0].length + entryRects[1].length - 1) ++focusedItemIndex;

         BaseInput.clearState();
      } else if (BaseInput.isPointerAction(1, leftArrowX + lastPage, entryRects[0][0][1], columnWidth * 3, itemHeight * 2)) {
         // Taps map onto the two-row grid. With columnWidth 40 and the grid starting at x 100, a
         // tap at x 185 gives column 2. A tap in the lower row adds the length of row 0, so the
         // index continues into row 1.
         int column = (BaseInput.getPointX() - (leftArrowX + lastPage)) / columnWidth;
         int rowStart = (BaseInput.getPointY() - entryRects[0][0][1]) / itemHeight == 1 ? entryRects[0].length : 0;
         // +100 marks the entry as picked for the list handler below
         focusedItemIndex = column + rowStart + firstVisibleItem + 100;
         BaseInput.clearState();
      }

      // pickEntry packs its result. A value of 100 or more means entry (value - 100) was
      // activated. A value of -100 or less means focus moved to entry (-value - 100). Anything
      // else is the plain focus index.
      int picked = DrawHelper.pickEntry(focusedItemIndex, entryRects, entrySizes, 0, 0, 3);
      focusedItemIndex = picked;
      if (picked >= 100) {
         int entry = picked - 100;
         focusedItemIndex = entry;
         // Entry indices run through row 0, then row 1, then the name field (len0 + len1), then
         // confirm (+1), then the button after it (+2). After picking an icon, focus jumps to the
         // name field.
         if (entry < entryRects[0].length) {
            selectedSide = 1;
            cursorItemIndex = entry;
            short frameId = frameIds[entry];
            focusedItemIndex = entryRects[0].length + entryRects[1].length;
         } else if (entry < entryRects[0].length + entryRects[1].length) {
            selectedSide = 0;
            cursorItemIndex = entry;
            short frameId = itemIconCodes2[entry - entryRects[0].length];
            focusedItemIndex = entryRects[0].length + entryRects[1].length;
         } else if (entry == entryRects[0].length + entryRects[1].length) {
            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "registPlayername", GameData.GameUtil.localize(169, "di_名字", null), confirmText, 0, 3, 10, 0, false);
         } else if (entry == entryRects[0].length + entryRects[1].length + 1) {
            // The name must be non-empty and contain no space. A one-character name shows list 40.
            // With no icon chosen (cursorItemIndex -1), list 16 is shown instead.
            if (!confirmText.equals("") && confirmText.indexOf(" ") < 0) {
               if (confirmText.length() < 2) {
                  showOptionList(40);
                  focusedItemIndex = entryRects[0].length + entryRects[1].length;
               } else if (cursorItemIndex == -1) {
                  showOptionList(16);
                  focusedItemIndex = 0;
               } else {
                  // cursorItemIndex is a combined index over both rows. Its position decides the
                  // side: row 0 gives side 1 and row 1 gives side 0.
                  if (cursorItemIndex < entryRects[0].length) {
                     selectedSide = 1;
                  } else if (cursorItemIndex < entryRects[0].length + entryRects[1].length) {
                     selectedSide = 0;
                  }

                  String name = confirmText;
                  byte side = (byte)selectedSide;
                  // Request 4102 carries the name as UTF, the side byte, then the combined icon
                  // index as one byte.
                  BaseIO.openDos("data");
                  BaseIO.writeUTF("data", name);
                  BaseIO.writeByte("data", side);
                  BaseIO.writeByte("data", (byte)cursorItemIndex);
                  byte[] data = BaseIO.dos2DataArray("data");
                  BaseIO.closeDos("data");
                  GameData.GameUtil.registerPending((short)4102, data);
                  showOptionList(14);
               }
            } else {
               showOptionList(15);
               focusedItemIndex = entryRects[0].length + entryRects[1].length;
            }
         } else if (entry == entryRects[0].length + entryRects[1].length + 2) {
            showLoginPartition();
         }
      } else if (picked <= -100) {
         focusedItemIndex = -picked - 100;
      }

      // Scrolls so the focused icon is the last visible column. With 4 visible columns and focus
      // on row index 5, column is 6 and firstVisibleItem becomes 2, showing items 2 to 5.
      if (focusedItemIndex >= 0 && focusedItemIndex < entryRects[0].length + entryRects[1].length) {
         int column = focusedItemIndex - (focusedItemIndex >= entryRects[0].length ? entryRects[0].length : 0) + 1;
         if (column - visibleColumns > 0) {
            firstVisibleItem = column - visibleColumns;
         } else {
            firstVisibleItem = 0;
         }
      }

   }

   public static void showTreatyPage(String[] pages) {
      treatyPages = pages;
      String[] ids = new String[]{"treaty_up", "treaty_down", "treaty_return", "treaty_pageinput"};
      short[] panel = GameDialogUi.panelRect;
      contentWidth = (short)(panel[2] - 10);
      detailMaxY = (short)(panel[5] - 10);
      int buttonSize = DrawHelper.dpSpace(40);
      // Four buttons share the panel width with three equal gaps. A panel of 400 and buttons of 80
      // give gaps of 26.
      int gap = (GameDialogUi.panelRect[2] - buttonSize * 4) / 3;
      GameData.GameUtil.removeEntry("treaty", true);
      ButtonUi.CacheManager.drawButton(ids[0], 40, 2612, 2612, "", buttonSize);
      ButtonUi.CacheManager.drawButton(ids[1], 40, 2617, 2617, "", buttonSize);
      ButtonUi.CacheManager.drawButton(ids[2], 40, 2547, 2547, "", buttonSize);
      ButtonUi.CacheManager.setPosition(ids[3], GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight());
      // Entries are added only when addCommand returns 0.
      if (GameData.GameUtil.addCommand("treaty") == 0) {
         int bottom = GameDialogUi.bottomY;
         GameData.GameUtil.addEntryWithValues("treaty", ids[0], GameDialogUi.panelRect[0], bottom);
         short panelLeft = GameDialogUi.panelRect[0];
         int step = gap + buttonSize;
         GameData.GameUtil.addEntryWithValues("treaty", ids[1], step * 2 + panelLeft, bottom);
         short[] rect = GameDialogUi.panelRect;
         TextUtil2.drawSlot(rect[0], rect[2], buttonSize, "treaty", ids[2], bottom);
         int inputX = TextUtil2.stepX(buttonSize, 2, GameDialogUi.panelRect[0] + step);
         LayoutHelper.drawDividedText(DrawHelper.dp(40), 2, bottom, "treaty", ids[3], inputX);
      }

      // Paging always restarts at the first page. treatyState is reset only after the request for
      // that page is sent.
      treatyPage = 0;
      sendTreatyRequest(treatyPages[0]);
      treatyState = 0;
   }

   /**
    * Returns -1 while the settings dialog stays open, 1 after the values are saved, and 0 once it
    * is closed. Phase 0 edits the options. Phase 1 waits on the restore-resources confirmation.
    * gameSetFocus 0 means the option list has focus and 1 means the button bar has it.
    */
   public static int handleGameSetInput() {
      byte phase = gameSetPhase;
      if (phase == 0) {
         if (GameDialogUi.checkNewsReturn() != 0) {
            int pointer = DrawHelper.pollPointer();
            int confirmed;
            if (pointer == 0) {
               if (BaseInput.isSingleKeyPressed(131072)) {
                  TextUtil2.setCount("gameset", 0);
                  gameSetFocus = 1;
               } else if (BaseInput.isSingleKeyPressed(262144)) {
                  valneRen.data.LayoutMath.setTabValue("gameset", 1, "gameset");
                  gameSetFocus = 1;
               }

               if (gameSetFocus == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && GameData.GameUtil.getByteAttr("gameset") == 0) {
                  gameSetFocus = 0;
                  BaseInput.clearState();
               }

               String slot = GameData.GameUtil.handleSlotInput("gameset", gameSetFocus == 1 ? 3 : 2);
               if (slot.endsWith("2")) {
                  BaseInput.clearState();
                  confirmed = 1;
               } else {
                  if (slot.endsWith("1")) {
                     gameSetFocus = 1;
                     return -1;
                  }

                  confirmed = 0;
               }

               int listResult = GameData.GameUtil.handleListInput("gameset", gameSetFocus != 0 ? 2 : 3);
               if (listResult == GameData.GameUtil.altCodeOf("gameset") && gameSetFocus == 0) {
                  gameSetFocus = 1;
                  BaseInput.clearState();
               } else if (listResult <= -100) {
                  gameSetFocus = 0;
               } else if (listResult >= 10000) {
                  gameSetFocus = 0;
                  confirmed = 1;
               }
            } else {
               confirmed = 0;
            }

            // A pointer result of 2 counts as a confirm even when no key or list action set
            // confirmed. Any other frame without a confirm ends here.
            if (pointer != 2 && confirmed == 0) {
               return -1;
            }

            byte focus = gameSetFocus;
            if (focus == 0) {
               // cycle the focused option through its values
               int option = GameData.GameUtil.getDataIndex("gameset");
               int[] values = colorTable;
               // Values wrap. With three choices an option steps 0, 1, 2 and then back to 0.
               if (values[option] < settingOptions[option].length - 1) {
                  ++values[option];
                  return -1;
               }

               values[option] = 0;
               return -1;
            }

            if (focus != 1) {
               return -1;
            }

            byte command = GameData.GameUtil.getByteAttr("gameset");
            if (command == 0) {
               byte current = valneRen.data.GameSettings.bnFlags[2];
               int[] values = colorTable;
               // Flag 2 is compared before the loop overwrites it. The flags are cleared or reset
               // only when that setting actually changes.
               if (current != values[2]) {
                  if (values[2] == 1) {
                     valneRen.data.GameSettings.clearFlags();
                  } else {
                     valneRen.data.GameSettings.resetFlags();
                  }
               }

               // Exactly 18 settings are written back, so colorTable must hold at least 18
               // entries.
               for (int index = 0; index < 18; ++index) {
                  valneRen.data.GameSettings.setValue(index, colorTable[index]);
               }

               valneRen.data.GameSettings.commit();
               GameData.GameUtil.removeEntry("gameset", true);
               return 1;
            }

            if (command == 1) {
               GameDialogUi.showIllu(GameData.GameUtil.localize(1545, "di_说明资源更新", null), (short)-1, null, 1);
               GameData.GameUtil.setByteValue("illu", 1);
               gameSetPhase = 1;
               return -1;
            }

            if (command != 2) {
               return -1;
            }

            GameData.GameUtil.removeEntry("gameset", true);
         }

         return 0;
      } else {
         if (phase == 1) {
            int choice = GameDialogUi.pollIlluChoice();
            if (choice == 1) {
               valneRen.data.GameSettings.flushState();
               // On form 3 the game is not exited. A message is shown and the dialog reports
               // closed instead.
               if (BaseExt.getCurPatForm() == 3) {
                  DrawHelper.showMessage(GameData.GameUtil.localize(1475, "di_提示游戏恢复", null));
                  return 0;
               }

               BaseUtil.exit();
               GameDialogUi.showIllu(GameData.GameUtil.localize(1544, "di_说明恢复设置", null), (short)-1, null, 1);
            } else if (choice == 0) {
               // Declining returns to the option editor without touching the saved settings.
               gameSetPhase = 0;
            }
         }

         return -1;
      }
   }

   /**
    * The message starts with a result byte and a server time long. Both are read before dispatch,
    * so the time is available to every branch.
    */
   public static void handleAccountMessage(byte[] message) {
      BaseIO.openDis(message, "accountLogin");
      byte result = BaseIO.readByte("accountLogin");
      long serverTime = BaseIO.readLong("accountLogin");
      // busy is cleared for every result. Only the notice and ban branches set it again, which
      // keeps input blocked behind their dialogs.
      DrawHelper.busy = false;
      if (result == codeMinusOne) {
         PageMain.initExit(-2);
         GameData.GameUtil.syncTime = serverTime;
      } else {
         String empty = "";
         // Result 0 is tested before the configurable codes. If one of those codes is also 0, this
         // branch takes it.
         if (result == 0) {
            valneRen.data.LayoutMath.logEvent("gameLogin", "gameLogin", -1L, "gameLogin", "gameLogin", (short)4100);
            String name = accountName;
            boolean remember = areaLoaded;
            // The password is stored only when the remember flag (areaLoaded) is set. Otherwise an
            // empty string is saved.
            String password = remember ? accountPassword : empty;
            int accountId = GameData.UserSettings.accountId;
            GameData.GameUtil.saveAccount(name, password, " ", remember);
         } else if (result == bindingMode) {
            String name = accountName;
            boolean remember = areaLoaded;
            String password = remember ? accountPassword : "";
            int accountId = GameData.UserSettings.accountId;
            GameData.GameUtil.saveAccount(name, password, " ", remember);
            GameData.GameUtil.syncTime = serverTime;
            readCountryTable("accountLogin");
            activeIndex = -1;
            selectedSide = 0;
            confirmText = "";
            // Focus starts on the name field, and an icon is preselected at random across both
            // rows.
            focusedItemIndex = frameIds.length + itemIconCodes2.length;
            cursorItemIndex = BaseMath.getRandam(frameIds.length + itemIconCodes2.length);
            itemHeight = BaseRes.getResHeight(frameIds[0], 0);
            columnWidth = BaseRes.getResWidth(frameIds[0], 0);
            listTextOffset = BaseRes.getResHeight(1644, 0);
            lastPage = BaseRes.getResWidth(1644, 0);
            footerHeight = BaseRes.getResHeight(1636, 0) + 6;
            bottomTextX = TextUtil2.heightOf(1636, 0, panelWidth - 30, 2);
            // The height left after two icon rows and the footer is shared out as rowGap.
            int freeHeight = panelHeight - itemHeight * 2 - footerHeight;
            rowGap = valneRen.data.LayoutMath.layoutOffset(gapSmall, 2, freeHeight, 4);
            entryRects[0] = new short[frameIds.length][2];
            entryRects[1] = new short[itemIconCodes2.length][2];
            entrySizes[0] = new short[frameIds.length][2];
            entrySizes[1] = new short[itemIconCodes2.length][2];
            // Visible columns are the panel width minus both arrow widths, capped at the size of
            // row 0. With panelWidth 300, arrows of 20 and columns of 50, this gives 5.
            visibleColumns = (panelWidth - lastPage * 2) / columnWidth;
            if (visibleColumns > frameIds.length) {
               visibleColumns = frameIds.length;
            }

            firstVisibleItem = 0;

            for (int index = 0; index < frameIds.length; ++index) {
               entryRects[0][index][0] = (short)(index * columnWidth + GridLayout.columnStart(visibleColumns, columnWidth, panelWidth, 2, baseX));
               entryRects[0][index][1] = (short)(baseY + rowGap);
               entrySizes[0][index][0] = (short)columnWidth;
               entrySizes[0][index][1] = (short)itemHeight;
            }

            for (int index = 0; index < itemIconCodes2.length; ++index) {
               entryRects[1][index][0] = (short)(index * columnWidth + GridLayout.columnStart(visibleColumns, columnWidth, panelWidth, 2, baseX));
               entryRects[1][index][1] = (short)(baseY + rowGap + itemHeight);
               entrySizes[1][index][0] = (short)columnWidth;
               entrySizes[1][index][1] = (short)itemHeight;
            }

            leftArrowX = entryRects[0][0][0] - lastPage;
            // The right arrow sits at the right edge of the last visible column of row 0, so
            // visibleColumns must be at least 1.
            clipLeft = entryRects[0][visibleColumns - 1][0] + columnWidth;
            short listTop = entryRects[0][0][1];
            arrowY = Align.centered(entryRects[1][0][1] + itemHeight - entryRects[0][0][1], listTextOffset, 2, listTop);
            // Slot 2 is the name field, spanning the panel minus 15 on each side below both rows.
            entryRects[2] = new short[1][2];
            entrySizes[2] = new short[1][2];
            entryRects[2][0][0] = (short)(baseX + 15);
            entryRects[2][0][1] = (short)(itemHeight * 2 + rowGap * 2 + baseY);
            entrySizes[2][0][0] = (short)(panelWidth - 30);
            entrySizes[2][0][1] = (short)footerHeight;
            // Slots 3 and 4 are half the panel width and are centred under the name field.
            zoomLevel = panelWidth / 2;

            // two stacked buttons below the name field
            for (int row = 0; row < 2; ++row) {
               int slot = row + 3;
               entryRects[slot] = new short[1][2];
               entrySizes[slot] = new short[1][2];
               entryRects[slot][0][0] = (short)Align.centered(panelWidth, zoomLevel, 2, baseX);
               entryRects[slot][0][1] = (short)(row * gapSmall + itemHeight * 2 + rowGap * 3 + baseY + footerHeight);
               entrySizes[slot][0][0] = (short)zoomLevel;
               entrySizes[slot][0][1] = (short)gapSmall;
            }

            nextPage = 30;
         } else if (result == codeTwo) {
            String name = accountName;
            boolean remember = areaLoaded;
            String password = remember ? accountPassword : empty;
            int accountId = GameData.UserSettings.accountId;
            GameData.GameUtil.saveAccount(name, password, " ", remember);
            GameData.GameUtil.syncTime = serverTime;
            readCountryTable("accountLogin");
            activeIndex = -1;
            openDefaultCountry();
         } else if (result == codeThree) {
            showOptionList(8);
         } else if (result == codeFour) {
            showOptionList(9);
         } else if (result == noticeCodeFive) {
            String notice = BaseIO.readUTF("accountLogin");
            activeIndex = -1;
            DrawHelper.showDialog(notice, 1);
            DrawHelper.busy = true;
         } else if (result == codeEight) {
            activeIndex = -1;
            layoutActivationDialog();
            nextPage = 61;
         } else if (result == codeNine) {
            activeIndex = -1;
            DrawHelper.showDialog(GameData.GameUtil.localize(2876, "di_登录封号提示", null), 1);
            DrawHelper.busy = true;
         } else {
            showOptionList(10);
         }
      }

      // Closed after every branch, including those that read the notice text.
      BaseIO.closeDis("accountLogin");
   }

   public static void handleHelpInput() {
      helpCommand = GameData.GameUtil.getByteAttr(channelName);
      if (GameData.GameUtil.handleSlotInput(channelName, 3).endsWith("2")) {
         int command = helpCommand;
         if (command == 0) {
            // Commands 0 and 1 step helpOptionIndex down and up, clamped to the range 0 to 4.
            if (--helpOptionIndex < 0) {
               helpOptionIndex = 0;
            }
         } else if (command == 1) {
            if (++helpOptionIndex > 4) {
               helpOptionIndex = 4;
            }
         } else if (command == 2) {
            nextPage = 20;
            countryMenuWidth = (short)(screenWidth / 2);
            int rowStep = DrawHelper.dp(0);
            int bottomGap = DrawHelper.dp(1);
            int gap = valneRen.data.LayoutMath.layoutOffset(rowStep, 7, panelHeight, 7);
            GameData.GameUtil.removeEntry(helpListName, true);
            GameData.GameUtil.addCommand(helpListName);
            int count = helpIconIds.length;

            for (int index = 0; index < count; ++index) {
               String key = android.support.v13.app.a_2.e("helpCmd", index);
               int last = count - 1;
               // Only the last help button uses style 1, and it is pinned to the bottom of the
               // panel. The others stack from baseY.
               int style = index == last ? 1 : 0;
               short[] icons = helpIconIds;
               ButtonUi.CacheManager.drawButton(key, style, icons[index], icons[index], null, countryMenuWidth);
               GameData.GameUtil.addEntryWithValues(helpListName, key, (screenWidth - countryMenuWidth) / 2,
                     index == last ? valneRen.data.LayoutMath.bottomPos(baseY, panelHeight, gap, bottomGap)
                     : valneRen.data.LayoutMath.rowPos(index, 1, gap, baseY) + index * rowStep);
            }
         }

         BaseInput.clearState();
      }

   }

   public static void handleGameLoginMessage(String stream) {
      byte result = BaseIO.readByte(stream);
      // The string is read only to advance the stream past it. Its value is not used.
      BaseIO.readUTF(stream);
      if (result == 0) {
         BaseIO.openDos("gameLogin");
         // On success, request 4100 is queued with a single long of -1 as its payload.
         BaseIO.writeLong("gameLogin", -1L);
         byte[] data = BaseIO.dos2DataArray("gameLogin");
         BaseIO.closeDos("gameLogin");
         GameData.GameUtil.registerPending((short)4100, data);
         showOptionList(1);
      } else {
         showOptionList(26);
      }

   }

}
