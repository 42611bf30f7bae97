package valneRen.game;
import valneRen.game.GameData.GameUtil;
import valneRen.game.ResLayout;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import city.CityView;
import text.TextHelper;

public class SupportPanel {
    public static short[] listArea;
    public static short[] headerRect;
    public static short[] footerRect;
    public static int scrollX;
    public static int scrollY;
    public static int[] tabXs;
    public static int[] tabYs;
    public static int pageIndex;
    public static int[] tabWidths;
    public static int[] tabHeights;
    public static String targetName;
    public static int[] tabStates;
    public static short targetX;
    public static short targetY;
    public static int itemHeight;
    public static byte mode;
    public static int hoverIndex;
    public static int selectedIndex;
    public static short totemId;
    public static int subState;
    public static short[] totemArea;
    public static int rowCount;
    public static int totemItemHeight;
    public static boolean totemPressed;
    public static int totemScroll;
    public static int tick;
    public static int totemChoice;
    public static short[] totemUseButton;
    public static byte category;
    public static short[] totemButton;
    public static byte applyStep;
    public static int[] iconRect;
    public static byte applyResult;
    public static int[] inputRect;
    public static long cityId;
    public static int[] sendRect;
    public static long goldCost;
    public static int inputFocus;
    public static int originY;
    public static String message;
    public static short resourceId;
    public static int originX;
    public static String title;
    public static boolean dirty;
    public static int counter;
    public static int frame;
    public static long[] playerIds;
    public static String inputText;
    public static String hintText;
    public static int[] values;
    public static String caption;
    public static byte[] flags;
    public static String[] labels;
    public static String statusText;
    public static short[] closeButton;
    public static byte kind;
    public static int timer;
    public static int state;
    public static short[] applyButton;
    public static short[][] directionButtons;
    public static short itemId;
    public static int pressedButton;
    public static String[][] names;
    public static int direction;
    public static short[][] iconIds;
    public static boolean fiefAvailable;
    public static int focusArea;
    public static byte[][] levels;
    public static int[] toggleButton;
    public static int[] tabRect;
    public static short[][] titleIds;
    public static boolean fiefEnabled;
    public static boolean noSupport;
    public static int[] shopButton;
    public static short[] itemIds;
    public static boolean waitingShop;
    public static byte status;
    public static boolean waitingPrompt;
    public static int[] counts;
    public static long startTime;
    public static long goldExtra;
    public static long foodCost;
    public static byte level;
    public static boolean visible;
    public static short[] panelRect;
    public static int total;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int iconGap;
    public static int lineSpacing;
    public static int stateSub;
    public static int stateCityInfo;
    public static int stateWorld;
    public static int stateList;
    public static int statePopup;
    public static int stateCity;
    public static int stateWaiting;
    public static boolean showBackdrop;
    public static boolean loaded;
    public static boolean closing;
    public static final short[][] layouts;
    public static int subWorld;
    public static int subCity;
    public static int subApply;
    public static int subDetail;
    public static int subMessage;
    public static int subCityAlt;
    public static int subDialog;
    public static boolean[] enabled;
    public static byte popupType;
    public static int choiceStep;
    public static int inputStep;
    public static String tipText;

