package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;
import valneRen.data.GameData;
import valneRen.gameHD.HdRenderer;
import valneRen.game.SoldierData.BagConfig;
import draw.DrawCalls;
import valneRen.game.GameData.GameUtil;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.gameHD.IndexMath;

public class AttackPanel {
    public static int panelState;
    public static int panelStep;
    public static String[] pointNames;
    public static int bonusCount;
    public static byte[] bonusBuffer;
    public static int cursorX;
    public static byte[] unitLevels;
    public static int cursorY;
    public static byte resultCode;
    public static short[] dialogIds;
    public static long[] pointIds;
    public static short[] armyIcons;
    public static long[] ownerIds;
    public static String[] ownerNames;
    public static String[] ownerGroups;
    public static int[] troopCounts;
    public static int[] storageAmounts;
    public static int selectedIndex;
    public static int[] counts2;
    public static byte attackMode;
    public static boolean expedConfirmed;
    public static int panelWidth;
    public static boolean busy;
    public static int page;
    public static String[][] cellTexts;
    public static boolean reloadPending;
    public static short[] attackButtonPos;
    public static byte[][] cellLevels;
    public static int listState;
    public static byte[][] cellRanks;
    public static boolean needsRefresh;
    public static int[][] cellTotals;
    public static int listOffset;
    public static byte lastMode;
    public static boolean isVisible;
    public static int listStart;
    public static byte bagState;
    public static int listEnd;
    public static int itemSpacing;
    public static String statusText;
    public static boolean dataLoaded;
    public static byte[][] troopGrids;
    public static byte filterLevel;
    public static byte sortMode;
    public static String[] menuLabels;
    public static String[] heroNames;
    public static byte troopType;
    public static long[] thiefIds;
    public static String[] targetNames;
    public static int[] targetLevels;
    public static short[] expedRarityList;
    public static byte viewMode;
    public static short[] unitAttack;
    public static int frameCounter;
    public static short[] unitDefense;
    public static byte pointType;
    public static byte[] pointTypes;
    public static short targetX;
    public static short[] panelRect;
    public static short[] panelRect2;
    public static String titleText;
    public static short targetY;
    public static byte[][] iconGrids;
    public static short[] buttonRect;
    public static byte[] targetTypes;
    public static int requestIndex;
    public static short[] popupRect;
    public static byte[] heroLevels;
    public static short[] listRect;
    public static byte requestType;
    public static short[] scrollRect;
    public static int lastIndex;
    public static long lastRequestTime;
    public static byte[][] stateGrids;
    public static long[] targetIds;
    public static byte[] targetStates;
    public static int targetIndex;
    public static long[] heroIds;
    public static String[] tipTexts;
    public static String[][] expedSubNameList;
    public static byte orderMode;
    public static short[][] itemRects;
    public static long[] troopIds;
    public static byte[][] thiefUnitLevels;
    public static int dragStartY;
    public static byte[][] thiefUnitRanks;
    public static int dragDeltaY;
    public static String[] tabNames;
    public static int[][] thiefTroopCounts;
    public static int cityIndex3;
    public static int filterTextOffset;
    public static long lastUpdateTime;
    public static int tabIndex;
    public static int count;
    public static String commandName;
    public static String pendingCommand;
    public static int refreshTicks;
    public static short[][] tabRects;


