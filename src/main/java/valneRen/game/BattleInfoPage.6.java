package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

/**
 * 闯关说明界面
 */
public class BattleInfoPage {
    public static int selectedIndex;
    public static int cityCount;
    public static byte pageState;
    public static byte battleState;
    public static byte hurdleFlag;
    public static int [] extraRect;
    public static byte buttonMode;
    public static int currentStep;
    public static int listIndexShort;
    public static int  selectedLevel;
    public static int bottomMargin;
    public static boolean hasCityList;
    public static int retryCount;
    public static int chooseMode;
    public static byte stateC0;
    public static int highlightMode;
    public static String[] levelNames;
    public static int gridGap;
    public static short[][]  cityAreaCoords;
    public static String [][] cityParams;
    public static String tipText;
    public static int blinkTimer;
    public static int columnCount;
    //负责文字的颜色
    public static int [] colorPalette;
    public static short []frameRect;
    public static int [] cityMarks;
    public static short []panelBounds;
    public static byte loadState;
    public static String titleText;
    public static int [] cityDefenses;
    public static int panelWidth;
    public static byte phase;
    public static String [][] groupNames;
    public static String [][] cells;
    public static int rowHeight;
    public static String[][] buttonLabels;
    public static String[][] stageNames;
    public static String [][] cityIcons;
    public static boolean resetMark;
    public static int turnCount;
    public static boolean hasPendingLetter;
    public static int tickCount;
    public static String [] buttonText;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int buttonWidth;
    public static int gapSize;
    public static int buttonHeight;
    public static byte bannerState;
    public static byte confirmState;
    public static byte  layerType;
    public static String title1;
    public static String title2;
    public static byte actionCodeA1;
    public static byte actionCodeA2;
    public static byte actionCodeA3;
    public static byte stateC1;
    public static byte actionCodeD0;
    public static String battleInfoKey;
    //关卡列表缓存
    public static String battleListId;
    public static long lastTapTime;
    public static String choosePointListId;
    public static String headerText;
    public static byte queryCount;
    public static String suggestionText;
    public static short progressCode;
    public static long startTime;

