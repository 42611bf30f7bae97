package app.ui;

import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.CountryPage;
import valneRen.game.GameDialogUi;
import valneRen.game.DrawHelper;
import valneRen.gameHD.HdRenderer;
import widget.PaneUtil;

public class CityBattleScreen {
    public static final int PNG_DRUM_OPEN = 12952;
    public static final int PNG_DRUM_OPENED = 12953;
    public static final int PNG_DRUM_CLOSE = 13046;
    public static final int TOTAL_CITIES = 15;
    public static final short[] awardIconIds = {13047, 13048, 13049, 13050, 13051};

    public static int drumIndex;

    public static long cooldownTime;

    public static int[][] attrTable;
    public static int[][] valueTable;
    public static int[][] rangeTable;
    public static byte[] cacheFlagA;
    public static byte[] cacheFlagB;
    public static short[] battleSlots;
    public static String activeUrl;
    public static String[][] dataTextA;
    public static byte stateFlag;
    public static boolean boxInfoVisible;
    public static int currentIndex;
    public static long drumStartTime;
    public static int activeIndex = -1;
    public static long lastTime;
    public static long nextTime;
    public static String[][] textTable;
    public static short[] shortIds;
    public static byte[][] byteTables;
    public static String extraText;
    public static byte[][] counters;
    public static int[][] counters2;
    public static int[][] groupStates;
    public static int mapHeight;
    public static int selectedSlot = -1;
    public static long[][] durationTable;
    public static byte[][] blobTable;
    public static byte[][] groupFlags;
    public static boolean pending;
    public static byte[] dataBytes;
    public static short[] shortCodes;
    public static boolean started;
    public static int scrollOffset;
    public static int scrollMax;
    public static int[] sizeList;
    public static short[][] shortRows;
    public static int[] slotIdx;
    public static int[] slotKeys;
    public static long[] slotTimes;
    public static long[] slotTimes2;
    public static boolean closing;
    public static byte[] slotKinds;
    public static byte[] slotStates;
    public static long lastUpdate;
    public static int[] slotLevels;
    public static int[] slotLimits;
    public static int[] valueList;
    public static long[] slotDurations;

