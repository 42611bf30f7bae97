package app.ui;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TextFormat;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

// Exchange panel for 谋略值 and 战法经验 (paid with 俸禄 or 黄金), plus the
// layout and lookup helpers used by the screen.
public class CityBattleScreen {
    public static short[] cellBounds;
    public static long lastActionTime;
    public static long loadTime;
    public static int exchangeRateA;
    public static int cityResultMode;
    public static int exchangeRateB;
    public static long[] itemIds;
    public static long lastTick;
    public static int curTabIndex;
    public static int[][] mapNodes;
    public static short exchangeCountA;
    public static short exchangeCountB;
    public static String[] slotNames;
    public static short selectedSlot;
    public static long lastTime;
    public static int[][] cellLayouts;
    public static int lastIndex;
    public static long prevBattleEndTime;
    public static long nextTurnTime;
    public static String awardTitleText;
    public static short[] cellSizes;
    public static String[] awardItemTexts;
    public static int[][][] cellRects;
    public static int lastSyncTime;
    public static int boxRows;
    public static int bonusCount;
    public static short[][] bounds;
    public static long battleStartTime;
    public static long battleEndTime;
    public static int battleRound;
    public static short[][] heightRanges;
    public static int battleLevel;
    public static byte[] byteBuffer;
    public static int battleTotalTime = 300;
    public static short battleGain;
    public static short[] heightLimits;
    public static boolean[] entryEnabled;
    public static byte[] entryStates;
    public static String timeStr = "";
    public static short[][] rowBounds;
    public static String bannerText;
    public static short[][][] cellRanges;
    public static long[][] idTable;
    public static String effectTitle;
    public static int subTabIndex;
    public static int selectedIndex = -1;
    public static String[] cityNames;
    public static long cooldownEnd;
    public static short[] gridWidths;
    public static long pauseTime;
    public static String[][] bodyRows;
    public static String[] itemNames;
    public static short[] awardPanelBounds;
    public static long available;
    public static int state;
    public static byte pendingFlag = -1;
    public static int contentY;
    public static byte loadState2 = -1;
    public static String hintText;
    public static short[] iconRects;
    public static int[] cityScores;
    public static short[][] rowOffsets;
    public static short[] buttonRects4;
    public static short[] labelRects;
    public static byte[][] blobTable;
    public static short[] closeRect;
    public static int pressedButton;
    public static short[] rowHeightLimits;
    public static int mode2;             // 0 = 俸禄, 1 = 黄金
    public static String[] commandBuffer;
    public static int[] effectIds;
    public static String statusText;
    public static String[][] nameTable;
    public static String currentText;
    public static short[] buttonSize;    // slider rect
    public static int amount;            // slider value
    public static int[] entryFlags;
    public static int percent;
    public static short[][] slotCoords;
    public static int layoutMode2;       // 0 = 谋略值, 1 = 战法经验
    public static int[] bannerRect;
    public static int generalFacing;

