package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import valneRen.data.RoleData;
import app.ui.CityBattleScreen;

// Static state for the support, report and access menus of the city campaign panel, and the
// update routine that steps through them.
// Declared elsewhere in this class and used here:
//   public static int updateBattleMenu()
//   public static long getCampaignRemainTime()
//   public static void requestCityOwnerCampaignCtrl(long cityId, String cityName, long value, String text, int mode)
//   public static void requestCampaignInfo(long cityId, String cityName)
//   public static void sendCampaignRoleList(long cityId, String cityName)
//   public static void sendCampaignInfoRequest(long cityId, String cityName, long value, String text)
//   public static void initCompMenu()
//   public static void openNotice(String announceKey)
//   public static void initOtherCompList(int index)
//   public static void initSupportList()
//   public static void initAccessLabels()
//   public static int handleTouchInput()
//   public static int runMenuTick()
//   public static int update()
//   public static int handleComfiefCommand()
//   public static int updateInput()
//   public static int updateSelection()
//   public static int updateSupportSelection()
//   public static int updateOtherCompSelection()
public class SupportPanel {
   public static int panelState;
   public static int[] noticeRect;
   public static int[] supportEntryRect;
   public static int compListIndex;
   public static boolean ownerMode;
   public static int nextStage;
   public static boolean reportPending;
   public static byte returnState;
   public static int frameX;
   public static long cityId;
   public static int[] supportBounds;
   public static int[] layoutRect;
   public static short[] levelTable;
   public static String cityName;
   public static short[] costTable;
   public static int otherCompIndex;
   public static int rowHeight;
   public static short[] wallTable;
   public static int listResult;
   public static int listTop;
   public static int defaultCompIndex;
   public static byte[] flagBytes;
   public static int currentCityIndex;
   public static int listSelectedItem;
   public static int backIndex;
   public static int[] labelButtonRect;
   public static int lineCount;
   public static int[] otherButtonRect;
   public static int[] exitButtonRect;
   public static int supportFocus;
   public static byte viewMode;
   public static int[] signUpRect;
   public static int footerCount;
   public static long lastRequestTime;
   public static int scrollOffset;
   public static byte dialogKind;
   public static String titleText;
   public static int rowCount;
   public static int focusedIndex;
   public static byte[] ownerState;
   public static String headerText;
   public static String cityLabel;
   public static int[] mainCloseRect;
   public static String hintText;
   public static String[] labelNames;
   public static short[] rangeTable;
   public static int mainFocus;
   public static int pageIndex2;
   public static short cityLevel;
   public static int contentLeft;
   public static int gridLevelIndex;
   public static String ownerName;
   public static String[][] contactTable;
   public static String guildName;
   public static short[][] accessTable;
   public static long remainTime;
   public static int accessMode;
   public static String statusText;
   public static int[] accessRect;
   public static String noticeText;
   public static boolean accessLoaded;
   public static String[] itemNames2;
   public static byte cityFlag;
   public static byte cityState;
   public static int[] listStatus;
   public static String[] listNames2;
   public static int contentWidth;
   public static short[] baseLayout;
   public static long userId;
   /**
    * Selects the menu that updateState steps: 0 main, 2 competitor menu, 4 report list, 6 support
    * list, 8 other competitors, 14 access list, 52 and 18 selection pages, 65 lookup wait, 67
    * notice, 68 support selection.
    */
   public static byte menuState;
   public static boolean needsRefresh;
   public static int cachedCount;
   public static byte modeIndex;
   public static boolean finished;
   public static int bannerY;
   public static int bannerHeight;
   public static int chatTextLeft;
   public static int chatLineOffset;
   public static int itemCount;
   public static String announceKey;
   public static boolean closing;
   public static int supportChoice;
   public static byte actionCode;
   public static int cityKind;

