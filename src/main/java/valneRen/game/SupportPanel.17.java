package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class SupportPanel {
    public static short[] altIcons;
    public static int[] altButtonRect;
    public static short[] areaRect;
    public static int[] battleBounds;
    public static short[] baseLayout;
    public static int bannerY;
    public static int selectedIndex;
    public static int[] supportBounds;
    public static int[] hitBounds;
    public static int[] mySupportTabRect;
    public static int supporterCount;
    public static int rowHeight;
    public static int selectedRow;
    public static int[] labelTextIds;
    public static int mySupportState;
    public static int currentCityIndex;
    public static int actionCode;
    public static int[] infoBounds;
    public static int unreadCount;
    public static int[] chatRects;
    public static String currentLordName;
    public static int[] frameBounds;
    public static byte byteMode;
    public static int activeTab;
    public static int[] buttonBounds2;
    public static int footerCount;
    public static long fiefId;
    public static byte fiefAction;
    public static long cityTime;
    public static int lastTick;
    public static int dirty;
    public static byte cityState;
    public static String commandPrefix;
    public static long campaignStart;
    public static short applicantTotal;
    public static String stateLabel;
    public static String labelTicket;
    public static int[] accessSupport;
    public static String labelReport;
    public static byte[] iconData;
    public static String[] candidateNames;
    public static String compTitle;
    public static int canOpen;
    public static short[] rankIds;
    public static boolean isBusy;
    public static byte[] candidateLevels;
    public static short[] candidateJobs;
    public static String[][] supportNames;
    public static short[][] supportIcons;
    public static byte[][] supportLevels;
    public static short[][] supportJobs;
    public static String[] itemNames2;
    public static short[] menuValues;
    public static byte cityClass;
    public static int[] cityGarrisons;
    public static long[] timeStamps;
    public static byte[] cityMarks2;
    public static boolean flagT0;
    public static short[] jobIds;
    public static boolean busyFlag;
    public static short[] cityStates3;
    public static byte menuState;
    public static short[] buttonRect2;
    public static int cachedCount;
    /**
     * This is read once when the class is initialized. Nothing in this method updates it.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int barY;
    public static int lineOffset;
    public static int colStart;
    public static int menuCount;
    public static int listCount;
    public static int layoutIndex;
    public static int pendingCount;
    public static int colCount;
    public static int rowCount;
    public static final short[][] cityActionGrid;
    public static final short[] buttonSizes;
    public static String secondText1;
    public static String cityKey;

    /**
     * Draws the page of the election dialog that menuState selects.
     */
    public static void drawPanel2() {
        byte state = SupportPanel.menuState;
        // This stays empty while busy, so the second text box draws no text then.
        String detailText = "";
        if (state == 0) {
            GameDialogUi.drawMessageFrameIcon((short) 286);
            // Any campaign start of zero or less counts as busy. The flag is set only on this
            // page, but the candidate list in state 2 also reads it and shows the empty hint while
            // it is set.
            if (campaignStart <= 0L) {
                isBusy = true;
            } else {
                isBusy = false;
            }
            String titleText;
            if (isBusy) {
                titleText = GameData.GameUtil.getString(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
            } else {
                StringBuilder builder = new StringBuilder().append(GameData.GameUtil.getString(268, "di_\u5f53\u524d\u57ce\u4e3b", null));
                String[] cityLabels;
                String lordName;
                // The assignment inside the condition only happens when fiefAction is not 1. The
                // lord name comes from the city map's label at CityMap.selectedIndex; otherwise,
                // or when there are no labels, currentLordName is used.
                if (fiefAction != 1 && (cityLabels = CityMap.cityLabels) != null) {
                    lordName = cityLabels[CityMap.selectedIndex];
                } else {
                    lordName = currentLordName;
                }
                titleText = builder.append(lordName).toString();
                // The remaining time is divided by 1000 before formatting, so 90000 becomes 90.
                // Deadline, applicant count and a trailing newline each take their own line.
                detailText = android.support.v13.app.a_2.m(new StringBuilder()
                        .append(GameData.GameUtil.getString(269, "di_\u62a5\u540d\u622a\u6b62", null)).append(DrawHelper.formatTime(getCampaignRemainTime() / 1000L))
                        .append("\n").append(GameData.GameUtil.getString(270, "di_\u7ade\u9009\u4eba\u6570", null)), applicantTotal, "\n");
            }
            short[] panel = GameDialogUi.panelRect;
            DrawHelper.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
            panel = GameDialogUi.panelRect;
            DrawHelper.drawTextBox(titleText, panel[0] + 10, panel[4] + 10, panel[0] + 10, panel[4] + 10, panel[2] - 20, panel[5] - 20, 8321219, 0);
            panel = GameDialogUi.panelRect;
            int textX = panel[0] + 10;
            int textY = TextUtil.addOffset(panel[4] + 10, 5);
            panel = GameDialogUi.panelRect;
            int clipX = panel[0] + 10;
            int clipY = TextUtil.addOffset(panel[4] + 10, 5);
            panel = GameDialogUi.panelRect;
            // The detail box keeps the title box's width. Its height is one font height plus 5
            // pixels less, measured from the same top.
            DrawHelper.drawTextBox(detailText, textX, textY, clipX, clipY, panel[2] - 20, panel[5] - 25 - BasePaint.getFontHeight(), GameDialogUi.colors[0], 0);
            int[] accessRect = accessSupport;
            // canOpen selects which of the three buttons is drawn highlighted: 0, 1 or 2. Any
            // other value highlights none.
            DrawHelper.drawButton(accessRect[0], accessRect[1], 40, accessRect[2], 2547, canOpen == 0);
            int[] altRect = altButtonRect;
            DrawHelper.drawButton(altRect[0], altRect[1], 40, altRect[2], 2659, canOpen == 1);
            int[] battleRect = battleBounds;
            DrawHelper.drawButton(battleRect[0], battleRect[1], 41, battleRect[2], 2673, canOpen == 2);
        } else {
            int scrollBarWidth = 20;
            if (state == 6) {
                int stripHeight = DrawHelper.getStripHeight(8);
                // Slot 0 of rankIds, candidateNames, candidateLevels and candidateJobs holds the
                // entry shown in the info box. Each array needs at least one element on this page.
                short ownIcon = DrawHelper.resolveIcon(rankIds[0], 0);
                int iconHeight = BaseRes.getResHeight(ownIcon, 0);
                int iconWidth = BaseRes.getResWidth(ownIcon, 0);
                GameDialogUi.drawMessageFrameIcon((short) 287);
                short[] panel = GameDialogUi.panelRect;
                BaseRes.drawPng(2527, panel[0] + 5, panel[4] + 5, 0);
                int titleHeight = BaseRes.getResHeight(2468, 0);
                int[] frameRect = frameBounds;
                DrawHelper.drawButton(frameRect[0], frameRect[1], 40, frameRect[2], 2547, activeTab == 4);
                int[] chatRect = chatRects;
                DrawHelper.drawButton(chatRect[0], chatRect[1], 8, chatRect[2], 3254, activeTab == 1);
                int[] infoRect = infoBounds;
                DrawHelper.drawFrame(5, infoRect[0], infoRect[1], infoRect[2], infoRect[3]);
                panel = GameDialogUi.panelRect;
                int pngX = panel[0] + 5;
                valneRen.data.LayoutMath.drawPngAt(stripHeight, titleHeight, 2, panel[4] + 15 + titleHeight + infoBounds[3], 2529, pngX, 0);
                int iconX = GameDialogUi.panelRect[0] + 10;
                infoRect = infoBounds;
                int infoY = infoRect[1];
                String nameText = android.support.v13.app.a_2.o(TextUtil.drawIconAndStartText(infoRect[3], iconHeight, 2, infoY, ownIcon, iconX, 0).append(candidateNames[0])
                        .append("("),
                        GameData.GameUtil.getString(32, "res_\u5c06\u9886\u7b49\u7ea7",
                        new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), candidateLevels[0], "")}}),
                        ")");
                int nameX = GameDialogUi.panelRect[0] + 20 + iconWidth;
                int infoTop = infoBounds[1];
                int nameRowHeight = rowHeight;
                // The name line is centred in the row using lineOffset. The job line below passes
                // infoTop + lineOffset, which puts it one lineOffset lower.
                int nameY = TextUtil.centerY(lineOffset, 2, nameRowHeight, 2, infoTop);
                // activeTab 0 means the info box has focus. It colours both of its lines and draws
                // the focus frame after the list.
                StringBuilder builder = TextUtil.drawTextAndStartBuilder(activeTab == 0 ? 3381657 : GameDialogUi.colors[2], nameText, nameX, nameY, 0)
                        .append(GameData.GameUtil.getString(224, "di_\u5b98\u804c", null));
                String jobText = LayoutHelper.appendJobName(candidateJobs[0], builder);
                int jobX = GameDialogUi.panelRect[0] + 20 + iconWidth;
                infoTop = infoBounds[1];
                int offset = lineOffset;
                int jobY = TextUtil.centerY(offset, 2, rowHeight, 2, infoTop + offset);
                BasePaint.setColor(activeTab == 0 ? 8321219 : GameDialogUi.colors[2]);
                BasePaint.drawString(jobText, jobX, jobY, 0);
                if (GameData.GameUtil.getItemCount("SupportSB") == 0) {
                    panel = GameDialogUi.panelRect;
                    int emptyX = panel[0] + 5;
                    int emptyY = RectOps.belowOffset(panel[4], 20, titleHeight, stripHeight);
                    infoRect = infoBounds;
                    DrawHelper.drawFrame(5, emptyX, emptyY + infoRect[3], panel[2] - 10, valneRen.data.LayoutMath.sumHeight(panel[5], -25, titleHeight, stripHeight) - infoRect[3]);
                    String emptyText = GameData.GameUtil.getString(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                    panel = GameDialogUi.panelRect;
                    DrawHelper.drawText(emptyText, panel[0] + 10, RectOps.belowOffset(panel[4], 25, titleHeight, stripHeight) + infoBounds[3], 13421772, 0, 0);
                } else {
                    int[] listRect = GameData.GameUtil.getListBounds("SupportSB");
                    int listX = listRect[0];
                    int listY = listRect[1];
                    int listW = listRect[2];
                    int listH = listRect[3];
                    // Rows take the scroll bar's width when no scroll bar is drawn
                    int rowW = listW + (GameData.GameUtil.drawScrollBar("SupportSB", listX + listW, listY + 5, listH - 10) ? 0 : scrollBarWidth);
                    String countText = GameData.GameUtil.getString(273, "di_\u7ade\u9009\u8005", null) + supporterCount;
                    panel = GameDialogUi.panelRect;
                    short panelX = panel[0];
                    int countX = AppCore.TextMetrics.centerX(countText, panel[2], 2, panelX);
                    int bottomY = GameDialogUi.bottomY;
                    // The count text is centred vertically in a strip of getStripHeight(40)
                    // starting at bottomY. For example, a strip of 40 and a font of 16 give an
                    // offset of 12.
                    int countY = (DrawHelper.getStripHeight(40) - BasePaint.getFontHeight()) / 2 + bottomY;
                    BasePaint.setColor(3407667);
                    BasePaint.drawString(countText, countX, countY, 0);
                    // The clip is saved before narrowing it to the list. It must be restored after
                    // the loop, or everything drawn later in the frame stays clipped to the list
                    // area.
                    int[] clip = BasePaint.getClip();
                    int scrollY = listRect[4];
                    BasePaint.setClip(listX, listY, rowW, listH);
                    for (int row = 0; row < GameData.GameUtil.getItemCount("SupportSB"); row++) {
                        int itemY = GameData.GameUtil.getItemY("SupportSB", row);
                        // Rows are culled before drawing. A row is skipped once its top is at or
                        // below the list's bottom edge (itemY minus scroll offset not less than
                        // listRect[3]).
                        if (itemY - listRect[4] < listRect[3]) {
                            int relY = itemY - listRect[4];
                            // The row is also skipped once it has scrolled far enough above the
                            // list top. listRect[5] divided by the item count is the row's extent,
                            // less 3 pixels. For example, with listRect[5] = 300 and 5 items the
                            // extent is 60: relY = -57 gives 0 and is skipped, while relY = -56 is
                            // drawn. The count cannot be zero here because the empty case took the
                            // other branch.
                            if (listRect[5] / GameData.GameUtil.getItemCount("SupportSB") + relY - 3 > 0) {
                                int rowY = listY + itemY - scrollY;
                                DrawHelper.drawFrame(5, listX, rowY, rowW, rowHeight);
                                // Two separate indices are used here. selectedRow draws the focus
                                // frame, while currentCityIndex picks the highlighted text colour.
                                // Both apply only while activeTab is 2.
                                if (selectedRow == row && activeTab == 2) {
                                    DrawHelper.drawFrame(3, listX - 2, valneRen.data.LayoutMath.offsetY(listY, -3, itemY, scrollY), rowW + 4, rowHeight + 6);
                                }
                                int rowTextX = listX + 5;
                                int rowH = rowHeight;
                                int highlighted;
                                if (activeTab == 2 && currentCityIndex == row) {
                                    highlighted = 1;
                                } else {
                                    highlighted = 0;
                                }
                                // menuValues, itemNames2, cityMarks2 and jobIds are indexed by
                                // row. They need at least as many entries as the list has items.
                                // The report list in state 4 reads the same arrays.
                                short rowIcon = DrawHelper.resolveIcon(menuValues[row], 0);
                                int rowIconHeight = BaseRes.getResHeight(rowIcon, 0);
                                int rowIconWidth = BaseRes.getResWidth(rowIcon, 0);
                                rowTextX += 5;
                                StringBuilder nameBuilder = TextUtil.drawIconAndStartText(rowH, rowIconHeight, 2, rowY, rowIcon, rowTextX, 0).append(itemNames2[row])
                                        .append("(");
                                String[][] levelArgs = new String[1][];
                                String[] levelPair = new String[2];
                                levelPair[0] = "\u7b49\u7ea7";
                                levelPair[1] = android.support.v13.app.a_2.m(new StringBuilder(), cityMarks2[row], "");
                                levelArgs[0] = levelPair;
                                String rowName = android.support.v13.app.a_2.o(nameBuilder,
                                        GameData.GameUtil.getString(32, "res_\u5c06\u9886\u7b49\u7ea7", levelArgs), ")");
                                int afterIconX = rowTextX + rowIconWidth;
                                // Name and job both start barY to the right of the icon's right
                                // edge.
                                int rowNameX = barY + afterIconX;
                                int rowNameH = rowHeight;
                                int rowNameY = TextUtil.centerY(lineOffset, 2, rowNameH, 2, rowY);
                                StringBuilder jobBuilder = TextUtil.drawTextAndStartBuilder(highlighted != 0 ? 3381657 : GameDialogUi.colors[2], rowName, rowNameX, rowNameY, 0)
                                        .append(GameData.GameUtil.getString(224, "di_\u5b98\u804c", null));
                                String rowJob = LayoutHelper.appendJobName(jobIds[row], jobBuilder);
                                int rowJobX = afterIconX + barY;
                                int rowOffset = lineOffset;
                                int rowJobY = TextUtil.centerY(rowOffset, 2, rowHeight, 2, rowY + rowOffset);
                                BasePaint.setColor(highlighted != 0 ? 8321219 : GameDialogUi.colors[2]);
                                BasePaint.drawString(rowJob, rowJobX, rowJobY, 0);
                            }
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                }
                if (activeTab == 0) {
                    int[] focusRect = infoBounds;
                    DrawHelper.drawFrame(3, focusRect[0], focusRect[1], focusRect[2], focusRect[3]);
                }
            } else if (state == 4) {
                GameDialogUi.drawMessageFrameIcon((short) 293);
                int[] supportRect = supportBounds;
                DrawHelper.drawButton(supportRect[0], supportRect[1], 40, supportRect[2], 2547, footerCount == 2);
                int[] reportRect = buttonBounds2;
                DrawHelper.drawButton(reportRect[0], reportRect[1], 41, reportRect[2], 2670, footerCount == 1);
                if (GameData.GameUtil.getItemCount("ReportCompList") == 0) {
                    short[] panel = GameDialogUi.panelRect;
                    int frameX = panel[0] + 5;
                    int frameY = panel[4] + 5;
                    int frameW = panel[2] - 10;
                    String emptyText = FrameUtil.drawFrameAndGetText(panel[5], -10, 5, frameX, frameY, frameW, 5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                    panel = GameDialogUi.panelRect;
                    DrawHelper.drawText(emptyText, panel[0] + 10, panel[4] + 10, 13421772, 0, 0);
                } else {
                    int[] listRect = GameData.GameUtil.getListBounds("ReportCompList");
                    int listX = listRect[0];
                    int listY = listRect[1];
                    int listW = listRect[2];
                    int listH = listRect[3];
                    int rowW = listW + (GameData.GameUtil.drawScrollBar("ReportCompList", listX + listW, listY + 5, listH - 10) ? 0 : scrollBarWidth);
                    int[] clip = BasePaint.getClip();
                    BasePaint.setClip(listX, listY, rowW, listH);
                    // These three are declared outside the loop because the loop's update step
                    // reads them. The body always assigns them before that step runs, so each
                    // row's job line uses that row's own text and position.
                    int highlighted;
                    String jobText;
                    int jobX;
                    int jobY;
                    // Each row's job line is drawn by the loop step, which also advances the row
                    for (int row = 0; row < GameData.GameUtil.getItemCount("ReportCompList"); row = TextUtil.drawTextAndNext(highlighted != 0 ? 3381657 : GameDialogUi.colors[2], jobText, jobX,
                            jobY, 0, row, 1)) {
                        int relY = GameData.GameUtil.getItemY("ReportCompList", row) - listRect[4];
                        int rowY = listY + relY;
                        DrawHelper.drawFrame(5, listX, rowY, rowW, rowHeight);
                        // footerCount 0 means the list has focus. Values 2 and 1 highlight the
                        // left and right footer buttons.
                        if (selectedRow == row && footerCount == 0) {
                            DrawHelper.drawFrame(3, listX - 3, listY - 3 + relY, rowW + 6, rowHeight + 6);
                        }
                        int iconX = listX + 5;
                        int rowH = rowHeight;
                        if (footerCount == 0 && currentCityIndex == row) {
                            highlighted = 1;
                        } else {
                            highlighted = 0;
                        }
                        short rowIcon = DrawHelper.resolveIcon(menuValues[row], 0);
                        int iconHeight = BaseRes.getResHeight(rowIcon, 0);
                        int iconWidth = BaseRes.getResWidth(rowIcon, 0);
                        int textX = TextUtil.drawIconAndGetX(rowH, iconHeight, 2, rowY, rowIcon, iconX, 0, iconX, 5);
                        StringBuilder builder = new StringBuilder().append(itemNames2[row]).append("(");
                        String[][] levelArgs = new String[1][];
                        String[] levelPair = new String[2];
                        levelPair[0] = "\u7b49\u7ea7";
                        levelPair[1] = android.support.v13.app.a_2.m(new StringBuilder(), cityMarks2[row], "");
                        levelArgs[0] = levelPair;
                        String nameText = android.support.v13.app.a_2.o(builder,
                                GameData.GameUtil.getString(32, "res_\u5c06\u9886\u7b49\u7ea7", levelArgs), ")");
                        int afterIconX = textX + iconWidth;
                        int nameX = barY + afterIconX;
                        // The name sits a third of a font height below the row top, and the job
                        // four thirds below it, exactly one font height apart. A font of 18 gives
                        // 6 and 24.
                        int nameY = BasePaint.getFontHeight() / 3 + rowY;
                        StringBuilder jobBuilder = TextUtil.drawTextAndStartBuilder(highlighted != 0 ? 8321219 : GameDialogUi.colors[2], nameText, nameX, nameY, 0)
                                .append(GameData.GameUtil.getString(224, "di_\u5b98\u804c", null));
                        jobText = LayoutHelper.appendJobName(jobIds[row], jobBuilder);
                        jobX = afterIconX + barY;
                        jobY = BasePaint.getFontHeight() * 4 / 3 + rowY;
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                }
            } else if (state == 2) {
                short[] panel = GameDialogUi.panelRect;
                int backX = panel[0] - 20;
                // The background starts 5 pixels above innerHeight below the panel top. It extends
                // 20 pixels past the panel on each side: x is panel[0] - 20 and the width is
                // panel[2] + 40.
                int backY = panel[1] + GameDialogUi.innerHeight - 5;
                panel = GameDialogUi.panelRect;
                int backW = panel[2] + 40;
                FrameUtil.drawBackground(panel[3], GameDialogUi.innerHeight, 5, 24, backX, backY, backW);
                panel = GameDialogUi.panelRect;
                int menuLeft = panel[0] - 20;
                short menuTop = panel[1];
                int menuRowHeight = GameDialogUi.rowHeight;
                LayoutHelper.resetAndSubmit(GameDialogUi.panelRect[2], 40, menuLeft, menuTop, menuRowHeight, 287, false, "compmenu");
                // selectedIndex picks the sub-page. 1 shows the player's own support list, and 0
                // shows the other candidates. Other values draw only the menu.
                int tab = selectedIndex;
                if (tab == 1) {
                    int[] supportRect = supportBounds;
                    DrawHelper.drawButton(supportRect[0], supportRect[1], 40, supportRect[2], 2547, mySupportState == 2);
                    int[] mineRect = mySupportTabRect;
                    DrawHelper.drawButton(mineRect[0], mineRect[1], 41, mineRect[2], 2666, mySupportState == 1);
                    if (GameData.GameUtil.getItemCount("MySupport") == 0) {
                        panel = GameDialogUi.panelRect;
                        int frameX = panel[0] + 5;
                        // The empty frame is pushed down by gapSize and shortened by the same
                        // amount, so its bottom edge stays put.
                        int frameY = panel[4] + 5 + GameDialogUi.gapSize;
                        panel = GameDialogUi.panelRect;
                        DrawHelper.drawFrame(5, frameX, frameY, panel[2] - 10, panel[5] - 10 - GameDialogUi.gapSize);
                        String emptyText = GameData.GameUtil.getString(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                        panel = GameDialogUi.panelRect;
                        int textX = panel[0] + 10;
                        TextUtil.drawEmptyHint(panel[4], GameDialogUi.gapSize, 10, emptyText, textX, 13421772, 0, 0);
                    } else {
                        int[] listRect = GameData.GameUtil.getListBounds("MySupport");
                        int listX = listRect[0];
                        int listY = listRect[1];
                        int listW = listRect[2];
                        int listH = listRect[3];
                        int rowW = listW + (GameData.GameUtil.drawScrollBar("MySupport", listX + listW, listY + 5, listH - 10) ? 0 : scrollBarWidth);
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(listX, listY, rowW, listH);
                        for (int row = 0; row < GameData.GameUtil.getItemCount("MySupport"); row++) {
                            int relY = GameData.GameUtil.getItemY("MySupport", row) - listRect[4];
                            if (relY < listRect[3] && listRect[5] / GameData.GameUtil.getItemCount("MySupport") + relY - 3 > 0) {
                                int rowY = listY + relY;
                                DrawHelper.drawFrame(5, listX, rowY, rowW, rowHeight);
                                // mySupportState 0 means the list has focus. Values 2 and 1
                                // highlight the two buttons drawn above.
                                if (selectedRow == row && mySupportState == 0) {
                                    DrawHelper.drawFrame(3, listX - 3, listY - 3 + relY, rowW + 6, rowHeight + 6);
                                }
                                int iconX = listX + 5;
                                int rowH = rowHeight;
                                int highlighted;
                                if (mySupportState == 0 && currentCityIndex == row) {
                                    highlighted = 1;
                                } else {
                                    highlighted = 0;
                                }
                                // Only group 0 of supportIcons, supportNames, supportLevels and
                                // supportJobs is read. Each of those rows needs as many entries as
                                // the list has items.
                                short rowIcon = DrawHelper.resolveIcon(supportIcons[0][row], 0);
                                int iconHeight = BaseRes.getResHeight(rowIcon, 0);
                                int iconWidth = BaseRes.getResWidth(rowIcon, 0);
                                int textX = TextUtil.drawIconAndGetX(rowH, iconHeight, 2, rowY, rowIcon, iconX, 0, iconX, 5);
                                StringBuilder builder = new StringBuilder().append(supportNames[0][row]).append("(");
                                String[][] levelArgs = new String[1][];
                                String[] levelPair = new String[2];
                                levelPair[0] = "\u7b49\u7ea7";
                                levelPair[1] = android.support.v13.app.a_2.m(new StringBuilder(), supportLevels[0][row], "");
                                levelArgs[0] = levelPair;
                                String nameText = android.support.v13.app.a_2.o(builder,
                                        GameData.GameUtil.getString(32, "res_\u5c06\u9886\u7b49\u7ea7", levelArgs), ")");
                                int afterIconX = textX + iconWidth;
                                int nameX = barY + afterIconX;
                                int nameY = BasePaint.getFontHeight() / 3 + rowY;
                                StringBuilder jobBuilder = TextUtil.drawTextAndStartBuilder(highlighted != 0 ? 8321219 : GameDialogUi.colors[2], nameText, nameX, nameY, 0)
                                        .append(GameData.GameUtil.getString(224, "di_\u5b98\u804c", null));
                                String jobText = LayoutHelper.appendJobName(supportJobs[0][row], jobBuilder);
                                int jobX = afterIconX + barY;
                                int jobY = BasePaint.getFontHeight() * 4 / 3 + rowY;
                                BasePaint.setColor(highlighted != 0 ? 3381657 : GameDialogUi.colors[2]);
                                BasePaint.drawString(jobText, jobX, jobY, 0);
                            }
                        }
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    }
                } else if (tab == 0) {
                    int[] supportRect = supportBounds;
                    DrawHelper.drawButton(supportRect[0], supportRect[1], 40, supportRect[2], 2547, actionCode == 1);
                    // The list is drawn only when it has items and no request is pending.
                    // Otherwise the empty hint is shown, even if items exist.
                    if (GameData.GameUtil.getItemCount("OtherCompList") != 0 && !isBusy) {
                        int[] listRect = GameData.GameUtil.getListBounds("OtherCompList");
                        int listX = listRect[0];
                        int listY = listRect[1];
                        int listW = listRect[2];
                        int listH = listRect[3];
                        int rowW = listW + (GameData.GameUtil.drawScrollBar("OtherCompList", listX + listW, listY + 5, listH - 10) ? 0 : scrollBarWidth);
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(listX, listY, rowW, listH);
                        for (int row = 0; row < GameData.GameUtil.getItemCount("OtherCompList"); row++) {
                            int relY = GameData.GameUtil.getItemY("OtherCompList", row) - listRect[4];
                            // This list tolerates rows up to 5 pixels past the bottom edge before
                            // culling. The other lists in this method stop exactly at listRect[3].
                            if (relY < listRect[3] + 5 && listRect[5] / GameData.GameUtil.getItemCount("OtherCompList") + relY - 3 > 0) {
                                int rowY = listY + relY;
                                DrawHelper.drawFrame(5, listX, rowY, rowW, rowHeight);
                                // actionCode 0 means the list has focus, and 1 highlights the
                                // support button.
                                if (selectedRow == row && actionCode == 0) {
                                    DrawHelper.drawFrame(3, listX - 3, listY - 3 + relY, rowW + 6, rowHeight + 6);
                                }
                                drawListItem(row, listX + 5, rowY, rowHeight);
                            }
                        }
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        String totalText = GameData.GameUtil.getString(272, "di_\u7ade\u9009\u603b\u6570", null) + (int) applicantTotal;
                        short panelX = GameDialogUi.panelRect[0];
                        int bottomY = GameDialogUi.bottomY;
                        LayoutHelper.drawFramedText(DrawHelper.getStripHeight(40), 2, bottomY, totalText, panelX, 1125928, 10452794, 0);
                    } else {
                        panel = GameDialogUi.panelRect;
                        int frameX = panel[0] + 5;
                        int frameY = panel[4] + 5;
                        int frameW = panel[2] - 10;
                        String emptyText = FrameUtil.drawFrameAndGetText(panel[5], -10, 5, frameX, frameY, frameW, 5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                        panel = GameDialogUi.panelRect;
                        DrawHelper.drawText(emptyText, panel[0] + 10, panel[4] + 10, 13421772, 0, 0);
                    }
                }
            } else if (state == 12) {
                drawCityMenu();
            } else if (state == 14) {
                drawAccessList();
            } else if (state == 18) {
                drawPanel3();
            } else if (state == 22) {
                drawBattleMenu();
            } else if (state == 52) {
                // States 18 and 52 share the same page.
                drawPanel3();
            } else if (state == 54) {
                drawPanel();
            } else if (state == 64) {
                AttackPanel.drawPanel2();
            } else if (state == 65) {
                ElectionPanel.drawPanel();
            } else if (state == 66) {
                // The frame is drawn 5 pixels outside the bounds of the component keyed by cityKey
                // on every side. This is done before the component itself, so the component paints
                // over the frame's interior.
                DrawHelper.drawFrame(4, GameData.GameUtil.getBounds(cityKey)[0] - 5, GameData.GameUtil.getBounds(cityKey)[1] - 5, GameData.GameUtil.getBounds(cityKey)[2] + 10, GameData.GameUtil.getBounds(cityKey)[3] + 10);
                GameData.GameUtil.drawComponent(cityKey, true, true);
            } else if (state == 67) {
                drawHeader();
            } else if (state == 68) {
                drawSupportList();
            } else if (state == 8) {
                // Any state not listed here draws nothing.
                drawCityList();
            }
        }
    }
}
