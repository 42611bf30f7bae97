package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;

/**
 * Static state for the dungeon team panel. drawTeamPanel only reads these fields, so the rects,
 * colors, member arrays and localRole must be filled in before it runs.
 */
public class BattlePage {
    //-------------------------------------------------变量----------------------------------------------
    public static byte mode;
    public static int gameMode;
    public static int selectedIndex;
    public static String[] memberNames;
    public static byte[] flagBytes;
    public static byte localRole;
    public static int mapRow;
    public static byte[][] itemFlags;
    public static int[][][] itemCounts;
    public static int focusIndex;
    public static int challengeId;
    public static String questName;
    public static int[] itemCounts2;
    public static short[] barRect;
    public static short[] button1Rect;
    public static long[] timestamps;
    public static short[] button2Rect;
    public static int layoutMode;
    public static boolean checkedFlag;
    public static int scrollOffset;
    public static int[] colors;
    public static short[] titleRect;
    public static short[] headerRect;
    public static boolean loading;
    public static byte boxType;
    public static short[][] cellRects;
    public static byte afterAction;
    /**
     * Static initializers run once when the class loads, so a later change of screen or font size
     * is not picked up here.
     */
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int reducedSize = DrawHelper.baseSize - 15;
    public static int pageIndex;
    public static byte baseTab;
    public static byte bannerState;
    public static String title;
    public static String createGroupCom;
    public static String slotKey;
    //-------------------------------------------------------------------------------------------------

    // 绘制副本组队面板：标题、三栏队员、状态和物品
    public static void drawTeamPanel() {
        String[] teams = {
                GameData.GameUtil.localize(1589, "di_国", null),
                GameData.GameUtil.localize(1171, "di_军", null),
                GameData.GameUtil.localize(1172, "di_师", null),
                GameData.GameUtil.localize(1173, "di_义", null),
                ""
        };
        GameData.GameUtil.localize(2093, "di_国家", null);
        GameData.GameUtil.localize(146, "di_军团", null);
        GameData.GameUtil.localize(2161, "di_师门", null);
        GameData.GameUtil.localize(149, "di_结拜", null);
        for (int i = 0; i < 5 && !teams[i].equals(questName); i++) {
        }

        // Mode 2 gets the titled "队友详情" frame. Every other mode uses the icon frame.
        if (mode != 2) {
            GameDialogUi.drawMessageFrameIcon((short) 312);
        } else {
            GameDialogUi.drawMessageFrame(GameData.GameUtil.localize(1174, "di_标题队友详情", null));
        }

        short[] panel = GameDialogUi.panelRect;
        // Rows start below the title strip: it is drawn at panel[4] + 5 and is mapRow tall, plus a
        // 5 px gap. With panel[4] = 40 and mapRow = 30, startY = 80.
        int startY = panel[4] + 10 + mapRow;
        DrawHelper.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, mapRow);
        String personUnit = GameData.GameUtil.localize(2286, "di_人", null);
        // The challenge title comes first, then the level range from getLevelBytes entries 0 and 1
        // followed by the 人 unit. When questName is non-empty, the name and range are wrapped in
        // parentheses.
        String titleDisplay = new StringBuilder().append(RecordTable.getTitle((short) challengeId)).append("   ")
                .append(questName.equals("")
                        ? android.support.v13.app.a_2.m(new StringBuilder()
                        .append(RecordTable.getLevelBytes((short) challengeId)[0])
                        .append("--"), RecordTable.getLevelBytes((short) challengeId)[1], personUnit)
                        : android.support.v13.app.a_2.p("(").append(questName).append("   ")
                        .append(RecordTable.getLevelBytes((short) challengeId)[0]).append("--")
                        .append(RecordTable.getLevelBytes((short) challengeId)[1]).append(personUnit).append(")")
                        .toString())
                .toString();
        int titleX = AppCore.TextMetrics.centerX(titleDisplay, GameDialogUi.panelRect[2], 2, GameDialogUi.panelRect[0]);
        int titleY = GameDialogUi.panelRect[4] + 5;
        TextPainter.drawCenteredString(mapRow, 2, titleY, 8321219, titleDisplay, titleX, 0);

        DrawHelper.drawFrame(5, barRect[0], startY, barRect[2], mapRow);
        DrawHelper.drawFrame(5, button1Rect[0], startY, button1Rect[2], mapRow);
        DrawHelper.drawFrame(5, button2Rect[0], startY, button2Rect[2], mapRow);

