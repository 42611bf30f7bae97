package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.ServerState;

public class AttackPanel {
   public static int panelTop;
   public static int bonusCount;
   public static boolean needsRefresh;
   public static int panelHeight;
   public static byte messageType;
   public static long[] armyIds;
   public static int[] armyPowers;
   public static int[] troopCounts;
   public static int selectedIndex;
   public static byte attackMode;
   public static byte attackPhase;
   public static String titleText;
   public static int panelWidth;
   public static boolean busy;
   public static String[] armyNames;
   public static long[][] armyGroupIds;
   public static boolean closing;
   public static int page;
   public static boolean pointFlag;
   public static short[] expeditionRect;
   public static byte[] troopTypes;
   public static int[] counts;
   public static short[] cornerRect;
   public static byte[] colorPalette;
   public static int lastCount;
   public static boolean ready;
   public static short[] listRect;
   public static int cursorX;
   public static short[] areaRectB;
   public static int cursorY;
   public static short[] areaRectD;
   public static short[] areaRectC;
   public static boolean isVisible;
   public static long areaTime;
   public static int bagSlot;
   public static int osgeRowHeight;
   public static String[][] armyDetails;
   public static int osgeIndex;
   public static int dataVersion;
   public static int detailMode;
   public static int clickResult;
   public static byte cityType;
   public static byte alignMode;
   public static String[] labels;
   public static String[] hintTexts;
   public static byte menuPhase;
   public static byte[] entryBytes;
   public static short[] panelRect2;
   public static short cityX;
   public static short[] panelRect;
   public static int popupState;
   public static byte expedType;
   public static short gapX;
   public static short[][] buttonRects;
   public static int adjustX;
   public static String[] menuLabels;
   public static int screenWidth2 = BaseUtil.getScreenW();
   public static long lastTick;
   public static int pageIndex2;
   public static int count;
   public static final short[][] cityGrid;
   public static boolean attackActive;
   public static String comboLabel;
   public static int resultCode;
   public static String cacheKey;
   public static int popupTimer;
   public static String noticeText;

