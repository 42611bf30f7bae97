package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;

public class BattleInfoPage {
    public static int attackerIndex;
    public static byte[][] attackerLevels;
    public static byte tabType;
    public static byte bannerState;
    public static long[] cityIds;
    public static byte[] cityStatus;
    public static long[] cityTimestamps;
    public static byte[] cityType;
    public static boolean[] busyFlags;
    public static int pageCount;
    public static short[][] pageBounds;
    public static String[][] pageTexts;
    public static int[][] cityPoints;
    public static String lastCityName;
    public static int[][] cityExtras;
    public static long[][] cityDetailLongs;
    public static String[][] cityNameTable;
    public static long attackDefendRemaining;
    public static long defendRemaining;
    public static int rowHeight;
    public static int cityFlags;
    public static String battleInfoText;
    public static String bodyText;
    public static int battleType;
    public static byte phase;
    public static int lastState;
    public static String footerText;
    public static byte nextButton;
    public static int hoverIndex;
    public static int bottomY;
    public static String bannerText;
    public static int[] colorPalette;
    public static int[] cityAttackCounts;
    public static boolean autoClear;
    public static int groupIndex;
    public static byte pageState;
    public static int panelWidth;
    public static String[][] cityGroups;
    public static int gapSize;
    public static int cmdIndex;
    public static int countdown;
    public static String[][] memberGroups;
    public static int bottomPadding;
    public static int activeIndex;
    public static int cityCount;
    public static boolean autoFightFlag;
    public static long[] cityIds2;
    public static int listSize;
    public static boolean dirty2;
    public static int panelLeft;
    public static int retryCount;
    public static String[] cityNames;
    /**
     * Read once when the class loads, so later screen or font changes are not picked up by these
     * fields.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int itemCount;
    public static int displayOffset;
    public static byte layerType;
    public static byte battleState;
    public static byte battleState2;
    public static byte btnMode;
    public static String footerText2;
    public static byte bottomMode;
    public static byte asyncState;
    public static byte listMode;
    public static byte detailMode;
    public static byte defaultPhase;
    public static byte levelH;
    public static byte infoStage;
    public static byte leftMode;
    public static byte errorStage;
    public static String indianaListId;
    public static final short[] buttonCodes;
    public static String compageName;
    public static byte codeA;
    public static byte codeC;
    public static byte codeD;
    public static byte attackOptionType;
    public static String cityKey;
    public static String commonInfoId;
    public static long attackTimer;
    public static boolean hasAttackStatus;
    public static long startTime;
    public static byte pendingState;
    public static boolean doneFlag;
    /**
     * Holds the clock reading from the previous tickTimers call, not a city id. Zero or less means
     * no tick has run yet.
     */
    public static long lastCityId;

    // Counts all running timers down by the time passed since the previous tick.
    public static void tickTimers() {
        long curTime = PageMain.getCurTime();
        // On the first tick the stored reading is seeded with the current time, so elapsed comes
        // out as 0 instead of the whole clock value.
        if (lastCityId <= 0) {
            lastCityId = curTime;
        }
        // Example: a previous reading of 10000 and a current one of 10250 give an elapsed of 250,
        // so a timer at 200 drops to -50 and is clamped to 0 below. A reading lower than the
        // previous one makes elapsed negative and lengthens every timer.
        long elapsed = curTime - lastCityId;
        lastCityId = curTime;
        int i;
        if (cityTimestamps != null) {
            for (i = 0; i < cityTimestamps.length; i++) {
                cityTimestamps[i] -= elapsed;
                // There is no "above zero" guard here, so once a city timer sits at 0 its busy
                // flag is set again on every tick. busyFlags must be at least as long as
                // cityTimestamps.
                if (cityTimestamps[i] <= 0L) {
                    busyFlags[i] = true;
                    cityTimestamps[i] = 0L;
                }
            }
        }
        // The positive check means doneFlag is raised only on the tick where the timer crosses
        // zero. A timer already at 0 is left alone.
        if (attackTimer > 0L) {
            attackTimer -= elapsed;
            if (attackTimer <= 0L) {
                doneFlag = true;
                attackTimer = 0L;
            }
        }
        if (startTime > 0L) {
            startTime -= elapsed;
            if (startTime <= 0L) {
                doneFlag = true;
                startTime = 0L;
            }
        }
        if (CountryData.cooldownTime > 0L) {
            CountryData.cooldownTime -= elapsed;
            if (CountryData.cooldownTime <= 0L) {
                CountryData.cooldownTime = 0L;
            }
        }
    }

