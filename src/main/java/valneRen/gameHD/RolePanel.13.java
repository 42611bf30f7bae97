package valneRen.gameHD;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import drawing.ShopTextDrawer;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.ChatPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GridMath;
import valneRen.game.LayoutHelper;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;

public class RolePanel {
   public static int drawX;
   public static boolean[] reliveFlags;
   public static int spacing;
   public static long[] itemLinkIds;
   public static boolean[] comGroupEnabled;
   public static int pageIndex;
   public static int panelWidth;
   public static int requestState;
   public static String[] conditionTexts;
   public static int hintCount;
   public static int requestType;
   public static int groupCount;
   public static int achieveGroup;
   public static long[] commandTimes;
   public static String[] achievePageNames;
   public static short[] achieveIds;
   public static byte[] flagBytes;
   public static String[] groupTitles;
   public static long[] labelValues;
   public static byte achieveMode;
   public static short[] panelRect;
   public static short[] buttonBounds;
   public static int colSpacing;
   public static byte callMode;
   public static byte maxCount;
   public static long[][] achieveRewards;
   public static String[][] achieveNames;
   public static int pageSize;
   public static int itemCount;
   public static int columnCount;
   public static int gridRows;
   public static String[][] achievementTitles;
   public static byte pageState;
   public static int itemCount2;
   public static String[][] achievementSubtitles;
   public static short[] panelRect2;
   public static int cellWidth;
   public static String[][] achievementDescriptions;
   public static int cellHeight;
   public static String[][] achievementIcons;
   public static int dialogState;
   public static int totalCount;
   public static boolean dirty;
   public static int cellH;
   public static byte displayMode;
   public static long[][] comTimes;
   public static short[][] iconRects;
   public static int scrollOffset;
   public static int offsetX;
   public static int offsetY;
   public static int viewMode;
   public static int cellX;
   public static int commandIcons;
   public static short[] iconRect;
   public static int cellY;
   public static int gridIndex;
   public static int tabIndex;
   public static int commandLevels;
   public static int baseY;
   public static int[] columnWidths;
   public static short[] buttonRect;
   public static short[] buttonRect2;
   public static long[] comValues;
   public static short[] iconRect2;
   public static boolean guideShown;
   public static String[] groupTitles2;
   public static boolean active2;
   public static int comRectY;
   public static String[] achieveDescs;
   public static String[] achieveDescs2;
   public static boolean[] defaultFlags = new boolean[]{true, true};
   public static boolean active = false;
   public static boolean debugFlag = false;
   public static byte currentPage = 1;
   public static boolean awardPending;
   public static short dragX;
   public static short lastDragX;
   public static String currentTitle;

   // Remaining time of the command with the given id; an expired entry is cleared and gives 0.
   public static long getLeftTime(long id) {
      long left = 0L;

      // achieveIds, commandTimes and labelValues must be set and must line up index by index. Only
      // the first entry with a matching id counts.
      for(int index = 0; index < achieveIds.length; ++index) {
         // An entry whose commandTimes is -1 has expired. It is skipped, so later lookups of that
         // id give 0.
         if(id == (long)achieveIds[index] && commandTimes[index] != -1L) {
            long remaining = labelValues[index] - PageMain.getCurTime();
            // The first lookup past the deadline marks the entry expired, zeroes its value and
            // raises awardPending. This happens once per entry.
            if(remaining < 0L) {
               commandTimes[index] = -1L;
               labelValues[index] = 0L;
               awardPending = true;
               remaining = 0L;
            }

            return remaining;
         }
      }

      return left;
   }

   public static void reset() {
      ButtonDrawer.removeAll();
      ButtonDrawer.clearFocus();
      ChatPanel.closeChat();
      // Nulling the cached lists makes the next initAchievePage or initCallPage request them from
      // the server again instead of laying out a grid.
      comValues = null;
      groupTitles2 = null;
      achieveRewards = null;
      achieveNames = null;
      commandTimes = null;
      achieveIds = null;
      flagBytes = null;
      groupTitles = null;
      labelValues = null;
      pageState = 1;
      initPanel();
      HdRenderer.panelOpen = false;
      GameData.roleRefresh = true;
   }