   /**
    * Per-frame step of the resource attack flow; lastCount selects the screen: 0 list, 1 detail, 3
    * give-up confirm, 4 expedition, 5 recall-all confirm, 6 single recall confirm. State 2 does
    * nothing. Returns 0 when the flow yields to another screen, otherwise -1.
    */
   public static int runAttackStep() {
      // While paused, the frame only waits for choice 0 to unpause; no other state runs.
      if (DrawHelper.paused) {
         if (DrawHelper.getChoice() == 0) {
            DrawHelper.paused = false;
         }
      } else {
         int state = lastCount;
         if (state == 0) {
            boolean active = CityPageFlow.active;
            if (GameDialogUi.checkNewsReturn() != 0) {
               int touch = DrawHelper.pollTouch();
               int confirmed;
               if (touch == 0) {
                  // A press on the point button, or key 262144, moves focus to it (pageIndex2 = 1)
                  // and ends the frame so the press is shown first.
                  if (BaseInput.isPointerAction(1, CityPageFlow.pointRect[0], CityPageFlow.pointRect[1], CityPageFlow.pointRect[2], CityPageFlow.pointRect[3])) {
                     CityPageFlow.pageIndex2 = 1;
                     DrawHelper.pressRect(CityPageFlow.pointRect[0], CityPageFlow.pointRect[1], CityPageFlow.pointRect[2], CityPageFlow.pointRect[3]);
                     return -1;
                  }

                  if (BaseInput.isSingleKeyPressed(262144)) {
                     CityPageFlow.pageIndex2 = 1;
                     DrawHelper.cancelPress();
                     return -1;
                  }

                  // pageIndex2 is 0 when the list has focus and 1 when the button has it. Keys 1
                  // and 2 return focus to the list only from 1.
                  if (CityPageFlow.pageIndex2 != 0) {
                     if (BaseInput.isSingleKeyPressed(1)) {
                        if (1 == CityPageFlow.pageIndex2) {
                           CityPageFlow.pageIndex2 = 0;
                        }
                        confirmed = 0;
                     } else if (BaseInput.isSingleKeyPressed(65536)) {
                        confirmed = 1;
                     } else {
                        if (BaseInput.isSingleKeyPressed(2) && 1 == CityPageFlow.pageIndex2) {
                           CityPageFlow.pageIndex2 = 0;
                        }
                        confirmed = 0;
                     }

                     BaseInput.clearKeyEvent();
                  } else {
                     confirmed = 0;
                  }

                  // Poll value encoding: >= 10000 confirms row value-10000 (10002 -> row 2), ==
                  // count means it ran past the end, and <= -100 selects row -value-100 (-103 ->
                  // row 3).
                  CityPageFlow.selectedIndex2 = GameData.GameUtil.pollListValue("resourcelist", 3);
                  if (GameData.GameUtil.listCount("resourcelist") != 0) {
                     if (CityPageFlow.selectedIndex2 >= 10000) {
                        CityPageFlow.selectedIndex2 = CityPageFlow.selectedIndex2 - 10000;
                        CityPageFlow.pageIndex2 = 0;
                        confirmed = 1;
                     } else if (CityPageFlow.selectedIndex2 == GameData.GameUtil.listCount("resourcelist")) {
                        // Past the last row, the index is clamped to count-1 and focus moves to
                        // the button.
                        CityPageFlow.selectedIndex2 = GameData.GameUtil.listCount("resourcelist") - 1;
                        if (CityPageFlow.selectedIndex2 == GameData.GameUtil.listCount("resourcelist") - 1) {
                           CityPageFlow.pageIndex2 = 1;
                        }
                     } else if (CityPageFlow.selectedIndex2 == -1) {
                        CityPageFlow.selectedIndex2 = 1;
                     } else if (CityPageFlow.selectedIndex2 <= -100) {
                        CityPageFlow.selectedIndex2 = -CityPageFlow.selectedIndex2 - 100;
                        CityPageFlow.pageIndex2 = 0;
                     }
                  }
               } else {
                  confirmed = 0;
               }

               if (CityPageFlow.dirty2) {
                  DrawHelper.dirtyFlag = true;
               }

               int selected = GameData.GameUtil.listIndex("resourcelist");
               CityPageFlow.selectedIndex3 = selected;
               // Nothing happens unless a key confirmed or touch reported 2.
               if (confirmed == 0 && touch != 2) {
                  return -1;
               }

               if (CityPageFlow.pageIndex2 != 1) {
                  if (CityPageFlow.pageIndex2 == 0) {
                     // Opens the detail view for the selected resource and moves to state 1 on the
                     // next frame.
                     initExpedition(SoldierData.BagConfig.resourceIds[selected], selected);
                     lastCount = 1;
                  }

                  return -1;
               }

               // Confirming with the button focused opens the info panel and returns 0.
               BaseInput.clearState();
               CityPageFlow.initInfoPanel();
            }

            return 0;
         }

         if (state == 1) {
            int back;
            if (GameDialogUi.checkNewsReturn() != 0) {
               int touch = DrawHelper.pollTouch();
               if (touch == 0) {
                  if (BaseInput.isPointerAction(1, listRect[0], listRect[1], listRect[2], listRect[3])) {
                     clickResult = 1;
                     DrawHelper.pressRect(listRect[0], listRect[1], listRect[2], listRect[3]);
                  } else if (BaseInput.isPointerAction(1, areaRectB[0], areaRectB[1], areaRectB[2], areaRectB[3])) {
                     clickResult = 2;
                     DrawHelper.pressRect(areaRectB[0], areaRectB[1], areaRectB[2], areaRectB[3]);
                  } else if (BaseInput.isPointerAction(1, areaRectC[0], areaRectC[1], areaRectC[2], areaRectC[3])) {
                     clickResult = 3;
                     DrawHelper.pressRect(areaRectC[0], areaRectC[1], areaRectC[2], areaRectC[3]);
                  } else if (BaseInput.isPointerAction(1, areaRectD[0], areaRectD[1], areaRectD[2], areaRectD[3])) {
                     clickResult = 4;
                     DrawHelper.pressRect(areaRectD[0], areaRectD[1], areaRectD[2], areaRectD[3]);
                  } else if (BaseInput.isSingleKeyPressed(262144)) {
                     clickResult = 4;
                     DrawHelper.cancelPress();
                  } else {
                     // clickResult 0 means the "osge" list has focus; 1 to 4 are the four area
                     // buttons. Keys 2 and 1 step within 0..4, and dropping to 0 gives focus back
                     // to the list.
                     GameData.GameUtil.selectItem("detail", 3);
                     // osgeIndex is read every frame that no button was hit, so state 6 later
                     // indexes the row that was current at confirm.
                     osgeIndex = GameData.GameUtil.listIndex("osge");
                     if (clickResult != 0) {
                        if (BaseInput.isSingleKeyPressed(2)) {
                           if (clickResult < 4) {
                              ++clickResult;
                           }
                        } else if (BaseInput.isSingleKeyPressed(1)) {
                           if (clickResult > 0) {
                              --clickResult;
                           }
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                           touch = 2;
                        }

                        BaseInput.clearKeyEvent();
                     }

                     int detail = GameData.GameUtil.detailState("detail");
                     int listValue;
                     // detailMode caches the last detail tab. A change rebuilds "osge" once
                     // instead of every frame.
                     if (detailMode == detail) {
                        // Tab 2 has no list, so focus is forced onto the first button.
                        if (detailMode == 2) {
                           if (clickResult == 0) {
                              clickResult = 1;
                           }
                        } else if (GameData.GameUtil.listCount("osge") != 0) {
                           listValue = GameData.GameUtil.pollListValue("osge", clickResult == 0 ? 3 : 2);
                           if (GameData.GameUtil.listCount("osge") <= 0 && clickResult == 0) {
                              clickResult = 1;
                           } else if (listValue >= 10000) {
                              touch = 2;
                           } else if (listValue <= -100) {
                              clickResult = 0;
                           } else if (listValue == GameData.GameUtil.listCount("osge") && GameData.GameUtil.listCount("osge") - 1 == GameData.GameUtil.listCount("osge") - 1) {
                              clickResult = 1;
                           }
                        } else {
                           listValue = GameData.GameUtil.pollListValue("osge", clickResult == 0 ? 3 : 2);
                           if (GameData.GameUtil.listCount("osge") <= 0 && clickResult == 0) {
                              clickResult = 1;
                           } else if (listValue >= 10000) {
                              touch = 2;
                           } else if (listValue <= -100) {
                              clickResult = 0;
                           }
                        }
                     } else {
                        detailMode = detail;
                        if (detail == 0) {
                           GameData.GameUtil.clearList("osge");

                           // One row per garrison id of bagSlot. State 6 relies on this to index
                           // garrisonIds with osgeIndex.
                           for (int i = 0; i < SoldierData.BagConfig.garrisonIds[bagSlot].length; ++i) {
                              GameData.GameUtil.addListEntry("osge", osgeRowHeight);
                           }

                           GameData.GameUtil.setListIndex("osge", 0);
                        } else if (detail == 1) {
                           GameData.GameUtil.clearList("osge");

                           // On tab 1 the rows are occupants, not garrison ids, which is why
                           // single recall is refused when detailMode is 1.
                           for (int i = 0; i < SoldierData.BagConfig.occupantIds[bagSlot].length; ++i) {
                              GameData.GameUtil.addListEntry("osge", osgeRowHeight);
                           }

                           GameData.GameUtil.setListIndex("osge", 0);
                        } else if (detail == 2) {
                           clickResult = 1;
                        }
                     }
                  }
               }

               back = -1;
               // touch 2 is the confirm signal from either a press or the list poll.
               if (touch == 2) {
                  if (clickResult == 0) {
                     if (detailMode != 1) {
                        DrawHelper.showTip(GameData.GameUtil.localize(652, "di_提示将领军队", null), 0);
                        lastCount = 6;
                     }
                  } else if (clickResult == 1) {
                     // The expedition state is cleared only when lastTick is not among the known
                     // ids, so an expedition set up earlier for it is kept.
                     if (!containsId(lastTick)) {
                        reset();
                     }

                     setupExped((long[])null, 7, areaTime, SoldierData.BagConfig.describeSlot(bagSlot));
                     lastCount = 4;
                  } else if (clickResult == 2) {
                     DrawHelper.showTip(GameData.GameUtil.localize(653, "di_提示是否放弃", null), 0);
                     lastCount = 3;
                  } else if (clickResult == 3) {
                     // An empty garrison gets a warning and stays in state 1 rather than opening
                     // the recall prompt.
                     if (SoldierData.BagConfig.garrisonIds[bagSlot].length <= 0) {
                        DrawHelper.showWarning(GameData.GameUtil.localize(654, "di_提示没有驻扎", null), 1);
                     } else if (detailMode != 1) {
                        DrawHelper.showTip(GameData.GameUtil.localize(655, "di_提示资源军队", null), 0);
                        lastCount = 5;
                     }
                  } else if (clickResult == 4) {
                     back = 0;
                  }
               }
            } else {
               back = 0;
            }

            // Leaving detail rebuilds the resource list before state 0 runs again.
            if (back == 0) {
               lastCount = 0;
               CityPageFlow.initResourceList();
            }
         } else if (state != 2) {
            if (state == 3) {
               int choice = DrawHelper.getChoice();
               if (choice == 0) {
                  long resource = areaTime;
                  // The request is a single long, the resource id from areaTime. The stream must
                  // be converted to bytes before it is closed.
                  BaseIO.openDos("reqGiveUpResource");
                  BaseIO.writeLong("reqGiveUpResource", resource);
                  byte[] data = BaseIO.dos2DataArray("reqGiveUpResource");
                  BaseIO.closeDos("reqGiveUpResource");
                  GameData.GameUtil.sendPacket((short)5494, data);
                  DrawHelper.showNotice(GameData.GameUtil.localize(651, "di_提示放弃资源", null));
                  // The list state is set without waiting for a server reply.
                  lastCount = 0;
               } else if (choice == 1) {
                  lastCount = 1;
               }
            } else if (state == 4) {
               // Status 0 or -100 ends the expedition and returns to the list. Any other status
               // keeps state 4.
               int status = updateExpedition();
               if (status != 0 && status != -100) {
                  if (status == -100) {
                     return 0;
                  }
               } else {
                  lastCount = 0;
                  CityPageFlow.initResourceList();
               }
            } else if (state == 5) {
               int choice = DrawHelper.getChoice();
               if (choice == 0) {
                  // Whole-garrison recall is tagged 4, single recall 5. Both go back to state 1
                  // before the request is sent.
                  dataVersion = 4;
                  lastCount = 1;
                  sendForceRecall(0, SoldierData.BagConfig.garrisonIds[bagSlot], false);
                  DrawHelper.showNotice(GameData.GameUtil.localize(34, "di_联网提示召回", null));
               } else if (choice == 1) {
                  lastCount = 1;
               }
            } else if (state == 6) {
               int choice = DrawHelper.getChoice();
               if (choice == 0) {
                  dataVersion = 5;
                  long[] ids = new long[1];
                  // osgeIndex must be inside garrisonIds[bagSlot]. This holds only when the list
                  // was built from tab 0.
                  ids[0] = SoldierData.BagConfig.garrisonIds[bagSlot][osgeIndex];
                  lastCount = 1;
                  sendForceRecall(0, ids, false);
                  DrawHelper.showNotice(GameData.GameUtil.localize(19, "di_单兵召回", null));
               } else if (choice == 1) {
                  lastCount = 1;
               }
            }
         }
      }

      return -1;
   }

