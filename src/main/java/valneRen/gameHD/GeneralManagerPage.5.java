package valneRen.gameHD;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawActions;
import valneRen.game.GameDialogUi;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

/**
 * Draws the general manager page from static state, so there is only one page at a time.
 * drawGeneralPanel reads these fields and never assigns them.
 */
public class GeneralManagerPage {
    public static int stateA;
    public static int addPointLevel;
    public static int countdown;
    public static int scrollOffset;
    public static int fireArg;
    public static int selectionStart;
    public static int menuCursorLast;
    public static int addPointX;
    public static int atbAreaX;
    public static int selectionEnd;
    public static int cmdGap;
    public static int cmdIconWidth;
    public static int cmdIconOffsetY;
    public static int skillLevel2;
    public static int addPointY;
    public static int columnX;
    public static int cmdCellHeight;
    public static int columnX2;
    public static int cmdOffsetX;
    public static int cmdIconHeight;
    public static int baseValue;
    public static int cmdBottomPad;
    public static int ownSkillLimit2;
    public static int clipX;
    public static int clipY;
    public static int pageIndex;
    public static int clipWidth;
    public static int contentCenterY;
    public static int clipHeight;
    public static int[] slotXs;
    public static int innerX;
    public static int[] equipStates;
    public static int innerY;
    public static int equipSlot;
    public static int innerWidth;
    public static int equipPanelX;
    public static int innerHeight;
    public static int equipPanelY;
    public static int cmdBarX;
    public static int contentLeft;
    public static int cmdBarY;
    public static int headerTextY;
    public static int barWidth;
    public static int lineGap;
    public static int barHeight;
    public static int headerTextOffset;
    public static int statStartX;
    public static long[] cmdValues;
    public static int addCount;
    public static int bottomButtonY;
    public static int selectedIndex;
    public static int attrTextWidth;
    public static int cellGap;
    public static int busyState;
    public static int cellStartX;
    public static int captureGap;
    public static int dataKey;
    public static int headerRowHeight;
    public static int detailY;
    public static int sourceIndex;
    public static boolean dirty;
    public static int equipCmdResult;
    public static int detailTopY;
    public static int pageState;
    public static int detailBottomY;
    public static int scrollLimit;
    /**
     * Marks an empty equipment slot. The equipment panel also checks the literal -1L, so this
     * value has to stay -1 for both checks to match.
     */
    public static long emptyEquipKey = -1L;
    public static int detailWidth;
    public static int itemId1;
    public static boolean isVisible;
    public static int detailBottom;
    public static byte equipChangeMode;
    public static int detailX;
    public static int detailBarY;
    public static int itemId2;
    public static int cmdGapSmall;
    public static String itemHint1;
    public static int itemId3;
    public static short[] iconTable;
    public static int cmdIconSpacing;
    public static int cmdY2;
    public static boolean isAnimating;
    public static int labelX;
    public static boolean isPressed;
    public static int clipOffsetY;
    public static int commandIndex;
    public static int cmdIconX;
    public static int titleX;
    public static int titleY1;
    public static int cmdGroupTop;
    public static int titleY2;
    public static int barTrackWidth;
    public static int itemY1;
    public static int cmdRowPadding;
    public static int itemY2;
    public static int cellGapY;
    public static int cmdSelectOffset;
    public static int cmdY;
    public static int skillLevel;
    public static int cellGapX;
    public static int[] cmdIconXs;
    public static boolean isSelected;
    public static int rowTopY;
    public static int ownSkillLimit;
    public static boolean confirmPending;
    public static int clipW;
    public static int addPointSelected;
    public static int cellWidth;
    public static final short[][] iconIdPairs = {{7970, 7971}, {7980, 7981}, {10254, 10255}};
    /**
     * Evaluated once when the class initialises. It reads a resource height, so the resource must
     * be loadable before this class is first touched.
     */
    public static final int iconRowHeight = BaseRes.getResHeight(GeneralManagerPage.iconIdPairs[1][0], 0);
    public static int clipH;

