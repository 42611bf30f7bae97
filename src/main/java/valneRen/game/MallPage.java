/*
 * Runs an in-game mall screen with eight goods categories and a separate, paged silver-mall list,
 * all kept in static fields. readData parses each server reply into per-category parallel arrays,
 * or into the silver arrays for kind 9. When the reply is for the category on screen, it also
 * rebuilds the visible list rows. sendRequest asks for a category together with a number or page.
 * Each frame, update draws and handleInput reacts, and both branch on the same state value: 2 is
 * the category list, 4 and 26 are item detail pages, 20 and 22 are a follow-up popup and page, 24
 * is recharge and 25 is the silver mall. handleInput reads the category empty flags that drawPanel
 * last wrote, so those flags lag one draw behind readData.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

/**
 * Every member is static, so there is one mall screen at a time and all methods share these fields
 * directly.
 */
public class MallPage {

    /**
     * Row counts per category, set by readData from each reply's record count and used by the
     * reloadCategory methods to rebuild the goods list.
     */
    public static int category7Count;
    public static int category8Count;
    public static int silverItemCount;
    /**
     * Category on screen, 1 to 8. It is the tab index plus one and indexes the per-category
     * arrays, whose slot 0 is never filled.
     */
    public static int category;
    /**
     * Data row the goods list reports as current in state 2, or the silver row confirmed or
     * focused in state 25. It picks the record passed to BuildPage.setupFief.
     */
    public static int currentIndex;
    /**
     * Set when a page change is requested for the current category and cleared when readData
     * stores any category reply. While set, drawPanel shows the requesting text on an empty list
     * and handleInput shows the loading indicator.
     */
    public static boolean changed;
    /**
     * True when the category has no stored reply. drawPanel rewrites these from categoryIds on
     * each draw, and handleInput uses them to skip page changes and to show loading.
     */
    public static boolean category1Empty;
    public static boolean category2Empty;
    public static boolean category3Empty;
    public static boolean category4Empty;
    public static boolean category5Empty;
    public static boolean category6Empty;
    public static boolean category7Empty;
    public static boolean category8Empty;
    /**
     * Focus on the silver-mall page: 0 is the item list, 1 is the component list with the page
     * buttons.
     */
    public static int tab;
    /**
     * Set when a silver page is requested and cleared by update once silverIds exists. While set,
     * the page label shows "0/0" and handleInput shows loading.
     */
    public static boolean pending;
    /**
     * Silver page number sent with kind 9 requests. update copies it from pageInfo[1] each frame,
     * so page up and down start from the page the server last confirmed.
     */
    public static int page;
    /**
     * Per category, two shorts from the reply: [0] is the upper bound and [1] the current number,
     * drawn as "[1]/[0]". Page changes keep the requested number between 1 and [0].
     */
    public static short[][] categoryProgress;
    /**
     * Per-category record arrays, all the same length within one category and filled in one pass
     * by readData. A null entry means the category has no reply yet; the other per-category arrays
     * share this indexing.
     */
    public static long[][] categoryIds;
    public static int[][] categoryValues;
    /**
     * Item id per record; drawPanel uses it for each row's icon and name.
     */
    public static short[][] itemIds;
    /**
     * Price per record, drawn on the line under each row's name.
     */
    public static short[][] prices;
    /**
     * Outer frame drawn first by drawPanel, as {x, y, w, h}.
     */
    public static short[] panelRect;
    public static short[][] categoryExtras;
    /**
     * Built by drawPanel as {x, y, w, h} for the gold and silver header row; its y also places the
     * goods rows below it.
     */
    public static short[] headerRect;
    /**
     * Goods list area {x, y, w, h}. drawPanel derives the header, the strips above and below, and
     * the clip from it.
     */
    public static short[] listRect;
    /**
     * Silver-mall page info from readData: [0] is the total number of pages and [1] the current
     * page, clamped there to at least 1 and at most [0].
     */
    public static short[] pageInfo;
    /**
     * Silver-mall records, held as parallel arrays of silverItemCount entries and passed to
     * BuildPage.setupFief when an item is confirmed.
     */
    public static long[] silverIds;
    public static int[] silverValues;
    public static short[] silverItemIds;
    public static short[] silverExtras1;
    public static short[] silverExtras2;
    /**
     * Focused control in state 2: 0 is the left button (recharge), 1 the goods list, 2 the middle
     * button (steps the number down), 3 the right button (steps it up) and 5 close. Key navigation
     * runs 0, 1, 2, 3, 5 and skips 1 when the list is empty.
     */
    public static int selectedIndex;
    /**
     * Tab index seen on the previous input frame. A change selects a category, and readData
     * rebuilds the list only for the reply whose kind equals this value plus one.
     */
    public static int lastSelected;
    /**
     * Height of the header row, set before drawPanel runs; drawPanel copies it into rowStep.
     */
    public static int rowHeight;
    /**
     * Each button array holds four entries that are passed as a rectangle to isPointerAction and
     * pressRect; drawing uses only the first three.
     */
    public static int[] leftButton;
    public static int[] closeButton;
    public static int[] middleButton;
    public static int[] rightButton;
    /**
     * Only gives the place of the category's "current/total" label; handleInput never tests it.
     */
    public static int[] buyButton;
    /**
     * Row height used both when the reload methods add list rows and when drawPanel draws them. It
     * holds the rowHeight of the last drawPanel call.
     */
    public static int rowStep;
    /**
     * Row index from the goods list input after its encoded values are decoded. drawPanel frames
     * this row when the list has focus.
     */
    public static int selectedGoods;
    /**
     * Number sent with category requests. Each middle or right action first reloads it from
     * categoryProgress[category][1] and then steps it.
     */
    public static int quantity;
    public static int category1Count; //缓存的每种数量
    public static int category2Count;
    public static int category3Count;
    public static int category4Count;
    public static int category5Count;
    public static int category6Count;
    /**
     * update and handleInput run the mall states only while this is 1.
     */
    public static byte active;
    /**
     * Screen state shared by update and handleInput: 2 category list, 4 detail from the list, 20
     * popup, 22 follow-up page, 24 recharge, 25 silver mall, 26 detail from the silver mall. The
     * even values 6 to 16 do nothing in either method.
     */
    public static byte state;
    /**
     * Read once when the class loads, so later changes in screen size are not seen here.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int buttonGap;
    /**
     * Name of the tab bar component; drawTabs draws it and getSelectedTab reads the chosen tab
     * from it.
     */
    public static String panelName = "MallPanel";
    /**
     * Name of the goods list component, used by every add, remove, count and input call in state
     * 2.
     */
    public static String listName = "malllist";
    public static short iconId = 4468;
    public static final short[][] tabLabels = {
        {2367, 2366},
        {2373, 2372},
        {2129, 2128},
        {2185, 2184},
        {2160, 2159},
        {2266, 2265},
        {2229, 2228},
        {3231, 3232}
    };
    /**
     * Silver-mall item list; readData adds one 60 px row to it per record.
     */
    public static String itemListName = "itemlistsilvermall";
    /**
     * Silver-mall component list holding the page label and the page up and down components. In
     * state 25, the index of its pressed component picks the action.
     */
    public static String comListName = "comlistsilvermall";
    /**
     * The mall page's layout as set when it opens. The tab bar and the goods list are registered
     * under the same names that drawPanel and handleInput use.
     */
    public static String tabListName = panelName;
    public static String goodsListName = listName;
    public static short[] contentRect;
    public static int pageState;
    public static int tickLimit;
    public static int selectedTab;
    public static int scrollOffset;
    public static int focusArea;
    public static Object itemList;
    public static Object priceList;
    public static Object countList;
    public static Object iconList;
    public static Object descList;
    public static Object flagList;