   /**
    * Draws the expedition-conditions hint, using the top half of the inner box for text.
    */
   public static void drawAdjustHint() {
      GameDialogUi.drawMessageFrameIcon((short)315);
      DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
      BasePaint.setColor(13421772);
      BasePaint.drawStringRect(GameData.GameUtil.localize(595, "di_提示出征条件", null), GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[2] - 20, GameDialogUi.panelRect[5] / 2 - 10);
      GameData.GameUtil.drawText("adjust", true, false);
      // The gauge is drawn only when both the platform and serverMode are 0.
      if (0 == BaseExt.getCurPatForm() && 0 == ServerState.serverMode) {
         int gaugeX = GameData.GameUtil.lookupValue("adjust", "adjustgene");
         int gaugeY = GameData.GameUtil.findIdByPair("adjust", "adjustgene");
         DrawHelper.drawGauge(9, 1, -1, gaugeX, gaugeY + DrawHelper.getLineHeight(22) - DrawHelper.getSpinnerOffset(9), true);
      }

   }

   /**
    * Builds the "point" list and, when bonusCount is 1, a tab row above it. Then it resets the
    * attack selection flags.
    */
   public static void setupPointPanel() {
      GameData.GameUtil.clearEntry("point");
      // Rect is x, y, width, height. Width leaves 30 px of margin and height removes the header
      // resource.
      short[] rect = new short[]{panelRect[0], (short)AppCore.TextMetrics.measureLine(10454, 0, panelRect2[1], 5), (short)(panelWidth - 30), (short)(panelRect2[3] - 10 - BaseRes.getResHeight(10454, 0))};
      int labelState = 2;
      if (1 == bonusCount) {
         // Makes room for tabs, e.g. y 100, height 300 becomes y 150, height 210.
         rect[1] += 50;
         rect[3] -= 90;
      }

      // Rows of height 60 are added only when addCacheEntry returns 0, so the list is not filled
      // twice.
      if (0 == GameData.GameUtil.addCacheEntry("point", rect)) {
         for (int i = 0; i < count; ++i) {
            GameData.GameUtil.addPointEntry("point", 60);
         }
      }

      if (1 == bonusCount) {
         // The tab rect wraps the shifted list, e.g. y 150, height 210 gives a tab at y 105,
         // height 295.
         short[] tabRect = new short[]{(short)(rect[0] - 3), (short)(rect[1] - 45), (short)(rect[2] + 30), (short)(rect[3] + 85)};
         GameData.GameUtil.resetLabel("thiefLable");
         GameData.GameUtil.addTab("thiefLable", tabRect);

         // One tab page per cityGrid row.
         for (int i = 0; i < cityGrid.length; ++i) {
            GameData.GameUtil.addPageEntryEx("thiefLable", cityGrid[i], "", false, (byte)44);
         }
      }

      // labelState is 0 without tabs, 1 on tab page 0 and 2 on any other page, and it selects the
      // button layout.
      pointFlag = false;
      if (1 == bonusCount) {
         if (0 == page) {
            GameData.GameUtil.setLabelState("thiefLable", 0);
            labelState = 1;
         } else {
            GameData.GameUtil.setLabelState("thiefLable", 1);
         }
      } else {
         labelState = 0;
      }

      drawButtons(labelState);
      selectedIndex = 0;
      attackMode = 1;
      busy = false;
      closing = false;
      isVisible = false;
      // attackPhase is set to -1 only after the message panel is refreshed.
      updateMsgPanel();
      attackPhase = -1;
   }

   /**
    * Stores the resource id and caches its slot index for later lookups.
    */
   public static void setResourceId(long id) {
      lastTick = id;
      pageIndex2 = GameData.GameUtil.indexOfSlot(id);
   }
}