   public static void drawAchieveInfo(String name, int mode) {
      // This is the header row height: one font line plus 10 pixels.
      commandIcons = BasePaint.getFontHeight() + 10;
      String[] buttons = new String[]{"RecieveName", "MineCall", "RescieveReturn", "relive"};
      short[] icons = new short[]{(short)2545, (short)2639, (short)2547, (short)3553};
      ButtonDrawer.createGroup("achirecivereturn", true);
      ButtonDrawer.createGroup("AchireceiveCom", true);
      ButtonDrawer.removeButton("RecieveName");
      ButtonDrawer.removeButton("MineCall");
      ButtonDrawer.removeButton("RescieveReturn");
      ButtonDrawer.removeButton("relive");
      // Buttons are removed and added again each call, so only the ones for the current viewMode
      // exist. Return is always added.
      if(viewMode == 1) {
         ButtonDrawer.addButton(buttons[0], 17, icons[0], icons[0]);
         ButtonDrawer.addButton(buttons[1], 18, icons[1], icons[1]);
      } else if(viewMode == 2) {
         if(reliveFlags[commandLevels] == true) {
            ButtonDrawer.addButton(buttons[3], 18, icons[3], icons[3]);
         }
      } else if(viewMode == 3) {
         ButtonDrawer.addButton(buttons[0], 22, icons[0], icons[0]);
      }

      ButtonDrawer.addButton(buttons[2], 17, icons[2], icons[2]);
      if(ButtonDrawer.getGroupState("AchireceiveCom") == 0) {
         int textTop = GameDialogUi.contentRect[4] + 10 + commandIcons + 10;
         int textWidth = GameDialogUi.contentRect[2] - 10;
         if(viewMode == 1) {
            int textBottom = DrawHelper.wrapHeight(achievementTitles[achieveGroup][gridIndex], textWidth - 10);
            // If the bracketed subtitle is wider than the text area, its wrapped height is added
            // below the title.
            if(textWidth - BasePaint.getStringWidth("\n(" + achievementSubtitles[achieveGroup][gridIndex] + ")") <= 0) {
               textBottom = TextUtil.appendHeight(textWidth, -15, "(" + achievementSubtitles[achieveGroup][gridIndex] + ")", textBottom) - GameDialogUi.lineOffset;
            }

            // A bare "<br/>" description is treated as empty, so no call button is placed for it.
            if(achievementDescriptions[achieveGroup][gridIndex].equals("<br/>")) {
               achievementDescriptions[achieveGroup][gridIndex] = "";
            }

            // The receive button is placed only when the entry has a non-empty icon string.
            if(!achievementIcons[achieveGroup][gridIndex].equals("")) {
               ButtonDrawer.placeButton("AchireceiveCom", buttons[0], GameDialogUi.contentRect[0] + GameDialogUi.contentRect[2] - HdRenderer.buttonWidth(22) - 10, (short)LayoutHelper.alignPosition(2, textTop + 5, textBottom));
            }

            if(!achievementDescriptions[achieveGroup][gridIndex].equals("") && mode == 2) {
               ButtonDrawer.placeButton("AchireceiveCom", buttons[1], GameDialogUi.contentRect[0], GameDialogUi.contentRect[1] + GameDialogUi.contentRect[3] - 15 - HdRenderer.buttonHeight(17));
            }
         }
      }

      if(ButtonDrawer.getGroupState("achirecivereturn") == 0) {
         if(viewMode == 2 && reliveFlags[commandLevels] == true) {
            TextUtil2.placeCommand(17, GameDialogUi.contentRect[1] + GameDialogUi.contentRect[3] - 15, "achirecivereturn", buttons[3], GameDialogUi.contentRect[0]);
         }

         TextUtil2.placeCommand(17, GameDialogUi.contentRect[1] + GameDialogUi.contentRect[3] - 15, "achirecivereturn", buttons[2], GameDialogUi.contentRect[0] + GameDialogUi.contentRect[2] - HdRenderer.buttonWidth(17));
      }

      int infoTop = GameDialogUi.contentRect[4] + 10 + commandIcons;
      short rectTop = GameDialogUi.contentRect[4];
      short rectBottom = GameDialogUi.contentRect[5];
      if(viewMode == 2) {
         if(reliveFlags[commandLevels] == true) {
            ButtonDrawer.addButton(buttons[3], 18, icons[3], icons[3]);
         }

         int left = GameDialogUi.contentRect[0] + 5;
         int top = GameDialogUi.contentRect[4] + 10 + commandIcons + 10;
         int width = GameDialogUi.contentRect[2] - 10;
         int span = LayoutMath.spanHeight(GameDialogUi.contentRect[4], GameDialogUi.contentRect[5], infoTop, 5);
         int textWidth = width - 15;
         int descHeight = DrawHelper.wrapHeight(achieveDescs2[commandLevels], textWidth);
         int titleHeight = 2 * BasePaint.getFontHeight();
         // The scrolling info panel starts below two title lines and the wrapped short
         // description.
         int infoY = top + 5 + titleHeight + descHeight;
         int bottom = top + span;
         // A fixed 90-pixel band at the bottom holds the call conditions, and the info panel fills
         // the space above it. For example, top 100, span 400 and font height 20 give conditionTop
         // 405, conditionY 435 and a condition panel 60 high.
         int conditionTop = bottom - 90 - 5;
         int conditionY = BasePaint.getFontHeight() + conditionTop + 10;
         // columnWidths keeps the condition band's rectangle as {x, y, width, height}.
         columnWidths = new int[]{left, conditionTop, width, 90};
         ButtonDrawer.createPanel("achieveInfoPanel");
         ButtonDrawer.setPanelRect("achieveInfoPanel", new short[]{(short)left, (short)infoY, (short)width, (short)(bottom - infoY - 90 - 5)});
         ButtonDrawer.setPanelContentSize("achieveInfoPanel", textWidth, HdRenderer.textHeight(achieveDescs[commandLevels], textWidth) + titleHeight);
         ButtonDrawer.createPanel("CallConditionInfoPanel");
         ButtonDrawer.setPanelRect("CallConditionInfoPanel", new short[]{(short)left, (short)conditionY, (short)width, (short)(conditionTop + 90 - conditionY)});
         ButtonDrawer.setPanelContentSize("CallConditionInfoPanel", textWidth, HdRenderer.textHeight(conditionTexts[commandLevels], textWidth));
      }

   }