    public static void drawDianaCommand(short iconId) {
        GameDialogUi.drawMessageFrameIcon(iconId);

        short[] t;
        t = ButtonUi.CacheManager.getBounds(commonInfoId);
        short leftW = t[5];
        short barW = t[2];
        // The frame is drawn 20 pixels wider than t[2] so it also covers the scrollbar lane.
        DrawHelper.drawRect(5, t[0], t[1], t[2] + 20, t[3]);

        // the scrollbar takes 20 pixels only while it is shown
        int w = barW + (ButtonUi.CacheManager.checkVisible(commonInfoId, t[0] + barW, t[1], t[3]) ? 0 : 20);

        // The first text origin is shifted up by t[5], while the second stays at the frame top.
        // Width and height each lose a 5-pixel margin on both sides.
        DrawHelper.drawWrappedText(
                lastCityName,
                t[0] + 5,
                t[1] - leftW + 5,
                t[0] + 5,
                t[1] + 5,
                w - 10,
                t[3] - 10,
                8321219,
                0
        );
        ButtonUi.CacheManager.markUsed("DrenaTionCmd");
    }

    /**
     * Returns 0 when the news check gives 0 or the "DrenaTionCmd" count is 0, and -1 otherwise.
     * The count for commonInfoId is set to 3 only after the first check passes.
     */
    public static int queryDianaCmdStatus() {
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        ButtonUi.CacheManager.setCount(commonInfoId, 3);
        if (ButtonUi.CacheManager.getCount("DrenaTionCmd") == 0) {
            return 0;
        }
        return -1;
    }

