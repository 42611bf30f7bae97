package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;

// This file is one excerpt of a larger class. It covers the drawing of the kill list and
// the related panels, plus small lookup helpers. Members of the other parts that this
// excerpt calls:
//   public static void layoutMainList()
//   public static void refreshPage()
//   public static void drawCityPanel()
public class BattleInfoPage {
   public static int focusRow;
   public static int scrollOffset;
   public static byte battleState;
   public static byte battleState2;
   public static int[] buttonRectA;
   public static int entryCount;
   public static byte hurdleFlag;
   public static int[] extraRect;
   public static byte extraAttempts;
   public static int rowHeight;
   public static int selectedLevel;
   public static long currentId;
   public static int[] buttonRectC;
   public static int[] slotValues;
   public static int pageState;
   public static int chooseMode;
   public static byte phase;
   public static int listTop;
   public static int expandState;
   public static long[] cityCostLongs;
   public static int highlightMode;
   public static String[] levelNames;
   public static int gridGap;
   public static short[][] cityAreaCoords;
   public static int groupIndex;
   public static String[][] cityParams;
   public static int levelColumn;
   public static String bannerText;
   public static int tickCount;
   public static int columnCount;
   public static int[] colorPalette;
   public static int lastMode;
   public static int gridWidth;
   public static short[] frameRect;
   public static short[] panelBounds;
   public static byte loadState;
   public static String titleText;
   public static int[] countValues;
   public static int panelWidth;
   public static byte buttonMode;
   public static int[] limitValues;
   public static byte columnType;
   public static String[][] groupNames;
   public static int selectedIndex;
   public static String[][] detailTexts;
   public static String[][] buttonLabels;
   public static String[][] tipTexts;
   public static int viewMode;
   public static String[][][] cityGrid;
   public static int cityRefCount;
   public static boolean dirty2;
   public static boolean isReady;
   public static long[] cityIds2;
   public static int cursorRow;
   public static String[] cityTitles;
   public static boolean dirty;
   public static int lastState;
   public static String[] entryNames;
   public static int screenWidth = BaseUtil.getScreenW();
   public static int screenHeight = BaseUtil.getScreenH();
   public static int fontHeight = BasePaint.getFontHeight();
   public static int buttonWidth;
   public static int gapSize;
   public static int bottomPadding;
   public static byte modeC;
   public static byte modeD;
   public static byte retryMode;
   public static byte bottomMode;
   public static String messageText;
   public static String promptText;
   public static byte currentMode;
   public static byte bannerState;
   public static byte confirmState;
   public static byte layerType;
   public static String challengeListId;
   public static byte asyncState;
   public static byte leftMode;
   public static byte colorIndex;
   public static String battleInfoKey;
   public static byte modeA;
   public static byte modeB;
   public static String bottomHint;
   public static String killListTip;
   public static String headerText;
   public static String battleInfoListId;
   public static byte subState;
   public static String statusText;
   public static byte attemptCount;
   public static short listIndexShort;

   /**
    * Returns -1 while a dialog or the team page still owns input, 0 or 1 for the two KillListCmd
    * buttons, and -1 after any other command has started the expedition. The checks run in order,
    * so the news dialog is served before the team page and before the confirm box.
    */
   public static int checkKillListCmd() {
      if(isReady) {
         // A news-dialog result of 0 closes it. The group reset keeps its stale buttons from being
         // hit the next time it opens.
         if(GameDialogUi.checkNewsReturn() == 0) {
            isReady = false;
            cityTitles = null;
            ButtonUi.CacheManager.resetGroup("NEWKILLMSGCMD", true);
         } else {
            int command = ButtonUi.CacheManager.pollCommand("NEWKILLMSGCMD");
            if(command == 0) {
               // Command 0 of the news dialog sends the expedition and keeps isReady set, so the
               // dialog stays up behind the loading box.
               AttackPanel.sendExpedition(11, AttackPanel.getSelectedTarget(), valneRen.data.GameState.current, (byte)0, (byte)0, (byte)0, -1L);
               DrawHelper.showLoading(GameData.GameUtil.getString(621, "di_联网出征", null));
            } else if(command == 1) {
               isReady = false;
               cityTitles = null;
               ButtonUi.CacheManager.resetGroup("NEWKILLMSGCMD", true);
            }
         }
         return -1;
      }

      if(AttackPanel.commandSent) {
         if(GeneralManagerPage.handleTeamPage() == 0) {
            AttackPanel.commandSent = false;
         }
         return -1;
      }

      // A confirmed HdRenderer prompt is reported like the first KillListCmd button.
      if(HdRenderer.pollConfirm() == 0) {
         return 0;
      }

      int command = ButtonUi.CacheManager.pollCommand("KillListCmd");
      if(command == 0) {
         return 0;
      }
      if(command == 1) {
         return 1;
      }

      AttackPanel.runExpedition();
      GameData.GameUtil.showMessage(killListTip, 3);
      return -1;
   }