   public static void initAchievePage() {
      achieveMode = 1;
      if(GameData.achieveGuide == true && defaultFlags[0] == true) {
         // The achievement guide flag is cleared on first entry, so it applies once.
         defaultFlags[0] = false;
      }

      achievePageNames = new String[]{"achievecomgroup", "achievefamily", "achievecountry", "achievegroupbody"};
      int resHeight = BaseRes.getResHeight(10250, 0);
      int resWidth = BaseRes.getResWidth(10250, 0);
      if(ButtonDrawer.getGroupState("roleachievecommand") != 2) {
         ButtonDrawer.getGroupState("roleachievepage");
         String[] buttons = new String[]{"repairBody", "mathHome", "manageCountry", "battleworld", "achieveleftbutton", "achieveinput", "ahieverightbutton", "showAchieve"};
         short[] pressedIcons = new short[]{10242, 10243, 10244, 10245, -1, -1, -1, 8104};
         short[] normalIcons = new short[]{10242, 10243, 10244, 10245, -1, -1, -1, 8104};
         int x = panelRect2[0] + pageIndex;
         short top = panelRect2[1];

         for(int index = 0; index < 8; ++index) {
            if(index < 4) {
               ButtonDrawer.addButton(buttons[index], 4, normalIcons[index], pressedIcons[index]);
               // The four category tabs start off screen at (-100,-100). layoutGrid moves them to
               // their real row once the grid size is known.
               ButtonDrawer.placeButton("roleachievecommand", buttons[index], -100, -100);
            } else {
               int y = panelRect2[1] + panelRect2[3] - 5 - HdRenderer.pageBarHeight - 5;
               if(index == 4) {
                  // The left arrow starts so that arrow, gap, spinner, gap and right arrow are
                  // centred on the screen. For example, width 800, spinner 120 and arrow 30 put
                  // the arrows at 300 and 470 and the spinner at 340.
                  x = GameDialogUi.screenWidth / 2 - GameDialogUi.getWideSpinnerWidth() / 2 - 10 - resWidth;
               }

               if(index == 7) {
                  ButtonDrawer.addButton(buttons[index], 22, -1, -1);
                  --y;
                  x -= 80;
               } else if(index != 4 && index != 6) {
                  ButtonDrawer.addSizedButton(buttons[index], GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight());
               } else {
                  ButtonDrawer.addSizedButton(buttons[index], resWidth, resHeight);
               }

               ButtonDrawer.placeButton("roleachievepage", buttons[index], x, y);
               if(index != 4 && index != 5) {
                  if(index == 6) {
                     // After the right arrow, x jumps to the page bar slot at the right edge.
                     // showAchieve is then shifted 80 left and 1 up from there.
                     x = panelRect2[0] + panelRect2[2] - pageIndex - HdRenderer.pageBarWidth;
                  }
               } else {
                  if(index == 4) {
                     x += resWidth + 10;
                  } else {
                     x += GameDialogUi.getWideSpinnerWidth() + 10;
                  }

               }
            }
         }
      }

      // Unless debugFlag is set, the page always opens on the first group.
      if(!debugFlag) {
         achieveGroup = 0;
      }

      if(achieveRewards != null && achieveRewards[achieveGroup] != null) {
         layoutGrid("achievecomgroup", panelRect2[0], panelRect2[1], panelRect2[2], panelRect2[3], (short)8087, achieveRewards[achieveGroup].length);
      } else {
         // With no cached rewards for the group, the list is requested with the group number
         // counted from 1. Until it arrives, the pager shows a single page.
         requestAchievementList((byte)(achieveGroup + 1), -100L, (String)null);
         maxCount = 1;
         currentPage = 1;
      }

      BaseRes.clearSprite("chenhaozhuanhuan", true);
      BaseRes.clearSprite("achieveshow", true);
      if(GameData.spriteReload) {
         GameData.spriteReload = false;
      }

      layoutBaseCommands();
   }