   /**
    * Runs one tick of whichever campaign menu menuState selects. Returns -1 normally and 0 when
    * the expedition or social lookup step reports back. State 54 returns handleTouchInput's value.
    * Those early returns skip the trailing redraw for finished.
    */
   public static int updateState() {
      switch(menuState) {
      case 0: {
         int result;
         decide: {
            // When checkNewsReturn() gives 0 the tick is treated as a close, and the panel is
            // dismissed.
            if(GameDialogUi.checkNewsReturn() != 0) {
               int touchState = DrawHelper.getTouchState();
               boolean confirmed;
               if(touchState == 0) {
                  if(BaseInput.isPointerAction(1, mainCloseRect[0], mainCloseRect[1], mainCloseRect[2], mainCloseRect[3])) {
                     mainFocus = 0;
                     DrawHelper.onRectPress(mainCloseRect[0], mainCloseRect[1], mainCloseRect[2], mainCloseRect[3]);
                  } else if(BaseInput.isSingleKeyPressed(262144)) {
                     mainFocus = 0;
                     DrawHelper.onCancel();
                  }

                  if(BaseInput.isPointerAction(1, noticeRect[0], noticeRect[1], noticeRect[2], noticeRect[3])) {
                     mainFocus = 1;
                     DrawHelper.onRectPress(noticeRect[0], noticeRect[1], noticeRect[2], noticeRect[3]);
                  }

                  if(BaseInput.isPointerAction(1, supportEntryRect[0], supportEntryRect[1], supportEntryRect[2], supportEntryRect[3])) {
                     mainFocus = 2;
                     DrawHelper.onRectPress(supportEntryRect[0], supportEntryRect[1], supportEntryRect[2], supportEntryRect[3]);
                  } else if(BaseInput.isSingleKeyPressed(131072)) {
                     mainFocus = 2;
                     DrawHelper.onCancel();
                  }

                  // Keys 8 and 2 step focus 0 to 2 to 1 to 0. The block below steps it the
                  // opposite way.
                  if(BaseInput.isSingleKeyPressed(8) || BaseInput.isSingleKeyPressed(2)) {
                     if(mainFocus == 1) {
                        mainFocus = 0;
                     } else if(mainFocus == 0) {
                        mainFocus = 2;
                     } else if(mainFocus == 2) {
                        mainFocus = 1;
                     }

                     BaseInput.clearState();
                  }

                  if(BaseInput.isSingleKeyPressed(4) || BaseInput.isSingleKeyPressed(1)) {
                     if(mainFocus == 1) {
                        mainFocus = 2;
                     } else if(mainFocus == 0) {
                        mainFocus = 1;
                     } else if(mainFocus == 2) {
                        mainFocus = 0;
                     }

                     BaseInput.clearState();
                  }

                  if(BaseInput.isSingleKeyPressed(65536)) {
                     BaseInput.clearState();
                     confirmed = true;
                  } else {
                     confirmed = false;
                  }
               } else {
                  confirmed = false;
               }

               // touchState 2 confirms the focused button even without the confirm key. Any
               // nonzero touchState skips pointer and key handling for this tick.
               if(confirmed || touchState == 2) {
                  if(mainFocus == 0) {
                     result = 4;
                     break decide;
                  }

                  if(mainFocus == 1) {
                     result = 5;
                     break decide;
                  }

                  if(mainFocus == 2) {
                     // ownerState[0] 0 or 1 requests the role list at once, and sets supportChoice
                     // to 0 or 1 for the back navigation from state 52. ownerState[0] 2, or a
                     // supportChoice of 2 that is already set, opens the competitor menu instead.
                     if(ownerState[0] == 0) {
                        ownerMode = true;
                        supportChoice = 0;
                        finished = true;
                        result = 0;
                        break decide;
                     }

                     if(ownerState[0] == 1) {
                        supportChoice = 1;
                        finished = true;
                        ownerMode = false;
                        result = 1;
                        break decide;
                     }

                     if(supportChoice == 2 || ownerState[0] == 2) {
                        supportChoice = 2;
                        ownerMode = false;
                        result = 2;
                        break decide;
                     }
                  }
               }

               // Once the campaign time has run out, the role list and campaign info are requested
               // a single time. finished stops this from repeating on later ticks.
               if(getCampaignRemainTime() == 0L && !finished) {
                  sendCampaignRoleList(cityId, cityName);
                  requestCampaignInfo(cityId, cityName);
                  finished = true;
               }

               // finished forces a redraw every tick from here on, and the end of the method does
               // the same.
               if(finished) {
                  DrawHelper.needsRedraw = true;
               }

               result = -1;
            } else {
               result = 4;
            }
         }

         if(result == 0) {
            sendCampaignRoleList(cityId, cityName);
         } else if(result == 1) {
            sendCampaignRoleList(cityId, cityName);
         } else if(result == 2) {
            // The competitor menu always opens at defaultCompIndex, not at the last position used.
            compListIndex = defaultCompIndex;
            menuState = 2;
            initCompMenu();
         } else if(result == 4) {
            panelState = 0;
         } else if(result == 5) {
            // closing stays true while the notice is open, and state 67 clears it on return.
            closing = true;
            menuState = 67;
            openNotice(announceKey);
         }
         break;
      }
      case 6: {
         int result;
         if(GameDialogUi.checkNewsReturn() != 0) {
            // Both indices follow the list's current data index on every tick, so the branches
            // below act on the highlighted row.
            listSelectedItem = currentCityIndex = CityBattleScreen.getDataIndex("SupportSB");
            int touchState = DrawHelper.getTouchState();
            boolean confirmed;
            if(touchState == 0) {
               if(BaseInput.isPointerAction(1, exitButtonRect[0], exitButtonRect[1], exitButtonRect[2], exitButtonRect[3])) {
                  supportFocus = 4;
                  DrawHelper.onRectPress(exitButtonRect[0], exitButtonRect[1], exitButtonRect[2], exitButtonRect[3]);
               } else if(BaseInput.isPointerAction(1, otherButtonRect[0], otherButtonRect[1], otherButtonRect[2], otherButtonRect[3])) {
                  supportFocus = 1;
                  DrawHelper.onRectPress(otherButtonRect[0], otherButtonRect[1], otherButtonRect[2], otherButtonRect[3]);
               } else if(BaseInput.isPointerAction(1, labelButtonRect[0], labelButtonRect[1], labelButtonRect[2], labelButtonRect[3])) {
                  supportFocus = 0;
                  DrawHelper.onRectPress(labelButtonRect[0], labelButtonRect[1], labelButtonRect[2], labelButtonRect[3]);
               }

               // Focus 2 is the list itself, so arrow and confirm keys are left to handleListInput
               // rather than moving the buttons' focus.
               if(supportFocus != 2) {
                  if(BaseInput.isSingleKeyPressed(1)) {
                     if(supportFocus == 1) {
                        supportFocus = 0;
                     } else if(supportFocus == 2) {
                        supportFocus = 1;
                     } else if(supportFocus == 4) {
                        supportFocus = 2;
                     }

                     BaseInput.clearKeyEvent();
                     confirmed = false;
                  } else if(BaseInput.isSingleKeyPressed(65536)) {
                     BaseInput.clearState();
                     confirmed = true;
                  } else {
                     if(BaseInput.isSingleKeyPressed(2)) {
                        if(supportFocus == 0) {
                           supportFocus = 1;
                        } else if(supportFocus == 1) {
                           supportFocus = 2;
                        } else if(supportFocus == 2) {
                           supportFocus = 4;
                        }

                        BaseInput.clearKeyEvent();
                     }

                     confirmed = false;
                  }
               } else {
                  confirmed = false;
               }

               listResult = CityBattleScreen.handleListInput("SupportSB", 3);
               if(CityBattleScreen.getCount("SupportSB") != 0) {
                  // Decodes handleListInput for SupportSB. 10000 or more means a row was picked
                  // and confirms it (10003 is row 3). A value equal to the row count means the
                  // cursor went past the last row, so focus moves to exit. -1 means it went above
                  // the first row, so focus moves to the other button. -100 or less puts focus
                  // back on the list (-105 is row 5). Nothing is decoded while the list is empty.
                  if(listResult >= 10000) {
                     listResult -= 10000;
                     supportFocus = 2;
                     confirmed = true;
                  } else if(listResult == CityBattleScreen.getCount("SupportSB")) {
                     // The assignment clamps listResult to the last row index before focus moves
                     // to the exit button.
                     if((listResult = CityBattleScreen.getCount("SupportSB") - 1) == CityBattleScreen.getCount("SupportSB") - 1) {
                        supportFocus = 4;
                     }
                  } else if(listResult == -1) {
                     listResult = 1;
                     supportFocus = 1;
                  } else if(listResult <= -100) {
                     listResult = -listResult - 100;
                     supportFocus = 2;
                  }
               }
            } else {
               confirmed = false;
            }

            if(confirmed || touchState == 2) {
               // Focus 3 maps to the same close result as 4. This method sets only 0, 1, 2 and 4.
               if(supportFocus == 3) {
                  result = 4;
               } else if(supportFocus == 2) {
                  result = 2;
               } else if(supportFocus == 1) {
                  result = 1;
               } else if(supportFocus == 0) {
                  result = 0;
               } else if(supportFocus == 4) {
                  result = 4;
               } else {
                  result = -1;
               }
            } else {
               result = -1;
            }
         } else {
            result = 4;
         }

         if(result == 2) {
            pageIndex2 = 0;
            DrawHelper.showText(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
            // cachedCount is 0 only when the player's own name starts with the chosen item name
            // and ends with ">"; otherwise it is 1. It later picks the contactTable row when
            // cityKind is 0.
            if(RoleData.name.startsWith(itemNames2[currentCityIndex])) {
               if(RoleData.name.endsWith(">")) {
                  cachedCount = 0;
               } else {
                  cachedCount = 1;
               }
            } else {
               cachedCount = 1;
            }

            gridLevelIndex = 0;
            sendCampaignInfoRequest(0L, cityName, 0L, itemNames2[currentCityIndex]);
         } else if(result == 1) {
            menuState = 8;
            // Goes to the other-competitor list, starting at otherCompIndex.
            initOtherCompList(otherCompIndex);
         } else if(result != 3) {
            if(result == 4) {
               menuState = 0;
            } else if(result == 0) {
               pageIndex2 = 2;
               if(RoleData.name.startsWith(labelNames[0])) {
                  if(RoleData.name.endsWith(">")) {
                     cachedCount = 0;
                  } else {
                     cachedCount = 1;
                  }
               } else {
                  cachedCount = 1;
               }

               gridLevelIndex = 0;
               sendCampaignInfoRequest(0L, cityName, 0L, labelNames[0]);
            }
         }
         break;
      }
      case 4: {
         int result;
         decide: {
            if(GameDialogUi.checkNewsReturn() != 0) {
               listSelectedItem = currentCityIndex = CityBattleScreen.getDataIndex("ReportCompList");
               int touchState = DrawHelper.getTouchState();
               boolean confirmed;
               if(touchState == 0) {
                  // footerCount: 2 is the back button, 1 is sign-up, 0 is the list. Key 262144 and
                  // key 131072 work as shortcuts for the two buttons.
                  if(BaseInput.isPointerAction(1, supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3])) {
                     footerCount = 2;
                     DrawHelper.onRectPress(supportBounds[0], supportBounds[1], supportBounds[2], supportBounds[3]);
                  } else if(BaseInput.isSingleKeyPressed(262144)) {
                     footerCount = 2;
                     DrawHelper.onCancel();
                  }

                  if(BaseInput.isPointerAction(1, signUpRect[0], signUpRect[1], signUpRect[2], signUpRect[3])) {
                     footerCount = 1;
                     DrawHelper.onRectPress(signUpRect[0], signUpRect[1], signUpRect[2], signUpRect[3]);
                  } else if(BaseInput.isSingleKeyPressed(131072)) {
                     footerCount = 1;
                     DrawHelper.onCancel();
                  }

                  // Key 1 moves focus 2 to 1 to 0, and key 2 moves 1 to 2 to 0. With focus on the
                  // list (0), the keys go to the list instead.
                  if(footerCount != 0) {
                     if(BaseInput.isSingleKeyPressed(1)) {
                        if(footerCount == 1) {
                           footerCount = 0;
                        } else if(footerCount == 2) {
                           footerCount = 1;
                        }

                        BaseInput.clearKeyEvent();
                        confirmed = false;
                     } else if(BaseInput.isSingleKeyPressed(65536)) {
                        BaseInput.clearKeyEvent();
                        confirmed = true;
                     } else {
                        if(BaseInput.isSingleKeyPressed(2)) {
                           if(footerCount == 2) {
                              footerCount = 0;
                           } else if(footerCount == 1) {
                              footerCount = 2;
                           }

                           BaseInput.clearKeyEvent();
                        }

                        confirmed = false;
                     }
                  } else {
                     confirmed = false;
                  }

                  listResult = CityBattleScreen.handleListInput("ReportCompList", 3);
                  if(CityBattleScreen.getCount("ReportCompList") != 0) {
                     // Same result encoding as the support list, except that picking a row focuses
                     // the list (0) rather than a button.
                     if(listResult >= 10000) {
                        listResult -= 10000;
                        footerCount = 0;
                        confirmed = true;
                     } else if(listResult == CityBattleScreen.getCount("ReportCompList")) {
                        if((listResult = CityBattleScreen.getCount("ReportCompList") - 1) == CityBattleScreen.getCount("ReportCompList") - 1) {
                           footerCount = 1;
                        }
                     } else if(listResult == -1) {
                        listResult = 1;
                        footerCount = 2;
                     } else if(listResult <= -100) {
                        listResult = -listResult - 100;
                        footerCount = 0;
                     }
                  }
               } else {
                  confirmed = false;
               }

               if(confirmed || touchState == 2) {
                  BaseInput.clearState();
                  if(footerCount == 2) {
                     result = 0;
                     break decide;
                  }

                  if(footerCount == 0) {
                     result = 1;
                     break decide;
                  }

                  if(footerCount == 1) {
                     result = 2;
                     break decide;
                  }
               }

               // After a report request, redraw every tick. Nothing here clears reportPending.
               if(reportPending) {
                  DrawHelper.needsRedraw = true;
               }

               result = -1;
            } else {
               result = 0;
            }
         }

         if(result == 0) {
            menuState = 0;
         } else if(result == 1) {
            reportPending = true;
            pageIndex2 = 0;
            if(RoleData.name.startsWith(itemNames2[currentCityIndex])) {
               if(RoleData.name.endsWith(">")) {
                  cachedCount = 0;
               } else {
                  cachedCount = 1;
               }
            } else {
               cachedCount = 1;
            }

            gridLevelIndex = 0;
            sendCampaignInfoRequest(0L, cityName, 0L, itemNames2[currentCityIndex]);
         } else if(result == 2) {
            DrawHelper.showText(CityBattleScreen.localize(290, "di_\u8054\u7f51\u62a5\u540d\u4e2d", null));
            // Sign-up sends the owner campaign control in mode 0. The same call from state 52 uses
            // mode 1 and the item name.
            requestCityOwnerCampaignCtrl(cityId, cityName, 0L, null, 0);
         }
         break;
      }
      case 2:
         runMenuTick();
         break;
      case 12:
         update();
         break;
      case 14: {
         int result;
         if(GameDialogUi.checkNewsReturn() != 0) {
            // fill the access list once, when its data has arrived
            if(accessTable != null && accessTable[0] != null && !accessLoaded) {
               // Adds one row of height rowHeight for each element of accessTable[0]. accessLoaded
               // stops a later tick from adding the rows again.
               for(int row = 0; row < accessTable[0].length; ++row) {
                  CityBattleScreen.addListEntry("AccessSupportList", rowHeight);
               }

               CityBattleScreen.selectItem("AccessSupportList", 0);
               accessLoaded = true;
            }

            currentCityIndex = CityBattleScreen.getDataIndex("AccessSupportList");
            int touchState = DrawHelper.getTouchState();
            boolean confirmed;
            if(touchState == 0) {
               if(BaseInput.isPointerAction(1, accessRect[0], accessRect[1], accessRect[2], accessRect[3])) {
                  accessMode = 1;
                  DrawHelper.onRectPress(accessRect[0], accessRect[1], accessRect[2], accessRect[3]);
               } else if(BaseInput.isSingleKeyPressed(262144)) {
                  accessMode = 1;
                  DrawHelper.onCancel();
               }

               // accessMode 1 is the back button and 0 is the list. Both key 1 and key 2 only move
               // focus from the button down to the list.
               if(accessMode != 0) {
                  if(BaseInput.isSingleKeyPressed(1)) {
                     if(accessMode == 1) {
                        accessMode = 0;
                     }

                     BaseInput.clearState();
                     confirmed = false;
                  } else if(BaseInput.isSingleKeyPressed(65536)) {
                     BaseInput.clearState();
                     confirmed = true;
                  } else {
                     if(BaseInput.isSingleKeyPressed(2)) {
                        if(accessMode == 1) {
                           accessMode = 0;
                        }

                        BaseInput.clearState();
                     }

                     confirmed = false;
                  }
               } else {
                  confirmed = false;
               }

               listResult = CityBattleScreen.handleListInput("AccessSupportList", 3);
               if(CityBattleScreen.getCount("AccessSupportList") != 0) {
                  // Same result encoding as the support list. Every outcome except moving above
                  // the top leaves focus on the list.
                  if(listResult >= 10000) {
                     listResult -= 10000;
                     accessMode = 0;
                     confirmed = true;
                  } else if(listResult == CityBattleScreen.getCount("AccessSupportList")) {
                     if((listResult = CityBattleScreen.getCount("AccessSupportList") - 1) == CityBattleScreen.getCount("AccessSupportList") - 1) {
                        accessMode = 0;
                     }
                  } else if(listResult == -1) {
                     listResult = 1;
                     accessMode = 1;
                  } else if(listResult <= -100) {
                     listResult = -listResult - 100;
                     accessMode = 0;
                  }
               }
            } else {
               confirmed = false;
            }

            // Keeps redrawing until the access data has arrived and the list is filled.
            if(!accessLoaded) {
               DrawHelper.needsRedraw = true;
            }

            if(confirmed || touchState == 2) {
               if(accessMode == 1) {
                  result = 0;
               } else if(accessMode == 0) {
                  result = 1;
               } else {
                  result = -1;
               }
            } else {
               result = -1;
            }
         } else {
            result = 1;
         }

         if(result == 0) {
            menuState = 12;
         } else if(result == 1) {
            // Looking up the player's own name only shows a warning and leaves the state
            // unchanged.
            if(contactTable[0][currentCityIndex].equals(RoleData.name)) {
               DrawHelper.showWarning(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null));
            } else {
               // nextStage 0 brings state 65 back to this access list after the lookup.
               nextStage = 0;
               SocialPage.callbackKind = 0;
               LayoutHelper.submitTimedText(-1L, contactTable[0][currentCityIndex], 1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null);
               menuState = 65;
            }
         }
         break;
      }
      case 18: {
         int choice = updateSelection();
         if(choice == 4) {
            menuState = 12;
            initAccessLabels();
         } else if(choice != 3) {
            if(choice == 2) {
               // The contact row is cachedCount when cityKind is 0 and always row 1 for any other
               // cityKind.
               if(contactTable[cityKind == 0?cachedCount:1][focusedIndex].equals(RoleData.name)) {
                  DrawHelper.showWarning(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null));
               } else {
                  nextStage = 1;
                  SocialPage.callbackKind = 0;
                  LayoutHelper.submitTimedText(-1L, contactTable[cityKind == 0?cachedCount:1][focusedIndex], 1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null);
                  menuState = 65;
               }
            } else if(choice == 1) {
               initSupportList();
               menuState = 68;
               // returnState records where the support list was opened from, and state 68 reads it
               // when going back.
               returnState = 18;
            } else if(choice == 0) {
               if(listNames2[currentCityIndex].equals(RoleData.name)) {
                  DrawHelper.showWarning(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null));
               } else {
                  nextStage = 1;
                  SocialPage.callbackKind = 0;
                  LayoutHelper.submitTimedText(-1L, listNames2[currentCityIndex], 1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null);
                  menuState = 65;
               }
            }
         }
         break;
      }
      case 64: {
         int expedition = AttackPanel.updateExpedition();
         // An expedition result of 0 or -100 is passed up as 0, and the state stays 64.
         if(expedition == 0 || expedition == -100) {
            return 0;
         }
         break;
      }
      case 65: {
         // pendingState 0 returns 0 every tick, and -1 is reset to 0. Only 1, together with
         // advanceDiplomacy() returning 0, leaves this wait state.
         byte pending = SocialPage.pendingState;
         if(pending == 0) {
            return 0;
         }

         if(pending == -1) {
            SocialPage.pendingState = 0;
         } else if(pending == 1 && SocialPage.advanceDiplomacy() == 0) {
            // nextStage records which state started the lookup: 0 from 14, 1 from 18, 2 from 52, 3
            // from 68. Any value outside 0 to 4 returns 0 and stays in state 65.
            if(nextStage == 0) {
               menuState = 14;
            } else if(nextStage == 1) {
               menuState = 18;
            } else if(nextStage == 2) {
               menuState = 52;
            } else if(nextStage == 3) {
               menuState = 68;
            } else {
               if(nextStage != 4) {
                  return 0;
               }

               menuState = 2;
            }
         }
         break;
      }
      case 22:
         updateBattleMenu();
         break;
      case 52: {
         int choice = updateSelection();
         if(choice == 0) {
            String name = itemNames2[currentCityIndex];
            // The looked-up name depends on the page that opened state 52. 0 uses the list's
            // selected item, 1 uses listNames2, 2 uses the first label. Any other value keeps
            // itemNames2 at currentCityIndex.
            switch(pageIndex2) {
            case 0:
               name = itemNames2[listSelectedItem];
               break;
            case 1:
               name = listNames2[currentCityIndex];
               break;
            case 2:
               name = labelNames[0];
               break;
            }

            if(name.equals(RoleData.name)) {
               DrawHelper.showWarning(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null));
            } else {
               nextStage = 2;
               SocialPage.callbackKind = 0;
               LayoutHelper.submitTimedText(-1L, name, 1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null);
               menuState = 65;
            }
         } else if(choice == 1) {
            menuState = 68;
            initSupportList();
            returnState = 52;
         } else if(choice == 2) {
            if(contactTable[cityKind == 0?cachedCount:1][focusedIndex].equals(RoleData.name)) {
               DrawHelper.showWarning(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null));
            } else {
               nextStage = 2;
               SocialPage.callbackKind = 0;
               LayoutHelper.submitTimedText(-1L, contactTable[cityKind == 0?cachedCount:1][focusedIndex], 1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null);
               menuState = 65;
            }
         } else if(choice == 3) {
            requestCityOwnerCampaignCtrl(cityId, cityName, 0L, itemNames2[currentCityIndex], 1);
            DrawHelper.showText(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
         } else if(choice == 4) {
            // Going back depends on how the support flow started. ownerMode or supportChoice 0
            // goes to the report list, and 1 goes to the support list. Otherwise ownerState[0] of
            // 1 goes to the main menu and anything else goes to the competitor menu.
            if(!ownerMode) {
               if(supportChoice != 0) {
                  if(supportChoice == 1) {
                     menuState = 6;
                  } else if(ownerState[0] == 1) {
                     menuState = 0;
                  } else {
                     menuState = 2;
                     initCompMenu();
                  }
               } else {
                  menuState = 4;
               }
            } else {
               menuState = 4;
            }
         }
         break;
      }
      case 54:
         // handleTouchInput's value is returned as is, so the redraw for finished below does not
         // run for this state.
         return handleTouchInput();
      case 66:
         handleComfiefCommand();
         break;
      case 67:
         // When the notice closes, the main menu is restored.
         if(updateInput() == 0) {
            menuState = 0;
            closing = false;
         }
         break;
      case 68: {
         int choice = updateSupportSelection();
         if(choice == 1) {
            // && binds tighter than ||, so this reads (modeIndex 0 and supportChoice 1) or
            // (returnState 52 and supportChoice 2). Either case reopens state 52 at row 0.
            if(modeIndex == 0 && supportChoice == 1 || returnState == 52 && supportChoice == 2) {
               currentCityIndex = 0;
               menuState = 52;
            } else if(modeIndex == 1) {
               currentCityIndex = backIndex;
               menuState = 18;
            } else {
               menuState = 52;
            }
         } else if(choice == 0) {
            // supportChoice 0, 1 and 2 act the same way here. Any other value ignores the
            // selection.
            if(supportChoice == 2) {
               if(contactTable[cityKind == 0?cachedCount:1][currentCityIndex].equals(RoleData.name)) {
                  DrawHelper.showWarningTimed(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null), 1);
               } else {
                  // This path sends the role request directly and shows the text itself, where the
                  // other states go through submitTimedText.
                  SocialPage.requestRoleInfo(-1L, contactTable[cityKind == 0?cachedCount:1][currentCityIndex]);
                  nextStage = 3;
                  DrawHelper.showText(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                  menuState = 65;
                  SocialPage.callbackKind = 0;
               }
            } else if(supportChoice == 1) {
               if(contactTable[cityKind == 0?cachedCount:1][currentCityIndex].equals(RoleData.name)) {
                  DrawHelper.showWarningTimed(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null), 1);
               } else {
                  SocialPage.requestRoleInfo(-1L, contactTable[cityKind == 0?cachedCount:1][currentCityIndex]);
                  nextStage = 3;
                  DrawHelper.showText(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                  menuState = 65;
                  SocialPage.callbackKind = 0;
               }
            } else if(supportChoice == 0) {
               if(contactTable[cityKind == 0?cachedCount:1][currentCityIndex].equals(RoleData.name)) {
                  DrawHelper.showWarningTimed(CityBattleScreen.localize(291, "di_\u63d0\u793a\u4e0d\u80fd\u67e5\u8be2", null), 1);
               } else {
                  SocialPage.requestRoleInfo(-1L, contactTable[cityKind == 0?cachedCount:1][currentCityIndex]);
                  nextStage = 3;
                  DrawHelper.showText(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
                  menuState = 65;
                  SocialPage.callbackKind = 0;
               }
            }
         }
         break;
      }
      case 8: {
         int choice = updateOtherCompSelection();
         if(choice == 1) {
            menuState = 6;
         } else if(choice == 0) {
            pageIndex2 = 0;
            if(RoleData.name.startsWith(itemNames2[currentCityIndex])) {
               if(RoleData.name.endsWith(">")) {
                  cachedCount = 0;
               } else {
                  cachedCount = 1;
               }
            } else {
               cachedCount = 1;
            }

            gridLevelIndex = 0;
            // Matches the support list's confirm path but shows no request text.
            sendCampaignInfoRequest(0L, cityName, 0L, itemNames2[currentCityIndex]);
         }
         break;
      }
      default:
         break;
      }

      // Applies to every state that ends with break, so finished keeps the screen redrawing.
      if(finished) {
         DrawHelper.needsRedraw = true;
      }

      return -1;
   }
}
