/*
 * Runs the in-game mall screen as static state shared by its draw, update and handler methods.
 * init must run first: it computes the panel, grid and dialog rectangles, builds the button groups
 * and, through initTabs, requests the first goods page. Server replies land in readGoodsList,
 * readBuyResult and readGoldInfo, which fill parallel per-type tables that drawGoodsGrid and
 * layoutGoodsButtons lay out on the same three-by-four grid. update dispatches on screenState (0
 * grid, 1 buy dialog, 3 gold info), and handleMainInput moves between the states. Purchases leave
 * through buyMallGood or a registered pending packet, and the two layouts split on the
 * tencentOpenPf platform and layoutMode.
 */
package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.TencentOpenAPI;

import valneRen.PageMain;
import valneRen.game.BuildPage;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.RechargePage;

/**
 * All members are static, so one set of mall state exists for the class. init rebuilds the layout
 * and buttons but leaves the goods tables from earlier replies in place, and readGoodsList refills
 * one row of them per reply.
 */
public class ShopScreen {
    /**
     * Copied from ButtonDrawer.focusIndex in handleMainInput. drawShopContent reads it as the
     * index of the focused tip button, and a value of -1 or below hides the item tip.
     */
    public static int selectedIndex;               //鼠标选中的位置
    /**
     * Copied from ButtonDrawer.focusGroup. handleMainInput compares it with pageCommand,
     * tipCommand and tipCommandName to decide the arrow flags and the tip flag.
     */
    public static String selectedName;             //鼠标选中的按钮组名称
    /**
     * Index of the lit button in the typeCommand group. selectTab sets it to the pressed tab,
     * initTabs resets it to 0, and drawTabHighlight draws the highlight at that button.
     */
    public static int pageOffset;                  //当前高亮的类型标签
    /**
     * Set when the recharge button of the non-tencent layout starts RechargePage. It is cleared
     * when RechargePage.update returns 0 or init runs, and while it is set update skips goods
     * input and ignores the leave key.
     */
    public static boolean payPending;              //是否已打开充值界面
    /**
     * handleMainInput sets it to 0 when a good is picked. update sets 1 once the confirmation
     * message is up and 0 again after the answer, and draw shows the input dialog only at 0.
     */
    public static int buyState;                    //购买状态：0-输入数量；1-等待确认
    /**
     * The long goods id from goldIds or vipGoodIds for the picked slot; it is the id written into
     * both kinds of purchase packet.
     */
    public static long buyGoodId;                  //准备购买的商品ID
    /**
     * The short item id from goodIds or vipGoodItemIds. The dialog and its tip look up the icon,
     * name and skillNameAt text through it, and it is not written into any packet.
     */
    public static int buyItemId;                   //准备购买的物品ID
    /**
     * Worked: picking a slot on tab 1 stores 1, and picking one on any other tab stores 2. The
     * non-tencent buy dialog can switch it between 2 and 1 afterwards.
     */
    public static int currencyType;                //购买使用的货币：2-Q点/黄金；1-白银
    /**
     * Unit price copied from qPointPrices or vipPrices when a slot is picked. The total line and
     * the confirmation text combine it with the entered count.
     */
    public static int qPointCount;                 //单价(Q点/黄金)
    /**
     * Unit price copied from silverPrices or vipSilverPrices. A value of 0 makes the non-tencent
     * dialog refuse silver and draw the gold price alone.
     */
    public static int silverCount;                 //单价(白银)
    /**
     * Counts draw frames for the input cursor. draw resets it to 0 once it passes 500 during a
     * visible phase, so it runs up to 520 at most.
     */
    public static int cursorBlinkFrame;            //输入框光标闪烁帧
    /**
     * True while focus sits on index 3 of the buyCommand group, the tip area over the item icon;
     * drawBuyTip draws the item text only then.
     */
    public static boolean inputMode;               //购买界面是否显示物品说明
    /**
     * Set to 1 when the silver selector is refused. update then waits for that message's answer
     * before the dialog takes input again.
     */
    public static int tipShown;                    //是否显示提示框
    /**
     * x, y, width and height of the whole mall panel, set by init. Every draw method and button
     * placement measures from it, so draw must not run before init.
     */
    public static short[] panelRect;               //整个界面的大小：x y w h
    /**
     * The gold info panel's left edge, the x of GameDialogUi.panelRect as initGoldInfoPanel copies
     * it.
     */
    public static int infoPanelX;
    /**
     * 310 by 290 and centred on the screen in every init branch. The buy dialog drawing and its
     * buttons are placed at fixed offsets from it.
     */
    public static short[] dialogRect;              //购买面板的坐标、大小
    /**
     * 40 px below the dialog panel's top. The heading sits 40 px lower again, and the figure box
     * 110 px lower.
     */
    public static int infoPanelY;
    /**
     * Top-left of the goods grid as {x, y}. drawGoodsGrid and layoutGoodsButtons both add the same
     * column gap and row stride to it.
     */
    public static int[] itemOrigin;                //商品展示区左上角坐标
    /**
     * Dialog panel width minus 20; the heading and the figure box are centred in it.
     */
    public static int infoPanelWidth;
    /**
     * Holds {usable width, height, row gap}. [0] feeds the column gap formula and [2] is the
     * vertical gap between the four rows. initVipButtons also uses [0] and [1] as button
     * coordinates on some layouts.
     */
    public static int[] itemSize;
    /**
     * Dialog panel height minus 100; it places the scrolling text box and the return button.
     */
    public static int infoPanelHeight;
    /**
     * {x, y, width, height} of the tab strip. initTabs spaces the tabs across its width and
     * centres the page arrows on its middle.
     */
    public static short[] panelBounds;
    /**
     * True while focus is on page button 1. drawPageButtons swaps that arrow to resource 10251,
     * and a next-page request clears the flag.
     */
    public static boolean refreshPending;          //焦点是否在下一页按钮上
    /**
     * The same flag for page button 0; a previous-page request clears it.
     */
    public static boolean prevPageLocked;          //焦点是否在上一页按钮上
    /**
     * The scrolling text box of the gold info panel, 110 px tall, registered with ButtonDrawer
     * under goldDrenationDecInfopanel.
     */
    public static short[] infoPanelRect;
    /**
     * Recomputed by handleMainInput in layoutMode 2 from the focus on the tip groups;
     * drawShopContent draws the item tip while it is true.
     */
    public static boolean tipVisible;              //是否显示物品说明
    /**
     * 1-based page number sent with requestMallGoods. The previous button stops at 1, and the next
     * button stops at element 0 of the type's counts row.
     */
    public static int pageStep;                    //当前页码
    /**
     * One row per type 0 to 11, each a pair of shorts read first in a reply. Element 0 is the page
     * total that paging and the page indicator use.
     */
    public static short[][] goldCountsByTab;
    /**
     * Long goods id per slot. Purchases send it, and readBuyResult matches the id in its reply
     * against it.
     */
    public static long[][] goldIds;
    /**
     * update and draw dispatch on it. handleMainInput moves it to 1 or 3, and the update branches
     * set it back to 0.
     */
    public static int screenState;                 //0-商城主界面；1-购买界面；3-黄金信息界面
    /**
     * Int per slot, read after the item id. readBuyResult rewrites it, and it is passed to
     * BuildPage.setupFief.
     */
    public static int[][] goldValues;
    /**
     * Set from the main menu choice in the tencentOpenPf layout. initTabs, selectTab and every
     * goods lookup branch on it, with 1 meaning the vip rows.
     */
    public static int tabIndex;                    //0-Q点商城；1-白银商城
    /**
     * Short item id per slot, used for icons and names and as the suffix of each purchase button's
     * name.
     */
    public static short[][] goodIds;
    /**
     * tabIndex from the previous frame. update compares the menu choice with it so that tabs are
     * rebuilt and refetched only on a switch.
     */
    public static int prevTabIndex;
    /**
     * Per-slot price with 0 meaning no price in that currency; the non-tencent grid draws only
     * positive prices.
     */
    public static short[][] qPointPrices;
    public static short[][] silverPrices;
    /**
     * Six rows for types 10 to 15, with row = type - 10, holding the same header pair as
     * goldCountsByTab.
     */
    public static short[][] vipTabCounts;
    /**
     * The type byte of the current request. selectTab sets tab index + 1 on tab 0 and tab index +
     * 10 on tab 1. Worked: tab 1, button 2 gives 12, which is vip row 2.
     */
    public static int pageIndex;
    /**
     * vipGoodIds, vipValues, vipGoodItemIds, vipPrices and vipSilverPrices mirror the gold tables
     * for rows 0 to 5 and are filled from the same record layout.
     */
    public static long[][] vipGoodIds;
    public static int[][] vipValues;
    public static short[][] vipGoodItemIds;
    public static short[][] vipPrices;
    public static short[][] vipSilverPrices;
    /**
     * Slot index in row-major order (row * 3 + col), or -1 for none; drawGoodsGrid frames that
     * slot.
     */
    public static int selectedRow;                 //选中的商品格子
    /**
     * handleMainInput sets it to -1 when DrawHelper.getNetState() is 0, and opens the gold info
     * screen when that state is 2 and this is 1.
     */
    public static int goldQueryState;
    /**
     * Captured at class load and captured again by init, since the layout branches on these sizes.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int layoutMode = 0;              //getCurPatForm()==3 时为2，否则为1
    /**
     * Image pairs for the two main menu entries that init adds; the entry order gives tabIndex 0
     * and 1.
     */
    public static final short[][] commandIconIds = {{8257, 8257}, {8258, 8258}};
    public static String mainMenuName = "mainMenu";
    /**
     * Eight image pairs. Tab 0 uses all of them in order, and tab 1 uses entries 2 to 7 for its
     * six subtabs.
     */
    public static final short[][] tabIconIds;
    /**
     * Eight labels that are also the button names in typeCommand; a press at index i maps to type
     * i + 1.
     */
    public static String[] tabNames;
    /**
     * Six labels for tab 1, matching the six vip rows; index i maps to type i + 10.
     */
    public static String[] subTabNames;
    public static String typeCommand;
    public static String pageCommand;
    /**
     * Button names for the page arrows; initTabs and drawPageButtons use entries 0 and 1.
     */
    public static String[] pageButtonNames;
    public static String purchaseCommand;
    public static String tipCommand;
    public static String tipCommandName;
    public static String vipCommand;
    /**
     * Images for the two buttons initVipButtons adds to vipCommand, used for both states of each
     * button.
     */
    public static final short[] vipIconIds;
    public static String vipButtonName;
    /**
     * drawPriceBar draws this as the end piece at both ends, and silverIconId as the two middle
     * pieces.
     */
    public static int priceIconId;
    public static int silverIconId;
    /**
     * Key of the BaseInput text field that holds the purchase quantity.
     */
    public static String buyInputName;
    /**
     * The quantity as text. It defaults to "1", is reset to "1" after a purchase or a cancel, and
     * update clamps it to "100".
     */
    public static String buyCountText;
    /**
     * Used by the layoutMode 1 buy flow. handleMainInput sets it to -1, update sets 1 once
     * BuildPage reports a purchase and the popup is up, and the popup's answer sets -1 again.
     */
    public static int rechargeState;               //充值界面的状态
    /**
     * Group holding the gold and silver selectors of the non-tencent dialog; press index 0 chooses
     * 2 and index 1 chooses 1.
     */
    public static String buyTypeCommand;
    public static String buyCommand;
    /**
     * Body of the gold info panel, taken from GameDialogUi.responseTextList[34]; leaving the panel
     * sets it to null.
     */
    public static String infoText;
    /**
     * 1 makes the gold panel's return button active and lit. update passes 3 or 2 to the scroll
     * and button handlers depending on it.
     */
    public static int infoCommandState;
    /**
     * Sub-state of screenState 3: 0 waits for the gold reply, stateGoldInfo waits for the text,
     * and stateGoldBuy shows the panel.
     */
    public static int stateId;
    public static int stateGoldInfo;
    public static int stateGoldBuy;
    /**
     * Set to 1 once readGoldInfo has run. update's state 3 consumes it, and handleMainInput resets
     * it to 0 before sending a new query.
     */
    public static int goldInfoPending;
    /** The role's VIP state on the Tencent open platform, as its payment bridge reports it (2: yearly VIP). */
    public static int vipState;

    static {
        BaseRes.getResWidth(8095, 0);
        BaseRes.getResHeight(8095, 0);
        BaseRes.getResWidth(9050, 0);
        BaseRes.getResHeight(9050, 0);
        tabIconIds = new short[][]{{10225, 10225}, {13023, 13023}, {10227, 10227}, {10217, 10217}, {10216, 10216},
                {10215, 10215}, {10557, 10557}, {10208, 10208}};
        tabNames = new String[]{"\u70ed\u5356", "\u63a8\u8350", "\u88c5\u5907", "\u751f\u4ea7", "\u52a0\u901f",
                "\u5b9d\u7269", "\u5b9d\u7bb1", "\u5176\u4ed6"};
        subTabNames = new String[]{"\u88c5\u5907", "\u751f\u4ea7", "\u52a0\u901f", "\u5b9d\u7269", "\u5b9d\u7bb1",
                "\u5176\u4ed6"};
        typeCommand = "typeCommand";
        pageCommand = "PageCommand";
        pageButtonNames = new String[]{"\u4e0a\u9875", "\u4e0b\u9875", "\u5173\u95ed"};
        purchaseCommand = "purchaseCommand";
        tipCommand = "tipCommand";
        tipCommandName = "tipCommandName";
        vipCommand = "Q_vip";
        vipIconIds = new short[]{8101, 8106};
        vipButtonName = "vip_button";
        priceIconId = 8088;
        silverIconId = 8089;
        buyInputName = "buyGood";
        buyCountText = "1";
        rechargeState = 0;
        buyTypeCommand = "buyTypeCommand";
        buyCommand = "BuyCommand";
        infoText = "";
        infoCommandState = 0;
        stateId = 0;
        // stateGoldInfo (2) and stateGoldBuy (1) are the stateId values that update and draw
        // compare against; stateId 0 is the wait for the gold reply.
        stateGoldInfo = 2;
        stateGoldBuy = 1;
        goldInfoPending = 0;
    }

    /**
     * Handles the gold reply. It reads the paid amount and then the free amount as two longs in
     * that order, stores both on AwardPanel, and raises goldInfoPending for update's state 3.
     */
    public static void readGoldInfo(String data) {
        goldInfoPending = 1;
        // Ends the wait that handleMainInput started when it sent REQ_GOLD_INFO.
        DrawHelper.waiting = false;
        long paidGold = BaseIO.readLong(data);
        long freeGold = BaseIO.readLong(data);
        app.house.AwardPanel.paidGold = paidGold;
        app.house.AwardPanel.freeGold = freeGold;
        // the gold panel's "my gold" (CityBattleScreen.gold, which the mall's header and its gold
        // check read) is the two together (inferred)
        app.ui.CityBattleScreen.gold = paidGold + freeGold;
        // the same gold under the name the market's gold row and cost check read (as
        // MarketPage.readExchangeResult and RoleData.loadFull keep the two)
        app.ui.CityBattleScreen.available = app.ui.CityBattleScreen.gold;
    }

