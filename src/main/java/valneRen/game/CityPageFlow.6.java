/*
 * Turns menu and list selections into open dialogs or page states, and polls input for two small
 * two-choice dialogs. handleMode and selectTrend read a selection (menuAction or the "trends" data
 * index), set shared static fields such as bagSlots, dialogKind and trendKind, and set
 * GameDialogUi.pageOpen. For action 3, handleMode instead switches to status 28 and lays out the
 * MallPage geometry from the screen and panel sizes. pollSelection and handleTrendInput run once
 * per input frame and read rectangles (altArea, headerFrame, confirmBounds) that must already be
 * set; they keep focus in activeArea or trendFocus and report a choice once it is confirmed.
 * resetCaches drops the cached arrays and re-reads the screen size.
 */
package valneRen.game;

import valneRen.game.SoldierData.BagConfig;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.IntMath;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;

public class CityPageFlow {
    /**
     * Selector read by handleMode; only the values 0 to 4 do anything, and any other value leaves
     * every field unchanged.
     */
    public static byte menuAction;
    public static byte dialogKind;
    public static int rowHeight;
    public static int pageIndex2;
    public static String[] itemNames;
    public static short[] cacheFlags;
    public static long[] itemIds;
    public static int itemIndex;
    public static int bagSlots;
    /**
     * Set when the class loads and refreshed together with screenHeight in resetCaches.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight;
    public static int pageCount2;
    public static int[] itemBounds;
    public static int selectedIndex2;
    public static short[] buttonRect;
    public static byte[] cacheData;
    public static short altFlag;
    public static byte trendKind;
    public static String bulidListName;
    /**
     * Focus inside handleTrendInput: 1 means the confirm button has focus, and a confirmation then
     * returns 0; 0 means the list item has focus, and a confirmation then opens the follow-up page
     * chosen by the flag.
     */
    public static int trendFocus;
    /**
     * Set to true only by action 2 of handleMode; nothing here ever clears it.
     */
    public static boolean useTreasureData;
    /**
     * Focus inside pollSelection: 0 is the altArea choice and 1 is the headerFrame choice, and
     * that value is returned when the selection is confirmed.
     */
    public static int activeArea;
    public static String altText;
    public static int areaW;
    public static long[] cachedIds;
    public static int[] altArea;
    public static int[] confirmBounds;
    public static long[] cacheTimes;
    public static int[] headerFrame;


