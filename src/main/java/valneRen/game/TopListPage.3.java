package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import layout.LayoutUtil;

/**
 * Static state for the ranking page. There are six top-level tabs. Tabs 0 to 2 each have their own
 * sub-tab bar, a per-sub-tab data cache, page info, a list key and a requested flag. mode chooses
 * what update() drives: 1 is the page itself, 2 is InfoDialog, 3 is GeneralPanel, 4 and 6 are
 * PlayerPanel, 5 is the popup and 7 is ExtraPanel.
 */
public class TopListPage {
    public static int tab3ListTop;
    public static int generalListTop;
    public static String[][] countryData;
    public static int countryFocus;
    public static int countryTab;
    public static int countryListTop;
    public static byte[] statusBytes;
    public static int tab3Focus;
    public static int tab3SubTab;
    public static int tab4Focus;
    public static int tab5Focus;
    public static int tab4ListTop;
    public static short offsetX;
    public static short offsetY;
    public static boolean dirty;
    public static String titleText;
    public static long lastRequestTime;
    public static short[] tab3ListBounds;
    public static short[] frameRect;
    public static short[] contentRect;
    public static int scrollY;
    public static int tab3PendingSubTab;
    public static int tab3State;
    public static byte mode;
    public static short[][] rolePages;
    public static short[] leftPanelRect;
    public static String[][] tab3Data;
    public static int currentTab;
    public static long[][] roleData;
    public static int[] prevPageRect;
    public static int[] nextPageRect;
    public static short[][] generalPages;
    public static int[] backRect;
    public static int[] pageInputRect;
    public static String[][] generalData;
    public static int roleTab;
    public static int roleFocus;
    public static int selectedRow;
    public static short[][] tab3Pages;
    public static int roleListTop;
    public static short[] roleListBounds;
    public static int generalTab;
    public static int generalFocus;
    public static short[][] countryPages;
    public static int tab5ListTop;
    public static int tabBarHeight;
    public static String roleListKey;
    public static int rowHeight;
    public static int firstPage;
    public static boolean[] roleRequested;
    public static String generalListKey;
    public static boolean[] generalRequested;
    public static String countryListKey;
    public static boolean[] countryRequested;
    public static String tab3ListKey;
    public static boolean[] tab3Requested;

