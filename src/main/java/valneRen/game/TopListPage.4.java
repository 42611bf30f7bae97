package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CountryData;
import valneRen.data.RoleData;
import valneRen.gameHD.RolePanel;
import app.ui.CityBattleScreen;

public class TopListPage {
  public static int rankMode;
  public static long[][] cardIds;
  public static int generalIndex;
  public static int counter;
  public static int category;
  public static short[] rankNumbers;
  public static int countryItemCount;
  public static short[][] pageRanges;
  public static int selectedRow;
  public static long[][] corpsIds;
  public static int selectedRow2;
  public static short[] horizontalRange;
  public static int internalTabSelect;
  public static String[] ownerNames;
  public static short rankCount;
  public static long[] cardSeeds;
  public static String rankTitle;
  public static short[] rankLayout;
  public static int armySelect;
  public static int cursorIndex;
  public static short[] titleArea;
  public static short[] buttonArea;
  public static short[] contentArea;
  public static int generalSelect;
  public static int rowCount;
  public static int activeTab;
  public static int rowHeight;
  public static byte state;
  public static short[][] ggzjTopValues;
  public static String[][] ggzjTopNames;
  public static int focusedRow;
  public static int[] internalTopCount;
  public static int[] armyTopCountList;
  public static short[][] armyIconSizes;
  public static int[] armyTopInts;
  public static int[] armyTopIntsB;
  public static String[][] armyTopNames;
  public static byte[][] armyTopBytes;
  public static short[][] armyTopShorts2;
  public static byte[][] armyTopBytes2;
  public static boolean[][] armyTopFlags;
  public static int focusIndex;
  public static short[][] battleCounts;
  public static short[][] cityCounts;
  public static int selectedRow3;
  public static short[][] entrySizes;
  public static short[][] entryGroups;
  public static short[][] entryRanks;
  public static int armyTab;
  public static int corpsLoadCount;
  public static short[][] countryDetailShorts3;
  public static final short[][] tabColumns;
  public static int listOffset;
  public static int listStart;
  public static boolean[] countryLoaded;
  public static String armyListKey;
  public static boolean[] corpsLoaded;
  public static String countryListId;
  public static boolean[] countryDetailLoaded;
  public static String[] tabTitles;
  public static String rankKey;
  public static boolean[] corpsPageLoading;
  public static String subTitle;
  public static String internalKey;
  public static String armyKey;
  public static boolean internalLoaded;
  public static boolean busy;

