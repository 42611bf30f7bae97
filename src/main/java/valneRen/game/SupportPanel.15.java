package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

/**
 * Static state and handlers for the support panel: its menu tick, drawing, input and the collect
 * request and reply. Every field is shared, so one instance of the panel is live at a time.
 */
public class SupportPanel {
   public static final short[][] layoutTable;
   public static int layoutIndex;
   public static int retryCount;
   public static int hintState;
   public static byte byteData;
   public static byte byteMode;
   public static String headerText;
   public static int screenW = BaseUtil.getScreenW();
   public static int panelTop;
   public static boolean closing;
   public static int listCount;
   public static int nextStage;
   public static int pageIndex;
   public static int gridLevelIndex;
   public static long requestId;
   public static int[] buttonBounds4;
   public static int canOpen;
   public static int actionCode;
   public static String cityName2;
   public static String cityLabel;
   public static int selectedRow;
   public static int lastTick;
   public static String cacheKey;
   public static int supportState;
   public static int rowHeight;
   public static int selectedIndex;
   public static long cityId;
   public static String[] itemNames2;
   public static int itemCount;
   public static long cityKey2;
   public static int emblemColorB;
   public static String[] itemNames;
   public static int mySupportState;
   public static byte[] byteData2;
   public static String[][] contactTable;
   public static byte actionState2;
   public static int[] actionIndexes;
   public static boolean finished;
   public static String cityOwner;
   public static int busyFlag;
   public static String activeTitle;
   public static int[] supportBounds;
   public static int pageIndex2;
   public static String announceKey;
   public static byte menuState;
   public static int bannerY;
   public static int[] ballListIds;
   public static int itemCount2;
   public static int cachedCount;
   public static int[] accessSupport;
   public static int selectedIndex2;
   public static int[] hitBounds;
   public static byte[] byteData3;
   public static int supportCount;
   public static String cityName3;
   public static String labelText;
   public static int bannerHeight;
   public static int barY;

   public static int runMenuTick() {
      if(GameDialogUi.checkNewsReturn() == 0) {
         menuState = 0;
         return 0;
      }

      int key = DrawHelper.getPollState();
      int confirmed;
      if(key == 0) {
         int listMode = 3;
         GameData.GameUtil.setMenuTab("compmenu", 3);
         int tab = GameData.GameUtil.getMenuTab("compmenu");
         if(BaseInput.isSingleKeyPressed(65536)) {
            BaseInput.clearState();
            confirmed = 1;
         } else {
            confirmed = 0;
         }

         int current = selectedIndex;
         if(tab == current) {
            int pollResult;
            if(current == 1) {
               selectedIndex2 = GameData.GameUtil.getSupportIndex("MySupport");
               if(BaseInput.isPointerAction(1, supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3])) {
                  mySupportState = 2;
                  DrawHelper.setRect(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
               } else if(BaseInput.isSingleKeyPressed(262144)) {
                  mySupportState = 2;
                  DrawHelper.clearPanel();
               } else if(BaseInput.isPointerAction(1, actionIndexes[0], actionIndexes[1], actionIndexes[2], actionIndexes[3])) {
                  mySupportState = 1;
                  DrawHelper.clearPanel();
               } else {
                  // Focus cycles through 0 (list), 1 and 2. Key 1 moves 2→1→0 and key 2 moves
                  // 1→2→0. When the support list reports 0, the keys only swap between 1 and 2, so
                  // focus never reaches the list. In state 0 these keys are left to the list
                  // itself.
                  if(mySupportState != 0) {
                     if(BaseInput.isSingleKeyPressed(1)) {
                        if(GameData.GameUtil.getSupportState("MySupport") == 0) {
                           if(mySupportState == 1) {
                              mySupportState = 2;
                           } else if(mySupportState == 2) {
                              mySupportState = 1;
                           }
                        } else if(mySupportState == 1) {
                           mySupportState = 0;
                        } else if(mySupportState == 2) {
                           mySupportState = 1;
                        }

                        BaseInput.clearState();
                     } else if(BaseInput.isSingleKeyPressed(65536)) {
                        BaseInput.clearState();
                     } else if(BaseInput.isSingleKeyPressed(2)) {
                        if(GameData.GameUtil.getSupportState("MySupport") == 0) {
                           if(mySupportState == 1) {
                              mySupportState = 2;
                           } else if(mySupportState == 2) {
                              mySupportState = 1;
                           }
                        } else if(mySupportState == 2) {
                           mySupportState = 0;
                        } else if(mySupportState == 1) {
                           mySupportState = 2;
                        }

                        BaseInput.clearState();
                     }
                  }

                  // Focus off the list (state 1 or 2) passes mode 2 so the list ignores
                  // navigation; with focus on the list it uses the normal mode 3.
                  selectedRow = GameData.GameUtil.handleListInput("MySupport", mySupportState != 0 ? 2 : listMode);
                  if(GameData.GameUtil.getSupportState("MySupport") != 0) {
                     // values >= 10000 or <= -100 carry a row index with focus returning to the list
                     if(selectedRow >= 10000) {
                        selectedRow -= 10000;
                        mySupportState = 0;
                     } else if(selectedRow == GameData.GameUtil.getSupportState("MySupport")) {
                        // Reaching the row count means the cursor ran past the end. It is pulled
                        // back to the last row and focus goes to the button in state 1. The test
                        // below is always true, since selectedRow was just set to that value.
                        selectedRow = GameData.GameUtil.getSupportState("MySupport") - 1;
                        if(selectedRow == GameData.GameUtil.getSupportState("MySupport") - 1) {
                           mySupportState = 1;
                        }
                     } else if(selectedRow == -1) {
                        selectedRow = 1;
                        mySupportState = 2;
                     } else if(selectedRow <= -100) {
                        // For example, -105 gives row 5.
                        selectedRow = -selectedRow - 100;
                        mySupportState = 0;
                     }
                  }
               }

               pollResult = -1;
            } else if(current == 0) {
               pollResult = updateOtherCompSelection();
            } else {
               pollResult = -1;
            }

            if(pollResult == 0) {
               busyFlag = 0;
            }
         } else {
            selectedIndex = tab;
            if(tab == 1) {
               int supportW = DrawHelper.getPosition(40);
               int actionW = DrawHelper.getPosition(41);
               int buttonH = DrawHelper.getPosition(40);
               supportBounds = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - supportW, GameDialogUi.bottomY, supportW, buttonH};
               actionIndexes = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, actionW, buttonH};
               int rows = supportCount;
               rowHeight = LayoutHelper.measureLineHeight("MySupport", 3);
               // Rows are never shorter than 60, whatever the measured line height.
               if(rowHeight < 60) {
                  rowHeight = 60;
               }

               // List area is inset 5 from the panel's left and top, below the gap, and 30
               // narrower to leave room for the scroll bar.
               short[] size = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + 5 + GameDialogUi.gapSize), (short)(GameDialogUi.panelRect[2] - 30), (short)(GameDialogUi.panelRect[5] - 10 - GameDialogUi.gapSize)};
               // Rows are added only when addList returns 0, so other results keep whatever rows
               // the list already has.
               if(GameData.GameUtil.addList("MySupport", size) == 0) {
                  for(int row = 0; row < rows; ++row) {
                     GameData.GameUtil.addListRow("MySupport", rowHeight);
                  }
               }

