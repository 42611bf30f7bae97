package valneRen.game;
import valneRen.game.ButtonUi.CacheManager;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.CountryData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.AppCore.TextMetrics;
import ui.CloseButton;
import valneRen.game.GameData.GameUtil;

public class TopListPage {
    public static int corpsLoadCount;
    public static byte[] cardStates;
    public static int armyRowCount;
    public static byte[] cardFlags;
    public static int selectedRow2;
    public static String[][] cardLabels;
    public static int category1;
    public static long[][] cardValues;
    public static int cellHeight;
    public static int category2;
    public static short ggzjTopMark;
    public static short topMarkHeight;
    public static short[] internalTopValues;
    public static int confirmState;
    public static String[] internalTopNames;
    public static boolean armyLoaded;
    public static long[] cardSeeds;
    public static long myRank;
    public static short[] entryRanks;
    public static short[] countryDetailValues;
    public static short[] headerBounds;
    public static int generalSelect;
    public static int cellWidth;
    public static int activeTab;
    public static int counter;
    public static byte state;
    public static int pageIndex;
    public static int[] internalTopCount;
    public static int[] armyTopCountList;
    public static int[] armyTopInts;
    public static int[] armyTopIntsB;
    public static int scrollOffset;
    public static int listMode;
    public static int selectedRow3;
    public static short[][] cellValues;
    public static int posX;
    public static int posY;
    public static short[][] layoutRects;
    public static int lineHeight;
    public static String title;
    public static int rowHeight;
    public static int rowCount;
    public static String title1;
    public static String infoText;
    public static String[] countryNames;
    public static String armyListKey;
    public static String rankKey;
    public static String armyKey;
    public static boolean busy;