    public static void drawLevelList() {
        // gridGap 0 shows only the frame icon. gridGap 1 also draws a bracketed title from
        // buttonLabels[columnCount][0].
        switch (gridGap) {

            case 0:

                GameDialogUi.drawMessageFrameIcon((short)228);
                break;
            case 1:

                //标题文字
                GameDialogUi.drawMessageFrameIcon((short)227);
                String title = android.support.v13.app.a_2.o(new StringBuilder().append("\u3010"), buttonLabels[columnCount][0], "\u3011");
                AppCore.TextMetrics.drawTitle(GameDialogUi.panelRect[4], 5, 0xFF33, title, GameDialogUi.panelRect[0] + 10, 0);
                break;
        }
        if (!(GameData.GameUtil.listSize(battleInfoKey) > 0)) {
            switch (gridGap) {
                case 0:

                    DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
                    DrawHelper.drawText(GameData.GameUtil.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 8321219, 0, 0);
                    break;
                case 1:

                    // In mode 1 the empty frame starts one font height lower, leaving room for the
                    // title.
                    DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 10 + BasePaint.getFontHeight(), GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 15 - BasePaint.getFontHeight());
                    DrawHelper.drawText(GameData.GameUtil.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + BasePaint.getFontHeight() + 5 + 10, 8321219, 0, 0);
                    break;
            }
        } else {

            // listBounds layout: x, y, visible width, visible height, row offset, total height.
            int[] r = GameData.GameUtil.listBounds(battleInfoKey);
            int listX = r[0];
            int listY = r[1];
            int visibleW = r[2];
            int visibleH = r[3];
            int row_h = r[4];
            int totalH = r[5];
            byte alignMode = 3;

            // 没有滚动条时列表项加宽
            boolean isListEnd = GameData.GameUtil.drawScrollBar(battleInfoKey, listX + visibleW, listY + 5, visibleH - 10);
            if (!isListEnd) {
                visibleW += 20;
            }

            int itemPadPx = 5;
            int h = AppCore.TextMetrics.itemHeight(battleInfoKey, totalH, alignMode);


            // The caller's clip is restored after the loop, so the button drawn at the end is not
            // clipped to the list.
            int[] saved = BasePaint.getClip();
            BasePaint.setClip(listX, listY, visibleW, visibleH);
            for (int i = 0; i < GameData.GameUtil.listSize(battleInfoKey); i++) {
                int itemY = GameData.GameUtil.itemY(battleInfoKey, i);
                // Items entirely above or below the visible area are skipped. itemY is relative to
                // listY and shifted by row_h.
                if (!(itemY + h - row_h <= 0 || itemY - row_h > visibleH)) {
                    // The list highlight shows only while highlightMode is 0; when it is 1, the
                    // button is highlighted instead.
                    boolean isSelected = (GameData.GameUtil.selectedItem(battleInfoKey) == i && highlightMode == 0);
                    int fullItemY = itemY + listY;
                    DrawHelper.drawFrame(5, listX, fullItemY - row_h, visibleW, h);
                    switch (gridGap) {
                        case 0: {
                            int iconPadPx = 5;
                            short[] chineseResIds = {3188, 3189, 3190, 3191, 3177, 3178, 3179, 3180, 3181, 3182};
                            GameData.GameUtil.getText(88, "di_\u6c49\u5b57\u4e00", null);
                            GameData.GameUtil.getText(89, "di_\u6c49\u5b57\u4e8c", null);
                            GameData.GameUtil.getText(90, "di_\u6c49\u5b57\u4e09", null);
                            GameData.GameUtil.getText(91, "di_\u6c49\u5b57\u56db", null);
                            GameData.GameUtil.getText(92, "di_\u6c49\u5b57\u4e94", null);
                            GameData.GameUtil.getText(93, "di_\u6c49\u5b57\u516d", null);
                            GameData.GameUtil.getText(94, "di_\u6c49\u5b57\u4e03", null);
                            GameData.GameUtil.getText(95, "di_\u6c49\u5b57\u516b", null);
                            GameData.GameUtil.getText(96, "di_\u6c49\u5b57\u4e5d", null);
                            GameData.GameUtil.getText(97, "di_\u6c49\u5b57\u5341", null);

                            int[] levelArr = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
                            int index = 0;
                            // index keeps the last matching level and stays 0 when none matches,
                            // so the first icon is the fallback.
                            for (int r3 = 0; r3 < 10; r3++) {

                                if (groupNames[i][0].equals(i + 1 + GameData.GameUtil.getText(98, "re_\u6d88\u706d", new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), levelArr[r3], "")}}))) {
                                    index = r3;
                                }
                            }
                            // The result starts as the win text and switches to the failure text
                            // if any cell equals either failure string.
                            String text = GameData.GameUtil.getText(99, "di_\u80dc\u5229", null);

                            for (int j = 0; j < cells[i].length; j++) {
                                if (cells[i][j].equals(GameData.GameUtil.getText(100, "di_\u5931\u8d25", null)) || cells[i][j].equals("\u5931\u6557")) {
                                    text = GameData.GameUtil.getText(100, "di_\u5931\u8d25", null);
                                }
                            }
                            int iconH = BaseRes.getResHeight(chineseResIds[index], 0);
                            int iconW = BaseRes.getResWidth(chineseResIds[index], 0);

                            int contentStartX = listX + itemPadPx;
                            String s = TextUtil.drawIconLabel(h, iconH, 2, fullItemY - row_h, chineseResIds[index], contentStartX + iconPadPx, 0).append(buttonLabels[i][0]).append("(").append(text).append(")").toString();

                            TextUtil2.drawLabel(
                                    h,
                                    fontHeight,
                                    2,
                                    (fullItemY - row_h),
                                    8321219,
                                    s,
                                    DrawActions.textStartX(contentStartX, 7, iconW, iconPadPx),
                                    0
                            );
                            break;
                        }