    public static int runStateMachine(boolean isNews) {
        if (state == 1) {
            int result;
            // When this check returns 0, the panel returns 0 at once without handling input.
            if (GameDialogUi.checkNewsReturnState(isNews) != 0) {
                int phase = DrawHelper.getTouchPhase();
                result = -1;

                // 调整部分 (adjust the slider)
                if (phase == 0) {
                    // Reset so that a press outside every button does nothing on release.
                    pressedButton = 0;

                    if (BaseInput.isPointerAction(1, closeRect[0], closeRect[1], closeRect[2], closeRect[3])) {
                        DrawHelper.markPressed(closeRect[0], closeRect[1], closeRect[2], closeRect[3]);
                        pressedButton = 1;
                    } else if (BaseInput.isPointerAction(1, labelRects[0], labelRects[1], labelRects[2], labelRects[3])) {
                        DrawHelper.markPressed(labelRects[0], labelRects[1], labelRects[2], labelRects[3]);
                        pressedButton = 4;
                    } else if (BaseInput.isPointerAction(1, iconRects[0], iconRects[1], iconRects[2], iconRects[3])) {
                        DrawHelper.markPressed(iconRects[0], iconRects[1], iconRects[2], iconRects[3]);
                        pressedButton = 5;
                    } else if (BaseInput.isPointerAction(1, buttonRects4[0], buttonRects4[1], buttonRects4[2], buttonRects4[3])) {
                        DrawHelper.markPressed(buttonRects4[0], buttonRects4[1], buttonRects4[2], buttonRects4[3]);
                        pressedButton = 6;
                    } else {
                        // the clickable span is slightly wider than the visible slider
                        int hitLeft = buttonSize[0] - 50;
                        int hitWidth = buttonSize[2] + 100;
                        int maxVal;
                        if (layoutMode2 == 1) {
                            int limit = GameData.salary / 1000;
                            int cap = battleRound;
                            if (mode2 == 1) {
                                // In gold mode at most 1000 gold counts, at 10 points each, so the
                                // slider tops out at 10000.
                                limit = BaseMath.min(1000, (int) available) * 10;
                                cap = limit;
                            }
                            maxVal = BaseMath.min(limit, cap);
                            // The slider never exceeds the span between battleStartTime and
                            // battleEndTime; a negative span pins it to 0.
                            int remaining = (int) (battleEndTime - battleStartTime);
                            if (maxVal > remaining) {
                                maxVal = remaining >= 0 ? remaining : 0;
                            }
                        } else {
                            int maxSalary = GameData.salary / 100;
                            int maxItem = battleGain;
                            if (mode2 == 1) {
                                maxSalary = (int) available;
                                maxItem = maxSalary;
                            }
                            int limit = BaseMath.min(maxSalary, maxItem);
                            // Also capped by what is left up to battleTotalTime; once battleLevel
                            // reaches it, the slider maximum is 0.
                            int remaining = battleTotalTime - battleLevel;
                            maxVal = remaining >= 0 ? BaseMath.min(limit, remaining) : 0;
                        }

                        if (BaseInput.isPointerAction(1, hitLeft, buttonSize[1], hitWidth, buttonSize[3])
                                || BaseInput.isPointerAction(8, hitLeft, buttonSize[1], hitWidth, buttonSize[3])) {
                            int x = BaseInput.getPointX() - buttonSize[0];

                            if (x > 0 && x < buttonSize[2]) {
                                // Maps the pointer offset linearly onto 0..maxVal. With maxVal 200
                                // and a 100 px slider, a point 50 px in gives 100. Points left of
                                // the slider give 0 and points right of it give maxVal.
                                amount = (int) ((long) (maxVal * x) / buttonSize[2]);
                            } else if (x <= 0) {
                                amount = 0;
                            } else if (x >= buttonSize[2]) {
                                amount = maxVal;
                            }

                            // with gold the value snaps to whole exchange steps
                            if (layoutMode2 == 1 && mode2 == 1) {
                                // exchangeRateB must lie in 1..100, otherwise f is 0 and the
                                // division below throws. With rate 30, f is 3 and an amount of 17
                                // snaps down to 15.
                                int f = 100 / exchangeRateB;
                                amount = (amount / f) * f;
                            } else if (layoutMode2 == 0 && mode2 == 1) {
                                // Same rule for exchangeRateA.
                                int f = 100 / exchangeRateA;
                                amount = (amount / f) * f;
                            }
                        }
                    }
                } else if (phase == 2) {
                    // A press takes effect only on release, and only for the button chosen when
                    // the press began. Button 1 closes the panel by returning 0.
                    result = pressedButton;
                    if (result == 1) {
                        result = 0;
                    } else if (result == 2 || result == 3 || result == 4
                            || result == 5 || result == 6) {
                        int prev = mode2;
                        if (result == 5) {
                            mode2 = 0;
                        } else if (result == 6) {
                            mode2 = 1;
                        }

                        // Swapping keeps a separate slider value for each payment mode, so
                        // switching back restores the earlier value. Pressing the mode that is
                        // already active leaves both values untouched.
                        if (prev != mode2 && (result == 5 || result == 6)) {
                            // 切换兑换模式时交换显示值
                            int swap = percent;
                            percent = amount;
                            amount = swap;
                        }
                    } else {
                        result = -1;
                    }
                }
            } else {
                result = 0;
            }

            // 0 tells the caller to close the screen; every other path returns -1.
            if (result == 0) return 0;

            if (result != 1 && result == 4) { // 确定
                int am = amount;

                if (am > 0) {
                    if (layoutMode2 == 0) {
                        if (mode2 == 0) {
                            // 使用俸禄兑换谋略值
                            if (am > 0) {
                                String s1 = TextFormat.buildScaledString(exchangeCountA, am, new StringBuilder(), "");
                                String s2 = android.support.v13.app.a_2.d(am, "");
                                String msg = localize(3294, "re_确定使用俸禄兑换谋略值", new String[][]{{"fengluzhi", s1}, {"shuzhi", s2}});
                                DrawHelper.showConfirm(msg, 0);
                                state = 6;
                            }
                        } else if (mode2 == 1) {
                            // 使用黄金增加谋略值, 不足一份的部分按一份黄金算
                            int f = 100 / exchangeRateA;
                            // Gold is the amount divided by f, rounded up. With f 3, an amount of
                            // 10 costs 4 gold.
                            int gold = (am / f) + ((am % f == 0) ? 0 : 1);
                            String s1 = android.support.v13.app.a_2.d(gold, "");
                            String s2 = android.support.v13.app.a_2.d(am, "");
                            String msg = localize(3211, "re_确定使用黄金增加谋略值", new String[][]{{"黄金数", s1}, {"谋略值", s2}});
                            DrawHelper.showConfirm(msg, 0);
                            state = 6;
                        }
                    } else if (layoutMode2 == 1) {
                        if (mode2 == 0) {
                            // 使用俸禄兑换战法经验
                            if (am > 0) {
                                String s1 = TextFormat.buildScaledString(exchangeCountB, am, new StringBuilder(), "");
                                String s2 = android.support.v13.app.a_2.d(am, "");
                                String msg = localize(3293, "re_确定使用俸禄兑换战法经验", new String[][]{{"fengluzhi", s1}, {"shuzhi", s2}});
                                DrawHelper.showConfirm(msg, 0);
                                state = 5;
                            }
                        } else if (mode2 == 1) {
                            // 使用黄金增加战法经验
                            int scaled = am * 10;
                            // scaled is always a multiple of 10, so exp ends up equal to am.
                            int exp = (scaled / 10) + ((scaled % 10 == 0) ? 0 : 1);

                            // Ten points per gold, rounded down: 25 costs 2 gold, and 5 gives 0,
                            // which is raised to 1 below.
                            int goldCost = am / 10;
                            // 不足1黄金按1黄金算
                            if (goldCost <= 0 && exp > 0) {
                                goldCost = 1;
                            }

                            String msg = "确定使用" + goldCost + "黄金增加" + exp + "战法经验";
                            DrawHelper.showConfirm(msg, 0);
                            state = 5;
                        }
                    }
                }
            }
        } else if (state == 2) { // 兑换中 (exchanging)
            int result = AwardPanel.runFarmStep();

            // 0 from the step closes the whole screen; 1 rebuilds the layout for the current
            // content and returns to the panel.
            if (result == 0) return 0;
            if (result == 1) {
                initLayout(contentY == 1 ? 1 : 0);
                state = 1;
            }
        } else if (state == 3) { // waiting for the server reply
            // Dismissing the dialog also returns to the panel without waiting for the reply.
            if (DrawHelper.getDialogResult() == 0) {
                state = 1;
            }

            if (pendingFlag > 0) {
                // Cleared so that the same reply is handled only once.
                pendingFlag = -1;

                if (loadState2 >= 0) {
                    initLayout(0);
                    state = 1;
                }
            }

            int result = ButtonDrawer.pendingFlag;
            if (result > 0) {
                // Same one-shot consumption for the flag held by ButtonDrawer; only a resultCode
                // of 0 reloads the layout.
                ButtonDrawer.pendingFlag = -1;
            }

            if (result > 0 && ButtonDrawer.resultCode == 0) {
                initLayout(1);
                state = 1;
            }
        } else if (state == 5) { // 确定使用俸禄/黄金兑换战法经验
            int result = DrawHelper.getDialogResult();

            if (result == 1) { // 取消
                state = 1;
            } else if (result == 0) { // 确定
                // State moves to 2 before the amount check, so with an amount of 0 nothing is sent
                // and the screen still waits in state 2.
                state = 2;

                // 俸禄 is sent with type 2 and waits in state 2; 黄金 is sent with type 1 and waits in
                // state 3 for the reply.
                if (mode2 == 0) {
                    int am = amount;

                    if (am > 0) {
                        DrawHelper.showLoading(localize(219, "di_请求中",
                                null));

                        if (contentY == 0) {
                            sendAddSpRequest(am, (byte) 2);
                        } else if (contentY == 1) {
                            ButtonDrawer.sendExchangeRequest(am, (byte) 2);
                        }

                        state = 2;
                        // Keeps the loading dialog open until the reply arrives.
                        DrawHelper.closable = false;
                    }
                } else {
                    int am = amount;

                    if (am > 0) {
                        DrawHelper.showLoading(localize(219, "di_请求中",
                                null));

                        if (contentY == 0) {
                            sendAddSpRequest(am, (byte) 1);
                        } else if (contentY == 1) {
                            ButtonDrawer.sendExchangeRequest(am, (byte) 1);
                        }

                        state = 3;
                        DrawHelper.closable = false;
                    }
                }
            }
        } else if (state == 6) { // 确定使用俸禄/黄金增加谋略值
            int result = DrawHelper.getDialogResult();

            if (result == 1) { // 取消
                state = 1;
            } else if (result == 0) { // 确定
                // The request is sent only while battleLevel is below battleTotalTime; otherwise
                // the full message is shown.
                if (battleTotalTime > battleLevel) {
                    int am = amount;

                    // Gold requests wait in state 7 behind a loading dialog that can be neither
                    // cancelled nor closed.
                    if (mode2 == 1) {
                        sendAddSpRequest(am, (byte) 1);
                        DrawHelper.showLoading(localize(2808, "di_联网数据载入中",
                                null));
                        DrawHelper.cancelable = false;
                        DrawHelper.closable = false;
                        state = 7;
                    } else if (am > 0) {
                        // 请求中
                        DrawHelper.showLoading(localize(219, "di_请求中",
                                null));

                        if (contentY == 0) {
                            sendAddSpRequest(am, (byte) 2);
                        } else if (contentY == 1) {
                            ButtonDrawer.sendExchangeRequest(am, (byte) 2);
                        }

                        state = 3;
                        DrawHelper.closable = false;
                    }
                } else {
                    // 谋略已满
                    state = 7;
                    DrawHelper.showMessage(localize(3179, "di_谋略已满",
                            null));
                    DrawHelper.closable = false;
                }
            }
        } else if (state == 7) {
            // Any dialog result, confirm or cancel, returns to the panel.
            if (DrawHelper.getDialogResult() >= 0) {
                state = 1;
            }

            if (pendingFlag > 0) {
                pendingFlag = -1;

                if (loadState2 >= 0) {
                    state = 1;
                    initLayout(0);
                }
            }
        }

        return -1;
    }

