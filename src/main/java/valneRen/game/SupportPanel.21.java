package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import layout.LayoutUtil;
import valneRen.data.NetRequest;
import widget.Components;

public class SupportPanel {
    public static short[] closeRect;
    public static short[] iconRect;
    /**
     * Tabs 0 to 2 are the repair tabs with the fixwall buttons; 3 to 5 are the paged rank tabs.
     */
    public static byte tabIndex;
    public static int listScroll;
    /**
     * 1 while the close control holds focus; a confirm at that point closes the panel.
     */
    public static byte exitFocus;
    public static int selectedRow;
    public static byte wallFocus;
    public static int[] itemIds;
    public static int rowHeight;
    public static String titleText;
    public static int itemCount;
    public static int[] itemValues;
    public static short[] prevPageRect;
    public static short[] nextPageRect;
    public static short[] leftButtonRect;
    public static short[] rightButtonRect;
    public static int listIndex;
    public static short[] middleButtonRect;
    public static byte[] itemFlags;
    /**
     * Ranges from 0 to 5, with two entries per rank tab. It is -1 just after a tab switch, until
     * the next frame resolves it.
     */
    public static int pageIndex;
    /**
     * -1 means off the row, 0 the list, and 1 to 3 the left, middle and right buttons.
     */
    public static int focusIndex;
    public static int listOffset;
    public static byte payType;
    public static long resultAmount;
    public static int[] listIds;
    public static long[] listKeys;
    /**
     * For each page, entry 0 is compared with the typed page number and entry 1 is the highest
     * page allowed.
     */
    public static short[][] pageInfo;
    public static String hintText;
    public static int[][] pageData;
    public static long[][] listValues;
    public static byte viewMode;
    public static String[][] listNames;
    public static byte subMode;
    public static long[][] listTimes;
    public static long startTime;
    public static long endTime;
    public static int offsetX;
    public static String nameText;
    public static short iconId;
    public static int offsetY;
    public static String infoText;
    public static boolean dirty;
    public static int selectedColumn;
    public static int[] levelValues;
    public static int[] costValues;
    public static short[] infoRect;
    public static int totalPages;
    public static long lastTime;
    public static String descText;
    public static String tipText;
    public static byte[] stateFlags;
    public static String[] labels;
    public static short panelWidth;
    public static int scrollY;
    public static int scrollMax;
    public static int[] rowHeights;
    public static short[] frameRect;
    public static byte sortType;
    public static int[] cityIds;
    public static long[] playerIds;
    public static byte[] cityTypes;
    public static int[] cityLevels;
    public static long requestTime;
    public static byte cityState;
    public static int[] rewardValues;
    // 1: 界面操作 2: 等待服务器返回 3: 确认框
    public static byte state;
    public static long cityId;
    public static short[] titleRect;
    public static boolean loaded;
    public static int fontHeight;
    /**
     * Read once, when the class is initialised.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int marginX;
    public static int padding;
    public static int lineGap;
    public static int columnCount;
    public static int rowCount;
    public static final short[][] layoutRects;
    public static int leftX;
    public static int topY;
    public static int contentWidth;
    public static int contentHeight;
    public static int contentTop;
    public static String listKey;
    public static int headerHeight;
    /**
     * Indexed by pageIndex, so it needs at least six entries.
     */
    public static boolean[] pageLoaded;
    public static boolean confirmShown;
    public static String goldText;
    public static String grainText;
    public static String roadText;

