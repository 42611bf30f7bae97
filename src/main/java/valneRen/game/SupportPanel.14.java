package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.PanelData;

/**
 * Static state for the city support pages; currentPageID selects what drawCurrentPage draws each
 * frame.
 */
public class SupportPanel {
    public static int currentPageID;
    public static short[] shortTable;
    public static int level;
    public static int[] intTable;
    public static int[] intList;
    public static byte countryIndex;
    public static int totemPanelState;
    public static short pendingState;
    public static long deadlineTime;
    public static short[] cityCapacity;
    public static int ITEM_HEIGHT;
    public static boolean totemListScrollable;
    public static int selectIndex;
    public static int amount;
    public static int alockIndex;
    public static short[] altRect;
    public static short[] cancelRect;
    public static int confirmFlag;
    public static int inputFlag;
    public static int total;
    public static String caption;
    public static int clockPrintFlag;
    public static short[] shortCodes;
    public static int limit;
    public static long stamp;
    public static String label;
    public static String message;
    public static int[] accessSupport;
    public static String hint;
    public static byte[] byteTable;
    public static String[] texts;
    public static String title;
    public static int canOpen;
    public static boolean requesting;
    public static short code;
    public static int collectMode;
    public static String note;
    public static int ownerRank;
    public static int offset;
    public static int collectedCount;
    public static long cityKeyB;
    public static long cityTimeA;
    public static long cityTimeB;
    public static long cityTimeC;
    public static byte kind;
    public static int[] intCodes;
    public static long[] longList;
    public static byte[] byteList;
    public static byte category;
    public static int[] accessList;
    public static long period;
    public static int[] ballListIds;
    public static boolean active;
    public static short[] shortList;
    public static int position;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int cursor;
    public static int marker;
    public static int quota;
    public static int margin;
    public static int counter;
    public static int tally;
    public static int measure;
    public static int span;
    public static int extent;
    public static boolean visible;
    public static boolean enabled;
    public static boolean dirty;
    public static short[][] shortGrid;
    public static int spacing;
    public static int gauge;
    public static boolean dimPending;
    public static int popupMode;
    public static int popupDetailMode;
    public static String stateLabel;
    public static boolean cityLocked;
    public static boolean flagHidden;

    /**
     * Reads a status byte, then a city key and its value.
     */
    public static void readCityValue(String data) {
        int i = BaseIO.readByte(data);
        // Status 1 ends reading here and nothing after the byte is consumed.
        if(i == 1) {
            return ;
        }
        long CityState_000800 = BaseIO.readLong(data);
        int GoodsType_000800 = BaseIO.readInt(data);

        int c_index = CityData.indexOf(CityState_000800);
        // Values for cities not found in CityData are dropped.
        if(c_index<0) {
            return ;
        }
        // Narrowed to short, so a value of 40000 is stored as -25536.
        CityData.cityValues[c_index] = (short)GoodsType_000800;
    }

    // returns 0 when the dialog is closed or confirmed, -1 while it stays open
    public static int handleCollectResultInput() {
        if(GameDialogUi.pollState() == 0) {
            return 0;
        }
        int touchType = DrawHelper.getTouchState();
        int returnVal = 1;
        if(touchType == 0) {
            // accessSupport holds x, y, width and height of the close button, the one drawn
            // highlighted when canOpen is 0.
            if(BaseInput.isPointerAction(1, accessSupport[0],accessSupport[1],accessSupport[2],accessSupport[3])) {
                canOpen = 0;
                DrawHelper.showPointerFeedback(accessSupport[0],accessSupport[1],accessSupport[2],accessSupport[3]);
            }
            else if(BaseInput.isSingleKeyPressed(262144)) {
                canOpen = 0;
                DrawHelper.showKeyFeedback();
            }
            // Key 65536 is the only path that leaves returnVal at 1, and the input state is
            // cleared before the result is decided.
            if(BaseInput.isSingleKeyPressed(65536)) {
                BaseInput.clearState();
            }
            else {
                returnVal = 0;
            }
        }
        else {
            returnVal = 0;
        }
        // && binds tighter than ||, so 0 comes back only when canOpen is 0 and either key 65536
        // was pressed with touch state 0 or the touch state is 2. Any nonzero canOpen keeps the
        // dialog open.
        if(returnVal == 0 && touchType != 2 || canOpen != 0) {
            return -1;
        }
        return 0;
    }