    /**
     * Each state first draws the whole mall through drawBase and then lays its dialog on top. The
     * global message or wait mask at the end is drawn last, so it covers every state.
     */
    public static void draw() {
        int state = screenState;
        if (state == 0) {
            drawBase();
        } else if (state == 1) {
            drawBase();
            // layoutMode 2 draws this class's own buy dialog; layoutMode 1 hands the purchase view
            // to BuildPage.
            if (layoutMode != 1) {
                // The tencentOpenPf dialog shows one price in the chosen currency. The other
                // branch shows both prices and a mark on the chosen one.
                if (valneRen.data.GameData.getPlatform().equals("tencentOpenPf")) {
                    // buyState 0 draws the input dialog; at 1 the confirmation message stands in
                    // its place.
                    if (buyState == 0) {
                        short x = dialogRect[0];
                        short y = dialogRect[1];
                        short width = dialogRect[2];
                        short height = dialogRect[3];
                        int titleHeight = DrawHelper.getButtonHeight(1);
                        int innerX = x + 2;
                        int innerWidth = width - 4;
                        // The frame starts 5 px above the bottom of the title height. The title
                        // itself is drawn after the frames, so it lies over them.
                        DrawHelper.drawFrame(1, innerX, y + titleHeight - 5, innerWidth, height - titleHeight);
                        int boxX = innerX + 20;
                        int boxY = valneRen.game.TextUtil.columnX(titleHeight, 2, y, -10);
                        int boxWidth = innerWidth - 40;
                        // Saves the clip, narrows it to the box interior and restores it, so
                        // resource 7966 fills only the box and later drawing is not clipped.
                        // Worked: the box is 185 tall and the image starts 2 px inside it, leaving
                        // 181.
                        int[] clip = BasePaint.getClip();
                        int imageX = boxX + 2;
                        int imageY = boxY + 2;
                        BasePaint.setClip(imageX, imageY, boxWidth - 4, 181);
                        BaseRes.drawPng(7966, imageX, imageY, 0);
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        // Two 160 by 22 fields, the second 25 px under the first, both measured
                        // from dialogRect.
                        int fieldX = dialogRect[0] + 100;
                        int fieldY = dialogRect[1] + 65;
                        DrawHelper.drawFrame(2, fieldX, fieldY, 160, 22);
                        DrawHelper.drawFrame(2, fieldX, fieldY + 25, 160, 22);
                        DrawHelper.drawFrame(3, boxX, boxY, boxWidth, 185);
                        DrawHelper.drawFrame(6, innerX + 30, y + 135 - 5, innerWidth - 60, 85);
                        DrawHelper.drawTitle(x, y, 1, width, 8771, false);
                        int labelX = x + 50;
                        BaseRes.drawPng(8229, labelX, y + 145, 0);
                        BaseRes.drawPng(8230, labelX, y + 175, 0);
                        int barX = x + 130;
                        // Two bars at y + 140 and y + 170, next to the images drawn at 145 and
                        // 175. The quantity text lands in the first bar and the total in the
                        // second.
                        drawPriceBar(barX, y + 140);
                        drawPriceBar(barX, y + 170);
                        AutoSettingsStore.ButtonDrawer.drawGroup(buyCommand);
                        short icon = DrawHelper.getIconRes(app.ui.CityBattleScreen.getItemIcon(buyItemId), 0);
                        BaseRes.drawPng(icon, dialogRect[0] + 40, dialogRect[1] + 68, 0);
                        BasePaint.setColor(16777215);
                        String itemName = app.ui.CityBattleScreen.getItemName(buyItemId);
                        BasePaint.drawString(itemName, dialogRect[0] + 160, dialogRect[1] + 65, 0);
                        BasePaint.setColor(16103487);
                        int currency = currencyType;
                        // Only 2 and 1 draw a price; handleMainInput stores only those two values.
                        if (currency == 2) {
                            String price = android.support.v13.app.a_2.m(new StringBuilder(), qPointCount, "Q\u70b9");
                            int priceX = dialogRect[0] + 160;
                            valneRen.game.LayoutHelper.drawPlainText(dialogRect[1], 65, 30, price, priceX, 0);
                        } else if (currency == 1) {
                            String price = android.support.v13.app.a_2.m(new StringBuilder(), silverCount, "\u767d\u94f6");
                            int priceX = dialogRect[0] + 160;
                            valneRen.game.LayoutHelper.drawPlainText(dialogRect[1], 65, 30, price, priceX, 0);
                        }
                        BasePaint.setColor(16777215);
                        String text = buyCountText;
                        // The cursor blinks only on platform form 3. The counter rises by one per
                        // frame, and "|" is appended during the first 20 of every 40 frames.
                        // Worked: 520 % 40 is 0 and 520 > 500, so it resets there; 501 to 519 fall
                        // in the hidden half, so no reset happens.
                        if (BaseExt.getCurPatForm() == 3) {
                            int frame = cursorBlinkFrame + 1;
                            cursorBlinkFrame = frame;
                            if (frame % 40 < 20) {
                                if (frame > 500) {
                                    cursorBlinkFrame = 0;
                                }
                                text = android.support.v13.app.a_2.i(text, "|");
                            }
                        }
                        // Parsed from buyCountText rather than text, so the appended cursor does
                        // not reach the number.
                        int itemCount = BaseUtil.intValue(buyCountText);
                        BasePaint.drawString(text, dialogRect[0] + 185, dialogRect[1] + 145, 0);
                        int totalCurrency = currencyType;
                        // The total line is built from the count and the unit price of the chosen
                        // currency, and drawn at y + 178 inside the second bar.
                        if (totalCurrency == 2) {
                            StringBuilder builder = new StringBuilder();
                            String total = valneRen.game.LayoutHelper.buildScaledString(itemCount, qPointCount, builder, "");
                            BasePaint.drawString(total, dialogRect[0] + 183, dialogRect[1] + 178, 0);
                        } else if (totalCurrency == 1) {
                            StringBuilder builder = new StringBuilder();
                            String total = valneRen.game.LayoutHelper.buildScaledString(itemCount, silverCount, builder, "");
                            BasePaint.drawString(total, dialogRect[0] + 183, dialogRect[1] + 178, 0);
                        }
                        // Drawn last in the dialog so the item tip overlays the fields.
                        drawBuyTip();
                    } else {
                        DrawHelper.drawMessage(0xFFFFFF);
                    }
                } else {
                    // Non-tencent dialog. It keeps the same frame layout, but the box starts 10 px
                    // under the title, the clip is 191 px in a 195 px box, and the fields sit 10
                    // px higher.
                    if (buyState == 0) {
                        short x = dialogRect[0];
                        short y = dialogRect[1];
                        short width = dialogRect[2];
                        short height = dialogRect[3];
                        int titleHeight = DrawHelper.getButtonHeight(1);
                        int innerX = x + 2;
                        int top = y + titleHeight;
                        int innerWidth = width - 4;
                        DrawHelper.drawFrame(1, innerX, top - 5, innerWidth, height - titleHeight);
                        int boxX = innerX + 20;
                        int boxY = top + 10;
                        int boxWidth = innerWidth - 40;
                        int[] clip = BasePaint.getClip();
                        int imageX = boxX + 2;
                        int imageY = boxY + 2;
                        BasePaint.setClip(imageX, imageY, boxWidth - 4, 191);
                        BaseRes.drawPng(7966, imageX, imageY, 0);
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        int fieldX = dialogRect[0] + 100;
                        int fieldY = dialogRect[1] + 55;
                        DrawHelper.drawFrame(2, fieldX, fieldY, 160, 22);
                        DrawHelper.drawFrame(2, fieldX, fieldY + 25, 160, 22);
                        DrawHelper.drawFrame(3, boxX, boxY, boxWidth, 195);
                        DrawHelper.drawFrame(6, innerX + 30, y + 135 - 5, innerWidth - 60, 85);
                        DrawHelper.drawTitle(x, y, 1, width, 8771, false);
                        int labelX = x + 50;
                        BaseRes.drawPng(8229, labelX, y + 145, 0);
                        BaseRes.drawPng(8230, labelX, y + 175, 0);
                        int barX = x + 130;
                        drawPriceBar(barX, y + 140);
                        drawPriceBar(barX, y + 170);
                        AutoSettingsStore.ButtonDrawer.drawGroup(buyCommand);
                        short icon = DrawHelper.getIconRes(app.ui.CityBattleScreen.getItemIcon(buyItemId), 0);
                        BaseRes.drawPng(icon, dialogRect[0] + 40, dialogRect[1] + 68, 0);
                        BasePaint.setColor(16777215);
                        String itemName = app.ui.CityBattleScreen.getItemName(buyItemId);
                        BasePaint.drawString(itemName, dialogRect[0] + 160, dialogRect[1] + 57, 0);
                        //货币类型
                        int currencyX = dialogRect[0] + 160 - 50;
                        // Both currency icons sit 50 px under the name line, at x + 110 and x +
                        // 200. These x values match the selector areas handleMainInput places for
                        // buyTypeCommand and the mark drawn below.
                        valneRen.game.TextUtil.drawRes(dialogRect[1], 57, 50, 1656, currencyX, 0);
                        BaseRes.drawPng(1656, dialogRect[0] + 160 + 40, dialogRect[1] + 57 + 50, 0);
                        String goldLabel = app.ui.CityBattleScreen.localize(2350, "di_\u9ec4\u91d1", null);
                        BasePaint.drawString(goldLabel, dialogRect[0] + 160 - 18, dialogRect[1] + 57 + 50, 0);
                        String silverLabel = app.ui.CityBattleScreen.localize(2351, "di_\u767d\u94f6", null);
                        BasePaint.drawString(silverLabel, dialogRect[0] + 160 + 72, dialogRect[1] + 57 + 50, 0);
                        BasePaint.setColor(16103487);
                        // With a silver price, the gold and silver prices sit side by side 29 px
                        // below the name. Without one, only the gold price is drawn, shifted to
                        // start at x + 160.
                        if (silverCount > 0) {
                            BaseRes.drawPng(2006, dialogRect[0] + 160 - 40, dialogRect[1] + 57 + 29, 0);
                            String goldPrice = android.support.v13.app.a_2.m(new StringBuilder(), qPointCount, "");
                            int goldPriceX = dialogRect[0] + 160 - 20;
                            valneRen.game.LayoutHelper.drawPlainText(dialogRect[1], 57, 27, goldPrice, goldPriceX, 0);
                            BaseRes.drawPng(2005, dialogRect[0] + 160 + 40, dialogRect[1] + 57 + 29, 0);
                            String silverPrice = android.support.v13.app.a_2.m(new StringBuilder(), silverCount, "");
                            int silverPriceX = dialogRect[0] + 160 + 60;
                            valneRen.game.LayoutHelper.drawPlainText(dialogRect[1], 57, 27, silverPrice, silverPriceX, 0);
                        } else {
                            BaseRes.drawPng(2006, dialogRect[0] + 160, dialogRect[1] + 57 + 29, 0);
                            String goldPrice = android.support.v13.app.a_2.m(new StringBuilder(), qPointCount, "");
                            int goldPriceX = dialogRect[0] + 160 + 20;
                            valneRen.game.LayoutHelper.drawPlainText(dialogRect[1], 57, 27, goldPrice, goldPriceX, 0);
                        }
                        //标记当前选中的货币
                        int currency = currencyType;
                        // The mark uses offsets -50 and 40, the same as the two currency icons
                        // above, each plus 4.
                        if (currency == 2) {
                            int markX = DrawActions.sumFour(dialogRect[0], 160, -50, 4);
                            valneRen.game.ResLayout.drawPngAtSum(dialogRect[1], 57, 50, 4, 8932, markX, 0);
                        } else if (currency == 1) {
                            int markX = DrawActions.sumFour(dialogRect[0], 160, 40, 4);
                            valneRen.game.ResLayout.drawPngAtSum(dialogRect[1], 57, 50, 4, 8932, markX, 0);
                        }
                        BasePaint.setColor(16777215);
                        String text = buyCountText;
                        if (BaseExt.getCurPatForm() == 3) {
                            int frame = cursorBlinkFrame + 1;
                            cursorBlinkFrame = frame;
                            if (frame % 40 < 20) {
                                if (frame > 500) {
                                    cursorBlinkFrame = 0;
                                }
                                text = android.support.v13.app.a_2.i(text, "|");
                            }
                        }
                        int itemCount = BaseUtil.intValue(buyCountText);
                        // The count is drawn inside the input area that handleMainInput places at
                        // dialogRect + (126, 144).
                        BasePaint.drawString(text, dialogRect[0] + 185, dialogRect[1] + 145, 0);
                        int totalCurrency = currencyType;
                        if (totalCurrency == 2) {
                            StringBuilder builder = new StringBuilder();
                            String total = valneRen.game.LayoutHelper.buildScaledString(itemCount, qPointCount, builder, "");
                            BasePaint.drawString(total, dialogRect[0] + 183, dialogRect[1] + 176, 0);
                        } else if (totalCurrency == 1) {
                            StringBuilder builder = new StringBuilder();
                            String total = valneRen.game.LayoutHelper.buildScaledString(itemCount, silverCount, builder, "");
                            BasePaint.drawString(total, dialogRect[0] + 183, dialogRect[1] + 176, 0);
                        }
                        drawBuyTip();
                    } else {
                        DrawHelper.drawMessage(0xFFFFFF);
                    }
                    // While tipShown is 1, the refusal message is drawn over the dialog as update
                    // waits for its answer.
                    if (tipShown == 1) {
                        DrawHelper.drawMessage(0xFFFFFF);
                    }
                }
            } else {
                // layoutMode 1: BuildPage draws the purchase panel, and rechargeState 1 adds the
                // popup that update set up after a purchase.
                BuildPage.drawPanelByMode();
                if (rechargeState == 1) {
                    CityPageFlow.drawTitleBar();
                }
            }
        } else if (state == 3) {
            drawBase();
            int currentState = stateId;
            // stateId 0 and stateGoldInfo are both waits, so only the mask is drawn.
            if (currentState == 0) {
                DrawHelper.drawMask(8321219);
            } else if (currentState == stateGoldInfo) {
                DrawHelper.drawMask(8321219);
            } else if (currentState == stateGoldBuy) {
                // stateGoldBuy draws the gold panel as initGoldInfoPanel laid it out.
                GameDialogUi.drawMessageFrameIcon((short) 12938);
                BasePaint.setColor(16776960);
                int panelX = infoPanelX;
                // The heading is centred in infoPanelWidth from infoPanelX, and its x is reused
                // for the icon row below.
                int x = valneRen.game.AppCore.TextMetrics.alignX("\u6211\u7684\u9ec4\u91d1", infoPanelWidth, 2, panelX);
                int y = infoPanelY + 40;
                BasePaint.drawString("\u6211\u7684\u9ec4\u91d1", x, y, 0);
                BasePaint.setColor(GameDialogUi.colors[0]);
                // The icon row sits 10 px below the heading line. Its figure is
                // CityBattleScreen.gold, which readGoldInfo set to paid plus free.
                int iconY = BasePaint.getFontHeight() + y + 10;
                int iconWidth = BaseRes.getResWidth(10373, 0);
                int iconHeight = BaseRes.getResHeight(10373, 0);
                BaseRes.drawPng(10373, x, iconY, 0);
                int textY = valneRen.data.LayoutMath.centerTextY(iconHeight, 2, iconY);
                BasePaint.drawString(android.support.v13.app.a_2.n(new StringBuilder(), app.ui.CityBattleScreen.gold, ""),
                        x + iconWidth, textY, 0);
                int boxPanelX = infoPanelX;
                // A 260 by 80 box centred in the panel width, 110 px under infoPanelY, holds the
                // paid and free lines.
                int boxX = valneRen.game.AppCore.TextMetrics.alignX(infoPanelWidth, 260, 2, boxPanelX);
                int boxY = infoPanelY + 110;
                DrawHelper.drawBox(5, boxX, boxY, 260, 80);
                DrawHelper.drawBox(5, boxX, boxY, 260, 80);
                int spacing = valneRen.game.ResLayout.computeLineIndex(2, 80, 3);
                String[] labels = {"\u00b7\u4ed8\u8d39\u9ec4\u91d1\uff1a", "\u00b7\u514d\u8d39\u9ec4\u91d1\uff1a"};
                String[] values = {android.support.v13.app.a_2.n(new StringBuilder(), app.house.AwardPanel.paidGold, ""),
                        android.support.v13.app.a_2.n(new StringBuilder(), app.house.AwardPanel.freeGold, "")};
                int lineY = boxY + spacing;
                // labels and values share one order: entry 0 is the paid figure and entry 1 the
                // free one.
                for (int i = 0; i < 2; i++) {
                    int labelX = boxX + 20;
                    String label = labels[i];
                    // The returned x, just past the label, is where the icon and the value go.
                    int valueX = valneRen.game.TextUtil2.joinText(16776960, label, labelX, lineY, 0, label, labelX);
                    // Lifts the icon by half its height excess over the font, so icon and text
                    // centre on one line. Worked: an icon 24 tall and a font 16 tall give 4 px up.
                    BaseRes.drawPng(10373, valueX, lineY - (iconHeight - BasePaint.getFontHeight()) / 2, 0);
                    BasePaint.setColor(GameDialogUi.colors[0]);
                    BasePaint.drawString(values[i], valueX + iconWidth, lineY, 0);
                    // The next line starts one font height plus the spacing lower.
                    lineY = BasePaint.getFontHeight() + spacing + lineY;
                }
                // The scroll rect kept by ButtonDrawer: entries 0 to 3 are x, y, width and height,
                // and entry 5 is the scroll offset. update compares entries 3 and 7.
                short[] rect = AutoSettingsStore.ButtonDrawer.getRect("goldDrenationDecInfopanel");
                short rectX = rect[0];
                short rectY = rect[1];
                short rectWidth = rect[2];
                short rectHeight = rect[3];
                short scrollOffset = rect[5];
                int textTop = rectY + 5;
                // When drawScrollBar returns false, the text widens by 20 px into the bar's space.
                // Worked: a width of 300 without a bar gives 320.
                int textWidth = rectWidth
                        + (AutoSettingsStore.ButtonDrawer.drawScrollBar("goldDrenationDecInfopanel", rectX + rectWidth, textTop,
                        rectHeight - 10) ? 0 : 20);
                BasePaint.setColor(GameDialogUi.colors[0]);
                DrawHelper.drawBox(5, rectX, rectY, textWidth, rectHeight);
                String text = infoText;
                int textX = rectX + 5;
                // The text starts higher by the scroll offset while the clip stays at textTop, so
                // scrolling hides lines at the top.
                BasePaint.drawStringRect(text, textX, textTop - scrollOffset, textX, textTop, textWidth - 10,
                        rectHeight - 5);
                // The return button is drawn lit while infoCommandState is 1.
                valneRen.game.ButtonUi.CacheManager.drawButtons("goldDrenationDecCommandlist", infoCommandState == 1, false);
            }
        }
        // Global overlay for every state; an open message takes precedence over the wait mask.
        if (DrawHelper.messageShowing) {
            DrawHelper.drawMessage(0xFFFFFF);
        } else if (DrawHelper.isWaiting()) {
            DrawHelper.drawMask(8321219);
        }
    }

