package valneRen.game;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.IconPainter;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;

public class AttackPanel {
    public static int[] expedRoadLevels;
    public static short[] entryShortsA;
    public static int scrollOffset;
    public static String[] bonusNames;
    public static int scrollOffset2;
    public static int[] cursorSteps;
    public static byte[] cursorBuffer;
    public static int pageIndex;
    public static byte campType;
    public static long[] costs;
    public static String[] entryTextsE5;
    public static int[] cityCountsB;
    public static int[] cityCountsA;
    public static short[] expedMaxCounts;
    public static short[] expedCurrentCounts;
    public static String[] expedKNames;
    public static byte[] expedKinds;
    public static byte[] entryBytesL;
    public static int panelWidth;
    public static short[][] entryGroupShorts;
    public static String[] expedFlags2;
    public static long[][] entryGroupLongs;
    public static byte[] expedRewards;
    public static short[][] expedRoutes;
    public static byte[] entryFlags;
    public static long[][] expedEvents;
    public static String[] resourceNames;
    public static short[] resourceCounts;
    public static short[] entryValues;
    public static byte[] entryRareFlags;
    public static long[] timeStamps;
    public static byte[] resourceBonusRates;
    public static int[] entryAmounts;
    public static byte cityType;
    public static int[] entryDurations;
    /** 攻城列表行数 */
    public static int attackCount;
    public static byte areaState;
    public static int[] areaValues;
    public static int rowCount;
    /** 列表选中行 */
    public static int cityIndex3;
    public static int[] bagValues;
    public static int cellGap;
    public static short[] resourceMaxCounts;
    public static short[] resourceCurrentCounts;
    public static String[] effectLabels;
    public static String[] entryOwners;
    public static byte areaFlag;
    public static byte areaFlag2;
    public static String[] menuLabels;
    public static String[] hintTexts;
    public static byte attackPhase;
    public static long[] armyIds;
    public static String[] tags;
    public static int[] armyLevels;
    public static byte attackStance;
    public static int menuMode;
    public static byte[] entryBytesM5;
    public static byte[] entryBonus;
    public static String[] entryNamesN5;
    public static short[][] entryRequirements;
    public static byte[] flags;
    /** 坐标x */
    public static short[] entryShortsO5;
    public static long[][] entryRewardSets;
    public static short[] contentRect;
    /** 坐标y */
    public static short[] entryShortsP5;
    public static short[] panelRect2;
    public static String statusText;
    public static short cityLevel;
    public static byte[][] buttonLabels;
    public static short[] attackHeroIds;
    public static byte[] colorPalette;
    public static int maxQueue;
    public static short[] listRect;
    public static int retryCount;
    public static byte[] entryBytesR5;
    public static short[] buttonRect2;
    public static int pageIndex2;
    public static long lastTick;
    public static byte[][] bitmapTable;
    public static long[] expireTimes;
    public static byte[] cityBonusRates;
    public static byte[] expedModes;
    public static int[] entryIntsT5;
    public static String[] expedCityLabels;
    public static short[] expedShapes;
    public static int[] entryIntsV5;
    public static short[] expedWStatesB;
    public static short[] bounds;
    public static int[] entryIntsX5;
    public static int cursorY;
    public static byte[] expedBonusKinds;
    public static int[] entryIntsY5;
    public static String[] armyTitles;
    public static byte[] expedBonusRates;
    public static short[] entryShortsZ5;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int cursorX;
    public static int pageCount;
    public static long refreshTime;
    public static int stateIndex;