    /**
     * totemPanelState 0 draws the totem list; states 1 to 3 draw a plain overlay or the input
     * panel.
     */
    public static void drawTotemPanel() {
        int DrawState = totemPanelState;
        if(DrawState == 0) {
            GameDialogUi.drawMessageFrameIcon((short)12042);
            short[] panelRect = GameDialogUi.panelRect;
            int titleX = panelRect[0]-20;
            int test_y = panelRect[1]+GameDialogUi.innerHeight-5;
            int titleWidth = panelRect[2]+40;
            TextUtil2.drawTitleStrip(panelRect[3], GameDialogUi.innerHeight, 5, 24, titleX, test_y, titleWidth);
            DrawHelper.drawButton(panelRect[0]-20, panelRect[1], GameDialogUi.rowHeight, GameDialogUi.panelRect[2]+40, 12042, false);

            GameDialogUi.drawReturnIcon();

            GameDialogUi.drawClippedFrame(cityCapacity[0], cityCapacity[1], cityCapacity[2], cityCapacity[3]);

            if(flagHidden == false) {
                String currentActiveText = GameData.GameUtil.getText(2783,"di_当前已激活的图腾", null);
                int startX = panelRect[0];
                int startY = panelRect[1]+GameDialogUi.innerHeight;
                BasePaint.setFont(-1, 16);
                int labelX = startX+10;
                int textH = AppCore.TextMetrics.drawLabel(startY,15, 2818816, currentActiveText, labelX, 0);

                int itemX = labelX+3;
                int itemY = TextUtil.below(textH, 10);

                int activeIndex = CityData.totemIndex(pendingState);
                short icon = DrawHelper.getIconRes(activeIndex >= 0 ? CityData.totemIcons[activeIndex] : -1, 0);
                // bg_h holds the icon's width and bg_w its height. The name is placed after the
                // width and the time line against the height.
                int bg_h = BaseRes.getResWidth(icon, 0);
                int bg_w = BaseRes.getResHeight(icon, 0);

                BaseRes.drawPng(icon, itemX, itemY, 0);
                String itemName = CityData.totemName(pendingState);

                int goodsNameStartX = itemX+bg_h+8;

                AppCore.TextMetrics.drawText(itemY, -1, 2818816, itemName, goodsNameStartX, 0);

                // remaining time of the active totem
                if(CityData.totemIndex(pendingState) >= 0) {
                    StringBuilder buidler1 = new StringBuilder();
                    AppCore.TextMetrics.appendTitle(1805,"di_标题剩余时间",null, buidler1, "：");
                    // Milliseconds left, divided down to whole seconds: 90,500 ms gives 90. Once
                    // the deadline has passed the value is negative.
                    String testTimeStr = buidler1.append(DrawHelper.formatDuration((deadlineTime-PageMain.getCurTime())/1000L)).toString();

                    // Puts the time line's bottom 3 pixels above the icon's bottom: itemY 100, an
                    // icon 48 high and a font 16 high give 129.
                    int dextly = itemY + bg_w - BasePaint.getFontHeight()-3;
                    BasePaint.setColor(2818816);
                    BasePaint.drawString( testTimeStr, goodsNameStartX,dextly , 0);
                }
                BasePaint.resetDefaultFont();

                short[] GoodId = CityData.totemIds;

                int GoodsCount = GameData.GameUtil.getItemCount("ITEMLIST_CITY_TOTEM");

                int[] info = GameData.GameUtil.getListInfo("ITEMLIST_CITY_TOTEM");

                int startItemListX = info[0];
                int startItemListY = info[1];
                int itemListWidth = info[2];
                int itemListHeight = info[3];
                int add_height = info[4];

                int itemHeight = ITEM_HEIGHT;

                // The scroll bar is placed at the list's right edge. When none is drawn, the list
                // is widened by 20 pixels.
                totemListScrollable = GameData.GameUtil.drawListScroll("ITEMLIST_CITY_TOTEM", startItemListX+itemListWidth, startItemListY-8, itemListHeight+16);
                if(totemListScrollable == false) {
                    itemListWidth+=20;
                }

                // The clip is saved so rows outside the list area are cut off, and it is restored
                // after the loop so later drawing is not clipped.
                int[] clips = BasePaint.getClip();

                BasePaint.setClip(startItemListX, startItemListY, itemListWidth,itemListHeight);
                for(int i=0;i<GoodsCount;i++) {
                    int placeStartY = LayoutHelper.itemY("ITEMLIST_CITY_TOTEM", i,startItemListY, add_height);

                    // totemIds must hold at least as many entries as the list reports items.
                    short goodsId =  GoodId[i];
                    String Goodsname = CityData.totemName(goodsId);
                    int inIndex = CityData.totemIndex(goodsId);
                    String smallInfo = inIndex>=0?CityData.totemDescriptions[inIndex]:"";
                    int icon_res = -1;
                    inIndex = CityData.totemIndex(goodsId);
                    if(inIndex>=0) {
                        icon_res = CityData.totemIcons[inIndex];
                    }
                    DrawHelper.drawFrame(5, startItemListX, placeStartY, itemListWidth, itemHeight);

                    short rowIcon = DrawHelper.getIconRes(icon_res, 0);
                    int rowIconWidth = BaseRes.getResWidth(rowIcon, 0);
                    int rowIconHeight = BaseRes.getResHeight(rowIcon, 0);

                    int rowIconX = startItemListX+5;
                    // Centres the icon in the row: a row 60 high and an icon 48 high give an
                    // offset of 6.
                    int rowIconY = (itemHeight-rowIconHeight)/2+placeStartY;

                    BaseRes.drawPng(rowIcon, rowIconX, rowIconY, 0);

                    BasePaint.setFont(-1, 16);
                    int nameX = rowIconX+rowIconWidth+12;
                    BasePaint.setColor(5411725);
                    BasePaint.drawString(Goodsname, nameX,rowIconY+1 , 0);

                    int dextly = rowIconY + rowIconHeight - BasePaint.getFontHeight()-3;
                    BasePaint.setColor(10008946);
                    BasePaint.drawString(smallInfo, nameX,dextly , 0);

                    BasePaint.resetDefaultFont();

                    int ducker = DrawHelper.frameWidth(8);
                    int ctw = DrawHelper.frameHeight(8);

                    int X = LayoutMath.alignRight(startItemListX, itemListWidth, ducker, -15);
                    int Y = AppCore.TextMetrics.center(itemHeight, ctw, 2, placeStartY );

                    // Only the row at alockIndex, and only while selectIndex is 4, draws its
                    // button pressed.
                    boolean cando = selectIndex == 4 && alockIndex == i?true:false;

                    // button depends on whether a totem is active and whether it is this one
                    if(pendingState<=0) {
                        // A pendingState of 0 or below counts as no active totem.
                        DrawHelper.drawButton(X,Y, 8, ducker, 3818, cando );
                    }
                    else if(pendingState == goodsId) {
                        DrawHelper.drawButton(X,Y,8, ducker, 2579, cando);
                    }
                    else {
                        DrawHelper.drawButton(X,Y, 8, ducker, 2548, cando);
                    }

                    if(i == alockIndex) {
                        DrawHelper.drawFrame(3, startItemListX, placeStartY, itemListWidth, ITEM_HEIGHT);
                    }

                }
                BasePaint.setClip(clips[0], clips[1], clips[2], clips[3]);
                // The second button appears only while the active totem is found in CityData.
                if(altRect!=null && CityData.totemIndex(pendingState)>=0) {
                    DrawHelper.drawButton(altRect[0], altRect[1], 40, altRect[2], 2579, selectIndex==2);
                }
            }

            // The cancel button is drawn even when flagHidden hides the rest of the panel.
            if(cancelRect!=null) {
                DrawHelper.drawButton(cancelRect[0],cancelRect[1], 40, cancelRect[2], 2547, selectIndex==1);
            }

        }
        else if(DrawState == 1) {
            // States 1 to 3 draw only when their flag is 1; otherwise nothing is drawn for them.
            if(confirmFlag == 1) {
                DrawHelper.fillScreen(8321219);
            }
        }
        else if(DrawState == 2) {
            if(inputFlag == 1) {
                CountryPage.drawInputPanel();
            }
        }
        else if(DrawState == 3) {
            if(clockPrintFlag==1) {
                DrawHelper.fillScreen(8321219);
            }
        }
    }