    /**
     * Draws the item name and skillNameAt text beside the dialog's tip area. The position comes
     * from button 3 of buyCommand, the tip area that handleMainInput places over the icon.
     */
    public static void drawBuyTip() {
        if (inputMode) {
            String group = buyCommand;
            int textX = AutoSettingsStore.ButtonDrawer.getX(group, AutoSettingsStore.ButtonDrawer.getName(group, 3));
            String group1 = buyCommand;
            int textY = AutoSettingsStore.ButtonDrawer.getY(group1, AutoSettingsStore.ButtonDrawer.getName(group1, 3));
            HdRenderer.drawWrappedText(app.ui.CityBattleScreen.getItemName(buyItemId), 0, 0, 230, 7, 0, false);
            String text = app.ui.CityBattleScreen.getItemName(buyItemId) + app.ui.CityBattleScreen.skillNameAt(buyItemId);
            // The framed text is 150 wide, placed 30 px right of and below the tip area, and
            // bounded by panelRect.
            HdRenderer.drawFramedText(text, 0, textX + 30, textY + 30, 150, -1, panelRect[0], panelRect[1], panelRect[2],
                    panelRect[3], 0, 16777215);
        }
    }

    /**
     * Shows CityBattleScreen.gold and silver in two boxes. In the tencentOpenPf layout they sit at
     * fixed offsets from the panel's right edge; otherwise they are laid out leftward from the
     * recharge button of vipCommand.
     */
    public static void drawBalance() {
        if (valneRen.data.GameData.getPlatform().equals("tencentOpenPf")) {
            BaseRes.drawPng(8933, panelRect[0] + panelRect[2] - 280, panelRect[1] + 55, 0);
            BaseRes.drawPng(8931, panelRect[0] + panelRect[2] - 150, panelRect[1] + 55, 0);
            DrawHelper.drawFrame(4, panelRect[0] + panelRect[2] - 260, panelRect[1] + 55, 100, 15);
            DrawHelper.drawFrame(4, panelRect[0] + panelRect[2] - 130, panelRect[1] + 55, 100, 15);
            String goldText = "" + app.ui.CityBattleScreen.gold;
            int goldX = panelRect[0] + panelRect[2] - 250;
            int goldY = panelRect[1] + 55;
            // Centres the text in the 15 px box. Worked: a font height of 11 puts it 2 px down.
            BasePaint.drawString(goldText, goldX, (15 - GameDialogUi.fontHeight) / 2 + goldY, 0);
            String silverText = "" + app.ui.CityBattleScreen.silver;
            int silverX = panelRect[0] + panelRect[2] - 120;
            int silverY = panelRect[1] + 55;
            android.support.v13.app.a_2.b(15, GameDialogUi.fontHeight, 2, silverY, silverText, silverX, 0);
        } else {
            int buttonHeight = DrawHelper.getButtonHeight(17);
            int iconWidth = BaseRes.getResWidth(10373, 0);
            int iconHeight = BaseRes.getResHeight(10373, 0);
            // Worked: with recharge at x 600 and an icon 20 wide, iconX is 600 - 40 - 190 = 370.
            // The gold box then starts at 395, the silver icon at 485, and the silver box at 510,
            // ending at 590, 10 px before the button.
            int iconX = AutoSettingsStore.ButtonDrawer.getX(vipCommand, "recharge") - iconWidth * 2 - 160 - 20 - 10;
            int top = AutoSettingsStore.ButtonDrawer.getY(vipCommand, "recharge");
            int iconY = valneRen.game.TextUtil.computeRowY(buttonHeight, iconHeight, 2, top, 10373, iconX, 0);
            int step = iconWidth + 5;
            int goldBoxX = iconX + step;
            // The 20 px boxes are centred on the recharge button's height.
            int boxY = (buttonHeight - 20) / 2 + top;
            DrawHelper.drawFrame(4, goldBoxX, boxY, 80, 20);
            BasePaint.drawString(android.support.v13.app.a_2.p("").append(app.ui.CityBattleScreen.gold).toString(),
                    goldBoxX + 5, (buttonHeight - BasePaint.getFontHeight()) / 2 + top, 0);
            int silverIconX = goldBoxX + 90;
            BaseRes.drawPng(10374, silverIconX, iconY, 0);
            int silverBoxX = silverIconX + step;
            DrawHelper.drawFrame(4, silverBoxX, boxY, 80, 20);
            valneRen.game.AppCore.TextMetrics.drawStringCenteredY(buttonHeight, 2, top,
                    android.support.v13.app.a_2.p("").append(app.ui.CityBattleScreen.silver).toString(), silverBoxX + 5, 0);
        }
    }

