package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class BuildPage
{
    public static int scrollOffset;
    public static int cellIndex;
    public static int[] buildTimes;
    public static int[] extraBuildTimes;
    public static int[] costs;
    public static int[] bottomLeftBounds;
    public static short[] buildingIds;
    public static int panelState;
    public static int[] availableUnits;
    public static int fiefValue;
    public static int[] cancelRect;
    public static int[] arrowUpRect;
    public static int[] buttonRects;
    public static short[][][] buttonRects2;
    public static short[][][] cityTiles;
    public static short[][] buttonLabels;
    public static int nameCount;
    public static boolean hasItemList;
    public static int columnCount;
    public static int rowHeight;
    public static int cityRowHeight;
    public static short[] pointerRect;
    public static int[] cityIndexes;
    public static String[] cityNames;
    public static byte[] byteFlags;
    public static String[] cityTypes;
    public static int cursorIndex;
    public static int[][] buildGrid;
    public static byte[] taxRates;
    public static int[] currentPop;
    public static int[] buildingSlots;
    public static byte[][] buildingFlags;
    public static byte colorIndex;
    public static byte armyType;
    public static byte armyLevel;
    public static int armyCount;
    public static int maxPage;
    public static int buttonHeight;
    public static int pageOffset2;
    public static long lastTick;
    public static int listScrollOffset;
    public static String[] itemNames;
    public static short[] borderPos;
    public static byte selectedSlot;
    public static short[] extraButtonRect;
    public static int[] amounts;
    public static short[] actionRects;
    public static int scrollY;
    public static int secondaryIndex;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    public static int gapSmall = BuildPage.screenWidth * 5 / 240;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static int margin = DrawHelper.scaleDp(8);
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {
        {2200, 2201},
        {2162, 2161},
        {2197, 2196},
        {2183, 2182},
        {2283, 2282},
        {2253, 2252}
    };
    public static int lastIndex = -1;
    public static String currentKey = "";
    public static int activeCityMode = 0;
    public static int PHASE_IDLE = 0;
    public static int PHASE_ASK = 1;
    public static int pageSize = 2;
    public static String buildStudyPanelKey = "infoPanelBuildstudy";
    public static byte keyNone = -1;
    public static byte dismissAction = 2;
    public static byte cancelFlag = -4;
    public static byte noneCode = -7;
    public static int selectedCityRow = 0;
    public static boolean closing = false;
    public static int activePanelTab = 0;
    public static String cityInput = "";

    /**
     * This draws the panel for the current panelState. State 0 shows the name fields, 2 runs
     * handlePhase, 4 shows the fief state list, 5 the detail panel, 6 and 7 prompts, and 8 the
     * city list. Any other state draws nothing.
     */
    public static void clearLists()
    {
        int state = panelState;
        if (state == 0)
        {
            GameDialogUi.drawMessageFrameIcon((short) 8892);
            short[] rect = GameDialogUi.panelRect;
            DrawHelper.drawBox(5, rect[0] + 5, rect[4] + 5, rect[2] - 10, rect[5] - 10);
            // With nameCount at 0, the name fields are not drawn. A wrapped hint fills the panel
            // instead, inset 10 pixels on each side.
            if (nameCount > 0)
            {
                int oldNameY = GameDialogUi.panelRect[4] + 10;
                String oldTitle = GameData.GameUtil.localize(719, "di_\u539f\u540d\u5b57", null);
                String oldText = oldTitle + GameData.GameUtil.fiefNames[pageOffset2];
                int oldNameX = GameDialogUi.panelRect[0] + 10;
                BasePaint.setColor(GameDialogUi.colors[2]);
                BasePaint.drawString(oldText, oldNameX, oldNameY, 0);
                final int newTitleY = BasePaint.getFontHeight() + 10 + oldNameY;
                final String newTitle = GameData.GameUtil.localize(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null);
                BasePaint.setColor(GameDialogUi.colors[2]);
                BasePaint.drawString(newTitle, GameDialogUi.panelRect[0] + 10, newTitleY, 0);
                // The input field starts 10 pixels after the title. Its x is measured on the same
                // localized string, so the two stay aligned in every language.
                final int inputX = GameDialogUi.panelRect[0] + 10
                        + BasePaint.getStringWidth(GameData.GameUtil.localize(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null)) + 10;
                short field_tile = BuildPage.cityTiles[0][0][0];
                BasePaint.getFontHeight();
                DrawHelper.drawNameField(inputX, newTitleY, field_tile, currentKey,
                        BaseExt.getCurPatForm() == 3 || activeCityMode == 0);
            }
            else
            {
                BasePaint.setColor(GameDialogUi.colors[2]);
                String hint = GameData.GameUtil.localize(720, "di_\u63d0\u793a\u7f3a\u5c11\u65cc\u65d7", null);
                short[] hintRect = GameDialogUi.panelRect;
                BasePaint.drawStringRect(hint, hintRect[0] + 10, hintRect[4] + 10, hintRect[0] + 10, hintRect[4] + 10,
                        hintRect[2] - 20, hintRect[5] - 20);
            }
            DrawHelper.drawButton(buttonRects2[1][0][0], buttonRects2[1][0][1], 40, cityTiles[1][0][0], buttonLabels[1][0], activeCityMode == 1);
            DrawHelper.drawButton(buttonRects2[2][0][0], buttonRects2[2][0][1], 40, cityTiles[2][0][0], buttonLabels[2][0], activeCityMode == 2);
        }
        else if (state == 2)
        {
            handlePhase();
        }
        else if (state == 4)
        {
            GameDialogUi.drawMessageFrameIcon((short) 8286);

            int x = GameDialogUi.panelRect[0] + 10;
            int y = GameDialogUi.panelRect[4] + 5;
            // Row 0 holds the cooldown line, then the first loop fills the rows after it and the
            // second loop fills the rows after those. For example, with two subFlags and two
            // tempFlags, lines is 5: row 0 is the cooldown, rows 1-2 come from
            // getRemainingSeconds2 and rows 3-4 from getRemainingSeconds.
            final int lines = GameData.GameUtil.subFlags.length + GameData.GameUtil.tempFlags.length + 1;
            long[] times = new long[lines];
            String[] lables = new String[lines];

            times[0] = GameData.GameUtil.getCooldownSeconds(pageOffset2, 0);
            lables[0] = GameData.GameUtil.localize(721, "re_\u63d0\u793a\u540c\u65f6\u5efa\u7b51", new String[][] { { "\u6570\u91cf",
                    android.support.v13.app.a_2.m(new StringBuilder(), GameData.GameUtil.extTypes[pageOffset2][0], "") } });

            for (int j = 0; j < GameData.GameUtil.subFlags.length; j++)
            {
                times[j + 1] = GameData.GameUtil.getRemainingSeconds2(pageOffset2, j);
                lables[j + 1] = android.support.v13.app.a_2.m(new StringBuilder()
                        .append(GameData.GameUtil.localize(722, "di_\u63d0\u793a\u7cae\u98df\u589e\u4ea7", null)),
                        GameData.GameUtil.subTypes[pageOffset2][j], "%");
            }
            for (int j = 0; j < GameData.GameUtil.subFlags.length; j++)
            {
                times[GameData.GameUtil.subFlags.length + 1 + j] = GameData.GameUtil.getRemainingSeconds(pageOffset2, j);
                lables[GameData.GameUtil.subFlags.length + 1 + j] = android.support.v13.app.a_2.m(new StringBuilder()
                        .append(GameData.GameUtil.localize(723, "di_\u63d0\u793a\u94dc\u94b1\u589e\u4ea7", null)),
                        GameData.GameUtil.typeFlags[pageOffset2][j], "%");
            }
            short[] rect = GameDialogUi.panelRect;
            // draws the background box and starts the caption text
            String caption = InlineDraw.drawBoxBuilder(rect[5], -10, 5, rect[0] + 5, rect[4] + 5, rect[2] - 10)
                    .append(GameData.GameUtil.localize(724, "di_\u63d0\u793a\u5f53\u524d\u5c01\u5730", null)).append(":").toString();
            BasePaint.setColor(3381657);
            BasePaint.drawString(caption, x, y, 0);
            String fiefName = GameData.GameUtil.fiefNames[pageOffset2];
            // The fief name is placed right after the caption. Its x is measured on the caption
            // text plus the colon.
            int x2 = BasePaint.getStringWidth(GameData.GameUtil.localize(724, "di_\u63d0\u793a\u5f53\u524d\u5c01\u5730", null) + ":") + x;
            BasePaint.setColor(8321219);
            BasePaint.drawString(fiefName, x2, y, 0);

            // The tab array is read as [1] list top, [3] visible height, [4] scroll amount and [5]
            // the value passed to rowSpan for the row height.
            int listY = GameData.GameUtil.getTabIndexArray("fiefstate")[1];
            int listH = GameData.GameUtil.getTabIndexArray("fiefstate")[3];
            int linH = AppCore.TextMetrics.rowSpan("fiefstate", GameData.GameUtil.getTabIndexArray("fiefstate")[5], 3);
            int scroll = GameData.GameUtil.getTabIndexArray("fiefstate")[4];

            // The caller's clip is saved and restored at the end, so rows scrolled past the list
            // edge are cut off and later drawing is not clipped.
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(GameDialogUi.panelRect[0] + 5, listY, GameDialogUi.panelRect[2] - 10, listH);

            GameData.GameUtil.drawText("fiefstate", columnCount == 0, true);

            byte select = GameData.GameUtil.getByteAttr("fiefstate");
            int g = DrawHelper.scaleSp(8);

            for (int k = 0; k < GameData.GameUtil.countAltCodes("fiefstate"); k++)
            {
                int offset = GameData.GameUtil.getSlotOffset("fiefstate", k);
                // A row is drawn only if some of it falls inside the visible window after
                // scrolling. For example, with offset 100, scroll 80, linH 30 and listH 200, 100 +
                // 30 - 80 = 50 > 0 and 20 <= 200, so the row is drawn at listY + 20.
                if (offset + linH - scroll > 0 && offset - scroll <= listH)
                {
                    int rowY = offset + listY - scroll;

                    DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, rowY, GameDialogUi.panelRect[2] - 20 - g, rowHeight);

                    // times is indexed by the list row, so countAltCodes("fiefstate") must not
                    // exceed lines. A time of zero or less shows only the label, with no
                    // remaining-time text.
                    if (times[k] > 0L)
                    {
                        StringBuilder builder = TextUtil.drawAndStartBuilder(3381657, lables[k], x, rowY, 0)
                                .append(GameData.GameUtil.localize(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null));

                        String remainText = TextUtil.formatRemaining(times[k], builder);
                        LayoutHelper.drawLineText(rowHeight, 2, rowY, 8321219, remainText, x, 0);
                    }
                    else
                    {
                        TextUtil.drawTextLine(rowHeight, 2, rowY, 3381657, lables[k], x, 0);
                    }

                    // The selected row gets a frame that reaches 3 pixels past the row box on each
                    // side.
                    if (select == k)
                    {
                        DrawHelper.drawBox(3, GameDialogUi.panelRect[0] + 5 - 3, rowY - 3,
                                valneRen.data.LayoutMath.offsetWidth(GameDialogUi.panelRect[2], -20, g, 6), rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            DrawHelper.drawButton(pointerRect[0], pointerRect[1], 40, pointerRect[2], 2547, columnCount == 1);
        }
        else if (state == 5)
        {
            drawDetailPanel();
        }
        else if (state == 6)
        {
            // The prompt colour depends on whether PHASE_IDLE equals PHASE_ASK or pageSize. If it
            // equals neither, nothing is drawn.
            if (PHASE_IDLE == PHASE_ASK)
                DrawHelper.drawPrompt(8321219);
            else if (PHASE_IDLE == pageSize)
                DrawHelper.drawPrompt(16776960);
        }
        else if (state == 7)
        {
            DrawHelper.drawPrompt(8321219);
        }
        else if (state == 8)
        {
            GameDialogUi.drawMessageFrameIcon((short) 8853);

            DrawHelper.drawButton(availableUnits[0], availableUnits[1], 40, availableUnits[2], 2547, activePanelTab == 4);

            // The arrow and cancel buttons are shown pressed while the pointer is over their
            // rectangles.
            if (hasItemList)
            {
                DrawHelper.drawButton(arrowUpRect[0], arrowUpRect[1], 40, arrowUpRect[2], 2612,
                        BaseInput.isPointerAction(1, arrowUpRect[0], arrowUpRect[1], arrowUpRect[2], arrowUpRect[3]));
                DrawHelper.drawButton(cancelRect[0], cancelRect[1], 40, cancelRect[2], 2617,
                        BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]));
                // The spinner is centred horizontally on the buttonRects area, at its x plus half
                // its width.
                GameDialogUi.drawCountSpinnerWide(buttonRects[2] / 2 + buttonRects[0], buttonRects[1], buttonHeight, maxPage);
            }

            DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, cityRowHeight);
            String title = GameData.GameUtil.localize(896, "di_\u6307\u5b9a\u57ce\u6c60", null);
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString(title, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 5, 0);

            DrawHelper.drawNameField(GameDialogUi.panelRect[0] + 10,
                    GameDialogUi.panelRect[4] + 5 + cityRowHeight - DrawHelper.scaleDp(11) - 2,
                    GameDialogUi.panelRect[2] * 3 / 5, cityInput, true);
            GameData.GameUtil.drawText("itemlist", activePanelTab == 5, false);

            int[] listRect = GameData.GameUtil.getTabIndexArray("itemlist");
            int listX = listRect[0];
            int listY = listRect[1];
            int listW = listRect[2];
            int listH = listRect[3];
            int linH2 = cityRowHeight;
            int textY = listY + 5;

            // the list gets 20 more pixels of width when no scroll bar is drawn
            int lineWidth = listW + (GameData.GameUtil.drawItemRect("itemlist", listX + listW, textY, listH - 10) ? 0 : 20);

            // The rows are drawn only when the list has entries, is not closing and cityTypes is
            // loaded. Otherwise a single box shows one of two labels, chosen by closing.
            if (GameData.GameUtil.countAltCodes("itemlist") != 0 && !closing && cityTypes != null)
            {
                int[] oldClip = BasePaint.getClip();
                BasePaint.setClip(listX, listY, lineWidth, listH);

                int y2 = listY - listRect[4];
                for (int k = 0; k < GameData.GameUtil.countAltCodes("itemlist"); k++)
                {
                    int itemY = GameData.GameUtil.getSlotOffset("itemlist", k);
                    // This is the same visibility test as in the fief list, with listRect[4] as
                    // the scroll amount and listRect[3] as the visible height.
                    if (itemY - listRect[4] < listRect[3] && itemY - listRect[4] + linH2 > 0)
                    {
                        int drawY = y2 + itemY;
                        DrawHelper.drawBox(5, listX, drawY, lineWidth, linH2);

                        // The selection frame is drawn only while tab 0 is active. It sits 3
                        // pixels outside the row on every side.
                        if (selectedCityRow == k && activePanelTab == 0)
                            DrawHelper.drawBox(3, listX - 3, y2 - 3 + itemY, lineWidth + 6, linH2 + 6);

                        int offsetX = listX + 5;

                        String[] typeNames = new String[] {
                                GameData.GameUtil.localize(251, "di_\u90fd\u57ce", null),
                                GameData.GameUtil.localize(897, "di_\u5dde\u57ce", null),
                                GameData.GameUtil.localize(898, "di_\u90e1\u57ce", null),
                                GameData.GameUtil.localize(900, "di_\u53bf\u57ce", null),
                                GameData.GameUtil.localize(899, "di_\u5c0f\u57ce", null)
                        };

                        // If the city type matches none of the five localized names, resIndex
                        // stays 0 and the first icon is used. cityTypes[k] must not be null here.
                        int resIndex = 0;
                        for (int i = 0; i < 5; i++)
                        {
                            if (cityTypes[k].equals(typeNames[i]))
                            {
                                resIndex = i;
                                break;
                            }
                        }

                        short imgX = DrawHelper.iconResId(valneRen.data.CityData.cityResIndex(resIndex), 0);
                        int resWidth = BaseRes.getResWidth(imgX, 0);
                        AppCore.TextMetrics.drawResIcon(imgX, 0, linH2, 2, drawY, imgX, offsetX, 0);
                        // The text starts after the icon plus a small gap: offsetX + resWidth +
                        // gapSmall.
                        int textX = resWidth + gapSmall + offsetX;

                        // This takes the first character of the type name, so an empty type string
                        // throws here.
                        String typeLetter = cityTypes[k].substring(0, 1);

                        StringBuilder sb = new StringBuilder();
                        android.support.v13.app.a_2.y(sb, cityNames[k], "(", typeLetter, " ");
                        BasePaint.drawString(InlineDraw.appendColored(sb.append(buildGrid[k][0]).append(" , "), buildGrid[k][1], ")",
                                16383799), textX, drawY, 0);

                        // The second and third text lines sit 18 and 36 pixels below the row top.
                        int taxY = AppCore.TextMetrics.drawStringBelow(drawY, 18, 6280918,
                                android.support.v13.app.a_2.m(new StringBuilder()
                                .append(GameData.GameUtil.localize(194, "di_\u7a0e\u7387", null)), taxRates[k], "%"), textX, 0);

                        String talentText = GameData.GameUtil.localize(193, "di_\u5929\u8d4b", null)
                                + valneRen.data.CityData.cityTypeName(buildingFlags[k][0]);
                        // This is measured on the same text the tax line prints, so the talent
                        // text starts just past it. If the tax string at 321 changes, this must
                        // change with it.
                        int talentX = BasePaint.getStringWidth(GameData.GameUtil.localize(194, "di_\u7a0e\u7387", null) + (int) taxRates[k]
                                + "%") + textX + gapSmall;
                        BasePaint.setColor(15204202);
                        BasePaint.drawString(talentText, talentX, taxY, 0);

                        StringBuilder populationBuilder = new StringBuilder();
                        AppCore.TextMetrics.appendLocalized(1984, "di_\u6807\u9898\u5c01\u5730", null, populationBuilder, ":");
                        AppCore.TextMetrics.drawStringOffset(drawY, 36, 13421772,
                                populationBuilder.append(currentPop[k]).append("/").append(buildingSlots[k]).toString(), textX, 0);
                    }
                }
                BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            }
            else
            {
                DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, listY, GameDialogUi.panelRect[2] - 10, linH2);
                DrawHelper.drawLabel(closing ? GameData.GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : GameData.GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listX + 5, textY, 13421772, 0, 0);
            }
        }
    }

    /**
     * Only modes 0 and 4 run setup when they are entered. Every other mode just records the state
     * for clearLists to draw.
     */
    public static void setPanelState(int mode)
    {
        panelState = mode;
        if (mode == 0)
        {
            initPanelLayout();
        }
        else if (mode == 4)
        {
            drawTaxPanel();
        }
    }
}