    public static void paint() {
        MainFrame.update();
        // The overlay is updated only outside the home state, and the home state clears its shown
        // flag.
        if (SupportPanel.state != 0) {
            MainFrame.updateOverlay();
        }
        if (MainFrame.overlayShown) {
            if (SupportPanel.state == 0) {
                MainFrame.overlayShown = false;
            }
            int anchorX = MainFrame.anchors[MainFrame.anchorIndex()][0];
            int anchorY = MainFrame.anchors[MainFrame.anchorIndex()][1];
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
            int frameWidth = MainFrame.width;
        }
        // While loading, only the loading indicator is drawn.
        if (UiKit.loading) {
            UiKit.drawLoading(8321219);
            return;
        }
        if (showBackdrop) {
            UiKit.drawBackdrop(ResLayout.alignX(3030, 0, BaseUtil.getScreenW(), 2),
                    (BaseUtil.getScreenH() - BaseRes.getResHeight(3030, 0)) / 2);
        }
        int currentState = SupportPanel.state;
        if (currentState == stateWaiting) {
            UiKit.drawLoading(8321219);
        } else if (currentState == 0) {
            drawHome();
        } else if (currentState == stateSub) {
            int sub = subState;
            if (sub == 0) {
                drawSubPage();
            } else if (sub == subWorld) {
                WorldView.draw();
            } else if (sub == subCity) {
                CityView.drawCity();
            } else if (sub == subApply) {
                drawApplyPage();
            } else if (sub == subDetail) {
                drawDetailPage();
            } else if (sub == subMessage) {
                drawMessagePage(8289, null);
            } else if (sub == subCityAlt) {
                CityView.drawCity();
            } else if (sub == subDialog) {
                drawDialog();
            }
        } else if (currentState == stateCityInfo) {
            CityView.drawInfo();
        } else if (currentState == stateWorld) {
            WorldView.draw();
        } else if (currentState == stateList) {
            drawListPage();
        } else if (currentState == statePopup) {
            byte popup = SupportPanel.popupType;
            // Popup types 93 to 99 draw only the popup layer. Type 75 draws the loading indicator
            // over it. Types with no branch draw nothing.
            if (popup != 99 && popup != 98 && popup != 97 && popup != 95 && popup != 94 && popup != 96 && popup != 93) {
                if (popup == 101) {
                    drawDialog();
                } else if (popup == 88) {
                    UiKit.drawLoading(8321219);
                } else if (popup == 75) {
                    PopupLayer.draw();
                    UiKit.drawLoading(8321219);
                } else if (popup == 73) {
                    CityView.drawNotice();
                }
            } else {
                PopupLayer.draw();
            }
        } else if (currentState == stateCity) {
            CityView.drawCity();
        } else if (currentState == 77) {
            UiKit.drawLoading(8321219);
        }
    }

    public static void initPlayerList() {
        int resHeight = BaseRes.getResHeight(3309, 0);
        short[] area = new short[4];
        short[] listBounds = listArea;
        // The player list is inset from listArea and starts below the header image. For example,
        // listArea {0, 100, 300, 400} with a 20-pixel header gives {5, 130, 270, 365}.
        area[0] = (short) (listBounds[0] + 5);
        area[1] = (short) (listBounds[1] + resHeight + 10);
        area[2] = (short) (listBounds[2] - 30);
        area[3] = (short) (listBounds[3] - resHeight - 15);
        GameUtil.initList("player");
        // Rows are added only when the area was accepted and playerIds is not null, one 60-pixel
        // row per id.
        if (GameUtil.setListArea("player", area) == 0 && playerIds != null) {
            for (int i = 0; i < playerIds.length; i++) {
                GameUtil.addListItem("player", 60);
            }
        }
        int height = UiKit.buttonHeight(40);
        int width = UiKit.buttonWidth(40);
        short[] panel = SupportPanel.panelRect;
        int gap = valneRen.data.Geometry.gap(width, 3, panel[2] - 50 - width, 3);
        int top = valneRen.data.Geometry.alignBottom(panel[1], panel[3], -15, height);
        // Three slots are laid out left to right from panel x + 25: the input box, the icon
        // centred in the middle slot, and the send button. With width 80, gap 10 and panel x 0,
        // send starts at 205.
        inputRect = new int[]{panel[0] + 25, top, width, height};
        iconRect = new int[]{FormatHelper.centerX(width, 2, RowLayout.next(panel[0], 25, gap, width)),
                TextHelper.centerY(height, 2, top), MainFrame.iconWidth(), MainFrame.iconHeight()};
        sendRect = new int[]{width * 2 + (gap * 2 + (SupportPanel.panelRect[0] + 25)), top, width, height};
        // Focus starts on the input box and the "compage" text is cleared each time the list is
        // built.
        inputFocus = 0;
        BaseInput.clearText("compage");
    }