    /**
     * Draws 12 slots in 3 columns and 4 rows, the page size requestMallGoods asks for, then fills
     * one cell per good. The gap and row stride here must stay equal to layoutGoodsButtons',
     * because that method places the press areas over these cells by index.
     */
    public static void drawGoodsGrid() {
        if (valneRen.data.GameData.getPlatform().equals("tencentOpenPf") && layoutMode != 1) {
            int slotWidth = BaseRes.getResWidth(10370, 0);
            int slotHeight = BaseRes.getResHeight(10370, 0);
            int gap = valneRen.data.DrawMath.spacing(slotWidth, 3, itemSize[0], 4);
            int rowGap = itemSize[2];
            int tab = tabIndex;
            if (tab == 0) {
                short[][] ids = goodIds;
                if (ids != null && ids[pageIndex] != null) {
                    // All 12 slots are drawn even when the page holds fewer goods.
                    for (int row = 0; row < 4; row++) {
                        for (int col = 0; col < 3; col++) {
                            int left = itemOrigin[0] + gap;
                            int colOffset = (gap + slotWidth) * col;
                            int top = itemOrigin[1];
                            int rowOffset = (rowGap + slotHeight) * row;
                            BaseRes.drawPng(10370, left + colOffset, top + rowOffset, 0);
                            // Row-major slot index. Worked: row 2, column 1 is 7, the same index
                            // as the purchase button at position 7.
                            if (selectedRow == row * 3 + col) {
                                // The selection frame is 2 px larger on each side than the slot.
                                DrawHelper.drawFrame(3, valneRen.data.LayoutMath.alignEnd(itemOrigin[0], gap, colOffset, 2),
                                        itemOrigin[1] + rowOffset - 2, BaseRes.getResWidth(10370, 0) + 4,
                                        BaseRes.getResHeight(10370, 0) + 4);
                            }
                        }
                    }
                    int itemCount = goodIds[pageIndex].length;
                    BasePaint.setColor(13684944);
                    BasePaint.setFont(0, GameDialogUi.marginSmall);
                    // Good i lands at column i % 3 and row i / 3. Worked: i = 7 goes to column 1,
                    // row 2.
                    for (int i = 0; i < itemCount; i++) {
                        short icon = DrawHelper.getIconRes(app.ui.CityBattleScreen.getItemIcon(goodIds[pageIndex][i]), 0);
                        int left = itemOrigin[0] + gap;
                        int cellX = valneRen.data.DrawMath.stride(gap, slotWidth, i % 3, left);
                        int top = itemOrigin[1];
                        int cellY = valneRen.data.DrawMath.stride(rowGap, slotHeight, i / 3, top);
                        int priceX = valneRen.game.ResLayout.resWidthSum(icon, 0, 16, cellX);
                        BaseRes.drawPng(icon, cellX + 8, cellY + 7, 0);
                        BasePaint.setColor(14408104);
                        // Centres the name across the icon width plus slotWidth + 16, offset from
                        // cellX.
                        BasePaint.drawString(app.ui.CityBattleScreen.getItemName(goodIds[pageIndex][i]),
                                (BaseRes.getResWidth(icon, 0) + (slotWidth + 16)
                                - BasePaint.getStringWidth(app.ui.CityBattleScreen.getItemName(goodIds[pageIndex][i]))) / 2
                                + cellX, cellY + 10, 0);
                        BasePaint.setColor(13684944);
                        String price = android.support.v13.app.a_2.m(new StringBuilder(), qPointPrices[pageIndex][i], "Q\u70b9");
                        int priceY = cellY + 31;
                        BasePaint.drawString(price, priceX, priceY, 0);
                        int vipWidth = BasePaint.getImageWidth("vip/vip1");
                        int vipHeight = BasePaint.getImageHeight("vip/vip1");
                        //VIP价格为原价的4/5
                        String vipPrice = qPointPrices[pageIndex][i] * 4 / 5 + "Q\u70b9";
                        // vipPrice above takes the price times 4 over 5 in integer maths, so 99
                        // gives 396 / 5 = 79. The vip image and price start after the width of a
                        // fixed sample string rather than the real price, so they line up in every
                        // cell.
                        BasePaint.drawImage("vip/vip1", BasePaint.getStringWidth("9999Q\u70b9") + priceX,
                                priceY - (vipHeight - BasePaint.getFontHeight()) / 2, 0, 0);
                        BasePaint.drawString(vipPrice, BasePaint.getStringWidth("9999Q\u70b9") + priceX + vipWidth + 10,
                                priceY, 0);
                    }
                }
                BasePaint.resetDefaultFont();
            } else if (tab == 1) {
                // Tab 1 types start at 10, so pageIndex 10 to 15 selects vip rows 0 to 5.
                int vipPage = pageIndex - 10;
                short[][] ids = vipGoodItemIds;
                if (ids != null && ids[vipPage] != null) {
                    int itemCount = ids[vipPage].length;
                    BaseRes.getResWidth(2006, 0);
                    BaseRes.getResHeight(2006, 0);
                    for (int row = 0; row < 4; row++) {
                        for (int col = 0; col < 3; col++) {
                            int left = itemOrigin[0] + gap;
                            int colOffset = (gap + slotWidth) * col;
                            int top = itemOrigin[1];
                            int rowOffset = (rowGap + slotHeight) * row;
                            BaseRes.drawPng(10370, left + colOffset, top + rowOffset, 0);
                            if (selectedRow == row * 3 + col) {
                                DrawHelper.drawFrame(3, valneRen.data.LayoutMath.alignEnd(itemOrigin[0], gap, colOffset, 2),
                                        itemOrigin[1] + rowOffset - 2, BaseRes.getResWidth(10370, 0) + 4,
                                        BaseRes.getResHeight(10370, 0) + 4);
                            }
                        }
                    }
                    BasePaint.setColor(13684944);
                    BasePaint.setFont(0, GameDialogUi.marginSmall);
                    for (int i = 0; i < itemCount; i++) {
                        short icon = DrawHelper.getIconRes(app.ui.CityBattleScreen.getItemIcon(vipGoodItemIds[vipPage][i]), 0);
                        int top = itemOrigin[1];
                        int cellY = valneRen.data.DrawMath.stride(rowGap, slotHeight, i / 3, top);
                        int left = itemOrigin[0] + gap;
                        int cellX = (gap + slotWidth) * (i % 3) + left;
                        BaseRes.getResWidth(icon, 0);
                        BaseRes.drawPng(icon, cellX + 8, cellY + 7, 0);
                        BasePaint.drawString(app.ui.CityBattleScreen.getItemName(vipGoodItemIds[vipPage][i]),
                                (BaseRes.getResWidth(icon, 0) + (slotWidth + 16)
                                - BasePaint.getStringWidth(app.ui.CityBattleScreen.getItemName(vipGoodItemIds[vipPage][i])))
                                / 2 + cellX, cellY + 10, 0);
                        String silver = valneRen.game.ResLayout.appendWithColor(new StringBuilder(), vipSilverPrices[vipPage][i],
                                "\u767d\u94f6", 13684944);
                        int silverLeft = BaseRes.getResWidth(icon, 0) + (cellX + 16);
                        // The silver price is centred in the space right of the icon, which is
                        // slotWidth - 16 minus the icon width, starting 16 px past the icon.
                        BasePaint.drawString(silver, valneRen.game.AppCore.TextMetrics.alignX(silver,
                                slotWidth - 16 - BaseRes.getResWidth(icon, 0), 2, silverLeft), cellY + 31, 0);
                    }
                    BasePaint.resetDefaultFont();
                }
            }
        } else {
            // Other layouts use the same grid, drawing prices beside resource 2006 for
            // qPointPrices and 2005 for silverPrices.
            short[][] ids = goodIds;
            if (ids != null && ids[pageIndex] != null) {
                int slotWidth = BaseRes.getResWidth(10370, 0);
                int slotHeight = BaseRes.getResHeight(10370, 0);
                int gap = valneRen.data.DrawMath.spacing(slotWidth, 3, itemSize[0], 4);
                int rowGap = itemSize[2];
                int itemCount = goodIds[pageIndex].length;
                BasePaint.setColor(13684944);
                BasePaint.setFont(0, GameDialogUi.marginSmall);
                int coinWidth = BaseRes.getResWidth(2006, 0);
                int coinHeight = BaseRes.getResHeight(2006, 0);
                for (int row = 0; row < 4; row++) {
                    for (int col = 0; col < 3; col++) {
                        int left = itemOrigin[0] + gap;
                        int colOffset = (gap + slotWidth) * col;
                        int top = itemOrigin[1];
                        int rowOffset = (rowGap + slotHeight) * row;
                        BaseRes.drawPng(10370, left + colOffset, top + rowOffset, 0);
                        if (selectedRow == row * 3 + col) {
                            DrawHelper.drawFrame(3, valneRen.data.LayoutMath.alignEnd(itemOrigin[0], gap, colOffset, 2),
                                    itemOrigin[1] + rowOffset - 2, BaseRes.getResWidth(10370, 0) + 4,
                                    BaseRes.getResHeight(10370, 0) + 4);
                        }
                    }
                }
                BasePaint.setColor(14408104);
                for (int i = 0; i < itemCount; i++) {
                    short icon = DrawHelper.getIconRes(app.ui.CityBattleScreen.getItemIcon(goodIds[pageIndex][i]), 0);
                    int top = itemOrigin[1];
                    int cellY = valneRen.data.DrawMath.stride(rowGap, slotHeight, i / 3, top);
                    int left = itemOrigin[0] + gap;
                    int cellX = valneRen.data.DrawMath.stride(gap, slotWidth, i % 3, left);
                    int priceX = valneRen.game.ResLayout.resWidthSum(icon, 0, 16, cellX);
                    BaseRes.drawPng(icon, cellX + 8, cellY + 7, 0);
                    String itemName = app.ui.CityBattleScreen.getItemName(goodIds[pageIndex][i]);
                    int cellWidth = slotWidth + 16;
                    BasePaint.drawString(itemName,
                            (BaseRes.getResWidth(icon, 0) + cellWidth
                            - BasePaint.getStringWidth(app.ui.CityBattleScreen.getItemName(goodIds[pageIndex][i]))) / 2
                            + cellX, cellY + 10, 0);
                    short[][] goldPrices = qPointPrices;
                    int page = pageIndex;
                    // A positive price is drawn. When both prices are positive, the first sits at
                    // priceX; otherwise it is centred in the cell.
                    if (goldPrices[page][i] > 0) {
                        if (silverPrices[page][i] > 0) {
                            // Price rows sit two coin heights above the slot's bottom.
                            int coinY = cellY + slotHeight - coinHeight * 2;
                            BaseRes.drawPng(2006, priceX, coinY, 0);
                            valneRen.game.AppCore.TextMetrics.drawStringCenteredY(coinHeight, 2, coinY,
                                    android.support.v13.app.a_2.p("").append(qPointPrices[pageIndex][i]).toString(),
                                    priceX + coinWidth, 0);
                        } else {
                            // Centres coin and number together: the cell width minus the coin and
                            // text widths, halved, measured from cellX.
                            priceX = (BaseRes.getResWidth(icon, 0) + cellWidth - BaseRes.getResWidth(2006, 0)
                                    - BasePaint.getStringWidth(android.support.v13.app.a_2.p("")
                                    .append(qPointPrices[pageIndex][i]).toString())) / 2 + cellX;
                            int coinY = cellY + slotHeight - coinHeight * 2;
                            BaseRes.drawPng(2006, priceX, coinY, 0);
                            valneRen.game.AppCore.TextMetrics.drawStringCenteredY(coinHeight, 2, coinY,
                                    android.support.v13.app.a_2.p("").append(qPointPrices[pageIndex][i]).toString(),
                                    priceX + coinWidth, 0);
                        }
                    }
                    short[][] silvers = silverPrices;
                    int silverPage = pageIndex;
                    if (silvers[silverPage][i] > 0) {
                        if (qPointPrices[silverPage][i] > 0) {
                            // Beside a Q-point price, the silver price starts after the coin and a
                            // fixed sample width, so its place does not depend on the first
                            // price's length.
                            int silverX = BasePaint.getStringWidth("88888") + (priceX + coinWidth);
                            int coinY = cellY + slotHeight - coinHeight * 2;
                            BaseRes.drawPng(2005, silverX, coinY, 0);
                            valneRen.game.AppCore.TextMetrics.drawStringCenteredY(coinHeight, 2, coinY,
                                    android.support.v13.app.a_2.p("").append(silverPrices[pageIndex][i]).toString(),
                                    BasePaint.getStringWidth("88888") + (coinWidth * 2 + priceX), 0);
                        } else {
                            int silverX = (BaseRes.getResWidth(icon, 0) + cellWidth - BaseRes.getResWidth(2005, 0)
                                    - BasePaint.getStringWidth(android.support.v13.app.a_2.p("")
                                    .append(silverPrices[pageIndex][i]).toString())) / 2 + cellX;
                            int coinY = cellY + slotHeight - coinHeight * 2;
                            BaseRes.drawPng(2005, silverX, coinY, 0);
                            valneRen.game.AppCore.TextMetrics.drawStringCenteredY(coinHeight, 2, coinY,
                                    android.support.v13.app.a_2.p("").append(silverPrices[pageIndex][i]).toString(),
                                    silverX + coinWidth, 0);
                        }
                    }
                }
                BasePaint.resetDefaultFont();
            }
        }
    }

    /**
     * Draws a bar from an end piece, two middle pieces and the end piece again with transform 2,
     * advancing x by each piece's width. Worked: end pieces 10 wide and middle pieces 30 wide give
     * 80 px in all.
     */
    public static void drawPriceBar(int x, int y) {
        BaseRes.drawPng(priceIconId, x, y, 0);
        x += BaseRes.getResWidth(priceIconId, 0);
        int iconWidth = BaseRes.getResWidth(silverIconId, 0);
        for (int i = 0; i < 2; i++) {
            BaseRes.drawPng(silverIconId, x, y, 0);
            x += iconWidth;
        }
        BaseRes.drawPng(priceIconId, x, y, 2);
    }

    /**
     * Background for every state: the scene when PageMain.getTempStatus() is 9, else the dialog
     * background; then the panel, the main menu and the mall content.
     */
    public static void drawBase() {
        if (PageMain.getTempStatus() == 9) {
            valneRen.data.GameData.drawScene();
        } else {
            GameDialogUi.drawBackground();
        }
        IndexMath.drawPanel(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 8100);
        app.ui.CityBattleScreen.drawMenu(mainMenuName);
        if (tabIndex == 0) {
            drawShopContent();
        } else {
            drawShopContent();
        }
    }

    /**
     * The draw order sets the layering: button groups, tab highlight, page arrows, the grid, then
     * the purchase and other groups over it, and the item tip last.
     */
    public static void drawShopContent() {
        if (valneRen.data.GameData.getPlatform().equals("tencentOpenPf") && layoutMode != 1) {
            AutoSettingsStore.ButtonDrawer.drawGroup(typeCommand);
            drawTabHighlight();
            drawPageButtons();
            valneRen.data.GameData.getPlatform().equals("tencentOpenPf");
            drawGoodsGrid();
            AutoSettingsStore.ButtonDrawer.drawGroup(tipCommand);
            AutoSettingsStore.ButtonDrawer.drawGroup(purchaseCommand);
            AutoSettingsStore.ButtonDrawer.drawGroup(vipCommand);
            AutoSettingsStore.ButtonDrawer.drawGroup("TXVIPANDRETURN");
            // The balance drawn inline here matches the tencentOpenPf branch of drawBalance.
            BaseRes.drawPng(8933, panelRect[0] + panelRect[2] - 280, panelRect[1] + 55, 0);
            BaseRes.drawPng(8931, panelRect[0] + panelRect[2] - 150, panelRect[1] + 55, 0);
            DrawHelper.drawFrame(4, panelRect[0] + panelRect[2] - 260, panelRect[1] + 55, 100, 15);
            DrawHelper.drawFrame(4, panelRect[0] + panelRect[2] - 130, panelRect[1] + 55, 100, 15);
            String goldText = "" + app.ui.CityBattleScreen.gold;
            int goldX = panelRect[0] + panelRect[2] - 250;
            int goldY = panelRect[1] + 55;
            BasePaint.drawString(goldText, goldX, (15 - GameDialogUi.fontHeight) / 2 + goldY, 0);
            String silverText = "" + app.ui.CityBattleScreen.silver;
            int silverX = panelRect[0] + panelRect[2] - 120;
            int silverY = panelRect[1] + 55;
            android.support.v13.app.a_2.b(15, GameDialogUi.fontHeight, 2, silverY, silverText, silverX, 0);
        } else {
            int x = panelRect[0] + 25;
            short y = panelRect[1];
            int titleHeight = GameDialogUi.topOffset;
            // Content background inside the panel, 25 px in on each side, running from below the
            // title to above the bottom button row of getButtonHeight(17) + 25.
            GameDialogUi.drawContentBg(x, y + titleHeight, panelRect[2] - 50,
                    panelRect[3] - titleHeight - (DrawHelper.getButtonHeight(17) + 25));
            AutoSettingsStore.ButtonDrawer.drawGroup(typeCommand);
            drawTabHighlight();
            drawPageButtons();
            valneRen.data.GameData.getPlatform().equals("tencentOpenPf");
            drawGoodsGrid();
            AutoSettingsStore.ButtonDrawer.drawGroup(purchaseCommand);
            if (layoutMode == 1) {
                drawBalance();
            } else {
                AutoSettingsStore.ButtonDrawer.drawGroup(tipCommand);
                drawBalance();
            }
            AutoSettingsStore.ButtonDrawer.drawGroup(vipButtonName);
            AutoSettingsStore.ButtonDrawer.drawGroup(vipCommand);
            // The recharge page is drawn only while update has it pending and
            // RechargePage.pageState is not negative.
            if ((!valneRen.data.GameData.getPlatform().equals("tencentOpenPf") || layoutMode == 1)
                    && RechargePage.pageState >= 0 && payPending) {
                RechargePage.render();
            }
        }
        BasePaint.setColor(16777215);
        //物品说明
        if (tipVisible) {
            // Item tip: selectedIndex picks the good in the current row, and the tipCommand button
            // at that index gives the position. The tip box is bounded by panelRect minus 250 in
            // width and height.
            int index = selectedIndex;
            if (index > -1) {
                int tab = tabIndex;
                short itemId;
                if (tab == 0) {
                    itemId = goodIds[pageIndex][index];
                } else if (tab == 1) {
                    itemId = vipGoodItemIds[pageIndex - 10][index];
                } else {
                    itemId = 0;
                }
                String group = tipCommand;
                int x = AutoSettingsStore.ButtonDrawer.getX(group, AutoSettingsStore.ButtonDrawer.getName(group, index));
                String group1 = tipCommand;
                int y = AutoSettingsStore.ButtonDrawer.getY(group1, AutoSettingsStore.ButtonDrawer.getName(group1, selectedIndex));
                HdRenderer.drawWrappedText(app.ui.CityBattleScreen.getItemName(itemId), 0, 0, 230, 7, 0, false);
                String title = app.ui.CityBattleScreen.getItemName(itemId) + app.ui.CityBattleScreen.skillNameAt(itemId);
                HdRenderer.drawFramedText(title, 0, x + 30, y + 30, 150, -1, panelRect[0], panelRect[1], panelRect[2] - 250,
                        panelRect[3] - 250, 0, 16777215);
            }
        }
    }