    public static void drawExpeditionPanel() {
        short[] rect = panelRect;
        // The frame resource depends on the source: bonusCount 0 and any other value pick
        // different frames.
        HdRenderer.drawInnerFrameComponent(rect[0], rect[1], rect[2], rect[3], bonusCount == 0 ? 10396 : 10395);
        // While busy, only the details view is drawn and the list, buttons and filter are skipped.
        if (busy) {
            drawDetails();
        } else {
            String storageText = "";
            if (bonusCount == 1) {
                DrawHelper.drawFrame(22, panelRect2[0], panelRect2[1], panelWidth + 5, panelRect2[3]);
                GameUtil.drawLabel("thiefLable");
                int filterX = panelRect2[0] + 2;
                int filterY = panelRect2[1] + panelRect2[3] - 45;
                DrawHelper.drawFrame(5, filterX, filterY, panelWidth, 40);
                // The level filter label appears only on page 0 and only when a filter level
                // (bagState) is set.
                if (page == 0 && bagState != 0) {
                    String lev = GameUtil.getText(3094, "re_\u5f53\u524d\u7b5b\u9009\u5c71\u8d3c",
                            new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), bagState, "")}});
                    TextUtil2.drawClippedText(40, filterTextOffset, 2, filterY, 16776960, lev, filterX + 30, 0);
                }
            } else {
                GameDialogUi.drawClippedFrame(panelRect2[0], panelRect2[1], panelWidth + 5, panelRect2[3]);
            }

            BasePaint.getClip();
            DrawHelper.getMetric(50);
            int lobh = BaseRes.getResHeight(10454, 0);
            int ppx = bonusCount == 0 ? 10484 : 10483;
            int[] clip = BasePaint.getClip();
            TextUtil.drawTiledBar(panelWidth, 5, 2, panelRect2[0], panelRect2[1] + 2, lobh);
            BaseRes.drawPng(10454, panelRect2[0] + 2, panelRect2[1] + 2, 0);

            // right half of the title bar is the mirrored image
            BasePaint.setClip(panelRect2[0] + (panelWidth + 5) / 2, panelRect2[1] + 2, (panelWidth + 5) / 2, lobh);
            BaseRes.drawPng(10454, TextUtil2.anchorX(10454, 0, panelRect2[0] + panelWidth + 5, 2), panelRect2[1] + 2, 2);

            // Restore the clip saved before the title bar. Without this, everything after would be
            // cut to the bar's right half.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            int fff = LayoutMath.alignX(ppx, 0, panelWidth + 5, 2, panelRect2[0]);
            TextUtil2.drawImageCentered(ppx, 0, lobh, 2, panelRect2[1], 2, ppx, fff, 0);

            if (count <= 0) {
                String str;

                // With no targets, expedConfirmed chooses between the request-in-progress text and
                // the no-target text.
                if (expedConfirmed) {
                    str = GameUtil.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                } else {
                    str = GameUtil.getText(606, "di_\u65e0\u653b\u6253\u76ee\u6807", null);
                }

                DrawCalls.drawColoredText(listRect[1], 45, 8321219, str, listRect[0] + 5, 0);

                GameDialogUi.drawClippedFrame(panelRect2[0] + panelRect2[2] - panelWidth, panelRect2[1], panelWidth, panelRect2[3]);
                int[] clip2 = BasePaint.getClip();
                BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth, panelRect2[1] + 2, panelWidth / 2, lobh);
                BaseRes.drawPng(10454, panelRect2[0] + panelRect2[2] - panelWidth + 2, panelRect2[1] + 2, 0);
                BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth / 2, panelRect2[1] + 2, panelWidth / 2, lobh);
                BaseRes.drawPng(10454, TextUtil2.anchorX(10454, 0, panelRect2[0] + panelRect2[2], 2), panelRect2[1] + 2, 2);

                // Restore the clip saved before the right-column title halves.
                BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
                int iiitu = bonusCount == 1 ? 10390 : 10477;
                // This centres the icon in the right column: the right edge minus (icon width +
                // column width) / 2. For example, edge 800, column 300 and icon 60 give 620, which
                // is 120 px into a column starting at 500.
                int poss = panelRect2[0] + panelRect2[2] - (BaseRes.getResWidth(10390, 0) + panelWidth) / 2;
                TextUtil2.drawImageCentered(10390, 0, lobh, 2, panelRect2[1], 2, iiitu, poss, 0);

            } else {
                int[] listPos = GameUtil.getListRect("point");
                int list_x = listPos[0] + 2;
                int list_y = listPos[1];
                int listW = listPos[2];
                int listH = listPos[3];
                // Row height is the list's content height split evenly across all targets, minus 3
                // px of spacing. For example, 300 / 4 - 3 = 72. This branch only runs with count >
                // 0, so the division cannot be by zero.
                int itemH = listPos[5] / count - 3;
                // When drawScrollBar returns false, the 20 px reserved for the bar are given to
                // the row width.
                int itemW = listW + (GameUtil.drawScrollBar("point", list_x + listW, listPos[1], listPos[3]) ? 0 : 20);

                int[] clip2 = BasePaint.getClip();
                BasePaint.setClip(list_x, list_y, itemW, listH);
                int top = list_y - listPos[4];
                for (int i = 0; i < count; i++) {
                    // Row i on screen maps to data index j through troopCounts; every per-target
                    // array below is read with j. counts2 and storageAmounts are the exception and
                    // are read with the row index (selectedIndex), so both orders must stay in
                    // step.
                    int j = troopCounts[i];
                    int ppyy = GameUtil.getItemY("point", i);
                    // only rows that are inside the visible list area
                    if (ppyy - listPos[4] <= listRect[3] && ppyy - listPos[4] + itemH > 0) {
                        int sy = top + ppyy;
                        DrawHelper.drawFrame(5, list_x, sy, itemW, itemH);

                        short ibit = DrawHelper.getIconRes(bonusCount == 0 ? BagConfig.iconOf(bonusBuffer[j]) : (int) expedRarityList[j], 0);
                        int ix = list_x + 5;
                        BaseRes.drawPng(ibit, ix, (itemH - BaseRes.getResHeight(ibit, 0)) / 2 + top + ppyy, 0);
                        int iw = BaseRes.getResWidth(ibit, 0);
                        BaseRes.getResHeight(ibit, 0);

                        String area;
                        String name;
                        int gold;

                        // bonusCount 0 reads the point arrays, and 1 reads the thief arrays. Any
                        // other value draws empty text and a total of 0.
                        if (bonusCount == 0) {
                            String areaName = (int) unitLevels[j] + GameUtil.getText(1586, "di_\u7ea7", null) + pointNames[j];
                            gold = 0;
                            for (int k = 0; k < cellTotals[j].length; k++) {
                                gold = gold + cellTotals[j][k];
                            }
                            // A point with no owner shows the "none" text in place of the owner
                            // and group.
                            if (ownerNames[j] == null) {
                                area = GameUtil.getText(2092, "di_\u5f52\u5c5e", null) + "\uff1a"
                                        + GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null);
                            } else {
                                StringBuilder builder = new StringBuilder();
                                DrawCalls.appendText(2092, "di_\u5f52\u5c5e", null, builder, "\uff1a");
                                area = android.support.v13.app.a_2.o(builder.append(ownerNames[j]).append("("), ownerGroups[j], ")");
                            }
                            name = areaName + "(" + (int) dialogIds[j] + "," + (int) armyIcons[j] + ")";
                        } else if (bonusCount == 1) {
                            name = menuLabels[j];
                            gold = 0;
                            for (int k = 0; k < thiefTroopCounts[j].length; k++) {
                                gold = gold + thiefTroopCounts[j][k];
                            }
                            area = buildRewardDesc(getRewardFlags(j));
                            short level = unitAttack[j];
                            short nn = unitDefense[j];

                            // Coordinates are appended to thief names only on page 0, both in the
                            // list and in the details.
                            if (page == 0) {
                                name = name + "(" + (int) level + "," + (int) nn + ")";
                            }
                        } else {
                            gold = 0;
                            name = "";
                            area = "";
                        }
                        int wz = ix + iw;
                        BasePaint.setColor(13421772);
                        BasePaint.drawString(name, cityIndex3 + wz, sy, 0);
                        String troopLabel = DrawCalls.buildText(1981, "di_\u6807\u9898\u5175\u529b", null, new StringBuilder(), ":");
                        // The three text lines sit at the row top, one third down and two thirds
                        // down.
                        int lineY = itemH / 3 + top + ppyy;

                        BasePaint.setColor(3328089);
                        BasePaint.drawString(troopLabel, cityIndex3 + wz, lineY, 0);

                        String bnum = android.support.v13.app.a_2.e("", gold);
                        // The number follows the label text directly, so it is placed at the
                        // label's measured width.
                        int numX = BasePaint.getStringWidth(GameUtil.getText(1981, "di_\u6807\u9898\u5175\u529b", null) + ":")
                                + cityIndex3 + wz;
                        BasePaint.setColor(3328089);
                        BasePaint.drawString(bnum, numX, lineY, 0);

                        int bwidth = BasePaint.getStringWidth(area);
                        int offset = cityIndex3;
                        // The text switches to scrolling once it no longer fits the row width left
                        // after the icon, the 10 px margin and the text offset.
                        if (bwidth > itemW - iw - 10 - offset) {
                            // too wide for the row: scrolling text
                            String key = android.support.v13.app.a_2.e("POINTTABMSG", i);
                            int textOffset = cityIndex3;
                            CacheManager.drawScrollingText(key, area, wz + textOffset, itemH * 2 / 3 + top + ppyy,
                                    LayoutMath.availableWidth(itemW, -10, iw, textOffset), true, 3328089);
                        } else {
                            BasePaint.setColor(3328089);
                            BasePaint.drawString(area, wz + offset, itemH * 2 / 3 + top + ppyy, 0);
                        }

                        // The selection frame extends 3 px above, 2 px on each side and 3 px below
                        // the row.
                        if (selectedIndex == i) {
                            sy = sy - 3;
                            DrawHelper.drawFrame(3, list_x - 2, sy, itemW + 4, itemH + 6);
                        }
                    }
                }

                // Restore the clip from before the list, so the right column is not limited to the
                // list area.
                BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
                GameDialogUi.drawClippedFrame(panelRect2[0] + panelRect2[2] - panelWidth, panelRect2[1], panelWidth, panelRect2[3]);
                int[] clip3 = BasePaint.getClip();
                BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth, panelRect2[1] + 2, panelWidth / 2, lobh);
                BaseRes.drawPng(10454, panelRect2[0] + panelRect2[2] - panelWidth + 2, panelRect2[1] + 2, 0);
                BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth / 2, panelRect2[1] + 2, panelWidth / 2, lobh);
                BaseRes.drawPng(10454, TextUtil2.anchorX(10454, 0, panelRect2[0] + panelRect2[2], 2), panelRect2[1] + 2, 2);

                BasePaint.setClip(clip3[0], clip3[1], clip3[2], clip3[3]);
                int iiitu = bonusCount == 1 ? 10390 : 10477;
                int poss = panelRect2[0] + panelRect2[2] - (BaseRes.getResWidth(10390, 0) + panelWidth) / 2;
                TextUtil2.drawImageCentered(10390, 0, lobh, 2, panelRect2[1], 2, iiitu, poss, 0);

                if (count <= 0) {
                    return;
                }
                // details of the selected target
                int j = troopCounts[selectedIndex];
                short ix = DrawHelper.getIconRes(bonusCount == 0 ? BagConfig.iconOf(bonusBuffer[j]) : (int) expedRarityList[j], 0);
                int ww = BaseRes.getResWidth(ix, 0);
                int hh = BaseRes.getResHeight(ix, 0);
                int xx = panelRect2[0] + panelRect2[2] - panelWidth;
                int yy = DrawHelper.getMargin(1) + panelRect2[1];

                String area;
                String area2;
                int levels;
                if (bonusCount == 0) {
                    area = android.support.v13.app.a_2.m(android.support.v13.app.a_2.q((int) unitLevels[j]
                            + GameUtil.getText(1586, "di_\u7ea7", null) + pointNames[j], "  (").append(dialogIds[j]).append(","),
                            armyIcons[j], ")");
                    area2 = DrawCalls.finishText(new StringBuilder().append(GameUtil.getText(613, "di_\u4ea7\u91cf", null))
                            .append(counts2[selectedIndex]), "/", 614, "di_\u5c0f\u65f6", null);
                    StringBuilder builder = new StringBuilder();
                    DrawCalls.appendText(1787, "di_\u6807\u9898\u50a8\u91cf", null, builder, "\uff1a");
                    storageText = builder.append(storageAmounts[selectedIndex]).toString();
                    levels = 0;
                } else if (bonusCount == 1) {
                    area = menuLabels[j];
                    if (page == 0) {
                        area = android.support.v13.app.a_2.m(android.support.v13.app.a_2.q(area, "  (").append(unitAttack[j])
                                .append(","), unitDefense[j], ")");
                    }
                    levels = 0;
                    for (int k = 0; k < thiefTroopCounts[j].length; k++) {
                        levels = levels + thiefTroopCounts[j][k];
                    }
                    area2 = buildRewardDesc(getRewardFlags(j));
                } else {
                    area = "";
                    area2 = "";
                    levels = 0;
                }

                int textX = xx + 15;
                // The separator goes 30 px below the icon block, which starts at the column's top
                // margin.
                DrawHelper.drawSeparator(DrawCalls.drawIconAt(yy, 15, ix, textX, 0, xx, 2), yy + 30 + hh, 10, panelWidth - 4, "", false);
                hh += 30;
                // Three text lines share the icon block with four equal gaps. For example, hh 90
                // and font height 20 give (90 - 60) / 4 = 7. hh already includes the 30 px added
                // above, while the separator was placed with the value before that.
                int gap = (hh - BasePaint.getFontHeight() * 3) / 4;
                BasePaint.setColor(13421772);
                int infoX = xx + 30 + ww;
                BasePaint.drawString(area, infoX, yy + gap, 0);
                BasePaint.setColor(3328089);
                if (bonusCount == 0) {
                    BasePaint.drawString(storageText, infoX, BasePaint.getFontHeight() + (gap * 2 + yy), 0);
                } else {
                    BasePaint.drawString(GameUtil.getText(1981, "di_\u6807\u9898\u5175\u529b", null) + ": " + levels, infoX,
                            BasePaint.getFontHeight() + (gap * 2 + yy), 0);
                }
                short[] outer = panelRect;
                // The width for scrolling reward text runs from the info column to the outer
                // panel's right edge, less margins and the metric-51 inset.
                int maxW = outer[0] + outer[2] - 35 - DrawHelper.getMetric(51) - xx - 35 - ww;
                CacheManager.drawScrollingText("POINTTABNEARLYMSG", area2, infoX, DrawCalls.addOffset(2, gap * 3 + yy), maxW,
                        BasePaint.getStringWidth(area2) > maxW, 3328089);
                int bottom = yy + hh;

                int enNum;
                String[] diliXWL;
                int levelSum;
                if (bonusCount == 0) {
                    enNum = cellTexts[j].length;
                    diliXWL = new String[enNum];
                    levelSum = 0;
                    for (int k = 0; k < enNum; k++) {
                        levelSum = levelSum + cellLevels[j][k];
                        diliXWL[k] = BagConfig.unitName(cellRanks[j][k]) + "  " + cellTotals[j][k];
                    }
                } else if (bonusCount == 1) {
                    // Thief targets take their count of enemy entries from expedSubNameList and
                    // their levels, ranks and troops from the thief arrays at the same index.
                    enNum = expedSubNameList[j].length;
                    diliXWL = new String[enNum];
                    levelSum = 0;
                    for (int k = 0; k < enNum; k++) {
                        levelSum = levelSum + thiefUnitLevels[j][k];
                        diliXWL[k] = BagConfig.unitName(thiefUnitRanks[j][k]) + "  " + thiefTroopCounts[j][k];
                    }
                } else {
                    enNum = 1;
                    diliXWL = null;
                    levelSum = 0;
                }

                if (enNum > 0) {
                    // The average level uses integer division, so 3, 4 and 4 give 11 / 3 = 3. When
                    // bonusCount is neither 0 nor 1, enNum is set to 1 with no name list. This
                    // makes the average 0 and lets the null checks below skip the loop.
                    int nn = levelSum / enNum;
                    String scaleText = GameUtil.getText(2593, "di_\u654c\u519b\u89c4\u6a21", null) + enNum
                            + GameUtil.getText(2596, "di_\u5355\u5b57\u540d", null);
                    String YtextW = GameUtil.getText(2594, "di_\u654c\u519b\u7b49\u7ea7", null) + nn
                            + GameUtil.getText(2597, "di_\u5355\u5b57\u7ea7", null);
                    String N2textW = GameUtil.getText(2595, "di_\u654c\u519b\u5175\u529b", null);

                    String oradd = "ExpeditonMsgPanel";
                    int[] clip4 = BasePaint.getClip();
                    int lineY = DrawCalls.drawTextReturnY(bottom, 10, 13421772, YtextW, textX, 0);
                    lineY = BasePaint.getFontHeight() + 10 + lineY;
                    BasePaint.drawString(scaleText, textX, lineY, 0);
                    lineY = BasePaint.getFontHeight() + 10 + lineY;
                    BasePaint.drawString(N2textW, textX, lineY, 0);
                    short[] msgRect = CacheManager.getPanelRect(oradd);
                    CacheManager.drawScrollPanel(oradd, panelRect2[0] + panelRect2[2] - 25, msgRect[1], msgRect[3]);
                    // In the simple layout the enemy names are drawn unclipped under the labels.
                    // Otherwise they are clipped to the message panel and start right after the
                    // troop label's width.
                    if (LocaleFlags.usesSimpleLayout()) {
                        int lineY2 = lineY - (msgRect[5] - BasePaint.getFontHeight() - 10);
                        BasePaint.setColor(3328089);
                        if (diliXWL != null) {
                            for (int k = 0; k < enNum; k++) {
                                BasePaint.drawString(diliXWL[k], textX, lineY2, 0);
                                lineY2 += BasePaint.getFontHeight() + 7;
                            }
                        }
                    } else {
                        // enemy list scrolls inside the message panel
                        BasePaint.setClip(msgRect[0], msgRect[1] + 5, msgRect[2], msgRect[3] - 10);
                        // The list's y is shifted up by msgRect[5] within the clipped panel area.
                        int lineY2 = lineY - msgRect[5];
                        int length = BasePaint.getStringWidth(N2textW) + textX;

                        BasePaint.setColor(3328089);
                        if (diliXWL != null) {
                            for (int k = 0; k < enNum; k++) {
                                BasePaint.drawString(diliXWL[k], length, lineY2, 0);
                                lineY2 += BasePaint.getFontHeight() + 7;
                            }
                        }
                        // Restore the clip after the scrolled enemy list.
                        BasePaint.setClip(clip4[0], clip4[1], clip4[2], clip4[3]);
                    }
                }
            }
            // The attack button is repositioned every frame. With no targets it is parked at
            // -500,-500 so it can't be seen or hit. Otherwise attackButtonPos, when set, overrides
            // the layout position.
            int length = GameUtil.getButtonX("point", "NewExpeditionjiaomie");
            int yp = GameUtil.getButtonY("point", "NewExpeditionjiaomie");
            if (count <= 0) {
                // no target: move the attack button off screen
                length = -500;
                yp = -500;
            } else {
                short[] pos = attackButtonPos;
                if (pos != null) {
                    length = pos[0];
                    yp = pos[1];
                }
            }
            GameUtil.setButtonPos("point", "NewExpeditionjiaomie", length, yp);
            GameUtil.updateList("point", attackMode == 1, false);
            if (isVisible) {
                GameDialogUi.drawMessageFrameIcon((short) 10475);

                CacheManager.drawCommand("PointFilterCmd");
                short[] pos = GameDialogUi.panelRect;
                // Two columns with three 20 px margins, so a width of 400 gives (400 - 60) / 2 =
                // 170. Five rows with six 20 px margins give (h - 120) / 5.
                int iww = (pos[2] - 60) / 2;
                int ihh = (pos[5] - 120) / 5;
                int xx = pos[0] + 20;
                int yy = pos[4] + 20;
                String cmd = CacheManager.activeCommand;
                // The highlight index is -1, which matches no button, unless the ten-level filter
                // command is the active one.
                int levels = cmd != null && cmd.equals("PointFilterTenLvCmd") ? CacheManager.activeIndex : -1;
                // ten level filter buttons, two per row
                for (int i = 0; i < 10; i++) {
                    HdRenderer.drawItemFrame(4, xx, yy, iww, ihh);
                    StringBuilder builder = new StringBuilder();
                    DrawCalls.drawVCenteredText(ihh, 2, yy, DrawCalls.appendNumberText(builder, i + 1, 2600, "di_\u7ea7\u9ec4\u5dfe\u8d3c", null),
                            (iww - BasePaint.getStringWidth(IndexMath.builderOf(i + 1)
                            .append(GameUtil.getText(2600, "di_\u7ea7\u9ec4\u5dfe\u8d3c", null)).toString())) / 2 + xx, 0);

                    if (levels == i) {
                        DrawHelper.drawFrame(3, xx - 3, yy - 3, iww + 6, ihh + 6);
                    }
                    // An odd i closes a row: x returns to the left margin and y moves down one
                    // button plus 20 px.
                    if ((i % 2) == 1) {
                        xx = GameDialogUi.panelRect[0] + 20;
                        yy = ihh + 20 + yy;
                    } else {
                        xx = iww + 20 + xx;
                    }
                }
            }
            // The reload request is issued after the whole panel has been drawn for this frame.
            if (reloadPending) {
                GameData.requestReload();
            }
        }
    }

    /**
     * Clears the list state, rebuilds the resource list and requests country info before setting
     * orderMode to 1 and marking the page open.
     */
    public static void resetState() {
        listState = 0;
        CityPageFlow.initResourceList();
        requestCountryInfo();
        orderMode = 1;
        GameDialogUi.pageOpen = true;
    }

}