    // Returns 0 when the panel is closed, -1 while it stays open.
    public static int updateFiefApply() {
        // Returns 0 when the panel should close and -1 while it stays open. Step 0 is the apply
        // form and step 1 waits on the confirm dialog.
        byte step = applyStep;
        int result = -1;
        if (step == 0) {
            if (waitingShop) {
                if (valneRen.data.ShopDialog.update() == 0) {
                    waitingShop = false;
                }
            } else if (waitingPrompt) {
                if (CityView.updatePrompt() == 0) {
                    waitingPrompt = false;
                }
            } else {
                done: {
                    // When input is not accepted, this block is skipped and the code falls through
                    // to result = 0, so the call returns 0.
                    if (MainFrame.acceptsInput() != 0) {
                        int pointer = UiKit.pointerState();
                        int enabledFlag = 2;
                        // Pointer state 0 only records which button was hit and returns. The
                        // action runs on a later call with pointer state 2, using pressedButton.
                        // The hit tests run in this order and the first hit wins.
                        if (pointer == 0) {
                            short[] close = SupportPanel.closeButton;
                            if (BaseInput.isPointerAction(1, close[0], close[1], close[2], close[3])) {
                                SupportPanel.pressedButton = 1;
                                short[] closeBounds = SupportPanel.closeButton;
                                UiKit.setPressedRect(closeBounds[0], closeBounds[1], closeBounds[2], closeBounds[3]);
                                return result;
                            }
                            short[] apply = SupportPanel.applyButton;
                            if (BaseInput.isPointerAction(1, apply[0], apply[1], apply[2], apply[3])) {
                                SupportPanel.pressedButton = 2;
                                short[] applyBounds = SupportPanel.applyButton;
                                UiKit.setPressedRect(applyBounds[0], applyBounds[1], applyBounds[2], applyBounds[3]);
                                return result;
                            }
                            int[] toggle = SupportPanel.toggleButton;
                            if (BaseInput.isPointerAction(1, toggle[0], toggle[1], toggle[2], toggle[3])) {
                                SupportPanel.pressedButton = 4;
                                int[] toggleBounds = SupportPanel.toggleButton;
                                UiKit.setPressedRect(toggleBounds[0], toggleBounds[1], toggleBounds[2], toggleBounds[3]);
                                return result;
                            }
                            int[] shop = SupportPanel.shopButton;
                            if (BaseInput.isPointerAction(1, shop[0], shop[1], shop[2], shop[3])) {
                                SupportPanel.pressedButton = 5;
                                int[] shopBounds = SupportPanel.shopButton;
                                UiKit.setPressedRect(shopBounds[0], shopBounds[1], shopBounds[2], shopBounds[3]);
                                return result;
                            }
                            short[][] buttons = SupportPanel.directionButtons;
                            int count = buttons == null ? 0 : buttons.length;
                            for (int d = 0; d < count; d++) {
                                short[][] dirButtons = SupportPanel.directionButtons;
                                if (BaseInput.isPointerAction(1, dirButtons[d][0], dirButtons[d][1], dirButtons[d][2], dirButtons[d][3])) {
                                    // Direction buttons work only from player level 5 upward.
                                    // Below that a toast shows the level and nothing is recorded.
                                    if (valneRen.data.PlayerData.level >= 5) {
                                        SupportPanel.pressedButton = 3;
                                        SupportPanel.direction = d;
                                        short[][] pressed = SupportPanel.directionButtons;
                                        UiKit.setPressedRect(pressed[d][0], pressed[d][1], pressed[d][2], pressed[d][3]);
                                        return result;
                                    }
                                    UiKit.showToast(GameUtil.getText(3323, "re_\u91d1\u94bb\u7b49\u7ea7\u89e3\u9501\u63d0\u793a",
                                            new String[][]{{"dengji", "5"}}), 1);
                                    return result;
                                }
                            }
                        }
                        if (pointer == 2) {
                            int pressed = SupportPanel.pressedButton;
                            if (pressed == 1) {
                                break done;
                            }
                            if (pressed == 2) {
                                // Gold is checked before food. goldCost plus goldExtra must not
                                // exceed the player's gold. Either shortfall opens the prompt,
                                // with 0 for gold and 1 for food, and sends nothing.
                                if (goldCost + goldExtra > valneRen.data.PlayerData.gold) {
                                    waitingPrompt = true;
                                    CityView.showPrompt(0);
                                } else {
                                    if (foodCost <= valneRen.data.PlayerData.food) {
                                        long targetCity = cityId;
                                        byte dir = (byte) SupportPanel.direction;
                                        byte fiefFlag = (byte) (!fiefEnabled ? 0 : enabledFlag);
                                        // Request layout: two zero bytes, the city id as a long,
                                        // the direction byte, then the flag byte (2 when
                                        // fiefEnabled, else 0), sent as packet 4875.
                                        BaseIO.openDos("reqApplyFief");
                                        BaseIO.writeByte("reqApplyFief", (byte) 0);
                                        BaseIO.writeByte("reqApplyFief", (byte) 0);
                                        BaseIO.writeLong("reqApplyFief", targetCity);
                                        BaseIO.writeByte("reqApplyFief", dir);
                                        BaseIO.writeByte("reqApplyFief", fiefFlag);
                                        byte[] bs = BaseIO.dos2DataArray("reqApplyFief");
                                        BaseIO.closeDos("reqApplyFief");
                                        GameUtil.sendPacket((short) 4875, bs);
                                        UiKit.showWaiting(GameUtil.getText(202, "di_\u8054\u7f51\u5f00\u8f9f\u5c01\u5730", null));
                                        // applyResult 0 marks a request in flight. Leaving the
                                        // labelled block here also makes this call return 0.
                                        applyResult = 0;
                                        break done;
                                    }
                                    waitingPrompt = true;
                                    CityView.showPrompt(1);
                                }
                            } else if (pressed == 3) {
                                int dir = SupportPanel.direction;
                                if (dir == 1) {
                                    short s = CityView.directionIds[1];
                                    // Direction 1 moves the camera 12 steps along directionIds[1].
                                    // For example, a step of (2, -1) gives an offset of (24, -12).
                                    moveCamera(GameUtil.stepX(s, 1) * 12, GameUtil.stepY(s, 1) * 12);
                                } else if (dir == 2) {
                                    short s = CityView.directionIds[1];
                                    // Direction 2 takes 11 steps along directionIds[1] plus one
                                    // along directionIds[2]. Directions 3 and 4 do the same with
                                    // directionIds[0].
                                    int dx = GameUtil.stepX(s, 1) * 11;
                                    int dy = GameUtil.stepY(s, 1) * 11;
                                    short s1 = CityView.directionIds[2];
                                    moveCamera(GameUtil.stepX(s1, 1) + dx, GameUtil.stepY(s1, 1) + dy);
                                } else if (dir == 3) {
                                    short s = CityView.directionIds[0];
                                    moveCamera(GameUtil.stepX(s, 1) * 12, GameUtil.stepY(s, 1) * 12);
                                } else if (dir == 4) {
                                    short s = CityView.directionIds[0];
                                    int dx = GameUtil.stepX(s, 1) * 11;
                                    int dy = GameUtil.stepY(s, 1) * 11;
                                    short s1 = CityView.directionIds[2];
                                    moveCamera(GameUtil.stepX(s1, 1) + dx, GameUtil.stepY(s1, 1) + dy);
                                } else if (dir == 0) {
                                    // Direction 0 moves the camera back to offset (0, 0).
                                    moveCamera(0L, 0L);
                                }
                            } else if (pressed == 4) {
                                // The toggle only flips while fiefAvailable is set. Otherwise a
                                // toast is shown and fiefEnabled keeps its value.
                                if (fiefAvailable) {
                                    fiefEnabled ^= true;
                                } else {
                                    UiKit.showToast(GameUtil.getText(3389, "di_\u8be5\u57ce\u6c60\u672a\u5f00\u542f\u5c01\u9091", null),
                                            1);
                                }
                            } else if (pressed == 5) {
                                waitingShop = true;
                                valneRen.data.ShopDialog.open(37, 0);
                            }
                        }
                        // The reply is read on every call, whether or not a button was released. A
                        // negative value means nothing is pending, and 0 means the request is
                        // still waiting.
                        byte reply = applyResult;
                        if (reply < 0) {
                            return result;
                        }
                        // Reply 1 clears the reply, shows the confirm dialog with the fief name
                        // and moves to step 1.
                        if (reply == 1) {
                            applyResult = -1;
                            int fiefIdx = GameUtil.fiefIndex(GameUtil.cityCoords(cityId)[0]);
                            UiKit.showConfirm(GameUtil.getText(203, "re_\u63d0\u793a\u8fdb\u5165\u5c01\u5730",
                                    new String[][]{{"\u5c01\u5730\u540d", GameUtil.fiefNames[fiefIdx]}}), 0);
                            applyStep = 1;
                            return result;
                        }
                        if (reply != 2) {
                            return result;
                        }
                        // Reply 2 clears the reply and falls through so the panel closes.
                        applyResult = -1;
                    }
                }
                result = 0;
            }
            return result;
        }
        if (step == 1) {
            int answer = UiKit.confirmResult();
            // Answer 0 enters the fief scene but keeps returning -1. Answer 1 closes. Any other
            // answer keeps waiting.
            if (answer == 0) {
                FiefScene.enter(-1, GameUtil.cityCoords(cityId)[0]);
            } else if (answer == 1) {
                result = 0;
            }
        }
        return result;
    }

