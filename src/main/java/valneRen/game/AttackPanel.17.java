package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.MissionPage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;

public class AttackPanel {
    public static byte pageFlag;
    public static int activeSlot;
    public static int currentPage;
    public static boolean attackActive;
    public static int pageCount;
    public static boolean attackDone;
    public static int listTop;
    public static byte listMode;
    public static long requestTime;
    public static long[] fiefIds;
    public static String fiefName;
    public static short[] listRect;
    public static long[] ownerIds;
    public static int[] cityCounts;
    public static int[] cityCountsB;
    public static int countH;
    public static boolean[] selectedFlags;
    public static byte jobFlag;
    public static short[] cityLevels2;
    public static byte jobType;
    public static byte buttonState;
    public static String[] expedKNamesB;
    public static String cityName;
    public static int listCount;
    public static String allianceName;
    public static String[] hintTexts;
    public static boolean isVisible;
    public static short[][] buttonRects;
    public static boolean closing;
    public static short[] scrollRect;
    public static int cursorX;
    public static int cursorY;
    public static boolean confirmPending;
    public static long[] expedZTimes;
    public static boolean ready;
    public static int cellGap;
    public static int rowOffset;
    public static int chestIndex;
    public static int armyCategory;
    public static int dropIndex;
    public static int generalCount;
    public static int resultCode;
    public static short[] buttonRects3;
    public static long[] timeStamps;
    public static byte cityType;
    public static byte cityType2;
    public static String[] menuLabels;
    public static String[] armyTitles;
    public static byte attackPhase;
    public static byte attackPhase2;
    public static int defaultCmd;
    public static int delayState;
    public static int cityIndex2;
    public static String cityTextD;
    public static int menuMode;
    public static byte armyFlag;
    public static long dialogTime;
    public static byte[] entryBytes;
    public static int expedStage;
    public static short[] panelRect;
    public static short[] entryShorts;
    public static short[] panelRect2;
    public static String headerText;
    public static short lastLevel;
    public static byte[][] buttonLabels;
    public static int retryCount;
    public static byte[] colorPalette;
    public static short[] buttonRect2;
    public static int scrollOffset2;
    public static long lastTick2;
    public static byte[][] bitmapTable;
    public static long[] armyPowers;
    public static int fiefCountA;
    public static boolean hoverActive;
    public static int baseY;
    public static String confirmText;
    public static int buttonLimit;
    public static short[] bodyRect;
    public static byte stateFlag;
    public static int actionResult;
    public static int[] captureSlots;
    public static short[] bottomRect;
    public static byte cachedHeight;
    public static short lastPower;
    public static short[][] buttonRects2;
    public static long[] fleetIds;
    public static int captureLimit;
    public static short[] bounds;
    public static short returnPage;
    public static int rowCount;
    public static int cityKey;
    public static String[] adjustKeys;
    /**
     * Read once when the class is initialised, so a later change in screen size is not picked up
     * here.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int errorCode;
    public static int cityIndex3;
    public static int attackType;
    public static long lastTick;
    public static int pageIndex2;
    public static boolean checkedFlags;
    public static String lastKey;
    public static int attackResult;
    public static String armyLabel;
    public static int cityLevel;
    public static short[][] attackSlots;

    /**
     * Per-frame update of the map menu, dispatched on menuMode. Returns -1 to keep the page open
     * and 0 to leave it. It returns 1 only when the adjust menu (mode 12) reports 1. Every
     * sub-mode that reports 0 falls back to the main menu (mode 10).
     */
    public static int updateMapPage() {
        // While a dialog is waiting, it takes all input. Nothing else updates until pollResult
        // gives a non-negative answer.
        if (DialogManager.waiting) {
            if (DialogManager.pollResult() >= 0) {
                DialogManager.waiting = false;
            }
        } else if (menuMode == 10) {
            // Slot 0 is the title area, 1..7 the menu buttons, 8..10 the panel areas
            short[][] rects = new short[11][];
            // The title hit area starts at buttonRect2's x and at y 0, and reaches down to the
            // bottom edge of buttonRect2 (y + height). Only this area drives hoverActive.
            rects[0] = new short[4];
            rects[0][0] = buttonRect2[0];
            rects[0][1] = 0;
            rects[0][2] = (short) LayoutMath.textBoxWidth("\u56db\u4e2a\u5b57\u540d\u7684\u57fa\u5730", buttonRect2[2], 10);
            rects[0][3] = (short) (buttonRect2[1] + buttonRect2[3]);
            rects[8] = bodyRect;
            rects[9] = bounds;
            rects[10] = bottomRect;
            hoverActive = false;
            if (HdRenderer.isHovered(rects[0][0], rects[0][1], rects[0][2], rects[0][3])) {
                hoverActive = true;
            }
            // Slots 1..7 refer to the same arrays as buttonRects2[0..6] and are not copies, so
            // buttonRects2 needs at least seven entries.
            for (int i = 1; i < 8; i++) {
                rects[i] = buttonRects2[i - 1];
            }
            // These key presses jump the focus straight to row 8 or row 10 and clear input, so the
            // same press is not handled again by pollSelection.
            if (BaseInput.isSingleKeyPressed(131072) || BaseInput.isSingleKeyPressed(32)) {
                rowCount = 8;
                DialogManager.resetFocus();
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144) || HdRenderer.backState() == 0) {
                rowCount = 10;
                DialogManager.refreshTime = 0L;
                BaseInput.clearState();
            }
            // Result encoding: 100 or more means the row (value - 100) was activated. 0..10 means
            // focus moved to that row. -100 or less means focus moved to row -value - 100, so -103
            // gives row 3.
            int selection = pollSelection(rowCount, rects);
            if (selection >= 100) {
                selection -= 100;
                rowCount = selection;
                // Rows 0, 6, 8, 9 and 10 are handled without the ready-item check. Of the other
                // rows, only row 3 skips it.
                if (selection == 0) {
                    showAdjustPanel(1);
                    menuMode = 15;
                    GameDialogUi.pageOpen = true;
                } else if (selection == 6) {
                    // defaultCmd is later passed to showAdjustPanel from mode 12. It is 1 after
                    // row 6 and 0 after the gated rows.
                    defaultCmd = 1;
                    menuMode = 4;
                    chestIndex = 0;
                    BuildPage.setMode(0, 5);
                    BuildPage.activePanelTab = 0;
                    GameDialogUi.pageOpen = true;
                } else if (selection == 8) {
                    // The current status is stored as the temp status before the general manager
                    // layout is opened.
                    PageMain.setTempStatus(PageMain.getStatus());
                    GeneralManagerPage.initLayout(true);
                } else if (selection == 9) {
                    GameDialogUi.pageOpen = true;
                    String[] texts = GameDialogUi.responseTextList;
                    // The illustration needs responseTextList with at least five entries and a
                    // non-null fifth one. Otherwise a network request message is submitted
                    // instead.
                    if (texts != null && texts[4] != null) {
                        menuMode = 16;
                        GameDialogUi.showIllu(texts[4], (short) 8322, null, 0);
                    } else {
                        LayoutHelper.submitLocalized(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null, (byte) 4);
                    }
                } else if (selection == 10) {
                    // Input is cleared before leaving so the activating key does not carry into
                    // the next page.
                    BaseInput.clearState();
                    return 0;
                } else {
                    defaultCmd = 0;
                    if (selection == 3) {
                        MissionPage.open(0);
                        menuMode = 17;
                    } else if (countReadyItems(lastTick, 0) > 0) {
                        if (rowCount == 1) {
                            // Rows 1 and 2 open on the same map point and differ only in the first
                            // argument to showPage. pageIndex2 must be a valid index into
                            // GameUtil.mapPoints.
                            int pointX = CityData.getX(GameUtil.mapPoints[pageIndex2]);
                            int pointY = CityData.getY(GameUtil.mapPoints[pageIndex2]);
                            showPage(1, pointX, pointY);
                        } else if (rowCount == 2) {
                            int pointX = CityData.getX(GameUtil.mapPoints[pageIndex2]);
                            int pointY = CityData.getY(GameUtil.mapPoints[pageIndex2]);
                            showPage(0, pointX, pointY);
                        } else if (rowCount == 4) {
                            menuMode = 2;
                            expedStage = 0;
                            // Copied element by element, so panelRect2 itself is not handed to the
                            // tab group.
                            short[] tabRect = new short[4];
                            tabRect[0] = panelRect2[0];
                            tabRect[1] = panelRect2[1];
                            tabRect[2] = panelRect2[2];
                            tabRect[3] = panelRect2[3];
                            // Tabs are cleared first, and added only if createTabs succeeds. Their
                            // order fixes the tab index read back into scrollOffset2, which maps
                            // tabs 0..3 to request types 0, 3, 5 and 6.
                            GameUtil.clearTabs("capture");
                            if (GameUtil.createTabs("capture", tabRect)) {
                                GameUtil.addTab("capture", attackSlots[0], null, false, (byte) 43);
                                GameUtil.addTab("capture", attackSlots[1], null, false, (byte) 43);
                                GameUtil.addTab("capture", attackSlots[2], null, false, (byte) 43);
                                GameUtil.addTab("capture", attackSlots[3], null, false, (byte) 43);
                            }
                            // Tab 0 is selected on entry. It is the only tab with page up/down
                            // handling.
                            scrollOffset2 = 0;
                            int buttonW = DialogManager.buttonWidth(40);
                            String[] buttonNames = new String[3];
                            buttonNames[0] = "capturefief_up";
                            buttonNames[1] = "capturefief_down";
                            buttonNames[2] = "capturefief_return";
                            GameUtil.createButtonGroup("capturefief", true);
                            CacheManager.registerButton(buttonNames[0], 40, 2612, 2612, "", buttonW);
                            CacheManager.registerButton(buttonNames[1], 40, 2617, 2617, "", buttonW);
                            CacheManager.registerButton(buttonNames[2], 40, 2547, 2547, "", buttonW);
                            // Button positions are set only while layoutState reports 0.
                            if (GameUtil.layoutState("capturefief") == 0) {
                                int left = panelRect[0] + 25;
                                // Buttons sit 15 px above the panel bottom. For a panel at y 100
                                // with height 400 and 40 px buttons, top is 100 + 400 - 15 - 40 =
                                // 445.
                                int top = panelRect[1] + panelRect[3] - 15 - DialogManager.buttonHeight(40);
                                int spacing = LayoutMath.rowSpacing(buttonW, 4, panelRect2[2], -10, 3);
                                if (scrollOffset2 == 0) {
                                    GameUtil.setButtonPosition("capturefief", buttonNames[0], left, top);
                                    GridLayout.placeButtons(spacing, buttonW, 2, left, "capturefief", buttonNames[1], top);
                                }
                                // The return button is right-aligned with the same 25 px margin
                                // used on the left.
                                GameUtil.setButtonPosition("capturefief", buttonNames[2], panelRect[0] + panelRect[2] - 25 - buttonW, top);
                            }
                            GameUtil.setButtonFocus("capturefief", 0);
                            // The list starts empty with focus on it (retryCount 0). The first
                            // request is type 0, page 1.
                            captureLimit = 0;
                            retryCount = 0;
                            baseY = 0;
                            sendCountryRequest(0, 1);
                            showCapturePanel();
                        } else if (rowCount == 5) {
                            menuMode = 3;
                            activeSlot = 0;
                            attackActive = false;
                            attackDone = false;
                            confirmPending = false;
                            showAttackPanel();
                        } else if (rowCount == 6) {
                            menuMode = 4;
                            chestIndex = 0;
                            BuildPage.setMode(0, 5);
                            BuildPage.activePanelTab = 0;
                            GameDialogUi.pageOpen = true;
                        } else if (rowCount == 7) {
                            short[] tabRect = new short[4];
                            tabRect[0] = panelRect2[0];
                            tabRect[1] = panelRect2[1];
                            tabRect[2] = panelRect2[2];
                            tabRect[3] = panelRect2[3];
                            GameUtil.clearTabs("garrison");
                            if (GameUtil.createTabs("garrison", tabRect)) {
                                GameUtil.addTab("garrison", attackSlots[6], "\u5c01\u5730", false, (byte) 43);
                                GameUtil.addTab("garrison", attackSlots[5], null, false, (byte) 43);
                                GameUtil.addTab("garrison", attackSlots[4], null, false, (byte) 43);
                                GameUtil.addTab("garrison", attackSlots[2], null, false, (byte) 43);
                                GameUtil.addTab("garrison", attackSlots[3], null, false, (byte) 43);
                            }
                            GameUtil.selectTab("garrison", 0);
                            int buttonW = DialogManager.buttonWidth(40);
                            int buttonH = DialogManager.buttonHeight(40);
                            int labelW = DialogManager.buttonWidth(41);
                            int gap = LayoutMath.columnGap(buttonW, 4, panelRect2[2] - labelW, 4);
                            int top = panelRect[1] + panelRect[3] - 15 - DialogManager.buttonHeight(40);
                            buttonRects = new short[5][];
                            buttonRects[0] = new short[4];
                            buttonRects[0][0] = panelRect2[0];
                            buttonRects[0][1] = (short) top;
                            buttonRects[0][2] = (short) labelW;
                            buttonRects[0][3] = (short) buttonH;
                            buttonRects[1] = new short[4];
                            buttonRects[1][0] = (short) GridLayout.alignCenter(buttonW, 2, GridLayout.cellX(panelRect2[0], labelW, gap, buttonW, gap));
                            buttonRects[1][1] = (short) LayoutHelper.dividedOffset(buttonH, 2, top);
                            buttonRects[1][2] = (short) buttonW;
                            buttonRects[1][3] = (short) buttonH;
                            buttonRects[2] = new short[4];
                            buttonRects[2][0] = (short) (panelRect2[0] + labelW + gap);
                            buttonRects[2][1] = (short) top;
                            buttonRects[2][2] = (short) buttonW;
                            buttonRects[2][3] = (short) buttonH;
                            buttonRects[3] = new short[4];
                            buttonRects[3][0] = (short) LayoutMath.nextColumnX(gap, buttonW, 2, panelRect2[0] + labelW + gap);
                            buttonRects[3][1] = (short) top;
                            buttonRects[3][2] = (short) buttonW;
                            buttonRects[3][3] = (short) buttonH;
                            buttonRects[4] = new short[4];
                            buttonRects[4][0] = (short) (panelRect2[0] + panelRect2[2] - buttonW);
                            buttonRects[4][1] = (short) top;
                            buttonRects[4][2] = (short) buttonW;
                            buttonRects[4][3] = (short) buttonH;
                            jobType = -1;
                            listCount = 0;
                            layoutGarrison();
                            buttonState = 0;
                            menuMode = 5;
                            dropIndex = 0;
                            expedKNamesB = null;
                            expedZTimes = null;
                        }
                    } else {
                        delayState = 10;
                        GameDialogUi.pageOpen = true;
                        menuMode = 12;
                        showAdjustMenu();
                    }
                }
            } else if (selection >= 0 && selection < 11) {
                rowCount = selection;
            } else if (selection <= -100) {
                rowCount = -selection - 100;
            }
            return -1;
        } else if (menuMode == 0) {
            int state = updateState();
            if (state == 0) {
                menuMode = 10;
            } else if (state == -100) {
                return 0;
            } else if (state == -2) {
                return 0;
            }
        } else if (menuMode == 1) {
            int state = updateState();
            if (state == 0) {
                menuMode = 10;
            } else if (state == -100) {
                return 0;
            } else if (state == -2) {
                return 0;
            }
        } else if (menuMode == 2) {
            int result = -1;
            stage:
            {
                if (DialogManager.waiting) {
                    if (DialogManager.pollResult() >= 0) {
                        DialogManager.waiting = false;
                    }
                } else if (expedStage == 0) {
                    // keyState 0 allows normal input. keyState 2 triggers activation below even
                    // when no button was hit.
                    int keyState = DialogManager.pollState();
                    boolean buttonHit;
                    if (keyState == 0) {
                        if (HdRenderer.backState() == 0) {
                            // Result -2 makes updateMapPage return 0 and close the page.
                            result = -2;
                            break stage;
                        }
                        // Kept so a tab switch can be detected after updateTabs and trigger a new
                        // request.
                        int lastTab = scrollOffset2;
                        GameUtil.updateTabs("capture", 3);
                        scrollOffset2 = GameUtil.getSelectedTab("capture");
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            retryCount = 1;
                            LayoutMath.focusGroup("capturefief", 1, "capturefief");
                        }
                        // Page number typed in by the player on the first tab
                        if (scrollOffset2 == 0 && captureSlots != null) {
                            if (HdRenderer.isClicked(captureSlots[0], captureSlots[1], captureSlots[2], captureSlots[3])) {
                                BaseInput.showText("capturePage",
                                        GameUtil.getText(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                                        android.support.v13.app.a_2.m(new StringBuilder(), buttonLimit, ""),
                                        0, 1, 3, 1, false);
                            }
                            String text = BaseInput.getText("capturePage");
                            // A typed page is used only if it is non-empty, all digits and
                            // different from the current page.
                            if (!text.equals("") && BaseUtil.isDigital(text)
                                    && !text.equals(android.support.v13.app.a_2.p("").append(buttonLimit).toString())) {
                                buttonLimit = BaseUtil.intValue(text);
                                // Clamped into range. With fiefCountA 10, typing 0 gives 1, typing
                                // 20 or 9 gives 9, and typing 8 stays 8.
                                if (buttonLimit <= 1) {
                                    buttonLimit = 1;
                                } else if (buttonLimit + 1 >= fiefCountA) {
                                    buttonLimit = fiefCountA - 1;
                                }
                                // baseY is 1 for page moves within the current type and 0 for a
                                // new type or a return.
                                baseY = 1;
                                sendCountryRequest(cachedHeight, buttonLimit);
                                // Cleared so the same text is not applied again next frame.
                                BaseInput.clearText("capturePage");
                                break stage;
                            }
                        }
                        // With the buttons focused, this key hands focus back to the list and
                        // consumes the frame.
                        if (GameUtil.getButtonState("capturefief") == 0 && retryCount == 1
                                && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                            retryCount = 0;
                            BaseInput.clearState();
                            break stage;
                        }
                        // The poll argument differs by focus: 3 when the buttons have it, 2 when
                        // the list does.
                        String buttonKey = GameUtil.pollButtons("capturefief", retryCount == 1 ? 3 : 2);
                        // A key ending in "2" counts as a press and triggers activation below. A
                        // key ending in "1" only moves focus to the buttons. headerText is later
                        // compared with the button names.
                        if (buttonKey.endsWith("2")) {
                            retryCount = 1;
                            headerText = android.support.v13.app.a_2.f(buttonKey, 1, 0);
                            buttonHit = true;
                        } else if (buttonKey.endsWith("1")) {
                            // With more than one page and an empty list, moving to the buttons is
                            // ignored.
                            if (buttonLimit > 1 && captureLimit <= 0) {
                                BaseInput.clearState();
                                break stage;
                            }
                            retryCount = 1;
                            headerText = android.support.v13.app.a_2.f(buttonKey, 1, 0);
                            break stage;
                        } else {
                            buttonHit = false;
                        }
                        if (lastTab == scrollOffset2) {
                            if (captureLimit == -1) {
                                DialogManager.needsRefresh = true;
                            }
                            // 1: focus the buttons, 0: focus the list, 2: keep the focus
                            int retryAction;
                            // An empty or negative list size forces focus onto the buttons.
                            if (captureLimit <= 0) {
                                if (retryCount != 0) {
                                    retryAction = 2;
                                } else {
                                    retryCount = 1;
                                    retryAction = 1;
                                }
                            } else {
                                // List encoding: 10000 or more selects item value - 10000. -100 or
                                // less moves focus to item -value - 100 and back onto the list. A
                                // value equal to captureLimit means the focus ran past the last
                                // item, so it is clamped to the last item and moved to the
                                // buttons.
                                actionResult = GameUtil.pollList("capturecountry");
                                if (actionResult >= 10000) {
                                    actionResult -= 10000;
                                    onSelectItem();
                                    BaseInput.clearState();
                                    retryAction = 2;
                                } else if (actionResult <= -100) {
                                    actionResult = -actionResult - 100;
                                    retryCount = 0;
                                    BaseInput.clearState();
                                    retryAction = 0;
                                } else if (actionResult == captureLimit && captureLimit > 0) {
                                    actionResult = captureLimit - 1;
                                    retryAction = 1;
                                } else if (retryCount != 0 || captureLimit > 0) {
                                    // A list result of -1 is treated as item 0.
                                    if (actionResult == -1) {
                                        actionResult = 0;
                                    }
                                    retryAction = 2;
                                } else {
                                    retryAction = 1;
                                }
                            }
                            if (retryAction == 1) {
                                retryCount = 1;
                            } else if (retryAction == 0) {
                                retryCount = 0;
                            }
                        } else if (scrollOffset2 == 0) {
                            baseY = 0;
                            sendCountryRequest(0, 1);
                            showCapturePanel();
                        } else if (scrollOffset2 == 1) {
                            baseY = 0;
                            sendCountryRequest(3, 1);
                            showCapturePanel();
                        } else if (scrollOffset2 == 2) {
                            baseY = 0;
                            sendCountryRequest(5, 1);
                            showCapturePanel();
                        } else if (scrollOffset2 == 3) {
                            baseY = 0;
                            sendCountryRequest(6, 1);
                            showCapturePanel();
                        }
                    } else {
                        buttonHit = false;
                    }
                    if (buttonHit || keyState == 2) {
                        // Activation goes to the selected list item when the list has focus, and
                        // to the named button otherwise.
                        if (retryCount == 0) {
                            onSelectItem();
                        } else if (retryCount == 1) {
                            // Paging works only on tab 0 and never goes below page 1 or above
                            // fiefCountA.
                            if (headerText.equals("capturefief_up") && buttonLimit > 1) {
                                if (scrollOffset2 == 0) {
                                    baseY = 1;
                                    sendCountryRequest(cachedHeight, buttonLimit - 1);
                                }
                            } else if (headerText.equals("capturefief_down") && buttonLimit < fiefCountA) {
                                if (scrollOffset2 == 0) {
                                    baseY = 1;
                                    sendCountryRequest(cachedHeight, buttonLimit + 1);
                                }
                            } else if (headerText.equals("capturefief_return")) {
                                if (scrollOffset2 == 0) {
                                    // At level 0 the return button leaves the capture panel. Above
                                    // it, one level is dropped and returnPage is requested again.
                                    // With captureLimit -1, neither happens.
                                    if (cachedHeight == 0) {
                                        BaseInput.clearKeyEvent();
                                        GameUtil.clearTabs("capture");
                                        result = 0;
                                        break stage;
                                    }
                                    if (captureLimit != -1) {
                                        cachedHeight = (byte) (cachedHeight - 1);
                                        baseY = 0;
                                        sendCountryRequest(cachedHeight, returnPage);
                                    }
                                } else if (scrollOffset2 == 1) {
                                    // Tab 1 leaves at level 3. Only after dropping back to exactly
                                    // 3 is page 1 requested again.
                                    if (cachedHeight == 3) {
                                        GameUtil.clearTabs("capture");
                                        result = 0;
                                        break stage;
                                    }
                                    cachedHeight = (byte) (cachedHeight - 1);
                                    if (cachedHeight == 3) {
                                        baseY = 0;
                                        sendCountryRequest(3, 1);
                                    }
                                } else if (scrollOffset2 == 2) {
                                    // Tabs 2 and 3 have no levels, so return always leaves.
                                    GameUtil.clearTabs("capture");
                                    result = 0;
                                    break stage;
                                } else if (scrollOffset2 == 3) {
                                    GameUtil.clearTabs("capture");
                                    result = 0;
                                    break stage;
                                }
                            }
                        }
                    }
                } else if (expedStage == 2) {
                    String command = SupportPanel.getComfiefCommand();
                    String[] commands = new String[6];
                    commands[0] = "comfief_detect";
                    commands[1] = "comfief_capture";
                    commands[2] = "comfief_collect";
                    commands[3] = "comfief_garrison";
                    commands[4] = "comfief_return";
                    commands[5] = "comfief_detecting";
                    if (command != null) {
                        if (command.equals(commands[0])) {
                            // Detection is refused while cityState is 1. Otherwise the next answer
                            // is awaited in stage 8.
                            if (SupportPanel.cityState == 1) {
                                String message = GameUtil.getText(237, "di_\u63d0\u793a\u65e0\u6cd5\u4fa6\u67e5", null);
                                DialogManager.showMessage(message, 1);
                            } else {
                                expedStage = 8;
                                String message = GameUtil.getText(247, "di_\u8054\u7f51\u4fa6\u67e5\u4fe1\u606f", null);
                                DialogManager.showWaiting(message);
                                requestDetectInfo(lastTick, 1, SupportPanel.cityKey2, SupportPanel.cityTitle2);
                            }
                        } else if (command.equals(commands[1])) {
                            // Capturing needs at least one active general.
                            if (countActive() <= 0) {
                                String message = GameUtil.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null);
                                DialogManager.showMessage(message, 1);
                            } else {
                                setupExped(getActiveIds(), 1, SupportPanel.cityKey2, SupportPanel.cityTitle2);
                                expedStage = 4;
                            }
                        } else if (command.equals(commands[2])) {
                            // Favorite flag 0 adds the favorite. Stage 10 sends flag 1 to remove
                            // it.
                            SupportPanel.collectFlag = 2;
                            sendAddFavoriteSpace(2, SupportPanel.cityKey2, 0);
                            String message = GameUtil.getText(238, "di_\u8054\u7f51\u6536\u85cf\u5c01\u5730", null);
                            DialogManager.showWaiting(message);
                        } else if (command.equals(commands[3])) {
                            // Garrisoning passes no general ids, unlike capture.
                            setupExped(null, 6, SupportPanel.cityKey2, SupportPanel.cityTitle2);
                            expedStage = 4;
                        } else if (command.equals(commands[4])) {
                            expedStage = 0;
                            // The comfief button group is recreated when going back to the list
                            // stage.
                            GameUtil.createButtonGroup("comfief", true);
                        } else if (command.equals(commands[5])) {
                            ArmyListPage.init();
                            // Leaves for the army list page and sets the temp status to 6.
                            PageMain.setStatus(32);
                            PageMain.setTempStatus(6);
                        }
                    }
                } else if (expedStage == 4) {
                    int expedResult = updateExpedition();
                    // The expedition screen stays open until it reports 0 or -100. Both values
                    // return to the comfief panel with a fresh layout.
                    if (expedResult != 0 && expedResult != -100) {
                        if (expedResult == -100) {
                            result = -100;
                            break stage;
                        }
                    } else {
                        expedStage = 2;
                        SupportPanel.layoutComfiefPanel();
                    }
                } else if (expedStage == 8) {
                    // Answer 1 returns without a request. Answer 0 sends the detect request and
                    // shows a waiting message.
                    int answer = DialogManager.pollResult();
                    if (answer == 1) {
                        expedStage = 2;
                        SupportPanel.layoutComfiefPanel();
                    } else if (answer == 0) {
                        String message = GameUtil.getText(239, "di_\u8054\u7f51\u8bf7\u6c42\u4fa6\u67e5", null);
                        DialogManager.showWaiting(message);
                        expedStage = 2;
                        requestDetect(lastTick, 1, SupportPanel.cityKey2);
                    }
                } else if (expedStage == 10) {
                    // Answer 0 cancels. Answer 1 removes the favorite.
                    int answer = CityPageFlow.pollSelection();
                    if (answer == 0) {
                        expedStage = 2;
                    } else if (answer == 1) {
                        sendAddFavoriteSpace(2, SupportPanel.cityKey2, 1);
                        String message = GameUtil.getText(639, "di_\u63d0\u793a\u53d6\u6d88\u6536\u85cf1", null);
                        DialogManager.showWaiting(message);
                    }
                }
            }
            // 0 goes back to the main menu, while -100 and -2 close the page.
            if (result == 0) {
                menuMode = 10;
            } else if (result == -100) {
                return 0;
            } else if (result == -2) {
                return 0;
            }
        } else if (menuMode == 3) {
            int state = updateAttackState();
            if (state == 0) {
                menuMode = 10;
            } else if (state == -100) {
                return 0;
            }
        } else if (menuMode == 4) {
            int result = -1;
            if (DialogManager.waiting) {
                if (DialogManager.pollResult() >= 0) {
                    DialogManager.waiting = false;
                }
            } else if (chestIndex == 0) {
                int choice = BuildPage.handleInput();
                if (choice == 0) {
                    result = 0;
                } else if (choice == 1) {
                    // The index returned by indexOfCity is used directly, so it must be a valid
                    // index into GameUtil.cityNames.
                    long itemId = BuildPage.itemIds[BuildPage.countH2];
                    int cityIndex = GameUtil.indexOfCity(itemId);
                    setupExped(null, 8, itemId, GameUtil.cityNames[cityIndex]);
                    chestIndex = 2;
                }
            } else if (chestIndex == 2) {
                int expedResult = updateExpedition();
                // The item list returns once the expedition screen reports 0 or -100.
                if (expedResult != 0 && expedResult != -100) {
                    if (expedResult == -100) {
                        result = -100;
                    }
                } else {
                    chestIndex = 0;
                }
            }
            if (result == 0) {
                menuMode = 10;
            } else if (result == -100) {
                return 0;
            }
        } else if (menuMode == 5) {
            int state = updateGarrison2();
            if (state == 0) {
                menuMode = 10;
            } else if (state == -100) {
                return 0;
            }
        } else if (menuMode == 12) {
            int state = pollAdjustInput();
            if (state == -100) {
                // A -100 with delayState -1 closes the page. With delayState 10 it returns to the
                // main menu and rebuilds the layout.
                if (delayState == -1) {
                    return 0;
                }
                if (delayState == 10) {
                    menuMode = 10;
                    initLayout2();
                }
            } else if (state == 0) {
                // The adjust panel opens with the defaultCmd chosen when the menu row was
                // activated.
                menuMode = 15;
                showAdjustPanel(defaultCmd);
            } else if (state == 1) {
                return 1;
            }
        } else if (menuMode == 15) {
            long adjustResult = pollAdjust();
            // -10 re-enters the current page (lastTick). A non-negative value enters that id and
            // refreshes its rewards. -100 or less opens the general manager. Any other value keeps
            // mode 15.
            if (adjustResult == -10L) {
                enterPage(lastTick);
            } else if (adjustResult >= 0L) {
                enterPage(adjustResult);
                BuildPage.refreshRewards(adjustResult);
            } else if (adjustResult <= -100L) {
                GeneralManagerPage.initLayout(true);
            }
        } else if (menuMode == 16) {
            if (GameDialogUi.pollIlluChoice() == 0) {
                menuMode = 10;
            }
        } else if (menuMode == 17) {
            if (MissionPage.update() == 0) {
                menuMode = 10;
            }
        }
        return -1;
    }
}
