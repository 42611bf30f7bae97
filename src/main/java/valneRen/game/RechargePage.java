/*
 * Runs the in-game recharge page as a state machine kept entirely in static fields: pageState
 * picks what render draws and what updateState does on each frame, and both give way to an open
 * dialog first. checkAndStart calls requestChannelList unless it shows the loss page;
 * requestChannelList asks for the channel list once, and handleChannelList fills the parallel item
 * arrays and image-cache slots before resetRechargeList registers the list and its return button.
 * Choosing a row in updateRechargeList opens the card form, the amount page or a sub-list, or
 * first fetches a gateway address through requestGatewayUrl and handleGatewayUrl. Orders come from
 * requestOrderSerial; handleOrderResponse stores orderId and a response time, and the waiting
 * states poll these before submitPayment or a pay call runs. The last two methods write the
 * one-click add request to a named data stream and read its answer.
 */
package valneRen.game;

import scriptAPI.ExtHttpConn;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.AlipayAPI;
import scriptAPI.extAPI.AlipayNewAPI;
import scriptAPI.extAPI.DaGeDaAPI;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.HarmonyAPI;
import scriptAPI.extAPI.HuaweiAPI;
import scriptAPI.extAPI.TencentYsdkAPI;
import scriptAPI.extAPI.UCZBIOSAPI;
import scriptAPI.extAPI.UnionPayApi;
import scriptAPI.extAPI.YDJDApi;
import scriptAPI.extAPI.YeePayAPI;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import app.ui.CityBattleScreen;
import valneRen.data.DrawMath;

/**
 * Every member is static, so the page has one shared set of fields: the handle methods write them
 * when they are called with an answer, and render and updateState read them on the next frame.
 * This is how an answer moves the page on.
 */
public class RechargePage {

    /**
     * Values of pageState. render and updateState branch on the same values. For STATE_MCG both do
     * nothing. For STATE_WAIT_CHARGE_LIST render draws nothing, and updateState returns 0 as soon
     * as no dialog is open. The values are only compared, never used as indexes.
     */
    private static final byte STATE_CHARGE_LIST = 0;
    private static final byte STATE_CHOOSE_CHANNEL = 1;
    private static final byte STATE_REQUEST_SERIAL = 2;
    private static final byte STATE_INPUT_NUM = 3;
    private static final byte STATE_BUY_GOLD = 4;
    private static final byte STATE_MCG = 6;
    private static final byte STATE_THREE_THIRTEEN = 7;
    private static final byte STATE_WAIT_CHARGE_LIST = 10;
    private static final byte STATE_CHOOSE_CHARGERSK = 12;
    private static final byte STATE_CHARGE_LOSS = 13;
    private static final byte STATE_WAIT_HARMONY = 15;
    private static final byte STATE_GLOBLE = 99;

    /**
     * Height of the scrolling box at the top of the card form, which holds the image, name and
     * description. The form setup in updateRechargeList sets it from the image height (48 when the
     * image reports no height) and the wrapped description height. render uses it for the box's
     * clip and to place the three input rows below it.
     */
    public static int chargeBoxHeight;
    /**
     * Whole-number face value parsed from chargeValue by updateChargeInput. The order paths
     * multiply it by 100, so 50 goes out as amount=5000. The card-form setup resets it to 0, and
     * the confirm checks refuse any value of 0 or less.
     */
    public static int chargeAmount;
    /**
     * Which part of the card form takes keys. At 1 the inputs and buttons get handleSlotInput in
     * mode 3 and the menu is drawn focused. At 0 the scrolling description gets handleScrollInput
     * in mode 3. The form setup starts it at 1.
     */
    public static byte chargeInfoMode;
    /**
     * Progress of the popup pay flow for types 6400 to 6402. At 0 the popup takes input; at 1 an
     * order serial has been requested and the page waits for handleOrderResponse. openPopupPay, a
     * dismissed dialog and a failed order all set it back to 0.
     */
    public static int payStep;
    /**
     * Order number from the last successful handleOrderResponse. requestOrderSerial and several
     * selection paths set it to null first, so a non-null value after lastResponseTime turns
     * positive means the latest order request succeeded.
     */
    public static String orderId;
    /**
     * Time of the last handleOrderResponse call, or 0 right after requestOrderSerial. The waiting
     * states (payStep 1, buyNumStep 1 and STATE_WAIT_HARMONY) keep waiting while it is 0, then
     * look at orderId to tell success from failure.
     */
    public static long lastResponseTime;
    /**
     * Channel codes that own a slot in imageCache, index for index, with -1 marking a free slot.
     * handleChannelList adds codes and this class never frees a slot, so a code keeps its cached
     * image across list reloads.
     */
    public static int[] channelCodes;
    /**
     * Raw image bytes per slot of channelCodes; null means not loaded yet. render and
     * drawItemImage fill a slot on the first successful load and pass the bytes to
     * BasePaint.createImage under the row's image name, which is the name they draw from
     * afterwards.
     */
    public static byte[][] imageCache;
    /**
     * The per-row arrays that follow are all indexed by the same row number: typeId string sent
     * with orders, channel code, name, description, image name, params, link and type code.
     * handleChannelList fills them. After its filtering, channelTypeIds, itemCodes, itemNames,
     * itemDescs, itemImages and itemTypes hold one row or none.
     */
    public static String[] channelTypeIds;
    public static int[] itemCodes;
    public static String[] itemNames;
    public static String[] itemDescs;
    public static String[] itemImages;
    public static String[] itemParams;
    public static String[] itemLinks;
    /**
     * Type code per row. Nearly every branch in this class switches on itemTypes[selectedItem] to
     * pick the pay flow. A code therefore has to be handled in step across updateRechargeList,
     * handleGatewayUrl, handleOrderResponse, submitPayment, render and updateState.
     */
    public static int[] itemTypes;
    /**
     * Directory and key passed to BaseRes.getData when channel images load. Both come from the
     * last line of the channel list, in the form dir`key.
     */
    public static String resourceKey;
    public static String resourceDir;
    /**
     * Height of whichever panel is current. resetRechargeList, initBuyNumPage and the card-form
     * setup each overwrite it, so render works with the value left by the setup of the state it
     * draws.
     */
    public static int panelHeight;
    public static byte pageState;
    /**
     * Set when an order request fails with a code starting with -10. render then draws the message
     * on top of everything else, and updateState clears the flag once updateNotice answers 0 or 1.
     */
    public static boolean pendingRefresh;
    /**
     * Address of the pay gateway; null or empty means not fetched. requestGatewayUrl sets it to
     * empty while its request is out, and handleGatewayUrl empties it again before storing a new
     * address, so a failed fetch also leaves it empty. Two failure paths in submitPayment set it
     * to null. The 1700 paths additionally refuse the value "-1".
     */
    public static String gatewayUrl;
    /**
     * Step of the amount page. At 0 the player types and picks a button; at 1 the confirm button
     * has asked for an order serial and the page waits for the answer.
     */
    public static int buyNumStep;
    /**
     * Top-left corner of the amount panel, which initBuyNumPage centers on the screen. render's
     * inner frame and the slot positions placed in initBuyNumPage both start from this corner.
     */
    public static short panelX;
    public static short panelY;
    /**
     * Focus on the list page: 0 for the rows, 1 for the return button. The button group is drawn
     * focused only at 1, and a row gets the selection frame only at 0.
     */
    public static byte rechargeSelect;
    /**
     * True from the list request in requestChannelList until handleChannelList runs. While it is
     * set, render shows the download text instead of rows, and requestGatewayUrl sends nothing.
     */
    public static boolean loadingList;
    /**
     * Row chosen on the list page. Every later handler reads itemTypes[selectedItem], so it has to
     * stay unchanged until the order flow for that row has finished.
     */
    public static int selectedItem;
    /**
     * Row whose card form is open. The form setup sets it together with selectedItem, and it
     * supplies the form's image, name, description and the typeId that requestOrder sends.
     */
    public static short chargeIndex;
    /**
     * Screen size read when the class loads. initBuyNumPage reads it again before centering the
     * amount panel; other code uses these values as they stand.
     */
    public static int screenW = BaseUtil.getScreenW();
    public static int screenH = BaseUtil.getScreenH();
    /**
     * Width of the current panel. It starts at the view width less 10, and resetRechargeList,
     * initBuyNumPage and the card-form setup overwrite it.
     */
    public static int panelWidth = DrawHelper.viewWidth - 10;
    /**
     * Margin that scales with the screen: 5 pixels per 240 of width, rounded down. A 480-wide
     * screen gives 10, and a 320-wide one gives 1600 / 240 = 6.
     */
    public static int margin = RechargePage.screenW * 5 / 240;
    public static int paddingSize;
    public static int fontHeight;
    public static int buttonHeight;
    /**
     * Pair that gates STATE_WAIT_HARMONY: render and updateState act on that state only while both
     * values are equal. Both start at 1, and in this class only createQuickOrder writes one of
     * them, copying pollMarker into pollMarkerSet.
     */
    public static byte pollMarker;
    public static byte pollMarkerSet;
    /**
     * Amount typed on the amount page, as decimal text in whole units. It starts at "1", and
     * updateState caps it at maxAmount.
     */
    public static String buyAmount;
    /**
     * Upper bound for buyAmount. With this cap the largest amount sent by the confirm button is
     * 1000000 × 100 = 100000000, which fits in an int.
     */
    public static int maxAmount;
    /**
     * Extra text appended after the order-number part of the amount page's scrolling hint.
     */
    public static String orderTip;
    /**
     * The card form's inputs as typed: face value here, then card number and password.
     * updateChargeInput copies non-empty input text into all three, and the form setup clears
     * them.
     */
    public static String chargeValue;
    public static String chargeAccount;
    public static String chargePassword;
    /**
     * When false, STATE_INPUT_NUM makes updateState return 0 at once without reading any input.
     */
    public static boolean inputEnabled;

    static {
        int verticalMargin = screenH * 5 / 320;
        paddingSize = DrawHelper.getWidgetHeight(8);
        fontHeight = BasePaint.getFontHeight();
        // Button size grows with the margin: with margin 10, 10 × 2 + 40 = 60.
        buttonHeight = margin * 2 + 40;
        // Both markers start equal, so STATE_WAIT_HARMONY is live even before createQuickOrder has
        // run.
        pollMarker = 1;
        pollMarkerSet = 1;
        // The amount page opens with a valid digit value, so the confirm button works without
        // typing.
        buyAmount = "1";
        maxAmount = 1000000;
        orderTip = "";
        chargeValue = "";
        chargeAccount = "";
        chargePassword = "";
        inputEnabled = true;
    }

