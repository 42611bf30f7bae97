package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import valneRen.gameHD.RolePanel;
import valneRen.gameHD.ShopScreen;
import role.RolePage;

/**
 * Static state for the city screen's cascading menus. Menus are addressed by index 0 to 13, and
 * menu 0 is the root.
 */
public class CityMap {
   public static byte[][] menuFlags;
   /**
    * The selected entry in each menu, refreshed from the UI group on every input pass.
    */
   public static byte[] actionQueue;
   /**
    * One rectangle per menu, stored as {x, y, width, height}.
    */
   public static short[][] itemRects;
   /**
    * For each menu, the chain of menu indices from the root down to it.
    */
   public static byte[][] menuPaths;
   public static boolean mapReady;
   public static int screenWidth = BaseUtil.getScreenW();
   public static int screenHeight = BaseUtil.getScreenH();
   public static long cacheTime;
   public static int[] cancelRect;
   public static int cityCursor;
   public static int pageState;
   /**
    * The focused menu index, or -1 when no menu is focused.
    */
   public static int currentIndex;
   public static String[] itemKeys;
   public static String[][] itemLabels;
   /**
    * The pending exit dialog: -1 none, 0 notice, 1 and 2 confirmations.
    */
   public static int exitMode;
   public static short rowHeight;
   public static short itemWidth;
   public static String coorBoxName;