    public static void drawSiegeView() {
        // The branches are tested in order against byte fields. If two of those fields hold the
        // same value, the earlier branch is the one drawn.
        if (nextButton == defaultPhase) {
            boolean bool;
            if (cityNames == null) {
                bool = true;
            } else {
                bool = false;
            }
            GameDialogUi.drawMessageFrameIcon((short) 8318);

            int i = GameDialogUi.panelRect[0] + 5;
            int j = GameDialogUi.panelRect[4] + 5;
            // The width leaves 10 pixels of margin plus the 20-pixel scrollbar lane. i1 below adds
            // the 20 back when no scrollbar is shown.
            int k = GameDialogUi.panelRect[2] - 30;
            int n = GameDialogUi.panelRect[5] - 10;
            // The list is drawn only when it has items and names have arrived. A null cityNames
            // shows the request hint instead, and an empty list shows the empty hint.
            if (GameData.GameUtil.countItems(indianaListId) > 0 && !bool) {
                int i1 = k + (GameData.GameUtil.drawItemRect(indianaListId, i + k, j, n) ? 0 : 20);
                int i2 = GameData.GameUtil.getTabIndexArray(indianaListId)[5];
                int i3 = AppCore.TextMetrics.getItemHeight(indianaListId, i2, 3);
                int i4 = GameData.GameUtil.getTabIndexArray(indianaListId)[4];
                // The previous clip is saved here and restored after the loop, so the list-area
                // clip does not limit later drawing.
                int[] arrayOfInt = BasePaint.getClip();
                BasePaint.setClip(i, j - 3, i1, n);

                for (int i6 = 0; i6 < GameData.GameUtil.countItems(indianaListId); i6++) {
                    // Offsets are in list space, and subtracting the scroll value i4 gives the
                    // position on screen. Example: offset 50, height 40 and scroll 100 put the row
                    // bottom at -10, so the row is skipped.
                    int i7 = GameData.GameUtil.getSlotOffset(indianaListId, i6);
                    // skip rows outside the visible area
                    if (i7 + i3 - i4 <= 0 || i7 - i4 > n) {
                        continue;
                    }
                    boolean bool2;
                    // Only the row under the list cursor is highlighted, and only while cmdIndex
                    // is 0.
                    if (GameData.GameUtil.getDataIndex(indianaListId) == i6 && cmdIndex == 0) {
                        bool2 = true;
                    } else {
                        bool2 = false;
                    }

                    int i8 = i7 + j;
                    int i9 = i8 - i4;

                    DrawHelper.drawRect(5, i, i9, i1, i3);
                    int left = i - 2;

                    // Entry 0 is empty so that status codes 1 to 4 line up with their labels. The
                    // array is rebuilt for every visible row.
                    String[] arrayOfString = {"", GameData.GameUtil.localize(116, "di_\u5f00\u59cb", null), GameData.GameUtil.localize(117, "di_\u6d3e\u5175", null), GameData.GameUtil.localize(118, "di_\u6218\u6597", null), GameData.GameUtil.localize(119, "di_\u7ed3\u675f", null)};

                    short id = GameData.GameUtil.mapResId(buttonCodes[cityType[i6]]);
                    int resH = BaseRes.getResHeight(id, 0);
                    int resW = BaseRes.getResWidth(id, 0);

                    LayoutMath.drawIconRow(i3, resH, 2, i9, DrawHelper.getIconRes(id, 0), left + 5, 0);

                    String str3 = cityNames[i6];
                    int i11 = DrawActions.sumFour(left, resW, 5, 5);
                    // This centres three text lines in the row. With a 60-pixel row and a 16-pixel
                    // font, the name starts 6 pixels below the row top.
                    int i13 = (i3 - BasePaint.getFontHeight() * 3) / 2 + i9;
                    BasePaint.setColor(3381657);
                    BasePaint.drawString(str3, i11, i13, 0);

                    StringBuilder localStringBuilder2 = new StringBuilder();
                    localStringBuilder2.append(GameData.GameUtil.localize(120, "di_\u8fdb\u573a\u7ea7\u522b", null));
                    // Each attackerLevels row needs at least two entries, drawn as "first-second".
                    localStringBuilder2.append(attackerLevels[i6][0]);
                    localStringBuilder2.append("-");
                    String str2 = AppCore.TextMetrics.buildLevelText(localStringBuilder2, attackerLevels[i6][1], 223, "di_\u7b49\u7ea7", null);

                    AppCore.TextMetrics.drawTextAt(TextUtil2.calcRowHeight(3, i3, 2, i9), fontHeight, 8321219, str2, i11, 0);

                    // Status 0, 1 and any value above 4 keep the palette colour. Status 2 draws in
                    // 0x00FF00, and 3 or 4 in 0xFF0000.
                    int color = colorPalette[0];
                    int m1 = cityStatus[i6];
                    if ((m1 != 0) && (m1 != 1)) {
                        if (m1 == 2) {
                            color = 65280;
                        } else if ((m1 == 3) || (m1 == 4)) {
                            color = 16711680;
                        }
                    }

                    StringBuilder localStringBuilder3 = new StringBuilder();

                    // cityStatus indexes the five-entry label array, so it must be 0 to 4. Status
                    // 0 picks the empty label and adds no prefix.
                    AppCore.TextMetrics.appendField(localStringBuilder3, arrayOfString[cityStatus[i6]], 1438, "di_\u65f6\u95f4", null, ":");
                    str2 = TextUtil2.formatTime(cityTimestamps[i6], 1000L, localStringBuilder3);

                    int i5 = TextUtil2.calcRowHeight(3, i3, 2, i9);

                    TextUtil.drawNumText(fontHeight, 2, i5, color, str2, i11, 0);

                    if (bool2) {
                        i8 = i8 - 3;
                        // The highlight frame reaches 2 pixels left and 3 above the row and is 4
                        // wider and 6 taller, so it surrounds the row border.
                        DrawHelper.drawRect(3, left, i8 - i4, i1 + 4, i3 + 6);
                    }
                }

                BasePaint.setClip(arrayOfInt[0], arrayOfInt[1], arrayOfInt[2], arrayOfInt[3]);
            } else {
                DrawHelper.drawRect(5, i, j, GameDialogUi.panelRect[2] - 10, n);

                String hint;
                if (bool) {
                    hint = GameData.GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                } else {
                    hint = GameData.GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                }
                DrawHelper.drawHint(hint, i + 5, j + 10, 8321219, 0, 0);
            }
            ButtonUi.CacheManager.markUsed("InDianaCmdList");
        } else if (nextButton == leftMode) {
            drawDianaCommand((short) 8309);

        } else if (nextButton == levelH) {

            GameDialogUi.drawMessageFrameIcon((short) 8279);
            short[] arrayOfShort = new short[4];
            arrayOfShort[0] = (short) (GameDialogUi.panelRect[0] + 5);
            // The list starts below the header row and one text line, and its height shrinks by
            // the same amount, so both edges stay inside the panel.
            arrayOfShort[1] = (short) (GameDialogUi.panelRect[4] + 5 + rowHeight + fontHeight);
            arrayOfShort[2] = (short) (GameDialogUi.panelRect[2] - 10 - 20);
            arrayOfShort[3] = (short) (GameDialogUi.panelRect[5] - 10 - (rowHeight + fontHeight));

            int i = arrayOfShort[0];
            int j = arrayOfShort[1];
            int k = arrayOfShort[2];
            int m = arrayOfShort[3];

            short n = GameData.GameUtil.mapResId(buttonCodes[cityType[activeIndex]]);
            int i1 = BaseRes.getResHeight(n, 0);
            int i2 = BaseRes.getResWidth(n, 0);
            DrawHelper.drawRect(5, i, GameDialogUi.panelRect[4] + 5, k + 20, rowHeight);
            int iconX = i + 5;
            LayoutMath.drawIconRow(rowHeight, i1, 2, GameDialogUi.panelRect[4] + 5, n, iconX, 0);
            String str2 = cityNames[activeIndex];
            int textX = i2 + i + 15;

            StringBuilder localStringBuilder2 = TextUtil.beginStyledText(GameDialogUi.panelRect[4], 5, 8321219, str2, textX, 0);

            localStringBuilder2.append(GameData.GameUtil.localize(121, "di_\u5f00\u59cb\u65f6\u95f4", null));
            str2 = TextUtil2.formatTime(cityTimestamps[activeIndex], 1000L, localStringBuilder2);
            // The two detail lines sit at one third and two thirds of the header height.
            int i3 = rowHeight / 3 + (GameDialogUi.panelRect[4] + 5);
            BasePaint.setColor(16777215);
            BasePaint.drawString(str2, textX, i3, 0);
            str2 = GameData.GameUtil.localize(130, "di_\u57ce\u5899", null) + cityIds[activeIndex];
            int i4 = rowHeight * 2 / 3 + (GameDialogUi.panelRect[4] + 5);
            BasePaint.setColor(8321219);
            BasePaint.drawString(str2, textX, i4, 0);
            TextUtil.drawSideIcon(GameDialogUi.panelRect[4] + 5, rowHeight, 2, 3488, i, 0);

            short boundStart;
            short boundEnd;
            // Without page bounds, or with a negative index, the spinner gets 0 and 0.
            if ((pageBounds != null) && (activeIndex >= 0)) {
                boundStart = pageBounds[activeIndex][0];
                boundEnd = pageBounds[activeIndex][1];
            } else {
                boundEnd = 0;
                boundStart = 0;
            }

            // Cleared on every draw of this view.
            dirty2 = false;
            if (GameData.GameUtil.countFilledSlots(compageName) > 0 && pageTexts != null) {
                int[] arrayOfInt = GameData.GameUtil.findEntryByName(compageName);
                int width = k + (GameData.GameUtil.drawRowRect(compageName, i + k, j, m) ? 0 : 20);
                // Row height is the total list height split evenly over the filled slots, minus 3.
                // For example, 300 over 5 slots gives 57. The enclosing check keeps the divisor
                // positive.
                int rowH = arrayOfInt[5] / GameData.GameUtil.countFilledSlots(compageName) - 3;

                int i6 = arrayOfInt[4];
                int[] arrayOfInt2 = BasePaint.getClip();
                BasePaint.setClip(i, j, width, m);
                for (int i7 = 0; i7 < GameData.GameUtil.countFilledSlots(compageName); i7++) {
                    int i5 = GameData.GameUtil.getEntryOffset(compageName, i7);
                    // skip rows outside the visible area
                    if (i5 + rowH - i6 <= 0 || i5 - i6 > m) {
                        continue;
                    }
                    boolean bool3;
                    // Unlike the siege list, the highlight here does not depend on cmdIndex.
                    if (GameData.GameUtil.getIntValue(compageName) == i7) {
                        bool3 = true;
                    } else {
                        bool3 = false;
                    }
                    indexOfId(cityIds2[activeIndex]);
                    // The cityPoints, pageTexts, cityExtras, cityNameTable and cityDetailLongs
                    // rows for activeIndex each need an entry for every filled slot.
                    short icon = DrawHelper.getIconRes(cityPoints[activeIndex][i7], 0);
                    int iconH = BaseRes.getResHeight(icon, 0);
                    int iconW = BaseRes.getResWidth(icon, 0);
                    if ((pageTexts != null) && (pageTexts[activeIndex] != null)) {
                        DrawHelper.drawRect(5, i, j + i5 - i6, width, rowH);
                        BaseRes.drawPng(icon, iconX, (rowH - iconH) / 2 + j + i5 - i6, 0);
                        if (pageTexts == null) {
                            continue;
                        }
                        StringBuilder localStringBuilder8 = new StringBuilder();

                        TextUtil2.appendIndexPrefix(i7, 1, localStringBuilder8, ". ");
                        localStringBuilder8.append(pageTexts[activeIndex][i7]);
                        localStringBuilder8.append(" (");
                        str2 = TextUtil2.appendLevel(localStringBuilder8, cityExtras[activeIndex][i7], 1586, "di_\u7ea7", null, ")");
                        int lineX = iconW + iconX + 5;
                        int lineY = (rowH - BasePaint.getFontHeight() * 2) / 2 + j + i5 - i6;
                        BasePaint.setColor(8321219);
                        BasePaint.drawString(str2, lineX, lineY, 0);

                        StringBuilder localStringBuilder9 = new StringBuilder();

                        AppCore.TextMetrics.appendTitle(1981, "di_\u6807\u9898\u5175\u529b", null, localStringBuilder9, ":");
                        localStringBuilder9.append(cityNameTable[activeIndex][i7]);
                        localStringBuilder9.append(cityDetailLongs[activeIndex][i7]);
                        str2 = localStringBuilder9.toString();

                        int y = LayoutMath.calcTextY(TextUtil2.calcRowHeight(2, rowH, 2, j), fontHeight, i5, i6);
                        BasePaint.setColor(colorPalette[0]);
                        BasePaint.drawString(str2, lineX, y, 0);
                    }
                    if (bool3) {
                        DrawHelper.drawRect(3, i - 2, LayoutMath.calcBarY(i5, j, 3, i6), width + 4, rowH + 6);
                    }
                }

                BasePaint.setClip(arrayOfInt2[0], arrayOfInt2[1], arrayOfInt2[2], arrayOfInt2[3]);
            } else {
                DrawHelper.drawRect(5, i, j, GameDialogUi.panelRect[2] - 10, m);
                String hint = GameData.GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);

                DrawHelper.drawHint(hint, iconX, j + 5, 8321219, 0, 0);
            }
            ButtonUi.CacheManager.markUsed("InDianaNoOpen");
            GameDialogUi.drawCountSpinnerWide(
                    TextUtil2.calcOffset(2, ButtonUi.CacheManager.getLeft("InDianaNoOpen", "InDianaNoOpen2")),
                    ButtonUi.CacheManager.getTop("InDianaNoOpen", "InDianaNoOpen2"),
                    boundStart,
                    boundEnd
            );
        } else if (nextButton == infoStage) {
            if (bannerState == codeA) {
                int edgeX = GameDialogUi.panelRect[0] - 20;
                int edgeY = GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5;
                int edgeW = GameDialogUi.panelRect[2] + 40;
                TextUtil2.drawDialogEdge(
                        GameDialogUi.panelRect[3],
                        GameDialogUi.innerHeight,
                        5,
                        24,
                        edgeX,
                        edgeY,
                        edgeW
                );
                DrawHelper.drawPanel(
                        GameDialogUi.panelRect[0] - 20,
                        GameDialogUi.panelRect[1],
                        GameDialogUi.rowHeight,
                        GameDialogUi.panelRect[2] + 40,
                        923,
                        false
                );
                GameDialogUi.drawReturnIcon();
                GameDialogUi.setFooterText(GameDialogUi.panelRect[0], GameDialogUi.panelRect[4], GameDialogUi.panelRect[2], 65);
                GameData.GameUtil.drawItem(cityKey);
                GameData.GameUtil.drawText(cityKey, true, false);

                int i = GameDialogUi.panelRect[2] - 10;
                int j = GameDialogUi.panelRect[0] + 5;
                int k = GameDialogUi.panelRect[4] + 5;
                // In this view the header row has a fixed height of 60 pixels.
                int m = 60;

                DrawHelper.drawRect(5, j, k, i, m);
                short n = GameData.GameUtil.mapResId(buttonCodes[cityType[activeIndex]]);
                int i1 = BaseRes.getResHeight(n, 0);
                int i2 = BaseRes.getResWidth(n, 0);
                int iconX = j + 5;

                LayoutMath.drawIconRow(m, i1, 2, k, n, iconX, 0);
                String str2;
                int i4;
                // autoClear picks label 1405 drawn in 0xFF0000. Otherwise label 124 is drawn in
                // 0x00FF00.
                if (autoClear) {
                    str2 = cityNames[activeIndex];
                    int textX = j + i2 + 10;
                    int textY = k + (m - fontHeight * 2) / 2;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(str2, textX, textY, 0);
                    StringBuilder localStringBuilder2 = new StringBuilder();
                    localStringBuilder2.append(GameData.GameUtil.localize(1405, "di_\u7ed3\u675f\u65f6\u95f4", null));
                    str2 = TextUtil2.formatTime(cityTimestamps[activeIndex], 1000L, localStringBuilder2);
                    i4 = TextUtil.calcTextRect(fontHeight, 2, m, 2, k);
                    TextUtil2.drawTimeText(i4, 16711680, str2, textX, 0);
                } else {
                    String str3 = cityNames[activeIndex];
                    int textX = j + i2 + 10;
                    int textY = k + (m - fontHeight * 2) / 2;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(str3, textX, textY, 0);

                    StringBuilder localStringBuilder4 = new StringBuilder();
                    localStringBuilder4.append(GameData.GameUtil.localize(124, "di_\u6d3e\u5175\u65f6\u95f4", null));
                    str2 = TextUtil2.formatTime(cityTimestamps[activeIndex], 1000L, localStringBuilder4);
                    i4 = TextUtil.calcTextRect(fontHeight, 2, m, 2, k);
                    TextUtil2.drawTimeText(i4, 65280, str2, textX, 0);
                }

                // The body starts below the 60-pixel header and its 5-pixel margins.
                int top = TextUtil2.calcBottom(43, DrawActions.sumFour(GameDialogUi.panelRect[4], 5, m, 5), 5);
                int bottom = LayoutMath.calcBarY(GameDialogUi.panelRect[4], GameDialogUi.panelRect[5], 5, top);
                // Only pageCount 0 and 1 draw a body. Any other value leaves the area below the
                // header empty.
                int i5 = pageCount;
                String str1;
                if (i5 == 0) {
                    StringBuilder localStringBuilder6;
                    if (autoClear) {
                        localStringBuilder6 = android.support.v13.app.a_2.p("\n");
                        localStringBuilder6.append(GameData.GameUtil.localize(125, "di_\u653b\u9632\u5269\u4f59", null));
                        localStringBuilder6.append(attackDefendRemaining);
                        TextUtil2.appendTextKey(localStringBuilder6, "\n", 126, "di_\u5b88\u65b9\u5269\u4f59", null);
                        localStringBuilder6.append(defendRemaining);
                        TextUtil2.appendTextKey(localStringBuilder6, "\n", 127, "di_\u57ce\u5899\u5269\u4f59", null);
                        localStringBuilder6.append(cityFlags);
                        str1 = localStringBuilder6.toString();
                    } else {
                        localStringBuilder6 = android.support.v13.app.a_2.p("\n");
                        localStringBuilder6.append(GameData.GameUtil.localize(128, "di_\u653b\u9632\u90e8\u961f", null));
                        localStringBuilder6.append(attackDefendRemaining);
                        TextUtil2.appendTextKey(localStringBuilder6, "\n", 129, "di_\u5b88\u65b9\u90e8\u961f", null);
                        localStringBuilder6.append(defendRemaining);
                        TextUtil2.appendTextKey(localStringBuilder6, "\n", 130, "di_\u57ce\u5899", null);
                        localStringBuilder6.append(cityFlags);
                        str1 = localStringBuilder6.toString();
                    }
                    int textTop = top + 5;
                    DrawHelper.drawWrappedText(str1, iconX, textTop, iconX, textTop, i, bottom - 10, colorPalette[0], 0);
                } else if (i5 == 1) {
                    str2 = battleInfoText;
                    // The placeholder is written back into the field, so later reads see the
                    // placeholder text rather than an empty value.
                    if ((str2 == null) || (str2.equals(""))) {
                        battleInfoText = GameData.GameUtil.localize(131, "di_\u6682\u65e0", null);
                    }
                    str2 = bodyText;
                    if ((str2 == null) || (str2.equals(""))) {
                        bodyText = GameData.GameUtil.localize(131, "di_\u6682\u65e0", null);
                    }
                    StringBuilder localStringBuilder7 = new StringBuilder();
                    AppCore.TextMetrics.appendTitle(2093, "di_\u56fd\u5bb6", null, localStringBuilder7, ":");
                    localStringBuilder7.append(battleInfoText);
                    AppCore.TextMetrics.appendField(localStringBuilder7, "\n", 132, "di_\u4e2a\u4eba", null, ":");
                    localStringBuilder7.append(bodyText);
                    str1 = localStringBuilder7.toString();
                    int textTop = top + 5;
                    DrawHelper.drawWrappedText(str1, iconX, textTop, iconX, textTop, i, bottom - 10, colorPalette[0], 0);
                }
            } else if (bannerState == codeC) {
                drawDianaCommand((short) 8309);

            } else if (bannerState == codeD) {
                AttackPanel.drawPanel2();
            } else if (bannerState == attackOptionType) {

                DrawHelper.drawBorder(8321219);
            }
        } else if (nextButton == errorStage) {
            drawDianaCommand((short) 8311);
        }
    }
}