    /**
     * One frame of input for the page. Returns 0 when the frame handler or InfoDialog reports
     * nothing to do, -1 for a normal frame, and 1 when the left key leaves the first sub-tab of
     * tab 0 or tab 1. Returns 2 when it leaves the first country sub-tab. Otherwise it returns
     * whatever a tab updater, an entry opener, the popup or ExtraPanel returned.
     */
    public static int update(int event) {
        // While the shared dialog is open, nothing else on the page runs. The dialog closes once
        // updateDialog returns 0 or more, and that frame returns -1.
        boolean dialogOpen = PageFrame.dialogOpen;
        int result = 0;
        int subResult = -1;
        if (dialogOpen) {
            if (PageFrame.updateDialog() >= 0) {
                PageFrame.dialogOpen = false;
            }
        } else {
            byte mode = TopListPage.mode;
            if (mode == 1) {
                // A zero from the frame handler skips all tab work, and the method returns 0.
                if (HdRenderer.handleFrame(event) != 0) {
                    int frameState = PageFrame.getFrameState();
                    // Control flow uses labels. "break finish" keeps the result already set.
                    // "break tabHandled" gives -1. "break switchedTab" gives 1.
                    finish: {
                        if (frameState == 0) {
                            // The top bar is updated before the selected tab is read, so a tap
                            // this frame lays out the new tab in the same frame.
                            MainScene.ui.updateTabs("toplist", 2);
                            int selectedTab = MainScene.ui.getSelectedTab("toplist");
                            int currentTab = TopListPage.currentTab;
                            // Input is handled only when the selected tab is unchanged. A change
                            // goes to the layout code below instead.
                            if (selectedTab == currentTab) {
                                tabHandled: {
                                    switchedTab: {
                                        if (currentTab == 0) {
                                            // player ranking
                                            int oldSelected = MainScene.ui.getSelectedTab("TopList_RoleInfo_Horizol");
                                            MainScene.ui.updateTabs("TopList_RoleInfo_Horizol", 3);
                                            int newSelected = MainScene.ui.getSelectedTab("TopList_RoleInfo_Horizol");
                                            if (oldSelected != newSelected) {
                                                TopListPage.roleTab = newSelected;
                                                if (newSelected == -1) {
                                                    TopListPage.roleTab = 0;
                                                }
                                                long[][] roleData = TopListPage.roleData;
                                                // This groups as (cache present && cache[tab]
                                                // present) || requested[tab]. So a page already
                                                // cached or already requested is shown without
                                                // sending a second request.
                                                if (roleData != null && roleData[TopListPage.roleTab] != null
                                                        || roleRequested[TopListPage.roleTab]) {
                                                    showRolePage();
                                                } else {
                                                    MainScene.ui.clearList(roleListKey);
                                                    requestRolePage(TopListPage.roleTab, 1);
                                                    roleRequested[TopListPage.roleTab] = true;
                                                }
                                            }
                                            // This is taken after the tap handling above, which
                                            // has already refreshed. Only a key-driven change
                                            // below triggers the second refresh.
                                            int previousTab = TopListPage.roleTab;
                                            if (PageFrame.getFrameState() == 0) {
                                                // The pointer checks go in a fixed order and the
                                                // first hit wins. Each sets the focus that matches
                                                // the control and presses it. In this tab, focus 0
                                                // is the list, 1 is previous page, 2 is the page
                                                // box, 3 is next page and 4 is back.
                                                if (BaseInput.isPointerAction(1, prevPageRect[0], prevPageRect[1],
                                                        prevPageRect[2], prevPageRect[3])) {
                                                    TopListPage.roleFocus = 1;
                                                    PageFrame.pressRect(prevPageRect[0], prevPageRect[1],
                                                            prevPageRect[2], prevPageRect[3]);
                                                } else if (BaseInput.isPointerAction(1, pageInputRect[0],
                                                        pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                                                    TopListPage.roleFocus = 2;
                                                    PageFrame.pressRect(pageInputRect[0], pageInputRect[1],
                                                            pageInputRect[2], pageInputRect[3]);
                                                } else if (BaseInput.isPointerAction(1, nextPageRect[0],
                                                        nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                                                    TopListPage.roleFocus = 3;
                                                    PageFrame.pressRect(nextPageRect[0], nextPageRect[1],
                                                            nextPageRect[2], nextPageRect[3]);
                                                } else if (BaseInput.isPointerAction(1, backRect[0], backRect[1],
                                                        backRect[2], backRect[3])) {
                                                    TopListPage.roleFocus = 4;
                                                    PageFrame.pressRect(backRect[0], backRect[1], backRect[2],
                                                            backRect[3]);
                                                } else if (BaseInput.isSingleKeyPressed(262144)) {
                                                    TopListPage.roleFocus = 4;
                                                    PageFrame.pressBack();
                                                } else {
                                                    // Keys 8 and 4 step through the four sub-tabs. Past
                                                    // the last one, key 8 selects top tab 1. Before the
                                                    // first one, key 4 selects top tab 3 and returns 1.
                                                    if (BaseInput.isSingleKeyPressed(8)) {
                                                        int tab = TopListPage.roleTab;
                                                        if (tab == 3) {
                                                            MainScene.ui.selectTab("toplist", 1);
                                                        } else {
                                                            TopListPage.roleTab = tab + 1;
                                                        }
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(4)) {
                                                        int tab = TopListPage.roleTab;
                                                        if (tab > 0) {
                                                            TopListPage.roleTab = tab - 1;
                                                        } else if (tab == 0) {
                                                            MainScene.ui.selectTab("toplist", 3);
                                                            BaseInput.clearState();
                                                            break switchedTab;
                                                        }
                                                    }
                                                    // With focus on the list (0), the keys belong to the
                                                    // list. Otherwise keys 2 and 1 move focus between 1
                                                    // and 4 and stop at the ends.
                                                    if (TopListPage.roleFocus != 0) {
                                                        if (BaseInput.isSingleKeyPressed(2)) {
                                                            int focus = TopListPage.roleFocus;
                                                            if (focus < 4) {
                                                                TopListPage.roleFocus = focus + 1;
                                                            }
                                                            BaseInput.clearState();
                                                        } else {
                                                            // This opens the selected entry and returns its
                                                            // result at once. The list update, refresh and page
                                                            // box are skipped for this frame.
                                                            if (BaseInput.isSingleKeyPressed(65536)) {
                                                                result = openRoleEntry();
                                                                break finish;
                                                            }
                                                            if (BaseInput.isSingleKeyPressed(1)) {
                                                                int focus = TopListPage.roleFocus;
                                                                if (focus > 0) {
                                                                    TopListPage.roleFocus = focus - 1;
                                                                }
                                                                BaseInput.clearState();
                                                            }
                                                        }
                                                    }
                                                    // updateList returns an encoded row. 10000 and above
                                                    // is a confirmed row. A value equal to the list size
                                                    // means the cursor moved past the end. -1 means no
                                                    // selection. -100 and below encodes a row the
                                                    // pointer picked.
                                                    TopListPage.selectedRow = MainScene.ui.updateList(roleListKey, 3);
                                                    roleListTop = MainScene.ui.getListTop(roleListKey);
                                                    if (MainScene.ui.getListSize(roleListKey) != 0) {
                                                        int row = TopListPage.selectedRow;
                                                        // rows of 10000 and above mark a confirmed row
                                                        if (row >= 10000) {
                                                            TopListPage.selectedRow = row - 10000;
                                                            TopListPage.roleFocus = 0;
                                                            openRoleEntry();
                                                        } else if (row == MainScene.ui.getListSize(roleListKey)) {
                                                            if ((TopListPage.selectedRow = MainScene.ui.getListSize(roleListKey) - 1)
                                                                    == MainScene.ui.getListSize(roleListKey) - 1) {
                                                                TopListPage.roleFocus = 1;
                                                            }
                                                        } else {
                                                            int row2 = TopListPage.selectedRow;
                                                            if (row2 == -1) {
                                                                TopListPage.selectedRow = 0;
                                                            } else if (row2 <= -100) {
                                                                TopListPage.selectedRow = -row2 - 100;
                                                                TopListPage.roleFocus = 0;
                                                            }
                                                        }
                                                    } else if (TopListPage.roleFocus == 0) {
                                                        TopListPage.roleFocus = 4;
                                                    }
                                                }
                                            }
                                            // A tab of -1 is still left over from layout, which
                                            // forces the first page of sub-tab 0 to load on the
                                            // first frame.
                                            int tabNow = TopListPage.roleTab;
                                            if (previousTab != tabNow || tabNow == -1) {
                                                if (tabNow == -1) {
                                                    TopListPage.roleTab = 0;
                                                }
                                                long[][] roleData = TopListPage.roleData;
                                                if (roleData != null && roleData[TopListPage.roleTab] != null
                                                        || roleRequested[TopListPage.roleTab]) {
                                                    showRolePage();
                                                } else {
                                                    MainScene.ui.clearList(roleListKey);
                                                    requestRolePage(TopListPage.roleTab, 1);
                                                    roleRequested[TopListPage.roleTab] = true;
                                                }
                                            }
                                            // jump to the page number typed in the page box
                                            String text = BaseInput.getText("compage");
                                            // The page box is read every frame. A jump is sent
                                            // only when the text is all digits, page info exists
                                            // for the sub-tab, the text differs from entry [1] of
                                            // that info, and no request is in flight.
                                            if (!text.equals("") && BaseUtil.isDigital(text)) {
                                                short[][] rolePages = TopListPage.rolePages;
                                                if (rolePages != null && rolePages[TopListPage.roleTab] != null
                                                        && !TextUtil.equalsText(new StringBuilder(),
                                                                TopListPage.rolePages[TopListPage.roleTab][1], "", text)
                                                        && !roleRequested[TopListPage.roleTab]) {
                                                    int page = BaseUtil.intValue(text);
                                                    // Entry [0] of the page info bounds the typed page.
                                                    // For example, with {12, 3}, typing "3" or "13"
                                                    // sends nothing and "7" requests page 7.
                                                    if (page >= 1 && page <= TopListPage.rolePages[TopListPage.roleTab][0]) {
                                                        MainScene.ui.clearList(roleListKey);
                                                        requestRolePage(TopListPage.roleTab, page);
                                                        roleRequested[TopListPage.roleTab] = true;
                                                        // The text is cleared only when a request goes out.
                                                        // A number that is out of range or equals the
                                                        // current page stays in the box.
                                                        BaseInput.clearText("compage");
                                                    }
                                                }
                                            }
                                            // The frame keeps waiting on every pass while this
                                            // sub-tab's request is flagged.
                                            if (roleRequested[TopListPage.roleTab]) {
                                                PageFrame.waiting = true;
                                            }
                                            break tabHandled;
                                        }
                                        if (currentTab == 1) {
                                            // famous generals
                                            int previousTab = TopListPage.generalTab;
                                            int oldSelected = MainScene.ui.getSelectedTab("TopList_FamousGeneralInfo_Horizol");
                                            MainScene.ui.updateTabs("TopList_FamousGeneralInfo_Horizol", 3);
                                            int newSelected = MainScene.ui.getSelectedTab("TopList_FamousGeneralInfo_Horizol");
                                            if (oldSelected != newSelected) {
                                                TopListPage.generalTab = newSelected;
                                                if (newSelected == -1) {
                                                    TopListPage.generalTab = 0;
                                                }
                                            }
                                            if (BaseInput.isPointerAction(1, prevPageRect[0], prevPageRect[1],
                                                    prevPageRect[2], prevPageRect[3])) {
                                                TopListPage.generalFocus = 1;
                                                PageFrame.pressRect(prevPageRect[0], prevPageRect[1], prevPageRect[2],
                                                        prevPageRect[3]);
                                            } else if (BaseInput.isPointerAction(1, pageInputRect[0], pageInputRect[1],
                                                    pageInputRect[2], pageInputRect[3])) {
                                                TopListPage.generalFocus = 2;
                                                PageFrame.pressRect(pageInputRect[0], pageInputRect[1],
                                                        pageInputRect[2], pageInputRect[3]);
                                            } else if (BaseInput.isPointerAction(1, nextPageRect[0], nextPageRect[1],
                                                    nextPageRect[2], nextPageRect[3])) {
                                                TopListPage.generalFocus = 3;
                                                PageFrame.pressRect(nextPageRect[0], nextPageRect[1], nextPageRect[2],
                                                        nextPageRect[3]);
                                            } else if (BaseInput.isPointerAction(1, backRect[0], backRect[1],
                                                    backRect[2], backRect[3])) {
                                                // In this tab, focus 0 is the back button and 4 is
                                                // the list.
                                                TopListPage.generalFocus = 0;
                                                PageFrame.pressRect(backRect[0], backRect[1], backRect[2], backRect[3]);
                                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                                TopListPage.generalFocus = 0;
                                                PageFrame.pressBack();
                                            } else {
                                                if (BaseInput.isSingleKeyPressed(8)) {
                                                    int tab = TopListPage.generalTab;
                                                    // There are only two sub-tabs here. Pressing right
                                                    // on the second one selects top tab 2.
                                                    if (tab == 1) {
                                                        MainScene.ui.selectTab("toplist", 2);
                                                    } else {
                                                        TopListPage.generalTab = tab + 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(4)) {
                                                    int tab = TopListPage.generalTab;
                                                    // At the first sub-tab, or with none chosen, the
                                                    // left key selects top tab 0 and returns 1 without
                                                    // clearing input.
                                                    if (tab == 0 || tab == -1) {
                                                        MainScene.ui.selectTab("toplist", 0);
                                                        break switchedTab;
                                                    }
                                                    TopListPage.generalTab = tab - 1;
                                                    BaseInput.clearState();
                                                }
                                                // With focus on the list (4), the keys belong to the
                                                // list. Key 2 cycles 1, 2, 3, 0 (back), then 4. Key
                                                // 1 cycles 0, 3, 2, 1, then 4.
                                                if (TopListPage.generalFocus != 4) {
                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                        int focus = TopListPage.generalFocus;
                                                        if (focus == 3) {
                                                            TopListPage.generalFocus = 0;
                                                        } else if (focus == 0) {
                                                            TopListPage.generalFocus = 4;
                                                        } else {
                                                            TopListPage.generalFocus = focus + 1;
                                                        }
                                                        BaseInput.clearState();
                                                    } else {
                                                        // Input is cleared before opening, so the same press
                                                        // does not also act on the opened screen.
                                                        if (BaseInput.isSingleKeyPressed(65536)) {
                                                            BaseInput.clearState();
                                                            result = openGeneralEntry();
                                                            break finish;
                                                        }
                                                        if (BaseInput.isSingleKeyPressed(1)) {
                                                            int focus = TopListPage.generalFocus;
                                                            if (focus == 0) {
                                                                TopListPage.generalFocus = 3;
                                                            } else if (focus == 1) {
                                                                TopListPage.generalFocus = 4;
                                                            } else {
                                                                TopListPage.generalFocus = focus - 1;
                                                            }
                                                            BaseInput.clearState();
                                                        }
                                                    }
                                                }
                                                TopListPage.selectedRow = MainScene.ui.updateList(TopListPage.generalListKey, 3);
                                                generalListTop = MainScene.ui.getListTop(TopListPage.generalListKey);
                                                if (MainScene.ui.getListSize(TopListPage.generalListKey) != 0) {
                                                    int row = TopListPage.selectedRow;
                                                    // Same row encoding as in tab 0. Here the list focus
                                                    // value is 4.
                                                    if (row >= 10000) {
                                                        TopListPage.selectedRow = row - 10000;
                                                        TopListPage.generalFocus = 4;
                                                        openGeneralEntry();
                                                    } else if (row == MainScene.ui.getListSize(TopListPage.generalListKey)) {
                                                        if ((TopListPage.selectedRow = MainScene.ui.getListSize(TopListPage.generalListKey) - 1)
                                                                == MainScene.ui.getListSize(TopListPage.generalListKey) - 1) {
                                                            TopListPage.generalFocus = 1;
                                                        }
                                                    } else {
                                                        int row2 = TopListPage.selectedRow;
                                                        if (row2 == -1) {
                                                            TopListPage.selectedRow = 0;
                                                        } else if (row2 <= -100) {
                                                            TopListPage.selectedRow = -row2 - 100;
                                                            TopListPage.generalFocus = 4;
                                                        }
                                                    }
                                                }
                                            }
                                            int tabNow = TopListPage.generalTab;
                                            if (previousTab != tabNow || tabNow == -1) {
                                                if (tabNow == -1) {
                                                    TopListPage.generalTab = 0;
                                                }
                                                String[][] generalData = TopListPage.generalData;
                                                // Showing a cached or flagged page also clears the
                                                // flag, so a flagged request counts as delivered
                                                // from here on.
                                                if (generalData != null && generalData[TopListPage.generalTab] != null
                                                        || generalRequested[TopListPage.generalTab]) {
                                                    generalRequested[TopListPage.generalTab] = false;
                                                    showGeneralPage();
                                                } else {
                                                    MainScene.ui.clearList(TopListPage.generalListKey);
                                                    // firstPage is set to 1 when this tab is laid out.
                                                    requestGeneralPage(TopListPage.generalTab, TopListPage.firstPage);
                                                    generalRequested[TopListPage.generalTab] = true;
                                                }
                                            }
                                            String text = BaseInput.getText("compage");
                                            if (!text.equals("") && BaseUtil.isDigital(text)) {
                                                short[][] generalPages = TopListPage.generalPages;
                                                if (generalPages != null && generalPages[TopListPage.generalTab] != null
                                                        && !TextUtil.equalsText(new StringBuilder(),
                                                                TopListPage.generalPages[TopListPage.generalTab][1], "", text)
                                                        && !generalRequested[TopListPage.generalTab]) {
                                                    int page = BaseUtil.intValue(text);
                                                    if (page >= 1 && page <= TopListPage.generalPages[TopListPage.generalTab][0]) {
                                                        MainScene.ui.clearList(TopListPage.generalListKey);
                                                        requestGeneralPage(TopListPage.generalTab, page);
                                                        int tab = TopListPage.generalTab;
                                                        // Only sub-tabs 0 and 1 are flagged, and only they
                                                        // turn on waiting below. These are the two sub-tabs
                                                        // built in layout.
                                                        if (tab == 0) {
                                                            generalRequested[tab] = true;
                                                        } else if (tab == 1) {
                                                            generalRequested[tab] = true;
                                                        }
                                                        BaseInput.clearText("compage");
                                                    }
                                                }
                                            }
                                            int tab = TopListPage.generalTab;
                                            if (tab == 0 && generalRequested[tab] || tab == 1 && generalRequested[tab]) {
                                                PageFrame.waiting = true;
                                            }
                                            break tabHandled;
                                        }
                                        if (currentTab == 2) {
                                            // countries
                                            int previousTab = countryTab;
                                            int oldSelected = MainScene.ui.getSelectedTab("TopList_CountryInfo_Horizol");
                                            MainScene.ui.updateTabs("TopList_CountryInfo_Horizol", 3);
                                            int newSelected = MainScene.ui.getSelectedTab("TopList_CountryInfo_Horizol");
                                            if (oldSelected != newSelected) {
                                                countryTab = newSelected;
                                                if (newSelected == -1) {
                                                    countryTab = 0;
                                                }
                                            }
                                            if (BaseInput.isPointerAction(1, prevPageRect[0], prevPageRect[1],
                                                    prevPageRect[2], prevPageRect[3])) {
                                                countryFocus = 1;
                                                PageFrame.pressRect(prevPageRect[0], prevPageRect[1], prevPageRect[2],
                                                        prevPageRect[3]);
                                            } else if (BaseInput.isPointerAction(1, pageInputRect[0], pageInputRect[1],
                                                    pageInputRect[2], pageInputRect[3])) {
                                                countryFocus = 2;
                                                PageFrame.pressRect(pageInputRect[0], pageInputRect[1],
                                                        pageInputRect[2], pageInputRect[3]);
                                            } else if (BaseInput.isPointerAction(1, nextPageRect[0], nextPageRect[1],
                                                    nextPageRect[2], nextPageRect[3])) {
                                                countryFocus = 3;
                                                PageFrame.pressRect(nextPageRect[0], nextPageRect[1], nextPageRect[2],
                                                        nextPageRect[3]);
                                            } else if (BaseInput.isPointerAction(1, backRect[0], backRect[1],
                                                    backRect[2], backRect[3])) {
                                                countryFocus = 0;
                                                PageFrame.pressRect(backRect[0], backRect[1], backRect[2], backRect[3]);
                                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                                countryFocus = 0;
                                                PageFrame.pressBack();
                                            } else {
                                                if (BaseInput.isSingleKeyPressed(8)) {
                                                    int tab = countryTab;
                                                    // Past the last country sub-tab, the right key
                                                    // selects top tab 3.
                                                    if (tab == 3) {
                                                        MainScene.ui.selectTab("toplist", 3);
                                                    } else {
                                                        countryTab = tab + 1;
                                                    }
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSingleKeyPressed(4)) {
                                                    int tab = countryTab;
                                                    // Before the first sub-tab, the left key selects top
                                                    // tab 1 and returns 2 without clearing input.
                                                    if (tab == 0) {
                                                        MainScene.ui.selectTab("toplist", 1);
                                                        result = 2;
                                                        break finish;
                                                    }
                                                    countryTab = tab - 1;
                                                    BaseInput.clearState();
                                                }
                                                // The focus ring is the same as in tab 1. 4 is the
                                                // list and 0 is back.
                                                if (countryFocus != 4) {
                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                        int focus = countryFocus;
                                                        if (focus == 3) {
                                                            countryFocus = 0;
                                                        } else if (focus == 0) {
                                                            countryFocus = 4;
                                                        } else if (focus == 1) {
                                                            countryFocus = 2;
                                                        } else if (focus == 2) {
                                                            countryFocus = 3;
                                                        } else {
                                                            countryFocus = focus + 1;
                                                        }
                                                        BaseInput.clearState();
                                                    } else {
                                                        if (BaseInput.isSingleKeyPressed(65536)) {
                                                            BaseInput.clearState();
                                                            result = openCountryEntry();
                                                            break finish;
                                                        }
                                                        if (BaseInput.isSingleKeyPressed(1)) {
                                                            int focus = countryFocus;
                                                            if (focus == 0) {
                                                                countryFocus = 3;
                                                            } else if (focus == 1) {
                                                                countryFocus = 4;
                                                            } else if (focus == 3) {
                                                                countryFocus = 2;
                                                            } else if (focus == 2) {
                                                                countryFocus = 1;
                                                            } else {
                                                                countryFocus = focus - 1;
                                                            }
                                                            BaseInput.clearKeyEvent();
                                                        }
                                                    }
                                                }
                                                TopListPage.selectedRow = MainScene.ui.updateList(countryListKey, 3);
                                                countryListTop = MainScene.ui.getListTop(countryListKey);
                                                if (MainScene.ui.getListSize(countryListKey) != 0) {
                                                    int row = TopListPage.selectedRow;
                                                    // Same row encoding as in tab 0, with 4 as the list
                                                    // focus.
                                                    if (row >= 10000) {
                                                        TopListPage.selectedRow = row - 10000;
                                                        countryFocus = 4;
                                                        openCountryEntry();
                                                    } else if (row == MainScene.ui.getListSize(countryListKey)) {
                                                        if ((TopListPage.selectedRow = MainScene.ui.getListSize(countryListKey) - 1)
                                                                == MainScene.ui.getListSize(countryListKey) - 1) {
                                                            countryFocus = 1;
                                                        }
                                                    } else {
                                                        int row2 = TopListPage.selectedRow;
                                                        if (row2 == -1) {
                                                            TopListPage.selectedRow = 0;
                                                        } else if (row2 <= -100) {
                                                            TopListPage.selectedRow = -row2 - 100;
                                                            countryFocus = 4;
                                                        }
                                                    }
                                                }
                                            }
                                            int tabNow = countryTab;
                                            refreshCountry: {
                                                // Cached data is shown and its flag cleared. With no
                                                // cache, the list is cleared and the first page is
                                                // requested again, even if a request is already
                                                // flagged.
                                                if (previousTab != tabNow || tabNow == -1) {
                                                    if (tabNow == -1) {
                                                        countryTab = 0;
                                                    }
                                                    String[][] data = countryData;
                                                    if (data != null) {
                                                        int tab = countryTab;
                                                        if (data[tab] != null) {
                                                            countryRequested[tab] = false;
                                                            showCountryPage();
                                                            break refreshCountry;
                                                        }
                                                    }
                                                    MainScene.ui.clearList(countryListKey);
                                                    boolean[] requested = countryRequested;
                                                    int tab = countryTab;
                                                    requested[tab] = true;
                                                    // firstPage is set only in the tab 1 layout. This
                                                    // tab uses whatever value it holds.
                                                    requestCountryPage(tab, TopListPage.firstPage);
                                                }
                                            }
                                            String text = BaseInput.getText("compage");
                                            if (!text.equals("") && BaseUtil.isDigital(text)) {
                                                short[][] countryPages = TopListPage.countryPages;
                                                if (countryPages != null && countryPages[countryTab] != null
                                                        && !TextUtil.equalsText(new StringBuilder(),
                                                                TopListPage.countryPages[countryTab][1], "", text)
                                                        && !countryRequested[countryTab]) {
                                                    int page = BaseUtil.intValue(text);
                                                    if (page >= 1 && page <= TopListPage.countryPages[countryTab][0]) {
                                                        MainScene.ui.clearList(countryListKey);
                                                        requestCountryPage(countryTab, page);
                                                        countryRequested[countryTab] = true;
                                                        BaseInput.clearText("compage");
                                                    }
                                                }
                                            }
                                            if (countryRequested[countryTab]) {
                                                PageFrame.waiting = true;
                                            }
                                            break tabHandled;
                                        }
                                        // Tabs 3 to 5 handle their own input, and their result is
                                        // returned directly.
                                        if (currentTab == 3) {
                                            result = updateTab3();
                                            break finish;
                                        }
                                        if (currentTab == 4) {
                                            result = updateTab4();
                                            break finish;
                                        }
                                        if (currentTab == 5) {
                                            result = updateTab5();
                                            break finish;
                                        }
                                        // An unknown tab index falls through to -1.
                                        break tabHandled;
                                    }
                                    // This is reached only through "break switchedTab", when the
                                    // left key leaves the first sub-tab.
                                    result = 1;
                                    break finish;
                                }
                                result = -1;
                                break finish;
                            }
                            // the selected tab changed: lay out its page
                            TopListPage.currentTab = selectedTab;
                            if (selectedTab == 0) {
                                // Tab 0 rows are one font line plus 10 pixels. For example, a font
                                // 16 high gives 26.
                                rowHeight = BasePaint.getFontHeight() + 10;
                                PageFrame.imageWidth(5);
                                PageFrame.imageWidth(1);
                                PageFrame.imageHeight(8);
                                int buttonWidth = PageFrame.imageWidth(40);
                                int buttonHeight = PageFrame.imageHeight(40);
                                int iconWidth = PageFrame.imageWidth(41);
                                int gap = LayoutMath.spacing(buttonWidth, 4,
                                        TopListPage.frameRect[2] - 50 - iconWidth, 4);
                                short contentTop = TopListPage.contentRect[1];
                                boolean wide = PageLayout.wide;
                                short[] frameRect = TopListPage.frameRect;
                                int buttonY = LayoutMath.alignEnd(frameRect[1], frameRect[3], -15, buttonHeight);
                                short[] leftPanelRect = TopListPage.leftPanelRect;
                                short leftX = leftPanelRect[0];
                                // The previous-page rectangle is created inside the first element
                                // of this array. Java evaluates elements left to right, so
                                // prevPageRect is already assigned when the second element reads
                                // [1]. Reordering would read the old rectangle.
                                int[] inputRect = TopListPage.pageInputRect = new int[]{TextUtil.placeAfter(buttonWidth, 2,
                                        (TopListPage.prevPageRect = new int[]{leftPanelRect[0] + iconWidth + gap, buttonY,
                                                buttonWidth, buttonHeight})[0] + gap + buttonWidth),
                                        LayoutUtil.centerOffset(buttonHeight, 2, TopListPage.prevPageRect[1]),
                                        PageLayout.inputWidth(), PageLayout.inputHeight()};
                                // The next-page button sits on the same row, one gap plus one
                                // button width after the page box's x.
                                int[] nextRect = new int[4];
                                nextRect[0] = inputRect[0] + gap + buttonWidth;
                                int[] prevRect = TopListPage.prevPageRect;
                                nextRect[1] = prevRect[1];
                                nextRect[2] = buttonWidth;
                                nextRect[3] = buttonHeight;
                                TopListPage.nextPageRect = nextRect;
                                int[] closeRect = new int[4];
                                short[] frame = TopListPage.frameRect;
                                // The back button is placed against the right end of the frame, on
                                // the same row.
                                closeRect[0] = LayoutMath.alignEnd(frame[0], frame[2], -25, buttonWidth);
                                closeRect[1] = prevRect[1];
                                closeRect[2] = buttonWidth;
                                closeRect[3] = buttonHeight;
                                TopListPage.backRect = closeRect;
                                // Page button rectangles are built only in this branch. Tabs 1 and
                                // 2 use them as left here. The sub-tab of -1 forces the first-page
                                // load on the next frame.
                                TopListPage.roleTab = -1;
                                TopListPage.selectedRow = 0;
                                // The page box is cleared so a number typed on another tab does
                                // not trigger a jump here.
                                BaseInput.clearText("compage");
                                // The old bar is removed first, so createTabBar builds a new one
                                // and the tabs are added to it once.
                                MainScene.ui.removeComponent("TopList_RoleInfo_Horizol");
                                short[] tabBounds = new short[4];
                                short[] contentRect = TopListPage.contentRect;
                                // Example: a content rect of {10, 40, 400, 300} with a tab bar
                                // height of 30 gives tab bounds of {15, 70, 390, 270}.
                                tabBounds[0] = (short) (contentRect[0] + 5);
                                short top = contentRect[1];
                                int tabBarHeight = TopListPage.tabBarHeight;
                                tabBounds[1] = (short) (top + tabBarHeight);
                                tabBounds[2] = (short) (contentRect[2] - 10);
                                tabBounds[3] = (short) (contentRect[3] - tabBarHeight);
                                if (MainScene.ui.createTabBar("TopList_RoleInfo_Horizol", tabBounds)) {
                                    short[][] tabImages = {{10273, 10273}, {10274, 10274}, {10275, 10275}, {10276, 10276}};
                                    String[] tabNames = {"\u58f0\u671b", "\u53d1\u5c55", "\u519b\u4e8b", "\u57ce\u6c60"};
                                    for (int index = 0; index < 4; index++) {
                                        MainScene.ui.addTab("TopList_RoleInfo_Horizol", tabImages[index], tabNames[index],
                                                true, (byte) 45);
                                    }
                                    MainScene.ui.layoutTabBar("TopList_RoleInfo_Horizol");
                                }
                                short[] listBounds = new short[4];
                                short left = TopListPage.contentRect[0];
                                // Example: with the same content rect and an image width of 60,
                                // the list starts at x 90 and y 80 and is 250 high.
                                listBounds[0] = (short) (PageFrame.imageWidth(45) + left + 20);
                                short[] content = TopListPage.contentRect;
                                listBounds[1] = (short) (content[1] + TopListPage.tabBarHeight + 10);
                                listBounds[2] = (short) LayoutMath.remainingWidth(47, content[2] - 20, -30);
                                listBounds[3] = (short) (TopListPage.contentRect[3] - TopListPage.tabBarHeight - 20);
                                roleListBounds = listBounds;
                                MainScene.ui.createList(roleListKey);
                                MainScene.ui.setListBounds(roleListKey, roleListBounds);
                            } else if (selectedTab == 1) {
                                // Rows are three font lines but never less than 60. A font 16 high
                                // gives 60, and a font 24 high gives 72.
                                if (BasePaint.getFontHeight() * 3 > 60) {
                                    rowHeight = BasePaint.getFontHeight() * 3;
                                } else {
                                    rowHeight = 60;
                                }
                                // This tab opens with focus on back (0) and sub-tab -1. The first
                                // frame then loads page 1 of sub-tab 0.
                                TopListPage.generalFocus = 0;
                                TopListPage.generalTab = -1;
                                TopListPage.selectedRow = 0;
                                BaseInput.clearText("compage");
                                TopListPage.firstPage = 1;
                                MainScene.ui.removeComponent("TopList_FamousGeneralInfo_Horizol");
                                short[] tabBounds = new short[4];
                                short[] contentRect = TopListPage.contentRect;
                                tabBounds[0] = (short) (contentRect[0] + 5);
                                short top = contentRect[1];
                                int tabBarHeight = TopListPage.tabBarHeight;
                                tabBounds[1] = (short) (top + tabBarHeight);
                                tabBounds[2] = (short) (contentRect[2] - 10);
                                tabBounds[3] = (short) (contentRect[3] - tabBarHeight);
                                if (MainScene.ui.createTabBar("TopList_FamousGeneralInfo_Horizol", tabBounds)) {
                                    short[][] tabImages = {{10535, 10535}, {10536, 10536}};
                                    String[] tabNames = {"\u7efc\u5408\u5b9e\u529b", "\u519b\u4e8b\u6218\u7ee9"};
                                    for (int index = 0; index < 2; index++) {
                                        MainScene.ui.addTab("TopList_FamousGeneralInfo_Horizol", tabImages[index],
                                                tabNames[index], true, (byte) 47);
                                    }
                                    MainScene.ui.layoutTabBar("TopList_FamousGeneralInfo_Horizol");
                                }
                                MainScene.ui.createList(TopListPage.generalListKey);
                                short[] listBounds = new short[4];
                                short left = TopListPage.contentRect[0];
                                listBounds[0] = (short) (PageFrame.imageWidth(47) + left + 20);
                                short[] content = TopListPage.contentRect;
                                listBounds[1] = (short) (content[1] + TopListPage.tabBarHeight + 10);
                                listBounds[2] = (short) LayoutMath.remainingWidth(47, content[2] - 20, -30);
                                listBounds[3] = (short) (TopListPage.contentRect[3] - TopListPage.tabBarHeight - 20);
                                MainScene.ui.setListBounds(TopListPage.generalListKey, listBounds);
                            } else if (selectedTab == 2) {
                                if (BasePaint.getFontHeight() * 3 > 60) {
                                    rowHeight = BasePaint.getFontHeight() * 3;
                                } else {
                                    rowHeight = 60;
                                }
                                int iconWidth = PageFrame.imageWidth(1);
                                PageFrame.imageHeight(1);
                                PageFrame.imageWidth(5);
                                int columnWidth = (PageFrame.panelWidth - 10 - iconWidth * 4) / 3;
                                BaseUtil.getScreenW();
                                int panelRight = PageFrame.panelRight;
                                short contentTop = TopListPage.contentRect[1];
                                boolean wide = PageLayout.wide;
                                int panelRight2 = PageFrame.panelRight;
                                // This tab opens with focus on the list (4). The sub-tab of -1
                                // forces the first load.
                                countryFocus = 4;
                                countryTab = -1;
                                TopListPage.selectedRow = 0;
                                BaseInput.clearText("compage");
                                MainScene.ui.removeComponent("TopList_CountryInfo_Horizol");
                                short[] tabBounds = new short[4];
                                short[] contentRect = TopListPage.contentRect;
                                tabBounds[0] = (short) (contentRect[0] + 5);
                                short top = contentRect[1];
                                int tabBarHeight = TopListPage.tabBarHeight;
                                tabBounds[1] = (short) (top + tabBarHeight);
                                tabBounds[2] = (short) (contentRect[2] - 10);
                                tabBounds[3] = (short) (contentRect[3] - tabBarHeight);
                                if (MainScene.ui.createTabBar("TopList_CountryInfo_Horizol", tabBounds)) {
                                    short[][] tabImages = {{10537, 10537}, {10538, 10538}, {10539, 10539}, {10275, 10275}};
                                    String[] tabNames = {"\u89c4\u6a21", "\u79d1\u6280", "\u6210\u5458", "\u519b\u4e8b"};
                                    for (int index = 0; index < 4; index++) {
                                        MainScene.ui.addTab("TopList_CountryInfo_Horizol", tabImages[index],
                                                tabNames[index], true, (byte) 45);
                                    }
                                    MainScene.ui.layoutTabBar("TopList_CountryInfo_Horizol");
                                }
                                MainScene.ui.createList(countryListKey);
                                short[] listBounds = new short[4];
                                short left = TopListPage.contentRect[0];
                                listBounds[0] = (short) (PageFrame.imageWidth(45) + left + 20);
                                short[] content = TopListPage.contentRect;
                                listBounds[1] = (short) (content[1] + TopListPage.tabBarHeight + 10);
                                listBounds[2] = (short) LayoutMath.remainingWidth(45, content[2] - 20, -30);
                                listBounds[3] = (short) (TopListPage.contentRect[3] - TopListPage.tabBarHeight - 20);
                                MainScene.ui.setListBounds(countryListKey, listBounds);
                            } else if (selectedTab == 3) {
                                initTab3();
                                // The first request for tab 3 is sent only while tab3State is 0.
                                // The pending sub-tab picks which one. Setting the state to 1 and
                                // the pending value to -1 stops it from repeating on later visits.
                                if (tab3State == 0) {
                                    int pending = TopListPage.tab3PendingSubTab;
                                    if (pending == 0) {
                                        requestTab3Page(0, 1);
                                    } else if (pending == 1) {
                                        tab3SubTab = 1;
                                        MainScene.ui.clearList(tab3ListKey);
                                        tab3Requested[1] = true;
                                        requestTab3Page(1, 1);
                                    }
                                    tab3State = 1;
                                    TopListPage.tab3PendingSubTab = -1;
                                }
                            } else if (selectedTab == 4) {
                                initTab4();
                            } else if (selectedTab == 5) {
                                initTab5();
                            }
                        }
                        result = -1;
                    }
                    // frameState was read before the tab handling. A value of 2 opens the entry of
                    // the current tab, even one just laid out this frame, and replaces any result
                    // set above.
                    if (frameState == 2) {
                        int currentTab = TopListPage.currentTab;
                        if (currentTab == 0) {
                            result = openRoleEntry();
                        } else if (currentTab == 1) {
                            result = openGeneralEntry();
                        } else if (currentTab == 2) {
                            result = openCountryEntry();
                        } else if (currentTab == 3) {
                            result = openTab3Entry();
                        } else if (currentTab == 4) {
                            result = openTab4Entry();
                        } else if (currentTab == 5) {
                            result = openTab5Entry();
                        }
                    }
                }
                return result;
            }
            if (mode == 2) {
                // InfoDialog state 0 returns 0 with nothing else done. State -1 is reset to 0. In
                // state 1, the page returns to mode 1 once the dialog's update returns 0.
                byte state = InfoDialog.state;
                if (state == 0) {
                    return 0;
                }
                subResult = -1;
                if (state == -1) {
                    InfoDialog.state = 0;
                } else if (state == 1 && InfoDialog.update() == 0) {
                    TopListPage.mode = 1;
                }
            } else {
                subResult = -1;
                if (mode == 3) {
                    // The general panel returns to the page only on its return command.
                    if (GeneralPanel.getCommand().equals("comGeneral_return")) {
                        TopListPage.mode = 1;
                    }
                } else if (mode == 4) {
                    // Both results 0 and 1 return to the page. Other values keep the player panel
                    // open.
                    int input = PlayerPanel.handleInput();
                    if (input == 0) {
                        TopListPage.mode = 1;
                    } else if (input == 1) {
                        TopListPage.mode = 1;
                    }
                } else if (mode == 5) {
                    // A nonzero popup result is returned as is, and the popup stays up. Zero
                    // closes it back to the page, and that frame returns -1.
                    int popupResult = updatePopup();
                    if (popupResult != 0) {
                        return popupResult;
                    }
                    TopListPage.mode = 1;
                } else if (mode == 6) {
                    // Mode 6 never leaves by itself here. Something outside this method has to
                    // change mode.
                    PlayerPanel.update();
                } else if (mode == 7) {
                    subResult = ExtraPanel.update();
                }
            }
        }
        // The dialog path and modes 2 to 6 return -1 here. Mode 7 returns ExtraPanel's result.
        return subResult;
    }
}