  public static int handleInput() {
    // The selector is read before and after the press handler. Only a change triggers a reload, so
    // keeping the same tab sends nothing.
    int i = CityBattleScreen.getByteValue("TopList_ggzj_Horizol");
    CityBattleScreen.awardPressState("TopList_ggzj_Horizol", 3);
    int j = CityBattleScreen.getByteValue("TopList_ggzj_Horizol");
    if (i != j) {
      TopListPage.generalSelect = j;
      // -1 means nothing is selected. It falls back to tab 0 so it stays a valid index into the
      // per-tab arrays.
      if (TopListPage.generalSelect == -1) TopListPage.generalSelect = 0;

      // While a request is pending, or card data is already held, only the view is rebuilt.
      // Otherwise the old list is dropped and page 1 of the new tab is requested. Setting busy
      // blocks a second request until it is cleared.
      if (TopListPage.busy || TopListPage.cardSeeds != null) {
        refreshRankView();
      } else {
        CityBattleScreen.removeEntry(TopListPage.armyKey);
        requestGgzjRank(TopListPage.generalSelect, 1);
        TopListPage.busy = true;
      }
    }

    // Remember the tab before input handling to detect a change afterwards.
    i = TopListPage.generalSelect;
    if (DrawHelper.getPopupState() == 0) {
      if (BaseInput.isPointerAction(1, TopListPage.internalTopCount[0], TopListPage.internalTopCount[1], TopListPage.internalTopCount[2], TopListPage.internalTopCount[3])) {
        TopListPage.activeTab = 1;
        DrawHelper.setPressedArea(TopListPage.internalTopCount[0], TopListPage.internalTopCount[1], TopListPage.internalTopCount[2], TopListPage.internalTopCount[3]);
      } else if (BaseInput.isPointerAction(1, TopListPage.armyTopIntsB[0], TopListPage.armyTopIntsB[1], TopListPage.armyTopIntsB[2], TopListPage.armyTopIntsB[3])) {
        TopListPage.activeTab = 2;
        DrawHelper.setPressedArea(TopListPage.armyTopIntsB[0], TopListPage.armyTopIntsB[1], TopListPage.armyTopIntsB[2], TopListPage.armyTopIntsB[3]);
      } else if (BaseInput.isPointerAction(1, TopListPage.armyTopCountList[0], TopListPage.armyTopCountList[1], TopListPage.armyTopCountList[2], TopListPage.armyTopCountList[3])) {
        TopListPage.activeTab = 3;
        DrawHelper.setPressedArea(TopListPage.armyTopCountList[0], TopListPage.armyTopCountList[1], TopListPage.armyTopCountList[2], TopListPage.armyTopCountList[3]);
      } else if (BaseInput.isPointerAction(1, TopListPage.armyTopInts[0], TopListPage.armyTopInts[1], TopListPage.armyTopInts[2], TopListPage.armyTopInts[3])) {
        TopListPage.activeTab = 4;
        DrawHelper.setPressedArea(TopListPage.armyTopInts[0], TopListPage.armyTopInts[1], TopListPage.armyTopInts[2], TopListPage.armyTopInts[3]);
      } else if (BaseInput.isSingleKeyPressed(262144)) {
        TopListPage.activeTab = 4;
        DrawHelper.setBackPressed();
      } else {
        // At tab 3 the key hands focus to slot 1 of the toplist layout instead of moving past the
        // last tab.
        if (BaseInput.isSingleKeyPressed(8)) {
          if (TopListPage.generalSelect == 3) {
            CityBattleScreen.layoutSkillSlot("toplist", 1);
          } else {
            TopListPage.generalSelect += 1;
          }

          BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(4)) {
          if (TopListPage.generalSelect > 0) {
            TopListPage.generalSelect -= 1;
          } else if (TopListPage.generalSelect == 0) {
            CityBattleScreen.layoutSkillSlot("toplist", 3);
            BaseInput.clearState();
            return 1;
          }
        }

        if (TopListPage.activeTab != 0) {
          if (!BaseInput.isSingleKeyPressed(2)) {
            if (BaseInput.isSingleKeyPressed(65536)) {
              return TopListPage.onPageAction();
            }

            if (BaseInput.isSingleKeyPressed(1)) {
              if (TopListPage.activeTab > 0) {
                --TopListPage.activeTab;
              }

              BaseInput.clearState();
            }
          } else {
            if (TopListPage.activeTab < 4) {
              ++TopListPage.activeTab;
            }

            BaseInput.clearState();
          }
        }

        // Row focus and its data index are refreshed every frame. The data index later picks the
        // owner name in handleSubmenuAction.
        TopListPage.focusIndex = CityBattleScreen.handleListInput(TopListPage.armyKey, 3);
        TopListPage.selectedRow3 = CityBattleScreen.getDataIndex(TopListPage.armyKey);
        if (CityBattleScreen.getItemCount(TopListPage.armyKey) != 0) {
          // The list call packs several outcomes into one int: 10000 plus an index means a row was
          // activated, the item count means focus ran past the last row, -1 means it ran above the
          // first, and -100 minus an index means a row was touched. Each branch unpacks the row
          // index and decides which tab keeps focus.
          if (TopListPage.focusIndex >= 10000) {
            TopListPage.focusIndex -= 10000;
            TopListPage.activeTab = 0;
            TopListPage.onPageAction();
          } else if (TopListPage.focusIndex == CityBattleScreen.getItemCount(TopListPage.armyKey)) {
            // Clamp to the last row, then move focus to tab 1 so that running past the end leaves
            // the list.
            TopListPage.focusIndex = CityBattleScreen.getItemCount(TopListPage.armyKey) - 1;
            if (TopListPage.focusIndex == CityBattleScreen.getItemCount(TopListPage.armyKey) - 1) {
              TopListPage.activeTab = 1;
            }
          } else if (TopListPage.focusIndex == -1) {
            TopListPage.focusIndex = 0;
          } else if (TopListPage.focusIndex <= -100) {
            // A touch code unpacks as -v - 100, so -105 gives row 5, and clearing activeTab leaves
            // focus on the list.
            TopListPage.focusIndex = -TopListPage.focusIndex - 100;
            TopListPage.activeTab = 0;
          }
        } else if (TopListPage.activeTab == 0) {
          TopListPage.activeTab = 4;
        }
      }
    }

    // This repeats the reload above for tab changes made by keys in this frame. The -1 test also
    // catches a selector still left at -1.
    if (i != TopListPage.generalSelect || TopListPage.generalSelect == -1) {
      if (TopListPage.generalSelect == -1) TopListPage.generalSelect = 0;

      if (TopListPage.busy || TopListPage.cardSeeds != null) {
        refreshRankView();
      } else {
        CityBattleScreen.removeEntry(TopListPage.armyKey);
        requestGgzjRank(TopListPage.generalSelect, 1);
        TopListPage.busy = true;
      }
    }

    // Jump to the page number typed into the page input box.
    String s = BaseInput.getText("compage");
    // A typed page is taken only when it is digits, differs from the current page in slot 1, and
    // no page load is pending for this tab.
    if (!s.equals("") && BaseUtil.isDigital(s)
        && TopListPage.ggzjTopValues != null
        && TopListPage.ggzjTopValues[TopListPage.generalSelect] != null
        && !TextUtil2.concatEquals(new StringBuilder(), TopListPage.ggzjTopValues[TopListPage.generalSelect][1], "", s)
        && !TopListPage.countryLoaded[TopListPage.generalSelect]) {
      i = BaseUtil.intValue(s);
      // Slot 0 holds the page count. With 7 pages, "3" loads page 3, while "0" or "8" is ignored
      // and the text stays in the box.
      if (i >= 1 && i <= TopListPage.ggzjTopValues[TopListPage.generalSelect][0]) {
        CityBattleScreen.removeEntry(TopListPage.armyKey);
        requestGgzjRank(TopListPage.generalSelect, i);
        TopListPage.busy = true;
        BaseInput.clearText("compage");
      }
    }

    // Repaint is forced while a request is in flight so the wait state stays on screen.
    if (TopListPage.busy) {
      DrawHelper.needRepaint = true;
    }

    // -1 keeps the page open. 1 is returned only when stepping back from tab 0.
    return -1;
  }