    /**
     * Draws one frame of the page. An open dialog takes the whole frame. Otherwise pageState
     * chooses what is drawn: the channel list; the card form or popup for the chosen type; a
     * sub-list for types 3404 and 4100; the amount panel; a dialog-only state; or the loss page.
     * The -10 notice that handleOrderResponse sets is drawn last in every case.
     */
    public static void render() {
        // With a dialog up, the page body is not drawn at all and showPopup is cleared, so only
        // the dialog shows, drawn with the same color value as the page names.
        if (DrawHelper.hasDialog()) {
            DrawHelper.showPopup = false;
            DrawHelper.drawDialog(8321219);
        } else {
            byte state = pageState;
            // List state: title frame, button group, header image and divider, then either the
            // rows or a notice text when there are none or the list is still loading.
            if (state == STATE_CHARGE_LIST) {
                GameDialogUi.drawMessageFrameIcon((short) 8890);
                CityBattleScreen.drawMenu("rechargelist", rechargeSelect == 1, true);
                short[] bounds = GameDialogUi.panelRect;
                short left = bounds[0];
                BaseRes.drawPng(3294, DrawMath.alignRes(3294, 0, bounds[2], 2, left), GameDialogUi.panelRect[4] + 5, 0);
                int[] listRect = CityBattleScreen.getListRect("rechargelist");
                // When getListRect returns null, the fallback rebuilds the area resetRechargeList
                // registers. With panelRect x 20, width 300, top 40 and height 400, and fontHeight
                // 16, that gives x 25, y 40 + 15 + 16 = 71, width 270 and height 400 - 25 - 16 =
                // 359.
                if (listRect == null) {
                    listRect = new int[4];
                    short[] defaultFrame = GameDialogUi.panelRect;
                    listRect[0] = (short) (defaultFrame[0] + 5);
                    int top = defaultFrame[4] + 15;
                    int lineHeight = fontHeight;
                    listRect[1] = (short) (top + lineHeight);
                    listRect[2] = (short) (defaultFrame[2] - 30);
                    listRect[3] = (short) (defaultFrame[5] - 25 - lineHeight);
                }
                int listX = listRect[0];
                int listY = listRect[1];
                int listW = listRect[2];
                int listH = listRect[3];
                short[] frame = GameDialogUi.panelRect;
                int dividerX = frame[0] + 5;
                int dividerY = frame[4] + 5;
                // The divider sits one font height below the panel top + 5, under the header
                // image.
                DrawHelper.drawDivider(dividerX, fontHeight + dividerY, 10, frame[2] - 10, "", false);
                // the rows are the list's (countItems): getItemCount counts the command group of that name,
                // which holds the return button, so with no channel the page says so, as the branch below
                if (valneRen.game.GameData.GameUtil.countItems("rechargelist") <= 0 && !loadingList) {
                    DrawHelper.drawFrame(5, frame[0] + 5, frame[4] + 10 + fontHeight, frame[2] - 10, frame[5] - 15 - fontHeight);
                    DrawHelper.drawWrappedText(CityBattleScreen.localize(1761, "di_\u63d0\u793a\u5145\u503c\u6682\u672a\u5f00\u653e",
                            null), listX + 5, listY + 10, 8321219, 0, 0);
                } else
                if (CityBattleScreen.getItemCount("rechargelist") > 0 && !loadingList) {
                    CityBattleScreen.drawItemRect("rechargelist", listX + listW, listY, listH);
                    int itemHeight = UiKit.UiHelper.getItemHeight("rechargelist", listRect[5], 3);
                    int scrollY = listRect[4];
                    int[] clip = BasePaint.getClip();
                    // Clips to the list rectangle so rows scrolled partly out are cut at its
                    // edges. The clip saved just above is restored after the loop; without that,
                    // everything drawn later in the frame would be cut too.
                    BasePaint.setClip(listX, listY, listW, listH);
                    for (int index = 0; index < CityBattleScreen.getItemCount("rechargelist"); index++) {
                        int itemY = CityBattleScreen.getSlotOffset("rechargelist", index);
                        // only draw rows that are inside the visible area
                        if (itemY + itemHeight - scrollY > 0 && itemY - scrollY <= listH) {
                            // A row is highlighted only when it is the list's current index and
                            // focus is on the rows rather than the return button.
                            boolean selected = CityBattleScreen.getDataIndex("rechargelist") == index
                                    && rechargeSelect == 0;
                            int itemTop = listY + itemY;
                            int drawY = LayoutHelper.drawAndOffset(itemTop, scrollY, 5, listX, listW, itemHeight, listY,
                                    scrollY, itemY);
                            // handleChannelList gives every listed code a slot in channelCodes, so
                            // for rows of the current list this lookup finds a cache slot.
                            int cacheIndex = indexOfChannel(itemCodes[index]);
                            int imageWidth;
                            // When the slot is empty, the image is loaded and registered if its
                            // name is set and data comes back. This frame still draws placeholder
                            // 2126 and uses that placeholder's width for the text offset; the real
                            // image is drawn from the next frame on. A failed load leaves the slot
                            // null, so the load is tried again on every frame.
                            if (imageCache[cacheIndex] == null) {
                                String[] images = itemImages;
                                byte[] data;
                                if (images[index] != null && !images[index].equals("")) {
                                    data = BaseRes.getData(resourceDir, resourceKey, itemImages[index], false);
                                } else {
                                    data = null;
                                }
                                if (data != null) {
                                    byte[][] cache = imageCache;
                                    cache[cacheIndex] = data;
                                    BasePaint.createImage(itemImages[index], cache[cacheIndex]);
                                }
                                imageWidth = BaseRes.getResWidth(2126, 0);
                                DrawMath.drawCentered(itemHeight, BaseRes.getResHeight(2126, 0), 2, drawY, 2126,
                                        listX + 5, 0);
                            } else {
                                imageWidth = BasePaint.getImageWidth(itemImages[index]);
                                int imageHeight = BasePaint.getImageHeight(itemImages[index]);
                                // The cached image is centered vertically in the row: with
                                // itemHeight 50 and an image 32 high, it sits (50 - 32) / 2 = 9
                                // pixels below the row top.
                                BasePaint.drawImage(itemImages[index], listX + 5, (itemHeight - imageHeight) / 2 + drawY,
                                        0, 0);
                            }
                            String name = itemNames[index];
                            int textX = listX + 10 + imageWidth;
                            // The two text lines share the row with equal gaps. With itemHeight 50
                            // and fontHeight 16, the spare 18 pixels split into three gaps of 6.
                            // The name starts 6 below the top, the description at 18 × 2 / 3 + 16
                            // = 28, and 6 pixels remain below it.
                            int nameY = (itemHeight - fontHeight * 2) / 3 + drawY;
                            BasePaint.setColor(8321219);
                            BasePaint.drawString(name, textX, nameY, 0);
                            // The text area is the row width less the image and 15 pixels: 5 at
                            // the left edge and 10 between image and text.
                            int textWidth = listW - 15 - imageWidth;
                            String[] descs = itemDescs;
                            if (descs[index] != null && !descs[index].equals("")) {
                                // Each row keeps its own marquee state under a key from a_2.e
                                // given "channelName" and the row index. The moving flag passed is
                                // true only when the row is selected and its description is wider
                                // than textWidth. Empty or null descriptions are skipped.
                                String marqueeKey = android.support.v13.app.a_2.e("channelName", index);
                                String[] descList = itemDescs;
                                String desc = descList[index];
                                int lineHeight = fontHeight;
                                ButtonUi.CacheManager.drawMarquee(marqueeKey, desc, textX,
                                        (itemHeight - lineHeight * 2) * 2 / 3 + drawY + lineHeight, textWidth,
                                        selected && textWidth < BasePaint.getStringWidth(descList[index]), 3328089);
                            }
                            // The selection frame starts 3 pixels above the row, is 6 taller and 2
                            // wider on each side, so it outlines the row. scrollY is subtracted
                            // because itemTop is in unscrolled list coordinates.
                            if (selected) {
                                itemTop -= 3;
                                DrawHelper.drawFrame(3, listX - 2, itemTop - scrollY, listW + 4, itemHeight + 6);
                            }
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                } else {
                    // Reached while the list is loading or when it has no items; downloadPrompt is
                    // set only in the loading case.
                    if (loadingList) {
                        DrawHelper.downloadPrompt = true;
                    }
                    short[] emptyFrame = GameDialogUi.panelRect;
                    int frameX = emptyFrame[0] + 5;
                    int frameY = emptyFrame[4] + 10;
                    int lineHeight = fontHeight;
                    DrawHelper.drawFrame(5, frameX, frameY + lineHeight, emptyFrame[2] - 10,
                            emptyFrame[5] - 15 - lineHeight);
                    int textId;
                    String textKey;
                    // Loading shows text 1731. Otherwise text 1761 is shown, the same text
                    // requestChannelList and handleChannelList show when the list is not
                    // available.
                    if (loadingList) {
                        textId = 1731;
                        textKey = "di_\u63d0\u793a\u4e0b\u8f7d\u5145\u503c";
                    } else {
                        textId = 1761;
                        textKey = "di_\u63d0\u793a\u5145\u503c\u6682\u672a\u5f00\u653e";
                    }
                    DrawHelper.drawWrappedText(CityBattleScreen.localize(textId, textKey, null), listX + 5,
                            listY + 10, 8321219, 0, 0);
                }
            } else if (state == STATE_CHOOSE_CHANNEL) {
                // Card state: what is drawn depends on the chosen row's type. 9900 and the group
                // 2901–2905, 2910–2912 draw nothing here. 2713 to 2715 let ChargeHelper draw. 6400
                // to 6402 let it draw and add the waiting dialog while payStep is 1. Every other
                // type draws the card form built in updateRechargeList.
                int[] types = itemTypes;
                int item = selectedItem;
                if (types[item] != 9900) {
                    if (types[item] != 2713 && types[item] != 2714 && types[item] != 2715) {
                        if (types[item] != 6400 && types[item] != 6401 && types[item] != 6402) {
                            if (types[item] != 2901 && types[item] != 2902 && types[item] != 2903
                                    && types[item] != 2904 && types[item] != 2905 && types[item] != 2911
                                    && types[item] != 2912 && types[item] != 2910) {
                                GameDialogUi.drawTitlePanelIcon((short) 322);
                                short[] bounds = GameDialogUi.panelRect;
                                DrawHelper.drawFrame(5, bounds[0] + 5, bounds[4] + 5, bounds[2] - 10, bounds[5] - 10);
                                CityBattleScreen.drawMenu("chargeInfo", chargeInfoMode == 1, true);
                                short[] frame = GameDialogUi.panelRect;
                                int layoutX = frame[0] + 10;
                                int layoutY = frame[4] + 5;
                                // The scroll bar runs along the right edge of the box, 15 pixels
                                // in from the panel edge and chargeBoxHeight - 7 high.
                                ButtonUi.CacheManager.drawScrollBar("chargeInfo", frame[0] + frame[2] - 15, layoutY + 2,
                                        chargeBoxHeight - 7);
                                int[] beforeClip = BasePaint.getClip();
                                short[] clipFrame = GameDialogUi.panelRect;
                                short clipX = clipFrame[0];
                                int clipY = layoutY + 5;
                                // Clips to the box so the image, name and description scroll
                                // inside it. The earlier clip is restored before the divider and
                                // input rows are drawn.
                                BasePaint.setClip(clipX, clipY, clipFrame[2] - 20, chargeBoxHeight - 5);
                                // Entry 5 of the chargeInfo scroll state is subtracted from every
                                // y inside the box, so the content moves up as it scrolls.
                                short imageYOffset = ButtonUi.CacheManager.getScrollState("chargeInfo")[5];
                                int[] itemImageSize = drawItemImage(chargeIndex, layoutX, clipY - imageYOffset);
                                int imageWidth = itemImageSize[0];
                                int imageHeight = itemImageSize[1];
                                String chargeItemName = itemNames[chargeIndex];
                                int labelX = layoutX + 5;
                                int descY = imageHeight + clipY;
                                // The name sits one font height above the image's bottom edge and
                                // to the right of the image. The description starts at the image's
                                // bottom edge, so text never overlaps the image.
                                int nameY = descY - fontHeight - imageYOffset;
                                BasePaint.setColor(8321219);
                                BasePaint.drawString(chargeItemName, imageWidth + labelX, nameY, 0);
                                BasePaint.setColor(3328089);
                                // Besides the start point, drawStringRect gets the box's origin
                                // and size as the area the wrapped text may use.
                                BasePaint.drawStringRect(itemDescs[chargeIndex], layoutX, descY - imageYOffset, layoutX,
                                        clipY, panelWidth - 10, chargeBoxHeight - 5);
                                BasePaint.setClip(beforeClip[0], beforeClip[1], beforeClip[2], beforeClip[3]);
                                DrawHelper.drawDivider(layoutX, layoutY + chargeBoxHeight, 10, panelWidth - 10, "", false);
                                int inputWidth = ButtonUi.CacheManager.getWidgetWidth("chargeInfo_password");
                                // This gap between input rows matches rowGap in
                                // updateRechargeList's form setup, where panelHeight is bounds[5]
                                // - 10 and restHeight removes the box and 10 more. Labels
                                // therefore line up with the slots placed there. With panelHeight
                                // 300, box 80 and input height 30: (300 - 80 - 90 - 20) / 4 = 27.
                                int itemHeight = (panelHeight - chargeBoxHeight - DrawHelper.getWidgetHeight(11) * 3 - 20)
                                        / 4;
                                int rowY0 = DrawActions.sumFour(GameDialogUi.panelRect[4], chargeBoxHeight, 5, itemHeight);
                                int valueY = LayoutMath.centerTextY(DrawHelper.getWidgetHeight(11), 2, rowY0);
                                int valueX = CityBattleScreen.handleLocalKey("chargeInfo", "chargeInfo_value");
                                LayoutHelper.drawLocalizedAt(1772, "di_\u6807\u9898\u9762\u989d", null, 13421772, labelX, valueY, 0);
                                DrawHelper.drawInputText(chargeValue, valueX + 5, valueY, inputWidth, 16711680);
                                // Each following row is one input height plus the gap lower. With
                                // input height 30 and gap 27, the account row is 57 below the
                                // value row and the password row 57 below that.
                                int accountY = valueY + (DrawHelper.getWidgetHeight(11) + itemHeight);
                                int accountX = CityBattleScreen.handleLocalKey("chargeInfo", "chargeInfo_account");
                                LayoutHelper.drawLocalizedAt(1773, "di_\u6807\u9898\u5361\u53f7", null, 13421772, labelX, accountY,
                                        0);
                                DrawHelper.drawInputText(chargeAccount, accountX + 5, accountY, inputWidth, 16711680);
                                int passY = DrawHelper.getWidgetHeight(11) + itemHeight + accountY;
                                int passX = CityBattleScreen.handleLocalKey("chargeInfo", "chargeInfo_password");
                                String chargeCardPass = CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null)
                                        + "\uff1a";
                                BasePaint.setColor(13421772);
                                BasePaint.drawString(chargeCardPass, labelX, passY, 0);
                                DrawHelper.drawInputText(chargePassword, passX + 5, passY, inputWidth, 16711680);
                            }
                        } else {
                            // For 6400 to 6402 the popup does the drawing. While payStep is 1 (an
                            // order serial is pending), the waiting dialog goes on top.
                            AppMain.ChargeHelper.draw();
                            if (payStep == 1) {
                                DrawHelper.drawDialog(8321219);
                            }
                        }
                    } else {
                        AppMain.ChargeHelper.draw();
                    }
                }
            } else if (state == STATE_REQUEST_SERIAL) {
                // Waits for the card confirm dialog that updateState opened, so only that dialog
                // is drawn.
                DrawHelper.drawDialog(8321219);
            } else if (state == STATE_GLOBLE) {
                int[] types = itemTypes;
                int item = selectedItem;
                // Sub-list for type 3404: each row shows a name and, on a second line, a fixed
                // label followed by that row's golds entry from RewodekaCharge.
                if (types[item] == 3404) {
                    String[] chargeLetters = AppMain.RewodekaCharge.letters;
                    GameDialogUi.drawPanelFrame((short) 3290);
                    CityBattleScreen.drawMenu("rewodekachargelist", AppMain.RewodekaCharge.focus == 1, true);
                    BaseRes.drawPng(3294, DrawHelper.originX + 5, DrawHelper.originY + 5, 0);
                    int listX = CityBattleScreen.getListRect("rewodekachargelist")[0];
                    int listY = CityBattleScreen.getListRect("rewodekachargelist")[1];
                    int listW = CityBattleScreen.getListRect("rewodekachargelist")[2];
                    int listH = CityBattleScreen.getListRect("rewodekachargelist")[3];
                    // With no rows only the empty frame is drawn; the divider and return icon
                    // appear only when there are rows.
                    if (CityBattleScreen.getItemCount("rewodekachargelist") <= 0) {
                        DrawHelper.drawFrame(5, listX, listY, listW, listH);
                    } else {
                        int itemHeight = UiKit.UiHelper.getItemHeight("rewodekachargelist",
                                LayoutHelper.layoutList(listX, listW, "rewodekachargelist", listY, listH,
                                        "rewodekachargelist")[5], 3);
                        // Uses the same visibility test and selection frame as the main list. The
                        // clip starts 3 pixels higher, so the selection frame of the first row,
                        // drawn 3 pixels above it, stays inside the clip.
                        int scrollY = CityBattleScreen.getListRect("rewodekachargelist")[4];
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(listX, listY - 3, listW, listH);
                        for (int index = 0; index < CityBattleScreen.getItemCount("rewodekachargelist"); index++) {
                            int itemY = CityBattleScreen.getSlotOffset("rewodekachargelist", index);
                            if (itemY + itemHeight - scrollY > 0 && itemY - scrollY <= listH) {
                                boolean selected = CityBattleScreen.getDataIndex("rewodekachargelist") == index
                                        && AppMain.RewodekaCharge.focus == 0;
                                int itemTop = listY + itemY;
                                int drawY = LayoutHelper.drawAndOffset(itemTop, scrollY, 5, listX, listW, itemHeight, listY,
                                        scrollY, itemY);
                                String name = AppMain.RewodekaCharge.names[index];
                                int nameY = (itemHeight - AppMain.RewodekaCharge.lineHeight * 2) / 3 + drawY;
                                BasePaint.setColor(8321219);
                                BasePaint.drawString(name, listX + 10 + 0, nameY, 0);
                                String gold = " \u9ec4\u91d1\uff1a" + AppMain.RewodekaCharge.golds[index];
                                int lineHeight = AppMain.RewodekaCharge.lineHeight;
                                int goldY = (itemHeight - lineHeight * 2) / 3 + drawY + lineHeight + 1;
                                BasePaint.setColor(8321219);
                                BasePaint.drawString(gold, listX + 12 + 0, goldY, 0);
                                if (selected) {
                                    itemTop -= 3;
                                    DrawHelper.drawFrame(3, listX - 2, itemTop - scrollY, listW + 4, itemHeight + 6);
                                }
                            }
                        }
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        DrawHelper.drawDivider(listX - 3, listY, 10, listW + 10, "", false);
                        GameDialogUi.drawReturnIcon();
                    }
                } else if (types[item] == 4100) {
                    int iapState = AppMain.IapCharge.state;
                    GameDialogUi.drawPanelFrame((short) 3290);
                    CityBattleScreen.drawMenu("reqiapchargelist", AppMain.IapCharge.focus == 1, true);
                    BaseRes.drawPng(3294, DrawHelper.originX + 5, DrawHelper.originY + 5, 0);
                    int listX = CityBattleScreen.getListRect("reqiapchargelist")[0];
                    int listY = CityBattleScreen.getListRect("reqiapchargelist")[1];
                    int listW = CityBattleScreen.getListRect("reqiapchargelist")[2];
                    int listH = CityBattleScreen.getListRect("reqiapchargelist")[3];
                    if (CityBattleScreen.getItemCount("reqiapchargelist") <= 0) {
                        DrawHelper.drawFrame(5, listX, listY, listW, listH);
                    } else {
                        int itemHeight = UiKit.UiHelper.getItemHeight("reqiapchargelist",
                                LayoutHelper.layoutList(listX, listW, "reqiapchargelist", listY, listH,
                                        "reqiapchargelist")[5], 3);
                        int scrollY = CityBattleScreen.getListRect("reqiapchargelist")[4];
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(listX, listY - 3, listW, listH);
                        for (int index = 0; index < CityBattleScreen.getItemCount("reqiapchargelist"); index++) {
                            int itemY = CityBattleScreen.getSlotOffset("reqiapchargelist", index);
                            if (itemY + itemHeight - scrollY > 0 && itemY - scrollY <= listH) {
                                boolean selected = CityBattleScreen.getDataIndex("reqiapchargelist") == index
                                        && AppMain.IapCharge.focus == 0;
                                int itemTop = listY + itemY;
                                int drawY = LayoutHelper.drawAndOffset(itemTop, scrollY, 5, listX, listW, itemHeight, listY,
                                        scrollY, itemY);
                                String name = DaGeDaAPI.iapContentName[index];
                                int textX = listX + 10 + 0;
                                int nameY = (itemHeight - AppMain.IapCharge.lineHeight * 2) / 3 + drawY;
                                BasePaint.setColor(8321219);
                                BasePaint.drawString(name, textX, nameY, 0);
                                String desc = DaGeDaAPI.iapContentDesc[index];
                                int lineHeight = AppMain.IapCharge.lineHeight;
                                int descY = (itemHeight - lineHeight * 2) / 3 + drawY + lineHeight + 1;
                                BasePaint.setColor(8321219);
                                BasePaint.drawString(desc, textX, descY, 0);
                                if (selected) {
                                    itemTop -= 3;
                                    DrawHelper.drawFrame(3, listX - 2, itemTop - scrollY, listW + 4, itemHeight + 6);
                                }
                            }
                        }
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        DrawHelper.drawDivider(listX - 3, listY, 10, listW + 10, "", false);
                        GameDialogUi.drawReturnIcon();
                    }
                }
            } else if (state == STATE_INPUT_NUM) {
                int titleHeight = DrawHelper.getWidgetHeight(9);
                int width = screenW;
                int pw = panelWidth;
                DrawHelper.drawTitleBar((width - pw) / 2, (screenH - panelHeight) / 2, 9, pw, 3076, false);
                int width1 = screenW;
                int pw1 = panelWidth;
                int frameX = (width1 - pw1) / 2;
                int height = screenH;
                int ph = panelHeight;
                DrawHelper.drawFrame(4, frameX, DrawHelper.centerY(height, ph, 2, titleHeight), pw1, ph - titleHeight);
                // The inner frame stops 15 + paddingSize above the panel bottom, which leaves room
                // for the confirm and return buttons placed there by initBuyNumPage.
                DrawHelper.drawFrame(5, panelX + 5, panelY + titleHeight + 5, panelWidth - 10,
                        panelHeight - titleHeight - 15 - paddingSize);
                CityBattleScreen.drawMenu("buynum", true, true);
                int textX = panelX + 10;
                int contentHeight = panelHeight - titleHeight - 15 - paddingSize;
                // Spacing uses the same arguments as hintHeight in initBuyNumPage, so the hint
                // keeps the same distance under the input slot that was placed with it.
                int hintGap = DrawMath.spacing(fontHeight, 2, contentHeight, 3);
                // The argument holds the order-number label and orderId once an order exists, and
                // empty text before that; orderTip is appended after it.
                String hint = android.support.v13.app.a_2.p(orderId != null
                        ? CityBattleScreen.localize(1775, "di_\u6807\u9898\u8ba2\u5355\u53f7", null) + orderId
                        : "").append(orderTip).toString();
                int inputY = valneRen.game.GameData.GameUtil.findIdByPair("buynum", "buynum_input");
                // The label and input text are shifted by half the difference between font height
                // and input height. With fontHeight 20 and input height 30, the shift is -5, so
                // the text sits 5 pixels below the slot's top.
                int labelY = inputY - (fontHeight - DrawHelper.getWidgetHeight(11)) / 2;
                BasePaint.setColor(3381657);
                BasePaint.drawString("\u5145\u503c\u91d1\u989d(\u5143)\uff1a", textX, labelY, 0);
                if (hint != null) {
                    // The hint sits one font height plus hintGap below the input row. Its moving
                    // flag is set only when the hint is wider than panelWidth - 20.
                    ButtonUi.CacheManager.drawMarquee("illu", hint, textX, fontHeight + inputY + hintGap,
                            panelWidth - 20, BasePaint.getStringWidth(hint) > panelWidth - 20, 3328089);
                }
                // The input box shows no text while buyAmount is empty.
                if (!buyAmount.equals("")) {
                    int inputX = CityBattleScreen.handleLocalKey("buynum", "buynum_input");
                    DrawHelper.drawInputText(buyAmount, inputX + 5,
                            inputY - (fontHeight - DrawHelper.getWidgetHeight(11)) / 2, panelWidth / 2, 16383799);
                }
                // While buyNumStep is 1 (waiting for the order serial), the waiting dialog covers
                // the panel.
                if (buyNumStep == 1) {
                    DrawHelper.drawDialog(8321219);
                }
            } else if (state == STATE_BUY_GOLD) {
                // The buy-gold state, and further down the charge-type and 1700/1710 waiting
                // states, draw only their dialog.
                DrawHelper.drawDialog(8321219);
            } else if (state != STATE_MCG) {
                if (state == STATE_CHOOSE_CHARGERSK) {
                    DrawHelper.drawDialog(8321219);
                } else if (state == STATE_CHARGE_LOSS) {
                    GameData.drawLossPage();
                } else if (state == STATE_THREE_THIRTEEN) {
                    DrawHelper.drawDialog(8321219);
                } else if (state == STATE_WAIT_HARMONY && pollMarkerSet == pollMarker) {
                    DrawHelper.drawDialog(8321219);
                }
            }
        }
        // Drawn after both the dialog branch and the page branch, so the -10 notice stays on top
        // until updateState clears pendingRefresh.
        if (pendingRefresh) {
            DrawHelper.drawMessage(8321219);
        }
    }

    /**
     * Draws the image of row index at (x, y) and returns the drawn width and height as {width,
     * height}; render uses these to place the name and description. When the slot is empty the
     * call loads and registers the image but still draws placeholder 2126 and returns its size;
     * calls after a successful load draw the image itself.
     */
    public static int[] drawItemImage(int index, int x, int y) {
        int idx = indexOfChannel(itemCodes[index]);
        int chargeImageShowWidth;
        int chargeImageShowHeight;
        if (imageCache[idx] == null) {
            byte[] imageData = null;
            // A null or empty image name means no load at all: the slot stays null and the
            // placeholder is drawn on every call.
            if (itemImages[index] != null && !itemImages[index].equals("")) {
                imageData = BaseRes.getData(resourceDir, resourceKey, itemImages[index], false);
            }
            if (imageData != null) {
                imageCache[idx] = imageData;
                BasePaint.createImage(itemImages[index], imageCache[idx]);
            }
            chargeImageShowWidth = BaseRes.getResWidth(2126, 0);
            chargeImageShowHeight = BaseRes.getResHeight(2126, 0);
            BaseRes.drawPng(2126, x, y, 0);
        } else {
            chargeImageShowWidth = BasePaint.getImageWidth(itemImages[index]);
            chargeImageShowHeight = BasePaint.getImageHeight(itemImages[index]);
            BasePaint.drawImage(itemImages[index], x, y, 0, 0);
        }
        return new int[]{chargeImageShowWidth, chargeImageShowHeight};
    }

    /**
     * Finds the slot of channel code id in channelCodes by linear search, or returns -1 when the
     * code is absent. Callers index imageCache with the result directly, so the code must have
     * been registered by handleChannelList first.
     */
    public static int indexOfChannel(int id) {
        for (int i = 0; i < channelCodes.length; i++) {
            if (channelCodes[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the recharge page. When feature 2 is listed and enabled in GameData and openId is null
     * or empty, the loss page is shown in STATE_CHARGE_LOSS; updateState then calls
     * requestChannelList once updateLossPage returns 1. Otherwise the list is requested at once.
     */
    public static void checkAndStart() {
        short[] features = GameData.featureIds;
        int index;
        boolean featureEnabled;
        // The result of isContains is used here as the position of 2 in featureIds, negative when
        // absent, so featureFlags must run parallel to featureIds. A null featureIds counts as
        // disabled.
        if (features != null && (index = BaseMath.isContains(2, features)) >= 0) {
            featureEnabled = GameData.featureFlags[index];
        } else {
            featureEnabled = false;
        }
        boolean needLogin = false;
        if (featureEnabled) {
            String openId = valneRen.game.GameData.GameUtil.openId;
            if (!(openId != null && !openId.equals(""))) {
                needLogin = true;
            }
        }
        if (needLogin) {
            GameData.showLossPage(true);
            pageState = STATE_CHARGE_LOSS;
        } else {
            requestChannelList();
        }
    }

    /**
     * Rebuilds the list page's widgets: panel size, the return button in group "rechargelist", and
     * the list area with one row per channel. It runs after each list reload and on several
     * returns to STATE_CHARGE_LIST, and it always leaves focus on the rows.
     */
    public static void resetRechargeList() {
        String[] widgets = {"rechargelist_return"};
        short[] bounds = GameDialogUi.panelRect;
        // Panel size comes from panelRect: width 300 gives panelWidth 290, and height 400 with
        // fontHeight 16 gives panelHeight 400 - 10 - 16 = 374.
        panelWidth = bounds[2] - 10;
        panelHeight = bounds[5] - 10 - fontHeight;
        int returnBtnWidth = DrawHelper.getWidgetWidth(40);
        int returnBtnHeight = DrawHelper.getWidgetHeight(40);
        CityBattleScreen.removeEntry("rechargelist", true);
        ButtonUi.CacheManager.addWidget(widgets[0], 40, 2547, 2547, "", returnBtnWidth);
        // The return button is placed into the command group "rechargelist", which must exist for
        // that (as BuildPage.showRemoveConfirm makes "removesure").
        CityBattleScreen.addCommand("rechargelist");
        // The return button's slot is placed only while the group reports no items. Its x puts the
        // button's right edge on the panel's right edge: x 20, width 300 and button width 60 give
        // 260.
        if (CityBattleScreen.getItemCount("rechargelist") == 0) {
            String name = widgets[0];
            short[] frame = GameDialogUi.panelRect;
            int returnBtnX = frame[0] + frame[2] - returnBtnWidth;
            TextUtil.placeButton(frame[1], frame[3], -15, returnBtnHeight, "rechargelist", name, returnBtnX);
        }
        CityBattleScreen.removeEntry("rechargelist");
        // Each row is two font heights tall but never under 50: fontHeight 20 gives 50, and
        // fontHeight 30 gives 60.
        int itemHeight = fontHeight * 2;
        if (itemHeight < 50) {
            itemHeight = 50;
        }
        // The list area is the same rectangle render rebuilds when getListRect returns null.
        short[] listArea = new short[4];
        short[] frame = GameDialogUi.panelRect;
        listArea[0] = (short) (frame[0] + 5);
        int top = frame[4] + 15;
        int lineHeight = fontHeight;
        listArea[1] = (short) (top + lineHeight);
        listArea[2] = (short) (frame[2] - 30);
        listArea[3] = (short) (frame[5] - 25 - lineHeight);
        // Rows are added only when addList returns 0 and a channel list is held. Before
        // handleChannelList has run the list has no rows, and updateRechargeList then moves focus
        // to the return button.
        if (CityBattleScreen.addList("rechargelist", listArea) == 0 && channelTypeIds != null) {
            for (int i = 0; i < channelTypeIds.length; i++) {
                valneRen.game.GameData.GameUtil.addRow("rechargelist", itemHeight);
            }
        }
        rechargeSelect = 0;
    }

    /**
     * Opens ChargeHelper's popup for row index and restarts payStep at 0, so the next updateState
     * pass drives the popup rather than waiting for an order. The callers set ChargeHelper.payMode
     * before this call.
     */
    public static void openPopupPay(int index) {
        AppMain.ChargeHelper.open(index);
        payStep = 0;
    }

    /**
     * Lays out the amount page: a panel four fifths of the view wide and half the view high,
     * centered on the screen, with the amount input, confirm and return buttons. A 400 × 600 view
     * on a 480 × 800 screen gives a 320 × 300 panel at (80, 250). buyNumStep restarts at 0.
     */
    public static void initBuyNumPage() {
        RechargePage.screenW = BaseUtil.getScreenW();
        screenH = BaseUtil.getScreenH();
        buyNumStep = 0;
        String[] bts = {"buynum_input", "buynum_sure", "buynum_return"};
        int titleHeight = DrawHelper.getWidgetHeight(9);
        RechargePage.panelWidth = DrawHelper.viewWidth * 4 / 5;
        int height = DrawHelper.viewHeight / 2;
        panelHeight = height;
        int width = RechargePage.screenW;
        int pw = RechargePage.panelWidth;
        panelX = (short) ((width - pw) / 2);
        panelY = (short) ((screenH - height) / 2);
        // Height of the area inside the inner frame, the same formula as contentHeight in render,
        // so the spacing computed from it equals hintGap there.
        int amountOffsetY = height - titleHeight - 15 - paddingSize;
        int hintHeight = DrawMath.spacing(fontHeight, 2, amountOffsetY, 3);
        int halfWidth = pw / 2;
        // The input gets the room left after the label and 20 pixels, but at most half the panel.
        // With panelWidth 320 and a label 100 wide, 320 - 20 - 100 = 200 is not under 160, so 160
        // is used; with a label 180 wide, 120 is used.
        int editBoxWidth = pw - 20 - BasePaint.getStringWidth("\u5145\u503c\u91d1\u989d(\u5143)\uff1a") < halfWidth
                ? RechargePage.panelWidth - 20 - BasePaint.getStringWidth("\u5145\u503c\u91d1\u989d(\u5143)\uff1a")
                : halfWidth;
        // The group is cleared and its three widgets added again on each call; the slots are
        // positioned only while the group reports no items.
        CityBattleScreen.removeEntry("buynum", true);
        ButtonUi.CacheManager.addWidget(bts[0], 11, -1, -1, "", editBoxWidth);
        ButtonUi.CacheManager.addWidget(bts[1], 8, 2570, 2570, "", buttonHeight);
        ButtonUi.CacheManager.addWidget(bts[2], 8, 2547, 2547, "", buttonHeight);
        if (CityBattleScreen.getItemCount("buynum") == 0) {
            String buyAmountInput = bts[0];
            int inputX = panelX + 20;
            // The input box starts right after the label text, which begins 20 pixels into the
            // panel, and sits 5 + hintHeight below the title bar.
            CityBattleScreen.setSlotPosition("buynum", buyAmountInput,
                    BasePaint.getStringWidth("\u5145\u503c\u91d1\u989d(\u5143)\uff1a") + inputX,
                    panelY + titleHeight + 5 + hintHeight);
            // Confirm goes at the bottom left and return at the bottom right, both 5 + paddingSize
            // above the panel's bottom edge; the return button ends 5 pixels in from the panel's
            // right edge.
            CityBattleScreen.setSlotPosition("buynum", bts[1], panelX + 5, panelY + panelHeight - 5 - paddingSize);
            CityBattleScreen.setSlotPosition("buynum", bts[2], panelX + RechargePage.panelWidth - 5 - buttonHeight,
                    panelY + panelHeight - 5 - paddingSize);
        }
    }

    /**
     * Enters the list state. For a channel whose name starts with TXPS, it shows the not-open text
     * and uses STATE_WAIT_CHARGE_LIST instead. For others, the channel list is requested only if
     * none is held yet, and the list widgets are built right away so the page works while the
     * request is out.
     */
    public static void requestChannelList() {
        if (GameData.getChannel().startsWith("TXPS")) {
            pageState = STATE_WAIT_CHARGE_LIST;
            DrawHelper.showMessage(CityBattleScreen.localize(1761,
                    "di_\u63d0\u793a\u5145\u503c\u6682\u672a\u5f00\u653e", null));
        } else {
            pageState = STATE_CHARGE_LIST;
            if (channelTypeIds == null) {
                loadingList = true;
                // Request id 11, carrying the session and a fixed target list. loadingList stays
                // true until handleChannelList clears it.
                valneRen.game.GameData.GameUtil.sendRequest(11,
                        android.support.v13.app.a_2.p("asset/type/list.action?session=")
                                .append(LoginFlow.sessionId).append("&target=1,2,3,5,6,7,21,91").toString());
            }
            resetRechargeList();
        }
    }

    /**
     * Starts payment on the amount page once an order exists: buyAmount must be digits and orderId
     * non-empty, otherwise a message is shown. The chosen row's type picks the pay call, and the
     * amount is scaled per path: × 10 for 9602 and 8020, × 100 for 1700. The two long exclusion
     * lists make no call here.
     */
    public static void submitPayment() {
        if (!RechargePage.buyAmount.equals("") && BaseUtil.isDigital(RechargePage.buyAmount)) {
            String order = orderId;
            if (order != null && !order.equals("")) {
                int[] types = itemTypes;
                if (types != null) {
                    int item = selectedItem;
                    // Type 9600: the parsed amount is stored in GameData, and the pay call gets
                    // orderId and totalPrice(amount, 0.1).
                    if (types[item] == 9600) {
                        int amount = GameData.alipayAmount = Integer.parseInt(RechargePage.buyAmount);
                        AlipayAPI.pay(orderId, AlipayAPI.totalPrice(amount, 0.1));
                    } else {
                        int type = types[item];
                        boolean permitPay = true;
                        // Type 9602: the order is stored, then the address is chosen. An address
                        // already stored must start with http; without one, gatewayUrl is copied
                        // in if it is non-empty. If neither works, the message is shown and
                        // gatewayUrl becomes null, so a later selection calls requestGatewayUrl
                        // again. An amount of "5" is sent as 50.
                        if (type == 9602) {
                            String serialNo = orderId;
                            String totalPrice = RechargePage.buyAmount;
                            GameData.alipayOrder = serialNo;
                            if (!BaseUtil.isDigital(totalPrice)) {
                                DrawHelper.showAlert("\u8bf7\u8f93\u5165\u91d1\u989d\u6570\u5b57", 1);
                            } else {
                                String alipayUrl = GameData.alipayUrl;
                                if (alipayUrl != null && !"".equals(alipayUrl)) {
                                    if (!GameData.alipayUrl.startsWith("http")) {
                                        permitPay = false;
                                    }
                                } else {
                                    String url = RechargePage.gatewayUrl;
                                    if (url != null && !url.equals("")) {
                                        GameData.alipayUrl = RechargePage.gatewayUrl;
                                    } else {
                                        permitPay = false;
                                    }
                                }
                                if (!permitPay) {
                                    DrawHelper.showMessage("\u5145\u503c\u5730\u5740\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
                                    RechargePage.gatewayUrl = null;
                                } else {
                                    int payAmount = BaseUtil.intValue(totalPrice) * 10;
                                    AlipayNewAPI.startPay(GameData.alipayOrder, payAmount);
                                }
                            }
                        } else if (types[item] != 700 && types[item] != 500 && types[item] != 1000
                                && types[item] != 1001 && types[item] != 1002 && types[item] != 1003
                                && types[item] != 1004 && types[item] != 1300 && types[item] != 6600
                                && types[item] != 321 && types[item] != 9700 && types[item] != 1900
                                && types[item] != -2000 && types[item] != 5700 && types[item] != 2000
                                && types[item] != 6000 && types[item] != 800 && types[item] != 801
                                && types[item] != 1500 && types[item] != 3000 && types[item] != 3101
                                && types[item] != 3102 && types[item] != 3103 && types[item] != 3104
                                && types[item] != 3105 && types[item] != 3106 && types[item] != 1600) {
                            // Type 1700: CityBattleScreen.chargeUrl, set by handleGatewayUrl, must
                            // be non-empty and start with http, else the message shows and
                            // gatewayUrl is nulled. Non-digit text gets its own message, and "12"
                            // goes to getPaySign as 1200. The page returns to the list on every
                            // path.
                            if (types[item] == 1700) {
                                String amountText = RechargePage.buyAmount;
                                String payOrder = orderId;
                                String chargeUrl = CityBattleScreen.chargeUrl;
                                if ((chargeUrl == null || "".equals(chargeUrl)
                                        || !CityBattleScreen.chargeUrl.startsWith("http") ? false : permitPay)
                                        == false) {
                                    DrawHelper.showMessage("\u5145\u503c\u5730\u5740\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5", 0);
                                    RechargePage.gatewayUrl = null;
                                } else if (!BaseUtil.isDigital(amountText)) {
                                    DrawHelper.showMessage("\u5145\u503c\u91d1\u989d\u5fc5\u987b\u4e3a\u6570\u5b57", 0);
                                } else {
                                    HuaweiAPI.getPaySign(payOrder, BaseUtil.intValue(amountText) * 100);
                                }
                                RechargePage.pageState = STATE_CHARGE_LIST;
                            } else if (types[item] != 5900 && types[item] != 2201 && types[item] != 2202
                                    && types[item] != 2203 && types[item] != 2204 && types[item] != 2205
                                    && types[item] != 2400 && types[item] != 4300) {
                                // Type 8020: the amount × 10 (30 becomes 300) and the order are
                                // stored, then a request under its own HTTP key goes to gatewayUrl
                                // plus a fixed path with amount and order, and the waiting text is
                                // shown.
                                if (types[item] == 8020) {
                                    int oldAmount = AppMain.YeeCharge.amount;
                                    AppMain.YeeCharge.amount = BaseUtil.intValue(RechargePage.buyAmount) * 10;
                                    AppMain.YeeCharge.orderId = orderId;
                                    StringBuilder builder = new StringBuilder();
                                    android.support.v13.app.a_2.x(builder, RechargePage.gatewayUrl,
                                            "/asset/charge/g139wechatyyk.action?", "amount=");
                                    BaseIO.openHttp("yeeyk_wx", builder.append(AppMain.YeeCharge.amount)
                                            .append("&order=").append(AppMain.YeeCharge.orderId).toString(), null, null);
                                    DrawHelper.showWaiting("\u63d0\u4ea4\u5fae\u4fe1\u8ba2\u5355");
                                } else if (types[item] == 8102) {
                                    // Types 8102 and 9001 both go through startForwardPay with the
                                    // order and the typed amount; only the last flag differs,
                                    // false for 8102 and true for 9001.
                                    ButtonUi.CacheManager.startForwardPay(orderId, RechargePage.buyAmount, false);
                                } else if (types[item] == 9001) {
                                    ButtonUi.CacheManager.startForwardPay(orderId, RechargePage.buyAmount, true);
                                } else if (types[item] == 6500) {
                                    ButtonUi.CacheManager.unionAmount = Integer.parseInt(RechargePage.buyAmount);
                                    UnionPayApi.pay(orderId, "" + ButtonUi.CacheManager.unionAmount);
                                } else if (types[item] != 5100 && types[item] != 5103 && types[item] != 5104
                                        && types[item] == 8300) {
                                    String token = ButtonUi.CacheManager.loginToken;
                                    if (token == null || token.equals("")) {
                                        DrawHelper.showConfirm(
                                                "\u767b\u5f55\u4fe1\u606f\u51ed\u8bc1\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff0c\u518d\u5c1d\u8bd5\u5145\u503c",
                                                1);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // No order yet: text 1754 is shown, the same text handleOrderResponse uses for a
                // failed order.
                DrawHelper.showMessage(CityBattleScreen.localize(1754,
                        "di_\u63d0\u793a\u83b7\u8ba2\u53f7\u5931\u8d25", null));
            }
        } else {
            // An empty or non-digit amount shows text 1737 and sends nothing.
            DrawHelper.showMessage(CityBattleScreen.localize(1737,
                    "di_\u63d0\u793a\u6570\u91cf\u4e0d\u5408\u6cd5", null));
        }
    }

    /**
     * Sends a card-charge order, request id 12, with the session, typeId, amount, the account and
     * password URL-encoded, areaKey and a fixed target. The callers pass chargeAmount × 100, so a
     * face value of 50 gives amount=5000.
     */
    public static void requestOrder(String typeId, int amount, String account, String password) {
        StringBuilder orderUrl = android.support.v13.app.a_2.p("asset/charge/order.action?session=");
        android.support.v13.app.a_2.y(orderUrl, LoginFlow.sessionId, "&typeId=", typeId, "&amount=");
        valneRen.game.GameData.GameUtil.sendRequest(12,
                orderUrl.append(amount).append("&account=").append(encodeParam(account)).append("&password=")
                        .append(encodeParam(password))
                        .append("&areaKey=").append(LoginFlow.areaKey).append("").append("&target=1,91").toString());
    }

    /**
     * URL-encodes a form value as UTF-8, so characters such as & or spaces in card data stay
     * inside their parameter. Null comes back as null, which StringBuilder.append writes as the
     * text "null". Every Java platform must support UTF-8, so the catch that returns the raw value
     * is not expected to run.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Reads a card-order answer split on backquotes. A negative first field means failure, and the
     * second field is shown as the message; otherwise a success text is shown with the order
     * number from the second field. Both paths read parts[1], so the answer must contain at least
     * one backquote.
     */
    public static void handleOrderResult(String orderStr) {
        String[] parts = ExtAPI.split(orderStr, "`");
        if (parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
            DrawHelper.showMessage(parts[1]);
        } else {
            DrawHelper.showMessage(CityBattleScreen.localize(1736, "di_\u63d0\u793a\u63d0\u4ea4\u6210\u529f", null)
                    + "\uff01\n" + CityBattleScreen.localize(1775, "di_\u6807\u9898\u8ba2\u5355\u53f7", null)
                    + parts[1]);
        }
    }

    /**
     * Asks for an order serial for type 1710 with an amount taken from the row's link. It first
     * arms STATE_WAIT_HARMONY by copying pollMarker into pollMarkerSet, then shows the waiting
     * text.
     */
    public static void createQuickOrder(String itemLink) {
        pollMarkerSet = pollMarker;
        String[] parts;
        String amount;
        // the link carries the price after its first character, e.g. "x12.00"
        if (ButtonUi.CacheManager.isNativeLogin() && itemLink != null && itemLink.length() > 1
                && (parts = ExtAPI.split(itemLink.substring(1), ".")) != null && parts.length == 2
                && BaseUtil.isDigital(parts[0])) {
            // Only under native login is the price used: the whole part before the dot × 100, so
            // "x30.50" gives "3000" and the digits after the dot are dropped. Without native
            // login, or when the link does not split into exactly two parts with digits first, the
            // amount is "0".
            amount = "" + BaseUtil.intValue(parts[0]) * 100;
        } else {
            amount = "0";
        }
        requestOrderSerial(amount, null);
        DrawHelper.showWaiting(CityBattleScreen.localize(1746, "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
    }

    /**
     * Asks for a new order serial, request id 13, with the session, areaKey, both device ids, the
     * chosen row's typeId when a list exists, a fixed target, the amount and, when given, a
     * serial. handleOrderResponse reads the answer's format.
     */
    public static void requestOrderSerial(String amount, String serial) {
        String url = android.support.v13.app.a_2.q(android.support.v13.app.a_2
                .p("asset/charge/order-serial.action?session=").append(LoginFlow.sessionId)
                .append("&areaKey=").append(LoginFlow.areaKey).toString(), "&imei=").append(BaseExt.getIMEI())
                .append("&macId=").append(BaseExt.getMacId()).toString();
        // typeId is added from channelTypeIds[selectedItem] only when itemTypes is non-null, so
        // without a list the request carries no type.
        String fullUrl = android.support.v13.app.a_2.k(android.support.v13.app.a_2.i(itemTypes != null
                ? android.support.v13.app.a_2.q(url, "&typeId=").append(channelTypeIds[selectedItem]).toString()
                : url, "&target=91"), "&amount=", amount);
        valneRen.game.GameData.GameUtil.sendRequest(13,
                serial != null ? android.support.v13.app.a_2.k(fullUrl, "&serial=", serial) : fullUrl);
        // These resets mark the request as pending. lastResponseTime at 0 keeps payStep 1,
        // buyNumStep 1 and STATE_WAIT_HARMONY waiting, and a null orderId means failure once a
        // response time appears.
        orderId = null;
        BaseUtil.getCurTime();
        lastResponseTime = 0L;
    }

    /**
     * Parses the channel list answer, keeps only the first row of type 1700, gives each kept code
     * an image-cache slot and rebuilds the list. An error answer shows a message, and an answer
     * with an empty first line is printed and shows the not-open text.
     */
    public static void handleChannelList(String result) {
        // Cleared before parsing, so render and requestGatewayUrl stop treating the list as
        // loading even when the answer is an error.
        loadingList = false;
        String[] parts = ExtAPI.split(result, "`");
        // Error form: a negative first field, as in "-3`text", which shows text, or the not-open
        // text on special channels.
        if (parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
            if (LoginScreen.isSpecialChannel()) {
                DrawHelper.showMessage(CityBattleScreen.localize(1761,
                        "di_\u63d0\u793a\u5145\u503c\u6682\u672a\u5f00\u653e", null));
            } else {
                DrawHelper.showMessage(parts[1]);
            }
        } else {
            // All lines but the last are channels, and the last holds the resource location: three
            // lines give two channels.
            String[] items = ExtAPI.split(result, "\n", false);
            int length = items.length;
            if (length > 0 && !items[0].equals("")) {
                if (!"".equals(LocaleFlags.resChannelUrl)) {
                    BaseRes.addHttpResChannel(CityBattleScreen.resChannelName, LocaleFlags.resChannelUrl, 5120);
                }
                // the last line holds the resource location, the others are channels
                int count = length - 1;
                channelTypeIds = new String[count];
                itemCodes = new int[count];
                itemNames = new String[count];
                itemDescs = new String[count];
                itemImages = new String[count];
                itemParams = new String[count];
                itemLinks = new String[count];
                itemTypes = new int[count];
                // Channel lines read typeId`code`name`type`image, or with six or more fields
                // typeId`code`name`type`desc`image. Five-field lines get an empty description, and
                // shorter lines leave description and image null.
                for (int listIndex = 0; listIndex < count; listIndex++) {
                    String[] fields = ExtAPI.split(items[listIndex], "`", false);
                    channelTypeIds[listIndex] = fields[0];
                    itemCodes[listIndex] = BaseUtil.intValue(fields[1]);
                    itemNames[listIndex] = fields[2];
                    itemTypes[listIndex] = BaseUtil.intValue(fields[3]);
                    if (fields.length == 5) {
                        itemDescs[listIndex] = "";
                        itemImages[listIndex] = fields[4];
                    } else if (fields.length > 5) {
                        itemDescs[listIndex] = fields[4];
                        itemImages[listIndex] = fields[5];
                    }
                }

                // Finds the first row of type 1700; any later rows of that type are ignored.
                String newChannelTypeId = null;
                int channelCode = 0;
                String channelName = null;
                int channelType = 0;
                String channelDesc = null;
                String channelImage = null;
                for (int typeIndex = 0; typeIndex < itemTypes.length; typeIndex++) {
                    if (itemTypes[typeIndex] == 1700) {
                        newChannelTypeId = channelTypeIds[typeIndex];
                        channelCode = itemCodes[typeIndex];
                        channelName = itemNames[typeIndex];
                        channelType = itemTypes[typeIndex];
                        channelDesc = itemDescs[typeIndex];
                        channelImage = itemImages[typeIndex];
                        break;
                    }
                }

                // only the 1700 channel is kept
                if (newChannelTypeId != null && !newChannelTypeId.equals("")) {
                    channelTypeIds = new String[]{newChannelTypeId};
                    itemCodes = new int[]{channelCode};
                    itemNames = new String[]{channelName};
                    itemDescs = new String[]{channelDesc};
                    itemImages = new String[]{channelImage};
                    itemTypes = new int[]{channelType};
                } else {
                    // With no 1700 row the six arrays become empty, so resetRechargeList adds no
                    // rows.
                    channelTypeIds = new String[0];
                    itemCodes = new int[0];
                    itemNames = new String[0];
                    itemDescs = new String[0];
                    itemImages = new String[0];
                    itemTypes = new int[0];
                }

                // The last line holds the directory, then the key.
                String[] sourceInfo = ExtAPI.split(items[count], "`");
                resourceDir = sourceInfo[0];
                resourceKey = sourceInfo[1];
                // On the first list only: one free slot (-1) per row.
                if (channelCodes == null) {
                    channelCodes = new int[itemCodes.length];
                    imageCache = new byte[itemCodes.length][];
                    for (int codeIndex = 0; codeIndex < channelCodes.length; codeIndex++) {
                        channelCodes[codeIndex] = -1;
                    }
                }

                // Every kept code gets a slot. A code already present keeps its slot and its
                // image. A new code takes the first free slot or, when there is none, the arrays
                // grow by one with the old entries copied over. channelCodes [42] and a list with
                // code 57 give [42, 57] with slot 1 empty; a later list with 42 reuses slot 0.
                for (int itemIndex = 0; itemIndex < itemCodes.length; itemIndex++) {
                    if (BaseMath.isContains(itemCodes[itemIndex], channelCodes) == -1) {
                        int cacheIndex = BaseMath.isContains(-1, channelCodes);
                        if (cacheIndex < 0) {
                            // no free slot: grow the cache by one
                            int[] cacheCodes = channelCodes;
                            int cacheLength = cacheCodes.length + 1;
                            byte[][] iconCacheData = imageCache;
                            channelCodes = new int[cacheLength];
                            imageCache = new byte[cacheLength][];
                            for (int idx = 0; idx < cacheCodes.length; idx++) {
                                channelCodes[idx] = cacheCodes[idx];
                                imageCache[idx] = iconCacheData[idx];
                            }
                            channelCodes[cacheLength - 1] = itemCodes[itemIndex];
                            imageCache[cacheLength - 1] = null;
                        } else {
                            channelCodes[cacheIndex] = itemCodes[itemIndex];
                            imageCache[cacheIndex] = null;
                        }
                    }
                }
                // Rebuilds the rows now that channelTypeIds is set; the return skips the not-open
                // text below.
                resetRechargeList();
                return;
            }
            // Empty first line: the raw answer is printed and the not-open text shown, and the
            // arrays keep their previous contents.
            BaseUtil.println(result);
            DrawHelper.showMessage(CityBattleScreen.localize(1761,
                    "di_\u63d0\u793a\u5145\u503c\u6682\u672a\u5f00\u653e", null));
        }
    }

    /**
     * Asks for an order serial with amount "0" and no serial, then shows the waiting text 1746.
     */
    public static void createDefaultOrder() {
        requestOrderSerial("0", null);
        DrawHelper.showWaiting(CityBattleScreen.localize(1746, "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
    }

    /**
     * Handles an order-serial answer. Every call stamps lastResponseTime, so the waiting states
     * always wake. "-1" or an HTML page is a failure; a -10 prefix shows a notice and sets
     * pendingRefresh; any other minus prefix shows the second field. Anything else becomes
     * orderId, and the chosen row's type picks the next step.
     */
    public static void handleOrderResponse(String result) {
        lastResponseTime = BaseUtil.getCurTime();
        // On failure orderId ends null while the response time is set, so the payStep and
        // buyNumStep polls return to step 0 and STATE_WAIT_HARMONY returns to the list.
        if (!result.equals("-1") && !result.startsWith("<html>")) {
            // "-10" is tested before the plain minus case, since it also starts with "-". Text
            // 1754 stands in when the answer has no second field.
            if (result.startsWith("-10")) {
                String[] parts = ExtAPI.split(result, "`");
                String message = CityBattleScreen.localize(1754, "di_\u63d0\u793a\u83b7\u8ba2\u53f7\u5931\u8d25",
                        null);
                DrawHelper.showNotice(parts != null && parts.length >= 2 ? parts[1] : message);
                pendingRefresh = true;
            } else if (result.startsWith("-")) {
                String[] parts = ExtAPI.split(result, "`");
                String message = CityBattleScreen.localize(1754, "di_\u63d0\u793a\u83b7\u8ba2\u53f7\u5931\u8d25",
                        null);
                DrawHelper.showMessage(parts != null && parts.length >= 2 ? parts[1] : message);
            } else {
                // Success: the whole answer is the order number.
                DrawHelper.loadingTip = false;
                orderId = result;
                if (itemTypes != null) {
                    // Type 9900 needs nothing more here. The else at the end handles itemTypes
                    // being null, which opens the amount page.
                    if (itemTypes[selectedItem] != 9900) {
                        if (itemTypes[selectedItem] != 2713 && itemTypes[selectedItem] != 2714
                                && itemTypes[selectedItem] != 2715) {
                            // For these types, storing orderId is the whole step; for 6400 to
                            // 6402, the payStep 1 poll in updateState sees it and moves to the
                            // confirm step.
                            if (itemTypes[selectedItem] != 6400 && itemTypes[selectedItem] != 6401
                                    && itemTypes[selectedItem] != 6402 && itemTypes[selectedItem] != 3000
                                    && itemTypes[selectedItem] != 2901 && itemTypes[selectedItem] != 2902
                                    && itemTypes[selectedItem] != 2903 && itemTypes[selectedItem] != 2904
                                    && itemTypes[selectedItem] != 2905 && itemTypes[selectedItem] != 2911
                                    && itemTypes[selectedItem] != 2912 && itemTypes[selectedItem] != 2910) {
                                // Types 1101 and 2801: only the two named channels start the pay
                                // call with the whole answer; either way the page goes back to the
                                // list.
                                if (itemTypes[selectedItem] != 1101 && itemTypes[selectedItem] != 2801) {
                                    if (itemTypes[selectedItem] != 8020 && itemTypes[selectedItem] != 8102
                                            && itemTypes[selectedItem] != 9001) {
                                        if (itemTypes[selectedItem] == 5600) {
                                            GameData.getChannel().equals("TongbutuiIOS");
                                            pageState = STATE_CHARGE_LIST;
                                        } else if (itemTypes[selectedItem] != 321 && itemTypes[selectedItem] != 9700
                                                && itemTypes[selectedItem] != -2000 && itemTypes[selectedItem] != 5700
                                                && itemTypes[selectedItem] != 2000 && itemTypes[selectedItem] != 6000
                                                && itemTypes[selectedItem] != 700 && itemTypes[selectedItem] != 500
                                                && itemTypes[selectedItem] != 800 && itemTypes[selectedItem] != 801
                                                && itemTypes[selectedItem] != 1500 && itemTypes[selectedItem] != 2201
                                                && itemTypes[selectedItem] != 2205 && itemTypes[selectedItem] != 2500
                                                && itemTypes[selectedItem] != 4000 && itemTypes[selectedItem] != 4300
                                                && itemTypes[selectedItem] != 4400 && itemTypes[selectedItem] != 2202
                                                && itemTypes[selectedItem] != 2203 && itemTypes[selectedItem] != 2204
                                                && itemTypes[selectedItem] != 2400 && itemTypes[selectedItem] != 3101
                                                && itemTypes[selectedItem] != 3102 && itemTypes[selectedItem] != 3103
                                                && itemTypes[selectedItem] != 3104 && itemTypes[selectedItem] != 3105
                                                && itemTypes[selectedItem] != 3106 && itemTypes[selectedItem] != 4901
                                                && itemTypes[selectedItem] != 4902 && itemTypes[selectedItem] != 4903
                                                && itemTypes[selectedItem] != 4904 && itemTypes[selectedItem] != 4905
                                                && itemTypes[selectedItem] != 5400 && itemTypes[selectedItem] != 1900
                                                && itemTypes[selectedItem] != 1600 && itemTypes[selectedItem] != 1700
                                                && itemTypes[selectedItem] != 5900 && itemTypes[selectedItem] != 9600
                                                && itemTypes[selectedItem] != 9602) {
                                            // Type 6500 opens the amount page once its first order
                                            // exists; submitPayment later uses orderId as it
                                            // stands at that time.
                                            if (itemTypes[selectedItem] == 6500) {
                                                DrawHelper.loadingTip = false;
                                                pageState = STATE_INPUT_NUM;
                                                initBuyNumPage();
                                            } else if (itemTypes[selectedItem] != 0 && itemTypes[selectedItem] != 5103
                                                    && itemTypes[selectedItem] != 5104) {
                                                // Type 3404: a request (id 20) goes to the charge
                                                // API with chargeTypes[0], the email, this order and
                                                // the amount of the sub-list entry picked in
                                                // STATE_GLOBLE.
                                                if (itemTypes[selectedItem] == 3404) {
                                                    DrawHelper.showWaiting(
                                                            "\u8bf7\u6c42\u6388\u6743\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
                                                    String order = orderId;
                                                    String amount = AppMain.RewodekaCharge.amounts[AppMain.RewodekaCharge.selected];
                                                    StringBuilder builder = android.support.v13.app.a_2
                                                            .p("asset/charge/mcgApi.action?session=");
                                                    builder.append(LoginFlow.sessionId);
                                                    builder.append("&chargeType=");
                                                    builder.append(AppMain.RewodekaCharge.chargeTypes[0]);
                                                    builder.append("&email=");
                                                    android.support.v13.app.a_2.y(builder,
                                                            CityBattleScreen.email, "&order=", order,
                                                            "&amount=");
                                                    String url = android.support.v13.app.a_2.o(builder, amount,
                                                            "&target=1,91");
                                                    BaseUtil.println("\u8bf7\u6c42globle\u6388\u6743");
                                                    valneRen.game.GameData.GameUtil.sendRequest(20, url);
                                                } else if (itemTypes[selectedItem] != 2301
                                                        && itemTypes[selectedItem] != 2302
                                                        && itemTypes[selectedItem] != 2303
                                                        && itemTypes[selectedItem] != 2304
                                                        && itemTypes[selectedItem] != 2305
                                                        && itemTypes[selectedItem] != 2306
                                                        && itemTypes[selectedItem] != 2307) {
                                                    // 3301 to 3308 only store orderId. 8300 clears
                                                    // loadingTip, and any other type except 1710 opens
                                                    // the amount page. 1710 stays in STATE_WAIT_HARMONY,
                                                    // where updateState now sees the response time and
                                                    // orderId and starts the pay call.
                                                    if (itemTypes[selectedItem] != 3301
                                                            && itemTypes[selectedItem] != 3302
                                                            && itemTypes[selectedItem] != 3303
                                                            && itemTypes[selectedItem] != 3304
                                                            && itemTypes[selectedItem] != 3305
                                                            && itemTypes[selectedItem] != 3306
                                                            && itemTypes[selectedItem] != 3307
                                                            && itemTypes[selectedItem] != 3308) {
                                                        if (itemTypes[selectedItem] == 8300) {
                                                            DrawHelper.loadingTip = false;
                                                        } else if (itemTypes[selectedItem] != 1710) {
                                                            DrawHelper.loadingTip = false;
                                                            pageState = STATE_INPUT_NUM;
                                                            initBuyNumPage();
                                                        }
                                                    }
                                                } else {
                                                    // Types 2301 to 2307: the SMS call uses the row of
                                                    // smsConfigs picked by smsChannel, which
                                                    // updateRechargeList set from the type (2301 → 0
                                                    // through 2307 → 6), plus the row's description and
                                                    // the order as extra data.
                                                    DrawHelper.loadingTip = false;
                                                    byte choose = CityBattleScreen.smsChannel;
                                                    String productDesc = itemDescs[selectedItem];
                                                    String extData = orderId;
                                                    String[][] configs = CityBattleScreen.smsConfigs;
                                                    YDJDApi.startSMS(configs[choose][0], configs[choose][1],
                                                            configs[choose][2], productDesc, extData);
                                                }
                                            }
                                        }
                                    }
                                } else if (!GameData.getChannel().equals("UCZBIOS")
                                        && !GameData.getChannel().equals("UCDWSGIOS")) {
                                    pageState = STATE_CHARGE_LIST;
                                } else {
                                    UCZBIOSAPI.startPay(result);
                                    pageState = STATE_CHARGE_LIST;
                                }
                            }
                        } else {
                            // Types 2713 to 2715 reach here after the default order that
                            // updateRechargeList requested with payMode 1, so the popup opens and
                            // the card state begins.
                            DrawHelper.loadingTip = false;
                            if (AppMain.ChargeHelper.payMode == 1) {
                                AppMain.ChargeHelper.open(selectedItem);
                                pageState = STATE_CHOOSE_CHANNEL;
                            }
                        }
                    }
                } else {
                    // With no channel list at all, the amount page opens.
                    DrawHelper.loadingTip = false;
                    pageState = STATE_INPUT_NUM;
                    initBuyNumPage();
                }
            }
        } else {
            // A failure leaves orderId null.
            DrawHelper.showMessage(CityBattleScreen.localize(1754,
                    "di_\u63d0\u793a\u83b7\u8ba2\u53f7\u5931\u8d25", null));
            orderId = null;
        }
    }

    /**
     * Fetches the gateway address (request id 17) for identity, unless an address is already held
     * and force is false. Nothing is sent while all four chargeFlags are set or the channel list
     * is loading.
     */
    public static void requestGatewayUrl(String identity, boolean force) {
        String url = gatewayUrl;
        if (url == null || "".equals(url) || force) {
            boolean[] flags = CityBattleScreen.chargeFlags;
            if (flags[0] && flags[1] && flags[2] && flags[3] || loadingList) {
                return;
            }
            // Empty, not null, while the request is out: the 1700 and 1710 polls in
            // STATE_THREE_THIRTEEN keep waiting until handleGatewayUrl stores an address.
            gatewayUrl = "";
            valneRen.game.GameData.GameUtil.sendRequest(17, "system/gateway/access-url.action?identity=" + identity);
        }
    }

    /**
     * Handles the gateway answer. It needs exactly two backquote fields, and a negative first
     * field is an error. Otherwise the second field becomes both gatewayUrl and
     * CityBattleScreen.chargeUrl, and the chosen row's type continues the flow that needed the
     * address.
     */
    public static void handleGatewayUrl(String result) {
        gatewayUrl = "";
        DrawHelper.loadingTip = false;
        String[] parts = ExtAPI.split(result, "`");
        // Any other field count is reported before parts[1] is read, and gatewayUrl stays empty.
        if (parts.length != 2) {
            if (LoginScreen.isSpecialChannel()) {
                DrawHelper.showConfirm("charge error, please repeat!", 1);
            } else {
                DrawHelper.showConfirm(
                        "\u83b7\u53d6\u5145\u503c\u5730\u5740\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", 1);
            }
            return;
        }
        if (parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
            if (LoginScreen.isSpecialChannel()) {
                DrawHelper.showConfirm("charge error, please repeat!", 1);
            } else {
                DrawHelper.showMessage(parts[1]);
            }
        } else {
            CityBattleScreen.chargeUrl = gatewayUrl = parts[1];
            if (itemTypes != null) {
                // 6400, 6401 and 6402 map to payMode 1, 2 and 3 and open the popup, the same as
                // updateRechargeList does when the address is already held.
                if (itemTypes[selectedItem] == 6400) {
                    AppMain.ChargeHelper.payMode = 1;
                    openPopupPay(selectedItem);
                    pageState = STATE_CHOOSE_CHANNEL;
                } else if (itemTypes[selectedItem] == 1101) {
                    orderId = null;
                    pageState = STATE_INPUT_NUM;
                    initBuyNumPage();
                } else if (itemTypes[selectedItem] == 6401) {
                    AppMain.ChargeHelper.payMode = 2;
                    openPopupPay(selectedItem);
                    pageState = STATE_CHOOSE_CHANNEL;
                } else if (itemTypes[selectedItem] == 6402) {
                    AppMain.ChargeHelper.payMode = 3;
                    openPopupPay(selectedItem);
                    pageState = STATE_CHOOSE_CHANNEL;
                } else if (itemTypes[selectedItem] == 2400) {
                    orderId = null;
                    pageState = STATE_INPUT_NUM;
                    initBuyNumPage();
                } else if (itemTypes[selectedItem] != 5700 && itemTypes[selectedItem] != 2000) {
                    if (itemTypes[selectedItem] == 9602) {
                        // Type 9602 also copies the address into GameData's stored address, which
                        // submitPayment checks first.
                        GameData.alipayUrl = gatewayUrl;
                        orderId = null;
                        pageState = STATE_INPUT_NUM;
                        initBuyNumPage();
                    } else if (itemTypes[selectedItem] != 5103 && itemTypes[selectedItem] != 0
                            && itemTypes[selectedItem] != 5104) {
                        if (itemTypes[selectedItem] == 1700) {
                            // Type 1700 keeps the address in chargeUrl, where submitPayment checks
                            // the http prefix.
                            CityBattleScreen.chargeUrl = gatewayUrl;
                            orderId = null;
                            pageState = STATE_INPUT_NUM;
                            initBuyNumPage();
                        } else if (itemTypes[selectedItem] == 321) {
                            orderId = null;
                            pageState = STATE_INPUT_NUM;
                            initBuyNumPage();
                        } else if (itemTypes[selectedItem] != 2910 && itemTypes[selectedItem] != 2911
                                && itemTypes[selectedItem] != 2912) {
                            if (itemTypes[selectedItem] != 8102 && itemTypes[selectedItem] != 9001) {
                                if (itemTypes[selectedItem] == 8020) {
                                    orderId = null;
                                    pageState = STATE_INPUT_NUM;
                                    initBuyNumPage();
                                } else if (itemTypes[selectedItem] != 3301 && itemTypes[selectedItem] != 3302
                                        && itemTypes[selectedItem] != 3303 && itemTypes[selectedItem] != 3304
                                        && itemTypes[selectedItem] != 3305 && itemTypes[selectedItem] != 3306
                                        && itemTypes[selectedItem] != 3307 && itemTypes[selectedItem] != 3308) {
                                    // 8300 opens the amount page. 1710 moves to STATE_WAIT_HARMONY
                                    // with an order of amount "0". 3301 to 3308 (the else below)
                                    // ask for a default order.
                                    if (itemTypes[selectedItem] == 8300) {
                                        orderId = null;
                                        pageState = STATE_INPUT_NUM;
                                        initBuyNumPage();
                                    } else if (itemTypes[selectedItem] == 1710) {
                                        pageState = STATE_WAIT_HARMONY;
                                        createDefaultOrder();
                                    }
                                } else {
                                    createDefaultOrder();
                                }
                            } else {
                                // Types 8102 and 9001 keep the address as forwardUrl for
                                // startForwardPay, then open the amount page.
                                ButtonUi.CacheManager.forwardUrl = gatewayUrl;
                                orderId = null;
                                pageState = STATE_INPUT_NUM;
                                initBuyNumPage();
                            }
                        } else {
                            // Types 2910 to 2912: the address is kept in PendingCharge. The serial
                            // a_2.i builds from a fixed prefix, the current time, userId and a
                            // random number is cut to 35 characters when it is longer, and the
                            // order goes out with amount 0.
                            AppMain.PendingCharge.url = gatewayUrl;
                            String userId = app.ui.CityBattleScreen.userId;
                            String serial = android.support.v13.app.a_2.i(android.support.v13.app.a_2.i("01118_"
                                    + BaseUtil.getCurTime() + "_", userId), "" + BaseMath.getRandam(100));
                            requestOrderSerial("0", serial.length() >= 35 ? serial.substring(0, 35) : serial);
                            DrawHelper.showWaiting(CityBattleScreen.localize(1746,
                                    "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
                        }
                    } else {
                        // Types 0, 5103 and 5104: the address goes to setRubyUrl, and the amount
                        // page opens.
                        TencentYsdkAPI.setRubyUrl(gatewayUrl);
                        orderId = null;
                        pageState = STATE_INPUT_NUM;
                        initBuyNumPage();
                    }
                }
            }
        }
    }

    /**
     * Per-frame update for the page when it is the current one; it calls updateState with
     * isCurrent true.
     */
    public static int update() {
        return updateState(true);
    }

    /**
     * Per-frame input and polling. It returns 0 on the exit paths: the return button, a closed
     * list, a declined buy dialog, the loss page answering 0, and the amount page finishing for
     * most types. It returns -1 otherwise. isCurrent is passed to the list and card-form handlers.
     */
    public static int updateState(boolean isCurrent) {
        // Runs before the dialog check, so the -10 notice can be answered while a dialog is up.
        if (pendingRefresh) {
            int confirmResult = DrawHelper.updateNotice();
            if (confirmResult == 0 || confirmResult == 1) {
                pendingRefresh = false;
            }
        }
        // With a dialog open the state code below is skipped; a dialog result of 0 or more only
        // clears loadingTip.
        if (DrawHelper.hasDialog()) {
            if (DrawHelper.getDialogResult() >= 0) {
                DrawHelper.loadingTip = false;
            }
        } else {
            byte state = pageState;
            if (state == STATE_WAIT_CHARGE_LIST) {
                return 0;
            }
            if (state == STATE_CHARGE_LIST) {
                // In the list state, the responses of the popup-flow requests opened in
                // STATE_REQUEST_SERIAL are polled by payMode. Mode 1 opens the returned text in
                // the browser, and modes 2 and 3 only print it. Each key is closed once read.
                int payMode = AppMain.ChargeHelper.payMode;
                if (payMode == 1) {
                    if (BaseIO.checkRespData("yeepay")) {
                        String resp = BaseUtil.toString(BaseIO.pollRespData("yeepay"));
                        BaseIO.closeHttp("yeepay");
                        BaseUtil.browseURL(resp);
                    }
                } else if (payMode == 2) {
                    if (BaseIO.checkRespData("yeepay_alipay")) {
                        String resp = BaseUtil.toString(BaseIO.pollRespData("yeepay_alipay"));
                        BaseIO.closeHttp("yeepay_alipay");
                        BaseUtil.println(resp);
                    }
                } else if (payMode == 3 && BaseIO.checkRespData("yeepay_wx")) {
                    String resp = BaseUtil.toString(BaseIO.pollRespData("yeepay_wx"));
                    BaseIO.closeHttp("yeepay_wx");
                    BaseUtil.println(resp);
                }
                // When the list handler returns 0, the list and card-form groups are removed and
                // typed text is cleared before the page reports 0.
                if (updateRechargeList(isCurrent) == 0) {
                    CityBattleScreen.removeEntry("rechargelist", true);
                    CityBattleScreen.removeEntry("chargeInfo", true);
                    CityBattleScreen.removeEntry("chargeInfo");
                    BaseInput.clearText();
                    return 0;
                }
            } else if (state == STATE_CHOOSE_CHANNEL) {
                int[] types = itemTypes;
                int item = selectedItem;
                int result;
                if (types[item] != 9900) {
                    if (types[item] == 2713 || types[item] == 2714 || types[item] == 2715) {
                        result = AppMain.ChargeHelper.update(isCurrent);
                    } else if (types[item] == 6400 || types[item] == 6401 || types[item] == 6402) {
                        // Popup flow for 6400 to 6402. In step 0, a popup answer of 0 or 1 leaves
                        // for the list, and 2 asks for an order when a positive amount is set
                        // (chargeAmount 20 → "2000") and moves to step 1. In step 1, a dismissed
                        // dialog returns to step 0; once a response time exists, an orderId gives
                        // result 2, otherwise step 0 again.
                        int step = payStep;
                        if (step == 0) {
                            int popupResult = AppMain.ChargeHelper.update(isCurrent);
                            if (popupResult == 0 || popupResult == 1) {
                                result = 0;
                            } else {
                                if (popupResult == 2) {
                                    if (chargeValue.equals("")) {
                                        DrawHelper.showToast("\u8bf7\u8f93\u5165\u5145\u503c\u9762\u989d!");
                                    } else {
                                        int amount = chargeAmount;
                                        if (amount <= 0) {
                                            DrawHelper.showToast(
                                                    "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5145\u503c\u9762\u989d!");
                                        } else {
                                            requestOrderSerial("" + amount * 100, null);
                                            DrawHelper.showWaiting(CityBattleScreen.localize(1746,
                                                    "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
                                            DrawHelper.loadingTip = false;
                                            payStep = 1;
                                        }
                                    }
                                }
                                result = -1;
                            }
                        } else if (step == 1) {
                            if (DrawHelper.getDialogResult() >= 0) {
                                payStep = 0;
                                result = -1;
                            } else if (lastResponseTime > 0L) {
                                if (orderId != null) {
                                    result = 2;
                                } else {
                                    payStep = 0;
                                    result = -1;
                                }
                            } else {
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    } else if (types[item] != 2901 && types[item] != 2902 && types[item] != 2903
                            && types[item] != 2904 && types[item] != 2905 && types[item] != 2911
                            && types[item] != 2912 && types[item] != 2910) {
                        result = updateChargeInput(isCurrent);
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
                // Result 0 goes back to the list and rebuilds it. Result 2 runs the confirm step
                // for the type.
                if (result == 0) {
                    pageState = STATE_CHARGE_LIST;
                    resetRechargeList();
                } else if (result == 2) {
                    int[] types1 = itemTypes;
                    int item1 = selectedItem;
                    if (types1[item1] != 9900) {
                        if (types1[item1] != 2713 && types1[item1] != 2714 && types1[item1] != 2715) {
                            if (types1[item1] != 6400 && types1[item1] != 6401 && types1[item1] != 6402) {
                                if (types1[item1] != 2901 && types1[item1] != 2902 && types1[item1] != 2903
                                        && types1[item1] != 2904 && types1[item1] != 2905 && types1[item1] != 2911
                                        && types1[item1] != 2912 && types1[item1] != 2910) {
                                    // The card form is checked in order: value set, amount above
                                    // 0, card number set, password set. The first failure shows
                                    // its alert and the form stays. When all pass, the state
                                    // becomes STATE_REQUEST_SERIAL with a confirm dialog listing
                                    // value, card number and password.
                                    if (chargeValue.equals("")) {
                                        DrawHelper.showAlert(CityBattleScreen.localize(1740,
                                                "di_\u63d0\u793a\u8f93\u5165\u5145\u503c\u9762\u989d", null), 1);
                                    } else if (chargeAmount <= 0) {
                                        DrawHelper.showAlert(CityBattleScreen.localize(1738,
                                                "di_\u63d0\u793a\u8f93\u6b63\u786e\u9762\u989d", null), 1);
                                    } else if (chargeAccount.equals("")) {
                                        DrawHelper.showAlert(CityBattleScreen.localize(1744,
                                                "di_\u63d0\u793a\u8f93\u5145\u503c\u5361\u53f7", null), 1);
                                    } else if (chargePassword.equals("")) {
                                        DrawHelper.showAlert(CityBattleScreen.localize(1743,
                                                "di_\u63d0\u793a\u8f93\u5145\u503c\u5361\u5bc6", null), 1);
                                    } else {
                                        pageState = STATE_REQUEST_SERIAL;
                                        StringBuilder builder = android.support.v13.app.a_2.q(
                                                CityBattleScreen.localize(1727,
                                                        "re_\u63d0\u793a\u5145\u503c\u786e\u5b9a",
                                                        new String[][]{{"\u94b1\u503c", chargeValue}}), "\n");
                                        builder.append(CityBattleScreen.localize(1773,
                                                "di_\u6807\u9898\u5361\u53f7", null));
                                        builder.append(chargeAccount);
                                        UiKit.UiHelper.appendText(builder, "\n", 1367, "di_\u5bc6\u7801", null, ":");
                                        DrawHelper.showConfirm(builder.append(chargePassword).toString(), 0);
                                    }
                                }
                            } else {
                                AppMain.ChargeHelper.confirm();
                            }
                        } else {
                            AppMain.ChargeHelper.confirm();
                        }
                    }
                }
            } else if (state == STATE_GLOBLE) {
                // The sub-lists for types 3404 and 4100 use the same key scheme as
                // updateRechargeList: focus 0 on the rows, 1 on the return button. Activating a
                // row goes on with the order; activating the button returns to the list.
                int[] types = itemTypes;
                int item = selectedItem;
                if (types[item] == 3404) {
                    String[] chargeLetters = AppMain.RewodekaCharge.letters;
                    int touch = DrawHelper.getTouchState();
                    int result;
                    selectBlock:
                    {
                        boolean inputPress;
                        // Keys are read only when getTouchState is 0. A touch state of 2 acts as
                        // activation at the current focus.
                        if (touch == 0) {
                            if (AppMain.RewodekaCharge.focus == 1
                                    && CityBattleScreen.getDataIndex("rewodekachargelist") == 0
                                    && BaseInput.isSingleKeyPressed(1)) {
                                AppMain.RewodekaCharge.focus = 0;
                                BaseInput.clearState();
                            }
                            // Key 262144 moves focus to the return button at once and ends the
                            // pass.
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                AppMain.RewodekaCharge.focus = 1;
                                DrawHelper.playClick();
                                BaseInput.clearState();
                                result = -1;
                                break selectBlock;
                            }
                            // A command ending in "2" activates the current focus; one ending in
                            // "1" moves focus to the button.
                            String cmd = CityBattleScreen.handleSlotInput("rewodekachargelist",
                                    AppMain.RewodekaCharge.focus == 1 ? 3 : 2);
                            if (cmd.endsWith("2")) {
                                BaseInput.clearState();
                                inputPress = true;
                            } else {
                                if (cmd.endsWith("1")) {
                                    AppMain.RewodekaCharge.focus = 1;
                                    BaseInput.clearState();
                                    result = -1;
                                    break selectBlock;
                                }
                                inputPress = false;
                            }
                            // With no rows, focus cannot stay on the list and moves to the button.
                            if (CityBattleScreen.getItemCount("rewodekachargelist") <= 0
                                    && AppMain.RewodekaCharge.focus == 0) {
                                AppMain.RewodekaCharge.focus = 1;
                            } else {
                                // handleListInput's result: equal to the item count with row focus
                                // moves to the button, -100 or less brings focus back to the rows,
                                // and 10000 or more activates a row.
                                int keyPress = CityBattleScreen.handleListInput("rewodekachargelist",
                                        AppMain.RewodekaCharge.focus == 0 ? 3 : 2);
                                if (keyPress == CityBattleScreen.getItemCount("rewodekachargelist")
                                        && AppMain.RewodekaCharge.focus == 0) {
                                    AppMain.RewodekaCharge.focus = 1;
                                    BaseInput.clearState();
                                } else if (keyPress <= -100) {
                                    AppMain.RewodekaCharge.focus = 0;
                                } else if (keyPress >= 10000) {
                                    AppMain.RewodekaCharge.focus = 0;
                                    inputPress = true;
                                }
                            }
                        } else {
                            inputPress = false;
                        }
                        if (touch == 2 || inputPress) {
                            byte currentFocus = AppMain.RewodekaCharge.focus;
                            if (currentFocus == 0) {
                                // The entry index is stored so that handleOrderResponse can read
                                // its amount when the order comes back.
                                AppMain.RewodekaCharge.selected = CityBattleScreen
                                        .getDataIndex("rewodekachargelist");
                                BaseUtil.println(android.support.v13.app.a_2
                                        .p("\u9009\u4e2d\u5145\u503c\u91d1\u6d41\u7c7b\u578b\uff1a")
                                        .append(AppMain.RewodekaCharge.names[AppMain.RewodekaCharge.selected])
                                        .toString());
                                StringBuilder builder = new StringBuilder();
                                int count = 0;
                                String signLocalSN = "";
                                // build a 20 character local serial from the charge letters
                                while (count < 20) {
                                    // Draws outside the range of letters are dropped and drawn
                                    // again, so the loop runs until 20 letters have been accepted.
                                    int randam = BaseMath.getRandam(36);
                                    if (randam >= 0) {
                                        String[] letters = AppMain.RewodekaCharge.letters;
                                        if (randam < letters.length) {
                                            signLocalSN = android.support.v13.app.a_2.p(signLocalSN)
                                                    .append(letters[randam]).toString();
                                            count++;
                                        }
                                    }
                                }
                                String localSerial = android.support.v13.app.a_2.o(builder, signLocalSN, "");
                                String url = UiKit.UiHelper.appendJoin(android.support.v13.app.a_2
                                        .p("asset/charge/order-serial.action?session=")
                                        .append(LoginFlow.sessionId).append("&areaKey="),
                                        LoginFlow.areaKey, "&serial=", localSerial);
                                BaseUtil.println("\u83b7\u53d6\u8ba2\u5355\u53f7info=" + localSerial);
                                // typeId is included when a channel list exists, and the local
                                // serial goes with the request. When handleOrderResponse later
                                // stores the order, its 3404 branch sends the charge-API request.
                                valneRen.game.GameData.GameUtil.sendRequest(13, itemTypes != null
                                        ? UiKit.UiHelper.appendJoin(android.support.v13.app.a_2
                                                .p("asset/charge/order-serial.action?session=")
                                                .append(LoginFlow.sessionId).append("&areaKey=")
                                                .append(LoginFlow.areaKey).append("&typeId="),
                                                channelTypeIds[selectedItem], "&serial=", localSerial)
                                        : url);
                                orderId = null;
                                DrawHelper.showWaiting(CityBattleScreen.localize(1746,
                                        "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
                                ButtonUi.CacheManager.clearInput();
                                result = -1;
                            } else if (currentFocus == 1) {
                                result = 0;
                            } else {
                                ButtonUi.CacheManager.clearInput();
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    }
                    if (result == 0) {
                        pageState = STATE_CHARGE_LIST;
                    }
                } else if (types[item] == 4100) {
                    int iapState = AppMain.IapCharge.state;
                    int touch = DrawHelper.getTouchState();
                    int result;
                    selectBlock:
                    {
                        boolean inputPress;
                        if (touch == 0) {
                            if (AppMain.IapCharge.focus == 1
                                    && CityBattleScreen.getDataIndex("reqiapchargelist") == 0
                                    && BaseInput.isSingleKeyPressed(1)) {
                                AppMain.IapCharge.focus = 0;
                                BaseInput.clearState();
                            }
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                AppMain.IapCharge.focus = 1;
                                DrawHelper.playClick();
                                BaseInput.clearState();
                                result = -1;
                                break selectBlock;
                            }
                            String cmd = CityBattleScreen.handleSlotInput("reqiapchargelist",
                                    AppMain.IapCharge.focus == 1 ? 3 : 2);
                            if (cmd.endsWith("2")) {
                                BaseInput.clearState();
                                inputPress = true;
                            } else {
                                if (cmd.endsWith("1")) {
                                    AppMain.IapCharge.focus = 1;
                                    BaseInput.clearState();
                                    result = -1;
                                    break selectBlock;
                                }
                                inputPress = false;
                            }
                            if (CityBattleScreen.getItemCount("reqiapchargelist") <= 0
                                    && AppMain.IapCharge.focus == 0) {
                                AppMain.IapCharge.focus = 1;
                            } else {
                                int keyPress = CityBattleScreen.handleListInput("reqiapchargelist",
                                        AppMain.IapCharge.focus == 0 ? 3 : 2);
                                if (keyPress == CityBattleScreen.getItemCount("reqiapchargelist")
                                        && AppMain.IapCharge.focus == 0) {
                                    AppMain.IapCharge.focus = 1;
                                    BaseInput.clearState();
                                } else if (keyPress <= -100) {
                                    AppMain.IapCharge.focus = 0;
                                } else if (keyPress >= 10000) {
                                    AppMain.IapCharge.focus = 0;
                                    inputPress = true;
                                }
                            }
                        } else {
                            inputPress = false;
                        }
                        if (touch == 2 || inputPress) {
                            byte currentFocus = AppMain.IapCharge.focus;
                            if (currentFocus == 0) {
                                CityBattleScreen.getDataIndex("reqiapchargelist");
                                // 4100 rows: with the login flag set a default order is requested;
                                // otherwise login data is asked for first.
                                if (itemTypes[selectedItem] == 4100) {
                                    if (DaGeDaAPI.isDagedaLogin) {
                                        createDefaultOrder();
                                    } else {
                                        DaGeDaAPI.getLoginData();
                                    }
                                }
                                ButtonUi.CacheManager.clearInput();
                                result = -1;
                            } else if (currentFocus == 1) {
                                result = 0;
                            } else {
                                ButtonUi.CacheManager.clearInput();
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    }
                    if (result == 0) {
                        pageState = STATE_CHARGE_LIST;
                    }
                }
            } else if (state == STATE_REQUEST_SERIAL) {
                // Answer to the card confirm dialog: 0 sends the order, 1 goes back to the list.
                int index = DrawHelper.getDialogResult();
                if (index == 0) {
                    int[] types = itemTypes;
                    int item = selectedItem;
                    if (types[item] != 9900) {
                        if (types[item] != 2713 && types[item] != 2714 && types[item] != 2715) {
                            if (types[item] != 6400 && types[item] != 6401 && types[item] != 6402) {
                                if (types[item] != 2901 && types[item] != 2902 && types[item] != 2903
                                        && types[item] != 2904 && types[item] != 2905 && types[item] != 2911
                                        && types[item] != 2912 && types[item] != 2910 && types[item] != 2202
                                        && types[item] != 2203 && types[item] != 2204) {
                                    // Card types send chargeAmount × 100 with the form's typeId,
                                    // account and password, return to STATE_CHOOSE_CHANNEL with
                                    // the form, and clear the typed text.
                                    int amount = chargeAmount * 100;
                                    requestOrder(channelTypeIds[chargeIndex], amount, chargeAccount, chargePassword);
                                    DrawHelper.showWaiting(CityBattleScreen.localize(1762,
                                            "di_\u63d0\u793a\u5145\u503c", null));
                                    pageState = STATE_CHOOSE_CHANNEL;
                                    BaseInput.clearText();
                                }
                            } else if (AppMain.ChargeHelper.payMode == 0) {
                                // 6400 to 6402 with payMode 0 send the same card order as the
                                // form.
                                int amount = chargeAmount * 100;
                                requestOrder(channelTypeIds[chargeIndex], amount, chargeAccount, chargePassword);
                                DrawHelper.showWaiting(CityBattleScreen.localize(1762,
                                        "di_\u63d0\u793a\u5145\u503c", null));
                                pageState = STATE_CHOOSE_CHANNEL;
                                BaseInput.clearText();
                            } else {
                                // Other pay modes: ChargeHelper gets the typed value, a currency
                                // code, the user id, orderId, catalog "1" and a fixed device
                                // string. A pay-address request then goes out on gatewayUrl under
                                // a key per mode, which the list state polls.
                                pageState = STATE_CHARGE_LIST;
                                AppMain.ChargeHelper.amount = chargeValue;
                                AppMain.ChargeHelper.currency = 156;
                                AppMain.ChargeHelper.identityId = app.ui.CityBattleScreen.userId;
                                AppMain.ChargeHelper.orderId = orderId;
                                AppMain.ChargeHelper.productCatalog = "1";
                                AppMain.ChargeHelper.other = "05-16-DC-59-C2-34";
                                int payMode = AppMain.ChargeHelper.payMode;
                                // Mode 1 uses identity type 0 and the first path. Modes 2 and 3
                                // use identity type 2 and the second path with terminal fields,
                                // and differ only in directpaytype (0 or 1) and their key.
                                if (payMode == 1) {
                                    AppMain.ChargeHelper.identityType = 0;
                                    StringBuilder buf = new StringBuilder();
                                    android.support.v13.app.a_2.x(buf, gatewayUrl, "/asset/charge/mygetpayurl.action?",
                                            "amount=");
                                    BaseIO.openHttp("yeepay", UiKit.UiHelper.appendJoin(buf
                                            .append(AppMain.ChargeHelper.amount).append("&currency=")
                                            .append(AppMain.ChargeHelper.currency).append("&identityid=")
                                            .append(AppMain.ChargeHelper.identityId).append("&identitytype=")
                                            .append(AppMain.ChargeHelper.identityType).append("&orderid=")
                                            .append(AppMain.ChargeHelper.orderId).append("&other=")
                                            .append(AppMain.ChargeHelper.other).append("&productcatalog="),
                                            AppMain.ChargeHelper.productCatalog, "&userip=", null), null, null);
                                } else if (payMode == 2) {
                                    AppMain.ChargeHelper.identityType = 2;
                                    StringBuilder buf = new StringBuilder();
                                    android.support.v13.app.a_2.x(buf, gatewayUrl,
                                            "/asset/charge/newmygetpayurl.action?", "amount=");
                                    buf.append(AppMain.ChargeHelper.amount);
                                    buf.append("&currency=");
                                    buf.append(AppMain.ChargeHelper.currency);
                                    buf.append("&identityid=");
                                    buf.append(AppMain.ChargeHelper.identityId);
                                    buf.append("&identitytype=");
                                    buf.append(AppMain.ChargeHelper.identityType);
                                    buf.append("&orderid=");
                                    android.support.v13.app.a_2.w(buf, AppMain.ChargeHelper.orderId, "&terminaltype=", 1,
                                            "&terminalid=");
                                    buf.append("05-16-DC-59-C2-34");
                                    buf.append("&productcatalog=");
                                    android.support.v13.app.a_2.y(buf, AppMain.ChargeHelper.productCatalog, "&userip=",
                                            null, "&directpaytype=");
                                    BaseIO.openHttp("yeepay_alipay", buf.append(0).toString(), null, null);
                                } else if (payMode == 3) {
                                    AppMain.ChargeHelper.identityType = 2;
                                    StringBuilder buf = new StringBuilder();
                                    android.support.v13.app.a_2.x(buf, gatewayUrl,
                                            "/asset/charge/newmygetpayurl.action?", "amount=");
                                    buf.append(AppMain.ChargeHelper.amount);
                                    buf.append("&currency=");
                                    buf.append(AppMain.ChargeHelper.currency);
                                    buf.append("&identityid=");
                                    buf.append(AppMain.ChargeHelper.identityId);
                                    buf.append("&identitytype=");
                                    buf.append(AppMain.ChargeHelper.identityType);
                                    buf.append("&orderid=");
                                    android.support.v13.app.a_2.w(buf, AppMain.ChargeHelper.orderId, "&terminaltype=", 1,
                                            "&terminalid=");
                                    buf.append("05-16-DC-59-C2-34");
                                    buf.append("&productcatalog=");
                                    android.support.v13.app.a_2.y(buf, AppMain.ChargeHelper.productCatalog, "&userip=",
                                            null, "&directpaytype=");
                                    BaseIO.openHttp("yeepay_wx", buf.append(1).toString(), null, null);
                                }
                            }
                        } else if (AppMain.ChargeHelper.payMode == 0) {
                            // 2713 to 2715 with payMode 0 send the card order; with another mode
                            // the pay call runs and the page returns to the list.
                            int amount = chargeAmount * 100;
                            requestOrder(channelTypeIds[chargeIndex], amount, chargeAccount, chargePassword);
                            DrawHelper.showWaiting(CityBattleScreen.localize(1762,
                                    "di_\u63d0\u793a\u5145\u503c", null));
                            pageState = STATE_CHOOSE_CHANNEL;
                            BaseInput.clearText();
                        } else {
                            pageState = STATE_CHARGE_LIST;
                            YeePayAPI.pay();
                        }
                    }
                } else if (index == 1) {
                    pageState = STATE_CHARGE_LIST;
                    resetRechargeList();
                }
            } else if (state == STATE_INPUT_NUM) {
                // Amount page.
                if (!inputEnabled) {
                    return 0;
                }
                int step = buyNumStep;
                int result;
                if (step == 0) {
                    // Step 0 reads input "goldnum". Non-digit text shows a message and clears the
                    // input. Digit text becomes buyAmount, capped at maxAmount, so "2000000"
                    // becomes "1000000".
                    String text = BaseInput.getText("goldnum");
                    if (!text.equals("") && !text.equals(buyAmount)) {
                        if (!BaseUtil.isDigital(text)) {
                            DrawHelper.showMessage("\u8bf7\u8f93\u5165\u6570\u503c\u578b\u7684\u9762\u989d\u503c!");
                            BaseInput.clearText("goldnum");
                        } else {
                            buyAmount = text;
                            if (BaseUtil.intValue(text) > maxAmount) {
                                buyAmount = android.support.v13.app.a_2.m(new StringBuilder(), maxAmount, "");
                            }
                        }
                    }
                    if (BaseInput.isSingleKeyPressed(131072)) {
                        CityBattleScreen.setByteValue("buynum", 1);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        LayoutMath.onRightKey("buynum", 1, "buynum");
                    }
                    if (CityBattleScreen.handleSlotInput("buynum", 3).endsWith("2")) {
                        byte index = (byte) CityBattleScreen.getDataIndex("buynum");
                        // The slot order matches initBuyNumPage: 0 is the input, 1 confirm, 2
                        // return.
                        if (index == 0) {
                            BaseInput.showText("goldnum", "\u8f93\u5165\u91d1\u989d\u6570", buyAmount, 0, 0, 16, 1, false);
                            result = -1;
                        } else if (index == 1) {
                            if (BaseUtil.isDigital(buyAmount)) {
                                // Confirm sends the amount × 100 ("25" → "2500"), shows the
                                // waiting text and moves to step 1. A non-digit amount does
                                // nothing.
                                requestOrderSerial("" + BaseUtil.intValue(buyAmount) * 100, null);
                                DrawHelper.showWaiting(CityBattleScreen.localize(1746,
                                        "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
                                DrawHelper.loadingTip = false;
                                buyNumStep = 1;
                            }
                            result = -1;
                        } else if (index == 2) {
                            CityBattleScreen.removeEntry("buynum", true);
                            ButtonUi.CacheManager.clearInput();
                            result = 0;
                        } else {
                            result = -1;
                        }
                    } else {
                        result = -1;
                    }
                } else if (step == 1) {
                    // Step 1 polls like payStep: a dismissed dialog or a failed order goes back to
                    // step 0, and an order gives result 1.
                    if (DrawHelper.getDialogResult() >= 0) {
                        buyNumStep = 0;
                        result = -1;
                    } else if (lastResponseTime > 0L) {
                        if (orderId != null) {
                            result = 1;
                        } else {
                            buyNumStep = 0;
                            result = -1;
                        }
                    } else {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
                if (result == 0) {
                    // Result 0 (return): types 8020, 8102, 9001 and 9602 go back to the list, and
                    // every other type makes the page report 0. A selectedItem beyond itemTypes
                    // counts as -1.
                    int[] types = itemTypes;
                    int type;
                    if (types != null) {
                        int length = types.length;
                        int item = selectedItem;
                        if (length > item) {
                            type = types[item];
                        } else {
                            type = -1;
                        }
                    } else {
                        type = -1;
                    }
                    if (type != 8020 && type != 8102 && type != 9001 && type != 9602) {
                        return 0;
                    }
                    pageState = STATE_CHARGE_LIST;
                } else if (result == 1) {
                    // Result 1 (order ready) runs submitPayment. Then 8020, 8102 and 9001 go back
                    // to the list, and other types make the page report 0.
                    submitPayment();
                    int[] types = itemTypes;
                    int type;
                    if (types != null) {
                        int length = types.length;
                        int item = selectedItem;
                        if (length > item) {
                            type = types[item];
                        } else {
                            type = -1;
                        }
                    } else {
                        type = -1;
                    }
                    if (type != 8020 && type != 8102 && type != 9001) {
                        return 0;
                    }
                    pageState = STATE_CHARGE_LIST;
                }
            } else if (state == STATE_BUY_GOLD) {
                // Buy-gold dialog: an answer other than the confirm key reports 0, and confirm
                // opens the page through checkAndStart.
                int choice = DrawHelper.getDialogResult();
                if (choice >= 0) {
                    if (!DrawHelper.getDialogKey(choice).equals(DrawHelper.confirmKey)) {
                        return 0;
                    }
                    checkAndStart();
                }
            } else if (state != STATE_MCG) {
                if (state == STATE_CHOOSE_CHARGERSK) {
                    int choice = DrawHelper.getDialogResult();
                    // Both answers go back to the list.
                    if (choice == 0) {
                        pageState = STATE_CHARGE_LIST;
                    } else if (choice == 1) {
                        pageState = STATE_CHARGE_LIST;
                    }
                } else if (state == STATE_CHARGE_LOSS) {
                    // Loss page: 0 reports 0, 1 requests the channel list, and other values keep
                    // waiting.
                    int change = GameData.updateLossPage();
                    if (change == 0) {
                        return 0;
                    }
                    if (change == 1) {
                        requestChannelList();
                    }
                } else if (state == STATE_THREE_THIRTEEN) {
                    // A dialog answer returns to the list, but a usable gatewayUrl checked right
                    // after wins in the same pass: 1700 opens the amount page, and 1710 moves to
                    // STATE_WAIT_HARMONY with a quick order. Usable means non-empty and not "-1".
                    if (DrawHelper.getDialogResult() >= 0) {
                        pageState = STATE_CHARGE_LIST;
                    }
                    String url = gatewayUrl;
                    if (url != null && !url.equals("") && !gatewayUrl.equals("-1")) {
                        int[] types = itemTypes;
                        int item = selectedItem;
                        if (types[item] == 1700) {
                            orderId = null;
                            pageState = STATE_INPUT_NUM;
                            initBuyNumPage();
                        } else if (types[item] == 1710) {
                            pageState = STATE_WAIT_HARMONY;
                            createQuickOrder(itemLinks[item]);
                        }
                    }
                } else if (state == STATE_WAIT_HARMONY && pollMarkerSet == pollMarker) {
                    // Waiting for the 1710 order: a dismissed dialog returns to the list. Once a
                    // response time exists, a missing orderId returns to the list, and a present
                    // one starts the pay call with the order and the row's itemParams entry.
                    // Outside native login, that call also needs a login ticket.
                    if (DrawHelper.getDialogResult() >= 0) {
                        pageState = STATE_CHARGE_LIST;
                    } else if (lastResponseTime > 0L) {
                        String orderInfo = orderId;
                        if (orderInfo == null) {
                            pageState = STATE_CHARGE_LIST;
                        } else {
                            int[] types = itemTypes;
                            int item = selectedItem;
                            if (types[item] == 1710) {
                                String payInfo = itemParams[item];
                                if (!ButtonUi.CacheManager.isNativeLogin()) {
                                    String ticket = ButtonUi.CacheManager.loginTicket;
                                    if (ticket == null || ticket.equals("")) {
                                        DrawHelper.showConfirm(
                                                "\u767b\u5f55\u4fe1\u606f\u51ed\u8bc1\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff0c\u518d\u5c1d\u8bd5\u5145\u503c",
                                                1);
                                    } else {
                                        HarmonyAPI.startPay(orderInfo, payInfo);
                                    }
                                } else {
                                    HarmonyAPI.startPay(orderInfo, payInfo);
                                }
                            }
                            pageState = STATE_CHARGE_LIST;
                        }
                    }
                }
            }
        }
        // -1 keeps the page in its current state.
        return -1;
    }

    /**
     * Card form input for one frame. It returns 0 when checkNewsReturnState gives 0 or the back
     * slot is chosen, 2 for the pay slot, and -1 otherwise.
     */
    public static int updateChargeInput(boolean isCurrent) {
        if (GameDialogUi.checkNewsReturnState(isCurrent) == 0) {
            return 0;
        }
        // Typed value: digit text sets chargeValue and chargeAmount ("50" → 50), and other text
        // shows a message and clears the input. Account and password below are copied whenever
        // non-empty.
        String text = BaseInput.getText("value");
        if (!text.equals("") && !text.equals(chargeValue)) {
            if (BaseUtil.isDigital(text)) {
                chargeValue = text;
                chargeAmount = BaseUtil.intValue(text);
            } else {
                DrawHelper.showMessage(CityBattleScreen.localize(1739,
                        "di_\u63d0\u793a\u8f93\u6570\u503c\u578b\u9762\u989d", null));
                BaseInput.clearText("value");
            }
        }
        String accountText = BaseInput.getText("chargeaccount");
        if (!accountText.equals("") && !accountText.equals(chargeAccount)) {
            chargeAccount = accountText;
        }
        String passText = BaseInput.getText("chargepass");
        if (!passText.equals("") && !passText.equals(chargePassword)) {
            chargePassword = passText;
        }
        // While the description box has focus it scrolls. A scroll result of 2, or scroll entry 3
        // reaching entry 7, moves focus to the inputs.
        int scrollResult = ButtonUi.CacheManager.handleScrollInput("chargeInfo", chargeInfoMode == 0 ? 3 : 2);
        if (scrollResult == 2
                || ButtonUi.CacheManager.getScrollState("chargeInfo")[3] >= ButtonUi.CacheManager.getScrollState("chargeInfo")[7]) {
            chargeInfoMode = 1;
            if (scrollResult == 2) {
                BaseInput.clearState();
            }
        }
        // Two keys jump focus straight to the pay button or the back button.
        if (BaseInput.isSingleKeyPressed(131072)) {
            chargeInfoMode = 1;
            DrawHelper.playClick();
            CityBattleScreen.setFocus("chargeInfo", "chargeInfo_charge");
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            chargeInfoMode = 1;
            DrawHelper.playClick();
            CityBattleScreen.setFocus("chargeInfo", "chargeInfo_game");
            BaseInput.clearState();
        }
        // With focus on the first slot, a single press of key 1 returns focus to the box, and a
        // held press is swallowed.
        if (chargeInfoMode == 1 && CityBattleScreen.getDataIndex("chargeInfo") == 0) {
            if (BaseInput.isSingleKeyPressed(1)) {
                chargeInfoMode = 0;
                BaseInput.clearState();
            } else if (BaseInput.isSteadyKeyPressed(1)) {
                BaseInput.clearState();
            }
        }
        String cmd = CityBattleScreen.handleSlotInput("chargeInfo", chargeInfoMode == 1 ? 3 : 2);
        if (cmd.endsWith("2")) {
            // The slot index follows the widget order in the form setup: 0 value, 1 account, 2
            // password, 3 pay, 4 back.
            byte index = (byte) CityBattleScreen.getDataIndex("chargeInfo");
            if (index == 0) {
                BaseInput.showText("value", CityBattleScreen.localize(1741,
                        "di_\u63d0\u793a\u8f93\u5145\u503c\u9762\u989d", null), chargeValue, 0, 0, 5, 1, false);
            } else if (index == 1) {
                BaseInput.showText("chargeaccount", CityBattleScreen.localize(1744,
                        "di_\u63d0\u793a\u8f93\u5145\u503c\u5361\u53f7", null), chargeAccount, 0, 0, 50, 0, false);
            } else if (index == 2) {
                BaseInput.showText("chargepass", CityBattleScreen.localize(1742,
                        "di_\u63d0\u793a\u8f93\u5145\u503c\u5bc6\u7801", null), chargePassword, 0, 0, 50, 0, false);
            } else {
                if (index == 3) {
                    return 2;
                }
                if (index == 4) {
                    BaseInput.clearText();
                    return 0;
                }
            }
        } else if (cmd.equals("1")) {
            // A plain "1" command puts focus on the inputs.
            chargeInfoMode = 1;
        }
        return -1;
    }

    /**
     * List page for one frame. It returns 0 when checkNewsReturnState gives 0 or the return button
     * is activated. Otherwise it handles focus, and activating a row dispatches on the row's type.
     */
    public static int updateRechargeList(boolean isCurrent) {
        if (GameDialogUi.checkNewsReturnState(isCurrent) == 0) {
            return 0;
        }
        int touch = DrawHelper.getTouchState();
        boolean inputPress;
        if (touch == 0) {
            if (rechargeSelect == 1 && CityBattleScreen.getDataIndex("rechargelist") == 0
                    && BaseInput.isSingleKeyPressed(1)) {
                rechargeSelect = 0;
                BaseInput.clearState();
            }
            // Key 262144 moves focus to the return button at once and ends the pass.
            if (BaseInput.isSingleKeyPressed(262144)) {
                rechargeSelect = 1;
                DrawHelper.playClick();
                BaseInput.clearState();
                return -1;
            }
            String cmd = CityBattleScreen.handleSlotInput("rechargelist", rechargeSelect == 1 ? 3 : 2);
            if (cmd.endsWith("2")) {
                BaseInput.clearState();
                inputPress = true;
            } else {
                if (cmd.endsWith("1")) {
                    rechargeSelect = 1;
                    BaseInput.clearState();
                    return -1;
                }
                inputPress = false;
            }
            // An empty list cannot hold focus, so focus moves to the return button.
            // (getItemCount counts the command group of the same name, which holds the return
            // button; the list's own rows are counted here: none while no channel list has come)
            if (valneRen.game.GameData.GameUtil.getRowCount("rechargelist") <= 0 && rechargeSelect == 0) {
                rechargeSelect = 1;
            }
            // With no items in the group, focus moves to the return button.
            if (CityBattleScreen.getItemCount("rechargelist") <= 0 && rechargeSelect == 0) {
                rechargeSelect = 1;
            } else {
                // handleListInput's result: equal to the item count moves to the button, -100 or
                // less returns to the rows, and 10000 or more activates a row.
                int keyPress = CityBattleScreen.handleListInput("rechargelist", rechargeSelect == 0 ? 3 : 2);
                if (keyPress == CityBattleScreen.getItemCount("rechargelist") && rechargeSelect == 0) {
                    rechargeSelect = 1;
                    BaseInput.clearState();
                } else if (keyPress <= -100) {
                    rechargeSelect = 0;
                } else if (keyPress >= 10000) {
                    rechargeSelect = 0;
                    inputPress = true;
                }
            }
        } else {
            inputPress = false;
        }
        if (touch == 2 || inputPress) {
            byte select = rechargeSelect;
            if (select == 0) {
                // The row index goes into selectedItem for every later handler, and showPopup is
                // cleared.
                int choosed = CityBattleScreen.getDataIndex("rechargelist");
                DrawHelper.showPopup = false;
                selectedItem = choosed;
                int[] types = itemTypes;
                // Rows of type 9900 dispatch nothing here.
                if (types[choosed] != 9900) {
                    // Types that need the gateway address (1101 here, and 9602, 321, 1700, 8020,
                    // 8102, 9001, 8300, 1710 and 6400 to 6402 below) go on at once when gatewayUrl
                    // is held. Otherwise they show a waiting text and call requestGatewayUrl with
                    // their identity, and handleGatewayUrl continues.
                    if (types[choosed] == 1101) {
                        String url = gatewayUrl;
                        if (url != null && !url.equals("")) {
                            orderId = null;
                            pageState = STATE_INPUT_NUM;
                            initBuyNumPage();
                        } else {
                            DrawHelper.showWaiting("\u521d\u59cb\u5316\u4e2d...");
                            requestGatewayUrl("com.gbc.ruby.gamebox", false);
                        }
                        // payMode 1 is set for 1101 whether the address was held or not.
                        AppMain.ChargeHelper.payMode = 1;
                    } else if (types[choosed] != 2713 && types[choosed] != 2714 && types[choosed] != 1101
                            && types[choosed] != 2801 && types[choosed] != 1200 && types[choosed] != 2715) {
                        if (types[choosed] == 9602) {
                            String url = gatewayUrl;
                            if (url != null && !url.equals("")) {
                                orderId = null;
                                pageState = STATE_INPUT_NUM;
                                initBuyNumPage();
                            } else {
                                DrawHelper.showWaiting("\u521d\u59cb\u5316\u4e2d...");
                                requestGatewayUrl("com.gbc.ruby." + GameData.getChannelSuffix(), false);
                            }
                        } else if (types[choosed] != 6400 && types[choosed] != 6401 && types[choosed] != 6402) {
                            if (types[choosed] == 3000) {
                                if (BaseExt.getCurPatForm() == 3) {
                                    GameData.getChannel().equals("GMFive");
                                }
                            } else if (types[choosed] != 2901 && types[choosed] != 2902 && types[choosed] != 2903
                                    && types[choosed] != 2904 && types[choosed] != 2905 && types[choosed] != 2911
                                    && types[choosed] != 2912 && types[choosed] != 2910 && types[choosed] != 2311) {
                                if (types[choosed] == 321) {
                                    String url = gatewayUrl;
                                    if (url != null && !url.equals("")) {
                                        orderId = null;
                                        pageState = STATE_INPUT_NUM;
                                        initBuyNumPage();
                                    } else {
                                        DrawHelper.showWaiting("\u521d\u59cb\u5316\u4e2d...");
                                        requestGatewayUrl("com.gbc.ruby.dangle", false);
                                    }
                                } else if (types[choosed] == 9813) {
                                    // Type 9813: the confirm text depends on the platform, 1751
                                    // with argument 0 for PC and flash and 1758 with 1 otherwise.
                                    // In STATE_CHOOSE_CHARGERSK either answer returns to the list.
                                    if (GameData.getPlatform().equals("PC")) {
                                        DrawHelper.showConfirm(CityBattleScreen.localize(1751,
                                                "di_\u63d0\u793a\u524d\u5f80\u5145\u503c\u9875\u9762", null), 0);
                                    } else if (GameData.getPlatform().equals("flash")) {
                                        DrawHelper.showConfirm(CityBattleScreen.localize(1751,
                                                "di_\u63d0\u793a\u524d\u5f80\u5145\u503c\u9875\u9762", null), 0);
                                    } else {
                                        DrawHelper.showConfirm(CityBattleScreen.localize(1758,
                                                "di_\u63d0\u793a\u7535\u8111\u5f00\u5145\u503c\u5730\u5740", null), 1);
                                    }
                                    pageState = STATE_CHOOSE_CHARGERSK;
                                    resetRechargeList();
                                } else if (types[choosed] == 9400) {
                                    // Type 9400 opens the stored address in the browser when one
                                    // is set.
                                    String pageUrl = ButtonUi.CacheManager.chargeUrl;
                                    if (pageUrl != null && !pageUrl.equals("")) {
                                        BaseUtil.browseURL(ButtonUi.CacheManager.chargeUrl);
                                    } else {
                                        DrawHelper.showMessage("\u5145\u503c\u5730\u5740\u4e0d\u5408\u6cd5");
                                    }
                                } else if (types[choosed] != 2201 && types[choosed] != 2202 && types[choosed] != 2203
                                        && types[choosed] != 2204 && types[choosed] != 2205 && types[choosed] != 700
                                        && types[choosed] != 500 && types[choosed] != 800 && types[choosed] != 801
                                        && types[choosed] != 2400 && types[choosed] != 2500 && types[choosed] != 2600
                                        && types[choosed] != 4000 && types[choosed] != 4300 && types[choosed] != 4400
                                        && types[choosed] != 3101 && types[choosed] != 3102 && types[choosed] != 3103
                                        && types[choosed] != 3104 && types[choosed] != 3105 && types[choosed] != 3106
                                        && types[choosed] != 4901 && types[choosed] != 4902 && types[choosed] != 4903
                                        && types[choosed] != 4904 && types[choosed] != 4905 && types[choosed] != 5400
                                        && types[choosed] != 1300 && types[choosed] != 9700 && types[choosed] != -2000
                                        && types[choosed] != 6000 && types[choosed] != 800 && types[choosed] != 801
                                        && types[choosed] != 1500 && types[choosed] != 1900 && types[choosed] != 1600) {
                                    if (types[choosed] == 1700) {
                                        String url = gatewayUrl;
                                        // Type 1700 also refuses "-1" and forces a fresh fetch,
                                        // then waits in STATE_THREE_THIRTEEN for the address.
                                        if (url != null && !"".equals(url) && !"-1".equals(gatewayUrl)) {
                                            orderId = null;
                                            pageState = STATE_INPUT_NUM;
                                            initBuyNumPage();
                                        } else {
                                            DrawHelper.showWaiting("\u521d\u59cb\u5316\u4e2d...");
                                            requestGatewayUrl("com.gbc.ruby.zhihuiyun", true);
                                            pageState = STATE_THREE_THIRTEEN;
                                        }
                                    } else if (types[choosed] != 0 && types[choosed] != 5103 && types[choosed] != 5104
                                            && types[choosed] != 5900 && types[choosed] != 5600) {
                                        if (types[choosed] == 3404) {
                                            // Type 3404 opens the sub-list when names are loaded;
                                            // otherwise it asks the charge API (request 20) with
                                            // chargeTypes[1] for them.
                                            if (AppMain.RewodekaCharge.names != null) {
                                                AppMain.RewodekaCharge.open();
                                                pageState = STATE_GLOBLE;
                                            } else {
                                                String url = android.support.v13.app.a_2.o(android.support.v13.app.a_2
                                                        .p("asset/charge/mcgApi.action?session=")
                                                        .append(LoginFlow.sessionId).append("&chargeType="),
                                                        AppMain.RewodekaCharge.chargeTypes[1], "&target=1,91");
                                                BaseUtil.println("\u8bf7\u6c42globle \u91d1\u6d41\u670d\u52a1");
                                                valneRen.game.GameData.GameUtil.sendRequest(20, url);
                                                DrawHelper.showWaiting(
                                                        "\u6b63\u5728\u521d\u59cb\u5316\u5145\u503c\u7c7b\u578b\uff0c\u8bf7\u7a0d\u7b49...");
                                            }
                                        } else if (types[choosed] == 9600) {
                                            // Type 9600 opens the amount page without fetching an
                                            // address.
                                            orderId = null;
                                            pageState = STATE_INPUT_NUM;
                                            initBuyNumPage();
                                        } else if (types[choosed] != 5700 && types[choosed] != 2000) {
                                            if (types[choosed] == 6500) {
                                                // Type 6500 asks for a default order;
                                                // handleOrderResponse then opens the amount page.
                                                createDefaultOrder();
                                            } else if (types[choosed] != 9200) {
                                                if (types[choosed] != 2301 && types[choosed] != 2302
                                                        && types[choosed] != 2303 && types[choosed] != 2304
                                                        && types[choosed] != 2305 && types[choosed] != 2306
                                                        && types[choosed] != 2307) {
                                                    if (types[choosed] != 3301 && types[choosed] != 3302
                                                            && types[choosed] != 3303 && types[choosed] != 3304
                                                            && types[choosed] != 3305 && types[choosed] != 3306
                                                            && types[choosed] != 3307 && types[choosed] != 3308) {
                                                        if (types[choosed] != 8020 && types[choosed] != 8102
                                                                && types[choosed] != 9001) {
                                                            if (types[choosed] == 4100) {
                                                                // Type 4100 opens its sub-list when content ids
                                                                // exist.
                                                                String[] iapContentID = DaGeDaAPI.iapContentID;
                                                                if (iapContentID != null && iapContentID.length > 0) {
                                                                    DrawHelper.loadingTip = false;
                                                                    AppMain.IapCharge.open();
                                                                    pageState = STATE_GLOBLE;
                                                                } else {
                                                                    BaseUtil.println("************\u521d\u59cb\u5316\u5927\u54e5\u5927\u5145\u503c\u5217\u8868");
                                                                    String listData = AppMain.IapCharge.listData;
                                                                    // With no list data, an HTTP request for the list
                                                                    // goes out and the pass returns -1 at once, skipping
                                                                    // clearInput. With data, loadList runs; if ids now
                                                                    // exist nothing more happens this pass, so a second
                                                                    // activation opens the list.
                                                                    if (listData == null) {
                                                                        if (listData == null) {
                                                                            BaseUtil.println(android.support.v13.app.a_2
                                                                                    .p("\u8bf7\u6c42ruby\u5730\u5740\uff1a")
                                                                                    .append(CityBattleScreen.rubyHost)
                                                                                    .append(AppMain.IapCharge.listPath)
                                                                                    .toString());
                                                                            ExtHttpConn.extHttpRequest(
                                                                                    CityBattleScreen.rubyHost
                                                                                            + AppMain.IapCharge.listPath,
                                                                                    null, (byte) 11, "",
                                                                                    "\u8acb\u6c42\u5145\u503c\u5217\u8868\u8acb\u7a0d\u5f8c...");
                                                                        }
                                                                        return -1;
                                                                    }
                                                                    AppMain.IapCharge.loadList();
                                                                    if (DaGeDaAPI.iapContentID == null) {
                                                                        return -1;
                                                                    }
                                                                }
                                                            } else if (types[choosed] == 8300) {
                                                                String url = gatewayUrl;
                                                                if (url != null && !url.equals("")) {
                                                                    orderId = null;
                                                                    pageState = STATE_INPUT_NUM;
                                                                    initBuyNumPage();
                                                                } else {
                                                                    DrawHelper.showWaiting("\u521d\u59cb\u5316\u4e2d...");
                                                                    requestGatewayUrl("com.gbc.ruby.honor", false);
                                                                }
                                                            } else if (types[choosed] == 1710) {
                                                                // Type 1710 with an address moves to
                                                                // STATE_WAIT_HARMONY with a quick order built from
                                                                // the row's link. Without one it fetches the address
                                                                // and waits in STATE_THREE_THIRTEEN, whose poll
                                                                // starts the quick order once the address arrives.
                                                                String url = gatewayUrl;
                                                                if (url != null && !url.equals("")) {
                                                                    pageState = STATE_WAIT_HARMONY;
                                                                    createQuickOrder(itemLinks[choosed]);
                                                                } else {
                                                                    DrawHelper.showWaiting("\u521d\u59cb\u5316\u4e2d...");
                                                                    requestGatewayUrl("com.gbc.ruby.honor", false);
                                                                    pageState = STATE_THREE_THIRTEEN;
                                                                }
                                                            } else {
                                                                // card charge: build the value/account/password form
                                                                chargeIndex = (short) choosed;
                                                                // Card form setup for every other type.
                                                                short[] bounds = GameDialogUi.panelRect;
                                                                panelWidth = bounds[2] - 10;
                                                                panelHeight = bounds[5] - 10;
                                                                String[] widgets = {"chargeInfo_value",
                                                                        "chargeInfo_account", "chargeInfo_password",
                                                                        "chargeInfo_charge", "chargeInfo_game"};
                                                                // Inputs start after the widest label (password),
                                                                // and their width is what remains of the panel after
                                                                // that label and 30 pixels.
                                                                int labelWidth = BasePaint.getStringWidth(
                                                                        CityBattleScreen.localize(1367,
                                                                                "di_\u5bc6\u7801", null) + ": ");
                                                                int contentWidth = panelWidth - 30 - labelWidth;
                                                                int imageHeight = BasePaint.getImageHeight(
                                                                        itemImages[chargeIndex]);
                                                                // The box height comes from maxHeight over the image
                                                                // height (48 when the image reports none) and the
                                                                // wrapped description height.
                                                                int boxHeight = chargeBoxHeight = UiKit.UiHelper.maxHeight(
                                                                        imageHeight <= 0 ? 48 : imageHeight, 0,
                                                                        DrawHelper.getTextHeight(itemDescs[chargeIndex],
                                                                                panelWidth - 15), 5);
                                                                int restHeight = panelHeight - boxHeight - 10;
                                                                ButtonUi.CacheManager.resetScroll("chargeInfo");
                                                                short[] scrollArea = new short[4];
                                                                short[] frame = GameDialogUi.panelRect;
                                                                scrollArea[0] = (short) (frame[0] + 10);
                                                                scrollArea[1] = (short) (frame[4] + 10);
                                                                scrollArea[2] = (short) (frame[2] - 30);
                                                                scrollArea[3] = (short) chargeBoxHeight;
                                                                ButtonUi.CacheManager.setScrollArea("chargeInfo",
                                                                        scrollArea);
                                                                ButtonUi.CacheManager.setScrollSize("chargeInfo",
                                                                        panelWidth - 15, chargeBoxHeight);
                                                                int defaultRowHeight = DrawHelper.getWidgetHeight(11);
                                                                // The row gap divides what is left below the box
                                                                // after three inputs: with panelHeight 300, box 80
                                                                // and input height 30, restHeight 210 gives (210 -
                                                                // 90 - 10) / 4 = 27, the same gap render uses.
                                                                int rowGap = (restHeight - defaultRowHeight * 3 - 10) / 4;
                                                                CityBattleScreen.removeEntry("chargeInfo", true);
                                                                ButtonUi.CacheManager.addWidget(widgets[0], 11, -1, -1,
                                                                        "", contentWidth);
                                                                ButtonUi.CacheManager.addWidget(widgets[1], 11, -1, -1,
                                                                        "", contentWidth);
                                                                ButtonUi.CacheManager.addWidget(widgets[2], 11, -1, -1,
                                                                        "", contentWidth);
                                                                ButtonUi.CacheManager.addWidget(widgets[3], 40, 3076,
                                                                        3076, "\u652f\u4ed8", buttonHeight);
                                                                ButtonUi.CacheManager.addWidget(widgets[4], 40, 2547,
                                                                        2547, "\u8fd4\u56de", buttonHeight);
                                                                // Slots are positioned only while the group is
                                                                // empty. The inputs sit rowStep apart, and the pay
                                                                // and back buttons sit at the panel's left and
                                                                // right, 15 + button height above the panel's
                                                                // bottom.
                                                                if (CityBattleScreen.getItemCount("chargeInfo") == 0) {
                                                                    short[] placeFrame = GameDialogUi.panelRect;
                                                                    int labelX = placeFrame[0] + 10;
                                                                    int rowY = DrawActions.sumFour(placeFrame[4],
                                                                            chargeBoxHeight, 5, rowGap);
                                                                    String valueName = widgets[0];
                                                                    int inputX = labelX + labelWidth + 10;
                                                                    CityBattleScreen.setSlotPosition("chargeInfo",
                                                                            valueName, inputX, rowY);
                                                                    int rowStep = defaultRowHeight + rowGap;
                                                                    int accountY = rowY + rowStep;
                                                                    CityBattleScreen.setSlotPosition("chargeInfo",
                                                                            widgets[1], inputX, accountY);
                                                                    CityBattleScreen.setSlotPosition("chargeInfo",
                                                                            widgets[2], inputX, accountY + rowStep);
                                                                    short[] buttonFrame = GameDialogUi.panelRect;
                                                                    int buttonY = buttonFrame[1] + buttonFrame[3] - 15
                                                                            - DrawHelper.getWidgetHeight(40);
                                                                    CityBattleScreen.setSlotPosition("chargeInfo",
                                                                            widgets[3], GameDialogUi.panelRect[0], buttonY);
                                                                    String backName = widgets[4];
                                                                    short[] backFrame = GameDialogUi.panelRect;
                                                                    CityBattleScreen.setSlotPosition("chargeInfo",
                                                                            backName,
                                                                            backFrame[0] + backFrame[2]
                                                                                    - DrawHelper.getWidgetWidth(40),
                                                                            buttonY);
                                                                }
                                                                // The form opens empty, with focus on the inputs.
                                                                chargeValue = "";
                                                                chargeAccount = "";
                                                                chargePassword = "";
                                                                chargeAmount = 0;
                                                                chargeInfoMode = 1;
                                                                pageState = STATE_CHOOSE_CHANNEL;
                                                            }
                                                        } else {
                                                            String url = gatewayUrl;
                                                            if (url != null && !url.equals("")) {
                                                                orderId = null;
                                                                pageState = STATE_INPUT_NUM;
                                                                initBuyNumPage();
                                                            } else {
                                                                DrawHelper.showWaiting("\u521d\u59cb\u5316\u4e2d...");
                                                                requestGatewayUrl("com.gbc.ruby.gamebox", false);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // SMS types ask for an order with amount "0" and a
                                                    // serial from produce16Seriel of the device id.
                                                    // smsChannel then records the type for
                                                    // handleOrderResponse: 2301 → 0 through 2307 → 6.
                                                    requestOrderSerial("0",
                                                            YDJDApi.produce16Seriel(CityBattleScreen.deviceId));
                                                    DrawHelper.showWaiting(CityBattleScreen.localize(1746,
                                                            "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
                                                    int[] smsTypes = itemTypes;
                                                    int item = selectedItem;
                                                    if (smsTypes[item] == 2301) {
                                                        CityBattleScreen.smsChannel = 0;
                                                    } else if (smsTypes[item] == 2302) {
                                                        CityBattleScreen.smsChannel = 1;
                                                    } else if (smsTypes[item] == 2303) {
                                                        CityBattleScreen.smsChannel = 2;
                                                    } else if (smsTypes[item] == 2304) {
                                                        CityBattleScreen.smsChannel = 3;
                                                    } else if (smsTypes[item] == 2305) {
                                                        CityBattleScreen.smsChannel = 4;
                                                    } else if (smsTypes[item] == 2306) {
                                                        CityBattleScreen.smsChannel = 5;
                                                    } else if (smsTypes[item] == 2307) {
                                                        CityBattleScreen.smsChannel = 6;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // 6400 to 6402 with an address set payMode from the type and open the
                            // popup; without one they fetch the address first.
                            String url = gatewayUrl;
                            if (url != null && !url.equals("")) {
                                int[] payTypes = itemTypes;
                                if (payTypes[choosed] == 6400) {
                                    AppMain.ChargeHelper.payMode = 1;
                                } else if (payTypes[choosed] == 6401) {
                                    AppMain.ChargeHelper.payMode = 2;
                                } else if (payTypes[choosed] == 6402) {
                                    AppMain.ChargeHelper.payMode = 3;
                                }
                                openPopupPay(selectedItem);
                                pageState = STATE_CHOOSE_CHANNEL;
                            } else {
                                DrawHelper.showWaiting("\u521d\u59cb\u5316\u4e2d...");
                                requestGatewayUrl("com.gbc.ruby." + GameData.getChannelSuffix(), false);
                            }
                        }
                    } else {
                        // Types 2713, 2714, 2801, 1200 and 2715 ask for a default order at once
                        // with payMode 1. handleOrderResponse then opens the popup for 2713 to
                        // 2715 and does the channel check for 2801.
                        createDefaultOrder();
                        AppMain.ChargeHelper.payMode = 1;
                    }
                }
            } else if (select == 1) {
                // The return button ends the page with 0.
                return 0;
            }
            // Input is cleared after every activation that did not return early.
            ButtonUi.CacheManager.clearInput();
        }
        return -1;
    }

    /**
     * The request of the one-click loyalty buttons (AutoConfigPage: type 2, paid with copper when
     * payType is 0, with gold when 1). The tree names no code for it: it takes 6656, body L id,
     * B type, I value, B payType; readRequestResult reads its answer.
     */
    public static final short REQ_ONE_ADD = 6656;

    /**
     * Writes the one-click add body to stream "oneAdd" in the layout's order and sizes, then sends
     * it under REQ_ONE_ADD. type and payType are narrowed to a byte, so a value above 127 wraps:
     * 200 is written as -56.
     */
    public static void sendRequest(long id, int type, int value, int payType) {
        // The stream must be opened before any write, and the four writes must keep this order for
        // the receiving side.
        BaseIO.openDos("oneAdd");
        BaseIO.writeLong("oneAdd", id);
        BaseIO.writeByte("oneAdd", (byte) type);
        BaseIO.writeInt("oneAdd", value);
        BaseIO.writeByte("oneAdd", (byte) payType);
        RequestSender.send("oneAdd", "oneAdd", REQ_ONE_ADD);
    }

    /**
     * The answer of sendRequest: B result (0 done, else refused), U its text, shown in place of the
     * loading box (联网增加忠诚) the caller opened. The copper and gold paid follow in the role's
     * state (4426) and the gold's answer (4423).
     */
    public static void readRequestResult(String s) {
        // The result byte is read and discarded so that readUTF starts at the text. busy is
        // cleared after the message is shown.
        BaseIO.readByte(s);
        DrawHelper.showMessage(BaseIO.readUTF(s), 1);
        DrawHelper.busy = false;
    }
}