   /**
    * Draws only for loadState equal to modeA. modeB hands over to the city panel, and any other
    * state draws nothing.
    */
   public static void drawKillList() {
      byte state = loadState;
      if(state == modeA) {
         HdRenderer.drawFrame(frameRect[0], frameRect[1], frameRect[2], frameRect[3], 214);
         GameDialogUi.drawClippedFrame(panelBounds[0], panelBounds[1], panelWidth + 5, panelBounds[3]);
         int[] clip0 = BasePaint.getClip();
         int resHeight = BaseRes.getResHeight(10454, 0);
         TextUtil.drawBarLeft(panelWidth, 5, 2, panelBounds[0], panelBounds[1] + 2, resHeight);
         BaseRes.drawPng(10454, panelBounds[0] + 2, panelBounds[1] + 2, 0);
         short startX = panelBounds[0];
         // The title bar image is drawn twice. The left copy uses flag 0. The right copy uses flag
         // 2, is aligned to the right edge and is clipped to the right half, so the two meet in
         // the middle. The clip is restored after both.
         int halfWidth = (panelWidth + 5) / 2;
         BasePaint.setClip(startX + halfWidth, panelBounds[1] + 2, halfWidth, resHeight);
         startX = panelBounds[0];
         BaseRes.drawPng(10454, TextUtil2.alignRight(10454, 0, panelWidth + 5 + startX, 2), panelBounds[1] + 2, 2);
         BasePaint.setClip(clip0[0], clip0[1], clip0[2], clip0[3]);
         startX = panelBounds[0];
         TextUtil2.drawTitle(10530, 0, resHeight, 2, panelBounds[1], 2, 10530, valneRen.data.LayoutMath.centerX(10530, 0, panelWidth + 5, 2, startX), 0);
         boolean cityNamesIsNull = cityParams == null;
         short[] itembox = new short[4];
         itembox[0] = (short)(panelBounds[0] + 5);
         itembox[1] = (short)(TextUtil2.offsetY(1, panelBounds[1], 5) + BasePaint.getFontHeight());
         itembox[2] = (short)(panelWidth - 5);
         itembox[3] = (short)(panelBounds[3] - 10 - DrawHelper.buttonHeight(1) - BasePaint.getFontHeight());
         // Two columns by five rows with 5px gaps. For example, itembox[2] = 215 gives itemw =
         // 100, and itembox[3] = 280 gives itemh = 50.
         int itemw = (itembox[2] - 15) / 2;
         int itemh = (itembox[3] - 30) / 5;
         int xoff = itembox[0] + 5;
         int yoff = itembox[1] + 5;

         for(int i = 0; i < 10; ++i) {
            DrawHelper.drawBox(5, xoff, yoff, itemw, itemh);
            // Each odd index ends a row, so the next cell starts back at the left column one row
            // lower.
            if(i % 2 == 1) {
               xoff = itembox[0] + 5;
               yoff = itemh + 5 + yoff;
            } else {
               xoff = itemw + 5 + xoff;
            }
         }

         int x = itembox[0];
         int y = itembox[1];
         int w = itembox[2];
         int h = itembox[3];
         int mode = chooseMode;
         // The remaining count shows when mode is 1 or attempts are left, and it prints
         // hurdleFlag. With no attempts left, the not-attempted text shows only for modes 0 and 2.
         if(mode != 1 && extraAttempts <= 0) {
            if(mode == 0 || mode == 2) {
               String text = GameData.GameUtil.getString(109, "di_未闯关", null);
               int textY = itembox[1] - BasePaint.getFontHeight();
               BasePaint.setColor(colorPalette[0]);
               BasePaint.drawString(text, x + 5, textY, 0);
            }
         } else {
            String text = GameData.GameUtil.getString(108, "di_剩余次数", null) + hurdleFlag;
            int textY = itembox[1] - BasePaint.getFontHeight();
            BasePaint.setColor(colorPalette[0]);
            BasePaint.drawString(text, x + 5, textY, 0);
         }

         // While cityParams is still null, the whole box shows the data-request message instead of
         // the level grid.
         if(cityNamesIsNull) {
            DrawHelper.drawBox(5, x, y, w, h);
            DrawHelper.drawText(cityNamesIsNull?GameData.GameUtil.getString(53, "di_联网数据请求", null):GameData.GameUtil.getString(5, "di_列表为空", null), x + 5, y + 10, 8321219, 0, 0);
         } else {
            xoff = itembox[0] + 5;
            yoff = itembox[1] + 5;
            short[] star = new short[]{3188, 3189, 3190, 3191, 3177, 3178, 3179, 3180, 3181, 3182};

            // Needs levelNames to hold at least ten entries, one per star icon. The level equal to
            // selectedLevel gets the 3px selection frame.
            for(int h_Text = 0; h_Text < 10; ++h_Text) {
               int imgh = BaseRes.getResHeight(star[h_Text], 0);
               int imgw = BaseRes.getResWidth(star[h_Text], 0);
               valneRen.data.LayoutMath.drawIcon(itemh, imgh, 2, yoff, star[h_Text], xoff + 5, 0);
               TextUtil.drawLabel(itemh, 2, yoff, 8321219, levelNames[h_Text], AppCore.TextMetrics.centerTextX(levelNames[h_Text], imgw + itemw + 5, 2, xoff), 0);
               if(selectedLevel == h_Text) {
                  DrawHelper.drawBox(3, xoff - 3, yoff - 3, itemw + 6, itemh + 6);
               }

               if(h_Text % 2 == 1) {
                  xoff = itembox[0] + 5;
                  yoff = itemh + 5 + yoff;
               } else {
                  xoff = itemw + 5 + xoff;
               }
            }
         }

         // right-hand panel with the details of the selected level
         GameDialogUi.drawClippedFrame(panelBounds[0] + panelBounds[2] - panelWidth, panelBounds[1], panelWidth, panelBounds[3]);
         clip0 = BasePaint.getClip();
         resHeight = BaseRes.getResHeight(10454, 0);
         BasePaint.setClip(panelBounds[0] + panelBounds[2] - panelWidth, panelBounds[1] + 2, panelWidth / 2, resHeight);
         BaseRes.drawPng(10454, panelBounds[0] + panelBounds[2] - panelWidth + 2, panelBounds[1] + 2, 0);
         BasePaint.setClip(panelBounds[0] + panelBounds[2] - panelWidth / 2, panelBounds[1] + 2, panelWidth / 2, resHeight);
         BaseRes.drawPng(10454, TextUtil2.alignRight(10454, 0, panelBounds[0] + panelBounds[2], 2), panelBounds[1] + 2, 2);
         BasePaint.setClip(clip0[0], clip0[1], clip0[2], clip0[3]);
         TextUtil2.drawTitle(10531, 0, resHeight, 2, panelBounds[1], 2, 10531, panelBounds[0] + panelBounds[2] - (BaseRes.getResWidth(10531, 0) + panelWidth) / 2, 0);
         x = panelBounds[0] + panelBounds[2] - panelWidth + 5;
         y = TextUtil2.offsetY(1, panelBounds[1], 5);
         w = panelWidth - 10;
         h = panelBounds[3] - DrawHelper.buttonHeight(1) - 10;
         if(levelNames != null) {
            String text = GameData.GameUtil.getString(111, "di_关卡级别", null) + levelNames[selectedLevel];
            BasePaint.setColor(colorPalette[0]);
            BasePaint.drawString(text, x + 5, y, 0);
         }

         // selectedLevel must be a valid index into cityAreaCoords, cityParams and levelNames.
         // cityParams[selectedLevel] needs five entries, one per box.
         if(cityAreaCoords != null && cityAreaCoords[selectedLevel] != null && cityAreaCoords[selectedLevel].length > 0) {
            // The note box is 85 high and sits at the bottom of the area, 5px above its end.
            int noteY = h + y - 90 + 5;
            DrawHelper.drawBox(5, x, noteY, w, 85);
            String capH = headerText;
            int noteX = x + 5;
            int noteW = w - 10;
            DrawHelper.drawTextArea(capH, noteX, noteY, noteX, noteY, noteW, 85, 8321219, 0);
            int areaH = panelBounds[3] - DrawHelper.buttonHeight(1) - 5 - BasePaint.getFontHeight() - 90 - 5;
            int smallW = noteW / 3;
            int innerH = areaH - 5;
            // The top row of three boxes takes 2/5 of the height and the bottom row of two takes
            // 3/5. For example, innerH = 200 gives 80 and 120.
            int smallH = innerH * 2 / 5;
            int wideW = (w - 5) / 2;
            int wideH = innerH * 3 / 5;
            short[] pic = new short[]{3183, 3186, 3187, 3185, 3184};
            String focusGroup = ButtonUi.CacheManager.focusGroup;
            // Keyboard focus is drawn only when the focused group is this page's challenge list.
            // Otherwise no box matches -1.
            int focused = focusGroup != null && focusGroup.equals(challengeListId) ? ButtonUi.CacheManager.focusIndex : -1;

            for(int picH = 0; picH < 5; ++picH) {
               int boxX;
               int boxY;
               int picw;
               int hh;
               if(picH < 3) {
                  boxX = valneRen.data.LayoutMath.cellX(smallW, 5, picH, x);
                  boxY = TextUtil.offset(y, 5);
                  picw = smallW;
                  hh = smallH;
               } else {
                  boxX = valneRen.data.LayoutMath.cellX(wideW, 5, picH - 3, x);
                  boxY = BasePaint.getFontHeight() + y + 10 + smallH;
                  picw = wideW;
                  hh = wideH;
               }

               DrawHelper.drawBox(5, boxX, boxY, picw, hh);
               int h_Pic = BaseRes.getResHeight(pic[picH], 0);
               int w_Pic = BaseRes.getResWidth(pic[picH], 0);
               int gap = TextUtil.center(hh - h_Pic, 3);
               BaseRes.drawPng(DrawHelper.resolveIcon(pic[picH], 1), AppCore.TextMetrics.centerX(picw, w_Pic, 2, boxX), boxY + gap, 0);
               String countTxt = cityParams[selectedLevel][picH];
               int countX = AppCore.TextMetrics.centerTextX(cityParams[selectedLevel][picH], picw, 2, boxX);
               BasePaint.setColor(8321219);
               BasePaint.drawString(countTxt, countX, gap * 2 + boxY + h_Pic, 0);
               // The result of this call is not used. Only findPosition decides the marks.
               indexOfKey(currentId);
               int[] position = findPosition(listIndexShort);
               if(position != null) {
                  int markRes;
                  // position[1] is the column where listIndexShort was found. Boxes before it get
                  // 10517 and boxes after it get 10519. The matching box is framed and marked
                  // 10516 only when attemptCount is 3, and gets -1 otherwise.
                  if(picH < position[1]) {
                     markRes = 10517;
                  } else if(picH == position[1]) {
                     if(attemptCount == 3) {
                        DrawHelper.drawBox(3, boxX - 3, boxY - 3, picw + 6, hh + 6);
                        markRes = 10516;
                     } else {
                        markRes = -1;
                     }
                  } else if(picH > position[1]) {
                     markRes = 10519;
                  } else {
                     markRes = 0;
                  }

                  AppCore.TextMetrics.drawCentered(markRes, 0, hh, 2, boxY, markRes, valneRen.data.LayoutMath.centerX(markRes, 0, picw, 2, boxX), 0);
               }

               if(picH == focused) {
                  DrawHelper.drawBox(3, boxX - 3, boxY - 3, picw + 6, hh + 6);
               }
            }
         } else {
            DrawHelper.drawBox(5, x, y, w, h);
            DrawHelper.drawText(GameData.GameUtil.getString(5, "di_列表为空", null), x + 5, y, 8321219, 0, 0);
         }

         ButtonUi.CacheManager.drawGroup(bottomHint);
      } else if(state == modeB) {
         drawCityPanel();
      }

   }