    public static void drawDrumPage() {
        int drawX;
        int drawY;

        // Tab 1 shows an illustration, tab 2 the drum pages chosen by choiceMode, and tab 3 the
        // detail view. Any other value draws nothing.
        switch (activeTabCount) {
            case 1: {
                CountryPage.drawIllustration(null, (short) 318);
                return;
            }

            case 2: {
                switch (choiceMode) {
                    case 0: // drum page: either the running drum or the start prompt
                        // The background sits 10 px lower here than in the round summary.
                        BaseRes.drawPng(
                                PNG_DRUM_OPENED,
                                boundsShorts[0],
                                10 + boundsShorts[1],
                                0
                        );
                        BaseRes.drawPng(
                                iconPlacement[4],
                                iconPlacement[0],
                                iconPlacement[1],
                                0
                        );
                        int paintW = BaseRes.getResWidth(
                                PNG_DRUM_OPEN,
                                0
                        );
                        int paintH = BaseRes.getResHeight(
                                PNG_DRUM_OPEN,
                                0
                        );

                        drawX = LayoutUtil.alignOffset(
                                (boundsShorts[2]),
                                paintW,
                                2,
                                (boundsShorts[0])
                        );
                        drawY = LayoutUtil.alignOffset(
                                (boundsShorts[3]),
                                paintH,
                                2,
                                (boundsShorts[1])
                        );
                        // While the drum is open, this draws the flying awards, the drum, its
                        // counter and the cooldown, then returns. Otherwise the start prompt below
                        // is drawn.
                        if (drumOpen) {
                            // A null flying list counts as empty, so nothing is drawn or removed.
                            int zCount = cellBounds == null ? 0 : cellBounds.length;
                            int[] removeIdx = (new int[0]);
                            // awards slide right; those past the limit are moved to the gained list
                            for (int z = 0; z < zCount; ++z) {
                                int cx = detailRect[z];
                                int cy = rewardY[z];

                                // An award that has passed flyLimitX stops moving and is queued
                                // for removal. It is still drawn this frame at its last position,
                                // so it does not vanish one frame early.
                                if (cx > flyLimitX) {
                                    removeIdx = DrawHelper.appendInts(
                                            removeIdx,
                                            (new int[]{z})
                                    );
                                } else {
                                    // Each draw moves an award 5 px right, so its speed is tied to
                                    // the draw rate.
                                    detailRect[z] = (short) (cx + 5);

                                }

                                GameData.drawItemIcon(
                                        cellBounds[z],
                                        slotCounts2[z],
                                        cx,
                                        cy
                                );
                                // The label frame starts 40 px right of the icon and 9 px lower.
                                cx += 40;
                                cy += 9;
                                // Centres the text vertically in the 30-px label frame; with a
                                // 20-px font, my is cy + 5.
                                int my = cy + (30 - BasePaint.getFontHeight()) / 2;

                                DrawHelper.drawFrame(13, cx, cy, 120, 30);
                                DrawHelper.drawFrame(13, cx, cy, 120, 30);
                                DrawHelper.drawFrame(13, cx, cy, 120, 30);
                                BasePaint.setColor(16776960);
                                BasePaint.drawString(labels2[z], 20 + cx, my, 0);
                            }

                            // Each removed award is appended once to the three gained lists
                            // (gainedIds, commandTargets, gainLabels). These stay parallel and are
                            // read by index in the award list of case 3.
                            int ri = removeIdx.length;
                            for (int k = 0; k < ri; ++k) {
                                int v1 = cellBounds[k];
                                int v2 = slotCounts2[k];
                                String s1 = labels2[k];
                                gainedIds = DrawHelper.appendShorts(
                                        gainedIds,
                                        new short[]{
                                                (short) v1
                                        }
                                );
                                commandTargets = DrawHelper.appendInts(
                                        commandTargets,
                                        (new int[]{v2})
                                );
                                gainLabels = DrawHelper.appendStrings(
                                        gainLabels,
                                        (new String[]{s1})
                                );
                            }

                            // The five flying arrays (cellBounds, slotCounts2, labels2,
                            // detailRect, rewardY) are parallel and must keep equal lengths. They
                            // are copied out first and then reallocated at ks - ri, keeping order.
                            // Skipping any one of them would break the index pairing at the next
                            // draw.
                            if (ri > 0) {
                                int ks = cellBounds == null ? 0 : cellBounds.length;
                                int[] v1 = (new int[ks]);
                                int[] v2 = (new int[ks]);
                                String[] s1 = (new String[ks]);
                                int[] d1 = (new int[ks]);
                                int[] d2 = (new int[ks]);
                                for (int ii = 0; ii < ks; ++ii) {
                                    v1[ii] = (cellBounds[ii]);
                                    v2[ii] = (slotCounts2[ii]);
                                    s1[ii] = (labels2[ii]);
                                    d1[ii] = (detailRect[ii]);
                                    d2[ii] = (rewardY[ii]);
                                }

                                // rebuild the flying lists without the removed entries
                                int v = ks - ri;
                                cellBounds = (new short[v]);
                                slotCounts2 = (new int[v]);
                                labels2 = (new String[v]);
                                detailRect = (new short[v]);
                                rewardY = (new short[v]);
                                int n = 0;
                                for (int ii = 0; ii < ks; ++ii) {
                                    boolean f = false;
                                    for (int z = 0; z < ri; ++z) {
                                        if (removeIdx[z] == ii) {
                                            f = true;
                                            break;
                                        }
                                    }
                                    if (f == false) {
                                        cellBounds[n] = ((short) v1[ii]);
                                        slotCounts2[n] = (v2[ii]);
                                        labels2[n] = (s1[ii]);
                                        detailRect[n] = ((short) d1[ii]);
                                        rewardY[n] = ((short) d2[ii]);
                                        n += 1;
                                    }
                                }
                            }

                            int png;
                            // closing is one-shot. The close image is shown for a single draw and
                            // the flag is cleared before drawing, so the next draw goes back to
                            // the open image.
                            if (closing) {
                                closing = false;
                                png = PNG_DRUM_CLOSE;
                            } else {
                                png = PNG_DRUM_OPEN;
                            }

                            BaseRes.drawPng(png, drawX, drawY, 0);
                            // Award icons animate at a fixed 196, 178 offset from the drum image.
                            int cx = 196 + drawX;
                            int cy = 178 + drawY;
                            long curTime = BaseUtil.getCurTime();
                            int cLen = awardIconIds.length;
                            for (int ii = 0; ii < slotTimes.length; ++ii) {
                                long v = slotTimes[ii];
                                if (v > 0) {
                                    // The frame index grows by one every 60 units of getCurTime.
                                    // With 5 award icons, the slot is cleared once 300 units have
                                    // passed; 130 units in, icon index 2 is shown.
                                    int rm = (int) ((curTime - v) / 60);
                                    if (rm < cLen) {
                                        short fid = awardIconIds[rm];
                                        android.support.v13.app.a_2.s(
                                                fid,
                                                0,
                                                2,
                                                cy,
                                                fid,
                                                LayoutMath.alignPngX(
                                                        fid,
                                                        0,
                                                        2,
                                                        cx
                                                ),
                                                0
                                        );
                                    } else {
                                        // Zero marks a finished slot, and the v > 0 test skips it
                                        // from then on.
                                        slotTimes[ii] = (0);
                                    }
                                }
                            }

                            int fid = 15;
                            int hdW = HdRenderer.numberWidth(fid, drumCount);
                            int hdH = HdRenderer.numberHeight(fid);

                            int num1X = LayoutUtil.alignOffset(paintW, hdW, 2, drawX);
                            // The counter is raised by an eighth of the drum height above its
                            // centre.
                            int num1Y = LayoutUtil.alignOffset(paintH, hdH, 2, drawY - paintH / 8);
                            HdRenderer.drawNumber(
                                    fid,
                                    drumCount,
                                    -1,
                                    num1X,
                                    num1Y - (lastRound == -1 ? 0 : 5),
                                    true
                            );
                            // remaining cooldown as hh:mm:ss
                            if (cooldownTime > 0 && drumStartTime > 0) {
                                // The elapsed milliseconds are turned into seconds and taken from
                                // cooldownTime, which is counted in seconds. For example,
                                // cooldownTime 3725 with 0 s elapsed gives hh 1, mm 2, ss 5.
                                long time = (int) (cooldownTime - (int) (PageMain.getCurTime() - drumStartTime) / 1000);
                                drawX += 145;
                                drawY += 65;

                                int hh = (int) (time / 3600);
                                int t = (int) (time % 3600);
                                int mm = (t / 60);
                                int ss = (t % 60);

                                // drawNumber and drawSymbol return the width they drew. Adding
                                // each one to hdW places hours, separator, minutes, separator and
                                // seconds side by side.
                                hdW = HdRenderer.drawNumber(
                                        7,
                                        hh,
                                        -1,
                                        drawX,
                                        drawY,
                                        true
                                );
                                fid = 16;
                                hdW += drawX;
                                hdW += HdRenderer.drawSymbol(
                                        fid,
                                        7,
                                        hdW,
                                        drawY - 1
                                );
                                hdW += HdRenderer.drawNumber(
                                        7,
                                        mm,
                                        2,
                                        hdW,
                                        drawY,
                                        true
                                );
                                hdW += HdRenderer.drawSymbol(
                                        fid,
                                        7,
                                        hdW,
                                        drawY - 1
                                );
                                HdRenderer.drawNumber(
                                        7,
                                        ss,
                                        2,
                                        hdW,
                                        drawY,
                                        true
                                );
                            }

                            return;
                        }

                        BaseRes.drawPng(
                                PNG_DRUM_OPEN,
                                drawX,
                                drawY,
                                0
                        );
                        // The 350x360 prompt box is centred on the drum image and raised by paintH
                        // / 8, the same lift the drum counter uses. With paintW 450 and drawX 100,
                        // boxX is 150.
                        int boxX = (paintW - 350) / 2
                                + drawX;
                        int boxY = (paintH - 360) / 2
                                + (drawY - paintH / 8);
                        DrawHelper.drawFrame(13, boxX, boxY, 350, 360);
                        BasePaint.setColor(16776960);
                        BasePaint.setFont(-1, 28);
                        String msg1 = localize(
                                3363,
                                "di_\u70b9\u51fb\u5373\u53ef\u5f00\u59cb",
                                null
                        );

                        int msgH = BasePaint.getFontHeight();
                        int textX = LayoutUtil.alignText(
                                msg1,
                                350,
                                2,
                                boxX
                        );
                        int textY = LayoutUtil.alignOffset(
                                360,
                                msgH,
                                2,
                                boxY
                        );
                        // The frame starts 30 px above the text and is msgH + 60 tall, leaving a
                        // 30-px margin above and below the text.
                        int ty = textY - 30;
                        DrawHelper.drawFrame(13, boxX, ty, 350, msgH + 60);
                        BasePaint.drawString(msg1, textX, textY, 0);
                        BasePaint.resetDefaultFont();
                        textX = LayoutUtil.alignText(
                                (msg1 = localize(3364, "di_\u51fb\u9f13\u8bf4\u660e", null)),
                                paintW,
                                2,
                                drawX
                        );
                        // The explanation line sits 10 px below the bottom of that frame.
                        BasePaint.drawString(msg1, textX, ty + msgH + 60 + 10, 0);
                        return;

                    case 1: {
                        DrawHelper.drawOverlay(8321219);
                        return;
                    }

                    case 2: { // round summary
                        BaseRes.drawPng(
                                PNG_DRUM_OPENED,
                                boundsShorts[0],
                                boundsShorts[1],
                                0
                        );
                        paintW = BaseRes.getResWidth(
                                PNG_DRUM_OPEN,
                                0
                        );
                        paintH = BaseRes.getResHeight(
                                PNG_DRUM_OPEN,
                                0
                        );

                        drawX = LayoutUtil.alignOffset(
                                (boundsShorts[2]),
                                paintW,
                                2,
                                (boundsShorts[0])
                        );
                        // The returned value is the vertical position used for the drum image in
                        // this summary.
                        drawY = valneRen.game.TextUtil.alignAndDrawPng(
                                (boundsShorts[3]),
                                paintH,
                                2,
                                (boundsShorts[1]),
                                PNG_DRUM_OPEN,
                                drawX,
                                0
                        );
                        // The button is drawn as selected only when awardCount is 1.
                        DrawHelper.drawButton(
                                boxRects[0],
                                boxRects[1],
                                40,
                                boxRects[2],
                                2570,
                                awardCount == 1
                        );
                        int cellX = drawX + 60;
                        int cellY = drawY + 80;
                        int cellW = BaseRes.getResWidth(
                                12955,
                                0
                        );
                        int cellH = BaseRes.getResHeight(
                                12955,
                                0
                        );

                        for (int z = 0; z < gainMax; ++z) {
                            BaseRes.drawPng(
                                    12955,
                                    cellX,
                                    cellY,
                                    0
                            );
                            // Only the first gainLimit of the gainMax cells get the filled
                            // overlay.
                            if (z < gainLimit) {
                                BaseRes.drawPng(12954, cellX, cellY, 0);
                            }
                            // Cells advance by cellW - 10, so neighbours overlap by 10 px.
                            cellX += cellW - 10;
                        }
                        int rowX = LayoutUtil.alignOffset(
                                paintW,
                                350,
                                2,
                                drawX
                        );
                        int rowY = cellY + cellH - 5;
                        DrawHelper.drawFrame(13, rowX, rowY, 350, 80);
                        BasePaint.setColor(GameDialogUi.colors[0]);
                        BasePaint.setFont(-1, 22);
                        String s1 = localize(
                                3365,
                                "di_\u672c\u8f6e\u51fb\u9f13",
                                null
                        );

                        int msgW = BasePaint.getStringWidth(s1);
                        // Centring uses the width of the whole "label count" line, while the two
                        // parts are drawn in separate colours. The count starts msgW + 10 to the
                        // right of the label.
                        int msgW2 = BasePaint.getStringWidth(android.support.v13.app.a_2.q(s1, " ").append(drumCount).append("\u6b21").toString());

                        // Centres within 340 px, not the 350-px frame width.
                        int msgX = rowX + (340 - msgW2) / 2;
                        int msgY = rowY + (80 - BasePaint.getFontHeight()) / 2;
                        BasePaint.drawString(s1, msgX, msgY, 0);
                        BasePaint.setColor(65280);
                        BasePaint.drawString(android.support.v13.app.a_2.m(new StringBuilder(), drumCount, "\u6b21"), msgX + msgW + 10, msgY, 0);


                        BasePaint.resetDefaultFont();
                        return;
                    }

                    case 3: { // award list
                        // The outer frame is widened 5 px on each side and made 8 px taller than
                        // battleSlots.
                        DrawHelper.drawFrame(
                                22,
                                battleSlots[0] - 5,
                                battleSlots[1],
                                battleSlots[2] + 10,
                                battleSlots[3] + 8
                        );
                        // The info pane frame is stretched upward by the gain panel height so that
                        // it also encloses the title strip.
                        DrawHelper.drawFrame(
                                31,
                                infoPaneRect[0],
                                infoPaneRect[1] - gainPanelRect[3],
                                infoPaneRect[2],
                                infoPaneRect[3] + gainPanelRect[3]
                        );
                        DrawHelper.drawFrame(
                                5,
                                gainPanelRect[0] + 5,
                                gainPanelRect[1] + 2,
                                gainPanelRect[2] - 10,
                                gainPanelRect[3]
                        );
                        // The close button is drawn as selected only when closeChoice is 1.
                        DrawHelper.drawButton(
                                closeButtonRect[0],
                                closeButtonRect[1],
                                41,
                                closeButtonRect[2],
                                2570,
                                closeChoice == 1
                        );
                        String awardText = localize(
                                3366,
                                "re_\u51fb\u9f13\u5956\u52b1\u63cf\u8ff0",
                                new String[][]{{"awardNum", android.support.v13.app.a_2.m(new StringBuilder(), drumCount, "")}}
                        );
                        int textW = BasePaint.getStringWidth(awardText);
                        int titleX = LayoutUtil.alignOffset(gainPanelRect[2], textW, 2, gainPanelRect[0]);
                        int titleY = (gainPanelRect[3] - BasePaint.getFontHeight()) / 2 + gainPanelRect[1];
                        BasePaint.setColor(65280);
                        BasePaint.drawString(awardText, titleX, titleY, 0);
                        BasePaint.setColor(16776960);
                        short paneX = infoPaneRect[0];
                        short paneY = infoPaneRect[1];
                        short paneW = infoPaneRect[2];
                        short paneH = infoPaneRect[3];
                        // Index 5 of the pane layout is the vertical scroll, subtracted from every
                        // cell top below.
                        short scrollY = PaneUtil.getPaneLayout("GAINAWARDINFOPANE")[5];
                        int cellCount = clipOffsets == null ? 0 : clipOffsets.length;
                        int[] clip = BasePaint.getClip();
                        // The clip is inset 5 px at top and bottom so scrolled rows do not paint
                        // over the frame border.
                        BasePaint.setClip(paneX, paneY + 5, paneW, paneH - 10);
                        // The layout grid is replaced on every draw of this list.
                        drumLayoutGrid = new short[1][][];
                        allocShortRows(0, cellCount);
                        for (int i = 0; i < cellCount; ++i) {
                            short cellLeft = clipOffsets[i][0];
                            int cellTop = clipOffsets[i][1] - scrollY;
                            // cells starting below the pane are not drawn
                            if (cellTop < paneY + paneH) {
                                short itemId = gainedIds[i];
                                int itemNum = commandTargets[i];
                                String label = gainLabels[i];
                                int iconX = android.support.v13.app.a_2.A(gainRowWidth, -48, 2, cellLeft);
                                int iconY = cellTop + 10;
                                resetAndLoad(0, i, GameData.drawItemIcon(itemId, itemNum, iconX, iconY), 1, iconX, iconY);
                                BasePaint.setColor(16776960);
                                int labelW = BasePaint.getStringWidth(label);
                                int labelX = LayoutUtil.alignOffset(gainRowWidth, labelW, 2, cellLeft);
                                int labelY = cellTop + gainRowHeight - BasePaint.getFontHeight() + 5;
                                // A label wider than its row scrolls as a marquee instead of being
                                // cut off.
                                if (labelW > gainRowWidth) {
                                    PaneUtil.drawMarqueeText(android.support.v13.app.a_2.e("drummingGainAward", i), label, cellLeft, labelY,
                                            gainRowWidth, true, 16776960);
                                } else {
                                    BasePaint.drawString(label, labelX, labelY, 0);
                                }
                            }
                        }
                        // The earlier clip is restored before drawAwardPanel, which would
                        // otherwise be cut to the award pane.
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        drawAwardPanel();
                        return;
                    }
                }
                return;
            }

            case 3: { // detail
                drawDetail();
                return;
            }
        }
    }