    public static void drawCurrentPage() {
        // A pending response replaces whichever page is current.
        if(DrawHelper.waitingResponse) {
            DrawHelper.fillScreen(8321219);
            return ;
        }

        if(currentPageID == 2) {
            AttackPanel.drawPanel2();

        }
        else if(currentPageID == 0) {

            drawCityPanel2();
        }
        else if(currentPageID == 16) {
            AttackPanel.drawAttackPanel();

        }
        else if(currentPageID == 3) {

            DrawHelper.fillScreen(8321219);
        }
        else if(currentPageID == 5) {

            SocialPage.closeDialog();
        }
        else if(currentPageID == 6) {

            drawFiefPanel();
        }
        else if(currentPageID == 7) {

            BuildPage.drawBuildPage();
        }
        else if(currentPageID == 8) {
            updateCollectPanel();
        }
        else if(currentPageID == 9) {

            CityPageFlow.drawCityScreen();

        }

        else if(currentPageID == 10) {
            GameDialogUi.drawMessageFrameIcon((short)8915);

            int GoodsIndex = countryIndex;
            String countryName = CityData.typeNames[GoodsIndex];
            // The city counts as a capital when its type name equals text 251, and then only the
            // no-collect hint is shown.
            boolean sysCountryCity = countryName.equals(GameData.GameUtil.getText(251,"di_都城", null));
            String showPlayerInfo_GoodsIndex = "";
            String showPlayerInfo_CityIndex;
            if(sysCountryCity) {
                showPlayerInfo_GoodsIndex = GameData.GameUtil.getText(252,"di_提示不能征收", null);
                showPlayerInfo_CityIndex = "";
            }
            else if(cityLocked) {
                showPlayerInfo_GoodsIndex = GameData.GameUtil.getText(259,"di_提示门户城池", null);
                showPlayerInfo_CityIndex = "";
            }
            else {
                // no limit received yet means the request is still pending
                if(cityTimeA == 0L) {
                    requesting = true;
                }
                else {
                    requesting = false;
                }
                // Modes 1 to 3 show totals only. Mode 0 adds today's count and the collect
                // question. Any other mode leaves the text empty.
                if(!requesting) {
                    int mode = collectMode;
                    if(mode == 1) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(GameData.GameUtil.getText(260,"di_资源累积", null));
                        builder.append("\n");
                        builder.append(GameData.GameUtil.getText(1919,"di_标题铜钱",null));
                        builder.append(": ");
                        builder.append(cityKeyB);
                        builder.append("/");
                        builder.append(cityTimeA);
                        AppCore.TextMetrics.appendLine(builder, "\n", 1918, "di_标题粮食", null, ": ");
                        showPlayerInfo_CityIndex = AppCore.TextMetrics.concatText(261,"di_不能征收", null,
                                android.support.v13.app.a_2.p(android.support.v13.app.a_2.n(builder.append(cityTimeB)
                                .append("/"), cityTimeC, "\n")));
                    }
                    else if(mode == 2) {
                        showPlayerInfo_CityIndex = GameData.GameUtil.getText(262,"re_征收已满",new String[][]{
                            new String[]{"数量", android.support.v13.app.a_2.m(new StringBuilder(), collectedCount, "")}
                        });

                    }
                    else if(mode == 3) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(GameData.GameUtil.getText(260,"di_资源累积", null));
                        builder.append("\n");
                        builder.append(GameData.GameUtil.getText(1919,"di_标题铜钱",null));
                        builder.append(": ");
                        builder.append(cityKeyB);
                        builder.append("/");
                        builder.append(cityTimeA);
                        AppCore.TextMetrics.appendLine(builder, "\n", 1918, "di_标题粮食", null, ": ");
                        showPlayerInfo_CityIndex = AppCore.TextMetrics.concatText(263,"di_没有资源", null,
                                android.support.v13.app.a_2.p(android.support.v13.app.a_2.n(builder.append(cityTimeB)
                                .append("/"), cityTimeC, "\n")));

                    }
                    else if(mode == 0) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(GameData.GameUtil.getText(260,"di_资源累积", null));
                        builder.append("\n");
                        builder.append(GameData.GameUtil.getText(1919,"di_标题铜钱",null));
                        builder.append(": ");
                        builder.append(cityKeyB);
                        builder.append("/");
                        builder.append(cityTimeA);
                        AppCore.TextMetrics.appendLine(builder, "\n", 1918, "di_标题粮食", null, ": ");

                        showPlayerInfo_CityIndex = AppCore.TextMetrics.joinLine(builder.append(cityTimeB).append("/").append(cityTimeC)
                                .append("\n今日征收次数").append(ownerRank).append("/").append(collectedCount),
                                "\n", 265,"di_是否征收", null);
                    }
                    else {
                        showPlayerInfo_CityIndex = "";
                    }
                }
                else {
                    showPlayerInfo_GoodsIndex = GameData.GameUtil.getText(219,"di_请求中", null);
                    showPlayerInfo_CityIndex = "";
                }
            }

            DrawHelper.drawFrame(5, GameDialogUi.panelRect[0]+5, GameDialogUi.panelRect[4]+5, GameDialogUi.panelRect[2]-10, GameDialogUi.panelRect[5]-10);
            // In every branch at least one of the two parts is empty, so they are joined without a
            // separator.
            String  TheicsrRe = showPlayerInfo_GoodsIndex + showPlayerInfo_CityIndex;

            DrawHelper.drawWrappedText(TheicsrRe, GameDialogUi.panelRect[0]+10, GameDialogUi.panelRect[4]+10, GameDialogUi.panelRect[0]+10, GameDialogUi.panelRect[4]+10, GameDialogUi.panelRect[2]-20, GameDialogUi.panelRect[5]-20, GameDialogUi.colors[0], 0);
            DrawHelper.drawButton(accessSupport[0],accessSupport[1], 40, accessSupport[2], 2547, canOpen==0);

            // The collect button exists only for mode 0 with data received and the city unlocked;
            // canOpen 1 highlights it.
            if(!requesting && collectMode == 0 && !cityLocked) {
                DrawHelper.drawButton(accessList[0],accessList[1], 40, accessList[2], 2570, canOpen==1);
            }

            // canOpen picks which of the three buttons is highlighted: 0 is close, 1 is collect, 2
            // is this one.
            DrawHelper.drawButton(ballListIds[0],ballListIds[1], 40, ballListIds[2], 2659, canOpen==2);
        }
        else if(currentPageID==11) {

            if(cityTimeA == 0L) {
                GameDialogUi.drawMessageFrameIcon((short)8916);
            }
            else {
                GameDialogUi.drawMessageFrameIcon((short)8916);
            }

            if(cityTimeA == 0L) {
                requesting = true;
            }
            else {
                requesting = false;
            }
            String info;
            if(requesting) {
                info = GameData.GameUtil.getText(219,"di_请求中", null);
            }
            else {
                // A missing state label falls back to text 185.
                info = stateLabel==null?GameData.GameUtil.getText(185,"di_未知", null):stateLabel;
            }

            DrawHelper.drawFrame(5, GameDialogUi.panelRect[0]+5, GameDialogUi.panelRect[4]+5, GameDialogUi.panelRect[2]-10, GameDialogUi.panelRect[5]-10);
            String  TheicsrRe = info;

            DrawHelper.drawWrappedText(TheicsrRe, GameDialogUi.panelRect[0]+10, GameDialogUi.panelRect[4]+10, GameDialogUi.panelRect[0]+10, GameDialogUi.panelRect[4]+10, GameDialogUi.panelRect[2]-20, GameDialogUi.panelRect[5]-20, GameDialogUi.colors[0], 0);
            DrawHelper.drawButton(accessSupport[0],accessSupport[1], 40, accessSupport[2], 2547, canOpen==0);
        }
        else if(currentPageID== 12) {
            drawPanel2();

        }
        else if(currentPageID == 13) {
            drawHeader();

        }
        else if(currentPageID == 14) {
            drawPanel4();

        }
        else if(currentPageID == 17) {
            CountryPage.drawPage();
        }
        else if(currentPageID == 19) {
            AttackPanel.drawAttackPanel();
        }
        else if(currentPageID == 20) {
            // dim the whole screen once
            if(dimPending) {
                // Cleared before drawing, so the dim layer is drawn on one frame only, until
                // dimPending is set again.
                dimPending = false;
                BasePaint.fillAlphaRect(0, 50, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
            }
            CityPageFlow.drawSummary();
        }
        else if(currentPageID == 21) {
            drawCityPanel2();
            GameDialogUi.drawOverlay();
        }
        else if(currentPageID == 22) {
            DrawHelper.fillScreen(8321219);
        }
        else if(currentPageID == 23) {
            drawTotemPanel();
        }
        else if(currentPageID == 24) {
            int mode = PanelData.mode;
            // Modes 0 and 1 only fill the screen. Modes other than 0 to 2 draw nothing.
            if(mode == 0) {
                DrawHelper.fillScreen(8321219);
            }
            else if(mode == 1) {
                DrawHelper.fillScreen(8321219);
            }
            else if(mode == 2) {
                PanelData.draw();
            }
        }
        else if(currentPageID == 25) {
            BuildPage.drawBuildPage();
        }
        else if(currentPageID == 26) {
            BuildPage.drawBuildPage();
            DrawHelper.fillScreen(8321219);
        }
        else if(currentPageID == 27) {
            BuildPage.drawBuildPage();
            DrawHelper.fillScreen(8321219);
        }
        else if(currentPageID == 28) {
            BuildPage.drawBuildPage();
            BuildPage.drawBuildOverlay();
        }
        else if(currentPageID == 29) {
            ExtraPanel.draw();
        }
        else if(currentPageID == 30) {
            drawCityPanel2();
            int mode = popupMode;
            if(mode == 0) {
                // drop-down menu with optional title bar
                short[] rect = GameData.GameUtil.getRect(DropMenu.layout);
                if(DropMenu.title != null) {
                    int titleHeight = DrawHelper.frameHeight(9);
                    DrawHelper.drawTitleFrame(rect[0]-2, rect[1]-titleHeight+5, 9, rect[2]+4, null, false);
                    int resHeight = BaseRes.getResHeight(306, 0);
                    short left = rect[0];
                    int iconX = LayoutMath.centerX(306, 0, rect[2], 2, left);
                    LayoutMath.drawTiled(titleHeight, resHeight, 2, rect[1]+5-titleHeight, 306, iconX, 0);
                }
                DrawHelper.drawFrame(4, rect[0], rect[1], rect[2], rect[3]);
                int rowY = rect[1]+4;
                int rowH = DrawHelper.frameHeight(5)+8;
                int index = 0;
                while(true) {
                    String[] items = DropMenu.items;
                    if(index >= items.length) {
                        break;
                    }
                    String item = items[index];
                    // Items over 4 characters become their first 3 plus "...", so "ABCDEFG" shows
                    // as "ABC...". Items of exactly 4 characters are kept.
                    if(item.length() > 4) {
                        item = item.substring(0, 3)+"...";
                    }
                    int stringWidth = BasePaint.getStringWidth(item);
                    DrawHelper.drawFrame(5, rect[0]+3, rowY, rect[2]-6, rowH);
                    short itemLeft = rect[0];
                    DrawHelper.drawOutlinedString(item, AppCore.TextMetrics.center(rect[2], stringWidth, 2, itemLeft), (rowH-BasePaint.getFontHeight())/2+rowY, 15785089,
                            3348224, 0);
                    rowY += rowH;
                    index++;
                }
                int markX = rect[0]-1;
                short top = rect[1];
                // The mark starts at the menu top, not at the first row, which begins 4 pixels
                // lower. With rowH 40 and selectedIndex 2, the mark starts at top+80 while the row
                // starts at top+84. The extra 6 in height makes it span from 4 above the row to 2
                // below it.
                int markY = DropMenu.selectedIndex*rowH+top;
                int markWidth = rect[2]+2;
                rowH += 6;
                DrawHelper.drawFrame(3, markX, markY, markWidth, rowH);
                // Returning here keeps the detail panel from also being drawn when popupDetailMode
                // is 0.
                return ;
            }
            if(mode == popupDetailMode) {
                PopupPanel.draw();
            }
        }

    }

    public static void readCityUpdateResponse(String data) {
        byte result = BaseIO.readByte(data);
        // Cleared before the result is checked, so the waiting screen ends on any result, not only
        // on success.
        DrawHelper.waitingResponse = false;
        if(result == 0) {
            // Java evaluates arguments left to right, so the long is read before the byte,
            // matching their order in the data.
            CityData.updateCity(BaseIO.readLong(data), BaseIO.readByte(data));
            CityPageFlow.dataChanged = true;
            // Reapplies the selected city's stored state after the update read above.
            CityData.updateCity(CityPageFlow.selectedCityKey, CityPageFlow.selectedCityState);
        }
    }
}
