package valneRen.game;

import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.gameHD.AutoSettingsStore.Layout;

public class BuildPage {
    public static int selectedTab;
    public static int auxState;
    public static byte[] auxBytes;
    public static long[] prisonerIds;
    public static boolean layoutFlag;
    public static int prisonRowHeight;
    public static int auxCount;
    public static int[] centerTopButton;
    public static byte auxFlag;
    public static int[] centerMiddleButton;
    public static int[] rightMiddleButton;
    public static int[] bottomLeftButton;
    public static int[] bottomSecondButton;
    public static int[][][] valueGrid;
    public static int[] bottomThirdButton;
    public static String[][][] textGrid;
    public static int[] bottomRightButton;
    public static short[][][] iconGrid;
    public static short[][][] rectGrid;
    public static long[] idList;
    public static short[] shortList;
    public static long[] timeList;
    public static short[][][] recruitButton;
    public static int listOffset;
    public static int listCount;
    public static short[][][] fireButton;
    public static int scrollOffset;
    public static int scrollCount;
    public static byte pendingType;
    public static short[][] tabLabels;
    public static boolean refreshNeeded;
    public static int hasRes;
    public static int state;
    public static byte statusByte;
    public static int[] intList;
    public static byte[] byteList;
    public static int scrollY;
    public static int scrollPosition;
    public static int viewState;
    public static byte modeByte;
    public static long lastTime;
    public static byte flagByte;
    public static byte typeByte;
    public static int extraValue;
    public static int actionType;
    public static byte resultState;
    public static short[] propIds;
    public static int focusArea;
    public static int generalIndex;
    public static byte[] slotData;
    public static String titleText;
    public static long targetId;
    public static byte[] woundedTypes;
    public static boolean visible;
    public static int rowStart;
    public static int rowEnd;
    public static String[] propNames;
    public static byte[] rawBytes;
    public static short[] borderRect;
    public static byte levelByte;
    public static short[] btn2Rect;
    public static byte kindByte;
    public static short[] btn3Rect;
    public static int[] valueList;
    public static String messageText;
    public static short[] titleIconRect;
    public static int tabWidth;
    public static short[] btn5Rect;
    public static short[] btn6Rect;
    public static int startY;
    public static int listFocus;
    public static int selectedRow;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static final int lineHeight = BasePaint.getFontHeight();
    /**
     * This relies on screenWidth being initialised on an earlier line, since static fields
     * initialise in textual order. A 480-wide screen gives 480 * 5 / 240 = 10.
     */
    public static int gapSmall = BuildPage.screenWidth * 5 / 240;
    public static int panelScale = BuildPage.screenHeight * 5 / 320;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static long generalId = -1L;
    /**
     * There is one tab per pair, so six tabs are added in prepareTabs.
     */
    public static final short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282},
            {2253, 2252}};
    public static int screenLayout = 0;
    public static int pageSize = 2;
    public static final int hintFont = BaseRes.getResHeight(1876, 0);
    public static int buildIndex = 0;
    /**
     * Four entries, indexed 0..3 by loadSlotData.
     */
    public static String[] musicFiles = {"choose.mp3", "choose.mp3", "choose.mp3", "choose.mp3"};
    public static String INFO_PANEL = "infoPanelBuildstudy";
    public static int stateMain = 0;
    public static int stateExternal = 1;
    public static int firstPage = 1;
    public static byte NONE_TAG = -1;
    public static byte TAP_TAG = -5;
    public static byte PRESS_TAG = -7;
    public static byte RELEASE_TAG = -8;
    public static byte PRESSED_TAG = -10;
    public static int MSG_BUILD_INFO = 2;
    public static int MSG_OPEN_BUILD = 3;
    public static int MSG_VIEW_INFO = 4;
    public static int MSG_DISMANTLE = 5;
    public static int selectedProp = 0;

    public static void initPanelLayout() {
        Class c = short.class;
        int buttonHeight = DrawHelper.scaleX(40);
        int buttonWidth = DrawHelper.scaleWidth(40);
        short[] panel = GameDialogUi.panelRect;
        // The inner size is the panel inset by 10. Height is taken from panel[5].
        panelWidth = panel[2] - 10;
        BuildPage.panelHeight = panel[5] - 10;
        // hasRes must be set before it selects the label for tabLabels[1][0].
        hasRes = SoldierData.BagConfig.getBaseLevel(GameData.GameUtil.getRowValues(11)[0]);
        recruitButton = (short[][][]) Array.newInstance(c, 3, 1, 2);
        fireButton = (short[][][]) Array.newInstance(c, 3, 1, 2);
        tabLabels = (short[][]) Array.newInstance(c, 3, 1);
        int stringWidth = BasePaint.getStringWidth(GameData.GameUtil.localize(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null));
        short[] firstButton = recruitButton[0][0];
        short[] panel1 = GameDialogUi.panelRect;
        firstButton[0] = (short) Layout.offsetAfter(panel1[0], 10, 10, stringWidth);
        recruitButton[0][0][1] = (short) TextUtil.computeY(panel1[4] + 10, 10);
        // For example, panel width 300 and text width 100 give (300 - 100) * 3 / 4 = 150.
        fireButton[0][0][0] = (short) ((GameDialogUi.panelRect[2] - stringWidth) * 3 / 4);
        fireButton[0][0][1] = (short) DrawHelper.scaleX(11);
        recruitButton[1][0][0] = GameDialogUi.panelRect[0];
        recruitButton[1][0][1] = (short) GameDialogUi.bottomY;
        tabLabels[1][0] = hasRes <= 0 ? (short) 2560 : (short) 2570;
        short[][] [] fire = fireButton;
        // Each chained assignment stores the size in fire[1] and keeps it for reuse in fire[2].
        short sizeWidth = fire[1][0][0] = (short) buttonWidth;
        short sizeHeight = fire[1][0][1] = (short) buttonHeight;
        short[] rightButton = recruitButton[2][0];
        short[] panel2 = GameDialogUi.panelRect;
        // The right button is flush with the panel's right edge. Panel x 20, width 300 and button
        // width 40 give x 280.
        rightButton[0] = (short) (panel2[0] + panel2[2] - buttonWidth);
        recruitButton[2][0][1] = (short) GameDialogUi.bottomY;
        tabLabels[2][0] = 2547;
        short[][][] fire1 = fireButton;
        fire1[2][0][0] = sizeWidth;
        fire1[2][0][1] = sizeHeight;
        // Set last, after every button array is filled.
        screenLayout = 1;
    }

    /**
     * Stores the selected general and its slot index, also in the general panel.
     */
    public static void refreshRewards(long id) {
        generalId = id;
        generalIndex = GameData.GameUtil.indexOfSlot(generalId);

        GeneralPanel.timeStamp = generalId;

        GeneralPanel.generalCount = generalIndex;
    }

    public static void tick() {
        // Only states 0 and stateExternal draw anything; any other value leaves the frame
        // untouched.
        int current = state;
        if (current == 0) {
            DrawHelper.fillScreen(8321219);
        } else if (current == stateExternal) {
            MarketPage.tick();
        }
    }

    // Lays out the center column, the right button and the bottom row of buttons inside the content area.
    public static void initTabs() {
        int buttonHeight = DrawHelper.scaleX(8);
        int buttonWidth = DrawHelper.scaleWidth(8);
        // btn3Rect must already hold the content area; prepareTabs assigns it before calling this.
        short[] content = BuildPage.btn3Rect;
        int columnWidth = LayoutMath.columnWidth(buttonWidth, 4, content[2], -30, 3);
        int gap = TextUtil.computeGap(buttonHeight, 5, content[3] - buttonHeight, 6, -5);
        int[] top = new int[4];
        short left = content[0];
        // The button's right edge sits 15 left of the content centre. Content x 10, width 200 and
        // button width 30 give 100 + 10 - 30 - 15 = 65.
        top[0] = content[2] / 2 + left - buttonWidth - 15;
        top[1] = content[1] + gap;
        top[2] = buttonWidth;
        top[3] = buttonHeight;
        centerTopButton = top;
        int[] middle = new int[4];
        short left1 = content[0];
        middle[0] = content[2] / 2 + left1 - buttonWidth - 15;
        int middleBase = content[1] + gap;
        // Four rows of gap plus button height. Gap 5 and height 20 put the middle buttons 100
        // below the top one.
        int rowStep = (gap + buttonHeight) * 4;
        middle[1] = middleBase + rowStep;
        middle[2] = buttonWidth;
        middle[3] = buttonHeight;
        centerMiddleButton = middle;
        rightMiddleButton = new int[]{LayoutMath.alignEnd(content[0], content[2], buttonWidth, -15),
                content[1] + gap + rowStep, buttonWidth, buttonHeight};
        // The remaining bottom buttons reuse this y, so the row stays level.
        int[] bottomLeft = {content[0] + 15, LayoutMath.alignEnd(content[1], content[3], buttonHeight, -5), buttonWidth,
                buttonHeight};
        bottomLeftButton = bottomLeft;
        bottomSecondButton = new int[]{Layout.offsetAfter(content[0], 15, columnWidth, buttonWidth), bottomLeft[1],
                buttonWidth, buttonHeight};
        bottomThirdButton = new int[]{LayoutMath.spread(columnWidth, buttonWidth, 2, content[0] + 15), bottomLeft[1],
                buttonWidth, buttonHeight};
        bottomRightButton = new int[]{LayoutMath.alignEnd(content[0], content[2], buttonWidth, -15), bottomLeft[1],
                buttonWidth, buttonHeight};
    }

    public static void setPendingType(int type) {
        // Values outside -128..127 wrap when cast to byte.
        pendingType = (byte) type;
    }

    public static void drawPrisonList() {
        short[] content = BuildPage.btn3Rect;
        int top = content[1] + 5;
        int left = content[0] + 5;
        if (GameData.GameUtil.getListSize("prison") <= 0) {
            short[] content1 = BuildPage.btn3Rect;
            int width = content1[2] - 10;
            DrawHelper.drawTextBlock(PanelText.frameAndLocalize(content1[3], -10, 5, left, top, width, 848,
                    "di_\u63d0\u793a\u5c01\u65e0\u4fd8\u864f", null), left + 5, top + 5, 8321219, 0, 0);
        } else {
            int[] listRect = GameData.GameUtil.getListRect("prison");
            // When drawScrollBar returns false, rows are widened by 20 to take the space a bar
            // would use.
            int extra = GameData.GameUtil.drawScrollBar("prison", listRect[0] + listRect[2], listRect[1] + 5,
                    listRect[3] - 10) ? 0 : 20;
            int listWidth = listRect[2] + extra;
            int listX = listRect[0];
            int listY = listRect[1];
            int listH = listRect[3];
            // The current clip is saved and restored at the end, so rows scrolled past the list
            // bounds are cut off without affecting later drawing.
            int[] clip = BasePaint.getClip();
            int scroll = listRect[4];
            BasePaint.setClip(listX, listY, listWidth, listH);
            // Rows follow prisonerIds.length, so it must match the row count of the "prison" list.
            for (int row = 0; row < prisonerIds.length; row++) {
                int rowY = GameData.GameUtil.getRowY("prison", row);
                // A row is drawn only when part of it is inside the viewport. With listH 200,
                // scroll 50 and rowHeight 40: rowY 240 is drawn (190 < 200), rowY 260 is skipped
                // (210), and rowY 5 is skipped (-45 + 40 is not above 0).
                if (rowY - listRect[4] < listRect[3]) {
                    int visibleY = rowY - listRect[4];
                    int rowHeight = prisonRowHeight;
                    if (visibleY + rowHeight > 0) {
                        int selected;
                        // The highlight needs both list focus 1 and a matching selectedRow.
                        if (listFocus == 1 && selectedRow == row) {
                            selected = 1;
                        } else {
                            selected = 0;
                        }
                        int rowTop = listY + rowY;
                        DrawHelper.drawFrame(5, listX, rowTop - scroll, listWidth, rowHeight);
                        int general = SoldierData.BagConfig.indexOf(1, prisonerIds[row]);
                        short icon = DrawHelper.getIconRes(SoldierData.BagConfig.getHeadId(1, general), 0);
                        int resWidth = BaseRes.getResWidth(icon, 0);
                        int resHeight = BaseRes.getResHeight(icon, 0);
                        int iconX = listX + 10;
                        int iconY = rowTop + 6 - scroll;
                        BaseRes.drawPng(icon, iconX, iconY, 0);
                        short halo = SoldierData.BagConfig.getHaloId(1, general);
                        if (halo > 0) {
                            int sprite = GameDialogUi.getSpriteId(halo);
                            if (sprite > 0) {
                                int centerX = iconX + resWidth / 2;
                                int centerY = resHeight / 2 + iconY;
                                // The key includes the prisoner id, so each row keeps its own halo
                                // sprite.
                                String spriteKey = android.support.v13.app.a_2.p("fuluGeneralGuanhuan_")
                                        .append(prisonerIds[row]).toString();
                                BaseRes.newSprite(spriteKey, sprite, centerX, centerY);
                                if (1 == BaseRes.isPlaying(spriteKey)) {
                                    BaseRes.playSprite(spriteKey, 0, -1);
                                }
                                LayoutMath.drawSpriteFrame(spriteKey, centerX, spriteKey, centerY, spriteKey, spriteKey, 0);
                            }
                        }
                        String name = SoldierData.BagConfig.getName(1, general);
                        int textLeft = resWidth + listX;
                        int nameX = gapSmall + textLeft + 5;
                        int textY = LayoutMath.computeMid(listY, 5, rowY, scroll);
                        String levelText = TextUtil.appendColoredWith(selected != 0 ? 3381657 : GameDialogUi.textColors[2],
                                name, nameX, textY, 0, "(")
                                .append(GameData.GameUtil.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                new String[][]{{"\u7b49\u7ea7", "" + SoldierData.BagConfig.getLevel(1, general)}}))
                                .append(SoldierData.BagConfig.getLevelSuffix(1, general))
                                .append(")").toString();
                        int levelBase = LayoutCalc.Ops.offset(gapSmall, 2, textLeft, 5);
                        int levelX = BasePaint.getStringWidth(SoldierData.BagConfig.getName(1, general)) + levelBase;
                        String growthText = TextUtil.appendColored(selected != 0 ? 16383799 : GameDialogUi.textColors[2],
                                levelText, levelX, textY, 0)
                                .append(GameData.GameUtil.localize(1995, "di_\u6807\u9898\u6210\u957f", null)).append(":")
                                .append(SoldierData.BagConfig.getGrowth(1, general)).toString();
                        int growthX = gapSmall + textLeft + 5;
                        int secondLineY = prisonRowHeight / 2 + rowTop - scroll;
                        String loyaltyText = TextUtil.appendColored(selected != 0 ? 6280918 : GameDialogUi.textColors[2],
                                growthText, growthX, secondLineY, 0)
                                .append(GameData.GameUtil.localize(849, "di_\u5fe0\u8bda", null))
                                .append(SoldierData.BagConfig.getLoyalty(1, general)).toString();
                        int loyaltyBase = LayoutCalc.Ops.offset(gapSmall, 2, textLeft, 5);
                        int loyaltyX = BasePaint.getStringWidth(GameData.GameUtil.localize(1995,
                                "di_\u6807\u9898\u6210\u957f", null) + ":" + SoldierData.BagConfig.getGrowth(1, general))
                                + loyaltyBase;
                        int loyaltyY = prisonRowHeight / 2 + rowTop - scroll;
                        BasePaint.setColor(selected != 0 ? 16383799 : GameDialogUi.textColors[2]);
                        BasePaint.drawString(loyaltyText, loyaltyX, loyaltyY, 0);
                        if (selected != 0) {
                            DrawHelper.drawFrame(3, listX - 3, LayoutMath.computeMid(listY, -3, rowY, scroll),
                                    listWidth + 6, prisonRowHeight + 6);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    public static void prepareTabs() {
        scrollPosition = 0;
        short[] frame = GameDialogUi.computeLayout();
        // borderRect is stored first because the tab, title and button rectangles below read it
        // back.
        BuildPage.borderRect = frame;
        short[] tabArea = new short[4];
        tabArea[0] = (short) (frame[0] + 25);
        short frameTop = frame[1];
        int tabOffset = GameDialogUi.tabOffsetY;
        tabArea[1] = (short) (frameTop + tabOffset);
        short[] border = BuildPage.borderRect;
        tabArea[2] = (short) (border[2] - 50);
        tabArea[3] = (short) LayoutMath.computeWidth(40, 25, border[3] - tabOffset);
        BuildPage.btn2Rect = tabArea;
        short[] content = new short[4];
        content[0] = (short) (tabArea[0] + 5);
        short tabTop = tabArea[1];
        int barHeight = GameDialogUi.tabBarHeight;
        content[1] = (short) (tabTop + barHeight + 5);
        short[] tabs = BuildPage.btn2Rect;
        // The content area is inset 5 on each side of the tab area and also sits below the tab
        // bar.
        content[2] = (short) (tabs[2] - 10);
        content[3] = (short) (tabs[3] - barHeight - 10);
        btn3Rect = content;
        int buttonHeight = DrawHelper.scaleX(40);
        int buttonWidth = DrawHelper.scaleWidth(40);
        short[] titleIcon = new short[4];
        short[] border1 = BuildPage.borderRect;
        titleIcon[0] = (short) (border1[0] + 25);
        // This centres the icon on the text line by shifting it up half the height difference. A
        // 30-high icon with a 20-high font moves up 5.
        titleIcon[1] = (short) (border1[1] + GameDialogUi.titleOffsetY + 10
                - (BaseRes.getResHeight(873, 0) - BasePaint.getFontHeight()) / 2);
        titleIcon[2] = (short) BaseRes.getResWidth(873, 0);
        titleIcon[3] = (short) BaseRes.getResHeight(873, 0);
        titleIconRect = titleIcon;
        layoutFlag = false;
        short[] tabs1 = BuildPage.btn2Rect;
        short tabLeft = tabs1[0];
        short tabTop1 = tabs1[1];
        short tabHeight = tabs1[3];
        int buttonInset = (45 - buttonHeight) / 2;
        short width = (short) buttonWidth;
        short height = (short) buttonHeight;
        short[] first = new short[4];
        short[] border2 = BuildPage.borderRect;
        first[0] = (short) LayoutMath.computeMid(border2[0], border2[2], -25, buttonWidth);
        first[1] = (short) LayoutMath.computeMid(border2[1], border2[3], -15, buttonHeight);
        first[2] = width;
        first[3] = height;
        btn5Rect = first;
        short[] second = new short[4];
        short borderLeft = border2[0];
        second[0] = (short) LayoutCalc.Ops.center(border2[2], buttonWidth, 2, borderLeft);
        second[1] = (short) LayoutMath.computeMid(border2[1], border2[3], -15, buttonHeight);
        second[2] = width;
        second[3] = height;
        btn6Rect = second;
        GameData.GameUtil.resetTab("fTab");
        // A fresh copy is passed, so the tab widget and btn2Rect never share one array.
        short[] tabRect = new short[4];
        short[] tabs2 = BuildPage.btn2Rect;
        tabRect[0] = tabs2[0];
        tabRect[1] = tabs2[1];
        tabRect[2] = tabs2[2];
        tabRect[3] = tabs2[3];
        GameData.GameUtil.setTabRect("fTab", tabRect);
        int tab = 0;
        while (true) {
            short[][] icons = BuildPage.iconPairs;
            if (tab >= icons.length) {
                break;
            }
            GameData.GameUtil.addTabEntry("fTab", icons[tab], "", false, (byte) 43);
            tab++;
        }
        // This is read only after all entries are added. initTabs follows because it needs
        // btn3Rect from above.
        selectedTab = GameData.GameUtil.getSelectedTab("fTab");
        initTabs();
        listFocus = 1;
        valneRen.gameHD.HdRenderer.refresh();
    }

    /**
     * The payload is the id followed by four ints, in this order. The same stream name must be
     * used for open, every write, the data copy and close.
     */
    public static void requestSoldierAverageRecruit(long id, int first, int second, int third, int fourth) {
        BaseIO.openDos("soldierAverageRecuit");
        BaseIO.writeLong("soldierAverageRecuit", id);
        BaseIO.writeInt("soldierAverageRecuit", first);
        BaseIO.writeInt("soldierAverageRecuit", second);
        BaseIO.writeInt("soldierAverageRecuit", third);
        BaseIO.writeInt("soldierAverageRecuit", fourth);
        // The bytes are taken out before closeDos, because they are read from the open stream.
        byte[] bs = BaseIO.dos2DataArray("soldierAverageRecuit");
        BaseIO.closeDos("soldierAverageRecuit");
        GameData.GameUtil.sendRequest((short) 4680, bs);
    }

    public static void renderUseProp() {
        int view = BuildPage.viewState;
        if (view == 0) {
            drawMainView();
        } else if (view == MSG_BUILD_INFO) {
            // confirmation dialog for using the selected prop
            GameDialogUi.drawMessageFrameIcon((short) 233);
            short[] panel = GameDialogUi.panelRect;
            int x = panel[0] + 10;
            int y = panel[4] + 10;
            DrawHelper.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
            BaseRes.drawPng(2488, x, y, 0);
            int lineY = BaseRes.getResHeight(2488, 0) + 5 + y;
            short[] panel1 = GameDialogUi.panelRect;
            DrawHelper.drawTitleLine(panel1[0] + 10, lineY, 10, panel1[2] - 20, "", false);
            int textY = DrawHelper.scaleX(10) + lineY;
            BasePaint.setColor(5242587);
            // selectedProp must be a valid index into both propIds and propNames.
            BasePaint.drawStringRect(GameData.GameUtil.getPropDescription(propIds[selectedProp]), x, textY, x, textY,
                    panelWidth - gapSmall * 2, BuildPage.panelHeight);
            // With no description, the prompt takes the description's place at textY. Otherwise it
            // goes three font heights above the panel bottom, so panel y 100, height 200 and font
            // 20 put it at 240.
            if (GameData.GameUtil.getPropDescription(propIds[selectedProp]).equals("")) {
                BasePaint.drawString(GameData.GameUtil.localize(890, "re_\u786e\u5b9a\u4f7f\u7528",
                        new String[][]{{"\u9053\u5177\u540d\u79f0",
                        android.support.v13.app.a_2.o(new StringBuilder(), propNames[selectedProp], "")}}), x, textY, 0);
            } else {
                String prompt = GameData.GameUtil.localize(890, "re_\u786e\u5b9a\u4f7f\u7528",
                        new String[][]{{"\u9053\u5177\u540d\u79f0",
                        android.support.v13.app.a_2.o(new StringBuilder(), propNames[selectedProp], "")}});
                short[] panel2 = GameDialogUi.panelRect;
                BasePaint.drawString(prompt, x, panel2[4] + panel2[5] - BasePaint.getFontHeight() * 3, 0);
            }
            GameData.GameUtil.updateWidget("propuse", true, true);
        } else if (view == MSG_VIEW_INFO) {
            drawSubView();
        } else if (view == MSG_OPEN_BUILD) {
            drawMainView();
            GameDialogUi.drawOverlay();
        } else if (view == MSG_DISMANTLE) {
            MenuPage.draw();
        }
    }

    static void showResourceShortage(int goldType) {
        // Only types 0 and 1 show a message, but state is reset to 0 for any type.
        if (goldType == 0) {
            DrawHelper.showMessage(GameData.GameUtil.localize(3375, "re_\u5efa\u9020\u8d44\u6e90\u4e0d\u8db3\u63d0\u793a",
                    new String[][]{{"ziyuan", GameData.GameUtil.localize(2347, "di_\u94dc\u94b1", null)}}), 0);
        } else if (goldType == 1) {
            DrawHelper.showMessage(GameData.GameUtil.localize(3375, "re_\u5efa\u9020\u8d44\u6e90\u4e0d\u8db3\u63d0\u793a",
                    new String[][]{{"ziyuan", GameData.GameUtil.localize(2434, "di_\u7cae\u98df", null)}}), 0);
        }
        state = 0;
    }

    public static void onCommandResult(String key) {
        // The code int must be read before the message string to match the stream. Code 0 closes
        // the dialog and sets resultState to 9; any other code keeps the dialog open and shows the
        // message with style 1.
        int code = BaseIO.readInt(key);
        String message = BaseIO.readUTF(key);
        if (code == 0) {
            DrawHelper.dialogOpen = false;
            DrawHelper.showMessage(message, 0);
            resultState = 9;
        } else {
            DrawHelper.dialogOpen = true;
            DrawHelper.showMessage(message, 1);
        }
    }

    public static void drawWoundList() {
        int[] listRect = GameData.GameUtil.getListRect("woundlist");
        int listX = listRect[0];
        int listY = listRect[1];
        int listW = listRect[2];
        int listH = listRect[3];
        if (GameData.GameUtil.getListSize("woundlist") <= 0) {
            short[] content = BuildPage.btn3Rect;
            int left = content[0] + 5;
            int top = content[1] + 5;
            int width = content[2] - 10;
            String text = PanelText.frameAndLocalize(content[3], -10, 5, left, top, width, 841,
                    "di_\u5c01\u65e0\u4f24\u5175", null);
            short[] content1 = BuildPage.btn3Rect;
            DrawHelper.drawTextBlock(text, content1[0] + 10, content1[1] + 10, 8321219, 0, 0);
        } else {
            int width = listW + (GameData.GameUtil.drawScrollBar("woundlist", listX + listW, listY, listH) ? 0 : 20);
            int rowHeight = LayoutCalc.Ops.rowHeight("woundlist", listRect[5], 3);
            int scroll = listRect[4];
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, width, listH);
            // Every row index up to the list size is also used in woundedTypes and in
            // woundedCounts[generalIndex], so both must be at least that long.
            for (int row = 0; row < GameData.GameUtil.getListSize("woundlist"); row++) {
                int rowY = GameData.GameUtil.getRowY("woundlist", row);
                // Rows are drawn when their bottom is below the list top and their top is at most
                // listH, so a row starting exactly at the bottom edge still counts.
                if (rowY + rowHeight - scroll > 0 && rowY - scroll <= listH) {
                    int selected;
                    // Row highlight requires focusArea 0, while the widget update below is enabled
                    // only for focusArea 1.
                    if (GameData.GameUtil.getSelectedIndex("woundlist") == row && BuildPage.listFocus == 1
                            && focusArea == 0) {
                        selected = 1;
                    } else {
                        selected = 0;
                    }
                    int rowTop = rowY + listY;
                    int drawY = rowTop - scroll;
                    DrawHelper.drawFrame(5, listX, drawY, width, rowHeight);
                    short icon = DrawHelper.getIconRes(SoldierData.BagConfig.getSoldierIcon(woundedTypes[row]), 0);
                    int resWidth = BaseRes.getResWidth(icon, 0);
                    int resHeight = BaseRes.getResHeight(icon, 0);
                    int iconX = listX + 5;
                    String typeText = TextUtil.appendIcon(rowHeight, resHeight, 2, drawY, icon, iconX, 0)
                            .append(GameData.GameUtil.localize(843, "di_\u5175\u79cd", null))
                            .append(SoldierData.BagConfig.getSoldierName(woundedTypes[row])).toString();
                    int textX = panelScale + iconX + resWidth;
                    StringBuilder builder = TextUtil.appendColored(selected != 0 ? 6280918 : GameDialogUi.textColors[2],
                            typeText, textX, drawY, 0)
                            .append(GameData.GameUtil.localize(842, "di_\u4f24\u5175\u4eba\u6570", null));
                    int general = BuildPage.generalIndex;
                    String countText = builder.append(GameData.GameUtil.woundedCounts[general][row]).toString();
                    int countX = iconX + panelScale + resWidth;
                    int countY = rowTop + 27 - scroll;
                    BasePaint.setColor(selected != 0 ? 16383799 : GameDialogUi.textColors[2]);
                    BasePaint.drawString(countText, countX, countY, 0);
                    if (selected != 0) {
                        // The selection frame starts 3 above the row and is 6 taller, so it
                        // surrounds the row.
                        rowTop -= 3;
                        DrawHelper.drawFrame(3, listX - 2, rowTop - scroll, width + 4, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        GameData.GameUtil.updateWidget("woundlist", focusArea == 1 && BuildPage.listFocus == 1, false);
    }

    public static void loadSlotData() {
        byte[] data = GameData.GameUtil.getSlotData(generalIndex, buildIndex);
        slotData = data;
        // A null result and an empty array both reset the slot and leave resultState at 0. Only a
        // non-empty array is marked loaded and moves resultState to 5.
        if (data == null) {
            resetSlotData();
            resultState = 0;
        } else if (data.length > 0) {
            GameData.GameUtil.markSlotLoaded(generalIndex, buildIndex);
            applySlotData();
            int lastOffset = 5;
            resultState = 5;
            int action = BuildPage.actionType;
            // actions 4..7 use the first sounds, action 8 the last one
            if (action <= 8 && action >= 4) {
                // Worked indices: action 4 gives 4 - 4 = 0 and action 7 gives 3, while action 8
                // gives 8 - 5 = 3. Action 8 therefore shares the last entry with action 7, and the
                // index never leaves the four-entry musicFiles array.
                valneRen.data.SoundPlayer.play(1, 1, musicFiles[action - (action != 8 ? 4 : lastOffset)], 1);
            }
        } else {
            resetSlotData();
            resultState = 0;
        }
    }

    public static void onDisbandResponse(String key) {
        // Fields are read in stream order: result byte, general id, pair count, then count (type
        // byte, int value) pairs. Reordering these reads desynchronises everything after them.
        byte result = BaseIO.readByte(key);
        int slot = GameData.GameUtil.indexOfSlot(BaseIO.readLong(key));
        byte count = BaseIO.readByte(key);
        byte[] types = new byte[count];
        int[] values = new int[count];
        for (int index = 0; index < count; index++) {
            types[index] = BaseIO.readByte(key);
            values[index] = BaseIO.readInt(key);
        }
        // The slot's types and values are replaced before the result is checked, so a negative
        // result still overwrites them.
        GameData.GameUtil.slotTypes[slot] = types;
        GameData.GameUtil.slotValues[slot] = values;
        if (result >= 0) {
            DrawHelper.dialogOpen = false;
        } else {
            DrawHelper.showAlert(GameData.GameUtil.localize(944, "di_\u63d0\u793a\u89e3\u6563\u5931\u8d25", null));
        }
        // This runs on both success and failure.
        refreshDisbandState();
    }
}
