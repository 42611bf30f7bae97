package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;

import valneRen.game.SoldierData.BagConfig;
import valneRen.game.GameData.GameUtil;
import layout.AlignUtil;
import valneRen.game.ButtonUi.CacheManager;

public class BattlePage {
   public static int screenWidth = BaseUtil.getScreenW();
   public static int screenHeight = BaseUtil.getScreenH();
   public static int fontHeight = BasePaint.getFontHeight();
   public static int maxWidth = DrawHelper.layoutWidth - 15;
   public static short[] titleRect;
   public static short[] buttonRect;
   public static byte mode;
   public static int selectedIndex;
   public static int subIndex;
   public static int columnWidth;
   public static int scrollOffset;
   public static int mapRow;
   public static int layoutMode;
   public static short[] barRect;
   public static short[] button1Rect;
   public static short[] button2Rect;
   public static byte localRole;
   public static String title;
   public static int[] colors;
   public static int buttonWidth;
   public static int bottomPad;
   public static byte kindType;
   public static short[][] cellRects;
   public static byte[][] chestTypes;
   public static int focusIndex;
   public static String boxListKey;
   public static String awardListKey;
   public static int chestIndex;
   public static byte[] byteBuffer;
   public static boolean dirty;
   public static int pendingValue;
   public static String createGroupCom;
   public static int counter;
   public static int buttonMode;
   public static long lastActiveTime;
   public static boolean isRefreshing;
   public static short chestInfoHeight;
   public static String[][] infoTexts;
   public static int pageIndex;
   public static boolean hasData;
   public static short[] idList;
   public static int groupButtonWidth;
   public static boolean waitingReply;
   public static boolean autoMode;
   public static int timeLeft;
   public static int gameMode;
   public static short[] rewardIds;
   public static boolean teamMode;
   public static byte battleOutcome;
   public static byte state;
   public static short[] columnSlots;
   public static String[] itemNames2;
   public static boolean loaded;
   public static short[] memberIds;
   public static byte listState;
   public static byte subMode;
   public static short copyId;
   public static int[][] valueTable;
   public static byte pageState;
   public static String message;
   public static boolean needsRefresh;
   public static int viewCount;
   public static boolean groupInited;