    /**
     * Draws the tab row and the list and detail backgrounds. When no general is selected it stops
     * there. Otherwise it draws the portrait, three stats and the sub-panel picked by detailY: 0
     * attributes, 1 equipment, 2 and 3 the other panels, and any other value a not-open notice.
     */
    public static void drawGeneralPanel() {
        // The list panel starts below the tab row plus an 8 px gap and loses the same amount of
        // height, so the two never overlap.
        GeneralManagerPanel.drawListPanel(innerX, innerY + iconRowHeight + 8, innerWidth, innerHeight - iconRowHeight - 8);

        int[] iconIds = {2251, 2128, 2175, 1078};

        byte cols = 4;
        // This loop has no increment clause, so the index advances only through the value
        // drawCenteredIconStep returns. That call must return i + 1, or the same tab is drawn
        // again and again.
        for (int i = 0; i < cols; ) {
            String label = AutoSettingsStore.ButtonDrawer.getCommandName("GENERAL_MANAGER_RP_CMD_LIST_NAME", i);
            int px = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER_RP_CMD_LIST_NAME", label);
            int py = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER_RP_CMD_LIST_NAME", label);
            int selId = iconIds[i];
            // The same detailY that highlights a tab also chooses which sub-panel is drawn below.
            boolean selected = (detailY == i);
            short[][] pairs = iconIdPairs;
            int fw = BaseRes.getResWidth(pairs[2][0], 0);
            int fh = BaseRes.getResHeight(pairs[2][0], 0);
            if (selected) {
                // The selected frame is cut to the normal frame's width and drawn 5 px taller than
                // the normal frame's height.
                BaseRes.drawPng(pairs[2][1], px, py - 1, 0, 0, fw, fh + 5, 0, false);
            } else {
                BaseRes.drawPng(pairs[2][0], px, py - 1, 0);
            }
            int iw = BaseRes.getResWidth(selId, 0);
            // draws the tab icon centred in its frame and yields the next tab index
            i = valneRen.game.TextUtil.drawCenteredIconStep(fh, BaseRes.getResHeight(selId, 0), 2, py, selId,
                    ShopTextDrawer.alignPos(fw, iw, 2, px), 0, i, 1);
        }
        BaseRes.drawPng(9009, innerX, innerY, 0);
        BaseRes.drawPng(9005, cmdBarX, cmdBarY, 0);

        // A negative selectedIndex means no general is selected. Past this point it indexes
        // cmdValues, so it must also be below cmdValues.length.
        if (selectedIndex < 0) {
            return;
        }

        int gk = dataKey;
        short cardId = AwardPanel.codeAt(0, gk);
        int cardW = BaseRes.getResWidth(cardId, 0);
        int cardH = BaseRes.getResHeight(cardId, 0);
        int cx = ShopTextDrawer.alignPos(barWidth, cardW, 2, cmdBarX);
        valneRen.data.LayoutMath.drawSizedIcon(barHeight, cardH, 2, cmdBarY, cardId, cx, 0);

        // animated ring drawn around the centre of the portrait frame
        int artX = barWidth / 2 + cmdBarX;
        int artY = barHeight / 2 + cmdBarY;
        short artCode = AwardPanel.getZ4Cell(0, gk);
        if (artCode > 0) {
            int artId = GameDialogUi.resIdFor(artCode);
            if (artId > 0) {
                String animName = AwardPanel.getStringAt(0, gk) + "_" + gk + "_guanhuan";
                BaseRes.newSprite(animName, artId, 0, 0);
                if (1 == BaseRes.isPlaying(animName)) {
                    BaseRes.playSprite(animName, 0, -1);
                }
                valneRen.data.LayoutMath.drawTaggedIcon(animName, artX, animName, artY, animName, animName, 0);
            }
        }

        int[] statIconIds = {8974, 8981, 8973};
        int[] statValues = {AwardPanel.getD4Cell(0, gk), AwardPanel.getCellLevel(0, gk), AwardPanel.getGroupFlagA(0, gk)};
        int statIconX = statStartX;
        int statY = bottomButtonY;
        int statFontH = BasePaint.getFontHeight();
        // Centres the font in a box captureGap high, moved up 3 px to match the frame drawn at
        // statY - 3. Example: a gap of 30 and a font of 20 give 2.
        int statTextY = (captureGap - statFontH) / 2 - 3;
        for (int si = 0; si < 3; si++) {
            BaseRes.drawPng(statIconIds[si], statIconX, statY, 0);
            int iconRight = BaseRes.getResWidth(statIconIds[si], 0) + statIconX;
            int ix = iconRight + 5;
            HdRenderer.drawFrame(2, ix, statY - 3, cellGap - 10, captureGap);
            BasePaint.setColor(16711368);
            valneRen.game.LayoutHelper.drawPlainText(statY, statTextY, 1, "" + statValues[si],
                    (cellGap - 10
                    - BasePaint.getStringWidth(android.support.v13.app.a_2.p("").append(statValues[si]).toString())) / 2 + ix,
                    0);
            // The next icon starts cellGap + 12 past this icon's right edge, which is 17 px beyond
            // the end of the frame. Example: iconRight 100 and cellGap 60 put the frame at 105 to
            // 155 and the next icon at 172.
            statIconX = cellGap + 12 + iconRight;
        }

        // The extra command at index 4 is drawn only while the third stat value is below 100.
        if (AwardPanel.getGroupFlagA(0, gk) < 100) {
            String evolveName = AutoSettingsStore.ButtonDrawer.getCommandName("GENERAL_MANAGER_RP_CMD_LIST_NAME", 4);
            int evolveX = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER_RP_CMD_LIST_NAME", evolveName);
            int evolveY = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER_RP_CMD_LIST_NAME", evolveName);
            BaseRes.drawPng(equipCmdResult == -1 ? 10246 : 10247, evolveX, evolveY, 0);
        }

        if (detailY == 0) {
            // --- Attribute sub-panel ---
            int gk2 = dataKey;
            BaseRes.drawPng(10253, detailX, detailBarY, 0);
            int[] cmdListIconIds = {8975, 8982, 8971, 8970};
            int attrRowY = cmdGroupTop;

            for (int ai = 0; ai < 3; ai++) {
                int iconW = BaseRes.getResWidth(cmdListIconIds[ai], 0) + 6;
                int selIconW = BaseRes.getResWidth(10253, 0);
                BaseRes.getResHeight(10253, 0);
                if (ai == 0) {
                    BaseRes.drawPng(cmdListIconIds[ai], labelX + 3, clipOffsetY + attrRowY, 0);
                    int ax = cmdIconX;
                    int aw = selIconW - iconW - 5;
                    HdRenderer.drawFrame(2, ax, attrRowY, android.support.v13.app.a_2.a(cmdGapSmall, 2, aw, -5), cmdRowPadding);

                    int armyIdx = CityBattleScreen.indexOfSlot(AwardPanel.getLevelTime(0, gk2));
                    // An unknown slot falls back to entry 0, so keyValues and slotNames are never
                    // indexed with -1.
                    if (armyIdx == -1) {
                        armyIdx = 0;
                    }
                    String cityName = valneRen.data.CityData.getCityName(CityBattleScreen.keyValues[armyIdx]);
                    String slotName = CityBattleScreen.slotNames[armyIdx];

                    BasePaint.setColor(16776960);
                    String arrayKey = slotName + "(" + cityName + ")";
                    int ax2 = cmdIconX;
                    int tx = (android.support.v13.app.a_2.a(cmdGapSmall, 2, aw, -5)
                            - BasePaint.getStringWidth(slotName + "(" + cityName + ")")) / 2 + ax2;
                    valneRen.game.LayoutHelper.drawPlainText(cmdSelectOffset, attrRowY, 1, arrayKey, tx, 0);
                } else if (ai == 1) {
                    BaseRes.drawPng(cmdListIconIds[ai], labelX + 3, clipOffsetY + attrRowY, 0);
                    HdRenderer.drawFrame(2, cmdIconX, attrRowY, barTrackWidth, cmdRowPadding);
                    long hp = AwardPanel.getCellValue(0, gk2);
                    long maxHp = AwardPanel.getCellValue2(0, gk2);
                    // The multiply is done in long before the cast, so a large hp times the track
                    // width cannot overflow int. maxHp must be non-zero, because long division by
                    // zero throws ArithmeticException. Example: a track of 200 with 150/600 gives
                    // a bar 50 px wide.
                    int barW = (int) (barTrackWidth * hp / maxHp);
                    int barH = BaseRes.getResHeight(8989, 0);
                    BaseRes.drawPng(8989, cmdIconX, attrRowY + 1, 0, 0, barW, barH, 0, false);
                    BasePaint.setColor(16776960);
                    // Only the width sw returned by this call is used. The call below with true is
                    // the one centred inside the bar track.
                    int sw = HdRenderer.drawNumberText(hp + "/" + maxHp, -1, cmdIconX + 5, cmdSelectOffset + attrRowY, false);
                    String hpStr = hp + "/" + maxHp;
                    int ax3 = cmdIconX;
                    HdRenderer.drawNumberText(hpStr, -1, ShopTextDrawer.alignPos(barTrackWidth, sw, 2, ax3),
                            cmdSelectOffset + attrRowY + 1, true);
                    String hpLabel0 = AutoSettingsStore.ButtonDrawer.getCommandName("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", 0);
                    int hpLabel0X = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", hpLabel0);
                    int hpLabel0Y = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", hpLabel0);
                    int upgradeBtnW = BaseRes.getResWidth(10246, 0);
                    BaseRes.drawPng(cmdY == 0 && skillLevel > 0 ? 10247 : 10246, hpLabel0X, hpLabel0Y, 0);
                    int gap = cmdGapSmall;
                    int left = iconW + gap;
                    // The frame takes whatever width of the selection art is left after the icon,
                    // the gaps, the bar track, the button and fixed margins.
                    int txtW = selIconW - iconW - 5 - gap * 2 - barTrackWidth - upgradeBtnW - left - 10 - 5;
                    int coinIconId = cmdListIconIds[2];
                    int btnRight = hpLabel0X + upgradeBtnW;
                    int ax5 = ShopTextDrawer.calcRightX(clipOffsetY, attrRowY, coinIconId, btnRight + 8, 0, btnRight, left);
                    HdRenderer.drawFrame(2, ax5, attrRowY, txtW, cmdRowPadding);
                    BasePaint.setColor(16776960);
                    String clvStr = AwardPanel.getSubCountA(0, gk2)
                            + CityBattleScreen.localize(2347, "di_\u94dc\u94b1", null);
                    int tx = ShopTextDrawer.calcCenterX(clvStr, txtW, 2, ax5);
                    valneRen.game.LayoutHelper.drawPlainText(cmdSelectOffset, attrRowY, 1, clvStr, tx, 0);
                } else if (ai == 2) {
                    String hpLabel1 = AutoSettingsStore.ButtonDrawer.getCommandName("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", 1);
                    int hpLabel1X = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", hpLabel1);
                    int hpLabel1Y = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", hpLabel1);
                    BaseRes.drawPng(cmdY == 1 && skillLevel > 0 ? 10247 : 10246, hpLabel1X, hpLabel1Y, 0);

                    int allowance = barTrackWidth - iconW;
                    int gap = cmdGapSmall;
                    int txtW = (allowance - gap) / 2;
                    int ax6 = labelX;
                    int btnW3 = android.support.v13.app.a_2.a(gap, 2, hpLabel1X - ax6 - iconW, -10);
                    BaseRes.drawPng(cmdListIconIds[3], ax6 + 3, clipOffsetY + attrRowY, 0);
                    HdRenderer.drawFrame(2, cmdIconX, attrRowY, btnW3, cmdRowPadding);
                    String cmbStr = AwardPanel.getCurrentAmount(0, gk2) + "/" + AwardPanel.getMaxAmount(0, gk2);
                    int tx2 = ShopTextDrawer.calcCenterX(cmbStr, btnW3, 2, cmdIconX);
                    valneRen.game.LayoutHelper.drawPlainText(cmdSelectOffset, attrRowY, 1, cmbStr, tx2, 0);
                }
                attrRowY += cmdRowPadding + cmdIconSpacing;
            }

            // frames around the attribute area, each drawn within its own clip
            int taCmdBtnH = BaseRes.getResHeight(10247, 0);
            int[] saveClip = BasePaint.getClip();
            int areaX = atbAreaX;
            // Each frame below is drawn larger than its clip so that some of its edges fall
            // outside the clip and are hidden. This strip ends exactly at clipY, and its frame is
            // one pixel taller, so the frame's bottom edge is cut off where it meets the area
            // below.
            BasePaint.setClip(areaX - 7, clipY - taCmdBtnH - 5 + 3,
                    valneRen.data.LayoutMath.spanToRight(clipX, clipWidth, areaX, 7), taCmdBtnH + 5 - 3);
            int areaX2 = atbAreaX;
            HdRenderer.drawFrame(4, areaX2 - 7, clipY - taCmdBtnH - 5 + 3,
                    valneRen.data.LayoutMath.spanToRight(clipX, clipWidth, areaX2, 7), taCmdBtnH + 1 + 5 - 3);
            int leftX = clipX;
            BasePaint.setClip(leftX, clipY, atbAreaX - 7 - leftX, clipHeight);
            HdRenderer.drawFrame(4, clipX, clipY, clipWidth, clipHeight);
            int areaX3 = atbAreaX;
            BasePaint.setClip(areaX3 - 7, clipY, valneRen.data.LayoutMath.spanToRight(clipX, clipWidth, areaX3, 7), clipHeight);
            int areaX4 = atbAreaX;
            // This frame starts 10 px left of and 2 px above its clip, which hides its left and
            // top edges. The right area then joins the left one without a visible seam.
            HdRenderer.drawFrame(4, areaX4 - 7 - 10, clipY - 2, clipX + clipWidth - areaX4 + 7 + 10, clipHeight + 2);
            // Restores the caller's clip. Anything drawn later in this panel would otherwise stay
            // limited to the last region.
            BasePaint.setClip(saveClip[0], saveClip[1], saveClip[2], saveClip[3]);

            // In busy state 3 only the captive list is selected, and neither the upgrade button
            // nor the point buttons are drawn.
            if (busyState == 3) {
                AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST");
            } else {
                String cmdKey;
                // House type 9 selects the fire list and shows the remaining time to the right of
                // its fourth button. The time is given in milliseconds, shown in seconds, and left
                // blank once it reaches zero.
                if (AwardPanel.getHouseType(0, gk2) == 9) {
                    cmdKey = "GENERAL_MANAGER__ATB_FIRE_CMD_LIST";
                    AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER__ATB_FIRE_CMD_LIST");
                    int btnX = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER__ATB_FIRE_CMD_LIST",
                            "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int btnY = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER__ATB_FIRE_CMD_LIST",
                            "GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int btnW = AutoSettingsStore.ButtonDrawer.getCommandSpan("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    int btnH = AutoSettingsStore.ButtonDrawer.getCommandHeight("GENERAL_MANAGER__ATB_FIRE_CMD_LIST_INDEX_3");
                    long remainSec = AwardPanel.getRemainingTime(0, gk2) / 1000L;
                    String timeStr = remainSec > 0L
                            ? valneRen.game.TextUtil.formatDuration(remainSec, android.support.v13.app.a_2.p(""))
                            : "";
                    BasePaint.setColor(8321219);
                    ShopTextDrawer.drawStringLeft(btnH, 2, btnY, timeStr, btnX + btnW + 10, 0);
                } else {
                    cmdKey = "GENERAL_MANAGER__ATB_SELF_CMD_LIST";
                    AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER__ATB_SELF_CMD_LIST");
                }

                // Uses the first command key of whichever list, fire or self, was just selected.
                String skillLeveupKey = android.support.v13.app.a_2.i(cmdKey, "_INDEX_0");
                int skillLeveupX = AutoSettingsStore.ButtonDrawer.getCommandX(cmdKey, skillLeveupKey);
                int skillLeveupY = AutoSettingsStore.ButtonDrawer.getCommandY(cmdKey, skillLeveupKey);
                BaseRes.drawPng(fireArg == 0 && menuCursorLast > 0 ? 10247 : 10246, skillLeveupX, skillLeveupY, 0);
                if (ownSkillLimit > 0) {
                    int[] ids = {10247, 10249};
                    int[] normalIconIds = {10246, 10248};
                    // attribute point buttons, three rows of two
                    for (int bi = 0; bi < 3; bi++) {
                        for (int bj = 0; bj < 2; bj++) {
                            StringBuilder builder = android.support.v13.app.a_2.q("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST",
                                    "_INDEX_");
                            // Index runs 0 to 5, two buttons per row. bj picks the icon pair, so
                            // column 0 uses 10246/10247 and column 1 uses 10248/10249.
                            int index = bi * 2 + bj;
                            String skillListKey = builder.append(index).toString();
                            int skillIconX = AutoSettingsStore.ButtonDrawer.getCommandX("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", skillListKey);
                            int skillIconY = AutoSettingsStore.ButtonDrawer.getCommandY("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST", skillListKey);
                            BaseRes.drawPng(addPointSelected == index && addPointLevel > 0 ? ids[bj] : normalIconIds[bj],
                                    skillIconX, skillIconY, 0);
                        }
                    }
                    // Selected after the self or fire list, so the add-point list is the last one
                    // chosen in this branch.
                    AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST");
                }
            }

            int[] rowIcons = {8979, 8978, 8985, 8980};
            // The fourth value comes from cmdIconXs[3], so that array needs at least four entries.
            // rowColValues has only three, and row 3 takes the branch that does not index it.
            int[] rowValues = {AwardPanel.getGridValue(0, gk2), AwardPanel.getGridValue3(0, gk2),
                    AwardPanel.getGridValue2(0, gk2), cmdIconXs[3]};
            int[] rowColIcons = {8977, 8988, 8984};
            int[] rowColValues = {AwardPanel.getIntAt(0, gk2), AwardPanel.getLevelEntry(0, gk2),
                    AwardPanel.getQ4(0, gk2)};
            int rowY = addPointY;
            for (int ri = 0; ri < 4; ri++) {
                BasePaint.setColor(16776960);
                if (ri == 3) {
                    // Row 3 is placed at atbAreaX, one row step above addPointY, instead of
                    // continuing the column at addPointX.
                    BaseRes.drawPng(rowIcons[ri], atbAreaX, addPointY - cmdIconHeight - cmdCellHeight + cmdIconOffsetY, 0);
                    int fx = atbAreaX + cmdIconWidth + cmdGap;
                    int baseY = addPointY;
                    int ih = cmdIconHeight;
                    HdRenderer.drawFrame(2, fx, baseY - ih - cmdCellHeight, cmdOffsetX, ih);
                    String valueStr = "" + rowValues[ri];
                    int vx = atbAreaX + cmdIconWidth + cmdGap;
                    int tx = (cmdOffsetX
                            - BasePaint.getStringWidth(android.support.v13.app.a_2.p("").append(rowValues[ri]).toString()))
                            / 2 + vx;
                    valneRen.game.LayoutHelper.drawPlainText(addPointY - cmdIconHeight - cmdCellHeight, cmdBottomPad, 1,
                            valueStr, tx, 0);
                } else {
                    BaseRes.drawPng(rowIcons[ri], addPointX, cmdIconOffsetY + rowY, 0);
                    HdRenderer.drawFrame(2, addPointX + cmdIconWidth + cmdGap, rowY, cmdOffsetX, cmdIconHeight);
                    String valueStr = "" + rowValues[ri];
                    int vx = addPointX + cmdIconWidth + cmdGap;
                    HdRenderer.drawNumberText(valueStr, -1,
                            (cmdOffsetX
                            - BasePaint.getStringWidth(android.support.v13.app.a_2.p("").append(rowValues[ri]).toString()))
                            / 2 + vx, cmdBottomPad + rowY + 1, true);
                }

                if (ri == 3) {
                    // The remaining time is shown only when this general's entry is not -1 and the
                    // time left is positive.
                    if (AwardPanel.houseShortsD5[gk2] != -1) {
                        long rtimeMs = AwardPanel.remainingTimeA(gk2);
                        if (rtimeMs > 0L) {
                            int selIconW = BaseRes.getResWidth(10253, 0);
                            String zhtzysjStr = CityBattleScreen.localize(2610,
                                    "di_\u7edf\u5175\u52a0\u6210\u5269\u4f59\u65f6\u95f4", null);
                            String zhtzysjJgStr = HdRenderer.formatTime(rtimeMs / 1000L);
                            BasePaint.setColor(8321219);
                            int rightX = detailX + selIconW;
                            int labelW = BasePaint.getStringWidth(zhtzysjStr);
                            // Centres the time string on the right-aligned label. Example: rightX
                            // 400, label width 120, time width 60 gives tx 310, so the time's
                            // centre (340) lines up with the label's centre (340).
                            int tx = rightX - (BasePaint.getStringWidth(zhtzysjJgStr) + labelW) / 2;
                            int ty = cmdBottomPad + rowY;
                            BasePaint.drawString(zhtzysjJgStr, tx, BasePaint.getFontHeight() + ty - 5, 0);
                            int lx = detailX + selIconW - BasePaint.getStringWidth(zhtzysjStr);
                            valneRen.game.LayoutHelper.drawPlainText(cmdBottomPad, rowY, -5, zhtzysjStr, lx, 0);
                        }
                    }
                } else {
                    BaseRes.drawPng(rowColIcons[ri], atbAreaX, cmdIconOffsetY + rowY, 0);
                    HdRenderer.drawFrame(2, atbAreaX + cmdIconWidth + cmdGap, rowY, cmdOffsetX, cmdIconHeight);
                    String columnStr = "" + rowColValues[ri];
                    int dx = atbAreaX + cmdIconWidth + cmdGap;
                    int tx = (cmdOffsetX
                            - BasePaint.getStringWidth(android.support.v13.app.a_2.p("").append(rowColValues[ri]).toString()))
                            / 2 + dx;
                    valneRen.game.LayoutHelper.drawPlainText(cmdBottomPad, rowY, 1, columnStr, tx, 0);
                }

                rowY += cmdIconHeight + cmdCellHeight;
            }
        } else if (detailY == 1) {
            // --- Equipment sub-panel ---
            int sourceColor = 8321219;
            BaseRes.drawPng(8993, pageIndex, contentCenterY, 0);
            // eqs may be null, and each of its four slots holds -1 when empty. A filled slot
            // replaces the background with the item's own icon.
            long[] eqs = AwardPanel.getEntryIds(cmdValues[selectedIndex]);
            int[] eqIconIds = {8994, 8992, 8995, 8996};
            for (int ei = 0; ei < 4; ei++) {
                int bgIcon = eqIconIds[ei];
                int bgW = BaseRes.getResWidth(bgIcon, 0);
                int bgH = BaseRes.getResWidth(bgIcon, 0);
                int itemIdx;
                int upLevel;
                if (eqs != null && eqs[ei] != -1L) {
                    bgIcon = HdRenderer.getStatIcon(valneRen.data.UnitTable.getMaxValue(eqs[ei]), 0);
                    upLevel = valneRen.data.UnitTable.getMultiplier(eqs[ei]);
                    itemIdx = valneRen.data.UnitTable.findMappedValue(eqs[ei]);
                } else {
                    upLevel = 0;
                    itemIdx = -1;
                }
                BaseRes.drawPng(bgIcon, slotXs[ei], equipStates[ei], 0);

                if (eqs != null && eqs[ei] != -1L) {
                    int rank = valneRen.data.UnitTable.getLevel(eqs[ei]);
                    int rankIcon;
                    // Only ranks 1 to 3 have a badge. Any other rank draws none.
                    if (rank == 1) {
                        rankIcon = 8335;
                    } else if (rank == 2) {
                        rankIcon = 8336;
                    } else if (rank == 3) {
                        rankIcon = 8334;
                    } else {
                        rankIcon = -1;
                    }
                    if (rankIcon != -1) {
                        int offX = (BaseRes.getResWidth(rankIcon, 0) - bgW) / 2 - 8;
                        int offY = (BaseRes.getResWidth(rankIcon, 0) - bgH) / 2 - 8;
                        BaseRes.drawPng(rankIcon, slotXs[ei] + offX, equipStates[ei] + offY, 0);
                    }
                }

                if (itemIdx >= 0) {
                    String eqArmKey = "equipEffect" + itemIdx;
                    // The sprite name holds only itemIdx, so the same item in two slots shares one
                    // sprite. It is moved to this slot immediately before each draw, and that is
                    // why move and draw must stay together.
                    BaseRes.newSprite(eqArmKey, itemIdx, -1, -1);
                    BaseRes.playSprite(eqArmKey, 0, -1);
                    BaseRes.runSprite(eqArmKey);
                    BaseRes.moveSprite(eqArmKey, slotXs[ei] + 24, equipStates[ei] + 24);
                    BaseRes.drawSprite(eqArmKey, 0);
                }

                // The highlight frame extends 6 px beyond the selected slot on each side.
                if (equipSlot == ei) {
                    BaseRes.drawPng(280, slotXs[ei] - 6, equipStates[ei] - 6, 0);
                }
                if (upLevel > 0) {
                    // upgrade level in the slot's lower right corner, preceded by a symbol
                    int iw = HdRenderer.drawLevelNumber(8, upLevel, -1, 0, 0, false) + 4;
                    HdRenderer.drawLevelNumber(8, upLevel, -1, slotXs[ei] + bgW - iw,
                            equipStates[ei] + bgH - HdRenderer.getNumberHeight(8), true);
                    HdRenderer.drawNumberSymbol(17, 8, slotXs[ei] + bgW - iw - HdRenderer.getNumberWidth(8),
                            equipStates[ei] + bgH - HdRenderer.getNumberHeight(8));
                }
            }

            AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME");
            long[] equipmentsA = AwardPanel.getEntryIds(cmdValues[selectedIndex]);

            // draw frame
            BaseRes.drawPng(8990, equipPanelX, equipPanelY, 0);

            int gk3 = dataKey;
            BasePaint.setColor(65280);
            int attrIconW = BaseRes.getResWidth(8977, 0);
            int qualityIconW = BaseRes.getResWidth(8983, 0);
            int acx = contentLeft;
            int acy = headerTextY + headerTextOffset;
            int acw = attrTextWidth;
            int ach = headerRowHeight;
            BaseRes.drawPng(8977, acx, acy, 0);
            HdRenderer.drawFrame(2, contentLeft + attrIconW, headerTextY, acw, ach);
            int textX = contentLeft + attrIconW + 5;
            int startY = headerTextY + addCount;
            BasePaint.drawString(android.support.v13.app.a_2.p("").append(AwardPanel.getIntAt(0, gk3)).toString(),
                    textX, startY, 0);

            BaseRes.drawPng(8988, DrawActions.nextColumnX(contentLeft, attrIconW, acw, 5), headerTextY + headerTextOffset, 0);
            int gridX = contentLeft;
            int doubleIconW = attrIconW * 2;
            HdRenderer.drawFrame(2, DrawActions.nextColumnX(gridX, doubleIconW, acw, 5), headerTextY, acw, ach);
            int factionTextX = valneRen.game.TextUtil2.computeGapX(contentLeft, doubleIconW, acw, 5, 5);
            int factionTextY = headerTextY + addCount;
            BasePaint.drawString(android.support.v13.app.a_2.p("").append(AwardPanel.getLevelEntry(0, gk3)).toString(),
                    factionTextX, factionTextY, 0);

            BaseRes.drawPng(8984, contentLeft, headerTextY + ach + lineGap + headerTextOffset, 0);
            HdRenderer.drawFrame(2, contentLeft + qualityIconW, headerTextY + ach + lineGap, cellStartX, ach);
            int qualityTextX = contentLeft + qualityIconW + 5;
            int qualityTextY = headerTextY + ach + lineGap + addCount;
            BasePaint.drawString(android.support.v13.app.a_2.p("").append(AwardPanel.getQ4(0, gk3)).toString(),
                    qualityTextX, qualityTextY, 0);

            String sourceText;
            // A null list shows the fetching-info text and selects no slot command list. equipSlot
            // must be within the four slots.
            if (equipmentsA != null) {
                int slot = equipSlot;
                if (equipmentsA[slot] == -1L) {
                    AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME");
                    sourceText = CityBattleScreen.localize(2344, "di_\u8bf7\u5148\u6362\u88c5", null);
                } else {
                    AutoSettingsStore.ButtonDrawer.selectCommandList("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME");
                    sourceText = GeneralManagerPanel.getEquipDescription(equipmentsA[slot]);
                    sourceColor = GeneralManagerPanel.getEquipColor(equipmentsA[slot]);
                }
            } else {
                sourceText = CityBattleScreen.localize(2326, "di_\u83b7\u53d6\u88c5\u5907\u4fe1\u606f", null);
            }

            // getEquipDescription's result is drawn only when it is not null.
            if (sourceText != null) {
                short[] ewiCfg = AutoSettingsStore.ButtonDrawer.getPanelValues("equipWordInfoPanel");
                short ewiX = ewiCfg[0];
                short ewiY = ewiCfg[1];
                short ewiW = ewiCfg[2];
                short ewiH = ewiCfg[3];
                short ewiPad = ewiCfg[5];
                int[] saveClip = BasePaint.getClip();
                BasePaint.setClip(ewiX, ewiY, ewiW, ewiH);
                if (equipmentsA != null) {
                    // emptyEquipKey starts at -1L, the same value the slot test above compares
                    // against as a literal. The two branches agree on which slots are empty only
                    // while emptyEquipKey stays -1.
                    if (equipmentsA[equipSlot] != emptyEquipKey) {
                        refreshEquipInfo();
                    } else {
                        // grow the info panel to fit the measured text
                        int realHeight = HdRenderer.drawWrappedText(sourceText, ewiX, ewiY - ewiPad, ewiW, 1, sourceColor, false) + 30;
                        if (realHeight > 130 && realHeight != ewiCfg[7]) {
                            AutoSettingsStore.ButtonDrawer.setPanelHeight("equipWordInfoPanel", ewiW, realHeight);
                        }
                    }
                }
                HdRenderer.drawWrappedText(sourceText, ewiX, ewiY - ewiPad, ewiW, 1, sourceColor, true);
                BasePaint.setClip(saveClip[0], saveClip[1], saveClip[2], saveClip[3]);
            }
        } else if (detailY == 2) {
            drawPanel();
        } else if (detailY == 3) {
            drawGrowUpPanel();
        } else {
            // Any detailY outside 0 to 3 shows the not-open notice.
            BasePaint.setColor(16777215);
            String closedText = CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null);
            int cw = BasePaint.getStringWidth(closedText);
            int topY = detailTopY;
            int cx2 = ShopTextDrawer.alignPos(detailWidth, cw, 2, topY);
            int bottomY = detailBottomY;
            ShopTextDrawer.drawStringLeft(detailBottom, 2, bottomY, closedText, cx2, 0);
        }
    }
}
