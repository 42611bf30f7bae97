package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.game.GameData.GameUtil;

/**
 * Holds the static state and drawing for the attack and capture panels. Every field is shared
 * class-wide, so values left over from one panel stay in place until they are overwritten.
 */
public class AttackPanel
{
    /**
     * This is read once when the class loads and does not follow later changes to the screen size.
     */
    public static int screenWidth = BaseUtil.getScreenW();

    public static int menuMode, buttonLimit, buttonHeight;
    public static short[] panelRect, listRect;
    public static int dirtyFlag;
    public static byte buttonState;
    public static short[][] buttonRects;//按钮坐标及名称
    public static String[] menuLabels;
    public static String[][] buildingGroups;
    public static String[] hintTexts;
    public static int adjustX, actionResult, pageIndex2;
    public static short[] bodyRect;
    public static int listCount;
    public static long lastTick;
    public static long[] expedRTimes;
    public static short[] buttonRect2;
    public static String[] expedSoldierNames;

    public static int rowOffset;
    public static String[] tags;
    public static String[] cityTags;
    public static byte[] countryStatus; // 状态：0正常，1免战，2新手保护
    public static String[] expedIconList;
    public static String[] expedKNamesB;
    public static String[] expedCardTitles;
    public static byte[] expedCountList; // 状态：0正常，1免战，2新手保护
    public static String[] armyTitles;
    public static byte attackType;
    public static byte[] expedRankFlags;
    public static byte[] byteBuf;
    public static int[] armyCount;
    public static String[] expedSubNames;
    public static byte[] expedBuffList;
    public static String[] cityTagList;
    public static String[] expedLNames;
    public static byte[] chestData;
    public static int scrollOffset2, rowCount, retryCount, cospower, fiefCountA, captureLimit, cityIndex3;
    public static String[] expedKNamesC;
    public static byte cachedHeight, bagState, campType, attackPhase2, attackStance, armyFlag, jobType;
    public static long[] armyIds;
    public static String[] cityNames2;
    public static byte[] expedFlagBytes;
    public static byte[] expedFlagList, expedCardFlags;
    public static byte[] expedMTypes;
    public static byte[] expedRareFlags; // 状态：0正常，1免战，2新手保护
    public static byte[] expedFlags; // 状态：0正常，1免战，2新手保护
    public static byte[] expedRankList, genders; // 性别(0女1男)
    public static int[] armyLevels;
    public static short[] personSprites;
    public static long[] fleetIds;
    public static String cacheKey;
    public static long lastTick3;
    public static long[] capturedIds;
    public static int expedOMode;
    public static short[][] garrisonRows;

    public static short[] cityScores;
    public static short[] cityX;
    public static String[] bagNames;
    public static int bonusCount, cursorX, cursorY;
    public static short[] cityTroops;
    public static String cityNote;
    public static int selectedIndex, activeSlot;
    public static short[] bonusIds;
    public static byte cityType;
    public static int[] captureSlots;
    public static long[] recordIds;
    public static short[] extraRect;
    public static byte[] flagBytes;
    public static byte[][] byteTables;
    public static String titleText;
    public static int offsetY;

