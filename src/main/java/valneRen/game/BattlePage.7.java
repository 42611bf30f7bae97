package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import app.ui.CityBattleScreen;

/**
 * Shared static state for the level record list and the battle result screens. Every draw method
 * reads these fields directly, so they must be filled before the first frame is drawn.
 */
public class BattlePage {
    public static byte mode;
    public static int scrollOffset;
    public static int selectedIndex;
    public static int waitCount;
    public static int subIndex;
    public static String[] recordNames;
    public static int counter;
    public static String[] recordDetails;
    public static long[] rowTimes;
    public static int currentTab;
    public static long[] timestamps;
    public static byte battleType;
    public static boolean dirty2;
    public static String[] actionKeys;
    public static int costValue;
    public static int dialogX;
    public static int enemyLoss;
    public static boolean enabledFlag;
    public static long elapsedMillis;
    public static byte fightType;
    public static int[] colors;
    public static short[] titleRect;
    public static short[] closeRect;
    public static boolean dirty3;
    public static short[] buttonRect;
    public static byte battleOutcome;
    public static byte[] byteBuffer;
    public static int columnWidth;
    public static short lastItemKey;
    public static byte baseTab;
    public static short[] badgeIds;
    public static boolean pressed;
    public static short[] bodyRect;
    public static boolean active;
    public static byte boxType;
    public static short[][] cellRects;
    public static boolean inited;
    public static byte boxKind;
    /**
     * These four values are read once, when the class loads. A later change to screen size, font
     * or DrawHelper.displayHeight does not reach them.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int panelHeight = DrawHelper.displayHeight - 15;
    public static int argValue;
    public static boolean locked;
    public static byte bannerState;
    public static byte phase;
    public static boolean dirty4;
    public static String title;
    public static String chapterKey;
    public static String statusText;
    public static String cmdKey;
    public static int menuIndex;
    public static String description;
    public static String cmdKey2;
    public static byte afterAction;
    public static short selectedLevel;
    public static String firstClearText;

    /**
     * Draws the clear-record list for the selected level inside the message dialog. When no list
     * layout is stored under cmdKey2, it falls back to an area inside the dialog panel.
     */
    public static void drawLevelList() {
        GameDialogUi.drawMessageFrameIcon((short) 8869);
        CityBattleScreen.drawText(cmdKey2, dialogX == 1, false);
        int listWidth;
        int listX;
        int listHeight;
        int listY;
        // use the stored list layout, or a default area inside the dialog panel
        if (CityBattleScreen.getTabIndexArray(cmdKey2) == null) {
            short[] rect = new short[4];
            short[] panel = GameDialogUi.panelRect;
            rect[0] = (short) (panel[0] + 5);
            short panelTop = panel[4];
            int offset = scrollOffset;
            rect[1] = (short) DrawActions.sumFour(panelTop, offset, 5, 5);
            rect[2] = (short) (panel[2] - 30);
            // The height is the panel height minus scrollOffset and three 5-pixel gaps. For
            // example, panel[5] = 200 and scrollOffset = 30 give 200 - 5 - 30 - 5 - 5 = 155.
            rect[3] = (short) (panel[5] - 5 - offset - 5 - 5);
            listX = rect[0];
            listY = rect[1];
            listWidth = rect[2];
            listHeight = rect[3];
        } else {
            listX = CityBattleScreen.getTabIndexArray(cmdKey2)[0];
            listY = CityBattleScreen.getTabIndexArray(cmdKey2)[1];
            listWidth = CityBattleScreen.getTabIndexArray(cmdKey2)[2];
            listHeight = CityBattleScreen.getTabIndexArray(cmdKey2)[3];
        }
        short[] panel = GameDialogUi.panelRect;
        DrawHelper.fillPanel(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
        String levelTitle = RecordTable.getTitle(cellRects[selectedIndex][subIndex]);
        short[] titlePanel = GameDialogUi.panelRect;
        short panelLeft = titlePanel[0];
        // Centres the title across the panel. For example, a panel 300 wide starting at x = 20
        // with a title 100 wide gives (300 - 100) / 2 + 20 = 120.
        int titleX = (titlePanel[2] - BasePaint.getStringWidth(RecordTable.getTitle(cellRects[selectedIndex][subIndex]))) / 2 + panelLeft;
        int titleY = GameDialogUi.panelRect[4] + 5;
        TextUtil.drawTextBlock(scrollOffset, BattlePage.fontHeight, 2, titleY, levelTitle, titleX, 8060928, 16711569, 0);
        int count = CityBattleScreen.getAltCount(cmdKey2);
        int scrollBarWidth = 20;
        // With no rows, a single placeholder line is drawn instead of the list. Text id 53 is used
        // while enabledFlag is set, otherwise 1147. The filled area is widened by the 20-pixel bar
        // column.
        if (count <= 0) {
            DrawHelper.fillPanel(5, listX, listY, listWidth + 20, listHeight);
            int textId;
            String textKey;
            if (enabledFlag) {
                textId = 53;
                textKey = "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42";
            } else {
                textId = 1147;
                textKey = "di_\u65e0\u901a\u5173\u5f55";
            }
            DrawHelper.drawStrokedText(CityBattleScreen.localize(textId, textKey, null), listX + 5, listY + 10, 8321219, 0, 0);
        } else {
            // When drawItemRect returns false, the 20-pixel bar column is added to the clip and
            // row width.
            int clipWidth = listWidth + (CityBattleScreen.drawItemRect(cmdKey2, listX + listWidth, listY, listHeight) ? 0 : scrollBarWidth);
            int lineSize = CityBattleScreen.getTabIndexArray(cmdKey2)[5];
            int rowHeight = AppCore.TextMetrics.lineHeightFor(cmdKey2, lineSize, 3);
            int scrollY = CityBattleScreen.getTabIndexArray(cmdKey2)[4];
            int[] clip = BasePaint.getClip();
            // The clip saved just above is restored after the loop. A return added between the two
            // would leave later drawing clipped to the list.
            BasePaint.setClip(listX, listY, clipWidth, listHeight);
            // recordNames, recordDetails and rowTimes are indexed by row up to getAltCount, so
            // each must hold at least that many entries.
            for (int row = 0; row < CityBattleScreen.getAltCount(cmdKey2); row++) {
                int rowOffset = CityBattleScreen.getSlotOffset(cmdKey2, row);
                // draw only rows that are visible in the scrolled list
                if (rowOffset + rowHeight - scrollY > 0 && rowOffset - scrollY <= listHeight) {
                    int selected;
                    // A row is highlighted only while the list itself has focus (dialogX == 0).
                    // The button drawn at the top is marked when dialogX == 1.
                    if (CityBattleScreen.getDataIndex(cmdKey2) == row && dialogX == 0) {
                        selected = 1;
                    } else {
                        selected = 0;
                    }
                    int rowTop = rowOffset + listY;
                    int rowY = rowTop - scrollY;
                    String nameLine = android.support.v13.app.a_2.o(TextUtil2.startBulletLine(5, listX, rowY, clipWidth, rowHeight).append(recordNames[row])
                            .append("     \uff08"), recordDetails[row], ")");
                    int textX = listX + 5;
                    int nameY = TextUtil.lineBaseline(BattlePage.fontHeight, 2, rowHeight, 2, rowY);
                    StringBuilder timeLine = TextUtil.startColoredLine(selected != 0 ? 13421772 : GameDialogUi.colors[2], nameLine, textX, nameY, 0)
                            .append(CityBattleScreen.localize(1148, "di_\u901a\u5173\u65f6\u95f4", null));
                    String timeText = TextUtil2.appendDuration(rowTimes[row], 1000L, timeLine);
                    int lineHeight = BattlePage.fontHeight;
                    int timeY = TextUtil.lineBaseline(lineHeight, 2, rowHeight, 2, rowY + lineHeight);
                    BasePaint.setColor(selected != 0 ? 3328089 : GameDialogUi.colors[2]);
                    BasePaint.drawString(timeText, textX, timeY, 0);
                    if (selected != 0) {
                        // The highlight frame reaches 3 pixels above the row and is 6 pixels
                        // taller and 4 wider than it. It is drawn after the row text.
                        rowTop -= 3;
                        DrawHelper.fillPanel(3, listX - 2, rowTop - scrollY, clipWidth + 4, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * The cast to short wraps values outside -32768..32767. For example, 40000 is stored as
     * -25536.
     */
    public static void setSelectedLevel(int level) {
        selectedLevel = (short) level;
    }

    /**
     * Draws the result or level-info screen. When AttackPanel.useHdScreen is set, the HD page
     * draws everything instead. Its dirtyFlag is raised only for that one drawScreen call.
     */
    public static void drawResult() {
        if (AttackPanel.useHdScreen) {
            GeneralManagerPage.dirtyFlag = true;
            GeneralManagerPage.drawScreen();
            GeneralManagerPage.dirtyFlag = false;
            return;
        }
        // Battle type 2 in the dialog layout draws its result inside the message frame and returns
        // early. It skips the full-screen frame, the expedition panel and the dirty2 overlay.
        if (battleType == 2) {
            GameDialogUi.drawMessageFrameIcon((short) 8913);
            short[] panel = GameDialogUi.panelRect;
            DrawHelper.fillPanel(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, 30);
            String defeatText = CityBattleScreen.localize(100, "di_\u5931\u8d25", null);
            String victoryText = CityBattleScreen.localize(99, "di_\u80dc\u5229", null);
            String header = new StringBuilder().append(RecordTable.getTitle(lastItemKey)).append("  ")
                    .append((BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.q("(", defeatText)
                    : android.support.v13.app.a_2.q("(", victoryText)).append(")").toString()).toString();
            short[] headerPanel = GameDialogUi.panelRect;
            short headerLeft = headerPanel[0];
            // The width is measured on a rebuilt copy of header. Both expressions must change
            // together, or the centring drifts.
            int headerX = (headerPanel[2] - BasePaint.getStringWidth(new StringBuilder().append(RecordTable.getTitle(lastItemKey))
                    .append("  ")
                    .append((BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.q("(", defeatText)
                    : android.support.v13.app.a_2.q("(", victoryText)).append(")").toString()).toString())) / 2 + headerLeft;
            // battleOutcome 3 selects the defeat text. Any other value is shown as a victory.
            int headerY = LayoutMath.rowOffset(30, 2, GameDialogUi.panelRect[4] + 5);
            BasePaint.setColor(BattlePage.colors[0]);
            BasePaint.drawString(header, headerX, headerY, 0);
            short[] rect = ButtonUi.CacheManager.getRect(cmdKey);
            int[] clip = BasePaint.getClip();
            short rectX = rect[0];
            short rectY = rect[1];
            short rectW = rect[2];
            short rectH = rect[3];
            String rectKey = cmdKey;
            int innerY = rectY + 5;
            int innerH = rectH - 10;
            // As in the list, 20 pixels are added to the width when fitsWidth returns false.
            int boxWidth = rectW + (ButtonUi.CacheManager.fitsWidth(rectKey, rectX + rectW, innerY, innerH) ? 0 : 20);
            DrawHelper.fillPanel(5, rectX, rectY, boxWidth, rectH);
            short scrollTop = rect[5];
            BasePaint.setClip(rectX, rectY, boxWidth, rect[3]);
            String ownLossText = CityBattleScreen.localize(1138, "di_\u5df1\u65b9\u635f\u8017", null) + costValue;
            int textX = rectX + 5;
            // Body lines move up by rect[5], the scroll position stored with the cmdKey rectangle.
            int textTop = rectY - scrollTop;
            String lossLine = TextUtil.startLine(textTop, 3, 8190976, ownLossText, textX, 0).append(CityBattleScreen.localize(1139, "di_\u654c\u65b9\u635f\u8017", null))
                    .append(enemyLoss).toString();
            // Lines are stacked one font height apart from textTop + 3. With fontHeight 16, the
            // loss, time and rating lines sit at +19, +35 and +51. The detail text then starts at
            // +68 (16 * 4 + 4).
            int lossY = BattlePage.fontHeight + textTop + 3;
            BasePaint.setColor(8190976);
            BasePaint.drawString(lossLine, textX, lossY, 0);
            StringBuilder timeLabel = new StringBuilder().append(CityBattleScreen.localize(1140, "di_\u8017\u65f6", null));
            String timeText = TextUtil2.appendDuration(elapsedMillis, 1000L, timeLabel);
            int timeY = BattlePage.fontHeight * 2 + textTop + 3;
            BasePaint.setColor(8190976);
            BasePaint.drawString(timeText, textX, timeY, 0);
            String ratingText = new StringBuilder().append(CityBattleScreen.localize(1141, "di_\u901a\u5173\u8bc4\u4ef7", null))
                    .append(BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.k("\u3010", defeatText, "\u3011") : ":").toString();
            int ratingY = BattlePage.fontHeight * 3 + textTop + 3;
            BasePaint.setColor(8190976);
            BasePaint.drawString(ratingText, textX, ratingY, 0);
            BasePaint.setColor(13421772);
            StringBuilder detailText = new StringBuilder().append(description);
            String firstClearLine;
            // The first-clear line is added only when dirty3 is set and the battle was not a
            // defeat.
            if (BattlePage.dirty3 && BattlePage.battleOutcome != 3) {
                StringBuilder firstClear = new StringBuilder();
                AppCore.TextMetrics.appendLocalized(1142, "di_\u9996\u6b21\u901a\u5173", null, firstClear, "\n");
                firstClearLine = firstClear.append(firstClearText).toString();
            } else {
                firstClearLine = "";
            }
            BasePaint.drawStringRect(detailText.append(firstClearLine).toString(), textX, BattlePage.fontHeight * 4 + rectY - scrollTop + 4, textX, innerY, boxWidth - 10, innerH);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            // Stars are drawn only for a non-defeat, one per unit of fightType. Zero or a negative
            // fightType draws none.
            if (BattlePage.battleOutcome != 3) {
                int[] starClip = BasePaint.getClip();
                int starX = rectX;
                BasePaint.setClip(starX, rectY, boxWidth, rectH);
                // one star icon per rating point, drawn after the rating label
                for (int star = 0; star < fightType; star++) {
                    int drawX = TextLayout.labelEndX(1141, "di_\u901a\u5173\u8bc4\u4ef7", null, new StringBuilder(), ": ", starX);
                    int lineHeight = BattlePage.fontHeight;
                    // (lineHeight + 1) * 3 equals fontHeight * 3 + 3, so each star is centred
                    // vertically on the rating line.
                    BaseRes.drawPng(3718, drawX, (lineHeight - BaseRes.getResHeight(3718, 0)) / 2 + ((lineHeight + 1) * 3 + rectY - scrollTop) + 2, 0);
                    // Each star starts one icon width to the right of the previous one. For
                    // example, three stars of width 20 begin at offsets 0, 20 and 40 after the
                    // label.
                    starX += BaseRes.getResWidth(3718, 0);
                }
                BasePaint.setClip(starClip[0], starClip[1], starClip[2], starClip[3]);
            }
            CityBattleScreen.drawText(statusText, counter == 1, false);
            return;
        }
        // When the badge resource for selectedIndex is missing, resource 8913 is drawn as the
        // frame instead.
        if (BaseRes.isResExist(badgeIds[selectedIndex])) {
            short[] frame = BattlePage.titleRect;
            HdRenderer.drawFrame(frame[0], frame[1], frame[2], frame[3], DrawHelper.resolveResId(badgeIds[selectedIndex], 0));
        } else {
            short[] frame = BattlePage.titleRect;
            HdRenderer.drawFrame(frame[0], frame[1], frame[2], frame[3], 8913);
        }
        short[] button = BattlePage.buttonRect;
        GameDialogUi.drawClippedFrame(button[0], button[1], button[2] - BattlePage.columnWidth - 5, button[3]);
        short[] headRect = BattlePage.buttonRect;
        int left = headRect[0] + 5;
        short headTop = headRect[1];
        int top = DrawHelper.borderSize(1) + headTop;
        short[] sizeRect = BattlePage.buttonRect;
        int width = sizeRect[2] - BattlePage.columnWidth - 15;
        int height = sizeRect[3] - DrawHelper.borderSize(1);
        // This clip stays in force through both halves of bar 10454 and is restored before the
        // 10481 icon is drawn.
        int[] clip = BasePaint.getClip();
        int resHeight = BaseRes.getResHeight(10454, 0);
        short[] barRect = BattlePage.buttonRect;
        short barX = barRect[0];
        int barY = barRect[1] + 2;
        TextUtil.clipColumnHalf(BattlePage.columnWidth, 5, 2, barX, barY, resHeight);
        short[] pngRect = BattlePage.buttonRect;
        BaseRes.drawPng(10454, pngRect[0] + 2, pngRect[1] + 2, 0);
        short[] halfRect = BattlePage.buttonRect;
        short halfX = halfRect[0];
        int colWidth = BattlePage.columnWidth;
        TextUtil.clipColumnHalf(colWidth, 5, 2, android.support.v13.app.a_2.A(colWidth, 5, 2, halfX), halfRect[1] + 2, resHeight);
        short rightX = BattlePage.buttonRect[0];
        BaseRes.drawPng(10454, TextUtil2.centerOffset(10454, 0, BattlePage.columnWidth + 5 + rightX, 2), BattlePage.buttonRect[1] + 2, 2);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        short iconBaseX = BattlePage.buttonRect[0];
        int iconX = LayoutMath.columnOffset(10481, 0, BattlePage.columnWidth + 5, 2, iconBaseX);
        short iconBaseY = BattlePage.buttonRect[1];
        BaseRes.drawPng(10481, iconX, (resHeight - BaseRes.getResHeight(10481, 0)) / 2 + iconBaseY + 2, 0);
        // menuIndex is used here as the header strip height. The body panel begins directly below
        // it.
        DrawHelper.fillPanel(5, left, top - 3, width, menuIndex);
        String defeatText = CityBattleScreen.localize(100, "di_\u5931\u8d25", null);
        String victoryText = CityBattleScreen.localize(99, "di_\u80dc\u5229", null);
        if (battleType == 2) {
            String header = new StringBuilder().append(RecordTable.getTitle(lastItemKey)).append("  ")
                    .append((BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.q("(", defeatText)
                    : android.support.v13.app.a_2.q("(", victoryText)).append(")").toString()).toString();
            short baseX = BattlePage.buttonRect[0];
            int headerX = android.support.v13.app.a_2.A(BattlePage.columnWidth, 5, 2, baseX) - BasePaint.getStringWidth(new StringBuilder()
                    .append(RecordTable.getTitle(lastItemKey)).append("  ")
                    .append(BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.k("(", defeatText, ")")
                    : android.support.v13.app.a_2.k("(", victoryText, ")")).toString()) / 2;
            int headerY = ResLayout.diffOffset(menuIndex, BattlePage.fontHeight, 2, top, 3);
            BasePaint.setColor(BattlePage.colors[0]);
            BasePaint.drawString(header, headerX, headerY, 0);
        } else {
            String levelTitle = RecordTable.getTitle(cellRects[selectedIndex][subIndex]);
            short baseX = BattlePage.buttonRect[0];
            DrawHelper.drawStrokedText(levelTitle, android.support.v13.app.a_2.A(BattlePage.columnWidth, 5, 2, baseX)
                    - BasePaint.getStringWidth(RecordTable.getTitle(cellRects[selectedIndex][subIndex])) / 2, (menuIndex - BattlePage.fontHeight) / 2 + top - 3, 8060928,
                    16711569, 0);
        }
        // The body panel takes the space left under the header, less a 5-pixel margin.
        int headerHeight = menuIndex;
        int bodyTop = top + headerHeight;
        DrawHelper.fillPanel(5, left, bodyTop, width, height - headerHeight - 5);
        short[] rect = ButtonUi.CacheManager.getRect(cmdKey);
        short rectW = rect[2];
        short scrollTop = rect[5];
        int boxWidth = rectW + (ButtonUi.CacheManager.fitsWidth(cmdKey, rect[0] + rect[2], rect[1] + 5, rect[3] - 10) ? 0 : 20);
        BasePaint.setColor(6280918);
        byte type = battleType;
        // Types 0 and 1 show the level goal and guide, and type 2 shows the battle result. Any
        // other type draws only the panels with no body text.
        if (type != 0 && type != 1) {
            if (type == 2) {
                int[] bodyClip = BasePaint.getClip();
                BasePaint.setClip(left, bodyTop, boxWidth, rect[3]);
                String ownLossText = CityBattleScreen.localize(1138, "di_\u5df1\u65b9\u635f\u8017", null) + costValue;
                int textX = left + 5;
                int textTop = bodyTop - scrollTop;
                String lossLine = TextUtil.startLine(textTop, 3, 8190976, ownLossText, textX, 0)
                        .append(CityBattleScreen.localize(1139, "di_\u654c\u65b9\u635f\u8017", null)).append(enemyLoss).toString();
                int lossY = BattlePage.fontHeight + textTop + 3;
                BasePaint.setColor(8190976);
                BasePaint.drawString(lossLine, textX, lossY, 0);
                StringBuilder timeLabel = new StringBuilder().append(CityBattleScreen.localize(1140, "di_\u8017\u65f6", null));
                String timeText = TextUtil2.appendDuration(elapsedMillis, 1000L, timeLabel);
                int timeY = BattlePage.fontHeight * 2 + textTop + 3;
                BasePaint.setColor(8190976);
                BasePaint.drawString(timeText, textX, timeY, 0);
                String ratingText = new StringBuilder().append(CityBattleScreen.localize(1141, "di_\u901a\u5173\u8bc4\u4ef7", null))
                        .append(BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.k("\u3010", defeatText, "\u3011") : ":").toString();
                int ratingY = BattlePage.fontHeight * 3 + textTop + 3;
                BasePaint.setColor(8190976);
                BasePaint.drawString(ratingText, textX, ratingY, 0);
                BasePaint.setColor(13421772);
                StringBuilder detailText = new StringBuilder().append(description);
                String firstClearLine;
                if (BattlePage.dirty3 && BattlePage.battleOutcome != 3) {
                    StringBuilder firstClear = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(1142, "di_\u9996\u6b21\u901a\u5173", null, firstClear, "\n");
                    firstClearLine = firstClear.append(firstClearText).toString();
                } else {
                    firstClearLine = "";
                }
                BasePaint.drawStringRect(detailText.append(firstClearLine).toString(), textX, BattlePage.fontHeight * 4 + bodyTop - scrollTop + 4, textX, bodyTop + 5,
                        boxWidth - 10, rect[3] - 10);
                BasePaint.setClip(bodyClip[0], bodyClip[1], bodyClip[2], bodyClip[3]);
            }
        } else {
            int[] bodyClip = BasePaint.getClip();
            BasePaint.setClip(left, bodyTop, boxWidth, rect[3]);
            String goalLabel = CityBattleScreen.localize(1145, "di_\u5173\u5361\u76ee\u6807", null);
            BasePaint.setColor(8190976);
            BasePaint.drawString(goalLabel, left, bodyTop - scrollTop + 3, 0);
            int goalIndex = RecordTable.indexOf(cellRects[selectedIndex][subIndex]);
            String[] goals;
            String goalText;
            // An unknown level (index below 0) or a missing subtitle table leaves the goal line
            // empty.
            if (goalIndex >= 0 && (goals = RecordTable.subtitles) != null) {
                goalText = goals[goalIndex];
            } else {
                goalText = "";
            }
            int textX = left + 5;
            int goalY = BattlePage.fontHeight + bodyTop - scrollTop + 3;
            BasePaint.setColor(13421772);
            BasePaint.drawString(goalText, textX, goalY, 0);
            String guideLabel = CityBattleScreen.localize(1146, "di_\u8fc7\u5173\u6307\u5f15", null);
            int guideY = BattlePage.fontHeight * 2 + bodyTop + 5 - scrollTop;
            BasePaint.setColor(8190976);
            BasePaint.drawString(guideLabel, left, guideY, 0);
            BasePaint.setColor(13421772);
            BasePaint.drawStringRect(description, textX, BattlePage.fontHeight * 3 + bodyTop + 5 - scrollTop, textX, bodyTop + 5, boxWidth - 10, height - 10);
            BasePaint.setClip(bodyClip[0], bodyClip[1], bodyClip[2], bodyClip[3]);
        }
        if (battleType == 2 && BattlePage.battleOutcome != 3) {
            int[] starClip = BasePaint.getClip();
            BasePaint.setClip(left, bodyTop, boxWidth, rect[3]);
            // This loop moves left to the right by one icon width per star. Any code placed after
            // it that reads left sees the shifted value.
            for (int star = 0; star < fightType; star++) {
                int drawX = TextLayout.labelEndX(1141, "di_\u901a\u5173\u8bc4\u4ef7", null, new StringBuilder(), ": ", left);
                int lineHeight = BattlePage.fontHeight;
                BaseRes.drawPng(3718, drawX, (lineHeight - BaseRes.getResHeight(3718, 0)) / 2 + ((lineHeight + 1) * 3 + bodyTop - scrollTop) + 2, 0);
                left += BaseRes.getResWidth(3718, 0);
            }
            BasePaint.setClip(starClip[0], starClip[1], starClip[2], starClip[3]);
        }
        CityBattleScreen.drawText(statusText, counter == 1, false);
        AttackPanel.drawExpeditionPanel2();
        // The dirty2 message box is drawn last so that it covers the screen beneath it.
        // actionKeys[0] is the message, and actionKeys[1] is placed directly below the measured
        // height of that message.
        if (dirty2) {
            GameDialogUi.drawMessageFrameIcon((short) 210);
            BasePaint.setColor(6280918);
            String message = actionKeys[0];
            short[] panel = GameDialogUi.panelRect;
            BasePaint.drawStringRect(message, panel[0] + 10, panel[4] + 5, panel[0] + 10, panel[4] + 5, panel[2] - 20, panel[5] - 10);
            int messageHeight = DrawHelper.textHeight(actionKeys[0], DrawHelper.displayHeight - 20);
            BasePaint.setColor(3328089);
            String hint = actionKeys[1];
            short[] hintPanel = GameDialogUi.panelRect;
            BasePaint.drawStringRect(hint, hintPanel[0] + 10, hintPanel[4] + 5 + messageHeight, hintPanel[0] + 10, hintPanel[4] + 5 + messageHeight, hintPanel[2] - 20,
                    hintPanel[5] - 10 - messageHeight);
            ButtonUi.CacheManager.flushCommand("NEWCOPYERCMDMSG");
        }
    }
}
