package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;

public class AttackPanel {

    public static byte armyCategory;
    public static boolean isVisible;
    public static int baseY;
    public static byte stateFlag;
    public static long[] armyIds;
    public static long[] timeStamps;
    public static short[] cornerRect;
    public static int[] resIds1;
    public static byte attackType;
    public static int[] iconIds;
    public static int[] counts;
    public static byte attackPhase;
    public static String attackName;
    public static short[] bottomRect;
    public static String captionText;
    public static boolean ready;
    public static String[] menuLabels;
    public static boolean closing;
    public static int cursorX;
    public static long[] baseCosts;
    public static int scrollOffset2;
    public static int[] frameIds;
    public static short[] bodyRect;
    public static boolean busy;
    public static int expedPhase;
    public static short[] expedMenuRect;
    public static int cursorY;
    public static short[][] layoutRects;
    public static int pageIndex;
    public static int activeOption;
    public static long arrivalTime;
    public static long[] armyPowers;
    public static long serverTimeOffset;
    public static boolean attackActive;
    public static int scrollOffset;
    public static byte attackMode;
    public static int fiefCount;
    public static int cursorX2;
    public static String chestName;
    public static int buttonHeight;
    public static String armyArrivalText;
    public static int dataVersion;
    public static String armyNameText;
    public static boolean busyFlag;
    public static short[] expedMenuSizes;
    public static byte healthState;
    public static byte cityType;
    public static byte selectType;
    public static String[] armyTitles;
    public static String[] labels;
    public static byte expedFlag;
    public static long[] expedLValues;
    public static int pageState;
    public static byte armyType;
    public static int defaultCmd;
    public static long[] expedIds2;
    public static short[] armyLevels2;
    public static int expedType;
    public static int lastIndex;
    public static short[] buttonRect;
    public static byte[] flags;
    public static long[] expedRTimes;
    public static int[] troopCounts;
    public static byte[] markFlags;
    public static int[] armyCount;
    public static long elapsedTime;
    public static byte alignMode;
    public static byte mode;
    public static long currentId;
    public static long lastTick2;
    public static String expedArea;
    public static short iconId;
    public static String headerText;
    public static int cursorY2;
    public static short[] buttonRect2;
    public static int cityCount;
    public static long lastTick3;
    public static byte[][] bitmapTable;
    public static long[] expedIds;
    public static byte[] expedFlagBytes;
    public static int bufSize;
    public static int attackTarget;
    public static int retryCount;
    public static String lastLabel;
    public static short[] buttonRect3;
    public static int cursorY3;
    public static byte actionResult;
    public static short[] buttonRect4;
    public static long[] candidateIds;
    public static short gapX;
    public static int baseWidth;
    public static byte expedState;
    public static long[] ends;
    public static int cursorLevel;
    public static String[] targetNames;
    public static int[][] countTable;
    /**
     * Read once when the class loads; later screen size changes are not picked up here.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int radius;
    public static int focusIndex;
    public static int rowOffset;
    public static long lastTick;
    public static int pageIndex2;
    public static boolean autoAttack;
    public static String keyName;
    public static int returnCode;
    public static String expedVText;
    public static String hourText;
    public static String minuteText;
    public static String secondText;

    // 出征流程状态机
    public static int updateExpedition() {
        // Per-frame step of the expedition dialog, driven by pageState. It returns -1 to stay open
        // and 0 or -100 to close; pageState 8 can also return 100.
        int width = 60;
        if (pageState == 0) {
            if (GameDialogUi.checkNewsReturn() != 0) {
                // expedPhase becomes 1 when the scroll reports 2 or its position reaches its
                // limit. Phase 1 passes one extra mode step to handleSlotInput below.
                if (ButtonUi.CacheManager.updateScroll(expedVText, (expedPhase == 0
                        ? 3 : 2)) == 2 || ButtonUi.CacheManager.getScrollState(expedVText)[3]
                        >= ButtonUi.CacheManager.getScrollState(expedVText)[7]) {
                    expedPhase = 1;
                }

                // Key 1 returns expedPhase to 0 only while the "expedinfo" byte attribute is 0.
                if (expedPhase == 1 && (BaseInput.isSingleKeyPressed(1)
                        || BaseInput.isSteadyKeyPressed(1))
                        && CityBattleScreen.getByteAttr("expedinfo") == 0) {
                    expedPhase = 0;
                }

                if (BaseInput.isSingleKeyPressed(131072)) {
                    expedPhase = 1;
                    TextUtil2.resetScroll("expedinfo", 0);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    expedPhase = 1;
                    valneRen.data.LayoutMath.jumpScroll(
                            "expedinfo", 1, "expedinfo");
                }

                String key = CityBattleScreen.handleSlotInput(
                        "expedinfo", (expedPhase == 1 ? 2 + 1 : 2));

                // Only keys ending in "2" are acted on. The rest of the key is compared with the
                // button names.
                if (key.endsWith("2")) {
                    String name = android.support.v13.app.a_2.f(key, 1, 0);

                    if (name.equals("exped_arrive")) {
                        // The info entry is removed before switching to the time page. Both ways
                        // back to pageState 0 (news return and option 6) rebuild it with
                        // drawExpedInfo.
                        CityBattleScreen.removeEntry("expedinfo", true);

                        int resHeight = BaseRes.getResHeight(2506, 0);
                        scrollOffset = GameDialogUi.panelRect[2] - 10;
                        cursorX2 = 60;
                        buttonHeight = 80;
                        focusIndex = valneRen.data.LayoutMath.distribute(resHeight, 3,
                                GameDialogUi.panelRect[5] - 120 - 80, -10, 2);

                        int labelWidth = BasePaint.getStringWidth(CityBattleScreen.localize(1785,
                                "di_\u6807\u9898\u65f6", null) + ":");

                        int resWidth = BaseRes.getResWidth(1656, 0);
                        BaseRes.getResHeight(1656, 0);

                        int x = GameDialogUi.panelRect[0] + 10 + labelWidth;
                        int y = resHeight * 2 + (GameDialogUi.panelRect[4] + 5)
                                + cursorX2 + focusIndex;
                        int fitWidth = valneRen.data.LayoutMath.distribute(labelWidth, 3,
                                scrollOffset, -10, 3);
                        // width starts at 60 and is only ever lowered to fitWidth, so the time
                        // fields are never wider than 60.
                        if (fitWidth <= 60) {
                            width = fitWidth;
                        }

                        // The seven rects are indexed to match the option numbers used in
                        // pageState 1: 0 and 1 are the two toggle buttons, 2-4 are the hour,
                        // minute and second fields, 5 is send and 6 is back.
                        layoutRects = new short[7][];

                        int left = x - labelWidth;
                        // Example: with resWidth 40 each toggle is 95 px wide, and the second one
                        // starts 5 px after the first, at left + 100.
                        int buttonW = resWidth + 5 + 50;
                        // Each of the two rows is half of cursorX2, so 60 gives two rows 30 px
                        // tall. The fields sit on the second row at y + 30.
                        int halfH = cursorX2 / 2;

                        layoutRects[0] = new short[]{(short) left, (short) y,
                                (short) buttonW, (short) halfH};
                        layoutRects[1] = new short[]{(short) (left + 5 + buttonW), (short) y,
                                (short) buttonW, (short) halfH};
                        layoutRects[2] = new short[]{(short) x, (short) (halfH + y),
                                (short) width, (short) halfH};
                        layoutRects[3] = new short[]{(short) (x + width + labelWidth),
                                (short) (halfH + y), (short) width, (short) halfH};
                        layoutRects[4] = new short[]{
                                (short) valneRen.data.LayoutMath.offsetAt(width, labelWidth, 2, x),
                                (short) (halfH + y), (short) width, (short) halfH};

                        // 底部左右两个按钮
                        layoutRects[5] = new short[]{GameDialogUi.panelRect[0],
                                (short) GameDialogUi.bottomY,
                                (short) DrawHelper.getButtonWidth(40),
                                (short) DrawHelper.getButtonHeight(40)};
                        layoutRects[6] = new short[]{
                                (short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2]
                                        - DrawHelper.getButtonWidth(40)),
                                (short) GameDialogUi.bottomY,
                                (short) DrawHelper.getButtonWidth(40),
                                (short) DrawHelper.getButtonHeight(40)};

                        // Initial focus goes to layoutRects[3], the minute field.
                        activeOption = 3;

                        chestName = DrawHelper.formatTime(arrivalTime);
                        armyNameText = DrawHelper.formatTime(serverTimeOffset);
                        // 86400000 ms is 24 * 60 * 60 * 1000, so this text is the time exactly one
                        // day after serverTimeOffset.
                        armyArrivalText = DrawHelper.formatTime((serverTimeOffset + 86400000L));

                        busyFlag = true;
                        pageState = 1;
                    } else if (name.equals("exped_sure")) {
                        // Only expedType 8 asks for confirmation first (pageState 16). Every other
                        // type sends at once with zero time and -1 as the last argument.
                        if (expedType == 8) {

                            GameDialogUi.pageOpen = true;

                            DrawHelper.showConfirm(CityBattleScreen.localize(2139, "re_\u6d3e\u9063\u51fa\u5f81",
                                    new String[][]{{"\u51fa\u5f81\u5730\u70b9", expedArea}}), 0);

                            pageState = 16;
                        } else {
                            sendExpedition(expedType, expedIds2, elapsedTime, (byte) 0, (byte) 0, (byte) 0, -1L);
                            DrawHelper.showWaiting(CityBattleScreen.localize(621,
                                    "di_\u8054\u7f51\u51fa\u5f81", null));
                        }
                    } else if (name.equals("exped_return")) {
                        CityBattleScreen.removeEntry("expedinfo", true);
                        expedIds2 = null;
                        return 0;
                    }
                }
                return -1;
            }
            // Leaving through the news return clears expedIds2 in the same way as exped_return.
            CityBattleScreen.removeEntry("expedinfo", true);
            expedIds2 = null;
            return 0;
        } else if (pageState == 1) {
            if (GameDialogUi.checkNewsReturn() == 0) {
                pageState = 0;
                drawExpedInfo();
            }

            hourText = BaseInput.getText("hour");
            minuteText = BaseInput.getText("minute");
            secondText = BaseInput.getText("second");
            String tip = "";

            // 超出范围或非数字时置零
            if (!hourText.equals("")) {
                if (hourText.length() > 2) {
                    hourText = "0";
                } else if (BaseUtil.isDigital(hourText)) {
                    if (BaseUtil.intValue(hourText) >= 24) {
                        hourText = "0";
                    }
                } else {
                    hourText = "0";
                }
            }
            if (!minuteText.equals("")) {
                if (minuteText.length() > 2) {
                    minuteText = "0";
                } else if (BaseUtil.isDigital(minuteText)) {
                    if (BaseUtil.intValue(minuteText) >= 60) {
                        minuteText = "0";
                    }
                } else {
                    minuteText = "0";
                }
            }
            if (!secondText.equals("")) {
                if (secondText.length() > 2) {
                    secondText = "0";
                } else if (BaseUtil.isDigital(secondText)) {
                    if (BaseUtil.intValue(secondText) >= 60) {
                        secondText = "0";
                    }
                } else {
                    secondText = "0";
                }
            }

            // On platform form 3 the focused field (activeOption 2-4) is edited inline and
            // re-shown every frame. On other platforms a field opens an input box only when it is
            // activated (options 2-4 below).
            if (BaseExt.getCurPatForm() == 3) {
                hourText = BaseInput.getText("hour", hourText);
                minuteText = BaseInput.getText("minute", minuteText);
                secondText = BaseInput.getText("second", secondText);
                int type;
                String text;
                if (activeOption == 2) {
                    type = 1;
                    text = CityBattleScreen.localize(2118,
                            "di_\u7cbe\u786e\u5230\u8fbe\u65f6", null);
                    BaseInput.showText(type, "hour", text, hourText, 0, 0, 2, 1, false);
                } else if (activeOption == 3) {
                    type = 1;
                    text = CityBattleScreen.localize(2116,
                            "di_\u7cbe\u786e\u5230\u8fbe\u5206", null);
                    BaseInput.showText(type, "minute", text, minuteText, 0, 0, 2, 1, false);
                } else if (activeOption == 4) {
                    type = 1;
                    text = CityBattleScreen.localize(2117,
                            "di_\u7cbe\u786e\u5230\u8fbe\u79d2", null);
                    BaseInput.showText(type, "second", text, secondText, 0, 0, 2, 1, false);
                }
            }

            if (BaseInput.isSingleKeyPressed(131072)) {
                DrawHelper.clickFeedback();
                activeOption = 5;
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                DrawHelper.clickFeedback();
                activeOption = 6;
                BaseInput.clearState();
            }

            int option = pollSelection(activeOption, layoutRects);
            if (option >= 0 && option < layoutRects.length) {
                activeOption = option;
            } else if (option >= 100) {
                // pollSelection packs three results into one int: 0..6 only moves focus, 100..106
                // activates option (value - 100), and -100 or below moves focus to option (-value
                // - 100) without activating it.
                option -= 100;
                activeOption = option;
                if (option == 0) {
                    busyFlag = true;
                } else if (option == 1) {
                    busyFlag = false;
                } else if (option == 2) // 时
                {
                    if (BaseExt.getCurPatForm() != 3) {
                        String text = CityBattleScreen.localize(2118,
                                "di_\u7cbe\u786e\u5230\u8fbe\u65f6", null);
                        BaseInput.showText("hour", text, hourText, 0, 0, 2, 1, false);
                    }
                } else if (option == 3) // 分
                {
                    if (BaseExt.getCurPatForm() != 3) {
                        String text = CityBattleScreen.localize(2116,
                                "di_\u7cbe\u786e\u5230\u8fbe\u5206", null);
                        BaseInput.showText("minute", text, minuteText, 0, 0, 2, 1, false);
                    }
                } else if (option == 4) // 秒
                {
                    if (BaseExt.getCurPatForm() != 3) {
                        String text = CityBattleScreen.localize(2117,
                                "di_\u7cbe\u786e\u5230\u8fbe\u79d2", null);
                        BaseInput.showText("second", text, secondText, 0, 0, 2, 1, false);
                    }
                } else if (option == 5) // 发送
                {
                    // The fields are checked in the order hour, minute, second, and only the first
                    // problem found is shown.
                    if (hourText.equals("") || minuteText.equals("") || secondText.equals("")
                            || !BaseUtil.isDigital(hourText) || !BaseUtil.isDigital(minuteText)
                            || !BaseUtil.isDigital(secondText)) {
                        if (hourText.equals("")) {
                            tip = CityBattleScreen.localize(2148,
                                    "di_\u8f93\u65f6", null);
                        } else if (minuteText.equals("")) {
                            tip = CityBattleScreen.localize(2146,
                                    "di_\u8f93\u5206", null);
                        } else if (secondText.equals("")) {
                            tip = CityBattleScreen.localize(2147,
                                    "di_\u8f93\u79d2", null);
                        } else if (!BaseUtil.isDigital(hourText)) {
                            tip = CityBattleScreen.localize(2258,
                                    "di_\u53ea\u80fd\u662f\u6570\u5b57\u65f6", null);
                        } else if (!BaseUtil.isDigital(minuteText)) {
                            tip = CityBattleScreen.localize(2259,
                                    "di_\u53ea\u80fd\u662f\u6570\u5b57\u5206", null);
                        } else if (!BaseUtil.isDigital(secondText)) {
                            tip = CityBattleScreen.localize(2260,
                                    "di_\u53ea\u80fd\u662f\u6570\u5b57\u79d2", null);
                        }
                        DrawHelper.showError(tip);
                    } else {
                        // The byte casts cannot overflow: values that reach this point are 0-23
                        // for hours and 0-59 for minutes and seconds, after the clamping above.
                        byte hour = (byte) BaseUtil.intValue(hourText);
                        byte minute = (byte) BaseUtil.intValue(minuteText);
                        byte second = (byte) BaseUtil.intValue(secondText);

                        int temp = 0;
                        // The two top buttons (options 0 and 1) only toggle busyFlag. It is sent
                        // as 0 when busyFlag is true and as 1 when false. It starts as true when
                        // this page opens.
                        if (busyFlag == false) {
                            temp = 1;
                        }

                        sendExpedition(expedType, expedIds2, elapsedTime, hour, minute, second, temp);
                        DrawHelper.showWaiting(CityBattleScreen.localize(2115,
                                "di_\u7cbe\u786e\u5230\u8fbe", null));
                    }
                } else if (option == 6) // 返回
                {
                    pageState = 0;
                    drawExpedInfo();
                }
            } else if (option <= -100) {
                activeOption = -option - 100;
            }
        } else if (pageState == 9) {
            // pollAdjust returns -10 for back, a non-negative id for a choice, and -100 or below
            // to close. Back closes the dialog when attackTarget is 0 and returns to pageState 8
            // when it is 1.
            final long id = pollAdjust();
            if (id == -10L) {
                if (attackTarget == 0) {
                    return 0;
                } else if (attackTarget == 1) {
                    pageState = 8;
                    // expedType 100 and 101 always use initLayout and handleSweepInput in place of
                    // drawExpedPanel and pollCommand. Keep pageStates 8 and 9 consistent with each
                    // other.
                    if (expedType == 100 || expedType == 101) {
                        initLayout();
                    } else {
                        drawExpedPanel(-1);
                    }
                }
            } else if (id >= 0L) {
                setResourceId(id);

                pageState = 8;

                if (expedType == 100 || expedType == 101) {
                    initLayout();
                } else {
                    drawExpedPanel(CityBattleScreen.findIndex(id));
                }
            } else if (id <= -100L) {
                return 0;
            }
        } else if (pageState == 10) {
            final int id = pollAdjustInput();
            if (id == 0) {
                pageState = 9;
                showAdjustPanel(defaultCmd);
            } else if (id == 1) {
                // A negative item id at pageIndex2 resets the selection to the first entry before
                // the manager page opens.
                if (CityBattleScreen.getItemId(pageIndex2) < 0L) {
                    pageIndex2 = 0;
                    lastTick = CityBattleScreen.findIndex(0);
                }
                // GeneralPanel.timeStamp is written only when it is still 0, so an existing value
                // is kept.
                if (GeneralPanel.timeStamp == 0L) {
                    GeneralPanel.timeStamp = lastTick;
                }
                valneRen.gameHD.GeneralManagerPage.initLayout(true);
            } else if (id == -100) {
                return 0;
            }
        } else if (pageState == 8) {
            int cmd;
            if (expedType == 100 || expedType == 101) {
                cmd = handleSweepInput();
            } else {
                cmd = pollCommand();
            }
            if (cmd == 0) {
                return 0;
            } else if (cmd == 1) {
                if (expedState == 0) {
                    DrawHelper.showTip(CityBattleScreen.localize(616, ("di_\u63d0\u793a\u9009\u62e9\u5c06\u9886"), null), 1);
                    return -1;
                }
                // expedState must equal the number of candidateIds entries that are >= 0, or this
                // copy runs past the array. The loop recounts it from zero while copying, so
                // afterwards it again matches the array length.
                expedIds2 = new long[expedState];
                expedState = 0;
                for (int i = 0; i < candidateIds.length; i++) {
                    if (candidateIds[i] >= 0L) {
                        expedIds2[expedState] = candidateIds[i];
                        expedState++;
                    }
                }
                sendExpeditionPreTip(expedType, expedIds2, elapsedTime);
                DrawHelper.showWaiting(CityBattleScreen.localize(615,
                        "di_\u8054\u7f51\u51fa\u5f81\u4fe1\u606f", null));
                return -1;
            } else if (cmd == 2) {
                attackTarget = 1;
                pageState = 9;
                showAdjustPanel(defaultCmd);
            } else if (cmd == 3) // 选中将领
            {
                if (expedState == 0) {
                    DrawHelper.showTip(CityBattleScreen.localize(617, ("di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886"), null), 1);
                    return -1;
                }
                // Same rule as the send path: expedState sizes the array and must match the count
                // of non-negative candidateIds. armyCategory is a byte and is recounted as the
                // fill index.
                ends = new long[expedState];
                armyCategory = 0;
                for (int i = 0; i < candidateIds.length; i++) {
                    if (candidateIds[i] >= 0L) {
                        ends[armyCategory] = candidateIds[i];
                        armyCategory++;
                    }
                }
                sendAddArmyRequest(ends);
                DrawHelper.showWaiting(CityBattleScreen.localize(618,
                        "di_\u8054\u7f51\u6279\u91cf\u8865\u5175", null));
                return -1;
            } else if (cmd == 4) {
                valneRen.gameHD.AutoConfigPage.itemCount2 = 0;
            } else if (cmd == 5) {
                valneRen.gameHD.AutoConfigPage.itemCount2 = 1;
            } else if (cmd == 6) {
                return 100;
            }
        } else if (pageState == 16) {
            int cmd = DrawHelper.pollConfirm();
            if (cmd == 0) {
                pageState = 0;
                sendExpedition(expedType, expedIds2, elapsedTime, (byte) 0, (byte) 0, (byte) 0, -1L);
                DrawHelper.showWaiting(CityBattleScreen.localize(621,
                        "di_\u8054\u7f51\u51fa\u5f81", null));
            } else if (cmd == 1) {
                pageState = 0;
            }
        } else {
            // When DialogText.currentIndex is non-zero, currentId must still be present in
            // BattleData. If it has disappeared, a tip is shown and the dialog closes with -100.
            // Otherwise armyType is refreshed from its status every frame.
            if (DialogText.currentIndex != 0) {
                if (valneRen.data.BattleData.indexOf(currentId) < 0) {
                    String key;
                    if (expedType == 13) {
                        if (SupportPanel.modeIndex == 1) {
                            key = CityBattleScreen.localize(620,
                                    "di_\u63d0\u793a\u884c\u52a8\u5b8c\u6bd5", (String[][]) null);
                        } else {
                            key = CityBattleScreen.localize(619,
                                    "di_\u63d0\u793a\u7ade\u9009\u7ed3\u675f", (String[][]) null);
                        }
                    } else {
                        key = CityBattleScreen.localize(620,
                                "di_\u63d0\u793a\u884c\u52a8\u5b8c\u6bd5", (String[][]) null);
                    }
                    DrawHelper.showTip(key, 1);
                    return -100;
                }
                armyType = (byte) valneRen.data.BattleData.getStatus(
                        valneRen.data.BattleData.indexOf(currentId));
            }
            if (pageState == 3) {
                if (BuildPage.runPropAction() == 0) {
                    GameDialogUi.pageOpen = true;

                    // After the prop action finishes, the menu is opened, and pageOpen is set
                    // before it is shown.
                    pageState = 11;
                    showExpedMenu();
                }
            } else if (pageState == 5) //提示是否召回
            {
                int cmd = DrawHelper.pollConfirm();
                if (cmd == 0) {
                    // dataVersion records which recall was sent: 1 for the whole action (currentId
                    // here), 0 for a single general.
                    dataVersion = 1;
                    sendForceRecall(1, new long[]{currentId}, false);
                    DrawHelper.showWaiting(CityBattleScreen.localize(34,
                            "di_\u8054\u7f51\u63d0\u793a\u53ec\u56de", (String[][]) null));
                    // A whole-action recall rebuilds the menu; a single-general recall keeps the
                    // current one.
                    pageState = 11;
                    showExpedMenu();
                } else if (cmd == 1) {
                    pageState = 11;
                }
            } else if (pageState == 7) //武将提示是否召回
            {
                int cmd = DrawHelper.pollConfirm();
                if (cmd == 0) {
                    dataVersion = 0;
                    // lastTick2 was captured from the "adjust" list when the prompt opened, so the
                    // recall targets the general selected at that time.
                    sendForceRecall(0, new long[]{lastTick2}, false);
                    DrawHelper.showWaiting(CityBattleScreen.localize(19,
                            "di_\u5355\u5175\u53ec\u56de", (String[][]) null));
                    pageState = 11;
                } else if (cmd == 1) {
                    pageState = 11;
                }
            } else if (pageState == 11) {
                if (GameDialogUi.checkNewsReturn() == 0) {
                    return -100;
                }
                int state = DrawHelper.pollPopup();
                // healthState 1 means the close button (expedMenuSizes) has focus; 0 means focus
                // is inside the current tab. Pressing key 1 while the close button has focus hands
                // focus back to the tab.
                if (state == 0) {
                    if (BaseInput.isPointerAction(1, expedMenuSizes[0], expedMenuSizes[1],
                            expedMenuSizes[2], expedMenuSizes[3])) {
                        healthState = 1;
                        DrawHelper.highlightRect(expedMenuSizes[0], expedMenuSizes[1], expedMenuSizes[2],
                                expedMenuSizes[3]);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        healthState = 1;
                        BaseInput.clearState();
                        DrawHelper.clickFeedback();
                    } else {
                        if (healthState == 1) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                healthState = 0;
                                BaseInput.clearState();
                                return -1;
                            }
                            if (BaseInput.isSingleKeyPressed(65536)) {
                                BaseInput.clearState();
                                state = 2;
                            }
                        }

                        // cityType is the selected tab. On a frame where it changes, only the new
                        // tab's layout is built (below). Its input is handled from the next frame
                        // on.
                        byte state2 = cityType;
                        CityBattleScreen.updateMenu("expedmenu", 3);
                        cityType = (byte) CityBattleScreen.getByteValue("expedmenu");
                        if (cityType == state2) {
                            // 非负时作为新的 healthState
                            int cmd = -1;
                            if (cityType == 0) {
                                // The speed-up button is offered only while armyType < 3. For
                                // other statuses, focus is forced to the close button.
                                if (armyType < 3) {
                                    if (BaseInput.isPointerAction(1, armyLevels2[0],
                                            armyLevels2[1], armyLevels2[2], armyLevels2[3])) {
                                        healthState = 0;
                                        DrawHelper.highlightRect(armyLevels2[0],
                                                armyLevels2[1], armyLevels2[2], armyLevels2[3]);
                                    } else if (BaseInput.isSingleKeyPressed(131072)) {
                                        healthState = 0;
                                        BaseInput.clearState();
                                        DrawHelper.clickFeedback();
                                    } else if (healthState == 0) {
                                        // Key 2 moves focus up from the speed-up button to the
                                        // close button.
                                        if (BaseInput.isSingleKeyPressed(2)) {
                                            healthState = 1;
                                            BaseInput.clearState();
                                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                                            BaseInput.clearState();
                                            checkSpeedUp();
                                            cmd = 0;
                                        }
                                    }
                                } else {
                                    cmd = 1;
                                }
                            } else if (cityType == 1) {
                                // lastIndex 1 is the scrolling text area and 0 is the general
                                // list. Key 2 at the text area while "adjust" is 0 moves focus out
                                // to the close button.
                                if (healthState == 0 && lastIndex == 1
                                        && CityBattleScreen.getByteAttr("adjust") == 1
                                        && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                                    cmd = 1;
                                } else {
                                    adjustList:
                                    {
                                        if (healthState == 0 && lastIndex == 1
                                                && CityBattleScreen.getByteAttr("adjust") == 0
                                                && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                                            lastIndex = 0;
                                            BaseInput.clearState();
                                        }
                                        if (BaseInput.isSingleKeyPressed(131072)) {
                                            healthState = 0;
                                            lastIndex = 1;
                                            TextUtil2.resetScroll("adjust", 0);
                                        }
                                        String key = CityBattleScreen.handleSlotInput(
                                                "adjust", healthState == 0 && lastIndex == 1 ? 2 + 1 : 2);
                                        if (key.endsWith("2")) {
                                            handleBattleEnd();
                                        } else if (key.endsWith("1")) {
                                            healthState = 0;
                                            lastIndex = 1;
                                            cmd = 0;
                                            // Leaves the block so the list is neither rebuilt nor
                                            // polled on the frame button 1 was used.
                                            break adjustList;
                                        }
                                        int length = expedIds2.length;
                                        int n = valneRen.data.BattleData.indexOf(currentId);
                                        // If the action's general list in BattleData has changed
                                        // length, expedIds2 is replaced and the "adjust" items are
                                        // rebuilt.
                                        if (length != valneRen.data.BattleData.generalIds[n].length) {
                                            n = valneRen.data.BattleData.indexOf(currentId);
                                            expedIds2 = valneRen.data.BattleData.generalIds[n];
                                            // Item width is rowOffset * 3 when that is at least
                                            // 60. Otherwise the default of 60 is kept, so 15 gives
                                            // 60 and 25 gives 75.
                                            int rowWidth = rowOffset * 3;
                                            if (rowWidth >= 60) {
                                                width = rowWidth;
                                            }
                                            CityBattleScreen.clearItems("adjust");
                                            for (int i = 0; i < expedIds2.length; i++) {
                                                CityBattleScreen.addItem(
                                                        "adjust", width);
                                            }
                                        }
                                        // updateList returns 10000 or more on activation and -100
                                        // or below when leaving the list. A value equal to the
                                        // item count moves focus to the text area.
                                        int pos = CityBattleScreen.updateList("adjust",
                                                healthState == 0 && lastIndex == 0 ? 2 + 1 : 2);
                                        // An empty list cannot hold focus, so focus goes back to
                                        // the text area.
                                        if (lastIndex == 0 && CityBattleScreen.getItemCount("adjust") <= 0
                                                && healthState == 0) {
                                            lastIndex = 1;
                                        } else if (pos >= 10000) {
                                            handleBattleEnd();
                                            cmd = 0;
                                        } else if (pos <= -100) {
                                            healthState = 0;
                                            lastIndex = 0;
                                            cmd = 0;
                                        } else if (pos == CityBattleScreen.getItemCount("adjust")) {
                                            lastIndex = 1;
                                        }
                                    }
                                }
                            }

                            if (cmd >= 0) {
                                healthState = (byte) cmd;
                            }
                        } else if (cityType == 0) {
                            // Entering tab 0 builds the speed-up button rect in armyLevels2, which
                            // the tab 0 input above reads.
                            scrollOffset = expedMenuRect[2];
                            cursorX2 = expedMenuRect[3];
                            int btnW = DrawHelper.getButtonWidth(41);
                            int btnH = DrawHelper.getButtonHeight(41);
                            armyLevels2 = new short[]{GameDialogUi.panelRect[0],
                                    (short) valneRen.data.LayoutMath.alignY(GameDialogUi.panelRect[1],
                                            GameDialogUi.panelRect[3], -15, btnH),
                                    (short) btnW, (short) btnH};
                        } else if (cityType == 1) {
                            setupAdjustButtons();
                        }
                    }
                }

                // State 2 means confirm: it closes the dialog when the close button has focus, and
                // otherwise runs the current tab's main action.
                if (state == 2) {
                    if (healthState == 1) {
                        return -100;
                    }
                    if (cityType == 0) {
                        checkSpeedUp();
                    } else if (cityType == 1) {
                        handleBattleEnd();
                    }
                }
            } else if (pageState == 12) {
                String key = GameDialogUi.pollStatePop();
                if (key.endsWith("2")) {
                    key = android.support.v13.app.a_2.f(key, 1, 0);
                    if (key.equals("solecallback")) {
                        pageState = 7;
                        // The selected index in "adjust" must lie within expedIds2. It is stored
                        // now for use by pageState 7.
                        lastTick2 = expedIds2[CityBattleScreen.getSelectedIndex("adjust")];
                        key = CityBattleScreen.localize(638,
                                "re_\u63d0\u793a\u786e\u5b9a\u53ec\u56de",
                                new String[][]{{"\u5c06\u9886\u540d",
                                        AwardPanel.getStringAt(0, AwardPanel.findBitIndex(0, lastTick2))}});
                        DrawHelper.showConfirm(key, 0);
                    } else if (key.equals("adjust")) {
                        setButtonLayout(2);
                    } else if (key.equals("choosetarget")) {
                        // 不处理
                    } else if (key.equals("zuiyou")) {
                        byte type = alignMode;
                        // With alignMode 3 the strategy applies to the whole action (first
                        // argument 1, currentId). Otherwise it applies to the selected general
                        // (first argument 0). The last argument is the strategy code, 0, 1, 2 or
                        // 4.
                        sendAdjustStrategy(type == 3 ? 1 : 0,
                                type == 3 ? currentId
                                        : expedIds2[CityBattleScreen.getSelectedIndex("adjust")],
                                0);
                        pageState = 11;
                        key = CityBattleScreen.localize(62,
                                "di_\u6309\u94ae\u8c03\u6574\u6218\u7565", (String[][]) null);
                        DrawHelper.showWaiting(key);
                    } else if (key.equals("zuiqiang")) {
                        byte type = alignMode;
                        sendAdjustStrategy(type == 3 ? 1 : 0,
                                type == 3 ? currentId
                                        : expedIds2[CityBattleScreen.getSelectedIndex("adjust")],
                                1);
                        pageState = 11;
                        key = CityBattleScreen.localize(62,
                                "di_\u6309\u94ae\u8c03\u6574\u6218\u7565", (String[][]) null);
                        DrawHelper.showWaiting(key);
                    } else if (key.equals("jiaomie")) {
                        byte type = alignMode;
                        sendAdjustStrategy(type == 3 ? 1 : 0,
                                type == 3 ? currentId
                                        : expedIds2[CityBattleScreen.getSelectedIndex("adjust")],
                                2);
                        pageState = 11;
                        key = CityBattleScreen.localize(62,
                                "di_\u6309\u94ae\u8c03\u6574\u6218\u7565", (String[][]) null);
                        DrawHelper.showWaiting(key);
                    } else if (key.equals("zuiqiangPro")) {
                        byte type = alignMode;
                        sendAdjustStrategy(type == 3 ? 1 : 0,
                                type == 3 ? currentId
                                        : expedIds2[CityBattleScreen.getSelectedIndex("adjust")],
                                4);
                        pageState = 11;
                        key = CityBattleScreen.localize(62,
                                "di_\u6309\u94ae\u8c03\u6574\u6218\u7565", (String[][]) null);
                        DrawHelper.showWaiting(key);
                    } else if (key.equals("straillu")) {
                        // pageState 14 waits until GameData.updatePage reports 0 and then returns
                        // to the menu.
                        pageState = 14;
                        valneRen.data.GameData.openPage(36, 0);
                    } else if (key.equals("armypopreturn")) {
                        pageState = 11;
                    }
                }
            } else if (pageState == 14 && valneRen.data.GameData.updatePage() == 0) {
                pageState = 11;
            }
        }
        return -1;
    }
}
