package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.HdRenderer;
import widget.ButtonFactory;

public class AttackPanel {
    public static int screenWidth;
    public static String[] entryDisplayNames;
    public static int bonusCount;
    public static byte[] bonusBuffer;
    public static int[] armyCount;
    public static byte[] unitLevels;
    public static int menuMode;
    public static short[] dialogIds;
    public static long[] timeStamps;
    public static short[] armyIcons;
    public static long[] timeStamps2;
    public static short[] expedMenuRect;
    public static int[] entryCapacities;
    public static int selectedIndex;
    public static String autoKillHint;
    public static int[] counts2;
    public static short[] buildingLevels;
    public static short[] levelIds;
    public static String[] detailTexts;
    public static short[] cityCoords;
    public static int page;
    public static short[] cityPositions;
    public static String[][] cellTexts;
    public static short[][] cellIcons;
    public static short[] frameRect;
    public static byte[][] cellLevels;
    public static int[] cursorCoords;
    public static short[] frameRect2;
    public static byte[][] cellTypes;
    public static byte[][] cellRanks;
    public static boolean ready;
    public static short[] buttonRect2;
    public static int[][] cellTotals;
    public static int dataVersion;
    public static int scrollOffset;
    public static byte cityType;
    public static int cursorX2;
    public static int cursorY;
    public static int buttonHeight;
    public static int detailMode;
    public static long[] fleetIds;
    public static int clickResult;
    public static short[] detailRect;
    public static int highlightIndex;
    public static byte attackType;
    public static byte garrisonType;
    public static String[] menuLabels;
    public static String[] tags;
    public static byte flags;
    public static long[] capturedIds;
    public static String[] slotNames;
    public static int[] armyLevels;
    public static short[] expedRarityList;
    public static long[] expedIds2;
    public static int expedType;
    public static short[] unitAttack;
    public static int count;
    public static short[] unitDefense;
    public static byte[] colorPalette;
    public static short attackLevel;
    public static short[] cache;
    public static String[] expedDescs;
    public static short[] bounds;
    public static short[] cornerRect;
    public static byte bagState;
    public static short[] bitmapTable;
    public static int baseY;
    public static long lastTick;
    public static byte[][] cellFlags;
    public static long[] armyIds;
    public static byte[] slotStates;
    public static int adjustX;
    public static long[] recordIds;
    public static String[] hintTexts;
    public static int generalCount;
    public static String lastKey;
    public static String[][] expedSubNameList;
    public static byte expedState;
    public static long[] candidateIds;
    public static short gapX;
    public static short[][] expedSubRangeShorts;
    public static short[][] iconTable;
    public static long[] armyIds2;
    public static byte[][] subLevels;
    public static short[] expedSPositions;
    public static byte[][] expedSubRareBytes;
    public static byte attackPhase2;
    public static byte[][] subRanks;
    public static int rowHeight;
    public static String[] layoutTexts;
    public static int[][] subTroops;
    public static int screenWidth2 = BaseUtil.getScreenW();
    public static int cityIndex3;
    public static int rowOffset;
    public static long lastUpdateTime;
    public static int pageIndex2;
    public static short[] unitIds;
    public static int count2;
    public static boolean sweepOn;
    public static String cacheKey;
    public static String inputY;
    public static byte restoreState;
    public static String cmdName;
    public static String defaultKey;
    public static int expeditionLeft;
    public static int expeditionTop;
    public static String comboLabel;
    public static String cityTextB;
    public static String generalPrompt;
    public static String cityTextD;

