package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;

/**
 * Army list page with four tabs, whose entry counts are allCount, armyCount, warnCount and
 * defendCount for tabs 0 to 3. State 0 is the list itself. States 2 to 7 pass input to a
 * sub-screen and come back to 0 when it finishes. All state is static, so there is one page state
 * per process.
 */
public class ArmyListPage {
   public static int pageSize;
   public static int listX;
   public static int listY;
   public static int listW;
   public static int rowGap;
   public static int detailMode;
   public static int allCount;
   public static short armyCount;
   public static short warnCount;
   public static int warnIndex;
   public static int[] followButtonRect;
   public static int itemTotal;
   public static long followTime;
   public static short[] warnToggleRect;
   public static int detailSource;
   public static int[] followListRect;
   public static short[] tabRect;
   public static int tabCount;
   public static String[] followNames;
   public static String[] followTitles;
   public static byte[] followTypes;
   public static long lastRefreshTime;
   public static short defendCount;
   public static byte loadStep;
   public static short titleId;
   public static int state;
   /**
    * -1 means there is no state to return to.
    */
   public static int returnState;
   public static byte armyGroup;
   public static int armyIndex;
   public static short[] selectedIds;
   public static short[] listRect;
   public static short[] exitRect;
   public static short[] refreshRect;
   /**
    * 0 list, 1 refresh, 2 exit, 3 set on exit, 5 follow button.
    */
   public static byte focus;
   public static byte curTab;
   public static byte listMode;
   public static byte selectedIndex;
   public static String titleText;
   public static short rowHeight;
   public static short[] prevPageRect;
   public static short[] nextPageRect;
   public static short[] pageInputRect;
   public static int pageCount;
   public static int lastPageCount;
   public static int screenW = BaseUtil.getScreenW();
   public static final int screenH;
   public static final int contentTop;
   public static int panelX;
   public static int panelY;
   public static int panelW;
   /**
    * 0 previous, 1 next, 2 page field, -1 none.
    */
   public static byte pressedPageButton;
   public static int page;
   public static short warnListOffset;
   public static int pressedAction;
   public static String warnListKey;
   public static boolean warnBroadcast;
   public static boolean refreshWarnOnReturn;

