package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import valneRen.data.SceneData;
import valneRen.gameHD.GeneralManagerPage;

// Draws the army status, army list and garrison panels.
public class ArmyListPage {
    /**
     * Used as the vertical spacing between the info rows.
     */
    public static int dialogX;
    public static short[][] layoutTable;
    public static int screenWidth = BaseUtil.getScreenW();
    public static byte actionMode;
    public static byte armyPhase;
    public static int deployMode;
    public static byte state;
    public static byte garrisonSelState;
    public static byte armyCallFlag;
    public static byte sortMode;
    public static byte pageCount;
    public static byte fullPageCount;
    public static short armyId;
    /**
     * Index into the BattleData arrays for the army being shown.
     */
    public static short armyIndexCur;
    public static short pageStatus;
    public static short bufferSize;
    public static short pageCommand;
    public static int cellSize;
    public static int helpCount;
    public static int rowCount;
    public static short[] cellBuffer;
    public static short[] negOneArray;
    public static short[] armyPos;
    public static short[] armyNames;
    /**
     * Height of the info panel; the list title image is drawn right below it.
     */
    public static int menuTop;
    /**
     * Width of the empty list placeholder and of the mode 1 garrison panel.
     */
    public static int hoverIndex;
    public static int buttonLeft;
    public static int hoverIndex2;
    public static int fullPageCount2;
    public static int selectedIndex;
    public static String hintText;
    public static String titleText;
    public static String adjustKey3;
    public static String adjustKey2;
    public static short[] attackButtonRect;
    public static short[] alertButtonRect;
    public static short[] adjustInfoRect;
    public static short[] bottomButtonRect;
    public static long[] armyIds2;
    public static long[] armyIds;
    public static long armyKey;
    public static boolean dirty;