  public static void openTopList(int var) {
    // -1 means no row is focused when the list opens.
    focusedRow = -1;
    CityBattleScreen.layoutSkillSlot("toplist", var);
  }

  /**
   * Action codes: 0 returns 0, 1 and 3 step one page back or forward, 2 opens the page box, 4 and
   * 5 open the selected corps. Every other path returns -1.
   */
  public static int handleListAction() {
    if (selectedRow == 0) {
      return 0;
    } else if (selectedRow == 1) {
      if (!corpsPageLoading[selectedRow2]) {
        // Slot 1 is the current page and slot 0 the page count. Stepping back stops at page 1, and
        // stepping forward stops at the last page.
        short i = pageRanges[selectedRow2][1];
        if (i > 1) {
          CityBattleScreen.removeEntry(rankKey);
          // The loading flag is set before the request, so repeated presses send only one request
          // per tab until it is cleared.
          corpsPageLoading[selectedRow2] = true;
          requestCountryCorpsRank(selectedRow2, i - 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (selectedRow == 3) {
      if (!corpsPageLoading[selectedRow2]) {
        short i = pageRanges[selectedRow2][1];
        short j = pageRanges[selectedRow2][0];
        if (j != i) {
          CityBattleScreen.removeEntry(rankKey);
          corpsPageLoading[selectedRow2] = true;
          requestCountryCorpsRank(selectedRow2, i + 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (selectedRow == 4) {
      // Corps ids are needed to open a corps. Without them the action is ignored.
      if (corpsIds == null) {
        return -1;
      }

      CountryPage.requestCountryCorpInfo(corpsIds[selectedRow2][internalTabSelect]);
      DrawHelper.showWaitTip(CityBattleScreen.localize(1906, "di_\u63d0\u793a\u8bf7\u519b\u4fe1\u606f", null));
      CountryPage.initCountryLayout();
      CountryPage.layoutSituation();
    } else if (selectedRow == 2) {
      // The page box is prefilled with the current page number.
      BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
          android.support.v13.app.a_2.m(new StringBuilder(), pageRanges[selectedRow2][1], ""), 0, 1, 5, 1, false);
    } else if (selectedRow == 5) {
      if (corpsIds == null) {
        return -1;
      }

      CountryPage.requestCountryCorpInfo(corpsIds[selectedRow2][internalTabSelect]);
      DrawHelper.showWaitTip(CityBattleScreen.localize(1906, "di_\u63d0\u793a\u8bf7\u519b\u4fe1\u606f", null));
      CountryPage.initCountryLayout();
      CountryPage.layoutSituation();
    }

    return -1;
  }

  public static int handleDetailAction() {
    // These are the same action codes as the corps list, applied to the country list of the
    // current category.
    if (TopListPage.counter == 0) {
      return 0;
    } else if (TopListPage.counter == 1) {
      if (!TopListPage.countryDetailLoaded[TopListPage.category]) {
        short i = TopListPage.countryDetailShorts3[TopListPage.category][1];
        if (i > 1) {
          CityBattleScreen.removeEntry(TopListPage.countryListId);
          TopListPage.countryDetailLoaded[TopListPage.category] = true;
          requestCountryRank(TopListPage.category, i - 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.counter == 2) {
      BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
          android.support.v13.app.a_2.m(new StringBuilder(), TopListPage.countryDetailShorts3[TopListPage.category][1], ""), 0, 1, 5, 1, false);
    } else if (TopListPage.counter == 3) {
      if (!TopListPage.countryDetailLoaded[TopListPage.category]) {
        short i = TopListPage.countryDetailShorts3[TopListPage.category][1];
        short j = TopListPage.countryDetailShorts3[TopListPage.category][0];
        if (i != j) {
          CityBattleScreen.removeEntry(TopListPage.countryListId);
          TopListPage.countryDetailLoaded[TopListPage.category] = true;
          requestCountryRank(TopListPage.category, i + 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.counter == 4) {
      if (TopListPage.cardIds == null) {
        return -1;
      } else if (TopListPage.cardIds[TopListPage.category][TopListPage.countryItemCount] == RoleData.sessionId) {
        int countryId = CountryPage.countryId;
        String countryName = CountryData.countryName;
        TopListPage.state = 6;
        CountryPage.refresh();
        PageMain.setStatus(8);
      } else {
        CountryPage.confirmState3 = 2;
        CountryPage.requestCountryInfo(TopListPage.cardIds[TopListPage.category][TopListPage.countryItemCount], null, 1);
        DrawHelper.showWaitTip(CityBattleScreen.localize(1905, "di_\u63d0\u793a\u8bf7\u56fd\u8be6\u60c5", null));
        CountryPage.initCountryLayout();
        CountryPage.layoutSituation();
      }
    } else if (TopListPage.counter == 5) {
      if (TopListPage.cardIds == null) {
        return -1;
      } else if (TopListPage.cardIds[TopListPage.category][TopListPage.countryItemCount] == RoleData.sessionId) {
        int countryId = CountryPage.countryId;
        String countryName = CountryData.countryName;
        TopListPage.state = 6;
        CountryPage.refresh();
        PageMain.setStatus(8);
      } else {
        CountryPage.confirmState3 = 2;
        CountryPage.requestCountryInfo(TopListPage.cardIds[TopListPage.category][TopListPage.countryItemCount], null, 1);
        DrawHelper.showWaitTip(CityBattleScreen.localize(1905, "di_\u63d0\u793a\u8bf7\u56fd\u8be6\u60c5", null));
        CountryPage.initCountryLayout();
        CountryPage.layoutSituation();
      }
    }

    return -1;
  }

  public static int handleEntryAction() {
    int i;
    if (TopListPage.corpsLoadCount == 0) {
      return 0;
    } else if (TopListPage.corpsLoadCount == 1) {
      // Paging waits until page data for this tab exists. corpsLoaded then keeps one page request
      // per tab outstanding.
      if (TopListPage.armyIconSizes != null && TopListPage.armyIconSizes[TopListPage.armyTab] != null) {
        i = TopListPage.armyIconSizes[TopListPage.armyTab][1];
        if (!TopListPage.corpsLoaded[TopListPage.armyTab] && i > 1) {
          TopListPage.corpsLoaded[TopListPage.armyTab] = true;
          CityBattleScreen.removeEntry(TopListPage.armyListKey);
          requestGeneralRank(TopListPage.armyTab, i - 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.corpsLoadCount == 3) {
      if (TopListPage.armyIconSizes != null && TopListPage.armyIconSizes[TopListPage.armyTab] != null) {
        i = TopListPage.armyIconSizes[TopListPage.armyTab][1];
        // Forward paging stops when the current page equals the page count in slot 0.
        if (!TopListPage.corpsLoaded[TopListPage.armyTab] && TopListPage.armyIconSizes[TopListPage.armyTab][0] != i) {
          TopListPage.corpsLoaded[TopListPage.armyTab] = true;
          CityBattleScreen.removeEntry(TopListPage.armyListKey);
          requestGeneralRank(TopListPage.armyTab, i + 1);
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.corpsLoadCount == 4) {
      // The general's data comes from parallel arrays indexed by tab and generalIndex, and every
      // one of them must hold that entry. setState receives the short array in this order: groups,
      // battles, cities, sizes, ranks.
      TopListPage.state = 3;
      GeneralPanel.setState(TopListPage.armyTopNames[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopBytes2[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopBytes[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopFlags[TopListPage.armyTab][TopListPage.generalIndex], new short[]{TopListPage.entryGroups[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.battleCounts[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.cityCounts[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.entrySizes[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.entryRanks[TopListPage.armyTab][TopListPage.generalIndex]}, TopListPage.armyTopShorts2[TopListPage.armyTab][TopListPage.generalIndex]);
      GeneralPanel.openPanel(2);
    } else if (TopListPage.corpsLoadCount == 2) {
      BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
          android.support.v13.app.a_2.m(new StringBuilder(), TopListPage.armyIconSizes[TopListPage.armyTab][1], ""), 0, 1, 5, 1, false);
    } else if (TopListPage.corpsLoadCount == 5) {
      TopListPage.state = 3;
      GeneralPanel.setState(TopListPage.armyTopNames[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopBytes2[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopBytes[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.armyTopFlags[TopListPage.armyTab][TopListPage.generalIndex], new short[]{TopListPage.entryGroups[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.battleCounts[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.cityCounts[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.entrySizes[TopListPage.armyTab][TopListPage.generalIndex], TopListPage.entryRanks[TopListPage.armyTab][TopListPage.generalIndex]}, TopListPage.armyTopShorts2[TopListPage.armyTab][TopListPage.generalIndex]);
      GeneralPanel.openPanel(2);
    }

    return -1;
  }

  public static int handleSubmenuAction() {
    // Code 4 drops cached page data before returning 0.
    if (TopListPage.cursorIndex == 4) {
      TopListPage.clearPageCaches();
      return 0;
    } else if (TopListPage.cursorIndex == 1) {
      // Paging needs a selected tab and a loaded page range. Otherwise the press is ignored.
      if (TopListPage.armySelect >= 0 && TopListPage.horizontalRange != null) {
        short i = TopListPage.horizontalRange[1];
        if (i > 1 && !TopListPage.internalLoaded) {
          CityBattleScreen.removeEntry(TopListPage.internalKey);
          requestInternalRank(TopListPage.armySelect, i - 1);
          TopListPage.internalLoaded = true;
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.cursorIndex == 3) {
      if (TopListPage.armySelect >= 0 && TopListPage.horizontalRange != null) {
        short i = TopListPage.horizontalRange[1];
        short j = TopListPage.horizontalRange[0];
        // Next page is allowed only while the current page is below the page count in slot 0.
        if (i < j && !TopListPage.internalLoaded) {
          CityBattleScreen.removeEntry(TopListPage.internalKey);
          requestInternalRank(TopListPage.armySelect, i + 1);
          TopListPage.internalLoaded = true;
          BaseInput.clearText("compage");
        }
      }
    } else if (TopListPage.cursorIndex == 2) {
      BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
          android.support.v13.app.a_2.m(new StringBuilder(), TopListPage.ggzjTopValues[TopListPage.armySelect][1], ""), 0, 1, 5, 1, false);
    } else if (TopListPage.cursorIndex == 0 && TopListPage.ggzjTopNames != null) {
      // Rows are matched to the player by name. The player's own row opens the role panel, and any
      // other row requests that role by name with id -1.
      if (TopListPage.ownerNames[TopListPage.selectedRow3].equals(RoleData.name)) {
        TopListPage.state = 7;
        PageMain.setStatus(75);
        RolePanel.activeTab = 0;
        RolePanel.reset();
      } else {
        TopListPage.state = 2;
        resetNetStatus();
        SocialPage.requestRoleInfo(-1L, TopListPage.ownerNames[TopListPage.selectedRow3]);
        SocialPage.openKingInfo(0);
        DrawHelper.showWaitTip(CityBattleScreen.localize(1902, "di_\u63d0\u793a\u67e5\u770b\u541b\u4e3b\u4fe1\u606f", null));
        CountryPage.initCountryLayout();
        CountryPage.layoutSituation();
      }
    }

    return -1;
  }
}