    static {
        int h = BaseUtil.getScreenH();
        // Scales 5 px on a 240-wide screen to the real width; for example, 480 gives 10. Integer
        // division drops any remainder.
        buttonGap = screenWidth * 5 / 240;
        int heightUnit = h * 5 / 320;
    }

    /**
     * Draws one frame for the current state. The only state it changes is clearing pageOpen on the
     * category list and updating pending and page on the silver page.
     */
    public static void update() {
        if (active == 1) {
            GameDialogUi.drawTransparentImage();
            // The category list draws its own background in drawPanel, so the shared page drawing
            // runs only for the other states.
            if (state != 2) {
                GameDialogUi.dispatchPageDraw();
            }

            // handleInput sets pageOpen when it opens a sub-page; the category list clears it on
            // its first frame back.
            if (GameDialogUi.pageOpen) {
                if (state == 2) {
                    GameDialogUi.pageOpen = false;
                }

                int stopX = GameDialogUi.colorStops[GameDialogUi.getDrawState()][0];
                int stopY = GameDialogUi.colorStops[GameDialogUi.getDrawState()][1];
                BaseUtil.getScreenW();
                BaseUtil.getScreenH();
            }

            if (state == 2) {
                drawPanel();
            } else if (state == 4) {
                BuildPage.drawPanelByMode();
            } else if (state != 6 && state != 8 && state != 10 && state != 12 && state != 14 && state != 16) {
                if (state == 20) {
                    CityPageFlow.drawTitleBar();
                } else if (state == 22) {
                    CityPageFlow.drawPage();
                } else if (state == 24) {
                    RechargePage.render();
                } else if (state == 25) {
                    // Once any silver reply has filled silverIds, pending is cleared here.
                    if (silverIds != null) {
                        pending = false;
                    }

                    // Keeps page equal to the server's clamped current page, so page up and down
                    // step from it.
                    if (pageInfo != null) {
                        page = pageInfo[1];
                    }

                    GameDialogUi.drawTitlePanelIcon((short) 6746);
                    // The page label is centred on the screen at the up-page component's y. It
                    // shows "0/0" while a request is pending or before any reply arrives.
                    DrawHelper.drawLabelBox((GameDialogUi.screenWidth - GameDialogUi.row1Y) / 2, GameData.GameUtil.getComponentY(comListName, "silvermalluppage"), 8, GameDialogUi.row1Y, pending || pageInfo == null ? "0/0" : pageInfo[1] + "/" + pageInfo[0], false);
                    BaseRes.drawPng(iconId, app.ui.CityBattleScreen.handleLocalKey(comListName, "silvermalluppage"), GameData.GameUtil.getComponentY(comListName, "silvermalluppage"), 0);
                    BaseRes.drawPng(iconId, app.ui.CityBattleScreen.handleLocalKey(comListName, "silverdownpage"), GameData.GameUtil.getComponentY(comListName, "silverdownpage"), 2);
                    // Focus decides which list is drawn as active: tab 1 the components, tab 0 the
                    // items. The item list is drawn only when it has rows.
                    app.ui.CityBattleScreen.drawMenu(comListName, tab == 1, true);
                    if (GameData.GameUtil.getItemCount(itemListName) > 0) {
                        app.ui.CityBattleScreen.drawMenu(itemListName, tab == 0, true);
                    }

                    int textId;
                    String textKey;
                    // Picks text 53 while a request is pending and text 1593 otherwise; the chosen
                    // text is drawn only when the item list is empty.
                    if (pending) {
                        textId = 53;
                        textKey = "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42";
                    } else {
                        textId = 1593;
                        textKey = "di_\u6682\u65e0\u6570\u636e";
                    }
                    app.ui.CityBattleScreen.localize(textId, textKey, null);
                    if (GameData.GameUtil.getItemCount(itemListName) <= 0) {
                        DrawHelper.drawText(app.ui.CityBattleScreen.localize(textId, textKey, null), DrawHelper.boxX + 5, DrawHelper.boxY + DrawHelper.scaleH(9) + 5, 8321219, 0, 0);
                    }
                } else if (state == 26) {
                    BuildPage.drawPanelByMode();
                }
            }
        }

        // The message box is drawn even when the mall is not active.
        if (DrawHelper.messageVisible) {
            DrawHelper.drawMessage(8321219);
        }
    }