    /**
     * Draws the army state screen chosen by actionMode 0 to 6; any other value draws nothing.
     * Modes 2 and 3 draw the army panel with an overlay on top of it.
     */
    public static void drawStatePanel() {
        byte mode = actionMode;
        if (mode == 0) {
            drawArmyPanel();
        } else if (mode == 1) {
            GameDialogUi.drawMessageFrameIcon((short) 892);
            if (GameData.GameUtil.countItems(adjustKey3) > 0) {
                int[] rect = GameData.GameUtil.getTabIndexArray(adjustKey3);
                int x = rect[0];
                int y = rect[1];
                int width = rect[2];
                int height = rect[3];
                int styleIndex = rect[5];
                int rowHeight = AppCore.TextMetrics.lineHeightFor(adjustKey3, styleIndex, 3);
                // leave room for the scroll bar when the items do not fit
                int rowWidth = width + (GameData.GameUtil.fitsItemRect(adjustKey3, x + width, y, height) ? 0 : 20);
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(x, y, rowWidth, height);
                int baseY = y - rect[4];
                for (int index = 0; index < GameData.GameUtil.countItems(adjustKey3); index++) {
                    int offset = GameData.GameUtil.getSlotOffset(adjustKey3, index);
                    // A row is drawn only when part of it falls between the top of the viewport
                    // and 6 px past its bottom. The scroll value rect[4] is read afresh for each
                    // test.
                    if (offset - GameData.GameUtil.getTabIndexArray(adjustKey3)[4] <= height + 6
                            && offset - GameData.GameUtil.getTabIndexArray(adjustKey3)[4] + rowHeight > 0) {
                        int rowY = offset + baseY;
                        DrawHelper.drawPanel(5, x, rowY, rowWidth, rowHeight);
                        // armyIds2 must hold at least countItems(adjustKey3) entries. Each row
                        // finds its bag slot by its id.
                        int slot = SoldierData.BagConfig.findBitIndex(0, armyIds2[index]);
                        short icon = SoldierData.BagConfig.codeAt(0, slot);
                        int iconWidth = BaseRes.getResWidth(icon, 0);
                        int iconHeight = BaseRes.getResHeight(icon, 0);
                        int iconX = x + 5;
                        BaseRes.drawPng(icon, iconX, (rowHeight - iconHeight) / 2 + rowY, 0);
                        long key = SoldierData.BagConfig.getTimeAt(0, slot);
                        String title = SoldierData.BagConfig.getStringAt(0, slot) + "(" + SoldierData.BagConfig.getLevelAt(0, slot)
                                + GameData.GameUtil.localize(1586, "di_\u7ea7", null) + ")";
                        int textX = iconX + iconWidth;
                        int titleX = buttonLeft + textX;
                        BasePaint.setColor(13421772);
                        BasePaint.drawString(title, titleX, rowY, 0);
                        if (SoldierData.BagConfig.getTypeName(SoldierData.BagConfig.getLevelByKey(key)) == null) {
                            AppCore.TextMetrics.drawLabel(rowY, 20, 3381657, GameData.GameUtil.localize(30, "di_\u672a\u914d\u5175", null), buttonLeft + textX, 0);
                        } else {
                            AppCore.TextMetrics.drawLabel(rowY, 20, 3381657, SoldierData.BagConfig.getTypeName(SoldierData.BagConfig.getLevelByKey(key))
                                    + "\uff1a" + SoldierData.BagConfig.getLongByKey(key), buttonLeft + textX, 0);
                        }
                        String[] tactics = {GameData.GameUtil.localize(37, "di_\u6700\u4f18\u653b\u51fb", null),
                                GameData.GameUtil.localize(38, "di_\u6700\u5f3a\u653b\u51fb", null),
                                GameData.GameUtil.localize(39, "di_\u527f\u706d\u653b\u51fb", null),
                                GameData.GameUtil.localize(40, "di_\u57ce\u5899\u653b\u51fb", null),
                                GameData.GameUtil.localize(3327, "di_\u8981\u5bb3\u653b\u51fb", null)};
                        // The tactic table is looked up for the army in focus (armyIndexCur) and
                        // the row's own id. The result must be 0..4, one of the five labels above.
                        int tacticIndex = BattleData.getTacticIndex(BattleData.getTacticId(BattleData.getTacticTable()[armyIndexCur]), armyIds2[index]);
                        AppCore.TextMetrics.drawLabel(rowY, 36, 16383799, GameData.GameUtil.localize(41, "di_\u6218\u7565", null) + tactics[tacticIndex], textX + buttonLeft, 0);
                        if (index == selectedIndex && armyPhase == 0) {
                            // Moving up 3 px and drawing a frame 6 px taller leaves a 3 px margin
                            // above and below the row.
                            rowY -= 3;
                            DrawHelper.drawPanel(3, x - 2, rowY, rowWidth + 4, rowHeight + 6);
                        }
                    }
                }
                // The clip is restored before the frame and text are drawn, so they are not cut to
                // the list area.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            // The comp frame goes over the list only in phase 2. The row highlight shows only in
            // phase 0, and the drawText flag is true only in phase 1.
            if (armyPhase == 2) {
                GameDialogUi.drawStateCompFrame();
            }
            GameData.GameUtil.drawText(adjustKey2, armyPhase == 1, true);
        } else if (mode == 2) {
            drawArmyPanel();
            GameDialogUi.drawStateCompFrame();
        } else if (mode == 3) {
            drawArmyPanel();
            DrawHelper.fillBackground(8321219);
        } else if (mode == 4) {
            BuildPage.handlePhase();
        } else if (mode == 5) {
            DrawHelper.fillBackground(8321219);
        } else if (mode == 6) {
            SceneData.reloadState();
        }
    }

    /**
     * Draws five label/value rows for the army at armyIndexCur, taken from BattleData, above the
     * scrolling army list.
     */
    public static void drawArmyPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 210);
        short[] panel = GameDialogUi.panelRect;
        int x = panel[0] + 5;
        int top = panel[4] + 5;
        int titleHeight = BaseRes.getResHeight(2526, 0);
        BaseRes.drawPng(2526, x, top, 0);
        int infoY = top + titleHeight;
        DrawHelper.drawPanel(5, x, infoY, GameDialogUi.panelRect[2] - 10, menuTop);
        String[] labels = {GameData.GameUtil.localize(26, "di_\u519b\u961f\u76ee\u7684", null),
                AppCore.TextMetrics.localizeWith(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ":"),
                GameData.GameUtil.localize(27, "di_\u519b\u961f\u76ee\u6807", null),
                GameData.GameUtil.localize(28, "di_\u519b\u961f\u5269\u4f59", null),
                GameData.GameUtil.localize(29, "di_\u519b\u961f\u5230\u8fbe", null)};
        // Any remaining time counts as marching. Zero or less shows the army as fighting and
        // arrived.
        boolean marching = BattleData.getRemainTime(armyIndexCur) > 0L;
        String[] values = new String[5];
        values[0] = BattleData.getStageTitle(BattleData.stageIds[armyIndexCur]);
        int statusId;
        String statusKey;
        if (marching) {
            statusId = 634;
            statusKey = "di_\u884c\u519b";
        } else {
            statusId = 2191;
            statusKey = "di_\u6218\u6597\u4e2d";
        }
        values[1] = GameData.GameUtil.localize(statusId, statusKey, null);
        values[2] = BattleData.targetNames[armyIndexCur];
        // Remaining time is kept in milliseconds; 90500 becomes 90 seconds before formatting.
        values[3] = DrawHelper.formatTime(BattleData.getRemainTime(armyIndexCur) / 1000L);
        if (marching) {
            values[4] = DrawHelper.formatStatus(BattleData.statusCodes[armyIndexCur]);
        } else {
            values[4] = GameData.GameUtil.localize(2187, "di_\u5df2\u5230\u8fbe", null);
        }
        for (int row = 0; row < 5; row++) {
            String label = labels[row];
            int labelX = x + 5;
            int rowsTop = infoY + 3;
            int step = dialogX;
            // Row n sits at rowsTop + n * dialogX, and its value starts right where its label
            // ends.
            TextUtil.drawRowText(row, step, rowsTop, 13421772, label, labelX, 0);
            String value = values[row];
            int valueX = BasePaint.getStringWidth(labels[row]) + labelX;
            BasePaint.setColor(13421772);
            BasePaint.drawString(value, valueX, step * row + rowsTop, 0);
        }
        int listTitleY = infoY + menuTop;
        BaseRes.drawPng(2501, x, listTitleY, 0);
        int listY = listTitleY + titleHeight;
        int[] rect = GameData.GameUtil.getTabIndexArray("army");
        int listHeight = rect[3];
        // An empty list shows a placeholder panel of width hoverIndex instead of rows.
        if (GameData.GameUtil.countItems("army") == 0) {
            DrawHelper.drawPanel(5, x, listY, hoverIndex, listHeight);
            DrawHelper.drawTextAt(GameData.GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), x + 5, listY + 10, 8321219, 0, 0);
        } else {
            int width = rect[2];
            int scroll = rect[4];
            int rowHeight = AppCore.TextMetrics.lineHeightFor("army", rect[5], 3);
            // leave room for the scroll bar when the items do not fit
            int rowWidth = width + (GameData.GameUtil.fitsItemRect("army", rect[0] + rect[2], rect[1] + 5, rect[3] - 10) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(x, listY, rowWidth, listHeight);
            for (int index = 0; index < GameData.GameUtil.countItems("army"); index++) {
                int offset = GameData.GameUtil.getSlotOffset("army", index);
                // A row is drawn only when some part of it falls inside the viewport. With
                // listHeight 200, scroll 40 and rowHeight 50, offset 0 still shows its bottom 10
                // px, while offset 240 is skipped.
                if (offset + rowHeight - scroll > 0 && offset - scroll < listHeight) {
                    // The row highlight shows only while armyCallFlag is 0. A value of 1 instead
                    // sets the flag passed to drawText at the end.
                    boolean selected = armyCallFlag == 0 && GameData.GameUtil.getDataIndex("army") == index;
                    int rowBase = listY + offset;
                    int rowY = rowBase - scroll;
                    DrawHelper.drawPanel(5, x, rowY, rowWidth, rowHeight);
                    int slot = SoldierData.BagConfig.findBitIndex(0, armyIds2[index]);
                    short icon = SoldierData.BagConfig.codeAt(0, slot);
                    int iconWidth = BaseRes.getResWidth(icon, 0);
                    int iconHeight = BaseRes.getResHeight(icon, 0);
                    int iconX = x + 5;
                    int iconY = rowBase + 3 - scroll;
                    BaseRes.drawPng(icon, iconX, iconY, 0);
                    GeneralManagerPage.drawIconAt(SoldierData.BagConfig.getTimeEntry(0, slot), iconX, iconY, iconHeight);
                    short flag = SoldierData.BagConfig.getFlagCell(0, slot);
                    // The effect needs both a positive flag and a positive resource id. Otherwise
                    // only the icon is drawn.
                    if (flag > 0) {
                        int effectRes = GameDialogUi.resIdFor(flag);
                        if (effectRes > 0) {
                            int centerX = iconWidth / 2 + iconX;
                            int centerY = iconHeight / 2 + iconY;
                            // The sprite name carries the army id, so each row keeps its own
                            // effect. It is created every frame and drawn centred on the icon: a
                            // 40x40 icon at (10,20) centres at (30,40).
                            String spriteName = android.support.v13.app.a_2.p("armyDetail_guanhuan").append(armyIds2[index])
                                    .toString();
                            BaseRes.newSprite(spriteName, effectRes, 0, 0);
                            // Playback is started only when isPlaying reports 1.
                            if (1 == BaseRes.isPlaying(spriteName)) {
                                BaseRes.playSprite(spriteName, 0, -1);
                            }
                            LayoutMath.drawSprite(spriteName, centerX, spriteName, centerY, spriteName, spriteName, 0);
                        }
                    }
                    String troops = GameData.GameUtil.localize(30, "di_\u672a\u914d\u5175", null);
                    int troopType = SoldierData.BagConfig.getLevelByKey(SoldierData.BagConfig.getTimeAt(0, slot));
                    // A negative troop type keeps the fallback label, and so does a type whose
                    // name is null.
                    if (troopType >= 0) {
                        String typeName = SoldierData.BagConfig.getTypeName(troopType);
                        troops = typeName == null ? GameData.GameUtil.localize(30, "di_\u672a\u914d\u5175", null)
                                : android.support.v13.app.a_2.p(typeName).append(SoldierData.BagConfig.getLongByKey(SoldierData.BagConfig.getTimeAt(0, slot))).toString();
                    }
                    String name = SoldierData.BagConfig.getStringAt(0, slot);
                    int nameX = iconX + 10 + iconWidth;
                    String nameText = android.support.v13.app.a_2.o(TextUtil.formatText(selected ? 8321219 : GameDialogUi.colors[2], name, nameX, iconY, 0, "("),
                            GameData.GameUtil.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][]{{"\u7b49\u7ea7", "" + SoldierData.BagConfig.getLevelAt(0, slot)}}), ")");
                    // This shift comes after nameX is taken, so it moves only the level text.
                    // levelX is x + 25 + iconWidth + nameWidth, which is 10 px past the end of the
                    // name, since nameX is x + 15 + iconWidth.
                    iconX += 20;
                    int levelX = BasePaint.getStringWidth(SoldierData.BagConfig.getStringAt(0, slot)) + (iconX + iconWidth);
                    String detail = AppCore.TextMetrics.localizeWith(31, "di_\u5e26\u5175", null,
                            TextUtil.formatTextBuilder(selected ? 16383799 : GameDialogUi.colors[2], nameText, levelX, iconY, 0), troops);
                    // The second text line sits one font height below the top of the icon.
                    int detailY = BasePaint.getFontHeight() + listY + offset + 3 - scroll;
                    BasePaint.setColor(selected ? 6280918 : GameDialogUi.colors[2]);
                    BasePaint.drawString(detail, nameX, detailY, 0);
                    if (selected) {
                        DrawHelper.drawPanel(3, x - 2, rowY - 3, rowWidth + 6, rowHeight + 6);
                    }
                }
            }
            // The clip is restored before drawText, so the text is not cut to the list area.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        GameData.GameUtil.drawText("army", armyCallFlag == 1, false);
    }

    /**
     * Draws the garrison screen chosen by deployMode 0 to 6; any other value draws nothing. Mode 6
     * draws the build panel only while AttackPanel.frameIndex is 2.
     */
    public static void drawMainPanel() {
        int mode = deployMode;
        if (mode == 0) {
            drawGarrisonPanel();
        } else if (mode == 1) {
            GameDialogUi.drawTitlePanelIcon((short) 8326);
            DrawHelper.drawPanel(5, DrawHelper.originX + 5, DrawHelper.originY + 5, hoverIndex, menuTop);
            short[] rect = adjustInfoRect;
            DrawHelper.drawIconRow(rect[0], rect[1], 8, rect[2], 2547, true);
        } else if (mode == 2) {
            drawGarrisonPanel();
            GameDialogUi.drawStateCompFrame();
        } else if (mode == 3) {
            drawGarrisonPanel();
            DrawHelper.fillBackground(8321219);
        } else if (mode == 4) {
            BuildPage.drawSoldierDetail();
        } else if (mode == 5) {
            DrawHelper.fillBackground(8321219);
        } else if (mode == 6) {
            if (AttackPanel.frameIndex == 2) {
                BuildPage.drawPanelByMode();
            } else {
                DrawHelper.fillBackground(8321219);
            }
        }
    }

    /**
     * Draws three info rows, the scrolling army list and the attack and alert buttons.
     * garrisonSelState picks the highlighted element: 1 for a list row, 2 for attack, 3 for alert.
     */
    public static void drawGarrisonPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 8907);
        short[] panel = GameDialogUi.panelRect;
        int x = panel[0] + 5;
        int top = panel[4] + 5;
        int titleHeight = BaseRes.getResHeight(2526, 0);
        BaseRes.drawPng(2526, x, top, 0);
        int infoY = top + titleHeight;
        DrawHelper.drawPanel(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5 + titleHeight, GameDialogUi.panelRect[2] - 10, menuTop);
        String[] labels = {GameData.GameUtil.localize(48, "di_\u5f53\u524d\u72b6\u6001", null),
                GameData.GameUtil.localize(49, "di_\u9a7b\u9632\u5730\u70b9", null),
                GameData.GameUtil.localize(12, "di_\u6301\u7eed\u65f6\u95f4", null)};
        long now = PageMain.getCurTime();
        // Duration runs from the garrison start time. With now at 1,000,000 ms and start at
        // 880,000 ms, it shows 120 seconds.
        String duration = DrawHelper.formatTime((now - BattleData.startTimes[armyIndexCur]) / 1000L);
        String[] values = new String[3];
        values[0] = GameData.GameUtil.localize(50, "di_\u9a7b\u9632\u4e2d", null);
        values[1] = BattleData.stateNames[armyIndexCur];
        values[2] = duration;
        for (int row = 0; row < 3; row++) {
            String label = labels[row];
            int labelX = x + 5;
            int rowsTop = infoY + 3;
            int step = dialogX;
            TextUtil.drawRowText(row, step, rowsTop, 13421772, label, labelX, 0);
            String value = values[row];
            int valueX = BasePaint.getStringWidth(labels[row]) + labelX;
            BasePaint.setColor(13421772);
            BasePaint.drawString(value, valueX, step * row + rowsTop, 0);
        }
        BaseRes.drawPng(2501, x, infoY + menuTop, 0);
        int[] rect = GameData.GameUtil.getTabIndexArray("army");
        int listX = rect[0];
        int listY = rect[1];
        int listHeight = rect[3];
        int scroll = rect[4];
        int rowHeight = AppCore.TextMetrics.lineHeightFor("army", rect[5], 3);
        int width = rect[2];
        // leave room for the scroll bar when the items do not fit
        int rowWidth = width + (GameData.GameUtil.fitsItemRect("army", listX + width, listY + 5, listHeight - 10) ? 0 : 20);
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(listX, listY, rowWidth, listHeight);
        for (int index = 0; index < GameData.GameUtil.countItems("army"); index++) {
            int offset = GameData.GameUtil.getSlotOffset("army", index);
            if (offset + rowHeight - scroll > 0 && offset - scroll < listHeight) {
                // Rows are highlighted only when garrisonSelState is 1. States 2 and 3 highlight
                // the attack and alert buttons instead.
                boolean selected = garrisonSelState == 1 && GameData.GameUtil.getDataIndex("army") == index;
                int rowBase = listY + offset;
                int rowY = rowBase - scroll;
                DrawHelper.drawPanel(5, listX, rowY, rowWidth, rowHeight);
                // This list reads armyIds, not armyIds2, so armyIds must hold at least
                // countItems("army") entries.
                int slot = SoldierData.BagConfig.findBitIndex(0, armyIds[index]);
                short icon = DrawHelper.resolveIcon(SoldierData.BagConfig.codeAt(0, slot), 0);
                int iconWidth = BaseRes.getResWidth(icon, 0);
                int iconHeight = BaseRes.getResHeight(icon, 0);
                int iconX = listX + 5;
                int iconY = rowBase + 3 - scroll;
                BaseRes.drawPng(icon, iconX, iconY, 0);
                short flag = SoldierData.BagConfig.getFlagCell(0, slot);
                if (flag > 0) {
                    int effectRes = GameDialogUi.resIdFor(flag);
                    if (effectRes > 0) {
                        int centerX = iconWidth / 2 + iconX;
                        int centerY = iconHeight / 2 + iconY;
                        String spriteName = android.support.v13.app.a_2.p("armyGarrisonDetail_guanhuan").append(armyIds[index])
                                .toString();
                        BaseRes.newSprite(spriteName, effectRes, 0, 0);
                        if (1 == BaseRes.isPlaying(spriteName)) {
                            BaseRes.playSprite(spriteName, 0, -1);
                        }
                        LayoutMath.drawSprite(spriteName, centerX, spriteName, centerY, spriteName, spriteName, 0);
                    }
                }
                String name = SoldierData.BagConfig.getStringAt(0, slot);
                String nameText = android.support.v13.app.a_2.o(TextUtil.formatText(selected ? 8321219 : GameDialogUi.colors[2], name, iconX + iconWidth + 10,
                        iconY, 0, "("),
                        GameData.GameUtil.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                        new String[][]{{"\u7b49\u7ea7", "" + SoldierData.BagConfig.getLevelAt(0, slot)}}), ")");
                int levelBase = OffsetUtil.columnX(listX, 15, 5, iconWidth);
                int levelX = BasePaint.getStringWidth(SoldierData.BagConfig.getStringAt(0, slot)) + levelBase;
                String detail = TextUtil.formatTextBuilder(selected ? 16383799 : GameDialogUi.colors[2], nameText, levelX, iconY, 0)
                        .append(GameData.GameUtil.localize(31, "di_\u5e26\u5175", null))
                        .append(SoldierData.BagConfig.getTypeName(SoldierData.BagConfig.getLevelByKey(SoldierData.BagConfig.getTimeAt(0, slot))))
                        .append(SoldierData.BagConfig.getLongByKey(SoldierData.BagConfig.getTimeAt(0, slot))).toString();
                int detailX = OffsetUtil.columnX(listX, 10, 5, iconWidth);
                int detailY = BasePaint.getFontHeight() + listY + offset + 3 - scroll;
                BasePaint.setColor(selected ? 6280918 : GameDialogUi.colors[2]);
                BasePaint.drawString(detail, detailX, detailY, 0);
                if (selected) {
                    DrawHelper.drawPanel(3, listX - 3, rowY - 3, rowWidth + 6, rowHeight + 6);
                }
            }
        }
        // The clip is restored first, so the two buttons below are not cut to the list area.
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        short[] attackRect = attackButtonRect;
        DrawHelper.drawIconRow(attackRect[0], attackRect[1], 41, attackRect[2], 2622, garrisonSelState == 2);
        short[] alertRect = alertButtonRect;
        DrawHelper.drawIconRow(alertRect[0], alertRect[1], 40, alertRect[2], 2547, garrisonSelState == 3);
    }
}