    /**
     * Draws the previous arrow with transform 2 and the next arrow past the bar width plus one
     * arrow width and 4 px. Each arrow uses its focused image while its flag is set, and the page
     * indicator goes at the screen centre.
     */
    public static void drawPageButtons() {
        int tab = tabIndex;
        int focusedRes = 10251;
        if (tab == 0) {
            int x = AutoSettingsStore.ButtonDrawer.getX(pageCommand, pageButtonNames[0]);
            int y = AutoSettingsStore.ButtonDrawer.getY(pageCommand, pageButtonNames[0]);
            BaseRes.getResWidth(10250, 0);
            BaseRes.drawPng(prevPageLocked ? 10251 : 10250, x, y, 2);
            int capWidth = BaseRes.getResWidth(10288, 0) * 2;
            // The bar width is two 10288 pieces plus two 10289 pieces, the same sum initTabs uses
            // to place the next arrow.
            int totalWidth = BaseRes.getResWidth(10289, 0) * 2 + capWidth;
            int nextRes = !refreshPending ? 10250 : focusedRes;
            int barRight = x + totalWidth;
            BaseRes.drawPng(nextRes, BaseRes.getResWidth(10250, 0) + barRight + 4, y, 0);
            short[][] counts = goldCountsByTab;
            if (counts != null) {
                int page = pageIndex;
                // Tab 0 needs pageIndex above 0 and a fetched row. A page total of 0 shows as 1 of
                // 1. Worked: a total of 3 on page 2 shows 2 of 3.
                if (page > 0 && counts[page] != null) {
                    if (counts[page][0] > 0) {
                        GameDialogUi.drawPageIndicator(BaseUtil.getScreenW() / 2, y, pageStep, goldCountsByTab[pageIndex][0]);
                    } else {
                        GameDialogUi.drawPageIndicator(BaseUtil.getScreenW() / 2, y, 1, 1);
                    }
                }
            }
        } else if (tab == 1) {
            int x = AutoSettingsStore.ButtonDrawer.getX(pageCommand, pageButtonNames[0]);
            int y = AutoSettingsStore.ButtonDrawer.getY(pageCommand, pageButtonNames[0]);
            BaseRes.getResWidth(10250, 0);
            BaseRes.drawPng(prevPageLocked ? 10251 : 10250, x, y, 2);
            int capWidth = BaseRes.getResWidth(10288, 0) * 2;
            int totalWidth = BaseRes.getResWidth(10289, 0) * 2 + capWidth;
            int nextRes = !refreshPending ? 10250 : focusedRes;
            int barRight = x + totalWidth;
            BaseRes.drawPng(nextRes, BaseRes.getResWidth(10250, 0) + barRight + 4, y, 0);
            // Tab 1 falls back to 1 of 1 when the table or the row is missing.
            int vipPage = pageIndex - 10;
            short[][] counts = vipTabCounts;
            if (counts != null) {
                if (vipPage >= 0 && counts[vipPage] != null) {
                    if (counts[vipPage][0] > 0) {
                        GameDialogUi.drawPageIndicator(BaseUtil.getScreenW() / 2, y, pageStep, vipTabCounts[vipPage][0]);
                    } else {
                        GameDialogUi.drawPageIndicator(BaseUtil.getScreenW() / 2, y, 1, 1);
                    }
                } else {
                    GameDialogUi.drawPageIndicator(BaseUtil.getScreenW() / 2, y, 1, 1);
                }
            } else {
                GameDialogUi.drawPageIndicator(BaseUtil.getScreenW() / 2, y, 1, 1);
            }
        }
    }

    public static void drawTabHighlight() {
        // pageOffset names the tab button, so after initTabs resets it the first tab is lit.
        String name = AutoSettingsStore.ButtonDrawer.getName(typeCommand, pageOffset);
        int width = AutoSettingsStore.ButtonDrawer.getWidth(name, true);
        // the lit tab keeps its label: the tab button's own image (initTabs' tabIconIds) drawn on the highlight
        DrawHelper.drawButton(AutoSettingsStore.ButtonDrawer.getX(typeCommand, name), AutoSettingsStore.ButtonDrawer.getY(typeCommand, name), 4, width,
                valneRen.game.ButtonUi.CacheManager.find(name).res, 2 == 2);
    }