    // Turns the general sprite according to the direction from one map node to another.
    public static void faceBetweenNodes(int from, int to) {
        int[] start = mapNodes[from];
        // The same offsets are added to both points, so they cancel out in the comparisons below.
        int startX = start[0] + 75;
        int startY = start[1] + 37;
        int[] end = mapNodes[to];
        int endX = end[0] + 75;
        int endY = end[1] + 37;
        // Action 3 is used only when moving down with a change in x; every other move uses action
        // 2. When x or y are equal, the facing is left as it was.
        int action = 3;
        if (startY < endY && startX < endX) {
            generalFacing = 2;
        } else if (startY < endY && startX > endX) {
            generalFacing = 0;
        } else {
            if (startY > endY && startX < endX) {
                generalFacing = 0;
            } else if (startY > endY && startX > endX) {
                generalFacing = 2;
            }
            action = 2;
        }
        BaseRes.playSprite("rollerMapGeneralSpite", action, -1);
    }

    // Returns the position of value in the given row, or the last position when it is missing.
    public static int findBlobIndex(int row, int value) {
        if (blobTable == null) {
            return -1;
        }
        for (int i = 0; i < blobTable[row].length; i++) {
            if (blobTable[row][i] != -1 && blobTable[row][i] == value) {
                return i;
            }
        }
        // A missing value returns the last position rather than -1, so callers cannot tell it from
        // a match there. -1 comes back only when the table is null or the row is empty. Cells
        // holding -1 never match.
        return blobTable[row].length - 1;
    }

