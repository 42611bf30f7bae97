package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.RoleData;

/**
 * Static state for the city support panel. The draw routine only reads these fields, so they must
 * be filled before it runs and keep their array lengths between frames.
 */
public class SupportPanel {
    public static int[] cannonRange;
    public static short[] buttonRect;
    public static byte buildType;
    public static byte bonusType;
    public static int cachedCount;
    public static byte fixMode;
    public static int announceIndex;
    public static short[] armyRect;
    public static short[] cityWallsA;
    public static short[] barracksRect;
    public static short[] fieldShortsC;
    public static short[] spinnerRect;
    public static int selectedIndex2;
    public static int ownerIndex;
    public static int cityLevel2;
    public static long[] buildValues;
    public static short[][] cellRects;
    public static String titleText;
    public static int[][] ids;
    public static String cityKey;
    public static String[][] groupNameTable;
    public static long[][] itemPrices;
    public static long startTime2;
    public static long lastTime;
    public static int rowCount;
    public static byte cityState;
    public static String hintText;
    public static short borderShort;
    public static String noticeText;
    public static String promptText;
    public static String cityName;
    public static int[] accessSupport;
    public static String tipText;
    public static byte[] typeFlags;
    public static String[] labels;
    public static String messageText;
    public static boolean finished;
    public static byte byteMode;
    public static int[] valueRange;
    public static long[] costs;
    public static byte[] stateBytes;
    public static long serverTime;
    public static long endTime;
    public static boolean activeFlag;
    public static byte cityRank;
    public static int[] cityXsCopy;
    public static int[] cityYsCopy;
    public static int buttonHeight;
    public static int bounds2;
    public static int fontHeight;
    public static int selectedIndex;
    public static int clickX;
    public static int barY;
    public static boolean dirty;
    public static boolean loaded;
    public static final short[][] layoutTable;
    public static String cityStageName;
    public static int bannerHeight;
    public static boolean[] flagArray;
    public static final short[] titleRect;
    public static String stateLabel;