                        default: {

                            int contentStartX = listX + itemPadPx;
                            // The five stage icons cycle by row; for example, row 7 uses
                            // stageImgId[2].
                            int rank = i % 5;
                            short[] stageImgId = {3183, 3186, 3187, 3185, 3184};
                            int imgH = BaseRes.getResHeight(stageImgId[rank], 0);
                            int imgW = BaseRes.getResWidth(stageImgId[rank], 0);
                            // stageNames[columnCount] and cells[columnCount] need at least
                            // listSize entries.
                            String contentStr = android.support.v13.app.a_2.o(TextUtil.drawIconLabel(h, imgH, 2, fullItemY - row_h, stageImgId[rank], contentStartX + itemPadPx, 0).append(i + 1).append(stageNames[columnCount][i]).append("("), cells[columnCount][i], ")");

                            TextUtil2.drawLabel(h, fontHeight, 2, fullItemY - row_h, 8321219, contentStr, DrawActions.textStartX(listX + itemPadPx, 7, imgW, itemPadPx), 0);
                            break;
                        }
                    }
                    if (isSelected) {
                        int highlightOffset = 3;
                        int highlightY = fullItemY;
                        int highlightH = h;
                        // The highlight is 2 px wider on each side and 3 px taller at the top and
                        // bottom.
                        DrawHelper.drawFrame(3, listX - 2, highlightY - highlightOffset - row_h, visibleW + 4, highlightH + 2 * highlightOffset);
                    }
                }
            }
            BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);
        }
        DrawHelper.drawButton(extraRect[0], extraRect[1], 40, extraRect[2], 2547, highlightMode == 1);
    }
    public static int updateState()
    {
        // On the first call, while no level names exist, this only requests stage data and builds
        // no layout; the grid is built on a later call.
        if (levelNames == null&&bottomMargin==0)
        {
            requestStageInfo();
        }
        else if(bottomMargin!=currentStep)
        {
            bottomMargin=currentStep;
            int panelOffsetX = 5;
            int panelOffsetY = 5;

            short[] panelRc = new short[4];
            panelRc[0] =  (short)(panelBounds[0]+ panelOffsetX);
            // This rectangle must match setRegion1 in drawPage, or the tap areas built below will
            // not line up with the frames drawn there.
            panelRc[1] =  (short)(TextUtil2.offsetStep(1 , panelBounds[1] , panelOffsetY)+BasePaint.getFontHeight());

            panelRc[2] =  (short)(panelWidth- panelOffsetX);
            panelRc[3] = (short) (panelBounds[3]- 2 * panelOffsetY-DrawHelper.bottomBarHeight(1)- BasePaint.getFontHeight());

            final int rows = 5;
            final int cols = 2;
            int paddingX = 5;
            int paddingY = 5;

            // Two columns with three horizontal gaps and five rows with six vertical gaps. For
            // example, a width of 300 gives (300 - 15) / 2 = 142, and a height of 330 gives (330 -
            // 30) / 5 = 60.
            int cellWidth  = (panelRc[2] - 3 * paddingX) / cols;
            int cellHeight = (panelRc[3] - (rows + 1) * paddingY) / rows;

            int x0 = panelRc[0] + paddingX;
            int y0 = panelRc[1] + paddingY;
            //绘图的坐标用到的变量 移动用
            int x = x0,y = y0;
            // Items are added only if the reset leaves the list empty, so an existing list is not
            // filled twice.
            ButtonUi.CacheManager.reset(battleListId, true);
            if(ButtonUi.CacheManager.itemCount(battleListId)==0)
            {
                // 10 个等分矩形
                for (int i = 0; i < 10; i++)
                {
                    ButtonUi.CacheManager.setSize(battleListId + i, cellWidth, cellHeight);
                    ButtonUi.CacheManager.addItem(battleListId, TextUtil.appendIndex(new StringBuilder(), battleListId, i), x, y);
                    // 计算下一个矩形位置
                    if (i % cols == 1) { // 每换两列换一行
                        x = x0;
                        y += cellHeight + paddingY;
                    } else {
                        x += cellWidth + paddingX;
                    }
                }
            }

            ButtonUi.CacheManager.reset("chooselevellistcmd", true);
            if(ButtonUi.CacheManager.itemCount("chooselevellistcmd")==0)
            {
                ButtonUi.CacheManager.createButton("chooselevellistcmd0", 18, 3192, 3192);
                ButtonUi.CacheManager.createButton("chooselevellistcmd1", 17, 2547, 2547);

                ButtonUi.CacheManager.addItem("chooselevellistcmd", "chooselevellistcmd0", frameRect[0]+25,frameRect[1]+frameRect[3]-15- buttonHeight);
                ButtonUi.CacheManager.addItem("chooselevellistcmd", "chooselevellistcmd1", frameRect[0]+frameRect[2]-25-buttonWidth,
                        frameRect[1]+frameRect[3]-15- buttonHeight);
                // Button 2 is shown only when chooseMode is neither 0 nor 2. Otherwise it is still
                // added, but parked at the panel's right edge, so the three buttons always keep
                // indices 0, 1 and 2.
                if(!(chooseMode==2||chooseMode==0))
                {
                    ButtonUi.CacheManager.createButton("chooselevellistcmd2", 18, 3214, 3214);
                    ButtonUi.CacheManager.addItem("chooselevellistcmd", "chooselevellistcmd2", AppCore.TextMetrics.centerX(frameRect[2], gapSize, 2, frameRect[0]), frameRect[1] + frameRect[3] - 15 - buttonHeight);
                }
                else
                {
                    // 不显示的按钮放到面板外
                    ButtonUi.CacheManager.setSize("chooselevellistcmd2", buttonWidth, buttonHeight);
                    ButtonUi.CacheManager.addItem("chooselevellistcmd", "chooselevellistcmd2", frameRect[0] + frameRect[2], 0);
                }
            }
        }

        // When inputState is 0, this returns the same code as button 1. A chooseMode other than 0,
        // 1 or 2 with buttonMode <= 0 falls through to the tap checks.
        if(valneRen.gameHD.HdRenderer.inputState()==0)
        {
            if (chooseMode==1||buttonMode>0)
            {
                return 3;
            }
            else if (chooseMode==0||chooseMode==2)
            {
                return 2;
            }
        }

        // Return codes: 0 means a level was tapped and selectedLevel is set, 1 means button 0, 2
        // or 3 depend on chooseMode and buttonMode, and -1 means nothing happened.
        int id = ButtonUi.CacheManager.pollClicked(battleListId);
        if(id>=0)
        {
            long currentTime = BaseUtil.getCurTime();
            // A level tap within 1500 ms of lastTapTime is ignored; this method never updates
            // lastTapTime.
            if(currentTime-lastTapTime>1500L)
            {
                selectedLevel=id;
                return 0;
            }
        }

        int id1 = ButtonUi.CacheManager.pollClicked("chooselevellistcmd");

        if(id1==0)
        {
            return 1;
        }
        else if (id1==1)
        {
            if (chooseMode==1||buttonMode>0)
            {
                return 3;
            }
            else if (chooseMode==0||chooseMode==2)
            {
                return 2;
            }
        }
        else if (id1==2&&(chooseMode==1||buttonMode>0))
        {
            return 2;
        }

        // hasCityList is set by drawPage while levelNames is null, so the page keeps repainting
        // until the data arrives.
        if(hasCityList)
        {
            DrawHelper.needRepaint = true;
        }
        return -1;

    }

    public static void drawPage()
    {
        short [] setFrameRect=frameRect;
        valneRen.gameHD.HdRenderer.drawBackground(setFrameRect[0], setFrameRect[1],  setFrameRect[2], setFrameRect[3],10482);

        //绘制详情
        GameDialogUi.drawPanelFrame(panelBounds[0], panelBounds[1],  panelWidth+5, panelBounds[3]);

        // The clip is saved here and restored after the header edges, so the title and the grid
        // are not cut off.
        int[] pClip1 = BasePaint.getClip();

        //绘制边框
        int topMoveUnit=2;
        short []setTopPanel=panelBounds;
        int resHeight2 = BaseRes.getResHeight(10454, 0);

        TextUtil.drawEdge(panelWidth, 5, 2, setTopPanel[0], setTopPanel[1]+ topMoveUnit, resHeight2);
        BaseRes.drawPng(10454, setTopPanel[0]+ topMoveUnit, setTopPanel[1]+ topMoveUnit, 0);
        TextUtil.drawEdge(panelWidth, 5, 2, android.support.v13.app.a_2.A(panelWidth, 5, 2, setTopPanel[0]), setTopPanel[1]+ topMoveUnit, resHeight2);
        BaseRes.drawPng(10454, TextUtil2.alignRight(10454, 0, panelWidth + 5 + setTopPanel[0], 2), setTopPanel[1]+ topMoveUnit, 2);

        //还原裁切区域
        BasePaint.setClip(pClip1[0], pClip1[1], pClip1[2], pClip1[3]);

        //标题图片
        int titleX = valneRen.data.LayoutMath.alignX(10530, 0, panelWidth + 5, 2, panelBounds[0]);
        TextUtil2.drawImageAt(10530, 0, resHeight2, 2, panelBounds[1], 2, 10530, titleX, 0);

        //List描图做标记
        boolean init=(levelNames==null);
        hasCityList=init;

        // Same region as panelRc in updateState; change both together so the drawn cells and their
        // tap areas stay aligned.
        short [] setRegion1=new short[4];
        int move=5;
        setRegion1[0]=(short) (panelBounds[0]+ move);
        setRegion1[1]=(short)(TextUtil2.offsetStep(1, panelBounds[1], move)+BasePaint.getFontHeight());
        setRegion1[2]=(short) (panelWidth-move);
        setRegion1[3]=(short)(panelBounds[3]-move*2-DrawHelper.bottomBarHeight(1)- BasePaint.getFontHeight());

        //绘图的坐标用到的变量 移动用
        int x0,x,y;
        int tweenParam=5;
        x0 = x = setRegion1[0] + tweenParam;
        y =setRegion1[1]+tweenParam;

        int roundNum=5;
        int columnNum=2;
        int width = (setRegion1[2]- (3*tweenParam)) / columnNum;
        int height = (setRegion1[3] - ((roundNum + 1)*tweenParam)) / roundNum;

        // 绘制 10 个等分矩形
        int i = 0;
        while (i < 10)
        {
            DrawHelper.drawFrame(5, x, y, width, height);

            // 计算下一个矩形位置
            if (i % columnNum == columnNum - 1) { // 每换两列换一行
                x = x0;
                y += height + tweenParam;
            } else {
                x += width + tweenParam;
            }
            i++;
        }

        // Mode 1 or buttonMode > 0 shows the remaining count from hurdleFlag, and modes 0 and 2
        // show the other label. Any other mode shows no label.
        if(chooseMode!=1&&buttonMode<=0)
        {
            if(chooseMode==0||chooseMode==2)
            {
                String text2 = GameData.GameUtil.getText(109, "di_\u672a\u95ef\u5173", null);
                int textY = setRegion1[1]-BasePaint.getFontHeight();
                BasePaint.setColor( colorPalette[0]);
                BasePaint.drawString(text2, setRegion1[0] + 5, textY, 0);
            }
        }
        else
        {
            String text2 = GameData.GameUtil.getText(108, "di_\u5269\u4f59\u6b21\u6570", null) + (int) hurdleFlag;
            int textY = setRegion1[1]-BasePaint.getFontHeight();
            BasePaint.setColor( colorPalette[0]);
            BasePaint.drawString(text2, setRegion1[0] + 5, textY, 0);
        }

        // levelNames must hold at least 10 entries here, because the loop indexes all ten cells.
        if(!init&&ButtonUi.CacheManager.size(battleListId)>0)
        {
            //按下中的列表项
            String lastList = ButtonUi.CacheManager.pressedList;
            // The pressed index counts only when the pressed list is this grid; otherwise pos is
            // -1.
            int pos = lastList != null && lastList.equals(battleListId) ? ButtonUi.CacheManager.pressedIndex : -1;

            x = setRegion1[0] + tweenParam;
            y =setRegion1[1]+ tweenParam;

            //窗口图标
            short[] windowImage=new short[]{
                    3188,3189,3190,3191,3177,3178,3179,3180,3181,3182
            };

            for (int r=0;r<10;r++)
            {
                int iHeight= BaseRes.getResHeight(windowImage[r], 0);
                int iWidth= BaseRes.getResWidth(windowImage[r], 0);
                valneRen.data.LayoutMath.drawIconAt(height, iHeight, 2, y, windowImage[r], x + 5, 0);
                TextUtil.drawCenteredLine(height, 2, y, 8321219, levelNames[r], AppCore.TextMetrics.centerTextX(levelNames[r], iWidth + width + 5, 2, x), 0);
                // A cell is framed when it is being pressed or when it is the selected level, so
                // two cells can be framed at once.
                if (pos == r || selectedLevel == r)
                {
                    DrawHelper.drawFrame(3, x-3, y-3, width+6, height+6);
                }
                if (r % columnNum == columnNum - 1) {
                    x = setRegion1[0] + tweenParam;
                    y += height + tweenParam;
                } else {
                    x += width + tweenParam;
                }
            }
        }
        else
        {
            DrawHelper.drawFrame(5, setRegion1[0], setRegion1[1], setRegion1[2], setRegion1[3]);
            //绘制文字
            DrawHelper.drawText(init ? GameData.GameUtil.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                    : GameData.GameUtil.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), setRegion1[0] + 5, setRegion1[1] + 10, 8321219, 0, 0);
        }

        ButtonUi.CacheManager.draw("chooselevellistcmd");

        //右侧详情面板
        int rightX = setTopPanel[0] + setTopPanel[2];
        GameDialogUi.drawPanelFrame(rightX - panelWidth, setTopPanel[1], panelWidth, setTopPanel[3]);
        int[] pClip2 = BasePaint.getClip();
        int resHeight = BaseRes.getResHeight(10454, 0);
        // Each half of the header bar is drawn under its own half-width clip, with the right half
        // using the flag-2 image aligned to rightX.
        BasePaint.setClip(rightX - panelWidth, setTopPanel[1] + topMoveUnit, panelWidth / 2, resHeight);
        BaseRes.drawPng(10454, rightX - panelWidth + topMoveUnit, setTopPanel[1] + topMoveUnit, 0);
        BasePaint.setClip(rightX - panelWidth / 2, setTopPanel[1] + topMoveUnit, panelWidth / 2, resHeight);
        BaseRes.drawPng(10454, TextUtil2.alignRight(10454, 0, rightX, 2), setTopPanel[1] + topMoveUnit, 2);
        //还原裁切区域
        BasePaint.setClip(pClip2[0], pClip2[1], pClip2[2], pClip2[3]);

        // This centers the title image in the right panel: the panel's left edge plus (panelWidth
        // - image width) / 2.
        int titleX2 = rightX - (BaseRes.getResWidth(10531, 0) + panelWidth) / 2;
        TextUtil2.drawImageAt(10531, 0, resHeight, 2, setTopPanel[1], 2, 10531, titleX2, 0);

        int initUnit = 5;
        x = rightX - panelWidth + initUnit;
        y = TextUtil2.offsetStep(1, setTopPanel[1], initUnit);
        width = panelWidth - initUnit * 2;
        height = TextUtil2.extendStep(1, setTopPanel[3], -10);
        // cityParams[selectedLevel] must have five entries whenever this check passes, one for
        // each cell below.
        if(levelNames!=null&&cityAreaCoords[selectedLevel]!=null&&cityAreaCoords[selectedLevel].length>0)
        {
            //底部说明区域
            int descY = height + y - 90 + 5;
            DrawHelper.drawFrame(5, x, descY, width, 85);
            int textX = x + 5;
            int textW = width - 10;
            DrawHelper.drawTextArea(headerText, textX, descY, textX, descY, textW, 85, 8321219, 0);

            String text1 = GameData.GameUtil.getText(111, "di_\u5173\u5361\u7ea7\u522b", null) + levelNames[selectedLevel];
            BasePaint.setColor( colorPalette[0]);
            BasePaint.drawString(text1, textX, y, 0);

            //上排 3 格，下排 2 格
            int areaH = TextUtil2.extendStep(1, setTopPanel[3], -10) - BasePaint.getFontHeight() - 90 - 5;
            int topW = textW / 3;
            int cellArea = areaH - 5;
            int topH = cellArea * 2 / 5;
            int bottomW = (width - 5) / 2;
            int bottomH = cellArea * 3 / 5;

            short [] setIcon={3183,3186,3187,3185,3184};

            String lastList = ButtonUi.CacheManager.pressedList;
            int pos = lastList != null && lastList.equals(choosePointListId) ? ButtonUi.CacheManager.pressedIndex : -1;

            for (int ri = 0; ri < 5; ri++)
            {
                int cellX;
                int cellY;
                int cellH;
                int cellW;
                if (ri < 3)
                {
                    cellX = valneRen.data.LayoutMath.cellX(topW, 5, ri, x);
                    cellY = TextUtil.offset(y, 5);
                    cellH = topH;
                    cellW = topW;
                }
                else
                {
                    cellX = valneRen.data.LayoutMath.cellX(bottomW, 5, ri - 3, x);
                    cellY = BasePaint.getFontHeight() + y + 10 + topH;
                    cellW = bottomW;
                    cellH = bottomH;
                }
                DrawHelper.drawFrame(5, cellX, cellY, cellW, cellH);
                int imageHeight = BaseRes.getResHeight(setIcon[ri], 0);
                int imageWidth = BaseRes.getResWidth(setIcon[ri], 0);
                int gap = TextUtil.divide(cellH - imageHeight, 3);

                BaseRes.drawPng(DrawHelper.iconFor(setIcon[ri], 1), AppCore.TextMetrics.centerX(cellW, imageWidth, 2, cellX), cellY + gap, 0);

                String text2 = cityParams[selectedLevel][ri];
                int drawX1 = AppCore.TextMetrics.centerTextX(cityParams[selectedLevel][ri], cellW, 2, cellX);
                BasePaint.setColor(8321219);
                BasePaint.drawString(text2, drawX1, gap * 2 + cellY + imageHeight, 0);

                // When decodeProgress returns null, no progress markers are drawn. Otherwise cells
                // before progress[1] get image 10517, the cell at progress[1] is framed, and later
                // cells get 10519.
                int[] progress = decodeProgress(progressCode);
                if(progress!=null)
                {
                    int drawColor;
                    if (ri<progress[1]) {
                        drawColor = 10517;
                    } else if (ri==progress[1]) {
                        DrawHelper.drawFrame(3, cellX-3, cellY-3, cellW+6, cellH+6);
                        drawColor = -1;
                    }  else if (ri>progress[1]) {
                        drawColor = 10519;
                    } else {
                        drawColor = 0;
                    }
                    AppCore.TextMetrics.drawImageCentered(drawColor, 0, cellH, 2, cellY, drawColor,
                            valneRen.data.LayoutMath.alignX(drawColor, 0, cellW, 2, cellX), 0);
                }
                if(ri==pos)
                {
                    DrawHelper.drawFrame(3, cellX-3, cellY-3, cellW+6, cellH+6);
                }
            }
            // Returning here skips the empty-state frame below.
            return;
        }
        DrawHelper.drawFrame(5, x, y, width, height);
        //绘制文字
        DrawHelper.drawText(GameData.GameUtil.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), x + 5, y, 8321219, 0, 0);
    }
}