   /**
    * Builds three equal columns and the bottom button row for the current role. Each role gets its
    * own set of buttons.
    */
   public static void setupButtons(byte role) {
      layoutMode = 5;
      localRole = role;
      mapRow = 30;
      short x0 = (short)(GameDialogUi.panelRect[0] + 5);
      // With mapRow 30 the columns start 75 pixels below panelRect[4] and are panelRect[5] - 115
      // tall.
      short y0 = (short)(GameDialogUi.panelRect[4] + mapRow * 2 + 10 + 5);
      int columnGap = 5;
      int rectWidth = LayoutMath.spanOf(layoutMode, 4, GameDialogUi.panelRect[2], 3);
      int rectHeight = GameDialogUi.panelRect[5] - 20 - mapRow * 2 - 5 - mapRow;
      barRect = new short[]{x0, y0, (short)rectWidth, (short)rectHeight};
      button1Rect = new short[]{(short)(x0 + rectWidth + columnGap), y0, (short)rectWidth, (short)rectHeight};
      button2Rect = new short[]{(short)(x0 + rectWidth * 2 + columnGap * 2), y0, (short)rectWidth, (short)rectHeight};
      String[] imgButCom = new String[]{"creategroup_exp", "creategroup_jiesan", "creategroup_refresh", "creategroup_open", "creategroup_return", "creategroup_quit", "creategroup_join"};
      int[] imgId = new int[]{2628, 2586, 2574, 2566, 2547, 2546, 3776};
      byte sizeType = 40;
      groupButtonWidth = DrawHelper.sizeOf(sizeType);
      int buttonHeight = DrawHelper.gapOf(sizeType);
      // Old entries are removed first so that switching roles does not leave buttons from the
      // previous role behind.
      GameUtil.removeEntry(createGroupCom, true);
      switch(localRole) {
      case 0:
      case 1:
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[1], sizeType, imgId[1], imgId[1], "解散", groupButtonWidth);
         CacheManager.drawButton(imgButCom[4], sizeType, imgId[4], imgId[4], "返回", groupButtonWidth);
         // Positions are assigned only when addCommand returns 0. The left button is flush left,
         // the middle one is centred, and "return" is flush right.
         if (GameUtil.addCommand(createGroupCom) == 0) {
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[2], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[1], AlignUtil.center(GameDialogUi.panelRect[2], groupButtonWidth, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[4], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - groupButtonWidth, GameDialogUi.bottomY);
         }
         break;
      case 2:
         CacheManager.drawButton(imgButCom[3], sizeType, imgId[3], imgId[3], "开启", groupButtonWidth);
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[1], sizeType, imgId[1], imgId[1], "解散", groupButtonWidth);
         CacheManager.drawButton(imgButCom[4], sizeType, imgId[4], imgId[4], "返回", groupButtonWidth);
         if (GameUtil.addCommand(createGroupCom) == 0) {
            int spanWidth = LayoutMath.spanOf(groupButtonWidth, 4, GameDialogUi.panelRect[2], 3);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[3], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[2], GameDialogUi.panelRect[0] + spanWidth + groupButtonWidth, GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[1], LayoutMath.offsetOf(spanWidth, groupButtonWidth, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[4], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - groupButtonWidth, GameDialogUi.bottomY);
         }
         break;
      case 3:
         CacheManager.drawButton(imgButCom[0], sizeType, imgId[0], imgId[0], "出征", groupButtonWidth);
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[5], sizeType, 3712, 3712, "退出", groupButtonWidth);
         CacheManager.drawButton(imgButCom[4], sizeType, imgId[4], imgId[4], "返回", groupButtonWidth);
         if (GameUtil.addCommand(createGroupCom) == 0) {
            int spacing = (GameDialogUi.panelRect[2] - groupButtonWidth * 4) / 3;
            // The expedition button sits centred above the bottom row, inside the bar area.
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[0], AlignUtil.center(GameDialogUi.panelRect[2], groupButtonWidth, 2, GameDialogUi.panelRect[0]), barRect[1] + barRect[3] - buttonHeight - 20);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[2], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[5], AlignUtil.center(GameDialogUi.panelRect[2], groupButtonWidth, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[4], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - groupButtonWidth, GameDialogUi.bottomY);
         }
         break;
      case 4:
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[5], sizeType, 3712, 3712, "退出", groupButtonWidth);
         CacheManager.drawButton(imgButCom[4], sizeType, imgId[4], imgId[4], "返回", groupButtonWidth);
         if (GameUtil.addCommand(createGroupCom) == 0) {
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[2], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[5], AlignUtil.center(GameDialogUi.panelRect[2], groupButtonWidth, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[4], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - groupButtonWidth, GameDialogUi.bottomY);
         }
         break;
      case 5:
         CacheManager.drawButton(imgButCom[6], sizeType, imgId[6], imgId[6], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "解散", groupButtonWidth);
         CacheManager.drawButton(imgButCom[4], sizeType, imgId[4], imgId[4], "返回", groupButtonWidth);
         if (GameUtil.addCommand(createGroupCom) == 0) {
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[6], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[2], AlignUtil.center(GameDialogUi.panelRect[2], groupButtonWidth, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
            GameUtil.addEntryWithValues(createGroupCom, imgButCom[4], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - groupButtonWidth, GameDialogUi.bottomY);
         }
      }

      // Role 5 always resets the byte value to 0, and focus 3 restores pendingValue. Focus 1 or 2
      // keeps whatever value is already set.
      if (localRole == 5) {
         GameUtil.setByteValue(createGroupCom, 0);
      } else if (focusIndex == 3) {
         GameUtil.setByteValue(createGroupCom, pendingValue);
      } else if (focusIndex != 1 && focusIndex != 2) {
         GameUtil.setByteValue(createGroupCom, 0);
      }

      // The activity time is stored in whole seconds.
      lastActiveTime = PageMain.getCurTime() / 1000L;
      groupInited = true;
   }

   // The int parts are sign-extended before they are combined into the key.
   public static long packTimeKey(short hour, int min, int sec, long mSec) {
      long res = 0L;
      res |= hour;
      res |= min << 16;
      res |= sec << 24;
      // Worked example: hour 1, min 2, sec 3 and mSec 4 give 0x0000000403020001. The min and sec
      // shifts are done in int before widening, and only mSec is shifted as a long.
      res |= mSec << 32;
      return res;
   }

   public static void drawList() {
      // Row height is three text lines but never less than 60. For example, fontHeight 16 gives
      // 48, which is raised to 60.
      int rowH = fontHeight * 3;
      if (rowH < 60) {
         rowH = 60;
      }

      if (mode == 0) {
         short[] listRect = new short[]{(short)(buttonRect[0] + 5), (short)(buttonRect[1] + 5 + DrawHelper.gapOf(1)), (short)(columnWidth - 5 - 5 - 10), (short)(buttonRect[3] - 10 - DrawHelper.gapOf(1))};
         if (GameUtil.addList(title, listRect) == 0) {
            // Slots are added only when addList returns 0, so repeated calls do not grow an
            // existing list.
            for(int i = 0; i < columnSlots.length; ++i) {
               GameUtil.addSlot(title, rowH);
            }
         }
      } else if (mode == 1) {
         short[] listRect = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + 10 + scrollOffset), (short)(GameDialogUi.panelRect[2] - 15 - 15), (short)(GameDialogUi.panelRect[5] - 15 - scrollOffset)};
         if (GameUtil.addList(title, listRect) == 0) {
            for(int i = 0; i < getLinkedIds(cellRects[selectedIndex][subIndex]).length; ++i) {
               GameUtil.addSlot(title, rowH);
            }
         }
      }

      // A negative selection is clamped to 0 before it is applied.
      if (selectedIndex < 0) {
         selectedIndex = 0;
      }

      GameUtil.selectItem(title, selectedIndex);
   }

   public static void switchState(byte status) {
      mode = status;
      scrollOffset = 0;
      String[] coms = new String[]{"maincopy_return", "maincopy_deranation"};
      maxWidth = buttonRect[2];
      int col = DrawHelper.defaultMargin;
      CacheManager.setActive(title, true);
      if (mode == 0) {
         kindType = -1;
         CacheManager.drawIconButton(coms[1], 18, 3706, 3706);
         CacheManager.drawIconButton(coms[0], 17, 2547, 2547);
         if (CacheManager.getState(title) == 0) {
            CacheManager.drawLabel(title, coms[1], titleRect[0] + 25, titleRect[1] + titleRect[3] - 15 - bottomPad);
            CacheManager.drawLabel(title, coms[0], titleRect[0] + titleRect[2] - 25 - buttonWidth, titleRect[1] + titleRect[3] - 15 - bottomPad);
         }
      } else if (mode == 1) {
         // drawList reads scrollOffset, so it must be set to 30 here before the list is built.
         // This pushes the mode 1 list 30 pixels down and shortens it by the same amount.
         scrollOffset = 30;
         CacheManager.drawIconButton(coms[1], 18, 3715, 3715);
         CacheManager.drawIconButton(coms[0], 17, 2547, 2547);
         if (CacheManager.getState(title) == 0) {
            CacheManager.drawLabel(title, coms[1], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            CacheManager.drawLabel(title, coms[0], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.sizeOf(40), GameDialogUi.bottomY);
         }
      }

      GameUtil.clearEntries(title);
      if (mode == 0) {
         // With no item names loaded, a status request is sent instead of building the list, and
         // hasData is raised.
         if (itemNames2 == null) {
            hasData = true;
            sendFbStatusRequest();
         } else {
            drawList();
         }
      } else if (mode == 1) {
         drawList();
      }

      // Both flags are cleared on every switch, whichever branch ran.
      isRefreshing = false;
      dirty = false;
   }

   public static void openChestWindow() {
      int iconH = BaseRes.getResHeight(10218, 0);
      // The info strip holds one text line plus the chest icon and 10 pixels of padding, and the
      // award list starts below it.
      chestInfoHeight = (short)(fontHeight + iconH + 10);
      int x = GameDialogUi.panelRect[0] + 5;
      int y = GameDialogUi.panelRect[4] + 10 + chestInfoHeight;
      int listW = GameDialogUi.panelRect[2] - 10;
      int listH = LayoutMath.spanOfB(GameDialogUi.panelRect[4], GameDialogUi.panelRect[5], 5, y);
      GameUtil.removeEntry(boxListKey, true);
      CacheManager.drawButton("winopencontinu", 40, 3523, 3523, "", DrawHelper.sizeOf(40));
      if (GameUtil.addCommand(boxListKey) == 0) {
         GameUtil.addEntryWithValues(boxListKey, "winopencontinu", TextUtil.centerX(40, GameDialogUi.panelRect[2], 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
      }

      GameUtil.clearEntries(awardListKey);
      short[] listRect = new short[]{(short)x, (short)y, (short)(listW - 20), (short)listH};
      // The three 36-pixel slots are added only when addList returns 0, so an existing list keeps
      // its slots.
      if (GameUtil.addList(awardListKey, listRect) == 0) {
         for(int i = 0; i < 3; ++i) {
            GameUtil.addSlot(awardListKey, 36);
         }
      }

      buttonMode = 1;
      GameUtil.selectItem(awardListKey, chestIndex);
      int step = listW / 3;
      // The sprites are drawn 40 pixels above the top of the award list.
      y -= 40;
      int startPosX = GameDialogUi.panelRect[0] + 5;
      int first = startPosX + step / 2;
      int second = first + step;
      int third = second + step;
      int[] showX = new int[]{first, second, third};

      for(int i = 0; i < 3; ++i) {
         String name = "baoxiang" + i;
         BaseRes.moveSprite(android.support.v13.app.a_2.e("baoxiang", i), showX[i], y);

         // A chest listed in byteBuffer shows its last frame; the scan stops at the first match.
         for(int j = 0; j < byteBuffer.length; ++j) {
            if (byteBuffer[j] != i) {
               if (i == byteBuffer.length - 1) {
                  BaseRes.playSprite(name, 1, -1);
               }
            } else {
               BaseRes.playSprite(name, 0, 0);
               BaseRes.showFrame(name, 0, BaseRes.getSpriteFrameNum(name) - 1, false);
               break;
            }
         }
      }

   }

   /**
    * Recomputes the screen-dependent layout on every entry, because the screen size may have
    * changed since the static fields were initialised.
    */
   public static void enterPage(int status) {
      screenWidth = BaseUtil.getScreenW();
      screenHeight = BaseUtil.getScreenH();
      colors = new int[]{GameDialogUi.colors[0]};
      buttonWidth = DrawHelper.sizeOf(40);
      DrawHelper.sizeOf(41);
      bottomPad = DrawHelper.gapOf(40);
      titleRect = GameDialogUi.computeLayout();
      // The list area is inset 25 pixels on each side and stops above the bottom button row.
      buttonRect = new short[]{(short)(titleRect[0] + 25), (short)(titleRect[1] + GameDialogUi.titleY), (short)(titleRect[2] - 50), (short)(titleRect[3] - GameDialogUi.titleY - (25 + bottomPad))};
      int middleGap = 10;
      // Two columns share the inner width with a 10-pixel gap. For example, titleRect[2] 400 gives
      // (400 - 60) / 2 = 170.
      columnWidth = (titleRect[2] - 50 - middleGap) / 2;
      // On platform 3 with the battle scene loaded, the request goes through LoadPage instead.
      boolean flag = BaseExt.getCurPatForm() != 3 || BaseExt.getResLoadState("sc/battleScene.sc") == null;
      if (flag) {
         GameData.reloadData();
         cancelFbBattle();
         DrawHelper.showMessage(GameUtil.localize(2170, "di_刷新副本", null));
         // A status of -100 or below keeps the previous outcome, kind and game mode.
         if (status > -100) {
            battleOutcome = -1;
            kindType = -1;
            gameMode = status;
         }

         GameDialogUi.setSmallScreenFlag(true);
      } else {
         LoadPage.timerCount = status;
         LoadPage.startTimer(3);
      }

   }

   /**
    * Each pair is [item id, required count]. The method returns the first item id whose
    * requirement exceeds the current stock.
    */
   public static short findExpiredId(short timesId) {
      short[][] items = RecordTable.getItemPairs(timesId);
      if (items == null) {
         // Returns -1 both when there are no pairs and when every requirement is covered.
         return -1;
      } else {
         for(int i = 0; i < items.length; ++i) {
            if (items[i][1] > BagConfig.getStock(items[i][0])) {
               return items[i][0];
            }
         }

         return -1;
      }
   }
}