    /**
     * Draws the category list. panelRect, listRect, rowHeight and the button rects must be set
     * before this is called; headerRect and rowStep are set here from them. It also refreshes the category empty flags that handleInput depends
     * on.
     */
    public static void drawPanel() {
        boolean empty1;
        boolean empty2;
        boolean empty3;
        boolean empty4;
        boolean empty5;
        boolean empty6;
        boolean empty7;
        boolean empty8;
        // A category counts as empty when readData has not stored it; before any reply, every
        // category is empty.
        if (categoryIds != null) {
            empty1 = categoryIds[1] == null;
            empty2 = categoryIds[2] == null;
            empty3 = categoryIds[3] == null;
            empty4 = categoryIds[4] == null;
            empty5 = categoryIds[5] == null;
            empty6 = categoryIds[6] == null;
            empty7 = categoryIds[7] == null;
            empty8 = categoryIds[8] == null;
        } else {
            empty8 = true;
            empty1 = true;
            empty2 = true;
            empty3 = true;
            empty4 = true;
            empty5 = true;
            empty6 = true;
            empty7 = true;
        }

        category1Empty = empty1;
        category2Empty = empty2;
        category3Empty = empty3;
        category4Empty = empty4;
        category5Empty = empty5;
        category6Empty = empty6;
        category7Empty = empty7;
        category8Empty = empty8;
        // Space reserved under the list for the bottom strip; it also shortens the range in which
        // rows are drawn.
        int bottomSpacing = DrawHelper.getSpacing(8);
        BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        GameDialogUi.drawBackground();
        DrawHelper.drawFrame(1, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
        // The title strip sits getSpacing(9) above the list top; the bottom strip overlaps the
        // list by 3 px.
        int topY = listRect[1] - DrawHelper.getSpacing(9);
        int topSpacing = DrawHelper.getSpacing(4);
        DrawHelper.drawFrame(6, listRect[0], topY, listRect[2], DrawHelper.getSpacing(9) + topSpacing);
        DrawHelper.drawFrame(6, listRect[0], listRect[1] + listRect[3] - 3, listRect[2], bottomSpacing + 9);
        DrawHelper.drawButton(listRect[0], listRect[1] - DrawHelper.getSpacing(9), 9, listRect[2], 8100, false);
        app.ui.CityBattleScreen.drawTabs(panelName);
        // The header row is the top row of the goods list, inset 5 px like its frame; the goods rows
        // below it start where CityPageFlow puts the goods list, one rowHeight + 5 under listRect[1].
        headerRect = new short[]{(short) (listRect[0] + 5), listRect[1], (short) (listRect[2] - 10), (short) rowHeight};
        // The reload methods also use rowStep for every row they add, which ties the list row
        // height to the header height.
        rowStep = rowHeight;
        short headerX = headerRect[0];
        DrawHelper.drawFrame(5, listRect[0] + 5, headerRect[1], listRect[2] - 10, rowHeight);
        // The header holds two lines: gold at headerY and silver one font height below, each drawn
        // after an icon at textX.
        int headerY = TextUtil2.lineYOf(2, rowHeight, 2, headerRect[1]);
        int currencyIconWidth = BaseRes.getResWidth(2005, 0);
        BaseRes.getResHeight(2005, 0);
        int textX = headerX + 5;
        BaseRes.drawPng(2006, textX, headerY + 2, 0);
        int nextX = LayoutHelper.drawStringAdvance(currencyIconWidth, headerX, 10, 8321219, "：" + app.ui.CityBattleScreen.gold, headerY, 0);
        BaseRes.drawPng(2005, textX, BasePaint.getFontHeight() + headerY + 2, 0);
        TextUtil2.drawTimeText(headerY, 8321219, "：" + app.ui.CityBattleScreen.silver, nextX, 0);
        // Each button is drawn highlighted when selectedIndex matches its code: 5 close, 0 left, 2
        // middle, 3 right.
        DrawHelper.drawButton(closeButton[0], closeButton[1], 8, closeButton[2], 2547, selectedIndex == 5);
        DrawHelper.drawButton(leftButton[0], leftButton[1], 8, leftButton[2], 2557, selectedIndex == 0);
        DrawHelper.drawButton(middleButton[0], middleButton[1], 8, middleButton[2], 2612, selectedIndex == 2);
        DrawHelper.drawButton(rightButton[0], rightButton[1], 8, rightButton[2], 2617, selectedIndex == 3);
        // Shows the current category's "current/total" from categoryProgress, or "0/0" when the
        // category is empty or outside 1 to 8. For example, progress {5, 3} draws "3/5".
        if (category == 1) {
            DrawHelper.drawLabelBox(buyButton[0], buyButton[1], 8, buyButton[2], empty1 ? "0/0" : categoryProgress[1][1] + "/" + categoryProgress[1][0], false);
        } else if (category == 2) {
            DrawHelper.drawLabelBox(buyButton[0], buyButton[1], 8, buyButton[2], empty2 ? "0/0" : categoryProgress[2][1] + "/" + categoryProgress[2][0], false);
        } else if (category == 3) {
            DrawHelper.drawLabelBox(buyButton[0], buyButton[1], 8, buyButton[2], empty3 ? "0/0" : categoryProgress[3][1] + "/" + categoryProgress[3][0], false);
        } else if (category == 4) {
            DrawHelper.drawLabelBox(buyButton[0], buyButton[1], 8, buyButton[2], empty4 ? "0/0" : categoryProgress[4][1] + "/" + categoryProgress[4][0], false);
        } else if (category == 5) {
            DrawHelper.drawLabelBox(buyButton[0], buyButton[1], 8, buyButton[2], empty5 ? "0/0" : categoryProgress[5][1] + "/" + categoryProgress[5][0], false);
        } else if (category == 6) {
            DrawHelper.drawLabelBox(buyButton[0], buyButton[1], 8, buyButton[2], empty6 ? "0/0" : categoryProgress[6][1] + "/" + categoryProgress[6][0], false);
        } else if (category == 7) {
            DrawHelper.drawLabelBox(buyButton[0], buyButton[1], 8, buyButton[2], empty7 ? "0/0" : categoryProgress[7][1] + "/" + categoryProgress[7][0], false);
        } else if (category == 8) {
            DrawHelper.drawLabelBox(buyButton[0], buyButton[1], 8, buyButton[2], empty8 ? "0/0" : categoryProgress[8][1] + "/" + categoryProgress[8][0], false);
        } else {
            DrawHelper.drawLabelBox(buyButton[0], buyButton[1], 8, buyButton[2], "0/0", false);
        }

        // Goods rows start one header row plus 5 px below the header top. List content is 10 px
        // narrower than listRect to leave room for the insets.
        int listTop = headerRect[1] + rowHeight + 5;
        int listWidth = listRect[2] - 10;
        // With no rows, noGoods is shown only when the category has data and no page change is
        // pending; otherwise requesting is shown.
        if (GameData.GameUtil.getItemCount(listName) <= 0) {
            int frameX = listRect[0] + 5;
            int frameY = LayoutHelper.fontHeightOffset(2, listRect[1] - BasePaint.getFontHeight(), 5) + rowHeight + 5;
            DrawHelper.drawFrame(5, frameX, frameY, listRect[2] - 10, listRect[1] + listRect[3] - listTop - 10);
            String requesting = app.ui.CityBattleScreen.localize(1642, "di_\u5546\u54c1\u8bf7\u6c42", null);
            String noGoods = app.ui.CityBattleScreen.localize(1643, "di_\u6682\u65e0\u5546\u54c1", null);
            if (category == 1) {
                DrawHelper.drawWrappedText(!empty1 && !changed ? noGoods : requesting, textX, listTop + 10, 8321219, 0, 0);
            } else if (category == 2) {
                DrawHelper.drawWrappedText(!empty2 && !changed ? noGoods : requesting, textX, listTop + 10, 8321219, 0, 0);
            } else if (category == 3) {
                DrawHelper.drawWrappedText(!empty3 && !changed ? noGoods : requesting, textX, listTop + 10, 8321219, 0, 0);
            } else if (category == 4) {
                DrawHelper.drawWrappedText(!empty4 && !changed ? noGoods : requesting, textX, listTop + 10, 8321219, 0, 0);
            } else if (category == 5) {
                DrawHelper.drawWrappedText(!empty5 && !changed ? noGoods : requesting, textX, listTop + 10, 8321219, 0, 0);
            } else if (category == 6) {
                DrawHelper.drawWrappedText(!empty6 && !changed ? noGoods : requesting, textX, listTop + 10, 8321219, 0, 0);
            } else if (category == 7) {
                DrawHelper.drawWrappedText(!empty7 && !changed ? noGoods : requesting, textX, listTop + 10, 8321219, 0, 0);
            } else if (category == 8) {
                DrawHelper.drawWrappedText(!empty8 && !changed ? noGoods : requesting, textX, listTop + 10, 8321219, 0, 0);
            }
        } else {
            // The scroll bar sits at the list's right edge and runs from listTop to 10 px above
            // the list bottom.
            app.ui.CityBattleScreen.drawItemRect(listName, listRect[0] + listWidth - 4, listTop, listRect[1] + listRect[3] - listTop - 10);
            int[] clip = BasePaint.getClip();
            // Clips drawing to the visible list, starting 3 px above listTop so the selection
            // frame fits; the caller's clip is restored after the loop.
            BasePaint.setClip(listRect[0] + 5, listTop - 3, listWidth, app.ui.CityBattleScreen.getTabIndexArray(listName)[3] + 3);
            // Entry 4 of the list's array is used as the scroll offset, and entry 3 as the clip
            // height above.
            int scrollY = app.ui.CityBattleScreen.getTabIndexArray(listName)[4];
            for (int index = 0; index < GameData.GameUtil.getItemCount(listName); index++) {
                int itemY = GameData.GameUtil.getItemY(listName, index);
                int step = rowStep;
                // only rows that are at least partly visible are drawn
                if (itemY + step - scrollY > 0) {
                    // Skips a row whose top lies past the area left above the bottom strip. For
                    // example, with listRect y 60 and h 200, listTop 100 and bottomSpacing 10, the
                    // limit is 60+200-100-5-10 = 145, so a row at itemY 170 with scrollY 20 (top
                    // 150) is not drawn.
                    if (itemY - scrollY <= listRect[1] + listRect[3] - listTop - 5 - bottomSpacing) {
                        int rowY = itemY + listTop;
                        int drawY = rowY - scrollY;
                        DrawHelper.drawFrame(5, headerX, drawY, listWidth - 15, step);
                        int height = rowStep;
                        // The row index selects the record in the current category; this matches
                        // because the list was rebuilt from that category's count.
                        short icon = DrawHelper.getIconRes(valneRen.game.SoldierData.BagConfig.getItemIcon(itemIds[category][index]), 0);
                        int iconHeight = BaseRes.getResHeight(icon, 0);
                        int iconWidth = BaseRes.getResWidth(icon, 0);
                        int coinHeight = BaseRes.getResHeight(2006, 0);
                        StringBuilder builder = TextUtil.buildItemLine(height, iconHeight, 2, drawY, icon, textX, 0);
                        int number = index + 1;
                        String title = builder.append(number).append(". ").append(app.ui.CityBattleScreen.getItemName(itemIds[category][index])).toString();
                        int nameX = Arith.add(iconWidth, headerX, 5, 5);
                        // Places the name line so that a two-line block is centred in the row. For
                        // example, height 40 and font height 12 put it 8 px below the row top.
                        int nameY = (height - BasePaint.getFontHeight() * 2) / 2 + drawY;
                        BasePaint.setColor(8321219);
                        BasePaint.drawString(title, nameX, nameY, 0);
                        String priceLabel = app.ui.CityBattleScreen.localize(1640, "di_\u4ef7\u683c", null);
                        String priceText = android.support.v13.app.a_2.m(android.support.v13.app.a_2.p(priceLabel), prices[category][index], "");
                        // Indents the price by the width of the "N. " prefix, so it lines up under
                        // the item name rather than under the number.
                        int priceX = BasePaint.getStringWidth(number + ". ") + nameX;
                        int priceOffset = TextUtil2.lineYOf(2, height, 2, drawY);
                        int priceY = BasePaint.getFontHeight() + priceOffset;
                        BasePaint.setColor(8321219);
                        BasePaint.drawString(priceText, priceX, priceY, 0);
                        // The coin icon follows the number prefix, the price label and the price,
                        // plus 5 px, and is centred vertically on the price line.
                        int coinX = BasePaint.getStringWidth(number + ". " + priceLabel + prices[category][index]) + nameX + 5;
                        int coinOffset = TextUtil2.lineYOf(2, height, 2, drawY);
                        int coinY = BasePaint.getFontHeight() + coinOffset;
                        BaseRes.drawPng(2006, coinX, (BasePaint.getFontHeight() - coinHeight) / 2 + coinY, 0);
                        // The selection frame extends 3 px above and 3 px below the row.
                        if (selectedGoods == index && selectedIndex == 1) {
                            rowY -= 3;
                            DrawHelper.drawFrame(3, headerX - 2, rowY - scrollY, listWidth - 11, rowStep + 6);
                        }
                    }
                }
            }

            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * Rebuilds the goods list for category 3: it drops all rows, adds category3Count rows of
     * rowStep height and selects row 0. The other reload methods do the same with their own
     * counts.
     */
    public static void reloadCategory3() {
        app.ui.CityBattleScreen.removeEntry(listName);
        int count = category3Count;

        for (int index = 0; index < count; ++index) {
            GameData.GameUtil.addItem(listName, rowStep);
        }

        GameData.GameUtil.setSelection(listName, 0);
    }

    /**
     * Same rebuild, using category1Count.
     */
    public static void reloadCategory1() {
        app.ui.CityBattleScreen.removeEntry(listName);
        int count = category1Count;

        for (int index = 0; index < count; ++index) {
            GameData.GameUtil.addItem(listName, rowStep);
        }

        GameData.GameUtil.setSelection(listName, 0);
    }

    /**
     * Same rebuild, using category8Count.
     */
    public static void reloadCategory8() {
        app.ui.CityBattleScreen.removeEntry(listName);
        int count = category8Count;

        for (int index = 0; index < count; ++index) {
            GameData.GameUtil.addItem(listName, rowStep);
        }

        GameData.GameUtil.setSelection(listName, 0);
    }

    /**
     * Same rebuild, using category4Count.
     */
    public static void reloadCategory4() {
        app.ui.CityBattleScreen.removeEntry(listName);
        int count = category4Count;

        for (int index = 0; index < count; ++index) {
            GameData.GameUtil.addItem(listName, rowStep);
        }

        GameData.GameUtil.setSelection(listName, 0);
    }

    /**
     * Same rebuild, using category2Count.
     */
    public static void reloadCategory2() {
        app.ui.CityBattleScreen.removeEntry(listName);
        int count = category2Count;

        for (int index = 0; index < count; ++index) {
            GameData.GameUtil.addItem(listName, rowStep);
        }

        GameData.GameUtil.setSelection(listName, 0);
    }

    /**
     * Same rebuild, using category5Count.
     */
    public static void reloadCategory5() {
        app.ui.CityBattleScreen.removeEntry(listName);
        int count = category5Count;

        for (int index = 0; index < count; ++index) {
            GameData.GameUtil.addItem(listName, rowStep);
        }

        GameData.GameUtil.setSelection(listName, 0);
    }

    /**
     * Same rebuild, using category7Count.
     */
    public static void reloadCategory7() {
        app.ui.CityBattleScreen.removeEntry(listName);
        int count = category7Count;

        for (int index = 0; index < count; ++index) {
            GameData.GameUtil.addItem(listName, rowStep);
        }

        GameData.GameUtil.setSelection(listName, 0);
    }

    /**
     * Same rebuild, using category6Count.
     */
    public static void reloadCategory6() {
        app.ui.CityBattleScreen.removeEntry(listName);
        int count = category6Count;

        for (int index = 0; index < count; ++index) {
            GameData.GameUtil.addItem(listName, rowStep);
        }

        GameData.GameUtil.setSelection(listName, 0);
    }

    /**
     * Parses one reply read through BaseIO under the key stream. Each record holds a long id, a
     * short item id, an int and two shorts, read in that order.
     */
    public static void readData(String stream) {
        // The arrays are created once, on the first reply, with 9 slots so that kinds 1 to 8 index
        // them directly. Later replies replace single slots and keep the others.
        if (categoryProgress == null) {
            categoryProgress = new short[9][];
            categoryIds = new long[9][];
            categoryValues = new int[9][];
            itemIds = new short[9][];
            prices = new short[9][];
            categoryExtras = new short[9][];
        }

        byte kind = BaseIO.readByte(stream);
        int index = 0;
        // kind 9 is the silver mall page, 1 to 8 are the categories
        if (kind == 9) {
            // Two shorts: total pages, then current page. A current page of 0 becomes 1, and one
            // above the total becomes the total. For example, {3, 0} gives 1/3, {2, 5} gives 2/2
            // and {0, 0} ends as 0.
            short[] info = {BaseIO.readShort(stream), BaseIO.readShort(stream)};
            pageInfo = info;
            if (info[1] == 0) {
                ++info[1];
            }

            if (info[1] > info[0]) {
                info[1] = info[0];
            }

            // The record count is one signed byte, and the silver arrays are replaced rather than
            // appended to.
            byte count = BaseIO.readByte(stream);
            silverIds = new long[count];
            silverValues = new int[count];
            silverItemIds = new short[count];
            silverExtras1 = new short[count];
            silverExtras2 = new short[count];
            // The fourth field of each silver record goes to silverExtras1, in the place where
            // category records keep their price.
            for (int item = 0; item < count; ++item) {
                silverIds[item] = BaseIO.readLong(stream);
                silverItemIds[item] = BaseIO.readShort(stream);
                silverValues[item] = BaseIO.readInt(stream);
                silverExtras1[item] = BaseIO.readShort(stream);
                silverExtras2[item] = BaseIO.readShort(stream);
            }

            silverItemCount = count;
            // The item list is emptied, reset through setAttrByName and given one 60 px row per
            // record.
            app.ui.CityBattleScreen.removeEntry(itemListName);
            app.ui.CityBattleScreen.setAttrByName(itemListName, 0);
            int total = silverItemCount;
            for (; index < total; ++index) {
                GameData.GameUtil.addItem(itemListName, 60);
            }
        } else {
            // Progress comes first as {upper bound, current}, then the record count byte, then the
            // records.
            categoryProgress[kind] = new short[]{BaseIO.readShort(stream), BaseIO.readShort(stream)};
            byte count = BaseIO.readByte(stream);
            categoryIds[kind] = new long[count];
            categoryValues[kind] = new int[count];
            itemIds[kind] = new short[count];
            prices[kind] = new short[count];
            categoryExtras[kind] = new short[count];
            for (int item = 0; item < count; ++item) {
                categoryIds[kind][item] = BaseIO.readLong(stream);
                itemIds[kind][item] = BaseIO.readShort(stream);
                categoryValues[kind][item] = BaseIO.readInt(stream);
                prices[kind][item] = BaseIO.readShort(stream);
                categoryExtras[kind][item] = BaseIO.readShort(stream);
            }

            // Any category reply clears changed, even one for a category that is not on screen.
            changed = false;
            if (kind == 1) {
                category1Count = count;
            } else if (kind == 2) {
                category2Count = count;
            } else if (kind == 3) {
                category3Count = count;
            } else if (kind == 4) {
                category4Count = count;
            } else if (kind == 5) {
                category5Count = count;
            } else if (kind == 6) {
                category6Count = count;
            } else if (kind == 7) {
                category7Count = count;
            } else if (kind == 8) {
                category8Count = count;
            }

            // Only the category on screen gets its list rebuilt. Other categories are just stored,
            // and handleInput rebuilds them when their tab is chosen.
            if (lastSelected + 1 == kind) {
                if (kind == 1) {
                    reloadCategory1();
                } else if (kind == 2) {
                    reloadCategory2();
                } else if (kind == 3) {
                    reloadCategory3();
                } else if (kind == 4) {
                    reloadCategory4();
                } else if (kind == 5) {
                    reloadCategory5();
                } else if (kind == 6) {
                    reloadCategory6();
                } else if (kind == 7) {
                    reloadCategory7();
                } else if (kind == 8) {
                    reloadCategory8();
                }
            }
        }
    }

    /**
     * Sends one reqMallGoods message: this method writes the category byte (9 for the silver
     * mall), then RequestSender adds quantity as a short along with the fixed value 4353.
     */
    public static void sendRequest(int category, int quantity) {
        BaseIO.openDos("reqMallGoods");
        BaseIO.writeByte("reqMallGoods", (byte) category);
        RequestSender.sendRequest("reqMallGoods", (short) quantity, "reqMallGoods", "reqMallGoods", (short) 4353);
    }

    /**
     * Handles one frame of input for the current state. It returns -1, the result of
     * CityPageFlow.tick in state 22, or a non-zero code from RechargePage.update.
     */
    public static int handleInput() {
        int result = -1;
        // A visible message takes all input; it is hidden once pollMessage returns 0 or more.
        if (DrawHelper.messageVisible) {
            if (DrawHelper.pollMessage() >= 0) {
                DrawHelper.messageVisible = false;
            }
        } else if (active == 1) {
            if (state == 2) {
                // touch 0 means pointer and key input is processed this frame; touch 2 runs the
                // focused action below without that processing; any other value does nothing.
                int touch = DrawHelper.pollSoftKey();
                int confirm;
                if (touch == 0) {
                    // Close wins when its rect is pressed or when checkNewsReturnState(false)
                    // returns 0.
                    if (!BaseInput.isPointerAction(1, closeButton[0], closeButton[1], closeButton[2], closeButton[3]) && GameDialogUi.checkNewsReturnState(false) != 0) {
                        // A press on a button only focuses and marks it; the action itself runs on
                        // a later touch 2 or confirm.
                        if (BaseInput.isPointerAction(1, rightButton[0], rightButton[1], rightButton[2], rightButton[3])) {
                            selectedIndex = 3;
                            DrawHelper.pressRect(rightButton[0], rightButton[1], rightButton[2], rightButton[3]);
                            confirm = 0;
                        } else if (BaseInput.isPointerAction(1, middleButton[0], middleButton[1], middleButton[2], middleButton[3])) {
                            selectedIndex = 2;
                            DrawHelper.pressRect(middleButton[0], middleButton[1], middleButton[2], middleButton[3]);
                            confirm = 0;
                        } else if (BaseInput.isPointerAction(1, leftButton[0], leftButton[1], leftButton[2], leftButton[3])) {
                            selectedIndex = 0;
                            DrawHelper.pressRect(leftButton[0], leftButton[1], leftButton[2], leftButton[3]);
                            confirm = 0;
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            selectedIndex = 5;
                            DrawHelper.pressBack();
                            confirm = 0;
                        } else {
                            confirm = 0;
                            // Keys move focus only while the list does not have it; when the list
                            // is focused, its own input handles the keys.
                            if (selectedIndex != 1) {
                                if (BaseInput.isSingleKeyPressed(65536)) {
                                    BaseInput.clearState();
                                    confirm = 1;
                                } else if (BaseInput.isSingleKeyPressed(1)) {
                                    if (selectedIndex == 5) {
                                        selectedIndex = 3;
                                    } else if (selectedIndex != 0) {
                                        if (selectedIndex == 2) {
                                            if (GameData.GameUtil.getItemCount(listName) <= 0) {
                                                selectedIndex = 0;
                                            } else {
                                                --selectedIndex;
                                            }
                                        } else {
                                            --selectedIndex;
                                        }
                                    }

                                    BaseInput.clearState();
                                } else if (BaseInput.isSingleKeyPressed(2)) {
                                    if (selectedIndex == 3) {
                                        selectedIndex = 5;
                                    } else if (selectedIndex == 5) {
                                        selectedIndex = 5;
                                    } else if (selectedIndex == 0) {
                                        if (GameData.GameUtil.getItemCount(listName) <= 0) {
                                            selectedIndex = 2;
                                        } else {
                                            ++selectedIndex;
                                        }
                                    } else {
                                        ++selectedIndex;
                                    }

                                    BaseInput.clearState();
                                }
                            }

                            // Tab bar input runs on every processed frame, so a tab change is seen
                            // in the same frame.
                            ui.UiControls.handleListInput(panelName, 3);
                            int selectedTab = GameData.GameUtil.getSelectedTab(panelName);
                            // A tab change sets category to tab + 1. A category with no stored
                            // reply is requested at number 1, with the list cleared first when the
                            // arrays exist; a stored one is rebuilt from its count.
                            if (selectedTab != lastSelected) {
                                lastSelected = selectedTab;
                                if (selectedTab == 0) {
                                    category = 1;
                                    if (categoryIds == null) {
                                        sendRequest(1, 1);
                                    } else if (categoryIds[1] == null) {
                                        app.ui.CityBattleScreen.removeEntry(listName);
                                        sendRequest(1, 1);
                                    } else {
                                        reloadCategory1();
                                    }
                                } else if (selectedTab == 1) {
                                    category = 2;
                                    if (categoryIds == null) {
                                        sendRequest(2, 1);
                                    } else if (categoryIds[2] == null) {
                                        app.ui.CityBattleScreen.removeEntry(listName);
                                        sendRequest(2, 1);
                                    } else {
                                        reloadCategory2();
                                    }
                                } else if (selectedTab == 2) {
                                    category = 3;
                                    if (categoryIds == null) {
                                        sendRequest(3, 1);
                                    } else if (categoryIds[3] == null) {
                                        app.ui.CityBattleScreen.removeEntry(listName);
                                        sendRequest(3, 1);
                                    } else {
                                        reloadCategory3();
                                    }
                                } else if (selectedTab == 3) {
                                    category = 4;
                                    if (categoryIds == null) {
                                        sendRequest(4, 1);
                                    } else if (categoryIds[4] == null) {
                                        app.ui.CityBattleScreen.removeEntry(listName);
                                        sendRequest(4, 1);
                                    } else {
                                        reloadCategory4();
                                    }
                                } else if (selectedTab == 4) {
                                    category = 5;
                                    if (categoryIds == null) {
                                        sendRequest(5, 1);
                                    } else if (categoryIds[5] == null) {
                                        app.ui.CityBattleScreen.removeEntry(listName);
                                        sendRequest(5, 1);
                                    } else {
                                        reloadCategory5();
                                    }
                                } else if (selectedTab == 5) {
                                    category = 6;
                                    if (categoryIds == null) {
                                        sendRequest(6, 1);
                                    } else if (categoryIds[6] == null) {
                                        app.ui.CityBattleScreen.removeEntry(listName);
                                        sendRequest(6, 1);
                                    } else {
                                        reloadCategory6();
                                    }
                                } else if (selectedTab == 6) {
                                    category = 7;
                                    if (categoryIds == null) {
                                        sendRequest(7, 1);
                                    } else if (categoryIds[7] == null) {
                                        app.ui.CityBattleScreen.removeEntry(listName);
                                        sendRequest(7, 1);
                                    } else {
                                        reloadCategory7();
                                    }
                                } else if (selectedTab == 7) {
                                    category = 8;
                                    if (categoryIds == null) {
                                        sendRequest(8, 1);
                                    } else if (categoryIds[8] == null) {
                                        app.ui.CityBattleScreen.removeEntry(listName);
                                        sendRequest(8, 1);
                                    } else {
                                        reloadCategory8();
                                    }
                                }
                            }

                            // list input: >= 10000 confirms a row, <= -100 focuses a row
                            selectedGoods = app.ui.CityBattleScreen.handleListInput(listName, 3);
                            currentIndex = app.ui.CityBattleScreen.getDataIndex(listName);
                            // Further decoding: a value equal to the row count moves focus to the
                            // middle button and keeps the last row selected, and -1 moves focus to
                            // the left button. For example, -103 focuses row 3 and 10003 confirms
                            // row 3.
                            if (GameData.GameUtil.getItemCount(listName) != 0) {
                                if (selectedGoods >= 10000) {
                                    selectedGoods -= 10000;
                                    selectedIndex = 1;
                                    confirm = 1;
                                } else if (selectedGoods == GameData.GameUtil.getItemCount(listName)) {
                                    selectedGoods = GameData.GameUtil.getItemCount(listName) - 1;
                                    selectedIndex = 2;
                                } else if (selectedGoods == -1) {
                                    selectedIndex = 0;
                                } else if (selectedGoods <= -100) {
                                    selectedGoods = -selectedGoods - 100;
                                    selectedIndex = 1;
                                }
                            }
                        }
                    } else {
                        selectedIndex = 5;
                        DrawHelper.pressRect(closeButton[0], closeButton[1], closeButton[2], closeButton[3]);
                        confirm = 0;
                    }
                } else {
                    confirm = 0;
                }

                // The action depends on selectedIndex; a value of 4 does nothing.
                if (touch == 2 || confirm != 0) {
                    // quantity restarts from the shown current number on every action.
                    if (categoryProgress != null && categoryProgress[category] != null) {
                        quantity = categoryProgress[category][1];
                    }

                    // Opens the detail page in state 4. Confirming while the list is empty does
                    // nothing.
                    if (selectedIndex == 1 && GameData.GameUtil.getItemCount(listName) > 0) {
                        state = 4;
                        // The detail page opens on currentIndex, the list's current row, and not
                        // on selectedGoods.
                        BuildPage.setupFief(itemIds[category][currentIndex], categoryIds[category][currentIndex], categoryValues[category][currentIndex], prices[category][currentIndex], categoryExtras[category][currentIndex]);
                        GameDialogUi.pageOpen = true;
                    } else if (selectedIndex == 2) {
                        if (category == 1) {
                            if (!category1Empty && categoryProgress[category][1] != 1) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (quantity > 1) {
                                    --quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 2) {
                            if (!category2Empty && categoryProgress[category][1] != 1) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (quantity > 1) {
                                    --quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 3) {
                            if (!category3Empty && categoryProgress[category][1] != 1) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (quantity > 1) {
                                    --quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 4) {
                            if (!category4Empty && categoryProgress[category][1] != 1) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (quantity > 1) {
                                    --quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 5) {
                            if (!category5Empty && categoryProgress[category][1] != 1) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (quantity > 1) {
                                    --quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 6) {
                            if (!category6Empty && categoryProgress[category][1] != 1) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (quantity > 1) {
                                    --quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 7) {
                            if (!category7Empty && categoryProgress[category][1] != 1) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (quantity > 1) {
                                    --quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 8) {
                            if (!category8Empty && categoryProgress[category][1] != 1) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (quantity > 1) {
                                    --quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        }
                    } else if (selectedIndex == 3) {
                        if (category == 1) {
                            if (!category1Empty && categoryProgress[category][1] != categoryProgress[category][0]) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (categoryProgress[category][0] > quantity) {
                                    ++quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 2) {
                            if (!category2Empty && categoryProgress[category][1] != categoryProgress[category][0]) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (categoryProgress[category][0] > quantity) {
                                    quantity += 1;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 3) {
                            if (!category3Empty && categoryProgress[category][1] != categoryProgress[category][0]) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (categoryProgress[category][0] > quantity) {
                                    ++quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 4) {
                            if (!category4Empty && categoryProgress[category][1] != categoryProgress[category][0]) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (categoryProgress[category][0] > quantity) {
                                    ++quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 5) {
                            if (!category5Empty && categoryProgress[category][1] != categoryProgress[category][0]) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (categoryProgress[category][0] > quantity) {
                                    ++quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 6) {
                            if (!category6Empty && categoryProgress[category][1] != categoryProgress[category][0]) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (categoryProgress[category][0] > quantity) {
                                    ++quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 7) {
                            if (!category7Empty && categoryProgress[category][1] != categoryProgress[category][0]) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (categoryProgress[category][0] > quantity) {
                                    ++quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        } else if (category == 8) {
                            if (!category8Empty && categoryProgress[category][1] != categoryProgress[category][0]) {
                                app.ui.CityBattleScreen.removeEntry(listName);
                                changed = true;
                                if (categoryProgress[category][0] > quantity) {
                                    ++quantity;
                                }

                                sendRequest(category, quantity);
                            }
                        }
                    } else if (selectedIndex != 4) {
                        // Close clears input state and releases panels and caches before
                        // PageMain.invokeReturn.
                        if (selectedIndex == 5) {
                            BaseInput.clearState();
                            GameData.GameUtil.releasePanels();
                            ButtonUi.CacheManager.clear();
                            ButtonUi.CacheManager.reset();
                            PageMain.invokeReturn();
                        } else if (selectedIndex == 0) {
                            state = 24;
                            RechargePage.checkAndStart();
                            GameDialogUi.pageOpen = true;
                        }
                    }
                }

                // Loading is shown while a page change is pending or the current category has no
                // data. This method only sets showLoading and never clears it.
                if (changed || category1Empty && category == 1 || category2Empty && category == 2 || category3Empty && category == 3 || category4Empty && category == 4 || category5Empty && category == 5 || category6Empty && category == 6 || category7Empty && category == 7 || category8Empty && category == 8) {
                    DrawHelper.showLoading = true;
                }
            } else if (state == 4) {
                int pageIndex = BuildPage.getCurrentPageIndex();
                if (pageIndex == 0) {
                    state = 2;
                } else if (pageIndex == 1) {
                    BuildPage.buyRequestState = 1;
                    state = 20;
                    CityPageFlow.setPopup(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null), (short) 3117, null, null, (short) 317, true);
                }
            } else if (state != 6 && state != 8 && state != 10 && state != 12 && state != 14 && state != 16) {
                // Popup: choice 0 returns to the list, and choice 1 calls DepotManagePage.init and
                // opens the follow-up page in state 22.
                if (state == 20) {
                    int choice = CityPageFlow.pollSelection();
                    if (choice == 0) {
                        state = 2;
                    } else if (choice == 1) {
                        state = 22;
                        valneRen.gameHD.DepotManagePage.init();
                    }
                } else if (state == 22) {
                    result = CityPageFlow.tick();
                } else if (state == 24) {
                    int code = RechargePage.update();
                    if (code != 0) {
                        return code;
                    }

                    state = 2;
                } else if (state == 25) {
                    int touch = DrawHelper.pollSoftKey();
                    byte button;
                    input: {
                        int confirm;
                        if (touch == 0) {
                            // A slot result ending in "2" counts as a confirm touch. One ending in
                            // "1" only moves focus to the component list and ends this frame's
                            // handling. The second argument is 3 for the focused list and 2 for
                            // the other.
                            String pressed = app.ui.CityBattleScreen.handleSlotInput(comListName, tab == 1 ? 3 : 2);
                            if (pressed.endsWith("2")) {
                                touch = 2;
                            } else if (pressed.endsWith("1")) {
                                tab = 1;
                                button = -1;
                                break input;
                            }

                            // Item list input uses the same encoding as the goods list: 10000 and
                            // above confirms a row, -100 and below focuses one, and a value equal
                            // to the row count moves focus to the components.
                            int item = app.ui.CityBattleScreen.handleListInput(itemListName, tab == 0 ? 3 : 2);
                            confirm = 0;
                            if (GameData.GameUtil.getItemCount(itemListName) != 0) {
                                if (item >= 10000) {
                                    item -= 10000;
                                    tab = 0;
                                    currentIndex = item;
                                    confirm = 1;
                                } else if (item == GameData.GameUtil.getItemCount(itemListName)) {
                                    GameData.GameUtil.getItemCount(itemListName);
                                    tab = 1;
                                    BaseInput.clearState();
                                } else if (item == -1) {
                                    BaseInput.clearState();
                                } else if (item <= -100) {
                                    tab = 0;
                                    currentIndex = -item - 100;
                                }
                            }
                        } else {
                            confirm = 0;
                        }

                        if (pending) {
                            DrawHelper.showLoading = true;
                        }

                        if (touch == 2 || confirm != 0) {
                            // With the components focused, a confirm takes the pressed component.
                            // With the items focused, it opens the silver detail page (state 26)
                            // on currentIndex.
                            if (tab == 1) {
                                button = GameData.GameUtil.getPressedComponent(comListName);
                            } else {
                                if (tab == 0) {
                                    state = 26;
                                    BuildPage.setupFief(silverItemIds[currentIndex], silverIds[currentIndex], silverValues[currentIndex], silverExtras1[currentIndex], silverExtras2[currentIndex]);
                                    BuildPage.employState = 0;
                                    GameDialogUi.pageOpen = true;
                                }
                                button = -1;
                            }
                        } else {
                            button = -1;
                        }
                    }

                    // Components 0 and 3 return to the category list. Components 1 and 2 request
                    // the previous or next page, kept between 1 and pageInfo[0], and each clears
                    // the item list and sets pending.
                    if (button == 0) {
                        state = 2;
                    } else if (button == 1) {
                        if (page > 1) {
                            --page;
                            pending = true;
                            app.ui.CityBattleScreen.removeEntry(itemListName);
                            sendRequest(9, page);
                        }
                    } else if (button == 2) {
                        if (page < pageInfo[0]) {
                            ++page;
                            pending = true;
                            app.ui.CityBattleScreen.removeEntry(itemListName);
                            sendRequest(9, page);
                        }
                    } else if (button == 3) {
                        state = 2;
                    }
                } else if (state == 26) {
                    int pageIndex = BuildPage.getCurrentPageIndex();
                    if (pageIndex == 0) {
                        state = 25;
                    } else if (pageIndex == 1) {
                        BuildPage.buyRequestState = 1;
                        state = 20;
                        CityPageFlow.setPopup(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null), (short) 3117, null, null, (short) 317, true);
                    }
                }
            }
        }

        // Stays -1 unless state 22 supplied a result.
        return result;
    }
}