   /**
    * Linear search that returns the first matching index, or -1 when the array is null or holds no
    * match.
    */
   public static int indexOfId(long id) {
      if(cityIds2 == null) {
         return -1;
      } else {
         for(int i = 0; i < cityIds2.length; ++i) {
            if(cityIds2[i] == id) {
               return i;
            }
         }

         return -1;
      }
   }

   /**
    * Row-major search that returns {row, column} of the first match, or null. -1 is treated as "no
    * id". cityAreaCoords and every row in it must be non-null. The values are shorts, so an id
    * outside the short range never matches.
    */
   public static int[] findPosition(long id) {
      if(id == -1L) {
         return null;
      } else {
         for(int i = 0; i < cityAreaCoords.length; ++i) {
            for(int j = 0; j < cityAreaCoords[i].length; ++j) {
               if(cityAreaCoords[i][j] == id) {
                  return new int[]{i, j};
               }
            }
         }

         return null;
      }
   }

   /**
    * Linear search that returns the first matching index, or -1 when the array is null or holds no
    * match.
    */
   public static int indexOfKey(long id) {
      if(cityCostLongs == null) {
         return -1;
      } else {
         for(int i = 0; i < cityCostLongs.length; ++i) {
            if(cityCostLongs[i] == id) {
               return i;
            }
         }

         return -1;
      }
   }