    public static void draw() {
        int state = screenWidth;
        if (state == 0) {
            drawExpeditionPanel();
        } else {
            if (state == 2) {
                GameDialogUi.drawTitlePanelIcon(bonusCount == 0 ? (short) 8326 : (short) 8300);

                // The info box is three rows tall but never under 60 px; for example, rowOffset 15
                // gives 45, which is raised to 60.
                int infoHeight = rowOffset * 3;
                if (infoHeight < 60) {
                    infoHeight = 60;
                }
                int infoX = DrawHelper.areaX + 5;
                int infoY = DrawHelper.areaY;
                DrawHelper.drawFrame(5, infoX, infoY, DrawHelper.areaWidth - 5 * 2, infoHeight);
                short icon;
                String title;
                short posX;
                short posY;
                String line1;
                String line2;
                // bonusCount picks the data set, and all of its arrays are indexed by
                // selectedIndex, so that index must be valid for the active set. Any value other
                // than 0 or 1 leaves empty text and icon -1.
                if (bonusCount == 0) {
                    icon = DrawHelper.resolveIcon(SoldierData.BagConfig.getTypeIcon(bonusBuffer[selectedIndex]), 0);
                    title = GameData.GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][]{{"\u7b49\u7ea7",
                            android.support.v13.app.a_2.m(new StringBuilder(), unitLevels[selectedIndex], "")}})
                            + entryDisplayNames[selectedIndex];
                    line1 = AppCore.TextMetrics.appendText(new StringBuilder()
                            .append(GameData.GameUtil.getText(613, "di_\u4ea7\u91cf", null))
                            .append(counts2[selectedIndex]), "/", 614, "di_\u5c0f\u65f6", null);
                    StringBuilder builder = new StringBuilder();
                    AppCore.TextMetrics.appendTextTo(1787, "di_\u6807\u9898\u50a8\u91cf", null, builder, ":");
                    line2 = builder.append(entryCapacities[selectedIndex]).toString();
                    posX = dialogIds[selectedIndex];
                    posY = armyIcons[selectedIndex];
                } else if (bonusCount == 1) {
                    icon = DrawHelper.resolveIcon(expedRarityList[selectedIndex], 0);
                    title = menuLabels[selectedIndex];
                    // The troop total is the sum of every sub-entry of the selection. For example,
                    // {100, 250, 50} shows 400, and an empty array shows 0.
                    int troops = 0;
                    for (int k = 0; k < subTroops[selectedIndex].length; k++) {
                        troops = troops + subTroops[selectedIndex][k];
                    }
                    line1 = GameData.GameUtil.getText(1981, "di_\u6807\u9898\u5175\u529b", null) + ":" + troops;
                    line2 = buildRewardDesc(getRewardFlags(selectedIndex));
                    posX = unitAttack[selectedIndex];
                    posY = unitDefense[selectedIndex];
                } else {
                    posX = 0;
                    posY = 0;
                    icon = -1;
                    title = "";
                    line2 = "";
                    line1 = "";
                }

                int iconX = infoX + 5;
                // The icon is centered vertically in the info box: with a box of 60 and an icon of
                // 40, it sits 10 px below infoY.
                BaseRes.drawPng(icon, iconX, (infoHeight - BaseRes.getResHeight(icon, 0)) / 2 + infoY, 0);
                int resWidth = BaseRes.getResWidth(icon, 0);
                String panelText = title + "(" + posX + "," + posY + ")";
                int textX = resWidth + iconX;
                AppCore.TextMetrics.drawColoredText(cityIndex3, textX, 16383799, panelText, infoY, 0);

                LayoutHelper.drawLineText(infoHeight, 3, infoY, 3381657, line1, cityIndex3 + textX, 0);
                BasePaint.setColor(3381657);
                // The second line is drawn at two thirds of the box height, so a 60 px box puts it
                // 40 px below infoY.
                BasePaint.drawString(line2, textX + cityIndex3, infoHeight * 2 / 3 + infoY, 0);

                GameData.GameUtil.drawGroup("detail");
                if (detailMode == 0) {
                    DrawHelper.drawFrame(5, detailRect[0], detailRect[1], detailRect[2], detailRect[3]);
                    if (bonusCount == 0)
                        DrawHelper.drawWrappedText(detailTexts[selectedIndex], detailRect[0] + 5, detailRect[1], detailRect[0] + 5, detailRect[1], detailRect[2] - 5 * 2, detailRect[3], 8321219, 0);
                    else
                        DrawHelper.drawWrappedText(expedDescs[selectedIndex], detailRect[0] + 5, detailRect[1], detailRect[0] + 5, detailRect[1], detailRect[2] - 5 * 2, detailRect[3], 8321219, 0);
                } else if (detailMode == 1) {
                    if (GameData.GameUtil.getItemCount("army") != 0) {
                        // the selection frame is only drawn while nothing has been clicked
                        boolean showHighlight;
                        if (clickResult == 0)
                            showHighlight = true;
                        else
                            showHighlight = false;

                        short rowX = detailRect[0];
                        // Subtracting the scroll offset (scroll state [4]) moves every row up as
                        // the list scrolls.
                        int listTop = detailRect[1] - GameData.GameUtil.getScrollState("army")[4];
                        int rowWidth = detailRect[2] - 5 * 2;
                        // Each row's height is the total content height (scroll state [5]) split
                        // evenly over the items, less 3 px spacing. For example, 600 / 10 - 3 =
                        // 57. The item-count check above keeps this division away from zero.
                        int itemHeight = GameData.GameUtil.getScrollState("army")[5] / GameData.GameUtil.getItemCount("army") - 3;
                        GameData.GameUtil.drawScrollBar("army", detailRect[0] + detailRect[2] - 5,
                                detailRect[1], detailRect[3]);
                        // The clip starts 3 px above the list so the raised highlight frame is not
                        // cut off. The saved clip must be restored after the loop, or later
                        // drawing stays clipped to the list.
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(detailRect[0], detailRect[1] - 3,
                                detailRect[2], detailRect[3]);

                        for (int row = 0; row < GameData.GameUtil.getItemCount("army"); ++row) {
                            int itemY = GameData.GameUtil.getItemY("army", row);
                            // Only rows that overlap the visible area are drawn: the scrolled top
                            // is at most the list height and the scrolled bottom is below 0.
                            if (itemY - GameData.GameUtil.getScrollState("army")[4] <= detailRect[3]
                                    && itemY - GameData.GameUtil.getScrollState("army")[4] + itemHeight > 0) {
                                int rowY = itemY + listTop;
                                DrawHelper.drawFrame(5, rowX, rowY, rowWidth, itemHeight);
                                short rowIcon;
                                String name;
                                String typeName;
                                String rankName;
                                int total;
                                byte level;
                                if (bonusCount == 0) {
                                    rowIcon = DrawHelper.resolveIcon(cellIcons[selectedIndex][row], 0);
                                    name = cellTexts[selectedIndex][row];
                                    level = cellLevels[selectedIndex][row];
                                    typeName = SoldierData.BagConfig.getTypeName(cellTypes[selectedIndex][row]);
                                    rankName = SoldierData.BagConfig.getRankName(cellRanks[selectedIndex][row]);
                                    total = cellTotals[selectedIndex][row];
                                } else if (bonusCount == 1) {
                                    rowIcon = DrawHelper.resolveIcon(expedSubRangeShorts[selectedIndex][row], 0);
                                    name = expedSubNameList[selectedIndex][row];
                                    level = subLevels[selectedIndex][row];
                                    typeName = SoldierData.BagConfig.getTypeName(expedSubRareBytes[selectedIndex][row]);
                                    rankName = SoldierData.BagConfig.getRankName(subRanks[selectedIndex][row]);
                                    total = subTroops[selectedIndex][row];
                                } else {
                                    rowIcon = -1;
                                    rankName = "";
                                    name = "";
                                    typeName = "";
                                    level = -1;
                                    total = -1;
                                }

                                int rowIconX = rowX + 5;
                                BaseRes.drawPng(rowIcon, rowIconX, (itemHeight - BaseRes.getResHeight(rowIcon, 0)) / 2 + rowY, 0);
                                int rowTextX = BaseRes.getResWidth(rowIcon, 0) + rowIconX;
                                BasePaint.setColor(0xcccccc);
                                BasePaint.drawString(name, cityIndex3 + rowTextX, rowY, 0);
                                String levelText = AppCore.TextMetrics.concat(new StringBuilder().append("("),
                                        GameData.GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                        new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.d(level, "")}}), typeName,
                                        ")");
                                int levelX = BasePaint.getStringWidth(name) + (cityIndex3 + rowTextX);
                                BasePaint.setColor(0xcccccc);
                                BasePaint.drawString(levelText, levelX, rowY, 0);
                                LayoutHelper.drawLineText(itemHeight, 2, rowY, 3328089, rankName
                                        + ":" + total, rowTextX + cityIndex3, 0);
                                if (highlightIndex == row && showHighlight) {
                                    // The highlight frame extends 2 px left and right and 3 px
                                    // above and below the row, so its height is itemHeight + 6.
                                    rowY -= 3;
                                    DrawHelper.drawFrame(3, rowX - 2, rowY, rowWidth + 4, itemHeight + 6);
                                }
                            }
                        }

                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    } else {
                        // With no rows, only an empty frame is drawn, and its height is taken from
                        // scroll state [3].
                        DrawHelper.drawFrame(5, detailRect[0], detailRect[1], detailRect[2], GameData.GameUtil.getScrollState("army")[3]);
                    }
                }
                throw null;
            }
            if (state == 4) {
                drawExpeditionPanel();
                drawPanel2();
            } else if (state == 8) {
                drawExpeditionPanel();
                GameDialogUi.drawMessageFrameIcon((short) 206);
                GameData.GameUtil.drawInputGroup("inputzuobiaocom", true, true);
                String xLabel = GameData.GameUtil.getText(3109, "di_\u6a2a\u5750\u6807", null);
                String yLabel = GameData.GameUtil.getText(3110, "di_\u7eb5\u5750\u6807", null);
                int labelWidth = BasePaint.getStringWidth(xLabel + ": ");
                // Each coordinate field gets half of what is left of the panel width after 200 px;
                // a width of 600 gives 200 each.
                int inputWidth = (GameDialogUi.panelRect[2] - 200) / 2;
                int textX = GameDialogUi.panelRect[0] + 5;
                int textY = GameDialogUi.panelRect[4] + 5;
                String prompt = GameData.GameUtil.getText(610, "di_\u63d0\u793a\u8f93\u5165\u5750\u6807", null);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(prompt, textX, textY, 0);
                // The label row moves down by one font height plus 10, plus whatever centers the
                // font inside a widget-11 height.
                textY = BasePaint.getFontHeight() + 10
                        + ((DrawHelper.getWidgetHeight(11) - BasePaint.getFontHeight()) / 2) + textY;
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(android.support.v13.app.a_2.i(xLabel, "\uff1a"), textX, textY, 0);
                String yText = yLabel + "：";
                int yLabelX = LayoutCalc.sumOf(textX, labelWidth, inputWidth, 10, 20);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(yText, yLabelX, textY, 0);
                byte focus = GameData.GameUtil.getFocusIndex("inputzuobiaocom");
                // Focus 0 is the x field and focus 1 is the y field. A field's text and cursor are
                // drawn unless it is empty and unfocused, so an empty field without focus shows
                // nothing.
                if (cacheKey.equals("") && focus != 0) {

                } else {
                    int inputX = DrawActions.sumFour(GameDialogUi.panelRect[0], 10, labelWidth, 10);
                    DrawHelper.drawInputText(cacheKey + HdRenderer.cursorText(), inputX,
                            textY, inputWidth, 16383799);
                }
                if (inputY.equals("") && focus != 1) {

                } else {
                    // The y field's x reuses the x label's width for the y label. With left 0,
                    // label width 40 and field width 200, it lands at 335.
                    int inputX = GameDialogUi.panelRect[0] + 10 + labelWidth + inputWidth + 20 + labelWidth + 5 + 20;
                    DrawHelper.drawInputText(inputY + HdRenderer.cursorText(), inputX,
                            textY, inputWidth, 16383799);
                }
            } else if (state == 10) {
                drawExpeditionPanel();
                BattleInfoPage.drawRewardPanel();
            } else if (state == 12) {
                drawExpeditionPanel();
                BattlePage.update();
            }
        }

        if (DrawHelper.tipVisible)
            DrawHelper.drawTip(8321219);
    }

    /**
     * Type 100 lays out four rows in 104 px and type 101 three rows in 78 px, so both have 26 px
     * rows. Any other type keeps the texts from the previous call.
     */
    public static void initLayout() {
        int fontHeight = BasePaint.getFontHeight();
        int type = expedType;
        int rowsHeight;
        int rows;
        if (type == 100) {
            autoKillHint = GameData.GameUtil.getText(2885, "di_\u81ea\u52a8\u6d88\u706d\u5c71\u8d3c\u5956\u52b1\u63d0\u793a", null);
            cityTextB = GameData.GameUtil.getText(2619, "di_\u626b\u8361\u7684\u6b21\u6570", null);
            comboLabel = GameData.GameUtil.getText(2618, "di_\u9009\u62e9\u626b\u8361\u7684\u9ec4\u5dfe\u7b49\u7ea7", null);
            generalPrompt = GameData.GameUtil.getText(2886, "di_\u9009\u62e9\u51fa\u5f81\u5c06\u9886", null);
            cityTextD = GameData.GameUtil.getText(2620, "di_\u9ec4\u5dfe\u7b49\u7ea7", null);
            rowsHeight = 104;
            rows = 4;
        } else if (type == 101) {
            // Clearing the hint drops the hint row, so buildingLevels is not assigned for this
            // type.
            autoKillHint = null;
            comboLabel = GameData.GameUtil.getText(2621, "di_\u9009\u62e9\u95ef\u5173\u7ea7\u522b", null);
            cityTextB = GameData.GameUtil.getText(2622, "di_\u672c\u65e5\u81ea\u52a8\u95ef\u5173\u6b21\u6570", null);
            generalPrompt = GameData.GameUtil.getText(2886, "di_\u9009\u62e9\u51fa\u5f81\u5c06\u9886", null);
            cityTextD = GameData.GameUtil.getText(83, "di_\u95ef\u5173\u7ea7\u522b", null);
            rowsHeight = 78;
            rows = 3;
        } else {
            rowsHeight = 104;
            rows = 4;
        }
        int rowSpan = rowsHeight / rows;
        int rowX = expeditionLeft + 25;
        int rowY = expeditionTop + 30;
        // The hint row takes the first slot only when its text exists, and every later row then
        // moves down one span.
        if (autoKillHint != null) {
            buildingLevels = new short[]{(short) rowX, (short) rowY};
            rowY += rowSpan;
        }

        levelIds = new short[]{(short) rowX, (short) rowY};
        rowY += rowSpan;
        cityCoords = new short[]{(short) rowX, (short) rowY};
        // cityPositions sits one span below cityCoords without advancing rowY.
        cityPositions = new short[]{(short) rowX, (short) (rowY + rowSpan)};
        int labelWidth = BasePaint.getStringWidth(comboLabel) + 10;
        int comboHeight = DrawHelper.getWidgetHeight(11);
        // The combo box starts 10 px past its label, with a fixed width of 50 and the height of
        // widget 11.
        expedMenuRect = new short[]{(short) (levelIds[0] + labelWidth),
                (short) AppCore.TextMetrics.centerY(rowOffset, comboHeight, 2, levelIds[1]), 50, (short) comboHeight};
        int buttonWidth = DrawHelper.getWidgetWidth(40);
        int buttonH = DrawHelper.getWidgetHeight(40);
        int wideButtonWidth = DrawHelper.getWidgetWidth(41);
        String[] buttons = {"saohuang_switch", "saohuang_open", "saohuang_piliang", "saohuang_record", "saohuang_return", "saohuang_set"};
        cmdName = defaultKey;
        GameData.GameUtil.createGroup(cmdName, true);
        ButtonFactory.createButton(buttons[0], 40, 2548, 2548, "", buttonWidth);
        ButtonFactory.createButton(buttons[1], 40, -1, -1, "", buttonWidth);
        ButtonFactory.createButton(buttons[2], 41, 3710, 3710, "\u6279\u91cf\u8865\u5175", wideButtonWidth);
        ButtonFactory.createButton(buttons[3], 40, 1023, 1023, "", buttonWidth);
        ButtonFactory.createButton(buttons[4], 40, 2547, 2547, "", buttonWidth);
        ButtonFactory.createButton(buttons[5], 40, 12259, 12259, "", buttonWidth);
        // Button positions are assigned only while the group's layout state is 0; otherwise the
        // positions already stored stay.
        if (GameData.GameUtil.getLayoutState(cmdName) == 0) {
            short left = GameDialogUi.panelRect[0];
            int bottom = GameDialogUi.bottomY;
            // The gap is the room left after three narrow buttons and one wide one, split three
            // ways with integer division. For example, (500 - 3*80 - 120) / 3 = 46.
            int gap = (GameDialogUi.panelRect[3] - buttonWidth * 3 - wideButtonWidth) / 3;
            // scrollOffset is overwritten here with the panel width, and the right-aligned buttons
            // below read that value.
            short panelWidth = (short) (scrollOffset = GameDialogUi.panelRect[2]);
            int switchX = LayoutMath.alignRight(panelWidth, left, buttonWidth, -10);
            GameData.GameUtil.setButtonPos(cmdName, buttons[0], switchX, (fontHeight - buttonH) / 2
                    + cityPositions[1]);
            GameData.GameUtil.setButtonPos(cmdName, buttons[1], left, bottom);
            int secondX = left + buttonWidth;
            GameData.GameUtil.setButtonPos(cmdName, buttons[2], secondX + gap, bottom);
            GameData.GameUtil.setButtonPos(cmdName, buttons[3], gap * 2 + secondX + wideButtonWidth, bottom);
            LayoutCalc.placeRightButton(scrollOffset, left, buttonWidth, cmdName, buttons[4], bottom);
            // The settings button is placed only for type 100, on the hint row's y. This relies on
            // buildingLevels having been set by the hint-row step above.
            if (expedType == 100)
                GameData.GameUtil.setButtonPos(cmdName, buttons[5], LayoutMath.alignRight(left, scrollOffset, buttonWidth, -10),
                        buildingLevels[1]);
        }

        loadFilteredRecords(pageIndex2);
        // candidateIds runs parallel to armyIds2, and -1 marks a slot with no selection.
        candidateIds = new long[armyIds2.length];
        for (int k = 0; k < candidateIds.length; ++k) {
            candidateIds[k] = -1L;
        }

        expedState = 0;
        attackPhase2 = 0;
        // The saved selection is restored only while restoreState is 0. It is set to -1 before the
        // check so later calls skip the restore even when the toggle is off. Ids in expedIds2 that
        // are not in armyIds2 are ignored. A duplicate id fills the same slot again but still adds
        // to attackPhase2.
        if (restoreState == 0) {
            restoreState = -1;
            if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1 && expedIds2 != null && expedIds2.length != 0) {
                for (int k = 0; k < expedIds2.length; ++k) {
                    int found = BaseMath.isContains(expedIds2[k], armyIds2);
                    if (found >= 0) {
                        candidateIds[found] = expedIds2[k];
                        ++attackPhase2;
                    }
                }
            }
        }
        GameData.GameUtil.resetList(cmdName);
        // The array initializer runs left to right, so the y value uses the original rowsHeight,
        // and the height then subtracts rowsHeight after it is raised by 20. For type 100 that
        // means y = top + 119 and height = panelRect[5] - 124, and rowsHeight stays 124 from here
        // on.
        short[] listRect = new short[]{(short) (GameDialogUi.panelRect[0] + 5),
                (short) (GameDialogUi.panelRect[4] + rowsHeight + 15),
                (short) (GameDialogUi.panelRect[2] - 30),
                (short) (GameDialogUi.panelRect[5] - (rowsHeight += 20))};
        // List items are added only when the list area setup returns 0, one 60 px item per army
        // id.
        if (GameData.GameUtil.initListArea(cmdName, listRect) == 0) {
            for (int k = 0; k < armyIds2.length; ++k) {
                GameData.GameUtil.addListItem(cmdName, 60);
            }
        }
        // Leftover text and input state are cleared so they do not carry into this panel.
        BaseInput.clearText("autoaddpower_inputtext");
        BaseInput.clearState();
    }
}