   // Lays the cells of a group out in a grid of columnCount x gridRows and places the page commands.
   public static void layoutGrid(String group, int x, int y, int width, int height, short resId, int count) {
      lastDragX = dragX;
      totalCount = count;
      cellWidth = BaseRes.getResWidth(resId, 0);
      cellHeight = BaseRes.getResHeight(resId, 0);
      // The grid is inset by pageIndex on each side. Its height excludes the header row above and
      // the page bar below.
      panelRect = new short[]{(short)(x + pageIndex), (short)GridMath.sumFour(y + 5 + cellH + 10, GameDialogUi.row5Y, 10, 5), (short)(width - pageIndex * 2), (short)(height - 10 - (cellH + 10 + GameDialogUi.pad + 10) - (HdRenderer.pageBarHeight + 20) + 5)};
      ButtonDrawer.createGroup(group, true);
      ButtonDrawer.getGroupState(group);
      currentPage = 1;
      // Each column needs its cell width plus 20 pixels. The panel must fit at least one cell
      // across and one down, because columnCount and gridRows divide the gaps below.
      columnCount = panelRect[2] / (cellWidth + 20);
      int colGap = (panelRect[2] - cellWidth * columnCount) / (columnCount + 1);
      // Rows need the cell height plus 5 pixels. For example, height 300 and cell 80 give 3 rows
      // with a gap of (300-240)/4 = 15.
      gridRows = panelRect[3] / (cellHeight + 5);
      int rowGap = (panelRect[3] - cellHeight * gridRows) / (gridRows + 1);
      // buttonBounds[0..1] split the pixels left after whole gaps evenly on both sides, so the
      // grid sits centred. For example, width 600 and cell 100 give 5 columns, colGap (600-500)/6
      // = 16 and 4 pixels left over, so offset 2.
      buttonBounds = new short[]{(short)((panelRect[2] - cellWidth * columnCount - (columnCount + 1) * colGap) / 2), (short)((panelRect[3] - cellHeight * gridRows - (gridRows + 1) * rowGap) / 2), (short)colGap, (short)rowGap};
      int cellLeft = panelRect[0] + colGap + buttonBounds[0];
      int cellTop = panelRect[1] + rowGap + buttonBounds[1];
      // itemCount2 is the number of cells on the last page. For example, with 15 per page, 32
      // items give 2, and 30 items give 0, which is then raised to a full page further down.
      itemCount2 = totalCount % (columnCount * gridRows);
      // maxCount is the page count, rounded up. For example, 32 items at 15 per page give 3 pages.
      if(totalCount % (columnCount * gridRows) == 0) {
         maxCount = (byte)(totalCount / (columnCount * gridRows));
      } else {
         maxCount = (byte)(totalCount / (columnCount * gridRows) + 1);
      }

      // With zero items the pager still shows one page.
      if(maxCount == 0) {
         maxCount = 1;
      }

      if(totalCount < columnCount * gridRows) {
         itemCount = totalCount;
      } else {
         itemCount = columnCount * gridRows;
      }

      if(itemCount2 == 0) {
         itemCount2 = itemCount;
      }

      pageSize = totalCount >= columnCount * gridRows?columnCount * gridRows:totalCount;

      // Only the first page's cell buttons are created. A new row starts every columnCount cells,
      // at the left edge again.
      for(int index = 0; index < (totalCount < columnCount * gridRows?totalCount:columnCount * gridRows); ++index) {
         String[] names = new String[totalCount < columnCount * gridRows?totalCount:columnCount * gridRows];
         names[index] = LayoutMath.buildName(group, "name", index);
         ButtonDrawer.addSizedButton(names[index], cellWidth, cellHeight);
         if(index < gridRows * columnCount) {
            if(index != 0 && index % columnCount == 0) {
               int rowLeft = panelRect[0] + colGap + buttonBounds[0];
               cellTop += cellHeight + rowGap;
               ButtonDrawer.placeButton(group, names[index], rowLeft, cellTop);
               cellLeft = rowLeft + cellWidth + colGap;
            } else {
               ButtonDrawer.placeButton(group, names[index], cellLeft, cellTop);
               cellLeft += cellWidth + colGap;
            }
         }
      }

      if(group.equals("achievecomgroup") || group.equals("achievegroupbody") || group.equals("achievefamily") || group.equals("achievecountry")) {
         // The four category tabs are centred vertically in the band between the dialog header and
         // the grid top. They are spaced buttonWidth(4)+10 apart from the grid's left cell edge.
         int buttonY = (panelRect[1] - panelRect2[1] - dialogState - BaseRes.getResHeight(10254, 0)) / 2 + (panelRect2[1] + dialogState - 3) + 10;
         String[] buttons = new String[]{"repairBody", "mathHome", "manageCountry", "battleworld", "achieveleftbutton", "achieveinput", "ahieverightbutton", "showAchieve"};

         for(int index = 0; index < 8; ++index) {
            if(index < 4) {
               ButtonDrawer.moveButton("roleachievecommand", buttons[index], ButtonDrawer.getButtonX("roleachievecommand", buttons[index]), buttonY);
               int rowLeft = panelRect[0] + buttonBounds[0] + buttonBounds[2];
               ButtonDrawer.moveButton("roleachievecommand", buttons[index], (HdRenderer.buttonWidth(4) + 10) * index + rowLeft, buttonY);
            } else if(index == 4) {
               // The page arrows and index box are recentred in the strip below the grid.
               // showAchieve keeps the y it was given at creation.
               buttonY = ShopTextDrawer.centerIn(panelRect2[1] + panelRect2[3] - (panelRect[1] + panelRect[3]), hintCount, 2, panelRect[1] + panelRect[3]);
               ButtonDrawer.moveButton("roleachievepage", buttons[index], ButtonDrawer.getButtonX("roleachievepage", buttons[index]), buttonY);
            } else if(index == 7) {
               ButtonDrawer.moveButton("roleachievepage", buttons[index], ButtonDrawer.getButtonX("roleachievepage", buttons[index]), ButtonDrawer.getButtonY("roleachievepage", buttons[index]));
            } else {
               ButtonDrawer.moveButton("roleachievepage", buttons[index], ButtonDrawer.getButtonX("roleachievepage", buttons[index]), buttonY);
            }
         }
      } else if(group.equals("callcomgroup")) {
         int pageY = ShopTextDrawer.centerIn(panelRect2[1] + panelRect2[3] - (panelRect[1] + panelRect[3]), hintCount, 2, panelRect[1] + panelRect[3]);
         String[] pageButtons = new String[]{"callpageUp", "callpageidx", "callpagedown"};

         for(int index = 0; index < pageButtons.length; ++index) {
            ButtonDrawer.moveButton("callcomlist", pageButtons[index], ButtonDrawer.getButtonX("callcomlist", pageButtons[index]), pageY);
         }
      }

   }