    /**
     * Draws the capture panel: its frame, either the count spinner or the return button, and the
     * scrolled, clipped list of rows for the current cachedHeight type.
     */
    public static void drawCapturePanel()
    {
        short[] panel = panelRect;
        HdRenderer.drawFrame(panel[0], panel[1], panel[2], panel[3], 10397);
        GameUtil.drawItem("capture");
        if (scrollOffset2 == 0) {
            GameUtil.drawText("capturefief", retryCount == 1, false);
            int spinnerW = DrawHelper.scaleUnit(40);
            int upY = GameUtil.findIdByPair("capturefief", "capturefief_up");
            int upX = GameUtil.lookupValue("capturefief", "capturefief_up");
            // Centres the spinner between the up and down anchors. For example, up at 100, down at
            // 200 and width 40 give (200 - 100 + 40) / 2 + 100 = 170. captureSlots then starts at
            // 170 - 20 = 150.
            int m = (GameUtil.lookupValue("capturefief", "capturefief_down") - upX + spinnerW) / 2 + upX;
            int cy = LayoutHelper.dividedOffset(DrawHelper.scaleValue(40), 2, upY);
            // The spinner's rectangle is saved as x, y, width, height, so other code can hit-test
            // it after this frame.
            captureSlots = new int[] { m - spinnerW / 2, cy, spinnerW, DrawHelper.scaleValue(40) };
            GameDialogUi.drawCountSpinnerWide(m, cy, buttonLimit, fiefCountA);
        } else {
            ButtonUi.CacheManager.drawButton(GameUtil.lookupValue("capturefief", "capturefief_return"),
                    GameUtil.findIdByPair("capturefief", "capturefief_return"), "capturefief_return", true);
        }
        // Zero rows shows the empty-list text, and -1 shows the initial-list text instead. Row
        // drawing below is skipped in both cases, so rowH is never computed from zero.
        if (captureLimit <= 0) {
            String s1 = GameUtil.localize(5, "di_列表为空", null);
            if (captureLimit == -1) {
            	s1 = GameUtil.localize(650, "di_初始列表", null);
            }
            DrawHelper.drawBox(5, listRect[0] + 2, listRect[1] + 2, listRect[2] - 4, listRect[3]);
            AppCore.TextMetrics.drawLabel(listRect[1], 5, 3381657, s1, listRect[0] + 5, 0);
        } else {
            int[] aint1 = GameUtil.findEntryByName("capturecountry");
            int i = aint1[0];
            int j = aint1[1];
            int k = aint1[2];
            int m = aint1[3];
            // captureLimit is at least 1 on this branch, so the division is safe. Each row gets an
            // equal share of the list height minus a 3-pixel gap; for example, a height of 300 and
            // 4 rows gives 300 / 4 - 3 = 72.
            int rowH = aint1[5] / captureLimit - 3;
            // 无滚动条时列表加宽 20
            int listW = k + (GameUtil.drawRowRect("capturecountry", i + k, j + 5, m - 10) ? 0 : 20);
            int[] aint3 = BasePaint.getClip();
            BasePaint.setClip(i, j, listW, m);
            int baseY = j - aint1[4];
            for (int row = 0; row < captureLimit; row++) {
                int entryY = GameUtil.getEntryOffset("capturecountry", row);
                // Only rows that overlap the visible window are drawn. The row position is shifted
                // by the scroll amount in aint1[4], and rows entirely above 0 or below listRect[3]
                // are skipped.
                if (entryY - aint1[4] <= listRect[3] && entryY - aint1[4] + rowH > 0) {
                    int rowY = entryY + baseY;
                    DrawHelper.drawBox(5, i, rowY, listW, rowH);
                    // cachedHeight selects which set of parallel arrays describes each row, from 0
                    // to 6. Every array used by the chosen case must hold at least captureLimit
                    // entries.
                    if (cachedHeight == 0) {
                        short flag = CityMap.findCountryId(cityNames2[row]);
                        int flagW = BaseRes.getResWidth(flag, 0);
                        String name = android.support.v13.app.a_2.o(TextUtil.buildItemLine(rowH, BaseRes.getResHeight(flag, 0), 2, rowY, flag, i + 5,
                                0).append(cityTagList[row]).append("("), cityNames2[row], ")");
                        int nameX = flagW + i + 10;
                        StringBuilder sb = TextUtil.buildLabelLine(rowY, 5, 8321219, name, nameX, 0);
                        AppCore.TextMetrics.appendLabel(1891, "di_标题城池数", null, sb, ":");
                        LayoutHelper.drawLineText(rowH, 2, rowY, 3381657, sb.append(cityScores[row]).toString(), nameX, 0);
                    } else if (cachedHeight == 1) {
                        short flag = DrawHelper.resIdOf(GameData.getCityId(expedCardFlags[row]), 0);
                        int flagW = BaseRes.getResWidth(flag, 0);
                        int flagH = BaseRes.getResHeight(flag, 0);
                        byte cid = expedCardFlags[row];
                        // Only the first character of the city code is shown, so each entry in
                        // cityCodes must be non-empty.
                        String name = GameData.cityCodes[cid].substring(0, 1);
                        StringBuilder sb = TextUtil.buildItemLine(rowH, flagH, 2, rowY, flag, i + 5, 0);
                        android.support.v13.app.a_2.y(sb, expedCardTitles[row], "(", name, " ");
                        String text = sb.append(cityX[row]).append(",").append(bonusIds[row]).append(")").append(cityNote).toString();
                        int nameX = flagW + i + 10;
                        LayoutHelper.drawLineText(rowH, 2, rowY, 3381657,
                                TextUtil.buildLabelLine(rowY, 5, 8321219, text, nameX, 0).append(GameUtil.localize(388, "di_封地数", null))
                                .append(cityTroops[row]).toString(), nameX, 0);
                    } else {
                        // This colour marks any status other than 0. It is reset for each row, so
                        // one row's colour never carries into the next.
                        int statusColor = 16383799;
                        if (cachedHeight == 2) {
                            short flag = DrawHelper.resIdOf(GameUtil.getSlotCost(0, expedFlagList[row]), 0);
                            int nameX = LayoutHelper.drawStringAdvance(i, BaseRes.getResWidth(flag, 0), 10, 8321219,
                                    android.support.v13.app.a_2.o(TextUtil.buildItemLine(rowH, BaseRes.getResHeight(flag, 0), 2, rowY, flag, i + 5,
                                    0).append(expedKNamesB[row]).append("("),
                                    GameUtil.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedFlagList[row], "") } }), ")"), rowY, 0);
                            StringBuilder sb = new StringBuilder();
                            AppCore.TextMetrics.appendLabel(1969, "di_标题君主", null, sb, ":");
                            String lord = TextUtil2.appendTitleLevel(sb.append(expedLNames[row]).append("("), expedMTypes[row], 1586, "di_级", null, ")");
                            int nameY = rowH / 3 + rowY;
                            BasePaint.setColor(3381657);
                            BasePaint.drawString(lord, nameX, nameY, 0);
                            String status = GameUtil.localize(243, "di_正常", null);
                            // Status 1 and 2 have their own text. Any other value, including
                            // unknown ones, keeps the normal-status text.
                            if (expedCountList[row] == 1) {
                                status = GameUtil.localize(244, "di_免战", null);
                            } else if (expedCountList[row] == 2) {
                                status = GameUtil.localize(245, "di_新手保护", null);
                            }
                            int statusY = AppCore.TextMetrics.placeLabel(nameY, 16, 3381657,
                                    AppCore.TextMetrics.buildLabel(1978, "di_标题状态", null, new StringBuilder(), ":"), nameX, 0);
                            int statusX = LayoutHelper.appendLocalizedWidth(1978, "di_标题状态", null, new StringBuilder(), ":", nameX);
                            // Only status 0 switches to the normal colour. Every other value, even
                            // one that shows the normal text, keeps the alert colour.
                            if (expedCountList[row] == 0) {
                                statusColor = 3381657;
                            }
                            BasePaint.setColor(statusColor);
                            BasePaint.drawString(status, statusX, statusY, 0);
                        } else if (cachedHeight == 3) {
                            int genderId;
                            String genderKey;
                            // Only the value 1 is treated as male; any other value shows the
                            // female text.
                            if (genders[row] == 1) {
                                genderId = 221;
                                genderKey = "di_男";
                            } else {
                                genderId = 222;
                                genderKey = "di_女";
                            }
                            String gen = GameUtil.localize(genderId, genderKey, null);
                            // Every row is laid out using the width and height of resource 129,
                            // not the size of the row's own sprite in personSprites.
                            int flagW = BaseRes.getResWidth(129, 0);
                            StringBuilder sb = TextUtil.buildItemLine(rowH, BaseRes.getResHeight(129, 0), 2, rowY, DrawHelper.resIdOf(personSprites[row], 0),
                                    i + 5, 0);
                            android.support.v13.app.a_2.y(sb, expedIconList[row], "(", gen, ",");
                            int nameX = LayoutHelper.drawStringAdvance(flagW, i, 10, 8321219,
                                    android.support.v13.app.a_2.o(sb,
                                    GameUtil.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedRankList[row], "") } }), ")"), rowY, 0);
                            StringBuilder sb1 = new StringBuilder();
                            AppCore.TextMetrics.appendLabel(2093, "di_国家", null, sb1, ":");
                            String country = android.support.v13.app.a_2.o(sb1.append(cityTags[row]).append("("), expedSoldierNames[row], ")");
                            int nameY = rowH / 3 + rowY;
                            BasePaint.setColor(3381657);
                            BasePaint.drawString(country, nameX, nameY, 0);
                            String status1 = GameUtil.localize(243, "di_正常", null);
                            if (countryStatus[row] == 1) {
                                status1 = GameUtil.localize(244, "di_免战", null);
                            } else if (countryStatus[row] == 2) {
                                status1 = GameUtil.localize(245, "di_新手保护", null);
                            }
                            int statusY = AppCore.TextMetrics.placeLabel(nameY, 16, 3381657,
                                    AppCore.TextMetrics.buildLabel(1978, "di_标题状态", null, new StringBuilder(), ":"), nameX, 0);
                            int statusX = LayoutHelper.appendLocalizedWidth(1978, "di_标题状态", null, new StringBuilder(), ":", nameX);
                            if (countryStatus[row] == 0) {
                                statusColor = 3381657;
                            }
                            BasePaint.setColor(statusColor);
                            BasePaint.drawString(status1, statusX, statusY, 0);
                        } else if (cachedHeight == 4) {
                            short flag = DrawHelper.resIdOf(GameUtil.getSlotCost(0, chestData[row]), 0);
                            int flagW = BaseRes.getResWidth(flag, 0);
                            LayoutMath.drawFittedLine(rowH, BaseRes.getResHeight(flag, 0), 2, rowY, flag, cityIndex3 + i, 0);
                            String name = bagNames[row];
                            int iconRight = flagW + i;
                            BasePaint.setColor(8321219);
                            // The name sits cityIndex3 * 2 past the icon's right edge, and the
                            // icon itself is drawn cityIndex3 in from the list's left edge.
                            BasePaint.drawString(name, cityIndex3 * 2 + iconRight, rowY, 0);
                            StringBuilder sb = new StringBuilder();
                            AppCore.TextMetrics.appendLabel(223, "di_等级", null, sb, ":");
                            LayoutHelper.drawLineText(rowH, 2, rowY, 16383799, sb.append(chestData[row]).toString(), cityIndex3 * 2 + iconRight, 0);
                        } else if (cachedHeight == 5) {
                            short flag = DrawHelper.resIdOf(GameUtil.getSlotCost(0, expedRankFlags[row]), 0);
                            int nameX = LayoutHelper.drawStringAdvance(i, BaseRes.getResWidth(flag, 0), 15, 8321219,
                                    android.support.v13.app.a_2.o(TextUtil.buildItemLine(rowH, BaseRes.getResHeight(flag, 0), 2, rowY, flag, i + 5,
                                    0).append(tags[row]).append("("),
                                    GameUtil.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedRankFlags[row], "") } }), ")"), rowY, 0);
                            StringBuilder sb = new StringBuilder();
                            AppCore.TextMetrics.appendLabel(1969, "di_标题君主", null, sb, ":");
                            String lord = android.support.v13.app.a_2.o(sb.append(expedSubNames[row]).append("("),
                                    GameUtil.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), byteBuf[row], "") } }), ")");
                            int nameY = rowH / 3 + rowY;
                            BasePaint.setColor(3381657);
                            BasePaint.drawString(lord, nameX, nameY, 0);
                            String status = GameUtil.localize(243, "di_正常", null);
                            if (expedRareFlags[row] == 1) {
                                status = GameUtil.localize(244, "di_免战", null);
                            } else if (expedRareFlags[row] == 2) {
                                status = GameUtil.localize(245, "di_新手保护", null);
                            }
                            int statusY = AppCore.TextMetrics.placeLabel(nameY, 16, 3381657,
                                    AppCore.TextMetrics.buildLabel(1978, "di_标题状态", null, new StringBuilder(), ":"), nameX, 0);
                            int statusX = LayoutHelper.appendLocalizedWidth(1978, "di_标题状态", null, new StringBuilder(), ":", nameX);
                            if (expedRareFlags[row] == 0) {
                                statusColor = 3381657;
                            }
                            BasePaint.setColor(statusColor);
                            BasePaint.drawString(status, statusX, statusY, 0);
                        } else if (cachedHeight == 6) {
                            short flag = DrawHelper.resIdOf(GameUtil.getSlotCost(0, expedBuffList[row]), 0);
                            int mainX = LayoutHelper.drawStringAdvance(BaseRes.getResWidth(flag, 0), i, 15, 8321219,
                                    android.support.v13.app.a_2.o(TextUtil.buildItemLine(rowH, BaseRes.getResHeight(flag, 0), 2, rowY, flag, i + 5,
                                    0).append(armyTitles[row]).append("("),
                                    GameUtil.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedBuffList[row], "") } }), ")"), rowY, 0);
                            StringBuilder sb = new StringBuilder();
                            AppCore.TextMetrics.appendLabel(1969, "di_标题君主", null, sb, ":");
                            String lord = android.support.v13.app.a_2.o(sb.append(expedKNamesC[row]).append("("),
                                    GameUtil.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedFlagBytes[row], "") } }), ")");
                            int mainY = rowH / 3 + rowY;
                            BasePaint.setColor(3381657);
                            BasePaint.drawString(lord, mainX, mainY, 0);
                            String status = GameUtil.localize(243, "di_正常", null);
                            if (expedFlags[row] == 1) {
                                status = GameUtil.localize(244, "di_免战", null);
                            } else if (expedFlags[row] == 2) {
                                status = GameUtil.localize(245, "di_新手保护", null);
                            }
                            int mainS = AppCore.TextMetrics.placeLabel(mainY, 16, 3381657,
                                    AppCore.TextMetrics.buildLabel(1978, "di_标题状态", null, new StringBuilder(), ":"), mainX, 0);
                            int statusX = LayoutHelper.appendLocalizedWidth(1978, "di_标题状态", null, new StringBuilder(), ":", mainX);
                            // This is the same colour rule as the other status rows, written
                            // inline: status 0 gets the normal colour and every other value gets
                            // the alert colour.
                            BasePaint.setColor(expedFlags[row] == 0 ? 3381657 : 16383799);
                            BasePaint.drawString(status, statusX, mainS, 0);
                        }
                    }
                    // 选中行高亮框
                    if (actionResult == row && retryCount == 0) {
                        rowY -= 3;
                        DrawHelper.drawBox(3, i - 2, rowY, listW + 4, rowH + 6);
                    }
                }
            }
            // Restores the clip saved before the list was drawn. Without this, everything painted
            // after the panel would stay confined to the list area.
            BasePaint.setClip(aint3[0], aint3[1], aint3[2], aint3[3]);
        }
    }

    public static void layoutGarrison()
    {
        // 取列表及列表长度
        if (expedRTimes != null && jobType == 1) {
        	listCount = expedRTimes.length;
        }
        // 设置列表容器范围
        int garrH = BaseRes.getResHeight(2511, 0);
        DrawHelper.scaleValue(8);
        short[] garrRect = new short[4];
        // The list sits inside listRect, inset 5 at the left and below a header as tall as
        // resource 2511. For example, listRect {10, 20, 300, 400} with a header of 30 gives {15,
        // 55, 270, 360}.
        garrRect[0] = (short) (listRect[0] + 5);
        garrRect[1] = (short) (listRect[1] + garrH + 5);
        garrRect[2] = (short) (listRect[2] - 30);
        garrRect[3] = (short) (listRect[3] - garrH - 10);
        // 按模式选择按钮行
        if (expedOMode == 0 || expedOMode == 3 || expedOMode == 4) {
        	garrisonRows = new short[2][];
        	garrisonRows[0] = buttonRects[0];
        	garrisonRows[1] = buttonRects[4];
        } else if (expedOMode == 1) {
            garrisonRows = buttonRects;
        } else {
        	garrisonRows = new short[1][];
        	garrisonRows[0] = buttonRects[4];
        }
        // 打开列表
        GameUtil.openGarrison("garrsion");
        int found = GameUtil.addList("garrsion", garrRect);
        // Rows are only added when addList returns 0, so calling this again does not append a
        // second copy of the rows.
        if (found == 0) {
            int i, tw = 60;
            // 添加列表元素
            for (i = 0; i < listCount; i++) {
            	GameUtil.advanceGarrison("garrsion", tw);
            }
        }
        // A dirtyFlag of 0 resets the selection to the first row, and buttonState ends at 0.
        if (dirtyFlag == 0) {
        	GameUtil.selectItem("garrsion", 0);
        	buttonState = (byte) garrisonRows.length;
        	buttonState = 0;
        }
    }

    /**
     * Polls the adjust dialog. It returns 0 or 1 for the chosen attribute, -100 when the panel
     * should close, and -1 while there is no decision yet.
     */
    public static int pollAdjustInput()
    {
        String s = null;
        int curMode = 0;
        // A result of 0 here leaves through menu mode 10 before any adjust input is read.
        if (GameDialogUi.checkNewsReturn() == 0) {
            menuMode = 10;
            return -100;
        }

        s = GameUtil.handleSlotInput("adjust", 3);
        if (BaseInput.isSingleKeyPressed(262144)) {
        	LayoutMath.setAdjust("adjust", 1, "adjust");
        } else if (BaseInput.isSingleKeyPressed(32)) {
        	TextUtil2.changeAdjust("adjust", 1);
        }
        // s is dereferenced here, so handleSlotInput must not return null.
        if (s.endsWith("2")) {
            curMode = GameUtil.getByteAttr("adjust");
            if (curMode == 0) {
                return 0;
            } else if (curMode == 1) {
                return 1;
            } else if (curMode == 2) {
            	// The caches and tables are cleared before -100 is returned, so the next screen
            	// starts without this panel's data.
            	ButtonUi.CacheManager.clearCache();
            	GameUtil.clearTables();
                return -100;
            } else {
                // Other attribute values clear the input state and fall through to -1.
                BaseInput.clearState();
            }
        }
        return -1;
    }

}