        String[] membersLabels = {GameData.GameUtil.localize(1180, "di_队长", null), GameData.GameUtil.localize(1181, "di_队员", null)};
        // One baseline is shared by all three column headings, so they line up on the header
        // strip.
        int sy = LayoutMath.centerTextY(mapRow, 2, startY);

        String memberLabel = membersLabels[1];
        int sx = AppCore.TextMetrics.centerX(membersLabels[1], barRect[2], 2, barRect[0]);
        BasePaint.setColor(colors[0]);
        BasePaint.drawString(memberLabel, sx, sy, 0);

        memberLabel = membersLabels[0];
        sx = AppCore.TextMetrics.centerX(membersLabels[0], button1Rect[2], 2, button1Rect[0]);
        BasePaint.setColor(colors[0]);
        BasePaint.drawString(memberLabel, sx, sy, 0);

        memberLabel = membersLabels[1];
        sx = AppCore.TextMetrics.centerX(membersLabels[0], button2Rect[2], 2, button2Rect[0]);
        BasePaint.setColor(colors[0]);
        BasePaint.drawString(memberLabel, sx, sy, 0);

        DrawHelper.drawFrame(5, barRect[0], barRect[1], barRect[2], barRect[3]);
        DrawHelper.drawFrame(5, button1Rect[0], button1Rect[1], button1Rect[2], button1Rect[3]);
        DrawHelper.drawFrame(5, button2Rect[0], button2Rect[1], button2Rect[2], button2Rect[3]);

        // 聚焦框
        if (focusIndex == 1) {
            // The focus frame sits 3 px outside the column on every side, so width and height grow
            // by 6.
            DrawHelper.drawFrame(3, barRect[0] - 3, barRect[1] - 3, barRect[2] + 6, barRect[3] + 6);
        } else if (focusIndex == 0) {
            DrawHelper.drawFrame(3, button1Rect[0] - 3, button1Rect[1] - 3, button1Rect[2] + 6, button1Rect[3] + 6);
        } else if (focusIndex == 2) {
            DrawHelper.drawFrame(3, button2Rect[0] - 3, button2Rect[1] - 3, button2Rect[2] + 6, button2Rect[3] + 6);
        }

        String[] statusCopers = {
            GameData.GameUtil.localize(1175, "di_等待队友", null),
            GameData.GameUtil.localize(1175, "di_等待队友", null),
            GameData.GameUtil.localize(1176, "di_开启副本", null),
            GameData.GameUtil.localize(1177, "di_加入队伍", null),
            GameData.GameUtil.localize(1178, "di_等待队长", null),
            GameData.GameUtil.localize(1175, "di_等待队友", null)
        };