   public static void initCallPage() {
      callMode = 0;
      // The guide opens the call page in active mode only the first time. defaultFlags[1] then
      // stays false.
      if(GameData.callGuide == true && defaultFlags[1] == true) {
         active = true;
         defaultFlags[1] = false;
      }

      int resWidth = BaseRes.getResWidth(10250, 0);
      int resHeight = BaseRes.getResHeight(10250, 0);
      int barY = panelRect2[1] + panelRect2[3] - 3 - HdRenderer.pageBarHeight;
      int x = GameDialogUi.screenWidth / 2 - GameDialogUi.getWideSpinnerWidth() / 2 - 10 - resWidth;
      String[] buttons = new String[]{"callpageUp", "callpageidx", "callpagedown", "callRule"};
      short[] normalIcons = new short[]{-1, -1, -1, 3671};
      short[] pressedIcons = new short[]{-1, -1, -1, 3671};
      ButtonDrawer.createGroup("callcomlist", true);
      // Buttons are built only when the group state is not 2. The arrows are resWidth x resHeight,
      // and the index box is panelWidth x hintCount, centred on the arrow height.
      if(ButtonDrawer.getGroupState("callcomlist") != 2) {
         for(int index = 0; index < 4; ++index) {
            if(index != 0 && index != 2) {
               if(index == 1) {
                  ButtonDrawer.addSizedButton(buttons[index], panelWidth, hintCount);
                  ButtonDrawer.placeButton("callcomlist", buttons[index], x, (resHeight - hintCount) / 2 + barY);
               } else if(index == 3) {
                  ButtonDrawer.addButton(buttons[index], 3, normalIcons[index], pressedIcons[index]);
                  int ruleHeight = ButtonDrawer.getButtonHeight(buttons[index]);
                  // The rule button sits 15 pixels in from the panel's left edge, centred on the
                  // page bar.
                  ButtonDrawer.placeButton("callcomlist", buttons[index], panelRect2[0] + 15, (resHeight - ruleHeight) / 2 + barY);
               }
            } else {
               ButtonDrawer.addSizedButton(buttons[index], resWidth, resHeight);
               ButtonDrawer.placeButton("callcomlist", buttons[index], x, barY);
            }

            if(index == 0) {
               x += resWidth + 10;
            } else if(index == 1) {
               x += GameDialogUi.getWideSpinnerWidth() + 10;
            }
         }
      }

      itemCount = 0;
      // With no list cached, the list is requested and the page waits on a single empty page.
      // Otherwise the grid is laid out for the cached entries.
      if(comValues == null) {
         groupCount = 0;
         requestNicknameList(-100L, (String)null);
         maxCount = 1;
         currentPage = 1;
      } else {
         layoutGrid("callcomgroup", panelRect2[0], panelRect2[1], panelRect2[2], panelRect2[3], (short)8087, comValues.length);
      }

      BaseRes.clearSprite("chenhaozhuanhuan", true);
      if(GameData.spriteReload) {
         GameData.spriteReload = false;
      }

      layoutBaseCommands();
   }