    public static void drawSupportList() {
        MainFrame.drawFrame((short) 304);
        int[] tabs = SupportPanel.tabRect;
        UiKit.drawTab(tabs[0], tabs[1], 40, tabs[2], 2547, focusArea == 1);
        if (GameUtil.listSize("AccessSupportList") == 0) {
            short[] content = MainFrame.contentRect;
            UiKit.drawBox(5, content[0] + 5, content[4] + 5, content[2] - 10, content[5] - 10);
            int textId;
            String textKey;
            // An empty list shows either the request-pending text or the no-support text,
            // depending on noSupport.
            if (!noSupport) {
                textId = 53;
                textKey = "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42";
            } else {
                textId = 276;
                textKey = "di_\u65e0\u652f\u6301";
            }
            String text = GameUtil.getText(textId, textKey, null);
            short[] contentBounds = MainFrame.contentRect;
            UiKit.drawText(text, contentBounds[0] + 10, contentBounds[4] + 10, 13421772, 0, 0);
        } else {
            int[] info = GameUtil.listInfo("AccessSupportList");
            int x = info[0];
            int y = info[1];
            int w = info[2];
            int h = info[3];
            // When drawListScroll returns false, the rows get the extra 20 pixels beside the list.
            // Otherwise that space is left for the scroll bar.
            int width = w + (GameUtil.drawListScroll("AccessSupportList", x + w, y + 5, h - 10) ? 0 : 20);
            // The caller's clip is saved here and restored after the rows are drawn.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(x, y, width, h);
            for (int i = 0; i < GameUtil.listSize("AccessSupportList"); i++) {
                int itemY = GameUtil.listItemY("AccessSupportList", i);
                // Rows starting at or below the bottom of the visible area are not drawn.
                if (itemY - info[4] < info[3]) {
                    int offset = itemY - info[4];
                    // skip rows scrolled above the visible area
                    if (info[5] / GameUtil.listSize("AccessSupportList") + offset - 3 > 0) {
                        int rowY = y + itemY;
                        UiKit.drawBox(5, x, rowY, width, itemHeight);
                        if (hoverIndex == i && focusArea == 0) {
                            // The hover frame extends 2 pixels past each side and 3 pixels above
                            // and below the row.
                            UiKit.drawBox(3, x - 2, y - 3 + itemY, width + 4, itemHeight + 6);
                        }
                        int iconX = x + 5;
                        int rowHeight = itemHeight;
                        int highlight;
                        if (focusArea == 0 && selectedIndex == i) {
                            highlight = 1;
                        } else {
                            highlight = 0;
                        }
                        // Every row reads from the first sub-array of iconIds, names, levels and
                        // titleIds. Each of those must hold at least as many entries as the list.
                        short icon = UiKit.iconResource(iconIds[0][i], 0);
                        int resHeight = BaseRes.getResHeight(icon, 0);
                        int resWidth = BaseRes.getResWidth(icon, 0);
                        int iconLeft = DrawHelper.drawIcon(rowHeight, resHeight, 2, rowY, icon, iconX, 0, iconX, 5);
                        String nameText = FormatHelper.appendText(new StringBuilder().append(names[0][i]).append("("), levels[0][i], 1586,
                                "di_\u7ea7", null, ")");
                        int textLeft = iconLeft + resWidth;
                        int nameX = SupportPanel.iconGap + textLeft + 5;
                        // The name line sits a third of the font height below the row top and the
                        // title line four thirds below it. With an 18-pixel font that is 6 and 24.
                        int nameY = BasePaint.getFontHeight() / 3 + rowY;
                        StringBuilder builder = DrawHelper.drawLine(highlight != 0 ? 3381657 : MainFrame.colors[2], nameText, nameX, nameY, 0)
                                .append(GameUtil.getText(224, "di_\u5b98\u804c", null));
                        String titleLine = TextHelper.appendTitle(titleIds[0][i], builder);
                        int titleX = textLeft + SupportPanel.iconGap + 5;
                        int titleY = BasePaint.getFontHeight() * 4 / 3 + rowY;
                        BasePaint.setColor(highlight != 0 ? 3381657 : MainFrame.colors[2]);
                        BasePaint.drawString(titleLine, titleX, titleY, 0);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    public static void initTotemList() {
        short[] content = MainFrame.contentRect;
        short left = content[0];
        // The totem list starts 95 pixels below the content top and is inset 10 and 15 pixels, 40
        // narrower and 30 shorter.
        int top = content[4] + 95;
        short width = content[2];
        int height = content[5] - 95;
        totemArea = new short[]{(short) left, (short) top, (short) width, (short) height};
        GameUtil.initList("ITEMLIST_CITY_TOTEM");
        GameUtil.setListArea("ITEMLIST_CITY_TOTEM",
                new short[]{(short) (left + 10), (short) (top + 15), (short) (width - 40), (short) (height - 30)});
        totemItemHeight = 60;
        short[] totems = valneRen.data.TotemData.totemIds;
        // A null totem id array gives an empty list.
        int count = totems == null ? 0 : totems.length;
        for (int i = 0; i < count; i++) {
            GameUtil.addListItem("ITEMLIST_CITY_TOTEM", totemItemHeight);
        }
        int buttonW = UiKit.buttonWidth(40);
        int buttonH = UiKit.buttonHeight(40);
        short[] contentBounds = MainFrame.contentRect;
        int buttonX = contentBounds[0] + contentBounds[2] - buttonW;
        int buttonY = valneRen.data.Geometry.alignEnd(contentBounds[1], contentBounds[3], buttonH, -15);
        short[] button = new short[4];
        button[0] = (short) buttonX;
        button[1] = (short) buttonY;
        short buttonWidth = button[2] = (short) buttonW;
        short buttonHeight = button[3] = (short) buttonH;
        totemButton = button;
        // The use button exists only when totemId is found in TotemData. Otherwise it is null, so
        // callers must check it before use.
        if (valneRen.data.TotemData.indexOf(totemId) >= 0) {
            short[] frame = MainFrame.contentRect;
            // The use button sits 20 pixels above the list area, on the right side of the content.
            totemUseButton = new short[]{(short) valneRen.data.Geometry.alignEnd(frame[0], frame[2], buttonW, -10), (short) (top - buttonH - 20), buttonWidth, buttonHeight};
        } else {
            totemUseButton = null;
        }
        // Press state, scroll and choice are reset whenever the list is rebuilt.
        totemPressed = false;
        totemScroll = 0;
        totemChoice = 0;
    }

    /**
     * Returns 0 on cancel, -1 while still choosing, or the result of InputPanel.update once a
     * choice has moved on to the input step.
     */
    public static int updateChoice() {
        int step = choiceStep;
        if (step == 0) {
            String keys = GameUtil.listKeys(ChoiceMenu.listName, 3);
            ChoiceMenu.selected = GameUtil.listSelection(ChoiceMenu.listName);
            int picked;
            // a tap outside the list or the back key cancels
            if (!BaseInput.isPointerAction(1, GameUtil.listRect(ChoiceMenu.listName)[0], GameUtil.listRect(ChoiceMenu.listName)[1], GameUtil.listRect(ChoiceMenu.listName)[2],
                    GameUtil.listRect(ChoiceMenu.listName)[3]) && BaseInput.isPointerAction(1, 0, 0, MainFrame.width, MainFrame.height)
                    || BaseInput.isSingleKeyPressed(262144)) {
                BaseInput.clearState();
                picked = 0;
            } else if (keys.endsWith("2")) {
                BaseInput.clearState();
                // Choices are 1-based so that 0 stays reserved for cancel. For example, list row 3
                // becomes choice 4.
                picked = ChoiceMenu.selected + 1;
            } else {
                picked = -1;
            }
            if (picked == 0) {
                return 0;
            }
            if (picked > 0) {
                choiceStep = inputStep;
                InputPanel.choice = picked;
                GameUtil.setListSelection(InputPanel.choiceList, picked);
                // The title is built from targetName, targetX and targetY.
                InputPanel.title = android.support.v13.app.a_2.m(new StringBuilder().append(targetName).append("(").append(targetX).append(","),
                        targetY, ")");
                BaseInput.clearText(InputPanel.inputId);
                // Choice 4 opens the input panel with mode 21 and choice 5 resets it. Other
                // choices only set the title and selection.
                if (picked == 4) {
                    InputPanel.open(21);
                } else if (picked == 5) {
                    InputPanel.reset();
                }
            }
        } else if (step == inputStep) {
            return InputPanel.update();
        }
        return -1;
    }
}