    public static void render(boolean refresh) {
        // The back buffer is redrawn only on refresh, and only when the temp status is 6 or 9.
        if (refresh && (PageMain.getTempStatus() == 6 || PageMain.getTempStatus() == 9)) {
            GameDialogUi.drawBakBuffer();
        }
        if (GameDialogUi.readyFlag == 0 && GameData.dimBackground == 1) {
            BasePaint.fillAlphaRect(GameDialogUi.colorStops[2][0], GameDialogUi.colorStops[2][1], 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
        }
        // State 2 draws nothing itself. It waits for SocialPage.pendingState: -1 returns to the
        // list and 1 shows the brother page.
        if (state == 1) {
            drawTopList2();
        } else if (state == 2) {
            byte tm = SocialPage.pendingState;
            if (tm == -1) {
                state = 1;
            } else if (tm == 1) {
                SocialPage.showBrother();
            }
        } else if (state == 3) {
            drawTopList2();
            GeneralPanel.drawInfoPanel();
        } else if (state == 4) {
            drawTopList2();
            CountryPage.handleState();
        } else if (state == 5) {
            drawTopList2();
            GameDialogUi.drawMessageFrameIcon((short) 8304);
            GameUtil.drawLayout("countrydetail", confirmState == 1, false);
            short x = GameDialogUi.panelRect[0];
            short y = GameDialogUi.panelRect[4];
            int szx = x + 5;
            int szy = y + 5;
            DrawHelper.drawBox(5, szx, szy, ggzjTopMark, topMarkHeight);
            // szx becomes x+10 and szx1 becomes x+15. Example: x=100 puts the separator at 110 and
            // the text at 115.
            int szx1 = (szx += 5) + 5;
            StringBuilder nameBuilder = new StringBuilder();
            TextMetrics.appendLabel(486, "di_标题军团名称", null, nameBuilder, ":");
            String nameText = nameBuilder.append(cardLabels[selectedRow2][category2]).toString();
            // szy is moved to y+10 here, and the separator at 108 depends on that value.
            int nameBottom = TextMetrics.drawTitleLine(szy += 5, 3, 16383799, nameText, szx1, 0);
            StringBuilder ownerBuilder = new StringBuilder();
            TextMetrics.appendLabel(1893, "di_标题团主", null, ownerBuilder, ": ");
            String owner = ownerBuilder.append(armyLoaded ? CountryData.leaderName : CountryPage.cityOwnerName).toString();
            int ownerY = BasePaint.getFontHeight() + nameBottom;
            BasePaint.setColor(13421772);
            BasePaint.drawString(owner, szx1, ownerY, 0);
            // The separator sits two font heights below the title block. Example: font height 20
            // and szy=y+10 give y+53.
            DrawHelper.drawSeparator(szx, BasePaint.getFontHeight() * 2 + 5 + szy - 2, 10, ggzjTopMark - 10, "", false);
            short[] rect = CacheManager.getRect("countrydetail");
            short left = rect[0];
            short top = rect[1];
            short width = rect[2];
            short height = rect[3];
            boolean noScroll = CacheManager.drawScrollBar("countrydetail", left + width, top + 5, height - 10);
            // When drawScrollBar returns false, the clip and the wrapped text gain the 20 pixels
            // beside the list.
            width += noScroll ? 0 : 20;
            // The clip saved here is restored at 146, so that restore must stay after the loop.
            int[] sysClip = BasePaint.getClip();
            BasePaint.setClip(left, top, width, height);
            // The first row starts rect[5] above top, so the rows move with that offset.
            int landY = top - rect[5];
            String[] labels;
            String[] values;
            // With armyLoaded there are six entries read from CountryData; otherwise there are
            // five read from CountryPage. In the five-entry set, index 4 is the declaration, so it
            // also wraps.
            if (armyLoaded) {
                labels = new String[]{TextMetrics.getLabel(1895, "di_标题成员", null, new StringBuilder(), ":"), TextMetrics.getLabel(1896, "di_标题战功", null, new StringBuilder(), ":"), TextMetrics.getLabel(1897, "di_标题世界排行", null, new StringBuilder(), ":"), TextMetrics.getLabel(1898, "di_标题国家排行", null, new StringBuilder(), ":"), TextMetrics.getLabel(1899, "di_标题公告", null, new StringBuilder(), ":"), TextMetrics.getLabel(1900, "di_标题宣言", null, new StringBuilder(), ":")};
                values = new String[]{android.support.v13.app.a_2.p("").append(CountryData.memberCount).append("/").append(CountryData.memberLimit).toString(), android.support.v13.app.a_2.p("").append(cardValues[selectedRow2][category2]).toString(), android.support.v13.app.a_2.p("").append(CountryData.worldRank).toString(), android.support.v13.app.a_2.p("").append(CountryData.countryRank).toString(), android.support.v13.app.a_2.p("").append(CountryData.notice).toString(), android.support.v13.app.a_2.p("").append(CountryData.declaration).toString()};
            } else {
                labels = new String[]{TextMetrics.getLabel(1895, "di_标题成员", null, new StringBuilder(), ":"), TextMetrics.getLabel(1896, "di_标题战功", null, new StringBuilder(), ":"), TextMetrics.getLabel(1897, "di_标题世界排行", null, new StringBuilder(), ":"), TextMetrics.getLabel(1898, "di_标题国家排行", null, new StringBuilder(), ":"), TextMetrics.getLabel(1900, "di_标题宣言", null, new StringBuilder(), ":")};
                values = new String[]{android.support.v13.app.a_2.p("").append(CountryPage.cityLevel).append("/").append(CountryPage.cellHeight).toString(), android.support.v13.app.a_2.p("").append(CountryPage.cityTimeValue).toString(), android.support.v13.app.a_2.p("").append(CountryPage.barWidth).toString(), android.support.v13.app.a_2.p("").append(CountryPage.cityPopulation).toString(), android.support.v13.app.a_2.p("").append(CountryPage.armyDeclaration).toString()};
            }
            // labels and values are indexed together and must keep the same length in both
            // branches.
            for (int i = 0; i < labels.length; ++i) {
                if (i != 4 && i != 5) {
                    TextMetrics.drawLabel(left, 5, 3381657, labels[i], landY, 0);
                    String vn = values[i];
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(vn, left + 5 + BasePaint.getStringWidth(labels[i]), landY, 0);
                    landY += GameDialogUi.fontHeight;
                    continue;
                }
                // entries 4 and 5 are free text that may wrap over several lines
                String mh = labels[i];
                BasePaint.setColor(3381657);
                BasePaint.drawString(mh, left + 5, landY, 0);
                BasePaint.setColor(8321219);
                String vn = values[i];
                BasePaint.drawStringRect(vn, left + 5 + BasePaint.getStringWidth(labels[i]), landY, left + 5, top, width - 10, height);
                // A wrapped entry advances by the height of the label and value wrapped at the
                // clip width, not by one line.
                landY += DrawHelper.getTextHeight(labels[i] + values[i], width);
            }
            BasePaint.setClip(sysClip[0], sysClip[1], sysClip[2], sysClip[3]);
        } else if (state == 6) {
            CountryPage.paint();
        } else if (state == 7) {
            CityPageFlow.drawPage();
        }
        if (DrawHelper.showTip && PageMain.getStatus() == 34) {
            DrawHelper.drawTip(8321219);
        }
    }

    public static void drawTopList3() {
        GameUtil.setLayout("TopList_ggzj_Horizol");
        int x = headerBounds[2];
        int height = BasePaint.getFontHeight();
        DrawHelper.drawTab(armyTopInts[0], armyTopInts[1], 40, armyTopInts[2], 2547, activeTab == 4);
        int y = headerBounds[1] + 5 + 5;
        DrawHelper.drawTab(internalTopCount[0], internalTopCount[1], 40, internalTopCount[2], 2612, activeTab == 1);
        // The panel uses internalTopValues only when a selection exists and the values are loaded;
        // otherwise it is drawn at size 1 by 1.
        if (generalSelect >= 0 && internalTopValues != null) {
            GameDialogUi.drawPanel(armyTopIntsB[0] + armyTopIntsB[2] / 2, armyTopIntsB[1], internalTopValues[1], internalTopValues[0]);
        } else {
            GameDialogUi.drawPanel(armyTopIntsB[0] + armyTopIntsB[2] / 2, armyTopIntsB[1], 1, 1);
        }
        DrawHelper.drawTab(armyTopCountList[0], armyTopCountList[1], 40, armyTopCountList[2], 2617, activeTab == 3);
        String hint;
        // If the list is empty or nothing is selected, a hint is shown instead: a loading text
        // while busy, else a no-ranking text.
        if (GameUtil.getItemCount(armyKey) <= 0 || generalSelect < 0) {
            DrawHelper.drawBox(5, countryDetailValues[0], countryDetailValues[1] + 5, countryDetailValues[2] + 20, countryDetailValues[3] - 10);
            hint = busy ? GameUtil.getText(53, "di_联网数据请求", null) : GameUtil.getText(1903, "di_提示无排名", null);
            DrawHelper.drawText(hint, countryDetailValues[0] + 10, countryDetailValues[1] + 10, 8321219, 0, 0);
            hint = busy ? GameUtil.getText(53, "di_联网数据请求", null) : GameUtil.getText(1903, "di_提示无排名", null);
            DrawHelper.drawScrollText(hint, headerBounds[0] + 10, y, headerBounds[0] + 10, y, x, height, 13421772, 0);
        } else {
            int[] arr = GameUtil.getListRect(armyKey);
            int ax = arr[0];
            int ay = arr[1];
            int aw = arr[2];
            // The array has one entry, so generalSelect must be 0 here; the check at 171 only
            // rules out negative values.
            String rankLabel = (new String[]{"我的通关排名:"})[generalSelect];
            // A rank of 0 is shown as "无" rather than a number.
            String rankText = myRank == 0L ? android.support.v13.app.a_2.i(rankLabel, "无")
                    : android.support.v13.app.a_2.p(rankLabel).append(myRank).toString();
            DrawHelper.drawScrollText(rankText, headerBounds[0] + 50, y, headerBounds[0] + 10, y, x, lineHeight, 13421772, 0);
            int listWidth = aw + (GameUtil.drawScrollBar(armyKey, ax + aw, ay, arr[3]) ? 0 : 20);
            // The clip saved here is restored at 233 after all rows are drawn.
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(ax, ay, listWidth, arr[3]);
            int listScroll = GameUtil.getListRect(armyKey)[4];
            int digitWidth = ResLayout.getFrameWidth(10367, 0, 3, 10);
            int digitHeight = BaseRes.getResHeight(10367, 0);

            for (int index = 0; index < GameUtil.getItemCount(armyKey); ++index) {
                int itemOffset = GameUtil.getItemOffset(armyKey, index);
                int rowTop = ay + itemOffset;
                int rowTopY = rowTop - listScroll;
                DrawHelper.drawBox(5, ax, rowTopY, listWidth, rowHeight);
                boolean selected = selectedRow3 == index;
                int w = ax + 5;
                int[] nClip = BasePaint.getClip();
                // The digit clip is cut to the part of the row inside the current clip. Example:
                // clip y=100, height=200 (bottom 300), row top 280, rowHeight 40 gives clipY=280
                // and clipHeight=300-280=20.
                int clipY = nClip[1] < rowTopY ? rowTopY : nClip[1];
                int clipHeight = nClip[1] + nClip[3] > rowTopY + rowHeight ? rowHeight : nClip[1] + nClip[3] - rowTopY;
                int digitY = TextMetrics.centerY(rowHeight, digitHeight, 2, rowTopY);
                // This branch reads internalTopValues with no null check, so it must be set
                // whenever the list has items.
                int data = internalTopValues[1];
                int winCount = ResLayout.getRankNumber(data, -1, 10, index, 1);
                // the rank number is cut digit by digit from the number strip image 10367
                if (winCount < 10) {
                    // Digit d is frame d-1 of the strip. Each frame is digitWidth/3 wide, so the
                    // image is shifted left by (d-1) frames behind a one-frame clip. Example: d=7,
                    // digitWidth=90 gives a 30-wide window and a 180 shift.
                    int digitX = w + digitWidth / 3;
                    BasePaint.setClip(digitX, clipY, digitWidth / 3, clipHeight);
                    BaseRes.drawPng(10367, digitX - (winCount - 1) * digitWidth / 3, digitY, 0);
                } else if (winCount < 100) {
                    // Shorter numbers start further right: one digit at digitWidth/3, two at
                    // digitWidth/6 and three at w.
                    int digitX = w + digitWidth / 6;
                    int nextX = DrawActions.drawLeadingDigit(digitX, clipY, digitWidth / 3, clipHeight, winCount, 10, -1, digitWidth, 3, digitX, 10367, digitY, 0, digitX, digitWidth / 3, clipY, digitWidth / 3, clipHeight);
                    // A zero digit maps to 10 and so to the last frame, 9. Example: 40 draws frame
                    // 9 and 47 draws frame 6.
                    DrawActions.drawLastDigit((winCount % 10 == 0 ? 10 : winCount % 10) - 1, digitWidth, 3, nextX, 10367, digitY, 0);
                } else {
                    int nextX = DrawActions.drawLeadingDigit(w, clipY, digitWidth / 3, clipHeight, winCount, 100, -1, digitWidth, 3, w, 10367, digitY, 0, w, digitWidth / 3, clipY, digitWidth / 3, clipHeight);
                    // The middle digit is winCount/10%10, with zero mapped the same way. Example:
                    // 305 gives middle digit 0, so frame 9.
                    nextX = DrawActions.drawMiddleDigit((winCount / 10 % 10 == 0 ? 10 : winCount / 10 % 10) - 1, digitWidth, 3, nextX, 10367, digitY, 0, digitWidth, 2, 3, w, clipY, digitWidth / 3, clipHeight);
                    DrawActions.drawLastDigit((winCount % 10 % 10 == 0 ? 10 : winCount % 10 % 10) - 1, digitWidth, 3, nextX, 10367, digitY, 0);
                }
                w = ResLayout.digitsEndX(nClip[0], nClip[1], nClip[2], nClip[3], digitWidth, 10, w);
                // internalTopNames and cardSeeds must hold at least getItemCount(armyKey) entries.
                String n = internalTopNames[index];
                int rowY = LayoutMath.rowTextY(ay, 5, itemOffset, listScroll);
                BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                BasePaint.drawString(n, w, rowY, 0);
                // The name column has a fixed width of twenty wide characters plus 5, so the time
                // column lines up for every name length.
                w += BasePaint.getStringWidth("一二三四五六七八九十一二三四五六七八九十") + 5;
                // cardSeeds holds milliseconds, and formatTime is given seconds.
                String d = DrawHelper.formatTime(cardSeeds[index] / 1000L);
                BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                BasePaint.drawString(d, w, rowY, 0);
                // The selection frame is drawn after the row contents, 2 pixels wider on each side
                // and 3 pixels taller on each side.
                if (selected) {
                    DrawHelper.drawBox(3, ax - 2, rowTopY - 3, listWidth + 4, rowHeight + 6);
                }
            }
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        }
        CloseButton.draw(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2], GameDialogUi.panelRect[4] - 37, true);
    }

}