               GameData.GameUtil.selectItem("MySupport", 0);
               selectedRow = 0;
               mySupportState = 2;
            } else if(tab == 0) {
               initOtherCompList(listCount);
            }
         }
      } else {
         confirmed = 0;
      }

      // A confirm is ignored while busyFlag is set. It is cleared above when the other list's
      // update returns 0.
      if((key == 2 || confirmed != 0) && busyFlag == 0) {
         if(selectedIndex == 1) {
            if(mySupportState == 2) {
               menuState = 0;
            } else if(mySupportState == 1) {
               DrawHelper.showPopup(GameData.GameUtil.localize(271, "di_\u8054\u7f51\u9000\u51fa\u7ade\u9009", null));
               requestCityOwnerCampaignCtrl(cityId, cityName2, 0L, null, 2);
            } else if(mySupportState == 0) {
               nextStage = 4;
               NetState.callbackKind = 0;
               LayoutHelper.submitTimedText(-1L, contactTable[0][selectedIndex2], 2144, "di_\u8bf7\u6c42\u541b\u4fe1\u606f", null);
               menuState = 65;
            }
         } else if(selectedIndex == 0) {
            if(actionCode == 1) {
               menuState = 0;
            } else if(actionCode == 0 && !finished) {
               // cachedCount is 0 only when the role name both starts and ends with the selected
               // name. That holds for an exact match but also for "abab" against "ab". Any other
               // case gives 1.
               if(valneRen.data.RoleData.name.startsWith(itemNames2[selectedIndex2])) {
                  if(valneRen.data.RoleData.name.endsWith(itemNames2[selectedIndex2])) {
                     cachedCount = 0;
                  } else {
                     cachedCount = 1;
                  }
               } else {
                  cachedCount = 1;
               }

               // finished stops a second request from a repeated confirm, and keeps
               // DrawHelper.pending set on every later tick.
               finished = true;
               pageIndex2 = 0;
               gridLevelIndex = 0;
               sendCampaignInfoRequest(0L, cityName2, 0L, itemNames2[selectedIndex2]);
            }
         }
      }

      if(finished) {
         DrawHelper.pending = true;
      }

      return -1;
   }

   public static void drawPanel() {
      GameDialogUi.drawMessageFrameIcon((short)290);
      int left = GameDialogUi.panelRect[0] + 5;
      int yOrigin = GameDialogUi.panelRect[4] + 5;
      int wrapWidth = GameDialogUi.panelRect[2] - 10;
      int wrapHeight = GameDialogUi.panelRect[5] - 10;
      DrawHelper.drawFrame(5, left, yOrigin, wrapWidth, wrapHeight);
      String text = headerText;
      int x = GameDialogUi.panelRect[0] + 10;
      int y = GameDialogUi.panelRect[4] + 10;
      int originX = GameDialogUi.panelRect[0] + 10;
      int originY = GameDialogUi.panelRect[4] + 10;
      int width = GameDialogUi.panelRect[2] - 20;
      int height = GameDialogUi.panelRect[5] - 20;
      byte paintMode = 0;
      DrawHelper.drawBox(text, x, y, originX, originY, width, height, 3381657, paintMode);
      // The icon gets true when canOpen is 0.
      boolean none = canOpen == 0;
      DrawHelper.drawIcon(accessSupport[0], accessSupport[1], 40, accessSupport[2], 2547, none);
   }

   public static void sendCollectRequest(long cityId, String cityName, byte command) {
      String stream = "reqCityCollection";
      BaseIO.openDos(stream);
      // a name identifies the city when present, otherwise its id
      if(cityName != null) {
         BaseIO.writeByte(stream, (byte)1);
         BaseIO.writeUTF(stream, cityName);
      } else {
         BaseIO.writeByte(stream, (byte)0);
         BaseIO.writeLong(stream, cityId);
      }

      // The stream name also serves as the request's other two name arguments.
      short kind = 4912;
      valneRen.data.LayoutMath.sendRequest(stream, command, stream, stream, kind);
   }

   /**
    * Returns 0 to close the panel and -1 to keep it open. A news return or a confirm (key or poll
    * state 2) closes it, unless CityPageFlow is locked or the panel is closing. In that case it
    * stays open and pageIndex is reset to 0.
    */
   public static int updateInput() {
      if(GameDialogUi.checkNewsReturn() == 0) {
         if(CityPageFlow.locked) {
            return 0;
         }

         boolean active = CityPageFlow.active;
         if(closing) {
            return 0;
         }

         pageIndex = 0;
      }

      boolean clicked;
      int key = DrawHelper.getPollState();
      if(key == 0) {
         if(BaseInput.isPointerAction(1, buttonBounds4[0], buttonBounds4[1], buttonBounds4[2], buttonBounds4[3])) {
            DrawHelper.setRect(buttonBounds4[0], buttonBounds4[1], buttonBounds4[2], buttonBounds4[3]);
         } else if(BaseInput.isSingleKeyPressed(262144)) {
            DrawHelper.clearPanel();
         }

         clicked = BaseInput.isSingleKeyPressed(65536);
         ButtonUi.CacheManager.drawLabel(activeTitle, 3);
      } else {
         clicked = false;
      }

      if(clicked || key == 2) {
         BaseInput.clearState();
         if(CityPageFlow.locked) {
            return 0;
         }

         boolean active = CityPageFlow.active;
         if(closing) {
            return 0;
         }

         pageIndex = 0;
      }

      return -1;
   }

   public static void drawHeader() {
      if(closing) {
         GameDialogUi.drawMessageFrameIcon((short)287);
      } else {
         GameDialogUi.drawMessageFrameIcon((short)8313);
      }

      // The cached rect must hold at least 6 entries. Index 5 is the scroll offset applied to the
      // text's y position.
      short[] findCacheResult = ButtonUi.CacheManager.getCachedRect(activeTitle);
      short x = findCacheResult[0];
      short y = findCacheResult[1];
      short w = findCacheResult[2];
      short h = findCacheResult[3];
      short lineOffset = findCacheResult[5];
      DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
      int drawY = y + 5;
      // widen the text area when the content does not fit beside the scroll bar
      int tabWidth = w + (ButtonUi.CacheManager.hasFit(activeTitle, x + w, drawY, h - 10) ? 0 : 20);
      int option = x + 5;
      DrawHelper.drawBox(announceKey, option, drawY - lineOffset, option, drawY, tabWidth - 10, h, GameDialogUi.colors[0], 0);
      DrawHelper.drawIcon(buttonBounds4[0], buttonBounds4[1], 40, buttonBounds4[2], 2547, true);
   }

   /**
    * Fields are read in a fixed order: flag, key text, result, city mode, then either a city block
    * or two longs. Any change must match the sender.
    */
   public static void loadState(String data) {
      DrawHelper.repaint = false;
      boolean flag = BaseIO.readBoolean(data);
      String cityKey = BaseIO.readUTF(data);
      byte result = BaseIO.readByte(data);
      byte cityMode = BaseIO.readByte(data);
      // Mode 1 carries a full city record. Any other value carries the two role totals.
      if(cityMode == 1) {
         valneRen.data.CityData.loadCity(data);
      } else {
         valneRen.data.RoleData.accumA = BaseIO.readLong(data);
         valneRen.data.RoleData.accumB = BaseIO.readLong(data);
      }

      // Result 1 only shows the key text. Otherwise the text is stored and the menu slot is
      // rebuilt, with hasResult taken from the flag.
      if(result == 1) {
         DrawHelper.showText(cityKey, 1);
      } else if(flag) {
         CityPageFlow.cityKeyText = cityKey;
         CityPageFlow.hasResult = true;
         CityPageFlow.initMenuSlot();
      } else {
         CityPageFlow.hasResult = false;
         CityPageFlow.cityKeyText = cityKey;
         CityPageFlow.initMenuSlot();
      }

   }
}