   /**
    * Handles one frame of the page. Returns 0 only when exit is confirmed with mode non-zero;
    * every other path returns -1.
    */
   public static int update(int mode) {
      String[] names = BattleData.names;
      // When fresh battle data has arrived, the current tab is rebuilt before any input is
      // handled. The warn tab keeps its current panel.
      if(BattleData.isReady(true)) {
         byte tab = curTab;
         if(tab == 0) {
            updatePaging();
         } else if(tab == 1) {
            updateTypePaging();
         } else if(tab == 2) {
            openList(warnIndex, true);
         } else if(tab == 3) {
            updateZPaging();
         }

         int curState = state;
         // Runs on every data arrival while army selection is showing, directly or under the
         // action popup. The selection is placed on the rebuilt grid by id, not by its old row.
         if(curState == 6 || curState == 5 && returnState == 6) {
            // find the grid row that holds the first selected id
            short[][] grid = BattleData.getGrid(armyGroup);
            int idIndex = 0;
            // Walks selectedIds in order and stops at the first id above zero found anywhere in
            // the grid, leaving row on that grid row. Ids of zero or less never match. If no id
            // matches, row is -1 and the page drops back to state 0, even from under the action
            // popup.
            while(true) {
               int row;
               found: {
                  if(idIndex < selectedIds.length) {
                     for(row = 0; row < grid.length; row++) {
                        for(int col = 0; col < grid[row].length; col++) {
                           if(selectedIds[idIndex] > 0 && grid[row][col] == selectedIds[idIndex]) {
                              break found;
                           }
                        }
                     }
                     idIndex++;
                     continue;
                  }
                  row = -1;
               }
               if(row == -1) {
                  state = 0;
                  break;
               }
               selectArmyIndex(armyGroup, row, true);
               break;
            }
         }

         // pressTime is zeroed each time data arrives.
         DrawHelper.pressTime = 0L;
      }

      // While a popup is open, no page input is handled. Once it reports state 0 it is marked
      // closed and input is cleared, so nothing pending from it is read by the page.
      if(DrawHelper.popupOpen) {
         if(DrawHelper.getPopupState() == 0) {
            DrawHelper.popupOpen = false;
            BaseInput.clearState();
         }
      } else {
         int curState = state;
         if(curState == 0) {
            int pointerState = DrawHelper.getPointerState();
            int confirmed;
            if(pointerState == 0) {
               if(BaseInput.isPointerAction(1, exitRect[0], exitRect[1], exitRect[2], exitRect[3])) {
                  focus = 2;
                  DrawHelper.setPressRect(exitRect[0], exitRect[1], exitRect[2], exitRect[3]);
                  confirmed = 0;
               } else if(BaseInput.isPointerAction(1, refreshRect[0], refreshRect[1], refreshRect[2], refreshRect[3])) {
                  focus = 1;
                  DrawHelper.setPressRect(refreshRect[0], refreshRect[1], refreshRect[2], refreshRect[3]);
                  confirmed = 0;
               } else if(!BaseInput.isSingleKeyPressed(262144) && HdRenderer.pollKey(mode) != 0) {
                  if(!BaseInput.isSingleKeyPressed(131072)) {
                     // With focus on refresh or exit, key 1 focuses the list, key 2 focuses
                     // refresh and key 65536 confirms. With focus on the list, these keys do
                     // nothing here.
                     if(focus != 0) {
                        if(BaseInput.isSingleKeyPressed(1)) {
                           focus = 0;
                           BaseInput.clearState();
                           confirmed = 0;
                        } else if(BaseInput.isSingleKeyPressed(2)) {
                           focus = 1;
                           BaseInput.clearState();
                           confirmed = 0;
                        } else if(BaseInput.isSingleKeyPressed(65536)) {
                           BaseInput.clearState();
                           confirmed = 1;
                        } else {
                           confirmed = 0;
                        }
                     } else {
                        confirmed = 0;
                     }

                     byte oldTab = curTab;
                     // Tab switching is polled every frame. A changed tab rebuilds its paging, and
                     // the warn tab then always opens on panel 0. Paging and row taps below run
                     // only when the tab did not change in this frame.
                     GameUtil.setTabPage("menu", 3);
                     byte newTab = (byte)GameUtil.getTabValue("menu");
                     curTab = newTab;
                     if(oldTab != newTab) {
                        if(newTab == 0) {
                           updatePaging();
                        } else if(newTab == 1) {
                           updateTypePaging();
                        } else if(newTab == 2) {
                           openList(0, false);
                        } else if(newTab == 3) {
                           updateZPaging();
                        }
                     } else {
                        // -1: handled, 0: focus the list, 1: focus the refresh button
                        int focusResult;
                        handled: {
                           if(newTab == 0) {
                              // An empty tab hands focus to the refresh button; the same holds on
                              // every tab.
                              if(allCount != 0) {
                                 short[] prev = prevPageRect;
                                 if(HdRenderer.hitRect(prev[0], prev[1], prev[2], prev[3])) {
                                    if(--page < 0) {
                                       page = 0;
                                    }
                                 } else {
                                    short[] next = nextPageRect;
                                    if(HdRenderer.hitRect(next[0], next[1], next[2], next[3])) {
                                       // Clamps at the last page. With pageCount 3 and page 2, the
                                       // increment gives 3 and page is set back to 2.
                                       if(++page + 1 >= pageCount) {
                                          page = pageCount - 1;
                                       }
                                    } else {
                                       short[] input = pageInputRect;
                                       if(HdRenderer.hitRect(input[0], input[1], input[2], input[3])) {
                                          String title = GameUtil.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                          StringBuilder builder = new StringBuilder();
                                          BaseInput.showText("taballpage", title, TextMetrics.formatPageText(page, 1, builder, ""), 0, 1, 3, 1, false);
                                       }
                                    }
                                 }

                                 String text = BaseInput.getText("taballpage");
                                 // Typed text is applied only when it is non-empty, all digits,
                                 // and different from the 1-based page number already shown. Text
                                 // equal to the shown page stays in the field and is not cleared.
                                 if(!text.equals("") && BaseUtil.isDigital(text) && !text.equals(android.support.v13.app.a_2.p("").append(page + 1).toString())) {
                                    // Typed numbers are 1-based. With pageCount 3, typing "5"
                                    // gives 4, which is clamped to page 2. Typing "0" gives -1,
                                    // which is clamped to 0.
                                    int typedPage = BaseUtil.intValue(text) - 1;
                                    page = typedPage;
                                    if(typedPage <= 0) {
                                       page = 0;
                                    } else if(typedPage + 1 >= pageCount) {
                                       page = pageCount - 1;
                                    }

                                    BaseInput.clearText("taballpage");
                                 }

                                 if(HdRenderer.hitRectOnce(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
                                    pressedPageButton = 0;
                                 } else if(HdRenderer.hitRectOnce(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                                    pressedPageButton = 1;
                                 } else if(HdRenderer.hitRectOnce(pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                                    pressedPageButton = 2;
                                 } else {
                                    pressedPageButton = -1;
                                 }

                                 // Only the rows actually shown are hit-tested. The only page or
                                 // the last page has lastPageCount rows; every other page has
                                 // pageSize.
                                 int rows = pageCount == 1?lastPageCount:(page + 1 == pageCount?lastPageCount:pageSize);
                                 for(int row = 0; row < rows; row++) {
                                    short[] list = listRect;
                                    short left = list[0];
                                    short top = list[1];
                                    int gap = rowGap;
                                    short height = rowHeight;
                                    // The hit width is the list width less 10. The first row
                                    // starts one gap below the list top.
                                    if(HdRenderer.hitRect(left, LayoutMath.rowY(gap, height, row, top + gap), list[2] - 10, height)) {
                                       // selectedIndex counts across pages. For example, page 2
                                       // with pageSize 5 and row 1 gives 11.
                                       selectedIndex = (byte)(page * pageSize + row);
                                       focus = 0;
                                       openSelectedEntry();
                                       break;
                                    }
                                 }

                                 focusResult = -1;
                              } else {
                                 focusResult = 1;
                              }
                           } else if(newTab == 1) {
                              if(armyCount != 0) {
                                 short[] prev = prevPageRect;
                                 if(HdRenderer.hitRect(prev[0], prev[1], prev[2], prev[3])) {
                                    if(--page < 0) {
                                       page = 0;
                                    }
                                 } else {
                                    short[] next = nextPageRect;
                                    if(HdRenderer.hitRect(next[0], next[1], next[2], next[3])) {
                                       if(++page + 1 >= pageCount) {
                                          page = pageCount - 1;
                                       }
                                    } else {
                                       short[] input = pageInputRect;
                                       if(HdRenderer.hitRect(input[0], input[1], input[2], input[3])) {
                                          String title = GameUtil.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                          StringBuilder builder = new StringBuilder();
                                          BaseInput.showText("tabarmypage", title, TextMetrics.formatPageText(page, 1, builder, ""), 0, 1, 3, 1, false);
                                       }
                                    }
                                 }

                                 String text = BaseInput.getText("tabarmypage");
                                 if(!text.equals("") && BaseUtil.isDigital(text) && !text.equals(android.support.v13.app.a_2.p("").append(page + 1).toString())) {
                                    int typedPage = BaseUtil.intValue(text) - 1;
                                    page = typedPage;
                                    if(typedPage <= 0) {
                                       page = 0;
                                    } else if(typedPage + 1 >= pageCount) {
                                       page = pageCount - 1;
                                    }

                                    BaseInput.clearText("tabarmypage");
                                 }

                                 if(HdRenderer.hitRectOnce(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
                                    pressedPageButton = 0;
                                 } else if(HdRenderer.hitRectOnce(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                                    pressedPageButton = 1;
                                 } else if(HdRenderer.hitRectOnce(pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                                    pressedPageButton = 2;
                                 } else {
                                    pressedPageButton = -1;
                                 }

                                 int rows = pageCount == 1?lastPageCount:(page + 1 == pageCount?lastPageCount:pageSize);
                                 for(int row = 0; row < rows; row++) {
                                    short[] list = listRect;
                                    short left = list[0];
                                    short top = list[1];
                                    int gap = rowGap;
                                    short height = rowHeight;
                                    if(HdRenderer.hitRect(left, LayoutMath.rowY(gap, height, row, top + gap), list[2] - 10, height)) {
                                       selectedIndex = (byte)(page * pageSize + row);
                                       focus = 0;
                                       openCursorEntry();
                                       break;
                                    }
                                 }

                                 focusResult = -1;
                              } else {
                                 focusResult = 1;
                              }
                           } else if(newTab == 2) {
                              short[] toggle = warnToggleRect;
                              // The toggle's hit area is grown by 10 on every side, so width and
                              // height grow by 20. Each tap flips warnBroadcast and shows the
                              // message for the new setting.
                              if(toggle != null && BaseInput.isPointAction(1, toggle[0] - 10, toggle[1] - 10, toggle[2] + 20, toggle[3] + 20)) {
                                 DrawHelper.showMessage((warnBroadcast ^= true)?GameUtil.localize(3308, "di_\u5df2\u5f00\u542f\u8b66\u60c5\u64ad\u62a5", null):GameUtil.localize(3309, "di_\u5df2\u5173\u95ed\u8b66\u60c5\u64ad\u62a5", null), 1);
                                 BaseInput.clearState();
                              }

                              // A choice in the cached warn list that differs from the panel shown
                              // switches to that panel and reloads it.
                              int listIndex = ButtonUi.CacheManager.getDataIndex(warnListKey);
                              if(listIndex >= 0 && warnIndex != listIndex) {
                                 showWarnPanel(listIndex, true, false);
                              }

                              // With no role id, the warn tab takes no list or follow input.
                              if(RoleInfo.roleId == 0L) {
                                 focusResult = -1;
                              } else {
                                 int panel = warnIndex;
                                 // Only panels 0 and 2 have the follow button.
                                 if(panel == 0 || panel == 2) {
                                    int[] button = followButtonRect;
                                    if(button != null) {
                                       // A pointer-state-0 frame resets pressedAction, so no stale
                                       // value reaches the later frame. A press on the follow
                                       // button sets focus 5 and skips paging for this frame.
                                       if(pointerState == 0) {
                                          pressedAction = -1;
                                          if(BaseInput.isPointAction(1, button[0], button[1], button[2], button[3])) {
                                             focus = 5;
                                             pressedAction = 2;
                                             DrawHelper.setPressRect(followButtonRect[0], followButtonRect[1], followButtonRect[2], followButtonRect[3]);
                                             focusResult = -1;
                                             break handled;
                                          }
                                       }

                                       // In pointer state 2 the result is pressedAction. -1 leaves
                                       // focus alone, and 2 matches neither focus code below, so
                                       // the focus 5 set at the press survives into the action
                                       // step. Paging input is skipped in this frame.
                                       if(pointerState == 2) {
                                          focusResult = pressedAction;
                                          break handled;
                                       }
                                    }
                                 }

                                 if(warnCount != 0) {
                                    short[] prev = prevPageRect;
                                    if(HdRenderer.hitRect(prev[0], prev[1], prev[2], prev[3])) {
                                       if(--page < 0) {
                                          page = 0;
                                       }
                                    } else {
                                       short[] next = nextPageRect;
                                       if(HdRenderer.hitRect(next[0], next[1], next[2], next[3])) {
                                          if(++page + 1 >= pageCount) {
                                             page = pageCount - 1;
                                          }
                                       } else {
                                          short[] input = pageInputRect;
                                          if(HdRenderer.hitRect(input[0], input[1], input[2], input[3])) {
                                             String title = GameUtil.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                             StringBuilder builder = new StringBuilder();
                                             BaseInput.showText("tabwarnpage", title, TextMetrics.formatPageText(page, 1, builder, ""), 0, 1, 3, 1, false);
                                          }
                                       }
                                    }

                                    String text = BaseInput.getText("tabwarnpage");
                                    if(!text.equals("") && BaseUtil.isDigital(text) && !text.equals(android.support.v13.app.a_2.p("").append(page + 1).toString())) {
                                       int typedPage = BaseUtil.intValue(text) - 1;
                                       page = typedPage;
                                       if(typedPage <= 0) {
                                          page = 0;
                                       } else if(typedPage + 1 >= pageCount) {
                                          page = pageCount - 1;
                                       }

                                       BaseInput.clearText("tabwarnpage");
                                    }

                                    if(HdRenderer.hitRectOnce(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
                                       pressedPageButton = 0;
                                    } else if(HdRenderer.hitRectOnce(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                                       pressedPageButton = 1;
                                    } else if(HdRenderer.hitRectOnce(pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                                       pressedPageButton = 2;
                                    } else {
                                       pressedPageButton = -1;
                                    }

                                    int rows = pageCount == 1?lastPageCount:(page + 1 == pageCount?lastPageCount:pageSize);
                                    for(int row = 0; row < rows; row++) {
                                       short[] list = listRect;
                                       short left = list[0];
                                       int top = list[1] + warnListOffset;
                                       int gap = rowGap;
                                       short height = rowHeight;
                                       if(HdRenderer.hitRect(left, LayoutMath.rowY(gap, height, row, top + gap), list[2] - 10, height)) {
                                          selectedIndex = (byte)(page * pageSize + row);
                                          focus = 0;
                                          openGroupEntry();
                                          break;
                                       }
                                    }

                                    focusResult = -1;
                                 } else {
                                    focusResult = 1;
                                 }
                              }
                           } else if(newTab != 3) {
                              focusResult = 0;
                           } else if(defendCount != 0) {
                              short[] prev = prevPageRect;
                              if(HdRenderer.hitRect(prev[0], prev[1], prev[2], prev[3])) {
                                 if(--page < 0) {
                                    page = 0;
                                 }
                              } else {
                                 short[] next = nextPageRect;
                                 if(HdRenderer.hitRect(next[0], next[1], next[2], next[3])) {
                                    if(++page + 1 >= pageCount) {
                                       page = pageCount - 1;
                                    }
                                 } else {
                                    short[] input = pageInputRect;
                                    if(HdRenderer.hitRect(input[0], input[1], input[2], input[3])) {
                                       String title = GameUtil.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                                       StringBuilder builder = new StringBuilder();
                                       BaseInput.showText("tabdefendpage", title, TextMetrics.formatPageText(page, 1, builder, ""), 0, 1, 3, 1, false);
                                    }
                                 }
                              }

                              String text = BaseInput.getText("tabdefendpage");
                              if(!text.equals("") && BaseUtil.isDigital(text) && !text.equals(android.support.v13.app.a_2.p("").append(page + 1).toString())) {
                                 int typedPage = BaseUtil.intValue(text) - 1;
                                 page = typedPage;
                                 if(typedPage <= 0) {
                                    page = 0;
                                 } else if(typedPage + 1 >= pageCount) {
                                    page = pageCount - 1;
                                 }

                                 BaseInput.clearText("tabdefendpage");
                              }

                              if(HdRenderer.hitRectOnce(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
                                 pressedPageButton = 0;
                              } else if(HdRenderer.hitRectOnce(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                                 pressedPageButton = 1;
                              } else if(HdRenderer.hitRectOnce(pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                                 pressedPageButton = 2;
                              } else {
                                 pressedPageButton = -1;
                              }

                              int rows = pageCount == 1?lastPageCount:(page + 1 == pageCount?lastPageCount:pageSize);
                              for(int row = 0; row < rows; row++) {
                                 short[] list = listRect;
                                 short left = list[0];
                                 short top = list[1];
                                 int gap = rowGap;
                                 short height = rowHeight;
                                 if(HdRenderer.hitRect(left, LayoutMath.rowY(gap, height, row, top + gap), list[2] - 10, height)) {
                                    selectedIndex = (byte)(page * pageSize + row);
                                    focus = 0;
                                    openFixedEntry();
                                    break;
                                 }
                              }

                              focusResult = -1;
                           } else {
                              focusResult = 1;
                           }
                        }

                        if(focusResult == 0) {
                           focus = 0;
                        } else if(focusResult == 1) {
                           focus = 1;
                        }
                     }
                  } else {
                     // Key 131072 moves focus to refresh and clears the press rect.
                     focus = 1;
                     DrawHelper.clearPressRect();
                     confirmed = 0;
                  }
               } else {
                  // Reached when key 262144 is pressed or pollKey gives 0. Focus goes to exit and
                  // the press rect is cleared.
                  focus = 2;
                  DrawHelper.clearPressRect();
                  confirmed = 0;
               }
            } else {
               confirmed = 0;
            }

            int result;
            // Actions fire only in pointer state 2 or on the confirm key, and they act on whatever
            // focus an earlier pointer-state-0 press recorded. The press itself only sets focus
            // and the press rect.
            if(pointerState == 2 || confirmed != 0) {
               byte pressed = focus;
               // Exit moves focus to 3 and clears the menu cache, tables and shared data. With
               // mode non-zero the caller gets 0 and performs the return itself. With mode 0 the
               // page returns on its own and update reports -1.
               if(pressed == 2) {
                  focus = 3;
                  BaseInput.clearState();
                  ButtonUi.CacheManager.clearByKey("menu");
                  GameUtil.clearAll();
                  GameUtil.clearTables();
                  ButtonUi.CacheManager.flush();
                  if(mode != 0) {
                     result = 0;
                  } else {
                     PageMain.invokeReturn();
                     result = -1;
                  }
               } else {
                  if(pressed == 1) {
                     // refresh at most once every 10 seconds
                     if(PageMain.getCurTime() - lastRefreshTime > 10000L) {
                        DrawHelper.showLoading(GameUtil.localize(2, "di_\u8054\u7f51\u540c\u6b65\u4e2d", null));
                        lastRefreshTime = PageMain.getCurTime();
                        // On the warn tab, a panel above 0 requests its own warn list; every other
                        // case requests the general list. Both ask for 20 entries from the start.
                        if(curTab == 2) {
                           int panel = warnIndex;
                           if(panel > 0) {
                              requestWarnList(panel, 0, 20);
                           } else {
                              requestList(0, 0L, 0, 20);
                           }
                        } else {
                           requestList(0, 0L, 0, 20);
                        }
                     } else {
                        DrawHelper.showTip(GameUtil.localize(3, "di_\u63d0\u793a\u5237\u65b0\u8fc7\u5feb", null));
                        // busy is cleared even though no request was sent.
                        DrawHelper.busy = false;
                     }
                  } else if(pressed == 0) {
                     byte tab = curTab;
                     if(tab == 0) {
                        openSelectedEntry();
                     } else if(tab == 1) {
                        openCursorEntry();
                     } else if(tab == 2) {
                        openGroupEntry();
                     } else if(tab == 3) {
                        openFixedEntry();
                     }
                  } else if(pressed == 5 && curTab == 2) {
                     state = 7;
                     openFollowList();
                  }

                  result = -1;
               }
            } else {
               result = -1;
            }

            if(result == 0) {
               return 0;
            }
         } else if(curState == 6) {
            // Back from army selection, the warn tab redisplays the same panel without reloading
            // it.
            if(updateArmySelect() == 0) {
               state = 0;
               byte tab = curTab;
               if(tab == 0) {
                  updatePaging();
               } else if(tab == 1) {
                  updateTypePaging();
               } else if(tab == 2) {
                  showWarnPanel(warnIndex, false, false);
               } else if(tab == 3) {
                  updateZPaging();
               }
            }
         } else if(curState == 2) {
            // Back from army return, the warn tab restarts on panel 0, unlike the other return
            // paths.
            if(updateArmyReturn() == 0) {
               state = 0;
               byte tab = curTab;
               if(tab == 0) {
                  updatePaging();
               } else if(tab == 1) {
                  updateTypePaging();
               } else if(tab == 2) {
                  openList(0, false);
               } else if(tab == 3) {
                  updateZPaging();
               }
            }
         } else if(curState == 4) {
            // Troop return goes back to the list without rebuilding paging.
            if(updateTroopReturn() == 0) {
               state = 0;
            }
         } else if(curState == 3) {
            if(updateAlertWatch() == 0) {
               int back = returnState;
               // When the detail was opened from army selection, that selection is restored at
               // armyGroup and armyIndex, and returnState is set back to -1.
               if(back == 6) {
                  state = back;
                  returnState = -1;
                  selectArmyIndex(armyGroup, armyIndex, true);
               } else {
                  state = 0;
                  byte tab = curTab;
                  if(tab == 0) {
                     updatePaging();
                  } else if(tab == 1) {
                     updateTypePaging();
                  } else if(tab == 2) {
                     int panel = warnIndex;
                     // The reload flag is read and reset before the panel is shown, so it applies
                     // to one return only.
                     boolean reopen = refreshWarnOnReturn;
                     refreshWarnOnReturn = false;
                     showWarnPanel(panel, reopen, false);
                  } else if(tab == 3) {
                     updateZPaging();
                  }
               }
            }
         } else if(curState == 5) {
            int popResult = handleActionPop();
            // Popup result 0 restores the state the popup was opened from. Result 100 leaves with
            // the same teardown as the exit button, but always returns to the previous page
            // whatever the mode, and update still reports -1.
            if(popResult == 0) {
               state = returnState;
               returnState = -1;
            } else if(popResult == 100) {
               BaseInput.clearState();
               ButtonUi.CacheManager.clearByKey("menu");
               GameUtil.clearAll();
               GameUtil.clearTables();
               ButtonUi.CacheManager.flush();
               PageMain.invokeReturn();
            }
         } else if(curState == 7) {
            int chosen = ButtonUi.CacheManager.getDataIndex("guanzhuCommandList");
            int closeResult;
            // A choice from the follow list opens its detail in state 3 with detailMode 2 and
            // detailSource 1. followNames and followTypes are indexed by the choice, so they must
            // cover every row of that list.
            if(chosen >= 0) {
               BaseInput.clearState();
               state = 3;
               detailMode = 2;
               detailSource = 1;
               refreshWarnOnReturn = false;
               String name = followNames[chosen];
               // followTime stays -1 except for type-0 entries, which take the time stored under
               // that name.
               followTime = -1L;
               if(followTypes[chosen] == 0) {
                  followTime = GameUtil.getTimeByName(6, name);
               }

               loadArmyDetail(name);
               closeResult = -1;
            } else {
               // List scrolling and selection are handled only while the pointer is in state 0.
               if(DrawHelper.getPointerState() == 0) {
                  GameUtil.handleListInput("guanzhuItemList", 3);
               }

               // a tap outside the list closes it
               int[] rect = followListRect;
               // Any tap inside followListRect keeps the list open.
               if(!BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3]) && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                  BaseInput.clearState();
                  closeResult = 0;
               } else {
                  closeResult = -1;
               }
            }

            // On close, the warn panel is reloaded only if refreshWarnOnReturn was set. The flag
            // is reset either way.
            if(closeResult == 0) {
               state = 0;
               boolean reopen = refreshWarnOnReturn;
               refreshWarnOnReturn = false;
               if(reopen) {
                  showWarnPanel(warnIndex, true, false);
               }
            }
         }
      }

      return -1;
   }
}
