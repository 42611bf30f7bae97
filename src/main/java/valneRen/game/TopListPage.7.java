package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;

public class TopListPage {
    public static int cursorIndex;
    public static int activeTab;
    public static int lineHeight;

    public static String title;

    public static int cellWidth;
    public static int cellHeight;

    public static int[] internalTopCount;
    public static int[] armyTopCountList;
    public static int[] armyTopInts;
    public static int[] armyTopIntsB;

    public static final short[][] layoutTable;

    public static short[] headerBounds;
    public static short[] horizontalRange;
    public static short[] areaBounds;
    public static short[] armyTopValues;

    public static String armyListKey;
    public static String internalKey;

    public static String[] ownerNames;
    public static long[] cardTimes;
    public static int rowHeight;
    public static int armySelect;
    public static int selectedRow3;
    public static int corpsLoadCount;
    public static int armyTab;
    public static int generalSelect;
    public static int famousTab;
    public static int category2;
    public static int counter;
    public static boolean internalLoaded;
    public static long myRank;

    /**
     * Draws the internal ranking tab: the header buttons, the page spinner, then either a
     * placeholder message or the scrolled, clipped rank list.
     */
    public static void drawRankList2() {
        GameData.ui.drawItem("TopList_Internal_Horizol");
        short subTabY = headerBounds[2];
        int fontHeight = BasePaint.getFontHeight();

        DrawHelper.drawButton(armyTopInts[0], armyTopInts[1], 40, armyTopInts[2], 2547, cursorIndex == 4);
        int topY = headerBounds[1] + 5 + 5;
        DrawHelper.drawButton(internalTopCount[0], internalTopCount[1], 40, internalTopCount[2], 2612, cursorIndex == 1);

        // With no selection or no range loaded, the spinner shows page 1 of 1.
        if (armySelect < 0 || horizontalRange == null) {
            GameDialogUi.drawCountSpinnerWide((armyTopIntsB[0] + armyTopIntsB[2] / 2), armyTopIntsB[1], 1, 1);
        } else {
            GameDialogUi.drawCountSpinnerWide((armyTopIntsB[0] + armyTopIntsB[2] / 2), armyTopIntsB[1], horizontalRange[1], horizontalRange[0]);
        }

        DrawHelper.drawButton(armyTopCountList[0], armyTopCountList[1], 40, armyTopCountList[2], 2617, cursorIndex == 3);

        // The placeholder is shown when the list is empty or nothing is selected. internalLoaded
        // picks the request message over the no-ranking message.
        if (GameData.ui.altCodes(internalKey) <= 0 || armySelect < 0) {
            DrawHelper.drawFrame(5, armyTopValues[0], armyTopValues[1] + 5, armyTopValues[2] + 20, armyTopValues[3] - 10);
            String message = internalLoaded ? GameData.ui.localize(53, "di_联网数据请求", null) : GameData.ui.localize(1903, "di_提示无排名", null);
            DrawHelper.drawStringWithColor(message, armyTopValues[0] + 10, armyTopValues[1] + 10, 8321219, 0, 0);
            message = internalLoaded ? GameData.ui.localize(53, "di_联网数据请求", null) : GameData.ui.localize(1903, "di_提示无排名", null);
            DrawHelper.drawTextLine(message, headerBounds[0] + 10, topY, headerBounds[0] + 10, topY, subTabY, fontHeight, 13421772, 0);
        } else {
            int[] binding = GameData.ui.getTabIndexArray(internalKey);
            int areaX = binding[0];
            int areaY = binding[1];
            int areaWidth = binding[2];
            int areaHeight = binding[3];
            String[] label = {"我的俸禄排名:"};
            int scrollbarWidth = 0;
            DrawHelper.drawTextLine((label[armySelect] + myRank), (headerBounds[0] + 50), topY, (headerBounds[0] + 10), topY, subTabY, lineHeight, 13421772, 0);
            // extra width when no scrollbar is drawn
            if (!GameData.ui.drawItemRect(internalKey, areaX + areaWidth, areaY, areaHeight)) {
                scrollbarWidth = 20;
            }
            areaWidth += scrollbarWidth;

            // Digit drawing below narrows the clip for each digit, so the list clip is saved here
            // and restored after the loop.
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(areaX, areaY, areaWidth, areaHeight);
            int scrollY = GameData.ui.getTabIndexArray(internalKey)[4];

            int digitWidth = ResLayout.scaledResWidth(10367, 0, 3, 10);
            int digitHeight = BaseRes.getResHeight(10367, 0);
            int digitWidthSide = digitWidth / 3;

            for (int i = 0; i < GameData.ui.altCodes(internalKey); i++) {
                int slotOffset = GameData.ui.getSlotOffset(internalKey, i);
                int rectY = areaY + slotOffset;
                int drawY = rectY - scrollY;
                DrawHelper.drawFrame(5, areaX, drawY, areaWidth, rowHeight);

                boolean isSelected = (selectedRow3 == i);
                int textX = areaX + 5;

                int[] clip = BasePaint.getClip();
                int clipTop = clip[1];
                int drawY_clip = drawY;
                int clipHeight = rowHeight;
                // Keeps the digit clip inside the visible list area. A row scrolled above the top
                // starts its clip at the clip top, and a row past the bottom gets a shorter clip
                // height.
                if (drawY_clip < clipTop) {
                    drawY_clip = clipTop;
                }
                if (drawY + clipHeight > clip[1] + clip[3]) {
                    clipHeight = clip[1] + clip[3] - drawY;
                }

                int y = AppCore.textMetrics.fitSize(rowHeight, digitHeight, 2, drawY);

                int rank = ResLayout.scaledSum(horizontalRange[1], -1, 10, i, 1);

                // rank number is drawn digit by digit from the digit strip
                if (rank < 10) {
                    // The digit strip is viewed through a window one cell wide. Shifting the image
                    // left by (rank - 1) cells shows that digit, so rank 3 shifts it by two cells.
                    int numX = textX + digitWidthSide;
                    BasePaint.setClip(numX, drawY_clip, digitWidthSide, clipHeight);
                    numX -= (rank - 1) * digitWidth / 3;
                    BaseRes.drawPng(10367, numX, y, 0);
                } else if (rank < 100) {
                    int tensX = textX + digitWidth / 6;
                    tensX = DrawActions.drawAndClipNested(tensX, drawY_clip, digitWidthSide, clipHeight, rank, 10, -1, digitWidth, 3, tensX, 10367, y, 0, tensX, digitWidth / 3, drawY_clip, digitWidth / 3, clipHeight);

                    // The strip holds 1 to 9 followed by 0. Digit 0 maps to cell 9 and every other
                    // digit d maps to cell d - 1. For example, rank 47 uses cell 6 for the 7, and
                    // rank 20 uses cell 9 for the 0.
                    int onesRank = rank % 10;
                    if (onesRank == 0) onesRank = 9;
                    else onesRank -= 1;
                    DrawActions.drawPngInverted(onesRank, digitWidth, 3, tensX, 10367, y, 0);
                } else {
                    int hundredsX = DrawActions.drawAndClipNested(textX, drawY_clip, digitWidthSide, clipHeight, rank, 100, -1, digitWidth, 3, textX, 10367, y, 0, textX, digitWidth / 3, drawY_clip, digitWidth / 3, clipHeight);

                    // This is the tens digit of a three-digit rank, using the same cell mapping.
                    // For rank 305 the tens digit 0 uses cell 9 and the ones digit 5 uses cell 4.
                    int tensRank = rank / 10;
                    int ones = tensRank % 10;
                    if (ones == 0) ones = 9;
                    else ones -= 1;
                    int nextX = DrawActions.drawAndClipScaled(ones, digitWidth, 3, hundredsX, 10367, y, 0, digitWidth, 2, 3, textX, drawY_clip, digitWidth / 3, clipHeight);

                    int finalRank = rank % 10;
                    if (finalRank == 0) finalRank = 9;
                    else finalRank -= 1;
                    DrawActions.drawPngInverted(finalRank, digitWidth, 3, nextX, 10367, y, 0);
                }

                textX = ResLayout.clipAndSum(clip[0], clip[1], clip[2], clip[3], digitWidth, 10, textX);
                String text = ownerNames[i];

                y = LayoutMath.rowOffset(areaY, 5, slotOffset, scrollY);

                BasePaint.setColor(isSelected ? GameDialogUi.colors[0] : 8321219);
                BasePaint.drawString(text, textX, y, 0);
                text = android.support.v13.app.a_2.n(new StringBuilder(), cardTimes[i], "");
                // The second column starts past the width of a fixed 20-character string, which
                // leaves that much room for the owner name.
                textX += BasePaint.getStringWidth("一二三四五六七八九十一二三四五六七八九十") + 5;
                BasePaint.setColor(isSelected ? GameDialogUi.colors[0] : 8321219);
                BasePaint.drawString(text, textX, y, 0);

                if (isSelected) {
                    // The highlight sits at the row's scrolled position, 2 px wider on each side
                    // and 3 px taller at top and bottom.
                    DrawHelper.drawFrame(3, (areaX - 2), rectY - 3 - scrollY, areaWidth + 4, rowHeight + 6);
                }
            }

            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        }

        // The buttons are drawn after the clip is restored, so the list area does not cut them
        // off.
        GameData.buttonPanel.drawButtons((GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2]), GameDialogUi.panelRect[4] - 37, true);
    }
}
