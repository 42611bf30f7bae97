package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class AttackPanel {
    public static int page;
    public static int page2;
    public static int[] armyLevels;
    public static int menuMode;
    public static long[] armyIds;
    public static short[] borderIds;
    public static short[] buttonRect;
    public static short[] panelRect2;
    public static boolean autoSweep;
    public static int errorCode;
    public static String autoKillHint;
    public static int cursorY;
    public static short[] bounds;
    public static int bestIndex;
    public static byte garrisonType;
    public static short[] levelIds;
    public static String armyLabel;
    public static int retryCount;
    public static String titleText2;
    public static short[] cityCoords;
    public static int lastPageCount;
    public static short[] cityPositions;
    public static long lastSendTime;
    public static int pageCursor;
    public static long[] armyPowers;
    public static String attackName;
    public static short[] bottomRect;
    public static short[] expedMenuRect;
    public static short[][] layoutRects;
    public static int marchCost;
    public static int activeOption;
    public static int cursorX;
    public static int lineHeight;
    public static String chestName;
    public static int textsType;
    public static String armyArrivalText;
    public static String armyNameText;
    public static boolean busyFlag;
    public static byte expedState;
    public static byte jobType;
    public static byte cityKind;
    public static String[] slotNames;
    public static String[] tags;
    public static byte adjustIndex;
    public static long[] candidateIds;
    public static String[] menuLabels;
    public static int[] candidateIndexes;
    public static int pageState;
    public static byte armyType;
    public static short[] cache;
    public static int expedType;
    public static int listIndex;
    public static int counts;
    public static byte attackType;
    public static byte[] flags;
    public static short[] fleetIcons;
    public static String playerName;
    public static short expedPowerShort;
    public static short[] cornerRect;
    public static byte cityType;
    public static short[] panelRect;
    public static int lastIndex;
    public static long lastRequestTime;
    public static byte[][] bitmapTable;
    public static long[] timeStamps;
    public static byte[] slotFlags;
    public static int pageIndex;
    public static long[] expedTimes;
    public static String[] titles;
    public static byte focusPart;
    public static byte adjustMode;
    public static short[] levelIds2;
    public static long[] generalTimes;
    public static short[][] activeTabRects;
    public static long[] generalIds;
    public static short expedPowerShort2;
    public static short[] buttonRects;
    public static short iconId;
    public static byte usedCount;
    public static int itemIndex;
    public static String[] hintTexts;
    /**
     * Read once when the class loads, so a later change in screen size is not picked up here.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int cityIndex3;
    public static int focusIndex;
    public static int cellGap;
    public static int lastTick2;
    public static long lastTick3;
    public static int pageIndex2;
    public static short[] levelIds3;
    public static String cacheName;
    public static int qualityIndex;
    public static int resultCode;
    public static String cmdName;
    public static String comboLabel;
    public static String captionLabel;
    public static String limitLabel;
    public static int cityIndex2;
    public static String hourText;
    public static String minuteText;
    public static String secondText;

    /**
     * Draws the attack panel for the current pageState. Each state paints only its own content:
     * states 0 and 16 share drawInfo, with 16 adding a hint. States 11 and 12 share
     * drawArmyDetail, with 12 adding a frame. Any state not listed here draws nothing.
     */
    public static void drawPanel2() {
        if (pageState == 0) {
            drawInfo();
        } else if (pageState == 1) {
            GameDialogUi.drawMessageFrameIcon((short) 313);
            short x = GameDialogUi.panelRect[0];
            short y = GameDialogUi.panelRect[4];
            int left = x + 5;
            int top = y + 5;
            int imgW = BaseRes.getResWidth(1656, 0);
            int imgH = BaseRes.getResHeight(1656, 0);
            int imgHeight = BaseRes.getResHeight(2514, 0);
            BaseRes.drawPng(2514, left, top, 0);
            int costY = top + imgHeight;
            StringBuilder costSb = TextUtil2.drawFrameBuilder(5, left, costY, cursorX, lineHeight);
            AppCore.TextMetrics.appendText(2185, "di_\u884c\u519b\u6d88\u8017", null, costSb, ":");
            String str = NumberText.append(marchCost, costSb);
            int textX = left + 5;
            // Centres text of height lastTick2 in the upper half of the row. For example,
            // lineHeight 60 and lastTick2 14 give (30 - 14) / 2 = 8, so the text sits at costY +
            // 8.
            int textY = (lineHeight / 2 - lastTick2) / 2 + costY;
            BasePaint.setColor(6280918);
            BasePaint.drawString(str, textX, textY, 0);
            StringBuilder arriveSb = new StringBuilder();
            AppCore.TextMetrics.appendText(44, "di_\u5230\u8fbe\u65f6\u95f4", null, arriveSb, ":");
            String arriveText = arriveSb.append(chestName).toString();
            TextUtil2.drawStringCentered(lineHeight, lastTick2, 2, costY, 6280918, arriveText, textX, 0);
            // Each section starts one lineHeight plus a focusIndex gap below the previous one,
            // with its title image taking imgHeight above the box.
            int timeTitleY = lineHeight + focusIndex + costY;
            BaseRes.drawPng(2507, left, timeTitleY, 0);
            int timeY = timeTitleY + imgHeight;
            DrawHelper.drawBox(5, left, timeY, cursorX, lineHeight);
            short dayRowY = layoutRects[0][1];
            int dayTextY = valneRen.data.LayoutMath.alignTextY(layoutRects[0][3], 2, dayRowY);
            String today = GameData.GameUtil.getText(2111, "di_\u4eca\u5929", null);
            BasePaint.setColor(6280918);
            BasePaint.drawString(today, imgW + 10 + left, dayTextY, 0);
            String tomorrow = GameData.GameUtil.getText(2135, "di_\u660e\u5929", null);
            BasePaint.setColor(6280918);
            BasePaint.drawString(tomorrow, (left + 15) + imgW + 55 + imgW, dayTextY, 0);
            short clockRowY = layoutRects[2][1];
            int clockTextY = valneRen.data.LayoutMath.alignTextY(layoutRects[2][3], 2, clockRowY);
            String hourLabel = GameData.GameUtil.getText(1785, "di_\u6807\u9898\u65f6", null) + ":";
            BasePaint.setColor(3381657);
            BasePaint.drawString(hourLabel, textX, clockTextY, 0);
            String minuteLabel = AppCore.TextMetrics.textWithSuffix(2084, "di_\u65f6\u95f4\u5206", null, new StringBuilder(), ":");
            // The label's width is subtracted from the input box's x, so the text ends exactly
            // where the box begins. The width is measured on the same text plus ":" that is drawn.
            int minuteX = layoutRects[3][0] - BasePaint.getStringWidth(GameData.GameUtil.getText(2084, "di_\u65f6\u95f4\u5206", null) + ":");
            BasePaint.setColor(3381657);
            BasePaint.drawString(minuteLabel, minuteX, clockTextY, 0);
            String secondLabel = AppCore.TextMetrics.textWithSuffix(2133, "di_\u65f6\u95f4\u79d2", null, new StringBuilder(), ":");
            int secondX = layoutRects[4][0] - BasePaint.getStringWidth(GameData.GameUtil.getText(2133, "di_\u65f6\u95f4\u79d2", null) + ":");
            BasePaint.setColor(3381657);
            BasePaint.drawString(secondLabel, secondX, clockTextY, 0);
            int armyTitleY = lineHeight + focusIndex + timeY;
            BaseRes.drawPng(2506, left, armyTitleY, 0);
            int armyY = armyTitleY + imgHeight;
            DrawHelper.drawBox(5, left, armyY, cursorX, textsType);
            int rowY = armyY + 3;
            BasePaint.setColor(8321219);
            // The army box is split into 25-pixel lines, and each string is centred vertically
            // within its line.
            BasePaint.drawString(armyNameText, textX, (25 - lastTick2) / 2 + rowY, 0);
            String arriveLabel = GameData.GameUtil.getText(29, "di_\u519b\u961f\u5230\u8fbe", null);
            TextUtil2.drawStringCentered(25, lastTick2, 2, rowY + 25, 3381657, arriveLabel, textX, 0);
            // armyY + 3 + 50 is the start of the third 25-pixel line, one below the rowY + 25 line
            // used for the arrival label.
            int arrivalY = (25 - lastTick2) / 2 + (armyY + 50 + 3);
            BasePaint.setColor(8321219);
            BasePaint.drawString(armyArrivalText, textX, arrivalY, 0);
            int fontH = DrawHelper.fontHeightOf(11);
            // The two checkboxes take opposite values of busyFlag, so exactly one of them is
            // always ticked.
            DrawHelper.drawCheckBox(layoutRects[0][0], (lineHeight / 2 - imgH) / 2 + layoutRects[0][1], busyFlag);
            DrawHelper.drawCheckBox(layoutRects[1][0], (lineHeight / 2 - imgH) / 2 + layoutRects[1][1], !busyFlag);
            String hour = hourText;
            // The status text is appended only while this field has focus (activeOption 2) and the
            // platform form is 3. Otherwise the plain text is shown.
            String hourShown = activeOption == 2 && BaseExt.getCurPatForm() == 3 ? ResLayout.appendStatusText(android.support.v13.app.a_2.p(hour)) : hour;
            DrawHelper.drawInputBox(layoutRects[2][0], layoutRects[2][1] + (lineHeight / 2 - fontH) / 2, 11, layoutRects[2][2], hourShown, false);
            String minute = minuteText;
            String minuteShown = activeOption == 3 && BaseExt.getCurPatForm() == 3 ? ResLayout.appendStatusText(android.support.v13.app.a_2.p(minute)) : minute;
            DrawHelper.drawInputBox(layoutRects[3][0], layoutRects[3][1] + (lineHeight / 2 - fontH) / 2, 11, layoutRects[3][2], minuteShown, false);
            String second = secondText;
            String secondShown = activeOption == 4 && BaseExt.getCurPatForm() == 3 ? ResLayout.appendStatusText(android.support.v13.app.a_2.p(second)) : second;
            DrawHelper.drawInputBox(layoutRects[4][0], (lineHeight / 2 - fontH) / 2 + layoutRects[4][1], 11, layoutRects[4][2], secondShown, false);
            // The layoutRects slots are: 0-1 checkboxes, 2-4 hour/minute/second fields, 5-6
            // buttons. Checkbox focus gets a frame 4 px left and 3 px above the slot, with height
            // lineHeight / 2 + 6. Field focus gets a frame 2 px wider on each side.
            if (activeOption < 2) {
                DrawHelper.drawBox(3, layoutRects[activeOption][0] - 4, layoutRects[activeOption][1] - 3, layoutRects[activeOption][2], (lineHeight / 2) + 6);
            } else if (activeOption < 5) {
                DrawHelper.drawBox(3, layoutRects[activeOption][0] - 2, layoutRects[activeOption][1], layoutRects[activeOption][2] + 4, lineHeight / 2);
            }
            // Buttons show focus through their own flag rather than through a frame. An
            // activeOption of 7 or more highlights nothing.
            DrawHelper.drawButton(layoutRects[5][0], layoutRects[5][1], 40, layoutRects[5][2], 2546, activeOption == 5);
            DrawHelper.drawButton(layoutRects[6][0], layoutRects[6][1], 40, layoutRects[6][2], 2547, activeOption == 6);
        } else if (pageState == 3) {
            BuildPage.handlePhase();
        } else if (pageState == 5) {
            DrawHelper.drawHint(8321219);
        } else if (pageState == 7) {
            DrawHelper.drawHint(8321219);
        } else if (pageState == 8) {
            // Only expedType 100 and 101 use this layout, and they differ only in the frame icon.
            // Every other type is drawn by drawTeamPanel.
            if (expedType == 100 || expedType == 101) {
                if (expedType == 100) {
                    short buff = 1007;
                    GameDialogUi.drawMessageFrameIcon(buff);
                } else if (expedType == 101) {
                    short buff = 1012;
                    GameDialogUi.drawMessageFrameIcon(buff);
                }
                if (autoKillHint != null) {
                    DrawHelper.drawText(autoKillHint, bounds[0], bounds[1], 16776960, 0, 0);
                }
                DrawHelper.drawText(captionLabel, cityCoords[0], cityCoords[1], 3328089, 0, 0);
                int stringWidth = valneRen.data.LayoutMath.afterText(captionLabel, 10, cityCoords[0]);
                int imgHeight3 = BaseRes.getResHeight(1671, 0);
                int labelY = cityCoords[1] + ((BasePaint.getFontHeight() - imgHeight3) / 2);
                // drawNumber and drawSymbol return the width they drew, which sets the x of the
                // next piece. The result is qualityIndex, then symbol 11, then resultCode, all on
                // one line.
                int numX = stringWidth + DrawHelper.drawNumber(1, qualityIndex, -1, stringWidth, labelY, true);
                DrawHelper.drawNumber(1, resultCode, -1, numX + DrawHelper.drawSymbol(11, 1, numX, labelY), labelY, true);
                DrawHelper.drawText(comboLabel, levelIds[0], levelIds[1], 3328089, 0, 0);
                String countText = android.support.v13.app.a_2.m(new StringBuilder(), cityIndex2, "");
                // Outside platform form 3 the count is shown with no trailing character.
                if (BaseExt.getCurPatForm() == 3) {
                    // Blinking cursor: shown for the first half of each second
                    long curTime = BaseUtil.getCurTime();
                    long elapsed = curTime - lastSendTime;
                    if (elapsed >= 1000) {
                        // lastSendTime is moved forward once a full second has passed. On that
                        // frame, elapsed still holds the old value of 1000 or more, so a space is
                        // shown.
                        lastSendTime = curTime;
                    }
                    if (elapsed <= 500 && valneRen.gameHD.AutoConfigPage.toggleStates[valneRen.gameHD.AutoConfigPage.selectedIndex2] == 0) {
                        countText = android.support.v13.app.a_2.m(new StringBuilder(), cityIndex2, "|");
                    } else {
                        // A space is used instead of an empty string so the text width does not
                        // change as the cursor blinks. The cursor appears only while the selected
                        // toggle state is 0.
                        countText = android.support.v13.app.a_2.m(new StringBuilder(), cityIndex2, " ");
                    }
                }
                DrawHelper.drawEditField(buttonRect[0], buttonRect[1], buttonRect[2], countText, false);
                DrawHelper.drawText(limitLabel, cityPositions[0], cityPositions[1], 3328089, 0, 0);
                int stringWidth2 = valneRen.data.LayoutMath.afterText(limitLabel, 10, cityPositions[0]);
                int limitY = cityPositions[1] + ((BasePaint.getFontHeight() - imgHeight3) / 2);
                int limitX = stringWidth2 + DrawHelper.drawNumber(1, usedCount, -1, stringWidth2, limitY, true);
                // The limit is drawn as usedCount against a fixed 5.
                DrawHelper.drawNumber(1, 5, -1, limitX + DrawHelper.drawSymbol(11, 1, limitX, limitY), limitY, true);
                String modeName = GameData.GameUtil.modeNames[pageIndex2];
                // The mode name is right-aligned so it ends 5 px to the left of the switch
                // component.
                int modeX = (GameData.GameUtil.componentX(cmdName, "saohuang_switch") - BasePaint.getStringWidth(modeName)) - 5;
                short modeY = cityPositions[1];
                BasePaint.setColor(11382189);
                BasePaint.drawString(modeName, modeX, modeY, 0);
                int[] rect = GameData.GameUtil.listRect(cmdName);
                int listX = rect[0];
                int listY = rect[1];
                int listW = rect[2];
                int listH = rect[3];
                // For an empty list the box takes the full width including the 20 px kept for the
                // scroll bar, and shows the empty-list text.
                if (GameData.GameUtil.itemCount(cmdName) <= 0) {
                    DrawHelper.drawBox(5, listX, listY, listW + 20, listH);
                    DrawHelper.drawText(GameData.GameUtil.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listX + 5, listY + 10, 8321219, 0, 0);
                } else {
                    // Without a scroll bar, rows widen by 20 px into the space the bar would use.
                    if (!GameData.GameUtil.hasScrollBar(cmdName, listX + listW, listY, listH)) {
                        listW += 20;
                    }
                    int rowH = AppCore.TextMetrics.rowHeight(cmdName, rect[5], 3);
                    int scroll = rect[4];
                    // The caller's clip is saved and restored after the loop, so rows partly
                    // scrolled out are cut at the list edges and later drawing is not clipped.
                    int[] clip = BasePaint.getClip();
                    BasePaint.setClip(listX, listY, listW, listH);
                    for (int row = 0; row < GameData.GameUtil.itemCount(cmdName); row++) {
                        int offset = GameData.GameUtil.itemY(cmdName, row);
                        // A row is drawn if any part of it lies within 0..listH after scrolling.
                        // For example, scroll 100, offset 80 and rowH 40 give a bottom at 20 > 0
                        // and a top at -20 <= listH, so the row is drawn partly.
                        if (offset + rowH - scroll > 0 && offset - scroll <= listH) {
                            // A row counts as selected only while focusPart is 0.
                            boolean selected = GameData.GameUtil.selectedIndex(cmdName) == row && focusPart == 0;
                            int rowTop = listY + offset;
                            int rowY = rowTop - scroll;
                            DrawHelper.drawBox(5, listX, rowY, listW, rowH);
                            // generalIds and generalTimes are indexed by list row, so each must
                            // have at least itemCount entries. If the id is not found in the bag,
                            // the row keeps only its empty box.
                            int heroIndex = SoldierData.BagConfig.indexOf(0, generalIds[row]);
                            if (heroIndex != -1) {
                                String name = SoldierData.BagConfig.nameAt(0, heroIndex);
                                int state = SoldierData.BagConfig.stateAt(0, heroIndex);
                                short headIcon = DrawHelper.iconRes(SoldierData.BagConfig.headAt(0, heroIndex), 0);
                                int headH = BaseRes.getResHeight(headIcon, 0);
                                int headW = BaseRes.getResWidth(headIcon, 0);
                                int headX = listX + 5;
                                int headY = (rowH - headH) / 2 + listY + offset - scroll;
                                BaseRes.drawPng(headIcon, headX, headY, 0, false);
                                // The ready marker needs both a non-negative generalTimes entry
                                // and isReady.
                                if (generalTimes[row] >= 0 && SoldierData.BagConfig.isReady(generalIds[row])) {
                                    BaseRes.drawPng(1640, headX, (listY + 5) + offset - scroll, 0);
                                }
                                int textX = listX + headW + 10;
                                BasePaint.setColor(selected ? 5242587 : GameDialogUi.colors[2]);
                                BasePaint.drawString(name, textX, rowY, 0);
                                BasePaint.setColor(selected ? 5242587 : GameDialogUi.colors[2]);
                                // State 0 shows level and title. Any other state shows
                                // StatusText.labelNames[state], so state must be a valid index
                                // into that array.
                                if (state == 0) {
                                    BasePaint.drawString(android.support.v13.app.a_2.p("(").append(GameData.GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7", new String[][]{new String[]{"\u7b49\u7ea7", SoldierData.BagConfig.levelAt(0, heroIndex) + ""}})).append(SoldierData.BagConfig.titleAt(0, heroIndex)).append(")").toString(), BasePaint.getStringWidth(name) + textX + cityIndex3, rowY, 0);
                                } else {
                                    BasePaint.drawString(android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), StatusText.labelNames[state], ")"), BasePaint.getStringWidth(name) + textX + cityIndex3, rowY, 0);
                                }
                                int lineY = rowY + 20;
                                BasePaint.setColor(selected ? 3328089 : GameDialogUi.colors[2]);
                                BaseRes.drawPng(2004, textX, lineY + 4, 0);
                                long troops = SoldierData.BagConfig.troopCount(SoldierData.BagConfig.troopKeyAt(0, heroIndex));
                                int troopType = SoldierData.BagConfig.troopType(generalIds[row]);
                                // A negative troop count or troop type shows the unassigned text.
                                // Otherwise the line reads count/max followed by the type name in
                                // brackets.
                                String s = troops < 0 || troopType < 0 ? GameData.GameUtil.getText(30, "di_\u672a\u914d\u5175", null) : SoldierData.BagConfig.troopCount(SoldierData.BagConfig.troopKeyAt(0, heroIndex)) + "/" + SoldierData.BagConfig.maxTroopsAt(0, heroIndex) + "(" + SoldierData.BagConfig.troopTypeName(troopType) + ")";
                                BasePaint.drawString(s, BaseRes.getResWidth(2013, 0) + textX + cityIndex3, lineY, 0);
                                // The type icon, or the fixed icon when there is no type, is
                                // anchored 5 px inside the row's bottom-right corner.
                                if (troopType >= 0) {
                                    short troopIcon = DrawHelper.iconRes(SoldierData.BagConfig.troopTypeIcon(troopType), 1);
                                    int troopIconW = BaseRes.getResWidth(troopIcon, 0);
                                    int troopIconH = BaseRes.getResHeight(troopIcon, 0);
                                    BaseRes.drawPng(troopIcon, (listX + listW) - 5 - troopIconW, rowY + rowH + (-5) - troopIconH, 0);
                                } else {
                                    short noTroopIcon = 2125;
                                    int noTroopW = BaseRes.getResWidth(noTroopIcon, 0);
                                    int noTroopH = BaseRes.getResHeight(noTroopIcon, 0);
                                    BaseRes.drawPng(noTroopIcon, (listX + listW) - 5 - noTroopW, rowY + rowH + (-5) - noTroopH, 0);
                                }
                                lineY += 16;
                                BasePaint.drawString(ResLayout.drawIconBuilder(lineY, 5, 2007, textX + 2, 0).append(SoldierData.BagConfig.energyAt(0, heroIndex)).append("/").append(SoldierData.BagConfig.maxEnergyAt(0, heroIndex)).toString(), BaseRes.getResWidth(2013, 0) + textX + cityIndex3, lineY, 0);
                                // Rows whose general does not meet the requirements of the current type are masked
                                boolean masked = false;
                                // The stricter rule applies to expedType 5, and to expedType 0
                                // when playerName is non-null, non-empty and not the placeholder
                                // text.
                                if (expedType == 5 || (expedType == 0 && playerName != null && !playerName.equals(GameData.GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null)) && !playerName.equals(""))) {
                                    // Under the stricter rule, generals below level 15 are always
                                    // masked.
                                    if (SoldierData.BagConfig.levelAt(0, SoldierData.BagConfig.indexOf(0, generalIds[row])) < 15) {
                                        DrawHelper.drawBox(8, listX, rowY, listW, rowH);
                                        masked = true;
                                    } else if (SoldierData.BagConfig.troopFactor(troopType) * SoldierData.BagConfig.troopAmount(generalIds[row]) < 500 || ((troopType == 5 && expedType == 5) || troopType == 6 || troopType == 3 || troopType == 2 || troopType == 1 || troopType == 0 || !SoldierData.BagConfig.isReady(generalIds[row]) || (SoldierData.BagConfig.troopCount(SoldierData.BagConfig.troopKeyAt(0, SoldierData.BagConfig.indexOf(0, generalIds[row]))) <= 0 && expedType != 8) || SoldierData.BagConfig.stateAt(0, SoldierData.BagConfig.indexOf(0, generalIds[row])) != 0)) {
                                        DrawHelper.drawBox(8, listX, rowY, listW, rowH);
                                        masked = true;
                                    }
                                } else if (!SoldierData.BagConfig.isReady(generalIds[row]) || (SoldierData.BagConfig.troopCount(SoldierData.BagConfig.troopKeyAt(0, SoldierData.BagConfig.indexOf(0, generalIds[row]))) <= 0 && expedType != 8) || SoldierData.BagConfig.stateAt(0, SoldierData.BagConfig.indexOf(0, generalIds[row])) != 0) {
                                    DrawHelper.drawBox(8, listX, rowY, listW, rowH);
                                    masked = true;
                                } else if (troopType == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
                                    DrawHelper.drawBox(8, listX, rowY, listW, rowH);
                                    masked = true;
                                }
                                // Effect sprites are drawn only on rows without a mask. They are
                                // centred on the head icon.
                                if (!masked) {
                                    short effect = SoldierData.BagConfig.effectAt(0, heroIndex);
                                    if (effect > 0) {
                                        int resId = GameDialogUi.resIdFor(effect);
                                        if (resId > 0) {
                                            int centerX = headW / 2 + headX;
                                            int centerY = headH / 2 + headY;
                                            // The sprite name includes the general's name, so each
                                            // row keeps its own sprite.
                                            String spriteName = android.support.v13.app.a_2.p("vipexpThief").append(SoldierData.BagConfig.nameAt(0, heroIndex)).append("_guanhuan").toString();
                                            BaseRes.newSprite(spriteName, resId, 0, 0);
                                            if (1 == BaseRes.isPlaying(spriteName)) {
                                                BaseRes.playSprite(spriteName, 0, -1);
                                            }
                                            valneRen.data.LayoutMath.drawSprite(spriteName, centerX, spriteName, centerY, spriteName, spriteName, 0);
                                        }
                                    }
                                }
                                // The selection frame is drawn last so it stays visible on top of
                                // the mask. It extends 2 px left and right and 3 px up and down
                                // beyond the row.
                                if (selected) {
                                    DrawHelper.drawBox(3, listX - 2, rowTop - 3 - scroll, listW + 4, rowH + 6);
                                }
                            }
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                }
                // endList runs for both the empty and the filled list. The list is passed as
                // focused when focusPart is 1.
                GameData.GameUtil.endList(cmdName, focusPart == 1, false);
                // The button image follows the selected toggle state. Its pressed look (2) depends
                // on a pointer action inside a rect whose width comes from "saohuang_open" and
                // whose height is cellGap.
                if (valneRen.gameHD.AutoConfigPage.toggleStates[valneRen.gameHD.AutoConfigPage.selectedIndex2] == 0) {
                    DrawHelper.drawImageButton(40, GameDialogUi.panelRect[0], GameDialogUi.bottomY, 2566, BaseInput.isPointAction(1, GameDialogUi.panelRect[0], GameDialogUi.bottomY, ButtonUi.CacheManager.widthOf("saohuang_open"), cellGap) ? 2 : 0);
                } else {
                    DrawHelper.drawImageButton(40, GameDialogUi.panelRect[0], GameDialogUi.bottomY, 1053, BaseInput.isPointAction(1, GameDialogUi.panelRect[0], GameDialogUi.bottomY, ButtonUi.CacheManager.widthOf("saohuang_open"), cellGap) ? 2 : 0);
                }
            } else {
                drawTeamPanel();
            }
        } else if (pageState == 9) {
            drawGarrisonPanel();
        } else if (pageState == 10) {
            drawBonusPanel();
        } else if (pageState == 11) {
            drawArmyDetail();
        } else if (pageState == 12) {
            drawArmyDetail();
            GameDialogUi.drawStateCompFrame();
        } else if (pageState == 14) {
            valneRen.data.GameData.drawPage();
        } else if (pageState == 16) {
            drawInfo();
            DrawHelper.drawHint(8321219);
        }
    }

}