    /**
     * Returns an empty string when the item has no entry for this element.
     */
    public static String getSlotText(int elem, long count) {
        int idx = indexOfItem(elem, count);
        return idx >= 0 ? dataTextA[elem][idx] : "";
    }

    public static long getVersion() {
        return BaseUtil.longValue(valneRen.data.GameData.readResText("version.res"));
    }

    public static String[][] hints;
    public static short[] rowTypes;
    public static short[] openFlags;
    public static short[][] offsets;
    public static byte[] writeFlags;
    public static byte[] bufferBytes;
    public static byte[] markFlags;
    public static byte[] slotSelections;
    public static short[] bonusSlots;
    public static byte[][] slotFlags;
    public static boolean[] enabled;
    public static boolean[] enabledFlags;
    public static short[] removeSharedEntry;
    public static short clearTables;

    /**
     * names must hold at least one entry; the first one becomes activeUrl.
     */
    public static void setArgNames(String[] names) {
        argNames = names;
        activeUrl = (names[0]);
    }

    public static String[] argNames;
    public static String[] slotNames;
    public static short[][] slotCoords;
    public static short[][][] slotGrid;
    public static byte[] byteValues;
    public static short[][] rowData;
    public static String[][] sNames;
    public static short[][] itemCounts2;
    public static String[] itemNames4;
    public static int awardCount2;
    public static String[][] itemNames3;
    public static int drumCount;
    public static int activeTabCount;
    public static boolean drumOpen;
    public static short dataVersion;
    public static short[] itemIds2;
    public static String titleText;
    public static String messageText;
    public static String noticeText;
    public static String nameText;
    public static String statusText;
    public static String currentText;
    public static String currentText2;
    public static String defaultLabel = "";
    public static String emptyText = "";
    public static String[] argNames2;
    public static String[] labelNames;
    public static String[] textList;
    public static int choiceMode;
    public static short[] boxRects;
    public static int[] iconPlacement;
    public static int gainRowWidth;
    public static int gainRowHeight;
    public static short[][] initRects = new short[][]{{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};
    public static short[] boundsShorts;
    public static short[] detailRect;
    public static short[] rewardY;
    public static short flyLimitX;
    public static int[] slotCounts2;
    public static String[] labels2;
    public static short[] cellBounds;
    public static int[] clipSizes;
    public static short[][] clipOffsets;
    public static short[][][] drumLayoutGrid;
    public static int clipHeight;
    public static String[] cityNames;
    public static int awardCount;
    public static int clipTop;
    public static int mapWidth;
    public static int[] commandTargets;
    public static short[] gainedIds;
    public static String[] gainLabels;
    public static short[][] defaultRows = new short[][]{{0, -1, 10}, {1, -1, 10}, {2, -1, 10}, {3, -1, 10}};
    public static short[] gainPanelRect;
    public static short[] infoPaneRect;
    public static short[] closeButtonRect;
    public static int closeChoice;
    public static short[] buttonRects4;
    public static short[] buttonRects2;
    public static int gainLimit;
    public static int gainMax;
    public static int[] clipCoords;
    public static int lastRound;
    public static long[][] idTable;

    /**
     * Every per-city array is sized TOTAL_CITIES (15), so city indexes run from 0 to 14.
     */
    public static void initArrays() {
        slotNames = (new String[TOTAL_CITIES]);
        slotCoords = (new short[TOTAL_CITIES][]);
        slotGrid = (new short[TOTAL_CITIES][][]);
        hints = (new String[TOTAL_CITIES][]);
        byteValues = (new byte[TOTAL_CITIES]);
        rowTypes = (new short[TOTAL_CITIES]);
        offsets = (new short[TOTAL_CITIES][]);
        writeFlags = (new byte[TOTAL_CITIES]);
        bufferBytes = (new byte[TOTAL_CITIES]);
        markFlags = (new byte[TOTAL_CITIES]);
        BaseExt.getCurPatForm();
        slotSelections = (new byte[TOTAL_CITIES]);
        bonusSlots = (new short[TOTAL_CITIES]);
        slotFlags = (new byte[TOTAL_CITIES][]);
        for (int ii = 0; ii < TOTAL_CITIES; ++ii) {
            // -1 is the starting value of every city selection.
            slotSelections[ii] = (byte) -1;
        }

        enabled = (new boolean[TOTAL_CITIES]);
        enabledFlags = new boolean[TOTAL_CITIES];
        removeSharedEntry = (new short[8]);
        // clearTables starts at -1.
        clearTables = -1;
    }

    /**
     * Writes the cached state of slot n back into the per-group tables at row slotKeys[n], column
     * n, then frees the slot with -1. slotKeys[n] must be a valid group, and every group row must
     * hold at least n + 1 entries.
     */
    public static void flushSlot(int n) {
        int group = slotKeys[n];
        idTable[group][n] = slotTimes2[n];
        byteTables[group][n] = slotKinds[n];
        counters[group][n] = slotStates[n];
        counters2[group][n] = slotLimits[n];
        groupStates[group][n] = slotLevels[n];
        durationTable[group][n] = slotDurations[n];
        blobTable[group][n] = cacheFlagA[n];
        groupFlags[group][n] = cacheFlagB[n];
        // -1 marks the slot as no longer cached.
        slotIdx[n] = -1;
    }

    /**
     * The reads must follow the exact order in which the data was written. A false leading flag
     * reads nothing more and leaves every earlier table as it was; only boxInfoVisible is reset
     * either way.
     */
    public static void loadData(String url) {
        boxInfoVisible = false;
        if (BaseIO.readBoolean(url)) {
            loadBattleState(url);
            loadLongTable(url);
            loadPairTable(url);
            loadSlots(url);
            dataVersion = BaseIO.readShort(url);
            // Counts are read as shorts. A negative count makes the array allocation throw, so any
            // partially loaded tables are left as they are.
            int groupCount = BaseIO.readShort(url);
            itemIds2 = (new short[groupCount]);
            itemCounts2 = new short[groupCount][];
            itemNames3 = new String[groupCount][];
            for (int group = 0; group < groupCount; ++group) {
                short itemId = BaseIO.readShort(url);
                itemIds2[group] = (itemId);
                short itemCount = BaseIO.readShort(url);
                itemCounts2[group] = (new short[itemCount]);
                itemNames3[group] = (new String[itemCount]);
                for (int k = 0; k < itemCount; ++k) {
                    short count = BaseIO.readShort(url);
                    String str = BaseIO.readUTF(url);
                    itemCounts2[group][k] = (count);
                    itemNames3[group][k] = str;
                }
            }
        }
    }
}