    public static int indexOfSlot(long id) {
        if (itemIds != null) {
            for (int i = 0; i < itemIds.length; i++) {
                // -1 when itemIds is null or holds no match.
                if (id == itemIds[i]) return i;
            }
        }
        return -1;
    }

    // Fills each '#' of the template registered for code with the next value of slots.
    public static String buildHintText(int code, short[] slots) {
        if (slots == null) return "";
        int index = -1;
        byte[] codes = GameData.hintCodes;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            // hintTemplates is read at the same position as hintCodes, so the two must stay
            // parallel.
            String[] template = GameData.hintTemplates[index];
            if (template.length >= 1) {
                if (slots.length > 0) {
                    String out = android.support.v13.app.a_2.o(new StringBuilder(), template[0], "");
                    for (int i = 0; i < slots.length; i++) {
                        // Each slot fills the leftmost remaining '#'. Surplus slots are dropped,
                        // and surplus '#' stay in the text.
                        int si = out.indexOf("#");
                        if (si >= 0) {
                            out = BaseUtil.replace(out, si, "" + (int) slots[i]);
                        }
                    }
                    return out;
                }
                // With no slots, the template comes back unfilled.
                return template[0];
            }
        }
        return "";
    }

    public static boolean isSlotOverflow(int index) {
        int count = countSlots(index);
        // countSlots must return at least 1, otherwise count - 1 indexes -1 and throws. The row
        // overflows when the last cell's offset from bounds[index][0] plus its width exceeds
        // heightLimits[index] less a 4 px margin.
        return ((heightLimits[index] - 4) < ((heightRanges[index][count - 1] - bounds[index][0]) + getCellWidth(index, count - 1)));
    }

    /**
     * Returns 1 to stop (dialog answered, 20 s timeout, or a closed status), 0 when cityResultMode
     * is 1, and -1 while loadTime is still unset.
     */
    public static int checkOpenStatus() {
        if (DrawHelper.getDialogResult() >= 0) {
            return 1;
        }

        // give up after 20 seconds
        if (BaseUtil.getCurTime() - lastActionTime > 20000L) {
            return 1;
        }

        if (loadTime > 0L) {
            if (cityResultMode == 1) {
                return 0;
            } else if (cityResultMode == 0) {
                DrawHelper.showTip(localize(2602, "di_暂未开放",
                        null), 1);
            } else if (cityResultMode == -1) {
                DrawHelper.showTip(localize(2602, "di_暂未开放",
                        null), 1);
            } else if (cityResultMode == -2) {
                DrawHelper.showTip(localize(2602, "di_暂未开放",
                        null), 1);
            }

            return 1;
        }

        return -1;
    }

    // Turns the general sprite towards the node that follows the given one.
    public static void faceNextNode(int index) {
        int[][] nodes = mapNodes;
        int[] current = nodes[index];
        // Action stays 1 only at the last node, or when the next node lies down and to the right.
        // An index past the last node keeps the facing and uses action 0.
        int action = 1;
        int last = nodes.length - 1;
        if (index == last) {
            generalFacing = 0;
        } else if (index < last) {
            int[] next = nodes[index + 1];
            int x = current[0];
            int y = current[1];
            int nextX = next[0];
            if (y < next[1]) {
                if (x < nextX) {
                    generalFacing = 2;
                } else {
                    generalFacing = 0;
                    action = 0;
                }
            } else {
                if (x > nextX) {
                    generalFacing = 2;
                } else {
                    generalFacing = 0;
                }
                action = 0;
            }
        } else {
            action = 0;
        }
        BaseRes.playSprite("rollerMapGeneralSpite", action, -1);
    }

    public static int findIdIndex(long id) {
        for (int i = 0; i < idTable.length; i++) {
            if (idTable[i] != null) {
                for (int j = 0; j < idTable[i].length; j++) {
                    // Returns the column, not the row; the first row holding the id wins.
                    if (idTable[i][j] == id) {
                        return j;
                    }
                }
            }
        }
        return -1;
    }

    public static int findKeyIndex(String key) {
        if (commandBuffer == null) {
            return -1;
        }
        for (int i = 0; i < commandBuffer.length; ++i) {
            if (commandBuffer[i] != null && commandBuffer[i].equals(key)) {
                return i;
            }
        }

        return -1;
    }

    public static int getTableValue(int index) {
        int i1 = GameData.findEntry(index);
        if (i1 >= 0) {
            return GameData.entryValues[i1];
        }
        // A missing entry reads as 0, the same as a stored 0.
        return 0;
    }

    public static boolean isRangeOverflow(int index) {
        int count = 0;
        for (int i = 0; i < cellRanges[index].length; i++) {
            // Counting stops at the first position where both the range and the body row are null.
            // At least one position must be counted before that, because count - 1 is used as an
            // index.
            if (cellRanges[index][i] == null && bodyRows[index][i] == null) break;
            count++;
        }
        return ((rowHeightLimits[index] - 4) < ((rowOffsets[index][count - 1] - rowBounds[index][0]) + skillIconWidth(index)));
    }
}