   public static void requestInfo(int type) {
      requestType = type;
      // Until the award id list is loaded, the internal script is fetched first. requestState
      // becomes 6 while requestType keeps the type asked for.
      if(AwardPanel.idList == null) {
         DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
         DrawHelper.canCancel = false;
         DrawHelper.finished = false;
         AwardPanel.requestInternalScript();
         requestState = 6;
      } else {
         if(type == 0) {
            // Types 0, 3, 4 and 5 show a loading screen that cannot be cancelled. Type 0 clears
            // its cached list and timer before sending.
            AwardPanel.idList4 = null;
            DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.canCancel = false;
            DrawHelper.finished = false;
            BaseUtil.getCurTime();
            AwardPanel.timeC = 0L;
            LayoutMath.sendRequest("ReqOfficeBaseInfo", "ReqOfficeBaseInfo", "ReqOfficeBaseInfo", (short)25345);
            AwardPanel.rank = 10;
         } else if(type == 1) {
            AwardPanel.startLoading(0);
         } else if(type == 2) {
            AwardPanel.resetPlantState();
         } else if(type == 3) {
            DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.canCancel = false;
            DrawHelper.finished = false;
            BaseUtil.getCurTime();
            GameData.bingbuTime = 0L;
            LayoutMath.sendRequest("REQ_BINGBU_INFO", "REQ_BINGBU_INFO", "REQ_BINGBU_INFO", (short)25424);
            AwardPanel.displayMode = 1;
         } else if(type == 4) {
            DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.canCancel = false;
            DrawHelper.finished = false;
            GameData.requestRankInfo();
            AwardPanel.panelState = 1;
         } else if(type == 5) {
            DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.canCancel = false;
            DrawHelper.finished = false;
            // The officer list is fetched on first use and refreshed afterwards. stage3 records
            // which of the two was done.
            if(AwardPanel.officerList == null) {
               AwardPanel.sendOfficerList();
               AwardPanel.stage3 = 0;
            } else {
               GameData.refreshOfficerList();
               AwardPanel.stage3 = 1;
            }

            AwardPanel.mode2 = 1;
         } else if(type == 7) {
            AwardPanel.loadCityDetails(28);
         }

         // requestState records which request is outstanding, and only for the branches above.
         requestState = type;
      }

   }

}