    // 每帧处理修城界面的输入与状态
    public static int updateFixCity() {
        // Returns 0 when the dialog frame is inactive or the panel has just closed. Returns -1 on
        // every other frame, including all frames in states 2 and 3.
        byte currentState = state;
        int result = 0;
        String message = "";
        if (currentState == 1) {
            if (DialogFrame.isActive() != 0) {
                int input = UiCommon.pollDialogInput();
                // Breaking out of this block skips the confirm and exit handling below for this
                // frame, so the method returns -1.
                handled: {
                    int confirmed;
                    if (input == 0) {
                        Components.Manager.update("fixcity", 2);
                        int selected = Components.Manager.getSelected("fixcity");
                        short[] close = closeRect;
                        // On this frame the close box only moves focus to exit. Teardown happens
                        // in a later frame, through the confirm path at the end of the block.
                        if (BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
                            exitFocus = 1;
                            short[] pressed = closeRect;
                            UiCommon.showPressEffect(pressed[0], pressed[1], pressed[2], pressed[3]);
                            break handled;
                        }
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            exitFocus = 1;
                            UiCommon.showKeyEffect();
                            BaseInput.clearState();
                            break handled;
                        }
                        // While exit has focus, key 1 hands focus back to the content, and on rank
                        // tabs it lands on the right button. Key 65536 confirms, which closes the
                        // panel below.
                        if (exitFocus == 1) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                exitFocus = 0;
                                byte tab = tabIndex;
                                if (tab == 3 || tab == 4 || tab == 5) {
                                    focusIndex = 3;
                                }
                                BaseInput.clearState();
                                confirmed = 0;
                            } else if (BaseInput.isSingleKeyPressed(65536)) {
                                exitFocus = 1;
                                BaseInput.clearState();
                                confirmed = 1;
                            } else {
                                confirmed = 0;
                            }
                        } else {
                            confirmed = 0;
                        }
                        byte tab = tabIndex;
                        // If the selected tab matches the one from the last frame, input is
                        // handled normally. A different selection goes to the re-layout branch.
                        if (selected == tab) {
                            int nextExit;
                            computed: {
                                // Tabs 0 to 2 use the fixwall button group and tabs 3 to 5 use the
                                // paged rank list. Any other tab leaves exitFocus untouched.
                                if (tab != 0 && tab != 1 && tab != 2) {
                                    if (tab != 3 && tab != 4 && tab != 5) {
                                        nextExit = -1;
                                    } else {
                                        // oldPage lets the code after the input chain detect a
                                        // page switch and load the new page.
                                        int oldPage = pageIndex;
                                        short[] leftRect = leftButtonRect;
                                        if (BaseInput.isPointerAction(1, leftRect[0], leftRect[1], leftRect[2], leftRect[3])) {
                                            focusIndex = 1;
                                            listScroll = 0;
                                            short[] pressed = leftButtonRect;
                                            UiCommon.showPressEffect(pressed[0], pressed[1], pressed[2], pressed[3]);
                                        } else {
                                            short[] middleRect = middleButtonRect;
                                            if (BaseInput.isPointerAction(1, middleRect[0], middleRect[1], middleRect[2], middleRect[3])) {
                                                focusIndex = 2;
                                                listScroll = 0;
                                                short[] pressed = middleButtonRect;
                                                UiCommon.showPressEffect(pressed[0], pressed[1], pressed[2], pressed[3]);
                                            } else {
                                                short[] rightRect = rightButtonRect;
                                                if (BaseInput.isPointerAction(1, rightRect[0], rightRect[1], rightRect[2], rightRect[3])) {
                                                    focusIndex = 3;
                                                    listScroll = 0;
                                                    short[] pressed = rightButtonRect;
                                                    UiCommon.showPressEffect(pressed[0], pressed[1], pressed[2], pressed[3]);
                                                } else {
                                                    // Each rank tab owns two pageIndex entries: tab 3
                                                    // uses 4 and 5, tab 4 uses 0 and 1, and tab 5 uses 2
                                                    // and 3. The previous-page box picks the first entry
                                                    // of the pair and the next-page box picks the
                                                    // second.
                                                    short[] prevRect = prevPageRect;
                                                    if (BaseInput.isPointerAction(1, prevRect[0], prevRect[1], prevRect[2], prevRect[3])) {
                                                        byte current = tabIndex;
                                                        if (current == 3) {
                                                            pageIndex = 4;
                                                        } else if (current == 4) {
                                                            pageIndex = 0;
                                                        } else {
                                                            pageIndex = 2;
                                                        }
                                                        BaseInput.clearState();
                                                    } else {
                                                        short[] nextRect = nextPageRect;
                                                        if (BaseInput.isPointerAction(1, nextRect[0], nextRect[1], nextRect[2], nextRect[3])) {
                                                            byte current = tabIndex;
                                                            if (current == 3) {
                                                                pageIndex = 5;
                                                            } else if (current == 4) {
                                                                pageIndex = 1;
                                                            } else {
                                                                pageIndex = 3;
                                                            }
                                                            BaseInput.clearState();
                                                        } else {
                                                            // Key 8 moves to the second page of the pair. From
                                                            // the second page it selects the next tab instead,
                                                            // wrapping from tab 5 to tab 0.
                                                            if (BaseInput.isSingleKeyPressed(8)) {
                                                                byte current = tabIndex;
                                                                if (current == 3) {
                                                                    int page = pageIndex;
                                                                    if (page == 5) {
                                                                        Components.Manager.setSelected("fixcity", 4);
                                                                    } else {
                                                                        pageIndex = page + 1;
                                                                    }
                                                                } else if (current == 4) {
                                                                    int page = pageIndex;
                                                                    if (page == 1) {
                                                                        Components.Manager.setSelected("fixcity", 5);
                                                                    } else {
                                                                        pageIndex = page + 1;
                                                                    }
                                                                } else if (current == 5) {
                                                                    int page = pageIndex;
                                                                    if (page == 3) {
                                                                        Components.Manager.setSelected("fixcity", 0);
                                                                    } else {
                                                                        pageIndex = page + 1;
                                                                    }
                                                                }
                                                                BaseInput.clearState();
                                                            } else if (BaseInput.isSingleKeyPressed(4)) {
                                                                byte current = tabIndex;
                                                                if (current == 3) {
                                                                    int page = pageIndex;
                                                                    if (page > 0) {
                                                                        pageIndex = page - 1;
                                                                    } else if (page == 0) {
                                                                        Components.Manager.setSelected("fixcity", 2);
                                                                    }
                                                                } else if (current == 4) {
                                                                    int page = pageIndex;
                                                                    if (page > 0) {
                                                                        pageIndex = page - 1;
                                                                    } else if (page == 0) {
                                                                        Components.Manager.setSelected("fixcity", 3);
                                                                    }
                                                                } else if (current == 5) {
                                                                    int page = pageIndex;
                                                                    if (page > 2) {
                                                                        pageIndex = page - 1;
                                                                    } else if (page == 2) {
                                                                        Components.Manager.setSelected("fixcity", 4);
                                                                    }
                                                                }
                                                            }
                                                            // The focus keys apply only while the button row
                                                            // holds focus. A focusIndex of 0 means the list owns
                                                            // input.
                                                            if (focusIndex != 0) {
                                                                // Key 2 walks focus through 1, 2 and 3 across the
                                                                // buttons. Past 3 it leaves the row (focusIndex -1)
                                                                // and sets exit focus. If exit already has focus, it
                                                                // only clears focusIndex.
                                                                if (BaseInput.isSingleKeyPressed(2)) {
                                                                    if (exitFocus == 1) {
                                                                        focusIndex = -1;
                                                                    } else {
                                                                        int focus = focusIndex;
                                                                        if (focus < 3) {
                                                                            focusIndex = focus + 1;
                                                                        } else if (focus == 3) {
                                                                            focusIndex = -1;
                                                                            nextExit = 1;
                                                                            break computed;
                                                                        }
                                                                    }
                                                                    BaseInput.clearState();
                                                                } else {
                                                                    // Key 65536 on a button runs stepPage and returns
                                                                    // before the list state below is read.
                                                                    if (BaseInput.isSingleKeyPressed(65536)) {
                                                                        stepPage();
                                                                        nextExit = -1;
                                                                        break computed;
                                                                    }
                                                                    // Key 1 walks focus back, and from 1 it lands on 0,
                                                                    // handing input to the list.
                                                                    if (BaseInput.isSingleKeyPressed(1)) {
                                                                        int focus = focusIndex;
                                                                        if (focus > 0) {
                                                                            focusIndex = focus - 1;
                                                                        }
                                                                        BaseInput.clearState();
                                                                    }
                                                                }
                                                            }
                                                            listIndex = Components.Manager.getListIndex(listKey);
                                                            listOffset = Components.Manager.getListOffset(listKey);
                                                            // The list reports its index in coded form. A value
                                                            // of 10000 or more carries an activated row: 10003
                                                            // means row 3 was chosen, and it runs stepPage with
                                                            // focus on the list. A value of -1 clamps to row 0.
                                                            // A value of -100 or less carries a row reached from
                                                            // the buttons: -102 gives row 2 with focus back on
                                                            // the list.
                                                            if (Components.Manager.getListSize(listKey) != 0) {
                                                                int index = listIndex;
                                                                if (index >= 10000) {
                                                                    listIndex = index - 10000;
                                                                    focusIndex = 0;
                                                                    stepPage();
                                                                } else if (index == Components.Manager.getListSize(listKey)) {
                                                                    if ((listIndex = Components.Manager.getListSize(listKey) - 1) == Components.Manager.getListSize(listKey) - 1) {
                                                                        focusIndex = 1;
                                                                    }
                                                                } else {
                                                                    int value = listIndex;
                                                                    if (value == -1) {
                                                                        listIndex = 0;
                                                                    } else if (value <= -100) {
                                                                        listIndex = -value - 100;
                                                                        focusIndex = 0;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // A changed page triggers loading, as does the -1 left
                                        // behind by a tab switch. A -1 is first resolved to the
                                        // first page of the current tab's pair.
                                        int newPage = pageIndex;
                                        if (oldPage != newPage || newPage == -1) {
                                            byte current = tabIndex;
                                            if (current == 4) {
                                                if (newPage == -1) {
                                                    pageIndex = 0;
                                                }
                                            } else if (current == 3) {
                                                if (newPage == -1) {
                                                    pageIndex = 4;
                                                }
                                            } else if (newPage == -1) {
                                                pageIndex = 2;
                                            }
                                            int[][] data = pageData;
                                            pageReady: {
                                                // If pageData already holds rows for this page, they
                                                // are shown without a request.
                                                if (data != null) {
                                                    int page = pageIndex;
                                                    if (data[page] != null && data[page].length != 0) {
                                                        clearGroupList();
                                                        break pageReady;
                                                    }
                                                }
                                                // Otherwise, a page never requested before has its
                                                // list cleared and its page 1 requested. Marking it
                                                // in pageLoaded stops a second request for it.
                                                if (!pageLoaded[pageIndex]) {
                                                    Components.Manager.clearList(listKey);
                                                    byte type = tabIndex;
                                                    if (type == 3) {
                                                        sendRepairRankRequest(pageIndex, 1);
                                                    } else if (type == 4) {
                                                        sendRepairRankRequest(pageIndex, 1);
                                                    } else {
                                                        sendRepairRankRequest(pageIndex, 1);
                                                    }
                                                    pageLoaded[pageIndex] = true;
                                                } else {
                                                    clearGroupList();
                                                }
                                            }
                                            // Whichever branch ran, the page ends marked loaded
                                            // and the group list is cleared.
                                            pageLoaded[pageIndex] = true;
                                            clearGroupList();
                                        }
                                        // 输入页码跳转
                                        String pageText = BaseInput.getText("compage");
                                        // A typed page number is used only if all of these hold:
                                        // pageInfo has this page, the number differs from
                                        // pageInfo[pageIndex][0], the page is not marked loaded,
                                        // and the number lies in 1..pageInfo[pageIndex][1]. With 7
                                        // pages, typing 8 sends nothing and leaves the text in
                                        // place.
                                        if (!pageText.equals("") && BaseUtil.isDigital(pageText)) {
                                            short[][] info = pageInfo;
                                            if (info != null && info[pageIndex] != null
                                                    && !TextUtil.equalsJoined(new StringBuilder(), pageInfo[pageIndex][0], "", pageText) && !pageLoaded[pageIndex]) {
                                                int pageNumber = BaseUtil.intValue(pageText);
                                                if (pageNumber >= 1 && pageNumber <= pageInfo[pageIndex][1]) {
                                                    Components.Manager.clearList(listKey);
                                                    byte type = tabIndex;
                                                    if (type == 3) {
                                                        sendRepairRankRequest(pageIndex, pageNumber);
                                                    } else if (type == 4) {
                                                        sendRepairRankRequest(pageIndex, pageNumber);
                                                    } else {
                                                        sendRepairRankRequest(pageIndex, pageNumber);
                                                    }
                                                    pageLoaded[pageIndex] = true;
                                                    BaseInput.clearText("compage");
                                                }
                                            }
                                        }
                                        if (pageLoaded[pageIndex]) {
                                            UiCommon.needRepaint = true;
                                        }
                                        nextExit = -1;
                                    }
                                } else {
                                    // When wallFocus is 0 the group updates in mode 3; when it is
                                    // 1, in mode 2. wallFocus moves to 1 if the update returns 2,
                                    // or if in mode 3 group state entry 7 is not above entry 3.
                                    if (Buttons.Group.update("fixwall", wallFocus == 0 ? 3 : 2) == 2
                                            || wallFocus == 0 && Buttons.Group.getState("fixwall")[7] <= Buttons.Group.getState("fixwall")[3]) {
                                        wallFocus = 1;
                                    }
                                    // Keys 8 and 4 cycle the repair tabs: 8 goes 0→1→2→3 and 4
                                    // goes 2→1→0→5. This joins them with the rank tabs in a single
                                    // ring.
                                    if (BaseInput.isSingleKeyPressed(8)) {
                                        byte current = tabIndex;
                                        if (current == 0) {
                                            Components.Manager.setSelected("fixcity", 1);
                                        } else if (current == 1) {
                                            Components.Manager.setSelected("fixcity", 2);
                                        } else if (current == 2) {
                                            Components.Manager.setSelected("fixcity", 3);
                                        }
                                    } else if (BaseInput.isSingleKeyPressed(4)) {
                                        byte current = tabIndex;
                                        if (current == 0) {
                                            Components.Manager.setSelected("fixcity", 5);
                                        } else if (current == 1) {
                                            Components.Manager.setSelected("fixcity", 0);
                                        } else if (current == 2) {
                                            Components.Manager.setSelected("fixcity", 1);
                                        }
                                    }
                                    // If key 1 is pressed or held while wallFocus is 1 and the
                                    // group focus is 1, focus goes to exit.
                                    if (wallFocus != 1 || Components.Manager.getFocus("fixwall") != 1
                                            || !BaseInput.isSingleKeyPressed(1) && !BaseInput.isSteadyKeyPressed(1)) {
                                        // Key 131072 sets wallFocus to 1 and puts the group's
                                        // focus on its first entry.
                                        if (BaseInput.isSingleKeyPressed(131072)) {
                                            wallFocus = 1;
                                            TextUtil.setFocus("fixwall", 0);
                                        }
                                        // Button actions are matched by their last character. "2"
                                        // calls applyWallRepair at once; "1" keeps wallFocus at 1
                                        // and takes focus off exit.
                                        String action = Components.Manager.getAction("fixwall", wallFocus == 1 ? 3 : 2);
                                        if (action.endsWith("2")) {
                                            applyWallRepair();
                                            nextExit = -1;
                                        } else if (action.endsWith("1")) {
                                            wallFocus = 1;
                                            nextExit = 0;
                                        } else {
                                            nextExit = -1;
                                        }
                                    } else {
                                        BaseInput.clearState();
                                        nextExit = 1;
                                    }
                                }
                            }
                            // A nextExit of -1 leaves exitFocus unchanged; 0 and 1 are written
                            // through.
                            if (nextExit >= 0) {
                                exitFocus = (byte) nextExit;
                            }
                        } else {
                            // 切换页签后重新布局
                            byte newTab = (byte) selected;
                            tabIndex = newTab;
                            // This branch runs only on the frame the selection differs, so the
                            // layout is computed once per tab switch.
                            if (newTab != 0 && newTab != 1 && newTab != 2) {
                                if (newTab == 3 || newTab == 4 || newTab == 5) {
                                    // Each row and the header are one font height plus 10 pixels
                                    // tall.
                                    rowHeight = BasePaint.getFontHeight() + 10;
                                    headerHeight = BasePaint.getFontHeight() + 10;
                                    int tabWidth = UiCommon.getButtonWidth(40);
                                    int pageWidth = UiCommon.getButtonWidth(12);
                                    int pageHeight = UiCommon.getButtonHeight(12);
                                    int tabHeight = UiCommon.getButtonHeight(40);
                                    short[] panel = DialogFrame.panelRect;
                                    int gap = LayoutUtil.getGap(tabWidth, 4, panel[2], 3);
                                    // The list starts below the panel top, the page buttons, the
                                    // header row and the title. For example, top 40, page buttons
                                    // 20, row 26 and title 24 give y 40+5+20+26+24 = 115.
                                    int listY = panel[4] + 5 + pageHeight + rowHeight + DialogFrame.titleHeight;
                                    Components.Manager.createList(listKey);
                                    short[] area = new short[4];
                                    short[] frame = DialogFrame.panelRect;
                                    area[0] = (short) (frame[0] + 5);
                                    area[1] = (short) listY;
                                    area[2] = (short) (frame[2] - 30);
                                    // The list height is panel entry 5 minus that same stack minus
                                    // 10. The width is panel entry 2 minus 30.
                                    area[3] = (short) (frame[5] - 10 - pageHeight - rowHeight - DialogFrame.titleHeight);
                                    Components.Manager.setListRect(listKey, area);
                                    short[] left = new short[4];
                                    left[0] = DialogFrame.panelRect[0];
                                    left[1] = (short) DialogFrame.buttonY;
                                    short buttonWidth = left[2] = (short) tabWidth;
                                    short buttonHeight = left[3] = (short) tabHeight;
                                    leftButtonRect = left;
                                    // The left, middle and right slots are each one tabWidth plus
                                    // one gap apart. For example, panel x 10, tabWidth 80 and gap
                                    // 12 put the right button at x 10 + 160 + 24 = 194.
                                    rightButtonRect = new short[]{(short) (gap * 2 + (tabWidth * 2 + DialogFrame.panelRect[0])), (short) DialogFrame.buttonY, buttonWidth, buttonHeight};
                                    // The middle slot holds an arrow-sized box, centred in the
                                    // slot after the left button.
                                    middleButtonRect = new short[]{(short) TextUtil.centerIn(tabWidth, 2, DialogFrame.panelRect[0] + tabWidth + gap),
                                            (short) FormatUtil.centerIn(tabHeight, 2, DialogFrame.buttonY), (short) DialogFrame.getArrowWidth(), (short) DialogFrame.getArrowHeight()};
                                    int pageY = DialogFrame.panelRect[4] + 5 + rowHeight + DialogFrame.titleHeight;
                                    short[] prev = new short[4];
                                    short[] origin = DialogFrame.panelRect;
                                    prev[0] = (short) (origin[0] + 5);
                                    short prevY = prev[1] = (short) pageY;
                                    short prevWidth = prev[2] = (short) pageWidth;
                                    short prevHeight = prev[3] = (short) pageHeight;
                                    prevPageRect = prev;
                                    // The next-page box sits one page-button width plus 10 pixels
                                    // right of the panel edge, level with the previous box.
                                    nextPageRect = new short[]{(short) (origin[0] + pageWidth + 10), prevY, prevWidth, prevHeight};
                                    // Setting -1 makes the page check on the next frame load this
                                    // tab's first page.
                                    pageIndex = -1;
                                    listIndex = 0;
                                    // This clears any page number typed on the previous tab.
                                    BaseInput.clearText("compage");
                                }
                            } else {
                                String[] buttonNames = {"fixwall_fix", "fixwall_quick"};
                                int fixWidth = UiCommon.getButtonWidth(40);
                                int quickWidth = UiCommon.getButtonWidth(41);
                                UiCommon.getButtonHeight(40);
                                // The group is removed and rebuilt on every switch to a repair
                                // tab. Buttons are added only when it holds none.
                                Components.Manager.remove("fixwall", true);
                                Buttons.Group.createButton(buttonNames[0], 40, 2619, 2619, "", fixWidth);
                                Buttons.Group.createButton(buttonNames[1], 41, 2674, 2674, "", quickWidth);
                                if (Components.Manager.getButtonCount("fixwall") == 0) {
                                    int buttonY = DialogFrame.buttonY;
                                    Components.Manager.addButton("fixwall", buttonNames[0], DialogFrame.panelRect[0], buttonY);
                                    String quickName = buttonNames[1];
                                    TextUtil.addRightButton(DialogFrame.panelRect[0], 10, fixWidth, "fixwall", quickName, buttonY);
                                }
                                Buttons.Group.layout("fixwall");
                                short[] textRect = new short[4];
                                short[] panel = DialogFrame.panelRect;
                                textRect[0] = (short) (panel[0] + 5);
                                textRect[1] = (short) (panel[4] + DialogFrame.titleHeight + 5);
                                short[] panel2 = DialogFrame.panelRect;
                                textRect[2] = (short) (panel2[2] - 30);
                                textRect[3] = (short) (panel2[5] - 10 - DialogFrame.titleHeight);
                                Buttons.Group.setTextRect("fixwall", textRect);
                                byte current = tabIndex;
                                if (current == 0) {
                                    message = Components.Manager.getText(2790, "di_\u4fee\u5854\u8bf4\u660e", null);
                                } else if (current == 1) {
                                    message = Components.Manager.getText(208, "di_\u8bf4\u660e\u4fee\u5899", null);
                                } else if (current == 2) {
                                    message = Components.Manager.getText(209, "di_\u8bf4\u660e\u4fee\u8def", null);
                                }
                                int descHeight = UiCommon.getTextHeight(message, DialogFrame.panelRect[2] - 30);
                                // The text box gets padding above and below the wrapped
                                // description. Padding 6 with 48 pixels of text gives 60.
                                int boxHeight = padding * 2 + descHeight;
                                Buttons.Group.setTextSize("fixwall", DialogFrame.panelRect[2] - 30, boxHeight);
                                wallFocus = 1;
                            }
                        }
                    } else {
                        confirmed = 0;
                    }
                    // Dialog input 2, or a confirm while exit has focus, acts on whatever holds
                    // focus. With exitFocus 0 it runs the current tab's action; with exitFocus 1
                    // it closes the panel.
                    if (input == 2 || confirmed != 0) {
                        byte exit = exitFocus;
                        if (exit == 0) {
                            byte current = tabIndex;
                            if (current != 0 && current != 1 && current != 2) {
                                if (current == 3 || current == 4 || current == 5) {
                                    stepPage();
                                }
                            } else {
                                applyWallRepair();
                            }
                        } else if (exit == 1) {
                            // Closing drops the tab bar, both button groups and every cached list
                            // array, so nothing from this session is carried into the next
                            // opening.
                            Components.Manager.removeTabs("fixcity");
                            Components.Manager.remove("fixwall", true);
                            Components.Manager.remove("fixrank", true);
                            listIds = null;
                            pageData = null;
                            listKeys = null;
                            pageInfo = null;
                            listValues = null;
                            listNames = null;
                            listTimes = null;
                            // result is still 0 here, which tells the caller the panel closed.
                            return result;
                        }
                    }
                }
                // Every other frame with an active dialog reports -1.
                result = -1;
            }
            return result;
        }
        if (currentState == 2) {
            // A result of -100 returns to the panel, rebuilt on the same tab. Any other negative
            // value keeps waiting in state 2.
            long amount = NetRequest.getFixResult();
            if (amount == -100L) {
                state = 1;
                int selected = Components.Manager.getSelected("fixcity");
                initFixCityPanel();
                selectFixCity(selected);
            } else if (amount >= 0L) {
                resultAmount = amount;
                byte tab = tabIndex;
                if (tab == 0) {
                    byte pay = payType;
                    if (pay == 0) {
                        // With payType 0 on tab 0, an amount of 6000 gives 100 and 2 for the
                        // second and third values. Division truncates, so 59 gives 0 and 0.
                        message = Components.Manager.getText(2791, "re_\u7cae\u98df\u4fee\u5854\u6536\u76ca",
                                new String[][]{{"\u6570\u91cf1", FormatUtil.formatAmount(amount, "")}, {"\u6570\u91cf2", "" + amount / 60},
                                {"\u6570\u91cf3", "" + amount / 3000}});
                    } else if (pay == 1) {
                        String[][] params = new String[3][];
                        params[0] = new String[]{"\u6570\u91cf1", FormatUtil.formatAmount(amount, "")};
                        String[] pair = new String[2];
                        pair[0] = "\u6570\u91cf2";
                        // With payType 1, the second value is 1000 times the amount and the third
                        // is a fiftieth of that. An amount of 3 gives 3000 and 60.
                        long goldAmount = 1000 * amount;
                        pair[1] = "" + goldAmount;
                        params[1] = pair;
                        params[2] = new String[]{"\u6570\u91cf3", "" + goldAmount / 50L};
                        message = Components.Manager.getText(2792, "re_\u9ec4\u91d1\u4fee\u5854\u6536\u76ca", params);
                    }
                } else if (tab == 1) {
                    byte pay = payType;
                    if (pay == 0) {
                        message = Components.Manager.getText(204, "re_\u7cae\u98df\u57ce\u5899",
                                new String[][]{{"\u6570\u91cf1", FormatUtil.formatAmount(amount, "")}, {"\u6570\u91cf2", "" + amount / 60L},
                                {"\u6570\u91cf3", "" + amount / 3000L}});
                    } else if (pay == 1) {
                        // Tab 1 with payType 1 gives the same numbers as tab 0: 1000 and 20 times
                        // the amount.
                        message = Components.Manager.getText(205, "re_\u9ec4\u91d1\u57ce\u5899",
                                new String[][]{{"\u6570\u91cf1", FormatUtil.formatAmount(amount, "")}, {"\u6570\u91cf2", "" + 1000L * amount},
                                {"\u6570\u91cf3", "" + amount * 20L}});
                    }
                } else if (tab == 2) {
                    byte pay = payType;
                    if (pay == 0) {
                        // Tab 2 with payType 0 divides by 300 and 3000, so 6000 gives 20 and 2.
                        message = Components.Manager.getText(206, "re_\u7cae\u98df\u9053\u8def",
                                new String[][]{{"\u6570\u91cf1", FormatUtil.formatAmount(amount, "")}, {"\u6570\u91cf2", "" + amount / 300L},
                                {"\u6570\u91cf3", "" + amount / 3000L}});
                    } else if (pay == 1) {
                        // Tab 2 with payType 1 multiplies by 500 and 50, so 4 gives 2000 and 200.
                        message = Components.Manager.getText(207, "re_\u9ec4\u91d1\u9053\u8def",
                                new String[][]{{"\u6570\u91cf1", FormatUtil.formatAmount(amount, "")}, {"\u6570\u91cf2", "" + 500L * amount},
                                {"\u6570\u91cf3", "" + amount * 50L}});
                    }
                }
                UiCommon.showConfirm(message, 0);
                // Entering state 3 makes the next frames poll the confirm box instead of the fix
                // result.
                state = 3;
            }
        } else if (currentState == 3) {
            // Choice 0 accepts and choice 1 goes back to waiting. Any other value keeps polling
            // the box.
            int choice = UiCommon.getConfirmResult();
            if (choice == 0) {
                Components.Manager.remove("adjust", true);
                byte tab = tabIndex;
                if (tab == 0) {
                    message = Components.Manager.getText(2796, "di_\u4fee\u5854", null);
                } else if (tab == 1) {
                    message = Components.Manager.getText(2186, "di_\u4fee\u5899", null);
                } else if (tab == 2) {
                    message = Components.Manager.getText(196, "di_\u4fee\u8def", null);
                }
                UiCommon.showTip(message);
                byte current = tabIndex;
                // Tab 0 sends type 3, tab 2 sends type 2, and tab 1 or any other tab sends type 1.
                int fixType = current == 0 ? 3 : current == 1 || current != 2 ? 1 : 2;
                // The request carries the pay type and the amount kept in state 2.
                sendGarrisonRequest(cityId, null, fixType, payType, resultAmount);
                state = 1;
                // selected is read before the rebuild and reapplied after it, so the same tab is
                // restored.
                int selected = Components.Manager.getSelected("fixcity");
                initFixCityPanel();
                selectFixCity(selected);
            } else if (choice == 1) {
                state = 2;
            }
        }
        return -1;
    }
}