   public static void open(int state, int mode) {
      // The screen size is read again here because the static initialisers captured it only once,
      // at class load.
      screenWidth = BaseUtil.getScreenW();
      screenHeight = BaseUtil.getScreenH();
      bottomPadding = HdRenderer.scaledHeight(17);
      buttonWidth = HdRenderer.scaledWidth(17);
      gapSize = HdRenderer.scaledWidth(18);
      colorPalette = new int[]{GameDialogUi.colors[0]};
      phase = 1;
      tickCount = state;
      gridWidth = mode;
      layoutMainList();
      // Every mode except 1 switches the dialog into its small-screen layout.
      GameDialogUi.setSmallScreenFlag(mode != 1);
      DrawHelper.showLoading(GameData.GameUtil.getString(1459, "di_联网信息加载", null));
   }

   public static void refreshLayout() {
      // A negative id, or one not found in cityCostLongs, drops back to confirmState and does no
      // layout.
      if(indexOfKey(currentId) >= 0 && currentId >= 0L) {
         extraRect = new int[]{DrawHelper.viewX + DrawHelper.viewWidth - buttonWidth - 5, DrawHelper.viewY + DrawHelper.viewHeight - 2 - bottomPadding, buttonWidth, bottomPadding};
         rowHeight = 30;
         int[] main = new int[4];
         main[0] = panelBounds[0] + panelBounds[2] - panelWidth + 5;
         main[1] = TextUtil2.offsetY(1, panelBounds[1], 5) + BasePaint.getFontHeight();
         main[2] = panelWidth - 10;
         // rowHeight is fixed at 30 just above, so four rows, 120px, are kept below the challenge
         // buttons.
         main[3] = TextUtil2.offsetHeight(1, panelBounds[3], -10) - rowHeight - rowHeight * 3;
         int itemw = (main[2] - 10) / 3;
         int itemh = (main[3] - 5) * 2 / 5;
         int w = (main[2] - 5) / 2;
         int h = (main[3] - 5) * 3 / 5;
         ButtonUi.CacheManager.resetGroup(challengeListId, true);
         // Buttons are only added when the group is empty, so repeated calls do not stack
         // duplicates.
         if(ButtonUi.CacheManager.getButtonCount(challengeListId) == 0) {
            // These are added in the same order as the five boxes in drawKillList, which compares
            // the focus index with the box index. Three small buttons come first, then two wide
            // ones.
            ButtonUi.CacheManager.addButton(challengeListId + "0", itemw, itemh);
            ButtonUi.CacheManager.addButton(challengeListId + "1", itemw, itemh);
            ButtonUi.CacheManager.addButton(challengeListId + "2", itemw, itemh);
            ButtonUi.CacheManager.addButton(challengeListId + "3", w, h);
            ButtonUi.CacheManager.addButton(challengeListId + "4", w, h);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 0, main[0], main[1]);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 1, main[0] + itemw + 5, main[1]);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 2, AppCore.TextMetrics.offsetX(itemw, 2, main[0], 10), main[1]);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 3, main[0], main[1] + itemh + 5);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 4, main[0] + w + 5, main[1] + itemh + 5);
            // Sixth button: the return icon, anchored to the frame's bottom-right corner.
            ButtonUi.CacheManager.addIconButton(challengeListId + 5, 17, 2547, 2547);
            ButtonUi.CacheManager.placeButton(challengeListId, challengeListId + 5, frameRect[0] + frameRect[2] - 25 - DrawHelper.buttonWidth(40), frameRect[1] + frameRect[3] - 15 - DrawHelper.buttonHeight(40));
         }

      } else {
         battleState = confirmState;
         refreshPage();
      }
   }

   public static void showBattleInfo() {
      String[] btn_text = new String[]{"battleInfo_return", "battleInfo_deranation"};
      int button_width0 = DrawHelper.buttonWidth(40);
      int button_width1 = DrawHelper.buttonWidth(41);
      GameData.GameUtil.initGroup(battleInfoListId, true);
      // The deranation button is added before return. Both are placed only the first time, while
      // the group is still empty.
      ButtonUi.CacheManager.addTextButton(btn_text[1], 41, 10525, 10525, "", button_width1);
      ButtonUi.CacheManager.addTextButton(btn_text[0], 40, 2547, 2547, "", button_width0);
      if(GameData.GameUtil.getGroupSize(battleInfoListId) == 0) {
         GameData.GameUtil.placeButton(battleInfoListId, btn_text[1], GameDialogUi.panelRect[0], GameDialogUi.buttonY);
         GameData.GameUtil.placeButton(battleInfoListId, btn_text[0], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - button_width0, GameDialogUi.buttonY);
      }

      GameData.GameUtil.createList(battleInfoListId);
      // Measures the height of the header plus the tip text, not a width, and never goes below 60.
      // For example, a 40px measurement becomes 60, so rowHeight is 70.
      int itemw = DrawHelper.measureTextHeight(groupNames[columnCount][0] + "\n" + tipTexts[columnCount][levelColumn], GameDialogUi.panelRect[2] - 10);
      if(itemw < 60) {
         itemw = 60;
      }

      rowHeight = itemw + 10;
      short[] itembox = new short[4];
      itembox[0] = (short)(GameDialogUi.panelRect[0] + 5);
      itembox[1] = (short)TextUtil.offset(GameDialogUi.panelRect[4] + 5 + rowHeight + 5, 5);
      itembox[2] = (short)(GameDialogUi.panelRect[2] - 30);
      itembox[3] = (short)(GameDialogUi.panelRect[5] - 20 - BasePaint.getFontHeight() - rowHeight);
      // One 60px list item per cityGrid entry of the current column and level, added only when
      // layoutList returns 0.
      if(GameData.GameUtil.layoutList(battleInfoListId, itembox) == 0) {
         for(int state = 0; state < cityGrid[columnCount][levelColumn].length; ++state) {
            GameData.GameUtil.addListItem(battleInfoListId, 60);
         }
      }

      expandState = 0;
   }

   public static void handleRequest() {
      // A pending change is fetched from the server with request 6402. Otherwise the page goes
      // straight back to confirmState.
      if(dirty2) {
         GameData.GameUtil.sendRequest((short)6402, new byte[]{0});
         DrawHelper.showLoading(GameData.GameUtil.getString(53, "di_联网数据请求", null));
      } else if(!dirty2) {
         battleState = confirmState;
         refreshPage();
      }

   }

   public static void openPopup(int index) {
      int button_width = DrawHelper.buttonWidth(40);
      int btnh = DrawHelper.buttonHeight(40);
      extraRect = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - button_width, GameDialogUi.buttonY, button_width, btnh};
      GameData.GameUtil.createList(battleInfoKey);
      // Items are at least 50px tall, or two font lines when that is taller.
      int itemHeight = fontHeight * 2;
      if(itemHeight <= 50) {
         itemHeight = 50;
      }

      short[] rect;
      // Index 1 leaves space for a text line above the list and at the bottom. Other indexes use
      // the full panel.
      if(index == 1) {
         rect = new short[4];
         rect[0] = (short)(GameDialogUi.panelRect[0] + 5);
         rect[1] = (short)TextUtil.offset(GameDialogUi.panelRect[4] + 5, 5);
         rect[2] = (short)(GameDialogUi.panelRect[2] - 30);
         rect[3] = (short)(GameDialogUi.panelRect[5] - 15 - BasePaint.getFontHeight());
      } else {
         rect = new short[4];
         rect[0] = (short)(GameDialogUi.panelRect[0] + 5);
         rect[1] = (short)(GameDialogUi.panelRect[4] + 5);
         rect[2] = (short)(GameDialogUi.panelRect[2] - 30);
         rect[3] = (short)(GameDialogUi.panelRect[5] - 10);
      }

      if(GameData.GameUtil.layoutList(battleInfoKey, rect) == 0) {
         // Index 0 lists cityRefCount rows. Any other index needs buttonLabels[groupIndex] to be
         // non-null.
         for(int i = 0; i < (index == 0?cityRefCount:buttonLabels[groupIndex].length); ++i) {
            GameData.GameUtil.addListItem(battleInfoKey, itemHeight);
         }
      }

      gridGap = index;
      highlightMode = 0;
      lastMode = index;
   }
}