    /**
     * Every dialog branch sets bagSlots to 8 and a dialogKind before opening the page. The
     * bag-expansion branch can refuse, and the mall branch builds a full page layout instead of a
     * dialog.
     */
    public static void handleMode() {
        byte action = menuAction;
        if (action == 0) {
            bagSlots = 8;
            dialogKind = 10;
            RechargePage.checkAndStart();
            GameDialogUi.pageOpen = true;
        } else if (action == 1) {
            bagSlots = 8;
            dialogKind = 0;
            GameDialogUi.pageOpen = true;
            initTreasureList();
        } else if (action == 2) {
            bagSlots = 8;
            useTreasureData = true;
            dialogKind = 2;
            // The same treasure slot lookup is done twice, once for the item name and once for the
            // skill name, and the two strings are joined for the popup.
            showTextPopup(CityBattleScreen.getItemName(BagConfig.treasureSlots[CityBattleScreen.getDataIndex("treasure")]) + CityBattleScreen.skillNameAt(BagConfig.treasureSlots[CityBattleScreen.getDataIndex("treasure")]), true);
            GameDialogUi.pageOpen = true;
        } else if (action == 4) {
            short bagUsed = BagConfig.bagCount;

            // When the bag count has reached capacity, only a toast is shown; bagSlots, dialogKind
            // and pageOpen keep their earlier values.
            if (bagUsed >= BagConfig.bagCapacity) {
                DrawHelper.showToast(CityBattleScreen.localize(1851, "di_\u63d0\u793a\u80cc\u5305\u5df2\u4e0a\u9650", null));
            } else {
                bagSlots = 8;
                dialogKind = 5;

                String desc = CityBattleScreen.localize(1852, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9", null);
                // The description text depends on the bag count: below 300 the base text is used,
                // 300 to 399 uses key 3063, and 400 or more uses key 3064. For example, bagUsed
                // 350 picks key 3063.
                if (bagUsed >= 300 && bagUsed < 400) {
                    desc = CityBattleScreen.localize(3063, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9_VIP1", null);
                } else if (bagUsed >= 400) {
                    desc = CityBattleScreen.localize(3064, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9_VIP2", null);
                }

                setPopup(desc, (short) 2887, null, null, (short) 8848, false);
                GameDialogUi.pageOpen = true;
            }
        } else if (action == 3) {
            // Nulling the mall list arrays ensures nothing from an earlier visit remains before
            // the page state is reset to 1.
            PageMain.setStatus(28);
            MallPage.pageState = 1;
            MallPage.itemList = null;
            MallPage.priceList = null;
            MallPage.countList = null;
            MallPage.iconList = null;
            MallPage.descList = null;
            MallPage.flagList = null;
            MallPage.active = 1;
            MallPage.tickLimit = 60;
            int buttonH = DrawHelper.buttonHeight(8);
            int buttonW = MallPage.buttonGap * 2 + 40;
            int resHeight = BaseRes.getResHeight(1876, 0);
            int screenW = BaseUtil.getScreenW();
            int screenH = BaseUtil.getScreenH();
            short[] panelSize = GameDialogUi.getPanelSize();
            short panelW = panelSize[0];
            short panelH = panelSize[1];
            // panel centred on the screen
            short[] panel = {(short) ((screenW - panelW) / 2), (short) ((screenH - panelH) / 2), (short) panelW, (short) panelH};
            MallPage.panelRect = panel;
            short[] content = new short[4];
            content[0] = (short) (panel[0] + 10);
            content[1] = (short) NumberUtil.sum(panel[1], 10);
            short[] panelRect = MallPage.panelRect;
            content[2] = (short) (panelRect[2] - 20);
            // The content height leaves room for two text lines, a 4 px margin, the button row and
            // 5 px more. For example, panel height 280, font 20 and button 30 give 280 - 40 - 4 -
            // 30 - 5 = 201.
            content[3] = (short) (panelRect[3] - BasePaint.getFontHeight() * 2 - 4 - buttonH - 5);
            MallPage.contentRect = content;
            // The goods list is inset 5 px inside the content area and starts below a resource
            // image of height resHeight, so it loses resHeight + 10 px of height.
            MallPage.listRect = new short[]{(short) (content[0] + 5), (short) (content[1] + resHeight + 5), (short) (content[2] - 10),
                    (short) (content[3] - resHeight - 10)};
            int gap = LayoutMath.spacing(buttonW, 4, content[2], 3);
            // The row height is two and a half font heights in integer math, so a 16 px font gives
            // 40 and a 15 px font gives 37.
            int rowH = MallPage.rowHeight = BasePaint.getFontHeight() * 5 / 2;
            // The goods list area starts one row plus 5 px below the inner list top, leaving space
            // for the tab row.
            int listTop = MallPage.listRect[1] + rowH + 5;
            int[] buyButton = new int[4];
            short[] contentRect = MallPage.contentRect;
            buyButton[0] = LayoutMath.remaining(contentRect[0], contentRect[2], buttonW, -10);
            buyButton[1] = (IntMath.scale(4, (contentRect[1] - BasePaint.getFontHeight()) * 2) + MallPage.rowHeight - BasePaint.getFontHeight() * 2) / 2
                    + 5 + 3;
            buyButton[2] = buttonW;
            buyButton[3] = buttonH;
            MallPage.buyButton = buyButton;
            int[] closeButton = new int[4];
            short[] rect = MallPage.contentRect;
            // MallPage.buttonGap * 2 + 40 equals buttonW, so the close button is right-aligned 2
            // px inside the content's right edge and sits 3 px below the content.
            closeButton[0] = (short) (rect[0] + rect[2] - (MallPage.buttonGap * 2 + 40) - 2);
            closeButton[1] = (short) (rect[1] + rect[3] + 3);
            short w = (short) buttonW;
            closeButton[2] = w;
            short h = (short) buttonH;
            closeButton[3] = h;
            MallPage.closeButton = closeButton;
            // bottom row of buttons below the content area
            MallPage.leftButton = new int[]{(short) (rect[0] + 5), (short) (rect[1] + rect[3] + 3), w, h};
            MallPage.middleButton = new int[]{(short) SlotLayout.columnX(rect[0], 5, buttonW, gap), (short) (rect[1] + rect[3] + 3), w, h};
            // The right button starts after the 5 px inset, two button widths and two gaps, which
            // makes it the third slot in the row.
            MallPage.rightButton = new int[]{(short) (gap * 2 + (buttonW * 2 + (rect[0] + 5))), (short) (rect[1] + rect[3] + 3), w, h};
            CityBattleScreen.createList(MallPage.tabListName);
            CityBattleScreen.setListBounds(MallPage.tabListName, MallPage.contentRect);
            // Exactly eight tab labels are added, so MallPage.tabLabels must hold at least eight
            // entries or this loop throws.
            for (int i = 0; i < 8; i++) {
                CityBattleScreen.addListItem(MallPage.tabListName, MallPage.tabLabels[i], null);
            }
            CityBattleScreen.clearAll();
            short[] goodsArea = new short[4];
            short[] area = MallPage.contentRect;
            goodsArea[0] = (short) (area[0] + 5);
            goodsArea[1] = (short) listTop;
            goodsArea[2] = (short) (area[2] - 20);
            // The goods list height runs from listTop down to the content bottom, with a 7 px
            // margin passed to LayoutMath.remaining.
            goodsArea[3] = (short) LayoutMath.remaining(area[1], area[3], listTop, -7);
            CityBattleScreen.setListArea(MallPage.goodsListName, goodsArea);
            // Selection starts fresh: the first tab, no scroll and no goods selected (-1).
            MallPage.selectedTab = 0;
            MallPage.scrollOffset = 0;
            MallPage.selectedGoods = -1;
            HdRenderer.refresh();
            MallPage.focusArea = 2;
            GameDialogUi.showPanel(false);
        }
    }

    /**
     * Returns 0 or 1 for the chosen side once it is confirmed by key 65536 or by input state 2,
     * and -1 while nothing is confirmed. When checkNewsReturn yields 0, the method returns 0 at
     * once without reading input.
     */
    public static int pollSelection() {
        if (GameDialogUi.checkNewsReturn() == 0)
            return 0;

        int state = DrawHelper.getInputState();
        int tabChanged = 0;
        if (state == 0) {
            // A pointer hit on altArea takes priority over all key handling in this frame and also
            // marks the hover rectangle.
            if (BaseInput.isPointerAction(1, altArea[0], altArea[1], altArea[2], altArea[3])) {
                activeArea = 0;
                DrawHelper.setHoverRect(altArea[0], altArea[1], altArea[2], altArea[3]);
            } else if (altText == null && altFlag != 0 || altText != null && altFlag == 0) {
                // only the pointer is handled in this mode
                if (BaseInput.isPointerAction(1, headerFrame[0], headerFrame[1], headerFrame[2], headerFrame[3])) {
                    activeArea = 1;
                    DrawHelper.setHoverRect(headerFrame[0], headerFrame[1], headerFrame[2], headerFrame[3]);
                }
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                // Keys 262144 and 131072 pick side 0 or side 1 directly, and the hover is cleared
                // because focus now comes from keys.
                activeArea = 0;
                DrawHelper.clearHover();
            } else if (BaseInput.isSingleKeyPressed(131072)) {
                activeArea = 1;
                DrawHelper.clearHover();
            } else {
                // Keys 1 and 2 both swap the side between 0 and 1, and the input state is cleared
                // after each swap.
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (activeArea == 0)
                        activeArea = 1;
                    else if (activeArea == 1)
                        activeArea = 0;
                    BaseInput.clearState();
                }
                if (BaseInput.isSingleKeyPressed(2)) {
                    if (activeArea == 0)
                        activeArea = 1;
                    else if (activeArea == 1)
                        activeArea = 0;
                    BaseInput.clearState();
                }
                // Key 65536 confirms the current side; the actual return is decided below from
                // activeArea.
                if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    tabChanged = 1;
                }
            }
        }


        // A confirmation comes either from the key flag set above or from DrawHelper reporting
        // state 2; without one, -1 is returned.
        if (tabChanged != 0 || state == 2) {

            if (activeArea == 0) {
                return 0;
            } else if (activeArea == 1) {
                return 1;
            }
        }

        return -1;
    }

    /**
     * The data index maps to twice its value: indices 0 to 6 give trendKind 0, 2, ... 12, and
     * computeTotals gets the same number. Any other index changes nothing and opens no page.
     */
    public static void selectTrend() {
        int selected = CityBattleScreen.getDataIndex("trends");
        if (selected == 0) {
            bagSlots = 4;
            trendKind = 0;
            computeTotals(0);
            GameDialogUi.pageOpen = true;
        } else if (selected == 1) {
            bagSlots = 4;
            trendKind = 2;
            computeTotals(2);
            GameDialogUi.pageOpen = true;
        } else if (selected == 2) {
            bagSlots = 4;
            trendKind = 4;
            computeTotals(4);
            GameDialogUi.pageOpen = true;
        } else if (selected == 3) {
            bagSlots = 4;
            trendKind = 6;
            computeTotals(6);
            GameDialogUi.pageOpen = true;
        } else if (selected == 4) {
            bagSlots = 4;
            trendKind = 8;
            computeTotals(8);
            GameDialogUi.pageOpen = true;
        } else if (selected == 5) {
            bagSlots = 4;
            trendKind = 10;
            computeTotals(10);
            GameDialogUi.pageOpen = true;
        } else if (selected == 6) {
            bagSlots = 4;
            trendKind = 12;
            computeTotals(12);
            GameDialogUi.pageOpen = true;
        }
    }

    /**
     * Returns 0 only when the confirm button is confirmed; in every other case it returns -1,
     * including when a list confirmation opens a follow-up page through trendKind and BuildPage.
     */
    public static int handleTrendInput(int flag) {

        int state = DrawHelper.getInputState();

        int confirmed = 0;
        int result = -1;
        if (state == 0) {
            // A pointer hit on the confirm bounds, or key 262144, moves focus to the confirm
            // button.
            if (BaseInput.isPointerAction(1, confirmBounds[0], confirmBounds[1], confirmBounds[2], confirmBounds[3])) {
                trendFocus = 1;
                DrawHelper.setHoverRect(confirmBounds[0], confirmBounds[1], confirmBounds[2], confirmBounds[3]);
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                trendFocus = 1;
                DrawHelper.clearHover();
            }

            // Key handling only runs while the confirm button has focus: keys 1 and 2 swap the
            // focus, and key 65536 confirms.
            if (trendFocus != 0) {
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (trendFocus == 1) {
                        trendFocus = 0;
                        BaseInput.clearState();
                    } else if (trendFocus == 0) {
                        trendFocus = 1;
                        BaseInput.clearState();
                    }
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    confirmed = 1;
                } else if (BaseInput.isSingleKeyPressed(2)) {
                    if (trendFocus == 0) {
                        trendFocus = 1;
                    } else if (trendFocus == 1) {
                        trendFocus = 0;
                    }
                    BaseInput.clearState();
                }
            }
            // The list call runs every frame, and its return value is encoded as follows. A value
            // of 10000 or more confirms the item at value - 10000, so 10003 confirms item 3. A
            // value equal to the item count moves past the end, so it is clamped to the last item
            // and focus goes to confirm. A value of -1 clamps to 0. A value of -100 or less
            // selects item -value - 100, so -102 selects item 2, and focus moves to the list.
            selectedIndex2 = CityBattleScreen.handleListInput(bulidListName, 3);
            itemIndex = CityBattleScreen.getDataIndex(bulidListName);
            if (CityBattleScreen.countAltCodes(bulidListName) != 0) {
                if (selectedIndex2 >= 10000) {
                    // list item confirmed directly
                    selectedIndex2 = selectedIndex2 - 10000;
                    trendFocus = 0;
                    confirmed = 1;
                } else if (selectedIndex2 == CityBattleScreen.countAltCodes(bulidListName)) {
                    selectedIndex2 = CityBattleScreen.countAltCodes(bulidListName) - 1;
                    if (selectedIndex2 == CityBattleScreen.countAltCodes(bulidListName) - 1) {
                        trendFocus = 1;
                    }
                } else if (selectedIndex2 == -1) {
                    selectedIndex2 = 0;
                } else if (selectedIndex2 <= -100) {
                    selectedIndex2 = -selectedIndex2 - 100;
                    trendFocus = 0;
                }
            } else if (trendFocus == 0) {
                trendFocus = 1;
            }
        }


        if (confirmed != 0 || state == 2) {
            if (trendFocus == 1) {
                BaseInput.clearState();
                return 0;
            } else if (trendFocus == 0) {
                // When the list item has focus, the flag picks the next trendKind: 0 and 2 give
                // 14, 6 gives 16, 8 gives 18, 10 gives 24 and 12 gives 26. Every flag except 0
                // also calls BuildPage.setMode(0, 0).
                if (flag == 0) {
                    trendKind = 14;
                } else if (flag == 2) {
                    trendKind = 14;
                    BuildPage.setMode(0, 0);
                } else if (flag == 6) {
                    trendKind = 16;
                    BuildPage.setMode(0, 0);
                } else if (flag == 8) {
                    trendKind = 18;
                    BuildPage.setMode(0, 0);
                } else if (flag == 10) {
                    trendKind = 24;
                    BuildPage.setMode(0, 0);
                } else if (flag == 12) {
                    trendKind = 26;
                    BuildPage.setMode(0, 0);
                } else if (flag == 4) {
                    // For flag 4, the slot of the selected item id is looked up. If it holds no
                    // value (-1), or its status is 2, the code falls back to kind 14. Otherwise it
                    // opens kind 28 with the BuildPage cursor on that id, tab 3 and banner 3.
                    if (CityBattleScreen.getValueLongByType(CityBattleScreen.indexOfSlot(itemIds[itemIndex])) == -1L) {
                        trendKind = 14;
                        BuildPage.setMode(0, 0);
                    } else {
                        if (CityBattleScreen.getStatus(CityBattleScreen.indexOfSlot(itemIds[itemIndex]), CityBattleScreen.findIdIndex(CityBattleScreen.getValueLongByType(CityBattleScreen.indexOfSlot(itemIds[itemIndex])))) == 2) {
                            trendKind = 14;
                            BuildPage.setMode(0, 0);
                        } else {
                            trendKind = 28;
                            BuildPage.refreshRewards(itemIds[itemIndex]);
                            BuildPage.buildCursor = CityBattleScreen.findIdIndex(CityBattleScreen.getValueLongByType(CityBattleScreen.indexOfSlot(itemIds[itemIndex])));
                            BuildPage.bannerY = 3;
                            BuildPage.buildTab = 3;
                            BuildPage.resetSlots();
                        }
                    }
                }
            }
        }
        // result is never reassigned, so this always returns -1.
        return result;
    }

    /**
     * Clears the screen tables and cache entries, re-reads the screen size, and nulls the cached
     * arrays. Any code that reads cachedIds, cacheFlags, cacheData, itemNames or cacheTimes
     * afterwards must rebuild them first.
     */
    public static void resetCaches() {
        CityBattleScreen.clearAll();
        CityBattleScreen.clearTables();
        CacheManager.clearEntries();
        CacheManager.releaseEntries();
        CityBattleScreen.resetTables();
        screenWidth = BaseUtil.getScreenW();
        screenHeight = BaseUtil.getScreenH();

        cachedIds = null;
        cacheFlags = null;
        cacheData = null;
        itemNames = null;
        cacheTimes = null;
    }
}