    /**
     * Draws the panel that cityRank selects: 1 is the city repair view, 2 the country page, 3 a
     * status line. Any other value draws nothing.
     */
    public static void drawPanel4() {
        switch (cityRank) {
            case 1 -> {
                TextUtil2.drawFrame(GameDialogUi.panelRect[3], GameDialogUi.innerHeight, 5, 24, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5, GameDialogUi.panelRect[2] + 40);
                LayoutHelper.drawTitleBar(GameDialogUi.panelRect[2], 40, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1], GameDialogUi.rowHeight, 8904, false, "fixcity");
                switch (buildType) {
                    case 0, 1, 2 -> {
                        int n_Y1 = 0;
                        // The fixwall list is focused only in fix mode 1 while the bottom button
                        // (bonusType 1) is not.
                        GameData.GameUtil.updateList("fixwall", fixMode == 1 && bonusType == 0, false);
                        short[] fI = ButtonUi.CacheManager.getRect("fixwall");
                        short n_X = fI[0];
                        int n_Y = fI[1];
                        int n_W = fI[2];
                        int n_H = fI[3];
                        int n_X0 = GameDialogUi.panelRect[0] + 5;
                        int n_H0 = GameDialogUi.panelRect[4] + 5 + GameDialogUi.gapSize;
                        int n_W0 = GameDialogUi.panelRect[2] - 10;
                        int n_H2 = GameDialogUi.panelRect[5] - 10 - GameDialogUi.gapSize;
                        DrawHelper.fillBox(5, n_X0, n_H0, n_W0, n_H2);
                        int m_Y_text0 = n_Y + 5;
                        // widen the clip when no scroll bar is drawn
                        if (!ButtonUi.CacheManager.drawScrollBar("fixwall", n_X + n_W, m_Y_text0, n_H - 10)) {
                            n_Y1 = 20;
                        }
                        int n_W1 = n_W + n_Y1;
                        // The current clip is saved so it can be restored after the narrower text
                        // clip. Skipping the restore would cut off everything drawn later in the
                        // frame.
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(n_X, n_Y, n_W1, n_H);

                        String str;
                        String[] strArr = new String[3];
                        StringBuilder append = new StringBuilder();
                        // Each summary is "current/max" taken from the first two elements of a
                        // two-element array. For example, cannonRange {3, 10} gives the tower
                        // label, then ":3/10".
                        UiLayout.Text.appendLabel(2789, "di_炮塔", null, append, ":");
                        int[] iArr = cannonRange;
                        strArr[0] = append.append(iArr[0]).append("/").append(iArr[1]).toString();
                        strArr[1] = GameData.GameUtil.getText(130, "di_城墙", null) + cityXsCopy[0] + "/" + cityXsCopy[1];
                        StringBuilder append2 = new StringBuilder();
                        UiLayout.Text.appendLabel(2080, "di_道路", null, append2, ":");
                        int[] iArr2 = cityYsCopy;
                        strArr[2] = append2.append(iArr2[0]).append("/").append(iArr2[1]).toString();
                        // Only the line for the current build type is shown. buildType is 0 to 2
                        // in this branch, so the index is in range.
                        String str1 = strArr[buildType];
                        if (buildType == 0) {
                            str = GameData.GameUtil.getText(2790, "di_修塔说明", null);
                        } else if (buildType == 1) {
                            str = GameData.GameUtil.getText(208, "di_说明修墙", null);
                        } else if (buildType == 2) {
                            str = GameData.GameUtil.getText(209, "di_说明修路", null);
                        } else {
                            str = "";
                        }
                        int n_X2 = LayoutHelper.drawTextRun(n_X, 5, 8321219, str1, m_Y_text0, 0);
                        // The description starts two font heights below the top and gets the
                        // remaining height. With fontHeight 20 and n_H 200, it starts 40 down and
                        // is 160 tall.
                        int n_Y2 = n_Y + fontHeight + fontHeight;
                        BasePaint.setColor(3328089);
                        BasePaint.drawStringRect(str, n_X2, n_Y2, n_X2, n_Y2, n_W1 - 10, n_H - (fontHeight * 2));
                        // Restore the caller's clip.
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    }
                    case 3, 4, 5 -> {
                        int n_X3 = GameDialogUi.panelRect[0] + 5;
                        int m_Y_text3 = GameDialogUi.panelRect[4] + 5 + GameDialogUi.gapSize + bannerHeight;
                        int n_H3 = DrawHelper.lineHeight(12) + m_Y_text3;
                        DrawHelper.fillBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 5, GameDialogUi.panelRect[2] - 10, bannerHeight);
                        int n_Y4 = GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 5;
                        int n_Y5 = UiLayout.Text.alignY(bannerHeight, GameDialogUi.contentWidth, 2, n_Y4);
                        DrawHelper.drawButton(barracksRect[0], barracksRect[1], 40, barracksRect[2], 2612, ownerIndex == 1);
                        short spinA;
                        short spinB;
                        // The spinner shows 0/0 when there is no selection or no cell data for it.
                        if (selectedIndex2 >= 0 && cellRects != null && cellRects[selectedIndex2] != null) {
                            spinA = cellRects[selectedIndex2][0];
                            spinB = cellRects[selectedIndex2][1];
                        } else {
                            spinB = 0;
                            spinA = 0;
                        }
                        GameDialogUi.drawCountSpinnerWide(spinnerRect[2] / 2 + spinnerRect[0], spinnerRect[1], spinA, spinB);
                        DrawHelper.drawButton(fieldShortsC[0], fieldShortsC[1], 40, fieldShortsC[2], 2617, ownerIndex == 3);
                        // Each build type owns one pair of tabs: type 5 uses indices 2 and 3, type
                        // 4 uses 0 and 1, and type 3 uses 4 and 5. A tab is highlighted when
                        // selectedIndex2 matches it.
                        if (buildType == 5) {
                            DrawHelper.drawButton(armyRect[0], armyRect[1], 12, armyRect[2], selectedIndex2 == 2 ? 2445 : 2444, selectedIndex2 == 2);
                            DrawHelper.drawButton(cityWallsA[0], cityWallsA[1], 12, cityWallsA[2], selectedIndex2 == 3 ? 2455 : 2454, selectedIndex2 == 3);
                        } else if (buildType == 4) {
                            DrawHelper.drawButton(armyRect[0], armyRect[1], 12, armyRect[2], selectedIndex2 == 0 ? 2445 : 2444, selectedIndex2 == 0);
                            DrawHelper.drawButton(cityWallsA[0], cityWallsA[1], 12, cityWallsA[2], selectedIndex2 == 1 ? 2455 : 2454, selectedIndex2 == 1);
                        } else {
                            DrawHelper.drawButton(armyRect[0], armyRect[1], 12, armyRect[2], selectedIndex2 == 4 ? 2445 : 2444, selectedIndex2 == 4);
                            DrawHelper.drawButton(cityWallsA[0], cityWallsA[1], 12, cityWallsA[2], selectedIndex2 == 5 ? 2455 : 2454, selectedIndex2 == 5);
                        }
                        if (GameData.GameUtil.getRowCount(cityStageName) <= 0) {
                            // A negative selection is clamped to 0 only for the flagArray lookup.
                            // A set flag means data has been requested, so the request text
                            // replaces the empty-list and no-rank messages.
                            int m_Y_start3 = selectedIndex2 >= 0 ? selectedIndex2 : 0;
                            DrawHelper.fillBox(5, n_X3, n_H3, GameDialogUi.panelRect[2] - 10, (GameDialogUi.panelRect[5] - 10 - DrawHelper.lineHeight(12)) - announceIndex - GameDialogUi.gapSize);
                            String str3 = flagArray[m_Y_start3] ? GameData.GameUtil.getText(53, "di_联网数据请求", null) : GameData.GameUtil.getText(5, "di_列表为空", null);
                            DrawHelper.drawText(str3, n_X3 + 5, n_H3 + 5, 8321219, 0, 0);
                            String str2 = flagArray[m_Y_start3] ? GameData.GameUtil.getText(53, "di_联网数据请求", null) : GameData.GameUtil.getText(1903, "di_提示无排名", null);
                            DrawHelper.drawTextRect(str2, GameDialogUi.panelRect[0] + 10, n_Y5, GameDialogUi.panelRect[0] + 10, n_Y5, GameDialogUi.panelRect[2] - 20, BasePaint.getFontHeight(), 13421772, 0);
                        } else {
                            int[] listRect = GameData.GameUtil.getListRect(cityStageName);
                            // This branch indexes by selectedIndex2 with no clamp. It must be 0 to
                            // 5, and buildValues, ids, groupNameTable and itemPrices must all have
                            // that entry. All six labels are the same text.
                            String valueLabel = (new String[]{GameData.GameUtil.getText(220, "di_修筑值", null),
                                    GameData.GameUtil.getText(220, "di_修筑值", null),
                                    GameData.GameUtil.getText(220, "di_修筑值", null),
                                    GameData.GameUtil.getText(220, "di_修筑值", null),
                                    GameData.GameUtil.getText(220, "di_修筑值", null),
                                    GameData.GameUtil.getText(220, "di_修筑值", null)})[selectedIndex2] + buildValues[selectedIndex2];
                            DrawHelper.drawTextRect(valueLabel, GameDialogUi.panelRect[0] + 5, n_Y5, GameDialogUi.panelRect[0] + 5, n_Y5, GameDialogUi.panelRect[2] - 10, BasePaint.getFontHeight() + 5, 13421772, 0);
                            int m_Y_text4 = listRect[1] + 5;
                            // widen the list when no scroll bar is drawn
                            int n_W4 = listRect[2] + (GameData.GameUtil.drawScrollBar(cityStageName, listRect[0] + listRect[2], m_Y_text4, listRect[3] - 10) ? 0 : 20);
                            int[] clip2 = BasePaint.getClip();
                            BasePaint.setClip(listRect[0], listRect[1], n_W4, listRect[3]);
                            // listRect[4] is the list's scroll offset, and it is subtracted from
                            // every row position.
                            int i_Y_start = listRect[4];
                            // announceIndex serves as the row height here. A row is drawn while
                            // any part of it is in view. At offset 100 with height 40, a row at 70
                            // passes (70+40-100 = 10), but a row at 60 does not (result 0).
                            for (int i = 0; i < GameData.GameUtil.getRowCount(cityStageName); i++) {
                                int m_H_top = GameData.GameUtil.getRowY(cityStageName, i);
                                // only rows inside the visible area are drawn
                                if (m_H_top + announceIndex - i_Y_start > 0 && m_H_top - i_Y_start <= listRect[3]) {
                                    int n_H5 = listRect[1] + m_H_top;
                                    DrawHelper.fillBox(5, listRect[0], n_H5 - i_Y_start, n_W4, announceIndex);
                                    // Only one row is highlighted, and only while ownerIndex is 0.
                                    boolean selected = ownerIndex == 0 && cityLevel2 == i;
                                    String rowText = ids[selectedIndex2][i] + ". " + groupNameTable[selectedIndex2][i];
                                    int n_X7 = listRect[0] + 5;
                                    int n_Y6 = m_H_top + m_Y_text4 - i_Y_start;
                                    String sHuizhang = android.support.v13.app.a_2.n(TextUtil.drawWithSuffix(selected ? GameDialogUi.colors[0] : 8321219, rowText, n_X7, n_Y6, 0, "("), itemPrices[selectedIndex2][i], ")");
                                    StringBuilder sb_Y = new StringBuilder();
                                    TextUtil2.appendIndex(i, 1, sb_Y, ". ");
                                    // The price is placed 20 pixels past the measured width of the
                                    // index-and-name text, counted from the row's left padding.
                                    int m_Y_default2 = BasePaint.getStringWidth(sb_Y.append(groupNameTable[selectedIndex2][i]).toString()) + n_X7 + 20;
                                    BasePaint.setColor(selected ? GameDialogUi.colors[0] : 8321219);
                                    BasePaint.drawString(sHuizhang, m_Y_default2, n_Y6, 0);
                                    if (selected) {
                                        // The selection frame extends 3 pixels beyond the row on
                                        // every side, so its width and height each grow by 6.
                                        int m_Y_default3 = n_H5 - 3;
                                        DrawHelper.fillBox(3, listRect[0] - 3, m_Y_default3 - i_Y_start, n_W4 + 6, announceIndex + 6);
                                    }
                                }
                            }
                            // Restore the caller's clip after the list.
                            BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
                        }
                    }
                }
                // The bottom button is drawn in every build type and is highlighted while
                // bonusType is 1.
                DrawHelper.drawButton(buttonRect[0], buttonRect[1], 40, buttonRect[2], 2547, bonusType == 1);
            }
            case 2 -> CountryPage.draw();
            case 3 -> DrawHelper.drawStatus(8321219);
        }
    }

    /**
     * Reads a levy result record. The order is a success flag, a message, and a kind byte,
     * followed by either a city record (kind 1) or four longs. The order must match the writer
     * exactly, or every later field is misread.
     */
    public static void loadState2(String path) {
        boolean readBoolean = BaseIO.readBoolean(path);
        String readUTF = BaseIO.readUTF(path);
        if (BaseIO.readByte(path) == 1) {
            CityData.readRecord(path);
        } else {
            // Any kind byte other than 1 takes this path, so each such record must carry all four
            // longs.
            RoleData.accumA = BaseIO.readLong(path);
            RoleData.accumB = BaseIO.readLong(path);
            CountryData.levyValueA = BaseIO.readLong(path);
            CountryData.levyValueB = BaseIO.readLong(path);
        }
        // The stored message is kept as is. Only a null message is replaced by the generic success
        // or failure text chosen by the flag.
        stateLabel = readUTF;
        if (stateLabel == null) {
            if (readBoolean) {
                stateLabel = GameData.GameUtil.getText(324, "di_提示征收成功", null);
            } else {
                stateLabel = GameData.GameUtil.getText(325, "di_提示征收失败", null);
            }
        }
    }

}