   // Handles taps and keys on the menu tree; returns -1 when the menu closes, -2 otherwise.
   public static int handleMenuInput() {
      // While a sub-state runs, all input goes to it. Only a result of 1 ends it and reports the
      // menu as closed.
      if (mapReady) {
         int state = pollSubState();
         if (state == 1) {
            mapReady = false;
            return -1;
         } else {
            return -2;
         }
      } else if (exitMode != -1) {
         int mode = DrawHelper.pollDialogResult();
         if (exitMode == 0) {
            if (mode == 0) {
               exitMode = -1;
            }
         } else if (exitMode == 1) {
            if (mode == 0) {
               // Confirming mode 1 drops all loaded images and role data before switching to
               // status 4.
               BaseRes.clearAllImg();
               RoleData.reset();
               PageMain.setStatus(4);
               LoginFlow.refreshLayout();
               exitMode = -1;
            } else if (mode == 1) {
               exitMode = -1;
            }
         } else if (exitMode == 2) {
            if (mode == 0) {
               PageMain.setStatus(0);
               SplashScreen.initPlatform(1);
               exitMode = -1;
            } else if (mode == 1) {
               exitMode = -1;
            }
         }

         return -2;
      } else {
         int previousIndex = currentIndex;
         boolean isClick = false;
         // Taps are only tested against menus when one is focused, because menuPaths is indexed by
         // currentIndex.
         if (currentIndex != -1 && BaseInput.isPointerAction(1, 0, 0, screenWidth, screenHeight)) {
            // The path lists every menu from the root down to the focused one, so a tap on any
            // open ancestor moves focus there instead of closing the menu.
            byte[] indices = menuPaths[currentIndex];
            boolean hit = false;

            for(int j = 0; j < indices.length; ++j) {
               short[] rect = GameData.GameUtil.getRect(itemKeys[indices[j]]);
               if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
                  currentIndex = indices[j];
                  hit = true;
                  break;
               }
            }

            // a tap outside every open menu closes the current one
            if (!hit) {
               isClick = true;
            }
         }

         // Keys 4 and 262144, or a tap inside cancelRect, act as back.
         if (!BaseInput.isSingleKeyPressed(4) && !BaseInput.isSingleKeyPressed(262144)) {
            if (BaseInput.isPointerAction(1, cancelRect[4], cancelRect[1], cancelRect[2], cancelRect[3])) {
               BaseInput.clearState();
               isClick = true;
            }
         } else {
            BaseInput.clearState();
            isClick = true;
         }

         boolean isConfirm = BaseInput.isSingleKeyPressed(8) ? true : false;
         if (isClick) {
            BaseInput.clearState();
            // Back navigation reads the focused menu's path. A path of one entry means the root is
            // focused, so the whole menu closes. Otherwise focus returns to the parent, the
            // second-to-last entry; for example {0, 4, 6} goes back to menu 4.
            byte[] backIndex = menuPaths[currentIndex];
            if (backIndex.length <= 1) {
               currentIndex = -1;
               return -1;
            } else {
               currentIndex = backIndex[backIndex.length - 2];
               return -2;
            }
         } else {
            // Entries whose state text ends in "2" act without the confirm key. All other entries
            // need key 8 before anything opens.
            String keyName = GameData.GameUtil.getStateText(itemKeys[currentIndex], 3);
            int oldAction = actionQueue[currentIndex];
            // The stored selection is refreshed from the UI group every frame. The old value is
            // kept so a focus change can be told apart from a new choice.
            actionQueue[currentIndex] = GameData.GameUtil.getSelectedIndex(itemKeys[currentIndex]);
            // a tap that only moved focus to another menu does not trigger its entry
            if (previousIndex != currentIndex && oldAction == actionQueue[currentIndex]) {
               BaseInput.clearState();
               // Clearing the press time keeps a press that only moved focus from counting toward
               // the next one.
               DrawHelper.lastPressTime = 0L;
               return -2;
            } else {
               byte sel;
               int i;
               int textWidth;
               if (!isConfirm && !keyName.endsWith("2")) {
                  return -2;
               } else if (currentIndex == 0) {
                  // Root entries map to submenus: 0→1, 1→2, 2→3, 3→4, 4→7, 5→8, 6→10, 7→11, 8→12,
                  // 9→13. Each submenu opens 3 px right of the root, a chosen number of rows below
                  // its top, and is rowHeight times its label count tall.
                  sel = actionQueue[currentIndex];
                  if (sel == 0) {
                     currentIndex = 1;
                     actionQueue[1] = 0;
                     itemRects[1] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), itemRects[0][1], itemWidth, (short)(rowHeight * itemLabels[1].length)};
                     loadCityEntries(1);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[1] = new byte[]{0, 1};
                     // Input is cleared after each menu opens so the same tap or key is not
                     // handled again by the new menu on the next frame.
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 1) {
                     currentIndex = 2;
                     actionQueue[2] = 0;
                     itemRects[2] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight), itemWidth, (short)(rowHeight * itemLabels[2].length)};
                     loadCityEntries(2);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[2] = new byte[]{0, 2};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 2) {
                     currentIndex = 3;
                     actionQueue[3] = 0;
                     itemRects[3] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 2), itemWidth, (short)(rowHeight * itemLabels[3].length)};
                     loadCityEntries(3);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[3] = new byte[]{0, 3};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 3) {
                     currentIndex = 4;
                     actionQueue[4] = 0;
                     itemRects[4] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 3), itemWidth, (short)(rowHeight * itemLabels[4].length)};
                     loadCityEntries(4);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     // only the last two entries start enabled
                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        if (i >= menuFlags[currentIndex].length - 2) {
                           menuFlags[currentIndex][i] = 1;
                        }
                     }

                     menuPaths[4] = new byte[]{0, 4};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 4) {
                     textWidth = BasePaint.getStringWidth(GameData.GameUtil.getText(1948, "di_标题世界地图", (Object)null));
                     currentIndex = 7;
                     actionQueue[7] = 0;
                     // The submenu widens to fit its title when that is wider than itemWidth. For
                     // example, itemWidth 80 and a title 96 px wide give a width of 102.
                     itemRects[7] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 4), itemWidth < textWidth ? (short)(textWidth + 6) : itemWidth, (short)(rowHeight * itemLabels[7].length)};
                     loadCityEntries(7);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[7] = new byte[]{0, 7};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 5) {
                     textWidth = BasePaint.getStringWidth(GameData.GameUtil.getText(2001, "di_标题战场菜单", (Object)null));
                     currentIndex = 8;
                     actionQueue[8] = 0;
                     itemRects[8] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 5), itemWidth < textWidth ? (short)(textWidth + 6) : itemWidth, (short)(rowHeight * itemLabels[8].length)};
                     loadCityEntries(8);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[8] = new byte[]{0, 8};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 6) {
                     currentIndex = 10;
                     actionQueue[10] = 0;
                     itemRects[10] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 6), itemWidth, (short)(rowHeight * itemLabels[10].length)};
                     loadCityEntries(10);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[10] = new byte[]{0, 10};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 7) {
                     currentIndex = 11;
                     actionQueue[11] = 0;
                     itemRects[11] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 5), itemWidth, (short)(rowHeight * itemLabels[11].length)};
                     loadCityEntries(11);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[11] = new byte[]{0, 11};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 8) {
                     currentIndex = 12;
                     actionQueue[12] = 0;
                     itemRects[12] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 6), itemWidth, (short)(rowHeight * itemLabels[12].length)};
                     loadCityEntries(12);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[12] = new byte[]{0, 12};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 9) {
                     int rowOffset;
                     // On platform 3 menu 13 gets six fixed labels and opens 4 rows down. Other
                     // platforms keep its existing labels and open it 2 rows down.
                     if (BaseExt.getCurPatForm() == 3) {
                        itemLabels[13] = new String[]{GameData.GameUtil.getText(1948, "di_标题世界地图", (Object)null), GameData.GameUtil.getText(1954, "di_标题游戏排行", (Object)null), GameData.GameUtil.getText(1947, "di_标题游戏设置", (Object)null), GameData.GameUtil.getText(1950, "di_标题客户服务", (Object)null), GameData.GameUtil.getText(1951, "di_标题MM帮助", (Object)null), GameData.GameUtil.getText(1952, "di_标题角色管理", (Object)null)};
                        rowOffset = 4;
                     } else {
                        rowOffset = 2;
                     }

                     textWidth = BasePaint.getStringWidth(GameData.GameUtil.getText(1948, "di_标题世界地图", (Object)null));
                     currentIndex = 13;
                     actionQueue[13] = 0;
                     itemRects[13] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * rowOffset), itemWidth < textWidth ? (short)(textWidth + 6) : itemWidth, (short)(rowHeight * itemLabels[13].length)};
                     loadCityEntries(13);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[13] = new byte[]{0, 13};
                     BaseInput.clearState();
                     return -2;
                  } else {
                     return -2;
                  }
               } else if (currentIndex == 2) {
                  sel = actionQueue[currentIndex];
                  if (sel == 0 || sel == 1 || sel == 3) {
                     if (sel == 3) {
                        DepotManagePage.init();
                        return -2;
                     }

                     ResLayout.switchStatus(75);
                     RolePanel.activeTab = 0;
                     RolePanel.reset();
                     // sel 1 opens the role group on tab 2. sel 0 keeps the tab left by the reset.
                     if (sel != 0) {
                        int roleTab = sel != 1 ? 3 : 2;
                        RolePage.lastIndex = -1;
                        GameData.GameUtil.setSelected("role", roleTab);
                     }
                  } else if (sel == 2) {
                     // The current status is stored as the temporary status before switching
                     // pages. Every page opened from this menu does the same.
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(76);
                     DepotManagePage.init();
                     DepotManagePage.openPanel();
                  } else if (sel == 4) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(24);
                     MailPage.reset();
                     MailPage.showPage(2);
                  }

                  return -2;
               } else if (currentIndex == 3) {
                  sel = actionQueue[currentIndex];
                  if (sel != 0 && sel != 1 && sel != 2 && sel != 3) {
                     if (sel == 4) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(32);
                        ArmyListPage.open();
                        // The army list clears focus but still returns -2, unlike the chat entry,
                        // which returns -1.
                        currentIndex = -1;
                     } else if (sel == 5) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(24);
                        MailPage.reset();
                        MailPage.showPage(1);
                     }

                     return -2;
                  } else {
                     // Build entries 0 to 3 first refresh the build panel and the rewards for the
                     // city at index 0. Entries 1 to 3 then open sections 3 to 5.
                     BuildPage.refreshBuildPanel();
                     BuildPage.refreshRewards(GameData.GameUtil.getCityId(0));
                     if (sel == 0) {
                        GeneralManagerPage.initLayout(true);
                     } else {
                        ResLayout.switchStatus(12);
                        if (sel == 1) {
                           BuildPage.openSection(3);
                        } else if (sel == 2) {
                           BuildPage.openSection(4);
                        } else if (sel == 3) {
                           BuildPage.openSection(5);
                        }
                     }

                     return -2;
                  }
               } else if (currentIndex == 4) {
                  sel = actionQueue[currentIndex];
                  if (sel == 0) {
                     long[] entryIds = CityData.entryIds;
                     int count = 0;

                     for(i = 0; i < entryIds.length; ++i) {
                        if (entryIds[i] >= 0L) {
                           ++count;
                        }
                     }

                     int shown;
                     if (count <= 8) {
                        shown = count;
                     } else {
                        shown = 8;
                     }

                     itemLabels[6] = new String[shown];
                     int row = 0;

                     // At most 8 entries are shown. Only ids of 0 or more produce a label.
                     for(i = 0; i < shown; ++i) {
                        if (entryIds[i] >= 0L) {
                           itemLabels[6][row] = CityData.getName(entryIds[i]);
                           ++row;
                        }
                     }

                     currentIndex = 6;
                     actionQueue[6] = 0;
                     itemRects[6] = new short[]{(short)(itemRects[4][0] + itemRects[4][2] + 3), itemRects[4][1], itemWidth, (short)(itemLabels[6].length * rowHeight)};
                     // long lists open upwards
                     if (shown > 5) {
                        // The list is raised so it stays no lower than a 5-row list would. For
                        // example, 8 rows at rowHeight 20 move it up 60 px.
                        itemRects[6][1] -= (itemLabels[6].length - 5) * rowHeight;
                     }

                     loadCityEntries(6);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     // The path records the chain root → 4 → 6 for back navigation and hit
                     // testing.
                     menuPaths[6] = new byte[]{0, 4, 6};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 1) {
                     long[] ids = GameData.GameUtil.cityIds;
                     String[] names = GameData.GameUtil.cityNames;
                     int count = 0;

                     // ids must be at least as long as names, since both are indexed up to
                     // names.length.
                     for(i = 0; i < names.length; ++i) {
                        if (ids[i] >= 0L) {
                           ++count;
                        }
                     }

                     itemLabels[5] = new String[count];
                     int row = 0;

                     for(i = 0; i < count; ++i) {
                        if (ids[i] >= 0L) {
                           itemLabels[5][row] = names[i];
                           ++row;
                        }
                     }

                     currentIndex = 5;
                     actionQueue[5] = 0;
                     // This list starts one row below the top of menu 4. Past 4 rows it moves up
                     // by the extra rows; for example, 6 rows at rowHeight 20 put it 20 px above
                     // menu 4's top.
                     short y = (short)(itemRects[4][1] + rowHeight);
                     if (count > 4) {
                        y -= (short)((itemLabels[5].length - 4) * rowHeight);
                     }

                     itemRects[5] = new short[]{(short)(itemRects[4][0] + itemRects[4][2] + 3), y, itemWidth, (short)(rowHeight * itemLabels[5].length)};
                     loadCityEntries(5);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[5] = new byte[]{0, 4, 5};
                     BaseInput.clearState();
                     return -2;
                  } else {
                     if (sel == 2) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(40);
                        BuildPage.collectOwnedTechs();
                        BuildPage.pendingCount = 0;
                     } else if (sel == 3) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(36);
                        AttackPanel.resetState();
                     }

                     return -2;
                  }
               } else if (currentIndex == 7) {
                  sel = actionQueue[currentIndex];
                  if (sel == 0 || sel == 1) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(26);
                     MarketPage.open();
                     MarketPage.reset(sel);
                  }

                  return -2;
               } else if (currentIndex == 8) {
                  sel = actionQueue[currentIndex];
                  if (sel == 0) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(60);
                     BattleInfoPage.open(0, 0);
                  } else if (sel == 1) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(60);
                     BattleInfoPage.open(1, 0);
                  } else if (sel == 2) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(60);
                     BattleInfoPage.open(2, 0);
                  }

                  return -2;
               } else if (currentIndex == 9) {
                  return -2;
               } else if (currentIndex == 10) {
                  sel = actionQueue[currentIndex];
                  if (sel != 4) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(8);
                     CountryPage.refresh();
                     // sel 0 keeps the country page's own index. Others map to sel + 1, so sel 1
                     // selects 2.
                     if (sel != 0) {
                        CountryPage.setCountryIndex(sel + 1);
                     }
                  }

                  return -2;
               } else if (currentIndex == 11) {
                  byte itemIndex = actionQueue[currentIndex];
                  // The chat entry closes the whole menu and reports -1.
                  if (itemIndex == 4) {
                     ChatPanel.layoutForm(0);
                     currentIndex = -1;
                     BaseInput.clearState();
                     return -1;
                  }

                  int tab;
                  // Tab 1 is skipped: sel 0 opens tab 0, and sel n opens tab n + 1, so sel 3 opens
                  // tab 4.
                  if (itemIndex == 0) {
                     tab = itemIndex + 0;
                  } else {
                     tab = itemIndex + 1;
                  }

                  PageMain.setTempStatus(PageMain.getStatus());
                  PageMain.setStatus(20);
                  SocialPage.initLayout();
                  SocialPage.openMainMenu(tab);
                  return -2;
               } else if (currentIndex == 12) {
                  byte index = actionQueue[currentIndex];
                  ResLayout.switchStatus(22);
                  TaskPage.stage = 0;
                  TaskPage.screenW = BaseUtil.getScreenW();
                  TaskPage.screenH = BaseUtil.getScreenH();
                  TaskPage.stage = 0;
                  int ft = BaseRes.getResHeight(1876, 0);
                  short[] popout = GameDialogUi.computeLayout();
                  short dw = popout[2];
                  short dh = popout[3];
                  TaskPage.contentWidth = dw;
                  TaskPage.contentHeight = dh;
                  TaskPage.detailHeight = dh;
                  int buttonHeight = DrawHelper.getButtonHeight(1);
                  int titleHeight = HdRenderer.getTitleHeight(0);
                  // The task dialog is centred on screen; a 400 px dialog on an 800 px screen
                  // starts at x 200.
                  short dx = (short)((TaskPage.screenW - dw) / 2);
                  short dy = (short)((TaskPage.screenH - dh) / 2);
                  TaskPage.mainRect = new short[]{dx, dy, dw, dh};
                  // The inner area is inset 25 px on each side and starts 45 px below the title
                  // bar.
                  TaskPage.subRect = new short[]{(short)(TaskPage.mainRect[0] + 25), (short)(TaskPage.mainRect[1] + titleHeight + 45), (short)(TaskPage.mainRect[2] - 50), (short)LayoutMath.combine(TaskPage.mainRect[3], -90, titleHeight, -10)};
                  // Content sits 5 px inside the inner area, below a header as tall as resource
                  // 1876.
                  TaskPage.contentRect = new short[]{(short)(TaskPage.subRect[0] + 5), (short)(TaskPage.subRect[1] + ft + 5), (short)(TaskPage.subRect[2] - 20), (short)(TaskPage.subRect[3] - ft - 10)};
                  int buttonWidth = DrawHelper.getButtonWidth(1);
                  TaskPage.footerRect = new short[]{(short)LayoutMath.center(TaskPage.subRect[0], TaskPage.subRect[2], buttonWidth, 2), (short)AppCore.TextMetrics.alignY(45, buttonHeight, 2, TaskPage.subRect[1] + TaskPage.subRect[3]), (short)buttonWidth, (short)buttonHeight};
                  GameData.GameUtil.createGroup("menu");
                  GameData.GameUtil.setGroupRect("menu", TaskPage.subRect);

                  for(i = 0; i < TaskPage.tabIconIds.length; ++i) {
                     GameData.GameUtil.addItem("menu", TaskPage.tabIconIds[i], "");
                  }

                  TaskPage.focusMode = 1;
                  TaskPage.tabIndex = -1;
                  HdRenderer.reset();
                  TaskPage.rewardType = 0;
                  // The task list is requested only while requestState is 0, so reopening the page
                  // does not send a second request.
                  if (TaskPage.requestState == 0) {
                     TaskPage.requestTaskList();
                  }

                  TaskPage.hasTaskLoaded = true;
                  setCityDisabled(2, false);
                  GameDialogUi.setSmallScreenFlag(false);
                  TaskPage.tabIndex = -1;
                  // A negative stored selection falls back to the first tab.
                  if (index >= 0) {
                     GameData.GameUtil.setSelected("menu", index);
                  } else {
                     GameData.GameUtil.setSelected("menu", 0);
                  }

                  return -2;
               } else if (currentIndex == 13) {
                  processPendingAction();
                  return -2;
               } else if (currentIndex == 1) {
                  byte subIndex = actionQueue[currentIndex];
                  ShopScreen.initLayout();
                  PageMain.setTempStatus(PageMain.getStatus());
                  PageMain.setStatus(28);
                  // lastSelected is reset so the shop treats the preset selection as a change.
                  MallPage.lastSelected = -1;
                  GameData.GameUtil.setSelected(MallPage.panelName, subIndex);
                  return -2;
               } else if (currentIndex == 5) {
                  // Entry n of menu 5 maps to city id n. The menu then closes but returns -2.
                  enterMode(1, GameData.GameUtil.getCityId(actionQueue[currentIndex]));
                  currentIndex = -1;
                  return -2;
               } else if (currentIndex == 6) {
                  openNetPool();
                  return -2;
               } else {
                  return -2;
               }
            }
         }
      }
   }
}
