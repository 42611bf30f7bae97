package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;

/**
 * Static state and drawing for the battle info page. render() picks a layout from battleState, and
 * within resultMode from resultPhase and the phase state bytes. Branches are tested in order, so
 * if two state bytes hold the same value, the earlier branch wins.
 */
public class BattleInfoPage {
    public static int currentIndex;
    public static byte battleState;
    public static int[] buttonRectA;
    public static int[] buttonRectB;
    public static int[] buttonRectC;
    public static String titleText;
    public static int listWidth;
    public static byte hurdleFlag;
    public static int[] extraRect;
    public static byte buttonMode;
    public static int rowHeight;
    public static int selectedLevel;
    public static int[] buttonRectA2;
    public static boolean hasCityList;
    public static int[] buttonRectB2;
    public static int[] buttonRectC2;
    public static int pageCount;
    public static int fullDialogChoice;
    public static int clearedLevel;
    public static int chooseMode;
    public static byte firstPhaseState;
    public static int[] summaryConfirmRect;
    public static int[] summaryRetryRect;
    public static int[] summaryExtraRect;
    public static byte pageState;
    public static int[] summaryCancelRect;
    public static int summaryChoice;
    public static String noticeText;
    public static int bottomY;
    public static String[] levelNames;
    public static short[][] cityAreaCoords;
    public static int columnIndices;
    public static String[][] cityParams;
    public static int levelColumn;
    public static String descText;
    public static int scrollIndex;
    public static int levelRectA;
    public static int[] colorPalette;
    public static int cardIndex;
    public static short[] frameRect;
    public static short[] panelBounds;
    public static String nameText;
    public static int[] nameRect;
    public static int panelWidth;
    public static byte openFlag;
    public static int[] optionRect;
    public static byte prevState;
    public static int startIndex;
    public static String[][] stageTexts;
    public static int totalCount;
    public static String[][] unitTexts;
    public static boolean needsRefresh;
    public static int offsetY;
    public static int resultPhase;
    public static byte secondPhaseState;
    public static String[] tipTexts;
    /**
     * These are read once when the class is initialised. They keep those values unless something
     * reassigns them.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int innerSize = DrawHelper.baseSize - 15;
    public static int posX;
    public static int posY;
    public static int itemIndex;
    public static byte queryState;
    public static byte subState;
    public static byte tabState;
    public static String infoText;
    public static String warnText;
    public static byte colorIndex;
    public static byte btnMode;
    public static byte resultMode;
    public static byte retryMode;
    public static String killListId;
    public static String challengeListId;
    public static byte stateTimesFull;
    public static byte stateLevelList;
    public static byte stateConfirm;
    public static byte stateLevelSelect;
    public static byte stateTeamInfo;
    public static byte stateBattleResult;
    public static String battleInfoKey;
    public static byte phaseChallenge;
    public static byte phaseDailySummary;
    public static byte phaseResetChallenge;
    public static byte phaseConfirm;
    public static byte phaseLevelList;
    public static byte phaseResultDetail;
    public static byte phaseLevelSelect;
    public static byte phaseWaiting;
    public static byte phaseChallengeAgain;
    public static byte phaseOverlay;
    public static byte phaseTeamInfo;
    public static byte phaseBattleResult;
    public static byte phasePending;
    public static byte phaseLoading;
    public static String choosePointListId;
    public static String headerText;
    public static byte iconState;
    public static long challengeTimeMs;
    public static short listIndexShort;

    // 处理对话框输入：返回 0/1 为选中的按钮，-1 表示尚未确定
    public static int update() {
        // When checkNewsReturn() gives 0, the method returns 1 straight away, before any input is
        // read or any index fields are updated.
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 1;
        }
        // Only pointer mode 0 reads input. Mode 2 reads nothing but still returns the current
        // bottomY choice below, as if it had been confirmed.
        int pointerMode = DrawHelper.getPointerMode();
        int dataIndex = GameData.GameUtil.getDataIndex(battleInfoKey);
        // levelColumn and columnIndices both get the data index every call. levelRectA follows it
        // only while cardIndex is 0.
        levelColumn = dataIndex;
        columnIndices = dataIndex;
        if (cardIndex == 0) {
            levelRectA = dataIndex;
        }
        int confirmed;
        if (pointerMode == 0) {
            // A tap on extraRect or key 262144 moves the selection to 1 but does not confirm it. A
            // later confirm returns the choice.
            if (BaseInput.isPointerAction(1, extraRect[0], extraRect[1], extraRect[2], extraRect[3])) {
                bottomY = 1;
                DrawHelper.handlePress(extraRect[0], extraRect[1], extraRect[2], extraRect[3]);
                confirmed = 0;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                bottomY = 1;
                DrawHelper.handleKeyPress();
                confirmed = 0;
            } else if (bottomY != 0) {
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (bottomY == 0) {
                        bottomY = 1;
                    } else if (bottomY == 1) {
                        bottomY = 0;
                    }
                    BaseInput.clearState();
                    confirmed = 0;
                } else if (BaseInput.isSingleKeyPressed(2)) {
                    if (bottomY == 0) {
                        bottomY = 1;
                    }
                    BaseInput.clearState();
                    confirmed = 0;
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    confirmed = 1;
                } else {
                    confirmed = 0;
                }
            } else {
                confirmed = 0;
            }
            // Column 3 of the battleInfoKey list drives the selection. When the list count is 0,
            // this whole block is skipped.
            int listValue = GameData.GameUtil.getListValue(battleInfoKey, 3);
            if (GameData.GameUtil.getCount(battleInfoKey) != 0) {
                // A value equal to the list count selects 1 without confirming.
                if (listValue == GameData.GameUtil.getCount(battleInfoKey)) {
                    if (GameData.GameUtil.getCount(battleInfoKey) - 1 == GameData.GameUtil.getCount(battleInfoKey) - 1) {
                        bottomY = 1;
                    }
                } else if (listValue <= -100) {
                    bottomY = 0;
                    if (cardIndex == 0) {
                        levelRectA = columnIndices;
                    }
                } else if (listValue >= 10000) {
                    bottomY = 0;
                    BaseInput.clearState();
                    if (cardIndex == 0) {
                        levelRectA = columnIndices;
                    }
                    confirmed = 1;
                }
            }
        } else {
            confirmed = 0;
        }
        // The result is 0 or 1 only when input was confirmed (or pointer mode is 2) and bottomY is
        // exactly 0 or 1. Every other case gives -1.
        if (confirmed != 0 || pointerMode == 2) {
            if (bottomY == 0) {
                return 0;
            }
            if (bottomY == 1) {
                return 1;
            }
        }
        return -1;
    }

    // 按当前状态绘制页面
    public static void render() {
        byte state = battleState;
        if (state == colorIndex) {
            GameDialogUi.drawMessageFrameIcon((short) 234);
            short[] frame = GameDialogUi.panelRect;
            int contentX = frame[0] + 5;
            short contentY = frame[4];
            short contentH = frame[5];
            DrawHelper.fillRect(5, contentX, contentY, frame[2] - 10, contentH);
            short[] box = ButtonUi.CacheManager.loadShortArray(killListId);
            short lineHeight = box[5];
            short boxX = box[0];
            short boxY = box[1];
            short boxW = box[2];
            short boxH = box[3];
            int textY = boxY + 5;
            int textH = boxH - 10;
            // 文字放不下时加宽显示区域
            int textW = boxW + (ButtonUi.CacheManager.isTextFitting(killListId, boxX + boxW, textY, textH) ? 0 : 20);
            int textX = boxX + 5;
            DrawHelper.drawTextBox(titleText, textX, textY - lineHeight, textX, textY, textW - 10, textH, colorPalette[0], 0);
            // The highlighted button follows listWidth: 0, 1 and 2 map to buttons A, B and C.
            DrawHelper.drawButtonFrame(buttonRectA[0], buttonRectA[1], 40, buttonRectA[2], 2547, listWidth == 0);
            DrawHelper.drawButtonFrame(buttonRectB[0], buttonRectB[1], 41, buttonRectB[2], 10525, listWidth == 1);
            DrawHelper.drawButtonFrame(buttonRectC[0], buttonRectC[1], 41, buttonRectC[2], 3205, listWidth == 2);
        } else if (state == btnMode) {
            HdRenderer.drawHdFrame(frameRect[0], frameRect[1], frameRect[2], frameRect[3], 214);
            GameDialogUi.drawClippedFrame(panelBounds[0], panelBounds[1], panelWidth + 5, panelBounds[3]);
            int[] clip = BasePaint.getClip();
            int barHeight = BaseRes.getResHeight(10454, 0);
            TextUtil.drawBar(panelWidth, 5, 2, panelBounds[0], panelBounds[1] + 2, barHeight);
            BaseRes.drawPng(10454, panelBounds[0] + 2, panelBounds[1] + 2, 0);
            // The header bar is drawn twice. The second, flipped copy is clipped to the right
            // half. For example, panelWidth 195 gives halfWidth 100. The saved clip must be
            // restored afterwards, or the rest of the frame stays clipped to the bar.
            int halfWidth = (panelWidth + 5) / 2;
            BasePaint.setClip(panelBounds[0] + halfWidth, panelBounds[1] + 2, halfWidth, barHeight);
            BaseRes.drawPng(10454, TextUtil2.alignCenter(10454, 0, panelWidth + 5 + panelBounds[0], 2), panelBounds[1] + 2, 2);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            int titleX = LayoutMath.computeSpan(10530, 0, panelWidth + 5, 2, panelBounds[0]);
            TextUtil2.drawNamedIcon(10530, 0, barHeight, 2, panelBounds[1], 2, 10530, titleX, 0);
            boolean waiting;
            if (levelNames == null) {
                waiting = true;
            } else {
                waiting = false;
            }
            // hasCityList is set to true exactly when levelNames is null, which is the same case
            // that shows the pending-request label below.
            hasCityList = waiting;
            short[] area = new short[4];
            area[0] = (short) (panelBounds[0] + 5);
            int rowY = TextUtil2.getRowY(1, panelBounds[1], 5);
            area[1] = (short) (BasePaint.getFontHeight() + rowY);
            area[2] = (short) (panelWidth - 5);
            area[3] = (short) (panelBounds[3] - 10 - DrawHelper.getBottomOffset(1) - BasePaint.getFontHeight());
            // Two columns and five rows of cells with 5 px margins and gaps. Width takes 3 gaps:
            // areaW 215 gives cellW 100. Height takes 6 gaps: areaH 280 gives cellH 50.
            int cellW = (area[2] - 15) / 2;
            int cellH = (area[3] - 30) / 5;
            int cellX = area[0] + 5;
            int cellY = area[1] + 5;
            // 左侧关卡格子，每行两个
            for (int index = 0; index < 10; index++) {
                DrawHelper.fillRect(5, cellX, cellY, cellW, cellH);
                if (index % 2 == 1) {
                    cellX = area[0] + 5;
                    cellY = cellH + 5 + cellY;
                } else {
                    cellX = cellW + 5 + cellX;
                }
            }
            short areaX = area[0];
            short areaY = area[1];
            short areaW = area[2];
            short areaH = area[3];
            int mode = chooseMode;
            // chooseMode 1, or a positive buttonMode, shows the remaining-count label with
            // hurdleFlag appended. Otherwise, only modes 0 and 2 show the other label, and any
            // other mode shows nothing.
            if (mode != 1 && buttonMode <= 0) {
                if (mode == 0 || mode == 2) {
                    String text = GameData.GameUtil.localize(109, "di_\u672a\u95ef\u5173", null);
                    int textY = area[1] - BasePaint.getFontHeight();
                    BasePaint.setColor(colorPalette[0]);
                    BasePaint.drawString(text, areaX + 5, textY, 0);
                }
            } else {
                String text = GameData.GameUtil.localize(108, "di_\u5269\u4f59\u6b21\u6570", null) + (int) hurdleFlag;
                int textY = area[1] - BasePaint.getFontHeight();
                BasePaint.setColor(colorPalette[0]);
                BasePaint.drawString(text, areaX + 5, textY, 0);
            }
            // While levelNames is null, the grid is covered and a request-pending label is drawn
            // instead of the level cells.
            if (waiting) {
                DrawHelper.fillRect(5, areaX, areaY, areaW, areaH);
                DrawHelper.drawLabel(waiting ? GameData.GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : GameData.GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), areaX + 5, areaY + 10, 8321219, 0, 0);
            } else {
                int itemX = area[0] + 5;
                int itemY = area[1] + 5;
                // The icon order must match levelNames. Index i of both arrays draws the same
                // cell, so levelNames needs at least 10 entries.
                short[] levelIcons = {3188, 3189, 3190, 3191, 3177, 3178, 3179, 3180, 3181, 3182};
                for (int index = 0; index < 10; index++) {
                    int iconHeight = BaseRes.getResHeight(levelIcons[index], 0);
                    int iconWidth = BaseRes.getResWidth(levelIcons[index], 0);
                    LayoutMath.drawSprite(cellH, iconHeight, 2, itemY, levelIcons[index], itemX + 5, 0);
                    String[] names = levelNames;
                    TextUtil.drawTextRow(cellH, 2, itemY, 8321219, names[index], AppCore.TextMetrics.fitText(names[index], iconWidth + cellW + 5, 2, itemX), 0);
                    if (selectedLevel == index) {
                        // The selection frame is drawn 3 px outside the cell on every side.
                        DrawHelper.fillRect(3, itemX - 3, itemY - 3, cellW + 6, cellH + 6);
                    }
                    if (index % 2 == 1) {
                        itemX = area[0] + 5;
                        itemY = cellH + 5 + itemY;
                    } else {
                        itemX = cellW + 5 + itemX;
                    }
                }
            }
            // 右侧关卡详情
            int rightEdge = panelBounds[0] + panelBounds[2];
            int rightWidth = panelWidth;
            GameDialogUi.drawClippedFrame(rightEdge - rightWidth, panelBounds[1], rightWidth, panelBounds[3]);
            int[] rightClip = BasePaint.getClip();
            int rightBarHeight = BaseRes.getResHeight(10454, 0);
            // The right panel header repeats the left one's split: the left half is drawn plain,
            // the right half flipped, then the clip is restored.
            BasePaint.setClip(panelBounds[0] + panelBounds[2] - panelWidth, panelBounds[1] + 2, panelWidth / 2, rightBarHeight);
            BaseRes.drawPng(10454, panelBounds[0] + panelBounds[2] - panelWidth + 2, panelBounds[1] + 2, 0);
            int rightHalf = panelWidth / 2;
            BasePaint.setClip(panelBounds[0] + panelBounds[2] - rightHalf, panelBounds[1] + 2, rightHalf, rightBarHeight);
            BaseRes.drawPng(10454, TextUtil2.alignCenter(10454, 0, panelBounds[0] + panelBounds[2], 2), panelBounds[1] + 2, 2);
            BasePaint.setClip(rightClip[0], rightClip[1], rightClip[2], rightClip[3]);
            // This centres the title in the right panel. rightEdge minus (iconW + panelWidth)/2
            // equals the panel's left edge plus (panelWidth - iconW)/2.
            int rightTitleX = panelBounds[0] + panelBounds[2] - (BaseRes.getResWidth(10531, 0) + panelWidth) / 2;
            TextUtil2.drawNamedIcon(10531, 0, rightBarHeight, 2, panelBounds[1], 2, 10531, rightTitleX, 0);
            int infoX = panelBounds[0] + panelBounds[2] - panelWidth + 5;
            int infoY = TextUtil2.getRowY(1, panelBounds[1], 5);
            int infoW = panelWidth - 10;
            int infoH = panelBounds[3] - DrawHelper.getBottomOffset(1) - 10;
            String levelText = GameData.GameUtil.localize(111, "di_\u5173\u5361\u7ea7\u522b", null)
                    + (levelNames == null ? "" : levelNames[selectedLevel]);
            int textX = infoX + 5;
            BasePaint.setColor(colorPalette[0]);
            BasePaint.drawString(levelText, textX, infoY, 0);
            short[][] coords = cityAreaCoords;
            int level = selectedLevel;
            // Rewards are drawn only when the selected level has a non-empty coordinate row.
            // Otherwise the empty-list label fills the detail area.
            if (coords != null && coords[level] != null && coords[level].length > 0) {
                int infoBottom = infoH + infoY;
                // The hint box takes three rows at the bottom of the detail area, with a 5 px gap
                // above it.
                int hintBoxHeight = rowHeight * 3;
                DrawHelper.fillRect(5, infoX, infoBottom - hintBoxHeight + 5, infoW, hintBoxHeight - 5);
                String hint = headerText;
                int hintHeight = rowHeight * 3;
                int hintY = infoBottom - hintHeight + 5;
                int hintW = infoW - 10;
                DrawHelper.drawTextBox(hint, textX, hintY, textX, hintY, hintW, hintHeight - 5, 8321219, 0);
                int listHeight = panelBounds[3] - DrawHelper.getBottomOffset(1) - 5 - BasePaint.getFontHeight() - rowHeight * 3 - 5;
                int smallWidth = hintW / 3;
                int usableHeight = listHeight - 5;
                // The usable height is split 2:3 between the two reward rows. For example,
                // usableHeight 100 gives a top row of 40 and a bottom row of 60.
                int topHeight = usableHeight * 2 / 5;
                // The top row fits three boxes in hintW; the bottom row fits two boxes in infoW
                // less one 5 px gap.
                int largeWidth = (infoW - 5) / 2;
                int bottomHeight = usableHeight * 3 / 5;
                short[] rewardIcons = {3183, 3186, 3187, 3185, 3184};
                String focusKey = ButtonUi.CacheManager.focusKey;
                // The focus highlight applies only when the cached focus belongs to
                // challengeListId. Otherwise focusIndex is -1 and no box matches it.
                int focusIndex = focusKey != null && focusKey.equals(challengeListId) ? ButtonUi.CacheManager.focusIndex : -1;
                // 上排三个、下排两个奖励格
                for (int index = 0; index < 5; index++) {
                    int boxX;
                    int boxY;
                    int boxW;
                    int boxH;
                    // Indices 0 to 2 form the top row. Indices 3 and 4 restart at column 0 in the
                    // bottom row.
                    if (index < 3) {
                        boxX = LayoutMath.computeColumnX(smallWidth, 5, index, infoX);
                        boxY = TextUtil.offsetBy(infoY, 5);
                        boxW = smallWidth;
                        boxH = topHeight;
                    } else {
                        boxX = LayoutMath.computeColumnX(largeWidth, 5, index - 3, infoX);
                        boxY = BasePaint.getFontHeight() + infoY + 10 + topHeight;
                        boxW = largeWidth;
                        boxH = bottomHeight;
                    }
                    DrawHelper.fillRect(5, boxX, boxY, boxW, boxH);
                    int iconHeight = BaseRes.getResHeight(rewardIcons[index], 0);
                    int iconWidth = BaseRes.getResWidth(rewardIcons[index], 0);
                    int gap = TextUtil.getVerticalOffset(boxH - iconHeight, 3);
                    BaseRes.drawPng(DrawHelper.getIconResId(rewardIcons[index], 1), AppCore.TextMetrics.alignX(boxW, iconWidth, 2, boxX), boxY + gap, 0);
                    String[][] params = cityParams;
                    int paramLevel = selectedLevel;
                    // cityParams[selectedLevel] needs at least 5 entries, one per reward box.
                    String rewardName = params[paramLevel][index];
                    int nameX = AppCore.TextMetrics.fitText(params[paramLevel][index], boxW, 2, boxX);
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(rewardName, nameX, gap * 2 + boxY + iconHeight, 0);
                    int[] progress = findPosition(listIndexShort);
                    if (progress != null) {
                        int markId;
                        // Boxes before progress[1] get mark 10517. The box at progress[1] gets a
                        // frame and mark -1. Later boxes get mark 10519. No marks are drawn when
                        // findPosition returns null.
                        if (index < progress[1]) {
                            markId = 10517;
                        } else if (index == progress[1]) {
                            DrawHelper.fillRect(3, boxX - 3, boxY - 3, boxW + 6, boxH + 6);
                            markId = -1;
                        } else if (index > progress[1]) {
                            markId = 10519;
                        } else {
                            markId = 0;
                        }
                        AppCore.TextMetrics.drawIcon(markId, 0, boxH, 2, boxY, markId, LayoutMath.computeSpan(markId, 0, boxW, 2, boxX), 0);
                    }
                    if (index == focusIndex) {
                        boxX -= 3;
                        boxY -= 3;
                        boxW += 6;
                        boxH += 6;
                        DrawHelper.fillRect(3, boxX, boxY, boxW, boxH);
                    }
                }
            } else {
                DrawHelper.fillRect(5, infoX, infoY, infoW, infoH);
                DrawHelper.drawLabel(GameData.GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), textX, infoY, 8321219, 0, 0);
            }
            // challengeListId is released at the end of every btnMode frame, even when the reward
            // grid was not drawn.
            ButtonUi.CacheManager.release(challengeListId);
        } else if (state == resultMode) {
            // resultPhase 0 reads firstPhaseState, 1 reads secondPhaseState, and 2 draws the
            // finish panel. Other values draw nothing.
            int phase = resultPhase;
            if (phase == 0) {
                byte phaseState = firstPhaseState;
                if (phaseState == stateTimesFull) {
                    GameDialogUi.drawMessageFrameIcon((short) 235);
                    short[] frame = GameDialogUi.panelRect;
                    int textX = frame[0] + 5;
                    int textY = frame[4] + 5;
                    int textW = frame[2] - 10;
                    String text = TextUtil2.wrapText(frame[5], -10, 5, textX, textY, textW, 87, "di_\u6b21\u6570\u5df2\u6ee11", null);
                    short[] textFrame = GameDialogUi.panelRect;
                    DrawHelper.drawTextBox(text, textFrame[0] + 10, textFrame[4] + 10, textFrame[0] + 10, textFrame[4] + 10, textFrame[2] - 20, textFrame[5] - 20, colorPalette[0], 0);
                    // The choice values are not in button order. Here 0, 2 and 1 highlight buttons
                    // A, B and C.
                    DrawHelper.drawButtonFrame(buttonRectA2[0], buttonRectA2[1], 40, buttonRectA2[2], 2547, fullDialogChoice == 0);
                    DrawHelper.drawButtonFrame(buttonRectB2[0], buttonRectB2[1], 41, buttonRectB2[2], 3192, fullDialogChoice == 2);
                    DrawHelper.drawButtonFrame(buttonRectC2[0], buttonRectC2[1], 41, buttonRectC2[2], 3214, fullDialogChoice == 1);
                } else if (phaseState == stateLevelList) {
                    drawLevelList();
                } else if (phaseState == stateConfirm) {
                    drawDianaCommand((short) 8282);
                } else if (phaseState == stateLevelSelect) {
                    drawLevelList();
                } else if (phaseState == stateTeamInfo) {
                    drawTeamInfo();
                } else if (phaseState == stateBattleResult) {
                    MailPage.drawBattleResult();
                }
            } else if (phase == 1) {
                byte phaseState = secondPhaseState;
                byte challengePhase = phaseChallenge;
                if (phaseState == challengePhase) {
                    drawChallengePanel();
                } else if (phaseState == phaseDailySummary) {
                    short[] frame = GameDialogUi.panelRect;
                    int barX = frame[0] - 20;
                    int barY = frame[1] + GameDialogUi.headerHeight - 5;
                    short[] barFrame = GameDialogUi.panelRect;
                    int barW = barFrame[2] + 40;
                    TextUtil2.drawTitleBar(barFrame[3], GameDialogUi.headerHeight, 5, 24, barX, barY, barW);
                    short[] titleFrame = GameDialogUi.panelRect;
                    DrawHelper.drawButtonFrame(titleFrame[0] - 20, titleFrame[1], GameDialogUi.frameStyle, GameDialogUi.panelRect[2] + 40, 235, false);
                    short[] clipFrame = GameDialogUi.panelRect;
                    GameDialogUi.drawClippedFrame(clipFrame[0], clipFrame[4], clipFrame[2], clipFrame[5] - 10 - DrawHelper.getBottomOffset(40));
                    GameDialogUi.finishFrame();
                    short[] fillFrame = GameDialogUi.panelRect;
                    DrawHelper.fillRect(5, fillFrame[0] + 5, fillFrame[4] + 5, fillFrame[2] - 10, fillFrame[5] - 10 - DrawHelper.getBottomOffset(40) - 10);
                    // challengeTimeMs is converted to whole seconds before formatting. For
                    // example, 90500 ms becomes 90 s.
                    String summary = GameData.GameUtil.localize(113, "re_\u4eca\u65e5\u95ef\u5173",
                            new String[][]{{"\u6570\u91cf1", android.support.v13.app.a_2.m(new StringBuilder(), buttonMode, "")},
                            {"\u6570\u91cf2", android.support.v13.app.a_2.m(new StringBuilder(), hurdleFlag, "")},
                            {"\u65f6\u95f4", "" + DrawHelper.formatTime(challengeTimeMs / 1000L)}});
                    short[] textFrame = GameDialogUi.panelRect;
                    DrawHelper.drawTextBox(summary, textFrame[0] + 10, textFrame[4] + 10, textFrame[0] + 10, textFrame[4] + 10, textFrame[2] - 20,
                            textFrame[5] - 20 - 10 - DrawHelper.getBottomOffset(40), 8321219, 0);
                    // Choice values map to buttons in the order 0, 1, 3, 2, not in drawing order.
                    DrawHelper.drawButtonFrame(summaryConfirmRect[0], summaryConfirmRect[1], 40, summaryConfirmRect[2], 2547, summaryChoice == 0);
                    DrawHelper.drawButtonFrame(summaryRetryRect[0], summaryRetryRect[1], 41, summaryRetryRect[2], 3192, summaryChoice == 1);
                    DrawHelper.drawButtonFrame(summaryExtraRect[0], summaryExtraRect[1], 41, summaryExtraRect[2], 3216, summaryChoice == 3);
                    DrawHelper.drawButtonFrame(summaryCancelRect[0], summaryCancelRect[1], 41, summaryCancelRect[2], 3214, summaryChoice == 2);
                } else if (phaseState == phaseResetChallenge) {
                    // render() changes state here. One frame in phaseResetChallenge switches back
                    // to phaseChallenge, and the challenge panel is drawn on the same frame.
                    secondPhaseState = challengePhase;
                    drawChallengePanel();
                } else if (phaseState == phaseConfirm) {
                    drawDianaCommand((short) 8282);
                } else if (phaseState == phaseResultDetail) {
                    drawResultDetail();
                } else if (phaseState == phaseLevelList) {
                    drawLevelList();
                } else if (phaseState == phaseLevelSelect) {
                    drawLevelList();
                } else if (phaseState == phaseWaiting) {
                    DrawHelper.drawWaitTip(8321219);
                } else if (phaseState == phaseChallengeAgain) {
                    drawChallengePanel();
                } else if (phaseState == phaseOverlay) {
                    OverlayPage.draw();
                } else if (phaseState == phaseTeamInfo) {
                    drawTeamInfo();
                } else if (phaseState == phaseBattleResult) {
                    MailPage.drawBattleResult();
                } else if (phaseState == phasePending) {
                    DrawHelper.drawWaitTip(8321219);
                } else if (phaseState == phaseLoading) {
                    DrawHelper.drawWaitTip(8321219);
                }
            } else if (phase == 2) {
                drawFinishPanel();
            }
        } else if (state == retryMode) {
            MailPage.drawBattleResult();
        }
    }

    // 等待选点列表给出结果
    public static int checkReady() {
        // Returns 2 while the HD state is 0, without looking at the list. Returns 0 once
        // choosePointListId has a found index, which is stored in clearedLevel. Otherwise returns
        // -1, meaning still waiting.
        if (HdRenderer.getHdState() == 0) {
            return 2;
        }
        int index = ButtonUi.CacheManager.findIndex(choosePointListId);
        if (index >= 0) {
            clearedLevel = index;
            return 0;
        }
        return -1;
    }
}