    /**
     * Sets layoutMode from the platform form, then builds the layout. tencentOpenPf with
     * layoutMode 2 uses the panel layout on screens of at least 640 by 480 and a fixed 480 by 320
     * panel below that. Every other case uses the panel layout with its own bottom buttons, and
     * each branch ends on the main grid.
     */
    public static void init() {
        if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
            layoutMode = 1;
        } else {
            layoutMode = 2;
        }
        // Screen size is read again here; the size checks below and in initVipButtons use these
        // values.
        screenWidth = BaseUtil.getScreenW();
        screenHeight = BaseUtil.getScreenH();
        HdRenderer.initLayout();
        if (valneRen.data.GameData.getPlatform().equals("tencentOpenPf") && layoutMode != 1) {
            int width = screenWidth;
            int height = screenHeight;
            DrawHelper.getButtonHeight(1);
            if (width >= 640 && height >= 480) {
                panelRect = GameDialogUi.computeLayout();
                // Splits the height left after the title, bottom buttons, tab strip, 10 px and
                // four slot rows into 6 gaps. Worked: a panel of 440, top offset 40, both button
                // heights 30 and slots 70 give (440 - 40 - 55 - 30 - 10 - 280) / 6 = 4.
                int itemGap = (panelRect[3] - GameDialogUi.topOffset - (DrawHelper.getButtonHeight(17) + 25)
                        - DrawHelper.getButtonHeight(4) - 10 - BaseRes.getResHeight(10370, 0) * 4) / 6;
                short[] bounds = new short[4];
                bounds[0] = (short) (panelRect[0] + 25);
                bounds[1] = (short) DrawActions.sumFour(panelRect[1], GameDialogUi.topOffset, itemGap, 5);
                bounds[2] = (short) (panelRect[2] - 50);
                bounds[3] = (short) DrawHelper.getButtonHeight(4);
                panelBounds = bounds;
                // The grid starts below the tab strip. itemSize holds the strip width, the height
                // below the strip and the row gap.
                itemOrigin = new int[]{bounds[0], DrawActions.sumFour(bounds[1], bounds[3], 5, itemGap)};
                itemSize = new int[]{bounds[2], panelRect[3] - GameDialogUi.topOffset
                        - (DrawHelper.getButtonHeight(17) + 25) - itemGap - DrawHelper.getButtonHeight(4), itemGap};
                // Worked: an 800 by 480 screen centres the 310 by 290 dialog at (245, 95).
                dialogRect = new short[]{(short) ((screenWidth - 310) / 2), (short) ((screenHeight - 290) / 2),
                        (short) 310, (short) 290};
            } else {
                // Small screens get a fixed 480 by 320 panel centred on the screen, with the tab
                // strip 20 px in and 50 px down.
                short[] rect = new short[4];
                int currentWidth = screenWidth;
                int left = (currentWidth - 480) / 2;
                rect[0] = (short) left;
                int currentHeight = screenHeight;
                int top = (currentHeight - 320) / 2;
                rect[1] = (short) top;
                rect[2] = (short) 480;
                rect[3] = (short) 320;
                panelRect = rect;
                short[] bounds = {(short) (left + 20), (short) (top + 50), (short) 435, (short) 220};
                panelBounds = bounds;
                itemOrigin = new int[]{bounds[0] + 10, bounds[1] + 30};
                itemSize = new int[]{rect[2] - 100, rect[3] - 40};
                // The row gap fills the strip height left below the grid origin, minus four slots,
                // over 3 gaps. Worked: the origin sits 30 px under a 220 px strip's top, leaving
                // 190; with 40 px slots this gives (190 - 160) / 3 = 10.
                itemSize = new int[]{itemSize[0], itemSize[1],
                        (bounds[1] + bounds[3] - itemOrigin[1] - BaseRes.getResHeight(10370, 0) * 4) / 3};
                dialogRect = new short[]{(short) ((currentWidth - 310) / 2), (short) ((currentHeight - 290) / 2),
                        (short) 310, (short) 290};
            }
            screenState = 0;
            // The menu gets the content rect. Its two entries, added in this order, are what
            // update reads back as tabIndex 0 and 1.
            short[] menuRect = new short[4];
            menuRect[0] = (short) (panelRect[0] + 25);
            int headerHeight = GameDialogUi.topOffset;
            menuRect[1] = (short) (panelRect[1] + headerHeight);
            menuRect[2] = (short) (panelRect[2] - 50);
            menuRect[3] = (short) (panelRect[3] - headerHeight - (DrawHelper.getButtonHeight(17) + 25));
            app.ui.CityBattleScreen.clearPanel(mainMenuName);
            app.ui.CityBattleScreen.createMenu(mainMenuName, menuRect, 3);
            app.ui.CityBattleScreen.addMenuItem(mainMenuName, commandIconIds[0], "Q\u70b9\u5546\u57ce");
            app.ui.CityBattleScreen.addMenuItem(mainMenuName, commandIconIds[1], "\u767d\u94f6\u5546\u57ce");
            if (tabIndex == 0) {
                initTabs();
                initVipButtons();
            } else {
                initTabs();
                initVipButtons();
            }
        } else {
            // Same panel layout as the large tencentOpenPf case, but this branch builds its own
            // buttons.
            panelRect = GameDialogUi.computeLayout();
            int itemGap = (panelRect[3] - GameDialogUi.topOffset - (DrawHelper.getButtonHeight(17) + 25)
                    - DrawHelper.getButtonHeight(4) - 10 - BaseRes.getResHeight(10370, 0) * 4) / 6;
            short[] bounds = new short[4];
            bounds[0] = (short) (panelRect[0] + 25);
            bounds[1] = (short) DrawActions.sumFour(panelRect[1], GameDialogUi.topOffset, itemGap, 5);
            bounds[2] = (short) (panelRect[2] - 50);
            bounds[3] = (short) DrawHelper.getButtonHeight(4);
            panelBounds = bounds;
            itemOrigin = new int[]{bounds[0], DrawActions.sumFour(bounds[1], bounds[3], 5, itemGap)};
            itemSize = new int[]{bounds[2], panelRect[3] - GameDialogUi.topOffset
                    - (DrawHelper.getButtonHeight(17) + 25) - itemGap - DrawHelper.getButtonHeight(4), itemGap};
            dialogRect = new short[]{(short) ((screenWidth - 310) / 2), (short) ((screenHeight - 290) / 2),
                    (short) 310, (short) 290};
            screenState = 0;
            // initTabs begins with ButtonDrawer.clearAll, so the groups for recharge, return and
            // the vip mall button are built after that call.
            initTabs();
            AutoSettingsStore.ButtonDrawer.clearGroup(vipCommand, true);
            AutoSettingsStore.ButtonDrawer.createGroup(vipCommand);
            // recharge becomes index 0 and MallReturnBtn index 1 of vipCommand. update starts
            // RechargePage on 0 and leaves the mall on 1.
            AutoSettingsStore.ButtonDrawer.addButton("recharge", 17, 2557, 2557);
            AutoSettingsStore.ButtonDrawer.placeButton(vipCommand, "recharge",
                    panelRect[0] + panelRect[2] - 25 - DrawHelper.getButtonWidth(17) - 20,
                    panelRect[1] + GameDialogUi.topOffset - DrawHelper.getButtonHeight(17));
            AutoSettingsStore.ButtonDrawer.addButton("MallReturnBtn", 17, 2547, 2547);
            int returnX = panelRect[0] + panelRect[2] - 25 - DrawHelper.getButtonWidth(17);
            valneRen.game.TextUtil2.placeCommand(17, panelRect[1] + panelRect[3] - 15, vipCommand, "MallReturnBtn", returnX);
            // Any recharge started before is dropped when the screen is entered again.
            payPending = false;
            AutoSettingsStore.ButtonDrawer.createGroup(vipButtonName);
            AutoSettingsStore.ButtonDrawer.addButton("vip_mall_button", 17, 1020, 1020);
            int vipX = panelRect[0] + 25;
            valneRen.game.TextUtil2.placeCommand(17, panelRect[1] + panelRect[3] - 15, vipButtonName, "vip_mall_button", vipX);
        }
    }

    //初始化黄金详情页面
    public static void initGoldInfoPanel() {
        // Lays out the gold panel from GameDialogUi.panelRect. update calls this only once
        // responseTextList[34] is present or a response time is recorded.
        short[] dialog = GameDialogUi.panelRect;
        infoPanelWidth = dialog[2] - 20;
        infoPanelHeight = dialog[3] - 100;
        infoPanelX = dialog[0];
        infoPanelY = dialog[1] + 40;
        infoText = GameDialogUi.responseTextList[34];
        // The scroll rect is removed and then set again through setRect, so each opening registers
        // its rectangle anew.
        AutoSettingsStore.ButtonDrawer.removeGroup("goldDrenationDecInfopanel");
        short[] rect = infoPanelRect = new short[]{(short) (infoPanelX + 3),
                (short) valneRen.data.DrawMath.offsetY(infoPanelY, infoPanelHeight, 110, -5),
                (short) (infoPanelWidth - 6), (short) 110};
        //根据文字长度设置内容高度
        int textHeight = DrawHelper.getTextHeight(infoText, rect[2]);
        // The content height is the wrapped text height at the box width plus one font line, and
        // setContentSize hands it on for scrolling.
        int contentHeight = BasePaint.getFontHeight() + textHeight;
        AutoSettingsStore.ButtonDrawer.setRect("goldDrenationDecInfopanel", infoPanelRect);
        AutoSettingsStore.ButtonDrawer.setContentSize("goldDrenationDecInfopanel", infoPanelRect[2], contentHeight);
        valneRen.game.ButtonUi.CacheManager.createGroup("goldDrenationDecCommandlist", true);
        // The return button is added only while the list is empty, so reopening the panel does not
        // add a second one.
        if (valneRen.game.ButtonUi.CacheManager.getCount("goldDrenationDecCommandlist") == 0) {
            AutoSettingsStore.ButtonDrawer.addTextButton("goldDrenationreturn", 40, 2547, 2547, "", DrawHelper.getButtonWidth(40));
            int returnX = infoPanelX + infoPanelWidth - 60;
            valneRen.game.LayoutHelper.placeCommand(infoPanelY, infoPanelHeight, 5, "goldDrenationDecCommandlist",
                    "goldDrenationreturn", returnX);
        }
        // The panel opens with its command row active.
        infoCommandState = 1;
    }

    /**
     * Rebuilds the purchase press areas for the current pageIndex: one area per record, named
     * "buy" plus the item id, at the cell positions drawGoodsGrid uses, so press index i means
     * record i in the tables. tipCommand and tipCommandName are cleared and created empty. With no
     * row for the type, only the clearing happens, which is what selectTab meets before its reply
     * arrives.
     */
    public static void layoutGoodsButtons() {
        AutoSettingsStore.ButtonDrawer.clearGroup(purchaseCommand, true);
        AutoSettingsStore.ButtonDrawer.clearGroup(tipCommand, true);
        AutoSettingsStore.ButtonDrawer.clearGroup(tipCommandName, true);
        if (valneRen.data.GameData.getPlatform().equals("tencentOpenPf") && layoutMode != 1) {
            int tab = tabIndex;
            if (tab == 0) {
                short[][] ids = goodIds;
                if (ids != null && ids[pageIndex] != null) {
                    AutoSettingsStore.ButtonDrawer.createGroup(purchaseCommand);
                    AutoSettingsStore.ButtonDrawer.createGroup(tipCommand);
                    AutoSettingsStore.ButtonDrawer.createGroup(tipCommandName);
                    // The loop counts the goods-id row while the names come from the item-id row;
                    // readGoodsList allocates both with the same count.
                    long[] refGoodIds = goldIds[pageIndex];
                    if (refGoodIds != null) {
                        int slotWidth = BaseRes.getResWidth(10370, 0);
                        int slotHeight = BaseRes.getResHeight(10370, 0);
                        int gap = valneRen.data.DrawMath.spacing(slotWidth, 3, itemSize[0], 4);
                        int rowGap = itemSize[2];
                        for (int i = 0; i < refGoodIds.length; i++) {
                            AutoSettingsStore.ButtonDrawer.addArea(android.support.v13.app.a_2.p("buy").append(goodIds[pageIndex][i])
                                    .toString(), slotWidth, slotHeight);
                            String group = purchaseCommand;
                            String name = android.support.v13.app.a_2.p("buy").append(goodIds[pageIndex][i]).toString();
                            int left = itemOrigin[0] + gap;
                            int x = i % 3 * (gap + slotWidth) + left;
                            int top = itemOrigin[1];
                            AutoSettingsStore.ButtonDrawer.placeButton(group, name, x, (rowGap + slotHeight) * (i / 3) + top);
                        }
                    }
                }
            } else if (tab == 1) {
                short[][] ids = vipGoodItemIds;
                if (ids != null) {
                    int vipPage = pageIndex - 10;
                    if (ids[vipPage] != null) {
                        AutoSettingsStore.ButtonDrawer.createGroup(purchaseCommand);
                        AutoSettingsStore.ButtonDrawer.createGroup(tipCommand);
                        AutoSettingsStore.ButtonDrawer.createGroup(tipCommandName);
                        long[] refGoodIds = vipGoodIds[vipPage];
                        if (refGoodIds != null) {
                            int slotWidth = BaseRes.getResWidth(10370, 0);
                            int slotHeight = BaseRes.getResHeight(10370, 0);
                            int gap = valneRen.data.DrawMath.spacing(slotWidth, 3, itemSize[0], 4);
                            int rowGap = itemSize[2];
                            for (int i = 0; i < refGoodIds.length; i++) {
                                AutoSettingsStore.ButtonDrawer.addArea(android.support.v13.app.a_2.p("buy")
                                        .append(vipGoodItemIds[vipPage][i]).toString(), slotWidth, slotHeight);
                                String group = purchaseCommand;
                                String name = android.support.v13.app.a_2.p("buy").append(vipGoodItemIds[vipPage][i])
                                        .toString();
                                int left = itemOrigin[0] + gap;
                                int x = i % 3 * (gap + slotWidth) + left;
                                int top = itemOrigin[1];
                                AutoSettingsStore.ButtonDrawer.placeButton(group, name, x, (rowGap + slotHeight) * (i / 3) + top);
                            }
                        }
                    }
                }
            }
        } else {
            short[][] ids = goodIds;
            if (ids != null && ids[pageIndex] != null) {
                AutoSettingsStore.ButtonDrawer.createGroup(purchaseCommand);
                AutoSettingsStore.ButtonDrawer.createGroup(tipCommand);
                AutoSettingsStore.ButtonDrawer.createGroup(tipCommandName);
                long[] refGoodIds = goldIds[pageIndex];
                if (refGoodIds != null) {
                    int slotWidth = BaseRes.getResWidth(10370, 0);
                    int slotHeight = BaseRes.getResHeight(10370, 0);
                    int gap = valneRen.data.DrawMath.spacing(slotWidth, 3, itemSize[0], 4);
                    int rowGap = itemSize[2];
                    for (int i = 0; i < refGoodIds.length; i++) {
                        AutoSettingsStore.ButtonDrawer.addArea(android.support.v13.app.a_2.p("buy").append(goodIds[pageIndex][i])
                                .toString(), slotWidth, slotHeight);
                        String group = purchaseCommand;
                        String name = android.support.v13.app.a_2.p("buy").append(goodIds[pageIndex][i]).toString();
                        int left = itemOrigin[0] + gap;
                        int x = i % 3 * (gap + slotWidth) + left;
                        int top = itemOrigin[1];
                        AutoSettingsStore.ButtonDrawer.placeButton(group, name, x, (rowGap + slotHeight) * (i / 3) + top);
                    }
                }
            }
        }
    }

    /**
     * Resets every button group and builds the page arrows and tab strip for tabIndex. It then
     * requests page 1 of the first type and shows a wait, and readGoodsList builds the purchase
     * areas when the reply arrives.
     */
    public static void initTabs() {
        AutoSettingsStore.ButtonDrawer.clearAll();
        AutoSettingsStore.ButtonDrawer.resetFocus();
        AutoSettingsStore.ButtonDrawer.createGroup(typeCommand);
        AutoSettingsStore.ButtonDrawer.createGroup(pageCommand);
        int imgW = BaseRes.getResWidth(10250, 0);
        int imgH = BaseRes.getResHeight(10250, 0);
        AutoSettingsStore.ButtonDrawer.addArea(pageButtonNames[0], imgW, imgH);
        AutoSettingsStore.ButtonDrawer.addArea(pageButtonNames[1], imgW, imgH);
        int capWidth = BaseRes.getResWidth(10288, 0) * 2;
        int totalWidth = BaseRes.getResWidth(10289, 0) * 2 + capWidth;
        String group = pageCommand;
        String prevName = pageButtonNames[0];
        short boundsX = panelBounds[0];
        int centerX = panelBounds[2] / 2 + boundsX;
        int halfWidth = totalWidth / 2;
        int prevX = valneRen.game.ResLayout.subtractThree(centerX, halfWidth, imgW, 2);
        // The arrows share the bottom button row's centre: panel bottom - 15 -
        // (getButtonHeight(17) + arrow height) / 2. Worked: a bottom of 470 with heights 30 and 20
        // gives 430.
        AutoSettingsStore.ButtonDrawer.placeButton(group, prevName, prevX,
                panelRect[1] + panelRect[3] - 15 - (DrawHelper.getButtonHeight(17) + imgH) / 2);
        String group1 = pageCommand;
        String nextName = pageButtonNames[1];
        short boundsX1 = panelBounds[0];
        // The next arrow starts 2 px past half the bar width right of the strip's centre.
        int nextX = panelBounds[2] / 2 + boundsX1 + halfWidth + 2;
        AutoSettingsStore.ButtonDrawer.placeButton(group1, nextName, nextX,
                panelRect[1] + panelRect[3] - 15 - (DrawHelper.getButtonHeight(17) + imgH) / 2);
        int tab = tabIndex;
        if (tab == 0) {
            short boundsWidth = panelBounds[2];
            int count = tabNames.length;
            //每个标签之间的间隙
            int spacing = (boundsWidth - DrawHelper.getButtonWidth(4) * count - 22) / (tabNames.length + 1);
            // The spacing above splits the width left after 8 buttons and 22 px of margin into 9
            // gaps. Worked: a 750 px strip with 80 px buttons gives (750 - 640 - 22) / 9 = 9, so
            // tab i sits at x + 11 + 9 + 89 * i.
            for (int i = 0; i < tabNames.length; i++) {
                String name = tabNames[i];
                AutoSettingsStore.ButtonDrawer.addButton(name, 4, tabIconIds[i][0], tabIconIds[i][1]);
                String typeGroup = typeCommand;
                String tabName = tabNames[i];
                int left = panelBounds[0] + 11 + spacing;
                AutoSettingsStore.ButtonDrawer.placeButton(typeGroup, tabName, (DrawHelper.getButtonWidth(4) + spacing) * i + left,
                        panelBounds[1]);
            }
            DrawHelper.getButtonWidth(41);
            DrawHelper.getButtonHeight(41);
            // Type 1 is the first tab's type, and the request below uses it.
            pageIndex = 1;
        } else if (tab == 1) {
            short boundsWidth = panelBounds[2];
            int count = subTabNames.length;
            //每个标签之间的间隙
            int spacing = (boundsWidth - DrawHelper.getButtonWidth(4) * count - 22) / (subTabNames.length + 1);
            for (int i = 0; i < subTabNames.length; i++) {
                String name = subTabNames[i];
                int iconIndex = i + 2;
                // Subtab i reuses the tab images from index i + 2.
                AutoSettingsStore.ButtonDrawer.addButton(name, 4, tabIconIds[iconIndex][0], tabIconIds[iconIndex][1]);
                String typeGroup = typeCommand;
                String tabName = subTabNames[i];
                int left = panelBounds[0] + 11 + spacing;
                AutoSettingsStore.ButtonDrawer.placeButton(typeGroup, tabName, (DrawHelper.getButtonWidth(4) + spacing) * i + left,
                        panelBounds[1]);
            }
            // Type 10 is the first vip row.
            pageIndex = 10;
        }
        pageOffset = 0;
        pageStep = 1;
        requestMallGoods(pageIndex, 1, 12);
        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
        // No slot is framed until focus or a press sets one.
        selectedRow = -1;
    }

    /**
     * Adds the two vip buttons and the TXVIP and return pair for the tencentOpenPf layout. The
     * button order fixes the indexes handleVipButtons reads: 0 opens the recharge dialog and 1
     * starts vip payment; in TXVIPANDRETURN, 0 asks for vip info and 1 returns.
     */
    public static void initVipButtons() {
        AutoSettingsStore.ButtonDrawer.createGroup(vipCommand);
        short[] icons = vipIconIds;
        AutoSettingsStore.ButtonDrawer.addButton("Qdianchongzhi", 17, icons[0], icons[0]);
        AutoSettingsStore.ButtonDrawer.addButton("kaitonghuangzuan", 17, icons[1], icons[1]);
        // Large screens put both buttons at the bottom left, 10 px apart, in layoutMode 2; the
        // other cases place them from itemSize values.
        if (screenWidth >= 640 && screenHeight >= 480) {
            int iconY = panelRect[1] + panelRect[3] - (DrawHelper.getButtonHeight(17) + 15);
            int mode = layoutMode;
            if (mode == 2) {
                AutoSettingsStore.ButtonDrawer.placeButton(vipCommand, "Qdianchongzhi", panelRect[0] + 25, iconY);
                String group = vipCommand;
                int left = panelRect[0] + 25;
                AutoSettingsStore.ButtonDrawer.placeButton(group, "kaitonghuangzuan", DrawHelper.getButtonWidth(17) + left + 10, iconY);
            } else if (mode == 1) {
                AutoSettingsStore.ButtonDrawer.placeButton(vipCommand, "Qdianchongzhi", itemSize[0] - 350, itemSize[1]);
                AutoSettingsStore.ButtonDrawer.placeButton(vipCommand, "kaitonghuangzuan", itemSize[0] + 60, itemSize[1]);
            }
        } else {
            AutoSettingsStore.ButtonDrawer.placeButton(vipCommand, "Qdianchongzhi", itemSize[0] - 320, itemSize[1]);
            AutoSettingsStore.ButtonDrawer.placeButton(vipCommand, "kaitonghuangzuan", itemSize[0], itemSize[1]);
        }
        AutoSettingsStore.ButtonDrawer.createGroup("TXVIPANDRETURN");
        AutoSettingsStore.ButtonDrawer.addButton("TXVIP", 17, 1020, 1020);
        AutoSettingsStore.ButtonDrawer.addButton("TXReturn", 17, 2547, 2547);
        int buttonWidth = DrawHelper.getButtonWidth(17);
        int buttonHeight = DrawHelper.getButtonHeight(17);
        int vipX = android.support.v13.app.a_2.a(buttonWidth, 2, panelRect[0] + panelRect[2] - 25, -10);
        valneRen.game.TextUtil.placeButton(panelRect[1], panelRect[3], -15, buttonHeight, "TXVIPANDRETURN", "TXVIP", vipX);
        // TXReturn is placed from the panel's right edge minus 25 and the button width, on the
        // same bottom row as TXVIP.
        int returnX = valneRen.data.LayoutMath.alignEnd(panelRect[0], panelRect[2], -25, buttonWidth);
        valneRen.game.TextUtil.placeButton(panelRect[1], panelRect[3], -15, buttonHeight, "TXVIPANDRETURN", "TXReturn",
                returnX);
    }

    /**
     * Parses one goods page: a type byte, a header pair of shorts and a count byte, then for each
     * record a long goods id, a short item id, an int value and two short prices, in that order.
     * Types from 10 go to vip row type - 10, and lower types to gold row type. The tables are
     * allocated once with 6 and 12 rows, and each reply replaces its row.
     */
    public static void readGoodsList(String message) {
        int i = 0;
        DrawHelper.messageShowing = false;
        // The reply ends the wait that selectTab or a page button started, as readGoldInfo does.
        DrawHelper.waiting = false;
        // Worked: type 12 becomes vip row 2, the row that selectTab requests for tab 1, button 2.
        int type = BaseIO.readByte(message);
        if (type >= 10) {
            if (vipTabCounts == null) {
                vipTabCounts = new short[6][];
                vipGoodIds = new long[6][];
                vipValues = new int[6][];
                vipGoodItemIds = new short[6][];
                vipPrices = new short[6][];
                vipSilverPrices = new short[6][];
            }
            type -= 10;
            vipTabCounts[type] = new short[]{BaseIO.readShort(message), BaseIO.readShort(message)};
            // The count is a signed byte, so one row holds at most 127 records; the requests ask
            // for 12.
            byte count = BaseIO.readByte(message);
            vipGoodIds[type] = new long[count];
            vipValues[type] = new int[count];
            vipGoodItemIds[type] = new short[count];
            vipPrices[type] = new short[count];
            vipSilverPrices[type] = new short[count];
            for (; i < count; i++) {
                vipGoodIds[type][i] = BaseIO.readLong(message);
                vipGoodItemIds[type][i] = BaseIO.readShort(message);
                vipValues[type][i] = BaseIO.readInt(message);
                vipPrices[type][i] = BaseIO.readShort(message);
                vipSilverPrices[type][i] = BaseIO.readShort(message);
            }
        } else {
            if (goldCountsByTab == null) {
                goldCountsByTab = new short[12][];
                goldIds = new long[12][];
                goldValues = new int[12][];
                goodIds = new short[12][];
                qPointPrices = new short[12][];
                silverPrices = new short[12][];
            }
            goldCountsByTab[type] = new short[]{BaseIO.readShort(message), BaseIO.readShort(message)};
            byte count = BaseIO.readByte(message);
            goldIds[type] = new long[count];
            goldValues[type] = new int[count];
            goodIds[type] = new short[count];
            qPointPrices[type] = new short[count];
            silverPrices[type] = new short[count];
            for (; i < count; i++) {
                goldIds[type][i] = BaseIO.readLong(message);
                goodIds[type][i] = BaseIO.readShort(message);
                goldValues[type][i] = BaseIO.readInt(message);
                qPointPrices[type][i] = BaseIO.readShort(message);
                silverPrices[type][i] = BaseIO.readShort(message);
            }
        }
        // Press areas are rebuilt for the current pageIndex, which may differ from the type just
        // read.
        layoutGoodsButtons();
    }

    // 参数：商品ID，购买数量，花费类型
    public static void buyMallGood(long goodId, int count, int costType) {
        // Writes the long goods id and the count as a short, then sends them with the cost type
        // byte and id 12642. update reaches this only after checking that the count is at most
        // 100.
        BaseIO.openDos("reqBuyGood");
        BaseIO.writeLong("reqBuyGood", goodId);
        BaseIO.writeShort("reqBuyGood", (short) count);
        valneRen.data.NetSender.send("reqBuyGood", (byte) costType, "reqBuyGood", "reqBuyGood", (short) 12642);
    }

    /**
     * Drops a leading byte, takes the notice text and lets AwardPanel.loadData read its part of
     * the same stream, then reads the goods id with its new value and prices; the read order must
     * match the reply. Every gold-table slot with that id takes the new figures, but vip rows are
     * not searched. The notice is shown last.
     */
    public static void readBuyResult(String message) {
        BaseIO.readByte(message);
        String notifyContent = BaseIO.readUTF(message);
        app.house.AwardPanel.loadData(message);
        long stallId = BaseIO.readLong(message);
        int value = BaseIO.readInt(message);
        short qPrice = BaseIO.readShort(message);
        short silverPrice = BaseIO.readShort(message);
        if (goldIds != null) {
            for (int i = 0; i < goldIds.length; i++) {
                if (goldIds[i] != null) {
                    for (int j = 0; j < goldIds[i].length; j++) {
                        if (goldIds[i][j] == stallId) {
                            goldValues[i][j] = value;
                            qPointPrices[i][j] = qPrice;
                            silverPrices[i][j] = silverPrice;
                        }
                    }
                }
            }
        }
        DrawHelper.showMessage(notifyContent, 1);
    }

    /**
     * Asks for one page of a type: the type byte, the 1-based page as a short, and the page size
     * passed as a short with id 12640. Every caller passes 12, the grid size.
     */
    public static void requestMallGoods(int index, int page, int pageSize) {
        BaseIO.openDos("reqMallGoods");
        BaseIO.writeByte("reqMallGoods", (byte) index);
        BaseIO.writeShort("reqMallGoods", (short) page);
        valneRen.game.RequestSender.sendRequest("reqMallGoods", (short) pageSize, "reqMallGoods", "reqMallGoods", (short) 12640);
    }

    /**
     * Returns 0 only when state 0 decides to leave the mall, and -1 otherwise. An open global
     * message takes all input first, and the other states return to 0 by setting screenState.
     */
    public static int update() {
        if (DrawHelper.messageShowing) {
            if (DrawHelper.updateMessage() >= 0) {
                DrawHelper.messageShowing = false;
                BaseInput.clearState();
            }
        } else {
            int state = screenState;
            if (state == 0) { // 商城主界面
                int next;
                check:
                {
                    // Java binds && tighter than ||, so the shop stays open while a recharge is
                    // pending, while a wait is running, or while key 262144 is not pressed and the
                    // soft key state is nonzero. Only otherwise does update return 0 and leave.
                    // The mall's soft keys are its own bottom buttons (vipCommand: recharge, and
                    // "MallReturnBtn", read below) and the key: the shared dialogs' return
                    // (GameDialogUi.checkNewsReturnState) is not polled here, as its layer sits at
                    // the dialog panel's icon place, over the mall's tabs and goods, with no icon.
                    if (payPending || !BaseInput.isSingleKeyPressed(262144)
                            || DrawHelper.isWaiting()) {
                        // In the tencentOpenPf layout the menu picks the mall. A change of choice
                        // rebuilds the tabs and vip buttons and sends a new request, so comparing
                        // with prevTabIndex keeps this to once per switch.
                        if (valneRen.data.GameData.getPlatform().equals("tencentOpenPf") && layoutMode != 1) {
                            prevTabIndex = tabIndex;
                            app.ui.CityBattleScreen.restoreSelection(mainMenuName);
                            int selected = app.ui.CityBattleScreen.getByteValueByName(mainMenuName);
                            if (selected >= 0) {
                                tabIndex = selected;
                                if (selected == 0) {
                                    if (prevTabIndex != selected) {
                                        initTabs();
                                        initVipButtons();
                                    }
                                    handleMainInput();
                                    handleVipButtons();
                                } else {
                                    if (prevTabIndex != selected) {
                                        initTabs();
                                        initVipButtons();
                                    }
                                    handleMainInput();
                                    handleVipButtons();
                                }
                            } else if (tabIndex == 0) {
                                handleMainInput();
                                handleVipButtons();
                            } else {
                                handleMainInput();
                                handleVipButtons();
                            }
                            // This branch keeps the mall open; its return button acts through
                            // PageMain.invokeReturn in handleVipButtons.
                            next = -1;
                        } else {
                            if (!payPending) {
                                // While a wait runs, goods input is skipped and only updateWaiting
                                // is polled; a non-negative result ends the wait.
                                if (DrawHelper.isWaiting()) {
                                    if (DrawHelper.updateWaiting() >= 0) {
                                        DrawHelper.waiting = false;
                                    }
                                    next = -1;
                                    break check;
                                }
                                if (AutoSettingsStore.ButtonDrawer.getPressed(vipButtonName) >= 0) {
                                    AutoConfigPage.requestVipMainInfo(2);
                                }
                                handleMainInput();
                            }
                            int action;
                            if (!payPending) {
                                int pressed = AutoSettingsStore.ButtonDrawer.getPressed(vipCommand);
                                // Index 0 is recharge and index 1 is MallReturnBtn, in the order
                                // init added them.
                                if (pressed == 0) {
                                    RechargePage.checkAndStart();
                                    payPending = true;
                                    action = -1;
                                } else if (pressed == 1) {
                                    action = 0;
                                } else {
                                    action = -1;
                                }
                            } else {
                                // RechargePage returning 0 ends the pending recharge.
                                if (RechargePage.pageState >= 0 && payPending && RechargePage.update() == 0) {
                                    payPending = false;
                                }
                                action = -1;
                            }
                            if (action == 0) {
                                next = 0;
                            } else {
                                next = -1;
                            }
                        }
                    } else {
                        next = 0;
                    }
                }
                if (next == 0) {
                    return 0;
                }
            } else if (state == 1) { // 商城购买界面
                int next;
                if (layoutMode != 1) {
                    // The refusal message is answered first; until then the dialog takes no input.
                    if (tipShown == 1) {
                        if (DrawHelper.updateMessage() >= 0) {
                            tipShown = 0;
                            BaseInput.clearState();
                        }
                        next = -1;
                    } else {
                        int currentBuyState = buyState;
                        if (currentBuyState == 0) {
                            if (!valneRen.data.GameData.getPlatform().equals("tencentOpenPf")) {
                                int pressed = AutoSettingsStore.ButtonDrawer.getPressed(buyTypeCommand);
                                if (pressed == 0) {
                                    currencyType = 2;
                                } else if (pressed == 1) {
                                    // Silver is refused when the good has no silver price.
                                    if (silverCount != 0) {
                                        currencyType = 1;
                                    } else {
                                        DrawHelper.showMessage("\u8be5\u5546\u54c1\u53ea\u80fd\u7528\u9ec4\u91d1\u8d2d\u4e70\uff01", 1);
                                        // messageShowing is cleared right after showMessage so the
                                        // global handlers at the top of update and the end of draw
                                        // leave this message alone. The buy screen updates it
                                        // through tipShown instead.
                                        // DrawHelper closes a box whose messageShowing is cleared: the top handler answers it, then tipShown reads the answer.
                                        tipShown = 1;
                                    }
                                }
                            }
                            // 获取输入数量
                            String inputText = BaseInput.getText(buyInputName);
                            // Only non-empty, all-digit text replaces the count; anything else
                            // keeps the last valid value.
                            if (inputText != null && !inputText.equals("") && BaseUtil.isDigital(inputText)) {
                                buyCountText = inputText;
                            }
                            // On platform form 3 the field is read and shown every frame, and a
                            // value above 100 is cleared and set to "100". Worked: "150" becomes
                            // "100".
                            if (BaseExt.getCurPatForm() == 3) {
                                if (BaseUtil.intValue(buyCountText = BaseInput.getText(buyInputName, buyCountText)) > 100) {
                                    BaseInput.clearText(buyInputName);
                                    buyCountText = "100";
                                }
                                BaseInput.showText(1, buyInputName,
                                        app.ui.CityBattleScreen.localize(2348, "di_\u8d2d\u4e70\u6570\u91cf", null),
                                        buyCountText, 0, 1, 4, 1, false);
                            }
                            int pressed = AutoSettingsStore.ButtonDrawer.getPressed(buyCommand);
                            // Focus index 3 is the tip area, the fourth entry handleMainInput adds
                            // to buyCommand after the count area, buy and cancel.
                            if (AutoSettingsStore.ButtonDrawer.focusIndex == 3) {
                                inputMode = true;
                            } else {
                                inputMode = false;
                            }
                            if (pressed >= 0) {
                                BaseInput.clearState();
                                if (pressed == 0) { // 输入数量
                                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, buyInputName,
                                            app.ui.CityBattleScreen.localize(2348, "di_\u8d2d\u4e70\u6570\u91cf", null),
                                            buyCountText, 0, 1, 4, 1, false);
                                    next = -1;
                                } else if (pressed == 1) { // 购买
                                    // Buying needs digits and a value of at most 100. A larger
                                    // number is clamped instead, and the player presses again.
                                    if (BaseUtil.isDigital(buyCountText) && BaseUtil.intValue(buyCountText) <= 100) {
                                        int currency = currencyType;
                                        if (currency == 2) {
                                            // tencentOpenPf with Q-points: the packet is built
                                            // here and registered under id 24587 with no
                                            // confirmation step, and buyState stays 0.
                                            if (valneRen.data.GameData.getPlatform().equals("tencentOpenPf")) {
                                                long goodsId = buyGoodId;
                                                short countBuy = (short) BaseUtil.intValue(buyCountText);
                                                BaseIO.openDos("buyMallGood");
                                                BaseIO.writeLong("buyMallGood", goodsId);
                                                BaseIO.writeShort("buyMallGood", countBuy);
                                                byte[] data = BaseIO.dos2DataArray("buyMallGood");
                                                BaseIO.closeDos("buyMallGood");
                                                app.ui.CityBattleScreen.registerPending((short) 24587, data);
                                                DrawHelper.showWaiting("\u5546\u54c1\u8d2d\u4e70\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
                                            } else {
                                                // 弹出购买确认信息面板
                                                String[][] params = new String[3][];
                                                // Confirmation: three name and value pairs fill the
                                                // localized text with the count, the item name, and
                                                // the total built from count and unit price.
                                                params[0] = new String[]{"\u6570\u91cf",
                                                        android.support.v13.app.a_2.o(new StringBuilder(), buyCountText, "")};
                                                params[1] = new String[]{"\u9053\u5177\u540d",
                                                        app.ui.CityBattleScreen.getItemName(buyItemId)};
                                                String[] total = new String[2];
                                                total[0] = "\u6570\u91cf1";
                                                StringBuilder builder = new StringBuilder();
                                                total[1] = valneRen.game.LayoutHelper.buildScaledString(
                                                        BaseUtil.intValue(buyCountText), qPointCount, builder, "");
                                                params[2] = total;
                                                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(875,
                                                        "re_\u63d0\u793a\u8d2d\u4e70\u603b\u4ef7", params), 0);
                                                // From the next frame, update reads the answer in
                                                // the buyState 1 branch.
                                                buyState = 1;
                                            }
                                        } else if (currency == 1) {
                                            // 弹出购买确认信息面板
                                            String[][] params = new String[3][];
                                            params[0] = new String[]{"\u6570\u91cf",
                                                    android.support.v13.app.a_2.o(new StringBuilder(), buyCountText, "")};
                                            params[1] = new String[]{"\u9053\u5177\u540d",
                                                    app.ui.CityBattleScreen.getItemName(buyItemId)};
                                            String[] total = new String[2];
                                            total[0] = "\u6570\u91cf1";
                                            StringBuilder builder = new StringBuilder();
                                            total[1] = valneRen.game.LayoutHelper.buildScaledString(
                                                    BaseUtil.intValue(buyCountText), silverCount, builder, "");
                                            params[2] = total;
                                            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(877,
                                                    "re_\u8d2d\u4e70\u603b\u4ef71", params), 0);
                                            buyState = 1;
                                        }
                                    } else if (BaseUtil.intValue(buyCountText) > 100) {
                                        BaseInput.clearText(buyInputName);
                                        buyCountText = "100";
                                    }
                                    next = -1;
                                } else if (pressed == 2) { // 取消
                                    // Cancel resets the count and removes the dialog groups, and
                                    // next = 0 returns to the grid.
                                    BaseInput.clearText(buyInputName);
                                    buyCountText = "1";
                                    AutoSettingsStore.ButtonDrawer.clearGroup(buyCommand, true);
                                    AutoSettingsStore.ButtonDrawer.clearGroup(buyTypeCommand, true);
                                    next = 0;
                                } else {
                                    next = -1;
                                }
                            } else {
                                next = -1;
                            }
                        } else {
                            if (currentBuyState == 1) { // 确认购买状态
                                int choice = DrawHelper.updateMessage();
                                if (choice == 0) {
                                    // The cost type sent is 0 for gold outside tencentOpenPf, else
                                    // currencyType. Worked: a silver purchase sends 1, and a gold
                                    // purchase in the other layout sends 0.
                                    if (!valneRen.data.GameData.getPlatform().equals("tencentOpenPf") && currencyType == 2) {
                                        buyMallGood(buyGoodId, BaseUtil.intValue(buyCountText), 0);
                                    } else {
                                        buyMallGood(buyGoodId, BaseUtil.intValue(buyCountText), currencyType);
                                    }
                                    DrawHelper.showWaiting("\u5546\u54c1\u8d2d\u4e70\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
                                    // The count field resets to "1" for the next purchase.
                                    BaseInput.clearText(buyInputName);
                                    buyCountText = "1";
                                    buyState = 0;
                                } else if (choice == 1) {
                                    // A choice of 1 returns to the input dialog without sending
                                    // anything.
                                    buyState = 0;
                                }
                            }
                            next = -1;
                        }
                    }
                } else if (rechargeState != 1) {
                    // Any other BuildPage index is returned as next, and 0 brings the grid back.
                    next = BuildPage.getCurrentPageIndex();
                    if (next == 1) {
                        // as MallPage's purchase: the reply (BuildPage.onBuyResult) puts its text in this popup
                        BuildPage.buyRequestState = 1;
                        BuildPage.mallState = (byte) 1;
                        CityPageFlow.setPopup(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null),
                                (short) 3117, null, null, (short) 317, true);
                        rechargeState = 1;
                    }
                } else {
                    // Popup answer: 0 returns to the grid and 1 opens the recharge page; either
                    // one ends the popup state.
                    int choice = CityPageFlow.pollSelection();
                    if (choice == 0) {
                        screenState = 0;
                        rechargeState = -1;
                    } else if (choice == 1) {
                        rechargeState = -1;
                        AppConfig.openRecharge();
                    }
                    next = -1;
                }
                if (next == 0) {
                    screenState = 0;
                }
            } else if (state == 3) { // 黄金信息界面
                int currentState = stateId;
                int next;
                if (currentState == 0) {
                    // stateId 0 waits for the gold reply, and a zero result from updateWaiting
                    // returns to the grid. Otherwise, once readGoldInfo has set goldInfoPending, a
                    // cached text 34 opens the panel at once and a missing one is requested first.
                    if (DrawHelper.updateWaiting() != 0) {
                        if (goldInfoPending == 1) {
                            goldInfoPending = 0;
                            String[] texts = GameDialogUi.responseTextList;
                            if (texts != null && texts[34] != null) {
                                stateId = stateGoldBuy;
                                initGoldInfoPanel();
                            } else {
                                stateId = stateGoldInfo;
                                GameDialogUi.sendUseItemRequest((byte) 34);
                                DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1,
                                        "di_\u8054\u7f51\u519b\u60c5\u83b7\u53d6", null));
                            }
                        }
                        next = -1;
                    } else {
                        next = 0;
                    }
                } else if (currentState != stateGoldInfo) {
                    if (currentState == stateGoldBuy) {
                        // A pollIlluChoice result of 0 leaves the panel.
                        if (GameDialogUi.pollIlluChoice() != 0) {
                            // Scrolls in mode 3 while the commands are inactive and in mode 2 once
                            // they are active. The commands turn active when the scroll reports 2
                            // or the box height is at least rect entry 7. Worked: a 110 px box
                            // with entry 7 at 90 activates them at once.
                            int scroll = AutoSettingsStore.ButtonDrawer.updateScroll("goldDrenationDecInfopanel",
                                    infoCommandState == 0 ? 3 : 2);
                            if (scroll == 2 || AutoSettingsStore.ButtonDrawer.getRect("goldDrenationDecInfopanel")[3]
                                    >= AutoSettingsStore.ButtonDrawer.getRect("goldDrenationDecInfopanel")[7]) {
                                infoCommandState = 1;
                                if (scroll == 2) {
                                    BaseInput.clearState();
                                }
                            }
                            String command = valneRen.game.ButtonUi.CacheManager.buttonEvent("goldDrenationDecCommandlist",
                                    infoCommandState == 1 ? 3 : 2);
                            // Only events ending in "2" count. The return button's event leaves,
                            // and infoText is cleared so that initGoldInfoPanel loads it anew.
                            if (command.endsWith("2")) {
                                infoText = null;
                                if (command.startsWith("goldDrenationreturn")) {
                                    next = 0;
                                } else {
                                    next = -1;
                                }
                            } else {
                                next = -1;
                            }
                        } else {
                            next = 0;
                        }
                        if (next < 0) {
                            next = -1;
                        }
                    } else {
                        next = -1;
                    }
                } else if (PageMain.getCurTime() - GameDialogUi.reqTime <= 20000L) {
                    if (GameDialogUi.responseTime > 0L) {
                        stateId = stateGoldBuy;
                        initGoldInfoPanel();
                    }
                    next = -1;
                } else {
                    DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1129, "di_\u8054\u7f51\u8d85\u65f6", null), 1);
                    next = 0;
                }
                if (next == 0) {
                    screenState = 0;
                }
            }
        }
        return -1;
    }

    /**
     * Handles the grid's per-frame input in order: tab presses, page arrows and their focus flags,
     * goods presses that open the buy view, the gold query, then tip focus. selectedIndex and
     * selectedName are read before the presses and read again in the later steps.
     */
    public static void handleMainInput() {
        selectedIndex = AutoSettingsStore.ButtonDrawer.focusIndex;
        int pressedType = AutoSettingsStore.ButtonDrawer.getPressed(typeCommand);
        selectedName = AutoSettingsStore.ButtonDrawer.focusGroup;
        // Indexes 0 to 7 go to selectTab, and any other index is ignored.
        if (pressedType >= 0) {
            if (pressedType == 0) { // 点击类型
                selectTab(pressedType);
            } else if (pressedType == 1) {
                selectTab(pressedType);
            } else if (pressedType == 2) {
                selectTab(pressedType);
            } else if (pressedType == 3) {
                selectTab(pressedType);
            } else if (pressedType == 4) {
                selectTab(pressedType);
            } else if (pressedType == 5) {
                selectTab(pressedType);
            } else if (pressedType == 6) {
                selectTab(pressedType);
            } else if (pressedType == 7) {
                selectTab(pressedType);
            }
        }
        int pressedPage = AutoSettingsStore.ButtonDrawer.getPressed(pageCommand);
        if (pressedPage >= 0) {
            if (pressedPage == 0) { // 上一页
                int step = pageStep;
                // The previous page is requested only above page 1.
                if (step > 1) {
                    int newStep = pageStep = step - 1;
                    requestMallGoods(pageIndex, newStep, 12);
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                    prevPageLocked = false;
                }
            } else if (pressedPage == 1) { // 下一页
                int tab = tabIndex;
                if (tab == 0) {
                    int step = pageStep;
                    // The next page stops at the type's page total. Worked: with a total of 3,
                    // page 3 sends nothing.
                    if (step < goldCountsByTab[pageIndex][0]) {
                        pageStep = step + 1;
                        requestMallGoods(pageIndex, pageStep, 12);
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        refreshPending = false;
                    }
                } else if (tab == 1) {
                    int step = pageStep;
                    if (step < vipTabCounts[pageIndex - 10][0]) {
                        pageStep = step + 1;
                        requestMallGoods(pageIndex, pageStep, 12);
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        refreshPending = false;
                    }
                } else {
                    // Any other tabIndex value re-requests the current page.
                    requestMallGoods(pageIndex, pageStep, 12);
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                    refreshPending = false;
                }
            }
        } else {
            String focusName = selectedName = AutoSettingsStore.ButtonDrawer.focusGroup;
            // Without a page press, focus on arrow 0 or 1 lights that arrow and clears the other.
            if ((selectedIndex = AutoSettingsStore.ButtonDrawer.focusIndex) == 0 && focusName.equals(pageCommand)) {
                prevPageLocked = true;
                refreshPending = false;
            } else if (selectedIndex == 1 && selectedName.equals(pageCommand)) {
                refreshPending = true;
                prevPageLocked = false;
            }
        }
        int pressedItem = AutoSettingsStore.ButtonDrawer.getPressed(purchaseCommand);
        if (pressedItem >= 0) {
            // The press index is the slot, which matches the record index in the tables because
            // layoutGoodsButtons placed the areas in that order.
            selectedRow = pressedItem;            //选中的商品的索引
            int page = pageIndex;
            int pageType = tabIndex;
            long stallId;
            short refGoodId;
            short qPointCost;
            short silverCost;
            // Tab 1 reads the vip row and keeps 1 as the currency; any other tab reads the gold
            // row and uses 2.
            if (pageType == 1) {
                int vipPage = page - 10;
                stallId = vipGoodIds[vipPage][pressedItem];
                refGoodId = vipGoodItemIds[vipPage][pressedItem];
                qPointCost = vipPrices[vipPage][pressedItem];
                silverCost = vipSilverPrices[vipPage][pressedItem];
            } else {
                stallId = goldIds[page][pressedItem];
                refGoodId = goodIds[page][pressedItem];
                qPointCost = qPointPrices[page][pressedItem];
                silverCost = silverPrices[page][pressedItem];
                pageType = 2;
            }
            if (layoutMode != 1) {
                buyGoodId = stallId;
                buyItemId = refGoodId;
                currencyType = pageType;
                qPointCount = qPointCost;
                silverCount = silverCost;
                // Builds the dialog's group. The adding order fixes the press indexes update
                // reads: 0 count area, 1 buy, 2 cancel, 3 tip.
                AutoSettingsStore.ButtonDrawer.clearGroup(buyCommand, true);
                AutoSettingsStore.ButtonDrawer.createGroup(buyCommand);
                AutoSettingsStore.ButtonDrawer.addArea(buyCountText, 125, 24);
                AutoSettingsStore.ButtonDrawer.addButton("buy", 0, 8105, 8105);
                AutoSettingsStore.ButtonDrawer.addButton("cancle", 0, 8112, 8112);
                AutoSettingsStore.ButtonDrawer.placeButton(buyCommand, buyCountText, dialogRect[0] + 126, dialogRect[1] + 144);
                String group = buyCommand;
                short left = dialogRect[0];
                // Buy and cancel share the row 235 px below the dialog top, placed through
                // TextUtil.columnX with offsets -100 and 35.
                AutoSettingsStore.ButtonDrawer.placeButton(group, "buy", valneRen.game.TextUtil.columnX(dialogRect[2], 2, left, -100),
                        dialogRect[1] + 235);
                String group1 = buyCommand;
                short left1 = dialogRect[0];
                AutoSettingsStore.ButtonDrawer.placeButton(group1, "cancle", valneRen.game.TextUtil.columnX(dialogRect[2], 2, left1, 35),
                        dialogRect[1] + 235);
                AutoSettingsStore.ButtonDrawer.addArea("tip", 45, 50);
                AutoSettingsStore.ButtonDrawer.placeButton(buyCommand, "tip", dialogRect[0] + 40, dialogRect[1] + 68);
                buyState = 0;
                AutoSettingsStore.ButtonDrawer.addArea("gold", 21, 21);
                AutoSettingsStore.ButtonDrawer.addArea("silver", 21, 21);
                // Outside tencentOpenPf only: the selectors sit at x + 110 and x + 200, 105 px
                // down, over the currency icons that draw shows.
                if (!valneRen.data.GameData.getPlatform().equals("tencentOpenPf")) {
                    AutoSettingsStore.ButtonDrawer.createGroup(buyTypeCommand);
                    AutoSettingsStore.ButtonDrawer.placeButton(buyTypeCommand, "gold", dialogRect[0] + 110, dialogRect[1] + 55 + 50);
                    AutoSettingsStore.ButtonDrawer.placeButton(buyTypeCommand, "silver", dialogRect[0] + 200, dialogRect[1] + 55 + 50);
                }
            } else { // 触屏设备
                // layoutMode 1 hands the slot's gold-row data to BuildPage and clears
                // rechargeState.
                BuildPage.setupFief(goodIds[page][pressedItem], goldIds[page][pressedItem], goldValues[page][pressedItem],
                        qPointPrices[page][pressedItem], silverPrices[page][pressedItem]);
                rechargeState = -1;
            }
            screenState = 1;
        } else {
            // Without a press, the framed slot follows focus, but only inside the purchase group.
            selectedRow = AutoSettingsStore.ButtonDrawer.focusIndex;
            String focusGroup = AutoSettingsStore.ButtonDrawer.focusGroup;
            if (focusGroup == null || !focusGroup.equals(purchaseCommand)) {
                selectedRow = -1;
            }
        }
        //金币信息查询
        int netState = DrawHelper.getNetState();
        if (netState == 0) {
            goldQueryState = -1;
        }
        // Net state 2 with goldQueryState 1 opens the gold screen. REQ_GOLD_INFO is sent as
        // pending id 4423, and goldInfoPending is cleared so that only the new reply lets state 3
        // go on.
        if (netState == 2 && goldQueryState == 1) {
            screenState = 3;
            stateId = 0;
            BaseIO.openDos("REQ_GOLD_INFO");
            byte[] data = BaseIO.dos2DataArray("REQ_GOLD_INFO");
            BaseIO.closeDos("REQ_GOLD_INFO");
            app.ui.CityBattleScreen.registerPending((short) 4423, data);
            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
            goldInfoPending = 0;
        }
        // In layoutMode 2, focus on the tip groups decides tipVisible. tipCommandName is checked
        // when tipCommand leaves no focus group, and a null name leaves tipVisible unchanged.
        if (layoutMode != 1) {
            AutoSettingsStore.ButtonDrawer.getPressed(tipCommand);
            String focusName = selectedName = AutoSettingsStore.ButtonDrawer.focusGroup;
            selectedIndex = AutoSettingsStore.ButtonDrawer.focusIndex;
            if (focusName == null) {
                AutoSettingsStore.ButtonDrawer.getPressed(tipCommandName);
                selectedName = AutoSettingsStore.ButtonDrawer.focusGroup;
                selectedIndex = AutoSettingsStore.ButtonDrawer.focusIndex;
            }
            String currentName = selectedName;
            if (currentName != null) {
                int focusState = AutoSettingsStore.ButtonDrawer.focusState;
                if (currentName.equals(tipCommand) && selectedIndex >= 0 && focusState == 1
                        || selectedName.equals(tipCommandName) && selectedIndex >= 0 && focusState == 1) {
                    tipVisible = true;
                } else {
                    tipVisible = false;
                }
            }
        }
    }

    /**
     * Handles the tencentOpenPf bottom buttons and always returns -1. The vip payment passes 1
     * when vipState is 2 and 0 otherwise.
     */
    public static int handleVipButtons() {
        //VIP充值按钮事件
        int pressed = AutoSettingsStore.ButtonDrawer.getPressed(vipCommand);
        if (pressed == 0) {
            TencentOpenAPI.showRechargeDialog();
        } else if (pressed == 1) {
            TencentOpenAPI.vipPay(vipState == 2 ? 1 : 0);
        }
        int pressedReturn = AutoSettingsStore.ButtonDrawer.getPressed("TXVIPANDRETURN");
        if (pressedReturn == 0) {
            AutoConfigPage.requestVipMainInfo(2);
        } else if (pressedReturn == 1) {
            PageMain.invokeReturn();
        }
        return -1;
    }

    /**
     * Maps a tab button to its type (tab index + 10 on tab 1, + 1 on tab 0), resets to page 1,
     * requests it and shows a wait. Worked: tab 0, button 4 asks for type 5. layoutGoodsButtons
     * runs at once from data already held for that type, and readGoodsList lays the buttons out
     * again when the reply comes.
     */
    public static void selectTab(int index) {
        int tab = tabIndex;
        if (tab == 1) {
            pageOffset = index;
            pageStep = 1;
            requestMallGoods(pageIndex = index + 10, 1, 12);
            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
            layoutGoodsButtons();
        } else if (tab == 0) {
            pageOffset = index;
            pageStep = 1;
            requestMallGoods(pageIndex = index + 1, 1, 12);
            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
            layoutGoodsButtons();
        }
    }
}