    /**
     * Draws the attack list on the left and the detail panel for the selected row (cityIndex3) on
     * the right. areaState selects which set of parallel arrays feeds both parts.
     */
    public static void renderAttackPanel() {
        String tipText;
        int iconW;
        int iconH;
        int clipX;
        int clipY;
        int clipW;
        int clipH;

        // 画攻城列表区域
        if (attackCount <= 0) {
            tipText = GameUtil.localize(5, "di_列表为空", null);
            // -1 shows its own message, separate from the one for an empty list (0).
            if (attackCount == -1) {
                tipText = GameUtil.localize(650, "di_初始列表", null);
            }
            // The empty-list frame stops panelWidth + 4 short of the list's right edge, leaving
            // room for the detail panel.
            DrawHelper.drawFrame(5, listRect[0] + 2,
                    listRect[1] + 2,
                    listRect[2] - panelWidth - 4,
                    listRect[3]);
            DrawHelper.drawText(tipText, listRect[0] + 5,
                    listRect[1] + 5, 0, 3381657);
        } else {
            int[] rowRect = GameUtil.findEntryByName("attack");
            clipX = rowRect[0];
            clipY = rowRect[1];
            clipW = rowRect[2];
            clipH = rowRect[3];

            // Row height is the content height in rowRect[5] split evenly across the rows, less a
            // 3 px gap. For example, 300 / 5 - 3 = 57. attackCount is positive in this branch, so
            // the division never hits zero.
            int itemH = (rowRect[5] / attackCount) - 3;
            // 画了滚动条时不加宽
            clipW = clipW + (GameUtil.drawRowRect("attack", clipX + clipW, clipY + 5, clipH - 10) ? 0 : 20);
            int[] clipBackup = BasePaint.getClip();
            BasePaint.setClip(clipX, clipY, clipW, clipH);
            // Row positions from computeEntryIndex are content coordinates. Moving the origin up
            // by the scroll offset in rowRect[4] places them in the viewport.
            clipY -= rowRect[4];
            // The loop bound comes from getEntryCap, not attackCount. Every per-row array for the
            // current areaState must hold at least that many entries.
            for (int row = 0; row < GameUtil.getEntryCap("attack"); row++) {
                // A row is drawn only if its top is not below rowRect[3] and its bottom is below
                // the viewport top. For example, with offset 100 and itemH 57, a row at 40 ends at
                // -3 and is skipped.
                int iy = GameUtil.computeEntryIndex("attack", row);
                // 只画可见的行
                if (iy - rowRect[4] <= rowRect[3] && (iy - rowRect[4]) + itemH > 0) {
                    iy = clipY + iy;

                    DrawHelper.drawFrame(5, clipX, iy, clipW, itemH);
                    // The camp-0 icon is measured here so text offsets use its width and height.
                    // States 0 to 2 replace the drawn icon, but any other areaState leaves this
                    // one and draws only the frame and icon.
                    short icon = DrawHelper.getIconResId(CityData.getIconId(0), 0);
                    iconW = BaseRes.getResWidth(icon, 0);
                    iconH = BaseRes.getResHeight(icon, 0);

                    // State 0 reads the entryNamesN5/entryBytesM5 arrays, state 1 reads
                    // resourceNames/entryFlags, and state 2 reads the exped arrays. The detail
                    // section below uses the same mapping.
                    if (areaState == 0) {
                        // The camp name must be non-empty, or substring(0, 1) throws
                        // StringIndexOutOfBoundsException.
                        String campName = CityData.getName(entryBytesM5[row]).substring(0, 1);
                        icon = DrawHelper.getIconResId(CityData.getIconId(entryBytesM5[row]), 0);
                        StringBuilder builder = new StringBuilder();
                        android.support.v13.app.a_2.y(builder, entryNamesN5[row], "(", campName, " ");
                        tipText = builder
                                .append(entryShortsO5[row])
                                .append(",")
                                .append(entryShortsP5[row])
                                .append(")")
                                .append(entryTextsE5[row])
                                .toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy, 0, 13421772);
                        // 城主
                        tipText = bonusNames[row].equals("") ? GameUtil.localize(2043, "di_标题无", null)
                                : android.support.v13.app.a_2.o(android.support.v13.app.a_2.q(bonusNames[row], "("),
                                GameUtil.localize(32,
                                        "res_将领等级",
                                        new String[][] {
                                                {
                                                    "等级",
                                                    android.support.v13.app.a_2.m(new StringBuilder(), cursorBuffer[row], "")
                                                }
                                        }
                                ), ")");
                        // An empty owner name is replaced by the no-title text before the owner
                        // prefix is added.
                        tipText = TextMetrics.localizeWithSuffix(192, "di_城主",
                                null, new StringBuilder(), tipText);
                        // Text wider than the room right of the icon (clipW - iconW - 15) is drawn
                        // as scrolling text under a per-row key. Shorter text is drawn fixed, one
                        // third of the way down the row.
                        int tipWidth = BasePaint.getStringWidth(tipText);
                        if (tipWidth > (clipW - iconW - 15)) {
                            CacheManager.drawScrollText(android.support.v13.app.a_2.e("ATTACKCITYMSG", row),
                                    tipText, iconW + 10 + clipX,
                                    (iy + (itemH / 3)), clipW - iconW - 15, true, 3328089);
                        } else {
                            DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                    iy + (itemH / 3), 0, 3328089);
                        }
                        // The first fief number is never shown below 1, so 0 or a negative value
                        // displays as 1/total.
                        tipText = new StringBuilder().append(GameUtil.localize(388,
                                "di_封地数", null)).append(entryIntsY5[row] > 0 ? entryIntsY5[row] : 1).append("/").append(entryIntsX5[row]).toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy + (itemH / 3) + 16, 0, 3328089);
                    } else if (areaState == 1) {
                        String campName = CityData.getName(entryFlags[row]).substring(0, 1);
                        icon = DrawHelper.getIconResId(CityData.getIconId(entryFlags[row]), 0);
                        StringBuilder builder = new StringBuilder();
                        android.support.v13.app.a_2.y(builder, resourceNames[row], "(", campName, " ");
                        tipText = builder
                                .append(resourceCounts[row])
                                .append(",")
                                .append(entryValues[row])
                                .append(")")
                                .append(entryOwners[row])
                                .toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy, 0, 13421772);
                        // 城主
                        tipText = effectLabels[row];
                        // In state 1 the owner line has no level suffix, unlike states 0 and 2.
                        if (effectLabels[row].equals("")) {
                            tipText = GameUtil.localize(2043, "di_标题无", null);
                        }
                        tipText = TextMetrics.localizeWithSuffix(192, "di_城主",
                                null, new StringBuilder(), tipText);
                        int tipWidth = BasePaint.getStringWidth(tipText);
                        if (tipWidth > (clipW - iconW - 15)) {
                            CacheManager.drawScrollText(android.support.v13.app.a_2.e("ATTACKCITYMSG", row),
                                    tipText, iconW + 10 + clipX,
                                    (iy + (itemH / 3)), clipW - iconW - 15, true, 3328089);
                        } else {
                            DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                    iy + (itemH / 3), 0, 3328089);
                        }
                        tipText = new StringBuilder().append(GameUtil.localize(388,
                                "di_封地数", null)).append(bagValues[row] > 0 ? bagValues[row] : 1).append("/").append(areaValues[row]).toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy + (itemH / 3) + 16, 0, 3328089);
                    } else if (areaState == 2) {
                        String campName = CityData.getName(expedModes[row]).substring(0, 1);
                        icon = DrawHelper.getIconResId(CityData.getIconId(expedModes[row]), 0);
                        StringBuilder builder = new StringBuilder();
                        android.support.v13.app.a_2.y(builder, expedCityLabels[row], "(", campName, " ");
                        tipText = builder
                                .append(expedWStatesB[row])
                                .append(",")
                                .append(expedShapes[row])
                                .append(")")
                                .append(expedFlags2[row])
                                .toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy, 0, 13421772);
                        // 城主
                        tipText = expedKNames[row].equals("") ? GameUtil.localize(2043, "di_标题无", null)
                                : android.support.v13.app.a_2.o(android.support.v13.app.a_2.q(expedKNames[row], "("),
                                GameUtil.localize(32,
                                        "res_将领等级",
                                        new String[][] {
                                                {
                                                    "等级",
                                                    android.support.v13.app.a_2.m(new StringBuilder(), expedKinds[row], "")
                                                }
                                        }
                                ), ")");
                        tipText = TextMetrics.localizeWithSuffix(192, "di_城主",
                                null, new StringBuilder(), tipText);
                        int tipWidth = BasePaint.getStringWidth(tipText);
                        if (tipWidth > (clipW - iconW - 15)) {
                            CacheManager.drawScrollText(android.support.v13.app.a_2.e("ATTACKCITYMSG", row),
                                    tipText, iconW + 10 + clipX,
                                    (iy + (itemH / 3)), clipW - iconW - 15, true, 3328089);
                        } else {
                            DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                    iy + (itemH / 3), 0, 3328089);
                        }
                        tipText = new StringBuilder().append(GameUtil.localize(388,
                                "di_封地数", null)).append(cityCountsA[row] > 0 ? cityCountsA[row] : 1).append("/").append(cityCountsB[row]).toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy + (itemH / 3) + 16, 0, 3328089);
                    }
                    IconPainter.formIcon(itemH, iconH, 2, iy, icon, clipX + 5, 0);
                    // The selection frame is drawn after the row content, so it lies on top. It
                    // extends 2 px left and right and 3 px above and below (itemH + 6).
                    if (cityIndex3 == row) {
                        iy -= 3;
                        DrawHelper.drawFrame(3, clipX - 2, iy, clipW + 4, itemH + 6);
                    }
                }
            }
            // Restores the clip saved before the list, so the detail panel is not cut to the list
            // area.
            BasePaint.setClip(clipBackup[0], clipBackup[1], clipBackup[2], clipBackup[3]);
        }

        PanelFrame.draw(
                panelRect2[0] + panelRect2[2] - panelWidth,
                panelRect2[1], panelWidth, panelRect2[3]);
        int[] clipBackup = BasePaint.getClip();
        // 详情标题背景，左右两半分别绘制
        iconH = BaseRes.getResHeight(10454, 0);
        BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth,
                panelRect2[1] + 2, panelWidth / 2, iconH);
        BaseRes.drawPng(10454,
                panelRect2[0] + panelRect2[2] - panelWidth + 2,
                panelRect2[1] + 2, 0);
        BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth / 2,
                panelRect2[1] + 2, panelWidth / 2, iconH);
        BaseRes.drawPng(10454,
                TextUtil2.anchorX(10454, 0, panelRect2[0] + panelRect2[2], 2),
                panelRect2[1] + 2, 2);
        BasePaint.setClip(clipBackup[0], clipBackup[1], clipBackup[2], clipBackup[3]);
        // 画主标题
        iconW = panelRect2[0] + panelRect2[2] - (BaseRes.getResWidth(10478, 0) + panelWidth) / 2;
        TextUtil2.drawTitle(10478, 0,
                iconH, 2,
                panelRect2[1], 2,
                10478, iconW, 0);

        // 详情内容
        if (attackCount <= 0) {
            // Nothing below runs on an empty or -1 list. From here on, cityIndex3 must be a valid
            // index into the selected set's arrays.
            return;
        }
        // 城池图像
        short cityIcon = DrawHelper.getIconResId(CityData.getIconId(0), 0);
        iconW = BaseRes.getResWidth(cityIcon, 0);
        iconH = BaseRes.getResHeight(cityIcon, 0);
        String[] labels = {TextMetrics.localizeWithSuffix(642, "di_驻防将领", null, new StringBuilder(), ": "),
                TextMetrics.localizeWithSuffix(2080, "di_道路", null, new StringBuilder(), ": "),
                TextMetrics.localizeWithSuffix(130, "di_城墙", null, new StringBuilder(), " ")};
        // Each array holds three lines. titles[0] is empty, so the first line beside the icon
        // shows the name and coordinates alone.
        String[] attrValues = new String[3];
        long[] txLongs = new long[3];
        String[] titles = new String[3];
        String[] attrNames = new String[3];
        titles[0] = "";
        titles[1] = TextMetrics.localizeWithSuffix(2093, "di_国家", null, new StringBuilder(), ": ");
        titles[2] = TextMetrics.localizeWithSuffix(193, "di_天赋", null, new StringBuilder(), " ");
        short[] txShorts;
        byte supportRate;
        // Each branch fills attrNames (beside the icon), attrValues (below the divider), txLongs
        // (rewards), supportRate and txShorts from the same index.
        if (areaState == 0) {
            cityIcon = DrawHelper.getIconResId(CityData.getIconId(entryBytesM5[cityIndex3]), 0);
            String campName = CityData.getName(entryBytesM5[cityIndex3]).substring(0, 1);
            String ownerName = bonusNames[cityIndex3];
            if (ownerName.equals("")) {
                GameUtil.localize(2043, "di_标题无", null);
            } else {
                GameUtil.localize(32, "res_将领等级",
                        new String[][] {
                                {
                                    "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), cursorBuffer[cityIndex3], "")
                                }
                        });
            }
            GameUtil.localize(388, "di_封地数", null);
            int fiefCount = entryIntsY5[cityIndex3] > 0 ? entryIntsY5[cityIndex3] : 1;
            int fiefTotal = entryIntsX5[cityIndex3];
            StringBuilder builder = new StringBuilder();
            android.support.v13.app.a_2.x(builder, entryNamesN5[cityIndex3], " (", campName);
            attrNames[0] = android.support.v13.app.a_2.m(builder.append(entryShortsO5[cityIndex3]).append(","),
                    entryShortsP5[cityIndex3], ")");
            attrNames[1] = entryTextsE5[cityIndex3];
            StringBuilder builder1 = new StringBuilder();
            AttrFormatter.appendAttr(entryBytesR5[cityIndex3], builder1, "+");
            attrNames[2] = android.support.v13.app.a_2.m(builder1, cityBonusRates[cityIndex3], "%");
            attrValues[0] = (int) entryShortsA[cityIndex3] + "/" + (int) entryShortsZ5[cityIndex3];
            attrValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), entryIntsT5[cityIndex3], "");
            attrValues[2] = android.support.v13.app.a_2.m(new StringBuilder(), entryIntsV5[cityIndex3], "");
            txLongs = entryGroupLongs[cityIndex3];
            supportRate = entryBytesL[cityIndex3];
            txShorts = entryGroupShorts[cityIndex3];
        } else if (areaState == 1) {
            cityIcon = DrawHelper.getIconResId(CityData.getIconId(entryFlags[cityIndex3]), 0);
            String campName = CityData.getName(entryFlags[cityIndex3]).substring(0, 1);
            String ownerName = effectLabels[cityIndex3];
            if (ownerName.equals("")) {
                GameUtil.localize(2043, "di_标题无", null);
            }
            GameUtil.localize(388, "di_封地数", null);
            int fiefCount = bagValues[cityIndex3] > 0 ? bagValues[cityIndex3] : 1;
            int fiefTotal = areaValues[cityIndex3];
            StringBuilder builder = new StringBuilder();
            android.support.v13.app.a_2.x(builder, resourceNames[cityIndex3], " (", campName);
            attrNames[0] = android.support.v13.app.a_2.m(builder.append(resourceCounts[cityIndex3]).append(","),
                    entryValues[cityIndex3], ")");
            attrNames[1] = entryOwners[cityIndex3];
            StringBuilder builder1 = new StringBuilder();
            AttrFormatter.appendAttr(entryRareFlags[cityIndex3], builder1, "+");
            attrNames[2] = android.support.v13.app.a_2.m(builder1, resourceBonusRates[cityIndex3], "%");
            attrValues[0] = (int) resourceCurrentCounts[cityIndex3] + "/" + (int) resourceMaxCounts[cityIndex3];
            attrValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), entryAmounts[cityIndex3], "");
            attrValues[2] = android.support.v13.app.a_2.m(new StringBuilder(), entryDurations[cityIndex3], "");
            txLongs = entryRewardSets[cityIndex3];
            supportRate = entryBonus[cityIndex3];
            txShorts = entryRequirements[cityIndex3];
        } else if (areaState == 2) {
            cityIcon = DrawHelper.getIconResId(CityData.getIconId(expedModes[cityIndex3]), 0);
            String campName = CityData.getName(expedModes[cityIndex3]).substring(0, 1);
            String ownerName = expedKNames[cityIndex3];
            if (ownerName.equals("")) {
                GameUtil.localize(2043, "di_标题无", null);
            } else {
                GameUtil.localize(32, "res_将领等级",
                        new String[][] {
                                {
                                    "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedKinds[cityIndex3], "")
                                }
                        });
            }
            GameUtil.localize(388, "di_封地数", null);
            int fiefCount = cityCountsA[cityIndex3] > 0 ? cityCountsA[cityIndex3] : 1;
            int fiefTotal = cityCountsB[cityIndex3];
            StringBuilder builder = new StringBuilder();
            android.support.v13.app.a_2.x(builder, expedCityLabels[cityIndex3], " (", campName);
            attrNames[0] = android.support.v13.app.a_2.m(builder.append(expedWStatesB[cityIndex3]).append(","),
                    expedShapes[cityIndex3], ")");
            attrNames[1] = expedFlags2[cityIndex3];
            StringBuilder builder1 = new StringBuilder();
            AttrFormatter.appendAttr(expedBonusKinds[cityIndex3], builder1, "+");
            attrNames[2] = android.support.v13.app.a_2.m(builder1, expedBonusRates[cityIndex3], "%");
            attrValues[0] = (int) expedCurrentCounts[cityIndex3] + "/" + (int) expedMaxCounts[cityIndex3];
            attrValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), expedRoadLevels[cityIndex3], "");
            attrValues[2] = android.support.v13.app.a_2.p("").append(cursorSteps[cityIndex3]).toString();
            txLongs = expedEvents[cityIndex3];
            supportRate = expedRewards[cityIndex3];
            txShorts = expedRoutes[cityIndex3];
        } else {
            // For any other areaState, supportRate 0 skips the support block, so the null txShorts
            // is never read. txLongs keeps its zero-filled default, so the rewards show +0.
            txShorts = null;
            supportRate = 0;
        }

        int rectX = panelRect2[0] + panelRect2[2] - panelWidth;
        int rectY = DrawHelper.getTitleHeight(1) + panelRect2[1];
        int textX = rectX + 15;
        BaseRes.drawPng(cityIcon, textX, rectY + 15, 0);

        // 画条线
        BasePaint.setColor(13421772);
        DrawHelper.drawDivider(rectX + 2, rectY + 30 + iconH,
                10, panelWidth - 4, "", false);
        // From here iconH includes the 30 px top margin. The attribute text starts 10 px under the
        // divider.
        iconH = iconH + 30;

        // 图像右侧的三行描述
        int lineGap = ResLayout.computeLineIndex(3, iconH, 4);
        // The three lines start at rectY + lineGap and step by the font height plus lineGap.
        for (int i = 0; i < 3; i++) {
            BasePaint.drawString(titles[i] + attrNames[i], rectX + 30 + iconW,
                    (BasePaint.getFontHeight() + lineGap) * i + (rectY + lineGap), 0);
        }

        // 线下方的属性文本
        int posY = rectY + iconH + 10;
        for (int i = 0; i < 3; i++) {
            BasePaint.drawString(labels[i] + attrValues[i], textX, posY, 0);
            posY += BasePaint.getFontHeight();
        }

        short[] cmdRect = CacheManager.getRect("AttackInfoPanelCmd");
        int[] cmdClipBackup = BasePaint.getClip();
        BasePaint.setClip(cmdRect[0], cmdRect[1], cmdRect[2], cmdRect[3]);
        // Everything after this point is clipped to cmdRect and shifted up by cmdRect[5].
        posY = posY - cmdRect[5];
        // txShorts is read only when supportRate > 0, and then it must hold at least two entries:
        // the low and high end of the count range.
        if (supportRate > 0) {
            DrawHelper.drawText(GameUtil.localize(643, "di_名将协防", null), rectX + 10, posY, 0, 3328089);
            posY = BasePaint.getFontHeight() + posY;
            String[] supportNames = {GameUtil.localize(644, "di_协防几率", null),
                    GameUtil.localize(645, "di_名将数量", null)};
            String[] supportValues = {android.support.v13.app.a_2.g("", supportRate, "%"),
                    (int) txShorts[0] + "-" + (int) txShorts[1]};
            for (int i = 0; i < 2; i++) {
                DrawHelper.drawText(supportNames[i], textX, posY, 0, 3328089);
                DrawHelper.drawText(supportValues[i], BasePaint.getStringWidth(supportNames[i]) + textX, posY, 0, 3328089);
                posY += BasePaint.getFontHeight();
            }
        }

        // 攻克奖励
        BasePaint.setColor(3328089);
        String rewardTitle = GameUtil.localize(646, "di_攻克奖励", null);
        // Only the reward title moves 10 px right. The reward lines stay at textX.
        rectX += 10;
        DrawHelper.drawText(rewardTitle, rectX, posY, 0, 3328089);
        posY = BasePaint.getFontHeight() + posY;
        StringBuilder builder = new StringBuilder();
        TextMetrics.appendLocalized(1896, "di_标题战功", null, builder, "+");
        // Rewards appear on screen in the order txLongs[2], then [0], then [1], so each reward set
        // needs at least three entries.
        DrawHelper.drawText(builder.append(txLongs[2]).toString(), textX, posY, 0, 3328089);
        posY = BasePaint.getFontHeight() + posY;
        StringBuilder builder1 = new StringBuilder();
        TextMetrics.appendLocalized(647, "di_国库铜钱", null, builder1, "+");
        DrawHelper.drawText(builder1.append(txLongs[0]).toString(), textX, posY, 0, 3328089);
        posY = BasePaint.getFontHeight() + posY;
        StringBuilder builder2 = new StringBuilder();
        TextMetrics.appendLocalized(648, "di_国库粮食", null, builder2, "+");
        DrawHelper.drawText(builder2.append(txLongs[1]).toString(), textX, posY, 0, 3328089);
        // Restores the clip saved before cmdRect was applied.
        BasePaint.setClip(cmdClipBackup[0], cmdClipBackup[1], cmdClipBackup[2], cmdClipBackup[3]);
    }
}