        GameData.GameUtil.drawText(createGroupCom, focusIndex == 3, false);
        DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, button1Rect[1] + button1Rect[3] + 5,
                GameDialogUi.panelRect[2] - 10, mapRow);
        // localRole indexes statusCopers directly, so it must be 0 to 5. Roles 0, 1 and 5 all show
        // 等待队友.
        String comfirmLabel = statusCopers[localRole];
        int comfirmX = AppCore.TextMetrics.centerX(statusCopers[localRole], button1Rect[2], 2, button1Rect[0]);
        int statusTop = button1Rect[1] + button1Rect[3] + 5;
        // The status text is centred vertically in the mapRow-tall strip under the columns. With
        // mapRow 30 and font height 16, it sits 7 px below statusTop.
        int comfirmY = (mapRow - BasePaint.getFontHeight()) / 2 + statusTop;
        BasePaint.setColor(13421772);
        BasePaint.drawString(comfirmLabel, comfirmX, comfirmY, 0);

        String lvHint = AppCore.TextMetrics.localizeWrapped(1179, "di_准备中", null, new StringBuilder().append("("), ")");
        String playerLvHint = AppCore.TextMetrics.localizeWrapped(1586, "di_级", null, new StringBuilder(), ")");
        String hintLabel;
        // While member data is still null, only the refreshing hint is drawn, in button1Rect. The
        // member loop is skipped.
        if (memberNames == null) {
            hintLabel = GameData.GameUtil.localize(102, "di_联网刷新中", null);
            comfirmX = AppCore.TextMetrics.centerX(lvHint, button1Rect[2], 2, button1Rect[0]);
            int yPos = AppCore.TextMetrics.centerY(button1Rect[3], fontHeight, 2, button1Rect[1]);
            BasePaint.setColor(colors[0]);
            BasePaint.drawString(hintLabel, comfirmX, yPos, 0);
        } else {
            // flagBytes, itemCounts2, itemFlags and itemCounts are indexed by the same i. They
            // need at least memberNames.length entries.
            for (int i = 0; i < memberNames.length; i++) {
                // 前两名队员交换栏位
                int actualIndex;
                // Member 0 is placed in column 1 and member 1 in column 0. Members from index 2
                // keep their own column.
                if (i == 0) {
                    actualIndex = 1;
                } else if (i == 1) {
                    actualIndex = 0;
                } else {
                    actualIndex = i;
                }
                // A name with its level suffix that is wider than one column is cut to its first
                // three characters plus "...".
                if (BasePaint.getStringWidth(memberNames[i] + "(" + (int) flagBytes[i] + playerLvHint) > barRect[2]) {
                    hintLabel = android.support.v13.app.a_2.m(new StringBuilder().append(memberNames[i]).append("("),
                            flagBytes[i], playerLvHint).substring(0, 3) + "...";
                    // If even the shortened label does not fit, it scrolls instead. The key
                    // includes i, so each member gets its own entry.
                    if (barRect[2] < BasePaint.getStringWidth(hintLabel)) {
                        String popularKey = android.support.v13.app.a_2.e("copyerPopular", i);
                        int startx = barRect[0] + 5;
                        ButtonUi.CacheManager.drawScrollingText(popularKey, hintLabel,
                                LayoutMath.columnX(barRect[2], 1, actualIndex, startx), barRect[1] + 2, barRect[2] - 5,
                                BasePaint.getStringWidth(hintLabel) > barRect[2] - 5, 13421772);
                    } else {
                        int xPos = AppCore.TextMetrics.centerX(hintLabel, barRect[2], 2, barRect[0]);
                        xPos = LayoutMath.columnX(barRect[2], 1, actualIndex, xPos);
                        AppCore.TextMetrics.drawText(barRect[1], 2, 13421772, hintLabel, xPos, 0);
                    }
                } else {
                    hintLabel = android.support.v13.app.a_2.m(new StringBuilder().append(memberNames[i]).append("("),
                            flagBytes[i], playerLvHint);
                    int halfGap = (barRect[2] - BasePaint.getStringWidth(memberNames[i] + "(" + (int) flagBytes[i] + playerLvHint)) / 2 + barRect[0];
                    int xPos = LayoutMath.columnX(barRect[2], 1, actualIndex, halfGap);
                    AppCore.TextMetrics.drawText(barRect[1], 5, 13421772, hintLabel, xPos, 0);
                }

                // Outside role 2, a member with no items shows the "(准备中)" hint instead of an item
                // list.
                if (localRole != 2 && itemCounts2[i] == 0) {
                    // Same column swap as above: 0 goes to column 1, 1 to column 0, 2 stays at 2.
                    int column = i == 0 ? i + 1 : i == 1 ? i - 1 : i == 2 ? i : 0;
                    int readyX = AppCore.TextMetrics.centerX(lvHint, barRect[2], 2, barRect[0]);
                    readyX = LayoutMath.columnX(barRect[2], layoutMode, column, readyX);
                    int readyY = AppCore.TextMetrics.centerY(barRect[3], fontHeight, 2, barRect[1]);
                    BasePaint.setColor(colors[0]);
                    BasePaint.drawString(lvHint, readyX, readyY, 0);
                } else {
                    int count = itemCounts2[i];
                    // Both arrays can be empty when the count is 0 in role 2. The loops below then
                    // draw nothing.
                    int[] itemCount = new int[count];
                    int[] itemKinds = new int[count];
                    for (int j = 0; j < itemCounts2[i]; j++) {
                        itemKinds[j] = itemFlags[i][j];
                        itemCount[j] = itemCounts[i][j][0];
                    }

                    // Icon size is taken from the first item only, and every row is laid out with
                    // it. With no items, icon kind 0 is used just for the size.
                    short frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(count > 0 ? itemKinds[0] : 0), 1);
                    int frameHeight = BaseRes.getResHeight(frameId, 0);
                    int frameWidth = BaseRes.getResWidth(frameId, 0);
                    // The largest count sets the reserved text width, so every row in a column
                    // shares one icon x position.
                    int maxNum = 0;
                    for (int j = 0; j < count; j++) {
                        if (maxNum < itemCount[j]) maxNum = itemCount[j];
                    }
                    if (GameDialogUi.screenSize < 320) {
                        // On screens narrower than 320, item rows are clipped. The clip spans
                        // three column widths and starts below the heading line (fontHeight),
                        // ending 2 px above the bottom of the area.
                        BasePaint.setClip(barRect[0], barRect[1] + fontHeight, barRect[2] * 3, barRect[3] - fontHeight - 2);
                        for (int k = 0; k < itemCounts2[i]; k++) {
                            GameData.GameUtil.getSlotOffset(slotKey, k);
                            if (i == 0) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int column = i + 1;
                                // The icon and the widest count are centred together in the
                                // column. With width 100, icon 20 and a "99" 14 px wide, the
                                // offset is (100 - 20 - 14) / 2 = 33.
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + LayoutMath.columnX(barRect[2], 1, column, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                // The count text starts 3 px right of the icon. Columns are
                                // stepped barRect[2] + 1 apart here.
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * column + barRect[0] + frameWidth + 3;
                                // Rows begin fontHeight + 4 below the column top and are
                                // frameHeight + 3 apart. With frameHeight 24, row 2 is 54 px below
                                // row 0.
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            } else if (i == 1) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int column = i - 1;
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + LayoutMath.columnX(barRect[2], 1, column, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * column + barRect[0] + frameWidth + 3;
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            } else if (i == 2) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + LayoutMath.columnX(barRect[2], 1, i, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * i + barRect[0] + frameWidth + 3;
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            }
                        }
                    } else {
                        // Same layout as the clipped branch, but drawn without a clip on wider
                        // screens.
                        for (int k = 0; k < itemCounts2[i]; k++) {
                            if (i == 0) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int column = i + 1;
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + LayoutMath.columnX(barRect[2], 1, column, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * column + barRect[0] + frameWidth + 3;
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            } else if (i == 1) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int column = i - 1;
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + LayoutMath.columnX(barRect[2], 1, column, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * column + barRect[0] + frameWidth + 3;
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            } else if (i == 2) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + LayoutMath.columnX(barRect[2], 1, i, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * i + barRect[0] + frameWidth + 3;
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            }
                        }
                    }

                    // 最后一名队员之后，在空栏位显示空缺
                    if (i == memberNames.length - 1) {
                        // The empty slots are filled only once, after the last member. One member
                        // leaves columns 0 and 2 free, two members leave column 2, and three leave
                        // none.
                        int missingTeammates = 3 - memberNames.length;
                        hintLabel = AppCore.TextMetrics.localizeWrapped(1182, "di_空缺", null, android.support.v13.app.a_2.p("("), ")");

                        if (missingTeammates == 2) {
                            comfirmX = AppCore.TextMetrics.centerX(hintLabel, barRect[2], 2, barRect[0]);
                            comfirmX = LayoutMath.columnX(barRect[2], layoutMode, 0, comfirmX);
                            comfirmY = AppCore.TextMetrics.centerY(barRect[3], fontHeight, 2, barRect[1]);
                            BasePaint.setColor(colors[0]);
                            BasePaint.drawString(hintLabel, comfirmX, comfirmY, 0);

                            comfirmX = AppCore.TextMetrics.centerX(hintLabel, barRect[2], 2, barRect[0]);
                            comfirmX = LayoutMath.columnX(barRect[2], layoutMode, 2, comfirmX);
                            comfirmY = AppCore.TextMetrics.centerY(barRect[3], fontHeight, 2, barRect[1]);
                            BasePaint.setColor(colors[0]);
                            BasePaint.drawString(hintLabel, comfirmX, comfirmY, 0);
                        } else if (missingTeammates == 1) {
                            comfirmX = AppCore.TextMetrics.centerX(hintLabel, barRect[2], 2, barRect[0]);
                            comfirmX = LayoutMath.columnX(barRect[2], layoutMode, 2, comfirmX);
                            comfirmY = AppCore.TextMetrics.centerY(barRect[3], fontHeight, 2, barRect[1]);
                            BasePaint.setColor(colors[0]);
                            BasePaint.drawString(hintLabel, comfirmX, comfirmY, 0);
                        }
                    }
                }
            }
        }
    }
}
